package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Used to access language-dependent strings to be displayed
 * in Java Graph.
 */
public final class RB extends RBBase
{
	/**
	 * One shared instance serves every static getter. Keys are joined without a separator, so
	 * "VRectAxis." plus "logToLinear.txt" looks up "VRectAxis.logToLinear.txt".
	 */
	private static RB rb = new com.ralnoro.graphics.applets.statgraph.sgchart.axis.RB();

  /**
   * Constructor.
   */
  public RB()
  {
    // Base name of the resource bundle that the strings are loaded from.
    super( "Resources");
  }

  /**
   * Get the String which corresponds to the currently set language.
   *
   * @param classKey String identifying the class that generated the string.
   * @param subKey Specific resource String to be fetched.
   *
   * @return String object for the
   * language-dependent resource.
   */
  public static String getStringResource( String classKey, String subKey)
  { return( rb._getStringResource( classKey + subKey));}

  /**
   * Get the String which corresponds to the specified language.
   *
   * @param classKey String identifying the class that generated the string.
   * @param subKey String specifying the resource string to obtain.
   * @param locale Locale to use for determining the language.
   *
   * @return String object for the language-dependent resource.
   */
  public static String getStringResource( String classKey, String subKey, Locale locale)
  { return(rb._getStringResource(classKey + subKey, locale));}

  /**
   * Get the String which corresponds to the currently set language.
   *
   * @param key String specifying the language strings.
   *
   * @return String object for the
   * language-dependent resource.
   */
  public static String getStringResource( String key)
  { return( rb._getStringResource( key));}

  /**
   * Get the String which corresponds to the currently set language.
   *
   * @param key String specifying the language strings.
   * @param locale Locale to use for determining the language.
   *
   * @return String object for the
   * language-dependent resource.
   */
  public static String getStringResource( String key, Locale locale)
  { return( rb._getStringResource( key, locale));}

  /**
   * Get the ResourceBundle which is currently being used.
   *
   * @return ResourceBundle object.
   */
  public static ResourceBundle getResources()
  { return( rb._getResources());}
}
