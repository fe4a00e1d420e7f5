/*
 * Draws step-shaped connectors between consecutive data points: each pair of points in a polyline
 * is joined by horizontal runs and a vertical change placed at the start, the end or the middle of
 * the interval, as chosen by myJustification. renderPolylineGroup draws each polyline either as
 * one continuous vertex run (drawJoinedStep) or as separate segments (drawStep). Picking always
 * takes the separate path, so each segment can carry its own observation name. reset draws the
 * accumulated renderIndices groups with the style of the first observation and then clears them.
 * drawSelectableGeometry draws a rubberband from the last vertex of the polyline in progress to a
 * given point, and the drawing methods reuse the scratch vectors v1 and v2 instead of allocating
 * per segment.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ALineConnector;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;
import java.util.Vector;

/**
 * A <b> StepConnector</b> connector connects data points by one or more hop
 * jumps, left jumps, or right jumps.
 * <p>
 * This connector has the ability to connect points with right, left, or
 * center justified jumps so it may render hops, lefts, or rights. This
 * connector is an extension from the ALineConnector.
 * 
 * @see com.ralnoro.graphics.util.gtk.ALineConnector
 */
public class StepConnector extends ALineConnector {
  /**
   * Empty constructor. Default information is used.
   */
  public StepConnector() {
    super(new Transform());
  }  
  
