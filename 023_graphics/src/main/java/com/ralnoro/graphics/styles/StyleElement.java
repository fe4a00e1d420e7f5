/*
 * Wraps one DOM element of a style and gives typed, case-insensitive access to its attributes.
 * Reads go through getAttribute, which finds the stored attribute name with findName and follows
 * "Element:attribute" references through the owning Style; the typed getters parse that text and
 * fall back to a default. Writes go through setAttribute, which reuses the stored spelling and
 * tells the owning style. Subclasses add getters for one kind of setting and override view so that
 * mergeWith keeps their kind, while the getAsXxx methods wrap the same node as another kind.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One named element of a Style: a <code>style:Style</code> DOM element whose
 * <code>context</code> attribute is its name (GraphDataStyle1, WallFill, ValueText...) and whose
 * other attributes are its settings (color, lineThickness, fontFamily...). The typed subclasses
 * read the settings of one kind; {@link #getAsDataStyle()} and its siblings give a typed view of
 * the same element.
 * <p>An attribute value of the form <code>Element:attribute</code> refers to an attribute of
 * another element of the same style and is resolved on reading.
 */
public class StyleElement {

    /** Tag of style and style element nodes. */
    public static final String TAG = "style:Style";
    /** Attribute holding the element's context name. */
    public static final String CONTEXT = "context";

    /**
     * The node is shared: every view made by getAsXxx points at this same element, so a change
     * made through one is seen by all.
     */
    protected Element element;
    /**
     * Null for a standalone element; in that case references are not resolved, isReadOnly is false
     * and no change events fire.
     */
    protected Style style;

    /** A view of a style element node owned by the given style (which may be null). */
    public StyleElement(Element element, Style style) {
        this.element = element;
        this.style = style;
    }

    /** A new element without a context name, in a document of its own. */
    public StyleElement() {
        this((String) null);
    }

    /** A new element with the given context name, in a document of its own. */
    public StyleElement(String contextName) {
        this(createElement(contextName), null);
    }

    static Element createElement(String contextName) {
        try {
            // Each element gets a new Document of its own, so elements made here are not inside
            // any style's tree.
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element e = d.createElement(TAG);
            if (contextName != null) e.setAttribute(CONTEXT, contextName);
            d.appendChild(e);
            return e;
        } catch (ParserConfigurationException ex) {
            // Turned into an unchecked exception so that the constructors need not declare it.
            throw new IllegalStateException(ex.toString());
        }
    }

    /** The DOM node behind this element. */
    public Element getElement() {
        return element;
    }

    public Style getStyle() {
        return style;
    }

    public String getContextName() {
        return element.getAttribute(CONTEXT);
    }

    /**
     * The template class name of this element (GraphData1 for GraphDataStyle1); the context name
     * itself when it has no known class.
     */
    public String getTemplateClassname() {
        String cls = StyleUtils.getTemplateClassName(getContextName());
        return cls != null ? cls : getContextName();
    }

    public boolean isReadOnly() {
        return style != null && style.isReadOnly();
    }

