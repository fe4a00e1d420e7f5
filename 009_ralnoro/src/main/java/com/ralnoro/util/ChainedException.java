/*
 * An exception whose constructors pass the message and cause to Exception, so getCause returns the
 * cause given.
 */
package com.ralnoro.util;

/**
 * An exception that carries the exception that caused it.
 */
public class ChainedException extends Exception
{
    static final long serialVersionUID = 1L;

    public ChainedException()
    {
        super();
    }

    public ChainedException(String msg)
    {
        super(msg);
    }

    public ChainedException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public ChainedException(Throwable cause)
    {
        super(cause);
    }
}
