package com.ralnoro.framework.commons.util;

import java.util.Locale;

/**
 * Stand-in for the maker's framework locale utility (not available).
 */
public final class LocaleUtil {

  private LocaleUtil() {
  }

  /**
   * The locale written as language[_COUNTRY[_variant]] (a '-' may stand for '_'), or null when
   * the text is empty or its language is not two or three letters.
   */
  public static Locale getLocaleFromString(String s) {
    if (s == null || s.trim().length() == 0) {
      return null;
    }
    String[] parts = s.trim().replace('-', '_').split("_", 3);
    if (!parts[0].matches("[A-Za-z]{2,3}")) {
      return null;
    }
    if (parts.length == 1) {
      return new Locale(parts[0].toLowerCase());
    }
    if (parts.length == 2) {
      return new Locale(parts[0].toLowerCase(), parts[1].toUpperCase());
    }
    return new Locale(parts[0].toLowerCase(), parts[1].toUpperCase(), parts[2]);
  }
}
