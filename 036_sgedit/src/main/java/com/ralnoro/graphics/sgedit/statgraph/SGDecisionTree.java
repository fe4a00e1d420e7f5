/*
 * Lets a graph editor change how a decision tree is styled by editing attribute child elements of
 * the tree's XML element, then re-parsing that element into the drawn region. Line, fill,
 * transparency, link type and four text roles each map to one child; currentShapeState (node or
 * link) and currentTextState pick which child a generic getter or setter uses. Most edits first
 * send a snapshot of the old child to the action listener, and undo takes such a snapshot back and
 * returns what it replaced. Stamped copies share the main copy's element and forward edits to it,
 * and reload re-parses the main tree and every stamp.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.beans.PropertyChangeEvent;
import com.ralnoro.graphics.applets.statgraph.DecisionTreeParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;
import com.ralnoro.graphics.sg.interfaces.DecisionTreeInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultDecisionTreeInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultFillInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * This class handles communications with the graphics editor.  
 * It provides editor access to a Decision Tree.
 */
public class SGDecisionTree extends DecisionTreeRegion implements DecisionTreeInterface, Stampable, TextPropertyListener, DefaultTextInterface, SGOverlay, CopyDefaultInterface, DefaultFillInterface, DefaultDecisionTreeInterface {
	/**
	 * Codes for the text role last asked for. Each getNode*TextStyle method stores its code in
	 * currentTextState, and the getDefaultFont* methods read it through
	 * _getCurrentDefaultTextStyle to choose which default text element answers. Input label, code
	 * 0, is both the starting state and the switch's fallback.
	 */
	public static final int TEXT_STATE_INPUT_LABEL = 0;
	public static final int TEXT_STATE_OUTPUT_LABEL = 1;
	public static final int TEXT_STATE_TITLE = 2;
	public static final int TEXT_STATE_DETAILS = 3;
	
	/**
	 * Shared editing context for this tree. It supplies the name generator, style counters,
	 * locale, font scaling and the maps that link SG objects to elements and containers. newStamp
	 * hands each stamp this same reference.
	 */
	StatGraphContext graph;
    /**
     * The decision tree's XML element. Every edit writes into it or into one of its children, and
     * reload re-parses it to rebuild the drawing. Stamps hold the very same object, so an edit
     * made through any copy reaches them all.
     */
    Element elem;
    /**
     * The default* fields are shallow clones made by createDefaultAttrs. They are never appended
     * to elem. They are the baseline for "is this the default" tests in the getters and the values
     * written back when a setter is asked to restore a default. Each stays null until defaults are
     * first captured or copied in.
     */
    Element defaultTitleAttrs;
    Element defaultDetailsAttrs;
    Element defaultInputLabelAttrs;
    Element defaultOutputLabelAttrs;
    /**
     * Live attribute children of elem, one per role. _setAttributeElements loads them, setters
     * create and append them on first need, and undo swaps them. A null field means elem has no
     * such child yet, and the parser then falls back to style values.
     */
    Element titleAttrs;
    Element detailsAttrs;
    Element inputLabelAttrs;
    Element outputLabelAttrs;
    Element defaultNodeFillAttrs;
    Element defaultNodeOutlineAttrs;
    Element defaultLinkAttrs;
    Element defaultLinkFillAttrs;
    Element nodeFillAttrs;
    Element nodeOutlineAttrs;
    Element linkFillAttrs;
    Element linkAttrs;
    /**
     * Name unique within the graph's name generator; getElementID reports it and stamps derive
     * their own names from it.
     */
    String name;
    /**
     * linkType captured with the other defaults: elem's linkType attribute, or "curved" when elem
     * has none.
     */
    String defaultLinkType;
    /**
     * Single registered listener that receives a snapshot before an edit, for the editor's undo
     * stack. When it is null, edits still apply but no snapshot is sent.
     */
    private SGActionListener listener;
    /**
     * The copy that holds the defaults and live attribute fields and receives forwarded edits. It
     * is this object for a tree built by the main constructor and the original for each stamp. It
     * is null only on an object made by the no-argument constructor before newStamp fills it in.
     */
    private SGDecisionTree mainCopy;
    private int currentTextState = TEXT_STATE_INPUT_LABEL;
    // 0 = node selected, 1 = link selected
    private int currentShapeState = 0;
	
	/**
	 * Takes the name from elem's name attribute. When that is missing or empty, a name is
	 * generated from the "_stmt" attribute and written back so the element and this object agree.
	 * Otherwise the existing name is registered with the generator. The live attribute fields are
	 * then loaded from elem's children.
	 */
	public SGDecisionTree(StatGraphContext graph, Element elem) {
		this.graph = graph;
		this.elem = elem;
		name = elem.getAttribute("name");
		if (name == null || name.equals("")) {
			name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
			elem.setAttribute("name", name);
		}
		else
			graph.nameGenerator.add(name);
		// Marks this as the main copy, so every mainCopy != this check falls through and edits act
		// on this object's fields.
		mainCopy = this;
	
		// Must run after elem is assigned, because it reads elem's option children.
		_setAttributeElements();
	}
	
