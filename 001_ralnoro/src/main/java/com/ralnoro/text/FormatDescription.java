package com.ralnoro.text;

import java.util.Locale;

/**
 * Describes a format: its base name, the widths and decimal widths it accepts, and a textual
 * description in a given locale.
 */
public interface FormatDescription
{
    /**
     * @return the base format name, e.g. "DATE" or "COMMA".
     */
    public String getBaseFormatName();

    /**
     * @return the width used when none is given.
     */
    public int getDefaultWidth();

    /**
     * @return a textual description in the default locale.
     */
    public String getDescription();

    /**
     * @param locale the locale of the description.
     * @return a textual description in the given locale.
     */
    public String getDescription(Locale locale);

    /**
     * @return the largest decimal width, or -1 when decimals are not supported.
     */
    public int getMaxDValue();

    /**
     * @return the largest width.
     */
    public int getMaxWidth();

    /**
     * @return the smallest decimal width, or -1 when decimals are not supported.
     */
    public int getMinDValue();

    /**
     * @return the smallest width.
     */
    public int getMinWidth();

    /**
     * @return true if the format takes a decimal width (W.D form).
     */
    public boolean isDecimalWidthSupported();
}
