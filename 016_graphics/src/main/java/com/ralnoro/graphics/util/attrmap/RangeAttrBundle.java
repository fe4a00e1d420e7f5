/*
 * Carries the attributes read from one Range element, each set on its own and each possibly null.
 * colorRef and altColorRef are package-visible so the parser can store a style reference there;
 * RangeAttributeMap.resolve later replaces the reference with a color and clears it. The bundle
 * keeps no link to its range; RangeColorMapper reads its colors, label and marker attributes.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;

import java.awt.Color;

/**
 * The attributes a range of a RangeAttributeMap gives: a color, an alternate (contrast) color, an
 * optional list of colors to ramp across the range, and the colors of a KPI segment (normal and
 * active). A null color means not set.
 */
public class RangeAttrBundle {

    private Color color;
    private Color altColor;
    private Color[] colors;
    private Color kpiColor;
    private Color kpiActiveColor;
    private String label;
    /** Unresolved style references ("GraphData1:color") given for the colors, or null. */
    String colorRef, altColorRef;

    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }

    public Color getAltColor() { return altColor; }
    public void setAltColor(Color altColor) { this.altColor = altColor; }

    /** The ramp colors across the range; null when the range has one flat color. */
    public Color[] getColors() { return colors; }
    public void setColors(Color[] colors) { this.colors = colors; }

    /** The KPI segment color: the kpiColor set, else the color. */
    public Color getKPIColor() { return kpiColor != null ? kpiColor : color; }
    public void setKPIColor(Color c) { this.kpiColor = c; }

    /** The KPI active segment color; null when not set. */
    public Color getKPIActiveColor() { return kpiActiveColor; }
    public void setKPIActiveColor(Color c) { this.kpiActiveColor = c; }

    /** The label shown for the range instead of its bounds; null when not set. */
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    /** Marker attributes in this range's color (the alternate color when no color is set). */
    public MarkerAttrs getMarkerAttrs() {
        MarkerAttrs ma = new MarkerAttrs();
        // The marker color falls back in this order: color, then altColor, then the middle ramp
        // color.
        Color c = color != null ? color : altColor;
        // The middle index is length/2, so five ramp colors give index 2 and two give index 1.
        // When nothing is set the marker color stays null, and
        // RangeColorMapper.getMappedMarkerAttrs then fills it from the range's midpoint.
        if (c == null && colors != null && colors.length > 0) c = colors[colors.length / 2];
        ma.setColor(c);
        return ma;
    }
}
