/*
 * Static lookup methods for localized strings, all routed through one shared instance that is
 * created with the name "Resources" and delegates each call to the inherited lookup methods.
 */
package com.ralnoro.graphics.components.linechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

  public RB() { 
    super("Resources"); 
  }

    
  private static RB rb = new RB();

  /**
   * The extension is appended directly to the key before lookup, so key "title" with extension
   * ".txt" looks up "title.txt".
   */
  public static String getStringResource(String key, String extension) {
    return rb._getStringResource(key + extension);
  }

  public static String getStringResource(String key, String extension, Locale locale) {
    return rb._getStringResource(key + extension, locale);
  }

  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources() {
    return rb._getResources();
  }
  
}
