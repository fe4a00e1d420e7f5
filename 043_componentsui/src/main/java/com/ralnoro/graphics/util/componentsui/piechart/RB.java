package com.ralnoro.graphics.util.componentsui.piechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB (stands for "Resource Bundle") gives access to the
 * localized string resources of this package.
 */
public final class RB extends RBBase {

  /**
   * Single shared instance created when the class loads; every static lookup goes through it.
   */
  private static RB rb = new RB();
    
  public RB() {
  	// "Resources" names the bundle handed to RBBase.
  	super("Resources");
  }
  
	/**
	 * Fetches the string associated with the string resource for the default
	 * locale.
	 * 
	 * @param aPrefix -
	 *            A string prefix to locate aKey in a familial group.
	 * @param aKey -
	 *            The String key that identifies the string.
	 */
  static public String getStringResource(String aPrefix, String aKey) {
  	// Prefix and key are joined with no separator, so the prefix carries its own trailing dot, as
  	// RB_KEY does.
  	return rb._getStringResource(aPrefix + aKey);
  }
  
	/** 
	 * Fetches the string associated with the string resource for
 	 *  aLocale.
	 * 
	 * @param aPrefix -
	 *            A string prefix to locate aKey in a familial group.
	 * @param aKey -
	 *            The String key that identifies the string.
	 * @param aLocale - 
	 *            The Locale for the ResourceBundle.
	 */
  static public String getStringResource(String aPrefix, String aKey, Locale aLocale) {
    // Same joined key as the default-locale version, looked up for aLocale instead.
    return rb._getStringResource(aPrefix + aKey, aLocale);
  }
  
	/**
	 * Fetches the string associated with the string resource for the default
	 * locale.
	 * 
	 * @param aKey -
	 *            The String key that identifies the string.
	 */
  static public String getStringResource(String aKey) {
  	return rb._getStringResource(aKey);
  }
  
  /** 
 	 *  Fetches the string associated with the string resource for
 	 *  aLocale.
 	 * 
	 * @param aKey - The String key that identifies the string.
	 * @param aLocale - The Locale for the ResourceBundle.
	 */
  static public String getStringResource(String aKey, Locale aLocale) {
    return rb._getStringResource(aKey, aLocale);
  }

  static public ResourceBundle getResources() {
  	// The bundle held by the shared instance.
  	return rb._getResources();
  }



    static{
        // One shared instance, created when the class loads, serves every static lookup below.
        rb = new RB();
    }
}
