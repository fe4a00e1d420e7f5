/*
 * The data a renderer reads: a count of entries, each a map whose "value" key holds a Double, and
 * the Format for showing them as text.
 */
package com.ralnoro.swing.charts;

import java.text.Format;
import java.util.Map;

/**
 * The values a RangeView shows. Entry 0 holds the primary value, further entries secondary values;
 * each entry maps "value" to a Double.
 */
public interface RangeViewDataInterface
{
    public int getDataCount();

    /** Entry <code>i</code>: its "value" is a Double. */
    public Map getDataAt(int i);

    /** The format of the values shown as text; null for plain numbers. */
    public Format getDisplayValueFormat();
}
