/*
 * Formats SAS date numbers as text, through the inherited formatter or, for WEEKDAY, as the
 * numeric day of the week read from the formatter's calendar. Text wider than the format width is
 * cut for month and weekday names, or mapped to a single letter for MONTH, and leading blanks are
 * applied last. format(Date) converts a Java date to a SAS date value and delegates to
 * format(double). getDefinedFormats builds once and caches a static table of date format entries,
 * each mapping width ranges to patterns, followed by the entries from Quarter.getDefinedFormats.
 */
package com.ralnoro.text;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

class DateValue extends SASDateTimeFormat {
    /**
     * Base format names that format(double) handles specially; the four index fields below select
     * them.
     */
    private static String[] fnames = {
        "WEEKDAY", "MONNAME", "DOWNAME", "MONTH" };
    private static int WEEKDAY = 0;
    private static int MONNAME = 1;
    private static int DOWNAME = 2;
    private static int MONTH = 3;
    //
    // class fields
    //
    private static Object[] dateValueFormats;
    //
    // constructor
    //
    protected DateValue () {
        super();
    }
    //
    // formatter methods
    //
    public StringBuffer format(double sasDateValue) {
        StringBuffer formatted = null;
        // The base format name, not the pattern, chooses the branch.
        String fname = info.getBaseFormat();

        // WEEKDAY bypasses the pattern, which is null in its table entry, and appends
        // Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday.
        if (fname.equals(fnames[WEEKDAY])) {
            formatted = new StringBuffer(32);
            // The inherited date field is set from the converted value and loaded into the
            // formatter's own calendar, so this changes state held by the formatter.
            date.setTime(SASDateToJavaDate(sasDateValue));
            Calendar calendar = formatter.getCalendar();
            calendar.setTime(date);
            formatted.append(calendar.get(Calendar.DAY_OF_WEEK));
        } else {
            formatted = formatValue(SASDateToJavaDate(sasDateValue), false);

            // Only text wider than the format width is altered; other base formats that overflow
            // keep their full text.
            if (formatted.length() > info.getWidth()) {
                // for a name or month value, get what we can
                if ((fname.equals(fnames[MONNAME])) ||
                   (fname.equals(fnames[DOWNAME]))) {

                    // Names are cut to the width; MONNAME3 turns September into Sep.
                    formatted.setLength(info.getWidth());
                } else
                if (fname.equals(fnames[MONTH])) {
                    // get abbreviation
                    char month = formatted.charAt(1);
                    formatted.setLength(0);
                    switch(month) {
                        case '0':
                            formatted.append('A'); break;
                        case '1':
                            formatted.append('B'); break;
                        case '2':
                            formatted.append('C'); break;
                    }
                }
            }
        }

        // Applied to every branch, WEEKDAY included, once the text is final.
        insertLeadingBlanks(formatted);

        return formatted;
    }


    public StringBuffer format(Date date) {
        // The millisecond time of the Java date goes through the inherited converter to a SAS date
        // value.
        return format(javaDateToSASDate(date.getTime()));
    }

