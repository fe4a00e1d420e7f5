package com.ralnoro.graphics.util;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

/**
 *A class for checking if the display format is a date, time or datetime
 *format and splitting it into two formats, a long term and a short term
 *format. Each format is used to draw a row of the labels.
 */
public class SplitDateTime {
    
    /**
     *SAS format names.
     */
    private static String[] fmtnames = {
        "DAY     ", "WEEKDAY ", "DOWNAME ", "MONTH   ", "MONNAME ", "QTR     ",
        "QTRR    ", "NENGO   ", "DTSEMIYEAR", "DTYEAR  ", "YEAR    ",
        "JULDAY  ", "JULIAN  ", "DTWKDATX", "DTDATE", "DATE    ",
        "DDMMYY  ", "MMDDYY  ", "MMDDYYS ", "YYMMDD  ", "WEEKDATE",
        "WEEKDATX", "WORDDATE", "WORDDATX", "DTMONYY ", "MMYY    ",
        "MMYYC   ", "MMYYD   ", "MMYYP   ", "MMYYS   ", "MMYYN   ",
        "MONYY   ", "YYMM    ", "YYMMC   ", "YYMMD   ", "YYMMP   ",
        "YYMMS   ", "YYMMN   ", "YYMON   ", "DTYYQC  ", "YYQ     ",
        "YYQC    ", "YYQD    ", "YYQP    ", "YYQS    ", "YYQN    ",
        "YYQR    ", "YYQRC   ", "YYQRD   ", "YYQRP   ", "YYQRS   ",
        "YYQRN   ", "DATETIME", "HHMM    ", "HOUR    ", "MMSS    ",
        "TIME    ", "TOD     ", "TIMEAMPM"};

    /**
     * These constants are indexes into fmtnames and mark where each group begins: 13 is DTWKDATX
     * (day-month-year), 24 is DTMONYY (month-year), 39 is DTYYQC (quarter-year) and 52 is
     * DATETIME. Names before 13 are never split. Inserting or reordering names shifts every group.
     */
    private static final int DAY_MONTH_YEAR = 13;
    private static final int MONTH_YEAR = 24;
    private static final int QTR_YEAR = 39;
    private static final int DATE_TIME = 52;

    /**
     * timeToDate means values are datetime seconds and the short-term row is also formatted from
     * whole days.
     */
    private boolean timeToDate;
    /**
     * dateTime means values are seconds, so the long-term row is formatted from whole days.
     */
    private boolean dateTime;

    /**
     *Determines if the format can be split.
     */
    private boolean splittable;

    private SASFormat longTermFormat;

    private SASFormat shortTermFormat;
    
    // NLS implementation
    /**
     * Used to convert a name into an English locale name.
     */
    private DateFormatNameConversion formatNameConvertor = null;
    
    /**
     * Tells if the format can be split.  This is based on whether the format
     * is one of the date, time, and datetime formats.
     * @return Whether the format can be split.
     */
    public boolean isSplittable() {
        return splittable;
    }
    
    /**
     * Returns the long term labels.
     * @param values The list of double values.
     * @return The list of long term labels
     */
    public String[] getLongTermLabels(double[] values) {
        // The format is null until splitDateTimeFormat has assigned one. values must not be null.
        if (longTermFormat == null) {
            return null;
        }
        int length = values.length;
        String[] labels = new String[length];
        for (int i = 0; i < length; i++) {
            if (dateTime) {
                // There are 86400 seconds in a day. For example, 90000 gives floor(1.04) = 1, and
                // -1 gives -1 because floor rounds toward the earlier day.
                double days = Math.floor(values[i] / 86400.);
                labels[i] = longTermFormat.format(new Double(days)).trim();
            }
            else {
                labels[i] = longTermFormat.format(new Double(values[i])).trim();
            }
        }
        return labels;
    }

    /**
     * Returns the short term labels.
     * @param values The list of double values.
     * @return The list of short term labels.
     */
    public String[] getShortTermLabels(double[] values) {
        if (shortTermFormat == null) {
            return null;
        }
        int length = values.length;
        String[] labels = new String[length];
        for (int i = 0; i < length; i++) {
            if (dateTime) {
                double value;
                if (timeToDate) {
                    // DT-prefixed formats, and DATETIME of widths 7 to 9, label both rows by day.
                    value = Math.floor(values[i] / 86400.);
                }
                else {
                    // This gives the seconds within the day, for example 90000 % 86400 = 3600.
                    // Adding a day before the second % keeps it non-negative, so -3600 gives 82800.
                    value = ((values[i] % 86400.) + 86400.) % 86400.;
                }
                labels[i] = shortTermFormat.format(new Double(value)).trim();
            }
            else {
                labels[i] = shortTermFormat.format(new Double(values[i])).trim();
            }
        }
        return labels;
    }

