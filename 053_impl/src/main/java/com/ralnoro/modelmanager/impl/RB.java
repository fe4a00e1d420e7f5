package com.ralnoro.modelmanager.impl;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * A class to handle the strings of the <code>Resources</code> resource bundle of the delegates.
 */
public final class RB extends RBBase {

   private static RB rb = new RB();

   public RB() {

      super("Resources");
   }

   public static String getStringResource(String key) {

      return rb._getStringResource(key);
   }

   public static String getStringResource(String key, Locale locale) {

      return rb._getStringResource(key, locale);
   }
}
