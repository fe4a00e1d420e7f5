/*
 * Keeps each given value in its own HashMap under the key "value", one map per array element in
 * array order, plus an optional Format. The maps handed out are the live ones, so a caller that
 * changes one changes this data.
 */
package com.ralnoro.swing.charts;

import java.text.Format;
import java.util.HashMap;
import java.util.Map;

/**
 * Values for a RangeView held in memory. By default there is one value, 0.
 */
public class DefaultRangeViewData implements RangeViewDataInterface
{
    private final Map[] entries;
    private final Format format;

    /** One value, 0, shown without a format. */
    public DefaultRangeViewData()
    {
        this(new double[] { 0.0 }, null);
    }

    /**
     * @param values the primary value first, then the secondary values
     * @param format the format of the values shown as text; null for plain numbers
     */
    public DefaultRangeViewData(double[] values, Format format)
    {
        // A null array throws NullPointerException here, and an empty one gives a count of 0.
        entries = new Map[values.length];
        for (int i = 0; i < values.length; i++) {
            entries[i] = new HashMap();
            entries[i].put("value", Double.valueOf(values[i]));
        }
        this.format = format;
    }

    public int getDataCount()
    {
        return entries.length;
    }

    public Map getDataAt(int i)
    {
        return entries[i];
    }

    public Format getDisplayValueFormat()
    {
        return format;
    }
}
