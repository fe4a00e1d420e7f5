/*
 * Checks SAS format specifications obtained by name from SASFormat.getInstance. The cases cover
 * numeric width and decimals, fallback and overflow when a value cannot fit, missing values, date,
 * time and datetime formats, and a date informat round trip. User-defined value and picture
 * formats are first registered with SASUserDefinedFormat.createFormat and then looked up by name
 * like built-in ones, so each such test depends on its createFormat call coming first. Message
 * placeholder filling and a time-zone case for the roman quarter formats are covered too.
 */
package com.ralnoro.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.MissingValues;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class SASFormatTest {

    @Test
    public void numericFormatRoundsToDecimalsAndRightAlignsInWidth() {
        // In 8.2 the number before the dot is the total width and the one after it the decimals:
        // 3.14159 rounds to 3.14, four characters, padded on the left to eight.
        assertEquals("    3.14", SASFormat.getInstance("8.2").format(3.14159));
        // DOLLAR puts the minus sign, dollar sign and thousands separators inside its width, and
        // -$1,234.50 fills exactly ten characters.
        assertEquals("-$1,234.50", SASFormat.getInstance("DOLLAR10.2").format(-1234.5));
        // PERCENT multiplies by 100: 0.12345 becomes 12.345, rounds to 12.35, gains the percent
        // sign and is right-aligned in eight.
        assertEquals("  12.35%", SASFormat.getInstance("PERCENT8.2").format(0.12345));
        assertEquals(" 1.2E+03", SASFormat.getInstance("E8.").format(1234.0));
        assertEquals("   1234.5678", SASFormat.getInstance("BEST12.").format(1234.5678));
    }

    @Test
    public void numericFormatThatCannotFitFallsBackOrOverflows() {
        // too wide for the width: decimals go first, then BEST takes over
        assertEquals(" 1,234,568", SASFormat.getInstance("COMMA10.2").format(1234567.891));
        assertEquals("1.2E5", SASFormat.getInstance("BEST5.").format(123456.0));
        // a percent cannot fall back to a plain number
        assertEquals("****", SASFormat.getInstance("PERCENT4.").format(123.0));
        // a value rounding to zero shows no minus sign
        assertEquals("0.00", SASFormat.getInstance("4.2").format(-0.001));
    }

    @Test
    public void missingValuesPrintAsTheirSymbol() {
        // A missing value prints as its symbol, right-aligned in the width, and NaN prints as the
        // plain dot.
        assertEquals("    .", SASFormat.getInstance("5.").format(MissingValues.Dot));
        assertEquals("       .", SASFormat.getInstance("8.2").format(Double.NaN));
    }

    @Test
    public void invalidSpecificationGivesNoFormat() {
        // An unknown name or an out-of-range width yields null rather than an exception, so a
        // caller must check the result.
        assertNull(SASFormat.getInstance("NOSUCHFORMAT8."));
        // DATE accepts widths 5 to 9 only
        assertNull(SASFormat.getInstance("DATE20."));
    }

    @Test
    public void dateFormatsWriteSasDates() {
        SASFormat date9 = SASFormat.getInstance("DATE9.", Locale.US);
        // DATE9. writes day, month abbreviation and four-digit year, and passing Locale.US fixes
        // the language of the month name.
        assertEquals("01Jan1960", date9.format(0.0));
        assertTrue(date9.isDateFormat());
        assertFalse(date9.isNumericFormat());
        // MMDDYY writes month, day and year separated by slashes.
        assertEquals("10/04/2014", SASFormat.getInstance("MMDDYY10.").format(20000.0));
        // the D variant of the family uses a dash
        assertEquals("10-04-2014", SASFormat.getInstance("MMDDYYD10.").format(20000.0));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, and the hour is padded on the left to
        // fill eight characters.
        assertEquals(" 1:02:05", SASFormat.getInstance("TIME8.").format(3725.0));
        assertTrue(SASFormat.getInstance("TIME8.").isTimeFormat());
        assertTrue(SASFormat.getInstance("DATETIME20.").isDateTimeFormat());
    }

    @Test
    public void dateInformatReadsBackTheSasDate() throws Exception {
        SASDateTimeFormat date9 = (SASDateTimeFormat) SASFormat.getInstance("DATE9.", Locale.US);
        // Formatting a day number and reading the text back returns the same number exactly.
        assertEquals(20000.0, date9.informat(date9.format(20000.0).toString()), 0.0);
    }

    @Test
    public void userDefinedValueFormatLabelsRanges() throws Exception {
        // low-<13 covers everything below 13, 13-<20 runs from 13 up to but not including 20, and
        // the dot labels the missing value.
        SASUserDefinedFormat.createFormat(
            "value tstage low-<13='Child' 13-<20='Teen' 20-high='Adult' .='Unknown'");
        SASFormat f = SASFormat.getInstance("TSTAGE");
        // With no explicit width every label is padded to the longest label, Unknown, which is
        // seven characters.
        assertEquals("Child  ", f.format(12.9));
        assertEquals("Teen   ", f.format(13.0));
        assertEquals("Adult  ", f.format(20.0));
        assertEquals("Unknown", f.format(MissingValues.Dot));
        // an explicit width cuts the label
        assertEquals("Adu", SASFormat.getInstance("TSTAGE3.").format(45.0));
    }

    @Test
    public void userDefinedCharacterFormatUsesOtherLabel() throws Exception {
        // A name starting with $ makes a character format, and other catches any value not listed.
        SASUserDefinedFormat.createFormat("value $tsex 'M'='Male' 'F'='Female' other='?'");
        SASFormat f = SASFormat.getInstance("$TSEX");
        assertTrue(f.isCharacterFormat());
        assertEquals("Male  ", f.format("M"));
        assertEquals("?     ", f.format("X"));
    }

    @Test
    public void pictureFormatPlacesDigitsWithPrefixAndFill() throws Exception {
        SASUserDefinedFormat.createFormat(
            "picture tpay low-<0='0009.99' (prefix='-') 0-high='0009.99' (prefix='$')");
        SASFormat f = SASFormat.getInstance("TPAY");
        assertEquals(" $12.50", f.format(12.5));
        // without ROUND the extra digit is dropped
        assertEquals("  -3.25", f.format(-3.256));
        assertEquals("  $0.00", f.format(0.0));

        SASUserDefinedFormat.createFormat("picture tphone other='999-999-9999'");
        // The value's ten digits fill the picture's digit positions from left to right, with the
        // dashes kept in place.
        assertEquals("919-555-1234", SASFormat.getInstance("TPHONE").format(9195551234.0));
    }

    @Test
    public void messageFillsPlaceholders() {
        // Placeholders are filled by position, with {0} taking the first argument.
        assertEquals("x = 3", new Message("{0} = {1}").toString("x", Integer.valueOf(3)));
        assertEquals("a (b)", Message.format("{0} ({1})", "a", "b"));
    }

    @Test
    public void romanQuarterKeepsTheYearWestOfGmt() {
        // SAS date 0 is 1 January 1960; a zone west of GMT must not move the year back to 1959
        TimeZone saved = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is restored in finally to keep later tests
        // unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("  1960QI", SASFormat.getInstance("YYQR8.").format(0.0));
            assertEquals(" 1960I", SASFormat.getInstance("YYQRN6.").format(0.0));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void timeFormatPadsFractionDigitsForWholeSeconds() {
        // The four decimals print as zeros even though 3725 has no fraction.
        assertEquals("1:02:05.0000", SASFormat.getInstance("TIME12.4").format(3725.0));
    }

    @Test
    public void timeFormatsWriteSmallFractionsAsDigits() {
        // 3723.0004 seconds is 1:02:03 plus four ten-thousandths, written as digits rather than in
        // exponent form.
        assertEquals(" 1:02:03.0004 AM", SASFormat.getInstance("TIMEAMPM16.4").format(3723.0004));
        // 3601 seconds is 1.000277 hours, which rounds to 1.0003 at four decimals.
        assertEquals("    1.0003", SASFormat.getInstance("HOUR10.4").format(3601.0));
    }

    @Test
    public void userDefinedCharacterFormatAcceptsOpenRanges() throws Exception {
        // Character ranges compare by string order: A is at or below M, z is at or above x, and N
        // falls between them into other.
        SASUserDefinedFormat.createFormat(
            "value $topen low-'M'='First' 'x'-high='Last' other='Middle'");
        SASFormat f = SASFormat.getInstance("$TOPEN");
        assertEquals("First ", f.format("A"));
        assertEquals("Middle", f.format("N"));
        assertEquals("Last  ", f.format("z"));
    }
}
