/*
 * Gives the numeric color mapper, which understands "Other", per-category shapes, marker sizes,
 * joins and join colors, with the same fallbacks as DiscreteColorMarkerMapper when an array is
 * null. Every lookup goes through the inherited getMappedValue, so a value equal to otherString
 * shares the shape, size and join of the "Other" entry. Constructors without a palette rely on the
 * superclass's no-argument constructor, which builds colors on first use; those taking a Vector
 * use it as a fixed palette.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

class DiscreteNumericColorMarkerMapper
  extends DiscreteNumericColorMapper
{
  /**
   * Every optional array is null, so shapes cycle through 1 to 18, joins give 0, join colors null
   * and sizes -1.
   */
  protected DiscreteNumericColorMarkerMapper() {
    mappedShapes = null;
    nshapes = 0;
    mappedJoins = null;
    njoins = 0;
    mappedJoinColors = null;
    nJoinColors = 0;
    mappedMarkerSizes = null;
    nMarkerSizes = 0;
  }
  
  /**
   * Marker sizes keep their default null, so getMappedMarkerSize returns -1.
   */
  protected DiscreteNumericColorMarkerMapper(Vector mappedColors) {
    super(mappedColors);
    mappedShapes = null;
    nshapes = 0;
    mappedJoins = null;
    njoins = 0;
    mappedJoinColors = null;
    nJoinColors = 0;
  }
  
  /**
   * Arrays are stored by reference, not copied, and each count is taken from the length at this
   * point.
   */
  protected DiscreteNumericColorMarkerMapper(Vector mappedColors,
			      int[] mappedShapes,
			      double[] mappedMarkerSizes,
			      int[] mappedJoins, 
			      Color[] mappedJoinColors) {
    super(mappedColors);
    this.mappedShapes = mappedShapes;
    if (this.mappedShapes != null) {
      nshapes = this.mappedShapes.length;
    }
    else {
      nshapes = 0;
    }
    this.mappedMarkerSizes = mappedMarkerSizes;
    if (this.mappedMarkerSizes != null) {
      nMarkerSizes = this.mappedMarkerSizes.length;
    }
    else {
      nMarkerSizes = 0;
    }
    this.mappedJoins = mappedJoins;
    if (this.mappedJoins != null) {
      njoins = this.mappedJoins.length;
    }
    else {
      njoins = 0;
    }
    this.mappedJoinColors = mappedJoinColors;
    if (this.mappedJoinColors != null) {
      nJoinColors = this.mappedJoinColors.length;
    }
    else {
      nJoinColors = 0;
    }
  }
  
  /**
   * Join colors and marker sizes stay null, so their lookups give null and -1.
   */
  protected DiscreteNumericColorMarkerMapper(Vector mappedColors, 
			      int[] mappedShapes,
			      int[] mappedJoins) {
    super(mappedColors);
    this.mappedShapes = mappedShapes;
    if (this.mappedShapes != null) {
      nshapes = this.mappedShapes.length;
    }
    else {
      nshapes = 0;
    }
    this.mappedJoins = mappedJoins;
    if (this.mappedJoins != null) {
      njoins = this.mappedJoins.length;
    }
    else {
      njoins = 0;
    }
  }
  
  protected DiscreteNumericColorMarkerMapper(Vector mappedColors, 
			      int[] mappedShapes,
			      int[] mappedJoins, 
			      Color[] mappedJoinColors) {
    super(mappedColors);
    this.mappedShapes = mappedShapes;
    if (this.mappedShapes != null) {
      nshapes = this.mappedShapes.length;
    }
    else {
      nshapes = 0;
    }
    this.mappedJoins = mappedJoins;
    if (this.mappedJoins != null) {
      njoins = this.mappedJoins.length;
    }
    else {
      njoins = 0;
    }
    this.mappedJoinColors = mappedJoinColors;
    if (this.mappedJoinColors != null) {
      nJoinColors = this.mappedJoinColors.length;
    }
    else {
      nJoinColors = 0;
    }
  }

  /**
   * Only join colors are set; shapes fall back to the 1 to 18 cycle and joins to 0.
   */
  protected DiscreteNumericColorMarkerMapper(Vector mappedColors, 
			      Color[] mappedJoinColors) {
    super(mappedColors);
    mappedShapes = null;
    nshapes = 0;
    mappedJoins = null;
    njoins = 0;
    this.mappedJoinColors = mappedJoinColors;
    if (this.mappedJoinColors != null) {
      nJoinColors = this.mappedJoinColors.length;
    }
    else {
      nJoinColors = 0;
    }
  }

  /**
   * The implicit super() creates dMapper and leaves colorsMade false, so the palette comes from
   * makeColors on first use.
   */
  protected DiscreteNumericColorMarkerMapper(int[] mappedShapes,
			      double[] mappedMarkerSizes,
			      int[] mappedJoins, 
			      Color[] mappedJoinColors) {
    this.mappedShapes = mappedShapes;
    if (this.mappedShapes != null) {
      nshapes = this.mappedShapes.length;
    }
    else {
      nshapes = 0;
    }
    this.mappedMarkerSizes = mappedMarkerSizes;
    if (this.mappedMarkerSizes != null) {
      nMarkerSizes = this.mappedMarkerSizes.length;
    }
    else {
      nMarkerSizes = 0;
    }
    this.mappedJoins = mappedJoins;
    if (this.mappedJoins != null) {
      njoins = this.mappedJoins.length;
    }
    else {
      njoins = 0;
    }
    this.mappedJoinColors = mappedJoinColors;
    if (this.mappedJoinColors != null) {
      nJoinColors = this.mappedJoinColors.length;
    }
    else {
      nJoinColors = 0;
    }
  }
  
  protected DiscreteNumericColorMarkerMapper(int[] mappedShapes,
			      int[] mappedJoins) {
    this.mappedShapes = mappedShapes;
    if (this.mappedShapes != null) {
      nshapes = this.mappedShapes.length;
    }
    else {
      nshapes = 0;
    }
    this.mappedJoins = mappedJoins;
    if (this.mappedJoins != null) {
      njoins = this.mappedJoins.length;
    }
    else {
      njoins = 0;
    }
  }
  
  protected DiscreteNumericColorMarkerMapper(int[] mappedShapes,
			      int[] mappedJoins, 
			      Color[] mappedJoinColors) {
    this.mappedShapes = mappedShapes;
    if (this.mappedShapes != null) {
      nshapes = this.mappedShapes.length;
    }
    else {
      nshapes = 0;
    }
    this.mappedJoins = mappedJoins;
    if (this.mappedJoins != null) {
      njoins = this.mappedJoins.length;
    }
    else {
      njoins = 0;
    }
    this.mappedJoinColors = mappedJoinColors;
    if (this.mappedJoinColors != null) {
      nJoinColors = this.mappedJoinColors.length;
    }
    else {
      nJoinColors = 0;
    }
  }

  /**
   * Looks up through getMappedValue, so otherString finds its "Other" entry. Example: mapped
   * value 5 with 3 joins picks index 2. A zero-length array leaves njoins at 0, and the modulo
   * throws ArithmeticException.
   */
  protected int getMappedJoin(String value) {
    if (mappedJoins == null) {
      return 0;
    }
    else {
      return mappedJoins[(int)getMappedValue(value) % njoins];
    }
  }

  /**
   * Example: mapped value 4 with 3 join colors gives mappedJoinColors[1]; a null array gives null.
   */
  protected Color getMappedJoinColor(String value) {
    if (mappedJoinColors == null) {
      return null;
    }
    else {
      return mappedJoinColors[(int)getMappedValue(value) % nJoinColors];
    }
  }

  /**
   * Darkens like the plain marker mapper does, but reads the value through getMappedValue. With 5
   * join colors and a = 12, r = 2 and m = 2, so hls[1] is scaled by 0.8^2 = 0.64; a = 30 gives m =
   * 6, so hls[2] is scaled by 0.8^2. Join colors use 0.8, while getMappedRGBColor2 uses 0.85.
   */
  protected Color getMappedJoinColor2(String value) {
    if (mappedJoinColors == null) {
      return null;
    }
    int a =(int)getMappedValue(value);
    int r = a % nJoinColors;
    if (a < nJoinColors)
      return mappedJoinColors[r];
    else {
      float[] hls =
	DiscreteColorMapper.RGBtoHLS(mappedJoinColors[r], null);
      int m = a / nJoinColors;
      if(m < 5) {
	double x = Math.pow(0.8, (double)m);
	hls[1] = (float)(hls[1]*x);
      }
      else if(m < 10) {
	double x = Math.pow(0.8, (double)(m-4));
	hls[2] = (float)(hls[2]*x);
      }
      else if(m < 15) {
	double x = Math.pow(0.8, (double)(m-9));
	hls[1] = (float)(hls[1]*x);
	hls[2] = (float)(hls[2]*x);
      }
      return DiscreteColorMapper.HLStoRGB(hls[0], hls[1], hls[2]);
    }
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  protected Color[] getMappedJoinColors() {
    return mappedJoinColors;
  }
  
  protected int[] getMappedJoins() {
    return mappedJoins;
  }

  /**
   * -1 means no sizes are set; an empty array makes the modulo throw ArithmeticException.
   */
  protected double getMappedMarkerSize(String value) {
    if (mappedMarkerSizes == null) {
      return -1;
    }
    else {
      return mappedMarkerSizes[(int)getMappedValue(value) % nMarkerSizes];
    }
  }

  protected double[] getMappedMarkerSizes() {
    return mappedMarkerSizes;
  }
  
  /**
   * Default cycle: mapped value 18 gives 18 % 18 + 1 = 1, the same shape as value 0.
   */
  protected int getMappedShape(String value) {
    if (mappedShapes == null) {
      return ((int)getMappedValue(value)) % 18 + 1;
    }
    else {
      return mappedShapes[(int)getMappedValue(value) % nshapes];
    }
  }

  protected int[] getMappedShapes() {
    return mappedShapes;
  }

  /**
   * Casts dMapper to DiscreteNumericMapper, the type that both superclass constructors create.
   */
  protected String getMappedValueString(int value) {
    return ((DiscreteNumericMapper)dMapper).getMappedValueString(value);
  }
  
  /**
   * Being final, the setter cannot be overridden, so nJoinColors is reset along with the array;
   * null brings back the null fallback.
   */
  protected final void setMappedJoinColors(Color[] mappedJoinColors) {
    this.mappedJoinColors = mappedJoinColors;
    if (this.mappedJoinColors != null) {
      nJoinColors = this.mappedJoinColors.length;
    }
    else {
      nJoinColors = 0;
    }
  }
  
  /**
   * Null makes getMappedJoin return 0 again.
   */
  protected final void setMappedJoins(int[] mappedJoins) {
    this.mappedJoins = mappedJoins;
    if (this.mappedJoins != null) {
      njoins = this.mappedJoins.length;
    }
    else {
      njoins = 0;
    }
  }
  
  private final void setMappedMarkerSizes(double[] mappedMarkerSizes) {
    this.mappedMarkerSizes = mappedMarkerSizes;
    if (this.mappedMarkerSizes != null) {
      nMarkerSizes = this.mappedMarkerSizes.length;
    }
    else {
      nMarkerSizes = 0;
    }
  }

  /**
   * Null brings back the cycle of 1 to 18 in getMappedShape.
   */
  protected final void setMappedShapes(int[] mappedShapes) {
    this.mappedShapes = mappedShapes;
    if (this.mappedShapes != null) {
      nshapes = this.mappedShapes.length;
    }
    else {
      nshapes = 0;
    }
  }

  /**
   * Each count mirrors the length of the array above it, or is 0 for null, and lookups divide by
   * it.
   */
  private int[] mappedShapes;
  private int nshapes;
  private int[] mappedJoins;
  private int njoins;
  private Color[] mappedJoinColors;
  private int nJoinColors;
  private double[] mappedMarkerSizes;
  private int nMarkerSizes;
}
