package com.ralnoro.text;

import com.ralnoro.MissingValues;
import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.MissingValueRangeSegment;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.RangeSegment;

import java.text.FieldPosition;
import java.text.Format;
import java.util.Hashtable;

/**
 * Numeric PICTURE format entry. The constructor rejects character formats.
 */
@SASScope
class PictureEntry extends ValueEntry implements PictureFormatDescription {
    private boolean          round;

    private PictureOptions   options;

    public PictureEntry(String format, String className) {
        super(format, className);
        if (isCharacterFormat()) {
            throw new RuntimeException("Error: Invalid format type.  Pictures format cannot be character");
        }
        options = new PictureOptions();
        round = false;
    }

    /**
     * Missing-value segments go to missingRangeSegments and other numeric segments to
     * rangeSegments. Plain segments are wrapped first. Any other type returns false and is not
     * stored.
     */
    public boolean addRangeSegment(RangeSegment rs) {
        boolean result = true;
        if (rs instanceof MissingValueRangeSegment) {
            missingRangeSegments.addElement(new PictureRangeSegment(
                    (MissingValueRangeSegment) rs));
        } else if (rs instanceof PictureRangeSegment) {
            if (((PictureRangeSegment) rs).getSegment() instanceof MissingValueRangeSegment) {
                missingRangeSegments.addElement(rs);
            } else {
                rangeSegments.addElement(rs);
            }
        } else if (rs instanceof NumericRangeSegment) {
            rangeSegments.addElement(new PictureRangeSegment(
                    (NumericRangeSegment) rs));
        } else {
            result = false;
        }
        return result;
    }

    public void init(Hashtable table) {
        super.init(table);

        // An explicitly set multiplier is kept. Otherwise it comes from the digits after the dot
        // in otherLabel.
        if (!fmt) {
            if (Double.isNaN(options.mult)) {
                options.mult = calMult(otherLabel);
            }
        } else {
            //
            // A PICTURE named format cannot contain defaults or
            // precedent options.
            //
            options.setNoEdit(true);
        }
    }

    protected int parseValue(RangeSegment segment, Hashtable table) {
        int length = 0;
        PictureRangeSegment seg = (PictureRangeSegment) segment;
        // Non-String values are not parsed and give length 0.
        if (seg.getValue(null) instanceof String) { // it is not fmt
            length = super.parseValue(segment, table);
            PictureOptions options = seg.getPictureOptions();
            if (Double.isNaN(options.mult)) {
                options.mult = calMult((String) seg.getValue(null));
            }
        }
        return length;
    }

    /**
     * @return Returns the round.
     */
    public boolean isRound() {
        return round;
    }

    /**
     * @param round
     *            The round to set.
     */
    public void setRound(boolean round) {
        this.round = round;
    }

    /*
     * Returns 10 to the power of the number of digits following the dot.
     */
    private double calMult(String value) {
        // For example, "009.99" gives 100 and "99" gives 1. Counting stops at the first non-digit
        // after the dot, so "9.9X9" gives 10.
        double mult = 1;
        int index = value.indexOf("."); //$NON-NLS-1$

        if (index != -1) {
            for (int i = index + 1; i < value.length(); i++) {
                char c = value.charAt(i);
                if (!Character.isDigit(c)) {
                    return mult;
                } else {
                    mult *= 10;
                }
            }
        }
        return mult;
    }

    public void setPictureOptions(PictureOptions options) {
        // Null is ignored and the current options are kept.
        if (options != null) {
            this.options = options;
        }
    }

    public PictureOptions getPictureOptions() {
        return this.options;
    }

    private FieldPosition position = new FieldPosition(0);

    /**
     * Shared by every getValue call and cleared at the start of each one. The caller receives a
     * String copy.
     */
    private StringBuffer  result   = new StringBuffer();

    public String getValue(Object value) {
        result.setLength(0);

        int width = getWidth();
        boolean isMissing = (value instanceof MissingValues);

        // Only Number and MissingValues are accepted.
        if (!(value instanceof Number) && !isMissing) {
            throw new IllegalArgumentException("Value should be a Numeric or a MissingValue");
        }

        PictureRangeSegment segment = (PictureRangeSegment) getRangeSegment(value);
        if (segment != null) {
            Object svalue = segment.getValue(value);
            // A Format value does all the formatting itself, and no width padding is applied.
            if (svalue instanceof Format) {
                result.append(((Format) svalue).format(value,
                        new StringBuffer(), position));
            } else if (isMissing) {
                // Missing values print their label right-aligned to the width. Longer labels are
                // not cut.
                result.append(svalue.toString());
                insertLeadingBlanks(result, 0, width);
            } else {
                loadPicture(svalue.toString(), segment.getPictureOptions(),
                        ((Number) value).doubleValue(), result);
            }
        } else {
            if (isMissing) {
                result.append(value.toString());
                insertLeadingBlanks(result, 0, width);
            } else {
                loadPicture(getOtherValue(value), getPictureOptions(),
                        ((Number) value).doubleValue(), result);
            }
        }

        return result.toString();
    }

