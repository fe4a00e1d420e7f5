package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

// ******************************************************
// Access to the string resources of this package 
// ******************************************************

public final class RB extends RBBase
{
   /**
    * A single instance is created when the class loads, and every static lookup goes through it.
    */
   private static RB rb = new RB();

   public RB()
   {
      super("Resources");
   }

   public static String getStringResource(String classKey, String subKey)
   {
      // The keys are joined with no separator, so class keys end with a period:
      // "LinesStyleEditorTab." plus "Grid.txt" gives "LinesStyleEditorTab.Grid.txt".
      return rb._getStringResource(classKey+subKey);
   }

   public static String getStringResource(String classKey, String subKey, Locale locale)
   {
      return rb._getStringResource(classKey+subKey,locale);
   }

   public static String getStringResource(String key)
   {
      return rb._getStringResource(key);
   }

   public static String getStringResource(String key, Locale locale)
   {
      return rb._getStringResource(key,locale);
   }

   public static ResourceBundle getResources() {
   return( rb._getResources() );
   }

}
