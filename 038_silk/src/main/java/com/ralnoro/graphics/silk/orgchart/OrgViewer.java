package com.ralnoro.graphics.silk.orgchart;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.KeyStroke;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.OrgChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import com.ralnoro.graphics.util.nld.NLDNode;
import java.awt.event.MouseEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import javax.swing.JComponent;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.util.NodeRenderer;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.util.FilterFactory;
import java.awt.Dimension;
import java.util.LinkedHashMap;
import javax.swing.SwingConstants;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import javax.swing.JDialog;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Stack;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.RampStyleElement;

/**
 * Component that draws an organization chart from node and link data.
 */
public class OrgViewer extends javax.swing.JComponent implements com.ralnoro.graphics.silk.interfaces.RoleListenerInterface, com.ralnoro.graphics.silk.interfaces.RenderInterface, com.ralnoro.graphics.silk.interfaces.UpdateInterface, com.ralnoro.graphics.silk.interfaces.RoleInterface, com.ralnoro.graphics.silk.interfaces.PropertyInterface, com.ralnoro.graphics.util.nld.NLDScrollPaneInterface, com.ralnoro.graphics.silk.interfaces.TreeFindInterface, com.ralnoro.graphics.silk.event.DataFilterListenerInterface, java.awt.event.ActionListener
{
	/**
	 * Screen pixels per world unit. The pickers multiply projected world coordinates by this to
	 * get screen coordinates.
	 */
	private double zoomScale = 1;
	private String colorRamp = "TwoColorAltRamp";
	private boolean reinitColorRamp = true;
	
	private static final long serialVersionUID = 1571482651024976737L;

	/**
	 * Name of the node data collection when used as variable owner for the roles.
	 */
	public static final String NODE_DATA_ID = "Nodes";

	/**
	 * Name of the link data collection when used as variable owner for the roles.
	 */
	public static final String LINK_DATA_ID = "Links";

	protected static final int LINK_NODE_ENUM = 0;
	protected static final int LINK_DATA_ENUM = 1;

	public static final int FIT_TO_PAGE_NONE = -1;
	public static final int FIT_TO_PAGE = 0;
	public static final int FIT_TO_PAGE_WIDTH = 1;
	public static final int FIT_TO_PAGE_HEIGHT = 2;

	protected java.lang.String styleElement = "GraphDataStyleDefault";
	private final java.beans.PropertyChangeSupport changeSupport = new java.beans.PropertyChangeSupport(this);

	private static final int MAX_WIDTH = 169;

	/**
	 * Explicit tree layout.
	 */
	public static final int EXPL = 0;

	/**
	 * Vertical tree layout.
	 */
	public static final int VERT = 1;

	/**
	 * Horizontal tree layout.
	 */
	public static final int HORZ = 2;
	public static final int VERTHORZ = 3;
	/**
	 * Shares the value 3 with VERTHORZ, so a switch cannot list both as case labels; pick
	 * therefore sends this layout to the linear picker as well.
	 */
	public static final int STACKED_LEAVES = 3;
	public static final int LENS_FULL_TREE = 4;
	public static final int LENS_SUB_TREE = 5;
	public static final int LIST_VIEW = 6;

	public static final int NO_SHAPE = -1;
	public static final int EXPAND_SHAPE = 0;
	public static final int COLLAPSE_SHAPE = 1;

	/**
	 * Vertical offset between the node content and the childlinks.
	 */
	protected static final int VERTICAL_GAP = 8;

	/**
	 * Horizontal gap between the icon and the start of the arrow head.
	 */
	protected static final int HANDLE_GAP = 15;

	/**
	 * Margin between the text/icon and the edge of the node box.
	 */
	protected static final int MARGIN = 5;

	/**
	 * Padding in between the font and border of the box(top, bottom, left and right)
	 */
	protected static final int FONT_PAD = 10;

	/**
	 * Maximum dimension of node icons.
	 */
	public static final int MAX_ICON_WIDTH = 24;
	public static final int MAX_ICON_HEIGHT = 24;

	/**
	 * The distance in between the edges of the icons and the borders of the cell
	 */
	public static final int ICON_PAD = 4;

	/**
	 * When using multiline text constraint, the number of lines that we will support.
	 */
	public static final int MAX_TEXT_LINES = 5;

	/**
	 * The distance in between the edges of the icons and the borders of the cell (multiline text)
	 */
	public static final int TEXT_PAD = 4;

	protected static final int MOUSE_DOWN = 1;

	protected static final int MOUSE_UP = 2;

	protected static final int MOUSE_DRAGGED = 3;

	protected Object nodeDataModel = null;

	protected com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface nodeDataFilter = null;

	protected Object linkDataModel = null;

	protected com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface linkDataFilter = null;

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeIDRole;    //ROLE_NODE_ID

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeParentIDRole;    //ROLE_NODE_PARENT_ID

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeLabelRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeGroupRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeTipRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeIconRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeURLRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeHasChildrenRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber nodeColorRole;

	//Link Roles
	protected com.ralnoro.graphics.silk.util.SILKNumber linkIDRole;  //ROLE_LINK_ID

	protected com.ralnoro.graphics.silk.util.SILKNumber linkFromRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber linkToRole;

	protected com.ralnoro.graphics.silk.util.SILKNumber linkTipRole;

	protected com.ralnoro.graphics.silk.util.RoleManager roleManager = null;

	protected com.ralnoro.graphics.silk.util.Roles roles = null;
	protected int treeLayout = HORZ;
	protected boolean orthogonalLinks = true;
	protected boolean sizeNodesToFitText = false;

	protected boolean drawIcon = true;
	protected boolean rebuildRequired = false;
	protected boolean noData = true;
	protected Object rootNodeId = null;
	/**
	 * Keys are node ID values. Values are observation indexes in the node data.
	 */
	protected Hashtable idToIndexMap = null;  //maps node IDs to indexes in node model

	protected Hashtable idToIndexMapInLinkModel = null;  //maps node IDs to indexes in link model

	protected int[] xPosition = null;    //explicit node layout positions

	protected int[] yPosition = null;

	protected boolean[] collapsed = null;
	protected boolean[] visible = null;
	protected int treeDepth = 0;

	/**
	 * Counts levels with collapsed nodes taken into account, so it can be smaller than treeDepth.
	 */
	private int absoluteTreeDepth = 0; // number of levels in tree taking into account collapsed nodes

	protected int preferredHeight = 0;
	protected int preferredWidth = 0;
	protected int maxHeight = 0;  //Maximum height of any node in any layout

	protected int maxWidth = 0;  //Maximum width of any box in any layout

	protected int[] vspaces = null; //VERTICAL

	protected int[] hspaces = null; //HORIZONTAL

	private java.awt.Image backBuffer = null;
	/**
	 * While true, the back buffer image may be reused for painting. Any change that alters the
	 * drawing must clear it.
	 */
	private boolean backBufferValid = false;

	private int compWidth = 0;
	private int compHeight = 0;

	private java.awt.Point origin = null;    // world origin within the view.

	protected com.ralnoro.graphics.styles.Style style = null;
	private Image expandIcon = null;
	private Image collapseIcon = null;
	private Image defaultNodeIcon = null;

	protected com.ralnoro.graphics.silk.util.GlobalDefaults defaults = null;

	//keyboard navigation support //contains node ID of focused node
	protected Object focusNodeId = null;
	protected java.awt.Font nodeFont = com.ralnoro.graphics.util.FontManager.getFont("SansSerif", java.awt.Font.PLAIN, 12);
	protected int actionMode = LIST_VIEW;

	private java.util.ArrayList[] children = null;

	private java.util.LinkedHashMap breadthOrdering = null;
	private java.util.LinkedHashMap breadthIndexOrdering = null;
	private boolean breadthOrderBuilt = false;

	// list of the nodes at each level
	protected java.util.ArrayList[] depthList = null;

	// stack of the current roots
	protected java.util.Stack rootsStack = null;

	// hash of the collapsed nodes
	protected Hashtable collapsedNodes = null;

	// The weights for each of the lens distortion levels
	protected double[] lensValues = null;

	// the beginning and end of the space for each level
	// ranges 0-1
	protected double[] lensLocs = null;

	// same as above, but their range of values are projected to the
	// screen
	protected double[] lensScreenLocs = null;    // NOTE items only valid for lens mode.

	// the start and end of the area for each level in the tree
	protected double[][] worldLinearArea = null;

	protected double[][] screenLinearArea = null;

	// for storing the start and buffered offset of the visible nodes.
	protected int[] linearNodeStart = null;

	protected int[] linearNodeEnd = null;

	protected javax.swing.JDialog findDialog = null;
	protected Frame parentFrame = null;
	protected int mouseContext = -1;
	protected boolean treeDepthChanged = false;
	protected Cursor defaultCursor = null;
	protected Cursor handCursor = null;
	protected Cursor moveOpenCursor = null;
	protected Cursor moveClosedCursor = null;
	protected java.awt.Cursor zoomCursor = null;

	protected Vector drillDownListeners = new Vector();
	protected static final int NUMBER_ADJACENT_NODES_IN_STACK = 10;
	protected int nodeDrawSampleStep = NUMBER_ADJACENT_NODES_IN_STACK;

	protected java.util.LinkedHashMap nodeGroupTable = null;

	protected static final int[] supportedProperties = new int[]
	{
		GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS, OrgChartPropertyInterface.ZOOM_FIT, OrgChartPropertyInterface.ZOOM_SCALE_VALUE, GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER, StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT
	};
	protected com.ralnoro.graphics.silk.util.UserSetPropertyBitMask userSetProperties = null;
	protected com.ralnoro.graphics.util.PropertyList pendingProperties = null;
	protected java.lang.String currentLegend = null;
	protected java.util.Hashtable iconCache = null;
	protected java.util.Hashtable focusNodeStateTable = null;
	protected boolean drawRaisedNodes = true;

	protected int scaledPreferredHeight = 0;
	protected int scaledPreferredWidth = 0;
	protected int scaledMaxHeight = 0;
	protected int scaledMaxWidth = 0;

	/**
	 * ResourceBundle to use with this OrgViewer. Used for NLS.
	 */
	protected ResourceBundle resourceBundle;
	protected int oldCompWidth;
	protected int oldCompHeight;

