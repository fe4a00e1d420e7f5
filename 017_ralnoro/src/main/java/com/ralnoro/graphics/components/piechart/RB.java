/*
 * Looks up localized strings in the bundle named "Resources" through static methods that delegate
 * to one shared instance. The two-key forms concatenate the keys, so key "title" with subKey
 * ".txt" looks up "title.txt"; the Locale forms pass the locale through.
 */
package com.ralnoro.graphics.components.piechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
   /**
    * Created once when the class loads and shared by every static lookup.
    */
   private static RB rb = new RB();

   /**
    * Initialize with appropriate resource bundle.
    */
   public RB() {
      super("Resources");
   }
   
   public static String getStringResource(String resourceKey, String subKey) {
      return rb._getStringResource(resourceKey + subKey);
   }

   public static String getStringResource(String resourceKey, String subKey, Locale locale) {
      return rb._getStringResource(resourceKey + subKey, locale);
   }

   public static String getStringResource(String resourceKey) {
      return rb._getStringResource(resourceKey);
   }

   public static String getStringResource(String resourceKey, Locale locale) {
      return rb._getStringResource(resourceKey, locale);
   }

   public static ResourceBundle getResources() {
      return rb._getResources();
   }

}
