/*
 * Provides static lookups into the "Resources" bundle through a single shared instance. The
 * prefixed overloads join the prefix and key into one key before looking it up. The locale
 * overloads pass the requested locale through.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * The key is simply the prefix followed by the resource name, with no separator added.
     */
    public static String getStringResource(String resourcePrefix, String resource) {
        return rb._getStringResource(resourcePrefix + resource);
    }

    public static String getStringResource(String resourcePrefix, String resource, Locale locale) {
        return rb._getStringResource(resourcePrefix + resource, locale);
    }

    public static String getStringResource(String resource) {
        return rb._getStringResource(resource);
    }

    public static String getStringResource(String resource, Locale locale) {
        return rb._getStringResource(resource, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
