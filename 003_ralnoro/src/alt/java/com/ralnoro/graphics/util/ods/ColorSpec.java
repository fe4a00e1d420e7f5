/*
 * Keeps process-wide colour lookup tables and converts between colour strings and java.awt.Color
 * values. LoadColorTable fills the static name and value tables from one or two IColorList
 * classes, and GetColorFromStrg, ParseColorStrg, ColorMatchesString, IsNamedColor and GetColorStrg
 * read those tables. Until a table is loaded, names are never found and strings are read only as
 * hex numbers. A string is resolved by looking its name up in the first table, then in the second,
 * and only then by parsing it as hex. Fixed palettes are also built in, and GetColorScheme turns
 * them into Color arrays by scheme name.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;

import java.awt.Color;

/*-------------------------------------------------------------------------------*/

/**
 * Static color support: named color tables loaded from IColorList classes,
 * conversion between color strings and Color values, and predefined color schemes.
 */
public class ColorSpec
  {
  /**
   * Row i holds the {red, green, blue} values for colorNames[i]; LoadColorTable keeps both arrays
   * the same length or sets both to null.
   */
  protected static int[][] colors = null; // location for the list of colors
  /**
   * Index positions returned by Lookup.binarylookup on this array are used directly as row indexes
   * into colors.
   */
  protected static String [] colorNames = null; // location for the list of names
  /**
   * Second table, searched only after the first misses; LoadColorTable keeps it the same length as
   * colorNames2 or sets both to null.
   */
  protected static int[][] colors2 = null; // location for the list of colors
  /**
   * Names matching colors2 row for row.
   */
  protected static String [] colorNames2 = null; // location for the list of names
  /**
   * Comes from the first IColorList only and is cleared when the first table fails to load; it is
   * not checked against colorNames.
   */
  protected static String [] selectColorNames = null; // a shorter list of colors names for select GUI's.

  /**
   * Returned as is by GetSchemeNames; each entry matches one branch of GetColorScheme, which
   * compares without regard to case.
   */
  protected static String[] schemeNames =
    {
     "Beach",
     "Carnival",
     "Commerce",
     "Fall",
     "Finance",
     "Industry",
     "International",
     "Meadow",
     "Pastel",
     "Primary",
     "Southwest",
     "Spring"
    };

  /**
   * Each scheme row is {red, green, blue} in the 0 to 255 range, and row order is the order of the
   * Color array that GetColorScheme returns. The schemes differ in length, so callers must not
   * assume a fixed palette size.
   */
  protected static int[][] beachScheme =
  {
    { 0xFF,0x82,0x83},
    { 0x00,0xBD,0xAF},
    { 0xAD,0x89,0x61},
    { 0xCD,0x03,0x69},
    { 0x00,0x93,0x93},
    { 0xEF,0xEF,0xEF},
    { 0x5B,0x76,0x8D},
    { 0x00,0xFF,0xFF},
    { 0xEC,0x73,0x9B},
    { 0x33,0x55,0x80},
    { 0xFF,0xB4,0x45},
    { 0x96,0x96,0x96},
    { 0x00,0x80,0x80},
    { 0xFF,0xB4,0xB4},
    { 0x2E,0x73,0x4F},
    { 0xFF,0xA3,0x00}
  };

  protected static int[][] carnivalScheme =
  {
    { 0x00,0x80,0x80},
    { 0xFA,0xBC,0x46},
    { 0xCD,0x03,0x69},
    { 0x3F,0x76,0x9A},
    { 0xFF,0x86,0x00},
    { 0x45,0xAB,0x90},
    { 0xCA,0x4D,0xB0},
    { 0xF6,0xD3,0xA5},
    { 0x27,0x47,0x76},
    { 0xFF,0x72,0xB0},
    { 0xB0,0xC1,0xF4},
    { 0x7D,0xFF,0x88},
    { 0x4A,0x97,0xED},
    { 0xED,0x56,0x62},
    { 0xFF,0xFF,0x81},
    { 0x92,0x2E,0x83},
    { 0xA5,0xC0,0x9D},
    { 0xFF,0x35,0x8F},
    { 0x04,0x31,0xF8},
    { 0xFF,0xFF,0x00},
    { 0xD3,0xA4,0xEF},
    { 0xFF,0x82,0x87},
    { 0x5D,0x55,0xB3},
    { 0xFF,0xC2,0xD3},
    { 0x79,0x52,0x2C}, 
    { 0xFF,0xFF,0xC4},
    { 0x00,0xED,0xCF},
    { 0xCD,0x73,0x84},
    { 0xF0,0xED,0xED},
    { 0x99,0x97,0x97},
    { 0x4B,0x4B,0x4B}
  };

  protected static int[][] commerceScheme =
  {
    { 0x27,0x4C,0xB5},
    { 0xF6,0xD2,0x00},
    { 0xC7,0x20,0x37},
    { 0x2C,0x8E,0x21},
    { 0xFF,0xF2,0x8A},
    { 0x62,0x7B,0xAD},
    { 0xEC,0x73,0x9B},
    { 0x8A,0xCD,0x92},
    { 0xCA,0x5C,0x7D},
    { 0xFA,0xBD,0x43},
    { 0x5A,0xBD,0x4E},
    { 0xB7,0xEC,0xFF},
    { 0x04,0xF0,0x68},
    { 0x9C,0xBF,0xE4},
    { 0xFF,0x73,0x00},
    { 0xFF,0xB2,0xD6}
  };

  protected static int[][] fallScheme =
  {
    { 0xCF,0x3D,0x00},
    { 0x80,0x80,0x00},
    { 0xBC,0xBA,0x8B},
    { 0x2C,0x43,0x21},
    { 0xFF,0xE3,0x00},
    { 0x50,0xB4,0x54},
    { 0xA6,0x24,0x2F},
    { 0x69,0x83,0x9C},
    { 0x00,0x5F,0x00},
    { 0xC1,0x75,0x00},
    { 0x50,0x66,0x86},
    { 0xDF,0xE0,0xD7},
    { 0x67,0x66,0x67},
    { 0xCB,0xD5,0xE8},
    { 0xC7,0x20,0x37},
    { 0xFF,0xCF,0x00}
  };

  protected static int[][] financeScheme =
  {
    { 0x0F,0x3E,0x93},
    { 0xFF,0xFF,0x00},
    { 0xED,0x76,0xAF},
    { 0xD2,0x47,0x7C},
    { 0x16,0x56,0x27},
    { 0xFF,0xE2,0x80},
    { 0x97,0x3A,0x01},
    { 0x3D,0xA0,0x70},
    { 0x8F,0x0A,0xB4},
    { 0x61,0x05,0x30},
    { 0xFB,0xC5,0x68},
    { 0xD0,0xD0,0xD0},
    { 0x07,0x5E,0x67},
    { 0xDD,0xA1,0x4E},
    { 0xB6,0x1C,0x59},
    { 0x4F,0x85,0x85},
    { 0x00,0x40,0x50},
    { 0x81,0xAD,0x95},
    { 0xC6,0xCF,0xB1},
    { 0xD8,0xAF,0xB4}
  };
  
  protected static int[][] industryScheme =
  {
    { 0xDA,0xDA,0xDA},
    { 0x43,0x97,0xC9},
    { 0xD3,0xC1,0x76},
    { 0x22,0x48,0x85},
    { 0x80,0x80,0x00},
    { 0xA6,0x69,0x33},
    { 0x84,0xCD,0x85},
    { 0x88,0x45,0x0B},
    { 0x27,0x81,0xA5},
    { 0xEC,0xAC,0xC0},
    { 0x2B,0x60,0x61},
    { 0xF3,0xD0,0x8E},
    { 0xC0,0x4C,0x77},
    { 0x52,0x92,0x00},
    { 0x41,0x41,0x41},
    { 0xFF,0xCF,0x00}
  };

  protected static int[][] internationalScheme =
  {
    { 0x13,0x96,0x7A},
    { 0x41,0x75,0xB0},
    { 0xFF,0xE4,0xAB},
    { 0xFF,0x73,0x70},
    { 0x20,0x47,0x76},
    { 0xDD,0x9B,0x2B},
    { 0xE6,0x4E,0x4B},
    { 0xA5,0xA5,0xA5},
    { 0x75,0x4B,0x25},
    { 0xD6,0x3A,0x3C},
    { 0x68,0x8C,0xD6},
    { 0xEF,0xEF,0xEF},
    { 0x44,0x44,0x44},
    { 0xB9,0x2C,0x2C},
    { 0x00,0x80,0x00},
    { 0xFD,0xDD,0x53}
  };

  protected static int[][] meadowScheme =
  {
    { 0x20,0xB2,0xAA},
    { 0xFF,0xFA,0xCD},
    { 0xCD,0x5C,0x5C},
    { 0xFF,0xD7,0x00},
    { 0xD3,0xD3,0xD3},
    { 0x64,0x95,0xED},
    { 0xB8,0x86,0x0B},
    { 0xB0,0xC4,0xDE},
    { 0xF0,0x80,0x80},
    { 0x46,0x82,0xB4},
    { 0xFF,0xA5,0x00},
    { 0xDB,0x70,0x93},
    { 0xFF,0xDA,0xB9},
    { 0xBC,0x8F,0x8F},
    { 0x00,0x80,0x80},
    { 0xDD,0xA0,0xDD},
    { 0xDE,0xB8,0x87},
    { 0xFF,0xF8,0xDC}
  };

  protected static int[][] pastelScheme =
  {
    { 0x00,0x00,0xB3},
    { 0xFA,0xFA,0x00},
    { 0xFA,0x00,0x00},
    { 0x4D,0xFD,0x44},
    { 0xA9,0x33,0xC2},
    { 0xF3,0xC7,0xC7},
    { 0xFA,0x01,0x80},
    { 0xFD,0xB5,0x43},
    { 0x18,0x75,0x36},
    { 0xF9,0xFF,0xB8},
    { 0x76,0x00,0x76},
    { 0xAD,0xB6,0xFE},
    { 0xFE,0x88,0x55},
    { 0x01,0xA8,0x10},
    { 0xEE,0x96,0xFD},
    { 0x7D,0x00,0x40},
    { 0xA8,0xFE,0xA8},
    { 0x04,0x04,0x6E},
    { 0xD7,0x60,0x08},
    { 0x43,0xDC,0xFC},
    { 0xFD,0xB5,0x43},
    { 0xFD,0xE1,0xE1},
    { 0xFE,0xD8,0x01},
    { 0xF5,0xD9,0xB8} 
  };

  protected static int[][] primaryScheme =
  {
    { 0xFF,0x00,0x00},
    { 0x51,0x51,0xFF},
    { 0xB5,0x7F,0x48},
    { 0x63,0xCF,0x63},
    { 0x00,0x00,0xFF},
    { 0x96,0x96,0x96},
    { 0x9D,0xFF,0x9D},
    { 0xFF,0x7D,0x7D},
    { 0x79,0x79,0xFF},
    { 0x00,0x00,0x00},
    { 0xFF,0xFF,0x00},
    { 0xCB,0xFF,0xCB},
    { 0xDE,0x00,0x00},
    { 0xAC,0xAC,0xFF},
    { 0x00,0x6E,0x00},
    { 0xFF,0xB4,0xB4}
  };

  protected static int[][] southwestScheme =
  {
    { 0x36,0x6C,0x6C},
    { 0xD6,0x6F,0x73},
    { 0x8C,0x1D,0x4E},
    { 0xB2,0xC5,0x90},
    { 0xD6,0x56,0x56},
    { 0x7E,0x56,0x2F},
    { 0x8C,0xAB,0x77},
    { 0x24,0x61,0x61},
    { 0xD6,0x96,0x95},
    { 0xDE,0xBE,0x90},
    { 0x8F,0x61,0x36},
    { 0x97,0xBD,0x76},
    { 0x68,0x9B,0x9B},
    { 0xE1,0xAF,0xAF},
    { 0x32,0x4E,0x13},
    { 0x82,0xA9,0xA9}
  };

  protected static int[][] springScheme =
  {
    { 0xA6,0x08,0x7F},
    { 0x5F,0xDF,0x83},
    { 0xF2,0xDA,0x99},
    { 0x45,0x5E,0x99},
    { 0xFF,0xFF,0x00},
    { 0xFF,0xCB,0xFF},
    { 0x48,0x6C,0x28},
    { 0xEF,0xDF,0xFF},
    { 0xED,0x00,0x3B},
    { 0xA7,0xCF,0xFF},
    { 0xD4,0x60,0x00},
    { 0xFF,0xFF,0xCF},
    { 0xFF,0x69,0x98},
    { 0x24,0x25,0xFF},
    { 0xAD,0xED,0xB4},
    { 0xE0,0x91,0xFF}
  };
  
  /** Return true if colors match. A null color matches a null string or "None"; a null string never matches a non-null color.*/
  public static boolean ColorMatchesString(Color color, String strg)
    {
    int r,g,b;
    int mvalue;

    // A missing colour counts as a match only for a null string or the word None, in any case.
    if (color == null)
      {
      if (strg == null || strg.equalsIgnoreCase("None"))
        return true;
      else
        return false;
      }
    else
      {
      // A present colour never matches a missing string, so the string can be trimmed and parsed
      // safely below.
      if (strg == null)
        return false;

      r = color.getRed();
      g = color.getGreen();
      b = color.getBlue();
      try
        {
        // Names are resolved through the loaded tables before any hex parse, so a colour name and
        // its hex value both match the same Color.
        mvalue = ParseColorStrg(strg);
        }
      catch (NumberFormatException e)
        {
        // Text that is neither a loaded name nor valid hex is reported as no match instead of
        // passing the exception to the caller.
        return false;
        }
      // Channels are compared from the low byte upward. For "FF8000" the parsed value is 0xFF8000,
      // so blue 0x00, green 0x80 and red 0xFF are tested in turn. Alpha is never compared.
      if ((mvalue & 0xff) != b) // blue
        return false;
      mvalue >>= 8;
      if ((mvalue & 0xff) != g) // green
        return false;
      mvalue >>= 8;
      // Only the low 24 bits of the parsed value are tested, so bits above red do not stop a
      // match.
      if ((mvalue & 0xff) != r) // red
        return false;
      return true;
      }
    }
  /*---------------------------------------------------------*/
  /*---------------------------------------------------------*/
  /*--------------SUPPORT INTERNAL ROUTINES ------------------*/
  /*---------------------------------------------------------*/
  /*---------------------------------------------------------*/

  protected static String FindColorNameFromValue(Color color)
    {
    int i,r,g,b;

    // Reverse lookup needs the first table to be loaded. If it is not, the second table is never
    // searched either.
    if (colors == null || colorNames == null || color == null)
      return null;

    r = color.getRed();
    g = color.getGreen();
    b = color.getBlue();

    // Linear search for an exact RGB match, ignoring alpha; the first matching row wins when
    // several names share a value.
    for (i = 0; i < colors.length; i++)
      {
      if (colors[i][0] == r && colors[i][1] == g && colors[i][2] == b)
        break;
      }
    // When no row matches, i ends at colors.length, which equals colorNames.length after a good
    // load, so this test also means found.
    if (i < colorNames.length)
      return colorNames[i];
    else
    if (colors2 == null || colorNames2 == null)
      return null;
    // search for color in second range
    for (i = 0; i < colors2.length; i++)
      {
      // Same exact RGB search in the second table, used only when the first table has no match.
      if (colors2[i][0] == r && colors2[i][1] == g && colors2[i][2] == b)
        break;
      }
    // A colour in neither table yields null, which GetColorStrg takes as the signal to fall back
    // to hex.
    if (i < colorNames2.length)
      return colorNames2[i];
    else
      return null;
    }
  
  /*---------------------------------------------------------*/
  /*-----------SUPPORT STATIC ACCESSOR ROUTINES--------------*/
  /*---------------------------------------------------------*/
  /*---------------------------------------------------------*/
  /** Get a color from a string name representing either a color name or the color value in hex (ie 0xFF0000). Null or unparseable is black.*/
  public static Color GetColorFromStrg(String mstrg)
    {
    String strg;
    Color color, color2;
    String prefix;
    int mvalue,i;

    color = null;
    color2 = null;
    prefix = null;
    // Black is both the result for null input and the fallback when the text cannot be parsed;
    // each return builds a new Color.
    color = color.black; // default color to black
    if (mstrg == null)
      return new Color(color.getRed(), color.getGreen(), color.getBlue());
    mstrg = mstrg.trim();
    if (mstrg == null)
      return new Color(color.getRed(), color.getGreen(), color.getBlue());
    // Names are looked up in the first table and then in the second, the same order ParseColorStrg
    // uses, so both methods resolve a name to the same colour.
    if (colorNames != null && colors != null)
      {
      i = Lookup.binarylookup(mstrg, colorNames, -1, true) ;
      if (i  >= 0)
        color2 = new Color(colors[i][0],colors[i][1],colors[i][2]);
      }
    if (color2 == null && colorNames2 != null && colors2 != null)
      {
      i = Lookup.binarylookup(mstrg, colorNames2, -1, true) ;
      if (i  >= 0)
        color2 = new Color(colors2[i][0],colors2[i][1],colors2[i][2]);
      }
    // A name hit returns at once, so a name in a table is never read as a hex number.
    if (color2 != null)
      return color2;
    // see if the string is a hex number
    prefix =  MySubString.substring(mstrg, 0, 1);
    // A 0x or cx prefix or a leading # is stripped before the hex parse; any other text is parsed
    // exactly as given.
    if (prefix != null && (prefix.equalsIgnoreCase("0X") || prefix.equalsIgnoreCase("CX")))
      strg =  MySubString.substring(mstrg, 2, -1);
    else
    if (mstrg.startsWith("#"))
      strg =  MySubString.substring(mstrg, 1, -1);
    else // leave as is
      strg = mstrg;

    // try converting the string value
    try
      {
      // Parses in base 16, so "FF0000" gives 0xFF0000 and then red. Text such as "blue" that is
      // not a loaded name fails here and leaves black.
      mvalue = Integer.parseInt(strg, 16);
      // The single-int Color constructor uses only the low 24 bits as red, green and blue and sets
      // alpha to 255.
      color = new Color(mvalue);
      }
    catch (NumberFormatException e)
      {
      // catch and leave color as black
      }

    return color;
    }
  /*---------------------------------------------------------*/

  /** Get an array of colors for a scheme name. Return null if the scheme is not found.*/
  public static Color[] GetColorScheme(String name)
    {
    int[][] colors;
    Color[] sscheme;
    Color mcolor;
    int r,g,b;
    int i,len;

    colors = null;
    sscheme = null;
    mcolor = null;
    // Returns null for a null name, an unknown name or an empty table, so callers must check
    // before indexing.
    if (name == null)
      return null;
    // find name
    if (name.equalsIgnoreCase("pastel"))
      colors = pastelScheme;
    else
    if (name.equalsIgnoreCase("international"))
      colors = internationalScheme;
    else
    if (name.equalsIgnoreCase("beach"))
      colors = beachScheme;
    else
    if (name.equalsIgnoreCase("primary"))
      colors = primaryScheme;
    else
    if (name.equalsIgnoreCase("fall"))
      colors = fallScheme;
    else
    if (name.equalsIgnoreCase("industry"))
      colors = industryScheme;
    else
    if (name.equalsIgnoreCase("southwest"))
      colors = southwestScheme;
    else
    if (name.equalsIgnoreCase("spring"))
      colors = springScheme;
    else
    if (name.equalsIgnoreCase("commerce"))
      colors = commerceScheme;
    else
    if (name.equalsIgnoreCase("finance"))
      colors = financeScheme;
    else
    if (name.equalsIgnoreCase("meadow"))
      colors = meadowScheme;
    else
    if (name.equalsIgnoreCase("Carnival"))
      colors = carnivalScheme;

    // No branch matched, so the name is not a scheme.
    if (colors == null)
      return null;
    // convert the list of colors to an array of type Color
    len = colors.length;
    if (len == 0)
      return null;
    // Each call builds a new array of new Color objects, so a caller may change the result without
    // touching the scheme tables.
    sscheme = new Color[len];
    if (sscheme == null)
      return null;
    // Row i becomes the Color at position i, with its channels read in red, green, blue order.
    for (i = 0; i < len; i++)
      {
      r = colors[i][0];
      g = colors[i][1];
      b = colors[i][2];
      mcolor = new Color(r,g,b);
      if (mcolor != null)
        sscheme[i] = mcolor;
      else
        return null;
      }
    return sscheme;
    }
  /*---------------------------------------------------------*/
  public static String GetColorStrg(Color color, boolean usename)
    {
    String strg;

    // With usename set, a colour found in either table comes back as its name. For any other
    // colour, or when usename is false, the result is hex.
    strg = null;
    if (usename)
      strg = FindColorNameFromValue(color);
    // Integer.toHexString writes lowercase digits with no prefix or leading zeros, so pure blue
    // 0x0000FF gives "ff" and a null colour gives "0".
    if (strg == null)
      strg = Integer.toHexString(GetColorValue(color));
    return strg;
    }
  /*---------------------------------------------------------*/
  /** Get a color value from a Color .*/
  public static int GetColorValue(Color color)
    {
    int value,r,g,b;

    // A null colour yields 0, the same value as black.
    r = g = b = 0;
    value = 0;
    if (color != null)
      {
      r = color.getRed();
      b = color.getBlue();
      g = color.getGreen();
      // Packs the channels as 0xRRGGBB, dropping alpha. For example red 0x12, green 0x34, blue
      // 0x56 give 0x123456.
      value = (r << 16) + (g << 8) + b;
      }
    return value;
    }
  /*---------------------------------------------------------*/
  /** Get an array of color names .*/
  public static String[] GetNamedColors()
    {
    // Returns the live table array, or null before a table is loaded. A caller that changes it
    // changes later lookups too.
    return colorNames;
    }
  /*---------------------------------------------------------*/
  /** Get an array of scheme names used by GetColorScheme() .*/
  public static String[] GetSchemeNames()
    {
    return schemeNames;
    }
  /*---------------------------------------------------------*/
  public static String[] GetSelectNamedColors()
    {
    return selectColorNames;
    }
  /*---------------------------------------------------------*/
  /** Is this a named color?.*/
  public static boolean IsNamedColor(String strg)
    {
    // With no first table loaded, the result is false even if a second table exists.
    if (colorNames == null)
      return false;

    // Any non-negative result from Lookup.binarylookup is read as a hit, the same test used by the
    // string parsers.
    if (Lookup.binarylookup(strg, colorNames, -1, true) >= 0)
      return true;

    if (colorNames2 == null)
      return false;

    if (Lookup.binarylookup(strg, colorNames2, -1, true) >= 0)
      return true;
    else
      return false;

    }
  /*---------------------------------------------------------*/
  /** Is this one of the color names sorted for GUI's.*/
  public static boolean IsSelectNamedColor(Color color)
    {
    int i,len;
    Color mcolor;
    boolean same;


    mcolor = null;
    // Returns false until LoadColorTable has supplied select names.
    if (color == null || selectColorNames == null)
      return false;

    len = selectColorNames.length;
    for (i = 0; i < len; i++)
      {
      // Each name is resolved again on every call through GetColorFromStrg, so the select names
      // are read against the loaded tables and hex rules.
      mcolor = GetColorFromStrg(selectColorNames[i]);
      if (mcolor == null)
        continue;

      // Compares red, green and blue only, so colours that differ only in alpha still count as the
      // same.
      same = (color.getRed() == mcolor.getRed() &&
              color.getGreen() == mcolor.getGreen() &&
              color.getBlue() == mcolor.getBlue());
      if (same)
        return true;
      }
    return false;
    }
  /*-------------------------------------------------------------------------------*/
  /*-------------------------------------------------------------------------------*/
  /*----------------STATIC INITIALIZATION ROUTINES --------------------------------*/
  /*-------------------------------------------------------------------------------*/
  /*-------------------------------------------------------------------------------*/

  /** This must be called to set up the color table from the named IColorList class.*/
  public static boolean LoadColorTable(String name)
    {
    // Loads only the first table. Any second table from an earlier call stays in place.
    return LoadColorTable(name, null);
    }
  /*---------------------------------------------------------*/
  public static boolean LoadColorTable(String name, String name2)
    {
    Class cclass;
    Object colorlist;
    IColorList colorlist2;
    IColorList colorlist3;
    
    cclass = null;
    colorlist2 = colorlist3 = null;
    
    if (name == null)
      return false;
    
    try
      {
      // The class is loaded by its fully qualified name. A missing class returns false and leaves
      // the current tables unchanged.
      cclass = Class.forName(name);
      }
    catch (ClassNotFoundException e)
      {
      return false;
      }
    // instantiate the class
    try
      {
      // A failure to create the instance, such as a missing no-argument constructor, is caught and
      // reported as false.
      colorlist = cclass.newInstance();
      }
    catch (Exception e)
      {
      return false;
      }
    
    // An object that does not implement IColorList is refused before any static field is written.
    if (colorlist == null || (colorlist instanceof IColorList) == false)
      return false;

    // set up global colors array and names array
    // do first table
    colorlist2 = (IColorList)colorlist;
    // From here the first table's fields are overwritten. A failed check below clears them rather
    // than restoring the earlier ones.
    colors = colorlist2.GetColorValues();    
    colorNames = colorlist2.GetColorNames() ;    
    selectColorNames = colorlist2.GetSelectColorNames();


    // Names and values must pair row for row, because the lookups use a name's index as the row in
    // colors.
    if (colors == null || colorNames == null || colors.length != colorNames.length)
      {
      colors = null;
      colorNames = null;
      selectColorNames = null;
      return false;
      } 
    // With no second name, success is decided by the first table alone.
    if (name2 == null)
      return true;
    
    // load the second class
    cclass = null;
    try
      {
      cclass = Class.forName(name2);
      }
    catch (ClassNotFoundException e)
      {
      return false;
      }
    // instantiate the class
    try
      {
      // The cast sits inside the try, so a class that is not an IColorList throws
      // ClassCastException, is caught and returns false. The first table stays loaded anyway.
      colorlist3 = (IColorList) cclass.newInstance();
      }
    catch (Exception e)
      {
      return false;
      }
    if (colorlist3 == null)
      return false;
    // The second table replaces any earlier one and is cleared if its lengths do not match. A
    // false result can still leave the first table loaded.
    colors2 = colorlist3.GetColorValues();    
    colorNames2 = colorlist3.GetColorNames() ;    
    if (colors2 == null || colorNames2 == null || colors2.length != colorNames2.length)
      {
      colors2 = null;
      colorNames2 = null;
      return false;
      } 
    return true;
    }
  /*---------------------------------------------------------*/
  /*-------------------------------------------------------------------------------*/
  /*-------------------------------------------------------------------------------*/
  /** Given a string, like "red" or "0xFF0000", return the color value factoring in the color names. 
   Throw NumberFormatException on error.*/
  protected static int ParseColorStrg(String strg)
    throws NumberFormatException
    {
    int mvalue,i;
    int r,g,b;
    String prefix, mstrg;
    
    prefix = null;
    mstrg = null;
    
    // A null string parses as 0, black, instead of throwing, unlike ill-formed text.
    if (strg == null)
      return 0;
    strg = strg.trim();
    // Name lookup takes priority over hex, so a table name whose letters are all hex digits
    // returns the table's colour.
    if (colorNames != null && colors != null)
      {
      i = Lookup.binarylookup(strg, colorNames, -1, true) ; // returns -1 for not found
      if (i  >= 0)
        {
        r = colors[i][0];
        g = colors[i][1];
        b = colors[i][2];
        return (r << 16) + (g << 8) + b;
        }
      }
    // The second table is tried only when the first has no match. Its value is packed as 0xRRGGBB
    // in the same way.
    if (colorNames2 != null && colors2 != null)
      {
      i = Lookup.binarylookup(strg, colorNames2, -1, true) ; // returns -1 for not found
      if (i  >= 0)
        {
        r = colors2[i][0];
        g = colors2[i][1];
        b = colors2[i][2];
        return (r << 16) + (g << 8) + b;
        }
      }
    // see if the string is a hex number
    prefix =  MySubString.substring(strg, 0, 1);
    
    if (prefix != null && (prefix.equalsIgnoreCase("0X") || prefix.equalsIgnoreCase("CX")))
      mstrg = MySubString.substring(strg, 2, -1);
    else
    if (strg.startsWith("#"))
      mstrg = MySubString.substring(strg, 1, -1);
    else // leave as is
      mstrg = strg;
    // conversion will throw exception on error
    mvalue = Integer.parseInt(mstrg, 16);
    // The parsed value is returned without masking, so hex longer than six digits keeps its high
    // bits. Text that is not hex throws NumberFormatException from the parse above.
    return  mvalue;
    }

}