  /**
   * Used to draw temporary rubberband lines.
   * 
   * @param channel
   *          the graphics device being rendered to.
   * @param index
   *          the current index into the arrays of clientized attributes.
   * @param ignoreUserStyle
   *          not used here.
   * @param rubberbandWidth
   *          the width of the rubberband in pixels.
   * @param point
   *          the Vec3d that represents 2D/3D point values.
   */
  protected void drawSelectableGeometry(Channel channel, int index, boolean ignoreUserStyle, double rubberbandWidth, 
                                        Vec3d point) {
    int       intValue;
    double    interpolatedValue;
    
    // The rubberband starts at the last index of the polyline being built; with no polyline in
    // progress there is no anchor, so nothing is drawn.
    Vector v = getCurrentPolyline();
    if (v == null)
    {
      // No polyline in progress
      return;
    }
    try {
            // This writes into the shared scratch field, so any coordinates left in v2 by an
            // earlier drawing call are overwritten here.
            Vec3d v2 = this.v2;
            // Select last vertex on polyline
            intValue = ((Integer)v.elementAt(v.size()-1)).intValue();
            v2.x = pointX.getValue(intValue);
            v2.y = pointY.getValue(intValue);
            v2.z = pointZ.getValue(intValue);
            // All coordinates are read before this point, so a missing value ends the call before
            // the line width is changed or any segment is drawn.
            channel.glLineWidth((float)rubberbandWidth);
            switch (myJustification) {
            case 0: // LEFT
                // The horizontal run at the last vertex's height belongs to that vertex, so the
                // observation is switched to it for this segment and back to index afterwards. For
                // example, last vertex (2,5) and point (6,9) give the run (2,5) to (6,5).
                replaceObservation(channel,intValue) ; 
                channel.glBegin(1);
                channel.glVertex(v2.x, v2.y, v2.z);
                channel.glVertex(point.x, v2.y, v2.z);
                channel.glEnd();
                replaceObservation(channel,index) ; 
                break;

            case 1: // RIGHT
                // Vertices are passed in mode 1: the last vertex, the point above or below it at
                // the cursor's height, then the cursor point. With (2,5) and (6,9) these are
                // (2,5), (2,9) and (6,9).
                channel.glBegin(1);
                channel.glVertex(v2.x, v2.y, v2.z);
                channel.glVertex(v2.x, point.y, v2.z);
                channel.glVertex(point.x, point.y, point.z);
                channel.glEnd();
                break;

            default: // CENTER
                // This is the midpoint of the x interval, so last vertex x 2 and point x 6 give 4.
                // The cursor's half is drawn first under the current observation, then the last
                // vertex's half under its own observation.
                interpolatedValue = v2.x + (point.x - v2.x) / 2.0;
                channel.glBegin(1);
                channel.glVertex(interpolatedValue, point.y, point.z);
                channel.glVertex(point.x, point.y, point.z);
                channel.glEnd();
                
                replaceObservation(channel,intValue) ; 
                channel.glBegin(1);
                channel.glVertex(v2.x, v2.y, v2.z);
                channel.glVertex(interpolatedValue, v2.y, v2.z);
                channel.glEnd();
                replaceObservation(channel,index) ; 
                break;
            }            
    } catch (MissingValueException mve) {
       return;
    }

  }
  /** 
   * Renders all lines given the parameters provided.
   * 
   * @param buildAction
   *          reset action.
   */
  public void reset(AResetAction buildAction) {
    // When multipleGroup is set, this returns before super.reset, so neither the group drawing
    // below nor resetRenderIndices runs for this call.
    if (multipleGroup)
    {
      return;
    }

    super.reset(buildAction);
    
    Channel channel = ((ResetAction)buildAction).getChannel();
    // Each element of renderIndices is one group: a Vector of Integer observation indices in draw
    // order.
    int numLineGroups = renderIndices.size();
    if (numLineGroups <= 0) {
      return;
    }
    Color color = ColorProperty.getDefaultColor();
    Color fillColor = ColorProperty.getDefaultColor();
    float lw = 1;
    boolean doPolygon = false;

    // Width and color come from the first observation and apply to every group. If one of the four
    // values is missing, the ones read before it are kept and the rest stay at their defaults
    // (default color, width 1).
    int firstObservationIndex = getFirstIndex();
    try {
      lw = (float)this.lineWidth.getValue(firstObservationIndex);
      color = this.color.getValue(firstObservationIndex);
      fillColor = this.fillColor.getValue(firstObservationIndex);
      doPolygon = this.fillOn.getValue(firstObservationIndex);
    } catch (MissingValueException e) {
      //skip
    }
    // Attributes are pushed so the width, color, cap, join and stipple set here are undone by the
    // pop after all groups are drawn.
    channel.glPushAttrib(0);
    channel.glLineWidth(lw);
    channel.glColor(color);
    channel.lineCapStyle(0);
    channel.setLineJoinStyle(1);

    // Stippling is switched on only for a positive stippleFactor; zero or a negative value draws
    // solid lines.
    if (this.stippleFactor > 0) {
      channel.glEnable(6);
      channel.glLineStipple(this.stippleFactor, 
                            (short) this.stipplePattern);
    }
    for (int p = 0; p < numLineGroups; p++) {
      Vector v = (Vector)renderIndices.elementAt(p);
      int intValue;
      if (v != null) {
        int size = v.size();
        // In join mode, one begin/end pair wraps the whole group and each point pair adds its
        // vertices to that run; otherwise each segment gets its own pair.
        if (this.myJoin)
            channel.glBegin(1);
        // The loop starts at 1 so each step pairs point i-1 with point i; a group of fewer than
        // two points draws nothing.
        for (int i = 1; i < size; i++) {
          try {
            intValue = ((Integer)v.elementAt(i-1)).intValue();
            v1.x = pointX.getValue(intValue);
            v1.y = pointY.getValue(intValue) ;
            v1.z = pointZ.getValue(intValue); 
                    
            intValue = ((Integer)v.elementAt(i)).intValue();
            v2.x = pointX.getValue(intValue);
            v2.y = pointY.getValue(intValue);
            v2.z = pointZ.getValue(intValue);
          } catch (MissingValueException mve) {
            // A pair with a missing coordinate is skipped, and the next pair still uses its own
            // two points; in join mode its vertices follow on in the same run.
            continue;
          }
          if (!myJoin) {
            switch (myJustification) {
            // Only the horizontal run at the first point's height is drawn, from v1.x to v2.x.
            case 0: // LEFT
                channel.glBegin(1);
                channel.glVertex(v1.x, v1.y, v1.z);
                channel.glVertex(v2.x, v1.y, v1.z);
                channel.glEnd();
                
                break;

            // Only the vertical rise at the first point's x is drawn, from v1.y to v2.y.
            case 1: // RIGHT
                channel.glBegin(1);
                channel.glVertex(v1.x, v1.y, v1.z);
                channel.glVertex(v1.x, v2.y, v1.z);
                channel.glEnd();

                break;

            default: // CENTER
                // Two horizontal halves meet at the midpoint x, one at each point's height. With
                // (2,5) and (6,9) they are (2,5)-(4,5) and (4,9)-(6,9).
                double interpolatedValue = v1.x + (v2.x - v1.x) / 2.0;
                double midy = v1.y + (v2.y - v1.y) / 2.0;
                channel.glBegin(1);
                channel.glVertex(v1.x, v1.y, v1.z);
                channel.glVertex(interpolatedValue, v1.y, v1.z);
                channel.glEnd();
                channel.glBegin(1);
                channel.glVertex(interpolatedValue, v2.y, v1.z);
                channel.glVertex(v2.x, v2.y, v2.z);
                channel.glEnd();
                
                break;
            }
          } else {
            switch (myJustification) {
            // A left step goes across at the first height, then up to the second point, so
            // (2,5),(6,9) emits (2,5),(6,5),(6,9).
            case 0: // LEFT
              channel.glVertex(v1.x, v1.y, v1.z);
              channel.glVertex(v2.x, v1.y, v1.z);
              channel.glVertex(v2.x, v2.y, v2.z);
              break;
            case 1: // RIGHT
              channel.glVertex(v1.x, v1.y, v1.z);
              channel.glVertex(v1.x, v2.y, v1.z);
              channel.glVertex(v2.x, v2.y, v2.z);
              break;

            // A center step emits four vertices with the rise at the midpoint, so (2,5),(6,9)
            // emits (2,5),(4,5),(4,9),(6,9).
            default:  // CENTER
              double interpolatedValue = v1.x + (v2.x - v1.x) / 2.0;
              double midy = v1.y + (v2.y - v1.y) / 2.0;
              
              channel.glVertex(v1.x, v1.y, v1.z);
              channel.glVertex(interpolatedValue, v1.y, v1.z);
              channel.glVertex(interpolatedValue, v2.y, v1.z);
              channel.glVertex(v2.x, v2.y, v2.z);
             break;
           }
          }
        }
        if (this.myJoin)
            channel.glEnd();
      }
    }
    channel.glPopAttrib();

    // This clears the accumulated groups, so the next reset draws only indices gathered after this
    // one.
    resetRenderIndices();
  }

