package com.ralnoro.graphics.parser.report.models.promptoverride;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class that allows access to the localized strings for this package, which are stored in the "Resources" bundle.
 */
public final class RB extends RBBase
{

    /**
     * Created when the class loads. Every static accessor below uses this instance.
     */
    private static RB rb = new RB();

    /**
     * Constructor of class RB.
     */
    public RB()
    {
        super("Resources");
    }

    /**
     * Returns the java RB entry associated with the key defined by classKey and subKey.
     *
     * @param classKey
     *            the leading part of the resource key.
     * @param subKey
     *            the trailing part of the resource key.
     * @return the corresponding value for the combined keys.
     */
    static public String getStringResource(String classKey, String subKey)
    {
        // The two parts are joined with no separator. For example, "prompt.type." + "date" looks
        // up "prompt.type.date".
        return rb._getStringResource(classKey + subKey);
    }

    /**
     * Returns the java RB entry associated with the key defined by classKey and subKey for the given locale.
     *
     * @param classKey
     *            the leading part of the resource key.
     * @param subKey
     *            the trailing part of the resource key.
     * @return the value for the resource bundle entry for the locale provided.
     */
    static public String getStringResource(String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
    }

    /**
     * Returns the java RB entry associated with the given key:
     *
     * @param key
     *            the resource key.
     * @return the value from the ResourceBundle associated with the given key.
     */
    static public String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    /**
     * Returns the java RB entry associated with the given key and locale.
     *
     * @param key
     *            the resource key.
     * @return the value from the ResourceBundle associated with the given key.
     */
    static public String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    /**
     * Returns the java ResourceBundle for this package.
     *
     * @return the ResourceBundle.
     */
    static public ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