    /** The attribute node name that matches the given name, ignoring case; null if none. */
    private String findName(String name) {
        if (name == null) return null;
        // The exact name is tried first; the scan then returns the stored spelling, so "FILLCOLOR"
        // finds an attribute written as "fillColor".
        if (element.hasAttribute(name)) return name;
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (n.getNodeName().equalsIgnoreCase(name)) return n.getNodeName();
        }
        return null;
    }

    public boolean hasAttribute(String name) {
        return findName(name) != null;
    }

    /**
     * The value of an attribute (name matched ignoring case), with style references resolved;
     * null when the element does not have it.
     */
    public String getAttribute(String name) {
        return getAttribute(name, 0);
    }

    /** Resolves references up to a few levels deep, so a cycle of references ends. */
    private String getAttribute(String name, int depth) {
        String n = findName(name);
        if (n == null) return null;
        String v = element.getAttribute(n);
        // Only a colon after the first character marks a reference, so a value that starts with
        // ':' is returned as it is. depth limits a chain to eight hops, so a cycle ends by
        // returning a raw value.
        if (style != null && depth < 8 && v.indexOf(':') > 0) {
            String en = v.substring(0, v.indexOf(':'));
            // Everything after the first colon is the attribute name; for example,
            // color="GraphDataStyleDefault:contrastColor" returns that element's contrastColor,
            // itself resolved the same way.
            String an = v.substring(v.indexOf(':') + 1);
            StyleElement ref = style.findElement(en);
            // A reference to the element itself is ignored. An unknown element or a missing
            // attribute leaves the raw text, colon included, as the value.
            if (ref != null && ref.element != element) {
                String rv = ref.getAttribute(an, depth + 1);
                if (rv != null) return rv;
            }
        }
        return v;
    }

    /** The value of an attribute, or the given default when the element does not have it. */
    public String getAttribute(String name, String defaultValue) {
        String v = getAttribute(name);
        return v != null ? v : defaultValue;
    }

    /** Sets an attribute; a null value removes it. */
    public void setAttribute(String name, String value) {
        String n = findName(name);
        // Reusing the found spelling overwrites an attribute whose name differs only in case,
        // instead of adding a second one.
        if (n == null) n = name;
        // The old value is the raw stored text, unresolved, and null when the attribute is absent;
        // the event carries the stored name.
        String old = element.hasAttribute(n) ? element.getAttribute(n) : null;
        if (value == null) {
            element.removeAttribute(n);
        } else {
            element.setAttribute(n, value);
        }
        // Fired after the DOM change, whether a value was set or removed.
        if (style != null) style.fireElementChanged(this, n, old, value);
    }

    public void removeAttribute(String name) {
        String n = findName(name);
        // Removes the attribute without notifying the style, unlike setAttribute with a null
        // value.
        if (n != null) element.removeAttribute(n);
    }

    /** All attribute nodes of the element, the context attribute included. */
    public NamedNodeMap getAttributes() {
        return element.getAttributes();
    }

    /** A color attribute, or the default when it is absent or not a known color. */
    public Color getColorAttribute(String name, Color defaultValue) {
        Color c = StyleUtils.parseColor(getAttribute(name));
        return c != null ? c : defaultValue;
    }

    /** A boolean attribute ("true"/"false", "on"/"off", "yes"/"no", "1"/"0"), or the default. */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        String v = getAttribute(name);
        if (v == null) return defaultValue;
        v = v.trim();
        // The words match ignoring case; any other text, such as "2", gives the default.
        if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || v.equalsIgnoreCase("yes") || v.equals("1")) return true;
        if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("off") || v.equalsIgnoreCase("no") || v.equals("0")) return false;
        return defaultValue;
    }

    /** An integer attribute, or the default when it is absent or not a number. */
    public int getIntAttribute(String name, int defaultValue) {
        String v = getAttribute(name);
        if (v == null) return defaultValue;
        try {
            // Parsed as a double and then rounded, so "2.6" gives 3 and "1e2" gives 100.
            return (int) Math.round(Double.parseDouble(v.trim()));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A numeric attribute, or the default when it is absent or not a number. */
    public double getDoubleAttribute(String name, double defaultValue) {
        String v = getAttribute(name);
        if (v == null) return defaultValue;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A size attribute, or the default when it is absent or does not parse. */
    public Size getSizeAttribute(String name, Size defaultValue) {
        String v = getAttribute(name);
        if (v == null) return defaultValue;
        try {
            return new Size(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A new element holding this element's attributes overridden by those of the other one.
     * The result keeps this element's context name and kind and belongs to the same style;
     * neither input changes. A null other gives a plain copy.
     */
    public StyleElement mergeWith(StyleElement other) {
        Element copy = createElement(getContextName());
        // Attribute values are copied resolved, so references become literal values in the merged
        // element; only the context is copied raw.
        copyAttributes(element, copy);
        if (other != null) {
            NamedNodeMap map = other.element.getAttributes();
            for (int i = 0; i < map.getLength(); i++) {
                Node n = map.item(i);
                // The other element's context is skipped, so the result keeps this element's name.
                if (CONTEXT.equals(n.getNodeName())) continue;
                // Each value of the other element is resolved through that element's own style
                // before it overrides.
                String v = other.getAttribute(n.getNodeName());
                if (v != null) copy.setAttribute(n.getNodeName(), v);
            }
        }
        // view is overridden in each subclass, so merging two DataStyleElements returns a
        // DataStyleElement that holds the new node with this element's style.
        return view(copy);
    }

    private void copyAttributes(Element from, Element to) {
        NamedNodeMap map = from.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            String v = CONTEXT.equals(n.getNodeName()) ? n.getNodeValue() : getAttribute(n.getNodeName());
            if (v != null) to.setAttribute(n.getNodeName(), v);
        }
    }

    /** A view of another node of the same kind as this element. */
    protected StyleElement view(Element e) {
        return new StyleElement(e, style);
    }

    /** The shadow color of a shadow element (color attribute); black when not set. */
    public Color getShadowColor() {
        return getColorAttribute("color", Color.black);
    }

    public DataStyleElement getAsDataStyle() {
        // Each getAsXxx call makes a new wrapper around the same node and style; nothing is
        // copied.
        return new DataStyleElement(element, style);
    }

    public FillStyleElement getAsFillStyle() {
        return new FillStyleElement(element, style);
    }

    public LineStyleElement getAsLineStyle() {
        return new LineStyleElement(element, style);
    }

    public MarkerStyleElement getAsMarkerStyle() {
        return new MarkerStyleElement(element, style);
    }

    public TextStyleElement getAsTextStyle() {
        return new TextStyleElement(element, style);
    }

    public RampStyleElement getAsRampStyle() {
        return new RampStyleElement(element, style);
    }

    public String toString() {
        return getContextName();
    }
}
