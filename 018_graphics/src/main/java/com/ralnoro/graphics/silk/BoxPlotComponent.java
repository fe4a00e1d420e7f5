/*
 * Renders a box plot inside a Swing component and handles mouse interaction with it. A
 * BoxPlotChart over the data filter draws the boxes, while x, y and optional group Axes draw the
 * scales. The component adds its own margins (titles, footnote, legend, x/y margins) to the
 * chart's margins, maps data to pixels in project and unProject, and caches the rendered graph in
 * backBuffer so that highlights, the brushing rectangle and reference ranges are composed in
 * backBuffer2. Drags are routed by action mode to brushing, selection, viewport, zoom or pan, and
 * the axis zoom/pan handlers exchange viewport events with the component. setDataSource must run
 * before building or painting, and property edits take effect only in applyPropertyChanges.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.boxplot.BoxPlotChart;
import com.ralnoro.graphics.silk.boxplot.BoxPlotModel;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PrintInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.BoxPlotBoxPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * This is the graph component for the plot of type Box Plot.
 * 
 */
public class BoxPlotComponent extends SILKComponent
        implements UpdateInterface, TransformInterface, PrintInterface, Printable, RedrawListener,
        TextListenerInterface, CellItemInterface, DataRangeInterface, PropertyInterface,
        GraphPropertyInterface, ViewportInterface, ViewportListenerInterface {

    private static final long serialVersionUID = 8420876407570202591L;

    protected static final int BORDER = 5;

    protected static final int MIN_WIDTH = 1;

    protected static final int MIN_HEIGHT = 1;

    /**
     * Error bits are combined in the error field with | and cleared with &~, so several can be set
     * at once. paintComponent shows the graph only while ERROR_DATA and ERROR_NO_DATA are both
     * clear. drawErrorMessage reports ERROR_DATA first, then ERROR_SPACE, then ERROR_NO_DATA.
     */
    protected static final int ERROR_DATA = 1;

    protected static final int ERROR_SPACE = 2;

    protected static final int ERROR_NO_DATA = 4;

    /**
     * Codes for brushAction. getMouseSpot returns one of them for the point under the mouse,
     * setCursorShape picks a cursor from it, and brushing uses it to decide which edges of the
     * rubberband follow the drag. NONE means the point missed both the band and its handles.
     */
    protected static final int NONE = 0;

    protected static final int MOVE = 1;

    protected static final int RESIZE_L = 2;

    protected static final int RESIZE_R = 3;

    protected static final int RESIZE_T = 4;

    protected static final int RESIZE_B = 5;

    protected static final int RESIZE_TL = 6;

    protected static final int RESIZE_TR = 7;

    protected static final int RESIZE_BL = 8;

    protected static final int RESIZE_BR = 9;

    /**
     * Smallest width or height, in pixels, that a resize in brushing may leave on the rubberband.
     */
    protected static final int MIN_SIZE = 4;

    /**
     * Side length of each square resize handle. createHandleRects centres the handles on the band
     * edges only when the band is both wider and taller than four handles, that is more than 24
     * pixels.
     */
    protected static final int HANDLE_SIZE = 6;

    /**
     * Values returned by getRubberbandingDirection: DIRECTION_X for orientation 0 and DIRECTION_Y
     * otherwise. DIRECTION_XY is also tested in mouseReleased.
     */
    protected static final int DIRECTION_X = 1;

    protected static final int DIRECTION_Y = 2;

    protected static final int DIRECTION_XY = 3;

    /**
     * Axis selectors for setColorsToAxis and for the dimension argument of getViewport and
     * setViewport, which accept only X_AXIS and Y_AXIS.
     */
    protected static final int X_AXIS = 1;

    protected static final int Y_AXIS = 2;

    protected static final int GROUP_AXIS = 3;

    /**
     * Viewport origin and size in pixels. resizeComponent sets the size to the whole component,
     * and the chart area is carved out of it by chartOuterMargin.
     */
    protected int viewportX;

    protected int viewportY;

    protected int viewportWidth;

    protected int viewportHeight;

    /**
     * Pixel rectangle of the chart area inside the outer margins. updateChartClipArea keeps it
     * current. Chart and highlight drawing are clipped to it, and the axis areas, drag rectangle,
     * tooltip test and zero-data message are bounded by it.
     */
    protected Rectangle chartClipRect;

    /**
     * Current data bounding box of the chart. Indices 0 and 1 hold the x and y minimums and 3 and
     * 4 the maximums, matching the argument order of setBoundingBox. It is null until the chart
     * reports one, and while it is null project and unProject return null.
     */
    protected double[] chartBBox;

    /**
     * Full data limits recorded by build when the chart data changes. Zoom, pan, viewport
     * selection and setViewport clamp the viewport into these limits.
     */
    protected double dataXMin;

    protected double dataXMax;

    protected double dataYMin;

    protected double dataYMax;

    /**
     * chartOuterMargin is compMargin plus chartMargin on each side. compMargin holds the space for
     * titles, footnote, legend and the x/y margins, and chartMargin holds what the chart itself
     * asks for. chartInnerMargin caches the chart's inner margin until a size or margin change
     * sets it back to null.
     */
    protected Insets chartOuterMargin;

    protected Insets compMargin;

    protected Insets chartMargin;

    protected Insets chartInnerMargin;

    /**
     * True after setOuterMargin, so getOuterMargin returns the set value rather than a freshly
     * computed preferred one. An outer margin change event clears it.
     */
    protected boolean userSetOuterMargin;

    /**
     * backBuffer holds the complete rendered graph and is redrawn only when redrawBKBuffer is set.
     * backBuffer2 is a scratch image: backBuffer is copied into it, overlays are added, and the
     * result is copied to the screen, so overlays never alter the cache.
     */
    protected Image backBuffer;

    protected Image backBuffer2;

    protected Image backImage;

    /**
     * The chart, x axis and y axis are created by createChartElements; the group axis is created
     * only once a group role variable exists.
     */
    protected BoxPlotChart chart;

    protected Axes xAxis;

    protected Axes yAxis;

    protected Axes groupAxis;

    /** Legend */
    protected LegendObjectJ2D legend;

    /** Legend position */
    protected int legendPosition;

    /** Legend Bounds */
    protected Rectangle legendBounds;

    protected boolean wallOn;

    protected GraphBackground wall;

    /**
     * Selection rectangle in component pixels. dragRubberband creates it, brushing moves and
     * resizes it, and updateChartClipArea rescales it when the chart area changes size.
     */
    protected Rectangle2D.Double rubberband;

    protected Color brushColor;

    protected Point startPt;

    /**
     * Set by dragRubberband once a drag reaches five pixels in both directions. mouseReleased acts
     * on the rectangle only when this is set, then clears it.
     */
    protected boolean rectSelection;

    protected double zoomFactor;

    /**
     * Bit set of ERROR_DATA, ERROR_SPACE and ERROR_NO_DATA. Any nonzero value stops mouse handling
     * and the drawing of chart elements.
     */
    protected int error;

    /**
     * True while a brushing rectangle with handles is active. Presses then go through
     * getMouseSpot, and drags move or resize the band instead of starting a new one.
     */
    protected boolean brushMode;

    protected int brushAction;

    /**
     * Hit areas of the eight resize handles, rebuilt by createHandleRects. getMouseSpot needs them
     * to be non-null, so they must be built before brush mode is entered.
     */
    protected Rectangle2D.Double resizeL;

    protected Rectangle2D.Double resizeR;

    protected Rectangle2D.Double resizeT;

    protected Rectangle2D.Double resizeB;

    protected Rectangle2D.Double resizeTL;

    protected Rectangle2D.Double resizeTR;

    protected Rectangle2D.Double resizeBL;

    protected Rectangle2D.Double resizeBR;

    /**
     * Set whenever the cached rendering in backBuffer is out of date; drawToBackBuffer clears it
     * after redrawing in the buffered case.
     */
    protected boolean redrawBKBuffer;

    /**
     * True while this component itself changes the selection, so the selection redraw event that
     * results does not end brush mode in redraw.
     */
    protected boolean mouseAction;

    /**
     * Set when the layout must be recomputed; paintComponent then calls updateComponent, which
     * clears it once the required roles exist.
     */
    protected boolean updateComp;

    protected Cursor openMoveCursor;

    protected Cursor closeMoveCursor;

    protected Image openMoveImage;

    protected Image closeMoveImage;

    protected JPopupMenu popup;

    /**
     * Set once getPropertyDialog has added its four panels.
     */
    protected boolean addPanels;

    /**
     * Action inserted at index 1 of the popup menu when a first toolbar is set, and removed from
     * that index when the toolbar is cleared.
     */
    protected Action tBar;

    /**
     * Once setToolBar has been called, getToolBar no longer retitles the toolbar it gets from the
     * superclass.
     */
    protected boolean userSetToolbar;

    /**
     * Listeners told about margin and range changes. The margin list is also handed to the chart,
     * so the chart notifies the same registered listeners.
     */
    protected ArrayList marginListeners;

    protected ArrayList rangeListeners;

    /**
     * Set by role and data-source changes; buildOtherElements resets it.
     */
    protected boolean updatePanels;

    /**
     * Parallel lists of pending property changes: the id at index i in propertyIndex goes with the
     * value at index i in propertyValue. applyPropertyChanges walks them in insertion order and
     * then clears both.
     */
    protected ArrayList propertyIndex = new ArrayList();

    protected ArrayList propertyValue = new ArrayList();

    /** Which axis the properties pertain to */
    protected int selectedAxis;

    /**
     * Flag to indicate whether we are applying changes after Apply button is
     * clicked.
     */
    protected boolean applyingChanges;

    /** Horizontal Scrollbar */
    protected boolean hScrollbarOn;

    /** Vertical Scrollbar */
    protected boolean vScrollbarOn;

    /** Minimum value of x axis in the viewport */
    protected double viewportXMin;

    /** Maximum value of x axis in the viewport */
    protected double viewportXMax;

    /** Minimum value of y axis in the viewport */
    protected double viewportYMin;

    /** Maximum value of y axis in the viewport */
    protected double viewportYMax;

    /**
     * Set to this in the constructor.
     */
    protected BoxPlotComponent instance = null;

    /** Area for the scrollbar is too small */
    protected boolean sbarAreaTooSmall;

    /** Right margin which will be used by the vertical scrollbar */
    protected int vBarRightMargin;

    /** Listeners registered for viewport change events */
    protected ArrayList viewportListeners;

    /**
     * Graphics of the last paint. Margin and axis-band measurements made outside painting (outer
     * margin, axis label widths and heights) use it, so before the first paint it is null.
     */
    protected Graphics gc;

    /** Flags to indicate whether axes are reversed. */
    protected boolean xReverse = false, yReverse = false;

    /** Handlers for the x and y axes. */
    protected AxisZoomPanHandler xHandler;

    protected AxisZoomPanHandler yHandler;

    /**
     * Object to display and handle interactions with the icon shown in the case
     * the graph's viewport is smaller than its combined data range.
     */
    protected ViewportWarningIcon warningIcon;

    /** True when the mouse is over the x axis. */
    protected boolean mouseOnXAxis;

    /** True when the mouse is over the y axis. */
    protected boolean mouseOnYAxis;

    /** True when the axes are being panned rather than zoomed. */
    protected boolean panning = false;

    /** Resource bundle for this class */
    protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");

    /**
     * The set of properties supported by this class.
     */
    public static int[] supportedProperties = {GraphPropertyInterface.GRAPH_WALL_VISIBLE, GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE, GraphPropertyInterface.GRAPH_CHART_TIP_FONT, GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR, GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR, GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR, GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY, GraphPropertyInterface.GRAPH_BACKGROUND, GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY, GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT, GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR,
            GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y, GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND, GraphPropertyInterface.GRAPH_BACKGROUND_SOLID, GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW, GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN, GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN, GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, LegendPropertyInterface.LEGEND_OUTSIDE_POSITION, LegendPropertyInterface.LEGEND_ENABLED, TitlePropertyInterface.ADD_TITLE, TitlePropertyInterface.ADD_SUBTITLE, TitlePropertyInterface.ADD_FOOTNOTE, TitlePropertyInterface.TITLE_VISIBLE, TitlePropertyInterface.TITLE_VALUE, TitlePropertyInterface.TITLE, TitlePropertyInterface.SUBTITLE_VISIBLE,
            TitlePropertyInterface.SUBTITLE_VALUE, TitlePropertyInterface.SUBTITLE, TitlePropertyInterface.FOOTNOTE_VISIBLE, TitlePropertyInterface.FOOTNOTE_VALUE, TitlePropertyInterface.FOOTNOTE, AxisPropertyInterface.AXIS_CURRENT_AXIS};

    /** Creates an empty box plot component. */
    public BoxPlotComponent() {
        // Starts with a zero-origin viewport the size reported in the inherited compWidth and
        // compHeight, and with no chart or axes (setDataSource creates them). Brush is the action
        // mode, and both image buffers stay unallocated until the first resize.
        super();
        viewportX = 0;
        viewportY = 0;
        viewportWidth = compWidth;
        viewportHeight = compHeight;
        chartClipRect = new Rectangle(viewportX, viewportY, viewportWidth, viewportHeight);
        chartBBox = null;
        chartOuterMargin = new Insets(0, 0, 0, 0);
        compMargin = new Insets(0, 0, 0, 0);
        chartMargin = new Insets(0, 0, 0, 0);
        chartInnerMargin = null;
        userSetOuterMargin = false;
        backBuffer = null;
        backBuffer2 = null;
        backImage = null;
        chart = null;
        xAxis = null;
        yAxis = null;
        groupAxis = null;
        legend = null;
        // Position 2 is the value setLegendPosition assigns for "South".
        legendPosition = 2;
        legendBounds = null;
        rubberband = null;
        rectSelection = false;
        brushMode = false;
        brushColor = Color.black;
        wallOn = true;
        // The wall is the background drawn only inside the chart area, under the axes and the
        // chart, while wallOn is set.
        wall = new GraphBackground((javax.swing.JComponent) this);
        error = 0;
        zoomFactor = 1.0;
        redrawBKBuffer = true;
        mouseAction = false;
        updateComp = true;
        openMoveImage = ResourceLoader.getImage(this, "icons/MoveOpen.gif");
        closeMoveImage = ResourceLoader.getImage(this, "icons/MoveClosed.gif");
        // Swing double buffering is turned off; painting goes through backBuffer and backBuffer2
        // instead.
        setDoubleBuffered(false);
        popup = null;
        addPanels = false;
        userSetToolbar = false;
        actionMode = BaseComponentInterface.MODE_BRUSH;
        marginListeners = new ArrayList();
        rangeListeners = new ArrayList();
        selectedAxis = 0;
        updatePanels = false;
        applyingChanges = false;
        viewportListeners = new ArrayList();
        hScrollbarOn = true;
        vScrollbarOn = true;
        instance = this;
        // The colour scheme starts from the global SILK property value, and supportedProperties is
        // appended to the inherited userSetProperties set.
        setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
        userSetProperties.appendProperties(supportedProperties);
    }
    
    /**
     * Orientation commands are handled here: horizontal sets orientation 1 and vertical sets 0.
     * Any other command goes to the superclass.
     */
    protected void handleMenuCommand(String command) {
        if ("CHART_TYPE_HORIZONTAL".equalsIgnoreCase(command)) {
            getChart().setOrientation(1);
        } else if ("CHART_TYPE_VERTICAL".equalsIgnoreCase(command)) {
            getChart().setOrientation(0);
        } else {
            super.handleMenuCommand(command);
        }
    }
    
    /**
     * The dialog is built once; later calls return at once while propertiesDialog is non-null.
     */
    protected void buildPropertiesDialog(Object listner) {
        if (propertiesDialog != null) return;
        getPropertyDialog();
    }

    /*
     * Creates and returns the properties dialog.
     */
    protected GraphPropertiesDialog getPropertyDialog() {

        /* Create the properties dialog. */
        createPropertyDialog(this);

        // Four root pages are added in the order Graph, Box, Axis, Title/Footnote, each labelled
        // from the resource bundle with the English text as fallback. The Box page is given the
        // chart, so the chart should exist before this runs.
        propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
                "BoxPlotComponent.Graph.txt", "Graph"), new GraphPanel(this, tooltip));
        propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
                "BoxPlotComponent.Box.txt", "Box"), new BoxPlotBoxPanel(chart));
        propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
                "BoxPlotComponent.Axis.txt", "Axis"), new AxisPanel(this, this));
        propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
                "BoxPlotComponent.TitleFootnote.txt", "Title/Footnote"), new TitlePanel(this, this));

        // The dialog opens on the Box page rather than the first one added.
        propertiesDialog.setSelectedNode(ResourceLoader.getResourceString(rb,
                "BoxPlotComponent.Box.txt", "Box"));
        propertiesDialog.setTitle(ResourceLoader.getResourceString(rb,
                "BoxPlotComponent.BoxPlotPropertiesDialogTitle.txt", "Box Plot Properties"));
        addPanels = true;
        return propertiesDialog;
    }

    /**
     * Display a print dialog and print the graph.
     */
    public void printComponent() {
        // Shows the page setup dialog and then the print dialog. Printing proceeds only if the
        // user confirms, and the single page is then rendered by print(Graphics, PageFormat, int).
        // A failure is only printed as a stack trace.
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat pf = job.pageDialog(job.defaultPage());
        job.setPrintable(this, pf);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from yMargin at top and bottom and xMargin at left and right, adds the title height
     * on top and the footnote height at the bottom, then adds the legend's preferred size plus a 5
     * pixel gap on the legend's side. Example: yMargin 8, a 30 pixel title and a 40 pixel tall
     * south legend give top 38 and bottom 8 plus the footnote height plus 45. A hidden or
     * zero-sized legend, or any other position, adds nothing.
     */
    protected Insets getComponentMargin() {

        Insets margin = new Insets(yMargin, xMargin, yMargin, xMargin);
        margin.top += getTitleHeight();
        margin.bottom += getFootnoteHeight();

        if (legend != null && ((RenderInterface) legend).isVisible()) {
            Dimension d = legend.getPreferredSize();
            if (d.width > 0 && d.height > 0) {
                switch (legendPosition) {
                    case LegendInterface.LEGEND_POSITION_NORTH:
                        margin.top += d.height + 5;
                        break;
                    case LegendInterface.LEGEND_POSITION_SOUTH:
                        margin.bottom += d.height + 5;
                        break;
                    case LegendInterface.LEGEND_POSITION_EAST:
                        margin.right += d.width + 5;
                        break;
                    case LegendInterface.LEGEND_POSITION_WEST:
                        margin.left += d.width + 5;
                        break;
                    default:
                        break;
                }
            }
        }
        return margin;

    }

    /**
     * Height of the title's bounds, or 0 when the layout has no title.
     */
    protected int getTitleHeight() {
        int h = 0;
        if (graphLayout.getTitle() != null) {
            Rectangle r = graphLayout.getTitle().getBounds();
            h = r.height;
        }
        return h;
    }

    /**
     * Height of the footnote's bounds, or 0 when the layout has no footnote.
     */
    protected int getFootnoteHeight() {
        int h = 0;
        if (graphLayout.getFootnote() != null) {
            Rectangle r = graphLayout.getFootnote().getBounds();
            h += r.height;
        }
        return h;
    }

    /**
     * Applies the style colors to the chart.
     */
    protected void setColorsToChart() {

        // Does nothing before the chart exists; setStyle calls this again once the chart is there.
        if (chart == null) return;

        // Every line part of a box (outline, median, markers, whiskers, caps, mean and lines)
        // takes the Outlines line colour. The box fill comes from GraphDataStyle1 and the
        // selection colour from the Selection fill.
        Color outlineColor = style.getLineStyleElement("Outlines").getLineColor();
        chart.setOutlineColor(outlineColor);
        chart.setMedianColor(outlineColor);
        chart.setMarkerColor(outlineColor);
        chart.setWhiskerColor(outlineColor);
        chart.setCapColor(outlineColor);
        chart.setMeanColor(outlineColor);
        chart.setLineColor(outlineColor);
        chart.setFillColor(style.getDataStyleElement("GraphDataStyle1").getFillColor());
        chart.setSelectionColor(style.getFillStyleElement("Selection").getFillColor());

        /* Set the chart border */
        chart.setChartBorderColor(style.getLineStyleElement("BorderLines").getLineColor());
        
        // The whole style is handed to the chart after the individual colours have been set.
        chart.setStyle(style);
    }

    /**
     * @param type
     */
    protected void setColorsToAxis(int type) {

        // An unknown type, or an axis not yet created, leaves the style unapplied.
        Axes axis = null;

        if (type == X_AXIS) {
            axis = xAxis;
        } else if (type == Y_AXIS) {
            axis = yAxis;
        } else if (type == GROUP_AXIS) {
            axis = groupAxis;
        }

        if (axis == null) return;

        axis.applyStyle(style);
    }

    protected void setColorsToLegend() {

        if (legend == null) return;

        legend.applyStyle(style);
    }

    /**
     * Utility method to update the outer margin from the component and chart
     * margins.
     */
    protected void updateChartOuterMargin() {
        // Recomputes both parts from scratch: the chart's outer margin, measured with the last
        // paint's graphics, and the component margin. It then sums them per side, so a component
        // top of 38 and a chart top of 12 give an outer top of 50.
        chartMargin = chart.getOuterMargin((Graphics2D) gc);
        compMargin = getComponentMargin();
        chartOuterMargin.top = compMargin.top + chartMargin.top;
        chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
        chartOuterMargin.left = compMargin.left + chartMargin.left;
        chartOuterMargin.right = compMargin.right + chartMargin.right;
    }

    /**
     * Derives the chart rectangle from the viewport and the outer margins, records ERROR_SPACE
     * when it is under 1 pixel in either direction, and pushes the rectangle to the chart, the
     * axes and the group axis. Returns false only when the chart has no bounding box yet; in that
     * case the axes are not updated and no margin event fires.
     */
    protected boolean updateChartClipArea() {

        // Compute the chart area.
        int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
        // Example: a 400x300 viewport with outer margins of 50 left, 10 right, 20 top and 40
        // bottom gives a 340x240 area at (50, 20).
        int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
        int xo = viewportX + chartOuterMargin.left;
        int yo = viewportY + chartOuterMargin.top;

        /* Set the error flag. */
        if (w < MIN_WIDTH || h < MIN_HEIGHT) {
            // The area is still applied below even when it is too small; the flag only changes
            // what paintComponent and drawToBackBuffer draw.
            error |= ERROR_SPACE;
        } else {
            error &= ~ERROR_SPACE;
        }

        Rectangle newRect = new Rectangle(xo, yo, w, h);

        /*
         * See if chart had a change in area and the margins changed.
         */
        boolean omce = !chartClipRect.equals(newRect);
        // omce is true when the area moved or resized, and imce only when its size changed. A size
        // change drops the cached inner margin so that it is taken from the chart again.
        boolean imce = chartClipRect.width != newRect.width || chartClipRect.height != newRect.height;
        if (imce) {
            chartInnerMargin = null;
        }

        /* If brushing, change the selection area */
        if (brushMode && rubberband != null) {
            // The band keeps its relative position and size. Example: an old area at x 50 that is
            // 340 wide growing to 680 wide gives wRatio 2, so a band at x 100 moves to newRect.x +
            // 100 and its width doubles.
            double wRatio = newRect.width / (double) chartClipRect.width;
            double hRatio = newRect.height / (double) chartClipRect.height;
            rubberband.x = newRect.x + (rubberband.x - chartClipRect.x) * wRatio;
            rubberband.y = newRect.y + (rubberband.y - chartClipRect.y) * hRatio;
            rubberband.width *= wRatio;
            rubberband.height *= hRatio;

            /* Rebuild the handles for the new rubberband area */
            createHandleRects();
        }

        /* Set the new bounding box */
        chartClipRect.setRect(newRect);
        // The clip area is set on the chart before its bounding box is read back.
        chart.setChartClipArea(chartClipRect);

        /* We do this in case there was no change in the clip area */
        if ((chartBBox = chart.getBoundingBox()) == null) return false;

        /* Synch the axes */
        if (xAxis != null)
            xAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                    chartClipRect.height);
        if (yAxis != null)
            yAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                    chartClipRect.height);

        /*
         * Need to handle a group var if present. The group axis may have
         * changed.
         */
        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null && groupAxis != null) {
            // The group axis is placed by setGroupAxisScreenArea, which extends the chart area by
            // the label band of the x or y axis.
            setGroupAxisScreenArea();
        }

        // Tells listeners whether the inner and outer margins changed. fireMarginChangeEvent also
        // clears the cached inner margin and the user outer-margin flag to match.
        fireMarginChangeEvent(imce, omce);

        return true;
    }

    /**
     * Updates the graph layout due to a change in the chart or axes sizes.
     */
    public void updateComponent() {

        /* Check data and role assignments. */
        if (getFilter() == null || getVariable(BoxPlotModel.Y_ROLE_NAME) == null
                || getVariable(BoxPlotModel.X_ROLE_NAME) == null
                || getVariable(BoxPlotModel.STAT_ROLE_NAME) == null) return;

        /* Get the size of the component. */
        Dimension d = new Dimension(compWidth, compHeight);

        /* Perform the layout. */
        chart.setChartAreaDimension(d);
        // Runs only when a filter and the Y, X and statistic role variables are all present;
        // otherwise updateComp stays set and the next paint tries again. Margins must be computed
        // before the clip area, because updateChartClipArea reads chartOuterMargin.
        updateChartOuterMargin();
        updateChartClipArea();

        // The graph layout places titles, footnote and legend once the chart area is known.
        graphLayout.doLayout(this);

        /* Set flag back to false. */
        updateComp = false;

    }

    /**
     * Non-positive sizes are ignored entirely, so neither the superclass bounds nor the buffers
     * change.
     */
    public void setBounds(int x, int y, int width, int height) {

        if (width <= 0 || height <= 0) return;

        /* Set the size of the component via method in superclass. */
        super.setBounds(x, y, width, height);
        resizeComponent(width, height);
    }

    /**
     * Records the new size, grows the off-screen images when needed, and marks both the layout and
     * the back buffer for rebuild; print calls this directly to paint at page size.
     */
    protected void resizeComponent(int width, int height) {
        /* Set instance variables. */
        compWidth = width;
        compHeight = height;

        // Buffers only grow. An image is replaced when the new size exceeds it in either
        // direction, and a smaller size reuses the larger image, since every copy is limited to
        // compWidth by compHeight. Example: resizing from 800x600 to 400x300 keeps the 800x600
        // images.
        if (useBackBuffer) {
            // Check if backGraphics is OK to use. If not, then create it again.
            if (backBuffer == null || width > backBuffer.getWidth(this)
                    || height > backBuffer.getHeight(this)) {
                if (backBuffer != null) {
                    backBuffer.flush();
                }
                backBuffer = SILKUtilities.createCompatibleImage(width, height,
                        Transparency.TRANSLUCENT);
            }

            if (backBuffer2 == null || width > backBuffer2.getWidth(this)
                    || height > backBuffer2.getHeight(this)) {
                if (backBuffer2 != null) {
                    backBuffer2.flush();
                }
                backBuffer2 = SILKUtilities.createCompatibleImage(width, height,
                        Transparency.TRANSLUCENT);
            }
        }

        /* Set the viewport coordinates. */
        viewportWidth = compWidth;
        viewportHeight = compHeight;

        // Layout and rendering are done lazily on the next paintComponent.
        updateComp = true;
        redrawBKBuffer = true;
    }

    /**
     * For a vertical plot (orientation 0) the group axis area is the chart area extended downward
     * by the x axis bottom height; for a horizontal plot it is extended to the left by the y axis
     * left width. Example: a chart area of (50, 20, 340, 240) with a 30 pixel x axis band gives
     * (50, 20, 340, 270).
     */
    protected void setGroupAxisScreenArea() {
        if (chart.getOrientation() == 0) {
            int ht = xAxis.getBottomHeight((Graphics2D) gc);
            groupAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                    chartClipRect.height + ht);
        } else {
            int wt = yAxis.getLeftWidth((Graphics2D) gc);
            groupAxis.setScreenArea(chartClipRect.x - wt, chartClipRect.y, chartClipRect.width + wt,
                    chartClipRect.height);
        }
    }

    /**
     * Paint the component.
     * @param g - a graphics object.
     */
    protected void paintComponent(Graphics g) {

        /* Set the graphics context. */
        this.gc = g;

        /* If changes are being applied, wait. */
        if (applyingChanges) return;

        // Return if we haven't been built yet.
        if (chart == null) return;
        // When back buffering is on, painting is skipped until a resize has created both images.
        if (useBackBuffer && (backBuffer == null || backBuffer2 == null)) return;
                
        // Layout is refreshed first and any element that needs it is rebuilt afterwards, so the
        // drawing below works with current geometry.
        if (updateComp || chart.isDataChanged()) updateComponent();        
        if (isRebuildRequired()) build(null);

        // if there is an error wrt data, draw error message and return
        if ((error & ERROR_DATA) == 0 && (error & ERROR_NO_DATA) == 0) {
            // check whether the graph in backbuffer is uptodate
            if (!useBackBuffer || redrawBKBuffer) {
                // Without back buffering the graph is drawn straight onto g on every paint; with
                // it, the graph is redrawn only when the cached image is out of date.
                drawToBackBuffer(g);
            }
            // Unbuffered path: the overlays are drawn directly on g, and the method ends here.
            if (!useBackBuffer) {
                if (brushMode && rubberband != null) {
                    g.setColor(brushColor);
                    ((Graphics2D) g).draw(rubberband);
                }                
                // At most one zoom/pan indicator is drawn, for whichever axis the mouse is over.
                if (mouseOnXAxis)
                    xHandler.drawZoomPanIndicator(g);
                else if (mouseOnYAxis)
                    yHandler.drawZoomPanIndicator(g);
                xHandler.drawViewportIndicator(g);
                yHandler.drawViewportIndicator(g);
                warningIcon.draw(g);
                return;
            }

            // Plain path: with no highlight and no active brush, the cached image only gets the
            // reference ranges added in backBuffer2.
            if (!chart.isHighlightRequired() && (!brushMode || rubberband == null)) {
                Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
                // destination corners, then source corners
                backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight,
                        0, 0, compWidth, compHeight, this);
                if (xAxis != null) {
                    xAxis.drawReferenceRanges(backGraphics2);
                }

                if (yAxis != null) {
                    yAxis.drawReferenceRanges(backGraphics2);
                }

                // backBuffer2, not backBuffer, goes to the screen, so the reference ranges never
                // become part of the cache.
                g.drawImage(backBuffer2, 0, 0, compWidth, compHeight,
                        0, 0, compWidth, compHeight, this);
                backGraphics2.dispose();
            } else {
                // Overlay path: the highlight is clipped to the chart area, one pixel larger so
                // that strokes on its right and bottom edges show, and then the brushing rectangle
                // is drawn on top.
                Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();

                // copy the region of the backgraph that we want to show
                backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight,
                        0, 0, compWidth, compHeight, this);
                // copy the highlighted area to backgraphics
                if (chart.isHighlightRequired()) {
                    backGraphics2.setClip(chartClipRect.x, chartClipRect.y, chartClipRect.width + 1,
                            chartClipRect.height + 1);
                    ((RenderInterface) chart).drawHighlight(backGraphics2);
                    // The clip is reset to the whole component so that the reference ranges drawn
                    // next are not limited to the chart area.
                    backGraphics2.setClip(0, 0, compWidth, compHeight);
                }

                if (brushMode && rubberband != null) {
                    backGraphics2.setColor(brushColor);
                    backGraphics2.draw(rubberband);
                }

                if (xAxis != null) {
                    xAxis.drawReferenceRanges(backGraphics2);
                }

                if (yAxis != null) {
                    yAxis.drawReferenceRanges(backGraphics2);
                }

                g.drawImage(backBuffer2, 0, 0, compWidth, compHeight,
                        0, 0, compWidth, compHeight, this);
                backGraphics2.dispose();
            }
            // Indicators and the warning icon are drawn directly on g, on top of the copied image.
            if (mouseOnXAxis)
                xHandler.drawZoomPanIndicator(g);
            else if (mouseOnYAxis)
                yHandler.drawZoomPanIndicator(g);

            xHandler.drawViewportIndicator(g);
            yHandler.drawViewportIndicator(g);
            warningIcon.draw(g);

        } else {
            // paint error message and return

            drawErrorMessage(g);
        }
    }

    /**
     * Returns the warning icon's tip when the mouse is over the icon. Otherwise it tries the x
     * axis, the y axis and then the chart, in that order, and returns the first non-null text; the
     * chart is asked only for points inside the chart area.
     */
    public String getToolTipText(MouseEvent e) {

        String toolTipText = null;

        int x = e.getX();
        int y = e.getY();

        if (warningIcon.isMouseOverIcon(x, y)) {
            return warningIcon.getTooltipText();
        }         

        /* Check for x-axis tooltip. */
        if (toolTipText == null && xAxis != null) toolTipText = xAxis.getToolTipText(x, y);

        /* Check for y-axis tooltip. */
        if (toolTipText == null && yAxis != null) toolTipText = yAxis.getToolTipText(x, y);

        /* Check for chart tooltip. */
        if (toolTipText == null && chartClipRect.contains(x, y) && chart != null) toolTipText = chart
                .getToolTipText(x, y);

        return toolTipText;
    }

    /**
     * Build the box plot chart components.
     * @param source
     * @return
     */
    protected boolean createChartElements(Object source) {

        /* Create the Box Plot chart. */
        if (chart == null) chart = new BoxPlotChart();

        /* Set the data source and listeners of the chart */
        if (chart != null) {
            // The chart reads from dataFilter, which the superclass holds, and is given this
            // component as its transform object and redraw listener. This class implements project
            // and unProject.
            chart.setDataSource(dataFilter);
            chart.setTransformObject(this);
            chart.addRedrawListener(this);
            /* Add the listener to handle outerMargin changes */
            chart.setMarginListener(marginListeners, this);
        }

        /* Create the xAxis */
        if (xAxis == null) {
            // The chart and axes are created only on the first call; later calls to setDataSource
            // reuse them but register the listeners again.
            xAxis = new Axes();
        }

        if (xAxis != null) {
            xAxis.setTransformObject(this);
            xAxis.addRedrawListener(this);
            setColorsToAxis(X_AXIS);
        }

        /* Create the yAxis */
        if (yAxis == null) {
            yAxis = new Axes();
        }

        if (yAxis != null) {
            yAxis.setTransformObject(this);
            yAxis.addRedrawListener(this);
            setColorsToAxis(Y_AXIS);
        }

        /* Hand the axes and the legend to the chart */
        if (chart != null) {
            // The chart receives the axes and the legend object, and the legend may still be null
            // at this point.
            chart.setXAxis(xAxis);
            chart.setYAxis(yAxis);
            chart.setLegend(legend);
        }

        /* Create the axis zoom pan handlers. */
        xHandler = new AxisZoomPanHandler(xAxis);
        // The zoom/pan handlers and the warning icon are created anew on every call, wrapping the
        // current axes.
        yHandler = new AxisZoomPanHandler(yAxis);

        /* Create the warning icon and add the zoomPanHandlers. */
        warningIcon = new ViewportWarningIcon(this);
        warningIcon.addZoomPanHandler(xHandler);
        warningIcon.addZoomPanHandler(yHandler);

        /* Add this component as a viewport listener for those events. */
        xHandler.addViewportListener(this);
        // Handlers and component listen to each other: a handler's viewport change reaches
        // viewportChanged here, and fireViewportChangeEvent passes viewport changes made by the
        // component on to the handlers.
        yHandler.addViewportListener(this);

        /* Add the viewport handlers as listeners for
         * viewport change events from the component.
         */
        addViewportListener(xHandler);
        addViewportListener(yHandler);

        return true;
    }

    /**
     * Creates the group axis
     */
    protected void createGroupAxis() {
        /*
         * Create, if necessary, the groupAxis when the group role variable has
         * been specified.
         */
        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) == null || groupAxis != null) return;

        // Created at most once, and only after a group role variable exists. It gets the same
        // transform object, redraw listener and style handling as the other axes, and is handed to
        // the chart.
        groupAxis = new Axes();

        if (groupAxis != null) {
            groupAxis.setTransformObject(this);
            groupAxis.addRedrawListener(this);
            chart.setGroupAxis(groupAxis);
            setColorsToAxis(GROUP_AXIS);
        }
    }

    /**
     * Build other elements for this component
     * @param buildData
     */
    protected void buildOtherElements(Object buildData) {

        /* Update the properties dialog. */
        if (updatePanels) {
            if (propertiesDialog != null) {

            }
            updatePanels = false;
        }

    }

    /**
     * Render an error message specific to filters and data roles.
     * @param g - The graphics context.
     */
    protected void drawErrorMessage(Graphics g) {

        // Draws one message, chosen in priority order: ERROR_DATA, then ERROR_SPACE, then
        // ERROR_NO_DATA.
        if (g == null) return;

        Graphics2D g2 = (Graphics2D) g;

        String errorMessage = "";

        if ((error & ERROR_DATA) != 0) {
            errorMessage = ResourceLoader.getResourceString(rb,
                    "BoxPlotComponent.DataNotAssigned.txt", "Data is not assigned correctly.");
        } else if ((error & ERROR_SPACE) != 0) {
            errorMessage = ResourceLoader.getResourceString(rb,
                    "BoxPlotComponent.GraphAreaSmall.txt", "Graph area is too small.");
        } else if ((error & ERROR_NO_DATA) != 0) {
            errorMessage = ResourceLoader.getResourceString(rb, "BoxPlotComponent.NoData.txt",
                    "No Data");
        }

        // The font is taken from the x axis label, so the x axis must exist. The text is drawn in
        // red at the left edge with its baseline one text height below the top.
        Font f = xAxis.getLabel().getFont();
        FontRenderContext frc = g2.getFontRenderContext();
        TextLayout errorString = new TextLayout(errorMessage, f, frc);
        Rectangle2D bounds = errorString.getBounds();
        g2.setColor(Color.red);
        errorString.draw(g2, 0f, (float) bounds.getHeight());

    }

    /**
     * Display "No Data" in the middle of the graph space
     * @param g - The graphics context.
     */
    protected void drawZeroObservation(Graphics g) {
        // Centres the message horizontally in the chart area, with its baseline at the vertical
        // middle. Example: an area 340 wide at x 50 and a text 60 wide give x = 50 + 140 = 190.
        Graphics2D g2 = (Graphics2D) g;
        Font f = xAxis.getLabel().getFont();
        FontRenderContext frc = g2.getFontRenderContext();
        String msg = ResourceLoader.getResourceString(rb, "BoxPlotComponent.NoData.txt", "No Data");
        TextLayout msgString = new TextLayout(msg, f, frc);
        Rectangle2D bounds = msgString.getBounds();
        double x = chartClipRect.getX() + (chartClipRect.getWidth() - bounds.getWidth()) * 0.5;
        double y = chartClipRect.getY() + (chartClipRect.getHeight()) * 0.5;
        msgString.draw(g2, ((float) x), ((float) y));
    }

    /**
     * Draws the graph to the back buffer.
     * @param g - The graphics context.
     */
    protected void drawToBackBuffer(Graphics g) {

        Graphics2D g2;

        // Draws onto g directly when back buffering is off, and otherwise onto a graphics context
        // created from backBuffer.
        if (!useBackBuffer) {
            g2 = (Graphics2D) g;
        } else {
            g2 = (Graphics2D) backBuffer.getGraphics();
        }

        // Set up and clear the background of the graph.
        g2.setClip(0, 0, compWidth, compHeight);
        // The component background is drawn across the whole component first.
        background.drawBackground(g2, this, new Rectangle(0, 0, compWidth,
                compHeight));
       
        /* Draw the chart elements for rendering */
        if (error == 0) {
            // Chart elements are drawn only when no error bit is set, in the order wall, x and y
            // axes, group axis and then the chart, so each later element is painted over the
            // earlier ones.
            if (wall != null && wallOn) {
                wall.drawBackground(g2, this, chartClipRect);
            }
            if (xAxis != null) {
                ((RenderInterface) xAxis).draw(g2, false);
            }
            if (yAxis != null) {
                ((RenderInterface) yAxis).draw(g2, false);
            }

            if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null && groupAxis != null) {
                ((RenderInterface) groupAxis).draw(g2, false);
            }
            
            if (chart != null) {
                // The chart is clipped to its area plus one pixel. The flag passed to its draw is
                // true only when there is no back buffer.
                g2.setClip(chartClipRect.x, chartClipRect.y, chartClipRect.width+1,
                        chartClipRect.height+1);
                ((RenderInterface) chart).draw(g2, !useBackBuffer);
                g2.setClip(0, 0, compWidth, compHeight);
            }
        }


        /* Draw the annotations. */
        graphLayout.draw(g2);

        // Number of observation of filter object is zero, display no data in
        // the chart area
        if (dataFilter.getNumberObservations(-1) <= 0) {
            // When the filter has no observations, "No Data" is drawn over the chart area after
            // the annotations, so it stays on top.
            drawZeroObservation(g2);
        }

        // Unbuffered drawing ends here. The buffered path also copies the fresh image into
        // backBuffer2 and clears redrawBKBuffer.
        if (!useBackBuffer) return;

        /* Now we copy the backBuffer image to the backBuffer2 image. */
        Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();

        // destination corners, then source corners
        backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight,
                0, 0, compWidth, compHeight, this);

        // g2 is disposed only on the buffered path, where it was created from backBuffer; on the
        // other path it is the caller's g and is left alone.
        g2.dispose();
        backGraphics2.dispose();

        redrawBKBuffer = false;

    }

    /**
     * Draws a multi-line tip box near (x, y) using the tooltip's font, colours and opacity,
     * falling back to the component font when the tooltip has none. Lines are split at newline
     * characters, and empty lines are dropped by the tokenizer.
     */
    protected synchronized void drawChartTips(int x, int y, String tipText, Graphics g) {

        double chartTipOpacity = tooltip.getChartTipOpacity();
        Color chartTipBorderColor = tooltip.getChartTipBorderColor();
        Color chartTipTextColor = tooltip.getChartTipTextColor();
        Color chartTipBackgroundColor = tooltip.getSolidBackground();
        Font chartTipFont = tooltip.getFontObject();

        Graphics2D g2 = (Graphics2D) g;
        Font f = (chartTipFont == null) ? getFont() : chartTipFont;
        FontRenderContext frc = g2.getFontRenderContext();

        /* Get the text; separate by new lines. */
        StringTokenizer st = new StringTokenizer(tipText, "\n", false);
        ArrayList textLines = new ArrayList();
        while (st.hasMoreTokens()) {
            String text = st.nextToken();
            textLines.add(text);
        }

        /* Compute the text and tip dimensions. */
        TextLayout textString[] = new TextLayout[textLines.size()];
        double width = 0;
        double height = 0;
        double lineGap = 2;
        height += lineGap;
        for (int i = 0; i < textLines.size(); i++) {

            textString[i] = new TextLayout((String) textLines.get(i), f, frc);

            /* Get the bounds of the text. */
            Rectangle2D bounds = textString[i].getBounds();
            width = Math.max(width, bounds.getWidth());

            // We need to bump up the height by the gap size
            height += bounds.getHeight() + lineGap;

        }
        width += 2 * lineGap; // Account for left and right side margins

        /* Check whether tip is off the viewport. */
        if ((x + width) > compWidth) {
            // A tip that would run past the right edge is shifted left by the overflow plus 2, but
            // never further left than x = 1. Example: x 380, width 84 and compWidth 400 give 380 -
            // 64 - 2 = 314.
            x = (int) (x - (x + width - compWidth));
            x = x - 2;
            x = Math.max(1, x);
        }
        // The tip goes above the point when its full height fits there; otherwise its top stays at
        // y and it hangs below the point.
        if ((y - height) > 0) {
            y = (int) (y - height);
        }

        Composite composite = g2.getComposite();
        // The opacity applies to the fill, border and text; the previous composite is restored at
        // the end.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) chartTipOpacity));

        // A null background colour or a null border colour skips that part of the box.
        if (chartTipBackgroundColor != null) {
            g2.setColor(chartTipBackgroundColor);
            g2.fillRect(x, y, (int) width, (int) height);
        }

        if (chartTipBorderColor != null) {
            g2.setColor(chartTipBorderColor);
            g2.drawRect(x, y, (int) width, (int) height);
        }

        g2.setColor(chartTipTextColor);

        // Each line's baseline is set at the running y plus that line's height, and y then
        // advances by the gap, matching the height computed above.
        x = (int) (x + lineGap);
        y = (int) (y + lineGap);

        for (int i = 0; i < textLines.size(); i++) {
            Rectangle2D bounds = textString[i].getBounds();
            y = (int) (y + bounds.getHeight());
            textString[i].draw(g2, x, y);
            y = (int) (y + lineGap);
        }

        g2.setComposite(composite);
    }

    /**
     * Moves or resizes the rubberband by the mouse movement since startPt, according to
     * brushAction. The band stays inside the chart area, and each resized side stays at least
     * MIN_SIZE pixels long. It then reselects under the band and makes pt the new start point.
     */
    protected void brushing(Point pt) {

        double chartClipX = chartClipRect.getX();
        double chartClipY = chartClipRect.getY();
        double chartClipWidth = chartClipRect.getWidth();
        double chartClipHeight = chartClipRect.getHeight();

        double x = 0;
        double y = 0;
        double width = 0;
        double height = 0;

        switch (brushAction) {

        // MOVE keeps the size and clamps the origin so the whole band stays in the chart area.
        // Example: a chart area at x 50 that is 340 wide and a band 100 wide allow x from 50 to
        // 290.
        case MOVE:

            // move the rubberband
            x = rubberband.x + (pt.x - startPt.x);
            x = Math.max(x, chartClipX);
            x = Math.min(x, chartClipX + chartClipWidth - rubberband.width);
            y = rubberband.y + (pt.y - startPt.y);
            y = Math.max(y, chartClipY);
            y = Math.min(y, chartClipY + chartClipHeight - rubberband.height);
            width = rubberband.width;
            height = rubberband.height;
            break;

        // The left edge moves while the right edge stays fixed. x is clamped to the chart's left
        // edge and to at most MIN_SIZE short of the right edge. Example: a band at x 100, 50 wide,
        // dragged 60 to the right gives x = min(160, 146) = 146 and width 4.
        case RESIZE_L:
            // resize at left
            x = rubberband.x + (pt.x - startPt.x);
            x = Math.max(x, chartClipX);
            x = Math.min(x, rubberband.x + rubberband.width
                    - MIN_SIZE);
            y = rubberband.y;
            width = rubberband.width - (x - rubberband.x);
            height = rubberband.height;
            break;

        // The right edge moves: the width grows by the drag, stays at least MIN_SIZE and cannot
        // pass the chart's right edge.
        case RESIZE_R:
            // resize at right
            x = rubberband.x;
            y = rubberband.y;
            width = rubberband.width + (pt.x - startPt.x);
            width = Math.max(width, MIN_SIZE);
            width = Math.min(width, chartClipX + chartClipWidth
                    - rubberband.x);
            height = rubberband.height;
            break;

        // The top edge moves with the bottom fixed, using the same clamping as the left edge but
        // in y.
        case RESIZE_T:
            // resize at top
            x = rubberband.x;
            y = rubberband.y + (pt.y - startPt.y);
            y = Math.max(y, chartClipY);
            y = Math.min(y, rubberband.y + rubberband.height
                    - MIN_SIZE);
            width = rubberband.width;
            height = rubberband.height - (y - rubberband.y);
            break;

        // The bottom edge moves with the top fixed, using the same clamping as the right edge but
        // in y.
        case RESIZE_B:

            // resize at bottom
            x = rubberband.x;
            y = rubberband.y;
            width = rubberband.width;
            height = rubberband.height + (pt.y - startPt.y);
            height = Math.max(height, MIN_SIZE);
            height = Math.min(height, chartClipY + chartClipHeight
                    - rubberband.y);
            break;

        // The corner cases combine the matching edge rules in both directions.
        case RESIZE_TL:
            // resize at upper left corner
            x = rubberband.x + (pt.x - startPt.x);
            x = Math.max(x, chartClipX);
            x = Math.min(x, rubberband.x + rubberband.width
                    - MIN_SIZE);
            y = rubberband.y + (pt.y - startPt.y);
            y = Math.max(y, chartClipY);
            y = Math.min(y, rubberband.y + rubberband.height
                    - MIN_SIZE);
            width = rubberband.width - (x - rubberband.x);
            height = rubberband.height - (y - rubberband.y);
            break;

        case RESIZE_TR:
            x = rubberband.x;
            y = rubberband.y + (pt.y - startPt.y);
            y = Math.max(y, chartClipY);
            y = Math.min(y, rubberband.y + rubberband.height
                    - MIN_SIZE);
            width = rubberband.width + (pt.x - startPt.x);
            width = Math.max(width, MIN_SIZE);
            width = Math.min(width, chartClipX + chartClipWidth
                    - rubberband.x);
            height = rubberband.height - (y - rubberband.y);
            break;

        case RESIZE_BL:
            x = rubberband.x + (pt.x - startPt.x);
            x = Math.max(x, chartClipX);
            x = Math.min(x, rubberband.x + rubberband.width
                    - MIN_SIZE);
            y = rubberband.y;
            width = rubberband.width - (x - rubberband.x);
            height = rubberband.height + (pt.y - startPt.y);
            height = Math.max(height, MIN_SIZE);
            height = Math.min(height, chartClipY + chartClipHeight
                    - rubberband.y);
            break;

        case RESIZE_BR:

            x = rubberband.x;
            y = rubberband.y;
            width = rubberband.width + (pt.x - startPt.x);
            width = Math.max(width, MIN_SIZE);
            width = Math.min(width, chartClipX + chartClipWidth
                    - rubberband.x);
            height = rubberband.height + (pt.y - startPt.y);
            height = Math.max(height, MIN_SIZE);
            height = Math.min(height, chartClipY + chartClipHeight
                    - rubberband.y);
            break;

        // Any other action, including NONE, leaves the band untouched and skips the reselection.
        default:
            return;
        }

        rubberband.x = x;
        rubberband.y = y;
        rubberband.width = width;
        rubberband.height = height;

        // The band now selects what it covers, replacing the previous selection. startPt then
        // advances, so the next drag step is measured from here.
        boolean sel = chart.setSelection(rubberband, false);

        startPt = pt;
        if (!sel) repaint();
    }

    /**
     * Sets the cursor depending on how it will act when the user drags the
     * mouse.
     * 
     */
    protected void setCursorShape(int action, boolean down) {
        // MOVE uses the MoveClosed image while the button is down and MoveOpen otherwise, with hot
        // spot (6, 2). Each resize code maps to the matching compass-direction resize cursor, and
        // anything else gets the default cursor.
        switch (action) {
        case MOVE:
            Toolkit tk = Toolkit.getDefaultToolkit();
            if (down) {
                setCursor(tk.createCustomCursor(closeMoveImage, new Point(6, 2), "icons/MoveClosed.gif"));
            } else {
                setCursor(tk.createCustomCursor(openMoveImage, new Point(6, 2), "icons/MoveOpen.gif"));
            }
            break;
        case RESIZE_L:
            setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
            break;
        case RESIZE_R:
            setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
            break;
        case RESIZE_T:
            setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
            break;
        case RESIZE_B:
            setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
            break;
        case RESIZE_TL:
            setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
            break;
        case RESIZE_TR:
            setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
            break;
        case RESIZE_BL:
            setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
            break;
        case RESIZE_BR:
            setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
            break;
        default:
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            break;
        }
    }

    /**
     * Returns a short integer indicating one of eight areas of the rubberband.
     * This is used to determine an action to take (i.e. resize).
     * 
     */
    protected int getMouseSpot(Point pt) {
        // Tests in priority order: the left and right handles, then top, bottom and the four
        // corners, then the band interior, which gives MOVE. Where the handles of a small band
        // overlap, the earlier test wins. createHandleRects must have run first.
        int spot = NONE;

        if (resizeL.contains(pt)) {
            spot = RESIZE_L;
        } else if (resizeR.contains(pt)) {
            spot = RESIZE_R;
        }

        if (spot == NONE) {
            if (resizeT.contains(pt)) {
                spot = RESIZE_T;
            } else if (resizeB.contains(pt)) {
                spot = RESIZE_B;
            } else if (resizeTL.contains(pt)) {
                spot = RESIZE_TL;
            } else if (resizeTR.contains(pt)) {
                spot = RESIZE_TR;
            } else if (resizeBL.contains(pt)) {
                spot = RESIZE_BL;
            } else if (resizeBR.contains(pt)) {
                spot = RESIZE_BR;
            }
        }

        if (spot == NONE && rubberband.contains(pt)) {
            spot = MOVE;
        }

        return spot;
    }

    /**
     * Create the bounding rectangles for the resize handles on the sides and
     * corners of the rubberband. Small rubberbands get their handles placed
     * outside of the rubberband.
     * 
     */
    protected void createHandleRects() {

        // A large band (both sides over 24 pixels) gets handles centred on its edges, where
        // HANDLE_SIZE / 2 is integer division giving 3; a band of (100, 100, 40, 40) puts resizeL
        // at (97, 117, 6, 6). A smaller band gets its handles just outside its edges; a band of
        // (100, 100, 20, 20) puts resizeL at (94, 107, 6, 6).
        if (rubberband.width > HANDLE_SIZE * 4
                && rubberband.height > HANDLE_SIZE * 4) {
            resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2, rubberband.y + 0.5
                    * rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
            resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE / 2,
                    rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE,
                    HANDLE_SIZE);
            resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * .5 - HANDLE_SIZE
                    / 2, rubberband.y - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
            resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * .5 - HANDLE_SIZE
                    / 2, rubberband.y + rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE,
                    HANDLE_SIZE);
            resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2, rubberband.y
                    - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
            resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE / 2,
                    rubberband.y - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
            resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2, rubberband.y
                    + rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
            resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE / 2,
                    rubberband.y + rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
        } else {
            // left side
            resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y + 0.5
                    * rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
            // right side
            resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width, rubberband.y + 0.5
                    * rubberband.height - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
            // top
            resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * .5 - HANDLE_SIZE
                    / 2, rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
            // bottom
            resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * .5 - HANDLE_SIZE
                    / 2, rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
            // top left
            resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y
                    - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
            // top right
            resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width,
                    rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
            // bottom left
            resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y
                    + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
            // bottom right
            resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width, rubberband.y
                    + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
        }
    }

    /**
     * Orientation 0 (vertical, as set by handleMenuCommand) drags along x, and any other
     * orientation along y. Zoom, pan, viewport selection and the minimum viewport ranges in build
     * all follow this choice.
     */
    protected int getRubberbandingDirection() {
        return (chart.getOrientation() == 0) ? DIRECTION_X
                : DIRECTION_Y;
    }

    /**
     * Zooms symmetrically by half the mouse movement since startPt. On non-reversed axes, dragging
     * left or down widens the current bounding box and dragging right or up narrows it. The result
     * is clamped to the data limits, stored as the viewport and sent to listeners.
     */
    protected void zoomGraph(Point pt) {

        double[] v1 = new double[3];
        double[] v2 = new double[3];

        /* Get the BBox data coordinates. */
        unProject(0.0, 0.0, 0.0, v1);
        // v1 is the data position of pixel 0, so v2 - v1 below turns a pixel distance into a data
        // distance.
        double xmin = chartBBox[0];
        double xmax = chartBBox[3];
        double ymin = chartBBox[1];
        double ymax = chartBBox[4];

        /* Compute the offset movement in device coordinates. */
        int dy = (int) ((pt.y - startPt.y) * 0.5);
        // Half of the drag is applied, truncated to whole pixels: a 9 pixel drag gives 4.
        int dx = (int) ((startPt.x - pt.x) * 0.5);

        /* Compute the data coordinate offsets. */
        if (dx != 0) {

            unProject(dx, 0.0, 0.0, v2);
            double offset = (v2[0] - v1[0]);

            xmin = xmin - offset;
            xmax = xmax + offset;

            // On the rubberbanding axis the range may not drop below 1 data unit, the minimum may
            // not pass the current viewport middle, and both ends stay within the data limits.
            // Example: data 0..10 and viewport 2..8 (middle 5): a zoom-out to 1..9 stays 1..9, and
            // one to -1..11 becomes 0..10.
            if (getRubberbandingDirection() == DIRECTION_X) {

                /* If the viewport is too narrow return. */
                if (xmax - xmin < 1) return;

                /* Get the midpoint of the viewport.        */
                double middle = .5 * (viewportXMax + viewportXMin);

                /*
                 * Adjust the viewport parameter so it's center remains the same
                 * and is still within the dataXLimits.
                 */
                xmin = Math.min(middle, Math.max(xmin, dataXMin));
                xmax = Math.max(xmin + 1, Math.min(xmax, dataXMax));

            } else {
                // On the other axis the minimum is pinned to the data minimum, and the maximum can
                // shrink only down to zoomLimitParm times the data range above it.
                xmin = dataXMin;
                xmax = Math.max(xmin + silkDefaults.zoomLimitParm * (dataXMax - dataXMin),
                        Math.min(xmax, dataXMax));
            }

        }
        if (dy != 0) {

            unProject(0.0, dy, 0.0, v2);
            double offset = (v2[1] - v1[1]);

            ymin = ymin + offset;
            ymax = ymax - offset;

            // The same rules for y, which is the rubberbanding axis of horizontal plots.
            if (getRubberbandingDirection() == DIRECTION_Y) {

                /* If the viewport is too narrow return. */
                if (ymax - ymin < 1) return;

                /* Get the midpoint of the viewport.        */
                double middle = .5 * (viewportYMax + viewportYMin);

                /*
                 * Adjust the viewport parameter so it's center remains the same
                 * and is still within the dataYLimits.
                 */
                ymin = Math.min(middle, Math.max(ymin, dataYMin));
                ymax = Math.max(ymin + 1, Math.min(ymax, dataYMax));
            } else {
                ymin = dataYMin;
                ymax = Math.max(ymin + silkDefaults.zoomLimitParm * (dataYMax - dataYMin),
                        Math.min(ymax, dataYMax));
            }

        }

        /* Update the viewport and redraw. */
        ((GeometryInterface) chart).setBoundingBox(xmin, ymin, 0, xmax, ymax, 0);

        /* Store the new viewport bounding box parameters. */
        viewportXMin = xmin;
        viewportXMax = xmax;
        viewportYMin = ymin;
        viewportYMax = ymax;
        
        /* Fire a viewport change event. */
        fireViewportChangeEvent();

        /* Update the startPoint. */
        startPt = pt;
    }

    /**
     * Pan the graph in the direction of the mouse drag. Note that this is keyed
     * to mouse dragged events so that we always want to update the viewport.
     * 
     * @param pt
     */
    protected void panGraph(Point pt) {

        // Shifts the bounding box along the rubberbanding axis by the full mouse movement since
        // startPt, keeping its width. When an end passes a data limit, the box slides back so that
        // end sits on the limit. Example: data 0..10 and a box 7..9 shifted to 9..11 becomes
        // 8..10.
        double[] v1 = new double[3];
        double[] v2 = new double[3];

        unProject(0.0, 0.0, 0.0, v1);
        double xmin = chartBBox[0];
        double xmax = chartBBox[3];
        double ymin = chartBBox[1];
        double ymax = chartBBox[4];

        /* Compute the offset vector. */
        if (getRubberbandingDirection() == DIRECTION_X) {
            int dx = pt.x - startPt.x;

            unProject(dx, 0.0, 0.0, v2);
            double offset = (v2[0] - v1[0]);

            xmin = xmin - offset;
            xmax = xmax - offset;

            /*
             * Make sure we do not go outside the dataXLimits.
             */

            if (xmin < dataXMin) {
                double delta = dataXMin - xmin;
                xmin = dataXMin;
                xmax = xmax + delta;
            }
            if (xmax > dataXMax) {
                double delta = xmax - dataXMax;
                xmin = xmin - delta;
                xmax = dataXMax;
            }

        }

        // In y the pixel direction is inverted through unProject, so dragging down (positive dy)
        // gives a negative offset and raises both ends on a non-reversed axis.
        if (getRubberbandingDirection() == DIRECTION_Y) {
            int dy = pt.y - startPt.y;


            unProject(0.0, dy, 0.0, v2);
            double offset = (v2[1] - v1[1]);
            ymin = ymin - offset;
            ymax = ymax - offset;

            // Make sure we do not go beyond the data limits.
            if (ymin < dataYMin) {
                double delta = dataYMin - ymin;
                ymin = dataYMin;
                ymax = ymax + delta;
            }
            if (ymax > dataYMax) {
                double delta = ymax - dataYMax;
                ymin = ymin - delta;
                ymax = dataYMax;
            }

        }

        /* Update the viewport and redraw. */
        ((GeometryInterface) chart).setBoundingBox(xmin, ymin, 0, xmax, ymax, 0);

        /* Store the new viewport bounding box parameters. */
        viewportXMin = xmin;
        viewportXMax = xmax;
        viewportYMin = ymin;
        viewportYMax = ymax;
        
        /* Fire a viewport change event. */
        fireViewportChangeEvent();

        /* Update the startPoint. */
        startPt = pt;
    }

    /**
     * Drag a rectangle specified by mouse motion events with initial point
     * startPt.
     * 
     */
    protected void dragRubberband(Point pt) {

        // Don't draw the rubberband if a small movement has occured and ensure
        // that the point is
        // in the bounding chart area.
        if (Math.abs(pt.x - startPt.x) < 5 || Math.abs(pt.y - startPt.y) < 5) return;

        // Reached only when the drag has moved at least 5 pixels in both x and y from startPt. The
        // band spans startPt and pt in either direction and is clipped to the chart area. Example:
        // start (300, 40), pt (80, 200) and chart area (50, 20, 340, 240) give the band (80, 40,
        // 220, 160).
        rectSelection = true;
        if (rubberband == null) rubberband = new Rectangle2D.Double();

        if (rubberband != null) {
            int x1 = Math.min(startPt.x, pt.x);
            int x2 = Math.max(startPt.x, pt.x);
            x1 = Math.max(x1, chartClipRect.x);
            x2 = Math.min(x2, chartClipRect.x + chartClipRect.width);

            int y1 = Math.min(startPt.y, pt.y);
            int y2 = Math.max(startPt.y, pt.y);
            y1 = Math.max(y1, chartClipRect.y);
            y2 = Math.min(y2, chartClipRect.y + chartClipRect.height);
            rubberband.x = x1;
            rubberband.y = y1;
            rubberband.width = (x2 - x1);
            rubberband.height = (y2 - y1);

        }

        // Without back buffering the band is drawn by the next paint; with it, the band is drawn
        // at once without going through repaint.
        if (!useBackBuffer) return;
        // now update the current graphics

        Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
        // destination corners, then source corners
        backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight,
                0, 0, compWidth, compHeight, this);

        // copy the highlighted area to backgraphics
        if (chart.isHighlightRequired()) {
            backGraphics2.setClip(chartClipRect.x, chartClipRect.y, chartClipRect.width + 1,
                    chartClipRect.height + 1);
            ((RenderInterface) chart).drawHighlight(backGraphics2);
            backGraphics2.setClip(0, 0, compWidth, compHeight);
        }

        if (xAxis != null) {
            xAxis.drawReferenceRanges(backGraphics2);
        }

        if (yAxis != null) {
            yAxis.drawReferenceRanges(backGraphics2);
        }

        // The band outline is drawn in XOR mode with white as the alternation colour, over the
        // highlight and the reference ranges.
        if (rubberband != null) {
            backGraphics2.setColor(brushColor);
            backGraphics2.setXORMode(Color.white);
            backGraphics2.draw(rubberband);
        }
        int x = chartClipRect.x;
        int y = chartClipRect.y;
        int w = chartClipRect.width;
        int h = chartClipRect.height;

        // Only the chart area is copied to the screen, through a Graphics taken from the component
        // and disposed afterwards.
        Graphics2D g2 = (Graphics2D) getGraphics();

        // copy the background bits to current graphics
        g2.drawImage(backBuffer2, x, y, x + w, y + h, x, y, x + w, y + h, this);

        backGraphics2.dispose();
        g2.dispose();
    }

    // ---------- PrintableInterface Method -------------------

    /**
     * Prints the specified page, preserving the aspect ratio of this
     * component.
     * 
     * @param graphics -
     *            Graphics context
     * @param pageFormat -
     *            Size and orientation of the page
     * @param pageIndex -
     *            pageIndex of the page
     * @return PAGE_EXISTS or NO_SUCH_PAGE
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

        // Only page index 0 exists.
        if (pageIndex >= 1) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D) graphics;

        /* Cache the sizes, turn off the backBuffer. */
        int oldWidth = compWidth;
        int oldHeight = compHeight;
        // Back buffering is switched off for the print so that paint draws straight onto the
        // printer graphics; the flag and the on-screen size are restored after painting.
        boolean backOn = useBackBuffer;
        useBackBuffer = false;

        /* Move to the imageable area of the page format. */
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        /* Set the component size, maintain aspect ratios. */
        Rectangle bounds = getBounds();
        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();

        // Fits the component's aspect ratio into the imageable area. On a portrait page (ratio 1
        // or less), a component narrower than the page ratio fills the height, otherwise the
        // width; on a landscape page, a component wider than the page ratio fills the width,
        // otherwise the height. Example: a 400x200 component (ratio 2) on a 468x648 area fills the
        // width at 468x234.
        double s_aspect = bounds.width / (double) bounds.height;
        double p_aspect = width / height;
        double p_width = width;
        double p_height = height;
        if (p_aspect <= 1.0) {
            if (s_aspect < 1.0 && s_aspect < p_aspect) {
                p_width = height * s_aspect;
            } else {
                p_height = width / s_aspect;
            }
        } else {
            if (s_aspect > 1.0 && s_aspect > p_aspect) {
                p_height = width / s_aspect;
            } else {
                p_width = height * s_aspect;
            }
        }

        // Resize the component to the correct page size.
        resizeComponent((int) p_width, (int) p_height);

        // Center the graph on the page.
        float tx = (float) ((width - p_width) * 0.5);
        // Centres the graph on the page: in the example above, ty = (648 - 234) / 2 = 207 and tx =
        // 0.
        float ty = (float) ((height - p_height) * 0.5);
        g2.translate(tx, ty);
        g2.setClip(0, 0, (int) p_width, (int) p_height);

        // Call the paint method to draw.
        this.paint(graphics);

        useBackBuffer = backOn;
        // resizeComponent sets updateComp and redrawBKBuffer both times, so the next screen paint
        // redoes the layout at the restored size.
        resizeComponent(oldWidth, oldHeight);

        return Printable.PAGE_EXISTS;
    }

    // ---------- MouseListener interface methods -------------------
    /**
     * Invoked when the mouse has been clicked on a component.
     * 
     * @param e -
     *            a MouseEvent object
     */
    public void mouseClicked(MouseEvent e) {

    }

    /**
     * Invoked when the mouse enters a component.
     * 
     * @param e -
     *            a MouseEvent object
     */
    public void mouseEntered(MouseEvent e) {

    }

    /**
     * Invoked when the mouse exits a component. Set tooltip to null.
     * 
     * @param e -
     *            a MouseEvent object
     */
    public void mouseExited(MouseEvent e) {

        // if we in viewing status , fall out of it
        if (tipsOn && tipText != null) {
            // Leaving the component clears any chart tip that is showing.
            tipText = null;
            repaint();
        }

    }

    public void mousePressed(MouseEvent e) {
        
        // Ignored before the chart exists or while any error bit is set. Right-button and
        // popup-trigger presses are left to mouseReleased.
        if (chart == null || error > 0) return;
        
        if (e.isPopupTrigger() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) return;
        
        startPt = e.getPoint();

        /* Check to see if we are on top of an axis. */
        if (mouseOnXAxis) {
            // A press over an axis zoom/pan area, as detected by mouseMoved, belongs to that
            // axis's handler, which takes the whole press-drag-release sequence.
            xHandler.mousePressed(e);
            return;
        } else if (mouseOnYAxis) {
            yHandler.mousePressed(e);
            return;
        } else if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) {

            // In an active brush, the spot under the press fixes the action for the whole drag; a
            // press outside both the band and its handles ends brushing.
            brushAction = getMouseSpot(startPt);

            setCursorShape(brushAction, true);
            if (brushAction == NONE) {
                brushMode = false;
            }
        } else {
            // we are not brushing in selection mode so check the chart area

            if (!chartClipRect.contains(startPt)) return;

            // set to Default cursor in the chart area
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        // When not brushing, a press outside the chart area never reaches the superclass.
        super.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        
        if (chart == null) return;

        /* Check to see if we are on top of an axis. */
        if (warningIcon.isMouseOverIcon(e.getX(), e.getY())) {
            // A release over the warning icon resets the viewport to the full data limits through
            // resetViewport before anything else is handled.
            resetViewport();
            return;
        }  
        if (mouseOnXAxis) {
            xHandler.mouseReleased(e);
           
            return;
        } else if (mouseOnYAxis) {
            yHandler.mouseReleased(e);
         
            return;
        }

     
        if (e.isPopupTrigger() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
            // The popup is built on first use and added as a child of the component; with
            // allowPopup false, right clicks do nothing.
            if (!allowPopup) return;

            if (popup == null) {
                popup = getPopupMenu();
                add(popup);
            }
            popup.show(e.getComponent(), e.getX(), e.getY());

        } else {
         
            if (error > 0) return;

            super.mouseReleased(e); 
                     
            // Releasing after moving or resizing an active band rebuilds its handles at the band's
            // new position.
            if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                createHandleRects();
            } else {
                brushMode = false;
                boolean sel = false;
                if (rectSelection) {
                    if (actionMode == BaseComponentInterface.MODE_VIEWPORT) {

                        // Viewport selection is refused when the current box along the drag axis
                        // is already narrower than 0.1 data units; the band is then discarded with
                        // a repaint.
                        boolean viewporting = true;
                        double min_viewport = .1;
                        if (getRubberbandingDirection() == DIRECTION_X) {
                            /* If the viewport is too narrow do nothing. */
                            if (chartBBox[3] - chartBBox[0] < min_viewport)
                                viewporting = false;
                        } else if (getRubberbandingDirection() == DIRECTION_Y) {

                            /* If the viewport is too narrow do nothing. */
                            if (chartBBox[4] - chartBBox[1] < min_viewport)
                                viewporting = false;
                        } else if (getRubberbandingDirection() == DIRECTION_XY) {
                            /*
                             * If the viewport is too narrow in both width and
                             * height do nothing.
                             */
                            if (chartBBox[3] - chartBBox[0] < min_viewport
                                    && chartBBox[4] - chartBBox[1] < min_viewport)
                                viewporting = false;
                        }
                        if (!viewporting) {

                            rectSelection = false;
                            repaint();
                            return;
                        }

                        double[] min = new double[3];
                        double[] max = new double[3];
                        // Screen y grows downward, so the band's bottom-left corner maps to the
                        // data minimum and its top-right corner to the maximum.
                        unProject(rubberband.x, rubberband.y + rubberband.height, 0,
                                min);
                        unProject(rubberband.x + rubberband.width, rubberband.y, 0,
                                max);

                        // Keep the new viewport within the data limits.
                        if (getRubberbandingDirection() == DIRECTION_X) {
                            // When dragging along x, the new box takes its x range from the band,
                            // clamped to the data limits, while its y minimum is reset to the data
                            // minimum and its y maximum is only capped. The y-direction branch
                            // mirrors this, with x reset to the data minimum.
                            min[0] = Math.max(min[0], dataXMin);
                            min[1] = dataYMin;
                            max[0] = Math.min(max[0], dataXMax);
                            max[1] = Math.min(max[1], dataYMax);
                        } else {
                            min[0] = dataXMin;
                            min[1] = Math.max(min[1], dataYMin);
                            max[0] = Math.min(max[0], dataXMax);
                            max[1] = Math.min(max[1], dataYMax);

                        }

                        // Now update the viewport.
                        panning = false;

                        ((GeometryInterface) chart).setBoundingBox(min[0], min[1], 0, max[0],
                                max[1], 0);

                        /* Store the new viewport bounding box parameters. */
                        viewportXMin = min[0];
                        viewportXMax = max[0];
                        viewportYMin = min[1];
                        viewportYMax = max[1];

                        /* Fire a viewport change event. */
                        fireViewportChangeEvent();

                    } else if (actionMode == BaseComponentInterface.MODE_BRUSH) {

                        // A rectangle drawn in brush mode becomes a lasting brush: its selection
                        // replaces the previous one and handles are built. mouseAction keeps the
                        // resulting selection redraw from ending brush mode.
                        brushMode = true;
                        mouseAction = true;
                        sel = chart.setSelection(rubberband, false);
                        createHandleRects();
                        mouseAction = false;
                    } else if (actionMode == BaseComponentInterface.MODE_SELECT) {

                        // Ctrl-click additively selects
                        if (e.isControlDown())
                            sel = chart.setSelection(rubberband, true);
                        else
                            sel = chart.setSelection(rubberband, false);
                    }
                    rectSelection = false;

                } // end of if(rectSelection)
                else if (actionMode == BaseComponentInterface.MODE_SELECT) {

                    // With no rectangle, a click selects at the point; in select mode, holding
                    // Ctrl adds to the selection.
                    if (e.isControlDown())
                        chart.setSelection(e.getX(), e.getY(), true);
                    else
                        chart.setSelection(e.getX(), e.getY(), false);
                } else if (actionMode == BaseComponentInterface.MODE_BRUSH) {

                    // do point selection
                    chart.setSelection(e.getX(), e.getY(), false);
                }

                // A repaint is requested only when a rectangle selection returned false. Point
                // selections leave sel false, so they always repaint here.
                if (!sel) repaint();
            }
        }
    }

    public void mouseMoved(MouseEvent e) {

        if (chart == null || error > 0) return;

        // Every move updates startPt, which zoom and pan measure from, and clears both axis flags
        // before testing again.
        startPt = e.getPoint();
        mouseOnXAxis = false;
        mouseOnYAxis = false;

        // see whether the mouse is in an axis zoom/pan area
        if (!warningIcon.isMouseOverIcon(e.getX(), e.getY()) && xHandler.isMouseInZoomPanArea(e)) {
            // Over an axis zoom/pan area (and not over the warning icon), the handler takes the
            // event, the axis flag is set for the press, drag and release that follow, and any
            // chart tip is dropped.
            xHandler.mouseMoved(e);
            mouseOnXAxis = true;
            tipText = null;
            return;
        }
        else if (!warningIcon.isMouseOverIcon(e.getX(), e.getY()) && yHandler.isMouseInZoomPanArea(e)) {
            yHandler.mouseMoved(e);
            mouseOnYAxis = true;
            tipText = null;
            return;
        }

        // In an active brush, the cursor previews the action that a press at this point would
        // start.
        if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH)
            setCursorShape(getMouseSpot(startPt), false);
        else
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        super.mouseMoved(e);

    }

    /**
     * Handles mouse drags according to the action mode.
     * 
     * @param e -
     *            a MouseEvent.
     */
    public void mouseDragged(MouseEvent e) {

        // Ignored before the chart exists, while any error bit is set, or when the filter has no
        // observations.
        if (chart == null || error > 0) return;

        // if the filter data source has no observations do nothing
        if (dataFilter.getNumberObservations(-1) <= 0) return;

        Point pt = e.getPoint();

        /* Check to see if we are on top of an axis. */
        if (mouseOnXAxis) {
            xHandler.mouseDragged(e);
            return;
        } else if (mouseOnYAxis) {
            yHandler.mouseDragged(e);
            return;
        }

        // Brush mode drags the active band or starts a new one, zoom and pan change the viewport
        // as the mouse moves, and viewport and select modes only draw a band for mouseReleased to
        // act on.
        switch (actionMode) {
        case BaseComponentInterface.MODE_BRUSH:
            if (brushMode) {
                mouseAction = true;
                brushing(pt);
                mouseAction = false;
            } else {
                dragRubberband(pt);
            }
            break;
        case BaseComponentInterface.MODE_ZOOM:
            zoomGraph(pt);
            break;
        case BaseComponentInterface.MODE_PAN:
            panGraph(pt);
            break;
        case BaseComponentInterface.MODE_VIEWPORT:
        case BaseComponentInterface.MODE_SELECT:
            dragRubberband(pt);
            break;
        default:
            break;
        }
    }

    public void addViewportListener(Object listener) {
        // Only ViewportListenerInterface objects are accepted, and each one at most once.
        if (listener == null || !(listener instanceof ViewportListenerInterface)) return;
        if (!viewportListeners.contains(listener)) {
            viewportListeners.add(listener);
        }
    }

    public void removeViewportListener(Object listener) {
        if (listener == null || !(listener instanceof ViewportListenerInterface)) return;
        if (viewportListeners.contains(listener)) {
            viewportListeners.remove(listener);
        }
    }

    /**
     * Create popup menu for the graph .
     * @return javax.swing.JPopupMenu
     */
    public JPopupMenu getPopupMenu() {
        if (popup == null) {

            // Built once from the BoxPlotMenu XML resource, with its commands routed to
            // handleMenuCommand. The orientation items are re-marked on each call so the menu
            // matches the current orientation.
            popup = MenuUtilities.getPopupMenu(this.getClass().getResourceAsStream(
                    "/com/ralnoro/graphics/silk/util/menus/BoxPlotMenu.xml"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String actionCommand = e.getActionCommand();
                    handleMenuCommand(actionCommand);
                }
            });            
        }
        
        if (chart.getOrientation() == 0) {
            MenuUtilities.setMenuItemSelected(popup, "CHART_TYPE_VERTICAL", true);
        } else {
            MenuUtilities.setMenuItemSelected(popup, "CHART_TYPE_HORIZONTAL", true);
        }

        return popup;
    }

    public Component getToolBar() {
        Component tb = super.getToolBar();
        // Only a toolbar the user never replaced gets the localised box plot title.
        if (tb != null && tb instanceof GraphToolbarInterface && !userSetToolbar) {
            ((SILKToolbar)tb).setTitle(ResourceLoader.getResourceString(rb,
                    "BoxPlotComponent.BoxPlotToolbar.txt", "BoxPlot Toolbar"));
        }
        return tb;
    }

    public boolean setToolBar(Component toolBarIn) {
        if (toolBarIn != null) {

            // The toolbar action enters the popup at index 1 only when a first toolbar is set
            // while the popup exists. Clearing the toolbar hides it and removes index 1. In both
            // cases userSetToolbar becomes true.
            if (toolBar == null && popup != null) {
                popup.insert(tBar, 1);
            }

            toolBar = toolBarIn;

            if (toolBar instanceof GraphToolbarInterface)
                ((GraphToolbarInterface) toolBar).addListener(this);

        } else if (toolBar != null) {
            if (toolBar.isShowing()) toolBar.setVisible(false);
            toolBar = null;

            if (popup != null) popup.remove(1);
        }
        userSetToolbar = true;
        return true;
    }

    public boolean setActionMode(int mode) {
        boolean rc = true;

        // Mode 5 is handled here instead of in the superclass: provided a chart exists and no
        // error is set, the bounding box and viewport go back to the full data limits and
        // listeners are notified. The return value stays true.
        if (mode == 5) {
            if (chart != null && error == 0) {

                panning = false;

                ((GeometryInterface) chart).setBoundingBox(dataXMin, dataYMin, 0, dataXMax,
                        dataYMax, 0);

                /* Store the new viewport bounding box parameters. */
                viewportXMin = dataXMin;
                viewportXMax = dataXMax;
                viewportYMin = dataYMin;
                viewportYMax = dataYMax;

                /* Fire a viewport change event. */
                fireViewportChangeEvent();

            }
        } else {
            rc = super.setActionMode(mode);
        }

        // Switching away from brush mode drops any active brush.
        if (actionMode != BaseComponentInterface.MODE_BRUSH && brushMode) {
            brushMode = false;
            repaint();
        }

        return rc;
    }

    public boolean setStyle(Object newStyle) {
        boolean rc = super.setStyle(newStyle);
        // Once the superclass accepts the style, it is applied to the wall, title, footnote,
        // tooltip, chart, both axes with their zoom/pan handlers, the group axis and the legend.
        // The title and footnote are used without null checks.
        if (rc && style != null) {
            wall.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());
            graphLayout.getTitle().applyStyle(style);
            graphLayout.getFootnote().applyStyle(style);
            tooltip.applyStyle(style);
            if (chart != null) setColorsToChart();
            if (xAxis != null) {
                setColorsToAxis(X_AXIS);
                xHandler.setStyle(style);
            }
            if (yAxis != null) {
                setColorsToAxis(Y_AXIS);
                yHandler.setStyle(style);
            }
            if (groupAxis != null) setColorsToAxis(GROUP_AXIS);
            if (legend != null) setColorsToLegend();
            return true;
        }
        return rc;
    }

    public AxisInterface getAxis(Object which) {
        // Accepts the role name or a short alias, ignoring case: X or XAxis, Y or YAxis, group or
        // groupAxis. Anything else, including a non-string, gives null.
        if (which == null || !(which instanceof String)) return null;

        if (((String) which).equalsIgnoreCase(BoxPlotModel.X_ROLE_NAME)
                || ((String) which).equalsIgnoreCase("X")
                || ((String) which).equalsIgnoreCase("XAxis")) {
            return xAxis;
        } else if (((String) which).equalsIgnoreCase(BoxPlotModel.Y_ROLE_NAME)
                || ((String) which).equalsIgnoreCase("Y")
                || ((String) which).equalsIgnoreCase("YAxis")) {
            return yAxis;
        } else if (((String) which).equalsIgnoreCase(BoxPlotModel.GROUP_ROLE_NAME)
                || ((String) which).equalsIgnoreCase("group")
                || ((String) which).equalsIgnoreCase("groupAxis")) {
            return groupAxis;
        } else {
            return null;
        }
    }

    public LegendInterface getLegend(Object which) {
        // The legend is reported only when the chart says one is required; the argument is
        // ignored.
        return (chart != null && chart.isLegendRequired()) ? legend : null;
    }

    public Object getLegendPosition(Object which) {
        if (legend == null) return null;
        return legend.getLegendNumber(legend.getPosition());
    }

    public boolean setLegendPosition(Object which, Object pos) {

        // Strings map North to 1, South to 2, East to 3, West to 4 and Custom to 5, and any other
        // name fails. A number must be one of the five LegendInterface position constants. A real
        // change triggers relayout and redraw, while having no legend counts as success with
        // nothing done.
        if (legend == null) return true;

        int position = -1;

        if (pos instanceof String) {
            if (((String) pos).equalsIgnoreCase("South")) {
                position = 2;
            } else if (((String) pos).equalsIgnoreCase("North")) {
                position = 1;
            } else if (((String) pos).equalsIgnoreCase("East")) {
                position = 3;
            } else if (((String) pos).equalsIgnoreCase("West")) {
                position = 4;
            } else if (((String) pos).equalsIgnoreCase("Custom")) {
                position = 5;
            } else {
                return false;
            }
        } else if (pos instanceof Number) {
            position = ((Number) pos).intValue();
            switch (position) {
            case LegendInterface.LEGEND_POSITION_NORTH:
            case LegendInterface.LEGEND_POSITION_SOUTH:
            case LegendInterface.LEGEND_POSITION_EAST:
            case LegendInterface.LEGEND_POSITION_WEST:
            case LegendInterface.LEGEND_POSITION_FLOAT:
                break;
            default:
                return false;
            }

        }

        if (legendPosition != position) {
            legendPosition = position;
            legend.setPosition(legendPosition);
            updateComp = true;
            redrawBKBuffer = true;
            repaint();
        }
        return true;
    }

    /**
     * Gets the legend bounds.
     * @return the legend bounds.
     */
    public Rectangle getLegendBounds() {

        if (legend == null) return null;

        // Built from the legend's start point and preferred size, not from the stored
        // legendBounds.
        int x = legend.getStartPoint().x;
        int y = legend.getStartPoint().y;
        int w = legend.getPreferredSize().width;
        int h = legend.getPreferredSize().height;

        return new Rectangle(x, y, w, h);
    }

    /**
     * Sets the legend bounds.
     * @param rect - the new legend bounds.
     * @return true if successful
     */
    public boolean setLegendBounds(Rectangle rect) {

        if (legend == null) return true;

        // Only stores the rectangle and schedules relayout and redraw.
        legendBounds = rect;

        updateComp = true;
        redrawBKBuffer = true;
        repaint();
        return true;
    }

    public void dispose() {
        // Runs the superclass cleanup first, then releases images, the chart's data listener, the
        // axes, legend mouse listeners, text listeners, the data source and the toolbar.
        // paintComponent returns early afterwards because chart is null.
        super.dispose();

        /* For garbage collecting. */
        chartClipRect = null;

        if (backBuffer != null) backBuffer.flush();
        backBuffer = null;

        if (backBuffer2 != null) backBuffer2.flush();
        backBuffer2 = null;

        backImage = null;

        if (chart != null) chart.removeDataListener();
        chart = null;

        xAxis = null;
        yAxis = null;
        groupAxis = null;

        removeMouseListener(legend);
        removeMouseMotionListener(legend);

        legend = null;
        legendBounds = null;

        wall = null;

        if (graphLayout.getTitle() != null) {
            graphLayout.getTitle().removeTextListener(this);

        }
        if (graphLayout.getFootnote() != null) {
            graphLayout.getFootnote().removeTextListener(this);
        }

        chartBBox = null;

        /* Release the data source. */
        dataFilter = null;

        /* Release the margins. */
        chartOuterMargin = null;
        compMargin = null;

        /* Set the rubber band to null. */
        rubberband = null;

        /* Set the popup to null. */
        popup = null;

        /* Hide and set the the toolbar to null. */
        if (toolBar != null) toolBar.setVisible(false);
        toolBar = null;

        this.removeMouseListener(this);
        this.removeMouseMotionListener(this);

    }

    // ---end of dispose----------

    // DataInterface methods

    public Object getDataSource(Object id) {
        return super.getDataSource(id);
    }

    /**
     * Set the DataSource object in the graph
     * @return boolean whether laying out was successful
     * @param source SILKDataSource - containing the rawdatatable
     * @param id - a logical name used to identify the raw data table
     */
    public boolean setDataSource(Object source, Object id) {
        // The chart and its helpers are created only after the superclass accepts the source, and
        // updatePanels is set for buildOtherElements.
        boolean rc = super.setDataSource(source, id);
        if (!rc) return rc;

        /* Build the interface elements. */
        updatePanels = true;
        return createChartElements(source);
    }

    public Object getAllVariables(Object role) {
        return getVariable(role);
    }

    public Object getVariable(Object role) {
        if (chart == null) return null;

        // A SILKNumber role is passed on as its string form. Every role query goes to the chart
        // and gives null when there is no chart.
        if (role instanceof SILKNumber) role = ((SILKNumber) role).toString();

        return ((RoleInterface) chart).getVariable(role);
    }

    public Object getRole(Object variableId) {
        if (chart == null) return null;

        // Numeric ids -3 and -4 are answered here from the orientation: -3 gives the X role number
        // for vertical plots and the Y one for horizontal plots, and -4 the reverse. Other numbers
        // give null, and non-numbers go to the chart.
        if (variableId instanceof Number) {
            Object obj;
            if (((Number) variableId).intValue() == -3) {
                obj = chart.getOrientation() == 0 ? BoxPlotModel.X_ROLE_NUMBER
                        : BoxPlotModel.Y_ROLE_NUMBER;
            } else if (((Number) variableId).intValue() == -4) {
                obj = chart.getOrientation() == 0 ? BoxPlotModel.Y_ROLE_NUMBER
                        : BoxPlotModel.X_ROLE_NUMBER;
            } else {
                obj = null;
            }
            return obj;
        }

        return ((RoleInterface) chart).getRole(variableId);
    }

    public boolean setRole(Object variableId, Object role) {
        if (chart == null || role == null) return false;

        if (role instanceof SILKNumber) role = ((SILKNumber) role).toString();

        if (!((RoleInterface) chart).setRole(variableId, role)) return false;

        updatePanels = true;

        // Assigning the group role, named "Group", by the model's group role name, or by the
        // ROLE_GROUP number, creates the group axis if needed; role listeners are notified
        // afterwards.
        if ((role instanceof String && ((String) role).equalsIgnoreCase("Group"))
                || (role instanceof String && ((String) role)
                        .equalsIgnoreCase(BoxPlotModel.GROUP_ROLE_NAME))
                || (role instanceof Number && ((Number) role).equals(ROLE_GROUP))) {            
            createGroupAxis();
        }
        
        if (roles != null)
            roles.fireRoleChangeEvent(false, false, 1,
                    roles.getRoleInt(role), this, null, null, variableId, null);
        
        return true;
    }

    public boolean addRole(Object variableId, Object role) {
        if (chart == null || role == null) return false;

        if (role instanceof SILKNumber) role = ((SILKNumber) role).toString();

        if (!((RoleInterface) chart).addRole(variableId, role)) return false;

        updatePanels = true;

        if ((role instanceof String && ((String) role).equalsIgnoreCase("Group"))
                || (role instanceof String && ((String) role)
                        .equalsIgnoreCase(BoxPlotModel.GROUP_ROLE_NAME))
                || (role instanceof Number && ((Number) role).equals(ROLE_GROUP))) 
            createGroupAxis();
                
        return true;
    }

    public boolean removeRole(Object variableId, Object role) {
        if (chart == null || role == null) return false;

        if (role instanceof SILKNumber) role = ((SILKNumber) role).toString();

        if (!((RoleInterface) chart).removeRole(variableId, role)) return false;

        updatePanels = true;
        if(roles != null)
            roles.fireRoleChangeEvent(false, false, 3,
    	            roles.getRoleInt(role), this, null, null, variableId, null);        
        return true;
    }

    public boolean isDiscrete(Object role) {
        if (chart == null) return false;
        return ((RoleInterface) chart).isDiscrete(role);
    }

    public boolean setDiscrete(Object role, boolean discrete) {
        if (chart == null) return false;
        return ((RoleInterface) chart).setDiscrete(role, discrete);
    }

    public Object getSortOrder(Object role) {
        if (chart == null) return null;
        return chart.getSortOrder(role);
    }

    public boolean setSortOrder(Object role, Object order) {
        if (chart == null) return false;
        return chart.setSortOrder(role, order);
    }

    public Object getRoleValue(Object role, int which) {
        if (chart == null) return null;

        if (role instanceof SILKNumber) role = ((SILKNumber) role).toString();

        return ((RoleInterface) chart).getRoleValue(role, which);
    }

    public Object[] getSupportedRoles(Object id, boolean discrete) {
        if (chart == null) return null;
        return ((RoleInterface) chart).getSupportedRoles(id, discrete);
    }

    public int getMaxAllowed(Object role) {
        if (chart == null) return -1;
        return ((RoleInterface) chart).getMaxAllowed(role);
    }

    public boolean supportsMultipleAssignments(Object role) {
        return false;
    }    

    public boolean create(Object createData) {
        // Builds, then schedules a repaint; createData is ignored.
        boolean status = build(null);
        repaint();
        return status;
    }

    public boolean isRebuildRequired() {
        // True if the chart, x axis, y axis or, when a group variable exists, the group axis needs
        // a rebuild. The chart and both main axes must already exist.
        return ((UpdateInterface) chart).isRebuildRequired()
                || ((UpdateInterface) xAxis).isRebuildRequired()
                || ((UpdateInterface) yAxis).isRebuildRequired()
                || (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null && groupAxis != null && ((UpdateInterface) groupAxis)
                        .isRebuildRequired());
    }

    /**
     * Validates roles and data, records the data limits and resets the viewport when the chart
     * data changed, then builds each element that needs it.
     */
    public synchronized boolean build(Object buildData) {
        if (chart == null) return false;

        // When no element needs a rebuild, nothing is done and the error bits are left as they
        // are.
        if (!isRebuildRequired()) return true;

        redrawBKBuffer = true;

        /* Must have these roles in place before graph can be drawn. */
        if (getFilter() == null || getVariable(BoxPlotModel.Y_ROLE_NAME) == null
                || getVariable(BoxPlotModel.X_ROLE_NAME) == null
                || getVariable(BoxPlotModel.STAT_ROLE_NAME) == null) {
            // A missing filter or required role sets ERROR_DATA and clears ERROR_NO_DATA; invalid
            // chart data sets ERROR_NO_DATA and clears ERROR_DATA; passing both checks clears
            // both. ERROR_SPACE is not changed in this method.
            if ((error & ERROR_NO_DATA) != 0) {
                error &= ~ERROR_NO_DATA;
            }
            error |= ERROR_DATA;
            return false;
        }
        
        /* Set the error flag. */
        if (chart != null && !chart.isChartDataValid()) {
            if ((error & ERROR_DATA) != 0) {
                error &= ~ERROR_DATA;
            }
            error |= ERROR_NO_DATA;
            return false;            
        }

        if ((error & ERROR_NO_DATA) != 0) {
            error &= ~ERROR_NO_DATA;
        }

        if ((error & ERROR_DATA) != 0) {
            error &= ~ERROR_DATA;
        }

        // New data resets the viewport to the full data box and gives the handlers the data range
        // and the smallest allowed viewport: 1 unit on the rubberbanding axis and zoomLimitParm
        // times the data range on the other. Example: y data 0..200 with a zoomLimitParm of 0.05
        // allows a 10 unit y viewport.
        if (chart.isDataChanged()) {
            /* Set the viewport. */
            if ((chartBBox = chart.getBoundingBox()) == null) return false;

            /* Store the data limits. */
            dataXMin = chartBBox[0];
            dataXMax = chartBBox[3];
            dataYMin = chartBBox[1];
            dataYMax = chartBBox[4];

            // Set the initial viewport bbox.
            viewportXMin = dataXMin;
            viewportYMin = dataYMin;
            viewportXMax = dataXMax;
            viewportYMax = dataYMax;

            xHandler.setDataRange(dataXMin, dataXMax);
            yHandler.setDataRange(dataYMin, dataYMax);
            if (getRubberbandingDirection() == DIRECTION_X) { // for Vertical Box Plot
                xHandler.setMinimumViewportRange(1.0);
                yHandler.setMinimumViewportRange(silkDefaults.zoomLimitParm
                        * (dataYMax - dataYMin));
            } else if (getRubberbandingDirection() == DIRECTION_Y) { // for Horizontal Box Plot
                yHandler.setMinimumViewportRange(1.0);
                xHandler.setMinimumViewportRange(silkDefaults.zoomLimitParm
                        * (dataXMax - dataXMin));
            }
            
            // Viewport and range listeners for both dimensions are notified before the elements
            // are rebuilt, and any brush is dropped.
            fireViewportChangeEvent();
            fireRangeChangeEvent((byte) 1);
            fireRangeChangeEvent((byte) 2);
            brushMode = false;
        }        

        /* Build the elements that need a rebuild. */
        if (((UpdateInterface) chart).isRebuildRequired())
            ((UpdateInterface) chart).build(null);

        if (xAxis != null && ((UpdateInterface) xAxis).isRebuildRequired())
            ((UpdateInterface) xAxis).build(null);

        if (yAxis != null && ((UpdateInterface) yAxis).isRebuildRequired())
            ((UpdateInterface) yAxis).build(null);

        if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null && groupAxis != null && groupAxis.isRebuildRequired())
            ((UpdateInterface) groupAxis).build(null);

        buildOtherElements(null);

        return true;
    }

    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        // Builds and then repaints; drawContext and drawData are ignored.
        boolean status = build(null);
        repaint();
        return status;
    }

    /**
     * Sets whether to reverse the given axis
     * 
     * @param axis - the axis
     * @param flag - boolean value
     */
    public void setReverse(int axis, boolean flag) {

        // The primary and secondary axis constants share one flag per direction; project and
        // unProject read these flags.
        switch (axis) {

        case AxisPropertyInterface.XAXIS:
        case AxisPropertyInterface.X2AXIS:
            xReverse = flag;
            break;

        case AxisPropertyInterface.YAXIS:
        case AxisPropertyInterface.Y2AXIS:
            yReverse = flag;
            break;

        default:
            break;
        }
    }

    public boolean isReverse(int axis) {
        boolean rc = false;
        switch (axis) {
        case AxisPropertyInterface.XAXIS:
        case AxisPropertyInterface.X2AXIS:
            rc = xReverse;
            break;
        case AxisPropertyInterface.YAXIS:
        case AxisPropertyInterface.Y2AXIS:
            rc = yReverse;
            break;
        default:
            break;
        }

        return rc;
    }

    /**
     * Maps data to pixels. The plotting area is the viewport minus the outer and inner margins; x
     * grows to the right and y upward from the bottom of the area, each mirrored when its axis is
     * reversed. Returns null until a bounding box exists, and fills and returns out when it is
     * given.
     */
    public double[] project(double x, double y, double z, double[] out) {

        if (chartBBox == null) return null;

        double[] ret = out;
        if (ret == null) if ((ret = new double[3]) == null) return null;

        // The cached inner margin is used when present; otherwise the chart's non-preferred inner
        // margin is used.
        Insets im = (chartInnerMargin != null) ? chartInnerMargin : chart
                .getInnerMargin(false);

        // Compute the plotting area.
        int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right - im.left
                - im.right;
        int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom - im.top
                - im.bottom;
        int xo = viewportX + chartOuterMargin.left + im.left;
        int yo = viewportY + chartOuterMargin.top + im.top;

        double xMin = chartBBox[0];
        double yMin = chartBBox[1];
        double xMax = chartBBox[3];
        double yMax = chartBBox[4];
        
        /* 
         * For matching the rendering, we must add the width (for vertical) or 
         * height (for horizontal) of a box so the tick mark comes in the 
         * center.
         */
        if (chartInnerMargin != null) {
            // With a cached inner margin, the orientation's category axis is widened by one box
            // and shifted back by half a box. Example: an area 200 wide at x 60 with a box size of
            // 20 becomes 220 wide starting at 50.
            if (chart.getOrientation() == 0) {
                w += chart.getSizePerBox();
                xo -= (int) (0.5 * chart.getSizePerBox());
            } else {
                h += chart.getSizePerBox();
                yo -= (int) (0.5 * chart.getSizePerBox());
            }            
        }

        if (xReverse) {
            ret[0] = (w * (x - xMax) / (xMin - xMax) + xo);
        } else {
            // Example: an area 200 wide at x 60 with data 0..10 maps x 5 to 60 + 100 = 160. When
            // reversed, x 10 maps to 60 and x 0 to 260.
            ret[0] = (w * (x - xMin) / (xMax - xMin) + xo);
        }

        if (yReverse) {
            ret[1] = (h - h * (y - yMax) / (yMin - yMax) + yo);
        } else {
            // Example: an area 100 high at y 20 with data 0..50 maps y 10 to 100 - 20 + 20 = 100
            // and y 50 to 20, the top.
            ret[1] = (h - (h * (y - yMin) / (yMax - yMin)) + yo);
        }

        ret[2] = 0;

        return ret;
    }

    /**
     * Inverse of project, using the same area and box adjustment: x = xMin + (pixel - xo) * range
     * / w, with y measured upward from the bottom of the area at yo + h. Example: with the numbers
     * used in project, pixel x 160 gives 5 and pixel y 100 gives 10.
     */
    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) {
        if (chartBBox == null) return null;

        double[] ret = out;
        if (ret == null) if ((ret = new double[3]) == null) return null;

        Insets im = (chartInnerMargin != null) ? chartInnerMargin : chart
                .getInnerMargin(false);

        // Compute the plotting area.
        int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right - im.left
                - im.right;
        int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom - im.top
                - im.bottom;
        int xo = viewportX + chartOuterMargin.left + im.left;
        int yo = viewportY + chartOuterMargin.top + im.top;

        double xMin = chartBBox[0];
        double yMin = chartBBox[1];
        double xMax = chartBBox[3];
        double yMax = chartBBox[4];

        /* 
         * For matching the rendering, we must add the width (for vertical) or 
         * height (for horizontal) of a box so the tick mark comes in the 
         * center.
         */
        if (chartInnerMargin != null) {
            if (chart.getOrientation() == 0) {
                w += chart.getSizePerBox();
                xo -= (int) (0.5 * chart.getSizePerBox());
            } else {
                h += chart.getSizePerBox();
                yo -= (int) (0.5 * chart.getSizePerBox());
            }
        }

        if (xReverse) {
            ret[0] = ((xMin - xMax) * (pixelX - xo) / w + xMax);
        } else {
            ret[0] = ((xMax - xMin) * (pixelX - xo) / w + xMin);
        }

        if (yReverse) {
            ret[1] = ((yMin - yMax) * (h + yo - pixelY) / h + yMax);
        } else {
            ret[1] = ((yMax - yMin) * (h + yo - pixelY) / h + yMin);
        }

        ret[2] = 0;

        return ret;
    }    

    /**
     * A selection event from elsewhere ends brushing. Selection events keep the cached image,
     * since highlights are composed over it in paintComponent; every other event marks the image
     * for redraw.
     */
    public void redraw(RedrawEvent e) {

        if (e.type == RedrawEvent.SELECTION_EVENT && !mouseAction) brushMode = false;

        if (e.type != RedrawEvent.SELECTION_EVENT) {
            redrawBKBuffer = true;
        }
        
        // A changed chart inner margin clears the cached one through the margin event and
        // repositions all the axes.
        if (chart != null && chart.isInnerMarginChanged()) {
            fireMarginChangeEvent(true, false);
            if (xAxis != null)
                xAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                        chartClipRect.height);
            if (yAxis != null)
                yAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                        chartClipRect.height);
            if (groupAxis != null) 
                setGroupAxisScreenArea();            
        }

        repaint();
    }

    public void boundingBoxChanged(RedrawEvent e) {

        // clear the inner margins for next computation
        chartInnerMargin = null;

        // A box from the chart replaces chartBBox. A box from an axis overwrites only that axis's
        // pair (y at 1 and 4, x at 0 and 3), so chartBBox must already exist in that case.
        if (e.newBoundingBox != null) {

            if (e.getSource() == chart) {
                chartBBox = e.newBoundingBox;
            } else if (e.getSource() == yAxis) {
                chartBBox[1] = e.newBoundingBox[1];
                chartBBox[4] = e.newBoundingBox[4];
            } else if (e.getSource() == xAxis) {
                chartBBox[0] = e.newBoundingBox[0];
                chartBBox[3] = e.newBoundingBox[3];
            }

            if (xAxis != null) {

                // Only the value axis is re-ranged: x on horizontal plots (orientation 1) and y on
                // vertical ones. While panning, the current tick values are carried over through
                // panTickValues; otherwise null is passed for the tick values.
                if (chart.getOrientation() == 1) {
                    if (panning) {
                        Object[] tickValues = AxisZoomPanHandler.panTickValues(chartBBox[0],
                                chartBBox[3], xAxis.getTickMarkValues(false));
                        xAxis.setAxis(new Double(chartBBox[0]), new Double(chartBBox[3]),
                                -1, 0, tickValues, new Boolean(true), Boolean.FALSE);
                    } else {
                        xAxis.setAxis(new Double(chartBBox[0]), new Double(chartBBox[3]),
                                -1, 0, null, new Boolean(true), null);
                    }

                }
                xAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                        chartClipRect.height);
            }

            if (yAxis != null) {

                if (chart.getOrientation() == 0) {
                    if (panning) {
                        Object[] tickValues = AxisZoomPanHandler.panTickValues(chartBBox[1],
                                chartBBox[4], yAxis.getTickMarkValues(false));
                        yAxis.setAxis(new Double(chartBBox[1]), new Double(chartBBox[4]),
                                -1, 0, tickValues, new Boolean(true), Boolean.FALSE);
                    } else {
                        yAxis.setAxis(new Double(chartBBox[1]), new Double(chartBBox[4]),
                                -1, 0, null, new Boolean(true), null);
                    }
                }
                yAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                        chartClipRect.height);
            }
            // The group axis is repositioned, and any brush ends, because the band no longer
            // covers the same data.
            if (getVariable(BoxPlotModel.GROUP_ROLE_NAME) != null && groupAxis != null) {
                setGroupAxisScreenArea();
            }

            // boundingBox is changed so remove the brushing rectangle
            brushMode = false;
        }
    }

    /**
     * Recomputes the outer margin and the chart area when the chart's outer
     * margin changes.
     */
    public void outerMarginChanged(RedrawEvent e) {

        // Unlike updateChartOuterMargin, this reuses the stored component margin and only
        // remeasures the chart's part. It repaints only when the clip area could be set.
        chartMargin = chart.getOuterMargin((Graphics2D) gc);
        chartOuterMargin.top = compMargin.top + chartMargin.top;
        chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
        chartOuterMargin.left = compMargin.left + chartMargin.left;
        chartOuterMargin.right = compMargin.right + chartMargin.right;

        if (updateChartClipArea()) {
            redrawBKBuffer = true;
            repaint();
        }
    }    

    // ---------- Print Interface Methods ---------------------

    /**
     * Returns the number of pages necessary for printing this graph. This
     * method always returns one.
     * 
     * @param pf - The PageFormat for the printjob.
     * @return int The number of pages.
     */
    public int numPages(PageFormat pf) {
        return 1;
    }

    public int numPagesX(PageFormat pf) {
        return 1;
    }

    public int numPagesY(PageFormat pf) {
        return 1;
    }

    /**
     * Notifies this component that its text has been updated by a
     * <code>DvrTextEvent</code> .
     * 
     * @param evt <code>DvrTextEvent</code> containing the new text
     * 
     * @see com.ralnoro.graphics.silk.event.TextListenerInterface
     */
    public void textUpdated(DvrTextEvent evt) {

        // Any text change marks the cached image for redraw, and the layout as well when the text
        // bounds changed.
        if (evt.isBoundsChanged) updateComp = true;

        redrawBKBuffer = true;
        repaint();
    }

    // ---------- CellItemInterface Methods --------------- 

    public int getNumRanges(byte dim) {
        return 0;
    }

    public DataRangeInterface getRangeSource(byte dim, int index) {
        return this;
    }

    public void setAxesVisible(boolean axesVisible) {
    }

    public boolean getAxesVisible() {
        return true;
    }

    public void setRange(byte dim, int index, DataRange range) {

        Axes axis = null;

        // Dimension 1 targets the x axis and 2 the y axis; other dimensions are ignored. A
        // continuous range sets the axis limits and the model's Y minimum and maximum. A discrete
        // range places its values at positions 0 to size - 1 (three values span 0..2) and stores
        // them as the model's X values. The chart is then marked as changed so the next build
        // re-reads the data limits.
        if (dim == 1) {
            axis = xAxis;
        } else if (dim == 2) {
            axis = yAxis;
        } else return;

        /* Set these values in the model. */
        if (range instanceof ContinuousRange) {
            double min = ((ContinuousRange) range).getMin();
            double max = ((ContinuousRange) range).getMax();
            axis.setAxis(new Double(min), new Double(max), -1, -1, null, Boolean.TRUE, null);
            chart.getBoxPlotModel().setYMinimum(min);
            chart.getBoxPlotModel().setYMaximum(max);
        } else if (range instanceof DiscreteRange) {
            int size = ((DiscreteRange) range).getValuesSize();
            Enumeration e = ((DiscreteRange) range).getEnumeration();
            Object[] vals = new Object[size];
            int i = 0;
            while (e.hasMoreElements()) {
                vals[i] = e.nextElement();
                i++;
            }
            axis.setAxis(new Double(0), new Double(size - 1), -1, -1, vals, Boolean.TRUE, null);
            chart.getBoxPlotModel().setXValues(vals);
        }

        /* update the chart and rebuild. */
        chart.setDataChanged(true);
    }

    // ---------- TransformInterface Methods ---------------------

    public Insets getOuterMargin() {
        // Returns the set margin after setOuterMargin, and a freshly computed preferred margin
        // otherwise.
        return (userSetOuterMargin) ? chartOuterMargin : getPreferredOuterMargin();
    }

    public Insets getInnerMargin() {
        return (chartInnerMargin != null) ? chartInnerMargin : getPreferredInnerMargin();
    }

    public void setOuterMargin(Insets margin) {

        // The given Insets object itself becomes chartOuterMargin, so later margin updates write
        // into it. The user flag is set even when the value did not change.
        Insets oldOM = chartOuterMargin;
        chartOuterMargin = margin;
        userSetOuterMargin = true;

        if (chartOuterMargin.equals(oldOM)) return;

        updateChartClipArea();
        redrawBKBuffer = true;
        repaint();

    }

    public void setInnerMargin(Insets margin) {

        // The x axis is offset by the left and right margins and the y axis by the bottom and top
        // margins; margin must not be null.
        chartInnerMargin = margin;
        chart.setInnerMargin(margin);

        if (xAxis != null) {
            xAxis.setOffset(chartInnerMargin.left, chartInnerMargin.right);
            xAxis.setLabelOffset(chartInnerMargin.right);
            xAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                    chartClipRect.height);
        }

        if (yAxis != null) {
            yAxis.setOffset(chartInnerMargin.bottom, chartInnerMargin.top);
            yAxis.setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                    chartClipRect.height);
        }
        
        if (groupAxis != null) setGroupAxisScreenArea();

        /* Update the layout. */
        redrawBKBuffer = true;
        repaint();
    }

    public Insets getPreferredOuterMargin() {
        // The same sum as updateChartOuterMargin, but in a new Insets, without touching the stored
        // margins; it is all zero when there is no chart.
        Insets margin = new Insets(0, 0, 0, 0);

        if (chart != null) {
            Insets m2 = chart.getOuterMargin((Graphics2D) gc);
            Insets m1 = getComponentMargin();
            margin.top = m1.top + m2.top;
            margin.bottom = m1.bottom + m2.bottom;
            margin.left = m1.left + m2.left;
            margin.right = m1.right + m2.right;
        }

        return margin;
    }

    public Insets getPreferredInnerMargin() {
        if (chart == null) return new Insets(0, 0, 0, 0);
        return chart.getInnerMargin(true);
    }

    public void disableMarginPrefCalc() {
    }

    public void enableMarginPrefCalc() {
    }

    public boolean getMarginsAligned() {
        return true;
    }

    public void addMarginListener(MarginListener listener) {
        // The chart is given the whole list again after each change.
        if (!marginListeners.contains(listener)) marginListeners.add(listener);

        if (chart != null) {
            chart.setMarginListener(marginListeners, this);
        }
    }

    /**
     * Removes a listener that is notified when the margins change.
     */
    public void removeMarginListener(MarginListener listener) {

        if (marginListeners.contains(listener)) marginListeners.remove(marginListeners
                .indexOf(listener));

        if (chart != null) chart.setMarginListener(marginListeners, this);
    }

    /**
     * Implementation of DataRangeInterface.getDataRange(). This method is
     * called by the axis to get a DataRange that describes this component's
     * values in the dimension that this axis is displaying.
     * 
     * @param dimension The dimension of the axis.
     * @return DataRange The data range for this
     *         <code>DataRangeInterface</code> .
     */
    public DataRange getDataRange(byte dimension) {
        // Vertical plots (orientation 0) report the discrete x values on dimension 1 and a
        // continuous range on dimension 2; horizontal plots swap the two. The continuous range is
        // the Y role's values at indices 0 and 1, with NaN where a value is missing. Other
        // dimensions give null.
        BoxPlotModel model = chart.getBoxPlotModel();

        if (model == null) return null;

        Object[] vals = model.getUniqueXValues();

        Number MIN = (Number) getRoleValue(BoxPlotModel.Y_ROLE_NAME, 0);
        Number MAX = (Number) getRoleValue(BoxPlotModel.Y_ROLE_NAME, 1);

        double min = (MIN == null) ? Double.NaN : MIN.doubleValue();
        double max = (MAX == null) ? Double.NaN : MAX.doubleValue();

        if (dimension == 1) {
            return (chart.getOrientation() == 0) ? new DiscreteRange(vals)
                    : new ContinuousRange(min, max);
        } else if (dimension == 2) {
            return (chart.getOrientation() == 1) ? new DiscreteRange(vals)
                    : new ContinuousRange(min, max);
        } else return null;

    }

    /**
     * Adds a range change listener to the list of listeners.
     * 
     * @param listener The <code>RangeChangeListener</code> to add
     */
    public void addRangeChangeListener(RangeChangeListener listener) {

        if (!rangeListeners.contains(listener)) rangeListeners.add(listener);

    }

    /**
     * Removes a range change listener from the list of listeners.
     * 
     * @param listener The <code>RangeChangeListener</code> to remove
     */
    public void removeRangeChangeListener(RangeChangeListener listener) {

        if (rangeListeners.contains(listener)) rangeListeners
                .remove(rangeListeners.indexOf(listener));

    }

    /**
     * Reference ranges are reported as supported only for a continuous axis: the x axis when
     * selectedAxis is 0, and the y axis otherwise.
     */
    private boolean isRefLineSupported() {
        if (xAxis != null) {
            if (selectedAxis == 0)
                return !xAxis.isDiscrete();
            return !yAxis.isDiscrete();
        }
        return false;
    }

    // ---------- PropertyInterface methods ---------------------

    /**
     * Gets the requested property.
     * 
     * @param idx the PropertyInterface ID for the selected property.
     * @return Object containing the property, or null if the property is not
     *         supported.
     */
    public Object getPropertyValue(int idx) {

        // A pending, not yet applied value takes precedence over the live one, so callers see
        // queued edits.
        if (propertyIndex == null) return null;

        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >= 0) return propertyValue.get(i);

        // Ids are answered here first; ids not answered here are offered to the legend, then the
        // chart, and finally the selected axis.
        switch (idx) {

        case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
            if (wall != null) return new Boolean(wallOn);
            // without a wall this falls through to the color scheme
        case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
            return new ColorScheme(style);

        case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
        case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
            return ((PropertyInterface) tooltip).getPropertyValue(idx);

        case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
            return getGraphBackground();

        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
            return new Boolean(supportsGradientBackground());

        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
            return new Boolean(supportsImageBackground());

        case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
            return getSolidBackground();

        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
            return legend;

        case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
            return (wall != null) ? wall.getGraphBackground() : null;

        case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
            return new Boolean(hScrollbarOn);
        case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
            return new Integer(xMargin);

        case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
            return new Integer(yMargin);

        case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            return new Boolean(tipsOn);
        case LegendPropertyInterface.LEGEND_ENABLED:
            return (getLegend(null) == null) ? new Boolean(false) : new Boolean(true);
        case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
            return getLegendPosition(null);
        case AxisPropertyInterface.AXIS_CURRENT_AXIS:
            return new Integer(selectedAxis);
        case TitlePropertyInterface.TITLE:
            return getTitle(0);
        case TitlePropertyInterface.SUBTITLE:
            return getTitle(1);
        case TitlePropertyInterface.FOOTNOTE:
            return getFootnote(0);
        case TitlePropertyInterface.TITLE_VISIBLE:
        case TitlePropertyInterface.SUBTITLE_VISIBLE:
        case TitlePropertyInterface.FOOTNOTE_VISIBLE:
        case TitlePropertyInterface.TITLE_VALUE:
        case TitlePropertyInterface.SUBTITLE_VALUE:
        case TitlePropertyInterface.FOOTNOTE_VALUE:
            TextStyleInterface text;
            // Title property ids are split by value: 611 and above address the footnote, 609 and
            // 610 the subtitle, and lower ids the title.
            if (idx >= 611) {
                text = getFootnote(0);
            } else if (idx >= 609) {
                text = getTitle(1);
            } else {
                text = getTitle(0);
            }
            if (text == null) return null;
            switch (idx) {
            case TitlePropertyInterface.TITLE_VISIBLE:
            case TitlePropertyInterface.SUBTITLE_VISIBLE:
            case TitlePropertyInterface.FOOTNOTE_VISIBLE:
                return new Boolean(text.isVisible());
            case TitlePropertyInterface.TITLE_VALUE:
            case TitlePropertyInterface.SUBTITLE_VALUE:
            case TitlePropertyInterface.FOOTNOTE_VALUE:
                return text.getText();
            }
            break;
        case AxisPropertyInterface.AXIS_ENABLE_RANGE_MODEL:
            return new Boolean(isRefLineSupported());
        }

        if (legend != null && legend.isPropertySupported(idx)) return legend.getPropertyValue(idx);

        if (chart != null && ((PropertyInterface) chart).isPropertySupported(idx)) return ((PropertyInterface) chart)
                .getPropertyValue(idx);

        // Axis properties come from the x axis when selectedAxis is 0 and from the y axis
        // otherwise; support is checked on the x axis only.
        if (xAxis != null && ((PropertyInterface) xAxis).isPropertySupported(idx)) return (selectedAxis == 0) ? ((PropertyInterface) xAxis)
                .getPropertyValue(idx)
                : ((PropertyInterface) yAxis).getPropertyValue(idx);

        return null;
    }

    /**
     * Saves the new value for the given property index into the array
     * propertyValues. Does not apply the value, but stores it in the array.
     * Unsupported properties are passed on to the legend, chart or axes.
     * 
     * @param idx PropertyInterface ID
     * @param value - new property value.
     * @return true, or the result of the object handling the property
     */
    public boolean setPropertyValue(int idx, Object value) {

        // Supported ids are only queued. A repeated id replaces its value in place and keeps its
        // first position. AXIS_CURRENT_AXIS also switches selectedAxis at once, whether it is
        // given as a number or wrapped in a PropertyEvent.
        if (propertyIndex == null) propertyIndex = new ArrayList();

        delegate: {
            if (isPropertySupported(idx)) {
                int i = propertyIndex.indexOf(new Integer(idx));
                if (i >= 0) {
                    propertyValue.set(i, value);
                } else {
                    propertyIndex.add(new Integer(idx));
                    propertyValue.add(value);
                }

                /* Set the selectedAxis. */
                if (idx == AxisPropertyInterface.AXIS_CURRENT_AXIS) {
                    if (value instanceof PropertyEvent) {
                        Object obj = ((PropertyEvent) value).value;
                        if (obj instanceof Number) selectedAxis = ((Number) obj).intValue();
                    } else if (value instanceof Number) {
                        selectedAxis = ((Number) value).intValue();
                    }
                }
                break delegate;
            }

            /* If not supported try the other objects. */
            if (legend != null && legend.isPropertySupported(idx))
                return legend.setPropertyValue(idx, value);

            // Unsupported ids are applied directly by the first of the legend, the chart or the
            // selected axis that supports them, and that result is returned; an id nobody claims
            // still returns true.
            if (chart != null && ((PropertyInterface) chart).isPropertySupported(idx))
                return ((PropertyInterface) chart).setPropertyValue(idx, value);

            if (xAxis != null && ((PropertyInterface) xAxis).isPropertySupported(idx)) {
                if (selectedAxis == 0)
                    return ((PropertyInterface) xAxis).setPropertyValue(idx, value);
                else if (yAxis != null) 
                    return ((PropertyInterface) yAxis).setPropertyValue(idx, value);                
                return true;                
            }
        }
        return true;
    }

    /**
     * Gets the number of properties.
     * 
     * @return int the number of properties.
     */
    public int getNumberProperties() {
        return 8;
    }

    /**
     * Applies all pending property changes and resets the property list.
     * 
     * @return true, if successful.
     */
    public boolean applyPropertyChanges() {

        // While this is set, paintComponent returns without drawing, so no half-applied state is
        // painted.
        applyingChanges = true;

        /* Return if the propertyIndex is undefined. */
        if (propertyIndex == null) return false;

        /*
         * Apply the changes to the component, then propagate to the other
         * components.
         */
        if (propertyIndex.size() > 0) {

            /* Declarations. */
            Object value, startColor = null, endColor = null;
            int idx;

            /* Iterate through the properties. */
            for (int i = 0; i < propertyIndex.size(); i++) {

                /* Get the change and the value. */
                idx = ((Integer) propertyIndex.get(i)).intValue();
                // Values wrapped in a PropertyEvent are unwrapped before use.
                value = propertyValue.get(i);
                value = (value instanceof PropertyEvent) ? ((PropertyEvent) value).value : value;
                switch (idx) {

                case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
                    setColorScheme(value);
                    break;
                case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
                    wallOn = ((Boolean) value).booleanValue();
                    break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
                    if (value instanceof Boolean) tipsOn = ((Boolean) value).booleanValue();
                    break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
                    if (value instanceof Font) tooltip.setFontObject((Font) value);
                    break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
                    tooltip.setChartTipTextColor(value);
                    break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
                    tooltip.setChartTipBorderColor(value);
                    break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
                    tooltip.getChartTipBackground().setSolidBackground(value);
                    break;
                case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
                    if (value instanceof Double) tooltip.setChartTipOpacity(((Double) value)
                            .doubleValue());
                    break;
                case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
                    // Gradient colours are only remembered during the loop, and the gradient is
                    // applied when GRADIENT_DIR is reached. Both colours must therefore be queued
                    // before the direction, or null is passed for a missing one.
                    startColor = value;
                    break;
                case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
                    endColor = value;
                    break;
                case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
                    setGradientBackground(startColor, endColor, value);
                    break;
                case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
                    setSolidBackground(value);
                    break;
                case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
                    xMargin = (value instanceof Number) ? ((Number) value).intValue() : xMargin;
                    break;
                case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
                    yMargin = (value instanceof Number) ? ((Number) value).intValue() : yMargin;
                    break;
                case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
                    if (value instanceof Boolean) {
                        // One flag drives both scrollbar flags and both zoom/pan handlers.
                        boolean vis = ((Boolean) value).booleanValue();
                        vScrollbarOn = vis;
                        hScrollbarOn = vis;
                        if (xHandler != null) xHandler.setZoomPanEnabled(hScrollbarOn);
                        if (yHandler != null) yHandler.setZoomPanEnabled(hScrollbarOn);
                    }
                    break;
                case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
                    if (value instanceof String || value instanceof Number) {
                        setLegendPosition(null, value);
                    }
                    break;
                case TitlePropertyInterface.TITLE:
                case TitlePropertyInterface.SUBTITLE:
                case TitlePropertyInterface.FOOTNOTE:
                case TitlePropertyInterface.TITLE_VISIBLE:
                case TitlePropertyInterface.SUBTITLE_VISIBLE:
                case TitlePropertyInterface.FOOTNOTE_VISIBLE:
                case TitlePropertyInterface.TITLE_VALUE:
                case TitlePropertyInterface.SUBTITLE_VALUE:
                case TitlePropertyInterface.FOOTNOTE_VALUE:
                    TextStyleInterface text;
                    if (idx >= 611) {
                        text = getFootnote(0);
                    } else if (idx >= 609) {
                        text = getTitle(1);
                    } else {
                        text = getTitle(0);
                    }
                    // Skips a missing title or footnote.
                    if (text == null) break;
                    switch (idx) {
                    case TitlePropertyInterface.TITLE_VISIBLE:
                    case TitlePropertyInterface.SUBTITLE_VISIBLE:
                    case TitlePropertyInterface.FOOTNOTE_VISIBLE:
                        text.setVisible(((Boolean) value).booleanValue());
                        break;
                    case TitlePropertyInterface.TITLE_VALUE:
                    case TitlePropertyInterface.SUBTITLE_VALUE:
                    case TitlePropertyInterface.FOOTNOTE_VALUE:
                        text.setText(value);
                        break;
                    }
                    break;
                case TitlePropertyInterface.ADD_TITLE:
                    if (value instanceof TextStyleInterface) setTitle(0, (TextStyleInterface) value);
                    break;
                case TitlePropertyInterface.ADD_SUBTITLE:
                    if (value instanceof TextStyleInterface) setTitle(1, (TextStyleInterface) value);
                    break;
                case TitlePropertyInterface.ADD_FOOTNOTE:
                    if (value instanceof TextStyleInterface)
                        setFootnote(0, (TextStyleInterface) value);
                    break;

                }

            }

            /* The list of changes can now be truncated. */
            propertyIndex.clear();
            // The queue is emptied only after every change in it has been applied.
            propertyValue.clear();
        }

        /* Apply to the other objects. */
        if (legend != null) legend.applyPropertyChanges();

        if (chart != null) ((PropertyInterface) chart).applyPropertyChanges();

        if (xAxis != null) ((PropertyInterface) xAxis).applyPropertyChanges();

        if (yAxis != null) ((PropertyInterface) yAxis).applyPropertyChanges();

        // Reset
        applyingChanges = false;

        // The layout and the cached image are rebuilt on the next paint.
        updateComp = true;
        redrawBKBuffer = true;
        repaint();

        return true;

    }

    public boolean applyPropertyChanges(Object source) {
        return applyPropertyChanges();
    }

    /**
     * Resets the list of pending property changes and notifies all other
     * property classes to reset.
     */
    public void cancelPropertyChanges() {

        /* Reset this object. */
        propertyIndex.clear();
        // Clears this queue and those of the legend, the chart and both axes; the chart and both
        // axes must exist.
        propertyValue.clear();

        /* Cancel for the other objects. */
        if (legend != null) legend.cancelPropertyChanges();

        ((PropertyInterface) chart).cancelPropertyChanges();

        ((PropertyInterface) xAxis).cancelPropertyChanges();

        ((PropertyInterface) yAxis).cancelPropertyChanges();

    }

    public void cancelPropertyChanges(Object source) {
        return;
    }

    /**
     * Gets the array of PropertyInterface IDs pending.
     * 
     * @return an array of PropertyInterface IDs that have pending change.
     */
    public int[] getPendingChanges() {

        // Copies the queued ids in queue order.
        int[] index = new int[propertyIndex.size()];
        for (int i = 0; i < propertyIndex.size(); i++)
            index[i] = ((Integer) propertyIndex.get(i)).intValue();

        return index;
    }

    public int[] getPendingChanges(Object source) {

        int[] index = new int[propertyIndex.size()];

        return index;
    }

    /**
     * Gets whether or not the requested property is supported.
     * 
     * @param idx the specified property id.
     * @return boolean indicating whether the property is supported.
     */
    public boolean isPropertySupported(int idx) {
        // These ids are queued by setPropertyValue and answered first by getPropertyValue; all
        // other ids are delegated.
        switch (idx) {

        case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
        case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
        case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
        case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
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
        case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
        case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
        case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
        case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
        case AxisPropertyInterface.AXIS_CURRENT_AXIS:
        case AxisPropertyInterface.AXIS_ENABLE_RANGE_MODEL:
        case LegendPropertyInterface.LEGEND_ENABLED:
        case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
        case TitlePropertyInterface.TITLE:
        case TitlePropertyInterface.SUBTITLE:
        case TitlePropertyInterface.FOOTNOTE:
        case TitlePropertyInterface.ADD_TITLE:
        case TitlePropertyInterface.ADD_SUBTITLE:
        case TitlePropertyInterface.ADD_FOOTNOTE:
        case TitlePropertyInterface.TITLE_VISIBLE:
        case TitlePropertyInterface.TITLE_VALUE:
        case TitlePropertyInterface.SUBTITLE_VISIBLE:
        case TitlePropertyInterface.SUBTITLE_VALUE:
        case TitlePropertyInterface.FOOTNOTE_VISIBLE:
        case TitlePropertyInterface.FOOTNOTE_VALUE:
            return true;

        default:
            return false;
        }
    }

    /**
     * Convenience method to indicate whether there are saved changes for the
     * requested property.
     * 
     * @param idx the specified property id.
     * @return boolean indicating whether there is a pending change.
     */
    public boolean isPropertyPending(int idx) {
        return false;
    }

    /**
     * Gets the number of properties pending .
     * 
     * @return int the number of properties pending.
     */
    public int getNumberPendingProperties() {
        return -1;
    }

    /**
     * Asks the legend, the chart, the x axis and the y axis in that order and uses the first that
     * supports the id; the superclass answers only when none of them does.
     */
    public boolean hasUserSetValue(int id) {

        /* Get the value from the other property objects. */
        if (legend != null && legend.isPropertySupported(id)) return legend.hasUserSetValue(id);

        if (chart != null && chart.isPropertySupported(id)) return chart.hasUserSetValue(id);

        if (xAxis != null && xAxis.isPropertySupported(id)) return xAxis.hasUserSetValue(id);

        if (yAxis != null && yAxis.isPropertySupported(id)) return yAxis.hasUserSetValue(id);

        return super.hasUserSetValue(id);

    }

    /** 
     * @see com.ralnoro.graphics.silk.interfaces.ViewportInterface#getViewport(int, int, int)
     */
    public double[] getViewport(int type, int level, int dimension) {
        // Returns [min, max] for X_AXIS or Y_AXIS. type and level are ignored, and any other
        // dimension gives null.
        double[] vport = new double[2];
        switch (dimension) {
        case X_AXIS:
            vport[0] = viewportXMin;
            vport[1] = viewportXMax;
            break;
        case Y_AXIS:
            vport[0] = viewportYMin;
            vport[1] = viewportYMax;
            break;
        default:
            return null;
        }

        return vport;
    }

    /**
     * @see com.ralnoro.graphics.silk.interfaces.ViewportInterface#setViewport(int, int, double, double)
     */
    public boolean setViewport(int type, int dimension, double min, double max) {

        /* Set the local instance variable. */
        switch (dimension) {
        // The requested range is clipped to the data limits: with data 0..10, a request for -2..4
        // gives 0..4. No viewport event is fired here.
        case X_AXIS:
            viewportXMin = Math.max(dataXMin, min);
            viewportXMax = Math.min(dataXMax, max);
            break;

        case Y_AXIS:
            viewportYMin = Math.max(dataYMin, min);
            viewportYMax = Math.min(dataYMax, max);
            break;
        default:
            return false;
        }
        
        /* Update the chart. */
        if (chart != null) chart.setBoundingBox(viewportXMin, viewportYMin, 0.0, viewportXMax,
                viewportYMax, 0.0);

        return true;
    }

    /**
     * Sets the viewport for the component.
     * 
     * @param xmin -
     *            minimum x-coord of the viewport.
     * @param xmax -
     *            maximum x-coord of the viewport.
     * @param ymin -
     *            minimum y-coord of the viewport.
     * @param ymax -
     *            maximum y-coord of the viewport.
     * @param zmin -
     *            minimum z-coord of the viewport.
     * @param zmax -
     *            maximum z-coord of the viewport.
     * @return true if the viewport was set successfully.
     */
    public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax,
            double zmin, double zmax) {
        // Same clipping for both axes at once; type and the z range are ignored.
        viewportXMin = Math.max(dataXMin, xmin);
        viewportXMax = Math.min(dataXMax, xmax);
        viewportYMin = Math.max(dataYMin, ymin);
        viewportYMax = Math.min(dataYMax, ymax);
        if (chart != null) chart.setBoundingBox(viewportXMin, viewportYMin, 0.0, viewportXMax,
                viewportYMax, 0.0);
        return true;
    }

    public double getZoomFactor(int dimension) {
        return 1.0;
    }

    /**
     * Set the zoomFactor for an axis and update the viewport to reflect the
     * change.
     * 
     * @param dimension - the axis to apply the zoomFactor
     * @param fac - the new zoomFactor value
     * 
     * @return false if the zoomFactor is not valid, otherwise true
     */
    public boolean setZoomFactor(int dimension, double fac) {
        boolean hori;
        // Accepts factors in (0, 1]. X_AXIS acts only on vertical plots and Y_AXIS only on
        // horizontal ones; the other combination returns true without any change, and dimension 4
        // follows the current orientation.
        if (fac <= 0.0 || fac > 1.0) return false;

        switch (dimension) {
        case X_AXIS:
            if (chart.getOrientation() == 0)
                hori = true;
            else
                return true;
            break;
        case Y_AXIS:
            if (chart.getOrientation() == 1)
                hori = false;
            else
                return true;
            break;
        case 4:
            hori = (chart.getOrientation() == 0) ? true : false;
            break;
        default:
            return false;
        }

        zoomFactor = fac;
        doDataZoom(hori);
        return true;
    }

    public void roleChanged(RoleEvent event) {
        repaint();        
    }

    /** 
     * @see com.ralnoro.graphics.silk.interfaces.ViewportInterface#resetViewport()
     */
    public boolean resetViewport() {
        // Resetting goes through setActionMode with MODE_RESET.
        setActionMode(BaseComponentInterface.MODE_RESET);
        return true;
    }

    // ---------- ExtraAPIs ---------------------

    /**
     * @return Returns the chart.
     * 
     */
    public BoxPlotChart getChart() {
        return chart;
    }

    /**
     * @return background object.
     * 
     */
    public Object getWall() {
        return wall;
    }

    protected void doDataZoom(boolean hori) {
        // The viewport starts at 0 and spans the factor times the data range, along x for vertical
        // plots and along y for horizontal ones. Example: an x data range of 20 and a factor of
        // 0.25 give 0..5.
        double rangeX = dataXMax - dataXMin;
        double rangeY = dataYMax - dataYMin;

        if (hori && chart.getOrientation() == 0) {

            viewportXMin = 0.0;
            viewportXMax = rangeX * zoomFactor;
        } else if (chart.getOrientation() == 1) {
            viewportYMin = 0.0;
            viewportYMax = rangeY * zoomFactor;
        } 
        chart.setBoundingBox(viewportXMin, viewportYMin, 0.0, viewportXMax,
                viewportYMax, 0.0);
    }

    protected void fireRangeChangeEvent(byte dimension) {
        // The same range object is passed as both the old and the new value, and listeners receive
        // it in registration order.
        DataRange dr = getDataRange(dimension);
        RangeChangedEvent rce = new RangeChangedEvent(this, (byte) 3, dr, dimension,
                dr);

        int numListeners = rangeListeners.size();
        if (numListeners > 0) {
            for (int i = 0; i < numListeners; i++) {
                ((RangeChangeListener) rangeListeners.get(i)).rangeChanged(rce);
            }
        }
    }

    protected void fireMarginChangeEvent(boolean inner, boolean outer) {
        // An inner change drops the cached inner margin, and an outer change makes getOuterMargin
        // return computed values again. Listeners get one event flagged for both changes.
        if (inner) chartInnerMargin = null;
        if (outer) userSetOuterMargin = false;
        int numListeners = marginListeners.size();
        if (numListeners > 0) {
            MarginChangeEvent mce = new MarginChangeEvent(this);
            if (inner) mce.setInnerChanged(true);
            if (outer) mce.setOuterChanged(true);

            for (int i = 0; i < numListeners; i++) {
                ((MarginListener) marginListeners.get(i)).marginChanged(mce);
            }
        }
    }

    //  --------Viewport Change Event firing methods---------------------------    
    /**
     * Fires a Viewport Change Event to the registered viewport listeners.
     *
     * @see #addViewportListener
     */
    protected void fireViewportChangeEvent() {

        // One DATA_VIEWPORT event, carrying the current x and y viewport and a zero z range, goes
        // to every listener in registration order, including both axis handlers.
        ViewportEvent evt = new ViewportEvent(this, ViewportEvent.DATA_VIEWPORT, viewportXMin,
                viewportXMax, viewportYMin, viewportYMax, 0.0, 0.0);
        for (int i = 0; i < viewportListeners.size(); i++) {
            ((ViewportListenerInterface) viewportListeners.get(i)).viewportChanged(evt);
        }
    }

    /**
      * Invoked when the viewport is changed.
      * @param evt the viewport event
      */
    public void viewportChanged(ViewportEvent evt) {

        // Handler events are applied only for the axis under the mouse. panning, set from whether
        // the handler's status is 0, is read later by boundingBoxChanged to keep tick values.
        if (mouseOnXAxis) {
            panning = xHandler.getCurrentZoomPanStatus() == 0;
            setViewport(1, X_AXIS, evt.xMin, evt.xMax);
        } else if (mouseOnYAxis) {
            panning = yHandler.getCurrentZoomPanStatus() == 0;
            setViewport(1, Y_AXIS, evt.yMin, evt.yMax);
        }
    }    

    private Object id = null;

    public Object getId() {
        // A default id is assigned on first request unless setId has already set one.
        if (id == null) id = "BoxPlotParm";
        return id;
    }

    /**
     * @param id
     */
    public void setId(Object id) {
        this.id = id;
    }
    
    
}
