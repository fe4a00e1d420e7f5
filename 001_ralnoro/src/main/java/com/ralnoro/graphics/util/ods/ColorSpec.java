/*
 * Converts between color names, hexadecimal strings, packed RGB ints and java.awt.Color, and
 * serves fixed chart color schemes by name. Name lookups use static tables that LoadColorTable
 * fills by instantiating IColorList classes through reflection: a primary table, an optional
 * secondary one, and a list of "select" names. Until LoadColorTable succeeds, the name tables are
 * null, so parsing falls straight through to hexadecimal. Each scheme is a pair of static arrays:
 * element colors read by position through the index constants below, and series colors returned
 * whole by GetColorScheme. GetAltSchemeByName maps each scheme name onto the Spring or Expression
 * arrays instead of the scheme's own.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;

import java.awt.Color;

/**
 * 
 * <b>Color Helper Class.</b>
 * <p>
 * 
 * <b>Helper class providing several static methods used in parsing and generating color name-value pairs.  The class also extracts and returns predefined color settings of predefined color schemes.</b>
 *
 */
public class ColorSpec {

  /**
   * Positions into the element-color arrays such as autumnScheme; the GetColorSchemeXxx accessors
   * read one entry each, so reordering any array's entries changes which element gets which color.
   */
  protected static final int BACK_COLOR = 0;
  protected static final int WALL_COLOR = 1;
  protected static final int FLOOR_COLOR = 2;
  protected static final int LEGEND_COLOR = 3;
  protected static final int TEXT_BORDER_COLOR = 4;
  protected static final int SHADOW_COLOR = 5;
  protected static final int SELECTION_COLOR = 6;
  protected static final int AXIS_LINE_COLOR = 7;
  protected static final int GRID_LINE_COLOR = 8;
  protected static final int OUTLINE_COLOR = 9;
  protected static final int BORDER_LINE_COLOR = 10;
  protected static final int TEXT_LABEL_COLOR = 11;
  protected static final int TEXT_VALUE_COLOR = 12;
  protected static final int TITLE_COLOR = 13;
  protected static final int BEGIN_GRADIENT_COLOR = 14;
  protected static final int END_GRADIENT_COLOR = 15;

  /**
   * Primary color values, one row per name, read as row[0]=red, row[1]=green, row[2]=blue; row i
   * belongs to colorNames[i], and LoadColorTable only keeps the pair when both arrays have the
   * same length.
   */
  protected static int[][] colors = null;
  /**
   * Names searched with Lookup.binarylookup, which the lookup comments say needs a sorted list; a
   * name that is out of order may not be found even though it is present.
   */
  protected static String[] colorNames = null;
  /**
   * Secondary values and names, with the same row layout and length rule as colors and colorNames;
   * consulted only after the primary table has no match.
   */
  protected static int[][] colors2 = null;
  protected static String[] colorNames2 = null;
  /**
   * Names taken from the primary table's GetSelectColorNames; LoadColorTable does not check them,
   * and IsSelectNamedColor resolves each one through GetColorFromStrg.
   */
  protected static String[] selectColorNames = null;
  /**
   * Display names for the schemes; GetSchemeByName and GetAltSchemeByName accept each entry,
   * case-insensitively, and also the short forms "Carnival", "Spring" and "Wheat".
   */
  protected static String[] schemeNames = {
        "Autumn", 
        "Bright", 
        "Carnival (websafe)", 
        "Commerce",
        "Expression",
        "Grayscale",
        "Industry",
        "Magellan",
        "Neon",
        "Ocean",
        "Pastel",
        "Picnic",
        "Pine",
        "Spring (websafe)",
        "Terra",
        "Wheat (websafe)",
        "Woodland"
  };