  /** 
   * Connects data points by one or more jumps.
   * 
   * @param buildAction
   *          render action.
   * @param polylineGroup
   *          the polyline group.
   * @param dontClip
   *          not used here.
   */
  protected void renderPolylineGroup(ABuildAction buildAction, final FilledLineConnector.PolylineGroup polylineGroup,
      final boolean dontClip) {
    Vector polyline;
    BuildAction action = BuildAction.castBuildAction(buildAction);
    Channel channel = action.getChannel();
    int numGroups = polylineGroup.getPolylineCount();
    if (numGroups <= 0) {
      return;
    }
    for (int i = 0; i < numGroups; i++) {
      polyline = polylineGroup.getPolyline(i);
      if (polyline != null) {
        // The build action's name-stack flag is passed on as the picking switch that decides
        // whether drawStep loads names.
        if (myJoin)
            drawJoinedStep(channel, polyline, action.isUseNameStack());
        else
            drawStep(channel, polyline, action.isUseNameStack());
      }
    }
  }

  private void drawJoinedStep(Channel channel, Vector polyline, boolean doPick ) {
    // With picking on, the separate-segment path is used so a name can be loaded between segments;
    // a single begin/end run would give the whole polyline one name.
    if (doPick) {
        drawStep(channel,polyline,doPick) ; 
        return ; 
    }

    int intValue;
    int size = polyline.size();
    // One begin/end pair covers the whole polyline; each point pair adds three vertices (left,
    // right) or four (center).
    channel.glBegin(1);
    for (int i = 1; i < size; i++) {
      try {
        intValue = ((Integer)polyline.elementAt(i-1)).intValue();
        v1.x = pointX.getValue(intValue);
        v1.y = pointY.getValue(intValue);
        v1.z = pointZ.getValue(intValue);

        intValue = ((Integer)polyline.elementAt(i)).intValue();
        v2.x = pointX.getValue(intValue);
        v2.y = pointY.getValue(intValue);
        v2.z = pointZ.getValue(intValue);       
      } catch (MissingValueException mve) {
        continue;
      }
      // These are the same vertex patterns as the join mode in reset; a skipped pair simply adds
      // no vertices to the run.
      switch (myJustification) {
      case 0: // LEFT
        channel.glVertex(v1.x, v1.y, v1.z);
        channel.glVertex(v2.x, v1.y, v1.z);
        channel.glVertex(v2.x, v2.y, v2.z);
        break;
      case 1: // RIGHT
          channel.glVertex(v1.x, v1.y, v1.z);
        channel.glVertex(v1.x, v2.y, v1.z);
        channel.glVertex(v2.x, v2.y, v2.z);
        break;
        
      default: // CENTER
        double interpolatedValue = v1.x + (v2.x - v1.x) / 2.0;
        double midy = v1.y + (v2.y - v1.y) / 2.0;
        
        channel.glVertex(v1.x, v1.y, v1.z);
        channel.glVertex(interpolatedValue, v1.y, v1.z);
        channel.glVertex(interpolatedValue, v2.y, v1.z);
        channel.glVertex(v2.x, v2.y, v2.z);
       break;
      }
    }
    channel.glEnd();
  }
  private void drawStep(Channel channel, Vector polyline, boolean doPick) {
    double interpolatedValue;
    
    int intValue = 0;
    int response = 0 ; 
    int size = polyline.size();
    for (int i = 1; i < size; i++) {
      try {
        intValue = ((Integer)polyline.elementAt(i-1)).intValue();
        v1.x = pointX.getValue(intValue);
        v1.y = pointY.getValue(intValue);
        v1.z = pointZ.getValue(intValue);
        
        // response holds the end point's index, which names segments that belong to the later
        // point.
        response = ((Integer)polyline.elementAt(i)).intValue();
        v2.x = pointX.getValue(response);
        v2.y = pointY.getValue(response);
        v2.z = pointZ.getValue(response);
      } catch (MissingValueException mve) {
        continue;
      }
      switch (myJustification) {
      case 0: // LEFT
        // The horizontal run belongs to the start point, so picking reports that observation under
        // the current group.
        if (doPick) {
                replaceObservation(channel,intValue) ; 
                channel.glLoadName(currentGroup);
        }
        channel.glBegin(1);
        channel.glVertex(v1.x, v1.y, v1.z);
        channel.glVertex(v2.x, v1.y, v1.z);
        channel.glEnd();
        break;
      case 1: // RIGHT
        if (doPick) {
                // Right steps draw their run at the end point's height, from (v1.x, v2.y) to
                // (v2.x, v2.y), and are named for that end point.
                replaceObservation(channel,response) ; 
                    channel.glLoadName(currentGroup);
        }
        channel.glBegin(1);
        channel.glVertex(v1.x, v2.y, v1.z);
        channel.glVertex(v2.x, v2.y, v1.z);
        channel.glEnd();
        
        break;
        
      default: // CENTER
        interpolatedValue = v1.x + (v2.x - v1.x) / 2.0;
        double midy = v1.y + (v2.y - v1.y) / 2.0;
        
        // Center steps are split: the first half is named for the start point and the second half
        // for the end point.
        if (doPick) {
                replaceObservation(channel,intValue) ; 
                    channel.glLoadName(currentGroup);
        }
        channel.glBegin(1);
        channel.glVertex(v1.x, v1.y, v1.z);
        channel.glVertex(interpolatedValue, v1.y, v1.z);
        channel.glEnd();
        if (doPick) {
                replaceObservation(channel,response) ; 
                    channel.glLoadName(currentGroup);
        }
        channel.glBegin(1);
        channel.glVertex(interpolatedValue, v2.y, v1.z);
        channel.glVertex(v2.x, v2.y, v2.z);
        channel.glEnd();
        break;
      }
    }
  }
    
