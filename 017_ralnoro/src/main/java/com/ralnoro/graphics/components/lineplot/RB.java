/*
 * Gives static access to string resources through one shared RB instance, created when the class
 * loads, whose RBBase is set up with the base name "Resources". Two-part lookups join the prefix
 * and the key before looking them up, so prefix "a." with key "b" reads "a.b". The Locale
 * overloads pass the locale along.
 */
package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  private static RB rb = new RB();
  
  public RB()
  {
    super("Resources");
  }

  public static String getStringResource(String namingConvention, String key)
  {
    return(rb._getStringResource(namingConvention + key));
  }

  public static String getStringResource(String namingConvention, String key,
                                         Locale locale)
  {
    return(rb._getStringResource(namingConvention + key, locale));
  }

  public static String getStringResource(String key)
  {
    return(rb._getStringResource(key));
  }

  public static String getStringResource(String key, Locale locale)
  {
    return(rb._getStringResource(key, locale));
  }

  public static ResourceBundle getResources()
  {
    return(rb._getResources());
  }
}
