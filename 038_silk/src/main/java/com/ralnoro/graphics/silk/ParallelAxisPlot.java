package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.base.DistributionElement;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.ParallelAxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.parallelaxis.AxisObject;
import com.ralnoro.graphics.silk.ui.AxisPanel2;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LegendPanel2;
import com.ralnoro.graphics.silk.ui.ParallelAxisPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxesHandler;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Brush;
import com.ralnoro.graphics.silk.util.ColorMapper;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ParallelAxisDefaults;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.util.ExtendedJLabel;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
/**
 * This class is a SILK Component used to draw sequential coordinate systems.
*/
public class ParallelAxisPlot extends SILKComponent implements PropertyInterface, ParallelAxisPropertyInterface, 
                             TextListenerInterface, ViewportInterface, ViewportListenerInterface,
                             UpdateInterface, RedrawListener, CellItemInterface, DataRangeInterface {

    private static final long serialVersionUID = -476177056461044972L;

    // The distance in pixels from the  mouse pointer to the axis within which it will "snap" to that axis
    private static final int AXIS_RANGE = 5;
    /**
     * Static, so every plot shares it; the constructor replaces it whenever the defaults supply a
     * positive limit. getUniqueValues passes it to the data filter, which returns null for a
     * discrete variable with more distinct values, and that variable is then dropped from its
     * role.
     */
    private static int UNIQUE_VALUE_LIMIT = 100;
    
    /*
     * Define the mouse spots for selecting and brushing.
     */
    private static final int NONE = 0;
    /**
     * Hit codes returned by getMouseSpot for a persistent brush: MOVE means the pointer is inside
     * the rubber band, and the RESIZE codes name the edge or corner handle under it.
     */
    private static final int MOVE = 1;
    private static final int RESIZE_L = 2;
    private static final int RESIZE_R = 3;
    private static final int RESIZE_T = 4;
    private static final int RESIZE_B = 5;
    private static final int RESIZE_TL = 6;
    private static final int RESIZE_TR = 7;
    private static final int RESIZE_BL = 8;
    private static final int RESIZE_BR = 9;
    /**
     * brushing never lets the brush width or height drop below this many pixels, whichever edge is
     * dragged.
     */
    private static final int MIN_SIZE  =  4; // Minimum Size of the brush
    /**
     * Side in pixels of each square brush handle built by createBrushHandleRects.
     */
    private static final int HANDLE_SIZE = 6;

    /**
     * Key accepted by getAxis, case-insensitively, to get the AxesHandler that stands for all axes
     * at once.
     */
    public static final String ALL_AXES = "ALL_AXES";
    
    /**
     * Resource bundle for the user-visible texts; every lookup also passes an inline default, so a
     * missing key still yields text.
     */
    private ResourceBundle  rb = null;
    /**
     * Built lazily by getPopupMenu or on the first popup trigger in mousePressed; setOrientation
     * and setToolBar only change it when it already exists.
     */
    private JPopupMenu menu = null; 
    /**
     * Kept so dispose can detach this plot as the panel's property listener.
     */
    private AxisPanel2  axisPanel;
    /**
     * Off-screen image of the chart without selections; created at the component size on first
     * use, and discarded by doResize so it is rebuilt at the new size.
     */
    private BufferedImage backBuffer = null;
    /**
     * Graphics from the latest paintComponent call; computeChartArea uses it to measure axis
     * margins and tick-value offsets, so layout needs at least one paint call first.
     */
    private Graphics currentGC;
    private AbstractAction tbarAction;
    /**
     * Set once the property dialog pages are added, so a later createPropertyDialog call returns
     * at once instead of adding a second set of pages.
     */
    private boolean addPanels = false;

    // DataRole-related members.
    private SILKNumber axisRole;
    /**
     * Role handle for the single variable that picks the line colors.
     */
    private SILKNumber colorRole;


    /**
     * Area left for drawing after the graph layout and the outer label margins are removed; axes
     * and lines are clipped to it.
     */
    private Rectangle  chartArea;
    
    // The plot area is where data points are drawn
    private Rectangle plotArea = new Rectangle();
    
    // Inner margin is the space reserved for axis tick markers, name, and value label
    private Insets innerMargin=new Insets(0, 0, 0, 0);     
    
    // Outer margin is the space reserved for the axis label.
    // This space is outside the chart area set by the graph layout.
    private Insets outerMargin=new Insets(0, 0, 0, 0);    
    
    /**
     * Fixed pixel spacing between axes; layoutAxes uses it only when fitToScreen is false.
     */
    private int axisSpacing = 50;
    /**
     * Spacing that layoutAxes actually uses: the pixels per axis-index unit when fitting to
     * screen, otherwise axisSpacing. It becomes the width or height of each axis's screen area.
     */
    private int currentAxisSpacing;

    /**
     * When true, the axis spacing follows the visible index range, so all visible axes fit in the
     * chart area.
     */
    private boolean fitToScreen = true;
    /**
     * Both counts are set only by arrangeAxes; setupData uses them to decide whether an axis keeps
     * its own format, and insertAxis uses the discrete count to keep discrete axes ahead of
     * numeric ones.
     */
    private int numDiscreteAxes = 0;
    private int numNumericAxes = 0;

    // The wall is the background of the graph.
    private GraphBackground wall=new GraphBackground();
    
    // The legend that displays the meaning of color.
    private LegendObjectJ2D legend;

    // Variables associated the axis role.
    private ArrayList axes = new ArrayList();
    
    // Color handling.
    private Color lineColor = null;
    /**
     * Mapper for the ramp named by rampName; initColorRamp swaps it and keeps this plot registered
     * with the current one only.
     */
    private ColorMapper colorMapper = null;
    /**
     * Name of the color ramp to look up; GRAPH_CURRENT_COLOR_MAPPER replaces it.
     */
    private String rampName = null;
    /**
     * Minimum and maximum of a numeric color variable, or null when no numeric color is active;
     * getDataRange exposes it as dimension 4 and getLegend needs it or colorUniqueValues to be
     * non-null.
     */
    private double[] colorMinMax= null;
    /**
     * Distinct values of a discrete color variable, or null; their order sets the legend entries.
     */
    private ArrayList colorUniqueValues = null;
    /**
     * Chosen in roleChanged: true only for a numeric color variable not marked discrete, which
     * selects the ramp instead of style colors.
     */
    private boolean numericColor = true;

    // Selection and brush-related members.
    private boolean[] selected = null;

    /**
     * Set whenever data, roles or data-related options change; paintComponent then calls build,
     * and setupData clears it after refreshing the axes.
     */
    private boolean dataChanged = false;
    /**
     * Set when only the layout must be recomputed, for example after a resize, a viewport change
     * or a legend move; build clears it.
     */
    private boolean rebuildRequired = true;
    /**
     * Set when the back buffer image is stale but the layout is not; buildBackBuffer clears it.
     */
    private boolean redrawBackBuffer = true;
    /**
     * The cursors are static, so the two custom move cursors are loaded only by the first plot
     * constructed.
     */
    private static Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private static Cursor moveCursorOpen  = null;
    private static Cursor moveCursorClose = null;
    private static Cursor resizeLRCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    private static Cursor resizeUDCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    private Cursor cursor;
    /**
     * True between press and release; while it is set, DATA_SELECTION events are ignored so the
     * local selection array is not overwritten mid-gesture.
     */
    private boolean mouseDown = false;
    /**
     * startPt is the press point, moved along with each step of label dragging and brushing so
     * that deltas are incremental; currPt is the latest drag point, used to draw a dragged axis.
     */
    private Point startPt, currPt;
     
    // Variables for dragging axes.
    private AxisObject draggingAxis = null;
    /**
     * Floating copy of the dragged axis's label, added on press and removed by clearDragState.
     */
    private JLabel draggingLabel = null;
    
    /**
     * Current selection, zoom or brush rectangle in component pixels, always clamped to the chart
     * area while dragging.
     */
    private Rectangle rubberband;
    /**
     * Set only after the pointer has moved at least 5 pixels in both directions, so a plain click
     * is treated as a point selection instead of a rectangle.
     */
    private boolean mouseDragging;
    private Color brushColor = Color.black;

    /**
     * True while a brush rectangle stays on screen after a brush drag; dragging then moves or
     * resizes it through its handles and reapplies the selection on every step.
     */
    private boolean brushMode = false;
    /**
     * Handle code from getMouseSpot for the current brush gesture.
     */
    private int brushAction;
    /**
     * Handle rectangles around the brush, rebuilt by createBrushHandleRects; getMouseSpot reads
     * them, so they must exist whenever brushMode is true.
     */
    private Rectangle resizeL, resizeR, resizeT, resizeB, resizeTL, resizeTR, resizeBL, resizeBR;
    /**
     * Set by checkCursor when the pointer sits on the strip next to the chart area where the label
     * margin can be dragged.
     */
    private boolean mouseOnAxisLabel;

    /**
     * Selects how a rectangle picks observations: true tests projected points on the axes inside
     * it, false tests the line segments between axes that cross it.
     */
    private boolean endPointSelection = false;

    // ViewportInterface-related members.
    private ArrayList viewportListeners;
    /**
     * Hidden axis that drives the global zoom/pan handler across the axis direction; its screen
     * area follows the chart area.
     */
    private Axes zoomPanAxis = null;
    private AxisZoomPanHandler zoomPanHandler = null;
    /**
     * Handler under the pointer, picked in mouseMoved; while set, press, drag and release go to it
     * alone.
     */
    private AxisZoomPanHandler activeHandler = null;
    /**
     * Passed to each axis so tick values know whether the viewport moved by panning; set from the
     * active handler's status for equalized axes and cleared by zooms and resets.
     */
    private boolean panning = false; //Whether the viewport is changed from panning.
    /**
     * Read when computing margins: with a horizontal layout the vertical flag reserves a right
     * margin, and with a vertical layout the horizontal flag reserves a top margin.
     */
    private boolean hScrollbarOn = true;
    private boolean vScrollbarOn = true;
    
    /**
     * Data bounds for the viewport fractions; the viewport setters clamp every requested range to
     * them.
     */
    private double dataXMin = 0.0;
    private double dataXMax = 1.0;
    private double dataYMin = 0.0;
    private double dataYMax = 1.0;
    /**
     * Viewport as fractions of the data bounds; along the axis-index direction they pick the
     * visible axes, across it they are handed to the axes as value viewports.
     */
    private double viewportXMin;
    private double viewportXMax;
    private double viewportYMin;
    private double viewportYMax;

    // General control variables.
    private boolean equalizeAxes = false;
    /**
     * When true, an observation's missing values keep their slot in the polyline so the line
     * breaks there; when false they are dropped and the line joins the neighbors on both sides.
     */
    private boolean skipMissingValues = false;
    /**
     * 0 spreads the axes from left to right with labels below the chart; 1 spreads them from top
     * to bottom with labels on the left.
     */
    private int orientation = 1;
    /**
     * Stroke width in pixels for the polylines, at least 1; half of it, rounded up, pads the clip
     * and the margins so thick lines are not cut at the plot edges.
     */
    private int lineWidth = 1;
    private double lineOpacity = 1.0;
    /**
     * Share of the component width or height allowed for axis labels; dragging the label strip
     * changes it, bounded by maxAxisLabelPercentage.
     */
    private double axisLabelPercentage = 0.25;
    /**
     * Share the widest label actually needs, computed in computeChartArea; label dragging can
     * never reserve more than this.
     */
    private double maxAxisLabelPercentage;
    private AxesHandler axesHandler;
    /**
     * Axis-index values at the chart area's two edges, computed by computeDataMinMax; plotArea
     * edges map to index 0 and the last index, so MIN is slightly below 0 and MAX slightly above
     * it.
     */
    private double MIN;
    private double MAX;

    public static final int LINE = 0;
    public static final int DISTRIBUTION = 1;
    private int plotType = LINE;
    /**
     * Largest tick-value offset over all axes; distribution elements and range fills are shrunk by
     * it so they do not cover tick values.
     */
    private int tickValueOffset;
    
    private int rangeSliderThumbSize = 8;
    /**
     * Half the thumb size rounded up, (8+1)/2 = 4 pixels, kept free at both track ends so the
     * thumb can reach the plot edges.
     */
    private int rangeSliderTrackBuffer = (rangeSliderThumbSize+1)/2;

    /**
     * Appended to userSetProperties by the constructor; isPropertySupported keeps its own list.
     */
    public static int[] supportedProperties = {
        GraphPropertyInterface.GRAPH_BACKGROUND, GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY, GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT, GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND, GraphPropertyInterface.GRAPH_BACKGROUND_SOLID, GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW, GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_STYLE, GraphPropertyInterface.GRAPH_IMAGE_LIST, GraphPropertyInterface.GRAPH_STYLES_SUPPORTED, GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE,
        GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, TitlePropertyInterface.TITLE, TitlePropertyInterface.SUBTITLE, TitlePropertyInterface.FOOTNOTE, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_OUTSIDE_POSITION, LegendPropertyInterface.LEGEND_ENABLED, ParallelAxisPropertyInterface.EQUALIZE_AXES, ParallelAxisPropertyInterface.SKIP_MISSING_VALUES, ParallelAxisPropertyInterface.LINE_OPACITY, ParallelAxisPropertyInterface.LINE_WIDTH, ParallelAxisPropertyInterface.ORIENTATION
    };

    /**
     * Icon shown by paint; a click on it resets the viewport and hovering shows its tooltip.
     */
    protected ViewportWarningIcon warningIcon = null;
    
    /**
     * Creates a <code>ParallelAxisPlot</code> for the given data source.
     */
    public ParallelAxisPlot (Object dataIn) {
        // Delegates to the no-argument constructor first, so roles, handlers and style exist
        // before the data source is set.
        this();
        setDataSource(dataIn); 
    }

    /**
      *<code>ParallelAxisPlot</code> constructor.
      */
    public ParallelAxisPlot () {
        // The ramp name must be set before setStyle, because setStyle calls initColorRamp.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.parallelaxis.parallelaxis_NLS");
        rampName = "ThreeColorRamp";
        // Define data roles.
        axisRole = roleIndex.getRoleObject("ROLE_AXIS");
        // Registers the axis role, which supportsMultipleAssignments lets hold several variables.
        roles.newRole(axisRole, "AXIS", 99);
    
        colorRole=roleIndex.getRoleObject("ROLE_COLOR");
        roles.newRole(colorRole, "COLOR", 1);

    
        // Instantiate cursors.
        cursor = normalCursor;        
        // The custom move cursors are static and loaded once, then reused by every later plot.
        if(moveCursorOpen==null)
            moveCursorOpen = getCustomCursor(6, 2, "icons/MoveOpen.gif");
        if(moveCursorClose==null)
            moveCursorClose = getCustomCursor(6, 2, "icons/MoveClosed.gif");
        
        // The listener list must exist before addViewportListener is called two lines down.
        viewportListeners = new ArrayList();
        zoomPanAxis = new Axes();
        zoomPanAxis.setDirection(orientation==0);
        // The global handler and this plot listen to each other: the handler reports zoom and pan
        // through viewportChanged, and the plot reports its viewport back through
        // fireViewportChangeEvent.
        zoomPanHandler = new AxisZoomPanHandler(zoomPanAxis);
        zoomPanHandler.setDataRange(0.0,1.0);
        zoomPanHandler.addViewportListener(this);
        addViewportListener(zoomPanHandler);
        zoomPanAxis.setPrimary(false);
        zoomPanHandler.setPrimaryZoomPanArea(true);

        // Set the style.
        setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));
        actionMode = BaseComponentInterface.MODE_SELECT;
        // AxesHandler gathers every axis's settings under ALL_AXES; its redraw events reach
        // redraw, which syncs all axes and rebuilds.
        axesHandler = new AxesHandler(this);
        ((Axes)axesHandler.getAxisInterface()).addRedrawListener(this);

        // The defaults can only raise or lower the shared unique-value limit, never clear it; a
        // non-positive default leaves the previous limit.
        ParallelAxisDefaults PAdefaults = new ParallelAxisDefaults();
        if(PAdefaults.uniqueValueLimit > 0)
            UNIQUE_VALUE_LIMIT = PAdefaults.uniqueValueLimit;
            
        userSetProperties.appendProperties(supportedProperties);

        // Created last because it takes this fully built plot; roleChanged later adds each axis's
        // zoom/pan handler to it.
        warningIcon = new ViewportWarningIcon (this);

    }

    /**
     * Load the properties dialogs for this object.
    */
    public boolean createDataDialog(Object listener) {
        return super.createDataDialog(listener);
    }

    /**
     * Adds the Graph, Parallel Axis, Axes, Legend and Title/Footnote pages to the dialog built by
     * the parent and opens it on the Parallel Axis page; after the first call it returns true
     * without touching the dialog.
     */
    public boolean createPropertyDialog(Object listener) {
        if(addPanels)
            return true;
        
        super.createPropertyDialog(listener);
        propertiesDialog.setTitle(ResourceLoader.getResourceString(rb, "ParallelAxisPlot.ParallelAxis_Properties.txt", "Parallel Axis Properties"));
        addRootNode(propertiesDialog, "Graph", ResourceLoader.getResourceString(rb, "ParallelAxisPlot.Graph.txt", "Graph"), new GraphPanel(this, tooltip));
        propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "ParallelAxisPlot.ParallelAxis.txt", "Parallel Axis"), new ParallelAxisPanel(this));
        // The axis and legend panels send their edits back to this plot as property changes, which
        // getPropertyValue and setPropertyValue forward to the axes handler or the legend.
        axisPanel = new AxisPanel2();
        axisPanel.addPropertyListener(this);
        addRootNode(propertiesDialog, "Axis", ResourceLoader.getResourceString(rb, "ParallelAxisPlot.Axes.txt", "Axes"), axisPanel);
        LegendPanel2 legPanel = new LegendPanel2();
        legPanel.addPropertyListener(this);
        addRootNode(propertiesDialog, "Legend", ResourceLoader.getResourceString(rb, "ParallelAxisPlot.Legend.txt", "Legend"), legPanel);
        addRootNode(propertiesDialog, "Title", ResourceLoader.getResourceString(rb, "ParallelAxisPlot.TitleFootnote.txt", "Title/Footnote"), new TitlePanel(this, this));
        propertiesDialog.setSelectedNode(ResourceLoader.getResourceString(rb, "ParallelAxisPlot.ParallelAxis.txt", "Parallel Axis"));
        addPanels = true;
        // Lets the dialog's legend pages reflect whether a color legend currently exists.
        propertiesDialog.updateLegendPanels(this, this);
        return true;
    }
    
    /**
     * add a root node to the properties dialog.
     *
     * @param propertiesDialog properties dialog to which the root node(s) 
     *                         are to be added to.
     * @param name page name used internally within the code
     * @param displayName page name to be displayed to the user in GUI
     * @param panel panel shown for this node.
     */
    private void addRootNode(GraphPropertiesDialog propertiesDialog, String name,
                             String displayName, Component panel) {
        GraphPropertiesDialog.PropertiesTreeNode ptn = propertiesDialog.addRootNode(name,panel);
        ptn.setDisplayName(displayName);
    }

    /**
     * Builds the popup from the XML menu resource and routes every chosen item through
     * handleMenuCommand, then ticks the entry that matches the current orientation.
     */
    private void createPopupMenu() {
        menu = MenuUtilities.getPopupMenu(getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/ParallelAxisPlotMenu.xml"),
                                new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String actionCommand= e.getActionCommand();
                handleMenuCommand(actionCommand);
            }
        });

        if (getOrientation() == 0)
            MenuUtilities.setMenuItemSelected(menu, "CHART_TYPE_HORIZONTAL", true);
        else
            MenuUtilities.setMenuItemSelected(menu, "CHART_TYPE_VERTICAL", true);

    }

    /**
     * The two chart-type commands switch orientation; every other command goes to the parent
     * class.
     */
    protected void handleMenuCommand(String command) {
        if ("CHART_TYPE_HORIZONTAL".equalsIgnoreCase(command))
            setOrientation(0);
        else if ("CHART_TYPE_VERTICAL".equalsIgnoreCase(command))
            setOrientation(1);
        else
            super.handleMenuCommand(command);
    }

    
    /**
     * Draws the plot to a Graphics context.
     * @param g    the Graphics context to be drawn to
     */
    public void paint(Graphics g) {
        // With fewer than two axes there is nothing to connect, so only the red message is drawn
        // and the regular painting, including the warning icon, is skipped.
        if(axes.size() <= 1) {
            drawErrorMessage((Graphics2D)g);
            return;
        }
        super.paint(g);
        // Drawn after the parent paint so the warning icon sits above the chart.
        warningIcon.draw(g);
    }

    /**
     * Draws the plot to a Graphics context.
     * @param g    the Graphics context to be drawn to
     */
    public void paintComponent(Graphics g) {
        
        // Nothing can be laid out in an empty component, and build would fail.
        if ((compWidth <=0) || (compHeight <= 0))
            return;
            
        // Update current Graphics context
        currentGC=g;

        super.paintComponent(g);

        Graphics2D g2=(Graphics2D)g;
        
        // Any data or layout change rebuilds first and marks the back buffer stale, so the
        // buffered image never shows an old layout.
        if (dataChanged || isRebuildRequired()) {
            build(null);
            redrawBackBuffer = true;
        }
        
        // The buffer holds only the static chart; selections, rubber band, dragged axis and
        // viewport indicators are drawn over it on every paint, so selection changes need no
        // buffer rebuild.
        if(isUsingBackBuffer()) {
            if(redrawBackBuffer)
                buildBackBuffer();
            g.drawImage(backBuffer, 0, 0, null);
        }
        else 
            drawChart(g2);
        
        drawSelections(g2);
        
        if (plotType==DISTRIBUTION)
            drawRangeSliderRanges(g);
        // The rubber band is shown during a drag and stays while a brush is active.
        if(rubberband!=null && (brushMode || mouseDragging)) {
            g.setColor(brushColor);
            g.drawRect(rubberband.x, rubberband.y, rubberband.width, rubberband.height);
        }
        if(draggingAxis!=null) 
            drawDraggedAxis(g2);

        drawViewportIndicator(g);
    }

    /**
     * Each axis's zoom/pan handler draws its own viewport indicator over the finished chart.
     */
    protected void drawViewportIndicator(Graphics g) {
        if (axes == null)
            return;

        for (int i=0;i<axes.size();i++) {
            AxisObject ao = (AxisObject)axes.get(i);
            ao.getZoomPanHandler().drawViewportIndicator(g);
        }
    }

    /**
     * The image keeps the size it was created with; doResize drops it so the next call here
     * creates one matching the new size.
     */
    private void buildBackBuffer() {
        if ((compWidth <=0) || (compHeight <= 0) || !isUsingBackBuffer())
            return;
        
        if (backBuffer==null)
            backBuffer = new BufferedImage(compWidth, compHeight, BufferedImage.TYPE_INT_RGB);
        
        Graphics2D g = (Graphics2D)backBuffer.getGraphics();

        drawChart(g);

        redrawBackBuffer = false;
    }
    
    /**
     * Draws the backgrounds, the axes, the data, the axis labels and finally the graph layout, in
     * that order, so later parts paint over earlier ones.
     */
    private void drawChart(Graphics2D g) {
    
        // draw the background.
        Rectangle rectangle=new Rectangle(0, 0, compWidth, compHeight);
        background.drawBackground(g, this, rectangle);             
        wall.drawBackground(g, this, chartArea);
        
        // draw the axes.
        Rectangle oldClip = g.getClipBounds();
        // Only axes inside the visible index range are drawn: with minMax = [1.3, 3.6] axes 1 to 4
        // are drawn, the floor and ceiling keeping partly visible neighbors.
        double[] minMax = getViewportMinMax();        
        g.setClip(chartArea.x, chartArea.y, chartArea.width, chartArea.height);        
        boolean labelsOn = areAxesLabelsOn();
        for (int i=0;i<axes.size();i++) {
            if (i<Math.floor(minMax[0]) || i>Math.ceil(minMax[1]))
                continue;

            AxisObject ao = (AxisObject)axes.get(i);
            // Axis labels are switched off while the axis draws itself and restored afterwards,
            // because drawJLabels shows them as separate JLabel components instead.
            if(labelsOn)
                ao.getAxis().setLabel(Boolean.FALSE);
            ao.draw(g, false);
            if(labelsOn)
                ao.getAxis().setLabel(Boolean.TRUE);
        }

        // draw the polyline plots of the data.
        int halfWidth = (int)Math.ceil(0.5*lineWidth);
        if (orientation==0)
            g.setClip(chartArea.x, plotArea.y-halfWidth, chartArea.width, plotArea.height+halfWidth*2);
        else
        g.setClip(plotArea.x-halfWidth, chartArea.y, plotArea.width+halfWidth*2, chartArea.height);


        if(plotType==LINE)
            drawLines(g);
        else
            drawDistributionPlots(g);
        // Draw JLabels.
        if(areAxesVisible() && labelsOn)
            drawJLabels();

        // The clip is restored before the graph layout draws titles and legend outside the chart
        // area.
        g.setClip(oldClip);
        graphLayout.draw(g);

    }

    /**
     * Redraws every selected observation in the style's selection color over the chart, using the
     * same clip and the same missing-value rules as drawLines; distribution plots are brushed
     * instead.
     */
    private void drawSelections(Graphics2D g) {
    
        // draw the polyline plots of the data.
        Rectangle oldClip = g.getClipBounds();
        int halfWidth = (int)Math.ceil(0.5*lineWidth);
        if (orientation==0)
            g.setClip(chartArea.x, plotArea.y-halfWidth, chartArea.width, plotArea.height+halfWidth*2);
        else
        g.setClip(plotArea.x-halfWidth, chartArea.y, plotArea.width+halfWidth*2, chartArea.height);

        if(plotType!=DISTRIBUTION) {
            double[] minMax = getViewportMinMax();
            // Point arrays are sized for the visible axes, including partly visible ones: minMax =
            // [0.0, 4.0] gives 5 slots.
            int numAxes = (int)(Math.ceil(minMax[1])-Math.floor(minMax[0])+1);
            int[] xPoints = new int[numAxes];
            int[] yPoints = new int[numAxes];
            
            // draw the selected plots.
            Stroke oldStroke = g.getStroke();
            g.setStroke(new BasicStroke(lineWidth));
            g.setColor(style.getLineStyleElement("Selection").getLineColor());
            for (int i=0;i<selected.length;i++) {
                // An observation is highlighted only when the local flag and the data filter both
                // mark it selected.
                if (!selected[i] || !dataFilter.isSelected(i))
                    continue;

                int idx = 0;
                Vector missingIndices = new Vector();
                for (int j=0;j<axes.size();j++) {
                    if (j<Math.floor(minMax[0]) || j>Math.ceil(minMax[1]))
                        continue;
                        
                    AxisObject axis=(AxisObject)axes.get(j);
                    Object value=dataFilter.getValue(axis.getVariable(), i);

                    // Discrete axes are projected by formatted value, matching how their category
                    // values were collected.
                    if (axis.isDiscrete())
                        value = dataFilter.getFormattedValue(axis.getVariable(), value, null);
                    
                    // A missing value is dropped when missing values are not skipped; otherwise it
                    // keeps its slot idx and its index is recorded, so the gap stays in place.
                    if (isMissing(axis.getVariable(), value)) {
                        if (!skipMissingValues)
                            continue;
                        missingIndices.add(new Integer(idx));
                    } else {
                        Point pt=axis.project(value);
                        xPoints[idx] = pt.x;
                        yPoints[idx] = pt.y;
                    }
                    idx++;
                }
                
                // draw the polyline immediately to save time, otherwise, need to get solid colors for all observations.
                if (skipMissingValues) {
                    boolean[] pointConnectedStatus= new boolean[idx];
                    int l = 0;
                    while (l < idx)
                        pointConnectedStatus[l++]=false;

                    for (int k=0; k<idx; k++) {
                        if (!isValuePresent(k, missingIndices)) {
                            if (!isValuePresent(k+1, missingIndices)) {
                                if (k+1 < idx) {
                                    g.drawLine(xPoints[k], yPoints[k], xPoints[k+1], yPoints[k+1]);
                                    pointConnectedStatus[k] = true;
                                    pointConnectedStatus[k+1] = true;
                                } else if (k+1 == idx && !pointConnectedStatus[k]) {
                                    Stroke origStroke = g.getStroke();
                                    g.setStroke(new BasicStroke(1));
                                    g.fillRect(xPoints[k]-2, yPoints[k]-2, 4, 4);
                                    g.setStroke(origStroke);
                                }
                            } else if(!pointConnectedStatus[k]) {
                                Stroke origStroke = g.getStroke();
                                g.setStroke(new BasicStroke(1));
                                g.fillRect(xPoints[k]-2, yPoints[k]-2, 4, 4);
                                g.setStroke(origStroke);
                            }
                        }
                    }                    
                } else {            
                    // Without skipping, missing values were never stored, so the first idx points
                    // form one continuous polyline.
                    g.drawPolyline(xPoints, yPoints, idx);
                }                                
            }
            g.setStroke(oldStroke);
        } else {
            brushDistributionPlots(g);
        }

        g.setClip(oldClip);
    }

    /**
     * Draws the polylines that connect the data points on different axes.
     */
    private void drawLines(Graphics2D g) {

        double[] minMax = getViewportMinMax();
        int numAxes = (int)(Math.ceil(minMax[1])-Math.floor(minMax[0])+1);
        int[] xPoints = new int[numAxes];
        int[] yPoints = new int[numAxes];

        // draw the polylines.
        Stroke oldStroke = g.getStroke();
        g.setStroke(new BasicStroke(lineWidth));
        
        Composite oldComp = g.getComposite();
        // A translucent composite is set only when the opacity is below 1, so fully opaque lines
        // keep the existing composite.
        if (lineOpacity<1.0) {
            AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)lineOpacity);
            g.setComposite(alphaComp);
        }

        Object colorVar = roles.getVariable(colorRole, 0);
        
        // A color variable that the filter no longer accepts is ignored, so observation colors are
        // used instead.
        if (!dataFilter.verifyVariable(colorVar))
            colorVar = null;
            
        Object[] colorValues = null;
        
        // The full unique value list, when the filter offers it, gives each category a stable
        // color index however many values are shown.
        if (colorVar!=null && dataFilter instanceof DataFilterInfoInterface) 
                colorValues = ((DataFilterInfoInterface)dataFilter).getUniqueValues(colorVar, false);
                
        for (int i=0;i<dataFilter.getNumberObservations(-1);i++) {
            if (!dataFilter.isGraphed(i))
                continue;
                            
            if (colorVar!=null) {
                Object val = dataFilter.getValue(colorVar, i);
                // Numeric coloring needs the ramp range and a numeric value; a null or non-numeric
                // value falls through to the default line color.
                if (numericColor && colorMinMax!=null && val!=null && (val instanceof Number)) {
                    double d = ((Number)val).doubleValue();
                    Color c = colorMapper.getColor(d);
                    g.setColor(c);
                } else if (!numericColor && colorUniqueValues!=null && val!=null) {    
                    val = dataFilter.getFormattedValue(colorVar, val, dataFilter.getFormat(colorVar , SASFormat.class));
                    int idx = (colorValues!=null) ? getColorIndex(val, colorValues) : colorUniqueValues.indexOf(val);
                    String s=null;
                    if (val!=null)
                        s=val.toString();
                    Color c = SILKUtilities.getStyleElement(s, idx, 2, 
                                        style, "GraphDataStyleDefault", null).getAsDataStyle().getLineColor();
                    g.setColor(c);
                } else {
                    g.setColor(lineColor);
                }
            } else {
                // Without a color variable, a per-observation color set through the filter, for
                // example by a color brush, takes precedence over the default.
                Color c = dataFilter.getObservationColor(i);
                if (c!=null)
                    g.setColor(c);
                else
                    g.setColor(lineColor);
            }

            int idx = 0;
            Vector missingIndices = new Vector();
            for (int j=0;j<axes.size();j++) {
                if (j<Math.floor(minMax[0]) || j>Math.ceil(minMax[1]))
                    continue;
                    
                AxisObject axis=(AxisObject)axes.get(j);
                Object value=dataFilter.getValue(axis.getVariable(), i);
                if (axis.isDiscrete())
                    value = dataFilter.getFormattedValue(axis.getVariable(), value, null);
                
                // Missing values are handled as in drawSelections: dropped, or kept as a gap when
                // skipMissingValues is set.
                if (isMissing(axis.getVariable(), value)) {
                    if (!skipMissingValues)
                        continue;
                    missingIndices.add(new Integer(idx));
                } else {
                    Point pt=axis.project(value);
                    xPoints[idx] = pt.x;
                    yPoints[idx] = pt.y;
                }                
                idx++;
            }
            
            // draw the polyline immediately to save time, otherwise, need to get solid colors for all observations.
            if (skipMissingValues) {
                boolean[] pointConnectedStatus = new boolean[idx];
                int l = 0;
                while (l < idx)
                   pointConnectedStatus[l++] = false;
                
                for (int k=0; k<idx; k++) {
                    if (!isValuePresent(k, missingIndices)) {
                        if (!isValuePresent(k+1, missingIndices)) {
                            if (k+1 < idx) {
                                g.drawLine(xPoints[k], yPoints[k], xPoints[k+1], yPoints[k+1]);
                                pointConnectedStatus[k] = true;
                                pointConnectedStatus[k+1] = true;
                            } else if (k+1 == idx && !pointConnectedStatus[k]) {
                                Stroke origStroke = g.getStroke();
                                g.setStroke(new BasicStroke(1));
                                g.drawRect(xPoints[k]-2, yPoints[k]-2, 4, 4);
                                g.setStroke(origStroke);
                            }
                        } else if(!pointConnectedStatus[k]) {
                            Stroke origStroke = g.getStroke();
                            g.setStroke(new BasicStroke(1));
                            g.drawRect(xPoints[k]-2, yPoints[k]-2, 4, 4);
                            g.setStroke(origStroke);
                        }
                    }
                }    
            } else {            
                g.drawPolyline(xPoints, yPoints, idx);
            }
        }

        g.setStroke(oldStroke);
        // Stroke and composite are restored so later drawing with this Graphics is not translucent
        // or thick.
        g.setComposite(oldComp);
    }
    
    /**
     * Linear search for value among the recorded missing slot indices.
     */
    private boolean isValuePresent(int value, Vector container) {
        for (int i = 0;i < container.size(); i++) {
            int missingIdx = ((Integer)container.get(i)).intValue();
            if (value == missingIdx)
                return true;
        }
        
        return false;
    }

    /**
     * Places each axis's JLabel centered on its axis in the outer label margin and hides labels
     * whose axis lies outside the chart area; nothing happens when the margin has no room.
     */
    private void drawJLabels() {
    
        if (orientation==0) {
            if (outerMargin.bottom==0)
                return;

            for (int i=0;i<axes.size();i++) {

                AxisObject ao = (AxisObject)axes.get(i);
                int xo = project(i);

                if (xo>=chartArea.x && xo<=chartArea.x+chartArea.width) {
                    ao.getLabel().setVisible(true);
                    ao.getLabel().setBounds((int) (xo - 0.5 * ao.getLabel().getPreferredSize().width),
                            chartArea.y + chartArea.height + silkDefaults.componentXMargin, 
                            ao.getLabel().getPreferredSize().width,
                            outerMargin.bottom-silkDefaults.componentXMargin);
                } else {
                    ao.getLabel().setVisible(false);
                }
            }
        } else {
            if (outerMargin.left==0)
                return;

            for (int i=0;i<axes.size();i++) {

                AxisObject ao = (AxisObject)axes.get(i);
                int yo = project(i);
                
                // In a vertical distribution plot the label moves down by the axis's screen height
                // so it faces the plot drawn in that band.
                if (plotType==DISTRIBUTION) 
                    yo += ao.getScreenArea().height; 

                if (yo>=chartArea.y && yo<=chartArea.y+chartArea.height) {
                    ao.getLabel().setVisible(true);
                    ao.getLabel().setBounds(chartArea.x - outerMargin.left,
                                            (int)(yo-0.5*ao.getLabel().getPreferredSize().height),
                                            outerMargin.left-silkDefaults.componentXMargin,
                                            ao.getLabel().getPreferredSize().height);
                } else {
                    ao.getLabel().setVisible(false);
                }
            }
        }
    }
    
    /**
     * Draws a dragged axis.
     */
    private void drawDraggedAxis(Graphics2D g) {
        Stroke oldStroke = g.getStroke();
        Stroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] {8.0f, 8.0f}, 0.0f);
        g.setStroke(dashStroke);
        g.setColor(Color.gray);
        int x = chartArea.x;
        int y = chartArea.y;
        
        if (orientation==0) {
            x = Math.min(Math.max(chartArea.x, currPt.x), chartArea.x+chartArea.width);
            g.drawLine(x, plotArea.y, x, plotArea.y+plotArea.height-1);
            if(areAxesVisible() && areAxesLabelsOn() && outerMargin.bottom>0) {
                Rectangle bounds = draggingAxis.getLabel().getBounds();
                draggingLabel.setBounds(x-(int)(0.5*bounds.width), bounds.y, bounds.width, bounds.height);
            }
        } else {
            y = Math.min(Math.max(chartArea.y, currPt.y), chartArea.y+chartArea.height);
            g.drawLine(plotArea.x, y, plotArea.x+plotArea.width-1, y);
            if(areAxesVisible() && areAxesLabelsOn() &&outerMargin.left>0) {
                Rectangle bounds = draggingAxis.getLabel().getBounds();
                draggingLabel.setBounds(bounds.x, y-(int)(0.5*bounds.height), bounds.width, bounds.height);
            }
        }
        
        g.setStroke(oldStroke);
    }

    /**
     * Red message shown at the top left instead of the chart when fewer than two axes exist.
     */
    private void drawErrorMessage(Graphics2D g) {
        g.setColor(Color.red);
        String msg = ResourceLoader.getResourceString(rb, "ParallelAxisPlot.DataNotAssigned.txt", "At least two axes are required.");
        g.drawString(msg, 0, 20);
    }
    
    /**
     * Label visibility is read from the combined handler, so it applies to all axes together.
     */
    private boolean areAxesLabelsOn() {
        return getAxis(ALL_AXES).getLabel().isVisible();
    }

    private boolean areAxesVisible() {
        return ((AxesHandler)getAxis(ALL_AXES)).isVisible();
    }

    /**
     * Returns the axis within snapping distance of the pointer and the value under the pointer on
     * it, or null when there is no such axis or value.
     */
    private Object[] getSelectedData(MouseEvent me) {
        AxisObject ao = axisAtPoint(me.getX(), me.getY());
        if (ao==null)
            return null;
        Object value = ao.unProject(me.getX(), me.getY());
        if (value==null)
            return null;
        return new Object[] {ao, value};
    }

    //____________________________________________________________________________
    /* SWING TIP HELPER FUNCTIONS */
    
    public String getToolTipText(MouseEvent me)
    {
        if (!tipsOn)
            return null;
        
        if (warningIcon.isMouseOverIcon(me.getX(), me.getY()))
            return warningIcon.getTooltipText();

        
        Object[] data = getSelectedData(me);
        if (data==null)
            return null;
            
        AxisObject ao = (AxisObject)data[0];
        Object value = data[1];
        if (ao.getFormat()!=null)
            value = ao.getFormat().format(value);
        String varDescr = dataFilter.getVariableDescription(ao.getVariable()).toString();
        Message message=new Message(ResourceLoader.getResourceString(rb, "ParallelAxisPlot.Probe.fmt.txt", "{0} = {1}"));
        return message.toString(varDescr, value);
    }

    /**
     * Ignores null and objects that are not viewport listeners, and never adds the same listener
     * twice.
     */
    public void addViewportListener(Object listener) {
        if(listener==null || !(listener instanceof ViewportListenerInterface))
            return;
        if(!viewportListeners.contains(listener))
            viewportListeners.add(listener);
    }

    public void removeViewportListener(Object listener) {
        if(listener==null || !(listener instanceof ViewportListenerInterface))
            return;
        if(viewportListeners.contains(listener))
            viewportListeners.remove(listener);
    }

    /**
     * Gets the current action mode.
     * @return            Always the select mode.
     */
    public int getActionMode() {
        return 6;
    }
    
    /**
     * Sets the action mode.
     *     @return              true
     */
    public boolean setActionMode(int mode) {
        
        // the zoom-in mode resets the viewport instead of being set.
        if (mode==BaseComponentInterface.MODE_RESET) {
            resetViewport();
        } else {
            // Leaving a mode also ends any active brush so its rectangle disappears.
            super.setActionMode(mode);
        }
        
        // turn off brushing if switching to other action modes.
        if (mode!=1 && brushMode) {
            brushMode = false;
            repaint();
        }

        return true;
    }
    
    /**
     * 
     * @param newStyle Style instance
     * @return true
     */
    public boolean setStyle(Object newStyle) {
        // Null is rejected and an equal style needs no work; otherwise the line color, wall fill,
        // ramp, axes and legend are all refreshed from the new style.
        if (newStyle==null)
            return false;
        if (newStyle.equals(style))
            return true;
        super.setStyle(newStyle);
        // super.setStyle must run first because every following line reads the new style.
        lineColor = style.getDataStyleElement("GraphDataStyleDefault").getLineColor();
        wall.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());    
        zoomPanHandler.setStyle(style);

        initColorRamp();
        // Changes style of the axes.
        for (int i=0;i<axes.size();i++) 
            ((AxisObject)axes.get(i)).setStyle(style);
        if (legend!=null) {
            setColorsToLegend();
            setupLegend();
        }

        redrawBackBuffer = true;
        repaint();
        return true;
    }
    
    /**
     * Leaves the previous mapper before looking up rampName, so this plot stays registered with at
     * most the current mapper; when no mapper has that name, colorMapper becomes null.
     */
    private void initColorRamp() {
        if (colorMapper!=null)
            colorMapper.unRegister(this);
        colorMapper = ColorMapper.getInstance(rampName);
        if (colorMapper!=null)
            colorMapper.register(this);
    }

    private void setColorsToLegend() {
        if (legend==null)
            return;
        legend.applyStyle(style);
    }
    
    /**
     * Releases the listeners and resources held by this component.
     */
    public void dispose() {
        super.dispose();
        if (colorMapper!=null)
            colorMapper.unRegister(this);
        if (rangeChangeListeners!=null)
            rangeChangeListeners.removeAllElements();
        rangeChangeListeners=null;
        if (backBuffer!=null)
            backBuffer.flush();
        backBuffer = null;
        if (axisPanel!=null) {
            axisPanel.removePropertyListener(this);
            axisPanel=null;
        }
        dataDlg = null;
        menu=null;
        if(graphLayout!=null && graphLayout.getTitle()!=null) {
          graphLayout.getTitle().removeTextListener(this);
        }
        if(graphLayout!=null && graphLayout.getFootnote()!=null) {
            graphLayout.getFootnote().removeTextListener(this);    
        }
        if(toolBar!=null)
            toolBar.setVisible(false);
        toolBar=null;
        removeMouseListener(this);
        removeMouseMotionListener(this);
    }

    /**
     * Builds the popup on first request.
     */
    public JPopupMenu getPopupMenu() {
        if(menu==null)
            createPopupMenu();
            
        return menu;
    }
    
    /**
     * Gives the parent's toolbar a localized title when it is the library's own toolbar type.
     */
    public Component getToolBar() {
        super.getToolBar();
        if(this.toolBar!=null && this.toolBar instanceof SILKToolbar)
            ((SILKToolbar)this.toolBar).setTitle(ResourceLoader.getResourceString(rb, "ParallelAxisPlot.ParallelAxis_Toolbar.txt", "Parallel Axis Toolbar"));
        return this.toolBar;
    }
    
    public boolean setToolBar(Component toolBarIn) {
        // The old no-toolbar flag is read before the parent call changes it, so the menu entry at
        // index 1 is inserted only when a toolbar appears and removed only when it goes away.
        boolean nobar = noToolBar;
        super.setToolBar(toolBarIn);
        if(menu!=null) {
            if(toolBar!=null && nobar)
                menu.insert(tbarAction, 1);       
            else if(toolBar==null && !nobar)
                menu.remove(1);       
        }
        return true;
    }
    
    /**
     * Only ALL_AXES is recognized; any other key or null returns null because individual axes are
     * not exposed.
     */
    public AxisInterface getAxis(Object which) {
        if(which!=null && ALL_AXES.equalsIgnoreCase(which.toString()))
            return axesHandler;
        else
            return null;
    }

    public LegendInterface getLegend(Object which) 
    {
        // A legend exists only after a color variable produced a ramp range or category list, so a
        // legend object left behind after the color role is removed is hidden.
        return (legend==null || (colorMinMax==null && colorUniqueValues==null)) ? null : legend;
    }
    
    public Object getLegendPosition(Object which) {
        return (legend==null) ? null : legend.getPropertyValue(LegendPropertyInterface.LEGEND_OUTSIDE_POSITION);
    }
    
    /**
     * Accepts a direction name, mapped to the integer codes shown, or one of the listed position
     * constants; anything else returns false. The layout is rebuilt only when the position really
     * changes.
     */
    public boolean setLegendPosition(Object which, Object pos) {
        if(legend==null)
            return true;
        
        int position = -1;
        if(pos instanceof String) {
            if(((String)pos).equalsIgnoreCase("South"))
                position = 2;
            else if(((String)pos).equalsIgnoreCase("North"))
                position = 1;
            else if(((String)pos).equalsIgnoreCase("East"))
                position = 3;
            else if(((String)pos).equalsIgnoreCase("West"))
                position = 4;
            else if(((String)pos).equalsIgnoreCase("Custom"))
                position = 5;
            else
                return false;
        } else if(pos instanceof Number) {
            position = ((Number)pos).intValue();
            switch (position) {
                case LegendInterface.LEGEND_POSITION_NORTH:
                case LegendInterface.LEGEND_POSITION_SOUTH:
                case LegendInterface.LEGEND_POSITION_EAST:
                case LegendInterface.LEGEND_POSITION_WEST:
                case LegendInterface.LEGEND_POSITION_FLOAT:
                case LegendInterface.LEGEND_POSITION_NORTHEAST:
                case LegendInterface.LEGEND_POSITION_NORTHWEST:
                case LegendInterface.LEGEND_POSITION_SOUTHEAST:
                case LegendInterface.LEGEND_POSITION_SOUTHWEST:
                    break;
                default:
                    return false;
            }
        }

        if(legend.getPosition()!=position) {
            legend.setPosition(position);
            rebuildRequired = true;
            repaint();
        }
        return true;
    }
    
    /**
     * Set the data source used to generate the parallel axis plot.
     * @param source variable/dataSet used for plotting
     * @return       true to indicate success
     */
    public boolean setDataSource(Object source) {

        // Marks the data as changed and builds one selection flag per observation from the
        // filter's current selection, or clears the flags when there is no filter.
        super.setDataSource(source);
        dataChanged = true;
        if(dataFilter==null)
            selected = null;
        else {
            selected = new boolean[dataFilter.getNumberObservations(-1)];
            for (int i=0;i<dataFilter.getNumberObservations(-1);i++) {
                selected[i] = dataFilter.isSelected(i);
            }
        }
        return true;
    }

    /**
     * Data-driven components must return true for this method.
     */
    public boolean requiresMultipleRoleAssignments() {
        return true;
    }
    
    /**
     * Keeps the axes and the color legend in step with role assignments; each branch ends by
     * marking data changed and repainting, except when an invalid color variable is rejected.
     */
    public void roleChanged(RoleEvent re)
    {
        if(getDataSource()==null)
            return;

        // On add or set, a new AxisObject is created for every valid assigned variable that has no
        // axis yet and at least one observation; variables the filter rejects are removed from the
        // role.
        if(re.role==RoleInterface.ROLE_AXIS_ENUM && (re.type==RoleEvent.ADD_ROLE || re.type==RoleEvent.SET_ROLE)) {
            Object obj = roles.getVariable(axisRole);
            Enumeration e = Extract.elements(obj);
            while(e.hasMoreElements()) {
                Object var = e.nextElement();
                if(dataFilter.verifyVariable(var) && dataFilter.getNumberObservations(var)>=1) {
                    // Existing axes are kept, so their settings and zoom state survive role edits.
                    if (haveAxisForVar(var))
                        continue;

                    boolean discrete = !dataFilter.isNumericVariable(var);
                    AxisObject ao = new AxisObject(var, discrete);
                    // A discrete variable with too many categories is refused here and removed
                    // from the role by updateAxisMinMax.
                    if(!updateAxisMinMax(ao))
                        continue;
                    ao.setDescription((String)dataFilter.getVariableDescription(var));
                    ao.create(null);
                    ao.setStyle(style);
                    // Each axis and its zoom/pan handler are wired both ways, as the global
                    // handler is in the constructor, and the warning icon tracks the handler as
                    // well.
                    ao.addViewportListener(this);
                    addViewportListener(ao.getZoomPanHandler());
                    warningIcon.addZoomPanHandler(ao.getZoomPanHandler());
                    axes.add(ao);
                    axesHandler.add(ao.getAxis());
                    add(ao.getLabel());
                } else
                    roles.removeRole(var, axisRole);
            }
        } else if (re.role==RoleInterface.ROLE_AXIS_ENUM && re.type==RoleEvent.REMOVE_ROLE) {
            ArrayList v = new ArrayList();
            axesHandler.removeAll();
            for (int i=0;i<axes.size();i++)
                remove(((AxisObject)axes.get(i)).getLabel());
                
            Enumeration e = Extract.elements(roles.getVariable(axisRole));
            while(e.hasMoreElements()) {
                Object variable = e.nextElement();
                for (int i=0;i<axes.size();i++) {
                    if (variable.equals(((AxisObject)axes.get(i)).getVariable())) {
                        v.add(axes.get(i));
                        axesHandler.add(((AxisObject)axes.get(i)).getAxis(), false);
                        add(((AxisObject)axes.get(i)).getLabel());                        
                    }
                }
            }

            axes = v;

        } else if (re.role==RoleInterface.ROLE_COLOR_ENUM) {
            // Removing the color variable clears both color ranges and removes the legend from the
            // layout, which also makes getLegend return null.
            if (re.type==RoleEvent.REMOVE_ROLE) {
                colorMinMax= null;
                colorUniqueValues = null;
                if(legend!=null)
                    graphLayout.removeLegend(legend);
                if (colorMapper!=null)
                    colorMapper.unRegister(this);
                currentLegend = null;
            } else {
                Object var = roles.getVariable(colorRole, 0);
                if(dataFilter.verifyVariable(var) && dataFilter.getNumberObservations(var)>=1) {
                    // A numeric variable that the role marks discrete is still colored by
                    // category.
                    numericColor = dataFilter.isNumericVariable(var) && !isDiscrete(colorRole);
                    if (getLegend(null)!=null)
                        graphLayout.removeLegend(legend);

                    // The legend is made once and reused; only discrete legends receive mouse
                    // events.
                    if (legend==null) {
                        legend = new LegendObjectJ2D();
                        legend.setPosition(LegendInterface.LEGEND_POSITION_SOUTH);
                        setColorsToLegend();
                        legend.setVisible(true);
                        if(!numericColor) {
                            addMouseListener(legend);
                            addMouseMotionListener(legend);
                        } else {
                            removeMouseListener(legend);
                            removeMouseMotionListener(legend);
                        }
                    }

                    // Stops before adding the legend when the variable has too many categories;
                    // updateColorVariable has already removed it from the role.
                    if(!updateColorVariable(var))
                        return;

                    graphLayout.addLegend(legend);
                    currentLegend = colorRole;
                }
                else {
                    roles.removeRole(var, colorRole);
                    return;
                }
            }
            if(propertiesDialog!=null)
                propertiesDialog.updateLegendPanels(this, this);
        }

        dataChanged = true;
        repaint();
    }
    
    /**
     * True when an axis already exists for var; null never matches.
     */
    private boolean haveAxisForVar(Object var) {
        if (var==null)
            return false;

        for (int i=0;i<axes.size();i++) {
            if (var.equals(((AxisObject)axes.get(i)).getVariable()))
                return true;
        }

        return false;
    }
    
    /**
     * Returns {min, max} for a numeric variable. The filter's own extremes are used when it offers
     * them, with 0 or 1 replacing a non-numeric or infinite result; otherwise observations are
     * scanned skipping missing, non-numeric and NaN values, so {3, missing, 7, NaN} gives {3, 7}
     * and no usable value gives {0, 1}.
     */
    private double[] getMinMax(Object var) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
    
        // Get the minimum and and maximum values
        if(dataFilter instanceof DataFilterInfoInterface) {
           Object obj = ((DataFilterInfoInterface)dataFilter).getMaximumValue(var);
           if(obj instanceof Number) {
               max = ((Number)obj).doubleValue();
               if (Double.isInfinite(max))
                   max = 1.0;
           } else  
              max = 1.0;

           obj = ((DataFilterInfoInterface)dataFilter).getMinimumValue(var);
           if(obj instanceof Number) {
               min = ((Number)obj).doubleValue();
               if (Double.isInfinite(min))
                   min = 0.0;
           } else  
              min = 0.0;
        } else {       
            for (int i=0;i<dataFilter.getNumberObservations(var);i++) {
                Object val = dataFilter.getValue(var, i);
                if (isMissing(var, val) || !(val instanceof Number))
                    continue;
                double d = ((Number)val).doubleValue();
                if (Double.isNaN(d))
                    continue;
                if (d>max)
                    max = d;
                if (d<min)
                    min = d;
            }
            if (min==Double.MAX_VALUE && max==-Double.MAX_VALUE) {
                min = 0.0;
                max = 1.0;
            }       
        }

        return new double[] {min, max};
    }

    /**
     * Refreshes an axis's data extent: category values for a discrete axis, min and max for a
     * numeric one; returns false, after removing the variable from the axis role, when a discrete
     * variable has too many categories.
     */
    private boolean updateAxisMinMax(AxisObject ao) {
       if (ao==null)
          return false;
          
       if (ao.isDiscrete()) {
           ArrayList list = getUniqueValues(ao.getVariable());
           if(list==null) {
               roles.removeRole(ao.getVariable(), axisRole);
               return false;
           }
           ao.setValues(list);
       } else {
           double[] vals = getMinMax(ao.getVariable());
           ao.setMin(vals[0]);
           ao.setMax(vals[1]);
       }
       
       return true;
    }
    
    /**
     * Returns the distinct values of var in first-seen order. With the filter's own lookup,
     * exceeding UNIQUE_VALUE_LIMIT prints a message and returns null; the fallback scan has no
     * limit and compares with equals.
     */
    private ArrayList getUniqueValues(Object var) {
        ArrayList list = new ArrayList();
        
        if(dataFilter instanceof DataFilterInfoInterface) {
           Object[] uniqueVals = ((DataFilterInfoInterface)dataFilter).getUniqueValues(var, true, UNIQUE_VALUE_LIMIT);
           if(uniqueVals==null) {
               Message message=new Message(ResourceLoader.getResourceString(rb, "ParallelAxisPlot.TooManyUniqueValues.fmt.txt", "Variable({0}) has too many unique values, rejected."));
               System.out.println(message.toString(var));
               return null;
           }
           for (int i=0;i<uniqueVals.length;i++)
               list.add(uniqueVals[i]);
        } else {
            for (int i=0;i<dataFilter.getNumberObservations(var); i++) {
                Object val = dataFilter.getValue(var, i);
                if (!list.contains(val))
                  list.add(val);
            }
        } 
        
        return list;
    }

    /**
     * Appends the items of list2 not yet in list1, keeping first-seen order: [A, B] with [B, C]
     * becomes [A, B, C].
     */
    private void unionOfUniqueValues(ArrayList list1, ArrayList list2) {
        if (list1.size()<1) {
            for (int i=0;i<list2.size();i++)
                list1.add(list2.get(i));
            return;
        }

        for (int i=0;i<list2.size();i++) {
            if (!list1.contains(list2.get(i)))
                list1.add(list2.get(i));
        }
        
        return;
    }
    
    /**
     * 
     * @param var character/numeric
     * @param value Value
     * @return true if missing numeric and false if character
     */
    private boolean isMissing(Object var, Object value) {
       if (dataFilter.isNumericVariable(var))
          return dataFilter.isMissing(var, value);
       return false;
    }
    
    /**
     * Associate the legend with the color range.
     */
    private void setupLegend() {
    
        // Set up the color legend.
        if (numericColor)
            setupContinuousLegend();
        else
            setupDiscreteLegend();
    }

    /**
     * Associate the legend with the color range.
     */
    private void setupContinuousLegend() {
        if (legend==null || colorMinMax==null)
            return;
            
        if (colorMapper==null)
            initColorRamp();
        else
            colorMapper.register(this);

        Vector legendValues=new Vector(3);
        Vector legendColors=new Vector(3);

        // The range comes from getDataRange for the color dimension, so the legend and the lines
        // use the same min and max.
        ContinuousRange r = (ContinuousRange)getDataRange((byte)4);
        if(r==null)
            return;
        legendValues.addElement(new Double(r.getMin()));
        legendColors.addElement(colorMapper.getColor(r.getMin()));

        if (colorMapper.getNeutralColor()!=null && r.contains(new ContinuousPoint(colorMapper.getNeutralValue()))) {
            legendValues.addElement(new Double(colorMapper.getNeutralValue()));
            legendColors.addElement(colorMapper.getNeutralColor());
        }
        legendValues.addElement(new Double(r.getMax()));
        legendColors.addElement(colorMapper.getColor(r.getMax()));

        Object[] values = new Object[legendValues.size()];
        for (int i=0;i<legendValues.size();i++)
            values[i] = legendValues.elementAt(i);

        Color[] colors = new Color[legendColors.size()];
        for (int i=0;i<legendColors.size();i++)
            colors[i] = (Color)legendColors.elementAt(i);
            
        legend.setValues(colors, null, values, null, true);
        
        // Labels use the color variable's own format, or a generated numeric format wide enough
        // for the color range when it has none.
        SASFormat format = (SASFormat)dataFilter.getFormat(roles.getVariable(colorRole, 0), SASFormat.class);
        if(format==null)
            format = SASFormat.getInstance(NumericFormat.getFormatName(colorMinMax, 12, false));
        legend.setLabel(format);        
    }

    /**
     * Associate the legend with the color range.
     */
    private void setupDiscreteLegend() {
        if (legend==null || colorUniqueValues==null)
            return;
        
        int n = colorUniqueValues.size();
        Object[] values = new Object[n];
        Color[] colors = new Color[n];
        Color[] schemeColors = style.getDataLineColors();
        Object[] colorValues = (dataFilter instanceof DataFilterInfoInterface) ? 
            ((DataFilterInfoInterface)dataFilter).getUniqueValues(roles.getVariable(colorRole, 0), false) : null;
            
        for (int i=0;i<n;i++) {
            int idx = (colorValues!=null) ? getColorIndex(colorUniqueValues.get(i), colorValues) : i;
            Color c = schemeColors[idx%schemeColors.length];
            colors[i] = new Color(c.getRed(), c.getGreen(), c.getBlue());
            values[i] = colorUniqueValues.get(i);
        }
            
        legend.setValues(colors, null, values, null, false);
        legend.setData(getFilter(), roles.getVariable(colorRole, 0).toString());
    }

    /**
     * Returns the roles supported by this component.
     */
    public Object[] getSupportedRoles(Object id, boolean b) {
        if (!b) 
            return new Object[] {};

        return new Object[]
        {
            axisRole, colorRole
        };
        
    }

    /**
     * Some components may want to support multiple assignments on the same for but for different types of that role.
     * @param role
     * @return true if this role supports multi-assign.
     */
    public boolean supportsMultipleAssignments(Object role) {
         if (role==null)
            return true;

        if (role.equals(axisRole))
            return true;

        return false;
    }
    
    /**
     * This method is called by the data filter whenever an important event has occurred.
     *
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if(evt.isAdjusting)
            return;

        switch (evt.type) 
        {
        // A new source can change every extent, so all axes and the color range are recomputed.
        case DvrDataFilterEvent.SOURCE_CHANGE:
            for (int j=0;j<axes.size();j++) {
                AxisObject ao = (AxisObject)axes.get(j);
                updateAxisMinMax(ao);
            }
            Object colorVar = roles.getVariable(colorRole, 0);
            if (colorVar!=null) 
                updateColorVariable(colorVar);
            dataChanged = true;
            break;
            
        case DvrDataFilterEvent.DATA_SELECTION:
            // During a mouse gesture applySelection already updated the local flags, so the echo
            // from the filter is skipped.
            if (mouseDown)
                return;
        
            if (dataFilter.getNumberObservations(-1)>0) {
                boolean sel = false;
                // oldValue lists the affected observation indices; null means all of them, and in
                // both cases every listed observation takes the state the filter now reports for
                // the first one.
                int arr[] = (int[])evt.oldValue;
                if (arr==null) {
                    sel = dataFilter.isSelected(0L);
                    for (int i=0;i<selected.length;i++) 
                        selected[i] = sel;
                    
                } else if (arr.length>0) {
                    sel = dataFilter.isSelected(arr[0]);

                    for (int i=0;i<arr.length;i++) 
                        selected[arr[i]] = sel;
                }
            }
            // Any outside selection change ends the brush.
            brushMode = false;
            break;
            
        case DvrDataFilterEvent.DATA_VALUE_CHANGE:
             colorVar = roles.getVariable(colorRole, 0);
             boolean foundColor = false;
             // Value edits can change the observation count, so the selection flags are rebuilt
             // before the edited variables are checked.
             selected = new boolean[dataFilter.getNumberObservations(-1)];
            for (int i=0;i<dataFilter.getNumberObservations(-1);i++)
                selected[i] = dataFilter.isSelected(i);

            // Only axes whose variable lies within the edited variable index range are refreshed,
            // and the color range at most once.
            for (int i=evt.varStartIndex;i<=evt.varEndIndex;i++) {
                for (int j=0;j<axes.size();j++) {
                    AxisObject ao = (AxisObject)axes.get(j);
                    if (ao.getVariable().equals(dataFilter.getVariableId(i))) {
                        updateAxisMinMax(ao);
                        dataChanged = true;
                        break;
                    }
                }
                if (!foundColor && colorVar!=null && colorVar.equals(dataFilter.getVariableId(i))) {
                    updateColorVariable(colorVar);
                    foundColor = true;
                }
            }
            break;
            
        case DvrDataFilterEvent.DATA_GRAPHED:
        case DvrDataFilterEvent.DATA_COLOR:
            // Graphed and color changes only affect how lines are drawn, so the layout stays and
            // only the buffer image is redrawn.
            redrawBackBuffer = true;
            break;
        }

        repaint();
    }
    
    /**
     * Recomputes the color range or category list, tells range listeners that dimension 4 changed,
     * and refreshes the legend; returns false, after removing the role, when there are too many
     * categories.
     */
    private boolean updateColorVariable(Object colorVar) {
        if (numericColor)
            colorMinMax = getMinMax(colorVar);
        else {
            colorUniqueValues = getUniqueValues(colorVar);
            if(colorUniqueValues==null) {
                roles.removeRole(colorVar, colorRole);
                return false;
            }
        }
        
        fireRangeChangeEvent(new RangeChangedEvent(this, 
                                       (byte)0,
                                       null, 
                                       (byte)4));
                                       
        if (legend!=null) {
            setupLegend();
            legend.setTitle(dataFilter.getVariableDescription(roles.getVariable(colorRole, 0)));
        }
        
        return true;
    }

    /**
     * Position of value among all unique color values, or 0 when it is absent, so unknown values
     * share the first color.
     */
    private int getColorIndex(Object value,Object[] colorValues) {
        for (int i=0;i<colorValues.length;i++) {
            if (value.equals(colorValues[i]))
                return i;
        }

        return 0;
    }

    /**
     * mouseMoved calls this before choosing a new active handler, so only the handler under the
     * pointer stays active.
     */
    private void deactivateZoomPanHandlers() {
        if (axes != null) {
            for (int i=0;i<axes.size();i++) {
                AxisObject ao = (AxisObject)axes.get(i);
                ao.getZoomPanHandler().setActive(false);
            }
        }
    }
    
    /**
     * A press goes to the active zoom/pan handler alone; otherwise a popup trigger (AWT's
     * META_MASK, which the right button sets) opens the menu, and any other press may begin
     * dragging the axis under the pointer.
     */
    public void mousePressed(MouseEvent me) {
        startPt = me.getPoint();
        currPt = me.getPoint();
        if(activeHandler!=null) {
            activeHandler.mousePressed(me);
            return;
        }
        int flags = me.getModifiers ();

        if( ((flags & MouseEvent.META_MASK)!=0) && allowPopup) {
            if(menu==null) {
                createPopupMenu();
                add(menu);
            }
            menu.show(this, startPt.x, startPt.y);
            return;
        }
        
        mouseDown = true;
        // checkCursor returns an axis only in select mode, when the pointer is near an axis but
        // outside the chart area and not on the label strip.
        draggingAxis = checkCursor(me);
        if(draggingAxis!=null) {
            // The floating label copies the axis label's alignment and orientation, in white
            // italic type two points smaller.
            Font lf = draggingAxis.getAxis().getLabel().getFont();
            Font newFont = FontManager.getFont(lf.getName(), Font.ITALIC, lf.getSize()-2);
            draggingLabel =  new ExtendedJLabel(draggingAxis.getDescription());
            draggingLabel.setFont(newFont);
            ((ExtendedJLabel)draggingLabel).setForeground(Color.white);
            ((ExtendedJLabel)draggingLabel).setHorizontalAlignment(draggingAxis.getLabel().getHorizontalAlignment());
            ((ExtendedJLabel)draggingLabel).setVerticalAlignment(draggingAxis.getLabel().getVerticalAlignment());
            ((ExtendedJLabel)draggingLabel).setOrientation(((ExtendedJLabel)draggingAxis.getLabel()).getOrientation());
            add(draggingLabel);
        }
        super.mousePressed(me);
    }

    /**
     * A release goes to the active handler; a release over the warning icon resets the viewport;
     * otherwise, once the chart is ready and draws lines, the action mode decides between
     * brushing, zooming, dropping an axis, or a rectangle or point selection.
     */
    public void mouseReleased(MouseEvent me) {
        if (activeHandler!=null) {
            activeHandler.mouseReleased(me);
            return;
        }
        
        if (warningIcon.isMouseOverIcon(me.getX(), me.getY())) {
            resetViewport();
            clearDragState();
            return;
        }
        
        // If the menu is showing, eat the event and return.
        if (menu!=null && menu.isShowing())
            return;
        
        super.mouseReleased(me);
        
        if (isChartReady() && plotType==LINE) {
            switch (actionMode) 
            {
                case BaseComponentInterface.MODE_BRUSH:
                    if(!brushMode)
                        applyBrush(me.getPoint());
                    break;
                case BaseComponentInterface.MODE_VIEWPORT:
                    applyViewport();
                    break;
                case BaseComponentInterface.MODE_SELECT:
                    if (draggingAxis!=null) {
                        // getAxisIndex gives the gap under the pointer, which insertAxis treats as
                        // the slot to insert before.
                        insertAxis(draggingAxis, getAxisIndex(me.getPoint()));
                    } else {
                        if(mouseDragging)
                            applySelection (me.isControlDown(), getSelectionBehavior());
                        else
                            applySelection(me.getPoint(), me.isControlDown(), getSelectionBehavior());
                   }
                   break;
            }
        }
        
        // Drag state is always cleared, and the cursor rechecked for the new position.
        clearDragState();
        checkCursor(me);
    }
    
    private void clearDragState() {
        mouseDown = false;
        mouseDragging = false;
        draggingAxis = null;
        mouseOnAxisLabel = false;
        if(draggingLabel!=null)
            remove(draggingLabel);
        draggingLabel = null;
    }
    
    /**
     * Clears any shown chart tip when the pointer leaves.
     */
    public void mouseExited(MouseEvent e)
    {
        if (tipsOn && tipText!=null) {
            tipText=null;
            repaint();
        }
    }
    
    /**
     * False while data or layout changes wait for build; geometry-based mouse handling is skipped
     * until then.
     */
    private boolean isChartReady() {
        return !dataChanged && !isRebuildRequired();
    }

    /**
     * Apply viewport
     */
    private void applyViewport() {
    
        if(!mouseDragging)
            return;
            
        // Compute the change values.
        double xVRange = viewportXMax-viewportXMin;
        double yVRange = viewportYMax-viewportYMin;

        double x1, x2, y1, y2;
        if (orientation==0) {
            x1 = (rubberband.x-chartArea.x)/(double)(chartArea.width);
            x2 = (rubberband.x+rubberband.width-chartArea.x)/(double)(chartArea.width);
        } else {
            x1 = (rubberband.x-plotArea.x)/(double)(plotArea.width);
            x2 = (rubberband.x+rubberband.width-plotArea.x)/(double)(plotArea.width);
        }
        x1 = viewportXMin+x1*xVRange;
        x2 = viewportXMin+x2*xVRange;

        if (orientation==1) {
            y1 = (chartArea.height+chartArea.y-(rubberband.y+rubberband.height))/(double)chartArea.height;
            y2 = (chartArea.height+chartArea.y-rubberband.y)/(double)chartArea.height;
        } else {
            y1 = (plotArea.height+plotArea.y-(rubberband.y+rubberband.height))/(double)plotArea.height;
            y2 = (plotArea.height+plotArea.y-rubberband.y)/(double)plotArea.height;
        }

        y1 = viewportYMin+y1*yVRange;
        y2 = viewportYMin+y2*yVRange;
        
        // Bands narrower than 0.001 of the current view in either direction are ignored, which
        // also keeps a click from zooming.
        if(x2-x1<0.001 || y2-y1<0.001)
            return;
        
        panning = false;
        setViewport(x1,x2,y1,y2, 0, 1);
    }

    /**
     * Shorthand that passes type 1 to the public setter.
     */
    private void setViewport(double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
        setViewport(1, xmin, xmax, ymin, ymax, zmin, zmax);
    }
    
    /**
     * Apply brush
     */
    private void applyBrush(Point pt) {
        if(!mouseDragging) {
            applySelection(pt, false, 0);
            brushMode = false;
        } else {
            applySelection(false, 0);
            brushMode = true;
        }
        createBrushHandleRects();
    }

    /**
     * Applies selection.
     */
    private void applySelection(boolean extend, int behaviour) {
        int[] axisNo = getClosetAxisIndices();

        Rectangle2D rect2D = new Rectangle2D.Double(rubberband.x, rubberband.y, rubberband.width, rubberband.height);
        int nobs = 0;
        for (int i=0;i<dataFilter.getNumberObservations(-1);i++) {
              
            if (extend) {
                if (selected[i])
                    nobs ++;
            } else 
                selected[i] = false;
                    
            // Observations that are not graphed, or a band reaching no axis pair, keep the state
            // set above.
            if (!dataFilter.isGraphed(i) || axisNo==null)
                continue;
                
            // If intersections of the lines with the rubber band are considered
            // instead of endpoints.
            if (!endPointSelection) {
                // In segment mode the segments between neighboring axes in the found range are
                // tested; a missing end is replaced by the nearest present value further along, so
                // a line bridging a gap can still be hit.
                for (int j=axisNo[0];j<axisNo[1];j++) {
                    AxisObject ao1 = (AxisObject)axes.get(j);
                    AxisObject ao2 = (AxisObject)axes.get(j+1);
            
                    Object v1 = dataFilter.getValue(ao1.getVariable(), i);
                    Object v2 = dataFilter.getValue(ao2.getVariable(), i);
                    
                    Point pt1 = (isMissing(ao1.getVariable(), v1)) ? getClosetNonMissingPoint(i, j, false) : ao1.project(v1);
                    Point pt2 = (isMissing(ao2.getVariable(), v2)) ? getClosetNonMissingPoint(i, j+1, true) : ao2.project(v2);
                    
                    if (pt1!=null && pt2!=null && rect2D.intersectsLine(pt1.x, pt1.y, pt2.x, pt2.y)) {
                        if (selected[i]) {
                            selected[i] = false;
                            nobs --;
                        } else {
                            selected[i] = true;
                            nobs ++;
                        }
                        break;
                    }
                }   
            } else {
                // If endpoints are used.
                for (int j=axisNo[0];j<=axisNo[1];j++) {
                    AxisObject ao1 = (AxisObject)axes.get(j);
                    Object value = dataFilter.getValue(ao1.getVariable(), i);
            
                    if (isMissing(ao1.getVariable(), value))
                        continue;
                        
                    Point pt = ao1.project(value);
                    if (rubberband.contains(pt)) {
                        selected[i] = true;
                        nobs ++;
                        break;
                    }
                }   
            }
        }
        
        // The selected indices are gathered in ascending order from all flags, including those
        // kept by extend.
        if (nobs>0) {
            int[] OBS = new int[nobs];
            int idx = 0;
            for (int i=0;i<selected.length;i++) {
                if (selected[i]) {
                    OBS[idx] = i;
                    idx++;
                }
            }
    
            switch (behaviour) 
            {
            case 0:
                dataFilter.unselectAll();
                dataFilter.setSelected(OBS, true);
                break;
                    
            case 1:
            case 2:
                for (int i=0;i<nobs;i++) 
                    selected[OBS[i]] = false;

                Object value = getSelectionBehaviorValue();
                if (value==null)
                    break;

                if (behaviour==1)
                    dataFilter.setObservationColor(OBS, (Color)value);
                else if (behaviour==2) 
                    dataFilter.setGraphed(OBS, !(Boolean)value);
                break;
            }
        } else {
            // An empty plain selection clears the filter's selection; an empty extended one leaves
            // it unchanged.
            if (behaviour==0 && !extend)
                dataFilter.unselectAll();
        }
        
        repaint();
    }
    
    /**
     * Treats a click as a 3 by 3 band around the point: a click at (50, 60) tests the box from
     * (49, 59) to (52, 62).
     */
    private void applySelection(Point pt, boolean extend, int behaviour) {
        if(rubberband==null)
            rubberband = new Rectangle();
        rubberband.x = pt.x-1;
        rubberband.y = pt.y-1;
        rubberband.width = 3;
        rubberband.height = 3;
        applySelection(extend, behaviour);
    }
    
    /**
     * Projects the nearest non-missing value of observation obs on the axes after idx (forward) or
     * before it, across all axes; returns null when every value in that direction is missing.
     */
    private Point getClosetNonMissingPoint(int obs, int idx, boolean forward) {
        Point pt = null;
        
        if (forward) {
            for (int i=idx+1;i<axes.size();i++) {
                AxisObject ao = (AxisObject)axes.get(i);
                Object value = dataFilter.getValue(ao.getVariable(), obs);
                if (!isMissing(ao.getVariable(), value)) {
                    pt =  ao.project(value);
                    break;
                }
            }
            return pt;
        }
            
        for (int i=idx-1;i>=0;i--) {
           AxisObject ao = (AxisObject)axes.get(i);
           Object value = dataFilter.getValue(ao.getVariable(), obs);
           if (!isMissing(ao.getVariable(), value)) {
              pt =  ao.project(value);
              break;
           }
        }
            
        return pt;
    }

    /**
     * Return the axis index at a give mouse position.
     */
    private int getAxisIndex(Point pt) {
        int index = -1;
    
        if (orientation==0) {
            // The cross coordinate is moved to the plot's middle so only the position along the
            // axis direction counts.
            pt.y=(int)(plotArea.y+0.5*plotArea.height);
            if(pt.x>plotArea.x) {
                for (int i=0;i<axes.size();i++) {
                    AxisObject ao = (AxisObject)axes.get(i);
                    if (ao.getScreenArea().contains(pt)) {
                      index = i+1;
                      break;
                    }
                }
            } else
                index = 0;
        
        } else {
            pt.x=(int)(plotArea.x+0.5*plotArea.width);
            if(pt.y<plotArea.y+plotArea.height) {
                for (int i=0;i<axes.size();i++) {
                    AxisObject ao = (AxisObject)axes.get(i);
                    if (ao.getScreenArea().contains(pt)) {
                        index = i;
                        break;
                    }
                }
            } else
              index = axes.size();
        }
        
        return index;
    }

    /**
     *    Return the lower and upper axis indices.
      */
    private int[] getClosetAxisIndices() {
        if (endPointSelection)
            return getClosetAxisInside();
        else
            return getClosetAxisOutside();
    }
    
    /**
    * getClosetAxisInside returns an integer array consisting of the
    * indices of the first and last axes lying inside the rubber band.
    */
    private int[] getClosetAxisInside() {
        
        int prev = -1;
        int next = -1;

        for (int i=0;i<axes.size();i++) {
            AxisObject ao = (AxisObject)axes.get(i);
            int val = ao.getPixelLoc();

            if (orientation==0) {
                if(val>=rubberband.x && val<=rubberband.x+rubberband.width) {
                    prev = i;
                    break;
                }
            } else {
                if(val>=rubberband.y && val<=rubberband.y+rubberband.height) {
                    prev = i;
                    break;
                }
            }
        }

        for (int i=axes.size()-1;i>=0;i--) {
            AxisObject ao = (AxisObject)axes.get(i);
            int val = ao.getPixelLoc();
            if (orientation==0) {
                if(val>=rubberband.x && val<=rubberband.x+rubberband.width+1) {
                    next = i;
                    break;
                }
            } else {
                if(val>=rubberband.y && val<=rubberband.y+rubberband.height+1) {
                    next = i;
                    break;
                }
            }
        }
        
        if(prev!=-1 && next!=-1)
            return new int[] {prev, next};
        else
            return null;
    }
    
    /**
    * getClosetAxisOutside returns an integer array consisting of the
    * indices of the pair of axes straddling the rubber band.
      */
    private int[] getClosetAxisOutside() {
    
        int prev = -1;
        int next = -1;

        if (orientation==0) {
            // A band wholly before the first axis or, in the last branch, starting after the last
            // axis yields null.
            if (rubberband.x+rubberband.width<((AxisObject)axes.get(0)).getPixelLoc()) {
                prev = -1;
                next = -1;
            } else if (rubberband.x<=((AxisObject)axes.get(axes.size()-1)).getPixelLoc()) {
                int y=(int)(plotArea.y+0.5*plotArea.height);
                prev = 0;
                for (int i=0;i<axes.size();i++) {
                    AxisObject ao = (AxisObject)axes.get(i);
                    if (ao.getScreenArea().contains(rubberband.x, y)) {
                        prev = i;
                        break;
                    }
                }

                for (int i=0;i<axes.size();i++) {
                    AxisObject ao = (AxisObject)axes.get(i);
                    if (ao.getScreenArea().contains(rubberband.x+rubberband.width, y)) {
                        next = i+1;
                        break;
                    }
                }
                next = Math.min(next, axes.size()-1);
            } else {
                prev = -1;
                next = -1;
            }
        } else {
           if (rubberband.y+rubberband.height<((AxisObject)axes.get(0)).getPixelLoc()) {
                prev = -1;
                next = -1;
           } 
        
           if (rubberband.y<=((AxisObject)axes.get(axes.size()-1)).getPixelLoc()) {
                int x=(int)(plotArea.x+0.5*plotArea.width);
                for (int i=0;i<axes.size();i++) {
                    AxisObject ao = (AxisObject)axes.get(i);
                    if (ao.getScreenArea().contains(x, rubberband.y)) {
                        prev = i-1;
                        break;
                    }
                }
                prev = Math.max(prev, 0);

                next = axes.size()-1;
                for (int i=0;i<axes.size();i++) {
                    AxisObject ao = (AxisObject)axes.get(i);
                    if (ao.getScreenArea().contains(x, rubberband.y+rubberband.height)) {
                        next = i;
                        break;
                    }
                }
           } else {            
               prev = -1;
               next = -1;
           }
        }
        if(prev!=-1 && next!=-1)
            return new int[] {prev, next};
        else
            return null;
    }
    
    /**
     * Each move first deactivates all handlers and then picks the global or an axis zoom/pan
     * handler under the pointer, unless the pointer is on the warning icon; only when none applies
     * does the plot set its own cursor and continue.
     */
    public void mouseMoved(MouseEvent me) {
        deactivateZoomPanHandlers();
        activeHandler=null;
        
        if (warningIcon==null || !warningIcon.isMouseOverIcon(me.getX(), me.getY())) {
            if (zoomPanHandler.isMouseInZoomPanArea(me)) {
                activeHandler= zoomPanHandler;
                zoomPanHandler.mouseMoved(me);
                tipText=null;
                return;
            }
            
            for (int i=0;i<axes.size();i++) {
                if(((AxisObject)axes.get(i)).getZoomPanHandler().isMouseInZoomPanArea(me)) {
                    activeHandler= ((AxisObject)axes.get(i)).getZoomPanHandler();
                    activeHandler.mouseMoved(me);
                    tipText=null;
                    return;
                }
            }
        }
        
        checkCursor(me);
        super.mouseMoved(me);
    }
    
    /**
     * Drags are ignored until the layout is current. Active handlers take the drag first, then
     * label-margin dragging; distribution plots ignore the remaining cases, and line plots move
     * the brush, stretch the rubber band or repaint a dragged axis depending on the mode.
     */
    public void mouseDragged(MouseEvent me) {
    
        if(!isChartReady())
            return;
            
        currPt = me.getPoint();
        
        if (tipsOn && tipText!=null) {
            tipText=null;
            repaint();
        }
        
        if (activeHandler!=null) {
            activeHandler.mouseDragged(me);
            return;
        }
    
        if (mouseOnAxisLabel) {
            dragAxisLabel (me.getPoint());
            return;
        }

        if (plotType==DISTRIBUTION)
          return;
        
        switch (actionMode) {
            case BaseComponentInterface.MODE_BRUSH:
                if(brushMode)
                    brushing(me.getPoint());
                else
                    dragRubberband(me.getPoint());
                break;

            case BaseComponentInterface.MODE_VIEWPORT:
                dragRubberband(me.getPoint());
                break;
                
             case BaseComponentInterface.MODE_SELECT:
                if (draggingAxis!=null)
                    repaint();
                 else
                    dragRubberband(me.getPoint());
                 break;
        }
    }
    
    /**
     * Sets the cursor for the pointer position and returns the axis under it only in select mode
     * outside the chart area, which is where an axis drag may start. The assignment inside the
     * condition also records mouseOnAxisLabel for mouseDragged.
     */
    private AxisObject checkCursor(MouseEvent me) {
        cursor = getCursor();
        
        if (mouseOnAxisLabel=isMouseOnAxisLabel(me.getPoint())) {
            if (orientation==0) {
                if (cursor!=resizeUDCursor)
                    setCursor(cursor = resizeUDCursor);
            } else { 
                if (cursor!=resizeLRCursor)
                    setCursor(cursor = resizeLRCursor);
            }
            return null;
        }
        
        if (actionMode==BaseComponentInterface.MODE_VIEWPORT){
            if (cursor!=normalCursor)
                setCursor(cursor = normalCursor);
            return null;
        }
        
        if (actionMode==BaseComponentInterface.MODE_BRUSH) {
            if(brushMode) {
                brushAction = getMouseSpot(me.getPoint());
                setBrushCursorShape(brushAction, mouseDown);
            } else if (cursor!=normalCursor)
                setCursor(cursor = normalCursor);
            return null;
        }

        AxisObject ao = axisAtPoint(me.getX(), me.getY());
        // An axis under the pointer inside the chart area is ignored, so drags there become
        // selections rather than axis moves.
        if (ao!=null && chartArea.contains(me.getPoint()))
            ao = null;
        
        if (ao!=null) {
            if(!mouseDown && cursor!=moveCursorOpen)
                setCursor(cursor = moveCursorOpen);
            else if(mouseDown && cursor!=moveCursorClose)
                setCursor(cursor = moveCursorClose);
        } else if (ao==null && cursor!=normalCursor)
            setCursor(cursor = normalCursor);
        
        return ao;
    }
    
    /**
     * Returns the axis whose pixel position is within 4 pixels of the point along the axis
     * direction (an axis at x 100 matches x 96 to 104); when two qualify the later axis wins.
     */
    private AxisObject axisAtPoint(int x, int y) {
        if(!isChartReady())
            return null;
            
        AxisObject rc = null;
        for (int i=0;i<axes.size();i++) {
            AxisObject ao = (AxisObject)axes.get(i);
            int val = ao.getPixelLoc();
            
            if (orientation==0) {
                if(val<x+AXIS_RANGE && val>x-AXIS_RANGE)
                    rc = ao;
            } else {
                if(val<y+AXIS_RANGE && val>y-AXIS_RANGE)
                    rc = ao;
            }
        }

        return rc;
    }
    
    /**
     * True on the thin strip at the chart edge that borders the labels: from one pixel above to
     * five below the bottom edge horizontally, or from five pixels left to one right of the left
     * edge vertically.
     */
    private boolean isMouseOnAxisLabel (Point pt) {
        if(!isChartReady())
            return false;
            
        if(orientation==0) {
            int y = chartArea.y+chartArea.height;
            if(pt.y>y-1 && pt.y<y+6)
                return true;
        } else {
            int x = chartArea.x;
            if(pt.x>x-6 && pt.x<x+1)
                return true;
        }
       return false;
   }

    /**
     * Drags the rubber band.
     */
    private void dragRubberband(Point pt) {
        if(Math.abs(pt.x - startPt.x) >= 5 && Math.abs(pt.y - startPt.y) >= 5) {
            mouseDragging = true;
            if(rubberband==null)
                rubberband = new Rectangle();
            if(rubberband!=null) {
                int x1 = Math.min( startPt.x, pt.x );
                int x2 = Math.max( startPt.x, pt.x );
                x1 = Math.max(x1, chartArea.x);
                x2 = Math.min(x2, chartArea.x+chartArea.width);

                int y1 = Math.min( startPt.y, pt.y );
                int y2 = Math.max( startPt.y, pt.y );
                y1 = Math.max(y1, chartArea.y);
                y2 = Math.min(y2, chartArea.y+chartArea.height);

                rubberband.x = x1;
                rubberband.y = y1;
                rubberband.width  = x2 - x1;
                rubberband.height = y2 - y1;
            }
            repaint();
        }
    }
    
    /**
     * Moves the label margin by the drag distance as a share of the component size: with a
     * component 500 pixels high, dragging up 10 pixels adds 0.02. The share stays between 0 and
     * maxAxisLabelPercentage, and only works when a back buffer is used.
     */
    private void dragAxisLabel(Point pt) {
        if (!isUsingBackBuffer())
            return;
            
        if (orientation==0) {
            int dy = pt.y-startPt.y;
            // A drag that would leave the chart under one pixel high or wide is refused.
            if(chartArea.height + dy<1)
                return;
            axisLabelPercentage -= (double)dy/compHeight;
        } else {
            int dx = pt.x-startPt.x;
            if(chartArea.width - dx<1)
                return;
            axisLabelPercentage += (double)dx/compWidth;
        }

        axisLabelPercentage = Math.min(Math.max(0.0, axisLabelPercentage), maxAxisLabelPercentage);
        
        // The start point follows the pointer so the next step adds only the new movement.
        startPt.x = pt.x;
        startPt.y = pt.y;

        rebuildRequired = true;
        repaint();
    }

    /**
     * Moves or resizes the brush by the movement since the last step, keeps it inside the chart
     * area and at least MIN_SIZE pixels across, then reapplies the selection at once.
     */
    private void brushing(Point pt) {
        int chartClipX = chartArea.x;
        int chartClipY = chartArea.y;
        int chartClipWidth = chartArea.width;
        int chartClipHeight = chartArea.height;

        int x=0, y=0, width=0, height=0;
        
        switch (brushAction) 
        {
            case MOVE:
                x = rubberband.x + (pt.x - startPt.x);
                x = Math.max(x, chartClipX);
                x = Math.min(x, chartClipX + chartClipWidth - rubberband.width);
                y = rubberband.y + (pt.y - startPt.y);
                y = Math.max(y, chartClipY);
                y = Math.min(y, chartClipY + chartClipHeight - rubberband.height);
                width = rubberband.width;
                height = rubberband.height;
                break;
                
            case RESIZE_L:
                x = rubberband.x + (pt.x - startPt.x);
                x = Math.max(x, chartClipX);
                // The left edge may not pass within MIN_SIZE of the right edge; dragging it from x
                // 100 to 160 on a band ending at 150 stops it at 146.
                x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE );
                y = rubberband.y;
                width = rubberband.width - (x - rubberband.x);
                height = rubberband.height;
                break;
                
            case RESIZE_R:
                x = rubberband.x;
                y = rubberband.y;
                width = rubberband.width + (pt.x - startPt.x);
                width = Math.max(width, MIN_SIZE);
                width = Math.min(width, chartClipX + chartClipWidth - rubberband.x);
                height = rubberband.height;
                break;
                
            case RESIZE_T:
                x = rubberband.x;
                y = rubberband.y + (pt.y - startPt.y);
                y = Math.max(y, chartClipY );
                y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE );
                width = rubberband.width;
                height = rubberband.height - (y - rubberband.y);
                break;
                
            case RESIZE_B:
                x = rubberband.x;
                y = rubberband.y;
                width = rubberband.width;
                height = rubberband.height + (pt.y - startPt.y);
                height = Math.max(height, MIN_SIZE);
                height = Math.min(height, chartClipY + chartClipHeight - rubberband.y);
                break;
                
            case RESIZE_TL:
                x = rubberband.x + (pt.x - startPt.x);
                x = Math.max(x, chartClipX );
                x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE );
                y = rubberband.y + (pt.y - startPt.y);
                y = Math.max(y, chartClipY);
                y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE);
                width = rubberband.width - (x - rubberband.x);
                height = rubberband.height - (y - rubberband.y);
                break;
                
            case RESIZE_TR:
                x = rubberband.x;
                y = rubberband.y + (pt.y - startPt.y);
                y = Math.max(y, chartClipY);
                y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE);
                width = rubberband.width + (pt.x - startPt.x);
                width = Math.max(width, MIN_SIZE);
                width = Math.min(width, chartClipX + chartClipWidth - rubberband.x);
                height = rubberband.height - (y - rubberband.y);
                break;
                
            case RESIZE_BL:
                x = rubberband.x + (pt.x - startPt.x);
                x = Math.max(x, chartClipX);
                x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE );
                y = rubberband.y;
                width = rubberband.width - (x - rubberband.x);
                height = rubberband.height + (pt.y - startPt.y);
                height = Math.max(height, MIN_SIZE);
                height = Math.min(height, chartClipY + chartClipHeight - rubberband.y);
                break;
                
            case RESIZE_BR:
                x = rubberband.x;
                y = rubberband.y;
                width = rubberband.width + (pt.x - startPt.x);
                width = Math.max(width, MIN_SIZE);
                width = Math.min(width, chartClipX + chartClipWidth - rubberband.x);
                height = rubberband.height + (pt.y - startPt.y);
                height = Math.max(height, MIN_SIZE);
                height = Math.min(height, chartClipY + chartClipHeight - rubberband.y);
                break;
                
            default:
                return;
        }
        
        rubberband.x = x;
        rubberband.y = y;
        rubberband.width = width;
        rubberband.height = height;
        // Recording the point makes the next step incremental, and mouseDragging makes applyBrush
        // select by rectangle.
        startPt = pt;
        mouseDragging = true;
        applyBrush(pt);
    }

    // Sets the cursor shape for the given brush handle.
    protected void setBrushCursorShape ( int action, boolean down )
    {
        switch (action) 
        {
            case MOVE:
                if (down)
                    setCursor(moveCursorClose);
                else
                    setCursor(moveCursorOpen);
                break;

            case RESIZE_L:
                setCursor( new Cursor(Cursor.W_RESIZE_CURSOR) );
                break;

            case RESIZE_R:
                setCursor( new Cursor(Cursor.E_RESIZE_CURSOR) );
                break;

            case RESIZE_T:
                setCursor( new Cursor(Cursor.N_RESIZE_CURSOR) );
                break;

            case RESIZE_B:
                setCursor( new Cursor(Cursor.S_RESIZE_CURSOR) );
                break;

            case RESIZE_TL:
                setCursor( new Cursor(Cursor.NW_RESIZE_CURSOR) );
                break;

            case RESIZE_TR:
                setCursor( new Cursor(Cursor.NE_RESIZE_CURSOR) );
                break;

            case RESIZE_BL:
                setCursor( new Cursor(Cursor.SW_RESIZE_CURSOR) );
                break;

            case RESIZE_BR:
                setCursor( new Cursor(Cursor.SE_RESIZE_CURSOR) );
                break;

            default:
                setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
                if(down)
                    brushMode = false;
                break;
        }
    }
    
    //
    // Get cursor position (MOVE, RESIZE_L, RESIZE_R, ... ).
    //
    protected int getMouseSpot (Point pt)
    {
        int spot = NONE;

        if (resizeL.contains(pt))
            spot = RESIZE_L;
        else if (resizeR.contains(pt))
            spot = RESIZE_R;
        if (spot==NONE) 
        {
            if (resizeT.contains(pt))
                spot = RESIZE_T;
            else if (resizeB.contains(pt))
                spot = RESIZE_B;
            else if (resizeTL.contains(pt))
                spot = RESIZE_TL;
            else if (resizeTR.contains(pt))
                spot = RESIZE_TR;
            else if (resizeBL.contains(pt))
                spot = RESIZE_BL;
            else if (resizeBR.contains(pt))
                spot = RESIZE_BR;
        }
        if ((spot==NONE) && (rubberband.contains(pt)))
           spot = MOVE;
       return spot;
    }
    
    /**
     *    Creates handle rectangles.
     */

    protected void createBrushHandleRects() {
        
        if(!brushMode)
            return;

        if (rubberband.width > 24 && rubberband.height > 24) { 
            // Large brush: the handles are centered on its edges.
            resizeL = new Rectangle ((int)(rubberband.x - 0.5 * HANDLE_SIZE), (int)(rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
            resizeR = new Rectangle ((int)(rubberband.x + rubberband.width - 0.5 * HANDLE_SIZE), (int)(rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
            resizeT = new Rectangle ((int)(rubberband.x + 0.5 * rubberband.width - 0.5 * HANDLE_SIZE), (int)(rubberband.y - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
            resizeB = new Rectangle ((int)(rubberband.x + 0.5 * rubberband.width - 0.5 * HANDLE_SIZE), (int)(rubberband.y + rubberband.height - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);

            resizeTL = new Rectangle ((int) (rubberband.x - 0.5 * HANDLE_SIZE), (int) (rubberband.y - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
            resizeTR = new Rectangle ((int) (rubberband.x + rubberband.width - 0.5 * HANDLE_SIZE), (int) (rubberband.y - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
            resizeBL = new Rectangle ((int) (rubberband.x - 0.5 * HANDLE_SIZE), (int) (rubberband.y + rubberband.height - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
            resizeBR = new Rectangle ((int) (rubberband.x + rubberband.width - 0.5 * HANDLE_SIZE), (int) (rubberband.y + rubberband.height - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
        }
        else {
            // Small brush: the handles are placed outside its edges.
              resizeL = new Rectangle (rubberband.x -  HANDLE_SIZE, (int) (rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
              resizeR = new Rectangle (rubberband.x + rubberband.width, (int) (rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE), HANDLE_SIZE, HANDLE_SIZE);
              resizeT = new Rectangle ((int)  (rubberband.x + 0.5 * rubberband.width - 0.5 * HANDLE_SIZE), rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
              resizeB = new Rectangle ((int)  (rubberband.x + 0.5 * rubberband.width - 0.5 * HANDLE_SIZE), rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);

              resizeTL = new Rectangle (rubberband.x - HANDLE_SIZE, rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
              resizeTR = new Rectangle (rubberband.x + rubberband.width, rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
              resizeBL = new Rectangle (rubberband.x - HANDLE_SIZE, rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
              resizeBR = new Rectangle (rubberband.x + rubberband.width, rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
        } 
    } 

    /**
     * These ids are handled here or forwarded to the legend and axes handler; everything else is
     * reported unsupported.
     */
    public boolean isPropertySupported(int id)
    {
        switch (id)
        {
        case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
        case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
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
        case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
        case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
        case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED:
        case GraphPropertyInterface.GRAPH_STYLE:
        case GraphPropertyInterface.GRAPH_IMAGE_LIST:
        case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
        case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND_OBJECT:
        case LegendPropertyInterface.LEGEND_ENABLED:
        case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
        case TitlePropertyInterface.TITLE:
        case TitlePropertyInterface.SUBTITLE:
        case TitlePropertyInterface.FOOTNOTE:
        case ParallelAxisPropertyInterface.EQUALIZE_AXES:
        case ParallelAxisPropertyInterface.LINE_OPACITY:
        case ParallelAxisPropertyInterface.LINE_WIDTH:
        case ParallelAxisPropertyInterface.SKIP_MISSING_VALUES:
            return true;

        default:
            return false;
        }
    }

    /**
     * Values waiting in the pending set are returned first, so an open dialog shows its unapplied
     * edits; unknown ids fall through to the legend, then the axes, then the parent.
     */
    public Object getPropertyValue(int id)
    {
        if(pending.isPending(id))
            return pending.getValueById(id);

        Object rc = null; 
    
        switch (id)
        {
               
        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
            rc = currentLegend;
            break;

         case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
            rc = currentLegend;
            break;
            
        case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
            rc = colorRole.toString();
            break;
            
        case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
            rc = new Boolean(hScrollbarOn); 
            break;

        case GraphPropertyInterface.GRAPH_AXES_NAMES:
            rc =  new String [] {"Axis"};
            break;
            
        case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES:
            // Horizontal orientation 1 reports "Horizontal", since its axes run left to right, and
            // orientation 0 reports "Vertical".
            if (orientation==1)
                rc=ResourceLoader.getResourceString(rb, "ParallelAxisPlot.Horizontal.txt", "Horizontal");
            else
                rc=ResourceLoader.getResourceString(rb, "ParallelAxisPlot.Vertical.txt", "Vertical");
            break;

        case GraphPropertyInterface.GRAPH_AXES:
            rc = new Object [] {getAxis(ALL_AXES)};
            break;

        case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
            if (dataFilter.isNumericVariable(roles.getVariable(colorRole, 0)) && !isDiscrete(colorRole)) 
                 rc = rampName;
            else
                rc  = null;
            break;
            
        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND_OBJECT:
            rc = getLegend(null);
            break;

        case AxisPropertyInterface.AXIS_MULTIPLE_AXES_UI:
            rc  = Boolean.TRUE;
            break;
            
        case AxisPropertyInterface.AXIS_SUPPORTS_LABEL_EDIT_GUI:
            rc  = Boolean.FALSE;
            break;

        case AxisPropertyInterface.AXIS_SUPPORTS_MAJOR_TICKS:
        case AxisPropertyInterface.AXIS_SUPPORTS_MINOR_TICKS:
        case AxisPropertyInterface.AXIS_SUPPORTS_VALUES_VISIBLE:
            // Equalized axes share one scale, so tick and value settings are not offered per axis.
            rc  = areAxesEqualized() ? Boolean.FALSE : Boolean.TRUE;
            break;

        case LegendPropertyInterface.LEGEND_ENABLED:
            if(getLegend(null)==null)
                rc = new Boolean(false);
            else
                rc = new Boolean(true);
            break;

        case LegendPropertyInterface.LEGEND_CONTINUOUS:
            rc  = numericColor ? Boolean.TRUE : Boolean.FALSE;
            break;
            
        case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
            rc  = getLegendPosition(null);
            break;
        
        case ParallelAxisPropertyInterface.EQUALIZE_AXES:
            rc  = new Boolean(equalizeAxes);
            break;

        case ParallelAxisPropertyInterface.LINE_OPACITY:
            rc  = new Double(lineOpacity);
            break;

        case ParallelAxisPropertyInterface.LINE_WIDTH:
            rc  = new Integer(lineWidth);
            break;

        case ParallelAxisPropertyInterface.SKIP_MISSING_VALUES:
            rc  = new Boolean(skipMissingValues);
            break;

        default:
            rc = getPropertyValueFromInternalObjects(id);
            break;
        }

        return rc;
    }
    
    /**
     * The legend answers first, then the combined axes handler, then the parent class.
     */
    protected Object getPropertyValueFromInternalObjects(int id) {
        Object rc = null;
        
         if (legend!=null && legend.isPropertySupported(id))
            rc = legend.getPropertyValue(id);
          else if (getAxis(ALL_AXES)!=null && ((PropertyInterface)(getAxis(ALL_AXES))).isPropertySupported(id))
            rc = ((PropertyInterface)(getAxis(ALL_AXES))).getPropertyValue(id);
         else
            rc = super.getPropertyValue(id);
            
         return rc;
    }
    
    /**
     * The value goes to the legend and the axes handler when they support it, and always to the
     * parent, whose result is returned.
     */
    public boolean setPropertyValue(int id, Object value)
    {
        if(id==GraphPropertyInterface.GRAPH_CURRENT_LEGEND && value instanceof SILKNumber)
            currentLegend = (SILKNumber)value;
        
        if(legend!=null && legend.isPropertySupported(id)) {
            legend.setPropertyValue(id, value);
        }
        if(getAxis(ALL_AXES)!=null && ((PropertyInterface)(getAxis(ALL_AXES))).isPropertySupported(id)) {
            ((PropertyInterface)(getAxis(ALL_AXES))).setPropertyValue(id, value);
        }
        
        boolean rc = super.setPropertyValue(id, value);
        
        return rc;
    }
    
    
    /**
     * Applies pending changes in the legend, the axes and the parent, then forces a rebuild
     * because any of them can change margins.
     */
    public boolean applyPropertyChanges(Object source)
    {
        if(legend!=null) 
            legend.applyPropertyChanges(source);
        if(getAxis(ALL_AXES)!=null)
            ((PropertyInterface)(getAxis(ALL_AXES))).applyPropertyChanges(source);
            
        boolean rc = super.applyPropertyChanges(source);
        rebuildRequired = true;
        repaint();
        return rc;
    }
    
    /**
     * Applies one pending change: each case checks the value's type and ignores values of the
     * wrong type.
     */
    protected void applyChange (int key, Object value)
    {
        switch (key)
        {
         case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            setColorScheme(value);
            break;

         case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            if(value instanceof Boolean)
                tipsOn = ((Boolean)value).booleanValue();
            break;
            
        case GraphPropertyInterface.GRAPH_IMAGE_LIST:
            if(value instanceof ImageListInterface)
                setImageList((ImageListInterface)value);
            break;

        case GraphPropertyInterface.GRAPH_STYLE:
            setStyle(value);
            break;

        case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
            if(value instanceof Boolean) {
                boolean vis = ((Boolean)value).booleanValue();
                setEnableZoomPan(vis);
            }
            break;

         case ParallelAxisPropertyInterface.EQUALIZE_AXES:
            if(value instanceof Boolean)
                setEqualizeAxes(((Boolean)value).booleanValue());
            break;

         case ParallelAxisPropertyInterface.SKIP_MISSING_VALUES:
            if(value instanceof Boolean)
                setSkipMissingValues(((Boolean)value).booleanValue());
            break;
            
         case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
            if (value!=null) {
                // A new ramp name takes effect at once: the mapper is looked up again and the
                // legend rebuilt.
                rampName = value.toString();
                initColorRamp();
                setupLegend();
            }
            break;
            
         case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
            if(value instanceof String || value instanceof Number)
                setLegendPosition(null, value);
            break;

         case ParallelAxisPropertyInterface.LINE_OPACITY:
            if(value instanceof Double)
                setLineOpacity(((Double)value).doubleValue());
            break;

         case ParallelAxisPropertyInterface.LINE_WIDTH:
            if(value instanceof Integer)
                setLineWidth(((Integer)value).intValue());
            break;
        }
    }
    
    public void cancelPropertyChanges(Object source)
    {
        pending.removeChangesBySource(source);
        if(legend!=null) 
            legend.cancelPropertyChanges();
        if(getAxis(ALL_AXES)!=null)
            ((PropertyInterface)(getAxis(ALL_AXES))).cancelPropertyChanges();
    }
    
    /**
     *
     * Returns true if the given property was explicitly set by the user
     *
     * @param id id of the property to check
     *
     * @return true if the user has explicitly set the property, false
     * otherwise
     */
    public boolean hasUserSetValue(int id) {
        if(legend!=null && legend.isPropertySupported(id))
            return legend.hasUserSetValue(id);
        
        if(getAxis(ALL_AXES)!=null && ((PropertyInterface)getAxis(ALL_AXES)).isPropertySupported(id))
            return ((PropertyInterface)getAxis(ALL_AXES)).hasUserSetValue(id);

        return super.hasUserSetValue(id); 
    }

    // ViewportInterface methods.
    public double[] getViewport(int type, int level, int dimension) {
        double[] vport = new double[2];
        
        switch (dimension)
        {
            case ViewportInterface.DIMENSION_X:
                vport[0] = viewportXMin;
                vport[1] = viewportXMax;
                break;
            case ViewportInterface.DIMENSION_Y:
                vport[0] = viewportYMin;
                vport[1] = viewportYMax;
                break;
            default:
                return null;
        }
        
        return vport;
    }

    /**
     * Clamps to the data bounds 0..1, pushes the value viewport to the axes, and schedules a
     * rebuild.
     */
    public boolean setViewport(int type, int dimension, double min, double max) {
        switch (dimension)
        {
         case ViewportInterface.DIMENSION_X:
             viewportXMin = Math.max(dataXMin, min);
             viewportXMax = Math.min(dataXMax, max);
             break;
         case ViewportInterface.DIMENSION_Y:
             viewportYMin = Math.max(dataYMin, min);
             viewportYMax = Math.min(dataYMax, max);
             break;
         default:
             return false;
        }
        
        setViewportToAxes();
        rebuildRequired = true;
        repaint();    
        
         return true;
    }
     
    /**
     * Sets both dimensions at once with the same clamping; the z range is accepted but unused.
     */
    public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {

        viewportXMin = Math.max(dataXMin, xmin);
        viewportXMax = Math.min(dataXMax, xmax);
        viewportYMin = Math.max(dataYMin, ymin);
        viewportYMax = Math.min(dataYMax, ymax);
        
        setViewportToAxes();
    
        rebuildRequired = true;
        repaint();    
        
        return true;
    }

    public double getZoomFactor(int dimension) {
        return 1;
    }

    /**
     * Rejects factors outside (0, 1]; an accepted call shows the half of the axis-index range
     * nearest index 0, along X horizontally or Y vertically.
     */
    public boolean setZoomFactor(int dimension, double fac) {
        if (fac<=0.0 || fac>1.0) 
            return false;

        switch (dimension)
        {
         case ViewportInterface.DIMENSION_X:
         case ViewportInterface.DIMENSION_Y:
         case ViewportInterface.DIMENSION_ALL:
            if(orientation==0) {
                viewportXMin=0.0;
                viewportXMax=0.5;
            } else {
                viewportYMin=1-0.5;
                viewportYMax=1.0;
            }

            setViewportToAxes();

            rebuildRequired = true;
            repaint(); 
            return true;
         default:
             return false;
        }
    }
    
    /**
     * Back to the full range on both dimensions; panning is cleared so tick values are laid out
     * normally.
     */
    public boolean resetViewport() {
        viewportYMin = 0.0;
        viewportXMin = 0.0;
        viewportYMax = 1.0;
        viewportXMax = 1.0;
        panning = false;
        setViewportToAxes();
        rebuildRequired = true;
        repaint();    
        return true;
    }

    /**
     * Axes get the viewport fractions across the index direction (Y when horizontal, X when
     * vertical) as their value range; the brush is ended because its rectangle no longer matches
     * the data.
     */
    private void setViewportToAxes() {
        for (int i=0;i<axes.size();i++) {
            AxisObject ao = (AxisObject)axes.get(i);
            ao.setPanTickValues(panning);
            if (orientation==0) 
                ao.setViewport(viewportYMin, viewportYMax);
            else
                ao.setViewport(viewportXMin, viewportXMax);
        }
        brushMode = false;

        fireViewportChangeEvent();
    }

    /**
     * The text fires this event to inform that the text has been updated.
     * The component can use this to determine whether the component needs to be rebuilt.
     * @param evt DvrTextEvent object
     */
    public void textUpdated(DvrTextEvent evt) {
        if(evt.isBoundsChanged)
            rebuildRequired = true;
        redrawBackBuffer = true;
        repaint();
    }
    
    /**
     * Lays out the axes and data when a rebuild is required.
     * @param obj build data (unused)
     * @return success/failure
     */      
    public boolean build(Object obj) {
        if (!isRebuildRequired() && !dataChanged)
            return true;

        // Nothing is built when the display area is empty.
        if (compWidth<=0 || compHeight<=0)
            return false;

        if(equalizeAxes) 
            arrangeAxes();        
        adjustAxisOptions();
        setupData();
        
        computeChartArea();
        layoutAxes(); 
        
        if (plotType==DISTRIBUTION)
            loadDistributionPlots();

        rebuildRequired=false;

        return true;
    }


    /**
     * Invokes build and repaint.
     * @return whether built/drawn
     */      
    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        // Builds now and repaints afterwards.
        build(buildData);
        repaint();
        return true;
    }
    
    /**
     * A rebuild is also needed when the legend or the combined axes report pending updates.
     */
    public boolean isRebuildRequired() {
        return rebuildRequired || (legend!=null && legend.isUpdateRequired()) || ((AxesHandler)getAxis(ALL_AXES)).isRebuildRequired();
    }

    /**
     * Stable partition that puts discrete axes first and numeric ones after, each group keeping
     * its order, then writes the new order back to the axis role. [X, 1, Y, 2] becomes [X, Y, 1,
     * 2].
     */
    private void arrangeAxes() {
    
        int size = axes.size();
        AxisObject[] axesD = new AxisObject[size];
        AxisObject[] axesN = new AxisObject[size];

        int numD = 0;
        int numN = 0;
        for (int i=0;i<size;i++) {
            AxisObject ao = (AxisObject)axes.get(i);
            if (ao.isDiscrete()) {
                axesD[numD] = ao;
                numD ++;
            } else {
                axesN[numN] = ao;
                numN ++;
            }
        }
        
        axes.clear();
        for (int i=0;i<numD;i++)
            axes.add(axesD[i]);
        for (int i=0;i<numN;i++)
            axes.add(axesN[i]);

        // Inform the role interface that the axis order has been changed
        Vector v = new Vector();
        for (int i=0;i<axes.size();i++) {
            AxisObject aobj = (AxisObject)axes.get(i);
            v.add(aobj.getVariable());
        }
        roles.setVariableOrder(RoleInterface.ROLE_AXIS, v);

        numDiscreteAxes = numD;
        numNumericAxes = numN;

    }

   /**
    * Makes tick and value visibility uniform: if any axis shows them, all do. With equalized axes
    * only the first and last axes show them, the rest are hidden and that hidden state is stored
    * as their default; one end axis is marked non-primary.
    */
   private void adjustAxisOptions() {
       int size = axes.size();
       if (size==0)
           return;
           
       // Determine if any axes have tick values and names visible.
       boolean tickVisible = false;
       boolean valueVisible = false;
       for (int i=0;i<size;i++) {
           AxisInterface ao = ((AxisObject)axes.get(i)).getAxis();
           if(ao.getMajorTicks().isVisible())
               tickVisible = true;
           if(ao.getValues().isVisible())
              valueVisible = true;
       }
       
       // Enable (disable) them for all axes if some are enabled (disabled).
       for (int i=0;i<size;i++) {
           AxisInterface ao = ((AxisObject)axes.get(i)).getAxis();
           if (!equalizeAxes || i==0 || i==axes.size()-1) {
               ao.getMajorTicks().setVisible(tickVisible);                             
               ao.getValues().setVisible(valueVisible);
           } else if(equalizeAxes) {
               ao.getMajorTicks().setVisible(false);
               ((LineAttrib)ao.getMajorTicks()).setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_VISIBLE);
               ao.getValues().setVisible(false);
               ((TextAttrib)ao.getValues()).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VISIBLE);
           }
           if (equalizeAxes) {
               if (orientation==0 && i==axes.size()-1 || orientation==1 && i==0)
                   ((Axes)ao).setPrimary(false);
               else 
                   ((Axes)ao).setPrimary(true);
           } else
               ((Axes)ao).setPrimary(true);              
       }
    }
    /**
     * Copies data extents into the axis scales when data changed. Equalized axes share one scale:
     * all numeric axes use the overall min and max, all discrete axes the union of categories, and
     * an axis keeps its variable's format only when it is the sole axis of its kind.
     */
    private void setupData() {    
        if (!dataChanged)
            return;
        
        if (equalizeAxes) {
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;

            ArrayList list1 = null;
            for (int i=0;i<axes.size();i++) {
                AxisObject ao = (AxisObject)axes.get(i);
                if (ao.isDiscrete()) {
                    if (list1==null)
                        list1 = new ArrayList();
                    unionOfUniqueValues(list1, getUniqueValues(ao.getVariable()));
                } else {
                    if (ao.getMax()>max)
                        max = ao.getMax();
                    if (ao.getMin()<min)
                        min = ao.getMin();
                }
            }

            for (int i=0;i<axes.size();i++) {
                AxisObject ao = (AxisObject)axes.get(i);
                
                if (ao.isDiscrete())
                    ao.setValues(list1);
                else {
                    ao.setAxisMax(max);
                    ao.setAxisMin(min);
                }
                ao.setViewport(0.0,1.0);
                if (ao.isDiscrete() && numDiscreteAxes==1 || !ao.isDiscrete() && numNumericAxes==1) 
                    ao.setFormat((SASFormat)dataFilter.getFormat(ao.getVariable(), SASFormat.class));
                else 
                    ao.setFormat(null);
            }
        } else {
            for (int i=0;i<axes.size();i++) {
                AxisObject ao = (AxisObject)axes.get(i);
                if (ao.isDiscrete())
                    ao.setValues(getUniqueValues(ao.getVariable()));
                else {
                    ao.setAxisMin(ao.getMin());
                    ao.setAxisMax(ao.getMax());
                }
                ao.setViewport(0.0,1.0);
                ao.setFormat((SASFormat)dataFilter.getFormat(ao.getVariable(), SASFormat.class));
            }
        }
        
        // The viewport is reset to the full data bounds and listeners are told, so old zoom state
        // never applies to new data.
        viewportXMin = dataXMin;
        viewportXMax = dataXMax;
        viewportYMin = dataYMin;
        viewportYMax = dataYMax;
        
        fireViewportChangeEvent();
        
        dataChanged = false;
        brushMode = false;
    }
    
    /**
     * Sets MIN and MAX, the axis indices at the chart area edges. With chartArea x 100, width 500,
     * plotArea x 120, width 460 and 5 line axes, MIN = -20/460*4 = -0.17 and MAX = 4.17, so index
     * 0 falls on the plot edge; distribution plots span one more index unit.
     */
    private void computeDataMinMax() {
        if (plotArea.width<0 || plotArea.height<0) {
            MIN = 0.0;
            MAX = axes.size()-1;
        } else {
            double maxValue = (plotType==LINE) ? axes.size()-1 : axes.size();
            if (orientation==0) {
                MIN = (double)(chartArea.x - plotArea.x)/plotArea.width* maxValue;
                MAX = (double)(chartArea.x + chartArea.width - plotArea.x - plotArea.width)/plotArea.width* maxValue + maxValue;
            } else {
                MIN = (double)(chartArea.y - plotArea.y)/plotArea.height* maxValue;
                MAX = (double)(chartArea.y + chartArea.height - plotArea.y - plotArea.height)/plotArea.height* maxValue + maxValue;
            }
            
        }
        // The smallest viewport the handler allows spans two index units: with MAX - MIN = 4.35,
        // about 0.46.
        zoomPanHandler.setMinimumViewportRange(2.0/(MAX-MIN));
    }

    /**
     * Sets the plot area inside the inner margins, then gives each axis a screen area one spacing
     * long in the index direction. Horizontally it begins at the axis; for vertical line plots it
     * ends at the axis; for vertical distribution plots it begins there.
     */
    private void layoutAxes() {
        // A single axis gets no layout; paint shows only the message in that case.
        if (axes.size()==1)
            return;
            
        if (chartArea.width<=0 || chartArea.height<=0)
            return;

        plotArea.x      = chartArea.x+innerMargin.left;
        plotArea.y      = chartArea.y+innerMargin.top;
        plotArea.width  = chartArea.width  - (innerMargin.left + innerMargin.right);
        plotArea.height = chartArea.height - (innerMargin.top + innerMargin.bottom);

        computeDataMinMax();
        
        double[] minMax = getViewportMinMax();

        // Compute current axis spacing when it auto-adjusts.
        currentAxisSpacing =  axisSpacing;
        if(fitToScreen) {
            // Fitting makes the spacing equal to the pixels per visible index unit: 500 pixels
            // over 4.35 units gives 115.
            if(orientation==0)
                currentAxisSpacing = (int)(chartArea.width/(minMax[1]-minMax[0]));
            else
                currentAxisSpacing = (int)(chartArea.height/(minMax[1]-minMax[0]));
        }

        // Reset the screen area.
        for (int i=0;i<axes.size();i++) {
            int currentVal =  project(i);
            AxisObject ao = (AxisObject)axes.get(i);
            if (orientation==0)
                ao.setScreenArea(new Rectangle(currentVal, plotArea.y, currentAxisSpacing, plotArea.height));
            else if (plotType==LINE) {
                ao.setScreenArea(new Rectangle(plotArea.x, currentVal-currentAxisSpacing, plotArea.width, currentAxisSpacing));
            } else  {
                ao.setScreenArea(new Rectangle(plotArea.x, currentVal, plotArea.width, currentAxisSpacing));
            }
        }
        
    }
    
    /**
     * Compute the chart area where the polylines are drawn.
     */
    private void computeChartArea() {
        Rectangle oldArea = chartArea;
        
        // Set the bounds for graph layout so that the free space can be determined.
        graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));

        // Get the free space from the graph layout as the initial chart area.
        chartArea=graphLayout.getChartArea();
        
        // Make sure that the chart area is valid.
        if (chartArea.width<=0 || chartArea.height<=0)
            return;
            
        // Height passed to each axis while measuring: the larger of an even share of the component
        // and 150 pixels (or the full height when smaller); 600 pixels with 3 axes gives 200.
        int minH=Math.min(150, compHeight);
        Dimension dim = new Dimension(compWidth, (int)(Math.max(minH, (double)compHeight/(double)axes.size())));
        
        // halfWidth is half of the line width, rounded up.
        int halfWidth = (int)Math.ceil(0.5*lineWidth);
        
        // Initialize layout variables.
        int top = (orientation == 0) ? halfWidth : 0;
        int bottom = (orientation == 0) ? halfWidth : 0;
        int left = (orientation == 0) ? 0 : halfWidth;
        int right = (orientation == 0) ? 0 : halfWidth;
        // outer margins for the axis labels and, for DISTRIBUTION plots, the range slider
        int left_o = 0;
        int bottom_o = 0;
        tickValueOffset = 0;
        
        for (int i=0;i<axes.size();i++) {

            AxisObject ao = (AxisObject)axes.get(i);
            ao.setDimension(dim);
            ao.setOrientation(orientation);
            ao.setScreenArea(chartArea);
            
            Insets m = ao.getMargin((Graphics2D)currentGC);

            // Horizontally the first axis sets the left margin and the last the right, while the
            // top and bottom take the largest margin of any axis; vertical layout swaps these
            // roles.
            if (orientation == 0) {
                if (i==0)
                    left = m.left;
                else if (i==axes.size()-1) 
                    // if equalize axes that both the left and right margins are equal to the right margin.
                    right = (equalizeAxes) ? m.left : m.right;
                top    = Math.max(top, m.top);
                bottom = Math.max(bottom, m.bottom);
                bottom_o = Math.max(bottom_o,ao.getLabelHeight());
            } else {
                if (i==0)
                    // if equalize axes, the top and the bottom margins are the same and they are equal to the bottom margin.
                    top = (equalizeAxes) ? m.bottom : m.top;
                else if (i==axes.size()-1) 
                    bottom = m.bottom;
                
                left  = Math.max(left, m.left);
                right = Math.max(right, m.right);
                left_o = Math.max(left_o,ao.getLabelWidth());
            }

            tickValueOffset = Math.max(tickValueOffset, ao.getTickValueOffset((Graphics2D)currentGC));
        }
        
        //make room for the range slider - only if plotType is DISTRIBUTION
        if (plotType==DISTRIBUTION){
            if (orientation==0) {
                top    = Math.max(top, rangeSliderTrackBuffer);
                bottom = Math.max(bottom, rangeSliderTrackBuffer);
                left_o = Math.max(left_o,rangeSliderThumbSize);
            } 
            else {
                left  = Math.max(left, rangeSliderTrackBuffer);
                right = Math.max(right, rangeSliderTrackBuffer);
                bottom_o = Math.max(bottom_o,rangeSliderThumbSize);
            }   
        }
        

        innerMargin.top    = top;
        innerMargin.left   = left;
        innerMargin.bottom = bottom;
        innerMargin.right  = right;
        
        outerMargin.left   = left_o;
        outerMargin.bottom   = bottom_o;

        if (orientation==0) {
            if(vScrollbarOn)
                innerMargin.right = Math.max(silkDefaults.componentXMargin, right);
            // The label margin is capped by axisLabelPercentage: with 500 pixels, a 0.25 share and
            // 80 pixels of labels it stays 80, and maxAxisLabelPercentage becomes 0.16; the
            // component margin is then added.
            if(outerMargin.bottom > 0) {
                maxAxisLabelPercentage = (double)outerMargin.bottom/compHeight;
                outerMargin.bottom = Math.min((int)Math.ceil(compHeight*axisLabelPercentage), outerMargin.bottom);
                outerMargin.bottom += silkDefaults.componentXMargin;
            }
        } else {
            if(hScrollbarOn)
                innerMargin.top = Math.max(silkDefaults.componentXMargin, top);
            // Adjust the outer margin
            if(outerMargin.left>0) {
                maxAxisLabelPercentage = (double)outerMargin.left/compWidth;
                outerMargin.left = Math.min((int)Math.ceil(compWidth*axisLabelPercentage), outerMargin.left);
                outerMargin.left += silkDefaults.componentXMargin;
            }
        }
        
        chartArea.x += outerMargin.left;
        chartArea.y += outerMargin.top;
        chartArea.width -= (outerMargin.left+outerMargin.right);
        chartArea.height -= (outerMargin.bottom+outerMargin.top);
        
        // Map the old brush to the new chart area.
        if (brushMode && rubberband!=null){
            double wRatio = (double)(chartArea.width)/(double)(oldArea.width);
            double hRatio = (double)(chartArea.height)/(double)(oldArea.height);
            rubberband.x = (int)(chartArea.x+(rubberband.x-oldArea.x)*wRatio);
            rubberband.y = (int)(chartArea.y+(rubberband.y-oldArea.y)*hRatio);
            rubberband.width = (int)(rubberband.width*wRatio);
            rubberband.height = (int)(rubberband.height*hRatio);
            createBrushHandleRects();
        }
                
        // The global zoom/pan area follows the chart area.
        zoomPanAxis.setScreenArea(chartArea.x, chartArea.y, chartArea.width, chartArea.height);
    }
    
    /**
     * Gives each axis a distribution element and brush once, then on each rebuild sets their data,
     * role and bounds, resets the axis range model to the axis extent, and places a range slider
     * beside the plot. Zoom and pan are turned off afterwards.
     */
    private void loadDistributionPlots(){
        for (int i=0; i<axes.size(); i++){
            AxisObject ao = (AxisObject)axes.get(i);
            if (ao.getDistribution()==null) {
                DistributionElement e = new DistributionElement();
                ao.setDistribution(e);
                
                // Add a brush for this axis' DistributionElement.
                Brush b = new Brush(this);
                ao.setBrush(b);
            }
            Rectangle r=ao.getScreenArea(); //axis screen area corresponding to the chart area
            DistributionElement e = ao.getDistribution();
            e.setDataSource(dataFilter);
            if (orientation==0){
                e.setRole(ao.getVariable(), RoleInterface.ROLE_Y);
                // The element is shortened by the tick-value offset so it does not cover the tick
                // values.
                e.setBounds(r.x,r.y,r.width-tickValueOffset,r.height);
            }
            else{
                e.setRole(ao.getVariable(), RoleInterface.ROLE_X);
                e.setBounds(r.x,(r.y+tickValueOffset),r.width,r.height-tickValueOffset);
            }
            
            ao.getBrush().connectToElement(e);
            ao.getBrush().setChartArea(r);
            
            ao.getAxis().addRedrawListener(this);
            
            // Set up the RangeModel for range selection
            RangeModel rm = (RangeModel)ao.getAxis().getRangeModel(true);
            rm.setMinimum(new Double(ao.getAxisMin()));
            rm.setMaximum(new Double(ao.getAxisMax()));
            rm.setVisibleMinimum(new Double(ao.getAxisMin()));
            rm.setVisibleMaximum(new Double(ao.getAxisMax()));


            // Set up the slider for this distribution plot and place it beside the plot
            RangeSlider rangeSlider = ao.getAxis().getRangeSlider();
            ao.getAxis().setRangeSliderThumbSize(rangeSliderThumbSize);
            if (orientation==0){

                // Horizontally the slider stands vertical at the left edge of the axis band,
                // stretched by the track buffer and the slider insets so its track lines up with
                // the plot.
                rangeSlider.setOrientation(JSlider.VERTICAL);
                rangeSlider.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                int left = rangeSlider.getInsets().left+rangeSlider.getFocusInsets().left;
                int right = rangeSlider.getInsets().right+rangeSlider.getFocusInsets().right;
                rangeSlider.setBounds(r.x-rangeSlider.getThumbSize().width, r.y-rangeSliderTrackBuffer-left,
                                        rangeSlider.getThumbSize().width, 
                                        r.height+rangeSliderTrackBuffer*2+left+right);
                double max=((Double)rm.getMinimum()).doubleValue();
                double min=((Double)rm.getMaximum()).doubleValue();
                double d1= min * rm.getMultiplier(); 
                double d2= (double)r.height/((max-min)*rm.getMultiplier());
                rangeSlider.setCalculation(rangeSliderTrackBuffer+1,d1,d2);
            }
            else{

                // Vertically the slider lies horizontal under the band, stretched in the same way
                // along its width.
                rangeSlider.setOrientation(JSlider.HORIZONTAL);
                rangeSlider.setComponentOrientation(ComponentOrientation.UNKNOWN);
                int left = rangeSlider.getInsets().left+rangeSlider.getFocusInsets().left;
                int right = rangeSlider.getInsets().right+rangeSlider.getFocusInsets().right;
                rangeSlider.setBounds(r.x-rangeSliderTrackBuffer-left, r.y+r.height, 
                                        r.width+rangeSliderTrackBuffer*2+left+right, 
                                        rangeSlider.getThumbSize().height);
                double min=((Double)rm.getMinimum()).doubleValue();
                double max=((Double)rm.getMaximum()).doubleValue();
                double d1= min * rm.getMultiplier(); 
                double d2= (double)r.width/((max-min)*rm.getMultiplier());
                rangeSlider.setCalculation(rangeSliderTrackBuffer,d1,d2);
            }
        }
        setEnableZoomPan (false);
    }

    /**
     * Draws every axis's distribution element unhighlighted into the chart.
     */
    private void drawDistributionPlots(Graphics g){
        for(int i=0;i<axes.size();i++){
            AxisObject ao = (AxisObject)axes.get(i);
            ao.getDistribution().draw(g,false);
        }
    }

    /**
     * Redraws each distribution element highlighted, followed by its brush, on top of the chart.
     */
    private void brushDistributionPlots(Graphics g){
        for(int i=0;i<axes.size();i++) {
            AxisObject ao = (AxisObject)axes.get(i);
            ao.getDistribution().draw(g,true);
            ao.getBrush().draw(g);
        }
    }
    
    /**
     * Fills each numeric reference range of each axis's range model in its own color, or the
     * style's RangeFill color, or a half-transparent yellow, and draws the bounding lines for
     * inclusive ends.
     */
    private void drawRangeSliderRanges(Graphics g){
        for (int a=0;a<axes.size();a++){
            AxisObject ao = (AxisObject)axes.get(a);
            RangeModel rm = (RangeModel)ao.getAxis().getRangeModel(false);
            // Stops at the first axis without a range model.
            if (rm==null) return;
            Color defaultColor = new Color(255,255,0,128);
            FillStyleElement fse = style.getFillStyleElement("RangeFill");
            if (fse!=null) defaultColor=fse.getFillColor();
            double[] pvals = new double[3];
            double[] pvals1 = new double[3];
            Rectangle r = ao.getScreenArea();
            for (int i=0;i<rm.ranges() ;i++ ){
                ReferenceRange range = rm.getRangeAt(i);
                Object low = range.getLowValue();
                Object high = range.getHighValue();
                if(low instanceof java.lang.Number && high instanceof java.lang.Number) {
                    Color c = range.getFillColor();
                    if (c==null) c=defaultColor;
                    g.setColor(c);
                    if (orientation==0){
                        ao.project(0.0,((Number)low).doubleValue(),0.0,pvals); 
                        ao.project(0.0,((Number)high).doubleValue(),0.0,pvals1); 
                        g.fillRect(r.x,(int)pvals1[1],r.width-tickValueOffset,(int)(pvals[1]-pvals1[1]+1.0));
                        if (range.getLowInclusive()){
                            LineStyleInterface lsi = range.getLowLine();
                            if (g instanceof Graphics2D)
                                ((Graphics2D)g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),lsi.getPattern()));
                            g.setColor(lsi.getColor());
                            g.drawLine(r.x,(int)pvals[1],r.x+r.width-tickValueOffset,(int)pvals[1]);
                        }                       
                        if (range.getHighInclusive()){
                            LineStyleInterface lsi = range.getHighLine();
                            if (g instanceof Graphics2D)
                                ((Graphics2D)g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),lsi.getPattern()));
                            g.setColor(lsi.getColor());
                            g.drawLine(r.x,(int)pvals1[1],r.x+r.width-tickValueOffset,(int)pvals1[1]);
                        }
                    }else{
                        ao.project(((Number)low).doubleValue(),0.0,0.0,pvals); 
                        ao.project(((Number)high).doubleValue(),0.0,0.0,pvals1); 
                        g.fillRect((int)pvals[0],r.y+tickValueOffset,(int)(pvals1[0]-pvals[0]+1.0),r.height-tickValueOffset);
                        if (range.getLowInclusive()){
                            LineStyleInterface lsi = range.getLowLine();
                            if (g instanceof Graphics2D)
                                ((Graphics2D)g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),lsi.getPattern()));
                            g.setColor(lsi.getColor());
                            g.drawLine((int)pvals[0],r.y+tickValueOffset,(int)pvals[0],r.y+r.height);
                        }                       
                        if (range.getHighInclusive()){
                            LineStyleInterface lsi = range.getHighLine();
                            if (g instanceof Graphics2D)
                                ((Graphics2D)g).setStroke(SASLinePatterns.getStroke(lsi.getWidth(),lsi.getPattern()));
                            g.setColor(lsi.getColor());
                            g.drawLine((int)pvals1[0],r.y+tickValueOffset,(int)pvals1[0],r.y+r.height);
                        }                       
                    }
                }   
            }   
            ArrayList al = getSelectedDataRanges(ao.getVariable());
            if (al!=null){
                double[] rg = (double[])al.get(0);
                System.out.println("min = "+rg[0]+"  max = "+rg[1]);
            }
        }
    }
    
    /**
     * Returns the numeric {low, high} pairs of the range model for the axis of the given variable,
     * or null when there are none.
     */
    public ArrayList getSelectedDataRanges(Object variable){
        ArrayList al = null;
        AxisObject ao=null;
        for (int i=0;i<axes.size();i++){
            ao = (AxisObject)axes.get(i);
            if (variable.equals(ao.getVariable())) break;
        }
        if (ao==null) return null;
        RangeModel rm = (RangeModel)ao.getAxis().getRangeModel(false);
        if (rm==null) return null;
        for (int i=0;i<rm.ranges() ;i++ ){
            ReferenceRange range = rm.getRangeAt(i);
            Object low = range.getLowValue();
            Object high = range.getHighValue();
            if(low instanceof java.lang.Number && high instanceof java.lang.Number) {
                double[] r = new double[2];
                r[0]=((Number)(low)).doubleValue();
                r[1]=((Number)(high)).doubleValue();
                if (al==null) al = new ArrayList();
                al.add(r);
            }
        } 
        return al;
    }

    /**
     * A change in any axis settings is synced to all axes and forces a rebuild.
     */
    public void redraw(RedrawEvent e) {
        axesHandler.syncAllAxes();
        rebuildRequired = true;
        repaint();
    }

    public void boundingBoxChanged(RedrawEvent e) {
    }

    public void outerMarginChanged(RedrawEvent e) {
    }

    /**
     * Maps an axis index to a pixel position along the index direction through the visible range,
     * where chart edges sit at MIN and MAX; with the example from computeDataMinMax, index 0 lands
     * on x = 500*0.17/4.35 + 100 = 120.
     */
    private int project(double value) {

        double[] minMax = getViewportMinMax();
        
        if (orientation==0) {
            return (int)((minMax[1]==minMax[0]) ? plotArea.x : chartArea.width*(value-minMax[0])/(minMax[1]-minMax[0])+chartArea.x);
        } else {
            return (int)((minMax[1]==minMax[0]) ? plotArea.y : chartArea.height*(value-minMax[0])/(minMax[1]-minMax[0])+chartArea.y);
        }
    }
    
    /**
     * Converts the viewport fractions to the visible index range. Horizontally the X fractions
     * scale MIN..MAX directly; vertically the Y fractions are flipped, since index 0 is at the top
     * while viewport Y grows upward.
     */
    private double[] getViewportMinMax() {
    
        double[] minMax = new double[2];
    
        if (orientation==0) {
            minMax[0] = MIN + viewportXMin*(MAX-MIN);
            minMax[1] = MIN + viewportXMax*(MAX-MIN);
        } else {
            minMax[0] = MIN + (1.0-viewportYMax)*(MAX-MIN);
            minMax[1] = MIN + (1.0-viewportYMin)*(MAX-MIN);
        }
        
        return minMax;        
    }
    
    /**
     * Ignores empty and unchanged sizes; otherwise the buffer is dropped and a rebuild is
     * scheduled so the layout follows the new size.
     */
    protected void doResize(int compWidthIn, int compHeightIn) {
        
        if ((compWidthIn<=0) || (compHeightIn <= 0))
            return;
        
        if ((compWidthIn == compWidth) && (compHeightIn == compHeight))
             return;

        super.doResize(compWidthIn, compHeightIn);
        if (backBuffer!=null)
            backBuffer.flush();
        backBuffer = null;
        
        rebuildRequired=true;
        repaint();
    }
    
    /**
      * Insert an axis to a given position.
      */
    private boolean insertAxis(AxisObject axis, int index) {
        if (axis==null || index<0 || index>axes.size())
            return false;
            
        if (equalizeAxes) {
            if (axis.isDiscrete())
                index = Math.max(Math.min(numDiscreteAxes, index), 0);
            else
                index = Math.max(Math.min(axes.size(), index), numDiscreteAxes);
        }
        
        int oldIndex = axes.indexOf(axis);
        
        if (oldIndex<index) {
            // Dropping into the gap next to its own position changes nothing.
            if (oldIndex==index-1) {
                repaint();
                return true;
            }
            for (int i=oldIndex+1;i<=index-1;i++) 
                axes.set(i-1, axes.get(i));
            axes.set(index-1, axis);
        } else {
            if (oldIndex==index) {
                repaint();
                return true;
            }
            for (int i=oldIndex-1;i>=index;i--) 
                axes.set(i+1, axes.get(i));
            axes.set(index, axis);
        }

        // Inform the role interface that the axis order has been changed
        Vector v = new Vector();
        for (int i=0;i<axes.size();i++) {
            AxisObject ao = (AxisObject)axes.get(i);
            v.add(ao.getVariable());
        }
        // The new order is written back to the axis role so role-driven rebuilds keep it.
        roles.setVariableOrder(RoleInterface.ROLE_AXIS, v);
                
        rebuildRequired=true;
        repaint();
        
        return true;
    }

    public boolean areAxesEqualized() {
        return equalizeAxes;
    }

    /**
     * Any change requires new shared or separate scales, so the data is marked changed.
     */
    public void setEqualizeAxes(boolean b) {
        if (equalizeAxes==b)
            return;
        equalizeAxes = b;
        userSetProperties.set(ParallelAxisPropertyInterface.EQUALIZE_AXES);
        dataChanged = true;
        repaint();
        return;
    }
    
    public boolean areMissingValuesSkipped() {
        return skipMissingValues;
    }

    /**
     * Marks the data changed and repaints only when the flag really changes.
     */
    public void setSkipMissingValues(boolean b) {
        if (skipMissingValues==b)
            return;
        skipMissingValues = b;
        userSetProperties.set(ParallelAxisPropertyInterface.SKIP_MISSING_VALUES);
        dataChanged = true;
        repaint();
        return;
    }
    
    public int getOrientation() {
        return orientation;
    }

    /**
     * Only 0 and 1 are accepted. A change updates the menu tick and the global zoom direction, and
     * resets the viewport because X and Y swap roles.
     */
    public boolean setOrientation(int i) {
        if (i!=0 && i!=1)
            return false;
            
        if (orientation==i)
            return true;
            
        orientation = i;
        userSetProperties.set(ParallelAxisPropertyInterface.ORIENTATION);

        if(menu!=null) {
            if (getOrientation() == 0)
                MenuUtilities.setMenuItemSelected(menu, "CHART_TYPE_HORIZONTAL", true);
            else
                MenuUtilities.setMenuItemSelected(menu, "CHART_TYPE_VERTICAL", true);
        }
            
        zoomPanAxis.setDirection(orientation==0);
        resetViewport();
        return false;
    }
    
    public boolean isFitToScreen() {
        return fitToScreen;
    }

    public void setFitToScreen(boolean fit) {
        fitToScreen = fit;
    }

    public int getAxisSpacing() {
        return axisSpacing;
    }

    /**
     * Negative spacing is refused; the value is used only when fitToScreen is off.
     */
    public boolean setAxisSpacing(int space) {
        if(space<0)
            return false;
        axisSpacing = space;
        return true;
    }
    public double getLineOpacity() {
        return lineOpacity;
    }
    
    /**
     * Opacity must be in 0..1; at 1 no translucent composite is used.
     */
    public boolean setLineOpacity(double o) {
        if (o<0 || o>1.0)
            return false;

        lineOpacity = o;
        userSetProperties.set(ParallelAxisPropertyInterface.LINE_OPACITY);
        
        // Update the legend.
        if(legend!=null)
            setupLegend();

        redrawBackBuffer = true;
        repaint();
        
        return true;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Widths below 1 are refused; a new width only redraws the buffer until the next rebuild
     * updates margins.
     */
    public boolean setLineWidth(int w) {
        if(w<1)
            return false;
        lineWidth = w;
        userSetProperties.set(ParallelAxisPropertyInterface.LINE_WIDTH);
        
        redrawBackBuffer = true;
        repaint();
        
        return true;
    }

    public double getAxisLabelPercentage() {
        return axisLabelPercentage;
    }

    /**
     * Only negative values are refused here; computeChartArea still caps the label margin at the
     * space the labels need.
     */
    public boolean setAxisLabelPercentage(double percentage) {
        if (percentage<0)
            return false;
    
        axisLabelPercentage = percentage;
        return true;
    }
    
    public boolean isEndPointSelection() {
    
        return endPointSelection;
    }
    
    /**
     * Takes effect on the next selection; see endPointSelection.
     */
    public void setEndpointSelection (boolean b) {
        endPointSelection = b;
    }

    /**
     * Turns zoom and pan on or off for the global handler and for every axis handler that exists.
     */
    private void setEnableZoomPan (boolean enabled) {
        if (zoomPanHandler!=null) 
            zoomPanHandler.setZoomPanEnabled(enabled);
        for (int i=0;i<axes.size();i++) {
            AxisZoomPanHandler hd = ((AxisObject)axes.get(i)).getZoomPanHandler();
            if (hd!=null)
                hd.setZoomPanEnabled(enabled);
        }
    }

    /**
     * Sends the current viewport to every registered listener, including the zoom/pan handlers so
     * their indicators follow.
     */
    protected void fireViewportChangeEvent() {
        ViewportEvent evt = new ViewportEvent(this, 
                                              1,
                                              viewportXMin, viewportXMax,
                                              viewportYMin, viewportYMax,
                                              0,0);
        for (int i=0; i<viewportListeners.size(); i++) {
            ((ViewportListenerInterface)viewportListeners.get(i)).viewportChanged(evt);
        }
    }

    /**
     * The global handler moves the index direction (X horizontally, Y vertically); an axis handler
     * moves the value direction for all axes together, only when they are equalized.
     */
    public void viewportChanged(ViewportEvent evt) {
        if(evt.source==zoomPanHandler) {
            if(orientation==0)
                setViewport(1, 1, evt.xMin, evt.xMax);
            else
                setViewport(1, 2, evt.yMin, evt.yMax);
        } else if(evt.source instanceof AxisObject && equalizeAxes) {
            panning = (activeHandler!=null && activeHandler.getCurrentZoomPanStatus()==0);
            if(orientation == 0)
                setViewport(1, 2, evt.yMin, evt.yMax);
            else
                setViewport(1, 1, evt.xMin, evt.xMax);
        }
        
        rebuildRequired = true;
        repaint();

    }
    
    /**
     * Prints one page: the component is resized to the largest size with its own aspect ratio that
     * fits the page, centered, painted without the back buffer, then restored. An 800 by 400
     * component on a 500 by 700 area prints at 500 by 250, shifted down 225.
     */
    public int print( Graphics graphics, PageFormat pageFormat, int pageIndex ) {

        if ( pageIndex >= 1 ) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2=(Graphics2D)graphics;
        int oldWidth = compWidth;
        int oldHeight = compHeight;
        boolean backOn = useBackBuffer;
        useBackBuffer = false;

        g2.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );

        Rectangle bounds = getBounds();
        double width  = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();

        double s_aspect = bounds.width/(double)bounds.height;
        double p_aspect = width/height;
        double p_width = width;
        double p_height = height;

        if ( p_aspect <= 1.0 ) {
            if ( s_aspect < 1.0 && s_aspect < p_aspect )
                p_width = height*s_aspect;
            else
                p_height = width/s_aspect;
        } else {
            if ( s_aspect > 1.0 && s_aspect > p_aspect )
                p_height = width/s_aspect;
            else
                p_width = height*s_aspect;
        }
        
        doResize((int)p_width, (int)p_height);
        
        float tx = (float)((width-p_width)*0.5);
        float ty = (float)((height-p_height)*0.5);

        g2.translate (tx, ty);
        g2.setClip( 0, 0, (int)p_width, (int)p_height );

        paint( graphics );

        useBackBuffer = backOn;
        doResize(oldWidth, oldHeight);
        
        return Printable.PAGE_EXISTS;
    }

    //**********************************************
    /*  DataRangeInterface implementation         */
    //**********************************************
    
    // Plot Types.
    public void setPlotType(int type){
        // No rebuild is scheduled here; the new type shows at the next build.
        plotType = type;
    }

    public boolean getAxesVisible(){
        return false;
    }

    public boolean getMarginsAligned(){
        return false;
    }

    public int getNumRanges(byte dim){
        return 0;
    }

    /**
     * This plot is the only source for every dimension and index.
     */
    public DataRangeInterface getRangeSource(byte dim, int index){
        return this;
    }

    public void setAxesVisible(boolean axesVisible){
    }

    /**
     * Only dimension 4, the color range, is handled: the legend is rebuilt and the buffer redrawn.
     */
    public void setRange(byte dim, int index, DataRange range){
        if (dim==4) {
            setupLegend();
            redrawBackBuffer = true;
            repaint();
        }
    }

    public void addMarginListener(MarginListener listener){
    }
    
    public void removeMarginListener(MarginListener listener){
    }
    
    public void disableMarginPrefCalc(){
    }

    public void enableMarginPrefCalc(){
    }
    
    public Insets getInnerMargin(){
        return null;
    }

    public Insets getOuterMargin(){
        return null;
    }

    public Insets getPreferredInnerMargin(){
        return null;
    }

    public Insets getPreferredOuterMargin(){
        return null;
    }

    public void setInnerMargin(Insets margin){
    }

    public void setOuterMargin(Insets margin){
    }
    
    /**
     * Dimension 4 returns the numeric color range as a continuous range; any other dimension, or
     * no numeric color, returns null.
     */
    public DataRange getDataRange(byte dimension){
        if (dimension==4) {
            if (colorMinMax==null || colorMinMax.length!=2)
                return null;
            
            return new ContinuousRange(colorMinMax[0], colorMinMax[1]);
        }
        return null;
    }
    
    
    /**
     * Range change listeners
     */
    private java.util.Vector rangeChangeListeners = null;
    
    /**
     * Creates the list on first use and ignores null; the same listener can be added twice.
     */
    public void addRangeChangeListener(RangeChangeListener l){
        if (rangeChangeListeners==null)
            rangeChangeListeners = new java.util.Vector();
          if (l!=null)
              rangeChangeListeners.addElement(l);
    }
         
    public void removeRangeChangeListener(RangeChangeListener l){
        if (rangeChangeListeners!=null) {
            rangeChangeListeners.removeElement(l);
        }
    }
    
    /**
     * Notifies listeners in registration order; without any listener nothing happens.
     */
    protected void fireRangeChangeEvent(RangeChangedEvent evt){
        if (rangeChangeListeners ==null) return;
        java.util.Enumeration e = rangeChangeListeners.elements();
        while (e.hasMoreElements()) {
            ((RangeChangeListener)e.nextElement()).rangeChanged(evt);
        }               
    }
       
}  // End ParallelAxisPlot