	/**
	 * Registers the node roles under NODE_DATA_ID and the link roles under LINK_DATA_ID, adding
	 * the role listener only after all roles exist. It then loads the icons, binds the keys and
	 * loads the NLS bundle.
	 */
	public OrgViewer()
	{
		super();
		userSetProperties = new com.ralnoro.graphics.silk.util.UserSetPropertyBitMask(supportedProperties);
		pendingProperties = new com.ralnoro.graphics.util.PropertyList();
		iconCache = new Hashtable();
		roleManager = new com.ralnoro.graphics.silk.util.RoleManager();
		roles = com.ralnoro.graphics.silk.util.Roles.getInstance(null);

		nodeIDRole = roles.getRoleObject("ROLE_NODE_ID");
		roleManager.newRole(nodeIDRole, "Node ID", 1, NODE_DATA_ID);
		nodeParentIDRole = roles.getRoleObject("ROLE_NODE_PARENT_ID");
		roleManager.newRole(nodeParentIDRole, "Node Parent ID", 1, NODE_DATA_ID);
		nodeLabelRole = roles.getRoleObject("ROLE_NODE_LABEL");
		roleManager.newRole(nodeLabelRole, "Node Label", 1, NODE_DATA_ID);
		nodeGroupRole = roles.getRoleObject("ROLE_NODE_GROUP");
		roleManager.newRole(nodeGroupRole, "Node Group", 1, NODE_DATA_ID);
		nodeTipRole = roles.getRoleObject("ROLE_NODE_TIP");
		roleManager.newRole(nodeTipRole, "Node Tip", 1, NODE_DATA_ID);
		nodeIconRole = roles.getRoleObject("ROLE_NODE_ICON");
		roleManager.newRole(nodeIconRole, "Node Icon", 1, NODE_DATA_ID);
		nodeURLRole = roles.getRoleObject("ROLE_NODE_URL");
		roleManager.newRole(nodeURLRole, "Node URL", 1, NODE_DATA_ID);
		nodeHasChildrenRole = roles.getRoleObject("ROLE_NODE_HAS_CHILDREN");
		roleManager.newRole(nodeHasChildrenRole, "Node Has Children", 1, NODE_DATA_ID);
		nodeColorRole = roles.getRoleObject("ROLE_NODE_COLOR");
		roleManager.newRole(nodeColorRole, "Node Color", 1, NODE_DATA_ID);
		roleManager.setRoleType(nodeColorRole, 1);
		linkIDRole = roles.getRoleObject("ROLE_LINK_ID");
		roleManager.newRole(linkIDRole, "Link ID", 1, LINK_DATA_ID);
		linkFromRole = roles.getRoleObject("ROLE_LINK_FROM");
		roleManager.newRole(linkFromRole, "Link From", 1, LINK_DATA_ID);
		linkToRole = roles.getRoleObject("ROLE_LINK_TO");
		roleManager.newRole(linkToRole, "Link To", 1, LINK_DATA_ID);
		linkTipRole = roles.getRoleObject("ROLE_LINK_TIP");
		roleManager.newRole(linkTipRole, "Link Tip", 1, LINK_DATA_ID);
		roleManager.addRoleListener(this);
		origin = new java.awt.Point();
		expandIcon = com.ralnoro.graphics.silk.util.ResourceLoader.getImage(this, "icons/ExpandCategory_default.gif");
		collapseIcon = com.ralnoro.graphics.silk.util.ResourceLoader.getImage(this, "icons/CollapseCategory_default.gif");
		defaultNodeIcon = com.ralnoro.graphics.silk.util.ResourceLoader.getImage(this, "icons/defaultNode.gif");
		defaults = new com.ralnoro.graphics.silk.util.GlobalDefaults();
		// Each keystroke is delivered to this component's actionPerformed with the command string
		// given here, so these names must match the commands that handler checks. They fire only
		// while the component has focus.
		registerKeyboardAction(this, "RIGHT-ARROW", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false), javax.swing.JComponent.WHEN_FOCUSED);
		registerKeyboardAction(this, "LEFT-ARROW", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false), javax.swing.JComponent.WHEN_FOCUSED);
		registerKeyboardAction(this, "UP-ARROW", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), javax.swing.JComponent.WHEN_FOCUSED);
		registerKeyboardAction(this, "DOWN-ARROW", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), javax.swing.JComponent.WHEN_FOCUSED);
		registerKeyboardAction(this, "CTRL-E", KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK, false), javax.swing.JComponent.WHEN_FOCUSED);
		registerKeyboardAction(this, "CTRL-C", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false), javax.swing.JComponent.WHEN_FOCUSED);
		registerKeyboardAction(this, "CTRL-F", KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false), javax.swing.JComponent.WHEN_FOCUSED);
		registerKeyboardAction(this, "CTRL-S", KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, false), javax.swing.JComponent.WHEN_FOCUSED);
		defaultCursor = Cursor.getDefaultCursor();
		handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		setCursor(defaultCursor);

		// set up a default ResourceBundle
		resourceBundle = ResourceBundle.getBundle("com.ralnoro.graphics.silk.orgchart.silk_orgchart_NLS");
	}

	/**
	 * Builds a viewer that takes its own mouse events, as an NLD viewer does, and shows the node
	 * and link data of the given model. Only data filter node and link models hand on data; the
	 * roles are set on this viewer as usual.
	 */
	public OrgViewer(com.ralnoro.graphics.util.nld.NLDModel model)
	{
		this();
		if (model != null && model.nodes instanceof com.ralnoro.graphics.silk.util.nld.DataFilterNodeModel)
			setDataSource(((com.ralnoro.graphics.silk.util.nld.DataFilterNodeModel) model.nodes).getFilter(), NODE_DATA_ID);
		if (model != null && model.links instanceof com.ralnoro.graphics.silk.util.nld.DataFilterLinkModel)
			setDataSource(((com.ralnoro.graphics.silk.util.nld.DataFilterLinkModel) model.links).getFilter(), LINK_DATA_ID);
		java.awt.event.MouseAdapter mouse = new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) { OrgViewer.this.mousePressed(e); }
			public void mouseReleased(MouseEvent e) { OrgViewer.this.mouseReleased(e); }
			public void mouseDragged(MouseEvent e) { OrgViewer.this.mouseDragged(e.getX(), e.getY(), e.getModifiers()); }
			public void mouseMoved(MouseEvent e) { OrgViewer.this.mouseMoved(e); }
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	
	public void setColorRamp(final String cr)
	{
		colorRamp = cr;
	}

	
	public String getColorRamp()
	{
		return colorRamp;
	}

	/**
	 * Sets the StyleElement for the style.
	 */
	public void setStyleElement(java.lang.String stElement)
	{
		styleElement = stElement;
	}

	/**
	 * Gets the StyleElement for the style.
	 */
	public java.lang.String getStyleElement()
	{
		return styleElement;
	}

	/**
	 * Gets the scheme name of the Style currently in use
	 */
	public java.lang.String getStyle()
	{
		// Requires a style to have been set, since style is null until setStyle succeeds.
		return style.getSchemeName();
	}

	/**
	 * Sets the Style used by the orgviewer.
	 * @param obj Can be one of:  name of a style in the global style collection, com.ralnoro.graphics.styles.Style, com.ralnoro.graphics.silk.util.ColorScheme
	 * @return true if it worked.  False otherwise
	 */
	public boolean setStyle(Object obj)
	{
		if (obj == null)
		{
			style = null;
		}
		else
		{
			// When the argument equals the current style, this returns true without reinitialising
			// the color ramp or repainting.
			if (obj.equals(style))
			{
				return true;
			}
			if (obj instanceof com.ralnoro.graphics.styles.Style)
			{
				//got a com.ralnoro.graphics.styles.Style object
				style = (com.ralnoro.graphics.styles.Style) obj;
			}
			else if (obj instanceof String)
			{
				//got a name
				com.ralnoro.graphics.styles.StyleCollection sc = (com.ralnoro.graphics.styles.StyleCollection) com.ralnoro.graphics.silk.util.SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
				// An unknown style name returns false and keeps the current style.
				if (sc.getStyle((String) obj) == null)
				{
					return false;
				}
				style = sc.getStyle((String) obj);
			}
			else if (obj instanceof com.ralnoro.graphics.silk.util.ColorScheme)
			{
				style = ((com.ralnoro.graphics.silk.util.ColorScheme) obj).getStyle();
			}
			else
			{
				return false;
			}
		}
		// A null argument clears the style and then also reports false.
		if (style == null)
		{
			return false;
		}
		// Bit 0 marks the style as user-set. Any scheme other than SILKDefault (compared
		// case-insensitively) counts as user-set, and choosing SILKDefault clears the mark.
		if (!style.getSchemeName().equalsIgnoreCase("SILKDefault"))
		{
			userSetProperties.set(GraphPropertyInterface.GRAPH_COLOR_SCHEME);
		}
		else
		{
			userSetProperties.clear(GraphPropertyInterface.GRAPH_COLOR_SCHEME);
		}
		// The flag must be raised before initColorRamp runs. The back buffer is then invalidated
		// so the next paint redraws with the new colors instead of copying the stale image.
		reinitColorRamp = true;
		initColorRamp();
		backBufferValid = false;
		repaint();
		return true;
	}

	/**
	 * Sets the action mode for this panel and the matching cursor.
	 * @param i Either 3, 4 or 6
	 * @return true if supported, false otherwise
	 */
	public boolean setActionMode(int i)
	{

		// The accepted values 3, 4 and 6 equal STACKED_LEAVES/VERTHORZ, LENS_FULL_TREE and
		// LIST_VIEW. Any other value returns false and leaves both the mode and the cursor
		// unchanged.
		switch (i)
		{
			case BaseComponentInterface.MODE_SELECT:
				actionMode = i;
				setCursor(defaultCursor);
				return true;
			case BaseComponentInterface.MODE_PAN:
				actionMode = i;
				setCursor(moveOpenCursor);
				return true;
			case BaseComponentInterface.MODE_ZOOM:
				actionMode = i;
				setCursor(zoomCursor);
				return true;
			default:
				return false;
		}
	}

	/**
	 * Returns the current action mode
	 */
	public int getActionMode()
	{
		return actionMode;
	}

	/***********************************************************************************************
	 * Returns the formatted value from the underlying node data filter.
	 *
	 * @param var name of the variable to get the value of
	 * @param obs observation number in the node data filter
	 * @return formatted value (string)
	 **********************************************************************************************/
	protected String getFormattedValue(Object var, int obs)
	{
		if (nodeDataFilter == null)
		{
			return null;
		}
		int varIdx = nodeDataFilter.getVariableIndex(var);
		// Returns null when the variable is unknown or the observation lies outside 0 to
		// getNumberObservations(-1) - 1. A missing value also yields null rather than formatted
		// text.
		if ((var == null) || (varIdx < 0) || (obs < 0) || (obs >= nodeDataFilter.getNumberObservations(-1)))
		{
			return null;
		}
		Object value = nodeDataFilter.getValue(varIdx, obs);
		if (value == null)
		{
			return null;
		}
		return getFormattedValue(var, value);
	}

	/***********************************************************************************************
	 * Formats a value with the SASFormat of the variable in the node data filter.
	 *
	 * @param var name of the variable to get the value of
	 * @param value value to format
	 * @return formatted value (string)
	 **********************************************************************************************/
	protected String getFormattedValue(Object var, Object value)
	{
		// Dereferences nodeDataFilter without a check, so callers must make sure a node data
		// filter is set.
		int varIdx = nodeDataFilter.getVariableIndex(var);
		if ((var == null) || (varIdx < 0))
		{
			return null;
		}
		if (value == null)
		{
			return null;
		}
		com.ralnoro.text.SASFormat format = (com.ralnoro.text.SASFormat) nodeDataFilter.getFormat(var, com.ralnoro.text.SASFormat.class);
		// With no SASFormat on the variable, numbers use the global default numeric format and
		// everything else uses toString.
		if (format == null)
		{
			return getDefaultFormattedValue(value);
		}
		// The SASFormat is applied only when the value's kind matches the format's kind, meaning a
		// String with a character format or a Number with a numeric format. A mismatch falls back
		// to toString instead of formatting.
		if ((value instanceof String && format.isCharacterFormat()) || (value instanceof Number && !format.isCharacterFormat()))
		{
			return format.format(value);
		}
		return value.toString();
	}

	/***********************************************************************************************
	 * Formats a value using the defaults.
	 *
	 * @param value value to format
	 * @return formatted value (string)
	 **********************************************************************************************/
	protected String getDefaultFormattedValue(Object value)
	{
		if (value == null)
		{
			return null;
		}
		if (value instanceof Number)
		{
			return defaults.defaultNumericFormat.format(value);
		}
		return value.toString();
	}
	//DATA METHODS  /////////////////////////////////////////////////////////////////////

	/**
	 * Returns data tip for the cell at the screen coordinates provided.
	 *
	 * @param screenX Screen X coordinates to query for tool tip
	 * @param screenY Screen Y coordinates to query for tool tip
	 * @return tip text, or null if no node is at that point
	 */
	public String getTipText(int screenX, int screenY)
	{
		int obs = pick(screenX, screenY);
		return getTipText(obs);
	}

	/**
	 * Returns data tip for the cell at the provided node index.
	 *
	 * @param obs node index
	 * @return tip text
	 */
	protected String getTipText(int obs)
	{
		// Returns null for no filter or an out-of-range node index, so pick's -1 safely yields no
		// tip.
		if ((nodeDataFilter == null) || (obs < 0) || (obs >= nodeDataFilter.getNumberObservations(-1)))
		{
			return null;
		}
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		Object tipVars = roleManager.getVariable(nodeTipRole);
		// Returns null only when neither an ID variable nor any tip variable is assigned. The
		// label alone does not produce a tip.
		if ((idVar == null) && (tipVars == null))
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(idVar);
		sb.append(" \t= \t ");
		sb.append(getFormattedValue(idVar, obs));
		//now append label if we have one
		if (labelVar != null)
		{
			// The label is read as a raw value and is not passed through the variable's format,
			// unlike the ID and tip values.
			Object label = nodeDataFilter.getValue(labelVar, obs);
			if (label != null)
			{
				if (getNumberOfTextLines(label.toString()) > 1)
				{
					sb.append("\n");
					sb.append(labelVar);
					ArrayList v = makeMultiLineStrings(label);
					for (int i = 0; i < v.size(); i++)
					{
						// Continuation lines start with "\n \t \t " so they line up under the
						// value column of the first line.
						if (i == 0)
						{
							sb.append(" \t=\t ");
						}
						else
						{
							sb.append("\n \t \t ");
						}
						sb.append(v.get(i).toString());
					}
				}
				else
				{
					sb.append("\n");
					sb.append(labelVar);
					sb.append(" \t=\t ");
					sb.append(label.toString());
				}
			}
		}
		// tipVars may hold several variables. Each non-null one adds its own "name = value" line,
		// and a null formatted value leaves the name with an empty value.
		int type = com.ralnoro.graphics.silk.util.Extract.getSourceType(tipVars);
		int n = com.ralnoro.graphics.silk.util.Extract.getNumberItems(tipVars, type);
		for (int i = 0; i < n; i++)
		{
			Object var = com.ralnoro.graphics.silk.util.Extract.getObject(tipVars, i, type);
			if (var != null)
			{
				sb.append("\n");
				sb.append(var);
				sb.append(" \t=\t ");
				String tip = getFormattedValue(var, obs);
				if (tip != null)
				{
					if (getNumberOfTextLines(tip.toString()) > 1)
					{
						ArrayList v = makeMultiLineStrings(tip);
						for (int l = 0; l < v.size(); l++)
						{
							sb.append(v.get(l).toString());
							if (l != v.size() - 1)
							{
								sb.append("\n \t \t ");
							}
						}
					}
					else
					{
						sb.append(tip.toString());
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Picks the node at the screen coordinates with the picker
	 * that fits the current tree layout.
	 */
	protected int pick(int screenX, int screenY)
	{
		// EXPL and any other layout have no picker and always report -1.
		switch (treeLayout)
		{
			case HORZ:
			case VERT:
			case LIST_VIEW:
			case VERTHORZ:
			{
				return linearPick(screenX, screenY);
			}
			case LENS_FULL_TREE:
			case LENS_SUB_TREE:
			{
				return lensPick(screenX, screenY);
			}
			default:
				return -1;
		}
	}

	/**
	 * Find the node's index given screen coordinates in the linear layouts.
	 */
	protected int linearPick(int screenX, int screenY)
	{
		if ((xPosition == null) || (yPosition == null))
		{
			return -1;
		}
		// Width and height are already in screen units. Only the corner is projected and then
		// multiplied by zoomScale inside the loop.
		Rectangle r = new Rectangle(0, 0, scaledMaxWidth, scaledMaxHeight);
		int halfNodeWidth = maxWidth / 2;
		int halfNodeHeight = maxHeight / 2;
		// Nodes are tested in index order and the first box that contains the point wins, so where
		// boxes overlap the lower index is returned.
		for (int i = 0; i < xPosition.length; i++)
		{
			if (isNodeVisible(i))
			{

				int lHeight, scaledLabelW, scaledLabelH;
				Object nId = getNodeId(i);
				if (!isLabelOnStack(nId))
				{
					r.width = scaledMaxWidth;
					r.height = scaledMaxHeight;
					r.x = getXPosition(i) - halfNodeWidth;
					r.y = getYPosition(i) - halfNodeHeight;
				}
				else
				{
					// only the label area of a stacked node is pickable
					String l = getNodeLabel(i);
					lHeight = getLabelHeight(l);
					scaledLabelH = (int) ((lHeight + 2) * zoomScale);
					// Only the label of a stacked node is pickable, and its box is inset 12 units
					// from the node's left edge. For example, with maxWidth 100 and zoomScale 2,
					// the pickable label is (100 - 12) * 2 = 176 pixels wide.
					int width = maxWidth - 12;
					scaledLabelW = (int) (width * zoomScale);
					r.width = scaledLabelW;
					r.height = scaledLabelH;
					r.x = getXPosition(i) - halfNodeWidth + 12;
					// Dividing the scaled label height by 2 * zoomScale turns half of it back into
					// world units before projection. For example, with lHeight 14 and zoomScale 2,
					// scaledLabelH is 32 and the box starts 8 world units above the node centre.
					r.y = getYPosition(i) - (int) (scaledLabelH / (2.0 * zoomScale));
				}
				double[] pt = project(r.x, r.y, null);
				r.x = (int) (pt[0] * zoomScale);
				r.y = (int) (pt[1] * zoomScale);
				if (r.contains(screenX, screenY))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Find the node's index given screen coordinates in the lens layouts.
	 */
	protected int lensPick(int screenX, int screenY)
	{
		if ((xPosition == null) || (yPosition == null))
		{
			return -1;
		}
		if ((linearNodeStart == null) || (linearNodeEnd == null))
		{
			return -1;
		}

		int y = origin.y + screenY;    // Move y to lens ordinate system
		// A negative level means the y position lies outside every level band, so nothing can be
		// picked.
		int level = getLevelAtPosition(y);
		if (level < 0)
		{
			return -1;
		}

		Rectangle r = new Rectangle(0, 0, scaledMaxWidth, scaledMaxHeight);
		int halfNodeWidth = maxWidth / 2;
		int halfNodeHeight = maxHeight / 2;
		double[] pt1 = new double[2];
		// search the visible range of the level first, then the nodes before and after it
		for (int j = linearNodeStart[level]; j <= linearNodeEnd[level] && depthList[level] != null && depthList[level].size() != 0; j++)
		{
			int nIndex = getNodeIndex(depthList[level].get(j));
			pt1 = project(getXPosition(nIndex), getYPosition(nIndex), pt1);
			// Unlike linearPick, the half extents are subtracted after projection, so the box is
			// centred on the projected node position before zooming.
			r.x = (int) (pt1[0] - halfNodeWidth);
			r.y = (int) (pt1[1] - halfNodeHeight);
			r.x = (int) (r.x * zoomScale);
			r.y = (int) (r.y * zoomScale);
			if ((r.contains(screenX, screenY)))
			{ //does node bounds contain x,y point?
				return nIndex;
			}
		}
		// Walks backward from just before the visible range down to the first node of the level.
		for (int j = linearNodeStart[level] - 1; j >= 0 && depthList[level] != null && depthList[level].size() != 0; j--)
		{
			int nIndex = getNodeIndex(depthList[level].get(j));
			pt1 = project(getXPosition(nIndex), getYPosition(nIndex), pt1);
			r.x = (int) (pt1[0] - halfNodeWidth);
			r.y = (int) (pt1[1] - halfNodeHeight);
			r.x = (int) (r.x * zoomScale);
			r.y = (int) (r.y * zoomScale);
			if ((r.contains(screenX, screenY)))
			{ //does node bounds contain x,y point?
				return nIndex;
			}
		}
		// Then walks forward from the end of the visible range to the last node of the level.
		for (int j = linearNodeEnd[level]; j < depthList[level].size() && depthList[level] != null && depthList[level].size() != 0; j++)
		{
			int nIndex = getNodeIndex(depthList[level].get(j));
			pt1 = project(getXPosition(nIndex), getYPosition(nIndex), pt1);
			r.x = (int) (pt1[0] - halfNodeWidth);
			r.y = (int) (pt1[1] - halfNodeHeight);
			r.x = (int) (r.x * zoomScale);
			r.y = (int) (r.y * zoomScale);
			if ((r.contains(screenX, screenY)))
			{ //does node bounds contain x,y point?
				return nIndex;
			}
		}

		return -1;
	}




    /** {@inheritDoc} */
    public boolean isFocusable() {
        return true;
    }

    /** {@inheritDoc} */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        draw(g, false);
    }
        
    /** {@inheritDoc} */
    public Graphics getGraphics() {
        // The returned Graphics paints into the off-screen back buffer, not onto the screen, and
        // has the node font already set. The screen Graphics is used only while the cached size is
        // zero in either dimension.
        if (backBuffer == null
        && compWidth > 0
        && compHeight > 0) {
            backBuffer = createImage(compWidth, compHeight);
            // createImage returns null while the component is not displayable, so a plain RGB
            // image of the same size is used instead.
            if (backBuffer == null) {
                backBuffer = new BufferedImage(compWidth, compHeight, BufferedImage.TYPE_INT_RGB);
            }
        }
        if (backBuffer != null) {
            Graphics g = backBuffer.getGraphics();
            g.setFont(nodeFont);
            return g;
        }
        
        return super.getGraphics();
    }

    /** {@inheritDoc} */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x,y,width,height);
        doResize(width, height);
    }

    /**
     * Set the bounds, resizing the view only if fire is true.
     */
    public void setBounds(int x, int y, int width, int height, boolean fire) {
        super.setBounds(x,y,width,height);
        if (fire) {
            doResize(width, height);
        }
    }

    /**
     * Update cached size, rebuild as needed and fire a resize event.
     */
    protected void doResize(int compWidthIn, int compHeightIn) {
        // An unchanged size returns early, so repeated setBounds calls cause no rebuild, no event
        // and no buffer loss.
        if (compWidthIn == compWidth
        && compHeightIn == compHeight) {
            return;
        }

        compWidth = compWidthIn;
        compHeight = compHeightIn;

        // The old buffer has the previous size, so it is dropped and recreated lazily by
        // getGraphics.
        invalidateBackBuffer();

        reInitZoomScale = true;

        // rebuild if required
        if (isRebuildRequired()) {
            build(Boolean.TRUE);
        } else if (treeLayout == LENS_SUB_TREE
								|| treeLayout == LENS_FULL_TREE) {
            buildTree();
        }

        // keep the origin in visual synch
        setOrigin(origin.x, origin.y, false);

        if (treeLayout == LENS_SUB_TREE
								|| treeLayout == LENS_FULL_TREE) {
            setFocusNode(focusNodeId);
        }

        changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
    }

    /**
     * Center the view on the root node if the tree does not fit.
     */
    protected void initOrigin() {

        // The origin moves only when the scaled tree overflows the component in some direction.
        // For example, a root at (800,600) in a 400x300 view gives an origin of (600,450), which
        // puts the root at the centre.
        if (scaledPreferredWidth <= compWidth && scaledPreferredHeight <= compHeight) {
            return;
        }

        if (rootNodeId == null) {
            return;
        }
        int rootIndex = getNodeIndex(rootNodeId);
        int rx = getXPosition(rootIndex);
        int ry = getYPosition(rootIndex);
        setOrigin(rx - (compWidth / 2), ry - (compHeight / 2), false);
    }

    /**
     * Rebuild tree if necessary, then update cached widths, heights
     * invalidate the back buffer and then update and repaint the component.
     */
    protected void updateView(boolean buildTree, boolean initOrigin) {
        // Positions must be built before initOrigin reads the root position, and zoom is set
        // before the buffer is marked stale and repainted.
        if (buildTree) {
	    	buildTree();
        }
        if (initOrigin) {
	    	initOrigin();
        }

		initZoomScale();

        backBufferValid = false;

        changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));

        repaint();
    }
    
    /** {@inheritDoc} */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    /** {@inheritDoc} */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }
    
    /**
     * Discard the back buffer.
     */
    protected void invalidateBackBuffer() {
        backBuffer = null;
        backBufferValid = false;
    }

    /**
     * Whether the scaled link lies entirely outside the given rectangle.
     */
    protected boolean isLinkOutside(Rectangle r, double[] point1, double[] point2) {

	// TODO: Integrate scaled convienience vars
        double[] pt1 = new double[2];
        double[] pt2 = new double[2];

        // The points are scaled by the zoom so they can be compared with the clip rectangle in the
        // same units.
        pt1[0] = point1[0] * zoomScale;
        pt1[1] = point1[1] * zoomScale;
        pt2[0] = point2[0] * zoomScale;
        pt2[1] = point2[1] * zoomScale;

        if (r == null || pt1 == null || pt2 == null) {
            return true;
        }
        // The test is conservative. A link counts as outside only when both ends lie beyond the
        // same edge, so a diagonal link that misses the corner is still drawn.
        if (r.x > pt1[0] && r.x > pt2[0]) {
            return true;
        }
        if (r.x + r.width < pt1[0] && r.x + r.width  < pt2[0]) {
            return true;
        }
        if (r.y > pt1[1] && r.y > pt2[1]) {
            return true;
        }
        if (r.y + r.height < pt1[1] && r.y + r.height < pt2[1]) {
            return true;
        }
        return false;
    }

  private boolean zoomValueSelected=true;
  
  private int zoomFitType=0;
  public void setZoomFitType(int zFitType){
  
	// Only 0 (fit both), 1 (fit width) and 2 (fit height) are predefined. They reset the zoom to
	// 1.0. Any other value leaves the current zoom and records -1.
	if((zFitType == FIT_TO_PAGE)||
		(zFitType == FIT_TO_PAGE_WIDTH)||
		(zFitType == FIT_TO_PAGE_HEIGHT)) {
		setZoomScale(1.0);
		zoomFitType=zFitType;
		zoomValueSelected=true;
	}
	else {
		//non predefined zoom value
		zoomFitType=FIT_TO_PAGE_NONE;
	}
	reInitZoomScale=true;
  }
  
  public int getZoomFitType() {
     return zoomFitType;
  }

  private void initScaledDimensions() {
		scaledPreferredHeight =(int)(preferredHeight * zoomScale);
		scaledPreferredWidth = (int)(preferredWidth * zoomScale);
		scaledMaxHeight = (int)(maxHeight * zoomScale);
		scaledMaxWidth = (int)(maxWidth * zoomScale);

		switch (treeLayout)  {
			case(LENS_FULL_TREE):
			case(LENS_SUB_TREE):
				// For layouts 4 and 5 the width is not scaled and a 5-pixel band is kept out of
				// the height scaling. For example, a preferred height of 205 at zoom 0.5 gives
				// 105.
				scaledPreferredHeight = (int)((preferredHeight-5) * zoomScale)+5;
				scaledPreferredWidth = preferredWidth;
		}
  }
  
  private boolean reInitZoomScale=true;
  
  private void initZoomScale() {

	// The zoom is recomputed only when flagged by a resize or a fit-type change.
	if(!reInitZoomScale)
		return;

	if((zoomFitType==FIT_TO_PAGE) &&
		(zoomValueSelected)) {
 		// This is double division, so a zero preferred size yields an infinite scale rather than
 		// an exception. For example, a 400x300 view and an 800x400 tree give min(0.5, 0.75) = 0.5.
 		double xScale=(double)compWidth/preferredWidth;
		double yScale=(double)compHeight/preferredHeight;
		zoomScale=Math.min(xScale,yScale);
   }
   else
   if((zoomFitType==FIT_TO_PAGE_WIDTH) &&
		(zoomValueSelected)){
			zoomScale=(double)compWidth/preferredWidth;
	}
   else
   if((zoomFitType==FIT_TO_PAGE_HEIGHT) &&
		(zoomValueSelected)){
			zoomScale=(double)compHeight/preferredHeight;
	}

	initScaledDimensions();

  }
  
    protected void drawChart(Graphics g) {
        // Draw background
        g.setColor(getBackground());
        // The background is filled before the no-data check, so an empty chart is still cleared.
        g.fillRect(0,0,compWidth, compHeight);
        if (noData) {
            return;
        }

        Graphics2D g2 = null;
        AffineTransform oldTrans = null;
        if (g instanceof Graphics2D) {
            g2 = (Graphics2D) g;
			oldTrans=g2.getTransform();
         }

         initZoomScale();
			
		if(g2 != null) {
				// Set Zoom Transformations
				// Do not preconcatenate, we don't want updates on previous
				// scale transformation values
				AffineTransform transf = new AffineTransform(oldTrans);
				// The zoom is applied on top of the caller's transform copy, so scales do not
				// compound across paints.
				transf.scale(zoomScale, zoomScale);
				g2.setTransform(transf);
		}

		Object idVar = roleManager.getVariable(nodeIDRole, 0);
        if (idVar == null || nodeDataFilter == null) {
            return;
        }

		if(isRebuildRequired()) {
			build(Boolean.TRUE);
		}
		
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
	
		// These arrays are scratch buffers shared by every drawLink and drawNodes call, so no
		// arrays are allocated per link.
		double[] pt1 = new double[2];
		double[] pt2 = new double[2];
		double[] pt3 = new double[2];
		double[] pt4 = new double[2];
	
		// The clip area is widened by half the largest node on each side, so nodes that straddle
		// an edge are still drawn. For example, a 400x300 view with 100x40 nodes gives
		// (-50,-20,500,340).
		Rectangle r =new Rectangle((0 - scaledMaxWidth/2),(0 - scaledMaxHeight/2), (compWidth + scaledMaxWidth),(compHeight + scaledMaxHeight));
	
		Object renderingHint = null;
		g.setColor(linkColor);

		// Draw links
		//  set proper anti-aliasing for links
		if (!orthogonalLinks && g2 != null) {
			 renderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
	
		int nObs = nodeDataFilter.getNumberObservations(-1);
		for (int i = 0; i < nObs; i++) {
			Object nodeId = nodeDataFilter.getValue(idVarIndex, i);
			Object parentId = getParentNodeId(nodeId);
			
			int nIndex = getNodeIndex(nodeId);
			int pIndex = getNodeIndex(parentId);
			drawLink(g, r, parentId, pIndex, nodeId, nIndex, pt1, pt2, pt3, pt4);
		}
	
		int focusNodeIndex= getNodeIndex(focusNodeId);
		// Draw focus links
		if (focusNodeId != null && focusNodeIndex >= 0) {
				
			Stroke savedStroke = null;
			if (g2 != null) {
				savedStroke = g2.getStroke();
				g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
			}
	
			Color selectColor = style.getLineStyleElement(styleElement).getLineColor();
			g.setColor(selectColor);
	
			Object nodeId = focusNodeId;
			Object parentId = getParentNodeId(nodeId);
	
			// The focus path is walked up to the root and drawn with a 2-pixel stroke after the
			// normal links, so it lies on top of them. The walk needs rootNodeId to be non-null.
			while (rootNodeId.equals(nodeId) == false && parentId != null) {
				int nIndex = getNodeIndex(nodeId);
				int pIndex = getNodeIndex(parentId);
				drawLink(g, r, parentId, pIndex, nodeId, nIndex, pt1, pt2, pt3, pt4);
				nodeId = parentId;
				parentId = getParentNodeId(nodeId);
			}
			if (g2 != null) {
				g2.setStroke(savedStroke);
			}
		}
	
		// The anti-aliasing hint is restored only when a previous value was read.
		if (!orthogonalLinks && g2 != null && renderingHint != null) {
			 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
		}
	
		// Draw nodes
		drawNodes(g, r, pt1, pt2);
	
		if(g2 != null) {
				// Restore original transformation
				g2.setTransform(oldTrans);
		}
    }

    /**
     * Draw vertical slices in the canvas
     */
    protected void drawVSpaces(Graphics g) {
        double[] pt = new double[2];
        g.setColor(Color.RED);
        for (int i=0; i < vspaces.length; i++) {
            int y = vspaces[i];
            pt = project(0, y, pt);
            g.drawLine(0, (int)(pt[1]*zoomScale), compWidth, (int)(pt[1]*zoomScale));
        }
    }

    protected void drawLink(Graphics g, Rectangle r, Object parentId, int pIndex, Object nodeId, int nIndex,
	double[] pt1, double[] pt2, double[] pt3, double[] pt4) {
        
	//TODO : integrate scaled vars
		
        if (!isNodeVisible(nIndex) || !isNodeVisible(pIndex)) {
            return;
        }

        // root has no parent
        if (pIndex < 0 || isCollapsed(pIndex)) {
            return;
        }

        pt1 = project(getXPosition(pIndex), getYPosition(pIndex), pt1);
        pt2 = project(getXPosition(nIndex), getYPosition(nIndex), pt2);

        if (isLinkOutside(r, pt1, pt2)) {
            return;
        }

		if (orthogonalLinks) {
			// Project so that it calculates x correctly
			// ToDo: Use point objects and only project out
			// as needed.
			if (treeLayout == HORZ) {
				double[] t = getHandlePosition(pIndex, pt3);
				// A parent without a handle position gets no link.
				if (t == null) {
					return;
				}
				pt3 = t;
				pt3 = project(pt3[0], pt3[1], pt3);
				
				int parentDepth = getDepth(parentId);
				// The elbow x is the slice for the child depth, shifted by the origin, so hspaces
				// needs at least parentDepth + 2 entries.
				pt4[0] = pt1[0] = hspaces[parentDepth + 1] - origin.x;
				pt4[1] = pt2[1];

				// There are three segments: from the parent handle across to the elbow at parent
				// height, down the elbow to the child height, then across to the child.
				g.drawLine((int)pt3[0], (int)pt3[1], (int)pt1[0], (int)pt1[1]);
				g.drawLine((int)pt1[0], (int)pt1[1], (int)pt4[0], (int)pt4[1]);
				g.drawLine((int)pt4[0], (int)pt4[1], (int)pt2[0], (int)pt2[1]);
		
			}
			else if (treeLayout == LIST_VIEW) {
				if (isLabelOnStack(nodeId)) {
					
					if(isLinkOutside(r, pt1, pt2))
						return;
					// Just draw tiny short link in stack
					g.drawLine((int)(pt1[0] + (4-maxWidth/2)), (int)pt1[1],
						(int)(pt2[0] + (4-maxWidth/2)), (int)pt2[1]);
					// Draw slightly longer horizontal "shim"
					g.drawLine((int)(pt2[0] + (4-maxWidth/2)), (int)pt2[1],
						(int)(pt2[0] + (8-maxWidth/2)), (int)pt2[1]);
				}
				else {
					// The child end is raised by half a node height so the link meets the top edge
					// of the node.
					pt2[1] = pt2[1] - (maxHeight/2);
					// base
					pt3 = getBranchPosition(pIndex, pt3);
					pt3 = project(pt3[0], pt3[1], pt3);
					
					pt4[0] = pt2[0];
					pt4[1] = pt3[1];
					
					g.drawLine((int)pt1[0], (int)pt1[1], (int)pt3[0], (int)pt3[1]);
					g.drawLine((int)pt3[0], (int)pt3[1], (int)pt4[0], (int)pt4[1]);
					g.drawLine((int)pt4[0], (int)pt4[1], (int)pt2[0], (int)pt2[1]);
				}
			}
			else {
				pt2[1] = pt2[1] - (maxHeight/2);
				// base
				pt3 = getBranchPosition(pIndex, pt3);
				pt3 = project(pt3[0], pt3[1], pt3);
		
				pt4[0] = pt2[0];
				pt4[1] = pt3[1];
		
				g.drawLine((int)pt1[0], (int)pt1[1], (int)pt3[0], (int)pt3[1]);
				g.drawLine((int)pt3[0], (int)pt3[1], (int)pt4[0], (int)pt4[1]);
				g.drawLine((int)pt4[0], (int)pt4[1], (int)pt2[0], (int)pt2[1]);
			}
		}

		else {

			// Split fan
			double[] t = getHandlePosition(pIndex, pt3);
			if (t == null) {
				return;
			}
			pt3 = t;
			pt3 = project(pt3[0],pt3[1], pt3);
			pt2[1] = pt2[1] - (maxHeight/2);
	
			g.drawLine((int)pt1[0], (int)pt1[1], (int)pt3[0], (int)pt3[1]);
			g.drawLine((int)pt3[0], (int)pt3[1], (int)pt2[0], (int)pt2[1]);
	
		}

	}
    
    protected void drawNodes(Graphics g, Rectangle r, double[] pt1, double[] pt2) {

        //TODO : integrate scaled values
        
        if(rootNodeId == null) {
        	return;
        }
        
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
	int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		
	Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
	// Without a label role, the id column is used as the label.
	int labelVarIndex = idVarIndex;
	if (labelVar != null) {
		labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
	}

        Object iconVar = roleManager.getVariable(nodeIconRole, 0);
	int iconVarIndex = -1;
	if (iconVar != null) {
		iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);
	}

        Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
        Color linkColor = ColorUtilities.darker(wallColor, 0.35);
        
        Color nodeOutlineColor = style.getLineStyleElement(styleElement).getLineColor();
        Color nodeColor = style.getFillStyleElement(styleElement).getFillColor();
        Color textColor = style.getTextStyleElement("TitleText").getTextColor();
        Color focusColor = style.getLineStyleElement(styleElement).getLineColor();
        boolean isColorRolePresent = isNodeRoleSet(nodeColorRole);
        
        boolean isGroupRolePresent = isNodeRoleSet(nodeGroupRole );

        g.setFont(nodeFont);

         // Draw nodes
        if(treeLayout != LENS_SUB_TREE &&
	            treeLayout != LENS_FULL_TREE ) {

            Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
			for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
				Object nId = nodeDataFilter.getValue(idVarIndex, i);
				Object parentId = getParentNodeId(nId);
				int pIdx = getNodeIndex(parentId);
				
				if ((parentId != null && pIdx >= 0) 
				|| rootNodeId.equals(nId) ) {
					// only draw the observation whose index matches the node index of nId
					if (getNodeIndex(nId)==i) {
						if (isNodeVisible(i)) {
                            				// A node is skipped only when its parent is the root
                            				// and the root is collapsed; a collapsed non-root
                            				// parent does not hide its children here.
                            				if ((parentId == null) || (!isCollapsed(pIdx) || !areEqual(parentId,rootNodeId))) {
								boolean onStack = isLabelOnStack(nId);
								boolean isChildrenOnStack = isChildrenOnStack(nId);
                            						Color nc = nodeColor;
                       					 	Color noc = nodeOutlineColor;
                            				// Colour priority is the group role first, then the
                            				// colour role, then a colour mapped from absolute
                            				// depth. A negative group index keeps the default
                            				// colours.
                            				if(isGroupRolePresent) {
	                                				// get color from grp
	                                				int groupIndex = getGroupIndex(i);
                                					if (groupIndex >= 0) {
                                    					DataStyleElement dse = SILKUtilities.getStyleElement(
                                        						nodeDataFilter.getFormattedValue(nodeGroupVar, i, null),
	                                            				groupIndex, 2, style, styleElement, null).getAsDataStyle();
	                                    				noc = dse.getLineColor();
                                    					nc = dse.getFillColor();
                            					}
                            				} else if (isColorRolePresent) {
                                				// This can be null when the colour variable cannot
                                				// be resolved or the index is out of range.
                                				nc = getMappedNodeColor(i);
                            				} else {
	                                				int depth = getAbsoluteDepth(nId);
	                                				nc = getMappedColor(depth);
                            				}
                            				drawNode(g,r,i,idVarIndex,labelVarIndex,iconVarIndex,linkColor,noc,nc,textColor,focusColor,false,null,pt1,pt2,onStack,isChildrenOnStack);
	                        	    		}
                        	    		}
                    			}
				}
			}
		}
		else {
			drawLensedNodes(g, r, pt1, pt2);	
		}
    }

    /**
     * Get the mapped color variable for the given index.
     */
    protected Color getMappedNodeColor(int obsIndex) {

		Object nodeColorVar = roleManager.getVariable(nodeColorRole, 0);
		
		if (nodeDataFilter == null || nodeColorVar == null) {
			return null;
		}
		
		// Out-of-range observations return null, as does a missing filter or colour variable.
		if (obsIndex < 0
		|| obsIndex >=  nodeDataFilter.getNumberObservations(-1)) {
			return null;
		}

		int colorVarIndex = nodeDataFilter.getVariableIndex(roleManager.getVariable(nodeColorRole, 0));

		return getMappedColor(obsIndex, colorVarIndex);
    }



	/**
	 * Draws the nodes of the lensed layout, level by level.
	 * 
	 * @param g
	 * @param r
	 * @param pt1
	 * @param pt2
	 */
	protected void drawLensedNodes(Graphics g, Rectangle r, double[] pt1,
			double[] pt2) {

		int i;

		// We draw this thing top down, level by level.

		// pull out the tables and column indices once...
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		int labelVarIndex = idVarIndex;
		if (labelVar != null)
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		Object iconVar = roleManager.getVariable(nodeIconRole, 0);
		int iconVarIndex = -1;
		if (iconVar != null)
			iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);
		Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);

		boolean isColorRolePresent = this.isNodeRoleSet(nodeColorRole);
		boolean isGroupRolePresent = this.isNodeRoleSet(nodeGroupRole);

		// cache up the style first to get rid of style look-up overhead
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		// Links are the wall fill darkened by a factor of 0.35, so they contrast with the
		// background.
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		Color nodeOutlineColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color nodeColor = style.getFillStyleElement(styleElement)
				.getFillColor();
		Color textColor = style.getTextStyleElement("TitleText").getTextColor();
		Color focusColor = style.getLineStyleElement(styleElement)
				.getLineColor();

		for (i = 0; i < depthList.length; i++) {
			if (depthList[i].size() == 0)
				continue;
			
			// to increase the speed for very large levels, we might skip some
			// nodes
			if (depthList[i].size() < 1000)	{
				nodeDrawSampleStep = 10;
			} 
			else {
				// The step grows by 10 per full thousand nodes in the level. For example, 2500
				// nodes gives 10 * 2 = 20, and 999 nodes keeps 10. The field is overwritten for
				// every level.
				nodeDrawSampleStep = 10 * (depthList[i].size() / 1000);
			}

			// Nodes left of the linear region are drawn first, then the right side, then the
			// linear region last, so the linear region is painted on top. If linearNodeStart is 10
			// or less, every node is drawn. Otherwise the 10 nodes just before the region are
			// always drawn, and the rest only when j is a multiple of nodeDrawSampleStep.
			for (int j = 0; j < linearNodeStart[i]; j++) {
				// always draw the nodes next to the linear region,
				// sample the others
				if ((linearNodeStart[i] <= 10) || (j >= linearNodeStart[i] - 10)) {
					// do nothing
				}
				else if (j % nodeDrawSampleStep != 0) {
					continue;
				}

				int nodeIndex = this.getNodeIndex(depthList[i].get(j));

				Object nId = nodeDataFilter.getValue(idVarIndex, nodeIndex);
				Object parentId = this.getParentNodeId(nId);
				int pIdx = this.getNodeIndex(parentId);

				// Only the root node may be drawn without a valid parent row
				if (!((parentId != null && pIdx >= 0) || rootNodeId.equals(nId))) {
					continue;
				}

				// Skips a row whose id resolves to a different row index, so each id is drawn from
				// only one row.
				if (getNodeIndex(nId) != nodeIndex
						|| !isNodeVisible(nodeIndex)) {
					continue;
				}

				// if the parent is collapsed, we don't need to draw the node
				if (parentId != null 
						&& isCollapsed(pIdx)
						&& areEqual(parentId, rootNodeId)) {
					continue;
				}

				// Select color for nodes
				Color nc = nodeColor;
				Color noc = nodeOutlineColor;
				// Colour precedence is the group role, then the colour role, then a colour mapped
				// from absolute depth. A negative group index keeps the style's default fill and
				// outline.
				if (isGroupRolePresent) {
					// Determine node group
					int groupIndex = getGroupIndex(nodeIndex);
					if (groupIndex >= 0) {
						DataStyleElement dse = SILKUtilities.getStyleElement(
								nodeDataFilter.getFormattedValue(nodeGroupVar,
										nodeIndex, null), groupIndex,
								2, style,
								styleElement, null).getAsDataStyle();
						noc = dse.getLineColor();
						nc = dse.getFillColor();
					}
				} else if (isColorRolePresent) {
					nc = getMappedNodeColor(nodeIndex);
				} else {
					int depth = getAbsoluteDepth(nId);
					nc = getMappedColor(depth);
				}

				this.drawNode(g, r, nodeIndex, idVarIndex, labelVarIndex,
						iconVarIndex, linkColor, noc, nc, textColor,
						focusColor, false, null, pt1, pt2, false, false);

			} // end for loop

			// The right-hand side is walked from the last node back towards the linear region. If
			// no more than 10 nodes lie past linearNodeEnd, all are drawn. Otherwise only the 10
			// nearest the region, indices that are multiples of nodeDrawSampleStep, and the very
			// last node are drawn.
			for (int j = depthList[i].size()-1; j > linearNodeEnd[i]; j--) {
				// always draw the nodes next to the linear region and the
				// last node, sample the others
				if (depthList[i].size()-linearNodeEnd[i] <= 10) {
					// do nothing
				}
				else if ((j <= linearNodeEnd[i] + 10) || (j % nodeDrawSampleStep == 0) || (j == depthList[i].size()-1)) {
					// do nothing
				}
				else {
					continue;
				}
	
				int nodeIndex = this.getNodeIndex(depthList[i].get(j));

				Object nId = nodeDataFilter.getValue(idVarIndex, nodeIndex);
				Object parentId = this.getParentNodeId(nId);
				int pIdx = this.getNodeIndex(parentId);

				// Only the root node may be drawn without a valid parent row
				if (!((parentId != null && pIdx >= 0) || rootNodeId.equals(nId))) {
					continue;
				}

				if (getNodeIndex(nId) != nodeIndex
						|| !isNodeVisible(nodeIndex)) {
					continue;
				}

				// if the parent is collapsed, we don't need to draw the node
				if (parentId != null 
						&& isCollapsed(pIdx)
						&& areEqual(parentId, rootNodeId)) {
					continue;
				}
				
				// Select color for nodes
				Color nc = nodeColor;
				Color noc = nodeOutlineColor;
				if (isGroupRolePresent) {
					// Determine node group
					int groupIndex = getGroupIndex(nodeIndex);
					if (groupIndex >= 0) {
						DataStyleElement dse = SILKUtilities.getStyleElement(
								nodeDataFilter.getFormattedValue(nodeGroupVar,
										nodeIndex, null), groupIndex,
								2, style,
								styleElement, null).getAsDataStyle();
						noc = dse.getLineColor();
						nc = dse.getFillColor();
					}
				} else if (isColorRolePresent) {
					nc = getMappedNodeColor(nodeIndex);
				} else {
					int depth = getAbsoluteDepth(nId);
					nc = getMappedColor(depth);
				}

				this.drawNode(g, r, nodeIndex, idVarIndex, labelVarIndex,
						iconVarIndex, linkColor, noc, nc, textColor,
						focusColor, false, null, pt1, pt2, false, false);

			} // end for loop
			
			
			for (int j = linearNodeStart[i]; j <= linearNodeEnd[i]; j++) {
				int nodeIndex = this.getNodeIndex(depthList[i].get(j));

				Object nId = nodeDataFilter.getValue(idVarIndex, nodeIndex);
				Object parentId = this.getParentNodeId(nId);
				int pIdx = this.getNodeIndex(parentId);

				// Only the root node may be drawn without a valid parent row
				if (!((parentId != null && pIdx >= 0) || rootNodeId.equals(nId))) {
					continue;
				}

				if (getNodeIndex(nId) != nodeIndex
						|| !isNodeVisible(nodeIndex)) {
					continue;
				}

				// if the parent is collapsed, we don't need to draw the node
				if (parentId != null 
						&& isCollapsed(pIdx)
						&& areEqual(parentId, rootNodeId)) {
					continue;
				}

				// Select color for nodes
				Color nc = nodeColor;
				Color noc = nodeOutlineColor;
				if (isGroupRolePresent) {
					// Determine node group
					int groupIndex = getGroupIndex(nodeIndex);
					if (groupIndex >= 0) {
						DataStyleElement dse = SILKUtilities.getStyleElement(
								nodeDataFilter.getFormattedValue(nodeGroupVar,
										nodeIndex, null), groupIndex,
								2, style,
								styleElement, null).getAsDataStyle();
						noc = dse.getLineColor();
						nc = dse.getFillColor();
					}
				} else if (isColorRolePresent) {
					nc = getMappedNodeColor(nodeIndex);
				} else {
					int depth = getAbsoluteDepth(nId);
					nc = getMappedColor(depth);
				}

				this.drawNode(g, r, nodeIndex, idVarIndex, labelVarIndex,
						iconVarIndex, linkColor, noc, nc, textColor,
						focusColor, false, null, pt1, pt2, false, false);

			} // end for loop
			
		} // end depth loop

	}

	/**
	 * Returns true if the node or any of its ancestors is collapsed.
	 */
	
	private boolean isSubTreeCollapsed(Object nodeId) {
		// Walks up the parent chain until a null parent. A cycle in the parent ids would recurse
		// without end.
		if (nodeId==null)
			return false;
		
		int nIdx = this.getNodeIndex(nodeId);
		if (isCollapsed(nIdx))
			return true;
		
		Object parentId = this.getParentNodeId(nodeId);
		
		return isSubTreeCollapsed(parentId);				
	}
	
	/**
	 * Draws a single node on the screen for an Org Chart r = bounds of
	 * current graphics context g = graphics context nodeIndex = observation
	 * to draw idVarIndex = variable index of node id role
	 * variable labelVarIndex = variable index of label role variable
	 * iconVarIndex = variable index of icon role variable
	 * @param drawOnlyLabel draw just the node label, with the node height
	 * 		taken from the label
	 * @param isChildrenOnStack passed on to the node renderer
	 */
	protected void drawNode(Graphics g, Rectangle r, int nodeIndex, int idVarIndex,
			int labelVarIndex, int iconVarIndex, Color linkColor,
			Color nodeOutlineColor, Color nodeColor, Color textColor,
			Color focusColor, boolean selected, Color selectColor, double pt1[],
			double pt2[], boolean drawOnlyLabel, boolean isChildrenOnStack) {

		int nIndex = nodeIndex;
		Object label = this.nodeDataFilter.getValue(labelVarIndex, nodeIndex);

		// Select the icon to use: the default icon, unless drawIcon is on
		// and an icon could be loaded for this node
		Image nodeIcon = this.defaultNodeIcon;
		if (drawIcon && iconVarIndex >= 0) {
			Object iconLoc = nodeDataFilter.getValue(iconVarIndex, nodeIndex);
			// Only images that loaded are cached. A location that fails to load is retried on
			// every draw, and the node keeps the default icon. A null or empty location also keeps
			// the default icon.
			if (iconLoc != null && iconLoc.toString().length() != 0
					&& !iconCache.containsKey(iconLoc)) {
				Image image = ResourceLoader.getImage(this, iconLoc.toString());
				if (image != null)
					iconCache.put(iconLoc, image);
			}

			Image image = iconLoc == null ? null : (Image) iconCache.get(iconLoc);
			if (image != null)
				nodeIcon = image;
		}

		// pt1 and pt2 are caller-owned buffers that project() overwrites and returns.
		pt1 = project(getXPosition(nIndex), getYPosition(nIndex), pt1);
		// The clip test scales the projected point by zoomScale, but the drawing below uses the
		// unscaled point. A node whose anchor falls outside r returns before its link line or body
		// is drawn.
		if (r.contains((int) (pt1[0] * this.zoomScale), (int) (pt1[1] * this.zoomScale)) == false) {
			return;
		}
		
		// Determine if there are children and what the status of 
		// the children are (collapsed or expanded)
		
		// by default, no icon is used for collapse/expand of sub tree
		
		Image handleIcon = null;
		int handleShapeType = -1;
		boolean hasChildren = hasChildren(nIndex);

		// if the children array is set up check it, else
		// trust what we were told
		if (children != null && nIndex >= 0 && nIndex < children.length) {
			ArrayList childNodes = children[nIndex];
			if (childNodes != null && childNodes.size() > 0) {
				if (isCollapsed(nIndex)) {
					handleIcon = expandIcon;
					handleShapeType = 0;
				} else {
					handleIcon = collapseIcon;
					handleShapeType = 1;
				}
			} else if (hasChildren) {
				handleIcon = expandIcon;
				handleShapeType = 0;
			}
		}

		// map the expand/collapse button to its position relative to
		// the node's location
		double[] t = null;
		if (handleIcon != null)
			t = getHandlePosition(nIndex, pt2);

		// layout 2 draws no handle shape
		if (treeLayout == HORZ)
			handleShapeType = -1;

		if (t != null)
			pt2 = t;
		
		pt2 = project(pt2[0], pt2[1], pt2);

		// Draw the straight line connecting to the lower layer object
		// of an Org Chart.
		if ((isCollapsed(nIndex) || hasChildren) &&
		    (treeLayout != HORZ || 
			 nIndex == getNodeIndex(rootNodeId))) {
			g.setColor(linkColor);
			g.drawLine((int) pt1[0], (int) pt1[1], (int) pt2[0], (int) pt2[1]);
		}

		// default text lines to 1, if the label string is null
		int textLines = 1;
		if (label != null) {
			textLines = getNumberOfTextLines(label.toString());
		}

		boolean drawShadow = this.drawRaisedNodes
				&& ((hasChildren || getNumberOfChildren(nIndex) > 0));

		// make the node height the max if we're supposed to be
		// drawing the rectangular node frame, otherwise make the
		// height that of the label
		int nHeight = maxHeight;
		if (drawOnlyLabel) {
			// When drawOnlyLabel is true, label must be non-null, or this throws.
			nHeight = getLabelHeight(label.toString());
		}
		NodeRenderer.drawOrgChartNode(g, nodeColor, nodeOutlineColor,
				textColor, (int) pt1[0], (int) pt1[1], maxWidth, nHeight,
				label, textLines, focusNodeId.equals(getNodeId(nIndex)),
				focusColor, selected, selectColor, drawIcon, nodeIcon,
				drawShadow, (int) pt2[0], (int) pt2[1], handleIcon, this,
				handleShapeType, drawOnlyLabel, isChildrenOnStack);

	}

	/**
	 * Draws the selected nodes on top of the chart.
	 */
	protected void drawSelections(Graphics g) {

		if (nodeDataFilter == null)
			return;

		// Create a selection iterator of all the selected object in the data
		// filter
		SelectionIterator selections = nodeDataFilter.getSelections();

		if (selections == null)
			return;

		Object idVar = roleManager.getVariable(nodeIDRole, 0);

		if (idVar == null || nodeDataFilter == null)
			return;

		// pull out the tables and column indices once...
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		int labelVarIndex = idVarIndex;
		if (labelVar != null)
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		Object iconVar = roleManager.getVariable(nodeIconRole, 0);
		int iconVarIndex = -1;
		if (iconVar != null)
			iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);

		Color nodeOutlineColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color nodeColor = style.getFillStyleElement(styleElement)
				.getFillColor();
		Color textColor = style.getTextStyleElement("TitleText").getTextColor();
		Color selectColor = style.getLineStyleElement("Selection")
				.getLineColor();
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		Color focusColor = style.getLineStyleElement(styleElement)
				.getLineColor();

		// as the widgets on the org chart need the fonts, we need to set it
		g.setFont(nodeFont);

		// The clip rectangle extends half a scaled node beyond each component edge, so partly
		// visible nodes still draw. For example, an 800x600 component with scaled maxima 100x40
		// gives (-50, -20, 900, 640).
		Rectangle r = new Rectangle(0 - this.scaledMaxWidth / 2, 0 - this.scaledMaxHeight / 2, 
									compWidth + this.scaledMaxWidth, compHeight + this.scaledMaxHeight);

		// determine the transform to use on the graphics and apply it
		Graphics2D g2 = null;
		AffineTransform oldTrans = null;
		// The zoom is applied by scaling a copy of the current transform. The original is restored
		// after the loop, so later painting is unaffected. Non-2D graphics are drawn unscaled.
		if (g instanceof Graphics2D) {
			g2 = (Graphics2D) g;
			oldTrans = g2.getTransform();
			AffineTransform transf = new AffineTransform(oldTrans);
			transf.scale(this.zoomScale, this.zoomScale);
			g2.setTransform(transf);
		}

		double[] pt1 = new double[2];
		double[] pt3 = new double[2];

		// Render all the selected nodes on the layer above
		boolean isColorRolePresent = this.isNodeRoleSet(nodeColorRole);
		boolean isGroupRolePresent = this.isNodeRoleSet(nodeGroupRole);
		Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
		while (selections.hasMoreSelections()) {
			int nIndex = selections.nextSelectedIndex();

			if (!isNodeVisible(nIndex))	{
				continue;
			}

			Object parentId = this.getParentNodeId(getNodeId(nIndex));
			
			if (parentId != null 
					&& isCollapsed(this.getNodeIndex(parentId))
					&& areEqual(parentId, rootNodeId)) {
				continue;
			}			

			// Select color for nodes
			Color nc = nodeColor;
			Color noc = nodeOutlineColor;
			if (isGroupRolePresent) {
				// Determine node group
				int groupIndex = getGroupIndex(nIndex);
				if (groupIndex >= 0) {
					DataStyleElement dse = SILKUtilities.getStyleElement(
							nodeDataFilter.getFormattedValue(nodeGroupVar,
									nIndex, null), groupIndex,
							2, style,
							styleElement, null).getAsDataStyle();
					noc = dse.getLineColor();
					nc = dse.getFillColor();
				}
			} else if (isColorRolePresent) {
				nc = getMappedNodeColor(nIndex);
			} else {
				int depth = getAbsoluteDepth(getNodeId(nIndex));
				nc = getMappedColor(depth);
			}
			
			// Selected nodes pass their stack state, so a node whose label is on the stack is
			// drawn as a label only.
			boolean onStack = this.isLabelOnStack(this.getNodeId(nIndex));
			boolean isChildrenOnStack = this.isChildrenOnStack(this.getNodeId(nIndex));
			
			// Selected nodes are drawn with selected set to true, over the chart, with the same
			// colour precedence as the lensed nodes.
			this.drawNode(g, r, nIndex, idVarIndex, labelVarIndex, iconVarIndex, 
						  linkColor, noc, nc, textColor, focusColor, true, selectColor, 
						  pt1, pt3, onStack, isChildrenOnStack);
		}

		// restore the graphics object's original transform, if we had modified it
		if (g2 != null)
			g2.setTransform(oldTrans);
	}

	/**
	 * Draws the focus node on the screen for an Org Chart.
	 * g = graphics context 
	 */
	protected void drawFocusNode(Graphics g) {

		// Nothing is drawn without a focus node, an id role variable and a data filter.
		if (focusNodeId == null)
			return;

		Object idVar = roleManager.getVariable(nodeIDRole, 0);

		if (idVar == null || nodeDataFilter == null)
			return;

		// The focus node uses the style's default fill and outline, not group or mapped colours.
		// Its selected flag comes from the data filter.
		int nIndex = getNodeIndex(focusNodeId);
		if (!isNodeVisible(nIndex)) {
			return;
		}

		Object parentId = this.getParentNodeId(getNodeId(nIndex));
		
		if (parentId != null 
				&& isCollapsed(this.getNodeIndex(parentId))
				&& areEqual(parentId, rootNodeId)) {
			return;
		}		

		// pull out the tables and column indices once...
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		int labelVarIndex = idVarIndex;
		if (labelVar != null)
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		Object iconVar = roleManager.getVariable(nodeIconRole, 0);
		int iconVarIndex = -1;
		if (iconVar != null)
			iconVarIndex = nodeDataFilter.getVariableIndex(iconVar);

		Rectangle r = new Rectangle(0 - this.scaledMaxWidth / 2, 0 - this.scaledMaxHeight / 2, 
									compWidth + this.scaledMaxWidth, compHeight + this.scaledMaxHeight);

		double[] pt1 = new double[2];
		double[] pt3 = new double[2];

		// pull out color styles
		Color nodeOutlineColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color nodeColor = style.getFillStyleElement(styleElement)
				.getFillColor();
		Color textColor = style.getTextStyleElement("TitleText").getTextColor();
		Color selectColor = style.getLineStyleElement("Selection")
				.getLineColor();
		Color focusColor = style.getLineStyleElement(styleElement)
				.getLineColor();
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		Color linkColor = ColorUtilities.darker(wallColor, 0.35);

		boolean onStack = this.isLabelOnStack(this.getNodeId(nIndex));
		boolean isChildrenOnStack = this.isChildrenOnStack(this.getNodeId(nIndex));
		
		this.drawNode(g, r, nIndex, idVarIndex, labelVarIndex, iconVarIndex, 
					  linkColor, nodeOutlineColor, nodeColor, textColor, focusColor,
					  nodeDataFilter.isSelected(nIndex), selectColor, 
					  pt1, pt3, onStack, isChildrenOnStack);

		return;
	}

	protected double[] project(double x, double y, double[] pt) {
		// Layouts 4 and 5 use the lens projection, and 1, 2, 3 and 6 use the linear one. Any other
		// value returns pt unchanged, ignoring x and y.
		switch (this.treeLayout) {
		case LENS_FULL_TREE:
		case LENS_SUB_TREE:
			pt = lensProject(x, y, pt);
			break;
		case VERT:
		case HORZ:
		case STACKED_LEAVES:
		case LIST_VIEW:
			pt = linearProject(x, y, pt);
			break;
		default:
			break;

		}

		return pt;
	}

	protected double[] unProject(double x, double y, double[] pt) {
		switch (this.treeLayout) {
		case LENS_FULL_TREE:
		case LENS_SUB_TREE:
			pt = lensUnProject(x, y, pt);
			break;
		case VERT:
		case HORZ:
		case STACKED_LEAVES:
		case LIST_VIEW:
			pt = linearUnProject(x, y, pt);
			break;
		default:
			break;

		}

		return pt;
	}

	/**
	 * Returns the first level whose next boundary, scaled by zoomScale, is at or below y. For
	 * example, with vspaces {0, 100, 200} and zoom 2, y = 150 gives 0, y = 250 gives 1, and y =
	 * 500 gives 2. A y past the last boundary gives the last level, and an empty array gives 0.
	 */
	protected int getLevelAtPosition(double y) {
		int level = 0;
		for (level = 0; level < vspaces.length - 1; level++) {
			if (y <= vspaces[level + 1] * this.zoomScale)
				break;
		}

		return level;
	}

	protected double[] lensUnProject(double x, double y, double[] pt) {
		return pt;
	}



    /** 
     * Node ID marked as going into nodeFocus, used to determine correct tree expansion
     * when a nodeFocus option is added/removed, or whenever the input data is rebuilt/reloaded
     */
    private int oldLayoutFocusNodeIdx = -1;

    /** Layout ranges used to center tree when drawing */
    protected double[][] xRanges = null;

    /** Context node used to center the graphic when setting the drawing origin 
     * point after a rebuild and/or confirming that the drawing origin does
     * not make the drawing extend off screen
     */
    private String viewContextNodeId = null;
    /** x-coordinate value of the viewContextNodeId */
    private int viewContextXPos = -1;
    /** y-coordinate value of the viewContextNodeId */
    private int viewContextYPos = -1;

    /** Current TreeState Stored during a session */
    private Hashtable treeState = null;

    /** Vector of root node IDs which should be Expanded during build */
    private Vector pendingRoots = new Vector();

    /**
     * -1 means no view centre is set; build applies it only when both values are 0 or more.
     */
    protected int viewCenterX = -1;
    protected int viewCenterY = -1;

    private int treeExpansionLevel = -1;

    private boolean treeExpLevelChanged = false;

    /**
     * Projects a world point to screen coordinates for the lens layout. The depth level is taken
     * from y, so lensValues, worldLinearArea, screenLinearArea and xRanges must all hold an entry
     * for every level getLevelAtPosition can return, and origin must be set. Only y is shifted by
     * the origin; x is mapped through the per-level lens bands. A caller-supplied pt is filled in
     * place instead of allocating.
     */
    protected double[] lensProject(double x, double y, double[] pt){
        if (pt == null){
            pt = new double[2];
        }
         
        int level = getLevelAtPosition(y);
        
        // A lens value of exactly 1.0 means this level is not magnified, and x passes through
        // unchanged.
        if (lensValues[level] == 1.0){             
            pt[0] = x;
        }
        else if ((x >= worldLinearArea[level][0]) &&
                    (x <= worldLinearArea[level][1])){
            // Inside the band the mapping is a pure shift, so spacing is kept one to one.
            pt[0] = (x - worldLinearArea[level][0]) + screenLinearArea[level][0];                
        }        
        else if (x < worldLinearArea[level][0]){
            double logBase = worldLinearArea[level][0] - xRanges[level][0];
            // Left of the linear band, distance is compressed logarithmically against the band's
            // distance to the level's left range edge. With logBase 100, a point 10 units left
            // gives ln10/ln100 = 0.5, so it lands halfway between the band's screen edge and the
            // left margin. At distance 0 the log is -Infinity, which the clamp turns into 0, so
            // the point sits on the band edge.
            double log = Math.log(worldLinearArea[level][0] - x) / Math.log(logBase);            
            log = Math.max(0, Math.min(1, log));
            // The left limit is 5 pixels plus half of maxWidth (integer halving), reached when the
            // point is at the range edge (log = 1).
            pt[0] = 5 + (maxWidth / 2) + ((screenLinearArea[level][0]-5.0-(maxWidth / 2)) * (1-log));              
        }        
        else { // (x > worldLinearArea[level][1])
            double logBase = xRanges[level][1] - worldLinearArea[level][1];
            // Mirror of the left side: log = 1 at the right range edge puts the point at compWidth
            // - 5 - maxWidth/2, and log = 0 puts it on the right edge of the band.
            double log = Math.log(x-worldLinearArea[level][1]) / Math.log(logBase);
            log = Math.max(0, Math.min(1, log));
            pt[0] = (screenLinearArea[level][1]) + ((compWidth-5-(maxWidth / 2)-screenLinearArea[level][1]) * log);              
        }
        
        pt[1] = y-origin.y;
        return pt;
    }
    
    // Converts screen coordinates back to world coordinates
    protected double[] linearUnProject(double x, double y, double[] pt){        
        if (pt == null){
            pt = new double[2];
        }
       
        int widthOffset = 0;              
        if (scaledPreferredWidth < compWidth){
            widthOffset = (compWidth-scaledPreferredWidth) / 2;             
            widthOffset = (int) (widthOffset * zoomScale);            
        }
                                
        pt[0] = x + origin.x;
        pt[1] = y + origin.y;
        
        if (treeLayout == VERT 
                    || treeLayout == STACKED_LEAVES 
                    || treeLayout == LIST_VIEW ){
            // linearUnProject multiplies the centring offset by zoomScale, while linearProject
            // divides it, so the two are not exact inverses when zoomScale is not 1.
            pt[0] = pt[0] - widthOffset;            
        }          
        
        return pt;        
    }
     
    protected double[] linearProject(double x, double y, double[] pt){
        if (pt == null){
            pt = new double[2];
        }
        
        int widthOffset = 0;              
        if (scaledPreferredWidth < compWidth){
            widthOffset = (compWidth-scaledPreferredWidth) / 2;             
            widthOffset = (int) (widthOffset / zoomScale);
        }                
        
        pt[0] = x - origin.x;
        pt[1] = y - origin.y;
        
        if (treeLayout == VERT 
                || treeLayout == STACKED_LEAVES 
                || treeLayout == LIST_VIEW ){
            // Layouts 1, 3 and 6 are centred horizontally when the scaled tree is narrower than
            // the component. Example: compWidth 800 and scaledPreferredWidth 600 give an offset of
            // 100; at zoomScale 2 this method shifts by 50 (integer truncation applies).
            pt[0] = pt[0] + widthOffset;
        }                                    
          
        return pt;
    }

    /**
     * Draw the Tree on the target supplied.
     * @param target Draw target.
     * @param callHighlightDraw Not Used.
     * @see {link com.ralnoro.graphics.silk.interfaces.RenderInterface}
     */
    public void draw(Object target, boolean callHighlightDraw) {
        //Create Image Buffer if it has not been created yet
        if (compWidth <= 0 || compHeight <= 0) {
            return;
        }        
                      
        // The buffer is created once at the current component size and reused afterwards.
        if (backBuffer == null){
            backBuffer = createImage(compWidth, compHeight);
        }

        if (backBuffer != null){
            //if buffer image is not valid. Draw content to the buffer
            if (!backBufferValid){        
                Graphics2D g = (Graphics2D)backBuffer.getGraphics();
                // The chart is redrawn into the buffer only when it has been invalidated;
                // otherwise the cached image is copied as it is.
                drawChart(g);
                backBufferValid = true;
            }    
            // target is graphic object - copy buffer to graphic object
            if (target instanceof java.awt.Graphics){
                ((Graphics)target).drawImage(backBuffer, 0, 0, this);
            }
        }
        else{
            // Unable to create image buffer. Draw chart direct to Graphics
            if (target instanceof java.awt.Graphics ){
                drawChart((Graphics)target);
            }
        }
       
        // target is graphic object - draw selections on it
        if (target instanceof java.awt.Graphics) {
            // Selections are drawn straight onto the target after the buffer copy, so selection
            // changes do not need the chart to be redrawn.
            drawSelections((Graphics)target);
        }        
    }

    /**
     * Not Used.
     * @param target Drawing Target     
     */
    public void drawHighlight(Object target){}

    public long getMasks(){         
        return 0;
    }
    public Object getOpacityValue(){        
        return null;
    }
    
    public long setMasks(long mask, long bits){         
        return 0;
    }
    public boolean setOpacityValue(Object newOpacity){        
        return false;
    }

    protected void buildGroupIndexMap(){
        Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
        
        if (nodeDataFilter == null || nodeGroupVar == null) {
            if (nodeGroupTable != null) {                
                nodeGroupTable.clear();
            }
            return;
        }
        // A filter that cannot list unique values leaves the existing table unchanged.
        if (!(nodeDataFilter instanceof DataFilterInfoInterface)){
            return;
        }
        
        int i;
        DataFilterInfoInterface info = (DataFilterInfoInterface) nodeDataFilter;
        
        if (nodeGroupTable == null){
            nodeGroupTable = new LinkedHashMap();
        }
                                                
        // Each distinct group value is mapped to its position in the returned array. LinkedHashMap
        // keeps that order when the table is iterated.
        Object groupValues[] = info.getUniqueValues(nodeGroupVar, true);
        if (groupValues != null) {
            for (i=0; i < groupValues.length; i++) {            
                Object gv = groupValues[i];            
                nodeGroupTable.put(gv, new Integer(i));            
            }
        }
        else{
            nodeGroupTable.clear();
        }
    }

    protected int getGroupIndex(int obsIndex){   
        Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
        if (nodeDataFilter == null || 
                nodeGroupVar == null || 
                nodeGroupTable == null || nodeGroupTable.size() == 0){
            return -1;
        } 

        // Out-of-range observation indexes return -1, the same as "no group".
        if (obsIndex >= 0 && obsIndex < nodeDataFilter.getNumberObservations(-1)) {
            // The lookup key is the formatted value, so a match depends on the table keys being
            // stored in that same form.
            Object groupValue = nodeDataFilter.getFormattedValue(nodeGroupVar, obsIndex, null);
            
            return getGroupIndex(groupValue);
        }

        return -1;
    }


    protected int getGroupIndex(Object groupValue){  
        int groupIndex;
        if (groupValue == null){
            return -1;
        }

        if (nodeGroupTable == null || nodeGroupTable.size() == 0){
            return -1;
        }

        Object o = null;
        if ((o = nodeGroupTable.get(groupValue)) == null) {
            groupIndex = -1;
        }
        else {    
            groupIndex = ((Integer) o).intValue();    
        }

        return groupIndex;
    }

    /**
     * Build the tree from the input data.
     * @see {link com.ralnoro.graphics.silk.interfaces.RenderInterface}
     */
    public boolean build(Object buildData) {
        // Builds only when forced with Boolean.TRUE or when a role change has set rebuildRequired.
        // Otherwise it returns false and leaves all state as it is.
        if (!Boolean.TRUE.equals(buildData) && 
            !isRebuildRequired()) {
            return false;
        }
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        Object fromVar = getFromVar();
        Object toVar = getToVar();
        if (nodeDataFilter == null || idVar == null || 
            fromVar == null || toVar == null) {
            // Without a node filter, an ID variable and a from/to pair, the chart is marked empty
            // and nothing is laid out.
            noData = true;
            return false;
        }
        
        noData = false;
        treeDepthChanged = true;
        buildMetaData();        

        // build tree structure - used for layout purposes
        children = buildChildrenInfo();                
        
        // compute node sizes
        computeNodeSizes();

        // Build the tree, compute node deltas
        buildTree();                                
                                
        // Cleared after the first buildTree, so the tree-state, focus and pending-root steps below
        // run against a built tree without setting the flag again.
        rebuildRequired = false;
        
        boolean treeBuildRequired = false;       

        if (treeState != null) {
            setTreeState(treeState);
            treeBuildRequired = true;
        }
                 
        // if its a nodeFocus layout, make sure enough nodes are expanded to show the focus node 
        if (treeLayout == LENS_SUB_TREE) {  
            int expLevel;
            if (oldLayoutFocusNodeIdx != -1){                                  
                Object oldFocusNode = getNodeId(oldLayoutFocusNodeIdx);
                int focusNodeDepth = getDepth(oldFocusNode);
                
                // In the nodeFocus layout (5), expansion depth is 1 whenever the remembered focus
                // node is below the root, and 0 otherwise. With no remembered focus, a
                // treeExpansionLevel above 0 also gives 1.
                expLevel = (focusNodeDepth >= 1) ? 1 : 0;
            }
            else {                
                //oldFocusNodeIdx not set yet, and the layout is nodeFocus layout
                if (treeExpansionLevel <= 0) {
                    expLevel = 0;
                }
                else {
                    expLevel = 1;
                }
            }      
            expandTree(expLevel);
            
            treeBuildRequired = true;
        }
        else if (treeExpLevelChanged) {            
            setTreeExpansionLevel(treeExpansionLevel, false);
            treeBuildRequired = true;
        }
            
                
        if (pendingRoots != null && pendingRoots.size()> 0) { 
            //setRoot/setNode was called before the tree had been built--reapply it now            
            for (int i = 0; i < pendingRoots.size(); i++) {
                // Roots requested before a build are applied now, in request order, and then
                // dropped so they are applied only once.
                setRoot(pendingRoots.elementAt(i));
            }
            
            pendingRoots.removeAllElements();
            
            treeBuildRequired = true;
        }        
      
        if (treeBuildRequired) {
            //If the tree was modified during the previous steps, rebuild the tree
            buildTree();
        }  
        
        // reset origin so some part of the graphic is still in the graphic view
        if (scaledPreferredWidth > compWidth || scaledPreferredHeight> compHeight) {
            // The origin is reset only when the scaled tree overflows the component in either
            // direction.
            initOrigin();
        }        

        // position the origin so the selected node is the center of the viewable area
        if (viewCenterX >= 0 && viewCenterY >= 0) {                            
            setViewCenter(viewCenterX, viewCenterY); 
        }      
                    
        // center the view on the context node
        if (viewContextNodeId != null) {
            // The context node is applied after the view centre, so it is the last step to
            // position the origin.
            setViewContext(viewContextNodeId, viewContextXPos, viewContextYPos);
        }        
    
        initScaledDimensions();
        // notify listeners of the new height/width
        changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
        return true;
    }

    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        // The result of build is ignored, so this method always reports true even when nothing was
        // built.
        build(buildData);
        draw(drawContext, false);
        return true;
    }

    public boolean create(Object createData) {        
        return false;
    }

    public boolean isRebuildRequired(){        
        return rebuildRequired;
    }

    public Object[] getDataIds() {
        return new String[] {"Nodes", "Links"};
    }

    public Object getDataSource(){
        return getDataSource(null);
    }

    public Object getDataSource(Object id){         
        // Only the exact string "Links" returns the link model; every other id, null included,
        // returns the node model.
        if ("Links".equals(id)) {
            return linkDataModel;
        }
        else {
            return nodeDataModel;
        }
    }

    public boolean setDataSource(Object source, Object id) {
        
        DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
        // If no filter can be made for the source, the models and filters stay unchanged and false
        // is returned.
        if (dfri != null) {
            int dm = -1;
            if (id instanceof Number) {
                // A numeric id of 1 selects the link data just as "Links" does. Any other id, null
                // included, selects the node data.
                dm = ((Number)id).intValue();
            }
            roleManager.setDataset(id, dfri);
            if ("Links".equals(id)||(dm == 1) ) {
                linkDataModel = source;
                linkDataFilter = dfri;
                linkDataFilter.addDataFilterListener(this);
            }
            else {
                nodeDataModel = source;
                nodeDataFilter = dfri;
                nodeDataFilter.addDataFilterListener(this);
            }
            return true;
        }   
        return false;
    }

    public boolean setDataSource(Object source) {
        return setDataSource(source, null);
    }

    public boolean addRole(Object variableId, Object role){        
        return roleManager.addRole(variableId, role);
    }

    public void addRoleListener(RoleListenerInterface listener){}
    public Object getAllVariables(Object role){     
        return roleManager.getAllVariables(role);    
    }
    
    public Object getLimit(Object role){
        return roleManager.getLimit(role);
    }

    public int getMaxAllowed(Object role){

        return roleManager.getMaxAllowed(role);
    }

    public Object getRole(Object variableId){
        return roleManager.getRole(variableId);
    }

    public Object getRoleValue(Object role, int which){       
        // Not used.
        return null;
    }
    
    public Object getSortOrder(Object role){
        
        return roleManager.getSortOrder(role);     
    }

    public Object[] getSupportedRoles(Object id, boolean discrete){    
        
        return roleManager.getSupportedRoles(id, discrete);    
    }

    public Object[][] getSupportedSortableRoles() {
        return roleManager.getSupportedSortableRoles();        
    }

    public int[] getSupportedSortDirections(Object role){
        
        return roleManager.getSupportedSortDirections(role);
    }

    public Object getVariable(Object role) {
        
        return roleManager.getVariable(role, 0);
    }

    public boolean isDiscrete(Object role){
        
        return roleManager.isDiscrete(role);  
    }

    public boolean removeRole(Object variableId, Object role){
        
        return roleManager.removeRole(variableId, role);
    }

    public void removeRoleListener(RoleListenerInterface listener){}

    public boolean requiresMultipleRoleAssignments(){          
        return roleManager.requiresMultipleRoleAssignments();
    }
    public boolean setDiscrete(Object role, boolean discrete ){        
                
        return roleManager.setDiscrete(role, discrete);
    }

    public boolean setLimit(Object role, Object value ){
    
        return roleManager.setLimit(role, value);
    }
    public boolean setRole(Object variableId, Object role) {

        return roleManager.setRole(variableId, role);
    }

    public boolean setSortOrder(Object role, Object order ){         
        
        return roleManager.setSortOrder(role, order);
    }
    
    public boolean supportsMultipleAssignments(Object role){         
        
        return roleManager.supportsMultipleAssignments(role);
    }
    private boolean handleSetRole(RoleEvent e){
        switch (e.role) {
            case RoleInterface.ROLE_NODE_COLOR_ENUM:
                // Setting role 2 drops any variable on nodeGroupRole, and setting role 6 drops any
                // variable on nodeColorRole, so the two are never both assigned. reinitColorRamp
                // is set first so initColorRamp rebuilds the ramp.
                reinitColorRamp = true;                
                initColorRamp();                        
                if (roleManager.getVariable(nodeGroupRole, 0) != null){    
                    roleManager.removeRole(roleManager.getVariable(nodeGroupRole, 0), nodeGroupRole);
                }                
                break;
            case RoleInterface.ROLE_NODE_GROUP_ENUM:
                // The group map is rebuilt before the legend name is chosen, so lookups match the
                // new group variable.
                buildGroupIndexMap();   
                if (e.type == RoleEvent.REMOVE_ROLE){
                    currentLegend = null;  
                }
                else{
                    currentLegend = nodeGroupRole.toString();
                }
                if (roleManager.getVariable(nodeColorRole, 0) != null){
                    roleManager.removeRole(roleManager.getVariable(nodeColorRole, 0), nodeColorRole);
                }
                break;
            case RoleInterface.ROLE_NODE_ID_ENUM:
            case RoleInterface.ROLE_NODE_PARENT_ID_ENUM:
            case RoleInterface.ROLE_LINK_FROM_ENUM:
            case RoleInterface.ROLE_LINK_TO_ENUM:
                // These roles change tree structure or sizes, so the next build is marked as
                // required instead of rebuilding here.
                rebuildRequired = true;                
                break;                       
            case RoleInterface.ROLE_NODE_ICON_ENUM:        
                // iconCache must already exist; a null cache throws here.
                iconCache.clear();
                break;                        
            default:
                break;
        }
        
        return true;
    }
    
    private boolean handleRemoveRole(RoleEvent e){
        switch (e.role) {
            case RoleInterface.ROLE_NODE_COLOR_ENUM:
                clearColorRamp();                        
                break;
            case RoleInterface.ROLE_NODE_GROUP_ENUM:
                currentLegend = null;  
                break;
            case RoleInterface.ROLE_NODE_ID_ENUM:
            case RoleInterface.ROLE_NODE_PARENT_ID_ENUM:
            case RoleInterface.ROLE_LINK_FROM_ENUM:
            case RoleInterface.ROLE_LINK_TO_ENUM:
                rebuildRequired = true;
                break;                     
            case RoleInterface.ROLE_NODE_ICON_ENUM:        
                iconCache.clear();
                break;                        
            default:
                break;
        }                
        return true;
    }
    
    

    public void roleChanged(RoleEvent e) {
        // Types 1 and 2 are treated as a set and type 3 as a removal; any other type is ignored.
        switch (e.type) {
            case RoleEvent.SET_ROLE:
            case RoleEvent.ADD_ROLE:                                
                handleSetRole(e);  
                break;
            case RoleEvent.REMOVE_ROLE:
                handleRemoveRole(e);
                break;            
        }        
    }
    
    protected Object getFromVar(){
        // A parent-ID variable takes precedence over the link roles, so with one assigned the
        // edges come from the node data (parent ID to ID).
        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        if (parentIdVar != null) {            
            return parentIdVar;
        }        
        
        Object linkFromVar = roleManager.getVariable(linkFromRole, 0);
        if (linkFromVar != null) {                
            return linkFromVar;        
        }        

        return null;
    }

    protected Object getToVar(){
        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        Object idVar = roleManager.getVariable(nodeIDRole, 0);

        // The ID variable is the target only when a parent-ID variable is also assigned; otherwise
        // the link "to" role is used.
        if ((parentIdVar != null && idVar != null)) {
            return idVar;        
        }        
                
        Object linkToVar = roleManager.getVariable(linkToRole, 0);
        if (linkToVar != null) {                
            return linkToVar;
        }
        
        return null;                
    }
    
    public java.awt.Point getOrigin(){
        return origin;
    }
    
    public int getPreferredHeight() {
        // Fit type 0 fits both directions to the component, type 1 fits only the width and type 2
        // only the height. Any other type uses the scaled size in both directions, which is what
        // scrolls.
        if (zoomFitType == FIT_TO_PAGE || zoomFitType == FIT_TO_PAGE_HEIGHT) {
            return compHeight;
        }
        else {
            return scaledPreferredHeight;
        }
    }
    
    public int getPreferredWidth() {
        if (zoomFitType == FIT_TO_PAGE || zoomFitType == FIT_TO_PAGE_WIDTH) {
            return compWidth;
        }
        else {
            return scaledPreferredWidth;
        }
    }
    
    public void setOrigin(java.awt.Point origin, boolean scaleX, boolean scaleY) {
        //programatically set the origin
        int ox = origin.x;
        if (scaleX) {
            // Scaled coordinates are divided by zoomScale to get unscaled ones. Example: x 300 at
            // zoom 2 gives 150.
            ox = (int)(ox / zoomScale);
        }
        
        int oy = origin.y;
        if (scaleY) {
            oy = (int)(oy / zoomScale);
        }
        
        // No range check is made, so the origin is used even if the drawing no longer fills the
        // view. The buffer is marked stale so the next draw repaints from the new origin.
        setOrigin(ox, oy, false); //user should ensure setting new value wont cause graphic to not fill the viewable area
        backBufferValid = false;
        repaint();
    }
    
    public Dimension getPreferredScrollableViewportSize() {
        // Fixed 400 x 400 viewport, whatever the tree size.
        return new Dimension(400, 400); 
    }
    
    /**
     * Return false to indicate that the graphic does not specifically fit
     * to the the current height of the viewable area
     */
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
    
    /**
     * Return false to indicate that the graphic does not specifically fit
     * to the the current width of the viewable area
     */
    public boolean getScrollableTracksViewportWidth() {
        return false; 
    }
    
    public int getScrollableUnitIncrement_New(Rectangle visibleRect, int orientation, int direction) {
        //
        //  orientation SwingConstants.HORIZONTAL, SwingConstants.VERTICAL.
        //  direction less than zero to scroll up/left, greater than zero for down/right.
        //  It is not wrong if this method returns a value larger than visibleRect.
        //
        int currentPosition = 0;
        int unitIncrement = 10;
        
        if (orientation == SwingConstants.HORIZONTAL) {
            currentPosition = visibleRect.x;
            if (maxWidth != 0) {
                unitIncrement = maxWidth;
            }
        }
        else {
            currentPosition = visibleRect.y;
            if (maxHeight != 0) {
                unitIncrement = maxHeight;
            }
        }
        if (direction < 0) {
            //scroll up
            int newPosition = currentPosition -  (currentPosition / unitIncrement) * unitIncrement;
            return (newPosition == 0) ? unitIncrement : newPosition;        
        } 
        else {
            //scroll down
            /*
             *  Compute room left in current block, scaled by the zoom factor
             */
            return (int) (((currentPosition / unitIncrement + 1) * unitIncrement - currentPosition) * zoomScale);            
        }
    }
    
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        //
        //  visibleRect is the current visible rectangle
        //  orientation SwingConstants.HORIZONTAL, SwingConstants.VERTICAL.
        //  direction less than zero to scroll up/left, greater than zero for down/right.
        //
        int unitIncrement = 10;
        if (orientation == SwingConstants.HORIZONTAL) {
            if (scaledMaxWidth != 0) {
                unitIncrement = scaledMaxWidth;
            }
            // A page step keeps one node's extent of overlap. Visible width 400, scaledMaxWidth
            // 100 and zoom 1 give 300.
            return (int) ((visibleRect.width - unitIncrement) * zoomScale);
        }
        else {
            if (scaledMaxHeight != 0) {
                // The vertical step is checked against scaledMaxHeight but uses the unscaled
                // maxHeight plus 8.
                unitIncrement = maxHeight + 8;
            }
            return (int) ((visibleRect.height - unitIncrement) * zoomScale);
        }
        
    }
    
    /**
     * Compute room left in current block, which is the position to the end of current block less current position
     * firstLessThanMaxPosition is the first position in current block less than (max / unitIncrement ) * unitIncrement
     * distanceToNext is block size - (currentPosition - firstLessThanMaxPosition)
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        int currentPosition = 0;
        int unitIncrement = 10;
        
        if (orientation == SwingConstants.HORIZONTAL) {
            currentPosition = visibleRect.x;
            if (scaledMaxWidth != 0) {
                unitIncrement = scaledMaxWidth;
            }
        }
        else {
            currentPosition = visibleRect.y;
            if (scaledMaxHeight != 0) {
                unitIncrement = scaledMaxHeight;
            }
        }
        
        if (direction < 0) {
            // Same stepping as getScrollableUnitIncrement_New but on scaled node sizes and without
            // zoom. unitIncrement is never 0, since a 0 maximum keeps the default of 10.
            int newPosition = currentPosition -  (currentPosition / unitIncrement) * unitIncrement;
            return (newPosition == 0) ? unitIncrement : newPosition;        
        } 
        else {
            // Position 25 with a block of 10 gives 30 - 25 = 5; position 30 gives a full 10.
            return ((currentPosition / unitIncrement) + 1) * unitIncrement - currentPosition;            
        }
    }


	protected Point popUpLoc = null;

	protected int mouseDownX = 0;
	protected int mouseDownY = 0;


	protected Object getLegendEntries(String currentLegend) {
		if (currentLegend == null)
			return null;
		// Only the node group role has a legend. Any other name gives no entries.
		if (!nodeGroupRole.toString().equalsIgnoreCase(currentLegend))
			return null;

		Object groupVar = roleManager.getVariable(nodeGroupRole, 0);

		if (nodeDataFilter == null || groupVar == null)
			return null;
		if (!(nodeDataFilter instanceof DataFilterInfoInterface))
			return null;

		// The group index map is built lazily, the first time it is needed or whenever it is
		// empty.
		if (nodeGroupTable == null || nodeGroupTable.size() == 0) {
			buildGroupIndexMap();
		}

		Object[] groupValues = ((DataFilterInfoInterface) nodeDataFilter).getUniqueValues(groupVar, true);

		if (groupValues == null || groupValues.length == 0)
			return null;

		Integer markerShape = new Integer(19);

		// Build the legend entries vector
		Vector legendEntries = new Vector(groupValues.length);

		for (int i = 0; i < groupValues.length; i++) {
			Object gv = groupValues[i];
			int gi = getGroupIndex(gv);
			// Null group values and values with no group index get no legend entry, so the vector
			// can hold fewer entries than there are unique values.
			if (gv == null || gi < 0)
				continue;
			DataStyleElement dse = SILKUtilities.getStyleElement(
					gv.toString(),
					gi,
					2,
					this.style,
					this.styleElement,
					null).getAsDataStyle();
			Color noc = dse.getLineColor();
			Color nc = dse.getFillColor();
			MarkerStyleInterface ms = new MarkerAttrib(true, nc);
			ms.setShape(markerShape);
			ms.setFilled(true);
			// The outline is switched on first and then given the style's line colour. The fill
			// uses the style's fill colour.
			ms.setOutline(Boolean.TRUE);
			ms.setOutline(noc);
			LegendEntry le = new LegendEntry(gv, ms, null);
			legendEntries.add(le);
		}

		return legendEntries;
	}

	protected Object getLegendTitle(String currentLegend) {
		if (currentLegend == null || nodeDataFilter == null)
			return null;
		if (nodeGroupRole.toString().equalsIgnoreCase(currentLegend))
			return nodeDataFilter.getVariableDescription(roleManager.getVariable(nodeGroupRole, 0));
		return null;

	}

	/**
	 * Values must match the cast for their id: 804 needs a Double and 801 an Integer. Supported
	 * ids without a case here are kept as pending but change nothing when applied.
	 */
	protected void applyChange(int key, Object value) {
		switch (key) {
			case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
				setStyle(value);
				break;

			case OrgChartPropertyInterface.ZOOM_SCALE_VALUE:
				setZoomScale(((Double) value).doubleValue());
				break;

			case OrgChartPropertyInterface.ZOOM_FIT:
				setZoomFitType(((Integer) value).intValue());
				break;

			case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
				if (value != null) {
					colorRamp = value.toString();
					// The flag is raised before initColorRamp so the ramp is rebuilt from the new
					// name.
					reinitColorRamp = true;
					initColorRamp();
				}
				break;

			case StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT:
				if (value != null) {
					styleElement = value.toString();
					applyStyleElement();
				}
				break;
		}
	}

	/**
	 * Applies pending property changes to the control. Refreshes data and graphics where necessary.
	 *
	 * @return true if the changes are applied successfully, false otherwise.
	 */
	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}

	/**
	 * Applies pending property changes from the caller to the control. Refreshes data and graphics where necessary.
	 *
	 * @param source the source of the property changes. A null value will result in an unconditional application of all
	 *               changes.
	 * @return true if the changes are applied successfully, false otherwise.
	 */
	public boolean applyPropertyChanges(Object source) {
		// Changes are applied in the order they were stored. There is a single redraw after all of
		// them, and they are discarded only after every one has been applied. Nothing pending
		// returns false and draws nothing.
		Vector changes = pendingProperties.getChangesBySource(source);

		if (changes.size() == 0)
			return false;

		for (int i = 0; i < changes.size(); i++) {
			PropertyEvent event = (PropertyEvent) changes.elementAt(i);
			int key = event.id;
			Object value = event.value;
			applyChange(key, value);
		}

		// Force a refresh of visual properties only
		if (changes.size() > 0) {
			buildAndDraw(new Boolean(true), null, null);
		}
		pendingProperties.removeChangesBySource(source);
		return true;
	}

	/**
	 * Cancels the pending property changes.
	 */
	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	/**
	 * Cancels pending property changes by the caller.
	 *
	 * @param source the source of the property changes. A null value will result in an unconditional cancellation of all
	 *               changes.
	 */
	public void cancelPropertyChanges(Object source) {
		pendingProperties.removeChangesBySource(source);
	}

	/**
	 * Gets the number of pending property changes.
	 *
	 * @return the number of pending property changes
	 */
	public int getNumberPendingProperties() {
		return pendingProperties.getNumberPending(null);
	}

	/**
	 * Gets the ids of the pending property changes.
	 *
	 * @return an array containing the ids of the pending property changes
	 */
	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}

	/**
	 * Gets the ids of the pending property changes by source.
	 *
	 * @param source The source (caller) whose changes to list
	 * @return an array containing the ids of the pending property changes belonging to the source
	 */
	public int[] getPendingChanges(Object source) {
		return pendingProperties.getPending(source);
	}

	/**
	 * Gets the value of a property based upon its id.
	 * <p>
	 * If the property value is pending application to the control it will be returned, otherwise the control's current value
	 * will be returned.
	 * </p>
	 *
	 * @param id the id of the property whose value to get
	 * @return the value of the property or null if the id is not supported
	 */
	public Object getPropertyValue(int id) {

		// A queued value wins over the control's current one, so callers see what will take effect
		// after applyPropertyChanges.
		if (pendingProperties != null && pendingProperties.isPending(id))
			return pendingProperties.getValueById(id);

		Object rc = null;
		switch (id) {

			case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
				rc = new ColorScheme(this.style);
				break;

			case OrgChartPropertyInterface.ZOOM_SCALE_VALUE:
				rc = new Double(getZoomScale());
				break;

			case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
				// The ramp is only reported while a node colour role is assigned.
				if (isNodeRoleSet(RoleInterface.ROLE_NODE_COLOR))
					rc = this.colorRamp;
				else
					rc = null;
				break;

			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				rc = currentLegend;
				break;

			case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
				// Ids 24 and 25 both report the current legend as a one-element array.
				if (currentLegend != null)
					rc = new Object[]{currentLegend};
				else
					rc = null;
				break;

			case LegendPropertyInterface.LEGEND_ENTRIES: // Vector of LegendEntry objects
				rc = this.getLegendEntries(currentLegend);
				break;

			case LegendPropertyInterface.LEGEND_VARIABLE:
				if (nodeGroupRole.toString().equalsIgnoreCase(currentLegend))
					rc = roleManager.getVariable(nodeGroupRole, 0);
				else
					rc = null;
				break;

			case LegendPropertyInterface.LEGEND_CONTINUOUS:
				rc = Boolean.FALSE;
				break;

			case LegendPropertyInterface.LEGEND_TITLE_TEXT:
				rc = this.getLegendTitle(currentLegend);
				break;

			case StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT:
				rc = styleElement;
				break;

			default:
				rc = null;
				break;
		}
		return rc;
	}

	public boolean hasUserSetValue(int id) {
		return userSetProperties.get(id);
	}

	/**
	 * Determines whether a property has pending changes
	 *
	 * @param id the id of the property to query for pending changes
	 * @return true if the property has a pending changes, false otherwise
	 */
	public boolean isPropertyPending(int id) {
		return pendingProperties.isPending(id);
	}

	/**
	 * Determines whether a property is supported by this control.
	 *
	 * @param id the id of the property
	 * @return true if the property is supported, false otherwise
	 */
	public boolean isPropertySupported(int id) {
		for (int i = 0; i < supportedProperties.length; i++) {
			if (supportedProperties[i] == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the value of a property.
	 *
	 * @param id    the id of the property whose value to change
	 * @param value the new value of the property
	 * @return true if the new value was accepted, false otherwise
	 */
	public boolean setPropertyValue(int id, Object value) {

		// A legend name matching the node group role is applied at once rather than queued. The
		// match ignores case, and the role's own spelling is stored. Any other value for id 23
		// falls through to the pending list.
		if (id == GraphPropertyInterface.GRAPH_CURRENT_LEGEND && value != null) {
			String leg = value.toString();
			if (nodeGroupRole.toString().equalsIgnoreCase(leg)) {
				currentLegend = nodeGroupRole.toString();
				return true;
			}
		}

		if (isPropertySupported(id)) {
			return pendingProperties.store(id, value);
		}
		return false;
	}

	private JDialog customZoomdlg = null;

	private void createCustomZoomDialog() {
		if (customZoomdlg == null) customZoomdlg = new CustomZoomDialog(this);
	}

	public void updateView() {
		// Invalidating the back buffer forces a full repaint at the new zoom or fit setting.
		backBufferValid = false;
		zoomValueSelected = true;
		updateView(false, true);
		repaint();
	}

	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();

		// This test is outside the else-if chain below. After a reset, the remaining commands are
		// still compared, though none of them match.
		if (command.equals("NLD_RESET_ROOT"))
			reset();

		if (command.equals("ACTION_MODE_PAN")) {
			setActionMode(BaseComponentInterface.MODE_PAN);
		} else if (command.equals("ACTION_MODE_SELECT")) {
			setActionMode(BaseComponentInterface.MODE_SELECT);
		} else if (command.equals("ACTION_MODE_ZOOM")) {
			setActionMode(BaseComponentInterface.MODE_ZOOM);
			zoomValueSelected = false;
		} else if (command.equals("CUSTOM_ZOOM")) {
			zoomValueSelected = true;
			createCustomZoomDialog();
			customZoomdlg.setLocation(popUpLoc);
			customZoomdlg.setVisible(true);
		} else if (command.equals("FIT_TO_PAGE")) {
			setZoomFitType(FIT_TO_PAGE);
			updateView();
		} else if (command.equals("FIT_TO_WIDTH")) {
			setZoomFitType(FIT_TO_PAGE_WIDTH);
			updateView();
		} else if (command.equals("FIT_TO_HEIGHT")) {
			setZoomFitType(FIT_TO_PAGE_HEIGHT);
			updateView();
		} else if (command.equals("ZOOM_10PERCENT")) {
			setZoomScale(0.1);
			updateView();
		} else if (command.equals("ZOOM_25PERCENT")) {
			setZoomScale(0.25);
			updateView();
		} else if (command.equals("ZOOM_50PERCENT")) {
			setZoomScale(0.5);
			updateView();
		} else if (command.equals("ZOOM_100PERCENT")) {
			setZoomScale(1.0);
			updateView();
		} else if (command.equals("ZOOM_125PERCENT")) {
			setZoomScale(1.25);
			updateView();
		} else if (command.equals("ZOOM_150PERCENT")) {
			setZoomScale(1.5);
			updateView();
		} else if (command.equals("ZOOM_200PERCENT")) {
			setZoomScale(2.0);
			updateView();
		} else if (command.equals("ZOOM_400PERCENT")) {
			setZoomScale(4.0);
			updateView();
		} else if (command.equalsIgnoreCase("NLD_SHOW_ALL_NODES")) {
			showAllNodes();
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_VERTICAL")) {
			setTreeLayout(VERT);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_HORIZONTAL")) {
			setTreeLayout(HORZ);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_STACKED_LEAVES")) {
			setTreeLayout(STACKED_LEAVES);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_LIST_VIEW")) {
			setTreeLayout(LIST_VIEW);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_LENS_FULL_TREE")) {
			setTreeLayout(LENS_FULL_TREE);
		} else if (command.equalsIgnoreCase("TREE_LAYOUT_LENS_SUB_TREE")) {
			setTreeLayout(LENS_SUB_TREE);
		} else if (command.equalsIgnoreCase("NLD_SET_ROOT")) {
			setViewRoot(getNodeId(mouseContext), true);
		} else if (command.equalsIgnoreCase("NLD_LAST_ROOT")) {
			lastRoot(true);
		} else if (command.equalsIgnoreCase("FIND") || command.equals("CTRL-F")) {
			find();
		} else if (command.equals("CTRL-E")) {
			int nodeIndex = getNodeIndex(focusNodeId);
			if (focusNodeId != null) {
				// setNodeCollapsed is used as a toggle. CTRL-E only expands a collapsed node that
				// has children, and CTRL-C below only collapses an expanded one.
				if (isCollapsed(nodeIndex) && (getNumberOfChildren(nodeIndex) > 0))
					setNodeCollapsed(nodeIndex);
			}

		} else if (command.equals("CTRL-C")) {
			int nodeIndex = getNodeIndex(focusNodeId);
			if (focusNodeId != null) {
				if (!isCollapsed(nodeIndex) && (getNumberOfChildren(nodeIndex) > 0))
					setNodeCollapsed(nodeIndex);
			}
		} else if (command.equals("RIGHT-ARROW")) {
			Object nodeId = null;
			if (treeLayout == VERT ||
					treeLayout == LENS_FULL_TREE ||
					treeLayout == LENS_SUB_TREE) {
				nodeId = getRightRelative(focusNodeId, true, false);
			} else if (treeLayout == STACKED_LEAVES) {
				if (!isNodeOnStack(focusNodeId))
					nodeId = getRightRelative(focusNodeId, true, false);
			} else if (treeLayout == LIST_VIEW) {
				if (!isLabelOnStack(focusNodeId))
					nodeId = getRightRelative(focusNodeId, true, false);
			} else if (treeLayout == HORZ) {
				int nodeIndex = getNodeIndex(focusNodeId);
				if (isCollapsed(nodeIndex))
					setCollapsed(nodeIndex, false);
				else
					nodeId = getFirstChild(focusNodeId);
			}

			if (nodeId != null)
				setFocusNode(nodeId);

		} else if (command.equals("LEFT-ARROW")) {
			Object nodeId = null;
			if (treeLayout == VERT ||
					treeLayout == LENS_FULL_TREE ||
					treeLayout == LENS_SUB_TREE) {
				nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == STACKED_LEAVES) {
				if (!isNodeOnStack(focusNodeId))
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == LIST_VIEW) {
				if (!isLabelOnStack(focusNodeId))
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == HORZ) {
				int nodeIndex = getNodeIndex(focusNodeId);
				ArrayList al = getChildren(focusNodeId);
				// In the horizontal layout, left arrow collapses an expanded node first. A
				// collapsed node or a leaf moves to its parent, but from the root focus stays put.
				if (al != null && al.size() > 0) {
					if (!isCollapsed(nodeIndex))
						setCollapsed(nodeIndex, true);
					else
						if (!areEqual(focusNodeId, rootNodeId))
							nodeId = getParentNodeId(focusNodeId);

				} else
					nodeId = getParentNodeId(focusNodeId);
			}
			if (nodeId != null)
				setFocusNode(nodeId);

		} else if (command.equals("UP-ARROW")) {
			Object nodeId = null;
			// The root has no parent, so up arrow does nothing there or when no node has focus.
			if (focusNodeId == null || focusNodeId.equals(rootNodeId))
				return;
			if (treeLayout == VERT ||
					treeLayout == LENS_FULL_TREE ||
					treeLayout == LENS_SUB_TREE) {
				nodeId = getParentNodeId(focusNodeId);
			} else if (treeLayout == STACKED_LEAVES) {
				// In the stacked layouts, up arrow walks back along the stack to its first member
				// and only then moves to the parent.
				if (focusNodeId == getFirstChild(getParentNodeId(focusNodeId)) || !isNodeOnStack(focusNodeId))
					nodeId = getParentNodeId(focusNodeId);
				else
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == LIST_VIEW) {
				if (focusNodeId == getFirstChild(getParentNodeId(focusNodeId)) || !isLabelOnStack(focusNodeId))
					nodeId = getParentNodeId(focusNodeId);
				else
					nodeId = getLeftRelative(focusNodeId, true, false);
			} else if (treeLayout == HORZ) {
				nodeId = getUpRelative(focusNodeId);
			}

			if (nodeId != null)
				setFocusNode(nodeId);

		} else if (command.equals("DOWN-ARROW")) {
			Object nodeId = null;
			if (focusNodeId == null)
				return;
			ArrayList children = getChildren(focusNodeId);
			if (isCollapsed(getNodeIndex(focusNodeId)) || children == null || children.size() == 0) {

				// This check is separate from the if/else below, so for layout 3 only a stacked
				// node that is not the last child moves right. An expanded node with children
				// always moves to its first child instead.
				if ((treeLayout == STACKED_LEAVES) && (isNodeOnStack(focusNodeId)))
					if (focusNodeId != getLastChild(getParentNodeId(focusNodeId)))
						nodeId = getRightRelative(focusNodeId, true, false);

				if (treeLayout == LIST_VIEW) {
					if (isLabelOnStack(focusNodeId))
						if (focusNodeId != getLastChild(getParentNodeId(focusNodeId)))
							nodeId = getRightRelative(focusNodeId, true, false);
				} else if (treeLayout == HORZ) {
					nodeId = getDownRelative(focusNodeId);
				}
			} else {
				nodeId = getFirstChild(focusNodeId);
			}

			if (nodeId != null)
				setFocusNode(nodeId);
		} else if (command.equals("CTRL-S")) {
			int nodeIndex = getNodeIndex(focusNodeId);
			// The selection is cleared even when the focus node's index is out of range, which
			// leaves nothing selected.
			nodeDataFilter.unselectAll();
			if (nodeIndex >= 0 && nodeIndex < nodeDataFilter.getNumberObservations(-1)) {
				nodeDataFilter.setSelected(nodeIndex, true);
				this.repaint();
			}
		}
	}

	protected boolean doubleClicked = false;

	public void mousePressed(int mx, int my, boolean popupTrigger, int mClickCount, int modifier) {
		if (popupTrigger) {
			// The node under the cursor is picked before the popup appears, so popup commands such
			// as NLD_SET_ROOT act on that node.
			mouseContext = pick(mx, my);
			showPopupMenu(mx, my);
			return;
		}
		mouseDownX = mx;
		mouseDownY = my;
		// A double click only centres a node in the two lens layouts (4 and 5). In other layouts
		// it falls through to the action mode like a single press.
		if (mClickCount > 1 && (treeLayout == LENS_SUB_TREE || treeLayout == LENS_FULL_TREE)) {
			// center node and set focus
			mouseContext = pick(mx, my);
			Object nId = getNodeId(mouseContext);
			if (nId != null) {
				centerNode(nId, true);
				setFocusNode(nId);
			}
			doubleClicked = true;
			return;
		} else {
			doubleClicked = false;
		}
		// Mouse event types: 1 pressed, 2 released, 3 dragged
		switch (actionMode) {
			case BaseComponentInterface.MODE_ZOOM:
				zoom(MOUSE_DOWN, mx, my);
				break;
			case BaseComponentInterface.MODE_PAN:
				pan(MOUSE_DOWN, mx, my);
				break;
			default:
				select(MOUSE_DOWN, mx, my, modifier);
				break;
		}
	}

	public void mouseReleased(int mx, int my, boolean popupTrigger, int mClickCount, int modifier) {
		if (popupTrigger) {
			mouseContext = pick(mx, my);
			showPopupMenu(mx, my);
			return;
		}
		// The press half of a double click in a lens layout already centred and focused the node.
		// The matching release must not also zoom, pan or select.
		if (doubleClicked) return;
		// A release within 2 pixels of the press on both axes counts as a click, not a drag. Only
		// then is a handle under the cursor checked.
		if (Math.abs(mouseDownX - mx) < 3 && Math.abs(mouseDownY - my) < 3) {
			// If we have clicked on a handle, then the handle expands/contracts nodes
			int handle = getHandleAt(mx, my);

			// A node reported as having children, but with no child list loaded yet, asks for a
			// drill-down instead of toggling its collapsed state.
			if (hasChildren(handle) && getChildren(getNodeId(handle)) == null) {
				fireDrillDownEvent(handle, true);
				return;
			} else if (nodeDataFilter != null && handle >= 0 && handle < nodeDataFilter.getNumberObservations(-1)) {
				setNodeCollapsed(handle);
				return;
			}
		}

		switch (actionMode) {
			case BaseComponentInterface.MODE_ZOOM:
				zoom(MOUSE_UP, mx, my);
				break;
			case BaseComponentInterface.MODE_PAN:
				pan(MOUSE_UP, mx, my);
				break;
			default:
				select(MOUSE_UP, mx, my, modifier);
				break;
		}
	}

	public void mouseDragged(int mx, int my, int modifier) {
		switch (actionMode) {
			case BaseComponentInterface.MODE_ZOOM:
				zoom(MOUSE_DRAGGED, mx, my);
				break;
			case BaseComponentInterface.MODE_PAN:
				pan(MOUSE_DRAGGED, mx, my);
				break;
			default:
				select(MOUSE_DRAGGED, mx, my, modifier);
				break;
		}
	}

	public void mouseMoved(int mx, int my, int modifier) {
		// Ignored
	}

	/**
	 * Node under the mouse at the last press through mousePressed(MouseEvent), or null. A press on
	 * a node's expand/collapse handle gives that node and sets handleSelected.
	 */
	protected NLDNode pressNLDNode = null;
	protected boolean handleSelected = false;
	/**
	 * Node under the mouse at the last move through mouseMoved(MouseEvent), or null.
	 */
	protected Object context = null;

	public void mousePressed(MouseEvent e) {
		int handle = getHandleAt(e.getX(), e.getY());
		handleSelected = handle >= 0;
		pressNLDNode = getNLDNode(handleSelected ? handle : pick(e.getX(), e.getY()));
		mousePressed(e.getX(), e.getY(), e.isPopupTrigger(), e.getClickCount(), e.getModifiers());
	}

	public void mouseReleased(MouseEvent e) {
		mouseReleased(e.getX(), e.getY(), e.isPopupTrigger(), e.getClickCount(), e.getModifiers());
	}

	public void mouseMoved(MouseEvent e) {
		context = getNLDNode(pick(e.getX(), e.getY()));
		setMoveCursor(e.getX(), e.getY());
		mouseMoved(e.getX(), e.getY(), e.getModifiers());
	}

	/**
	 * Sets the cursor of the current action mode, as setActionMode does.
	 */
	protected void setMoveCursor(int x, int y) {
		switch (actionMode) {
			case BaseComponentInterface.MODE_PAN:
				setCursor(moveOpenCursor);
				break;
			case BaseComponentInterface.MODE_ZOOM:
				setCursor(zoomCursor);
				break;
			default:
				setCursor(defaultCursor);
				break;
		}
	}

	/**
	 * Returns the node at nodeIndex as an NLDNode with its ID, URL, has-children flag, index and
	 * position, or null when no node has that index.
	 */
	protected NLDNode getNLDNode(int nodeIndex) {
		if (nodeDataFilter == null || nodeIndex < 0 || nodeIndex >= nodeDataFilter.getNumberObservations(-1))
			return null;
		Object nodeId = getNodeId(nodeIndex);
		if (nodeId == null)
			return null;
		NLDNode node = new NLDNode(getXPosition(nodeIndex), getYPosition(nodeIndex));
		node.setID(nodeId.toString());
		node.setUrl(getURL(nodeIndex));
		node.setHasChildren(hasChildren(nodeIndex));
		node.setIndex(nodeIndex);
		return node;
	}

	protected String lastSearchString = null;
	protected int lastSearchType = 0;
	protected boolean lastMatchCase = false;
	protected LinkedHashMap previousFound = new LinkedHashMap();

	protected void find() {
		// The find dialog is created once and reused. Later calls only show it again.
		if (findDialog == null) {
			findDialog = createFindDialog();
		}
		findDialog.setVisible(true);
	}

	protected javax.swing.JDialog createFindDialog() {

		// The owning Frame is found by walking up the container tree and is cached. If there is
		// none, the dialog is created with a null owner, which Swing accepts.
		if (parentFrame == null) {
			Container con = getParent();
			while (con != null && !(con instanceof Frame)) {
				con = con.getParent();
			}
			parentFrame = (Frame) con;
		}
		JDialog d = new JDialog(parentFrame);
		Container c = d.getContentPane();
		FindPanel fp = new FindPanel(this, d);
		d.setSize(fp.getWidth(), fp.getHeight() + 30);
		c.setLayout(new java.awt.BorderLayout());
		c.add(fp);
		return d;
	}

	/**
	 * Each repeated search with the same string, type and case flag adds its hit to previousFound.
	 * Changing any of the three clears that memory, so the next search starts over. A search type
	 * other than 1 or 2 finds nothing.
	 */
	public void find(int searchType, String searchString, boolean matchCase) {

		boolean sameSearchString = (lastSearchString != null) && (lastSearchString.equals(searchString));
		boolean sameSearchType = (lastSearchType == searchType);
		boolean sameMatchCase = (lastMatchCase == matchCase);

		if (!sameSearchString || !sameSearchType || !sameMatchCase)
			previousFound.clear();

		Object foundNode = null;
		// Search types: 1 breadth first, 2 depth first
		switch (searchType) {
			case 1:
				foundNode = breadthFirstSearch(searchString, matchCase);
				break;
			case 2:
				foundNode = depthFirstSearch(searchString, matchCase);
				break;
		}


		if (foundNode != null) {
			centerNode(foundNode, false);
			previousFound.put(foundNode, foundNode);
			lastSearchString = searchString;
			lastSearchType = searchType;
			lastMatchCase = matchCase;
			setFocusNode(foundNode);
		} else {
			// Entire tree has been searched, time to clear out
			// previous found items and start over
			if (previousFound.size() > 0) {
				previousFound.clear();
				find(searchType, searchString, matchCase);
			}
		}
		updateView(false, false);
	}



    //******************************************************************// 
    // The following private class is not very good design wise
    // Should be defined somewhere else
    //******************************************************************// 

    // Simple queue for breadth first search algorithm using ArrayList
    private class Queue extends java.util.ArrayList
    {
        private static final long serialVersionUID = 8599324405933182590L;

        /**
         * Enqueue an object
         *
         * @param o the object to insert
         */
        public void enqueue(Object o)
        {
            this.add(o);
        }

        /**
         * Dequeue an object from the queue.
         *
         * @return the object from dequeued or null
         */
        public Object dequeue()
        {
            // Returns null on an empty queue. Removing index 0 shifts every remaining element.
            if (this.size() <= 0)
                return null;
            Object o = this.get(0);
            this.remove(0);
            return o;
        }
    }

    //******************************************************************// 
    // non-recursive depth first search algorithm
    // Non-recursive would would better with large hierarchies, and is just as easy to maintain
    // as the recursive version
    //******************************************************************// 
    /**
     * Find method to find node matching string in a depth first search
     * @param searchString string of characters being searched for
     * @param matchCase match letters type, case sensitive or not.
     * @return Object of the id of the node matching the specified
     */
    protected Object depthFirstSearch(String searchString, boolean matchCase)
    {

        // An empty or null search string returns null at once. Nodes already in previousFound are
        // passed over but still expanded, so repeated finds move on to the next match in
        // depth-first order.
        if (searchString == null || searchString.length() == 0)
            return null;

        // Create a stack of all the nodes
        java.util.Stack nodes = new java.util.Stack();
        // push the root onto the stack
        nodes.push(rootNodeId);
        while (!nodes.isEmpty())
        {
            Object n = nodes.pop();
            int nodeIndex = getNodeIndex(n);
            if (match(getNodeLabel(nodeIndex), searchString, matchCase))
            {

                if (!previousFound.containsKey(n))
                    return n; // Label matches
            }

            // Push children in reverse order so we can start with the first sibling
            // Not sure on this depends on who is displaying the tree.
            // the Java Explorer displays in alphabetical order, but Windows Explorer
            // displays in the order the data is returned
            java.util.ArrayList children = getChildren(n);
            if (children != null)
            {
                // Children are pushed last-to-first so the first child is popped first, giving
                // pre-order traversal in the child list's own order.
                for (int i = children.size() - 1; i >= 0; i--)
                {
                    Object child = children.get(i);
                    nodes.push(child);
                }
            }
        }
        return null;
    }

    /**
     * Non-recursive Find method to find node matching string specified in a breadth first search
     * @param searchString string of characters being searched for
     * @param matchCase match letters type, case sensitive or not.
     * @return Object of the id of the node matching the specified
     */
    protected Object breadthFirstSearch(String searchString, boolean matchCase)
    {

        if (nodeDataFilter == null || searchString == null || searchString.length() == 0)
            return null;

        // In order to do this, we have to check each node in breadth first order.
        // This means that instead of traversing the tree in pre-order traversal order
        // we check every node.
        Queue nodes = new Queue();
        nodes.enqueue(rootNodeId);
        // The processed flags are indexed by node data row, so the array covers every observation,
        // not only those reachable from the root.
        boolean processed[] = new boolean[nodeDataFilter.getNumberObservations(-1)];
        while (!nodes.isEmpty())
        {
            Object n = nodes.dequeue();
            int nodeIndex = getNodeIndex(n);
            if (match(getNodeLabel(nodeIndex), searchString, matchCase))
            {
                if (!previousFound.containsKey(n))
                    return n; // Label matches
            }
            // A node is marked only when it is dequeued, so the same sibling or child can be
            // enqueued more than once before it is first processed.
            processed[nodeIndex] = true;

            Object parent = getParentNodeId(n);
            if (parent != null)
            {
                java.util.ArrayList siblings = getChildren(parent);
                if (siblings != null)
                {
                    for (int i = 0; i < siblings.size(); i++)
                    {
                        Object sibling = siblings.get(i);
                        int sIndex = getNodeIndex(sibling);
                        // This is a reference comparison. Siblings of the current node are tested
                        // before its children, so a sibling match is returned ahead of any child
                        // match.
                        if (n != sibling && match(getNodeLabel(sIndex), searchString, matchCase))
                        {
                            if (!previousFound.containsKey(sibling))
                                return sibling;
                        }
                        // Only siblings not yet processed are queued; those already dequeued are
                        // never expanded again.
                        if (n != sibling && !processed[sIndex])
                        {
                            nodes.enqueue(sibling);
                        }
                    }
                }
            }
            java.util.ArrayList children = getChildren(n);
            if (children != null)
            {
                for (int i = 0; i < children.size(); i++)
                {
                    Object child = children.get(i);
                    int cIndex = getNodeIndex(child);
                    if (match(getNodeLabel(cIndex), searchString, matchCase))
                    {
                        if (!previousFound.containsKey(child))
                            return child;
                    }
                    if (!processed[cIndex])
                    {
                        nodes.enqueue(child);
                    }
                }
            }
        }
        return null;
    }

    //******************************************************************// 
    // Match strings of a case sensitive or not
    //******************************************************************// 
    protected boolean match(String val, String searchString, boolean matchCase) 
    {
        String value = val;
        String search = searchString;

        // Case folding applies only when the label is non-null. Both sides are upper-cased, so
        // "smith" finds "SMITH" when matchCase is false.
        if (!matchCase && val != null)
        {
            value = val.toUpperCase();
            search = searchString.toUpperCase();
        }
        // This is a substring test: a null label never matches, and "mit" matches "Smith" when
        // matchCase is true.
        return value != null && value.indexOf(search) >= 0;

    }

    //******************************************************************// 
    // Popup menu 
    //******************************************************************// 
    protected JPopupMenu popupMenu = null;
    
    /**
     * Same as getPopupMenu.
     */
    public JPopupMenu getPopup()
    {
        return getPopupMenu();
    }

    /**
     *  Returns the JPopupMenu associated with this object. The menu can then be used as desired.
     * 
     * @return JPopupMenu the menu associated with this viewer
     */
    public JPopupMenu getPopupMenu()
    {

        // The menu is built once and reused, but its check and enable state is refreshed on every
        // call.
        if (popupMenu == null)
            popupMenu = buildPopupMenu();

        // check/uncheck the appropriate menu item
        setPopupMenuState(popupMenu);
        return popupMenu;
    }
    
    /**
     * Display the popup menu
     * @param x - the x coordinate at which to display the popup menu
     * @param y - the y coordinate at which to display the popup menu
     */
    protected void showPopupMenu(int x, int y)
    {

        // show popup menu
        if (popupMenu == null)
            popupMenu = buildPopupMenu();

        // check/uncheck the appropriate menu item
        setPopupMenuState(popupMenu);
        popupMenu.show(this, x, y);
        // The same Point is reused to record where the last popup was shown.
        if (popUpLoc == null)
            popUpLoc = new java.awt.Point();
        popUpLoc.setLocation(x, y);
    }
    /**
     * Ensure the correct menu items are selected when the menu is displayed
     * @param popupMenu - the popup menu to initialize
     */
    protected void setPopupMenuState(JPopupMenu popupMenu)
    {
        if (popupMenu == null)
            return;
        
        setZoomRadioStatus();

        // Each layout code maps to one radio item: 0 explorer, 1 vertical, 2 horizontal, 3 stacked
        // leaves, 4 full-tree lens, 5 sub-tree lens, 6 list view. Any other value leaves the radio
        // group unchanged.
        switch (treeLayout)
        {
            case EXPL:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_EXPLORER", true);
                break;

            case VERT:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_VERTICAL", true);
                break;

            case HORZ:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_HORIZONTAL", true);
                break;

            case STACKED_LEAVES:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_STACKED_LEAVES", true);
                break;

            case LENS_FULL_TREE:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_FULL_TREE", true);
                break;

            case LENS_SUB_TREE:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_SUB_TREE", true);
                break;

            case LIST_VIEW:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LIST_VIEW", true);
                break;
        }

        // set the state of the reset root menu item
        JMenuItem resetRoot = MenuUtilities.getMenuItem(popUpMenu, "NLD_RESET_ROOT");

        // check root stack for state
        if (rootsStack != null && !rootsStack.isEmpty())
            resetRoot.setEnabled(true);
        else
            resetRoot.setEnabled(false);

        // determine if the return to last root button should be enabled or not
        JMenuItem lastRoot = MenuUtilities.getMenuItem(popupMenu, "NLD_LAST_ROOT");
        if (lastRoot != null)
        {
            if (rootsStack != null && !rootsStack.isEmpty())
                lastRoot.setEnabled(true);
            else
                lastRoot.setEnabled(false);
        }

        // Determine if a reset root should be enabled
        JMenuItem setRoot = MenuUtilities.getMenuItem(popupMenu, "NLD_SET_ROOT");

        if (setRoot != null)
        {
            // A mouseContext of -1 means no node was clicked. Any value outside the node rows
            // disables set-root.
            if (mouseContext >= 0 && mouseContext < nodeDataFilter.getNumberObservations(-1))
            {

                Object n = getNodeId(mouseContext);
                java.util.ArrayList children = getChildren(n);
                // Set-root is offered only for a node that is not already the root and has at
                // least one child.
                if ( !rootNodeId.equals(n) && children != null && children.size() > 0)
                {
                    setRoot.setEnabled(true);
                }
                else
                    setRoot.setEnabled(false);
            }
            else
                setRoot.setEnabled(false);
        }

        JMenuItem showAllNodes = MenuUtilities.getMenuItem(popupMenu, "NLD_SHOW_ALL_NODES");
        if (showAllNodes != null)
        {
            if (treeLayout == LENS_SUB_TREE)
                showAllNodes.setEnabled(false);
            else
                showAllNodes.setEnabled(true);
        }
        // disable some menu items if the  layout is Fisheye
        // disable the zoom dropdown menu
        JMenu zoomMenuItem = MenuUtilities.getSubMenu(popupMenu, "ZOOM_DROPDOWN");
        if (zoomMenuItem != null)
        {
            // Both lens layouts (4 and 5) disable zooming.
            if (treeLayout == LENS_SUB_TREE || treeLayout == LENS_FULL_TREE)
                zoomMenuItem.setEnabled(false);
            else
                zoomMenuItem.setEnabled(true);
        }

        JMenuItem zoomMenuItemInActionMenu = MenuUtilities.getMenuItem(popupMenu, "ACTION_MODE_ZOOM");
        if (zoomMenuItemInActionMenu != null)
        {
            if (treeLayout == LENS_SUB_TREE || treeLayout == LENS_FULL_TREE)
            {
                JMenuItem selectMenuItem = MenuUtilities.getMenuItem(popupMenu, "ACTION_MODE_SELECT");
                if (zoomMenuItemInActionMenu != null)
                {
                    // If zoom is the active mouse mode when a lens layout is in effect, switch to
                    // select mode (6) before the zoom item is disabled, so the mode never stays on
                    // a disabled item.
                    if (zoomMenuItemInActionMenu.isSelected())
                    {
                        // set the select mode if it's in the mouse action menu
                        selectMenuItem.setSelected(true);
                        this.setActionMode(BaseComponentInterface.MODE_SELECT);
                    }
                }

                zoomMenuItemInActionMenu.setEnabled(false);
            }
            else
                zoomMenuItemInActionMenu.setEnabled(true);

        }
    }
    private JPopupMenu popUpMenu = null;

    /**
     * Set the scale factor desired for conversion from standard coordinates to fit this component.
     * @param zoomScale - the zoom scale to display set the diagram to
     */
    public void setZoomScale(double zoomScale)
    {
        // Zoom scale must be such that the diagram is contained by a box 1x1 pixels
        if ( ( (zoomScale * preferredWidth) < 1) || ( (zoomScale * preferredHeight) < 1))
            return;
        // An explicit scale clears the fit type (-1), so the menu shows a percentage or custom
        // zoom instead of a fit item.
        this.setZoomFitType( -1);
        
        // reset zoom
        this.zoomScale = zoomScale;

        // tag the zoom scale as being re-initialized
        reInitZoomScale = true;
    }
    
    /**
     * Get the zoom scale used to display the diagram
     * @return double - the zoom scale
     */
    public double getZoomScale() { return zoomScale; }

    /*
     * update the dynamic label in the zoom menu
     */
    private void updateZoomDynamicLabel()
    {

        // set zoom text
        JMenuItem mi = MenuUtilities.getMenuItem(popUpMenu, "DYNAMIC_LABEL");
        // The percentage is truncated, with a floor of 1%: 1.257 shows "125%" and 0.004 shows
        // "1%".
        mi.setText(new String("" + (int) Math.max(1.0, zoomScale * 100.0) + "%"));

    }

    /*
     * Set the state of the various zoom menu items
     */
    private void setZoomRadioStatus()
    {
        // check the zoom mode first
        if (this.actionMode == BaseComponentInterface.MODE_ZOOM && zoomValueSelected == false)
        {
            MenuUtilities.setMenuItemSelected(popUpMenu, "CUSTOM_ZOOM", true);
            updateZoomDynamicLabel();
            return;
        }

        // check for standard/fit to xx zoom
        if (zoomFitType == FIT_TO_PAGE)
            MenuUtilities.setMenuItemSelected(popUpMenu, "FIT_TO_PAGE", true);
        else if (zoomFitType == FIT_TO_PAGE_WIDTH)
            MenuUtilities.setMenuItemSelected(popUpMenu, "FIT_TO_WIDTH", true);
        else if (zoomFitType == FIT_TO_PAGE_HEIGHT)
            MenuUtilities.setMenuItemSelected(popUpMenu, "FIT_TO_HEIGHT", true);
        else
        {
            // check for zoom percentages
            if (zoomScale == 0.1)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_10PERCENT", true);
            else if (zoomScale == 0.25)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_25PERCENT", true);
            else if (zoomScale == 0.50)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_50PERCENT", true);
            else if (zoomScale == 1.0)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_100PERCENT", true);
            else if (zoomScale == 1.25)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_125PERCENT", true);
            else if (zoomScale == 1.50)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_150PERCENT", true);
            else if (zoomScale == 2.0)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_200PERCENT", true);
            else if (zoomScale == 4.0)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_400PERCENT", true);
            else
                MenuUtilities.setMenuItemSelected(popUpMenu, "CUSTOM_ZOOM", true);
        }

        // update the zoom dynamic label
        updateZoomDynamicLabel();
    }

    /**
     * Build a JPopupMenu object used to navigate the tree
     * 
     * @return JPopupMenu the popup menu associated with this viewer
     */
    protected JPopupMenu buildPopupMenu()
    {

        if (popUpMenu == null)
            popUpMenu = MenuUtilities.getPopupMenu(this.getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/OrgChartComponentMenu.xml"), this);

        // The zoom radio state is refreshed even when the cached menu is returned.
        setZoomRadioStatus();
        return popUpMenu;
    }
    /**
     * Select one node or appropriate nodes based on modifier
     * @param mouseEventType Type of action (click, press, etc.)
     * @param mx X mouse position in pixel coordinates
     * @param my Y mouse position in pixel coordinates
     * @param modifier - mouse event modifier, e.g. ctrl, shift, alt
     */
    protected void select(int mouseEventType, int mx, int my, int modifier)
    {

        switch (mouseEventType)
        {
            // Only event type 2 is handled; other types are ignored.
            case MOUSE_UP:
                // A plain click selects one node; ctrl-click toggles the node's selection
                boolean ctrlPressed = (modifier & java.awt.event.InputEvent.CTRL_MASK) != 0;
                // A plain click clears the selection even when it hits no node.
                if (ctrlPressed == false)
                    this.nodeDataFilter.unselectAll();

                int obs = pick(mx, my); // could be a child or stranded node
                // pick may return a negative or out-of-range index when no node is under the
                // mouse.
                if (obs >= 0 && obs < nodeDataFilter.getNumberObservations(-1))
                {
                    if (ctrlPressed)
                        nodeDataFilter.setSelected(obs, ( ! (nodeDataFilter.isSelected(obs))));
                    else
                        nodeDataFilter.setSelected(obs, true);

                    // The drill-down event fires for every hit, including a ctrl-click that
                    // deselects the node.
                    fireDrillDownEvent(obs, false);
                }
                repaint();
                break;
        }
    }
    protected int lastMouseX = 0;
    protected int lastMouseY = 0;

    /**
     * Pans the view.
     * @param mouseEventType Type of action (press, click, etc.)
     * @param mx X mouse position in pixel coordinates
     * @param my Y mouse position in pixel coordinates
     */
    protected void pan(int mouseEventType, int mx, int my)
    {

        switch (mouseEventType)
        {
            case MOUSE_DOWN:
                
                // The press position seeds both the drag origin and the last position, so the
                // first drag delta is measured from the press.
                mouseDownX = mx;
                lastMouseX = mx;
                mouseDownY = my;
                lastMouseY = my;
                int y;

                // determine if the handle was hit
                int handle = getHandleAt(mx, my);
                // The y value is turned into diagram space by adding origin.y. The level is always
                // taken from the press point, never from the current mouse position.
                y = (mouseDownY + origin.y);

                // Set the cursor to the closed hand to show interaction
                if (treeLayout == LENS_SUB_TREE || treeLayout == LENS_FULL_TREE)
                {

                    int level = getLevelAtPosition(y);
                    // The closed hand appears only over a magnified level (lens value not 1.0),
                    // with data loaded and no handle hit.
                    if (lensValues[level] != 1.0 && this.nodeDataFilter != null && handle < 0)
                        this.setCursor(moveClosedCursor);
                }
                break;

            case MOUSE_UP:
            case MOUSE_DRAGGED:

                int dx = mx - lastMouseX;
                int dy = my - lastMouseY;

                if (treeLayout == LENS_SUB_TREE || treeLayout == LENS_FULL_TREE)
                {
                    // a level whose lens value is 1.0 cannot be panned;
                    // otherwise let the fisheye take over
                    y = (mouseDownY + origin.y);
                    int level = getLevelAtPosition(y);
                    if (lensValues[level] == 1.0)
                        break;

                    // The lens location moves opposite to the mouse: dragging 10 pixels right
                    // lowers the location by 10.
                    lensLocs[level] -= dx;

                    adjustOtherLenses(level, dx);

                    updateLensMetadata();
                    // Lens moves change node positions, so the whole diagram must be redrawn
                    // rather than taken from the back buffer.
                    this.backBufferValid = false;

                    repaint();
                }
                else
                {
                    // Move the origin if the diagram is larger than the component
                    if (scaledPreferredWidth > compWidth || scaledPreferredHeight > compHeight)
                        moveOrigin( -dx, -dy, true);
                }

                // Updating the last position makes each dx and dy incremental rather than
                // cumulative from the press.
                lastMouseX = mx;
                lastMouseY = my;

                // Set the cursor to the open hand to show interaction
                if (mouseEventType == MOUSE_UP)
                    this.setCursor(moveOpenCursor);

                break;
        }
    }

    /**
     * Zooms the view.
     * @param mouseEventType Type of action (press, click, etc.)
     * @param mx X mouse position in pixel coordinates
     * @param my Y mouse position in pixel coordinates
     */
    protected void zoom(int mouseEventType, int mx, int my)
    {

        switch (mouseEventType)
        {
            case MOUSE_DOWN:

                // Init drag origins
                mouseDownX = mx;
                lastMouseX = mx;
                mouseDownY = my;
                lastMouseY = my;
                break;

            case MOUSE_UP:
            case MOUSE_DRAGGED:

                int dy = my - lastMouseY;
                zoomValueSelected = false;

                // ignore small mouse movements
                if (Math.abs(dy) < 5)
                    return;

                // Increase (dy<0) or decrease zoom scale
                double zs = zoomScale * (1.0 - 1.5 * dy / compHeight);
                // Zoom scale must be such that the diagram is contained by a box 1x1 pixels
                if ((zs * preferredWidth) > 1.0 && (zs * preferredHeight) > 1.0)
                {
                    zoomScale = zs;
                    updateView(false, false);
                }
                // The fit type is cleared even when the new scale was rejected.
                this.zoomFitType = FIT_TO_PAGE_NONE;
                lastMouseX = mx;
                lastMouseY = my;

                // Set the cursor to the zoom cursor to show interaction
                if (mouseEventType == MOUSE_UP)
                    this.setCursor(zoomCursor);

                break;
        }
    }

    /**
     * Adjust the other lenses based on the specified lens and how much it moved
     *
     * @param level - the tree level (lens) was just moved
     * @param dx - the amount of pixels the specified lens was moved
     */
    protected void adjustOtherLenses(int level, int dx)
    {
        // nothing to adjust if this level has an empty range
        if (xRanges[level][0] == xRanges[level][1])
        return;
        
        if (treeLayout == LENS_FULL_TREE)
        {
            // scroll the other lenses by the same fraction of their ranges
            double percentageScrolled = dx * 1.0 / (xRanges[level][1] - xRanges[level][0]);
            // Levels run from 1 to treeDepth; index 0 is not used by the lens arrays.
            for(int i = 1; i <= treeDepth; i++)
            {
                if(i != level)
                {
                    if(xRanges[i][0] == xRanges[i][1])
                        continue;
                
                    // move the other lenses
                    double d = percentageScrolled * (xRanges[i][1] - xRanges[i][0]);
                    lensLocs[i] -= d;
                }
            }
            
            // prevent the lenses from going out of bounds
            for(int i = 1; i <= treeDepth; i++)
            {
                double halfLinearScreenArea = (screenLinearArea[i][1] - screenLinearArea[i][0])/2.0f;
                // The lens center is kept at least half the screen area inside its range, shifted
                // by the shell size minus maxWidth. For example, a range of 0..1000, screen area
                // 0..300 and a difference of 10 give bounds 160..840.
                double lmn = (xRanges[i][0] + halfLinearScreenArea + (computeNodeShellSize()-maxWidth));
                double lmx = (xRanges[i][1] - halfLinearScreenArea - (computeNodeShellSize()-maxWidth));
                // If lmn exceeds lmx, Math.max makes lmn win.
                lensLocs[i] = Math.max(lmn, Math.min(lensLocs[i], lmx));
            }
            
        }
        else if (treeLayout == LENS_SUB_TREE)
        {
            // prevent the lens from going out of bounds
            double halfLinearScreenArea = (screenLinearArea[level][1] - screenLinearArea[level][0])/2.0f;
            double lmn = (xRanges[level][0] + halfLinearScreenArea + (computeNodeShellSize()-maxWidth));
            double lmx = (xRanges[level][1] - halfLinearScreenArea - (computeNodeShellSize()-maxWidth));
            lensLocs[level] = Math.max(lmn, Math.min(lensLocs[level], lmx));
        }
    }

    /**
     * Build metadata used to set x and y position of nodes in the component.
     * 
     */
    protected void buildMetaData()
    {

        // Only the first variable assigned to each role is used.
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        Object fromVar = getFromVar();
        Object toVar = getToVar();
        // With any required variable missing, the method returns and leaves earlier maps and
        // arrays untouched.
        if (nodeDataFilter == null || idVar == null || fromVar == null || toVar == null)
            return;

        // idToIndexMap associates node ids to indices in the node data
        // model
        if (idToIndexMap == null)
            idToIndexMap = new java.util.Hashtable();

        idToIndexMap.clear();
        int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
        Object o;
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++)
        {
            o = nodeDataFilter.getValue(idVarIndex, i);
            // Null ids are skipped. For duplicate ids, the first row wins.
            if (o != null && ! (idToIndexMap.containsKey(o)))
            {
                idToIndexMap.put(o, new Integer(i));
            }
        }

        // The link mapping is built only when there is no parent-id role. This loop scans every
        // link row for each node, so cost grows with nodes times links.
        if (parentIdVar == null && linkDataFilter != null)
        {
            // if we have no parent ID, then use link mapping
            if (idToIndexMapInLinkModel == null)
                idToIndexMapInLinkModel = new java.util.Hashtable();
            idToIndexMapInLinkModel.clear();

            int toVarIndex = linkDataFilter.getVariableIndex(toVar);
            for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++)
            {
                o = nodeDataFilter.getValue(idVarIndex, i);
                if (o != null)
                {
                    for (int j = 0; j < linkDataFilter.getNumberObservations(-1); j++)
                    {
                        Object to = linkDataFilter.getValue(toVarIndex, j);
                        // Each node id is mapped to the first link row whose to-value equals it.
                        if (o.equals(to) && ! (idToIndexMapInLinkModel.containsKey(o)))
                        {
                            idToIndexMapInLinkModel.put(o, new Integer(j));
                            break;
                        }

                    }
                }
            }
        }

        /** ToDo: Does this requires data filter for node metadata?*/
        if (xPosition == null || xPosition.length != nodeDataFilter.getNumberObservations(-1))
            xPosition = new int[nodeDataFilter.getNumberObservations(-1)];
        if (yPosition == null || yPosition.length != nodeDataFilter.getNumberObservations(-1))
            yPosition = new int[nodeDataFilter.getNumberObservations(-1)];
        if (collapsed == null || collapsed.length != nodeDataFilter.getNumberObservations(-1))
            collapsed = new boolean[nodeDataFilter.getNumberObservations(-1)];
        if (visible == null || visible.length != nodeDataFilter.getNumberObservations(-1))
            visible = new boolean[nodeDataFilter.getNumberObservations(-1)];

        // The root must be located first because visibility below compares against rootNodeId.
        locateRoot();
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++)
        {
            Object nodeId = getNodeId(i);
            // A node is visible only if it has a parent or is the root, so stranded nodes start
            // hidden.
            if (getParentNodeId(getNodeId(i)) != null || areEqual(nodeId, rootNodeId))
                visible[i] = true;
            else
                visible[i] = false;
        }

    }



	protected void buildLensMetaData() {
		if (treeLayout == LENS_FULL_TREE ||
			treeLayout == LENS_SUB_TREE) {

			if (treeDepthChanged || depthList == null) {
				buildDepthList();
			}

			// buildDepthList returns without building when there is no data filter or id variable.
			if (depthList == null) return;

			lensValues = new double[treeDepth+1]; //per-level distortion factor
			for (int i=0; i <= treeDepth; i++) {
				int num = depthList[i].size();
				double levelWidth = computeLevelWidth(num);
				if (levelWidth > compWidth) {
					// A level wider than the component gets a distortion factor of the squared
					// overflow ratio. For example, 10 nodes with maxWidth 100 need 9*110+100 =
					// 1090 pixels; with compWidth 545 the ratio is 2 and the factor is 4.
					double scaledWidth = Math.max(1.0, levelWidth / (double)compWidth);
					lensValues[i] = Math.pow(scaledWidth, 2);
				} else {
					lensValues[i] = 1;
				}
			}

			if (lensLocs == null || lensLocs.length != (treeDepth+1)) {
				lensLocs = new double[treeDepth+1];
			}

			if (lensScreenLocs == null || lensScreenLocs.length != (treeDepth+1)) {
				lensScreenLocs = new double[treeDepth+1];
			}

			// screenLinearArea is reallocated together with worldLinearArea, so only
			// worldLinearArea's length is checked.
			if (worldLinearArea == null || worldLinearArea.length != (treeDepth+1)) {
				worldLinearArea = new double[treeDepth+1][2];
				screenLinearArea = new double[treeDepth+1][2];
			}
			linearNodeStart = new int[treeDepth+1];
			linearNodeEnd = new int[treeDepth+1];
		}
	}

	protected void locateRoot() {
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		Object fromVar = getFromVar();
		Object toVar = getToVar();

		if (nodeDataFilter == null || idVar == null ||
			fromVar == null || toVar == null) {
			return;
		}

		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
		for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
			Object nId = nodeDataFilter.getValue(idVarIndex, i);
			Object pId = getParentNodeId(nId); //honor collapse states
			// The first observation with no parent, or with a parent absent from the data, becomes
			// the root. Parents are resolved with collapse states applied. If no observation
			// qualifies, rootNodeId keeps its previous value.
			if (pId == null || getNodeIndex(pId) < 0) {
				rootNodeId = nId;
				break;
			}
		}

		// Keep the current focus node if possible.
		if (focusNodeId == null) {
			focusNodeId = rootNodeId;
		}
	}

	protected double computeLevelWidth(int num) {
		// A level of num nodes spans num-1 shells plus one node. For an empty level the result is
		// -0.1*maxWidth, so its lens factor stays 1.
		return (((double)(num-1)) * computeNodeShellSize()) + maxWidth;
	}

	protected double computeNodeShellSize() {
		return maxWidth*1.1;
	}

	protected void computeTreeDepth() {
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		Object fromVar = getFromVar();
		Object toVar = getToVar();

		if (nodeDataFilter == null || idVar == null ||
			fromVar == null || toVar == null) {
			return;
		}

		treeDepth = 0;
		absoluteTreeDepth = 0;

		int idVarIndex = nodeDataFilter.getVariableIndex(idVar);

		for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
			Object nId = nodeDataFilter.getValue(idVarIndex, i);
			// The absolute depth counts every node relative to the original root. treeDepth counts
			// only visible nodes whose parent is expanded.
			Object pIdWrtOrigRoot = getParentNodeIdWrtOrigRoot(nId);
			if (pIdWrtOrigRoot != null) {
				int nodeRealDepth = getAbsoluteDepth(nId);
				absoluteTreeDepth = Math.max(absoluteTreeDepth, nodeRealDepth);
			}
			Object pId = getParentNodeId(nId); //honor collapse states
			if (pId != null) {
				int nodeDepth = getDepth(nId);
				if(isNodeVisible(i) && !isCollapsed(getNodeIndex(pId))) {
					treeDepth = Math.max(treeDepth, nodeDepth);
				}
			}
		}

		reinitColorRamp = true;
		initColorRamp();
	}

	//
	// Setup the y positions based on node depth
	// set the x values based on tree structure
	//
	protected void buildTree() {
		// Depth and sizes must be computed before the lens metadata, because every per-level array
		// is sized treeDepth+1. The flag is cleared last because buildLensMetaData reads it to
		// decide whether to rebuild the depth list.
		if (treeDepthChanged) {
			computeTreeDepth();
			computeSizes();
		}
		buildLensMetaData();
		layoutTree();

		treeDepthChanged = false;
	}

	public int getTreeLayout() {
		return treeLayout;
	}

	public void setTreeLayout(String layoutName) {
		if (layoutName == null) return;

		layoutName = layoutName.toLowerCase();
		// "verthorz" and "stackedleaves" must be tested before the "vert" prefix, because
		// "verthorz" also starts with "vert" and would otherwise select layout 1. Names matching
		// no branch leave the layout unchanged.
		if (layoutName.equalsIgnoreCase("verthorz") ||
			layoutName.equalsIgnoreCase("stackedleaves")) {
			setTreeLayout(STACKED_LEAVES);
		} else if (layoutName.startsWith("expl")) {
			setTreeLayout(EXPL);
		} else if (layoutName.startsWith("horiz") ) {
			setTreeLayout(HORZ);
		} else if (layoutName.startsWith("vert")) {
			setTreeLayout(VERT);
		} else if (layoutName.startsWith("lensfulltree")) {
			setTreeLayout(LENS_FULL_TREE);
		} else if (layoutName.startsWith("lenssubtree")) {
			setTreeLayout(LENS_SUB_TREE);
		} else if (layoutName.startsWith("listview")) {
			setTreeLayout(LIST_VIEW);
		}
	}

	/**
	 * Sets the layout used to arrange the tree.
	 */
	public void setTreeLayout(int layout) {
		if (layout == treeLayout) return;

		// The focus index is taken before the switch below, because backToOriginalRoot can change
		// the root.
		if (focusNodeId != null)
			oldLayoutFocusNodeIdx = getNodeIndex(focusNodeId);

		this.treeLayout = layout;
		switch (layout) {
			case 1 :
			case 2 :
			case 3:
			case 6:
				backToOriginalRoot(false);
				this.orthogonalLinks = true;
				break;
			case 4 :
				backToOriginalRoot(true);
				this.orthogonalLinks = false;
				zoomScale = 1;
				setZoomFitType(FIT_TO_PAGE_NONE);
				break;
			case 5 :
				backToOriginalRoot(false);
				// The sub-tree lens starts the expansion from level 0 when the root is collapsed,
				// and from level 1 otherwise.
				if (isCollapsed(getNodeIndex(rootNodeId))) {
					expandTree(0);
				} else {
					expandTree(1);
				}
				this.orthogonalLinks = true;
				zoomScale = 1;
				setZoomFitType(FIT_TO_PAGE_NONE);
				break;
			default :
				return;
		}

		if (popupMenu != null) {
			switch (treeLayout) {
				case EXPL:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_EXPLORER", true);
					break;
				case VERT:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_VERTICAL", true);
					break;
				case HORZ:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_HORIZONTAL", true);
					break;
				case STACKED_LEAVES:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_STACKED_LEAVES", true);
					break;
				case LENS_FULL_TREE:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_FULL_TREE", true);
					break;
				case LENS_SUB_TREE:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_SUB_TREE", true);
					break;
				case LIST_VIEW:
					MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LIST_VIEW", true);
					break;
			}
		}

		treeDepthChanged = true;
		if (!isRebuildRequired()) {
			computeNodeSizes();
			updateView(true, true);
		}
		setFocusNode(rootNodeId);
		repaint();
		// Clearing this forces the next buildDepthList call to rebuild the breadth-first ordering
		// for the new layout.
		breadthOrderBuilt = false;
	}


	protected void computeNodeSizes () {
		Object idVar = roleManager.getVariable(nodeIDRole, 0);
		Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
		// Node sizes come from the label variable when one is assigned, and from the id variable
		// otherwise.
		if ((idVar == null && labelVar == null) || nodeDataFilter == null) {
			return;
		}

		int labelVarIndex = -1;
		if (labelVar != null) {
			labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
		} else {
			labelVarIndex = nodeDataFilter.getVariableIndex(idVar);
		}

		maxHeight = 0;
		maxWidth = 0;
		for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
			Object l = nodeDataFilter.getValue(labelVarIndex, i);
			if (l != null) {
				if (sizeNodesToFitText) {
					maxWidth = Math.max(maxWidth, getNodeWidth(l.toString(), getGraphics()));
				}
				maxHeight = Math.max(maxHeight, getNodeHeight(l.toString(), getGraphics()));
			}
		}

		if (sizeNodesToFitText) {
			// Width is measured from text only when sizeNodesToFitText is set, and it is capped at
			// 169 either way.
			maxWidth = Math.min(169, maxWidth);
		} else {
			maxWidth = 169;
		}

		// expandIcon must already be set. The larger icon side plus 4 is added to height, or to
		// width in layout 2; a 16x12 icon adds 20. Layout 0 gets no padding.
		int handleIconWidth = expandIcon.getWidth(this);
		int handleIconHeight = expandIcon.getHeight(this);
		switch (treeLayout) {
			case LENS_FULL_TREE:
			case LENS_SUB_TREE:
			case LIST_VIEW:
			case VERT :
			case STACKED_LEAVES:
				maxHeight += (handleIconWidth > handleIconHeight ? handleIconWidth : handleIconHeight) + 4;
				break;
			case HORZ :
				maxWidth += (handleIconWidth > handleIconHeight ? handleIconWidth : handleIconHeight) + 4;
				break;
		}
	}

	protected void computeSizes () {
		preferredHeight = 0;
		preferredWidth  = 0;

		switch (treeLayout) {
			case LENS_FULL_TREE:
			case LENS_SUB_TREE:
			case LIST_VIEW:
			case VERT :
			case STACKED_LEAVES:
				if (vspaces == null || vspaces.length != treeDepth+1) {
					vspaces = new int[treeDepth+1];
					hspaces = new int[treeDepth+1];
				}
				vspaces[0] = 0;
				hspaces[0] = 5;
				for (int i=1; i<=treeDepth; i++) {
					// target, top-aligned, additional two lines
					vspaces[i] = vspaces[i-1] + (maxHeight * 2) + 15;
					hspaces[i] = 5;
				}
				preferredHeight = vspaces[treeDepth] + (maxHeight * 2) + 15; //target, top-aligned, additional two lines
				break;
			case HORZ :
				if (vspaces == null || vspaces.length != treeDepth+1) {
					vspaces = new int[treeDepth+1];
					hspaces = new int[treeDepth+1];
				}
				vspaces[0] = 5;
				hspaces[0] = 5;
				for (int i=1; i<=treeDepth; i++) {
					vspaces[i] = vspaces[i-1] + maxHeight + 8;
					// Horizontal layout indents each level 39 pixels. With treeDepth 2 and
					// maxWidth 169 the preferred width is 83+15+84 = 182.
					hspaces[i] = hspaces[i-1] + (15+24);
				}
				preferredWidth  = hspaces[treeDepth]  + 15 + maxWidth/2;
				break;
		}
	}

	/**
	 * Builds a depth list that contains the list of visible nodes
	 * at each depth in the tree, in breadth-first order.
	 */
	protected void buildDepthList() {
		Object idVar    = roleManager.getVariable(RoleInterface.ROLE_NODE_ID);
		if (nodeDataFilter == null || idVar == null) {
			return;
		}

		if (!breadthOrderBuilt) {
			buildBreadthFirstOrderList();
		}

		if (depthList != null && depthList.length == (treeDepth+1)) {
			for (int i=0; i <= treeDepth; i++) {
				depthList[i].clear();
			}
		} else {
			depthList = new ArrayList[treeDepth+1];
			for (int i=0; i <= treeDepth; i++) {
				int size = 1;
				if (i > 0) {
					size = 10;
				}
				depthList[i] = new ArrayList(size);
			}
		}

		for (int i=0; i < breadthIndexOrdering.size(); i++) {
			Integer boxedIndex = new Integer(i);
			Object nId = breadthIndexOrdering.get(boxedIndex);
			if (isNodeVisible(getNodeIndex(nId))) {
			    int depth  = getDepth(nId);
			    // Nodes deeper than the visible treeDepth are left out of the depth lists.
			    if (depth >= 0 && depth <= treeDepth) {
			    	depthList[depth].add(nId);
			    }
			}
		}
	}


	protected void layoutTree() {
		switch (treeLayout) {
			case HORZ:
				preferredHeight = 0;
				doHorizontalPositioning(rootNodeId, vspaces[0] );
				break;
			case LENS_FULL_TREE:
			case LENS_SUB_TREE:
				initXRanges();
				doFullTreeLensPositioning();
				// Lens layouts fit the component width, so they never scroll horizontally.
				preferredWidth  = compWidth;
				updateLensMetadata();
				break;
			case LIST_VIEW:
				preferredWidth = 0;
				doListViewPositioning(rootNodeId, 5, new Vector(), 0);
				break;
			default :
				preferredWidth = 0;
				doVerticalPositioning(rootNodeId, 5, new Vector(), 0);
				break;
		}
	}

	/**
	 * Update metadata used for focus+context over a scroll pane view
	 */
	protected void updateLensMetadata() {
		if (screenLinearArea == null) return;
  	    for (int i=0; i <= treeDepth; i++) {
			// The band holds as many whole node shells as fit after a 10 pixel margin and one
			// spare shell. With compWidth 1000 and shell 110 that is floor(880/110) = 8 shells, so
			// dx = 880 and the band is 440 pixels either side of the lens location.
			int fullSizeNodes = (int) Math.floor((compWidth - 10 - computeNodeShellSize()) / computeNodeShellSize());
			double dx = fullSizeNodes * computeNodeShellSize();
			screenLinearArea[i][0] = lensScreenLocs[i] - dx / 2.0;
			screenLinearArea[i][1] = lensScreenLocs[i] + dx / 2.0;
		}

		for (int i=0; i <= treeDepth; i++) {
			double halfLinearScreenArea = (screenLinearArea[i][1] - screenLinearArea[i][0]) / 2.0;
			worldLinearArea[i][0] = lensLocs[i] - halfLinearScreenArea;
			worldLinearArea[i][1] = lensLocs[i] + halfLinearScreenArea;
		}

		//find the first and last nodes in each level that are in the visible range
		for (int i=0; i <= treeDepth; i++) {
			if (depthList[i].size() == 0) continue;
			// Both ends default to 0 when no node falls inside the band. Empty levels skip this
			// step and keep their earlier values.
			linearNodeStart[i] = linearNodeEnd[i] = 0; //incase no nodes in linear range
			for (int j=0; j < depthList[i].size(); j++) {
				int nodeIndex = getNodeIndex(depthList[i].get(j));
				int xpos = getXPosition(nodeIndex);
				if (xpos >= worldLinearArea[i][0]) {
					linearNodeStart[i] = j;
					break;
				}
			}
			for (int j = depthList[i].size()-1; j >= 0; j--) {
				int nodeIndex = getNodeIndex(depthList[i].get(j));
				int xpos = getXPosition(nodeIndex);
				if (xpos < worldLinearArea[i][1]) {
					linearNodeEnd[i] = j;
					break;
				}
			}
		}
	}

	protected int getLabelHeight(String label){
		if(label == null) return 0;
		int textLines = getNumberOfTextLines(label);
			switch(textLines){
				// One line is 21 pixels and each extra line adds 13, up to 5 lines. Any other
				// count uses 21.
				case 1: return 21;
				case 2: return 34;
				case 3: return 47;
				case 4: return 60;
				case 5: return 73;
			}
		return 21;
	}

	//
	// Positions nodes for the list view: the children of a parent whose
	// children are all leaves are stacked vertically beneath it, other
	// children are aligned left to right underneath their parent.
	// nextLeave is the x pixel position of the last leave to the right.
	// Note: the vector 'left' stores in level order the x position
	// right of the last node placed on that level.
	//
	protected void doListViewPositioning(Object nodeId, int minX, Vector left, int nextLeave) {
		Object idVar    = roleManager.getVariable(nodeIDRole, 0);
		if (idVar == null || nodeDataFilter == null) {
			return;
		}

		//get the position for the actual node
		int idVarIndex  = nodeDataFilter.getVariableIndex(idVar);
		int depth       = getDepth(nodeId);
		if (depth < 0) {
			return;
		}

		int xval = minX;
		int yval = vspaces[depth];
		//use vspaces, hspaces to get offsets
		int nodeIndex = getNodeIndex(nodeId);
		// The root call clears the per-level right edges so that a new layout pass starts from the
		// left.
		if (depth == 0) {
			if (left == null) {
				left = new Vector();
			} else {
				left.removeAllElements();
			}

			left.setSize(treeDepth + 1);
		}

		ArrayList visibleChildren = getVisibleChildren(nodeId, children);
		int nk=0;
		if (visibleChildren != null) {
			nk = visibleChildren.size();
		}

		if (left.get(depth) != null) {
			xval = ((Number)left.get(depth)).intValue();
			xval += maxWidth/2; //next position on this level
		} else {
			xval = hspaces[depth] + maxWidth/2;
		}
		xval = Math.max(xval, minX);
		yval = vspaces[depth] + maxHeight;

		// are there visible children
		if (nk != 0 && !isCollapsed(getNodeIndex(nodeId)) ) {
			int subleft = 0;
			int subright = 0;
			int ik;    //visible child node index
			Object nId; //visible child node

			yval    = vspaces[depth + 1];

			// stack the children vertically only if none of them has children of its own
			boolean flip = treeLayout == LIST_VIEW;
			// Children are stacked only in layout 6, and only when no visible child has children,
			// is collapsed, or reports hasChildren. A child whose getChildren returns null does
			// not prevent stacking.
			if (flip) {
				for (int k = 0; k < nk; k++) {
					ik = getNodeIndex((visibleChildren.get(k)));
					nId = nodeDataFilter.getValue(idVarIndex, ik);
					ArrayList vc = getChildren(nId);  //all children
					if (vc != null) {
						if (vc.size() > 0 || isCollapsed(ik) || hasChildren(ik)) {
							flip = false;
							break;
						}
					}
				}
			}
			Integer xloc;
			if (flip) {
				//we need to offset all levels beyond this depth except at previous depth (where parent is placed)
				if(left.size() < depth+1+nk){
					left.setSize(depth+1+nk);
				}
				//
				//find xval to start at
				//
				if (left.get(depth) != null) {
					xval = ((Number)left.get(depth)).intValue();
					xval += maxWidth/2; //next position on this level
				}
				for(int ii=0; ii < nk; ii++){
					if(left.get(depth+ii+1) != null ){
						int temp =  ((Number)left.get(depth+ii+1)).intValue();
						temp += maxWidth/2;
						xval = Math.max(xval, temp);
					}
				}
				xval = Math.max(xval, minX);
				int kl = depth+1;
				yval = vspaces[kl];
				xloc = new Integer(xval + maxWidth/2 + hspaces[depth]);
				for (int k = 0; k < nk; k++) {
					nId = visibleChildren.get(k);
					int cIndex = getNodeIndex(nId);
					String l = getNodeLabel(cIndex);
					int labelH = getLabelHeight(l);
					setPosition(cIndex, xval, yval);
					yval += labelH + 2;
					// The stack spans the rows of the next nk levels, so each of those levels gets
					// the stack's right edge as its next free x.
					left.setElementAt(xloc, depth+k+1);
				}
				int temp = yval;
				if(temp > preferredHeight){
					preferredHeight = temp;
				}
			} else {
				// This starts the children so that they are centered under the parent. With
				// maxWidth 169, hspaces 5 and nk 3, a parent at 300 starts them at 300 - 2*89 =
				// 122. The result is never less than maxWidth/2 + hspaces[depth].
				int newmin = xval - (nk - 1)*(maxWidth/2 + hspaces[depth]);
				newmin = Math.max(newmin, maxWidth/2 + hspaces[depth]);
				for (int k = 0; k < nk; k++) {
					nId = visibleChildren.get(k);
					doListViewPositioning(nId, newmin, left, nextLeave);
					if (k == 0 || k == (nk-1)) {
						if (k == 0) {
							subleft = getXPosition(getNodeIndex(nId));
						}
						if (k == (nk - 1)) {
							subright = getXPosition(getNodeIndex(nId));
						}
					}
				}
				// A parent is never placed left of its slot, but moves right to the midpoint of
				// its first and last child.
				xval = Math.max(xval, (subleft + subright)/2);
				xloc = new Integer(Math.max(xval + maxWidth/2, subright + maxWidth/2) + hspaces[depth]);
			}
			int temp = xloc;
			if(temp > preferredWidth){
				preferredWidth = temp;
			}
			temp = yval + maxHeight + 5;
			if(temp > preferredHeight){
				preferredHeight = temp;
			}
			left.setElementAt(xloc, depth);
			// yval was advanced to the children's rows only to grow preferredHeight. The parent
			// itself stays on its own row.
			yval = vspaces[depth] + maxHeight; //move back to this level

			//position the parent node at its current level
			setPosition(nodeIndex, xval, yval);
		} else {
			// A leaf starts at least half a node width past the previous leaf. left[depth] then
			// advances by half a width plus the level gap.
			xval = Math.max(xval, nextLeave+maxWidth/2);
			//position the leaf node
			setPosition(nodeIndex, xval, yval);
			xval = xval + maxWidth/2 + hspaces[depth];
			nextLeave = xval;
			Integer xloc = new Integer(xval);
			left.setElementAt(xloc, depth);
			if(xval > preferredWidth){
				preferredWidth = xval;
			}
		}
	}




  /**
   * Positions this node and its visible subtree top-down, recursing first into children and then
   * centering the parent over them. The vector left holds, per depth, the right border x of the
   * last node placed at that depth, so later nodes on that depth start to its right. Without the
   * node ID variable or a filter nothing is positioned.
   */
  protected void doVerticalPositioning(Object nodeId, int minX, Vector left, int nextLeave) {
    Object idVar = roleManager.getVariable(nodeIDRole, 0);
    if ((idVar == null) || (nodeDataFilter == null)) {
      return;
    }
    int idVarIndex = nodeDataFilter.getVariableIndex(idVar);

    int depth = getDepth(nodeId);
    if (depth < 0) {
      return;
    }
    int xval = minX;
    int yval = vspaces[depth];
    int nodeIndex = getNodeIndex(nodeId);
    if (depth == 0) {
      if (left == null) {
        left = new Vector();
      } else {
        left.removeAllElements();
      }
      // Vector.setSize pads with nulls, so get(depth) on a depth with no node yet returns null
      // instead of throwing.
      left.setSize(treeDepth + 1);
    }
    // children
    ArrayList visibleChildren = getVisibleChildren(nodeId, children);
    int nk = 0;
    if (visibleChildren != null) {
      nk = visibleChildren.size();
    }
    // If there is node on the same level then move to the right of it
    if (left.get(depth) != null) {
      // Start half a node width past the previous right border. For example, with a border of 300
      // and maxWidth 100, the center is at 350.
      xval = ((Number)left.get(depth)).intValue();
      xval += maxWidth/2;
    } else {
      xval = hspaces[depth] + maxWidth/2;
    }
    //In case this node is in a separate subtree, don't run to left of minX
    xval = Math.max(xval, minX);
    yval = vspaces[depth] + maxHeight;
    if ((nk == 0) || isCollapsed(getNodeIndex(nodeId))){
      // A leaf never sits left of nextLeave. Its right border is center + maxWidth/2 +
      // hspaces[depth], e.g. 350 + 50 + 20 = 420.
      xval = Math.max(xval, nextLeave + maxWidth/2);
      setPosition(nodeIndex, xval, yval);
      xval += maxWidth/2 + hspaces[depth];
      nextLeave = xval;
      /* Store right border coord of this position */
      Integer xloc = new Integer(xval);
      left.setElementAt(xloc, depth);
      //Keep track of rightmost xloc
      if (xval > preferredWidth) {
        preferredWidth = xval;
      }
      return;
    }
    int subleft = 0, subright = 0;
    yval = vspaces[depth+1];
    // Layout 3 stacks children vertically under the parent, but only when no child has children of
    // its own, is collapsed, or reports hasChildren.
    boolean flip = (treeLayout == STACKED_LEAVES);
    // The children are stacked vertically only if none of them
    // has children of its own
    if (flip) {
      for (int k = 0; k < nk; k++) {
        Object nId = visibleChildren.get(k);
        int ik = getNodeIndex(nId);
        // The child's ID is replaced by its value in the ID variable before its children are
        // looked up.
        nId = nodeDataFilter.getValue(idVarIndex, ik);
	ArrayList vc = getChildren(nId);
        if (vc != null) {
          if (vc.size() > 0 || isCollapsed(ik) || hasChildren(ik)) {
            flip = false;
            break;
          }
        }
      }
    }
    Integer xloc;
    if (flip) {
      // Each stacked child gets its own row in left (depth+k+1), so the vector must reach
      // depth+nk.
      if (left.size() < depth + 1 + nk) {
        left.setSize(depth+1+nk);
      }
      if (left.get(depth) != null) {
        xval = ((Number)left.get(depth)).intValue();
        xval += maxWidth/2;
      }
      // The stacked column must clear every row it will occupy, so take the rightmost border over
      // all of those rows.
      for (int i = 0; i < nk; i++) {
        if (left.get(depth+i+1) != null) {
          int temp = ((Number)left.get(depth+i+1)).intValue();
          temp += maxWidth/2;
          xval = Math.max(xval,temp);
        }
      }
      //In case this node is in a separate subtree, don't run to left of minX
      xval = Math.max(xval, minX);
      int kl = depth + 1;
      // Stacked children are maxHeight + 5 apart. With maxHeight 30 they sit at yval, yval+35,
      // yval+70.
      int delta = maxHeight + 5;
      yval = vspaces[kl] + maxHeight/2 + 10;
      xloc = new Integer(xval + maxWidth/2 + hspaces[depth]);
      for (int k = 0; k < nk; k++) {
        Object nId = visibleChildren.get(k);
        int cIndex = getNodeIndex(nId);
        setPosition(cIndex, xval, yval + delta*k);
        left.setElementAt(xloc, depth + k + 1);
      }
      int temp = yval + delta*nk;
      if (temp > preferredHeight) {
        preferredHeight = temp;
      }
    } else { // not flip
      // Let children start left of the parent by half their total span, but never left of the
      // first slot. With xval 350, nk 3, maxWidth 100 and hspace 20: 350 - 2*70 = 210.
      int newmin = xval - (nk - 1)*(maxWidth/2 + hspaces[depth]);
      newmin = Math.max(newmin, maxWidth/2 + hspaces[depth]);
      /* Set up the left edge of children */
      Number d = (Number)left.elementAt(depth);
      Number d1 = (Number)left.elementAt(depth+1);
      int dv = 0, dv1 = 0;
      if (d != null) {
        dv = d.intValue();
      }
      if (d1 != null) {
        dv1 = d1.intValue();
      }
      // Children never start left of the border already reached on the parent's own depth.
      int max = Math.max(dv, dv1);
      left.setElementAt(new Integer(max), depth+1);
      for (int k = 0; k < nk; k++) {
        Object nId = visibleChildren.get(k);
        doVerticalPositioning(nId, newmin, left, nextLeave);
        if ((k == 0) || (k == nk -1)) {
          if (k == 0) {
            subleft = getXPosition(getNodeIndex(nId));
          }
          if (k == nk - 1)
            subright = getXPosition(getNodeIndex(nId));
        }
      }
      /* Now center me above my children */
      xval = Math.max(xval, (subleft + subright)/2);
      // The right border follows whichever is further right, this node or its last child, plus the
      // depth's spacing.
      xloc = new Integer(Math.max(xval+maxWidth/2,subright+maxWidth/2)+hspaces[depth]);
    }
    //Keep track of rightmost xloc
    int temp = xloc;
    if (temp > preferredWidth) {
      preferredWidth = temp;
    }
    //Keep track of bottom of my node + 5 pixel border
    temp = yval + maxHeight + 5;
    if (temp > preferredHeight) {
      preferredHeight = temp;
    }
    /* Record x position of this node on the left border for future nodes on this depth */
    left.setElementAt(xloc, depth);
    // The node's own y is the top of its level plus maxHeight, whatever y was used for its
    // children.
    yval = vspaces[depth] + maxHeight;
    setPosition(nodeIndex, xval, yval);
  }

  /**
   * Lays nodes out as an indented list in depth-first order and returns the y just below the
   * subtree. With maxHeight 30 and yPos 0, a leaf is placed at y 19 and 34 is returned.
   */
  protected int doHorizontalPositioning(Object nodeId, int yPos) {
    int nodeIndex = getNodeIndex(nodeId);
    int depth = getDepth(nodeId);
    int level = depth;

    if (level < 0) {
      return yPos;
    }
    ArrayList visibleChildren = getVisibleChildren(nodeId);
    int nk = 0;
    if (visibleChildren != null) {
      nk = visibleChildren.size();
    }
    int yval = yPos + maxHeight/2 + 4;
    int xval = hspaces[level] + 15 + 12 + maxWidth/2;
    setPosition(nodeIndex, xval, yval);
    if ((nk == 0) || isCollapsed(nodeIndex)){
      yval += maxHeight/2;
      if (yval > preferredHeight) {
	preferredHeight = yval + 4;
      }
      xval += 15 + maxWidth/2;
      if (xval > preferredWidth) {
        preferredWidth = xval;
      }
      return yval;
    }
    yval += maxHeight/2 + 4;
    // Each child starts where the previous child's subtree ended.
    for (int k = 0; k < nk; k++) {
      Object nId = visibleChildren.get(k);
      yval = doHorizontalPositioning(nId, yval);
    }
    return yval;
  }

  /**
   *  Initializes the list of x ranges for the lens-style layouts
   */
  protected void initXRanges() {
    // The array is reallocated only when the number of levels changes. Min is seeded with
    // compWidth and max with 0 so the positioning pass can narrow them.
    if ((xRanges == null) || (xRanges.length != treeDepth+1)) {
      xRanges = new double[treeDepth+1][2];
    }
    for (int i = 0; i <= treeDepth; i++) {
      xRanges[i][0] = compWidth;
      xRanges[i][1] = 0;
    }
  }

  /**
   * Requires initXRanges to have run and lensLocs and lensScreenLocs to hold treeDepth+1 entries.
   */
  protected void doFullTreeLensPositioning() {
    if ((depthList == null) || (depthList.length == 0)) {
      return;
    }

    // Levels are processed top-down because each level is centered on the already placed parent of
    // its first node.
    for (int i = 0; i <= treeDepth; i++) {
      ArrayList layer = depthList[i];
      int layerSize = layer.size();
      if (layerSize == 0) {
        continue;
      }
      int yval = vspaces[i] + maxHeight;
      double xval = 0;
      double levelWidth = computeLevelWidth(layerSize);
      // A level wider than the view is packed from the left margin at a fixed step. Otherwise it
      // is centered under the parent, clamped to 5 pixel margins.
      if (levelWidth > compWidth - 10) {
        xval = 5 + (maxWidth/2.0);
        double step = computeNodeShellSize();
        for (int j = 0; j < layerSize; j++) {
          Object n = layer.get(j);
          if (n != null) {
            setPosition(getNodeIndex(n), (int)xval, yval);
            xRanges[i][0] = Math.min(xRanges[i][0], xval);
            xRanges[i][1] = Math.max(xRanges[i][1], xval);
            xval += step;
          }
        }
      } else {
        double parentCenter = compWidth/2;
        Object n = layer.get(0);
        Object parent = getParentNodeId(n);
        parentCenter = getXPosition(getNodeIndex(parent));
        xval = 0;
        // The root level is always centered in the component.
        if (i == 0) {
          xval = compWidth/2.0;
        } else if (parentCenter - levelWidth/2.0 < 5) {
          xval = 5 + (maxWidth/2.0);
        } else if (parentCenter + levelWidth/2.0 > compWidth - 5) {
          xval = compWidth - 5 - levelWidth + (maxWidth/2.0);
        } else {
          xval = parentCenter - levelWidth/2.0 + (maxWidth/2.0);
        }
        for (int j = 0; j < layerSize; j++) {
          n = layer.get(j);
          setPosition(getNodeIndex(n), (int)xval, yval);
          xRanges[i][0] = Math.min(xRanges[i][0], xval);
          xRanges[i][1] = Math.max(xRanges[i][1], xval);
          xval += computeNodeShellSize();
        }
      }
    } // for each level

    for (int i = 0; i <= treeDepth; i++) {
      double dx = xRanges[i][1] - xRanges[i][0];
      double cx = xRanges[i][0] + dx/2.0;
      lensLocs[i] = cx;
      // Maps the lens center from the level's range onto the usable screen width. With range [100,
      // 900], compWidth 500 and shell 40: scale = 800/450, giving screen x 25 + 400/1.78, about
      // 250.
      double scale = dx / (compWidth - 10 - computeNodeShellSize());
      double startX = 5 + (computeNodeShellSize()/2.0);
      if (scale != 0.0) {
        lensScreenLocs[i] = startX + (lensLocs[i] - xRanges[i][0]) / scale;
      } else {
        // A single-node level has zero range and goes to the component's center.
        lensScreenLocs[i] = compWidth / 2.0;
      }
    }
  }

  //---------------------------------------------------------------------------
  // Called when a node is selected in the view - it should be
  // centered in the display if it is not visible
  //---------------------------------------------------------------------------
  protected void centerNode(Object n, boolean fireEvent) {
    if ((nodeDataFilter == null) || (n == null)) {
      return;
    }
    int nIndex = getNodeIndex(n);
    if ((nIndex < 0) || (nIndex >= nodeDataFilter.getNumberObservations(-1))) {
      return;
    }
    // Positions of hidden nodes are stale, so the path is unhidden and the tree rebuilt before
    // they are read.
    if (!isNodeVisible(nIndex)) {
      if (unhidePathToNode(n)) {
        //rebuild the tree to fix the positions
        buildTree();
      }
    }
    int nx = getXPosition(nIndex);
    int ny = getYPosition(nIndex);
    switch (treeLayout) {
      case VERT:
      case HORZ:
      case STACKED_LEAVES:
      case LIST_VIEW:
        // Don't do any view shifting if node is already visible
        if (isNodeInView(n)) {
          return;
        }
        if (((zoomFitType == FIT_TO_PAGE) && (zoomFitType == FIT_TO_PAGE_WIDTH) && (zoomFitType == FIT_TO_PAGE_HEIGHT) ||
             !(zoomScale >= 1.0)) &&
            zoomValueSelected) {
          // Zoomed out with a selected zoom value: the view is not moved
          return;
        } else {
          linearCenterView(nx, ny, fireEvent);
        }
        break;
      case LENS_FULL_TREE:
      case LENS_SUB_TREE:
        lensCenterView(n, nx, ny, fireEvent);
        break;
      default:
        break;
    }
  }

  //---------------------------------------------------------------------------
  // Returns whether the node lies inside the visible area of the view
  //---------------------------------------------------------------------------
  protected boolean isNodeInView(Object n) {
    if ((nodeDataFilter == null) || (n == null)) {
      return false;
    }
    int nIndex = getNodeIndex(n);
    if ((nIndex < 0) || (nIndex >= nodeDataFilter.getNumberObservations(-1))) {
      return false;
    }
    // Node positions and origin are unzoomed; both are scaled before comparing with the component
    // size.
    int nx = (int)(getXPosition(nIndex) * zoomScale);
    int ny = (int)(getYPosition(nIndex) * zoomScale);
    int ox = (int)(origin.x * zoomScale);
    int oy = (int)(origin.y * zoomScale);

    if ((nx >= ox) && (nx <= ox+compWidth) && (ny >= oy) && (ny <= oy + compHeight)) {
      return true;
    } else {
      return false;
    }
  }

  protected void lensCenterView(Object n, int nx, int ny, boolean fireEvent) {
    if (n == null) {
      return;
    }
    // If the node is not in the view, move its y component in there first
    if ((ny < origin.y) || (ny > origin.y + compHeight)) {
      int cy = origin.y + compHeight/2;
      int dy = ny - cy;
      moveOrigin(0, dy, false);
    }
    // If the nodes x position is within one of the expanded nodes
    // for the level, then just return -- no movement required
    int level = getLevelAtPosition(ny);
    ArrayList layer = depthList[level];
    int layerIndex = layer.indexOf(n);
    // linearNodeStart and linearNodeEnd bound the layer indexes currently expanded under the lens;
    // a node in that span needs no movement.
    if ((layerIndex >= linearNodeStart[level]) && (layerIndex <= linearNodeEnd[level])) {
      // The node is in view, do nothing
      return;
    }

    // Have to pull the lens to the click position.
    int dx = (int)(lensLocs[level] - nx);
    lensLocs[level] = nx;
    adjustOtherLenses(level, dx);
    updateLensMetadata();
    if (fireEvent) {
      backBufferValid = false;
      repaint();
    }
  }

  /**
   *  This method positions the selected node in the center of the view
   */

  protected void linearCenterView(int nx, int ny, boolean fireEvent) {
      int cx = (int)(origin.x * zoomScale) + compWidth/2;
      int cy = (int)(origin.y * zoomScale) + compHeight/2;
      // Converts the screen offset back to unzoomed units. With origin.x 100, zoom 2, compWidth
      // 400 and nx 300: cx = 400, dx = (600-400)/2 = 100.
      int dx = (int)((nx * zoomScale - cx)/zoomScale);
      int dy = (int)((ny * zoomScale - cy)/zoomScale);
      moveOrigin(dx, dy, fireEvent);
  }

  /**
   * This method allows you to programmatically set the map origin.
   * @param ox the x-coordinate of the new origin
   * @param oy the y-coordinate of the new origin
   * @param fireEvent if the change is visible immediately
   */

  public void setOrigin(int ox, int oy, boolean fireEvent) {

    // Zoom only widens the scroll range when zooming out (scale below 1).
    double zs = 1;
    if (zoomScale < 1.0) {
      zs = zoomScale;
    }

    // Clamps the origin to [0, content/zs - view]. With content 1000, view 400 and zs 1, ox stays
    // within 0 to 600. If the content fits, the origin is pinned to 0.
    if (scaledPreferredWidth > compWidth) {
      if (ox < 0) {
  ox = 0;
      }
      if (ox > scaledPreferredWidth/zs - compWidth) {
  ox = (int)(scaledPreferredWidth/zs - compWidth);
      }
    } else {
      ox = 0;
    }

    if (scaledPreferredHeight > compHeight) {
      if (oy < 0) {
  oy = 0;
      }
      if (oy > scaledPreferredHeight/zs - compHeight) {
  oy = (int)(scaledPreferredHeight/zs - compHeight);
      }
    } else {
      oy = 0;
    }
    origin.x = ox;
    origin.y = oy;

    // Send update information
    if (fireEvent) {
      // The layout type is sent as the new value of the "resize" property.
      changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
      backBufferValid = false;
      repaint();
    }

  }


  public void moveOrigin(int dx, int dy, boolean fireEvent) {
    setOrigin(origin.x + dx, origin.y + dy, fireEvent);
  }

  /**
   * Keeps the given node at the given view position; when the tree needs
   * a rebuild, the request is stored until then.
   */
  public void setViewContext(String nId, int viewXPos, int viewYPos) {
    if (nId == null) {
      return;
    }
    // While a rebuild is pending, positions are not valid, so the request is stored instead of
    // applied.
    if (isRebuildRequired()) {
      viewContextNodeId = nId;
      viewContextXPos = viewXPos;
      viewContextYPos = viewYPos;
    } else {
      viewContextNodeId = null;
      int nodeIndex = getNodeIndex(nId);
      maintainViewContext(nodeIndex, viewXPos, viewYPos, false);
    }
  }

  protected void maintainViewContext(int nodeIndex, int oldX, int oldY, boolean fireEvent) {
    // When all content fits in the view, the origin is pinned anyway, so nothing moves.
    if ((scaledPreferredWidth <= compWidth) && (scaledPreferredHeight <= compHeight)) {
      return;
    }
    if (nodeIndex < 0) {
      return;
    }
    double[] pt = project(getXPosition(nodeIndex), getYPosition(nodeIndex), null);
    // Shifts the origin so the node's projected position returns to where it was shown before.
    double dx = pt[0] - oldX;
    double dy = pt[1] - oldY;
    moveOrigin((int)dx, (int)dy, fireEvent);
  }

  public RoleManager getRoleManager() {
    return roleManager;
  }

  protected void setFocusNode(Object nodeId) {
    this.focusNodeId = nodeId;
    centerNode(focusNodeId, false);
    changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
    backBufferValid = false;
    repaint();
  }

  protected int getStringWidth(String label, Graphics g) {
    if ((label == null) || (g == null)) {
      return 0;
    }
    FontMetrics fm = g.getFontMetrics();
    int width = 0;
    int textLines = getNumberOfTextLines(label);
    if (textLines > 1) {
      // Multi-line labels are as wide as their widest line, rounded up to whole pixels.
      ArrayList v = makeMultiLineStrings(label);
      for (int i = 0; i < v.size(); i++) {
        String s = (v.get(i)).toString();
        Rectangle2D r = fm.getStringBounds(s, g);
        int w = (int)Math.ceil(r.getWidth());
        width = Math.max(width, w);
      }
    } else {
      Rectangle2D r = fm.getStringBounds(label, g);
      width = (int)Math.ceil(r.getWidth());
    }
    return width;
  }

  protected int getNodeWidth(String label, Graphics g) {
    if ((label == null) || (g == null)) {
      return 0;
    }
    // Adds 32 pixels when icons are drawn.
    int width = getStringWidth(label, g) + 8; // 4 pixel offset on the left and right
    if (drawIcon) {
      width += 32;
    }
    return width;
  }

  protected int getNodeHeight(String label, Graphics g) {
    if ((label == null) || (g == null)) {
      return 0;
    }
    int textLines = getNumberOfTextLines(label);
    // One or two lines give 34, each further line adds 13 up to five (73). Any other count,
    // including more than five, also gives 34.
    switch (textLines) {
      case 3:
        return 47;
      case 4:
        return 60;
      case 5:
        return 73;
      default:
        return 34;
    }
  }

  protected int getNumberOfTextLines(String label) {
    if (label == null) {
      return 0;
    }
    int numTextLines = 1;
    int startIndex = -1;
    // The two-character escape \n is counted first. Real newlines count only if no escape was
    // found; after the first loop startIndex is back at -1, so the second scan starts at 0.
    // "a\\nb\\nc" gives 3.
    String newLine = "\\n";
    String newLine2 = "\n";
    while((startIndex = label.indexOf(newLine, startIndex + 1)) >= 0){
      numTextLines++;
    }
    if (numTextLines == 1) {
      while((startIndex = label.indexOf(newLine2, startIndex + 1)) >= 0){
        numTextLines++;
      }
    }
    return numTextLines;
  }

  /**
   * Depth is relative to the current root. The walk stops at the root or at a node without a
   * parent.
   */
  protected int getDepth(Object nodeId) {
    if ((nodeId == null) || (rootNodeId == null)) {
      return -1;
    }
    if (rootNodeId.equals(nodeId)) {
      return 0;
    }
    int depth = 1;
    Object parentId = getParentNodeId(nodeId);
    while ((parentId != null) && (!rootNodeId.equals(parentId))) {
      parentId = getParentNodeId(parentId);
      depth++;
    }
    return depth;
  }

  protected int getAbsoluteDepth(Object nodeId) {
    Object origRoot = null;
    if ((rootsStack != null) && (rootsStack.size() > 0)) {
      origRoot = rootsStack.peek();
    } else {
      origRoot = rootNodeId;
    }
    if ((nodeId == null) || (origRoot == null)) {
      return -1;
    }
    // origRoot only gates the null check; depth is the number of parent steps until none is left.
    int depth = 0;
    Object parentId = getParentNodeIdWrtOrigRoot(nodeId);
    while (parentId != null) {
      parentId = getParentNodeIdWrtOrigRoot(parentId);
      depth++;
    }
    return depth;
  }

  protected double[] getBranchPosition(int nodeIndex, double[] pos) {
    if ((xPosition == null) ||
        (yPosition == null) ||
        (nodeIndex < 0 || nodeIndex > xPosition.length)) {
      return pos;
    }
    if (pos == null) {
      pos = new double[2];
    }
    pos[0] = getXPosition(nodeIndex);
    // The branch point lies below the node center. With maxHeight 40 it is 45 pixels down.
    pos[1] = getYPosition(nodeIndex) + (maxHeight * 0.75) + 15;
    return pos;
  }

  protected double[] getHandlePosition(int nodeIndex, double[] pos) {
    if ((xPosition == null) ||
        (yPosition == null) ||
        (nodeIndex < 0) ||
        (nodeIndex > xPosition.length)) {
      return null;
    }
    ArrayList children = getChildren(getNodeId(nodeIndex));
    // Nodes with no children and no hasChildren flag have no handle.
    if (!hasChildren(nodeIndex) && ((children == null) || (children.size() == 0))) {
      return null;
    }
    if (pos == null) {
      pos = new double[2];
    }
    // In layout 2 the handle sits at the level's left indent, level with the node; elsewhere it is
    // 0.35 * maxHeight below center.
    if (treeLayout == HORZ) {
      Object nodeId = getNodeId(nodeIndex);
      int nodeDepth = getDepth(nodeId);
      if (nodeDepth > treeDepth) {
        return null;
      }
      pos[0] = hspaces[nodeDepth];
      pos[1] = getYPosition(nodeIndex);
    } else {
      pos[0] = getXPosition(nodeIndex);
      pos[1] = getYPosition(nodeIndex) + (maxHeight * 0.35);
    }
    return pos;
  }

  /**
   * Determines if a given point intersects a collapsed/expanded handle
   * for a node.
   * @param x the x-coordinate of the point to test
   * @param y the y-coordinate of the point to test
   * @return the result of the layout's handle lookup, or -1 for layouts without handles
   */
  protected int getHandleAt(int x, int y) {
    switch (treeLayout) {
      case VERT :
      case HORZ :
      case STACKED_LEAVES :
      case LIST_VIEW :
        return linearGetHandleAt(x, y);
      case LENS_FULL_TREE : // Fall Through
      case LENS_SUB_TREE :
        return lensGetHandleAt(x, y);
      default :
        return -1;
    }
  }



    /**
     * Returns the index of the node whose handle contains the point (x,y),
     * or -1 if there is none.
     */
    protected int lensGetHandleAt(int x, int y) {
        if (xPosition == null || yPosition == null) {
            return -1;
        }
        if ((linearNodeStart == null) || (linearNodeEnd == null)) {
            return -1;
        }

        //y is the raw position of the mouse on the panel
        //origin contains the current viewport
        //hence y is the raw position of a point on the view
        int worldY = origin.y + y;

        //find out which level we are currently at
        int level = getLevelAtPosition(worldY);

        int handleIconWidth=1;
        int handleIconHeight=1;
        //get node image dimensions
        if (expandIcon != null) {
            handleIconWidth = expandIcon.getWidth(this);
            // Half the icon height is used as the handle height. Image.getWidth and getHeight
            // return -1 while the size is unknown, giving a rectangle that contains nothing.
            handleIconHeight = expandIcon.getHeight(this)/2;
        }

        int halfHandleIconWidth = handleIconWidth/2;
        int halfHandleIconHeight = handleIconHeight/2;

        //construct an empty rectangle of this size
        Rectangle r = new Rectangle(0,0,(int)(handleIconWidth* zoomScale), (int)(handleIconHeight* zoomScale));

        int nIndex;
        double [] hloc = new double[2];
        double[] t = null;
        double[] pt1 = new double[2];

        //iterate out from the node in the centre of the screen (center)
        //until we find one that contains the mouse (x,y)
        for(int j= linearNodeStart[level]; j<=linearNodeEnd[level] && depthList[level] != null && depthList[level].size() != 0; j++) {
            nIndex = getNodeIndex(depthList[level].get(j));

            //find out where the node index is rendered
            if ((t = getHandlePosition(nIndex,hloc))!= null)
            {
                // The returned array is reused as the buffer for the next node.
                hloc =t;
                pt1= project(hloc[0], hloc[1], pt1);
                //use the xy coord as the corner of the rectange
                //ending in the lower right
                //so that only points inside or down/right of the rectange match
                r.x= (int) (pt1[0]-halfHandleIconWidth);
                // In this window the rectangle's top edge sits at the handle's y. The two loops
                // below centre it vertically.
                r.y =(int) pt1[1];

                // Position and size are both multiplied by zoomScale, so the test runs in zoomed
                // panel pixels.
                r.x = (int)(r.x *zoomScale);
                r.y = (int)(r.y *zoomScale);
                //see if the final rectange contains the mouse
                if(r.contains(x,y))
                    return nIndex;
            }
        }

        //this is a seperate loop, since the node upstream of center should
        //be the first one to check
        for(int j= linearNodeStart[level]-1; j>=0 && depthList[level] != null && depthList[level].size() != 0; j--) {

            nIndex = getNodeIndex(depthList[level].get(j));

            //find out where the node index is rendered
            if ((t = getHandlePosition(nIndex,hloc))!= null)
            {
                hloc =t;
                pt1= project(hloc[0], hloc[1], pt1);
                //use the xy coord as the corner of the rectange
                //ending in the lower right
                //so that only points inside or down/right of the rectange match
                r.x= (int) (pt1[0]-halfHandleIconWidth);
                r.y =(int) (pt1[1]-halfHandleIconHeight);
                r.x = (int)(r.x *zoomScale);
                r.y = (int)(r.y *zoomScale);
                //see if the final rectange contains the mouse
                if(r.contains(x,y))
                    return nIndex;
            }
        }

        for(int j= linearNodeEnd[level]; j<depthList[level].size() && depthList[level] != null && depthList[level].size() != 0; j++) {

            nIndex = getNodeIndex(depthList[level].get(j));

            //find out where the node index is rendered
            if ((t = getHandlePosition(nIndex,hloc))!= null)
            {
                hloc =t;
                pt1= project(hloc[0], hloc[1], pt1);
                //use the xy coord as the corner of the rectange
                //ending in the lower right
                //so that only points inside or down/right of the rectange match
                r.x= (int) (pt1[0]-halfHandleIconWidth);
                r.y =(int) (pt1[1]-halfHandleIconHeight);
                r.x = (int)(r.x *zoomScale);
                r.y = (int)(r.y *zoomScale);
                //see if the final rectange contains the mouse
                if(r.contains(x,y))
                    return nIndex;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the visible node whose handle contains the
     * point (x,y), or -1 if there is none.
     */
    protected int linearGetHandleAt(int x, int y) {
        double[] hloc = new double[2];
              int handleIconWidth=1;
              int handleIconHeight=1;
              //get node image dimensions
              if (expandIcon != null) {
                  handleIconWidth = expandIcon.getWidth(this);
                  handleIconHeight = expandIcon.getHeight(this);
              }
              // Layout 2 uses the full icon height with the handle centred vertically. Other
              // layouts use half the height with the top edge at the handle's y.
              if (treeLayout != HORZ)
                      handleIconHeight=handleIconHeight/2;
              int halfHandleIconWidth = handleIconWidth/2;
                	int halfHandleIconHeight = handleIconHeight/2;

              //construct an empty rectangle of this size
              Rectangle r = new Rectangle(0,0,(int)(handleIconWidth* zoomScale), (int)(handleIconHeight* zoomScale));

        if (xPosition == null)
            return -1;

        // Nodes are scanned in index order, and the first visible node whose handle contains the
        // point wins.
        for (int i = 0; i < xPosition.length; i++) {
            //only visible nodes can show a handle
            if (isNodeVisible(i)) {
              double[] t = getHandlePosition(i, hloc);
              if (t != null) {
                  hloc=t;
                  r.x = (int)hloc[0]-halfHandleIconWidth;
                  if (treeLayout != HORZ)
                      r.y = (int)(hloc[1]);
                  else
                      r.y = (int)hloc[1]-halfHandleIconHeight;
               	  // The corner is projected to panel coordinates, then scaled. For example, a
               	  // projected corner of (40, 10) at zoomScale 1.5 gives (60, 15).
               	  double[] pt = project(r.x,r.y, null);
                   r.x=(int) (pt[0]*zoomScale);
                   r.y=(int) (pt[1]*zoomScale);
                  if (r.contains(x,y))
                      return i;
              }
            }
      }
        return -1;
    }

    /*
     positions are world coordinates;
     use  project (x,y) to convert world coordinates to panel coordinates
     */
    protected boolean setPosition(int nodeIndex, int x, int y) {
        // Only xPosition is range-checked. yPosition must be at least as long.
        if (xPosition == null || nodeIndex < 0 || nodeIndex >= xPosition.length)
            return false;
        xPosition[nodeIndex] = x;
        yPosition[nodeIndex] = y;
        return true;
    }


    protected int getXPosition(int nodeIndex) {
        // An invalid index and a stored coordinate of -1 both return -1.
        if (xPosition == null || nodeIndex < 0 || nodeIndex >= xPosition.length)
            return -1;
        return xPosition[nodeIndex];
    }


    protected int getYPosition(int nodeIndex) {
        if (yPosition == null || nodeIndex < 0 || nodeIndex >= yPosition.length)
            return -1;
        return yPosition[nodeIndex];
    }

    protected String getURL(int nodeIndex) {
        if (nodeDataFilter == null || nodeIndex < 0 || nodeIndex >= nodeDataFilter.getNumberObservations(-1))
            return null;
        Object nodeURLVar = roleManager.getVariable(nodeURLRole, 0);
        if (nodeURLVar == null)
            return null;
        Object o = nodeDataFilter.getValue(nodeURLVar, nodeIndex);
        if (o == null)
            return null;
        return o.toString();
    }

    /**
     * Returns whether the node data marks the node at the given
     * nodeIndex as having children.
     */
    protected boolean hasChildren(int nodeIndex) {
        if (nodeDataFilter == null || nodeIndex < 0 || nodeIndex >=
nodeDataFilter.getNumberObservations(-1))
            return false;
        Object hasChildrenVar = roleManager.getVariable(nodeHasChildrenRole, 0);
        if (hasChildrenVar == null)
            return false;
        Object o = nodeDataFilter.getValue(hasChildrenVar, nodeIndex);
        if (o == null)
            return false;
        // A Boolean TRUE, or any value whose text is "true" in any case, counts as having
        // children. Everything else, including null, does not.
        if (Boolean.TRUE.equals(o))
            return true;
        if ("true".equalsIgnoreCase(o.toString()))
            return true;
        return false;
    }

    public Hashtable getTreeState() { //bring the current tree's state to the default save state
        // Snapshot of the tree under the current root, in the format setTreeState accepts.
        return saveState(rootNodeId,null);
    }
    public void setTreeState(Hashtable collapsed) { //set default restore state to the incoming state

        if(collapsed == null)
          return;

        //If a rebuild is pending keep the state, otherwise restore it now
        if(isRebuildRequired())
          treeState = collapsed;
        else {
          treeState = null;
          restoreState(rootNodeId, collapsed);
          // This empties the caller's table once it has been applied. When a rebuild is pending,
          // the table is kept by reference and left intact.
          collapsed.clear();
        }
    }

    private void restoreState(Object n, Hashtable collapsed) {
        int index = -1;
        ArrayList children = null;
        Object o = null;
        boolean hideSubtree = false;

        if(n == null || collapsed == null)
          return;

        index = getNodeIndex(n);
        setNodeVisible(index, true); //expand/display the selected node.

        children = getChildren(n);
        // Leaves are made visible but their table entry is never read.
        if (children == null)
            return;
        // Nodes missing from the table keep their current collapse flag but are still descended.
        // Values must be Boolean or the cast fails.
        if (collapsed.containsKey(n)) {
          hideSubtree = ((Boolean) collapsed.get(n)).booleanValue();
          if (hideSubtree != isCollapsed(index))
            setCollapsed(index, hideSubtree, false);
          // Below a collapsed node the visibility set by setCollapsed stands, so the descent
          // stops.
          if (hideSubtree)
            return;
        }

        for (int i = 0; i < children.size(); i++) {
            o = children.get(i);
            restoreState(o,collapsed);
        }
    }

    private Hashtable saveState(Object n, Hashtable h) {
      if(n == null)
        return null;

      if(h == null)
        h = new Hashtable();

      int index = getNodeIndex(n);
      ArrayList children = getChildren(n);

      // A leaf, whether its children are null or empty, is always stored as false, even if its
      // flag is set.
      if (isCollapsed(index) && children != null && children.size() > 0) {
        h.put(n,new Boolean(true));
        // Only layout 5 records the state of nodes below a collapsed node. Otherwise the descent
        // stops here and those nodes are absent from the table.
        if(treeLayout == LENS_SUB_TREE) //store the deep save tree state
        if (children != null) {
            Object o1 = null;
            for (int i = 0; i < children.size(); i++) {
                o1 = children.get(i);
                saveState(o1,h);
            }
        }
      }
      else{
        h.put(n,new Boolean(false));
        if (children != null) {
            Object o1 = null;
            for (int i = 0; i < children.size(); i++) {
                o1 = children.get(i);
                saveState(o1,h);
            }
        }
      }
      return h;
    }

    /**
     * attempts to set rootNodeId to the given node.
     * Creates a waiting queue if rebuild is pending.
     */
    public void setRoot(Object nId) {
        // Null ids and the current root are ignored.
        if (nId == null || nId.equals(rootNodeId)) {
            return;
        }

        if (isRebuildRequired()) {
            // Roots requested during a pending rebuild are queued in request order. Repeats are
            // not filtered out.
            pendingRoots.add(nId);
        } else {
            setViewRoot(nId, false);
        }
    }

    protected boolean setViewRoot(Object nodeId, boolean fireRebuild) {
        Hashtable collapsed =null;

        if (nodeId == null || nodeId.equals(rootNodeId) || nodeDataFilter == null)
            return false;

        if (rootsStack == null)
            rootsStack = new Stack();
        // The previous root is pushed before rootNodeId changes. lastRoot pops it to return.
        rootsStack.push(rootNodeId);

        if (collapsedNodes == null)
            collapsedNodes = new Hashtable();

        // The saved table also holds the new root's subtree, provided it lies under expanded
        // nodes. It is reused below to restore that subtree under the new root.
        collapsed = saveState(rootNodeId,null);
        collapsedNodes.put(rootNodeId,collapsed);

        //collapse selected node from current tree to avoid hierarchy issues later
        setCollapsed(getNodeIndex(rootNodeId), true, false);
        setNodeVisible(getNodeIndex(rootNodeId),false);

        //set selected node as new root to establish new hierarchy/tree
        rootNodeId = nodeId;

        //restore the collapsed states of the child nodes using previously saved object
        restoreState(rootNodeId, collapsed);

        if (fireRebuild) {

            //rebuild to reflect changes if folded
            updateView(true, true);

            setFocusNode(rootNodeId);
            repaint();

        }
        breadthOrderBuilt = false;
        return true;
    }

    protected boolean lastRoot(boolean rebuild){  //restore root to previous root
       Object o=null;
       Object nodeId = null;
       Object tempNodeId = null;

       if(rootsStack == null || rootsStack.size() < 1)
        return false;

       Object prevRoot = rootNodeId;

       nodeId = rootsStack.pop();
       // A null entry is still popped and discarded here, so the stack shrinks even when false is
       // returned.
       if(nodeId == null)
         return false;

       // Captured before rootNodeId changes, because the restore below overwrites these flags.
       Hashtable prevRootCollapsed =saveState(prevRoot,null);

       tempNodeId = nodeId;

       rootNodeId = nodeId;
       // Each saved table is used once and dropped, so the map only holds entries for roots still
       // on the stack.
       o = collapsedNodes.get(tempNodeId);
       collapsedNodes.remove(tempNodeId);

       if(o instanceof Hashtable ) {
         Hashtable collapsed = (Hashtable)o;
        restoreState(rootNodeId, collapsed);
       }
       //restore the subtree state of the previous root
       restoreState(prevRoot, prevRootCollapsed);

    if (rebuild) {

      breadthOrderBuilt = false;
      updateView(true, true);

      setFocusNode(rootNodeId);
      repaint();

    }

     return true;
    }

    //goes back through all stored roots to the original root
    protected void backToOriginalRoot(boolean rebuild){
    	if (rootsStack == null || rootsStack.isEmpty()) return;
      while(!rootsStack.isEmpty())
        lastRoot(false);
      if (rebuild){
        breadthOrderBuilt = false;
        updateView(true, true);

        setFocusNode(rootNodeId);
        repaint();
      }
    }

    /* This function goes up the natural heirarchy of the tree and if it finds out that
     * some ancesters of this node are collapsed, it expands them to make this node visible on the
     * view
     */
    protected boolean unhidePathToNode(Object n) {

        int nodeIndex = getNodeIndex(n);

        if (n == null)
            return false;
        if (isNodeVisible(nodeIndex))
            return true;
        Object parent = getParentNodeId(n);
        int parIndex;

        ArrayList ancestry = new ArrayList(20);
        while (parent != null) {
            // Ancestors are collected root-first. Collection stops at the first visible collapsed
            // ancestor, the highest one still shown, or runs up to the top when there is none.
            ancestry.add(0, parent);
            parIndex = getNodeIndex(parent);
            if (isNodeVisible(parIndex) && isCollapsed(parIndex))
                break;
            parent = getParentNodeId(parent);
        }
        if (ancestry.size() > 0) {
            openPath(n,ancestry);
        }

        // true is also returned when no ancestor was opened.
        return true;
    }


    protected void openPath(Object node, ArrayList ancestry) {

        if (node == null || ancestry == null || ancestry.size() == 0)
            return;

        Object n;
        int nIndex;

        // Top-down order matters. Expanding an ancestor makes the next one visible, and only then
        // does it pass the visibility test and get expanded.
        for (int i = 0; i < ancestry.size(); i++) {

            n = ancestry.get(i);
            nIndex = getNodeIndex(n);
            if (isNodeVisible(nIndex) && isCollapsed(nIndex)) {
                setCollapsed(nIndex, false, false);
            }
        }
    }

    protected void setSubtreeVisible(int nodeIndex, boolean visible) {

        Object nodeId = getNodeId(nodeIndex);

        if (nodeId == null)
            return;

        setNodeVisible(nodeIndex, visible);
        // When showing, a collapsed node is shown but its descendants stay hidden. When hiding,
        // the whole subtree is hidden. Recursion depth equals subtree depth.
        if (visible && isCollapsed(nodeIndex))
            return;
        ArrayList children = getChildren(nodeId);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                setSubtreeVisible(getNodeIndex(children.get(i)), visible);
            }
        }

    }

    /**
     * Collapses all expanded nodes at the given level. Where the focus
     * node lies deeper than a collapsed node, the focus node state is
     * stored for that node.
     */
    protected void collapseNodesAtLevel(int level) {

     //verify that the level value is valid.
     if(depthList == null || level < 0 || level >= depthList.length)
         return;

        Object n;
        int nodeIndex;
      for (int i = 0; i < depthList[level].size(); i++) {
            n = depthList[level].get(i);
            nodeIndex = getNodeIndex(n);
          if (!isCollapsed(nodeIndex)) {
              if (setCollapsed(nodeIndex, true,false)) {
                  //collapse that removes the focus node is allowed.
              if (getDepth(focusNodeId) > getDepth(n))
                storeFocusNodeState(n, focusNodeId);
              }
          }
      }
    }

 /**
     * Expands or collapses this node and rebuilds the view.
     */
    protected boolean setCollapsed(int nodeIndex, boolean collapse) {
        return setCollapsed(nodeIndex, collapse, true);
    }

    /**
     * This routine also needs a flag that is set when you don't want
     * to buildLayout via updateView. Eg. when you are not done with
     * setCollapsed() on multiple nodes (from collapseNodesAtLevel).
     */
    protected boolean setCollapsed(int nodeIndex, boolean collapse, boolean buildAndDraw) {
        if (collapsed == null || nodeIndex < 0 || nodeIndex >= collapsed.length)
            return false;

        // Nodes with no child list cannot be collapsed, and false is returned.
        if (getChildren(getNodeId(nodeIndex)) == null)
            return false;
        collapsed[nodeIndex] = collapse;
        setSubtreeVisible(nodeIndex, !collapse);
        // setSubtreeVisible also hid the node itself on collapse, so it is shown again here.
        setNodeVisible(nodeIndex, true);

        // Set even when the rebuild is deferred, so a later build sees the depth change.
        treeDepthChanged = true;
        if (buildAndDraw) {
            updateView(true, false);
        }

        return true;
    }

    protected boolean isCollapsed(int nodeIndex) {
        if (collapsed == null || nodeIndex < 0 || nodeIndex >= collapsed.length)
            return true;
        return collapsed[nodeIndex];
    }

  protected void setNodeCollapsed(int nodeIndex) {
        if (nodeIndex < 0 || nodeIndex >= this.collapsed.length)
            return;
        Object nId = getNodeId(nodeIndex);
        boolean collapsed = isCollapsed(nodeIndex);

        if (treeLayout == LENS_SUB_TREE) {
            // In layout 5 every expanded node on this node's level is collapsed first. The level
            // comes from the zoom-scaled y position. Level 0 is never bulk collapsed.
            int l = getLevelAtPosition((int)(getYPosition(nodeIndex)*zoomScale));
            if (l > 0)
                collapseNodesAtLevel(l);
        }

        if (zoomFitType == FIT_TO_PAGE ||
            zoomFitType == FIT_TO_PAGE_WIDTH || zoomFitType ==
            FIT_TO_PAGE_HEIGHT) {
            // For zoom fit types 0 to 2 with a selected zoom value, reInitZoomScale is cleared
            // before the rebuild that setCollapsed triggers.
            if (zoomValueSelected)
                reInitZoomScale = false;
        }

        // collapsed was read before any bulk collapse, so this toggles the node from its state at
        // the time of the click. In layout 5 an expanded node ends up collapsed, and a collapsed
        // node is expanded while the rest of its level is collapsed.
        setCollapsed(nodeIndex, !collapsed);

        // Focus goes back to the node stored for nId by an earlier level collapse. If none is
        // stored, focus moves to the toggled node.
        if (!restoreFocusNodeState(nId))
            setFocusNode(nId);
    }

    protected boolean setNodeVisible(int nodeIndex, boolean vis) {
        if (visible == null || nodeIndex < 0 || nodeIndex >= visible.length)
            return false;
        visible[nodeIndex] = vis;
        return true;
    }

    protected boolean isNodeVisible(int nodeIndex) {
        if (visible == null || nodeIndex < 0 || nodeIndex >= visible.length)
            return false;
        return visible[nodeIndex];
    }

    protected int getNodeIndexInLinkModel(Object nodeId) {
        if (nodeId == null || idToIndexMapInLinkModel == null)
            return -1;
        Object o = idToIndexMapInLinkModel.get(nodeId);
        return o == null ? -1: ((Integer)o).intValue();
    }

    /**
     * This routine returns the index of the nodeId in the node data filter.
     */
    protected int getNodeIndex (Object nodeId) {
        if ( nodeId == null || idToIndexMap == null)
            return -1;
        Object o = idToIndexMap.get(nodeId);
        // Unknown ids give -1, which every index-taking method here treats as out of range.
        return o == null ? -1: ((Integer)o).intValue();
    }


   protected Object getNodeId(int nodeIndex) {
        // roleManager is used before the filter check, so it must be non-null.
        Object idVar = roleManager.getVariable(nodeIDRole, 0);

        if (nodeDataFilter == null || idVar == null)
            return null;
        return nodeDataFilter.getValue(idVar, nodeIndex);
    }

    protected String getNodeLabel(int nodeIndex) {
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
        if ((nodeDataFilter == null) ||
            (idVar == null && labelVar == null) ||
            nodeIndex < 0 || nodeIndex >= nodeDataFilter.getNumberObservations(-1))
            return null;
        int labelVarIndex = -1;
        if (labelVar != null) {
            // The label variable is preferred. Without one, the id value is shown as the label.
            labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
        }
        else {
            labelVarIndex = nodeDataFilter.getVariableIndex(idVar);
        }
        Object o = nodeDataFilter.getValue(labelVarIndex, nodeIndex);
        if (o != null)
            return o.toString();
        else
            return null;
    }

      /**
     * This routine returns the index of the first node whose label
     * equals the given label, or -1 if there is none.
     */
      protected int getNodeIndexFromLabel(Object label) {
          if (label == null)
              return -1;
        Object labelVar = roleManager.getVariable(nodeLabelRole, 0);

        // Linear scan that returns the first match. equals is used, so the label must have the
        // same type as the stored value.
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
                Object o = nodeDataFilter.getValue(labelVar, i);
                if (label.equals(o))
                    return i;
          }
        return -1;
    }

    protected Object getParentNodeIdWrtOrigRoot(Object nodeId) {
          Object origRoot = null;
        // The top of the stack is the root that was current before the most recent re-root.
        // Without a stack, the current root is used.
        if (rootsStack != null && rootsStack.size() > 0)
            origRoot = rootsStack.peek();
        else
            origRoot = rootNodeId;
        if  (areEqual(nodeId, origRoot))
            return null;

        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        Object fromVar = getFromVar();
        Object toVar = getToVar();
        // The from and to variables are required even when the parent id variable is used.
        if (nodeDataFilter == null || fromVar == null || toVar == null) {
            return null;
        }
        // The node filter's parent id column takes precedence over the link filter.
        if (parentIdVar != null) {
            //index in nodeDataFilter is same as position because the data for
            //all the nodes is contained in node data filter
            int nodeIndex = getNodeIndex(nodeId);
            if (nodeIndex < 0)
                return null;
            int parentIdVarIndex = nodeDataFilter.getVariableIndex(parentIdVar);
            Object retO =nodeDataFilter.getValue(parentIdVarIndex, nodeIndex);
            //an empty parent id means there is no parent
            if (areEqual(retO, "")) {
            	return null;
            } else {
            	return retO;
            }
        }
        else if (linkDataFilter != null) {
            int nodeIndex = getNodeIndexInLinkModel(nodeId);
            if (nodeIndex < 0)
                return null;
            int fromVarIndex = linkDataFilter.getVariableIndex(fromVar);
            return  linkDataFilter.getValue(fromVarIndex, nodeIndex);
        }
        else {
            return null;
        }
    }



	/**
	 * Identify the parent of node specified by the node id
	 * 
	 * @param nodeId
	 * @return parent node id or null if none
	 */
	protected Object getParentNodeId(Object nodeId) {
		if (areEqual(nodeId, rootNodeId)) {
			return null;
		}

		Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
		Object fromVar = getFromVar();
		// using the linkdata parentIdVar will also be null, but it does not matter
		// we utilize the fromvar and tovar in the linkdata instead
		Object toVar = getToVar();
		if (nodeDataFilter != null && fromVar != null && toVar != null) {
			if (parentIdVar != null) {
				// the node parent would be read from the parentIdVar defined
				// Find the index of the node id specified
				int nodeIndex = getNodeIndex(nodeId);
				if (nodeIndex < 0) {
					// id was not found - not visible
					return null;
				}
				int parentIdVarIndex = nodeDataFilter.getVariableIndex(parentIdVar);

				// Get the parent at this row
				Object retO = nodeDataFilter.getValue(parentIdVarIndex, nodeIndex);

				// "" is the default value for an unassigned parent
				if (areEqual(retO, "")) {
					return null;
				} else {
					return retO;
				}
			} else {
				// the node parent would be infered from the link data toVar obs with the parent being the fromVar
				if (linkDataFilter != null) {
					// Find the index of the node id specified
					int nodeIndex = getNodeIndexInLinkModel(nodeId);
					if (nodeIndex < 0) {
						// id was not found - not visible
						return null;
					}
					int fromVarIndex = linkDataFilter.getVariableIndex(fromVar);
					// Get the parent at this row
					return linkDataFilter.getValue(fromVarIndex, nodeIndex);

				} else {
					return null;

				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Builds, per node row index, the list of visible child ids. The parent comes from the parent
	 * role when assigned, otherwise from each link row (from is the parent, to is the child).
	 * Returns null when the node data or the id, from or to variables are missing. Parents that
	 * cannot be found are skipped, and rows with no children stay null. The result is only
	 * returned; the children field is not assigned here.
	 */
	protected ArrayList[] buildChildrenInfo() {
		ArrayList[] children = null;

		Object idVar = roleManager.getVariable(nodeIDRole, 0);

		Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
		Object fromVar = getFromVar();
		Object toVar = getToVar();
		if (nodeDataFilter != null && idVar != null && fromVar != null && toVar != null) {
			// make children array the size of the number of nodes
			children = new ArrayList[nodeDataFilter.getNumberObservations(-1)];
			// make a table of the nodes already added to the list of children
			// the index in the table coinicide with the children array
			Hashtable[] cTable = new Hashtable[nodeDataFilter.getNumberObservations(-1)];

			if (parentIdVar != null) {
				int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
				// the node parent would be read from the parentIdVar defined
				int parentIdVarIndex = nodeDataFilter.getVariableIndex(parentIdVar);
				for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
					Object nId = nodeDataFilter.getValue(idVarIndex, i);
					// Each id is taken only from the row getNodeIndex resolves it to, so a
					// repeated id on a later row adds no second child entry and no second parent.
					if (getNodeIndex(nId) != i) {
						continue;
					}
					// read the parent at row i
					Object parentId = nodeDataFilter.getValue(parentIdVarIndex, i);
					// find the index of this parent in the children array
					int pIndex = getNodeIndex(parentId);
					// Parents that cannot be resolved are skipped, so nodes whose parent is
					// missing or hidden get no parent entry.
					if (pIndex < 0 || pIndex > nodeDataFilter.getNumberObservations(-1)) {
						continue;
					}
					// make the arraylist associated with this parent if it does not exist
					if (children[pIndex] == null) {
						children[pIndex] = new ArrayList();
					}
					if (cTable[pIndex] == null) {
						cTable[pIndex] = new Hashtable();
					}
					// cTable keeps each parent's list free of duplicates when the same id appears
					// more than once, and hidden nodes never enter the list. Children keep the
					// order of their rows in the data.
					if (!cTable[pIndex].containsKey(nId) && isNodeVisible(getNodeIndex(nId))) {
						children[pIndex].add(nId);
						cTable[pIndex].put(nId, nId);
					}
				}
			} else {
				// the node parent would be infered from the link data toVar obs with the parent being the fromVar
				if (linkDataFilter != null) {
					int fromVarIndex = linkDataFilter.getVariableIndex(fromVar);
					int toVarIndex = linkDataFilter.getVariableIndex(toVar);
					for (int i = 0; i < linkDataFilter.getNumberObservations(-1); i++) {
						// read the node id at row i
						Object nId = linkDataFilter.getValue(toVarIndex, i);
						// read the parent id at row i
						Object parentId = linkDataFilter.getValue(fromVarIndex, i);
						// find the index of this parent in the children array
						int pIndex = getNodeIndex(parentId);
						if (pIndex < 0 || pIndex > nodeDataFilter.getNumberObservations(-1)) {
							continue;
						}
						// make the arraylist associated with this parent if it does not
						// exist
						if (children[pIndex] == null) {
							children[pIndex] = new ArrayList();
						}
						if (cTable[pIndex] == null) {
							cTable[pIndex] = new Hashtable();
						}
						if (!cTable[pIndex].containsKey(nId) && isNodeVisible(getNodeIndex(nId))) {
							children[pIndex].add(nId);
							cTable[pIndex].put(nId, nId);
						}
					}
				}
			}
		} else {
			return null;
		}

		return children;
	}

	/**
	 * Based on the node id given, determine its children in the given children array, unless it is collapsed
	 * 
	 * @param nodeId
	 */
	protected ArrayList getVisibleChildren(Object nodeId, ArrayList[] children) {
		if (children == null) {
			return null;
		}
		// A collapsed node reports no children even when the array has entries for it.
		if (isCollapsed(getNodeIndex(nodeId))) {
			// if collapsed, no one is visible
			return null;
		}
		// Find the index of the node id specified
		int nodeIndex = getNodeIndex(nodeId);
		if (nodeIndex < 0 || nodeIndex >= children.length) {
			// id was not found - not visible
			return null;
		}
		return children[nodeIndex];
	}

	/**
	 * Based on the node id given, determine the first child of it
	 * 
	 * @param nodeId
	 */
	protected Object getFirstChild(Object nodeId) {
		if (nodeId == null) {
			return null;
		}
		ArrayList c = getChildren(nodeId);
		if (c == null || c.size() == 0) {
			return null;
		}

		return c.get(0);

	}

	/**
	 * Based on the node id given, determine the last child of it
	 * 
	 * @param nodeId
	 */
	protected Object getLastChild(Object nodeId) {
		if (nodeId == null) {
			return null;
		}
		ArrayList c = getChildren(nodeId);
		if (c == null || c.size() == 0) {
			return null;
		}
		return c.get(c.size() - 1);

	}

	/**
	 * Based on the node id given, determine all the children of it
	 * 
	 * @param nodeId
	 */
	protected ArrayList getChildren(Object nodeId) {

		if (nodeId == null || nodeDataFilter == null || children == null) {
			return null;
		}
		int nIndex = getNodeIndex(nodeId);
		return getChildren(nIndex);

	}

	/**
	 * Based on the node index given, determine all the children of it
	 * 
	 * @param nIndex
	 */
	protected ArrayList getChildren(int nIndex) {

		// The index is bounded by the node row count, which is also the length of the children
		// array built by buildChildrenInfo.
		if (children == null || nIndex < 0 || nIndex >= nodeDataFilter.getNumberObservations(-1)) {
			return null;
		}

		return children[nIndex];

	}

	/**
	 * Based on the node id given, determine the number of children it has
	 * 
	 * @param nodeId
	 */
	protected int getNumberOfChildren(Object nodeId) {
		ArrayList children = getChildren(nodeId);
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	/**
	 * Based on the node index given, determine the number of children it has
	 * 
	 * @param nIndex
	 */
	protected int getNumberOfChildren(int nIndex) {
		ArrayList children = getChildren(nIndex);
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	/**
	 * Based on the node id given, determine its children only if it's not collapsed
	 * 
	 * @param nodeId
	 */
	protected ArrayList getVisibleChildren(Object nodeId) {
		if (isCollapsed(getNodeIndex(nodeId))) {
			// if collapsed, no one is visible
			return null;
		}

		return getChildren(nodeId);
	}

	/**
	 * Returns true if the 2 nodes are equal by object; two null nodes are equal
	 * 
	 * @param n1
	 * @param n2
	 * @return
	 */
	protected boolean areEqual(Object n1, Object n2) {
		// Null-safe equality: two nulls are equal, and a null never equals a non-null.
		if (n1 == null && n2 == null)
			return true;
		if (n1 != null)
			return (n1.equals(n2));
		// n1 is null but n2 ain't
		return false;
	}

	/**
	 * Builds a breadth first ordering list of all the nodes with a breadth first index : e.g.
	 * 0-root
	 * 1- first child of root
	 * 2-2nd child of root
	 * 3-child of child of root ...
	 */
	protected void buildBreadthFirstOrderList() {
		if (rootNodeId == null) {
			return;
		}
		// Create a linked list with the number of nodes as the size
		LinkedHashMap l = new LinkedHashMap(nodeDataFilter.getNumberObservations(-1));
		LinkedHashMap l2 = new LinkedHashMap(nodeDataFilter.getNumberObservations(-1));
		// Create a queue that holds the nodes
		Queue q = new Queue();
		// enqueue the root node
		q.enqueue(rootNodeId);
		// index to keep track of the breadth first pre ordering number of the node
		int count = 0;

		while (!q.isEmpty()) {
			Object n = q.dequeue();
			Integer I = Integer.valueOf(count++);
			// Put the currently dequeued node with its corresponding ordering number
			l.put(n, I);
			l2.put(I, n);
			ArrayList k = getChildren(n);
			if (k == null) {
				continue;
			}
			for (int i = 0; i < k.size(); i++) {
				Object n2 = k.get(i);
				// Does this next node already exist in the ordering
				if (l.containsKey(n2)) {
					continue;
				}
				// enqueue the next child
				q.enqueue(n2);
			}
		}
		breadthOrdering = l;
		breadthIndexOrdering = l2;
		// Once this is set, every caller here reuses the stored ordering instead of rebuilding it,
		// so it reflects the children as they were when it was built.
		breadthOrderBuilt = true;
	}

	/**
	 * Determines whether the node is on the stack
	 * 
	 * @param n
	 * @return
	 */
	private boolean isStacked(Object n) {
		if (n == null) {
			return false;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return false;
		}

		// does n have any children
		ArrayList children = getChildren(n);
		if (children != null && children.size() > 0)
			return false;

		Object parentId = getParentNodeId(n);

		// Is this the root node and we assume more than 1 node exists hence not on the stack
		if (parentId == null) {
			return false;
		}

		// determine if n is a leaf node whose siblings are all leaf nodes
		// the parents' children

		ArrayList c = getChildren(parentId);
		if (c == null) {
			return false;
		}

		for (int i = 0; i < c.size(); i++) {
			ArrayList v = getChildren(c.get(i));
			if (v != null && v.size() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds out if all the children (given by nId) have their labels on the stack.
	 * Returns true if all the children have their labels on the stack, false otherwise
	 * This is only true if treelayout is set to have stacked labels.
	 * 
	 * @param nId
	 * @return
	 */
	protected boolean isChildrenOnStack(Object nId) {
		// Does n have any children
		ArrayList children = getChildren(nId);
		if (children == null || children.size() <= 0) {
			return false;
		}

		// Find if all the labels are on the stack or not
		for (int i = 0; i < children.size(); i++) {
			if (!isLabelOnStack(children.get(i)))
				return false;
		}
		return true;

	}

	/**
	 * Finds out if n has its label on the stack.
	 * Returns true if the label is on the stack, false otherwise
	 * This is only true if treelayout is set to have stacked labels.
	 * 
	 * @param n
	 * @return
	 */
	protected boolean isLabelOnStack(Object n) {
		// Only layout 6 stacks labels.
		if (treeLayout != LIST_VIEW) {
			return false;
		}

		return isStacked(n);

	}

	/**
	 * Finds out if n has its node on the stack
	 * Returns true if the node is on the stack, false otherwise
	 * This is only true if treelayout is set to have stacked nodes.
	 * 
	 * @param n
	 * @return
	 */
	protected boolean isNodeOnStack(Object n) {
		// Only layout 3 stacks nodes.
		if (treeLayout != STACKED_LEAVES) {
			return false;
		}

		return isStacked(n);

	}

	protected Object getLeftSibling(Object n) {
		if (n == null) {
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		if (n.equals(rootNodeId)) {
			// root has no parent and thus it does not have any side-kicks
			return null;

		}
		Object parent = getParentNodeId(n);

		if (parent == null) {
			// we have reached the top of our parent chain
			return null;
		}
		// the first child is herself
		if (n.equals(getFirstChild(parent))) {
			// we are off the chain- there's no chance to find an ls
			return null;
		}

		// The first-child check above means n is not at position 0, so idx - 1 is a real position.
		// The sibling is searched among all children, collapsed or not, and a hidden one yields
		// null rather than a further sibling.
		ArrayList children = getChildren(parent);

		int idx = children.indexOf(n);
		Object obj = children.get(idx - 1);
		if (isNodeVisible(getNodeIndex(obj))) {
			return obj;
		} else {
			return null;
		}
	}

	protected Object getRightSibling(Object n) {

		if (n == null) {
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		if (n.equals(rootNodeId)) {
			// root has no parent and thus it does not have any side-kicks
			return null;

		}

		Object parent = getParentNodeId(n);

		if (parent == null) {
			// we have reached the top of our parent index
			return null;
		}
		// Unlike getLeftSibling, this uses the visible-children list, so a collapsed parent gives
		// no right sibling.
		ArrayList children = getVisibleChildren(parent);

		if (children == null) {
			// no chance
			return null;
		}

		if (n.equals(children.get(children.size() - 1))) {
			// we are off the chain- there's no chance to find an rs
			return null;
		}

		int idx = children.indexOf(n);
		Object obj = children.get(idx + 1);
		if (isNodeVisible(getNodeIndex(obj))) {
			return obj;
		} else {
			return null;
		}
	}

	/**
	 * Walks backward through the breadth-first numbers while the depth equals level, then returns
	 * the entry just after the first mismatch. For example, with root=0 and its children A=1, B=2,
	 * C=3, asking for C at level 1 visits 2 and 1, stops at root (depth 0) and returns A. Returns
	 * null if the walk runs past number 0 without a mismatch. n must already be in the ordering.
	 */
	protected Object getLeftMostAtLevel(Object n, int level) {

		if (n == null) {
			return null;
		}
		if (level < 0) {
			return null;
		}

		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue() - 1;
		Object n2 = null;

		// Stops when a number has no entry, which first happens at -1.
		while (true) {
			n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex));

			if (n2 == null) {
				break;
			}
			// we have reached a different level and so the left most must be the following one
			if (getDepth(n2) != level) {
				return breadthIndexOrdering.get(new Integer(breadthOrderIndex + 1));
			}
			breadthOrderIndex--;
		}
		// we got nada
		return null;
	}

	/***
	 * returns the right most node at nodes's current depth
	 * 
	 * @param n
	 * @param level
	 * @return
	 */
	protected Object getRightMostAtLevel(Object n, int level) {
		if (n == null) {
			return null;
		}
		if (level < 0) {
			return null;
		}
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue() + 1;
		Object n2 = null;

		while (true) {
			n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex));

			if (n2 == null) {
				break;
			}
			// we have reached a different level and so the right most must the previous one
			if (getDepth(n2) != level) {
				return breadthIndexOrdering.get(new Integer(breadthOrderIndex - 1));
			}
			breadthOrderIndex++;
		}
		// reached the end of the ordering list
		if (breadthOrderIndex == breadthOrdering.size()) {
			return breadthIndexOrdering.get(new Integer(breadthOrderIndex - 1));
		}

		// we got nada
		return null;
	}

	/**
	 * Traverses the tree in a descending direction and returns the "next" node
	 * 
	 * @param n
	 * @return the next node, or null if there is none
	 */
	protected Object getDownRelative(Object n) {
		if (n == null) {
			return null;
		}

		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;
		n2 = this.getRightRelative(n, false, true);
		if (n2 != null && isNodeVisible(getNodeIndex(n2))) {
			return n2;
		}

		// default action when no side kicks is available to the right - go to the parent
		// We also go up recursively until we decide we can't go up anymore
		n2 = getParentNodeId(n);

		if (n2 == null) {
			return null;
		}
		while (!areEqual(n2, rootNodeId)) {
			// We keep going up the chain till we reach the root one way or another

			// we then get its right relative
			Object t = this.getRightRelative(n2, false, true);
			if (t != null && isNodeVisible(getNodeIndex(t))) {
				return t;
			}
			// keep going up the chain
			n2 = getParentNodeId(n2);

		} // end while

		return null;

	}

	/**
	 * Traverses the tree in a ascending direction and returns the "top" node
	 * 
	 * @param n
	 * @return
	 */
	protected Object getUpRelative(Object n) {
		// top most nodes don't move to the top anymore
		if (n == null || areEqual(rootNodeId, n))
			return null;
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;

		if (areEqual(n, this.getFirstChild(this.getParentNodeId(n)))) {
			// we are at the left end of the chain and so we jump up
			return this.getParentNodeId(n);
		}

		int ci = getChildIndex(n);

		// Also catches -1, when there is no parent or n is not among its children.
		if (ci < 1) {
			return null;
		}

		// ci>0
		ArrayList children = this.getChildren(this.getParentNodeId(n));
		n2 = children.get(ci - 1);// this must be a different atom
		Object t = null;

		// descend through the last children while the nodes are expanded
		while (!isCollapsed(getNodeIndex(n2))) {
			t = this.getLastChild(n2);
			if (t == null) {
				return n2;
			} else {
				n2 = t;
			}
		}
		return n2;
	}

	/***
	 * Returns the next visible right most relative regardless of the parent
	 * 
	 * @param n
	 * @return
	 */
	private Object getNextVisibleRightMostRelative(Object n) {
		if (n == null) {
			return null;
		}
		int level = getDepth(n);
		if (level < 0) {
			return null;
		}
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int orderIdxOfTheNode = ((Integer) breadthOrdering.get(n)).intValue();
		int breadthOrderIndex = orderIdxOfTheNode - 1;
		Object n2 = null;

		while ((n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex))) != null) {
			// we have reached a different level and so the right most must be
			// by following one way up to orderIdx
			if (getDepth(n2) != level) {
				breadthOrderIndex = orderIdxOfTheNode + 1;
				// search the following nodes at depth 'level'
				int visIdx = -1;

				while (getDepth(n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
					if (isNodeVisible(getNodeIndex(n2))) {
						// mark the largest ordinal index occurance of the visible nodes now
						visIdx = breadthOrderIndex;
					}
					breadthOrderIndex++;
				}
				// return the last visible index occurance (the last that has the right most guys)
				n2 = breadthIndexOrdering.get(new Integer(visIdx));
				break;
			} else {
				// visible at this level- good
				if (isNodeVisible(getNodeIndex(n2))) {
					// break off with this n2

					break;
				}
				// n2 exists but is not visible - keep moving back
			}
			breadthOrderIndex--;
		}

		// An interesting case when the whole tree below is collapsed to its root
		if (n2 == null) {
			breadthOrderIndex = orderIdxOfTheNode + 1;
			// search the following nodes at depth 'level'
			int visIdx = orderIdxOfTheNode;

			while (getDepth(n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
				if (isNodeVisible(getNodeIndex(n2))) {
					// mark the largest ordinal index occurance of the visible nodes now
					visIdx = breadthOrderIndex;
				}
				breadthOrderIndex++;
			}
			// return the last visible index occurance (the last that has the right most guys)
			n2 = breadthIndexOrdering.get(new Integer(visIdx));
		}
		return n2;
	}

	/**
	 * Traverses this graph to find the node to the left.
	 * 
	 * @param n
	 * @return
	 */
	protected Object getLeftRelative(Object n, boolean wrap, boolean sameParent) {
		if (n == null) {
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;

		n2 = this.getLeftSibling(n);

		if (n2 != null) {
			return n2;
		}

		// A left sibling could not be found- move on to find a left relative
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue();
		breadthOrderIndex--;
		n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex));

		if (n2 != null) {

			// This is the preceding atom in the ordering given the current node Id

			// check if the n2 exists
			index = getNodeIndex(n2);
			if (index < 0) {
				// n2 is not a known node
				if (wrap) {
					// We find the next available visible relative by going up or down the loop

					n2 = getNextVisibleRightMostRelative(n);

					return n2;
				}
				return null;
			}
			// return the first left one that we first encounter
			if (sameParent) {
				// Only a preceding node under the same parent qualifies
				if (areEqual(this.getParentNodeId(n), this.getParentNodeId(n2))) {

					if (!isNodeVisible(getNodeIndex(n2))) {
						// We know that the node itself does not have a left sibling - the code above would alerted us to that

						// We find the next available visible relative by going up or down the loop

						n2 = getNextVisibleRightMostRelative(n2);

					}
					return n2;
				}
			} else {
				// It does not matter if n2 at the same depth or at a different depth
				if (getDepth(n) == getDepth(n2)) {
					// The CASE OF A STAIR CASE
					// Is n2 visible
					if (!isNodeVisible(getNodeIndex(n2))) {
						// We know that the node itself does not have a left sibling - the code above would alerted us to that

						// We find the next available visible relative by going up or down the loop
						n2 = getNextVisibleRightMostRelative(n2);
					}
					return n2;
				}

				else {
					// This node is on a different depth
					// The CASE OF A GOING FROM ONE STAIR TO ANOTHER

					// This is the right-most atom that is at the current node's depth
					if (wrap) {
						n2 = getRightMostAtLevel(n, getDepth(n));
						if (n2 != null) {
							if (!isNodeVisible(getNodeIndex(n2))) {
								n2 = getNextVisibleRightMostRelative(n2);
							}
							return n2;
						}
					}
					return null;
				}

			}
		} else {

			// Nothing precedes n in the ordering - wrap to the right-most atom at n's depth
			if (wrap) {
				n2 = getRightMostAtLevel(n, getDepth(n));
				if (n2 != null) {
					if (!isNodeVisible(getNodeIndex(n2))) {
						n2 = getNextVisibleRightMostRelative(n2);
					}
					return n2;
				}
			}
		}
		return null;
	}

	/***
	 * Returns the next visible left most relative regardless of the parent
	 * 
	 * @param n
	 * @return
	 */
	private Object getNextVisibleLeftMostRelative(Object n) {
		if (n == null) {
			return null;
		}
		int level = getDepth(n);
		if (level < 0) {
			return null;
		}
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int orderIdxOfTheNode = ((Integer) breadthOrdering.get(n)).intValue();
		int breadthOrderIndex = orderIdxOfTheNode + 1;
		Object n2 = null;

		while ((n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex))) != null) {
			// we have reached a different level and so the left most must be
			// found by going back from orderIdx
			if (getDepth(n2) != level) {
				// Move one step back to the last node that appeared directly before n on the same level

				breadthOrderIndex = orderIdxOfTheNode - 1;
				// search the preceding nodes at depth 'level'
				int visIdx = -1;

				while (getDepth(n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
					if (isNodeVisible(getNodeIndex(n2))) {
						// mark the lowest ordinal index occurance of the visible node now
						visIdx = breadthOrderIndex;
					}
					breadthOrderIndex--;
				}
				// return the lowest visible index occurance (the left most one)
				n2 = breadthIndexOrdering.get(new Integer(visIdx));
				break;
			} else {
				// visible at this level- good
				if (isNodeVisible(getNodeIndex(n2))) {
					// break off with this n2

					break;
				}
				// n2 exists but is not visible - keep moving forward
			}
			breadthOrderIndex++;
		}
		// No visible node follows n on its level, so cycle through
		// the preceding nodes and anchor to the visible one
		if (n2 == null) {
			breadthOrderIndex = orderIdxOfTheNode - 1;
			// search the preceding nodes at depth 'level'
			int visIdx = orderIdxOfTheNode;

			while (getDepth(n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
				if (isNodeVisible(getNodeIndex(n2))) {
					// mark the lowest ordinal index occurance of the visible nodes now
					visIdx = breadthOrderIndex;
				}
				breadthOrderIndex--;
			}
			// return the lowest visible index occurance (the left most one)
			n2 = breadthIndexOrdering.get(new Integer(visIdx));
		}
		return n2;
	}

	/**
	 * Traverses this graph to find the node to the right.
	 * 
	 * @param n
	 * @return
	 */
	protected Object getRightRelative(Object n, boolean wrap, boolean sameParent) {
		if (n == null)
		{
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;

		n2 = this.getRightSibling(n);

		if (n2 != null) {
			return n2;
		}

		// A right sibling could not be found- move on to find a right relative
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue();
		breadthOrderIndex++;
		n2 = breadthIndexOrdering.get(new Integer(breadthOrderIndex));

		if (n2 != null) {
			// This is the following atom in the ordering given the current node Id

			// check if the node exists
			index = getNodeIndex(n);
			if (index < 0) {
				// the node is not known
				if (wrap) {
					n2 = getNextVisibleLeftMostRelative(n);
					if (n2 != null) {
						return n2;
					}
				}
				return null;
			}

			// return the first right one that we first encounter
			if (sameParent) {
				// Only a following node under the same parent qualifies
				if (areEqual(this.getParentNodeId(n), this.getParentNodeId(n2))) {

					return n2;
				}
			} else {
				// It does not matter if n2 at the same depth or at a different depth
				if (getDepth(n) == getDepth(n2)) {
					if (!isNodeVisible(getNodeIndex(n2))) {
						// We find the next available visible leftMost relative by going up or down the loop
						// This finds the leftMost visible node at the n2 level
						n2 = getNextVisibleLeftMostRelative(n2);
					}

					return n2;
				} else {
					// This node is on a different depth
					// The CASE OF A GOING FROM ONE STAIR TO ANOTHER
					if (wrap) {
						// This is the left-most atom that is at the current node's depth
						n2 = getLeftMostAtLevel(n, getDepth(n));
						if (n2 != null) {
							if (!isNodeVisible(getNodeIndex(n2))) {
								n2 = getNextVisibleLeftMostRelative(n2);
							}
							return n2;
						}
					}
					return null;
				}
			}

		} else {
			// Nothing follows n in the ordering - wrap to the left-most atom at n's depth
			if (wrap) {
				n2 = getLeftMostAtLevel(n, getDepth(n));
				if (n2 != null) {
					if (!isNodeVisible(getNodeIndex(n2))) {
						n2 = getNextVisibleLeftMostRelative(n2);
					}
					return n2;
				}
			}
		}
		// no right relative was found
		return null;
	}

	/**
	 * Returns child index for this node
	 * i.e. the index in its parent's children
	 * 
	 * @param n
	 * @return -1 if n is root (no parent)
	 */
	protected int getChildIndex(Object n) {
		if (n == null) {
			return -1;
		}
		Object parent = getParentNodeId(n);
		if (parent == null) {
			return -1;
		}
		ArrayList children = getChildren(parent);
		if (children == null || children.size() == 0) {
			return -1;
		}

		return children.indexOf(n);
	}



    /**
     * Splits a label into lines. The two-character escape (backslash then 'n') is tried first;
     * real newline characters are used only when no escape was found. Example: "Sales\nEast"
     * written with the escape gives ["Sales", "East"]. A null label returns null, and an empty
     * label gives one empty string.
     */
    public static ArrayList makeMultiLineStrings(Object label) {
        if (label == null) return null;
        ArrayList v = new ArrayList(4);
        String l = label.toString();
        int startIndex = 0;
        int endIndex = -1;
        String newLine = "\\n";

        while ((endIndex = l.indexOf(newLine, startIndex)) >= 0) {
            v.add(l.substring(startIndex, endIndex));
            // Skip both characters of the escape sequence.
            startIndex = endIndex + 2;
        }

        v.add(l.substring(startIndex));
        String newLine2 = "\n";

        // no hits then try regular new line ...
        if (startIndex == 0) {
            // Drop the single whole-label entry added above before splitting again.
            v.clear();
            while ((endIndex = l.indexOf(newLine2, startIndex)) >= 0) {
                v.add(l.substring(startIndex, endIndex));
                startIndex = endIndex + 1;
            }
            v.add(l.substring(startIndex));
        }
        return v;
    }

    public Cursor getMoveClosedCursor() {
        return moveClosedCursor;
    }

    public void setMoveClosedCursor(Cursor moveClosedCursor) {
        this.moveClosedCursor = moveClosedCursor;
    }

    public Cursor getZoomCursor() {
        return zoomCursor;
    }

    public void setZoomCursor(Cursor zoomCursor) {
        this.zoomCursor = zoomCursor;
    }

    public Cursor getMoveOpenCursor() {
        return moveOpenCursor;
    }

    public void setMoveOpenCursor(Cursor moveOpenCursor) {
        this.moveOpenCursor = moveOpenCursor;
    }

    public void removeDrillDownListener(DrilldownListenerInterface d) {
        if (d != null) {
            drillDownListeners.remove(d);
        }
    }

    public void addDrillDownListener(DrilldownListenerInterface d) {
        if (d != null) {
            drillDownListeners.add(d);
        }
    }

    /**
     * Does nothing when the node has no id or no one is listening. The URL falls back to the node
     * id, and an expand request replaces it with "EXPAND: " plus the id. The node positions sent
     * are relative to the current origin.
     */
    protected void fireDrillDownEvent(int nodeIndex, boolean expandNode) {
        Object nodeId = getNodeId(nodeIndex);
        if (nodeId == null) {
            return;
        }
        if (drillDownListeners.size() == 0) {
            return;
        }
        String url = getURL(nodeIndex);
        if (url == null) {
            url = nodeId.toString();
        }
        if (expandNode) {
            url = "EXPAND: " + nodeId.toString();
        }

        Hashtable drillInfo = new Hashtable();
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_URL, url);
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_ID, nodeId.toString());
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_X_POSITION, new Double(getXPosition(nodeIndex) - getOrigin().x));
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_Y_POSITION, new Double(getYPosition(nodeIndex) - getOrigin().y));
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_TREE_LAYOUT, getTreeLayoutName());

        DrilldownEvent e = new DrilldownEvent(url, drillInfo);

        // send to all the listeners ...
        for (int i = 0; i < drillDownListeners.size(); i++) {
            DrilldownListenerInterface d = (DrilldownListenerInterface) drillDownListeners.elementAt(i);
            d.drilldown(e);
        }
    }

    /**
     * Layout 2, and any value not listed, maps to "horizontal".
     */
    public String getTreeLayoutName() {
        switch (getTreeLayout()) {
            case 0:
                return "explorer";
            case 1:
                return "vertical";
            case 3:
                return "stackedleaves";
            case 4:
                return "lensfulltree";
            case 5:
                return "lenssubtree";
            case 6:
                return "listview";
        }
        return "horizontal";
    }

    public boolean areNodesSizedToFitText() {
        return sizeNodesToFitText;
    }

    public void setSizeNodesToFitText(boolean sizeNodesToFitText) {
        this.sizeNodesToFitText = sizeNodesToFitText;
    }


    public void setDrawIcon(boolean drawIcon) {
        this.drawIcon = drawIcon;
    }

    public boolean isIconDrawn() {
        return drawIcon;
    }

    public Object getRootNodeId() {
        return rootNodeId;
    }

    public Stack getRootsStack() {
        return rootsStack;
    }

    /**
     * Center in content coordinates. Example: origin (100, 50) with a 400x300 component gives
     * (300, 200). origin must have been set.
     */
    public int[] getViewCenter(){
        return new int[]{ origin.x + compWidth / 2, origin.y + compHeight / 2 };
    }

    /**
     * While a rebuild is pending the request is only stored; otherwise the origin moves so that
     * (cx, cy) lands at the middle of the component.
     */
    public void setViewCenter(int cx, int cy){
        if (isRebuildRequired()){
            viewCenterX = cx;
            viewCenterY = cy;
        }else{
            int ox = cx - compWidth / 2;
            int oy = cy - compHeight / 2;
            setOrigin(ox, oy, false);
        }
    }

    public boolean setTreeExpansionLevel(int level){
        return setTreeExpansionLevel(level, true);
    }

    /**
     * A negative level is rejected and returns false. While a rebuild is pending, only the level
     * and a flag are recorded, so the expansion happens later. fireRebuild false lets the caller
     * skip the view update.
     */
    private boolean setTreeExpansionLevel(int level, boolean fireRebuild){
        if (level >= 0){
            // In layout 5 the focus goes back to the root before the level is applied.
            if (treeLayout == LENS_SUB_TREE){ // behavior changes
                focusNodeId = rootNodeId;
            }
            treeExpansionLevel = level;
            if (isRebuildRequired()){
                treeExpLevelChanged = true;
            }else{
                treeExpLevelChanged = false;
                expandTree(level);
                if (fireRebuild){
                    updateView(true, false);
                }
            }
            return true;
        }
        return false;
    }

    // expand/collapse nodes in a tree
    private void expandTree(int level){
        if (level < 0) return;

        if (treeLayout == LENS_SUB_TREE){
            focusNodeId = rootNodeId;
            // Layout 5 supports only levels 0 and 1, so any level above 1 becomes 1.
            level = (level >= 1) ? 1 : 0;
        }

        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++){
            Object nId = nodeDataFilter.getValue(idVarIndex, i);
            int depth = getDepth(nId);
            if (depth >= level){
                if (getChildren(nId) != null) {
                    // false defers the rebuild, so the caller updates once after the whole loop.
                    setCollapsed(i, true, false); // do not build and draw
                    if (depth > level){
                        setNodeVisible(i, false);
                    }
                }
            }
        }
    }

    // get the tree expansion level
    public int getTreeExpansionLevel(){
        return treeExpansionLevel;
    }

    /**
     * Expands pId and every descendant that has children, recursing down the tree. The rebuild is
     * deferred for each node.
     */
    private void showAllChildren(Object pId) {
        ArrayList children = getChildren(pId);
        if (children != null) {
            setCollapsed(getNodeIndex(pId), false, false);
            for (int i = 0; i < children.size(); i++) {
                showAllChildren(children.get(i));
            }
        }
    }

    protected void showAllNodes() {
        showAllChildren(rootNodeId);
        updateView(true, true);
        setFocusNode(rootNodeId);
        repaint();
        // Marks the breadth ordering stale so it is rebuilt on next use.
        breadthOrderBuilt = false;
    }

    protected void reset() {
        backToOriginalRoot(true);
    }

    // remembers the focus node of a parent when both are given ...
    protected void storeFocusNodeState(Object parentNode, Object focusNode) {
        if (parentNode == null || focusNode == null) {
            return;
        }
        if (focusNodeStateTable == null) {
            focusNodeStateTable = new Hashtable();
        }
        focusNodeStateTable.put(parentNode, focusNode);
    }

    /**
     * Returns true only when the parent is expanded and a focus node was stored for it.
     */
    protected boolean restoreFocusNodeState(Object parentNode) {
        if (parentNode == null || focusNodeStateTable == null) {
            return false;
        }
        if (isCollapsed(getNodeIndex(parentNode))) {
            return false;
        }
        Object fn = focusNodeStateTable.get(parentNode);
        if (fn == null) {
            return false;
        }
        setFocusNode(fn);
        return true;
    }

    /**
     * Leaves the component unusable; nearly every field is nulled.
     */
    public void dispose() {
        // clear color mappings ...
        clearColorRamp();

        nodeDataModel = null;
        nodeDataFilter = null;
        linkDataModel = null;
        linkDataFilter = null;
        nodeIDRole = null;
        nodeParentIDRole = null;
        nodeLabelRole = null;
        nodeGroupRole = null;
        nodeTipRole = null;
        nodeIconRole = null;
        nodeURLRole = null;
        nodeHasChildrenRole = null;
        linkIDRole = null;
        linkFromRole = null;
        linkToRole = null;
        linkTipRole = null;

        if (roleManager != null) {
            // Deregister before dropping the reference so the role manager no longer holds this
            // viewer.
            roleManager.removeRoleListener(this);
        }
        roleManager = null;

        roles = null;

        rootNodeId = null;

        if (idToIndexMap != null) {
            idToIndexMap.clear();
        }
        idToIndexMap = null;

        if (idToIndexMapInLinkModel != null) {
            idToIndexMapInLinkModel.clear();
        }
        idToIndexMapInLinkModel = null;

        if (pendingProperties != null) {
            pendingProperties.removeChangesBySource(null);
        }
        pendingProperties = null;

        userSetProperties = null;

        xPosition = null;
        yPosition = null;
        collapsed = null;
        visible = null;

        vspaces = null;
        hspaces = null;

        backBuffer = null;

        origin = null;

        style = null;

        expandIcon = null;
        collapseIcon = null;
        defaultNodeIcon = null;

        defaults = null;

        // focus node id ...
        focusNodeId = null;

        nodeFont = null;

        // Empty each child list before dropping the array, for holders of those lists.
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                ArrayList a = children[i];
                if (a != null) {
                    a.clear();
                }
                children[i] = null;
            }
        }
        children = null;

        if (breadthOrdering != null) {
            breadthOrdering.clear();
        }
        breadthOrdering = null;

        if (breadthIndexOrdering != null) {
            breadthIndexOrdering.clear();
        }
        breadthIndexOrdering = null;

        depthList = null;

        if (rootsStack != null) {
            rootsStack.clear();
        }
        rootsStack = null;

        if (collapsedNodes != null) {
            collapsedNodes.clear();
        }
        collapsedNodes = null;

        // radial lens
        lensValues = null;
        lensLocs = null;
        lensScreenLocs = null;

        worldLinearArea = null;
        screenLinearArea = null;

        linearNodeStart = null;
        linearNodeEnd = null;

        findDialog = null;
        parentFrame = null;

        defaultCursor = null;
        handCursor = null;
        moveOpenCursor = null;
        moveClosedCursor = null;

        if (iconCache != null) {
            iconCache.clear();
        }
        iconCache = null;

        if (focusNodeStateTable != null) {
            focusNodeStateTable.clear();
        }
        focusNodeStateTable = null;
    }

    public void setDrawRaisedNodes(boolean drawRaisedNodes) {
        this.drawRaisedNodes = drawRaisedNodes;
        // The cached image holds the old node style, so it must be redrawn.
        backBufferValid = false; // refresh view
        repaint();
    }

    public boolean areNodesDrawnRaised() {
        return drawRaisedNodes;
    }

    // data change ...
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        switch (evt.type) {
            // Only a repaint is needed here. Every other event type invalidates the back buffer
            // and rebuilds.
            case DvrDataFilterEvent.DATA_SELECTION: { // leave the structure unchanged
                repaint();
                break;
            }
            default: {
                // rebuild the component to account for the new data ...
                backBufferValid = false;
                build(Boolean.TRUE);
                repaint();
                break;
            }
        }
    }

    /*
     * Color ramping element =========================================================================
     */

    private double minValue = 0.0, neutralValue = 0.5, maxValue = 1.0;
    private boolean zeroCenter;

    /**
     * True only when the role maps to a variable that exists in the current node data.
     */
    protected boolean isNodeRoleSet(Object role) {
        if (nodeDataFilter == null) {
            return false;
        }
        Object var = roleManager.getVariable(role, 0);
        if (var != null) {
            if (nodeDataFilter != null) {
                if (nodeDataFilter.getVariableIndex(var) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs once until clearColorRamp sets reinitColorRamp again. The range comes from the color
     * variable's min and max, or 0 to absoluteTreeDepth when no color role is set.
     */
    protected void initColorRamp() {
        if (reinitColorRamp == false) {
            return;
        }

        RampStyleElement rampSE = ((Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE)).getRampStyleElement(colorRamp);
        minColor = rampSE.getStartColor();
        neutralColor = rampSE.getColorAttribute("fillGradientNeutralColor", null);

        if (neutralColor == null) {
            // Without a neutral color the ramp is a single segment from start to end color.
            neutralValue = Double.NaN;
        }
        maxColor = rampSE.getEndColor();

        missingColor = ((Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE)).getFillStyleElement("Missing").getFillColor();

        // establish color thresholds ...
        underflowColor = overlflowColor = Color.RED;

        double colorMin = Double.NaN, colorMax = Double.NaN;

        if (isNodeRoleSet(nodeColorRole)) {
            Object colorVar = roleManager.getVariable(RoleInterface.ROLE_COLOR, 0);
            int colorVarIndex = nodeDataFilter.getVariableIndex(colorVar);
            if (colorVarIndex < 0) {
                // Returning here leaves reinitColorRamp true, so initialization is tried again on
                // the next lookup.
                return;
            }
            Object o = ((DataFilterInfoInterface)nodeDataFilter).getMinimumValue(nodeDataFilter.getVariableId(colorVarIndex), true);
            if (o instanceof Number) {
                colorMin = ((Number) o).doubleValue();
            }
            o = ((DataFilterInfoInterface)nodeDataFilter).getMaximumValue(nodeDataFilter.getVariableId(colorVarIndex), true);
            if (o instanceof Number) {
                colorMax = ((Number) o).doubleValue();
            }
        } else { //depth
            colorMax = absoluteTreeDepth;
            colorMin = 0.0;
        }
        // The neutral is passed as NaN, so setValues derives it from the range. If either bound is
        // still NaN, the previous range is kept.
        setValues(colorMin, Double.NaN, colorMax);
        zeroCenter = true;

        // don't do it again ...
        reinitColorRamp = false;
    }

    protected void clearColorRamp() {
        minColor = null;
        neutralColor = null;
        maxColor = null;
        reinitColorRamp = true;
    }

    /**
     * A negative variable index yields NaN and therefore the missing color.
     */
    protected Color getMappedColor(int obs, int colorVarIndex) {
        if (nodeDataFilter == null) {
            return null;
        }
        // check state ...
        double value = Double.NaN;
        if (colorVarIndex >= 0) {
            value = nodeDataFilter.getNumericValue(colorVarIndex, obs);
        }
        return getMappedColor(value);
    }

    protected Color getMappedColor(double value) {
        if (reinitColorRamp) {
            initColorRamp();
        }
        return getColorByValue(value);
    }

    protected void applyStyleElement() {
        initColorRamp();
    }

    private Color minColor, neutralColor, maxColor;
    private Color underflowColor, overlflowColor, missingColor;

    /**
     * NaN gives the missing color, and values outside [minValue, maxValue] give the underflow or
     * overflow color. Otherwise the color is interpolated linearly, in two segments split at
     * neutralValue when a neutral color exists.
     */
    private Color getColorByValue(double d) {
        if (Double.isNaN(d)) {
            return missingColor;
        }
        if (d < minValue) {
            return underflowColor;
        }
        if (d > maxValue) {
            return overlflowColor;
        }

        double min, max;
        Color minc, maxc;
        if (neutralColor != null && !Double.isNaN(neutralValue)) {
            if (d < neutralValue) {
                min = minValue;
                max = neutralValue;
                minc = minColor;
                maxc = (neutralColor == null) ? maxColor : neutralColor;
            } else {
                min = neutralValue;
                max = maxValue;
                minc = (neutralColor == null) ? minColor : neutralColor;
                maxc = maxColor;
            }
        } else {
            min = minValue;
            max = maxValue;
            minc = minColor;
            maxc = maxColor;
        }
        // Exact endpoints return the stored colors directly and skip the division below.
        if (d == min) {
            return minc;
        }
        if (d == max) {
            return maxc;
        }
        double hit = (d - min);
        double range = (max - min);
        // Equals hit / range. Example: range 0..10 and d = 2.5 give 0.25, so red going from 0 to
        // 200 becomes 50.
        double factor = 1 / ((range) / (hit));
        int r1 = minc.getRed();
        int g1 = minc.getGreen();
        int b1 = minc.getBlue();
        int t1 = minc.getAlpha();
        int r2 = maxc.getRed();
        int g2 = maxc.getGreen();
        int b2 = maxc.getBlue();
        int t2 = maxc.getAlpha();
        // The cast truncates toward zero. Alpha is interpolated the same way as the color
        // channels.
        int r = (int) ((r2 - r1) * factor + r1);
        int g = (int) ((g2 - g1) * factor + g1);
        int b = (int) ((b2 - b1) * factor + b1);
        int t = (int) ((t2 - t1) * factor + t1);
        return new Color(r, g, b, t);
    }

    /**
     * A NaN bound falls back to neutral, and if either is still NaN nothing changes. Reversed
     * bounds are swapped.
     */
    private void setValues(double min, double neutral, double max) {
        if (Double.isNaN(min)) {
            min = neutral;
        }
        if (Double.isNaN(max)) {
            max = neutral;
        }
        if (Double.isNaN(min) || Double.isNaN(max)) {
            return;
        }
        if (min > max) {
            double temp = min;
            min = max;
            max = temp;
        }
        if (neutralColor != null) {
            if (Double.isNaN(neutral)) {
                // Without an explicit neutral, the midpoint is used: 0..10 gives 5.
                neutral = min + (max - min) / 2;
            }
            // A range that spans zero is centered on zero, e.g. -4..10 gets neutral 0 instead of
            // 3.
            if (zeroCenter && min < 0 && max > 0) {
                neutral = 0;
            }
        } else {
            neutral = Double.NaN;
        }
        minValue = min;
        maxValue = max;
        neutralValue = neutral;
        // Widens a one-value range so the interpolation never divides by zero. Example: 3..3
        // becomes 2..4 with neutral 3.
        if (minValue == maxValue) {
            neutralValue = minValue;
            minValue -= 1;
            maxValue += 1;
        }
    }
}
