/*
 * A checked exception that carries only a message; Info throws it for a width outside the entry's
 * range.
 */
package com.ralnoro.text;

/**
 * Thrown when a format is asked for with a width (or other specification) that the format does
 * not support.
 */
class InvalidFormatException extends Exception
{
    public InvalidFormatException(String message)
    {
        super(message);
    }
}
