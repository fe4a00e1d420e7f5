package com.ralnoro.text;

import com.ralnoro.MissingValues;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * <b>SASFormat</b> provides the creation of a SAS Format object.
 * A SAS format is a routine that provides a corresponding character string
 * that represents a data value. A SAS format sets the form that you want
 * data values to take after that data has been entered or read in SAS data
 * set.
 *
 */
public abstract class SASFormat extends Format
{
    protected Locale locale;

    protected Info formatInfo;

    /**
     * Maps a base format name to its table entry; filled once in the static initializer.
     */
    protected static Hashtable lookUpTable;

    /**
     * When false, both padding helpers leave buffers unchanged.
     */
    private boolean insertBlanks = true;

    static {
        // Runs at class initialization, before any getInstance lookup.
        Object[] numeric = SASNumericFormat.getSupportedFormats();
        Object[] dateTime = SASDateTimeFormat.getSupportedFormats();
        Object[] character = SASCharacterFormat.getSupportedFormats();
        String name = null;
        lookUpTable = new Hashtable(55);

        FormatDescription[] fdesc;
        for (int i = 0; i < numeric.length; i++) {
            fdesc = ((SASFormatEntry) numeric[i]).getFormatDescription();
            for (int j = 0; j < fdesc.length; j++) {
                name = fdesc[j].getBaseFormatName();
                // Every base name of an entry maps to the same entry. Hashtable.put replaces an
                // existing key, so a later group wins on a duplicate name: character over
                // date-time over numeric.
                lookUpTable.put(name, numeric[i]);
            }
        }

        for (int i = 0; i < dateTime.length; i++) {
            fdesc = ((SASFormatEntry) dateTime[i]).getFormatDescription();
            for (int j = 0; j < fdesc.length; j++) {
                name = fdesc[j].getBaseFormatName();
                lookUpTable.put(name, dateTime[i]);
            }
        }

        for (int i = 0; i < character.length; i++) {
            fdesc = ((SASFormatEntry) character[i]).getFormatDescription();
            for (int j = 0; j < fdesc.length; j++) {
                name = fdesc[j].getBaseFormatName();
                lookUpTable.put(name, character[i]);
            }
        }
    }


    /**
     * Constructor
     */
    protected SASFormat()
    {
    }

    /**
     * Produces a string representation of the specified missing value
     * according to this format.
     * @param obj Object object.
     * @param buf buffer to which the formatted string is appended.
     * @param fpos field position.
     * @return StringBuffer the buffer with the appended string, or null if
     *         the object is not a missing value.
     */
    public StringBuffer format(Object obj, StringBuffer buf, FieldPosition fpos) {

        StringBuffer temp = null;
        if (obj instanceof MissingValues) {

            // A missing value prints as its toString text.
            temp = new StringBuffer(obj.toString());
            // If the text is longer than the width, it is cut to the width with no padding.
            if(formatInfo.width - temp.length() < 0) {
                temp.setLength(formatInfo.width);
            }
            else { // is the format a char format
                // '$' marks a character format, which is left-justified by padding on the right.
                if(formatInfo.getBaseFormat().charAt(0) == '$') {
                    insertTrailingWhitespaces(temp, formatInfo.width - temp.length());
                }
                else { // numeric values are right justified
                    insertLeadingBlanks(temp);
                }
            }

            return buf.append(temp);
        }

        // null tells subclasses that obj is not a missing value and still needs formatting.
        return null;
    }

    /**
     * Retrieves the base format name.
     * @return String the base format name.
     */
    public String getBaseFormatName()
    {
        return formatInfo.getBaseFormat();
    }

    /**
     * Retrieves the decimal width
     * @return int decimal width.
     */
    public int getDecimalWidth()
    {
        // initialize
        int value = -1;

        // is this a SAS format info
        if(formatInfo instanceof SASFormatInfo) {
            SASFormatInfo temp = (SASFormatInfo) formatInfo;
            SASFormatEntry entry = (SASFormatEntry) temp.getEntry();

            // -1 means this format has no decimal width, which differs from a supported width of
            // 0.
            if (entry.isDecimalWidthSupported()) {
                value = ((SASFormatInfo) formatInfo).getDValue();
            }
        }

        return value;
    }


