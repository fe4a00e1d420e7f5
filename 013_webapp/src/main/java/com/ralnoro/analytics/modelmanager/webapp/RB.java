/*
 * Exposes the "Resources" bundle through static lookups that all delegate to one shared instance,
 * created when the class loads. The key-building overloads join the class key and the sub key
 * before the lookup, and the locale overloads pass the locale straight through. How a key is
 * resolved, and what happens when it is missing, is left to the inherited methods.
 */
package com.ralnoro.analytics.modelmanager.webapp;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class to handle the strings of the <code>Resources</code> resource bundle.
 *
 */
public final class RB extends RBBase {

   /**
    * Making a static instance of RB to avoid unnecessary object instantiation of this class
    */
   private static RB rb = new RB();

   /**
    * Creates the accessor for the <code>Resources</code> bundle.
    */
   public RB() {

      // The bundle base name is fixed, so every instance reads the same bundle, the shared one
      // included. The public constructor still lets callers create extra instances.
      super("Resources");
   }

   /**
    * Gets the string associated with the key built by appending the sub key
    * to the class key.
    *
    * @param classKey the class name
    * @param subKey key of the string whose value is required
    * @return the string associated with the key
    */
   public static String getStringResource(String classKey, String subKey) {

      // The keys are joined with no separator, so the caller supplies any dot: "Foo" and ".label"
      // give the key "Foo.label", while "Foo" and "label" give "Foolabel".
      return rb._getStringResource(classKey + subKey);
   }

   /**
    * Gets the string associated with the key built by appending the sub key
    * to the class key, for the given locale.
    *
    * @param classKey the class name
    * @param subKey key of the string whose value is required
    * @param locale the locale to use
    * @return the string associated with the key
    */
   public static String getStringResource(String classKey, String subKey, Locale locale) {

      return rb._getStringResource(classKey + subKey, locale);
   }

   /**
    * Gets the string associated with the key specified.
    *
    * @param key key of the string whose value is required
    * @return the string associated with the key
    */
   public static String getStringResource(String key) {

      return rb._getStringResource(key);
   }

   /**
    * Gets the string associated with the key specified, for the given locale.
    *
    * @param key key of the string whose value is required
    * @param locale the locale to use
    * @return the string associated with the key
    */
   public static String getStringResource(String key, Locale locale) {

      return rb._getStringResource(key, locale);
   }

   /**
    * Enables the callers to obtain the active resource bundle. This is useful
    * for getting the names of available resources for the caller.
    *
    * @return the active resource bundle
    */
   public static ResourceBundle getResources() {

      return rb._getResources();
   }
}
