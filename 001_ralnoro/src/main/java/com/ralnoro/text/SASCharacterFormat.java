/*
 * Base of the character formats. It turns any object into text through its toString and the
 * subclass's format(String), and reads text back through informat. It also keeps a lazily built
 * static table of the character format entries and their descriptions. Subclasses need init to
 * have run before formatting, so that the info field holds the cast format info.
 */
package com.ralnoro.text;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Vector;

/**
 * Abstract class that all character formats ($w., $CHARw., $HEXw., ...) extend. Values are
 * written left-aligned in the format width.
 */
public abstract class SASCharacterFormat extends SASFormat
{
    /**
     * The same object as formatInfo, cast once by init so subclasses need no cast.
     */
    protected SASFormatInfo info;

    private static Object[] characterFormats;

    private static FormatDescription[] descriptions;

    protected SASCharacterFormat()
    {
    }

    /**
     * Formats a string in the current character format.
     * @param value the string.
     * @return StringBuffer holding the formatted string.
     */
    public abstract StringBuffer format(String value);

    /**
     * Reads a string written in the current character format.
     * @param value the formatted string.
     * @return StringBuffer holding the string it stands for.
     */
    public abstract StringBuffer informat(String value);

    /**
     * Formats an Object (its toString text) or a missing value.
     * @param obj the Object to be formatted.
     * @param value Buffer to hold the formatted string.
     * @param field field position.
     * @return StringBuffer value.
     */
    public StringBuffer format(Object obj, StringBuffer value, FieldPosition field)
    {
        // The superclass handles MissingValues and returns null for everything else.
        StringBuffer temp = super.format(obj, value, field);
        if (temp == null) {
            // A null object is formatted as the empty string; otherwise its toString text goes to
            // the abstract format(String). The result is appended to the caller's buffer rather
            // than replacing it.
            value.append(format((obj == null) ? "" : obj.toString()));
        }
        return value;
    }

    /**
     * Retrieves an array of format descriptions.
     * @return FormatDescription[] an array of format descriptions.
     */
    public static FormatDescription[] getDescriptions()
    {
        // Calling this first ensures descriptions has been filled before it is returned.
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
        if (characterFormats == null) {
            Object[] formats = StandardCharacter.getDefinedFormats();

            Vector vector = new Vector(formats.length, 5);
            for (int i = 0; i < formats.length; i++) {
                FormatDescription[] temp = ((SASFormatEntry) formats[i]).getFormatDescription();
                for (int j = 0; j < temp.length; j++) {
                    vector.addElement(temp[j]);
                }
            }

            // Every entry's descriptions are flattened in table order, so an entry serving several
            // base names contributes several items.
            descriptions = new FormatDescription[vector.size()];
            vector.copyInto(descriptions);
            // The formats array is stored last, since its being non-null is what marks the table
            // as built.
            characterFormats = formats;
        }

        return characterFormats;
    }

    /**
     * Initializes this formatter object.
     */
    protected void init()
    {
        // Throws ClassCastException if formatInfo is not a SASFormatInfo.
        this.info = (SASFormatInfo) formatInfo;
    }

    /**
     * Reads the rest of the text as a string in this format.
     * @param str String.
     * @param pos position
     * @return the String the text stands for.
     */
    public Object parseObject(String str, ParsePosition pos)
    {
        // All text from the parse position to the end is taken as one value, and the position is
        // moved to the end, so nothing is left for a following field. An index past the end makes
        // substring throw.
        String text = str.substring(pos.getIndex());
        pos.setIndex(str.length());
        return informat(text).toString();
    }
}
