/*
 * Maps 46 line style names to integer numbers and exposes a static table of {repeat, pattern}
 * pairs, one row for each index from 0 to 45, through getRepeat and getPattern. getStyleForName
 * turns a name into a number from 0 to 46. getRepeat and getPattern read the row at whatever index
 * they are given, so the caller decides which index to pass.
 */
package com.ralnoro.graphics.util.ods.visualize;

public class LineStyle
{

  // Contains the line style patterns
  static int[][] SASLinePatterns =
      {
      {
      1, 65535},
      // 01h Solid
      {
      1, 52428},
      // 02h Dash1
      {
      1, 59292},
      // 03h Dash2
      {
      1, 64764},
      // 04h Dash3
      {
      2, 65278},
      // 05h Dash4
      {
      2, 65534},
      // 06h Dash5
      {
      3, 65534},
      // 07h Dash6
      {
      1, 48830},
      // 08h Dash3Dash1
      {
      1, 53244},
      // 09h Dash4Dash1
      {
      2, 49150},
      // 0Ah Dash5Dash1
      {
      3, 49150},
      // 0Bh Dash6Dash1
      {
      1, 62460},
      // 0Ch Dash5Dash3
      {
      2, 57342},
      // 0Dh Dash6Dash3
      {
      1, 45054},
      // 0Eh Dash3Dash1Dash1
      {
      1, 52476},
      // 0Fh Dash4Dash1Dash1
      {
      2, 45054},
      // 10h Dash5Dash1Dash1
      {
      3, 45054},
      // 11h Dash6Dash1Dash1
      {
      1, 59196},
      // 12h Dash5Dash3Dash3
      {
      2, 56318},
      // 13h Dash6Dash3Dash3
      {
      2, 61166},
      // 14h Dash2Space
      {
      2, 65278},
      // 15h Dash3Space
      {
      2, 65534},
      // 16h Dash4Space
      {
      3, 65534},
      // 17h Dash5Space
      {
      4, 65534},
      // 18h Dash6Space
      {
      2, 57054},
      // 19h Dash3Dash2
      {
      1, 58360},
      // 1Ah Dash4Dash2
      {
      2, 57342},
      // 1Bh Dash5Dash2
      {
      3, 57342},
      // 1Ch Dash6Dash2
      {
      1, 59196},
      // 1Dh Dash3Dash2Dash2
      {
      2, 61182},
      // 1Eh Dash4Dash2Dash2
      {
      3, 61182},
      // 1Fh Dash5Dash2Dash2
      {
      4, 61182},
      // 20h Dash6Dash2Dash2
      {
      1, 43690},
      // 21h Dot1
      {
      1, 34952},
      // 22h Dot1Space
      {
      1, 32896},
      // 23h Dot1Space2
      {
      1, 41120},
      // 24h Dot2
      {
      1, 43176},
      // 25h Dot3
      {
      1, 42148},
      // 26h Dot2Dot1
      {
      1, 43040},
      // 27h Dot3Dot1
      {
      1, 43088},
      // 28h Dot3Dot2
      {
      1, 36856},
      // 29h Dash3Dot1
      {
      1, 43004},
      // 2Ah Dash3Dot2
      {
      1, 43516},
      // 2Bh Dash3Dot3
      {
      1, 44894},
      // 2Ch Dash3Dot2Dash3Dot1
      {
      1, 43950},
      // 2Dh Dash3Dot3Dash3Dot1
      {
      1, 43862}
      // 2Eh Dash3Dot3Dash3Dot2
      };

