/*
 * Formats doubles for the BEST, NLBEST and E formats. format picks scientific for E and best
 * otherwise, and swaps the decimal point for NLBEST. It then sends text wider than the width to
 * overflow and passes the result to insertLeadingBlanks. best tries an integer, then a fixed
 * decimal form, then scientific notation, and keeps the fixed form unless scientific shows more
 * significant digits. getDefinedFormats lists the three entries and their width ranges.
 */
package com.ralnoro.text;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 * Formatter for the formats that choose their own layout: BESTw (the form that shows the most
 * significant digits in the width), NLBESTw (the same with the locale's decimal separator) and
 * Ew (scientific notation, e.g. " 1.2E+03" for E8.).
 */
class BestValue extends SASNumericFormat
{
    private static final String BEST = "BEST";
    private static final String NLBEST = "NLBEST";
    private static final String E = "E";

    /**
     * Cached entry array, filled on the first call of getDefinedFormats.
     */
    private static Object[] bestValueFormats;

    protected BestValue()
    {
    }

    public StringBuffer format(double value)
    {
        StringBuffer sb = new StringBuffer(32);
        String fname = info.getBaseFormat();
        int width = info.getWidth();

        if (Double.isNaN(value)) {
            // the plain missing value
            sb.append('.');
        }
        else if (fname.equals(E)) {
            sb.append(scientific(value, width));
        }
        else {
            String text = best(value, width);
            if (fname.equals(NLBEST)) {
                // This is the only difference between NLBEST and BEST: "1.5" becomes "1,5" in a
                // locale whose decimal separator is a comma.
                text = text.replace('.', new DecimalFormatSymbols(locale).getDecimalSeparator());
            }
            sb.append(text);
        }

        // Any text longer than the width goes to overflow; scientific always writes at least a
        // sign position, one digit and a four-character exponent, six characters, so a width of 5
        // lands here.
        if (sb.length() > width) {
            overflow(sb);
        }

        insertLeadingBlanks(sb);
        return sb;
    }

    /**
     * Writes a value in the form that shows the most significant digits within the width: an
     * integer when it fits, else a decimal number, else scientific notation ("1.23E12").
     * @param value the value.
     * @param width the width.
     * @return the text, or width asterisks when nothing fits.
     */
    static String best(double value, int width)
    {
        // A width below 1 gives stars(width), which is empty for a width of zero or less.
        if (Double.isInfinite(value) || Double.isNaN(value) || (width < 1)) {
            return stars(width);
        }

        // The comparison also catches -0.0, so no "-0" appears.
        if (value == 0) {
            return "0";
        }

        boolean negative = value < 0;
        int sign = negative ? 1 : 0;
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 and not its binary
        // expansion; precision minus scale is then the count of integer digits, e.g. 3 for 123.45.
        BigDecimal abs = BigDecimal.valueOf(Math.abs(value));

        // an integer that fits is written whole
        if ((value == Math.rint(value)) && (abs.precision() - abs.scale() + sign <= width)) {
            return (negative ? "-" : "") + abs.setScale(0).toPlainString();
        }

        // decimal notation: round to the decimals left after the integer part
        String fixed = null;
        int fixedDigits = -1;
        // Below 1 the integer digit count is zero or negative (0.005 has precision 1 and scale 3,
        // giving -2), so it is clamped to 0.
        int intDigits = Math.max(abs.precision() - abs.scale(), 0);
        if (intDigits + sign <= width) {
            boolean leadingZero = intDigits == 0;
            // The decimals are what is left after the sign, at least one integer position and the
            // point: 3.14159 at width 5 gives 5 - 0 - 1 - 1 = 3 and "3.142".
            int decimals = width - sign - Math.max(intDigits, 1) - 1;
            // below 1 the leading zero is dropped when that leaves room for one more digit
            if (leadingZero && (decimals < abs.scale())) {
                decimals++;
            }
            else {
                leadingZero = false;
            }
            // Rounding can reach zero, as 0.00001 at width 3 does, and the signum check below then
            // drops the form; it can also add an integer digit, as 9.99 at width 3 rounding to
            // 10.0 does.
            BigDecimal rounded = abs.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
            // stripZeros turns 10.0 into 10, not 1E+1, so the text is "10" and the digit count is
            // 2.
            rounded = stripZeros(rounded);
            String text = rounded.toPlainString();
            if (leadingZero && text.startsWith("0.")) {
                text = text.substring(1);
            }
            // fixedDigits counts the significant digits the fixed form shows, for the comparison
            // with the scientific form below.
            if ((rounded.signum() != 0) && (text.length() + sign <= width)) {
                fixed = (negative ? "-" : "") + text;
                fixedDigits = rounded.precision();
            }
        }

        // scientific notation
        String sci = null;
        int sciDigits = -1;
        // The decimal exponent of the leading digit, e.g. 1 for 12.5 and -3 for 0.005.
        int exponent = abs.precision() - abs.scale() - 1;
        for (int pass = 0; pass < 2; pass++) {
            String exp = "E" + exponent;
            int room = width - sign - exp.length();
            // With room for 3 or more characters, one goes to the point and the rest to digits;
            // with 1 or 2, only a single digit without a point fits; with none, the scientific
            // form is given up.
            int digits = (room >= 3) ? room - 1 : (room >= 1 ? 1 : 0);
            if (digits == 0) {
                break;
            }
            // Example: 9.96 at width 4 starts at exponent 0 with one digit and rounds to 1E+1, so
            // the second pass uses exponent 1 and the candidate becomes "1E1".
            BigDecimal rounded = abs.round(new MathContext(digits, RoundingMode.HALF_UP));
            int newExponent = rounded.precision() - rounded.scale() - 1;
            if (newExponent != exponent) {
                // rounding carried into the next power of ten
                exponent = newExponent;
                continue;
            }
            // movePointLeft leaves one digit before the point, and stripZeros drops trailing
            // zeros, e.g. 1.20 becomes 1.2.
            BigDecimal mantissa = stripZeros(rounded.movePointLeft(exponent));
            sci = (negative ? "-" : "") + mantissa.toPlainString() + exp;
            sciDigits = mantissa.precision();
            break;
        }

        // The fixed form wins ties. Example: 123456789 at width 6 has no fixed form, because its 9
        // integer digits exceed 6, so the scientific "1.23E8" is returned.
        if ((fixed != null) && (fixedDigits >= sciDigits)) {
            return fixed;
        }
        if (sci != null) {
            return sci;
        }
        return stars(width);
    }

    /**
     * Writes a value in scientific notation with the decimals the width leaves: sign position,
     * one digit, point, decimals, "E", exponent sign and at least two exponent digits.
     * @param value the value.
     * @param width the width, 7 at least.
     * @return the text.
     */
    static String scientific(double value, int width)
    {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return stars(width);
        }

        BigDecimal abs = BigDecimal.valueOf(Math.abs(value));
        // Zero keeps exponent 0 and a zero mantissa, which is printed with the decimals the width
        // leaves.
        int exponent = (abs.signum() == 0) ? 0 : abs.precision() - abs.scale() - 1;
        BigDecimal mantissa = BigDecimal.ZERO;
        String exp = null;
        int decimals = 0;
        for (int pass = 0; pass < 2; pass++) {
            exp = exponentText(exponent);
            // sign position, digit, point and exponent take the rest of the width
            decimals = Math.max(width - 3 - exp.length(), 0);
            if (abs.signum() == 0) {
                break;
            }
            BigDecimal rounded = abs.round(new MathContext(decimals + 1, RoundingMode.HALF_UP));
            int newExponent = rounded.precision() - rounded.scale() - 1;
            mantissa = rounded.movePointLeft(newExponent);
            // A carry into a new power of ten redoes the exponent text and decimals, because the
            // exponent text can change length: 9.99 at width 7 rounds to 1E+1 under "E+00", and
            // the second pass writes " 1E+01".
            if (newExponent == exponent) {
                break;
            }
            exponent = newExponent;
        }

        StringBuffer sb = new StringBuffer(width);
        // Non-negative values get a blank in the sign position, so positive and negative texts
        // line up.
        sb.append(value < 0 ? '-' : ' ');
        sb.append(mantissa.setScale(decimals, RoundingMode.HALF_UP).toPlainString());
        if (decimals == 0) {
            // keep no point without decimals
            int point = sb.indexOf(".");
            if (point != -1) {
                sb.setLength(point);
            }
        }
        sb.append(exp);
        return sb.toString();
    }

    /**
     * Writes a sign and at least two digits: 5 gives "E+05", -12 gives "E-12" and 123 gives
     * "E+123".
     */
    private static String exponentText(int exponent)
    {
        StringBuffer sb = new StringBuffer(5);
        sb.append('E').append(exponent < 0 ? '-' : '+');
        int abs = Math.abs(exponent);
        if (abs < 10) {
            sb.append('0');
        }
        sb.append(abs);
        return sb.toString();
    }

    /**
     * Drops trailing zeros without going to a negative scale: 10.0 becomes 10, with precision 2,
     * rather than 1E+1, with precision 1, so digit counts include integer zeros.
     */
    private static BigDecimal stripZeros(BigDecimal value)
    {
        BigDecimal stripped = value.stripTrailingZeros();
        return (stripped.scale() < 0) ? stripped.setScale(0) : stripped;
    }

    /**
     * Returns width asterisks; a width of zero or less gives an empty string.
     */
    private static String stars(int width)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < width; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * The array is built once and cached; later calls return the same array.
     */
    static Object[] getDefinedFormats()
    {
        if (bestValueFormats == null) {
            Vector formats = new Vector(5, 1);
            String className = BestValue.class.getName();
            SASFormatEntry entry;

            // BEST takes a decimal width only in name: SASFormatInfo reports width - 1 for it.
            entry = new SingleEntry("BESTw.d", className);
            // No pattern string is given, since format computes its text in best and scientific.
            // The two ranges, one of them flagged true, cover widths 1 to 32.
            entry.addPattern(12, 32, null, true);
            entry.addPattern(1, 11, null);
            formats.addElement(entry);

            entry = new SingleEntry("NLBESTw", className);
            entry.addPattern(12, 32, null, true);
            entry.addPattern(1, 11, null);
            formats.addElement(entry);

            entry = new SingleEntry("Ew", className);
            entry.addPattern(12, 32, null, true);
            // E accepts widths from 7 upward.
            entry.addPattern(7, 11, null);
            formats.addElement(entry);

            bestValueFormats = new Object[formats.size()];
            formats.copyInto(bestValueFormats);
        }

        return bestValueFormats;
    }
}
