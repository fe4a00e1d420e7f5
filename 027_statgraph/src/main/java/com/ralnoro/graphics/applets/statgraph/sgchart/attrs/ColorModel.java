/*
 * Holds an ordered array of colors and picks the color at a fraction along it by linear
 * interpolation between the two nearest entries.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import java.awt.Color;

/**
 * The colors of a color ramp, from the low end to the high end. One color means a flat fill.
 */
public class ColorModel {

    private Color[] colors;

    public ColorModel(Color[] colors) {
        // The array is kept as given, so later changes the caller makes to it change the ramp.
        this.colors = colors;
    }

    public Color[] getColors() {
        return colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    /**
     * The color at fraction f (0 to 1) of the ramp, interpolated linearly between neighbouring
     * colors. Fractions outside 0..1 are clamped; null when there are no colors.
     */
    public Color getColor(double f) {
        if (colors == null || colors.length == 0) return null;
        if (colors.length == 1 || Double.isNaN(f)) return colors[0];
        if (f <= 0) return colors[0];
        if (f >= 1) return colors[colors.length - 1];
        // Three colors and f = 0.75 give pos = 1.5, i = 1 and t = 0.5, so the result lies halfway
        // from colors[1] to colors[2] in red, green, blue and alpha.
        double pos = f * (colors.length - 1);
        int i = (int) Math.floor(pos);
        // Guards against pos rounding up to the last index.
        if (i >= colors.length - 1) return colors[colors.length - 1];
        double t = pos - i;
        Color a = colors[i], b = colors[i + 1];
        return new Color(
            (int) Math.round(a.getRed() + t * (b.getRed() - a.getRed())),
            (int) Math.round(a.getGreen() + t * (b.getGreen() - a.getGreen())),
            (int) Math.round(a.getBlue() + t * (b.getBlue() - a.getBlue())),
            (int) Math.round(a.getAlpha() + t * (b.getAlpha() - a.getAlpha())));
    }
}
