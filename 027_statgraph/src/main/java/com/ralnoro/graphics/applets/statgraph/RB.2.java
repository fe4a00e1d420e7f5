package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Convenience class for getting String resources from a ResourceBundle.  Each instance corresponds to
 * one set of resources (ResourceBundle).
 *
 */
public final class RB
     extends RBBase {

  /**
   * This single shared instance serves all the static lookups, loaded from the bundle base name
   * "Resources".
   */
  private static RB rb = new RB();

  public RB() {
    super("Resources");
  }

  /**
   * Looks up a String value in the resource bundle by combining the classKey and the subKey to
   * make the actual key of the resource.
   *
   * @param classKey key prefix identifying the class
   * @param subKey key suffix for this resource
   *
   * @return the String value from the resource
   */
  public static String getStringResource(String classKey, String subKey) {
    // The key is a plain concatenation, so the prefix carries its own dot. For example,
    // "StatGraph." + "labeling.fmt.txt" gives "StatGraph.labeling.fmt.txt".
    return rb._getStringResource(classKey + subKey);
  }

  /**
   * Looks up a String value in the resource bundle by combining the classKey and the subKey to
   * make the actual key of the resource.
   *
   * @param classKey key prefix identifying the class
   * @param subKey key suffix for this resource
   * @param locale the locale to get the resources for
   *
   * @return the String value from the resource
   */
  public static String getStringResource(String classKey, String subKey, Locale locale) {
    return rb._getStringResource(classKey + subKey, locale);
  }

  /**
   * Looks up a String value in the resource bundle.
   *
   * @param key the key to lookup
   *
   * @return the String value from the resource
   */
  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  /**
   * Looks up a String value in the resource bundle.
   *
   * @param key the key to lookup
   * @param locale the locale to get the resources for
   * @return the String value from the resource
   */
  public static String getStringResource(String key, Locale locale) {
    return rb._getStringResource(key, locale);
  }

  /**
   * Returns the ResourceBundle.
   */
  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
