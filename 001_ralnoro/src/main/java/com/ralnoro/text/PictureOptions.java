/*
 * Plain holder of a picture's options, read and written through unchecked getters and setters
 * except for the prefix. A fresh instance has a blank fill, a NaN multiplier, an empty prefix and
 * editing on.
 */
package com.ralnoro.text;

/**
 * Options of a picture (or of one range of a picture format): the fill character written in
 * front of the digits, the multiplier applied to the value before its digits are placed, the
 * prefix written before the first digit, and whether the picture is copied without placing
 * digits at all (noedit).
 */
public class PictureOptions
{
    /**
     * Character that pads the result on the left up to the width.
     */
    char fill = ' ';

    /**
     * Multiplier of the value; NaN until set, when the picture's decimals decide it.
     */
    double mult = Double.NaN;

    /**
     * Text written in front of the first digit.
     */
    String prefix = "";

    /**
     * True when the picture is written as is.
     */
    boolean noEdit = false;

    public PictureOptions()
    {
    }

    public char getFill()
    {
        return fill;
    }

    public void setFill(char fill)
    {
        this.fill = fill;
    }

    public double getMult()
    {
        return mult;
    }

    public void setMult(double mult)
    {
        this.mult = mult;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        // A null prefix is stored as the empty string, so getPrefix never returns null and callers
        // can append it without a check.
        this.prefix = (prefix == null) ? "" : prefix;
    }

    public boolean getNoEdit()
    {
        return noEdit;
    }

    public void setNoEdit(boolean noEdit)
    {
        this.noEdit = noEdit;
    }
}
