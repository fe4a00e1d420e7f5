/*
 * Describes an interval of doubles and tells where a number lies relative to it. Each comparison
 * with an end is reduced to -1, 0 or 1, and the inherited position method combines the pair into
 * the answer. NaN and null are answered as below before any comparison is made.
 */
package com.ralnoro.util;

/**
 * A segment of the real numbers from min to max. By default both ends are included.
 * NaN (a missing number) lies below every segment.
 */
public class NumericRangeSegment extends RangeSegment
{
    static final long serialVersionUID = 1L;

    private double min;
    private double max;

    /** The whole number line, both ends included, no value. */
    public NumericRangeSegment()
    {
        // Infinite ends make every double except NaN, the infinities included, fall inside or on
        // an end.
        this(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    /** The segment from min to max, both ends included, no value. */
    public NumericRangeSegment(double min, double max)
    {
        this(min, max, false, false, null);
    }

    /**
     * The ends are set directly and the flags and value through the inherited setters; a min
     * greater than max is stored as given.
     */
    public NumericRangeSegment(double min, double max, boolean minExclude, boolean maxExclude,
                               Object value)
    {
        this.min = min;
        this.max = max;
        setMinExclude(minExclude);
        setMaxExclude(maxExclude);
        setValue(value);
    }

    public double getMin()
    {
        return min;
    }

    public void setMin(double min)
    {
        this.min = min;
    }

    public double getMax()
    {
        return max;
    }

    public void setMax(double max)
    {
        this.max = max;
    }

    /**
     * Where <code>d</code> lies: -1 below (or NaN), 0 inside, 1 above.
     */
    public int inRange(double d)
    {
        // This check is needed because every comparison with NaN is false, which would give both
        // signs as 1 and report NaN as above.
        if (Double.isNaN(d))
            return -1;
        // Example: for [0,10], the value 10 gives signs 1 and 0, and 11 gives 1 and 1.
        return position(d < min ? -1 : (d == min ? 0 : 1),
                        d < max ? -1 : (d == max ? 0 : 1));
    }

    /**
     * Where the Number <code>o</code> lies; a null lies below.
     * @throws IllegalArgumentException when <code>o</code> is not a Number.
     */
    public int inRange(Object o)
    {
        if (o == null)
            return -1;
        if (!(o instanceof Number))
            throw new IllegalArgumentException(o.getClass().getName());
        // Going through doubleValue can round long values above 2^53, so such a value close to an
        // end may compare as equal to it.
        return inRange(((Number) o).doubleValue());
    }

    public String toString()
    {
        return (getMinExclude() ? "(" : "[") + min + "," + max + (getMaxExclude() ? ")" : "]")
            + (value == null ? "" : "=" + value);
    }
}
