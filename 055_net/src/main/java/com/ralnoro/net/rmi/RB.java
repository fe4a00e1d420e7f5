package com.ralnoro.net.rmi;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
   String message loader. A single RB object is created when the class is
   loaded and it is used to load localized messages from the resource bundle.
*/
public final class RB
    extends RBBase
{
    /** Single RB object is used for retrieving message resource strings. */
    private static RB rb = new RB();

    /**
       Create a new RB object.
    */
    public RB()
    {
        // "Resources" is the only bundle base name this class gives its superclass, so every
        // static lookup reads from that bundle.
        super("Resources");
    }

    /**
       Return the string in the default resource bundle identified by key.
       @param prefix The key prefix of the string in the resource bundle.
       @param key The key of the string in the resource bundle.
       @return resource identified by key from the default bundle.
    */
    public static String getStringResource(String prefix, String key)
    {
        // The key is prefix and key joined with no separator: prefix "ERR_" with key "1" looks up
        // "ERR_1". A null prefix becomes the text "null".
        return rb._getStringResource(prefix + key);
    }

    /**
       Return the string in the resource bundle identified by key for the locale.
       @param prefix The key prefix of the string in the resource bundle.
       @param key The key of the string in the resource bundle.
       @param locale The locale of the desired bundle.
       @return the string in the resource bundle identified by key for the locale.
    */
    public static String getStringResource(String prefix, String key, Locale locale)
    {
        // The key is joined as in the two-argument form, then looked up for the given locale.
        return rb._getStringResource(prefix + key, locale);
    }

    /**
       Return the string in the resource bundle identified by key.
       @param key The key of the string in the resource bundle.
       @return resource identified by key in the default bundle.
    */
    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    /**
       Return the string in the resource bundle identified by key for the locale.
       @param key The key of the string in the resource bundle.
       @param locale The locale of the desired bundle.
       @return the string in the resource bundle identified by key for the locale.
    */
    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    /**
       Return the resource bundle.
       @return the resource bundle.
    */
    public static ResourceBundle getResources()
    {
        // Every static method uses the one instance made when the class loads, never one built
        // with the public constructor.
        return rb._getResources();
    }
}
