package com.ralnoro.text;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Abstract class that all Date Time formats extend. Contains methods for
 * converting the SAS representation of a date, time or date time value to a
 * Java representation.
 **/
public abstract class SASDateTimeFormat extends SASFormat
{
    /**
     * The same object as formatInfo, cast once by init so subclasses need no cast.
     */
    protected SASFormatInfo info;

    /**
     * Created by init; getTimeZone and setTimeZone need init to have run first.
     */
    SimpleDateFormat formatter;

    protected Date date = new Date();

    /**
     * Reused by every formatValue call; its contents last only until the next call.
     */
    private StringBuffer valueBuffer = new StringBuffer(32);

    protected FieldPosition position = new FieldPosition(0);

    private static Object[] dateTimeFormat;

    private static FormatDescription[] descriptions;

    /**
     * Java milliseconds corresponding to SAS date 0.
     */
    public static final long SAS_EPOCH = SASDateToJavaDate(0.0);

    protected SASDateTimeFormat()
    {
    }

    /**
     * Converts a SAS Date Time value to a Java representation.
     * @param sTime SAS Date Time value.
     * @return Java milliseconds.
     */
    public static long SASDateTimeToJavaDate(double sTime)
    {
        // 315619200 is 3653 * 86400, the same offset SASDateToJavaDate uses, in seconds, so
        // date-time d * 86400 and date d give the same instant. The cast truncates sub-millisecond
        // parts toward zero.
        return (long) ((sTime - 315619200) * 1000);
    }

    /**
     * Converts a SAS Date value to a Java representation.
     * @param sDate SAS date value.
     * @return Java milliseconds.
     */
    public static long SASDateToJavaDate(double sDate)
    {
        // Floor drops the time of day and moves negative fractions to the earlier day: -0.5
        // becomes -1. SAS date 3653 gives Java 0; SAS date 0 gives -315619200000.
        return ((long) Math.floor(sDate) - 3653) * 86400L * 1000L;
    }

    /**
     * Converts a SAS Time value to a Java representation.
     * @param sTime SAS Time value.
     * @return Java milliseconds.
     */
    public static long SASTimeToJavaDate(double sTime)
    {
        // A SAS time is in seconds; the cast truncates below one millisecond.
        return (long) (sTime * 1000);
    }

    /**
     * Formats the specified double value and returns a String representation of
     * that value in the current date time format.
     * @param value SAS Date Time value.
     * @return StringBuffer value.
     */
    public abstract StringBuffer format(double value);

    /**
     * Formats the specified Date Object and returns a String representation of
     * that value in the current date time format.
     * @param value Java Date value.
     * @return StringBuffer value.
     */
    public abstract StringBuffer format(Date value);

    /**
     * Formats the specified Object value and returns a String representation of
     * that value in the current Format.
     * @param obj the Object to be formatted.
     * @param value Buffer to hold the formatted string.
     * @param field field position.
     * @return StringBuffer value.
     */
    public StringBuffer format(Object obj, StringBuffer value, FieldPosition field) {

        // The superclass handles MissingValues and returns null for everything else.
        StringBuffer temp = super.format(obj, value, field);
        if (temp == null) {
            if (obj instanceof Number) {
                value.append(format(((Number)obj).doubleValue()));
            } else if (obj instanceof Date) {
                value.append(format((Date)obj));
            } else {
                // Also reached when obj is null, since instanceof is false for null.
                throw new IllegalArgumentException("Cannot format given Object as a Date");
            }
        }

        return value;
    }

    /**
     * Formats the specified java millisecond value.
     * @param value java milliseconds.
     * @return StringBuffer containing the formatted string.
     */
    protected StringBuffer formatValue(long value)
    {
        return formatValue(value, true);
    }

    /**
     * Formats the specified milliseconds into a StringBuffer
     * @param millis java milliseconds.
     * @param insertBlanks boolean value that indicates whether blanks should be
     *        inserted before returning.
     * @return StringBuffer containing the formatted string.
     */
    protected StringBuffer formatValue(long millis, boolean insertBlanks)
    {
        // clear out previous value
        valueBuffer.setLength(0);


        // Also sets the shared date that Quarter reads after this call.
        date.setTime(millis);

        // determine if there is a pattern
        if(info.isPattern()) {
            // Without a pattern nothing is written and the buffer comes back empty.
            formatter.format(date, valueBuffer, position);

            // has blanks feature been turned off
            if(insertBlanks) {
                // no, so insert leading blanks
                insertLeadingBlanks(valueBuffer);
            }
        }

        return valueBuffer;
    }

    /**
     * Retrieves an array of format descriptions.
     * @return FormatDescription[] an array of format descriptions.
     */
    public static FormatDescription[] getDescriptions()
    {
        // Filled only as a side effect of getSupportedFormats; null until that has run.
        return descriptions;
    }

