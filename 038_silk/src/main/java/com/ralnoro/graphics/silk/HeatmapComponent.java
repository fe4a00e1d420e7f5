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
import com.ralnoro.graphics.silk.dendrogram.DendrogramChart;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.heatmap.HeatmapChart;
import com.ralnoro.graphics.silk.heatmap.HeatmapModel;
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
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.HeatmapChartPanel;
import com.ralnoro.graphics.silk.ui.HeatmapColorPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Color;
import java.awt.Component;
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

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Serves as the transform for its own axes and chart through project and unProject, as the range
 * and margin source for linked components, and as the viewport controller its axis handlers report
 * to; it also listens to its own mouse events, which dispose detaches.
 */
public class HeatmapComponent extends SILKComponent implements UpdateInterface,
		TransformInterface, PrintInterface, Printable, RedrawListener,
		TextListenerInterface, CellItemInterface, DataRangeInterface,
		PropertyInterface, GraphPropertyInterface, ViewportInterface,
		ViewportListenerInterface {

	private static final long serialVersionUID = -3051491754119114369L;
	protected static final int BORDER = 5;
    /**
     * Smallest clip width and height in pixels; below either one, updateChartClipArea sets
     * ERROR_SPACE.
     */
    protected static final int MIN_WIDTH = 1;  // minimum visible chart area
    protected static final int MIN_HEIGHT = 1;
    /**
     * Bits OR'd into error. A nonzero error stops drawToBackBuffer from drawing the wall, chart
     * and axes, and makes the press, move and drag handlers return at once; only ERROR_DATA makes
     * paintComponent show the message instead of the graph.
     */
    protected static final int ERROR_DATA = 0x1;
    protected static final int ERROR_SPACE = 0x2;

    // For brushing.
    // The order doesn't matter.
    protected static final int NONE = 0;
    /**
     * Values of brushAction as returned by getMouseSpot, where NONE (0) means the point hit
     * neither a handle nor the rectangle; setCursorShape maps each value to a cursor.
     */
    protected static final int MOVE = 1;
    protected static final int RESIZE_L = 2; // left
    protected static final int RESIZE_R = 3; // right
    protected static final int RESIZE_T = 4; // top
    protected static final int RESIZE_B = 5; // bottom
    protected static final int RESIZE_TL = 6; // top_left
    protected static final int RESIZE_TR = 7; // top_right
    protected static final int RESIZE_BL = 8; // bottom_left
    protected static final int RESIZE_BR = 9;
    /**
     * The resize clamps in brushing keep the brushing rectangle at least this many pixels wide and
     * high.
     */
    protected static final int MIN_SIZE = 4; // minimum size of selection
    /**
     * Side of each square resize handle; half of it centers handles on large rectangles, and it is
     * also the x of the move cursor's hot spot.
     */
    protected static final int HANDLE_SIZE = 6;

    // For rubberbanding, panning and zooming
    protected static final int DIRECTION_X = 0x01;
    /**
     * Bit flags, so DIRECTION_XY equals DIRECTION_X | DIRECTION_Y; getRubberbandingDirection picks
     * which axes zoom, pan and viewport rubberbanding affect.
     */
    protected static final int DIRECTION_Y = 0x02;
    protected static final int DIRECTION_XY = 0x03;

	// # of cells along x and y will be roughly fractions of
	// the graph width and height
	protected static final double HEATMAP_FRACTION_X = .85;
	/**
	 * With a Y tree on, the heatmap keeps 85% of the width and the tree gets the rest; with an X
	 * tree on, the heatmap keeps 80% of the height. For a 1000 by 600 component that leaves 850
	 * pixels of width and 480 of height.
	 */
	protected static final double HEATMAP_FRACTION_Y = .80;

	// Trees
	protected static final int TREE_Y = 0;
	/**
	 * Indices into tree and treeOn. The Y tree gets orientation 0 and sits to the right of the
	 * heatmap; the X tree gets orientation 1 and sits above it.
	 */
	protected static final int TREE_X = 1;
	protected static final int NUM_TREES = 2; 

    /**
     * Ids accepted by setDataSource(source, id); the last one is kept in dataId and decides which
     * part getRoleInterface hands role calls to.
     */
    public static final Integer HEATMAP = new Integer(1);
    public static final Integer DENDROGRAM_X = new Integer(2);
    public static final Integer DENDROGRAM_Y = new Integer(3);

    /**
     * Heatmap area inside the component in pixels; it equals the whole component unless doResize
     * reserves strips for trees.
     */
    protected int viewportX, viewportY, viewportWidth, viewportHeight;
    /**
     * Plotting area, which is the viewport minus chartOuterMargin. It clips chart drawing, bounds
     * rubberbands and brushing, and decides whether tooltips and clicks reach the chart.
     */
    protected Rectangle chartClipRect;
    /**
     * Six-value box from the chart with the x minimum at 0, y minimum at 1, x maximum at 3 and y
     * maximum at 4, the same order setBoundingBox takes. It is null until the chart has a box, and
     * project and unProject return null while it is null.
     */
    protected double[] chartBBox;
    /**
     * Extents of the whole data set, taken in build when data changes; zoom, pan, reset and
     * rubberband viewports are clamped to them.
     */
    protected double dataXMin, dataXMax, dataYMin, dataYMax;
    /**
     * chartOuterMargin is compMargin (layout and component margins) plus chartMargin (space the
     * chart asks for). chartInnerMargin, when not null, further shrinks the mapped area in project
     * and unProject, and it is reset to null whenever the clip size or the bounding box changes.
     */
    protected Insets chartOuterMargin, compMargin, chartMargin, chartInnerMargin;
    protected boolean userSetOuterMargin;
    /**
     * backBuffer holds the graph without highlights or rubberband; backBuffer2 receives a copy of
     * it plus those overlays, so the clean image is not redrawn just to show a changed selection.
     */
    protected Image backBuffer, backBuffer2, backImage;
    protected HeatmapChart chart;
    protected Axes xAxis, yAxis;
    protected LegendObjectJ2D legend;
    protected Rectangle legendBounds;

    protected boolean wallOn;
    protected GraphBackground wall;

    /**
     * Rectangle in component pixels: the drag rectangle for selection or viewport, or the lasting
     * brushing rectangle while brushMode is true.
     */
    protected Rectangle rubberband;
    protected Color brushColor;
    protected Point startPt;

    /**
     * Set once a drag passes the 5-pixel threshold in dragRubberband; mouseReleased then treats
     * the release as a rectangle action and clears the flag.
     */
    protected boolean rectSelection;
    protected double zoomFactor;

    /**
     * Holds the ERROR_DATA and ERROR_SPACE bits; 0 means the graph can be drawn.
     */
    protected int error;
    /**
     * True while a brushing rectangle exists that can be moved and resized. It is cleared by
     * outside selection events, bounding box changes, data changes, leaving brush mode, and
     * presses that miss the rectangle.
     */
    protected boolean brushMode;
    /**
     * One of NONE, MOVE or the RESIZE values, chosen at mouse press and applied on each drag by
     * brushing.
     */
    protected int brushAction;
    protected Rectangle2D.Double resizeL, resizeR, resizeT, resizeB, resizeTL,
            resizeTR, resizeBL, resizeBR;
    /**
     * redrawBKBuffer asks for the clean back buffer to be redrawn; updateComp asks for a full
     * layout pass before the next paint.
     */
    protected boolean redrawBKBuffer;
    protected boolean updateComp;

    /**
     * True while this component itself changes the chart selection, so the selection redraw event
     * that may follow does not cancel brushMode.
     */
    protected boolean mouseAction;
    protected Cursor openMoveCursor, closeMoveCursor;
    protected Image openMoveImage, closeMoveImage;
    protected JPopupMenu popup;
    protected boolean addPanels;
    protected Action tBar;
    protected boolean userSetToolbar;
    
    /**
     * Lists of MarginListener and RangeChangeListener objects; adding a listener that is already
     * present does nothing.
     */
    protected ArrayList marginListeners;
    protected ArrayList rangeListeners;
    protected boolean updatePanels;
    
    /**
     * Parallel lists: propertyValue.get(i) is the pending value for the id at
     * propertyIndex.get(i), kept in the order each id was first set. Both are cleared by
     * applyPropertyChanges and cancelPropertyChanges.
     */
    protected ArrayList propertyIndex;
    protected ArrayList propertyValue;
    /**
     * 0 routes axis properties to xAxis; any other value routes them to yAxis.
     */
    protected int selectedAxis;
    /**
     * paintComponent returns at once while this is true.
     */
    protected boolean applyingChanges;
    
    /**
     * Both are set together from GRAPH_SCROLLBARS_VISIBLE, and they turn zoom and pan on the axis
     * handlers on or off.
     */
    protected boolean hScrollbarOn, vScrollbarOn;
    protected double viewportXMin, viewportXMax, viewportYMin, viewportYMax;
    protected HeatmapComponent instance = null;
    protected int vBarRightMargin;
    protected boolean sbarAreaTooSmall;
    protected ArrayList viewportListeners;
    /**
     * Graphics from the last paintComponent call, used to measure the chart's outer margin; it is
     * null before the first paint.
     */
    protected Graphics gc;
    
    protected HeatmapColorPanel heatmapColorPanel = null;
    
    protected AxisZoomPanHandler xHandler, yHandler;
    
    protected ViewportWarningIcon warningIcon = null;
    
    /**
     * Which zoom/pan zone the mouse is in, set by mouseMoved. At most one is true, and press, drag
     * and release go to that zone's handler instead of the chart.
     */
    protected boolean mouseOnXAxis, mouseOnYAxis;
    protected boolean mouseOnHeightX, mouseOnHeightY;
    
    /**
     * Dendrogram charts at TREE_Y and TREE_X, and whether each is in use; an entry can exist while
     * its flag is false.
     */
    protected DendrogramChart[] tree;
    protected boolean[] treeOn;
    
    /**
     * Id from the last successful setDataSource call; see getRoleInterface.
     */
    protected Object dataId;
    
    protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");

    /**
     * Property ids that the constructor appends to userSetProperties.
     */
    public static int[] supportedProperties = { 
		26, 0, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
		21, 22, 32, 33, 34, 23, 443, 402, 604, 605, 606, 607, 608, 601, 609, 610,
		602, 611, 612, 603, 238
    };

    /**
     * Only allocates state; the chart, axes, legend and trees are created later through
     * setDataSource. The viewport starts as the whole component at whatever compWidth and
     * compHeight the superclass holds.
     */
    public HeatmapComponent() {
        // initialize size related structure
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
        legend = null;
        legendBounds = null;
        rubberband = null;
        rectSelection = false;
        brushMode = false;
        brushColor = Color.black;

        wallOn = true;
        wall = new GraphBackground((javax.swing.JComponent) this);
        error = 0;
        zoomFactor = 1.0;

        redrawBKBuffer = true;
        updateComp = true;
        mouseAction = false;
        openMoveImage = ResourceLoader.getImage(this,
                "icons/MoveOpen.gif");
        closeMoveImage = ResourceLoader.getImage(this,
                "icons/MoveClosed.gif");

        // Swing double buffering is off; painting goes through backBuffer and backBuffer2 when
        // useBackBuffer is set.
        setDoubleBuffered(false);
        popup = null;
        addPanels = false;
        userSetToolbar = false;
        actionMode = 1; // brush

        marginListeners = new ArrayList();
        rangeListeners = new ArrayList();
        propertyIndex = new ArrayList();
        propertyValue = new ArrayList();
        selectedAxis = 0;
        updatePanels = false;
        applyingChanges = false;
        	viewportListeners = new ArrayList();
	    hScrollbarOn = false;
	    vScrollbarOn = false;
	    instance = this;
		
		tree = new DendrogramChart[NUM_TREES];
		treeOn = new boolean[NUM_TREES];
        
        // Runs after wall and treeOn exist, because setStyle applies colors to the wall and loops
        // over treeOn; the chart, axes and legend are still null here and are skipped.
        setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));
		
				userSetProperties.appendProperties(supportedProperties);
				warningIcon = new ViewportWarningIcon(this);
	}
    	
	/**
	 * Builds the properties dialog once; later calls return while propertiesDialog exists. The
	 * listener argument is not used.
	 */
	protected void buildPropertiesDialog(Object listener) {
		if (propertiesDialog != null)
			return;
		this.getPropertyDialog();
	}

	/**
	 * Fills the dialog from createPropertyDialog with Graph, Chart, an optional Color page, Axis,
	 * Legend and Title/Footnote pages, and opens it on Chart. The Color page is added only for a
	 * numeric response. Requires chart to be non-null, since the Chart page and the response check
	 * both read it.
	 */
	protected GraphPropertiesDialog getPropertyDialog() {
		createPropertyDialog(this);
		
		propertiesDialog.addRootNode(ResourceLoader.getResourceString(
                rb, "HeatmapComponent.Graph.txt", "Graph"),
        new GraphPanel(this, tooltip));
		propertiesDialog.addRootNode(
			ResourceLoader.getResourceString(
                rb, "HeatmapComponent.Chart.txt", "Chart"),
			new HeatmapChartPanel(chart)
		);
		// only add heatmap colors if the response is numeric
        if (getChart().getHeatmapModel().isNumericResponse()) {
        	heatmapColorPanel = new HeatmapColorPanel(chart);
        	propertiesDialog.addRootNode(
                    ResourceLoader.getResourceString(
                            rb, "HeatmapComponent.Color.txt", "Color"),
                    heatmapColorPanel );
        }        
		propertiesDialog.addRootNode(ResourceLoader.getResourceString(
                rb, "HeatmapComponent.Axis.txt", "Axis"),
        new AxisPanel((PropertyInterface) getAxis(HeatmapModel.X_ROLE_NAME),
        		(PropertyInterface) getAxis(HeatmapModel.Y_ROLE_NAME))
        );
		propertiesDialog.addRootNode(ResourceLoader.getResourceString(
                rb, "HeatmapComponent.Legend.txt", "Legend"),
        new LegendPanel(this));		
		propertiesDialog
		.addRootNode(ResourceLoader.getResourceString(
						rb, "HeatmapComponent.TitleFootnote.txt",
						"Title/Footnote"), new TitlePanel(this, this));
		propertiesDialog.setSelectedNode(ResourceLoader.getResourceString(
                rb, "HeatmapComponent.Chart.txt", "Chart"));
		propertiesDialog.setTitle(ResourceLoader.getResourceString(
                rb, "HeatmapComponent.HeatmapPropertiesDialogTitle.txt", "Heatmap Properties"));
	
		addPanels = true;
	
		return propertiesDialog;
	}

	/**
	 * Shows the page setup dialog, then prints this component through print only if the user
	 * confirms the print dialog; print failures are only written to the error stream.
	 */
	public void printComponent() {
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
     * Runs the layout and returns the distance from each component edge to its chart area, with
     * each side increased by xMargin or yMargin. For a 600-wide component with a chart area at x
     * 20 of width 500 and xMargin 5, left is 25 and right is 5 + 600 - 20 - 500 = 85.
     */
    protected Insets getComponentMargin() {
        graphLayout.doLayout(this);
        Rectangle chartArea = graphLayout.getChartArea();

        Insets margin = new Insets(yMargin + chartArea.y, xMargin + chartArea.x, yMargin
                + compHeight - chartArea.y - chartArea.height, xMargin + compWidth
                - chartArea.x - chartArea.width);

        return margin;
    }
    
    /**
     * Caps the legend size. Explicit legendBounds win. Otherwise a north or south legend gets the
     * clip width (or the viewport width less 10) and a fifth of the viewport height. An east or
     * west legend gets a fifth of the width and the clip height (or the viewport height less
     * title, footnote and 10). A 500-high viewport gives a south legend at most 100 pixels; other
     * positions get 0 by 0.
     */
    protected void updateMaximumLegendSize(Rectangle rect) {
        if (legend == null || compWidth <= 0 || compHeight <= 0)
            return;

        int position = ((Number) getLegendPosition(null)).intValue();

        int w = 0;
        int h = 0;

        if (legendBounds != null) {
            w = legendBounds.width;
            h = legendBounds.height;
        } else if (position == LegendInterface.LEGEND_POSITION_SOUTH // south
                        || position == LegendInterface.LEGEND_POSITION_NORTH) { // north
            w = rect == null ? viewportWidth - 10 : rect.width;
            h = (int) (0.2 * viewportHeight);
        } else if (position == LegendInterface.LEGEND_POSITION_EAST // east
                        || position == LegendInterface.LEGEND_POSITION_WEST) { // west
            w = (int) (0.2 * viewportWidth);
            h = rect == null ? viewportHeight - getTitleHeight() - getFootnoteHeight()
                            - 10 : rect.height;
        }

        legend.setMaximumSize(w, h);
    }
    
    /**
     * Height of the layout's title bounds, or 0 without a title; getFootnoteHeight does the same
     * for the footnote.
     */
    protected int getTitleHeight() {
        int h=0;
        if (graphLayout.getTitle() != null) {
            Rectangle r = graphLayout.getTitle().getBounds();
            h = r.height;

        }
        return h;
    }

    protected int getFootnoteHeight() {
        int h=0;
        if (graphLayout.getFootnote() != null) {
            Rectangle r = graphLayout.getFootnote().getBounds();
            h += r.height;
        }
        return h;
    }
    
    /**
     * Copies the outline, selection and border colors from the named style elements into the
     * chart, then hands it the whole style; does nothing before the chart exists.
     */
    protected void setColorsToChart() {
        if (chart == null)
            return;
        chart.setOutlineColor(style.getLineStyleElement("Outlines").getLineColor());
        chart.setSelectionColor(style.getFillStyleElement("Selection").getFillColor());
        chart.setChartBorderColor(style.getLineStyleElement("BorderLines").getLineColor());
        chart.setStyle(style);
    }

    protected void setColorsToAxis(Axes axis) {

        if (axis == null)
            return;
        axis.applyStyle(style);

    }
    
    protected void setColorsToLegend() {
        if (legend == null)
            return;
        legend.applyStyle(style);
    }

    /**
     * Recomputes chartOuterMargin in place from the chart's requested margin and the layout
     * margin. It needs gc from an earlier paint, since the chart measures with it.
     */
    protected void updateChartOuterMargin() {
        chartMargin = chart.getOuterMargin((Graphics2D) gc);
        compMargin = getComponentMargin();

        chartOuterMargin.top = compMargin.top + chartMargin.top;
        chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
        chartOuterMargin.left = compMargin.left + chartMargin.left;
        chartOuterMargin.right = compMargin.right + chartMargin.right;
    }

    /**
     * Derives the plotting rectangle from the viewport and outer margins, shares it with the
     * chart, axes, legend and trees, and reports margin changes. It returns false, skipping the
     * axes, trees and margin events, when the chart has no bounding box.
     */
    protected boolean updateChartClipArea() {
        int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
        int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
        int x = viewportX + chartOuterMargin.left;
        int y = viewportY + chartOuterMargin.top;

        // An area narrower or shorter than 1 pixel sets ERROR_SPACE, which drawToBackBuffer
        // checks; the layout still continues.
        if (w < MIN_WIDTH || h < MIN_HEIGHT) { // too small
            error |= ERROR_SPACE;
        } else {
            error &= (~ERROR_SPACE);
        }

        // check whether chart clip area has been changed
        Rectangle newRect = new Rectangle(x, y, w, h);

        // With equated cells the chart may shrink the rectangle; the removed space is split evenly
        // between both sides so the plot stays centered. Shrinking the width from 400 to 360 adds
        // 20 to both left and right; an odd loss of 41 adds 20 to each, because the int fields
        // truncate.
        if (chart.isCellEquated()) {
            Rectangle rectSav = new Rectangle(newRect);
            chart.adjustChartArea(newRect);
            if (newRect.width != rectSav.width) {
                chartOuterMargin.left += 0.5 * (rectSav.width - newRect.width);
                chartOuterMargin.right += 0.5 * (rectSav.width - newRect.width);
            }
            if (newRect.height != rectSav.height) {
                chartOuterMargin.top += 0.5 * (rectSav.height - newRect.height);
                chartOuterMargin.bottom += 0.5 * (rectSav.height - newRect.height);
            }            
        }
        
        // omce reports any move or resize of the clip; imce reports only a size change, which also
        // invalidates the inner margin.
        boolean omce = !chartClipRect.equals(newRect);
        
        boolean imce = chartClipRect.width != newRect.width
        || chartClipRect.height != newRect.height;
        if (imce) {
        	chartInnerMargin = null;
        }
        

        // Keeps an active brushing rectangle at the same relative place when the clip changes. An
        // old clip at x 50 of width 400 and a new one at x 60 of width 200 give a ratio of 0.5, so
        // a rubberband at x 250 of width 100 moves to 60 + 200 * 0.5 = 160 with width 50.
        if (brushMode && rubberband != null) {
            // adjust to the new chart clip area
            double wRatio = (double) newRect.width / chartClipRect.width;
            double hRatio = (double) newRect.height / chartClipRect.height;
            
            rubberband.x = (int) (newRect.x + (rubberband.x - chartClipRect.x) * wRatio);
            rubberband.y = (int) (newRect.y + (rubberband.y - chartClipRect.y) * hRatio);
            rubberband.width = (int) (rubberband.width * wRatio);
            rubberband.height = (int) (rubberband.height * hRatio);
            createHandleRects();
        }
        chartClipRect.setRect(newRect);
        // setChartClipArea reports whether the chart now has a new bounding box. The box is then
        // read back, and if none exists the method returns false there, before the axes get their
        // screen area.
        boolean newBounding = chart.setChartClipArea(chartClipRect);

		// adjust viewport
		if ((chartBBox = chart.getBoundingBox()) == null)
			return false;

        // the axes are also transforms
        if (xAxis != null)
            xAxis
                    .setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                            chartClipRect.height);
        if (yAxis != null)
            yAxis
                    .setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                            chartClipRect.height);

        updateMaximumLegendSize(chartClipRect);
        
        // A new bounding box resets the viewport to it and notifies viewport listeners, among them
        // the axis zoom/pan handlers.
        if (newBounding) {
        	viewportXMin = chartBBox[0];
        	viewportYMin = chartBBox[1];
        	viewportXMax = chartBBox[3];
        	viewportYMax = chartBBox[4];
        	this.fireViewportChangeEvent();
        }
        
		// Each active tree gets the heatmap's bounding box and its own strip. The right strip
		// (orientation 0) starts at 85% of the width minus compMargin.right, matches the clip
		// vertically, and is 15% of the width minus xMargin wide; with width 1000, a right margin
		// of 30 and xMargin 5 that gives x 820 and width 145. The top strip matches the clip
		// horizontally, starts below yMargin and compMargin.top, and is 20% of the height minus
		// yMargin high.
		if (isTreeOn()) {
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i]) {
					tree[i].setBoundingBox(chartBBox[0], chartBBox[1],
							chartBBox[2], chartBBox[3], chartBBox[4], chartBBox[5]);
					// set the chart clipping area
					if (tree[i].getOrientation() == 0) {
						x = (int)(compWidth*HEATMAP_FRACTION_X) - compMargin.right;
						y = chartClipRect.y;
						w = (int) (compWidth*(1 - HEATMAP_FRACTION_X) - xMargin);
						h = chartClipRect.height;						
					} else {
						x = chartClipRect.x;
						y = yMargin + compMargin.top;
						w = chartClipRect.width;
						h = (int) (compHeight*(1 - HEATMAP_FRACTION_Y) - yMargin);
					}
					Rectangle treeClipRect = new Rectangle(x, y, w, h);
					tree[i].setChartClipArea(treeClipRect);
				}
			}
		}

        // handle margin change events
		fireMarginChangeEvent(imce, omce);
		
		// The margin event fired just before this carries imce as the inner flag and omce as the
		// outer one, which also clears userSetOuterMargin when the clip moved.
		return true;
    }

    /**
     * Passes the available plotting height to the chart for y tick marks. In updateComponent this
     * runs before updateChartOuterMargin, so it uses the outer margins of the previous layout
     * pass.
     */
    private void controllYAxisTickmarks() {
        int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
        chart.controllYAxisTickmarks(h);
    }

    /**
     * Returns false when no filter is set, or when an active heatmap lacks its X, Y or response
     * variable (for non-spreadsheet data) or has an invalid spreadsheet. It also returns false
     * when any active tree reports unassigned data.
     */
    private boolean isDataAssigned() {
        if (getFilter() == null)
            return false;
        
        // Return false if any of the X, Y and response roles are missing
        // for non spread sheet data, or if the spread sheet data is invalid
        if (isHeatMapOn()) {
        	if ( (chart.getHeatmapModel().isSpreadSheetData() == false &&
        			(
                        chart.getVariable(HeatmapModel.X_ROLE_NAME) == null ||
                        chart.getVariable(HeatmapModel.Y_ROLE_NAME) == null ||
                        chart.getVariable(HeatmapModel.RESP_ROLE_NAME) == null
        			) )
        			||
        		(
        			chart.getHeatmapModel().isSpreadSheetData() == true &&
        			chart.getHeatmapModel().isValidSpreadSheet() != true
        		)
        		)
        	{
        		return false;
        	}

        }
		if (isTreeOn()) {
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i] && !tree[i].isDataAssigned()) {
					return false;
				}
			}
		}
		
        return true;
    }
    
    /**
     * True when the chart's data changed or any active tree needs rebuilding; paintComponent then
     * reruns layout.
     */
    private boolean isDataChanged() {
		if (chart.isDataChanged()) {
			return true;
		}
		
		if (isTreeOn()) {
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i] && tree[i].isRebuildRequired()) {
					return true;
				}
			}
		}
		return false;
    }
    /**
     * Add a query on whether the heatmap is on to detemine
     * if we should load the dendrograms.
     */
    public boolean isHeatMapOn() {
        // The heatmap counts as on once a chart exists with a data source; createTreeElement
        // refuses to add trees otherwise.
        return (chart != null) && (chart.getDataSource() != null);
    }

    /**
     * Full layout pass, skipped while the component has no size or the data is incomplete;
     * updateComp stays set in those cases so the next paint tries again. The order matters: the
     * chart needs its area before tick marks and margins are computed, and the clip area needs the
     * margins.
     */
    protected void updateComponent() {
        if (compWidth <= 0 || compHeight <= 0)
            return;

        // the data has not been assigned
        if (!isDataAssigned())
            return;

        // With trees on, the dimension given to the chart and the trees shrinks to the heatmap
        // fraction: a Y tree cuts the width to 85% and an X tree cuts the height to 80%, so 1000
        // by 600 with both trees becomes 850 by 480.
        Dimension d = new Dimension(compWidth, compHeight);

		if (isTreeOn()) {
			// Adjust the Heatmap to leave room for the Dendrograms
			// X tree for above, Y tree to the right
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i]) {
					if (tree[i].getOrientation() == 0) {
						d.width = (int)(compWidth*HEATMAP_FRACTION_X);
					} else {
						d.height = (int)(compHeight*HEATMAP_FRACTION_Y);
					}
				}
			}
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i]) {
					tree[i].setChartAreaDimension(d);
				}
			}
		}

        // the chart dimension is used to calculate cell and labels
        chart.setChartAreaDimension(d);

        // for yMargin
        controllYAxisTickmarks();

        updateChartOuterMargin();

        updateChartClipArea();

        updateComp = false;
    }

    // override
    protected void doResize(int width, int height) {
        // Records a new component size and marks layout and back buffer dirty; zero, negative or
        // unchanged sizes are ignored.
        if (width <= 0 || height <= 0)
            return;

        if (width == compWidth && height == compHeight)
            return;

        compWidth = width;
        compHeight = height;

        // create the back buffer
        if (useBackBuffer) {
            // Buffers only grow: one is recreated when the new width or height exceeds it, so
            // shrinking reuses the larger image. Going from 800 by 600 to 700 by 650 recreates
            // both, because the height grew.
            if (backBuffer == null || width > backBuffer.getWidth(this)
                    || height > backBuffer.getHeight(this)) {
                if (backBuffer != null)
                    backBuffer.flush();
                backBuffer = createImage(width, height);
            }

            if (backBuffer2 == null || width > backBuffer2.getWidth(this)
                    || height > backBuffer2.getHeight(this)) {
                if (backBuffer2 != null)
                    backBuffer2.flush();
                backBuffer2 = createImage(width, height);
            }
        }
		// The viewport restarts as the full component. An active Y tree then narrows it to 85% of
		// the width, and an active X tree moves its top down by 20% of the height and keeps 80%;
		// with height 500 that gives viewportY 100 and viewportHeight 400.
		viewportX = 0;
		viewportY = 0;
		viewportWidth  = compWidth;
		viewportHeight = compHeight;
		
		// If we have a Tree, allow for taking some room
		// of our overall dimensions in the viewport for
		// it. The remaining part is the HeatMap viewport.
		if (isTreeOn()) {
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i]) {
					if (tree[i].getOrientation() == 0) {
						// Tree is for Y axis, to the right
						viewportWidth  = (int)(compWidth*HEATMAP_FRACTION_X);
					} else {
						// Tree is for X axis, above
						viewportY = (int)(compHeight*(1 - HEATMAP_FRACTION_Y));
						viewportHeight = (int)(compHeight*HEATMAP_FRACTION_Y);						
					}
				}
			}
		}
		
        updateComp = true;
        redrawBKBuffer = true;
    }

    // override JComponent
    protected void paintComponent(Graphics g) {
    	
        // Paint pipeline. gc is stored before any early return so margin calculations can measure
        // text. Nothing is drawn while property changes are being applied, before the chart
        // exists, or while a needed back buffer is missing (doResize creates them).
        gc = g;
        
        if (applyingChanges) return;
        
		if (chart == null) {
			return;
		}
		
        if (useBackBuffer && (backBuffer == null || backBuffer2 == null)) {
          return;
        }
    	// Trees are built first, so the build below reads their current leaf order into the
    	// heatmap model.
    	if (isTreeOn()) {
    		buildTrees();
    	}
        // A pending layout or changed data reruns updateComponent before build, so build and
        // drawing see the current clip area and margins.
        if ((updateComp) || isDataChanged()) {
            updateComponent();
        }
        if (isRebuildRequired()) {
            build(null);
        }
		

        // With ERROR_DATA only the message is painted; ERROR_SPACE alone still paints the
        // background, border and trees through drawToBackBuffer.
        if ((error & ERROR_DATA) != 0) {
            drawErrorMessage(g);
            return;
        }

        // We will draw twice: once to the back buffer, the other to component
        if (!useBackBuffer || redrawBKBuffer) {
            // draw to back buffer
            drawToBackBuffer(g);
        } 
        // Without back buffers, drawToBackBuffer has already painted straight onto g, so there is
        // nothing to composite.
        if (!useBackBuffer) return;

        // The fast path copies the clean buffer when there is no highlight and no brushing
        // rectangle. Otherwise the clean image is copied into backBuffer2, chart highlights, the
        // rubberband and tree highlights are drawn over it, and the result is copied to the
        // screen, leaving backBuffer untouched.
        if (!isHighlightRequired() && (!brushMode || rubberband == null)) {
            // draw to the component's graphics
            g.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth,
                    compHeight, this);
        } else {
            // draw with selections and highlights to backbuffer2
            Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();

            // Step 1 : copy the clean back buffer to back buffer2
            backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0,
                    compWidth, compHeight, this);

            // Step 2 : draw additional stuffs
		if (chart.isHighlightRequired()) {
			// Uses the same clip as the chart drawing in drawToBackBuffer, shifted right by 1
			// pixel and 1 pixel taller, so highlights line up with the cells; the clip is reset to
			// the whole component afterwards.
			backGraphics2.setClip(chartClipRect.x + 1, chartClipRect.y,
					chartClipRect.width, chartClipRect.height+1);
			((RenderInterface) chart)
					.drawHighlight(backGraphics2);
			backGraphics2.setClip(0, 0, compWidth, compHeight);
            }

            // draw the brushing rectangle
            if (brushMode && rubberband != null) {
                backGraphics2.setColor(brushColor);
                backGraphics2.draw(rubberband);
            }
            // Draw highlight for the Dendrogram axes
			if (isTreeOn()) {
				for (int i=0; i< NUM_TREES; i++) {
					if (treeOn[i] && tree[i].isHighlightRequired()) {
						Rectangle treeClipRect = tree[i].getChartClipArea();
						backGraphics2.setClip(treeClipRect.x, treeClipRect.y,
								treeClipRect.width+1, treeClipRect.height+1);
                    ((RenderInterface) tree[i]).drawHighlight(backGraphics2);
						backGraphics2.setClip(0, 0, compWidth, compHeight);
					}
				}
			}            
            g.drawImage(backBuffer2, 0, 0, compWidth, compHeight, 0, 0, compWidth,
                    compHeight, this);
            backGraphics2.dispose();
        }
        
        
		// Draws the zoom/pan indicator for the zone under the mouse. xHandler and yHandler exist
		// here because in this class the chart, non-null by now, is only created in
		// createChartElements alongside them.
		if (mouseOnXAxis) {
			xHandler.drawZoomPanIndicator(g);
		} else if (mouseOnYAxis) {
			yHandler.drawZoomPanIndicator(g);
		} else if (mouseOnHeightX)  {
			tree[TREE_X].getHeightHandler().drawZoomPanIndicator(g);
		} else if (mouseOnHeightY) {
			tree[TREE_Y].getHeightHandler().drawZoomPanIndicator(g);
		}
        
		// Viewport indicators are drawn for both axes and for each tree that has a height handler,
		// whether or not the mouse is over them.
		xHandler.drawViewportIndicator(g);
		yHandler.drawViewportIndicator(g);
		if (	tree[TREE_X] != null && tree[TREE_X].getHeightHandler() != null)
			tree[TREE_X].getHeightHandler().drawViewportIndicator(g);
		if ( tree[TREE_Y] != null && tree[TREE_Y].getHeightHandler() != null)
			tree[TREE_Y].getHeightHandler().drawViewportIndicator(g);
		
		// Drawn last, so the warning icon stays on top of everything else.
		warningIcon.draw(g);
    }
    /**
     * True when the chart or any active tree has highlights to overlay.
     */
    private boolean isHighlightRequired() {
		if (chart.isHighlightRequired()) {
			return true;
		}
		
		if (isTreeOn()) {
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i] && tree[i].isHighlightRequired()) {
					return true;
				}
			}
		}
		return false;
    }

    // -----------------------------------------
    // mouse event handler
    // -----------------------------------------
    // Add the following to provide tooltips
    public String getToolTipText(MouseEvent e) {
        // Tooltips are tried in this order: the warning icon, the x axis, the y axis, then the
        // chart for points inside the clip. A point inside an active tree's area returns that
        // tree's text instead, even if an earlier source gave one.
        String toolTipText = null;
        int x = e.getX();
        int y = e.getY();
        
        if (warningIcon.isMouseOverIcon(x, y)) {
        	return warningIcon.getTooltipText();
        }
                
        if (toolTipText == null && xAxis != null) {        	
            toolTipText = xAxis.getToolTipText(x, y);
        }

        if (toolTipText == null && yAxis != null) {
            toolTipText = yAxis.getToolTipText(x, y);
        }
        if (toolTipText == null) {
            if (chartClipRect.contains(x,y) && (chart != null)) {
                toolTipText = chart.getToolTipText(x,y);
            }
        }

		if (isTreeOn()) {
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i] && tree[i].getChartClipArea() != null &&
						tree[i].getChartClipArea().contains(x, y)) {
					toolTipText = tree[i].getToolTipText(x, y);
					return toolTipText;
				}
			}
		}
		
		return toolTipText;
	}

    /**
     * Creates the chart, axes and legend on first use. On every call it reconnects the chart to
     * the current filter and to this component as transform, redraw and margin source. The axes
     * and their zoom/pan handlers are created once and wired both ways: each handler reports
     * viewport changes to this component and listens to this component's viewport events. Always
     * returns true.
     */
    protected boolean createChartElements(Object source) {
        // create default elements
        if (chart == null) {
            chart = new HeatmapChart();
        }
        
        if (chart != null) {
            chart.setDataSource(dataFilter);
            // Need transformObject and to set chart as chart listener
            chart.setTransformObject(this);
            chart.addRedrawListener(this);

			chart.setMarginListener(marginListeners, this);

			setColorsToChart();
        }

        if (xAxis == null) {
            xAxis = createAxis(source);
            xAxis.setTransformObject(this);

			xHandler = new AxisZoomPanHandler(xAxis);
			warningIcon.addZoomPanHandler(xHandler);
			xHandler.addViewportListener(this);
			this.addViewportListener(xHandler);
        }
        if (yAxis == null) {
            yAxis = createAxis(source);
            yAxis.setTransformObject(this);
			
			yHandler = new AxisZoomPanHandler(yAxis);
			warningIcon.addZoomPanHandler(yHandler);
			yHandler.addViewportListener(this);
			this.addViewportListener(yHandler);
        }
        // The legend starts visible at the south edge and is added to the layout once.
        if (legend == null) {
            legend = new LegendObjectJ2D();
        	legend.setPosition(LegendInterface.LEGEND_POSITION_SOUTH); // south
        	legend.setVisible(true);
            graphLayout.addLegend(legend);
            setColorsToLegend();
        }
        

        // The axes and legend are handed to the chart on every call, after they are sure to exist.
        if (chart != null) {
            chart.setXAxis(xAxis);
            chart.setYAxis(yAxis);
            chart.setLegend(legend);
        }
        return true;
    }

    /**
     * Returns a new axis with reversal off that uses this component as transform and redraw
     * listener and takes the current style colors.
     */
    protected Axes createAxis(Object source) {
        Axes axis = new Axes(source);
        axis.setReverseEnabled(false); // true means reverse the second axis
        axis.setTransformObject(this);
        axis.addRedrawListener(this);
        setColorsToAxis(axis);
        return axis;
    }

    /**
     * Clears updatePanels, which data source and role changes set; build calls this last.
     */
    protected void buildOtherElements(Object buildData) {
        if (updatePanels) {
            if (propertiesDialog != null) {
            }
            updatePanels = false;
        }
    }

    /**
     * Draws the error text in red at the top-left corner with its baseline at the text height.
     * ERROR_DATA wins when both bits are set, and with neither bit set the text is empty.
     */
    protected void drawErrorMessage(Graphics g) {
        if (g == null)
            return;
        Graphics2D g2 = (Graphics2D) g;
        String errorMessage = "";
        Font f;
        if ((error & ERROR_DATA) != 0) {
            errorMessage = ResourceLoader.getResourceString(
                    rb, "HeatmapComponent.DataNotAssigned.txt", "Data is not assigned correctly.");
        } else if ((error & ERROR_SPACE) != 0) {
            errorMessage = ResourceLoader.getResourceString(
                    rb, "HeatmapComponent.GraphAreaSmall.txt", "Graph area is too small.");
        }
        f = TabbedPropertiesDialog.dialogFont;
        FontRenderContext frc = g2.getFontRenderContext();
        TextLayout errorString = new TextLayout(
                errorMessage, f, frc);
        Rectangle2D bounds = errorString.getBounds();

        g2.setColor(Color.red);
        errorString.draw(g2, 0, (float) bounds.getHeight());
    }

    /**
     * Centers the No Data message horizontally in the clip with its baseline at the clip's
     * vertical middle, in the x axis label font; it needs xAxis.
     */
    protected void drawZeroObservation(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Font f = xAxis.getLabel().getFont();
        FontRenderContext frc = g2.getFontRenderContext();
        String msg = ResourceLoader.getResourceString(
                rb, "HeatmapComponent.NoData.txt", "No Data");
        TextLayout msgString = new TextLayout(msg, f, frc);
        Rectangle2D bounds = msgString.getBounds();
        // TODO: take offset into account
        double x = chartClipRect.getX() + (chartClipRect.getWidth() - bounds.getWidth())
                * 0.5;
        double y = chartClipRect.getY() + chartClipRect.getHeight() * 0.5;
        msgString.draw(g2, (float) x, (float) y);
    }

    /**
     * Redraws the clean image: the background over the whole component, then, only when error is
     * 0, the wall, the clipped chart and both axes. It then draws the layout's titles and border,
     * the trees with their height axes, and a No Data message when the filter has no observations.
     * With back buffers the result is also copied to backBuffer2 so both start clean, and
     * redrawBKBuffer is cleared.
     */
    protected void drawToBackBuffer(Graphics g) {
        Graphics2D g2;

        if (!useBackBuffer) {
            g2 = (Graphics2D) g;
        } else {
            g2 = (Graphics2D) backBuffer.getGraphics();
        }

        background
                .drawBackground(g2, this, new Rectangle(0, 0, compWidth, compHeight));

        if (error == 0) {
            // draw wall
            if (wall != null && wallOn) {
                wall.drawBackground(g2, this, chartClipRect);
            }
            
            // The chart clip is shifted right by 1 pixel and made 1 pixel taller than
            // chartClipRect, and it is reset to the whole component after drawing so the axes are
            // not clipped.
            if (chart != null) {
            	// Use chartClipRect in order to get correct clipping boundaries
                g2.setClip(chartClipRect.x + 1, chartClipRect.y, chartClipRect.width, chartClipRect.height+1);

                ((RenderInterface) chart).draw(g2,
                        !useBackBuffer);
            
            g2.setClip(0, 0, compWidth, compHeight);
            }
            
            // draw the axes
            if (xAxis != null)
                ((RenderInterface) xAxis).draw(g2, false);
            if (yAxis != null)
                ((RenderInterface) yAxis).draw(g2, false);
        }

		// draw enclosing border
        graphLayout.draw(g2);

		// draw trees and their axes
		if (isTreeOn()) {
			// A tree's height axis is drawn unclipped, then the tree itself is clipped to its
			// strip, one pixel wider and taller than the strip.
			for (int i=0; i<NUM_TREES; i++) {
				if (treeOn[i] && tree[i].getHeightAxis() != null) {
					tree[i].getHeightAxis().draw(g2, false);
				}				
				if (treeOn[i]) {
					// clip to the tree area
					Rectangle treeClipRect = tree[i].getChartClipArea();
					g2.setClip(treeClipRect.x, treeClipRect.y,
							treeClipRect.width+1, treeClipRect.height+1);				
					((RenderInterface) tree[i]).draw(g2, !useBackBuffer);
	            
					g2.setClip(0, 0, compWidth, compHeight);
				}
			}
		}
		
	    if (dataFilter.getNumberObservations(-1) <= 0) {
	        drawZeroObservation(g2);
	    }
	    
        // Without back buffers g2 is the caller's Graphics, so returning here also avoids
        // disposing it.
        if (!useBackBuffer) return;        
        Graphics2D backGraphics2 = (Graphics2D) backBuffer2
                .getGraphics();
        backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth,
                compHeight, this);

        g2.dispose();
        backGraphics2.dispose();

        redrawBKBuffer = false;
    }

    /**
     * Moves or resizes the brushing rectangle by the mouse movement since startPt, clamped to the
     * clip area and to MIN_SIZE, then reselects under it and repaints. In MOVE, with a clip from x
     * 50 to 450 and a 40-wide rectangle at x 400, a 30-pixel drag right gives 430, which is
     * clamped to 450 - 40 = 410. startPt is advanced so each drag event applies only its own
     * movement.
     */
    protected void brushing(Point pt) {
        int chartClipX = chartClipRect.x;
        int chartClipY = chartClipRect.y;
        int chartClipWidth = chartClipRect.width;
        int chartClipHeight = chartClipRect.height;
        int x = 0, y = 0, width = 0, height = 0;

        switch (brushAction) {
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

        // Left-edge moves keep the right edge fixed: x stops MIN_SIZE short of it, and the width
        // absorbs the change.
        case RESIZE_L:
            x = rubberband.x + (pt.x - startPt.x);
            x = Math.max(x, chartClipX);
            x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE);

            y = rubberband.y;
            width = rubberband.width - (x - rubberband.x);
            height = rubberband.height;
            break;

        // Right-edge moves keep x fixed and clamp the width between MIN_SIZE and the clip's right
        // edge.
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
            y = Math.max(y, chartClipY);
            y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE);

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

        // The corner cases combine the matching edge rules for x and y.
        case RESIZE_TL:
            x = rubberband.x + (pt.x - startPt.x);
            x = Math.max(x, chartClipX);
            x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE);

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
            x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE);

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

        // The chart selection follows the rectangle as it changes, replacing the previous
        // selection rather than extending it.
        chart.setSelection(rubberband, false);

        startPt = pt;
        repaint();
    }

    /**
     * Sets the cursor for a brushAction: for MOVE, a closed hand while the button is down and an
     * open hand otherwise; directional resize cursors for the handles; and the default cursor for
     * NONE.
     */
    protected void setCursorShape(int action, boolean down) {
        switch (action) {
        case MOVE:
            {
                Toolkit tk = Toolkit.getDefaultToolkit();
                if (down)
                    setCursor(tk.createCustomCursor(closeMoveImage, new Point(
                            HANDLE_SIZE, 2), "icons/MoveClosed.gif"));
                else
                    setCursor(tk.createCustomCursor(openMoveImage, new Point(
                            HANDLE_SIZE, 2), "icons/MoveOpen.gif"));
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
        }

    }

    /**
     * Hit-tests a point against the handles and then the rectangle. The left and right handles win
     * over top, bottom and the corners, which are tested in that order; the inside gives MOVE and
     * anything else NONE. The handle rectangles must already have been made by createHandleRects.
     */
    protected int getMouseSpot(Point pt) {
        int spot = 0;

        if (resizeL.contains(pt))
            spot = RESIZE_L;
        else if (resizeR.contains(pt))
            spot = RESIZE_R;
        if (spot == 0) {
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
        if (spot == 0 && rubberband.contains(pt))
            spot = MOVE;

        return spot;
    }

    /**
     * Places the eight handle squares around the rubberband. When it is larger than 24 pixels in
     * both dimensions, the handles are centered on the edges and corners, so at x 100, y 100, 50
     * by 50 the left handle sits at (97, 122). Smaller rectangles get their handles just outside
     * the border: a 20-wide one at x 100 has its left handle at 94 and its right handle at 120.
     */
    protected void createHandleRects() {
        if (rubberband.width > 24 && rubberband.height > 24) {
            resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2.0, rubberband.y
                    + 0.5 * rubberband.height - HANDLE_SIZE / 2.0, HANDLE_SIZE,
                    HANDLE_SIZE);
            resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE
                    / 2.0, rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2.0,
                    HANDLE_SIZE, HANDLE_SIZE);
            resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5
                    - HANDLE_SIZE / 2.0, rubberband.y - HANDLE_SIZE / 2.0, HANDLE_SIZE,
                    HANDLE_SIZE);
            resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5
                    - HANDLE_SIZE / 2.0, rubberband.y + rubberband.height - HANDLE_SIZE
                    / 2.0, HANDLE_SIZE, HANDLE_SIZE);

            resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2.0,
                    rubberband.y - HANDLE_SIZE / 2.0, HANDLE_SIZE, HANDLE_SIZE);
            resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE
                    / 2.0, rubberband.y - HANDLE_SIZE / 2.0, HANDLE_SIZE, HANDLE_SIZE);
            resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2.0,
                    rubberband.y + rubberband.height - HANDLE_SIZE / 2.0, HANDLE_SIZE,
                    HANDLE_SIZE);
            resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width - HANDLE_SIZE
                    / 2.0, rubberband.y + rubberband.height - HANDLE_SIZE / 2.0,
                    HANDLE_SIZE, HANDLE_SIZE);

        } else { // handles move out
            resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE,
                    rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2.0,
                    HANDLE_SIZE, HANDLE_SIZE);
            resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width,
                    rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2.0,
                    HANDLE_SIZE, HANDLE_SIZE);
            resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5
                    - HANDLE_SIZE / 2.0, rubberband.y - HANDLE_SIZE, HANDLE_SIZE,
                    HANDLE_SIZE);
            resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5
                    - HANDLE_SIZE / 2.0, rubberband.y + rubberband.height, HANDLE_SIZE,
                    HANDLE_SIZE);

            resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y
                    - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
            resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width, rubberband.y
                    - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
            resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE, rubberband.y
                    + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
            resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width,
                    rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);

        }
    }

    /**
     * Returns DIRECTION_XY in this class, so zoom, pan and viewport rubberbanding affect both
     * axes; subclasses can narrow it.
     */
    protected int getRubberbandingDirection() {
        return DIRECTION_XY;
    }

    /**
     * Zooms around the current box by half the pixel drag since startPt. Dragging left or down
     * widens the box, and dragging right or up narrows it; a step that would leave less than one
     * data unit is ignored without moving startPt. Each new minimum stays between the data minimum
     * and the viewport middle, and each maximum is at least the minimum plus the chart's minimum
     * display range and at most the data maximum.
     */
    protected void zoomGraph(Point pt) {
        double[] v1 = new double[3];
        double[] v2 = new double[3];
        unProject(0, 0, 0, v1);

        double xmin = chartBBox[0];
        double xmax = chartBBox[3];
        double ymin = chartBBox[1];
        double ymax = chartBBox[4];

        int dy = (int) ((pt.y - startPt.y) * 0.5);
        int dx = (int) ((startPt.x - pt.x) * 0.5);

        if (dx != 0
                && (getRubberbandingDirection() == DIRECTION_X || getRubberbandingDirection() == DIRECTION_XY)) {
            unProject(dx, 0, 0, v2);

            // offset is the data width of dx pixels, measured against pixel 0 so only the scale
            // matters. With 400 pixels showing 0 to 20, dx 10 gives an offset of 0.5, so 0 to 20
            // becomes -0.5 to 20.5 before clamping.
            double offset = v2[0] - v1[0];
            xmin -= offset;
            xmax += offset;

            if (xmax - xmin < 1.0)
                return;

            // set mins and maxs
            double middle = 0.5 * (viewportXMax + viewportXMin);
            xmin = Math.min(middle, Math.max(xmin, dataXMin));
            xmax = Math.max(xmin + chart.getMinimumDisplayRange(true), Math.min(xmax,
                    dataXMax));
        }

        if (dy != 0
                && (getRubberbandingDirection() == DIRECTION_Y || getRubberbandingDirection() == DIRECTION_XY)) {
            unProject(0, dy, 0, v2);
            double offset = v2[1] - v1[1];
            ymin += offset;
            ymax -= offset;

            if (ymax - ymin < 1.0)
                return;

            // set mins and maxs
            double middle = 0.5 * (viewportYMax + viewportYMin);
            ymin = Math.min(middle, Math.max(ymin, dataYMin));
            ymax = Math.max(ymin + chart.getMinimumDisplayRange(false), Math.min(ymax,
                    dataYMax));

        }
        ((GeometryInterface) chart).setBoundingBox(xmin,
                ymin, 0, xmax, ymax, 0);
        startPt = pt;
    }

    /**
     * Shifts the box by the data distance of the mouse movement since startPt, so the content
     * follows the mouse, then slides it back inside the data range while keeping its width. With
     * data from 0 to 100, a box moved to -2 to 8 becomes 0 to 10.
     */
    protected void panGraph(Point pt) {
        double[] v1 = new double[3];
        double[] v2 = new double[3];
        unProject(0, 0, 0, v1);

        double xmin = chartBBox[0];
        double xmax = chartBBox[3];
        double ymin = chartBBox[1];
        double ymax = chartBBox[4];

        if (getRubberbandingDirection() == DIRECTION_X || getRubberbandingDirection() == DIRECTION_XY) {
            int dx = pt.x - startPt.x;

            unProject(dx, 0, 0, v2);
            double offset = v2[0] - v1[0];

            xmin -= offset;
            xmax -= offset;

            if (xmin < dataXMin) {
                double delta = (dataXMin - xmin);
                xmin = dataXMin;
                xmax = xmax + delta;
            }
            if (xmax > dataXMax) {
                double delta = (xmax - dataXMax);
                xmin = xmin - delta;
                xmax = dataXMax;

            }
        }

        if (getRubberbandingDirection() == DIRECTION_Y || getRubberbandingDirection() == DIRECTION_XY) {
            int dy = pt.y - startPt.y;

            unProject(0, dy, 0, v2);
            double offset = v2[1] - v1[1];

            ymin -= offset;
            ymax -= offset;

            if (ymin < dataYMin) {
                double delta = (dataYMin - ymin);
                ymin = dataYMin;
                ymax = ymax + delta;
            }
            if (ymax > dataYMax) {
                double delta = (ymax - dataYMax);
                ymin = ymin - delta;
                ymax = dataYMax;

            }
        }

        ((GeometryInterface) chart).setBoundingBox(xmin,
                ymin, 0, xmax, ymax, 0);
        startPt = pt;
    }

    /**
     * Updates the drag rectangle once the drag covers at least 5 pixels in both directions, and
     * paints it straight onto the screen without a repaint. The clean buffer plus highlights go
     * into backBuffer2, the rectangle is XOR-drawn on top, and only the clip area is copied to the
     * component.
     */
    protected void dragRubberband(Point pt) {
        // Need a minimum rectangle area to decide whether we intend to
        // do rubberbanding (pan or zoom)
        // If it is too small, then it looks like nothing is happening except
        // a flash of a selection rectangle, that is small.
        if (Math.abs(pt.x - startPt.x) < 5 || Math.abs(pt.y - startPt.y) < 5) {
            return;
        }

        // From here on, mouseReleased treats the gesture as a rectangle action.
        rectSelection = true;

        if (rubberband == null) {
            rubberband = new Rectangle();
        }

        if (rubberband != null) {
            // make sure that (x1,y1) is top-left
            int x1 = Math.min(startPt.x, pt.x);
            int x2 = Math.max(startPt.x, pt.x);

            // make rubberband within chartClipRect
            x1 = Math.max(x1, chartClipRect.x);
            x2 = Math.min(x2, chartClipRect.x + chartClipRect.width);

            int y1 = Math.min(startPt.y, pt.y);
            int y2 = Math.max(startPt.y, pt.y);
            // make rubberband within chartClipRect
            y1 = Math.max(y1, chartClipRect.y);
            y2 = Math.min(y2, chartClipRect.y + chartClipRect.height);

            rubberband.x = x1;
            rubberband.y = y1;
            rubberband.width = x2 - x1;
            rubberband.height = y2 - y1;
        }

        // Without back buffers the rectangle is stored but not drawn.
        if (!useBackBuffer) return;
        Graphics2D backGraphics2 = (Graphics2D) backBuffer2
                .getGraphics();

        // Step 1 : copy the clean back buffer to back buffer2
        backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0, compWidth,
                compHeight, this);

        if (chart.isHighlightRequired()) {
            backGraphics2.setClip(chartClipRect.x + 1, chartClipRect.y,
                    chartClipRect.width, chartClipRect.height+1);
            ((RenderInterface) chart)
                    .drawHighlight(backGraphics2);
            backGraphics2.setClip(0, 0, compWidth, compHeight);
        }
		if (isTreeOn()) {
			for (int i=0; i< NUM_TREES; i++) {
				if (treeOn[i] && tree[i].isHighlightRequired()) {
					Rectangle treeClipRect = tree[i].getChartClipArea();
					backGraphics2.setClip(treeClipRect.x, treeClipRect.y,
                            treeClipRect.width+1, treeClipRect.height+1);
                ((RenderInterface) tree[i]).drawHighlight(backGraphics2);
					backGraphics2.setClip(0, 0, compWidth, compHeight);
				}
			}
		}

        // Step 2 : draw rubberband rectangle
        if (rubberband != null) {
            backGraphics2.setColor(brushColor);
            backGraphics2.setXORMode(Color.white);
            backGraphics2.draw(rubberband);
        }

        int x = chartClipRect.x;
        int y = chartClipRect.y;
        int w = chartClipRect.width;
        int h = chartClipRect.height;

        // Step 3 : draw the chartClipRect area of back buffer 2 to component
        // graphics
        Graphics2D g2 = (Graphics2D) this.getGraphics();
        g2.drawImage(backBuffer2, x, // dx1 - in the destination space
                y, // dy1 - in the destination space
                x + w, // dx2 - in the destination space
                y + h, // dy2 - in the destination space
                x, // sx1 - in the source space
                y, // sy1 - in the source space
                x + w, // sx2 - in the source space
                y + h, // sy2 - in the source space
                this);
        backGraphics2.dispose();
        g2.dispose();
    }

    /**
     * Prints one page. Back buffering is turned off, and the component is temporarily resized to
     * the largest size with its own aspect ratio that fits the imageable area, centered, painted
     * into the printer graphics and then restored. An 800 by 400 component on a 468 by 648 area
     * keeps width 468, gets height 234 and is shifted down by (648 - 234) / 2 = 207.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex >= 1)
            return NO_SUCH_PAGE;

        Graphics2D g2 = (Graphics2D) graphics;

        // update compWidth and compHeight
        int oldWidth = compWidth;
        int oldHeight = compHeight;
        boolean backOn = useBackBuffer;
        useBackBuffer = false;

        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        Rectangle bounds = getBounds();
        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();

        double s_aspect = (double) bounds.width / bounds.height;
        double p_aspect = width / height;
        double p_width = width;
        double p_height = height;

        if (p_aspect <= 1) {
            if (s_aspect < 1 && s_aspect < p_aspect)
                p_width = height * s_aspect;
            else
                p_height = width / s_aspect;
        } else {
            if (s_aspect > 1 && s_aspect > p_aspect)
                p_height = width / s_aspect;
            else
                p_width = height * s_aspect;
        }

        doResize((int) p_width, (int) p_height);

        float tx = (float) ((width - p_width) * 0.5);
        float ty = (float) ((height - p_height) * 0.5);

        g2.translate(tx, ty);
        g2.setClip(0, 0, (int) p_width, (int) p_height);
        paint(graphics);

        useBackBuffer = backOn;
        // Restoring the old size marks layout and back buffer dirty, so the next screen paint
        // recomputes everything for the screen size.
        doResize(oldWidth, oldHeight);

        return PAGE_EXISTS;
    }

    // ------------------------------------------------------------------------------

    public void mouseClicked(MouseEvent e) {
        // we handle the popup in mouseReleased
    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Clears any tooltip text when the mouse leaves while tips are on.
     */
    public void mouseExited(MouseEvent e) {
        if (tipsOn) {
            if (tipText != null) {
                // clear the tip
                tipText = null;
                repaint();
            }
        }

    }

    /**
     * Routes a press in priority order: the warning icon resets the viewport, an axis or tree
     * height zone goes to its handler, and right or popup-trigger presses stop here. Only then
     * does brushing or selection start. startPt is recorded first in every case.
     */
    public void mousePressed(MouseEvent e) {   // left
		if (chart == null || error > 0) return;
		
        startPt = e.getPoint();

		if (warningIcon.isMouseOverIcon(e.getX(), e.getY())) {
			this.resetViewport();
			return;
		}
        // Change mouse behavior depending on whether we are on an axis
        // i.e. try to pan or zoom rather than trying to select
		// The handler does the actual panning for us.
		if (mouseOnXAxis) {
			xHandler.mousePressed(e);
			return;
        } 
        
		if (mouseOnYAxis) {
			yHandler.mousePressed(e);
			return;
        }
        
		// catch dendrogram now
		if (mouseOnHeightX) {
			tree[TREE_X].getHeightHandler().mousePressed(e);
			return;
        }
        
		if (mouseOnHeightY) {
			tree[TREE_Y].getHeightHandler().mousePressed(e);
			return;
		}
        
        // ignore right button click (including ctrl_click)
        if (e.isPopupTrigger() || (e.getModifiers() & e.BUTTON3_MASK) != 0)
            return;

        // In brush mode the press picks a handle or the move action; pressing outside the
        // rectangle ends brush mode, so the next drag draws a new rectangle.
        if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) { // brush
            brushAction = getMouseSpot(startPt);
            setCursorShape(brushAction, true);
            if (brushAction == NONE)
                brushMode = false;
        } else {
            // Outside brush mode, only presses inside the clip reach the superclass.
            if (!chartClipRect.contains(startPt)) {
                // 1. this may be on the tooltip
                // 2. the point may be outside the chartClipRect, but it was
                // mouse pressed inside
                return;
            }

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        super.mousePressed(e);
    }

	/**
	 * Routes a release: zone handlers come first, then the popup for right or popup-trigger
	 * releases, then the selection, brushing or viewport logic unless an error is set.
	 */
	public void mouseReleased(MouseEvent e) {
		if (chart == null) return;
		
		if (mouseOnXAxis) {
			xHandler.mouseReleased(e);
			return;
		} else if (mouseOnYAxis) {
			yHandler.mouseReleased(e);
			return;
		} else if (mouseOnHeightX)  {
			tree[TREE_X].getHeightHandler().mouseReleased(e);
			return;
		} else if (mouseOnHeightY) {
			tree[TREE_Y].getHeightHandler().mouseReleased(e);
			return;
		}

        // The popup is built lazily, added to this component once, and shown only when allowPopup
        // is set.
        if (e.isPopupTrigger() || (e.getModifiers() & e.BUTTON3_MASK) != 0) {
            if (!allowPopup) return;
            if (popup == null) {
                popup = getPopupMenu();
                this.add(popup);
            }
            popup.show(e.getComponent(), e.getX(), e.getY());
        } else {
			if (error > 0) return;
			
            super.mouseReleased(e);

            // Ending a move or resize of the brushing rectangle only recomputes its handles; the
            // selection was already updated while dragging.
            if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) { // brush
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                createHandleRects();

            } else {
                brushMode = false;

                boolean sel = false;

                // Only the chart's rectangle selection sets sel, so every other path below ends in
                // repaint().
                if (rectSelection) { // if rubberbanding exists
                    if (actionMode == BaseComponentInterface.MODE_VIEWPORT) { // zoom/pan edit
						// The viewport rectangle is refused when the current box is already
						// narrower than 0.1 data units (for DIRECTION_XY, only when both sides
						// are); rectSelection is then dropped and the screen repainted.
						boolean viewporting = true;

						// The following section ensures that the 2d graph
						// can be rubber banded in X,Y,or both as desired.
						// However, the minimum dimension setting for this
						// cannot account for the chart aspect ratio.
						double min_viewport = 0.1;
						if (getRubberbandingDirection() == DIRECTION_X) {
							if (chartBBox[3] - chartBBox[0] < min_viewport) {
								viewporting = false;
							}
						} else if (getRubberbandingDirection() == DIRECTION_Y) {
							if (chartBBox[4] - chartBBox[1] < min_viewport) {
								viewporting = false;
							}
						} else if (getRubberbandingDirection() == DIRECTION_XY) {
							if ((chartBBox[3] - chartBBox[0] < min_viewport)
									&& (chartBBox[4] - chartBBox[1] < min_viewport)) {
								viewporting = false;
							}
						}
						if (!viewporting) {
							rectSelection = false;
							repaint();
							return;
						}

						double min[] = new double[3];
						double max[] = new double[3];

						// Screen y grows downward, so the rubberband's bottom-left corner gives
						// the data minimum and its top-right corner the maximum. Both are clamped
						// to the data range, and an axis the direction does not cover gets its
						// full data range.
						unProject(rubberband.x, rubberband.y + rubberband.height, 0,
								min);
						unProject(rubberband.x + rubberband.width, rubberband.y, 0,
								max);

						if (getRubberbandingDirection() == DIRECTION_X) {
							min[0] = Math.max(min[0], dataXMin);
							min[1] = dataYMin;
							max[0] = Math.min(max[0], dataXMax);
							max[1] = dataYMax;
						} else if (getRubberbandingDirection() == DIRECTION_Y) {
							min[0] = dataXMin;
							min[1] = Math.max(min[1], dataYMin);
							max[0] = dataXMax;
							max[1] = Math.min(max[1], dataYMax);
						} else {
							min[0] = Math.max(min[0], dataXMin);
							min[1] = Math.max(min[1], dataYMin);
							max[0] = Math.min(max[0], dataXMax);
							max[1] = Math.min(max[1], dataYMax);
						}

                        ((GeometryInterface) chart)
								.setBoundingBox(min[0], min[1], 0, max[0], max[1], 0);

						// The stored viewport follows the new box, and listeners, the axis
						// handlers among them, are told.
						viewportXMin = min[0];
						viewportXMax = max[0];
						viewportYMin = min[1];
						viewportYMax = max[1];
						this.fireViewportChangeEvent();
                    } else if (actionMode == BaseComponentInterface.MODE_BRUSH) { // brush
                        // The rectangle becomes a brushing rectangle; mouseAction is set around
                        // setSelection so the selection redraw does not clear brushMode right
                        // away.
                        brushMode = true;
                        mouseAction = true;
                        sel = chart.setSelection(rubberband, false);
                        createHandleRects();
                        mouseAction = false;
                    } else if (actionMode == BaseComponentInterface.MODE_SELECT) { // select tool
                        // Control extends the selection. The chart takes rectangles that touch its
                        // clip; only when the rectangle misses the clip are the active trees
                        // tried.
                        boolean extend = e.isControlDown();

                        if (chartClipRect.intersects(rubberband)) {
                            sel = chart.setSelection(rubberband, extend);
                        } else if (isTreeOn()) {
							for (int i=0; i< NUM_TREES; i++) {
								if (treeOn[i] && tree[i].getChartClipArea().intersects(rubberband)) {
									tree[i].setSelection(rubberband, extend);
								}
							}
						}
					}
                    rectSelection = false;
                } else { // just clicks (no dragging)
					// In select mode a click selects the cell under the point or, inside a tree, a
					// node. A tree selection that reports a change is copied to the chart under
					// role Y for the orientation-0 tree, or X for the other.
					if (actionMode == BaseComponentInterface.MODE_SELECT) { // select tool
						boolean extend = e.isControlDown();
						if (chartClipRect.contains(e.getX(), e.getY())) {
							chart.setSelection(e.getX(), e.getY(), extend);
						} else if (isTreeOn()) {
							for (int i=0; i< NUM_TREES; i++) {
								if (treeOn[i] && tree[i].getChartClipArea().contains(e.getX(), e.getY())) {
									boolean fire = tree[i].setSelection(e.getX(), e.getY(), extend);
									if (fire) {
										Object role = tree[i].getOrientation() == 0 ? "Y" : "X";
										chart.setSelection(role, tree[i].getSelectedValues(), extend);
									}
								}
							}							
						}
                	} else if (actionMode == BaseComponentInterface.MODE_BRUSH) { // brush
                		// In brush mode a click replaces the selection with the cell under the
                		// point.
                		chart.setSelection(e.getX(), e.getY(), false);
                	}
                }

                if (!sel)
                    repaint();
            }
        }
    }

    /**
     * Tracks the zoom/pan zone under the mouse. All four flags are cleared, then the x axis, y
     * axis, X tree height and Y tree height zones are tried in that order, and the first match
     * takes the event. startPt is updated on every move, so zoom and pan drags start from the last
     * position.
     */
    public void mouseMoved(MouseEvent e) {
		if (chart == null || error > 0) return;
        startPt = e.getPoint();
		
		mouseOnHeightY = false;
		mouseOnHeightX = false;
		mouseOnYAxis = false;
		mouseOnXAxis = false;
        if (xHandler.isMouseInZoomPanArea(e)) {
			xHandler.mouseMoved(e);	
			mouseOnXAxis = true;
			// The axis zones clear the chart tooltip text.
			tipText = null;
			return;			
		} 
		if (yHandler.isMouseInZoomPanArea(e)) {
			yHandler.mouseMoved(e);	
			mouseOnYAxis = true;
			tipText = null;
			return;
		} 
		if (treeOn[TREE_X] && tree[TREE_X].getHeightHandler().isMouseInZoomPanArea(e)) {
			tree[TREE_X].getHeightHandler().mouseMoved(e);
			mouseOnHeightX = true;
			return;			
		} 
		if (treeOn[TREE_Y] && tree[TREE_Y].getHeightHandler().isMouseInZoomPanArea(e)) {
			tree[TREE_Y].getHeightHandler().mouseMoved(e);
			mouseOnHeightY = true;
			return;
		}
		
        // In the plot area the cursor shows the brushing handle under the mouse, or the default
        // cursor.
        if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) { // brush
            int spot = getMouseSpot(startPt);
            setCursorShape(spot, false);
        } else {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        super.mouseMoved(e);
    }

    /**
     * Routes a drag. It is ignored without a chart, with an error set, or with no observations.
     * Zone handlers take the drag first; otherwise actionMode chooses between brushing,
     * rubberband, zoom and pan.
     */
    public void mouseDragged(MouseEvent e) {
		if (chart == null || error > 0) return;
		
		if (dataFilter.getNumberObservations(-1) <= 0) return;

        Point pt = e.getPoint();
		
		if (mouseOnXAxis) {
			xHandler.mouseDragged(e);
			return;
		} else if (mouseOnYAxis) {
			yHandler.mouseDragged(e);
			return;
		} else if (mouseOnHeightX)  {
			tree[TREE_X].getHeightHandler().mouseDragged(e);
			return;
		} else if (mouseOnHeightY) {
			tree[TREE_Y].getHeightHandler().mouseDragged(e);
			return;
		}

        switch (actionMode) {
        case BaseComponentInterface.MODE_BRUSH: // brush
            if (brushMode) {
                // move or resize the brushing rectangle
                mouseAction = true;
                brushing(pt);
                mouseAction = false;
            } else {
                dragRubberband(pt);
            }
            break;

        case BaseComponentInterface.MODE_SELECT: // select tool
			dragRubberband(pt); // Changes background buffer image which shows selection region
			break;

        case BaseComponentInterface.MODE_VIEWPORT: // zoom/pan edit
            dragRubberband(pt);
            break;

        case BaseComponentInterface.MODE_ZOOM: // zoom
            zoomGraph(pt);
            break;

        case BaseComponentInterface.MODE_PAN: // pan
            panGraph(pt);
            break;
        }
    }
    
	/**
	 * Only ViewportListenerInterface objects are added, each at most once; anything else is
	 * ignored.
	 */
	public void addViewportListener(Object listener) {
		if (listener != null && listener instanceof ViewportListenerInterface) {
			if (!viewportListeners.contains(listener)) {
				viewportListeners.add(listener);
			}
		}
	}
	
	public void removeViewportListener(Object listener) {
		if (listener != null && listener instanceof ViewportListenerInterface) {
			if (viewportListeners.contains(listener)) {
				viewportListeners.remove(listener);
			}
		}
	}

    /**
     * Built once from the standard menu XML resource; every item forwards its action command to
     * handleMenuCommand.
     */
    public JPopupMenu getPopupMenu() {


        if (popup == null) {
            popup = MenuUtilities.getPopupMenu(this.getClass().getResourceAsStream(
                    "/com/ralnoro/graphics/silk/util/menus/StandardMenu.xml"),
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            String actionCommand = e.getActionCommand();
                            handleMenuCommand(actionCommand);
                        }
                    });
        }

        return popup;
    }

	
    /**
     * Gives the superclass toolbar the heatmap toolbar title, unless the caller supplied a toolbar
     * through setToolBar.
     */
    public Component getToolBar() {
        Component tb = super.getToolBar();

        if (tb != null && tb instanceof GraphToolbarInterface) {

            if (!userSetToolbar) {
                ((SILKToolbar) tb)
                        .setTitle(ResourceLoader.getResourceString(
                                rb, "HeatmapComponent.HeatmapToolbar.txt", "Heatmap Toolbar"));
            }
        }
        
        return tb;
    }

    /**
     * Replaces or removes the toolbar. When a first toolbar arrives while a popup exists, the
     * toolbar action is inserted at popup index 1; clearing the toolbar hides it and removes popup
     * index 1. Either way the toolbar counts as user-set, and the method returns true.
     */
    public boolean setToolBar(Component toolBarIn) {
        if (toolBarIn != null) {
            if (toolBar == null && popup != null)
                popup.insert(tBar, 1);
            toolBar = toolBarIn;
            if (toolBar instanceof GraphToolbarInterface)
                ((GraphToolbarInterface) toolBar).addListener(this);
        } else {
            if (toolBar != null) {
                if (toolBar.isShowing())
                    toolBar.setVisible(false);
                toolBar = null;
                if (popup != null)
                    popup.remove(1);
            }
        }

        userSetToolbar = true;

        return true;
    }

    /**
     * MODE_RESET is handled here and not passed on: the chart box returns to the data extents, the
     * viewport fields follow, listeners are told, and rc stays true. Any other mode goes to the
     * superclass. Leaving brush mode discards an active brushing rectangle and repaints.
     */
    public boolean setActionMode(int mode) {
        boolean rc = true;
        
		if (mode == BaseComponentInterface.MODE_RESET) { // zoom reset
			this.resetViewport();
			viewportXMin = dataXMin;
			viewportXMax = dataXMax;
			viewportYMin = dataYMin;
			viewportYMax = dataYMax;
			this.fireViewportChangeEvent();            	
        } else {        	
        	rc = super.setActionMode(mode);
        }
        
        if (actionMode != BaseComponentInterface.MODE_BRUSH) { // not brush
        	if (brushMode) {
        		brushMode = false;
        		repaint();
        	}
        }
        
        return rc;
    }

    /**
     * Once the superclass accepts a non-null style, applies it to the wall, title, footnote and
     * tooltip and to every existing part: chart, axes and their handlers, legend, active trees and
     * the color page. graphLayout's title and footnote must exist.
     */
    public boolean setStyle(Object newStyle) {
    	boolean rc = super.setStyle(newStyle);
        if (rc && style != null) {
            wall.setSolidBackground(style.getFillStyleElement("WallFill")
                    .getFillColor());
			graphLayout.getTitle().applyStyle(style);
			graphLayout.getFootnote().applyStyle(style);
			tooltip.applyStyle(style);
            if (chart != null) {
            	setColorsToChart();
            }
            if (xAxis != null) {
				setColorsToAxis(xAxis);
				xHandler.setStyle(style);
            }
            if (yAxis != null) {
				setColorsToAxis(yAxis);
				yHandler.setStyle(style);
            }
            if (legend != null) {
            	setColorsToLegend();
            }
			for (int i=0; i<NUM_TREES; i++) {
				if (treeOn[i])
					setColorsToTree(i);
			}
			if (heatmapColorPanel != null) {
				heatmapColorPanel.updateColorScheme(style);
			}
            return true;
        }
        
        return rc;
    }
    
    /**
     * Accepts the model's role names, or X, XAxis, Y or YAxis in any case; anything else,
     * including non-strings, gives null.
     */
    public AxisInterface getAxis(Object which) {
        if (which != null && which instanceof String) {
			if (((String)which).equalsIgnoreCase(HeatmapModel.X_ROLE_NAME) || ((String)which).equalsIgnoreCase("X") ||  ((String)which).equalsIgnoreCase("XAxis"))
				return xAxis;
			if (((String)which).equalsIgnoreCase(HeatmapModel.Y_ROLE_NAME) || ((String)which).equalsIgnoreCase("Y") ||  ((String)which).equalsIgnoreCase("YAxis"))
                return yAxis;
        }

        return null;
    }

    /**
     * The legend is reported only once a chart exists.
     */
    public LegendInterface getLegend(Object which) {
        return (chart != null) ? legend : null;
    }

    public Object getLegendPosition(Object which) {
        return (legend == null) ? null : legend.getLegendNumber(legend.getPosition());
    }

    /**
     * Accepts South, North, East, West or Custom in any case, or one of the numeric legend
     * position constants; other strings or numbers return false. A real change triggers relayout
     * and redraw, and a missing legend counts as success.
     */
    public boolean setLegendPosition(Object which, Object pos) {
        if (legend == null)
            return true;

        int position = -1;
        if (pos instanceof String) {
            if (((String) pos).equalsIgnoreCase("South")) {
            	position = LegendInterface.LEGEND_POSITION_SOUTH;
			} else if (((String) pos).equalsIgnoreCase("North")) {
            	position = LegendInterface.LEGEND_POSITION_NORTH;
			} else if (((String) pos).equalsIgnoreCase("East")) {
            	position = LegendInterface.LEGEND_POSITION_EAST;
			} else if (((String) pos).equalsIgnoreCase("West")) {
            	position = LegendInterface.LEGEND_POSITION_WEST;
			} else if (((String) pos).equalsIgnoreCase("Custom")) {
                position = LegendInterface.LEGEND_POSITION_FLOAT;
            } else
                return false;
        } else if (pos instanceof Number) {
            position = ((Number) pos).intValue();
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
        
        if (legend.getPosition() != position) {
            legend.setPosition(position);
            updateComp = true;
            redrawBKBuffer = true;
			repaint();
        }

        return true;
    }

    /**
     * Bounds come from the legend's start point and preferred size, not from legendBounds.
     */
    public Rectangle getLegendBounds() {
        if (legend == null)
            return null;
        int x = legend.getStartPoint().x;
        int y = legend.getStartPoint().y;
        int w = legend.getPreferredSize().width;
        int h = legend.getPreferredSize().height;

        return new Rectangle(x, y, w, h);
    }

    /**
     * Fixes the legend's maximum size to the given bounds for later layouts (see
     * updateMaximumLegendSize); null brings back the computed size.
     */
    public boolean setLegendBounds(Rectangle rect) {
        if (legend == null)
            return true;
        legendBounds = rect;
        updateComp = true;
        redrawBKBuffer = true;
        repaint();
        return true;
    }

    /**
     * Releases images and references, and detaches from the title, footnote and mouse events;
     * paintComponent returns early afterwards because chart is null.
     */
    public void dispose() {
        super.dispose();

        chartClipRect = null;
        chartBBox = null;
        chartOuterMargin = null;
        compMargin = null;

        rubberband = null;

        if (backBuffer != null)
            backBuffer.flush();
        backBuffer = null;
        if (backBuffer2 != null)
            backBuffer2.flush();
        backBuffer2 = null;
        backImage = null;
        chart = null;
        xAxis = null;
        yAxis = null;
        legend = null;
        legendBounds = null;
        wall = null;

        if (graphLayout.getTitle() != null)
            graphLayout.getTitle().removeTextListener(this);
        if (graphLayout.getFootnote() != null)
            graphLayout.getFootnote().removeTextListener(this);

        popup = null;

        if (toolBar != null)
            toolBar.setVisible(false);
        toolBar = null;
        this.removeMouseListener(this);
        this.removeMouseMotionListener(this);
    }

    //override
    public Object getDataSource(Object id) {
        return super.getDataSource(id);
    }

    // override
    public boolean setDataSource(Object source) {
		// A plain data source is treated as heatmap data.
		return setDataSource(source, HEATMAP);
    }
    
    /**
     * Lets the superclass store the source, then builds the heatmap elements or the Y or X tree
     * for the id. A null id counts as heatmap, and an unknown id returns false. Trees can only be
     * added after heatmap data is set.
     */
    public boolean setDataSource(Object source, Object id) {
    	boolean rc = super.setDataSource(source, id);
    	
    	if (!rc) return rc;

		updatePanels = true;
		dataId = id;

		if (id == null || id.equals(HEATMAP)) {
			return createChartElements(source);
		} else 		if (id.equals(DENDROGRAM_Y)) {
			return createTreeElement(source, TREE_Y);	
		} else if (id.equals(DENDROGRAM_X)) {
			return createTreeElement(source, TREE_X);
		} 
		
		return false;
    }

    /**
     * Same as getVariable, for the part chosen by the last data id.
     */
    public Object getAllVariables(Object role) {
        return getVariable(role);
    }
      
    /**
     * Role names given as SILKNumber are turned into strings before being passed to the part
     * chosen by getRoleInterface.
     */
    public Object getVariable(Object role) {
    	if (chart == null) return null;

    	if (role instanceof SILKNumber) {
            role = ((SILKNumber) role).toString();
    	}
    	
    	return getRoleInterface().getVariable(role);
    }

    /**
     * Numbers are read as axis role ids: the horizontal id maps to the X role number, the vertical
     * id to the Y role number, and any other to null. Other ids go to the current part.
     */
    public Object getRole(Object variableId) {
        if (chart == null) return null;
        
		        if (variableId instanceof Number) {
        	Object obj;
			if (((Number) variableId).intValue() == RoleInterface.HORIZONTAL_AXIS) // x axis role id
				obj = HeatmapModel.X_ROLE_NUMBER;
			else if (((Number) variableId).intValue() == RoleInterface.VERTICAL_AXIS) // y axis role id
				obj = HeatmapModel.Y_ROLE_NUMBER;
			else
				obj = null;
			return obj;
        }

        return getRoleInterface().getRole(variableId);
    }


      /**
       * On success the panels are flagged for update and a repaint is queued; a missing chart or
       * role returns false without calling the part.
       */
      public boolean setRole(Object variableId, Object role) {
      if (chart == null || role == null) return false; 
      
      if (role instanceof SILKNumber) {
          role = ((SILKNumber) role).toString();
      }
      
      if (!getRoleInterface().setRole(variableId, role)) return false;
      
      updatePanels = true;
      repaint();    
      
      return true;
  }

    /**
     * Follows the same pattern as setRole for adding a role.
     */
    public boolean addRole(Object variableId, Object role) {
        if (chart == null || role == null)
            return false;

        if (role instanceof SILKNumber) {
            role = ((SILKNumber) role).toString();
        }
        
        if (!getRoleInterface().addRole(variableId, role))
            return false;
        
        updatePanels = true;
        repaint();

        return true;
    }

    /**
     * Follows the same pattern as setRole for removing a role.
     */
    public boolean removeRole(Object variableId, Object role) {
        if (chart == null || role == null)
            return false;

        if (role instanceof SILKNumber) {
            role = ((SILKNumber) role).toString();
        }
        
        if (!getRoleInterface().removeRole(variableId, role))
            return false;
        
        updatePanels = true;
        repaint();

        return true;
    }

	/**
	 * This and the following role queries delegate to the part chosen by getRoleInterface, and
	 * return false, null or -1 before a chart exists.
	 */
	public boolean isDiscrete(Object role) {
		if (chart == null)
	            return false;
	        
		return getRoleInterface().isDiscrete(role);
	}

	public boolean setDiscrete(Object role, boolean discrete) {
		if (chart == null)
			return false;
        
		return getRoleInterface().setDiscrete(role, discrete);
	}

	public Object getSortOrder(Object role) {
		if (chart == null)
            return null;
        
		return getRoleInterface().getSortOrder(role);
	}

	public boolean setSortOrder(Object role, Object order) {
		if (chart == null)
			return false;
        
		return getRoleInterface().setSortOrder(role, order);
	}

	/**
	 * Returns a value of the given role.
	 */
	public Object getRoleValue(Object role, int which) {
		if (chart == null)
			return null;

		if (role instanceof SILKNumber) {
            role = ((SILKNumber) role).toString();
        }
        		
		return getRoleInterface().getRoleValue(role, which);
	}

	public Object[] getSupportedRoles(Object id, boolean discrete) {
    	if (chart == null)
            return null;

        return getRoleInterface().getSupportedRoles(id, discrete);
	}

	public int getMaxAllowed(Object role) {
    	if (chart == null)
            return -1;

		return getRoleInterface().getMaxAllowed(role);
	}

	/**
	 * Each role holds a single variable in this component.
	 */
	public boolean supportsMultipleAssignments(Object role) {
		return false;
	}
    
    /**
     * HEATMAP or no id selects the chart, and a dendrogram id selects its tree; any other id falls
     * back to the chart.
     */
    private RoleInterface getRoleInterface() {
		if (dataId == null || dataId.equals(HEATMAP)) {
			return chart;
		} else if (dataId.equals(DENDROGRAM_Y)) {
			return tree[TREE_Y];
		} else if (dataId.equals(DENDROGRAM_X)) {
			return tree[TREE_X];
		}
		return chart;
    }
	
    /**
     * Builds if needed and schedules a repaint; createData is not used.
     */
    public boolean create(Object createData) {
        boolean status = build(null);
        repaint();
        return status;
    }

    /**
     * True when the chart or either axis needs rebuilding; all three must exist.
     */
    public boolean isRebuildRequired() {
        return ((UpdateInterface) chart).isRebuildRequired()
                || ((UpdateInterface) xAxis).isRebuildRequired()
                || ((UpdateInterface) yAxis).isRebuildRequired();
    }

    /**
     * Rebuilds the model and parts. Active trees first impose their leaf order: the model's Y or X
     * values are replaced and the axis becomes an index scale, so 5 leaves give a range of 0 to 4
     * labeled with the leaves. Incomplete data sets ERROR_DATA and returns false. Changed data
     * records the data extents, resets the viewport to the chart box, sets up both handlers, and
     * notifies viewport and range listeners before the parts build.
     */
    public synchronized boolean build(Object buildData) {
        if (chart == null)
            return false;
        if (!isRebuildRequired())
            return true;

		if (isTreeOn()) {
			if ( treeOn[TREE_Y]) {
                Object[] values = tree[TREE_Y].getOrderedLeaves();
				chart.getHeatmapModel().setYValues(values);
				Object[] orderedYValue = chart.getHeatmapModel().getUniqueYValues();
				// The Y axis takes the model's unique Y values after reordering, while the X axis
				// takes the leaves as given.
				yAxis.setAxis(new Double(0), new Double(orderedYValue.length-1), -1, -1, orderedYValue, Boolean.TRUE, null);
			}
			if (treeOn[TREE_X]) {
                Object[] values = tree[TREE_X].getOrderedLeaves();
				chart.getHeatmapModel().setXValues(values);
				xAxis.setAxis(new Double(0), new Double(values.length-1), -1, -1, values, Boolean.TRUE, null);
			}
		}

        redrawBKBuffer = true;

        if (!isDataAssigned()) {
            error |= ERROR_DATA;
            return false;
        }

        error &= (~ERROR_DATA);

		if (chart.isDataChanged()) {
	        if ((chartBBox = chart.getBoundingBox()) == null)
	            return false;
	
			double[] dr = chart.getDataBoundingBox();
			dataXMin = dr[0];
			dataYMin = dr[1];
			dataXMax = dr[3];
			dataYMax = dr[4];
	
			viewportXMin = chartBBox[0];
			viewportYMin = chartBBox[1];
			viewportXMax = chartBBox[3];
			viewportYMax = chartBBox[4];
	
			xHandler.setDataRange(dataXMin, dataXMax);
			yHandler.setDataRange(dataYMin, dataYMax);
			xHandler.setMinimumViewportRange(chart.getMinimumDisplayRange(true));
			yHandler.setMinimumViewportRange(chart.getMinimumDisplayRange(false));
	
			fireViewportChangeEvent();

            // Range listeners are told about dimension 1 (x) and then dimension 2 (y), the same
            // numbering getDataRange uses.
            fireRangeChangeEvent((byte) 1);
            fireRangeChangeEvent((byte) 2);

            // New data discards any brushing rectangle.
            brushMode = false;
        }

        if (((UpdateInterface) chart).isRebuildRequired()) {
            ((UpdateInterface) chart).build(null);
        }

        if (xAxis != null && ((UpdateInterface) xAxis).isRebuildRequired()) {
            ((UpdateInterface) xAxis).build(null);
        }
        if (yAxis != null && ((UpdateInterface) yAxis).isRebuildRequired()) {
            ((UpdateInterface) yAxis).build(null);
        }

        buildOtherElements(null); // any other elements need to be created

        return true;
    }

    /**
     * Same as create; the draw arguments are not used.
     */
    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        boolean status = build(null);
        repaint();

        return status;
    }

    // this method is also used by axes
    public double[] project(double x, double y, double z, double[] out) {
        // when there is no data, the bounding box will be null
        if (chartBBox == null)
            return null;

        // Maps data coordinates to pixels across the clip area less the inner margin, with y
        // flipped so larger values sit higher. With x from 0 to 10 over 400 pixels from xo 50, x
        // 2.5 maps to 150; with y from 0 to 10 over 300 pixels from yo 20, y 2.5 maps to 300 - 75
        // + 20 = 245. A zero-width range maps to the origin, and out is filled and returned when
        // given.
        double ret[] = out;
        if (ret == null)
            ret = new double[3];
        if (ret == null)
            return null;

        int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
        int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
        int xo = viewportX + chartOuterMargin.left;
        int yo = viewportY + chartOuterMargin.top;

        if (chartInnerMargin != null) {
            w -= chartInnerMargin.left + chartInnerMargin.right;
            h -= chartInnerMargin.top + chartInnerMargin.bottom;

            xo += chartInnerMargin.left;
            yo += chartInnerMargin.top;
        }

        double xMin = chartBBox[0];
        double yMin = chartBBox[1];
        double xMax = chartBBox[3];
        double yMax = chartBBox[4];
        ret[0] = xMax == xMin ? xo : w * (x - xMin) / (xMax - xMin) + xo;
        ret[1] = yMax == yMin ? yo : h - h * (y - yMin) / (yMax - yMin) + yo;
        ret[2] = 0;

        return ret;
    }

    // convert screen point back to axis coordinates
    // this is use by the handler of rubber banding
    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) {
        if (chartBBox == null)
            return null;

        double ret[] = out;
        if (ret == null)
            ret = new double[3];
        if (ret == null)
            return null;

        int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
        int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
        int xo = viewportX + chartOuterMargin.left;
        int yo = viewportY + chartOuterMargin.top;

        if (chartInnerMargin != null) {
            w -= chartInnerMargin.left + chartInnerMargin.right;
            h -= chartInnerMargin.top + chartInnerMargin.bottom;

            xo += chartInnerMargin.left;
            yo += chartInnerMargin.top;
        }
        double xMin = chartBBox[0];
        double yMin = chartBBox[1];
        double xMax = chartBBox[3];
        double yMax = chartBBox[4];

        ret[0] = w == 0 ? xMin : ((xMax - xMin) * (pixelX - xo)) / w + xMin;
        ret[1] = h == 0 ? yMin : ((yMax - yMin) * (h + yo - pixelY)) / h + yMin;
        ret[2] = 0;

        return ret;
    }

    /**
     * Axes are not reversed here; setReverse ignores requests.
     */
    public boolean isReverse(int axis) {
        return false;
    }

    public void setReverse(int axis, boolean flag) {
    }

    // ------------------------------------
    // RedrawListener interface
    // ------------------------------------

    public void redraw(RedrawEvent e) {
		// Invalidate any trees if they have caused the redraw.
		if (e.getSource() instanceof DendrogramChart)
			updateComp = true;
		
		// Handles redraw notifications from the chart, axes and trees. A tree redraw forces
		// layout; a selection event ends brush mode unless this component caused it; other events
		// mark the clean buffer dirty, while selections are composited over it. A changed inner
		// margin is announced, and every event repaints.
		if (e.type == RedrawEvent.SELECTION_EVENT) { // data selected
			if (!mouseAction)
				brushMode = false;

			}
		
        if (e.type != RedrawEvent.SELECTION_EVENT) {
            redrawBKBuffer = true;
        }
        
        // notify margin listeners when the inner margin has changed
        if (chart != null && chart.isInnerMarginChanged()) {
        	fireMarginChangeEvent(true, false);
        }

        repaint();
    }

    /**
     * Adopts a new box: a chart box replaces chartBBox, while an axis box replaces only that
     * axis's minimum and maximum. A date-time x axis is reset to the new x range, the viewport
     * follows the box, listeners are told, and brush mode ends. The inner margin is always dropped
     * first, even when there is no new box.
     */
    public void boundingBoxChanged(RedrawEvent e) {
    	this.chartInnerMargin = null;
    	
        // reset chartBBox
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
            if (xAxis != null && chart.getHeatmapModel().isDateTime())
            	xAxis.setAxis(new Double(chartBBox[0]), new Double(chartBBox[3]), -1, -1, null, Boolean.TRUE, null);

            viewportXMin = chartBBox[0];
            viewportYMin = chartBBox[1];
            viewportXMax = chartBBox[3];
            viewportYMax = chartBBox[4];
            this.fireViewportChangeEvent();
            brushMode = false;

        }
    }

    /**
     * Recomputes chartOuterMargin from the chart's new request. The clip area is redone at once
     * only when no layout pass is pending, since updateComponent would redo it anyway.
     */
    public void outerMarginChanged(RedrawEvent e) {
        chartMargin = chart.getOuterMargin((Graphics2D) gc);
        chartOuterMargin.top = compMargin.top + chartMargin.top;
        chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
        chartOuterMargin.left = compMargin.left + chartMargin.left;
        chartOuterMargin.right = compMargin.right + chartMargin.right;

        if (!updateComp) {
            if (updateChartClipArea()) {
                redrawBKBuffer = true;
                repaint();
            }
        }
    }

    // ------------------------------------
    // PrintInterface interface
    // ------------------------------------
    public int numPages(PageFormat pf) {
		// The heatmap is presumed to fit on one page.
        return 1;
    }

    /**
     * The whole graph prints on one page, so the page counts are 1.
     */
    public int numPagesX(PageFormat pf) {
        return 1;
    }

    public int numPagesY(PageFormat pf) {
        return 1;
    }

    // text listener interface
    public void textUpdated(DvrTextEvent evt) {
        // Text changes redraw the clean buffer; a change of bounds also forces a layout pass.
        if (evt.isBoundsChanged) {
            updateComp = true;
        }
        redrawBKBuffer = true;
        repaint();
    }

    // -----------------------------------
    // implementation of CellItemInterface
    // -----------------------------------
    public int getNumRanges(byte dim) {
        // Reports 0 ranges; getRangeSource returns this component for any dimension and index.
        return 0;
    }

    public DataRangeInterface getRangeSource(byte dim, int index) {
        return this;
    }

    /**
     * Axes stay visible: the setter does nothing and the getter returns true.
     */
    public void setAxesVisible(boolean axesVisible) {
        // No need - axes are always visible
    }

    public boolean getAxesVisible() {
        return true;
    }
    
    /**
     * Applies a range pushed by a linked component to dimension 1 (x) or 2 (y); other dimensions
     * are ignored. A continuous range sets the axis and the model's time bounds. A discrete range
     * becomes an index axis from 0 to size - 1 labeled with the values, and replaces the model's X
     * or Y values. The chart is marked changed, so the next paint relayouts and rebuilds.
     */
    public void setRange(byte dim, int index, DataRange range) {
    	Axes axis;

        if (dim == 1) { // x axis
        	axis = xAxis;
        } else if (dim == 2) { // y axis
        	axis = yAxis;
        } else {
        	return;
        }
    	
        if (range instanceof ContinuousRange) {
            double min = ((ContinuousRange) range).getMin();
            double max = ((ContinuousRange) range).getMax();
      		axis.setAxis( new Double(min), new Double(max), -1, -1, null, Boolean.TRUE, null);
            chart.getHeatmapModel().setMinimumTime(min);
            chart.getHeatmapModel().setMaximumTime(max);
        } else if (range instanceof DiscreteRange) {
      		int size = ((DiscreteRange) range).getValuesSize();
            Enumeration e = ((DiscreteRange) range).getEnumeration();
            Object vals[] = new Object[size];
            int i = 0;
            while (e.hasMoreElements()) {
                vals[i] = e.nextElement();
                i++;
            }
            axis.setAxis( new Double(0), new Double(size-1), -1, -1, vals, Boolean.TRUE, null);
            if (dim == 1) {
            	chart.getHeatmapModel().setXValues(vals);
            } else {
            	chart.getHeatmapModel().setYValues(vals);
            }
        }

        chart.setDataChanged(true);
    }

    // ------------------------------------------
    // implementation of MarginInterface
    // ------------------------------------------

    public Insets getOuterMargin() {
        // user has changed outer margin
        // chartOuterMargin becomes less dynamic
        if (userSetOuterMargin) {
            // A user-set margin is returned as the component's own Insets object; otherwise a
            // fresh preferred margin is computed.
            return chartOuterMargin;
        } else {
            return getPreferredOuterMargin();
        }
    }

    /**
     * Returns the inner margin that was set, or the chart's preferred one.
     */
    public Insets getInnerMargin() {
        if (chartInnerMargin != null) {
            return chartInnerMargin;
        } else {
            return getPreferredInnerMargin();
        }
    }

    /**
     * Takes the caller's Insets object as the outer margin and marks it user-set; layout and
     * redraw happen only when it differs from the old one.
     */
    public void setOuterMargin(Insets margin) {
        Insets oldOM = chartOuterMargin;
        chartOuterMargin = margin;
        userSetOuterMargin = true;
        if (!chartOuterMargin.equals(oldOM)) {
            updateChartClipArea();
            redrawBKBuffer = true;
            repaint();
        }
    }

    /**
     * Stores the caller's Insets as the inner margin and passes it to the chart and, as offsets,
     * to both axes; then each side of the stored object is reduced by half a cell. With 20 by 10
     * cells and left 30, top 15, left becomes 20 and top 10. The axes' screen areas are reset
     * without recalculating margins.
     */
    public void setInnerMargin(Insets margin) {
    	// update axis as well
        chartInnerMargin = margin;
        chart.setInnerMargin(chartInnerMargin);
        
        if (xAxis != null)
            xAxis.setOffset(chartInnerMargin.left, chartInnerMargin.right);
        if (yAxis != null)
            yAxis.setOffset(chartInnerMargin.bottom, chartInnerMargin.top);        
        
        Dimension cellDim =	chart.getCellDimension();
        chartInnerMargin.top = (int)(chartInnerMargin.top - cellDim.height *.5);
        chartInnerMargin.left = (int)(chartInnerMargin.left - cellDim.width *.5);
        chartInnerMargin.bottom = (int)(chartInnerMargin.bottom - cellDim.height *.5);
        chartInnerMargin.right = (int)(chartInnerMargin.right - cellDim.width *.5);
 
        // Redraw immediately, but don't recalculate margins
        xAxis
        .setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                chartClipRect.height);
        yAxis
                .setScreenArea(chartClipRect.x, chartClipRect.y, chartClipRect.width,
                        chartClipRect.height);
        redrawBKBuffer = true;
        repaint();
        
    }

    /**
     * Sum of the layout margin and the chart's requested margin, in a new Insets; all zero without
     * a chart.
     */
    public Insets getPreferredOuterMargin() {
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

    /**
     * Returns the chart's own inner margin, or zeros without a chart.
     */
    public Insets getPreferredInnerMargin() {
        if (chart == null) {
            return new Insets(0, 0, 0, 0);
        } else {
            return chart.getInnerMargin();
        }
    }

    /**
     * There is no switch for margin preference calculation here; both calls do nothing, and
     * margins always count as aligned.
     */
    public void disableMarginPrefCalc() {
    }

    public void enableMarginPrefCalc() {
    }

    public boolean getMarginsAligned() {
        return true;
    }

    /**
     * The chart receives the whole updated listener list each time a listener is added or removed.
     */
    public void addMarginListener(MarginListener listener) {
        if (!marginListeners.contains(listener)) {
            marginListeners.add(listener);
        }
        if (chart != null) {
            chart.setMarginListener(marginListeners, this);
        }
    }

    public void removeMarginListener(MarginListener listener) {
        if (marginListeners.contains(listener)) {
            marginListeners.remove(marginListeners.indexOf(listener));
        }
        if (chart != null) {
            chart.setMarginListener(marginListeners, this);
        }
    }
    
    /**
     * x is continuous for date-time data, built from the X role's values 0 and 1 with NaN for a
     * missing end; otherwise it is discrete over the model's unique X values. y is always
     * discrete, and other dimensions give null. A chart must exist.
     */
    public DataRange getDataRange(byte dimension) {
    	HeatmapModel model = chart.getHeatmapModel();
    	if (model == null) return null;
    	
        if (dimension == 1) { // x axis
        	if (model.isDateTime()) {
        		Number MIN = (Number) this.getRoleValue(HeatmapModel.X_ROLE_NAME, 0);
        		Number MAX = (Number) this.getRoleValue(HeatmapModel.X_ROLE_NAME, 1);
        		double min = MIN == null ? Double.NaN : MIN.doubleValue();
        		double max = MAX == null ? Double.NaN : MAX.doubleValue();
                return new ContinuousRange(min, max);
        	} else {
        		Object[] vals = model.getUniqueXValues();
                return new DiscreteRange(vals);
        	}
            
        } else if (dimension == 2) { // y axis
        	Object[] vals = model.getUniqueYValues();
        	return new DiscreteRange(vals);
        } else {
            return null;
        }
    }
    
    /**
     * Each range listener is kept once and called in order by fireRangeChangeEvent.
     */
    public void addRangeChangeListener(RangeChangeListener listener) {
        if (!rangeListeners.contains(listener)) {
            rangeListeners.add(listener);
        }
    }

    public void removeRangeChangeListener(RangeChangeListener listener) {
        if (rangeListeners.contains(listener)) {
            rangeListeners.remove(rangeListeners.indexOf(listener));
        }
    }
    
	//---------------------------------------
	// Implementation of PropertyInterface
	//---------------------------------------
    public Object getPropertyValue(int idx) {
	    // user may leave the dialog several time in one page
	    if (propertyIndex != null) {
	        // A pending edit is returned before the live value, so the dialog shows what the user
	        // entered until it is applied or cancelled.
	        int i = propertyIndex.indexOf(new Integer(idx));
	        if (i >= 0)
	            return propertyValue.get(i);
	    }

		// Values owned by this component. Ids not handled here fall through to the legend, the
		// chart and an axis, in that order.
		switch (idx) {
		// chart background
		case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
			if (wall != null)
				return new Boolean(wallOn);
			else
				return new Boolean(tipsOn);
		case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
			if (wall != null)
				return wall.getGraphBackground();
			else
				return null;
		case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
			return new Integer(xMargin);
		case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
			return new Integer(yMargin);
		case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
			return null;
		// Legend	
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			return this.legend;
		case LegendPropertyInterface.LEGEND_ENABLED:
			// Enabled means a chart exists.
			return this.getLegend(null)==null? (Boolean)false : (Boolean)true;
		case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
			return this.legend.getPropertyValue(LegendPropertyInterface.LEGEND_OUTSIDE_POSITION);
        // Tooltips
        case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
            return new Boolean(tipsOn);
        case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
        case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
        case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
            return ((PropertyInterface) tooltip).getPropertyValue(idx);
        case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
            return this.getGraphBackground();
        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
            return new Boolean(supportsGradientBackground());
        case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
            return new Boolean(supportsImageBackground());
        case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
            return getSolidBackground();
        case AxisPropertyInterface.AXIS_CURRENT_AXIS:
            return new Integer(selectedAxis);
        case TitlePropertyInterface.TITLE:
            return this.getTitle(0);
        case TitlePropertyInterface.SUBTITLE:
            return this.getTitle(1);
        case TitlePropertyInterface.FOOTNOTE:
            return this.getFootnote(0);
        case TitlePropertyInterface.TITLE_VISIBLE:
    		TextStyleInterface text = this.getTitle(0);
    		return text==null? null : (Boolean)text.isVisible();
        case TitlePropertyInterface.TITLE_VALUE:
    		text = this.getTitle(0);
    		return text==null? null : text.getText();
        case TitlePropertyInterface.SUBTITLE_VISIBLE:
    		text = this.getTitle(1);
    		return text==null? null : (Boolean)text.isVisible();
        case TitlePropertyInterface.SUBTITLE_VALUE:
    		text = this.getTitle(1);
    		return text==null? null : text.getText();
        case TitlePropertyInterface.FOOTNOTE_VISIBLE:
    		text = this.getFootnote(0);
    		return text==null? null : (Boolean)text.isVisible();
        case TitlePropertyInterface.FOOTNOTE_VALUE:
    		text = this.getFootnote(0);
    		return text==null? null : text.getText();
        default:
		}
		
        if (legend != null && legend.isPropertySupported(idx))
            return legend.getPropertyValue(idx);

		if (chart != null && ((PropertyInterface)chart).isPropertySupported(idx))
            return ((PropertyInterface)chart).getPropertyValue(idx);

		// Axis properties are checked against xAxis but read from the axis selectedAxis picks.
		if (xAxis != null && ((PropertyInterface)xAxis).isPropertySupported(idx)) {
	if (selectedAxis == 0) 
		return ((PropertyInterface)xAxis).getPropertyValue(idx);
            else
                return ((PropertyInterface) yAxis).getPropertyValue(idx);
        }

        return null;
    }
    
    /**
     * Ids this component supports are queued and applied later; setting an id again replaces its
     * value in place. AXIS_CURRENT_AXIS also switches selectedAxis at once. Other ids are applied
     * immediately by the first of the legend, chart or selected axis that supports them, returning
     * its result; queued and unsupported ids return true.
     */
    public boolean setPropertyValue(int idx, Object value) {
		if (isPropertySupported(idx)) {
	        int i = propertyIndex.indexOf(new Integer(idx));
	        if (i >= 0) {
	            propertyValue.set(i, value);
	        } else {
	            propertyIndex.add(new Integer(idx));
	            propertyValue.add(value);
			}
            if (idx == AxisPropertyInterface.AXIS_CURRENT_AXIS && value instanceof Integer) // selected axis
                selectedAxis = ((Integer)value).intValue();
        } else if (legend != null && legend.isPropertySupported(idx)) {
            return legend.setPropertyValue(idx, value);
		} else if (chart != null && ((PropertyInterface)chart).isPropertySupported(idx)) {
            return ((PropertyInterface)chart).setPropertyValue(idx, value);
		} else if (xAxis != null && ((PropertyInterface)xAxis).isPropertySupported(idx)) {
			if (selectedAxis == 0)
				return ((PropertyInterface)xAxis).setPropertyValue(idx, value);
			else if (yAxis != null)
                return ((PropertyInterface) yAxis).setPropertyValue(idx, value);
        }

        return true;
    }
    
    public int getNumberProperties() {
        return 8;
    }

	/**
	 * Applies the queued edits in queue order, then tells the legend, chart and axes to apply
	 * theirs, and relayouts. applyingChanges keeps paintComponent from drawing a half-applied
	 * state. With an empty queue only the parts are applied.
	 */
	public boolean applyPropertyChanges() {
		applyingChanges=true;
		// the component may not be created, yet
		if (propertyIndex == null)
			return false;
	
	    // nothing pending: just apply the sub elements
	    if (propertyIndex.size() <= 0) {
	        if (legend != null)
	            legend.applyPropertyChanges();
			if (chart != null)
				((PropertyInterface) chart).applyPropertyChanges();
            if (xAxis != null)
				((PropertyInterface) xAxis).applyPropertyChanges();
            if (yAxis != null)
				((PropertyInterface) yAxis).applyPropertyChanges();
            applyingChanges=false;
	        updateComp = true;
            redrawBKBuffer = true;
            repaint();
            return true;
        }
	
		// because gradient color needs starting point, ending point, and fill style text property
	    Object startColor = null;
	    Object endColor = null;
	
	    for (int i = 0; i < propertyIndex.size(); i++) {
	        int idx = ((Integer) propertyIndex.get(i)).intValue();
	        Object value = propertyValue.get(i);
	
	        // Values wrapped in a PropertyEvent are unwrapped.
	        if (value instanceof PropertyEvent)
	            value = ((PropertyEvent) value).value;
	
	        switch (idx) {
			// tooltips
			case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
				if (value instanceof Boolean)
		                tipsOn = ((Boolean) value).booleanValue();
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
				if (value instanceof Font)
					tooltip.setFontObject((Font)value);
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
				if (value instanceof Double)
					tooltip.setChartTipOpacity(((Double)value).doubleValue());
				break;	
			// gradient background
			case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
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
				
			case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
				wallOn = ((Boolean) value).booleanValue();
				break;
			case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
				xMargin = value instanceof Number ? ((Number)value).intValue() : xMargin;
				break;
			case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
				yMargin = value instanceof Number ? ((Number)value).intValue() : yMargin;
				break;
			// One flag drives both scrollbar fields and zoom/pan on both axis handlers.
			case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
				if (value instanceof Boolean) {
					boolean vis = ((Boolean)value).booleanValue();
					this.vScrollbarOn = vis;
					this.hScrollbarOn = vis;
					
				    if (xHandler != null) {
				    	xHandler.setZoomPanEnabled(hScrollbarOn);
				    }
				    if (yHandler != null) {
				    	yHandler.setZoomPanEnabled(hScrollbarOn);
				    }
				}
				break;
				
			case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION: // legend position
				if (value instanceof String || value instanceof Number)
	            	this.setLegendPosition(null, value);
	            break;
				
			case TitlePropertyInterface.TITLE:
			case TitlePropertyInterface.SUBTITLE:
			case TitlePropertyInterface.FOOTNOTE:
			case TitlePropertyInterface.TITLE_VISIBLE:
			case TitlePropertyInterface.TITLE_VALUE:
			case TitlePropertyInterface.SUBTITLE_VISIBLE:
			case TitlePropertyInterface.SUBTITLE_VALUE:
			case TitlePropertyInterface.FOOTNOTE_VISIBLE:
			case TitlePropertyInterface.FOOTNOTE_VALUE:
			    {
		    		TextStyleInterface text;
		        	// The text object is chosen by id range: ids of 611 and above use the
		        	// footnote, 609 and 610 the subtitle, and lower ids the title. The combined
		        	// title, subtitle and footnote ids only select a text and change nothing.
		        	if (idx >= 611)
		        		text = this.getFootnote(0);
		        	else if (idx >= 609)
		        		text = this.getTitle(1);
		        	else
		        		text = this.getTitle(0);

		    		if (text == null) break;
		    		
		    		switch(idx) {
		            case TitlePropertyInterface.TITLE_VISIBLE :
		            case TitlePropertyInterface.SUBTITLE_VISIBLE :
		            case TitlePropertyInterface.FOOTNOTE_VISIBLE :		            
			    		text.setVisible(((Boolean)value).booleanValue());
		            	break;
		            case TitlePropertyInterface.TITLE_VALUE :
		            case TitlePropertyInterface.SUBTITLE_VALUE :
		            case TitlePropertyInterface.FOOTNOTE_VALUE :		            
		        		text.setText(value);
		            	break;
		    		default:
		    		}
		    		break;	    		
			    }
			case TitlePropertyInterface.ADD_TITLE:
				if (value instanceof TextStyleInterface)
					this.setTitle(0, (TextStyleInterface)value);
				break;
			case TitlePropertyInterface.ADD_SUBTITLE:
				if (value instanceof TextStyleInterface)
					this.setTitle(1, (TextStyleInterface)value);
				break;
			case TitlePropertyInterface.ADD_FOOTNOTE:
				if (value instanceof TextStyleInterface)
					this.setFootnote(0, (TextStyleInterface)value);
				break;
				
			// Any other queued id is handled by applyChange.
			default:
				this.applyChange(idx, value);
			}
		}
		
		// The queue is emptied before the parts apply, so getPropertyValue returns live values
		// again.
		propertyIndex.clear();
		propertyValue.clear();
		
		if (legend != null)
			legend.applyPropertyChanges();
	    if (chart != null)
	        ((PropertyInterface) chart).applyPropertyChanges();
        if (xAxis != null)
            ((PropertyInterface) xAxis).applyPropertyChanges();
	    if (yAxis != null)
			((PropertyInterface) yAxis).applyPropertyChanges();
		
        applyingChanges=false;
		
        updateComp = true;
        redrawBKBuffer = true;
        repaint();

        return true;
    }

    public boolean applyPropertyChanges(Object source)
    {
        return applyPropertyChanges();
    }
	
    /**
     * Drops the queued edits here and in the legend, chart and axes.
     */
    public void cancelPropertyChanges() {
        propertyIndex.clear();
        propertyValue.clear();

        if (legend != null)
            legend.cancelPropertyChanges();
        if (chart != null)
            ((PropertyInterface) chart).cancelPropertyChanges();
        if (xAxis != null)
            ((PropertyInterface) xAxis).cancelPropertyChanges();
        if (yAxis != null)
            ((PropertyInterface) yAxis).cancelPropertyChanges();

    }
	
    /**
     * The source-specific cancel does nothing.
     */
    public void cancelPropertyChanges(Object source) { }
	
    /**
     * Returns the ids of the queued edits in queue order.
     */
    public int[] getPendingChanges() {
        int[] index = new int[propertyIndex.size()];

        for (int i = 0; i < propertyIndex.size(); i++ ) {
            index[i] = ((Integer) propertyIndex.get(i)).intValue();
        }
		
        return index;
    }
    
    public int[] getPendingChanges(Object source) {
        int[] index = new int[propertyIndex.size()];
		
        return index;
    }
	
	/**
	 * Ids owned by this component; setPropertyValue queues these and passes everything else on.
	 */
	public boolean isPropertySupported(int idx) {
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
        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
        case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
        case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
        case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
        case AxisPropertyInterface.AXIS_CURRENT_AXIS:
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
	    }
	    
	    return false;
	}
	
    public boolean isPropertyPending(int idx) {
        return false;
    }

    public int getNumberPendingProperties()
    {
        return -1;
    }

    /**
     * The first of the legend, chart, x axis and y axis that supports the id answers; otherwise
     * the superclass does.
     */
    public boolean hasUserSetValue(int id) {

    	if (legend != null && legend.isPropertySupported(id)) 
            return legend.hasUserSetValue(id);
		else if (chart != null && chart.isPropertySupported(id)) 
            return chart.hasUserSetValue(id);
        else if (xAxis != null && xAxis.isPropertySupported(id)) 
            return xAxis.hasUserSetValue(id);
        else if (yAxis != null && yAxis.isPropertySupported(id)) 
            return yAxis.hasUserSetValue(id);
		else 
            return super.hasUserSetValue(id);
    }

	// -------------------------------
	// implementation of Viewport
	// -------------------------------
	public double[] getViewport(int type, int level, int dimension) {
		// Returns a new array holding the minimum and maximum of the x or y viewport, or null for
		// other dimensions; type and level are not used.
		double[] vport=new double[2];
		
		switch(dimension) {
		case ViewportInterface.DIMENSION_X: // x axis
			vport[0] = viewportXMin;
			vport[1] = viewportXMax;
			break;
		case ViewportInterface.DIMENSION_Y: // y axis
			vport[0] = viewportYMin;
			vport[1] = viewportYMax;
			break;
		default:
			return null;
		}
		
		return vport;
	}
 
	/**
	 * Sets one dimension's viewport without clamping and pushes the full box to the chart; other
	 * dimensions return false.
	 */
	public boolean setViewport(int type, int dimension, double min, double max) {
		switch(dimension) {
		case ViewportInterface.DIMENSION_X: // x axis
			viewportXMin = min;
			viewportXMax = max;
			break;
		case ViewportInterface.DIMENSION_Y: // y axis
			viewportYMin = min;
			viewportYMax = max;
			break;
		default:
			return false;
		}
		if (this.chart != null) {
			chart.setBoundingBox(viewportXMin, viewportYMin, 0, viewportXMax, viewportYMax, 0);
		}
		
		return true;
	}

	/**
	 * Clamps the x and y viewport to the data extents and pushes it to the chart; the z range and
	 * type are not used, and no event is fired here.
	 */
	public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
		viewportXMin = Math.max(dataXMin, xmin);
		viewportXMax = Math.min(dataXMax, xmax);
		viewportYMin = Math.max(dataYMin, ymin);
		viewportYMax = Math.min(dataYMax, ymax);
		
		if (chart != null) {
			chart.setBoundingBox(viewportXMin, viewportYMin, 0, viewportXMax, viewportYMax, 0);
		}
		
		return true;
	}
	
	public double getZoomFactor(int dimension) {
		return 1.0;
	}
		
	/**
	 * A factor in (0, 1] zooms from the data start for the given dimension; other factors or
	 * dimensions return false.
	 */
	public boolean setZoomFactor(int dimension, double fac) {
		if (fac <= 0 || fac > 1)
			return false;
		switch(dimension) {
		case ViewportInterface.DIMENSION_X: // x axis
		case ViewportInterface.DIMENSION_Y: // y axis
		case ViewportInterface.DIMENSION_ALL: // all dimensions
			zoomFactor = fac;		
			doDataZoom(dimension);
			return true;			
		default:
			return false;
		}
	}

	/**
	 * Sets the chart box back to the full data extents; it does not change the viewport fields or
	 * fire an event itself.
	 */
	public boolean resetViewport() {		
		((GeometryInterface) chart).setBoundingBox(dataXMin, dataYMin, 0, dataXMax, dataYMax, 0);
		return true;
	}
	
	/**
	 * This is the zooming/panning from the axis listeners
	 */
	public void viewportChanged(ViewportEvent evt) { 
		// Handler reports go to the x or y viewport depending on which axis zone the mouse is in;
		// reports while the mouse is over neither are ignored.
		if (mouseOnXAxis) {
			setViewport(1, 1,
					evt.xMin, evt.xMax);
		} else if (mouseOnYAxis) {
			setViewport(1, 2,
					evt.yMin, evt.yMax);
		}
	}
	
	// accessors
	//------------------------------------------------------------
    public HeatmapChart getChart() {
    	return chart;
    }
    
    public Object getWall() {
    	return wall;
    }
	
	/**
	 * Shows the given fraction of the data: x keeps its left edge at the data minimum, and y keeps
	 * its top at the data maximum. Data x from 0 to 100 and y from 0 to 40 with factor 0.25 give x
	 * 0 to 25 and y 30 to 40.
	 */
	protected void doDataZoom(int dim) {
		double rangeX = dataXMax - dataXMin;
		double rangeY = dataYMax - dataYMin;
		
		if (dim == ViewportInterface.DIMENSION_X) { // x axis
			viewportXMin = dataXMin;
			viewportXMax = dataXMin + rangeX * zoomFactor;
		} else if (dim == ViewportInterface.DIMENSION_Y) { // y axis
			viewportYMin = dataYMax - rangeY*zoomFactor;
			viewportYMax = dataYMax;
		} else if (dim == ViewportInterface.DIMENSION_ALL) { // all dimensions
			viewportXMin = dataXMin;
			viewportXMax = dataXMin + rangeX * zoomFactor;			
			viewportYMin = dataYMax - rangeY*zoomFactor;
			viewportYMax = dataYMax;			
		}
		
		// Change axis and their bounding boxes
	  	chart.setBoundingBox(viewportXMin, viewportYMin, 0,
	  								 viewportXMax, viewportYMax, 0);
		
		return;
	}	
	
	/**
	 * Sends each range listener an event with type 3 and the current range of the dimension,
	 * passed as both range arguments; the range is built even when no one listens.
	 */
	protected void fireRangeChangeEvent(byte dimension) {
		
		byte type = 3;
		DataRange dr = getDataRange(dimension);
		
		RangeChangedEvent rce= new RangeChangedEvent(this,
				type,
				dr,
				dimension,
				dr);
		
		int numListeners = rangeListeners.size();
		if (numListeners > 0) {
			for (int i=0; i<numListeners; i++) {
				((RangeChangeListener)rangeListeners.get(i)).rangeChanged(rce);
			}
		}		
	}	
	
	/**
	 * An inner change drops chartInnerMargin so the chart's preferred one is used again; an outer
	 * change ends the user-set outer margin. The event is built and sent only when listeners
	 * exist.
	 */
	protected void fireMarginChangeEvent(boolean inner, boolean outer) {
		if (inner) {
			chartInnerMargin = null;
		}
		if (outer) {
			userSetOuterMargin = false;
		}
		
		int numListeners = marginListeners.size();
		if (numListeners > 0) {
			MarginChangeEvent mce= new MarginChangeEvent(this);
			
			if (inner) mce.setInnerChanged(true);
			if (outer) mce.setOuterChanged(true);
			
			for (int i=0; i<numListeners; i++) {
				((MarginListener)marginListeners.get(i)).marginChanged(mce);
			}
		}		
	}

	/**
	 * Sends the current viewport to every listener, including the axis handlers registered in
	 * createChartElements; z is reported as 0 to 0.
	 */
	protected void fireViewportChangeEvent() {
		ViewportEvent evt = new ViewportEvent(this, ViewportEvent.DATA_VIEWPORT,
				viewportXMin, viewportXMax, viewportYMin, viewportYMax, 0, 0);
		for (int i=0; i<viewportListeners.size(); i++) {
			((ViewportListenerInterface)viewportListeners.get(i)).viewportChanged(evt);
		}		
	}
	/**
	 * Creates or reuses the tree for id and marks it on. It attaches the filter, redraw listening
	 * and colors, gives the tree a new height axis on every call, and sets orientation 0 for the Y
	 * tree and 1 for the X tree. Returns false while the heatmap has no data.
	 */
	protected boolean createTreeElement(Object source, int id) {
		if (!isHeatMapOn()) return false;

		if (tree[id] == null) {
		tree[id] = new DendrogramChart();
		}
		
		if (tree[id] == null) return false;
		
		treeOn[id] = true;

		tree[id].setDataSource(dataFilter);
	    tree[id].addRedrawListener(this);
	    
		setColorsToTree(id);
		
		Axes heightAxis = new Axes(source);
		if (heightAxis != null) {
			heightAxis.addRedrawListener(this);
			setColorsToAxis(heightAxis);
			tree[id].setHeightAxis(heightAxis);
		}

		// Y tree gets orientation 0, X tree orientation 1
		int o = (id == TREE_Y ? 0 : 1);
		tree[id].setOrientation(o);
		
		return true;
	}
	
	/**
	 * Tree nodes take the axis line color and tree selection the outline color, while the tree and
	 * height axes with their handlers get the full style; style must be non-null.
	 */
	protected void setColorsToTree(int id) {
		tree[id].setNodeColor(style.getLineStyleElement("AxisLines").getLineColor());
		tree[id].setSelectionColor(style.getLineStyleElement("Outlines").getLineColor());		
		if (tree[id].getTreeAxis() != null) {
			setColorsToAxis(tree[id].getTreeAxis());
			tree[id].getTreeHandler().setStyle(style);
		}
		if (tree[id].getHeightAxis() != null) {
			setColorsToAxis(tree[id].getHeightAxis());
			tree[id].getHeightHandler().setStyle(style);
		}
	}		
 
	/**
	 * True when either tree is in use.
	 */
	protected boolean isTreeOn() {
		return (treeOn[TREE_Y] || treeOn[TREE_X]);
	} 
	
	/**
	 * Builds each active tree that needs it, and stops at the first failure with ERROR_DATA set.
	 * Every completed loop pass clears ERROR_DATA, so a run without failure leaves the bit cleared
	 * even if build set it earlier.
	 */
	private synchronized boolean buildTrees() {
		for (int i=0; i<NUM_TREES; i++) {
			if (treeOn[i] && tree[i].isRebuildRequired()) {
				if (!tree[i].build(null)) {
					error |= ERROR_DATA;
					return false;
				}
			}
			error &= (~ERROR_DATA);
		}		
		return true;		
	}
	 
	/**
	 * Unknown ids report false.
	 */
	public boolean isDendrogramOn(Object id) {
		if (id.equals(DENDROGRAM_X)) {
			return treeOn[TREE_X];
		} else if (id.equals(DENDROGRAM_Y)) {
			return treeOn[TREE_Y];
		}
		return false;
	}
	
	/**
	 * Turning a tree on only takes effect when the tree exists and has a data source; any change
	 * schedules a layout pass but no repaint. Unknown ids are ignored.
	 */
	public void setDendrogramOn(Object id, boolean on) {
		int treeId;
		
		if (id.equals(DENDROGRAM_X)) {
			treeId = TREE_X;
		} else if (id.equals(DENDROGRAM_Y)) {
			treeId = TREE_Y;
		} else {
			return;
		}
		treeOn[treeId] = (on && tree[treeId] != null && tree[treeId].getDataSource() != null);
		
		updateComp = true;
	}
	
	/**
	 * Returns the tree for a dendrogram id, or null for other ids or before the tree is created.
	 */
	public DendrogramChart getDendrogram(Object id) {
		if (id.equals(DENDROGRAM_X)) {
			return tree[TREE_X];
		} else if (id.equals(DENDROGRAM_Y)) {
			return tree[TREE_Y];
		}
		return null;		
	}
}
