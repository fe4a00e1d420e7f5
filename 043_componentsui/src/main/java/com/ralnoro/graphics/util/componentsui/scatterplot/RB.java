/*
 * Gives static access to one shared bundle wrapper, built when the class loads over the base name
 * "Resources". Each static method calls that instance, and the two-part forms join prefix and key
 * with no separator, so ("ScatterPlotDataOptionsPanel.", "YRole.txt") looks up
 * "ScatterPlotDataOptionsPanel.YRole.txt".
 */
package com.ralnoro.graphics.util.componentsui.scatterplot;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();
    
    public RB() {
        super("Resources");
    }

    public static String getStringResource(String exp, String key) {
        return rb._getStringResource(exp+key);
    }

    public static String getStringResource(String exp, String key, Locale locale) {
        return rb._getStringResource(exp+key, locale);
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
