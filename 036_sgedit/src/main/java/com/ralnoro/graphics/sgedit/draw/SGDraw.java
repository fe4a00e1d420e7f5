/*
 * Keeps one annotation element in an editable graph in step with the AbstractAnno objects that
 * draw it, one per container in annoList, with `anno` as the one currently hit or edited. The
 * constructor names and registers the draw object, then `_setAttributeElements` parses the line,
 * fill, marker and text styles that apply to its type code. Most public setters follow one order:
 * send an undo record holding the old values to the SGActionListener, call the matching underscore
 * method that writes the XML and pushes the value to every anno, copy the result onto the draw
 * context's attributes, then fire a "repaint" event. Text is edited through caret state, key and
 * focus listeners and a list of styled spans (`textList`) that is written back as EntryItem, Sup
 * and Sub children. Default styles are built lazily by `createDefaultAttrs` or taken from another
 * draw object by `copyDefaultAttrs`, and the getters report a value only when it differs from
 * those defaults.
 */
package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AreaAnno;
import com.ralnoro.graphics.anno.DisplayAnno;
import com.ralnoro.graphics.anno.TextAnno;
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
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.anno.AbstractLineAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.anno.SizeAndSpace;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.text.AttributedString;
import org.w3c.dom.NodeList;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import java.awt.Component;
import com.ralnoro.graphics.anno.ImageAnno;
import com.ralnoro.graphics.anno.OvalAnno;
import com.ralnoro.graphics.anno.RectangleAnno;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphOverlay;
import java.awt.BasicStroke;
import org.w3c.dom.Node;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.Util;
import java.util.Iterator;
import javax.swing.event.ChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sgedit.statgraph.SGTextConverter;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyEvent;
import com.ralnoro.graphics.styles.TextStyleElement;
import java.awt.geom.Rectangle2D;
import javax.swing.JTextField;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;

/**
 * Drawing state and attribute defaults for an annotation being edited.
 */
public class SGDraw implements DrawInterface, CopyDefaultInterface, TextPropertyListener, DefaultAreaInterface, DefaultTextInterface, DefaultMarkerInterface, FocusListener, KeyListener, AlignInterface, CompositeTextInterface {
	// whether the text caret is shown
	boolean caretOn = false;
	// whether the text of an area annotation wraps
	boolean textWrapping = false;
	// action listener taken from the draw context
	private SGActionListener listener;

	// hook for the context property changes listener
	protected PropertyChangeListener pcl = null;

	// whether values may be formatted
	private boolean formattingEnabled;

	// a static empty string
	private static String emptyString = new String();
	/**
	 * A single space, shown in place of an empty label or text during editing so the annotation
	 * keeps a caret target; see `mouseClicked` and `deleteChar`.
	 */
	private static String spaceString = " ";

	// handles for this object
	protected Shape[] handles;
	// annotations drawn by this object
	public ArrayList<AbstractAnno> annoList;
	// the first annotation of the list
	public AbstractAnno anno;
	// reference to the element
	protected Element elem;

	/**
	 * Read together with `anno.isInDataSpace()` in `finish` and the attach-to-data methods: only
	 * when both are true does `clip` take the data bounding box; otherwise `clip` is reset to
	 * null.
	 */
	protected boolean clipOutside = true;

	// true for display annotations and for filled shapes
	protected boolean hasDisplay = false;

	// true if the annotation is an area annotation
	protected boolean hasArea = false;

	// true for the types that use background and border attributes
	protected boolean imageOrText = false;

	// instance name
	protected String name;

	/**
	 * Local selection flag; `setSelected` also reports the change to the draw context, while
	 * `setSelectionState` only updates this field.
	 */
	boolean selected;

	/**
	 * Type code from the static `getType`: 0 text, 1 line, 2 arrow (a line with arrow heads), 3
	 * rectangle, 4 oval, 5 image, 6 marker, 7 polyline, 8 polygon, -1 for any other class. Almost
	 * every branch in this class keys on this value.
	 */
	protected int type;
	/**
	 * Detached default elements built by `createDefaultAttrs` or shared from another draw by
	 * `copyDefaultAttrs`; each holds a style name plus copied attributes. They stay null until
	 * first needed, and methods that create an option element from their tag name rely on them
	 * being set already.
	 */
	Element defaultTextAttrs;
	Element defaultFillAttrs;
	Element defaultLineAttrs;
	Element defaultMarkerAttrs;

	/**
	 * The FillAttrs or BackgroundAttrs child of `elem`, or null when the element has none; the
	 * fill setters create and append it on first use.
	 */
	Element fillAttrsElement;

	/**
	 * The LineAttrs, OutlineAttrs or BorderAttrs child of `elem`, depending on the type; null when
	 * absent until a line setter creates it.
	 */
	Element lineAttrsElement;

	/**
	 * The TextAttrs child of `elem`; null when absent until a font or color setter creates it.
	 */
	Element textAttrsElement;
	/**
	 * The MarkerAttrs child of `elem`; only read or written for markers (type 6).
	 */
	Element markerAttrsElement;

	/**
	 * Parsed style values currently in effect; the getters compare them with the parsed defaults,
	 * and `fillAttrs` or `markerAttrs` stay null for types that never build them.
	 */
	FillAttrs fillAttrs;
	LineAttrs lineAttrs;
	TextStyle textAttrs;
	MarkerAttrs markerAttrs;

	// reference to the draw context creating this object
	DrawContext dc;
	// reference to the StatGraph object being edited
	StatGraphContext graph;

	// set once the points have been brought inside the graph
	boolean isOutsideChecked = false;
	/**
	 * True until the first `contains` call, which removes annotations flagged as bad data from
	 * `annoList` and then clears this flag.
	 */
	boolean isDirty = true;

	/**
	 * Binds a list of annotations and their backing element to a new draw
	 * object, naming it and registering it with its group and the graph.
	 *
	 * @param dc the draw context for the new object
	 * @param annoList the annotations drawn by the new object
	 * @param elem the backing annotation element
	 */
	public SGDraw(DrawContext dc, 
		      ArrayList<AbstractAnno> annoList, Element elem
		      ) {
		// The list is kept by reference, not copied, so later removals in `contains` and
		// `clearAnnoList` change the caller's list too.
		this.annoList = annoList; 

		// Requires a non-empty list; `get(0)` throws on an empty one. Hit tests and
		// `setPointAttachedToData` later repoint `anno` at other members of the list.
		this.anno = annoList.get(0);

		this.elem = elem;
		this.dc = dc;
		this.graph = dc.graph;

        // determine the HAS_AREA and HAS_DISPLAY variables from instanceof AreaAnno and DisplayAnno
	    this.hasArea = (Object) anno instanceof AreaAnno;
	    this.hasDisplay = (Object) anno instanceof DisplayAnno;

        // determine the type
        this.type = getType(anno);

		// get the name - if exists, add to NameGenerator
		// but create name if necessary!
		name = elem.getAttribute("name");
		// DOM `getAttribute` returns an empty string, not null, for a missing attribute, so the
		// comparison with `emptyString` is what detects an unnamed element. An existing name is
		// registered with the name generator.
		if (name != null && !name.equals(emptyString))
			dc.nameGenerator.add(name);
		else {
			// An unnamed element gets a generated name with the "DRAW" prefix, written back to the
			// XML; every undo record built later refers to the item by this name.
			name = dc.nameGenerator.get("DRAW");
			elem.setAttribute("name", name);
		}

		// if group specified, set the group
		String group = elem.getAttribute("group");
		// Only a non-empty group attribute joins a group; the group name is set on the current
		// anno and registered with the name generator.
		if (group.length() > 0) {
			anno.setGroup(group);
			dc.nameGenerator.add(group);

			// if new group, add to the groups map
			ArrayList<SGDraw> list = dc.allGroups.get(group);
			// `allGroups` maps a group name to its draw objects; the first member of a group
			// creates the list.
			if (list == null) {
				list = new ArrayList<SGDraw>();
				dc.allGroups.put(group, list);
			}

			//the group exists now (either new or old) - add to it
			list.add(this);			
		}

		// add the new SGDraw and Element to the mapping
		graph.addSGElementElementPair(this, elem);
		graph.addElementObjectPair(elem, this);

		// hook for the PropertyChangeListener
		this.pcl = dc.pcl;

		// The listener and property-change hook are copied from the draw context at construction;
		// `addActionListener` and `addPropertyChangeListener` can replace them later.
		this.listener = dc.listener;

		// Only area annotations decide wrapping here; `_setTextAnchor` and `swapState` recompute
		// the flag when the anchor changes.
		if ((Object) anno instanceof AreaAnno) {
			// wrap the text when no text anchor is set
			textWrapping = (anno.getTextAnchor() == 0);
		}

		// textAnchor is stored as labelPosition
		if (elem.hasAttribute("textAnchor")) {
			// A legacy `textAnchor` attribute is moved to `labelPosition`, the attribute that
			// `setTextAnchor` and `_setTextAnchor` read and write.
			elem.setAttribute("labelPosition", elem.getAttribute("textAnchor"));
			elem.removeAttribute("textAnchor");
		}
		
		// formatting enabled only for type 0
		formattingEnabled = (type == 0);

		// Must run after `type` is set, since every branch of the attribute setup depends on it.
		_setAttributeElements();
	}

	/**
	 * Fills in the attribute elements and attributes used while editing,
	 * depending on the type of the annotation.
	 */
	void _setAttributeElements() {
		// Markers: defaults come from the named marker style ("AnnoShape" when none is named),
		// then a MarkerAttrs child overrides them, then a numeric `size` attribute on the element
		// wins, truncated to int, so "12.7" gives 12.
		if (type == 6) {
			markerAttrs = new MarkerAttrs();

			String style = (elem.hasAttribute("markerAttrs") ? 
				  elem.getAttribute("markerAttrs") : "AnnoShape");
			GraphStyle.setDefaultMarkerStyle(graph, 
				  style, markerAttrs, "AnnoShape");

			markerAttrsElement = StatGraph.getOptionAttrsElement(
				  elem, "MarkerAttrs");
			if (markerAttrsElement != null)
				StatGraph.parseMarkerAttrs(graph, 
					  markerAttrsElement, markerAttrs);

			if (elem.hasAttribute("size")) {
				String s = elem.getAttribute("size");
				if (StatGraph.isNumber(s)) 
					markerAttrs.setSize(
						  (int)Double.parseDouble(s));
			}
		}

		// Text (0) and image (5) take the else branch below; of the rest, rectangles, ovals and
		// polygons (3, 4, 8) get a fill plus an outline, while lines, arrows, polylines and
		// markers get one LineAttrs.
		if (type != 5 && type != 0) {
			if (type != 3 && type != 4 && type != 8) {
				// Note that markers also reach this branch, so `lineAttrs` is non-null for them
				// even though the line setters return early for type 6.
				lineAttrs = new LineAttrs();

				// The style named on the element is parsed first and the LineAttrs child, when
				// present, overrides it.
				String style = (elem.hasAttribute("lineAttrs") ? 
					  elem.getAttribute("lineAttrs") : "GraphDataStyleDefault");
				GraphStyle.setDefaultLineStyle(graph, 
					  style, lineAttrs, "AnnoLine");

				lineAttrsElement = StatGraph.getOptionAttrsElement(
					  elem, "LineAttrs");
				if (lineAttrsElement != null)
					StatGraph.parseLineAttrs(graph, 
						  lineAttrsElement, lineAttrs);	
			} else {
				// types 3, 4 and 8 are filled with an outline
				fillAttrs = new FillAttrs();

				// Fill and outline each start from their own named style with their own fallback
				// names, and are overridden by the FillAttrs and OutlineAttrs children.
				String style = (elem.hasAttribute("fillAttrs") ? 
					  elem.getAttribute("fillAttrs") : "AnnoShape");
				GraphStyle.setDefaultFillStyle(graph, 
					  style, fillAttrs, "AnnoShape");

				fillAttrsElement = StatGraph.getOptionAttrsElement(
					  elem, "FillAttrs");
				if (fillAttrsElement != null)
					StatGraph.parseFillAttrs(graph, 
						  fillAttrsElement, fillAttrs);	
				

				lineAttrs = new LineAttrs();

				style = (elem.hasAttribute("outlineAttrs") ? 
					  elem.getAttribute("outlineAttrs") : "Outlines");
				GraphStyle.setDefaultLineStyle(
				    graph, style, lineAttrs, "AnnoLine");

				lineAttrsElement = StatGraph.getOptionAttrsElement(
					  elem, "OutlineAttrs");
				if (lineAttrsElement != null)
					StatGraph.parseLineAttrs(graph, 
						  lineAttrsElement, lineAttrs);	

				// Filled shapes count as display annotations here, which opens the fill, border
				// and display setters to them.
				this.hasDisplay = true;
			}
		} else {
			// Text and image draws use a background fill and a border line instead of fill and
			// outline; `imageOrText` selects these paths in the defaults and display methods.
			imageOrText = true;

			fillAttrs = new FillAttrs();

			String style = (elem.hasAttribute("backgroundAttrs") ? 
				  elem.getAttribute("backgroundAttrs") : "Backfill");
			GraphStyle.setDefaultFillStyle(graph, 
				  elem.getAttribute("backgroundAttrs"), fillAttrs,
				  "Backfill");

			fillAttrsElement = StatGraph.getOptionAttrsElement(
				  elem, "BackgroundAttrs");
			if (fillAttrsElement != null)
				StatGraph.parseFillAttrs(graph, 
					  fillAttrsElement, fillAttrs);	

			lineAttrs = new LineAttrs();

			String lineStyle = (elem.hasAttribute("borderAttrs") ? 
				  elem.getAttribute("borderAttrs") : "BorderLines");
			GraphStyle.setDefaultLineStyle(graph, 
				  lineStyle, lineAttrs, "BorderLines");

			lineAttrsElement = StatGraph.getOptionAttrsElement(
				  elem, "BorderAttrs");
			if (lineAttrsElement != null)
				StatGraph.parseLineAttrs(graph, 
					  lineAttrsElement, lineAttrs);	
		}

		// Every type gets a text style, since non-text annotations can carry a label.
		textAttrs = new TextStyle();
		
		String selection = elem.getAttribute("textAttrs");

		GraphStyle.setDefaultTextStyle(graph, selection, textAttrs, "AnnoText");

		textAttrsElement = StatGraph.getOptionAttrsElement(
			  elem, "TextAttrs");
		if (textAttrsElement != null)
			StatGraph.parseTextAttrs(
				  graph, textAttrsElement, textAttrs);
		// Clearing `handles` makes `drawHandles` and the hit tests fetch fresh handle shapes from
		// the annotation.
		handles = null;
	}

	public Element getElement() {
		return elem;
	}

	/**
	 * Takes the default TextAttrs, LineAttrs, MarkerAttrs and FillAttrs
	 * elements from another draw object, building the ones it lacks from
	 * this object's attributes.
	 *
	 * @param d the object from which to get defaults
	 */
	@Override
	public void copyDefaultAttrs(CopyDefaultInterface d) {
		// Only another SGDraw can supply defaults. Each default that the other draw already has is
		// shared as the same Element object, not copied; any default it lacks is built from this
		// draw's own attributes.
		if (d instanceof SGDraw) {
			SGDraw oldDr = (SGDraw)d;

			if (oldDr.defaultMarkerAttrs != null)
				defaultMarkerAttrs = oldDr.defaultMarkerAttrs;
			else if (type == 6) {
				// A marker default records the style name and copies symbol and color from the
				// MarkerAttrs child; for size the element's own `size` attribute takes priority
				// over the child's.
				defaultMarkerAttrs = elem.getOwnerDocument().
					  createElement("MarkerAttrs");

				String style = (elem.hasAttribute("markerAttrs") ? 
					  elem.getAttribute("markerAttrs") : "AnnoShape");
				defaultMarkerAttrs.setAttribute("markerAttrs", style);

				if (markerAttrsElement != null) {
					if (markerAttrsElement.hasAttribute("symbol"))
						defaultMarkerAttrs.setAttribute("symbol", 
							  markerAttrsElement.getAttribute("symbol"));
					if (markerAttrsElement.hasAttribute("color"))
						defaultMarkerAttrs.setAttribute("color", 
							  markerAttrsElement.getAttribute("color"));

					if (elem.hasAttribute("size"))
						defaultMarkerAttrs.setAttribute("size", 
							  elem.getAttribute("size"));
					else if (markerAttrsElement.hasAttribute("size"))
						defaultMarkerAttrs.
							  setAttribute("size", 
								    markerAttrsElement.getAttribute("size"));
				}
			}

			if (oldDr.defaultFillAttrs != null)
				defaultFillAttrs = oldDr.defaultFillAttrs;
			else if (imageOrText) {
				// Text and image draws build a BackgroundAttrs default that records the background
				// style name and the current color, when one is set.
				defaultFillAttrs = elem.getOwnerDocument().createElement("BackgroundAttrs");

				String style = (elem.hasAttribute("backgroundAttrs") ? 
					  elem.getAttribute("backgroundAttrs") : "Backfill");
				defaultFillAttrs.setAttribute("fillAttrs", style);

				if (fillAttrsElement != null && fillAttrsElement.hasAttribute("color"))
					defaultFillAttrs.setAttribute("color", fillAttrsElement.getAttribute("color"));
			} else if (type == 3 || 
				type == 4 || 
				type == 8
				) {
				// Filled shapes build a FillAttrs default that carries the fill style name and any
				// explicit color.
				defaultFillAttrs = elem.getOwnerDocument().
					  createElement("FillAttrs");
			
				String style = (elem.hasAttribute("fillAttrs") ? 
					  elem.getAttribute("fillAttrs") : "AnnoShape");
				defaultFillAttrs.setAttribute("fillAttrs", style);

				if (fillAttrsElement != null && fillAttrsElement.hasAttribute("color"))
					defaultFillAttrs.
						  setAttribute("color", 
							  fillAttrsElement.getAttribute("color"));
			}

			if (oldDr.defaultLineAttrs != null) 
				defaultLineAttrs = oldDr.defaultLineAttrs;
			else if (imageOrText) {
				// Text and image draws build a BorderAttrs default; the border child is reparsed
				// into `lineAttrs` before pattern, thickness and color are copied into the
				// default.
				defaultLineAttrs = elem.getOwnerDocument().createElement(
					  "BorderAttrs");

				String style = (elem.hasAttribute("borderAttrs") ? 
					  elem.getAttribute("borderAttrs") : "BorderLines");
				defaultLineAttrs.setAttribute("lineAttrs", style);

				if (lineAttrsElement != null) { // border lines
					StatGraph.parseLineAttrs(graph,
						  lineAttrsElement, lineAttrs);

					if (lineAttrsElement.
						  hasAttribute("pattern")) 
						defaultLineAttrs.
							  setAttribute("pattern", 
								    lineAttrsElement.
								    getAttribute("pattern"));
					if (lineAttrsElement.
						  hasAttribute("thickness")) 
						defaultLineAttrs.
							  setAttribute("thickness", 
								    lineAttrsElement.
								    getAttribute("thickness"));
					
					if (lineAttrsElement.
						  hasAttribute("color")) 
						defaultLineAttrs.
							  setAttribute("color", 
								    lineAttrsElement.
								    getAttribute("color"));
				}
			} else if (type != 3 && 
				   type != 4 &&
				   type != 8
				)
			{
				// Line-like types build a LineAttrs default from the line style name, with
				// "AnnoLine" when the element names none.
				defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
			
				String style = (elem.hasAttribute("lineAttrs") ? 
					  elem.getAttribute("lineAttrs") : "AnnoLine");
				defaultLineAttrs.setAttribute("lineAttrs", style);

				if (lineAttrsElement != null) {
					if (lineAttrsElement.hasAttribute("pattern")) 
						defaultLineAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
					if (lineAttrsElement.hasAttribute("thickness")) 
						defaultLineAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
					
					if (lineAttrsElement.hasAttribute("color")) 
						defaultLineAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
				}
			} else {
				// Filled shapes get an OutlineAttrs default for their outline; the outline child
				// is reparsed into `lineAttrs` before its values are copied.
				defaultLineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
				
				String style = (elem.hasAttribute("outlineAttrs") ? 
					  elem.getAttribute("outlineAttrs") : "AnnoLine");
				defaultLineAttrs.setAttribute("outlineAttrs", style);

				if (lineAttrsElement != null) {
					StatGraph.parseLineAttrs(graph, 
						  lineAttrsElement, lineAttrs);

					if (lineAttrsElement.hasAttribute("pattern")) 
						defaultLineAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
					if (lineAttrsElement.hasAttribute("thickness")) 
						defaultLineAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
					
					if (lineAttrsElement.hasAttribute("color")) 
						defaultLineAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
				}
			}

			if (oldDr.defaultTextAttrs != null)
				defaultTextAttrs = oldDr.defaultTextAttrs;
			else {
				// The text default only records the style name here; unlike `createDefaultAttrs`,
				// no color or font attributes are copied into it.
				defaultTextAttrs = elem.getOwnerDocument().
					  createElement("TextAttrs");
			
				String style = (elem.hasAttribute("textAttrs") ? 
					  elem.getAttribute("textAttrs") : "AnnoText");
				defaultTextAttrs.setAttribute("textAttrs", style);
			}
		}
	}