    /**
     * This method gets a SAS format that meets the supplied conditions:
     * @param format java.lang.String that contains the desired format
     *        specification in SAS language format W.D form.
     * @return com.ralnoro.text Object that formats and parses values according to
     *         locale-specific rules and that is appropriate for the
     *         specified format.
     */
    public static SASFormat getInstance(String format)
    {
        return getInstance(format, Locale.getDefault());
    }

    /**
     * This method gets a SAS format that meets the supplied conditions:
     * @param format java.lang.String that contains the desired format
     *        specification in SAS language format W.D form.
     * @param width width specification.
     * @return com.ralnoro.text Object that formats and parses values according to
     *         locale-specific rules and that is appropriate for the
     *         specified format.
     */
    public static SASFormat getInstance(String format, int width)
    {
        // The decimal width defaults to 0.
        return getInstance(format, width, 0, Locale.getDefault());
    }

    /**
     * This method gets a SAS format that meets the supplied conditions:
     * @param format java.lang.String that contains the desired format
     *        specification in SAS language format W.D form.
     * @param width width specification.
     * @param dvalue decimal specification.
     * @return com.ralnoro.text Object that formats and parses values according to
     *         locale-specific rules and that is appropriate for the
     *         specified format.
     */
    public static SASFormat getInstance(String format, int width, int dvalue)
    {
        return getInstance(format, width, dvalue, Locale.getDefault());
    }

