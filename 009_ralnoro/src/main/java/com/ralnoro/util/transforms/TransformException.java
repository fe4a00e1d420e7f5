/*
 * A checked exception thrown by transform when a value cannot be converted, with an optional
 * message.
 */
package com.ralnoro.util.transforms;

/**
 * A value could not be transformed.
 */
public class TransformException extends Exception
{
    static final long serialVersionUID = 1L;

    public TransformException()
    {
        super();
    }

    public TransformException(String msg)
    {
        super(msg);
    }
}
