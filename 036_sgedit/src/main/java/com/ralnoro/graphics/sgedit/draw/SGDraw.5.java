package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AbstractLineAnno;
import com.ralnoro.graphics.anno.DisplayAnno;
import com.ralnoro.graphics.anno.ImageAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.OvalAnno;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.anno.RectangleAnno;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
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
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.AttributedString;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Drawing-editor wrapper around one annotation element and the annotations drawn from it. The type
 * code chooses which attribute groups apply: 0 for text, 6 for marker.
 */
public class SGDraw implements DrawInterface, CopyDefaultInterface,
	TextPropertyListener, 
	DefaultAreaInterface, DefaultTextInterface, DefaultMarkerInterface,
	FocusListener, KeyListener,
	AlignInterface, CompositeTextInterface {
	
	public ArrayList<AbstractAnno> annoList;
	public AbstractAnno anno;
	
	protected Element elem;
	
	protected boolean hasDisplay = false;
	protected boolean hasArea = false;
	protected boolean imageOrText = false;
	
	protected String name;
	protected int type;
	Element defaultTextAttrs;
	Element defaultFillAttrs;
 	Element defaultLineAttrs;
 	Element defaultMarkerAttrs;
	  
	Element fillAttrsElement;
	Element lineAttrsElement;
	Element textAttrsElement;
	Element markerAttrsElement;
	
	FillAttrs fillAttrs;
	LineAttrs lineAttrs;
	TextStyle textAttrs;
	MarkerAttrs markerAttrs;
	
	DrawContext dc;
	StatGraphContext graph;
	
	protected double aspect = 1.0;

    private RichTextInterface[] textList = null;
	
	private SGActionListener listener;
	
 	protected PropertyChangeListener pcl = null;
		
    private Component c;
    
	/**
	 * Exchanges text color, size, style, weight and family between savedElem and this element's
	 * TextAttrs child. Calling it twice with the same savedElem restores the original values.
	 */
	public void swapTextAttrs(Element savedElem) {

		if (textAttrsElement == null) {
			textAttrsElement = elem.getOwnerDocument().createElement("TextAttrs");
			elem.appendChild(textAttrsElement);
		}
		if (defaultTextAttrs == null) createDefaultAttrs();
		
		String oldValue = textAttrsElement.getAttribute("color");
		String newValue = savedElem.getAttribute("color");
		savedElem.setAttribute("color", oldValue);
		textAttrsElement.setAttribute("color", newValue);
		oldValue = textAttrsElement.getAttribute("size");
		newValue = savedElem.getAttribute("size");
		savedElem.setAttribute("size", oldValue);
		textAttrsElement.setAttribute("size", newValue);
		
		oldValue = textAttrsElement.getAttribute("style");
		newValue = savedElem.getAttribute("style");
		savedElem.setAttribute("style", oldValue);
		textAttrsElement.setAttribute("style", newValue);
		
		oldValue = textAttrsElement.getAttribute("weight");
		newValue = savedElem.getAttribute("weight");
		savedElem.setAttribute("weight", oldValue);
		textAttrsElement.setAttribute("weight", newValue);
		
		oldValue = textAttrsElement.getAttribute("family");
		newValue = savedElem.getAttribute("family");
		savedElem.setAttribute("family", oldValue);
		textAttrsElement.setAttribute("family", newValue);
		
		// Rebuilds the style from scratch: style defaults first, then this element's own values on
		// top. Without the fresh TextStyle, values from before the swap would remain.
		textAttrs = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, defaultTextAttrs.getAttribute("textAttrs"),
			textAttrs, "AnnoText");
		StatGraph.parseTextAttrs(graph, textAttrsElement, textAttrs);

		for (AbstractAnno aa : annoList) {
			aa.setTextColor(textAttrs.getColor());
			aa.setFont(textAttrs.getFont());

		}
		// For text annotations the styled string is parsed again from the element, so the new font
		// and color reach the rendered text.
		if (type == 0) {
			AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
			for (AbstractAnno aa : annoList) {
				((TextAnno)aa).setText(at);
			}
		}
	}
	
    /**
     * Exchanges fill color and transparency with savedElem. This is skipped for markers and for
     * annotations without a display. As with the other swaps, doing it twice undoes it.
     */
    public void swapFillAttrs(Element savedElem) {

    	if (!hasDisplay || type == 6) return;
		if (defaultFillAttrs == null) createDefaultAttrs();
    	if (fillAttrsElement == null) {
			fillAttrsElement = elem.getOwnerDocument().createElement(defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		
		String oldValue = fillAttrsElement.getAttribute("color");
		String newValue = savedElem.getAttribute("color");
		savedElem.setAttribute("color", oldValue);
		fillAttrsElement.setAttribute("color", newValue);
		
		oldValue = fillAttrsElement.getAttribute("transparency");
		newValue = savedElem.getAttribute("transparency");
		savedElem.setAttribute("transparency", oldValue);
		fillAttrsElement.setAttribute("transparency", newValue);
		
		fillAttrs = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, defaultFillAttrs.getAttribute("fillAttrs"),
			fillAttrs, "GraphDataStyleDefault");
		StatGraph.parseFillAttrs(graph, fillAttrsElement, fillAttrs);
		
		// A transparency of 1.0 or more means fully transparent, so the background is switched
		// off. Only image and text annotations follow this flag.
		boolean on = fillAttrs.getTransparency() < 1.0;
		double t = fillAttrs.getTransparency();
   		Color c1 = fillAttrs.getColor();
   		// Transparency becomes alpha. For example, t = 0.25 gives (int)(255 * 0.75) = 191. When t
   		// <= 0, the parsed color is used as it is.
   		Color c = (t <= 0.0? c1 : 
			new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), (int)(255*(1.0-t))));
   	
		for (AbstractAnno aa : annoList) {
			((DisplayAnno)aa).setBackgroundColor(c);
			if (imageOrText) {		
				((DisplayAnno)aa).setBackground(on);
			}
		}
		

    }
	
    /**
     * Markers only. Exchanges color, symbol and weight, then reapplies color and shape to every
     * marker annotation.
     */
    public void swapMarkerAttrs(Element savedElem) {

    	if (type != 6) return;
    	
		if (defaultMarkerAttrs == null) createDefaultAttrs();
    	if (markerAttrsElement == null) {
			markerAttrsElement = elem.getOwnerDocument().createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		String oldValue = markerAttrsElement.getAttribute("color");
		String newValue = savedElem.getAttribute("color");
		savedElem.setAttribute("color", oldValue);
		markerAttrsElement.setAttribute("color", newValue);
		oldValue = markerAttrsElement.getAttribute("symbol");
		newValue = savedElem.getAttribute("symbol");
		savedElem.setAttribute("symbol", oldValue);
		markerAttrsElement.setAttribute("symbol", newValue);
		oldValue = markerAttrsElement.getAttribute("weight");
		newValue = savedElem.getAttribute("weight");
		savedElem.setAttribute("weight", oldValue);
		markerAttrsElement.setAttribute("weight", newValue);
		markerAttrs = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, defaultMarkerAttrs.getAttribute("markerAttrs"),
			markerAttrs, "GraphDataStyleDefault");
		StatGraph.parseMarkerAttrs(graph, markerAttrsElement, markerAttrs);
		for (AbstractAnno aa : annoList) {
			((MarkerAnno)aa).setColor(markerAttrs.getColor());
			((MarkerAnno)aa).setSymbol(markerAttrs.getShape());
		}
    }

    /**
     * Does nothing for markers. For annotations with a display the values become the border;
     * otherwise they apply only to line annotations.
     */
    public void swapLineAttrs(Element savedElem) {

    	if (type == 6) return;
		if (defaultLineAttrs == null) createDefaultAttrs();
    	if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		
		String oldValue = lineAttrsElement.getAttribute("color");
		String newValue = savedElem.getAttribute("color");
		savedElem.setAttribute("color", oldValue);
		lineAttrsElement.setAttribute("color", newValue);
		
		oldValue = lineAttrsElement.getAttribute("thickness");
		newValue = savedElem.getAttribute("thickness");
		savedElem.setAttribute("thickness", oldValue);
		lineAttrsElement.setAttribute("thickness", newValue);
		
		oldValue = lineAttrsElement.getAttribute("pattern");
		newValue = savedElem.getAttribute("pattern");
		savedElem.setAttribute("pattern", oldValue);
		lineAttrsElement.setAttribute("pattern", newValue);
		
		lineAttrs = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
			lineAttrs, "BorderLines");
		StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);

		java.awt.BasicStroke stroke = StatGraph.getStroke(lineAttrs.getLinePattern(), 
			lineAttrs.getWidth());
		// Annotations that are neither display nor line annotations keep their old line settings.
		for (AbstractAnno aa : annoList) {
			if (hasDisplay) {
				((DisplayAnno)aa).setBorderColor(lineAttrs.getColor());
				((DisplayAnno)aa).setBorderStroke(stroke);

			}
			else if (aa instanceof AbstractLineAnno) {
				((AbstractLineAnno)aa).setLineColor(lineAttrs.getColor());
				((AbstractLineAnno)aa).setLineStroke(stroke);
			}
		}
		
    }
    
    /**
     * Text annotations only. Exchanges the textAttrs style reference, the TextAttrs child element
     * and the rich text children (EntryItem, Sup, Sub) with savedElem.
     */
    public void swapText(Element savedElem) {

    	if (type != 0) return;
    	
		String oo = elem.getAttribute("textAttrs");
		String nn = savedElem.getAttribute("textAttrs");
		elem.setAttribute("textAttrs", nn);
		savedElem.setAttribute("textAttrs", oo);
		// Both TextAttrs children are looked up before either is moved, so each search sees only
		// its own element's original child.
		Element otelem = StatGraph.getOptionAttrsElement(elem, "TextAttrs"); 
		Element ntelem = StatGraph.getOptionAttrsElement(savedElem, "TextAttrs"); 
		if (otelem != null) savedElem.appendChild(otelem);
		// Reapplies style defaults from the newly swapped textAttrs reference before any overrides
		// are parsed.
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"),
			textAttrs, "AnnoText");
		if (ntelem != null) {
			elem.appendChild(ntelem);
			textAttrsElement = ntelem;
			StatGraph.parseTextAttrs(graph, textAttrsElement, textAttrs);
		}
		else textAttrsElement = null;
		// Exchange the rich text children of the two elements
		ArrayList<Node> olist = new ArrayList<Node>();
		// Nodes are first collected into lists and moved afterwards. Appending a node removes it
		// from its current parent, which would break a sibling walk in progress.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element)node).getTagName();
				if (elemTag.equals("EntryItem") ||
					elemTag.equals("Sup") ||
					elemTag.equals("Sub")) {
					olist.add(node);
				}
			} 			
		}
		ArrayList<Node> nlist = new ArrayList<Node>();
		for (Node node = savedElem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element)node).getTagName();
				if (elemTag.equals("EntryItem") ||
					elemTag.equals("Sup") ||
					elemTag.equals("Sub")) {
					nlist.add(node);
				}
			} 			
		}
		for (Node node : olist) savedElem.appendChild(node);
		for (Node node : nlist) elem.appendChild(node);
		
		AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
		for (AbstractAnno aa : annoList) {
			((TextAnno)aa).setText(at);
		}
		
		// The cached rich text is refreshed because the children it was read from have just been
		// swapped.
		textList = getRichText();
	}
    
	/**
	 * Needs at least two screen points. The aspect is the slope from the first point to the
	 * second: (0,0) to (4,2) gives 0.5. Identical points give 1.0, and a vertical pair gives
	 * Double.MAX_VALUE, so nothing is ever divided by zero.
	 */
	public final void setAspect() {
    	if (!hasArea) return;
    	
    	ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
    	Point2D.Double p1 = points.get(0);
    	Point2D.Double p2 = points.get(1);
    	double dx = p2.x - p1.x;
    	double dy = p2.y - p1.y;
    	if (dx == 0 && dy == 0) aspect = 1.0;
    	else if (dx == 0) aspect = Double.MAX_VALUE;
    	else aspect = dy / dx;
    }

	/**
	 * Default fill color: style defaults overlaid with the values held on the default fill
	 * element. It is recomputed on every call.
	 */
	public Color getDefaultFillColor() {
    	
		if (defaultFillAttrs == null) createDefaultAttrs();
		FillAttrs fa = new FillAttrs();
		GraphStyle.setDefaultFillStyle(graph, defaultFillAttrs.getAttribute("fillAttrs"),
			fa, "GraphDataStyleDefault");
		StatGraph.parseFillAttrs(graph, defaultFillAttrs, fa);
	    return fa.getColor();

    }

	public String getDefaultFillColorSource() {
		
		return RB.getStringResource("automatic.txt");

    }

	/**
	 * The line default getters below each rebuild LineAttrs in the same way and return one field
	 * of it.
	 */
	public Color getDefaultLineColor() {
    	
		if (defaultLineAttrs == null) createDefaultAttrs();
		LineAttrs la = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
			la, "GraphDataStyleDefault");
		StatGraph.parseLineAttrs(graph, defaultLineAttrs, la);
	    return la.getColor();

    }

	public String getDefaultLineColorSource() {
		
		return RB.getStringResource("automatic.txt");

    }

	public int getDefaultLineWidth() {
    	
		if (defaultLineAttrs == null) createDefaultAttrs();
		LineAttrs la = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
			la, "GraphDataStyleDefault");
		StatGraph.parseLineAttrs(graph, defaultLineAttrs, la);
	    return la.getWidth();

    }

	public String getDefaultLineWidthSource() {
		
		return RB.getStringResource("automatic.txt");

    }

	public int getDefaultLinePattern() {
    	
		if (defaultLineAttrs == null) createDefaultAttrs();
		LineAttrs la = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
			la, "GraphDataStyleDefault");
		StatGraph.parseLineAttrs(graph, defaultLineAttrs, la);
	    return la.getLinePattern();

    }

	public String getDefaultLinePatternSource() {

		return RB.getStringResource("automatic.txt");
    }

	/**
     * Returns the default font.
     */
    @Override
    public Font getDefaultFont() {

		// Default attributes are created on first use. Every other default-font getter comes
		// through here.
		if (defaultTextAttrs == null) createDefaultAttrs();
		TextStyle ta = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, defaultTextAttrs.getAttribute("textAttrs"),
			ta, "AnnoText");
		StatGraph.parseTextAttrs(graph, defaultTextAttrs, ta);
	    return ta.getFont();
    }

    /**
     * Returns the default font family.
     */
    @Override
    public String getDefaultFontFamily() {
    	Font font = getDefaultFont();
    	if (font == null) return null;
    	return font.getFamily();
    }

    /**
     * Returns the default font size.
     */
    @Override
    public int getDefaultFontSize() {
    	Font font = getDefaultFont();
    	// -1 signals that no default font could be resolved.
    	if (font == null) return -1;
    	return font.getSize();
    }

    /**
     * Returns the default font style.
     */
    @Override
    public int getDefaultFontStyle() {
    	Font f = getDefaultFont();
    	// With no font, this falls back to plain so callers always get a valid style mask.
    	if (f == null) return Font.PLAIN;
    	boolean bold = f.isBold();
    	boolean italic = f.isItalic();
    	if (bold && italic) return Font.BOLD | Font.ITALIC;
    	else if (bold) return Font.BOLD;
    	else if (italic) return Font.ITALIC;
    	else return Font.PLAIN;
    }

    /**
     * Returns the default text color.
     */
    @Override
    public Color getDefaultFontColor() {

		if (defaultTextAttrs == null) createDefaultAttrs();
		TextStyle ta = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, defaultTextAttrs.getAttribute("textAttrs"),
			ta, "AnnoText");
		StatGraph.parseTextAttrs(graph, defaultTextAttrs, ta);
	    return ta.getColor();

    }

	public String getDefaultTextColorSource() {
		
		return RB.getStringResource("automatic.txt");

    }

	public Rectangle getScreenBounds() {
    	return anno.getRegion().getBounds();
    }
    
	public int getType() {
		return type;
	}
	// Maps an annotation class to its type code, or -1 if unknown
	public static int getType(AbstractAnno anno) {
		if (anno instanceof MarkerAnno) return 6;
		else if (anno instanceof TextAnno) return 0;
		else if (anno instanceof ImageAnno) return 5;
		else if (anno instanceof PolygonAnno) return 8;
		else if (anno instanceof OvalAnno) return 4;
		else if (anno instanceof RectangleAnno) return 3;
		else if (anno instanceof ImageAnno) return 5;
		else if (anno instanceof PolylineAnno) return 7;
		else if (anno instanceof LineAnno) {
			// A line with arrowheads gets its own code, 2. A plain line is 1.
			if (((LineAnno)anno).isArrowHeads()) {
				return 2;
			}
			else {
				return 1;
			}
		}
		else {
			return -1;
		}     		
    }
	
	/**
	 * @param onOrOff true to show the fill, false to hide it
	 */
	public void setFillOn(boolean onOrOff) {
    	// Markers and annotations without a display have no fill to toggle. An unchanged value
    	// returns before any event, so nothing is recorded.
    	if (!hasDisplay || type == 6) return;
    	
		DisplayAnno da = (DisplayAnno)anno;

		boolean oldValue = da.isBackground();
		boolean line = da.isBorder();
		if (onOrOff == oldValue) return;

		/*
		 * <Display property='display' item0='G1' display0='3'> 
		 * 		<Item name='G1' previous='0'/> 
		 * </Display>
		 */
		Element e = dc.document.createElement("Display");
		e.setAttribute("property", "display");
		e.setAttribute("item"+Integer.toString(0), name);
		e.setAttribute("display"+Integer.toString(0), 
			DrawContext.getDisplayString(line, oldValue));
		if (listener != null) listener.actionPerformed(
		   	new SGActionEvent(dc, e));
		_setFillOn(onOrOff);
		// Keeps the shared context in step with the display value that was just written.
		if (elem.hasAttribute("display")) dc.display = elem.getAttribute("display");
		if (pcl != null) { 
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	/**
	 * Applies fill visibility to every annotation in the list and stores it in the element,
	 * without sending an event.
	 */
	void _setFillOn(boolean onOrOff) {
    	if (!hasDisplay || type == 6) return;
    	
		DisplayAnno da = (DisplayAnno)anno;
		for (int i = 0; i < annoList.size(); i++) {
			((DisplayAnno)(annoList.get(i))).setBackground(onOrOff);
		}
		// On first switch-on with no color yet, the background is derived from fillAttrs using the
		// same transparency-to-alpha rule. fillAttrs must already have been parsed by then.
		if (onOrOff && da.getBackgroundColor() == null) {

	   		double t = fillAttrs.getTransparency();
	   		Color c1 = fillAttrs.getColor();
	   		Color c = (t <= 0.0? c1 : 
				new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), (int)(255*(1.0-t))));
			for (int i = 0; i < annoList.size(); i++) {
				((DisplayAnno)(annoList.get(i))).setBackgroundColor(c);
			}
		}
		if (imageOrText) {
		   	// Relies on defaultFillAttrs already existing, because it is not created lazily here.
		   	if (fillAttrsElement == null) {
		   		fillAttrsElement = elem.getOwnerDocument().createElement(defaultFillAttrs.getTagName());
		   		elem.appendChild(fillAttrsElement);
		   	} 					
			// Image and text annotations store fill visibility as transparency: 0 for shown, 1 for
			// hidden.
			fillAttrsElement.setAttribute("transparency", onOrOff? Double.toString(0.) :
		   		Double.toString (1.0));

		}
		else {
			// Other annotations store fill and border together in one display attribute.
			elem.setAttribute("display", DrawContext.getDisplayString(da.isBorder(), onOrOff));
		}
	}
	
	/**
	 * @param onOrOff true to show the border, false to hide it
	 */
	public void setLineOn(boolean onOrOff) {
    	// Same pattern as setFillOn, applied to the border. The event again holds the state before
    	// the change.
    	if (!hasDisplay || type == 6) return;
    	
		DisplayAnno da = (DisplayAnno)anno;
		boolean oldValue = da.isBorder();
		boolean fill = da.isBackground();
		if (onOrOff == oldValue) return;

		/*
		 * <Display property='display' item0='G1' display0='3'> 
		 * 		<Item name='G1' previous='0'/> 
		 * </Display>
		 */
		Element e = dc.document.createElement("Display");
		e.setAttribute("property", "display");
		e.setAttribute("item"+Integer.toString(0), name);
		e.setAttribute("display"+Integer.toString(0),
			DrawContext.getDisplayString(oldValue, fill));
		if (listener != null) listener.actionPerformed(
		   	new SGActionEvent(dc, e));

		_setLineOn(onOrOff);
		if (elem.hasAttribute("display")) dc.display = elem.getAttribute("display");
		// The border value is also copied into the context when the element carries one.
		if (elem.hasAttribute("border")) dc.border = elem.getAttribute("border");
		if (pcl != null) { 
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}
}
