/*
 * Builds a path diagram region from an XML element. It resolves style attributes for nodes and
 * links, reads node and link columns from the data sets the element's attributes name, creates
 * node and link primitives in a PFD model and picks a layout. The two-argument load finds or
 * creates the region and hands it to the three-argument load, which does all the work in one pass:
 * styles, then arrangement and scaling options, then column lookups, then nodes, then links. Nodes
 * are registered in an ID table before any link is built, because each link finds its two endpoint
 * nodes through that table by its from and to ID strings. The private helpers resolve one
 * attribute group each, normalize relative node sizes, group links by source node, detect
 * reciprocal links and scale fonts.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDLinkLabel;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramSelfLink;
import com.ralnoro.graphics.components.pfd.PFDPen;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDSelfLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.util.layout.PathDiagramGRIPLayout;
import com.ralnoro.graphics.components.util.layout.PathDiagramGroupLayeredLayout;
import com.ralnoro.graphics.components.util.layout.PathDiagramLayeredLayout;
import com.ralnoro.graphics.components.util.layout.PathDiagramNeuralNetworkLayout;
import com.ralnoro.graphics.interfaces.PathDiagramLinkLayoutInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.RampStyleElement;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Holds only static members. The string constants are the XML attribute names that load reads, and
 * the two default side lengths are public mutable state that every later call to load reads.
 */
public class PathDiagramParser  {
	// resource bundle for errors messages
    public static final String RB_KEY          = "PathDiagramParser.";

    // required
    public static final String FROM_ID         = "fromID";
    /**
     * If either the from-ID or the to-ID attribute is absent, its array stays null and load
     * returns false without adding any primitive.
     */
    public static final String TO_ID           = "toID";

    /**
     * Node coordinates are used only by the fixed arrangement, where each value gives a node's
     * centre in data units, with y measured upward.
     */
    public static final String NODE_X          = "nodeX";
    public static final String NODE_Y          = "nodeY";
    /**
     * Priority values are cast to int when they are set on a node, and a row whose priority is NaN
     * produces no node.
     */
    public static final String NODE_PRIORITY   = "nodePriority";
    public static final String NODE_RELATIVE_SIZE = "relativeNodeSize";

    public static final String LINK_ID         = "linkID";
    public static final String LINK_LABEL      = "linkLabel";

    /**
     * Control coordinates are converted only in the fixed arrangement. A pair whose values both
     * have magnitude at most 1 is kept as a relative offset; other pairs are scaled and flipped
     * like node coordinates.
     */
    public static final String LINK_CONTROL_X  = "linkControlX";
    public static final String LINK_CONTROL_Y  = "linkControlY";
    /**
     * Direction values are compared ignoring case. Values that match none of these leave both
     * arrows hidden.
     */
    public static final String LINK_DIRECTION  = "linkDirection";
    public static final String LINK_DIRECTION_TO = "TO";
    public static final String LINK_DIRECTION_FROM = "FROM";
    public static final String LINK_DIRECTION_BOTH = "BOTH";
    public static final String LINK_DIRECTION_NONE = "NONE";
    /**
     * Only rows with link priority 1 or 2 produce links. Priority 2 links become curved links that
     * carry their priority.
     */
    public static final String LINK_PRIORITY   = "linkPriority";
    /**
     * Holds comma-separated x,y pairs in data units, read as text from the link data set.
     */
    public static final String BREAK_POINTS    = "breakPoints";
    /**
     * Gives the port number, from 1 to 8, for a self link in the fixed arrangement, and takes
     * precedence over the port derived from control points.
     */
    public static final String RELATIVE_LOCATION = "relativeLocation";

    // plot attributes element attributes
    public static final String LINK_LINE_ATTRS = "linkLineAttrs";
    public static final String LINK_LABEL_ATTRS = "linkLabelAttrs";
    public static final String LINK_LABEL_FILL_ATTRS    = "linkLabelFillAttrs";
    public static final String LINK_LABEL_OUTLINE_ATTRS = "linkLabelOutlineAttrs";
    /**
     * A numeric column whose values are mapped onto a colour ramp spanning the column's minimum
     * and maximum.
     */
    public static final String LINK_COLOR_RESPONSE      = "linkColorResponse";
    /**
     * A numeric column whose values set each link's line width in proportion to the largest
     * response value.
     */
    public static final String LINK_WIDTH_RESPONSE      = "linkWidthResponse";

    public static final String NAME            = "name";
    public static final String NODE_ID         = "nodeID";
    public static final String NODE_WIDTH      = "nodeWidth";
    public static final String NODE_HEIGHT     = "nodeHeight";
    public static final String NODE_SHAPE      = "nodeShape";
    public static final String NODE_COLOR_GROUP = "nodeColorGroup";
    public static final String NODE_TITLE      = "nodeTitle";
    public static final String NODE_TITLE_ATTRS= "nodeTitleAttrs";
    public static final String NODE_DETAILS    = "nodeDetails";
    public static final String NODE_DETAILS_ATTRS = "nodeDetailsAttrs";
    public static final String NODE_FILL_ATTRS = "nodeFillAttrs";
    public static final String NODE_OUTLINE_ATTRS = "nodeOutlineAttrs";
    public static final String NODE_LABEL = "nodeLabel";
    public static final String NODE_LABEL_ATTRS= "nodeLabelAttrs";