	/**
	 * Creates the default style attribute elements of this object from its
	 * own attributes.
	 */
	protected void createDefaultAttrs() {
		// Rebuilds every default that applies to this type from the element alone, replacing any
		// shared ones; the default getters call this lazily when their element is still null.
		if (type == 6) {
			defaultMarkerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
			
			String style = (elem.hasAttribute("markerAttrs") ? 
				  elem.getAttribute("markerAttrs") : "AnnoShape");
			defaultMarkerAttrs.setAttribute("markerAttrs", style);

			if (markerAttrsElement != null) {
				if (markerAttrsElement.hasAttribute("symbol"))
					defaultMarkerAttrs.setAttribute("symbol", markerAttrsElement.getAttribute("symbol"));
				if (markerAttrsElement.hasAttribute("color"))
					defaultMarkerAttrs.setAttribute("color", markerAttrsElement.getAttribute("color"));

				if (elem.hasAttribute("size"))
					defaultMarkerAttrs.setAttribute("size", elem.getAttribute("size"));
				else if (markerAttrsElement.hasAttribute("size"))
					defaultMarkerAttrs.setAttribute("size", markerAttrsElement.getAttribute("size"));
			}
		}


		// Text and image draws: background fill default plus border line default, each copying the
		// explicit values from the matching child.
		if (imageOrText) {
			defaultFillAttrs = elem.getOwnerDocument().createElement("BackgroundAttrs");

			String style = (elem.hasAttribute("backgroundAttrs") ? 
				  elem.getAttribute("backgroundAttrs") : "Backfill");
			defaultFillAttrs.setAttribute("fillAttrs", style);

			if (fillAttrsElement != null && fillAttrsElement.hasAttribute("color"))
				defaultFillAttrs.setAttribute("color", fillAttrsElement.getAttribute("color"));

			defaultLineAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
			
			style = (elem.hasAttribute("borderAttrs") ? 
				  elem.getAttribute("borderAttrs") : "BorderLines");
			defaultLineAttrs.setAttribute("lineAttrs", style);

			if (lineAttrsElement != null) {
				StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);

				if (lineAttrsElement.hasAttribute("pattern")) 
					defaultLineAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
				if (lineAttrsElement.hasAttribute("thickness")) 
					defaultLineAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
					
				if (lineAttrsElement.hasAttribute("color")) 
					defaultLineAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
			}
		} else if (type != 3 &&
			   type != 4 &&
			   type != 8
				) {
			// Line-like types only need a line default; no fill default is built for them.
			defaultLineAttrs = elem.getOwnerDocument().createElement("LineAttrs");

			String style = (elem.hasAttribute("lineAttrs") ? 
				  elem.getAttribute("lineAttrs") : "AnnoLine");
			defaultLineAttrs.setAttribute("lineAttrs", style);

			if (lineAttrsElement != null) {
				if (lineAttrsElement.hasAttribute("pattern")) 
					defaultLineAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
				if (lineAttrsElement.hasAttribute("thickness")) 
					defaultLineAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
					
				if (lineAttrsElement.hasAttribute("color")) 
					defaultLineAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
			}
		} else {
			// Filled shapes need a fill default and an outline default.
			defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
			
			String style = (elem.hasAttribute("fillAttrs") ? 
				  elem.getAttribute("fillAttrs") : "AnnoShape");
			defaultFillAttrs.setAttribute("fillAttrs", style);

			if (fillAttrsElement != null && fillAttrsElement.hasAttribute("color"))
				defaultFillAttrs.
					  setAttribute("color", 
						  fillAttrsElement.getAttribute("color"));

			defaultLineAttrs = elem.getOwnerDocument().
				  createElement("OutlineAttrs");
			
			style = (elem.hasAttribute("outlineAttrs") ? 
				  elem.getAttribute("outlineAttrs") : "AnnoLine");
			defaultLineAttrs.setAttribute("lineAttrs", 
				  style);

			if (lineAttrsElement != null) {
				StatGraph.parseLineAttrs(graph, 
					  lineAttrsElement, lineAttrs);

				if (lineAttrsElement.hasAttribute("pattern")) 
					defaultLineAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
				if (lineAttrsElement.hasAttribute("thickness")) 
					defaultLineAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
					
				if (lineAttrsElement.hasAttribute("color")) 
					defaultLineAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
			}
		}

		// The text default copies color, family, weight, style and size from the TextAttrs child,
		// so a reset returns to the values that were there at this point.
		defaultTextAttrs = elem.getOwnerDocument().createElement("TextAttrs");
		
		String style = (elem.hasAttribute("textAttrs") ? 
			  elem.getAttribute("textAttrs") : "AnnoText");
		defaultTextAttrs.setAttribute("textAttrs", style);

