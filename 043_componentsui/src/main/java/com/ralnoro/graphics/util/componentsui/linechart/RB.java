/*
 * Gives static access to localized strings from the "Resources" bundle through one shared instance
 * created when the class loads. The prefix overloads join prefix and key before lookup, as
 * LinePropertiesPanel does with RB_KEY, and the locale overloads pass the locale to the base
 * lookup.
 */
package com.ralnoro.graphics.util.componentsui.linechart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase{

    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    public static String getStringResource(String keyPrefix, String key) {
        return rb._getStringResource(keyPrefix + key);
    }
    public static String getStringResource(String keyPrefix, String key, Locale locale) {
        return rb._getStringResource(keyPrefix + key, locale);
    }
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources(){
        return rb._getResources();
    }
}
