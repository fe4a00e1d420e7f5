package com.ralnoro.graphics.components;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  A resource bundle singleton.
 */
public final class RB extends RBBase
{

    // Allow the creation of the singleton
    private static RB rb = new RB();

    public RB()
    {
        // Loads the bundle named "Resources". The shared instance is created when the class loads.
        super("Resources");
    }


    /**
     *  Given some type of prefix and key, build the RB key and fetch the resource.
     *  The application's default locale is used to resolve the resource.
     *  @see RBBase
     */
    public static String getStringResource(String prefix, String key)
    {
        // The key is plain concatenation, with no separator added: prefix "PickInfo." and key
        // "id.txt" give "PickInfo.id.txt".
        return rb._getStringResource(prefix + key);
    }


    /**
     *  Given some type of prefix and key, build the RB key and fetch the resource.
     *  The locale to resolve the request is provided by the caller.
     *
     *  @param prefix The class name (type) component of the RB key.
     *  @param key The mnemonic portion of the RB key.
     *  @param locale The locale to be used when attempting to resolve the resource.
     *
     *  @see RBBase
     */
    public static String getStringResource(String prefix, String key,
                                           Locale locale)
    {
        return rb._getStringResource(prefix + key, locale);
    }


    /**
     *  Resolves a resource using the application default locale.
     *
     *  @param key The resource key.
     *
     *  @see RBBase
     */
    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }


    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }


    /**
     * Exposes the shared bundle itself for callers that need more than string lookups.
     */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
