/*
 * Serves strings and the ResourceBundle of the "Resources" bundle through static methods, each
 * delegating to one shared instance built when the class loads; the Locale overloads pass the
 * given locale on to the lookup.
 */
package com.ralnoro.graphics.sganno.ui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * The two key parts are joined with no separator, so ("Dialog", ".title") looks up
     * "Dialog.title".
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
