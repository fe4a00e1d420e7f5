package com.ralnoro.graphics.applets.statgraph.sgchart.data;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  /**
   * One shared instance backs every static getter, so the bundle is set up once when the class
   * loads.
   */
  private static RB rb = new RB();
  
  public RB()
  {
    super("Resources");
  }
  /** Gets the value for a key in the key-value pairs in the <code>Resources</code> bundle
   *  @param classKey class name to locate the subKey in
   *  @param subKey key to retrieve value for
   *  @return value for subKey
   */
  public static String getStringResource(String classKey, String subKey)
  {
    // The key is a plain concatenation, so classKey must carry its own separator: "DataModel." and
    // "var.fmt.txt" give "DataModel.var.fmt.txt".
    return rb._getStringResource(classKey+subKey);
  }

  /** Gets the value for a key in the key-value pairs in the <code>Resources</code> bundle
   *  @param classKey class name to locate the subKey in
   *  @param subKey key to retrieve value for
   *  @param locale to use
   *  @return value for subKey
   */
  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
    return rb._getStringResource(classKey+subKey, locale);
  }

  /** Gets the value for a fully qualified key in the key-value pairs in the <code>Resources</code> bundle
   *  @param key key to retrieve value for
   *  @return value for key
   */
  public static String getStringResource(String key)
  {
    // Use this form when the key is already complete. It does the same lookup as the two-part form
    // without joining anything.
    return rb._getStringResource(key);
  }

  /** Gets the value for a fully qualified key in the key-value pairs in the <code>Resources</code> bundle
   *  @param key key to retrieve value for
   *  @param locale to use
   *  @return value for key
   */
  public static String getStringResource(String key, Locale locale)
  {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }
}
