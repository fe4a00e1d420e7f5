/*
 * Base of the numeric formats. It turns Numbers into text through the subclass's format(double)
 * and parses numbers with the locale's NumberFormat. It also keeps a lazily built static table of
 * every numeric format entry from three groups, together with their descriptions. NaN is turned
 * into the plain missing value before the superclass sees it, so it prints like any other missing
 * value. Subclasses need init to have run before formatting, since both info and overflow depend
 * on it.
 */
package com.ralnoro.text;

import com.ralnoro.MissingValues;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Vector;

/**
 * Abstract class that all numeric formats extend (BEST, w.d, COMMA, DOLLAR, PERCENT, E, ...).
 * Values are written right-aligned in the format width.
 */
public abstract class SASNumericFormat extends SASFormat
{
    /**
     * The same object as formatInfo, cast once by init so subclasses need no cast.
     */
    protected SASFormatInfo info;

    private static Object[] numericFormats;

    private static FormatDescription[] descriptions;

    protected SASNumericFormat()
    {
    }

    /**
     * Formats the specified double value in the current numeric format.
     * @param value the value.
     * @return StringBuffer holding the value, padded to the width.
     */
    public abstract StringBuffer format(double value);

    /**
     * Formats a Number or a missing value.
     * @param obj the Object to be formatted.
     * @param value Buffer to hold the formatted string.
     * @param field field position.
     * @return StringBuffer value.
     */
    public StringBuffer format(Object obj, StringBuffer value, FieldPosition field)
    {
        // A NaN is the plain missing value.
        if ((obj instanceof Number) && Double.isNaN(((Number) obj).doubleValue())) {
            // Any Number whose double value is NaN is replaced here, Float as well as Double.
            obj = MissingValues.Dot;
        }

        // The superclass handles MissingValues and returns null for everything else.
        StringBuffer temp = super.format(obj, value, field);
        if (temp == null) {
            if (obj instanceof Number) {
                // The subclass's result is appended, so any text already in the caller's buffer is
                // kept.
                value.append(format(((Number) obj).doubleValue()));
            }
            else {
                // Objects that are neither a Number nor handled by the superclass are rejected
                // rather than written as text.
                throw new IllegalArgumentException("Cannot format given Object as a Number");
            }
        }

        return value;
    }

    /**
     * Retrieves an array of format descriptions.
     * @return FormatDescription[] an array of format descriptions.
     */
    public static FormatDescription[] getDescriptions()
    {
        getSupportedFormats();
        return descriptions;
    }

    /**
     * Retrieves an array of defined Formats.
     * @return Object[] an array of formats.
     */
    static Object[] getSupportedFormats()
    {
        // Built once; no static initializer is used, since SASFormat's static initializer calls
        // this before this class may have been initialized.
        if (numericFormats == null) {
            Object[][] groups = {
                BestValue.getDefinedFormats(),
                Pattern.getDefinedFormats(),
                SwapSeparators.getDefinedFormats()
            };

            Vector formats = new Vector(20, 5);
            Vector vector = new Vector(20, 5);
            // Entries keep the group order (BestValue, then Pattern, then SwapSeparators), and the
            // descriptions follow that same order.
            for (int g = 0; g < groups.length; g++) {
                for (int i = 0; i < groups[g].length; i++) {
                    formats.addElement(groups[g][i]);
                    FormatDescription[] temp = ((SASFormatEntry) groups[g][i]).getFormatDescription();
                    for (int j = 0; j < temp.length; j++) {
                        vector.addElement(temp[j]);
                    }
                }
            }

            descriptions = new FormatDescription[vector.size()];
            vector.copyInto(descriptions);

            Object[] all = new Object[formats.size()];
            formats.copyInto(all);
            // The table is published only after both arrays are complete, since its being non-null
            // is what marks the work as done.
            numericFormats = all;
        }

        return numericFormats;
    }

    /**
     * Initializes this formatter object.
     */
    protected void init()
    {
        this.info = (SASFormatInfo) formatInfo;
    }

    /**
     * Parses a number, skipping leading blanks.
     * @param str String.
     * @param pos position
     * @return a Number, or null if the text holds none.
     */
    public Object parseObject(String str, ParsePosition pos)
    {
        int index = pos.getIndex();
        while ((index < str.length()) && (str.charAt(index) == ' ')) {
            ++index;
        }
        // The index moves past leading spaces before parsing. On failure parse returns null and
        // leaves the index where it is, so the spaces still count as consumed. Tabs and other
        // whitespace are not skipped.
        pos.setIndex(index);

        return NumberFormat.getInstance(locale).parse(str, pos);
    }

    /**
     * Writes width asterisks into the buffer, the sign that a value does not fit.
     * @param buf the buffer to fill.
     * @return the buffer.
     */
    protected StringBuffer overflow(StringBuffer buf)
    {
        // Any text already in the buffer is discarded, e.g. a width of 5 gives exactly "*****" and
        // a width of 0 an empty buffer.
        buf.setLength(0);
        for (int i = 0; i < info.getWidth(); i++) {
            buf.append('*');
        }
        return buf;
    }
}
