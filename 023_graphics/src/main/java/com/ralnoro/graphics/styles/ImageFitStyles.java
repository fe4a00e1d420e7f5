package com.ralnoro.graphics.styles;

/**
 * Defined Fill Image Fit Styles constants
 */
public class ImageFitStyles {
  /**
   * Values are indexes into imageFitStyleStrings, 0 through 11.
   */
  public static final int
      SCALE = 0,
      TILE = 1,
      CENTER = 2, 
      POSITION = 3, 
      TOP = 4, 
      BOTTOM = 5, 
      LEFT = 6, 
      RIGHT = 7,
      TOP_LEFT = 8,
      TOP_RIGHT = 9,
      BOTTOM_LEFT = 10,
      BOTTOM_RIGHT = 11 
  ;
    
  /**
   * Entry order must match the constants above, e.g. index 8 is "TopLeft".
   */
  public final static String[] imageFitStyleStrings = {
      "Scale",
      "Tile",
      "Center",
      "Position",
      "Top",
      "Bottom",
      "Left",
      "Right",
      "TopLeft",
      "TopRight",
      "BottomLeft",
      "BottomRight"
  }; 

  /**
   * Get the image fit style as a String
   * @param style the Image Fit Style
   * @return The String description
   */
  public static String imageFitStyleAsString(int style) {
    // Out-of-range values return null rather than throwing.
    if((style < 0) || (style >= imageFitStyleStrings.length)) return null;
    return imageFitStyleStrings[style];
  }

  /**
   * Get the image fit style for a given String
   * @param val String image fit style
   * @return The image fit style 
   */
  public static int imageFitStyleForString(String val) {
    // Null and unrecognized strings both map to 0, SCALE; matching ignores case.
    if(val == null) return 0; 
    for(int ii = 0; ii<imageFitStyleStrings.length; ii++) {
      if(val.equalsIgnoreCase(imageFitStyleStrings[ii])) return ii;
    }
    return 0; 
  }
  
}
