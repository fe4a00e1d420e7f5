package com.ralnoro.graphics.styles;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This base object provides style information.
 * <p>The current form of a style is a <code>style:Style</code> DOM element with a
 * <code>name</code> attribute (and optionally <code>parent</code>, <code>displayName</code>,
 * <code>styleAttrPriority</code>) whose child <code>style:Style</code> elements, each named by
 * its <code>context</code> attribute, are the style elements read through
 * {@link #getStyleElement(String)} and its typed variants. The older named-context API
 * (addContext, getContext...) is kept beside it.
 */
public class Style {
    /**
     * Keys are stored upper-cased, so lookups ignore case and getContextNames returns the
     * upper-cased names.
     */
    private Hashtable contexts = new Hashtable();
    private String name = StyleConstants.STYLE_DEFAULT;
    /**
     * Slots follow dataIndex, not insertion order, and can hold null gaps. The list starts with
     * room for 12 and grows by 10.
     */
    private Vector dataStyleContextList = new Vector(12, 10);
    /**
     * The transparency setters do not clamp, so any double is stored.
     */
    private double chartTransparency = 1.0d;
    private double wallTransparency = 1.0d;
    private double legendTransparency = 1.0d;

    /**
     * Get the name for this style
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name for this style
     */
    public void setName(String styleName) {
        name = styleName;
    }

    /**
     * Get the number of contexts in this style
     */
    public int getNumberContexts() {
        return contexts.size();
    }

    /**
     * Get the names for all of the contexts in this style
     */
    public Enumeration getContextNames() {
        return contexts.keys();
    }

    /**
     * Get the desired context from the style
     */
    public ContextBase getContext(String contextName) {
        if (contextName == null) return null;

        // Matches the upper-cased keys written by addContext.
        contextName = contextName.toUpperCase();

        if (!contexts.containsKey(contextName)) return null;

        return (ContextBase) contexts.get(contextName);
    }

    /**
     * Add a context to the style
     */
    public boolean addContext(String contextName, ContextBase newContext) {
        if (contextName == null || newContext == null) return false;

        // A second context under the same name, in any case, replaces the first.
        contexts.put(contextName.toUpperCase(), newContext);
        return true;
    }

    /**
     * Get the desired context using the specified name. 
     */
    public DataStyleContext getDataStyleContext(String contextName) {
        if (contextName == null) return null;

        ContextBase context = getContext(contextName.toUpperCase());
        if (!(context instanceof DataStyleContext)) return null;

        return (DataStyleContext) context;
    }
    
	/**
	 * Set a data style context. A context already registered under the same
	 * name is replaced.
	 */
	public boolean setDataStyleContext(String contextName, DataStyleContext context, int dataIndex){		
		if (contextName == null) return false;

		// addContext rejects a null context, so a null is never written into the list. The map
		// entry is added before the index is checked, so a negative dataIndex throws after the map
		// has already changed.
		if (!addContext(contextName.toUpperCase(), context)) return false;
		
		// Grows the list with null gaps. With an empty list and dataIndex 3, the size becomes 4
		// and slots 0 to 2 stay null. Reusing a name at another index leaves the old slot as it
		// was.
		if (dataStyleContextList.size() <= dataIndex){
			dataStyleContextList.setSize(dataIndex + 1);
		}
		 
		dataStyleContextList.setElementAt(context, dataIndex);
		return true;		
	} 
       
	/**
	 * Get all the DataStyles.
	 */
	public DataStyleContext[] getDataStyles(){
		// The copy can contain nulls for indices that were never set.
		DataStyleContext[] styles = new DataStyleContext[dataStyleContextList.size()];
		dataStyleContextList.copyInto(styles);
		return styles;
	}
    
    
    /**
     * Get the desired color rangeContext context from the style
     */
    public RampContext getRampContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof RampContext)) return null;

        return (RampContext) theContext;
    }

    /**
     * Get the desired fill context from the style
     */
    public FillContext getFillContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof FillContext)) return null;

        return (FillContext) theContext;
    }

    /**
     * Get the desired line context from the style
     */
    public LineContext getLineContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof LineContext)) return null;

        return (LineContext) theContext;
    }

    /**
     * Get the desired text context from the style
     */
    public TextContext getTextContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof TextContext)) return null;

        return (TextContext) theContext;
    }

    /**
     * Get the shadow context from the style
     */
    public ShadowContext getShadowContext(String contextName) {
        ContextBase theContext = getContext(contextName);
        if (!(theContext instanceof ShadowContext)) return null;

        return (ShadowContext) theContext;
    }

    /**
     * Returns a string representation of the object
     */
    public String toString() {
        return name;
    }

	public double getChartTransparency() {
		return chartTransparency;
	}

	public void setChartTransparency(double chartTransparency) {
		this.chartTransparency = chartTransparency;
	} 
	
	public double getLegendTransparency() {
		return legendTransparency;
	}

	public void setLegendTransparency(double transparency) {
		this.legendTransparency = transparency;
	}
	
	public double getWallTransparency() {
		return wallTransparency;
	}
	
	public void setWallTransparency(double transparency) {
		this.wallTransparency = transparency;
	}

	// ------------------------------------------------------------------------------------------
	// Style elements (current API)
	// ------------------------------------------------------------------------------------------

	/** Context names of the numbered data elements are this prefix plus 1, 2, ... */
	public static final String DATA_ELEMENT_PREFIX = "GraphDataStyle";

	private Element root = null;
	private boolean readOnly = false;
	private boolean fallbackEnabled = false;
	private boolean printMessages = false;

	/** An empty style named Default. */
	public Style() {
	}

	/** A style backed by the given style root element. */
	public Style(Element root, boolean readOnly) {
		this.root = root;
		this.readOnly = readOnly;
		if (root.hasAttribute("name")) name = root.getAttribute("name");
	}

	/**
	 * Reads a style from an XML stream whose root is a style or a scheme of styles (the first
	 * style is taken). Returns null when the stream is null or does not parse.
	 */
	public static Style getStyle(InputStream in) {
		if (in == null) return null;
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			return getStyle(d.getDocumentElement(), null, false);
		} catch (Exception e) {
			return null;
		}
	}

	/** The style of a style or scheme element, writable. */
	public static Style getStyle(Element elem) {
		return getStyle(elem, null, false);
	}

	/** The style of a style or scheme element (the first style of a scheme). */
	public static Style getStyle(Element elem, boolean readOnly) {
		return getStyle(elem, null, readOnly);
	}

	/**
	 * The style of a style element, or the style with the given name (ignoring case) in a scheme
	 * element. A null name, or a name the scheme does not have, takes the scheme's first style.
	 * The style works on the given DOM, so later changes to it show in the style. Returns null
	 * when the element holds no style.
	 */
	public static Style getStyle(Element elem, String styleName, boolean readOnly) {
		if (elem == null) return null;
		if (isStyleTag(elem) && !elem.hasAttribute(StyleElement.CONTEXT)) {
			return new Style(elem, readOnly);
		}
		Element first = null;
		NodeList nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element) n;
			if (!isStyleTag(e) || e.hasAttribute(StyleElement.CONTEXT)) continue;
			if (first == null) first = e;
			if (styleName != null && styleName.equalsIgnoreCase(e.getAttribute("name"))) {
				return new Style(e, readOnly);
			}
		}
		return first == null ? null : new Style(first, readOnly);
	}

	private static boolean isStyleTag(Element e) {
		String tag = e.getTagName();
		return tag.equalsIgnoreCase(StyleElement.TAG) || tag.equalsIgnoreCase("Style");
	}

	/** The root element of this style, created on first use for a style built in code. */
	public Element getStyleRootElement() {
		if (root == null) {
			root = StyleElement.createElement(null);
			root.removeAttribute(StyleElement.CONTEXT);
			root.setAttribute("name", name);
		}
		return root;
	}

	/**
	 * The style as a DOM element: a style:Scheme holding a copy of its root element, the form in
	 * which the graph and SILK readers take an embedded style.
	 */
	public Element toElement() {
		Element r = getStyleRootElement();
		Element scheme = r.getOwnerDocument().createElement("style:Scheme");
		scheme.appendChild(r.cloneNode(true));
		return scheme;
	}

	/** Writes the style's XML to the stream, which is closed afterwards. */
	public void toOutputStream(OutputStream out) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(getStyleRootElement()), new StreamResult(out));
		} catch (Exception e) {
			IOException io = new IOException(e.toString());
			io.initCause(e);
			throw io;
		} finally {
			out.close();
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * With fallback on, an element this style lacks is taken from the parent style, then from
	 * the predefined default style, and at last made empty, so lookups never give null.
	 */
	public void setFallbackEnabled(boolean enabled) {
		fallbackEnabled = enabled;
	}

	public boolean isFallbackEnabled() {
		return fallbackEnabled;
	}

	/** With messages on, each fallback lookup prints a note on the error stream. */
	public void setPrintMessages(boolean print) {
		printMessages = print;
	}

	public String getSchemeName() {
		String n = getStyleRootElement().getAttribute("name");
		return n.length() > 0 ? n : name;
	}

	public void setSchemeName(String schemeName) {
		name = schemeName;
		getStyleRootElement().setAttribute("name", schemeName);
	}

	public String getStyleName() {
		return getSchemeName();
	}

	public void setStyleName(String styleName) {
		setSchemeName(styleName);
	}

	/** The displayName attribute, else the predefined display name, else the scheme name. */
	public String getDisplayName() {
		String dn = getStyleRootElement().getAttribute("displayName");
		if (dn.length() > 0) return dn;
		String sn = getSchemeName();
		if (PredefinedStyles.isPredefinedStyle(sn)) return PredefinedStyles.getDisplayName(sn);
		return sn;
	}

	/** The name of the style this one derives from, or null. */
	public String getParent() {
		String p = getStyleRootElement().getAttribute("parent");
		return p.length() > 0 ? p : null;
	}

	public void setParent(String parent) {
		if (parent == null) getStyleRootElement().removeAttribute("parent");
		else getStyleRootElement().setAttribute("parent", parent);
	}

	/** The attribute priority ("Color" when colors cycle before other attributes), or null. */
	public String getAttrPriority() {
		String p = getStyleRootElement().getAttribute("styleAttrPriority");
		return p.length() > 0 ? p : null;
	}

	public void setAttrPriority(String priority) {
		if (priority == null || priority.length() == 0 || priority.equalsIgnoreCase("NONE")) {
			getStyleRootElement().removeAttribute("styleAttrPriority");
		} else {
			getStyleRootElement().setAttribute("styleAttrPriority", priority);
		}
	}

	private boolean isColorPriority() {
		return "COLOR".equalsIgnoreCase(getAttrPriority());
	}

	/** All elements of this style, in document order. */
	public StyleElement[] getAllStyleElements() {
		ArrayList<StyleElement> list = new ArrayList<StyleElement>();
		NodeList nl = getStyleRootElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).hasAttribute(StyleElement.CONTEXT)) {
				list.add(new StyleElement((Element) n, this));
			}
		}
		return list.toArray(new StyleElement[list.size()]);
	}

	/** Adds an empty element with the given context name (or returns the existing one). */
	public StyleElement addElement(String contextName) {
		StyleElement se = findElement(contextName);
		if (se != null) return se;
		Element r = getStyleRootElement();
		Element e = r.getOwnerDocument().createElement(StyleElement.TAG);
		e.setAttribute(StyleElement.CONTEXT, contextName);
		r.appendChild(e);
		return new StyleElement(e, this);
	}

	/**
	 * The element of this style named by a context name (GraphDataStyle1) or a template class
	 * name (GraphData1), ignoring case; null if this style has none. No fallback.
	 */
	public StyleElement findElement(String elemName) {
		if (elemName == null) return null;
		Element e = findChild(elemName);
		if (e == null) {
			String ctx = StyleUtils.getContextName(elemName);
			if (ctx != null) e = findChild(ctx);
		}
		return e == null ? null : new StyleElement(e, this);
	}

	private Element findChild(String context) {
		NodeList nl = getStyleRootElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& context.equalsIgnoreCase(((Element) n).getAttribute(StyleElement.CONTEXT))) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * The named element (context or template class name). When this style lacks it and fallback
	 * is on, it comes from the parent style, then the predefined default, else an empty element
	 * of that name is made; with fallback off the result is null.
	 */
	public StyleElement getStyleElement(String elemName) {
		StyleElement se = findElement(elemName);
		if (se != null || !fallbackEnabled || elemName == null) return se;
		String parent = getParent();
		Style ps = (parent != null && !parent.equalsIgnoreCase(getSchemeName()))
				? PredefinedStyles.getSharedStyle(parent) : null;
		if (ps != null) se = ps.findElement(elemName);
		if (se == null && !PredefinedStyles.DEFAULT_STYLE.equalsIgnoreCase(getSchemeName())) {
			Style ds = PredefinedStyles.getSharedStyle(PredefinedStyles.DEFAULT_STYLE);
			if (ds != null) se = ds.findElement(elemName);
		}
		if (printMessages) {
			System.err.println("NOTE: style " + getSchemeName() + " has no element " + elemName
					+ (se != null ? "; taken from " + se.getStyle().getSchemeName() : "; an empty one is used"));
		}
		if (se == null) {
			String ctx = StyleUtils.getContextName(elemName);
			se = new StyleElement(StyleElement.createElement(ctx != null ? ctx : elemName), this);
		}
		return se;
	}

	public DataStyleElement getDataStyleElement(String elemName) {
		StyleElement se = getStyleElement(elemName);
		return se == null ? null : se.getAsDataStyle();
	}

	/**
	 * The data element for group index i (from 0): GraphDataStyle(i mod n + 1), n being the
	 * number of numbered data elements; GraphDataStyleDefault when there are none.
	 */
	public DataStyleElement getDataStyleElement(int i) {
		int n = getDataElementCount();
		if (n == 0) return getDataStyleElement("GraphDataStyleDefault");
		return getDataStyleElement(DATA_ELEMENT_PREFIX + ((Math.abs(i) % n) + 1));
	}

	public FillStyleElement getFillStyleElement(String elemName) {
		StyleElement se = getStyleElement(elemName);
		return se == null ? null : se.getAsFillStyle();
	}

	public LineStyleElement getLineStyleElement(String elemName) {
		StyleElement se = getStyleElement(elemName);
		return se == null ? null : se.getAsLineStyle();
	}

	public MarkerStyleElement getMarkerStyleElement(String elemName) {
		StyleElement se = getStyleElement(elemName);
		return se == null ? null : se.getAsMarkerStyle();
	}

	public TextStyleElement getTextStyleElement(String elemName) {
		StyleElement se = getStyleElement(elemName);
		return se == null ? null : se.getAsTextStyle();
	}

	public RampStyleElement getRampStyleElement(String elemName) {
		StyleElement se = getStyleElement(elemName);
		return se == null ? null : se.getAsRampStyle();
	}

	/** The shadow element (color, xOffset, yOffset...), read through the generic accessors. */
	public StyleElement getShadowStyleElement(String elemName) {
		return getStyleElement(elemName);
	}

	/** The number of numbered data elements GraphDataStyle1, 2, ... (up to the first gap). */
	public int getDataElementCount() {
		int n = 0;
		while (findChild(DATA_ELEMENT_PREFIX + (n + 1)) != null) n++;
		if (n == 0 && fallbackEnabled) {
			String parent = getParent();
			Style ps = parent != null && !parent.equalsIgnoreCase(getSchemeName())
					? PredefinedStyles.getSharedStyle(parent) : null;
			if (ps != null) n = ps.getDataElementCount();
		}
		return n;
	}

	private DataStyleElement[] getDataElements() {
		int n = Math.max(1, getDataElementCount());
		DataStyleElement[] d = new DataStyleElement[n];
		for (int i = 0; i < n; i++) {
			d[i] = getDataStyleElement(i);
			if (d[i] == null) d[i] = new DataStyleElement((String) null);
		}
		return d;
	}

	/** The fill colors of the data elements, in order. */
	public Color[] getDataFillColors() {
		DataStyleElement[] d = getDataElements();
		Color[] c = new Color[d.length];
		for (int i = 0; i < d.length; i++) c[i] = d[i].getFillColor();
		return c;
	}

	/** The line (contrast) colors of the data elements, in order. */
	public Color[] getDataLineColors() {
		DataStyleElement[] d = getDataElements();
		Color[] c = new Color[d.length];
		for (int i = 0; i < d.length; i++) c[i] = d[i].getLineColor();
		return c;
	}

	/** The marker symbols of the data elements, in order. */
	public int[] getDataMarkerSymbols() {
		DataStyleElement[] d = getDataElements();
		int[] s = new int[d.length];
		for (int i = 0; i < d.length; i++) s[i] = d[i].getMarkerSymbol();
		return s;
	}

	/** The line patterns of the data elements, in order. */
	public int[] getDataLinePatterns() {
		DataStyleElement[] d = getDataElements();
		int[] s = new int[d.length];
		for (int i = 0; i < d.length; i++) s[i] = d[i].getLineStyle();
		return s;
	}

	/** The fill pattern names of the data elements, in order (null where unset). */
	public String[] getDataFillPatterns() {
		DataStyleElement[] d = getDataElements();
		String[] s = new String[d.length];
		for (int i = 0; i < d.length; i++) s[i] = d[i].getFillPattern();
		return s;
	}

	/**
	 * The fill colors of the node elements GraphDataNode1, 2, ...; the data fill colors when the
	 * style has no node elements.
	 */
	public Color[] getDataNodeFillColors() {
		ArrayList<Color> list = new ArrayList<Color>();
		for (int i = 1; findChild("GraphDataNode" + i) != null; i++) {
			list.add(new DataStyleElement(findChild("GraphDataNode" + i), this).getFillColor());
		}
		if (list.isEmpty()) return getDataFillColors();
		return list.toArray(new Color[list.size()]);
	}

	/** The colors of KPI range segments: the ThreeColorRamp colors, from low to high. */
	public Color[] getKPIRangeNormalColors() {
		RampStyleElement r = getRampStyleElement("ThreeColorRamp");
		if (r == null) return new Color[] {Color.red, Color.yellow, Color.green};
		return r.getThreeColors();
	}

	/** The colors of the active KPI range segment: the normal colors, darker. */
	public Color[] getKPIRangeActiveColors() {
		Color[] n = getKPIRangeNormalColors();
		Color[] a = new Color[n.length];
		for (int i = 0; i < n.length; i++) a[i] = n[i] == null ? null : n[i].darker();
		return a;
	}

	private static boolean isColorAttribute(String attr) {
		return attr != null && attr.toLowerCase().endsWith("color");
	}

	/** The 1-based number of a data element name (GraphDataStyle3 or GraphData3), else 0. */
	private static int dataElementNumber(String elemName) {
		if (elemName == null) return 0;
		String ctx = StyleUtils.getContextName(elemName);
		String n = ctx != null ? ctx : elemName;
		if (!n.regionMatches(true, 0, DATA_ELEMENT_PREFIX, 0, DATA_ELEMENT_PREFIX.length())) return 0;
		try {
			return Integer.parseInt(n.substring(DATA_ELEMENT_PREFIX.length()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The element an attribute of a data element is to be read from. With color priority,
	 * colors cycle through all data elements before any other attribute changes, so a non-color
	 * attribute (markerSymbol, lineStyle, fillPattern...) of GraphDataStyleN comes from
	 * GraphDataStyle((N-1)/n + 1), n being the number of data elements; with n elements that is
	 * GraphDataStyle1. Other names and color attributes are returned unchanged.
	 */
	public String remapDataElement(String elemName, String attrName) {
		int num = dataElementNumber(elemName);
		if (num <= 0 || !isColorPriority() || isColorAttribute(attrName)) return elemName;
		int n = getDataElementCount();
		if (n <= 0) return elemName;
		int cycle = (num - 1) / n;
		return DATA_ELEMENT_PREFIX + ((cycle % n) + 1);
	}

	/**
	 * The data element with the non-color attributes of one kind ("line": lineStyle,
	 * "marker": markerSymbol, "fillPattern": fillPattern; "fill" has none) taken from the
	 * element {@link #remapDataElement(String, String)} names. Without color priority, or for a
	 * name that is not a numbered data element, ds comes back unchanged.
	 */
	public DataStyleElement getRemappedGraphDataElement(DataStyleElement ds, String type, String elemName) {
		if (ds == null || type == null) return ds;
		String attr;
		if (type.equalsIgnoreCase("line")) attr = "lineStyle";
		else if (type.equalsIgnoreCase("marker")) attr = "markerSymbol";
		else if (type.equalsIgnoreCase("fillPattern")) attr = "fillPattern";
		else return ds;
		String remapped = remapDataElement(elemName, attr);
		if (remapped == null || remapped.equalsIgnoreCase(elemName)) return ds;
		StyleElement src = findElement(remapped);
		if (src == null || !src.hasAttribute(attr)) return ds;
		DataStyleElement copy = (DataStyleElement) ds.mergeWith(null);
		copy.setAttribute(attr, src.getAttribute(attr));
		return copy;
	}

	/**
	 * With true, marks with a "_modified" attribute each element whose attributes differ from
	 * the same element of the parent style (every element when there is no parent style); with
	 * false, removes all the marks.
	 */
	public void updateModifiedAttr(boolean mark) {
		StyleElement[] all = getAllStyleElements();
		String parent = getParent();
		Style ps = (mark && parent != null) ? PredefinedStyles.getSharedStyle(parent) : null;
		for (int i = 0; i < all.length; i++) {
			all[i].removeAttribute("_modified");
			if (!mark) continue;
			StyleElement pe = ps == null ? null : ps.findElement(all[i].getContextName());
			if (pe == null || !sameAttributes(all[i], pe)) all[i].setAttribute("_modified", "true");
		}
	}

	private static boolean sameAttributes(StyleElement a, StyleElement b) {
		NamedNodeMap am = a.getAttributes(), bm = b.getAttributes();
		int an = 0, bn = 0;
		for (int i = 0; i < am.getLength(); i++) {
			String n = am.item(i).getNodeName();
			if (n.equals("_modified")) continue;
			an++;
			if (!am.item(i).getNodeValue().equals(b.getElement().getAttribute(n))) return false;
		}
		for (int i = 0; i < bm.getLength(); i++) {
			if (!bm.item(i).getNodeName().equals("_modified")) bn++;
		}
		return an == bn;
	}

	private transient java.beans.PropertyChangeSupport changeSupport = null;

	/**
	 * Listeners hear each attribute change of this style's elements: the property name is
	 * "contextName.attribute", with the old and new values (null when absent).
	 */
	public synchronized void addStyleChangeListener(java.beans.PropertyChangeListener l) {
		if (changeSupport == null) changeSupport = new java.beans.PropertyChangeSupport(this);
		changeSupport.addPropertyChangeListener(l);
	}

	public synchronized void removeStyleChangeListener(java.beans.PropertyChangeListener l) {
		if (changeSupport != null) changeSupport.removePropertyChangeListener(l);
	}

	void fireElementChanged(StyleElement element, String attr, String oldValue, String newValue) {
		if (changeSupport != null) {
			changeSupport.firePropertyChange(element.getContextName() + "." + attr, oldValue, newValue);
		}
	}

	/** Replaces the other style's content with a copy of this one's. */
	public void copyInto(Style other) {
		if (other == null || other == this) return;
		Element r = getStyleRootElement();
		Document d = other.getStyleRootElement().getOwnerDocument();
		Element copy = (Element) d.importNode(r, true);
		Element old = other.getStyleRootElement();
		if (old.getParentNode() != null) old.getParentNode().replaceChild(copy, old);
		other.root = copy;
		other.name = name;
		other.readOnly = readOnly;
		other.fallbackEnabled = fallbackEnabled;
	}
}