    //
    // get defined formats
    //
    static Object[] getDefinedFormats () {
        Vector formats;
        SASFormatEntry entry;

        // Built on the first call and reused; later calls return the same array.
        if (dateValueFormats == null) {
            formats = new Vector(20, 5);

            // date7
            entry = new SingleEntry("DATEw",
                                    DateValue.class.getName());
            // addPattern pairs a low and high width with a pattern, and the first call of every
            // entry passes true. ddMMMyy is 7 characters, so widths 7 and 8 use it, 5 and 6 drop
            // the year, and 9 takes the four-digit year.
            entry.addPattern(7, 8, "ddMMMyy", true);
            entry.addPattern(5, 6, "ddMMM");
            entry.addPattern(9, 9, "ddMMMyyyy");
            formats.addElement(entry);

            // day
            entry = new SingleEntry("DAYw",
                                    DateValue.class.getName());
            // DAY prints the day of the month at widths 2 to 32.
            entry.addPattern(2, 32, "d", true);
            formats.addElement(entry);

            // ddmmyyx
            entry = new MultiEntry("DDMMYYxw",
                                   DateValue.class.getName(),
                                   '/');
            // MultiEntry also takes a character, '/' here, which matches the separator in the
            // patterns. Widths 4, 6 and 7 use forms without separators to fit.
            entry.addPattern(8, 9, "dd/MM/yy", true);
            entry.addPattern(2, 3, "dd");
            entry.addPattern(4, 4, "ddMM");
            entry.addPattern(5, 5, "dd/MM");
            entry.addPattern(6, 7, "ddMMyy");
            entry.addPattern(10, 10, "dd/MM/yyyy");
            formats.addElement(entry);

            // ddmmyyn
            entry = new SingleEntry("DDMMYYNw",
                                    DateValue.class.getName());
            // The N variant has no separator, so ddMMyyyy at width 8 carries the four-digit year.
            entry.addPattern(8, 8, "ddMMyyyy", true);
            entry.addPattern(2, 3, "dd");
            entry.addPattern(4, 5, "ddMM");
            entry.addPattern(6, 7, "ddMMyy");
            formats.addElement(entry);

            // downame
            entry = new SingleEntry("DOWNAMEw",
                                    DateValue.class.getName());
            // DOWNAME uses the full weekday name at every width; format(double) cuts it when it is
            // longer than the width.
            entry.addPattern(9, 32, "EEEE", true);
            entry.addPattern(1, 8, "EEEE");
            formats.addElement(entry);

            // juldayw
            entry = new SingleEntry("JULDAYw",
                                    DateValue.class.getName());
            // JULDAY gives the day of the year.
            entry.addPattern(3, 32, "D", true);
            formats.addElement(entry);

            // julianw
            entry = new SingleEntry("JULIANw",
                                    DateValue.class.getName());
            // JULIAN puts the year before the three-digit day of the year, widening to a
            // four-digit year at width 7.
            entry.addPattern(5, 6, "yyDDD", true);
            entry.addPattern(7, 7, "yyyyDDD");
            formats.addElement(entry);

            // juldatew
            entry = new SingleEntry("JULDATEw",
                                    DateValue.class.getName());
            entry.addPattern(7, 32, "yyyyDDD", true);
            entry.addPattern(5, 6, "yyDDD");
            formats.addElement(entry);

            // mmddyyx
            entry = new MultiEntry("MMDDYYxw",
                                   DateValue.class.getName(),
                                   '/');
            entry.addPattern(8, 9, "MM/dd/yy", true);
            entry.addPattern(2, 3, "MM");
            entry.addPattern(4, 4, "MMdd");
            entry.addPattern(5, 5, "MM/dd");
            entry.addPattern(6, 7, "MMddyy");
            entry.addPattern(10, 10, "MM/dd/yyyy");
            formats.addElement(entry);

            // mmddyyn
            entry = new SingleEntry("MMDDYYNw",
                                    DateValue.class.getName());
            entry.addPattern(8, 8, "MMddyyyy", true);
            entry.addPattern(2, 3, "MM");
            entry.addPattern(4, 5, "MMdd");
            entry.addPattern(6, 7, "MMddyy");
            formats.addElement(entry);

            // mmyyx
            entry = new MultiEntry("MMYYxw",
                                   DateValue.class.getName(),
                                   'M');
            // The separator character is 'M', written as a quoted literal in the patterns so
            // SimpleDateFormat prints the letter instead of a month.
            entry.addPattern(7, 32, "MM'M'yyyy", true);
            entry.addPattern(5, 6, "MM'M'yy");
            formats.addElement(entry);

            // mmyyn
            entry = new SingleEntry("MMYYNw",
                                    DateValue.class.getName());
            entry.addPattern(6, 32, "MMyyyy", true);
            entry.addPattern(4, 5, "MMyy");
            formats.addElement(entry);

            // monname
            entry = new SingleEntry("MONNAMEw",
                                    DateValue.class.getName());
            // MONNAME, like DOWNAME, keeps the full MMMM below width 9 and relies on the cut in
            // format(double).
            entry.addPattern(9, 32, "MMMM", true);
            entry.addPattern(1, 8, "MMMM");
            formats.addElement(entry);

            // month
            entry = new SingleEntry("MONTHw",
                                    DateValue.class.getName());
            entry.addPattern(2, 32, "M", true);
            // At width 1, pattern M still produces two digits for October to December;
            // format(double) maps those to a letter.
            entry.addPattern(1, 1, "M");
            formats.addElement(entry);

            // monyy
            entry = new SingleEntry("MONYYw",
                                    DateValue.class.getName());
            entry.addPattern(5, 6, "MMMyy", true);
            entry.addPattern(7, 7, "MMMyyyy");
            formats.addElement(entry);

            // weekdate
            entry = new SingleEntry("WEEKDATEw",
                                    DateValue.class.getName());
            // WEEKDATE steps from the abbreviated weekday at 3 to full weekday, month, day and
            // year at 29.
            entry.addPattern(29, 37, "EEEE, MMMM d, yyyy", true);
            entry.addPattern(3, 8, "EE");
            entry.addPattern(9, 14, "EEEE");
            entry.addPattern(15, 16, "EE, MMM d, yy");
            entry.addPattern(17, 22, "EE, MMM d, yyyy");
            entry.addPattern(23, 28, "EEEE, MMM d, yyyy");
            formats.addElement(entry);

            // weekdatx
            entry = new SingleEntry("WEEKDATXw",
                                    DateValue.class.getName());
            entry.addPattern(29, 37, "EEEE, d MMMM yyyy", true);
            entry.addPattern(3, 8, "EE");
            entry.addPattern(9, 14, "EEEE");
            entry.addPattern(15, 16, "EE, d MMM yy");
            entry.addPattern(17, 22, "EE, d MMM yyyy");
            entry.addPattern(23, 28, "EEEE, d MMM yyyy");
            formats.addElement(entry);

            // weekday
            entry = new SingleEntry("WEEKDAYw",
                                    DateValue.class.getName());
            // WEEKDAY has no pattern; format(double) handles it without the formatter.
            entry.addPattern(1, 32, null, true);
            formats.addElement(entry);

            // worddate
            entry = new SingleEntry("WORDDATEw",
                                    DateValue.class.getName());
            // WORDDATE shows the month name alone below width 12, and the abbreviated full date at
            // 12 to 17.
            entry.addPattern(18, 32, "MMMM d, yyyy", true);
            entry.addPattern(3, 8, "MMM");
            entry.addPattern(9, 11, "MMMM");
            entry.addPattern(12, 17, "MMM d, yyyy");
            formats.addElement(entry);

            // worddatx
            entry = new SingleEntry("WORDDATXw",
                                    DateValue.class.getName());
            entry.addPattern(18, 32, "d MMMM yyyy", true);
            entry.addPattern(3, 8, "MMM");
            entry.addPattern(9, 11, "MMMM");
            entry.addPattern(12, 17, "d MMM yyyy");
            formats.addElement(entry);

            // year
            entry = new SingleEntry("YEARw",
                                    DateValue.class.getName());
            entry.addPattern(4, 32, "yyyy", true);
            entry.addPattern(2, 3, "yy");
            formats.addElement(entry);

            // yymmx
            entry = new MultiEntry("YYMMxw",
                                   DateValue.class.getName(),
                                   'M');
            entry.addPattern(7, 32, "yyyy'M'MM", true);
            entry.addPattern(5, 6, "yy'M'MM");
            formats.addElement(entry);

            // yymmn
            entry = new SingleEntry("YYMMNw",
                                    DateValue.class.getName());
            entry.addPattern(6, 32, "yyyyMM", true);
            entry.addPattern(4, 5, "yyMM");
            formats.addElement(entry);

            // yymmddx
            entry = new MultiEntry("YYMMDDxw",
                                   DateValue.class.getName(),
                                   '-');
            // The separator is '-'; width 10 alone takes the four-digit year.
            entry.addPattern(8, 9, "yy-MM-dd", true);
            entry.addPattern(2, 3, "yy");
            entry.addPattern(4, 4, "yyMM");
            entry.addPattern(5, 5, "yy-MM");
            entry.addPattern(6, 7, "yyMMdd");
            entry.addPattern(10, 10, "yyyy-MM-dd");
            formats.addElement(entry);

            // yymmddn
            entry = new SingleEntry("YYMMDDNw",
                                    DateValue.class.getName());
            entry.addPattern(8, 8, "yyyyMMdd", true);
            entry.addPattern(2, 3, "yy");
            entry.addPattern(4, 5, "yyMM");
            entry.addPattern(6, 7, "yyMMdd");
            formats.addElement(entry);

            // yymon
            entry = new SingleEntry("YYMONw",
                                    DateValue.class.getName());
            // YYMON puts the year before the abbreviated month.
            entry.addPattern(7, 32, "yyyyMMM", true);
            entry.addPattern(5, 6, "yyMMM");
            formats.addElement(entry);

            // get quarter formats
            Object[] quarterFormats = Quarter.getDefinedFormats();
            //
            // Create array of format templates.
            //
            dateValueFormats = new Object[formats.size() + quarterFormats.length];
            // The array is sized for both lists: entries built here fill the front, and the
            // quarter entries follow from index formats.size() on.
            formats.copyInto(dateValueFormats);
            System.arraycopy(quarterFormats, 0,
                             dateValueFormats, formats.size(),
                             quarterFormats.length);
        }

        // Returns the cached array, quarter entries included.
        return dateValueFormats;
    }
}