  // strings for each of the line styles
  public final static String STYLE_1 = "Solid";
  /**
   * The constants follow the same order as the table's row comments, and getStyleForName numbers
   * them from 1 in that order.
   */
  public final static String STYLE_2 = "Dash1";
  public final static String STYLE_3 = "Dash2";
  public final static String STYLE_4 = "Dash3";
  public final static String STYLE_5 = "Dash4";
  public final static String STYLE_6 = "Dash5";
  public final static String STYLE_7 = "Dash6";
  public final static String STYLE_8 = "Dash3Dash1";
  public final static String STYLE_9 = "Dash4Dash1";
  public final static String STYLE_10 = "Dash5Dash1";
  public final static String STYLE_11 = "Dash6Dash1";
  public final static String STYLE_12 = "Dash5Dash3";
  public final static String STYLE_13 = "Dash6Dash3";
  public final static String STYLE_14 = "Dash3Dash1Dash1";
  public final static String STYLE_15 = "Dash4Dash1Dash1";
  public final static String STYLE_16 = "Dash5Dash1Dash1";
  public final static String STYLE_17 = "Dash6Dash1Dash1";
  public final static String STYLE_18 = "Dash5Dash3Dash3";
  public final static String STYLE_19 = "Dash6Dash3Dash3";
  public final static String STYLE_20 = "Dash2Space";
  public final static String STYLE_21 = "Dash3Space";
  public final static String STYLE_22 = "Dash4Space";
  public final static String STYLE_23 = "Dash5Space";
  public final static String STYLE_24 = "Dash6Space";
  public final static String STYLE_25 = "Dash3Dash2";
  public final static String STYLE_26 = "Dash4Dash2";
  public final static String STYLE_27 = "Dash5Dash2";
  public final static String STYLE_28 = "Dash6Dash2";
  public final static String STYLE_29 = "Dash3Dash2Dash2";
  public final static String STYLE_30 = "Dash4Dash2Dash2";
  public final static String STYLE_31 = "Dash5Dash2Dash2";
  public final static String STYLE_32 = "Dash6Dash2Dash2";
  public final static String STYLE_33 = "Dot1";
  public final static String STYLE_34 = "Dot1Space";
  public final static String STYLE_35 = "Dot1Space2";
  public final static String STYLE_36 = "Dot2";
  public final static String STYLE_37 = "Dot3";
  public final static String STYLE_38 = "Dot2Dot1";
  public final static String STYLE_39 = "Dot3Dot1";
  public final static String STYLE_40 = "Dot3Dot2";
  public final static String STYLE_41 = "Dash3Dot1";
  public final static String STYLE_42 = "Dash3Dot2";
  public final static String STYLE_43 = "Dash3Dot3";
  public final static String STYLE_44 = "Dash3Dot2Dash3Dot1";
  public final static String STYLE_45 = "Dash3Dot3Dash3Dot1";
  public final static String STYLE_46 = "Dash3Dot3Dash3Dot2";

  /**
   *  Returns the repeat value of a line style.
   *
   *  @return The repeat value for the selected style
   */
  static public int getRepeat(int style)
  {
    // Reads column 0 of the row at index style. style must lie between 0 and 45, or an
    // ArrayIndexOutOfBoundsException is thrown. Example: getRepeat(4) returns 2, the first value
    // of the fifth row.
    return SASLinePatterns[style][0];
  }

  /**
   *  Returns the bit pattern of a line style.
   *
   *  @return The pattern for the selected style
   */
  static public int getPattern(int style)
  {
    // Reads column 1 of the same row, within the same range of 0 to 45, and returns the stored int
    // unchanged. Example: getPattern(0) returns 65535.
    return SASLinePatterns[style][1];
  }

