/*
 * Holds a numeric interval, with a bound object at each end and a color model, and answers two
 * questions about a value: whether the range contains it and what color it gets. Both read the
 * bounds' current values, so keyword bounds that still hold NaN make contains false and make
 * getColor use fraction 0.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;

import java.awt.Color;

/**
 * A value range with the color model used across it: the model's first color at the minimum,
 * its last at the maximum.
 */
public class Range {

    private RangeBound min;
    private RangeBound max;
    private ColorModel colorModel;

    public Range(RangeBound min, RangeBound max, ColorModel colorModel) {
        this.min = min;
        this.max = max;
        this.colorModel = colorModel;
    }

    public RangeBound getMin() {
        return min;
    }

    public RangeBound getMax() {
        return max;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
    }

    /** Whether v lies in the range, each end counted when its bound is inclusive. */
    public boolean contains(double v) {
        if (Double.isNaN(v)) return false;
        int lo = Double.compare(v, min.getValue());
        int hi = Double.compare(v, max.getValue());
        boolean aboveMin = lo > 0 || (lo == 0 && min.isInclusive());
        boolean belowMax = hi < 0 || (hi == 0 && max.isInclusive());
        return aboveMin && belowMax;
    }

    /** The color for v: the color model interpolated at v's position in the range. */
    public Color getColor(double v) {
        ColorModel cm = getColorModel();
        if (cm == null) return null;
        double lo = min.getValue(), hi = max.getValue();
        // The fraction is how far v lies from min to max: for range 10..20, v=15 gives 0.5. A
        // zero-width, inverted or NaN range gives 0, the model's first color. A value outside the
        // range gives a fraction below 0 or above 1, which is passed on unchanged.
        double f = (hi > lo) ? (v - lo) / (hi - lo) : 0;
        return cm.getColor(f);
    }

    public String toString() {
        // The brackets show inclusiveness, e.g. [0.0, 10.0) for an inclusive min and an exclusive
        // max; keyword bounds print their keyword.
        return (min.isInclusive() ? "[" : "(") + min + ", " + max + (max.isInclusive() ? "]" : ")");
    }
}
