/*
 * Holds helpers shared by the attribute mappers. One turns a transparency into a color's alpha.
 * The other reads a value's fill transparency from a discrete attribute map when the mapper is a
 * DiscreteAttrMapper; any other mapper always gets -1.
 */
package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.util.attrmap.DiscreteAttrBundle;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;

import java.awt.Color;

/**
 * Base of the attribute mappers, which turn the values of a data variable into drawing
 * attributes through an attribute map.
 */
public abstract class AttrMapper {

    /**
     * The color with the given transparency (0 opaque to 1 clear) as its alpha; null for a null
     * color. A transparency outside 0..1 is clamped. The same instance comes back when its alpha
     * already matches.
     */
    public static Color applyTransparency(Color c, double transparency) {
        if (c == null) return null;
        double t = Math.max(0, Math.min(1, transparency));
        // The cast truncates: transparency 0.5 gives alpha (int) 127.5 = 127, 0 gives 255 and 1
        // gives 0. A transparency of -0.2 is clamped to 0 first and gives 255.
        int a = (int) (255 * (1.0 - t));
        if (c.getAlpha() == a) return c;
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
    }

    /**
     * The transparency the attribute map gives the fill of a value, or -1 when the map gives
     * none (the value is not mapped, has no fill attributes or no transparency there, or the
     * mapper has no discrete map). The value is trimmed when the mapper trims, and an empty value
     * is looked up as a single blank, as the mapper's own lookups do.
     */
    public double getFillTransparency(String value) {
        if (!(this instanceof DiscreteAttrMapper) || value == null) return -1;
        DiscreteAttrMapper dm = (DiscreteAttrMapper) this;
        DiscreteAttributeMap map = dm.getAttrMap();
        if (map == null) return -1;
        if (dm.isTrimOn()) value = value.trim();
        // Trimming comes first, so with trimming on "   " becomes "" and is then looked up as " ".
        if (value.length() == 0) value = " ";
        DiscreteAttrBundle b = map.get(value);
        FillAttrs fa = (b == null) ? null : b.getFillAttrs();
        // Because map.get falls back to the other bundle, an unlisted value can return the other
        // bundle's transparency; 0 is a real answer.
        if (fa == null || fa.getTransparency() < 0) return -1;
        return fa.getTransparency();
    }
}
