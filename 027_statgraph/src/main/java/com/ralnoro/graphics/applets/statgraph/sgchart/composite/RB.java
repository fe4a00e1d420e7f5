package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  This class returns string resources.
 */
 public final class RB extends RBBase {
    /**
     * All lookups go through the single static rb instance built on the "Resources" bundle.
     */
    public RB() { super("Resources"); }


     /**
      * Gets combined-key resource string
      * @param classKey A class name, example "com.example.classname."
      * @param subKey The short key appended to the class key.
      * @return The resource string associated with the combined key.
      */
     public static String getStringResource(String classKey, String subKey) {
         // Keys are joined without a separator, so classKey must end with one, as in
         // "com.example.classname." plus a subKey such as "title".
         return rb._getStringResource(classKey+subKey);
     }

     /**
      * Gets combined-key resource string for a specific locale
      * @param classKey A class name, example "com.example.classname."
      * @param subKey The short key appended to the class key.
      * @param locale The locale of the resource.
      * @return The resource string associated with the combined key.
      */
     public static String getStringResource(String classKey, String subKey, Locale locale) {
         return rb._getStringResource(classKey+subKey, locale);
     }


    /**
     * Gets resource string
     * @param key The resource key.
     * @return The resource string associated with the key.
     */
    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }
    /**
     * Gets resource string for a specified locale
     * @param key The resource key.
     * @param locale The locale of the resource.
     * @return The resource string associated with the key.
     */
    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }
    /**
     * Gets the underlying ResourceBundle
     */
    public static ResourceBundle getResources()
    {
       return rb._getResources();
    }

    private static RB rb = new RB();
}