  /**
   *  Returns the index number for a given style name.
   *
   *  @return The index number for the selected style
   */
  static public int getStyleForName(String styleName)
  {
    // A null name is handled here and gives 1, so equals below is never called on null.
    if (styleName == null)
    {
      return 1;
    }
    // Matching uses exact, case-sensitive equals, tested from STYLE_1 to STYLE_46, and the first
    // match returns its number. Example: Dash2 gives 3, while dash2 matches nothing and gives 0.
    if (styleName.equals(STYLE_1))
    {
      // Solid gives the same 1 as the null case above, so the result cannot tell a missing name
      // from an explicit Solid.
      return 1;
    }
    else if (styleName.equals(STYLE_2))
    {
      return 2;
    }
    else if (styleName.equals(STYLE_3))
    {
      return 3;
    }
    else if (styleName.equals(STYLE_4))
    {
      return 4;
    }
    else if (styleName.equals(STYLE_5))
    {
      return 5;
    }
    else if (styleName.equals(STYLE_6))
    {
      return 6;
    }
    else if (styleName.equals(STYLE_7))
    {
      return 7;
    }
    else if (styleName.equals(STYLE_8))
    {
      // No two constants hold the same string, so the order of the tests changes only how many
      // comparisons run, not which number comes back.
      return 8;
    }
    else if (styleName.equals(STYLE_9))
    {
      return 9;
    }
    else if (styleName.equals(STYLE_10))
    {
      return 10;
    }
    else if (styleName.equals(STYLE_11))
    {
      return 11;
    }
    else if (styleName.equals(STYLE_12))
    {
      return 12;
    }
    else if (styleName.equals(STYLE_13))
    {
      return 13;
    }
    else if (styleName.equals(STYLE_14))
    {
      return 14;
    }
    else if (styleName.equals(STYLE_15))
    {
      return 15;
    }
    else if (styleName.equals(STYLE_16))
    {
      return 16;
    }
    else if (styleName.equals(STYLE_17))
    {
      return 17;
    }
    else if (styleName.equals(STYLE_18))
    {
      return 18;
    }
    else if (styleName.equals(STYLE_19))
    {
      return 19;
    }
    else if (styleName.equals(STYLE_20))
    {
      return 20;
    }
    else if (styleName.equals(STYLE_21))
    {
      return 21;
    }
    else if (styleName.equals(STYLE_22))
    {
      return 22;
    }
    else if (styleName.equals(STYLE_23))
    {
      return 23;
    }
    else if (styleName.equals(STYLE_24))
    {
      return 24;
    }
    else if (styleName.equals(STYLE_25))
    {
      return 25;
    }
    else if (styleName.equals(STYLE_26))
    {
      return 26;
    }
    else if (styleName.equals(STYLE_27))
    {
      return 27;
    }
    else if (styleName.equals(STYLE_28))
    {
      return 28;
    }
    else if (styleName.equals(STYLE_29))
    {
      return 29;
    }
    else if (styleName.equals(STYLE_30))
    {
      return 30;
    }
    else if (styleName.equals(STYLE_31))
    {
      return 31;
    }
    else if (styleName.equals(STYLE_32))
    {
      return 32;
    }
    else if (styleName.equals(STYLE_33))
    {
      // The dot-only names are numbered 33 to 40; the mixed dash and dot names follow from 41 to
      // 46.
      return 33;
    }
    else if (styleName.equals(STYLE_34))
    {
      return 34;
    }
    else if (styleName.equals(STYLE_35))
    {
      return 35;
    }
    else if (styleName.equals(STYLE_36))
    {
      return 36;
    }
    else if (styleName.equals(STYLE_37))
    {
      return 37;
    }
    else if (styleName.equals(STYLE_38))
    {
      return 38;
    }
    else if (styleName.equals(STYLE_39))
    {
      return 39;
    }
    else if (styleName.equals(STYLE_40))
    {
      return 40;
    }
    else if (styleName.equals(STYLE_41))
    {
      return 41;
    }
    else if (styleName.equals(STYLE_42))
    {
      return 42;
    }
    else if (styleName.equals(STYLE_43))
    {
      return 43;
    }
    else if (styleName.equals(STYLE_44))
    {
      return 44;
    }
    else if (styleName.equals(STYLE_45))
    {
      return 45;
    }
    else if (styleName.equals(STYLE_46))
    {
      return 46;
    }
    else
    {
      // Any other non-null string, including names with stray spaces or different capitalization,
      // falls through to 0.
      return 0;
    }
  }

}