  /**
   * Element colors for one scheme, listed in index-constant order, e.g. entry 5 (SHADOW_COLOR) is
   * black and entry 15 (END_GRADIENT_COLOR) is (102, 128, 153); every other xxxScheme array uses
   * the same layout.
   */
  protected static Color[] autumnScheme = {
      new Color(15, 78, 117),    new Color(15, 78, 117),   
      new Color(15, 78, 117),    new Color(15, 78, 117),  
      new Color(15, 78, 117),    new Color(0, 0, 0),    
      new Color(255, 255, 204),   new Color(255, 255, 204),  
      new Color(255, 255, 204),   new Color(255, 255, 204),  
      new Color(255, 255, 204),   new Color(255, 255, 204),
      new Color(255, 255, 204),   new Color(255, 255, 204),
      new Color(255, 255, 255),   new Color(102, 128, 153),
  };   
  /**
   * Series colors for the same scheme, returned as a whole array by GetColorScheme; every
   * xxxSchemeDataColors array plays this role for its scheme.
   */
  protected static Color[] autumnSchemeDataColors = {
      new Color(102, 153, 153), new Color(204, 204, 102), 
      new Color(153, 102, 127), new Color(102, 128, 153), 
      new Color(204, 102, 102), new Color(153, 179, 204), 
      new Color(204, 153, 102), new Color(179, 204, 153), 
      new Color(171, 129, 171), new Color(153, 153, 204), 
      new Color(153, 102, 51),  new Color(204, 204, 153)
  };
  protected static Color[] brightScheme = { 
      new Color(255, 255, 205), new Color(255, 255, 205),
      new Color(255, 255, 205), new Color(255, 255, 205),
      new Color(255, 255, 255), new Color(20, 42, 82),
      new Color(0, 0, 0),       new Color(0, 0, 0),
      new Color(0, 0, 0),       new Color(0, 0, 0),
      new Color(0, 0, 0),       new Color(3, 51, 102),
      new Color(0, 0, 0),       new Color(3, 51, 102), 
      new Color(255, 255, 255), new Color(46, 166, 74),  
    };                                                               
  protected static Color[] brightSchemeDataColors = { 
      new Color(255, 165, 49), new Color(247, 223, 84), 
      new Color(239, 107, 72), new Color(97, 166, 231), 
      new Color(203, 121, 200), new Color(133, 206, 121), 
      new Color(150, 124, 208), new Color(221, 100, 117), 
      new Color(157, 170, 45), new Color(108, 105, 217), 
      new Color(46, 166, 74), new Color(193, 125, 53), 
    };  
  protected static Color[] carnivalScheme = {
      Color.white,             Color.white, 
      Color.white,             Color.white, 
      Color.white,             new Color(128, 128, 128), 
      Color.black,             Color.black, 
      Color.black,             Color.black, 
      Color.black,             Color.black, 
      Color.black,             Color.black, 
      Color.white,             new Color(204, 153, 102), 
    };                                                  
  protected static Color[] carnivalSchemeDataColors = {
      new Color(255, 204, 0), new Color(51, 102, 153),
      new Color(204, 0, 102), new Color(51, 102, 255),
      new Color(255, 153, 0), new Color(0, 153, 204),
      new Color(255, 255, 153), new Color(153, 102, 204),
      new Color(102, 153, 102), new Color(204, 153, 102),
      new Color(0, 153, 153), new Color(204, 204, 153),
    }; 
  protected static Color[] commerceScheme = {
      new Color(28, 57, 100),   new Color(38, 119, 135),   
      new Color(28, 57, 100),   new Color(38, 119, 135), 
      new Color(223, 215, 177), new Color(0, 0, 0), 
      new Color(255, 255, 255),  new Color(255, 255, 255), 
      new Color(255, 255, 255),  new Color(255, 255, 255), 
      new Color(255, 255, 255),  new Color(255, 255, 255),
      new Color(255, 255, 255),  new Color(255, 255, 255),
      new Color(255, 255, 255),  new Color(59, 130, 188),
    }; 
  protected static Color[] commerceSchemeDataColors = {
      new Color(59, 130, 188), new Color(227, 188, 97),   
      new Color(170, 177, 215), new Color(254, 237, 162),  
      new Color(94, 153, 106),  new Color(224, 228, 231), 
      new Color(115, 67, 76), new Color(190, 138, 87), 
      new Color(100, 85, 157), new Color(58, 92, 126), 
      new Color(189, 96, 89),  new Color(182, 188, 86),
    }; 
  protected static Color[] expressionScheme = {
      new Color(255, 255, 255), new Color(255, 255, 255),   
      new Color(255, 255, 255), new Color(255, 255, 255), 
      new Color(255, 255, 255), new Color(128, 128, 128),  
      new Color(0, 0, 0),       new Color(0, 0, 0),        
      new Color(0, 0, 0),       new Color(0, 0, 0),        
      new Color(0, 0, 0),       new Color(0, 0, 0),        
      new Color(0, 0, 0),       new Color(0, 0, 0), 
      new Color(255, 255, 255), new Color(100, 151, 235),
    };  
  protected static Color[] expressionSchemeDataColors = {
      new Color(228, 26, 28), new Color(55, 126, 184),   
      new Color(255, 127, 0), new Color(166, 86, 40),   
      new Color(77, 175, 74), new Color(152, 78, 163),   
      new Color(127, 127, 127), new Color(185, 150, 0),  
      new Color(0, 127, 0), new Color(225, 0, 191),  
      new Color(80, 80, 204), new Color(255, 102, 127),
    }; 
  protected static Color[] grayscaleScheme = {
      new Color(255, 255, 255), new Color(255, 255, 255), 
      new Color(255, 255, 255), new Color(255, 255, 255), 
      new Color(255, 255, 255), new Color(128, 128, 128), 
      new Color(0, 0, 0),       new Color(0, 0, 0), 
      new Color(0, 0, 0),       new Color(0, 0, 0), 
      new Color(0, 0, 0),       new Color(0, 0, 0), 
      new Color(0, 0, 0),       new Color(0, 0, 0), 
      new Color(0, 0, 0),       new Color(255, 255, 255), 
    };   
  protected static Color[] grayscaleSchemeDataColors = {
      new Color(191, 191, 191), new Color(95, 95, 95), 
      new Color(159, 159, 159), new Color(63, 63, 63), 
      new Color(127, 127, 127), new Color(15, 15, 15), 
      new Color(175, 175, 175), new Color(79, 79, 79), 
      new Color(143, 143, 143), new Color(207, 207, 207),
      new Color(111, 111, 111), new Color(47, 47, 47),
    };
  protected static Color[] industryScheme = {
      new Color(31, 77, 102),  new Color(98, 100, 107),
      new Color(37, 77, 102),  new Color(98, 100, 107),
      new Color(21, 41, 44),   new Color(255, 235, 140),
      new Color(255, 235, 140), new Color(255, 235, 140),
      new Color(255, 235, 140), new Color(255, 235, 140),
      new Color(255, 235, 140), new Color(255, 235, 140),
      new Color(255, 235, 140), new Color(255, 235, 140),
      new Color(255, 255, 255), new Color(152, 145, 129),
    };
  protected static Color[] industrySchemeDataColors = {
      new Color(127, 93, 103), new Color(214, 190, 101),
      new Color(201, 90, 90), new Color(100, 122, 132),
      new Color(156, 141, 94), new Color(89, 145, 90),
      new Color(199, 147, 86), new Color(152, 145, 129),
      new Color(159, 175, 84), new Color(192, 111, 86),
      new Color(81, 145, 145), new Color(196, 149, 149),
    };
  protected static Color[] magellanScheme = {
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(128, 128, 128),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(255, 255, 255), new Color(25, 50, 150),
    }; 
  protected static Color[] magellanSchemeDataColors = {
      new Color(25, 50, 150), new Color(255, 197, 0),
      new Color(86, 4, 103), new Color(38, 196, 190),
      new Color(195, 5, 14), new Color(255, 150, 0),
      new Color(171, 44, 237), new Color(255, 228, 0),
      new Color(97, 112, 255), new Color(117, 0, 107),
      new Color(102, 164, 4), new Color(197, 213, 244),
    };
  protected static Color[] neonScheme = {
      new Color(255, 254, 189), new Color(230, 201, 112),
      new Color(255, 254, 189), new Color(255, 254, 219),
      new Color(230, 201, 112), new Color(128, 128, 128),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(255, 255, 255), new Color(97, 168, 53),
    }; 
  protected static Color[] neonSchemeDataColors = {
      new Color(139, 63, 137), new Color(250, 188, 70),
      new Color(97, 168, 53), new Color(63, 118, 154),
      new Color(204, 0, 103), new Color(215, 113, 0),
      new Color(238, 83, 238), new Color(128, 128, 255),
      new Color(0, 128, 64), new Color(31, 190, 203),
      new Color(176, 193, 244), new Color(125, 255, 136),
    }; 
  protected static Color[] oceanScheme = { 
      new Color(223, 236, 225), new Color(255, 255, 255), 
      new Color(223, 236, 225), new Color(255, 255, 255), 
      new Color(255, 255, 255), new Color(112, 118, 113), 
      new Color(0, 0, 0), new Color(49, 3, 94), 
      new Color(49, 3, 94), new Color(49, 3, 94), 
      new Color(49, 3, 94), new Color(49, 3, 94), 
      new Color(49, 3, 94), new Color(49, 3, 94), 
      new Color(255, 255, 255), new Color(84, 130, 135),
    }; 
  protected static Color[] oceanSchemeDataColors = {
      new Color(149, 128, 213), new Color(125, 193, 201),
      new Color(84, 130, 135), new Color(188, 211, 171), 
      new Color(139, 101, 163), new Color(190, 216, 211), 
      new Color(103, 113, 194), new Color(170, 182, 223), 
      new Color(41, 82, 177), new Color(142, 130, 157), 
      new Color(207, 177, 226), new Color(60, 85, 115), 
    };
  protected static Color[] pastelScheme = {
      new Color(200, 238, 255), new Color(233, 232, 220), 
      new Color(200, 238, 255), new Color(233, 232, 220), 
      new Color(255, 211, 219), new Color(128, 128, 128), 
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(255, 255, 255), new Color(100, 158, 183),
    }; 
  protected static Color[] pastelSchemeDataColors = {
      new Color(206, 148, 123), new Color(206, 190, 123), 
      new Color(181, 206, 123), new Color(100, 158, 183), 
      new Color(151, 209, 234), new Color(123, 139, 206), 
      new Color(123, 206, 148), new Color(221, 216, 168), 
      new Color(191, 168, 220), new Color(220, 168, 197), 
      new Color(220, 191, 168), new Color(166, 189, 137), 
    };  
  protected static Color[] picnicScheme = {
      new Color(110, 107, 90),new Color(110, 107, 90),
      new Color(110, 107, 90),new Color(110, 107, 90),
      new Color(110, 107, 90), new Color(0, 0, 0),
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(110, 107, 90),
    }; 
  protected static Color[] picnicSchemeDataColors = {
      new Color(153, 153, 204), new Color(102, 153, 127),
      new Color(204, 204, 102), new Color(204, 102, 102),
      new Color(179, 204, 153), new Color(102, 153, 204),
      new Color(204, 153, 102), new Color(102, 204, 153),
      new Color(204, 153, 204), new Color(63, 118, 154),
      new Color(153, 102, 204), new Color(176, 193, 244),
    }; 
  protected static Color[] pineScheme = { 
      new Color(243, 236, 188), new Color(250, 245, 213),
      new Color(243, 236, 188), new Color(250, 245, 213),
      new Color(224, 234, 205), new Color(130, 110, 81),
      new Color(67, 41, 7), new Color(67, 41, 7),
      new Color(67, 41, 7), new Color(67, 41, 7), 
      new Color(67, 41, 7), new Color(67, 41, 7), 
      new Color(67, 41, 7), new Color(67, 41, 7), 
      new Color(255, 255, 255), new Color(202, 170, 128),
    }; 
  protected static Color[] pineSchemeDataColors = { 
      new Color(212, 142, 78), new Color(143, 177, 157),
      new Color(198, 201, 127), new Color(191, 209, 212), 
      new Color(235, 238, 157), new Color(202, 170, 128), 
      new Color(201, 127, 155), new Color(217, 97, 103), 
      new Color(143, 147, 177), new Color(238, 201, 157), 
      new Color(214, 180, 201), new Color(212, 209, 78), 
    };  
  protected static Color[] springScheme = { 
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(128, 128, 128),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(255, 255, 255), new Color(153, 204, 255),
    };  
  protected static Color[] springSchemeDataColors = {
      new Color(204, 204, 255), new Color(153, 255, 204), 
      new Color(255, 204, 153), new Color(153, 204, 255), 
      new Color(255, 204, 255), new Color(153, 204, 204), 
      new Color(255, 255, 204), new Color(204, 255, 255), 
      new Color(255, 204, 204), new Color(204, 255, 204), 
      new Color(204, 204, 204), new Color(204, 204, 102), 
    };  
  protected static Color[] terraScheme = {
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(255, 255, 255),
      new Color(255, 255, 255), new Color(128, 128, 128),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(255, 255, 255), new Color(184, 127, 50),
    }; 
  protected static Color[] terraSchemeDataColors = {
      new Color(97, 115, 169), new Color(141, 166, 66),
      new Color(152, 52, 28), new Color(253, 200, 97),
      new Color(138, 164, 201), new Color(111, 117, 0),
      new Color(184, 127, 50), new Color(214, 198, 110),
      new Color(94, 82, 139), new Color(103, 153, 32),
      new Color(200, 87, 60), new Color(127, 89, 52),
    };  
  protected static Color[] wheatScheme = {
      new Color(153, 153, 102),new Color(255, 255, 255),
      new Color(153, 153, 102), new Color(255, 255, 255),
      new Color(255, 255, 255),  new Color(128, 128, 128),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(255, 255, 255), new Color(204, 204, 153),
    }; 
  protected static Color[] wheatSchemeDataColors = {
      new Color(204, 153, 51), new Color(255, 255, 153),
      new Color(204, 204, 153), new Color(153, 153, 102),
      new Color(255, 255, 204), new Color(204, 204, 102),
      new Color(102, 153, 102), new Color(153, 204, 204),
      new Color(102, 153, 153), new Color(204, 255, 204),
      new Color(153, 153, 51), new Color(204, 153, 102),
    };  
  protected static Color[] woodlandScheme = { 
      new Color(213, 221, 194), new Color(213, 221, 194),
      new Color(213, 221, 194), new Color(213, 221, 194),
      new Color(193, 203, 240), new Color(52, 70, 76),
      new Color(0, 0, 0), new Color(0, 0, 0),
      new Color(0, 0, 0), new Color(0, 0, 0), 
      new Color(0, 0, 0), new Color(64, 129, 166), 
      new Color(0, 0, 0), new Color(64, 129, 166), 
      new Color(255, 255, 255), new Color(152, 173, 101),
    }; 
  protected static Color[] woodlandSchemeDataColors = {
      new Color(227, 198, 95), new Color(137, 86, 35),
      new Color(152, 173, 101), new Color(136, 158, 171), 
      new Color(219, 193, 160), new Color(252, 240, 224), 
      new Color(179, 172, 157), new Color(239, 226, 154), 
      new Color(81, 84, 105), new Color(199, 152, 91), 
      new Color(84, 64, 65), new Color(171, 198, 211), 
    };  



