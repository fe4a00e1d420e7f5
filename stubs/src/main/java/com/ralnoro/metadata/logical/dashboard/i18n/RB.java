package com.ralnoro.metadata.logical.dashboard.i18n;

import com.ralnoro.util.RBBase;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for the dashboard plug-in's message bundle accessor (not available): the messages of
 * the bundle com.ralnoro.metadata.logical.dashboard.i18n.Resources (a missing key gives the key).
 */
public final class RB extends RBBase {

  private static final RB rb = new RB("Resources");

  private RB(String name) {
    super(name);
  }

  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  public static String getString(String key) {
    return rb._getStringResource(key);
  }

  public static String formatString(String key, Object... args) {
    return MessageFormat.format(rb._getStringResource(key), args);
  }

  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
