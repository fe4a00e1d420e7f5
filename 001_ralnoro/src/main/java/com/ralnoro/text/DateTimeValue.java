/*
 * Formats SAS datetime numbers as text through a SimpleDateFormat whose pattern init picks from
 * the format info. When the format allows decimals, it also appends a fractional-seconds part.
 * format(double) rounds to d places, converts to a Java date and formats it, then inserts the
 * fraction before any trailing non-digit text and applies leading blanks last. format(Date) turns
 * a Java date into the SAS value and delegates to format(double), relying on the info that init
 * assigns. getDefinedFormats builds once and caches a static table of datetime format entries,
 * each mapping width ranges to date patterns.
 */
package com.ralnoro.text;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Vector;

class DateTimeValue extends SASDateTimeFormat {
    //
    // class fields
    //
    private static Object[] dateTimeValueFormats;
    //
    // instance fields
    //
    private SimpleDateFormat fourDigitYearFormat;
    //
    // constructor
    //
    protected DateTimeValue () {
        super();
    }
    //
    // formatter methods
    //
    public StringBuffer format(double sasDateTimeValue) {
        String afterDecimal;

        // round to d
        double rounded
            = round(sasDateTimeValue, (info.isDecimalWidthSupported()
                                       ? info.getDValue() : 0));
        // format
        StringBuffer formatted = formatValue(SASDateTimeToJavaDate(rounded),
                                             false);

        // The fraction is added only when the format supports a decimal part and the requested
        // width exceeds the default width; otherwise the text of the rounded value stands as is.
        if (info.isDecimalWidthSupported()) {
            // pad out with zeros, or truncate to right of the decimal
            int width = info.getWidth();
            if (width > info.getDefaultWidth() ) {
                int numberOfZeros = info.getDValue();
                // Room left for digits after one character is reserved for the point; width 20
                // with the 16-character two-digit-year DATETIME text leaves 20 - 17 = 3 places.
                int remainingWidth = width - (formatted.length() + 1); // 1 for .
                if (numberOfZeros > remainingWidth) {
                    // The requested d does not fit, so it is cut to the room left (d 5 becomes 3
                    // in the example above). The value is then rounded and formatted again, so a
                    // carry from rounding at fewer places also shows up in the seconds.
                    numberOfZeros = width - (formatted.length() + 1);
                    // need to round again to smaller scope
                    rounded = round(sasDateTimeValue, numberOfZeros);
                    formatted = formatValue(SASDateTimeToJavaDate(rounded),
                                            false);
                }
                if (numberOfZeros > 0) {
                    // The fraction is the rounded value minus its floor, rounded to the place
                    // count and turned to text, so 0.25 gives "0.25"; only the digits after its
                    // point are kept, cut to the place count.
                    afterDecimal
                        = String.valueOf(
                              round(rounded - Math.floor(rounded), numberOfZeros));
                    int decimalIndex = afterDecimal.indexOf('.');
                    if (decimalIndex != -1) {
                        afterDecimal = afterDecimal.substring(decimalIndex+1,
                                                              afterDecimal.length());
                        if (numberOfZeros < afterDecimal.length()) {
                            afterDecimal
                                = afterDecimal.substring(0, numberOfZeros);
                        }
                        // Scan back from the end to the last digit so the fraction lands right
                        // after the seconds and ahead of any trailing text such as an AM/PM
                        // marker; this needs at least one digit in the text.
                        decimalIndex = formatted.length() - 1;
                        while (! Character.isDigit(formatted.charAt(decimalIndex))) {
                            --decimalIndex;
                        }
                        formatted.insert(decimalIndex + 1, '.' + afterDecimal);
                        // Pad by the places the fraction text lacks: with 3 places and a fraction
                        // of 0.5, ".5" is inserted and the helper gets 3 - 1 = 2.
                        insertTrailingZeros(formatted,
                                            numberOfZeros - afterDecimal.length());
                    }
                }
            }
        }

        // Called last so it works on the final text, fraction included.
        insertLeadingBlanks(formatted);

        return formatted;
    }


    public StringBuffer format(Date date) {
        // Date.getTime gives milliseconds, which the inherited converter turns into a SAS datetime
        // value.
        return format(javaDateToSASDateTime(date.getTime()));
    }

    //
    // implementation methods
    //
    protected void init () {
        // establish format of this date for the locale
        info = (SASFormatInfo) formatInfo;

        // With a pattern, DATETIME and DATEAMPM switch to a four-digit year when at least two
        // characters remain beyond their base lengths of 16 and 19 and the decimal part. For
        // example, DATETIME20 with d 0 gives 20 - 16 - 1 = 3, so ddMMMyyyy is used. DATETIME
        // always deducts d + 1, while DATEAMPM deducts it only when decimals are supported.
        // Without a pattern a fixed M/d/yy h:mm a form is used, and either way the time zone is
        // then set to zero-offset GMT.
        if (info.isPattern()) {
            // having a pattern is intention to be consistent in date and
            // time values for pattern length
            if (info.getBaseFormat().equals("DATETIME") &&
                (info.getWidth() - 16 - (info.getDValue() + 1) >= 2)) {

                // get 4 digit year for all locales, ignores 2 digit length
                formatter
                    = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss",
                                           new DateFormatSymbols(locale));
            } else if (info.getBaseFormat().equals("DATEAMPM") &&
                       (info.getWidth() - 19 -
                        (info.isDecimalWidthSupported() ?
                         info.getDValue() + 1 : 0) >= 2)) {

                // get 4 digit year for all locales, ignores 2 digit length
                formatter
                    = new SimpleDateFormat("ddMMMyyyy:hh:mm:ss a",
                                           new DateFormatSymbols(locale));
            } else {
                // Other base formats, and widths too narrow for the four-digit year, use the
                // pattern the info already holds.
                formatter
                    = new SimpleDateFormat(info.getPattern(),
                                           new DateFormatSymbols(locale));
            }
        }
        else {

            // get flavor for the locale
            formatter
                = new SimpleDateFormat("M/d/yy h:mm a",
                                       new DateFormatSymbols(locale));
        }

