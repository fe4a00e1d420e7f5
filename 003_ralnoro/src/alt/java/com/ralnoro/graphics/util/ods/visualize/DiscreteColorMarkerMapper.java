/*
 * Gives each category, on top of the discrete color mapping, a marker shape, a marker size, a join
 * style and a join color, each held as an optional array next to its length. Every lookup turns a
 * category string into a number through dMapper.getMappedValue, truncates it to int and takes it
 * modulo the array length, so categories cycle through the array once it runs out. A null array
 * makes the lookup return a fallback instead: 0 for joins, null for join colors, -1 for sizes, and
 * a built-in cycle of 1 to 18 for shapes. The constructors and setters keep each count equal to
 * its array's length, or 0 for null.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

class DiscreteColorMarkerMapper
  extends DiscreteColorMapper
{
  /**
   * Leaves every optional array null, so each lookup takes its fallback; the superclass's
   * no-argument constructor runs implicitly first.
   */
  protected DiscreteColorMarkerMapper() {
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
   * Passes the palette up and clears shapes, joins and join colors; marker sizes keep their
   * default null, so getMappedMarkerSize returns -1.
   */
  protected DiscreteColorMarkerMapper(Vector mappedColors) {
    super(mappedColors);
    mappedShapes = null;
    nshapes = 0;
    mappedJoins = null;
    njoins = 0;
    mappedJoinColors = null;
    nJoinColors = 0;
  }
  
  /**
   * Stores each array by reference without copying, so element changes the caller makes later show
   * up in lookups; each count is taken from the length here.
   */
  protected DiscreteColorMarkerMapper(Vector mappedColors,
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
  
  protected DiscreteColorMarkerMapper(Vector mappedColors, 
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
  
  protected DiscreteColorMarkerMapper(Vector mappedColors, 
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

  protected DiscreteColorMarkerMapper(Vector mappedColors, 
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
   * No color Vector is passed up; the superclass's no-argument constructor runs implicitly.
   */
  protected DiscreteColorMarkerMapper(int[] mappedShapes,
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
  
  /**
   * Join colors and marker sizes stay null here, so their lookups return null and -1.
   */
  protected DiscreteColorMarkerMapper(int[] mappedShapes,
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
  
  protected DiscreteColorMarkerMapper(int[] mappedShapes,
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
   * Returns 0 when no joins are set. Example: mapped value 7 with 3 joins picks mappedJoins[1]. An
   * empty array leaves njoins at 0, and the modulo throws ArithmeticException; the index stays in
   * range only for non-negative mapped values.
   */
  protected int getMappedJoin(String value) {
    if (mappedJoins == null) {
      return 0;
    }
    else {
      return mappedJoins[(int)dMapper.getMappedValue(value) % njoins];
    }
  }

  /**
   * Cycles like getMappedJoin, but returns null when no join colors are set.
   */
  protected Color getMappedJoinColor(String value) {
    if (mappedJoinColors == null) {
      return null;
    }
    else {
      return mappedJoinColors[(int)dMapper.getMappedValue(value) % nJoinColors];
    }
  }

  /**
   * Uses the base join color for the first nJoinColors mapped values, then darkens repeats
   * according to the wrap count m = a / nJoinColors. Example with 4 join colors and a = 9: r = 1
   * and m = 2, so hls[1] of mappedJoinColors[1] is multiplied by 0.8^2 = 0.64.
   */
  protected Color getMappedJoinColor2(String value) {
    if (mappedJoinColors == null) {
      return null;
    }
    int a =(int)dMapper.getMappedValue(value);
    int r = a % nJoinColors;
    if (a < nJoinColors)
      return mappedJoinColors[r];
    else {
      float[] hls =
	DiscreteColorMapper.RGBtoHLS(mappedJoinColors[r], null);
      int m = a / nJoinColors;
      // m from 1 to 4 scales hls[1] by 0.8^m, 5 to 9 scales hls[2] by 0.8^(m-4), and 10 to 14
      // scales both by 0.8^(m-9); from 15 on no branch applies, and the color only passes through
      // the HLS round trip.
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
   * -1 signals that no sizes are set; otherwise the size cycles by mapped value, as the joins do.
   */
  protected double getMappedMarkerSize(String value) {
    if (mappedMarkerSizes == null) {
      return -1;
    }
    else {
      return mappedMarkerSizes[(int)dMapper.getMappedValue(value) % nMarkerSizes];
    }
  }

  protected double[] getMappedMarkerSizes() {
    return mappedMarkerSizes;
  }
  
  /**
   * Without a shape array, shapes cycle through 1 to 18: mapped value 20 gives 20 % 18 + 1 = 3.
   * With one, the value indexes the array modulo its length.
   */
  protected int getMappedShape(String value) {
    if (mappedShapes == null) {
      return ((int)dMapper.getMappedValue(value)) % 18 + 1;
    }
    else {
      return mappedShapes[(int)dMapper.getMappedValue(value) % nshapes];
    }
  }

  protected int[] getMappedShapes() {
    return mappedShapes;
  }

  /**
   * Casts dMapper to DiscreteMapper, so this throws ClassCastException if dMapper holds any other
   * type.
   */
  protected String getMappedValueString(int value) {
    return ((DiscreteMapper)dMapper).getMappedValueString(value);
  }
  
  /**
   * Being final, the setter cannot be overridden, so replacing the array here also resets
   * nJoinColors to match; null brings back the null fallback.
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
   * Each count mirrors the length of the array above it, or is 0 when that array is null; lookups
   * use it as the modulo divisor.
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
