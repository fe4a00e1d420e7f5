/*
 * Maps categorical values to colors through a DiscreteNumericMapper held in dMapper, choosing a
 * palette entry by the mapped value modulo ncolors. A value equal to otherString is stored and
 * looked up under the key "Other", so addValue, getMappedValue and both color lookups apply the
 * same translation. When no palette is given, the color lookups build one by calling makeColors
 * the first time they run.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

class DiscreteNumericColorMapper
  extends DiscreteColorMapper
{
  /**
   * With colorsMade false, building the palette waits for makeColors on the first
   * getMappedRGBColor or getMappedRGBColor2 call.
   */
  protected DiscreteNumericColorMapper() {
    dMapper = new DiscreteNumericMapper(0.0, 1.0);
    colorScheme = 1;
    colorsMade = false;
  }

  /**
   * Uses the caller's Vector as the palette; a null Vector throws NullPointerException at size().
   * With colorsMade true, the color lookups skip makeColors.
   */
  protected DiscreteNumericColorMapper(Vector mappedColors) {
    dMapper = new DiscreteNumericMapper(0.0, 1.0);
    this.mappedColors = mappedColors;
    ncolors = this.mappedColors.size();
    colorScheme = -1;
    colorsMade = true;
  }

  protected void addValue(String number) {
    // We need to worry about the "Other" thing
    if ((otherString != null) && number.equals(new String(otherString))) {
      dMapper.addValue("Other");
    }
    else {
      dMapper.addValue(number);
    }
  }

  protected int getIntervalCount() {
    return dMapper.getIntervalCount();
  }

  /**
   * Example with 8 colors: a value mapped to 10 gets element 2. An empty palette makes the modulo
   * throw ArithmeticException.
   */
  protected Color getMappedRGBColor(String value) {
    if (!colorsMade) {
      makeColors();
    }
    if ((otherString != null) && value.equals(new String(otherString))) {
      return (Color)mappedColors.elementAt(((int)dMapper.getMappedValue("Other")) % ncolors);
    }
    else {
      return (Color)mappedColors.elementAt(((int)dMapper.getMappedValue(value)) % ncolors);
    }
  }

  /**
   * The "Other" translation is done as in getMappedValue. Example with 6 colors and a = 13: r = 1, m = 2, and the
   * lightness component is scaled by 0.85^2 = 0.7225. The later wraps follow the same three ranges
   * as the join colors, with 0.85 as the factor.
   */
  protected Color getMappedRGBColor2(String value) {
    if (!colorsMade) {
      makeColors();
    }
    int a = (int)getMappedValue(value);
    int r = a % ncolors;
    if (a < ncolors)
      return (Color)mappedColors.elementAt(r);
    else {
      float[] hls =
	DiscreteColorMapper.RGBtoHLS((Color)mappedColors.elementAt(r), null);
      int m = a / ncolors;
      // From m = 15 on, no branch applies and the base color only passes through the HLS round
      // trip.
      if(m < 5) {
	double x = Math.pow(0.85, (double)m);
	hls[1] = (float)(hls[1]*x);
      }
      else if(m < 10) {
	double x = Math.pow(0.85, (double)(m-4));
	hls[2] = (float)(hls[2]*x);
      }
      else if(m < 15) {
	double x = Math.pow(0.85, (double)(m-9));
	hls[1] = (float)(hls[1]*x);
	hls[2] = (float)(hls[2]*x);
      }
      return DiscreteColorMapper.HLStoRGB(hls[0], hls[1], hls[2]);
    }
  }

  /**
   * getMappedRGBColor2 and the marker subclass also go through this method, so every lookup routed
   * here gets the "Other" translation.
   */
  protected double getMappedValue(String value) {
    if ((otherString != null) && value.equals(new String(otherString))) {
      return dMapper.getMappedValue("Other");
    }
    else {
      return dMapper.getMappedValue(value);
    }
  }

  protected String[] getValueLabels() {
    return dMapper.getValueLabels();
  }

}
