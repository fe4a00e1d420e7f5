/*
 * Looks up the user-facing texts by key in a resource bundle for the default locale; getBundle is
 * called on every lookup, and ResourceBundle caches loaded bundles.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the style dialogs, from the bundle Messages beside this class. A missing key is
 * returned as "!key!".
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.ralnoro.graphics.sgdesigner.styles.ui.Messages";

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            // A missing key or bundle shows up as the key between exclamation marks, e.g.
            // !Style.txt!, instead of throwing.
            return '!' + key + '!';
        }
    }
}
