package com.ralnoro.util.transforms;

import com.ralnoro.models.ColorNameList;

import java.util.NoSuchElementException;

/**
 * A transform from a SAS color name to a system color.
 * @see com.ralnoro.util.transforms.TransformInterface
*/
public class SASColorStringToSystemColorTransform implements TransformInterface{
    static final long serialVersionUID = -8032328767274568414L;

    /**
     * Filled by the constructor. Names are lowercased with the default locale and trimmed before
     * the lookup, so " Red " finds the same entry as "red".
     */
    protected ColorNameList colorNameList = null;

    /** Global access to a default instance of this class. */
    public static final SASColorStringToSystemColorTransform defaultInstance
        = new SASColorStringToSystemColorTransform();

    /**
     * Transform string to color
     * @param value A <code>String</code>.
     * @return The equivalent <code>Color</code>.
     * @throws com.ralnoro.util.transforms.TransformException The
     * color specified by <code>value</code> is not defined.
    */
    public Object transform(final Object value)
        throws TransformException
    {
        // Sanity check the object received.
        if (!(value instanceof String)) throw new TransformException();

        // Process the string
        String name = ((String)value).toLowerCase().trim();

        // Look for the color.
        try {
            // Only NoSuchElementException from the lookup becomes TransformException; the error
            // carries no message naming the color.
            return colorNameList.getColor(name);
        } catch (NoSuchElementException e) {
            // The named color was not defined.
            throw new TransformException();
        }
    }

    // Load the color names from the list of known system colors
    public SASColorStringToSystemColorTransform() {
        colorNameList = new ColorNameList(true);
    }
}
