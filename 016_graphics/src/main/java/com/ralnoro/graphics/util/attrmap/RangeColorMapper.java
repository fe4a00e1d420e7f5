/*
 * Built once per data range by the factory. The constructor resolves the MIN and MAX bounds, sorts
 * the ranges by minimum and may adjust repeated flat colors. Lookups scan the sorted array with
 * Range.contains: a hit colors by that range's color model, and a miss falls back to the map's
 * underflow, overflow, other or missing bundle. getLabel and getMappedMarkerAttrs find a range
 * again by rebuilding its label text and comparing it, so labels from getRangeLabel must be passed
 * back unchanged.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Maps numeric values to colors through the ranges of a RangeAttributeMap whose MIN and MAX
 * keywords have been replaced by the data minimum and maximum (see RangeColorMapperFactory).
 * A value in a range gets the range's color, or its ramp colors interpolated across the range.
 * Other values get the underflow color (below the lowest range), the overflow color (above the
 * highest), the other color (in a gap, or when the former are not set) or the missing color
 * (NaN); each of these may be null.
 */
public class RangeColorMapper {

    private final AttributeMapRange[] ranges;
    private final RangeAttributeMap map;
    private final SASFormat format;

    RangeColorMapper(RangeAttributeMap map, double dataMin, double dataMax, boolean contrastColors, SASFormat format) {
        this.map = map;
        this.format = format;
        ArrayList<AttributeMapRange> list = new ArrayList<AttributeMapRange>();
        // Each range goes through its resolve with the data minimum and maximum, so MIN and MAX
        // are numbers before sorting.
        for (AttributeMapRange r : map.getRanges()) list.add(r.resolve(dataMin, dataMax));
        // Sorting by minimum lets getMappedColor treat ranges[0] as the lowest range and the last
        // one as the highest. Collections.sort is stable, so equal minimums keep their map order.
        Collections.sort(list, new Comparator<AttributeMapRange>() {
            public int compare(AttributeMapRange a, AttributeMapRange b) {
                return Double.compare(a.getMin().getValue(), b.getMin().getValue());
            }
        });
        ranges = list.toArray(new AttributeMapRange[list.size()]);
        if (contrastColors) separateColors();
    }

    /**
     * Neighbouring flat ranges with the same color are hard to tell apart: the second of each
     * such pair is darkened (or brightened when already dark).
     */
    private void separateColors() {
        Color[] flat = new Color[ranges.length];
        for (int i = 0; i < ranges.length; i++) flat[i] = flatColor(ranges[i]);
        for (int i = 1; i < ranges.length; i++) {
            if (flat[i] != null && flat[i].equals(flat[i - 1])) {
                Color c = flat[i];
                // A color whose channel sum is under 288 (an average below 96) counts as dark:
                // (40,40,40) sums to 120 and is brightened.
                boolean dark = (c.getRed() + c.getGreen() + c.getBlue()) < 3 * 96;
                // The changed color is written back into flat, so a third equal neighbour is
                // compared with the altered color and keeps its own.
                flat[i] = dark ? c.brighter() : c.darker();
                ranges[i].setColorModel(new ColorModel(new Color[] {flat[i]}));
            }
        }
    }

    private static Color flatColor(AttributeMapRange r) {
        ColorModel cm = r.getColorModel();
        // Only single-color models count as flat; ramps and missing models give null and are never
        // adjusted.
        if (cm == null || cm.getColors() == null || cm.getColors().length != 1) return null;
        return cm.getColors()[0];
    }

    private int indexOf(double v) {
        for (int i = 0; i < ranges.length; i++) {
            // The first range in ascending order that contains v wins.
            if (ranges[i].contains(v)) return i;
        }
        return -1;
    }

    /** The color for a value; null when the value falls where the map gives no color. */
    public Color getMappedColor(double v) {
        if (Double.isNaN(v)) {
            Color c = map.getMissingAttrs().getColor();
            // NaN takes the missing color, falling back to the other color.
            return c != null ? c : map.getOtherAttrs().getColor();
        }
        int i = indexOf(v);
        if (i >= 0) return ranges[i].getColor(v);
        Color c = null;
        // A value below the first range's minimum is underflow, and one above the last range's
        // maximum is overflow. A value in a gap, or equal to an excluded outer end, takes the
        // other color: with [0,10) and [20,30), both 15 and 30 get it.
        if (ranges.length > 0 && v < ranges[0].getMin().getValue()) c = map.getUnderflowAttrs().getColor();
        else if (ranges.length > 0 && v > ranges[ranges.length - 1].getMax().getValue()) c = map.getOverflowAttrs().getColor();
        return c != null ? c : map.getOtherAttrs().getColor();
    }

