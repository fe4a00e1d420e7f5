package com.ralnoro.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle.
 */
public final class RB extends RBBase {

	// Static Attributes

	private static RB rb = new RB();

	// Constructors

	/**
	 * No-arg Constructor.  Sole responsibility is to initialize the resources property file.
	 */
	public RB() {
		// The bundle base name is fixed here. Every static lookup in this class goes through the
		// one instance created when the class is initialized.
		super("Resources");
	}

	// Getters/Setters -- Readable Properties

	/**
	 * Retrieves resources from the resources property file for the current system default locale.
	 * @param keyPrefix is a common prefix for all resource keys looked for in this call.
	 * @param key is the key to be used to lookup the resource.
	 * @return the corresponding resource for the given key.
	 */
	public static String getStringResource(String keyPrefix, String key) {
		// Prefix and key are joined with no separator, so the prefix carries its own trailing dot.
		// For example, RB_KEY "DoubleData." plus "description.txt" gives
		// "DoubleData.description.txt".
		return rb._getStringResource(keyPrefix + key);
	}

	/**
	 * Retrieves resources from the resources property file for a specific locale.
	 * @param keyPrefix is a common prefix for all resource keys looked for in this call.
	 * @param key is the key to be used to lookup the resource.
	 * @param locale is the locale to be used.
	 * @return the corresponding resource for the given key.
	 */
	public static String getStringResource(String keyPrefix, String key, Locale locale) {
		// Same concatenation as above, resolved against the given locale instead of the default
		// one.
		return rb._getStringResource(keyPrefix + key, locale);
	}

	/**
	 * Retrieves resources from the resources property file for the current system default locale.
	 * @param key is the key to be used to lookup the resource.
	 * @return the corresponding resource for the given key.
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	/**
	 * Retrieves resources from the resources property file for a specific locale.
	 * @param key is the key to be used to lookup the resource.
	 * @param locale is the locale to be used.
	 * @return the corresponding resource for the given key.
	 */
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
	 * Retrieves resources from the resources property file for the current system default locale.
	 * @return the ResourceBundle instance for the given locale.
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
