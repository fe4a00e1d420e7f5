/*
 * Splits a format key into its base name and whether it takes a decimal width, and leaves the
 * patterns, descriptions and pattern lookup to subclasses. The width range starts empty, so widths
 * mean something only after patterns have been added.
 */
package com.ralnoro.text;

/**
 * Table entry of a built-in SAS format. The key name is the base name followed by "w" (width
 * only, e.g. "DATEw") or "w.d" (width and decimal width, e.g. "COMMAw.d"). The widths the format
 * accepts are the union of the width ranges of its patterns.
 */
abstract class SASFormatEntry extends TableEntry
{
    private static final String WIDTH = "w";
    private static final String WIDTH_DECIMAL = "w.d";

    /**
     * The base format name, e.g. "COMMA" for the key "COMMAw.d".
     */
    protected String baseFormat;

    private boolean decimalWidthSupported;

    protected SASFormatEntry(String keyName, String className)
    {
        super(keyName, className);

        String name = keyName;
        // For example, "COMMAw.d" gives base "COMMA" with decimal widths, "DATEw" gives "DATE"
        // without, and a key with neither ending is kept whole as the base.
        if (name.endsWith(WIDTH_DECIMAL)) {
            decimalWidthSupported = true;
            name = name.substring(0, name.length() - WIDTH_DECIMAL.length());
        }
        else if (name.endsWith(WIDTH)) {
            name = name.substring(0, name.length() - WIDTH.length());
        }
        baseFormat = name;

        // No widths until patterns are added; addPattern widens the range to cover each pattern.
        minWidth = Integer.MAX_VALUE;
        // A minimum above the maximum marks an entry that has no widths yet.
        maxWidth = 0;
    }

    public abstract void addPattern(int min, int max, String pattern);

    public abstract void addPattern(int min, int max, String pattern, boolean prepend);

    /**
     * @return the descriptions of every base name this entry serves.
     */
    abstract FormatDescription[] getFormatDescription();

    /**
     * @param name base format name.
     * @return the pattern of the default width.
     */
    public abstract String getPattern(String name) throws InvalidFormatException;

    /**
     * @param name base format name.
     * @param width width.
     * @return the pattern for the width.
     * @throws InvalidFormatException if no pattern serves the width.
     */
    public abstract String getPattern(String name, int width) throws InvalidFormatException;

    public int getMaxDValue()
    {
        // Keys ending in w.d allow a decimal width from 0 to 31; other keys report -1 for both
        // bounds.
        return decimalWidthSupported ? 31 : -1;
    }

    public int getMinDValue()
    {
        return decimalWidthSupported ? 0 : -1;
    }

    public boolean isDecimalWidthSupported()
    {
        return decimalWidthSupported;
    }
}
