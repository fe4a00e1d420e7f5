/*
 * Reads style XML into a StyleScheme. The document is parsed with the JDK DOM parser and its style
 * elements are found. Each one becomes a Style through Style.getStyle, and every element of that
 * style is then mirrored as a typed context registered on the style. parseStyleScheme drives the
 * whole path, while addStyle picks the context kind for each element in a fixed order: ramp,
 * numbered data, fill, line, text, then anything else. Nothing is kept between calls.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the older StyleScheme form from style XML: each <code>style:Style</code> child of the
 * root (or the root itself) becomes a Style whose elements are also registered as contexts
 * (DataStyleContext for data elements, RampContext, FillContext, LineContext, TextContext for
 * the others, DefaultContext otherwise).
 */
public final class StyleXMLProcessor {

    private StyleXMLProcessor() {
    }

    /** The scheme of the XML in the stream; null when the stream is null or does not parse. */
    public static StyleScheme parseStyleScheme(InputStream in) {
        if (in == null) return null;
        Element root;
        try {
            // Any parser or configuration failure, not only malformed XML, ends in null.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
        String schemeName = root.hasAttribute("name") ? root.getAttribute("name") : "Default";
        StyleScheme scheme = new StyleScheme(schemeName);
        // The root counts as a single style only when it has no context attribute, is tagged as a
        // style, and has at least one child element with a context attribute. Otherwise each
        // direct child tagged as a style is added, and deeper descendants are never searched.
        if (!root.hasAttribute(StyleElement.CONTEXT) && isStyle(root) && hasContextChildren(root)) {
            addStyle(scheme, root);
        } else {
            NodeList nl = root.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE && isStyle((Element) n)) addStyle(scheme, (Element) n);
            }
        }
        // A document that yields no style returns null rather than an empty scheme.
        return scheme.getNumberStyles() > 0 ? scheme : null;
    }

    private static boolean isStyle(Element e) {
        // Tag names match without regard to case, against either StyleElement.TAG or plain
        // "Style".
        return e.getTagName().equalsIgnoreCase(StyleElement.TAG) || e.getTagName().equalsIgnoreCase("Style");
    }

    private static boolean hasContextChildren(Element e) {
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE
                && ((Element) nl.item(i)).hasAttribute(StyleElement.CONTEXT)) return true;
        }
        return false;
    }

    private static void addStyle(StyleScheme scheme, Element styleRoot) {
        Style style = Style.getStyle(styleRoot, null, true);
        StyleElement[] elems = style.getAllStyleElements();
        // This counts only the data elements handled in the second branch, in document order. The
        // first numbered data element found gets slot 0, whatever its name.
        int dataIndex = 0;
        for (int i = 0; i < elems.length; i++) {
            String ctx = elems[i].getContextName();
            // Ramp names are tested first, so a ramp context is never treated as data, fill, line
            // or text.
            if (StyleUtils.isRampContextName(ctx)) {
                RampContext rc = new RampContext(ctx);
                Color[] colors = elems[i].getAsRampStyle().getColors();
                for (int k = 0; k < colors.length; k++) rc.addColor(colors[k]);
                style.addContext(ctx, rc);
            } else if (ctx.startsWith(Style.DATA_ELEMENT_PREFIX) && !ctx.endsWith("Default")) {
                DataStyleElement d = elems[i].getAsDataStyle();
                DataStyleContext dc = new DataStyleContext(ctx, d.getFillColor(), d.getContrastColor(), 0);
                dc.setLinePattern(d.getLineStyle());
                dc.setLineThickness(d.getLineThickness().getSizeValue());
                dc.setMarkerSize(d.getMarkerSize().getSizeValue());
                // A marker number outside the MARKER_NAMES table gives null, and then no symbol is
                // set.
                String sym = StyleUtils.getMarkerSymbolName(d.getMarkerSymbol());
                if (sym != null) dc.setMarkerSymbol(sym);
                style.setDataStyleContext(ctx, dc, dataIndex++);
            } else if (contains(ContextNames.fillContexts, ctx)) {
                style.addContext(ctx, new FillContext(ctx, elems[i].getAsFillStyle().getFillColor(), 0));
            } else if (contains(ContextNames.lineContexts, ctx)) {
                LineStyleElement l = elems[i].getAsLineStyle();
                LineContext lc = new LineContext(ctx);
                lc.setAttribute(LineContext.ATTRIBUTE_COLOR, l.getLineColor());
                style.addContext(ctx, lc);
            } else if (contains(ContextNames.textContexts, ctx)) {
                TextStyleElement t = elems[i].getAsTextStyle();
                TextContext tc = new TextContext(ctx);
                tc.setAttribute(TextContext.ATTRIBUTE_COLOR, t.getTextColor());
                style.addContext(ctx, tc);
            } else {
                DefaultContext dc = new DefaultContext(ctx);
                // The fallback copies every XML attribute of the element as raw text, including
                // the context attribute.
                org.w3c.dom.NamedNodeMap map = elems[i].getAttributes();
                for (int k = 0; k < map.getLength(); k++) {
                    dc.setAttribute(map.item(k).getNodeName(), map.item(k).getNodeValue());
                }
                style.addContext(ctx, dc);
            }
        }
        // The style is filed in the scheme under its own scheme name.
        scheme.addStyle(style.getSchemeName(), style);
    }

    private static boolean contains(String[] names, String name) {
        // A linear membership test that ignores case.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) return true;
        }
        return false;
    }
}