    /*
     * Fills the picture digits with the value and pads or truncates to the width.
     */
    private void loadPicture(String picture, PictureOptions options,
            double value, StringBuffer result) {
        int width = getWidth();

        //
        // NoEdit is true for digit/non-digit user PICTURE format
        // and named format. In such cases, PICTURE is just right
        // aligned but no digits are converted.
        //
        if (!options.getNoEdit()) {
            boolean appendPrefix = false;
            String sValue;
            int vIndex;

            // The sign is dropped. The value is scaled so that fraction digits become integer
            // digits. For example, 12.345 with mult 100 gives 1234.5, which becomes 1234, or 1235
            // when rounding is on.
            double v = Math.abs(value) * options.getMult();

            // With zero, every picture digit position is filled with '0'.
            if (v != 0d) {
                sValue = String.valueOf((long) (isRound() ? Math.round(v) : v));
                // we will start at last character of sValue
                vIndex = sValue.length() - 1;
            } else {
                // skip looking for digits in value
                sValue = null;
                vIndex = -1;
            }
            // Find first non-zero digit in PICTURE
            // Initializing to one character greater than
            // PICTURE character length will allow for
            // all zero value (e.g. PICTURE 000,  VALUE 0)
            int nonZeroIndex = picture.length() + 1;
            // backward loop
            for (int i = picture.length() - 1; i >= 0; i--) {
                // The loop fills from the right. Value digits beyond the picture's digit positions
                // are lost from the high end, so 12345 in picture "009" gives "345".
                char c = picture.charAt(i);
                if (Character.isDigit(c)) {
                    if (vIndex >= 0)
                        // If vIndex is not negative, get appropriate character
                        // and decrement index
                        result.insert(0, sValue.charAt(vIndex--));
                    else
                        // If vIndex is negative, insert 0 character
                        result.insert(0, '0');

                    // Remember the leftmost non-zero digit of the PICTURE
                    if (c != '0')
                        nonZeroIndex = i;

                    // A digit was used, so the prefix is to be prepended
                    appendPrefix = true;
                } else {
                    // Not a digit; this is likely a PICTURE graphic or
                    // spacing
                    result.insert(0, c);
                }
            }

            // Drop leading zeros and non-digit characters up to the
            // first significant digit.
            char lastChar = ' ';
            int substringIndex = 0;
            // Strips leading zeros and separators, but never at or past the picture's leftmost
            // non-zero digit. For example, picture "009.99" with value 1.5 builds "001.50" and
            // keeps "1.50". With 0.05 it builds "000.05" and keeps "0.05".
            for (int i = 0; i < result.length() && appendPrefix; i++) {
                char c = result.charAt(i);
                if (Character.isDigit(c)) {
                    if (c != '0' || i >= nonZeroIndex){
                        // If we are currently at a non-zero digit
                        // or as soon as we are past the non-zero location,
                        // we want to stop eliminating digits
                        break;
                    }
                }
                lastChar = c;
                substringIndex++;
            }
            if (substringIndex > 0){
                // If everything was stripped, the result is empty and no prefix is added.
                if (substringIndex == result.length()) {
                    // Nothing significant is left
                    result.setLength(0);
                }else{
                    // We can eliminate digits and keep something around
                    String str = result.toString().substring(substringIndex);
                    result.setLength(0);
                    result.append(str);
                }
            }
            //result at this point should only reflect significant digits
            
            // Prepend the prefix
            if (appendPrefix == true && result.length() != 0) {
                result.insert(0, options.getPrefix());
            }

            int length = result.length();
            // If the result is too long, the rightmost width characters are kept. If it is short,
            // it is left-padded with the fill character.
            if (width - length < 0) {
                String str = result.toString().substring(length - width);
                result.setLength(0);
                result.append(str);
            } else if (width - length != 0) {
                char fill = options.getFill();
                for (int j = 0; j < width - length; j++) {
                    result.insert(0, fill);
                }
            }
        } else {
            // else copy without editing
            int length = picture.length();
            // The picture is copied literally. If it is too long, the leftmost width characters
            // are kept.
            result.append(picture);
            if (width - length < 0) {
                result.setLength(width);
            } else {
                insertLeadingBlanks(result, 0, width);
            }
        }
    }

    /*
     * Pads the buffer with blanks at the index up to the width.
     */
    private void insertLeadingBlanks(StringBuffer str, int index, int width) {
        // Does nothing when the buffer is already at or over the width. Index 0 makes this left
        // padding.
        int numOfSpaces = width - str.length();
        if (numOfSpaces > 0) {
            str.ensureCapacity(width);
            for (int i = 0; i < numOfSpaces; i++) {
                str.insert(index, ' ');
            }
        }
    }
}
