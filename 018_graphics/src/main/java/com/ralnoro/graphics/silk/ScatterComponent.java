package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.scatter.Wall;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.Marker;
import com.ralnoro.graphics.silk.util.RubberbandRectangle;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * Swing component that draws an interactive scatter plot, together with its
 * axes, legends, titles, footnotes and tool tips, and handles the user
 * interaction with the plot.
 * <p>
 * A data filter may be associated with the component; selections made in the
 * plot are passed on to it, for example to highlight or omit observations.
 */
public class ScatterComponent extends JComponent
                              implements ActionListener,
                                         CellItemInterface,
                                         Printable,
                                         UpdateInterface,
                                         MouseListener,
                                         MouseMotionListener,
                                         ScatterComponentInterface,
                                         RoleInterface,
                                         RedrawListener,
                                         RoleListenerInterface,
                                         DataFilterListenerInterface,
                                         TextListenerInterface,
                                         PropertyInterface,
                                         GraphBackgroundInterface,
                                         LayerInterface,
                                         DataRangeInterface,
                                         ViewportInterface,
                                         ViewportListenerInterface,
                                         TransformInterface,
                                         CustomBaseLineValueInterface,
                                         URLSourceInterface {

    private static final long serialVersionUID = 7381971686551363442L;
    protected static final int INSET_NONE = 0;
    protected static final int INSET_OUTER = 1;
    protected static final int INSET_INNER = 2;
    protected static final int VERTICAL_SCROLLBAR = 0;
    protected static final int HORIZONTAL_SCROLLBAR = 1;
    protected static final int ZOOM_BUTTON = 2;
    protected static final int ERROR_ALL_MISSING = 1;
    protected static final int ERROR_MAX_GROUPS = 2;

    // layer values for hit testing.
    protected static final int LAYER_ALL_ENUM = -10;
    protected static final int LAYER_BACKGROUND_ENUM = 0;
    protected static final int LAYER_AXIS_ENUM = 20;
    protected static final int LAYER_CHART_ENUM = 30;
    protected static final int LAYER_CHART_SELECTIONS_ENUM = 35;
    protected static final int LAYER_LEGEND_ENUM = 40;
    protected static final int LAYER_TITLE_ENUM = 50;

    ///////////////////////////////////////////////////////////////////////
    // Decoration vars.
    ///////////////////////////////////////////////////////////////////////
    protected static Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    protected static Cursor moveCursorOpen = null;
    protected static Cursor moveCursorClose = null;
    protected static Cursor sizeCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

    ///////////////////////////////////////////////////////////////////////
    // Internal vars.
    ///////////////////////////////////////////////////////////////////////
    protected boolean equalizeAxes;
    protected boolean sbSwitchedOff;

    protected boolean redrawXAxis, redrawYAxis;
    protected boolean stylesEnabled;
    protected boolean addNotifyCalled;
    protected boolean resetView;
    protected boolean viewUpdate;
    protected boolean legendUpdateRequired;
    protected boolean allowPopup;
    protected boolean callShowTip;
    protected boolean noToolBar;
    protected boolean dataListen; // whether to listen for data events.
    protected boolean overMarker;
    protected boolean noMinMax;
    protected boolean mouseDown;
    protected boolean creatingBrush, restrictBrush, restrictPan;
    protected boolean rubberbanding, tipsOn;

    protected boolean bufferUpdateRequired;
    protected boolean clipChartArea; // clip the chart area.
    protected boolean ignorePaint;

    protected boolean grpLegendVisibleLastDraw;
    protected boolean shpLegendVisibleLastDraw;

    protected boolean oneXRange, oneYRange;

    protected boolean noBackBufferDraw; // draw to backbuffer or not.
    // if we're printing or not.
    protected boolean printToPage;

    protected int actionMode;
    protected int selectBehavior, mouseMode;
    protected int compWidth, compHeight; // total width and height of this component.

    // Viewport and clip area geometry in component coordinates.
    protected int viewportX, viewportY, viewportWidth, viewportHeight;
    protected int clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight;

    protected int xMargin, yMargin;
    protected int xLegendMargin, yLegendMargin;
    protected int gradientOrientation;
   protected int imageFitStyle;
    protected int imageX, imageY; // offset of image from top/left of
    // component.

    protected int lastMouseX, lastMouseY;
    protected int numRespVars;
    protected int maxLegendWidth, maxLegendHeight; // max legend widths and heights.
    protected int tipX, tipY, lastLargestMarker;
    protected int lastLegendWidth1, lastLegendWidth2;
    protected int lastLegendHeight1, lastLegendHeight2;

    protected double tipOpacity;
    protected double xMin, xMax, yMin, yMax;
    protected double xFraction, yFraction;
    protected double imageBlend;

    protected double xScale, yScale;

    protected Object id;
    protected Object grpVarValue, clrVarValue, grpIdxVarValue, shpVarValue;
    protected Color selectColor;
    protected Boolean selectCrop;
    protected Boolean saveAutoCalculateXAxis, saveAutoCalculateYAxis;

    protected Image backBuffer;
    protected Image backImage;         //The unscaled image
    protected Image gpBackImage;       //The unscaled image used for tiling.
    protected Image scaledBackImage;   //A scaled/tiled version of the backImage image above.

    protected Graphics2D gBack;
    protected Color backColor,  backColor2;
    protected Color tipBackColor, tipBackColor2;
    protected Color tipTextColor, tipBorderColor;
    protected Font tipFont;
    protected Dimension nullDim; // shared empty dimension.
    protected Cursor cursor;
    protected Toolkit tk;

   protected GradientPaint gp; // may be null!

    protected ScatterObjectJ2D chart; // may be null!

    protected Axes  xAxis,
                    yAxis;

    protected Wall wall;

    protected AlphaInterface alphaRamp;
    protected ColorSchemeInterface scheme, userScheme; // may be null.

   protected StyleInterface style;

    protected DataFilterReadInterface dataFilter; // may be null!

    protected JPopupMenu menu;
    protected JMenuItem propMI;
    protected String propAC;
    protected JMenuItem dataMI;
    protected String dataAC;
    protected JMenuItem copyMI;
    protected String copyAC;
    protected JMenuItem tbMI;
    protected String tbAC;
    protected JMenuItem lineTypeMI;
    protected JMenuItem plotTypeMI;
    protected JMenuItem bandTypeMI;
    protected String lineTypeAC;
    protected String plotTypeAC;
    protected String bandTypeAC;
    protected JMenuItem saveDataMI;
    protected String saveDataAC;
    // These are used to manage the property dialogs.
    protected Frame parentFrame;
    protected TabbedPropertiesDialog newPropDlg;
    protected DataOptionsDialog newDataDlg;
    protected ImageListInterface imageList; // background images.

    protected RubberbandRectangle rb;

    // These are the title/footnotes.
    protected Title titles;
    protected Footnote footnotes;

    protected Rectangle brushRect;

    protected Point brushLockPoint;

    // Lists of picked Marker objects.
    protected Vector selPickList, otherPickList, additionalPickList, editPickList;

    protected Vector tipList, drilldownListeners;

    // Draws the tool tips.
    protected ToolTip tips;

    protected Component toolBar;

    protected LegendObjectJ2D grpLegend, shpLegend, curLegend;

    protected Vector marginListeners, dataRangeListeners;
    protected PropertyList pendingProperties;

    // Axis whose properties are currently edited.
    protected PropertyInterface curPropAxis;

    protected GlobalDefaults globalDefaults;

    protected double[] temp, temp2;   // scratch arrays for values passed to/from axes.
    protected double[] chartBBox; // minX, minY, maxX, maxY bounding box.

    protected String nlsGroupLegend, nlsColorLegend, nlsShapeLegend;

    // NLS resources.
    protected ResourceBundle resbld;
    protected Insets innerMargin, outerMargin; // margin management objects.
    protected String[] tipStrings;

    protected DataRange xDataRange, yDataRange;
    protected int xAxisMapping, yAxisMapping;
    protected boolean selectable;
    protected boolean editable;
    protected Point editAnchor = null; // editing feature

    // may be null if no editing
    protected Point moveDistance, lastMoveDistance;

    protected Vector viewportListeners = null;
    protected EventListenerList layerListenerList = new EventListenerList();
    protected LayerChangedEvent lce = null;
    protected boolean xReverse = false;
    protected boolean yReverse = false;
    protected AxisZoomPanHandler xAxisZoomHandler = null;
    protected AxisZoomPanHandler yAxisZoomHandler = null;
    protected ViewportWarningIcon warningIcon = null;
    protected boolean mouseOnXAxis = false;
    protected boolean mouseOnYAxis = false;
    private boolean clearViewport = false;

    /**
     * Sets up a ScatterComponent with its chart, axes, legends, titles and
     * footnotes.
     *
     * @param imageListIn an object holding a list of background images; may
     *            be null
     * @param singleUseIn passed on to the chart object
     */
    public ScatterComponent(final ImageListInterface imageListIn, boolean singleUseIn) {


        setPreferredSize (new Dimension (400,400) );
        addNotifyCalled = false;
        id = null;
        globalDefaults = new GlobalDefaults();

        equalizeAxes = false;
        sbSwitchedOff = false;

        noBackBufferDraw = false;
        resbld = null;
        nlsColorLegend = null;
        nlsGroupLegend = null;
        redrawXAxis = false;
        redrawYAxis = false;
        nlsShapeLegend = null;

        // The pick lists are created before the chart, because selPickList is handed to it below.
        viewportListeners = new Vector<ViewportListenerInterface>();
        selPickList = new Vector<Marker>();
        otherPickList = new Vector<Marker>();
        additionalPickList = new Vector<>();
        editPickList = new Vector<Marker>();
        drilldownListeners = null;

        // Create the scatter chart.
        if (chart == null) {
            chart = new ScatterObjectJ2D(this, singleUseIn);
            if (chart != null) {
                chart.addRoleListener(this);
                chart.setTransformObject(this);
                chart.setSelectedMarkers(selPickList);

                // globalDefaults is created near the top of the constructor. If it were created
                // after this point, the check would skip the honour flags without any error.
                if (globalDefaults != null) {
                    chart.setGraphedHonored(globalDefaults.honorGraphed);
                    chart.setObsColorHonored(globalDefaults.honorColors);
                }

            }
        }

        // The warning icon must exist before the axes are set up, because each axis zoom handler
        // is added to it.
        warningIcon = new ViewportWarningIcon(this);

        // x axis setup
        curPropAxis = xAxis = new Axes();

        if (xAxis != null) {
            xAxis.setDimension(1);
            xAxis.setTransformObject(this);
            xAxis.addRedrawListener(this);
            // Each axis has its own zoom/pan handler, and this component listens to both for
            // viewport changes.
            xAxisZoomHandler = new AxisZoomPanHandler(xAxis);
            xAxisZoomHandler.addViewportListener(this);
            warningIcon.addZoomPanHandler(xAxisZoomHandler);
        }

        // y axis setup
        yAxis = new Axes();
        if (yAxis != null) {
            yAxis.setDimension(2);
            yAxis.setTransformObject(this);
            yAxis.addRedrawListener(this);
            yAxisZoomHandler = new AxisZoomPanHandler(yAxis);
            yAxisZoomHandler.addViewportListener(this);
            warningIcon.addZoomPanHandler(yAxisZoomHandler);
        }

        wall = new Wall(this);

        grpLegend = new LegendObjectJ2D();

        if (grpLegend != null) {
            grpLegend.setPosition(2);
        }

        shpLegend = new LegendObjectJ2D();

        if (shpLegend != null) {
            shpLegend.setPosition(2);
        }

        resetView = false;
        legendUpdateRequired = false;
        tk = getToolkit();
        printToPage = false;
        oneXRange = false;
        oneYRange = false;

        xDataRange = null;
        yDataRange = null;

        innerMargin = null;
        outerMargin = null;

        nullDim = new Dimension(0, 0);
        allowPopup = true;
        parentFrame = null;
        callShowTip = false;
        grpLegendVisibleLastDraw = false;
        shpLegendVisibleLastDraw = false;
        saveAutoCalculateXAxis = null;
        saveAutoCalculateYAxis = null;

        noToolBar = false;

        tips = null;
        dataListen = true;
        ignorePaint = false;
        overMarker = false;
        noMinMax = true;
        mouseDown = false;
        creatingBrush = true;
        restrictBrush = true;
        restrictPan = true;
        rubberbanding = false;
        tipsOn = true;
        clipChartArea = true;
        bufferUpdateRequired = false;
        viewUpdate = false;

        // Swing's own double buffering is turned off; the component keeps its own backBuffer
        // image.
        setDoubleBuffered(false);
        mouseMode = 0;
        actionMode = 1;
        selectBehavior = 0;

        // These reads need globalDefaults, which is created at the start of the constructor.
        xMargin = globalDefaults.componentXMargin;
        yMargin = globalDefaults.componentYMargin;
        lastLegendWidth2 = 0;
        lastLegendWidth1 = 0;
        lastLegendHeight2 = 0;
        lastLegendHeight1 = 0;
        xLegendMargin = 5;
        yLegendMargin = 5;

        compWidth = 0;
        compHeight = 0;

        imageX = 0;
        imageY = 0;

        tipY = -1;
        tipX = -1;
        maxLegendWidth = -1;
        maxLegendHeight = -1;
        lastLargestMarker = -1;

        curLegend = null;

        imageBlend = 1.0;
        tipOpacity = 1.0;

        // compWidth and compHeight are still 0 here, so the viewport size is negative until
        // layout. With a margin of 10 the width is -20.
        viewportX = xMargin;
        viewportY = yMargin;
        viewportWidth = (compWidth - (2 * xMargin));
        viewportHeight = (compHeight - (2 * yMargin));

        clipAreaY = 0;
        clipAreaX = 0;
        // The clip area likewise starts at 0x0, at the origin.
        clipAreaWidth = compWidth;
        clipAreaHeight = compHeight;

        gradientOrientation = 0;

        numRespVars = 0;

        yMin = 0.0;
        xMin = 0.0;
        yMax = 1.0;
        xMax = 1.0;

        xFraction = 0.55;
        yFraction = 0.55;

        grpVarValue = null;
        clrVarValue = null;
        grpIdxVarValue = null;
        shpVarValue = null;

        selectColor = null;

        selectCrop = null;

        backBuffer = null;

        imageFitStyle = 1;
        backImage = null;
        gpBackImage = null;
        scaledBackImage = null;
        // This call comes after the image fields are cleared, so anything it sets is not reset by
        // the lines above.
        setImageList(imageListIn); // could be null!

        gBack = null;
        backColor = Color.white;
        backColor2 = null;

        cursor = normalCursor;

        tipBackColor = null;
        tipBackColor2 = null;
        tipTextColor = Color.black;
        tipBorderColor = Color.black;
        tipFont = null;

        gp = null; // may be null!

        chartBBox = null;

        dataFilter = null;

        menu = null;

        propMI = null;
        dataMI = null;
        copyMI = null;
        tbMI = null;
        lineTypeMI = null;
        plotTypeMI = null;
        bandTypeMI = null;

        propAC = "_scatter_prop_AC";
        dataAC = "_scatter_data_AC";
        copyAC = "_scatter_copy_AC";
        tbAC = "_scatter_tb_AC";
        lineTypeAC = "_scatter_lineType_AC";
        plotTypeAC = "_scatter_plotType_AC";
        bandTypeAC = "_scatter_bandType_AC";
        saveDataAC = "_scatter_saveData_AC";

        newPropDlg = null;
        newDataDlg = null;

        // The tool-tip text array has a fixed length of 10.
        tipStrings = new String[10];

        scheme = null;
        userScheme = null;
        style = null;

        rb = new RubberbandRectangle(this);
        brushRect = null;

        brushLockPoint = null;
        moveDistance = null; // initialize.

        toolBar = null;

        tipList = new Vector<String>();
        marginListeners = null;
        dataRangeListeners = null;
        pendingProperties = new PropertyList();

        titles = new Title();
        if (titles != null) {
            titles.addTextListener(this);
        }

        footnotes = new Footnote();
        if (footnotes != null) {
            footnotes.addTextListener(this);
        }

        // The cursors are static, so they are loaded once by the first instance and reused by
        // later ones.
        if (moveCursorOpen == null) {
            moveCursorOpen = getCustomCursor(6, 2, "icons/MoveOpen.gif");
        }
        if (moveCursorClose == null) {
            moveCursorClose = getCustomCursor(6, 2, "icons/MoveClosed.gif");
        }
        alphaRamp = null;

        // Three-element scratch arrays for values passed to and from the axes; they are reused
        // rather than allocated on each call.
        temp = new double[3];
        temp2 = new double[3];

        setXAxisMapping(0);
        setYAxisMapping(1);

        selectable = false;

        // register this component globally
        SILKGlobal.register(this);

        //set the default color scheme
        setColorScheme(SILKGlobal.getInstance().getPropertyValue(0));

        // The size stays 0x0 until a layout manager sets it. The preferred size of 400x400 is only
        // a layout hint.
        setSize(0,0);   // no known size until laid out.
    }

    /**
     * Creates a ScatterComponent using the given image list.
     *
     * @param imageListIn the image list
     */
    public ScatterComponent(final ImageListInterface imageListIn) {
        // singleUse defaults to false.
        this(imageListIn, false);
    }

    /**
     * Creates a ScatterComponent without background images.
     */
    public ScatterComponent() {
        // No background images and singleUse false.
        this(null);
    }

    /**
     * This method dispatches the selection of data points to the dataFilter.
     *
     * @param index the index of the pick list to grab this from, included for
     *            modularity
     * @param pickList the picked markers
     */
    protected void handleSelectEvent(final int index, final Vector pickList) {

        boolean graphed = false;

        // selectBehavior is 0 after construction, so selections reach the data filter only once it
        // is set to 1 or 2.
        if (selectBehavior == 0) {
            return;
        }

        // Null or empty pick lists are ignored, and so is every selection while there is no data
        // filter or chart.
        if ((dataFilter != null) && (pickList != null) && (pickList.size() > 0) && (chart != null)) {
            switch (selectBehavior) {
            case 1: // highlight with the selection color
                // selectColor is null until it is set, and it is passed to the filter unchanged.
                dataFilter.setObservationColor (pickList, selectColor, chart);
                break;
            case 2: // set the graphed state
                // graphed starts false, so a null selectCrop behaves like TRUE. TRUE gives false,
                // FALSE gives true, and null gives false.
                if (selectCrop != null) {
                    graphed = !selectCrop.booleanValue();
                }

                dataFilter.setGraphed (pickList, graphed, chart);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns the tip background object. Creates it if it does not exist.
     *
     * @return tip the tip background.
     */
    protected ToolTip getTipBackGround() {
        // The tool tip is created on first use, and every later call returns the same object.
        if (tips == null) {
            tips = new ToolTip();
        }

        return tips;
    }

    /**
     * Sends a drilldown event carrying the URL value of a selected marker to
     * every drilldown listener.
     *
     * @param pickIndex the one-based index of the selected marker
     */
    protected void throwDrilldownEvent(final int pickIndex) {
        int count = 0;
        // One event object is shared by every listener and its url is overwritten before each
        // call, so a listener that keeps the event later sees the last url set.
        DrilldownEvent event = new DrilldownEvent();
        Object ddVar = null;

        // Nothing is sent without a data filter, a chart and at least one selected marker.
        if ((dataFilter != null) && (selPickList != null) && (selPickList.size() > 0) && (chart != null) && (event != null)) {
            ddVar = chart.getVariable(RoleInterface.ROLE_URL);

            // A chart with no URL role variable sends no events at all.
            if (ddVar == null) {
                return; // no URL variable assigned.
            }

            // Deal with the listeners!
            if ((drilldownListeners != null) && (drilldownListeners.size() > 0)) {
                count = drilldownListeners.size();

                for (int i = 0; i < count; i++) {
                    DrilldownListenerInterface listener = (DrilldownListenerInterface) drilldownListeners.elementAt(i);

                    if (listener != null) {
                        // pickIndex is one-based, so 1 reads element 0. A value of 0, or one above
                        // the size of selPickList, makes elementAt throw
                        // ArrayIndexOutOfBoundsException.
                        Marker marker = (Marker) selPickList.elementAt(pickIndex - 1);

                        if (marker != null) {
                            Object value = dataFilter.getValue(ddVar, marker.getObsIndex());

                            // If the observation has no URL value, that listener is skipped and
                            // receives no event.
                            if (value != null) {
                                event.url = value.toString();
                                listener.drilldown(event);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Simply obtains the proper "next legend" to operate on, depending upon
     * whether we're dealing with group or shape legend.
     *
     * @return legend the "next" legend to work on; may be null!
     */
    protected LegendObjectJ2D getNextLegend() {
        boolean noColor, noGroup;

        // A curLegend that has been set always wins. With no chart and no curLegend the result is
        // null.
        if ((curLegend == null) && (chart != null)) {
            noColor = (chart.getVariable(RoleInterface.ROLE_COLOR) == null);
            noGroup = (chart.getVariable(RoleInterface.ROLE_GROUP) == null);

            // The shape legend is used only when there is no colour variable, no group variable
            // and fewer than 2 responses. For example, two responses and no group still give the
            // group legend.
            if (noColor && noGroup && (chart.getNumberResponse() < 2)) {
                if (chart.getVariable(RoleInterface.ROLE_SHAPE) != null) {
                    return shpLegend;
                }

                // null means no legend applies at all: there is no colour, group or shape variable
                // and at most one response.
                return null;
            }

            return grpLegend;
        }

        return curLegend;
    }

    /**
     * Returns the minimum or maximum value of a variable from the data filter,
     * rerunning its statistics if the value is not valid.
     *
     * @param variable the variable whose min or max is asked for
     * @param min true for the minimum, false for the maximum
     *
     * @return the value, or null if it is not available
     */

    protected Object getMinOrMaxValue(final Object variable, final boolean min) {
        DataFilterInfoInterface info = null;

        // A null variable gives null without querying the filter.
        if (variable == null) {
            return null;
        }

        // Filters that do not implement DataFilterInfoInterface always give null.
        if ((dataFilter != null) && (dataFilter instanceof DataFilterInfoInterface)) {
            info = (DataFilterInfoInterface) dataFilter;

            // Statistics are rerun only for the bound that was asked for, and only when that bound
            // is not valid.
            if (((min == true) && (info.isMinimumValueValid(variable) == false)) || ((min == false) && (info.isMaximumValueValid(variable) == false))) {
                info.rerunStatistics(); // force a recalculation of min/max
                // values.
            }

            // Validity is checked again after the rerun. If the value is still invalid, the result
            // is null rather than a stale value.
            if ((min == true) && (info.isMinimumValueValid(variable) == true)) {
                return info.getMinimumValue(variable);
            } else if ((min == false) && (info.isMaximumValueValid(variable) == true)) {
                return info.getMaximumValue(variable);
            } else {
                return null;
            }
        }

        return null;
    }

}
