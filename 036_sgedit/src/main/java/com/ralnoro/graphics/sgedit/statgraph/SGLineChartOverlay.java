/*
 * Edits a line chart overlay of a statistical graph by rewriting the DOM element that describes
 * it, then re-parsing that element into the inherited chart object. A setter first sends the
 * listener a shallow copy of the attribute child it is about to change. It then writes the new
 * value into the LineAttrs, MarkerAttrs or FillAttrs child or the display attribute. Next, reload
 * runs LineChartParser over the main copy and every stamp, and _update relayouts the containers
 * and rebuilds the legends. Stamps made by newStamp share the element and forward attribute reads
 * and edits to mainCopy, so edit state lives in one object. undo swaps a recorded element back in
 * and returns what it replaced as redo information.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.LineChartParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineChartOverlay;
import com.ralnoro.graphics.sg.interfaces.ColorEditableInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultFillInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.LineChartInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
* Correspond to LineChartOverlay. Note objects of this class become multiple
* when there are stamps.
*
*/

public class SGLineChartOverlay extends LineChartOverlay implements LineChartInterface,
										SGOverlay,
										Stampable, 
										DefaultLineInterface, 
										DefaultFillInterface, 
										DefaultMarkerInterface,
										CopyDefaultInterface, 
										ColorEditableInterface {

	/**
	 * Context that supplies name generation, the element and container maps, style counters and
	 * the legend list used by reload and _update.
	 */
	StatGraphContext graph;	
	/**
	 * The overlay's DOM element. Stamps receive this same reference, so an edit made through the
	 * main copy is seen by every stamp when reload re-parses it.
	 */
	Element elem;
	/**
	 * The LineAttrs child of elem, or null until a setter creates and appends one; markerAttrs and
	 * fillAttrs below follow the same rule for their own tags.
	 */
	Element lineAttrs;
	/**
	 * Detached shallow copy of LineAttrs made by createDefaultAttrs on first edit or default
	 * query. Setters copy its attributes back when asked to revert, and the default getters parse
	 * it; the marker and fill defaults work the same way.
	 */
	Element defaultLineAttrs;
	Element markerAttrs;
	Element defaultMarkerAttrs;
	Element fillAttrs;
	Element defaultFillAttrs;

	String name;
	boolean selected;
	/**
	 * Single receiver of undo events; addActionListener replaces any previous one. When it is
	 * null, edits are applied without recording undo information.
	 */
	private SGActionListener listener;
	/**
	* The main copy of this object. It is initially set to self but
	* throughout the lifetime of a graph, it will set to the overlay
	* that launches the GLAttrsPauel among all stamps
	*/
	SGLineChartOverlay mainCopy;
	/**
	 * True when elem carries a group attribute; getLinePattern and getFillColor then report the
	 * group-driven default unless an explicit value is set.
	 */
	boolean fromGroup = false;			//default value

	/**
	* columns used to draw a line. Actual value is set in createDefaultAttrs()
	*/
	int lineColumn = -1;
	/**
	 * Each column index stays -1 while its role is unavailable in the model, and -1 is tested
	 * throughout to decide whether a value is driven by a group column.
	 */
	int lineColorColumn = -1;
	int shapeColumn = -1;
	int shapeColorColumn = -1;
	int colorColumn = -1;
	int groupColumn = -1;

	/**
	* whether this overlay should show markers, fill, or lines. Values are set in 
	* createDefaultAttrs()
	*/
	boolean defaultMarker = false;
	boolean defaultFill = true;
	boolean defaultLine = true;

	//PropertyChangeListener to engage when _update() is called
	PropertyChangeListener pcl;
	
/**
* Constructs this overlay
*
* @param	graph	the StatGraphContext in which this overlay resides
* @param	elem	the Element that specifies this overlay
*
*/

	public SGLineChartOverlay(StatGraphContext graph,
							Element elem) {

		//add name to GraphContext's nameGenerator
		this.graph = graph;
		this.elem = elem;
		// A missing or empty name is generated from the _stmt attribute and written back into
		// elem, so stamps and later lookups derive from it; a name already present is registered
		// with the generator instead.
		name = elem.getAttribute("name");
		if (name == null || name.equals("")) {
			name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
			elem.setAttribute("name", name);
		} else {
			graph.nameGenerator.add(name);
		}
		// A freshly constructed overlay is its own main copy; newStamp later points each clone at
		// it.
		mainCopy = this;
		_setAttributeElements();
	}
	
/**
* Prepares this object by getting attribute elements from <coode>elem</code>.
*/
	protected void _setAttributeElements() {
		// These fields are the live children that the setters edit in place; the rest of the class
		// treats null as no child of that tag.
		lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
		markerAttrs = StatGraph.getOptionAttrsElement(elem, "MarkerAttrs");
		fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
		fromGroup = elem.hasAttribute("group");
	}

/**
* Creates the default attribute elements and looks up the columns
* that drive line, marker and fill attributes.
*/

	protected void createDefaultAttrs() {
		// Only the main copy keeps defaults and role columns; stamps read them through mainCopy.
		if (this != mainCopy) {
			return;
		}

		if (lineAttrs != null) {
			// cloneNode(false) copies the element's attributes but not its children, and an
			// element made with createElement is not attached to the document, so defaults never
			// appear in elem.
			defaultLineAttrs = (Element)(lineAttrs.cloneNode(false));
		} else {
			defaultLineAttrs = elem.getOwnerDocument().createElement( "LineAttrs");
		}
		// The style context named on elem is stored on the default element, because
		// _getDefaultLine resolves the context from defaultLineAttrs rather than from elem.
		if (elem.hasAttribute("lineAttrs")) {
			defaultLineAttrs.setAttribute("lineAttrs", elem.getAttribute("lineAttrs"));
		}
		if (markerAttrs != null) {
			defaultMarkerAttrs = (Element)(markerAttrs.cloneNode(false));
		} else {
			defaultMarkerAttrs = elem.getOwnerDocument().createElement( "MarkerAttrs");
		}
		if (elem.hasAttribute("markerAttrs")) {
			defaultMarkerAttrs.setAttribute("markerAttrs", elem.getAttribute("markerAttrs"));
		}
		if (fillAttrs != null) {
			defaultFillAttrs = (Element)(fillAttrs.cloneNode(false));
		} else {
			defaultFillAttrs = elem.getOwnerDocument().createElement( "FillAttrs");
		}
		if (elem.hasAttribute("fillAttrs")) {
			defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));
		}

		// A column is only overwritten for roles the model reports as available; the others keep
		// their current value, which is -1 on a fresh object.
		CRD crd = this.getModel();
		if (crd != null) {
			if (crd.isAvailable(Roles.GROUP)) {
				groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
			}
			if (crd.isAvailable(Roles.LINECOLOR)) {
				lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
			}
			if (crd.isAvailable(Roles.LINE)) {
				lineColumn = crd.getSrcMap().getColumn(Roles.LINE);
			}
			if (crd.isAvailable(Roles.SHAPECOLOR)) {
				shapeColorColumn = crd.getSrcMap().getColumn(Roles.SHAPECOLOR);
			}
			if (crd.isAvailable(Roles.SHAPE)) {
				shapeColumn = crd.getSrcMap().getColumn(Roles.SHAPE);
			}
			if (crd.isAvailable(Roles.COLOR)) {
				colorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
			}

			// The group column stands in for any color column without its own role. For example,
			// with GROUP on column 3 and no LINECOLOR role, lineColorColumn becomes 3, and the
			// default line color is then reported as group-driven.
			if (groupColumn != -1) {
				if (lineColorColumn == -1) {
					lineColorColumn = groupColumn;
				}
				if (shapeColorColumn == -1) {
					shapeColorColumn = groupColumn;
				}
				if (colorColumn == -1) {
					colorColumn = groupColumn;
				}
			}
		}
		// These flags record which parts the display attribute turned on at the moment the
		// defaults were taken.
		defaultMarker = StatGraph.parseDisplayMarkers(elem);
		defaultLine = parseDisplayLine(elem);
		defaultFill = parseDisplayFill(elem);
		
	}

	/**
	* Parses a display string for a line
	* @param elem The element to be parsed.
	* @return true if line is in the list of displays
	*/	
	public static boolean parseDisplayLine(Element elem) {

		// Parse the display attribute
		String display = elem.getAttribute("display").toLowerCase().trim();
		// Lower-casing and trimming first lets "Standard" or " ALL " match the keywords. Any other
		// non-empty value is a list that must name line, so "markers fill" returns false.
		if ( display.length() > 0 ) {

			// Return true for ALL and STANDARD keywords
			if ( display.equals("standard") || display.equals("all") )
				return true;

			// Parse the keyword list
			String[] opts = StatGraph.parseList2String(display);
			for ( int i = 0 ; i < opts.length ; i++ ) {
				if (opts[i].equalsIgnoreCase("line"))
					return true;
			}
			return false;

		} else {
			// Keyword list unspecified means STANDARD (just the line)
			return true;
		}
	}
	/**
	* Parses a display string for fill
	* @param elem The element to be parsed.
	* @return true if fill is in the list of displays
	*/
	public static boolean parseDisplayFill(Element elem) {

		// Parse the display attribute
		String display = elem.getAttribute("display").toLowerCase().trim();
		// Unlike the line, fill is off for an empty value and for standard; "standard" falls
		// through to the list loop, where it does not match fill.
		if ( display.length() > 0 ) {

			// Return true for ALL keyword
			if ( display.equals("all") )
				return true;

			// Parse the keyword list
			String[] opts = StatGraph.parseList2String(display);
			for ( int i = 0 ; i < opts.length ; i++ ) {
				if (opts[i].equalsIgnoreCase("fill"))
					return true;
			}	
		}
		// Return false if no Display attribute is specified (not fill)
		return false;
	}

	/**
	* Parses a display string for a marker
	* @param elem The element to be parsed.
	* @return true if marker is in the list of displays
	*/
	public static boolean parseDisplayMarkers(Element elem) {

		// Parse the display attribute
		String display = elem.getAttribute("display").toLowerCase().trim();
		// Markers are on for all, or for a list naming markers such as "line markers"; the
		// singular "marker" does not match.
		if ( display.length() > 0 ) {

			// Return false for STANDARD keyword, true for ALL keyword
			if (display.equalsIgnoreCase("standard"))
				return false;
	
			if ( display.equalsIgnoreCase("all") )
				return true;

			// Parse the keyword list
			String[] opts = StatGraph.parseList2String(display);
			for ( int i = 0 ; i < opts.length ; i++ ) {
				if ( opts[i].equalsIgnoreCase("markers"))
					return true;
			}

		}
		// Return false if no Display attribute is specified (no markers)
		return false;
	}

	/**
	* Copy values of a default attribute element of the input object into the
	* same default attribute element of this object. Note the input default attribute
	* element can be more up-to-date than what 'elem' says
	*
	* @param	oldDefaults	the CopyDefaultInterface to obtain the default attribute element
	* from.
	*
	*/
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
		// Only the main copy takes defaults. Fields are assigned by reference, so afterwards both
		// overlays share the same default elements; any other CopyDefaultInterface type is
		// ignored.
		if (this != mainCopy) {
			return;
		}
		if (oldDefaults instanceof SGLineChartOverlay) {
			SGLineChartOverlay oldOverlay = (SGLineChartOverlay) oldDefaults;
			this.defaultLineAttrs = oldOverlay.defaultLineAttrs;
			this.lineColorColumn = oldOverlay.lineColorColumn;
			this.lineColumn = oldOverlay.lineColumn;

			this.defaultMarkerAttrs = oldOverlay.defaultMarkerAttrs;
			this.shapeColorColumn = oldOverlay.shapeColorColumn;
			this.shapeColumn = oldOverlay.shapeColumn;

			this.defaultFillAttrs = oldOverlay.defaultFillAttrs;
			this.colorColumn = oldOverlay.colorColumn;

			this.groupColumn = oldOverlay.groupColumn;
			this.defaultMarker = oldOverlay.defaultMarker;
			this.defaultLine = oldOverlay.defaultLine;
			this.defaultFill = oldOverlay.defaultFill;
		}
	}

	private LineAttrs _getDefaultLine() {
		// Null until createDefaultAttrs has run. The result starts from the graph style's data
		// line for the stored context and this overlay's contextName, and the default element's
		// attributes override it.
		if (defaultLineAttrs == null) {
			return null;
		}
		String context = (defaultLineAttrs.hasAttribute("lineAttrs"))?defaultLineAttrs.getAttribute("lineAttrs"):"";
    	LineAttrs ls = new LineAttrs();
    	GraphStyle.setDefaultDataLineStyle(graph, context, ls, contextName);
    	StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);

		return ls;
	}

