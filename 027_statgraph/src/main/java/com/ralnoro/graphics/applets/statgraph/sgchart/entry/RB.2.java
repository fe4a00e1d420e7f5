package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/*****************************************************************************
 *
 * Description: The RB class represents the local resource bundle for
 *        this package.
 *
 *****************************************************************************/

public final class RB extends RBBase {
  /**
   * One shared instance serves all static lookups.
   */
  private static RB rb = new RB();

  /**
   * Constructs a RB object for looking up resources.
   */
  public RB() {
    // Bundle base name is "Resources".
    super("Resources");
  }

  /**
   * Keys are joined directly: "Legend." and "clipping.txt" give "Legend.clipping.txt".
   */
  public static String getStringResource(String classKey,String subKey) { return rb._getStringResource(classKey+subKey); }

  public static String getStringResource(String classKey,String subKey,Locale locale) {
    return rb._getStringResource(classKey+subKey,locale);
  }

  public static String getStringResource(String key) { return rb._getStringResource(key); }

  public static String getStringResource(String key,Locale locale) {
    return rb._getStringResource(key,locale);
  }

  public static ResourceBundle getResources() { return rb._getResources(); }
}