  // static only class
  public ColorSpec()
  { 
    return;
  }


/**
 * Returns true when the name is found in the primary table or, failing that, the secondary table;
 * it returns false before any table is loaded, and never tries to parse the name as hex.
 */
public static boolean IsNamedColor( String name )
 { 
      int j;

     // No primary table means nothing is loaded, so the secondary table is not checked either.
     if( colorNames == null )
        return false;

     // sorted list of names, binary search
     j = Lookup.binarylookup( name, colorNames, -1, true ) ;
     // A negative index from the binary lookup means the name is absent.
     if( j >= 0 )
       return true;

     if( colorNames2 == null )
        return false;
     else
     {
        j = Lookup.binarylookup( name, colorNames2, -1, true ) ;
        if( j >= 0 )
          return true;

        return false;
     }
  }

 /**
  * Reverse lookup: scans each table row by row for an exact red, green and blue match, ignoring
  * alpha, and returns the name of the first matching row, so a duplicated value always yields the
  * earlier name.
  */
 protected static String FindColorNameFromValue( Color value )
 {
       int r, g, b;
       int i;
        
        // Returns null before any table is loaded, which makes GetColorStrg fall back to hex text.
        if( colors == null || colorNames == null )
           return null;
        if( value == null )
           return null;
       r = value.getRed();
       g = value.getGreen();
       b = value.getBlue();
       i = 0;
       // Linear scan, because the rows are ordered by name rather than by value; on a match the
       // break leaves i at that row, otherwise i ends at colors.length.
       while( i < colors.length )
       {
        if( colors[i][0] == r )
        {
           if( colors[i][1] == g )
           {
              if( colors[i][2] == b )
                break;
           }
        }
        i++;
       }
       // LoadColorTable keeps both arrays the same length, so this test is true only when the loop
       // stopped on a match.
       if( i < colorNames.length )
         return colorNames[i];

      // not in this list, try next
      if( colors2 == null || colorNames2 == null )
         return null;

   // Same scan over the secondary table, which LoadColorTable also keeps equal in length to its
   // names.
   i = 0;
       while( i < colors2.length )
       {
        if( colors2[i][0] == r )
        {
           if( colors2[i][1] == g )
           {
              if( colors2[i][2] == b )
                break;
           }
        }
        i++;
       }
       if( i < colorNames2.length )
         return colorNames2[i];
       else
         return null;
 }


