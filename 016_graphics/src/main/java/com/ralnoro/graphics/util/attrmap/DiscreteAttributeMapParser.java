/*
 * Builds a DiscreteAttributeMap from its XML element in one pass over the AttrValue children.
 * parseBundle reads each AttrValue into one bundle: for each attribute kind it starts from unset
 * values, applies the named style element, then applies the child element. The bundle is then
 * stored as the other bundle or under each listed value. Sizes go through a Scale built once per
 * call from the output's resolution, height and scale factors. Small helpers read colors, sizes
 * and numbers and answer null, -1 or NaN for anything unset or unreadable, which the callers take
 * to mean keep the earlier setting.
 */
package com.ralnoro.graphics.util.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.StyleUtils;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a DiscreteAttributeMap from its XML:
 * <pre>
 * &lt;DiscreteAttrMap name="m" ignoreCase="true" discreteLegendEntryPolicy="attrmap"&gt;
 *   &lt;AttrValue valueType="value" markerAttrs="GraphData1" lineAttrs=".." fillAttrs=".." textAttrs=".."&gt;
 *     &lt;Values&gt;&lt;Value&gt;F&lt;/Value&gt;&lt;/Values&gt;
 *     &lt;MarkerAttrs color="red" symbol="CircleFilled" size="9px" weight="bold" transparency="0.2"/&gt;
 *     &lt;LineAttrs color="blue" pattern="2" thickness="2px"/&gt;
 *     &lt;FillAttrs color="CXFF8800" transparency="0.5"/&gt;
 *     &lt;TextAttrs color="black" family="Arial" size="9pt" style="italic" weight="bold"/&gt;
 *   &lt;/AttrValue&gt;
 *   &lt;AttrValue valueType="keyword" value="other" .../&gt;
 * &lt;/DiscreteAttrMap&gt;
 * </pre>
 * The xxxAttrs attributes of AttrValue name style elements whose settings come first; the
 * child elements override them. Colors are SAS color names, CXrrggbb, #rrggbb or references
 * such as "GraphData2:contrastColor". Sizes are scaled for the output as the graph scales its
 * own sizes. A bundle the value does not mention stays null, and settings left unset are null
 * colors and -1 numbers.
 */
public final class DiscreteAttributeMapParser {

    private DiscreteAttributeMapParser() {
    }

    /** Scaling for one output: resolution, graph height and the graph's scale factors. */
    private static final class Scale {
        int height, dpi, minFontSize;
        double dataDPIScale, dataSizeScale, fontScale, shrinkage;
        boolean useFontManager;

        int data(int px) {
            // Example: 9 px with dataDPIScale 2 and dataSizeScale 1.5 gives round(27.0) = 27.
            return (int) Math.round(px * dataDPIScale * dataSizeScale);
        }

        int font(int pt) {
            // Example: 10 pt at unit scales gives 10, and since 10 <= 12 the result is ceil(10 *
            // 1.3) = 13; 14 pt gives ceil(14 * 100 / 72) = ceil(19.44) = 20.
            int fs = (int) Math.round(pt * dataDPIScale * dataSizeScale);
            if (fs <= 12) fs = (int) Math.ceil(fs * fontScale * shrinkage * 1.3);
            else fs = (int) Math.ceil(fs * fontScale * shrinkage * 100 / 72);
            // The floor is the minimum font size times dataDPIScale, rounded up; minFontSize 6
            // with dataDPIScale 2 keeps the result at 12 or more.
            return Math.max(fs, (int) Math.ceil(minFontSize * dataDPIScale));
        }
    }

