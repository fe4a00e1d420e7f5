package com.ralnoro.util.transforms;

import com.ralnoro.awt.Color;

/**
 * A transform from com.ralnoro.awt.Color value to String.
 * @see com.ralnoro.util.transforms.TransformInterface
*/
public class SASColorToStringTransform implements TransformInterface{
    static final long serialVersionUID = -8331767418671941103L;

    /** Global access to a default instance of this class. */
    public static final SASColorToStringTransform defaultInstance
        = new SASColorToStringTransform();

    /**
     * Transform color to string
     * @param value A <code>Color</code>.
     * @return The equivalent <code>String</code>, or <code>value</code>
     * unchanged if it is not a <code>Color</code>.
     */
    public Object transform(final Object value)
    {
	// Non-Color input, including null, comes back unchanged rather than rejected, so the result is
	// not always a String.
	return ((value instanceof Color)
		? ((Color)value).toString() 
		: value);
    }
}
