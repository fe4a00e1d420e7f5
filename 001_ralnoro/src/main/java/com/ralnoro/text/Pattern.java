/*
 * Formats doubles through a DecimalFormat that init builds from the entry's pattern and d value.
 * format writes the value, and if it is too wide drops decimals and then grouping on a clone. Text
 * that is still too wide from a pattern without prefix or suffix falls back to BestValue.best, the
 * rest goes to overflow, and Z output is zero-filled. parseObject reads text back through the same
 * formatter, so init must run before format or parse.
 */
package com.ralnoro.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Vector;

/**
 * Numeric formats written through a java.text.DecimalFormat pattern: w.d (F), COMMA, DOLLAR,
 * PERCENT, Z, and the locale-aware NLNUM and NLPCT. The pattern's fraction part is replaced by
 * exactly d decimals. A value too wide for the width first loses decimals, then its grouping
 * separators; a plain number then falls back to the BEST form, and anything else is written as
 * asterisks.
 */
class Pattern extends SASNumericFormat
{
    private static final String Z = "Z";
    private static final String NL = "NL";

    /**
     * Built by init and shared by format and parseObject; format never changes it and uses a clone
     * when it must shrink the text.
     */
    protected DecimalFormat formatter;

    /**
     * The separators the formatter writes; subclasses may exchange them.
     */
    protected char decimalSeparator = '.';
    protected char groupingSeparator = ',';

    /**
     * One FieldPosition is reused by write; the position it receives is never read.
     */
    private FieldPosition position = new FieldPosition(0);

    /**
     * Cached entries, filled on the first call of getDefinedFormats.
     */
    private static Object[] patternFormats;

    protected Pattern()
    {
    }

    /**
     * Builds the entry list once and caches it; later calls return the same array.
     */
    static Object[] getDefinedFormats()
    {
        if (patternFormats == null) {
            Vector tmp = new Vector(20, 5);
            Class thisClass = Pattern.class;
            String className = thisClass.getName();
            SASFormatEntry e;

            // w.d, also written Fw.d
            e = new SingleEntry("Fw.d", className);
            // The "##" fraction part is only a placeholder, since init sets exactly d fraction
            // digits.
            e.addPattern(12, 32, "0.##;-0.##", true);
            e.addPattern(1, 11, "0.##;-0.##");
            tmp.addElement(e);

            e = new SingleEntry("COMMAw.d", className);
            e.addPattern(6, 32, "#,##0.##;-#,##0.##", true);
            e.addPattern(1, 5, "#,##0.##;-#,##0.##");
            tmp.addElement(e);

            e = new SingleEntry("DOLLARw.d", className);
            e.addPattern(6, 32, "$#,##0.##;-$#,##0.##", true);
            e.addPattern(2, 5, "$#,##0.##;-$#,##0.##");
            tmp.addElement(e);

            // the '%' multiplies by 100; negative values go in parentheses
            e = new SingleEntry("PERCENTw.d", className);
            e.addPattern(6, 32, "#,##0%;(#,##0%)", true);
            e.addPattern(4, 5, "#,##0%;(#,##0%)");
            tmp.addElement(e);

            // zeros fill the width in front of the digits
            e = new SingleEntry("Zw.d", className);
            e.addPattern(1, 32, "0.##;-0.##", true);
            tmp.addElement(e);

            e = new SingleEntry("NLNUMw.d", className);
            e.addPattern(6, 32, "#,##0.##;-#,##0.##", true);
            e.addPattern(1, 5, "#,##0.##;-#,##0.##");
            tmp.addElement(e);

            e = new SingleEntry("NLPCTw.d", className);
            // Unlike PERCENT, NLPCT marks negatives with a minus sign instead of parentheses.
            e.addPattern(6, 32, "#,##0%;-#,##0%", true);
            e.addPattern(4, 5, "#,##0%;-#,##0%");
            tmp.addElement(e);

            patternFormats = new Object[tmp.size()];
            tmp.copyInto(patternFormats);
        }
        return patternFormats;
    }

    protected void init()
    {
        super.init();

        // Only the NL formats follow the locale; the others always write '.' and ','.
        boolean national = info.getBaseFormat().startsWith(NL);
        // Example: NLNUM in a German locale writes 1.234,5, while COMMA writes 1,234.5 in any
        // locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(national ? locale : Locale.US);
        formatter = new DecimalFormat(info.getPattern(), symbols);

        // Minimum and maximum are both d, so 2.5 with d 2 is written "2.50", and 1.25 with d 1
        // rounds half up to "1.3".
        int d = info.getDValue();
        formatter.setMinimumFractionDigits(d);
        formatter.setMaximumFractionDigits(d);
        formatter.setRoundingMode(RoundingMode.HALF_UP);

        // The separators are read back so the BEST fallback in format uses the same decimal
        // character.
        decimalSeparator = symbols.getDecimalSeparator();
        groupingSeparator = symbols.getGroupingSeparator();
    }

