/*
 * Builds, lays out and paints a decision tree as a node-link diagram from table columns bound
 * through roles. setCRD calls connectVars, which binds each configured column to a variable, then
 * buildModel makes one node per distinct node ID and buildTree finds the root, marks which items
 * load for the display root and depth, and runs the arrangement. paintComponent fits and centers
 * the diagram, runs build once after each invalidation to set colors, fonts and widths for the
 * current scale, and lets the item manager draw. A second instance in overview mode is linked
 * through weak references: it draws the whole tree and dims items missing from the master's
 * displayed lists, and the master resizes the overview's container when its own bounds change. The
 * region also supplies legend entries, continuous color ranges, margins and an image map of node
 * tooltips.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util.DecisionTreeArrangement;
import com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util.ItemManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util.LinkItem;
import com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util.NodeItem;
import com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util.NodeLinkDiagramItem;
import com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util.Port;
import com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util.TextObject;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.legend.ContinuousLegendInterface;
import com.ralnoro.graphics.util.legend.DiscreteLegendInterface;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;

public class DecisionTreeRegion extends Region implements DiscreteLegendInterface, AutoLegendInterface, ContinuousLegendInterface, MarginInterface {
	public static final String RB_KEY = "DesicionRegion.";

	/**
	 * Link drawing styles passed to each LinkItem through setLinkType; curved and spline are
	 * treated alike, hiding the outline and, when a width response column exists, drawing the link
	 * as a polygon.
	 */
	public static final int DT_LINK_TYPE_ORTHOGONAL = 1;
	public static final int DT_LINK_TYPE_DIRECT = 0;
	public static final int DT_LINK_TYPE_CURVED = 2;
	public static final int DT_LINK_TYPE_SPLINE = 3;
	/**
	 * Bounds for data-driven link width: the response mapper's output tops out at
	 * DT_LINK_WIDTH_MAX, and getLinkWidth raises smaller mapped widths to DT_LINK_WIDTH_MIN.
	 */
	public static final int DT_LINK_WIDTH_MIN = 1;
	public static final int DT_LINK_WIDTH_MAX = 10;
	// ---------------- //
	// - Data Members - //
	// ---------------- //

	// General Persistance Info
	protected String type;
	/**
	 * Names of the columns assigned to each role. Several only act as on/off switches through a
	 * null test, such as nodeColorGroup in getNodeFillColor and getLegendItems.
	 */
	protected String nodeID;
	protected String parentID;
	protected String nodeTitle;
	protected String nodeInputLabel;
	/**
	 * One entry per input label line; its length sets how many input label variables connectVars
	 * binds.
	 */
	protected String[] nodeInputLabelList;
	protected String nodeOutputLabel;
	protected String[] nodeStatusTip;
	protected String nodeStatus;
	/**
	 * Detail configuration: connectVars binds as many detail and detail label columns as these
	 * arrays have entries, and nodeDetailRoles, when set, supplies one role name per detail for
	 * the tooltips.
	 */
	protected Object[] nodeDetails;
	protected Object[] nodeDetailsLabels;

	protected Object[] nodeDetailRoles;
	/**
	 * When nodeTip is non-empty, nodeTipRoles must have at least as many entries, because each
	 * index is resolved through getRoleMetadata to build one tooltip variable.
	 */
	protected Object[] nodeTip;
	protected Object[] nodeTipRoles;
	protected Object[] linkTip;
	
	// Linking Info
	protected int linkType = 2;
	protected String linkWidthResponse;

	// Styling 
	protected String nodeColorGroup;
	protected String nodeColorResponse;

	/**
	 * Parallel arrays of column names: entry i of the color group array and entry i of the fill
	 * ratio array together give one colored band in a node, so setNodeProperties reads both at the
	 * same index.
	 */
	protected String[] overviewNodeColorGroup;
	protected String[] overviewNodeFillRatio;
	protected Object[] overviewNodeLabel;

	// Bindings
	protected StringVectorVariable nodeColorGroupVar;
	protected NumericVectorVariable nodeColorResponseVar;
	protected StringVectorVariable[] overviewNodeColorGroupVars;
	protected NumericVectorVariable[] overviewNodeFillRatioVars;
	/**
	 * Union of the distinct categories across all overview color group columns, in first-seen
	 * order; it feeds the overview group legend.
	 */
	protected StringVectorVariable overviewGroupUniqueValues = null;
	protected StringVectorVariable[] nodeInputLabelVars = null;
	protected StringVectorVariable nodeOutputLabelVar = null;
	protected StringVectorVariable nodeTitleVar = null;
	protected StringVectorVariable[] overviewNodeLabelVars;
	protected StringVectorVariable[] nodeDetailVars;
	protected StringVectorVariable[] nodeDetailLabelVars;
	protected NumericVectorVariable linkWidthVar;

	protected StringVectorVariable[] nodeTipVars;
	/**
	 * One prebuilt "label = value" block per row, made only when details exist without detail
	 * roles; getImageMap appends it after the tip variables.
	 */
	protected StringVector nodeDetailsTipPipe;
	/**
	 * Mappers and color tables supplied from outside; colorTable maps a group category string to
	 * its Color, and overviewColorTable does the same for overview groups.
	 */
	protected DiscreteAttrMapper colorDAM;
	protected RangeAttrMapper colorRAM;
	protected ColorMapper colorMapper;
	protected HashMap colorTable;
	protected DiscreteAttrMapper overviewColorDAM;
	protected RangeAttrMapper overviewColorRAM;
	protected HashMap overviewColorTable;
	/**
	 * Reset to null at each connectVars and rebuilt only when the link width role is bound, so a
	 * mapper never outlives its column.
	 */
	protected ContinuousRangeToNumericMapper linkWidthResponseMapper = null;

	protected FillAttrs nodeFillStyle = new FillAttrs();
	protected FillAttrs linkFillStyle = new FillAttrs();
	protected LineAttrs linkLineStyle = new LineAttrs();
	protected LineAttrs nodeOutlineStyle = new LineAttrs();
	protected TextAttrs nodeTitleStyle = new TextAttrs();
	protected TextAttrs nodeInputLabelStyle = new TextAttrs();
	protected TextAttrs nodeOutputLabelStyle = new TextAttrs();
	protected TextAttrs nodeDetailsStyle = new TextAttrs();
	protected TextAttrs overviewNodeLabelStyle = new TextAttrs();
	/**
	 * Levels shown from the visible root down; values below 1 show every level (see
	 * updateTreeState).
	 */
	protected int displayDepth;
	/**
	 * ID of the node shown at the top of the main view; when null or when no item has that ID, the
	 * true root is used.
	 */
	protected String displayRoot;

	protected boolean colorBranchNodes = true;
	protected String overviewNodeLabelDelimiter = "\n";
	/**
	 * A negative value leaves the node level-of-detail threshold unset; otherwise
	 * setNodeProperties scales it per node.
	 */
	protected double nodeDetailThreshold = -1;
	protected Color wallColor = null;
	/**
	 * When set, getOuterMargin takes margins from the gaps around this rectangle instead of from
	 * outerMargin.
	 */
	protected Rectangle wallRect;
	protected Rectangle dataRect;

	/**
	 * Refilled by getPreferredOuterMargin and read by setupViewport and autoLayoutOverviewArea to
	 * inset the drawn tree.
	 */
	protected Insets outerMargin = new Insets(0, 0, 0, 0);

	private boolean fillOn = true;
	private boolean outlineOn = true;
	private boolean useFillTransparency = false;
	private int skinType = 0;
	private Color missingFillColor = null;
	private Color missingEdgeColor = null;
	
	private Probe probe;
	
	/**
	 * Set whenever the data or bounds change; paintComponent runs build once and clears it, so
	 * node and link properties are not recomputed on every repaint.
	 */
	private boolean rebuild = true;

	private boolean itemPropertiesInvalid = true;
	/**
	 * Filled lazily by calculateNodeLabelHeights on first use; element d is the label height limit
	 * for nodes at depth d.
	 */
	private Vector<Double> nodeLabelHeightByTreeDepth = null;
	/**
	 * Link width response of the root node, NaN when there is none; curved and spline widths are
	 * scaled relative to it.
	 */
	private double rootLinkWidthResponse = Double.NaN;
	
	
	// Light Weight implementation
	private HashMap<NodeItem, Point2D> overviewItemLocations;
	private ItemManager itemManager;
	private boolean invalidateArrangementFlag = false;
	private DecisionTreeArrangement arrangement;
	private boolean autoArrange = true;
	private boolean hasEmptyDataProvider = false;
	/**
	 * rootNode is the top of the whole tree, and visibleRootNode is the node the main view
	 * arranges from, chosen by displayRoot.
	 */
	private NodeItem rootNode;
	private NodeItem visibleRootNode;
	private boolean treeStateInvalid = false;
	private boolean visibleRootInvalid = false;
	/**
	 * Deepest node depth set by validateTreeState, with the root at depth 0; -1 before any tree is
	 * built.
	 */
	private int treeDepth = -1;
	private boolean parentNodeChanged = false;
	/**
	 * Only used to give each created link a distinct ID.
	 */
	private int linkCount = 0;
	
	// Interaction
	private double viewportScale = 1.0f;
	private boolean overviewMode = false;
	/**
	 * A main region and its overview point at each other weakly: the overview reads the master's
	 * displayed IDs, and the master resizes the overview's container.
	 */
	private WeakReference<DecisionTreeRegion> masterDTree = null;
	private WeakReference<DecisionTreeRegion> overviewDTree = null;
    /**
     * IDs of the nodes and links rendered by the last build of a main region; the overview uses
     * them to tell shown items from dimmed ones.
     */
    private Vector displayedNodes = new Vector();
    private Vector displayedLinks = new Vector();
	private double labelBacklight = 0.0;
	private boolean linkWidthByLevel = false;
	private boolean scaleToFit = true;
	private Dimension graphSize = new Dimension(0, 0);

	private int nodeDetailsJustify = 0;	
	private boolean nodeOverviewPCT100 = true;
	/**
	 * Weight of the background when dimming overview items; at 0.5 the result is the midpoint of
	 * item color and background.
	 */
	private static final double OVERVIEW_BLEND_RATIO = 0.5;

	// Node Content Rendering
	private final int fontSizeOffset = 2;
	private boolean scaleNodeDetails = false;
	private int nodeDetailsLineSeparator = -1;
	/**
	 * Multiplier applied to the size picked by getAutoOverviewSize.
	 */
	private double autoOverviewSizeScale = 1.0;
	public static final int AUTO_OVERVIEW_MAX_ASPECTED_AREA = 0;
	public static final int AUTO_OVERVIEW_MAX_TREE_AREA = 1;
	/**
	 * Chooses how getAutoOverviewSize scores candidate rectangles: the largest area with the
	 * graph's aspect ratio, or the largest area the fitted tree would cover.
	 */
	private int autoOverviewSizeStrategy = AUTO_OVERVIEW_MAX_ASPECTED_AREA;
	/**
	 * Points sampled between each pair of left-side nodes when searching for free space along the
	 * tree edge.
	 */
	private static final int AUTO_OVERVIEW_INTERMEDIATE_POINTS=4;
	/**
	 * Upper bound on the overview size as a fraction of this region's width and of its height.
	 */
	private double autoOverviewSizeMaxPercent = 1.0;
	/**
	 * When true, connectVars sorts rows by node ID before binding, and the overview legend
	 * requests sorted categories.
	 */
	private boolean sortIDValues = false;
	
	// ----------------- //
	// - Constructors - //
	// ----------------- //

	public DecisionTreeRegion() {
		itemManager = new ItemManager(this);
		arrangement = new DecisionTreeArrangement(this);
		setDefaultValues();
	}

	// ----------------- //
	// - Public Methods - //
	// ----------------- //
	public Dimension getGraphSize() {
		return graphSize;
	}

	/**
	 * Copies the values into the existing Dimension instead of keeping the caller's object, and
	 * forwards them to the arrangement.
	 */
	public void setGraphSize(Dimension size) {
		this.graphSize.width = size.width;
		this.graphSize.height = size.height;
		arrangement.setGraphSize(size.width, size.height);
	}

	public boolean isScaleToFit() {
		return scaleToFit;
	}

	public void setScaleToFit(boolean fit) {
		this.scaleToFit = fit;
		arrangement.setScaleToFit(fit);
	}

	public void setLabelBacklight(double l) {
		this.labelBacklight = l;
	}

	public double getlabelBacklight() {
		return labelBacklight;
	}

	public boolean isOverviewMode() {
		return overviewMode;
	}

	public void setOverviewMode(boolean overviewMode) {
		this.overviewMode = overviewMode;
	}

    /**
     * Returns the live list, which each build clears and refills, not a copy.
     */
    public Vector getDisplayedNodes(){
        return displayedNodes;
    }
    
    public Vector getDisplayedLinks(){
        return displayedLinks;
    }
	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nid) {
		this.nodeID = nid;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String pid) {
		this.parentID = pid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNodeTitle() {
		return nodeTitle;
	}

	public void setNodeTitle(String nodeTitle) {
		this.nodeTitle = nodeTitle;
	}

	public String getNodeInputLabel() {
		return nodeInputLabel;
	}

	public void setNodeInputLabel(String nodeInputLabel) {
		this.nodeInputLabel = nodeInputLabel;
	}

	public String[] getNodeInputLabelList() {
		return nodeInputLabelList;
	}

	public void setNodeInputLabelList(String[] nodeInputLabels) {
		nodeInputLabelList = nodeInputLabels;
	}

	public String getNodeOutputLabel() {
		return nodeOutputLabel;
	}

	public void setNodeOutputLabel(String nodeOutputLabel) {
		this.nodeOutputLabel = nodeOutputLabel;
	}

	public String[] getNodeStatusTip() {
		return nodeStatusTip;
	}

	public void setNodeStatusTip(String[] nodeStatusTip) {
		this.nodeStatusTip = nodeStatusTip;
	}

	public String getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public Object[] getNodeDetails() {
		return nodeDetails;
	}

	public void setNodeDetails(Object[] nodeDetails) {
		this.nodeDetails = nodeDetails;
	}

	public Object[] getNodeDetailsLabels() {
		return nodeDetailsLabels;
	}

	public void setNodeDetailsLabels(Object[] nodeDetailsLabels) {
		this.nodeDetailsLabels = nodeDetailsLabels;
	}

	public Object[] getNodeTip() {
		return nodeTip;
	}

	public void setNodeTip(Object[] nodeTip) {
		this.nodeTip = nodeTip;
	}

	public Object[] getLinkTip() {
		return linkTip;
	}

	public void setLinkTip(Object[] linkTip) {
		this.linkTip = linkTip;
	}
	
	public void setLinkType(int type) {
		this.linkType = type;
	}

	public int getLinkType() {
		return linkType;
	}

	public String getLinkWidthResponse() {
		return linkWidthResponse;
	}

	public void setLinkWidthResponse(String linkWidthResponse) {
		this.linkWidthResponse = linkWidthResponse;
	}

	public String getNodeColorGroup() {
		return nodeColorGroup;
	}

	public void setNodeColorGroup(String nodeColorGroup) {
		this.nodeColorGroup = nodeColorGroup;
	}
	
    public StringVectorVariable getNodeColorGroupVar() {
        return nodeColorGroupVar;
    }

	public String getNodeColorResponse() {
		return nodeColorResponse;
	}

    public NumericVectorVariable getNodeColorResponseVar() {
        return nodeColorResponseVar;
    } 
    
	public void setNodeColorResponse(String nodeColorResponse) {
		this.nodeColorResponse = nodeColorResponse;
	}

	public String[] getOverviewNodeColorGroup() {
		return overviewNodeColorGroup;
	}

	public void setOverviewNodeColorGroup(String[] overviewNodeColorGroup) {
		this.overviewNodeColorGroup = overviewNodeColorGroup;
	}

	public String[] getOverviewNodeFillRatio() {
		return overviewNodeFillRatio;
	}

	public void setOverviewNodeFillRatio(String[] overviewNodeFillRatio) {
		this.overviewNodeFillRatio = overviewNodeFillRatio;
	}

	public Object[] getOverviewNodeLabel() {
		return overviewNodeLabel;
	}

	public void setOverviewNodeLabel(Object[] overviewNodeLabel) {
		this.overviewNodeLabel = overviewNodeLabel;
	}

	public FillAttrs getNodeFillStyle() {
		return nodeFillStyle;
	}

	public void setNodeFillStyle(FillAttrs nodeFillStyle) {
		this.nodeFillStyle = nodeFillStyle;
	}

	public FillAttrs getLinkFillStyle() {
		return linkFillStyle;
	}

	public void setLinkFillStyle(FillAttrs linkFillStyle) {
		this.linkFillStyle = linkFillStyle;
	}

	public LineAttrs getNodeOutlineStyle() {
		return nodeOutlineStyle;
	}

	public void setNodeOutlineStyle(LineAttrs nodeOutlineStyle) {
		this.nodeOutlineStyle = nodeOutlineStyle;
	}

	public TextAttrs getNodeTitleStyle() {
		return nodeTitleStyle;
	}

	public void setNodeTitleStyle(TextAttrs nodeTitleStyle) {
		this.nodeTitleStyle = nodeTitleStyle;
	}

	public TextAttrs getNodeInputLabelStyle() {
		return nodeInputLabelStyle;
	}

	public void setNodeInputLabelStyle(TextAttrs nodeInputLabelStyle) {
		this.nodeInputLabelStyle = nodeInputLabelStyle;
	}

	public TextAttrs getNodeOutputLabelStyle() {
		return nodeOutputLabelStyle;
	}

	public void setNodeOutputLabelStyle(TextAttrs nodeOutputLabelStyle) {
		this.nodeOutputLabelStyle = nodeOutputLabelStyle;
	}

	public TextAttrs getNodeDetailsStyle() {
		return nodeDetailsStyle;
	}

	public void setNodeDetailsStyle(TextAttrs nodeDetailsLabelStyle) {
		this.nodeDetailsStyle = nodeDetailsLabelStyle;
	}

	public TextAttrs getOverviewNodeLabelStyle() {
		return overviewNodeLabelStyle;
	}

	public void setOverviewNodeLabelStyle(TextAttrs overviewNodeLabelStyle) {
		this.overviewNodeLabelStyle = overviewNodeLabelStyle;
	}

	public boolean isColorBranchNodes() {
		return colorBranchNodes;
	}

	public void setColorBranchNodes(boolean colorBranchNodes) {
		this.colorBranchNodes = colorBranchNodes;
	}

	public int getDisplayDepth() {
		return displayDepth;
	}

	public void setDisplayDepth(int displayDepth) {
		this.displayDepth = displayDepth;
	}

	public String getDisplayRoot() {
		return displayRoot;
	}

	public void setDisplayRoot(String displayRoot) {
		this.displayRoot = displayRoot;
	}

	/**
	 @return delimiter placed between the overview node label values
	 */
	public String getOverviewNodeLabelDelimiter() {
		return overviewNodeLabelDelimiter;
	}

	public void setOverviewNodeLabelDelimiter(String overviewNodeLabelDelimiter) {
		this.overviewNodeLabelDelimiter = overviewNodeLabelDelimiter;
	}

	/**
	 @return node text details threshold
	 */
	public double getNodeDetailThreshold() {
		return nodeDetailThreshold;
	}

	public void setNodeDetailThreshold(double nodeDetailThreshold) {
		this.nodeDetailThreshold = nodeDetailThreshold;
	}

	/**
	 * Returns the dataspace wall rectangle. 
	 *
	 * @return the dataspace wall rectangle.
	 */
	public Rectangle getWallRect() {
		return wallRect;
	}

	/**
	 * Sets the dataspace wall rectangle.
	 *
	 * @param wallRect the dataspace wall rectangle.
	 */
	public void setWallRect(Rectangle wallRect) {
		this.wallRect = wallRect;
	}

	public ColorMapper getColorMapper() {
		return colorMapper;
	}

	/**
	 * Called from the constructor; it does nothing here.
	 */
	protected void setDefaultValues() {
	}

	public int getDimension() {
		return 2;
	}

	public RangeAttrMapper getColorRAM() {
		return colorRAM;
	}

	public void setColorRAM(RangeAttrMapper colorRAM) {
		this.colorRAM = colorRAM;
	}

	public DiscreteAttrMapper getColorDAM() {
		return colorDAM;
	}

	public void setColorDAM(DiscreteAttrMapper colorDAM) {
		this.colorDAM = colorDAM;
	}

	public RangeAttrMapper getOverviewColorRAM() {
		return overviewColorRAM;
	}

	public void setOverviewColorRAM(RangeAttrMapper colorRAM) {
		this.overviewColorRAM = colorRAM;
	}

	public DiscreteAttrMapper getOverviewColorDAM() {
		return overviewColorDAM;
	}

	public void setOverviewColorDAM(DiscreteAttrMapper colorDAM) {
		this.overviewColorDAM = colorDAM;
	}

	public Color getWallColor() {
		return wallColor;
	}

	public void setWallColor(Color wallColor) {
		this.wallColor = wallColor;
	}

	public boolean isFillOn() {
		return fillOn;
	}

	public void setFillOn(boolean fillOn) {
		this.fillOn = fillOn;
	}

	public boolean isOutlineOn() {
		return outlineOn;
	}

	public void setOutlineOn(boolean outlineOn) {
		this.outlineOn = outlineOn;
	}

	public int getSkinType() {
		return skinType;
	}

	public void setSkinType(int skinType) {
		this.skinType = skinType;
	}

	public Color getMissingFillColor() {
		return missingFillColor;
	}

	public void setMissingFillColor(Color missingColor) {
		this.missingFillColor = missingColor;
	}

	public Color getMissingEdgeColor() {
		return missingEdgeColor;
	}

	public void setMissingEdgeColor(Color missingColor) {
		this.missingEdgeColor = missingColor;
	}

	


	/**
	 * Binds every configured column to a variable, then discards all items and rebuilds the tree.
	 * It reads both crd and dataModel, so setCRD sets both first. Array-valued bindings such as
	 * detail and overview label variables are assigned only when their configuration is non-empty.
	 */
	protected void connectVars() {
		// Sorting replaces dataModel with the sorted source model, so every later column read and
		// every row index follows the sorted order.
		if(sortIDValues){
			crd.sortByRole(Roles.DT_NODE_ID);
			dataModel=crd.getSrcModel();
		}
		if (crd.isAvailable(Roles.DT_NODE_INPUT_LABEL_LIST) && (nodeInputLabelList != null)) {
			nodeInputLabelVars = new StringVectorVariable[nodeInputLabelList.length];
			// The first input label line uses the named role and each later line uses a numeric
			// role code offset by its index.
			for (int i = 0; i < nodeInputLabelVars.length; i++) {
				if (i > 0) {
					nodeInputLabelVars[i] = (StringVectorVariable) connectCategory((short) (2080 + i), true);
				} else {
					nodeInputLabelVars[i] = (StringVectorVariable) connectCategory(Roles.DT_NODE_INPUT_LABEL_LIST, true);
				}
			}
		} else {
			nodeInputLabelVars = null;
		}
		if (crd.isAvailable(Roles.DT_NODE_OUTPUT_LABEL)) {
			nodeOutputLabelVar = (StringVectorVariable) connectCategory(Roles.DT_NODE_OUTPUT_LABEL, true);
		} else {
			nodeOutputLabelVar = null;
		}
		if (crd.isAvailable(Roles.DT_NODE_TITLE)) {
			nodeTitleVar = (StringVectorVariable) connectCategory(Roles.DT_NODE_TITLE, true);
		} else {
			nodeTitleVar = null;
		}
		if (overviewNodeLabel != null && overviewNodeLabel.length > 0) {
			overviewNodeLabelVars = new StringVectorVariable[overviewNodeLabel.length];
			for (int i = 0; i < overviewNodeLabel.length; i++) {
				// Each overview label column is bound through a role code made from a fixed base
				// plus its index; details and detail labels below follow the same pattern with
				// their own bases.
				overviewNodeLabelVars[i] = (StringVectorVariable) connectCategory((short) (2070 + i), true);
			}
		}

		if (nodeDetails != null && nodeDetails.length > 0) {
			nodeDetailVars = new StringVectorVariable[nodeDetails.length];
			for (int i = 0; i < nodeDetails.length; i++) {
				nodeDetailVars[i] = (StringVectorVariable) connectCategory((short) (2020 + i), true);
			}
		}
		if (nodeDetailsLabels != null && nodeDetailsLabels.length > 0) {
			nodeDetailLabelVars = new StringVectorVariable[nodeDetailsLabels.length];
			for (int i = 0; i < nodeDetailsLabels.length; i++) {
				nodeDetailLabelVars[i] = (StringVectorVariable) connectCategory((short) (2090 + i), true);
			}
		}
		// The color response is bound as numbers, taking its label and format from the role's
		// column metadata.
		if (crd.isAvailable(Roles.DT_NODE_COLOR_RESPONSE)) {
			nodeColorResponseVar = new NumericVectorVariable();
			nodeColorResponseVar.connectFrom(crd.getDoubleColumn(Roles.DT_NODE_COLOR_RESPONSE));
			ColumnMetadata cmd = (ColumnMetadata) crd.getColumnLabel(Roles.DT_NODE_COLOR_RESPONSE);
			nodeColorResponseVar.setLabel(cmd.getLabel());
			nodeColorResponseVar.setFormat(new GTKFormat(cmd.getFormat()));
		}

		if (crd.isAvailable(Roles.DT_NODE_COLOR_GROUP)) {
			ColumnMetadata cmd = (ColumnMetadata) crd.getColumnLabel(Roles.DT_NODE_COLOR_GROUP);
			nodeColorGroupVar = new StringVectorVariable();
			// Numeric groups are read as formatted class strings and text groups as strings, so
			// the group variable holds strings whatever the column type.
			if (cmd.getType() == ColumnMetadata.NUMERIC) {
				nodeColorGroupVar.connectFrom(crd.getDoubleAsClassColumn(Roles.DT_NODE_COLOR_GROUP, true));
			} else {
				nodeColorGroupVar.connectFrom(crd.getStringAsClassColumn(Roles.DT_NODE_COLOR_GROUP, true));
			}
			nodeColorGroupVar.setLabel(cmd.getLabel());
			nodeColorGroupVar.setFormat(new GTKFormat(cmd.getFormat()));
		}

		// Overview color groups are found by column name in dataModel rather than by role. The
		// distinct values of all group columns are merged with duplicates dropped; columns with
		// categories A, B and B, C give A, B, C.
		if (overviewNodeColorGroup != null && overviewNodeColorGroup.length > 0) {
			overviewNodeColorGroupVars = new StringVectorVariable[overviewNodeColorGroup.length];
			ArrayList<String> uniqueValues = new ArrayList<String>();
			for (int i = 0; i < overviewNodeColorGroup.length; i++) {

				int columnIndex = dataModel.getColumn(overviewNodeColorGroup[i]);
				overviewNodeColorGroupVars[i] = new StringVectorVariable();

				overviewNodeColorGroupVars[i].connectFrom(dataModel.getColumnAsClassColumn(columnIndex, true));
				overviewNodeColorGroupVars[i].setBlankMissing(false);
				ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(columnIndex);
				overviewNodeColorGroupVars[i].setLabel(cmd.getLabel());
				overviewNodeColorGroupVars[i].setFormat(new GTKFormat(cmd.getFormat()));
				boolean numeric = (cmd.getType() == ColumnMetadata.NUMERIC);
   
   				for(int j=0;j<overviewNodeColorGroupVars[i].getUniqueValueCount();j++){
					// A missing unique value is skipped, so it never becomes a legend category.
					try {

                   		String cat = overviewNodeColorGroupVars[i].uniqueValue.getValue(j);
                   		if (!uniqueValues.contains(cat)) {
                       		uniqueValues.add(cat);
                   		}
               		} catch (MissingValueException mve){}
				}
			}
        String[] usvals = new String[uniqueValues.size()];
        usvals = uniqueValues.toArray(usvals);
        
        overviewGroupUniqueValues = new StringVectorVariable();
        overviewGroupUniqueValues.connectFrom(usvals);
    	}

		if (overviewNodeFillRatio != null && overviewNodeFillRatio.length > 0) {
			overviewNodeFillRatioVars = new NumericVectorVariable[overviewNodeFillRatio.length];
			for (int i = 0; i < overviewNodeFillRatio.length; i++) {
				int columnIndex = dataModel.getColumn(overviewNodeFillRatio[i]);
				overviewNodeFillRatioVars[i] = new NumericVectorVariable();
				overviewNodeFillRatioVars[i].connectFrom(dataModel.getDoubleColumn(columnIndex));
				ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(columnIndex);
				overviewNodeFillRatioVars[i].setLabel(cmd.getLabel());
				overviewNodeFillRatioVars[i].setFormat(new GTKFormat(cmd.getFormat()));
			}
		}
		linkWidthResponseMapper = null;
		// The input range runs from 0 to the column maximum and the output range from 0 to
		// DT_LINK_WIDTH_MAX; getLinkWidth then applies the minimum.
		if (crd.isAvailable(Roles.DT_LINK_WIDTH_RESPONSE)) {
			linkWidthResponseMapper = new ContinuousRangeToNumericMapper();
			double[] linkValues = crd.getDoubleColumn(Roles.DT_LINK_WIDTH_RESPONSE);
			linkWidthVar = new NumericVectorVariable();
			linkWidthVar.connectFrom(linkValues);  
			double inMax = linkWidthVar.getMax();
			linkWidthResponseMapper.setInputMin(0.0);
			linkWidthResponseMapper.setInputMax(inMax);
			linkWidthResponseMapper.setOutputMin(0.0);
			linkWidthResponseMapper.setOutputMax(DT_LINK_WIDTH_MAX);

		}
		
        // Tooltip variables are built only for the main region. Explicit tip columns take
        // precedence; otherwise tips default to the title, then the details, then the output
        // label, in that order in the array.
        if(!overviewMode){
            if(nodeTip!=null && nodeTip.length > 0){
                nodeTipVars = new StringVectorVariable[nodeTip.length];
                for (int i = 0; i < nodeTip.length; i++) {
                    ColumnMetadata cmd = getRoleMetadata((String) nodeTipRoles[i]);
                    nodeTipVars[i] = getTipVar(cmd);
                }
            }else{
                int titleCnt = crd.isAvailable(Roles.DT_NODE_TITLE)?1:0;
                int outputLabelCnt = crd.isAvailable(Roles.DT_NODE_OUTPUT_LABEL)?1:0;
                int detailsCnt = nodeDetails!=null?nodeDetails.length:0;
                // The tip array is sized for every source present; when details have no roles they
                // go into nodeDetailsTipPipe instead.
                if(titleCnt+outputLabelCnt+detailsCnt>0){
                    nodeTipVars=new StringVectorVariable[titleCnt+outputLabelCnt+detailsCnt];
                    int cnt=0;
                    if(titleCnt>0){
                        ColumnMetadata cmd = getRoleMetadata("NODETITLE");
                        nodeTipVars[cnt]=getTipVar(cmd);
                        nodeTipVars[cnt].setLabel(cmd.getLabel());
                        cnt++;
                    }
                    if(detailsCnt>0){
                        // With detail roles each detail becomes its own tip variable; without them
                        // each row gets one text block of "label = value" lines, and a pair with a
                        // missing value is left out of that row.
                        if(nodeDetailRoles!=null){
                            for (int i = 0; i < detailsCnt; i++) {
                                ColumnMetadata cmd = getRoleMetadata((String) nodeDetailRoles[i]);
                                nodeTipVars[cnt] = getTipVar(cmd);
                                nodeTipVars[cnt].setLabel(cmd.getLabel());
                                cnt++;
                            }
                        }else{
                            nodeDetailsTipPipe=new StringVector();
                            for(int j=0; j<crd.getRowCount(); j++){
                                String row="";
                                for (int i = 0; i < detailsCnt; i++) {
                                    try{
                                        String n = nodeDetailLabelVars[i].value.getValue(j);
                                        String v = nodeDetailVars[i].value.getValue(j);
                                        row+=n+" = "+v+"\n";
                                    }catch(MissingValueException mve){}
                                }
                                nodeDetailsTipPipe.addValue(row);
                            }
                        }
                    }
                    if(outputLabelCnt>0){
                        ColumnMetadata cmd = getRoleMetadata("NODEOUTPUTLABEL");
                        nodeTipVars[cnt]=getTipVar(cmd);
                        nodeTipVars[cnt].setLabel(cmd.getLabel());
                        cnt++;
                    }
                }
            }
        }
        
        
		// Old items are disposed and the index emptied before rebuilding, so nodes from earlier
		// data do not survive; buildTree runs only when at least one node was made.
		itemManager.disposeAllItems();
		itemManager.getIndexedItems().clear();
		if (buildModel()) {
			buildTree();
		}
		// Forces the next paint to recompute node and link properties for the new items.
		rebuild=true;
	} 

	
	/**
	 * dataModel is set before connectVars because overview columns are read from it.
	 */
	public void setCRD(CRD crd) {
		super.setCRD(crd);
		dataModel = crd.getSrcModel();
		connectVars();
	}

	/**
	 * Unchanged bounds return at once, avoiding a rebuild and an overview resize. With an overview
	 * attached, its size is recomputed from this region's new size and absolute position.
	 */
	public void setBounds(int x, int y, int w, int h) {
		if (x == getX() && y == getY() && w == getWidth() && h == getHeight()) {
			return;
		}

		super.setBounds(x, y, w, h);
		if (overviewDTree != null) {
			Point origin=getAbsLocation();
			autoLayoutOverviewArea(getSize(),origin);
		}
		rebuild = true;
	}

	/**
	 * Nodes are attached to the item list here; links are attached in initializeItem.
	 */
	public void preInitializeItem(NodeLinkDiagramItem item) {
		if (!(item instanceof LinkItem)) {
			initializeItemParent(item);
		}
	}

	/**
	 * Wires a node to its parent by reading the parent ID in the node's row and looking up the
	 * item with that ID; a null or empty parent ID marks a root. Links are attached to the item
	 * list.
	 */
	public void initializeItem(NodeLinkDiagramItem item) {

		int obsIndex = item.getObsIndex();

		if (item instanceof NodeItem) {

			if (obsIndex >= 0) {

				NodeItem node = (NodeItem) item;
				// Parent IDs are read as formatted strings for both numeric and text columns, the
				// same way buildModel reads node IDs, so the lookup by string works for either
				// type.
				boolean numericPID = (crd.getColumnClass(Roles.DT_PARENT_ID) == Double.class);
				String pid = numericPID ? crd.getDoubleAsClassColumn(Roles.DT_PARENT_ID)[obsIndex] : crd.getStringAsClassColumn(Roles.DT_PARENT_ID)[obsIndex];

				if ((pid == null) || (pid.length() <= 0)) {
					// do nothing imply root node
				} else {

					NodeLinkDiagramItem np = itemManager.getItem(pid);

					if ((np != null) && !(np instanceof NodeItem)) {
					}

					NodeItem newParent = (NodeItem) np;
					LinkItem link = null;
					NodeItem oldParent = node.getParentNode();
					// Three cases follow: a node that already had a parent gets a new link; a node
					// without a previous parent reuses its first input link when it has one; and
					// when both parents are null its stale input link is disposed.
					if (newParent != oldParent) {
						node.setParentNode(newParent);
						parentNodeChanged = true;
						if (oldParent != null) {
							link = createLink(newParent, node);

						} else if (newParent != null) { // no previous parent, reuse the existing link if there is one
							Vector<LinkItem> inputLinks = node.getInputLinks();
							if ((inputLinks != null) && !inputLinks.isEmpty()) {
								link = inputLinks.elementAt(0);
								redirectLinkFrom(link, newParent);
							} else {
								link = createLink(newParent, node);
							}

						} else { // oldParent ==null && newParent==null
							Vector<LinkItem> inputLinks = node.getInputLinks();
							if ((inputLinks != null) && !inputLinks.isEmpty()) {
								itemManager.disposeItem((NodeLinkDiagramItem) inputLinks.elementAt(0));
							}
						}

					} else {
						// no action for parent -> item, get links
						Vector<LinkItem> inputLinks = node.getInputLinks();
						if ((inputLinks != null) && !inputLinks.isEmpty()) {
							link = inputLinks.elementAt(0);
						}
					}
					if (link != null)
						itemManager.addItem(link);
				}
			}
		} else if (item instanceof LinkItem) {
			initializeLinkParent((LinkItem) item);
		}
	}

	private void initializeItemParent(NodeLinkDiagramItem item) {
		setItemParent(item, itemManager.getItems());
	}

	/**
	 * Moves an item between containers and keeps the vector membership, the manager's load state
	 * and the item's parent reference in step; nothing happens when the container is unchanged.
	 */
	private void setItemParent(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		Vector<NodeLinkDiagramItem> oldParent = item.getParent();
		if (parent != oldParent) {
			if (oldParent != null) {
				oldParent.remove(item);
				itemManager.unloadItem(item, oldParent);
			}
			if (parent != null) {
				parent.add(item);
				itemManager.loadItem(item, parent);
			}
			item.setParent(parent);
		}
	}

	private void initializeLinkParent(LinkItem link) {
		setItemParent(link, itemManager.getItems());
	}

	/**
	 * Returns null unless both ports exist; IDs come from a running counter, giving Link0, Link1
	 * and so on.
	 */
	private LinkItem createLink(Port fromPort, Port toPort) {

		LinkItem link = null;

		if ((fromPort != null) && (toPort != null)) {
			link = new LinkItem("Link" + linkCount);
			linkCount++;
			link.setFromPort(fromPort);
			link.setToPort(toPort);
			link.setDecisionTree(this);
		}
		return link;
	}

	/**
	 * Both nodes must be non-null, since their ports are read before any null check.
	 */
	private LinkItem createLink(NodeItem fromNode, NodeItem toNode) {

		return createLink(fromNode.getOutputPort(), toNode.getInputPort());
	}

	/**
	 * A null link or node leaves the link untouched; redirectLinkTo below behaves the same way.
	 */
	private void redirectLinkFrom(LinkItem link, NodeItem newFromNode) {
		if ((link != null) && (newFromNode != null)) {
			link.setFromPort(newFromNode.getOutputPort());
		}
	}

	private void redirectLinkTo(LinkItem link, NodeItem newToNode) {
		if ((link != null) && (newToNode != null)) {
			link.setToPort(newToNode.getInputPort());
		}
	}

	/**
	 * Makes one NodeItem per distinct, non-missing node ID in row order, recording its row index
	 * so later reads use that row. A repeated ID keeps only its first row. Returns false when no
	 * node was made, as for an empty table.
	 */
	private boolean buildModel() {

		int observationCount = crd.getRowCount();

		int addedItemCount = 0;

		itemManager.reset();
		Vector<NodeLinkDiagramItem> indexedItems = itemManager.getIndexedItems();

		// Loop through items and add the nodes without mapping parentID to node

		boolean numericID = (crd.getColumnClass(Roles.DT_NODE_ID) == Double.class);
		
		// Numeric IDs are read as formatted class strings, so numeric and text IDs are compared
		// and looked up as strings.
		String[] ids = numericID ? crd.getDoubleAsClassColumn(Roles.DT_NODE_ID) : crd.getStringAsClassColumn(Roles.DT_NODE_ID);  
		ArrayList uniqueNodes = new ArrayList();
		for (int i = 0; i < observationCount; i++) {

			if ((ids[i] != null) && !LayoutOverlayParser.isMissing(ids[i], numericID) && !uniqueNodes.contains(ids[i])) {
				uniqueNodes.add(ids[i]);
				NodeLinkDiagramItem item = new NodeItem(this, i, ids[i]);
				// items mapped by obsIndex
				itemManager.addItem(item, true);
				addedItemCount++;
				indexedItems.add(item);

			}
		}

		// Items are initialized and the batch closed only after every node has been added.
		itemManager.initializeItems();
		itemManager.endAddItems(true);
		return addedItemCount > 0;
	}

	/**
	 * The order matters: the root is found before the visible root can fall back to it, both are
	 * known before load states are set, and the arrangement uses the loaded items.
	 */
	private void buildTree() {

		updateRoot();
		validateVisibleRoot();
		validateTreeState();
	 	doArrangement();
	}



	/**
	 * Overview regions arrange the whole tree from the true root with no depth limit, sized to
	 * their preferred size and using the master's scale-to-fit setting, so masterDTree must be
	 * set; main regions arrange from the visible root limited to displayDepth.
	 */
	public void doArrangement() {
		arrangement.setSpaceLevelBySubtreeWidth(true);

		if (overviewMode) {
			// render the entire tree
			Dimension d=getPreferredSize();
			arrangement.setGraphSize(d.width,d.height);
			arrangement.setScaleToFit(masterDTree.get().isScaleToFit());
			arrangement.setRoot(rootNode);
			arrangement.setDisplayDepth(-1);
		} else {
			arrangement.setRoot(visibleRootNode);
			arrangement.setDisplayDepth(getDisplayDepth());
		}
		
		Vector<NodeLinkDiagramItem> items = itemManager.getItems();
		// With no items the arrangement is skipped.
		if (arrangement != null && items.size()>0) {
			arrangement.initialize(items);
			arrangement.arrange(true);
		}
	}

	/**
	 * Keeps the current root while the manager still counts it valid; otherwise takes the first
	 * indexed node and climbs to its root. The root's link width response is cached for relative
	 * link widths.
	 */
	private void updateRoot() {

		NodeItem treeNode = null;

		if (itemManager.isValidItem(rootNode)) {
			treeNode = rootNode;
		} else {
			Vector<NodeLinkDiagramItem> indexedItems = getIndexedItems();
			for (int i = 0; i < indexedItems.size(); i++) {

				// Get a node and find the root
				NodeLinkDiagramItem item = indexedItems.elementAt(i);
				if (item instanceof NodeItem) {
					treeNode = (NodeItem) item;
					break;
				}
			}
		}

		rootNode = treeNode != null ? treeNode.getRootNode() : treeNode;
		rootLinkWidthResponse = Double.NaN;
		if (rootNode!=null){
			rootLinkWidthResponse = getLinkWidthResponse(rootNode);
		}
	}

	/**
	 * Picks the visible root from displayRoot, falling back to the true root when displayRoot is
	 * null or names no item.
	 */
	private void validateVisibleRoot() {

		if (visibleRootNode != null || !itemManager.isValidItem(visibleRootNode)) {
			if (displayRoot == null) {
				visibleRootNode = rootNode;
			} else {
				NodeItem n = (NodeItem) itemManager.getItem(displayRoot);
				visibleRootNode = (n == null) ? rootNode : n;
			}
		}
	}

	private void validateTreeState() {
		treeDepth = -1;
		updateTreeState(rootNode, true, 0, -1, getDisplayDepth());
	}

	/**
	 * Walks the tree depth first, setting each node's depth and tracking the maximum. visibleDepth
	 * stays -1 above the visible root and counts levels from it below; a node loads only inside
	 * that subtree and, when displayDepth is 1 or more, only while its visible depth is below
	 * displayDepth. With displayDepth 2, the visible root (0) and its children (1) load and
	 * grandchildren (2) unload.
	 */
	private void updateTreeState(NodeItem item, boolean loadSubtree, int depth, int visibleDepth, int displayDepth) {

		if (item != null) {
			item.setDepth(depth);
			treeDepth = Math.max(depth, treeDepth);

			if (item == visibleRootNode) {
				visibleDepth = 0;
				loadSubtree = true;
			}

			boolean inDrilldownTree = (visibleDepth >= 0);
			boolean loadNode = (((visibleDepth < displayDepth) || (displayDepth < 1)) && loadSubtree && inDrilldownTree);

			if (loadNode) {
				itemManager.loadItem(item, item.getParent());
			} else {
				itemManager.unloadItem(item, item.getParent());
			}

			Vector<LinkItem> inputLinks = item.getInputLinks();

			for (int i = 0; i < inputLinks.size(); i++) {
				LinkItem link = inputLinks.elementAt(i);

				// A link loads only with its child node and never for the visible root, whose
				// incoming link would lead to a parent outside the view.
				if (loadNode && visibleDepth > 0) {
					itemManager.loadItem(link, link.getParent());
				} else {
					itemManager.unloadItem(link, link.getParent());
				}
			}

			boolean loadChildren = loadSubtree;
			Vector<NodeItem> children = item.getChildNodes();
			int nextDepth = depth + 1;
			int nextVisibleDepth = (visibleDepth < 0) ? -1 : visibleDepth + 1;

			for (int i = 0; i < children.size(); i++) {
				updateTreeState(children.elementAt(i), loadChildren, nextDepth, nextVisibleDepth, displayDepth);
			}
		}
	}

	/**
	 * Recomputes node and link properties for the rendered items and refills the displayed ID
	 * lists, returning early for a zero-size region. It relies on setupViewport having run,
	 * because fonts and widths divide by viewportScale and node screen bounds use the current
	 * transform.
	 */
	private void build(Graphics g) {

        Dimension d=getSize();
        if((d.width==0&&d.height==0))return;
		AffineTransform af= ((Graphics2D)g).getTransform();
        displayedNodes.clear();
        displayedLinks.clear();
		// Render the nodes and links
		Iterator<NodeLinkDiagramItem> it = itemManager.getItems().iterator();
		Font f = nodeDetailsStyle.getFont();
		Font detailsFont = f;
		if (!overviewMode) {
			// Shrinking the font size by viewportScale keeps its screen size steady: size 10 at
			// scale 0.5 gives 20 minus 2, so 18 in diagram units and 9 on screen.
			Font scaledFont = new Font(f.getName(), f.getStyle(), (int) (f.getSize() / viewportScale - fontSizeOffset));
			detailsFont = scaledFont;
			// The font may shrink further to fit the longest detail line, but no lower than the
			// global minimum scaled the same way.
			if (scaleNodeDetails) {
				int minFontSize = (int) (StatGraph.minimumFontSize / viewportScale - fontSizeOffset);

				detailsFont = getScaleToFitFontSize(scaledFont, minFontSize);
			}
		}
		while (it.hasNext()) {

			NodeLinkDiagramItem item = it.next();
			if (item instanceof NodeItem) {
				if(itemManager.isItemRendered(item)){
					setNodeProperties((NodeItem) item, detailsFont);
					if (!overviewMode){
						displayedNodes.add(item.getId());
						// Screen bounds are stored only when tooltips will be produced;
						// getImageMap reads them.
						if(tooltipEnabled){
							if(nodeTipVars!=null && nodeTipVars.length > 0) {
								Rectangle2D sb=af.createTransformedShape(((NodeItem)item).getBounds()).getBounds2D();
								((NodeItem)item).setScreenBounds(sb);
							}
						}
					}
				}
			} else {
				// A link is set up only when both of its end nodes are rendered.
				if(itemManager.isItemRendered(((LinkItem) item).getFromNode()) && itemManager.isItemRendered(((LinkItem) item).getToNode())){
					setLinkProperties((LinkItem) item);
					if (!overviewMode){
					displayedLinks.add(item.getId());
					}
				}
			}
		}
	}

	/**
	 * White is used when no background color is found.
	 */
	private Color getOverviewBlendColor() {
		Color bg = getOpaqueBackground();
		return (bg == null) ? Color.white : bg;
	}
	
	 /**
	  * Walks up the containers from this region and returns the background of the first opaque
	  * one; reaching a BaseStatGraphPanel first returns that panel's background.
	  */
	 Color getOpaqueBackground() {
	        JComponent parent=this;
	        while(parent!=null){
	            if(parent instanceof BaseStatGraphPanel)
	            	break;
	            parent = (JComponent)parent.getParent();
	            if (parent.isOpaque())
	                return parent.getBackground();
	        }
	        return parent.getBackground();
	    }
	 
	/**
	 * Sets a node's colors, border, level-of-detail values and labels for the current viewport
	 * scale; overview regions take a simpler path. Label slots are addressed by kind and line
	 * index: 0 details, 1 title, 2 input labels, 3 output label and 4 overview label, as assigned
	 * below.
	 */
	private void setNodeProperties(NodeItem node, Font insideFont) {
		if (overviewMode) {
			setOverviewNodeProperties(node);
			return;
		}
		int obs = node.getObsIndex();
		node.clearNodeContentColors();
		// The background shows for leaves, and for branch nodes only when branch coloring is on
		// and some color role is available.
		boolean needsGeometry=node.isLeaf() ||
		(colorBranchNodes && ((crd.isAvailable(Roles.DT_NODE_COLOR_GROUP) ||
		crd.isAvailable(Roles.DT_NODE_COLOR_RESPONSE) ||	crd.isAvailable(Roles.DT_OVERVIEW_NODE_COLOR_GROUP))));
		node.setLODBackgroundVisible(needsGeometry); 
		// With overview color groups a node gets one content color per group column, weighted by
		// the ratio column at the same index; a missing group or ratio skips that band.
		if ((overviewNodeColorGroupVars != null) && (overviewColorTable != null) ) {
			for (int i = 0; i < overviewNodeColorGroupVars.length; i++) {
				try {
					String gval = overviewNodeColorGroupVars[i].value.getValue(obs);
					Color c = (Color) overviewColorTable.get(gval);
					double ratio = overviewNodeFillRatioVars[i].value.getValue(obs);
					node.addNodeContentColor(c, ratio);
				} catch (MissingValueException mve) {
				}
			}
			node.setBackgroundColor(applyDataTransparency(nodeFillStyle.getColor(), nodeFillStyle));
			Color bg = getOpaqueBackground();
			// Rebuilding the color from its RGB parts makes it opaque before data transparency is
			// applied.
			node.setNodeContentOutlineColor(applyDataTransparency(new Color(bg.getRed(),bg.getGreen(),bg.getBlue())));
		} else {
			node.setBackgroundColor(getNodeFillColor(node));
			node.setNodeContentOutlineColor(applyDataTransparency(nodeOutlineStyle.getColor()));
		}
		node.setNodeContentOutlineThickness(StatGraph.dataDPIScaleFactor/viewportScale);		
		node.setBorderColor(applyDataTransparency(nodeOutlineStyle.getColor()));
		node.setBorderThickness(nodeOutlineStyle.getWidth() / viewportScale);
		node.setBorderStyle(nodeOutlineStyle.getLinePattern());
		node.setBorderFactorMultiplier(1.0 / viewportScale);
		node.setPCT100(nodeOverviewPCT100);
		// The threshold is multiplied by the DPI factor and divided by 150, so a threshold of 150
		// becomes exactly the DPI factor.
		if (nodeDetailThreshold >= 0) {
			node.setLODThreshold(StatGraph.dataDPIScaleFactor * nodeDetailThreshold / 150.0);
		}
		// X holds the width free between neighbors and Y the label height allowed at this node's
		// depth.
		Point2D nodeLabelConstraints=getNodeOverviewLabelConstraints(node); 
		String outputLabel=null;
		if (nodeOutputLabelVar != null) {
			String label;
			try {
				label = nodeOutputLabelVar.value.getValue(obs);
			} catch (MissingValueException e) {
				label= "";
			}
			// A missing output label becomes an empty string so the slot is still filled.
			node.setLabel((byte) 3, label, 1);

			TextObject text = node.getLabelTextObject(3, 1);
			text.setFitConstraint(nodeLabelConstraints.getX(), node.getBounds().getHeight());
			text.setTextColor(applyDataTransparency(nodeOutputLabelStyle.getColor()));
			Font f = nodeOutputLabelStyle.getFont();
			Font scaledFont = new Font(f.getName(), f.getStyle(), (int) (f.getSize() / viewportScale) - fontSizeOffset);
			text.setFont(scaledFont);
			text.setTextBacklight(labelBacklight);
			outputLabel = label;
		}

		if (nodeInputLabelVars != null) {
			for (int i = 0; i < nodeInputLabelVars.length; i++) {
				String label;
				try {
					label = nodeInputLabelVars[i].value.getValue(obs);
				} catch (MissingValueException e) {
					label= "";
				}
				node.setLabel((byte) 2, label, i);
				TextObject text = node.getLabelTextObject(2, i);
				text.setFitConstraint(nodeLabelConstraints.getX(), node.getBounds().getHeight());
				text.setTextColor(applyDataTransparency(nodeInputLabelStyle.getColor()));
				Font f = nodeInputLabelStyle.getFont();
				Font scaledFont = new Font(f.getName(), f.getStyle(), (int) (f.getSize() / viewportScale) - fontSizeOffset);
				text.setFont(scaledFont);
				text.setTextBacklight(labelBacklight);
			}
		}

		if (nodeTitleVar != null) {
			String title;
			try {
				title = nodeTitleVar.value.getValue(obs);
			} catch (MissingValueException e) {
				title= "";
			}
			node.setLabel((byte) 1, title, 1);
			TextObject text = node.getLabelTextObject(1, 1);

			text.setTextColor(applyDataTransparency(nodeTitleStyle.getColor()));
			Font f = nodeTitleStyle.getFont();
			Font scaledFont = new Font(f.getName(), f.getStyle(), (int) (f.getSize() / viewportScale) - fontSizeOffset);
			text.setFont(scaledFont);
			text.setTextBacklight(0);

		}

		// Detail text is one newline-separated block: with detail label columns each line is "name
		// : value", and otherwise the variable's own label is the name.
		if ((nodeDetailVars != null) && (nodeDetailVars.length > 0)) {
            String details;
           	node.setInsideLabelLineSeparator(nodeDetailsLineSeparator);
            if ((nodeDetailLabelVars != null) && nodeDetailLabelVars.length>0) {
                details=createDelimitedString(nodeDetailLabelVars,nodeDetailVars, obs);
            }else{
                details=createDelimitedString(nodeDetailVars, obs);
            }	
            node.setLabel((byte) 0, details, 0);            

			int num = node.getNumLinesForLabel(0);
			for (int i = 0; i < num; i++) {
				TextObject text = node.getLabelTextObject(0, i);
				// A justify setting of 1 fully justifies each detail line.
				if(nodeDetailsJustify==1){
					text.setFullyJustified(true);
				}
				text.setTextColor(applyDataTransparency(nodeDetailsStyle.getColor()));
				text.setFont(insideFont);
				text.setTextBacklight(0);
			}
		}

		String overviewLabel=null; 
		// The overview label comes from the overview label columns when present, otherwise it
		// repeats the output label text.
		if ((overviewNodeLabelVars != null) && (overviewNodeLabelVars.length > 0)) {
			overviewLabel = createDelimitedString(overviewNodeLabelVars, overviewNodeLabelDelimiter, obs);
		} else if (nodeOutputLabelVar!=null){
			overviewLabel=outputLabel;
						
		}
		if (overviewLabel!=null){
				// Position 1 is used when the node shows its background and position 2 when it
				// does not.
				if(needsGeometry){
					node.setOverviewLabelPosition((byte)1);
				}else{
					node.setOverviewLabelPosition((byte)2);
				}
			
				node.setLabel((byte) 4, overviewLabel, 0);
				int num = node.getNumLinesForLabel(4);
				for (int i = 0; i < num; i++) {

					TextObject text = node.getLabelTextObject(4, i);
					text.setFitConstraint(nodeLabelConstraints.getX(), nodeLabelConstraints.getY());
					text.setTextColor(applyDataTransparency(overviewNodeLabelStyle.getColor()));
					Font f = overviewNodeLabelStyle.getFont();
					
					Font scaledFont = new Font(f.getName(), f.getStyle(), (int) (f.getSize() / viewportScale) - fontSizeOffset);
					text.setFont(scaledFont);
					text.setDelimiter(overviewNodeLabelDelimiter);
					text.setFontReduced(true);
					// The minimum is 5 divided by the scale, so reduced fonts stop at about 5
					// points on screen.
					text.setMinimumFontSize((int) (5 / viewportScale));
					text.setTextBacklight(labelBacklight);
				}
		}
	}

	/**
	 * Joins the values with the delimiter, skipping blank values after the first while keeping the
	 * first even when empty; values "A", " ", "C" with "," give "A,C". Returns null for a null or
	 * empty array.
	 */
	private String createDelimitedString(StringVariable[] vars, String delimiter, int obs) {
		if ((vars == null) || vars.length < 1) {
			return null;
		}

		String label = "";
		for (int i = 0; i < vars.length; i++) {
			String value;
			try {
				value = vars[i].value.getValue(obs);
			}catch (MissingValueException e) {
				value= "";
			}
			
			if (i == 0) {
				label = value;
			} else if (value.trim().length() > 0) {
				label += delimiter + value;
			} 
		}
		return label;
	}

    /**
     * Builds one "label : value" line per variable from its column label, joined by newlines;
     * missing values appear as empty text.
     */
    private String createDelimitedString(StringVariable[] vars, int obs) {
        if (vars == null || vars.length < 1) {
            return null;
        }

        String label = "";
        for (int i = 0; i < vars.length; i++) {
            String value;
			try {
				value = vars[i].value.getValue(obs);
			} catch (MissingValueException e) {
				value = "";
			}
			String line = vars[i].getLabel() + " : " + value;
			if (i == 0) {
                label = line;
            } else {
                label += "\n" + line; 
            }
        }
        return label;
    }

	/**
	 * Takes each line's name from the label column at the same row, giving for example "Count :
	 * 12" then "Rate : 0.4" on the next line. Returns null when either array is empty or their
	 * lengths differ.
	 */
	private String createDelimitedString(StringVariable[] labels, StringVariable[] vars, int obs) {
		if ((labels == null) || labels.length < 1 ||
		(vars == null) || vars.length < 1 ||
		(labels.length!=vars.length)) {
			return null;
		}

		String label = "";
		for (int i = 0; i < vars.length; i++) {
			String name;
			try {
				name = labels[i].value.getValue(obs);
			} catch (MissingValueException e) {
				name = "";
			}

			String value;
			try {
				value = vars[i].value.getValue(obs);
			} catch (MissingValueException e) {
				value = "";
			}

			String line = name + " : " + value;
			if (i == 0) {
				label = line;
			} else {
				label += "\n" + line;
			}
		}
		return label;
	}

	/**
	 * Nodes shown in the master take the master's fill color, and the rest get the plain fill
	 * blended halfway with the background, so the overview highlights what the main view shows.
	 * Borders are off and the level-of-detail threshold is zero.
	 */
	private void setOverviewNodeProperties(NodeItem node) {
		node.clearNodeContentColors();
		node.setLODBackgroundVisible(true);
		node.setLODThreshold(0f);
		DecisionTreeRegion master = masterDTree.get();
		Vector displayedNodes=master.getDisplayedNodes();
		Color nfc = nodeFillStyle.getColor();
        if(!displayedNodes.contains(node.getId())){
        	Color blendColor = getOverviewBlendColor();
            nfc = applyDataTransparency(blendColorForOverview(nfc,blendColor,OVERVIEW_BLEND_RATIO),nodeFillStyle);
        }else{
            nfc=master.getNodeFillColor(node);
			
        }
		node.setBackgroundColor(nfc);
		node.setBorder(false);
	}

	/**
	 * For curved or spline links with a width response, the width from getLinkWidth is not divided
	 * by the scale but kept at least dataDPIScaleFactor over the scale and drawn as a polygon;
	 * other links divide the width by the scale and clear both end offsets.
	 */
	private void setLinkProperties(LinkItem link) {

		if (overviewMode) {
			setOverviewLinkProperties(link);
			return;
		}
		link.setFillColor(applyDataTransparency(linkFillStyle.getColor(), linkFillStyle));
		link.setLineColor(applyDataTransparency(linkLineStyle.getColor()));
		if ( (getLinkType() == DT_LINK_TYPE_CURVED || getLinkType() == DT_LINK_TYPE_SPLINE) && crd.isAvailable(Roles.DT_LINK_WIDTH_RESPONSE) ) {
			link.setLineThickness(Math.max(getLinkWidth(link), StatGraph.dataDPIScaleFactor/viewportScale));
			link.setDrawPolygon(true);
		} else {
			link.setLineThickness(getLinkWidth(link) / viewportScale);
			link.setFromOffset(0);
			link.setToOffset(0);
		} 
		
		link.setLineStyle(linkLineStyle.getLinePattern());
		link.setLineFactorMultiplier(1.0 / viewportScale);
		link.setLinkType(getLinkType());
		link.setTransparency(0);
		// Orthogonal and direct links show their outline, curved and spline links hide it, and any
		// other type leaves it as it was.
		switch (getLinkType()) {

			case DT_LINK_TYPE_ORTHOGONAL :
				link.setOutlineVisible(true);
				break;
			case DT_LINK_TYPE_DIRECT :
				link.setOutlineVisible(true);
				break;
			case DT_LINK_TYPE_CURVED :
			case DT_LINK_TYPE_SPLINE :
				link.setOutlineVisible(false);
				break;
			default :
				break;
		}

	}

	/**
	 * Works like setLinkProperties, but links not displayed in the master are blended halfway
	 * toward the background, and straight link widths follow the size ratio between overview and
	 * master.
	 */
	private void setOverviewLinkProperties(LinkItem link) {
		
		DecisionTreeRegion master = masterDTree.get();
		Vector displayedLinks=master.getDisplayedLinks();
		
		Color lfc=linkFillStyle.getColor();
		Color lc=linkLineStyle.getColor();
		if(!displayedLinks.contains(link.getId())){
			Color blendColor = getOverviewBlendColor();
		lfc=blendColorForOverview(lfc, blendColor,OVERVIEW_BLEND_RATIO);
               lc=blendColorForOverview(lc, blendColor,OVERVIEW_BLEND_RATIO);
		}
		link.setFillColor(applyDataTransparency(lfc, linkFillStyle));
		link.setLineColor(applyDataTransparency(lc));
		if ( (getLinkType() == DT_LINK_TYPE_CURVED || getLinkType() == DT_LINK_TYPE_SPLINE) && crd.isAvailable(Roles.DT_LINK_WIDTH_RESPONSE) ) {
			link.setLineThickness(Math.max(getLinkWidth(link), StatGraph.dataDPIScaleFactor/viewportScale));
			link.setDrawPolygon(true);
		} else {
			
			Dimension ps=getSize();
			Dimension ms=masterDTree.get().getSize();
			// Ratio of the smaller sides: an overview of 100 by 150 beside a 400 by 600 master
			// gives 0.25, a quarter of the master's width.
			double scaleFactor=(double)Math.min(ps.width,ps.height)/Math.min(ms.width,ms.height);
			link.setLineThickness(scaleFactor * getLinkWidth(link) / viewportScale);
			link.setFromOffset(0);
			link.setToOffset(0);
		}
		link.setLineStyle(linkLineStyle.getLinePattern());
		link.setLineFactorMultiplier(1.0 / viewportScale);
		link.setLinkType(getLinkType());
		link.setTransparency(0.0);
		switch (getLinkType()) {

			case DT_LINK_TYPE_ORTHOGONAL :
				link.setOutlineVisible(true);
				break;
			case DT_LINK_TYPE_DIRECT :
				link.setOutlineVisible(true);
				break;
			case DT_LINK_TYPE_CURVED :
			case DT_LINK_TYPE_SPLINE :
				link.setOutlineVisible(false);
				break;
			default :
				break;
		}
	}

	/**
	 * The viewport is fitted before build so build sees the current scale and transform. The
	 * incoming transform and antialiasing hints are saved and restored after drawing, leaving the
	 * Graphics as it came for later painting.
	 */
	public void paintComponent( Graphics g ) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		AffineTransform af=g2.getTransform();
		setupViewport(getSize(), g);
		if(rebuild) {
			build( g );
			rebuild=false;
		}				
         	
		// Red markers appear only when overviewSizeControlPoints has been filled, which
		// getAutoOverviewSize does only with debugAutoOverview on.
		if(overviewSizeControlPoints!=null){
        	for(int i=0; i<overviewSizeControlPoints.size();i++){
        		g2.setColor(Color.red);
                g2.fillOval((int)overviewSizeControlPoints.get(i).getX() , (int)overviewSizeControlPoints.get(i).getY(), 10, 10);        	
        	}
        }
		
		Object alias=g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Object alias_t=g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);

		if(antialiased){
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}else{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}

		itemManager.draw( g );

		g2.setTransform(af);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,alias);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,alias_t);
	}

	/**
	 * Fits the diagram bounds into the area inside outerMargin and centers them. The scale is the
	 * smaller axis ratio capped at 1, so trees shrink but never grow: bounds of 800 by 400 in a
	 * 400 by 400 area give scale 0.5, and the tree then fills 400 by 200 pixels centered
	 * vertically.
	 */
	private void setupViewport(Dimension d, Graphics g) {
		Rectangle2D dataBounds=itemManager.getDiagramBounds(overviewMode);
		double graphWidth = d.width - outerMargin.left - outerMargin.right;
		double graphHeight = d.height - outerMargin.top - outerMargin.bottom;

		double yscale = graphHeight / dataBounds.getHeight();
		double xscale = graphWidth / dataBounds.getWidth();

		double scale = Math.min(yscale, xscale);

		scale = Math.min(1.0, scale);

		viewportScale = scale;

		double top = outerMargin.top / scale;
		double left = outerMargin.left / scale;

		double centerShiftX = (dataBounds.getWidth() / 2) - ((graphWidth / scale) / 2);
		double centerShiftY = (dataBounds.getHeight() / 2) - ((graphHeight / scale) / 2);

		double translateX = (dataBounds.getX() - left) + centerShiftX;
		double translateY = (dataBounds.getY() - top) + centerShiftY;

		AffineTransform af=	((Graphics2D)g).getTransform();
		if(StatGraph.VGF && scale==1){
			scale=.99999;
		}
		af.scale(scale,scale);		
		af.translate(-translateX, -translateY);
		((Graphics2D)g).setTransform(af);

	}

	/**
	 * Makes a filled, edgeless wall covering dataRect, which must be set before the call.
	 */
	private com.ralnoro.graphics.util.gtk.gl.Rectangle createWall() {
		com.ralnoro.graphics.util.gtk.gl.Rectangle wall =
		new com.ralnoro.graphics.util.gtk.gl.Rectangle();
		wall.set2D(true);
		wall.fillOn.setValue(true);
		wall.edgeOn.setValue(false);
		wall.color.setValue(wallColor);
		wall.transform.translateX.setValue(dataRect.x);
		wall.transform.translateY.setValue(dataRect.y);
		wall.sizeX.setValue(dataRect.width);
		wall.sizeY.setValue(dataRect.height);
		wall.origin.setValue(5);
		return wall;
	}

	// ------------------- //
	// - Private Methods - //
	// ------------------- //
	private boolean isColumnAdded(String name, Probe p) {
		Probe.ProbeEntryEnumerator existed = p.enumerate();
		if (existed == null) {
			return false;
		}
		while (existed.hasMoreElements()) {
			Probe.ProbeEntry pe = (Probe.ProbeEntry) existed.nextElement();
			if (pe.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Makes a fresh probe and adds one pipe per data tip variable, skipping labels already
	 * present; string and numeric variables each feed their own value pipe.
	 */
	private void preprocessData() {
		probe = new Probe();
		probe.setTrimOn(true);
		if (dataTipVars != null) {
			for (int i = 0; i < dataTipVars.length; i++) {
				if (isColumnAdded(dataTipVars[i].getLabel(), probe) == false) {
					if (dataTipVars[i] instanceof StringVariable) {
						probe.addPipe(dataTipVars[i].getLabel(), ((StringVariable) dataTipVars[i]).value);
					} else {
						probe.addPipe(dataTipVars[i].getLabel(), ((NumericVariable) dataTipVars[i]).value);
					}
				}
			}
		}
	}
	
	/**
	 * With a color response, the mapper must be a ContinuousRangeToColorMapper; its input range
	 * becomes the response column's min and max, with spectrum stops at min, midpoint and max,
	 * such as 0, 5 and 10 for a column from 0 to 10.
	 */
	public void setColorMapper(ColorMapper mapper) {
		colorMapper = mapper;
		if (nodeColorResponse != null) {
			ContinuousRangeToColorMapper crcm = (ContinuousRangeToColorMapper) mapper;
			double min = crd.getColumnMin(Roles.DT_NODE_COLOR_RESPONSE);
			double max = crd.getColumnMax(Roles.DT_NODE_COLOR_RESPONSE);
			double cr[] = new double[3];
			crcm.setInputMin(min);
			crcm.setInputMax(max);
			cr[0] = min;
			cr[1] = (min + max) / 2;
			cr[2] = max;
			crcm.setColorSpectrumValues(cr);
		}
	}

	public void setOverviewColorTable(HashMap table) {
		overviewColorTable = table;
	}

	// Attributes
	protected boolean isLegendEntryFromAttrMap() {
		// True only when a discrete mapper exists and its attribute map reports legend entry
		// policy 1; getLegendItems then merges its entries in.
		if (colorDAM == null) {
			return false;
		}
		return colorDAM.getAttrMap().getLegendEntryPolicy() == 1;
	}

	/**
	 * Type 0 resolves to 10 when fill is off, otherwise 11 with outline or 7 without, matching how
	 * hasLegend ties 10 to outlines and 7 and 11 to fills.
	 */
	protected int fixDefaultAttrType(int attrType) {
		if (attrType != 0) {
			return attrType;
		}
		if (!fillOn) {
			return 10;
		}
		return (outlineOn) ? 11 : 7;
	}

	/**
	 * Replaces each item's symbol with a new fill of the same color after node fill transparency;
	 * nothing changes unless fill and fill transparency are both on.
	 */
	protected void applyFillTransparency(LegendItem[] items) {

		if (!fillOn || !useFillTransparency) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), nodeFillStyle));
			items[i].setSymbolAttrs(fa);
		}
	}

	/**
	 * Applies only to outline-only legends with data transparency on; each item's line attributes
	 * are rebuilt with the same pattern and width and a transparent color, so the items must carry
	 * LineAttrs.
	 */
	protected void applyLineTransparency(LegendItem[] items) {
		if (outlineOn && !fillOn && useDataTransparency) {
			for (int i = 0; i < items.length; i++) {
				LineAttrs old = ((LineAttrs) items[i].getSymbolAttrs());
				LineAttrs la = new LineAttrs();
				la.setColor(applyDataTransparency(old.getColor()));
				la.setLinePattern(old.getLinePattern());
				la.setWidth(old.getWidth());
				items[i].setSymbolAttrs(la);

			}
			return;
		}
	}

	/**
	 * colorDAM must be non-null, since its attribute map supplies the items.
	 */
	protected LegendItem[] getLegendItemsFromAttrMap(int attrType) {

		LegendItem[] items = colorDAM.getAttrMap().getLegendItems(attrType, true);
		//Change transparency for fill color
		applyFillTransparency(items);
		applyLineTransparency(items);
		return items;
	}

	/**
	 * Returns the legend items of this region.
	 * Legend items represent the various colors, lines, fill, and markers used in the
	 * region.
	 * Creates a LegendItem array of possible GTK types.
	 */

	public LegendItem[] getLegendItems(int attrType) {

		if (crd.isAvailable(Roles.DT_NODE_COLOR_RESPONSE)) {
			return null; // continuous legend
		}

		if ((nodeColorGroup == null) && (overviewNodeColorGroup == null)) {
			// No standard Node Color group...just create non-discrete Legend Entry
			LegendItem[] li = new LegendItem[1];
			if (fillOn) {
				FillAttrs fa = new FillAttrs();
				fa.setColor(applyDataTransparency(nodeFillStyle.getColor(), nodeFillStyle));
				if (outlineOn) {
					LineAttrs la = new LineAttrs();
					la.setColor(applyDataTransparency(nodeOutlineStyle.getColor()));
					li[ 0] = new LegendItem(fa, la, getLegendLabel(), null);
				} else { // fillOn without outlineOn - don't render outline in legend
					li[ 0] = new LegendItem(fa, null, getLegendLabel(), null);
				}

			} else {
				LineAttrs la = new LineAttrs();
				la.setColor(applyDataTransparency(nodeOutlineStyle.getColor()));
				la.setLinePattern(nodeOutlineStyle.getLinePattern());
				la.setWidth(nodeOutlineStyle.getWidth());
				li[ 0] = new LegendItem(la, null, getLegendLabel(), null);
			}
			return li;
		}

		Vector<LegendItem> items = new Vector<LegendItem>();
		if (colorTable != null) {
			// get transparency
			double fillTransparency = (nodeFillStyle.getTransparency() >= 0) ? nodeFillStyle.getTransparency() : dataTransparency;
			if (colorDAM != null) {
				colorDAM.setFillTransparency(fillTransparency);
				colorDAM.setUseFillTransparency(useFillTransparency);
				colorDAM.setLineTransparency(dataTransparency);
				// The mapper is reinitialized on the current group variable and color mapper
				// before any color is read from it.
				colorDAM.variable = nodeColorGroupVar.value;
				colorDAM.fillColorMapper = colorMapper;
				colorDAM.init(new AInitAction(null));
			}
			StringPipe uvals = nodeColorGroupVar.uniqueValue;
			int cgNum = nodeColorGroupVar.getUniqueValueCount();
			for (int i = 0; i < cgNum; i++) {
				try {
					String cat = uvals.getValue(i);
					if (fillOn) {
						FillAttrs attr = new FillAttrs();
						if (colorDAM != null) {
							Color c = colorDAM.getFillColor(cat);
							if (c == null) {
								c = (Color) colorTable.get(cat);
							}
							if (useFillTransparency) {
								attr.setColor(applyDataTransparency(c, nodeFillStyle));
							} else {
								// Without fill transparency, the mapper's per-category
								// transparency is applied instead.
								attr.setColor(applyTransparency(c, colorDAM.getFillTransparency(cat)));
							}
						} else {
							attr.setColor(applyDataTransparency((Color) colorTable.get(cat), nodeFillStyle));
						}
						if (outlineOn) {
							LineAttrs la = new LineAttrs();
							la.setColor(applyDataTransparency(nodeOutlineStyle.getColor()));
							items.add(new LegendItem(attr, la, cat, null));
						} else {
						items.add(new LegendItem(attr, null, cat, null));
						}
					} else {
						LineAttrs attr = new LineAttrs();
						attr.setWidth(nodeOutlineStyle.getWidth());
						attr.setLinePattern(nodeOutlineStyle.getLinePattern());
						if (colorDAM != null) {
							attr.setColor(applyDataTransparency(colorDAM.getLineColor(cat)));
						} else {
							attr.setColor(applyDataTransparency((Color) colorTable.get(cat)));
						}
						items.add(new LegendItem(attr, null, cat, null));
					}
				} catch (MissingValueException mve) {
				}
			}

		} else if (overviewColorTable != null) {
			double fillTransparency = (nodeFillStyle.getTransparency() >= 0) ? nodeFillStyle.getTransparency() : dataTransparency;
			if (overviewColorDAM != null) {
				overviewColorDAM.setFillTransparency(fillTransparency);
				overviewColorDAM.setUseFillTransparency(useFillTransparency);
				overviewColorDAM.setLineTransparency(dataTransparency);
				overviewColorDAM.variable = overviewGroupUniqueValues.value;
				overviewColorDAM.fillColorMapper = colorMapper;
				overviewColorDAM.init(new AInitAction(null));
			}


		 // With ID sorting on, a unique-value sort setting is applied before the categories are
		 // read.
		 if(sortIDValues)	
				overviewGroupUniqueValues.setUniqueValueSort(1);
	
			StringPipe uvals = overviewGroupUniqueValues.uniqueValue;
			int cgNum = overviewGroupUniqueValues.getUniqueValueCount();
			
			
			for (int i = 0; i < cgNum; i++) {
				try {
					String cat = uvals.getValue(i);
					if (fillOn) {
						FillAttrs attr = new FillAttrs();
						if (overviewColorDAM != null) {
							Color c = overviewColorDAM.getFillColor(cat);
							if (c == null) {
								c = (Color) overviewColorTable.get(cat);
							}
							if (useFillTransparency) {
								attr.setColor(applyDataTransparency(c, nodeFillStyle));
							} else {
								attr.setColor(applyTransparency(c, overviewColorDAM.getFillTransparency(cat)));
							}
						} else {
							attr.setColor(applyDataTransparency((Color) overviewColorTable.get(cat), nodeFillStyle));
						}
						if (outlineOn) {
							LineAttrs la = new LineAttrs();
							la.setColor(applyDataTransparency(nodeOutlineStyle.getColor()));
							items.add(new LegendItem(attr, la, cat, null));
						} else {
							items.add(new LegendItem(attr, null, cat, null));
						}
					} else {
						LineAttrs attr = new LineAttrs();
						attr.setWidth(nodeOutlineStyle.getWidth());
						attr.setLinePattern(nodeOutlineStyle.getLinePattern());
						if (overviewColorDAM != null) {
							attr.setColor(applyDataTransparency(overviewColorDAM.getLineColor(cat)));
						} else {
							attr.setColor(applyDataTransparency((Color) overviewColorTable.get(cat)));
						}
						items.add(new LegendItem(attr, null, cat, null));
					}
				} catch (MissingValueException mve) {
				}
			}

		} else if (fillOn) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(nodeFillStyle.getColor(), nodeFillStyle));
			if (outlineOn) {
				LineAttrs la = new LineAttrs();
				la.setColor(applyDataTransparency(nodeOutlineStyle.getColor()));
				items.add(new LegendItem(fa, la, getLegendLabel(), null));
			} else {
				items.add(new LegendItem(fa, null, getLegendLabel(), null));
			

			}

		} else {
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(nodeOutlineStyle.getColor()));
			la.setLinePattern(nodeOutlineStyle.getLinePattern());
			la.setWidth(nodeOutlineStyle.getWidth());
			items.add(new LegendItem(la, null, getLegendLabel(), null));
            
			
		}
		LegendItem[] array = new LegendItem[items.size()];
		array = items.toArray(array);
		// When the attribute map supplies legend entries, they are merged with the items built
		// here.
		if(colorTable!=null && isLegendEntryFromAttrMap()){
			array=Overlay.margeAttrMapWithPlotLegendItems(colorDAM, array, nodeFillStyle, nodeOutlineStyle, false, useFillTransparency, fillOn, true, true, dataTransparency, useDataTransparency);	
		}
		return array;

	}

	/**
	 * Returns true if the region has a legend.
	 */
	public boolean hasLegend(int attrType) {

		switch (attrType) {
		case 0:
			return true;
		case 4:
		case 5:
		case 6:
		case 10:
			return outlineOn;
		case 7:
		case 11:
			return fillOn;
		}
		return false;
	}

	/**
	 * Gets the legend label for this region.
	 * @return this.legendLabel if set (not null), otherwise returns name
	 */
	public String getLegendLabel() {
		return legendLabel != null ? legendLabel : name;
	}

	/**
	 * Returns the default legend title for this region.
	 * Returns the label of the node ID column.
	 */
	public String getDefaultLegendTitle() {
		// Uses the node ID column's label, so that role must be bound.
		return ((ColumnMetadata) crd.getColumnLabel(Roles.DT_NODE_ID)).getLabel();
	}

	/**
	 * Returns true if this region is a degenerated region. 
	 * That is, it is not degenerated with some other entity.
	 * @return true if it is degenerated, false is otherwise
	 */
	public boolean isDegeneratedLegendContributor() {
		return true;
	}

	/**
	 * Builds one rectangle per node displayed in the last build, with tooltip text from the tip
	 * variables and the details block. Returns null in overview mode, with tooltips off, or with
	 * no tip source; screen bounds come from build, offset by this region's position.
	 */
	public ImageMap getImageMap() {
		if (tooltipEnabled && !overviewMode) {
			if (nodeTipVars == null || nodeTipVars.length < 1) {
				if (nodeDetailsTipPipe==null){
					return null;
				}
			}
			double xo = getBounds().x;
			double yo = getBounds().y;
			ImageMap imageMap = null;
			String alt = null;
			String href = null;
			ArrayList rs = new ArrayList(displayedNodes.size());
			
		
			for (int i=0; i<displayedNodes.size(); i++) {
				NodeItem nd= (NodeItem)itemManager.getItem((String)displayedNodes.get(i));
				int obs=nd.getObsIndex();
				StringBuffer sb = new StringBuffer();
				if (nodeTipVars != null ){
					for (int j = 0; j < nodeTipVars.length; j++) {
						if (nodeTipVars[j] != null) {
							String v;
							try {
								v = nodeTipVars[j].value.getValue(obs);
							} catch (MissingValueException e) {
								v = "";
							}
							// Each tip line is "label = value" followed by a space and a newline.
							sb = sb.append( nodeTipVars[j].getLabel() + " = " + v + " \n");
						}
					}	
				}
				if(nodeDetailsTipPipe!=null){
					try{
					sb=sb.append(nodeDetailsTipPipe.getValue(obs));
					}catch(MissingValueException mve){
					}
				}
				alt=sb.toString();
				// Cuts the text before the character preceding the last newline, so a tip ending
				// in the " \n" appended above loses that space and line break.
				if(alt.lastIndexOf("\n")>0)
				alt=alt.substring(0,alt.lastIndexOf("\n")-1);
				Rectangle2D sBounds=nd.getScreenBounds();
				Shape coords = new Rectangle2D.Double(sBounds.getX()+xo, sBounds.getY()+yo, sBounds.getWidth(), sBounds.getHeight());
				
				ImageMap.Region r = new ImageMap.Region(coords, href, alt);
				rs.add(r);
			}
			ImageMap.Region[] regions = new ImageMap.Region[rs.size()];
			for(int i=0; i<rs.size(); i++) {
				regions[i]=(ImageMap.Region)rs.get(i);
			}
			imageMap = new ImageMap(regions);
			return imageMap;
		}
		
		return null;
	}

	/**
	 * Retrieves an array of numeric ranges used by the color model.
	 * @param type the legend type
	 * @return an array of numeric ranges, otherwise it returns null
	 */
	public Range[] getColorModelRanges(int type) {
		if (nodeColorResponseVar == null) {
			return null;
		}
		// Transparency is set to fill property
		double fillTransparency = (nodeFillStyle.getTransparency() >= 0) ? nodeFillStyle.getTransparency() : dataTransparency;
		if (colorRAM != null) {
			double min = nodeColorResponseVar.getMin();
			double max = nodeColorResponseVar.getMax();
			String error = colorRAM.createColorMapper(min, max);
			if (error == null) {
				if (fillOn) {
					return colorRAM.getRangeColorMapper().getFullRanges(fillTransparency);
				} else {
					return colorRAM.getRangeColorMapper().getFullRanges(dataTransparency);
				}
			}
		}
		// On this path colorMapper must be a ContinuousRangeToColorMapper.
		ContinuousRangeToColorMapper crcm = (ContinuousRangeToColorMapper) colorMapper;
		Color[] colors = null;
		try {
			colors = crcm.getColorSpectrumColors();
		} catch (MissingValueException mve) {
			return null;
		}

		RangeBound low = new RangeBound(nodeColorResponseVar.getMin(), true);
		RangeBound high = new RangeBound(nodeColorResponseVar.getMax(), true);
		ColorModel colorModel = new ColorModel(colors);
		Range[] colorModelRanges = new Range[1];
		colorModelRanges[0] = new Range(low, high, colorModel);
		return colorModelRanges;
	}

	/**
	 * Retrieves the SAS format for the color response variable.
	 * @return the color response variable format or null if none is available
	 */
	public SASFormat getContinuousLegendFormat() {
		if (nodeColorResponseVar == null) {
			return null;
		}

		// The column is found by name in dataModel, so nodeColorResponse must name a real column
		// whenever the response variable is bound.
		int responseColumnIndex = dataModel.getColumn(nodeColorResponse);
		ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(responseColumnIndex);
		return cmd.getFormat();
	}

	/**
	 * Fill legends report the fill color for missing values and outline legends the edge color.
	 */
	public Color getMissingColor() {
		if (fillOn) {
			return missingFillColor;
		}
		return missingEdgeColor; //outline
	}

	public boolean hasMissingValue() {
		if (nodeColorResponseVar == null) {
			return false;
		}

		int responseColumnIndex = dataModel.getColumn(nodeColorResponse);
		ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(responseColumnIndex);
		return cmd.getMissings() > 0;
	}

	public String getDefaultContinuousLegendTitle() {
		if (nodeColorResponseVar == null) {
			return null;
		}
		int responseColumnIndex = dataModel.getColumn(nodeColorResponse);
		ColumnMetadata cmd = (ColumnMetadata) dataModel.getColumnLabel(responseColumnIndex);
		return cmd.getLabel();
	}

	/**
	 * Returns the preferred inner margin values. 
	 * These values represent how many extra inner margin
	 * should be added between the Y-axis and the plot area (e.g. gap between the leftmost scatter plot symbol border 
	 * and the Y-axis (extreme value 	normally is 0)
	 */
	public Insets getPreferredInnerMargin() {
		return null;
	}

	/**
	 * Returns the preferred outer margin values. 
	 * These values represent: Outer margin is the margin between a region and its prccer.
	 * For example, the margin between the scatter plot and the anchor edge.
	 * @return Insets object representing how many extra pixels should be added to each (top,left,right,bottom) 
	*/
	public Insets getPreferredOuterMargin() {
		if(overviewMode){
			int pad=StatGraph.getExtraPadding();
			outerMargin = new Insets(pad,pad,pad,pad);
			return outerMargin;
		}
		double top=0;
		double bottom=0;
		
		if(nodeInputLabelVars != null) {
			FontMetrics fm = StatGraph.getFontMetrics(nodeInputLabelStyle.getFont());
			// Two input label lines with a font height of 15 reserve 30 pixels before the gap is
			// added.
			top = fm.getHeight() * nodeInputLabelVars.length;
			if(labelBacklight!=0){
				// Backlit labels add half of the outline width plus one.
				top+=(ScatterOverlay.getLabelOutlineWidth(nodeInputLabelStyle.getFont().getSize())+1)*.5;
			}
		}
		top+=StatGraph.gapScaleFactor;
		top=Math.max(top, StatGraph.getExtraPadding());
		
		double b1=0;
		double b2=0;
		if ((overviewNodeLabelVars != null) && (overviewNodeLabelVars.length > 0)) {
			    FontMetrics fm = StatGraph.getFontMetrics(overviewNodeLabelStyle.getFont());
				// Overview labels take one line per column only when the delimiter is a newline;
				// any other delimiter keeps them on one line.
				int lines="\n".equals(overviewNodeLabelDelimiter)?overviewNodeLabelVars.length:1;
				b1 = fm.getHeight() * lines;	
				if(labelBacklight!=0){
					b1+=(ScatterOverlay.getLabelOutlineWidth(overviewNodeLabelStyle.getFont().getSize())+1)*.5;
				}
		}
		if(nodeOutputLabelVar != null) {
			FontMetrics fm = StatGraph.getFontMetrics(nodeOutputLabelStyle.getFont());
			b2 = fm.getHeight();
			if(labelBacklight!=0){
				b2+=(ScatterOverlay.getLabelOutlineWidth(nodeOutputLabelStyle.getFont().getSize())+1)*.5;
			}
		}
		bottom=Math.max(b1,b2)+StatGraph.gapScaleFactor;
		bottom=Math.max(bottom, StatGraph.getExtraPadding());
		outerMargin = new Insets((int)top,StatGraph.getExtraPadding(),(int)bottom,StatGraph.getExtraPadding());
		return outerMargin;
	}

	/**
	 * Margins set from outside are ignored here and in setOuterMargin, because this region
	 * computes its own.
	 */
	public void setInnerMargin(Insets margin) {
	}

	public void setOuterMargin(Insets margin) {
	}

	/**
	 * Returns the inner margin values. 
	 * These values represent how many extra inner margin
	 * should be added between each side and the plot area
	 * @return Insets object representing how many extra pixels should be added to each (top,left,right,bottom)
	 */
	public Insets getInnerMargin() {
		return null;
	}

	/**
	 * Returns the outer margin values. 
	 * These values represent: Outer margin is the margin between a region and its pccer, for example, the margin between the scatter plot and the anchor edge
	 * @return Insets object representing how many extra pixels should be added to each (top,left,right,bottom)
	 */
	public Insets getOuterMargin() {
		// With a wall rectangle, the margins come from the gaps between it and the region's edges.
		if(wallRect!=null){
			return new Insets(getHeight()-wallRect.y-wallRect.height, wallRect.x, wallRect.y, getWidth()-wallRect.x-wallRect.width);
		}
		return outerMargin;
	}

	/**
	 * Enable the calculation of Preferred Outer/Inner Margin
	 */
	public void enableMarginPrefCalc() {
	}

	/**
	 * Disable the calculation of Preferred Outer/Inner Margin
	 */
	public void disableMarginPrefCalc() {
	}

	public boolean isUseFillTransparency() {
		return useFillTransparency;
	}

	public void setUseFillTransparency(boolean useFillTransparency) {
		this.useFillTransparency = useFillTransparency;
	}
	
    /**
     * Returns NaN when the role has no column or the index is past its end.
     */
    public double getNumericValue(short role, int obsindex){
        double[] values = crd.getDoubleColumn(role);
        if(values!=null && values.length>obsindex){
            return values[obsindex];
        }
        return Double.NaN;  
    }
    
    /**
     * Returns null when the role has no column or the index is past its end.
     */
    public String getStringValue(short role, int obsindex){
        String[] values = crd.getStringColumn(role);
        if(values!=null && values.length>obsindex){
            return values[obsindex];
        }
        return null;  
    }

    boolean includeMissing = true;
    /**
     * Returns the value as formatted text, using the string reader for text columns and the
     * numeric reader otherwise.
     */
    public String getFormattedValue(short role, int obsindex){
    	Class c = crd.getColumnClass(role);
    	String[] values;
    	if(c == String.class){
    		values = crd.getStringAsClassColumn(role, includeMissing);
    	}else{
    		values = crd.getDoubleAsClassColumn(role, includeMissing);
    	}
        if(values!=null && values.length>obsindex){
            return values[obsindex];
        }
        return null;  
    }
    
    public String getLabelValue(short role){
        return (String)crd.getColumnLabel(role);
    }    

	public boolean isAutoArrange() {
		return autoArrange;
	}

	public void setAutoArrange( boolean autoArrange ) {
		this.autoArrange=autoArrange;
	}



	public ItemManager getItemManager() {
		return itemManager;
	}



	public DecisionTreeArrangement getArrangement() {
		return arrangement;
	}
	
	public void setArrangement(DecisionTreeArrangement arrangment){
		this.arrangement=arrangment;
	}

	public int getTreeDepth() {
		return treeDepth;
	}
	
	public Vector<NodeLinkDiagramItem> getItems() {
		return itemManager.getItems();
	}
	
	public Vector<NodeLinkDiagramItem> getIndexedItems() {
		return itemManager.getIndexedItems();
	}
	/**
	 * True when the main view shows less than the whole tree: a visible root other than the true
	 * root, or a depth limit no greater than treeDepth. With treeDepth 4, displayDepth 3 is a
	 * subset and displayDepth 5 is not.
	 */
	private boolean isTreeSubset(){
		if ((visibleRootNode != null) && (visibleRootNode != rootNode)){
			return true;
		}
		int displayDepth =getDisplayDepth();
		if ((displayDepth > 0) && (displayDepth <= treeDepth)){
			return true;
		}
		return false;
	}
	private boolean overviewRendersAllItems() {
		return isTreeSubset();
	}

	private boolean overviewRendersViewport() {
		return !isTreeSubset();
	}


	public void itemAdded(NodeLinkDiagramItem item) {
	}

	public void itemRemoved(NodeLinkDiagramItem item) {
	}
	
	public void disposingItem( NodeLinkDiagramItem item ) {
	}
	private Insets getViewortInsets(){
		return new Insets(0,0,0,0);
	}

	/**
	 * Blends each channel linearly and truncates to int, with blendPct as the weight of
	 * blendColor; the result is opaque. Red (255, 0, 0) blended with white at 0.5 gives (255, 127,
	 * 127).
	 */
	public static Color blendColorForOverview(Color color, Color blendColor, double blendPct){
		double r=((1.0 - blendPct) * color.getRed()) +  (blendPct * blendColor.getRed());
            double g=((1.0 - blendPct) * color.getGreen()) +  (blendPct * blendColor.getGreen());
            double b=((1.0 - blendPct) * color.getBlue()) +  (blendPct * blendColor.getBlue());
            return new Color((int)r, (int)g, (int)b);
			
	}
	
	
		
	/**
	 * Returns the tree's link width, scaled from the link width response when one is available
	 * @param link the link
	 * @return scaled tree link width
	 */
	public double getLinkWidth(LinkItem link){
		if ((linkType != DT_LINK_TYPE_CURVED && linkType != DT_LINK_TYPE_SPLINE)&& linkWidthResponseMapper!=null){
			try {
				double value=(linkWidthVar).value.getValue(link.getToNode().getObsIndex());
				return Math.max(DT_LINK_WIDTH_MIN,linkWidthResponseMapper.getValue(value));
			} catch (MissingValueException ex) {
			}
		} else if (!Double.isNaN(rootLinkWidthResponse)){
				double childResponse=getLinkWidthResponse(link.getToNode());
						if(!Double.isNaN(childResponse)){
							return ((NodeItem.getScaledNodeSize()-10)*childResponse/rootLinkWidthResponse);				
					}
			}
		if(linkWidthByLevel && !overviewMode)
			return getLinkWidthByLevel(linkLineStyle.getWidth(),link.getFromNode().getDepth());	
		return linkLineStyle.getWidth();
	}
	/**
	 * Scales the top link width by this level's spacing over the root level's, using a running
	 * minimum so widths never grow with depth, and never below 1. Spacings 100, 80, 90 become 100,
	 * 80, 80; at level 2 a top width of 6 gives 6 times 80 over 100, or 4.8.
	 */
	private double getLinkWidthByLevel(double width, int level){
		int rootDepth = visibleRootNode.getDepth();
		// Levels count from the visible root, so the arrangement's spacing list is indexed from
		// it.
		level-=rootDepth;
		int totalDepth = getDisplayDepth();
		if (totalDepth <= 0) {
			totalDepth = treeDepth - rootDepth;
		}
		Vector<Double> levelSpace= arrangement.getLevelSpacing();
		double[] newLevelSpace=new double[levelSpace.size()];
		for(int i=0; i<levelSpace.size(); i++){
			newLevelSpace[i]=(levelSpace.get(i)).doubleValue();
			if(i>0)
				newLevelSpace[i]=Math.min(newLevelSpace[i-1],newLevelSpace[i]);
		}
		double rootSpace=(levelSpace.get(0)).doubleValue();
		return Math.max(1,(getTopLinkWidth(width)*newLevelSpace[level]/rootSpace));
	}
	/**
	 * Top width is the ceiling of the square root of the level count times the width: 4 levels and
	 * width 2 give 4.
	 */
	private double getTopLinkWidth(double width){
			int rootDepth = visibleRootNode.getDepth();
			int totalDepth = getDisplayDepth();
			if (totalDepth <= 0) {
				totalDepth = treeDepth - rootDepth;
			}
			return Math.ceil(Math.sqrt(totalDepth)*width);
		}
	/**
	 * NaN when the role is absent or the node's value is missing.
	 */
	public double getLinkWidthResponse(NodeItem node){
	 	
		if(crd.isAvailable(Roles.DT_LINK_WIDTH_RESPONSE)){ 
			
			try{
		return linkWidthVar.value.getValue(node.getObsIndex());
			}catch(MissingValueException ex){
				return Double.NaN;
			}
		}
		return Double.NaN;
	}
	/**
	 * Sets a maximum label height per depth. Nodes with a drawn background get three quarters of
	 * their level's spacing, so a spacing of 80 allows 60; other nodes get their height plus the
	 * smaller neighboring spacing. Limits then become non-increasing with depth through a running
	 * minimum from the root, and a one-level tree uses the node size.
	 */
	private void calculateNodeLabelHeights(){
		int maxTreeDepth = getTreeDepth();
		
		if (maxTreeDepth < 0) {
			return;
		}
		nodeLabelHeightByTreeDepth = new Vector<Double>();
		for(int i=0; i<maxTreeDepth+1;i++){
			nodeLabelHeightByTreeDepth.add(Double.MAX_VALUE);
		}
		if(maxTreeDepth==0){
				nodeLabelHeightByTreeDepth.setElementAt(new Double(NodeItem.getScaledNodeSize()),0);
			return;
		}
		itemManager.getItems();
		Vector<Double> levelSpacing= arrangement.getLevelSpacing();
		boolean colorRole=false;
		if(nodeColorResponse!=null)
		colorRole=true;
		else if(nodeColorGroup!=null)
		colorRole=true;
		
		else if (crd.isAvailable(Roles.DT_OVERVIEW_NODE_COLOR_GROUP)){
			colorRole=true;
		}	
		boolean branchNodesNeedGeometry=colorBranchNodes && colorRole;
		
		//fill available label space at each level
		for (Iterator<NodeLinkDiagramItem> it = itemManager.getItems().iterator(); it.hasNext();){
			NodeLinkDiagramItem item = it.next();
			if(item instanceof NodeItem)
			{
				NodeItem node= (NodeItem)item;
				int depth = node.getDepth();
				double nodeHeight=node.getBounds().getHeight();
				if(node.isLeaf()|| branchNodesNeedGeometry){
					double v=Math.min(levelSpacing.elementAt(depth).doubleValue()*.75,
					nodeLabelHeightByTreeDepth.elementAt(depth).doubleValue());
					nodeLabelHeightByTreeDepth.setElementAt(v,depth);
				}else{
				
				double availibleHeight;
				if(depth==0){
					availibleHeight=nodeHeight+levelSpacing.elementAt(depth).doubleValue();
				}else if(depth==maxTreeDepth){
					availibleHeight=nodeHeight+levelSpacing.elementAt(depth-1).doubleValue();
				}else{
					availibleHeight=nodeHeight+(Math.min(levelSpacing.elementAt(depth).doubleValue(),levelSpacing.elementAt(depth-1).doubleValue()));
				}
				nodeLabelHeightByTreeDepth.setElementAt(Math.min(availibleHeight,nodeLabelHeightByTreeDepth.elementAt(depth).doubleValue()),depth);
			}
			}	
		}	
		Double labelSize=nodeLabelHeightByTreeDepth.elementAt(0);
		//normalize available label space at each level;  label
		// cannot grow and shrink a levels. It cn only shrink
		for (int i=1; i<maxTreeDepth; i++){
				labelSize=Math.min(labelSize.doubleValue(),nodeLabelHeightByTreeDepth.elementAt(i).doubleValue());
				nodeLabelHeightByTreeDepth.setElementAt(labelSize,i);
		}			 	
		nodeLabelHeightByTreeDepth.setElementAt(labelSize,maxTreeDepth);
		
	}
	
	/**
	 * The height table is computed on first use only and reused afterwards.
	 */
	private Point2D getNodeOverviewLabelConstraints(NodeItem node){
	if(nodeLabelHeightByTreeDepth==null){
		calculateNodeLabelHeights();
	}
	
	Point2D constraints=new Point2D.Double(getNodeAvailibleWidth(node),
	nodeLabelHeightByTreeDepth.elementAt(node.getDepth()).doubleValue());
	return constraints;
	}
	
	/**
	 * Returns twice the smaller distance from the node center to a left and a right limit: center
	 * 100 with limits 70 and 140 gives 60. Limits start at the diagram edges and narrow to the
	 * midpoint of the gap with each neighbor. When the children lie inside the display depth, a
	 * node with under two children is held to one node width per side, and one with more to its
	 * outer children's edges and 2.5 node widths.
	 */
	private double getNodeAvailibleWidth(NodeItem node){
	
		if(node!=null){
			NodeItem leftNode= arrangement.getLeftNeighbor(node);
			NodeItem rightNode= arrangement.getRightNeighbor(node);
			boolean includeUnrenderedItems=false;
			Rectangle2D diagramBounds=getItemManager().getDiagramBounds(includeUnrenderedItems);
			double boundsLeft=diagramBounds.getMinX();
			double boundsRight=diagramBounds.getMaxX();
			Rectangle2D nodeBounds=node.getBounds();
			double textSpace=0;
			Rectangle2D leftNodeBounds = null;
			if(leftNode!=null){
				leftNodeBounds=leftNode.getBounds();
				double nodeLeft=nodeBounds.getMinX();
				double nodeRight=leftNodeBounds.getMaxX();
				boundsLeft=Math.max(boundsLeft,((nodeLeft+nodeRight)/2)+textSpace);
			} 
			Rectangle2D rightNodeBounds = null;
			if(rightNode!=null){
				rightNodeBounds=rightNode.getBounds();
				double nodeLeft=rightNodeBounds.getMinX();
				double nodeRight=nodeBounds.getMaxX();
				boundsRight=Math.min((boundsRight),((nodeLeft+nodeRight)/2)-textSpace);
			}
           double nodeWidth=node.getWidth();
           double nodeMiddle=node.getBounds().getCenterX();
           int childVisibleDepth=node.getDepth()+1;
           if(!visibleRootInvalid && visibleRootNode!=null){
         	childVisibleDepth-=visibleRootNode.getDepth();
           }
           // With displayDepth 0 this block is skipped, since the child's visible depth is at
           // least 1.
           if(childVisibleDepth<displayDepth){
			Vector<NodeItem>children=node.getChildNodes();
			int numChildren=children.size();
			if(numChildren<2){
				boundsLeft=Math.max(boundsLeft,nodeMiddle-nodeWidth);
				boundsRight=Math.min((boundsRight),nodeMiddle+nodeWidth);
			}else{
			leftNode=children.elementAt(0);
			rightNode=children.elementAt(numChildren-1);
			leftNodeBounds=leftNode.getBounds();
			rightNodeBounds=rightNode.getBounds();
			boundsLeft=Math.max(Math.max(boundsLeft,leftNodeBounds.getX()),nodeMiddle-2.5*(nodeWidth));
			boundsRight=Math.min((Math.min(boundsRight,rightNodeBounds.getMaxX())),nodeMiddle+2.5*nodeWidth);
			}
          }
          return Math.min(nodeMiddle-boundsLeft, boundsRight-nodeMiddle)*2;
		}
		 
		return 0;
	}
	
	public WeakReference<DecisionTreeRegion> getMasterDTree(){
		return masterDTree;
	}	
	
	public void setMasterDTree(WeakReference<DecisionTreeRegion> masterDTree){
		this.masterDTree=masterDTree;
	}

	public WeakReference<DecisionTreeRegion> getOverviewDTree(){
		return overviewDTree;
	}	
	
	public void setOverviewDTree(WeakReference<DecisionTreeRegion> overviewDTree){
		this.overviewDTree=overviewDTree;
	}
       
	/**
	 * Overview regions size themselves from the master's container, or from the master's graph
	 * size when it has none. User sizes are clipped to that size. With no user size the longer
	 * side is the smaller of a scaled 200 and half the region, and the other follows the aspect
	 * ratio; one user side derives the other. A region of 800 by 400 gives a width of min(scaled
	 * 200, 400) and half that as height.
	 */
	public Dimension getPreferredSize(){
		if(!overviewMode)
			return super.getPreferredSize();
		double preferredSize=StatGraph.scaleLegendLineLength(200);
		double maxPct=0.5;
		RegionContainer parent=(RegionContainer)masterDTree.get().getParent();
		Dimension regionSize= parent==null? masterDTree.get().getGraphSize():parent.getSize();
		if(regionSize.width==0 || regionSize.height==0)
			return super.getPreferredSize();
		
        double aspect=(double)regionSize.width/(double)regionSize.height;
		int w=getParent()==null?-1:((AbstractSGComponent)getParent()).getUserWidth();
        int h=getParent()==null?-1:((AbstractSGComponent)getParent()).getUserHeight();
		boolean hasWidth = w>0;
		boolean hasHeight= h>0;
		if(hasWidth && w>regionSize.width)
			w=regionSize.width;
		if(hasHeight && h>regionSize.height)
			h=regionSize.height;
		if(!hasWidth){
			if(!hasHeight){		
				if (aspect>1) {
					w=(int)Math.min(preferredSize, regionSize.width*maxPct);
					h=(int)(w/aspect);
				}else{
					h=(int)Math.min(preferredSize, regionSize.height*maxPct);
					w=(int)(h*aspect);
				}
			}else{
				w=(int)(h*aspect);
			}
		}else if(!hasHeight){
			h=(int)(w/aspect);
		}
		return new Dimension(w,h);
	}
	
	/**
	 * Color sources in order: group color table, continuous response mapper, first overview group
	 * column, then the node fill style. A missing value in any data source returns
	 * missingFillColor, and group colors come from the tables without data transparency.
	 */
	private Color getNodeFillColor(NodeItem node){
	   int obs = node.getObsIndex();
	   Object value;
	   if (nodeColorGroup != null){
		   try{
			   value=nodeColorGroupVar.value.getValue(obs);
			   return (Color)colorTable.get(value);
		   }catch (MissingValueException mve){
			   return missingFillColor;
		   }
	   } 
	   if (nodeColorResponse != null){
		  	ContinuousRangeToColorMapper crtc= (ContinuousRangeToColorMapper)colorMapper;			
			crtc.init(new AInitAction(null));
			try{
				double rvalue=((NumericVariable)nodeColorResponseVar).value.getValue(obs);
				return crtc.getValue(rvalue);
		   	}catch (MissingValueException mve){
			   return missingFillColor;
		   }
	   } 
	  if ((overviewNodeColorGroupVars != null) && (overviewColorTable != null) ){
		   try{
			   	value=overviewNodeColorGroupVars[0].value.getValue(obs);
				return (Color)overviewColorTable.get(value);
		   }catch (MissingValueException mve){
			   return missingFillColor;
		   }
		}
	   return applyDataTransparency(nodeFillStyle.getColor(), nodeFillStyle);
	}
	
	public HashMap getColorTable(){
		return colorTable;
	}

	public void setColorTable(HashMap colorTable){
		this.colorTable = colorTable;
	}
	
	public StringVectorVariable[] getOverviewNodeColorGroupVars(){
		return overviewNodeColorGroupVars;
	}
	
	public LineAttrs getLinkLineStyle(){
		return linkLineStyle; 
	}
	public void setLinkLineStyle(LineAttrs linkLineStyle){
		this.linkLineStyle= linkLineStyle;
	}
	public Object[] getNodeDetailRoles(){
		return nodeDetailRoles;
	}
	public void setNodeDetailRoles(Object[] nodeDetailRoles){
		this.nodeDetailRoles=nodeDetailRoles;
	}
	public Object[] getNodeTipRoles(){
		return nodeTipRoles;
	}
	public void setNodeTipRoles(Object[] nodeTipRoles){
		this.nodeTipRoles=nodeTipRoles;
	}
	/**
	 * Reads the named column as formatted strings using the given metadata's format, then puts the
	 * column's original metadata back.
	 */
	private StringVectorVariable getTipVar(ColumnMetadata cmd){
		StringVectorVariable tipVar=new StringVectorVariable();
		tipVar.setLabel(cmd.getLabel());
		int col=crd.getSrcModel().getColumn(cmd.getName());
		ColumnMetadata previousCmd=(ColumnMetadata) crd.getSrcModel().getColumnLabel(col);
		// temporarily apply the role metadata so the column is formatted with it, then restore the original
		crd.getSrcModel().setColumnLabel(col, cmd);
		tipVar.connectFrom( crd.getSrcModel().getUpdatedColumnAsClassColumn(col));
		crd.getSrcModel().setColumnLabel(col,previousCmd);
		// Reformats the column with the restored metadata, so later reads do not keep the tip
		// format.
		crd.getSrcModel().getUpdatedColumnAsClassColumn(col);
		return tipVar;
	}
	
	public int getNodeDetailsJustify(){
		return nodeDetailsJustify;
	}
	public void setNodeDetailsJustify(int nodeDetailsJustify){
		this.nodeDetailsJustify=nodeDetailsJustify;
	}
	public boolean isNodeOverviewPCT100() {
		return nodeOverviewPCT100;
	}
	public void setNodeOverviewPCT100(boolean nodeOverviewPCT100) {
		this.nodeOverviewPCT100 = nodeOverviewPCT100;
	}
	
	/**
	 * The longest line is picked by character count, not measured width, across the detail text of
	 * all rendered nodes; the fit width is the scaled node size minus the label offset on each
	 * side.
	 */
	private Font getScaleToFitFontSize(Font startFont, int minFontSize){
	
		if(nodeDetailVars==null && (nodeDetailLabelVars==null || nodeDetailLabelVars.length==0))
			return startFont;
		String maxStr="";
		for (Iterator<NodeLinkDiagramItem> it = itemManager.getItems().iterator(); it.hasNext();){
			
			NodeLinkDiagramItem item = it.next();
			if(!(item instanceof NodeItem) || !itemManager.isItemRendered(item))
				continue;
			int obs=((NodeItem)item).getObsIndex();
			String details;
            if (nodeDetailLabelVars != null && nodeDetailLabelVars.length>0) {
                details=createDelimitedString(nodeDetailLabelVars,nodeDetailVars, obs);
            }else{
                details=createDelimitedString(nodeDetailVars, obs);
            }
            
            StringTokenizer tokenizer= new StringTokenizer(details,"\n");
            while( tokenizer.hasMoreTokens()){
                String token=tokenizer.nextToken();
				if(token.length()>maxStr.length()){
					maxStr=token;
				}
			}
		}
		
		double constraintsWidth=NodeItem.getScaledNodeSize()-(2*NodeItem.getScaledLabelOffset().getX());
		// shrink the font one point at a time until the longest line fits
		Font font=startFont;
		while(font.getSize()>minFontSize){
			FontMetrics fm = StatGraph.getFontMetrics(font);
			if(fm.stringWidth(maxStr)<constraintsWidth){
				break;
			}else{
				font=new Font(font.getFamily(), font.getStyle(),font.getSize()-1);
			}
		}
		return font;
	}
	
	public boolean isScaleNodeDetails() {
		return scaleNodeDetails;
	}
	public void setScaleNodeDetails(boolean scaleNodeDetails) {
		this.scaleNodeDetails = scaleNodeDetails;
	}
	public int getNodeDetailsLineSeparator() {
		return nodeDetailsLineSeparator;
	}
	public void setNodeDetailsLineSeparator(int nodeDetailsLineSeparator) {
		this.nodeDetailsLineSeparator = nodeDetailsLineSeparator;
	}


	/**
	 * Computes the same fit-and-center transform as setupViewport, shifted by this region's
	 * absolute origin, and asks getAutoOverviewSize for free space along the tree's left edge. The
	 * result is shrunk to at most autoOverviewSizeMaxPercent of this region in each direction,
	 * keeping its proportions, set as the overview container's user size, and the overview is
	 * rearranged. It returns early with no candidate or when the container already has that size.
	 */
	protected void autoLayoutOverviewArea(Dimension d, Point origin){
		Rectangle2D dataBounds=itemManager.getDiagramBounds(overviewMode);
		outerMargin=getPreferredOuterMargin();
			
		double graphWidth = d.width - outerMargin.left - outerMargin.right;
		double graphHeight = d.height - outerMargin.top - outerMargin.bottom;

		double yscale = graphHeight / dataBounds.getHeight();
		double xscale = graphWidth / dataBounds.getWidth();

		double scale = Math.min(yscale, xscale);

		scale = Math.min(1.0, scale);

		viewportScale = scale;
		
		double ox=origin.x/scale;
		double oy=origin.y/scale;
		double top = outerMargin.top / scale;
		double left = outerMargin.left / scale;

		double centerShiftX = (dataBounds.getWidth() / 2) - ((graphWidth / scale) / 2);
		double centerShiftY = (dataBounds.getHeight() / 2) - ((graphHeight / scale) / 2);

		double translateX= (dataBounds.getX() - left) + centerShiftX;
		double translateY = (dataBounds.getY() - top) + centerShiftY;

		AffineTransform af= new AffineTransform();
		af.scale(scale,scale);		
		af.translate(ox-translateX, oy-translateY);

		DecisionTreeRegion overview=overviewDTree.get();

		Rectangle b= getAutoOverviewSize(af,graphHeight/graphWidth,origin);
		if(b==null)
			return;
		JComponent p =(JComponent) overview.getParent();
		if(p.getBounds().width==b.width && p.getBounds().height==b.height)
		return;
		double pct=1;

		// With a limit of 0.5 in an 800 by 600 region, a 500 by 200 candidate scales by 400 over
		// 500, or 0.8, to 400 by 160.
		if(b.width >autoOverviewSizeMaxPercent*d.width){
			pct= (autoOverviewSizeMaxPercent*d.width)/b.width;
		}
		if(b.height>autoOverviewSizeMaxPercent*d.height){
			pct=Math.min(pct,(autoOverviewSizeMaxPercent*d.height)/b.height);
		}
		int prefWidth=(int)(b.width*pct);
		int prefHeight  =(int)(b.height*pct);
		((AbstractSGComponent)p).setUserWidth(prefWidth);
		((AbstractSGComponent)p).setUserHeight(prefHeight);
		overview.doArrangement();
		overview.getItemManager().invalidateDiagramBounds();
	}
	
	/**
	 * For each visible level, picks the first rendered node with no left (or right) neighbor, the
	 * outermost on that side; levels with no such node are dropped while the rest keep depth
	 * order.
	 */
	private NodeItem[] getSideNodes(boolean left){
		int visibleRootDepth=visibleRootNode.getDepth();
		
		// The level count is capped at what lies below the visible root: treeDepth 5, a visible
		// root at depth 2 and displayDepth 0 give 6 levels, capped to 4 (depths 2 to 5).
		int visibleDepth=(displayDepth>0)?displayDepth:treeDepth+1;
		if(visibleRootDepth+visibleDepth>treeDepth)
			visibleDepth=(treeDepth+1)-visibleRootDepth;
		
		NodeItem[] sideNodes=new NodeItem[visibleDepth];
		
		for (Iterator<NodeLinkDiagramItem> it = itemManager.getItems().iterator(); it.hasNext();){
			NodeLinkDiagramItem item = it.next();
			if(!(item instanceof NodeItem) || !itemManager.isItemRendered(item))
				continue;
			NodeItem ni=(NodeItem) item;
			int i=ni.getDepth()-visibleRootDepth;
			
			if (sideNodes[i]!=null)
				continue;
			if (left &&  arrangement.getLeftNeighbor(ni)==null ){
				sideNodes[i]=ni;
			}else if(!left && arrangement.getRightNeighbor(ni)==null
			){
				sideNodes[i]=ni;
			}
		}
		int nMiss=0;
		for (int i=0; i<visibleDepth;i++){
			if (sideNodes[i]==null)
			nMiss++;
		}
			
		if (nMiss>0){
			NodeItem sideNodes2[]=new NodeItem[sideNodes.length-nMiss];
			int cnt=0;
			for (int i=0; i<visibleDepth;i++){
				if (sideNodes[i]==null)continue;
					sideNodes2[cnt++]=sideNodes[i];
			}
			sideNodes=sideNodes2;
		}
		return sideNodes;
	}
	/**
	 * Returns n evenly spaced points strictly between the ends; with n of 4 they lie at 1/5, 2/5,
	 * 3/5 and 4/5 of the way.
	 */
	private Point2D[] getIntermediatePoints(double x1, double y1, double x2, double y2, int nIntPoints){
	
		Point2D pts[]=new Point2D[nIntPoints];
			double intv=1.0/(nIntPoints+1);
			for(int i=0; i<nIntPoints; i++){
				double t=(i+1)*intv;
				double x=x1+(x2-x1)*t;
				double y=y1+(y2-y1)*t;
				pts[i]=new Point2D.Double(x,y);
			}
			return pts;
	}
	boolean debugAutoOverview=false;
	ArrayList<Rectangle2D> overviewSizeControlPoints=null;
	/**
	 * Traces the tree's left silhouette from the top level down, keeping the running leftmost x
	 * and lowest y, and turns each step into a candidate whose width and height are the screen
	 * distances from the origin to that corner. The best candidate is chosen by the strategy and
	 * scaled by autoOverviewSizeScale. Returns null for a one-level tree.
	 */
	public Rectangle getAutoOverviewSize(AffineTransform af,double graphAspect,
	Point2D origin){
		if(treeDepth <=0)
			return null;
		if(debugAutoOverview)
			overviewSizeControlPoints=new ArrayList<Rectangle2D>();
		NodeItem leftNodes[]=getSideNodes(true);
		ArrayList<Rectangle2D> rects=new ArrayList<java.awt.geom.Rectangle2D>();
		// Points sit a fifth of the node size left of the nodes, so candidates keep a gap from
		// them.
		double hOffset=NodeItem.getScaledNodeSize()/5;
		Rectangle2D r;
		Rectangle2D b=leftNodes[0].getBounds();
		double x1=b.getX() - hOffset;
		double y1= b.getY() + NodeItem.getScaledNodeSize();
		double minX=x1;
		double maxY=y1;
		r=new Rectangle2D.Double(minX,maxY,1,1);
		if(debugAutoOverview)
		overviewSizeControlPoints.add(r);
		r=map2Screen(af, r);
		r.setRect(0,0,r.getX()-origin.getX(),r.getY()-origin.getY());
		rects.add(r);
		for (int i=1; i<leftNodes.length; i++){
			b=leftNodes[i-1].getBounds();
			x1=b.getX()-hOffset;
			y1=b.getY()+NodeItem.getScaledNodeSize();
			b=leftNodes[i].getBounds();
			double x2=b.getX()-hOffset;
			double y2=b.getY();
			Point2D intPoints[]=getIntermediatePoints(x1, y1, x2, y2, 
			AUTO_OVERVIEW_INTERMEDIATE_POINTS);
			for (int j=0; j<intPoints.length; j++){
				if(intPoints[j].getX()<minX)
				minX=intPoints[j].getX();
				if(intPoints[j].getY()>maxY)
				maxY=intPoints[j].getY();
				r=new Rectangle2D.Double(minX,maxY,1,1);
				if(debugAutoOverview)
				overviewSizeControlPoints.add(r);
				r=map2Screen(af, r);
				r.setRect(0,0,r.getX()-origin.getX(),r.getY()-origin.getY());
				rects.add(r);
			}
			x1=b.getX()-hOffset;
			y1=b.getY()+NodeItem.getScaledNodeSize();
			if(x1<minX)
			minX=x1;
			if(y1>maxY)
			maxY=y1;
			r=new Rectangle2D.Double(minX,maxY,1,1);
			if(debugAutoOverview)
			overviewSizeControlPoints.add(r);
			r=map2Screen(af, r);
			r.setRect(0,0,r.getX()-origin.getX(),r.getY()-origin.getY());
			rects.add(r);
		}
		Rectangle2D dataBounds=itemManager.getDiagramBounds(true);
		int maxArea=-1;
		Rectangle2D theBounds=rects.get(0);
		for(int i=0; i<rects.size(); i++){
			r=rects.get(i);
			if(autoOverviewSizeStrategy==AUTO_OVERVIEW_MAX_TREE_AREA){
				// The tree-area strategy keeps the candidate in which the fitted diagram would
				// cover the most pixels.
				int area=getDataDisplayArea(dataBounds, (int)r.getWidth(), (int)r.getHeight());
				if(area>maxArea){
					maxArea=area;
					theBounds=r;
				}
			}else{
				double maxWidth=r.getWidth();
				double maxHeight=r.getHeight();
				double h ;
				double w;
				// The aspect strategy fits the largest rectangle with height over width equal to
				// graphAspect inside the candidate; aspect 0.5 in a 300 by 100 candidate gives 200
				// by 100.
				if(graphAspect*maxWidth>maxHeight){
					h=maxHeight;
					w=maxHeight/graphAspect;
				}else{
					w=maxWidth;
					h=maxWidth*graphAspect;
				}
				 int area=(int)(w*h);
				if(area>maxArea){
					maxArea=area;
					theBounds=new Rectangle2D.Double(r.getX(), r.getY(), w, h);
				}
			}
		}
		return new Rectangle((int)theBounds.getX(),(int)theBounds.getX(),
		(int)(autoOverviewSizeScale*theBounds.getWidth()),(int)((autoOverviewSizeScale*theBounds.getHeight())));
	}
	/**
	 * Transforms a 1 by 1 square at the rectangle's origin and returns its bounds, so only the
	 * position of the input matters.
	 */
	public Rectangle2D map2Screen(AffineTransform af, Rectangle2D data){
		Rectangle2D rec= new Rectangle2D.Double(data.getX(), data.getY(), 1, 1);
		Rectangle2D bounds=af.createTransformedShape(rec).getBounds2D();
		return bounds;
	}
	
	/**
	 * Area the diagram would cover when fitted into w by h under the same no-enlarge rule as
	 * setupViewport: bounds of 1000 by 500 in 250 by 250 give scale 0.25 and area 31250.
	 */
	private int getDataDisplayArea(Rectangle2D dataBounds, int w, int h){
		double yscale = h / dataBounds.getHeight();
		double xscale = w / dataBounds.getWidth();

		double scale = Math.min(yscale, xscale);

		scale = Math.min(1.0, scale);
		return (int)(dataBounds.getWidth()*dataBounds.getHeight()*scale*scale);
	}	
	public double getAutoOverviewSizeScale() {
		return autoOverviewSizeScale;
	}
	public void setAutoOverviewSizeScale(double autoOverviewSizeScale) {
		this.autoOverviewSizeScale = autoOverviewSizeScale;
	}

	public boolean isSortIDValues() {
		return sortIDValues;
	}

	public void setSortIDValues(boolean sortIDValues) {
		this.sortIDValues = sortIDValues;
	}
}
