package com.ralnoro.text;

import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * <p>Class Quarter implements the SAS formats "QTRw",
 * "QTRRw", "YYQxw", "YYQNw", "YYQRxw", "YYQRNw" and "DTYYQCw".</p>
 *
 */
class Quarter extends DateValue
{
    private SimpleDateFormat sdfMonth;

    /**
     * base format names checked while formatting
     */
    private static String[] formatNames = {
        "QTRR", "YYQR", "YYQRN", "DTYYQC"
    };
    /**
     * Index into formatNames; the array and these four constants must stay in the same order.
     */
    private static int QTRR = 0;
    private static int YYQR = 1;
    private static int YYQRN = 2;
    private static int DTYYQC = 3;

    /**
     * Roman Numerals
     */
    private String[] romanNumerals = {
        "", "I", "II", "III", "IV"
    };

    /**
     * used to determine the length of a year.
     */
    private String longYear = "yyyy", shortYear = "yy";

    /**
     * for formatting year portion of date value.
     */
    private SimpleDateFormat sdfYear;

    /**
     * Built once by getDefinedFormats, then the same array is returned to every caller.
     */
    private static Object[] quarterFormats;

    protected Quarter()
    {
        super();

        sdfMonth = new SimpleDateFormat("MM");
        // No pattern yet; formatRomanQuarter applies "yyyy" or "yy" on each use, depending on the
        // width left.
        sdfYear = new SimpleDateFormat();
    }


    /**
     * Formats the specified double value into a quarter.
     * @param value SAS Date or SAS Date Time
     * @return quarter formatted quarter value corresponding to the date.
     */
    public StringBuffer format(double value) {
        // get a StringBuffer
        StringBuffer valBuff;

        // get the format used
        String usedFmt;

        // quarter of the year
        int quarter;

        // get the time zone
        sdfMonth.setTimeZone(getTimeZone());
        sdfYear.setTimeZone(getTimeZone());

        // get the base format
        usedFmt = info.getBaseFormat();

        long javaMillis = 0L;
        // determine whether argument is a SAS date or SAS date-time
        if(usedFmt.equals(formatNames[DTYYQC])) {
            // DTYYQC takes a SAS date-time in seconds; every other base format here takes a SAS
            // date in days.
            javaMillis = SASDateTimeFormat.SASDateTimeToJavaDate(value);
        }
        else {
            javaMillis = SASDateTimeFormat.SASDateToJavaDate(value);
        }

        // date is shared instance state; formatRomanQuarter formats the year from it, so it must
        // be set before that call.
        date.setTime(javaMillis);

        // derive the quarter from the month
        quarter = (int)(Integer.valueOf(sdfMonth.format(date)).doubleValue() / 3 + .67);

        // The four-character regionMatches sends every base name starting with "YYQR", YYQRN
        // included, to the Roman path; QTR, YYQ, YYQN and DTYYQC append the digit instead.
        if(usedFmt.equals(formatNames[QTRR]) ||
                usedFmt.regionMatches(0, formatNames[YYQR], 0, 4)) {
            valBuff = formatRomanQuarter(javaMillis, quarter, usedFmt);
        }
        else {
            // No blanks here because the quarter digit is appended afterwards; padding is applied
            // once, to the complete text, below.
            valBuff = formatValue(javaMillis, false);
            valBuff.append(quarter);
        }

        // insert leading blanks
        insertLeadingBlanks(valBuff);

        // This may be formatValue's shared buffer, which the next format call clears; keep its
        // text only by copying it, as format(Object, ...) does by appending.
        return valBuff;
    }