 /**
  * Returns the color as a packed 0xRRGGBB int, from a table name or else from hex text; a null
  * string gives 0, the same as black, and text that is neither a loaded name nor valid hex throws
  * NumberFormatException to the caller.
  */
 protected static int ParseColorStrg( String clrStrg ) 
   throws NumberFormatException
 { 
   int i = 0;
   String colorCopy = null;
   String parseStrg = null;
   String prefix = null;

      if( clrStrg == null )
        return 0;

      colorCopy = clrStrg.trim();

     // Both tables are searched with the trimmed text, so surrounding spaces do not prevent a name
     // match; e.g. a row (255, 128, 0) packs to (255<<16)+(128<<8)+0 = 16744448.
     if( colorNames != null && colors != null )
     {
      // sorted list of names, binary search
      i = Lookup.binarylookup( colorCopy, colorNames, -1, true ) ;
      if( i >= 0 )
       return (colors[i][0] << 16) + (colors[i][1] << 8) + colors[i][2];
     }

      // named colors list 2...?
     if( colorNames2 != null && colors2 != null )
     {
      // Reached only when the primary table is absent or lacks the name.
      i = Lookup.binarylookup( colorCopy, colorNames2, -1, true ) ;
      if( i >= 0 )
         return (colors2[i][0] << 16) + (colors2[i][1] << 8) + colors2[i][2];
     }

     // hexadecimal value
      // any of: 0xDDDDDD or CXDDDDDD or DDDDDD or #DDDDDD
      //          (hex chars)
      prefix = MySubString.substring( colorCopy, 0, 1);
      // Strips a two-character "0x"/"cx" prefix (any case) or a leading "#", so "#FF8000" and
      // "0xFF8000" both leave "FF8000" for parsing; text with no prefix is parsed as it stands.
      if( prefix != null && ( prefix.equalsIgnoreCase( "0X" ) || prefix.equalsIgnoreCase( "CX" ) ) )
       parseStrg = MySubString.substring( colorCopy, 2, -1);
      else if( colorCopy.startsWith( "#" ) )
       parseStrg = MySubString.substring( colorCopy, 1, -1);
      else // just go
       parseStrg = colorCopy;
      // Radix 16 without a sign or prefix, so "FF8000" gives 16744448; text that is empty or has
      // any non-hex character throws here.
      i = Integer.parseInt( parseStrg, 16 );
      return i;
 }


