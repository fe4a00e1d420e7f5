package com.ralnoro.graphics.parser.report.models.promptoverride;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * String, array and message format helpers.
 */
public class CommonUtils
{
    /**
               * A convenience method that checks whether the given String (str) is 
               * null, zero length, or whitespace and therefore has no useable content.
               * 
               * @return true if str is null, zero length, or blank/whitespace
               */
    public static boolean isEmptyOrWhiteSpace(String str)
    {
        // The null check runs first and short-circuits, so trim() is never called on null. trim()
        // strips characters up to U+0020, so a string of tabs or newlines also counts as empty.
        return (isEmpty(str) || isEmpty(str.trim()));
    }

    public static boolean isEmpty(String str)
    {
        return (str == null || str.length() == 0);
    }

    /**
               * check if the array is empty
               * 
               * @return true if the array is null, zero length, or holds only null elements.
               */
    public static boolean isEmpty(Object[] p_array)
    {
        // A non-empty array that holds only nulls also counts as empty. For example, {null, null}
        // gives true and {null, "a"} gives false.
        if (p_array == null) {
            return true;
        } else {
            int lSize = p_array.length;
            if (lSize == 0) {
                return true;
            }

            for (int i = 0; i < lSize; i++) {
                if (p_array[i] != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
               * Return a multi-line representation of the given Object[] to aid in debugging.
               */
    public static String toString(Object[] _array, String indent)
    {
        // Null and zero-length arrays both give "", not a header line.
        if (_array == null || _array.length == 0) {
            return "";
        }

        int size = _array.length;

        if (indent == null) {
            indent = "";
        }
        // The capacity is only a size guess of 80 characters per element. The buffer still grows
        // if needed.
        StringBuffer rval = new StringBuffer(80 * size);
        try {
            for (int i = 0; i < size; i++) {
                // Each element becomes "\n<indent><i>. <element>". For example, {"a", null} with
                // indent "  " gives "\n  0. a\n  1. null".
                rval.append("\n").append(indent).append(i).append(". ");

                rval.append(_array[i]);
            }
        } catch (RuntimeException e) {
            rval.append("\n** UNEXPECTED EXCEPTION in toString() [").append(e).append("]");
        }
        return rval.toString();
    }

    /**
               * Use the access resource to fetch the format specification associated with the given key and process that format against the value specified.
               */
    public static String processFormat(String formatKey, Object value, Locale locale)
    {
        // The value is wrapped as the single argument {0}. An array passed here is not spread into
        // several arguments.
        Object[] args = { value };
        return processFormat(formatKey, args, locale);
    }

    /**
               * processFormat process a given format use the message format
               * 
               * @param key
               *            the resource key of the format
               * @param args
               *            these args will be used for generate the output
               * @return the result of processing the given format specification with the given input data.
               */
    public static String processFormat(String key, Object[] args, Locale locale)
    {
        if (key == null) {
            return null;
        }

        // On any failure the caller gets the key itself, not null. Null comes back only for a null
        // key.
        String rval = key; // default to non-formatted value if format processing fails.
        try {
            String fmt = RB.getStringResource(key);
            MessageFormat format = new MessageFormat(fmt, locale);
            rval = format.format(args);
        } catch (MissingResourceException e) {
            System.out.println("Couldn't find format property \"" + key + "\"");
        } catch (RuntimeException e) {
            System.out.println("Unexpected error formatting data with format property \"" + key + "\" error is " + e + "and data is " + CommonUtils.toString(args, "    "));
        }

        return rval;
    }
}
