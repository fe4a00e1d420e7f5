/*
 * A checked exception with a message and, in the second form, the underlying cause.
 */
package com.ralnoro.graphics.sg.elements;

/**
 * Thrown when a graph or one of its elements can't be read or built.
 */
public class SGException extends Exception {
    public SGException(String message) {
        super(message);
    }

    public SGException(String message, Throwable cause) {
        super(message, cause);
    }
}
