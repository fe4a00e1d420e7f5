package com.ralnoro.util.transforms;

import java.io.Serializable;

/**
 * Turns a value into another value, such as a String into a Color.
 */
public interface TransformInterface extends Serializable
{
    /**
     * @param value the value to transform
     * @return the transformed value
     * @throws TransformException when the value cannot be transformed.
     */
    public Object transform(Object value) throws TransformException;
}
