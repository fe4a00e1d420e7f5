/*
 * Looks up localized strings by key and never lets a lookup fail outward. Any error while loading
 * the named bundle or reading the key falls back to the fixed default bundle, and if that also
 * fails, the key itself is returned. The two-argument form uses the JVM default locale.
 */
package com.ralnoro.analytics.modelmanager.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleHandler
{
  public static String getRBString(String key, String resourceBundleName)
  {
    return getRBString(key, resourceBundleName, Locale.getDefault());
  }
  
  public static String getRBString(String key, String resourceBundleName, Locale locale)
  {
    try {
      ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceBundleName, locale);
      // An empty language means the lookup resolved to the base bundle, which the check below
      // leaves alone.
      String rbLanguange = resourceBundle.getLocale().getLanguage();
      
      // An English request that resolved to a non-English bundle falls back to the base bundle
      if ((locale != null) && (locale.getLanguage().equals("en")) && (!rbLanguange.equals("en")) && (rbLanguange.length() != 0))
      {
        resourceBundle = ResourceBundle.getBundle(resourceBundleName, new Locale("", ""));
      }
      
      return getRBString(key, resourceBundle, locale);
    } catch (Throwable t) {
      return getStringThroughDefaultRB(key);
    }
  }
  
  public static String getRBString(String key, ResourceBundle resourceBundle, Locale locale)
  {
    try
    {
      return resourceBundle.getString(key);
    }
    catch (Throwable t) {
      return getStringThroughDefaultRB(key);
    }
  }
  
  private static String getStringThroughDefaultRB(String key) {
    String defaultResourceName = "com.ralnoro.analytics.modelmanager.Resources";
    try {
      ResourceBundle defaultRB = ResourceBundle.getBundle(defaultResourceName);
      return defaultRB.getString(key);
    } catch (Throwable t2) {}
    // Reached when the default bundle or the key is missing, so callers see the raw key text, for
    // example "status.title.txt".
    return key;
  }
}
