package com.ralnoro.svcs.validation.i18n;

import com.ralnoro.util.RBBase;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Internationalization utility class.
 * 
 */
public final class RB extends RBBase {
  /**
   * One shared instance behind every static accessor, created from the "AppResources" bundle when
   * the class initialises.
   */
  private static RB rb = new RB("AppResources");

  protected RB(final String res) {
    super(res);
  }

  /**
   * Create a key from the 'get' arguments and return the string associated with
   * the key.
   */
  public static String getStringResource(final String classKey, final String subKey) {
    // The key is plain concatenation with no separator: classKey "Foo." and subKey "title" look up
    // "Foo.title". The separator must be part of one of the arguments.
    return rb._getStringResource(classKey + subKey);
  }

  /**
   * Create a key from the 'get' arguments and return the string associated with
   * the key.
   */
  public static String getStringResource(final String classKey, final String subKey,
          final Locale locale) {
    return rb._getStringResource(classKey + subKey, locale);
  }

  /**
   * Take the key passed into the 'get' and return the string associated with
   * the key.
   */
  public static String getStringResource(final String key) {
    return rb._getStringResource(key);
  }

  /**
   * Take the key passed into the 'get' and return the string associated with
   * the key.
   */
  public static String getString(final String key) {
    // getString and get are aliases of getStringResource(key); the locale forms below mirror this.
    return rb._getStringResource(key);
  }

  /**
   * Take the key passed into the 'get' and return the string associated with
   * the key.
   */
  public static String get(final String key) {
    return rb._getStringResource(key);
  }

  /**
   * Take the key passed into the 'get' and return the string associated with
   * the key.
   */
  public static String getStringResource(final String key, final Locale locale) {
    return rb._getStringResource(key, locale);
  }

  /**
   * Take the key passed into the 'get' and return the string associated with
   * the key.
   */
  public static String getString(final String key, final Locale locale) {
    return rb._getStringResource(key, locale);
  }

  /**
   * Take the key passed into the 'get' and return the string associated with
   * the key.
   */
  public static String get(final String key, final Locale locale) {
    return rb._getStringResource(key, locale);
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Locale locale, final Object[] args) {
    // MessageFormat treats single quotes as escapes, so a resource text such as "Can't open {0}"
    // loses its apostrophe unless written with ''. Arguments beyond the highest placeholder are
    // ignored, and a placeholder with no argument stays as literal "{1}".
    return MessageFormat.format(rb._getStringResource(key, locale), args);
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Locale locale, final Object arg0) {
    // The fixed-arity overloads only wrap their arguments in an array. A null argument fills its
    // slot with null, which formats as "null".
    return formatString(key, locale, new Object[] {arg0});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Locale locale, final Object arg0,
          final Object arg1) {
    return formatString(key, locale, new Object[] {arg0, arg1});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Locale locale, final Object arg0,
          final Object arg1, final Object arg2) {
    return formatString(key, locale, new Object[] {arg0, arg1, arg2});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Locale locale, final Object arg0,
          final Object arg1, final Object arg2, final Object arg3) {
    return formatString(key, locale, new Object[] {arg0, arg1, arg2, arg3});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Locale locale, final Object arg0,
          final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
    return formatString(key, locale, new Object[] {arg0, arg1, arg2, arg3, arg4});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Object[] args) {
    // Same as the locale form, but no locale is passed, so RBBase decides which one applies.
    return MessageFormat.format(rb._getStringResource(key), args);
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Object arg0) {
    return formatString(key, new Object[] {arg0});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Object arg0, final Object arg1) {
    return formatString(key, new Object[] {arg0, arg1});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Object arg0, final Object arg1,
          final Object arg2) {
    return formatString(key, new Object[] {arg0, arg1, arg2});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Object arg0, final Object arg1,
          final Object arg2, final Object arg3) {
    return formatString(key, new Object[] {arg0, arg1, arg2, arg3});
  }

  /**
   * Take the key, replace any placeholders in key's string with 'format'
   * arguments, and return resulting string.
   */
  public static String formatString(final String key, final Object arg0, final Object arg1,
          final Object arg2, final Object arg3, final Object arg4) {
    return formatString(key, new Object[] {arg0, arg1, arg2, arg3, arg4});
  }

  /**
   * Returns resource bundle for application.
   */
  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
