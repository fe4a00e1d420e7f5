package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.util.Properties;

/**
 * Provides access to a properties file containing default settings for the SILK
 * library.
 */
public class SILKDefaults {

    protected Properties props = null;

    // Constructors
    public SILKDefaults() {
        // A null name selects the default file "SILK.config".
        this(null);
    }

    /**
     * Constructs via a config file name. If the config file name is null,
     * "SILK.config" is used as the file name
     */
    public SILKDefaults(String configFileIn) {
        String configFile;

        if (configFileIn == null) {
            configFile = "SILK.config";
        }
        else {
            configFile = configFileIn;
        }
        props = ResourceLoader.loadProperties(configFile);
    }

    /**
     * Gets a resource string given a key name and a default value
     *
     * @param keyName Name of the property to get.
     * @param defaultValue Default value
     * @return Resource string
     * @return Default value if the property is not defined
     */
    public String getResourceString(String keyName, String defaultValue) {
        String s;

        // A missing properties object and a missing key both return defaultValue. Every typed
        // getter relies on this.
        if (props == null) {
            return defaultValue;
        }
        if ((s = props.getProperty(keyName)) == null) {
            return defaultValue;
        }
        return s;
    }

    /**
     * Gets a resource boolean given a key name and a default value
     *
     * @param keyName Name of the property to get.
     * @param defaultValue Default value
     * @return Parsed value.
     * @return Default value if the property is not defined or there is a parsing error
     */
    protected boolean getResourceBoolean(String keyName, boolean defaultValue) {
        String s;
        boolean out = defaultValue;

        if ((s = getResourceString(keyName, null)) != null) {
            // Matching ignores case and surrounding spaces, so " yes " gives true. Unrecognized
            // text such as "1" keeps the default.
            s = s.trim().toUpperCase();
            if (s.equals("TRUE") || s.equals("T") || s.equals("ON") || s.equals("YES") || s.equals("Y")) {
                out = true;
            }
            else if (s.equals("FALSE") || s.equals("F") || s.equals("OFF") || s.equals("NO") || s.equals("N")) {
                out = false;
            }
        }
        return out;
    }

    /**
     * Gets a resource Color given a key name and a default color
     *
     * @param keyName Name of the property to parse.
     * @param defaultValue Default value
     * @return Parsed value.
     * @return Default value if the property is not defined or there is a parsing error
     * @see com.ralnoro.graphics.util.ColorParse
     */
    protected Color getResourceColor(String keyName, Color defaultValue) {
        String s;
        Color out = defaultValue;

        if ((s = getResourceString(keyName, null)) != null) {
            s = s.trim();
            // "NONE" in any case yields null, meaning no color, not the default. Text ColorParse
            // cannot read yields the default.
            if (s.equalsIgnoreCase("NONE")) {
                return null;
            }
            out = ColorParse.getColorFromString(s);
            if (out == null) { return defaultValue; }
        }
        return out;
    }

    /**
     * Blank or non-integer text yields defaultValue: " 42 " gives 42, while "4.2" or "" gives the
     * default.
     */
    protected static int getIntegerValue(String s, int defaultValue) {
        Integer i = null;
        if (s != null) {
            s = s.trim();
        }
        if (s == null || s.length() <= 0) {
            return defaultValue;
        }
        try {
            i = Integer.valueOf(s);
            if (i == null) { return defaultValue; }
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
        return i.intValue();

    }

    /**
     * Surrounding spaces are trimmed, so " 2.5" gives 2.5. Double.valueOf also accepts forms such
     * as "1e3", which gives 1000.0.
     */
    protected double getNumericValue(String s, double defaultValue) {
        Double d = null;
        if (s != null) {
            s = s.trim();
        }
        if (s == null || s.length() <= 0) {
            return defaultValue;
        }
        try {
            d = Double.valueOf(s);
            if (d == null) { return defaultValue; }
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
        return d.doubleValue();

    }

    /**
     * Gets a resource integer given a key name and a default value
     *
     * @param keyName Name of the property to get.
     * @param defaultValue Default value
     * @return Parsed value.
     * @return Default value if the property is not defined or there is a parsing error
     */
    protected int getResourceInteger(String keyName, int defaultValue) {
        String s;

        if ((s = getResourceString(keyName, null)) == null) {
            return defaultValue;
        }
        return getIntegerValue(s, defaultValue);
    }

    /**
     * Gets a resource double given a key name and a default value
     *
     * @param keyName Name of the property to get.
     * @param defaultValue Default value
     * @return Parsed value.
     * @return Default value if the property is not defined or there is a parsing error
     */
    protected double getResourceDouble(String keyName, double defaultValue) {
        String s;

        if ((s = getResourceString(keyName, null)) == null) {
            return defaultValue;
        }
        return getNumericValue(s, defaultValue);
    }

}
