package com.ralnoro.graphics.util.legend;

import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

/**
 * A graph that a continuous (color ramp) legend can describe.
 */
public interface ContinuousLegendInterface {

    /** The value ranges and their color models for the given attribute type; null if none. */
    public Range[] getColorModelRanges(int attrType);

    /** The format for the legend's values; null for the default. */
    public SASFormat getContinuousLegendFormat();

    /** Whether the graph has missing values in the mapped variable. */
    public boolean hasMissingValue();

    /** The color that missing values are drawn in. */
    public Color getMissingColor();
}
