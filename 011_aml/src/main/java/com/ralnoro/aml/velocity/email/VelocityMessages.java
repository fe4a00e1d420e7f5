package com.ralnoro.aml.velocity.email;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper Class to provide localized resource messages for Velocity markup.
 * 
 */
public class VelocityMessages {

    private Locale locale = null;
    static final String MSG_RESOURCE = "ApplicationResources";

    /**
     * Create the VelocityMessages using the locale of the passed in request.
     */
    public VelocityMessages(HttpServletRequest request) {
        super();

        // Fixed at construction; later lookups use this locale.
        locale = request.getLocale();

    }

    /**
     * Return the Resource String Associated with the given Key.
     * 
     * @param key.
     *            String
     * @return String, the message.
     */
    public String get(String key) {
        String message = null;

        // Throws MissingResourceException when the bundle or key is absent; lookup falls back
        // through parent locales.
        ResourceBundle messages = ResourceBundle.getBundle(MSG_RESOURCE, locale);

        message = messages.getString(key);

        return message;
    }

    /**
     * Return the Resource String Associated with the given Key.
     * 
     * @param key.
     *            String
     * @param params.
     * 				Object[]
     * @return String, the message.
     */
    public String getWithParams(String key, Object[] params) {
    	// Apostrophes in the pattern quote text and must be doubled. Unfilled placeholders are
    	// printed as "{n}", and arguments use the JVM default locale, not the request's.
    	MessageFormat format = new MessageFormat( ResourceBundle.getBundle(MSG_RESOURCE, locale).getString(key) );
        return format.format(params);
    }
    
    /**
     * Return the Resource String Associated with the given Key.
     * 
     * @param key.
     *            String
     * @param params.
     * 				List
     * @return String, the message.
     */
    public String getWithParams(String key, List params) {
    	MessageFormat format = new MessageFormat( ResourceBundle.getBundle(MSG_RESOURCE, locale).getString(key) );
        return format.format(params.toArray());
    }
}
