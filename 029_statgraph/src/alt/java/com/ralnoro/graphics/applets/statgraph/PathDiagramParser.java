/*
 * Builds a path diagram view from an XML element. It reads node and link columns from data sets
 * that the element's attributes name, creates a node for each usable node row, and creates a link
 * for each link row whose two endpoint IDs resolve to created nodes. A fixed arrangement keeps the
 * given coordinates and flips them from a bottom-left origin to a top-left one. The flow
 * arrangements leave positions at zero and run a layered layout at the end. Styling comes from
 * three helpers, and each helper applies a named default style before overrides from an option
 * element. Nodes must be created before links, because links find their endpoints through an ID
 * table that is filled while the nodes are created.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.components.pfd.PFDCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDLinkLabel;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramSelfLink;
import com.ralnoro.graphics.components.pfd.PFDPen;
import com.ralnoro.graphics.components.pfd.PFDSelfLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.util.layout.PathDiagramGroupLayeredLayout;
import com.ralnoro.graphics.components.util.layout.PathDiagramLayeredLayout;
import com.ralnoro.graphics.interfaces.PathDiagramLinkLayoutInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 *  This class is used by StatGraph to parse the xml driven description of a path diagram graph.
 */
public class PathDiagramParser {

	//----------------------------------------------------------------------------

	// resource bundle key for error messages
	public static final String RB_KEY = "PathDiagramParser.";

	//----------------------------------------------------------------------------

	public static final String FROM_ID = "fromID";
	/**
	 * Each of these attribute values names a column as a data set plus a variable ID, which
	 * StatGraph.getDataName and StatGraph.getVarID split apart.
	 */
	public static final String TO_ID = "toID";
	public static final String NODE_X = "nodeX";
	public static final String NODE_Y = "nodeY";
	public static final String NODE_PRIORITY = "nodePriority";
	public static final String NODE_RELATIVE_SIZE = "relativeNodeSize";
	public static final String LINK_ID = "linkID";
	public static final String LINK_LABEL = "linkLabel";
	public static final String LINK_CONTROL_X = "linkControlX";
	public static final String LINK_CONTROL_Y = "linkControlY";
	public static final String LINK_DIRECTION = "linkDirection";
	/**
	 * Values of the link direction column, compared ignoring case; a null entry counts as TO.
	 */
	public static final String LINK_DIRECTION_TO = "TO";
	public static final String LINK_DIRECTION_FROM = "FROM";
	public static final String LINK_DIRECTION_BOTH = "BOTH";
	public static final String LINK_DIRECTION_NONE = "NONE";
	public static final String LINK_LINE_ATTRS = "linkLineAttrs";

	/**
	 * Attribute names whose values select the named style for link labels, their backfill and
	 * their outline.
	 */
	public static final String LINK_LABEL_ATTRS = "linkLabelAttrs";
	public static final String LINK_LABEL_FILL_ATTRS = "linkLabelFillAttrs";
	public static final String LINK_LABEL_OUTLINE_ATTRS = "linkLabelOutlineAttrs";

	public static final String NAME = "name";
	public static final String NODE_ID = "nodeID";
	public static final String NODE_WIDTH = "nodeWidth";
	public static final String NODE_HEIGHT = "nodeHeight";
	public static final String NODE_SHAPE = "nodeShape";
	public static final String NODE_TITLE = "nodeTitle";
	public static final String NODE_TITLE_ATTRS = "nodeTitleAttrs";
	public static final String NODE_DETAILS = "nodeDetails";
	public static final String NODE_DETAILS_ATTRS = "nodeDetailsAttrs";
	public static final String NODE_FILL_ATTRS = "nodeFillAttrs";
	public static final String NODE_OUTLINE_ATTRS = "nodeOutlineAttrs";

	/**
	 * default length of each side of a node in a fixed layout when no node width or height is given
	 */
	protected static double defaultSideLength = 100.0;

	/**
	 * loads a path diagram from the specified XML Element.
	 * @param graph the owning graph
	 * @param elem the XML Element to load from
	 * @return the loaded diagram, or null if it could not be loaded
	 */
	public static PFDView load(StatGraph graph, Element elem) {
		// A view that the graph returns for this element is reused; otherwise a fresh view is
		// built. A non-view object makes the cast throw.
		PFDView pd = (PFDView) graph.getObjectFromElement(elem);
		if (pd == null) {
			pd = new PFDView();
		}
		// Returns null whenever the worker below reports failure, and the view is then discarded.
		return load(graph, pd, elem) ? pd : null;
	}

