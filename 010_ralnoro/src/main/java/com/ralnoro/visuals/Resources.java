/*
 * Combines a Properties table, which may be filled from a stream, with static lookups of images
 * and icons relative to a class. Both image methods resolve the name through getURL, which adds
 * the "res/" prefix when it is absent and asks the class for the resource. The path is therefore
 * relative to that class's package. A null class, a null name or a missing resource gives null
 * rather than an exception.
 */
package com.ralnoro.visuals;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Resources of the visual components: a table of properties, and images kept in the
 * <code>res</code> folder beside a class (for this class, com/ralnoro/visuals/res/).
 */
public class Resources extends Properties {

    /**
     * Makes an empty table.
     */
    public Resources() throws IOException {
        super();
    }

    /**
     * Makes a table read from a properties stream.
     */
    public Resources(InputStream in) throws IOException {
        super();
        // A null stream leaves the table empty instead of making load fail.
        if (in != null) {
            load(in);
        }
    }

    /**
     * Gets an image from com/ralnoro/visuals/res/.
     *
     * @param name file name of the image, such as "Invalid.gif" or "res/Invalid.gif"
     * @return the image, or null when there is no such image
     */
    public static Image getImage(String name) {
        return getImage(Resources.class, name);
    }

    /**
     * Gets an image from the res folder beside a class.
     *
     * @param base the class whose package holds the res folder
     * @param name file name of the image, with or without the "res/" prefix
     * @return the image, or null when there is no such image
     */
    public static Image getImage(Class base, String name) {
        URL url = getURL(base, name);
        // Toolkit.getImage loads the image in the background, so the image may still be incomplete
        // the first time it is drawn.
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Gets an icon of an image from the res folder beside a class, loaded completely.
     *
     * @return the icon, or null when there is no such image
     */
    public static ImageIcon getImageIcon(Class base, String name) {
        URL url = getURL(base, name);
        // The name becomes the icon's description text.
        return url == null ? null : new ImageIcon(url, name);
    }

    private static URL getURL(Class base, String name) {
        if (base == null || name == null) {
            return null;
        }
        // For example "Invalid.gif" becomes "res/Invalid.gif", while "res/Invalid.gif" is kept as
        // it is, so the prefix is never doubled.
        String path = name.startsWith("res/") ? name : "res/" + name;
        return base.getResource(path);
    }
}
