/*
 * Wraps a MessageFormat pattern. toString(Object...) and the static format methods fill it through
 * MessageFormat.format, while toString() with no arguments returns the raw pattern.
 */
package com.ralnoro.text;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A localizable message: a pattern such as "{0} = {1}" (java.text.MessageFormat syntax) into
 * which arguments are placed. A Message is built once from a pattern, usually read from a
 * resource bundle, and then filled with different arguments through toString(Object...).
 */
public class Message
{
    private String pattern;

    /**
     * @param pattern the message pattern, with {n} placeholders for the arguments.
     */
    public Message(String pattern)
    {
        this.pattern = pattern;
    }

    /**
     * Fills the pattern with the given arguments.
     * @param args the arguments for the placeholders {0}, {1}, ...
     * @return the filled-in message.
     */
    public String toString(Object... args)
    {
        // This goes through the static format, so a malformed pattern makes MessageFormat throw
        // IllegalArgumentException here rather than in the constructor.
        return format(pattern, args);
    }

    /**
     * @return the pattern itself.
     */
    public String toString()
    {
        // The pattern comes back unfilled, so placeholders such as {0} appear as written.
        return pattern;
    }

    /**
     * Fills a message pattern with the given arguments.
     * @param pattern the message pattern.
     * @param args the arguments for the placeholders.
     * @return the filled-in message.
     */
    public static String format(String pattern, Object... args)
    {
        // MessageFormat treats single quotes as quoting, so a pattern needs two of them to show
        // one apostrophe.
        return MessageFormat.format(pattern, args);
    }

    /**
     * Reads a message pattern from a resource bundle and fills it with the given arguments.
     * @param bundle the resource bundle holding the pattern.
     * @param key the key of the pattern in the bundle.
     * @param args the arguments for the placeholders.
     * @return the filled-in message.
     */
    public static String format(ResourceBundle bundle, String key, Object... args)
    {
        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        return format(bundle.getString(key), args);
    }
}
