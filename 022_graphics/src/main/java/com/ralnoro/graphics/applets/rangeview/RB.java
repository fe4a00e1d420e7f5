/*
 * Gives static access to strings in the "Resources" bundle through one shared instance made when
 * the class loads. Each static method forwards to an RBBase method, and the two-key forms join
 * their keys before the lookup.
 */
package com.ralnoro.graphics.applets.rangeview;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Defines global application resource methods/features.
 * @see java.util.ResourceBundle
 * @see java.util.Locale
 */
public final class RB extends RBBase
{
  private static RB rb = new RB();

  /**
   * Creates a resource bundle object for the "Resources" bundle.
   */
  public RB()
  {
    super("Resources");
  }

  /**
   * Keys are joined with no separator, so classKey "Panel" and subKey "Title" look up
   * "PanelTitle".
   */
  public static String getStringResource(String classKey, String subKey)
  {
    return rb._getStringResource(classKey + subKey);
  }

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
