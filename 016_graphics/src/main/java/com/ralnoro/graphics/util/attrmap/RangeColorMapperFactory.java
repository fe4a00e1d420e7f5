/*
 * Offers two static entry points around RangeColorMapper: validateMap checks a map against a data
 * range, and getInstance builds the mapper. The check runs twice, first on the map as written,
 * where keyword ranges are skipped, then on copies with MIN and MAX replaced by the data bounds,
 * so keyword ranges get inverted and overlap checks too.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.SASFormat;

/**
 * Checks range attribute maps against a data range and builds their color mappers.
 */
public final class RangeColorMapperFactory {

    private RangeColorMapperFactory() {
    }

    /**
     * The reason the map cannot map the data range [min, max], or null when it can: the map
     * must exist and have ranges that do not overlap and, with MIN and MAX replaced by the data
     * minimum and maximum, are not inverted.
     */
    public static String validateMap(RangeAttributeMap map, double min, double max) {
        if (map == null) return "No range attribute map";
        if (map.getRanges().isEmpty()) return "Range attribute map " + map.getName() + " has no ranges";
        String err = RangeAttributeMap.validateRanges(map.getRanges());
        if (err != null) return err;
        java.util.Vector<AttributeMapRange> resolved = new java.util.Vector<AttributeMapRange>();
        for (AttributeMapRange r : map.getRanges()) resolved.add(r.resolve(min, max));
        for (AttributeMapRange r : resolved) {
            // A bound still NaN after resolving is reported here, because validateRanges compares
            // with operators that are all false for NaN and would let it pass.
            if (Double.isNaN(r.getMin().getValue()) || Double.isNaN(r.getMax().getValue())) {
                return "Range " + r + " of " + map.getName() + " has no bound for the data";
            }
        }
        return RangeAttributeMap.validateRanges(resolved);
    }

    /**
     * A color mapper of the map for data from min to max. The style supplies colors the map
     * does not give; contrastColors separates neighbouring ranges of the same color; the format
     * (may be null) formats range labels.
     */
    public static RangeColorMapper getInstance(RangeAttributeMap map, double min, double max, Style style,
                                               boolean contrastColors, SASFormat format) {
        // applyStyle changes the map that was passed in, so the style's colors stay in that map.
        if (style != null) map.applyStyle(style);
        return new RangeColorMapper(map, min, max, contrastColors, format);
    }
}