		if (textAttrsElement != null) {
			if (textAttrsElement.hasAttribute("color"))
				defaultTextAttrs.setAttribute("color", textAttrsElement.getAttribute("color"));

			if (textAttrsElement.hasAttribute("family"))
				defaultTextAttrs.setAttribute("family", 
					  textAttrsElement.getAttribute("family"));
			if (textAttrsElement.hasAttribute("weight"))
				defaultTextAttrs.setAttribute("weight", 
					  textAttrsElement.getAttribute("weight"));
			if (textAttrsElement.hasAttribute("style"))
				defaultTextAttrs.setAttribute("style", 
					  textAttrsElement.getAttribute("style"));				
			if (textAttrsElement.hasAttribute("size"))
				defaultTextAttrs.setAttribute("size", 
					  textAttrsElement.getAttribute("size"));				
		}
	}

	// set when the annotations have been moved
	boolean spaceDirty = false;

	// Moves the annotations; undoes the move and returns false if a point leaves the graph bounds.
	public boolean move(int dir, int x, int y, boolean shifton
		    ) {
		// The first move brings any points lying outside the graph back in. `isOutsideChecked`
		// takes the result, so a false result makes the next move try again.
		if (!isOutsideChecked)
			isOutsideChecked = bringPointsIn();
		// move type 10 places the text caret
		if (dir == 10 && caretOn) {
		    // Direction 10 is the code `getHandleAt` returns for the text box; while editing, such
		    // a drag places the caret instead of moving the annotation.
		    setCaretPosition(x, y);
		} else if (dir >= 0) {
			boolean undo = false;
			int undoInd = 0;

			// Each annotation is moved and then checked; the loop stops at the first one with a
			// point outside its container's graph bounds.
			for (int i = 0; !undo && i < annoList.size(); i ++) {
				AbstractAnno aa = annoList.get(i);

				Rectangle r = aa.getContainer().getGraphBounds();
				// `Rectangle.contains` excludes the right and bottom edges, so the bounds are
				// widened by one to accept points lying exactly on them.
				r.width ++;
				r.height ++;

				aa.move(dir, x, y, shifton);

				ArrayList<Point2D.Double> list = null;

				// Text annotations are checked by their anchor alone, so text that overflows the
				// bounds does not block a move.
				if ((Object) aa instanceof TextAnno) {
					list = new ArrayList<Point2D.Double>();
					list.add(((TextAnno)(Object)aa).getAnchorScreen2D());
				} else {
					list = aa.getAllScreenPoint2Ds();
				}

				for (Point2D.Double p : list) {
					if (!r.contains(p)) {
						undo = true;
						undoInd = i;
						break;
					}
				}
			}

			if (undo) {
				// Only annotations up to and including the failing one have been moved, so only
				// those are undone. With three annotations and a failure on the second, indices 1
				// and 0 are undone and the third was never moved.
				for (int i = undoInd; i >= 0; i --) {
					AbstractAnno aa = annoList.get(i);

					aa.undoMove();
				}

				return false;
			} else {
				// Marks the move for `finish`, which writes positions to the XML only when this
				// flag is set.
				this.spaceDirty = true;
			}
		}

		return true;
	}

	// Undoes the last move of every annotation.
	public void undoMove() {
		// Undoes the last move of every annotation, unlike the partial undo inside `move`.
		for (int i = 0; i < annoList.size(); i ++) {
			AbstractAnno aa = annoList.get(i);

			aa.undoMove();
		}
	}

	// Resets the adjusters of every annotation.
	public void resetTemps() {
		for (AbstractAnno aa : annoList) {
			aa.resetAdjusters();
		}
	}


	private int caretPosition = -1;

	/**
	 * Runs after a drag. Without a successful move since the last call it returns at once, so a
	 * plain click does not rewrite the XML.
	 */
	public void finish() {
		if (spaceDirty == false) 
			return;
		spaceDirty = false;
		for (AbstractAnno aa : annoList) {
			aa.resetAdjusters();
		}
		// Positions are written before the clip is recomputed, so the clip reflects the final
		// location.
		updatePositionXML();
		if (anno.isInDataSpace() && clipOutside) {
			clip = anno.getDataBoundingBox();
		}
		else
			clip = null;

		if (caretOn)
			return;
		// A text annotation left without any text asks the listener to start text editing once the
		// drag ends.
		if (type == 0 && !hasText() && pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "startTextEditing", null, null);
			pcl.propertyChange(pce);
		}
		// The other annotations are reloaded from the updated element, so every container shows
		// the same position as the one that was dragged.
		if (annoList.size() > 1) { // for multiple selection - we need the list forced to be regenerated
			reloadAll();
		}
	}

	void updatePositionXML() {
		// Any discrete offset on the element is dropped, since the per-point offsets below replace
		// it.
		if (elem.hasAttribute("discreteOffset")) {
			elem.removeAttribute("discreteOffset");
		}
		// Area annotations store their anchor, size and rotation on the element itself.
		if (hasArea) {
			PointAndSpace p = ((AreaAnno)anno).getAnchorPoint();
			Object obj = p.x;
			// A coordinate is either a Number or, otherwise, a String such as a category value;
			// both become the attribute text.
			String arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x", arg);
			// Offsets are written only when non-zero and removed otherwise, so a zero offset never
			// lingers from an earlier state.
			if (p.xOffset != 0) {
				elem.setAttribute("xOffset", Double.toString(p.xOffset));
			} else
				elem.removeAttribute("xOffset");
			obj = p.y;
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y", arg);
			if (p.yOffset != 0) {
				elem.setAttribute("yOffset", Double.toString(p.yOffset));
			} else
				elem.removeAttribute("yOffset");
			if (anno instanceof MarkerAnno) {
				SizeAndSpace ss = ((AreaAnno)anno).getSize();
				// Markers have one size, the smaller side truncated: a 10.6 by 8.2 box is stored
				// as size 8.
				int sz = (int)Math.min(ss.width, ss.height);
				elem.setAttribute("size", Integer.toString(sz));
			} else {
				elem.setAttribute("width", Double.toString(((AreaAnno)anno).getSize().width));
				elem.setAttribute("height", Double.toString(((AreaAnno)anno).getSize().height));
			}
			// Rotation is held in radians and stored in degrees: an angle of π/2 is written as
			// 90.0, and zero removes the attribute.
			double angle = ((AreaAnno)anno).getRotationAngle() * 180 / Math.PI;
			if (angle != 0) {
				elem.setAttribute("rotate", Double.toString(angle));
			} else
				elem.removeAttribute("rotate");
		} else if (anno instanceof LineAnno) {
			// Lines store both end points, each with its own discrete offsets.
			LineAnno line = (LineAnno)anno;
			Object obj = line.getX1();
			String arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x1", arg);
			double offset = line.getX1DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("x1Offset", Double.toString(offset));
			else
				elem.removeAttribute("x1Offset");
			obj = line.getY1();
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y1", arg);
			offset = line.getY1DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("y1Offset", Double.toString(offset));
			else
				elem.removeAttribute("y1Offset");
			obj = line.getX2();
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x2", arg);
			offset = line.getX2DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("x2Offset", Double.toString(offset));
			else
				elem.removeAttribute("x2Offset");
			obj = line.getY2();
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y2", arg);
			offset = line.getY2DiscreteOffset();
			if (offset != 0)
				elem.setAttribute("y2Offset", Double.toString(offset));
			else
				elem.removeAttribute("y2Offset");
		} else {
			ArrayList<PointAndSpace> points = null;
			if (anno instanceof PolygonAnno) {
				points = ((PolygonAnno)anno).getAllPoints();
			} else if (anno instanceof PolylineAnno) {
				points = ((PolylineAnno)anno).getAllPoints();
			}
			// Polygons and polylines need at least two points; otherwise nothing is written at
			// all.
			if (points == null || points.size() < 2) 
				return;
			// The first vertex goes on the element itself, each later vertex on a Draw child.
			PointAndSpace p = points.get(0);
			Object obj = p.x;
			String arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("x", arg);
			if (p.xOffset != 0) {
				elem.setAttribute("xOffset", Double.toString(p.xOffset));
			} else {
				elem.removeAttribute("xOffset");
			}
			obj = p.y;
			arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
			elem.setAttribute("y", arg);
			if (p.yOffset != 0) {
				elem.setAttribute("yOffset", Double.toString(p.yOffset));
			} else {
				elem.removeAttribute("yOffset");
			}
			// `getElementsByTagName` also finds deeper descendants, and matches are in document
			// order. Vertex i (for i of 1 or more) reuses the Draw element at position i-1 and
			// appends a new one when there are more vertices than Draw elements; Draw elements
			// beyond the last vertex are left as they are.
			NodeList list = elem.getElementsByTagName("Draw");
			int len = list.getLength();
			Element e = null;
			for (int i = 1; i < points.size(); i++) {
				p = points.get(i);
				if (i <= len) {
					e = (Element)list.item(i-1);
				} else {
					e = elem.getOwnerDocument().createElement("Draw");
					elem.appendChild(e);
				}
				obj = p.x;
				arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
				e.setAttribute("x", arg);
				if (p.xOffset != 0) {
					e.setAttribute("xOffset", Double.toString(p.xOffset));
				} else {
					e.removeAttribute("xOffset");
				}
				obj = p.y;
				arg = obj instanceof Number ? ((Number)obj).toString() : (String)obj;
				e.setAttribute("y", arg);
				if (p.yOffset != 0) {
					e.setAttribute("yOffset", Double.toString(p.yOffset));
				} else {
					e.removeAttribute("yOffset");
				}
			}
		}
	}

	/**
	 * Clip rectangle for annotations placed in data space; null when no
	 * clipping applies.
	 */
	Rectangle clip = null;

	/**
	 * Height-to-width ratio of the first two screen points, set by `setAspect`; 1 by default.
	 */
	protected double aspect = 1d;

	public void setParent(AnnotationContainer container) {
		// Only the current annotation is given the new container.
		anno.setContainer(container);
	}

	/**
	 * Draw the handles for this item, plus a box around it.
	 */
	public void drawHandles(Graphics2D gc) {
		// Caches the current annotation's handles in the `handles` field, which the hit tests also
		// use.
		handles = anno.getHandles();
		gc.setColor(Color.lightGray);
		Stroke stroke = gc.getStroke();
		gc.setStroke(SGConstants.elemBorder);
		// Line annotations get no box around their region, only their handles.
		if (!(anno instanceof AbstractLineAnno)) {
			gc.draw(anno.getRegion());
		}

		// draw a white background for the inner area of the handles
		gc.setColor(Color.white);
		// Handles are filled white and then outlined in gray, in two passes, so each one shows
		// against any background.
		for (int i = 0; i < handles.length; i++) {
			gc.fill(handles[i]);
		}
		// Now draw the gray border around the handles
		gc.setColor(Color.lightGray);
		for (int i = 0; i < handles.length; i++) {
			gc.draw(handles[i]);
		}
		// draw the secondary handles
		for (AbstractAnno aa : annoList) {
			if (aa == anno || aa.isBadData())
				continue;
			Shape hh[] = aa.getHandles();
			gc.setColor(Color.lightGray);
			gc.setStroke(SGConstants.elemBorder);
			if (!(anno instanceof AbstractLineAnno)) {
				gc.draw(aa.getRegion());
			}
			gc.setColor(Color.white);
			for (int i = 0; i < hh.length; i++) {
				gc.fill(hh[i]);
			}
			// Now draw the gray border around the handles
			gc.setColor(Color.lightGray);
			for (int i = 0; i < hh.length; i++) {
				gc.draw(hh[i]);
			}
		}
		// The caller's stroke is restored before the caret is drawn, so the text border and caret
		// come out on top of the handles.
		gc.setStroke(stroke);
		if (caretOn) {
			_drawBorderAndCaret(gc);
		}
	}

	public boolean contains(int x, int y) {
		// The first call prunes bad-data annotations; walking backwards keeps the indices that are
		// still to be visited valid while removing.
		if (isDirty) {
			for (int i = annoList.size() - 1; i >= 0; i--) {
				if (annoList.get(i).isBadData())
					annoList.remove(i);
			}
			isDirty = false;
		}
		for (AbstractAnno aa : annoList) {
			if (aa.isBadData()) 
				continue;
			// check the region first
			if (aa.getRegion().contains(x, y)) {
				anno = aa;
				return true;
			} else if (type == 1) {
				Line2D line = ((LineAnno) aa).getLine();
				Rectangle r = new Rectangle(x-1, y-1, 3, 3);
				if (r.intersectsLine(line)) {
					anno = aa;
					return true;
				}
			} else if ((type == 1 || type == 7 || type == 8)) {
				// Polylines and polygons also accept a region that touches the 3 by 3 box around
				// the point.
				if (aa.getRegion().intersects(x-1, y-1, 3.0, 3.0)) {
					anno = aa;
					return true;
				}
			}
			// Handles can lie outside the region, so they are tested last; this overwrites the
			// cached `handles` with this annotation's shapes.
			handles = aa.getHandles();
			for (int i = 0; i < handles.length; i++) {
				if (handles[i].contains(x, y)) {
					anno = aa;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the index of the handle under the point, 10 for the text box, 9 for the body or
	 * line, or -1; it also makes the annotation that was hit the current one.
	 */
	public int getHandleAt(int x, int y) {
		for (AbstractAnno aa : annoList) {
			if (aa.isBadData()) 
				continue;
			handles = aa.getHandles();
			for (int i = 0; i < handles.length; i++) {
				if (handles[i].contains(x, y)) {
					anno = aa;
					return i;
				}
			}
			// The text box is tested before the region, so a click on a label is not treated as a
			// drag of the whole shape.
			Shape textBB = aa.getTextBoundingBox();
			if (textBB.contains(x, y)) {
				anno = aa;
				return 10;
			} else if (aa.getRegion().contains(x, y)) {
				anno = aa;
				return 9;
			} else if (type == 1) {
				Line2D line = ((LineAnno) aa).getLine();
				Rectangle r = new Rectangle(x-1, y-1, 3, 3);
				if (r.intersectsLine(line)) {
					anno = aa;
					return 9;
				}
			} else if ((type == 7 || type == 8)) {
				if (aa.getRegion().intersects(x-1, y-1, 3.0, 3.0)) {
					anno = aa;
					return 9;
				}
			}
		}
		return -1;
	}

	public Cursor getCursorAt(int x, int y) {
		int handle = getHandleAt(x, y);
		// Over the text box the cursor shows text entry while editing, and a move cursor
		// otherwise.
		if (handle == 10) {
			if (caretOn)
				return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
		if (handle == 9)
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		// For lines and arrows every result other than 9 and 10, including -1, shows the diagonal
		// resize cursor.
		if (type == 1 || type == 2)
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		// Handle 0 rotates, handles 1 to 4 resize one edge and 5 to 8 resize corners; any other
		// value gets the default cursor.
		switch (handle) {
		case 0:
			return SGConstants.RotateCursor;
		case 1:
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		case 2:
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case 3:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case 4:
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		case 5:
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		case 6:
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		case 7:
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		case 8:
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		case 9:
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		default:
			return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		}
	}

	/**
	 * Returns null when the fill matches the default color, so a dialog shows the automatic
	 * choice; `getRGB` includes alpha, so a change in alpha alone counts as different.
	 */
	public final Color getFillColor() {
		if (fillAttrs == null) 
			return null;
		Color c = fillAttrs.getColor();
		if (c.getRGB() != getDefaultFillColor().getRGB()) {
			return c;
		}
		return null;
	}

	@Override
	public final Color getLineColor() {
		// Line types and display types both have `lineAttrs`; null is reported when the color
		// equals the default line color.
		if (lineAttrs == null) 
			return null;
		Color c = lineAttrs.getColor();
		if (c.getRGB() != getDefaultLineColor().getRGB()) {
			return c;
		}
		return null;
	}

	@Override
	public final int getLinePattern() {
		// -1 means no explicit pattern: either there is no line or the pattern equals the default.
		if (lineAttrs == null) 
			return -1;
		int pattern = lineAttrs.getLinePattern();
		if (pattern != getDefaultLinePattern())
			return pattern;
		return -1;
	}
	
	@Override
	public final int getLineWidth() {
		// -1 means no explicit width; a width equal to the default also reports -1.
		if (lineAttrs == null) 
			return -1;
		int width = lineAttrs.getWidth();
		if (width != getDefaultLineWidth()) {
			return width;
		}
		return -1;
	}

	public final void setLineColor(Color c) {
		// Markers have no line attributes to edit.
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			// The new child takes the tag name of the default line element (LineAttrs,
			// OutlineAttrs or BorderAttrs), so `defaultLineAttrs` must already be set.
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// The undo record is a LineAttrs wrapper marked with property "lineAttrs" that holds a
		// deep clone of the current values tagged with this item's name; it is built before the
		// change, so it carries the old values.
		Element main = dc.document.createElement("LineAttrs");
		main.setAttribute("property", "lineAttrs");
		Element oldValues = (Element)lineAttrsElement.cloneNode(true);
		oldValues.setAttribute("item", name);
		main.appendChild(oldValues);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setLineColor(c);
		// The result is copied onto the draw context's line attributes, or onto its border
		// attributes for text and image draws.
		if (type != 5 && type != 0) {
			dc.lineAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
		} else {
			dc.borderAttrs.setAttribute("color", lineAttrsElement.getAttribute("color"));
		}
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setLineColor(Color c) {
		if (type == 6) 
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// Null resets to the default: the default element's color is copied over, or, when it has
		// none, the explicit color is removed so the named style applies again.
		if (c == null) {
			c = getDefaultLineColor();
			lineAttrs.setColor(c);
			if (defaultLineAttrs.hasAttribute("color")) {
				lineAttrsElement.setAttribute("color", defaultLineAttrs.getAttribute("color"));
			} else if (lineAttrsElement != null && lineAttrsElement.hasAttribute("color")) {
				lineAttrsElement.removeAttribute("color");
			}
		} else {
			// An explicit color is stored as the signed integer from `getRGB`; opaque red
			// (0xFFFF0000) is written as "-65536".
			lineAttrsElement.setAttribute("color", Integer.toString(c.getRGB()));
		}
		lineAttrs.setColor(c);
		// Display annotations take the color as their border color and line annotations as their
		// line color; every annotation in the list gets it.
		if (hasDisplay) {
			for (int i = 0; i < annoList.size(); i++) {
				((DisplayAnno) annoList.get(i)).setBorderColor(c);
			}
		} else if (anno instanceof AbstractLineAnno) {
			for (int i = 0; i < annoList.size(); i++) {
				((AbstractLineAnno) annoList.get(i)).setLineColor(c);
			}
		}
	}

	@Override
	public final void setFontColor(Color c) {
		// While a text annotation is being edited with a caret, only the caret span or the
		// selection changes; 32 is the value of FONT_COLOR.
		if (type == 0 && caretOn && caretPosition != -1) {
			setRichFont(null, c, 32);
			return;
		}
		if (textAttrsElement == null) {
			textAttrsElement = elem.getOwnerDocument().createElement(defaultTextAttrs.getTagName());
			elem.appendChild(textAttrsElement);
		}
		// Undo record with the old TextAttrs values, built before `_setFontColor` changes them.
		Element main = dc.document.createElement("TextAttrs");
		main.setAttribute("property", "textAttrs");
		Element e = (Element)textAttrsElement.cloneNode(true);
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setFontColor(c);
		// The resulting color is copied onto the draw context's text attributes.
		dc.textAttrs.setAttribute("color", textAttrsElement.getAttribute("color"));
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setFontColor(Color c) {
		if (textAttrsElement == null) {
			textAttrsElement = elem.getOwnerDocument().createElement(defaultTextAttrs.getTagName());
			elem.appendChild(textAttrsElement);
		}
		// Null resets to the default color in the same way as the line color reset above.
		if (c == null) {
			c = getDefaultFontColor();
			textAttrs.setColor(c);
			if (defaultTextAttrs.hasAttribute("color")) {
				textAttrsElement.setAttribute("color", defaultTextAttrs.getAttribute("color"));
			} else if (textAttrsElement != null && textAttrsElement.hasAttribute("color")) {
				textAttrsElement.removeAttribute("color");
			}
		} else {
			textAttrsElement.setAttribute("color", Integer.toString(c.getRGB()));
		}
		textAttrs.setColor(c);
		// Every annotation gets the text color, including non-text annotations, whose labels use
		// it.
		for (int i = 0; i < annoList.size(); i++) {
			annoList.get(i).setTextColor(c);
		}
	}

	/**
	 * Returns not the color to be used, but rather the color needed for the
	 * domain of the initial font color picker. While editing rich text with the
	 * caret placed, the color at the caret is returned.
	 * For all other cases, we get the color if any from the textAttrs object,
	 * or null when it equals the default.
	 */
	@Override
	public final Color getFontColor() {
		// While editing, the color comes from the spans at the caret or in the selection, and null
		// means the selected spans differ; 32 is FONT_COLOR.
		if (type == 0 && caretPosition != -1 && caretOn) {
			return ((Color)getRichFont(32, true));
		}
		// Outside rich editing, null means the color equals the default.
		int rgb = getDefaultFontColor().getRGB();
		Color c = textAttrs.getColor();
		if (c.getRGB() == rgb)
			c = null;
		return c;
	}

	/**
	 * We set elements in the textAttrs tree.
	 */
	void _setFont(Font newFont) {
		// The new child is always tagged TextAttrs, unlike the color setters, which take the tag
		// from the default element.
		if (textAttrsElement == null) {
			textAttrsElement = elem.getOwnerDocument().createElement("TextAttrs");
			elem.appendChild(textAttrsElement);
		}
		Font appliedFont = null;
		if (newFont != null) {
			// The font applied to the annotations uses the graph-scaled size, while the XML keeps
			// the size as given: 12 is stored as "12pt".
			appliedFont = new Font(newFont.getFamily(), newFont.getStyle(), dc.graph.scaleFontSize(newFont.getSize()));
			textAttrsElement.setAttribute("family", appliedFont.getFamily());
			textAttrsElement.setAttribute("size", Integer.toString(newFont.getSize()).concat("pt")); 

			// Style and weight are always written, as "italic" or "normal" and "bold" or "normal",
			// so a font applied here never inherits them from the named style.
			if (appliedFont.isItalic()) {
				textAttrsElement.setAttribute("style", "italic");
			}
			else {
				textAttrsElement.setAttribute("style", "normal");
			}

			if (appliedFont.isBold()) {
				textAttrsElement.setAttribute("weight", "bold");
			}
			else {
				textAttrsElement.setAttribute("weight", "normal");
			}
		} else {
			// Null resets the font: each of family, size, weight and style is copied from the
			// default element or, when the default lacks it, removed.
			appliedFont = getDefaultFont();
			if (textAttrsElement != null) {
				if (defaultTextAttrs.hasAttribute("family")) {
					textAttrsElement.setAttribute("family", defaultTextAttrs.getAttribute("family"));
				} else
					textAttrsElement.removeAttribute("family");
				if (defaultTextAttrs.hasAttribute("size")) {
					textAttrsElement.setAttribute("size", defaultTextAttrs.getAttribute("size"));
				} else
					textAttrsElement.removeAttribute("size");
				if (defaultTextAttrs.hasAttribute("weight")) {
					textAttrsElement.setAttribute("weight", defaultTextAttrs.getAttribute("weight"));
				} else
					textAttrsElement.removeAttribute("weight");
				if (defaultTextAttrs.hasAttribute("style")) {
					textAttrsElement.setAttribute("style", defaultTextAttrs.getAttribute("style"));
				} else
					textAttrsElement.removeAttribute("style");
			}
		}
		textAttrs.setFont(appliedFont);
		for (int i = 0; i < annoList.size(); i++)
			annoList.get(i).setFont(appliedFont);
		// Text annotations carry fonts inside their AttributedString, so the whole text is
		// reparsed from the element after a font change.
		if (type == 0) {
			AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
			for (AbstractAnno aa : annoList) {
				((TextAnno)aa).setText(at);
			}
		}
		// The text box changes size with the font, so the cached handles are dropped.
		handles = null;
	}


    /**
     * The other end of a text selection, with `caretPosition` at the first end; -1 means no
     * selection.
     */
    private int selectAnchor = -1;

    /**
     * The component that receives keyboard input while editing; set by `setCaretOn`.
     */
    private Component c;

    @Override
    public final void setFont(Font f) {
        /* For Rich Text */

        if (type == 0 && caretOn && caretPosition != -1) {
            // Rich editing changes the whole font of the caret span or the selection, using
            // FONT_ALL.
            setRichFont(f, null, FONT_ALL);
            return;
        }
        if (textAttrsElement == null) {
            textAttrsElement = elem.getOwnerDocument().createElement("TextAttrs");
            elem.appendChild(textAttrsElement);
        }
		// Undo record holding a deep clone of the old TextAttrs values.
		Element main = dc.document.createElement("TextAttrs");
		main.setAttribute("property", "textAttrs");

        Element e = (Element)textAttrsElement.cloneNode(true);
		e.setAttribute("item", name);
        main.appendChild(e);
		if (listener != null) {
			listener.actionPerformed(new SGActionEvent(dc, main));
        }

        this._setFont(f);

        // All four font attributes are copied onto the draw context once `_setFont` has written
        // them.
        dc.textAttrs.setAttribute("family", textAttrsElement.getAttribute("family"));
        dc.textAttrs.setAttribute("size", textAttrsElement.getAttribute("size"));
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));

        if (pcl!=null){
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    /**
     * Restyles part of a text annotation: the selected range when there is a selection, otherwise
     * an empty span placed at the caret. `attr` names the one aspect taken from `ff` or `cc`;
     * other aspects keep each span's own value.
     */
    void setRichFont(Font ff, Color cc, int attr) {
        if (!caretOn || type != 0 || caretPosition == -1) {
            if (attr == FONT_COLOR) {
                setFontColor(cc);
            }
            else {
                setFont(ff);
            }
        }
        // Spans are loaded from the element on first use and kept in `textList` while editing
        // continues.
        if (textList == null) {
            textList = getRichText();
        }
        int size = textList.length - 1;
        ArrayList<RichTextInterface> list = new ArrayList<RichTextInterface>();
        // `indices[i]` is the end offset of span i in the whole text: spans "ab", "" and "cde"
        // give 2, 2 and 5.
        int[] indices = new int[size+1];
        String str = textList[0].getText();
        indices[0] = (str==null) ? 0 : str.length();
        for (int i=1; i<=size; i++) {
            str = textList[i].getText();
            indices[i] = indices[i-1];
            if (str!=null) {
                indices[i] += str.length();
            }
        }


        if (ff == null) {
            ff = getDefaultFont();
        }
        // Incoming fonts are point sizes; they are scaled to graph size here because span fonts
        // hold scaled sizes.
        ff = new Font(ff.getFamily(), ff.getStyle(), dc.graph.scaleFontSize(ff.getSize()));

        if (cc == null) {
            cc = this.getDefaultFontColor();
        }

        // A real selection rewrites several spans and is saved through `setRichText`; a caret
        // alone only reshapes the local span list.
        boolean reload = (selectAnchor != -1  && caretPosition != selectAnchor);
        if (reload) {
            int max = Math.max(caretPosition, selectAnchor);
            int min = Math.min(caretPosition, selectAnchor);
            int index;
            // Copy to list until min position is located.

            for (index=0; index<size && indices[index]<min; index++) {
                String tt = textList[index].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[index]);
                }
            }
            RichTextInterface rti = textList[index];
            String tt = rti.getText();
            // Empty spans at the selection start are skipped, so the split below works on text.
            while (index<size && (tt==null || tt.length()==0)) {
                index++;
                rti = textList[index];
                tt = rti.getText();
            }
            // `mid` is the offset of the selection start inside this span. A span "hello" starting
            // at offset 3 with the selection starting at 5 gives 2, so "he" keeps its style and
            // "llo" goes on.
            int mid = min - (indices[index] - tt.length());
            if (mid>0) {
                rti.setText(tt.substring(0, mid));
                list.add(rti);
                rti = new SGText(rti.getFont(), rti.getFontColor());
                rti.setText(tt.substring(mid));
                tt = rti.getText();
            }

            // When the selection ends inside this span, it splits into a restyled part of max-min
            // characters followed by the rest with the old style.
            if (tt.length() > max-min) {
                // middle
                SGText sgt = new SGText(_getMergedFont(rti, attr, ff),
                                        _getMergedColor(rti, attr, cc));
                sgt.setText(tt.substring(0, max-min));
                list.add(sgt);
                rti.setText(tt.substring(max-min));
                list.add(rti);
                index++;
            }
            else {
                // end
                rti.setFont(_getMergedFont(rti, attr, ff));
                rti.setFontColor(_getMergedColor(rti, attr, cc));
                list.add(rti);
                index++;
                for (; index<size && indices[index] < max; index++) {
                    rti = textList[index];
                    rti.setFont(_getMergedFont(rti, attr, ff));
                    rti.setFontColor(_getMergedColor(rti, attr, cc));
                    tt = rti.getText();
                    if (tt!=null && tt.length()>0) {
                        list.add(textList[index]);
                    }
                }
                // `mid` is how far the selection runs into the last span; that span is split into
                // a restyled head and an unchanged tail.
                mid = max - indices[index-1];
                if (mid > 0) {
                    rti = textList[index];
                    tt = rti.getText();
                    SGText sgt = new SGText(_getMergedFont(rti, attr, ff),
                                            _getMergedColor(rti, attr, cc));
                    sgt.setText(tt.substring(0, mid));
                    list.add(sgt);
                    if (mid < tt.length()) {
                        rti = new SGText(rti.getFont(), rti.getFontColor());
                        rti.setText(tt.substring(mid));
                        list.add(rti);
                        tt = rti.getText();
                    }
                    index++;
                }
            }
            // The remaining spans after the selection are copied unchanged.
            for (int i=index; i<=size; i++) {
                tt = textList[i].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[i]);
                }
            }
        }
        else {
            // Copy to list until caretPosition is located, and if the position is at the end of
            // one Rich Text, try to add this text before the location text into list.
            int index;
            // Spans that end before the caret are kept; when the caret sits on span boundaries,
            // the spans that end exactly there are kept as well.
            for (index=0; index<size && indices[index]<caretPosition; index++) {
                String tt = textList[index].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[index]);
                }
            }
            if (indices[index] == caretPosition && index<size) {
                for (; index<size && indices[index+1] == caretPosition; index++) {
                    String tt = textList[index].getText();
                    if (tt!=null && tt.length()>0) {
                        list.add(textList[index]);
                    }
                }
            }

            // Make caretPosition as border
            RichTextInterface rti = textList[index];
            String tt = rti.getText();
            Font f = rti.getFont();
            Color c = rti.getFontColor();
            // The style for the caret span merges one aspect from the request: bold takes the bold
            // bit (`Font.BOLD` is 1) from `ff` and keeps the italic bit (2) from the span, so a
            // bold-italic span (3) and a plain request (0) give italic only (2).
            switch (attr) {
                case FONT_SIZE:
                    f = new Font(f.getFamily(), f.getStyle(), ff.getSize());
                    break;
                case FONT_STYLE:
                    f = new Font(f.getFamily(), ff.getStyle(), f.getSize());
                    break;
                case FONT_FAMILY:
                    f = new Font(ff.getFamily(), f.getStyle(), f.getSize());
                    break;
                case FONT_BOLD:
                    f = new Font(f.getFamily(), (f.getStyle() & 2) | (ff.getStyle()&1), f.getSize());
                    break;
                case FONT_ITALIC:
                    f = new Font(f.getFamily(), (ff.getStyle()&2)|(f.getStyle()&1), f.getSize());
                    break;
                case FONT_COLOR:
                    c = cc;
                    break;
                default:
                    f = ff;

            }
            // An empty span at the caret is restyled in place.
            if (tt==null || tt.length() == 0) {
                rti.setFont(f);
                rti.setFontColor(c);
                list.add(rti);
            }
            else {
                int mid = caretPosition - (indices[index] - tt.length());
                // At the start of a span a new span with the requested style goes in front of it.
                if (mid == 0) {
                    SGText sgt = new SGText(f, c);
                    list.add(sgt);
                    list.add(rti);
                }
                else {
                    // Inside a span the text is split around an empty span with the requested
                    // style, so the caret sits between the two parts.
                    SGText sgt = new SGText(rti.getFont(), rti.getFontColor());
                    sgt.setText(tt.substring(0,mid));
                    list.add(sgt);
                    sgt = new SGText(f, c);
                    sgt.setText("");
                    list.add(sgt);
                    if (mid != tt.length()) {
                        rti.setText(tt.substring(mid));
                        list.add(rti);
                    }
                }
            }

            for (int i=index+1; i<=size; i++) {
                tt = textList[i].getText();
                if (tt!=null && tt.length()>0) {
                    list.add(textList[i]);
                }
            }
        }
        RichTextInterface []mylist = new RichTextInterface[list.size()];
        for (int i=0; i<list.size();i++) {
            mylist[i] = list.get(i);
        }
        // A selection change is written to the element with an undo record; a caret-only change
        // stays local in `textList` until text is saved.
        if (reload) {
            this.setRichText(mylist);
        }
        else {
            // Only a caret position changed: keep the spans locally without reloading.
            textList = mylist;
        }
        
    }

    /**
     * Merges the requested aspect into a span's own font: size, style, family, bold bit, italic
     * bit, or the whole font for FONT_ALL; FONT_COLOR and any other value leave the font
     * unchanged.
     */
    private Font _getMergedFont(RichTextInterface rti, int attr, Font ff) {
        Font f = rti.getFont();
        switch (attr) {
            case FONT_SIZE:
                f = new Font(f.getFamily(), f.getStyle(), ff.getSize());
                break;
            case FONT_STYLE:
                f = new Font(f.getFamily(), ff.getStyle(), f.getSize());
                break;
            case FONT_FAMILY:
                f = new Font(ff.getFamily(), f.getStyle(), f.getSize());
                break;
            case FONT_BOLD:
                f = new Font(f.getFamily(), (f.getStyle() & 2) | (ff.getStyle()&1), f.getSize());
                break;
            case FONT_ITALIC:
                f = new Font(f.getFamily(), (ff.getStyle()&2) | (f.getStyle()&1), f.getSize());
                break;
            case FONT_ALL:
                f = ff;
                break;
            default:

        }
        return f;
    }

    /**
     * Only a color request replaces the span's color.
     */
    private Color _getMergedColor(RichTextInterface rti, int attr, Color cc) {
        if (attr == FONT_COLOR) {
            return cc;
        }
        return rti.getFontColor();
    }

    @Override
    public final void setFontFamily(String f) {
        // `getFont` returns a point-size font, so the new font carries a point size, as `setFont`
        // expects.
        Font oldFont = getFont();
        Font font = new Font(f, oldFont.getStyle(), oldFont.getSize());
        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_FAMILY);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("family", textAttrsElement.getAttribute("family"));
    }

    @Override
    public final void setFontSize(int sz){
        // This reads the font from `textAttrs` directly rather than through `getFont`, and only
        // the size is replaced with `sz`.
        Font oldFont = textAttrs.getFont();
        Font font = new Font(oldFont.getFamily(), oldFont.getStyle(), sz);

        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_SIZE);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("size", textAttrsElement.getAttribute("size"));
    }

    public final void setFontStyle(int style) {
        Font oldFont = getFont();
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());

        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_STYLE);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));
    }
    
    @Override
    public final void setBold(boolean bold) {
        Font oldFont = getFont();
        // The italic bit of the current font is kept and only bold is switched.
        int style = oldFont.isItalic() ? Font.ITALIC : Font.PLAIN;
        if (bold) {
            style |= Font.BOLD;
        }
        
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());
        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_BOLD);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));
    }
    
    @Override
    public final void setItalic(boolean italic) {
        Font oldFont = getFont();
        // The bold bit of the current font is kept and only italic is switched.
        int style = oldFont.isBold() ? Font.BOLD : Font.PLAIN;
        if (italic) {
            style |= Font.ITALIC;
        }
        Font font = new Font(oldFont.getFamily(), style, oldFont.getSize());
        
        if (type == 0 && caretOn && caretPosition != -1) {
            setRichFont(font, null, FONT_ITALIC);
            return;
        }
        setFont(font);
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
    }

    void _setFontFamily(String f) {
        Font oldFont = textAttrs.getFont();
        // `textAttrs` holds a scaled font, so its size is unscaled back to points before
        // `_setFont` scales it again; without that the size would grow on every call.
        Font font = new Font(f, oldFont.getStyle(), dc.graph.unscaleFontSize(oldFont.getSize()));
        _setFont(font);
    }
    
    /**
     * Set font size based on the original font.
     * @param sz the point size, scaled to the graph before it is applied
     */
    void _setFontSize(int sz){
        Font oldFont = textAttrs.getFont();
        // The size passed in is used as a point size and scaled by `_setFont`.
        Font font = new Font(oldFont.getFamily(), oldFont.getStyle(), sz);
        _setFont(font);
    }
    
    void _setFontStyle(int style) {
        Font oldFont = textAttrs.getFont();
        Font font = new Font(oldFont.getFamily(), style, dc.graph.unscaleFontSize(oldFont.getSize()));
        _setFont(font);
    }
    
    void _setBold(boolean bold) {
        Font oldFont = textAttrs.getFont();
        int style = oldFont.isItalic() ? Font.ITALIC : Font.PLAIN;
        if (bold) {
            style |= Font.BOLD;
        }
        Font font = new Font(oldFont.getFamily(), style, dc.graph.unscaleFontSize(oldFont.getSize()));
        _setFont(font);
    }
    
    void _setItalic(boolean italic) {
        Font oldFont = textAttrs.getFont();
        int style = oldFont.isBold() ? Font.BOLD : Font.PLAIN;
        if (italic) {
            style |= Font.ITALIC;
        }
        Font font = new Font(oldFont.getFamily(), style, dc.graph.unscaleFontSize(oldFont.getSize()));
        _setFont(font);
    }

    ////////////////////////////////////////////////
    //  TextInterface support
    ////////////////////////////////////////////////

    private RichTextInterface[] textList = null;
    
    /**
     * Bit flags naming which font aspect a rich-text request changes; FONT_ALL (0x1f) is the union
     * of the first five, and FONT_COLOR is a separate bit for color.
     */
    final static int FONT_SIZE = 0x01;
    final static int FONT_STYLE = 0x02;
    final static int FONT_FAMILY  = 0x04;
    final static int FONT_BOLD =  0x08;
    final static int FONT_ITALIC = 0x10;
    final static int FONT_ALL = 0x1f;
    final static int FONT_COLOR = 0x20;

    @Override
    public final Font getFont() {
        // Rich Text
        Font f = null;
        // While editing, a null result means mixed fonts in the selection or the default font;
        // either way the default font is returned.
        if (type == 0 && caretPosition != -1 && caretOn) {
            f = (Font)getRichFont(FONT_ALL, true);
        }
        else {
            f = getFont(FONT_ALL, true);
        }

        if (f == null) {
            return getDefaultFont();
        }
        return f;
    }

    public final Font getFont(int attr) {
        // While editing, a null result means the selected spans differ in the requested aspect.
        if (type == 0 && caretPosition != -1 && caretOn) {
            return (Font) getRichFont(attr, true);
        }

        return getFont(attr, true);
    }

    private Object getRichFont(int attr, boolean point) {
        if (type == 0 && caretPosition != -1 && caretOn) {
            // Spans are reloaded from the element when none are cached or the cache is empty.
            if (textList == null || textList.length==0) {
                textList = getRichText();
            }
            Font ff = null;
            Color cc = null;
            // Find the font or color at caretPosition, or the one shared across the selection.
            int size = textList.length;

            // Same end-offset table as in `setRichFont`: `indices[i]` is where span i ends.
            int[] indices = new int[size];
            String str = textList[0].getText();
            indices[0] = (str==null) ? 0 : str.length();
            for (int i=1; i<size; i++) {
                str = textList[i].getText();
                indices[i] = indices[i-1];
                if (str!=null) {
                    indices[i] += str.length();
                }
            }
            if (selectAnchor != -1 && caretPosition != selectAnchor) {
                int max = Math.max(caretPosition, selectAnchor);
                int min = Math.min(caretPosition, selectAnchor);
                int index;
                // The empty loop finds the first span that ends at or after the selection start;
                // empty spans are then skipped.
                for (index=0; index<size && indices[index]<min; index++) {
                }
                String tt = textList[index].getText();
                while (tt==null || tt.length()==0) {
                    index ++;
                    tt = textList[index].getText();
                }
                // Compare the fonts of this index to index+1~...

                ff = textList[index].getFont();
                cc = textList[index].getFontColor();
                index ++;
                // Each later span that starts before the selection end is compared on the
                // requested aspect; any difference returns null, a mixed value.
                while (index<size && indices[index]<max) {
                    Font fi = textList[index].getFont();
                    Color ci = textList[index].getFontColor();
                    index ++;
                    switch (attr) {
                        case FONT_BOLD:
                            if (ff.isBold() != fi.isBold()) {
                                return null;
                            }
                            break;
                        case FONT_COLOR:
                            if (cc.getRGB()!=ci.getRGB()) {
                                return null;
                            }
                            break;
                        case FONT_ALL:
                            if (!ff.equals(fi)) {
                                return null;
                            }
                            break;
                        case FONT_ITALIC:
                            if (ff.isItalic() != fi.isItalic()) {
                                return null;
                            }
                            break;
                        case FONT_SIZE:
                            if ( ff.getSize() != fi.getSize()) {
                                return null;
                            }
                            break;
                        case FONT_STYLE:
                            if ( ff.getStyle() != fi.getStyle() ) {
                                return null;
                            }
                            break;
                        default:
                    }
                }
            }
            else {
                int index;
                // With a caret only, the span taken is the first whose end reaches the caret, the
                // one to its left: for spans "ab" and "cd", caret 2 picks "ab" and caret 3 picks
                // "cd".
                for (index=0; index<size && indices[index]<caretPosition; index++) {}
                ff = textList[index].getFont();
                cc = textList[index].getFontColor();
            }

            // A color is reported only when it differs from the default color; otherwise null.
            if (attr == FONT_COLOR) {
                Color c = getDefaultFontColor();
                if (cc != null && c.getRGB() !=  cc.getRGB()) {
                    return cc;
                }
                return null;

            }

            // For the whole font, a span font equal to the default reports null.
            if (attr == FONT_ALL) {
                Font f = getDefaultFont();
                if (f.equals(ff)) {
                    return null;
                }
            }

            Font rf = ff;
            // With `point`, the scaled span size is converted back to points for display.
            if (point) {
                rf = new Font(ff.getFamily(), ff.getStyle(), dc.graph.unscaleFontSize(ff.getSize()));
            }
            return rf;
        }
        else {
            if (attr == FONT_COLOR){
                return getFontColor();
            }
            return getFont(attr, point);
        }
    }

    /**
     * Returns the whole-element font whatever `attr` is; with `point` the scaled size is unscaled
     * to points.
     */
    public final Font getFont(int attr, boolean point) {

        Font ta = textAttrs.getFont();
        if (point) {
            ta = new Font(ta.getFamily(), ta.getStyle(), dc.graph.unscaleFontSize(ta.getSize()));
        }
        return ta;
    }

    @Override
    public final String getFontFamily() {
        Font f = getFont(FONT_FAMILY);
        if (f == null) {
            return "";
        }
        // Families are compared without case, and a default family is reported as "".
        if (f.getFamily().equalsIgnoreCase(getDefaultFontFamily()))
            return "";
        return f.getFamily();
    }
    
    /**
     * @return The font size, or -1 when no font is found or the size equals
     *      the scaled default font size.
     */
    @Override
    public final int getFontSize() {
        Font f = getFont(FONT_SIZE);
        if (f == null) {
            return -1;
        }
        if (f.getSize() == dc.graph.scaleFontSize(getDefaultFontSize())) {
            return -1;
        }
        return f.getSize();
    }

    
    @Override
    public final int getFontStyle() {
        Font f = getFont(FONT_STYLE);
        if (f == null) {
            return -1;
        }

        // -1 when the style equals the default font's style.
        if (f.getStyle() == getDefaultFontStyle()) {
            return -1;
        }
        return f.getStyle();
    }

    @Override
    public final boolean isBold() {
        // A mixed selection yields null and reports not bold.
        Font f = getFont(FONT_BOLD);
        if ( f == null) {
            return false;
        }
        return f.isBold();
    }
    
    @Override
    public final boolean isItalic() {
        Font f = getFont(FONT_ITALIC);
        if (f == null) {
            return false;
        }
        return f.isItalic();
    }

    ////////////////////////////////////////////////
    // annotation interface
    ////////////////////////////////////////////////

    public boolean isSelected(int x, int y) {
        Point2D p1 = new Point2D.Double(x, y);
        // Only the current annotation's region is tested.
        return anno.getRegion().contains(p1);
    }

    public final double getRotationAngle() {
        if (hasArea) {
            double rotation = ((AreaAnno)anno).getRotationAngle();
            // Stored in radians, reported in degrees; non-area types report 0.
            return rotation*180.0/Math.PI;
        }
        return 0.0;
    }

    void _setRotationAngle(double rotation) {
        if (hasArea) {
            // The XML holds degrees, the annotations radians: 45 becomes π/4 on every annotation.
            elem.setAttribute("rotate", Double.toString(rotation));
            for (int i=0; i<annoList.size(); i++) {
                ((AreaAnno)annoList.get(i)).setRotationAngle(rotation*Math.PI/180.0);
            }
            handles = null;
        }
    }

    /**
     * Casts the current annotation to AreaAnno, so it applies to area annotations only;
     * `setRotate` guards this with `hasArea`.
     */
    public final void setRotationAngle(double rotation) {
		Element e = dc.document.createElement("Rotation");
		e.setAttribute("property", "rotation");

		// The undo record keeps the previous angle in degrees under the "item0" and "rotation0"
		// keys.
		e.setAttribute("item"+Integer.toString(0), name);
		e.setAttribute("rotation"+Integer.toString(0), Double.toString(180.0
			*((AreaAnno)anno).getRotationAngle()/Math.PI));
		if (listener != null) {
			listener.actionPerformed(new SGActionEvent(dc, e));
        }

        this._setRotationAngle(rotation);

        if (pcl!=null){
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }
   
    ////////////////////////////////////////////
    // paint functions
    ////////////////////////////////////////////
    
    public void paint(Graphics2D gc) {
        // Only the current annotation is painted here.
        anno.paint(gc);
    }

    ////////////////////////////////////////////
    // helpers for dialog queries
    ////////////////////////////////////////////

    public boolean isFillOn() {
        // Fill shows only on display annotations that have their background turned on.
        if (hasDisplay) {
            return ((DisplayAnno)anno).isBackground();
        }
        return false;
    }

    public boolean isClipOutsideDataOn() {
        return anno.isClip() && anno.isInDataSpace();
    }

    public boolean isClipOutsideDataEnabled() {
        // Clipping is not offered inside a LayoutPrototype
        String tag = ((Element)elem.getParentNode()).getTagName();
        return !"LayoutPrototype".equals(tag) && anno.isInDataSpace();
    }

    public boolean isAnchorAttachedToData() {
        // For lines the anchor is the first end point; other types report whether they are in data
        // space as a whole.
        if (anno instanceof LineAnno) {
            return ((LineAnno)anno).isP1InDataSpace();
        }
        return anno.isInDataSpace();
    }

    public boolean isSecondaryAttachedToData() {
        if (anno instanceof LineAnno) {
            return ((LineAnno)anno).isP2InDataSpace();
        }
        return anno.isInDataSpace();
    }

    /**
     * Returns x and y flags for one point, true where `Constants.getSpace` maps that axis's space
     * to 2; an index past the end gives null.
     */
    public boolean[] isPointAttachedToData(int index) {
        ArrayList<PointAndSpace> list = anno.getAllPointAndSpacePoints();
        if (index >= list.size()) return null;

        PointAndSpace p = list.get(index);
        boolean[] flags = { 2 == Constants.getSpace(p.xSpace), 
                            2 == Constants.getSpace(p.ySpace) };
        return flags;
    }



	public void setPointAttachedToData(int index, boolean isDataValue) {
		// The undo record is a State element holding a deep clone of the whole element, so every
		// change below can be undone at once.
		Element main = dc.document.createElement("State");
		main.setAttribute("property", "state");
		Element e = (Element) elem.cloneNode(true);
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		
		ArrayList<PointAndSpace> list = anno.getAllPointAndSpacePoints();
		if(index >= list.size())
			return;
		// Only lines change space per point; index 0 selects x1/y1 and any other index x2/y2.
		if(!(anno instanceof LineAnno))
			return;
		String xSpace = index == 0? "x1Space": "x2Space";
		String ySpace = index == 0? "y1Space": "y2Space";
		if(isDataValue){
			elem.setAttribute(xSpace, "datavalue");
			elem.setAttribute(ySpace, "datavalue");
		}else{
			elem.setAttribute(xSpace, "graphpercent");
			elem.setAttribute(ySpace, "graphpercent");
		}
		// When clipping outside data cannot be chosen, clipping is forced on for every annotation
		// and recorded in the XML.
		if(!isClipOutsideDataEnabled() && !anno.isClip()){
			for(AbstractAnno aa: annoList){
				aa.setClip(true);
			}
			elem.setAttribute("clip", "true");
		}
		PointAndSpace p = list.get(index);
		
		// The screen position is read before the space changes; `update` then converts that same
		// screen point into the new space, so the point stays where it is on screen.
		Point2D.Double s = anno.getAllScreenPoint2Ds().get(index);
		
		// space 0x08 is the data value space, 0x01 the graph percent space
		if(isDataValue){
			boolean primaryX = true;
			boolean primaryY = true;
			// With a secondary axis the point is tied to X2 or Y2, both in the XML and on the
			// point.
			if(anno.getContainer() instanceof SGGraphOverlay){
				primaryX = ((SGGraphOverlay) anno.getContainer()).hasPrimaryXAxis();
				primaryY = ((SGGraphOverlay) anno.getContainer()).hasPrimaryYAxis();
			}
			
			
			if(!primaryX){
				elem.setAttribute("xAxis", "X2");
				p.xPrimary = false;
			}
			if(!primaryY){
				elem.setAttribute("yAxis", "Y2"); 
				p.yPrimary = false;
			}
				
			p.xSpace = 0x08;
			p.ySpace = 0x08;
		}else{
			p.xSpace = 0x01;
			p.ySpace = 0x01;
		}
		
		// The converted data value is written into `p`, which belongs to the current annotation.
		anno.getContainer().update(p, anno.getDataDPIScaleFactor(), s);
		// With several containers, the data point must land inside every container's graph bounds,
		// each widened by one as in `move`.
		if(annoList.size() > 1 && isDataValue){
			Point2D.Double ss = new Point2D.Double();
			boolean okay = true;
	    	double dpi = anno.getDataDPIScaleFactor();
	    	Rectangle r = anno.getContainer().getGraphBounds();
	    	r.width++;
	    	r.height++;
	    
	    	for (AbstractAnno aa: annoList){
				ss = aa.getContainer().getScreenPoint(p, dpi);
				
				if(!r.contains(ss)){
					okay = false;
					break;	
				 }
			}
	    	// the point falls outside some container: look for another anno whose
	    	// data point lies inside the bounds of all the others
	    	if(!okay){
	    		// Otherwise each other annotation is tried as the reference: its own point is
	    		// converted and checked against the rest, and the first one that fits becomes the
	    		// current annotation.
	    		for (AbstractAnno aa: annoList){
	    			if (aa == anno)
						continue;
	    			okay = true;
					p = aa.getAllPointAndSpacePoints().get(index);
					p.xSpace = 0x08;
					p.ySpace = 0x08;
					aa.getContainer().update( p, dpi, s);
					for (AbstractAnno ai: annoList){
		    			if (ai == aa)
							continue;
						ss = ai.getContainer().getScreenPoint(p, dpi);
						
						if(!r.contains(ss)){
							okay = false;
							break;	
						 }
					
					}
					if (okay){
						this.anno = aa;
						break;
					}
					
				}
	    	}
		}
		// The XML is updated from the current annotation and the others are reloaded from it.
		updatePositionXML();
		reloadAll();
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}
	
	public boolean isLineOn() {
		// Markers report no line; display annotations report their border flag, and line
		// annotations always have a line.
		if (type == 6)
			return false;
		else if (hasDisplay) {
			return ((DisplayAnno) anno).isBorder();
		} else if ((anno instanceof AbstractLineAnno))
			return true;
		else
			return false;
	}
	
	public void clearAnnoList() {
		// The annotations are removed from whichever graph list holds the current one, back or
		// front. Afterwards `anno` is null, so members that read it must not be called.
		ArrayList<AbstractAnno> list = graph.annotationInBackList.contains(this.anno)? 
				graph.annotationInBackList: graph.annotationInFrontList;
		for (int i = 0; i < annoList.size(); i++){
			AbstractAnno aa = annoList.get(i);
			graph.removeElementForDrawObject(aa);
			list.remove(aa);
		}
		annoList.clear();
		anno = null;
		handles = null; 
	}
	
	/**
	 * Takes a percentage from 0 to 100; only display annotations have a fill.
	 */
	public final void setFillTrans(int transparency) {
		if (!hasDisplay)
			return;
		if (this.fillAttrsElement == null) {
			fillAttrsElement = elem.getOwnerDocument().createElement(defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// A shallow clone is enough for the undo record, since fill values are attributes, not
		// children.
		Element e = (Element) fillAttrsElement.cloneNode(false);
		Element main = dc.document.createElement("FillAttrs");
		main.setAttribute("property", "fillAttrs");
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));

		this._setFillTrans(transparency);
		// Text and image draws copy the value to the context's background attributes, other types
		// to its fill attributes.
		if (type == 5 || type == 0)
			dc.backAttrs.setAttribute("transparency", fillAttrsElement.getAttribute("transparency"));
		else
			dc.fillAttrs.setAttribute("transparency", fillAttrsElement.getAttribute("transparency"));
		
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setFillTrans(int transparency) {
		if (!hasDisplay)
			return;
		if (this.fillAttrsElement == null) {
			fillAttrsElement = elem.getOwnerDocument().createElement(defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// The percentage is stored as a fraction: 40 becomes 0.4, and the background alpha becomes
		// (int)(255 * 0.6) = 153; a transparency of 0 or less keeps the color as it is.
		double trans = transparency / 100d;
		this.fillAttrs.setTransparency(trans);
		this.fillAttrsElement.setAttribute("transparency", Double.toString(trans));
		Color c1 = fillAttrs.getColor();
		Color c = (trans <= 0)? c1: new Color(c1.getRed(), c1.getGreen(), c1.getBlue(),
				(int)(255*(1-trans)));
		for (int i = 0; i < annoList.size(); i++)
			((DisplayAnno)annoList.get(i)).setBackgroundColor(c);
	}
	
	public final int getFillTrans() {
		if (!this.hasDisplay)
			return 0;
		// Converted back to a percentage with truncation: 0.29 gives 28, since 100 * 0.29 is
		// 28.999999999999996 in double arithmetic; values outside 0 to 1 report 0.
		double trans = this.fillAttrs.getTransparency();
		if (trans >= 0 && trans <= 1)
			return (int) (100 * trans);
		else
			return 0;
	}

	public final void setLinePattern(int pattern) {
		// Markers have no line pattern.
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		Element e = (Element) lineAttrsElement.cloneNode(true);
		Element main = dc.document.createElement("LineAttrs");
		main.setAttribute("property", "lineAttrs");
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));

		this._setLinePattern(pattern);
		if (type == 5 || type == 0)
			dc.borderAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
		else
			dc.lineAttrs.setAttribute("pattern", lineAttrsElement.getAttribute("pattern"));
		
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setLinePattern(int pattern) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// -1 resets to the default pattern in the same way the colors reset to theirs.
		if (pattern == -1) {
			pattern = this.getDefaultLinePattern();
			if (defaultLineAttrs.hasAttribute("pattern"))
				lineAttrsElement.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
			else
				lineAttrsElement.removeAttribute("pattern");
		}
		else
			lineAttrsElement.setAttribute("pattern", Integer.toString(pattern));
		lineAttrs.setLinePattern(pattern);
		
		// The stroke is rebuilt from both pattern and width, so changing one keeps the other.
		BasicStroke stroke = StatGraph.getStroke(lineAttrs.getLinePattern(), lineAttrs.getWidth());
		if (hasDisplay) {
			for (int i = 0; i < annoList.size(); i++)
				((DisplayAnno)annoList.get(i)).setBorderStroke(stroke);
		} else if (anno instanceof AbstractLineAnno) {
			for (int i = 0; i < annoList.size(); i++)
				((AbstractLineAnno)annoList.get(i)).setLineStroke(stroke);
		}
	}

	public void setLineWidth(int thickness) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		Element e = (Element) lineAttrsElement.cloneNode(true);
		Element main = dc.document.createElement("LineAttrs");
		main.setAttribute("property", "lineAttrs");
		e.setAttribute("item", name);
		main.appendChild(e);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));

		this._setLineWidth(thickness);
		if (type == 5 || type == 0)
			dc.borderAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
		else
			dc.lineAttrs.setAttribute("thickness", lineAttrsElement.getAttribute("thickness"));
		
		if (pcl != null) {			
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setLineWidth(int thickness) {
		if (type == 6)
			return;
		if (lineAttrsElement == null) {
			lineAttrsElement = elem.getOwnerDocument().createElement(defaultLineAttrs.getTagName());
			elem.appendChild(lineAttrsElement);
		}
		// -1 resets to the default width.
		if (thickness == -1) {
			thickness = this.getDefaultLineWidth();
			if (defaultLineAttrs.hasAttribute("thickness"))
				lineAttrsElement.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
			else
				lineAttrsElement.removeAttribute("thickness");
		}
		else
			lineAttrsElement.setAttribute("thickness", Integer.toString(thickness));
		lineAttrs.setWidth(thickness);
		
		BasicStroke stroke = StatGraph.getStroke(lineAttrs.getLinePattern(), lineAttrs.getWidth());
		if (hasDisplay) {
			for (int i = 0; i < annoList.size(); i++)
				((DisplayAnno)annoList.get(i)).setBorderStroke(stroke);
		} else if (anno instanceof AbstractLineAnno) {
			for (int i = 0; i < annoList.size(); i++)
				((AbstractLineAnno)annoList.get(i)).setLineStroke(stroke);
		}
		
		// A wider line changes the hit area, so the cached handles are dropped.
		handles = null;
	}
	
	@Override
	public Element getState() {
		// Same shape as the State undo records: a State element with property "state" wrapping a
		// deep clone of the element.
		Element curState = elem.getOwnerDocument().createElement("State");
		curState.setAttribute("property", "state");
		curState.appendChild(elem.cloneNode(true));
		return curState;
	}
	
	public void setRotate(double angle) {
		if (!hasArea)
			return;
		setRotationAngle(angle);
	}
	
	/**
	 * Exchanges the element's content with a saved state: the current state is snapshotted, the
	 * saved one is copied in, everything is reloaded, and the old content is written into
	 * `savedElem`, so calling again with the same element swaps back.
	 */
	public void swapState(Element savedElem) {
		Element oldElem = getState();
		
		// Nothing changes when the copy fails.
		if (!DrawContext.copy(savedElem, elem))
			return;
		
		double dataDPI = graph.getDPIScaleFactor();
		// The graph DPI is set to the annotation's data DPI while loading and restored at the end,
		// so loading uses the scale at which the annotation was parsed.
		graph.setDPIScaleFactor(this.anno.getDataDPIScaleFactor());
		
		// Cases fall through to share the attribute reloads; the `type ==` guards keep each loader
		// to its own type. Images fall into the text case's border and background code, and lines
		// and arrows into the polyline case's line code.
		switch(type) {
			case 5:
				AnnotateParser.loadImage(graph, elem, (ImageAnno)this.anno, this.anno.getContainer());
			case 0:
				if (type == 0)
					AnnotateParser.loadText(graph, elem, (TextAnno)this.anno, this.anno.getContainer());
				lineAttrsElement = StatGraph.getOptionAttrsElement(elem, "BorderAttrs");
				if (lineAttrsElement != null) {
					// The style name from the default element is stamped onto the found child
					// before parsing, so its missing values fall back to the right style; the
					// default elements must be set at this point.
					lineAttrsElement.setAttribute("lineAttrs", defaultLineAttrs.getAttribute("lineAttrs"));
					StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);
				} else {
					GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
							lineAttrs, "BorderLines");
				}
				fillAttrsElement = StatGraph.getOptionAttrsElement(elem, "BackgroundAttrs");
				if (fillAttrsElement != null) {
					fillAttrsElement.setAttribute("fillAttrs", defaultFillAttrs.getAttribute("fillAttrs"));
					StatGraph.parseFillAttrs(graph, fillAttrsElement, fillAttrs);
				}else{
					GraphStyle.setDefaultFillStyle(graph, defaultFillAttrs.getAttribute("fillAttrs"),
						fillAttrs, "Backfill");
				}
				
				break;
			case 1:
				AnnotateParser.loadLine(graph, elem, (LineAnno)this.anno, this.anno.getContainer());
			case 2:
				if (type == 2)
					AnnotateParser.loadArrow(graph, elem, (LineAnno)this.anno, this.anno.getContainer());
			case 7:
				if (type == 7)
					AnnotateParser.loadPolyline(graph, elem, (PolylineAnno)this.anno, this.anno.getContainer());
				lineAttrsElement = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
				if (lineAttrsElement != null) {
					lineAttrsElement.setAttribute("lineAttrs", defaultLineAttrs.getAttribute("lineAttrs"));
					StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);
				} else {
					GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
							lineAttrs, "GraphDataStyleDefault");
				}
				break;
			case 4:
				AnnotateParser.loadOval(graph, elem, (OvalAnno)this.anno, this.anno.getContainer());
			case 3:
				if (type == 3)
					AnnotateParser.loadRect(graph, elem, (RectangleAnno)this.anno, this.anno.getContainer());
			case 8:
				if (type == 8)
					AnnotateParser.loadPolygon(graph, elem, (PolygonAnno)this.anno, this.anno.getContainer());
				lineAttrsElement = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
				if (lineAttrsElement != null) {
					lineAttrsElement.setAttribute("lineAttrs", defaultLineAttrs.getAttribute("lineAttrs"));
					StatGraph.parseLineAttrs(graph, lineAttrsElement, lineAttrs);
				} else {
					GraphStyle.setDefaultLineStyle(graph, defaultLineAttrs.getAttribute("lineAttrs"),
							lineAttrs, "Outlines");
				}
				fillAttrsElement = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
				if (fillAttrsElement != null) {
					fillAttrsElement.setAttribute("fillAttrs", defaultFillAttrs.getAttribute("fillAttrs"));
					StatGraph.parseFillAttrs(graph, fillAttrsElement, fillAttrs);
				}else{
					GraphStyle.setDefaultFillStyle(graph, defaultFillAttrs.getAttribute("fillAttrs"),
							fillAttrs, "GraphDataStyleDefault");
				}
				break;
			case 6:
				AnnotateParser.loadMarker(graph, elem, (MarkerAnno)this.anno, this.anno.getContainer());
				markerAttrsElement = StatGraph.getOptionAttrsElement(elem, "MarkerAttrs");
				if (markerAttrsElement != null) {
					markerAttrsElement.setAttribute("markerAttrs", defaultMarkerAttrs.getAttribute("markerAttrs"));
					StatGraph.parseMarkerAttrs(graph, markerAttrsElement, markerAttrs);
				} else {
					GraphStyle.setDefaultMarkerStyle(graph, defaultMarkerAttrs.getAttribute("markerAttrs"),
							markerAttrs, "GraphDataStyleDefault");
				}
				// A size on the element overrides the marker style, as in `_setAttributeElements`.
				if (elem.hasAttribute("size"))
					markerAttrs.setSize((int)Double.parseDouble(elem.getAttribute("size")));
				break;
		}	
		textAttrsElement = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
		if (textAttrsElement != null) {
			textAttrsElement.setAttribute("textAttrs", defaultTextAttrs.getAttribute("textAttrs"));
			StatGraph.parseTextAttrs(graph, textAttrsElement, textAttrs);
		} else{
			GraphStyle.setDefaultTextStyle(graph, defaultTextAttrs.getAttribute("textAttrs"),
					textAttrs, "AnnoText");
		}
		
		// The snapshot taken at the start is written into `savedElem`, turning it into the undo
		// for this swap.
		NodeList list = oldElem.getElementsByTagName(elem.getTagName());
		DrawContext.copy((Element)list.item(0), savedElem);
		if (anno instanceof AbstractAnno)
			textWrapping = anno.getTextAnchor() == 0;

		graph.setDPIScaleFactor(dataDPI);
		
		reloadAll();
	}


    
	public void swapTextAttrs(Element savedElem) {

		// Exchanges color, size, style, weight and family with `savedElem`; DOM `getAttribute`
		// returns "" for a missing attribute, so a missing value on either side becomes an empty
		// attribute on the other.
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
		
		// The text style is rebuilt from the default style and then the swapped child, not from
		// the old style object.
		textAttrs = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, defaultTextAttrs.getAttribute("textAttrs"),
			textAttrs, "AnnoText");
		StatGraph.parseTextAttrs(graph, textAttrsElement, textAttrs);

		for (AbstractAnno aa : annoList) {
			aa.setTextColor(textAttrs.getColor());
			aa.setFont(textAttrs.getFont());

		}
		// Text annotations embed fonts in their text, so the text is reparsed.
		if (type == 0) {
			AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
			for (AbstractAnno aa : annoList) {
				((TextAnno)aa).setText(at);
			}
		}
	}
	
    public void swapFillAttrs(Element savedElem) {

    	// Only display types other than markers have fill values to swap.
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
		
		// After a swap, the background shows on text and image draws only while transparency is
		// below 1.
		boolean on = fillAttrs.getTransparency() < 1.0;
		double t = fillAttrs.getTransparency();
   		Color c1 = fillAttrs.getColor();
   		Color c = (t <= 0.0? c1 : 
			new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), (int)(255*(1.0-t))));
   	
		for (AbstractAnno aa : annoList) {
			((DisplayAnno)aa).setBackgroundColor(c);
			if (imageOrText) {		
				((DisplayAnno)aa).setBackground(on);
			}
		}
		

    }
	
    public void swapMarkerAttrs(Element savedElem) {

    	// Only markers swap marker values: color, symbol and weight.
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

    public void swapLineAttrs(Element savedElem) {

    	// Markers have no line values; color, thickness and pattern are exchanged for every other
    	// type.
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
		// Display annotations take the line as their border; line annotations take it as their
		// line.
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
    
    public void swapText(Element savedElem) {

    	// Only text annotations swap their content; the style name, the TextAttrs child and the
    	// text children are all exchanged.
    	if (type != 0) return;
    	
		String oo = elem.getAttribute("textAttrs");
		String nn = savedElem.getAttribute("textAttrs");
		elem.setAttribute("textAttrs", nn);
		savedElem.setAttribute("textAttrs", oo);
		Element otelem = StatGraph.getOptionAttrsElement(elem, "TextAttrs"); 
		Element ntelem = StatGraph.getOptionAttrsElement(savedElem, "TextAttrs"); 
		// `appendChild` moves a node from its old parent, so the old TextAttrs child leaves `elem`
		// and becomes a child of `savedElem`.
		if (otelem != null) savedElem.appendChild(otelem);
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
		// The text children of both elements are collected before any are moved, since moving
		// nodes during the sibling walk would break it.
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
		
		// The annotations and the span cache are rebuilt from the swapped children.
		AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
		for (AbstractAnno aa : annoList) {
			((TextAnno)aa).setText(at);
		}
		
		textList = getRichText();
	}
    
	public final void setAspect() {
    	if (!hasArea) return;
    	
    	// Uses the first two screen points: (0,0) and (20,10) give 0.5, a vertical pair gives
    	// Double.MAX_VALUE, and coinciding points give 1.
    	ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
    	Point2D.Double p1 = points.get(0);
    	Point2D.Double p2 = points.get(1);
    	double dx = p2.x - p1.x;
    	double dy = p2.y - p1.y;
    	if (dx == 0 && dy == 0) aspect = 1.0;
    	else if (dx == 0) aspect = Double.MAX_VALUE;
    	else aspect = dy / dx;
    }

	public Color getDefaultFillColor() {
    	
		// Builds the defaults on first use. Each call parses afresh: the named style first, then
		// the default element's own attributes.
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

	public Color getDefaultLineColor() {
    	
		// The default line color comes from the style name stored on the default element, with
		// "GraphDataStyleDefault" used when it names none.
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

		// The default font comes from the default text element, parsed over its named style or
		// "AnnoText".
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
    	if (font == null) return -1;
    	return font.getSize();
    }

    /**
     * Returns the default font style.
     */
    @Override
    public int getDefaultFontStyle() {
    	// Reduces the default font to one of the four AWT style combinations; no default font
    	// means plain.
    	Font f = getDefaultFont();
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
		// The first matching class wins; a line with arrow heads is an arrow (2), any other line
		// is 1, and unknown classes give -1.
		if (anno instanceof MarkerAnno) return 6;
		else if (anno instanceof TextAnno) return 0;
		else if (anno instanceof ImageAnno) return 5;
		else if (anno instanceof PolygonAnno) return 8;
		else if (anno instanceof OvalAnno) return 4;
		else if (anno instanceof RectangleAnno) return 3;
		else if (anno instanceof ImageAnno) return 5;
		else if (anno instanceof PolylineAnno) return 7;
		else if (anno instanceof LineAnno) {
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
    	// Markers have no fill even though they can be display annotations.
    	if (!hasDisplay || type == 6) return;
    	
		DisplayAnno da = (DisplayAnno)anno;

		boolean oldValue = da.isBackground();
		boolean line = da.isBorder();
		// Nothing is recorded when the state does not change, so undo gets no empty steps.
		if (onOrOff == oldValue) return;

		/*
		 * <Display property='display' item0='G1' display0='3'> 
		 * 		<Item name='G1' previous='0'/> 
		 * </Display>
		 */
		Element e = dc.document.createElement("Display");
		// The undo record keeps the old display string built from the border and fill flags, as in
		// the layout example below.
		e.setAttribute("property", "display");
		e.setAttribute("item"+Integer.toString(0), name);
		e.setAttribute("display"+Integer.toString(0), 
			DrawContext.getDisplayString(line, oldValue));
		if (listener != null) listener.actionPerformed(
		   	new SGActionEvent(dc, e));
		_setFillOn(onOrOff);
		// The draw context picks up the new display string when the element has one.
		if (elem.hasAttribute("display")) dc.display = elem.getAttribute("display");
		if (pcl != null) { 
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setFillOn(boolean onOrOff) {
    	if (!hasDisplay || type == 6) return;
    	
		DisplayAnno da = (DisplayAnno)anno;
		// The background flag is set on every annotation.
		for (int i = 0; i < annoList.size(); i++) {
			((DisplayAnno)(annoList.get(i))).setBackground(onOrOff);
		}
		// The first time the fill is turned on, the background color is derived from the fill
		// style, with alpha taken from transparency as in `_setFillTrans`.
		if (onOrOff && da.getBackgroundColor() == null) {

	   		double t = fillAttrs.getTransparency();
	   		Color c1 = fillAttrs.getColor();
	   		Color c = (t <= 0.0? c1 : 
				new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), (int)(255*(1.0-t))));
			for (int i = 0; i < annoList.size(); i++) {
				((DisplayAnno)(annoList.get(i))).setBackgroundColor(c);
			}
		}
		// Text and image draws keep fill visibility as transparency in BackgroundAttrs, 0 when
		// shown and 1 when hidden; other types keep it in the display string.
		if (imageOrText) {
		   	if (fillAttrsElement == null) {
		   		fillAttrsElement = elem.getOwnerDocument().createElement(defaultFillAttrs.getTagName());
		   		elem.appendChild(fillAttrsElement);
		   	} 					
			fillAttrsElement.setAttribute("transparency", onOrOff? Double.toString(0.) :
		   		Double.toString (1.0));

		}
		else {
			elem.setAttribute("display", DrawContext.getDisplayString(da.isBorder(), onOrOff));
		}
	}
	
	/**
	 * @param onOrOff true to show the border, false to hide it
	 */
	public void setLineOn(boolean onOrOff) {
    	// Same checks and undo record as `setFillOn`, for the border.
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
		// Text and image draws also copy their `border` attribute onto the draw context.
		if (elem.hasAttribute("border")) dc.border = elem.getAttribute("border");
		if (pcl != null) { 
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
			pcl.propertyChange(pce);
		}
	}



	/**
	 * Turn border on or off
	 */
	void _setLineOn(boolean onOrOff) {
		if (!hasDisplay || type == 6)
			return;

		DisplayAnno da = (DisplayAnno) this.anno;
		for (int i = 0; i < annoList.size(); i++) {
			((DisplayAnno) annoList.get(i)).setBorder(onOrOff);
		}
		// A border turned on for the first time takes the line color from `lineAttrs` on every
		// annotation.
		if (onOrOff) { // get line color if this is first time
			if (da.getBorderColor() == null) {
				da.setBorderColor(lineAttrs.getColor());
				// make sure all segments are getting this border color
				for (int i = 0; i < annoList.size(); i++) {
					((DisplayAnno) annoList.get(i)).setBorderColor(lineAttrs.getColor());
				}
			}
		}
		// Text and image draws keep the border as a true/false attribute; other types fold it into
		// the display string with the fill flag.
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
			fillAttrsElement = elem.getOwnerDocument().createElement(
					defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// A shallow clone of the fill attributes makes the undo record.
		Element e = (Element) fillAttrsElement.cloneNode(false);
		Element main = dc.document.createElement("FillAttrs");
		main.setAttribute("property", "fillAttrs");
		e.setAttribute("item", this.name);
		main.appendChild(e);

		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setFillColor(c);
		// The color is copied to the context's fill attributes, or to its background attributes
		// for text and image draws.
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
			fillAttrsElement = elem.getOwnerDocument().createElement(
					defaultFillAttrs.getTagName());
			elem.appendChild(fillAttrsElement);
		}
		// Null resets to the default fill color.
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
			fillAttrsElement.setAttribute("color", Integer.toString(c.getRGB()));
		}
		fillAttrs.setColor(c);
		// The stored color is opaque; the alpha used for drawing comes from transparency, as in
		// `_setFillTrans`.
		double t = fillAttrs.getTransparency();
		Color c1 = fillAttrs.getColor();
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

		// Returns the region bounds of the first usable annotation in the given container, or an
		// empty rectangle when there is none.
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
		// Always reported visible; `setVisible` has no effect.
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

		// Also reports the selection to the draw context; `setSelectionState` changes the flag
		// without reporting it.
		dc.setSelected(this, selected);
	}

	public void setSelectionState(boolean selected) {
		this.selected = selected;
	}

	@Override
	public SGOverlayContainer getContainer() {
		// Null when the current annotation's container is not an overlay container.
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
		
		if(defaultMarkerAttrs == null){
			createDefaultAttrs();
		}
		
		MarkerAttrs ma = new MarkerAttrs();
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
		// Null when there is no marker or its color equals the default marker color.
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
			// The size is read from the annotation's height, truncated to int, and -1 is reported
			// when it equals the default size.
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
		// -1 when the symbol equals the default symbol.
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
			markerAttrsElement = elem.getOwnerDocument()
					.createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		// Undo record with a deep clone of the old marker values.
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
			// Marker color and symbol changes fire "repaint_marker" rather than "repaint".
			PropertyChangeEvent pce = new PropertyChangeEvent(this,
					"repaint_marker", null, null);
			pcl.propertyChange(pce);
		}
	}

	void _setMarkerColor(Color c) {
		if (type != 6)
			return;
		if (markerAttrsElement == null) {
			markerAttrsElement = elem.getOwnerDocument()
					.createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		// Null resets to the default marker color.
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
		// The context's marker color is updated here as well as in `setMarkerColor`.
		dc.markerAttrs.setAttribute("color", markerAttrsElement
				.getAttribute("color"));

	}

	public void setMarkerSize(int size) {
		if (type != 6)
			return;
		Element main = dc.document.createElement("Size");
		main.setAttribute("property", "size");
		main.setAttribute("item".concat(Integer.toString(0)), this.name);
		// The undo record keeps the previous height as a decimal string under the "size0" key.
		main.setAttribute("size".concat(Integer.toString(0)), Double
				.toString(((MarkerAnno) anno).getHeight()));
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, main));
		_setMarkerSize(size);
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
		// -1 resets to the default marker size.
		if (size == -1) {
			size = getDefaultMarkerSize();
		}
		// The size goes on the element itself, which takes priority over the MarkerAttrs size when
		// parsed.
		elem.setAttribute("size", Integer.toString(size));
		for (int i = 0; i < annoList.size(); i++) {
			((MarkerAnno) annoList.get(i)).setSize(size);
		}
		handles = null;
	}

	public void setMarkerSymbol(int symbol) {
		if (type != 6)
			return;
		if (markerAttrsElement == null) {
			markerAttrsElement = elem.getOwnerDocument()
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
			markerAttrsElement = elem.getOwnerDocument()
					.createElement(defaultMarkerAttrs.getTagName());
			elem.appendChild(markerAttrsElement);
		}
		// -1 resets to the default symbol.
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
			// The symbol index is stored by name through the marker name table, so it must be a
			// valid index into that table.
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

	/**
	 * Parses a display string case-insensitively into [border, fill]: "all" gives both, "outline"
	 * border only, "fill" fill only, "none" neither, and anything else, null included, gives
	 * border only; "FILL" gives {false, true}.
	 */
	public static boolean[] parseDisplayString(String str) {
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
		// Markers and non-display types ignore display changes.
		if (!hasDisplay || type == 6)
			return;
		Element e = dc.document.createElement("Display");
		e.setAttribute("property", "display");
		e.setAttribute("item".concat(Integer.toString(0)), this.name);
		// Like the other setters, this records the display string in effect before the change.
		e.setAttribute("display".concat(Integer.toString(0)), DrawContext.getDisplayString(
				((DisplayAnno) anno).isBorder(), ((DisplayAnno) anno).isBackground()));
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, e));
		_setDisplay(display);
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint",
					null, null);
			pcl.propertyChange(pce);
		}
	}

	/**
	 * Both flags are applied to every annotation before the XML is written.
	 */
	void _setDisplay(String display) {
		boolean[] values = parseDisplayString(display);
		for (int i = 0; i < annoList.size(); i++) {
			((DisplayAnno) annoList.get(i)).setBorder(values[0]);
			((DisplayAnno) annoList.get(i)).setBackground(values[1]);
		}
		// Text and image draws keep the border flag and visibility on the background element;
		// other types store the display string as given.
		if (imageOrText) {
			if (fillAttrsElement == null) {
				fillAttrsElement = elem.getOwnerDocument()
						.createElement(defaultFillAttrs.getTagName());
				elem.appendChild(fillAttrsElement);
			}
			fillAttrsElement.setAttribute("border", values[0] ? "true"
					: "false");
			// With fill off, transparency is stored as 1.0; with fill on, the current transparency
			// is stored.
			if (values[1])
				fillAttrsElement.setAttribute("transparency", Double
						.toString(fillAttrs.getTransparency()));
			else
				fillAttrsElement
						.setAttribute("transparency", Double.toString(1.0));
		} else {
			elem.setAttribute("display", display);
		}
		// A border turned on gets the current line color and a stroke built from pattern and
		// width.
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
		// A fill turned on gets the fill color with alpha derived from transparency.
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
		// The old value comes from `labelPosition`, or from the current anchor when that is empty.
		String oldValue = elem.getAttribute("labelPosition");
		// get default value
		if (oldValue == null || oldValue.length() == 0) {
			oldValue = getTextAnchor();
		}
		// An unchanged anchor or an unknown name makes no change and no undo record.
		if (oldValue.equalsIgnoreCase(display))
			return;
		// The anchor is matched case-insensitively against Constants.ALIGNMENT and its index is
		// used.
		for (int i = 0; i < Constants.ALIGNMENT.length; i++) {
			if (Constants.ALIGNMENT[i].equalsIgnoreCase(display)) {
				newValue = i;
				break;
			}
		}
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
		// The index goes to the current annotation and to every annotation in the list, and the
		// name goes into the XML.
		this.anno.setTextAnchor(newValue);
		for (int i = 0; i < annoList.size(); i++) {
			annoList.get(i).setTextAnchor(newValue);
		}
		elem.setAttribute("labelPosition", display);
		handles = null;
		if (this.anno instanceof AbstractAnno) {
			// wrapping applies only for the first anchor position
			this.textWrapping = this.anno.getTextAnchor() == 0;
		}
	}

	void setJustify(String display) {
		int newValue = -1;
		// Unknown justify names make no change and no undo record.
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
		e.setAttribute("count", Integer.toString(1));
		// The undo record keeps the previous justify attribute, with a count of 1.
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
		// Unknown names fall back to index 1, the same default that `getAlignment` uses; an
		// unchanged value writes nothing.
		int newValue = 1;
		for (int i = 0; i < Constants.JUSTIFY.length; i++) {
			if (Constants.JUSTIFY[i].equalsIgnoreCase(display)) {
				newValue = i;
				break;
			}
		}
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



    public void setLabel(String display) {
        // An identical label makes no change and no undo record.
        if (elem.getAttribute("label").equals(display)) {
            return;
        }
        Element e = dc.document.createElement("Label");
        e.setAttribute("property", "label");
        e.setAttribute("item".concat(Integer.toString(0)), name);
        e.setAttribute("label".concat(Integer.toString(0)),
                elem.getAttribute("label"));
        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, e));
        }
        _setLabel(display);
        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                    "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    void _setLabel(String label) {
        // The label goes to every annotation, then into the XML; the cached handles are dropped
        // because the text box changes.
        for (int i = 0; i < annoList.size(); i++) {
            annoList.get(i).setLabel(label);
        }
        elem.setAttribute("label", label);
        handles = null;
    }

    /**
     * Exchanges the first annotation's screen points with the Point children of `e`: the new
     * points are read from `e` and the old ones, rounded, are written back, so `e` can undo the
     * swap. Only as many points as both sides have are exchanged.
     */
    Element swapPoints(Element e) {
        anno = annoList.get(0);
        ArrayList<Point2D.Double> savedPoints = anno.getAllScreenPoint2Ds();
        ArrayList<Point2D.Double> newPoints = new ArrayList<Point2D.Double>();
        NodeList list = e.getElementsByTagName("Point");
        int size = Math.min(savedPoints.size(), list.getLength());
        double savedDPI = graph.getDPIScaleFactor();
        for (int i = 0; i < size; i++) {
            Point2D.Double pt = savedPoints.get(i);
            Point2D.Double point;
            Element p = (Element) list.item(i);
            try {
                // Coordinates are parsed as integers; a value that does not parse keeps the
                // current point.
                point = new Point2D.Double(
                        Integer.parseInt(p.getAttribute("x")),
                        Integer.parseInt(p.getAttribute("y"))
                );
            } catch (NumberFormatException nfe) {
                point = pt;
            }
            newPoints.add(point);
            // The old points are rounded into `e`: 12.6 becomes 13.
            p.setAttribute("x", Integer.toString((int) Math.round(pt.x)));
            p.setAttribute("y", Integer.toString((int) Math.round(pt.y)));
        }
        anno.setAllScreenPoint2Ds(newPoints);
        // The graph DPI is switched to the annotation's data DPI while the XML is written and the
        // other annotations reload, then restored.
        graph.setDPIScaleFactor(anno.getDataDPIScaleFactor());
        updatePositionXML();
        for (int i = 1; i < annoList.size(); i++) {
            // Each other annotation is reloaded from the updated XML with the loader for this
            // type; afterwards `anno` points at the last annotation in the list.
            anno = annoList.get(i);
            switch (type) {
                case 0:
                    AnnotateParser.loadText(graph, elem, (TextAnno) anno, anno.getContainer());
                    break;
                case 1:
                    AnnotateParser.loadLine(graph, elem, (LineAnno) anno, anno.getContainer());
                    break;
                case 2:
                    AnnotateParser.loadArrow(graph, elem, (LineAnno) anno, anno.getContainer());
                    break;
                case 3:
                    AnnotateParser.loadRect(graph, elem, (RectangleAnno) anno, anno.getContainer());
                    break;
                case 4:
                    AnnotateParser.loadOval(graph, elem, (OvalAnno) anno, anno.getContainer());
                    break;
                case 5:
                    AnnotateParser.loadImage(graph, elem, (ImageAnno) anno, anno.getContainer());
                    break;
                case 6:
                    AnnotateParser.loadMarker(graph, elem, (MarkerAnno) anno, anno.getContainer());
                    break;
                case 7:
                    AnnotateParser.loadPolyline(graph, elem, (PolylineAnno) anno, anno.getContainer());
                    break;
                case 8:
                    AnnotateParser.loadPolygon(graph, elem, (PolygonAnno) anno, anno.getContainer());
                    break;
                default:
                    break;
            }
        }
        graph.setDPIScaleFactor(savedDPI);
        return e;
    }

    /**
     * Returns the explicit value from the option element or, when it has none, the default
     * element's value ("" when that has none either); null when there is no option element. The
     * helpers below follow the same rule for their own attributes.
     */
    String getLineColorAttribute() {
        if (lineAttrsElement == null) {
            return null;
        }
        if (lineAttrsElement.hasAttribute("color")) {
            return lineAttrsElement.getAttribute("color");
        } else {
            return defaultLineAttrs.getAttribute("color");
        }
    }

    String getLinePatternAttribute() {
        if (lineAttrsElement == null) {
            return null;
        }
        if (lineAttrsElement.hasAttribute("pattern")) {
            return lineAttrsElement.getAttribute("pattern");
        } else {
            return defaultLineAttrs.getAttribute("pattern");
        }
    }

    String getLineWidthAttribute() {
        if (lineAttrsElement == null) {
            return null;
        }
        if (lineAttrsElement.hasAttribute("thickness")) {
            return lineAttrsElement.getAttribute("thickness");
        } else {
            return defaultLineAttrs.getAttribute("thickness");
        }
    }

    String getMarkerColorAttribute() {
        if (markerAttrsElement == null) {
            return null;
        }
        if (markerAttrsElement.hasAttribute("color")) {
            return markerAttrsElement.getAttribute("color");
        } else {
            return defaultMarkerAttrs.getAttribute("color");
        }
    }

    String getMarkerSymbolAttribute() {
        if (markerAttrsElement == null) {
            return null;
        }
        if (markerAttrsElement.hasAttribute("symbol")) {
            return markerAttrsElement.getAttribute("symbol");
        } else {
            return defaultMarkerAttrs.getAttribute("symbol");
        }
    }

    String getMarkerSizeAttribute() {
        if (markerAttrsElement == null) {
            return null;
        }
        if (markerAttrsElement.hasAttribute("size")) {
            return markerAttrsElement.getAttribute("size");
        } else {
            return defaultMarkerAttrs.getAttribute("size");
        }
    }

    String getFillColorAttribute() {
        if (fillAttrsElement == null) {
            return null;
        }
        if (fillAttrsElement.hasAttribute("color")) {
            return fillAttrsElement.getAttribute("color");
        } else {
            return defaultFillAttrs.getAttribute("color");
        }
    }

    String getFillTransparencyAttribute() {
        if (fillAttrsElement == null) {
            return null;
        }
        if (fillAttrsElement.hasAttribute("transparency")) {
            return fillAttrsElement.getAttribute("transparency");
        } else {
            return defaultFillAttrs.getAttribute("transparency");
        }
    }

    String getTextColorAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("color")) {
            return textAttrsElement.getAttribute("color");
        } else {
            return defaultTextAttrs.getAttribute("color");
        }
    }

    String getTextFamilyAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("family")) {
            return textAttrsElement.getAttribute("family");
        } else {
            return defaultTextAttrs.getAttribute("family");
        }
    }

    String getTextSizeAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("size")) {
            return textAttrsElement.getAttribute("size");
        } else {
            return defaultTextAttrs.getAttribute("size");
        }
    }

    String getTextStyleAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("style")) {
            return textAttrsElement.getAttribute("style");
        } else {
            return defaultTextAttrs.getAttribute("style");
        }
    }

    String getTextWeightAttribute() {
        if (textAttrsElement == null) {
            return null;
        }
        if (textAttrsElement.hasAttribute("weight")) {
            return textAttrsElement.getAttribute("weight");
        } else {
            return defaultTextAttrs.getAttribute("weight");
        }
    }

    /**
     * Fill applies to display types other than markers.
     */
    public boolean hasFill() {
        return hasDisplay && type != 6;
    }

    public boolean hasArea() {
        return hasArea;
    }

    public boolean hasDisplay() {
        return hasDisplay;
    }

    public boolean hasLine() {
        return type != 6;
    }

    public boolean hasMarker() {
        return type == 6;
    }

    void swapAnchorAttachedToData(Element savedElem) {
        // Nothing changes when the container cannot hold data values.
        if (!anno.getContainer().isDataValueSupported()) {
            return;
        }
        // Exchanges the anchor's space with the saved state: the saved "anchor" flag picks data
        // space (8) or graph percent (1), and the current setting is written back into
        // `savedElem`.
        if (hasArea) {
            boolean oldValue, newValue;
            oldValue = anno.isInDataSpace();
            String str = savedElem.getAttribute("anchor");
            newValue = "true".equalsIgnoreCase(str);
            savedElem.setAttribute("anchorAttachedToData",
                    (oldValue ? "true" : "false"));
            int space = newValue ? 8 : 1;

            AnnotationContainer container = anno.getContainer();
            Point2D.Double screen = ((AreaAnno) anno).getAnchorScreen2D();
            PointAndSpace pas = ((AreaAnno) anno).getAnchorPoint();
            pas.xSpace = pas.ySpace = space;
            // Converting from the current screen position keeps the anchor where it is on screen
            // while its space changes.
            container.update(pas, anno.getDataDPIScaleFactor(), screen);

        }
        // Lines swap each end point only when the saved state carries the flag for it.
        if (anno instanceof LineAnno) {
            boolean oldValue, newValue;
            AnnotationContainer container = anno.getContainer();
            ArrayList<PointAndSpace> pasPoints = anno.getAllPointAndSpacePoints();
            ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
            if (savedElem.hasAttribute("anchor")) {
                oldValue = ((LineAnno) anno).isP1InDataSpace();
                String str = savedElem.getAttribute("anchor");
                newValue = "true".equalsIgnoreCase(str);
                savedElem.setAttribute("anchor", (oldValue ? "true" : "false"));
                int space = newValue ? 8 : 1;
                Point2D.Double screen = points.get(0);
                PointAndSpace pas = pasPoints.get(0);
                pas.xSpace = pas.ySpace = space;
                container.update(pas, anno.getDataDPIScaleFactor(), screen);
            }
            if (savedElem.hasAttribute("secondary")) {
                oldValue = ((LineAnno) anno).isP2InDataSpace();
                String str = savedElem.getAttribute("secondary");
                newValue = "true".equalsIgnoreCase(str);
                savedElem.setAttribute("secondary", (oldValue ? "true" : "false"));
                int space = newValue ? 8 : 1;
                Point2D.Double screen = points.get(1);
                PointAndSpace pas = pasPoints.get(1);
                pas.xSpace = pas.ySpace = space;
                container.update(pas, anno.getDataDPIScaleFactor(), screen);
            }
        }

        // The clip is recomputed because the space may have changed.
        if (clipOutside && anno.isInDataSpace()) {
            clip = anno.getDataBoundingBox();
        } else {
            clip = null;
        }
    }

    public void setAnchorAttachedToData(boolean flag) {
        if (!anno.getContainer().isDataValueSupported()) {
            return;
        }
        // A whole-element State snapshot serves as the undo record.
        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e = (Element) elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, main));
        }

        boolean primaryX = true;
        boolean primaryY = true;
        // On a graph overlay, a missing primary axis ties the anchor to the secondary axis.
        if (anno.getContainer() instanceof SGGraphOverlay) {
            primaryX = ((SGGraphOverlay) anno.getContainer()).hasPrimaryXAxis();
            primaryY = ((SGGraphOverlay) anno.getContainer()).hasPrimaryYAxis();
        }
        // Area annotations switch the anchor space and, except for markers, the size units too:
        // images use one `sizeUnit`, other types separate width and height units.
        if (hasArea) {
            int space = 1;
            boolean updateSize = type != 6;
            if (flag) {
                space = 8;
                elem.setAttribute("xSpace", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("ySpace", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                if (updateSize) {
                    if (type == 5) {
                        elem.setAttribute("sizeUnit", "data"); //$NON-NLS-1$ //$NON-NLS-2$
                    } else {
                        elem.setAttribute("widthUnit", "data"); //$NON-NLS-1$ //$NON-NLS-2$
                        elem.setAttribute("heightUnit", "data"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                if (!primaryX) {
                    elem.setAttribute("xAxis", "X2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (!primaryY) {
                    elem.setAttribute("yAxis", "Y2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                elem.setAttribute("xSpace", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("ySpace", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
                if (updateSize) {
                    if (type == 5) {
                        elem.setAttribute("sizeUnit", "percent"); //$NON-NLS-1$ //$NON-NLS-2$
                    } else {
                        elem.setAttribute("widthUnit", "percent"); //$NON-NLS-1$ //$NON-NLS-2$
                        elem.setAttribute("heightUnit", "percent"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
            AnnotationContainer container = anno.getContainer();
            ((AreaAnno) anno).setXPrimary(primaryX);
            ((AreaAnno) anno).setYPrimary(primaryY);

            Point2D.Double screen = ((AreaAnno) anno).getAnchorScreen2D();
            PointAndSpace pas = ((AreaAnno) anno).getAnchorPoint();
            pas.xSpace = pas.ySpace = space;
            // The anchor is converted from its current screen position so it stays put on screen.
            container.update(pas, anno.getDataDPIScaleFactor(), screen);

            // If the anchor falls outside the graph bounds of some container,
            // look for another anno whose anchor lies inside all of them
            if (annoList.size() > 1 && flag) {
                Point2D.Double ss = new Point2D.Double();
                boolean okay = true;
                double dpi = anno.getDataDPIScaleFactor();
                java.awt.Rectangle r = anno.getContainer().getGraphBounds();
                r.width++;
                r.height++;
                for (AbstractAnno aa : annoList) {
                    ss = aa.getContainer().getScreenPoint(pas, dpi);
                    if (!r.contains(ss)) {
                        okay = false;
                        break;
                    }
                }
                if (!okay) {
                    for (AbstractAnno aa : annoList) {
                        if (aa == anno) {
                            continue;
                        }
                        okay = true;
                        screen = ((AreaAnno) aa).getAnchorScreen2D();
                        pas = ((AreaAnno) aa).getAnchorPoint();
                        pas.xSpace = pas.ySpace = space;
                        aa.getContainer().update(pas, dpi, screen);
                        for (AbstractAnno ai : annoList) {
                            if (ai == aa) {
                                continue;
                            }
                            ss = ai.getContainer().getScreenPoint(pas, dpi);
                            if (!r.contains(ss)) {
                                okay = false;
                                break;
                            }
                        }
                        if (okay) {
                            anno = aa;
                            break;
                        }
                    }
                }
            }

            // The size is converted from the on-screen width and height, so it keeps its screen
            // size in the new units.
            if (updateSize) {
                Point2D.Double size = new Point2D.Double(
                        ((AreaAnno) anno).getScreenWidth(),
                        ((AreaAnno) anno).getScreenHeight()
                );
                SizeAndSpace ss = ((AreaAnno) anno).getSize();
                ss.widthSpace = ss.heightSpace = space;
                container.update(ss, anno.getDataDPIScaleFactor(), size);
            }
        }
        // Lines switch only the first end point; `setSecondaryAttachedToData` handles the second.
        if (anno instanceof LineAnno) {
            AnnotationContainer container = anno.getContainer();
            ArrayList<PointAndSpace> pasPoints = anno.getAllPointAndSpacePoints();
            ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
            int space = 1;
            if (flag) {
                space = 8;
                elem.setAttribute("x1Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("y1Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
                if (!primaryX) {
                    elem.setAttribute("xAxis", "X2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (!primaryY) {
                    elem.setAttribute("yAxis", "Y2"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                elem.setAttribute("x1Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
                elem.setAttribute("y1Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            Point2D.Double screen = points.get(0);
            PointAndSpace pas = pasPoints.get(0);
            pas.xSpace = pas.ySpace = space;
            pas.xPrimary = primaryX;
            pas.yPrimary = primaryY;
            container.update(pas, anno.getDataDPIScaleFactor(), screen);
        }
        // Clipping is forced on when clipping outside data cannot be chosen.
        if (!isClipOutsideDataEnabled() && !anno.isClip()) {
            for (AbstractAnno aa : annoList) {
                aa.setClip(true);
            }
            elem.setAttribute("clip", "true");
        }
        if (clipOutside && anno.isInDataSpace()) {
            clip = anno.getDataBoundingBox();
        } else {
            clip = null;
        }
        updatePositionXML();
        reloadAll();
        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                    "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    void setSecondaryAttachedToData(boolean flag) {
        // Applies only to lines in containers that hold data values.
        if (!(anno instanceof LineAnno)
                || !anno.getContainer().isDataValueSupported()) {
            return;
        }

        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e = (Element) elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, main));
        }

        AnnotationContainer container = anno.getContainer();
        ArrayList<PointAndSpace> pasPoints = anno.getAllPointAndSpacePoints();
        ArrayList<Point2D.Double> points = anno.getAllScreenPoint2Ds();
        int space = 1;
        boolean primaryX = true;
        boolean primaryY = true;

        if (flag) {
            space = 8;
            elem.setAttribute("x2Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
            elem.setAttribute("y2Space", "datavalue"); //$NON-NLS-1$ //$NON-NLS-2$
            if (anno.getContainer() instanceof SGGraphOverlay) {
                primaryX = ((SGGraphOverlay) anno.getContainer()).hasPrimaryXAxis();
                primaryY = ((SGGraphOverlay) anno.getContainer()).hasPrimaryYAxis();
            }
            if (!primaryX) {
                elem.setAttribute("xAxis", "X2"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (!primaryY) {
                elem.setAttribute("yAxis", "Y2"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Attaching to data forces clipping on the current annotation when clipping outside
            // data cannot be chosen.
            if (!isClipOutsideDataEnabled()) {
                anno.setClip(true);
            }
        } else {
            elem.setAttribute("x2Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
            elem.setAttribute("y2Space", "graphpercent"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The second end point is converted from its current screen position into the new space.
        Point2D.Double screen = points.get(1);
        PointAndSpace pas = pasPoints.get(1);
        pas.xSpace = pas.ySpace = space;
        pas.xPrimary = primaryX;
        pas.yPrimary = primaryY;
        container.update(pas, anno.getDataDPIScaleFactor(), screen);
        if (clipOutside && anno.isInDataSpace()) {
            clip = anno.getDataBoundingBox();
        } else {
            clip = null;
        }
        updatePositionXML();
        reloadAll();
        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,
                    "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    public SGText getTextStyle() {
        // A span style holding the current font at its scaled size and the current color.
        return new SGText(textAttrs.getFont(), textAttrs.getColor());
    }

    @Override
    public void addActionListener(SGActionListener l) {
        // Replaces the single listener instead of adding one.
        listener = l;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }

    public void removePropertyChangeListener(ChangeListener pcl) {
        // Clears the hook only when the same object is passed in.
        if (this.pcl == pcl) {
            this.pcl = null;
        }
    }

    public void removeAllPropertyListeners() {
        pcl = null;
    }

    @Override
    public Object undo(Object elem) {
        return dc.undo(elem);
    }

    public boolean hasCompoundText() {
        return anno instanceof TextAnno;
    }


    public boolean hasImage()
    {
        return anno instanceof ImageAnno;
    }

    /**
    * method to return list of points on graphic
    */
    public ArrayList<java.awt.geom.Point2D.Double> getAllScreenPoint2Ds()
    {
        // The points always come from the first annotation, whichever one is current.
        return annoList.get(0).getAllScreenPoint2Ds();
    }

    public boolean canAttachedToData()
    {
        return anno.getContainer().isDataValueSupported();
    }

    /**
    * @param index index into list of points on graphic
    * @return Point2D at index.
    */
    public Point2D getPointAt(int index)
    {
        // An index past the end gives null.
        ArrayList<PointAndSpace> dlist = anno.getAllPointAndSpacePoints();
        if(index >= dlist.size())
            return null;

        Rectangle r = anno.getContainer().getGraphBounds();

        ArrayList<Point2D.Double> slist = anno.getAllScreenPoint2Ds();
        Point2D.Double pj = slist.get(index);

        // A point outside the graph bounds is slid back along the line to its neighbor until it
        // meets the edge; index 0 uses the next point, so at least two points are needed.
        if(!r.contains(pj))
        {   Point2D.Double pi = (index == 0) ? slist.get(1) : slist.get(index - 1);
            double x, y;
            // Along a vertical line only y is clamped to the top or bottom edge.
            if(pi.x == pj.x)
            {   if(pj.y > (r.y + r.height))
                {   y = r.y + r.height;
                    x = pi.x;
                    pj.setLocation(x, y);
                }
                else if(pj.y < r.y)
                {   y = r.y;
                    x = pi.x;
                    pj.setLocation(x, y);
                }
            }
            else
            {   double c =  pj.y - pj.x * (pj.y - pi.y) / (pj.x - pi.x);

                if(pj.x > (r.x + r.width))
                {   x = r.x + r.width;
                    y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                    pj.setLocation(x, y);
                }
                else if(pj.x < r.x)
                {       x = r.x;
                        y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                        pj.setLocation(x, y);
                }

                // The y clamp runs after the x clamp, so a point beyond a corner ends up on the
                // edge it reaches last.
                if(pj.y > (r.y + r.height))
                {   y = r.y + r.height;
                    x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                    pj.setLocation(x, y);
                }
                else if(pj.y < r.y)
                {   y = r.y;
                    x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                    pj.setLocation(x, y);
                }
            }
            // The clamped screen point is converted back into the stored data point.
            anno.getContainer().update(dlist.get(index), anno.getDataDPIScaleFactor(), pj);
        }
        PointAndSpace p = dlist.get(index);
        PointAndSpace pas = new PointAndSpace(p.x, p.y, p.xSpace, p.ySpace,
                                              p.xPrimary, p.yPrimary);
        double x,y;
        // Overlay containers convert the data value to doubles themselves; other containers store
        // Numbers, which are cast.
        if(anno.getContainer() instanceof BaseOverlayContainer)
        {   double [] xy = ((BaseOverlayContainer)anno.getContainer()).convertDataToDouble(p);
            x = xy[0];
            y = xy[1];
        }
        else
        {   x = ((Number) pas.x).doubleValue();
            y = ((Number) pas.y).doubleValue();
        }
        return new Point2D.Double(x, y);
    }
    
    /** bring points in attribute's point list, if out of graph bounds, into bounds 
     * @return false if a point out of bounds could not be updated because its point list is not set, otherwise true
     */
    public boolean bringPointsIn()
    {   boolean done = true;
        // Same clamping as `getPointAt`, applied to every point of every annotation; returns false
        // only when a point list is null.
        for(int i = 0; i < annoList.size(); i++)
        {   AbstractAnno aa = annoList.get(i);
            Rectangle r = aa.getContainer().getGraphBounds();
            r.width += 1;  //to make sure the right and bottom edges are in.
            r.height += 1;

            ArrayList<Point2D.Double> slist;
            ArrayList<PointAndSpace> dlist;
            
            // Text has only its anchor, which is moved one pixel inside the edge it crossed rather
            // than along a line.
            if(aa instanceof TextAnno)
            {   //text annotation only has one set of points
                slist = new ArrayList<Point2D.Double>();
                slist.add(((TextAnno)aa).getAnchorScreen2D());
                dlist = new ArrayList<PointAndSpace>();
                dlist.add(((TextAnno)aa).getAnchorPoint());
            }
            else
            {   slist = aa.getAllScreenPoint2Ds();
                dlist = aa.getAllPointAndSpacePoints();
            }
            for(int j = 0; j < slist.size(); j++)
            {   Point2D.Double pj = slist.get(j);
                if(!r.contains(pj))
                {   double x,y;
                    if(aa instanceof TextAnno)
                    {   if(pj.y > (r.y + r.height))
                            pj.y = r.y + r.height - 1;
                        else if(pj.y < r.y)
                            pj.y = r.y + 1;
                        if(pj.x > (r.x + r.width))
                            pj.x = r.x + r.width - 1;
                        else if(pj.x < r.x)
                            pj.x = r.x + 1;
                    }
                    else
                    {
                        Point2D.Double pi = (j == 0) ? slist.get(1) : slist.get(j - 1);  // find neighbouring point
                        if(pi.x == pj.x)
                        {   if(pj.y > (r.y + r.height))
                            {   y = r.y + r.height;
                                x = pi.x;
                                pj.setLocation(x, y);
                            }
                            else if(pj.y < r.y)
                            {   y = r.y;
                                x = pi.x;
                                pj.setLocation(x, y);
                            }
                        }
                        else
                        {   double c = pj.y - pj.x * (pj.y - pi.y) / (pj.x - pi.x);
                      
                            if(pj.x > (r.x + r.width))
                            {   x = r.x + r.width;
                                y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                                pj.setLocation(x, y);
                            }
                            else if(pj.x < r.x)
                            {       x = r.x;
                                    y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                                    pj.setLocation(x, y);
                            }
                    
                            if(pj.y > (r.y + r.height))
                            {   y = r.y + r.height;
                                x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                                pj.setLocation(x, y);
                            }
                            else if(pj.y < r.y)
                            {   y = r.y;
                                x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                                pj.setLocation(x, y);
                            }
                        }
                    }
                    // A clamped point is written back into its data point when the data list
                    // exists.
                    if(dlist == null)
                        done = false;
                    else
                        aa.getContainer().update(dlist.get(j), aa.getDataDPIScaleFactor(), pj);
                }
            }
        }
        return done;
    }

     /**
    * Set a point on object.
    * @param index index into list of points on graphic
    * @param np new point coordinates
    */
    public void setPointAt(int index, Point2D np)
    {
        ArrayList<PointAndSpace> dlist = anno.getAllPointAndSpacePoints();
        if(index >= dlist.size())
            return;

        // Only lines take points set here.
        if(!(anno instanceof LineAnno)) {
            return;
        }
        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e = (Element)elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, main));
        _setPointAt(index, np);
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    public MarkerInterface getGlobalMarker() {
        return dc.getCurrentMarker();
    }

    /**
    * Set a point on object.
    * @param index index into list of points on graphic
    * @param np new point coordinates
    */
    void _setPointAt(int index, Point2D np)
    {
        ArrayList<PointAndSpace> dlist = anno.getAllPointAndSpacePoints();
        PointAndSpace p = dlist.get(index);
        // The new coordinates are set directly as data values, and offsets are cleared.
        p.x = new Double(np.getX());
        p.y = new Double(np.getY());
        p.xOffset = 0d;
        p.yOffset = 0d;
        // When either axis's space maps to 2 under `Constants.getSpace`, the point goes through
        // screen coordinates and back, so the container converts it into its own space.
        if(Constants.getSpace(p.xSpace) == 2 || Constants.getSpace(p.ySpace) == 2)
        {
            Point2D.Double screen = anno.getContainer().getScreenPoint(p, anno.getDataDPIScaleFactor());
            anno.getContainer().update(p, anno.getDataDPIScaleFactor(), screen);
        }
        // The same values go to the point at the same index in every other annotation.
        for(AbstractAnno aa : annoList)
        {   if(aa == anno)
                continue;
            ArrayList<PointAndSpace> dd = aa.getAllPointAndSpacePoints();
            PointAndSpace pp = dd.get(index);
            pp.x = p.x;
            pp.y = p.y;
            pp.xOffset = p.xOffset;
            pp.yOffset = p.yOffset;
        }

        updatePositionXML();
        handles = null;
    }

    /**
     * Sets all points in the point list.
     * @param points list of point objects
    */
    public void setAllPointAndSpacePoints(ArrayList<PointAndSpace> points)
    {
        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e =(Element)elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, main));
        _setAllPointAndSpacePoints(points);
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }
    /**
     * Sets all points in the point list.
     * @param points list of point objects
    */
    void _setAllPointAndSpacePoints(ArrayList<PointAndSpace> points)
    {
        // Only x and y are copied to the other annotations, up to the shorter point list; spaces
        // and offsets there are left as they are.
        anno.setAllPointAndSpacePoints(points);
        ArrayList<PointAndSpace> new_pas = anno.getAllPointAndSpacePoints();
        int len, l1 = new_pas.size();
        for(AbstractAnno draw: annoList)
        {
            if(anno == draw)
                continue;
            ArrayList<PointAndSpace> pas = draw.getAllPointAndSpacePoints();
            len = Math.min(l1, pas.size());
            for(int i = 0; i < len; i++) {
                PointAndSpace np = new_pas.get(i);
                PointAndSpace op = pas.get(i);
                op.x = np.x;
                op.y = np.y;
            }
        }
        handles = null;
    }

    /**
     * @param index index into list of points on graphic
     * @return range of the space for the point at index.
    */
    public Rectangle2D getSpaceRange(int index)
    {
        // An index past the end gives null.
        ArrayList<PointAndSpace> pl = anno.getAllPointAndSpacePoints();
        if(index >= pl.size())
            return null;
        AnnotationContainer ac = anno.getContainer();
        PointAndSpace p = pl.get(index);
        int widthSpace, heightSpace;
        boolean panel = annoList.size() > 1;
        Rectangle r3 = anno.getContainer().getGraphBounds();
        Rectangle r2 = panel ? anno.getContainer().getBounds() : r3;
        PointAndSpace origin = new PointAndSpace(p.x, p.y, p.xSpace, p.ySpace,
                                                 p.xPrimary, p.yPrimary);
       // These four x spaces give a size space of 0; any other keeps its own value. The y space
       // follows the same rule.
       if(p.xSpace == 0 || p.xSpace == 4 || p.xSpace == 2 || p.xSpace == 6)
            widthSpace = 0;
        else
            widthSpace = p.xSpace;

        if(p.ySpace == 0 || p.ySpace == 4 || p.ySpace == 2 || p.ySpace == 6)
            heightSpace = 0;
        else
            heightSpace = p.ySpace;
        SizeAndSpace size = new SizeAndSpace(0.0, 0.0, widthSpace, heightSpace, p.xPrimary, p.yPrimary);
        // With several containers, each axis takes its rectangle from its own space, as
        // `getScreenBounds(int)` does.
        if(panel)
        {   // update() sets x and y together, so x takes its rectangle from xSpace and y from
            // ySpace, as in getScreenBounds.
            int sx = Constants.getSpace(p.xSpace), sy = Constants.getSpace(p.ySpace);
            Rectangle rx = (sx == 1 || sx == 2) ? r2 : r3;
            Rectangle ry = (sy == 1 || sy == 2) ? r2 : r3;
            // The bottom-left corner becomes the origin and the rectangle's width and height
            // become the size, both converted into the point's space.
            ac.update(origin, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(rx.x, ry.y+ry.height));
            ac.update(size, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(rx.width, ry.height));
        }
        else
        {   ac.update(origin, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(r3.x, r3.y+r3.height));
            ac.update(size, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(r3.width, r3.height));
        }
        double x, y;
        if(ac instanceof BaseOverlayContainer)
        {   double [] xy = ((BaseOverlayContainer)ac).convertDataToDouble(origin);
            x = xy[0];
            y = xy[1];
        }
        else
        {   x = ((Number) origin.x).doubleValue();
            y = ((Number) origin.y).doubleValue();
        }
        // A negative converted size is flipped so the rectangle has positive extent: x 5 with
        // width -3 becomes x 2 with width 3.
        if(size.width < 0.0d)
        {   x += size.width;
            size.width *= -1.0d;
        }
        if(size.height < 0.0d)
        {   y += size.height;
            size.height *= -1.0d;
        }
        return new Rectangle2D.Double(x, y, size.width, size.height);
    }

    /**
    * @param index index into list of points on graphic
    * @return Rectangle of screen unit at index.
    */
    public Rectangle getScreenBounds(int index)
    {
        ArrayList<PointAndSpace> pl = anno.getAllPointAndSpacePoints();
        if(index >= pl.size())
            return null;
        PointAndSpace p = pl.get(index);
        int x, width, y, height;
        Rectangle r2 = anno.getContainer().getBounds();  //window bounds
        Rectangle r3 = anno.getContainer().getGraphBounds(); //plot bounds

        boolean panel = annoList.size() > 1;

        // With several containers, spaces that map to 1 or 2 use the container's window bounds and
        // all others the plot bounds; a single container always uses the plot bounds.
        if(panel)
        {   switch(Constants.getSpace(p.xSpace))
            {   case 1:
                case 2:
                    x = r2.x;
                    width = r2.width;
                    break;
                default:
                    x = r3.x;
                    width = r3.width;
            }
            switch(Constants.getSpace(p.ySpace))
            {   case 1:
                case 2:
                    y = r2.y;
                    height = r2.height;
                    break;
                default:
                    y = r3.y;
                    height = r3.height;
            }            
        }
        else
        {   x = r3.x;
            width = r3.width;
            y = r3.y;
            height = r3.height;
        }
        return new Rectangle(x, y, width, height);
    }

     /**
    * Sets point on graphic clipped to bounds of plot.  Otherwise, can draw to
    * the edge of wall.
    * @param onOrOff true to turn clip on.
    */
    public void setClipOn(boolean onOrOff)
    {
        boolean oldValue = anno.isClip();
        // An unchanged clip makes no change and no undo record.
        if(onOrOff == oldValue)
            return;
        Element e = dc.document.createElement("Clip");
        e.setAttribute("property","clip");
        e.setAttribute("item"+Integer.toString(0),name);
        // The undo record keeps the previous clip attribute text.
        e.setAttribute("clip"+Integer.toString(0), elem.getAttribute("clip"));

        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, e));
        _setClipOn(onOrOff);
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    void _setClipOn(boolean onOrOff)
    {
        // The flag goes to the current annotation, every annotation in the list and the XML.
        anno.setClip(onOrOff);
        for(int i = 0; i < annoList.size(); i++)
            annoList.get(i).setClip(onOrOff);
        elem.setAttribute("clip",onOrOff ? "true" : "false");
    }

    public Shape getTextBoundingBox()
    {   return anno.getTextBoundingBox();
    }

    @Override
    public void propertyChange(TextPropertyEvent evt) {
        SGTextConverter src = evt.getSource();
        // Only "labelstyle" changes are handled: sub-properties 0 to 6 apply one aspect of the
        // source's style, and any other value applies the whole style.
        if(evt.getPropertyName().equalsIgnoreCase("labelstyle")) {
            switch(evt.getSubProperty()) {
                case 0:
                    setFontColor(src.getFontColor());
                    break;
                case 1:
                    setFont(src.getFont());
                    break;
                case 2:
                    setFontFamily(src.getFontFamily());
                    break;
                case 3:
                    setFontStyle(src.getFontStyle());
                    break;
                case 4:
                    setFontSize(src.getFontSize());
                    break;
                case 5:
                    setBold(src.isBold());
                    break;
                case 6:
                    setItalic(src.isItalic());
                    break;
                default:
                    setLabelTextStyle(src);
            }
        }
    }

    public TextInterface getLabelTextStyle()
    {
        // Text annotations edit styled spans instead, so no label style is offered.
        if(hasCompoundText()) {
            return null;
        }
        TextStyleElement textElem = SGTextConverter.getTextElement(dc.graph, "AnnoText",
                                                 elem.getAttribute("textAttrs"),textAttrsElement);
        // The converter gets this draw as its listener, which routes its changes to
        // `propertyChange`.
        SGTextConverter tc = new SGTextConverter(dc.graph, textElem, "labelstyle", this);
        return (tc);

    }

    public void setLabelTextStyle(TextInterface ts) {

        if(ts == null && defaultTextAttrs == null)
            return;
        Element main = dc.document.createElement("TextAttrs");
        main.setAttribute("property", "textAttrs");
        // Undo record with a deep clone of the current TextAttrs; color is applied first, then the
        // font, each copied onto the context.
        Element e = (Element)textAttrsElement.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, main));
        _setFontColor(ts.getFontColor());
        dc.textAttrs.setAttribute("color", textAttrsElement.getAttribute("color"));
        _setFont(ts.getFont());
        dc.textAttrs.setAttribute("family", textAttrsElement.getAttribute("family"));
        dc.textAttrs.setAttribute("size", textAttrsElement.getAttribute("size"));
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    /**
     * Text annotations report their own wrapping width, lines never wrap, and labels wrap to the
     * object width only at anchor index 0.
     */
    public int getTextWrappingWidth()
    {   if(hasCompoundText())
            return ((TextAnno)anno).getWrappingWidth();
        if(anno instanceof LineAnno)
            return Integer.MAX_VALUE;
        int textPosition;
        textPosition = anno.getTextAnchor();
        switch(textPosition)
        {   case 0:
                return anno.getObjectBounds().width;
        }
        return Integer.MAX_VALUE;
    }
    /** Returns the anchor style (position relative to anchor point).
     * @return one of the values defined in <code>
     * com.ralnoro.graphics.anno.Constants.ALIGNMENT[]</code>*/
    public String getTextAnchor()
    {   int anchor = anno.getTextAnchor();
        // The anchor index must lie within Constants.ALIGNMENT.
        return Constants.ALIGNMENT[anchor];
    }

    /** Returns the label text angle.
     * @return angle in degrees. */
    public double getTextAngle()
    {   return Math.toDegrees(anno.getTextAngle());
    }

    /**
     * The selection colors come from a Swing JTextField, so highlighted text looks like text
     * selected in Swing fields.
     */
    static final Stroke textBorder = Util.getStroke(2, 1f);
    static final Color selectionColor = new JTextField().getSelectionColor();
    static final Color selectedTextColor = new JTextField().getSelectedTextColor();

    //called when drawing label to show selected text or the caret
    void _drawBorderAndCaret(Graphics2D gc)
    {
        // A selection exists only when the anchor is set and differs from the caret.
        boolean extsel = (selectAnchor != -1 && selectAnchor != caretPosition);

        if(extsel)
        {   // Text selected
            // Text annotations highlight only the selected range; labels are highlighted as a
            // whole, matching the way label editing replaces the whole label.
            if(type == 0)
                ((TextAnno)anno).drawText(gc, -1, caretPosition, selectAnchor, selectionColor);
            else
                anno.drawText(gc, -1, true, selectionColor);
            // Formatting is offered while text is selected; with a caret alone a label offers it
            // only when empty.
            formattingEnabled = true;
        }
        else
        {   anno.drawText(gc, caretPosition, false, null);
            String label = getLabel();
            formattingEnabled = label.length() == 0;
        }
    }

    public final boolean isCaretOn() {
        return caretOn;
    }
    
    /**
     * Selects from 0 to the end of the label and asks the listener to refresh the format controls.
     */
    public void setSelectAll()
    {   if(caretOn)
        {   caretPosition = 0;
            selectAnchor = getLabel().length();
            if(pcl != null)
            {   PropertyChangeEvent pce = new PropertyChangeEvent(this, "updateFormat", null, null);
                pcl.propertyChange(pce);
            }
        }
    }

    /**
     * True while the prompt text stands in for an empty text or label during editing.
     */
    boolean placeHolderText = false;

    protected int prevx;
    protected int prevy;



    /**
     * Turns text editing on or off; repeating the current state does nothing.
     */
    public final void setCaretOn(Component comp, boolean con) {
        if (caretOn == con) {
            return;
        }

        if (con) {
            // Editing takes keyboard input and focus from the given component until editing ends.
            c = comp;
            c.addKeyListener(this);
            c.requestFocus();
            c.addFocusListener(this);
            caretPosition = 0;
            // Empty text shows the prompt fully selected, so the first typed character replaces
            // it.
            if (hasText()) {
                selectAnchor = -1;
            } else { // empty
                placeHolderText = true;
                String labelText = RB.getStringResource("entertext.txt");
                if (type == 0) {
                    AttributedString as = new AttributedString(RB.getStringResource("entertext.txt"));
                    // 31 equals FONT_ALL, and passing false keeps the scaled size for the prompt's
                    // font.
                    as.addAttribute(TextAttribute.FONT, getFont(31, false));
                    ((TextAnno) anno).setText(as);
                    textList = new RichTextInterface[1];
                    textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
                    textList[0].setText(labelText);
                } else {
                    anno.setLabel(labelText);
                }
                selectAnchor = labelText.length();
                formattingEnabled = true;
            }
        } else {
            // Leaving edit mode removes the listeners and drops the span cache, so the next
            // session reloads spans from the element.
            if (c != null) {
                c.removeKeyListener(this);
                c.removeFocusListener(this);
                c = null;
                textList = null;
                formattingEnabled = true;
            }
            // The prompt is removed, leaving the empty text or label.
            if (placeHolderText) {
                if (type == 0) {
                    ((TextAnno) anno).setText(null);
                } else {
                    anno.setLabel(emptyString);
                }
                placeHolderText = false;
            }
        }

        caretOn = con;

        if (pcl != null) {
            // Tells the listener to re-evaluate the format controls for the new mode.
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "enableFormat", null, null);
            pcl.propertyChange(pce);
        }
    }

    private void _deleteExtendedSelection() {
        // we may have to reconstruct text items in the two un-selected portions of the
        // selected-caretPosition range, depending upon where we start and end.
        if (textList == null) {
            // Removes the selected range from `textList`, splitting the spans at both ends. Spans
            // "abc" and "defg" with selection 2 to 5 become "ab" and "fg", and the caret moves to
            // 2.
            textList = getRichText();
        }
        if (selectAnchor == -1 || selectAnchor == caretPosition) {
            // no selection, nothing to do here
            return;
        }
        if (textList == null || textList.length == 0) {
            selectAnchor = -1;
            return;
        }

        int size = textList.length - 1;
        ArrayList<RichTextInterface> list = new ArrayList<>();
        String str;

        int[] indices = new int[size + 1];
        str = textList[0].getText();
        indices[0] = (str == null)? 0 : str.length();
        for (int i = 1; i <= size; i++) {
            str = textList[i].getText();
            indices[i] = indices[i-1];
            if (str != null) {
                indices[i] = indices[i] + str.length();
            }
        }

        int max = Math.max(caretPosition, selectAnchor);
        int min = Math.min(caretPosition, selectAnchor);
        int index;
        // Spans that end before the selection start are kept.
        for (index = 0; index < size && indices[index] < min; index++) {
            String tt = textList[index].getText();
            if (tt != null && tt.length() > 0) {
                list.add(textList[index]);
            }
        }

        RichTextInterface rti = textList[index];
        String tt = rti.getText();
        // `mid` is the offset of the selection start inside its span; when the whole selection
        // lies in that span, the span keeps its head and its tail: "abcdef" with selection 1 to 3
        // becomes "adef".
        int mid = min - (indices[index]-tt.length());
        if (mid > 0) {
            if (tt.length() > (max- min + mid)) {
                rti.setText(tt.substring(0, mid) + tt.substring(max - min + mid));
            } else {
                rti.setText(tt.substring(0, mid));
            }
            list.add(rti);
            index++;
        } else {
            index++;
        }

        // The empty loop skips to the span in which the selection ends.
        for (; index < size && indices[index] < max; index++) {
        }

        // `mid` is how far the selection reaches into its last span; a negative value means the
        // selection ended inside the first span, already handled.
        mid = max - indices[index-1];
        if (mid >= 0 && index <= size) {
            rti = textList[index];
            tt = rti.getText();
            rti.setText(tt.substring(mid));
            list.add(rti);
            index++;
        }

        for (int i = index; i <= size; i++) {
            tt = textList[i].getText();
            if (tt != null && tt.length() > 0) {
                list.add(textList[i]);
            }
        }

        // move everything from the temporary ArrayList into the real textList.
        if (list.size() == 0) {
            textList = new RichTextInterface[1];
            textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
            textList[0].setText(emptyString);
        } else {
            textList = new RichTextInterface[list.size()];
            for (int i = 0; i < list.size(); i++) {
                textList[i] = list.get(i);
            }
        }

        // The caret ends at the start of the deleted range and the selection is cleared.
        caretPosition = min;
        selectAnchor = -1;
    }

    void insertChar(char c) {
        // Enter ends editing through the listener instead of inserting a line break.
        if (c == '\r' || c == '\n') {
            if (pcl != null) {
                PropertyChangeEvent pce =
                        new PropertyChangeEvent(this, "endTextEditing", null, null);
                pcl.propertyChange(pce);
            }
            return;
        }

        // The first typed character clears the prompt text before it is inserted.
        if (placeHolderText) {
            if (type == 0) {
                ((TextAnno) anno).setText(null);
                textList[0].setText(emptyString);
                caretPosition = 0;
                selectAnchor = -1;
            } else {
                anno.setLabel(emptyString);
                caretPosition = 0;
                selectAnchor = -1;
            }
            placeHolderText = false;
        }

        // Labels are plain strings: the character is inserted at the caret, or it replaces the
        // whole label when there is a selection, and the change goes through `setLabel` with undo.
        if (type != 0) {
            String text = getLabel();
            if (text != null && (selectAnchor == -1 || selectAnchor == caretPosition)) {
                text = text.substring(0, caretPosition)
                        + c + text.substring(caretPosition);
            } else {
                text = Character.toString(c);
                caretPosition = 0;
                selectAnchor = -1;
            }
            caretPosition++;
            setLabel(text);
            return;
        }

        if (textList == null) {
            textList = getRichText();
        }
        // With no spans at all a single span is started with the character.
        if (textList == null || textList.length == 0) {
            textList = new SGText[1];
            textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
            textList[0].setText(Character.toString(c));
            return;
        }

        // Typing over a selection deletes it first.
        if (selectAnchor != -1 && selectAnchor != caretPosition) {
            _deleteExtendedSelection();
        }

        int offset = 0;
        boolean done = false;
        for (int i = 0; i < textList.length; i++) {
            String tt = textList[i].getText();
            // Finds the span containing the caret. At the start of any span but the first, the
            // character is appended to the previous span and takes its style: with "ab" and "cd"
            // and caret 2 this gives "abX".
            if (offset + tt.length() <= caretPosition) {
                offset = offset + tt.length();
            } else {
                int mid = caretPosition - offset;
                if (mid == 0 && i > 0) {
                    textList[i - 1].setText(textList[i - 1].getText() + Character.toString(c));
                } else {
                    textList[i].setText(tt.substring(0, mid)
                            + Character.toString(c) + tt.substring(mid));
                }
                done = true;
                break;
            }
        }
        // if we reach the end of the loop, just append to the very last item:
        if (!done) {
            RichTextInterface r = textList[textList.length - 1];
            String tt = r.getText();
            r.setText(tt + Character.toString(c));
        }

        caretPosition++;
        saveText(textList);
    }

    void saveText(RichTextInterface[] list) {
        // Nothing is saved when a different array holds the same content; passing `textList`
        // itself is always saved.
        if ((list != textList) && isSame(list, textList)) {
            return;
        }

        // Undo record built from the element's current text children and style, before they are
        // replaced.
        Element e = dc.document.createElement("Text");
        e.setAttribute("property", "text");
        Element copy = dc.document.createElement("DrawText");
        copy.setAttribute("item", name);
        if (elem.hasAttribute("textAttrs")) {
            copy.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
        }
        if (textAttrsElement != null) {
            copy.appendChild(textAttrsElement.cloneNode(true));
        }
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element)node).getTagName();
                if (elemTag.equals("EntryItem") || elemTag.equals("Sup")
                        || elemTag.equals("Sub")) {
                    copy.appendChild(node.cloneNode(true));
                }
            }
        }
        e.appendChild(copy);

        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, e));
        }
        _saveText(list);

        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    private void _saveText(RichTextInterface[] list) {
        // Caches the new spans and writes them to the element.
        textList = list;
        _setRichText(list);
    }

    void deleteChar(boolean forward) {
        // Any delete removes the prompt state.
        placeHolderText = false;

        if (type == 0) { // if a TextAnno
            if (textList == null || textList.length == 0) {
                return;
            }
            if (selectAnchor == -1 || selectAnchor == caretPosition) {
                // Forward delete removes the character right of the caret inside its span; at the
                // end of the text nothing changes and nothing is saved.
                if (forward) {
                    int offset = 0;
                    boolean update = false;
                    for (RichTextInterface r : textList) {
                        String tt = r.getText();
                        if (offset + tt.length() <= caretPosition) {
                            offset += tt.length();
                        } else {
                            int mid = caretPosition - offset;
                            if (mid < tt.length() - 1) {
                                tt = tt.substring(0, mid) + tt.substring(mid + 1);
                            } else {
                                tt = tt.substring(0, mid);
                            }
                            r.setText(tt);
                            update = true;
                            break;
                        }
                    }
                    if (!update) {
                        return;
                    }
                } else {
                    // Backspace does nothing at the start. Otherwise it finds the first span whose
                    // end reaches the caret and removes the character before the caret: with "ab"
                    // and "cd" and caret 2, "ab" becomes "a".
                    if (caretPosition == 0) {
                        return;
                    }
                    int offset = 0;
                    for (RichTextInterface r : textList) {
                        String tt = r.getText();
                        if (offset + tt.length() < caretPosition) {
                            offset += tt.length();
                        } else {
                            int mid = caretPosition - offset;
                            if (mid > 1) {
                                tt = tt.substring(0, mid - 1) + tt.substring(mid);
                            } else {
                                tt = tt.substring(1);
                            }
                            r.setText(tt);
                            break;
                        }
                    }
                    caretPosition--;
                }
            } else {
                _deleteExtendedSelection();
            }
            saveText(textList);
        } else {
            String text = getLabel();
            // Labels: deleting with a selection clears the whole label.
            if (selectAnchor != -1 && selectAnchor != caretPosition) {
                text = emptyString;
                caretPosition = 0;
                selectAnchor = -1;
            } else if (text != null) {
                if (forward && caretPosition < text.length()) {
                    if (text.length() == 1) {
                        text = emptyString;
                    } else if (caretPosition == 0) {
                        text = text.substring(1);
                    } else {
                        text = text.substring(0, caretPosition)
                                + text.substring(caretPosition + 1);
                    }
                } else if (!forward && caretPosition > 0) {
                    if (text.length() == 1) {
                        text = emptyString;
                        caretPosition = 0;
                    } else {
                        if (caretPosition == text.length()) {
                            text = text.substring(0, caretPosition - 1);
                        } else {
                            text = text.substring(0, caretPosition - 1)
                                    + text.substring(caretPosition);
                        }
                        caretPosition--;
                    }
                }
            }
            setLabel(text);
            // The reference comparison matches only when a branch above assigned `emptyString`;
            // then the prompt state is restored.
            if (text == emptyString) {
                placeHolderText = true;
                if (type == 0) {
                    AttributedString as = new AttributedString(spaceString);
                    as.addAttribute(TextAttribute.FONT, getFont(31, false));
                    ((TextAnno) anno).setText(as);
                    textList = new RichTextInterface[1];
                    textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
                    textList[0].setText(RB.getStringResource("entertext.txt"));
                } else {
                    anno.setLabel(" ");
                }
                formattingEnabled = true;
            }
        }
    }

    /** sets select position
    * @param x - location
    * @param y - location
    */
    public void setSelectPosition(int x, int y) {
        // Places the caret at the point and collapses any selection there.
        setCaretPosition(x, y);
        selectAnchor = caretPosition;
    }

    /** sets select anchor
    */
    public void setSelectAnchor() {
        selectAnchor = caretPosition;
    }

    /** sets caret position
    * @param x - location
    * @param y - location
    */
    public void setCaretPosition(int x, int y) {
        // Without text the caret goes to 0 and formatting stays enabled.
        if (!hasText()) {
            caretPosition = 0;
            formattingEnabled = true;
            return;
        }

        int newp = anno.getCaretPosition(x, y);
        // -1 from the annotation means the point missed the text, and the caret is left where it
        // was.
        if (newp != -1) {
            caretPosition = newp;
        }
        // For labels formatting follows the selection: on with a selection, off with a caret
        // alone.
        if (type != 0) {
            if (selectAnchor != -1 && selectAnchor != caretPosition) {
                formattingEnabled = true;
            } else {
                formattingEnabled = false;
            }
        }
    }

    /** mouse clicked
    * @param e - event
    */
    public void mouseClicked(MouseEvent e) {
        // A click on the prompt replaces it with a single space and places the caret at 0.
        if (placeHolderText) {
            if (type == 0) {
                ((TextAnno) anno).setText(null);
                textList[0].setText(spaceString);
                caretPosition = 0;
                selectAnchor = -1;
            } else {
                anno.setLabel(spaceString);
                caretPosition = 0;
                selectAnchor = -1;
            }
            if (pcl != null) {
                PropertyChangeEvent pce = new PropertyChangeEvent(this, "updateFormat", null, null);
                pcl.propertyChange(pce);
            }
            return;
        }
        if (!hasText()) {
            return;
        }

        int x = e.getX();
        int y = e.getY();
        int count = e.getClickCount();
        selectAnchor = -1;
        // Click count modulo 3: 1 places the caret, 2 selects a word in text, and 0, a triple
        // click, selects all.
        int mod = count % 3;
        if (type != 0) {
            if (mod == 1) {
                setCaretPosition(x, y);
                formattingEnabled = (anno.getLabel() == null || anno.getLabel().length() == 0);
            } else {
                // For labels, any multi-click marks a selection from 0 to 1, which label editing
                // treats as the whole label.
                selectAnchor = 1;
                caretPosition = 0;
                formattingEnabled = true;
            }
        } else {
            if (mod == 1) {
                setCaretPosition(x, y);
                selectAnchor = -1;
            } else if (mod == 2) {
                if (caretPosition == -1) {
                    caretPosition = 0;
                }
                if (textList == null) {
                    textList = getRichText();
                }
                StringBuffer sb = new StringBuffer();
                for (RichTextInterface rti : textList) {
                    sb.append(rti.getText());
                }
                // The word runs between whitespace on both sides: in "foo bar" with caret 5 the
                // caret moves to 4 and the anchor to 7.
                while (caretPosition > 0 && !Character.isWhitespace(sb.charAt(caretPosition - 1))) {
                    caretPosition--;
                }
                selectAnchor = caretPosition;
                while (selectAnchor < sb.length()
                        && !Character.isWhitespace(sb.charAt(selectAnchor))) {
                    selectAnchor++;
                }
            } else {
                caretPosition = 0;
                // Triple click selects from 0 to the end of the text.
                selectAnchor = ((TextAnno) anno).getText().getIterator().getEndIndex();
            }
        }

        if (pcl != null) {
            PropertyChangeEvent pce;
            if (type == 0) {
                pce = new PropertyChangeEvent(this, "updateFormat", null, null);
            } else {
                pce = new PropertyChangeEvent(this, "enableFormat", null, null);
            }
            pcl.propertyChange(pce);
        }
    }

    /** keyTyped
    * @param e - key event
    */
    @Override
    public final void keyTyped(KeyEvent e) {
        // Typed and released key events both go to `processEvent`; pressed events are ignored.
        processEvent(e);
    }

    /** keyPressed
    * @param e - key event
    */
    @Override
    public final void keyPressed(KeyEvent e) {
    }

    /** keyReleased
    * @param e - key event
    */
    @Override
    public final void keyReleased(KeyEvent e) {
        processEvent(e);
    }

    protected final void processEvent(KeyEvent e) {
        int kid = e.getID();
        if (kid == KeyEvent.KEY_TYPED) {
            char ch = e.getKeyChar();
            // Control characters such as backspace (U+0008) and delete (U+007F) count as
            // ignorable, so their typed events insert nothing; those keys act on release instead.
            if (Character.isIdentifierIgnorable(ch)) {
                return;
            }

            insertChar(ch);
            return;
        } else {
            // Released keys handle editing and navigation; `size` is the text length that bounds
            // the caret.
            int keyCode = e.getKeyCode();
            boolean extsel = (selectAnchor != -1 && selectAnchor != caretPosition);
            int size;
            String property;
            if (type == 0) {
                AttributedString as = ((TextAnno) anno).getText();
                size = (as == null) ? 0 : as.getIterator().getEndIndex();
                property = "updateFormat";
            } else {
                property = "enableFormat";
                String text = getLabel();
                if (text == null) {
                    size = 0;
                } else { // text.length() >= 0
                    size = text.length();
                }
            }

            switch (keyCode) {
                case KeyEvent.VK_ENTER:
                    // Enter on release ends editing.
                    setCaretOn(null, false);
                    return;

                case KeyEvent.VK_BACK_SPACE:
                    deleteChar(false);
                    return;

                case KeyEvent.VK_DELETE:
                    deleteChar(true);
                    return;

                case KeyEvent.VK_LEFT:
                    // Left with a selection collapses it: text moves the caret to the selection
                    // start, a label to 0.
                    if (!extsel && caretPosition <= 0) {
                        return;
                    } else if (extsel) {
                        if (type == 0) {
                            caretPosition = Math.min(selectAnchor, caretPosition);
                            selectAnchor = -1;
                        } else {
                            caretPosition = 0;
                            selectAnchor = -1;
                            formattingEnabled = (size == 0);
                        }
                    } else {
                        caretPosition -= 1;
                    }
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;

                case KeyEvent.VK_RIGHT:
                    // Right with a selection collapses it: text moves the caret to the selection
                    // end, a label to its length.
                    if (!extsel && caretPosition >= size) {
                        return;
                    } else if (extsel) {
                        if (type == 0) {
                            caretPosition = Math.max(selectAnchor, caretPosition);
                            selectAnchor = -1;
                        } else {
                            caretPosition = size;
                            selectAnchor = -1;
                            formattingEnabled = (size == 0);
                        }
                    } else {
                        caretPosition += 1;
                    }
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;

                case KeyEvent.VK_HOME:
                    caretPosition = 0;
                    selectAnchor = -1;
                    // Home and End clear the selection; labels offer formatting there only when
                    // empty.
                    formattingEnabled = (type == 0) || (size == 0);
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;

                case KeyEvent.VK_END:
                    selectAnchor = -1;
                    caretPosition = size;
                    formattingEnabled = (type == 0) || (size == 0);
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;
            }
        }
    }

    final boolean hasText() {
        // Text annotations count characters in their styled text; others count characters in their
        // label.
        if (type == 0) {
            AttributedString at = ((TextAnno) anno).getText();
            return (at != null && at.getIterator().getEndIndex() > 0);
        }
        String text = getLabel();
        return (text != null && text.length() > 0);
    }

    void requestFocus() {
        if (c != null) {
            c.requestFocus();
        }
    }

    /** isFormattingEnabled
    * @return boolean
    */
    public boolean isFormattingEnabled() {
        // Outside editing, formatting is offered for every type except text annotations.
        if (caretOn) {
            return formattingEnabled;
        }
        return !hasCompoundText();
    }

    /** focus gained, do nothing
    * @param e - focus event
    */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /** focus lost, keep the focus looping
    * @param e - focus event
    */
    @Override
    public void focusLost(FocusEvent e) {
        // Only the component doing the editing keeps focus, and only while the caret is on.
        if (!caretOn || c == null) {
            return; // caret is now off, so not busy editing; focus can be lost
        }

        Container container = c.getFocusCycleRootAncestor();
        FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
        // When focus moves to the component that follows in the traversal order, as with Tab, it
        // is taken back so typing keeps reaching the text; other moves are allowed.
        Component c2 = policy.getComponentAfter(container, c);
        if (c2 == e.getOppositeComponent()) {
            c.requestFocus();
        }
    }

    /**
     * Returns rich text
     * @return an array of RichTextInterface
     */
    @Override
    public RichTextInterface[] getRichText() {
        return getRichTextFromElement();
    }



	private RichTextInterface[] getRichTextFromElement() {

		// Only text annotations have spans; others give null.
		if (!hasCompoundText())
			return null;

		// These locals shadow the fields of the same names, so the draw's own style and span cache
		// are not touched here.
		TextStyle textAttrs = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"), textAttrs, "AnnoText");
		Element tae = StatGraph.getOptionAttrsElement(elem, "TextAttrs");
		if (tae != null)
			StatGraph.parseTextAttrs(graph, tae, textAttrs);
		TextStyle defaultTextAttrs  = new TextStyle(textAttrs);

		ArrayList<String>  textList  = new ArrayList<String>();
		ArrayList<Font>	   fonts     = new ArrayList<Font>();
		ArrayList<Color>   colors    = new ArrayList<Color>();
		ArrayList<Integer> superscripts = new ArrayList<Integer>();
		ArrayList<String>  formats      = new ArrayList<String>();

		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element) node).getTagName();
				if (elemTag.equals("EntryItem") || elemTag.equals("Sup") || elemTag.equals("Sub")) {
					Element eiElem = (Element) node;

					// A child with its own TextAttrs is parsed from the element's base style; a
					// child without one continues from the previous span's style.
					tae = StatGraph.getOptionAttrsElement(eiElem, "TextAttrs");
					if (tae != null)
						textAttrs = AnnotateParser.getTextandStyle(graph, eiElem, defaultTextAttrs, elemTag, textList);
					else
						textAttrs = AnnotateParser.getTextandStyle(graph, eiElem, textAttrs, elemTag, textList);

					// Sup and Sub children are marked so their spans keep superscript or
					// subscript.
					boolean superscript = elemTag.equals("Sup");
					boolean subscript   = elemTag.equals("Sub");

					fonts.add(textAttrs.getFont());
					colors.add(textAttrs.getColor());

					if (superscript)
						superscripts.add(TextAttribute.SUPERSCRIPT_SUPER);

					else if (subscript)
						superscripts.add(TextAttribute.SUPERSCRIPT_SUB);
					else
						superscripts.add(new Integer(0));

					if (eiElem.hasAttribute("format"))
						formats.add(eiElem.getAttribute("format"));
					else
						formats.add(emptyString);


				}
			}
		}

		// Text without children still gives one empty span in the element's style.
		if (textList.size() == 0) {

			RichTextInterface[] rtl = new SGText[1];
			rtl[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
			rtl[0].setText(emptyString);
			return rtl;
		}
		RichTextInterface rtl[] = new RichTextInterface[textList.size()];
		for (int i = 0; i < textList.size() ; i++) {
			rtl[i] = new SGText(fonts.get(i), colors.get(i));
			rtl[i].setText(textList.get(i));
            Integer ss = superscripts.get(i);
            if (ss.intValue() == TextAttribute.SUPERSCRIPT_SUPER.intValue())
                rtl[i].setSuperscript(true);
            else if (ss.intValue() == TextAttribute.SUPERSCRIPT_SUB.intValue())
                rtl[i].setSubscript(true);
            if (formats.get(i).length() > 0)
                rtl[i].setFormat(formats.get(i));
		}

		return rtl;
	}


	private void _setTextAndFormat(Element elem, RichTextInterface text) {

		// The span text becomes a text node, and a non-empty format is kept as an attribute.
		Node node               = elem.getOwnerDocument().createTextNode(text.getText());
		elem.appendChild(node);
		String format 			= text.getFormat();
		if (format != null && format.length() > 0)
			elem.setAttribute("format", format);
	}

	@Override
	public void setRichText(RichTextInterface[] text) {

		// Nothing is recorded or written when the new spans equal the ones in the element.
		RichTextInterface[] curText = getRichText();
		if (isSame(curText, text))
			return;

		Element e      				= dc.document.createElement("Text");
		e.setAttribute("property", "text");

		// Copy the current text into the element passed to the listener
		Element copy 				= dc.document.createElement("DrawText");
		copy.setAttribute("item", name);
		if (elem.hasAttribute("textAttrs"))
				copy.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
		if (textAttrsElement != null )
			copy.appendChild(textAttrsElement.cloneNode(true));

		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element) node).getTagName();
				if (elemTag.equals("EntryItem") || elemTag.equals("Sup") || elemTag.equals("Sub")) {
					copy.appendChild(node.cloneNode(true));
				}
			}
		}

		// Add outer elements
		e.appendChild(copy);

		if (listener != null)
			listener.actionPerformed(new SGActionEvent(dc, e));

		_setRichText(text);

		if (pcl != null) {
 			PropertyChangeEvent pce = new
				PropertyChangeEvent(this, "repaint", null, null);
 			pcl.propertyChange(pce);
		}
	}

	private void _setRichText(RichTextInterface[] text) {

		// Delete existing text elements

		ArrayList<Node> list = new ArrayList<Node>();
		// Old text children are collected first and then removed, since removing during the
		// sibling walk would end it early.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				String elemTag = ((Element) node).getTagName();
				if (elemTag.equals("EntryItem") || elemTag.equals("Sup") || elemTag.equals("Sub")) {
					list.add(node);
				}
			}
		}

		for (Node n: list) {
			elem.removeChild(n);
		}
		list.clear();

		// Put in the new text
		for (int i = 0; i < text.length; i++) {

			// Create necessary outer elements
			Element aelem;
			// Subscript and superscript spans are wrapped as Sub or Sup around an EntryItem; plain
			// spans are a bare EntryItem.
			if (text[i].isSubscript()) {
					aelem 		= elem.getOwnerDocument().createElement("Sub");
					Element entry   = aelem.getOwnerDocument().createElement("EntryItem");
					aelem.appendChild(entry);
					_setTextAndFormat(entry, text[i]);
			}
			else if (text[i].isSuperscript()) {
					aelem 		= elem.getOwnerDocument().createElement("Sup");
					Element entry   = aelem.getOwnerDocument().createElement("EntryItem");
					aelem.appendChild(entry);
					_setTextAndFormat(entry, text[i]);
			}
			else {
					aelem 	= elem.getOwnerDocument().createElement("EntryItem");
					_setTextAndFormat(aelem, text[i]);
			}

			// Only add textAttrs if they are different than the default

			// Unscale the font size
			Color c    = text[i].getFontColor();
			Font  f    = text[i].getFont();
			// Span fonts hold scaled sizes and the XML holds points, so the size is unscaled here.
			f    = new Font(f.getFamily(), f.getStyle(),
					    dc.graph.unscaleFontSize(f.getSize()));

			if (elem.hasAttribute("textAttrs"))
					aelem.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
			else
					aelem.setAttribute("textAttrs", "AnnoText");

			TextStyle ts = new TextStyle();

			GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("textAttrs"), ts, "AnnoText");
            // The comparison is with the named style alone: a span matching it copies the
            // element's own TextAttrs child, when there is one, and otherwise gets a TextAttrs
            // child holding only the values that differ.
            if (ts.getFont().toString().equals(f.toString()) &&
			    ts.getColor().getRGB() == c.getRGB()) {
				if (textAttrsElement != null)
					aelem.appendChild(textAttrsElement.cloneNode(true));
			}

			else {
				// Add textAttrs element
				Element tae = (textAttrsElement == null) ?
					aelem.getOwnerDocument().createElement("TextAttrs") :
					(Element) textAttrsElement.cloneNode(true);

				if (!tae.hasAttribute("textAttrs"))
					tae.setAttribute("textAttrs", "AnnoText");

				StatGraph.parseTextAttrs(graph, tae, ts);

				if (ts.getColor().getRGB() != c.getRGB()) {
					// Colors are written as "CX" plus the hex RGB without alpha: opaque red, hex
					// "ffff0000", gives "CXff0000".
					tae.setAttribute("color",
						"CX".concat(Integer.toHexString(c.getRGB()).substring(2))); //$NON-NLS-1$
					ts.setColor(c);
				}

                Font tf = ts.getFont();

				if (!tf.getFamily().equals(f.getFamily())) {
						tae.setAttribute("family", f.getFamily()); //$NON-NLS-1$
						ts.setFont(new Font(f.getFamily(), tf.getStyle(), tf.getSize()));
                }

				if (tf.getSize() != f.getSize()) {
						// Sizes are written as points with a "pt" suffix, as in `_setFont`.
						tae.setAttribute("size", Integer.toString(f.getSize()).concat("pt")); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle(), f.getSize()));
                }

				if (tf.getStyle() != f.getStyle()) {

					// Weight and style are both written whenever the style differs, so the span
					// does not inherit either from the base style.
					if (f.isBold()) {
						tae.setAttribute("weight", "BOLD"); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() | Font.BOLD, tf.getSize()));
                    }

					else {
						tae.setAttribute("weight", "NORMAL"); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() & Font.ITALIC, tf.getSize()));
						}

					if (f.isItalic()) {
						tae.setAttribute("style", "ITALIC"); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() | Font.ITALIC, tf.getSize()));
                    }
					else {
						tae.setAttribute("style", "NORMAL"); //$NON-NLS-1$
						ts.setFont(new Font(tf.getFamily(), tf.getStyle() & Font.BOLD, tf.getSize()));

					}
				}

				aelem.appendChild(tae);
			}

			// Append outer element
			elem.appendChild(aelem);
		}

		// Reload the annos with the new text
		textList = text;
		// The annotations are reloaded from the rewritten children, so what is shown matches the
		// XML.
		AttributedString at = AnnotateParser.parseTextAndStyle(graph, elem);
		for (AbstractAnno aa : annoList)
				((TextAnno) aa).setText(at);

		if (pcl != null) {
 			PropertyChangeEvent pce = new
				PropertyChangeEvent(this, "repaint", null, null);
 			pcl.propertyChange(pce);
		}
	}

	private boolean isSame(RichTextInterface[] text1, RichTextInterface[] text2) {

		// Null arrays or arrays of different length are never the same; formats are not compared.
		if (text1 == null || text2 == null|| text1.length != text2.length)
			return false;

		for (int i=0; i < text1.length ; i++) {

			String t1 = text1[i].getText();
 			String t2 = text2[i].getText();
			// Texts match when both are null or both are equal.
			if ((t1 != null && !t1.equals(t2)) || (t1 == null && t2 != null))
				return false;
			if (!text1[i].getFontFamily().equalsIgnoreCase(text2[i].getFontFamily()))
				return false;
			if (text1[i].getFontColor().getRGB() != text2[i].getFontColor().getRGB())
				return false;
			if (text1[i].getFontSize() != text2[i].getFontSize())
				return false;
			if (text1[i].getFontStyle() != text2[i].getFontStyle())
				return false;
			if (text1[i].isSubscript() != text2[i].isSubscript())
				return false;
			if (text1[i].isSuperscript() != text2[i].isSuperscript())
				return false;

		}
		return true;
	}

	public void removeGroup() {

		// Only the element and its annotations change; the context's group map is not touched.
		elem.removeAttribute("group");
		for (AbstractAnno aa : annoList)
			aa.setGroup(null);

	}

	public void setGroup(String group) {

		elem.setAttribute("group", group);
		for (AbstractAnno aa : annoList)
			aa.setGroup(group);
	}

	@Override
	public boolean canAlignment(int  align) {

		// Text items can always be aligned, others only when they have a label
		if (type == 0)
			return true;

		// Other types can be aligned only when they have a non-empty label.
		return (elem.hasAttribute("label") &&
				elem.getAttribute("label").length() > 0);
			}

	@Override
	public int getAlignment() {

		// The justify name is looked up in Constants.JUSTIFY; index 2 maps to alignment 4, index 0
		// to 0, and any other result, including a missing attribute, to 2.
		int justify = 1;
		if (elem.hasAttribute("justify")) {
			String str = elem.getAttribute("justify");
			for (int i = 0; i < Constants.JUSTIFY.length; i++)
				if (Constants.JUSTIFY[i].equalsIgnoreCase(str)) {
					justify = i;
					break;
				}
		}

		if (justify == 2)
			return 4;

		if (justify == 0)
			return 0;

		return 2;
	}

	public void setAlignment(int align) {

		String justify;
		// Maps alignment back to a justify name: 0 gives "CENTER", 4 gives "RIGHT" and anything
		// else "LEFT", then applies it with undo.
		switch (align) {
		case 0:
			justify = "CENTER"; //$NON-NLS-1$
			break;
		case 4:
			justify = "RIGHT"; //$NON-NLS-1$
			break;
		default:
			justify = "LEFT"; //$NON-NLS-1$
		}
		setJustify(justify);
	}

	public void reloadAll() {

		// Ask each anno to reload except the changed one
		for (AbstractAnno aa : annoList) {
			// Every annotation except the current one is reloaded from the element with the loader
			// for this type; an unknown type reloads nothing.
			if (aa == anno)
				continue;
			switch (type) {

			case 0:
				AnnotateParser.loadText(graph, elem, (TextAnno) aa, aa.getContainer());
				break;
			case 1:
				AnnotateParser.loadLine(graph, elem, (LineAnno) aa, aa.getContainer());
				break;
			case 2:
				AnnotateParser.loadArrow(graph, elem, (LineAnno) aa, aa.getContainer());
				break;
			case 3:
				AnnotateParser.loadRect(graph, elem, (RectangleAnno) aa, aa.getContainer());
				break;
			case 4:
				AnnotateParser.loadOval(graph, elem, (OvalAnno) aa, aa.getContainer());
				break;
			case 5:
				AnnotateParser.loadImage(graph, elem, (ImageAnno) aa, aa.getContainer());
				break;
			case 6:
				AnnotateParser.loadMarker(graph, elem, (MarkerAnno) aa, aa.getContainer());
				break;
			case 7:
				AnnotateParser.loadPolyline(graph, elem, (PolylineAnno) aa, aa.getContainer());
				break;
			case 8:
				AnnotateParser.loadPolygon(graph, elem, (PolygonAnno) aa, aa.getContainer());
				break;
			}
		}

	}
}
