package com.ralnoro.graphics.applets.statgraph.sgchart.data;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A resource bundle wrapper class for this component, using the
 * <tt>Resources</tt> bundle. See {@link com.ralnoro.util.RBBase RBBase} for
 * additional information about this class and how to use resource bundles
 * to share text values.
 */

public final class RB extends RBBase {

  /**
   * One shared instance bound to the "Resources" bundle serves every static lookup.
   */
  private static RB rb = new RB();

  public RB() {
    super("Resources");
  }

  /**
   * The key is the two parts joined as they are. Example: "DataModel." and "var.fmt.txt" give
   * "DataModel.var.fmt.txt".
   */
  public static String getStringResource(String classKey, String subKey) {
    return rb._getStringResource(classKey + subKey);
  }

  public static String getStringResource(String classKey, String subKey, Locale locale) {
    return rb._getStringResource(classKey + subKey, locale);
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
