/*
 * Builds a RangeAttributeMap from a RangeAttrMap DOM element and reports any problem as a returned
 * String instead of throwing, so callers must test the returned Object's type. Each Range child
 * becomes either a fallback bundle, when it has a keyword, or a numeric range with two bounds. The
 * bundle helper reads the colors and leaves style references unresolved. Only after every child is
 * read are the ranges validated, and only a map that passes gets its style applied.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleUtils;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a RangeAttributeMap from its XML:
 * <pre>
 * &lt;RangeAttrMap name="r"&gt;
 *   &lt;Range min="MIN" max="10" minInclusive="true" maxInclusive="false" rangeColor="green" label="low"/&gt;
 *   &lt;Range min="10" max="MAX" rangeAltColor="red" kpiColor=".." kpiActiveColor=".."&gt;
 *     &lt;RangeColorModel&gt;&lt;Value&gt;yellow&lt;/Value&gt;&lt;Value&gt;red&lt;/Value&gt;&lt;/RangeColorModel&gt;
 *   &lt;/Range&gt;
 *   &lt;Range keyword="other" rangeColor="gray"/&gt;   (also underflow, overflow, missing)
 * &lt;/RangeAttrMap&gt;
 * </pre>
 * Bounds are numbers or the keywords MIN and MAX (the data minimum and maximum); minInclusive
 * defaults to true and maxInclusive to false. Colors are color texts or style references
 * ("GraphData1:color"), the latter resolved by RangeAttributeMap.applyStyle.
 */
public final class RangeAttributeMapParser {

    private RangeAttributeMapParser() {
    }

    /** Reads the map; returns the RangeAttributeMap, or a warning String when it is unusable. */
    public static Object load(Element elem, Style style) {
        String name = elem.getAttribute("name").trim();
        // DOM getAttribute returns an empty string for an absent attribute, so a missing name and
        // a blank one are treated alike.
        if (name.length() == 0) return "A RangeAttrMap without a name is ignored.";
        RangeAttributeMap map = new RangeAttributeMap(name);
        NodeList nl = elem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Only direct child elements named Range are read, with a case-sensitive tag test;
            // text, comments and other tags are skipped.
            if (n.getNodeType() != Node.ELEMENT_NODE || !((Element) n).getTagName().equals("Range")) continue;
            Element r = (Element) n;
            // The bundle is read before the keyword test, so keyword entries and numeric ranges
            // follow the same attribute rules.
            RangeAttrBundle b = bundle(r);
            String kw = r.getAttribute("keyword").trim();
            if (kw.length() > 0) {
                // Keywords match ignoring case, and a repeated keyword replaces the earlier
                // bundle. An unknown keyword rejects the whole map.
                if (kw.equalsIgnoreCase("other")) map.setOtherAttrs(b);
                else if (kw.equalsIgnoreCase("underflow")) map.setUnderflowAttrs(b);
                else if (kw.equalsIgnoreCase("overflow")) map.setOverflowAttrs(b);
                else if (kw.equalsIgnoreCase("missing")) map.setMissingAttrs(b);
                else return "RangeAttrMap " + name + ": unknown range keyword " + kw + ".";
                continue;
            }
            // minInclusive is true unless it says false, and maxInclusive is false unless it says
            // true, so absent attributes give the half-open [min, max).
            RangeBound min = bound(r.getAttribute("min"), !"false".equalsIgnoreCase(r.getAttribute("minInclusive").trim()));
            RangeBound max = bound(r.getAttribute("max"), "true".equalsIgnoreCase(r.getAttribute("maxInclusive").trim()));
            // One unreadable bound rejects the whole map, not just that range.
            if (min == null || max == null) return "RangeAttrMap " + name + ": a range has a bound that is not a number.";
            map.addRange(new AttributeMapRange(min, max, b));
        }
        // Keyword entries alone do not make a usable map.
        if (map.getRanges().isEmpty()) return "RangeAttrMap " + name + " has no ranges and is ignored.";
        String err = RangeAttributeMap.validateRanges(map.getRanges());
        if (err != null) return "RangeAttrMap " + name + ": " + err + ".";
        // Styles are applied after validation, so colors are resolved only for maps that will be
        // returned.
        if (style != null) map.applyStyle(style);
        return map;
    }

    private static RangeBound bound(String text, boolean inclusive) {
        String s = text.trim();
        // _MIN_ and _MAX_ are accepted as other spellings, but the bound stores the plain keyword.
        if (s.equalsIgnoreCase(RangeBound.MIN) || s.equalsIgnoreCase("_MIN_")) return new RangeBound(RangeBound.MIN, inclusive);
        if (s.equalsIgnoreCase(RangeBound.MAX) || s.equalsIgnoreCase("_MAX_")) return new RangeBound(RangeBound.MAX, inclusive);
        try {
            // Double.parseDouble also accepts forms such as 1e3. An absent attribute arrives as
            // empty text, throws NumberFormatException and becomes null.
            return new RangeBound(Double.parseDouble(s), inclusive);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static RangeAttrBundle bundle(Element r) {
        RangeAttrBundle b = new RangeAttrBundle();
        String c = r.getAttribute("rangeColor").trim();
        // A colon after at least one character marks a style reference, which is kept for
        // applyStyle; any other text goes to StyleUtils.parseColor now.
        if (c.indexOf(':') > 0) b.colorRef = c; else b.setColor(StyleUtils.parseColor(c));
        String a = r.getAttribute("rangeAltColor").trim();
        if (a.indexOf(':') > 0) b.altColorRef = a; else b.setAltColor(StyleUtils.parseColor(a));
        // hasAttribute tells an absent label, which stays null, from an empty one, which is kept.
        if (r.hasAttribute("label")) b.setLabel(r.getAttribute("label"));
        b.setKPIColor(StyleUtils.parseColor(r.getAttribute("kpiColor")));
        b.setKPIActiveColor(StyleUtils.parseColor(r.getAttribute("kpiActiveColor")));
        NodeList nl = r.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Every RangeColorModel child is read, and when several give colors the last one wins.
            if (n.getNodeType() != Node.ELEMENT_NODE || !((Element) n).getTagName().equals("RangeColorModel")) continue;
            ArrayList<Color> colors = new ArrayList<Color>();
            NodeList vl = n.getChildNodes();
            for (int k = 0; k < vl.getLength(); k++) {
                if (vl.item(k).getNodeType() != Node.ELEMENT_NODE) continue;
                Color col = StyleUtils.parseColor(vl.item(k).getTextContent());
                // Values that StyleUtils.parseColor returns null for are dropped, so the ramp can
                // be shorter than the Value list. A model with no readable colors leaves colors
                // null.
                if (col != null) colors.add(col);
            }
            if (!colors.isEmpty()) b.setColors(colors.toArray(new Color[colors.size()]));
        }
        return b;
    }
}