    /**
     * Reads the map; returns the DiscreteAttributeMap, or a warning String when the element
     * cannot be used (no name).
     */
    public static Object load(Element elem, Style style, int width, int height, int dpi,
                              double dataDPIScaleFactor, double dataSizeScaleFactor, double fontScaleFactor,
                              double shrinkageScale, int minimumFontSize, boolean useFontManager) {
        String name = elem.getAttribute("name").trim();
        if (name.length() == 0) return "A DiscreteAttrMap without a name is ignored.";
        // Built once and shared by every bundle read for this map.
        Scale sc = new Scale();
        sc.height = height;
        sc.dpi = dpi;
        sc.dataDPIScale = dataDPIScaleFactor;
        sc.dataSizeScale = dataSizeScaleFactor;
        sc.fontScale = fontScaleFactor;
        sc.shrinkage = shrinkageScale;
        sc.minFontSize = minimumFontSize;
        sc.useFontManager = useFontManager;

        DiscreteAttributeMap map = new DiscreteAttributeMap(name);
        // Only the text "true", in any case, turns ignoreCase on; any other value or a missing
        // attribute leaves it off.
        map.setIgnoreCase("true".equalsIgnoreCase(elem.getAttribute("ignoreCase").trim()));
        if ("attrmap".equalsIgnoreCase(elem.getAttribute("discreteLegendEntryPolicy").trim())) {
            map.setLegendEntryPolicy(DiscreteAttributeMap.LEGEND_ENTRY_ATTRMAP);
        }

        NodeList nl = elem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Only direct AttrValue children count. Text, comments, other elements and any deeper
            // AttrValue are skipped.
            if (n.getNodeType() != Node.ELEMENT_NODE || !((Element) n).getTagName().equals("AttrValue")) continue;
            Element av = (Element) n;
            // The bundle is parsed before the value type is checked, so a keyword AttrValue other
            // than "other" is read and then dropped.
            DiscreteAttrBundle bundle = parseBundle(av, style, sc);
            if ("keyword".equalsIgnoreCase(av.getAttribute("valueType"))) {
                // Several "other" keywords may appear; the last one read sets the other bundle.
                if ("other".equalsIgnoreCase(av.getAttribute("value").trim())) map.setOtherAttrs(bundle);
                continue;
            }
            Element vals = child(av, "Values");
            boolean any = false;
            if (vals != null) {
                NodeList vl = vals.getChildNodes();
                for (int k = 0; k < vl.getLength(); k++) {
                    if (vl.item(k).getNodeType() == Node.ELEMENT_NODE && ((Element) vl.item(k)).getTagName().equals("Value")) {
                        // Every Value of this AttrValue shares the same bundle object, and the
                        // text is stored as is, blanks included. A Value already mapped by an
                        // earlier AttrValue keeps its position but takes this bundle.
                        map.put(vl.item(k).getTextContent(), bundle);
                        any = true;
                    }
                }
            }
            // The value attribute is a fallback, used only when Values is absent or holds no Value
            // element.
            if (!any && av.hasAttribute("value")) map.put(av.getAttribute("value"), bundle);
        }
        return map;
    }

    private static Element child(Element e, String tag) {
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            // Only the first child with the tag is returned, so a second MarkerAttrs in one
            // AttrValue is ignored.
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE && ((Element) nl.item(i)).getTagName().equals(tag)) {
                return (Element) nl.item(i);
            }
        }
        return null;
    }

    private static StyleElement styleElement(Style style, String name) {
        // A blank reference or a null style means no style element, so only the child element can
        // set that kind.
        if (style == null || name == null || name.trim().length() == 0) return null;
        return style.getStyleElement(name.trim());
    }

    private static DiscreteAttrBundle parseBundle(Element av, Style style, Scale sc) {
        DiscreteAttrBundle b = new DiscreteAttrBundle();

        StyleElement mse = styleElement(style, av.getAttribute("markerAttrs"));
        Element me = child(av, "MarkerAttrs");
        // The marker part exists when either source is present; with both absent the bundle's
        // marker attributes stay null.
        if (mse != null || me != null) {
            MarkerAttrs m = new MarkerAttrs();
            m.setColor(null);
            m.setShape(-1);
            m.setSize(-1);
            m.setWeight(-1);
            if (mse != null) {
                DataStyleElement d = mse.getAsDataStyle();
                m.setColor(d.getMarkerColor());
                m.setShape(d.getMarkerSymbol());
                // Style sizes are converted to pixels for this output and then scaled like the
                // graph's own data sizes.
                m.setSize(sc.data(d.getMarkerSize().toPixels(sc.dpi, sc.height)));
            }
            if (me != null) {
                Color c = color(me, "color", style);
                // Each child setting replaces the style's value only when it was readable, so an
                // empty or bad attribute keeps the style element's value.
                if (c != null) m.setColor(c);
                int s = StyleUtils.getMarkerSymbol(me.getAttribute("symbol"));
                if (s >= 0) m.setShape(s);
                int size = size(me, "size", sc);
                if (size >= 0) m.setSize(sc.data(size));
                String w = me.getAttribute("weight").trim();
                // Only "normal" and "bold" set the weight; any other text leaves whatever the
                // style or the -1 default left.
                if (w.equalsIgnoreCase("normal")) m.setWeight(0);
                else if (w.equalsIgnoreCase("bold")) m.setWeight(2);
                double t = number(me, "transparency");
                // t == t is false only for NaN, so an unset or unreadable transparency is not
                // applied; the value is not clamped here.
                if (t == t) m.setTransparency(t);
            }
            b.setMarkerAttrs(m);
        }

        StyleElement lse = styleElement(style, av.getAttribute("lineAttrs"));
        Element le = child(av, "LineAttrs");
        if (lse != null || le != null) {
            LineAttrs l = new LineAttrs();
            l.setColor(null);
            l.setWidth(-1);
            l.setLinePattern(-1);
            if (lse != null) {
                DataStyleElement d = lse.getAsDataStyle();
                l.setColor(d.getLineColor());
                l.setLinePattern(d.getLineStyle());
                l.setWidth(sc.data(d.getLineThickness().toPixels(sc.dpi, sc.height)));
            }
            if (le != null) {
                Color c = color(le, "color", style);
                if (c != null) l.setColor(c);
                double p = number(le, "pattern");
                // Patterns must be above 0 and are truncated, so "2.7" gives 2 and "0" is ignored.
                if (p == p && p > 0) l.setLinePattern((int) p);
                int th = size(le, "thickness", sc);
                if (th >= 0) l.setWidth(sc.data(th));
                double t = number(le, "transparency");
                if (t == t) l.setTransparency(t);
            }
            b.setLineAttrs(l);
        }

        StyleElement fse = styleElement(style, av.getAttribute("fillAttrs"));
        Element fe = child(av, "FillAttrs");
        if (fse != null || fe != null) {
            FillAttrs f = new FillAttrs();
            // Fill takes only its color from the style element; transparency can come only from
            // the FillAttrs child.
            f.setColor(fse != null ? fse.getAsDataStyle().getFillColor() : null);
            if (fe != null) {
                Color c = color(fe, "color", style);
                if (c != null) f.setColor(c);
                double t = number(fe, "transparency");
                if (t == t) f.setTransparency(t);
            }
            b.setFillAttrs(f);
        }

        StyleElement tse = styleElement(style, av.getAttribute("textAttrs"));
        Element te = child(av, "TextAttrs");
        if (tse != null || te != null) {
            TextAttrs t = new TextAttrs();
            String family = null;
            // Font pieces are collected first, from the style element and then the child, and the
            // font is built once at the end.
            int fstyle = Font.PLAIN;
            int fsize = -1;
            if (tse != null) {
                TextStyleElement ts = tse.getAsTextStyle();
                t.setColor(ts.getTextColor());
                t.setAltColor(ts.getAltTextColor());
                family = ts.getFontFamily();
                // The style element can only add bold and italic here; the child below can also
                // clear them with "normal".
                if (ts.getFontWeight() == 1) fstyle |= Font.BOLD;
                if (ts.getFontStyle() == 2) fstyle |= Font.ITALIC;
                // Font sizes are kept in points here and go through sc.font when the font is
                // built, not through sc.data.
                fsize = ts.getFontSize().toPoints(sc.dpi, sc.height);
            } else {
                // Without a style element the alternate color is never set here.
                t.setColor(null);
            }
            if (te != null) {
                Color c = color(te, "color", style);
                if (c != null) t.setColor(c);
                if (te.getAttribute("family").trim().length() > 0) family = te.getAttribute("family").trim();
                String w = te.getAttribute("weight").trim();
                if (w.equalsIgnoreCase("bold")) fstyle |= Font.BOLD;
                else if (w.equalsIgnoreCase("normal")) fstyle &= ~Font.BOLD;
                String s = te.getAttribute("style").trim();
                if (s.equalsIgnoreCase("italic")) fstyle |= Font.ITALIC;
                else if (s.equalsIgnoreCase("normal")) fstyle &= ~Font.ITALIC;
                String sz = te.getAttribute("size").trim();
                if (sz.length() > 0) {
                    try {
                        // Parsed directly instead of through size(), because fonts need points. An
                        // unreadable size keeps the style element's size, or -1.
                        fsize = new Size(sz).toPoints(sc.dpi, sc.height);
                    } catch (NumberFormatException e) {
                        // keep the style element's size
                    }
                }
            }
            // No font is built when neither a family nor a size was found, so the TextAttrs keep
            // their own font.
            if (family != null || fsize >= 0) {
                Font old = t.getFont();
                if (family == null) family = old.getFamily();
                // A missing family or size is taken from the TextAttrs' current font, and that
                // size is used unscaled; only a size read here goes through sc.font.
                int size = fsize >= 0 ? sc.font(fsize) : old.getSize();
                t.setFont(sc.useFontManager ? FontManager.getFont(family, fstyle, size) : new Font(family, fstyle, size));
            }
            b.setTextAttrs(t);
        }
        return b;
    }

    /** A color attribute: a color text or a style reference "Element:attribute"; null if unset. */
    private static Color color(Element e, String attr, Style style) {
        String v = e.getAttribute(attr).trim();
        if (v.length() == 0) return null;
        int k = v.indexOf(':');
        // Example: "GraphData2:contrastColor" reads the contrastColor attribute of style element
        // GraphData2 and parses it. An unknown element gives null, which the callers treat as
        // unset.
        if (k > 0 && style != null) {
            StyleElement se = style.getStyleElement(v.substring(0, k));
            return se == null ? null : StyleUtils.parseColor(se.getAttribute(v.substring(k + 1)));
        }
        // A leading colon or a null style skips the lookup, and the whole text goes to parseColor.
        return StyleUtils.parseColor(v);
    }

    /** A size attribute in pixels before scaling; -1 when unset or not a size. */
    private static int size(Element e, String attr, Scale sc) {
        String v = e.getAttribute(attr).trim();
        if (v.length() == 0) return -1;
        try {
            // Converted to pixels for this output but not scaled, because callers apply sc.data. A
            // size of 0 is returned and accepted as set.
            return new Size(v).toPixels(sc.dpi, sc.height);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /** A numeric attribute; NaN when unset or not a number. */
    private static double number(Element e, String attr) {
        String v = e.getAttribute(attr).trim();
        if (v.length() == 0) return Double.NaN;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }
}
