/*
 * Stores ranges in insertion order plus four fallback bundles that are never null, because the
 * fields start as empty bundles and the setters ignore null. validateRanges checks the numeric
 * ranges pairwise through overlap; isValid, the parser and RangeColorMapperFactory all rely on it.
 * applyStyle has to run before colors are read: it turns the style references the parser left into
 * colors and gives uncolored ranges colors from the style's three-color ramp.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.styles.RampStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.StyleUtils;

import java.awt.Color;
import java.util.Vector;

/**
 * A named table of value ranges, each with the attributes (colors) its values get, plus the
 * attributes of values outside every range ("other"), below the lowest range ("underflow"),
 * above the highest ("overflow") and of missing values.
 */
public class RangeAttributeMap {

    private String name;
    /**
     * getRanges hands out this vector itself, so callers share it and can change it. Its elements
     * are assigned to Range in validateRanges, so each AttributeMapRange is a Range.
     */
    private final Vector<AttributeMapRange> ranges = new Vector<AttributeMapRange>();
    private RangeAttrBundle otherAttrs = new RangeAttrBundle();
    private RangeAttrBundle underflowAttrs = new RangeAttrBundle();
    private RangeAttrBundle overflowAttrs = new RangeAttrBundle();
    private RangeAttrBundle missingAttrs = new RangeAttrBundle();

    public RangeAttributeMap(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /** The ranges, in the order given; callers may sort this vector. */
    public Vector<AttributeMapRange> getRanges() { return ranges; }

    public void addRange(AttributeMapRange range) { ranges.add(range); }

    public RangeAttrBundle getOtherAttrs() { return otherAttrs; }
    public void setOtherAttrs(RangeAttrBundle b) { if (b != null) otherAttrs = b; }

    public RangeAttrBundle getUnderflowAttrs() { return underflowAttrs; }
    public void setUnderflowAttrs(RangeAttrBundle b) { if (b != null) underflowAttrs = b; }

    public RangeAttrBundle getOverflowAttrs() { return overflowAttrs; }
    public void setOverflowAttrs(RangeAttrBundle b) { if (b != null) overflowAttrs = b; }

    public RangeAttrBundle getMissingAttrs() { return missingAttrs; }
    public void setMissingAttrs(RangeAttrBundle b) { if (b != null) missingAttrs = b; }

    /** A map is valid when it has at least one range and its ranges pass validateRanges. */
    public boolean isValid() {
        return !ranges.isEmpty() && validateRanges(ranges) == null;
    }

    /**
     * Checks that no range is inverted (min above max, or an empty single point) and that no two
     * numeric ranges overlap; ranges may touch when at most one of them includes the shared
     * value. Keyword bounds (MIN, MAX) are not compared. Returns the error text, or null when
     * the ranges are fine.
     */
    public static String validateRanges(Vector<AttributeMapRange> ranges) {
        if (ranges == null) return "No ranges";
        for (int i = 0; i < ranges.size(); i++) {
            Range a = ranges.get(i);
            // A range with a MIN or MAX end is skipped both as the checked range and as a partner,
            // because its NaN value would make every comparison false.
            // RangeColorMapperFactory.validateMap checks such ranges again after resolving them.
            if (a.getMin().isKeyword() || a.getMax().isKeyword()) continue;
            double amin = a.getMin().getValue(), amax = a.getMax().getValue();
            // A single point counts as a range only when both ends include it: [5,5] passes, while
            // [5,5) is reported empty.
            if (amin > amax || (amin == amax && !(a.getMin().isInclusive() && a.getMax().isInclusive()))) {
                return "Range " + a + " is empty";
            }
            // Each pair is tested once, with j starting after i, so n ranges take n(n-1)/2 overlap
            // calls.
            for (int j = i + 1; j < ranges.size(); j++) {
                Range b = ranges.get(j);
                if (b.getMin().isKeyword() || b.getMax().isKeyword()) continue;
                if (overlap(a, b)) return "Ranges " + a + " and " + b + " overlap";
            }
        }
        return null;
    }

    static boolean overlap(Range a, Range b) {
        double amin = a.getMin().getValue(), amax = a.getMax().getValue();
        double bmin = b.getMin().getValue(), bmax = b.getMax().getValue();
        // A gap between the ranges means no overlap, e.g. [0,10) and [20,30].
        if (amax < bmin || bmax < amin) return false;
        // Ranges that touch at one value overlap only when both sides include it: [0,10] and
        // [10,20] overlap, while [0,10) and [10,20] do not.
        if (amax == bmin) return a.getMax().isInclusive() && b.getMin().isInclusive();
        if (bmax == amin) return b.getMax().isInclusive() && a.getMin().isInclusive();
        // Every other arrangement shares an interior stretch, including one range lying inside the
        // other.
        return true;
    }

    /**
     * Fills in colors from the style: style references ("GraphData1:color") given for range
     * colors are resolved, and ranges without any color get colors spread over the style's
     * ThreeColorRamp, from the first range to the last.
     */
    public void applyStyle(Style style) {
        if (style == null) return;
        int n = ranges.size();
        Color[] ramp = null;
        RampStyleElement re = style.getRampStyleElement("ThreeColorRamp");
        // When the style has no ThreeColorRamp element, ramp stays null: uncolored ranges stay
        // uncolored, but references are still resolved.
        if (re != null) ramp = re.getThreeColors();
        for (int i = 0; i < n; i++) {
            RangeAttrBundle b = ranges.get(i).getRangeAttrBundle();
            // References are resolved before the uncolored test, so a resolved colorRef counts as
            // a color and keeps its range off the ramp.
            resolve(style, b);
            if (b.getColor() == null && (b.getColors() == null || b.getColors().length == 0) && ramp != null) {
                // Ranges are spread by their position in the vector, not by their values. With 3
                // ranges they get fractions 0, 0.5 and 1; a single range takes the ramp's middle
                // at 0.5.
                double f = (n == 1) ? 0.5 : (double) i / (n - 1);
                b.setColor(new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel(ramp).getColor(f));
            }
        }
        resolve(style, otherAttrs);
        resolve(style, underflowAttrs);
        resolve(style, overflowAttrs);
        resolve(style, missingAttrs);
    }

    private static void resolve(Style style, RangeAttrBundle b) {
        if (b.colorRef != null) {
            Color c = refColor(style, b.colorRef);
            if (c != null) b.setColor(c);
            // The reference is cleared even when it resolves to nothing, so later applyStyle calls
            // skip it and keep whatever color is already set.
            b.colorRef = null;
        }
        if (b.altColorRef != null) {
            Color c = refColor(style, b.altColorRef);
            if (c != null) b.setAltColor(c);
            b.altColorRef = null;
        }
    }

    private static Color refColor(Style style, String ref) {
        int k = ref.indexOf(':');
        // k <= 0 rejects both a missing colon and an empty element name. GraphData1:color reads
        // attribute color of style element GraphData1.
        if (k <= 0) return null;
        StyleElement se = style.getStyleElement(ref.substring(0, k));
        return se == null ? null : StyleUtils.parseColor(se.getAttribute(ref.substring(k + 1)));
    }
}