    // defaults
    public static double defaultSideWidth  = 100;
    /**
     * Default node width and height, in data units before the size scale factor. They apply when
     * nodeWidth or nodeHeight is not a positive number, and always in non-fixed arrangements
     * unless a width or height column is given.
     */
    public static double defaultSideHeight = 50;

	
	/**
	 * Loads a PathDiagramRegion object parsed from an XML DOM Tree
	 */
   public static PathDiagramRegion load(StatGraph graph, Element elem) {

	   // The graph may already hold a region for this element; otherwise a new one is created. A
	   // failed load returns null, not the partly filled region.
	   PathDiagramRegion path = (PathDiagramRegion) graph.getObjectFromElement(elem);
	   if (path == null) {
		   path = new PathDiagramRegion();
	   }
	   return (load(graph, path, elem)) ? path : null;
   }
   
   
	/**
	 * Fills the given region from the element. Returns true only when both the from-ID and the
	 * to-ID columns were read. Returns false on a null region, on a failed from or to variable
	 * check, or when either ID column is missing; in the last case the view has already been
	 * configured.
	 */
	public static boolean load(StatGraph graph, PathDiagramRegion path, Element elem) {

		// This call comes before the null check, so it runs even when no region is supplied.
		graph.addSupportedGraph();

		if (path == null) {
			return false;
		}
		PFDView pd = path.getPFDView();
		LayoutRegionParser.parseGraphOpts(graph, elem, path);
		// One combined factor converts data units to component pixels. Node positions and sizes,
		// control points, break points, arrow sizes and the layout grid all use it.
		double sizeScaleFactor = StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;
		
		// The view is transparent and always cropped and fitted to its size. Its zoom ceiling is
		// raised to the largest double, so fitting is not limited by a maximum zoom.
		pd.setOpaque(false);
		pd.userSetAlwaysCropAndScaleToFit = true;
		pd.setMaxZoomScale(Double.MAX_VALUE);
		pd.setSize(graph.size);
		
		// An existing model is reused, so primitives are appended to it; a new model is made only
		// when the view has none.
		PFDModel pdDataModel = pd.getModel();
		if ( pdDataModel == null ) {
			pdDataModel = new PFDModel();
		}
		pdDataModel.setMinSize(new Dimension(1,1));
		
		// load plot attributes
		// node attributes 
		FillAttrs fillAttrs = parseFillAttrs(graph, elem, NODE_FILL_ATTRS, "NodeFillAttrs", "GraphDataNodeDefault", null);
		// Each attribute group starts from a named default style element, then an option element
		// named by the fourth argument can override its values.
		TextAttrs nodeTitleAttrs = parseTextAttrs(graph, elem, NODE_TITLE_ATTRS, "NodeTitleAttrs", "NodeTitle", null);
		parseTextAttrs(graph, elem, NODE_DETAILS_ATTRS, "NodeDetailsAttrs", "NodeDetails", null);
		LineAttrs nodeOutlineAttrs = parseLineAttrs(graph, elem, NODE_OUTLINE_ATTRS, "NodeOutlineAttrs", "GraphDataNodeDefault", null);
		 
		// link attributes
		LineAttrs linkLineAttrs = parseLineAttrs(graph, elem, LINK_LINE_ATTRS, "LinkLineAttrs", "NodeLink", null);
		TextAttrs linkLabelAttrs = parseTextAttrs(graph, elem, LINK_LABEL_ATTRS, "LinkLabelAttrs", "NodeLinkLabel", null);
		parseFillAttrs(graph, elem, LINK_LABEL_FILL_ATTRS, "LinkLabelFillAttrs", "Backfill", null);
		parseLineAttrs(graph, elem, LINK_LABEL_OUTLINE_ATTRS, "LinkLabelOutlineAttrs", "Outlines", null);

		// node label
		TextAttrs nodeLabelAttrs = parseTextAttrs(graph, elem, NODE_LABEL_ATTRS, "NodeLabelAttrs", "NodeLabel", null);
		
		// nodes by ID
		Hashtable<String, PFDPathDiagramNode> context = new Hashtable<String, PFDPathDiagramNode>();

		// Local arrangement codes. FLOW is the default, and it is also the result for any value
		// that is not recognized.
		final int FIXED = 1;
		final int FLOW  = 2;
		final int GROUPED_FLOW = 3;
		final int GRIP = 4;
		final int NEURAL_NETWORK = 5;
		
		int arrangement = FLOW;
		if (elem.hasAttribute("arrangement")) {
			// The match ignores case, so "GROUPEDFLOW" and "groupedflow" both select GROUPED_FLOW.
			String str = elem.getAttribute("arrangement").toLowerCase();
			if (str.equalsIgnoreCase("fixed")) {
				arrangement = FIXED;
			} else if (str.equalsIgnoreCase("groupedFlow")) {
				arrangement = GROUPED_FLOW;
			} else if (str.equalsIgnoreCase("grip")) {
				arrangement = GRIP;
			} else if (str.equalsIgnoreCase("neuralNet")) {
				arrangement = NEURAL_NETWORK;
			} else {
				arrangement = FLOW;
			}
		}
		// Only the fixed arrangement places nodes from data coordinates. Every other arrangement
		// leaves placement to the layout object chosen at the end.
		boolean isFixedLayout = (arrangement == FIXED);

		// set minimum text size
		if (elem.hasAttribute("textSizeMin")) {
			// A value that is not a number is ignored, and a value such as 7.9 is truncated to 7.
			String str = elem.getAttribute("textSizeMin");
			if (StatGraph.isNumber(str)) {
				path.setTextSizeMin( (int) Double.parseDouble(str) );
			}
		}
		// node or link label font scale factor
		double graphScale = 1.0;
		// diagramScale is read only for the GRIP arrangement. It then scales fonts, link widths
		// and arrow sizes, and it is passed to the GRIP layout.
		if ( (arrangement == GRIP) && elem.hasAttribute("diagramScale") ) {
			String str = elem.getAttribute("diagramScale");
			if (StatGraph.isNumber(str)) {
				graphScale = Double.parseDouble(str);
			}
		}
		// Fonts grow by the fourth root of the scale, so a diagramScale of 16 only doubles the
		// text size.
		if (graphScale != 1.0) {
			scaleFontSize(nodeTitleAttrs, nodeLabelAttrs, linkLabelAttrs, graphScale);
		}
		
		
		//  load data
		new RoleColumnMap();
		// Link rows and node rows can come from different data sets. Each array below is indexed
		// by row within its own data set.
		DataModel	nodeDataModel = null;
		DataModel	linkDataModel = null;
		
		String[]	linkIDRaw = null;
		String[]	linkFromNodeIDRaw = null;
		String[]	linkToNodeIDRaw = null;
		String[]	linkDirectionRaw = null;
		String[]	linkLabelRaw = null;
		String[]	breakPointsRaw = null;

		// link control points
		double[] linkControlXRaw = null;
		double[] linkControlX = null;
		double[] linkControlYRaw = null;
		double[] linkControlY = null;

		// link color and width responses
		double[] dataLinkColor = null;
		double[] dataLinkWidth = null;
		
		// reversed link direction flags
		boolean[] reversed = null;
		
		// link priority
		double[] linkPriority = null;
		
		// relative location of the link from the 'from' node
		double[] relativeLocationValues = null;
		
		// The from-ID attribute names the link data set. Every later link attribute is looked up
		// in that same data set, so all of them depend on this attribute being present.
		if (elem.hasAttribute(FROM_ID)) {
			String str = elem.getAttribute(FROM_ID);
			linkDataModel  = graph.getData( StatGraph.getDataName(str) );
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(str) );
			if ( columnNumber >= 0 ) {
				linkFromNodeIDRaw = linkDataModel.getColumnAsClassColumn(columnNumber);
			}			
			if (!StatGraph.checkVariable(FROM_ID, linkDataModel.getColumnLabel(columnNumber), null, 1, true)) {
				return false;
			}
		}
		
