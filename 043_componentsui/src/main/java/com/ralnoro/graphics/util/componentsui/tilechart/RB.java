package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * TileChart resources class. Use the following paradigm to get your resources:
 *
 * <code> <BR> RB.getStringResource(RB_KEY, "Footnote.txt");
 * <BR>  String key = RB_KEY + "Footnote." + "txt")
 * </code>
 */
public final class RB extends RBBase
{
  /**
   * Single shared instance behind all the static lookups, loaded from the "Resources" bundle.
   */
  private static RB rb = new RB();

  public RB()
  {
    super("Resources");
  }

  public static String getStringResource(String key, String value)
  {
    // Prefix and suffix are simply joined, so ("PropertiesDialog.", "OK.txt") looks up
    // "PropertiesDialog.OK.txt".
    return rb._getStringResource(key + value);
  }

  public static String getStringResource(String key, String value, Locale loc)
  {
    return rb._getStringResource(key + value, loc);
  }

  public static String getStringResource(String key)
  {
      return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale loc)
  {
      return rb._getStringResource(key, loc);
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }
}
