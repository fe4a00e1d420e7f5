package com.ralnoro.util;

import java.io.Serializable;

/**
 * One segment of a range of values, with a value (such as a label or a color) that belongs to the
 * segment. Each end of the segment may be included or excluded. Subclasses say where a value lies
 * relative to the segment.
 */
public abstract class RangeSegment implements Serializable
{
    static final long serialVersionUID = 1L;

    /** The value that belongs to this segment. */
    protected Object value;
    private boolean minExclude;
    private boolean maxExclude;

    /**
     * Where <code>o</code> lies relative to this segment.
     * @return -1 when it lies below the segment, 0 when inside, 1 when above.
     */
    public abstract int inRange(Object o);

    /**
     * The value that belongs to this segment. The argument (the value being looked up) is not used
     * here; subclasses may use it.
     */
    public Object getValue(Object o)
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public boolean getMinExclude()
    {
        return minExclude;
    }

    public void setMinExclude(boolean minExclude)
    {
        this.minExclude = minExclude;
    }

    public boolean getMaxExclude()
    {
        return maxExclude;
    }

    public void setMaxExclude(boolean maxExclude)
    {
        this.maxExclude = maxExclude;
    }

    /**
     * Where a value lies, given its comparisons with both ends of the segment.
     * @param toMin the sign of (value compared with the minimum)
     * @param toMax the sign of (value compared with the maximum)
     */
    protected int position(int toMin, int toMax)
    {
        if (toMin < 0 || (toMin == 0 && minExclude))
            return -1;
        if (toMax > 0 || (toMax == 0 && maxExclude))
            return 1;
        return 0;
    }
}
