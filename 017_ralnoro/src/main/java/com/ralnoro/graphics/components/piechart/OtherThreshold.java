/*
 * An immutable pair of a magnitude and a unit string with value equality, so two thresholds built
 * from the same magnitude and unit compare equal.
 */
package com.ralnoro.graphics.components.piechart;

/**
 * The threshold below which pie slices are gathered into one "Other" slice: a magnitude in the
 * unit "percent" (of the pie's total) or "count" (the number of slices kept).
 */
public class OtherThreshold
{
    /**
     * @param magnitude the threshold value, e.g. 4.0 for 4 percent.
     * @param unit "percent" or "count".
     */
    public OtherThreshold(double magnitude, String unit)
    {
        // A null unit is rejected, which lets equals, hashCode and toString use it without null
        // checks; the unit's text is not validated.
        if (unit == null)
            throw new IllegalArgumentException();
        this.magnitude = magnitude;
        this.unit = unit;
    }

    public double getMagnitude()
    {
        return magnitude;
    }

    public String getUnit()
    {
        return unit;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof OtherThreshold))
            return false;
        OtherThreshold t = (OtherThreshold) obj;
        // Magnitudes are compared with ==, and units by string equality, which is case-sensitive.
        return t.magnitude == magnitude && t.unit.equals(unit);
    }

    public int hashCode()
    {
        // The cast keeps only the low 32 bits of the magnitude's bit pattern, which are combined
        // with the unit's hash.
        return unit.hashCode() ^ (int) Double.doubleToLongBits(magnitude);
    }

    public String toString()
    {
        // Gives, for example, "4.0 percent".
        return magnitude + " " + unit;
    }

    private final double magnitude;
    private final String unit;
}