 /**
  * Loads only a primary table; because the secondary fields are not touched, a secondary table
  * from an earlier call stays active.
  */
 public static boolean LoadColorTable( String tableName )
 {

    return LoadColorTable(tableName, null);
 }

 /**
  * Takes fully qualified class names, each of which must name a class with a no-argument
  * constructor that implements IColorList. Returns true only if each requested table loaded with
  * matching array lengths. A failure while loading the secondary table still returns false but
  * leaves the new primary table in place.
  */
 public static boolean LoadColorTable( String tableName, String altTableName )
 {
    Class cls = null;
    Object obj = null;

   if( tableName == null )
    return false;

   // load the table class by name via reflection and query an instance
   try
   { 
     // A missing class returns false before any static field is changed, so tables from an earlier
     // call remain in use.
     cls = Class.forName(tableName);
   }
   catch(ClassNotFoundException e)
   {
     // table not found
      return false;
   }

   try
   {
    // Any failure to construct, such as no accessible no-argument constructor, is reported as
    // false.
    obj = cls.newInstance();
   }
   catch(Exception e)
   {
    // exception !
    return false;
   }

   if( obj == null || !(obj instanceof IColorList) )
    return false;  

   // else inquire the object
   colors = ((IColorList)obj).GetColorValues();
   colorNames = ((IColorList)obj).GetColorNames();
   selectColorNames = ((IColorList)obj).GetSelectColorNames();
   // Values and names must pair up one to one, because the name lookups use the name's index to
   // read the value row.
   if( colors != null && colorNames != null &&
       colors.length == colorNames.length )
       ;
   else
   { 
        // A mismatched table clears all three primary fields, so later lookups act as if no table
        // had been loaded.
        colors = null;
        colorNames = null;
    selectColorNames = null;
        return false;
   }

   // try and load a secondary table too...
  if( altTableName == null )
           return true;

 // Secondary table: loaded the same way, but only its values and names are read; a missing or
 // unconstructible class returns false and leaves colors2 and colorNames2 as they were before this
 // call.
 cls = null;
 obj = null;
   try
   { 
     cls = Class.forName(altTableName);
   }
   catch(ClassNotFoundException e)
   {
     // table not found
      return false;
   }

   try
   {
    obj = cls.newInstance();
   }
   catch(Exception e)
   {
    // exception !
    return false;
   }

   if( obj == null || !(obj instanceof IColorList) )
    return false;  

  // else inquire the object
   colors2 = ((IColorList)obj).GetColorValues();
   colorNames2 = ((IColorList)obj).GetColorNames();
   // A mismatched secondary table is cleared on its own; the primary table just loaded stays
   // active.
   if( colors2 != null && colorNames2 != null &&
       colors2.length == colorNames2.length )
    return true;
   else
   {
     colors2 = null;
     colorNames2 = null;
     return false;
   }
}




