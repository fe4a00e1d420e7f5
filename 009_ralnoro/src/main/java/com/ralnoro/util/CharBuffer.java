/*
 * Collects appended characters in a StringBuilder; append returns the buffer so calls can be
 * chained.
 */
package com.ralnoro.util;

/**
 * A growing buffer of characters.
 */
public class CharBuffer
{
    private final StringBuilder sb = new StringBuilder();

    public CharBuffer append(char c)
    {
        sb.append(c);
        return this;
    }

    public String toString()
    {
        return sb.toString();
    }
}