    /**
    * @param millis java milliseconds
    * @param quarter the quarter.
    * @param usedFmt the base format name
    * @return StringBuffer Roman Numerals of year and Quarter
       *
     */
    private StringBuffer formatRomanQuarter(long millis, int quarter, String usedFmt) {
        // StringBuffer to hold formatted roman numerals
        StringBuffer romanQuarter;

        // convert quarter to roman numerals
        switch(quarter) {
            case 1:
                romanQuarter = new StringBuffer(romanNumerals[1]);
                break;
            case 2:
                romanQuarter = new StringBuffer(romanNumerals[2]);
                break;
            case 3:
                romanQuarter = new StringBuffer(romanNumerals[3]);
                break;
            case 4:
                romanQuarter = new StringBuffer(romanNumerals[4]);
                break;
            // Any quarter outside 1 to 4 yields an empty numeral.
            default:
                romanQuarter = new StringBuffer("");
        }

        // get the enclosing table entry
        TableEntry te = info.getEntry();

        // the actual width
        int width = info.getWidth();

        // if a multi entry
        if(te instanceof MultiEntry) {
            // yes, so get the separator
            char sep = ((MultiEntry)te).getSeparator();

            // figure out the actual year for prepend to
            // roman numerals, leaving room for the separator
            if((width - (1 + romanQuarter.length())) >= 4) {
                // A four-digit year is used only if at least 4 characters remain after the
                // separator and numeral: width 8 with "III" leaves 8 - (1 + 3) = 4.
                sdfYear.applyPattern(longYear);
            }
            else {
                sdfYear.applyPattern(shortYear);
            }

            StringBuffer valBuff = new StringBuffer();
            // Formats the date field set by format(), not millis.
            sdfYear.format(date, valBuff, position);
            valBuff.append(sep);
            valBuff.append(romanQuarter);

            return valBuff;
        }
        else {
            // is it the YYQRN format
            if(usedFmt.equals(formatNames[YYQRN])) {
                // yes, is there enough room for the year
                if((width - romanQuarter.length()) >= 4) {
                    // yes
                    sdfYear.applyPattern(longYear);
                }
                else {
                    // Width 5 or 6 with "III" leaves fewer than 4 characters, so the year drops to
                    // two digits.
                    sdfYear.applyPattern(shortYear);
                    // no
                }

                // format the year
                StringBuffer valBuff = new StringBuffer();
                sdfYear.format(date, valBuff, position);

                // append the year with the roman quarter
                valBuff.append(romanQuarter);

                return valBuff;
            }
        }

        // simply format and return the quarter and roman numeral
        StringBuffer valBuff = formatValue(millis, false);
        // For QTRR, which has no pattern, formatValue returns an empty buffer, so the text is the
        // numeral alone.
        valBuff.append(romanQuarter);

        return valBuff;
    }


    /**
     * Retrieves an array of defined Formats supported by this subclass.
     * @return Object[] an array of formats supported by the subclass.
     */
    static Object[] getDefinedFormats() {
        // Built on the first call only; later calls return the same array.
        if(quarterFormats == null) {
            // build the patterns
            String className = Quarter.class.getName();

            Vector formatCollector = new Vector(20, 5);

            // QTR has no pattern, so formatValue gives an empty buffer and the output is the
            // quarter digit alone, padded to the width.
            SASFormatEntry qw = new SingleEntry("QTRw",
	                                            className);

            qw.addPattern(1, 32, null, true);

            formatCollector.addElement(qw);

            SASFormatEntry qrw =
                new SingleEntry("QTRRw",
	                             className);
            // The minimum of 3 fits the longest numeral, "III".
            qrw.addPattern(3, 32, null, true);

            formatCollector.addElement(qrw);

            SASFormatEntry yyqxw =
                new MultiEntry("YYQxw",
	                            className,
	                            'Q');
            // "yyyy'Q'" plus the digit is 6 characters, the low end of this range; the two-digit
            // year gives 4 for widths 4 and 5.
            yyqxw.addPattern(6, 32, "yyyy'Q'", true);
            yyqxw.addPattern(4, 5, "yy'Q'");

            formatCollector.addElement(yyqxw);

            SASFormatEntry yyqnw =
                new SingleEntry("YYQNw",
	                            className);
            // A four-digit year plus the digit needs 5 characters; a two-digit year needs 3.
            yyqnw.addPattern(5, 32, "yyyy", true);
            yyqnw.addPattern(3, 4, "yy");

            formatCollector.addElement(yyqnw);

            SASFormatEntry yyqrxw =
                new MultiEntry("YYQRxw",
	                            className,
	                            'Q');
            // The pattern holds only the separator, because the Roman path builds the year itself
            // for a MultiEntry. Widths 8 and 6 are year, separator and "III" with four and two
            // year digits.
            yyqrxw.addPattern(8, 32, "'Q'", true);
            yyqrxw.addPattern(6, 7, "'Q'");

            formatCollector.addElement(yyqrxw);

            SASFormatEntry yyqrnw =
                new SingleEntry("YYQRNw",
	                            className);
            // No pattern: the YYQRN branch builds year and numeral itself. 7 = 4 + 3 and 5 = 2 + 3
            // for "III".
            yyqrnw.addPattern(7, 32, null, true);
            yyqrnw.addPattern(5, 6, null);

            formatCollector.addElement(yyqrnw);

            SASFormatEntry dtyyqcw =
                new SingleEntry("DTYYQCw",
	                            className);
            // Year, colon and quarter digit need 4 + 1 + 1 = 6, so only width 6 gets the
            // four-digit year.
            dtyyqcw.addPattern(6, 6, "yyyy:", true);
            dtyyqcw.addPattern(4, 5, "yy:");

            formatCollector.addElement(dtyyqcw);

            quarterFormats = new Object[formatCollector.size()];
            formatCollector.copyInto(quarterFormats);
        }

        return quarterFormats;
    }

}