 // does a name or hex value, returns black if the spec cannot be parsed

 public static Color GetColorFromStrg( String colorSpec )
 {
   // Same search order as ParseColorStrg (primary names, secondary names, then hex), but never
   // throws: null input and unparsable text both give black.
   int i = 0;
   String colorCopy = null;
   String parseStrg = null;
   String prefix = null;
   Color defaultColor = Color.black;
   Color newColor = null;

      // A new black Color is built for null input, while the parse-failure path below returns the
      // Color.black constant itself.
      if( colorSpec == null )
        return( new Color( defaultColor.getRed(), defaultColor.getGreen(), defaultColor.getBlue() ) );

      colorCopy = colorSpec.trim();
      if( colorCopy == null )
        return( new Color( defaultColor.getRed(), defaultColor.getGreen(), defaultColor.getBlue() ) );

    // Table values become a Color with full opacity, e.g. a row (255, 128, 0) gives Color(255,
    // 128, 0).
    if( colorNames != null && colors != null )
    {
      // sorted list of names, binary search
      i = Lookup.binarylookup( colorCopy, colorNames, -1, true ) ;
      if( i >= 0 )
       return new Color( colors[i][0], colors[i][1], colors[i][2] );
    }

      // named colors list 2...?
    if( colorNames2 != null && colors2 != null )
    {
      i = Lookup.binarylookup( colorCopy, colorNames2, -1, true ) ;
      if( i >= 0 )
         return new Color( colors2[i][0], colors2[i][1], colors2[i][2] );
    }

     // hexadecimal value
      // any of: 0xDDDDDD or CXDDDDDD or DDDDDD or #DDDDDD
      //          (hex chars)
      prefix = MySubString.substring( colorCopy, 0, 1);
      if( prefix != null && ( prefix.equalsIgnoreCase( "0X" ) || prefix.equalsIgnoreCase( "CX" ) ) )
       parseStrg = MySubString.substring( colorCopy, 2, -1);
      else if( colorCopy.startsWith( "#" ) )
       parseStrg = MySubString.substring( colorCopy, 1, -1);
      else // just go
       parseStrg = colorCopy;

    // Color(int) takes the low 24 bits as red, green and blue and sets alpha to 255, so "#FF8000"
    // gives Color(255, 128, 0) and any bits above 0xFFFFFF are dropped.
    try
    {
    i = Integer.parseInt( parseStrg, 16 );
      newColor = new Color( i );
    }
    catch( NumberFormatException e ) 
      { 
        // could not match a color...
        newColor = defaultColor;
     }


     // Either a table color, a parsed hex color, or black when parsing failed.
     return newColor;
 }
  


// just convert color to int
public static int GetColorValue( Color c )
{
// Packs red, green and blue as 0xRRGGBB and drops alpha; null gives 0. Example: (18, 52, 86) gives
// (18<<16)+(52<<8)+86 = 1193046, which is 0x123456.
int rgbValue;
int r, g, b;

   rgbValue = 0;
   r = 0;
   g = 0;
   b = 0;
   if( c != null )
   { 
     r = c.getRed();
     b = c.getBlue();
     g = c.getGreen();
     rgbValue = (r << 16) + (g << 8) + b;
   }
   return rgbValue;
}

// from color object, return name or hex numeric string
public static String GetColorStrg( Color c, boolean searchNameList )
{
    String result = null;

     // The name search runs only when asked for and a table is loaded; with no match the result
     // stays null.
     if( searchNameList )   
        result = FindColorNameFromValue( c );
     // Hex text is lowercase with no prefix or leading zeros, so Color(0, 0, 255) gives "ff", and
     // both black and a null color give "0".
     if( result == null )
         result =  Integer.toHexString( GetColorValue( c) );

     return( result );
}


 /**
  * Returns the loaded primary name array itself, or null before a successful LoadColorTable.
  */
 public static String []GetNamedColors()
 {
    return colorNames;
 }
 
 /**
  * True when the color's red, green and blue (alpha ignored) equal those of any name in
  * selectColorNames; false for a null color or when no select list is loaded.
  */
 public static boolean IsSelectNamedColor( Color c )
 {
     Color sc = null;
     boolean match = false;
     int i;
     int count;

    if( c == null || selectColorNames == null )
        return false;

    count = selectColorNames.length;
    
    for( i = 0; i < count; i++ )
    {
        // Each name goes through the same lookup as GetColorFromStrg, so an entry that is neither
        // a loaded name nor valid hex resolves to black, and a black input matches it.
        sc = GetColorFromStrg( selectColorNames[i] );
        if( sc == null )
            continue;
        
        match = c.getRed() == sc.getRed() &&
                c.getGreen() == sc.getGreen() &&
                c.getBlue() == sc.getBlue();
        if( match )
            return true;
    } 

  return false;
 }

