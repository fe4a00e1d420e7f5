/*
 * A checked IOException with one fixed message, so callers that already catch IOException also
 * receive it.
 */
package com.ralnoro.graphics.util.componentsui;

import java.io.IOException;

/**
 * An HTTP file system is read-only: files and folders cannot be created in it.
 */
public class NotWritableException extends IOException
{
    public NotWritableException()
    {
        super("the HTTP file system is read-only");
    }
}
