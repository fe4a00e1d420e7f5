package com.ralnoro.preferences.res;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * The messages of the preferences classes (bundle com.ralnoro.preferences.res.Resources). A
 * missing key gives the key itself.
 */
public final class RB extends RBBase {

  private static RB rb = new RB();

  public RB() {
    super("Resources");
  }

  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }
}
