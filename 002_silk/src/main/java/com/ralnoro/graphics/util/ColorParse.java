package com.ralnoro.graphics.util;

import com.ralnoro.graphics.silk.interfaces.ColorNameListInterface;
import com.ralnoro.text.SASFormat;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;

/** A static class to parse a color name string
*/
public class ColorParse {

  /**
   * Parallel tables: colors[i] holds the red, green and blue components, 0 to 255, for
   * colorNames[i]. Name arrays must be sorted by upper-cased value for binarylookup. The second
   * pair is searched only after the first.
   */
  protected static int[][] colors = null;
  protected static String[] colorNames = null;
  protected static int[][] colors2 = null;
  protected static String[] colorNames2 = null;
  protected static String[] selectColorNames = null;
  protected static SASFormat rrggbb = SASFormat.getInstance("HEX6.0");

  /**
   * Collapses compareTo to -1, 0 or 1 so binarylookup can switch on the result.
   */
  protected static int compareString(String a, String b) {
    int r = a.compareTo(b);
    if (r < 0) {
      return -1;
    }
    else
    if (r > 0) {
      return 1;
    }
    return 0;
  }

  /**
   * Binary search over the first length entries of list, or all of it when length is negative.
   * Returns the index on a match and -(insertion point + 1) otherwise, which is -1 for a null key
   * or an empty range. Example: key B in {A, C} ends after probing C with comp -1 and returns -2,
   * meaning insertion point 1.
   */
  protected static int binarylookup(String key, String[] list, int length, boolean ignorecase) {
    int high;
    int mid=0, ret=-1;
    int low = 0, comp = 0;
    String str=null, key2=null;

    high =  (length < 0)?list.length:length;
    if (key==null) {
        return (-1);
    }
    if (ignorecase) {
      key2=key.toUpperCase();
    }
    else {
      key2=key;
    }
    high--;
    while (low <= high) {
      mid = (low + high) / 2;
      if (ignorecase) {
        str=list[mid].toUpperCase();
      }
      else {
        str=list[mid];
      }
      comp = compareString(key2, str) ;
      switch (comp) {
        case -1 : high = mid - 1;
          break;
        case  1 : low  = mid + 1;
          break;
        case  0 : return mid;
        default : break;
      }
    }
    // comp is 1 when the key sorts after the last probe, which moves the insertion point one past
    // mid.
    if (comp != 1) {
      comp = 0;
    }
    ret = -(mid+1+comp);
    return (ret);
  }

/** Determines if colorName is an accepted color name.
* @param colorName The color name String
* @return true if colorName is an accepted color name.
* @see #loadColorTable
*/
  public static boolean isNamedColor(String colorName) {

    // The default table is loaded lazily. A failed load leaves colorNames null, so loading is
    // tried again on the next call.
    if (colorNames == null) {
      loadColorTable("com.ralnoro.graphics.silk.util.HTML32Colors");
    }

    if (colorNames != null && binarylookup(colorName, colorNames, -1, true) >= 0) {
      return true;
    }

    if (colorNames2 != null && binarylookup(colorName, colorNames2, -1, true) >= 0) {
      return true;
    }

    return false;
  }

/** Returns name of color from Color value, or null if no loaded color name matches
* @param color The color
*/
  protected static String findColorNameFromValue(Color color) {
    int i = -1;
    int r;
    int g;
    int b;

    if (color == null) {
      return null;
    }

    r = color.getRed();
    g = color.getGreen();
    b = color.getBlue();

    if (colorNames == null) {
      loadColorTable("com.ralnoro.graphics.silk.util.HTML32Colors");
    }
    if (colors != null && colorNames != null) {
      // Linear scan where the first row with equal components wins. When none match, i ends equal
      // to colors.length and the check below falls through to the second table.
      for(i=0; i < colors.length; i++) {
        if((colors[i][0] == r) && (colors[i][1] == g) && (colors[i][2] == b)) {
          break;
        }
      }
    }

    if(i < colorNames.length) {
      return colorNames[i];
    }

    if (colors2 != null && colorNames2 != null) {
      for(i=0; i < colors2.length; i++) {
        if((colors2[i][0] == r) && (colors2[i][1] == g) && (colors2[i][2] == b)) {
          break;
        }
      }
    }

    if (colorNames2 != null && i < colorNames2.length) {
      return colorNames2[i];
    }

    return null;
  }

/** Returns an RRGGBB color value from color name String
* @param cName The color name String
* @exception java.lang.NumberFormatException color name does not contain HEX coded digits.
*/
  protected static int parseColorString(String cName) throws NumberFormatException, IllegalArgumentException {
    int ndx;
    String v=null, prefix=null, cName2=null;

    if (cName == null) {
      throw new IllegalArgumentException(ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS"), "ColorParse.Invalid_Color_String.txt", "Invalid Color String"));
    }

    // trim
    if ((cName2 = cName.trim()) == null) {
      throw new IllegalArgumentException(ResourceLoader.getResourceString(ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS"), "ColorParse.Invalid_Color_String.txt", "Invalid Color String"));
    }

    // Parse off and ignore SAS color suffixes (e.g. .darker etc)
    ndx = cName2.indexOf('.');
    // Everything from the first dot on is dropped, so red.darker parses as red. Shading is read
    // separately by parseColorShading.
    if (ndx >= 0) {
      cName2 = cName2.substring(0,ndx);
    }

    if (colorNames == null) {
      loadColorTable("com.ralnoro.graphics.silk.util.HTML32Colors");
    }


    // Table names are tried before hex digits. Example: components {255, 128, 0} pack to 0xFF8000,
    // which is 16744448.
    if ((colorNames != null) && (colors != null) && ((ndx = binarylookup(cName2, colorNames, -1, true)) >=0) ) {
        return (colors[ndx][0]<<16)+(colors[ndx][1]<<8)+(colors[ndx][2]);
    }

    if ((colorNames2 != null) && (colors2 != null) && ((ndx = binarylookup(cName2, colorNames2, -1, true)) >=0) ) {
        return (colors2[ndx][0]<<16)+(colors2[ndx][1]<<8)+(colors2[ndx][2]);
    }

    // Accepts 0X, CX or # in any case before the hex digits, or bare digits. Non-hex text throws
    // NumberFormatException.
    if ((prefix = (cName2.length() >= 2 ? cName2.substring(0,2) : null)) != null && (prefix.equalsIgnoreCase("0X") || prefix.equalsIgnoreCase("CX"))) {
      v = cName2.substring(2);
    }
    else
    if (cName2.startsWith("#")) {
      v = cName2.substring(1);
    }
    else {
      v = cName2;
    }
    return Integer.parseInt(v, 16);
  }

/** Returns the shading steps from the SAS color suffixes of a color name String:
* each ".darker" counts -1, each ".brighter" counts +1.
* @param cName The color name String
*/
  protected static int parseColorShading(String cName) throws NumberFormatException {
    int i = 0;
    int shade = 0;
    String cName2=null;

    if (cName == null) {
      return 0;
    }

    cName2 = cName;
    // Each dot-separated suffix is upper-cased and counted, and unknown suffixes add nothing.
    // Example: red.darker.Darker gives -2, and red.brighter.darker gives 0.
    while ((i = cName2.indexOf('.')) >= 0) {
      cName2 = cName2.substring(i+1).toUpperCase();
      if (cName2.startsWith("DARKER")) {
        shade -= 1;
      }
      else
      if (cName2.startsWith("BRIGHTER")) {
        shade += 1;
      }
    }
    return shade;
  }

/** Loads the color table from the specified class implementing {@link com.ralnoro.graphics.silk.interfaces.ColorNameListInterface}
* @param className the class name of the class implementing {@link com.ralnoro.graphics.silk.interfaces.ColorNameListInterface}
* @return true if the color table was loaded successfully.
*/
  public static boolean loadColorTable(String className) {
    return loadColorTable(className, null);
  }

/** Loads the color table from the specified class implementing {@link com.ralnoro.graphics.silk.interfaces.ColorNameListInterface}
* @param className1 The class name of the class implementing {@link com.ralnoro.graphics.silk.interfaces.ColorNameListInterface}
* @param className2 The class name of ANOTHER color table class implementing {@link com.ralnoro.graphics.silk.interfaces.ColorNameListInterface}
* @return true if the color table was loaded successfully.
*/
  public static boolean loadColorTable(String className1, String className2) {
    Class clazz = null;
    Object obj = null;

    if (className1 == null) {
      return false;
    }
    try {
      clazz = Class.forName(className1) ;
    }
    catch(ClassNotFoundException e) {
      return false;
    }

    try {
      // The class needs an accessible no-argument constructor. Any failure to instantiate returns
      // false.
      obj = clazz.newInstance();
    }
    catch(Exception ee) {
      return false;
    }

    if((obj == null) || (!(obj instanceof ColorNameListInterface))) {
      return false;
    }

    colors = ((ColorNameListInterface)obj).getColorValues();
    colorNames = ((ColorNameListInterface)obj).getColorNames();

    // A table whose arrays differ in length is discarded entirely, so the parallel-index rule
    // holds.
    if (colors == null || colorNames == null || colors.length != colorNames.length) {
      colors = null;
      colorNames = null;
      return false;
    }

    // Without a second class name, the existing second table is left as it was.
    if (className2 == null) {
      return true;
    }

    clazz = null;
    obj = null;

    try {
      clazz = Class.forName(className2) ;
    }
    catch(ClassNotFoundException e) {
      // Failures from here on return false but keep the first table already loaded.
      return false;
    }

    try {
      obj = clazz.newInstance();
    }
    catch(Exception ee) {
      return false;
    }

    if((obj == null) || (!(obj instanceof ColorNameListInterface))) {
      return false;
    }

    colors2 = ((ColorNameListInterface)obj).getColorValues();
    colorNames2 = ((ColorNameListInterface)obj).getColorNames();

    if (colors2 == null || colorNames2 == null || colors2.length != colorNames2.length) {
      colors2 = null;
      colorNames2 = null;
      return false;
    }

    return true;
  }

/** Returns a Color from colorName
* @param colorName The color name String
*/
  public static Color getColorFromString(String colorName) {
    Color c = null;
    int ndx = -1;
    int rrggbb = -1;

    if (colorName == null) {
      return null;
    }

    try {
      rrggbb = parseColorString(colorName);
    }
    catch (NumberFormatException nfe) {
      return null;
    }
    catch (IllegalArgumentException iae) {
      return null;
    }

    // new Color(int) uses only the low 24 bits and gives an opaque color.
    if ((c = new Color(rrggbb)) != null) {
      ndx = parseColorShading(colorName);
      if (ndx != 0) {
        int d = 0;
        int i;

        // Steps i toward zero, applying darker or brighter once per suffix.
        d = (ndx < 0)?1:-1;

        for (i=ndx; i!=0; i+=d) {
          if (ndx < 0) {
            c = c.darker();
          }
          else {
            c = c.brighter();
          }
        }

      }
    }
    return c;

  }

/** Returns an integer value from and RGB Color specification.
* @param c The color.
* @see #getColorStrg
*/
  public static int getColorValue(Color c) {
    int v = 0;
    int b = 0;
    int g = 0;
    int r = 0;

    // A null color packs to 0, the same value as black.
    if (c != null) {
      r = c.getRed();
      b = c.getBlue();
      g = c.getGreen();
      v = (r<<16)+(g<<8)+b;
    }
    return v;
  }

/** Returns a name of the Color from the loaded color tables
* or a RRGGBB color String from the Color specified.
* @param c The color.
* @param findColorName true to look up a color name first.
* @see #getColorValue
*/
  public static String getColorStrg(Color c, boolean findColorName) {
    String colorName = null;

    if (findColorName) {
      colorName = findColorNameFromValue(c);
    }

    // Falls back to the hex format of the packed value when no name was requested or found.
    if (colorName == null && rrggbb != null) {
      colorName = rrggbb.format(new Integer(getColorValue(c)));
    }

    return colorName;
  }

/** Returns accepted color names.
*/
  public static String[] getNamedColors() {
    if (colorNames == null) {
      loadColorTable("com.ralnoro.graphics.silk.util.HTML32Colors");
    }
    return colorNames;
  }

/** Checks if color String is a match of Color value.
*/
  public static boolean colorMatchesString(Color color, String colorName) {
    int ndx;
    int rrggbb;
    int parts[] = new int[3];

    if (color == null) {
      // A null color matches only a null name or None, in any case.
      if (colorName == null || colorName.equalsIgnoreCase("None")) {
        return true;
      }
      return false;
    }

    if (colorName == null) {
      return false;
    }

    parts[0] = color.getRed();
    parts[1] = color.getGreen();
    parts[2] = color.getBlue();

    try {
      rrggbb = parseColorString(colorName);
    }
    catch (NumberFormatException nfe) {
      return false;
    }
    catch (IllegalArgumentException iae) {
      return false;
    }

    // Compares the blue, green and red bytes in turn. Alpha and any bits above the low 24 are not
    // compared. Suffixes such as .darker are stripped by parseColorString, so they do not affect
    // the match.
    if ((rrggbb&0x000000FF) != parts[2]) {
      return false;
    }

    rrggbb >>= 8;
    if ((rrggbb&0x000000FF) != parts[1]) {
      return false;
    }

    rrggbb >>= 8;
    if ((rrggbb&0x000000FF) != parts[0]) {
      return false;
    }

    return true;
  }
}