    /**
     * This method gets a SAS format that meets the supplied conditions:
     * @param format java.lang.String that contains the desired format
     *        specification in SAS language format W.D form.
     * @param width width specification.
     * @param dvalue decimal specification.
     * @param currentLocale Locale.
     * @return com.ralnoro.text Object that formats and parses values according to
     *         locale-specific rules and that is appropriate for the
     *         specified format.
     */
    public static SASFormat getInstance(String format, int width, int dvalue, Locale currentLocale)
    {
        // Exact, case-sensitive lookup; only getInstance(String, Locale) trims and uppercases the
        // name first.
        TableEntry te = (TableEntry) lookUpTable.get(format);

        if(te != null) {
            try {
                Class c = Class.forName(te.getClassName());
                // The entry's class is loaded by name and must have a no-argument constructor
                // reachable from this package.
                SASFormat sf = (SASFormat) c.newInstance();
                sf.locale = currentLocale;

                if (te instanceof SASFormatEntry) {
                    // A width of -1 makes SASFormatInfo use the entry's default width.
                    sf.formatInfo = new SASFormatInfo((SASFormatEntry) te, format, width, dvalue);
                }
                else {
                    sf.formatInfo = new Info(te, format, width);
                }

                // init must run after locale and formatInfo are set, because date-time formats
                // build their formatter from both.
                sf.init();
                return sf;
            } catch(InvalidFormatException ife) {
                // Any failure, including an invalid width for the entry or a class-loading error,
                // gives null rather than an exception; an unknown name also gives null below.
                return null;
            } catch(Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * This method gets a SAS format that meets the supplied conditions:
     * @param format java.lang.String that contains the desired format
     *        specification in SAS language format W.D form.
     * @param width width specification.
     * @param currentLocale Locale.
     * @return com.ralnoro.text Object that formats and parses values according to
     *         locale-specific rules and that is appropriate for the
     *         specified format.
     */
    public static SASFormat getInstance(String format, int width, Locale currentLocale)
    {
        return getInstance(format, width, 0, currentLocale);
    }


    /**
     * This method gets a SAS format that meets the supplied conditions:
     * @param format java.lang.String that contains the desired format
     *        specification in SAS language format W.D form.
     * @param currentLocale Locale.
     * @return com.ralnoro.text Object that formats and parses values according to
     *         locale-specific rules and that is appropriate for the
     *         specified format.
     */
    public static SASFormat getInstance(String format, Locale currentLocale)
    {
        // "f8.2" becomes {"F", "8", "2"}. A malformed name makes parseFormat throw
        // RuntimeException, and a non-numeric decimal makes parseInt throw NumberFormatException.
        String[] strs = SASFormat.parseFormat(format.trim().toUpperCase());

        // get the format name to search for
        String searchName = (strs[0] == null) ? String.valueOf(' ') : strs[0];

        // get the width
        int width = (strs[1] == null) ? -1 : Integer.parseInt(strs[1], 10);

        // get the decimal width
        int dvalue = (strs[2] == null) ? 0 : Integer.parseInt(strs[2], 10);

        // The decimal must be below the width: "F5.7" is reported and becomes F5.4.
        if((dvalue != 0) && (dvalue >= width)) {
            System.out.println("The decimal specification of " + dvalue +
                               " must be less than the width specification of " +
                               width + ".");

            System.out.println("Changing decimal specification to " + (dvalue = width - 1) + ".");
        }

        return getInstance(searchName, width, dvalue, currentLocale);
    }

    /**
     * Retrieves the format name
     * @return the format name
     */
    public String getName()
    {
        StringBuffer sb = new StringBuffer(formatInfo.getBaseFormat());
        // Rebuilds the name, e.g. F8.2; the decimal part appears only when supported and greater
        // than 0.
        sb.append(formatInfo.getWidth());

        // is this a SAS format info
        if(formatInfo instanceof SASFormatInfo) {
            SASFormatInfo temp = (SASFormatInfo) formatInfo;

            if (temp.isDecimalWidthSupported()) {
                int dvalue = temp.getDValue();

                if(dvalue > 0) {
                    sb.append('.');
                    sb.append(dvalue);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Retrieves the specified formats width.
     * @return int format width.
     */
    public int getWidth()
    {
        return formatInfo.getWidth();
    }

    /**
     * Initializes this SASFormat
     */
    protected abstract void init();

    /**
     * Inserts leading blanks into string returned by the
     * SimpleDateFormat/DecmialFormat object.
     * @param buf StringBuffer.
     */
    protected void insertLeadingBlanks(StringBuffer buf)
    {
        insertLeadingBlanks(buf, 0);
    }

    /**
     * Inserts leading blanks into string returned by the
     * SimpleDateFormat/DecmialFormat object.
     * @param buf StringBuffer.
     * @param pos position
     */
    protected void insertLeadingBlanks(StringBuffer buf, int pos)
    {
        // if blanks are be inserted
        if(insertBlanks) {
            // then do so here
            int width = formatInfo.getWidth();
            // Pads up to the width only; text already at or over the width is left as is.
            int delta = width - buf.length();

            if(delta > 0) {
                buf.ensureCapacity(width);

                for(int i = 0; i < delta; ++i) {
                    // Blanks go in at pos, so text before pos stays in front: pos 1 on "-5" with
                    // width 4 gives "-  5".
                    buf.insert(pos, ' ');
                }
            }
        }
    }

    /**
     * Inserts the specified number of trailing whitespaces
     * @param buf StringBuffer.
     * @param count number of blanks to insert.
     * @return StringBuffer with appropriate amount of trailing whitespaces.
     */
    protected StringBuffer insertTrailingWhitespaces(StringBuffer buf, int count)
    {
        // if blanks are be inserted
        if(insertBlanks) {
            // then do so here
            for(int i = 0; i < count; ++i) {
                buf.append(' ');
            }

            return buf;
        }

        return buf;
    }

    /**
     * Determines if is character format.
     * @return boolean true if character format, otherwise false.
     */
    public boolean isCharacterFormat()
    {
        return (formatInfo.getBaseFormat().charAt(0) == '$');
    }

    /**
     * Determines if this format writes SAS date values (days since 1 January 1960).
     * @return boolean true if date format, otherwise false.
     */
    public boolean isDateFormat()
    {
        return (this instanceof DateValue) && !isDateTimeFormat();
    }

    /**
     * Determines if this format writes SAS datetime values (seconds since 1 January 1960);
     * DTYYQC is a quarter format that takes datetime values.
     * @return boolean true if datetime format, otherwise false.
     */
    public boolean isDateTimeFormat()
    {
        return (this instanceof DateTimeValue) ||
               ((this instanceof Quarter) && getBaseFormatName().equals("DTYYQC"));
    }

    /**
     * Determines if this format writes SAS time values (seconds since midnight).
     * @return boolean true if time format, otherwise false.
     */
    public boolean isTimeFormat()
    {
        return (this instanceof TimeValue);
    }

    /**
     * Determines if this format writes numbers: any format that is neither a character format
     * nor a date, time or datetime format, user-defined numeric formats included.
     * @return boolean true if numeric format, otherwise false.
     */
    public boolean isNumericFormat()
    {
        return !isCharacterFormat() && !isDateFormat() && !isTimeFormat() && !isDateTimeFormat();
    }

    /**
     * Determines if this format writes values as percentages (times 100).
     * @return boolean true if percent format, otherwise false.
     */
    public boolean isPercent()
    {
        String name = getBaseFormatName();
        return name.startsWith("PERCENT") || name.startsWith("NLPCT");
    }

    /**
     * Retrieves the description of this format: its widths, decimal widths and text.
     * @return FormatDescription the description.
     */
    public FormatDescription getFormatDescription()
    {
        return formatInfo.getEntry();
    }

    /**
     * Breaks SAS format name into its component parts.
     * @param format format name.
     * @return String array containing format name broken into component parts.
     */
    public static String[] parseFormat(String format)
    {
        // result
        String[] rValue = new String[3];

        // tokenize the format on the period
        StringTokenizer st = new StringTokenizer(format, ".");

        // StringTokenizer skips empty tokens, so "8." has one token, and ".2" has the single token
        // "2".
        int numToks = st.countTokens();

        // Rejects empty input and names with more than one period.
        if((st.hasMoreTokens() == false) || (numToks > 2)) {
            throw new RuntimeException("Invalid format " + format);
        }

        String temp = st.nextToken();

        int where;

        StringBuffer sb = new StringBuffer(3);
        // Collects the trailing digits as the width: "DATE9" gives "DATE" and "9".
        for(where = temp.length() - 1; where >= 0; --where) {
            char ch = temp.charAt(where);
            if(Character.isDigit(ch) == false) {
                break;
            }

            sb.insert(0, Character.digit(ch, 10));
        }

        // where is -1 only when the first token is all digits, so "8.2" gets the name "F".
        if(where != -1) {
            int pos = temp.length() - sb.length();

            rValue[0] = (pos <= 0)
                        ? null
                        : temp.substring(0, pos);
        }
        else {
            rValue[0] = "F";
        }

        // With no trailing digits the width is null: "BEST" gives {"BEST", null, null}.
        rValue[1] = (sb.length() == 0 ? null : sb.toString());

        // the decimal value is the optional token after the period
        rValue[2] = (numToks == 1) ? null : st.nextToken();

        return rValue;
    }

    /**
     * Parses text from a string, and returns the parsed result in an Object.
     * @param str String.
     * @param pos position
     */
    public abstract Object parseObject(String str, ParsePosition pos);

    /**
     * Rounds to the specified number of digits
     * @param value value to be rounded.
     * @param digits number of digits.
     * @return double rounds value specified value to nearest decimal place
     * according to digits.
     */
    protected double round(double value, int digits)
    {
        double val = value;
        double til;
        int moveDec = 0;

        // determine how far the decimal point needs to be moved
        for(til = val; (til % 1.0) != 0; til *= 10) {
            ++moveDec;
        }

        // A value with no more than digits decimal places is returned unchanged.
        if(moveDec <= digits) {
            return value;
        }

        // move the decimal point
        val = til * Math.pow(10, digits - moveDec);

        // round up or down
        val = Math.round(val);

        // move the decimal point back
        val *= Math.pow(10, -digits);

        return val;
    }


    /**
     * Sets whether or not blanks should be added to strings that are shorter
     * than the width specification in the format
     * @param blanks boolean value that indicates whether blanks should be
     *        inserted when formatting objects.
     */
    public void setInsertBlanks(boolean blanks)
    {
        insertBlanks = blanks;
    }
}
