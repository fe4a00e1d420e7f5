/*
 * Formats numbers into the text and parses them back with one NumberFormat per field, and accepts
 * a parse only when it consumes the whole trimmed text.
 */
package com.ralnoro.graphics.silk.ui;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JTextField;

/**
 * A text field for one number, written and read in the default locale's number format.
 */
public class NumericTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    /**
     * Each instance gets its own format, since the constructor changes its settings and
     * NumberFormat is not synchronized.
     */
    protected NumberFormat format = NumberFormat.getNumberInstance();

    public NumericTextField() {
        super();
        // With grouping off, 12345 shows as 12345 rather than 12,345. Allowing up to 10 fraction
        // digits keeps 0.1234567891 from being rounded to the three digits a number instance
        // allows by default.
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(10);
    }

    /**
     * Shows the number; null or NaN empties the field.
     */
    public void setValue(Number value) {
        // NaN is shown as an empty field, so a later getNumberValue throws instead of returning
        // NaN.
        if (value == null || Double.isNaN(value.doubleValue()))
            setText("");
        else
            setText(format.format(value));
    }

    public void setValue(double value) {
        setValue(new Double(value));
    }

    /**
     * The number in the field.
     * @throws ParseException when the whole text (blanks aside) is not a number
     */
    public Number getNumberValue() throws ParseException {
        String text = getText() == null ? "" : getText().trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = format.parse(text, pos);
        // Parsing with a ParsePosition stops at the first unreadable character instead of failing,
        // so the end-of-text check rejects 12abc, which would otherwise give 12. The error offset
        // is then the stop index, 2; an empty field fails with n null.
        if (n == null || pos.getIndex() != text.length())
            throw new ParseException("not a number: " + text, pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
        return n;
    }

    public Double getDoubleValue() throws ParseException {
        // The field's number, whatever its type, is widened to a Double.
        return new Double(getNumberValue().doubleValue());
    }
}
