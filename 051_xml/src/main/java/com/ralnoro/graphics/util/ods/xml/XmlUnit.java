package com.ralnoro.graphics.util.ods.xml;

// XmlUnit - This static class specifies the units for the values
//           of the xml document attributes.
public class XmlUnit {

  /**
   * GetValue stops at the first of these found, so their order matters.
   */
  private static String[] unitSuffixes = new String[]
      { "cm",       // centimeters
        "in",       // inches
        "px",       // pixels
        "pt",       // points
        "%",        // percentage
        "rel"       // relative
      };

  // return the unit type of the number
  public static String GetUnitType(String str) {
    // Checks only the end of the string. A value with no known suffix, such as "12", returns null.
    if (str.endsWith("cm"))
      return "Centimeters";
    if (str.endsWith("in"))
      return "Inches";
    if (str.endsWith("px"))
      return "Pixels";
    if (str.endsWith("pt"))
      return "Points";
    if (str.endsWith("%"))
      return "Percentage";
    if (str.endsWith("rel"))
      return "Relative";
    return null;
  }

  // return the numeric value of the number
  public static double GetValue(String str) {
    int index = -1;
    // Takes the first suffix in list order found anywhere in the string: "12pt" cuts at 2 and
    // gives 12.0. No suffix, or one at position 0 as in "pt", gives 0.
    for (int i=0; i<unitSuffixes.length && index==-1; i++)
      index = str.indexOf(unitSuffixes[i]);

    double value = 0;
    if (index > 0) {
      str = str.substring(0, index);
      value = (new Double(str.trim())).doubleValue();
    }

    return value;
  }
}