 /**
  * Returns the loaded select-name array itself, or null if none was loaded.
  */
 public static String[] GetSelectNamedColors()
 {
    return selectColorNames;
 }
 
/**
 * Returns the shared array itself, so changing its entries changes what every later caller sees.
 */
public static  String[] GetSchemeNames()
{
    return schemeNames;
} 

/**
 * Matches the name case-insensitively and returns the scheme's series array when dataColors is
 * true, else its element array; unknown names give null. The static array itself is returned, so
 * writing into it changes that scheme for every later caller.
 */
protected static Color[] GetSchemeByName(String schemeName, boolean dataColors) {

    Color[] scheme = null;
    
    if( schemeName == null )
        return null;
    
    // The tests run in order and each name matches only one branch, so the order does not change
    // the result.
    if( schemeName.equalsIgnoreCase( "Autumn" ))
         scheme = dataColors ?  autumnSchemeDataColors : autumnScheme;
    else if( schemeName.equalsIgnoreCase( "Bright" ))
         scheme = dataColors ?  brightSchemeDataColors : brightScheme;  
    else if( schemeName.equalsIgnoreCase( "Carnival" ) ||
        schemeName.equalsIgnoreCase( "Carnival (websafe)" ) )
         scheme = dataColors ?  carnivalSchemeDataColors : carnivalScheme;
    else if( schemeName.equalsIgnoreCase( "Commerce" ))
         scheme = dataColors ?  commerceSchemeDataColors : commerceScheme;
    else if( schemeName.equalsIgnoreCase( "Expression" ))
         scheme = dataColors ?  expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Grayscale" ))
         scheme = dataColors ?  grayscaleSchemeDataColors : grayscaleScheme;
    else if( schemeName.equalsIgnoreCase( "Industry" ))
         scheme = dataColors ?  industrySchemeDataColors : industryScheme;
    else if( schemeName.equalsIgnoreCase( "Magellan" ))
         scheme = dataColors ?  magellanSchemeDataColors : magellanScheme;
    else if( schemeName.equalsIgnoreCase( "Neon" ))
         scheme = dataColors ?  neonSchemeDataColors : neonScheme;
    else if( schemeName.equalsIgnoreCase( "Ocean" ))
         scheme = dataColors ?  oceanSchemeDataColors : oceanScheme;
    else if( schemeName.equalsIgnoreCase( "Pastel" ))
         scheme = dataColors ?  pastelSchemeDataColors : pastelScheme;
    else if( schemeName.equalsIgnoreCase( "Picnic" ))
         scheme = dataColors ?  picnicSchemeDataColors : picnicScheme;
    else if( schemeName.equalsIgnoreCase( "Pine" ))
         scheme = dataColors ?  pineSchemeDataColors : pineScheme;
    else if( schemeName.equalsIgnoreCase( "Spring" ) ||
        schemeName.equalsIgnoreCase( "Spring (websafe)" ) )
         scheme = dataColors ?  springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Terra" ))
         scheme = dataColors ?  terraSchemeDataColors : terraScheme;
    else if( schemeName.equalsIgnoreCase( "Wheat" ) || schemeName.equalsIgnoreCase( "Wheat (websafe)" ))
         scheme = dataColors ?  wheatSchemeDataColors : wheatScheme;
    else if( schemeName.equalsIgnoreCase( "Woodland" ))
         scheme = dataColors ?  woodlandSchemeDataColors : woodlandScheme;
    
    return scheme;
}  



/**
 * Picks the alternate scheme for a name: each recognized name maps to either the Spring or the
 * Expression arrays, with Spring mapping to Expression and Expression to Spring. Unknown names
 * give null; as with GetSchemeByName, the shared static array is returned.
 */
protected static Color[] GetAltSchemeByName(String schemeName, boolean dataColors) {

    Color[] scheme = null;
    
    if( schemeName == null )
        return null;
    
    if( schemeName.equalsIgnoreCase( "Autumn" ))
         scheme = dataColors ? springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Bright" ))
         scheme = dataColors ?  springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Carnival" ) ||
        schemeName.equalsIgnoreCase( "Carnival (websafe)" ) )
         scheme = dataColors ? springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Commerce" ))
         scheme = dataColors ?  springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Expression" ))
         scheme = dataColors ?  springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Grayscale" ))
         scheme = dataColors ?  expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Industry" ))
         scheme = dataColors ?  springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Magellan" ))
         scheme = dataColors ? expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Neon" ))
         scheme = dataColors ? expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Ocean" ))
         scheme = dataColors ?  expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Pastel" ))
         scheme = dataColors ? expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Picnic" ))
         scheme = dataColors ?  springSchemeDataColors : springScheme;
    else if( schemeName.equalsIgnoreCase( "Pine" ))
         scheme = dataColors ?  expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Spring" ) ||
        schemeName.equalsIgnoreCase( "Spring (websafe)" ) )
         scheme = dataColors ? expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Terra" ))
         scheme = dataColors ? expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Wheat" ) || schemeName.equalsIgnoreCase( "Wheat (websafe)" ))
         scheme = dataColors ?  expressionSchemeDataColors : expressionScheme;
    else if( schemeName.equalsIgnoreCase( "Woodland" ))
         scheme = dataColors ? expressionSchemeDataColors : expressionScheme;
    
    return scheme;
} 
 
