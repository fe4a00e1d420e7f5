/*
 * Wraps a java.text.MessageFormat to turn one value or an array of values into text. Instance
 * methods format against a pattern held in the object, and static methods take the pattern on each
 * call. Each instance call clears one shared StringBuffer and reuses one FieldPosition, so results
 * never accumulate. The pattern and the per-element Formats can be replaced after construction,
 * and informat parses text back with the same pattern.
 */
package com.ralnoro.graphics.util.gtk;

import java.text.FieldPosition;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;

/**
 *
 * <p>Static methods to format a list of value into a string using a format pattern
 * supplied in the call or a pattern obtained from the caller.</p>
 */
public class GTKFormat
{
    /**
     * Formmater to use for formatting.
     */
    private MessageFormat messageFormat;
    /**
     * The buffer and field position are reused by every instance format call, so one instance must
     * not format from two threads at once.
     */
    private StringBuffer buffer = new StringBuffer(32);
    /**
     * FieldPosition(0) asks for no particular field; it is passed only because the buffer form of
     * MessageFormat.format requires a position.
     */
    private FieldPosition position = new FieldPosition(0);

    /**
     * Creates a format with the pattern "{0}".
     */
    public GTKFormat()
    {
        // A number filling {0} uses the default locale's number format, so 1234 becomes "1,234" in
        // an English locale.
        messageFormat = new MessageFormat("{0}");
    }


    /**
     * Creates a format with a default pattern.
     *
     * @param pattern The format to use.
     */
    public GTKFormat(String pattern)
    {
        // An invalid pattern throws IllegalArgumentException from the MessageFormat constructor.
        messageFormat = new MessageFormat(pattern);
    }


    /**
     * Creates a format with a default pattern and a set of formats.
     *
     * @param pattern The format to use.
     * @param formats The Format objects to use.
     */
    public GTKFormat(String pattern, Format[] formats)
    {
        messageFormat = new MessageFormat(pattern);
        // The pattern must be parsed before this call, because setFormats replaces the format
        // elements the pattern created. Extra Formats beyond the element count are ignored, and
        // with fewer Formats only the first ones are replaced.
        setFormats(formats);
    }



    /**
     * Creates a format with the pattern "{0}" and a format for index 0.
     *
     * @param format The Format to use for index 0.
     */
    public GTKFormat(Format format)
    {
        messageFormat = new MessageFormat("{0}");
        // Index 0 is the first format element of "{0}", its only one.
        setFormat(0, format);
    }


    /**
     * Formats a single object.
     *
     * @param arg The argument to format;
     * @return The formatted String.
     */
    public String format(Object arg)
    {
        // Wrapped so that the argument always fills {0}, even when it is itself an array.
        Object[] args =
        {
            arg
        };
        // Cleared each time, otherwise the output would be appended to the previous result.
        buffer.setLength(0);
        // toString makes a new String, so the next call, which clears the buffer, does not change
        // a result already returned.
        return messageFormat.format(args, buffer, position).toString();
    }


    /**
     * Formats a single object.
     *
     * @param arg    The argument to format;
     * @param format The format to use.
     * @return The formatted String.
     */
    public static String format(Object arg, String format)
    {
        if (format == null)
        {
          // A null pattern formats the argument as a bare {0}.
          format = new String("{0}");
        }
        // Because arg is typed Object, it is wrapped as the only argument and fills {0}, even when
        // it holds an array.
        return MessageFormat.format(format, arg);
    }


    /**
     * Formats a list of object.
     *
     * @param args The arguments to format;
     * @return The formatted String.
     */
    public String format(Object[] args)
    {
        buffer.setLength(0);
        // Arguments past the pattern's highest index are ignored. A placeholder with no matching
        // argument is written back as its own text: with one argument, {1} stays "{1}".
        return messageFormat.format(args, buffer, position).toString();
    }


    /**
     * Formats a list of object.
     *
     * @param args   The arguments to format;
     * @param format The format to use.
     * @return The formatted String.
     */
    public static String format(Object[] args, String format)
    {
        if (format == null)
        {
            // A null pattern becomes one placeholder per argument, each followed by a space.
            // Example: two arguments give "{0} {1} ". No arguments give an empty result.
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < args.length; i++)
            {
                b.append('{');
                b.append(i);
                b.append("} ");
            }
            // The trailing space stays in the result, so the single argument "a" gives "a ".
            return MessageFormat.format(b.toString(), args);
        }
        else
        {
            return MessageFormat.format(format, args);
        }
    }



    /**
     * Returns the current formats used by this format object.
     *
     * @return A Format[] containing the formats used for formatting. Each Format in
     *         this array is a Format.
     */
    public Format[] getFormats()
    {
       // The array follows the order of the format elements in the pattern; an element with no
       // explicit format gives null.
       return messageFormat.getFormats();
    }


    /**
     * Returns the pattern used by this format.
     *
     */
    public String getPattern()
    {
       // The pattern is rebuilt by MessageFormat, so its quoting may differ from the string first
       // given.
       return messageFormat.toPattern();
    }


    /**
     * Parses the whole string with this format's pattern.
     *
     */

   public Object informat(String alabel) throws ParseException
   {
        // Returns the parsed arguments as an Object[]. Throws ParseException when nothing can be
        // parsed from the start of the string.
        return messageFormat.parseObject(alabel);
   }

    /**
     * Sets the Format used for the specified argument.
     *
     * @param index  The index of the argument to set the format for.
     * @param format The Format to use.
     */
    public void setFormat(int index, Format format)
    {
        // index counts format elements in pattern order, not argument numbers. An index at or past
        // the number of elements throws ArrayIndexOutOfBoundsException.
        messageFormat.setFormat(index, format);
    }


    /**
     * Sets the Formats used for this formatter in matching the order of the
     * patten if possible.
     *
     * @param formats The Format objects to use. The formats in this array will
     *                be applied to the arguments in the order in which they occur
     *                in the pattern string being used.
     */
    public void setFormats(Format[] formats)
    {
        // Formats are assigned in the order their elements appear in the pattern, not by argument
        // number.
        messageFormat.setFormats(formats);
    }


    /**
     * Sets the format pattern to use for formatting.
     *
     * @param pattern The format pattern.
     */
    public void setPattern(String pattern)
    {
        // An invalid pattern makes MessageFormat throw IllegalArgumentException.
        messageFormat.applyPattern(pattern);
    }


    /**
     * Returns the format pattern associnated with this format.
     *
     * @return The format pattern.
     */
    public String toString()
    {
        // Gives the same text as getPattern.
        return messageFormat.toPattern();
    }
}
