/*
 * Looks up a string in a resource bundle, falling back to the given default when the name is null,
 * the bundle is null or the key is missing.
 */
package com.ralnoro.graphics.map;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MapUtils {
	public static String GRS(ResourceBundle rb, String name, String defStrg) {
		String s = null;
		if (name == null)
			return defStrg;
		try {
			if (rb != null)
				s = rb.getString(name);
		} catch (MissingResourceException _ex) {
			s = null;
		}
		if (s == null)
			s = defStrg;
		return s;
	}

}