/**
* Returns the line color
* 
* @return	the line color.
*
*/

	public Color getLineColor() {
		// Null means there is no explicit color to report. With fill on, a color equal to the
		// default by RGB, alpha included, is null. With a color response the line color is never
		// reported. Otherwise only a color written in LineAttrs counts.
		if (this != mainCopy) {
			return mainCopy.getLineColor();
		}
		Color color = getLineStyle().getColor();
		Color defaultColor = getDefaultLineColor();
		if (isFillOn()) {
			if (color == null || 
				defaultColor != null && color.getRGB() == defaultColor.getRGB()) {
				return null;
			}
			return color;
		} else if (hasColorResponse()) {
			return null;
		} else if (lineAttrs != null && lineAttrs.hasAttribute("color")) {
			if (color == null || 
				defaultColor != null && color.getRGB() == defaultColor.getRGB()) {
				return null;
			}
			return color;
		} else {
			return null;
		}
	}

	private void saveCurrentLineAttrs() {
		if (listener != null) {
			// Sends a shallow copy of the current LineAttrs, or an empty LineAttrs when none
			// exists, so undo can restore the pre-edit attributes. Unlike the marker and fill
			// versions, it does not check loading.
			Element savedElem = (lineAttrs == null)?elem.getOwnerDocument().createElement("LineAttrs"):(Element)lineAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

/**
* Sets the line pattern.
* 
*
* @param	lineStyle	the pattern of line.
*
*/

	public void setLinePattern(int lineStyle) {
		if (this != mainCopy) {
			mainCopy.setLinePattern(lineStyle);
			return;
		}

		// A negative pattern means revert to the default, which needs recorded defaults, so
		// without them the call does nothing. The order save, write, reload, update matters: the
		// undo copy must be taken before elem changes, and _update relies on the parser having
		// rebuilt the chart.
		if (lineStyle < 0 && defaultLineAttrs == null) {
			return;
		}

		saveCurrentLineAttrs();
		_setPattern(lineStyle);
		reload();
		_update();
	}

	private void _setPattern(int pattern) {
		if (pattern < 0 && defaultLineAttrs == null) {
			return;
		}

		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		if (lineAttrs == null) {
			lineAttrs = elem.getOwnerDocument().createElement( "LineAttrs");
			elem.appendChild(lineAttrs);
		}

		boolean use = true;
		if (pattern < 0) {
			// Reverting copies the default element's pattern if it has one; otherwise it removes
			// the explicit pattern so style or group rules decide.
			use = defaultLineAttrs.hasAttribute("pattern");
			if (use) {
				lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
			} else if (lineAttrs.hasAttribute("pattern")){
				lineAttrs.removeAttribute("pattern");
			}
			pattern = _getDefaultLine().getLinePattern();
		} else {
			//otherwise set the given pattern
			lineAttrs.setAttribute("pattern", Integer.toString(pattern));
		}
	}
/**
* Returns the pattern of the line.
* 
* @return	the pattern of the line.
*
*/

	public int getLinePattern() {
		if (this != mainCopy) {
			return mainCopy.getLinePattern();
		}
		
		// A grouped overlay without an explicit pattern takes its pattern from the group and
		// reports -1. Otherwise -1 also means the live pattern equals getDefaultLinePattern.
		if (fromGroup && (lineAttrs == null || !lineAttrs.hasAttribute("pattern"))) {
			return -1;
		}

		int pattern = getLineStyle().getLinePattern();
		if (pattern == getDefaultLinePattern()) {
			return -1;
		} else {
			return pattern;
		}

	}

/**
* Returns the thickness of line
*
* @return	the thickness of the line
*/

	public int getLineWidth() {
		if (this != mainCopy) {
			return mainCopy.getLineWidth();
		}
		// Reads the line style produced by the last reload; the result is -1 when it equals
		// getDefaultLineWidth.
		int width = getLineStyle().getWidth();
		if (width == getDefaultLineWidth()) {
			return -1;
		} else {
			return width;
		}
	}

/**
* Returns the marker color of markers used in the line.
* 
* @return	the marker color.
*
*/

	public Color getMarkerColor() {
		if (this != mainCopy) {
			return mainCopy.getMarkerColor();
		}
		// An explicit marker color, a style named by elem's markerAttrs attribute, or fill being
		// on lets a color be reported. Otherwise a color response or a shape color column makes
		// the color driven elsewhere, and null is returned.
		boolean use = (markerAttrs != null && markerAttrs.hasAttribute("color")) ||
						(elem.hasAttribute("markerAttrs"));
		if (isFillOn()|| use) {
			;
		} else if (hasColorResponse() || shapeColorColumn != -1) {
			return null;
		}
		Color color;
		// With markers on, the parsed marker style is current. With them off, the color is rebuilt
		// from the graph style plus any MarkerAttrs instead.
		if (isMarkersOn()) {
			color = getMarkerStyle().getColor();
		} else {
			MarkerAttrs ms = new MarkerAttrs();
			GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, contextName);
			if (markerAttrs != null) {
				StatGraph.parseMarkerAttrs(graph, markerAttrs, ms);
			}
			color = ms.getColor();
		}
		Color defaultColor = getDefaultMarkerColor();
		if (color == null || 
			defaultColor != null && color.getRGB() == defaultColor.getRGB()) {
			return null;
		} else {
			return color;
		}
		
	}

/**
* Sets the marker color of markers used in the line..
* 
* @param	color	the color of markers.
*
*/

	public void setMarkerColor(Color color) {
		if (mainCopy != this) {
			mainCopy.setMarkerColor(color);
			return;
		}
		
		// Null asks for the default color, which needs recorded defaults; without them nothing
		// changes.
		if (color == null && defaultMarkerAttrs == null) {
			return;
		}

		if (listener != null) {
			saveCurrentMarkerAttrs();
		}
		_setMarkerColor(color);

		reload();
		_update();
	}


/**
* Returns the marker symbol of the line.
* 
* @return	the marker symbol.
*
*/

	public int getMarkerSymbol() {
		if (mainCopy != this) {
			return mainCopy.getMarkerSymbol();
		}
		
		// A shape column drives symbols per group unless MarkerAttrs names one, so -1 is returned.
		if (shapeColumn != -1 && (markerAttrs == null || !markerAttrs.hasAttribute("symbol"))) {
			return -1;
		}

		if (markerAttrs != null && markerAttrs.hasAttribute("symbol")) {
			MarkerAttrs ms = new MarkerAttrs();
			StatGraph.parseMarkerAttrs(graph, markerAttrs, ms);
			if (ms.getShape() == getDefaultMarkerSymbol()) {
				return -1;
			} else {
				return ms.getShape();
			}
		} 

		// Without an explicit symbol, the first entry of the shapes in use stands for the overlay.
		// A missing or empty list, or a first entry equal to the default, gives -1.
		int [] list = getMarkerShapes();
		if (list == null || list.length == 0 || 
				list[0] == getDefaultMarkerSymbol()) {
			return -1;
		} else {
			return list[0];
		}
	}

/**
* Returns the marker size of the line.
*
* @return	the marker size.
*
*/

	public int getMarkerSize() {
		if (mainCopy != this) {
			return mainCopy.getMarkerSize();
		}

		// An explicit size is parsed from MarkerAttrs; otherwise the live marker style size is
		// used.
		int size = markerAttrs != null && markerAttrs.hasAttribute("size") ?
			StatGraph.parseAttrMarkerSize("size", graph, markerAttrs) :
			getMarkerStyle().getSize();


		int [] list = getMarkerShapes();
		// When the inherited marker flag is on but no shapes are in use, the size becomes 0. That
		// 0 is still compared with the default below, so it can come out as -1.
		if (isMarkerOn() && list != null && list.length == 0) {
			size = 0;
		}
		
		if (size == getDefaultMarkerSize()) {
			return -1;
		} else {
			return size;
		}
	}

	private void saveCurrentMarkerAttrs() {
		// Skipped during reload, so calls made while the parser runs do not record undo events.
		if (listener != null && !loading) {
			Element savedElem = (markerAttrs == null)?elem.getOwnerDocument().createElement("MarkerAttrs"):(Element)markerAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	protected void _setMarkerColor(Color color) {
		// Defaults are created on the first edit so that a later revert has something to copy
		// from.
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		if (markerAttrs == null) {
			markerAttrs = elem.getOwnerDocument().createElement( "MarkerAttrs");
			elem.appendChild(markerAttrs);
		}

		boolean use = true;
		// Null reverts: the default element's color is copied if present, otherwise the explicit
		// color is removed.
		if (color == null) {
			use = defaultMarkerAttrs.hasAttribute("color");
			color = getDefaultMarkerColor();
			if (use) {
				markerAttrs.setAttribute("color", defaultMarkerAttrs.getAttribute("color"));
			} else if (markerAttrs.hasAttribute("color")){
				markerAttrs.removeAttribute("color");
			}
		} else {
			//use the given color for the marker color
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			// The color text is CX followed by the RGB hex digits after the first two, which are
			// alpha. An opaque red has getRGB 0xFFFF0000, giving "ffff0000" and then "CXff0000".
			markerAttrs.setAttribute("color", clr);
		}
	}

/**
* Sets the marker symbol of the line.
* 
* @param	symbol	the marker symbol.
*
*/

	public void setMarkerSymbol(int symbol){
		if (mainCopy != this) {
			mainCopy.setMarkerSymbol(symbol);
			return;
		}

		if (symbol < 0 && defaultMarkerAttrs == null) {
			return;
		}
		// Defaults are created here, before the undo copy is sent, so a first edit that reverts
		// still has them.
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		saveCurrentMarkerAttrs();
		_setSymbol(symbol);

		reload();
		_update();
	}
	private void _setSymbol(int symbol) {
		if (symbol < 0 && defaultMarkerAttrs == null) {
			return;
		}
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		if (markerAttrs == null) {
			markerAttrs = elem.getOwnerDocument().createElement( "MarkerAttrs");
			elem.appendChild(markerAttrs);
		}

		boolean use = true;
		// A non-negative symbol is an index into Util.GLMarkerNames, and the attribute stores that
		// name, so the symbol must be below the array's length.
		if (symbol < 0) {
			use = defaultMarkerAttrs.hasAttribute("symbol");
			symbol = getMarkerStyle().getShape();
			if (use) {
				markerAttrs.setAttribute("symbol", defaultMarkerAttrs.getAttribute("symbol"));
			} else if (markerAttrs.hasAttribute("symbol")){
				markerAttrs.removeAttribute("symbol");
			}
		} else {
			//use the given symbol for the marker
			markerAttrs.setAttribute("symbol", Util.GLMarkerNames[symbol]);
		}
		
	}

/**
* Always returns <code>true</code>.
*/
	public boolean isVisible() {
		return true;
	}	

	private void _setVisible(boolean visible) {
		// Calls the inherited setter directly, so a stamp does not forward back to mainCopy.
		super.setVisible(visible);
	}

/**
* Sets the visibility of this Overlay and of all its stamps.
*/
	public void setVisible(boolean visible) {
		// mainCopy is null until a constructor body or newStamp assigns it, and in that case only
		// the inherited setter runs. The main copy applies the value to itself and then to each
		// stamp.
		if (mainCopy == null) {
			super.setVisible(visible);
			return;
		}
		if (mainCopy != this) {
			mainCopy.setVisible(visible);
			return;
		}
		super.setVisible(visible);
		
		for (int i = 0 ; i < numOfCopies ; i++) {
			SGLineChartOverlay fringe = (SGLineChartOverlay) clones.get(i);
			fringe._setVisible(visible);
		}
	}

	public Object getElementID() {
		if (mainCopy != null) {
			// Stamps report the main copy's name, so every stamp identifies as the same element.
			return mainCopy.name;
		} else {
			return name;
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	protected void _update() {
		// Each stamp is reconnected, and its enclosing BaseOverlayContainer, found by walking up
		// the parents, is marked dirty and resized. The main copy then does the same.
		for (int i = 0 ; i < numOfCopies ; i++) {
			SGLineChartOverlay line = (SGLineChartOverlay) clones.get(i);
			line.reconnect();
			Container oc = graph.getContainerFromSGElement(line);
			while (oc != null && !(oc instanceof BaseOverlayContainer)) {
				oc = oc.getParent();
			}
			if (oc instanceof BaseOverlayContainer) {
				BaseOverlayContainer boc = (BaseOverlayContainer) oc;
				boc.setDirty();
				boc.getBaseComponent().forceResize();
			}
		}
		Container container = graph.getContainerFromSGElement(this);
		reconnect();
		while (container != null && !(container instanceof BaseOverlayContainer)) {
			container = container.getParent();
		}
		if (container instanceof BaseOverlayContainer) {
			BaseOverlayContainer boc = (BaseOverlayContainer) container;
			boc.setDirty();
			boc.getBaseComponent().forceResize();
			// Each discrete legend is cleared, and its inside flag, parent and child index are
			// recorded, so one that graph.load leaves hidden can be put back in the same place.
			// The lists dl, legIndex, legParent and inside are parallel by position.
			ArrayList ll = graph.getSGLegends();
			ArrayList dl = new ArrayList();
			ArrayList legIndex = new ArrayList();
			ArrayList legParent = new ArrayList();
			ArrayList inside = new ArrayList();
			boolean invalidOp = false;
			for (int i = 0; i < ll.size(); i++) {
				Object c = ll.get(i);
				if (c instanceof SGDiscreteLegend) {

					SGDiscreteLegend dd = (SGDiscreteLegend) c;
					dd.markLegClippingAllowed();
					dd.clear();
					inside.add(new Boolean(dd.isInside()));
					dl.add(dd);
					Container lp = dd.getParent();
					// A legend without a parent is recorded with index 0 and a null parent.
					Component[] allcomps = lp==null?new Component[0]:lp.getComponents();
					int index = 0;
					for (int j = 0; j < allcomps.length; j++) {
						if (allcomps[j] == dd) {
							index = j;
							break;
						}
					}
					legIndex.add(Integer.valueOf(index));
					legParent.add(lp);
				} else if (c instanceof SGContinuousLegend) {
					LegendComponent lc = (LegendComponent) c;
					Rectangle lbounds = lc.getBounds();
					lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
				}
			}
			// graph.load re-parses elem into the graph. Layout then runs from the nearest
			// TrellisPlot or GridPanel ancestor, or from the container's own layout when there is
			// none.
			graph.load(this.elem);
			container.invalidate();
			Container c = container.getParent();
			while (c != null && !((Object) c instanceof TrellisPlot) && !(c instanceof GridPanel)) {
				c = c.getParent();
			}
			if (c != null) {
				c.doLayout();
			} else {
				container.getLayout().layoutContainer(container);
			}
			for (int i = 0; i < dl.size(); i++) {
				SGDiscreteLegend dd = (SGDiscreteLegend) dl.get(i);
				if (dd.isVisible() && dd.getParent()!=null) {
					dd.getParent().repaint();
				} else if (!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()) {
					invalidOp = true;
					Container lp = (Container) legParent.get(i);
					dd.setVisible(true);
					if (lp instanceof SGGraphOverlay) {
						boolean in = ((Boolean)inside.get(i)).booleanValue();
						SGGraphOverlay oc = (SGGraphOverlay) lp;
						if (in) {
							oc.add(dd, 0);
						} else {
							oc.addLegend(dd);
						}
					} else {
						lp.add(dd, ((Integer)legIndex.get(i)).intValue());
					}
				}
			}
			if (invalidOp) {
				listener.undoAndDiscardLastAction();
				return;
			}
			// With a registered PropertyChangeListener, the owner is told to invalidate; otherwise
			// the whole graph container repaints.
			if (pcl != null) {
				pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
			} else {	
				graph.getGraphContainer().repaint();
			}
		} else {
			// When no BaseOverlayContainer encloses the overlay, only a repaint is requested.
			if (pcl != null) {
				pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
			} else {
				JComponent panel = graph.getContainerFromSGElement(this);
				if (panel != null) panel.repaint();
			}
		}
	}
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		// Only one listener is kept; a second call replaces the first.
		this.pcl = pcl;
	}
	public Rectangle getBounds() {
		Container container = graph.getContainerFromSGElement(this);
		// Starts from the container's bounds and adds the location of each ancestor up to and
		// including the graph container. The result is therefore in the coordinates of the graph
		// container's parent, and it is null when the container is not showing.
		if (container.isShowing()) {
			Rectangle r = container.getBounds();
			int x = r.x, y = r.y;
			do {
				container = container.getParent();
				Point p = container.getLocation();					
				x += p.x;
				y += p.y;
			} while (container != graph.getGraphContainer());
			return new Rectangle(x, y, r.width, r.height);
		} else {
			return null;
		}
	}

	public java.awt.geom.Point2D convertDataToScreen(double xd, double yd) { return null; }
	public java.awt.geom.Point2D convertDataToScreen(Object[] data) { return null; }
	public double[] convertScreenToData(double xd, double yd) { return null; }


/**
* Sets the line color
* 
* @param	color	the line color.
*
*/

	public void setLineColor(Color color) {
		if (this != mainCopy) {
			mainCopy.setLineColor(color);
			return;
		}
		
		// Null reverts to the default color and needs recorded defaults; without them the call
		// does nothing.
		if (color == null && defaultLineAttrs == null) {
			return;
		}

		saveCurrentLineAttrs();
		_setLineColor(color);

		reload();
		_update();
	}

	private void _setLineColor(Color color) {
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		if (lineAttrs == null) {
			lineAttrs = elem.getOwnerDocument().createElement( "LineAttrs");
			elem.appendChild(lineAttrs);
		}

		boolean use = true;
		// Null copies the default element's color if present, otherwise removes the explicit one.
		// Given colors use the same CX text as marker colors.
		if (color == null) {
			use = defaultLineAttrs.hasAttribute("color");
			color = _getDefaultLine().getColor();
			if (use) {
				lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
			} else if (lineAttrs.hasAttribute("color")){
				lineAttrs.removeAttribute("color");
			}
		} else {
			//otherwise set the given color
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			lineAttrs.setAttribute("color", clr);
		}
	}

/**
* Sets the thickness of the line
* 
* @param	thickness	the line thickness.
*
*/

	public void setLineWidth(int thickness) {
		if (this != mainCopy) {
			mainCopy.setLineWidth(thickness);
			return;
		}

		// A negative thickness with no recorded defaults does nothing, because there is no default
		// to revert to.
		if (thickness < 0 && defaultLineAttrs == null) {
			return;
		}
		
		saveCurrentLineAttrs();
		_setThickness(thickness);

		reload();
		_update();
	}
	
	private void _setThickness(int size) {
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		if (lineAttrs == null) {
			lineAttrs = elem.getOwnerDocument().createElement( "LineAttrs");
			elem.appendChild(lineAttrs);
		}

		boolean use = true;
		// Only -1 means revert here. Any other value is written with Double.toString, so 2 is
		// stored as "2.0".
		if (size == -1) {
			size = _getDefaultLine().getWidth();
			use = defaultLineAttrs.hasAttribute("thickness");
			if (use) {
				lineAttrs.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
			} else if (lineAttrs.hasAttribute("thickness")){
				lineAttrs.removeAttribute("thickness");
			}
		} else {
			//otherwise set the given thickness
			lineAttrs.setAttribute("thickness", Double.toString(size));
		}
		
	}
	public boolean isGrouped() {
		return fromGroup;
	}

/**
* Undoes the last action with the given undo information.
* 
* @param	oldObject	the undo information.
* @return	the redo information.
*
*/

	public Object undo(Object oldObject) {
		if (this != mainCopy) {
			return mainCopy.undo(oldObject);
		}

		// Returns null and changes nothing unless the argument is an Element that differs from
		// elem. The tag decides what is restored, and each branch returns redo information of the
		// same shape, so passing the result back to undo reverses it.
		if (oldObject instanceof Element && !Util.isSame((Element)oldObject, elem)) {
			Element oldElement = (Element) oldObject; 
			String tag = oldElement.getTagName();
			Node savedElement = null;
			if ("LineAttrs".equals(tag)) {
				// A copy of the current LineAttrs becomes the redo value before the old element
				// replaces it.
				savedElement = lineAttrs==null?elem.getOwnerDocument().createElement("LineAttrs"):lineAttrs.cloneNode(false);
				_setLineProperties(oldElement);
			} else if ("MarkerAttrs".equals(tag)) {
				savedElement = markerAttrs==null?elem.getOwnerDocument().createElement("MarkerAttrs"):(Element)markerAttrs.cloneNode(false);
				_setMarkerProperties(oldElement);
			} else if ("FillAttrs".equals(tag)) {
				savedElement = fillAttrs==null?elem.getOwnerDocument().createElement("FillAttrs"):(Element)fillAttrs.cloneNode(false);
				_setFillProperties(oldElement);
			} else if ("Transparency".equals(tag)) {
				// Transparency and Display events carry one attribute. The current value is
				// captured and the old one applied; the same event element is then rewritten with
				// the captured value, or stripped of it when it was absent, and returned.
				String transparency = fillAttrs != null && fillAttrs.hasAttribute("transparency")?fillAttrs.getAttribute("transparency"):null;
				_setTransparencyProperties(oldElement);
				if (transparency == null) {
					oldElement.removeAttribute("transparency");
				} else {
					oldElement.setAttribute("transparency", transparency);
				}
				savedElement = oldElement;
			} else if ("Display".equals(tag)) {
				String display = elem.hasAttribute("display")?elem.getAttribute("display"):null;
				_setDisplayProperties(oldElement);
				if (display == null) {
					oldElement.removeAttribute("display");
				} else {
					oldElement.setAttribute("display", display);
				}
				savedElement = oldElement;
			} else {
				// Any other tag is a full snapshot from getState: the display attribute and all
				// three attribute children are applied, and a child missing from the snapshot
				// removes the current one.
				savedElement = getState();	
				_setDisplayProperties(oldElement);
				_setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LineAttrs"));
				_setMarkerProperties(StatGraph.getOptionAttrsElement(oldElement, "MarkerAttrs"));
				_setFillProperties(StatGraph.getOptionAttrsElement(oldElement, "FillAttrs"));
			}
			// Whatever branch ran, the chart is re-parsed and the views refreshed once.
			reload();
			_update();
			return savedElement;
		} else {
			return null;
		}
	}


	private void _setDisplayProperties(Element newElem) {
		// getAttribute gives an empty string for a missing attribute, so absent and empty compare
		// equal. When the values differ, the new one is copied, or removed if newElem lacks it.
		String display = newElem.getAttribute("display");
		String display2 = elem.getAttribute("display");
		if (!display.equals(display2)) {
			if (newElem.hasAttribute("display")) {
				elem.setAttribute("display", display);
			} else {
				elem.removeAttribute("display");
			}
		}
	}

	/**
	* Sets the marker attributes of the element. If 'ma' is null, 
	* marker attributes will be taken out of the element if any
	* @param ma the new attribute element
	* @return true if attribute is successfully updated
	*/
	protected boolean _setMarkerProperties(Element ma) {
		boolean update = false;
		// ma itself is inserted into elem rather than a copy, so it must belong to elem's
		// document. Returns true only when the child was added, replaced or removed.
		if (ma != null) {
			if (markerAttrs == null) {
				elem.appendChild(ma);
				markerAttrs = ma;
				update = true;
			} else if (!Util.isSame(markerAttrs, ma)) {
				elem.replaceChild(ma, markerAttrs);
				markerAttrs = ma;
				update = true;
			}
		} else if (markerAttrs != null) {
			elem.removeChild(markerAttrs);
			markerAttrs = null;
			update = true;
		}
		return update;
	}
	
	/**
	* Sets the line attributes of the element. If "oe' is null,
	* line attributes will be taken out of element
	* @param oe The new element
	*/
	private void _setLineProperties(Element oe) {
		// lineAttrs is set to oe in every case, so a null argument leaves the overlay without
		// LineAttrs.
		if (oe != null) {
			if (lineAttrs == null) {
				elem.appendChild(oe);
			} else if (!Util.isSame(oe, lineAttrs)) {
				elem.replaceChild(oe, lineAttrs);
			}
		} else if (lineAttrs != null) {
			//remove lineAttrs
			elem.removeChild(lineAttrs);
		}
		lineAttrs = oe;
	}


	private MarkerAttrs _getDefaultMarker() {
		if (defaultMarkerAttrs == null) {
			return null;
		}

		// The style context comes from elem's markerAttrs attribute, and the default MarkerAttrs
		// then overrides it.
		MarkerAttrs ms = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, contextName);
		StatGraph.parseMarkerAttrs(graph, defaultMarkerAttrs, ms);

		return ms;
	}
	
/**
* Returns the default marker symbol
*
* @return	the default marker symbol
*/

	public int getDefaultMarkerSymbol() {
		if (this != mainCopy) { 
			return mainCopy.getDefaultMarkerSymbol();
		}
		// An explicit default symbol wins. Otherwise a group source or a shape column gives -1;
		// for example, a shape color column with no default symbol makes the source group, so -1
		// is returned.
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		if (defaultMarkerAttrs.hasAttribute("symbol")) {
			return _getDefaultMarker().getShape();
		} else if (RB.getStringResource("group.txt").equals(getDefaultMarkerSymbolSource())) {
			return -1;
		} else if (shapeColumn == -1) {
			return _getDefaultMarker().getShape();
		} else {
			return -1;
		}
	}
	
/**
* Returns the default marker size
*
* @return the default marker size
*
*/

	public int getDefaultMarkerSize() {
		if (this != mainCopy) { 
			return mainCopy.getDefaultMarkerSize();
		}
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		// Because defaults are created lazily, the first call to any default getter also reads the
		// model's role columns.
		return _getDefaultMarker().getSize();
	}
	
/**
* Returns the default marker weight
*
* @return the default marker weight
*
*/

	public int getDefaultMarkerWeight() {
		if (this != mainCopy) { 
			return mainCopy.getDefaultMarkerWeight();
		}
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		return _getDefaultMarker().getWeight();
	}
	
/**
* Returns the default marker color
*
* @return the default marker color
*
*/

	public Color getDefaultMarkerColor() {
		if (this != mainCopy) {
			return mainCopy.getDefaultMarkerColor();
		}
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}
		// Uses the same gating as getMarkerColor, but tests the default element's color instead of
		// the live MarkerAttrs.
		boolean use = defaultMarkerAttrs.hasAttribute("color") || (elem.hasAttribute("markerAttrs"));

		if (isFillOn() || use) {
			;
		} else if (hasColorResponse() || shapeColorColumn != -1) {
			return null;
		}

		return _getDefaultMarker().getColor();
	}
	
/**
* Returns the source of default marker symbol
*
* @return the source of default marker symbol
*
*/

	public String getDefaultMarkerSymbolSource() {
		if (this != mainCopy) { 
			return mainCopy.getDefaultMarkerSymbolSource();
		}
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		// A shape column, or a shape color column with no default symbol, makes the symbol
		// group-driven.
		if (shapeColumn != -1) {
			return RB.getStringResource("group.txt");
		} else if (!defaultMarkerAttrs.hasAttribute("symbol") && shapeColorColumn != -1) {
			return RB.getStringResource("group.txt");
		} else {
			return RB.getStringResource("automatic.txt");
		}
	}
	
/**
* Returns the source of default marker size
*
* @return the source of default marker size
*/

	public String getDefaultMarkerSizeSource() {
		// Size and weight have no group or response case here, so their source is the automatic
		// text.
		return RB.getStringResource("automatic.txt");
	}
	
/**
* Returns the source of default marker weight
*
* @return the source of default marker weight
*/

	public String getDefaultMarkerWeightSource() {
		return RB.getStringResource("automatic.txt");
	}

/**
* Returns the source of the marker color
*
* @return the source of the marker color
*/

	public String getDefaultMarkerColorSource() {
		if (this != mainCopy) { 
			return mainCopy.getDefaultMarkerColorSource();
		}
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}
		// Checked in this order, so fill on or an explicit color reports automatic even when a
		// color response exists.
		if (isFillOn() || defaultMarkerAttrs.hasAttribute("color") || (elem.hasAttribute("markerAttrs"))) {
			return RB.getStringResource("automatic.txt");
		} else if (hasColorResponse()) {
			return RB.getStringResource("response.txt");
		} else if (shapeColorColumn != -1) {
			return RB.getStringResource("group.txt");
		} else {
			return RB.getStringResource("automatic.txt");
		}
	}

	private FillAttrs _getDefaultFill() {
		if (defaultFillAttrs == null) {
			return null;
		}

		FillAttrs fs = new FillAttrs();
		// The style context comes from elem's fillAttrs attribute, and the default FillAttrs then
		// overrides it.
		GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
		StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);

		return fs;
	}