    /**
     * The label of the range a value falls in, such as "0 - <10" (the max excluded) or
     * ">0 - 10" (the min excluded); "Missing" for NaN and "Other" outside every range.
     */
    public String getRangeLabel(double v) {
        if (Double.isNaN(v)) return "Missing";
        int i = indexOf(v);
        if (i < 0) return "Other";
        return label(ranges[i]);
    }

    /**
     * The label to show for a range label from getRangeLabel: the range's own label when the
     * map gives one, else the range label itself.
     */
    public String getLabel(String rangeLabel) {
        for (int i = 0; i < ranges.length; i++) {
            if (label(ranges[i]).equals(rangeLabel)) {
                // Matching on rebuilt label text ties this method to the exact text getRangeLabel
                // produced.
                String l = ranges[i].getRangeAttrBundle().getLabel();
                return l != null ? l : rangeLabel;
            }
        }
        // A label that matches no range maps to the missing or other bundle only for the exact
        // texts Missing and Other; any other text comes back as given.
        RangeAttrBundle b = "Missing".equals(rangeLabel) ? map.getMissingAttrs()
            : "Other".equals(rangeLabel) ? map.getOtherAttrs() : null;
        return (b != null && b.getLabel() != null) ? b.getLabel() : rangeLabel;
    }

    private String label(Range r) {
        // With no format, [0,10) gives 0 - <10 and (0,10] gives >0 - 10.
        return (r.getMin().isInclusive() ? "" : ">") + format(r.getMin().getValue()) + " - "
            + (r.getMax().isInclusive() ? "" : "<") + format(r.getMax().getValue());
    }

    private String format(double d) {
        if (format != null) {
            try {
                // The SASFormat result is trimmed. An IllegalArgumentException from it falls
                // through to the plain form below.
                return format.format(new Double(d)).trim();
            } catch (IllegalArgumentException e) {
                // fall through to the plain form
            }
        }
        // Whole numbers below 1e15 print without a decimal part, e.g. 10.0 as 10. Other values use
        // Double's text, e.g. 2.5, or 1.0E15 at the limit.
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        return String.valueOf(d);
    }

    /**
     * Marker attributes for a range label from getRangeLabel: in the color of that range
     * (of the missing or other attributes for "Missing" and "Other").
     */
    public MarkerAttrs getMappedMarkerAttrs(String rangeLabel) {
        for (int i = 0; i < ranges.length; i++) {
            if (label(ranges[i]).equals(rangeLabel)) {
                MarkerAttrs ma = ranges[i].getRangeAttrBundle().getMarkerAttrs();
                if (ma.getColor() == null) {
                    // A range with no color of its own takes the mapped color at its midpoint,
                    // e.g. 5 for [0,10); for a ramp range that is the ramp's middle.
                    double mid = (ranges[i].getMin().getValue() + ranges[i].getMax().getValue()) / 2;
                    ma.setColor(getMappedColor(mid));
                }
                return ma;
            }
        }
        // Any label that matches no range, not only Other, gets the other bundle's marker
        // attributes.
        RangeAttrBundle b = "Missing".equals(rangeLabel) ? map.getMissingAttrs() : map.getOtherAttrs();
        return b.getMarkerAttrs();
    }

    /**
     * The ranges in ascending order with their color models, the colors carrying the given
     * transparency (0 opaque to 1; a negative value counts as 0).
     */
    public Range[] getFullRanges(double transparency) {
        // Transparency is clamped to 0..1 and turned into alpha: 0.25 gives (int)(255*0.75) = 191.
        double t = transparency < 0 ? 0 : Math.min(1, transparency);
        int alpha = (int) (255 * (1.0 - t));
        Range[] out = new Range[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            ColorModel cm = ranges[i].getColorModel();
            Color[] cs = cm == null ? new Color[0] : cm.getColors();
            Color[] withAlpha = new Color[cs.length];
            for (int k = 0; k < cs.length; k++) {
                Color c = cs[k];
                withAlpha[k] = c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
            }
            // Each returned Range shares the immutable bounds but gets a new color model, so
            // callers cannot change the mapper's own color models through it.
            out[i] = new Range(ranges[i].getMin(), ranges[i].getMax(), new ColorModel(withAlpha));
        }
        return out;
    }
}