    public StringBuffer format(double value)
    {
        int width = info.getWidth();
        StringBuffer sb = new StringBuffer(32);

        if (Double.isNaN(value)) {
            // the plain missing value
            sb.append('.');
            insertLeadingBlanks(sb);
            return sb;
        }
        // Infinity cannot be written within the width, so it goes straight to overflow.
        if (Double.isInfinite(value)) {
            return overflow(sb);
        }

        DecimalFormat df = formatter;
        write(df, value, sb);

        if (sb.length() > width) {
            // try fewer decimals, then no grouping, on a copy so this format keeps its settings
            df = (DecimalFormat) formatter.clone();
            // Pass 0 removes decimals one at a time down to none. Pass 1, for grouped patterns
            // only, restores the d decimals without grouping and removes them again. Example:
            // COMMA4.2 of 1234.5 ends pass 0 at "1,235", five characters; pass 1 tries "1234.50"
            // and "1234.5", then "1235" fits.
            for (int pass = 0; (pass < 2) && (sb.length() > width); pass++) {
                if (pass == 1) {
                    if (!df.isGroupingUsed()) {
                        break;
                    }
                    df.setGroupingUsed(false);
                    // The d decimals are restored because pass 0 left the clone at none; dropping
                    // the grouping may already be enough.
                    df.setMinimumFractionDigits(formatter.getMaximumFractionDigits());
                    df.setMaximumFractionDigits(formatter.getMaximumFractionDigits());
                    write(df, value, sb);
                }
                for (int d = df.getMaximumFractionDigits() - 1; (d >= 0) && (sb.length() > width); d--) {
                    df.setMinimumFractionDigits(d);
                    df.setMaximumFractionDigits(d);
                    write(df, value, sb);
                }
            }
        }

        // Patterns without a positive prefix or suffix (w.d, COMMA, Z, NLNUM) fall back to the
        // BEST form; DOLLAR, PERCENT and NLPCT have one and go to overflow.
        if (sb.length() > width) {
            boolean plain = (formatter.getPositivePrefix().length() == 0) &&
                            (formatter.getPositiveSuffix().length() == 0);
            sb.setLength(0);
            if (plain) {
                sb.append(BestValue.best(value, width).replace('.', decimalSeparator));
            }
            // Stars from best, an empty text or a text still too wide all end in overflow.
            if ((sb.length() == 0) || (sb.length() > width) || (sb.charAt(0) == '*')) {
                overflow(sb);
            }
        }
        else if (info.getBaseFormat().equals(Z)) {
            // zero fill after the sign
            int at = (sb.length() > 0) && (sb.charAt(0) == '-') ? 1 : 0;
            while (sb.length() < width) {
                sb.insert(at, '0');
            }
        }

        insertLeadingBlanks(sb);
        return sb;
    }

    /**
     * Formats the value into the cleared buffer. A value that rounds to zero is written as zero,
     * so no "-0" appears.
     */
    private void write(DecimalFormat df, double value, StringBuffer sb)
    {
        sb.setLength(0);
        // The test uses the shown value, after the pattern's multiplier (100 for '%'), so -0.004
        // with d 2 rounds to -0.00 and is written "0.00".
        double shown = value * df.getMultiplier();
        if (BigDecimal.valueOf(shown).setScale(df.getMaximumFractionDigits(),
                                               RoundingMode.HALF_UP).signum() == 0) {
            value = 0;
        }
        df.format(value, sb, position);
    }

    /**
     * Parses text written by this format.
     * @param str String.
     * @param pos position
     * @return a Number, or null if the text holds none.
     */
    public Object parseObject(String str, ParsePosition pos)
    {
        int index = pos.getIndex();
        // Leading blanks are skipped and the index moved past them, because DecimalFormat.parse
        // does not skip them.
        while ((index < str.length()) && (str.charAt(index) == ' ')) {
            ++index;
        }
        pos.setIndex(index);

        // On failure DecimalFormat.parse returns null and leaves the index unchanged; on success
        // it moves the index past the parsed text.
        return formatter.parse(str, pos);
    }
}
