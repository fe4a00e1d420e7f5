/*
 * Looks up preference texts in one resource bundle for a locale, returning null for a null key or
 * a missing entry.
 */
package com.ralnoro.preferences.res;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates the texts of the preference definitions (prompts, value descriptions, labels) from
 * the same bundle as RB, but gives null, not the key, when there is no translation, so callers
 * can tell and fall back.
 */
public final class RBLookup {

  private static final String BUNDLE = "com.ralnoro.preferences.res.Resources";

  private RBLookup() {}

  public static String GetStringResource(String key, Locale locale) {
    if (key == null)
      return null;
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE,
          locale == null ? Locale.getDefault() : locale, RBLookup.class.getClassLoader());
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return null;
    }
  }
}
