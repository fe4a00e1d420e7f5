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
		0, 24, 25, 23, 433, 426, 434, 441, 801, 804, 0, 53, 19001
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
				com.ralnoro.graphics.styles.StyleCollection sc = (com.ralnoro.graphics.styles.StyleCollection) com.ralnoro.graphics.silk.util.SILKGlobal.getInstance().getPropertyValue(48);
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
			userSetProperties.set(0);
		}
		else
		{
			userSetProperties.clear(0);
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
			case 6:
				actionMode = i;
				setCursor(defaultCursor);
				return true;
			case 4:
				actionMode = i;
				setCursor(moveOpenCursor);
				return true;
			case 3:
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

}
