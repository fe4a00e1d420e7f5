/*
 * Bundles a format's table entry, the requested name and the width, and checks the width against
 * the entry's range when it is built. Formatters such as BestValue and Pattern then read the base
 * name and width through the getters.
 */
package com.ralnoro.text;

/**
 * The specification of one format instance: the table entry that describes the format, the base
 * (or modified base) format name that was asked for, and the width.
 */
class Info
{
    protected TableEntry entry;

    protected String baseFormat;

    /**
     * The width, or -1 when none was given (the entry's default then applies).
     */
    protected int width;

    /**
     * Constructor
     * @param te the table entry describing the format.
     * @param bf base or modified base format name.
     * @param w width, or -1 for the default width.
     * @throws InvalidFormatException if the width is outside the entry's widths.
     */
    public Info(TableEntry te, String bf, int w) throws InvalidFormatException
    {
        // A width of -1 skips the check, so a missing width is never rejected; an entry with
        // widths 1 to 32 rejects 0 and 33.
        if ((w != -1) && ((w < te.getMinWidth()) || (w > te.getMaxWidth()))) {
            throw new InvalidFormatException("Width specified for format " + bf + " is invalid.");
        }

        entry = te;
        baseFormat = bf;
        width = w;
    }

    /**
     * @return the base format name.
     */
    public String getBaseFormat()
    {
        return baseFormat;
    }

    /**
     * @return the default width of the format.
     */
    public int getDefaultWidth()
    {
        // This comes from the entry, not from the width stored here, so it holds even when the
        // width is -1.
        return entry.getDefaultWidth();
    }

    /**
     * @return the table entry describing the format.
     */
    public TableEntry getEntry()
    {
        return entry;
    }

    /**
     * @return the width.
     */
    public int getWidth()
    {
        return width;
    }
}
