/*
 * Formats cell values in one of two ways: through a built-in SASFormat looked up by name, or
 * through a named script function reached via the applet's script object. The constructor decides
 * which way applies and records the choice in isUserFormat, name, object and objClass, which
 * GetFormattedValue reads on every call. A script function is probed once, at construction, with a
 * sample value; a reply of null or "undefined" rejects it. Non-String value classes with neither
 * kind of format fall back to the BEST format, while String values get no format at all.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.text.SASFormat;

import java.applet.Applet;
import java.util.Locale;

public class FormatObject implements ISASFormatInterface {

  /**
   * True only when name holds a script function name produced by GetUserFormatName;
   * GetFormattedValue then ignores object.
   */
  protected boolean isUserFormat;
  protected Applet applet;
  protected String name;
  /**
   * Built-in format. It is null when a script function is used, or when a String column has no
   * matching format.
   */
  protected SASFormat object;
  /**
   * Left null when a built-in format is found by name; otherwise String or Double, which picks the
   * argument sent for missing values in GetFormattedValue.
   */
  protected Class objClass;
  /**
   * Set only when the applet implements ISASScriptableApplet; while it is null every script call
   * returns null, so no user format can be chosen.
   */
  protected JavaScriptObject javaObj;
  protected Locale locale;

  public FormatObject(Locale paramLocale, Applet paramApplet) {
    // Passes no format name and the Double class, so construction always ends in the BEST fallback
    // branch.
    this(paramLocale, paramApplet, (String) null, doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass);
  }

  public FormatObject(Locale paramLocale, Applet paramApplet, String formatName, Class valueClass) {
    isUserFormat = false;
    applet = null;
    name = null;
    object = null;
    objClass = null;
    javaObj = null;
    locale = null;
    String format = formatName;
    locale = paramLocale;
    if (paramApplet instanceof ISASScriptableApplet) {
      applet = paramApplet;
      javaObj = ((ISASScriptableApplet) paramApplet).GetScriptObject();
    }
    // The built-in lookup runs first, so a format found here wins over any script function whose
    // base name matches.
    if (format != null) {
      if (locale != null) {
        object = SASFormat.getInstance(format, locale);
      }
      else {
        object = SASFormat.getInstance(format);
      }
    }
    if (object != null) {
      name = new String(format);
      isUserFormat = false;
    }
    else if (valueClass == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
      objClass = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
      String testResult = null;
      String userFormat = null;
      if (format != null) {
        // Only a name with at least one character other than digits and '.' reaches the probe; the
        // text returned for "XX" is discarded and only shows whether the function answers.
        userFormat = GetUserFormatName(format);
        if (userFormat != null) {
          testResult = CallExternalFormatFunction(userFormat, new String("XX"));
        }
      }
      // Any String reply other than "undefined" accepts the function; null covers a missing script
      // object, a thrown exception and a non-String reply.
      if (testResult != null && !testResult.equals("undefined")) {
        isUserFormat = true;
        name = new String(userFormat);
      }
      else {
        isUserFormat = false;
        // Neither kind of format applies and object stays null, so GetFormattedValue returns
        // String values unchanged and non-String values as empty text.
        name = null;
      }
    }
    else {
      objClass = doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass;
      String testResult = null;
      String userFormat = null;
      if (format != null) {
        userFormat = GetUserFormatName(format);
        if (userFormat != null) {
          // Numeric columns are probed with 0.0 instead of a string.
          testResult = CallExternalFormatFunction(userFormat, new Double(0.0D));
        }
      }
      if (testResult != null && !testResult.equals("undefined")) {
        name = new String(userFormat);
        isUserFormat = true;
      }
      else {
        // No usable script function, so fall back to the BEST built-in format, using the locale
        // when one was given.
        if (locale != null) {
          object = SASFormat.getInstance("BEST", locale);
        }
        else {
          object = SASFormat.getInstance("BEST");
        }
        name = new String("BEST");
        isUserFormat = false;
      }
    }
  }

  /**
   * Calls the script function with two arguments, the value and the applet. Returns null when
   * there is no script object or function name, when the call throws, or when the reply is not a
   * String; a null reply also comes back as null.
   */
  protected String CallExternalFormatFunction(String function, Object value) {
    Object result = null;
    Object args[] = new Object[2];
    args[0] = value;
    args[1] = applet;
    if (javaObj != null && function != null) {
      try {
        result = javaObj.CallJavaScriptFunction(function, args);
      }
      catch (Exception ex) {
        return null;
      }
      if (result != null && result.getClass() != (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
        return null;
      }
      else {
        return (String) result;
      }
    }
    else {
      return null;
    }
  }

  /**
   * Returns a new copy of name, or null when construction settled on no format.
   */
  public String GetFormatName() {
    if (name == null) {
      return null;
    }
    else {
      return new String(name);
    }
  }

  /**
   * Order of checks: a null value gives ""; a user format sends the value to the script function;
   * otherwise String values and then all other values go through object.
   */
  public String GetFormattedValue(Object value) {
    if (value == null) {
      return new String("");
    }
    if (isUserFormat) {
      Object argument;
      // Missing values are replaced before the script call: " " for String columns and NaN for
      // numeric ones.
      if (value instanceof MissingValues) {
        if (objClass == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
          argument = new String(" ");
        }
        else {
          argument = new Double(Double.NaN);
        }
      } else {
        argument = value;
      }
      String formatted = CallExternalFormatFunction(name, argument);
      // A failed script call yields "" rather than null.
      if (formatted == null) {
        return new String("");
      }
      else {
        return new String(formatted);
      }
    }
    // Exact class test; a String value passes through object only when object is a character
    // format, and is returned unchanged otherwise.
    if (value.getClass() == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
      if (value instanceof MissingValues) {
        return new String(" ");
      }
      if (object != null && object.isCharacterFormat()) {
        return new String(object.format((String) value));
      }
      else {
        return new String((String) value);
      }
    }
    if (object != null) {
      // Missing non-String values render as ".".
      if (value instanceof MissingValues) {
        return new String(".");
      }
      else {
        return new String(object.format(value));
      }
    }
    else {
      return new String("");
    }
  }

  /**
   * May return null, e.g. for a user format or for a String column with no format.
   */
  public Object GetSASFormatObject() {
    return object;

  }

  // Strips a leading '$' and the trailing width/decimal part (digits and '.') from a format name.
  protected String GetUserFormatName(String format) {
    // For "BEST12.2" the loop starts at index 7, steps back over '2', '.', '2' and '1', and stops
    // at index 3 on 'T', so end marks the last character of the base name.
    boolean scanning = true;
    String trimmed = format.trim();
    if (trimmed != null && trimmed.length() > 0) {
      int end = trimmed.length() - 1;
      while (scanning && end >= 0) {
        switch (trimmed.charAt(end)) {
          case '.':
          case '0':
          case '1':
          case '2':
          case '3':
          case '4':
          case '5':
          case '6':
          case '7':
          case '8':
          case '9':
            break;

          default:
            scanning = false;
            break;
        }
        if (scanning) {
          end--;
        }
      }

      // A name of only digits and dots, such as "12.", leaves end at -1 and gives no name.
      if (end < 0) {
        return null;
      }
      int start = 0;
      if (trimmed.charAt(0) == '$') {
        start = 1;
      }
      return MySubString.substring(trimmed, start, end);
    }
    else {
      return null;
    }
  }

  /**
   * Class objects are cached lazily on first use by the ternaries above; classForName turns a
   * ClassNotFoundException into NoClassDefFoundError.
   */
  static Class stringClass;
  static Class doubleClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
