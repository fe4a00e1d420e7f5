/*
 * Wraps the exception behind a failed HTTP file read and copies its message, so callers see it
 * directly.
 */
package com.ralnoro.graphics.util.componentsui;

/**
 * An HTTP file could not be read (the server did not answer, or answered with an error). It is
 * unchecked so that the java.io.File methods an HTTP file overrides can report it.
 */
public class HttpFileAccessException extends RuntimeException
{
    public HttpFileAccessException(Exception cause)
    {
        // A null cause leaves the message null.
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