    /**
     * Splits the date-time format.
     * @param format The SASFormat to be split.
     */
    public void splitDateTimeFormat(SASFormat format) {
        // A null format or one that is not a date-time format is never splittable. The method
        // returns before any other state changes.
        if (format == null || !(format instanceof SASDateTimeFormat)) {
            splittable = false;
            return;
        }
        splittable = true;
        String name = format.getName();
        int index = -1;
        // The leading letters are the name and the rest is the width: "DATE9" gives name "DATE"
        // and width 9.
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isLetter(name.charAt(i))) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            name = name.substring(0, index);
        }

        int width = 0;
        if (index != -1) {
            // A suffix that is not a plain integer leaves width at 0.
            try {
                width = Integer.parseInt(format.getName().substring(index));
            } catch (NumberFormatException e) {}
        }
        // instantiate the format name conversion class.
        formatNameConvertor = DateFormatNameConversion.newDataFormatNameConversion(name.toUpperCase());
        // need the english version of the format name.
        String convertedName = formatNameConvertor.getEnglishFormatName();
        // These flags are reset on each call. A table match with a "DT" prefix sets both, and
        // DATETIME below sets dateTime and, for widths 7 to 9, timeToDate.
        timeToDate = false;
        dateTime = false;
        
        int fmt = -1;
        for (int i = 0; i < fmtnames.length; i++) {
            // Table entries are padded with spaces, so both sides are trimmed, and case is
            // ignored.
            if (convertedName.trim().equalsIgnoreCase(fmtnames[i].trim())) {
                fmt = i;
                // DT-prefixed names are datetime formats whose values are seconds.
                if (convertedName.substring(0, 2).equalsIgnoreCase("DT")) {
                    dateTime = true;
                    timeToDate = true;
                }
                break;
            }
        }
        
        // An unmatched name leaves fmt at -1 and lands here with the single-part formats, so it is
        // not split.
        if (fmt < DAY_MONTH_YEAR) {
            splittable = false;
        }
        else if (fmt < MONTH_YEAR) {
            if (convertedName.equalsIgnoreCase("DATE")) {

                // As DATE widens, the long-term row moves from month name to month-year to year.
                // Other widths are not split.
                switch (width) {
                case 5:
                case 6:
                    longTermFormat = SASFormat.getInstance("MONNAME3");
                    shortTermFormat = SASFormat.getInstance("DAY2");
                    break;
                case 7:
                case 8:
                    longTermFormat = SASFormat.getInstance("MONYY5");
                    shortTermFormat = SASFormat.getInstance("DAY2");
                    break;
                case 9:
                    longTermFormat = SASFormat.getInstance("YEAR4");
                    shortTermFormat = SASFormat.getInstance("DATE5");
                    break;
                default:
                    splittable = false;
                }
            }
            else if (convertedName.equalsIgnoreCase("WEEKDATE")) {

                // Widths of 14 or less cannot be split. Widths 15 to 22 use a three-letter weekday
                // and widths 23 to 37 a full weekday, while the long-term row grows with the
                // width.
                if (width <= 14) {
                    splittable = false;
                }
                else if (width == 15) {
                    longTermFormat = SASFormat.getInstance("DATE5");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE3");
                }
                else if (width == 16) {
                    longTermFormat = SASFormat.getInstance("DATE7");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE3");
                }
                else if (width == 17) {
                    longTermFormat = SASFormat.getInstance("DATE5");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE3");
                }
                else if (width >= 18 && width <= 22) {
                    longTermFormat = SASFormat.getInstance("WORDDATE12");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE3");
                }
                else if (width >= 23 && width <= 24) {
                    longTermFormat = SASFormat.getInstance("DATE5");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE9");
                }
                else if (width == 25) {
                    longTermFormat = SASFormat.getInstance("DATE7");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE9");
                }
                else if (width == 26) {
                    longTermFormat = SASFormat.getInstance("WORDDATE12");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE9");
                }
                else if (width >= 27 && width <= 37) {
                    longTermFormat = SASFormat.getInstance("WORDDATE32");
                    shortTermFormat = SASFormat.getInstance("WEEKDATE9");
                }
            }
            else if (convertedName.equalsIgnoreCase("WORDDATE")) {

                // Widths of 3 or less and widths 9 to 11 are not split.
                if (width <= 3) {
                    splittable = false;
                }
                else if (width >= 4 && width <= 8) {
                    longTermFormat = SASFormat.getInstance("MONNAME3");
                    shortTermFormat = SASFormat.getInstance("DAY2");
                }
                else if (width >= 9 && width <= 11) {
                    splittable = false;
                }
                else if (width >= 12 && width <= 17) {
                    longTermFormat = SASFormat.getInstance("YEAR4");
                    shortTermFormat = SASFormat.getInstance("DATE5");
                }
                else if (width == 18) {
                    longTermFormat = SASFormat.getInstance("MONNAME9");
                    shortTermFormat = SASFormat.getInstance("DAY2");
                }
                else if (width >= 19 && width <= 32) {
                    longTermFormat = SASFormat.getInstance("YEAR4");
                    shortTermFormat = SASFormat.getInstance("DATE5");
                }
            }
            else {
                // Every other day-month-year format splits into year and day-month.
                longTermFormat = SASFormat.getInstance("YEAR4");
                shortTermFormat = SASFormat.getInstance("DATE5");
            }
        }
        else if (fmt < QTR_YEAR) {
            // Month-year formats split into year and month name.
            longTermFormat = SASFormat.getInstance("YEAR4");
            shortTermFormat = SASFormat.getInstance("MONNAME3");
        }
        else if (fmt < DATE_TIME) {

            // quarter formats containing "QR" use roman numerals
            if (convertedName.toUpperCase().indexOf("QR") >= 0) {
                // Widths 6 and 7 get a two-digit year and every other width a four-digit year.
                switch (width) {
                case 6:
                case 7:
                    longTermFormat = SASFormat.getInstance("YEAR2");
                    shortTermFormat = SASFormat.getInstance("QTRR3");
                    break;
                default:
                    longTermFormat = SASFormat.getInstance("YEAR4");
                    shortTermFormat = SASFormat.getInstance("QTRR3");
                }
            }
            else {
                // For the arabic quarter formats, widths 4 and 5 take the two-digit year.
                switch (width) {
                case 4:
                case 5:
                    longTermFormat = SASFormat.getInstance("YEAR2");
                    shortTermFormat = SASFormat.getInstance("QTR1");
                    break;
                default:
                    longTermFormat = SASFormat.getInstance("YEAR4");
                    shortTermFormat = SASFormat.getInstance("QTR1");
                }
            }
        }
        else {
            // "DATETIME" has no "DT" prefix, so dateTime is set here, and timeToDate only for
            // widths 7 to 9, whose short-term row is a day or date. Other widths format short-term
            // labels from the seconds within the day, and long-term labels from whole days. The
            // time formats after index 52 are not split.
            if (fmt == DATE_TIME) {
                dateTime = true;
                timeToDate = width >= 7 && width <= 9;
                switch (width) {
                case 7:
                    longTermFormat = SASFormat.getInstance("MONNAME3");
                    shortTermFormat = SASFormat.getInstance("DAY2");
                    break;
                case 8:
                    longTermFormat = SASFormat.getInstance("MONYY5");
                    shortTermFormat = SASFormat.getInstance("DAY2");
                    break;
                case 9:
                    longTermFormat = SASFormat.getInstance("YEAR4");
                    shortTermFormat = SASFormat.getInstance("DATE5");
                    break;
                default:
                    longTermFormat = SASFormat.getInstance("DATE7");
                    shortTermFormat = SASFormat.getInstance("TIME8");
                }
            }
            else {
                splittable = false;
            }
        }
    }
    
    private SASFormat getNLSFormat(SASFormat format)
        throws IllegalArgumentException {
        String name = format.getName();
        int index = -1;
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isLetter(name.charAt(i))) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            name = name.substring(0, index);
        }

        return SASFormat.getInstance(formatNameConvertor.
                                     convertEnglishFormatName(name.toUpperCase()));
    }
}