/**
 * Returns the scheme's series colors, e.g. "pastel" gives pastelSchemeDataColors, or null for an
 * unknown name.
 */
public static Color[] GetColorScheme(String schemeName)
{
    return GetSchemeByName(schemeName, true);
}

/**
 * Returns the alternate series colors, e.g. "Autumn" gives springSchemeDataColors and "Spring"
 * gives expressionSchemeDataColors.
 */
public static Color[] GetAltColorScheme(String schemeName)
{
    return GetAltSchemeByName(schemeName, true);
}

/**
 * Reads one entry of the scheme's element array; e.g. "ocean" gives oceanScheme[0] = (223, 236,
 * 225). Unknown names give null, and the accessors below follow the same pattern with their own
 * index.
 */
public static Color GetColorSchemeBackColor(String schemeName) {
    
 Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    
    return scheme[BACK_COLOR];
}
            
public static  Color GetColorSchemeWallColor(String schemeName) {
        
     Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
     return scheme[WALL_COLOR];
}
            
public static  Color GetColorSchemeFloorColor(String schemeName) {
            
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[FLOOR_COLOR];
}
            
public static  Color GetColorSchemeLegendColor(String schemeName) {
            
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[LEGEND_COLOR];
}
            
public static  Color GetColorSchemeTextBorderColor(String schemeName) {
            
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[TEXT_BORDER_COLOR];
}
            
/**
 * E.g. "Bright" gives brightScheme[5] = (20, 42, 82).
 */
public static  Color GetColorSchemeShadowColor(String schemeName) {
            
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[SHADOW_COLOR];
}
            
public static  Color GetColorSchemeSelectionColor(String schemeName) {
            
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[SELECTION_COLOR];
}
            
public static  Color GetColorSchemeAxisLineColor(String schemeName) {

    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[AXIS_LINE_COLOR];
}
        
public static Color GetColorSchemeGridLineColor(String schemeName) {

    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[GRID_LINE_COLOR];
}

public static Color GetColorSchemeOutlineColor(String schemeName) {

    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[OUTLINE_COLOR];
}

public static Color GetColorSchemeBorderLineColor(String schemeName) {

    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[BORDER_LINE_COLOR];
}

public static Color GetColorSchemeTextValueColor(String schemeName) {

    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[TEXT_VALUE_COLOR];
}

/**
 * The label and value indexes are distinct, and they differ in Bright and Woodland, where labels
 * use a blue and values black.
 */
public static Color GetColorSchemeTextLabelColor(String schemeName) {
    
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[TEXT_LABEL_COLOR];
}

 public static Color GetColorSchemeTitleColor(String schemeName) {

    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[TITLE_COLOR];
}

 public static  Color GetColorSchemeBeginGradientColor(String schemeName) {
    
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[BEGIN_GRADIENT_COLOR];
}

 /**
  * E.g. "Autumn" gives autumnScheme[15] = (102, 128, 153).
  */
 public static Color GetColorSchemeEndGradientColor(String schemeName) {
    
    Color[] scheme = null;

    scheme = GetSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[END_GRADIENT_COLOR];
}

 /**
  * Reads the alternate element array, so "Autumn" gives springScheme[14], which is white.
  */
 public static Color GetColorSchemeAltBeginGradientColor(String schemeName) {
    
    Color[] scheme = null;

    scheme = GetAltSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[BEGIN_GRADIENT_COLOR];
}

 /**
  * E.g. "Grayscale" maps to expressionScheme and gives entry 15 = (100, 151, 235).
  */
 public static Color GetColorSchemeAltEndGradientColor(String schemeName) {
    
    Color[] scheme = null;

    scheme = GetAltSchemeByName(schemeName, false);
    if( scheme == null )
        return null;
    return scheme[END_GRADIENT_COLOR];
}


 /**
  * Tests whether a color equals a textual spec. A null color matches only a null name or "None"
  * (any case). A non-null color is compared byte by byte on red, green and blue, ignoring alpha.
  */
 public static boolean ColorMatchesString(Color c, String name) {

    int r, g, b;
    int rgb;

    if( c == null )
    {  if(name == null || name.equalsIgnoreCase("None"))
            return true;
    }
    else
    {
        // A non-null color never matches a missing name, and "None" is not special here: it goes
        // to ParseColorStrg like any other text.
        if( name == null )
            return false;
        r = c.getRed();
        g = c.getGreen();
        b = c.getBlue();
        try
        {
            // Unknown names and bad hex count as no match instead of passing the exception on.
            rgb = ColorSpec.ParseColorStrg(name);
        } catch (NumberFormatException e) {
            return false;
        }
        // Compares from the low byte up: for name "#102030" and color (16, 32, 48), 0x102030 &
        // 0xff = 48 matches blue; shifting by 8 leaves 0x1020, whose low byte 32 matches green;
        // shifting again leaves 0x10 = 16, which matches red.
        if( (rgb & 0xff) != b )
            return false;
        rgb >>= 8;
        if( (rgb & 0xff) != g )
            return false;
        rgb >>= 8;
        if( (rgb & 0xff) != r )
            return false;
        else
            return true;
        
    }
    // Reached only when the color is null and the name is neither null nor "None".
    return false;
 }
}