		// The to-ID column has to be in the same data set as the from-ID column, because only its
		// variable part is used.
		if (elem.hasAttribute(TO_ID)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(TO_ID)) );
			if ( columnNumber >= 0 ) {
				linkToNodeIDRaw = linkDataModel.getColumnAsClassColumn(columnNumber);
			}			
			if (!StatGraph.checkVariable(TO_ID, 
					linkDataModel.getColumnLabel(columnNumber), null, 1, true)) {
				return false;
			}
		}
		
		// Break points are read as text and parsed per link when that link is built.
		if (elem.hasAttribute(BREAK_POINTS)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(BREAK_POINTS)) );
			if ( columnNumber >= 0 ) {
				breakPointsRaw = linkDataModel.getColumnAsClassColumn(columnNumber);
			}			
		}
		
		double[] nodeXRaw = null;
		double[] nodeX    = null;
		double[] nodeYRaw = null;
		double[] nodeY    = null;
		double[] nodeW    = null;
		double[] nodeH    = null;
		double   nodeWidth = -1, nodeHeight = -1;
		String[] nodeIDRaw = null;
		String[] nodeTitleRaw = null;
		String[] nodeShapeRaw = null;
		String[] nodeDetailsRaw = null;
		String[] nodeLabelRaw = null;
		String[] nodeColorRaw = null;
		double[] nodePriorityRaw = null;
		double[] nodeRelativeSize = null;
		// The data set named by nodeX becomes the node data set. nodeY names it only when nodeX
		// did not.
		if (elem.hasAttribute(NODE_X)) {
			String str = elem.getAttribute(NODE_X);
			nodeDataModel  = graph.getData( StatGraph.getDataName(str) );
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(str) );
			// A column that fails the numeric check is skipped without an error, and its
			// coordinate array stays null.
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(NODE_X, 
							nodeDataModel.getColumnLabel(columnNumber), Double.class, 1, false)) {
				nodeXRaw = nodeDataModel.getDoubleColumn(columnNumber);
			}			
		}
		
		if (elem.hasAttribute(NODE_Y)) {
			if (nodeDataModel == null) {
				nodeDataModel  = graph.getData( StatGraph.getDataName(elem.getAttribute(NODE_Y)) );
			}
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_Y)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(NODE_Y, 
							nodeDataModel.getColumnLabel(columnNumber), Double.class, 1, false)) {
				nodeYRaw = nodeDataModel.getDoubleColumn(columnNumber);
			}			
		}
		
		// When neither coordinate attribute named a data set, the node data set is chosen in this
		// order: the link data set for the fixed arrangement, the nodeID data set, then the link
		// data set. This lets nodes and links share one table.
		if (nodeDataModel == null) {
			if (arrangement == FIXED) {
				nodeDataModel = linkDataModel;
			} else if (elem.hasAttribute(NODE_ID)) {
				String str = elem.getAttribute(NODE_ID);
				nodeDataModel  = graph.getData( StatGraph.getDataName(str) );
			} else {
				nodeDataModel = linkDataModel;			
			}
		}
		
		if (elem.hasAttribute(NODE_DETAILS)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_DETAILS)) );
			if ( columnNumber >= 0 ) {
				nodeDetailsRaw = nodeDataModel.getColumnAsClassColumn(columnNumber);
			}			
		}

		if (elem.hasAttribute(NODE_ID)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_ID)) );
			if ( columnNumber >= 0 ) {
				nodeIDRaw = nodeDataModel.getColumnAsClassColumn(columnNumber);
			}			
		}

		if (elem.hasAttribute(NODE_TITLE)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_TITLE)) );
			if ( columnNumber >= 0 ) {
				nodeTitleRaw = nodeDataModel.getColumnAsClassColumn(columnNumber);
			}			
		}
		
		// nodeWidth can be a number, used for every node, or a variable, giving each row its own
		// width. A number leaves nodeW null; a variable leaves nodeWidth at -1.
		String str;
		str = elem.getAttribute(NODE_WIDTH);
		if (StatGraph.isNumber(str)) {
			nodeWidth = Double.parseDouble(str);
		} else if ( (str.length() > 0) && StatGraph.isValidVar(str)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(str) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(NODE_WIDTH, 
							nodeDataModel.getColumnLabel(columnNumber), Double.class, 1, false, 1, false)) {
				nodeW = nodeDataModel.getDoubleColumn(columnNumber);
			}
		}
	
		// Follows the same rule as the width: a constant goes into nodeHeight, a column goes into
		// nodeH.
		str = elem.getAttribute(NODE_HEIGHT);
		if (StatGraph.isNumber(str)) {
			nodeHeight = Double.parseDouble(str);
		} else if ( (str.length() > 0) && StatGraph.isValidVar(str)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(str) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(NODE_HEIGHT, 
							nodeDataModel.getColumnLabel(columnNumber), Double.class, 1, false, 1, false)) {
				nodeH = nodeDataModel.getDoubleColumn(columnNumber);
			}
		}
		
		if (elem.hasAttribute(NODE_SHAPE)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_SHAPE)) );
			if ( columnNumber >= 0 ) {
				nodeShapeRaw = nodeDataModel.getStringColumn(columnNumber);
			}			
		}
		
		if (elem.hasAttribute(NODE_COLOR_GROUP)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_COLOR_GROUP)) );
			if ( columnNumber >= 0 ) {
				nodeColorRaw = nodeDataModel.getColumnAsClassColumn(columnNumber);
			}		
		}

		// Priority has to be a numeric column. If it fails the check, nodePriorityRaw stays null
		// and every node later gets NODE_PRIORITY_1.
		if (elem.hasAttribute(NODE_PRIORITY)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_PRIORITY)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(NODE_PRIORITY, 
							nodeDataModel.getColumnLabel(columnNumber), Double.class, 1, false) ) {
				nodePriorityRaw = nodeDataModel.getDoubleColumn(columnNumber);
			}			
		} else if ( !isFixedLayout) {
			// set priority to 1 by default
			nodePriorityRaw = new double[ nodeDataModel.getRowCount() ];
			for (int i=0; i < nodePriorityRaw.length; i++) {
				nodePriorityRaw[i] = 1;
			}
		}
		
		// Sizes are normalized against the column maximum, so the largest node keeps its full size
		// and the others shrink in proportion.
		if (elem.hasAttribute(NODE_RELATIVE_SIZE)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_RELATIVE_SIZE)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(NODE_RELATIVE_SIZE, 
							nodeDataModel.getColumnLabel(columnNumber), Double.class, 1, false, 1, false) ) {
				nodeRelativeSize = nodeDataModel.getDoubleColumn(columnNumber);
			}
			if (nodeRelativeSize != null) {
				nodeRelativeSize = normalize(nodeRelativeSize);
			}			
		}
		
		if (elem.hasAttribute(NODE_LABEL)) {
			int columnNumber = nodeDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(NODE_LABEL)) );
			if ( columnNumber >= 0 ) {
				nodeLabelRaw = nodeDataModel.getColumnAsClassColumn(columnNumber);
			}			
		}
		
		// In the fixed arrangement a missing coordinate column becomes all zeros. Other
		// arrangements start every node at zero and rely on the layout set at the end.
		if (isFixedLayout) {
			if (nodeXRaw == null) {
				nodeXRaw = new double[nodeDataModel.getRowCount()];
			} 
			if (nodeYRaw == null) {
				nodeYRaw = new double[nodeDataModel.getRowCount()];
			}
			nodeX = new double[ nodeXRaw.length ];
			nodeY = new double[ nodeYRaw.length ];
		} else {
			nodeX = new double[ nodeDataModel.getRowCount() ];
			nodeY = new double[ nodeDataModel.getRowCount() ];
		}
		
		if (elem.hasAttribute(LINK_ID)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_ID)) );
			if ( columnNumber >= 0 ) {
				linkIDRaw = linkDataModel.getColumnAsClassColumn(columnNumber);
			}			
		}
		
		if (elem.hasAttribute(LINK_LABEL)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_LABEL)) );
			if ( columnNumber >= 0 ) {
				linkLabelRaw = linkDataModel.getColumnAsClassColumn(columnNumber);
			}			
		}
		
		if (elem.hasAttribute(LINK_CONTROL_X)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_CONTROL_X)) );
			if ( columnNumber >= 0 && 
					StatGraph.checkVariable(LINK_CONTROL_X, 
							linkDataModel.getColumnLabel(columnNumber), Double.class, 1, false)) {
				linkControlXRaw = linkDataModel.getDoubleColumn(columnNumber);
			}			
		}

		if (elem.hasAttribute(LINK_CONTROL_Y)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_CONTROL_Y)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(LINK_CONTROL_Y, 
							linkDataModel.getColumnLabel(columnNumber), Double.class, 1, false)) {
				linkControlYRaw = linkDataModel.getDoubleColumn(columnNumber);
			}			
		}
		
		// Direction values are read as plain strings so that they can be matched against the TO,
		// FROM and BOTH constants.
		if (elem.hasAttribute(LINK_DIRECTION)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_DIRECTION)) );
			if ( columnNumber >= 0 ) {
				linkDirectionRaw = linkDataModel.getStringColumn(columnNumber);
			}			
		}

		// Link priority filters which rows are drawn at all, and it also selects curved links.
		if (elem.hasAttribute(LINK_PRIORITY)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_PRIORITY)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(LINK_PRIORITY, 
							linkDataModel.getColumnLabel(columnNumber), Double.class, 1, false) ) {
				linkPriority = linkDataModel.getDoubleColumn(columnNumber);
			}			
		}

		if (elem.hasAttribute(RELATIVE_LOCATION)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(RELATIVE_LOCATION)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(RELATIVE_LOCATION, 
							linkDataModel.getColumnLabel(columnNumber), Double.class, 1, false) ) {
				relativeLocationValues = linkDataModel.getDoubleColumn(columnNumber);
			}			
		}

		// The colour response is read from the link data set, by link row index.
		if (elem.hasAttribute(LINK_COLOR_RESPONSE)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_COLOR_RESPONSE)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(LINK_COLOR_RESPONSE, 
							linkDataModel.getColumnLabel(columnNumber), Double.class, 1, false) ) {
				dataLinkColor = linkDataModel.getDoubleColumn(columnNumber);
				// The colour column's metadata is stored on the region alongside the colour mapper
				// set further down.
				path.setLinkColorCMD((ColumnMetadata) linkDataModel.getColumnLabel(columnNumber));
			}			
		}			

		if (elem.hasAttribute(LINK_WIDTH_RESPONSE)) {
			int columnNumber = linkDataModel.getColumn( StatGraph.getVarID(elem.getAttribute(LINK_WIDTH_RESPONSE)) );
			if ( columnNumber >= 0 &&  
					StatGraph.checkVariable(LINK_WIDTH_RESPONSE, 
							linkDataModel.getColumnLabel(columnNumber), Double.class, 1, false) ) {
				dataLinkWidth = linkDataModel.getDoubleColumn(columnNumber);
			}			
		}

		// All drawing work runs only when both ID columns exist. Otherwise control falls through
		// to the final return false.
		if ( (linkFromNodeIDRaw != null) && (linkToNodeIDRaw != null) ) {
				
			// Maps each distinct non-null group value, in first-seen order, to a colour. For
			// example, with a three-colour palette the values A, missing, B give A the first
			// palette colour, missing the missing colour, and B the third palette colour.
			LinkedHashMap colorMap = null;
			if (nodeColorRaw != null) {
				colorMap = new LinkedHashMap();
				// The fill colour for missing groups comes from the Missing style element, or from
				// GraphDataNodeDefault when the style has no Missing element.
				DataStyleElement el = graph.style.getGraphStyle().getDataStyleElement("Missing");
				if (el == null) {
					el = graph.style.getGraphStyle().getDataStyleElement("GraphDataNodeDefault");
				}
				Color missingColor = el.getFillColor();
				Color[] ndc = graph.style.getGraphStyle().getDataNodeFillColors();
				int nColors = 0;
				for (int i = 0; i < nodeColorRaw.length; i++) {
					String s = nodeColorRaw[i];
					if (s != null) {
						if (colorMap.get(s) == null) {
							Color c;
							// A group value that counts as missing gets the style's missing colour
							// instead of a palette colour.
							if ( LayoutOverlayParser.isMissing(s, false) ) {
								c = missingColor;
							} else {
								// The palette wraps around, so the fourth group in a three-colour
								// palette reuses the first colour.
								c = ndc[nColors%ndc.length];
							}
							// The counter also advances for missing values, so a missing group
							// uses up a palette slot.
							nColors++;
							colorMap.put(s, c);
						}
					}
				}
				path.setNodeColorMap(colorMap);
			}
				
				
			ContinuousRangeToColorMapper linkColorMapper = null;
			if (dataLinkColor != null) {
				// The spectrum spans the non-NaN minimum and maximum. If every value is NaN, the
				// endpoints stay at the largest and the most negative double.
				double min = Double.MAX_VALUE;
				double max = -Double.MAX_VALUE;
				for (int i = 0; i < dataLinkColor.length; i++) {
					if ( !Double.isNaN( dataLinkColor[i] ) ) {
						min = Math.min(min, dataLinkColor[i]);
						max = Math.max(max, dataLinkColor[i]);
					}
				}
				double[] values = {min, max};
				DataStyleElement el = graph.style.getGraphStyle().getDataStyleElement("Missing");
				if (el == null) {
					el = graph.style.getGraphStyle().getDataStyleElement("GraphDataNodeDefault");
				}
				Color missingColor = el.getLineColor();
				RampStyleElement rampStyle = 
					graph.style.getGraphStyle().getRampStyleElement("GraphDataNodeDefault");
				// Ramp colours come from GraphDataNodeDefault overridden by TwoColorAltRamp, then
				// by the style named in linkColorModel when that attribute is present.
				rampStyle = 
					rampStyle.mergeWith(graph.style.getGraphStyle().getRampStyleElement("TwoColorAltRamp")).getAsRampStyle();
				str = elem.getAttribute("linkColorModel");
				if ( (str != null) && (str.length() > 0) ) {
					rampStyle = 
						rampStyle.mergeWith(graph.style.getGraphStyle().getRampStyleElement(str)).getAsRampStyle();
				}
				Color[] cl = rampStyle.getThreeColors();
				
				// An explicit LinkColorModel option element replaces the ramp colours. A single
				// colour is doubled so that the spectrum still has two ends and maps every value
				// to that colour.
				Element Xelem = StatGraph.getOptionAttrsElement(elem, "LinkColorModel");
				if (Xelem != null) {
					Color[] cx = StatGraph.parseColorValueList(graph, Xelem, "Value");
					if (cx != null && cx.length > 0) {
						if (cx.length > 1) {
							cl = cx;
						} else {
							cl = new Color[2];
							cl[0] = cx[0];
							cl[1] = cx[0];
						}
					}
				}

				str = elem.getAttribute("reverseLinkColorModel");
				// When reversal is requested the colour order is flipped, so the first colour maps
				// to the maximum value instead of the minimum.
				boolean reverse = str.equalsIgnoreCase("true");
				Color[] colors = new Color[cl.length];
				for (int i = 0; i < cl.length; i++) {
					int idx = (reverse) ? (cl.length - 1 - i) : i;
					colors[i] = cl[idx];
				}
				linkColorMapper = new ContinuousRangeToColorMapper();
				linkColorMapper.setColorSpectrumColors(colors);
				linkColorMapper.setColorSpectrumValues(values);
				// NaN responses are drawn in the missing line colour instead of a spectrum colour.
				linkColorMapper.setReplaceMissingValues(true);
				linkColorMapper.setMissingReplacement(missingColor);
				path.setLinkColorMapper(linkColorMapper);
			}
		
			// By default widths range from the link style's width up to ten times that width, and
			// the data maximum is taken from the column.
			double linkWidthDataMax = Double.NaN;
			double linkWidthMin = linkLineAttrs.getWidth();
			double linkWidthMax = 10 * linkWidthMin;
			if (dataLinkWidth != null) {
				str = elem.getAttribute("linkWidthMaxResponse");
				if (StatGraph.isNumber(str)) {
					double d = Double.parseDouble(str);
					// A data maximum has to be positive, while the width limits may be zero.
					if (d > 0) {
						linkWidthDataMax = d;
					}
				}
				str = elem.getAttribute("linkWidthMax");
				if (StatGraph.isNumber(str)) {
					double d = Double.parseDouble(str);
					if (d >= 0) {
						linkWidthMax = d;
					}
				}
				str = elem.getAttribute("linkWidthMin");
				if (StatGraph.isNumber(str)) {
					double d = Double.parseDouble(str);
					if (d >= 0) {
						linkWidthMin = d;
					}
				}
				// When the requested minimum exceeds the maximum, both limits revert to the
				// style-based defaults.
				if (linkWidthMin > linkWidthMax) {
					linkWidthMin = linkLineAttrs.getWidth();
					linkWidthMax = 10 * linkWidthMin;
				}

				// Without an explicit maximum response, the largest non-NaN width value becomes
				// the divisor used for every link's width.
				if ( Double.isNaN(linkWidthDataMax) ) {
					double max = -Double.MAX_VALUE;
					for (int i = 0; i < dataLinkWidth.length; i++) {
						if ( !Double.isNaN(dataLinkWidth[i]) ) {
							max = Math.max(max, dataLinkWidth[i]);
						}
					}
					linkWidthDataMax = max;
				}
			}

			int numberOfObservations = nodeDataModel.getRowCount();
			double heightOfComponent = pd.getHeight();
			// Scaled default sizes are truncated to whole pixels before they are used to centre
			// nodes.
			double scaledNodeWidth = (nodeWidth > 0) ? (int) (nodeWidth * sizeScaleFactor) : (int) (defaultSideWidth * sizeScaleFactor);
			double scaledNodeHeight = (nodeHeight > 0) ? (int) (nodeHeight * sizeScaleFactor): (int) (defaultSideHeight * sizeScaleFactor);
			
			if (isFixedLayout) {
				// Rows are independent, so the backward order does not change the results.
				for ( int i = numberOfObservations - 1; i >= 0; i-- ) {
					double scale = (nodeRelativeSize == null) ? 1 : nodeRelativeSize[i];
					
					// Converts the data centre to a top-left pixel position. With a scale factor
					// of 1, x 200 and width 100 give 200 - 50 = 150. In y, with a component height
					// of 400, y 100 and height 50 give 400 - 100 - 25 = 275, so data y increases
					// upward. NaN coordinates pass through and later cause the node to be skipped.
					nodeX[i] = Double.isNaN(nodeXRaw[i]) ? nodeXRaw[i] : (
							nodeXRaw[i] * sizeScaleFactor - (nodeW == null ? scale*scaledNodeWidth/2 : sizeScaleFactor*scale*nodeW[i]/2));

					nodeY[i] = Double.isNaN(nodeYRaw[i]) ? nodeYRaw[i] : (heightOfComponent - nodeYRaw[i] * sizeScaleFactor -
							(nodeH == null ? scale*scaledNodeHeight/2 : sizeScaleFactor*scale*nodeH[i]/2));
				}
				
				
				// Control points are indexed by link rows, so the row count switches to the link
				// data set here.
				numberOfObservations = linkDataModel.getRowCount();
				if ( (linkControlXRaw != null) && (linkControlYRaw != null) ) {
					linkControlX = new double[ linkControlXRaw.length ];
					linkControlY =new double[ linkControlYRaw.length ];
					for ( int i = numberOfObservations - 1; i >= 0; i-- ) {
						// When both values have magnitude at most 1, they are kept as relative
						// offsets. Self links later truncate them to -1, 0 or 1 to pick a port.
						if ( Math.abs(linkControlXRaw[i]) <= 1 && Math.abs(linkControlYRaw[i]) <= 1 ) {
							// relative values, kept unscaled
							linkControlX[i] = linkControlXRaw[i];
							linkControlY[i] = linkControlYRaw[i];
						} else {
							linkControlX[i] = Double.isNaN(linkControlXRaw[i]) ? Double.NaN : (linkControlXRaw[i] * sizeScaleFactor);
							linkControlY[i] = Double.isNaN(linkControlXRaw[i]) ? Double.NaN : (heightOfComponent - linkControlYRaw[i] * sizeScaleFactor);
						}
					}
				}
			} // fixed
			
			
			// Node rows are used again for building nodes.
			numberOfObservations = nodeDataModel.getRowCount();
			double unscaledNodeWidth = (nodeWidth > 0) ? nodeWidth : defaultSideWidth;
			double unscaledNodeHeight = (nodeHeight > 0) ? nodeHeight : defaultSideHeight;
			for ( int i = 0; i < numberOfObservations; i++ ) {
				// Rows with a NaN coordinate or a NaN priority produce no node, and any link that
				// refers to them is dropped later because its endpoint is not found.
				if ( !Double.isNaN(nodeX[i]) && 
						!Double.isNaN(nodeY[i]) && 
						(nodePriorityRaw == null || !Double.isNaN(nodePriorityRaw[i])) ) {

					Dimension thisNodeDimension;
					// The fixed arrangement honours a constant nodeWidth or nodeHeight. Other
					// arrangements use the defaults unless a width or height column is given.
					if (isFixedLayout) {
						thisNodeDimension = 
							new Dimension( nodeW != null ? (int)nodeW[i] : (int)unscaledNodeWidth,
										   nodeH != null ? (int)nodeH[i] : (int)unscaledNodeHeight);
					} else {
						thisNodeDimension = 
							new Dimension( nodeW != null ? (int)nodeW[i] : (int)defaultSideWidth,
									       nodeH != null ? (int)nodeH[i] : (int)defaultSideHeight);
					}
					
					if (nodeRelativeSize != null) {
						thisNodeDimension.width = (int)(thisNodeDimension.width * nodeRelativeSize[i]);
						thisNodeDimension.height = (int)(thisNodeDimension.height * nodeRelativeSize[i]);
					}
					// Relative size is applied before the scale factor. For example, width 100,
					// relative size 0.5 and factor 2 give 50, then 100.
					thisNodeDimension.width = (int) (thisNodeDimension.width * sizeScaleFactor);
					thisNodeDimension.height = (int) (thisNodeDimension.height * sizeScaleFactor);

					// Nodes whose final width or height is zero or negative are skipped.
					if ( !Double.isNaN(thisNodeDimension.width) && 
							(thisNodeDimension.width > 0) &&
							!Double.isNaN(thisNodeDimension.height) &&
							(thisNodeDimension.height > 0) ) {

						String thisNodeTitle = (nodeTitleRaw != null && nodeTitleRaw[i] != null) ? nodeTitleRaw[i].trim() : null;
						// shape codes of the node drawable
						int thisNodeShape;
						// Shape names map to drawable codes: OVAL gives 5 and TRIANGLE gives 4,
						// while any other name or a null name gives 2. NONE gives 0 only for a
						// GRIP node of priority 3, and 5 otherwise.
						if (nodeShapeRaw != null && nodeShapeRaw[i] != null) {
							if ( nodeShapeRaw[i].equalsIgnoreCase("OVAL") ) {
								thisNodeShape = 5;
							} else if ( nodeShapeRaw[i].equalsIgnoreCase("NONE") ) {
								if ( (arrangement == GRIP) && (nodePriorityRaw != null) && 
										(nodePriorityRaw[i] == PFDPathDiagramNode.NODE_PRIORITY_3) ) {
									thisNodeShape = 0;
								} else {
									thisNodeShape = 5;
								}
							} else if ( nodeShapeRaw[i].equalsIgnoreCase("TRIANGLE") ) {
								thisNodeShape = 4;
							} else {
								thisNodeShape = 2;
							}
						} else {
							thisNodeShape = 2;
						}

						String thisNodeDetails = (nodeDetailsRaw == null) ? null : nodeDetailsRaw[i];
						
						String label = (nodeLabelRaw == null) ? null : nodeLabelRaw[i];
						
						// The row index is passed to the node with its position, size, shape and
						// title.
						PFDPathDiagramNode diagramNode = new PFDPathDiagramNode(
                               new Point((int)nodeX[i], (int)nodeY[i]),
                               thisNodeDimension,
                               thisNodeShape,
                               thisNodeTitle,
                               i );

						// Only nodes with a label get an outside label, using the node label font,
						// colour and the graph's gap scale factor.
						if (label != null) {
								diagramNode.setGapScaleFactor( StatGraph.getGapScaleFactor() ); 
							diagramNode.setOutsideLabel(label.trim());
							diagramNode.getOutsideLabel().setFont( nodeLabelAttrs.getFont() );
							diagramNode.getOutsideLabel().setForeground( nodeLabelAttrs.getColor() );
						}
						
						if (nodePriorityRaw != null) {
							diagramNode.setNodePriority( (int)nodePriorityRaw[i] );
						} else {
							diagramNode.setNodePriority(PFDPathDiagramNode.NODE_PRIORITY_1);
						}
						
						if (nodeRelativeSize != null) {
							diagramNode.setRelativeNodeSize( nodeRelativeSize[i] );
						} else {
							diagramNode.setRelativeNodeSize( 1.0 );
						}
						
						// Nodes whose shape is NONE keep their shape code but are drawn with a
						// fully transparent brush and pen.
						if ( (nodeShapeRaw != null) && (nodeShapeRaw[i] != null) && 
								nodeShapeRaw[i].equalsIgnoreCase("NONE") ) {
							diagramNode.getDrawable().getBrush().setColor(new Color(0,0,0,0));				 
							diagramNode.getDrawable().getPen().setColor(new Color(0,0,0,0));				 
							
						} else {

							// node color and outline
							if ( colorMap != null ) {
								Color c = (Color) colorMap.get(nodeColorRaw[i]);
								if (c == null) {
									c = fillAttrs.getColor();
								}
								diagramNode.getDrawable().getBrush().setColor(c);
							} else {
								diagramNode.getDrawable().getBrush().setColor(fillAttrs.getColor());
							}
							PFDPen pen = diagramNode.getDrawable().getPen();
							pen.setColor(nodeOutlineAttrs.getColor());
							pen.setLineWidth(nodeOutlineAttrs.getWidth());
							// pen styles: 2 = dash, 3 = dot
							String patternName = nodeOutlineAttrs.getPatternName();
	                        if (patternName.regionMatches(true, 0, "Dash", 0, 4))
	                            pen.setStyle(2);
	                        else if (patternName.regionMatches(true, 0, "Dot", 0, 3))
	                        	pen.setStyle(3);
						} 
						
						// node title
						diagramNode.getLabel().setFont( nodeTitleAttrs.getFont() );
						diagramNode.getLabel().setForeground( nodeTitleAttrs.getColor() );

						// With an ID column, only the first node for each ID is registered and
						// drawn. Later duplicates and rows with a null ID are dropped.
						if (nodeIDRaw != null) {
							if (nodeIDRaw[i] != null && context.get( nodeIDRaw[i] ) == null) {
								context.put( nodeIDRaw[i], diagramNode );
								pdDataModel.addPrimitive(diagramNode);
							}
						} else {
							// Without an ID column every node is drawn under a hash-based key,
							// while links look nodes up by their from and to ID strings.
							context.put( "node_" + diagramNode.hashCode(), diagramNode );
							pdDataModel.addPrimitive(diagramNode);
						}
					}
				}
			} // for each node
			
			
			// find reciprocal links
			HashMap linkMap = getLinkMap(linkDataModel.getRowCount(), linkFromNodeIDRaw, linkToNodeIDRaw, linkPriority);
			
			
			// add links in the order they are defined in the data
			numberOfObservations = linkDataModel.getRowCount();
			Object drawableLink = null;
			// reversed is set to false for each drawn link before the arrow logic reads it.
			reversed = new boolean[ numberOfObservations ]; 
			for ( int i = 0; i < numberOfObservations; i++ ) {
				if ( linkFromNodeIDRaw[i] != null && linkToNodeIDRaw[i] != null ) {
					
					PFDPathDiagramNode fromNode = context.get( linkFromNodeIDRaw[i] );
					PFDPathDiagramNode toNode = context.get( linkToNodeIDRaw[i] );
					// A link is drawn only when both endpoints were registered and its priority,
					// if any, is 1 or 2.
					if (fromNode != null && toNode != null && 
							(linkPriority == null ||
									(linkPriority[i] == 1 || linkPriority[i] == 2))) {
						
						reversed[i] = false;
						// Links between two distinct nodes with no usable control point take this
						// branch. Outside the fixed arrangement control points are never
						// converted, so every non-self link lands here.
						if ( !linkFromNodeIDRaw[i].equalsIgnoreCase(linkToNodeIDRaw[i]) &&
								( (linkControlX == null) || Double.isNaN(linkControlX[i]) ||
								  (linkControlY == null) || Double.isNaN(linkControlY[i]) ) ) {

							if (isFixedLayout) {
								drawableLink = new PFDPathDiagramLink(
										fromNode.getOutputPort(), toNode.getInputPort());
							} else {
								// GRIP checks in this order: a priority 2 link curves with its
								// priority, a link whose reverse also exists curves as a
								// reciprocal link, a link with direction BOTH curves, and any
								// other link is straight.
								if (arrangement == GRIP) {
									if ( (linkPriority != null) && (linkPriority[i] != 1) ) {
										drawableLink = new PFDPathDiagramCurvedLink(
												fromNode.getOutputPort(), toNode.getInputPort(),
												new Point(0,0));
										((PFDPathDiagramCurvedLink)drawableLink).setLinkPriority((int)linkPriority[i]);
									} else if ( isReciprocalPair(linkMap, linkFromNodeIDRaw[i], linkToNodeIDRaw[i]) ) {
										drawableLink = new PFDPathDiagramCurvedLink(
												fromNode.getOutputPort(), toNode.getInputPort(),
												new Point(0,0));
										((PFDPathDiagramCurvedLink) drawableLink).setReciprocalLink(true);
									} else if ( (linkDirectionRaw != null) && (linkDirectionRaw[i] != null ) &&
												linkDirectionRaw[i].equalsIgnoreCase(LINK_DIRECTION_BOTH) ) {
										drawableLink = new PFDPathDiagramCurvedLink(
												fromNode.getOutputPort(), toNode.getInputPort(),
												new Point(0,0));
									} else {
										drawableLink = new PFDPathDiagramLink(
											fromNode.getOutputPort(), toNode.getInputPort());
									}
								} else {
									// Other flowing arrangements use the same checks as GRIP
									// except for the reciprocal-pair check.
									if ( (linkPriority != null) && (linkPriority[i] != 1) ) {  // custom links
										drawableLink = new PFDPathDiagramCurvedLink(
												fromNode.getOutputPort(), toNode.getInputPort(),
												new Point(0,0));
										((PFDPathDiagramCurvedLink)drawableLink).setLinkPriority((int)linkPriority[i]);
									} else if ( (linkDirectionRaw != null) &&  // arrows on both ends
											(linkDirectionRaw[i] != null) &&
											linkDirectionRaw[i].equalsIgnoreCase(LINK_DIRECTION_BOTH) ) {
										drawableLink = new PFDPathDiagramCurvedLink(
												fromNode.getOutputPort(), toNode.getInputPort(),
												new Point(0,0));
									} else {
										drawableLink = new PFDPathDiagramLink(
											fromNode.getOutputPort(), toNode.getInputPort());
									}
								}
							}
							
							((PFDLink)drawableLink).update("fromPort", pd);
							
						} else if ( linkFromNodeIDRaw[i].equalsIgnoreCase(linkToNodeIDRaw[i]) ) {
								
							// Self links are detected ignoring case. The fixed arrangement
							// attaches them to one of eight ports around the node; other
							// arrangements use a path diagram self link.
							if (isFixedLayout) { // self connect link
								
								// determine connecting port, numbered 1-8 around the node
								int relativeLocation = 3;
								// An explicit relative location value is truncated to int and used
								// as the port number directly.
								if (relativeLocationValues != null) {
									relativeLocation = (int) relativeLocationValues[i];
								} else {
									int relativeX = 1;
									if (linkControlX != null && !Double.isNaN(linkControlX[i])) {
										relativeX = (int) linkControlX[i];
									}
									int relativeY = -1;
									if (linkControlY != null && !Double.isNaN(linkControlY[i])) {
										relativeY = (int) linkControlY[i];
									}
									// Ports run clockwise from the top-left: (-1,-1)=1, (0,-1)=2,
									// (1,-1)=3, (1,0)=4, (1,1)=5, (0,1)=6, (-1,1)=7, (-1,0)=8.
									// Without control values the default (1,-1) gives port 3, and
									// (0,0) or any out-of-range value also keeps 3.
									switch (relativeX) {
									case -1:
										switch (relativeY) {
										case -1:
											relativeLocation = 1;
											break;
										case 0:
											relativeLocation = 8;
											break;
										case 1:
											relativeLocation = 7;
											break;
										} break;
									case 0:
										switch (relativeY) {
										case -1:
											relativeLocation = 2;
											break;
										case 1:
											relativeLocation = 6;
											break;
										} break;
									case 1:
										switch (relativeY) {
										case -1:
											relativeLocation = 3;
											break;
										case 0:
											relativeLocation = 4;
											break;
										case 1:
											relativeLocation = 5;
											break;
										} break;
									}
								}
								drawableLink = new PFDSelfLink(
									fromNode.getOutputPort(), 
									relativeLocation);
								
								((PFDLink)drawableLink).setSelectable(true);
							} else {
								drawableLink = new PFDPathDiagramSelfLink(fromNode.getOutputPort(), 2);
								
								((PFDLink)drawableLink).setSelectable(true);
							}
						} else if (isFixedLayout) {
							// A fixed link between distinct nodes with a converted control point
							// curves through that point, truncated to pixels.
							drawableLink = new PFDCurvedLink(
									fromNode.getOutputPort(), 
									toNode.getInputPort(), 
									new Point( (int) linkControlX[i], (int) linkControlY[i]));
						} else {
							drawableLink = new PFDPathDiagramCurvedLink(
									fromNode.getOutputPort(), toNode.getInputPort(),
									new Point(0,0));
						}
						
						// A middle label is added only for rows with a non-null label, with
						// surrounding whitespace trimmed.
						if ( drawableLink != null ) {
							
							if ( linkLabelRaw != null && linkLabelRaw[i] != null ) {
								((PFDLink)drawableLink).setMiddleLabel( linkLabelRaw[i].trim() );
								((PFDLink)drawableLink).setMiddleLabelVisible(true);
							}
							 
							// arrows follow the link direction
							((PFDLink)drawableLink).setFromArrowVisible(false);
							((PFDLink)drawableLink).setToArrowVisible(false);
							// Without a direction column no arrows are shown, and layout links get
							// direction 1. A null direction counts as TO.
							if (linkDirectionRaw != null) {
								String direction = linkDirectionRaw[i];
								// layout direction: 1 = to, 2 = from, 3 = both
								int dir = 3;
								// Since reversed is false, TO shows the to-end arrow with
								// direction 1, and FROM shows the from-end arrow with direction 2.
								// An unrecognized value shows no arrows and keeps direction 3.
								if ( (direction == null) ||
									 direction.equalsIgnoreCase(LINK_DIRECTION_TO) ) {
									((PFDLink)drawableLink).setFromArrowVisible(reversed[i]);
									((PFDLink)drawableLink).setToArrowVisible(!reversed[i]);
									dir = reversed[i] ? 2 : 1;
								} else if ( direction.equalsIgnoreCase(LINK_DIRECTION_FROM) ) {
									((PFDLink)drawableLink).setFromArrowVisible(!reversed[i]);
									((PFDLink)drawableLink).setToArrowVisible(reversed[i]);
									dir = reversed[i] ? 1 : 2;
								} else if ( direction.equalsIgnoreCase(LINK_DIRECTION_BOTH) ) {
									((PFDLink)drawableLink).setFromArrowVisible(true);
									((PFDLink)drawableLink).setToArrowVisible(true);
									dir = 3;
								}
								if (!isFixedLayout) {
									((PathDiagramLinkLayoutInterface)drawableLink).setLinkDirection(dir);
								}
							} else if (!isFixedLayout) {
								((PathDiagramLinkLayoutInterface)drawableLink).setLinkDirection(1);
							}
							
							// set link line attributes
							PFDPen linkPen = ((PFDLink)drawableLink).getPen();
							 
							// Each link's colour comes from its own colour response row, with the
							// line style colour as the fallback.
							if (linkColorMapper != null) { 
								Color c = linkColorMapper.getValue(dataLinkColor[i]);
								if (c == null) {
									c = linkLineAttrs.getColor();
								}
								linkPen.setColor(c);
							} else {
								linkPen.setColor(linkLineAttrs.getColor());
							}
							
							if (dataLinkWidth != null) {
								// set link line width, determine fraction of max line width
								int w;
								// A NaN response uses the style width. Otherwise, for example, max
								// 10, value 20 and data max 50 give 10*20/50 = 4, which is clamped
								// to the range from min to max and rounded to 4.
								if ( Double.isNaN(dataLinkWidth[i]) ) {
									w = linkLineAttrs.getWidth();
								} else {
									double dw = linkWidthMax * dataLinkWidth[i] / linkWidthDataMax;
									dw = Math.max(linkWidthMin, dw);
									dw = Math.min(linkWidthMax, dw);
									w = (int) (dw+0.5);
								}
								// The diagram scale multiplies the width after it is rounded, so a
								// width of 4 at scale 1.5 becomes 6. The elbow widths are set to
								// the same value.
								w = (int)(w*graphScale+0.5);
								linkPen.setLineWidth(w);
								((PFDLink)drawableLink).setFromElbowLineWidth(w);
								((PFDLink)drawableLink).setToElbowLineWidth(w);
							} else {
								linkPen.setLineWidth((int)(linkLineAttrs.getWidth()*graphScale+0.5));
								((PFDLink)drawableLink).setFromElbowLineWidth((int)(linkLineAttrs.getWidth()*graphScale+0.5));
								((PFDLink)drawableLink).setToElbowLineWidth((int)(linkLineAttrs.getWidth()*graphScale+0.5));
							}
							
							// link label
							PFDLinkLabel linkLabel = null;
							// Only links with a middle label get the transparent label, the label
							// font and colour, and a label position of 1.
							if ( (linkLabel = ((PFDLink)drawableLink).getMiddleLabelObject()) != null) {
								 
								((PFDLink)drawableLink).setMiddleLabelPosition(1);
								linkLabel.setTransparent(true);
								
								linkLabel.setFont( linkLabelAttrs.getFont() );
								linkLabel.setForeground( linkLabelAttrs.getColor() );
								
							}
							((PFDLink)drawableLink).setArrowBase(
									((PFDLink)drawableLink).getArrowBase() * 
									(float)(sizeScaleFactor*graphScale));
							((PFDLink)drawableLink).setArrowLength(
									((PFDLink)drawableLink).getArrowLength() *
									(float)(sizeScaleFactor*graphScale));
							
							// The arrow base and length above were scaled by both the size factor
							// and the diagram scale. The line pattern is matched by prefix, as it
							// is for node outlines.
							String patternName = linkLineAttrs.getPatternName();
	                        if (patternName.regionMatches(true, 0, "Dash", 0, 4))
	                            linkPen.setStyle(2);
	                        else if (patternName.regionMatches(true, 0, "Dot", 0, 3))
	                        	linkPen.setStyle(3);
	                        
							// custom break points as comma separated x,y pairs
							if ( (breakPointsRaw != null) && (breakPointsRaw[i] != null) ) {
								((PFDLink)drawableLink).setCustomBreakPointsUsed(true);
								// Tokens are consumed in x,y pairs, so "10,20,30" yields one point
								// and the unpaired 30 is dropped. Each point is scaled and flipped
								// like node coordinates, and a pair that is not numeric is
								// skipped.
								StringTokenizer tokenizer = new StringTokenizer(breakPointsRaw[i], ",");
								while ( tokenizer.hasMoreTokens() ) {
									String xval = tokenizer.nextToken();
									if ( !tokenizer.hasMoreTokens() ) {
										break;
									}
									String yval = tokenizer.nextToken();
									try {
										int bx = (int) (Double.parseDouble(xval) * sizeScaleFactor);
										int by = (int) (heightOfComponent - Double.parseDouble(yval) * sizeScaleFactor);
										Point pt = new Point(bx, by);
										((PFDLink)drawableLink).addBreakPoint(pt);
									} catch (NumberFormatException e) {}
								}
							}
							
							// The link is added after all its nodes, so the model holds every node
							// before any link.
							pdDataModel.addPrimitive((PFDPrimitive) drawableLink);
						}
					}
				}				
			}					

			// set drawing
			pd.setModel( pdDataModel );
			// Non-fixed arrangements get a layout that places the nodes, and each layout's grid is
			// scaled by the size factor. GRIP also receives the graph size and the diagram scale.
			if (!isFixedLayout) {
				
				switch (arrangement) {
				case GROUPED_FLOW:
					PathDiagramGroupLayeredLayout gLayout = new PathDiagramGroupLayeredLayout();
					gLayout.setGridScaleFactor(sizeScaleFactor);
					pd.setPFDLayout(gLayout);
					break;
				case GRIP:
					PathDiagramGRIPLayout GRIPlayout = new PathDiagramGRIPLayout(
							graph.size.width, graph.size.height);
					GRIPlayout.setGridScaleFactor(sizeScaleFactor);
					GRIPlayout.setGraphScale(graphScale);
					pd.setPFDLayout(GRIPlayout);
					break;
				case NEURAL_NETWORK:
					PathDiagramNeuralNetworkLayout nnlayout = new PathDiagramNeuralNetworkLayout();
					nnlayout.setGridScaleFactor(sizeScaleFactor);
					pd.setPFDLayout(nnlayout);
					break;
				default:
					PathDiagramLayeredLayout layout = new PathDiagramLayeredLayout();
					layout.setGridScaleFactor(sizeScaleFactor);
					pd.setPFDLayout(layout);
					break; 
				}
				
			}
			// Scale-to-fit is set after the model and layout, so the fitted drawing includes every
			// primitive.
			pd.setScaleToFit(true);
			
			// The resolved text and outline attributes are stored on the region, including the
			// fonts scaled by diagramScale.
			path.setLinkLabelAttrs( linkLabelAttrs );
			path.setNodeLabelAttrs( nodeLabelAttrs );
			path.setNodeTitleAttrs( nodeTitleAttrs );
			path.setNodeOutlineAttrs( nodeOutlineAttrs );
			return true;
		}
		// Reached when the from-ID or the to-ID column was not read. The view has been configured,
		// but no primitives were added.
		return false;
	}

	
	/**
	 * Fills the given fill attributes, or a new set when none is passed. The named style applies
	 * first, then the option element named by attrElem can override it.
	 */
	private static FillAttrs parseFillAttrs(StatGraph graph, Element elem, 
			String attrName, 
			String attrElem,
			String defaultStyleElem, FillAttrs fa) {
		if (fa == null) {
			fa = new FillAttrs();
		}
		GraphStyle.setDefaultFillStyle( graph, elem.getAttribute(attrName), fa, defaultStyleElem);
			
		Element le = StatGraph.getOptionAttrsElement(elem, attrElem);
		if (le != null) {
			StatGraph.parseFillAttrs(graph, le, fa);
		}
		return fa;
	}
	
	
	/**
	 * Resolves text attributes the same way: the named default style first, then any overrides
	 * from the option element.
	 */
	private static TextAttrs parseTextAttrs(StatGraph graph, Element elem, 
			String attrName, 
			String attrElem,
			String defaultStyleElem, TextAttrs ta) {
		if (ta == null) {
			ta = new TextAttrs();
		}
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute(attrName), ta, defaultStyleElem);			
		Element le = StatGraph.getOptionAttrsElement(elem, attrElem);
		if (le != null) {
			StatGraph.parseTextAttrs(graph, le, ta);
		}
		return ta;
	}


	/**
	 * Resolves line attributes the same way: the named default style first, then any overrides
	 * from the option element.
	 */
	private static LineAttrs parseLineAttrs(StatGraph graph, Element elem, 
			String attrName, 
			String attrElem,
			String defaultStyleElem, LineAttrs la) {
		if (la == null) {
			la = new LineAttrs();
		}
		GraphStyle.setDefaultLineStyle( graph, elem.getAttribute(attrName), la, defaultStyleElem);		
		Element le = StatGraph.getOptionAttrsElement(elem, attrElem);
		if (le != null) {
			StatGraph.parseLineAttrs(graph, le, la);
		}
		return la;
	}


	/**
	 * Returns a new array with each value divided by the non-NaN maximum. For example, [2, 4, 8]
	 * gives [0.25, 0.5, 1].
	 */
	private static double[] normalize(double[] nodeRelativeSize) {
		double[] normalizedSize = new double[ nodeRelativeSize.length ];
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < nodeRelativeSize.length; i++) {
			if ( !Double.isNaN( nodeRelativeSize[i]) ) {
				min = Math.min(min, nodeRelativeSize[i]);
				max = Math.max(max, nodeRelativeSize[i]);
			}
		}
		double delta = max - min;
		for (int i = 0; i < nodeRelativeSize.length; i++) {
			// NaN entries become 1, and so does every entry when all the values are equal,
			// including a single-row column.
			if ( ( delta == 0 ) || Double.isNaN( nodeRelativeSize[i]) ) {
				normalizedSize[i] = 1.0;
			} else {
				normalizedSize[i] = nodeRelativeSize[i] / max;
			}
		}
		return normalizedSize;
	}
	
	
	/**
	 * Applies the same null-ID and priority filter as the link loop, so only links that can be
	 * drawn count. Duplicate targets stay in the list.
	 */
	private static HashMap getLinkMap(int obs, String[] fromNode, String[] toNode, double[] linkPriority) {
		
		HashMap linkMap = new HashMap();
		for (int i = 0; i < obs; i++) {
			if ( fromNode[i] != null && toNode[i] != null && 
					(linkPriority == null || 
					 linkPriority[i] == 1 || 
					 linkPriority[i] == 2 )) {
				
				ArrayList toList = (ArrayList) linkMap.get(fromNode[i]);
				if (toList == null) {
					toList = new ArrayList();
					linkMap.put(fromNode[i], toList);
				}
				toList.add( toNode[i] );
			}
		}
		
		return linkMap;
	}
	
	
	
	/**
	 * Returns true when a recorded link runs from the given target back to the given source. The
	 * comparison here is case-sensitive.
	 */
	private static boolean isReciprocalPair(HashMap linkMap, String from, String to) {
		ArrayList toList = (ArrayList) linkMap.get(to);
		if (toList == null) {
			return false;
		}
		for (int i = 0; i < toList.size(); i++) {
			if ( ((String)toList.get(i)).equals(from) ) {
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * Rescales all three fonts by the fourth root of the scale, keeping each font's name and style
	 * and truncating the new size. For example, a scale of 16 makes a 10 point font 20 points.
	 */
	private static void scaleFontSize(TextAttrs nodeTitleAttrs, 
			TextAttrs nodeLabelAttrs, TextAttrs linkLabelAttrs, double scale) {
		scale = Math.pow(scale, 0.25);
		
		Font f = nodeTitleAttrs.getFont();
		Font scaledF = new Font( f.getName(), f.getStyle(), (int)(f.getSize() * scale) );
		nodeTitleAttrs.setFont( scaledF );
		
		f = nodeLabelAttrs.getFont();
		scaledF = new Font( f.getName(), f.getStyle(), (int)(f.getSize() * scale) );
		nodeLabelAttrs.setFont( scaledF );
	
		f = linkLabelAttrs.getFont();
		scaledF = new Font( f.getName(), f.getStyle(), (int)(f.getSize() * scale) );
		linkLabelAttrs.setFont( scaledF );
	}
}
