/*
 * An unchecked exception with three constructors: no arguments, a message, or a message together
 * with a cause, all passed on to RuntimeException.
 */
package com.ralnoro;

/**
 * An unchecked error raised by a component, optionally with the exception that caused it.
 */
public class ComponentException extends RuntimeException
{
    static final long serialVersionUID = 1L;

    public ComponentException()
    {
        super();
    }

    public ComponentException(String msg)
    {
        super(msg);
    }

    public ComponentException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
