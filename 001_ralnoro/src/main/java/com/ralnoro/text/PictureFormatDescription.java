package com.ralnoro.text;

/**
 * This interface defines a Picture format: a value format whose labels are pictures into which
 * the digits of the value are placed.
 */
public interface PictureFormatDescription extends ValueFormatDescription
{
    /**
     * @return the options that apply to values matched by no range.
     */
    public PictureOptions getPictureOptions();

    /**
     * @return true if values are rounded, rather than truncated, to the picture's digits.
     */
    public boolean isRound();

    /**
     * @param options the options that apply to values matched by no range.
     */
    public void setPictureOptions(PictureOptions options);

    /**
     * @param round true to round values to the picture's digits.
     */
    public void setRound(boolean round);
}
