package com.ralnoro.graphics.util.ods.visualize;

class View
{
  static transient double DEFAULT_ROTATION =    3.0; // x in degrees
  static transient double DEFAULT_TILT     =  -10.0; // y higher number is more vertical or closer to top
  static transient double DEFAULT_ASPECT   =    1.0;
  static transient double DEFAULT_FOV      =   10.0;
  static transient double DEFAULT_DISTANCE =  100.0;
  /**
   * These bounds equal the smallest positive and largest finite float values, held as doubles.
   */
  static transient double MIN_DISTANCE     = 1.401298464324817e-45;  // (float)
  static transient double MAX_DISTANCE     = 3.4028234663852886E38;  // (float)

  /**
   * Each instance starts from the class defaults; rotation and tilt are in degrees.
   */
  double rotation = DEFAULT_ROTATION; // x in degrees
  double tilt     = DEFAULT_TILT;     // y higher number is more vertical or closer to top
  double twist    =    0.0000;        // z twist
  double xCenter;  // eye
  double yCenter;
  double zCenter;
  double distance;
  double fov    = DEFAULT_FOV;

  double aspect = DEFAULT_ASPECT;  // y/x 3D plot ratio
  double dRot;
  double dTilt;
  double dTwist;
  double dXCent;
  double dYCent;
  double dZCent;
  double dDist;


  View() {
    distance = View.DEFAULT_DISTANCE;
    // resetView repeats these resets but leaves the view settings as they are.
    dRot = dTwist = dXCent = dYCent = dZCent = dDist = 0;
  }

  protected void resetView() {
    dRot = dTilt = dTwist = dXCent = dYCent = dZCent = dDist = 0;
  }

  public String toString() {
    // Four lines, each entry followed by ", ".
    String label = "Rotation:"+rotation+", "+  "Tilt:"+tilt+", "+  "Twist:"+twist+", "+  "\n";
           label+= "XCenter:"+xCenter+", "+  "YCenter:"+yCenter+", "+  "ZCenter:"+zCenter+", "+  "\n";
           label+= "Distance:"+distance+", "+  "FOV:"+fov+", "+  "\n";
           label+= "DRotation:"+dRot+", "+  "DTilt:"+dTilt+", "+  "DTwist:"+dTwist+", "+  "\n";
           label+= "DXCent:"+dXCent+", "+  "DYCent:"+dYCent+", "+  "DZCent:"+dZCent+", "+  "DDist:"+dDist+", "+  "\n";
    return label;
  }
}
