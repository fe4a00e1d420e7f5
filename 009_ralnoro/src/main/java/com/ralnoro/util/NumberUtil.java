/*
 * Converts floats and doubles to text with String.valueOf and back with the parse methods of
 * Double and Float, trimming the input first; the boxed overloads pass null through instead of
 * writing "null".
 */
package com.ralnoro.util;

/**
 * Text forms of numbers, as the number data classes write and read them.
 */
public final class NumberUtil
{
    private NumberUtil()
    {
    }

    public static String toString(double value)
    {
        // Example: 1e7 gives "1.0E7" and 0.5 gives "0.5".
        return String.valueOf(value);
    }

    /** The text of the value; null for null. */
    public static String toString(Double value)
    {
        return value == null ? null : toString(value.doubleValue());
    }

    public static String toString(float value)
    {
        return String.valueOf(value);
    }

    /** The text of the value; null for null. */
    public static String toString(Float value)
    {
        return value == null ? null : toString(value.floatValue());
    }

    /**
     * The number written in <code>value</code>; surrounding blanks are ignored.
     * @throws NumberFormatException when the text is not a number.
     */
    public static double doubleValueOf(String value)
    {
        // A null value throws NullPointerException from trim before any parsing; the texts "NaN"
        // and "Infinity" parse as those values.
        return Double.parseDouble(value.trim());
    }

    /**
     * The number written in <code>value</code>; surrounding blanks are ignored.
     * @throws NumberFormatException when the text is not a number.
     */
    public static float floatValueOf(String value)
    {
        return Float.parseFloat(value.trim());
    }
}
