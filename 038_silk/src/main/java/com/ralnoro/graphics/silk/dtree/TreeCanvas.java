/*
 * Displays a decision tree held in a TreeModelInterface as a Swing component, lets the user
 * navigate, select, flag, collapse and zoom it, and prints or previews it. Each model node is
 * mirrored by a DTreeNode child component: buildTree and buildSubtree create them, DTreeLayout
 * sets relative offsets, PositionNode and repositionTreeToZero turn those into absolute bounds,
 * and paintComponent draws the links between them. Mouse, keyboard and popup-menu actions write
 * selection, flag and collapse state back into the model and relayout through rebuildNodes,
 * updateTree and fitToPage. Property edits from the properties dialog wait in a pending list until
 * applyPropertyChanges. Printing either rasterises the whole canvas into one image that is scaled
 * or split over pages, or builds a parallel tree of PrintableNode objects packed page by page with
 * cross-page references.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.event.TreeModelListenerInterface;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PrintPreviewInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;
import com.ralnoro.graphics.silk.ui.DTreeNodePanel;
import com.ralnoro.graphics.silk.ui.DecisionTreePanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.ImagePaginator;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ToolTipDefaults;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.StringCompare;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeNode;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DTreePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DecisionTreeInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
public class TreeCanvas extends JComponent implements ActionListener,
        MouseListener, MouseMotionListener, TreeModelListenerInterface, 
        PropertyInterface, TextListenerInterface,java.awt.print.Printable,java.awt.print.Pageable,
    	CompositeChartPrintInterface, PrintPreviewInterface, GraphInterface
{
	private static final long serialVersionUID = -4125336944814731628L;

	/**
	 * Offset from a parent node to its children that is passed to DTreeLayout; setScale derives it
	 * from unscaledParentOffset times the current zoom, so the two must be kept in step.
	 */
	protected Point parentOffset = new Point(75, 100);
    /**
     * Zoom-independent parent offset; buildTree sets its x from the link label width in horizontal
     * layout, and setScale scales it into parentOffset.
     */
    protected Point unscaledParentOffset = new Point(75, 100);

    /**
     * Nodes with the smallest and largest x and y after the last layout; PositionNode fills them,
     * and updateTree uses them to shift the tree to non-negative coordinates and to compute
     * treeBounds.
     */
    DTreeNode xMinNode, xMaxNode, yMinNode, yMaxNode;
    
    /**
     * The data model; the constructor registers this canvas as its listener and dispose removes
     * it.
     */
    public TreeModelInterface tree;
    /**
     * Root of the on-screen DTreeNode tree built from the model by buildTree; null until a build
     * succeeds, and layout and painting return early while it is null.
     */
    DTreeNode root;
    /**
     * Node that keyboard navigation moves from; it carries isFocus = true, and setFocusNode
     * scrolls it into view.
     */
    DTreeNode focusNode;
    /**
     * flaggedNodes holds DTreeNode objects while selectedNodes holds node IDs, so the two vectors
     * are searched in different ways.
     */
    Vector flaggedNodes, selectedNodes;
    /**
     * Length in characters of the longest above or below link label seen by buildSubtree; it only
     * grows, and in horizontal layout it widens parentOffset.x.
     */
    int linkStringWidth = 0;
    
    public NodeTooltip toolTip;
    public boolean chartTipsOn = true;
    /**
     * Current tip content; mouseMoved clears it and TooltipHandler recomputes it when the timer
     * fires, so a tip only appears after the pointer has rested for the timer delay.
     */
    public Object tipText = null;
    /**
     * Pointer position in this canvas's coordinates, with the node's position added when the event
     * came from a node.
     */
    public Point tipLocation = null;
    
    /**
     * Rubber-band corners in canvas coordinates; both must be non-null for paint to draw the
     * rectangle and for mouseReleased to select with it.
     */
    Point rbStart, rbEnd;
    
    /**
     * Set by updateTree after each relayout so that the next paintComponent re-adds every node as
     * a child component through addTreeNode.
     */
    public boolean adjusted = true;

    /**
     * True while createPrintTree pages the tree; with print mode 4, paint and paintComponent then
     * only copy printImage.
     */
    public boolean isPrinting = false;     //Used for printing

    /**
     * Current node size after zoom; originalNodeSize is the unzoomed size measured by setNodeSize,
     * and setScale derives this one from it with a floor of 50 pixels per side.
     */
    public Rectangle nodeSize = new Rectangle(0, 0, 200, 100);
    public Rectangle originalNodeSize = new Rectangle(0, 0, 200, 100);

    /**
     * True until the first paintComponent builds the tree; reset sets it again to force a full
     * rebuild, and buildSubtree applies initialDisplayLevel collapsing only while it is true.
     */
    public boolean invalid = true;
    /**
     * Zoom in percent, 100 meaning unscaled; setScale keeps these in step with xScale and yScale.
     */
    public int xZoomPercentage = 100;
    public int yZoomPercentage = 100;

    /**
     * While true, buildTree and updateTree return at once; the constructor sets it and the first
     * paintComponent clears it, so the first real build happens with a Graphics context available.
     */
    private boolean holdDisplay = false;

    /**
     * Node selected with Shift, drawn with primarySelectionColor; reset to null whenever the whole
     * selection is cleared.
     */
    protected DTreeNode primarySelection = null;

    public Title titles = null;
    public Footnote footnote = null;
    public TreeLegend legend;
    /**
     * Legend drag state: legendMousePosition is the press point inside the legend, and
     * legendPosition is where the unminimised legend is restored.
     */
    private boolean legendDragging = false;
    private Point legendMousePosition = null;
    private Point legendPosition = null;

    /**
     * Mouse listeners added from outside; buildSubtree also attaches each of them to every node,
     * so presses on nodes reach them as well.
     */
    public Vector mouseListeners = new Vector();
    
    public ImageListInterface imageList;

    /**
     * One of select, pan, flag or zoom; mousePressed and mouseDragged branch on it.
     */
    protected int actionMode = BaseComponentInterface.MODE_SELECT;
    /**
     * Links drawn by the last paint, rebuilt on each paintComponent and searched by getToolTipText
     * for link label tips.
     */
    protected Vector links;
    /**
     * Depth from which buildSubtree collapses nodes during the first build; the default
     * Integer.MAX_VALUE collapses nothing.
     */
    public int initialDisplayLevel = Integer.MAX_VALUE;

    /**
     * Thick round stroke set on the graphics before links are drawn; paintComponent restores the
     * previous stroke afterwards.
     */
    private BasicStroke linkStroke = new BasicStroke(5, BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_ROUND, 0);

    public GraphPropertiesDialog propertiesDialog = null;
    
    public JPopupMenu menu = null;
    SurrogateDialog sDialog = null;
    EnglishRuleDialog eDialog = null;

    /**
     * VERTICAL or HORIZONTAL; setOrientation only accepts 0 or 1, and the arrow keys swap their
     * meaning with it.
     */
    public int orientation = DecisionTreeInterface.VERTICAL;
    public GraphBackground background = null;
    /**
     * Set whenever something that affects node size changes; setNodeSize only remeasures while it
     * is true and clears it afterwards.
     */
    public boolean nodeContentsChanged = true;
    public boolean emptyNodes = false;
    public boolean showNodeLabels = true;
    public Text nodeText = new Text();
    public Text flaggedNodeText = new Text();
    /**
     * Size value of the model root read in buildTree; NaN when the root is not a
     * TreeNodeInterface.
     */
    public double rootSize = 0;
    /**
     * Node graph data arrives as a flat array read as numBars rows of numStacks values, so it
     * needs at least numBars * numStacks entries, 9 with these defaults.
     */
    public int numBars = 3;
    public int numStacks = 3;
    public boolean linkTextVisible = true;
    public Text linkText = new Text();
    
    /**
     * Indicates whether chart tips are shown.
     */
	public boolean areChartTipsOn = true;
	
	/**
	 * Scales used for performing zoom operations. 
	 */
	public double xScale = 1.0, yScale = 1.0;

	/**
	 * The <code>Style</code> currently applied to this chart. 
	 */
	public Style style = null;

	/**
	 * Tracks the style used for drawing the links
	 */
	public int linkStyle = DecisionTreeInterface.LINK_STYLE_MANHATTAN;

	/**
	 * Indicates if this tree has node graphs
	 */
	public boolean hasNodeGraphs = false;

	/**
	 * Visual indication of solid color used for links
	 */
	public Color linkSolidColor = Color.black;

	/**
	 * Indicates if this tree is using a color ramp to paint the link lines
	 */
	public boolean useLinkColorRamp = false;

	/**
	 * The color ramp used for links.
	 */
	public ColorInterface linkColorRamp = null;
	
	/**
	 * The current transparency value assigned to links 
	 */
	public double linkTransparency = 1.0;

	/**
	 * The current width for link lines when a link role is not assigned
	 */
	public int linkWidth = 1;

	/**
	 * Indicates if node graphs associated with the tree nodes are visible
	 */
	public boolean showNodeGraphs = false;


	public boolean showFlaggedNodeGraphs = false;
	public ColorInterface nodeColorRamp = null;
	public boolean useNodeColorRamp = true;
	public GraphBackground nodeBackground = null;
	public GraphBackground flaggedNodeBackground = null;
	/**
	 * Axis range for node graphs, set from the properties; useNodeGraphAxisRange tells whether it
	 * applies.
	 */
	public double[] nodeGraphAxisRange = null;
	public boolean useNodeGraphAxisRange = false;
	/**
	 * Either 0 or 1; applyPropertyChanges ignores any other value.
	 */
	public int nodeGraphOrientation = 1;
	
	/**
	 * Link width range from the model; buildTree resets both ends to extreme values before
	 * collecting and then hands the range to linkColorRamp.
	 */
	public int minLinkWidth = 0;
	public int maxLinkWidth = 1;
	/**
	 * Node size or color range collected by buildTree and buildSubtree unless userSetNodeSize is
	 * true; used as the range of nodeColorRamp.
	 */
	public double minNodeSize = 0, maxNodeSize = 0;
	public Color primarySelectionColor = Color.red;
	public int nodeOutlineWidth = 1;
	public int flaggedNodeOutlineWidth = 12;
	
	/**
	 * When true, minNodeSize and maxNodeSize keep the user's values and are not recomputed from
	 * the data.
	 */
	public boolean userSetNodeSize = false;
    public Color[] userSetRampColors = null;
	
    /**
     * When true, nodes are measured from their tip text instead of their node text.
     */
    public boolean nodesUseTipText = false;

    /**
     * Property changes stored by setPropertyValue until applyPropertyChanges or
     * cancelPropertyChanges; getPropertyValue answers from here first, so the dialog shows
     * unapplied edits.
     */
    PropertyList pending = null;

    /**
     * Lets callers suppress the right-click popup through enablePopup.
     */
    boolean showPopup = true;
    
    /**
     * Renderer that measures node content in getLargestNodeSize; graphNodeRenderer is the graph
     * variant whose colors setStyle refreshes.
     */
    public NodeRenderer nodeRenderer = null; 
    public NodeRenderer graphNodeRenderer = null;
	

    /**
     * Bounds of all laid-out nodes in current zoomed coordinates; defaultTreeBounds is the same
     * divided by the scale, and fitToPage divides the viewport by it.
     */
    Rectangle treeBounds = new Rectangle();
    public Rectangle defaultTreeBounds = new Rectangle();
    
    /**
     * Nearest Frame ancestor, found in addNotify; the surrogate and rule dialogs are parented to
     * it.
     */
    Frame parentFrame = null;
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dtree.silk_dtree_NLS");
    ResourceBundle rbSilk = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
    
    protected Vector drilldownListeners = null;
    
    private boolean fitToPageMode = true;		//identifies if the behavior is FitToPage or Zoom
    /**
	 * Tracks the bufferedImage generated for creating Full view print version of the
	 * chart. This buffer image is created by collecting the data from the graphics object
	 * and then saving the image.
	 * This buffered image is used for generating the print previews and the actual print 
	 * job.
	 * */
	private java.awt.image.BufferedImage bufImage = null;

    /**
     * The image paginator class used for printing the buffered image generated for the print purpose.
     * This class uses java.awt.image.BufferedImage as the buffered image.
     * */
    private ImagePaginator imagePaginator = null;
    
    // Printing modes for this graph

    private int printMode = 3;

    /**
	 * List of supported printing modes by this chart.
	 * */
	private static int[] supportedPrintModes =
	{ 3, 1, 4 };

	/**
	 * Property panels built by createPropertyDialog; dispose removes this canvas from each of them
	 * as a property listener.
	 */
	private GraphPanel graphPanel = null;
    private DecisionTreePanel dtreePanel = null;
    private DTreeNodePanel nodePanel = null;
    private TitlePanel titlePanel = null;
    
    /**
     * Fires once after the pointer rests: mouse events restart it and TooltipHandler stops it
     * after computing the tip.
     */
    private Timer tooltipTimer = null;
	private TooltipHandler tooltipHandler = null;
	/**
	 * Reusable event whose source and point getTipText rewrites, so tip lookup goes through
	 * getToolTipText without creating new events.
	 */
	private MouseEvent tempME = null;
	protected ToolTipDefaults tipDefaults = null;
	private Object id = null;		//The ChartId used to uniquely identify the chart instance
	private boolean flaggedNodeSupported = true;
    
    /**
     * Handler for timer events. {@link Timer}
     */
    private class TooltipHandler implements ActionListener
	{
		/**
		 * Runs when the rest delay elapses: computes the tip for the last pointer position, stops
		 * the timer so it fires once per rest, and repaints only when the tip object differs by
		 * reference from the previous one.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// No pointer position recorded yet, so there is nothing to show and the timer is just
			// stopped.
			if (tipLocation == null) { tooltipTimer.stop(); return; }
			
			Object prevTipText = tipText;
			tipText = getTipText(tipLocation.x, tipLocation.y);
			tooltipTimer.stop();
			if (prevTipText != tipText) repaint();		//Minimize repaint event
		}
	
	}

    /**
     * Constructs a TreeCanvas on a supplied TreeModelInterface.
     * 
     * @param treeData = TreeModel to display
     */
    public TreeCanvas(TreeModelInterface treeData)
    {
        // Holding the display turns the buildTree call below into a no-op; the real build happens
        // in the first paintComponent, when a Graphics context exists for measuring nodes.
        setHoldDisplay(true);

        tree = treeData;
        if (tree != null) {
            tree.addTreeModelListener(this);
        }
        
        setAutoscrolls(true);
        
        drilldownListeners = new Vector();

        // Both node text styles go through setNodeText, so they become copies with color,
        // justification and format switched off and with this canvas listening for their changes.
        setNodeText(new Text(), false);
        setNodeText(new Text(), true);

        linkText.setJustifySupported(false);
        linkText.setFormatSupported(false);
        
        buildTree();

        // Safe to create after buildTree because, with the display held, buildTree returned before
        // buildSubtree could add to selectedNodes.
        selectedNodes = new Vector();
        flaggedNodes = new Vector();

        // root is still null here, so setFocusNode returns without touching the dialogs that
        // addNotify creates later.
        setFocusNode(root);
        addMouseListener(this);
        addMouseMotionListener(this);

        // The legend is an absolutely placed child component at 10,10 and 150x100, hidden until
        // requested; legendPosition remembers where to restore it after minimising.
        legend = new TreeLegend(this);
        legend.setBounds(10, 10, 150, 100);
        legendPosition = new Point(10, 10);

        add(legend);

        setLegendVisible(false);

        // Each key stroke arrives in actionPerformed under the command string given here; dispose
        // unregisters the same key strokes.
        registerKeyboardAction(this, "CNTRL-F", KeyStroke.getKeyStroke(KeyEvent.VK_F,
                java.awt.Event.CTRL_MASK, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "RIGHT-ARROW", KeyStroke.getKeyStroke(
                KeyEvent.VK_RIGHT, 0, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "LEFT-ARROW", KeyStroke.getKeyStroke(
                KeyEvent.VK_LEFT, 0, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "UP-ARROW", KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                0, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "DOWN-ARROW", KeyStroke.getKeyStroke(
                KeyEvent.VK_DOWN, 0, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "SPACEBAR", KeyStroke.getKeyStroke(
                KeyEvent.VK_SPACE, 0, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "SHIFT-SPACEBAR", KeyStroke.getKeyStroke(
                KeyEvent.VK_SPACE, InputEvent.SHIFT_MASK, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "CTRL-SPACEBAR", KeyStroke.getKeyStroke(
                KeyEvent.VK_SPACE, InputEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "SHIFT-CTRL-SPACEBAR", KeyStroke.getKeyStroke(
                KeyEvent.VK_SPACE, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK,
                false), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(this, "EXPANDALL", KeyStroke.getKeyStroke(KeyEvent.VK_E,
                java.awt.Event.CTRL_MASK, false), JComponent.WHEN_FOCUSED);

        background = new GraphBackground(this);

		toolTip = new NodeTooltip();
		// Reusable event with id -1 for getTipText; mouseMoved keeps its source up to date.
		tempME = new MouseEvent(this, -1, 0, 0, 0, 0, 0, false);
		tipDefaults = new ToolTipDefaults();
		tooltipHandler = new TooltipHandler();
		// Used one shot at a time: TooltipHandler stops the timer after each firing and mouse
		// events restart it, so a tip appears after tipDefaults.delay of rest.
		tooltipTimer = new Timer(tipDefaults.delay, tooltipHandler);
		tooltipTimer.start();

        // The ramps start with the field defaults as their range, 0 to 0 for nodes and 0 to 1 for
        // links; buildTree later sets their ranges from the data.
        nodeColorRamp = new ColorRamp(null, new double[]
        { minNodeSize, maxNodeSize }, 0);

        linkColorRamp = new ColorRamp(null, new double[]
        { minLinkWidth, maxLinkWidth }, 0);

        // Runs after the ramps, background and tip exist because setStyle writes into all of them;
        // it also assigns style, which the fill lookups below read.
        setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));

        nodeBackground = new GraphBackground(this);
        FillStyleElement fill = style.getFillStyleElement("GraphDataStyleDefault");
		nodeBackground.setSolidBackground(fill.getFillColor());

        flaggedNodeBackground = new GraphBackground(this);
        fill = style.getFillStyleElement("Selection");
		flaggedNodeBackground.setSolidBackground(fill.getFillColor());
        
        pending = new PropertyList();

        nodeRenderer = new TextNodeRenderer(this);
        graphNodeRenderer = new GraphNodeRenderer(this);
        
        // Title and footnote call textUpdated when their text changes, which remeasures and relays
        // out the tree.
        titles = new Title();
        titles.addTextListener(this);
        
        footnote = new Footnote();
        footnote.addTextListener(this);

        // Applies the node font from DecisionTree.config, replacing the font of the plain node
        // text set above.
        setupDefaults();
        // Registers this canvas with the global registry; dispose unregisters it.
        SILKGlobal.register(this);
    }
    
    /**
     * Reads NodeText.FontName, NodeText.FontStyle and NodeText.FontSize from the config file,
     * defaulting to Monospaced, Plain and 12, and applies the font to the plain node text only;
     * the flagged node text keeps its font.
     */
    private void setupDefaults() {
    	Properties defaults = ResourceLoader.loadProperties("com/ralnoro/graphics/silk/dtree/DecisionTree.config");
    	nodeText.setFont(FontManager.getFont(ResourceLoader.getResourceString(defaults, "NodeText.FontName", "Monospaced"), Text.getFontStyleForString(ResourceLoader.getResourceString(defaults, "NodeText.FontStyle", "Plain")), ResourceLoader.getResourceInteger(defaults, "NodeText.FontSize", 12)));
    }
    
    /**
     * Returns the ID of the focused node, or null when nothing has focus.
     */
    public Object getFocusNodeId() {
    	if (focusNode == null) return null;
    	return focusNode.getID();
    }

    /**
     * Stores a copy of the given style as the plain or flagged node text, with color,
     * justification and format switched off and this canvas registered for its text events.
     * Returns false for null. It only marks node contents changed; the relayout happens on the
     * next rebuildNodes or buildTree.
     */
    public boolean setNodeText(TextStyleInterface textIn, boolean flagged) {
    	if (textIn == null) return false;
    	Text txt = new Text(textIn);
    	txt.setColorSupported(false);
    	txt.setJustifySupported(false);
    	txt.setFormatSupported(false);
    	txt.addTextListener(this);
    	if (flagged) {
            flaggedNodeText = txt;
    	} else {
            nodeText = txt;
    	}
        nodeContentsChanged = true;
        return true;
    }

    
    /**
     * Releases what the constructor and addNotify set up: key bindings, the tip timer, model and
     * panel listeners and the global registration, and then nulls the fields. The canvas must not
     * be used afterwards, since nearly every method reads these fields.
     */
    public void dispose() {
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F,
                java.awt.Event.CTRL_MASK, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.SHIFT_MASK, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                java.awt.Event.CTRL_MASK, false));
        // The timer is stopped and the handler detached before the fields are nulled, so a pending
        // firing cannot run TooltipHandler against cleared state.
        if (tooltipTimer != null) {
        	tooltipTimer.stop();
        	if (tooltipHandler != null) tooltipTimer.removeActionListener(tooltipHandler);
        }
        tooltipTimer = null;
        tipDefaults = null;
    	tooltipHandler = null;
    	parentOffset = null;
        unscaledParentOffset = null;
        yMaxNode = null;
        yMinNode = null;
        xMaxNode = null;
        xMinNode = null;
        if (tree != null) tree.removeTreeModelListener(this);
        tree = null;
        root = null;
        focusNode = null;
        flaggedNodes = null;
        selectedNodes = null;
        toolTip = null;
        tipText = null;
        tipLocation = null;
        rbStart = null;
        rbEnd = null;
        nodeSize = null;
        originalNodeSize = null;
        primarySelection = null;
        titles = null;
        footnote = null;
        legend = null;
        legendMousePosition = null;
        legendPosition = null;
        mouseListeners = null;
        imageList = null;
        links = null;
        linkStroke = null;
        propertiesDialog = null;
        menu = null;
        sDialog = null;
        eDialog = null;
        // Only the main background is disposed; the node backgrounds are just dropped.
        background.dispose();
        background = null;
        nodeText = null;
        flaggedNodeText = null;
        linkText = null;
        linkSolidColor = null;
        linkColorRamp = null;
        nodeColorRamp = null;
        nodeBackground = null;
        flaggedNodeBackground = null;
        nodeGraphAxisRange = null;
        primarySelectionColor = null;
        userSetRampColors = null;
        pending = null;
        nodeRenderer = null;
        graphNodeRenderer = null;
        if (graphPanel != null) {
        	graphPanel.removePropertyListener(this);
        }
        graphPanel = null;
        if (dtreePanel != null)  {
        	dtreePanel.removePropertyListener(this);
        }
        dtreePanel = null;
        if (nodePanel != null) {
        	nodePanel.removePropertyListener(this);
        }
        nodePanel = null;
        if (titlePanel != null) {
        	titlePanel.removePropertyListener(this);
        }
        titlePanel = null;
        rb = null;
        rbSilk = null;
        id = null;
        SILKGlobal.unregister(this);
    }
    
    /**
     * If this chart has been created originally in a GUI environment, it
     * is attached to the current GUI framework to facilitate dialog activity.
     */
    public void addNotify() {
        // Walks up the containment hierarchy to the nearest Frame; parentFrame stays null when
        // there is none.
        Container con;
        for (con = getParent(); con != null && !(con instanceof Frame); con = con
                .getParent());
        parentFrame = (Frame) con;
        //Dialogs and menus are only created when a display is available.
        if (!GraphicsEnvironment.isHeadless()) {
            // Building the properties dialog here also assigns a default chart ID when none is
            // set.
            createPropertyDialog(this);
            if (menu == null)
            	menu = getPopupMenu();
            // setFocusNode writes into both of these dialogs, so focus changes need them to exist,
            // which only happens here and only with a display.
            sDialog = new SurrogateDialog(parentFrame);
            eDialog = new EnglishRuleDialog(parentFrame, this);
        }
        super.addNotify();
        repaint();
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#getDialog(java.lang.Object, java.lang.Object)
	 */
    public Dialog getDialog(Object id, Object listener) {
        // Only the id "Properties", in any case, is recognised; the dialog is built on the first
        // request and reused afterwards.
        if (id.toString().equalsIgnoreCase("Properties")) {
            if (propertiesDialog == null) {
                createPropertyDialog(listener);
            }
            return propertiesDialog;
        } else {
            return null;
        }
    }

    /**
     * Builds the properties dialog once, with a Graph root page, a node named after the chart ID
     * holding Tree and Nodes pages, and a Title/Footnote root page. Each panel edits through pi,
     * the listener when it implements PropertyInterface and otherwise this canvas, so edits land
     * in pending until applied. Later calls do nothing.
     */
    private void createPropertyDialog(Object listener) {
        Window parent = null;
        // The owner window is looked up only when the listener is a Component, and it is the
        // window of this canvas, not of the listener.
        if (listener != null && listener instanceof Component) {
            parent = SwingUtilities.getWindowAncestor(this);
        }
        if (propertiesDialog == null) {
        	PropertyInterface pi = (listener instanceof PropertyInterface) ? (PropertyInterface)listener : this;
        	JComponent jc = (listener instanceof javax.swing.JComponent) ? (JComponent)listener : this;
            String title = ResourceLoader.getResourceString(rb, "TreeCanvas.Tree_Properties.txt", "Tree Properties");
            // The dialog is owned by a Dialog ancestor when there is one, otherwise by a Frame
            // ancestor, otherwise by nothing.
            propertiesDialog = (parent instanceof Dialog) ? new GraphPropertiesDialog((Dialog) parent, title)
                    : new GraphPropertiesDialog((parent instanceof Frame) ? (Frame) parent : null, title);
            graphPanel = new GraphPanel(pi, toolTip);
            propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "TreeCanvas.Graph.txt", "Graph"), graphPanel);
            GraphPropertiesDialog.PropertiesTreeNode node1 = propertiesDialog.getRootNode("Chart", true);
            // The chart node is labelled with the chart ID, so a default ID from the chart info is
            // generated first when none was set.
            if (getId() == null) {
            	setId(generateDefaultChartId(this));
            }
            node1.setDisplayName(getId().toString());
            dtreePanel = new DecisionTreePanel(pi);
            nodePanel = new DTreeNodePanel(pi);
            GraphPropertiesDialog.PropertiesTreeNode treeNode = node1.createChild(ResourceLoader.getResourceString(rb, "TreeCanvas.Tree.txt", "Tree"));
            treeNode.setPanel(dtreePanel);
            GraphPropertiesDialog.PropertiesTreeNode panelNode = node1.createChild(ResourceLoader.getResourceString(rb, "TreeCanvas.Nodes.txt", "Nodes"));
            panelNode.setPanel(nodePanel);
            titlePanel = new TitlePanel(pi,jc);
            propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "TreeCanvas.Title_Footnote.txt", "Title/Footnote"), titlePanel);
            // The dialog opens on the Tree page.
            propertiesDialog.setSelectedNode(ResourceLoader.getResourceString(rb, "TreeCanvas.Tree.txt", "Tree"));
        }
    }
    
    /**
     * Loads the popup menu from DecisionTreeMenu.xml on the first call, with this canvas as its
     * action listener, and ticks the items for tips, legend, fit-to-page and the current zoom.
     * Later calls return the same menu unchanged, so its checkmarks then only follow state that
     * other methods push into it.
     */
    public JPopupMenu getPopupMenu() {
    	final String FILE_NAME = "/com/ralnoro/graphics/silk/util/menus/DecisionTreeMenu.xml";
        if (menu == null) {
        	menu = MenuUtilities.getPopupMenu(getClass().getResourceAsStream(FILE_NAME), this);
        	MenuUtilities.setMenuItemSelected(menu, "VIEW_CHART_TIPS", areChartTipsOn);
        	if (legend != null) {
            	MenuUtilities.setMenuItemSelected(menu, "VIEW_LEGEND", legend.isVisible());
        	}
        	//The following section deals with the Pane related menu items
        	MenuUtilities.setMenuItemSelected(menu, "VIEW_FIT_TO_PAGE", fitToPageMode);
        	// In zoom mode the item matching xZoomPercentage is ticked; only 25, 50, 75 and 100
        	// percent have menu items of their own.
        	if (!fitToPageMode) {
        		String mi = "";
        		switch(xZoomPercentage) {
		        	case 25:
		        		mi = "VIEW_25_PERCENT";
		        		break;
		        	case 50:
		        		mi = "VIEW_50_PERCENT";
		        		break;
		        	case 75:
		        		mi = "VIEW_75_PERCENT";
		        		break;
		        	case 100:
		        		mi =  "VIEW_100_PERCENT";
		        		break;
		        	default:
		        }
        		MenuUtilities.setMenuItemSelected(menu, mi, true);
        	}
        }
        return menu;
    }
    
    /**
	 * If true, holds the display. Use internally to suspend the display, and
	 * then release it to insure all properties are set before a repaint
	 * occurs.
	 * 
	 * @param hold
	 *            if true, holds the display.
	 */
    public void setHoldDisplay(boolean hold) {
        holdDisplay = hold;
    }

    public Text getNodeText(boolean flagged) {
        return flagged ? flaggedNodeText : nodeText;
    }

    /**
     * Generate the largest of the node sizes for the tree
     * 
     * @param node
     * @param g
     * @return
     */
    private Dimension getLargestNodeSize(TreeNode node, Graphics g) {
        Graphics2D g2 = null;
        if (g instanceof Graphics2D) {
            g2 = (Graphics2D) g;
        }

        // A null node gives null; setNodeSize treats that as nothing to measure.
        if (node == null)
            return null;
        Dimension rc = new Dimension();

        Enumeration children = null;

        // Children come from the model, not from the DTreeNode tree, so the result covers every
        // model node whether or not it is displayed; flagged nodes are measured with their flagged
        // state.
        if (node instanceof TreeNodeInterface) {
            rc = nodeRenderer.getSize(((nodesUseTipText) ? ((TreeNodeInterface) node)
                    .getToolTipText() : ((TreeNodeInterface) node).getNodeText()),
                    node, g2, emptyNodes, tree.isFlagged(((TreeNodeInterface) node)
                            .getId()));
            children = tree.getChildren(((TreeNodeInterface) node).getId()).elements();
        } else {
            // Plain TreeNode objects use toString both as the text to measure and as the key for
            // the flag lookup.
            children = node.children();
            rc = nodeRenderer.getSize(node.toString(), node, g2, emptyNodes, tree.isFlagged(node.toString()));
        }

        // Width and height are maximised separately, so the result may match no single node: a
        // 120x40 node and an 80x90 node give 120x90.
        if (children != null) {
            while (children.hasMoreElements()) {
                Object obj = children.nextElement();
                // Children that are not TreeNode objects are skipped.
                if (!(obj instanceof TreeNode))
                    continue;

                TreeNode n = (TreeNode) obj;

                Dimension d = getLargestNodeSize(n, g2);

                if (d.width > rc.width) {
                    rc.width = d.width;
                }

                if (d.height > rc.height) {
                    rc.height = d.height;
                }

            }
        }
        return rc;
    }

    /**
     * Measures the largest node content only while nodeContentsChanged is set, pads it by the node
     * spacing on each side, floors each side at 50 pixels, and stores the result as both the
     * zoomed and unzoomed node size; setScale rescales it later. Example: content 100x30 with
     * spacing 8 gives 116x46, then 116x50.
     */
    protected void setNodeSize() {

        if (!nodeContentsChanged) {
            return;
        }

        // null when the component is not displayable; it is passed on to the renderer as is, and
        // rebuildNodes only calls this when a Graphics exists.
        Graphics2D g2 = (Graphics2D) getGraphics();

        Dimension d = getLargestNodeSize(tree.getRoot(), g2);

        if (d == null) {
            return;
        }

        //add in some 'padding'
        d.width += 2 * DTreeNode.getNodeSpacing();
        d.height += 2 * DTreeNode.getNodeSpacing();

        Rectangle rc = new Rectangle(d);

        rc.width = Math.max(rc.width, 50);
        rc.height = Math.max(rc.height, 50);

        nodeSize.width = rc.width;
        nodeSize.height = rc.height;

        originalNodeSize.width = rc.width;
        originalNodeSize.height = rc.height;

        // Cleared only after a successful measure, so a model without a root leaves the flag set
        // for the next attempt.
        nodeContentsChanged = false;
    }

    /* (non-Javadoc)
	 * @see java.awt.Component#isFocusable()
	 */
    public boolean isFocusable() {
        // Always true so that the WHEN_FOCUSED key bindings registered in the constructor can
        // fire.
        return true;
    }

    /* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    public void actionPerformed(ActionEvent ae) {
        // Key bindings, popup menu items and the collapse buttons of nodes all deliver their
        // command strings here.
        String command = ae.getActionCommand();
        if (command == null)
        	return;
        // Ctrl+F toggles the flag of the focused node. Only a change between no flagged nodes and
        // some (size 0 before adding, or 1 before removing) sets nodeContentsChanged and triggers
        // rebuildNodes; other toggles only update the model and the list.
        if (command.equals("CNTRL-F")) {
            if (focusNode == null)
                return;
            if (tree.isFlagged(focusNode.getID())) {
                if (flaggedNodes.size() == 1) {
                    nodeContentsChanged = true;
                }
                tree.setFlagged(focusNode.getID(), false);
                flaggedNodes.remove(focusNode);
                if (nodeContentsChanged) {
                    rebuildNodes();
                }
            } else {
                if (flaggedNodes.size() == 0) {
                    nodeContentsChanged = true;
                }
                tree.setFlagged(focusNode.getID(), true);
                flaggedNodes.addElement(focusNode);
                if (nodeContentsChanged) {
                    rebuildNodes();
                }
            }
            if (fitToPageMode) {
            	fitToPage();
            }
            revalidate();
        } else if (command.equals("SPACEBAR") || command.equals("SHIFT-SPACEBAR")) {
            if (focusNode == null)
                return;
            boolean wasSelected = tree.isSelected(focusNode.getID());
            for (int i = 0; i < selectedNodes.size(); i++) {
                // selectedNodes stores IDs, so each is resolved back to its node before being
                // cleared in the model.
                DTreeNode t = searchForNode(root, selectedNodes.elementAt(i));
                tree.setSelected(t.getID(), 0);
            }
            selectedNodes = new Vector();
            primarySelection = null;
            if (!wasSelected) {
                if (command.equals("SHIFT-SPACEBAR")) {
                    tree.setSelected(focusNode.getID(), 2);
                    primarySelection = focusNode;
                } else {
                    tree.setSelected(focusNode.getID(), 1);
                }
                selectedNodes.addElement(focusNode.getID());
            }
        } else if (command.equals("CTRL-SPACEBAR")
                || command.equals("SHIFT-CTRL-SPACEBAR")) {
            if (focusNode == null)
                return;
            if (tree.isSelected(focusNode.getID())) {
                tree.setSelected(focusNode.getID(), 0);
                for (int i = 0; i < selectedNodes.size(); i++) {
                    if (selectedNodes.elementAt(i).equals(focusNode.getID())) {
                        selectedNodes.removeElementAt(i);
                    }
                }
            } else {
                if (command.equals("CTRL-SPACEBAR")) {
                    tree.setSelected(focusNode.getID(), 1);
                } else {
                    tree.setSelected(focusNode.getID(), 2);
                    primarySelection = focusNode;
                }
                selectedNodes.addElement(focusNode.getID());
            }
        } else if (command.equals("RIGHT-ARROW")) {
            if (focusNode == null)
                return;
            DTreeNode t = null;
            if (orientation == DecisionTreeInterface.VERTICAL) {
                t = focusNode.getRightRelative(true);
            } else {
                t = focusNode.getChild();
            }
            if (t != null) {
                setFocusNode(t);
            }
        } else if (command.equals("LEFT-ARROW")) {
            if (focusNode == null)
                return;
            DTreeNode t = null;
            if (orientation == DecisionTreeInterface.VERTICAL) {
                t = focusNode.getLeftRelative(true);
            } else {
                t = focusNode.getParentNode();
            }
            if (t != null) {
                setFocusNode(t);
            }
        } else if (command.equals("UP-ARROW")) {
            if (focusNode == null)
                return;
            DTreeNode t = null;
            if (orientation == DecisionTreeInterface.VERTICAL) {
                t = focusNode.getParentNode();
            } else {
                t = focusNode.getLeftRelative(true);
            }
            if (t != null) {
                setFocusNode(t);
            }
        } else if (command.equals("DOWN-ARROW")) {
            if (focusNode == null)
                return;
            DTreeNode t = null;
            if (orientation == DecisionTreeInterface.VERTICAL) {
                t = focusNode.getChild();
            } else {
                t = focusNode.getRightRelative(true);
            }
            if (t != null) {
                setFocusNode(t);
            }
        } else if ("TOOLS_EXPAND_ALL_NODES".equalsIgnoreCase(command) || command.equals("EXPANDALL")) { 
            expandAll(focusNode);
        } else if (command.equals("CloseLegend")) {
            legend.setVisible(false);
        	MenuUtilities.setMenuItemSelected(menu, "VIEW_LEGEND", false);
            updateTree();
        } else if (command.equals("MinimizeLegend")) {
            // Minimising docks a 100x16 legend at the bottom left of the canvas; restoring puts it
            // back at legendPosition at 150x100.
            legend.minimized = !legend.minimized;

            // removeAll detaches the nodes and the legend; updateTree re-adds the legend and sets
            // adjusted so the next paint re-adds the nodes.
            removeAll();
            if (legend.minimized) {
                legend.setBounds(5, getHeight() - 16, 100, 16);
            } else {
                legend.setBounds(legendPosition.x, legendPosition.y, 150, 100);
            }

            updateTree();
        } else if ("GRAPH_PROPERTIES".equalsIgnoreCase(command)) {
            propertiesDialog.setVisible(true);
        }  else if ("COPY".equalsIgnoreCase(command)) {
        	CopyToClipboard.toClipboard(this);
        } else if ("PRINT".equalsIgnoreCase(command)) {
        	Print.print(this);
        } else if ("ACTION_MODE_SELECT".equalsIgnoreCase(command)) {
        	setActionMode(BaseComponentInterface.MODE_SELECT);
        } else if ("ACTION_MODE_PAN".equalsIgnoreCase(command)) {
        	setActionMode(BaseComponentInterface.MODE_PAN);
        } else if ("ACTION_MODE_FLAG".equalsIgnoreCase(command)) {
        	setActionMode(DecisionTreeInterface.MODE_FLAG);
        } else if ("VIEW_NODE_TEXT".equalsIgnoreCase(command)) {
        	nodeText.setVisible(!nodeText.isVisible());
        } else if (command.equalsIgnoreCase("VIEW_CHART_TIPS")) {
			areChartTipsOn = !areChartTipsOn;
	      } else if (command.equalsIgnoreCase("VIEW_LEGEND")) {
	        legend.setVisible(!legend.isVisible());
	      } else if ("VIEW_100_PERCENT".equalsIgnoreCase(command)) {
	        setZoom(100);
	      } else if ("VIEW_75_PERCENT".equalsIgnoreCase(command)) {
	        setZoom(75);
	      } else if ("VIEW_50_PERCENT".equalsIgnoreCase(command)) {
	        setZoom(50);
	      } else if ("VIEW_25_PERCENT".equalsIgnoreCase(command)) {
	        setZoom(25);
	      } else if (command.equalsIgnoreCase("VIEW_FIT_TO_PAGE")) {
	        fitToPageMode = true;
	        fitToPage();
	      } else if (command
                .equals(ResourceLoader.getResourceString(rb, "TreeCanvas.Surrogate.txt",
                        "Surrogate"))) {
            // The Surrogate command is matched against the localized label, not against a fixed
            // key.
            sDialog.setVisible(true);
        } else if ("TOOLS_ENGLISH_RULE".equalsIgnoreCase(command)) {
            eDialog.setVisible(true);
        } else if ("TOOLS_CLEAR_ALL_FLAGGED_NODES".equalsIgnoreCase(command)) {
            clearAllFlaggedNodes();
        } else if ("DEBUG__SAVE_AS_XML".equalsIgnoreCase(command)) {
        	// Walks up to the enclosing DecisionTree and saves it as XML; nothing happens when
        	// there is none.
        	Container c = null;
        	for (c = getParent(); c != null && !(c instanceof DecisionTree); c = c.getParent());
        	if (c instanceof DecisionTree) {
				SILKParser.saveAsXML(c, null, true);
        	}
        } else {
            // Any other command is taken to come from a node's collapse button, so its source must
            // be a component whose parent is a DTreeNode.
            DTreeNode t = (DTreeNode) ((JComponent) ae.getSource()).getParent();
            // The model receives the inverse of the button's current state; the branch below then
            // prunes the node's children when the button reads collapsed and otherwise rebuilds
            // from the root.
            tree.setCollapsed(t.getID(), !t.getCollapse().getCollapsed());
            if (t.getCollapse().getCollapsed()) {
                t.pruneChildren();
            } else {
                buildSubtree(root, 1);
            }
            buildTree();
            // The node is refocused, which scrolls it into view, only when its top-left corner
            // lies outside the canvas after the rebuild.
            Rectangle r = t.getBounds();
            if (r.x > getWidth() || r.y > getHeight() || r.x < 0 || r.y < 0) {
                setFocusNode(t);
            }
	          revalidate();
	          if (fitToPageMode) 
	            	fitToPage();
        }

    }

    /**
     * Leaves fit-to-page mode and applies the same percentage on both axes: 50 gives xScale =
     * yScale = 0.5 and halves the node size, floored at 50 pixels. Node bounds are reset, the tree
     * is laid out again and the root is scrolled into view.
     */
    private void setZoom(int zoomAmount) {
    	fitToPageMode = false;
    	setScale(zoomAmount, zoomAmount);
    	rebuildNodes();
    	updateTree();
    	if (root != null) {
    			scrollRectToVisible(root.getBounds());
    	}
    	revalidate();
    }
    
    /**
     * Scales each axis on its own so the unscaled tree fills the visible area: a 600x400 viewport
     * and a 1200x500 unscaled tree give 50% across and 80% down. Does nothing while either size is
     * zero, which covers calls before the first layout or before the canvas is shown.
     */
    public void fitToPage() {
    	Dimension rect = getViewportExtents();
    	if ((rect.width == 0 || rect.height == 0) || (defaultTreeBounds.width == 0 || defaultTreeBounds.height == 0)) return;
    	double a = (double)rect.width / (double)defaultTreeBounds.width;
    	double b = (double)rect.height / (double)defaultTreeBounds.height;
    	// The percentages are truncated, so a ratio of 0.999 becomes 99 percent.
    	int x = (int) (a * 100.0);
    	int y = (int) (b * 100.0);
    	setScale(x, y);
    	rebuildNodes();
		updateTree();
    	revalidate();
    }
    
    /**
     * Unflags every tracked node in the model, empties the list and forces a remeasure and
     * relayout.
     */
    public void clearAllFlaggedNodes() {
        for (int i = 0; i < flaggedNodes.size(); i++) {
            DTreeNode n = (DTreeNode) flaggedNodes.elementAt(i);
            tree.setFlagged(n.getID(), false);
        }
        flaggedNodes = new Vector();
        nodeContentsChanged = true;
        rebuildNodes();
    }

    public void setLegendVisible(boolean vis) {
        legend.setVisible(vis);
    }

    public boolean getLegendVisible() {
        return legend.isVisible();
    }

    /**
     * Expands the whole subtree below t in both the nodes and the model and relays out. buildTree
     * is not run, so in fit-to-page mode defaultTreeBounds is recomputed here from the new
     * treeBounds before fitting; otherwise the fit would use the size of the tree before
     * expansion.
     */
    public void expandAll(DTreeNode t) {
        if (t == null)
            return;

        recursiveExpand(t);

        rebuildNodes();
        updateTree();
        //set the defaultTreeBounds w.r.t. current tree scale.
        if (fitToPageMode) {
        	defaultTreeBounds.x = (int)(treeBounds.x / xScale);
        	defaultTreeBounds.y = (int)(treeBounds.y / yScale);
        	defaultTreeBounds.width = (int)(treeBounds.width / xScale);
        	defaultTreeBounds.height = (int)(treeBounds.height / yScale);
        	
        	fitToPage();
        }
        
        revalidate();
    }

    /**
     * Clears the collapse state of the node's button and in the model, builds its children with
     * buildSubtree, and recurses into each of them.
     */
    protected void recursiveExpand(DTreeNode t) {

        t.getCollapse().setColapsed(false);
        tree.setCollapsed(t.getID(), false);
        buildSubtree(t, 0);
        for (DTreeNode c = t.getChild(); c != null; c = c
                .getSibling()) {
            recursiveExpand(c);
        }
    }

    /**
     * Searches the displayed tree, so nodes removed by collapsing are not found.
     */
    public DTreeNode getNodeForID(Object ID) {
        return searchForNode(root, ID);
    }

    /**
     * Preorder search by ID equality over child and sibling links; returns the first match, or
     * null.
     */
    private DTreeNode searchForNode(DTreeNode t, Object ID) {
        if (t == null)
            return null;
        if (t.getID().equals(ID)) {
            return t;
        }
        DTreeNode target = null;
        for (DTreeNode c = t.getChild(); c != null; c = c
                .getSibling()) {
            target = searchForNode(c, ID);
            if (target != null) {
                return target;
            }
        }
        return null;
    }

    /**
     * Rebuilds the whole DTreeNode tree from the model: resets the node size and link width
     * ranges, remeasures nodes, creates a new root and its subtree, sets the parent offset,
     * restores focus by ID, updates the ramp ranges and lays out. Does nothing while the display
     * is held or the model has no root. It also records defaultTreeBounds, the unzoomed tree size
     * that fitToPage divides by.
     */
    public void buildTree() {
        if (holdDisplay)
            return;

        //if there is a role for link width, set it to a negative 1 value
        if (((RoleInterface)tree).getVariable("Linkwidth") != null) {
            linkWidth = DecisionTreeInterface.LINK_WIDTH_VAR;
        }

        // Extreme starting values, so the first node seen sets both ends of the range.
        if (!userSetNodeSize) {
            minNodeSize = Integer.MAX_VALUE;
            maxNodeSize = Integer.MIN_VALUE;
        }

        minLinkWidth = Integer.MAX_VALUE;
        maxLinkWidth = Integer.MIN_VALUE;

        // May be null before the canvas is shown; only the horizontal link label sizing below
        // needs it.
        Graphics2D g = (Graphics2D) getGraphics();

        setNodeSize();

        TreeNode r = tree.getRoot();

        if (r == null)
            return;

        // Nodes are only built when the model reports both of these ids defined; otherwise root
        // keeps the tree from the last build.
        if (tree.isDefined(26)
                && tree.isDefined(27)) {

            rootSize = Double.NaN;
            if (r instanceof TreeNodeInterface) {
                rootSize = ((TreeNodeInterface) r).getNodeSize();
            }
            // A fresh root, so nodes of the previous tree are no longer reachable from root.
            root = new DTreeNode(r, this);

            TreeNodeInterface tni = null;
            if (r instanceof TreeNodeInterface) {
                tni = (TreeNodeInterface) r;
            }

            // The node range is taken from each node's color value when the model reports id 2
            // defined, and from its size otherwise.
            if (!userSetNodeSize && tni != null) {
                if (tree.isDefined(2)) {
                    if (tni.getNodeColorValue() > maxNodeSize) {
                        maxNodeSize = tni.getNodeColorValue();
                    }

                    if (tni.getNodeColorValue() < minNodeSize) {
                        minNodeSize = tni.getNodeColorValue();
                    }
                } else {
                    if (tni.getNodeSize() > maxNodeSize) {
                        maxNodeSize = tni.getNodeSize();
                    }

                    if (tni.getNodeSize() < minNodeSize) {
                        minNodeSize = tni.getNodeSize();
                    }
                }
            }

            // Floor and ceiling widen the model's link range to whole pixels, so 1.4 to 6.2
            // becomes 1 to 7; without a two-element range both ends are 1.
            double[] linkRange = tree.getVariableMinMax(29);
            if ((linkRange != null) && (linkRange.length == 2)) {
                minLinkWidth = (int) Math.floor(linkRange[0]);
                maxLinkWidth = (int) Math.ceil(linkRange[1]);
            } else {
                minLinkWidth = 1;
                maxLinkWidth = 1;
            }

            int q, j;
            // Root graph data is copied row by row into a numBars x numStacks matrix; without data
            // the matrix stays all zeros.
            double[][] gData = new double[numBars][numStacks];
            int count = 0;
            if ((tni != null) && (tni.getGraphData() != null)) {
                double[] gdata = tni.getGraphData();
                for (q = 0; q < numBars; q++) {
                    for (j = 0; j < numStacks; j++) {
                        gData[q][j] = gdata[count++];
                    }
                }
            }

            root.setGraphData(gData);
            // All four extremes start at the root; updateTree clears and recomputes them.
            yMaxNode = yMinNode = xMaxNode = xMinNode = root;

            buildSubtree(root, 1);
            // The root's size is set to the current nodeSize before the layout in updateTree.
            root.setBounds(new Rectangle(nodeSize));

            // In horizontal layout the gap between levels is widened for link labels: 25 plus the
            // width of "MM" times the longest label length, capped at twice the node width. With
            // "MM" 20 pixels wide and a 10 character label this is 225, within the 400 cap of a
            // 200 wide node.
            if ((orientation == DecisionTreeInterface.HORIZONTAL) && linkTextVisible && g != null) {

                FontRenderContext frc = g.getFontRenderContext();

                String str = "MM";

                int w = (int) linkText.getStringBounds(str, frc).getWidth();

                w *= linkStringWidth;

                parentOffset.x = Math.min(25 + w, nodeSize.width * 2); //Max link string size to allocate
          unscaledParentOffset.x = Math.min(25+w, nodeSize.width*2);
            } else {
        // Vertical layout, hidden link text or a missing Graphics all use a fixed 75 pixels.
        parentOffset.x = unscaledParentOffset.x = 75;
            }

            // Focus moves to the new node with the old focus's ID; when none has that ID,
            // searchForNode returns null and setFocusNode leaves the old node object focused.
            if (focusNode != null) {
                setFocusNode(searchForNode(root, focusNode.getID()));
            }

            nodeColorRamp.setRange(minNodeSize, maxNodeSize);
            linkColorRamp.setRange(minLinkWidth, maxLinkWidth);
            updateTree();
        // A scale under 5% is treated as unset and reset to 100% so the division below stays
        // bounded.
        if (xScale < .05) xScale = 1;
        if (yScale < .05) yScale = 1;
        
        // defaultTreeBounds is treeBounds with the current scale undone, so a 500 pixel wide tree
        // at 50% gives 1000.
        defaultTreeBounds.x = (int)(treeBounds.x / xScale);
        defaultTreeBounds.y = (int)(treeBounds.y / yScale);
        defaultTreeBounds.width = (int)(treeBounds.width / xScale);
        defaultTreeBounds.height = (int)(treeBounds.height / yScale);
            revalidate();
        }
    }

    //created to minimize works for resetting everything when the SCALE is modified 
    public void rebuildNodes() {
    	// Reapplies the current zoom after content or size changes: remeasures nodes when a
    	// Graphics exists, recomputes nodeSize and parentOffset, gives every displayed node the
    	// new size and lays out again. Unlike buildTree it keeps the existing nodes with their
    	// collapse state and selection.
    	if (getGraphics() != null) {		//Make sure graphics context exists.
	        setNodeSize(); // just the node RECTANGLE
    	}
        setScale(xZoomPercentage, yZoomPercentage);
        if (root != null) {
        	resetSubtree(root);
        }
        updateTree();
    }

    /**
     * Gives every node under t a fresh copy of nodeSize at 0,0; updateTree puts the positions
     * back.
     */
    private void resetSubtree(DTreeNode t) {
        t.setBounds(new Rectangle(nodeSize));
        for (DTreeNode c = t.getChild(); c != null; c = c
                .getSibling()) {
            resetSubtree(c);
        }
    }

    /**
     * Lays out the current nodes and recomputes the derived geometry: DTreeLayout sets relative
     * offsets, PositionNode turns them into absolute positions and records the extreme nodes, the
     * tree is shifted to non-negative coordinates, and treeBounds, title and footnote follow.
     * Nodes are removed as components here and only re-added on the next paint, because adjusted
     * is set.
     */
    public void updateTree() {
        if (holdDisplay || root == null)
            return;
        removeAll();
        adjusted = true;
        yMaxNode = null;
        yMinNode = null;
        xMaxNode = null;
        xMinNode = null;
        DTreeLayout.treeLayout(root, orientation, parentOffset);
        PositionNode(root, new Point());

        // Shift that brings the leftmost node to x = 0; a positive x needs none. With xMin at -120
        // the tree moves right by 120.
        int xOffset = (xMinNode.getBounds().x > 0) ? 0 : Math
                .abs(xMinNode.getBounds().x);

        // When the top node is at or above y = 0, the shift also leaves room for the title above
        // the tree; a tree whose top node already has y > 0 is not moved.
        int yOffset = (yMinNode.getBounds().y > 0) ? 0 : Math
                .abs(yMinNode.getBounds().y) + titles.getBounds().height;

        repositionTreeToZero(root, xOffset, yOffset);

        treeBounds.x = xMinNode.getBounds().x;
        treeBounds.y = yMinNode.getBounds().y;

        treeBounds.width = xMaxNode.getBounds().x + xMaxNode.getBounds().width
                - treeBounds.x;

        treeBounds.height = yMaxNode.getBounds().y + yMaxNode.getBounds().height
                - treeBounds.y;

        if (legend != null) 
            add(legend);

        int yloc = 0;

        // Titles sit just above the root in vertical layout and above the topmost node in
        // horizontal layout.
        if (orientation == DecisionTreeInterface.VERTICAL) {
            yloc = root.getBounds().y - titles.getBounds().height;
        } else // horizontal orientation
        {
            yloc = (int) ((double) yMinNode.getBounds().y) - titles.getBounds().height;
        }

        titles.setComponentBounds(0, yloc, getWidth(), getHeight());
        // The footnote area reaches down to the bottom of the lowest node plus the footnote's own
        // height.
        footnote.setComponentBounds(0, 0, getWidth(), yMaxNode.getBounds().y
                + yMaxNode.getBounds().height + footnote.getBounds().height);

    }

    /**
     * Adds the same offset to every node of the subtree.
     */
    private void repositionTreeToZero(DTreeNode node, int xOffset, int yOffset) {
        Rectangle r = node.getBounds();
        r.x += xOffset;
        r.y += yOffset;
        node.setBounds(r);
        for (DTreeNode c = node.getChild(); c != null; c = c
                .getSibling()) {
            repositionTreeToZero(c, xOffset, yOffset);
        }
    }

    /**
     * True only when the node is the very object found for its ID in the current tree, so a node
     * from before a rebuild is rejected.
     */
    private boolean isValidNode(DTreeNode node)
    {
    	if ((node != null) && (tree != null) && (node == searchForNode(root, node.getID())))
    		return true;
    	return false;
    }
        
    /**
     * Paints background, titles, footnote and links; the node components paint themselves as
     * children. On the first call it also builds the tree, because node measuring needs a Graphics
     * context, and after each relayout it re-adds the node components.
     */
    public void paintComponent(Graphics g) {

        //==========================================
        //try printing with double buffered image 
        //==========================================
    	if (isPrinting && printMode == 4) {
    		// While createPrintTree pages the tree in mode 4 it moves the live nodes, so the
    		// canvas shows the snapshot taken in printImage instead.
    		g.drawImage(printImage, 0, 0, this);
    		return;
    	}
    	
        Graphics2D g2 = (Graphics2D) g;
        //================================================================================================================
        // Here we rebuild tree at the first paintComponent call
        //================================================================================================================
        if (invalid == true) {
        	// Releasing the hold is what lets the deferred first build run; invalid is cleared
        	// only afterwards, so buildSubtree applies initialDisplayLevel during this build.
        	setHoldDisplay(false);
        	buildTree();
        	maintainFocusContext();
        	invalid = false;
        }
        Stroke oldStroke = g2.getStroke();
        if (root == null)
            return;

        // updateTree removed all children; they are added back here, once per layout.
        if (adjusted) {
            addTreeNode(root);
            adjusted = false;
        }

        background.drawBackground(g2, this);
        titles.draw(g2, false);
        footnote.draw(g2, false);
        
        g2.setStroke(linkStroke);
        // links is rebuilt on every paint so tip lookup matches what was drawn.
        links = new Vector();
        if (orientation == DecisionTreeInterface.HORIZONTAL) {
            drawLinkHorizontal(root, g);
        } else // vertical orientation
        {
            drawLinkVertical(root, g);
        }
        g2.setStroke(oldStroke);
        
    }

    /**
     * After the normal paint, which includes the child components, draws the rubber-band rectangle
     * in XOR mode and the chart tip, so both appear on top of the nodes.
     */
    public void paint(Graphics g) {
        super.paint(g);

        //==========================================
        //try printing with double buffered image 
        //==========================================
    	if (isPrinting && printMode == 4) {
    		g.drawImage(printImage, 0, 0, this);
    		return;
    	}
    	
        if (rbStart != null && rbEnd != null) {
            g.setXORMode(getBackground());
        
            g.setColor(Color.black);
            // Corners are normalised so a drag in any direction gives a positive size: start 50,80
            // and end 10,20 draw at 10,20 with size 40x60.
            int x1 = Math.min(rbStart.x, rbEnd.x);
            int y1 = Math.min(rbStart.y, rbEnd.y);
            int x2 = Math.max(rbStart.x, rbEnd.x) - x1;
            int y2 = Math.max(rbStart.y, rbEnd.y) - y1;
            g.drawRect(x1, y1, x2, y2);
        }
        
        if ((tipText != null) && areChartTipsOn && g instanceof Graphics2D) {
        	Point tipLoc = new Point(tipLocation);
        	Rectangle clipBounds = g.getClipBounds();
        	
            Dimension textSize = toolTip.getSize(tipText, (Graphics2D) g, this);
        	
            if (clipBounds != null && textSize != null) {
            	// The tip is drawn up and to the left of the pointer; when that would leave the
            	// clip area it is pushed right or down so it starts 6 or 2 pixels inside it.
            	if (tipLoc.x - textSize.width < clipBounds.x)
            		tipLoc.x = textSize.width + clipBounds.x + 6;
            	if (tipLoc.y - textSize.height < clipBounds.y)
            		tipLoc.y = textSize.height + clipBounds.y + 2;
            }
            
            toolTip.paint(this, (Graphics2D) g, tipLoc, tipText);
        }
    }
    
    /**
	 * Returns the number of pages a chart would take to print in the
	 * given page format. Print implementation uses ImagePaginator class
	 * for paging the double buffered view of the chart. ImagePaginator class
	 * splits the view into pages and returns the correct page count.			<BR>
	 * Note: Method is tuned for supportedPrintModes. If you add new modes
	 * to supportedPrintModes, this method should return the correct page count.
	 * */
	public int getNumberOfPages() {
		// Mode 1 splits the canvas image over as many pages as needed, mode 3 scales it onto one
		// page, and mode 4 prints the pages built by createBookPages, one per preview image.
		final PageFormat pageFormat = getPageFormat(0);
		switch(printMode) {
		case 1:
			createPrintObjects(pageFormat);
			return imagePaginator.getNumberOfPages();
		case 3:
			createPrintObjects(pageFormat);
			return 1;	//Used for page by page printing.
		case 4:
			createBookPages(pageFormat);
			return previewImages.size();
		}
		return 0;
	}

	/**
	 * Returns the correct pageFormat for the given index. This method is required to fully
	 * implement {@link java.awt.print.Pageable} interface. If no pageformat is set, then the method 
	 * returns the default page size contained in the SILKGlobal.
	 * 
	 * @param	pageIndex
	 * @exception java.lang.IndexOutOfBoundsException
	 * @see getNumberofPages.
	 * */
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
	{
		// Falls back to the global default page format until a preview or book build has set
		// mPageFormat.
		PageFormat pf = getPageFormat();
		if (pf == null)
			pf = (PageFormat) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
		return pf;
	}

	/**
	 * Returns the printable object corresponding to the pageIndex. This method is required to 
	 * implement {@link java.awt.print.Pageable} interface.
	 * @param	pageIndex
	 * @exception java.lang.IndexOutOfBoundsException
	 * 
	 * */
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
	{
		// Every page is printed by this canvas; print chooses the content from pageIndex.
		return this;
	}

	/**
	 * Use internally to create the printing objects used by Printable 
	 * interface methods.
	 * @param pageFormat , page format used to fit the component in it.
	 * This method uses paint() method of the component to create the
	 * buffered image used for fitting to the page and printing without any
	 * loss of image data. 
	 * */
	private void createPrintObjects(PageFormat pageFormat) {
		// The canvas image is taken once, at the canvas's current size, and kept until
		// disposePrintObjects, so later layout changes don't show in it until then.
		if (bufImage == null) {
			final int prefWidth = getWidth();
			final int prefHeight = getHeight();
			bufImage = new BufferedImage(prefWidth,
										prefHeight,
										BufferedImage.TYPE_INT_RGB);
			this.paint(bufImage.getGraphics());
		}
		
		// The paginator splits the image with the page format given when it is first created.
		if (imagePaginator == null) {
			imagePaginator = new ImagePaginator(bufImage);
			if (!imagePaginator.isSplit() && pageFormat != null)
				imagePaginator.splitViewToPages(pageFormat);
		}
	}
	
	/**
	 * Use internally to dispose the objects used for printing the chart.
	 * */
	private void disposePrintObjects() {
		bufImage = null;
		if (imagePaginator!= null) {
			imagePaginator.disposeImages();
		}
		imagePaginator = null;
	}

	//==========================================================
	//
	// Created to support Multiple page surrogate printing
	//
	//==========================================================

	/**
	 * This method invokes the createPrintTree method to build the print model. It is invoked
	 * when different printing modes are invoked or if the page orientation format has been changed 
	 * by the user or if user has clicked on print preview from File menu. 
	 * */
	public void createBookPages(PageFormat pf) {
		
        // On first use records the page format and builds the print tree; afterwards it rebuilds
        // only when the format changed or rebuild is set. calculatePrintableArea clears the
        // preview images first, so when canFitNodeInPage fails there are no pages.
        if (mPageFormat == null) {
        	mPageFormat = new PageFormat();
        	calculatePrintableArea(pf);
        	if (canFitNodeInPage())
        		createPrintTree();		
        } else {
			if(isPageFormatChanged(pf) || rebuild == true) {
				calculatePrintableArea(pf);		
				if (canFitNodeInPage())
					createPrintTree();
			}
        }
		return;
	}
    
    /**
     * Get the print mode set for the graph.
     * */
    
    public int getPrintMode() {
		return printMode;
	}

    /**
	 * Sets the print mode. Valid values for printMode are 1, 3 and 4.
	 * @param PrintMode, printing mode to be used.
	 * @return <code>boolean</code>
	 *          True, if the printing mode has been set.
	 *          False, incase the input mode is in-valid.
	 * */
    
	public boolean setPrintMode(int printMode) {
		// Only modes 1, 3 and 4 are accepted; any other value leaves the mode unchanged and
		// returns false.
		switch (printMode) {
		case 1:
		case 3:
		case 4:
			this.printMode = printMode;
			return true;
		}
		return false;
	}

	/**
	 * Returns all possible print modes that are recognized
	 * by this graph.
	 * From the list returned to select a print mode for printing
     * and use setPrintMode to set it on this chart.
	 * @return <code>int[]</code> array of print modes.
	 * 
	 * @see com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface#getSupportedPrintModes()
	 * */
	public int[] getSupportedPrintModes() {
		// Returns the shared static array itself, so writing into it changes it for every
		// instance.
		return supportedPrintModes;
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		
		// Builds the canvas image and paginator if missing; modes 1 and 3 print from them, mode 4
		// does not.
		createPrintObjects(pageFormat);

		Image img = null;
		Graphics2D g2 = null;
		AffineTransform defaultXfm = null;
		AffineTransform xfm = null;
		switch(printMode) {

		case 1:

			createPrintObjects(pageFormat);
			
			img = imagePaginator.getImage(pageIndex);
			// After the last page the image and paginator are dropped, so the next job captures
			// the canvas afresh.
			if (pageIndex == imagePaginator.getNumberOfPages() - 1) {
				disposePrintObjects();
			}
			if (img != null) {
				// Centres the page image by halving the difference between page and imageable
				// size, which assumes equal margins: a 612 point wide page with 468 imageable
				// gives x = 72.
				final int x = (int)((pageFormat.getWidth() - pageFormat.getImageableWidth())/2.0);
				final int y = (int)((pageFormat.getHeight() - pageFormat.getImageableHeight())/2.0);
				graphics.drawImage(img, x, y,this);
				return Printable.PAGE_EXISTS;
			}
			break;

		case 3:

			createPrintObjects(pageFormat);
			//Just ensure that the pageIndex is 0
			if (pageIndex == 0) 
			{
				g2 = (Graphics2D)graphics;
				Dimension d = new Dimension(bufImage.getWidth(), bufImage.getHeight());
				// Fits the whole image on one page: the smaller axis ratio keeps the aspect ratio
				// and the leftover space is split evenly. A 1000x500 image on a 500x700 imageable
				// area scales by 0.5 to 500x250, with offsets 0 and 225.
				double scaleX = pageFormat.getImageableWidth() / d.width;
				double scaleY = pageFormat.getImageableHeight() / d.height;
				double scale = Math.min(scaleX , scaleY);
				final double w = scale*d.width;			//Keep these as double in case we need to adjust for rounding behavior
				final double ht = scale*d.height;
				final int xTrans = (int) Math.max((pageFormat.getImageableWidth() - w)/2, 0);
				final int yTrans = (int) Math.max((pageFormat.getImageableHeight() - ht)/2, 0);
				g2.translate(pageFormat.getImageableX()+xTrans, pageFormat.getImageableY() + yTrans);
				// The scale is composed after the translation, so the translation stays in page
				// units.
				defaultXfm = g2.getTransform();
				xfm = new AffineTransform(defaultXfm); 
				xfm.scale(scale, scale);
				g2.setTransform(xfm);
				g2.drawImage(bufImage,0,0,this);
				
				//Clean up time
				disposePrintObjects();
				return PAGE_EXISTS;
			} 
			break;
			
		case 4:
			// Mode 4 pages are images rendered ahead by generatePrintPages.
			createBookPages(pageFormat);		//Ensure that the print tree and the images are ready.
			g2 = (Graphics2D)graphics;
			
			// Preview images are keyed by page numbers starting at 1, so page index 0 reads key 1.
			img = previewImages.get(pageIndex+1);
			if (pageIndex == getNumberOfPages())
				previewImages.clear();
			if (img != null) {
				// Quality and antialiasing hints for drawing the page image.
				Hashtable<RenderingHints.Key, Object> hints = new Hashtable<RenderingHints.Key, Object>();
				hints.put(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);
				hints.put(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

				g2.addRenderingHints(hints);
				g2.drawImage(img, 0,0,this);
				return Printable.PAGE_EXISTS;
			} else {
				previewImages.clear();
			}
			break;
		}
		// Returned when the requested page has no content, which ends the print job.
		return Printable.NO_SUCH_PAGE;
	}

	/**
	 * Given a PageFormat instance of the target printer or graphic formatter, this
	 * method determines how many total pages are required to print the contents
	 * of this scrollable instance.
	 *
	 * @param pf the PageFormat instance to use when calculating the number of pages. This is
	 *              used to compute the number pages required in both the x and y direction. This
	 * 	            in turn multiplied together produces the total pages required.
	 *
	 *
	 * @return the total number of pages it takes to print the contents of this
	 *         scrollable.
	 */
	public int numPages(PageFormat pf)
	{
		// At least one page, even when the integer divisions give 0.
		int rc = numPagesX(pf) * numPagesY(pf);
		return Math.max(1,rc);
	}

	/**
	 * Computes the number of pages required in the x direction to print the contents of
	 * this scrollable.
	 *
	 * @param pf the PageFormat instance to use when calculating the number of pages. This
	 *           value is used to determine how many pages are required in the x direction
	 *           to print the contents of this scrollable.
	 *
	 * @return the total number of pages required in the x direction to print the contents
	 *         of this scrollable
	 */
	public int numPagesX(PageFormat pf){
		// Integer division truncates: a 1300 pixel wide area on 500 pixel pages gives 2, and an
		// area narrower than one page gives 0.
		int rc = getScrollableArea().width / (int)pf.getImageableWidth();

		return rc;
	}
	
	/**
	 * Computes the number of pages required in the y direction to print the contents of
	 * this scrollable.
	 *
	 * @param pf the PageFormat instance to use when calculating the number of pages. This
	 *           value is used to determine how many pages are required in the y direction
	 *           to print the contents of this scrollable.
	 *
	 * @return the total number of pages required in the y direction to print the contents
	 *         of this scrollable
	 */
	public int numPagesY(PageFormat pf){
		int rc = getScrollableArea().height / (int)pf.getImageableHeight();

		return rc;
	}

    /**
     * Attaches this canvas's listeners to t, creates a DTreeNode for every model child with its
     * size range and graph data, and, unless t is collapsed, sizes those children, builds their
     * subtrees, links each to t and adds it as a child of t when its ID is not already in the
     * tree. level counts depth from the starting call and matters only during the first build.
     */
    protected void buildSubtree(DTreeNode t, int level) {

		String a = t.getAboveText();
        String b = t.getBelowText();

        // Tracks the longest link label for horizontal spacing; the value never shrinks.
        if (a != null && a.length() > linkStringWidth) {
            linkStringWidth = a.length();
        }

        if (b != null && b.length() > linkStringWidth) {
            linkStringWidth = b.length();
        }

        // Model selection is mirrored into selectedNodes by ID.
        if (tree.isSelected(t.getID())) {

            selectedNodes.addElement(t.getID());
        }

		// Remove first so the listeners are not registered twice

        t.getCollapse().removeActionListener(this);
        t.getCollapse().addActionListener(this);
        t.removeMouseListener(this);
        t.addMouseListener(this);
        t.removeMouseMotionListener(this);
        t.addMouseMotionListener(this);

        for (int i = 0; i < mouseListeners.size(); i++) {
            t.addMouseListener((MouseListener) mouseListeners.elementAt(i));
        }
    
        // Child nodes are created for every model child, even when t is collapsed, so hasChildren
        // and the size range also cover hidden children.
        Vector childrenNodes = tree.getChildren(t.getID());
        Vector children = new Vector();
        for (int i = 0; i < childrenNodes.size(); i++) {
            TreeNode tn = (TreeNode) childrenNodes.elementAt(i);
            TreeNodeInterface r = (tn instanceof TreeNodeInterface) ? (TreeNodeInterface) tn
                    : null;
            DTreeNode node = new DTreeNode(tn, this);
            if (!userSetNodeSize && r != null) {
                if (tree.isDefined(2)) {
                    if (r.getNodeColorValue() > maxNodeSize) {
                        maxNodeSize = r.getNodeColorValue();
                    }

                    if (r.getNodeColorValue() < minNodeSize) {
                        minNodeSize = r.getNodeColorValue();
                    }
                } else {
                    if (r.getNodeSize() > maxNodeSize) {
                        maxNodeSize = r.getNodeSize();
                    }

                    if (r.getNodeSize() < minNodeSize) {
                        minNodeSize = r.getNodeSize();
                    }
                }
            }

            // Graph data is read row by row: with 3 bars and 3 stacks, entries 0 to 2 fill bar 0,
            // 3 to 5 bar 1, and 6 to 8 bar 2.
            if ((r != null) && (r.getGraphData() != null)) {
                double[] g = r.getGraphData();
                double[][] gData = new double[numBars][numStacks];
                int count = 0;
                for (int q = 0; q < numBars; q++) {
                    for (int j = 0; j < numStacks; j++) {
                        gData[q][j] = g[count++];
                    }
                }
                node.setGraphData(gData);
            }
            children.addElement(node);
        }

        if (children.size() > 0) {
            t.setHasChildren(true);
        }

        // During the first build, nodes at or below initialDisplayLevel are collapsed in the model
        // together with all their descendants; the listener is detached meanwhile so the model's
        // change events for this are not handled by this canvas.
        if (invalid && level >= initialDisplayLevel) {
            tree.removeTreeModelListener(this);
            tree.recursiveSetCollapsed(t.getID(), true);
            t.getCollapse().setColapsed(true);
            tree.addTreeModelListener(this);

            return;
        }

        // A collapsed node gets no child nodes attached, so nothing below it is laid out or drawn.
        if (t.getCollapse().getCollapsed()) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            ((DTreeNode) children.elementAt(i)).setBounds(new Rectangle(nodeSize));
            buildSubtree((DTreeNode) children.elementAt(i), level + 1);
            // Each child owns the link from its parent, and the link width comes from the child.
            TreeLink link = new TreeLink(t, (DTreeNode) children.elementAt(i), this);
            link.setLineWidth(((DTreeNode) children.elementAt(i)).getLinkWidth());
            ((DTreeNode) children.elementAt(i)).setLink(link);
            //prevent duplicate nodes from being added as children to the parent when the 
            //tree is refreshed
            if (searchForNode(root, ((DTreeNode) children.elementAt(i)).getID()) == null)
            	t.setChild(((DTreeNode) children.elementAt(i)));
        }
    }

    /**
     * Draws the link to each child of t in the current link style, records it in links, and
     * recurses into children that have children of their own. Stops at collapsed nodes and at
     * nodes whose right edge passes the canvas width.
     */
    protected void drawLinkHorizontal(DTreeNode t, Graphics g) {
        if (t.getCollapse().getCollapsed()) {
            return;
        }

        //do NOT render anything if the current node (t) is out of bounds
        if (t.getBounds().x + t.getBounds().width > getBounds().width) {
            return;
        }

        for (DTreeNode c = t.getChild(); c != null; c = c
                .getSibling()) {
            switch (linkStyle) {
            case DecisionTreeInterface.LINK_STYLE_MANHATTAN:
                c.getLink().drawHorizontalManhattan((Graphics2D) g);
                break;
            case DecisionTreeInterface.LINK_STYLE_STRAIT:
                c.getLink().drawHorizontalStraight((Graphics2D) g);
                break;
            case DecisionTreeInterface.LINK_STYLE_TRIANGLE:
                c.getLink().drawHorizontalTriangle((Graphics2D) g);
                break;
            default:
                break;
            }

            if (links != null) {
                links.addElement(c.getLink());
            }
            if (c.getChild() != null) {
                drawLinkHorizontal(c, g);
            }
        }
    }

    /**
     * Vertical counterpart of drawLinkHorizontal; here the cut-off is a node whose bottom passes
     * the canvas height.
     */
    protected void drawLinkVertical(DTreeNode t, Graphics g) {
        if (t.getCollapse().getCollapsed())
            return;

        //Return if node is out of bounds
        if (t.getBounds().y + t.getBounds().height > getBounds().height) {
            return;
        }

        for (DTreeNode c = t.getChild(); c != null; c = c
                .getSibling()) {
            switch (linkStyle) {
            case DecisionTreeInterface.LINK_STYLE_MANHATTAN:
                c.getLink().drawVerticalManhattan((Graphics2D) g);
                break;
            case DecisionTreeInterface.LINK_STYLE_STRAIT:
                c.getLink().drawVerticalStraight((Graphics2D) g);
                break;
            case DecisionTreeInterface.LINK_STYLE_TRIANGLE:
                c.getLink().drawVerticalTriangle((Graphics2D) g);
                break;
            default:
                break;
            }
            if (links != null) {
                links.addElement(c.getLink());
            }
            if (c.getChild() != null) {
                drawLinkVertical(c, g);
            }
        }
    }

    /**
     * Moves focus to node and clears the flag on the previous one, fills the surrogate list from
     * the node's colon-separated surrogate string, points the rule dialog at the node and scrolls
     * it into view. null is ignored. It needs the two dialogs that addNotify creates.
     */
    public void setFocusNode(DTreeNode node) {

        if (node == null) {
            return;
        }
        if (focusNode != null) {
            focusNode.isFocus = false;
        }

        node.isFocus = true;
        focusNode = node;

        String surrString = focusNode.getSurrogateString();
        if (surrString != null) {
            StringTokenizer st;
            Vector v = new Vector();
            // A surrogate string "age:income:region" gives the three list entries age, income and
            // region.
            st = new StringTokenizer(surrString, ":");
            Object[] o = null;
            while (st.hasMoreTokens()) {
                v.addElement(st.nextToken());
            }
            
            o = new Object[v.size()];
            for (int j = 0; j < v.size(); j++) {
                o[j] = v.elementAt(j);
            }
            sDialog.JList1.setListData(o);
        }
        eDialog.setNode(focusNode.getID());
         
        scrollRectToVisible(focusNode.getBounds());
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Accepts only 0 and 1. In fit-to-page mode the scale is reset to 100% first, so buildTree
     * records defaultTreeBounds unscaled, and the tree is fitted again afterwards.
     */
    public void setOrientation(int orient) {
        if (orient != 0 && orient != 1) {
            return;
        }
        orientation = orient;
        if (fitToPageMode) {
        	setScale(100, 100);
        }
        buildTree();
        if (fitToPageMode) {
        	fitToPage();
        }
    }

    /**
     * When no tree has been built yet, returns a new unattached DTreeNode for the model root on
     * each call instead of null.
     */
    public DTreeNode getRoot() {
        if (root == null) {
            TreeNode n = tree.getRoot();
            if (n != null) {
                return new DTreeNode(n, this);
            }
            return null;
        }
        return root;
    }

    /**
     * Turns the relative offsets from DTreeLayout into absolute positions. Each child's offset is
     * added to a running point that starts at the parent's position and is shared by the siblings,
     * so sibling offsets accumulate: offsets +10 and +30 under a parent at 100 end at 110 and 140.
     * Extreme nodes and treeBounds are updated along the way.
     */
    private void PositionNode(DTreeNode pParent, Point p) {

        Rectangle b = pParent.getBounds();
        b.x = p.x;
        b.y = p.y;
        pParent.setBounds(new Rectangle(b));
        // Extremes compare top-left corners only, so the width and height of the node with the
        // largest x or y are added to get treeBounds.
        if (xMaxNode == null || xMaxNode.getBounds().x < b.x)
            xMaxNode = pParent;
        if (xMinNode == null || xMinNode.getBounds().x > b.x)
            xMinNode = pParent;
        if (yMaxNode == null || yMaxNode.getBounds().y < b.y)
            yMaxNode = pParent;
        if (yMinNode == null || yMinNode.getBounds().y > b.y)
            yMinNode = pParent;

        Point ptChild = new Point(p.x, p.y);
        treeBounds.x = xMinNode.getBounds().x;
        treeBounds.y = yMinNode.getBounds().y;
        treeBounds.width = xMaxNode.getBounds().x + xMaxNode.getBounds().width
                - treeBounds.x;
        treeBounds.height = yMaxNode.getBounds().y + yMaxNode.getBounds().height
                - treeBounds.y;
        for (DTreeNode pChild = pParent.getChild(); pChild != null; pChild = pChild
                .getSibling()) {
            ptChild.x += pChild.getBounds().x;
            ptChild.y += pChild.getBounds().y;
            PositionNode(pChild, ptChild);
        }
    }

    /**
     * Adds t, then its siblings, then its first child as components of this canvas, placing each
     * collapse button at the right middle of the node in horizontal layout or at the bottom centre
     * in vertical layout and hiding it on leaves. Following sibling links before child links
     * reaches every node under root.
     */
    protected void addTreeNode(DTreeNode t) {
        if (!t.hasChildren()) {
            t.getCollapse().setVisible(false);
        }

        Rectangle r = t.getBounds();
        int space = DTreeNode.getNodeSpacing();
        int wdth = t.getBounds().width;

        if (orientation == DecisionTreeInterface.HORIZONTAL) {
            // The button is space by space pixels: for a 200x100 node with spacing 10, horizontal
            // puts it at 190,45 and vertical at 95,90.
            t.getCollapse().setBounds(wdth - space, r.height / 2 - space / 2, space,
                    space);
        } else // vertical orientation
        {
            t.getCollapse().setBounds(wdth / 2 - space / 2,
                    (int) (double) r.height - space, space, space);
        }
        add(t);
        if (t.getSibling() != null) {
            addTreeNode(t.getSibling());
        }
        if (t.getChild() != null) {
            addTreeNode(t.getChild());
        }

    }

    /**
     * Get the state of the chart probe.
     * 
     * @return <code>Boolean</code>
     *            if true, the chart probe is currently visible.
     */
	public boolean getNodeProbeVisible() {
        return areChartTipsOn;
    }

    /**
     * Also syncs the menu checkmark when the menu exists.
     */
    public void setNodeProbeVisible(boolean b) {
        areChartTipsOn = b;
        if (menu != null) {
        	MenuUtilities.setMenuItemSelected(menu, "VIEW_CHART_TIPS", areChartTipsOn);
        }
    }

    /**
     * If tree has node graph data defined, this method will return and array of
     * origin, min, and max values.
     * 
     * @return <code>double[]</code>
     *            of origin, min, and max values of the data of this tree. Null if node graph data is not defined.
     * 
     */
    public double[] calculateAxisExtents()
    {
        return tree.calculateGraphAxisExtents(numBars, numStacks);
    }

    /**
     * Set the action mode for this Decision Tree. Supported action modes are as follows:
     * <ul>
     * <li> 6 (select)
     * <li> 4 (pan)
     * <li> 16 (flag)
     * <li> 3 (zoom)
     * </ul>
     * 
     * @param s the action mode
     * @return boolean
     *            True if the mode is valid; False if the mode is not valid.
     * 
     */
    public boolean setActionMode(int s) {
    	// Switching to zoom turns off fit-to-page mode; the other modes keep it as it is.
    	if (s == BaseComponentInterface.MODE_ZOOM) {
    		fitToPageMode = false;
    	}
    	if (s == BaseComponentInterface.MODE_SELECT || s == BaseComponentInterface.MODE_PAN
                || s == DecisionTreeInterface.MODE_FLAG || s == BaseComponentInterface.MODE_ZOOM) {
            actionMode = s;
            return true;
        } else {
            return false;
        }

    }

    public int getActionMode() {
        return actionMode;
    }

    /**
     * Re-adds the tip handler that mouseExited removed and restarts the timer; removing it first
     * keeps it from being registered twice.
     */
    public void mouseEntered(MouseEvent me) {
    	if (tooltipTimer != null) {
    		tooltipTimer.removeActionListener(tooltipHandler);
    		tooltipTimer.addActionListener(tooltipHandler);
    		tooltipTimer.restart();
    	}

        if (me.getSource() == legend) {
            return;
        }
        // Entering the canvas itself takes keyboard focus, so the arrow and space bindings work
        // without a click.
        if (me.getSource() == this) {
            requestFocus();
        }
    }

    /**
     * In select mode, a click on the minimised legend restores it to legendPosition.
     */
    public void mouseClicked(MouseEvent me) {
    	tooltipTimer.restart();

    	if (actionMode == BaseComponentInterface.MODE_SELECT && me.getSource() == legend) {
            if (legend.minimized) {
                legend.minimized = false;
                legend.setBounds(legendPosition.x, legendPosition.y, 150, 100);
                updateTree();
            }
        }
    }

    /**
     * Drag anchor for pan and zoom, in canvas coordinates.
     */
    private Point mouseBeginPoint = new Point(0, 0);

    /**
     * Events come from the canvas and from each node, since buildSubtree registers this canvas on
     * every node; points from a node are relative to it and get the node's position added.
     */
    public void mousePressed(MouseEvent me) {
        tooltipTimer.restart();

    	int flags = me.getModifiers();
        // The right button shows the popup at the press point in canvas coordinates; the press
        // then still goes through the mode handling below.
        if ((menu != null) && ((flags & MouseEvent.BUTTON3_MASK) != 0) && showPopup) {
            int x = me.getX();
            int y = me.getY();
            if (me.getSource() instanceof DTreeNode) {
                x += ((DTreeNode) me.getSource()).getBounds().x;
                y += ((DTreeNode) me.getSource()).getBounds().y;

            }
            
            
            menu.show(this, x, y);
            
        }

        if (actionMode == BaseComponentInterface.MODE_SELECT) {
            // A press on the legend starts a drag and skips selection.
            if (me.getSource() == legend) {
                legendDragging = true;
                legendMousePosition = new Point(me.getX(), me.getY());
                return;
            }

            boolean wasSelected = false;
            if (focusNode != null) {
                wasSelected = tree.isSelected(focusNode.getID());
            }

            // Without Ctrl everything is deselected first, so the test below then finds the node
            // unselected and a plain press always selects just that node; with Ctrl a press
            // toggles it.
            if (!me.isControlDown()) {
                for (int i = 0; i < selectedNodes.size(); i++) {
                    tree.setSelected(selectedNodes.elementAt(i),
                            0);
                }
                selectedNodes = new Vector();
                primarySelection = null;
            }

            // A press on empty canvas starts a rubber band; mouseReleased selects with it.
            if (me.getSource() == this) {
                rbStart = new Point(me.getX(), me.getY());
            } else {
                DTreeNode node = (DTreeNode) me.getSource();

                wasSelected = tree.isSelected(node.getID());

                if (wasSelected) {
                    tree.setSelected(node.getID(), 0);
                    for (int i = 0; i < selectedNodes.size(); i++) {
                        if (selectedNodes.elementAt(i)
                                .equals(node.getID())) {
                            selectedNodes.removeElementAt(i);
                        }
                    }
                } else {
                    if (me.isShiftDown()) {
                        tree.setSelected(node.getID(), 2);
                        primarySelection = node;
                    } else {
                        tree.setSelected(node.getID(), 1);
                    }
                    selectedNodes.addElement(node.getID());

                    // Focus follows newly selected nodes only.
                    setFocusNode(node);
                }
            }
        } else if (actionMode == BaseComponentInterface.MODE_PAN) 
        {            
          // Pan records the press point; mouseDragged scrolls by the distance from it.
          if (me.getSource() == this) 
          {
            mouseBeginPoint = new Point(me.getX(), me.getY());
          }
          else if (me.getSource() instanceof DTreeNode) 
          {
            DTreeNode nc = (DTreeNode) me.getSource();
            mouseBeginPoint = new Point(me.getX() + nc.getBounds().x, me.getY() + nc.getBounds().y);
          }
        	
        } else if (actionMode == DecisionTreeInterface.MODE_FLAG) 
        {
          // The same flag toggle as Ctrl+F, applied to the pressed node.
          if (me.getSource() instanceof DTreeNode) 
          {
            DTreeNode node = (DTreeNode) me.getSource();
            if (tree.isFlagged(node.getID())) {
                if (flaggedNodes.size() == 1) {
                    nodeContentsChanged = true;
                }
                tree.setFlagged(node.getID(), false);
                flaggedNodes.remove(node);

                if (nodeContentsChanged) {
                  rebuildNodes();
                  if (fitToPageMode)
                		fitToPage();
          	      revalidate();
                }
            } else {
                if (flaggedNodes.size() == 0) {
                    nodeContentsChanged = true;
                }
                tree.setFlagged(node.getID(), true);
                flaggedNodes.addElement(node);
                if (nodeContentsChanged) {
                    rebuildNodes();
                    if (fitToPageMode)
                		fitToPage();
          	      revalidate();
                }
            }
          } 
        } else if (actionMode == BaseComponentInterface.MODE_ZOOM) 
        {
          if (me.getSource() == this) 
          {
            mouseBeginPoint = new Point(me.getX(), me.getY());
          }
          else if (me.getSource() instanceof DTreeNode) 
          {          
            DTreeNode nc = (DTreeNode) me.getSource();
            mouseBeginPoint = new Point(me.getX() + nc.getBounds().x, me.getY() + nc.getBounds().y);
          }
        }
    }

    /**
     * Hides the tip and detaches the handler so a late timer firing cannot bring it back before
     * mouseEntered re-adds it.
     */
    public void mouseExited(MouseEvent me) {
    	tipText = null;
    	tooltipTimer.stop();
    	tooltipTimer.removeActionListener(tooltipHandler);
    	repaint();
    }

    /**
     * Ends any legend drag and, when a rubber band was drawn, adds every node it touches to the
     * selection and clears the band. A press without a drag leaves rbEnd null and returns without
     * repainting.
     */
    public void mouseReleased(MouseEvent me) {
        tooltipTimer.restart();

    	legendDragging = false;
        legendMousePosition = null;
        if ((rbStart != null) && (rbEnd != null)) {
            int x1 = Math.min(rbStart.x, rbEnd.x);
            int y1 = Math.min(rbStart.y, rbEnd.y);
            int x2 = Math.max(rbStart.x, rbEnd.x) - x1;
            int y2 = Math.max(rbStart.y, rbEnd.y) - y1;
            Rectangle rb = new Rectangle(x1, y1, x2, y2);
            bbSelect(rb, root);
        } else {
            return;
        }
        rbEnd = null;
        rbStart = null;
        repaint();
    }

    public void mouseDragged(MouseEvent me) {
        tooltipTimer.restart();

    	if (actionMode == BaseComponentInterface.MODE_SELECT) {
            if (legendDragging) {
                // Moves the legend by the pointer's offset from where it was grabbed and remembers
                // that position for restoring.
                int x = me.getX() + legend.getBounds().x - legendMousePosition.x;
                int y = me.getY() + legend.getBounds().y - legendMousePosition.y;
                legend.setLocation(x, y);
                legendPosition = new Point(x, y);
            } else {
                rbEnd = new Point(me.getX(), me.getY());
            }
        } else if (actionMode == BaseComponentInterface.MODE_PAN)
        {
          int x;
          int y;
          
          // Points from a node are converted to canvas coordinates before the scroll distance is
          // taken.
          if (me.getSource() instanceof DTreeNode) 
          {
            DTreeNode nc = (DTreeNode) me.getSource();
            
            x = mouseBeginPoint.x - (me.getX() + nc.getBounds().x);
            y = mouseBeginPoint.y - (me.getY() + nc.getBounds().y);
          }
          else 
          {            
            x = mouseBeginPoint.x - me.getX();
            y = mouseBeginPoint.y - me.getY();
          }          
          Rectangle r = getVisibleRect();
          r.translate(x, y);
          scrollRectToVisible(r);
        } else if (actionMode == BaseComponentInterface.MODE_ZOOM)
        {
         // Zoom multiplies each axis by 1 plus the drag distance over the canvas size, clamped to
         // 25 to 200 percent, and moves the anchor each time so the change compounds per event.
         // Dragging up 60 pixels on a 600 pixel tall canvas at 100% gives 110% vertically;
         // dragging down zooms out.
         int deltay = mouseBeginPoint.y - me.getY();
         int deltax = mouseBeginPoint.x - me.getX();
        
         double yper = ((double)deltay / getHeight());
         double xper = ((double)deltax / getWidth());

         //bias upward so that dragging down will zoom out
         yper = 1.0 + yper;
         xper = 1.0 + xper;
              
         int xzoom = (int)((double)xZoomPercentage * xper);
         xzoom = Math.max(25, xzoom);
         xzoom = Math.min(200, xzoom);

         int yzoom = (int)((double)yZoomPercentage * yper);         
         yzoom = Math.max(25, yzoom);
         yzoom = Math.min(200, yzoom);
         
         mouseBeginPoint = me.getPoint();
         setScale(xzoom, yzoom);
         rebuildNodes();
       
        }
    }
    
    /**
     * Clears the tip and restarts the rest timer on every move, records the pointer in canvas
     * coordinates, and sets the reusable event's source so getTipText can tell node tips from link
     * tips.
     */
    public void mouseMoved(MouseEvent me) {
    	tempME.setSource(me.getSource());
    	// Start of mouse move: reset tip
    	tipText = null;

        tooltipTimer.restart();
        tipLocation = me.getPoint();
        
        if (me.getSource() instanceof DTreeNode) {
        	DTreeNode node = (DTreeNode) me.getSource();
        	// Events from a node are relative to it, so the node's position is added.
        	tipLocation.translate(node.getX(), node.getY());
        }
        
        repaint();
    }

    /**
     * Any data change rebuilds every node, then restores the fit or the focus.
     */
    public void treeDataChanged(TreeModelEvent te) {
        buildTree();
        maintainFocusContext();
        repaint();
    }
    
    /**
     * Reacts to one node's state changing in the model: selection moves focus to the node,
     * collapse rebuilds that node's children and relays out, and any other role only relays out.
     */
    public void interactionChange(TreeModelEvent te) {

        if (StringCompare.equals(te.variableRole,
                "Selected")) {
            DTreeNode node = searchForNode(root, te.nodeID);

            if (node != null) {
                setFocusNode(node);
                if (tree.isSelected(te.nodeID)) {
                    selectedNodes.addElement(node.getID());
                }
            }
        } else if (StringCompare.equals(te.variableRole,
                "Collapsed")) {
            DTreeNode t = searchForNode(root, te.nodeID);
            // The node's children are dropped and rebuilt according to the model's collapse state.
            t.getCollapse().setColapsed(tree.isCollapsed(te.nodeID));
            t.setChild(null);
            buildSubtree(t, 0);
            rebuildNodes();
        } else {
            updateTree();
        }
        repaint();

    }

    /**
     * A graph data change rebuilds every node, so their graph matrices are read again, after
     * refreshing hasNodeGraphs.
     */
    public void graphDataChanged(TreeModelEvent te) {
        hasNodeGraphs = tree.hasGraphData();
        buildTree();

        repaint();
    }

    /**
     * Selects, with state 1, every displayed node whose bounds intersect the rectangle; a node
     * only partly inside counts.
     */
    private void bbSelect(Rectangle bb, DTreeNode t) {
        if (t == null)
            return;
        if (bb.intersects(t.getBounds())) {
            tree.setSelected(t.getID(), 1);
            selectedNodes.addElement(t.getID());
        }
        for (DTreeNode c = t.getChild(); c != null; c = c
                .getSibling()) {
            bbSelect(bb, c);
        }
    }

    /**
	 * @return TreeModelInterface
	 */
	public TreeModelInterface getTreeModel() {
        return tree;
    }

    /**
     * Listeners other than this canvas are also remembered so buildSubtree can attach them to each
     * node; this canvas registers itself on nodes separately.
     */
    public void addMouseListener(MouseListener ml) {
        super.addMouseListener(ml);
        if (ml != this) {
            mouseListeners.addElement(ml);
        }
    }

    /**
     * mouseListeners is null after dispose.
     */
    public void removeMouseListener(MouseListener ml) {
        super.removeMouseListener(ml);
        if (mouseListeners != null) {
            mouseListeners.remove(ml);
        }
    }

    /**
     * Wraps the current style in a new ColorScheme on each call.
     */
    public ColorSchemeInterface getColorScheme() {
        return new ColorScheme(style);
    }
    
    public String getColorSchemeName() {
    	if (style == null) return null;
    	return style.getSchemeName();
    }

    public boolean setColorScheme(Object newScheme) {
    	return setStyle(newScheme);
    }
    
    /**
     * Accepts a Style, a style name looked up in the global style collection, or a ColorScheme,
     * then applies its background fill, node and link ramps, node graph colors and the tip, title
     * and footnote styles. An unknown name or type returns false and keeps the old style; null, or
     * a ColorScheme without a style, clears the style and returns false.
     */
    public boolean setStyle(Object o) {
    	if (o == null) {
    		style = null;
    	} else {
	        // Passing the current style again returns true without reapplying it.
	        if (o.equals(style)) return true;
	        if (o instanceof Style) {
	        	style = (Style)o;
	        } else if (o instanceof String) {
	        	StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
	        	if (sc.getStyle((String)o) == null) return false;
	        	style = sc.getStyle((String)o);
	        } else if (o instanceof ColorScheme) {
	            style = ((ColorScheme) o).getStyle();
	        } else {
	        	return false;
	        }
    	}
    	if (style == null) return false;

    	Color bc = style.getFillStyleElement("Backfill").getFillColor();
    	background.setSolidBackground(bc);
    	// The new background color also becomes the default value of the solid background
    	// property.
    	background.setCurrentValueAsDefault(GraphPropertyInterface.GRAPH_BACKGROUND_SOLID);

    	// The ramp colors are applied over the ranges collected by the last build.
    	nodeColorRamp.setColors(style.getRampStyleElement("TwoColorAltRamp").getColors(), minNodeSize, maxNodeSize);
	    nodeContentsChanged = true;
        
	    linkColorRamp.setColors(style.getRampStyleElement("TwoColorRamp").getColors(), minLinkWidth, maxLinkWidth);
        
        //We need to adjust node graph colors if using the Default Graph Node Render
        if (graphNodeRenderer instanceof GraphNodeRenderer) 
        {
          ((GraphNodeRenderer)graphNodeRenderer).setupColors();
        }

        toolTip.applyStyle(style);
        if (titles != null)
        	titles.applyStyle(style);
        if (footnote != null)
        	footnote.applyStyle(style);
        
    	repaint();
        return true;
    }

    /**
     * Sets all scale on this decision tree panel with the x and y percentages.
     * @param int xPer
     * @param int yPer
     */
    public void setScale(int xPer, int yPer)
    {	
        // Stores the zoom and derives the scaled node size and parent offset from the unscaled
        // ones, flooring node sides at 50 pixels: 50% of a 200x100 node gives 100x50 and 25% gives
        // 50x50. Node bounds are not touched here; rebuildNodes and updateTree apply the new size.
        xScale = xPer / 100.0;
        yScale = yPer / 100.0;
      xZoomPercentage = xPer;
      yZoomPercentage = yPer;
      
        xScale = xZoomPercentage / 100.0;
        yScale = yZoomPercentage / 100.0;

        nodeSize.width = (int) (originalNodeSize.width * xScale);
        nodeSize.height = (int) (originalNodeSize.height * yScale);

        nodeSize.width = Math.max(nodeSize.width, 50);
        nodeSize.height = Math.max(nodeSize.height, 50);
        
        parentOffset.x = (int) (unscaledParentOffset.x * xScale);
        parentOffset.y = (int) (unscaledParentOffset.y * yScale);

        repaint();
    }
    
    /**
     * Moves the reusable event to the given point, first translating it back to 0,0, and asks
     * getToolTipText; the source set in mouseMoved decides between a node tip and a link tip.
     */
    public String getTipText(int screenX, int screenY) {
        tempME.translatePoint(-tempME.getX(), -tempME.getY());
        tempME.translatePoint(screenX, screenY);
    	return getToolTipText(tempME);
    }

    /**
     * A node returns its own tip. Otherwise the links from the last paint are searched: a point in
     * a link's above box gives the parent's below text, a point in its below box gives the child's
     * above text, and the first match wins.
     */
    public String getToolTipText(MouseEvent me)
    {
    	Point p = me.getPoint();
    	
    	//Tips are added for both nodes and links
    	if (me.getSource() instanceof DTreeNode) {
    		return ((DTreeNode)me.getSource()).getTipText();
    	}
    	
		if (links != null) {
			for (int i = 0; i < links.size(); i++) {
				TreeLink t = (TreeLink) links.elementAt(i);
				if ((t.aboveRect != null) && (t.aboveRect.contains(p))) {
					return t.from.getBelowText();
				} else if ((t.belowRect != null) && (t.belowRect.contains(p))) {
					return t.to.getAboveText();
				}
			}
		}
       	return null;

    }
    /**
     * Does nothing for this chart.
     */
    public void removeMenuItem(String item)
    {
    }

    /**
     * Returns the pending value when a change for idx is waiting, so the dialog shows unapplied
     * edits, otherwise the live value; unknown ids give null, and background ids are answered by
     * the background object.
     */
    public Object getPropertyValue(int idx) {
        Object rc = null;

        if (pending != null && pending.isPending(idx)) {
            return pending.getValueById(idx);
        }
        switch (idx) {
        case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            rc = new Boolean(areChartTipsOn);
            break;
        case GraphPropertyInterface.GRAPH_BACKGROUND:
        case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
        case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
            rc = background.getPropertyValue(idx);
            break;

        case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED:
            // Styles count as supported only once an image list has been set.
            rc = new Boolean(imageList != null);
            break;

        case GraphPropertyInterface.GRAPH_STYLE:
            rc = style;
            break;

        case GraphPropertyInterface.GRAPH_IMAGE_LIST:
            rc = imageList;
            break;
            
        case TitlePropertyInterface.TITLE:
        	// Title index 0 is the title and 1 the subtitle.
        	rc = titles.getTitle(0);
            break;

        case TitlePropertyInterface.SUBTITLE:
        	rc = titles.getTitle(1);
            break;

        case TitlePropertyInterface.FOOTNOTE:
        	rc = footnote.getFootnote(0);
            break;
            
        case DTreePropertyInterface.DTREE_ORIENTATION:
            rc = new Integer(orientation);
            break;
        case DTreePropertyInterface.DTREE_BRANCH_TYPE:
            rc = new Integer(linkStyle);
            break;
        case DTreePropertyInterface.DTREE_BRANCH_TEXT:
            rc = linkText;
            break;
        case DTreePropertyInterface.DTREE_BRANCH_TEXT_VISIBLE:
            rc = new Boolean(linkTextVisible);
            break;
        case DTreePropertyInterface.DTREE_BRANCH_WIDTH:
            rc = new Integer(linkWidth);
            break;
        case DTreePropertyInterface.DTREE_BRANCH_SOLID_COLOR:
            rc = linkSolidColor;
            break;
        case DTreePropertyInterface.DTREE_BRANCH_COLOR_RAMP:
            rc = linkColorRamp;
            break;
        case DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP:
            rc = new Boolean(useLinkColorRamp);
            break;
        case DTreePropertyInterface.DTREE_BRANCH_TRANSPARENCY:
            rc = new Double(linkTransparency);
            break;

        case DTreePropertyInterface.DTREE_NODES_EMPTY:
            rc = new Boolean(emptyNodes);
            break;
        case DTreePropertyInterface.DTREE_SHOW_NODE_LABELS:
            rc = new Boolean(showNodeLabels);
            break;
        case DTreePropertyInterface.DTREE_PRIMARY_SELECTION_COLOR:
            rc = primarySelectionColor;
            break;
        case DTreePropertyInterface.DTREE_NODE_TEXT:
            rc = nodeText;
            break;
        case DTreePropertyInterface.DTREE_NODE_SHOW_GRAPHS:
            rc = new Boolean(showNodeGraphs);
            break;
        case DTreePropertyInterface.DTREE_NODE_COLOR_RAMP:
            rc = nodeColorRamp;
            break;
        case DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP:
            rc = new Boolean(useNodeColorRamp);
            break;
        case DTreePropertyInterface.DTREE_NODE_BACKGROUND:
            rc = nodeBackground;
            break;
        case DTreePropertyInterface.DTREE_NODE_OUTLINE_WIDTH:
            rc = new Integer(nodeOutlineWidth);
            break;
        case DTreePropertyInterface.DTREE_FLAGGED_NODE_TEXT:
            rc = flaggedNodeText;
            break;
        case DTreePropertyInterface.DTREE_FLAGGED_NODE_SHOW_GRAPHS:
            rc = new Boolean(showFlaggedNodeGraphs);
            break;
        case DTreePropertyInterface.DTREE_FLAGGED_NODE_OUTLINE_WIDTH:
            rc = new Integer(flaggedNodeOutlineWidth);
            break;
        case DTreePropertyInterface.DTREE_FLAGGED_NODE_BACKGROUND:
            rc = flaggedNodeBackground;
            break;
        case DTreePropertyInterface.DTREE_GRAPHS_NUM_BARS:
            rc = new Integer(numBars);
            break;
        case DTreePropertyInterface.DTREE_GRAPHS_NUM_STACKS:
            rc = new Integer(numStacks);
            break;
        case DTreePropertyInterface.DTREE_GRAPHS_AXIS_RANGE:
            rc = nodeGraphAxisRange;
            break;
        case DTreePropertyInterface.DTREE_GRAPHS_ORIENTATION:
            rc = new Integer(nodeGraphOrientation);
            break;
            
        case DTreePropertyInterface.DTREE_GRAPHS_HAS_DATA:
        	rc = new Boolean(tree.hasGraphData());
        	break;
        case DTreePropertyInterface.DTREE_NODES_USE_TIP_TEXT:
        	rc = new Boolean(nodesUseTipText);
        	break;
        case DTreePropertyInterface.DTREE_IS_LINK_WIDTH_VAR_DEFINED:
        	rc = new Boolean(tree.getVariable(RoleInterface.ROLE_LINK_WIDTH) != null);
        	break;

        case DTreePropertyInterface.DTREE_FLAGGED_NODE_SUPPORTED:
        	rc = flaggedNodeSupported; 
        	break;
        	
        }
        return rc;
    }

    /**
     * Background properties go straight to the background object, which keeps its own pending
     * state; everything else is queued in pending until applied. Always returns true, even for
     * unknown ids.
     */
    public boolean setPropertyValue(int idx, Object value) {

        switch (idx) {
            //--------------------------------------------------
            //we need to set the background directly so we can
            //put in the supported values check.  We do this so 
            //we can display the correct value before the apply 
            //button is pressed.
            //--------------------------------------------------
        case GraphPropertyInterface.GRAPH_BACKGROUND:
        case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
        case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
        case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID: 
            background.setPropertyValue(idx, value);
            break;
        default:
            pending.store(idx, value);

        }

        return true;
    }

    public int getNumberProperties() {
        return -1;
    }

    
    /**
     * Applies the background's changes and then this source's queued changes in order, ignoring
     * values of the wrong type. Changes that affect node content set nodeContentsChanged, and then
     * the nodes are remeasured and relaid out once at the end; other changes take effect with the
     * closing repaint.
     */
    public boolean applyPropertyChanges(Object source) {
        background.applyPropertyChanges();
        // Only changes stored under this source are applied; the no-argument overload passes null.
        Vector changes = pending.getChangesBySource(source);
        for (int i = 0; i < changes.size(); i++) {
            PropertyEvent event = (PropertyEvent) changes.elementAt(i);
            int key = event.id;
            Object value = event.value;
            switch (key) {

            case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                setColorScheme(value);
                break;

            case GraphPropertyInterface.GRAPH_STYLE:
            	setStyle(value);
                break;

            case GraphPropertyInterface.GRAPH_IMAGE_LIST:
                if (value instanceof ImageListInterface) {
                    imageList = (ImageListInterface) value;
                }
                break;
                
            case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
                if (value instanceof Boolean) {
                    areChartTipsOn = ((Boolean) value).booleanValue();
                }
                MenuUtilities.setMenuItemSelected(menu, "VIEW_CHART_TIPS", areChartTipsOn);
                break;
                
            case TitlePropertyInterface.ADD_TITLE:
            	if (value instanceof String) {
            		titles.setTitle(0, (String)value);
            	} else if (value instanceof TextInterface) {
            		titles.setTitle(0, (TextInterface)value);
            	}
                break;

            case TitlePropertyInterface.ADD_SUBTITLE:
            	if (value instanceof String) {
            		titles.setTitle(1, (String)value);
            	} else if (value instanceof TextInterface) {
            		titles.setTitle(1, (TextInterface)value);
            	}
                break;

            case TitlePropertyInterface.ADD_FOOTNOTE:
            	if (value instanceof String) {
            		footnote.setFootnote(0, (String)value);
            	} else if (value instanceof TextInterface) {
            		footnote.setFootnote(0, (TextInterface)value);
            	}
                break;

            case DTreePropertyInterface.DTREE_ORIENTATION:
                if (value instanceof Number) {
                    // setOrientation rebuilds the tree at once, before the remaining changes are
                    // applied.
                    setOrientation(((Number)value).intValue());
                }
                break;
            case DTreePropertyInterface.DTREE_BRANCH_TYPE:
                if (value instanceof Number) {
                    linkStyle = ((Number)value).intValue();
                }
                break;
            case DTreePropertyInterface.DTREE_BRANCH_TEXT_VISIBLE:
                if (value instanceof Boolean) {
                    linkTextVisible = ((Boolean) value).booleanValue();
                }
                break;
            case DTreePropertyInterface.DTREE_BRANCH_WIDTH:
                if (value instanceof Number) {
                    linkWidth = ((Number)value).intValue();
                }
                break;
            case DTreePropertyInterface.DTREE_BRANCH_SOLID_COLOR:
                if (value instanceof Color) {
                    linkSolidColor = (Color) value;
                }
                break;
            case DTreePropertyInterface.DTREE_BRANCH_COLOR_RAMP:
                if (value instanceof ColorInterface) {
                    linkColorRamp = (ColorInterface) value;
                }
                break;
            case DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP:
                if (value instanceof Boolean) {
                    useLinkColorRamp = ((Boolean) value).booleanValue();
                }
                break;
            case DTreePropertyInterface.DTREE_BRANCH_TRANSPARENCY:
                if (value instanceof Double) {
                    linkTransparency = ((Double) value).doubleValue();
                }
                break;

            // These node cases set nodeContentsChanged even when the value's type is rejected.
            case DTreePropertyInterface.DTREE_NODES_EMPTY:
                if (value instanceof Boolean) {
                    emptyNodes = ((Boolean) value).booleanValue();
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_SHOW_NODE_LABELS:
                if (value instanceof Boolean) {
                    showNodeLabels = ((Boolean) value).booleanValue();
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_PRIMARY_SELECTION_COLOR:
                if (value instanceof Color) {
                    primarySelectionColor = (Color) value;
                }
                break;
            case DTreePropertyInterface.DTREE_NODE_SHOW_GRAPHS:
                if (value instanceof Boolean) {
                    showNodeGraphs = ((Boolean) value).booleanValue();
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_NODE_COLOR_RAMP:
                if (value instanceof ColorInterface) {
                    nodeColorRamp = (ColorInterface) value;
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP:
                if (value instanceof Boolean) {
                    useNodeColorRamp = ((Boolean) value).booleanValue();
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_NODE_BACKGROUND:
                if (value instanceof GraphBackground) {
                    nodeBackground = (GraphBackground) value;
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_NODE_OUTLINE_WIDTH:
                if (value instanceof Number) {
                    nodeOutlineWidth = ((Number)value).intValue();
                }
                break;
            case DTreePropertyInterface.DTREE_FLAGGED_NODE_SHOW_GRAPHS:
                if (value instanceof Boolean) {
                    showFlaggedNodeGraphs = ((Boolean) value).booleanValue();
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_FLAGGED_NODE_OUTLINE_WIDTH:
                if (value instanceof Number) {
                    flaggedNodeOutlineWidth = ((Number)value).intValue();
                }
                break;
            case DTreePropertyInterface.DTREE_FLAGGED_NODE_BACKGROUND:
                if (value instanceof GraphBackground) {
                    flaggedNodeBackground = (GraphBackground) value;
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_GRAPHS_NUM_BARS:
                if (value instanceof Number) {
                    numBars = ((Number)value).intValue();
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_GRAPHS_NUM_STACKS:
                if (value instanceof Number) {
                    numStacks = ((Number)value).intValue();
                }
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_GRAPHS_AXIS_RANGE:
                nodeGraphAxisRange = (double[])value;
                nodeContentsChanged = true;
                break;
            case DTreePropertyInterface.DTREE_GRAPHS_ORIENTATION:
                if (value instanceof Number) {
                    int j = ((Number)value).intValue() ;
                    if (j == 1 || j == 0) {
                        nodeGraphOrientation = j;
                    }
                    nodeContentsChanged = true;
                }
                break;
              case DTreePropertyInterface.DTREE_NODES_USE_TIP_TEXT:
                if (value instanceof Boolean) {
                    nodesUseTipText = ((Boolean)value).booleanValue();
                    nodeContentsChanged = true;
                }
                break;
              case DTreePropertyInterface.DTREE_NODE_BACKGROUND_COLOR:
                if (value instanceof Color) {
                    nodeBackground.setSolidBackground(value);
                    nodeContentsChanged = true;
                }
                break;
              case DTreePropertyInterface.DTREE_FLAGGED_NODE_BACKGROUND_COLOR:
                if (value instanceof Color) {
                    flaggedNodeBackground.setSolidBackground(value);
                    nodeContentsChanged = true;
                }
                break;              
            // ZOOM_TO_WINDOW only switches fit-to-page mode on; the fit itself happens below only
            // if nodeContentsChanged is set. Any other integer is applied at once as a zoom
            // percentage.
            case DTreePropertyInterface.DTREE_ZOOM_VALUE:
                if (value instanceof Integer) {
                	if ((((Integer)value).intValue()) == DecisionTreeInterface.ZOOM_TO_WINDOW) 
                		setFitToPageMode(true);	//Fit to page
                	else {
	                	int j = ((Number)value).intValue();
	                	setZoom(j);
	                	
                	}
                }
                break;
            
            case DTreePropertyInterface.DTREE_FLAGGED_NODE_SUPPORTED:
            	if (value instanceof Boolean) {
            		flaggedNodeSupported = ((Boolean)value).booleanValue();
            	}
                break;
            }
        }

        if (nodeContentsChanged) {
            rebuildNodes();
            if (fitToPageMode) {
            	fitToPage();
            }
            revalidate();
        }
        // Applied changes are dropped from the queue so they are not applied twice.
        pending.removeChangesBySource(source);
        repaint();
        return true;
    }

    public void cancelPropertyChanges(Object source) {
        background.cancelPropertyChanges(source);
        pending.removeChangesBySource(source);
    }

    public int[] getPendingChanges(Object source) {
        return pending.getPending(source);
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#isPropertySupported(int)
	 */
    public boolean isPropertySupported(int idx) {
        return false;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#isPropertyPending(int)
	 */
    public boolean isPropertyPending(int idx) {
        return pending.isPending(idx);
    }

    public int getNumberPendingProperties() {
        return -1;
    }

    public int[] getPendingChanges() {
		return getPendingChanges(null);
	}

	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}

	public boolean hasUserSetValue(int id) {
		return true;
	}

    public void enablePopup(boolean enable) {
        showPopup = enable;
    }

    /**
     * Restores the default 200x100 node size and marks the tree invalid, so the next paint
     * rebuilds it from scratch as on first display.
     */
    public void reset() {
        nodeSize = new Rectangle(0, 0, 200, 100);
        originalNodeSize = new Rectangle(0, 0, 200, 100);
        nodeContentsChanged = true;
        invalid = true;
    }

    /**
     * Title, footnote and link text changes alter the space around the tree, so titles and
     * footnote are repositioned, nodes remeasured and the tree relaid out, and refitted in
     * fit-to-page mode.
     */
    public void textUpdated(DvrTextEvent evt) {
        if (root != null) {
            titles.setComponentBounds(0, root.getBounds().y - 50, getWidth(),
                    getHeight());
            footnote.setComponentBounds(0, 0, getWidth(), yMaxNode.getBounds().x
                    + yMaxNode.getBounds().height + footnote.getBounds().height);
        }
        nodeContentsChanged = true;
        updateTree();
        rebuildNodes();
        if (fitToPageMode) {
        	fitToPage();
        }
          revalidate();
        repaint();
    }
 
    /* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
    public Dimension getPreferredSize() {

    	// The preferred size is the scrollable area, so an enclosing scroll pane sizes its view to
    	// the tree with its titles and footnote.
    	return (getScrollableArea().getSize());
    }
    
    /**
     * Get the scrollable are for this tree. Essentially, this is the total
     * size of all processed nodes.
     *
     * @return
     */
    public Rectangle getScrollableArea()
    {
    	// The area starts one title height above the tree and ends one footnote height below it.
    	if (root == null)
    		return new Rectangle();

    	return new Rectangle(treeBounds.x, treeBounds.y - titles.getBounds().height,
                treeBounds.width,
                (treeBounds.height + titles.getBounds().height +
                footnote.getBounds().height));
    }
    public void addDrilldownListener(DrilldownListenerInterface dli) {
    	if (dli != null) {
    		drilldownListeners.addElement(dli);
    	}
    }

    public void removeDrilldownListener(DrilldownListenerInterface dli) {
    	if (dli != null && drilldownListeners.contains(dli)){
    		drilldownListeners.removeElement(dli);
    	}
    }

    /**
     * Notifies listeners in registration order, all with the same event.
     */
    protected void fireDrilldownEvent(String s) {
    	DrilldownEvent de = new DrilldownEvent(s);
    	for (int i = 0; i < drilldownListeners.size(); i++) {
    		((DrilldownListenerInterface)drilldownListeners.elementAt(i)).drilldown(de);
    	}
    }

    public boolean isFitToPageMode() {
        return fitToPageMode;
    }

    /**
     * Only sets the flag; fitToPage applies it.
     */
    public void setFitToPageMode(boolean fitToPageMode) {
        this.fitToPageMode = fitToPageMode;
    }
    
    /**
     * Inside a scroll pane the visible viewport size is used, otherwise the canvas's own size.
     */
    private Dimension getViewportExtents() {
    	Container c = getParent();
    	if (c instanceof JViewport) {
    		return ((JViewport)c).getExtentSize();
    	}
    	
    	return getSize();
    }
    
    /**
     * Tip text can change node sizes, so nodes are remeasured and relaid out right away.
     */
    public void setNodeUseTipText(boolean use) {
    	nodesUseTipText = use;
        nodeContentsChanged = true;
        rebuildNodes();
        if (fitToPageMode) {
        	fitToPage();
        }
      revalidate();
        repaint();
    	
    }
    
    public boolean isNodeUseTipText() {
    	return nodesUseTipText;
    }

    public NodeRenderer getNodeRenderer() {
    return nodeRenderer;
    }

    /**
     * null is ignored; a new renderer forces a full rebuild because node sizes come from it.
     */
    public void setNodeRenderer(NodeRenderer r) {
    if (r == null) return;
    nodeRenderer = r;
    nodeContentsChanged = true;
    buildTree();
    repaint();
    }
    
    public NodeRenderer getTooltipRenderer() {
    	return toolTip.getRenderer();
    }

    public void setTooltipRenderer(NodeRenderer r) {
    	toolTip.setRenderer(r);
    	}

    public TextStyleInterface getLinkText() {
        return linkText; 
    }
    
    /**
     * Stores a copy with justification and format switched off and moves the text listener from
     * the old style to the new one; no relayout happens here.
     */
    public void setLinkText(TextStyleInterface linkText) {
    	if (linkText == null) return;
    	
    	Text txt = new Text(linkText);
    	txt.setJustifySupported(false);
    	txt.setFormatSupported(false);
    	
     	txt.addTextListener(this);
        if (this.linkText != null) this.linkText.removeTextListener(this);
    	this.linkText = txt;
    	
     }

    /**
     * Invoked to find a node that's uniquely identified by a call to {@link getID()}
     * after the node property has been modified. 
     * If found, then the node is properly scrolled into view.
     * */
    private void maintainFocusContext() {
    	// After a rebuild: refits in fit-to-page mode, otherwise scrolls to the focused node if it
    	// is still part of the tree, otherwise to the root.
    	if (fitToPageMode) {
    		fitToPage();
    	} else if (isValidNode(focusNode)) {
    		scrollRectToVisible(focusNode.getBounds());
    	} else if (root != null) {
    		scrollRectToVisible(root.getBounds());
    	}
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#getAxis(java.lang.Object)
	 */
	public AxisInterface getAxis(Object which) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#setExternalAxis(java.lang.Object, com.ralnoro.graphics.silk.interfaces.AxisInterface)
	 */
	public boolean setExternalAxis(Object which, AxisInterface axis) {
		return false;
	}

	/**
     * This method returns the legend for this chart.
     * 
     * @return LegendInterface  the legend of this chart can be either a simple or complex legend
     */
	public LegendInterface getLegend(Object which) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#getToolBar()
	 */
	public Component getToolBar() {
		return null;
	}

	/**
     * This method sets the custom toolbar component for this chart. 
     * 
     * 
      * @return boolean  
     * This returns true if a toolbar assigned is successful
     * @param d  this is a custom toolbar that overrides the default toolbar.
     */
	public boolean setToolBar(Component d) {
		return false;
	}

	public int getSelectionBehavior() {
		return 0;
	}

	public Object getSelectionBehaviorValue() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#setSelectionBehavior(int, java.lang.Object)
	 */
	public boolean setSelectionBehavior(int behavior, Object value) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#getLegendPosition(java.lang.Object)
	 */
	public Object getLegendPosition(Object which) {
		// The legend position is always reported as floating; setLegendPosition does not change
		// it.
		return ResourceLoader.getResourceString(rbSilk, "DecisionTree.Floating.txt", "Floating");
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#setLegendPosition(java.lang.Object, java.lang.Object)
	 */
	public boolean setLegendPosition(Object which, Object positionIn) {
		return false;
	}

	public Rectangle getLegendBounds() {
		return null;
	}

	public boolean setLegendBounds(Rectangle rect) {
		return false;
	}

	/**
     * Returns if the model attribute passed in is honored by this chart.
     * 
     * @param attribute  The model attribute.
     * @return boolean 
     * This boolean returns true if this chart honors the model attribute.
     */
	public boolean isModelAttributeHonored(Object attribute) {
		return false;
	}

	/**
     * This method allows the chart to honor the model attribute that is passed in. For example, 
     * if <code>DataFilterReadInterface.MODEL_ATTRIBUTE</code> your chart will be applied with a data filter (a query) 
     * 
     * @param attribute  The model attribute that will be applied.
     * @param honorit  If true, honor the attribute
      * @return boolean 
     * This returns true if the attributes was not aleady set.
     */
	public boolean setHonorModelAttribute(Object attribute, boolean honorit) {
		return false;
	}

	public void addViewportListener(Object listener) {
		return;
	}

	public void removeViewportListener(Object listener) {
		return;
	}

	/**
	 * Sets a custom dialog for this chart; not supported by this chart.
     * 
     * @return boolean 
     * This returns true if successfully set.
	 */
	public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf) {
		return false;
	}

	public TipInterface getChartTip() {
		return toolTip;
	}
	
	 public String getStyle() {
			if (style == null) return null;
			return style.getStyleName();
		}

    public void setTitle(String t) {
    	titles.setTitle(0, t);
    }
     
    /**
     * Sets the primary title for the tree canvas with a String.
     * 
     * @param text to set as the title
     */

	public boolean setTitle(int index, String text) {
		// The index is ignored; the text always goes to the main title.
		setTitle(text);
		return true;
	}
	
	public boolean setTitle(int index, TextStyleInterface text) {
		if (titles != null) {
			titles.setText(index, text);
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#getTitle(int)
	 */
	public TextStyleInterface getTitle(int index) {
		if (titles != null)
			return titles.getTitle(index);
		return null;
	}
	
	public void setFootnote(String s)
	{
		footnote.setFootnote(0, s);

	}
	
	/**
	 * The index is ignored, as in setTitle; the text goes to footnote 0.
	 */
	public boolean setFootnote(int index, String text) {
		setFootnote(text);
		return true;
	}

	/**
     * Sets the footnote text for the tree canvas.
     * 
     * @param text to set as the footnote.
     */
	public boolean setFootnote(int index, TextStyleInterface text) {
		footnote.setFootnote(index, text);
		return true;
	}
	
	public TextStyleInterface getFootnote(int index) {
		return footnote.getFootnote(index);
	}
	
	public boolean isEditable() {
		return false;
	}
	
	public boolean setEditable(boolean editable) {
		return false;
	}
	
	/**
     * This boolean returns true if the chart is in the given usage mode.  
     * @param usageMode  The desired usage mode.
     * @ return boolean  If true, the current mode is in given usage mode..
     */
	public boolean getUsageMode(int mode) {
		return false;
	}
	
	 /**
     * This method sets a usage mode on the chart.
     * @param usageMode  The desired usage mode.
     * @param on  If true, set the mode on.  
     */
	public void setUsageMode(int mode, boolean on) {
		return;
	}
	
	public boolean addTabs(Object id, Dialog dialogIn, int category) {
		return false;
	}

	public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
		return false;
	}
	
	public boolean areChartTipsOn()
	{
		return this.getNodeProbeVisible();
	}
	
	public void setChartTipsOn(boolean b)
	{
		this.setNodeProbeVisible(b);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#getFilter()
	 */
	public DataFilterReadInterface getFilter() {
		return getTreeModel().getFilter();
	}
	
	public DataFilterReadInterface getFilter(Object id)
	{
		return getFilter();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#setDataListening(boolean)
	 */
	public boolean setDataListening(boolean b) {
		tree.setListening(b);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#isDataListening()
	 */
	public boolean isDataListening() {
		return tree.isListening();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#applyWhereClause(java.lang.String, boolean)
	 */
	public boolean applyWhereClause(String clause, boolean clearPrevious) {
		if (tree == null) return false;
		DataFilterReadInterface dfri = tree.getFilter();
		return dfri.applyWhereClause(clause, clearPrevious);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphInterface#getWhereClause()
	 */
	public String getWhereClause() {
		if (tree == null) return null;
		DataFilterReadInterface dfri = tree.getFilter();
		return dfri.getWhereClause();
	}
	
	/**
	 * The Chart Id for this instance of the chart.
	 */
	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}
	
	public boolean isBackBufferDrawEnabled() {
	    return false;
	}

	public void setBackBufferDrawEnabled(boolean drawback) {
	}

	public Object getChartObject(Object id) {
		// This canvas itself is the chart object for any id.
		return this; //Render the TreeCanvas
	}

	public boolean setActionEnabled(String action, boolean enable) {
		return false;
	}

	public boolean isActionEnabled(String action) {
		return true;  // Everything's enabled for Decision Tree
	}

	public AnnotateInterface getAnnotate() {
		return null;
	}
	
	/**
	 * Uses the display name from the chart info when available, else "Chart".
	 */
	private String generateDefaultChartId(Object chart) {
		String id = "Chart";
		SILKChartInfo info =  SILKChartInfo.getInstance(chart);
		if (info != null)
			id = info.getDisplayName();
		return id;
	}
	
	//============================================
	//To support printing 
	//============================================
	public ArrayList<PrintableNode> printableNodes = new ArrayList<PrintableNode>();
	/**
	 * printablePages are the pages runPrintAlgorithm fills; previewImages maps page numbers,
	 * starting at 1, to the rendered page images.
	 */
	public ArrayList<PrintablePage> printablePages = new ArrayList<PrintablePage>();
	public HashMap<Integer, BufferedImage> previewImages = new HashMap<Integer, BufferedImage>();
	/**
	 * Page numbering orders over the print tree: breadth first or depth first.
	 */
	public static final int BFS = 0;
	public static final int DFS = 1;
	/**
	 * Page height in points from the last page format; static, so every instance shares it.
	 */
	public static int PAGEHEIGHT;		
	public int pageOrder = 0;						//By default traversal is done in BFS (Breadth First Search)
	/**
	 * Deepest level to print; set to the full depth on the first build and reset to -1 when a
	 * preview requests a rebuild.
	 */
	public int userTreeDepth = -1;					//-1 indicatives there is no user set tree depth
	public int maxTreeDepth = -1;
	public boolean rebuild = false;					//set to true to rebuild the print tree
	public PrintPreview previewDialog;
	
	/**
	 * Every page on which each print node appears; a parent is recorded on a later page when its
	 * child starts that page, which drives the continuation references.
	 */
	private HashMap<PrintableNode, ArrayList<PrintablePage>> printableNodePageLookup = new HashMap<PrintableNode, ArrayList<PrintablePage>>();
	/**
	 * Extreme print nodes found by PositionPrintNode among the nodes currently marked visited and
	 * printable.
	 */
	private PrintableNode xMinPrintNode, xMaxPrintNode, yMinPrintNode, yMaxPrintNode;
    private PrintableNode printableRoot;
	private java.awt.image.BufferedImage printImage;
	/**
	 * Bounds of the print nodes laid out for the page being filled, after shifting them to start
	 * at 0.
	 */
	private Rectangle printTreeBounds = new Rectangle();
    /**
     * Static and overwritten by calculatePrintableArea, so every instance shares the sizes of the
     * latest page format.
     */
    private static int PRINTABLE_PAGE_WIDTH;
    private static int PRINTABLE_PAGE_HEIGHT;
    private static int PAGEWIDTH;
	private PageFormat mPageFormat;
	/**
	 * A separate title and footnote used only on printed pages and pinned to the print sizes
	 * below.
	 */
	private Title printTilte = new Title();
	private Footnote printFootnote = new Footnote();
	
	/**
	 * Whether printed pages reserve space for and draw the title and footnote; both off by
	 * default.
	 */
	private boolean printHeader = false;
    private boolean printFooter = false;
    private static final int TITLE_SIZE = 16;
    private static final int FOOTNOTE_SIZE = 12;
    private static final int SUB_TITLE_SIZE = 12;
    private static final int SUPPRESSION_SIZE = -1;
    private static final int PRINT_TITLE_HEIGHT = 25;
    private static final int PAGE_NUMBER_WIDTH = 10;
    private static final int PAGE_NUMBER_HEIGHT = 20;
    private static final int PRINT_SUBTITLE_HEIGHT = 20;
    private static final int PRINT_FOOTNOTE_HEIGHT = 20;

	/**
	 * Builds the mode 4 pages: snapshots the canvas into printImage, which painting shows
	 * meanwhile, mirrors the displayed tree as print nodes, packs them onto pages, numbers the
	 * pages, links continued nodes across pages and renders each page to a preview image.
	 * Rendering pages moves the live node components, so node sizes and layout are rebuilt
	 * afterwards.
	 */
	public void createPrintTree() 
	{
		printImage = new java.awt.image.BufferedImage(this.getWidth(),this.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		Graphics g = printImage.getGraphics();
		this.paint(g);
		isPrinting = true;
		printableNodes.clear();

		buildPrintableTree();
		runPrintAlgorithm();
		
		// The order only decides which pages get the low numbers; page contents were fixed by
		// runPrintAlgorithm's breadth-first packing.
		if (pageOrder == BFS)
			assignPageNumberBFS();
		else
			assignPageNumberDFS();
		
		createPageReferences();
		generatePrintPages();
		isPrinting = false;
		
		rebuildNodes();		//rebuild scale related definitions
		updateTree();
		repaint();
		printImage = null;
	}
	
	/**
	 * Mirrors the displayed tree as PrintableNode objects from the root down to userTreeDepth,
	 * records the full depth on the first build, and leaves printableNodes in breadth-first order.
	 */
	private void buildPrintableTree() 
	{
		printableRoot = new PrintableNode(root);
    	printableNodes.add(printableRoot);
    	printableRoot.setLevel(0);
        buildPrintableSubtree(printableRoot,1);
		if (maxTreeDepth == -1)		//meaning program is called for the first time to create print tree
        	maxTreeDepth = getTreeDepth();
		
		if (userTreeDepth == -1)
			userTreeDepth = maxTreeDepth;
		traverseTreeInBFS();
	}
	
	/**
	 * Adds a print node for each displayed child of the node behind root, one level deeper than
	 * root, and recurses, stopping once level passes userTreeDepth.
	 */
	private int buildPrintableSubtree(PrintableNode root, int level) 
	{
		if (userTreeDepth != -1 && level > userTreeDepth) {
			return userTreeDepth;
		}
		DTreeNode t  = root.getDTreeNode();
		int depth = root.getLevel();
		DTreeNode c =  t.getChild();
		while (c != null) 
		{
			PrintableNode printableChildNode = new PrintableNode(c);
			printableChildNode.setLevel(depth+1);
			printableNodes.add(printableChildNode);
			root.setChild(printableChildNode);
			printableChildNode.setParent(root);
            if (t.getCollapse().getCollapsed()) return -1;
            level++;
            buildPrintableSubtree(printableChildNode, level--);
            c = c.getSibling();
        }
		return level;
	}
	
	/**
	 * Largest level among the print nodes; 0 when only the root exists.
	 */
	private int getTreeDepth() 
	{
		Iterator iterator = printableNodes.iterator();
		int depth = 0;
		while (iterator.hasNext()) 
		{
			PrintableNode node = (PrintableNode)iterator.next();
			if (node.getLevel() > depth)
				depth = node.getLevel();
		}
		return depth;

	}
	
	/**
	 * @return boolean
	 * True: If the root node and its first child fit on one page with the
	 * current page format and scale
	 * False: If they won't fit in one page
	 */
	private boolean canFitNodeInPage(){
		// Lays out a throwaway copy of the root, plus the root's first model child when the root
		// is not collapsed, at the current zoomed size and checks that they fit inside the
		// printable body. When false, no print pages are built, since even a parent and one child
		// could not share a page.
		boolean proceed = true;
    	Rectangle pageBounds = new Rectangle(0,0,PRINTABLE_PAGE_WIDTH,PRINTABLE_PAGE_HEIGHT);
        DTreeNode pNode = new DTreeNode(tree.getRoot(), this);
        // The copy takes the live root's current, zoomed size.
        pNode.setSize(root.getSize());
        DTreeLayout.treeLayout(pNode, orientation, parentOffset);
        Rectangle nodeBounds = pNode.getBounds();
        if (!pageBounds.contains(nodeBounds)) {
        	proceed = false;
        }
        if (pNode.getCollapse().getCollapsed()) return proceed;
        Vector childrenNodes = tree.getChildren(pNode.getID());
        if (childrenNodes != null && childrenNodes.size() > 0) 
        {
        	TreeNode tn = (TreeNode) childrenNodes.elementAt(0);
            DTreeNode cNode = new DTreeNode(tn, this);
            cNode.setSize(pNode.getSize());
            pNode.setChild(cNode);
            DTreeLayout.treeLayout(pNode, orientation, parentOffset);
            Rectangle treeBounds = new Rectangle();
        	treeBounds.x = pNode.getBounds().x;
        	treeBounds.y = pNode.getBounds().y;
        	if (orientation == DecisionTreeInterface.VERTICAL) {
        		treeBounds.width = pNode.getBounds().x + pNode.getBounds().width;
        		// The title height and 10 pixels are added to the height as headroom.
        		treeBounds.height = cNode.getBounds().y + cNode.getBounds().height + titles.getBounds().height+10;
        	} else {
        		treeBounds.width = cNode.getBounds().x + cNode.getBounds().width;
        		treeBounds.height = pNode.getBounds().x + pNode.getBounds().height + titles.getBounds().height+10;
        	}
            if (!pageBounds.contains(treeBounds)) {
            	proceed = false;
            }
        }
		return proceed;
	}
	
	
	
	/**
	 * Refills printableNodes in preorder: a node, then each child's whole subtree in sibling
	 * order.
	 */
	private void traverseTreeInDFS() {
		printableNodes.clear();
		printableNodes.add(printableRoot);
		traverseTreeInDFS(printableRoot);
	}
	
	private void traverseTreeInDFS(PrintableNode node) 
	{
		PrintableNode t = node.getChild();
		while (t != null) 
		{
			printableNodes.add(t);
			traverseTreeInDFS(t);
			t = t.getSibling();
		}
	}
	
	/**
	 * Refills printableNodes level by level with a queue, queueing each node's first child and
	 * then its siblings. Root A with children B and C, and B with child D, gives A, B, C, D.
	 */
	private void traverseTreeInBFS() 
	{
		printableNodes.clear();
		LinkedList<PrintableNode> BFSQueue = new LinkedList<PrintableNode>();
		BFSQueue.add(printableRoot);
		while (!BFSQueue.isEmpty()) 
		{
			PrintableNode n = BFSQueue.removeFirst();
			printableNodes.add(n);
			if (n.getChild() != null) 
			{
				PrintableNode childNode = n.getChild();
				BFSQueue.addLast(childNode);
				PrintableNode t = childNode.getSibling();
 				while (t != null) 
				{
					BFSQueue.addLast(t);
					t = t.getSibling();
				}
			}
		}
	}
	
	private void setPrintableFlag(boolean flag) 
	{
		Iterator<PrintableNode> iterator = printableNodes.iterator();
		while (iterator.hasNext()) 
		{
			PrintableNode node = iterator.next();
			node.setPrintable(flag);
		}
	}
	private void setVisitedFlag(boolean flag) 
	{
		Iterator<PrintableNode> iterator = printableNodes.iterator();
		while (iterator.hasNext()) 
		{
			PrintableNode node = iterator.next();
			node.setVisited(flag);
		}
	}
	
	/**
	 * True when every print node is visited; an empty list counts as complete.
	 */
	private boolean isCompleteTreeVisited() 
	{
		boolean flag = true;
		Iterator<PrintableNode> iterator = printableNodes.iterator();
		while (iterator.hasNext()) 
		{
			PrintableNode node = iterator.next();
			if (!node.isVisited()) 
			{
				flag = false;
				break;
			}
		}
		return flag;
		 
	}

	/**
	 * Packs print nodes onto pages greedily in printableNodes order. Each unvisited node is
	 * tentatively marked printable and the printable nodes are laid out together; if their bounds
	 * still fit, the node joins the current page. Otherwise, or when its parent is not on the
	 * page, it is unmarked, a new page starts and the scan restarts. A new page begins with the
	 * parent of its first node. Callers check canFitNodeInPage first, because a parent and child
	 * that never fit would keep starting empty pages.
	 */
	private void runPrintAlgorithm() 
	{
		int pageWidth = PRINTABLE_PAGE_WIDTH;
		int pageHeight = PRINTABLE_PAGE_HEIGHT;
		
		PrintablePage PPGObject  = new PrintablePage();
		Rectangle pageBounds = new Rectangle(0,0,pageWidth, pageHeight);

		yMaxPrintNode = null;
		yMinPrintNode = null;
		xMaxPrintNode = null;
		xMinPrintNode = null;

		printablePages.clear();
		printablePages.add(PPGObject);
		while (!isCompleteTreeVisited()) 
		{
			setPrintableFlag(false);
			Iterator<PrintableNode> iterator = printableNodes.iterator();
			while (iterator.hasNext()) 
			{
				PrintableNode node = iterator.next();
				if (!node.isVisited()) 
				{
					node.setVisited(true);
					node.setPrintable(true);
					// First node on a page: its parent is made printable as well so both are laid
					// out together.
					if (PPGObject.getNodes().size() == 0) {
						if (!node.getID().equals(printableRoot.getID())) {
							node.getParent().setPrintable(true);
						}
					} else if (!PPGObject.hasNode(node.getParent())) 
					{
						// A node whose parent is not on the current page starts a new page, which
						// will then show that parent first.
						node.setPrintable(false);
						node.setVisited(false);
						PPGObject = new PrintablePage();
						printablePages.add(PPGObject);
						resetBounds();
						yMaxPrintNode = null;
						yMinPrintNode = null;
						xMaxPrintNode = null;
						xMinPrintNode = null;
						break;
					} 
					
					// The whole print tree is passed to the layout, but only visited and printable
					// nodes are positioned and counted for the page bounds.
					DTreeLayout.printTreeLayout(printableRoot, orientation, parentOffset);
					yMaxPrintNode = null;
					yMinPrintNode = null;
					xMaxPrintNode = null;
					xMinPrintNode = null;
					PositionPrintNode(printableRoot, new Point());
					if(xMinPrintNode != null && xMaxPrintNode != null && yMinPrintNode != null && yMaxPrintNode != null) 
					{		
						// Shifts the page's nodes so the leftmost and topmost ones start at 0.
						int xOffset = (xMinPrintNode.getBounds().x > 0)?0:Math.abs(xMinPrintNode.getBounds().x);
						int yOffset = (yMinPrintNode.getBounds().y > 0)?0: (Math.abs(yMinPrintNode.getBounds().y));
						repositionPrintTreeToZero(printableRoot, xOffset, yOffset);		
						printTreeBounds.x = xMinPrintNode.getBounds().x;
						printTreeBounds.y = yMinPrintNode.getBounds().y;
						printTreeBounds.width = xMaxPrintNode.getBounds().x + xMaxPrintNode.getBounds().width - xMinPrintNode.getBounds().x;	
						printTreeBounds.height = yMaxPrintNode.getBounds().y + yMaxPrintNode.getBounds().height - yMinPrintNode.getBounds().y;						
					}
					
					ArrayList<PrintableNode> nodesInPage = PPGObject.getNodes();
					// The tentative layout fits: the node, and for a page's first node also its
					// parent, are added to the page and recorded in printableNodePageLookup.
					if (pageBounds.contains(printTreeBounds)) {
						if (nodesInPage.size() == 0 && !node.getID().equals(printableRoot.getID())) {
							PrintableNode n = node.getParent();
							
							nodesInPage.add(n);
							// The parent was placed on an earlier page, so its page list exists
							// and gains this page.
							if (printableNodePageLookup.containsKey(node.getParent())) {
								ArrayList<PrintablePage> pageList = printableNodePageLookup.get(node.getParent());
								pageList.add(PPGObject);
							}
						}
						nodesInPage.add(node);
						if (printableNodePageLookup.containsKey(node)) {
							ArrayList<PrintablePage> pageList = printableNodePageLookup.get(node);
							pageList.add(PPGObject);
						} else {
							ArrayList<PrintablePage> pageList = new ArrayList<PrintablePage>();
							pageList.add(PPGObject);
							printableNodePageLookup.put(node, pageList);
						}
						// Positions are saved after every addition, because the next tentative
						// layout moves the nodes.
						savePrintBounds(PPGObject);
					} else 
					{	
						// The node does not fit: its tentative marks are undone and a fresh page
						// is started, on which it is tried again.
						node.setPrintable(false);
						node.setVisited(false);
						PPGObject = new PrintablePage();
						printablePages.add(PPGObject);
						resetBounds();
						yMaxPrintNode = null;
						yMinPrintNode = null;
						xMaxPrintNode = null;
						xMinPrintNode = null;
						break;
					}
				}	
			}
		}
		savePrintBounds(printablePages.get(printablePages.size()-1));
	}

	/**
	 * Moves every print node back to 0,0, keeping its size, before the next page's layout.
	 */
	private void resetBounds() 
	{
		Iterator<PrintableNode> iterator = printableNodes.iterator();
		while (iterator.hasNext()) 
		{
			PrintableNode node = iterator.next();
			Rectangle r = node.getBounds();
			r.x = 0;
			r.y = 0;
			node.setBounds(r);
		}
	}

	/**
	 * Copies the current bounds of each node on the page into page.nodeBounds by ID, so the
	 * layouts of later pages do not change them.
	 */
	private void savePrintBounds(PrintablePage page) 
	{
		 ArrayList<PrintableNode> nodes = page.getNodes();
		 for(int i =0; i < nodes.size(); i++) 
		 {
			 PrintableNode n = nodes.get(i);
			 Rectangle r = n.getBounds();
			 Rectangle r2 = new Rectangle();
			 r2.x = r.x;
			 r2.y = r.y;
			 r2.width = r.width;
			 r2.height = r.height;
			 page.nodeBounds.put(n.getID(), r2);
		 }
	}

	
	/**
	 * Shifts the subtree by the offset; a node that is printable but not yet visited stops the
	 * descent, while all others, including non-printable ones, are shifted.
	 */
	private void repositionPrintTreeToZero(PrintableNode t,int xOffset, int yOffset) 
	{
		if (!t.isVisited && t.isPrintable) 
		{
			return;
		}
		Rectangle r = t.getBounds();
		r.x += xOffset;
		r.y += yOffset;
		t.setBounds(r);
		PrintableNode c =  t.getChild();
		while (c != null) 
		{
			repositionPrintTreeToZero(c, xOffset, yOffset);
			c = c.getSibling();
		}
	}

	/**
	 * Print-tree counterpart of PositionNode: only visited and printable nodes get positions and
	 * count for the extremes, and only their offsets are added to the running point.
	 */
	private void PositionPrintNode(PrintableNode pParent, Point p) {
        Rectangle b = new Rectangle();
        
        PrintableNode printNode = pParent;
        if (printNode.isVisited && printNode.isPrintable) 
        {
	        b = printNode.getBounds();
	        b.x = p.x;
	        b.y = p.y;
	        printNode.setBounds(new Rectangle(b));
	        if (xMaxPrintNode == null || xMaxPrintNode.getBounds().x < b.x) xMaxPrintNode = printNode;
	        if (xMinPrintNode == null || xMinPrintNode.getBounds().x > b.x) xMinPrintNode = printNode;
	        if (yMaxPrintNode == null || yMaxPrintNode.getBounds().y < b.y) yMaxPrintNode = printNode;
	        if (yMinPrintNode == null || yMinPrintNode.getBounds().y > b.y) yMinPrintNode = printNode;
        }

        Point ptChild = new Point(p.x, p.y);
        for (PrintableNode pChild = pParent.getChild(); pChild != null; pChild = pChild.getSibling())
        {
        	if (pChild.isVisited && pChild.isPrintable) 
        	{
        		ptChild.x += pChild.getBounds().x;
        		ptChild.y += pChild.getBounds().y;
        	}
            PositionPrintNode(pChild, ptChild);
        }
    }
	
	
	
	/**
	 * Numbers pages from 1 in breadth-first node order: the first node's first page gets 1, then
	 * each node gives the next numbers to every page in its list that is still at -1.
	 */
	private void assignPageNumberBFS() 
	{
		traverseTreeInBFS();
		PrintablePage currPage = null;
		int pageCounter = 1;
		Iterator<PrintableNode> iterator = printableNodes.iterator();
		while (iterator.hasNext()) 
		{
			PrintableNode node = iterator.next();
			if(currPage == null)
			{
				ArrayList<PrintablePage> pages = printableNodePageLookup.get(node);
				currPage = pages.get(0);
				currPage.setPageNo(pageCounter++);
			}
			
			ArrayList<PrintablePage> pages = printableNodePageLookup.get(node);
			for (int i = 0; i < pages.size(); i++) 
			{
				PrintablePage p = pages.get(i);
				if (p.getPageNo() == -1) {
					currPage = p;
					currPage.setPageNo(pageCounter++);
				}
			}
		}
	}

	
	
	/**
	 * Same as assignPageNumberBFS but in preorder, and each node numbers at most one new page, the
	 * first one in its list still at -1.
	 */
	private void assignPageNumberDFS() 
	{
		traverseTreeInDFS();
		PrintablePage currPage = null;
		int pageCounter = 1;
		Iterator<PrintableNode> iterator = printableNodes.iterator();
		while (iterator.hasNext()) 
		{
			PrintableNode node = iterator.next();
			if(currPage == null)
			{
				ArrayList<PrintablePage> pages = printableNodePageLookup.get(node);
				currPage = pages.get(0);
				currPage.setPageNo(pageCounter++);
			} else 
			{
				ArrayList<PrintablePage> pages = printableNodePageLookup.get(node);
				for (int i = 0; i < pages.size(); i++) 
				{
					PrintablePage p = pages.get(i);
					if (p.getPageNo() == -1) {
						currPage = p;
						currPage.setPageNo(pageCounter++);
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * For each node on a page that also appears on other pages: when a higher-numbered page holds
	 * children of the node, this page gets a continued-to-sibling reference if it also holds some
	 * of its children and a continued-to-child reference otherwise, keeping the first such page
	 * found; when a lower-numbered page holds the node's parent, this page gets a continued-from
	 * reference, the last such page found winning.
	 */
	private void createPageReferences() 
	{
		Iterator<PrintablePage> iterator = printablePages.iterator();
		while (iterator.hasNext()) 
		{
			PrintablePage page = iterator.next();
			ArrayList<PrintableNode> nodes = page.getNodes();
			for (int i = 0 ; i < nodes.size(); i++) 
			{
				PrintableNode pNode = nodes.get(i);
				ArrayList<PrintablePage> pages = printableNodePageLookup.get(pNode);
				// A node that appears only on this page needs no reference.
				if(pages.size() ==1 && pages.get(0).equals(page))
					continue;
				else 
				{
					for(int j = 0; j < pages.size(); j++) 
					{
						PrintablePage currPage = pages.get(j);
						if (currPage.equals(page))
							continue;
						else 
						{
							if(currPage.getPageNo() > page.getPageNo()) 
							{
								if(currPage.hasChildNode(pNode)) 
								{
									if (page.hasChildNode(pNode)) 	
									{ //Continued on Sibling
										if (!page.continuedSiblingTo.containsKey(pNode)) 
										{
											page.continuedSiblingTo.put(pNode, currPage);
										}
									} else if (!page.continuedChildTo.containsKey(pNode)){ //Continued to child
										page.continuedChildTo.put(pNode, currPage);
									}
								}
							} else {
								if(currPage.hasNode(pNode.getParent()))	
								{
									page.continuedChildFrom.put(pNode, currPage);
								}
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * Paint node slices onto empty pages of size PAGEWIDTH & PAGEHEIGHT
	 */
	private void generatePrintPages() 
	{
		// The printable body, moved in by the margins and down by the header space when headers
		// print; footnote and page number go below it.
		Rectangle pageBounds = new Rectangle(0,0,PRINTABLE_PAGE_WIDTH,PRINTABLE_PAGE_HEIGHT);
		pageBounds.x += getMargins().left;
		pageBounds.y += getMargins().top;
		if (printHeader) {
			pageBounds.y += PRINT_TITLE_HEIGHT + PRINT_SUBTITLE_HEIGHT;			
		}
		Iterator<PrintablePage> it = printablePages.iterator();
		while (it.hasNext()) 
		{
			// Flags are cleared so that only this page's nodes, marked below, count as visited and
			// printable when the links are drawn.
			setPrintableFlag(false);
			setVisitedFlag(false);
			PrintablePage PPGObject = it.next();
			ArrayList<PrintableNode> nodes = PPGObject.getNodes();
			// An offscreen panel per page: the node components added below paint themselves, then
			// this paint adds continuation arrows with page numbers, the optional header and
			// footnote, the page number and the links.
			JPanel printPanel = new JPanel() 
			{
				public void paint(Graphics g) 
				{
					super.paint(g);
					Graphics2D g2 = (Graphics2D)g;
					FontRenderContext frc = g2.getFontRenderContext();
					Font font = g2.getFont();
					font = font.deriveFont(Font.BOLD);
					Font f2 = font.deriveFont((float)TITLE_SIZE);
					g2.setFont(font);
					
					ArrayList<PrintableNode> nodesList = PPGObject.getNodes();
					for (int i = 0; i < nodesList.size(); i++) 
					{
						PrintableNode node = nodesList.get(i);
						// Arrow to the page where the children continue, below the node in
						// vertical layout and at its top in horizontal layout.
						if (PPGObject.continuedChildTo.containsKey(node)) 
						{
							PrintablePage page = PPGObject.continuedChildTo.get(node);
							Rectangle r = PPGObject.nodeBounds.get(node.getID());
							String ref = " P."+page.getPageNo();
							String symbol = "\u2192";
							if (orientation == DecisionTreeInterface.VERTICAL) {
								g2.setFont(f2);
								g2.drawString(symbol, r.x + r.width/2-15, r.y + r.height+10);
								g2.setFont(font);
								g2.drawString(ref, r.x + r.width/2, r.y + r.height+10);
							} else {
								g2.setFont(f2);
								g2.drawString(symbol, r.x + r.width/2-15, r.y+10);
								g2.setFont(font);
								g2.drawString(ref, r.x + r.width/2, r.y+10);
							}
						}
						// Left arrow at the top of a node whose parent is on an earlier page.
						if (PPGObject.continuedChildFrom.containsKey(node)) 
						{
							PrintablePage page = PPGObject.continuedChildFrom.get(node);
							Rectangle r = PPGObject.nodeBounds.get(node.getID());
							String ref = " P."+page.getPageNo();
							String symbol = "\u2190";
							g2.setFont(f2);
							g2.drawString(symbol, r.x + r.width/2-15, r.y+10);
							g2.setFont(font);
							g2.drawString(ref, r.x + r.width/2, r.y+10);
						}
						// Marker at the bottom right for siblings continued on another page; nodes
						// up to 70 pixels wide get it closer to their edge.
						if (PPGObject.continuedSiblingTo.containsKey(node)) 
						{
							PrintablePage page = PPGObject.continuedSiblingTo.get(node);
							Rectangle r = PPGObject.nodeBounds.get(node.getID());
							String ref = " P."+page.getPageNo();
							String symbol = ">";
							g2.setFont(f2);
							if (r.width > 70) 
							{
								g2.drawString(symbol, r.x+ r.width-25, r.y + r.height);
								g2.setFont(font);
								g.drawString(ref, r.x + r.width-20, r.y+r.height);
							} else 
							{
								g2.drawString(symbol, r.x+ r.width-15, r.y + r.height);
								g2.setFont(font);
								g.drawString(ref, r.x + r.width-10, r.y+r.height);
							}
						}
					}
					if (printHeader) 
					{		
		                Rectangle b = new Rectangle();
						b.x += getMargins().left;
						b.y += getMargins().top;
						b.width = PRINTABLE_PAGE_WIDTH;
						b.height = PRINT_TITLE_HEIGHT + PRINT_SUBTITLE_HEIGHT;
						// The print title's size limits are pinned to fixed sizes, so the header
						// always matches the height reserved for it.
						TextStyleInterface text = printTilte.getText(0);
						Font titleFont = text.getFont();
						titleFont = titleFont.deriveFont((float)TITLE_SIZE);
						text.setFont(titleFont); 
						printTilte.MAX_TITLE_SIZE = TITLE_SIZE;
						printTilte.MIN_TITLE_SIZE = TITLE_SIZE;
						printTilte.TITLE_SUPPRESSION_SIZE = SUPPRESSION_SIZE;
						TextStyleInterface text1 = printTilte.getText(1);
						Font subTitleFont = text.getFont();
						subTitleFont = subTitleFont.deriveFont((float)SUB_TITLE_SIZE);
						text1.setFont(subTitleFont); 
						printTilte.MAX_SUBTITLE_SIZE = SUB_TITLE_SIZE;
						printTilte.MIN_SUBTITLE_SIZE = SUB_TITLE_SIZE;
						printTilte.SUBTITLE_SUPPRESSION_SIZE = SUPPRESSION_SIZE;
						printTilte.setComponentBounds(b);
						printTilte.draw(g2,false);
					}
					Rectangle fBounds = new Rectangle();
					if (printFooter) 
					{
						TextStyleInterface text = printFootnote.getText(0);
						Font titleFont = text.getFont();
						titleFont = titleFont.deriveFont((float)FOOTNOTE_SIZE);
						text.setFont(titleFont); 
						printFootnote.MAX_FOOTNOTE_SIZE = FOOTNOTE_SIZE;
						printFootnote.MIN_FOOTNOTE_SIZE = FOOTNOTE_SIZE;
						printFootnote.FOOTNOTE_SUPPRESSION_SIZE = SUPPRESSION_SIZE;
						fBounds.x += getMargins().left;
						fBounds.y += pageBounds.y + pageBounds.height;
						fBounds.width = PRINTABLE_PAGE_WIDTH;
						fBounds.height =PRINT_FOOTNOTE_HEIGHT;
						printFootnote.setComponentBounds(fBounds);
						printFootnote.draw(g2,false);
					}
					// The page number is right aligned below the footnote when one prints,
					// otherwise below the body.
					String pageNo = String.valueOf(PPGObject.getPageNo());
					TextLayout textString = new TextLayout(pageNo, font, frc);
					if (printFooter) 
					{
						textString.draw(g2, (float)(fBounds.width + fBounds.x - textString.getBounds().getMaxX() - PAGE_NUMBER_WIDTH), fBounds.y + fBounds.height + PAGE_NUMBER_HEIGHT - 3);
					} else 
					{
						textString.draw(g2, (float)(pageBounds.width + pageBounds.x- textString.getBounds().getMaxX() - PAGE_NUMBER_WIDTH), pageBounds.y + pageBounds.height+ PAGE_NUMBER_HEIGHT - 3);
					}
					// Links use the same thick stroke as on screen; the link drawing only covers
					// children that are visited and printable, which here are this page's nodes.
					BasicStroke linkStroke = new BasicStroke(5, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND, 0);
					g2.setStroke(linkStroke);
					if(orientation == DecisionTreeInterface.HORIZONTAL)
						printLinkHorizontal(printableRoot, g);
					else 
						printLinkVertical(printableRoot, g);
				}
			};
			
			// Each page moves the live DTreeNode components into the panel at their saved bounds
			// plus margins and header offsets; createPrintTree relays out the canvas afterwards
			// for this reason.
			for(int i = 0; i < nodes.size(); i++) 
			{
				PrintableNode pNode = nodes.get(i);
				pNode.setPrintable(true);
				pNode.setVisited(true);
				DTreeNode node = pNode.getDTreeNode();
				// r is the stored rectangle itself, so the margin and header shift also updates
				// nodeBounds, which the arrows drawn in paint then use.
				Rectangle r = PPGObject.nodeBounds.get(pNode.getID()); 
				r.x += getMargins().left;
				r.y += getMargins().top;	
				if (titles.getText(0) != null && printHeader) {
					r.y += PRINT_TITLE_HEIGHT;
				}
				if (titles.getText(1) != null && printHeader) {
					r.y += PRINT_SUBTITLE_HEIGHT;
				}
				node.setBounds(r);
				printPanel.setLayout(null);
				printPanel.add(node);
				node.addNotify();
				printPanel.setSize(PAGEWIDTH, PAGEHEIGHT);
				printPanel.setBackground(Color.WHITE);
			}

			// Each page is painted once into a page-sized image stored under its page number.
			BufferedImage img = new BufferedImage(PAGEWIDTH, PAGEHEIGHT, BufferedImage.TYPE_INT_RGB);
			printPanel.paint(img.getGraphics());
			previewImages.put(PPGObject.getPageNo(), img);
			
		}
	}
	/**
	 * Like drawLinkHorizontal but for one page: links are drawn only to children that are visited
	 * and printable, and a node that is not printable draws nothing itself but still recurses so
	 * printable nodes further down are reached.
	 */
	protected void printLinkHorizontal(PrintableNode t, Graphics g) {
		if (t.getCollapse().getCollapsed()) return;
		//do NOT render anything if the current node (t) is out of bounds
		boolean ignore = false;
		if (t.getBounds().x + t.getBounds().width > getBounds().width) return;
		if (!t.isPrintable) 
		{
			ignore = true;
		}
	
		for (PrintableNode c= t.getChild(); c != null; c = c.getSibling()) {
			if (!ignore) 
			{
				switch (linkStyle) {
				case DecisionTreeInterface.LINK_STYLE_MANHATTAN:
					if(c.isVisited() && c.isPrintable())
						c.getLink().drawHorizontalManhattan((java.awt.Graphics2D)g);
					break;
				case DecisionTreeInterface.LINK_STYLE_STRAIT:
					if(c.isVisited() && c.isPrintable())
						c.getLink().drawHorizontalStraight((java.awt.Graphics2D)g);
					break;
				case DecisionTreeInterface.LINK_STYLE_TRIANGLE:
					if(c.isVisited() && c.isPrintable())
						c.getLink().drawHorizontalTriangle((java.awt.Graphics2D)g);
					break;

				}
			
				if (links != null) {
					links.addElement(c.getLink());
				}
				if (c.getChild() != null && c.getChild().isPrintable) {
					printLinkHorizontal(c, g);
				}
			} else 
			{
				if(c.getChild() != null)
					printLinkHorizontal(c, g);
			}
		}
	}


	/**
	 * Vertical counterpart of printLinkHorizontal, cut off at the canvas height instead of its
	 * width.
	 */
	protected void printLinkVertical(PrintableNode t, Graphics g) {
		if (t.getCollapse().getCollapsed()) return;

		boolean ignore = false;
		//Return if node is out of bounds
		if (t.getBounds().y + t.getBounds().height > getBounds().height) return;
		if (!t.isPrintable) 
		{
			ignore = true;
		}
		
		for (PrintableNode c= t.getChild(); c != null; c = c.getSibling()) {
			if (!ignore) 
			{
				switch (linkStyle) {
				case DecisionTreeInterface.LINK_STYLE_MANHATTAN:
					if(c.isVisited() && c.isPrintable())
						c.getLink().drawVerticalManhattan((java.awt.Graphics2D)g);
					break;
				case DecisionTreeInterface.LINK_STYLE_STRAIT:
					if(c.isVisited() && c.isPrintable())
						c.getLink().drawVerticalStraight((java.awt.Graphics2D)g);
					break;
				case DecisionTreeInterface.LINK_STYLE_TRIANGLE:
					if(c.isVisited() && c.isPrintable())
						c.getLink().drawVerticalTriangle((java.awt.Graphics2D)g);
					break;

				}
				if (links != null) {
					links.addElement(c.getLink());
				}
				if (c.getChild() != null && c.getChild().isPrintable) {
					printLinkVertical(c, g);
				}
			} else 
			{
				if(c.getChild() != null)
					printLinkVertical(c, g);
			}
		}
	}
	
	/**
	 * Renders a panel at its own size into an image stored under pageNo.
	 */
	private void savePrintImage(JPanel panel, int pageNo) 
	{
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		panel.paint(g);
		previewImages.put(pageNo, image);
	}
	
	/**
	 * @param pf
	 */
	public void printPreview(PageFormat pf, boolean rebuildRequired) 
	{
		// Needs a JFrame ancestor; its glass pane shows a wait cursor while pages are rebuilt.
		JFrame f = (JFrame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class,this);
		java.awt.Component glassPane = f.getRootPane().getGlassPane();
		if (rebuildRequired) {
			glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			glassPane.setVisible(true);
		}
        if (mPageFormat == null) {
        	mPageFormat = new PageFormat();
        	calculatePrintableArea(pf);
        	if (canFitNodeInPage())
        		createPrintTree();
        } else {
			// A requested rebuild also forgets the print depth, so the full depth is measured
			// again.
			if(isPageFormatChanged(pf) || rebuild == true || rebuildRequired) {
				if (rebuildRequired) {
					userTreeDepth = -1;
					maxTreeDepth = -1;
				}
				calculatePrintableArea(pf);		
				if (canFitNodeInPage())
					createPrintTree();
			}
        }
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		glassPane.setVisible(true);
		// The preview dialog is created once and refreshed on later calls.
		if(previewDialog == null) 
		{ 
			previewDialog = new PrintPreview(f,pf,this);
			previewDialog.setVisible(true);
		} else 
		{
			previewDialog.refresh();
			previewDialog.setVisible(true);
		}
	}
	
	
	/**
	 * Use internally to calculate the printable area available for the printer or other
	 * graphics formatter.
	 * @param pf
	 */
	private void calculatePrintableArea(final PageFormat pf) {
		// Copies orientation and paper into mPageFormat, which isPageFormatChanged later compares
		// against.
		mPageFormat.setOrientation(pf.getOrientation());
		mPageFormat.setPaper(pf.getPaper());
		
		// The body is the page minus margins, and for the height also minus header, footnote and
		// page number space: a 612x792 page with 72 point margins and no header or footnote gives
		// 468 by 792 - 144 - 20 = 628.
		PRINTABLE_PAGE_WIDTH = getBodyWidth();
		PRINTABLE_PAGE_HEIGHT = getBodyHeight();

		PAGEWIDTH = (int)pf.getWidth();
		PAGEHEIGHT = (int)pf.getHeight();

		// Title, subtitle and footnote texts are copied to the print versions only when they have
		// text and that part is set to print.
		boolean titleOn = titles.getText(0).toString().length() > 0;
        boolean subTitleOn = titles.getText(1).toString().length() > 0;
		boolean footnoteOn = footnote.getText(0).toString().length() > 0;
        
		printTilte.applyStyle(style);
		printFootnote.applyStyle(style);
        if (titleOn && printHeader) printTilte.setText(0, titles.getText(0));
        if (subTitleOn && printHeader) printTilte.setText(1, titles.getText(1));
		if (footnoteOn && printFooter) printFootnote.setText(0, footnote.getText(0));
		// Old preview images are discarded and the rebuild request is consumed.
		previewImages.clear();
		rebuild = false;
	}
    
	private int getBodyHeight() {
		final PageFormat pf = mPageFormat;
		final Insets margins = getMargins();
		double height = pf.getHeight();
		if(titles.getText(0) != null && printHeader) height -= PRINT_TITLE_HEIGHT;
		if(titles.getText(1) != null && printHeader)height -= PRINT_SUBTITLE_HEIGHT;
		if(footnote.getText(0) != null && printFooter) height -= PRINT_FOOTNOTE_HEIGHT;
		return  (int)height - (margins.top + margins.bottom + PAGE_NUMBER_HEIGHT);
	}

	private int getBodyWidth() {
		final PageFormat pf = mPageFormat;
		final Insets margins = getMargins();
		return (int)pf.getWidth() - (margins.left + margins.right) ;
	}

	public PageFormat getPageFormat()  {
		return mPageFormat;
	}
	
	/**
	 * Reports a change when the orientation, page size or any of the paper's imageable x, y, width
	 * or height differ from the stored format, compared as exact doubles.
	 */
	public boolean isPageFormatChanged(PageFormat pf) 
	{
		if (mPageFormat.getOrientation() != pf.getOrientation()) return true;
		if (mPageFormat.getWidth() == pf.getWidth() && mPageFormat.getHeight() == pf.getHeight()) 
		{
			final Paper paper = pf.getPaper();
			final Paper mPaper = mPageFormat.getPaper();
			if (		mPaper.getImageableX() == paper.getImageableX()
					&&	mPaper.getImageableY() == paper.getImageableY()
					&&	mPaper.getImageableWidth() == paper.getImageableWidth()
					&&	mPaper.getImageableHeight() == paper.getImageableHeight())
			{  
				return false;
			} else 
			{	
				return true;
			}
		} else 
		{
			return true;
		}
	}
	
	public void setPrintHeader(boolean showHeader) 
	{
		printHeader = showHeader;
	}

	public void setPrintFooter(boolean showFooter) 
	{
		printFooter = showFooter;
	}

	public boolean isPrintingHeader() 
	{
		return printHeader;
	}

	public boolean isPrintingFooter() 
	{
		return printFooter;
	}
	
	/**
	 * The header counts as on when the title or subtitle has non-blank text and the title area has
	 * a positive size after layout.
	 */
	public boolean isHeaderOn() {
		boolean titleOn = false;
		boolean subTitleOn = false;
		String textString1 = titles.getText(0).getTextString();
		String textString2 = titles.getText(1).getTextString();
		if (textString1 != null && textString1.trim().length() > 0 && titles.getBounds().width > 0 && titles.getBounds().height > 0) {
			titleOn = true;
		}
		if (textString2 != null && textString2.trim().length() > 0 && titles.getBounds().width > 0 && titles.getBounds().height > 0) {
			subTitleOn = true;
		}
		return titleOn || subTitleOn;
	}

	/**
	 * The footer counts as on when the footnote has non-blank text and its area has a positive
	 * size after layout.
	 */
	public boolean isFooterOn() {
		boolean footerOn = false;
		String textString1 = footnote.getText(0).getTextString();
		if (textString1 != null && textString1.trim().length() > 0 && footnote.getBounds().width > 0 && footnote.getBounds().height > 0) {
			footerOn = true;
		}
		return footerOn;
	}
	
	/**
	 * Margins rounded to whole points, so 72.4 becomes 72 and 72.5 becomes 73.
	 */
	private Insets getMargins() 
    {
    	DoubleInsets ii = getMargins(null);
    	return new Insets((int)(ii.top+0.5),(int)(ii.left+0.5),(int)(ii.bottom+0.5),(int)(ii.right+0.5));
    }
    /**
     * Margins are the gaps between the page edges and the imageable area of mPageFormat; fills ii
     * when one is given, otherwise returns a new instance.
     */
    private DoubleInsets getMargins(DoubleInsets ii)
    {
    	PageFormat f = mPageFormat;
    	double pw = f.getWidth();
    	double ph = f.getHeight();
    	double ix = f.getImageableX();
    	double iy = f.getImageableY();
    	double iw = f.getImageableWidth();
    	double ih = f.getImageableHeight();									
    	
    	double left = ix;
    	double top = iy;
    	double right = (pw - (ix+iw));
    	double bottom = (ph - (iy+ih));

    	if (ii != null) 
    	{
    		ii.reset(top,left,bottom,right);
    	} else 
    	{
    		ii = new DoubleInsets(top,left,bottom,right);
    	}
    	return ii;
    }
    
    /**
     * Margins kept as doubles until getMargins rounds them; the constructor and reset take top,
     * left, bottom and right in that order.
     */
    private class DoubleInsets
    {
        public double top;
        public double left;
	    public double bottom;
	    public double right;
	    
        public DoubleInsets(double top, double left, double bottom, double right)
        {
        	reset(top,left, bottom, right);
        }
        public void reset(double top, double left, double bottom, double right)
        {
        	this.top = top;
        	this.left = left;
        	this.bottom = bottom;
        	this.right = right;
        }
    }

}
