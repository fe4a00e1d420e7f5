/*
 * Adapts a numeric or missing-value range segment so it can carry picture options. Every range
 * method (inRange, getValue, the exclusion flags, toString) is forwarded to the wrapped segment,
 * and only the options are held here. The public constructors accept just those two segment kinds
 * and all funnel into one private constructor. The options are never null: a null passed to a
 * constructor is replaced by defaults, and setPictureOptions ignores null.
 */
package com.ralnoro.text;

import com.ralnoro.util.MissingValueRangeSegment;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.RangeSegment;

/**
 * A range of a picture format: a numeric or missing-value range segment together with the
 * picture options of that range. The range, its label and its end exclusions are those of the
 * wrapped segment.
 */
public class PictureRangeSegment extends RangeSegment
{
    static final long serialVersionUID = 1L;

    private RangeSegment segment;

    private PictureOptions options;

    public PictureRangeSegment(NumericRangeSegment segment)
    {
        this(segment, new PictureOptions());
    }

    public PictureRangeSegment(MissingValueRangeSegment segment)
    {
        this(segment, new PictureOptions());
    }

    public PictureRangeSegment(NumericRangeSegment segment, PictureOptions options)
    {
        // The cast selects the private RangeSegment constructor; without it this call would
        // resolve to this same constructor and recurse.
        this((RangeSegment) segment, options);
    }

    public PictureRangeSegment(MissingValueRangeSegment segment, PictureOptions options)
    {
        this((RangeSegment) segment, options);
    }

    private PictureRangeSegment(RangeSegment segment, PictureOptions options)
    {
        this.segment = segment;
        this.options = (options == null) ? new PictureOptions() : options;
    }

    /**
     * @return the wrapped numeric or missing-value segment.
     */
    public RangeSegment getSegment()
    {
        return segment;
    }

    public PictureOptions getPictureOptions()
    {
        return options;
    }

    public void setPictureOptions(PictureOptions options)
    {
        // A null argument leaves the current options in place rather than clearing them.
        if (options != null) {
            this.options = options;
        }
    }

    public int inRange(Object o)
    {
        return segment.inRange(o);
    }

    public Object getValue(Object o)
    {
        return segment.getValue(o);
    }

    public void setValue(Object value)
    {
        segment.setValue(value);
    }

    public boolean getMinExclude()
    {
        return segment.getMinExclude();
    }

    public void setMinExclude(boolean minExclude)
    {
        segment.setMinExclude(minExclude);
    }

    public boolean getMaxExclude()
    {
        return segment.getMaxExclude();
    }

    public void setMaxExclude(boolean maxExclude)
    {
        segment.setMaxExclude(maxExclude);
    }

    public String toString()
    {
        return segment.toString();
    }
}
