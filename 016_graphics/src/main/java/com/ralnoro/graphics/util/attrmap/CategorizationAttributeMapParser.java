/*
 * Builds a CategorizationAttributeMap from one XML element, checking each attribute in turn. At
 * the first unusable attribute it returns a warning String instead of the map, so one bad
 * attribute drops the whole map.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.styles.Style;

import org.w3c.dom.Element;

/**
 * Reads a CategorizationAttributeMap from
 * <code>&lt;CategorizationAttrMap name="c" type="QUANTILE" numLevels="4" palette="RAMP"/&gt;</code>.
 * The type is upper-cased with blanks turned into underscores.
 */
public final class CategorizationAttributeMapParser {

    private static final String[] TYPES = {"UNIQUE", "NATURAL_BREAKS", "EQUAL_INTERVAL", "QUANTILE"};

    private CategorizationAttributeMapParser() {
    }

    /** Reads the map; returns it, or a warning String when it is unusable. */
    public static Object load(Element elem, Style style) {
        String name = elem.getAttribute("name").trim();
        if (name.length() == 0) return "A CategorizationAttrMap without a name is ignored.";
        CategorizationAttributeMap map = new CategorizationAttributeMap(name);
        // For example "natural breaks" becomes "NATURAL_BREAKS"; an empty type keeps the default
        // UNIQUE.
        String type = elem.getAttribute("type").trim().toUpperCase().replace(' ', '_');
        if (type.length() > 0) {
            boolean known = false;
            for (int i = 0; i < TYPES.length; i++) known |= TYPES[i].equals(type);
            if (!known) return "CategorizationAttrMap " + name + ": unknown type " + type + ".";
            map.setType(type);
        }
        String n = elem.getAttribute("numLevels").trim();
        if (n.length() > 0) {
            try {
                int levels = Integer.parseInt(n);
                // Checked before setting, so numLevels="0" gives a warning and no map.
                if (levels < 1) return "CategorizationAttrMap " + name + ": numLevels must be at least 1.";
                map.setNumLevels(levels);
            } catch (NumberFormatException e) {
                return "CategorizationAttrMap " + name + ": numLevels is not a number.";
            }
        }
        String p = elem.getAttribute("palette").trim();
        // An empty palette keeps RAMP; any other text is stored upper-cased without being checked
        // against a list.
        if (p.length() > 0) map.setPalette(p.toUpperCase());
        return map;
    }
}
