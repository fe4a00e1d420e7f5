/*
 * Gives static access to localized strings through one shared RBBase instance built with the name
 * "Resources". The two-argument forms join keyBase and key with no separator before the lookup.
 */
package com.ralnoro.graphics.util.componentsui.barchart;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    /**
     * Created once when the class loads and used by every static method.
     */
    private static RB rb = new RB();
    
    public RB () {
		super("Resources");
    }
    
    public static String getStringResource(String keyBase, String key) {
	    return rb._getStringResource(keyBase + key);
	}
    public static String getStringResource(String keyBase, String key, Locale locale) {
	    return rb._getStringResource(keyBase + key, locale);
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
