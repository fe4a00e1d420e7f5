/*
 * Turns a level number into a color from a categorization's palette and the colors given at
 * construction, which are kept as the same array.
 */
package com.ralnoro.graphics.util.attrmap;

import java.awt.Color;

/**
 * Colors the levels of a categorization: level i of n gets the ramp color at i/(n-1) for a RAMP
 * palette, and the palette colors in turn otherwise.
 */
public class CategorizationColorMapper {

    private final CategorizationAttributeMap map;
    private final Color[] colors;

    /** colors: the ramp (start to end) for a RAMP palette, else the discrete colors. */
    public CategorizationColorMapper(CategorizationAttributeMap map, Color[] colors) {
        this.map = map;
        this.colors = colors;
    }

    public CategorizationAttributeMap getAttrMap() {
        return map;
    }

    /** The color of a level (0 to numLevels-1); null when there are no colors. */
    public Color getLevelColor(int level) {
        if (colors == null || colors.length == 0) return null;
        int n = map.getNumLevels();
        if ("RAMP".equalsIgnoreCase(map.getPalette())) {
            // Example: level 2 of 5 gives f = 2/4 = 0.5, the middle of the ramp. Levels past
            // either end are clamped, and a single level uses the start of the ramp.
            double f = n <= 1 ? 0 : Math.max(0, Math.min(1, (double) level / (n - 1)));
            return new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel(colors).getColor(f);
        }
        // Level 5 with 4 colors gives colors[1].
        return colors[Math.abs(level) % colors.length];
    }
}
