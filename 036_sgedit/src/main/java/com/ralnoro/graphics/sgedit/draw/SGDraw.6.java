package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.anno.DisplayAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * Drawing element backed by one DOM element and one or more annotations. Each public setter sends
 * the listener a description of the change, applies it through the matching underscore method, and
 * then fires a repaint event to pcl.
 */
public class SGDraw implements
		DrawInterface,
		CopyDefaultInterface, TextPropertyListener, DefaultAreaInterface,
		DefaultTextInterface, DefaultMarkerInterface, FocusListener,
		KeyListener, AlignInterface, CompositeTextInterface {

	/** Shape objects for each handle */
	protected Shape[] handles;
	/** Current shapes in text object */
	public ArrayList<AbstractAnno> annoList;
	/**
	 * Primary annotation. Queries such as bounds, container, justify and anchor read this one,
	 * while setters update every entry in annoList.
	 */
	public AbstractAnno anno;
	/** DOM element containing object's definition */
	protected Element elem;

	/**
	 * When false, the fill, border and display setters return without doing anything.
	 */
	protected boolean hasDisplay = false;
	/**
	 * Picks where display state is stored: true keeps border and transparency as attributes, false
	 * keeps a single "display" attribute on elem.
	 */
	protected boolean imageOrText = false;
	protected String name;

	/** currently selected state */
	boolean selected;

	/**
	 * <code>type</code> Type of object drawn (6 is a marker).
	 */
	protected int type;

	/** default style elements */
	Element defaultFillAttrs;
	Element defaultMarkerAttrs;

	/** style elements declared locally */
	Element fillAttrsElement;
	Element markerAttrsElement;

	/** Current attributes */
	FillAttrs fillAttrs;
	LineAttrs lineAttrs;
	MarkerAttrs markerAttrs;
	DrawContext dc;
	StatGraphContext graph;

	boolean textWrapping = false;
	private SGActionListener listener;

	/**
	 * Receives "repaint", or "repaint_marker" for marker color and symbol, after a public setter
	 * has applied its change.
	 */
	protected PropertyChangeListener pcl = null;
	private Component c;

	/**
	 * Turn border on or off
	 */
	void _setLineOn(boolean onOrOff) {
		// Markers and elements without a display have no border to switch.
		if (!hasDisplay || type == 6)
			return;

		DisplayAnno da = (DisplayAnno) this.anno;
		for (int i = 0; i < annoList.size(); i++) {
			((DisplayAnno) annoList.get(i)).setBorder(onOrOff);
		}
		// The first time the border is turned on without a color, the line color is copied to the
		// primary anno and to every segment.
		if (onOrOff) { // get line color if this is first time
			if (da.getBorderColor() == null) {
				da.setBorderColor(lineAttrs.getColor());
				// make sure all segments are getting this border color
				for (int i = 0; i < annoList.size(); i++) {
					((DisplayAnno) annoList.get(i)).setBorderColor(lineAttrs.getColor());
				}
			}
		}
		if (imageOrText) {
			elem.setAttribute("border", onOrOff ? "true" : "false");
		} else {
			elem.setAttribute("display",
					DrawContext.getDisplayString(onOrOff, da.isBackground()));
		}
	}

	public void setFillColor(Color c) {
		if (!hasDisplay)
			return;
		if (fillAttrsElement == null) {
			fillAttrsElement = (Element) elem.getOwnerDocument().createElement(
					defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// A shallow clone copies the attributes but not the children. It is taken before
		// _setFillColor runs, so the event carries the values in effect before the change.
		Element e = (Element) fillAttrsElement.cloneNode(false);
		Element main = dc.document.createElement("FillAttrs");
		main.setAttribute("property", "fillAttrs");
		e.setAttribute("item", this.name);
		main.appendChild(e);

		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setFillColor(c);
		// Types 5 and 0 write to dc.backAttrs; every other type writes to dc.fillAttrs.
		if (type != 5 && type != 0) {
			dc.fillAttrs.setAttribute("color", fillAttrsElement
					.getAttribute("color"));
		} else {
			dc.backAttrs.setAttribute("color", fillAttrsElement
					.getAttribute("color"));
		}
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint",
					null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setFillColor(Color c) {
		if (!hasDisplay)
			return;
		if (fillAttrsElement == null) {
			fillAttrsElement = (Element) elem.getOwnerDocument().createElement(
					defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// Null restores the default: the default element's color is copied if it has one;
		// otherwise the local color attribute is removed.
		if (c == null) {
			c = getDefaultFillColor();
			fillAttrs.setColor(c);
			if (defaultFillAttrs.hasAttribute("color")) {
				fillAttrsElement.setAttribute("color", defaultFillAttrs
						.getAttribute("color"));
			} else if (fillAttrsElement != null
					&& fillAttrsElement.hasAttribute("color")) {
				fillAttrsElement.removeAttribute("color");
			}
		} else {
			// getRGB packs alpha into the high byte, so opaque colors are stored as negative
			// numbers; for example, opaque red 0xFFFF0000 becomes "-65536".
			fillAttrsElement.setAttribute("color", Integer.toString(c.getRGB()));
		}
		fillAttrs.setColor(c);
		double t = fillAttrs.getTransparency();
		Color c1 = fillAttrs.getColor();
		// Transparency t becomes alpha (int)(255*(1-t)); for example, t=0.25 gives 191. A t of 0
		// or less keeps the color unchanged.
		Color c2 = t <= 0.0 ? c1 : new Color(c1.getRed(), c1.getGreen(), c1
				.getBlue(), (int) (255. * (1. - t)));
		for (int i = 0; i < annoList.size(); i++) {
			((DisplayAnno) annoList.get(i)).setBackgroundColor(c2);
		}
	}

	@Override
	public Rectangle getBounds() {
		return this.anno.getRegion().getBounds();
	}

	public Rectangle getBounds(AnnotationContainer c) {

		// Returns the first annotation in c that is not marked bad. If there is none, the result
		// is an empty rectangle.
		for (AbstractAnno aa : annoList) {
			if (aa.isBadData() || aa.getContainer() != c) {
				continue;
			}
			return aa.getRegion().getBounds();
		}
		return new Rectangle();
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public Object getElementID() {
		return this.name;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;

		dc.setSelected(this, selected);
	}

	/**
	 * Changes only the local flag. Unlike setSelected, dc is not told.
	 */
	public void setSelectionState(boolean selected) {
		this.selected = selected;
	}

	@Override
	public SGOverlayContainer getContainer() {
		if (this.anno.getContainer() instanceof SGOverlayContainer) {
			return (SGOverlayContainer) this.anno.getContainer();
		}
		return null;
	}

	/**
	 * 
	 * Gets the default marker symbol. If <code>SGDraw</code> is not attached to a marker anno, <code>-1</code> is returned.
	 * 
	 * @return default symbol
	 */
	public int getDefaultMarkerSymbol() {
		if (type != 6) {
			return -1;
		}
		
		// Default attributes are created on first use.
		if(defaultMarkerAttrs == null){
			createDefaultAttrs();
		}
		
		MarkerAttrs ma = new MarkerAttrs();
		// The style default is applied first and the element's own attributes are parsed
		// afterwards, so they can override it.
		GraphStyle.setDefaultMarkerStyle(graph, defaultMarkerAttrs.getAttribute("markerAttrs"), ma, "GraphDataStyleDefault");
		StatGraph.parseMarkerAttrs(graph, defaultMarkerAttrs, ma);
		return ma.getShape();

	}

	public String getDefaultMarkerSymbolSource() {
		return RB.getStringResource("automatic.txt");
	}

	/**
	 * 
	 * Gets the default size. If <code>SGDraw</code> is not attached to a marker anno, <code>-1</code> is returned.
	 * 
	 * @return default size
	 */
	public int getDefaultMarkerSize() {
		if (type != 6) {
			return -1;
		}
			
		if(defaultMarkerAttrs == null){
			createDefaultAttrs();
		}
		
		MarkerAttrs ma = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, defaultMarkerAttrs.getAttribute("markerAttrs"), ma, "GraphDataStyleDefault");
		StatGraph.parseMarkerAttrs(graph, defaultMarkerAttrs, ma);
		return ma.getSize();
	}

	public String getDefaultMarkerSizeSource() {
		return RB.getStringResource("automatic.txt");
	}

	/**
	 * 
	 * Gets the default color. If <code>SGDraw</code> is not attached to a marker anno, <code>null</code> is returned.
	 * 
	 * @return default color
	 */
	public Color getDefaultMarkerColor() {
		if (type != 6) {
			return null;
		}

		if(defaultMarkerAttrs == null){
			createDefaultAttrs();
		}
		
		MarkerAttrs ma = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, defaultMarkerAttrs.getAttribute("markerAttrs"), ma, "GraphDataStyleDefault");
		StatGraph.parseMarkerAttrs(graph, defaultMarkerAttrs, ma);
		return ma.getColor();

	}

	public String getDefaultMarkerColorSource() {
		return RB.getStringResource("automatic.txt");
	}

	/**
	 * 
	 * Gets the default weight. If <code>SGDraw</code> is not attached to a marker anno, <code>-1</code> is returned.
	 * 
	 * @return default weight
	 */
	public int getDefaultMarkerWeight() {
		if (type != 6) {
			return -1;
		}
		
		if(defaultMarkerAttrs == null){
			createDefaultAttrs();
		}
		
		MarkerAttrs ma = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, defaultMarkerAttrs.getAttribute("markerAttrs"), ma, "GraphDataStyleDefault");
		StatGraph.parseMarkerAttrs(graph, defaultMarkerAttrs, ma);
		return ma.getWeight();
	}

	public String getDefaultMarkerWeightSource() {
		return RB.getStringResource("automatic.txt");
	}

	/**
	 * 
	 * Returns <code>true</code> if attached to marker anno.
	 * 
	 * @return <code>true</code> for a marker
	 */
	public boolean isDefaultMarkerOn() {
		return type == 6;
	}

	@Override
	public Color getMarkerColor() {
		// A value equal to the default is reported as null, or -1 in the size, symbol and weight
		// getters. _setMarkerSize and _setMarkerSymbol treat -1 as "use the default".
		if (markerAttrs == null)
			return null;
		Color c = markerAttrs.getColor();
		if (c.getRGB() != getDefaultMarkerColor().getRGB()) {
			return c;
		} else {
			return null;
		}
	}

	@Override
	public int getMarkerSize() {
		if (type == 6) {
			// The height is truncated to an int; for example, 7.9 compares as 7.
			int size = (int) ((MarkerAnno) anno).getHeight();
			if (size != getDefaultMarkerSize()) {
				return size;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	@Override
	public int getMarkerSymbol() {
		if (markerAttrs == null)
			return -1;
		int shape = markerAttrs.getShape();
		if (shape != getDefaultMarkerSymbol()) {
			return shape;
		} else {
			return -1;
		}
	}

	public int getMarkerWeight() {
		if (markerAttrs == null)
			return -1;
		int weight = markerAttrs.getWeight();
		if (weight != getDefaultMarkerWeight()) {
			return weight;
		} else {
			return -1;
		}
	}

	public void setMarkerColor(Color c) {
		if (type != 6)
			return;
		if (markerAttrsElement == null) {
			markerAttrsElement = (Element) elem.getOwnerDocument()
					.createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		// A deep clone, so child nodes of the marker element also go into the event.
		Element e = (Element) markerAttrsElement.cloneNode(true);
		Element main = dc.document.createElement("MarkerAttrs");
		main.setAttribute("property", "markerAttrs");
		e.setAttribute("item", this.name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setMarkerColor(c);
		dc.markerAttrs.setAttribute("color", markerAttrsElement
				.getAttribute("color"));
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this,
					"repaint_marker", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setMarkerColor(Color c) {
		if (type != 6)
			return;
		if (markerAttrsElement == null) {
			markerAttrsElement = (Element) elem.getOwnerDocument()
					.createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		if (c == null) {
			c = getDefaultMarkerColor();
			markerAttrs.setColor(c);
			if (defaultMarkerAttrs.hasAttribute("color")) {
				markerAttrsElement.setAttribute("color", defaultMarkerAttrs
						.getAttribute("color"));
			} else if (markerAttrsElement != null
					&& markerAttrsElement.hasAttribute("color")) {
				markerAttrsElement.removeAttribute("color");
			}
		} else {
			markerAttrsElement
					.setAttribute("color", Integer.toString(c.getRGB()));
		}
		markerAttrs.setColor(c);
		for (int i = 0; i < annoList.size(); i++) {
			((MarkerAnno) annoList.get(i)).setColor(c);
		}
		dc.markerAttrs.setAttribute("color", markerAttrsElement
				.getAttribute("color"));

	}

	public void setMarkerSize(int size) {
		if (type != 6)
			return;
		Element main = dc.document.createElement("Size");
		main.setAttribute("property", "size");
		// The suffix 0 indexes the single item. The old height is recorded before _setMarkerSize
		// changes it.
		main.setAttribute("item".concat(Integer.toString(0)), this.name);
		main.setAttribute("size".concat(Integer.toString(0)), Double
				.toString(((MarkerAnno) anno).getHeight()));
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setMarkerSize(size);
		// Mirrors the new size into the shared marker attributes held by dc.
		dc.markerAttrs.setAttribute("size", elem.getAttribute("size"));
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint",
					null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setMarkerSize(int size) {
		if (type != 6)
			return;
		if (size == -1) {
			size = getDefaultMarkerSize();
		}
		elem.setAttribute("size", Integer.toString(size));
		for (int i = 0; i < annoList.size(); i++) {
			((MarkerAnno) annoList.get(i)).setSize(size);
		}
		// Drops the cached handle shapes, which were built for the old size.
		handles = null;
	}

	public void setMarkerSymbol(int symbol) {
		if (type != 6)
			return;
		if (markerAttrsElement == null) {
			markerAttrsElement = (Element) elem.getOwnerDocument()
					.createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		Element e = (Element) markerAttrsElement.cloneNode(true);
		Element main = dc.document.createElement("MarkerAttrs");
		main.setAttribute("property", "markerAttrs");
		e.setAttribute("item", this.name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setMarkerSymbol(symbol);
		dc.markerAttrs.setAttribute("symbol",
				markerAttrsElement.getAttribute("symbol"));
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this,
					"repaint_marker", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setMarkerSymbol(int symbol) {
		if (type != 6)
			return;
		if (markerAttrsElement == null) {
			markerAttrsElement = (Element) elem.getOwnerDocument()
					.createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		if (symbol == -1) {
			symbol = getDefaultMarkerSymbol();
			if (defaultMarkerAttrs.hasAttribute("symbol")) {
				markerAttrsElement.setAttribute("symbol", defaultMarkerAttrs
						.getAttribute("symbol"));
			} else if (markerAttrsElement != null
					&& markerAttrsElement.hasAttribute("symbol")) {
				markerAttrsElement.removeAttribute("symbol");
			}
		} else {
			// symbol must be a valid index into Util.GLMarkerNames; the name is stored, not the
			// number.
			markerAttrsElement.setAttribute("symbol",
					Util.GLMarkerNames[symbol]);
		}
		markerAttrs.setShape(symbol);
		for (int i = 0; i < annoList.size(); i++) {
			((MarkerAnno) annoList.get(i)).setSymbol(symbol);
		}

	}

	public void setMarkerWeight(int weight) {
	}

	public static boolean[] parseDisplayString(String str) {
		// Index 0 is outline/border and index 1 is fill/background. Matching ignores case, and
		// null or any unknown string gives outline only.
		boolean[] values = { false, false };
		if ("all".equalsIgnoreCase(str)) {
			values[1] = true;
			values[0] = true;
		} else if ("outline".equalsIgnoreCase(str)) {
			values[0] = true;
		} else if ("fill".equalsIgnoreCase(str)) {
			values[1] = true;
		} else if ("none".equalsIgnoreCase(str)) {
			// both are false
		} else {
			values[0] = true; // line on by default
		}
		return values;
	}

	public void setDisplay(String display) {
		if (!hasDisplay || type == 6)
			return;
		Element e = dc.document.createElement("Display");
		e.setAttribute("property", "display");
		e.setAttribute("item".concat(Integer.toString(0)), this.name);
		// Unlike the other setters, this records the new display string, not the old one.
		e.setAttribute("display".concat(Integer.toString(0)), display);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, e));
		_setDisplay(display);
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint",
					null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setDisplay(String display) {
		boolean[] values = parseDisplayString(display);
		for (int i = 0; i < annoList.size(); i++) {
			((DisplayAnno) annoList.get(i)).setBorder(values[0]);
			((DisplayAnno) annoList.get(i)).setBackground(values[1]);
		}
		if (imageOrText) {
			if (fillAttrsElement == null) {
				fillAttrsElement = (Element) elem.getOwnerDocument()
						.createElement(defaultFillAttrs.getTagName());
				elem.appendChild(fillAttrsElement);
			}
			fillAttrsElement.setAttribute("border", values[0] ? "true"
					: "false");
			// With fill off, transparency is stored as 0.0; with fill on, the current transparency
			// is stored.
			if (values[1])
				fillAttrsElement.setAttribute("transparency", Double
						.toString(fillAttrs.getTransparency()));
			else
				fillAttrsElement
						.setAttribute("transparency", Double.toString(0.));
		} else {
			elem.setAttribute("display", display);
		}
		// The border color and stroke are rebuilt from lineAttrs each time the outline is on.
		if (values[0]) {
			BasicStroke stroke = StatGraph.getStroke(
					lineAttrs.getLinePattern(), lineAttrs.getWidth());
			Iterator it = annoList.iterator();
			while (it.hasNext()) {
				AbstractAnno aa = (AbstractAnno) it.next();
				((DisplayAnno) aa).setBorderColor(lineAttrs.getColor());
				((DisplayAnno) aa).setBorderStroke(stroke);
			}
		}
		if (values[1]) {
			double t = fillAttrs.getTransparency();
			Color c1 = fillAttrs.getColor();
			Color c = t <= 0.0 ? c1 : new Color(c1.getRed(), c1.getGreen(), c1
					.getBlue(), (int) (255. * (1. - t)));
			Iterator it = annoList.iterator();
			while (it.hasNext()) {
				AbstractAnno aa = (AbstractAnno) it.next();
				((DisplayAnno) aa).setBackgroundColor(c);
			}
		}
	}

	public void setTextAnchor(String display) {
		int newValue = -1;
		// DOM getAttribute returns an empty string when the attribute is absent; in that case the
		// current anchor is used for the comparison.
		String oldValue = elem.getAttribute("labelPosition");
		// get default value
		if (oldValue == null || oldValue.length() == 0) {
			oldValue = getTextAnchor();
		}
		// No event is sent when the anchor does not change.
		if (oldValue.equalsIgnoreCase(display))
			return;
		for (int i = 0; i < Constants.ALIGNMENT.length; i++) {
			if (Constants.ALIGNMENT[i].equalsIgnoreCase(display)) {
				newValue = i;
				break;
			}
		}
		// Names not found in Constants.ALIGNMENT are ignored.
		if (newValue == -1)
			return;
		Element e = dc.document.createElement("TextAnchor");
		e.setAttribute("property", "textAnchor");
		e.setAttribute("item".concat(Integer.toString(0)), this.name);
		e.setAttribute("textAnchor".concat(Integer.toString(0)), oldValue);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, e));
		_setTextAnchor(display);
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint",
					null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setTextAnchor(String display) {
		int newValue = -1;
		for (int i = 0; i < Constants.ALIGNMENT.length; i++) {
			if (Constants.ALIGNMENT[i].equalsIgnoreCase(display)) {
				newValue = i;
				break;
			}
		}
		if (newValue == -1)
			return;
		this.anno.setTextAnchor(newValue);
		for (int i = 0; i < annoList.size(); i++) {
			annoList.get(i).setTextAnchor(newValue);
		}
		elem.setAttribute("labelPosition", display);
		handles = null;
		// Wrapping is on only at anchor index 0.
		if (this.anno instanceof AbstractAnno) {
			// wrapping applies only for the first anchor position
			this.textWrapping = this.anno.getTextAnchor() == 0;
		}
	}

	void setJustify(String display) {
		int newValue = -1;
		for (int i = 0; i < Constants.JUSTIFY.length; i++) {
			if (Constants.JUSTIFY[i].equalsIgnoreCase(display)) {
				newValue = i;
				break;
			}
		}
		if (newValue == -1)
			return;
		Element e = dc.document.createElement("Justify");
		e.setAttribute("property", "justify");
		e.setAttribute("item".concat(Integer.toString(0)), this.name);
		// count is 1 for the single item. The justify value recorded is the one before the change.
		e.setAttribute("count", Integer.toString(1));
		e.setAttribute("justify".concat(Integer.toString(0)), elem
				.getAttribute("justify"));
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, e));
		_setJustify(display);
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint",
					null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setJustify(String display) {
		// Unlike setJustify, an unknown name falls back to index 1 here.
		int newValue = 1;
		for (int i = 0; i < Constants.JUSTIFY.length; i++) {
			if (Constants.JUSTIFY[i].equalsIgnoreCase(display)) {
				newValue = i;
				break;
			}
		}
		// Only the primary anno is compared. If it already matches, the entries in annoList are
		// not touched.
		if (newValue == this.anno.getJustify())
			return;
		this.anno.setJustify(newValue);
		for (int i = 0; i < annoList.size(); i++) {
			annoList.get(i).setJustify(newValue);
		}
		elem.setAttribute("justify", Constants.JUSTIFY[newValue]);
		handles = null;
	}

	public String getLabel() {
		return elem.getAttribute("label");
	}

}
