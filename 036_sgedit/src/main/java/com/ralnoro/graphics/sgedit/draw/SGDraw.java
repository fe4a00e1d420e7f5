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
	private static String spaceString = " ";

	// handles for this object
	protected Shape[] handles;
	// annotations drawn by this object
	public ArrayList<AbstractAnno> annoList;
	// the first annotation of the list
	public AbstractAnno anno;
	// reference to the element
	protected Element elem;

	protected boolean clipOutside = true;

	// true for display annotations and for filled shapes
	protected boolean hasDisplay = false;

	// true if the annotation is an area annotation
	protected boolean hasArea = false;

	// true for the types that use background and border attributes
	protected boolean imageOrText = false;

	// instance name
	protected String name;

	boolean selected;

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

	// reference to the draw context creating this object
	DrawContext dc;
	// reference to the StatGraph object being edited
	StatGraphContext graph;

	// set once the points have been brought inside the graph
	boolean isOutsideChecked = false;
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
		this.annoList = annoList; 

		// annoList must hold at least one annotation, since an empty list throws
		// IndexOutOfBoundsException here. Only the first annotation decides the type, area and
		// display flags.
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
		// DOM getAttribute returns an empty string for a missing attribute, so a missing name and
		// a blank name both lead to a generated name.
		if (name != null && !name.equals(emptyString))
			dc.nameGenerator.add(name);
		else {
			name = dc.nameGenerator.get("DRAW");
			// The generated name is written back, so later reads of the element find the same
			// name.
			elem.setAttribute("name", name);
		}

		// if group specified, set the group
		String group = elem.getAttribute("group");
		// A missing group attribute reads as an empty string, so only a named group is joined.
		if (group.length() > 0) {
			anno.setGroup(group);
			dc.nameGenerator.add(group);

			// if new group, add to the groups map
			ArrayList<SGDraw> list = dc.allGroups.get(group);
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

		this.listener = dc.listener;

		// The area check is repeated on anno itself rather than reusing hasArea.
		if ((Object) anno instanceof AreaAnno) {
			// wrap the text when no text anchor is set
			textWrapping = (anno.getTextAnchor() == 0);
		}

		// textAnchor is stored as labelPosition
		if (elem.hasAttribute("textAnchor")) {
			// The value moves to labelPosition and textAnchor is removed. Building another object
			// on the same element then leaves labelPosition unchanged.
			elem.setAttribute("labelPosition", elem.getAttribute("textAnchor"));
			elem.removeAttribute("textAnchor");
		}
		
		// formatting enabled only for type 0
		formattingEnabled = (type == 0);

		// This must come last because it reads type, elem and graph set above. For types 3, 4 and
		// 8 it also sets hasDisplay to true, overriding the instanceof result.
		_setAttributeElements();
	}

	/**
	 * Fills in the attribute elements and attributes used while editing,
	 * depending on the type of the annotation.
	 */
	void _setAttributeElements() {
		if (type == 6) {
			markerAttrs = new MarkerAttrs();

			String style = (elem.hasAttribute("markerAttrs") ? 
				  elem.getAttribute("markerAttrs") : "AnnoShape");
			// The named style is applied first and the MarkerAttrs child is parsed over it, so
			// values in the child win.
			GraphStyle.setDefaultMarkerStyle(graph, 
				  style, markerAttrs, "AnnoShape");

			markerAttrsElement = StatGraph.getOptionAttrsElement(
				  elem, "MarkerAttrs");
			if (markerAttrsElement != null)
				StatGraph.parseMarkerAttrs(graph, 
					  markerAttrsElement, markerAttrs);

			// The element's own size overrides any size from MarkerAttrs and is truncated, so
			// "4.7" gives 4. A non-numeric size is ignored.
			if (elem.hasAttribute("size")) {
				String s = elem.getAttribute("size");
				if (StatGraph.isNumber(s)) 
					markerAttrs.setSize(
						  (int)Double.parseDouble(s));
			}
		}

		// Types 0 and 5 get background and border attributes, and types 3, 4 and 8 get fill and
		// outline. All other types get line attributes only, and type 6 gets both marker and line
		// attributes.
		if (type != 5 && type != 0) {
			if (type != 3 && type != 4 && type != 8) {
				lineAttrs = new LineAttrs();

				String style = (elem.hasAttribute("lineAttrs") ? 
					  elem.getAttribute("lineAttrs") : "GraphDataStyleDefault");
				GraphStyle.setDefaultLineStyle(graph, 
					  style, lineAttrs, "AnnoLine");

				lineAttrsElement = StatGraph.getOptionAttrsElement(
					  elem, "LineAttrs");
				// Parsing after the style is set lets the explicit LineAttrs values override the
				// style defaults.
				if (lineAttrsElement != null)
					StatGraph.parseLineAttrs(graph, 
						  lineAttrsElement, lineAttrs);	
			} else {
				// types 3, 4 and 8 are filled with an outline
				fillAttrs = new FillAttrs();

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

				// Filled shapes count as display even when the annotation is not a DisplayAnno.
				this.hasDisplay = true;
			}
		} else {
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

		// A text style is built for every type, whatever the branch above.
		textAttrs = new TextStyle();
		
		String selection = elem.getAttribute("textAttrs");

		GraphStyle.setDefaultTextStyle(graph, selection, textAttrs, "AnnoText");

		textAttrsElement = StatGraph.getOptionAttrsElement(
			  elem, "TextAttrs");
		if (textAttrsElement != null)
			StatGraph.parseTextAttrs(
				  graph, textAttrsElement, textAttrs);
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
		// Only another SGDraw is used as a source; any other implementation leaves the defaults
		// unchanged.
		if (d instanceof SGDraw) {
			SGDraw oldDr = (SGDraw)d;

			// The default is taken by reference, so both objects share one Element and a change
			// through either is seen by both.
			if (oldDr.defaultMarkerAttrs != null)
				defaultMarkerAttrs = oldDr.defaultMarkerAttrs;
			else if (type == 6) {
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

					// The element's size attribute takes precedence over the size in MarkerAttrs.
					if (elem.hasAttribute("size"))
						defaultMarkerAttrs.setAttribute("size", 
							  elem.getAttribute("size"));
					else if (markerAttrsElement.hasAttribute("size"))
						defaultMarkerAttrs.
							  setAttribute("size", 
								    markerAttrsElement.getAttribute("size"));
				}
			}

			// For types outside 0, 5, 3, 4 and 8, the fill default keeps its current value when
			// the source has none.
			if (oldDr.defaultFillAttrs != null)
				defaultFillAttrs = oldDr.defaultFillAttrs;
			else if (imageOrText) {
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
				defaultLineAttrs = elem.getOwnerDocument().createElement(
					  "BorderAttrs");

				String style = (elem.hasAttribute("borderAttrs") ? 
					  elem.getAttribute("borderAttrs") : "BorderLines");
				defaultLineAttrs.setAttribute("lineAttrs", style);

				if (lineAttrsElement != null) { // border lines
					// Besides building the default, this branch parses the border element into
					// lineAttrs again.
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
				defaultLineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
				
				String style = (elem.hasAttribute("outlineAttrs") ? 
					  elem.getAttribute("outlineAttrs") : "AnnoLine");
				defaultLineAttrs.setAttribute("outlineAttrs", style);

				if (lineAttrsElement != null) {
					// The outline element is parsed into lineAttrs again here as well.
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
				// Only the style name is recorded here, not the color or font values that
				// createDefaultAttrs copies.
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
		// Each default built below replaces the field outright, while any Element shared earlier
		// through copyDefaultAttrs stays untouched. For types other than 6, defaultMarkerAttrs
		// keeps its current value.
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


		// The branches match _setAttributeElements: background and border for types 0 and 5, line
		// only for most types, and fill and outline for 3, 4 and 8.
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
				// The border element is parsed into lineAttrs again before its values are copied
				// into the default.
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

		defaultTextAttrs = elem.getOwnerDocument().createElement("TextAttrs");
		
		String style = (elem.hasAttribute("textAttrs") ? 
			  elem.getAttribute("textAttrs") : "AnnoText");
		defaultTextAttrs.setAttribute("textAttrs", style);

		// Only color, family, weight, style and size are carried into the text default.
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
		// bringPointsIn is called again on every move until it returns true.
		if (!isOutsideChecked)
			isOutsideChecked = bringPointsIn();
		// move type 10 places the text caret
		if (dir == 10 && caretOn) {
		    setCaretPosition(x, y);
		} else if (dir >= 0) {
			// Any dir of 0 or more is handled here, including 10 when the caret is off.
			boolean undo = false;
			int undoInd = 0;

			// The loop stops at the first annotation with a point outside the bounds, so the
			// annotations after it are never moved in this call.
			for (int i = 0; !undo && i < annoList.size(); i ++) {
				AbstractAnno aa = annoList.get(i);

				Rectangle r = aa.getContainer().getGraphBounds();
				// Rectangle.contains treats the right and bottom edges as outside, so the bounds
				// grow by one pixel. With r.x = 100 and r.width = 400, a point at x = 500 now
				// counts as inside.
				r.width ++;
				r.height ++;

				// The annotation moves before its points are checked. An annotation that fails the
				// check has already moved and is undone along with the others.
				aa.move(dir, x, y, shifton);

				ArrayList<Point2D.Double> list = null;

				// For text, only the anchor is tested, so the rest of the text may still extend
				// past the graph bounds.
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
				// This walks back from the failing annotation to the first one, undoing exactly
				// the annotations moved in this call, including the failing one.
				for (int i = undoInd; i >= 0; i --) {
					AbstractAnno aa = annoList.get(i);

					aa.undoMove();
				}

				return false;
			} else {
				// spaceDirty is set only when every annotation stayed inside the bounds.
				this.spaceDirty = true;
			}
		}

		// This is also returned for a negative dir, though nothing moved.
		return true;
	}

	// Undoes the last move of every annotation.
	public void undoMove() {
		// Every annotation is undone, unlike the partial undo inside move, which stops at the one
		// that failed.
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
}
