package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The ResourceBundle wrapper used by the {@link com.ralnoro.graphics.parser.report.adapters} package
 *
 */
public final class RB extends RBBase {
	/**
	 * One shared instance serves every static lookup in this package.
	 */
	private static RB rb;

	static {
        // Created at class load, so the bundle is in place before any static getStringResource
        // call runs.
        rb = new RB(); 
	}

    /**
     * Constructor for the RB ResourceBundle wrapper.
     */
    public RB() {
        // Binds this wrapper to the bundle named "Resources".
        super("Resources");
    }
    

	/**
	 * Get the localized {@link String} that corresponds to a particular string
	 * key contained in this ResourceBundle.
	 * 
	 * @see ResourceBundle
	 * @param fileKey
	 *            The first part of the key that is the group name of the string key in the properties file.
	 * @param error
	 *            the second part of the key that contains the string key.
	 * @return localized {@link String} that corresponds to an id in this ResourceBundle
	 */
	public static String getStringResource(String fileKey, String error) {
		// The two parts are joined with no separator: "Graph" and "Error1" look up the key
		// "GraphError1".
		return rb._getStringResource(fileKey + error);
	}
    
	/**
	 * Get the localized {@link String} that corresponds to a particular string
	 * key contained in this ResourceBundle and the specified locale
	 * 
	 * @see ResourceBundle
	 * @param fileKey
	 *            The first part of the key that is the group name of the string
	 *            key in the properties file.
	 * @param error
	 *            the second part of the key that contains the string key.
	 * @param locale
	 *            The locale to use to get the text.
	 * @return localized {@link String} that corresponds to an id in this ResourceBundle
	 */
	public static String getStringResource(String fileKey, String error, Locale locale) {
		// The key is joined the same way as above and then resolved for the given locale.
		return rb._getStringResource(fileKey + error, locale);
	}

    /**
     * Get the localized {@link String} that corresponds to a particular string
     * key contained in this ResourceBundle
     *
     * @see ResourceBundle
     *
     * @param key The string key in the properties file.
     * @return localized {@link String} that corresponds to an id in this ResourceBundle
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }
    
	/**
	 * Get the localized {@link String} that corresponds to a particular string
	 * key contained in this ResourceBundle and the specified locale
	 * 
	 * @see ResourceBundle
	 * 
	 * @param key
	 *            The string key in the properties file.
	 * @param locale
	 *            The locale to use to get the text.
	 * @return localized {@link String} that corresponds to an id in this ResourceBundle
	 */
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}



    /**
     * Get the underlying <code>ResourceBundle</code>.
     *
     * @return Underlying <code>ResourceBundle</code>.
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
