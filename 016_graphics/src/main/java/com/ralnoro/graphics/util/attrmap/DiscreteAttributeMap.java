/*
 * Maps discrete data values to attribute bundles for drawing and for legends. Bundles are kept in
 * a LinkedHashMap in the order values were first put, and that order fixes the output of
 * getAllValues and getLegendItems. get resolves a value by exact match, then by a case-insensitive
 * scan, then by the other bundle. getLegendItems builds one LegendItem per mapped value through
 * createItem, which picks a symbol by attribute type and fills gaps with unset attribute objects.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A named map from discrete values to attribute bundles (fill, line, marker and text
 * attributes). Values match exactly, or ignoring case when the map says so; a value the map does
 * not list gets the "other" bundle, when there is one.
 */
public class DiscreteAttributeMap {

    /** Legend entries come from the data values. */
    public static final int LEGEND_ENTRY_DATA = 0;
    /** Legend entries come from the map's values. */
    public static final int LEGEND_ENTRY_ATTRMAP = 1;

    private final String name;
    /**
     * Insertion order matters because the ignore-case scan and the legend both walk the keys in
     * that order.
     */
    private final LinkedHashMap<String, DiscreteAttrBundle> values = new LinkedHashMap<String, DiscreteAttrBundle>();
    private DiscreteAttrBundle otherAttrs = null;
    private boolean ignoreCase = false;
    private int legendEntryPolicy = LEGEND_ENTRY_DATA;

    public DiscreteAttributeMap(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public boolean isIgnoreCase() { return ignoreCase; }
    public void setIgnoreCase(boolean b) { ignoreCase = b; }

    /** LEGEND_ENTRY_DATA or LEGEND_ENTRY_ATTRMAP. */
    public int getLegendEntryPolicy() { return legendEntryPolicy; }
    public void setLegendEntryPolicy(int policy) { legendEntryPolicy = policy; }

    /** Maps a value; a value mapped before keeps its place and gets the new bundle. */
    public void put(String value, DiscreteAttrBundle bundle) {
        values.put(value, bundle);
    }

    public DiscreteAttrBundle getOtherAttrs() { return otherAttrs; }
    public void setOtherAttrs(DiscreteAttrBundle bundle) { otherAttrs = bundle; }

    /**
     * The bundle of a value: the exact match, else (for an ignore-case map) a match ignoring
     * case, else the other bundle; null when none applies or the value is null.
     */
    public DiscreteAttrBundle get(String value) {
        if (value == null) return null;
        DiscreteAttrBundle b = values.get(value);
        // The scan is linear and stops at the first match in insertion order. With "Male" and
        // "MALE" both mapped, looking up "male" returns the bundle of whichever was put first.
        if (b == null && ignoreCase) {
            for (String k : values.keySet()) {
                if (k.equalsIgnoreCase(value)) {
                    b = values.get(k);
                    break;
                }
            }
        }
        // A value put with a null bundle looks the same as an unmapped one and gets the other
        // bundle.
        return b != null ? b : otherAttrs;
    }

    /** The mapped values, in the order they were added (the other bundle not included). */
    public String[] getAllValues() {
        return values.keySet().toArray(new String[values.size()]);
    }

    public int getAllSize() {
        return values.size();
    }

    /**
     * One legend item per mapped value, labelled with the value. The attribute type picks the
     * symbol (see LegendItem): marker types give marker items, line types line items, fill
     * types fill items outlined with the value's line attributes, and type 0 a fill item when
     * the value maps fill attributes, else a marker (with its line when it has one), else a
     * line. Settings the map leaves unset stay unset (null color, -1) for the legend to fill
     * in. fillOutline sets whether fill items are outlined.
     */
    public LegendItem[] getLegendItems(int attrType, boolean fillOutline) {
        // The other bundle gets no legend item, so a map holding only an other bundle returns an
        // empty array.
        ArrayList<LegendItem> items = new ArrayList<LegendItem>();
        for (String v : values.keySet()) {
            DiscreteAttrBundle b = values.get(v);
            LegendItem item = createItem(b, v, attrType);
            // fillOutline is set on every item, not only on fill items.
            item.setFillOutline(fillOutline);
            items.add(item);
        }
        return items.toArray(new LegendItem[items.size()]);
    }

    private static LegendItem createItem(DiscreteAttrBundle b, String label, int attrType) {
        // The three code sets are tested in this order, so a code in none of them takes the type-0
        // path further down.
        boolean markerType = attrType == 1 || attrType == 2 || attrType == 3 || attrType == 9;
        boolean lineType = attrType == 4 || attrType == 5 || attrType == 6 || attrType == 10;
        boolean fillType = attrType == 7 || attrType == 8 || attrType == 11;
        ColorAttr symbol;
        LineAttrs secondary = null;
        if (markerType) {
            symbol = marker(b);
        } else if (lineType) {
            symbol = line(b);
        } else if (fillType || b.getFillAttrs() != null) {
            symbol = fill(b);
            secondary = line(b);
        } else if (b.getMarkerAttrs() != null) {
            symbol = marker(b);
            // Here the secondary line can stay null, unlike in the fill branch.
            secondary = b.getLineAttrs();
        } else {
            symbol = line(b);
        }
        // When the bundle has them, the helpers return its own attribute objects, so those are
        // what LegendItem receives, not copies.
        return new LegendItem(symbol, secondary, label, b.getTextAttrs());
    }

    private static MarkerAttrs marker(DiscreteAttrBundle b) {
        if (b.getMarkerAttrs() != null) return b.getMarkerAttrs();
        // A fresh placeholder with every setting unset is made on each call. It is not stored in
        // the bundle, so the bundle keeps its null.
        MarkerAttrs m = new MarkerAttrs();
        m.setColor(null);
        m.setShape(-1);
        m.setSize(-1);
        m.setWeight(-1);
        return m;
    }

    private static LineAttrs line(DiscreteAttrBundle b) {
        if (b.getLineAttrs() != null) return b.getLineAttrs();
        LineAttrs l = new LineAttrs();
        l.setColor(null);
        l.setWidth(-1);
        l.setLinePattern(-1);
        return l;
    }

    private static FillAttrs fill(DiscreteAttrBundle b) {
        if (b.getFillAttrs() != null) return b.getFillAttrs();
        FillAttrs f = new FillAttrs();
        f.setColor(null);
        return f;
    }
}
