package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.util.Properties;

/**
 * Used for default loading from properties file.
 * <br>
 *
 */
public class SILKDefaults {
	protected Properties props = null;
	/**
	 * A null base name falls back to "SILK.config". props can still end up null, and every getter
	 * then returns the caller's default.
	 */
	public SILKDefaults(String configFileBaseName) {
		if (configFileBaseName == null)
			configFileBaseName = "SILK.config";
		props = ResourceLoader.loadProperties(configFileBaseName);
	}
	public SILKDefaults() {
		this(null);
	}
	/**
	 * Gets a property from the properties file.
	 *
	 * @param key name of the property requested
	 * @param def default value
	 * @return String value returned if property exists,
	 *   otherwise the default
	 */
	public String getResourceString(String key, String def) {
		String s;
		if (props == null)
			return def;
		if ((s = props.getProperty(key)) == null)
			return def;
		return s;
	}
	/**
	 * Gets a property from the properties file as a boolean value.
	 *
	 * @param key name of the property requested
	 * @param def default value
	 * @return boolean value returned if property exists,
	 *   otherwise the default
	 */
	protected boolean getResourceBoolean(String key, boolean def) {
		String s;
		boolean rc = def;
		if ((s = getResourceString(key, null)) != null) {
			// Matching ignores case and surrounding blanks, so " yes " counts as true. Any word
			// not in either list leaves the default unchanged.
			s = s.trim().toUpperCase();
			if (s.equals("TRUE")
				|| s.equals("T")
				|| s.equals("ON")
				|| s.equals("YES")
				|| s.equals("Y"))
			{
				rc = true;
			} else if (s.equals("FALSE")
				|| s.equals("F")
				|| s.equals("OFF")
				|| s.equals("NO")
				|| s.equals("N"))
			{
				rc = false;
			}
		}
		return rc;
	}
	/**
	 * Gets a property from the properties file as a color value.
	 * @param key name of the property requested
	 * @param def default value
	 * @return the Color corresponding to key if it exists in the properties
	 *   file, otherwise def, or null if the token is named "NONE".
	 */
	protected Color getResourceColor(String key, Color def) {
		String s;
		Color rc = def;
		if ((s = getResourceString(key, null)) != null) {
			s = s.trim();
			// "NONE" in any case gives null, which differs from falling back to def.
			if (s.equalsIgnoreCase("NONE"))
				return null;
			// Text that ColorParse cannot turn into a color falls back to def, not to null.
			if ((rc = ColorParse.getColorFromString(s)) == null)
				rc = def;
		}
		return rc;
	}
	protected static int getIntegerValue(String parm, int defValue) {
		Integer val = null;
		if (parm != null)
			 parm = parm.trim();
		// Blank or whitespace-only text gives the default. So does text Integer.valueOf rejects,
		// such as "12.5" or "3000000000", which is past the int range.
		if (parm == null || parm.length() <= 0)
			return defValue;
		try {
			if ((val = Integer.valueOf(parm)) == null)
				return defValue;
		} catch (NumberFormatException e) {
			return defValue;
		}
		return val;
	}
	protected double getNumericValue(String parm, double defValue) {
		Double val = null;
		if (parm != null)
			 parm = parm.trim();
		if (parm == null || parm.length() <= 0)
			return defValue;
		// Double.valueOf also accepts forms such as "1e3" and "NaN". Any malformed text gives the
		// default.
		try {
			if ((val = Double.valueOf(parm)) == null)
				return defValue;
		} catch (NumberFormatException e) {
			return defValue;
		}
		return val.doubleValue();
	}
	/**
	 * Gets a property from the properties file as an int value.
	 *
	 * @param key name of the property requested
	 * @param def default value
	 * @return int value returned if property exists,
	 *   otherwise the default
	 */
	protected int getResourceInteger(String key, int def) {
		String s;
		if ((s = getResourceString(key, null)) == null)
			return def;
		return getIntegerValue(s, def);
	}
	/**
	 * Gets a property from the properties file as an double value.
	 *
	 * @param key name of the property requested
	 * @param def default value
	 * @return double value returned if property exists,
	 *   otherwise the default
	 */
	protected double getResourceDouble(String key, double def) {
		String s;
		if ((s = getResourceString(key, null)) == null)
			return def;
		return getNumericValue(s, def);
	}
}
