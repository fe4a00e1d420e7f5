package com.ralnoro.graphics.silk.util;

import java.awt.Color;

/**
 * This class contains static methods related to color calculations
 */
public class ColorUtilities {
	/**
	 * Supplies defaultColorAdjust for the one-argument variants.
	 */
	private static GlobalDefaults defaults = new GlobalDefaults();
      
  /**
   * Get the toned up version of a color
   * @param c
   * @return the brighter color, or null if c is null
   */
  public static java.awt.Color brighter(java.awt.Color c) {
    return brighter(c, defaults.defaultColorAdjust);
  }
	
  /**
   * Get the toned up version of a color. A specific percentage is passed in as a toning factor;
   * the brightness is capped at its maximum.
   * 
   * @param c
   * @param factor
   * @return the brighter color, or null if c is null
   */ 
	public static java.awt.Color brighter(java.awt.Color c, double factor) {
		if (c == null) {
			return null;
		}
		float[] hsb = java.awt.Color.RGBtoHSB(c.getRed(), c.getGreen(), c
				.getBlue(), null);
		float h = hsb[0];
		float s = hsb[1];
		float b = hsb[2];
		
		// Brightness scales relatively: b=0.5 with factor 0.2 gives 0.6, and the result is capped
		// at 1. Black (b=0) stays black for any factor.
		b = b +(b*(float)factor);
		b = (float)Math.min(1.d,b);
		
		return java.awt.Color.getHSBColor(h, s, b);
	}
  
	/**
	 * Get the toned down version of a color
	 * @param c
	 * @return the darker color, or null if c is null
   */
  public static Color darker(Color c) {
      return darker(c, defaults.defaultColorAdjust);
  }
  
	/**
	 * Get the toned down version of a color. A specific percentage is passed in as a toning factor
   * (exactly one equates to max pure black).
   * 
   * @param c
   * @param factor
   * @return the darker color, or null if c is null
   */	
  public static Color darker(Color c, double factor) {
    if (c == null) {
      return null;
    }
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), 
        c.getBlue(), null);
    float h = hsb[0];
    float s = hsb[1];
    float b = hsb[2];
    // b=0.5 with factor 0.2 gives 0.4. A factor of 1 or more gives black, because the result is
    // floored at 0.
    b = b -(b*(float)factor);
    b = (float)Math.max(0.d,b);
    return java.awt.Color.getHSBColor(h, s, b);
  }
  
  /**
   * Get the subdued version of a color
   * @param c
   * @return the subdued color, or null if c is null
   */
  public static Color softer(Color c) {
      return softer(c, defaults.defaultColorAdjust);
  }
  
  /**
   * Get the subdued version of a color. A specific percentage is passed in as a toning factor
   * (exactly one equates to total de-saturation <gray>).
   * 
   * @param c
   * @param factor
   * @return the subdued color, or null if c is null
   */
	public static Color softer(Color c, double factor) {
     
    if (c==null) {
      return null;
    }
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), 
        c.getBlue(), null);
    float h = hsb[0];
    float s = hsb[1];
    float b = hsb[2];

    // Saturation becomes s*(1-factor). Factor 1 gives a gray of the same brightness.
    s = s -(s*(float)factor);
    s = (float)Math.max(0.d,s);

    return java.awt.Color.getHSBColor(h, s, b);
	}  

  /**
   * Get the saturated version of a color
   * @param c
   * @return the saturated color, or null if c is null
   */  
  public static Color sharper(Color c) {
      return sharper(c, defaults.defaultColorAdjust);
  }
  
  /**
   * Get the saturated version of a color. A specific percentage is passed in as a toning factor;
   * the saturation is capped at its maximum.
   * 
   * @param c
   * @param factor
   * @return the saturated color, or null if c is null
   */
  public static Color sharper(Color c, double factor) {
    if (c==null) {
      return null;
    }
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    float h = hsb[0];
    float s = hsb[1];
    float b = hsb[2];

    // Relative like brighter, so a gray (s=0) cannot gain saturation. The result is capped at 1.
    s = s + (s*(float)factor);
    s = (float)Math.min(1.d,s);
    return java.awt.Color.getHSBColor(h, s, b);
  }
  
  
  /**
   * This will take a color, and return a new color that has the same
   * hue (h) as the given color, but the specified saturation(s) and brightness(b).
   * 
   * @param c
   * @param s
   * @param b
   * @return the new color, or null if c is null
   */
  public static Color setSB(Color c, double s, double b) {
    if (c==null) {
      return null;
    }
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    float h = hsb[0];
    float s2 = hsb[1];
    // Only set s if it is currently greater than slightly above gray
    if (s2>0.01) {
      return java.awt.Color.getHSBColor(h,(float)s,(float)b);
    }
    
    return java.awt.Color.getHSBColor(h,s2,(float)b);
  }
  
}
