/*
 * Places an object's toString text between two string ends with compareTo, which orders by UTF-16
 * code units, so "Z" sorts before "a".
 */
package com.ralnoro.util;

/**
 * A segment of strings from min to max in the order of String.compareTo. By default both ends are
 * included.
 */
public class StringRangeSegment extends RangeSegment
{
    static final long serialVersionUID = 1L;

    private String min;
    private String max;

    /**
     * Either end may be null and is then open; see inRange.
     */
    public StringRangeSegment(String min, String max)
    {
        this.min = min;
        this.max = max;
    }

    public String getMin()
    {
        return min;
    }

    public String getMax()
    {
        return max;
    }

    /**
     * Where the text of <code>o</code> lies: -1 below, 0 inside, 1 above; a null lies below.
     * A null min or max is an open end: nothing lies below or above it.
     */
    public int inRange(Object o)
    {
        if (o == null)
            return -1;
        String s = o.toString();
        // A null min gives the sign 1 and a null max the sign -1, as if the value lay strictly
        // past an open end. Example: with min "b" and max null, "c" gives the signs 1 and -1.
        return position(min == null ? 1 : Integer.signum(s.compareTo(min)),
                        max == null ? -1 : Integer.signum(s.compareTo(max)));
    }

    public String toString()
    {
        return (getMinExclude() ? "(" : "[") + min + "," + max + (getMaxExclude() ? ")" : "]")
            + (value == null ? "" : "=" + value);
    }
}
