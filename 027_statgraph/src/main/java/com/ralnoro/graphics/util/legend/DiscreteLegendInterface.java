package com.ralnoro.graphics.util.legend;

/**
 * A graph that a discrete legend can describe with one item per group value.
 */
public interface DiscreteLegendInterface {

    /** The legend items for the given attribute type (see {@link LegendItem#isValid(int)}). */
    public LegendItem[] getLegendItems(int attrType);
}
