package com.ralnoro.graphics.util.componentsui.lineplot;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  /**
   * One shared instance created at class load; every static lookup below goes through it.
   */
  private static RB rb = new RB();

  public RB()
  {
    super("Resources");
  }

  public static String getStringResource(String classKey, String key)
  {
      // The two parts are joined with no separator, so "Foo." and "Bar.txt" look up "Foo.Bar.txt".
      return rb._getStringResource(classKey + key);
  }

  public static String getStringResource(String classKey, String key, Locale locale)
  {
      return rb._getStringResource(classKey + key, locale);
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
