/*
 * Turns any value into its text and null into the empty string; the shared defaultInstance holds
 * no state.
 */
package com.ralnoro.util.transforms;

/**
 * Turns any object into its text (toString); null becomes "".
 */
public class ObjectToStringTransform implements TransformInterface
{
    static final long serialVersionUID = 1L;

    public static final ObjectToStringTransform defaultInstance = new ObjectToStringTransform();

    public Object transform(Object value)
    {
        return value == null ? "" : value.toString();
    }
}