/**
* Returns the fill color
*
* @return	the fill color
*/

	public Color getFillColor() {
		if (this != mainCopy) {
			return mainCopy.getFillColor();
		}
		// A grouped overlay without an explicit fill color has group-driven fills and reports
		// null.
		if (isGrouped() && (fillAttrs == null || !fillAttrs.hasAttribute("color"))) {
			return null;
		}

		Color color;
		// With fill on, the parsed fill style is current; otherwise the color is rebuilt from the
		// graph style plus any FillAttrs.
		if (isFillOn()) {
			color = getFillStyle().getColor();
		} else {
			FillAttrs fs = new FillAttrs();
    		GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
			if (fillAttrs != null) {
				StatGraph.parseFillAttrs(graph, fillAttrs, fs);
			}
			color = fs.getColor();
		}

		Color defaultColor = getDefaultFillColor();
			
		// An unconnected overlay reports the raw color and skips the response and default checks.
		if (!isConnected()) { 
			return color;
		} else if (hasColorResponse()) {
			return null;
		} else if (defaultColor != null && color.getRGB() == defaultColor.getRGB()) {
			return null;
		} else {
			return color;
		}
	}
	
	private void saveCurrentFillAttrs() {
		// Skipped during reload, so calls made while the parser runs do not record undo events.
		if (listener != null && !loading) {
			Element savedElem = (fillAttrs == null)?elem.getOwnerDocument().createElement("FillAttrs"):(Element)fillAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}

/**
* Sets the fill color
*
* @param	color	the fill color
*/

	public void setFillColor(Color color) {
		if (mainCopy == null) {
			// Before mainCopy is assigned, the color goes straight to the fill style, with no
			// element change and no reload.
			getFillStyle().setColor(color);
			return;
		}
		if (this != mainCopy) {
			mainCopy.setFillColor(color);
			return;
		}
		if (defaultFillAttrs == null && color == null) {
			return;
		}

		if (defaultFillAttrs == null) {
			createDefaultAttrs();
		}

		if (fillAttrs == null) {
			fillAttrs = elem.getOwnerDocument().createElement( "FillAttrs");
			elem.appendChild(fillAttrs);
		}
		// Unlike the line and marker setters, FillAttrs is created before the undo copy is taken,
		// so a first edit records an empty FillAttrs.
		saveCurrentFillAttrs();
		if (color == null) {
			boolean use = defaultFillAttrs.hasAttribute("color");
			if (use) {
				fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
			} else if (fillAttrs.hasAttribute("color")){
				fillAttrs.removeAttribute("color");
			}

		} else {
			//otherwise set the given color
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			fillAttrs.setAttribute("color", clr);
		}

		reload();
		_update();
	}

	/**
	* Sets the fill attributes of the element. If 'fe' is null, 
	* fill attributes will be taken out of the element if any
	* @param fe the new attribute element
	*/
	private void _setFillProperties(Element fe) {
		// fe itself is inserted into elem, not copied; a null argument removes any current
		// FillAttrs.
		if (fe != null) {
			if (fillAttrs == null) {
				elem.appendChild(fe);
				fillAttrs = fe;
			} else if (!Util.isSame(fe, fillAttrs)) {
				elem.replaceChild(fe, fillAttrs);
				fillAttrs = fe;
			}
		} else if (fillAttrs != null) {
			elem.removeChild(fillAttrs);
			fillAttrs = null;
		}
	}

	private void _setTransparencyProperties(Element newElem) {
		String dt = newElem.getAttribute("transparency");
		// An absent value on either side compares as an empty string. When the values differ,
		// FillAttrs is created if needed and the value is copied or removed.
		String dt2 = fillAttrs != null && fillAttrs.hasAttribute("transparency")?fillAttrs.getAttribute("transparency"):"";
		boolean update = !dt.equals(dt2);
		if (update) {
			if (fillAttrs == null) {
				fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
				elem.appendChild(fillAttrs);
			}
			if (newElem.hasAttribute("transparency")) {
				fillAttrs.setAttribute("transparency", dt);
			} else {
				fillAttrs.removeAttribute("transparency");
			}
		}
		
	}

	public Element getState() {
		if (this != mainCopy) {
			return mainCopy.getState();
		}
		// The snapshot is shallow and carries copies of the LineAttrs, MarkerAttrs and FillAttrs children.
		Element curState = (Element) elem.cloneNode(false);
		// This is the element shape that undo's default branch expects: elem's attributes plus up
		// to three attribute children.
		if (lineAttrs != null) {
			Element outlineState = (Element) lineAttrs.cloneNode(false);
			curState.appendChild(outlineState);
		}
		if (markerAttrs != null) {
			curState.appendChild(markerAttrs.cloneNode(false));
		}
		if (fillAttrs != null) {
			curState.appendChild(fillAttrs.cloneNode(false));
		}
		return curState;
	}
		
	public int getOverlayType() {
		return 36;
	}

//methods of SGOverlay
	public SGOverlayContainer getContainer() {
		// Walks up from the container mapped to this overlay to the first SGOverlayContainer; the
		// result is null when none is found.
		Container container = graph.getContainerFromSGElement(this);
		while (container != null && !(container instanceof SGOverlayContainer)) {
			container = container.getParent();
		}

		if (container instanceof SGOverlayContainer) {
			return (SGOverlayContainer) container;
		} else {
			return null;
		}

	}
	public void addActionListener(SGActionListener aListener) {
		// Only one listener is kept; a second call replaces the first.
		listener = aListener;
	}
	
/**
* Returns the default line pattern
*
* @return the default line pattern
*
*/

	public int getDefaultLinePattern() {
		if (this != mainCopy) {
			return mainCopy.getDefaultLinePattern();
		}
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		// Without a default pattern, a line column makes the pattern group-driven, reported as -1.
		if (!defaultLineAttrs.hasAttribute("pattern") && lineColumn != -1) {
			return -1;
		} else {
			return _getDefaultLine().getLinePattern();
		}
	}
/**
* Returns the default line width
*
* @return		the default width of the line
*
*/

	public int getDefaultLineWidth() {
		if (this != mainCopy) {
			return mainCopy.getDefaultLineWidth();
		}
		
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		// Width has no group or response case, so the parsed default width is always returned.
		return _getDefaultLine().getWidth();
	}

/**
* Returns the default line color
*
* @return	the default line color
*
*/

	public Color getDefaultLineColor() {
		if (this != mainCopy) {
			return mainCopy.getDefaultLineColor();
		}
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		// With fill on, the default line color is always reported. Otherwise a color response or
		// any line color column, including one taken over from the group column, hides it.
		if (isFillOn()) {
			return _getDefaultLine().getColor();
		}

		if (hasColorResponse() || lineColorColumn != -1) {
			return null;
		} else if (!defaultLineAttrs.hasAttribute("color") && lineColorColumn != -1) {
			return null;
		} else {
			return _getDefaultLine().getColor();
		}

	}

/**
* Returns the source of default line pattern
*
* @return	the source of default line pattern
*
*/

	public String getDefaultLinePatternSource() {
		if (this != mainCopy) {
			return mainCopy.getDefaultLinePatternSource();
		}
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		if (!defaultLineAttrs.hasAttribute("pattern") && lineColumn != -1) {
			return RB.getStringResource("group.txt");
		} else {
			return RB.getStringResource("automatic.txt");
		}
	}

/**
* Returns the source of default line width
*
* @return	the source of default line width
*
*/

	public String getDefaultLineWidthSource() {
		return RB.getStringResource("automatic.txt");
	}

/**
* Returns the source of default line color
*
* @return	the source of default line color
*
*/

	public String getDefaultLineColorSource() {
		if (this != mainCopy) {
			return mainCopy.getDefaultLineColorSource();
		}
		if (defaultLineAttrs == null) {
			createDefaultAttrs();
		}

		// Checked in this order, so fill on reports automatic even when a color response or group
		// column exists.
		if (isFillOn()) {
			return RB.getStringResource("automatic.txt");
		}

		if (hasColorResponse()) {
			return RB.getStringResource("response.txt");
		} else if (!defaultLineAttrs.hasAttribute("color") && lineColorColumn != -1) {
			return RB.getStringResource("group.txt");
		} else {
			return RB.getStringResource("automatic.txt");
		}
	}
	
	public static String getDisplayString(boolean lineOn, boolean fillOn, boolean markerOn) { 
		// All three parts on gives "all", and the line alone gives "standard". Other mixes build
		// an upper-case list such as "LINE MARKERS" or "FILL MARKERS", which the parse methods
		// lower-case. All off gives an empty string, which parseDisplayLine reads as standard.
		String display = "";
		if (markerOn && lineOn && fillOn ) {
			display = "all";
		}

		else if (lineOn && !fillOn && !markerOn) {
			display = "standard";
		} else {

			StringBuffer sb = new StringBuffer("");
			if (lineOn) sb.append("LINE ");
			if (fillOn) sb.append("FILL ");
			if (markerOn) sb.append("MARKERS");
			display = sb.toString();
		}
		return display;
	}

/**
* Returns the visibility of the markers on the line
*
* @return	<code>true</code> if the markers are visible, <code>false</code> otherwise.
*
*/

	public boolean isMarkersOn() {
		return parseDisplayMarkers(elem);
	}

/**
* Sets the visibility of the markers on the line
*
* @param	onOrOff	whether to set the markers on the line visible.
*
*/

	public void setMarkersOn(boolean onOrOff) { 
		if (this != mainCopy) {
			mainCopy.setMarkersOn(onOrOff);
			return;
		}
		// When graph.paintChildren is false and not every copy needs reconnecting, the edit goes
		// through elem. The old display attribute is recorded in a Display undo event, the display
		// string is rebuilt from the other two flags, and the chart reloads. Otherwise only the
		// inherited flag changes.
		if (!graph.paintChildren && !isAllNeedConnect()) {
			if (listener != null) {
				Element savedElem = elem.getOwnerDocument().createElement("Display");
				if (elem.hasAttribute("display")) {
					savedElem.setAttribute("display", elem.getAttribute("display"));
				}
				listener.actionPerformed(new SGActionEvent(this, savedElem));
			}
			boolean lineOn = isLineOn();
			boolean fillOn = isFillOn();
			elem.setAttribute("display", getDisplayString(lineOn, fillOn, onOrOff));

			reload();
			_update();
		} else {
			super.setMarkerOn(onOrOff);
		}
	}

/**
* Returns the visibility of the line.
*
* @return	<code>true</code> if the line is visible, <code>false</code> otherwise.
*/

	public boolean isLineOn() {
		return parseDisplayLine(elem);
	}

/**
* Sets the visibility of the line.
*
* @param	onOrOff	<code>true</code> to set the line visible, <code>false</code> otherwise
*
*/
	public void setLineOn(boolean onOrOff) {
		if (this != mainCopy) {
			// A stamp sets its own inherited flag before forwarding to the main copy.
			super.setLineOn(onOrOff);
			mainCopy.setLineOn(onOrOff);
			return;
		}
		if (!graph.paintChildren && !isAllNeedConnect()) {
			if (listener != null) {
				Element savedElem = elem.getOwnerDocument().createElement("Display");
				if (elem.hasAttribute("display")) {
					savedElem.setAttribute("display", elem.getAttribute("display"));
				}
				listener.actionPerformed(new SGActionEvent(this, savedElem));
			}
			boolean markerOn = isMarkersOn();
			boolean fillOn = isFillOn();
			elem.setAttribute("display", getDisplayString(onOrOff, fillOn, markerOn));

			reload();
			_update();
		} else {
			super.setLineOn(onOrOff);
		}
	}

/**
* Returns whether to fill the line color underneath the line.
*
* @return <code>true</code> if the fill color underneath the line is visible, <code>false</code> otherwise.
*/

	public boolean isFillOn() {
		return parseDisplayFill(elem);
	}

	private void _setFillOn(boolean fillOn) {
		super.setFillOn(fillOn);
	}

/**
* Sets the visibility of the fill color underneath the line.
*
* @param	onOrOff	<code>true</code> to make the fill color visible underneath the line, <code>false</code> otherwise.
*
*/
	public void setFillOn(boolean onOrOff) {
		// While the main copy is reloading, calls only set the inherited flag, so parsing neither
		// records undo events nor triggers another reload.
		if (mainCopy.loading) {
			super.setFillOn(onOrOff);
			return;
		}
		if (this != mainCopy) {
			mainCopy.setFillOn(onOrOff);
			return;
		}
		if (!graph.paintChildren && !isAllNeedConnect()) {
			if (listener != null) {
				Element savedElem = elem.getOwnerDocument().createElement("Display");
				if (elem.hasAttribute("display")) {
					savedElem.setAttribute("display", elem.getAttribute("display"));
				}
				listener.actionPerformed(new SGActionEvent(this, savedElem));
			}
			boolean markerOn = isMarkersOn();
			boolean lineOn = isLineOn();
			elem.setAttribute("display", getDisplayString(lineOn, onOrOff, markerOn));

			reload();
			_update();
		} else {
			super.setFillOn(onOrOff);
			// On the non-editing path the flag is also set on every stamp.
			for (int i = 0 ; i < numOfCopies ; i++) {
				SGLineChartOverlay overlay = (SGLineChartOverlay) clones.get(i);
				overlay._setFillOn(onOrOff);
			}
		}
	}
	
	public boolean canLineEnabled() { 
		// True only when markers or fill are on. With neither, turning the line off would leave an
		// empty display string, which parses as the line on.
		if (isMarkersOn() || isFillOn()) {
			return true;
		} else {
			return false;
		}
	}
	public boolean canFillEnabled() { 
		// True only when markers or the line are on, so that some part remains visible.
		if (isMarkersOn() || isLineOn()) {
			return true;
		} else {
			return false;
		}
	}
	public boolean canMarkersEnabled() { 
		// True only when the line or fill is on, so that some part remains visible.
		if (isLineOn() || isFillOn()) {
			return true;
		} else {
			return false;
		}
	}

//methods of Stampable
	private int numOfCopies = 0;
	/**
	 * newStamp uses this constructor and then fills graph, elem, mainCopy and name directly.
	 */
	public SGLineChartOverlay(){};

	/**
	 * Stamps in creation order; numOfCopies counts them and bounds every loop and lookup over this
	 * list.
	 */
	private ArrayList clones;
	public Stampable newStamp() {
		// The clone shares graph and elem and is named after the main copy with a 1-based suffix,
		// so the first stamp of "line" is "line: 1". A shallow copy of elem carrying that name is
		// registered for element lookups.
		if (clones == null) {
			clones = new ArrayList();
		}
		SGLineChartOverlay clone = new SGLineChartOverlay();
		clone.graph = graph;
		clone.elem = elem;
		clone.mainCopy = this;
		clone.name = name+": "+(numOfCopies+1);
		clones.add(clone);
		Element celem = (Element) elem.cloneNode(false);
		celem.setAttribute("name", clone.name);
		graph.addElementObjectPair(celem, clone);
		graph.addSGElementElementPair(clone, celem);
		SGOverlayContainer c = this.getContainer();
		CompositeComponent component = null;
		// The clone is tied to the first CompositeComponent of the matching stamp of the
		// SGGraphOverlay container. numOfCopies is still the new stamp's index here and is only
		// increased afterwards.
		if (c instanceof SGGraphOverlay) {
			SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay)c).getStamp(numOfCopies);
			Component[] cc = sggo == null ? new Component[0] : sggo.getComponents();
			for (int i = 0; i < cc.length; i++) {
				if (cc[i] instanceof CompositeComponent) {
					component = (CompositeComponent) cc[i];
					break;
				}
			}
		}
		if (component != null) {
			graph.addSGElementContainerPair(clone, component);
		}
		numOfCopies++;
		return clone;
	}

	public Stampable getStamp(int index) {
		// Indexes at or past the number of stamps give null.
		if (index < numOfCopies) {
			return (Stampable)clones.get(index);
		} else {
			return null;
		}
	}
	
	public boolean isDefaultLineOn() {
		return true;
	}
	private WhereInfo whereInfo = null;
	public WhereInfo getWhereInfo() { return whereInfo; }
	public void setWhereInfo(WhereInfo info) { whereInfo = info; }

	public boolean connectNetwork() {
		// When the inherited connection fails, needConnect is cleared so this overlay no longer
		// counts as waiting to connect.
		boolean connect = super.connectNetwork();
		if (!connect) {
			this.needConnect = false;
		}
		return connect;
	}
	protected void resetUseFlags() {
		// Resets the inherited flags on the main copy and each stamp before they are parsed again.
		resetToInitialValues();
		for (int i = 0; i < numOfCopies; i++) {
			SGLineChartOverlay overlay = (SGLineChartOverlay) clones.get(i);
			overlay.resetToInitialValues();
		}
	}
	private boolean loading = false;
	protected void reload() {
		// The loading flag blocks re-entry while parsing calls back into this object; setFillOn
		// and the marker and fill undo savers also read it.
		if (loading) {
			return;
		}
		loading = true;
		// The discrete-axis flags are read before resetUseFlags and parsing can change them, and
		// are then passed on as axis types.
		boolean saveDiscreteX = isDiscreteX();
		boolean saveDiscreteY = isDiscreteY();
		graph.resetStaticFields();
		// Parsing runs under the session locale, and the system locale is restored at the end.
		Locale.setDefault(graph.getSasSessionLocale());
		this.needConnect = true;
		resetUseFlags();
		if (this.numOfCopies > 0) {
			for (int i = 0; i < this.numOfCopies; i++) {
				SGLineChartOverlay line = (SGLineChartOverlay) clones.get(i);
				line.needConnect = true;
			}
		}
		if (!graph.style.isCycleAttrs()) {
			graph.style.resetCounters();
		}
		graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
		graph.setWhereInfo(whereInfo);
		removeAttrVar("GROUP");
		SGOverlayContainer c = this.getContainer();
		if (c instanceof SGGraphOverlay) {
			Element e = ((SGGraphOverlay)c).getElement();
			String tag = e.getTagName();
			// Index 0 holds the Y type and index 1 the X type; types covers the primary axes and
			// types2 the secondary ones. When no lattice prototype supplies them, both entries
			// start at -1.
			int [] types = null, types2 = null;
			if (tag.startsWith("LayoutPrototype")) {
				Element parentNode = (Element) e.getParentNode();
				types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
				types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
			} 
			if (types == null) {
				types = new int[2];
				types[1] = -1;
				types[0] = -1;
			} 
			if (types2 == null) {
				types2 = new int[2];
				types2[1] = -1;
				types2[0] = -1;
			} 
			// 2 marks a discrete axis
			if (saveDiscreteX) {
				if (this.getXAxis().equalsIgnoreCase("X2")) {
					types2[1] = 2;
				} else {
					types[1] = 2;
				}
			}
			if (saveDiscreteY) {
				if (this.getYAxis().equalsIgnoreCase("Y2")) {
					types2[0] = 2;
				} else {
					types[0] = 2;
				}
			}
			LayoutOverlayParser.decideAxesType(graph, e, types, types2);
		}
		setUseLineThickness(false);
		// Each stamp is then parsed from the same elem with its own context count and where
		// information, with style counters reset first unless attributes cycle.
		LineChartParser.load(graph, this, elem);
		if (this.numOfCopies > 0) {
			for (int i = 0; i < this.numOfCopies; i++) {
				SGLineChartOverlay line = (SGLineChartOverlay) clones.get(i);
				if (!graph.style.isCycleAttrs()) {
					graph.style.resetCounters();
				}
				graph.style.setContextCount(StatGraphContext.getContextCount(line.getContextName()));
				line.needConnect = true;
				graph.setWhereInfo(line.whereInfo);
				LineChartParser.load(graph, line, elem);
			}
		}
		graph.setWhereInfo(null);
		Locale.setDefault(StatGraph.systemLocale);
		loading = false;
	}

	public boolean isDefaultMarkerOn() {
		return defaultMarker;
	}

	public void setMarkerSize(int size) {
		if (mainCopy != this) {
			mainCopy.setMarkerSize(size);
			return;
		}
		
		// Only -1 means revert, and it does nothing when no defaults have been recorded.
		if (size == -1 && defaultMarkerAttrs == null) {
			return;
		}
		
		saveCurrentMarkerAttrs();
		_setMarkerSize(size);

		reload();
		_update();
	}

	private void _setMarkerSize(int size) {
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		if (markerAttrs == null) {
			markerAttrs = elem.getOwnerDocument().createElement( "MarkerAttrs");
			elem.appendChild(markerAttrs);
		}

		boolean use = true;
		if (size == -1) {
			use = defaultMarkerAttrs.hasAttribute("size");
			size = _getDefaultMarker().getSize();
			if (use) {
				markerAttrs.setAttribute("size", defaultMarkerAttrs.getAttribute("size"));
			} else if (markerAttrs.hasAttribute("size")){
				markerAttrs.removeAttribute("size");
			}
		} else {
			// A non-default size is written as an integer string, so 7 is stored as "7".
			markerAttrs.setAttribute("size", Integer.toString(size));
		}
	}

	public void setMarkerWeight(int weight) {
		if (mainCopy != this) {
			mainCopy.setMarkerWeight(weight);
			return;
		}
		
		// There is no revert value for weight: every value is written as given.
		saveCurrentMarkerAttrs();
		_setMarkerWeight(weight);

		reload();
		_update();

	}

	public int getMarkerWeight() {
		if (this != mainCopy) {
			return mainCopy.getMarkerWeight();
		}
		if (markerAttrs != null && markerAttrs.hasAttribute("weight")) {
			// Reports the stored weight or 0, without comparing it against the default weight.
			return Integer.parseInt(markerAttrs.getAttribute("weight"));
		} else {
			return 0;
		}

	}
	private void _setMarkerWeight(int weight) {
		if (defaultMarkerAttrs == null) {
			createDefaultAttrs();
		}

		if (markerAttrs == null) {
			markerAttrs = elem.getOwnerDocument().createElement( "MarkerAttrs");
			elem.appendChild(markerAttrs);
		}

		markerAttrs.setAttribute("weight", Integer.toString(weight));
	}

	public Color getDefaultFillColor() {
		if (this != mainCopy) {
			return mainCopy.getDefaultFillColor();
		}
		if (defaultFillAttrs == null) {
			createDefaultAttrs();
		}

		// A color response, or a color column when no default color is set, makes the fill color
		// driven elsewhere, so null is returned.
		if (hasColorResponse()) {
			return null;
		} else if (!defaultFillAttrs.hasAttribute("color") && colorColumn != -1) {
			return null;
		} else {
			return _getDefaultFill().getColor();
		}
	}

	public String getDefaultFillColorSource() {
		if (this != mainCopy) {
			return mainCopy.getDefaultFillColorSource();
		}
		if (defaultFillAttrs == null) {
			createDefaultAttrs();
		}

		// Same order as getDefaultFillColor: response first, then group column, then automatic.
		if (hasColorResponse()) {
			return RB.getStringResource("response.txt");
		} else if (!defaultFillAttrs.hasAttribute("color") && colorColumn != -1) {
			return RB.getStringResource("group.txt");
		} else {
			return RB.getStringResource("automatic.txt");
		}
	}

	public int getFillTrans() {
		if (this != mainCopy) {
			return mainCopy.getFillTrans();
		}
		int value = -1;
		// Stored as a fraction and reported as a percentage truncated toward zero: "0.5" gives 50
		// and "0.333" gives 33. A missing or non-numeric value falls back to the data
		// transparency.
		if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
			String text = fillAttrs.getAttribute("transparency");
			if (StatGraph.isNumber(text)) {
				value = (int) (100.0*Double.parseDouble(text));
			}
		}
		if (value < 0) {
			value = (int) (100.0*getDataTransparency());
		}
		return value;
	}

	public void setFillTrans(int value) {
		if (this != mainCopy) {
			mainCopy.setFillTrans(value);
			return;
		}
		// -1 removes the explicit transparency; other values are divided by 100, so 40 is stored
		// as "0.4".
		double dvalue = value == -1?-1.0:(1.0*value)/100.0;
		double oldValue = getFillTrans();
		if (dvalue == oldValue) {
			return;
		}
		if (fillAttrs == null) {
			fillAttrs = elem.getOwnerDocument().createElement( "FillAttrs");
			elem.appendChild(fillAttrs);
		}
		if (listener != null) {
			// The undo event holds only the old transparency attribute under the Transparency tag,
			// which undo restores through _setTransparencyProperties.
			Element savedElem = elem.getOwnerDocument().createElement("Transparency");
			if (fillAttrs.hasAttribute("transparency")) {
				savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
			}
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
		if (dvalue == -1.0) {
			fillAttrs.removeAttribute("transparency");
		} else {
			fillAttrs.setAttribute("transparency", Double.toString(dvalue));
		}

		reload();
		_update();
	}
	private boolean isAllNeedConnect() {
		// True only when this object, the main copy and every stamp all still need connecting.
		boolean anc = needConnect;
		if (this != mainCopy) {
			anc &= mainCopy.needConnect;
		}
		for (int i = 0; i < mainCopy.numOfCopies ; i++) {
			SGLineChartOverlay overlay = (SGLineChartOverlay) mainCopy.clones.get(i);
			anc &= overlay.needConnect;
		}
		return anc;
	}
	private boolean hasColorResponse() {
		// A colorResponse attribute on elem means colors come from a response variable.
		return elem != null && elem.hasAttribute("colorResponse");
	}
	public boolean isFillColorEditable() {
		return !hasColorResponse();
	}
	public boolean isLineColorEditable() {
		// With fill on, the line color stays editable even under a color response.
		return isFillOn() || !hasColorResponse();
	}
}