  /**
   * Connects the data with right, left, or center justified jumps.
   */
  public static final byte LEFT   = 0;
  public static final byte RIGHT  = 1;
  public static final byte CENTER = 2;
  
  /**
   * Gets the current justification value.
   * Will be one of <tt>LEFT</tt>, <tt>RIGHT</tt>, or <tt>CENTER</tt>
   * @return 
   *          the justification value.
   */
  public int getJustification() {
    return(myJustification);
  }
  /**
   * Sets the justification value.
   * @param fnJustification
   *            Justification value.
   */
  public void setJustification(int fnJustification) {
    // There is no range check here; every switch tests only 0 and 1, so any other value, CENTER
    // included, draws center steps.
    myJustification = fnJustification;
  }
  /**
   * Sets whether to join the steps in a polyline or not.
   * @param fbJoin  boolean value.
   */

  public void setJoin(boolean fbJoin) {
    myJoin = fbJoin;
  }
  /**
   * Gets the join value.
   * @return 
   *          the join value.
   */
  public boolean getJoin() {
    return(myJoin);
  }
  
  /**
   * These scratch points are reused for every segment by the drawing methods, so their contents
   * are meaningful only while one segment is being drawn.
   */
  private Vec3d v1 = new Vec3d();
  private Vec3d v2 = new Vec3d();

  protected Color myColor     = ColorProperty.getDefaultColor();
  protected Color myFillColor = ColorProperty.getDefaultColor();
  protected float myLineWidth;
  /**
   * The defaults give separate, left-justified steps.
   */
  protected boolean myJoin = false;
  protected int myJustification = 0;
 }
