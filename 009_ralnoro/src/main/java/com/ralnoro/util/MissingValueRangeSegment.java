/*
 * Describes a range over the special missing values and tests membership by comparing the index
 * that MissingValues gives each value with the indexes of the two ends. String ends are trimmed,
 * uppercased and looked up through MissingValues.get. inRange reduces the two comparisons to signs
 * and lets the inherited position method turn them into the -1, 0 or 1 answer.
 */
package com.ralnoro.util;

import com.ralnoro.MissingValues;

/**
 * A segment of the special missing values, such as <code>.A-.C</code>, in their SAS order
 * (<code>._</code>, <code>.</code>, <code>.A</code> .. <code>.Z</code>). By default both ends are
 * included. Values that are not missing lie above every missing value.
 */
public class MissingValueRangeSegment extends RangeSegment
{
    static final long serialVersionUID = 1L;

    private MissingValues min;
    private MissingValues max;

    /**
     * @param start the lower end, such as ".a" or "._" (case does not matter)
     * @param end the upper end
     * @throws IllegalArgumentException when an end is not a missing value.
     */
    public MissingValueRangeSegment(String start, String end)
    {
        // Both ends are parsed before delegating, so a bad end fails construction with an
        // IllegalArgumentException that carries the text.
        this(parse(start), parse(end));
    }

    /**
     * Ends are stored as given; a null end makes inRange throw NullPointerException when it reads
     * the index.
     */
    public MissingValueRangeSegment(MissingValues min, MissingValues max)
    {
        this.min = min;
        this.max = max;
    }

    private static MissingValues parse(String text)
    {
        // Null text is refused the same way as unknown text, and uppercasing makes lower and upper
        // case spellings name the same value.
        MissingValues mv = (text == null) ? null : MissingValues.get(text.trim().toUpperCase());
        if (mv == null)
            throw new IllegalArgumentException(String.valueOf(text));
        return mv;
    }

    public MissingValues getMin()
    {
        return min;
    }

    public MissingValues getMax()
    {
        return max;
    }

    /**
     * Where <code>o</code> lies: -1 below, 0 inside, 1 above. Anything that is not a MissingValues
     * lies above.
     */
    public int inRange(Object o)
    {
        if (!(o instanceof MissingValues))
            return 1;
        int i = ((MissingValues) o).getIndex();
        // Example: a value with index 5 against ends with indexes 3 and 7 gives the signs 1 and
        // -1.
        return position(Integer.signum(i - min.getIndex()), Integer.signum(i - max.getIndex()));
    }

    public String toString()
    {
        return (getMinExclude() ? "(" : "[") + min + "," + max + (getMaxExclude() ? ")" : "]")
            + (value == null ? "" : "=" + value);
    }
}