        // set time zone to utc (GMT)
        setTimeZone(new SimpleTimeZone(0, "GMT"));
    }
    //
    // get defined formats
    //
    static Object[] getDefinedFormats () {
        Vector formats;
        SASFormatEntry entry;

        // The table is built on the first call, and the same array is returned afterwards, so all
        // callers share it.
        if (dateTimeValueFormats == null) {
            formats = new Vector(5, 1);

            // datetimeformat
            entry = new SingleEntry("DATETIMEw.d",
                                    DateTimeValue.class.getName());
            // Each addPattern call pairs a low and high width with a pattern, and the first call
            // for every entry here passes true. Widths follow pattern length: ddMMMyy:HH:mm:ss is
            // 16 characters, so widths 16 to 40 use it.
            entry.addPattern(16, 40, "ddMMMyy:HH:mm:ss", true);
            entry.addPattern(7, 8, "ddMMMyy");
            // Width 9 alone fits the four-digit year of ddMMMyyyy; widths 7 and 8 get the
            // 7-character two-digit form.
            entry.addPattern(9, 9, "ddMMMyyyy");
            entry.addPattern(10, 11, "ddMMMyy:HH");
            entry.addPattern(12, 12, "ddMMMyyyy:HH");
            entry.addPattern(13, 14, "ddMMMyy:HH:mm");
            entry.addPattern(15, 15, "ddMMMyyyy:HH:mm");
            formats.addElement(entry);

            // dateampmformat
            entry = new SingleEntry("DATEAMPMw.d",
                                    DateTimeValue.class.getName());
            // DATEAMPM uses 12-hour hh with an a marker; its full form starts at width 19.
            entry.addPattern(19, 40, "ddMMMyy:hh:mm:ss a", true);
            entry.addPattern(7, 8, "ddMMMyy");
            entry.addPattern(9, 9, "ddMMMyyyy");
            entry.addPattern(10, 11, "ddMMMyy:HH");
            entry.addPattern(12, 12, "ddMMMyyyy:HH");
            entry.addPattern(13, 14, "ddMMMyy:hh a");
            entry.addPattern(15, 15, "ddMMMyyyy:hh a");
            entry.addPattern(16, 17, "ddMMMyy:hh:mm a");
            entry.addPattern(18, 18, "ddMMMyyyy:hh:mm a");
            formats.addElement(entry);

            // tod
            entry = new SingleEntry("TODw.d",
                                    DateTimeValue.class.getName());
            // TOD shows only the time; widths 9 to 20 use H, which prints the hour without a
            // leading zero.
            entry.addPattern(8, 8, "HH:mm:ss", true);
            entry.addPattern(2, 4, "HH");
            entry.addPattern(5, 7, "HH:mm");
            entry.addPattern(9, 20, "H:mm:ss");
            formats.addElement(entry);

            // dtdate
            entry = new SingleEntry("DTDATEw",
                                    DateTimeValue.class.getName());
            entry.addPattern(7, 8, "ddMMMyy", true);
            entry.addPattern(5, 6, "ddMMM");
            entry.addPattern(9, 9, "ddMMMyyyy");
            formats.addElement(entry);

            // dtmonyy
            entry = new SingleEntry("DTMONYYw",
                                    DateTimeValue.class.getName());
            entry.addPattern(5, 6, "MMMyy", true);
            entry.addPattern(7, 7, "MMMyyyy");
            formats.addElement(entry);

            // dtwkdatx
            entry = new SingleEntry("DTWKDATXw",
                                    DateTimeValue.class.getName());
            // DTWKDATX spells out weekday and month names, so the widths step from EE at 3 up to
            // the full form at 29.
            entry.addPattern(29, 37, "EEEE, d MMMM yyyy", true);
            entry.addPattern(3, 8, "EE");
            entry.addPattern(9, 14, "EEEE");
            entry.addPattern(15, 16, "EE, d MMM yy");
            entry.addPattern(17, 22, "EE, d MMM yyyy");
            entry.addPattern(23, 28, "EEEE, d MMM yyyy");
            formats.addElement(entry);

            // dtyear
            entry = new SingleEntry("DTYEARw",
                                    DateTimeValue.class.getName());
            entry.addPattern(4, 4, "yyyy", true);
            entry.addPattern(2, 3, "yy");
            formats.addElement(entry);

            // Create array of format templates.
            dateTimeValueFormats = new Object[formats.size()];
            // copyInto fills an array sized to the vector, and that array becomes the cached
            // table.
            formats.copyInto(dateTimeValueFormats);
        }

        return dateTimeValueFormats;
    }
}
