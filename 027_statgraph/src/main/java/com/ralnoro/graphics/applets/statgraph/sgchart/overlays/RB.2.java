package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/** A utility class to acquire string resources from a resource bundle.*/
public final class RB extends RBBase {
   /**
    * One shared instance backs all the static lookups.
    */
   private static RB rb = new RB();

   public RB() {
      super("Resources");
   }

   /**
    * Keys are joined with no separator, so "Overlay." + "frequency.txt" looks up
    * "Overlay.frequency.txt".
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