    /**
     * Retrieves an array of defined Formats.
     * @return Object[] an array of formats.
     */
    static Object[] getSupportedFormats() {
        // Built once, in the order date, date-time, time.
        if (dateTimeFormat == null) {
            // get the date, date time and time formats
            Object[] dates = com.ralnoro.text.DateValue.getDefinedFormats();
            Object[] dateTimes = com.ralnoro.text.DateTimeValue.getDefinedFormats();
            Object[] times = com.ralnoro.text.TimeValue.getDefinedFormats();

            // determine the total number
            int len = dates.length + dateTimes.length + times.length;

            // allocate an array
            dateTimeFormat = new Object[len];

            int dtIndx = 0;
            int format = 0;

            // add the date formats first
            for (int i = 0; i < dates.length; i++) {
                dateTimeFormat[dtIndx++] = dates[format++];
            }

            // reset the format counter
            format = 0;

            // next add the date time formats
            for (int i = 0; i < dateTimes.length; i++) {
                dateTimeFormat[dtIndx++] = dateTimes[format++];
            }

            // reset the format counter
            format = 0;

            // finally add the time formats
            for (int i = 0; i < times.length; i++) {
                dateTimeFormat[dtIndx++] = times[format++];
            }

            // get the appropriate number of format descriptors
            Vector vector = new Vector(dateTimeFormat.length, 20);
            for (int i = 0; i < dateTimeFormat.length; i++) {
                // One entry can supply several descriptions; all are flattened into descriptions
                // in entry order.
                FormatDescription[] temp = ((SASFormatEntry)dateTimeFormat[i]).getFormatDescription();

                for (int j = 0; j < temp.length; j++) {
                    vector.addElement(temp[j]);
                }
            }

            vector.trimToSize();

            descriptions = new FormatDescription[vector.size()];
            vector.copyInto(descriptions);

            // copyInto has already copied the references, so clearing the vector leaves
            // descriptions intact.
            vector.removeAllElements();
        }

        return dateTimeFormat;
    }

    /**
     * Retrieves the TimeZone
     * @return the TimeZone.
     */
    public TimeZone getTimeZone()
    {
        return formatter.getTimeZone();
    }

    /**
     * Initializes this formatter object.
     */
    protected void init()
    {
        this.info = (SASFormatInfo) formatInfo;

        // determine if this is a pattern
        if(info.isPattern()) {
            formatter = new SimpleDateFormat(info.getPattern(),
                                             new DateFormatSymbols(locale));
        }
        else {
            // Fallback pattern so formatter is never null; formatValue still writes nothing while
            // isPattern() is false.
            formatter = new SimpleDateFormat("M/d/yy h:mm a",
                                             new DateFormatSymbols(locale));
        }

        // set the default to GMT
        this.setTimeZone(new SimpleTimeZone(0, "GMT"));
    }

    /**
     * Inserts trailing zeros
     * @param valBuff the StringBuffer
     * @param pos number of zeros to insert
     * @return StringBuffer with zeros inserted.
     */
    protected StringBuffer insertTrailingZeros(StringBuffer valBuff, int pos)
    {
        // skip over any trailing non-digit characters
        int where = valBuff.length() - 1;

        // valBuff must hold at least one digit; otherwise the index drops below zero and charAt
        // throws.
        while(Character.isDigit(valBuff.charAt(where)) == false) {
            --where;
        }

        ++where;

        // now insert trailing zeros
        for(int i = 0; i < pos; ++i) {
            // Zeros go right after the last digit, ahead of any trailing non-digits: "1.5%" with
            // pos 2 becomes "1.500%".
            valBuff.insert(where + i, '0');
        }

        return valBuff;
    }


    /**
     * Converts a java millisecond value to SAS Date.
     * @param javaVal Java milliseconds.
     * @return SAS Date value.
     */
    public static double javaDateToSASDate(long javaVal)
    {
        // Integer division truncates toward zero and drops part days: 86399999 gives 3653.0, and
        // so does -1.
        return javaVal / 86400000L + 3653.0;
    }


    /**
     * Converts a java millisecond value to SAS Date Time.
     * @param javaVal Java milliseconds.
     * @return SAS Date Time value.
     */
    public static double javaDateToSASDateTime(long javaVal)
    {
        // Whole seconds only: 1999 ms gives 315619201.0.
        return javaVal / 1000L + 315619200.0;
    }

    /**
     * Converts a java millisecond value to SAS Time.
     * @param javaVal Java milliseconds.
     * @return SAS Time value.
     */
    public static double javaDateToSASTime(long javaVal)
    {
        // Whole seconds only: 1500 ms gives 1.0.
        return javaVal / 1000L;
    }

    /**
     * Parses a String.
     * @param str String.
     * @param pos position
     * @return Object object
     */
    public Object parseObject(String str, ParsePosition pos)
    {
        // determine if this is a pattern
        if(info.isPattern()) {
            // apply patterns
            formatter.applyPattern(info.getPattern());

            // now parse
            return formatter.parseObject(str, pos);
        }

        // Formats without a pattern do not parse.
        return null;
    }

    /**
     * Reads a value written in this format and returns it as a SAS date, time or datetime value,
     * whichever kind this format writes.
     * @param text the formatted value.
     * @return the SAS value.
     * @throws java.text.ParseException if the text cannot be read with this format.
     */
    public double informat(String text) throws java.text.ParseException
    {
        Date value = (Date) parseObject(text.trim());

        if (isTimeFormat()) {
            return javaDateToSASTime(value.getTime());
        }
        if (isDateTimeFormat()) {
            return javaDateToSASDateTime(value.getTime());
        }
        return javaDateToSASDate(value.getTime());
    }

    /**
     * Sets the time zone.
     * @param zone the time zone
     */
    public void setTimeZone(TimeZone zone)
    {
        formatter.setTimeZone(zone);
    }

}