	/**
	 * Guard that turns a reload entered while one is already running into a no-op. It is cleared
	 * at the end of the method, before the repaint.
	 */
	private boolean loading = false;
	/**
	 * Rebuilds the drawing from elem. Inherited state is cleared, the main tree is parsed, any
	 * overview region is rebuilt, each stamp is parsed with its own where info, and then the
	 * canvas is repainted. Every setter funnels through here after editing the XML, so a change in
	 * elem is what actually changes the picture.
	 */
	private void reload() {
		if (loading) {
			return;
		}
		loading = true;
		// Static fields and inherited style state are cleared first so nothing from the previous
		// parse leaks into this one. Link type starts as curved, and the parser may change it from
		// elem's linkType attribute.
		graph.resetStaticFields();
		resetInit();
		setLinkType(DT_LINK_TYPE_CURVED);
		// Parsing runs under the session locale. The JVM-wide default is put back to
		// StatGraph.systemLocale once all copies are loaded.
		Locale.setDefault(graph.getSasSessionLocale());
		// Unless attribute cycling is on, style counters restart for each tree parsed, so the main
		// tree and every stamp draw the same cycled styles. The context count is zeroed every
		// time.
		if (!graph.style.isCycleAttrs())
			graph.style.resetCounters();
		graph.style.setContextCount(0);
		// The graph sees this copy's where info only while this copy is being parsed. Each stamp
		// installs its own at the loop below, and the value is cleared afterwards.
		graph.setWhereInfo(whereInfo);
		DecisionTreeParser.load(graph, this, elem);
		// The parent must be an SGGraphRegion; any other parent makes this cast throw
		// ClassCastException.
		SGGraphRegion parent = (SGGraphRegion) getParent();
		// When the parent's element carries an Overview option, a region is parsed from it and
		// inserted first in the parent under the "Inset" constraint. The overview area is then
		// laid out from this tree's size and absolute origin.
		Element overviewElem = StatGraph.getOptionAttrsElement(parent.getElement(), "Overview");
		if (overviewElem != null) {
			RegionContainer ov = DecisionTreeParser.parseOverviewRegion(graph, overviewElem, this);
			if (ov != null)
				parent.add(ov, 0, "Inset");
			Point origin = getAbsLocation();
			autoLayoutOverviewArea(getSize(), origin);
		}
		
		// Stamps share elem, so each is re-parsed from the same XML. Only the where info differs
		// between copies.
		if (numOfCopies > 0) {
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree = (SGDecisionTree) clones.get(i);
				if (!graph.style.isCycleAttrs())
					graph.style.resetCounters();
				graph.style.setContextCount(0);
				graph.setWhereInfo(tree.whereInfo);
				DecisionTreeParser.load(graph, tree, elem);
			}
		}
		graph.setWhereInfo(null);
		Locale.setDefault(StatGraph.systemLocale);
		loading = false;
		// Repaint happens after loading is cleared, once every copy has been re-parsed.
		_update();
	}

	/**
	 * Returns every inherited style, color mapper and data variable field to its starting value so
	 * the coming parse starts from a clean region. Any overview built by an earlier reload is
	 * detached. The same reset is applied recursively to each stamp.
	 */
	private void resetInit( ) {
		setUseFillTransparency(false);
		colorBranchNodes = true;
        nodeFillStyle =  new FillAttrs( );
        linkFillStyle =  new FillAttrs( );
        linkLineStyle =  new LineAttrs(); 
        nodeOutlineStyle =  new LineAttrs();
        nodeTitleStyle =  new TextAttrs( );
        nodeInputLabelStyle =  new TextAttrs( );
        nodeOutputLabelStyle =  new TextAttrs( );
        nodeDetailsStyle =  new TextAttrs( );
        colorDAM = null;
        colorRAM = null;
        colorMapper = null;
        colorTable = null;
        overviewColorDAM = null;
        overviewColorRAM = null;
        overviewColorTable = null;
        linkWidthResponseMapper = null;
        nodeColorGroupVar = null;
        nodeColorResponseVar = null;
        nodeInputLabelVars = null;
        nodeOutputLabelVar = null;
        nodeTitleVar = null;
        nodeDetailVars = null;
        nodeDetailLabelVars = null;
        linkWidthVar = null;
        nodeInputLabel = null;
        nodeInputLabelList = null;
        nodeOutputLabel = null;
        nodeDetails = null;
        nodeDetailsLabels = null;
        nodeDetailRoles = null;
        linkType = DT_LINK_TYPE_CURVED;
        linkWidthResponse = null;
        nodeColorGroup = null;
        nodeColorResponse = null;
        // Same precondition as in reload: the parent must be an SGGraphRegion.
        SGGraphRegion parent = (SGGraphRegion) getParent();
        // The overview tree is held through a WeakReference, so both the reference and its
        // referent are checked. The overview's container is removed from this tree's parent, and
        // an empty reference is stored so the test fails until reload builds a new overview.
        if (getOverviewDTree() != null && getOverviewDTree().get() != null) {
            DecisionTreeRegion overview = getOverviewDTree().get();
            Container cc = overview.getParent();
            parent.remove(cc);
            setOverviewDTree(new WeakReference(null));
        }
        for (int i = 0; i < numOfCopies; i++) {
        	SGDecisionTree overlay =  (SGDecisionTree) clones.get(i);
        	overlay.resetInit();
        }
	}

	/**
	 * Looks up each of the eight option children by tag. A tag elem lacks leaves its field null,
	 * which the getters read as "no explicit setting".
	 */
	protected void _setAttributeElements() {
		titleAttrs = StatGraph.getOptionAttrsElement(elem, "NodeTitleAttrs");
		detailsAttrs = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		inputLabelAttrs = StatGraph.getOptionAttrsElement(elem, "NodeInputLabelAttrs");
		outputLabelAttrs = StatGraph.getOptionAttrsElement(elem, "NodeOutputLabelAttrs");
		nodeFillAttrs =  StatGraph.getOptionAttrsElement(elem, "NodeFillAttrs");
		nodeOutlineAttrs =  StatGraph.getOptionAttrsElement(elem, "NodeOutlineAttrs");
		linkAttrs =  StatGraph.getOptionAttrsElement(elem, "LinkAttrs");
		linkFillAttrs =  StatGraph.getOptionAttrsElement(elem, "LinkFillAttrs");
	}

	/**
	 * Saves the current LinkAttrs or NodeOutlineAttrs and sends this information to the
	 * SG Editor if the listener is registered.
	 */
	private void saveCurrentLineAttrs() {
		// Sends a shallow clone of the link or node-outline attributes, chosen by
		// currentShapeState. cloneNode(false) copies the attributes but not the children. When no
		// live element exists yet, an empty element with the right tag is sent instead, so undoing
		// it installs an element with no attributes.
		if (listener != null) {
			Element savedElem;
			if (currentShapeState == 1) {
				savedElem = linkAttrs == null ? elem.getOwnerDocument().createElement("LinkAttrs") : (Element) linkAttrs.cloneNode(false);
			}
			else
				savedElem = nodeOutlineAttrs == null ? elem.getOwnerDocument().createElement("NodeOutlineAttrs") : (Element) nodeOutlineAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Saves the current NodeFillAttrs and sends this information to the
	 * SG Editor if the listener is registered.
	 */
	private void saveCurrentNodeFillAttrs() {
		if (listener != null) {
			// Same snapshot scheme as saveCurrentLineAttrs, always for the node fill element.
			Element savedElem = nodeFillAttrs == null ? elem.getOwnerDocument().createElement("NodeFillAttrs") : (Element) nodeFillAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Saves the current LinkFillAttrs and sends this information to the
	 * SG Editor if the listener is registered.
	 */
	private void saveCurrentLinkFillAttrs() {
		if (listener != null) {
			// Same snapshot scheme, always for the link fill element.
			Element savedElem = linkFillAttrs == null ? elem.getOwnerDocument().createElement("LinkFillAttrs") : (Element) linkFillAttrs.cloneNode(false);
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Saves the current LinkType and sends this information to the
	 * SG Editor if the listener is registered.
	 */
	private void saveCurrentLinkTypeAttrs() {
		if (listener != null) {
			// LinkTypeAttrs is a tag made only for undo. It carries elem's current linkType
			// attribute, and undo's LinkTypeAttrs branch writes that value back onto elem.
			Element savedElem = elem.getOwnerDocument().createElement("LinkTypeAttrs");
			savedElem.setAttribute("linkType", elem.getAttribute("linkType"));
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Returns the XML default segment (created if necessary) that is used to describe
	 * the current line attributes.  This segment
	 * changes between LinkAttrs and NodeOutlineAttrs dependent on whether 
	 * a link or a node is currently selected.
	 * 
	 * When a link is selected, it returns the LinkAttrs Element.
	 * When a node is selected, it returns the NodeOutlineAttrs Element.
	 * @return Element
	 */
	private Element _getDefaultLineElement() {
		// Captures all defaults on first use, because createDefaultAttrs fills every default field
		// at once. Returns the detached default element matching currentShapeState: link defaults
		// for state 1, node outline defaults otherwise.
		Element defaultLineAttrs;
		if (currentShapeState == 1) {
			if (defaultLinkAttrs == null)
				createDefaultAttrs();
			defaultLineAttrs = defaultLinkAttrs;
		}
		else {
			if (defaultNodeOutlineAttrs == null)
				createDefaultAttrs();
			defaultLineAttrs = defaultNodeOutlineAttrs;
		}
		return defaultLineAttrs;
	}
	/**
	 * Returns the LineElement (create one if necessary).  This element
	 * changes between LinkAttrs and NodeOutlineAttrs dependent on whether 
	 * a link or a node is currently selected.
	 * 
	 * When a link is selected, it returns the LinkAttrs Element.
	 * When a node is selected, it returns the NodeOutlineAttrs Element.

	 * @return Element
	 */
	private Element _getLineElement() {
		// Unlike the default lookup, this creates and appends the live element when it is missing,
		// so a caller always has a target attached to elem. Even a pure read leaves the new empty
		// child in the XML.
		Element lineAttrs;
		if (currentShapeState == 1) {
			if (linkAttrs == null) {
				linkAttrs =  elem.getOwnerDocument().createElement("LinkAttrs");
				elem.appendChild(linkAttrs);
			}
			lineAttrs = linkAttrs;
		}
		else {
			if (nodeOutlineAttrs == null) {
				nodeOutlineAttrs =  elem.getOwnerDocument().createElement("NodeOutlineAttrs");
				elem.appendChild(nodeOutlineAttrs);
			}
			lineAttrs = nodeOutlineAttrs;
		}
		return lineAttrs;
	}
	
	/**
	 * Returns the XML default segment (created if necessary) that is used to describe
	 * the current filling attributes.  This segment
	 * changes between LinkFillAttrs and NodeFillAttrs dependent on whether 
	 * a link or a node is currently selected.
	 * 
	 * When a link is selected, it returns the LinkFillAttrs Element.
	 * When a node is selected, it returns the NodeFillAttrs Element.
	 * @return Element
	 */
	private Element _getDefaultFillElement() {
		// Fill counterpart of _getDefaultLineElement: link fill defaults for state 1, node fill
		// defaults otherwise, capturing all defaults on first use.
		Element defaultFillAttrs;
		if (currentShapeState == 1) {
			if (defaultLinkFillAttrs == null)
				createDefaultAttrs();
			defaultFillAttrs = defaultLinkFillAttrs;
		}
		else {
			if (defaultNodeFillAttrs == null)
				createDefaultAttrs();
			defaultFillAttrs = defaultNodeFillAttrs;
		}
		return defaultFillAttrs;
	}
	
	/**
	 * Returns the FillElement (create one if necessary).  This element
	 * changes between LinkFillAttrs and NodeFillAttrs dependent on whether 
	 * a link or a node is currently selected.
	 * 
	 * When a link is selected, it returns the LinkFillAttrs Element.
	 * When a node is selected, it returns the NodeFillAttrs Element.

	 * @return Element
	 */
	private Element _getFillElement() {
		// Fill counterpart of _getLineElement. A missing link fill or node fill child is created
		// and appended before it is returned.
		Element fillAttrs;
		if (currentShapeState == 1) {
			if (linkFillAttrs == null) {
				linkFillAttrs =  elem.getOwnerDocument().createElement("LinkFillAttrs");
				elem.appendChild(linkFillAttrs);
			}
			fillAttrs = linkFillAttrs;
		}
		else {
			if (nodeFillAttrs == null) {
				nodeFillAttrs =  elem.getOwnerDocument().createElement("NodeFillAttrs");
				elem.appendChild(nodeFillAttrs);
			}
			fillAttrs = nodeFillAttrs;
		}
		return fillAttrs;
	}
	
	/**
	 * Returns the current line color. Returns null if the current color
	 * is the default.
	 */
	public Color getLineColor() {
		// A stamp never fills its own attribute fields, since newStamp does not call
		// _setAttributeElements. So queries and edits are forwarded to the main copy.
		if (mainCopy != this)
			return mainCopy.getLineColor();
		LineAttrs ls = _getDefaultLine();
		// Before defaults are captured there is nothing to compare against, and the effective
		// color is returned as is. Afterwards a match gives null, which the editor shows as
		// default. Example: default blue and effective blue give null; effective red gives red.
		Color defaultColor = ls == null ? null : ls.getColor();
		ls = _getLine();
		Color color = ls.getColor();
		// getRGB includes alpha, so colors that differ only in transparency do not count as equal
		// here.
		if (defaultColor != null && color.getRGB() == defaultColor.getRGB())
			return null;
		return color;
	}

	/**
	 * Returns the current line pattern. Returns -1 if the current pattern
	 * is the default.
	 */
	public int getLinePattern() {
		if (mainCopy != this)
			return mainCopy.getLinePattern();
		LineAttrs ls = _getDefaultLine();
		// -1 means "no default known". A pattern equal to the known default is reported as -1,
		// which the editor reads as "default".
		int defaultPattern = ls == null? -1 : ls.getLinePattern();
		ls = _getLine();
		int pattern = ls.getLinePattern();
		if (defaultPattern != -1 && defaultPattern == pattern)
			return -1;
		return pattern;
	}

	/**
	 * Returns the current line size. Returns -1 if the current line
	 * size is the default.
	 */
	public int getLineWidth() {
		if (mainCopy != this)
			return mainCopy.getLineWidth();
		// When the linkWidthResponse attribute drives link width there is no single editable
		// width, so -1 is reported for links.
		if (currentShapeState == 1 && hasLinkResponse())
			return -1;
		LineAttrs ls = _getDefaultLine();
		int defaultWidth = ls == null? -1 : ls.getWidth();
		ls = _getLine();
		int width = ls.getWidth();
		if (defaultWidth != -1 && defaultWidth == width)
			return -1;
		return width;
	}
	
	/**
	 * Sets the line pattern value column attribute in the XML data.
	 * A negative request will restore the LinePattern to the default value.
	 */
	public void setLinePattern(int lineStyle) {
		if (mainCopy != this) {
			mainCopy.setLinePattern(lineStyle);
			return;
		}
		// A negative pattern means "restore the default", which needs captured defaults. Link
		// defaults are checked because createDefaultAttrs captures all defaults together, so this
		// test covers node outline defaults too.
		if (lineStyle < 0 && defaultLinkAttrs == null)
			return;
		// The snapshot is sent before the XML changes, so the listener receives the pre-edit
		// state.
		saveCurrentLineAttrs();
		_setLinePattern(lineStyle);
		// The XML edit has no visible effect until the tree is re-parsed. The extra _update
		// repaints again after reload's own repaint.
		reload();
		_update();
	}
	/**
	 * A negative pattern restores the default: the default element's pattern attribute is copied
	 * in when it has one, otherwise the live attribute is removed so the style's pattern applies.
	 * A non-negative value is written as a decimal integer, e.g. 2 becomes "2".
	 */
	private void _setLinePattern(int pattern) {
		Element lineAttrs = _getLineElement();
		Element defaultLineAttrs = _getDefaultLineElement();
		if (pattern < 0) {
			pattern = _getDefaultLine().getLinePattern();
			if (defaultLineAttrs.hasAttribute("pattern")) 
				lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
			else if (lineAttrs.hasAttribute("pattern")) 
				lineAttrs.removeAttribute("pattern");
		}
		else
			lineAttrs.setAttribute("pattern", Integer.toString(pattern));
	}
	
	/**
	 * Sets the line width value for the column variable in the XML data.
	 * A negative request will restore the LineWidth to the default value.
	 */
	public void setLineWidth(int thickness) {
		if (mainCopy != this) {
			mainCopy.setLineWidth(thickness);
			return;
		}

		// Link width driven by a response variable cannot be set by hand, so the request is
		// dropped without a snapshot.
		if (hasLinkResponse() && currentShapeState == 1)
			return;
		// Restore requests need captured defaults; as in setLinePattern, link defaults stand for
		// the whole set.
		if (thickness < 0 && defaultLinkAttrs == null)
			return;
		saveCurrentLineAttrs();
		// State 0 edits the node outline; any other state edits the link line.
		if (currentShapeState == 0)
			_setNodeOutlineThickness(thickness);
		else 
			_setLinkThickness(thickness);
		reload();
		_update();
	}
	/**
	 * Writes thickness via Double.toString, so a size of 3 is stored as "3.0". A negative size
	 * restores the default in the same way _setLinePattern does.
	 */
	private void _setLinkThickness(int size) {
		if (linkAttrs == null) {
			linkAttrs =  elem.getOwnerDocument().createElement("LinkAttrs");
			elem.appendChild(linkAttrs);
		}
		if (size < 0) {
			size = _getDefaultLine().getWidth();
			// A negative size reaches here only after setLineWidth has checked that defaults
			// exist, and all default fields are captured together.
			if (defaultLinkAttrs.hasAttribute("thickness")) 
				linkAttrs.setAttribute("thickness", defaultLinkAttrs.getAttribute("thickness"));
			else if (linkAttrs.hasAttribute("thickness")) 
				linkAttrs.removeAttribute("thickness");
		}
		else
			linkAttrs.setAttribute("thickness", Double.toString(size));
	}
	/**
	 * Node outline twin of _setLinkThickness, with the same "3.0" formatting and the same restore
	 * rule.
	 */
	private void _setNodeOutlineThickness(int size) {
		if (nodeOutlineAttrs == null) {
			nodeOutlineAttrs =  elem.getOwnerDocument().createElement("NodeOutlineAttrs");
			elem.appendChild(nodeOutlineAttrs);
		}
		if (size < 0) {
			size = _getDefaultLine().getWidth();
			if (defaultNodeOutlineAttrs.hasAttribute("thickness")) 
				nodeOutlineAttrs.setAttribute("thickness", defaultNodeOutlineAttrs.getAttribute("thickness"));
			else if (nodeOutlineAttrs.hasAttribute("thickness")) 
				nodeOutlineAttrs.removeAttribute("thickness");
		}
		else
			nodeOutlineAttrs.setAttribute("thickness", Double.toString(size));
	}
	
	/**
	 * Returns the current fill color. Returns null if the current color
	 * is the default.
	 */
	public Color getFillColor() {
		// Node colors come from data when nodeColorResponse or nodeColorGroup is set. With no
		// explicit color on the live node fill, null is returned so the editor shows the
		// data-driven color as the default.
		if (mainCopy != this)
			return mainCopy.getFillColor();
		if (currentShapeState == 0 && (hasColorResponse() || isGrouped()) && (nodeFillAttrs == null || !nodeFillAttrs.hasAttribute("color")))
			return null;
		// Layers are compared as in getLineColor: null when the effective fill equals the captured
		// default fill by full ARGB value.
		FillAttrs fs = _getDefaultFill();
		Color defaultColor = fs == null ? null : fs.getColor();
		fs = _getFill();
		Color color = fs.getColor();
		if (defaultColor != null && color.getRGB() == defaultColor.getRGB())
			return null;
		return color;
	}

	/**
	 * Sets the fill color value column attribute in the XML data.
	 * A request of a null color will restore the FillColor to the default value.
	 */
	public void setFillColor(Color color) {
		// Not forwarded directly; each helper forwards to the main copy. The re-parse is then run
		// on the main copy, which also re-parses every stamp.
		if (currentShapeState == 0)
			_setNodeFillColor(color);
		else
			_setLinkFillColor(color);
		mainCopy.reload();
		_update();
	}
	/**
	 * A null color restores the default. Before any defaults exist there is nothing to restore, so
	 * it returns. A real color first captures defaults, so the pre-edit state becomes the baseline
	 * for later "default" checks.
	 */
	private void _setNodeFillColor(Color color) {
		if (mainCopy != null && mainCopy != this) {
			mainCopy._setNodeFillColor(color);
			return;
		}
		if (defaultNodeFillAttrs == null) {
			if (color == null)
				return;
			createDefaultAttrs();
		}
		saveCurrentNodeFillAttrs();
		if (nodeFillAttrs == null) {
			nodeFillAttrs =  elem.getOwnerDocument().createElement("NodeFillAttrs");
			elem.appendChild(nodeFillAttrs);
		}
		if (color == null) {
			color = _getDefaultFill().getColor();
			if (defaultNodeFillAttrs.hasAttribute("color")) 
				nodeFillAttrs.setAttribute("color", defaultNodeFillAttrs.getAttribute("color"));
			else if (nodeFillAttrs.hasAttribute("color")) 
				nodeFillAttrs.removeAttribute("color");
		}
		else {
			// Drops the alpha byte from the ARGB hex string and prefixes "CX". Example: opaque red
			// has getRGB 0xFFFF0000, giving "ffff0000", then "ff0000", then "CXff0000".
			String clr = "CX"
				+ Integer.toHexString(color.getRGB()).substring(2);
			nodeFillAttrs.setAttribute("color", clr);
		}

	}
	/**
	 * Link fill twin of _setNodeFillColor: same forwarding, capture, snapshot, restore and CX
	 * formatting, applied to the LinkFillAttrs child.
	 */
	private void _setLinkFillColor(Color color) {
		if (mainCopy != null && mainCopy != this) {
			mainCopy._setLinkFillColor(color);
			return;
		}
		if (defaultLinkFillAttrs == null) {
			if (color == null)
				return;
			createDefaultAttrs();
		}
		saveCurrentLinkFillAttrs();
		if (linkFillAttrs == null) {
			linkFillAttrs =  elem.getOwnerDocument().createElement("LinkFillAttrs");
			elem.appendChild(linkFillAttrs);
		}
		if (color == null) {
			color = _getDefaultFill().getColor();
			if (defaultLinkFillAttrs.hasAttribute("color")) 
				linkFillAttrs.setAttribute("color", defaultLinkFillAttrs.getAttribute("color"));
			else if (linkFillAttrs.hasAttribute("color")) 
				linkFillAttrs.removeAttribute("color");
		}
		else {
			String clr = "CX"
				+ Integer.toHexString(color.getRGB()).substring(2);
			linkFillAttrs.setAttribute("color", clr);
		}
	}
	/**
	 * Returns the name of the main copy of this element.
	 * @return Object
	 */
	public Object getElementID() {
		// Stamps report the main copy's name, so the editor treats every copy as the same element.
		if (mainCopy != null)
			return mainCopy.name;
		return name;
	}


	/**
	 * Request the editor to redraw the canvas.
	 */
	protected void _update() {
        // A registered property-change listener is preferred for repaint requests. Without one,
        // the panel the graph maps to this element is repainted directly.
        if( pcl != null ) {
            pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
        }
        else {
        	JComponent panel = graph.getContainerFromSGElement(this);
        	panel.repaint();
        }
    }
	
    /**
     * Only one listener is kept; registering another replaces it.
     */
    PropertyChangeListener pcl;
    /**
     * Description: Sets listener to be used to update this element.  The editor will call this method to register a PropertyChangeListener
     * @param pcl PropertyChangeListener to be used to update this element 
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }

    /**
     * Determines the current absolute bounds for the element in pixels.
     * Returns null if the element's container is not showing.
     * 
     * @return Bounds of this element
     */
    public Rectangle getBounds() {
       // Adds up the locations of each ancestor, from the element's container up to and including
       // the graph container. Example: container bounds (5,5,40,30) inside a parent at (10,20)
       // that is the graph container give (15,25,40,30). Returns null when the container is not
       // showing.
       Container container = graph.getContainerFromSGElement(this);
        if (container.isShowing()) {
            Rectangle r = container.getBounds();
            int x = r.x;
            int y = r.y;
            while (container != null && container != graph.getGraphContainer()) {
                container = container.getParent();
                Point p = container.getLocation();
                x += p.x; y += p.y;
            }
            return new Rectangle(x, y, r.width, r.height);
        } else
            return null;
    }

	/**
	 * Sets the line color value column attribute in the XML data.  This color can be specified 
	 * or restored to a default by setting it to a null value.
	 */
	public void setLineColor(Color color) {
		// Forwards to the main copy, snapshots, edits the line element for the current shape
		// state, then re-parses and repaints.
		if (mainCopy != this) {
			mainCopy.setLineColor(color);
			return;
		}
		// A null color restores the default, which needs captured defaults; the link default
		// stands for all of them.
		if (color == null && defaultLinkAttrs == null)
			return;
		saveCurrentLineAttrs();
		_setLineColor(color);
		reload();
		_update();
	}
	
	/**
	 * Mirrors _setLinePattern for the color attribute: null restores from the default element, and
	 * any other color is written in the CX hex form, e.g. blue becomes "CX0000ff".
	 */
	private void _setLineColor(Color color) {
		Element lineAttrs = _getLineElement();
		Element defaultLineAttrs = _getDefaultLineElement();
	 	if (color == null) {
			color = _getDefaultLine().getColor();
			if (defaultLineAttrs.hasAttribute("color")) 
				lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
			else if (lineAttrs.hasAttribute("color")) 
				lineAttrs.removeAttribute("color");
		}
		else {
			String clr = "CX"
				+ Integer.toHexString(color.getRGB()).substring(2);
			lineAttrs.setAttribute("color", clr);
		}
	}
	
	/**
	 * Captures the baseline used by every "is default" test and every restore. Each live child is
	 * shallow-cloned, or an empty element with the same tag is made when the child is absent. The
	 * clones are never attached, so later edits to live children leave them unchanged. Stamps skip
	 * this, because their fields are never loaded. Example: a live NodeFillAttrs with color
	 * "CX00ff00" at capture time means a later restore writes "CX00ff00" back.
	 */
	protected void createDefaultAttrs() {
		if (this != mainCopy)
			return;
		if (nodeFillAttrs != null)
			defaultNodeFillAttrs = (Element) nodeFillAttrs.cloneNode(false);
		else 
			defaultNodeFillAttrs = elem.getOwnerDocument().createElement("NodeFillAttrs");
		if (linkFillAttrs != null)
			defaultLinkFillAttrs = (Element) linkFillAttrs.cloneNode(false);
		else 
			defaultLinkFillAttrs = elem.getOwnerDocument().createElement("LinkFillAttrs");
		if (nodeOutlineAttrs != null)
			defaultNodeOutlineAttrs = (Element) nodeOutlineAttrs.cloneNode(false);
		else
			defaultNodeOutlineAttrs = elem.getOwnerDocument().createElement("NodeOutlineAttrs");
		if (linkAttrs != null)
			defaultLinkAttrs = (Element) linkAttrs.cloneNode(false);
		else
			defaultLinkAttrs = elem.getOwnerDocument().createElement("LinkAttrs");
		if (titleAttrs != null)
			defaultTitleAttrs =  (Element) titleAttrs.cloneNode(false);
		else
			defaultTitleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
		if (detailsAttrs != null)
			defaultDetailsAttrs =  (Element) detailsAttrs.cloneNode(false);
		else
			defaultDetailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
		if (inputLabelAttrs != null)
			defaultInputLabelAttrs =  (Element) inputLabelAttrs.cloneNode(false);
		else
			defaultInputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
		if (outputLabelAttrs != null)
			defaultOutputLabelAttrs =  (Element) outputLabelAttrs.cloneNode(false);
		else 
			defaultOutputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
		// An absent linkType attribute counts as "curved", matching the value reload starts from.
		defaultLinkType = elem.hasAttribute("linkType") ? elem.getAttribute("linkType") : "curved";
	}
		
	/**
	 * Adopts the default elements of an earlier SGDecisionTree by reference, without cloning, so
	 * both objects then share the same default elements. Any other kind of source is ignored, and
	 * so is a call on a stamp.
	 */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
		if (this != mainCopy)
			return;
		if (oldDefaults instanceof SGDecisionTree) {
			SGDecisionTree oldOverlay = (SGDecisionTree) oldDefaults;
			defaultNodeFillAttrs = oldOverlay.defaultNodeFillAttrs;
			defaultLinkFillAttrs = oldOverlay.defaultLinkFillAttrs;
			defaultNodeOutlineAttrs = oldOverlay.defaultNodeOutlineAttrs;
			defaultDetailsAttrs = oldOverlay.defaultDetailsAttrs;
			defaultInputLabelAttrs = oldOverlay.defaultInputLabelAttrs;
			defaultOutputLabelAttrs = oldOverlay.defaultOutputLabelAttrs;
			defaultLinkAttrs = oldOverlay.defaultLinkAttrs;
			defaultTitleAttrs = oldOverlay.defaultTitleAttrs;
			defaultLinkType = oldOverlay.defaultLinkType;
		}
	}

	/**
	 * Builds line attributes from the graph style named by elem's linkAttrs or nodeOutineAttrs
	 * reference attribute, then parses the captured default element onto them. Returns null when
	 * defaults for the current shape state are not captured yet; callers read that as "no default
	 * to compare".
	 */
	private LineAttrs _getDefaultLine() {
		LineAttrs ls = new LineAttrs();
	    if (currentShapeState == 1) {
	    	if (defaultLinkAttrs == null)
	    		return null;
		   GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkAttrs"), ls, "NodeLink");
		   StatGraph.parseLineAttrs( graph, defaultLinkAttrs, ls);
	    }
	    else {
	    	if (defaultNodeOutlineAttrs == null)
	    		return null;
		    GraphStyle.setDefaultLineStyle( graph, elem.getAttribute("nodeOutineAttrs"), ls, "GraphDataNodeDefault" );
		    StatGraph.parseLineAttrs( graph, defaultNodeOutlineAttrs, ls);
	    }
		return ls;
	}
	
	/**
	 * Fill counterpart of _getDefaultLine, using the linkFillAttrs or nodeFillAttrs reference
	 * attributes, and null when the matching default is missing.
	 */
	private FillAttrs _getDefaultFill() {
		FillAttrs fs = new FillAttrs();
	    if (currentShapeState == 1) {
	    	if (defaultLinkFillAttrs == null)
	    		return null;
		   GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("linkFillAttrs"), fs, "NodeLink");
		   StatGraph.parseFillAttrs( graph, defaultLinkFillAttrs, fs);
	    }
	    else {
	    	if (defaultNodeFillAttrs == null)
	    		return null;
		    GraphStyle.setDefaultDataFillStyle( graph, elem.getAttribute("nodeFillAttrs"), fs, "GraphDataNodeDefault" );
		    StatGraph.parseFillAttrs( graph, defaultNodeFillAttrs, fs);
	    }
		return fs;
	}

	/**
	 * Effective line attributes. Style values, then captured defaults, then the live element are
	 * parsed onto one object in that order, so the live settings are applied last. Missing layers
	 * are skipped.
	 */
	private LineAttrs _getLine() {
		LineAttrs ls = new LineAttrs(); 
		if (currentShapeState == 1) {
			   GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkAttrs"), ls, "NodeLink");
			   if (defaultLinkAttrs != null)
				   StatGraph.parseLineAttrs( graph, defaultLinkAttrs, ls);
			   if (linkAttrs != null)
				   StatGraph.parseLineAttrs( graph, linkAttrs, ls);
		    }
		    else {
			    GraphStyle.setDefaultLineStyle( graph, elem.getAttribute("nodeOutineAttrs"), ls, "GraphDataNodeDefault" );
			    if (defaultNodeOutlineAttrs != null)
			    	StatGraph.parseLineAttrs( graph, defaultNodeOutlineAttrs, ls);
			    if (nodeOutlineAttrs != null)
			    	StatGraph.parseLineAttrs( graph, nodeOutlineAttrs, ls);
		    }
		return ls;
	}
	
	/**
	 * Effective fill attributes, built from the same three layers in the same order as _getLine.
	 */
	private FillAttrs _getFill() {
		FillAttrs fs = new FillAttrs();
		if (currentShapeState == 1) {
			GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("linkFillAttrs"), fs, "NodeLink");
			if (defaultLinkFillAttrs != null)
				StatGraph.parseFillAttrs( graph, defaultLinkFillAttrs, fs);
			if (linkFillAttrs != null)
				StatGraph.parseFillAttrs( graph, linkFillAttrs, fs);
		}
		else {
			GraphStyle.setDefaultDataFillStyle( graph, elem.getAttribute("nodeFillAttrs"), fs, "GraphDataNodeDefault" );
			if (defaultNodeFillAttrs != null)
				StatGraph.parseFillAttrs( graph, defaultNodeFillAttrs, fs);
			if (nodeFillAttrs != null)
				StatGraph.parseFillAttrs( graph, nodeFillAttrs, fs);
		}
		return fs;
	}

	/**
	 * Each of these three tests only looks at whether elem carries the data-driving attribute, not
	 * at its value.
	 */
	public boolean isGrouped() {
		return elem.hasAttribute("nodeColorGroup");
	}
	
	public boolean hasColorResponse() {
		return elem.hasAttribute("nodeColorResponse");
	}
	
	public boolean hasLinkResponse() {
		return elem.hasAttribute("linkWidthResponse");
	}
	/**
	 * Sets the current state of the SGElement.
	 * @param state Element containing previous state 
	 * @return Element representing the previous state
	 */
	public Object undo( Object state ) {
		// Undoes one snapshot sent by a save method, or a whole state from getState, and returns a
		// snapshot of what it replaced so the editor can redo. The tag picks what to restore.
		// Unknown tags are treated as a full state. Stamps forward to the main copy.
		if (this != mainCopy)
			return mainCopy.undo(state);
		if (state instanceof Element) {
			String tag;
			String dt;
			Element node;
			Element oldElement = (Element) state;
			// A state that Util.isSame judges equal to the tree element itself means there is
			// nothing to undo.
			if (Util.isSame( oldElement , elem ))
				return null;
			tag = oldElement.getTagName();
			// The current transparency is read before the snapshot is applied. The same event
			// element is then rewritten to hold that earlier value, or loses the attribute, and is
			// returned as the redo state. Example: live "0.4" and snapshot "0.2" apply 0.2 and
			// return the element holding "0.4".
			if ("NodeTransparency".equals(tag)) {
				dt = nodeFillAttrs == null || !nodeFillAttrs.hasAttribute("transparency") ? null : nodeFillAttrs.getAttribute("transparency");
				_setNodeTransparencyProperties(oldElement);
				if (dt == null)
					oldElement.removeAttribute("transparency");
				else
					oldElement.setAttribute("transparency", dt);

			}
			else if ("LinkTransparency".equals(tag)) {
				dt = linkFillAttrs == null || !linkFillAttrs.hasAttribute("transparency") ? null : linkFillAttrs.getAttribute("transparency");
				_setLinkTransparencyProperties(oldElement);
				if (dt == null)
					oldElement.removeAttribute("transparency");
				else
					oldElement.setAttribute("transparency", dt);

			}
			else if ("NodeFillAttrs".equals(tag)) {
				// Takes a shallow clone of the live node fill for redo before the snapshot element
				// is attached as the new live child.
				node = nodeFillAttrs == null ? elem.getOwnerDocument().createElement("NodeFillAttrs") : (Element) nodeFillAttrs.cloneNode(false);
				_setNodeFillProperties(oldElement);
				oldElement = node;
			}
			else if ("LinkAttrs".equals(tag)) {
				// Same swap for LinkAttrs: the current child is cloned for redo, then the snapshot
				// becomes the live link line element.
				node = linkAttrs == null ? elem.getOwnerDocument().createElement("LinkAttrs") : (Element) linkAttrs.cloneNode(false);
				_setLinkProperties(oldElement);
				oldElement = node;
			}
			else if ("LinkFillAttrs".equals(tag)) {
				node = linkFillAttrs == null ? elem.getOwnerDocument().createElement("LinkFillAttrs") : (Element) linkFillAttrs.cloneNode(false);
				_setLinkFillProperties(oldElement);
				oldElement = node;
			}
			else if ("NodeOutlineAttrs".equals(tag)) {
				node = nodeOutlineAttrs == null ? elem.getOwnerDocument().createElement("NodeOutlineAttrs") : (Element) nodeOutlineAttrs.cloneNode(false);
				_setNodeOutlineProperties(oldElement);
				oldElement = node;
			}
			else if ("NodeTitleAttrs".equals(tag)) {
				// Title, details and label snapshots may wrap a clone inside a same-tag element.
				// The matching _set*Properties method unwraps it before attaching.
				node = titleAttrs == null ? elem.getOwnerDocument().createElement("NodeTitleAttrs") : (Element) titleAttrs.cloneNode(false);
				_setTitleProperties(oldElement);
				oldElement = node;
			}
			else if ("NodeDetailsAttrs".equals(tag)) {
				node = detailsAttrs == null ? elem.getOwnerDocument().createElement("NodeDetailsAttrs") : (Element) detailsAttrs.cloneNode(false);
				_setDetailsProperties(oldElement);
				oldElement = node;
			}
			else if ("NodeInputLabelAttrs".equals(tag)) {
				node = inputLabelAttrs == null ? elem.getOwnerDocument().createElement("NodeInputLabelAttrs") : (Element) inputLabelAttrs.cloneNode(false);
				_setNodeInputLabelProperties(oldElement);
				oldElement = node;
			}
			else if ("NodeOutputLabelAttrs".equals(tag)) {
				node = outputLabelAttrs == null ? elem.getOwnerDocument().createElement("NodeOutputLabelAttrs") : (Element) outputLabelAttrs.cloneNode(false);
				_setNodeOutputLabelProperties(oldElement);
				oldElement = node;
			}
			else if ("LinkTypeAttrs".equals(tag)) {
				// Reads the current link type, treating an absent attribute as "curved", before
				// the snapshot's value is applied. It is then written into the snapshot, which is
				// returned for redo.
				String currentLinkType = elem.hasAttribute("linkType") ? elem.getAttribute("linkType") : "curved";
				_setLinkTypeProperties(oldElement);
				oldElement.setAttribute("linkType", currentLinkType);
			}
			else {
				// Full-state restore. The current state is captured first as the redo value, then
				// each role's child is taken from the old state. A missing child arrives as null
				// and removes the live child. The old state's children are moved into elem by the
				// DOM calls, so that state object is consumed.
				Element savedElem = getState();
				Element nodeFillAttrs = StatGraph.getOptionAttrsElement(oldElement, "NodeFillAttrs" );
				Element linkFillAttrs = StatGraph.getOptionAttrsElement(oldElement, "LinkFillAttrs" );
				
				_setNodeOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeOutlineAttrs" ));
				_setNodeFillProperties(nodeFillAttrs);
				_setNodeTransparencyProperties(nodeFillAttrs);
				_setLinkFillProperties(linkFillAttrs);
				_setLinkTransparencyProperties(linkFillAttrs);
				_setLinkProperties(StatGraph.getOptionAttrsElement(oldElement, "LinkAttrs" ));
				_setTitleProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeTitleAttrs" ));
				_setDetailsProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeDetailsAttrs" ));
				_setNodeInputLabelProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeInputLabelAttrs" ));
				_setNodeOutputLabelProperties(StatGraph.getOptionAttrsElement(oldElement, "NodeOutputLabelAttrs" ));
				_setLinkTypeProperties(oldElement);
				oldElement = savedElem;
			}
			// Every branch that applied something re-parses and repaints before returning the redo
			// state.
			reload();
			_update();
			return oldElement;
		}
		// A state that is not an Element is not understood, and null is returned.
		return null;
	}

	/**
	 * Makes oe the live node outline child: appended when none exists, swapped in when Util.isSame
	 * says it differs, and the current child removed when oe is null. appendChild and replaceChild
	 * move oe out of any parent it had.
	 */
	private void _setNodeOutlineProperties(Element oe) {
		if (oe != null) {
			if (nodeOutlineAttrs == null) {
				elem.appendChild(oe);
				nodeOutlineAttrs = oe;
			}
			else if (!Util.isSame(oe, nodeOutlineAttrs)) {
				elem.replaceChild( oe, nodeOutlineAttrs );
				nodeOutlineAttrs = oe;
			}
		}
		else {
			if (nodeOutlineAttrs != null) {
				elem.removeChild( nodeOutlineAttrs );
				nodeOutlineAttrs = null;
			}
		}
	}
	
	/**
	 * A null element or one without linkType resets elem to "curved".
	 */
	private void _setLinkTypeProperties(Element oe) {
		String linkType = "curved";
		if (oe != null && oe.hasAttribute("linkType")) 
			linkType = oe.getAttribute("linkType");
		elem.setAttribute( "linkType", linkType );
	}
	
	/**
	 * Same attach, replace or remove rule as _setNodeOutlineProperties, for the link line child.
	 */
	private void _setLinkProperties(Element oe) {
		if (oe != null) {
			if (linkAttrs == null) {
				elem.appendChild(oe);
				linkAttrs = oe;
			}
			else if (!Util.isSame(oe, linkAttrs)) {
				elem.replaceChild( oe, linkAttrs );
				linkAttrs = oe;
			}
		}
		else {
			if (linkAttrs != null) {
				elem.removeChild( linkAttrs );
				linkAttrs = null;
			}
		}
	}
	
	/**
	 * Same rule for the node fill child.
	 */
	private void _setNodeFillProperties(Element fe) {
		if (fe != null) {
			if (nodeFillAttrs == null) {
				elem.appendChild(fe);
				nodeFillAttrs = fe;
			}
			else if (!Util.isSame(fe, nodeFillAttrs)) {
				elem.replaceChild( fe, nodeFillAttrs );
				nodeFillAttrs = fe;
			}
		}
		else {
			if (nodeFillAttrs != null) {
				elem.removeChild( nodeFillAttrs );
				nodeFillAttrs = null;
			}
		}
	}
	
	/**
	 * Same rule for the link fill child.
	 */
	private void _setLinkFillProperties(Element fe) {
		if (fe != null) {
			if (linkFillAttrs == null) {
				elem.appendChild(fe);
				linkFillAttrs = fe;
			}
			else if (!Util.isSame(fe, linkFillAttrs)) {
				elem.replaceChild( fe, linkFillAttrs );
				linkFillAttrs = fe;
			}
		}
		else {
			if (linkFillAttrs != null) {
				elem.removeChild( linkFillAttrs );
				linkFillAttrs = null;
			}
		}
	}
	
	/**
	 * A missing element or attribute counts as "". Nothing happens unless the new and live values
	 * differ. When they do, the live node fill gets the new value, or loses it, and is created
	 * first when absent. Example: new "0.2" and live "0.4" write "0.2".
	 */
	private void _setNodeTransparencyProperties(Element newElem) {
		String dt = newElem == null || !newElem.hasAttribute("transparency") ? "" : newElem.getAttribute("transparency");
		String dt2 =  nodeFillAttrs == null || !nodeFillAttrs.hasAttribute("transparency") ? "" : nodeFillAttrs.getAttribute("transparency");
		boolean update = !dt.equals(dt2);
		if (update) {
			if (nodeFillAttrs == null) {
				nodeFillAttrs =  elem.getOwnerDocument().createElement("NodeFillAttrs");
				elem.appendChild(nodeFillAttrs);
			}
			if (newElem.hasAttribute("transparency"))
				nodeFillAttrs.setAttribute("transparency", dt);
			else
				nodeFillAttrs.removeAttribute("transparency");
			// The fixed-transparency flag is recomputed from elem and the new fill. Each stamp
			// renders on its own, so each receives the same flag.
			setUseFillTransparency(StatGraph.isTransparencyFixed(elem, nodeFillAttrs));
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree = (SGDecisionTree)clones.get(i);
				tree.setUseFillTransparency(StatGraph.isTransparencyFixed(elem, nodeFillAttrs));
			}
		}
	}
	
	/**
	 * Link twin of _setNodeTransparencyProperties, with the same "" rule for absent values; no
	 * fill-transparency flag is touched here.
	 */
	private void _setLinkTransparencyProperties(Element newElem) {
		String dt = newElem == null || !newElem.hasAttribute("transparency") ? "" : newElem.getAttribute("transparency");
		String dt2 =  linkFillAttrs == null || !linkFillAttrs.hasAttribute("transparency") ? "" : linkFillAttrs.getAttribute("transparency");
		boolean update = !dt.equals(dt2);
		if (update) {
			if (linkFillAttrs == null) {
				linkFillAttrs =  elem.getOwnerDocument().createElement("LinkFillAttrs");
				elem.appendChild(linkFillAttrs);
			}
			if (newElem.hasAttribute("transparency"))
				linkFillAttrs.setAttribute("transparency", dt);
			else
				linkFillAttrs.removeAttribute("transparency");
		}
	}
	
	/**
	 * Returns a copy of the current state of the SGElement.
	 * @return Element representing the current state
	 */
	public Element getState() {
		// Returns a detached copy: a shallow clone of elem, with its attributes such as linkType
		// but no children, plus a shallow clone of each live attribute child, appended in a fixed
		// order. The undo full-state branch later consumes it.
		if (this != mainCopy)
			return mainCopy.getState();
		Element curState = (Element) elem.cloneNode(false);
		if (nodeFillAttrs != null) {
			Element fillState = (Element) nodeFillAttrs.cloneNode(false);
			curState.appendChild( fillState );
		}
		if (nodeOutlineAttrs != null ) {
			Element outlineState = (Element) nodeOutlineAttrs.cloneNode(false);
			curState.appendChild( outlineState );
		}
		if (linkAttrs != null) {
			Element lineState = (Element) linkAttrs.cloneNode(false);
			curState.appendChild( lineState );
		}
		if (linkFillAttrs != null) {
			Element fillState = (Element) linkFillAttrs.cloneNode(false);
			curState.appendChild( fillState );
		}
		if (titleAttrs != null) {
			Element titleState = (Element) titleAttrs.cloneNode(false);
			curState.appendChild( titleState );
		}
		if (detailsAttrs != null) {
			Element detailState = (Element) detailsAttrs.cloneNode(false);
			curState.appendChild( detailState );
		}
		if (inputLabelAttrs != null) {
			Element labelState = (Element) inputLabelAttrs.cloneNode(false);
			curState.appendChild( labelState );
		}
		if (outputLabelAttrs != null) {
			Element labelState = (Element) outputLabelAttrs.cloneNode(false);
			curState.appendChild( labelState );
		}
		return curState;
	}

	/**
	 * Gets the Fill Transparency value for the currently selected node or link.
	 * Returns 0 if no transparency is set.
	 * @return Fill Transparency in percent
	 */
    public int getFillTrans() {
		// Chooses node or link transparency by currentShapeState, always reading from the main
		// copy.
		if (this != mainCopy)
			return mainCopy.getFillTrans();
    	if (currentShapeState == 0)
    		return _getNodeFillTrans();
    	else
    		return _getLinkFillTrans( );
    }
	/**
	 * Converts the stored fraction to whole percent by truncation, e.g. "0.4" gives 40. A missing,
	 * non-numeric or negative value gives 0.
	 */
	private int _getNodeFillTrans( ) {
		int value = -1;
        if(nodeFillAttrs != null && nodeFillAttrs.hasAttribute("transparency"))
        {
            String str = nodeFillAttrs.getAttribute("transparency");
            if(StatGraph.isNumber(str))
                value = (int)(100D * Double.parseDouble(str));
        }
        if(value < 0)
            value = 0;
        return value;
	}
	/**
	 * Link twin of _getNodeFillTrans, with the same percent conversion and zero floor.
	 */
	private int _getLinkFillTrans( ) {
		int value = -1;
        if(linkFillAttrs != null && linkFillAttrs.hasAttribute("transparency"))
        {
            String str = linkFillAttrs.getAttribute("transparency");
            if(StatGraph.isNumber(str))
                value = (int)(100D * Double.parseDouble(str));
        }
        if(value < 0)
            value = 0;
        return value;
	}
	/**
	 * Sets the Fill Transparency value (in percent) for the currently selected
	 * node or link in the XML data.
	 */
    public void setFillTrans(int value) {
		// Forwards to the main copy, writes the value for the current shape state, then re-parses
		// and repaints.
		if (mainCopy != this) {
			mainCopy.setFillTrans(value);
			return;
		}
		if (currentShapeState == 1)
			_setLinkFillTrans(value);
		else 
			_setNodeFillTrans(value);
		reload();
		_update();
    }
	private void _setNodeFillTrans( int value ) {
        // Percent becomes a fraction, except -1, which is kept as -1. Example: 25 gives 0.25,
        // stored as "0.25".
        double dvalue = value == -1 ? value : (1D * value) / 100D;
        double oldValue = _getNodeFillTrans();
        if(dvalue == oldValue)
            return;
    	// NodeTransparency is a tag made only for undo. It holds just the previous transparency,
    	// or no attribute when none was set, and is sent before the live value changes.
    	if (listener != null) {
    		Element savedElem = elem.getOwnerDocument().createElement("NodeTransparency");
    		if (nodeFillAttrs != null && nodeFillAttrs.hasAttribute("transparency"))
    			savedElem.setAttribute("transparency", nodeFillAttrs.getAttribute("transparency"));
    		listener.actionPerformed(new SGActionEvent(this, savedElem));
    	}
		if (nodeFillAttrs == null) {
			nodeFillAttrs =  elem.getOwnerDocument().createElement("NodeFillAttrs");
			elem.appendChild(nodeFillAttrs);
		}
		// The node fill child is created when absent so the value always lands in elem.
		nodeFillAttrs.setAttribute("transparency", Double.toString(dvalue));
	}
	/**
	 * Link twin of _setNodeFillTrans, using the LinkTransparency snapshot tag and the
	 * LinkFillAttrs child.
	 */
	private void _setLinkFillTrans( int value ) {
        double dvalue = value == -1 ? value : (1D * value) / 100D;
        double oldValue = _getLinkFillTrans();
        if(dvalue == oldValue)
            return;
    	if (listener != null) {
    		Element savedElem = elem.getOwnerDocument().createElement("LinkTransparency");
    		if (linkFillAttrs != null && linkFillAttrs.hasAttribute("transparency"))
    			savedElem.setAttribute("transparency", linkFillAttrs.getAttribute("transparency"));
    		listener.actionPerformed(new SGActionEvent(this, savedElem));
    	}
		if (linkFillAttrs == null) {
			linkFillAttrs =  elem.getOwnerDocument().createElement("LinkFillAttrs");
			elem.appendChild(linkFillAttrs);
		}
		linkFillAttrs.setAttribute("transparency", Double.toString(dvalue));
	}
	
	public int getOverlayType() {
		return 38;
	}
	
	/**
	 * Walks up from the element's mapped container to the first ancestor that is an
	 * SGOverlayContainer. Returns null when none exists.
	 */
	public SGOverlayContainer getContainer() {
		Container container = graph.getContainerFromSGElement(this);
		while (container != null && !(container instanceof SGOverlayContainer))
			container = container.getParent();
		if (container instanceof SGOverlayContainer)
			return (SGOverlayContainer) container;
		return null;
	}
	
    /**
     * Replaces any earlier listener; only one receives snapshots.
     */
    public void addActionListener(SGActionListener aListener ) {
    	listener = aListener;
    }

	/**
	 * Captures defaults on first call. For nodes colored by response or group with no explicit
	 * default color, null is returned so the editor shows no fixed default.
	 */
	public Color getDefaultFillColor() {
		if (mainCopy != this)
			return mainCopy.getDefaultFillColor();
		if (defaultNodeFillAttrs == null)
			createDefaultAttrs();
		
		if (currentShapeState == 0 && (hasColorResponse() || isGrouped()) && !defaultNodeFillAttrs.hasAttribute("color"))
			return null;
		return _getDefaultFill().getColor();
	}
	
	/**
	 * All defaults are captured together, so the link check covers node outline too. The result
	 * follows currentShapeState through _getDefaultLine.
	 */
	public int getDefaultLinePattern() {
		if (mainCopy != this)
			return mainCopy.getDefaultLinePattern();
		if (defaultLinkAttrs == null)
			createDefaultAttrs();
		return _getDefaultLine().getLinePattern();
	}

	/**
	 * A link width driven by linkWidthResponse has no fixed default, so -1 is returned for links.
	 */
	public int getDefaultLineWidth() {
		if (mainCopy != this)
			return mainCopy.getDefaultLineWidth();
		if (defaultLinkAttrs == null)
			createDefaultAttrs();
		if (currentShapeState == 1 && hasLinkResponse())
			return -1;
		return _getDefaultLine().getWidth();
	}

	/**
	 * Default color of the link line or node outline, chosen by currentShapeState.
	 */
	public Color getDefaultLineColor() {
		if (mainCopy != this)
			return mainCopy.getDefaultLineColor();
		if (defaultLinkAttrs == null)
			createDefaultAttrs();
		return _getDefaultLine().getColor();
	}
	
	/**
	 * For nodes, the source label is picked in order: an explicit default color gives
	 * "automatic.txt", then a color response gives "response.txt", then a color group gives
	 * "group.txt". Links, and nodes with none of these, get RB's "automatic.txt" string.
	 */
	public String getDefaultFillColorSource() {
		if (currentShapeState == 0) {
			if (defaultNodeFillAttrs == null)
				createDefaultAttrs();
			if (defaultNodeFillAttrs.hasAttribute("color"))
				return RB.getStringResource("automatic.txt");
			if (elem.hasAttribute("nodeColorResponse"))
				return RB.getStringResource("response.txt");
			if (elem.hasAttribute("nodeColorGroup"))
				return RB.getStringResource("group.txt");
		}
		return RB.getStringResource("automatic.txt");
	}
	
	/**
	 * Pattern and color have no data-driven source, so both report RB's "automatic.txt" string.
	 */
	public String getDefaultLinePatternSource() {
		return RB.getStringResource("automatic.txt");
	}

	/**
	 * For links, an explicit default thickness wins over a linkWidthResponse attribute when the
	 * label is chosen; nodes always report "automatic.txt".
	 */
	public String getDefaultLineWidthSource() {
		if (currentShapeState == 1) {
			if (defaultLinkAttrs == null)
				createDefaultAttrs();
			if (defaultLinkAttrs.hasAttribute("thickness"))
				return RB.getStringResource("automatic.txt");
			if (elem.hasAttribute("linkWidthResponse"))
				return RB.getStringResource("response.txt");
		}
		return RB.getStringResource("automatic.txt");
	}

	public String getDefaultLineColorSource() {
		return RB.getStringResource("automatic.txt");
	}
	
	/**
	 * Count of stamps made so far, and the list holding them. The list is created by the first
	 * newStamp. Every loop is bounded by the count, so a null list is never read while the count
	 * is 0.
	 */
	private int numOfCopies = 0;
	private ArrayList clones;

	/**
	 * Used by newStamp. It leaves every field empty until newStamp fills graph, elem, mainCopy and
	 * name.
	 */
	public SGDecisionTree() {}
	
	/**
	 * Creates a stamp that shares this tree's graph and element and points its mainCopy here, so
	 * all its edits land on this object. The stamp is registered with the graph under a renamed
	 * shallow clone of the element and tied to the composite component of the matching stamp of
	 * the enclosing region.
	 */
	public Stampable newStamp() {
		if (clones == null)
			clones = new ArrayList();
		SGDecisionTree clone = new SGDecisionTree();
		clone.graph = graph;
		clone.elem = elem;
		clone.mainCopy = this;
		// Stamps are numbered from 1. Example: for a tree named "tree", the first stamp is "tree:
		// 1" and the second "tree: 2".
		clone.name = name + ": " + (numOfCopies + 1);
		clones.add(clone);
		// The stamp's own field keeps the shared element. The renamed shallow clone exists only as
		// the key the graph maps pair with this stamp.
		Element celem = (Element) elem.cloneNode(false);
		celem.setAttribute("name", clone.name);
		graph.addElementObjectPair(celem, clone);
		graph.addSGElementElementPair(clone, celem);
		SGOverlayContainer c = getContainer();
		CompositeComponent component = null;
		// Before the increment, numOfCopies equals this stamp's zero-based index, so the first
		// stamp looks up the enclosing region's stamp 0. The first CompositeComponent child found
		// becomes the stamp's container.
		if (c instanceof SGGraphRegion) {
			SGGraphRegion sggo = (SGGraphRegion) ((SGGraphRegion) c).getStamp(numOfCopies);
			Component cc[] = sggo.getComponents();
			for (int i=0; i<cc.length; i++) {
				if (cc[i] instanceof CompositeComponent) {
					component = (CompositeComponent) cc[i];
					break;
				}
			}
		}
		if (component != null)
			graph.addSGElementContainerPair(clone, component);
		numOfCopies++;
		return clone;
	}

	/**
	 * An index at or past the stamp count returns null.
	 */
	public Stampable getStamp(int index) {
		if (index < numOfCopies)
			return (Stampable) clones.get(index);
		return null;
	}
	
	/**
	 * Where info applied to the graph while this copy is parsed; reload installs it around each
	 * DecisionTreeParser.load.
	 */
	private WhereInfo whereInfo = null;

	public WhereInfo getWhereInfo() {
		return whereInfo;
	}

	public void setWhereInfo(WhereInfo info) {
		whereInfo = info;
	}

	/**
	 * Accepts either a NodeTitleAttrs element or a parent holding one. An element with no
	 * attributes counts as absent and the live child is removed. The field then points at oe, or
	 * is null when oe counts as absent.
	 */
	private void _setTitleProperties(Element newElem) {
		Element oe = 
			newElem == null || newElem.getTagName().equals( "NodeTitleAttrs" ) ?
					newElem :
						StatGraph.getOptionAttrsElement(newElem, "NodeTitleAttrs" );
		// Unwraps the wrapper form built by setNodeTitleTextStyle, a NodeTitleAttrs holding a
		// cloned NodeTitleAttrs, so the inner clone is what gets attached.
		if (oe != null && StatGraph.getOptionAttrsElement(oe, "NodeTitleAttrs") != null)
			oe = StatGraph.getOptionAttrsElement(oe, "NodeTitleAttrs");
		int num = 0;
		if (oe != null)
			num = oe.getAttributes().getLength();
		if (num > 0) 
		{
			// The live child is replaced only when it is still attached to a parent; otherwise oe
			// is appended as a new child.
			if (titleAttrs != null && titleAttrs.getParentNode() != null) {
				if (!Util.isSame(oe, titleAttrs))
					elem.replaceChild( oe, titleAttrs );
			}
			else
				elem.appendChild(oe);
		}
		else if (titleAttrs != null) {
			elem.removeChild( titleAttrs );
		}
		titleAttrs = num > 0 ? oe : null;
	}

	/**
	 * Title style from the "NodeTitle" style element, named by elem's nodeTitleAttrs reference,
	 * with the captured defaults parsed over it when present.
	 */
	public TextStyle getDefaultTitleStyle() {
		TextStyle ts = new TextStyle();
	    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeTitleAttrs"), ts, "NodeTitle" );
		if (defaultTitleAttrs != null)
			StatGraph.parseTextAttrs(graph, defaultTitleAttrs, ts);
		return ts;
	}
	
	/**
	 * Effective title style: the default layers, then the live title child parsed last.
	 */
	public TextStyle getTitleStyle() {
		TextStyle ts = getDefaultTitleStyle();
		if (titleAttrs != null)
			StatGraph.parseTextAttrs(graph, titleAttrs, ts);
		return ts;
	}
	
	/**
	 * Text element for the captured title defaults, or null before defaults exist. The restore
	 * paths in the title setters read font and color from it.
	 */
	private TextStyleElement _getDefaultTitleStyle() {
		if (defaultTitleAttrs == null)
			return null;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), defaultTitleAttrs);
		return textElem;
	}
	
	/**
	 * Records the title as the current text role and returns a converter tagged "titlestyle" with
	 * this object as listener. The converter's edits come back through propertyChange under that
	 * name.
	 */
	public TextInterface getNodeTitleTextStyle() {
		currentTextState = TEXT_STATE_TITLE;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs);
		SGTextConverter tc = new SGTextConverter(graph, textElem, "titlestyle", this );
		return tc;
	}
	
	/**
	 * Applies a whole text style to node titles: color first, then font. Each part either restores
	 * the default (null) or writes only what differs. The tree is re-parsed only when something
	 * changed.
	 */
	public void setNodeTitleTextStyle(TextInterface ts) {
		if (mainCopy != this) {
			mainCopy.setNodeTitleTextStyle(ts);
			return;
		}
		if (ts == null && defaultTitleAttrs == null)
			return ;
		// The live child is made before the snapshot so there is always something to clone into
		// it.
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
    	// The snapshot wraps a clone of the live title attributes inside a NodeTitleAttrs element
    	// that also carries elem's nodeTitleAttrs reference. _setTitleProperties unwraps it on
    	// undo.
    	if (listener != null) {
    		Element savedElem = elem.getOwnerDocument().createElement("NodeTitleAttrs");
    		if (elem.hasAttribute("nodeTitleAttrs"))
    			savedElem.setAttribute("nodeTitleAttrs", elem.getAttribute("nodeTitleAttrs"));
    		savedElem.appendChild((Element)titleAttrs.cloneNode(false));
    		listener.actionPerformed(new SGActionEvent(this, savedElem));
    	}
    	// Defaults captured here clone the live title child as it stands, including the empty one
    	// just created.
    	if (defaultTitleAttrs == null)
    		createDefaultAttrs();
		TextStyle textstyle = getTitleStyle();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultTitleStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;
		// A null color means "restore". The converter is given the default color, and the live
		// color attribute is made to match the default element.
		if (ts.getFontColor() == null) {
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild( titleAttrs );
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultTitleAttrs.hasAttribute("color")) 
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			else if (titleAttrs.hasAttribute("color")) 
				titleAttrs.removeAttribute("color");
			update = true;
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
			titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        	textstyle.setColor(ts.getFontColor());
        	update = true;
        }
		// A null font restores family, size, weight and style from the default element. Each
		// attribute is copied when the default has it and removed from the live child otherwise.
		if (newFont == null) {
			ts.setFont(df);
			// Working style sizes are scaled by the graph, while the XML keeps the unscaled
			// default attributes.
			int sz = graph.scaleFontSize(df.getSize() );
	    	textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
	        if (defaultTitleAttrs.hasAttribute("family")) 
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			else if (titleAttrs.hasAttribute("family")) 
				titleAttrs.removeAttribute("family");
	        if (defaultTitleAttrs.hasAttribute("size")) 
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			else if (titleAttrs.hasAttribute("size")) 
				titleAttrs.removeAttribute("size");
	        if (defaultTitleAttrs.hasAttribute("weight")) 
				titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
			else if (titleAttrs.hasAttribute("weight")) 
				titleAttrs.removeAttribute("weight");
	        if (defaultTitleAttrs.hasAttribute("style")) 
				titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
			else if (titleAttrs.hasAttribute("style")) 
				titleAttrs.removeAttribute("style");
            update = true;
 		} 
        else if(!SGTextConverter.isFontSame(newFont, oldFont)) {
        	textstyle.setFont(newFont);
        	if (newFont.getFamily().equals(df.getFamily())) { // Same
                if (defaultTitleAttrs.hasAttribute("family")) 
    				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
                else if (titleAttrs.hasAttribute("family")) 
    				titleAttrs.removeAttribute("family");
        	}
        	else
				titleAttrs.setAttribute("family", newFont.getFamily());
        	
        	if (newFont.getSize() == df.getSize()) {
                if (defaultTitleAttrs.hasAttribute("size")) 
    				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
                else if (titleAttrs.hasAttribute("size")) 
    				titleAttrs.removeAttribute("size");
        	}
        	else
        		titleAttrs.setAttribute("size", Integer.toString(newFont.getSize()));
        	
        	if (newFont.getStyle() == df.getStyle()) {
                if (defaultTitleAttrs.hasAttribute("weight")) 
    				titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
    			else if (titleAttrs.hasAttribute("weight")) 
    				titleAttrs.removeAttribute("weight");
                if (defaultTitleAttrs.hasAttribute("style")) 
    				titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
    			else if (titleAttrs.hasAttribute("style")) 
    				titleAttrs.removeAttribute("style");
        	}
        	else {
        		// A style that differs from the default writes both attributes: BOLD or NORMAL for
        		// weight, ITALIC or NORMAL for style. Example: Font.BOLD|Font.ITALIC (3) gives
        		// weight BOLD and style ITALIC.
        		if (newFont.isBold())
        			titleAttrs.setAttribute("weight", "BOLD");
        		else
        			titleAttrs.setAttribute("weight", "NORMAL");

        		if (newFont.isItalic())
        			titleAttrs.setAttribute("style", "ITALIC");
        		else
        			titleAttrs.setAttribute("style", "NORMAL");
        	}
			int sz = graph.scaleFontSize(newFont.getSize());
	    	textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
        	update = true;
        }
		// Re-parse and repaint only when a color or font change was written.
		if (update) {
			reload();
			_update();
		}
	}
	
	/**
	 * Font-only handler behind propertyChange sub-property 1. It sends its own snapshot and edits
	 * the XML, but does not reload; propertyChange reloads after it returns.
	 */
	public void _setTitleFont(TextInterface ts) {
		if (ts == null && defaultTitleAttrs == null)
			return ;
        saveCurrentTitleAttrs();
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		
		Font font = ts.getFont();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs);
		Font df = _getDefaultTitleStyle().getFont();
		if (font == null) {
			// A restore request when the live font already matches the default writes nothing. The
			// snapshot has still been sent.
			if (SGTextConverter.isFontSame(df, textElem.getFont())) 
				return;
			int sz = graph.scaleFontSize(df.getSize() );
	    	font = new Font(df.getFamily(), df.getStyle(), sz);
			
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild( titleAttrs );
			}
        	if (defaultTitleAttrs.hasAttribute("family")) 
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			else if (titleAttrs.hasAttribute("family")) 
				titleAttrs.removeAttribute("family");
        	if (defaultTitleAttrs.hasAttribute("size")) 
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			else if (titleAttrs.hasAttribute("size")) 
				titleAttrs.removeAttribute("size");
        	if (defaultTitleAttrs.hasAttribute("weight")) 
				titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
			else if (titleAttrs.hasAttribute("weight")) 
				titleAttrs.removeAttribute("weight");
        	if (defaultTitleAttrs.hasAttribute("style")) 
				titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
			else if (titleAttrs.hasAttribute("style")) 
				titleAttrs.removeAttribute("style");
		} 
        else if(!SGTextConverter.isFontSame(font, textElem.getFont())) {
			if (font.getFamily().equals(df.getFamily())) { // Same
	            if (defaultTitleAttrs.hasAttribute("family")) 
	    			titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
	            else if (titleAttrs.hasAttribute("family")) 
	    			titleAttrs.removeAttribute("family");
			}
			else
				titleAttrs.setAttribute("family", font.getFamily());
        	
			if (font.getSize() == df.getSize()) {
	            if (defaultTitleAttrs.hasAttribute("size")) 
	    			titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
	            else if (titleAttrs.hasAttribute("size")) 
	    			titleAttrs.removeAttribute("size");
			}
			else {
				int size = font.getSize();
				// This path stores size with a "pt" suffix, e.g. 14 becomes "14pt".
				titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
				size = graph.scaleFontSize(size );
		        font = new Font(font.getFamily(), font.getStyle(), size);
			}
        	
        	if (font.getStyle() == df.getStyle()) {
	            if (defaultTitleAttrs.hasAttribute("weight")) 
	    			titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
        		else if (titleAttrs.hasAttribute("weight")) 
    				titleAttrs.removeAttribute("weight");
	            if (defaultTitleAttrs.hasAttribute("style")) 
	    			titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
	            else if (titleAttrs.hasAttribute("style")) 
	    			titleAttrs.removeAttribute("style");
        	}
        	else {
        		if (font.isBold())
        			titleAttrs.setAttribute("weight", "BOLD");
				else
        			titleAttrs.setAttribute("weight", "NORMAL");

        		if (font.isItalic())
        			titleAttrs.setAttribute("style", "ITALIC");
				else
        			titleAttrs.setAttribute("style", "NORMAL");
        	}
		}
	}

 
	/**
	 * Color handler behind sub-property 0. A null color copies or removes the default color
	 * attribute; otherwise the color is written only when its RGB, ignoring alpha, differs from
	 * the effective title color.
	 */
	private void _setTitleColor( TextInterface ts ) {
		if (ts == null && defaultTitleAttrs == null)
			return ;
        saveCurrentTitleAttrs();
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getTitleStyle();
		Color color = ts.getFontColor();
		if (color == null) {
			color = _getDefaultTitleStyle().getTextColor();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild( titleAttrs );
			}
			if (defaultTitleAttrs.hasAttribute("color")) 
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			else if (titleAttrs.hasAttribute("color")) 
				titleAttrs.removeAttribute("color");
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
			titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        }
	}

	/**
	 * Family handler behind sub-property 2. A null or empty family restores the default. Otherwise
	 * it writes only when the name differs, ignoring case, from the effective family.
	 */
	private void _setTitleFamily( TextInterface ts ) {
		if (ts == null && defaultTitleAttrs == null)
			return ;
        saveCurrentTitleAttrs();
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getTitleStyle();
		String family = ts.getFontFamily();
		if (family == null || family.length() == 0) {
			family = _getDefaultTitleStyle().getFont().getFamily();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild( titleAttrs );
			}
            if (defaultTitleAttrs.hasAttribute("family")) 
    			titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
            else if (titleAttrs.hasAttribute("family")) 
    			titleAttrs.removeAttribute("family");
		} 
		else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
			titleAttrs.setAttribute("family", family);
		}
	}

	/**
	 * Size handler behind sub-property 4. A size of -1 restores the default; any other size is
	 * written with a "pt" suffix, e.g. 10 becomes "10pt".
	 */
	private void _setTitleSize( TextInterface ts ) {
		if (ts == null && defaultTitleAttrs == null)
			return ;
        saveCurrentTitleAttrs();
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		int size = ts.getFontSize();
		if (size == -1) { 
			size = _getDefaultTitleStyle().getFont().getSize();
			size = graph.scaleFontSize(size );
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild( titleAttrs );
			}
            if (defaultTitleAttrs.hasAttribute("size")) 
    			titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
            else if (titleAttrs.hasAttribute("size")) 
    			titleAttrs.removeAttribute("size");
		} 
		else {
			titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
			size = StatGraph.parseAttrFontSize("size", graph, titleAttrs );
		}
	}
	
	/**
	 * Style handler behind sub-property 3. A style of -1 restores both weight and style from the
	 * default. Otherwise both are written from the converter's bold and italic flags.
	 */
	private void _setTitleStyle( TextInterface ts ) {
		if (ts == null && defaultTitleAttrs == null)
			return ;
        saveCurrentTitleAttrs();
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		int style = ts.getFontStyle();
		if (style == -1) { 
			Font ts2 = _getDefaultTitleStyle().getFont();
			style = Font.PLAIN;
			if(ts2.isBold()) 
				style |= Font.BOLD;
			if(ts2.isItalic()) 
				style |= Font.ITALIC;

			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild( titleAttrs );
			}
            if (defaultTitleAttrs.hasAttribute("weight")) 
    			titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
            else if (titleAttrs.hasAttribute("weight")) 
    			titleAttrs.removeAttribute("weight");
            if (defaultTitleAttrs.hasAttribute("style")) 
    			titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
            else if (titleAttrs.hasAttribute("style")) 
    			titleAttrs.removeAttribute("style");
		}
		else {
			titleAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
			titleAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
		}
	}

	/**
	 * Italic handler behind sub-property 6. The style attribute is written only when the requested
	 * italic flag differs from the effective font.
	 */
	private void _setTitleItalic( TextInterface ts ) {
		if (ts == null && defaultTitleAttrs == null)
			return ;
        saveCurrentTitleAttrs();
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getTitleStyle();
		boolean style = ts.isItalic();
		if (style != textstyle.getFont().isItalic()) {
			titleAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
		}
	}

	/**
	 * Snapshot for the title property handlers: a shallow clone of the live title child, not
	 * wrapped, with elem's nodeTitleAttrs reference copied onto it. A missing child is sent as an
	 * empty NodeTitleAttrs.
	 */
	private void saveCurrentTitleAttrs() {
		if (listener != null) {
			Element savedElem = titleAttrs == null ? elem.getOwnerDocument().createElement("NodeTitleAttrs") : (Element) titleAttrs.cloneNode(false);
			if (elem.hasAttribute("nodeTitleAttrs"))
				savedElem.setAttribute("nodeTitleAttrs", elem.getAttribute("nodeTitleAttrs"));
	    	listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Bold handler behind sub-property 5. The weight attribute is written only when the requested
	 * bold flag differs from the effective font.
	 */
	private void _setTitleBold( TextInterface ts ) {
		if (ts == null && defaultTitleAttrs == null)
			return ;
        saveCurrentTitleAttrs();
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild( titleAttrs );
		}
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getTitleStyle();
		boolean style = ts.isBold();
		if (style != textstyle.getFont().isBold()) {
			titleAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
		}
	}
	
	/**
	 * Same unwrap and attach rules as _setTitleProperties. In addition, it tracks whether the XML
	 * changed, and only then updates the field and refreshes the details text style of the main
	 * copy and every stamp in place, with no re-parse.
	 */
	private void _setDetailsProperties(Element newElem) {
		boolean update = false;
		Element oe = 
			newElem == null || newElem.getTagName().equals( "NodeDetailsAttrs" ) ?
					newElem :
						StatGraph.getOptionAttrsElement(newElem, "NodeDetailsAttrs" );
		if (oe != null && StatGraph.getOptionAttrsElement(oe, "NodeDetailsAttrs") != null)
			oe = StatGraph.getOptionAttrsElement(oe, "NodeDetailsAttrs");
		
		int num = 0;
		if (oe != null)
			num = oe.getAttributes().getLength();
		if (num > 0) 
		{
			if (detailsAttrs != null && detailsAttrs.getParentNode() != null) {
				if (!Util.isSame(oe, detailsAttrs)) {
					elem.replaceChild( oe, detailsAttrs );
					update = true;
				}
			}
			else {
				elem.appendChild(oe);
				update = true;
			}
		}
		else if (detailsAttrs != null) {
			elem.removeChild( detailsAttrs );
			update = true;
		}
		if (update) {
			detailsAttrs = num > 0 ? oe : null;
		    // The details style is re-seeded from the "NodeDetails" style element, then the
		    // details child found in elem is parsed over it. Each stamp gets the same refresh,
		    // since stamps keep their own style objects.
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
		}
	}

	/**
	 * Default details style seeded from the "LabelText" style element, with captured defaults
	 * parsed over it.
	 */
	public TextStyle getDefaultDetailsStyle() {
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeDetailsAttrs"), ts, "LabelText");
		if (defaultDetailsAttrs != null)
			StatGraph.parseTextAttrs(graph, defaultDetailsAttrs, ts);
		return ts;
	}
	
	/**
	 * Effective details style: the default layers, then the live details child parsed last.
	 */
	public TextStyle getDetailsStyle() {
		TextStyle ts = getDefaultDetailsStyle();
		if (detailsAttrs != null)
			StatGraph.parseTextAttrs(graph, detailsAttrs, ts);
		return ts;
	}
	
	/**
	 * Text element for the captured details defaults, or null before they exist.
	 */
	private TextStyleElement _getDefaultDetailsStyle() {
		if (defaultDetailsAttrs == null)
			return null;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), defaultDetailsAttrs);
		return textElem;
	}
	
	/**
	 * Records details as the current text role and returns a converter tagged "detailsstyle" that
	 * reports back through propertyChange.
	 */
	public TextInterface getNodeDetailsTextStyle() {
		currentTextState = TEXT_STATE_DETAILS;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), detailsAttrs);
		SGTextConverter tc = new SGTextConverter(graph, textElem, "detailsstyle", this );
		return tc;
	}
	
	/**
	 * Whole-style setter for node details. It follows the same color-then-font steps, wrapped
	 * snapshot and re-parse rule as setNodeTitleTextStyle, applied to the details child.
	 */
	public void setNodeDetailsTextStyle(TextInterface ts) {
		if (mainCopy != this) {
			mainCopy.setNodeDetailsTextStyle(ts);
			return;
		}
		if (ts == null && defaultDetailsAttrs == null)
			return ;
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
    	if (listener != null) {
    		Element savedElem = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
    		if (elem.hasAttribute("nodeDetailsAttrs"))
    			savedElem.setAttribute("nodeDetailsAttrs", elem.getAttribute("nodeDetailsAttrs"));
    		savedElem.appendChild((Element)detailsAttrs.cloneNode(false));
    		listener.actionPerformed(new SGActionEvent(this, savedElem));
    	}
    	if (defaultDetailsAttrs == null)
    		createDefaultAttrs();
		TextStyle textstyle = getDetailsStyle();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), detailsAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultDetailsStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;
		if (ts.getFontColor() == null) {
			if (detailsAttrs == null) {
				detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
				elem.appendChild( detailsAttrs );
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultDetailsAttrs.hasAttribute("color")) 
				detailsAttrs.setAttribute("color", defaultDetailsAttrs.getAttribute("color"));
			else if (detailsAttrs.hasAttribute("color")) 
				detailsAttrs.removeAttribute("color");
			update = true;
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
			// Stored as CX plus six hex digits, e.g. green becomes "CX00ff00".
			detailsAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        	textstyle.setColor(ts.getFontColor());
        	update = true;
        }
		if (newFont == null) {
			ts.setFont(df);
			int sz = graph.scaleFontSize(df.getSize() );
	    	textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
	        if (defaultDetailsAttrs.hasAttribute("family")) 
				detailsAttrs.setAttribute("family", defaultDetailsAttrs.getAttribute("family"));
			else if (detailsAttrs.hasAttribute("family")) 
				detailsAttrs.removeAttribute("family");
	        if (defaultDetailsAttrs.hasAttribute("size")) 
				detailsAttrs.setAttribute("size", defaultDetailsAttrs.getAttribute("size"));
			else if (detailsAttrs.hasAttribute("size")) 
				detailsAttrs.removeAttribute("size");
	        if (defaultDetailsAttrs.hasAttribute("weight")) 
				detailsAttrs.setAttribute("weight", defaultDetailsAttrs.getAttribute("weight"));
			else if (detailsAttrs.hasAttribute("weight")) 
				detailsAttrs.removeAttribute("weight");
	        if (defaultDetailsAttrs.hasAttribute("style")) 
				detailsAttrs.setAttribute("style", defaultDetailsAttrs.getAttribute("style"));
			else if (detailsAttrs.hasAttribute("style")) 
				detailsAttrs.removeAttribute("style");
            update = true;
 		} 
        else if(!SGTextConverter.isFontSame(newFont, oldFont)) {
        	textstyle.setFont(newFont);
        	if (newFont.getFamily().equals(df.getFamily())) { // Same
                if (defaultDetailsAttrs.hasAttribute("family")) 
    				detailsAttrs.setAttribute("family", defaultDetailsAttrs.getAttribute("family"));
                else if (detailsAttrs.hasAttribute("family")) 
    				detailsAttrs.removeAttribute("family");
        	}
        	else
				detailsAttrs.setAttribute("family", newFont.getFamily());
        	
        	if (newFont.getSize() == df.getSize()) {
                if (defaultDetailsAttrs.hasAttribute("size")) 
    				detailsAttrs.setAttribute("size", defaultDetailsAttrs.getAttribute("size"));
                else if (detailsAttrs.hasAttribute("size")) 
    				detailsAttrs.removeAttribute("size");
        	}
        	else
        		detailsAttrs.setAttribute("size", Integer.toString(newFont.getSize()));
        	
        	if (newFont.getStyle() == df.getStyle()) {
                if (defaultDetailsAttrs.hasAttribute("weight")) 
    				detailsAttrs.setAttribute("weight", defaultDetailsAttrs.getAttribute("weight"));
    			else if (detailsAttrs.hasAttribute("weight")) 
    				detailsAttrs.removeAttribute("weight");
                if (defaultDetailsAttrs.hasAttribute("style")) 
    				detailsAttrs.setAttribute("style", defaultDetailsAttrs.getAttribute("style"));
    			else if (detailsAttrs.hasAttribute("style")) 
    				detailsAttrs.removeAttribute("style");
        	}
        	else {
        		if (newFont.isBold())
        			detailsAttrs.setAttribute("weight", "BOLD");
        		else
        			detailsAttrs.setAttribute("weight", "NORMAL");

        		if (newFont.isItalic())
        			detailsAttrs.setAttribute("style", "ITALIC");
        		else
        			detailsAttrs.setAttribute("style", "NORMAL");
        	}
			int sz = graph.scaleFontSize(newFont.getSize());
	    	textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
        	update = true;
        }
		// Re-parse only when a color or font change was written.
		if (update) {
			reload();
			_update();
		}
	}
	
	/**
	 * Font handler behind sub-property 1 for details. Unlike the title version, it refreshes the
	 * details style of every copy and repaints itself when it writes something. propertyChange
	 * still re-parses afterwards.
	 */
	public void _setDetailsFont(TextInterface ts) {
		if (ts == null && defaultDetailsAttrs == null)
			return ;
        saveCurrentDetailsAttrs();
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
		if (defaultDetailsAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getDetailsStyle();
		double oldSize = textstyle.getFont().getSize();
		boolean update = false;
		Font font = ts.getFont();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), detailsAttrs);
		Font df = _getDefaultDetailsStyle().getFont();
		if (font == null) {
			// A restore request when the font already matches the default returns with nothing
			// written beyond the snapshot.
			if (SGTextConverter.isFontSame(df, textElem.getFont())) 
				return;
			int sz = graph.scaleFontSize(df.getSize() );
	    	font = new Font(df.getFamily(), df.getStyle(), sz);
			
			if (detailsAttrs == null) {
				detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
				elem.appendChild( detailsAttrs );
			}
        	if (defaultDetailsAttrs.hasAttribute("family")) 
				detailsAttrs.setAttribute("family", defaultDetailsAttrs.getAttribute("family"));
			else if (detailsAttrs.hasAttribute("family")) 
				detailsAttrs.removeAttribute("family");
        	if (defaultDetailsAttrs.hasAttribute("size")) 
				detailsAttrs.setAttribute("size", defaultDetailsAttrs.getAttribute("size"));
			else if (detailsAttrs.hasAttribute("size")) 
				detailsAttrs.removeAttribute("size");
        	if (defaultDetailsAttrs.hasAttribute("weight")) 
				detailsAttrs.setAttribute("weight", defaultDetailsAttrs.getAttribute("weight"));
			else if (detailsAttrs.hasAttribute("weight")) 
				detailsAttrs.removeAttribute("weight");
        	if (defaultDetailsAttrs.hasAttribute("style")) 
				detailsAttrs.setAttribute("style", defaultDetailsAttrs.getAttribute("style"));
			else if (detailsAttrs.hasAttribute("style")) 
				detailsAttrs.removeAttribute("style");
            update = true;
        	}
        else if(!SGTextConverter.isFontSame(font, textElem.getFont())) {
			if (font.getFamily().equals(df.getFamily())) { // Same
	            if (defaultDetailsAttrs.hasAttribute("family")) 
	    			detailsAttrs.setAttribute("family", defaultDetailsAttrs.getAttribute("family"));
	            else if (detailsAttrs.hasAttribute("family")) 
	    			detailsAttrs.removeAttribute("family");
			}
			else
				detailsAttrs.setAttribute("family", font.getFamily());
        	
			if (font.getSize() == df.getSize()) {
	            if (defaultDetailsAttrs.hasAttribute("size")) 
	    			detailsAttrs.setAttribute("size", defaultDetailsAttrs.getAttribute("size"));
	            else if (detailsAttrs.hasAttribute("size")) 
	    			detailsAttrs.removeAttribute("size");
			}
			else {
				int size = font.getSize();
				// Sizes that differ from the default are stored with "pt", e.g. 9 becomes "9pt".
				detailsAttrs.setAttribute("size", Integer.toString(size) + "pt");
				size = graph.scaleFontSize(size);
		        font = new Font(font.getFamily(), font.getStyle(), size);
			}
        	
        	if (font.getStyle() == df.getStyle()) {
	            if (defaultDetailsAttrs.hasAttribute("weight")) 
	    			detailsAttrs.setAttribute("weight", defaultDetailsAttrs.getAttribute("weight"));
        		else if (detailsAttrs.hasAttribute("weight")) 
    				detailsAttrs.removeAttribute("weight");
	            if (defaultDetailsAttrs.hasAttribute("style")) 
	    			detailsAttrs.setAttribute("style", defaultDetailsAttrs.getAttribute("style"));
	            else if (detailsAttrs.hasAttribute("style")) 
	    			detailsAttrs.removeAttribute("style");
        	}
        	else {
        		if (font.isBold())
        			detailsAttrs.setAttribute("weight", "BOLD");
				else
        			detailsAttrs.setAttribute("weight", "NORMAL");

        		if (font.isItalic())
        			detailsAttrs.setAttribute("style", "ITALIC");
				else
        			detailsAttrs.setAttribute("style", "NORMAL");
        	}
        	update = true;
		}
		if (update) {
		    // Refreshes the details text style of the main copy, then of each stamp, from the
		    // updated child.
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
			_update();
		}
	}

	/**
	 * Color handler for details. It restores from the default element on null, or writes CX hex
	 * only when the RGB, ignoring alpha, differs from the effective color. A change refreshes all
	 * copies' details style and repaints.
	 */
	private void _setDetailsColor( TextInterface ts ) {
		if (ts == null && defaultDetailsAttrs == null)
			return ;
        saveCurrentDetailsAttrs();
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
		if (defaultDetailsAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getDetailsStyle();
		boolean update = false;
		Color color = ts.getFontColor();
		if (color == null) {
			color = _getDefaultDetailsStyle().getTextColor();
			if (detailsAttrs == null) {
				detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
				elem.appendChild( detailsAttrs );
			}
			if (defaultDetailsAttrs.hasAttribute("color")) 
				detailsAttrs.setAttribute("color", defaultDetailsAttrs.getAttribute("color"));
			else if (detailsAttrs.hasAttribute("color")) 
				detailsAttrs.removeAttribute("color");
			update = true;
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
			detailsAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        	update = true;
        }
		if (update) {
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
			_update();
		}
	}

	/**
	 * Family handler for details. A null or empty family restores the default; otherwise it writes
	 * only on a case-insensitive difference. A change refreshes all copies and repaints.
	 */
	private void _setDetailsFamily( TextInterface ts ) {
		if (ts == null && defaultDetailsAttrs == null)
			return ;
        saveCurrentDetailsAttrs();
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
		if (defaultDetailsAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getDetailsStyle();
		boolean update = false;
		String family = ts.getFontFamily();
		if (family == null || family.length() == 0) {
			family = _getDefaultDetailsStyle().getFont().getFamily();
			if (detailsAttrs == null) {
				detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
				elem.appendChild( detailsAttrs );
			}
            if (defaultDetailsAttrs.hasAttribute("family")) 
    			detailsAttrs.setAttribute("family", defaultDetailsAttrs.getAttribute("family"));
            else if (detailsAttrs.hasAttribute("family")) 
    			detailsAttrs.removeAttribute("family");
            update = true;
		} 
		else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
			detailsAttrs.setAttribute("family", family);
			update = true;
		}
		if (update) {
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
			_update();
		}
	}

	/**
	 * Size handler for details. -1 restores the default; other sizes are written with "pt". Both
	 * paths count as a change and refresh every copy.
	 */
	private void _setDetailsSize( TextInterface ts ) {
		if (ts == null && defaultDetailsAttrs == null)
			return ;
        saveCurrentDetailsAttrs();
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
		if (defaultDetailsAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getDetailsStyle();
		double oldSize = textstyle.getFont().getSize();
		boolean update = false;
		int size = ts.getFontSize();
		if (size == -1) { 
			size = _getDefaultDetailsStyle().getFont().getSize();
			size = graph.scaleFontSize(size );
			if (detailsAttrs == null) {
				detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
				elem.appendChild( detailsAttrs );
			}
            if (defaultDetailsAttrs.hasAttribute("size")) 
    			detailsAttrs.setAttribute("size", defaultDetailsAttrs.getAttribute("size"));
            else if (detailsAttrs.hasAttribute("size")) 
    			detailsAttrs.removeAttribute("size");
            update = true;
		} 
		else {
			detailsAttrs.setAttribute("size", Integer.toString(size) + "pt");
			size = StatGraph.parseAttrFontSize("size", graph, detailsAttrs );
			update = true;
		}
		if (update) {
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
			_update();
		}
	}
	
	/**
	 * Style handler for details. -1 restores weight and style from the default; otherwise both
	 * attributes are written from the bold and italic flags. Either path refreshes every copy.
	 */
	private void _setDetailsStyle( TextInterface ts ) {
		if (ts == null && defaultDetailsAttrs == null)
			return ;
        saveCurrentDetailsAttrs();
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
		if (defaultDetailsAttrs == null)
			createDefaultAttrs();
		boolean update = false;
		int style = ts.getFontStyle();
		if (style == -1) { 
			Font ts2 = _getDefaultDetailsStyle().getFont();
			style = Font.PLAIN;
			if(ts2.isBold()) 
				style |= Font.BOLD;
			if(ts2.isItalic()) 
				style |= Font.ITALIC;

			if (detailsAttrs == null) {
				detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
				elem.appendChild( detailsAttrs );
			}
            if (defaultDetailsAttrs.hasAttribute("weight")) 
    			detailsAttrs.setAttribute("weight", defaultDetailsAttrs.getAttribute("weight"));
            else if (detailsAttrs.hasAttribute("weight")) 
    			detailsAttrs.removeAttribute("weight");
            if (defaultDetailsAttrs.hasAttribute("style")) 
    			detailsAttrs.setAttribute("style", defaultDetailsAttrs.getAttribute("style"));
            else if (detailsAttrs.hasAttribute("style")) 
    			detailsAttrs.removeAttribute("style");
            update = true;
		}
		else {
			detailsAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
			detailsAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
			update = true;
		}
		if (update) {
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
			_update();
		}
	}
	
	/**
	 * Italic handler for details. It writes only when the italic flag differs from the effective
	 * font, and then refreshes every copy.
	 */
	private void _setDetailsItalic( TextInterface ts ) {
		if (ts == null && defaultDetailsAttrs == null)
			return ;
        saveCurrentDetailsAttrs();
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
		if (defaultDetailsAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getDetailsStyle();
		boolean update = false;
		boolean style = ts.isItalic();
		if (style != textstyle.getFont().isItalic()) {
			detailsAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
			update = true;
		}
		if (update) {
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
			_update();
		}
	}

	/**
	 * Snapshot for the details handlers: a shallow clone of the live child, or an empty
	 * NodeDetailsAttrs, carrying elem's nodeDetailsAttrs reference.
	 */
	private void saveCurrentDetailsAttrs() {
		if (listener != null) {
			Element savedElem = detailsAttrs == null ? elem.getOwnerDocument().createElement("NodeDetailsAttrs") : (Element) detailsAttrs.cloneNode(false);
			if (elem.hasAttribute("nodeDetailsAttrs"))
				savedElem.setAttribute("nodeDetailsAttrs", elem.getAttribute("nodeDetailsAttrs"));
	    	listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Bold handler for details. It writes weight only when the bold flag differs from the
	 * effective font, and then refreshes every copy.
	 */
	private void _setDetailsBold( TextInterface ts ) {
		if (ts == null && defaultDetailsAttrs == null)
			return ;
        saveCurrentDetailsAttrs();
		if (detailsAttrs == null) {
			detailsAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild( detailsAttrs );
		}
		if (defaultDetailsAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getDetailsStyle();
		boolean update = false;
		boolean style = ts.isBold();
		if (style != textstyle.getFont().isBold()) {
			detailsAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
			update = true;
		}
		if (update) {
		    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), getNodeDetailsStyle(), "NodeDetails" );
		    Element labelElem = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
		    if (labelElem != null)
		    	StatGraph.parseTextAttrs(graph, labelElem, getNodeDetailsStyle() );
			for (int i = 0; i < numOfCopies; i++) {
				SGDecisionTree tree =  (SGDecisionTree) clones.get(i);
			    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute("nodeDetailsAttrs"), tree.getNodeDetailsStyle(), "NodeDetails" );
			    if (labelElem != null)
			    	StatGraph.parseTextAttrs(graph, labelElem, tree.getNodeDetailsStyle() );
			}
			_update();
		}
	}
	
	/**
	 * Input label counterpart of _setTitleProperties: unwraps a wrapped snapshot, attaches or
	 * removes the child by attribute count, and points the field at the result.
	 */
	private void _setNodeInputLabelProperties(Element newElem) {
		Element oe = 
			newElem == null || newElem.getTagName().equals( "NodeInputLabelAttrs" ) ?
					newElem :
						StatGraph.getOptionAttrsElement(newElem, "NodeInputLabelAttrs" );
		if (oe != null && StatGraph.getOptionAttrsElement(oe, "NodeInputLabelAttrs") != null)
			oe = StatGraph.getOptionAttrsElement(oe, "NodeInputLabelAttrs");
		int num = 0;
		if (oe != null)
			num = oe.getAttributes().getLength();
		if (num > 0) 
		{
			if (inputLabelAttrs != null && inputLabelAttrs.getParentNode() != null) {
				if (!Util.isSame(oe, inputLabelAttrs))
					elem.replaceChild( oe, inputLabelAttrs );
			}
			else
				elem.appendChild(oe);
		}
		else if (inputLabelAttrs != null) {
			elem.removeChild( inputLabelAttrs );
		}
		inputLabelAttrs = num > 0 ? oe : null;
	}

	/**
	 * Default input label style from "LabelText", with captured defaults parsed over it.
	 */
	public TextStyle getDefaultNodeInputLabelStyle() {
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeInputLabelAttrs"), ts, "LabelText");
		if (defaultInputLabelAttrs != null)
			StatGraph.parseTextAttrs(graph, defaultInputLabelAttrs, ts);
		return ts;
	}
	
	/**
	 * Effective input label style: the default layers, then the live child parsed last.
	 */
	public TextStyle getInputLabelStyle() {
		TextStyle ts = getDefaultNodeInputLabelStyle();
		if (inputLabelAttrs != null)
			StatGraph.parseTextAttrs(graph, inputLabelAttrs, ts);
		return ts;
	}
	
	/**
	 * Text element for the captured input label defaults, or null before they exist.
	 */
	private TextStyleElement _getDefaultNodeInputLabelStyle() {
		if (defaultInputLabelAttrs == null)
			return null;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeInputLabelAttrs"), defaultInputLabelAttrs);
		return textElem;
	}
	
	/**
	 * Records input label as the current text role and returns a converter tagged
	 * "nodeinputlabelstyle" that reports back through propertyChange.
	 */
	public TextInterface getNodeInputLabelTextStyle() {
		currentTextState = TEXT_STATE_INPUT_LABEL;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeInputLabelAttrs"), inputLabelAttrs);
		SGTextConverter tc = new SGTextConverter(graph, textElem, "nodeinputlabelstyle", this );
		return tc;
	}
	
	/**
	 * Whole-style setter for input labels, with the same color-then-font steps, wrapped snapshot
	 * and re-parse rule as the title version.
	 */
	public void setNodeInputLabelTextStyle(TextInterface ts) {
		if (mainCopy != this) {
			mainCopy.setNodeInputLabelTextStyle(ts);
			return;
		}
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
    	if (listener != null) {
    		Element savedElem = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
    		if (elem.hasAttribute("nodeInputLabelAttrs"))
    			savedElem.setAttribute("nodeInputLabelAttrs", elem.getAttribute("nodeInputLabelAttrs"));
    		savedElem.appendChild((Element)inputLabelAttrs.cloneNode(false));
    		listener.actionPerformed(new SGActionEvent(this, savedElem));
    	}
    	if (defaultInputLabelAttrs == null)
    		createDefaultAttrs();
		TextStyle textstyle = getInputLabelStyle();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeInputLabelAttrs"), inputLabelAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultNodeInputLabelStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;
		if (ts.getFontColor() == null) {
			if (inputLabelAttrs == null) {
				inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
				elem.appendChild( inputLabelAttrs );
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultInputLabelAttrs.hasAttribute("color")) 
				inputLabelAttrs.setAttribute("color", defaultInputLabelAttrs.getAttribute("color"));
			else if (inputLabelAttrs.hasAttribute("color")) 
				inputLabelAttrs.removeAttribute("color");
			update = true;
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
			// Stored in CX hex form, e.g. blue becomes "CX0000ff".
			inputLabelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        	textstyle.setColor(ts.getFontColor());
        	update = true;
        }
		if (newFont == null) {
			ts.setFont(df);
			int sz = graph.scaleFontSize(df.getSize() );
	    	textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
	        if (defaultInputLabelAttrs.hasAttribute("family")) 
				inputLabelAttrs.setAttribute("family", defaultInputLabelAttrs.getAttribute("family"));
			else if (inputLabelAttrs.hasAttribute("family")) 
				inputLabelAttrs.removeAttribute("family");
	        if (defaultInputLabelAttrs.hasAttribute("size")) 
				inputLabelAttrs.setAttribute("size", defaultInputLabelAttrs.getAttribute("size"));
			else if (inputLabelAttrs.hasAttribute("size")) 
				inputLabelAttrs.removeAttribute("size");
	        if (defaultInputLabelAttrs.hasAttribute("weight")) 
				inputLabelAttrs.setAttribute("weight", defaultInputLabelAttrs.getAttribute("weight"));
			else if (inputLabelAttrs.hasAttribute("weight")) 
				inputLabelAttrs.removeAttribute("weight");
	        if (defaultInputLabelAttrs.hasAttribute("style")) 
				inputLabelAttrs.setAttribute("style", defaultInputLabelAttrs.getAttribute("style"));
			else if (inputLabelAttrs.hasAttribute("style")) 
				inputLabelAttrs.removeAttribute("style");
            update = true;
 		} 
        else if(!SGTextConverter.isFontSame(newFont, oldFont)) {
        	textstyle.setFont(newFont);
        	if (newFont.getFamily().equals(df.getFamily())) { // Same
                if (defaultInputLabelAttrs.hasAttribute("family")) 
    				inputLabelAttrs.setAttribute("family", defaultInputLabelAttrs.getAttribute("family"));
                else if (inputLabelAttrs.hasAttribute("family")) 
    				inputLabelAttrs.removeAttribute("family");
        	}
        	else
				inputLabelAttrs.setAttribute("family", newFont.getFamily());
        	
        	if (newFont.getSize() == df.getSize()) {
                if (defaultInputLabelAttrs.hasAttribute("size")) 
    				inputLabelAttrs.setAttribute("size", defaultInputLabelAttrs.getAttribute("size"));
                else if (inputLabelAttrs.hasAttribute("size")) 
    				inputLabelAttrs.removeAttribute("size");
        	}
        	else
        		inputLabelAttrs.setAttribute("size", Integer.toString(newFont.getSize()));
        	
        	if (newFont.getStyle() == df.getStyle()) {
                if (defaultInputLabelAttrs.hasAttribute("weight")) 
    				inputLabelAttrs.setAttribute("weight", defaultInputLabelAttrs.getAttribute("weight"));
    			else if (inputLabelAttrs.hasAttribute("weight")) 
    				inputLabelAttrs.removeAttribute("weight");
                if (defaultInputLabelAttrs.hasAttribute("style")) 
    				inputLabelAttrs.setAttribute("style", defaultInputLabelAttrs.getAttribute("style"));
    			else if (inputLabelAttrs.hasAttribute("style")) 
    				inputLabelAttrs.removeAttribute("style");
        	}
        	else {
        		if (newFont.isBold())
        			inputLabelAttrs.setAttribute("weight", "BOLD");
        		else
        			inputLabelAttrs.setAttribute("weight", "NORMAL");

        		if (newFont.isItalic())
        			inputLabelAttrs.setAttribute("style", "ITALIC");
        		else
        			inputLabelAttrs.setAttribute("style", "NORMAL");
        	}
			int sz = graph.scaleFontSize(newFont.getSize());
	    	textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
        	update = true;
        }
		if (update) {
			reload();
			_update();
		}
	}

	/**
	 * Font handler behind sub-property 1 for input labels. The comparison text element is built
	 * from elem's nodeLabelAttrs attribute. It does not reload; propertyChange does that.
	 */
	public void _setNodeInputLabelFont(TextInterface ts) {
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
        saveCurrentNodeInputLabelAttrs();
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
		if (defaultInputLabelAttrs == null)
			createDefaultAttrs();
		
		Font font = ts.getFont();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), inputLabelAttrs);
		Font df = _getDefaultNodeInputLabelStyle().getFont();
		if (font == null) {
			// A restore request when the font already matches the default writes nothing more.
			if (SGTextConverter.isFontSame(df, textElem.getFont())) 
				return;
			int sz = graph.scaleFontSize(df.getSize() );
	    	font = new Font(df.getFamily(), df.getStyle(), sz);
			
			if (inputLabelAttrs == null) {
				inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
				elem.appendChild( inputLabelAttrs );
			}
        	if (defaultInputLabelAttrs.hasAttribute("family")) 
				inputLabelAttrs.setAttribute("family", defaultInputLabelAttrs.getAttribute("family"));
			else if (inputLabelAttrs.hasAttribute("family")) 
				inputLabelAttrs.removeAttribute("family");
        	if (defaultInputLabelAttrs.hasAttribute("size")) 
				inputLabelAttrs.setAttribute("size", defaultInputLabelAttrs.getAttribute("size"));
			else if (inputLabelAttrs.hasAttribute("size")) 
				inputLabelAttrs.removeAttribute("size");
        	if (defaultInputLabelAttrs.hasAttribute("weight")) 
				inputLabelAttrs.setAttribute("weight", defaultInputLabelAttrs.getAttribute("weight"));
			else if (inputLabelAttrs.hasAttribute("weight")) 
				inputLabelAttrs.removeAttribute("weight");
        	if (defaultInputLabelAttrs.hasAttribute("style")) 
				inputLabelAttrs.setAttribute("style", defaultInputLabelAttrs.getAttribute("style"));
			else if (inputLabelAttrs.hasAttribute("style")) 
				inputLabelAttrs.removeAttribute("style");
		} 
        else if(!SGTextConverter.isFontSame(font, textElem.getFont())) {
			if (font.getFamily().equals(df.getFamily())) { // Same
	            if (defaultInputLabelAttrs.hasAttribute("family")) 
	    			inputLabelAttrs.setAttribute("family", defaultInputLabelAttrs.getAttribute("family"));
	            else if (inputLabelAttrs.hasAttribute("family")) 
	    			inputLabelAttrs.removeAttribute("family");
			}
			else
				inputLabelAttrs.setAttribute("family", font.getFamily());
        	
			if (font.getSize() == df.getSize()) {
	            if (defaultInputLabelAttrs.hasAttribute("size")) 
	    			inputLabelAttrs.setAttribute("size", defaultInputLabelAttrs.getAttribute("size"));
	            else if (inputLabelAttrs.hasAttribute("size")) 
	    			inputLabelAttrs.removeAttribute("size");
			}
			else {
				int size = font.getSize();
				// Sizes that differ from the default are stored with "pt", e.g. 11 becomes "11pt".
				inputLabelAttrs.setAttribute("size", Integer.toString(size) + "pt");
				size = graph.scaleFontSize(size );
		        font = new Font(font.getFamily(), font.getStyle(), size);
			}
        	
        	if (font.getStyle() == df.getStyle()) {
	            if (defaultInputLabelAttrs.hasAttribute("weight")) 
	    			inputLabelAttrs.setAttribute("weight", defaultInputLabelAttrs.getAttribute("weight"));
        		else if (inputLabelAttrs.hasAttribute("weight")) 
    				inputLabelAttrs.removeAttribute("weight");
	            if (defaultInputLabelAttrs.hasAttribute("style")) 
	    			inputLabelAttrs.setAttribute("style", defaultInputLabelAttrs.getAttribute("style"));
	            else if (inputLabelAttrs.hasAttribute("style")) 
	    			inputLabelAttrs.removeAttribute("style");
        	}
        	else {
        		if (font.isBold())
        			inputLabelAttrs.setAttribute("weight", "BOLD");
				else
        			inputLabelAttrs.setAttribute("weight", "NORMAL");

        		if (font.isItalic())
        			inputLabelAttrs.setAttribute("style", "ITALIC");
				else
        			inputLabelAttrs.setAttribute("style", "NORMAL");
        	}
		}
	}

 
	/**
	 * Color handler for input labels. Null restores from the default element; otherwise CX hex is
	 * written only when the RGB, ignoring alpha, differs from the effective color.
	 */
	private void _setNodeInputLabelColor( TextInterface ts ) {
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
        saveCurrentNodeInputLabelAttrs();
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
		if (defaultInputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getInputLabelStyle();
		Color color = ts.getFontColor();
		if (color == null) {
			color = _getDefaultNodeInputLabelStyle().getTextColor();
			if (inputLabelAttrs == null) {
				inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
				elem.appendChild( inputLabelAttrs );
			}
			if (defaultInputLabelAttrs.hasAttribute("color")) 
				inputLabelAttrs.setAttribute("color", defaultInputLabelAttrs.getAttribute("color"));
			else if (inputLabelAttrs.hasAttribute("color")) 
				inputLabelAttrs.removeAttribute("color");
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
    		inputLabelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        }
	}

	/**
	 * Family handler for input labels. A null or empty family restores the default; otherwise it
	 * writes on a case-insensitive difference.
	 */
	private void _setNodeInputLabelFamily( TextInterface ts ) {
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
        saveCurrentNodeInputLabelAttrs();
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
		if (defaultInputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getInputLabelStyle();
		String family = ts.getFontFamily();
		if (family == null || family.length() == 0) {
			family = _getDefaultNodeInputLabelStyle().getFont().getFamily();
			if (inputLabelAttrs == null) {
				inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
				elem.appendChild( inputLabelAttrs );
			}
            if (defaultInputLabelAttrs.hasAttribute("family")) 
    			inputLabelAttrs.setAttribute("family", defaultInputLabelAttrs.getAttribute("family"));
            else if (inputLabelAttrs.hasAttribute("family")) 
    			inputLabelAttrs.removeAttribute("family");
		} 
		else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
			inputLabelAttrs.setAttribute("family", family);
		}
	}

	/**
	 * Size handler for input labels. -1 restores the default size attribute; other sizes are
	 * written with "pt".
	 */
	private void _setNodeInputLabelSize( TextInterface ts ) {
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
        saveCurrentNodeInputLabelAttrs();
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
		if (defaultInputLabelAttrs == null)
			createDefaultAttrs();
		int size = ts.getFontSize();
		if (size == -1) { 
			size = _getDefaultNodeInputLabelStyle().getFont().getSize();
			size = graph.scaleFontSize(size );
			if (inputLabelAttrs == null) {
				inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
				elem.appendChild( inputLabelAttrs );
			}
            if (defaultInputLabelAttrs.hasAttribute("size")) 
    			inputLabelAttrs.setAttribute("size", defaultInputLabelAttrs.getAttribute("size"));
            else if (inputLabelAttrs.hasAttribute("size")) 
    			inputLabelAttrs.removeAttribute("size");
		} 
		else {
			inputLabelAttrs.setAttribute("size", Integer.toString(size) + "pt");
			size = StatGraph.parseAttrFontSize("size", graph, inputLabelAttrs );
		}
	}
	
	/**
	 * Style handler for input labels. -1 restores weight and style; otherwise both are written
	 * from the bold and italic flags.
	 */
	private void _setNodeInputLabelStyle( TextInterface ts ) {
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
        saveCurrentNodeInputLabelAttrs();
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
		if (defaultInputLabelAttrs == null)
			createDefaultAttrs();
		int style = ts.getFontStyle();
		if (style == -1) { 
			Font ts2 = _getDefaultNodeInputLabelStyle().getFont();
			style = Font.PLAIN;
			if(ts2.isBold()) 
				style |= Font.BOLD;
			if(ts2.isItalic()) 
				style |= Font.ITALIC;

			if (inputLabelAttrs == null) {
				inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
				elem.appendChild( inputLabelAttrs );
			}
            if (defaultInputLabelAttrs.hasAttribute("weight")) 
    			inputLabelAttrs.setAttribute("weight", defaultInputLabelAttrs.getAttribute("weight"));
            else if (inputLabelAttrs.hasAttribute("weight")) 
    			inputLabelAttrs.removeAttribute("weight");
            if (defaultInputLabelAttrs.hasAttribute("style")) 
    			inputLabelAttrs.setAttribute("style", defaultInputLabelAttrs.getAttribute("style"));
            else if (inputLabelAttrs.hasAttribute("style")) 
    			inputLabelAttrs.removeAttribute("style");
		}
		else {
			inputLabelAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
			inputLabelAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
		}
	}

	/**
	 * Italic handler for input labels. It writes style only when the flag differs from the
	 * effective font.
	 */
	private void _setNodeInputLabelItalic( TextInterface ts ) {
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
        saveCurrentNodeInputLabelAttrs();
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
		if (defaultInputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getInputLabelStyle();
		boolean style = ts.isItalic();
		if (style != textstyle.getFont().isItalic()) {
			inputLabelAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
		}
	}

	/**
	 * Snapshot for the input label handlers: a clone of the live child, or an empty
	 * NodeInputLabelAttrs, carrying elem's nodeInputLabelAttrs reference.
	 */
	private void saveCurrentNodeInputLabelAttrs() {
		if (listener != null) {
			Element savedElem = inputLabelAttrs == null ? elem.getOwnerDocument().createElement("NodeInputLabelAttrs") : (Element) inputLabelAttrs.cloneNode(false);
			if (elem.hasAttribute("nodeInputLabelAttrs"))
				savedElem.setAttribute("nodeInputLabelAttrs", elem.getAttribute("nodeInputLabelAttrs"));
	    	listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Bold handler for input labels. It writes weight only when the flag differs from the
	 * effective font.
	 */
	private void _setNodeInputLabelBold( TextInterface ts ) {
		if (ts == null && defaultInputLabelAttrs == null)
			return ;
        saveCurrentNodeInputLabelAttrs();
		if (inputLabelAttrs == null) {
			inputLabelAttrs = elem.getOwnerDocument().createElement("NodeInputLabelAttrs");
			elem.appendChild( inputLabelAttrs );
		}
		if (defaultInputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getInputLabelStyle();
		boolean style = ts.isBold();
		if (style != textstyle.getFont().isBold()) {
			inputLabelAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
		}
	}
	
	/**
	 * Output label counterpart of _setTitleProperties, with the same unwrap, attach and remove
	 * rules for the NodeOutputLabelAttrs child.
	 */
	private void _setNodeOutputLabelProperties(Element newElem) {
		Element oe = 
			newElem == null || newElem.getTagName().equals( "NodeOutputLabelAttrs" ) ?
					newElem :
						StatGraph.getOptionAttrsElement(newElem, "NodeOutputLabelAttrs" );
		if (oe != null && StatGraph.getOptionAttrsElement(oe, "NodeOutputLabelAttrs") != null)
			oe = StatGraph.getOptionAttrsElement(oe, "NodeOutputLabelAttrs");
		int num = 0;
		if (oe != null)
			num = oe.getAttributes().getLength();
		if (num > 0) 
		{
			if (outputLabelAttrs != null && outputLabelAttrs.getParentNode() != null) {
				if (!Util.isSame(oe, outputLabelAttrs))
					elem.replaceChild( oe, outputLabelAttrs );
			}
			else
				elem.appendChild(oe);
		}
		else if (outputLabelAttrs != null) {
			elem.removeChild( outputLabelAttrs );
		}
		outputLabelAttrs = num > 0 ? oe : null;
	}

	/**
	 * Default output label style from "LabelText", with captured defaults parsed over it.
	 */
	public TextStyle getDefaultNodeOutputLabelStyle() {
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeOutputLabelAttrs"), ts, "LabelText");
		if (defaultOutputLabelAttrs != null)
			StatGraph.parseTextAttrs(graph, defaultOutputLabelAttrs, ts);
		return ts;
	}
	
	/**
	 * Effective output label style: the default layers, then the live child parsed last.
	 */
	public TextStyle getOutputLabelStyle() {
		TextStyle ts = getDefaultNodeOutputLabelStyle();
		if (outputLabelAttrs != null)
			StatGraph.parseTextAttrs(graph, outputLabelAttrs, ts);
		return ts;
	}
	
	/**
	 * Text element for the captured output label defaults, or null before they exist.
	 */
	private TextStyleElement _getDefaultNodeOutputLabelStyle() {
		if (defaultOutputLabelAttrs == null)
			return null;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeOutputLabelAttrs"), defaultOutputLabelAttrs);
		return textElem;
	}
	
	/**
	 * Records output label as the current text role and returns a converter tagged
	 * "nodeoutputlabelstyle" that reports back through propertyChange.
	 */
	public TextInterface getNodeOutputLabelTextStyle() {
		currentTextState = TEXT_STATE_OUTPUT_LABEL;
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeOutputLabelAttrs"), outputLabelAttrs);
		SGTextConverter tc = new SGTextConverter(graph, textElem, "nodeoutputlabelstyle", this );
		return tc;
	}
	
	/**
	 * Whole-style setter for output labels, with the same steps and re-parse rule as the title
	 * version.
	 */
	public void setNodeOutputLabelTextStyle(TextInterface ts) {
		if (mainCopy != this) {
			mainCopy.setNodeOutputLabelTextStyle(ts);
			return;
		}
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
    	if (listener != null) {
    		Element savedElem = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
    		if (elem.hasAttribute("nodeOutputLabelAttrs"))
    			savedElem.setAttribute("nodeOutputLabelAttrs", elem.getAttribute("nodeOutputLabelAttrs"));
    		savedElem.appendChild((Element)outputLabelAttrs.cloneNode(false));
    		listener.actionPerformed(new SGActionEvent(this, savedElem));
    	}
    	if (defaultOutputLabelAttrs == null)
    		createDefaultAttrs();
		TextStyle textstyle = getOutputLabelStyle();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeOutputLabelAttrs"), outputLabelAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultNodeOutputLabelStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;
		if (ts.getFontColor() == null) {
			if (outputLabelAttrs == null) {
				outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
				elem.appendChild( outputLabelAttrs );
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultOutputLabelAttrs.hasAttribute("color")) 
				outputLabelAttrs.setAttribute("color", defaultOutputLabelAttrs.getAttribute("color"));
			else if (outputLabelAttrs.hasAttribute("color")) 
				outputLabelAttrs.removeAttribute("color");
			update = true;
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
			// Stored in CX hex form with the alpha byte dropped.
			outputLabelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        	textstyle.setColor(ts.getFontColor());
        	update = true;
        }
		if (newFont == null) {
			ts.setFont(df);
			int sz = graph.scaleFontSize(df.getSize() );
	    	textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
	        if (defaultOutputLabelAttrs.hasAttribute("family")) 
				outputLabelAttrs.setAttribute("family", defaultOutputLabelAttrs.getAttribute("family"));
			else if (outputLabelAttrs.hasAttribute("family")) 
				outputLabelAttrs.removeAttribute("family");
	        if (defaultOutputLabelAttrs.hasAttribute("size")) 
				outputLabelAttrs.setAttribute("size", defaultOutputLabelAttrs.getAttribute("size"));
			else if (outputLabelAttrs.hasAttribute("size")) 
				outputLabelAttrs.removeAttribute("size");
	        if (defaultOutputLabelAttrs.hasAttribute("weight")) 
				outputLabelAttrs.setAttribute("weight", defaultOutputLabelAttrs.getAttribute("weight"));
			else if (outputLabelAttrs.hasAttribute("weight")) 
				outputLabelAttrs.removeAttribute("weight");
	        if (defaultOutputLabelAttrs.hasAttribute("style")) 
				outputLabelAttrs.setAttribute("style", defaultOutputLabelAttrs.getAttribute("style"));
			else if (outputLabelAttrs.hasAttribute("style")) 
				outputLabelAttrs.removeAttribute("style");
            update = true;
 		} 
        else if(!SGTextConverter.isFontSame(newFont, oldFont)) {
        	textstyle.setFont(newFont);
        	if (newFont.getFamily().equals(df.getFamily())) { // Same
                if (defaultOutputLabelAttrs.hasAttribute("family")) 
    				outputLabelAttrs.setAttribute("family", defaultOutputLabelAttrs.getAttribute("family"));
                else if (outputLabelAttrs.hasAttribute("family")) 
    				outputLabelAttrs.removeAttribute("family");
        	}
        	else
				outputLabelAttrs.setAttribute("family", newFont.getFamily());
        	
        	if (newFont.getSize() == df.getSize()) {
                if (defaultOutputLabelAttrs.hasAttribute("size")) 
    				outputLabelAttrs.setAttribute("size", defaultOutputLabelAttrs.getAttribute("size"));
                else if (outputLabelAttrs.hasAttribute("size")) 
    				outputLabelAttrs.removeAttribute("size");
        	}
        	else
        		outputLabelAttrs.setAttribute("size", Integer.toString(newFont.getSize()));
        	
        	if (newFont.getStyle() == df.getStyle()) {
                if (defaultOutputLabelAttrs.hasAttribute("weight")) 
    				outputLabelAttrs.setAttribute("weight", defaultOutputLabelAttrs.getAttribute("weight"));
    			else if (outputLabelAttrs.hasAttribute("weight")) 
    				outputLabelAttrs.removeAttribute("weight");
                if (defaultOutputLabelAttrs.hasAttribute("style")) 
    				outputLabelAttrs.setAttribute("style", defaultOutputLabelAttrs.getAttribute("style"));
    			else if (outputLabelAttrs.hasAttribute("style")) 
    				outputLabelAttrs.removeAttribute("style");
        	}
        	else {
        		if (newFont.isBold())
        			outputLabelAttrs.setAttribute("weight", "BOLD");
        		else
        			outputLabelAttrs.setAttribute("weight", "NORMAL");

        		if (newFont.isItalic())
        			outputLabelAttrs.setAttribute("style", "ITALIC");
        		else
        			outputLabelAttrs.setAttribute("style", "NORMAL");
        	}
			int sz = graph.scaleFontSize(newFont.getSize());
	    	textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
        	update = true;
        }
		if (update) {
			reload();
			_update();
		}
	}

	/**
	 * Font handler behind sub-property 1 for output labels. As with input labels, the comparison
	 * element comes from elem's nodeLabelAttrs attribute, and propertyChange reloads afterwards.
	 */
	public void _setNodeOutputLabelFont(TextInterface ts) {
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
        saveCurrentNodeOutputLabelAttrs();
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
		if (defaultOutputLabelAttrs == null)
			createDefaultAttrs();
		
		Font font = ts.getFont();
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), outputLabelAttrs);
		Font df = _getDefaultNodeOutputLabelStyle().getFont();
		if (font == null) {
			if (SGTextConverter.isFontSame(df, textElem.getFont())) 
				return;
			int sz = graph.scaleFontSize(df.getSize() );
	    	font = new Font(df.getFamily(), df.getStyle(), sz);
			
			if (outputLabelAttrs == null) {
				outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
				elem.appendChild( outputLabelAttrs );
			}
        	if (defaultOutputLabelAttrs.hasAttribute("family")) 
				outputLabelAttrs.setAttribute("family", defaultOutputLabelAttrs.getAttribute("family"));
			else if (outputLabelAttrs.hasAttribute("family")) 
				outputLabelAttrs.removeAttribute("family");
        	if (defaultOutputLabelAttrs.hasAttribute("size")) 
				outputLabelAttrs.setAttribute("size", defaultOutputLabelAttrs.getAttribute("size"));
			else if (outputLabelAttrs.hasAttribute("size")) 
				outputLabelAttrs.removeAttribute("size");
        	if (defaultOutputLabelAttrs.hasAttribute("weight")) 
				outputLabelAttrs.setAttribute("weight", defaultOutputLabelAttrs.getAttribute("weight"));
			else if (outputLabelAttrs.hasAttribute("weight")) 
				outputLabelAttrs.removeAttribute("weight");
        	if (defaultOutputLabelAttrs.hasAttribute("style")) 
				outputLabelAttrs.setAttribute("style", defaultOutputLabelAttrs.getAttribute("style"));
			else if (outputLabelAttrs.hasAttribute("style")) 
				outputLabelAttrs.removeAttribute("style");
		} 
        else if(!SGTextConverter.isFontSame(font, textElem.getFont())) {
			if (font.getFamily().equals(df.getFamily())) { // Same
	            if (defaultOutputLabelAttrs.hasAttribute("family")) 
	    			outputLabelAttrs.setAttribute("family", defaultOutputLabelAttrs.getAttribute("family"));
	            else if (outputLabelAttrs.hasAttribute("family")) 
	    			outputLabelAttrs.removeAttribute("family");
			}
			else
				outputLabelAttrs.setAttribute("family", font.getFamily());
        	
			if (font.getSize() == df.getSize()) {
	            if (defaultOutputLabelAttrs.hasAttribute("size")) 
	    			outputLabelAttrs.setAttribute("size", defaultOutputLabelAttrs.getAttribute("size"));
	            else if (outputLabelAttrs.hasAttribute("size")) 
	    			outputLabelAttrs.removeAttribute("size");
			}
			else {
				int size = font.getSize();
				// Sizes that differ from the default are stored with "pt".
				outputLabelAttrs.setAttribute("size", Integer.toString(size) + "pt");
				size = graph.scaleFontSize(size );
		        font = new Font(font.getFamily(), font.getStyle(), size);
			}
        	
        	if (font.getStyle() == df.getStyle()) {
	            if (defaultOutputLabelAttrs.hasAttribute("weight")) 
	    			outputLabelAttrs.setAttribute("weight", defaultOutputLabelAttrs.getAttribute("weight"));
        		else if (outputLabelAttrs.hasAttribute("weight")) 
    				outputLabelAttrs.removeAttribute("weight");
	            if (defaultOutputLabelAttrs.hasAttribute("style")) 
	    			outputLabelAttrs.setAttribute("style", defaultOutputLabelAttrs.getAttribute("style"));
	            else if (outputLabelAttrs.hasAttribute("style")) 
	    			outputLabelAttrs.removeAttribute("style");
        	}
        	else {
        		if (font.isBold())
        			outputLabelAttrs.setAttribute("weight", "BOLD");
				else
        			outputLabelAttrs.setAttribute("weight", "NORMAL");

        		if (font.isItalic())
        			outputLabelAttrs.setAttribute("style", "ITALIC");
				else
        			outputLabelAttrs.setAttribute("style", "NORMAL");
        	}
		}
	}

 
	/**
	 * Color handler for output labels. Null restores from the default element; otherwise the color
	 * is written only when the RGB, ignoring alpha, differs.
	 */
	private void _setNodeOutputLabelColor( TextInterface ts ) {
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
        saveCurrentNodeOutputLabelAttrs();
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
		if (defaultOutputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getOutputLabelStyle();
		Color color = ts.getFontColor();
		if (color == null) {
			color = _getDefaultNodeOutputLabelStyle().getTextColor();
			if (outputLabelAttrs == null) {
				outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
				elem.appendChild( outputLabelAttrs );
			}
			if (defaultOutputLabelAttrs.hasAttribute("color")) 
				outputLabelAttrs.setAttribute("color", defaultOutputLabelAttrs.getAttribute("color"));
			else if (outputLabelAttrs.hasAttribute("color")) 
				outputLabelAttrs.removeAttribute("color");
		} 
        else if((ts.getFontColor().getRGB() & 0xffffff) != 
            (textstyle.getColor().getRGB() & 0xffffff)) {
			outputLabelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
        }
	}

	/**
	 * Family handler for output labels. A null or empty family restores the default; otherwise it
	 * writes on a case-insensitive difference.
	 */
	private void _setNodeOutputLabelFamily( TextInterface ts ) {
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
        saveCurrentNodeOutputLabelAttrs();
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
		if (defaultOutputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getOutputLabelStyle();
		String family = ts.getFontFamily();
		if (family == null || family.length() == 0) {
			family = _getDefaultNodeOutputLabelStyle().getFont().getFamily();
			if (outputLabelAttrs == null) {
				outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
				elem.appendChild( outputLabelAttrs );
			}
            if (defaultOutputLabelAttrs.hasAttribute("family")) 
    			outputLabelAttrs.setAttribute("family", defaultOutputLabelAttrs.getAttribute("family"));
            else if (outputLabelAttrs.hasAttribute("family")) 
    			outputLabelAttrs.removeAttribute("family");
		} 
		else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
			outputLabelAttrs.setAttribute("family", family);
		}
	}

	/**
	 * Size handler for output labels. -1 restores the default size attribute; other sizes are
	 * written with "pt".
	 */
	private void _setNodeOutputLabelSize( TextInterface ts ) {
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
        saveCurrentNodeOutputLabelAttrs();
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
		if (defaultOutputLabelAttrs == null)
			createDefaultAttrs();
		int size = ts.getFontSize();
		if (size == -1) { 
			size = _getDefaultNodeOutputLabelStyle().getFont().getSize();
			size = graph.scaleFontSize(size );
			if (outputLabelAttrs == null) {
				outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
				elem.appendChild( outputLabelAttrs );
			}
            if (defaultOutputLabelAttrs.hasAttribute("size")) 
    			outputLabelAttrs.setAttribute("size", defaultOutputLabelAttrs.getAttribute("size"));
            else if (outputLabelAttrs.hasAttribute("size")) 
    			outputLabelAttrs.removeAttribute("size");
		} 
		else {
			outputLabelAttrs.setAttribute("size", Integer.toString(size) + "pt");
			size = StatGraph.parseAttrFontSize("size", graph, outputLabelAttrs );
		}
	}
	
	/**
	 * Style handler for output labels. -1 restores weight and style; otherwise both are written
	 * from the flags.
	 */
	private void _setNodeOutputLabelStyle( TextInterface ts ) {
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
        saveCurrentNodeOutputLabelAttrs();
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
		if (defaultOutputLabelAttrs == null)
			createDefaultAttrs();
		int style = ts.getFontStyle();
		if (style == -1) { 
			Font ts2 = _getDefaultNodeOutputLabelStyle().getFont();
			style = Font.PLAIN;
			if(ts2.isBold()) 
				style |= Font.BOLD;
			if(ts2.isItalic()) 
				style |= Font.ITALIC;

			if (outputLabelAttrs == null) {
				outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
				elem.appendChild( outputLabelAttrs );
			}
            if (defaultOutputLabelAttrs.hasAttribute("weight")) 
    			outputLabelAttrs.setAttribute("weight", defaultOutputLabelAttrs.getAttribute("weight"));
            else if (outputLabelAttrs.hasAttribute("weight")) 
    			outputLabelAttrs.removeAttribute("weight");
            if (defaultOutputLabelAttrs.hasAttribute("style")) 
    			outputLabelAttrs.setAttribute("style", defaultOutputLabelAttrs.getAttribute("style"));
            else if (outputLabelAttrs.hasAttribute("style")) 
    			outputLabelAttrs.removeAttribute("style");
		}
		else {
			outputLabelAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
			outputLabelAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
		}
	}

	/**
	 * Italic handler for output labels. It writes style only when the flag differs from the
	 * effective font.
	 */
	private void _setNodeOutputLabelItalic( TextInterface ts ) {
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
        saveCurrentNodeOutputLabelAttrs();
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
		if (defaultOutputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getOutputLabelStyle();
		boolean style = ts.isItalic();
		if (style != textstyle.getFont().isItalic()) {
			outputLabelAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
		}
	}

	/**
	 * Snapshot for the output label handlers: a clone of the live child, or an empty
	 * NodeOutputLabelAttrs, carrying elem's nodeOutputLabelAttrs reference.
	 */
	private void saveCurrentNodeOutputLabelAttrs() {
		if (listener != null) {
			Element savedElem = outputLabelAttrs == null ? elem.getOwnerDocument().createElement("NodeOutputLabelAttrs") : (Element) outputLabelAttrs.cloneNode(false);
			if (elem.hasAttribute("nodeOutputLabelAttrs"))
				savedElem.setAttribute("nodeOutputLabelAttrs", elem.getAttribute("nodeOutputLabelAttrs"));
	    	listener.actionPerformed(new SGActionEvent(this, savedElem));
		}
	}
	
	/**
	 * Bold handler for output labels. It writes weight only when the flag differs from the
	 * effective font.
	 */
	private void _setNodeOutputLabelBold( TextInterface ts ) {
		if (ts == null && defaultOutputLabelAttrs == null)
			return ;
        saveCurrentNodeOutputLabelAttrs();
		if (outputLabelAttrs == null) {
			outputLabelAttrs = elem.getOwnerDocument().createElement("NodeOutputLabelAttrs");
			elem.appendChild( outputLabelAttrs );
		}
		if (defaultOutputLabelAttrs == null)
			createDefaultAttrs();
		TextStyle textstyle = getOutputLabelStyle();
		boolean style = ts.isBold();
		if (style != textstyle.getFont().isBold()) {
			outputLabelAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
		}
	}
	
	public Point2D convertDataToScreen(double xd, double yd) {
		return null;
	}

	public Point2D convertDataToScreen(Object[] data) {
		return null;
	}

	public double[] convertScreenToData(double xd, double yd) {
		return null;
	}

	/**
	 * Defaults always come from the main copy. Because all defaults are captured together, a
	 * missing title default triggers one full capture. The role is taken from this object's
	 * currentTextState, which is set by whichever getNode*TextStyle was called on it. Unknown
	 * codes fall back to input label.
	 */
	private TextStyleElement _getCurrentDefaultTextStyle( ) {
		SGDecisionTree src = mainCopy;
		if (src.defaultTitleAttrs == null)
			src.createDefaultAttrs();
		TextStyleElement ts = null;
		switch (currentTextState) {
			case TEXT_STATE_INPUT_LABEL :
				ts = src._getDefaultNodeInputLabelStyle();
				break;
			case TEXT_STATE_OUTPUT_LABEL :
				ts = src._getDefaultNodeOutputLabelStyle();
				break;
			case TEXT_STATE_TITLE :
				ts = src._getDefaultTitleStyle();
				break;
			case TEXT_STATE_DETAILS :
				ts = src._getDefaultDetailsStyle();
				break;
			default :
				ts = src._getDefaultNodeInputLabelStyle();
		}
		return ts;
	}
	
	/**
	 * Each getDefaultFont* method answers for the current text role, after defaults have been
	 * captured.
	 */
	public Color getDefaultFontColor( ) {
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyleElement ts = _getCurrentDefaultTextStyle();
		return ts.getTextColor();
	}

	public Font getDefaultFont() {
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyleElement ts = _getCurrentDefaultTextStyle();
		return ts.getFont();
	}

	public String getDefaultFontFamily() {
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyleElement ts = _getCurrentDefaultTextStyle();
		return ts.getFont().getFamily();
	}

	public int getDefaultFontSize() {
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		TextStyleElement ts = _getCurrentDefaultTextStyle();
		return ts.getFont().getSize();
	}

	/**
	 * Rebuilds the style bits from the default font. Example: a bold italic default gives
	 * Font.BOLD|Font.ITALIC, which is 3.
	 */
	public int getDefaultFontStyle() {
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		Font f = _getCurrentDefaultTextStyle().getFont();
		int style = Font.PLAIN;
        if(f.isBold()) 
        	style |= Font.BOLD;
        if(f.isItalic()) 
        	style |= Font.ITALIC;
		return style;
	}

	/**
	 * Gets the default text color of the node titles.
	 * @return Color
	 */
	public Color getDefaultTextColor() {
		// Always answers for node titles, whatever the current text role is.
		if (mainCopy != this)
			return mainCopy.getDefaultTextColor();
		if (defaultTitleAttrs == null)
			createDefaultAttrs();
		return _getDefaultTitleStyle().getTextColor();
	}

	/**
	 * Sends converter edits to the handler for the role named by the property: sub-properties 0 to
	 * 6 are color, font, family, style, size, bold and italic, and any other value applies the
	 * whole style. A re-parse and repaint always follow, even when the handler wrote nothing.
	 */
	public void propertyChange( TextPropertyEvent evt) {
		if (mainCopy != this) {
			mainCopy.propertyChange(evt);
			return;
		}
		SGTextConverter src = evt.getSource();
		if (evt.getPropertyName().equalsIgnoreCase("titlestyle")) {
			switch (evt.getSubProperty()) {
				case 0 : _setTitleColor(src);
					break;
				case 1 : _setTitleFont(src);
					break;			
				case 2 : _setTitleFamily(src);
					break;
				case 3 : _setTitleStyle(src);
					break;
				case 4 : _setTitleSize(src);
					break;
				case 5 : _setTitleBold(src);
					break;
				case 6 : _setTitleItalic(src);
					break;
				default : setNodeTitleTextStyle(src);
					break;
			}
		}
		else if (evt.getPropertyName().equalsIgnoreCase("nodeinputlabelstyle")) {
			switch (evt.getSubProperty()) {
				case 0 : _setNodeInputLabelColor(src);
					break;
				case 1 : _setNodeInputLabelFont(src);
					break;			
				case 2 : _setNodeInputLabelFamily(src);
					break;
				case 3 : _setNodeInputLabelStyle(src);
					break;
				case 4 : _setNodeInputLabelSize(src);
					break;
				case 5 : _setNodeInputLabelBold(src);
					break;
				case 6 : _setNodeInputLabelItalic(src);
					break;
				default : setNodeInputLabelTextStyle(src);
					break;
			}
		}
		else if (evt.getPropertyName().equalsIgnoreCase("nodeoutputlabelstyle")) {
			switch (evt.getSubProperty()) {
				case 0 : _setNodeOutputLabelColor(src);
					break;
				case 1 : _setNodeOutputLabelFont(src);
					break;			
				case 2 : _setNodeOutputLabelFamily(src);
					break;
				case 3 : _setNodeOutputLabelStyle(src);
					break;
				case 4 : _setNodeOutputLabelSize(src);
					break;
				case 5 : _setNodeOutputLabelBold(src);
					break;
				case 6 : _setNodeOutputLabelItalic(src);
					break;
				default : setNodeOutputLabelTextStyle(src);
					break;
			}
		}
		else if (evt.getPropertyName().equalsIgnoreCase("detailsstyle")) {
			switch (evt.getSubProperty()) {
				case 0 : _setDetailsColor(src);
					break;
				case 1 : _setDetailsFont(src);
					break;			
				case 2 : _setDetailsFamily(src);
					break;
				case 3 : _setDetailsStyle(src);
					break;
				case 4 : _setDetailsSize(src);
					break;
				case 5 : _setDetailsBold(src);
					break;
				case 6 : _setDetailsItalic(src);
					break;
				default : setNodeDetailsTextStyle(src);
					break;
			}
		}
		reload();
        _update();
	}

	public boolean isSelected() {
		return false;
	}

	public void setSelected(boolean selected) {
	}

	/**
	 * Set by the editor to 0 for node or 1 for link before node- or link-specific calls. The value
	 * stays until set again.
	 */
	public void setAttrState(int nodeOrLink) {
		currentShapeState = nodeOrLink;
	}

	/**
	 * An empty or missing captured link type triggers a capture, which yields elem's linkType or
	 * "curved".
	 */
	public String getDefaultDecisionTreeLinkType() {
		if (defaultLinkType == null || defaultLinkType.length() == 0)
			createDefaultAttrs();
		return defaultLinkType;
	}

	/**
	 * Both the current and the requested link type treat missing or empty as "curved", and they
	 * are compared ignoring case. Example: no linkType attribute and a request of "CURVED" is a
	 * no-op that sends no snapshot. Otherwise the old value is snapshotted, written, re-parsed and
	 * repainted.
	 */
	public void setDecisionTreeLinkType(String value) {
		if (mainCopy != null && mainCopy != this) {
			mainCopy.setDecisionTreeLinkType(value);
			return;
		}
		if (defaultLinkType == null)
			createDefaultAttrs();
		String style = elem.hasAttribute("linkType") ? elem.getAttribute("linkType") : "curved";
		if (style.length() == 0)
			style = "curved";
		if (value == null || value.length() == 0)
			value = "curved";
		if (value.equalsIgnoreCase(style))
			return;
		saveCurrentLinkTypeAttrs();
		elem.setAttribute("linkType", value);
		reload();
		_update();
	}

	/**
	 * Returns "" when the current link type equals the captured default, ignoring case, so the
	 * editor shows it as default. Example: default "curved" and no attribute give "".
	 */
	public String getDecisionTreeLinkType( ) {
		if (this != mainCopy)
			return mainCopy.getDecisionTreeLinkType();
		String style = elem.hasAttribute("linkType") ? elem.getAttribute("linkType") : "curved";
		if (style.length() == 0)
			style = "curved";
		if (defaultLinkType.equalsIgnoreCase(style))
			return "";
		return style;
	}

	/**
	 * Link size can be edited only while no linkWidthResponse attribute drives it.
	 */
	public boolean isLinkSizeEditable() {
		return !hasLinkResponse();
	}

	public boolean hasNodeTitles() {
		// Unlike the three checks below, a null element counts as having titles.
		return elem == null || elem.hasAttribute("nodeTitle");
	}

	public boolean hasNodeInputLabels() {
		return elem != null && elem.hasAttribute("nodeInputLabel");
	}

	public boolean hasNodeOutputLabels() {
		return elem != null && elem.hasAttribute("nodeOutputLabel");
	}

	public boolean hasNodeDetails() {
		return elem != null && elem.hasAttribute("nodeDetails");
	}
}
