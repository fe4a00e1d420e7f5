/*
 * Returns localized text by key from a resource bundle that is loaded once, when the class is
 * initialized.
 */
package com.ralnoro.nls.l10n.font;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages {
   private static final String BUNDLE_NAME = "com.ralnoro.nls.l10n.font.messages";
   private static final ResourceBundle RESOURCE_BUNDLE =
      ResourceBundle.getBundle(BUNDLE_NAME);

   private Messages() {
   }

   static String getString(String key) {
      try {
         return RESOURCE_BUNDLE.getString(key);
      } catch (MissingResourceException e) {
         // A missing key yields the key between exclamation marks, e.g. "!title!".
         return '!' + key + '!';
      }
   }
}
