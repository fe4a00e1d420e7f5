/*
 * Maps line style codes to display names and back, using each code as an index into
 * lineStyleStrings. lineStyleAsString returns null for a code outside the array, and
 * lineStyleForString matches names case-insensitively and returns 0 for null or unknown text.
 */
package com.ralnoro.graphics.styles;

/**
 * Defined the line style constants
 */
public class LineStyles {
  /**
   * Codes run from 0 to 45 without gaps, one for each of the 46 names below; each constant must
   * equal the position of its name in lineStyleStrings.
   */
  public final static int 
      SOLD = 0,
      DASH1 = 1,
      DASH2 = 2, 
      DASH3 = 3,
      DASH4 = 4,
      DASH5 = 5,
      DASH6 = 6,
      DASH3DASH1 = 7,
      DASH4DASH1 = 8,
      DASH5DASH1 = 9,
      DASH6DASH1 = 10,
      DASH5DASH3 = 11,
      DASH6DASH3 = 12,
      DASH3DASH1DASH1 = 13,
      DASH4DASH1DASH1 = 14,
      DASH5DASH1DASH1 = 15,
      DASH6DASH1DASH1 = 16,
      DASH5DASH3DASH3 = 17,
      DASH6DASH3DASH3 = 18,
      DASH2SPACE = 19,
      DASH3SPACE = 20,
      DASH4SPACE = 21,
      DASH5SPACE = 22,
      DASH6SPACE = 23,
      DASH3DASH2 = 24,
      DASH4DASH2 = 25,
      DASH5DASH2 = 26,
      DASH6DASH2 = 27,
      DASH3DASH2DASH2 = 28,
      DASH4DASH2DASH2 = 29,
      DASH5DASH2DASH2 = 30,
      DASH6DASH2DASH2 = 31,
      DOT1 = 32,
      DOT1SPACE = 33,
      DOT1SPACE2 = 34,
      DOT2 = 35,
      DOT3 = 36,
      DOT2DOT1 = 37,
      DOT3DOT1 = 38,
      DOT3DOT2 = 39,
      DASH3DOT1 = 40,
      DASH3DOT2 = 41,
      DASH3DOT3 = 42,
      DASH3DOT2DASH3DOT1 = 43,
      DASH3DOT3DASH3DOT1 = 44,
      DASH3DOT3DASH3DOT2 = 45
  ;
  
  /**
   * Position is the code, e.g. index 7 "Dash3Dash1" pairs with DASH3DASH1 = 7; inserting a name
   * shifts every later code.
   */
  protected final static String[] lineStyleStrings = new String[]{
    "Solid",
    "Dash1",
    "Dash2",
    "Dash3",
    "Dash4",
    "Dash5",
    "Dash6",
    "Dash3Dash1",
    "Dash4Dash1",
    "Dash5Dash1",
    "Dash6Dash1",
    "Dash5Dash3",
    "Dash6Dash3",
    "Dash3Dash1Dash1",
    "Dash4Dash1Dash1",
    "Dash5Dash1Dash1",
    "Dash6Dash1Dash1",
    "Dash5Dash3Dash3",
    "Dash6Dash3Dash3",
    "Dash2Space",
    "Dash3Space",
    "Dash4Space",
    "Dash5Space",
    "Dash6Space",
    "Dash3Dash2",
    "Dash4Dash2",
    "Dash5Dash2",
    "Dash6Dash2",
    "Dash3Dash2Dash2",
    "Dash4Dash2Dash2",
    "Dash5Dash2Dash2",
    "Dash6Dash2Dash2",
    "Dot1",
    "Dot1Space",
    "Dot1Space2",
    "Dot2",
    "Dot3",
    "Dot2Dot1",
    "Dot3Dot1",
    "Dot3Dot2",
    "Dash3Dot1",
    "Dash3Dot2",
    "Dash3Dot3",
    "Dash3Dot2Dash3Dot1",
    "Dash3Dot3Dash3Dot1",
    "Dash3Dot3Dash3Dot2"
  };
  
  /**
   * Gets the line style as string
   * @param style the line style value
   * @return style as a String value.
   */
  public static String lineStyleAsString(int style) {
    // Example: 45 gives "Dash3Dot3Dash3Dot2", while -1 and 46 give null.
    if((style < 0) || (style >= lineStyleStrings.length)) return null;
    return lineStyleStrings[style];
  }
  
  /**
   * Gets the line style value for the string
   * @param val string to get the line style value
   * @return the line style value for the string.
   */
  public static int lineStyleForString(String val) {
    // A null name gives 0, the code of "Solid".
    if(val == null) return 0; 
    for(int ii = 0; ii<lineStyleStrings.length; ii++) {
      // Linear scan with equalsIgnoreCase, e.g. "dot1space" returns 33.
      if(val.equalsIgnoreCase(lineStyleStrings[ii])) return ii;
    }
    // Unmatched text also gives 0, so a caller cannot tell it apart from "Solid".
    return 0; 
  }
  
}
