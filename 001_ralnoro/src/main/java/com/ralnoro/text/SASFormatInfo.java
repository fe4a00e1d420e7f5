package com.ralnoro.text;

/**
 * SASFormatInfo provides specialized services for SAS format provides methods to
 * get width and decimal width, and so on.
 *
 */
class SASFormatInfo extends Info
{

    private SASFormatEntry sfe;

    private String pattern;

    /**
     * Stored as given; getDValue and isDecimalWidthSupported decide whether it counts.
     */
    private int dValue;

    /*
     * String holding the BEST
     */
    private static String BEST = "BEST";

    /**
     * Constructor
     * @param se TableEntry.
     * @param bf base or modified base format name.
     * @param dfw width, or -1 for the default width.
     * @param dvalue decimal width.
     * @throws InvalidFormatException if an invalid format is specified.
     */
    public SASFormatInfo(SASFormatEntry se, String bf, int dfw, int dvalue) throws InvalidFormatException
    {
        // chain to super class
        super(se, bf, dfw);

        // set the decimal width
        dValue = dvalue;

        // save TableEntry
        this.sfe = se;

        // get the pattern or procedure
        if(dfw == -1) {
            // Width -1 means no width was given, so the pattern is looked up by name alone and the
            // width becomes the entry's default.
            pattern = this.sfe.getPattern(bf);

            // set default width
            width = this.sfe.getDefaultWidth();
        } else {
            pattern = this.sfe.getPattern(bf, dfw);
        }
    }

    /**
     * Retrieves the decimal width
     * @return decimal width.
     */
    public int getDValue()
    {
        int value = 0;

        // BEST always reports width - 1 decimals, e.g. 11 for BEST12, whatever dValue holds.
        if(baseFormat.equals(BEST)) {
            value = width - 1;
        }
        else {
            if(sfe.isDecimalWidthSupported()) {
                value = dValue;
            }
        }

        return value;
    }

    /**
     * Retrieves the pattern
     * @return pattern.
     */
    public String getPattern()
    {
        return pattern;
    }

    /**
     * Determines if decimal width is supported
     * @return boolean true if decimal width is supported, otherwise false.
     */
    public boolean isDecimalWidthSupported()
    {
        boolean yes = false;

        // does this format support decimal width
        if(sfe.isDecimalWidthSupported()) {
            // A supported decimal width of 0 counts as not in use.
            yes = (dValue != 0);
        }

        return yes;
    }

    /**
     * Is this a pattern format
     * @return boolean true if pattern value is not null, otherwise false.
     */
    public boolean isPattern()
    {
        return (pattern != null);
    }

    /**
     * Sets the decimal width
     * @param value decimal width.
     * @return boolean true if width supported, otherwise false.
     */
    public boolean setDValue(int value)
    {
        boolean success = false;

        // does this format support decimal width
        if(sfe.isDecimalWidthSupported()) {
            // Formats without decimal support keep their value, and false is returned.
            dValue = value;
            success = true;
        }

        return success;
    }

    /**
     * Sets the width
     * @param value width to set.
     */
    public void setWidth(int value)
    {
        width = value;

        try {
            if(value == -1) {
                // The width is updated even when the lookup throws; pattern then keeps its
                // previous value.
                pattern = sfe.getPattern(baseFormat);
            }
            else {
                pattern = sfe.getPattern(baseFormat, value);
            }
        } catch(InvalidFormatException ife) {
        }
    }
}
