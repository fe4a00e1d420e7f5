/*
 * Gives the package string lookup through one shared instance built on the "Resources" bundle. The
 * two-key overloads join the keys directly, for example "ImageTransferHandler." plus "io.ex.txt",
 * so a class key must carry its own trailing dot.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource lookup for this package.
 **/

public final class RB extends RBBase
{
  /**
   * The single instance that every static method delegates to.
   */
  private static RB rb = new RB();

  public RB()
  {
    super("Resources");
  }

  /**
  * Returns the resource stored under classKey + subKey.
  */
  public static String getStringResource(String classKey, String subKey)
  {
    return rb._getStringResource(classKey + subKey);
  }

  /**
   * Same key joining as above, but resolved for the given locale.
   */
  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
    return rb._getStringResource(classKey + subKey, locale);
  }

  public static String getStringResource(String key)
  {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale)
  {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }
}