	/**
	 * Returns false when pd is null, when a from or to ID variable fails its check, or when either
	 * ID column cannot be found. Otherwise it returns true after the model and any layout are
	 * installed.
	 */
	public static boolean load(StatGraph graph, PFDView pd, Element elem) {
		graph.addSupportedGraph();
		if (pd == null) {
			return false;
		}
		pd.setOpaque(false);
		// The diagram is cropped and scaled to fit the graph size set just below, and its zoom
		// scale is not capped.
		pd.userSetAlwaysCropAndScaleToFit = true;
		pd.setMaxZoomScale(Double.MAX_VALUE);
		pd.setSize(graph.size);
		// A new model is used when the view has none; it is installed with setModel only after
		// every node and link has been added.
		PFDModel pdDataModel = pd.getModel();
		if (pdDataModel == null) {
			pdDataModel = new PFDModel();
		}
		pdDataModel.setMinSize(new Dimension(1, 1));

		// set default styles for fill, text, and line attributes.
		// If options for these are present, they are overwritten when parsers called
		FillAttrs fillAttrs = parseFillAttrs(graph, elem, "fillAttrs", "FillAttrs", "GraphDataStyleDefault", null);

		// Title attributes style node labels; outline and link line attributes set pen colour,
		// width and dash style further down.
		TextAttrs nodeTitleAttrs = parseTextAttrs(graph, elem, "nodeTitleAttrs", "NodeTitleAttrs", "ValueText", null);
		parseTextAttrs(graph, elem, "nodeDetailsAttrs", "NodeDetailsAttrs", "DataText", null);
		LineAttrs nodeOutlineAttrs = parseLineAttrs(graph, elem, "nodeOutlineAttrs", "NodeOutlineAttrs", "Outlines", null);

		LineAttrs linkLineAttrs = parseLineAttrs(graph, elem, "linkLineAttrs", "LinkLineAttrs", "GraphDataStyleDefault", null);

		TextAttrs linkLabelAttrs = parseTextAttrs(graph, elem, "linkLabelAttrs", "LinkLabelAttrs", "ValueText", null);
		parseFillAttrs(graph, elem, "linkLabelFillAttrs", "LinkLabelFillAttrs", "Backfill", null);
		parseLineAttrs(graph, elem, "linkLabelOutlineAttrs", "LinkLabelOutlineAttrs", "Outlines", null);

		// node title and details are in the node data. Link label is in the link data
		Hashtable<String, PFDPathDiagramNode> knownNodes = new Hashtable<String, PFDPathDiagramNode>(); //used to define the links
		final int FIXED = 1;
		final int FLOW = 2;
		final int GROUPED_FLOW = 3;
		int arrangement = FLOW;
		// Matching ignores case, so "GroupedFlow" selects GROUPED_FLOW. A missing or unrecognised
		// value falls back to FLOW.
		if (elem.hasAttribute("arrangement")) {
			String str = elem.getAttribute("arrangement");
			if (str.equalsIgnoreCase("fixed")) {
				arrangement = FIXED;
			} else if (str.equalsIgnoreCase("groupedFlow")) {
				arrangement = GROUPED_FLOW;
			} else {
				arrangement = FLOW;
			}
		}
		boolean isFixedLayout = arrangement == FIXED;

		RoleColumnMap columnMap = new RoleColumnMap();

		DataModel dataModel = null;

		DataModel linkDataModel = null;
		String linkID[] = null;
		String fromNodeID[] = null;
		String toNodeID[] = null;
		String linkDirection[] = null;
		String linkLabel[] = null;
		double linkControlX[] = null;
		double rawLinkControlX[] = null;
		double linkControlY[] = null;
		double rawLinkControlY[] = null;
		boolean reverse[] = null;

		// the from and to IDs come from the link data
		if (elem.hasAttribute(FROM_ID)) {
			// The data set named by fromID becomes linkDataModel, and every link column, including
			// toID, is looked up in it.
			String id = elem.getAttribute(FROM_ID);
			String dataName = StatGraph.getDataName(id);
			linkDataModel = graph.getData(dataName);
			int col = linkDataModel.getColumn(StatGraph.getVarID(id));
			if (col >= 0) {
				fromNodeID = linkDataModel.getColumnAsClassColumn(col);
			}
			// A failed check stops loading with false before any node or link is built.
			if (!StatGraph.checkVariable(FROM_ID, linkDataModel.getColumnLabel(col), null, 1, true)) {
				return false;
			}
		}
		if (elem.hasAttribute(TO_ID)) {
			// Only the variable part of toID is used, so the column is taken from the fromID data
			// set even if toID names another one.
			int col = linkDataModel.getColumn(StatGraph.getVarID(elem.getAttribute(TO_ID)));
			if (col >= 0) {
				toNodeID = linkDataModel.getColumnAsClassColumn(col);
			}
			if (!StatGraph.checkVariable(TO_ID, linkDataModel.getColumnLabel(col), null, 1, true)) {
				return false;
			}
		}

		// Raw node centres in data units with the origin at the bottom left; they are converted to
		// pixel corners further down.
		double[] nodeXRaw = null;
		double[] nodeYRaw = null;

		double[] nodeX = null;
		double[] nodeY = null;

		double[] nodeW = null;
		double[] nodeH = null;
		String nodeID[] = null;
		String nodeTitle[] = null;
		String nodeShape[] = null;
		String nodeDetails[] = null;
		double nodePriority[] = null;
		double relativeNodeSize[] = null;

		if (elem.hasAttribute(NODE_X)) {
			String id = elem.getAttribute(NODE_X);
			// The data set named by nodeX becomes the node data. nodeY picks its own data set only
			// when nodeX is absent.
			dataModel = graph.getData(StatGraph.getDataName(id));
			int col = dataModel.getColumn(StatGraph.getVarID(id));
			if (col >= 0) {
				nodeXRaw = dataModel.getDoubleColumn(col);
			}
		}
		if (elem.hasAttribute(NODE_Y)) {
			if (dataModel == null) {
				dataModel = graph.getData(StatGraph.getDataName(elem.getAttribute(NODE_Y)));
			}
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_Y)));
			if (col >= 0) {
				nodeYRaw = dataModel.getDoubleColumn(col);
			}
		}

		/*
		 * without node coordinates, a fixed layout takes its nodes from the link data;
		 * otherwise the node data is the data set of the node ID, if one is given
		 */
		if (dataModel == null) {
			if (arrangement == FIXED) {
				dataModel = linkDataModel;
			} else {
				if (elem.hasAttribute(NODE_ID)) {
					String id = elem.getAttribute(NODE_ID);
					String name = StatGraph.getDataName(id);
					dataModel = graph.getData(name);
				} else {
					dataModel = linkDataModel;
				}
			}
		}

		// Every remaining node column is read from dataModel, so all node arrays are indexed by
		// the same row number.
		if (elem.hasAttribute(NODE_DETAILS)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_DETAILS)));
			if (col >= 0) {
				nodeDetails = dataModel.getColumnAsClassColumn(col);
			}
		}
		if (elem.hasAttribute(NODE_ID)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_ID)));
			if (col >= 0) {
				nodeID = dataModel.getColumnAsClassColumn(col);
			}
		}
		if (elem.hasAttribute(NODE_TITLE)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_TITLE)));
			if (col >= 0) {
				nodeTitle = dataModel.getColumnAsClassColumn(col);
			}
		}
		if (elem.hasAttribute(NODE_WIDTH)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_WIDTH)));
			if (col >= 0) {
				nodeW = dataModel.getDoubleColumn(col);
			}
		}
		if (elem.hasAttribute(NODE_HEIGHT)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_HEIGHT)));
			if (col >= 0) {
				nodeH = dataModel.getDoubleColumn(col);
			}
		}
		if (elem.hasAttribute(NODE_SHAPE)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_SHAPE)));
			if (col >= 0) {
				nodeShape = dataModel.getStringColumn(col);
			}
		}

		// node priority defines the 'priority' of the node in the layout
		// if not present and the layout is not fixed, every node gets priority 1
		if (elem.hasAttribute(NODE_PRIORITY)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_PRIORITY)));
			if (col >= 0) {
				nodePriority = dataModel.getDoubleColumn(col);
			}
		} else {
			// In a fixed layout without a priority column the array stays null, so each node gets
			// NODE_PRIORITY_1 below.
			if (!isFixedLayout) {
				// not a fixed layout and the variable is missing. 
				nodePriority = new double[dataModel.getRowCount()];
				for (int i = 0; i < nodePriority.length; i++) {
					nodePriority[i] = 1.0;
				}
			}
		}

		if (elem.hasAttribute(NODE_RELATIVE_SIZE)) {
			int col = dataModel.getColumn(StatGraph.getVarID(elem.getAttribute(NODE_RELATIVE_SIZE)));
			if (col >= 0) {
				relativeNodeSize = dataModel.getDoubleColumn(col);
			}
			// Sizes are normalized in place by dividing by their largest value, so 2 and 4 become
			// 0.5 and 1.
			if (relativeNodeSize != null) {
				normalize(relativeNodeSize);
			}
		}

		if (isFixedLayout) {
			// In a fixed layout a missing coordinate column becomes all zeros, and those nodes sit
			// at the data origin.
			if (nodeXRaw == null) {
				nodeXRaw = new double[dataModel.getRowCount()];
			}
			if (nodeYRaw == null) {
				nodeYRaw = new double[dataModel.getRowCount()];
			}
			nodeX = new double[nodeXRaw.length];
			nodeY = new double[nodeYRaw.length];
		} else {
			// Flow layouts get zero-filled positions because the layout assigns the real ones
			// after the model is set.
			nodeX = new double[dataModel.getRowCount()];
			nodeY = new double[dataModel.getRowCount()];
		}

		// Link ID, label, control point and direction columns all come from the link data set.
		if (elem.hasAttribute(LINK_ID)) {
			int col = linkDataModel.getColumn(StatGraph.getVarID(elem.getAttribute(LINK_ID)));
			if (col >= 0) {
				linkID = linkDataModel.getColumnAsClassColumn(col);
			}
		}
		if (elem.hasAttribute(LINK_LABEL)) {
			int col = linkDataModel.getColumn(StatGraph.getVarID(elem.getAttribute(LINK_LABEL)));
			if (col >= 0) {
				linkLabel = linkDataModel.getColumnAsClassColumn(col);
			}
		}
		if (elem.hasAttribute(LINK_CONTROL_X)) {
			int col = linkDataModel.getColumn(StatGraph.getVarID(elem.getAttribute(LINK_CONTROL_X)));
			if (col >= 0) {
				rawLinkControlX = linkDataModel.getDoubleColumn(col);
			}
		}
		if (elem.hasAttribute(LINK_CONTROL_Y)) {
			int col = linkDataModel.getColumn(StatGraph.getVarID(elem.getAttribute(LINK_CONTROL_Y)));
			if (col >= 0) {
				rawLinkControlY = linkDataModel.getDoubleColumn(col);
			}
		}
		if (elem.hasAttribute(LINK_DIRECTION)) {
			int col = linkDataModel.getColumn(StatGraph.getVarID(elem.getAttribute(LINK_DIRECTION)));
			if (col >= 0) {
				linkDirection = linkDataModel.getStringColumn(col);
			}
		}

		// without both from and to IDs there is no diagram
		if (fromNodeID == null || toNodeID == null) {
			// Both ID columns must exist. A missing column ends loading here, after the attribute
			// parsing but before any primitive is created.
			return false;
		}
		int size = dataModel.getRowCount();
		int lastColumnIndex = size - 1;
		// The view height was set from graph.size above and is used to flip y values from a
		// bottom-left to a top-left origin.
		double pdHeight = pd.getHeight();

		// The default side is truncated to whole pixels; with a scale factor of 1.5 it becomes
		// 150.0.
		double scaledDefaultSideLength = (int) (defaultSideLength * StatGraph.dataDPIScaleFactor);
		// node definitions
		if (isFixedLayout) {
			for (int i = lastColumnIndex; i >= 0; i--) {
				// Converts centres to top-left corners. For example, with a factor of 1, no width
				// column and x = 200, the corner is 200 - 50 = 150. With pdHeight 400 and y = 100,
				// the corner y is 400 - 100 - 50 = 250. A NaN raw coordinate puts the corner at 0.
				nodeX[i] = Double.isNaN(nodeXRaw[i]) ? 0 : nodeXRaw[i] * StatGraph.dataDPIScaleFactor - (nodeW == null ? scaledDefaultSideLength / 2.0 : StatGraph.dataDPIScaleFactor * nodeW[i] / 2.0);
				nodeY[i] = Double.isNaN(nodeYRaw[i]) ? 0 : pdHeight - nodeYRaw[i] * StatGraph.dataDPIScaleFactor - (nodeH == null ? scaledDefaultSideLength / 2.0 : StatGraph.dataDPIScaleFactor * nodeH[i] / 2.0);
			}
		}

		// link definitions
		if (isFixedLayout) {
			// the input coordinates have 0,0 at the bottom left, the internal
			// representation has 0,0 at the top left.
			// If both X and Y control point values are <= 1 in magnitude they are
			// used as they are, otherwise they are scaled to pixels and flipped vertically.
			size = linkDataModel.getRowCount();
			lastColumnIndex = size - 1;
			// Control points are used only when both columns exist. A pair such as (0.5, -1) is
			// kept as it is and later acts as a self-link side code. A pair such as (120, 80)
			// becomes (120, pdHeight - 80) times the factor.
			if (rawLinkControlX != null && rawLinkControlY != null) {
				linkControlX = new double[rawLinkControlX.length];
				linkControlY = new double[rawLinkControlY.length];
				for (int i = lastColumnIndex; i >= 0; i--) {
					if (Math.abs(rawLinkControlX[i]) <= 1 && Math.abs(rawLinkControlY[i]) <= 1) {
						linkControlX[i] = rawLinkControlX[i];
						linkControlY[i] = rawLinkControlY[i];
					} else {
						linkControlX[i] = rawLinkControlX[i] * StatGraph.dataDPIScaleFactor;
						linkControlY[i] = pdHeight - rawLinkControlY[i] * StatGraph.dataDPIScaleFactor;
					}
				}
			}
		}
		boolean nodePriorityNaN;

		// first instantiate all the nodes, then add the links after all the nodes are instantiated
		size = dataModel.getRowCount();
		// Loops over node rows; nodes skipped here never enter knownNodes, so links that refer to
		// them are dropped later.
		for (int i = 0; i < size; i++) {
			// nodes with a NaN coordinate are skipped, and so are nodes
			// with a NaN priority unless the layout is fixed.
			nodePriorityNaN = false;
			if (nodePriority != null && Double.isNaN(nodePriority[i])) {
				nodePriorityNaN = true;
			}
			if (Double.isNaN(nodeX[i]) || Double.isNaN(nodeY[i]) || (!isFixedLayout && nodePriorityNaN)) {
				continue;
			}

			Dimension nodeDim = null;
			if (isFixedLayout) {
				// Fixed nodes take their scaled width and height, truncated to int, or the scaled
				// default side when no column is given.
				nodeDim = new Dimension(nodeW != null ? (int) (nodeW[i] * StatGraph.dataDPIScaleFactor) : (int) scaledDefaultSideLength, //scale by DPI
						nodeH != null ? (int) (nodeH[i] * StatGraph.dataDPIScaleFactor) : (int) scaledDefaultSideLength); //scale by DPI
			} else {
				// non fixed layout node, default size is always 100X50 for that so dataDPIScaleFactor only used 
				// if values specified. 
				// Size is further modified by relativeNodeSize
				nodeDim = new Dimension(
						nodeW != null ? (int) (nodeW[i] * StatGraph.dataDPIScaleFactor) : 100, //scale by DPI
						nodeH != null ? (int) (nodeH[i] * StatGraph.dataDPIScaleFactor) : 50); //scale by DPI
				// For example, a default 100 by 50 node with relative size 0.5 becomes 50 by 25.
				if (relativeNodeSize != null) {
					nodeDim.width = (int) (nodeDim.width * relativeNodeSize[i]);
					nodeDim.height = (int) (nodeDim.height * relativeNodeSize[i]);
				}
			}

			// Nodes with a non-positive size are skipped; a NaN width or relative size truncates
			// to 0 and is skipped here.
			if (Double.isNaN(nodeDim.width) || nodeDim.width <= 0 || Double.isNaN(nodeDim.height)
					|| nodeDim.height <= 0) {
				continue;
			}
			String t = null; // label for node

			if (nodeTitle != null) {
				if (nodeTitle[i] != null) {
					// Titles are trimmed; a missing title leaves the node without label text.
					t = nodeTitle[i].trim();
				}
			}
			// OVAL and NONE map to shape 5, TRIANGLE to 4, anything else to 2
			int nodeShapeInt = 2;
			if (nodeShape != null && nodeShape[i] != null) {
				if (nodeShape[i].equalsIgnoreCase("OVAL")) {
					nodeShapeInt = 5;
				} else if (nodeShape[i].equalsIgnoreCase("NONE")) {
					nodeShapeInt = 5;
				} else if (nodeShape[i].equalsIgnoreCase("TRIANGLE")) {
					nodeShapeInt = 4;
				} else {
					nodeShapeInt = 2;
				}
			}

			// A missing details column or entry gives null.
			String details = nodeDetails == null ? null : nodeDetails[i];
			
			// The position is truncated to whole pixels.
			PFDPathDiagramNode newNode = new PFDPathDiagramNode(new Point((int) (nodeX[i]), (int) (nodeY[i])), nodeDim, nodeShapeInt, t);
			if (nodePriority != null) {
				// Priorities are truncated, so 2.7 becomes priority 2.
				newNode.setNodePriority((int) nodePriority[i]);
			} else {
				newNode.setNodePriority(PFDPathDiagramNode.NODE_PRIORITY_1);
			}
			if (relativeNodeSize != null) {
				newNode.setRelativeNodeSize(relativeNodeSize[i]);
			} else {
				newNode.setRelativeNodeSize(1.0);
			}

			// special case for NONE as node shape. 
			if (nodeShape != null && nodeShape[i] != null && nodeShape[i].equalsIgnoreCase("NONE")) {
				// NONE draws as shape 5 with a fully transparent fill and outline, so only the
				// title shows.
				newNode.getDrawable().getBrush().setColor(new Color(0, 0, 0, 0));
				newNode.getDrawable().getPen().setColor(new Color(0, 0, 0, 0));
			} else {
				newNode.getDrawable().getBrush().setColor(fillAttrs.getColor());
				PFDPen pen = newNode.getDrawable().getPen();
				pen.setColor(nodeOutlineAttrs.getColor());
				pen.setLineWidth(nodeOutlineAttrs.getWidth());
				String patternname = nodeOutlineAttrs.getPatternName();
				// Pattern names starting with "Dash" in any case give pen style 2, so "dashDot"
				// gives 2. Names starting with "Dot" give style 3, and any other name leaves the
				// pen's own style.
				if (patternname.regionMatches(true, 0, "Dash", 0, 4)) {
					pen.setStyle(2);
				} else if (patternname.regionMatches(true, 0, "Dot", 0, 3)) {
					pen.setStyle(3);
				}
			}
			// Title font and colour are applied to every node, NONE shapes included.
			newNode.getLabel().setFont(nodeTitleAttrs.getFont());
			newNode.getLabel().setForeground(nodeTitleAttrs.getColor());
			if (nodeID != null && nodeID[i] != null) {
				// A repeated ID replaces the earlier entry, so links attach to the last node with
				// that ID; the earlier node is still added to the model.
				knownNodes.put(nodeID[i], newNode);
			} else {
				knownNodes.put("node_" + newNode.hashCode(), newNode);
			}
			pdDataModel.addPrimitive(newNode);
		}
		// Loops over link rows, which can differ in number from node rows.
		size = linkDataModel.getRowCount();
		PFDLink newLink = null;
		reverse = new boolean[size];
		for (int i = 0; i < size; i++) {
			// Rows with a missing ID, or with an ID that matches no created node, add no link.
			if (fromNodeID[i] == null || toNodeID[i] == null) {
				continue;
			}
			PFDPathDiagramNode fromNode = knownNodes.get(fromNodeID[i]);
			PFDPathDiagramNode toNode = knownNodes.get(toNodeID[i]);
			if (fromNode == null || toNode == null) {
				continue;
			}
			// reverse is false for every link in this method, so TO shows only the to-arrow and
			// FROM shows only the from-arrow.
			reverse[i] = false;
			// Three cases are handled. Distinct IDs without a complete control point give a
			// straight link; in a flow layout a BOTH direction gives a curved one. IDs equal
			// ignoring case give a self link on the from node. Distinct IDs with both control
			// values give a curved link through that point.
			if (!fromNodeID[i].equalsIgnoreCase(toNodeID[i]) && (linkControlX == null || Double.isNaN(linkControlX[i]) || linkControlY == null || Double.isNaN(linkControlY[i]))) {
				if (isFixedLayout) {
					newLink = new PFDLink(fromNode.getOutputPort(), toNode.getInputPort());
				} else {
					if (linkDirection != null && linkDirection[i] != null && linkDirection[i].equalsIgnoreCase("BOTH")) {
						newLink = new PFDPathDiagramCurvedLink(fromNode.getOutputPort(), toNode.getInputPort(), new Point(0, 0));
					} else {
						newLink = new PFDPathDiagramLink(fromNode.getOutputPort(), toNode.getInputPort());
					}
				}

				newLink.update("fromPort", pd);

			} else if (fromNodeID[i].equalsIgnoreCase(toNodeID[i])) {
				// self link: the control point picks the side of the node it is drawn on
				if (isFixedLayout) {
					// Defaults (1, -1) give side 3. The control pair is truncated, so 0.5 counts
					// as 0. Examples: (-1, 0) gives 8 and (0, 1) gives 6, while (0, 0) or values
					// outside -1..1 keep 3.
					int control_x = 1;
					int control_y = -1;
					int relative_location = 3;
					if (linkControlX != null && !Double.isNaN(linkControlX[i])) {
						control_x = (int) linkControlX[i];
					}
					if (linkControlY != null && !Double.isNaN(linkControlY[i])) {
						control_y = (int) linkControlY[i];
					}
					switch (control_x) {
						case -1 :
							switch (control_y) {
								case -1 :
									relative_location = 1;
									break;
								case 0 :
									relative_location = 8;
									break;
								case 1 :
									relative_location = 7;
									break;
							}
							break;
						case 1 :
							switch (control_y) {
								case -1 :
									relative_location = 3;
									break;
								case 0 :
									relative_location = 4;
									break;
								case 1 :
									relative_location = 5;
									break;
							}
							break;
						case 0 :
							switch (control_y) {
								case -1 :
									relative_location = 2;
									break;
								case 1 :
									relative_location = 6;
									break;
							}
							break;
					}
					newLink = new PFDSelfLink(fromNode.getOutputPort(), relative_location);
				} else {
					// Flow-layout self links always use side 2.
					newLink = new PFDPathDiagramSelfLink(fromNode.getOutputPort(), 2);
				}
			} else {
				if (isFixedLayout) {
					// In a fixed layout the control point is already in view pixels, or a raw
					// value of magnitude at most 1, truncated to int.
					newLink = new PFDCurvedLink(fromNode.getOutputPort(), toNode.getInputPort(), new Point((int) linkControlX[i], (int) linkControlY[i]));
				} else {
					newLink = new PFDPathDiagramCurvedLink(fromNode.getOutputPort(), toNode.getInputPort(), new Point(0, 0));
				}
			}
			if (newLink == null) {
				continue;
			}
			if (linkLabel != null) {
				if (linkLabel[i] != null) {
					// The label is trimmed and shown in the middle of the link.
					newLink.setMiddleLabel(linkLabel[i].trim());
					newLink.setMiddleLabelVisible(true);
				}
			}
			// Arrows start hidden, so a link gets arrows only from the direction column.
			newLink.setFromArrowVisible(false);
			newLink.setToArrowVisible(false);
			// link direction codes: 1 = to, 2 = from, 3 = both
			if (linkDirection != null) {
				String d = linkDirection[i];
				// A value other than TO, FROM or BOTH leaves both arrows hidden and the direction
				// code at 3.
				int direction = 3;
				if (d == null || d.equalsIgnoreCase(LINK_DIRECTION_TO)) {
					newLink.setFromArrowVisible(reverse[i]);
					newLink.setToArrowVisible(!reverse[i]);
					direction = reverse[i] ? 2 : 1;
				} else if (d.equalsIgnoreCase(LINK_DIRECTION_FROM)) {
					newLink.setFromArrowVisible(!reverse[i]);
					newLink.setToArrowVisible(reverse[i]);
					direction = reverse[i] ? 1 : 2;
				} else if (d.equalsIgnoreCase(LINK_DIRECTION_BOTH)) {
					newLink.setFromArrowVisible(true);
					newLink.setToArrowVisible(true);
					direction = 3;
				}
				// The cast relies on the flow link classes implementing
				// PathDiagramLinkLayoutInterface; fixed links are never cast.
				if (!isFixedLayout) {
					// only the flow layouts use the link direction
					((PathDiagramLinkLayoutInterface) newLink).setLinkDirection(direction);
				}
			} else if (!isFixedLayout) {
				((PathDiagramLinkLayoutInterface) newLink).setLinkDirection(1);
			}

			PFDPen linkPen = newLink.getPen();
			linkPen.setColor(linkLineAttrs.getColor());
			linkPen.setLineWidth(linkLineAttrs.getWidth());

			/*
			 * Setting appropriate fonts and colors for a label,
			 * if a label is defined.
			 */
			PFDLinkLabel labelObject = null;
			// Label styling is applied only when the link has a middle label object. The label is
			// placed at position 1 on a transparent background.
			if ((labelObject = newLink.getMiddleLabelObject()) != null) {
				newLink.setMiddleLabelPosition(1);
				labelObject.setTransparent(true);
				labelObject.setFont(linkLabelAttrs.getFont());
				labelObject.setForeground(linkLabelAttrs.getColor());
			}

			// scale the link attributes.
			newLink.setArrowBase(newLink.getArrowBase() * (float) StatGraph.dataDPIScaleFactor);
			newLink.setArrowLength(newLink.getArrowLength() * (float) StatGraph.dataDPIScaleFactor);
			newLink.setFromElbowLineWidth(linkLineAttrs.getWidth());
			newLink.setToElbowLineWidth(linkLineAttrs.getWidth());
			// Link dash style follows the same name-prefix rule as node outlines.
			String patternname = linkLineAttrs.getPatternName();
			if (patternname.regionMatches(true, 0, "Dash", 0, 4)) {
				linkPen.setStyle(2);
			} else if (patternname.regionMatches(true, 0, "Dot", 0, 3)) {
				linkPen.setStyle(3);
			}
			pdDataModel.addPrimitive(newLink);
		}
		// The view receives the model only after all nodes and links exist, so the layout below
		// sees the complete graph.
		pd.setModel(pdDataModel);

		// do the layout if we are not using a FIXED layout
		if (!isFixedLayout) {
			// FLOW is covered by the default branch, and FIXED never reaches this switch.
			switch (arrangement) {
				case GROUPED_FLOW :
					pd.setPFDLayout(new PathDiagramGroupLayeredLayout());
					break;
				default : //  flow
					pd.setPFDLayout(new PathDiagramLayeredLayout());
			}
			// The layout assigns positions to the zero-placed nodes, and the diagram is then
			// scaled to fit the view.
			pd.doPFDLayout(true);
			pd.setScaleToFit(true);
		}
		return true;
	}

	private static FillAttrs parseFillAttrs(StatGraph graph, Element elem, String attrName, String attrElem, String defaultStyleElem, FillAttrs fa) {
		// Creates the attributes when none are passed in. The named default style is applied
		// first, and any option element then overrides it, so explicit options win.
		if (fa == null) {
			fa = new FillAttrs();
		}
		GraphStyle.setDefaultFillStyle(graph, elem.getAttribute(attrName), fa, defaultStyleElem);
		Element le = StatGraph.getOptionAttrsElement(elem, attrElem);
		if (le != null) {
			StatGraph.parseFillAttrs(graph, le, fa);
		}
		return fa;
	}

	private static TextAttrs parseTextAttrs(StatGraph graph, Element elem, String attrName, String attrElem, String defaultStyleElem, TextAttrs ta) {
		if (ta == null) {
			ta = new TextAttrs();
		}
		// Same two steps as for fill: the default style chosen by the attribute value, then any
		// option element.
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute(attrName), ta, defaultStyleElem);
		Element le = StatGraph.getOptionAttrsElement(elem, attrElem);
		if (le != null) {
			StatGraph.parseTextAttrs(graph, le, ta);
		}
		return ta;
	}

	private static LineAttrs parseLineAttrs(StatGraph graph, Element elem, String attrName, String attrElem, String defaultStyleElem, LineAttrs la) {
		if (la == null) {
			la = new LineAttrs();
		}
		// Same order for line attributes, so the caller gets colour, width and pattern name with
		// the overrides already applied.
		GraphStyle.setDefaultLineStyle(graph, elem.getAttribute(attrName), la, defaultStyleElem);
		Element le = StatGraph.getOptionAttrsElement(elem, attrElem);
		if (le != null) {
			StatGraph.parseLineAttrs(graph, le, la);
		}
		return la;
	}

	/**
	 * scales node sizes in place by the largest value; if all values are equal, all become 1
	 * @param v the relative node sizes
	 */
	private static void normalize (double[] v) {
		// Minimum and maximum are taken over non-NaN values only.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;

		// compute min and max for the scaling 

		for (int i = 0; i < v.length; i++) {
			if (Double.isNaN(v[i])) {
				continue;
			}
			min = Math.min(min, v[i]);
			max = Math.max(max, v[i]);
		}
		// For [2, 4, NaN] the range is 2 and the result is [0.5, 1, NaN]. If every value is NaN,
		// delta is not zero and each value stays NaN.
		double delta = max - min;
		// normalize the set
		for (int i = 0; i < v.length; i++) {
			// A zero range sets every entry to 1, NaN entries included, so [5, NaN] becomes [1,
			// 1].
			if (delta == 0) {
				// invalid, range of values is nothing. 
				v[i] = 1.;
			} else {
				// the largest value becomes 1
				v[i] = v[i] / max;
			}
		}
	}
}
