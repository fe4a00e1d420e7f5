/*
 * Shows an interactive scatter plot as a Swing component and connects it to a data filter.
 * Painting runs from paintComponent through drawScatterContents. That method rebuilds the chart
 * and legends when flagged and lays out axes, legends and viewport in updateViewParameters. It
 * then draws the layers through fullDraw into a back buffer and overlays selections and the brush.
 * Mouse handlers turn gestures into brushes, selections, zooms, pans or edits according to the
 * action mode, and the filter answers through dataFilterChanged. Property values wait in
 * pendingProperties until applyPropertyChanges runs them, while flags such as viewUpdate and
 * bufferUpdateRequired tell the next paint what to redo.
 */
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
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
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
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKInfo;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.net.URL;
import javax.swing.JMenu;
import java.awt.FontMetrics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import java.util.Enumeration;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.util.LegendEntry;
import java.awt.GraphicsEnvironment;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.ScatterAdvancedPanel;
import com.ralnoro.graphics.silk.ui.ScatterPanel;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.xml.Filter2XML;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.util.Style;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.util.AlphaRamp;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.text.SASFormat;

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
    /**
     * Kinds of result asked of updateViewParameters. INSET_OUTER returns the gaps between the
     * component edges and the axes' screen area. INSET_INNER returns the room kept inside that
     * area for half a marker and the chart label. INSET_NONE only recomputes the layout and
     * returns null. getOuterMargin and getInnerMargin pass the literal values 1 and 2, which equal
     * the outer and inner constants.
     */
    protected static final int INSET_NONE = 0;
    protected static final int INSET_OUTER = 1;
    protected static final int INSET_INNER = 2;
    /**
     * Item ids passed to isScrollItemVisible when an error message replaces the chart; that method
     * returns false in this class, so only an overriding class can make sbSwitchedOff become true.
     */
    protected static final int VERTICAL_SCROLLBAR = 0;
    protected static final int HORIZONTAL_SCROLLBAR = 1;
    protected static final int ZOOM_BUTTON = 2;
    /**
     * Error conditions chosen in drawScatterContents and turned into a localized message by
     * drawMissingMessage; zero means the chart can be drawn normally.
     */
    protected static final int ERROR_ALL_MISSING = 1;
    protected static final int ERROR_MAX_GROUPS = 2;

    // layer values for hit testing.
    protected static final int LAYER_ALL_ENUM = -10;
    /**
     * LAYER_ALL_ENUM draws every layer into the back buffer and then copies the buffer to the
     * screen. Any other value draws only the named layer straight to the given Graphics, which is
     * how drawLayer and drawLayerSelections draw a single layer.
     */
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
    /**
     * Both move cursors start null and are loaded once, for all instances, by the constructor
     * through getCustomCursor; they stay null when the environment is headless or the icon cannot
     * be loaded.
     */
    protected static Cursor moveCursorOpen = null;
    protected static Cursor moveCursorClose = null;
    protected static Cursor sizeCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

    ///////////////////////////////////////////////////////////////////////
    // Internal vars.
    ///////////////////////////////////////////////////////////////////////
    protected boolean equalizeAxes;
    /**
     * Set true in drawScatterContents once an error message is drawn while a scroll item reports
     * itself visible; only the constructor sets it false.
     */
    protected boolean sbSwitchedOff;

    /**
     * Set by redraw() when an axis fires a redraw event; doChartRedraw then recomputes the layout,
     * and fullDraw clears the flag once that axis has been drawn.
     */
    protected boolean redrawXAxis, redrawYAxis;
    protected boolean stylesEnabled;
    /**
     * Keeps addNotify's setup from running twice while the component is attached; removeNotify
     * clears it so a later attachment sets up again.
     */
    protected boolean addNotifyCalled;
    /**
     * Set by resetViewport. The next updateViewParameters restores the saved auto-calculate flags,
     * takes the axis ends from the chart's bounding box, and clears it.
     */
    protected boolean resetView;
    /**
     * Request to rerun updateViewParameters on the next paint; many setters raise it and
     * updateViewParameters clears it at the end of a layout.
     */
    protected boolean viewUpdate;
    /**
     * Forces updateLegend to refresh the group legend even when the chart's group, color and
     * response variables are the same objects as at the last build.
     */
    protected boolean legendUpdateRequired;
    protected boolean allowPopup;
    /**
     * True only while mouseMoved runs paintImmediately, so paint draws the tool tip during that
     * one synchronous paint and not on later queued repaints.
     */
    protected boolean callShowTip;
    protected boolean noToolBar;
    protected boolean dataListen; // whether to listen for data events.
    /**
     * Set by getTipText: true when the last tip lookup found a marker under the mouse, false when
     * it fell back to the axes.
     */
    protected boolean overMarker;
    /**
     * True until the first complete layout. While it is set, project and unProject ignore the
     * caller's result array and allocate a new one.
     */
    protected boolean noMinMax;
    /**
     * True between a press and a release handled in the plot area. Presses taken by the axis zoom
     * handlers or by the popup menu do not set it. checkCursor and updateViewParameters read it.
     */
    protected boolean mouseDown;
    /**
     * creatingBrush is true while a new brush rectangle is stretched and false while an existing
     * brush is dragged. restrictBrush keeps the brush inside the clip area, and restrictPan keeps
     * panning inside the data limits.
     */
    protected boolean creatingBrush, restrictBrush, restrictPan;
    /**
     * rubberbanding is set when a press in select mode picks nothing, so the following drag draws
     * a selection rectangle; tipsOn switches tool tips on and off.
     */
    protected boolean rubberbanding, tipsOn;

    /**
     * Set, mostly under synchronized(this), whenever the back buffer content is stale;
     * drawScatterContents then calls fullDraw, which clears it at its end.
     */
    protected boolean bufferUpdateRequired;
    protected boolean clipChartArea; // clip the chart area.
    /**
     * While true, paintComponent returns at once. It is raised around data filter calls whose
     * events would otherwise trigger a series of intermediate paints.
     */
    protected boolean ignorePaint;

    /**
     * Legend visibility at the end of the last normal draw. A difference on the next paint means a
     * legend was shown or hidden, which forces a new layout.
     */
    protected boolean grpLegendVisibleLastDraw;
    protected boolean shpLegendVisibleLastDraw;

    /**
     * Set by setRange when a continuous range has equal minimum and maximum; updateViewParameters
     * then takes the data range from the axis end points instead of from that range.
     */
    protected boolean oneXRange, oneYRange;

    protected boolean noBackBufferDraw; // draw to backbuffer or not.
    // if we're printing or not.
    protected boolean printToPage;

    /**
     * actionMode is the mode chosen through setActionMode; each press copies it into mouseMode,
     * and drag and release handling follow mouseMode.
     */
    protected int actionMode;
    protected int selectBehavior, mouseMode;
    protected int compWidth, compHeight; // total width and height of this component.

    // Viewport and clip area geometry in component coordinates.
    protected int viewportX, viewportY, viewportWidth, viewportHeight;
    protected int clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight;

    /**
     * Component margins, taken from GlobalDefaults and changeable through the margin properties;
     * titles, footnotes, legends and the plot all lie inside them.
     */
    protected int xMargin, yMargin;
    /**
     * Gap left between a legend and the plot area, fixed at 5 pixels by the constructor.
     */
    protected int xLegendMargin, yLegendMargin;
    /**
     * Gradient direction, a value from 0 to 4 as parsed by setGradientBackground, kept so a later
     * call without an orientation reuses it.
     */
    protected int gradientOrientation;
   /**
    * Current image fit style; eraseBackground, setImageBackground and imageUpdate switch on it.
    */
   protected int imageFitStyle;
    protected int imageX, imageY; // offset of image from top/left of
    // component.

    protected int lastMouseX, lastMouseY;
    /**
     * Number of response variables at the last build; a change makes updateLegend refresh the
     * group legend.
     */
    protected int numRespVars;
    /**
     * A value below zero makes doResize, setLegendDimension and updateViewParameters derive the
     * limit from the component size; setLegendBounds sets both values.
     */
    protected int maxLegendWidth, maxLegendHeight; // max legend widths and heights.
    /**
     * tipX and tipY hold the mouse point whose tip is painted. lastLargestMarker is the marker
     * size used in the last layout; it starts at -1, so it differs from the first size measured.
     */
    protected int tipX, tipY, lastLargestMarker;
    /**
     * Legend sizes from the previous layout. When any of them changes, updateViewParameters stores
     * the new sizes and fires a margin change event.
     */
    protected int lastLegendWidth1, lastLegendWidth2;
    protected int lastLegendHeight1, lastLegendHeight2;

    protected double tipOpacity;
    /**
     * Data range mapped onto the viewport by project and unProject; updateViewParameters sets it,
     * and the constructor starts it at 0 to 1 on both axes.
     */
    protected double xMin, xMax, yMin, yMax;
    protected double xFraction, yFraction;
    /**
     * Opacity of the background image, kept between 0 and 1 by setImageBackground; eraseBackground
     * blends the image with alpha compositing when it is below 1.
     */
    protected double imageBlend;

    /**
     * Pixels per data unit, computed by updateViewParameters from the viewport size and the data
     * range.
     */
    protected double xScale, yScale;

    protected Object id;
    /**
     * Chart variables recorded at the last build; updateLegend compares them by identity with the
     * chart's current ones to detect a change.
     */
    protected Object grpVarValue, clrVarValue, grpIdxVarValue, shpVarValue;
    /**
     * Used by handleSelectEvent when the selection behavior is COLOR: picked observations get this
     * color through the filter.
     */
    protected Color selectColor;
    /**
     * Used by the CROP selection behavior. Picked observations become graphed when this is false,
     * and not graphed when it is true or null.
     */
    protected Boolean selectCrop;
    /**
     * Axis auto-calculate settings remembered at the first press; updateViewParameters restores
     * them and sets them back to null when resetView is set.
     */
    protected Boolean saveAutoCalculateXAxis, saveAutoCalculateYAxis;

    /**
     * Offscreen image the size of the component; fullDraw renders into it through gBack and
     * drawScatterContents copies it to the screen.
     */
    protected Image backBuffer;
    protected Image backImage;         //The unscaled image
    /**
     * Filled by setGradientBackground with the gradient at the component size; eraseBackground
     * draws it at the origin instead of the solid background color.
     */
    protected Image gpBackImage;       //The unscaled image used for tiling.
    protected Image scaledBackImage;   //A scaled/tiled version of the backImage image above.

    /**
     * Graphics of backBuffer, replaced together with it by createBackBuffer and released by
     * removeNotify and dispose.
     */
    protected Graphics2D gBack;
    /**
     * backColor is the solid color or the gradient's first color; backColor2 is the gradient's
     * second color, or null when no gradient is set.
     */
    protected Color backColor,  backColor2;
    /**
     * Tool tip colors. setColorScheme updates the background from the scheme's tool tip item, the
     * text color from the text value item and the border color from the border line item.
     */
    protected Color tipBackColor, tipBackColor2;
    protected Color tipTextColor, tipBorderColor;
    protected Font tipFont;
    protected Dimension nullDim; // shared empty dimension.
    protected Cursor cursor;
    protected Toolkit tk;

   protected GradientPaint gp; // may be null!

    protected ScatterObjectJ2D chart; // may be null!

    /**
     * xAxis is set up as dimension 1 and yAxis as dimension 2, matching the dimension numbers used
     * by setRange, getChartRange and the viewport methods.
     */
    protected Axes  xAxis,
                    yAxis;

    protected Wall wall;

    protected AlphaInterface alphaRamp;
    /**
     * userScheme is built once, on the first setColorScheme call, from the colors then in use, and
     * is returned for the name "User Defined".
     */
    protected ColorSchemeInterface scheme, userScheme; // may be null.

   protected StyleInterface style;

    protected DataFilterReadInterface dataFilter; // may be null!

    /**
     * Context menu built lazily by buildMenu on the first popup trigger or getPopupMenu call, then
     * added to this component.
     */
    protected JPopupMenu menu;
    protected JMenuItem propMI;
    /**
     * Action command strings. actionPerformed matches either the menu item source or one of these
     * strings, so a toolbar or key binding sending the same command has the same effect.
     */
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
    /**
     * Property and data dialogs are created once and reused; dispose hides and disposes them.
     */
    protected TabbedPropertiesDialog newPropDlg;
    protected DataOptionsDialog newDataDlg;
    protected ImageListInterface imageList; // background images.

    /**
     * Rubber band used for brush, viewport and select rectangles; its anchor is set on press,
     * stretched on drag and its bounds read on release.
     */
    protected RubberbandRectangle rb;

    // These are the title/footnotes.
    protected Title titles;
    protected Footnote footnotes;

    /**
     * Current brush in component pixels; null when no brush is shown. The brush is drawn over the
     * chart on each paint, not stored in the back buffer.
     */
    protected Rectangle brushRect;

    /**
     * Last mouse point while an existing brush is dragged; moveBrush shifts the brush by the
     * distance from it.
     */
    protected Point brushLockPoint;

    // Lists of picked Marker objects.
    protected Vector selPickList, otherPickList, additionalPickList, editPickList;

    /**
     * tipList collects markers under the mouse for getTipText; drilldownListeners is created by
     * the first addDrilldownListener.
     */
    protected Vector tipList, drilldownListeners;

    // Draws the tool tips.
    protected ToolTip tips;

    protected Component toolBar;

    /**
     * grpLegend shows groups, color ramps or multiple responses, and shpLegend shows shapes;
     * curLegend is the legend that legend properties read and write.
     */
    protected LegendObjectJ2D grpLegend, shpLegend, curLegend;

    protected Vector marginListeners, dataRangeListeners;
    /**
     * Property values set through setPropertyValue wait here until applyPropertyChanges executes
     * them or cancelPropertyChanges drops them.
     */
    protected PropertyList pendingProperties;

    // Axis whose properties are currently edited.
    protected PropertyInterface curPropAxis;

    protected GlobalDefaults globalDefaults;

    protected double[] temp, temp2;   // scratch arrays for values passed to/from axes.
    /**
     * updateViewParameters and getChartRange read elements 0 and 1 as the minimum x and y and
     * elements 3 and 4 as the maximum x and y.
     */
    protected double[] chartBBox; // minX, minY, maxX, maxY bounding box.

    /**
     * Localized legend names loaded by loadNLSStrings; used to name the current legend and to
     * recognize legend names passed in.
     */
    protected String nlsGroupLegend, nlsColorLegend, nlsShapeLegend;

    // NLS resources.
    protected ResourceBundle resbld;
    /**
     * When set through setInnerMargin or setOuterMargin, these replace the axis offsets and
     * viewport edges that updateViewParameters would otherwise compute.
     */
    protected Insets innerMargin, outerMargin; // margin management objects.
    /**
     * Ten slots filled by chart.getPickContents with the lines of a tool tip.
     */
    protected String[] tipStrings;

    /**
     * External ranges set by setRange. Unless data is viewported they override the axis extents,
     * and a discrete range supplies the category or response values.
     */
    protected DataRange xDataRange, yDataRange;
    /**
     * setXAxisMapping accepts only 0 or 3 and setYAxisMapping only 1 or 4.
     */
    protected int xAxisMapping, yAxisMapping;
    /**
     * selectable is reported by isSelectable, and setEditable(true) also turns it on; editable
     * gates the edit action mode.
     */
    protected boolean selectable;
    protected boolean editable;
    protected Point editAnchor = null; // editing feature

    // may be null if no editing
    protected Point moveDistance, lastMoveDistance;

    /**
     * Listeners told of viewport changes by fireViewportEvent.
     */
    protected Vector viewportListeners = null;
    protected EventListenerList layerListenerList = new EventListenerList();
    /**
     * One event object, created on first use and reused by fireLayerListenerChanged for every
     * notification.
     */
    protected LayerChangedEvent lce = null;
    /**
     * Reverse the direction of the mapping in project and unProject, and which corner of a
     * viewport rectangle is the minimum; set through the reverse properties or setReverse.
     */
    protected boolean xReverse = false;
    protected boolean yReverse = false;
    /**
     * Handle zoom and pan gestures over each axis and report resulting viewports back through
     * viewportChanged.
     */
    protected AxisZoomPanHandler xAxisZoomHandler = null;
    protected AxisZoomPanHandler yAxisZoomHandler = null;
    /**
     * Icon drawn last by paintComponent; a release over it resets the viewport, and getTipText
     * shows its text when the mouse is over it.
     */
    protected ViewportWarningIcon warningIcon = null;
    /**
     * Set by mouseMoved when the mouse is over an axis zoom area; while set, press, drag and
     * release go to that axis handler and the zoom indicator is painted.
     */
    protected boolean mouseOnXAxis = false;
    protected boolean mouseOnYAxis = false;
    /**
     * Set by roleChanged when an x or y role changes; the next build passes it to the zoom
     * handlers and then clears it.
     */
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


        // Default preferred size; the real size arrives through setBounds or setSize, which keep
        // compWidth and compHeight in step with Swing's size.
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

        // The pick lists start empty. The chart is given selPickList below and draws selected
        // markers from that same vector as the component fills it.
        viewportListeners = new Vector<ViewportListenerInterface>();
        selPickList = new Vector<Marker>();
        otherPickList = new Vector<Marker>();
        additionalPickList = new Vector<>();
        editPickList = new Vector<Marker>();
        drilldownListeners = null;

        // Create the scatter chart.
        if (chart == null) {
            // The chart gets this component as its owner, as its role listener and as its
            // transform object, so chart role changes arrive in roleChanged.
            chart = new ScatterObjectJ2D(this, singleUseIn);
            if (chart != null) {
                chart.addRoleListener(this);
                chart.setTransformObject(this);
                chart.setSelectedMarkers(selPickList);

                if (globalDefaults != null) {
                    chart.setGraphedHonored(globalDefaults.honorGraphed);
                    chart.setObsColorHonored(globalDefaults.honorColors);
                }

            }
        }

        // The warning icon is created before the axes because each axis zoom handler is registered
        // with it.
        warningIcon = new ViewportWarningIcon(this);

        // x axis setup
        curPropAxis = xAxis = new Axes();

        if (xAxis != null) {
            // Dimension 1 marks the horizontal axis; the zoom handler created for it sends
            // viewport changes back to viewportChanged.
            xAxis.setDimension(1);
            xAxis.setTransformObject(this);
            xAxis.addRedrawListener(this);
            xAxisZoomHandler = new AxisZoomPanHandler(xAxis);
            xAxisZoomHandler.addViewportListener(this);
            warningIcon.addZoomPanHandler(xAxisZoomHandler);
        }

        // y axis setup
        yAxis = new Axes();
        if (yAxis != null) {
            // Same wiring for the vertical axis, as dimension 2.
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
            // Both legends start at position 2, which setLegendPosition calls "South".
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

        // Swing double buffering is switched off because the component draws through its own back
        // buffer.
        setDoubleBuffered(false);
        mouseMode = BaseComponentInterface.MODE_NONE;
        actionMode = BaseComponentInterface.MODE_BRUSH;
        selectBehavior = GraphInterface.SELECTION_BEHAVIOR_SELECT;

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

        // With compWidth and compHeight still zero the viewport size starts negative; a real
        // layout replaces it before anything is drawn.
        viewportX = xMargin;
        viewportY = yMargin;
        viewportWidth = (compWidth - (2 * xMargin));
        viewportHeight = (compHeight - (2 * yMargin));

        clipAreaY = 0;
        clipAreaX = 0;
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
        // Also sets stylesEnabled from whether an image list was given.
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

        // Command strings shared by the menu items and actionPerformed.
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

        tipStrings = new String[10];

        scheme = null;
        userScheme = null;
        style = null;

        // The rubber band draws on this component.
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

        // The static cursors are loaded by the first instance and shared by later ones.
        if (moveCursorOpen == null) {
            moveCursorOpen = getCustomCursor(6, 2, "icons/MoveOpen.gif");
        }
        if (moveCursorClose == null) {
            moveCursorClose = getCustomCursor(6, 2, "icons/MoveClosed.gif");
        }
        alphaRamp = null;

        // Scratch arrays for one x, y, z point, passed to project and unProject in
        // updateViewParameters and the mouse handlers.
        temp = new double[3];
        temp2 = new double[3];

        // Default mappings, one of the two values each setter accepts.
        setXAxisMapping(0);
        setYAxisMapping(1);

        selectable = false;

        // register this component globally
        SILKGlobal.register(this);

        //set the default color scheme
        setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));

        // Because compWidth and compHeight are already 0, doResize returns at once here and no
        // back buffer is created; addNotify creates it later.
        setSize(0,0);   // no known size until laid out.
    }

    /**
     * Creates a ScatterComponent using the given image list.
     *
     * @param imageListIn the image list
     */
    public ScatterComponent(final ImageListInterface imageListIn) {
        this(imageListIn, false);
    }

    /**
     * Creates a ScatterComponent without background images.
     */
    public ScatterComponent() {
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

        // index is not used; only the pick list decides what is sent.
        boolean graphed = false;

        // The plain select behavior is handled by chart.pick itself, so nothing is sent to the
        // filter here.
        if (selectBehavior == GraphInterface.SELECTION_BEHAVIOR_SELECT) {
            return;
        }

        // Nothing happens for an empty pick list or without a filter or chart. Otherwise the
        // filter changes the picked observations and fires its own events, which lead to the
        // repaint.
        if ((dataFilter != null) && (pickList != null) && (pickList.size() > 0) && (chart != null)) {
            switch (selectBehavior) {
            case GraphInterface.SELECTION_BEHAVIOR_COLOR: // highlight with the selection color
                dataFilter.setObservationColor (pickList, selectColor, chart);
                break;
            case GraphInterface.SELECTION_BEHAVIOR_CROP: // set the graphed state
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
        // Created lazily, so property reads, property writes and the graph panel of the dialog all
        // share one tool tip object.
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
        // One event object is reused for every listener, each time carrying the URL of the same
        // marker.
        int count = 0;
        DrilldownEvent event = new DrilldownEvent();
        Object ddVar = null;

        // pickIndex is one-based: it reads element pickIndex - 1 of selPickList, so a value of 1
        // reads the first marker.
        if ((dataFilter != null) && (selPickList != null) && (selPickList.size() > 0) && (chart != null) && (event != null)) {
            ddVar = chart.getVariable(RoleInterface.ROLE_URL);

            // Without a variable in the URL role no event is sent.
            if (ddVar == null) {
                return; // no URL variable assigned.
            }

            // Deal with the listeners!
            if ((drilldownListeners != null) && (drilldownListeners.size() > 0)) {
                count = drilldownListeners.size();

                for (int i = 0; i < count; i++) {
                    DrilldownListenerInterface listener = (DrilldownListenerInterface) drilldownListeners.elementAt(i);

                    if (listener != null) {
                        Marker marker = (Marker) selPickList.elementAt(pickIndex - 1);

                        if (marker != null) {
                            // The URL is the filter's value of the URL variable for the marker's
                            // observation; a null value skips that listener.
                            Object value = dataFilter.getValue(ddVar, marker.getObsIndex());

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

        // An already chosen legend wins. Otherwise the shape legend is chosen only when there is
        // no color or group variable, at most one response and a shape variable. Example: two
        // response variables and nothing else give the group legend, since multiple responses are
        // listed there.
        if ((curLegend == null) && (chart != null)) {
            noColor = (chart.getVariable(RoleInterface.ROLE_COLOR) == null);
            noGroup = (chart.getVariable(RoleInterface.ROLE_GROUP) == null);

            if (noColor && noGroup && (chart.getNumberResponse() < 2)) {
                if (chart.getVariable(RoleInterface.ROLE_SHAPE) != null) {
                    return shpLegend;
                }

                // No legend applies: single-response data with no color, group or shape variable.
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

        // A null variable, no filter, or a filter without statistics all give null.
        if (variable == null) {
            return null;
        }

        if ((dataFilter != null) && (dataFilter instanceof DataFilterInfoInterface)) {
            info = (DataFilterInfoInterface) dataFilter;

            // An invalid value forces one recalculation of the statistics; if it is still invalid
            // afterwards, null is returned.
            if (((min == true) && (info.isMinimumValueValid(variable) == false)) || ((min == false) && (info.isMaximumValueValid(variable) == false))) {
                info.rerunStatistics(); // force a recalculation of min/max
                // values.
            }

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




	// Fill with the gradient image or background color, then draw the background image
	protected void eraseBackground(Graphics g)
	{
		// The gradient image or the solid color is filled first, and the background image is drawn
		// on top. When imageBlend is below 1 the image is blended with that alpha and the previous
		// composite is restored afterwards.
		Composite c = null;
		Graphics2D g2 = null;
		if(g == null)
			return;
		if(g instanceof Graphics2D)
			g2 = (Graphics2D)g;
		if(gpBackImage != null)
			g.drawImage(gpBackImage, 0, 0, this);
		else
		{
			g.setColor(backColor);
			g.fillRect(0, 0, compWidth, compHeight);
		}
		// Example: an imageBlend of 0.5 draws the image at half opacity over the fill.
		if(g2 != null && imageBlend < 1.0)
		{
			c = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float)imageBlend));
		}
		if(backImage != null)
		{
			int w, h, ix, iy;
			// Stretch draws the pre-scaled copy; while that copy is not ready nothing is drawn,
			// until imageUpdate supplies it.
			switch(imageFitStyle)
			{
				case GraphBackgroundInterface.STRETCH_IMAGE: // stretched
					if(scaledBackImage != null)
						g.drawImage(scaledBackImage, 0, 0, this);
					break;
				case GraphBackgroundInterface.TILE_IMAGE: // tiled
					// Tiles start at the origin and repeat until they cover compWidth by
					// compHeight; while the image size is unknown (not positive) no tile is drawn.
					w = backImage.getWidth(this);
					h = backImage.getHeight(this);
					if(w > 0 && h > 0)
					{
						for(iy = 0; iy < compHeight; iy += h)
							for(ix = 0; ix < compWidth; ix += w)
								g.drawImage(backImage, ix, iy, this);
					}
					break;
				case GraphBackgroundInterface.CENTER_IMAGE:
				case GraphBackgroundInterface.TOP_CENTER_IMAGE:
				case GraphBackgroundInterface.BOTTOM_RIGHT_IMAGE:
				case GraphBackgroundInterface.TOP_LEFT_IMAGE:
				case GraphBackgroundInterface.BOTTOM_LEFT_IMAGE:
					h = backImage.getHeight(this);
					w = backImage.getWidth(this);
					// The numbers 4, 6, 5 and 7 are the values setImageBackground gives "Top
					// Center", "Top Left", "Bottom Right" and "Bottom Left"; the remaining style
					// in this group is centered. Example: a 100 by 50 image in a 400 by 300
					// component at bottom right is drawn at 300, 250. An unknown size gives offset
					// 0.
					if(imageFitStyle == 4)
					{
						iy = 0;
						if(w > 0)
							ix = (compWidth - w)/2;
						else
							ix = 0;
					}
					else if(imageFitStyle == 6)
					{
						ix = iy = 0;
					}
					else if(imageFitStyle == 5)
					{
						if(h > 0)
							iy = compHeight - h;
						else
							iy = 0;
						if(w > 0)
							ix = compWidth - w;
						else
							ix = 0;
					}
					else if(imageFitStyle == 7)
					{
						if(h > 0)
							iy = compHeight - h;
						else
							iy = 0;
						ix = 0;
					}
					else
					{
						if(w > 0)
							ix = (compWidth - w)/2;
						else
							ix = 0;
						if(h > 0)
							iy = (compHeight - h)/2;
						else
							iy = 0;
					}
					g.drawImage(backImage, ix, iy, this);
					break;
			}
		}
		if(c != null && g2 != null)
			g2.setComposite(c); // restore the original composite
	}

    /**
     * Returns a Graphics2D for the given image, or for the component when source is null. A
     * context that is not 2D is disposed and null returned; the caller owns and must dispose the
     * result.
     */
    protected Graphics2D getGraphics2D(Image source)
	{
		Graphics g = null;
		if(source == null)
			g = getGraphics();
		else
			g = source.getGraphics();
		if(g instanceof Graphics2D)
			return (Graphics2D)g;
		if(g != null)
			g.dispose();
		return null;
	}

	/**
	 * Carries the brightness ratio of an old gradient over to a new first color, so a scheme
	 * change keeps the gradient's step from light to dark. Example: old colors 200,200,200 and
	 * 100,100,100 give factor 0.5, turning a new color 240,120,60 into 120,60,30. Each channel is
	 * clamped to 0..255, and a black first color returns the new color unchanged.
	 */
	protected Color getAverageShading(Color oldColor1, Color oldColor2, Color newColor1)
	{
		Color c = newColor1;
		if(newColor1 == null)
			return null;
		// With either old color missing the new color is returned as is.
		if(oldColor1 != null && oldColor2 != null)
		{
			int r1 = oldColor1.getRed(), g1 = oldColor1.getGreen(), b1 = oldColor1.getBlue(),
				r2 = oldColor2.getRed(), g2 = oldColor2.getGreen(), b2 = oldColor2.getBlue(),
				rn = newColor1.getRed(), gn = newColor1.getGreen(), bn = newColor1.getBlue();
			double sum1, sum2, factor;
			sum1 = r1 + g1 + b1;
			sum2 = r2 + g2 + b2;
			if(sum1 <= 0)
				return newColor1;
			factor = sum2 / sum1;
			int r, g, b;
			r = (int)(rn * factor);
			g = (int)(gn * factor);
			b = (int)(bn * factor);
			// keep valid
			if(r < 0)
				r = 0;
			else if(r > 255)
				r = 255;
			if(g < 0)
				g = 0;
			else if(g > 255)
				g = 255;
			if(b < 0)
				b = 0;
			else if(b > 255)
				b = 255;
			c = new Color(r, g, b);
		}
		return c;
	}

	/**
	 * Returns null until the component has a positive size, so creating the back buffer or a
	 * gradient fails before the first layout.
	 */
	protected Image createImage()
	{
		if(compWidth > 0 && compHeight > 0)
			return createImage(compWidth, compHeight);
		return null;
	}

	/**
	 * The previous buffer is released before one is made at the current size. The gradient image
	 * is rebuilt too, because setGradientBackground renders it at the component size; passing a
	 * null orientation keeps the current one.
	 */
	protected void createBackBuffer()
	{
		if(gBack != null)
			gBack.dispose();
		if(backBuffer != null)
			backBuffer.flush();
		backBuffer = createImage(); // get new buffer
		gBack = getGraphics2D(backBuffer);
		if(gp != null) // reset gradient backColor
			setGradientBackground(gp.getColor1(), gp.getColor2(), null);
	}

	/**
	 * Compares against compHeight, so doResize must call it before storing the new height; the
	 * axes then pick default font sizes for that height.
	 */
	protected void setupAxisFonts(int height)
	{
		if(compHeight == height)
			return;
		if(xAxis != null)
			xAxis.setDefaultFontSize(height);
		if(yAxis != null)
			yAxis.setDefaultFontSize(height);
	}

	/**
	 * Recomputes everything that depends on the component size, and does nothing when the size is
	 * unchanged. create is false during printing, so the screen back buffer survives the temporary
	 * print size.
	 */
	protected void doResize(int width, int height, boolean create)
	{
		int lgW = maxLegendWidth, lgH = maxLegendHeight; // get settings, if any
		if(compWidth == width && compHeight == height)
			return;
		setupAxisFonts(height);
		compWidth = width;
		compHeight = height;
		if(create)
			createBackBuffer();
		// Unset legend limits default to 20 percent of the width and the full height, so a 500
		// pixel wide component allows legends at most 100 pixels wide.
		if(lgW < 0)
			lgW = (int)(compWidth * .2);
		if(lgH < 0)
			lgH = compHeight;
		if(grpLegend != null)
			grpLegend.setMaximumSize(lgW, lgH);
		if(shpLegend != null)
			shpLegend.setMaximumSize(lgW, lgH);
		// Marker size and pick area depend on the component size.
		if(chart != null)
		{
			chart.calculateMarkerSize(compWidth, compHeight);
			chart.setPickAreaBounds(0, 0, compWidth, compHeight);
		}
		if(titles != null)
			titles.setComponentBounds(xMargin, yMargin,
				compWidth - 2*xMargin, compHeight - 2*yMargin);
		if(footnotes != null)
			footnotes.setComponentBounds(xMargin, yMargin,
				compWidth - 2*xMargin, compHeight - 2*yMargin);
		// After any resize the layout and the buffer are stale, and a stretched background is
		// scaled again to the new size.
		viewUpdate = true;
		// rescale a stretched background image to the new size
		if(scaledBackImage != null)
			setImageBackground(backImage, new Integer(GraphBackgroundInterface.STRETCH_IMAGE), 0, 0, imageBlend);
		synchronized(this)
		{
			bufferUpdateRequired = true;
		}
	}

	/**
	 * Returns a new array of viewport x, y, width and height in component pixels.
	 */
	protected int[] getViewport()
	{
		int[] out = new int[4];
		if(out == null)
			return null;
		out[0] = viewportX;
		out[1] = viewportY;
		out[2] = viewportWidth;
		out[3] = viewportHeight;
        return out;
	}

	/**
	 * Pixel viewport setter, separate from the public data-space setViewport overloads. Negative
	 * origins and sizes that are not positive are refused without change.
	 */
	protected boolean setViewport(int x, int y, int width, int height)
	{
		if(x < 0 || y < 0 || width <= 0 || height <= 0)
			return false;
		viewportX = x;
		viewportY = y;
		viewportWidth = width;
		viewportHeight = height;
		return true;
	}

	/**
	 * Fills contents with the tip lines for the picked markers and returns how many were written;
	 * zero when any argument or the chart is missing.
	 */
	protected int getTipContents(Vector v, String[] contents)
	{
		if(chart != null && v != null && contents != null)
			return chart.getPickContents(v, contents);
		return 0;
	}

	/**
	 * Hook for scroll items; this class has none and reports them all hidden.
	 */
	protected boolean isScrollItemVisible(int which)
	{
		return false;
	}

	/**
	 * Draws nothing when getTipText finds neither a marker nor an axis tip at the point.
	 */
	protected void showTip(Graphics g, int x, int y)
	{
		String s;
		ToolTip tip = getTipBackGround();
		if(g != null && g instanceof Graphics2D)
		{
			if ((s = getTipText(x, y)) == null)
				return;
			tip.paint(this, (Graphics2D)g, new Point(x, y), s);
		}
	}

	/**
	 * Builds the context menu. Each item carries an action command handled by actionPerformed, and
	 * the item fields are kept so actionPerformed can also match by source.
	 */
	protected JPopupMenu buildMenu()
	{
		JPopupMenu m = new JPopupMenu();
		JMenuItem mi;
		JMenu m2;
		JPopupMenu m3;
		URL url = null;
		String s;
		if(m == null)
			return null;
		// Localized strings must be loaded before any label is read.
		loadNLSStrings();

		// A heavyweight popup is a native window, so it can appear above heavyweight components
		// that a lightweight popup would be painted under; the chart type submenu is set the same
		// way.
		m.setLightWeightPopupEnabled(false);
		// Graph proper
		mi = propMI = new JMenuItem(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Graph_Properties_MenuItem.txt", "Graph Properties..."));
		if(mi != null)
		{
			m.add(mi);
			mi.setMnemonic('G');
			mi.setActionCommand(propAC);
			mi.addActionListener(this);
		}
		// The standard action menu is read from an XML resource bundled with the classes, with
		// this component passed as its listener.
		JMenu actionMenu = MenuUtilities.getMenu(this.getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/StandardActionMenu.xml"), this);
		m.add(actionMenu);
		m.addSeparator();
		// Type of Stats chart selection
		if((m2 = new JMenu(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Chart_Type_MenuItem.txt", "Chart Type"))) != null)
		{
			m2.setMnemonic('Y');
			if((m3 = m2.getPopupMenu()) != null) // force heavyweight popup
			    m3.setLightWeightPopupEnabled(false);
			mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
				"ScatterComponent.Line_PlotType_MenuItem.txt", "Line"));
			lineTypeMI = mi;
			if(mi != null)
			{
				m2.add(mi);
				mi.setMnemonic('L');
				mi.setActionCommand(lineTypeAC);
				mi.addActionListener(this);
			}
			mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
				"ScatterComponent.Plot_PlotType_MenuItem.txt", "Plot"));
			plotTypeMI = mi;
			if(mi != null)
			{
				m2.add(mi);
				mi.setMnemonic('P');
				mi.setActionCommand(plotTypeAC);
				mi.addActionListener(this);
			}
			m.add(m2);
		}
		// Plot/line plot data
		mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Data_Options_MenuItem.txt", "Data Options..."));
		dataMI = mi;
		if(mi != null)
		{
			m.add(mi);
			mi.setMnemonic('D');
			mi.setActionCommand(dataAC);
			mi.addActionListener(this);
		}
		m.addSeparator();
		// Copy
		mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Copy_ClipboardMenuItem.txt", "Copy"));
		copyMI = mi;
		if(mi != null)
		{
			m.add(mi);
			mi.setMnemonic('C');
			mi.setActionCommand(copyAC);
			mi.addActionListener(this);
		}
		// Debugging: save data item, only when the class is loaded from the development tree
		m.addSeparator();
		if((url = SILKInfo.findClass("com.ralnoro.graphics.silk.ScatterComponent")) != null &&
			(s = url.toExternalForm()) != null && s.indexOf("MyProjects/Java/Silk9.1") >= 0)
		{
			mi = new JMenuItem("Save Data to XML");
			saveDataMI = mi;
			if(mi != null)
			{
				m.add(mi);
				mi.setMnemonic('S');
				mi.setActionCommand(saveDataAC);
				mi.addActionListener(this);
			}
		}
		return m;
	}

	/**
	 * True when any variable with an index from firstVar to lastVar inclusive is assigned to one
	 * of five roles; used to ignore filter events about other variables. Example: an event for
	 * variables 3 to 5 matters when variable 4 is the Color variable.
	 */
	protected boolean isOurVariable(int firstVar, int lastVar)
	{
		Object varId;
		String[] roles = new String[]{ "Category", "Response",
			"Color", "Size", "Opacity" };
		int i, j;
		for(i = firstVar; i <= lastVar; i++)
		{
			if((varId = dataFilter.getVariableId(i)) != null)
			{
				for(j = 0; j < roles.length; j++)
					if(varId.equals(getVariable(roles[j])))
						return true;
			}
		}
		return false;
	}

	/**
	 * Returns the solid color or the gradient's first color, which the component keeps itself,
	 * instead of Swing's stored background.
	 */
	public Color getBackground()
	{
		return backColor;
	}

	// redefine to fill in default color
	public void setBackground(Color bg)
	{
		// A non-null color drops any gradient and marks the buffer stale; null changes nothing
		// here and is only passed on to Swing.
		if(bg != null)
		{
			gp = null;
			gpBackImage = null;
			backColor = bg;
			backColor2 = null;
			synchronized(this)
			{
				bufferUpdateRequired = true;
			}
		}
		super.setBackground(bg);
	}

	/**
	 * Prints only page 0. It lays the chart out at the printable size for a while, paints it
	 * straight to the printer graphics, and then restores the screen size.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		Graphics2D g;
		int newWidth, newHeight, oldWidth, oldHeight, maxWidth, maxHeight,
			xTrans, yTrans;
		double compAspect, maxAspect;
		boolean oldDraw;
		AffineTransform defaultXfm, xfm;
		g = (Graphics2D)graphics;
		// optionally limit the print resolution
		maxWidth = (int)pageFormat.getImageableWidth();
		if(globalDefaults != null && globalDefaults.maxPrintableResolutionX > 0)
			maxWidth = Math.min(maxWidth, globalDefaults.maxPrintableResolutionX);
		maxHeight = (int)pageFormat.getImageableHeight();
		if(globalDefaults != null && globalDefaults.maxPrintableResolutionY > 0)
			maxHeight = Math.min(maxHeight, globalDefaults.maxPrintableResolutionY);
		switch(pageIndex)
		{
			case 0:
				oldWidth = compWidth;
				oldHeight = compHeight;
				compAspect = (double)compWidth / compHeight;
				maxAspect = (double)maxWidth / maxHeight;
				
				// Keeps the component's aspect ratio unless printToPage is set. Example: a 400 by
				// 300 component on a 600 by 600 area has aspect 1.33 against 1.0, so it prints 600
				// by 450 and is moved down 75 pixels to center it.
				if(!printToPage && compAspect != maxAspect)
				{
					// need to adjust scaling to not distort graph
					if(compAspect > maxAspect)
					{
						// scale to fit horizontally
						newWidth = maxWidth;
						newHeight = (int)(newWidth / compAspect);
					}
					else
					{
						// scale to fit vertically
						newHeight = maxHeight;
						newWidth = (int)(newHeight * compAspect);
					}
				}
				else
				{
					newWidth = maxWidth;
					newHeight = maxHeight;
				}
				// center output in the printable area when preserving the aspect ratio
				xTrans = (int)Math.max((pageFormat.getImageableWidth() - newWidth)/2.0,
					0.0);
				yTrans = (int)Math.max((pageFormat.getImageableHeight() - newHeight)/2.0,
					0.0);
				defaultXfm = g.getTransform();
				xfm = new AffineTransform(defaultXfm); // need to start with existing
				xfm.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);
				g.setTransform(xfm);
				// Resizing without a new back buffer keeps the screen buffer. The rebuild and
				// viewUpdate make markers and layout follow the print size, and noBackBufferDraw
				// sends paint directly to the printer.
				doResize(newWidth, newHeight, false); // temporarily modifies instance vars
				if(chart != null)
					chart.setRebuildRequired(true);
				viewUpdate = true;
				oldDraw = noBackBufferDraw;
				noBackBufferDraw = true;
				paint(graphics);
				// Restores the screen size and again forces a rebuild and a layout, so the next
				// screen paint does not reuse print geometry.
				doResize(oldWidth, oldHeight, false); // restore instance variables for user view
				if(chart != null)
					chart.setRebuildRequired(true);
				viewUpdate = true;
				noBackBufferDraw = oldDraw;
				return Printable.PAGE_EXISTS;
			default:
				break;
		}
		return Printable.NO_SUCH_PAGE;
	}

	// Legend update functions
	protected boolean updateLegend(LegendObjectJ2D legend)
	{
		// Pushes current chart values into one legend and reports whether it needs redrawing;
		// without a legend, chart or filter it returns false.
		boolean update = false;
		int n = 0;
		Object curGrpVar = null, typVar = null, curGrpIdxVar = null, curClrVar = null;
		Object[] values = null, v = null;
		Color[] clrs = null;
		if(legend == null || chart == null || dataFilter == null)
			return false;
		n = chart.getNumberResponse();
		curGrpVar = chart.getGroup();
		curClrVar = chart.getVariable("Color");
		curGrpIdxVar = chart.getGroupIndex();
		// Only a String marker shape counts as a shape variable here.
		if((typVar = chart.getMarkerShape()) != null && !(typVar instanceof String))
			typVar = null;
		if(legend == grpLegend)
		{
			// The group legend is refreshed only while visible. Beyond that, it needs a forced
			// update, a tracked variable that differs by identity from the last build, or a
			// changed number of responses.
			if(legend.isVisible() && (legendUpdateRequired ||
				(curGrpVar != null && grpVarValue != curGrpVar) ||
				(curClrVar != null && clrVarValue != curClrVar) ||
				grpIdxVarValue != curGrpIdxVar || n != numRespVars))
			{
				// Either we have no group and have a colorRamp, or we simply have groups
				if(curGrpVar == null && curClrVar != null)
				{
					// A color-only legend shows the ramp's colors and break values.
					ColorInterface ci;
					if((ci = chart.getColorRamp()) != null)
						legend.setValues(ci.getColors(), null, ci.getBreaks(), null, true);
				}
				else if((values = chart.getValues(ROLE_GROUP)) == null)
					legend.setVisible(false);
				else
				{
					// use labels when available, otherwise the values
					if((v = chart.getLabels(ROLE_GROUP)) == null)
					    v = values;
					legend.setValues(v,
						chart.getMarkers(ROLE_GROUP, values, true),
						chart.getLines(ROLE_GROUP, values, true), false);
				}
			}
		}
		else if(legend == shpLegend)
		{
			// The shape legend is refreshed on every call. It is hidden when the chart has no
			// shape values and left unchanged when the list is empty.
			if((values = chart.getValues(ROLE_SHAPE)) == null)
				legend.setVisible(false);
			else if(values.length > 0) // nothing to set on no values
			{
				clrs = chart.getColors(ROLE_SHAPE, values);
				legend.setValues(clrs, chart.getShapeTypes(values),
					values, chart.getShapeFills(values), false);
			}
		}
		// getNextLegend keeps an already chosen legend, so this only picks one when none is
		// current.
		curLegend = getNextLegend();
		// update is never raised in this method, so the result comes from the legend's own flag.
		return update || legend.isUpdateRequired();
	}



    /**
     * Replaces the chart with a message. It clears the background, writes the response name at top
     * left and the category name centered at the bottom, draws stub axes between them, and centers
     * the message text.
     */
    protected void drawMissingMessage(Graphics g, int errCond) {
        Color ctext = Color.black;
        Color clines = Color.black;
        Color c;
        Color c1;
        String s;
        int x;
        int y;
        int y2;
        Font f;
        FontMetrics fm;

        if (g == null) {
            return;
        }
        if ((f = g.getFont()) == null) {
            return;
        }
        x = this.xMargin;
        y = this.yMargin;
        y2 = this.compHeight - this.yMargin;
        fm = g.getFontMetrics(f);
        this.eraseBackground(g);
        // Scheme colors replace black for the stub axes and the text when the scheme defines them.
        if (this.scheme != null && (c = this.scheme.getColorSchemeItemColor(ColorSchemeInterface.AXIS_LINES_COLOR)) != null) {
            clines = c;
        }
        if (this.scheme != null && (c1 = this.scheme.getColorSchemeItemColor(ColorSchemeInterface.TEXT_LABELS_COLOR)) != null) {
            ctext = c1;
        }
        g.setColor(ctext);
        if (this.chart != null) {
            x = this.xMargin;
            y = this.yMargin;
            y2 = this.compHeight - this.yMargin;
            Object o;
            if ((o = this.chart.getVariable("Response")) != null) {
                s = o.toString();
                if (fm != null) {
                    y = fm.getHeight() + this.yMargin;
                    g.drawString(s, x, y);
                    y += 2;
                    // The vertical stub axis starts half way along the response name.
                    x = this.xMargin + fm.stringWidth(s) / 2;
                }
            }
            if ((o = this.chart.getVariable("Category")) != null) {
                s = o.toString();
                if (fm != null) {
                    y2 = this.compHeight - this.yMargin;
                    g.drawString(s, x + ((this.compWidth - fm.stringWidth(s) - x) / 2), y2);
                    // The horizontal stub sits one text line plus 2 pixels above the category
                    // name.
                    y2 -= fm.getHeight() + 2;
                }
            }
            g.setColor(clines);
            g.drawLine(x, y, x, y2);
            g.drawLine(x, y2, this.compWidth - this.xMargin, y2);

        }
        this.loadNLSStrings();
        switch (errCond) {
            case ERROR_ALL_MISSING:
                s = ResourceLoader.getResourceString(this.resbld,
                        "ScatterComponent.Chart_has_no_data.txt",
                        "Chart has no data");
                break;
            case ERROR_MAX_GROUPS:
                s = ResourceLoader.getResourceString(this.resbld,
                        "ScatterComponent.Chart_max_groups.txt",
                        "Number of Groups exceeds maximum limit.");
                break;
            default:
                s = ResourceLoader.getResourceString(this.resbld,
                        "ScatterComponent.Chart_generic_error.txt",
                        "Chart has an error");
                break;
        }
        if (fm != null) {
            // Example: with x at 60, a 600 pixel component and a 180 pixel message, the message
            // starts at 60 + (600 - 180 - 60) / 2 = 240, vertically midway between the ends of the
            // stubs.
            x += (this.compWidth - fm.stringWidth(s) - x) / 2;
            y = (y + y2) / 2;
        }
        g.setColor(ctext);
        g.drawString(s, x, y);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Suppressed while filter calls that cause a series of repaints are in progress.
        if (this.ignorePaint) {
            return;
        }

        super.paintComponent(g);
        // The chart and its layers come first; zoom indicators follow so they lie on top, and the
        // warning icon is drawn last.
        this.drawScatterContents(g, LAYER_ALL_ENUM);

        // The zoom and pan indicator shows only while the mouse is over that axis; the viewport
        // indicator is drawn on every paint.
        if (this.xAxisZoomHandler != null && this.mouseOnXAxis) {
            this.xAxisZoomHandler.drawZoomPanIndicator(g);
        }
        if (this.xAxisZoomHandler != null) {
            this.xAxisZoomHandler.drawViewportIndicator(g);
        }
        if (this.yAxisZoomHandler != null && this.mouseOnYAxis) {
            this.yAxisZoomHandler.drawZoomPanIndicator(g);
        }
        if (this.yAxisZoomHandler != null) {
            this.yAxisZoomHandler.drawViewportIndicator(g);
        }

        warningIcon.draw(g);

    }

    /**
     * Paints the component, then the tool tip if one is to be shown.
     */
    @Override
    public void paint(Graphics g) {
        // The tip is drawn after Swing paints the component and its children, so it lies above
        // everything.
        super.paint(g);
        if (this.callShowTip) {
            this.showTip(g, this.tipX, this.tipY);
        }
    }

    /**
     * Loads the bundle and the legend names once; a non-null bundle means they are already loaded.
     */
    protected void loadNLSStrings() {
        if (this.resbld != null) {
            return;
        }
        this.resbld = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
        this.nlsColorLegend = ResourceLoader.getResourceString(this.resbld,
                "ScatterComponent.ColorLegendName.txt",
                "Color");
        this.nlsGroupLegend = ResourceLoader.getResourceString(this.resbld,
                "ScatterComponent.GroupLegendName.txt",
                "Group");
        this.nlsShapeLegend = ResourceLoader.getResourceString(this.resbld,
                "ScatterComponent.ShapeLegendName.txt",
                "Shape");
    }

    /**
     * Paints the chart for one layer or for all of them, rebuilding, laying out and redrawing only
     * as far as the state flags require.
     */
    protected void drawScatterContents(Graphics g, int layer) {
        int n = 0;
        // doBuild comes from the chart's rebuild flag; a layout is needed after a data change or
        // an explicit viewUpdate.
        boolean doBuild = this.doChartBuild(null);
        boolean updateView = this.didChartDataChange() || this.viewUpdate;
        // Single layers, and any paint with buffering disabled, draw straight to g instead of into
        // the back buffer.
        boolean noBackDraw = this.noBackBufferDraw || layer != LAYER_ALL_ENUM;
        int errCond = 0;
        Object o = null;
        Object o2 = null;
        Object o3 = null;
        Object o4 = null;
        // Captured before fullDraw, which writes into this same image through gBack.
        Image img = this.backBuffer;
        FontRenderContext fr = null;
        int curLargestMarker;

        if (this.chart == null) {
            return;
        }
        if (g instanceof Graphics2D) {
            fr = ((Graphics2D) g).getFontRenderContext();
        }

        if (doBuild) {
            // The variables are read before the build, so after it the legends can compare them
            // with the values of the previous build.
            n = this.chart.getNumberResponse();
            o = this.chart.getGroup();
            o3 = this.chart.getGroupIndex();
            o4 = this.chart.getVariable("Color");
            if ((o2 = this.chart.getMarkerShape()) != null && !(o2 instanceof String)) {
                o2 = null;
            }
            this.chart.build(null);
            // After each build the zoom handlers learn the full data range; clearViewport makes
            // them drop their viewport after an x or y role change.
            if (this.xAxisZoomHandler != null) {
                this.xAxisZoomHandler.setDataRange(this.chart.getMinX(true), this.chart.getMaxX(true), clearViewport);
            }
            if (this.yAxisZoomHandler != null) {
                this.yAxisZoomHandler.setDataRange(this.chart.getMinY(true), this.chart.getMaxY(true), clearViewport);
            }
            clearViewport = false;
            // updateLegend runs before the new variables are stored, so it still compares against
            // the old ones.
            updateView = this.updateLegend(this.grpLegend) || updateView;
            updateView = this.updateLegend(this.shpLegend) || updateView;
            this.legendUpdateRequired = false;
            this.grpVarValue = o;
            this.clrVarValue = o4;
            this.grpIdxVarValue = o3;
            this.numRespVars = n;
            this.shpVarValue = o2;
        }
        else if (this.grpLegend != null && this.grpLegend.isVisible() != this.grpLegendVisibleLastDraw
                || this.shpLegend != null && this.shpLegend.isVisible() != this.shpLegendVisibleLastDraw) {
            // A legend shown or hidden since the last draw changes the space left for the plot.
            updateView = true;
        }

        // The largest marker sets the half-marker margins, so a change in it forces a new layout.
        if ((curLargestMarker = this.chart.getLargestMarkerDrawn()) < 0) {
            curLargestMarker = this.chart.getMaximumMarkerSize();
        }
        if (curLargestMarker != this.lastLargestMarker) {
            updateView = true;
        }
        this.lastLargestMarker = curLargestMarker;

        // All-missing data takes precedence over too many groups.
        if (this.chart.areAllMissing()) {
            errCond = ERROR_ALL_MISSING;
        }
        else if (this.chart.areMaxGroupsExceeded()) {
            errCond = ERROR_MAX_GROUPS;
        }
        else {
            errCond = 0;
        }
        switch (errCond) {
            case ERROR_ALL_MISSING:
            case ERROR_MAX_GROUPS:
                if (!this.sbSwitchedOff) {
                    this.sbSwitchedOff = this.isScrollItemVisible(VERTICAL_SCROLLBAR)
                            || this.isScrollItemVisible(HORIZONTAL_SCROLLBAR)
                            || this.isScrollItemVisible(ZOOM_BUTTON);
                }
                // In an error state nothing else is drawn, not even the selection.
                this.drawMissingMessage(g, errCond);
                break;
            default:
                // A legend that needs updating forces a layout, since its size may have changed.
                if (this.grpLegend != null && this.grpLegend.isVisible()) {
                    updateView = updateView || this.grpLegend.isUpdateRequired();
                }
                if (this.shpLegend != null && this.shpLegend.isVisible()) {
                    updateView = updateView || this.shpLegend.isUpdateRequired();
                }

                if (updateView) {
                    // The layout is redone before drawing, and the chart's data-changed flag is
                    // cleared so each change is handled once.
                    this.updateViewParameters(g, INSET_NONE);
                    this.chart.setDataChanged(false);
                }

                // Without any of these reasons the cached back buffer is reused untouched;
                // doChartRedraw may itself redo the layout when an axis asked for a redraw.
                if (noBackDraw || this.bufferUpdateRequired || doBuild || updateView
                        || this.doChartRedraw()
                        || this.wall != null && this.wall.redrawRequired
                        || this.grpLegend != null && this.grpLegend.isVisible() && this.grpLegend.isRedrawRequired()
                        || this.shpLegend != null && this.shpLegend.isVisible() && this.shpLegend.isRedrawRequired()) {
                    this.fullDraw(g, layer);
                }

                // Copies the buffer to the screen when drawing through it.
                if (!noBackDraw && img != null) {
                    g.drawImage(img, 0, 0, this);
                }

                // Selected markers and the brush are drawn on top on every paint and never into
                // the back buffer, so a selection change only needs a repaint.
                if (layer == LAYER_ALL_ENUM || layer == LAYER_CHART_SELECTIONS_ENUM) {
                    if (this.chart != null && this.selPickList != null
                            && this.selPickList.size() > 0) {
                        this.chart.drawSelectedMarkers((Graphics2D) g, fr, this.selPickList);

                    }
                    this.drawBrush(g, fr);
                }
                if (this.actionMode == BaseComponentInterface.MODE_EDIT) {
                    this.drawEditedMarkers(g, fr);
                }
                // Legend visibility is remembered so the next paint can detect a toggle.
                if (this.grpLegend != null) {
                    this.grpLegendVisibleLastDraw = this.grpLegend.isVisible();
                }
                else {
                    this.grpLegendVisibleLastDraw = false;
                }
                if (this.shpLegend != null) {
                    this.shpLegendVisibleLastDraw = this.shpLegend.isVisible();
                }
                else {
                    this.shpLegendVisibleLastDraw = false;
                }
                break;
        }
    }

    /**
     * fr is not used; the brush is a plain black outline.
     */
    protected void drawBrush(Graphics g, FontRenderContext fr) {
        if (g == null) {
            return;
        }
        if (this.brushRect != null) {
            g.setColor(Color.black);
            g.drawRect(this.brushRect.x, this.brushRect.y, this.brushRect.width, this.brushRect.height);

        }
    }

    /**
     * Draws the edited markers highlighted in place and, once the mouse has moved, again at the
     * dragged offset.
     */
    protected void drawEditedMarkers(Graphics g, FontRenderContext fr) {
        if (this.chart != null && this.editPickList != null && this.editPickList.size() > 0) {
            this.chart.drawSelectedMarkers((Graphics2D) g, fr, this.editPickList);
            if (this.moveDistance != null && (this.moveDistance.x != 0 || this.moveDistance.y != 0)) {
                this.chart.drawEditedMarkers((Graphics2D) g, fr, this.editPickList, this.moveDistance);
            }

        }
    }

    /**
     * Moves markers by dragging in edit mode. A press picks markers, a drag tracks the offset, and
     * the release moves them in the chart and reselects them in the filter. Example: a press at
     * 100, 50 and a release at 130, 40 move the markers by 30, -10.
     */
    public void doEdit(MouseEvent e) {
        if (this.actionMode != BaseComponentInterface.MODE_EDIT || !this.isEditable()) {
            return;
        }

        if (this.chart == null) {
            return;
        }
        if (e == null) {
            return;
        }
        int i;
        Point p = e.getPoint();
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                // store pressed point and pick
                this.chart.pick(p.x, p.y, true, -1, true, true, this.additionalPickList);
                // Markers picked at the press point are added to the existing selection without
                // duplicates, and the whole selection becomes the set being edited.
                if (this.additionalPickList.size() > 0) {
                    for (i = 0; i < this.additionalPickList.size(); i++) {
                        if (!this.selPickList.contains(this.additionalPickList.elementAt(i))) {
                            this.selPickList.add(this.additionalPickList.elementAt(i));
                        }

                    }
                }
                this.additionalPickList.removeAllElements();
                this.editPickList.removeAllElements();
                this.editPickList.addAll(this.selPickList);
                if (this.editAnchor == null) {
                    this.editAnchor = new Point();
                }
                // Anchor from which updateMoveDistance measures the drag.
                this.editAnchor.x = p.x;
                this.editAnchor.y = p.y;

                break;
            case MouseEvent.MOUSE_RELEASED:
                // apply the accumulated move to the picked markers
                this.updateMoveDistance(p.x, p.y);
                if (this.lastMoveDistance == null) {
                    this.lastMoveDistance = new Point();
                }

                // The final offset is kept in lastMoveDistance for undoLastEdit before the live
                // offset returns to zero.
                this.lastMoveDistance.x = this.moveDistance.x;
                this.lastMoveDistance.y = this.moveDistance.y;
                this.resetMoveDistance();
                this.chart.moveMarkers(this.editPickList, this.lastMoveDistance);
                this.dataFilter.setSelected(this.editPickList, true, this.chart);
                repaint();
                break;
            case MouseEvent.MOUSE_DRAGGED:
                // track the drag distance and repaint the moved markers
                this.updateMoveDistance(p.x, p.y);
                repaint();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a previous press in edit mode, which creates editAnchor.
     */
    protected void updateMoveDistance(int x, int y) {
        if (this.moveDistance == null) {
            this.moveDistance = new Point();
        }
        this.moveDistance.x = x - this.editAnchor.x;
        this.moveDistance.y = y - this.editAnchor.y;
    }

    protected void resetMoveDistance() {
        if (this.moveDistance == null) {
            return;
        }
        this.moveDistance.x = this.moveDistance.y = 0;
    }

    /**
     * Moves the edited markers back by the negated last offset; it needs a release in edit mode to
     * have set lastMoveDistance.
     */
    protected void undoLastEdit() {
        Point p = new Point();
        p.x = -this.lastMoveDistance.x;
        p.y = -this.lastMoveDistance.y;
        this.chart.moveMarkers(this.editPickList, p);
        this.dataFilter.setSelected(this.editPickList, true, this.chart);
    }

    /**
     * Move the brush on the chart.
     */
    protected void moveBrush(Point p) {
        // Shifts the brush by the mouse movement and keeps it inside the clip area when
        // restricted. It then replaces the selection with what the brush covers.
        if (this.brushRect == null || p == null || this.brushLockPoint == null) {
            return;
        }
        int diffx = p.x - this.brushLockPoint.x;
        int diffy = p.y - this.brushLockPoint.y;
        this.brushRect.x += diffx;
        this.brushRect.y += diffy;

        // restrict brush in the defined clipping area
        if (this.restrictBrush) {
            // Example: a 100 pixel wide brush moved to x 290, with a clip area from 40 to 340,
            // would end at 390, so it is pulled back to x 240, where its right edge meets 340.
            if (this.brushRect.x < this.clipAreaX) {
                this.brushRect.x = this.clipAreaX;
            }
            else if (this.brushRect.x + this.brushRect.width > this.clipAreaX + this.clipAreaWidth) {
                this.brushRect.x = (this.clipAreaX + this.clipAreaWidth) - this.brushRect.width;
            }
            if (this.brushRect.y < this.clipAreaY) {
                this.brushRect.y = this.clipAreaY;
            }
            else if (this.brushRect.y + this.brushRect.height > this.clipAreaY + this.clipAreaHeight) {
                this.brushRect.y = (this.clipAreaY + this.clipAreaHeight) - this.brushRect.height;
            }
        }
        // The lock point follows the mouse, so the next drag moves the brush only by the new
        // difference.
        this.brushLockPoint.x = p.x;
        this.brushLockPoint.y = p.y;
        this.doUnSelection(this.selPickList, null);
        this.doSelection(this.selPickList, this.brushRect);
    }

    /**
     * Clears the list's picks in the chart, and through it in the filter; when not listening to
     * data the list is only emptied.
     */
    protected void doUnSelection(Vector selList, Object region) {
        // While our own picking flag is set, the selection events this causes do not remove the
        // brush in dataFilterChanged.
        this.chart.setOurPicking(true);

        if (!this.dataListen) {
            selList.removeAllElements();
        }
        else if (selList.size() > 0) {
            // Painting is suppressed during unpicking to avoid intermediate paints.
            this.ignorePaint = true;
            this.chart.unPick(region, selList);
            this.ignorePaint = false;

        }
        this.chart.setOurPicking(false);
    }

    /**
     * Picks the markers in region into selList. With data listening, the filter gets the selection
     * and its events cause the repaint; otherwise the component repaints itself.
     */
    protected void doSelection(Vector selList, Object region) {
        if (this.chart == null || selList == null) {
            return;
        }
        this.chart.setOurPicking(true);
        this.chart.pick(region, false, 0, true, false, selList);
        if (this.dataListen && selList.size() > 0) {
            this.dataFilter.setSelected(selList, true, this.chart);
        }
        else {
            this.repaint();
        }
        this.chart.setOurPicking(false);
    }

    /**
     * Drops the brush and our picking flag; paint redraws the whole component at once instead of
     * queuing a repaint.
     */
    protected void removeBrush(boolean paint) {
        this.brushRect = null;
        if (this.chart != null) {
            this.chart.setOurPicking(false);
        }
        if (paint) {
            this.paintImmediately(0, 0, this.compWidth, this.compHeight);
        }
    }

    /**
     * Returns true whenever the event is a popup trigger, even with popups disabled, so callers
     * skip their normal handling of it. The right-button test also catches platforms whose popup
     * trigger arrives on the other of press and release.
     */
    protected boolean checkPopupTrigger(MouseEvent e) {
        boolean popupTrigger = false;
        final int x = e.getX();
        final int y = e.getY();
        if (e.isPopupTrigger() || ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) {
            popupTrigger = true;
        }
        if (!popupTrigger) {
            return false;
        }
        if (!this.allowPopup) {
            return true;
        }
        // The menu is built and added once, on first need.
        if (this.menu == null && (this.menu = this.buildMenu()) != null) {
            this.add(this.menu);
        }
        if (this.menu == null) {
            return true;
        }
        if (!this.menu.isVisible()) {
            this.menu.show(this, x, y);
        }
        return true;
    }

    /**
     * Renders the requested layer, or all of them, in a fixed order from back to front:
     * background, wall, axes, chart, reference lines, legends, then titles and footnotes.
     */
    protected void fullDraw(Graphics g, int layer) {
        Rectangle rect = null;
        boolean noBackDraw = this.noBackBufferDraw || layer != LAYER_ALL_ENUM;
        Graphics gDraw = g;
        // Draws into the back buffer only for a paint of all layers with buffering enabled.
        if (!noBackDraw && this.gBack != null) {
            gDraw = this.gBack;
        }
        if (gDraw == null) {
            return;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
            case LAYER_BACKGROUND_ENUM:
                this.eraseBackground(gDraw);
                break;
        }
        // The clip area follows the x axis screen area set by the last layout; brush limits and
        // hit tests use it too.
        if (this.clipChartArea && this.xAxis != null && (rect = this.xAxis.getScreenArea()) != null) {
            this.clipAreaX = rect.x;
            this.clipAreaY = rect.y;
            this.clipAreaWidth = rect.width;
            this.clipAreaHeight = rect.height;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
                if (this.wall == null) {
                    break;
                }
                // The clip is one pixel larger than the area so lines on its right and bottom
                // edges are kept, and is reset to the whole component afterwards.
                if (this.clipChartArea) {
                    gDraw.setClip(this.clipAreaX, this.clipAreaY, this.clipAreaWidth + 1, this.clipAreaHeight + 1);
                }
                if (this.wall != null) {
                    this.wall.draw(gDraw, this.clipAreaX, this.clipAreaY,
                            this.clipAreaWidth, this.clipAreaHeight);
                }
                if (this.clipChartArea) {
                    gDraw.setClip(0, 0, this.compWidth, this.compHeight);
                }
                break;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
            case LAYER_AXIS_ENUM:
                if (this.xAxis == null) {
                    break;
                }
                this.xAxis.draw(gDraw, false);
                this.redrawXAxis = false;
                break;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
            case LAYER_AXIS_ENUM:
                if (this.yAxis == null) {
                    break;
                }
                this.yAxis.draw(gDraw, false);
                this.redrawYAxis = false;
                break;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
            case LAYER_CHART_ENUM:
                if (this.chart == null) {
                    break;
                }
                if (this.clipChartArea) {
                    gDraw.setClip(this.clipAreaX, this.clipAreaY, this.clipAreaWidth + 1, this.clipAreaHeight + 1);
                }
                this.chart.draw(gDraw, false);
                if (this.clipChartArea) {
                    gDraw.setClip(0, 0, this.compWidth, this.compHeight);
                }
                break;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
            case LAYER_AXIS_ENUM:
                // Reference lines come after the chart so they lie over the markers.
                this.xAxis.drawReferenceLines(gDraw);
                this.yAxis.drawReferenceLines(gDraw);
                break;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
            case LAYER_LEGEND_ENUM:
                if (this.grpLegend != null) {
                    this.grpLegend.draw(gDraw, false);
                }
                if (this.shpLegend != null) {
                    this.shpLegend.draw(gDraw, false);
                }
                break;
        }
        switch (layer) {
            case LAYER_ALL_ENUM:
            case LAYER_TITLE_ENUM:
                if (this.titles != null) {
                    this.titles.draw(gDraw, false);
                }
                if (this.footnotes != null) {
                    this.footnotes.draw(gDraw, false);
                }
                break;

        }
        // The buffer now matches the state.
        synchronized (this) {
            this.bufferUpdateRequired = false;
        }
    }


 


    /**
     * Builds a custom color scheme from the colors of the chart's
     * color ramp, marker outline, wall and x axis.
     */
    protected ColorSchemeInterface getCustomScheme() {
        // Builds a scheme named "Custom" from the chart's current ramp colors plus the axis, wall,
        // outline and background colors; null when there is no chart or color ramp.
        Color axisClr = null;
        Color labelClr = null;
        Color valueClr = null;
        Color outlineClr = null;

        Color[] dataClrs = null;
        Color[] itemClrs = null;
        ColorScheme out = null;

        ColorInterface colorRamp = null;

        TextStyleInterface ts = null;
        LineStyleInterface ls = null;

        if (chart != null) {
            colorRamp = chart.getColorRamp();

            if (colorRamp != null) {
                dataClrs = colorRamp.getColors();
            } else {
                return null;
            }

        } else {
            return null; // nothing we can do
        }
 
        // Slots not assigned below stay null.
        itemClrs = new Color[18]; // this will hold all of the item colors to be stored in ColorScheme 

        if (itemClrs == null) {
            return null;
        }
      
        // if the marker outline is present, then try to harvest it, too 
        if (chart != null) {
            outlineClr = chart.getMarkerOutlineColor();
            if (outlineClr == null) {
                outlineClr = Color.black;
            }
        } else {
            outlineClr = Color.black;
        }        

        // if the background wall isn't present, then use the default color
        Color wallClr;
        // A missing wall or wall color falls back to a fixed light color.
        if (wall != null) {
            wallClr = wall.getSolidBackground();
            if (wallClr == null) {
                wallClr = new Color(225, 225, 255);
            }
        } else {
            wallClr = new Color(225, 225, 255);
        }


        // Without an x axis the line, label and value colors are black.
        if (xAxis != null) {
            ls = xAxis.getLine();
            if (ls != null) {
                axisClr = ls.getColor();
            }

            ts = xAxis.getLabel();
            if (ts != null) {
                labelClr = ts.getColor();
            }

            ts = xAxis.getValues();
            if (ts != null) {
                valueClr = ts.getColor();
            }
        } else {
            axisClr = valueClr = labelClr = Color.black;
        }

        // Fall back to black for any color that could not be found
        if (labelClr == null) {
            labelClr = Color.black;
        }
        if (valueClr == null) {
            valueClr = Color.black;
        }
        if (axisClr == null) {
            axisClr = Color.black;
        }

             itemClrs[1] = backColor;
             itemClrs[15] = wallClr;
             itemClrs[3] = wallClr; 
             itemClrs[5] = Color.black;
	     itemClrs[10] = Color.black;
	     itemClrs[9] = new Color(128,128,128);
	     itemClrs[8] = Color.black;
	     itemClrs[0] = axisClr;
             itemClrs[4] = Color.black;
             itemClrs[6] = outlineClr;
	     itemClrs[2] = Color.black;
             itemClrs[11] = labelClr;
             itemClrs[12] = valueClr;
	     itemClrs[13] = Color.black;

            out = new ColorScheme("Custom", dataClrs, itemClrs);

            return out;
   }




    /**
     * Returns whether the chart's data has changed.
     */
    protected boolean didChartDataChange() {
        // drawScatterContents clears the chart's flag after each layout.
        if (chart == null) {
            return false;
        } else {
            return chart.getDataChanged();
        }
    }


    /**
     * Determines whether the graph should be redrawn. If the axes need to be
     * redrawn the view parameters are updated as well.
     */
    protected boolean doChartRedraw() {
        // Has a side effect: when an axis asked for a redraw, the layout is redone here before the
        // answer is returned.
        boolean redraw = false;

        if ((chart == null) || (xAxis == null) || yAxis == null) {
            return false;
        } else {
            redraw = chart.isRedrawRequired() || redrawXAxis|| redrawYAxis;

            if (redrawXAxis || redrawYAxis ){
                updateViewParameters(null, INSET_NONE);
            }
        }

        return redraw;

    }

    /**
     * Determines whether the graph should be rebuilt.
     *
     * @return true (if the chart must be rebuilt) or false (if the chart can remain as is).
     */
    protected boolean doChartBuild( Object buildData) {
        // A Boolean true argument forces a build; otherwise the chart's own flag decides.
        if (chart == null) {
            return false;
        } else if (buildData != null && buildData instanceof Boolean && (Boolean)buildData == true) {
            return true;
        } else {
            if (chart.isRebuildRequired()) {
                return true;
            } else {
                return false;
            }
        }
    }



    /**
     * Visible x length divided by the full data length, or 1.0 when they are equal. Example: data
     * from 0 to 100 with a view of 20 to 70 gives 0.5. Needs a chart.
     */
    protected double getXZoom ( ) {
        double dataMin = chart.getMinX(true);
        double dataMax = chart.getMaxX(true);
        double zoomMin = chart.getMinX(false);
        double zoomMax = chart.getMaxX(false);

        double dataLen = dataMax - dataMin;
        double zoomLen = zoomMax - zoomMin;

        if ( dataLen == zoomLen ) {
            return 1.0; // full view
        } else {
            return zoomLen/dataLen; // zoom out value
        }
    }

    /**
     * Same ratio for the y axis.
     */
    protected double getYZoom ( ) {
        double dataMin = chart.getMinY(true);
        double dataMax = chart.getMaxY(true);
        double zoomMin = chart.getMinY(false);
        double zoomMax = chart.getMaxY(false);

        double dataLen = dataMax - dataMin;
        double zoomLen = zoomMax - zoomMin;

        if ( dataLen == zoomLen ) {
            return 1.0; // full view
        } else {
            return zoomLen/dataLen; // zoom out value
        }
    }


   /**
    * Narrows or widens the visible range symmetrically. Each zoom value is a fraction of the full
    * data length, and half of it comes off each end, so positive values zoom in and negative
    * values out. Example: a full and visible range of 0 to 100 with xZoom 0.1 gives 5 to 95.
    */
   protected void doZoom (double xZoom, double yZoom) {
        boolean maintainRatio = false; // used to determine if we have bubbles
        double xlen = 0;
        double ylen = 0;

        double limit = .0001; // used to limit zooming to .01%

        // NaN for one axis leaves that axis as it is, since its length change stays zero; NaN for
        // both does nothing.
        if (chart == null || ( Double.isNaN(xZoom) && Double.isNaN(yZoom) )){
            return;
        }

        if (chart.isBubbleStylePlot() == true) { // bubble charts
             maintainRatio = true;
        }

        if (globalDefaults != null) {
            limit = globalDefaults.zoomLimitParm;
        }


        if (maintainRatio) {
            // align zoom ranges together so that existing ratio of plot is not distorted
            if (Double.isNaN(yZoom) ) {
                // use x zoom if only that value was available
                yZoom = xZoom;
            } else if (Double.isNaN(xZoom)) {    
                // use y zoom if only that value was available
                xZoom = yZoom;
            } else if (xZoom > yZoom) {
                // use larger zoom value if both were supplied
                yZoom = xZoom;
            } else if (yZoom > xZoom) {
                xZoom = yZoom;
            }
        }


        double minX = chart.getMinX(false);
        double minY = chart.getMinY(false);
        double maxX = chart.getMaxX(false);
        double maxY = chart.getMaxY(false);
        double fullMinX = chart.getMinX(true);
        double fullMinY = chart.getMinY(true);

        double fullMaxX = chart.getMaxX(true);
        double fullMaxY = chart.getMaxY(true);
        double fullLenX = fullMaxX - fullMinX; // lengths used for zoom limiting
        double fullLenY = fullMaxY - fullMinY;

        if (!Double.isNaN(xZoom)) {

            xlen = (fullMaxX - fullMinX)*xZoom;
        }

        if (!Double.isNaN(yZoom)) {
            ylen = (fullMaxY - fullMinY)*yZoom;
        }


        // The results never pass the full data limits.
        double newMinX = Math.max(minX + xlen/2.0, fullMinX);
        double newMinY = Math.max(minY + ylen/2.0, fullMinY);
        double newMaxX = Math.min(maxX - xlen/2.0, fullMaxX);
        double newMaxY = Math.min(maxY - ylen/2.0, fullMaxY);


         // now check the min max with the zoom limit

         newMinX = Math.min(newMinX, (fullMinX + fullLenX/2.0  - fullLenX*limit) );
         // For both axes the zoom limit keeps the visible range at least 2 × limit × full length
         // wide around the center of the full range. With a full range of 0 to 100 and a limit of
         // 0.0001, the minimum cannot exceed 49.99 and the maximum cannot fall below 50.01.
         newMinY = Math.min(newMinY, (fullMinY + fullLenY/2.0 - fullLenY*limit) );

         newMaxX = Math.max(newMaxX, (fullMaxX - fullLenX/2.0 + fullLenX*limit) );
         newMaxY = Math.max(newMaxY, (fullMaxY - fullLenY/2.0 + fullLenY*limit) );

        // The new range becomes the chart's data viewport; the brush is removed because its pixels
        // no longer match the data.
        setViewport(1, newMinX, newMaxX, newMinY, newMaxY, Double.NaN, Double.NaN);

        removeBrush(false);
    }


    /**
     * Swing's update is redirected to a full redraw of all layers followed by a normal paint.
     */
    public void update(Graphics g) {
        fullDraw(g, LAYER_ALL_ENUM);

        paint(g);
    }






    /**
     * Runs its setup once per attachment. It finds the parent frame for dialogs, creates the back
     * buffer, registers the mouse listeners and asks for a rebuild.
     */
    public void addNotify() {
        super.addNotify();
        if (addNotifyCalled) {
            return;
        }
        addNotifyCalled = true;

        Component c = this;
        // get the parent frame
        while ((c = c.getParent()) != null) {
            if (c instanceof Frame) {
                parentFrame = (Frame)c;
                break;
            }
        }


        // The buffer can only be created now, because Component.createImage returns null before
        // the component is displayable.
        if (backBuffer == null) { // create a new back buffer and gets its graphics environment
            createBackBuffer();
        }

        try {
            addMouseListener(this);
            addMouseMotionListener(this);
        } catch (NullPointerException e) {
            // ignored
        }

        if (chart != null) { // when the parent is added back into the display, let the graph rebuild itself
            chart.setRebuildRequired(true);
        }

        repaint();
}




    /**
     * Releases the buffer and its graphics and hides the toolbar; clearing addNotifyCalled lets
     * the next addNotify set up again.
     */
    public synchronized void removeNotify() {
        if (backBuffer != null) {
            backBuffer.flush();
        }
        backBuffer = null;
        if (gBack != null) {
            gBack.dispose();
        }
        gBack = null;

        if (toolBar != null) {
            if (toolBar.isVisible()) {
                toolBar.setVisible(false);
            }
        }

        addNotifyCalled = false;

        super.removeNotify();
}


    /**
     * Sets the legend's maximum size from the given limits or from defaults and returns its
     * preferred size; hidden or missing legends give the shared empty dimension.
     */
    protected Dimension setLegendDimension(LegendObjectJ2D legend, int lgW, int lgH) {
        Dimension dim = nullDim; // used when there is no legend

        if (chart == null || (legend == null)) {
            return dim;
        }

        int pos = legend.getPosition();


        if (!legend.isVisible()) { // Nothing needed here
            return dim;
        } else if (pos == 3 || pos == 4) {
            if (lgW < 0) {
                lgW = (int) (compWidth*.20); // side placement with a width of 20% of the component
            }

            if (lgH < 0) {
                lgH = compHeight;
            }

            legend.setMaximumSize(lgW, lgH);
        } else { // Legend width will be 100% of the component and 20% in height
            if (lgW < 0) {
                lgW = compWidth;
            }

            if (lgH < 0) {
                lgH = (int) (compHeight*.20);
            }

            legend.setMaximumSize(lgW, lgH);
        }

        dim = legend.getPreferredSize(); // create a preferred size
                                       // based on the maximum available size
        if (dim == null) {
            return nullDim;
        }

        return dim;
    }

    // Resizing the component passes the new size on to doResize
    public void setBounds(Rectangle r) {
        // Both setBounds and setSize overloads pass through doResize, so compWidth and compHeight
        // follow every Swing resize.
        setBounds(r.x, r.y, r.width, r.height);
    }



    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        doResize(width, height, true);

    }

    public void setSize(Dimension d) {
        setSize(d.width, d.height);
    }


    public void setSize(int width, int height) {
        super.setSize(width, height);
        doResize(width, height, true);

    }



/**
 * Recalculate the axes, legend positions and viewport of the plot and return
 * the Insets for the requested inset type: 1 returns the margins around the
 * plot area, 2 returns the inner margins reserved for markers and labels, any
 * other value returns null.
 *
 * @param g		the graphics context; gBack is used when it is not a Graphics2D
 * @param insetType	the kind of Insets to return
 *
 */
    protected Insets updateViewParameters(Graphics g, int insetType) {
      // autoCalcX and autoCalcY say whether the axes choose their own ranges. The vp adjustments
      // and offsets collect the room taken by legends, and the width and height values collect the
      // room taken by axes, titles and footnotes.
      boolean autoCalcX = true;
      boolean autoCalcY = true;
      boolean dataViewported = false;
      int halfMaxMkrSize;
      int labelHeight = 0;
      int minLeftWidth = 0;
      int minRightWidth = 0;
      int minBottomHeight = 0;
      int minTopHeight = 0;
      int legendWidth1 = 0;
      int legendHeight1 = 0;
      int legendWidth2 = 0;
      int legendHeight2 = 0;
      int vpWidthAdjust = 0;
      int vpHeightAdjust = 0;
      int vpXOffset = 0;
      int vpYOffset = 0;
      int titleHeight = 0;
      int footnoteHeight = 0;
      int scrollBarWidth = 0;
      int scrollBarHeight = 0;
      int pos1 = -1;
      int pos2 = -1;
      // Legend limits start from the user setting; below zero means derive them from the component
      // size.
      int lgW1 = maxLegendWidth;
      int lgH1 = maxLegendHeight;
      int lgW2 = lgW1;
      int lgH2 = lgH1;
      
      Enumeration e;
      Font f;
      Graphics2D g2d = null;
      Insets inset = null;
      Object[] catValues = null;
      Object[] respValues = null;
      Rectangle rect;
      TextStyleInterface ts;
      
      // Without a Graphics2D, the back buffer's graphics measures text; both may be null, and then
      // sizes fall back to font point sizes.
      if ((g != null) && (g instanceof Graphics2D)) {
	  g2d = (Graphics2D)g;
      }
      else {
	  g2d = gBack;
      }

      // A layout needs the chart, both axes and a positive component size; otherwise only default
      // insets are returned.
      if ((chart != null) && (xAxis != null) && (yAxis != null) &&
          (compWidth > 0) && (compHeight > 0)) {

/*
 *Reserve the height of the chart label font above the plot area, except
 * for bubble style plots.
 */
	  if (chart.getLabel() != null) {
	      ts = chart.getLabelText();
              // The label font comes from the chart's label text style, and the graphics font is
              // used when that style has none.
              if (ts == null && g2d != null) {
		  f = g2d.getFont();
	      }
	      else if ((f = ts.getFont()) == null && g2d != null) {
		  f = g2d.getFont();
	      }
	      
	      if (!chart.isBubbleStylePlot() && f != null) {
		  FontMetrics fm;
		  // The font metrics height includes leading; without metrics the point size is used.
		  if (g2d != null && (fm = g2d.getFontMetrics(f)) != null) {
		      labelHeight = fm.getHeight();
		  }
		  else  {
		      labelHeight = f.getSize();
		  }
	      }
	  }

          // dataViewported is true while the chart holds a zoomed, panned or dragged data
          // viewport.
          dataViewported = chart.isDataViewported();
/*
 *Decide whether the axes are auto-calculated. While the mouse is down in
 * mode 3 or 4, or while the data is viewported, the axes keep their ranges.
 */
	  catValues = chart.getValues(RoleInterface.ROLE_X);
	  respValues = chart.getValues(RoleInterface.ROLE_Y);
	  if (mouseDown && (mouseMode == BaseComponentInterface.MODE_PAN || mouseMode == BaseComponentInterface.MODE_ZOOM)) {
	      autoCalcX = autoCalcY = false;
	  }
	  else if (resetView) {
	      // A reset restores the settings saved at the first press and uses them up.
	      if (saveAutoCalculateXAxis != null) {
		  autoCalcX = saveAutoCalculateXAxis.booleanValue();
		  saveAutoCalculateXAxis = null;
	      }
	      if (saveAutoCalculateYAxis != null) {
		  autoCalcY = saveAutoCalculateYAxis.booleanValue();
		  saveAutoCalculateYAxis = null;
	      }
	  }
	  else if (dataViewported) {
	      autoCalcX = autoCalcY = false;
	  }
	  else {
	      autoCalcX = xAxis.isAxisAutoCalculated();
	      autoCalcY = yAxis.isAxisAutoCalculated();
	  }
	  // Without a bounding box there is nothing to lay out; default insets are returned and the
	  // view is marked current.
	  if ((chartBBox = chart.getBoundingBox()) == null) {
	      viewUpdate = false;
	      switch (insetType) {
		  case INSET_OUTER:
		      inset = new Insets(yMargin, xMargin, yMargin, xMargin);
		      break;
		  
		  case INSET_INNER:
		      inset = new Insets(0, 0, 0, 0);
		      break;
	      }
	      return inset;
	  }
	  
	  // The box's elements 0 and 1 are read as minima and elements 3 and 4 as maxima.
	  double chartMinX = chartBBox[0];
	  double chartMinY = chartBBox[1];
	  double chartMaxX = chartBBox[3];
	  double chartMaxY = chartBBox[4];
	  double axisMinX = chartMinX;
	  double axisMinY = chartMinY;
	  double axisMaxX = chartMaxX;
	  double axisMaxY = chartMaxY;
	  
	  // Bubble style plots reserve no half-marker space. Other plots reserve half the largest
	  // drawn marker, or half the maximum size before anything is drawn, rounded up; a largest
	  // marker of 9 reserves 5 pixels.
	  if (chart.isBubbleStylePlot()) {
	      halfMaxMkrSize = 0;
	  }
	  else if ((halfMaxMkrSize = chart.getLargestMarkerDrawn()) < 0) {
	      halfMaxMkrSize = chart.getMaximumMarkerSize();
	  }
	  halfMaxMkrSize = (int)Math.ceil((double)halfMaxMkrSize / 2.0);
	  
        // From here on, project and unProject reuse the caller's arrays.
        noMinMax = false;
        /*
         * Space taken by the titles and footnotes, if any.
         */
	if (titles != null &&
	    (rect = titles.getBounds()) != null) {
	    titleHeight = rect.height;
	}
	if (footnotes != null &&
	    (rect = footnotes.getBounds()) != null) {
	    footnoteHeight = rect.height;
	}

/*
 *Use the current x axis end points when the axis is not auto-calculated.
 */
	double[] xEnds;
	if (!autoCalcX && (xEnds = xAxis.getEndPoint(false, false)) != null) {
	    axisMinX = xEnds[0];
	    axisMaxX = xEnds[1];
	}

	  // A NaN axis end falls back to the chart's extent and turns auto-calculation on; with a
	  // viewport or a reset the chart's extent is used in any case.
	  if (Double.isNaN(axisMinX)) {
	      autoCalcX = true;
	      axisMinX = chartMinX;
	  }
	  else {
	      if (dataViewported || resetView) {
		  axisMinX = chartMinX;
	      }
	  }
	  if (Double.isNaN(axisMaxX)) {
	      autoCalcX = true;
	      axisMaxX = chartMaxX;
	  }
	  else {
	      if (dataViewported || resetView) {
		  axisMaxX = chartMaxX;
	      }
	  }

/*
 *Use the current y axis end points when the axis is not auto-calculated.
 */
        double[] yEnds;
	if (!autoCalcY && (yEnds = yAxis.getEndPoint(false, false)) != null) {
	    axisMinY = yEnds[0];
	    axisMaxY = yEnds[1];
	}
	
	if (Double.isNaN(axisMinY)) {
	    autoCalcY = true;
	    axisMinY = chartMinY;
	}
	else {
	    if (dataViewported || resetView) {
		axisMinY = chartMinY;
	    }
	}
	if (Double.isNaN(axisMaxY)) {
	    autoCalcY = true;
	    axisMaxY = chartMaxY;
	}
	else {
	    if (dataViewported || resetView) {
		axisMaxY = chartMaxY;
	    }
	}
	
	// For bubble plots with equalized axes both axes take the union of their ranges. Example: x
	// from 0 to 10 and y from 5 to 20 become 0 to 20 on both.
	if (chart.isBubbleStylePlot() && equalizeAxes) {
	    double min = Math.min(axisMinX, axisMinY);
	    double max = Math.max(axisMaxX, axisMaxY);
	    axisMinX = axisMinY = min;
	    axisMaxX = axisMaxY = max;
	}
	
	// An external continuous range replaces the axis ends, and a discrete range replaces the
	// category values with its enumeration in order.
	if (xDataRange != null && dataViewported == false) {
	    if (xDataRange instanceof ContinuousRange) {
		axisMinX = ((ContinuousRange)xDataRange).getMin();
		axisMaxX = ((ContinuousRange)xDataRange).getMax();
	    }
	    else if (xDataRange instanceof DiscreteRange) {
		int n;
		if ((n = ((DiscreteRange)xDataRange).getValuesSize()) > 0) {
		    if ((catValues = new Object[n]) != null) {
			int i = 0;
			if ((e = ((DiscreteRange)xDataRange).getEnumeration()) != null) {
			    while (e.hasMoreElements()) {
				catValues[i++] = e.nextElement();
			    }
			}
		    }
		}
            }
        }
        
	if (yDataRange != null && dataViewported == false) {
	    if (yDataRange instanceof ContinuousRange) {
		axisMinY = ((ContinuousRange)yDataRange).getMin();
		axisMaxY = ((ContinuousRange)yDataRange).getMax();
	    }
	    else if (yDataRange instanceof DiscreteRange) {
		int n;
		if ((n = ((DiscreteRange)yDataRange).getValuesSize()) > 0) {
		    if ((respValues = new Object[n]) != null) {
			int i = 0;
			if ((e = ((DiscreteRange)yDataRange).getEnumeration()) != null) {
			    while (e.hasMoreElements()) {
				respValues[i++] = e.nextElement();
			    }
			}
		    }
		}
            }
        }
        
	// The axes get the final ends, the category or response values and the auto-calculation
	// choice.
	xAxis.setAxis(new Double(axisMinX), new Double(axisMaxX), -1, -1,
		      catValues, new Boolean(autoCalcX), new Boolean(false));
	yAxis.setAxis(new Double(axisMinY), new Double(axisMaxY), -1, -1,
		      respValues, new Boolean(autoCalcY), new Boolean(false));
	
	// With more than one category value the x axis also receives explicit end points.
	if (catValues != null && catValues.length > 1) {
	    xAxis.setAxisEndPoints(axisMinX, axisMinY, 0.0, axisMaxX, axisMaxY, 0.0);
	}

        /*
         * Determine the size of the objects that could be in the margin of the
         * viewport
         */
	
	if (grpLegend != null && grpLegend.isVisible()) {
	    // A position of -1 marks a legend that is hidden or absent.
	    pos1 = grpLegend.getPosition();
	}
	if (shpLegend != null && shpLegend.isVisible()) {
	    pos2 = shpLegend.getPosition();
	}
/*
 *Legend positions: 1 = top, 2 = bottom, 3 = right, 4 = left.
 * When both legends share a side, each gets half of the available size.
 */

	if (pos1 == pos2) {
	    // Example: two south legends in a 600 pixel component with no width limit get at most 300
	    // pixels each.
	    switch (pos1) {
		case LegendInterface.LEGEND_POSITION_NORTH:
		case LegendInterface.LEGEND_POSITION_SOUTH:
		    if (lgW1 < 0) {
			lgW1 = lgW2 = (int)(compWidth * .5);
		    }
		    else {
			lgW1 = lgW2 = (int)(lgW1 * .5);
		    }
		    break;
		
		case LegendInterface.LEGEND_POSITION_EAST:
		case LegendInterface.LEGEND_POSITION_WEST:
		    if (lgH1 < 0) {
			lgH1 = lgH2 = (int)(compHeight * .5);
		    }
		    else {
			lgH1 = lgH2 = (int)(lgH1 * .5);
		    }
		    break;
	    }
	}

	if (grpLegend != null) {
	    Dimension dim1 = setLegendDimension(grpLegend, lgW1, lgH1);
	    legendWidth1 += dim1.width;
	    legendHeight1 += dim1.height;
	    // A legend with no size takes no place in the layout.
	    if (dim1.width <= 0 && dim1.height <= 0) {
		pos1 = -1;
	    }
	}
	if (shpLegend != null) {
	    Dimension dim2 = setLegendDimension(shpLegend, lgW2, lgH2);
	    legendWidth2 += dim2.width;
	    legendHeight2 += dim2.height;
	    if (dim2.width <= 0 && dim2.height <= 0) {
		pos2 = -1;
	    }
	}
/*
 *Notify listeners when the legend sizes have changed.
 */
	
	if (lastLegendWidth1 != legendWidth1 ||
	    lastLegendHeight1 != legendHeight1 ||
	    lastLegendWidth2 != legendWidth2 ||
	    lastLegendHeight2 != legendHeight2) {
	    lastLegendWidth1 = legendWidth1;
	    lastLegendHeight1 = legendHeight1;
	    lastLegendWidth2 = legendWidth2;
	    lastLegendHeight2 = legendHeight2;
	    // Margin listeners are told only when some legend size changed.
	    throwMarginChangeEvent();
	}
	
	// Places each legend by its own position and the other legend's position. It also records how
	// far the viewport must shrink (vpWidthAdjust, vpHeightAdjust) and move (vpXOffset,
	// vpYOffset). Top legends sit below the titles, bottom legends above the footnotes, and side
	// legends are centered vertically.
	switch (pos1) {
	    case LegendInterface.LEGEND_POSITION_NORTH:
		switch (pos2) {
		    case LegendInterface.LEGEND_POSITION_NORTH:
			// Two top legends share the row, each centered in its half of the component, and the
			// plot shrinks by the taller one.
			grpLegend.
			    setStartPoint((compWidth / 2 - legendWidth1) / 2,
					  yMargin + titleHeight);
			shpLegend.
			    setStartPoint((compWidth / 2 - legendWidth2) / 2 + compWidth / 2,
					  yMargin + titleHeight);
			vpHeightAdjust = Math.max(legendHeight1, legendHeight2) + yLegendMargin;
			vpYOffset = Math.max(legendHeight1, legendHeight2) + yLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_SOUTH:
			grpLegend.
			    setStartPoint((compWidth - legendWidth1) / 2,
					  yMargin + titleHeight);
			shpLegend.
			    setStartPoint((compWidth - legendWidth2) / 2,
					  compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpHeightAdjust = legendHeight1 + legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			break;
		    
		    case LegendInterface.LEGEND_POSITION_EAST:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2, yMargin + titleHeight);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			break;
		    
		    case LegendInterface.LEGEND_POSITION_WEST:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2, yMargin + titleHeight);
			shpLegend.setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2, yMargin + titleHeight);
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpYOffset = legendHeight1 + yLegendMargin;
			break;
		}
		break;
		
	    case LegendInterface.LEGEND_POSITION_SOUTH:
		switch (pos2) {
		    case LegendInterface.LEGEND_POSITION_NORTH:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin -
						footnoteHeight);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpHeightAdjust = legendHeight1 + legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			break;
		    
		    case LegendInterface.LEGEND_POSITION_SOUTH:
			grpLegend.
			    setStartPoint((compWidth / 2 - legendWidth1) / 2,
					  compHeight - legendHeight1 - yMargin - footnoteHeight);
			shpLegend.
			    setStartPoint((compWidth / 2 - legendWidth2) / 2 + compWidth / 2,
					  compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpHeightAdjust = Math.max(legendHeight1, legendHeight2) + yLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_EAST:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin - footnoteHeight);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin,
						(compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_WEST:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin - footnoteHeight);
			shpLegend.setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint((compWidth - legendWidth1) / 2,
						compHeight - legendHeight1 - yMargin - footnoteHeight);
			vpHeightAdjust = legendHeight1 + yLegendMargin;
			break;
		}
		break;
		
	    case LegendInterface.LEGEND_POSITION_EAST:
		switch (pos2) {
		    case LegendInterface.LEGEND_POSITION_NORTH:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin,
						(compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			break;
		    
		    case LegendInterface.LEGEND_POSITION_SOUTH:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin,
						(compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_EAST:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin, (compHeight / 2 - legendHeight1) / 2);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin, (compHeight / 2 - legendHeight2) / 2 + compHeight / 2);
			vpWidthAdjust = Math.max(legendWidth1, legendWidth2) + xLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_WEST:
			grpLegend.
			    setStartPoint(compWidth - legendWidth1 - xMargin,
					  (compHeight - legendHeight1) / 2);
			shpLegend.
			    setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth1 + legendWidth2 + xLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint(compWidth - legendWidth1 - xMargin, (compHeight - legendHeight1) / 2);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			break;
		}
		break;
		
	    case LegendInterface.LEGEND_POSITION_WEST:
		switch (pos2) {
		    case LegendInterface.LEGEND_POSITION_NORTH:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
		    
		    case LegendInterface.LEGEND_POSITION_SOUTH:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_EAST:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin,
						(compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth1 + legendWidth2 + xLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_WEST:
			grpLegend.setStartPoint(xMargin, (compHeight / 2 - legendHeight1) / 2);
			shpLegend.setStartPoint(xMargin, (compHeight / 2 - legendHeight2) / 2 + compHeight / 2);
			vpWidthAdjust = Math.max(legendWidth1, legendWidth2) + xLegendMargin;
			vpXOffset = Math.max(legendWidth1, legendWidth2) + xLegendMargin;
			break;
			
		    default:
			grpLegend.setStartPoint(xMargin, (compHeight - legendHeight1) / 2);
			vpWidthAdjust = legendWidth1 + xLegendMargin;
			vpXOffset = legendWidth1 + xLegendMargin;
			break;
		}
		break;
		
	    default:
		switch (pos2) {
		    case LegendInterface.LEGEND_POSITION_NORTH:
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						yMargin + titleHeight);
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			vpYOffset = legendHeight2 + yLegendMargin;
			break;
		    
		    case LegendInterface.LEGEND_POSITION_SOUTH:
			shpLegend.setStartPoint((compWidth - legendWidth2) / 2,
						compHeight - legendHeight2 - yMargin - footnoteHeight);
			vpHeightAdjust = legendHeight2 + yLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_EAST:
			shpLegend.setStartPoint(compWidth - legendWidth2 - xMargin,
						(compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			break;
			
		    case LegendInterface.LEGEND_POSITION_WEST:
			shpLegend.setStartPoint(xMargin, (compHeight - legendHeight2) / 2);
			vpWidthAdjust = legendWidth2 + xLegendMargin;
			vpXOffset = legendWidth2 + xLegendMargin;
			break;
		}
		break;
	}
	// The titles always push the plot down.
	vpYOffset += titleHeight;
/*
 *The axis offsets come from the inner margin when one is set and insetType
 * is not 2; otherwise they leave room for half the largest marker and the label.
 */
	if (insetType != INSET_INNER && innerMargin != null) {
	    // Fixed inner margins replace the offsets based on marker size, except when the inner
	    // insets themselves are asked for.
	    xAxis.setOffset(innerMargin.left, innerMargin.right);
	    yAxis.setOffset(innerMargin.bottom, innerMargin.top);
	}
	else {
	    xAxis.setOffset(halfMaxMkrSize, halfMaxMkrSize);
	    yAxis.setOffset(halfMaxMkrSize, halfMaxMkrSize + labelHeight);
	}
/*
 *Determine the width of the plotting area by subtracting the margins,
 * legends and the left and right axis widths from the component width.
 */
	if (yAxis.getAxisLength() <= 0.0) {
	    yAxis.setAxisLength(compHeight - (yMargin * 2) - labelHeight - (halfMaxMkrSize * 2) -
				vpHeightAdjust - titleHeight - footnoteHeight);
	}
	// The left width comes from the y axis labels. The right width takes the larger of the y
	// axis's right side and half an x value label, so the last label fits.
	minLeftWidth = yAxis.getLeftWidth(g2d);
	minRightWidth = Math.max(yAxis.getRightWidth(g2d), xAxis.getValueWidth(g2d, -1) / 2) +
	    scrollBarWidth;
	minTopHeight = xAxis.getTopHeight(g2d) + scrollBarHeight;
	// A fixed outer margin places the viewport at the margin plus the axis offsets.
	if (insetType != INSET_OUTER && outerMargin != null) {
	    viewportX = outerMargin.left + xAxis.getStartOffset();
	    viewportY = outerMargin.top + yAxis.getEndOffset();
	    viewportWidth = compWidth - outerMargin.right - viewportX - xAxis.getEndOffset();
	}
	else {
	    // Otherwise the viewport starts after the margin, the left axis width, half a marker and
	    // any left legend; a margin of 10, an axis width of 40, half a marker of 5 and no legend
	    // put viewportX at 55.
	    viewportX = xMargin + minLeftWidth + halfMaxMkrSize + vpXOffset;
	    viewportY = yMargin + halfMaxMkrSize +
		vpYOffset + minTopHeight + labelHeight;
	    viewportWidth = compWidth - minLeftWidth -
		minRightWidth - (xMargin * 2) -
		(halfMaxMkrSize * 2) - vpWidthAdjust;
	}
	// The x axis length must be set before its bottom height can be measured.
	xAxis.setAxisLength(viewportWidth);
	minBottomHeight = xAxis.getBottomHeight(g2d);
/*
 *Determine the height of the plotting area by subtracting the y-margins,
 * the legends, titles, footnotes, the bottom and top axes and the marker
 * size from the component height.
 */
	if (insetType != INSET_OUTER && outerMargin != null) {
	    viewportHeight = compHeight - outerMargin.bottom - viewportY - yAxis.getStartOffset();
	}
	else {
	    viewportHeight = compHeight - minBottomHeight - minTopHeight - (yMargin * 2) -
		labelHeight - (halfMaxMkrSize * 2) - vpHeightAdjust -
		titleHeight - footnoteHeight;
	}
	yAxis.setAxisLength(viewportHeight);

/*
 *Set the final data ranges from the viewported data, a continuous data
 * range, the category values or the axis end points.
 */
      if (dataViewported) {
	  // The mapped x range is chosen in order: the axis ends when viewported or when categories
	  // are listed, the x axis end points when there is no usable continuous range, or the
	  // continuous external range. The y range follows the same rules.
	  xMin = axisMinX;
	  xMax = axisMaxX;
      }
      else if (xDataRange == null || oneXRange ||
	  (xDataRange != null && xDataRange instanceof DiscreteRange)) {
	  if (catValues != null && catValues.length > 1) {
	      xMin = axisMinX;
	      xMax = axisMaxX;
	  }
	  else {
	      if ((xEnds = xAxis.getEndPoint(false, false)) != null) {
		  xMin = axisMinX = xEnds[0];
		  xMax = axisMaxX = xEnds[1];
	      }
	  }
	}
	else if (xDataRange instanceof ContinuousRange) {
	    xMin = axisMinX = ((ContinuousRange)xDataRange).getMin();
	    xMax = axisMaxX = ((ContinuousRange)xDataRange).getMax();
	}

	if (dataViewported) {
	    yMin = axisMinY;
	    yMax = axisMaxY;
	}
        else if (yDataRange == null || oneYRange ||
	  (yDataRange != null && yDataRange instanceof DiscreteRange)) {
	  if (respValues != null && respValues.length > 1) {
	      yMin = axisMinY;
	      yMax = axisMaxY;
	  }
	  else {
	      if ((yEnds = yAxis.getEndPoint(false, false)) != null) {
		  yMin = axisMinY = yEnds[0];
		  yMax = axisMaxY = yEnds[1];
	      }
	  }
	}
	else if (yDataRange instanceof ContinuousRange) {
	    yMin = axisMinY = ((ContinuousRange)yDataRange).getMin();
	    yMax = axisMaxY = ((ContinuousRange)yDataRange).getMax();
	}

	// Pixels per data unit: a 300 pixel viewport over 0 to 10 gives 30.
	xScale = viewportWidth / (xMax - xMin);
	yScale = viewportHeight / (yMax - yMin);
/*
 *Bubble style plots shrink one side of the viewport so both axes use the
 * same scale.
 */
	if (chart.isBubbleStylePlot()) {
	    // Bubble plots shrink one viewport side in proportion to the data lengths and center it.
	    // Example: a 300 by 200 viewport with x from 0 to 10 and y from 0 to 5 keeps its width of
	    // 300 and gets a height of 200 × 5 / 10 = 100, moved down by 50.
	    double xlen = xMax - xMin;
	    double ylen = yMax - yMin;
	    int n;
	    if (ylen < xlen) {
		n = (int)((viewportHeight * ylen) / xlen);
		viewportY = ((viewportHeight - n) / 2) + viewportY;
		viewportHeight = n;
		yAxis.setAxisLength(viewportHeight);
	    }
	    else {
		n = (int)((viewportWidth * xlen) / ylen);
		viewportX = ((viewportWidth - n) / 2) + viewportX;
		viewportWidth = n;
		xAxis.setAxisLength(viewportWidth);
	    }
	    xScale = viewportWidth / (xMax - xMin);
	    yScale = viewportHeight / (yMax - yMin);
	}

	Point p;
	// With a shared side, each legend is recentered in its half of the plot width or height when
	// both fit; with different sides, each is centered along the plot when it fits.
	if (pos1 == pos2 && pos1 > 0) {
	    switch (pos1) {
		case LegendInterface.LEGEND_POSITION_NORTH:
		case LegendInterface.LEGEND_POSITION_SOUTH:
/*
 *Center each legend in its half of the plot area when both fit.
 */
		    if (legendWidth1 + legendWidth2 <= viewportWidth) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint((viewportWidth / 2 - legendWidth1) / 2 + viewportX, p.y);
			p = shpLegend.getStartPoint();
			shpLegend.setStartPoint((viewportWidth / 2 - legendWidth2) / 2 +
						viewportWidth / 2 + viewportX, p.y);
		    }
		    break;
		    
		case LegendInterface.LEGEND_POSITION_EAST:
		case LegendInterface.LEGEND_POSITION_WEST:
		    if (legendHeight1 + legendHeight2 <= viewportHeight) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint(p.x, (viewportHeight / 2 - legendHeight1) / 2 + viewportY);
			p = shpLegend.getStartPoint();
			shpLegend.setStartPoint(p.x, (viewportHeight / 2 - legendHeight2) / 2 +
						viewportHeight / 2 + viewportY);
		    }
		    break;
	    }
	}
	else {
	    Point p1;
	    switch (pos1) {
		case LegendInterface.LEGEND_POSITION_NORTH:
		case LegendInterface.LEGEND_POSITION_SOUTH:
/*
 *Center each legend along the plot area when it fits.
 */
		    if (legendWidth1 <= viewportWidth) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint((viewportWidth - legendWidth1) / 2 + viewportX, p.y);
		    }
		    break;
		    
		case LegendInterface.LEGEND_POSITION_EAST:
		case LegendInterface.LEGEND_POSITION_WEST:
		    if (legendHeight1 <= viewportHeight) {
			p = grpLegend.getStartPoint();
			grpLegend.setStartPoint(p.x, (viewportHeight - legendHeight1) / 2 + viewportY);
		    }
		    break;
	    }
	    switch (pos2) {
		case LegendInterface.LEGEND_POSITION_NORTH:
		case LegendInterface.LEGEND_POSITION_SOUTH:
		    if (legendWidth2 <= viewportWidth) {
			p1 = shpLegend.getStartPoint();
			shpLegend.setStartPoint((viewportWidth - legendWidth2) / 2 + viewportX, p1.y);
		    }
		    break;
		    
		case LegendInterface.LEGEND_POSITION_EAST:
		case LegendInterface.LEGEND_POSITION_WEST:
		    if (legendHeight2 <= viewportHeight) {
			p1 = shpLegend.getStartPoint();
			shpLegend.setStartPoint(p1.x, (viewportHeight - legendHeight2) / 2 + viewportY);
		    }
		    break;
	    }
	}

        /*
         * The chart border area is the axis range widened by half the largest
         * marker on every side and by the label height at the top, converted
         * to screen space and back to data space.
         */

	project(axisMinX, axisMinY, 0.0, temp);
	// The corners go to pixels, are widened by half a marker and, at the top, by the label, and
	// then return to data units as the chart's border area.
	unProject(temp[0] - halfMaxMkrSize, temp[1] + halfMaxMkrSize, 0d, temp);
	double cbMinX = temp[0];
	double cbMinY = temp[1];
	project(axisMaxX, axisMaxY, 0.0, temp);
	unProject(temp[0] + halfMaxMkrSize,
		  temp[1] - halfMaxMkrSize - labelHeight, 0d, temp);
	double cbMaxX = temp[0];
	double cbMaxY = temp[1];

        chart.setChartBorderArea(cbMinX, cbMinY, cbMaxX, cbMaxY);

/*
 *The axes' screen area is the viewport extended by the axis offsets.
 */
        xAxis.setScreenArea(viewportX - xAxis.getStartOffset(),
                            viewportY - yAxis.getEndOffset(),
                            viewportWidth + xAxis.getStartOffset() + xAxis.getEndOffset(),
                            viewportHeight + yAxis.getStartOffset() + yAxis.getEndOffset());
        yAxis.setScreenArea(viewportX - xAxis.getStartOffset(),
                            viewportY - yAxis.getEndOffset(),
                            viewportWidth + xAxis.getStartOffset() + xAxis.getEndOffset(),
                            viewportHeight + yAxis.getStartOffset() + yAxis.getEndOffset());

        // The layout stays current until a flag requests another one.
        viewUpdate = false;
	resetView = false;
	
	// Outer insets are the gaps from each component edge to the axes' screen area; inner insets
	// are half a marker on each side plus the label on top.
	switch (insetType) {
	    case INSET_OUTER:
		inset = new Insets(viewportY - yAxis.getEndOffset(),
			       viewportX - xAxis.getStartOffset(),
                            compHeight - (viewportY + viewportHeight + yAxis.getStartOffset()),
                            compWidth - (viewportX + viewportWidth + xAxis.getEndOffset()));
		break;
	    
	    case INSET_INNER:
		inset = new Insets(halfMaxMkrSize + labelHeight,
				   halfMaxMkrSize,
                                   halfMaxMkrSize,
				   halfMaxMkrSize);
		break;
	}
      }
      else {
	  viewUpdate = false;
	  switch (insetType) {
	      case INSET_OUTER:
		  inset = new Insets(yMargin, xMargin, yMargin, xMargin);
		  break;
	      
	      case INSET_INNER:
		  inset = new Insets(0, 0, 0, 0);
		  break;
	  }
      }
      
      return inset;
  }


	
	/**
	 * Returns null when headless, without a toolkit, or when the image cannot be loaded; callers
	 * keep the null cursor.
	 */
	protected Cursor getCustomCursor(int xHot, int yHot, String resName){
		Image img = null;
		if (resName != null && tk != null && !GraphicsEnvironment.isHeadless()){
			img = ResourceLoader.getImage(this, resName);
			if (img == null) return null;
			return (tk.createCustomCursor(img,new Point(xHot, yHot), resName));
		} else {
			return (null);
		}
	}
	
	/**
	 * In edit mode the closed or open move cursor shows while pressed or released. Otherwise the
	 * move cursors show over the brush and the default cursor elsewhere.
	 */
	protected void checkCursor(int x, int y){
		// action mode 9 is the hand (pan) mode
		if(isEditable() && actionMode == BaseComponentInterface.MODE_EDIT){
			if (mouseDown) {
				setCursor(cursor = moveCursorClose);
			} else {
				setCursor(cursor = moveCursorOpen); 
			}
		} else {
			boolean insideBrush = (brushRect==null) ? false : brushRect.contains(x,y);
			if (insideBrush){
				if (mouseDown && cursor != moveCursorClose){
					setCursor(cursor = moveCursorClose);
				} else if (!mouseDown && cursor != moveCursorOpen){
					setCursor(cursor = moveCursorOpen);
				}
			} else {
				setCursor(cursor = normalCursor);
			}
		}
	}
	
	/**
	 * The chart and this component both listen to the filter; setDataSource removes them from the
	 * old filter before switching.
	 */
	protected void setupListeners(boolean show) {
		if ( dataFilter == null || chart == null) return;
		
		if ( show ) {
			dataFilter.addDataFilterListener( chart );
			dataFilter.addDataFilterListener( this );
		}
		else {
			dataFilter.removeDataFilterListener( chart );
			dataFilter.removeDataFilterListener( this );
		}
	}
	
	/**
	 * Answers property reads. A pending value wins, so dialogs see unapplied edits. Next come the
	 * current axis, the current legend or the chart, when it supports the id, and finally the
	 * component's own properties.
	 */
	protected Object fetchProperty( int id ) {
		Object out = null;
		Object[] temp;
		MarkerStyleInterface[] ms = null;
		LineStyleInterface[] ls = null;

		if(isPropertyPending(id)){
			return(pendingProperties.getValueById(id));
		}
		if(curPropAxis != null && curPropAxis.isPropertySupported(id)){
			switch(id){
			// The reverse flags are kept in this component, not in the axis.
			case AxisPropertyInterface.AXIS_REVERSE_X:
			case AxisPropertyInterface.AXIS_REVERSE_Y:
				break;
			default:
				return(curPropAxis.getPropertyValue(id));
			}
		} else if (curLegend != null && curLegend.isPropertySupported(id) && id != LegendPropertyInterface.LEGEND_OUTSIDE_POSITION) {
			return(curLegend.getPropertyValue(id));
		} else {
			if (chart != null && chart.isPropertySupported(id)) {
				return(chart.getPropertyValue(id));
			}
		}

		ToolTip tbg;
		int n, i;

		switch (id) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME: out = getColorScheme(); break;
		case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE: out = new Boolean( tipsOn ); break;
		case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:

			if( (tbg = getTipBackGround()) != null ) {
				out = tbg.getFontObject();
			}

			break;
		case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:

			if( (tbg = getTipBackGround()) != null ) {
				out = tbg.getChartTipTextColor();
			}

			break;
		case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:

			if( (tbg = getTipBackGround()) != null ) {
				out = tbg.getChartTipBorderColor();
			}

			break;
		case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR: out = tipBackColor; break;
		case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_OBJECT: out = getTipBackGround(); break;
		case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:

			if( (tbg = getTipBackGround()) != null ) {
				out = new Double(tbg.getChartTipOpacity());
			}

			break;
		case GraphPropertyInterface.GRAPH_BACKGROUND: 
		case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY: out = getGraphBackground(); break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT: out = new Boolean(supportsGradientBackground()); break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE: out = new Boolean(supportsImageBackground()); break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1: out = backColor; break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2: out = backColor2; break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR: out = new Integer(gradientOrientation);break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE: out = backImage; break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE: out = new Integer(imageFitStyle); break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X: out = new Integer(imageX); break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y: out = new Integer(imageY); break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND: out = new Double(imageBlend); break;
		case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID: out = getSolidBackground(); break;
		// Localized name of the current legend: shape for the shape legend, color when a color
		// variable was present at the last build, and group otherwise.
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			loadNLSStrings();
			if ( curLegend == null ) {
				out = null;
			} else if ( curLegend == shpLegend ) {			
				out = nlsShapeLegend;
			} else if ( clrVarValue != null ) { 
				out = nlsColorLegend;
			} else { 
				out = nlsGroupLegend;
			}
			break;
		// Localized names of the legends in use, in the order color, group, shape. Group counts
		// when a group variable or more than one response is assigned. Example: color and shape
		// variables give two names, and no legend gives null.
		case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
		case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
			loadNLSStrings();

			n = 0;

			if((temp = new Object[3]) == null) {
				break;
			}

			if(chart.getVariable(RoleInterface.ROLE_COLOR) != null) {
				temp[n++] = nlsColorLegend;
			}

			if(chart.getVariable(RoleInterface.ROLE_GROUP) != null || chart.getNumberResponse() > 1) {
				temp[n++] = nlsGroupLegend;
			}

			if(chart.getVariable(RoleInterface.ROLE_SHAPE) != null) {
				temp[n++] = nlsShapeLegend;
			}

			if( n <= 0 ) {
				break;
			}

			if((out = new String[n]) != null) {
				for(i = 0; i < n; i++) {
					((String[]) out)[i] = (String)temp[i];
				}
			}

			temp = null;
			break;
		case GraphPropertyInterface.GRAPH_WALL_VISIBLE: if (wall!=null) out = new Boolean(wall.isVisible()); break;
		case GraphPropertyInterface.GRAPH_WALL_BACKGROUND: if(wall!=null) out = wall.getGraphBackground(); break;
		case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED: out =  new Boolean(getStylesEnabled()); break;
		case GraphPropertyInterface.GRAPH_STYLE: out = style; break;
		case GraphPropertyInterface.GRAPH_RESTRICT_BRUSH: 
			out = new Boolean(isBrushRestricted()); break;
		case 	GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
			out = new Integer(xMargin);
			break;
		case 	GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
			out = new Integer(yMargin);
			break;
		case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
			if(xAxisZoomHandler != null && yAxisZoomHandler != null){
				out = new Boolean(xAxisZoomHandler.isZoomPanEnabled() && yAxisZoomHandler.isZoomPanEnabled());
			}
			break;
		case ScatterPropertyInterface.SCATTER_RESTRICT_PAN:
			out = new Boolean( restrictPan );
			break;
		case ScatterPropertyInterface.SCATTER_PRINT_TO_PAGE:
			out = new Boolean(printToPage);
			break;
		case AxisPropertyInterface.AXIS_REVERSE_X:
			out = new Boolean(xReverse);
			break;
		case AxisPropertyInterface.AXIS_REVERSE_Y:
			out = new Boolean(yReverse);
			break;
		// One entry per pair of marker and line styles when both lists have the same length;
		// otherwise all line-only entries followed by all marker-only entries.
		case LegendPropertyInterface.LEGEND_ENTRIES: {
			if( chart == null ) break;
			int lne;
			Vector<LegendEntry> v = new Vector<LegendEntry>();
			ls = chart.getLineStyles();
			ms = chart.getMarkerStyles();

			if (ls != null && ms != null && ls.length == ms.length) {
				for(lne = 0; lne < ls.length; lne++) {
					v.addElement(new LegendEntry(this.getId(),ms[lne], ls[lne]));
				}
			} else {
				if( ls != null ) {
					for(lne = 0; lne < ls.length; lne++) {
						v.addElement(new LegendEntry(this.getId(),null, ls[lne]));
					}
				}

				if( ms != null ) {
					for(lne = 0; lne < ms.length; lne++) {
						v.addElement(new LegendEntry(this.getId(),ms[lne], null));
					}
				}
			}
			out = v;
			break;
		}
		case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
			if( curLegend == null ) break;
			out = curLegend.getLegendNumber(curLegend.getPosition());
			break;
		case GraphPropertyInterface.GRAPH_SIMPLE_MARKERS: {
			if (chart==null) break;
				out = new Boolean( chart.isUsingSimpleMarkers() ); 
				break;
		}

		case GraphPropertyInterface.GRAPH_SINGLE_USE: {
			if(chart != null) out= new Boolean(chart.getUsageMode(BaseComponentInterface.USAGE_MODE_BATCH));
			
			break;
		}

		// Title and footnote reads return from here directly.
		case TitlePropertyInterface.TITLE: return(titles.getTitle(0));
		case TitlePropertyInterface.SUBTITLE: return(titles.getTitle(1));
		case TitlePropertyInterface.FOOTNOTE: return(footnotes.getFootnote(0));

		default: break;
		}

		return(out);
	}



	/************ end protected data   **************************************/

	/* these deal with the "handling" of provided properties, whether they
	   be valued or null for pending verification, execution or storage. */
	protected boolean handleProperty (int property, Object ivalue,
			boolean execute, boolean peek)
	{
		// Serves three callers. peek answers whether the property is supported, execute false
		// stores a checked value in pendingProperties, and execute true applies it. Most cases
		// reject a value of the wrong type by returning false.
		int i;
		ToolTip tiptxt;
		Object obj, sbgObj, egbObj, orbObj;

		sbgObj = egbObj = orbObj = null;
		// Storing needs the pending list, which dispose clears.
		if (!execute && pendingProperties == null) { return false; }

		/* pass the property value forward... from value-event type
		   to matching object... or just use whatever you are passed */
		if (ivalue != null && ivalue instanceof PropertyEvent) {
			obj = ((PropertyEvent) ivalue).value;
		} else {
			obj = ivalue;
		}

		switch (property) {
			case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
				if (peek) { return true; }
				if (execute) {
					setColorScheme (obj);
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						tipsOn = ((Boolean) obj).booleanValue ();
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Font) {
					if (execute) {
						tiptxt.setFontObject ((Font) obj);
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Color) {
					if (execute) {
						tiptxt.setChartTipTextColor (obj);
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Color) {
					if (execute) {
						tiptxt.setChartTipBorderColor (obj);
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Color) {
					if (execute) {
						tiptxt.setSolidBackground (obj);
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Number) {
					if (execute) {
						tiptxt.setChartTipOpacity (((Number) obj).doubleValue ());
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
			case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
			case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
				if (peek) { return true; }

				// Only the changed one of the three values is passed; the other two are null,
				// which setGradientBackground reads as keeping the current value.
				switch (property) {	 /* hold all three in particular variables for setGradientBackground */
					case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
						sbgObj = obj;
						break;
					case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
						egbObj = obj;
						break;
					case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
						orbObj = obj;
						break;
				}

				if (execute) {
					setGradientBackground (sbgObj, egbObj, orbObj);
				}

				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
				if (peek) { return true; }
				if (obj != null && !(obj instanceof Image)) { return false; }
				if (execute) {
					setImageBackground ((Image) obj, new Integer (imageFitStyle), imageX, imageY,
						imageBlend);
				}
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
				if (peek) { return true; }
				if (obj == null || (!(obj instanceof Number || obj instanceof String))) { return false; }
				if (execute) {
					setImageBackground (backImage, obj, imageX, imageY,
						imageBlend);
				}
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
				if (peek) { return true; }

				if (obj == null || (!(obj instanceof Number))) { return false; }
				if (execute) {
					setImageBackground (backImage, new Integer (imageFitStyle), ((Number) obj).intValue (), imageY,
						imageBlend);
				}
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
				if (peek) { return true; }

				if (obj == null || (!(obj instanceof Number))) { return false; }
				if (execute) {
					setImageBackground (backImage, new Integer (imageFitStyle), imageX, ((Number) obj).intValue (),
						imageBlend);
				}
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
				if (peek) { return true; }

				if (obj != null && !(obj instanceof Image)) { return false; }
				if (execute) {
					setImageBackground ((Image) obj, new Integer (imageFitStyle), imageX, imageY,
						imageBlend);
				}
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
				if (peek) { return true; }
				if (obj == null || !(obj instanceof Color)) { return false; }
				if (execute) {
					setSolidBackground (obj);
				}
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
				if (peek) { return true; }

				if (execute) {
					repaint ();
				}
				break;
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				/* selects the legend that later legend properties apply to */
				if (peek) { return true; }
				// Takes effect at once, even when only storing, and is not queued. The role's
				// number picks the legend: two values select the group legend, one the shape
				// legend, and any other fails.
				if (obj != null && chart != null) {
					i = chart.getRoleIntValue (obj);
					switch (i) {
						case 2:
						case 6:
							curLegend = grpLegend;
							break;
						case 18:
							curLegend = shpLegend;
							break;
						default:
							return false;
					}
					return true;
				} else {
					return false;
				}
			// Read-only: supported, but setting fails.
			case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
				if (peek) { return true; }
				return false;
			case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute && wall != null) {
						wall.setVisible (((Boolean) obj).booleanValue ());
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
				if (peek) { return true; }
				if (obj == null) { return false; }
				if (execute && wall != null && obj instanceof Color) {
					wall.setSolidBackground ((Color) obj);
				}
				break;
			case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED:
				if (peek) { return true; }
				break;
			case GraphPropertyInterface.GRAPH_STYLE:
				if (peek) { return true; }
				if (execute) {
					setStyle (obj);
				}
				break;
			case GraphPropertyInterface.GRAPH_RESTRICT_BRUSH:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						setBrushRestricted (((Boolean) obj).booleanValue ());
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
				if (peek) { return true; }
				if (obj != null && obj instanceof Number) {
					if (execute) {
						xMargin = ((Number) obj).intValue ();
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
				if (peek) { return true; }
				if (obj != null && obj instanceof Number) {
					if (execute) {
						yMargin = ((Number) obj).intValue ();
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
				if (peek) { return true; }
				if (execute && (obj instanceof Boolean)) {
					if (xAxisZoomHandler != null) {
						xAxisZoomHandler.setZoomPanEnabled (((Boolean) obj).booleanValue ());
					}
					if (yAxisZoomHandler != null) {
						yAxisZoomHandler.setZoomPanEnabled (((Boolean) obj).booleanValue ());
					}
					viewUpdate = true;
				}
				break;
			case GraphPropertyInterface.GRAPH_SIMPLE_MARKERS:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute && chart != null) {
						chart.setUseSimpleMarkers (((Boolean) obj).booleanValue ());
					}
				} else {
					return false;
				}
				break;
			// Single use turns off back buffer drawing when switched on; switching it off leaves
			// buffering as it was.
			case GraphPropertyInterface.GRAPH_SINGLE_USE:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						if (((Boolean) obj).booleanValue ()) {
							noBackBufferDraw = true;
						}
						if (chart != null) {
							chart.setUsageMode (BaseComponentInterface.USAGE_MODE_BATCH, (Boolean) obj);
						}
					}
				} else {
					return false;
				}
				break;
			case GraphPropertyInterface.GRAPH_ID:
				if (peek) { return true; }
				if (execute) {
					setId (obj);
				}
				break;
			case AxisPropertyInterface.AXIS_CURRENT_AXIS:
				/* selects the axis that later axis properties apply to */
				if (peek) { return true; }
				// Like the current legend, takes effect at once and is not queued; numbers other
				// than 0 and 1 keep the current axis but still succeed.
				if (obj != null && obj instanceof Number) {

					switch (((Number) obj).intValue ()) {
						case 0:
							curPropAxis = xAxis;
							break;
						case 1:
							curPropAxis = yAxis;
							break;
						default:
					}
					return true;
				} else {
					return false;
				}
			// The flag changes only when a chart exists, and then a layout is requested.
			case AxisPropertyInterface.AXIS_REVERSE_X:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						boolean bval = ((Boolean) obj).booleanValue ();

						if (chart != null) {
							xReverse = bval;
							viewUpdate = true;
						}
					}
				} else {
					return false;
				}
				break;
			case AxisPropertyInterface.AXIS_REVERSE_Y:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						boolean bval = ((Boolean) obj).booleanValue ();

						if (chart != null) {
							yReverse = bval;
							viewUpdate = true;
						}
					}
				} else {
					return false;
				}
				break;
			case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
				if (peek) { return true; }
				if (obj == null || (!(obj instanceof String || obj instanceof Number))) { return false; }
				if (execute) {
					setLegendPosition (null, obj);
				}
				break;
			case TitlePropertyInterface.ADD_TITLE:
			case TitlePropertyInterface.ADD_SUBTITLE:
				if (peek) { return true; }

				if (obj == null) { return false; }
				// Index 1 is the subtitle and 0 the title.
				i = ((property == TitlePropertyInterface.ADD_SUBTITLE) ? 1 : 0);

				if (execute) {
					if (obj instanceof String) {
						setTitle (i, (String) obj);
					} else if (obj instanceof TextStyleInterface) {
						setTitle (i, (TextStyleInterface) obj);
					}
				}
				break;

			case TitlePropertyInterface.ADD_FOOTNOTE:
				if (peek) { return true; }

				if (obj == null) { return false; }

				if (execute) {
					if (obj instanceof String) {
						setFootnote (0, (String) obj);

					} else if (obj instanceof TextStyleInterface) {
						setFootnote (0, (TextStyleInterface) obj);
					}
				}
				break;

			case ScatterPropertyInterface.SCATTER_RESTRICT_PAN:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						restrictPan = ((Boolean) obj).booleanValue ();
					}
				} else {
					return false;
				}
				break;
			case ScatterPropertyInterface.SCATTER_PRINT_TO_PAGE:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						printToPage = ((Boolean) obj).booleanValue ();
					}
				} else {
					return false;
				}
				break;

			default:
				// Other properties go to the current axis, the chart or the current legend, in
				// that order, through its setPropertyValue, and are not stored in this component's
				// pending list.
				if (curPropAxis != null && curPropAxis.isPropertySupported (property)) {
					if (peek) { return true; }
					return curPropAxis.setPropertyValue (property, obj);
				} else if (chart != null && chart.isPropertySupported (property)) {
					if (peek) { return true; }
					return chart.setPropertyValue (property, obj);
				} else if (curLegend != null && curLegend.isPropertySupported (property)) {
					if (peek) { return true; }
					return curLegend.setPropertyValue (property, obj);
				} else {
					return false;
				}
		}

		// Values that passed the checks wait here until applyPropertyChanges.
		if (!execute) {
			pendingProperties.store (property, obj);
		}

		return true;
	}

	/**
	 * Points on the edges count as inside.
	 */
	protected boolean insideChartArea (Point p)
	{
		return (p.x >= clipAreaX
				&& p.x <= (clipAreaX + clipAreaWidth)
				&& p.y >= clipAreaY
				&& p.y <= (clipAreaY + clipAreaHeight));
	}

	/**
	 * Example: with a clip area from 40 to 340 horizontally, a point at x 400 is moved to 340; y
	 * is clamped the same way.
	 */
	protected Point limitBrushPoint (Point p)
	{
		Point np;
		int ix = p.x;
		int iy = p.y;

		if (ix < clipAreaX) { ix = clipAreaX; }
		else if (ix > (clipAreaX + clipAreaWidth)) { ix = clipAreaX + clipAreaWidth; }

		if (iy < clipAreaY) { iy = clipAreaY; }
		else {
			if (iy > (clipAreaY + clipAreaHeight)) { iy = clipAreaY + clipAreaHeight; }
		}

		np = new Point (ix, iy);

		return np;
	}

	/**
		ensures that the new properties dialog is available
		@param listenerIn a PropertyInterface and/or JComponent to use in place of this component
		@return the existing or new properties dialog
	*/
	protected TabbedPropertiesDialog ensurePropertyDialog (Object listenerIn)
	{
		// Built once. A listener given here stands in for this component as the property source
		// and graphics listener of every tab.
		JComponent gfxlistener = this;
		PropertyInterface propInterface = this;

		if (newPropDlg != null) { return newPropDlg; }

		if (listenerIn != null && listenerIn instanceof PropertyInterface) {
			propInterface = (PropertyInterface) listenerIn;
		}

		if (listenerIn != null && listenerIn instanceof JComponent) {
			gfxlistener = (JComponent) listenerIn;
		}

		if ((newPropDlg = new TabbedPropertiesDialog (
					parentFrame, gfxlistener, ResourceLoader.getResourceString (
						resbld, "ScatterComponent.Scatter_Properties_Dialog_Title.txt", "Scatter Properties"))) == null) {
			return null;
		}

		loadNLSStrings ();

		newPropDlg.addTab (ResourceLoader.getResourceString (
				resbld, "ScatterComponent.Graph_Panel_Title.txt", "Graph"),
			new GraphPanel (propInterface, getTipBackGround ()));

		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Plot_Panel_Title.txt", "Plot"),
			new ScatterPanel (propInterface));
		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Axis_Panel_Title.txt", "Axis"),
			new AxisPanel (propInterface, propInterface));
		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Legend_Panel_Title.txt", "Legend"),
			new LegendPanel (propInterface));

		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.TitleAndFootnote_Panel_Title.txt", "Title/Footnote"),
			new TitlePanel (propInterface, gfxlistener));

		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Advanced_Panel_Title.txt", "Advanced"),
			new ScatterAdvancedPanel (propInterface));

		// The dialog opens on the tab at index 1.
		newPropDlg.setActiveTab (1);

		return newPropDlg;
	}

	/**
		creates the new data options dialog (if necessary)
		@param listenerIn a RoleInterface and/or JComponent to use in place of this component
		@return the existing or new dialog
	*/
	protected DataOptionsDialog ensureDataDialog (Object listenerIn)
	{
		// Same caching and substitution as ensurePropertyDialog, with a RoleInterface listener.
		JComponent gfxlistener = this;
		RoleInterface roleListener = this;

		if (newDataDlg != null) { return newDataDlg; }

		if (listenerIn != null) {
			if (listenerIn instanceof RoleInterface) {
				roleListener = (RoleInterface) listenerIn;
			}

			if (listenerIn instanceof JComponent) {
				gfxlistener = (JComponent) listenerIn;
			}
		}

		newDataDlg = new DataOptionsDialog (roleListener, gfxlistener, parentFrame);

		return newDataDlg;
	}

	/**
		throws a MarginChangeEvent to all registered margin listeners.
	*/
	protected void throwMarginChangeEvent ()
	{
		// Copies the listeners into an array first, so a listener that adds or removes listeners
		// does not disturb the loop; one event goes to all of them.
		MarginListener mls[], iso;
		MarginChangeEvent ee = null;
		int i, md;

		md = i = 0;

		if (marginListeners != null) {
			md = i = marginListeners.size ();
			if (i > 0) {
				if ((mls = new MarginListener[i]) == null) { return; }
				ee = new MarginChangeEvent (this);
				marginListeners.copyInto (mls);

				for (i = 0; i < md; i++) {
					if ((iso = mls[i]) != null) {
						iso.marginChanged (ee);
					}
				}
			}
		}
	}

	protected void throwRangeChangeEvent (Object sourceIn, byte typeIn, DataRange rangeIn,
		byte dimensionIn)
	{
		// Same pattern for range listeners, with one event built from the given source, type,
		// range and dimension.
		RangeChangeListener rcls[], iso;
		RangeChangedEvent ee = null;
		int i, md;

		md = i = 0;

		if (dataRangeListeners != null) {
			md = i = dataRangeListeners.size ();
			if (i > 0) {
				if ((rcls = new RangeChangeListener[i]) == null) { return; }
				ee = new RangeChangedEvent (sourceIn, typeIn, rangeIn, dimensionIn);
				dataRangeListeners.copyInto (rcls);

				for (i = 0; i < md; i++) {
					if ((iso = rcls[i]) != null) {
						iso.rangeChanged (ee);
					}
				}
			}
		}
	}

	public void mouseClicked (MouseEvent e) { }

	public void mouseEntered (MouseEvent e) { }

	/**
	 * Leaving the component hides the tip.
	 */
	public void mouseExited (MouseEvent e)
	{
		callShowTip = false;
		repaint ();
	}


		
	//-------------------------------------------------------------------
	// Mouse Listener

	/** 
	 * Called when the mouse is pressed.
	 * In Brush mode a press inside the brush locks the brush, otherwise
	 * the brush is removed and a new one is started.
	 * In Select and Drilldown mode the point under the mouse is picked;
	 * if nothing is picked a selection rubber band is started.
	 */
	public void mousePressed(MouseEvent e) {
		boolean ctrlIsDown = false;
				
		// The auto-calculate settings are saved only once, until a reset uses them up.
		if( xAxis != null ) {
			if( saveAutoCalculateXAxis == null )
				saveAutoCalculateXAxis = new Boolean(xAxis.isAxisAutoCalculated());
		}
		if( yAxis != null ) {
			if( saveAutoCalculateYAxis == null )
				saveAutoCalculateYAxis = new Boolean(yAxis.isAxisAutoCalculated());
		}
		
		// Presses over an axis zoom area belong to that handler.
		if(xAxisZoomHandler != null && mouseOnXAxis) {
			xAxisZoomHandler.mousePressed(e);
			return;
		}
		if(yAxisZoomHandler != null && mouseOnYAxis) {
			yAxisZoomHandler.mousePressed(e);
			return;
		}
				
		// A popup trigger shows the menu and ends the handling.
		if (checkPopupTrigger(e))
		    return;

		mouseDown = true;
		if ((e.getModifiers() & InputEvent.CTRL_MASK) !=0) 
		    ctrlIsDown=true;
		// Drag and release use this mode even if the action mode changes during the gesture.
		mouseMode = actionMode;
		Point p = e.getPoint();
		checkCursor(p.x,p.y);

		switch (mouseMode) {
		
	        case BaseComponentInterface.MODE_BRUSH:
		    // A press inside the current brush grabs it to move it; a press anywhere else starts a
		    // new brush.
		    creatingBrush = (brushRect==null) || !brushRect.contains(p);
		    if (creatingBrush) {
			// With a restricted brush, a press outside the chart area only clears the brush and
			// every selection.
			if (restrictBrush && !insideChartArea(p)) {
			    creatingBrush = false;
			    if (dataFilter!=null)
				dataFilter.unselectAll();
			    removeBrush(true);
			    break;
			}
			removeBrush(true);
			rb.anchor(p);
		    } else {
			brushLockPoint = p;
		    }
		    break;

		case BaseComponentInterface.MODE_VIEWPORT:
		    lastMouseX=p.x;
		    lastMouseY=p.y;
		    rb.anchor(p);
		    break;
		    
		case BaseComponentInterface.MODE_ZOOM:
		case BaseComponentInterface.MODE_PAN:
		    lastMouseX=p.x;
		    lastMouseY=p.y;
		    break;
		    
		case BaseComponentInterface.MODE_SELECT:
		case BaseComponentInterface.MODE_DRILLDOWN:
		    if (chart==null) {
			return;
		    }
		    editPickList.removeAllElements();	// clear any edit list
		    int n;
		    // Only select mode with the plain select behavior replaces the selection; holding Ctrl
		    // keeps the previous selection and adds to it.
		    boolean doSelect = 
			(actionMode==BaseComponentInterface.MODE_SELECT && selectBehavior==GraphInterface.SELECTION_BEHAVIOR_SELECT);
		    if (doSelect && !ctrlIsDown && (dataFilter!=null)) {
		       dataFilter.setSelected(selPickList,false,chart);
		    }
		    rubberbanding = false;
		    // The color and crop behaviors collect picks in otherPickList for handleSelectEvent;
		    // the default pick selects directly when doSelect holds.
		    switch (selectBehavior) {
		    case GraphInterface.SELECTION_BEHAVIOR_COLOR:
		    case GraphInterface.SELECTION_BEHAVIOR_CROP:
		       n = chart.pick(p.x, p.y, false, -1, true, false, otherPickList);
		       break;

		    default:
		       n = chart.pick
			(p.x, p.y, doSelect, -1, false, doSelect, null);
		    }

		    // Drilldown sends the URL of the picked marker. Picking nothing starts a selection
		    // rectangle.
		    if (actionMode==BaseComponentInterface.MODE_DRILLDOWN) {
                throwDrilldownEvent(n);
		    } else if (!doSelect) {
			handleSelectEvent(n, otherPickList);
		    }
		    
		    if (n<=0) {
			lastMouseX=p.x;
			lastMouseY=p.y;
			rubberbanding = true;
			rb.anchor(p);
		    }
		    break;
		
		case BaseComponentInterface.MODE_EDIT:
		    doEdit(e);
		    break;
		}
	}
	
	
	/** Called when the mouse is released.*/

	public void mouseReleased(MouseEvent e) {
		boolean ctrlIsDown = false;
		Point p = e.getPoint();
		Rectangle rect = null;
		
		// A release on the warning icon resets the viewport and tells both axis handlers.
		if(warningIcon.isMouseOverIcon(e.getX(), e.getY())) {
			resetViewport();
			xAxisZoomHandler.viewportChanged(new ViewportEvent(this, ViewportEvent.RESET_VIEWPORT, 
					Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN));
			
			yAxisZoomHandler.viewportChanged(new ViewportEvent(this, ViewportEvent.RESET_VIEWPORT, 
					Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN));
			
			return;
		}
		
		if(xAxisZoomHandler != null && mouseOnXAxis) {
			xAxisZoomHandler.mouseReleased(e);
			return;
		}
		if(yAxisZoomHandler != null && mouseOnYAxis) {
			yAxisZoomHandler.mouseReleased(e);
			return;
		}
		
		if (checkPopupTrigger(e))
			return;

		mouseDown = false;
		if ((e.getModifiers() & InputEvent.CTRL_MASK) !=0) 
		    ctrlIsDown=true;

		checkCursor(p.x, p.y);

		switch (mouseMode) {

		// The brush rectangle is limited to the chart area when restricted and replaces the
		// current selection.
		case BaseComponentInterface.MODE_BRUSH:
		    if (!creatingBrush) {
		    	break;
		    } else if (restrictBrush) {
			p = limitBrushPoint(p);
		    }
		    rb.end(p);
		    brushRect = rb.bounds();
		    creatingBrush = false;
		    doUnSelection(selPickList,null);
		    doSelection(selPickList,brushRect);
		    break;
			    
		case BaseComponentInterface.MODE_VIEWPORT:
		    rb.end(p); // end pan rubber band
		    if (chart==null || ((rect = rb.bounds()) == null)) {
			return;
		    }
		    // Rectangles of 5 pixels or less in either direction are ignored.
		    int rw = rect.width;
		    int rh = rect.height;
		    if (rw>5&&rh>5) {
			double x1 = rect.x;
			double x2 = rect.x+rect.width;
			double y1 = rect.y;
			double y2 = rect.y+rect.height;
			// Screen y grows downward, so the top-left corner gives the minimum x and the maximum
			// y; reversed axes swap the corners.
			if (xReverse) {
			    x1 = rect.x+rect.width;
			    x2 = rect.x;
			}
			if (yReverse) {
			    y1 = rect.y+rect.height;
	   		    y2 = rect.y;
			}
			unProject(x1,y1,0d,temp);
			double minx = temp[0];
			double maxy = temp[1];
			unProject(x2,y2,0d,temp);
			double maxx = temp[0];
			double miny = temp[1];
		        setViewport(1,minx,maxx,miny,maxy,Double.NaN,Double.NaN);
			repaint();
		    }
		    break;

		case BaseComponentInterface.MODE_ZOOM:
		case BaseComponentInterface.MODE_PAN:
		    if (chart==null) {
			return;
		    }
		    // Zoom and pan already changed the viewport during the drag; the release marks the
		    // data changed so the next paint lays out again.
		    chart.setDataChanged(true);
		    repaint();
		    break;

		case BaseComponentInterface.MODE_SELECT:
		    if (!rubberbanding) {
			return;
		    }
		    rb.end(p);
		    boolean doSelect = (selectBehavior==GraphInterface.SELECTION_BEHAVIOR_SELECT);
		    if (doSelect && !ctrlIsDown && (dataFilter!=null)) {
// To keep from continuing to update the plots sequentially when replacing
// the selection, this is set to suppress painting while deselecting the points:
				this.ignorePaint = true;
				dataFilter.setSelected(selPickList,false,chart);
				this.ignorePaint = false;
		    }
		    
			rect = rb.bounds();
			int n;
			// Color and crop selections go to the filter through handleSelectEvent; the default
			// picks the rectangle with selection.
			switch (selectBehavior) {
			case GraphInterface.SELECTION_BEHAVIOR_COLOR:
			case GraphInterface.SELECTION_BEHAVIOR_CROP:
			    n = chart.pick(rect, false, 0, true, false, otherPickList);			    
			    handleSelectEvent(n, otherPickList);
			    break;

			default:
			    n = chart.pick(rect, true ,-1,false,true,null);
			    break;
			}

		    if (n <=0) { // if no selection do repaint to clear rubberband
			repaint();
		    }
		    break;

		case BaseComponentInterface.MODE_EDIT:
		    doEdit(e);
		    break;
		}
	}
	
	//-------------------------------------------------------------------
	// Mouse Motion Listener

	/** Called to handle dragging of the mouse.*/
	public void mouseDragged(MouseEvent e) {
		Point p = e.getPoint();
		int x = p.x, y = p.y;
		
		if(xAxisZoomHandler != null && mouseOnXAxis) {
			xAxisZoomHandler.mouseDragged(e);
			return;
		}
		if(yAxisZoomHandler != null && mouseOnYAxis) {
			yAxisZoomHandler.mouseDragged(e);
			return;
		}
		
		double xdiff,ydiff;

		switch (mouseMode) {
		case BaseComponentInterface.MODE_BRUSH:
		    // A new brush stretches, limited to the chart area when restricted; an existing brush
		    // moves.
		    if (creatingBrush) {
			if (restrictBrush) {
			    p = limitBrushPoint(p);
			}
			rb.stretch(p);
		    } else {
			moveBrush(p);
		    }
		    break;

		// With no break, a rubber-banding select drag falls through to the viewport case and
		// stretches the same rectangle.
		case BaseComponentInterface.MODE_SELECT:
		    if (!rubberbanding) {
		    	break;
		    }

		case BaseComponentInterface.MODE_VIEWPORT:
		    rb.stretch(p);
		    break;

		case BaseComponentInterface.MODE_ZOOM:                            
		    x = p.x;
		    y = p.y;
		    // Mouse movement as a fraction of the component size, with upward movement positive.
		    // Example: a 40 pixel drag to the right in a 400 pixel wide component zooms x in by
		    // 0.1.
		    xdiff = (double) (x-lastMouseX) / (double) compWidth; 
		    ydiff = (double) (lastMouseY-y) / (double) compHeight; 
		    doZoom(xdiff,ydiff);
		    chart.setDataChanged(true);
		    viewUpdate = true;
		    repaint();
		    lastMouseX = x;
		    lastMouseY = y;
		    break;

		case BaseComponentInterface.MODE_PAN:
		    if (chart==null) {
			break;
		    }
		    double minX = chart.getMinX(false); // get user viewport
		    double minY = chart.getMinY(false);
		    double maxX = chart.getMaxX(false);
		    double maxY = chart.getMaxY(false);
		    double xlen = maxX-minX;
		    double ylen = maxY-minY;
		    double fullMinX = chart.getMinX(true); // get data limits
		    double fullMinY = chart.getMinY(true);
		    double fullMaxX = chart.getMaxX(true);
		    double fullMaxY = chart.getMaxY(true);
		    // Both mouse points are converted to data units, and the view moves by their
		    // difference against the drag, so the data follows the mouse. Example: a view of 20 to
		    // 50 and a drag worth +10 units give 10 to 40.
		    unProject(lastMouseX,lastMouseY,0,temp);
		    double oldX = temp[0];
		    double oldY = temp[1];
		    unProject(x,y,0,temp);
		    double newX = temp[0];
		    double newY = temp[1];
		    xdiff = newX-oldX; // find out how much mouse moved in data

		    ydiff = newY-oldY;
		    double newMinX = minX-xdiff; // translate viewport by diff above
		    double newMinY = minY-ydiff;
		    double newMaxX = newMinX+xlen;
		    double newMaxY = newMinY+ylen;
		    // Restricted panning slides the view back inside the data limits without changing its
		    // length. Example: a view of 5 to 35 dragged by +10 would start at -5 and becomes 0 to
		    // 30.
		    if (restrictPan) {
				if (newMinX<fullMinX) { // offset left size to limits
					newMinX = fullMinX;
					newMaxX = newMinX+xlen;
				} else if (newMaxX>fullMaxX) { // offset right size to limits
					newMaxX = fullMaxX;
					newMinX = newMaxX-xlen;
				}
				if (newMinY<fullMinY) { // offset low size to limits
					newMinY = fullMinY;
					newMaxY = newMinY+ylen;
				} else if (newMaxY>fullMaxY) { // offset high side to limits
					newMaxY = fullMaxY;
					newMinY = newMaxY-ylen;
				}
		    }
		    lastMouseX = x;
		    lastMouseY = y;
		    setViewport(1,newMinX,newMaxX,newMinY,newMaxY,
				Double.NaN,Double.NaN);
		    viewUpdate = true;
		    repaint();
		    break;

		case BaseComponentInterface.MODE_EDIT:
		    if (!isEditable() || (chart==null)) {
		    	break;
		    }
		    doEdit(e);
		    break;
		}
	}
	
	/** Called to handle movement of the mouse. */
	public void mouseMoved(MouseEvent e) {
		int x = e.getX(),
			  y = e.getY();
		
		// Over an axis zoom area the handler takes the move, and the flag routes the next press
		// there.
		if(xAxisZoomHandler != null && xAxisZoomHandler.isMouseInZoomPanArea(e)) {
			xAxisZoomHandler.mouseMoved(e);
			mouseOnXAxis = true;
			return;
		}
		mouseOnXAxis = false;
		
		if(yAxisZoomHandler != null && yAxisZoomHandler.isMouseInZoomPanArea(e)) {
			yAxisZoomHandler.mouseMoved(e);
			mouseOnYAxis = true;
			return;
		}
		mouseOnYAxis = false;
		
		checkCursor(x,y);
		if (chart==null) {
			return;
		} else if (!tipsOn) {
			return;
		}
		// The tip is painted synchronously with callShowTip set; the flag is then cleared, so
		// other repaints draw no tip.
		callShowTip = true;
		tipX = x;
		tipY = y;
		paintImmediately(0,0,compWidth,compHeight);
		callShowTip = false;
	}
	
	//-------------------------------------------------------------------
	// Action Listener
		
	/** Responds to popup menu selection and hotkey event. */
	public void actionPerformed(ActionEvent e) {
		// Each action matches either its menu item as source or its command string, so menu,
		// toolbar and key bindings share the handling.
		Object item = e.getSource();
		String ac = e.getActionCommand();
		
		if (item==propMI || (ac!=null && ac.equals(propAC))) {
			// The properties dialog is created once, then brought to the front when showing or
			// made visible.
			if (newPropDlg==null) {
		    	newPropDlg = ensurePropertyDialog(this);
			}
			if ((newPropDlg!=null)&&newPropDlg.isShowing()) {
			    newPropDlg.toFront();
			} else if (newPropDlg!=null) {
			    newPropDlg.setVisible(true);
			}

		} else if (item==dataMI || (ac!=null && ac.equals(dataAC))) {
			if (newDataDlg==null) {
		    	if ((newDataDlg = ensureDataDialog(this)) == null) {
					return;
				}
			}
			if (newDataDlg.isShowing()) {
				newDataDlg.toFront();
			} else {
				newDataDlg.setVisible(true);
			}

	    	   // cntl-C copy
		} else if (item==copyMI || (ac!=null && ac.equals(copyAC))) {
			CopyToClipboard.toClipboard(this);
			
			return;
			
		} else if (chart!=null && 
			   (item==plotTypeMI 
			    || item==lineTypeMI 
			    || ac!=null && 
			      (ac.equals(plotTypeAC) || ac.equals(lineTypeAC)))) {
			// Line mode is chosen by the line item or command; the plot item switches back to
			// markers.
			boolean b = item==lineTypeMI || ac.equals(lineTypeAC);
			setLineStylePlot(b);
			repaint();
	    		
		} else if (chart!=null &&
			   (item==bandTypeMI || ac != null && ac.equals(bandTypeAC))) {
			// band type selection needs no action here
	    	// toolbar show/hide/toggle
		} else if (item==tbMI || (ac!=null && ac.equals(tbAC))) {
		    	Component dlg;
			if ((dlg = getToolBar())==null) {
				return;
			}
			if (dlg.isShowing()) {
				if (dlg instanceof Dialog) {
					((Dialog)dlg).toFront();
				}
			} else {
				dlg.setVisible(true);
			}
			
		} else if (item==saveDataMI || (ac!=null && ac.equals(saveDataAC))) {
			// Writes the filter's data to a fixed file name relative to the working directory and
			// reports the outcome on standard output.
			if(Filter2XML.saveAsXML(dataFilter, "SaveOutput.xml", false, false, false))
				System.out.println("Data saved to 'SaveOutput.xml'");
			else
				System.out.println("Data save failed");

		} else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_BRUSH"))
			setActionMode(BaseComponentInterface.MODE_BRUSH);
		else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_SELECT"))
			setActionMode(BaseComponentInterface.MODE_SELECT);
		else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_VIEWPORT"))
			setActionMode(BaseComponentInterface.MODE_VIEWPORT);
		else if (ac!=null && ac.equalsIgnoreCase("ACTION_MODE_RESET"))
			setActionMode(BaseComponentInterface.MODE_RESET);
	}
	
	//-------------------------------------------------------------------
	// Image Observer

	/** 
	 * Updates image when a background image update arrives. 
	 * If flag ABORT or ERROR then return false.
	 * if flag ALLBITS paint asyncronously.
	 * @return flag boolean
	 */
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		
		// Under the ImageObserver contract, returning false stops further updates for this image
		// and true asks for more.
		if ((flags&(ABORT|ERROR))!=0) {
			return false;
		} else if ((flags&ALLBITS)!=0) {
			// For the stretch style, the completed image is scaled again to give the scaled image.
			// At zero size it is used as it is until doResize rescales it.
			if (imageFitStyle==0 && img == backImage) {
			    if (compWidth <= 0 || compHeight <= 0 ||
			        !setImageBackground(img, new Integer(GraphBackgroundInterface.STRETCH_IMAGE), 0, 0, imageBlend))
			        scaledBackImage = img;
			}
			synchronized(this) {
				bufferUpdateRequired = true;
			}
			repaint();
			return false;
		}
		return true;
	}
	
	//-------------------------------------------------------------------
	// Graph Background Interface

	/** 
	 * Returns the graph background. 
	 * By default the component background is returned. 
	 * If a background image has been set the image is put in returned array.
	 * @return graph background object 
	 */
	public Object[] getGraphBackground() {
		// With an image, the array holds the fill (gradient or color), the image, the fit style
		// and the blend; otherwise it holds one element, the gradient or the color.
		Object[] array=null;
		
		if (backImage!=null) {
			if ((array=new Object[4])==null) {
				return null;
			} else if (gp!=null) {
			    array[0] = gp;
			} else {
			    array[0] = getBackground();
			}
			array[1] = backImage;
			array[2] = new Integer(imageFitStyle);
			array[3] = new Double(imageBlend);
			
		} else {		
			if ((array=new Object[1])==null) {
				return null;
			} else if (backImage!=null) {
				array[0] = (Object) backImage;
			} else if (gp!=null) {
				array[0] = (Object) gp;
			} else {
				array[0] = getBackground();
			}
		}
		return array;
	}
	
	/** @return true if this component supports an image in the background */
	public boolean supportsImageBackground() {
	   // A missing GlobalDefaults allows image backgrounds.
	   if (globalDefaults==null) {
	      return true;
	   } else {
	      return globalDefaults.allowImageBackgrounds;
	   }
	}
	
	/** 
	 * Sets the background image.
	 * @param img image for background, if null background is cleared 
	 * @param fitStyle String or Number that determines how image is placed onto background:
	 * Stretch, Tile, Center, Locate, Top Center, Top Left, Bottom Left or Bottom Right.
	 * @param x X, used when fitStyle = Locate
	 * @param y Y, used when fitStyle = Locate
	 * @param blend degree of blending (1.0 completely opaque, 0 transparent)
	 * @see com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface#setImageBackground
	 * @return flag whether image is set
	 */ 
	public boolean setImageBackground(Image img, 
					  Object fitStyle,
					  int x, int y,
					  double blend) {
		
		int fit = imageFitStyle;
		int flags = 0;
		Image tmp = null;
		
		// null clears the image and keeps the fill.
		if (img==null) {
			backImage = null;
			scaledBackImage = null;
			synchronized(this) {
				bufferUpdateRequired = true;
			}
			return true;
		}
		if (fitStyle!=null) {
			// Style names map to the numbers that the cases below and eraseBackground compare
			// with; "Locate" also records x and y. An unknown name fails without changes.
			if (fitStyle instanceof String) {
				if(((String) fitStyle).equalsIgnoreCase("Stretch") ||
					((String) fitStyle).equalsIgnoreCase("Stretch to fit")) {
					fit = 0;
				} else if(((String) fitStyle).equalsIgnoreCase("Tile")) {
					fit = 1;
				} else if(((String) fitStyle).equalsIgnoreCase("Center")) {
					fit = 2;
				} else if(((String) fitStyle).equalsIgnoreCase("Locate")) {
					fit = 3;
					imageX = x; imageY = y;
				} else if(((String) fitStyle).equalsIgnoreCase("Top Center")) {
					fit = 4;
				} else if(((String) fitStyle).equalsIgnoreCase("Top Left")) {
					fit = 6;
				} else if(((String) fitStyle).equalsIgnoreCase("Bottom Left")) {
					fit = 7;
				} else if(((String) fitStyle).equalsIgnoreCase("Bottom Right")) {
					fit = 5;
				} else {
					return false;
				}
			} else if(fitStyle instanceof Number) {
				fit = ((Number) fitStyle).intValue();
			}
		}
		// A NaN or infinite blend keeps the previous value; the result is clamped to 0..1, so 1.5
		// becomes 1.
		if (!Double.isNaN(blend)&&!Double.isInfinite(blend)) {
			imageBlend = blend;
		}
		if (imageBlend<0) {
			imageBlend = 0.0;
		} else if (imageBlend>1.0) {
			imageBlend = 1.0;
		}
		switch(fit) {
		
			// The scaled copy is kept only when the image is already fully loaded; otherwise
			// imageUpdate scales it when loading finishes.
			case GraphBackgroundInterface.STRETCH_IMAGE:
				if (tk==null) {
					return false;
				} else {
					synchronized(this) {
						imageFitStyle = fit;
						backImage = img;
						scaledBackImage = null;
					}
				}
				if ((tmp=img.getScaledInstance(compWidth,compHeight,Image.SCALE_DEFAULT))!=null) {
					flags = tk.checkImage(img,-1,-1,this);
					if ((flags&ALLBITS)!=0) {
						scaledBackImage = tmp;			
					}
				}
				break;
			case GraphBackgroundInterface.TILE_IMAGE:
			case GraphBackgroundInterface.CENTER_IMAGE:
			case GraphBackgroundInterface.LOCATE_IMAGE:
			case GraphBackgroundInterface.TOP_CENTER_IMAGE:
			case GraphBackgroundInterface.BOTTOM_RIGHT_IMAGE:
			case GraphBackgroundInterface.TOP_LEFT_IMAGE:
			case GraphBackgroundInterface.BOTTOM_LEFT_IMAGE:
			    
				backImage = img;
				scaledBackImage = null;
				imageFitStyle = fit;
				break;

			// An unknown numeric style changes nothing, but still marks the buffer and returns
			// true.
			default:
		}
		synchronized(this) {
			bufferUpdateRequired = true;
		}
		return true;
	}



	// --------- GraphBackgroundInterface ----------
	/**
	 * @inheritDoc
	 */
	public boolean supportsGradientBackground() {
		return true;
	}
	
	/**
	 * Sets a gradient background.
	 * <p>
	 * Colors may be given as Color objects or as color strings. A null start
	 * color uses the current background color; a null end color uses the
	 * current second background color, or the background color if none is set.
	 * The orientation may be a name such as "Left to right" or a number from
	 * 0 to 4; null keeps the current orientation.
	 * @param startColor The color to use for color one.
	 * @param endColor The color to use for color two.
	 * @param orientation The direction of the gradient.
	 * @return <B>True</B> if successful; <B>False</B> otherwise
	 */
	public boolean setGradientBackground(final Object startColor, final Object endColor, final Object orientation) {
		// Colors and orientation are parsed first; any invalid value returns false before state
		// changes.
		int orient = gradientOrientation;
		Color c1;
		Color c2;
		GradientPaint gpNew = null;
		Image img = null;
		Graphics2D g = null;

		if (startColor == null)
			c1 = backColor;
		else if (startColor instanceof Color)
			c1 = (Color)startColor;
		else if (startColor instanceof String) {
			if ((c1 = ColorParse.getColorFromString((String)startColor)) == null)
				return false;
		}
		else
			return false;
		if (endColor == null) {
			if (backColor2 == null)
				c2 = backColor;
			else
				c2 = backColor2;
		}
		else if (endColor instanceof Color)
			c2 = (Color)endColor;
		else if (endColor instanceof String) {
			if ((c2 = ColorParse.getColorFromString((String)endColor)) == null)
				return false;
		}
		else
			return false;
		if (orientation != null) {
			if (orientation instanceof String) {
				// NLS ISSUE
				if (((String)orientation).equalsIgnoreCase("Left to right"))
					orient = 0;
				else if (((String)orientation).equalsIgnoreCase("Right to left"))
					orient = 1;
				else if (((String)orientation).equalsIgnoreCase("Top to bottom"))
					orient = 2;
				else if (((String)orientation).equalsIgnoreCase("Bottom to top"))
					orient = 3;
				else if (((String)orientation).equalsIgnoreCase("Diagonal"))
					orient = 4;
				else
					return false;
			}
			else if (orientation instanceof Number)
				orient = ((Number)orientation).intValue();
			else
				return false;
		}

		// The gradient line runs across the component according to the orientation: left to right
		// in 400 by 300 goes from 0,150 to 400,150.
		int x1, x2, y1, y2;
		switch (orient) {
			case GraphBackgroundInterface.LEFT_TO_RIGHT: // left to right
				x1 = 0;
				y1 = y2 = compHeight / 2;
				x2 = compWidth;
				break;
			case GraphBackgroundInterface.RIGHT_TO_LEFT: // right to left
				x1 = compWidth;
				y1 = y2 = compHeight / 2;
				x2 = 0;
				break;
			case GraphBackgroundInterface.TOP_TO_BOTTOM: // top to bottom
				x1 = x2 = compWidth / 2;
				y1 = 0;
				y2 = compHeight;
				break;
			case GraphBackgroundInterface.BOTTOM_TO_TOP: // bottom to top
				x1 = x2 = compWidth / 2;
				y1 = compHeight;
				y2 = 0;
				break;
			case GraphBackgroundInterface.DIAGONAL: // diagonal
				x1 = y1 = 0;
				x2 = compWidth;
				y2 = compHeight;
				break;
			default:
				return false;
		}

		if ((gpNew = new GradientPaint(x1, y1, c1, x2, y2, c2)) == null)
			return false;
		// The gradient is pre-rendered into an image the size of the component. Before layout
		// there is no size and the call fails, and createBackBuffer applies it again after
		// resizing.
		if ((img = createImage()) == null)
			return false;
		if ((g = getGraphics2D(img)) == null)
			return false;
		g.setPaint(gpNew);
		g.fillRect(0, 0, compWidth, compHeight);
		g.dispose();

		// State changes only after every step has succeeded.
		gp = gpNew;
		gpBackImage = img;
		backColor = c1;
		backColor2 = c2;
		gradientOrientation = orient;
		synchronized (this) {
			bufferUpdateRequired = true;
		}
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public Color getSolidBackground() {
		if (gp != null)
			return gp.getColor1();
		return getBackground();
	}

	/**
	 * @inheritDoc
	 */
	public boolean setSolidBackground(final Object c) {
		// Accepts a Color or a color string and goes through setBackground, which drops any
		// gradient.
		Color color;
		if (c == null)
			return false;
		if (c instanceof Color)
			color = (Color)c;
		else if (c instanceof String) {
			if ((color = ColorParse.getColorFromString((String)c)) == null)
				return false;
		}
		else
			return false;
		setBackground(color);
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public void redrawGraphBackground(final Component c) {
		this.repaint();
	}

	// ---------- Usage Modes --------------------------
	/**
	 * @inheritDoc
	 */
	public boolean getUsageMode(final int mode) {
		// Only batch mode is known, and it lives in the chart.
		switch (mode) {
			case BaseComponentInterface.USAGE_MODE_BATCH:
				if (chart == null)
					return false;
				return chart.getUsageMode(mode);
			default:
				return false;
		}
	}

	/**
	 * @inheritDoc
	 */
	public void setUsageMode(final int mode, final boolean on) {
		switch (mode) {
			case BaseComponentInterface.USAGE_MODE_BATCH:
				if (chart != null)
					chart.setUsageMode(mode, on);
				break;
			default:
				break;
		}
		return;
	}
	
	// --------- Toolbars --------------------
	
	protected Component createToolBar() {
		// Created once, unless setToolBar(null) turned toolbars off.
		if (!noToolBar && toolBar == null) {
			if ((toolBar = new SILKToolbar(parentFrame)) != null) {
				this.loadNLSStrings();
				((SILKToolbar)toolBar).setTitle(ResourceLoader.getResourceString(resbld, "ScatterComponent.Scatter_Toolbar_Title.txt", "Scatter Toolbar"));
				((SILKToolbar)toolBar).addListener(this);
			}
		}
		return toolBar;
	}
	
	public Component getToolBar() {
		if ((toolBar = createToolBar()) == null)
			return null;
		return toolBar;
	}
	
	public boolean setToolBar(final Component toolBarIn) {
		// null turns off the default toolbar; a SILKToolbar given here sends its actions to this
		// component.
		noToolBar = (toolBarIn == null);
		toolBar = toolBarIn;
		if (toolBar != null) {
			if (toolBar instanceof SILKToolbar)
				((SILKToolbar)toolBar).addListener(this);
		}
		return true;
	}
	
	// -------- Context Menu ---------------

	/**
	 * @inheritDoc
	 */
	public JPopupMenu getPopupMenu() {
		// Built and added on first request, then reused.
		if (menu == null) {
			if ((menu = buildMenu()) != null)
				this.add(menu);
		}
		return menu;
	}

	// ---------- Mouse Action Modes and Selection ---------------------
	public int getActionMode() {
		return actionMode;
	}

	public boolean setActionMode(final int mode) {
		switch (mode) {
			case BaseComponentInterface.MODE_BRUSH:
				break;
			// These modes drop the current brush before switching. Mode 1 keeps it. Mode 8 is
			// drill-down, which a click hands to throwDrilldownEvent.
			case BaseComponentInterface.MODE_VIEWPORT:
			case BaseComponentInterface.MODE_ZOOM:
			case BaseComponentInterface.MODE_PAN:
			case BaseComponentInterface.MODE_SELECT:
			case BaseComponentInterface.MODE_DRILLDOWN:
				removeBrush(true);
				break;
			case BaseComponentInterface.MODE_EDIT:
				// Edit mode needs an editable component.
				if (!isEditable())
					return false;
				removeBrush(true);
				break;
			case BaseComponentInterface.MODE_RESET:
				// resets the view instead of changing the mode
				if (chart == null)
					return true;
				return resetViewport();
			default:
				return false;
		}
		actionMode = mode;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int getSelectionBehavior() {
		return selectBehavior;
	}

	/**
	 * @inheritDoc
	 */
	public Object getSelectionBehaviorValue() {
		Object out = null;
		switch (selectBehavior) {
			case GraphInterface.SELECTION_BEHAVIOR_CROP:
				out = selectCrop;
				break;
			case GraphInterface.SELECTION_BEHAVIOR_COLOR:
				out = selectColor;
			default:
				break;
		}
		return out;
	}

	/**
	 * @inheritDoc
	 */
	public boolean setSelectionBehavior(final int behavior, final Object value) {
		// a value of the wrong type is ignored, the behavior is still set
		switch (behavior) {
			case GraphInterface.SELECTION_BEHAVIOR_CROP:
				if (value == null || value instanceof Boolean)
					selectCrop = (Boolean)value;
				break;
			case GraphInterface.SELECTION_BEHAVIOR_COLOR:
				if (value == null || value instanceof Color)
					selectColor = (Color)value;
				break;
			case GraphInterface.SELECTION_BEHAVIOR_SELECT:
				break;
			default:
				return false;
		}
		// The behavior also switches on the matching model attribute in the chart: graphed state
		// for crop, observation color for color, and selections for select.
		selectBehavior = behavior;
		switch (behavior) {
			case GraphInterface.SELECTION_BEHAVIOR_CROP:
				this.setHonorModelAttribute(GraphInterface.MODEL_GRAPHED, true);
				break;
			case GraphInterface.SELECTION_BEHAVIOR_COLOR:
				this.setHonorModelAttribute(GraphInterface.MODEL_COLOR, true);
				break;
			case GraphInterface.SELECTION_BEHAVIOR_SELECT:
				this.setHonorModelAttribute(GraphInterface.MODEL_SELECTIONS, true);
			default:
				break;
		}
		return true;
	}

	// ------------- Tips --------------------
	/**
	 * @inheritDoc
	 */
	public boolean areChartTipsOn() {
		return tipsOn;
	}

	public void setChartTipsOn(final boolean on) {
		tipsOn = on;
		return;
	}

	/**
	 * @inheritDoc
	 */
	public TipInterface getChartTip() {
	    return this.getTipBackGround();
	}

	// --------- Styles and Color Schemes -------------
	public String getStyle() {
		if (style == null)
			return null;
		return style.getStyleName();
	}

	/**
	 * @inheritDoc
	 */
	public boolean setStyle(final Object newStyle) {
		Image img = null;
		double d;
		boolean b;
		String name = null;
		String fit = null;

		// A StyleInterface is used as is, a String names a style, and "None" or null removes the
		// style.
		if (newStyle == null)
			style = null;
		else if (newStyle instanceof StyleInterface)
			style = (StyleInterface)newStyle;
		else if (newStyle instanceof String) {
			if (((String)newStyle).equalsIgnoreCase("None"))
				style = null;
            else
                style = new Style((String)newStyle);
        }
        else
            return false;

        // A style brings its color scheme, then an optional background image, chart border and
        // opacity, wall settings and grid lines. Border and wall visibility keep their current
        // values when the style lacks them, and grid lines default to on.
        if (style != null) {
            setColorScheme(style.getColorScheme());
            if (stylesEnabled && imageList != null) {
                // The image is looked up by name in the image list and loaded when not found; the
                // blend comes from the style when it gives a number.
                if ((name = style.getStringItemByName("BackgroundImage")) != null) {
                    if ((img = imageList.getImageByName(name, false)) == null)
                        img = imageList.loadImage(name, null, true);
                }
                if (img != null) {
                    fit = style.getStringItemByName("BackgroundImageFit");
                    if (!Double.isNaN(d = style.getNumericItemByName("BackgroundImageBlend")))
                        imageBlend = d;
                }
                setImageBackground(img, fit, 0, 0, imageBlend);
            }
            if (chart != null) {
                chart.setChartBorderOn(style.getBooleanItemByName("ChartBorderOn", chart
                                .isChartBorderOn()));
                if (!Double.isNaN(d = style.getNumericItemByName("ChartBorderLineWidth")))
                    chart.setChartBorderLineWidth((int)d);
                chart.setOpacityValue(style.getItemByName("ChartOpacity"));
            }
            if (wall != null) {
                wall.setVisible(style.getBooleanItemByName("ShowWall", wall.isVisible()));
                wall.setOpacityValue(style.getItemByName("WallOpacity"));
            }

            b = style.getBooleanItemByName("GridLinesOn", true);

            if (xAxis != null)
                xAxis.setGridLines(new Boolean(b));
            if (yAxis != null)
                yAxis.setGridLines(new Boolean(b));
        }
        else
            this.setImageBackground(null, null, 0, 0, imageBlend);
        return true;
    }

	/**
	 * @inheritDoc
	 */
	public ColorSchemeInterface getColorScheme() {
		return scheme;
	}

	/**
	 * @inheritDoc
	 */
	public String getColorSchemeName() {
		if (scheme == null)
			return null;
		return scheme.getSchemeName();
	}

	/**
	 * @inheritDoc
	 */
	public boolean setColorScheme(final Object newScheme) {
		com.ralnoro.graphics.styles.Style mainStyle = null;
		Color c = null;
		Color[] clrs = null;
		ColorInterface colorRamp = null;
		Object o;
		Color wc;
		// The user-defined scheme is captured once, from the colors in effect at the first call.
		if (userScheme == null)
			userScheme = getCustomScheme();
		// A Style, a scheme object or a name is accepted, and "User Defined" picks the captured
		// scheme. null removes the scheme and returns without changing colors.
		if (newScheme == null) {
			scheme = null;
		} else if (newScheme instanceof com.ralnoro.graphics.styles.Style) {
			scheme = new ColorScheme((com.ralnoro.graphics.styles.Style)newScheme);
		} else if (newScheme instanceof ColorSchemeInterface) {
			scheme = (ColorSchemeInterface) newScheme;
		} else if (newScheme instanceof String) {
			if (((String) newScheme).equalsIgnoreCase("User Defined")) {
				if (userScheme != null)
					scheme = userScheme;
				else
					scheme = null;
			} else {
				scheme = new ColorScheme((String) newScheme);
			}
		} else {
			return false;
		}

		if (scheme instanceof ColorScheme) {
			mainStyle = ((ColorScheme) scheme).getStyle();
		}
		if (scheme == null)
			return true;

		chart.setSelectionColor(scheme.getColorSchemeItemColor(ColorSchemeInterface.SELECTION_COLOR));

		if (mainStyle != null) {
			if (grpLegend != null) {
				grpLegend.applyStyle(mainStyle);
			}
			if (shpLegend != null) {
				shpLegend.applyStyle(mainStyle);
			}

			chart.setSelectionColor(mainStyle.getStyleElement("Selection")
					.getAsDataStyle().getLineColor());
		}

		// With a gradient, the new first color is paired with a second color shaded by the old
		// gradient's brightness ratio; otherwise the background becomes solid.
		if ((c = scheme.getColorSchemeItemColor(ColorSchemeInterface.BACKGROUND_COLOR)) != null) {
			if (gp != null)
				setGradientBackground(c, getAverageShading(gp.getColor1(), gp.getColor2(), c), null);
			else
				setSolidBackground(c);
		}

		if (wall != null) {
			wall.setSolidBackground(scheme.getColorSchemeItemColor(ColorSchemeInterface.WALL_COLOR));
		}

		wc = scheme.getColorSchemeItemColor(ColorSchemeInterface.WALL_COLOR);
		if (xAxis != null) {
			xAxis.setBackgroundColor(c);
			xAxis.setWallColor(wc);
		}
		if (yAxis != null) {
			yAxis.setBackgroundColor(c);
			yAxis.setWallColor(wc);
		}
		if (xAxisZoomHandler != null){
			xAxisZoomHandler.setStyle(scheme.getStyle());
		}
		if (yAxisZoomHandler != null){
			yAxisZoomHandler.setStyle(scheme.getStyle());
		}

		if (titles != null) {
			c = scheme.getColorSchemeItemColorByName("Titles");
			titles.setColor(c);
		}
		if (footnotes != null) {
			c = scheme.getColorSchemeItemColorByName("Titles");
			footnotes.setColor(c);
		}

		if ((c = scheme.getColorSchemeItemColorByName("Tool_Tip")) != null) {
			tipBackColor = c;
			tipBackColor2 = null;
		}

		if((c = scheme.getColorSchemeItemColorByName("Grid Lines")) != null) {
			if (xAxis != null)
				xAxis.setGridLines(c);
			if (yAxis != null)
				yAxis.setGridLines(c);
		}

		if((c = scheme.getColorSchemeItemColorByName("Axis Lines")) != null) {

			if (xAxis != null) {
				xAxis.setLine(c);
				xAxis.setMajorTicks(c);
				xAxis.setLabel(scheme.getColorSchemeItemColorByName("Text Labels"));
				xAxis.setValues(scheme.getColorSchemeItemColorByName("Text Values"));
			}
			if (yAxis != null) {
				yAxis.setLine(c);
				yAxis.setMajorTicks(c);
				yAxis.setLabel(scheme.getColorSchemeItemColorByName("Text Labels"));
				yAxis.setValues(scheme.getColorSchemeItemColorByName("Text Values"));
			}
		}

		if (chart != null) {
			// The group ramp (true) gets the data colors and the continuous ramp (false) gets the
			// ramp colors.
			clrs = scheme.getDataColors(false, true);

			if ((colorRamp = chart.getColorRamp(true)) != null)
				colorRamp.setColors(clrs);
			if ((colorRamp = chart.getColorRamp(false)) != null)
				colorRamp.setColors(scheme.getRampColors(false, true, true));

			// the first data color becomes the marker color unless the
			// marker color is set to something other than a plain color
			if (clrs != null && clrs.length > 0) {
				chart.setDefaultMarkerColor(clrs[0]);
				if ((o = chart.getMarkerColor()) == null || o instanceof Color)
					chart.setMarkerColor(clrs[0]);
			}

			// Marker colors changed, so the chart must rebuild.
			chart.setRebuildRequired(true);

			if ((c = scheme.getColorSchemeItemColorByName("Outlines")) != null) {
				chart.setMarkerOutlineColor(c);
				chart.setJoinLineColor(c);
			}
			if ((c = scheme.getColorSchemeItemColorByName("Border Lines")) != null) {
				chart.setChartBorderColor(c);
				tipBorderColor = c;
			}
			if ((c = scheme.getColorSchemeItemColorByName("Text Values")) != null)
				tipTextColor = c;

			bufferUpdateRequired = true;
		}

		// The group legend gets ramp colors and breaks for a chart colored only by a color
		// variable, and the group values with their colors otherwise; legendUpdateRequired makes
		// the next build refresh it fully.
		if (grpLegend != null) {
			if (chart.getGroup() == null && chart.getVariable("Color") != null) {
				if ((colorRamp = chart.getColorRamp()) != null)
					grpLegend.setValues(colorRamp.getColors(), null, colorRamp
							.getBreaks(), null, true);
			} else {
				Object[] v = chart.getValues(RoleInterface.ROLE_GROUP);
				grpLegend.setValues(chart.getColors(RoleInterface.ROLE_GROUP, v), null,
						v, null, false);
			}
			grpLegend.setBackgroundColor(scheme
					.getColorSchemeItemColorByName("Legend"));
			grpLegend.setBorder(scheme
					.getColorSchemeItemColorByName("Border Lines"));
			grpLegend.setTitle(scheme
					.getColorSchemeItemColorByName("Text Labels"));
			grpLegend.setLabel(scheme
					.getColorSchemeItemColorByName("Text Values"));
			legendUpdateRequired = true;
		}
		if (shpLegend != null) {
			shpLegend.setBackgroundColor(scheme
					.getColorSchemeItemColorByName("Legend"));
			shpLegend.setBorder(scheme
					.getColorSchemeItemColorByName("Border Lines"));
			shpLegend.setTitle(scheme
					.getColorSchemeItemColorByName("Text Labels"));
			shpLegend.setLabel(scheme
					.getColorSchemeItemColorByName("Text Values"));
		}

		return true;
	}

	// --------- DataListening --------------------------
	/**
	 * @inheritDoc
	 */
	public DataFilterReadInterface getFilter() {
		return dataFilter;
	}

	/**
	 * @inheritDoc
	 */
	public DataFilterReadInterface getFilter(final Object id) { return this.getFilter(); }

	/**
	 * @inheritDoc
	 */
	public synchronized boolean setDataListening(final boolean listen) {
		// Registration and the flag change together under the component's lock.
		setupListeners(listen);
		dataListen = listen;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public boolean isDataListening() {
		return dataListen;
	}

	/**
	 * @inheritDoc
	 */
	public AxisInterface getAxis(final Object which) {
		if (which == null)
			return null;
		// The chart turns the role into a number; category and x give the x axis, response and y
		// give the y axis.
		int irole = chart.getRoleIntValue(which);
		switch (irole) {
		case RoleInterface.ROLE_CATEGORY_ENUM:
		case RoleInterface.ROLE_X_ENUM:
			return xAxis;
		case RoleInterface.ROLE_RESPONSE_ENUM:
		case RoleInterface.ROLE_Y_ENUM:
			return yAxis;
		default:
			return null;
		}
	}

	/**
	 * External axes are not supported.
	 */
	public boolean setExternalAxis(final Object which, final AxisInterface axis) {
		return false;
	}



    /** Get legend by name
      *
      * @param where  legend name ("Group", "Color", "Type", "Shape" or
      *               the localized legend names); null for the current legend
      * @return LegendInterface or null if the name is not recognized
      */
  public LegendInterface getLegend(Object where)
  {
    // null means the current legend. Localized or fixed names select the group legend ("Group",
    // "Color") or the shape legend ("Type", "Shape"), ignoring case.
    String txt = null;

    if (where == null)
      {
        return curLegend;
      }

    if (! (where instanceof String))
      {
        return null;
      }

    txt = (String) where;

    if (txt == null)
      {
        return null;
      }

    loadNLSStrings();

    if (txt.equalsIgnoreCase(nlsColorLegend) || (txt.equalsIgnoreCase(nlsColorLegend)) || (txt.equalsIgnoreCase("Group")) || (txt.equalsIgnoreCase("Color")))
      {
        return grpLegend;
      }

    if (txt.equalsIgnoreCase(nlsShapeLegend) || (txt.equalsIgnoreCase("Type")) || (txt.equalsIgnoreCase("Shape")))
      {
        return shpLegend;
      }

    return null;
  }

    /** Get where-clause filtering data
     *
     *  @return  Where clause; null if there is no data filter
     *
     */
  public String getWhereClause()
  {
    if (dataFilter == null)
      {
        return null;
      }

    return dataFilter.getWhereClause();
  }

    /** Apply where-clause based filter to data
     *
     *  @param whereClause where expression
     *
     *  @param resetExisting whether previous filters are cleared
     *
     *  @return true if the clause was applied
     */
  public boolean applyWhereClause(String whereClause, boolean resetExisting)
  {

    boolean status;

    if (dataFilter == null)
      {
        return false;
      }

    if ((status = dataFilter.applyWhereClause(whereClause, resetExisting)) == false)
      {
        return status;
      }

    // After a filter is applied successfully, the view resets through the reset action mode.
    setActionMode(BaseComponentInterface.MODE_RESET);

    return status;
  }

    /** Update chart's title object
     *
     *  @param index number of title.
     *  @param title  new title to be displayed.
     *
     *  @return true if update is successful
     *
     */
   public boolean setTitle(int index, String title)
   {
     if ((titles == null) || (!titles.setTitle(index, title)))
       {
         return false;
       }

     // Title bounds and the layout depend on the text, so both are redone before the next paint.
     titles.setComponentBounds(xMargin, yMargin, (this.compWidth- (2*xMargin)),
        (this.compHeight - (2*yMargin)));

     viewUpdate = true;
     bufferUpdateRequired = true;

     return true;
   }

   /** Update chart's title object
    *
    *  @param index  title index.
    *  @param title  new title to be displayed.
    *
    *  @return true if update is successful
    *
    */
public boolean setTitle(int index, TextStyleInterface title)
 {
    if ((titles == null) || (!titles.setTitle(index, title)))
      {
        return false;
      }

    titles.setComponentBounds(xMargin, yMargin, (compWidth - (2*xMargin)),
        (compHeight - (2*yMargin)));
    viewUpdate = true;
    bufferUpdateRequired = true;

   return true;
 }

    /** Get title
    *
    *  @param index indicates which title is requested
    *
    *  @return title; null if there are no titles
    *
    */
  public TextStyleInterface getTitle(int index)
  {
   if (titles == null)
     {
       return null;
     }

    return titles.getTitle(index);
  }

    /** Update chart's footnote object
    *
    *  @param index footnote index.
    *  @param message new footnote to be displayed.
    *
    *  @return true if update is successful
    *
    */
  public boolean setFootnote(int index, String message)
  {
    if ((footnotes == null) || (!footnotes.setFootnote(index, message)))
      {
        return false;
      }

    footnotes.setComponentBounds(xMargin, yMargin,
        (compWidth - (2*xMargin)),
        (compHeight - (2*yMargin)));

    viewUpdate = true;
    bufferUpdateRequired = true;

    return true;
  }

  /** Update chart's footnote object
    *
    *  @param index footnote index.
    *  @param message new footnote to be displayed.
    *
    *  @return true if update is successful
    *
    */
public boolean setFootnote(int index, TextStyleInterface message)
{
    if ((footnotes == null) || (!footnotes.setFootnote(index, message)))
      {
        return false;
      }

  footnotes.setComponentBounds(xMargin, yMargin, (compWidth - (2*xMargin)), (compHeight - (2*yMargin)));
  viewUpdate = true;
  bufferUpdateRequired = true;

  return true;
}

    /** Get footnote
    *
    *  @param index indicates which footnote is requested
    *
    *  @return footnote; null if there are no footnotes
    *
    */
  public TextStyleInterface getFootnote(int index)
  {
   if (footnotes == null)
     {
       return null;
     }

   return footnotes.getFootnote(index);
  }


    /** Enable popup menu
     */
  public synchronized void enablePopup(boolean enable)
  {
    allowPopup = enable;
  }

    /** Release resources
     */
  public void dispose()
  {
    // disconnect models (data)

    if (this.dataFilter != null)
      {
        // Detaches from the filter first, so no event reaches a half-cleared component;
        // ignorePaint makes later repaints return at once.
        dataFilter.removeDataFilterListener(this);

        if (chart != null)
          {
            this.dataFilter.removeDataFilterListener(chart);
          }
      }

    ignorePaint = true;

    if (this.chart != null)
      {
        this.chart.removeRoleListener(this);
      }

    // shut down handler objects

    this.chart = null;
    this.xAxis = null;
    this.yAxis = null;
    curLegend = shpLegend = grpLegend = null;

    this.nullDim = null;
    this.tips = null;

    if (backBuffer != null)
      {
        backBuffer.flush();
      }

    backBuffer = null;

    if (gBack != null)
      {
        gBack.dispose();
      }

    gBack = null;
    this.tipStrings = null;
    this.scheme = userScheme = null;
    this.style = null;
    this.rb = null;
    brushRect = null;
    brushLockPoint = null;

  if (selPickList != null)
      {
        selPickList.removeAllElements();
      }

    selPickList = null;

    if (editPickList != null)
      {
        editPickList.removeAllElements();
      }

    editPickList = null;

    if (marginListeners != null)
      {
        marginListeners.removeAllElements();
      }

    marginListeners = null;

    if (dataRangeListeners != null)
      {
        dataRangeListeners.removeAllElements();
      }

    dataRangeListeners = null;
    
    if (pendingProperties != null)
      {
        pendingProperties.removeChangesBySource(null);
      }

    pendingProperties = null;
    
    if (viewportListeners != null)
      {
        viewportListeners.removeAllElements();
      }
    
    viewportListeners = null;
    titles = null;
    this.footnotes = null;
    this.alphaRamp = null;
    this.temp = null;

    backImage = null;
    gpBackImage = null;
    scaledBackImage = null;
    wall = null;

    dataFilter = null;
    
    if (menu != null)
      {
        remove(menu);
      }

    menu = null;
    propMI = null;
    dataMI = null;
    tbMI = null;
    lineTypeMI = plotTypeMI = bandTypeMI = null;
    parentFrame = null;

    if (newPropDlg != null)
      {
        newPropDlg.setVisible(false);
        newPropDlg.dispose();
      }

    newPropDlg = null;

    if  (newDataDlg != null)
      {
        newDataDlg.setVisible(false);
        newDataDlg.dispose();
      }

    newDataDlg = null;
    imageList = null;

    if (this.toolBar != null)
      {
        toolBar.setVisible(false);
      }

    toolBar = null;
    this.chartBBox = null;
    this.moveDistance = null;
    this.editAnchor = null;

    // Matches the registration in the constructor.
    SILKGlobal.unregister(this);
    return;
  }

    /** Get dialog for properties or data/model
     *
     * ID can be the String "Data" or "Properties" (case is ignored).
     *
     * @param id specifies type of dialog requested
     * @param listener passed on to the dialog that is created
     * @return Dialog <code>java.awt.Dialog</code>, or null if id is not recognized
     */
  public Dialog getDialog(Object id, Object listener)
  {
    if (id == null)
      {
        return null;
      }

    // "Properties" and "Data", case ignored, return the cached dialogs and create them on first
    // use.
    if (id.toString().equalsIgnoreCase("Properties"))
    {
        return ensurePropertyDialog(listener);
    }

    if (id.toString().equalsIgnoreCase("Data"))
    {
        return ensureDataDialog(listener);
    }

    return null;
   }
 
    /** Set dialog for properties or data/model
     *
     * Not supported; always returns false.
     *
     * @param id specifies type of dialog
     * @param dialog dialog to set
     * @param setDefaultCancelRollback ignored
     * @return false
     */
public boolean setDialog(Object id, Dialog dialog, boolean setDefaultCancelRollback)
{
    return false;
}

    /** Add tabs to dialog
     *
     * Not supported; always returns false.
     *
     * @param id specifies type of dialog
     * @param tabs tabs to add
     * @param position position to add at
     * @return false
     */
  public boolean addTabs(Object id, Dialog tabs, int position)
  {
        return false;	
  }

    /** Add tabs to dialog registered with listener
     *
     * Not supported; always returns false.
     *
     * @param id specifies type of dialog
     * @param tabs tabs to add
     * @param position position to add at
     * @param dialogListener listener of the dialog
     * @return false
     */
  public boolean addTabs(Object id, Dialog tabs, int position, Object dialogListener)
  {
      return false;
   }

  /** Register new drilldown listener; if valid
    *
    *  A listener already registered is not added again.
    *
    * @param  drilldownListener DrilldownListener
    *
    */
  public void addDrilldownListener(DrilldownListenerInterface drilldownListener)
  {
   // null and listeners already present are ignored.
   if (drilldownListeners == null)
      {
        drilldownListeners = new Vector();
      }

   if ((drilldownListener == null) ||
       (drilldownListeners == null))
      {
        return;
      }

   if (drilldownListeners.contains(drilldownListener))
      {
        return;
      }

   drilldownListeners.addElement(drilldownListener);
  }

/** Remove existing drilldown listener
 *
 * @param  drilldownListener DrilldownListener
 *
 */
public void removeDrilldownListener(DrilldownListenerInterface drilldownListener)
{
  int index = -1;
  if ((drilldownListener == null) ||
      (drilldownListeners == null))
    {
      return;
    }

  if ((index = drilldownListeners.indexOf(drilldownListener)) >= 0)
    {
      drilldownListeners.removeElementAt(index);
    }
}

  /** Register new viewport listener; if valid
    *
    *  Only instances of ViewportListenerInterface not yet registered are added.
    *
    * @param  listener instance of ViewportListener
    *
    */
  public void addViewportListener(Object listener)
  {
    // Only ViewportListenerInterface instances not yet present are added.
    if (listener instanceof ViewportListenerInterface && !viewportListeners.contains(listener))
      {
          viewportListeners.addElement(listener);
      }
  }

  public void removeViewportListener(Object listener)
  {
      viewportListeners.removeElement(listener);
  }

    /** Fetches ScatterInterface object
     *
     *  @param id - indicates which scatter object is being accessed
     *
     */
  public Object getChartObject(Object id)
  {
    return getChart(id);
  }

  public ScatterInterface getChart(Object id)
  {
      // The id is ignored; there is one chart.
      return chart;
  }

    /** Get component's ID
     */
   public Object getId()
  {
    return id;
  }

   public void setId(Object id)
  {
    this.id = id;
  }

   public boolean setEditable(boolean editable)
   {
       // Editable implies selectable; turning editing off leaves selectable as it is.
       if (editable)
       {
           setSelectable(true);
     }
       this.editable = editable;
       return true;
   }

   public boolean isEditable()
   {
       return this.editable;
   }

  public boolean setActionEnabled(String action, boolean b)
  {
      return false;
   }

  public boolean isActionEnabled(String action)
  {
      return true;
  }

  public AnnotateInterface getAnnotate()
  {
     return null;
  }

  public Object getWall()
  {
      return wall;
  }

  public boolean getStylesEnabled()
  {
   // Styles need the flag, an image list and permission for image backgrounds.
   return (stylesEnabled && (imageList != null) && supportsImageBackground());
  }

  public void setStylesEnabled(boolean enable)
  {
    stylesEnabled = enable;
  }

public Object getImageList()
   {
    return imageList;
   }


   public boolean setImageList(Object listIn)
   {
    // A non-list object is refused; the styles flag follows whether a list is present.
    if (listIn == null)
      {
       imageList = null;

       return true;
      }

    if (!(listIn instanceof ImageListInterface))
      {
       return false;
      }

    imageList = (ImageListInterface) listIn;

    stylesEnabled = (imageList != null);

    return true;
   }

    /** Whether the plot shows joined lines without markers
     */
  public boolean isLineStylePlot()
  {
    int style;

    // A line plot has markers off and a join line style other than 0; a negative style counts as
    // no line.
    if (chart == null)
      {
        return false;
      }

    if ((style = chart.getJoinLineStyle(null)) < 0)
      {
        return false;
      }

    return (!chart.areMarkersOn() && (style != 0));
  }

  public void setLineStylePlot(boolean lineOn)
  {
    String style;
    if (chart == null)
      {
        return;
      }

    if (lineOn)
      {
        style = "Simple";
      }
    else
      {
        style = "None";
      }

    // Line mode turns markers off, joins points with a simple line of thickness 2 and sorts
    // ascending; plot mode restores markers and data order.
    chart.setMarkersOn(!lineOn);
    chart.setJoinLineStyle(style);
    if (lineOn)
      {
        chart.setJoinLineThickness(2);
      }

    if (lineOn)
      {
        chart.setSortOrder(null, RoleInterface.ROLE_SORT_ASCENDING);
      }
    else
      {
        chart.setSortOrder(null, RoleInterface.ROLE_SORT_DATA);
      }
  }

   public boolean areAxesEqualized()
   {
     return equalizeAxes;
   }

   public boolean isBubbleStylePlot()
   {
       if (chart == null)
         {
           return false;
         }

       return (chart.isBubbleStylePlot());
   }

   public void setBubbleStylePlot(boolean trans, boolean pixSquare)
   {
       if (chart == null)
         {
           return;
         }

       // pixSquare sets whether bubble plots share one range on both axes, and the layout is
       // redone.
       chart.setBubbleStylePlot(trans);

       equalizeAxes = pixSquare;
	   viewUpdate    = true;
   }


  public boolean isBrushRestricted()
  {
    return restrictBrush;
  }


  public void setBrushRestricted(boolean restrict)
  {
    restrictBrush = restrict;
  }

    /** Fetch legend position
     *
     * @param id legend name ("Group", "Color", "Type", "Shape" or the
     *       localized legend names); null for the current legend
     *  @return legend number of the legend's position, or null if no legend matches
     */
  public Object getLegendPosition(Object id)
{
    // Resolves the legend like getLegend and returns its position through getLegendNumber; null
    // when no legend matches.
    int position = -1;
    String idString = null;
    LegendObjectJ2D legend = null;

    loadNLSStrings();

    if (id == null)
    {
        legend = curLegend;
    }
    else if (id instanceof String)
    {
        idString = (String) id;
    }

    if (idString != null)
    {
        if (idString.equalsIgnoreCase(nlsColorLegend) || (idString.equalsIgnoreCase(nlsColorLegend)) ||
                (idString.equalsIgnoreCase("Group")) || (idString.equalsIgnoreCase("Color")))
        {
            legend = grpLegend;
        }
        else if (idString.equalsIgnoreCase(nlsShapeLegend) || (idString.equalsIgnoreCase("Type")) ||
                (idString.equalsIgnoreCase("Shape")))
        {
            legend = shpLegend;
        }
    }

     if (legend == null)
    {
        return null;
    }

    position = legend.getPosition();

    return legend.getLegendNumber(position);
  }

    /** Set legend position
     *
     *  @param id legend name; null for the current legend
     *
     *  @param positionSpec "North", "South", "East", "West" or a Number
     *  @return boolean status
     */
public boolean setLegendPosition(Object id, Object positionSpec)
{
    // Names map North to 1, South to 2, East to 3 and West to 4, and a Number is passed through as
    // it is. Margin listeners are told, since the plot area changes.
    String idString = null;
    int position = -1;
    LegendObjectJ2D legend = null;

    if (positionSpec == null)
    {
        return false;
    }

    loadNLSStrings();

    if (id == null)
    {
        legend = curLegend;
    }
    else if (id instanceof String)
    {
        idString = (String) id;
    }

    if (idString != null)
    {
        if (idString.equalsIgnoreCase(nlsColorLegend) || (idString.equalsIgnoreCase(nlsColorLegend)) ||
                (idString.equalsIgnoreCase("Group")) || (idString.equalsIgnoreCase("Color")))
        {
            legend = grpLegend;
        }
        else if (idString.equalsIgnoreCase(nlsShapeLegend) || (idString.equalsIgnoreCase("Type")) ||
                (idString.equalsIgnoreCase("Shape")))
        {
            legend = shpLegend;
        }
    }

    if (legend == null)
    {
        return false;
    }

    if (positionSpec instanceof String)
    {
        idString = (String) positionSpec;

        if (idString.equalsIgnoreCase("North"))
        {
            position = 1;
        }
        else if (idString.equalsIgnoreCase("South"))
        {
            position = 2;
        }
        else if (idString.equalsIgnoreCase("East"))
        {
            position = 3;
        }
        else if (idString.equalsIgnoreCase("West"))
        {
            position = 4;
        }
        else
        {
            return false;
        }
    }
    else
    {
        if (!(positionSpec instanceof Number))
        {
            return false;
        }

        position = ((Number) positionSpec).intValue();
    }

    legend.setPosition(position);

    throwMarginChangeEvent();

    return true;
  }

    /** Get the current legend area's bounds
    *
    * @return java Rectangle containing legend area;
    *         null if there is no current legend or its bounds are not set
    *
    */
public Rectangle getLegendBounds()
  {
    // The bounds are the legend's start point plus its preferred size.
    Rectangle ret = null;

    if (curLegend == null)
      {
        return null;
      }

      Point p = curLegend.getStartPoint();
    Dimension d = curLegend.getPreferredSize();

    if ((p == null) || (d == null))
      {
        return null;
      }

    ret = new Rectangle(p.x, p.y, d.width, d.height);

    return ret;
  }

    /** Set the maximum legend width and height from the given bounds
     *
     * @return false
     */
public boolean setLegendBounds(Rectangle bounds)
  {
     // Stores the limits used by later layouts and marks the buffer stale.
     if (bounds == null)
     {
         return false;
     }

      maxLegendWidth = bounds.width;
      maxLegendHeight = bounds.height;
      bufferUpdateRequired = true;

      return false;
  }

public boolean isBackBufferDrawEnabled()
  {
    return noBackBufferDraw ? false : true;
  }


public void setBackBufferDrawEnabled(boolean enable)
  {
    noBackBufferDraw = !enable;
  }

    /** Query support for specified model-honor attribute value
     *
     *  @param attributeSpec Number identifying the attribute (0, 1 or 2)
     *  @throws IllegalArgumentException if the attribute is not recognized
    */
public boolean isModelAttributeHonored(Object attributeSpec)
  {
    int ival;
    boolean ret = false;

      // 0 is always honored, 1 and 2 ask the chart (false without one), and anything else, or a
      // value that is not a number, throws.
      if ((attributeSpec == null) ||  !(attributeSpec instanceof Number))
      {
          throw new IllegalArgumentException();
      }

      ival = ((Number) attributeSpec).intValue();

      switch (ival)
      {
          case 0:
              ret = true;
              break;

          case 1:
              if (chart != null)
              {
                  ret = chart.isGraphedHonored();
              }
              break;

          case 2:
              if (chart != null)
              {
                  ret = chart.isObsColorHonored();
              }
              break;

          default:
              throw new IllegalArgumentException();
      }

      return ret;
  }



    /** Set whether specified model attribute is honored
     *
     * @param attributeSpec Number identifying the attribute (1 or 2)
     * @return true if the attribute was set
    */
public boolean setHonorModelAttribute(Object attributeSpec, boolean set)
  {
      int ival;

      // Only 1 (graphed) and 2 (observation color) can be set, and only with a chart.
      if ((attributeSpec == null) ||
              !(attributeSpec instanceof Number))
      {
          return false;
      }

      ival = ((Number) attributeSpec).intValue();

      switch (ival)
      {

          case 1:
              if (chart == null)
              {
                  return false;
              }

              chart.setGraphedHonored(set);
              break;

          case 2:
              if (chart == null)
              {
                  return false;
              }

              chart.setObsColorHonored(set);
              break;

          default:
              return false;
      }

      return true;
  }

public boolean isPropertySupported(int propertyIDEnum)
{
    // Peek mode checks support without changing or storing anything.
    return handleProperty(propertyIDEnum, null, false, true);
}

public boolean isPropertyPending(int propertyIDEnum)
{
    if (pendingProperties == null)
    {
        return false;
    }

    return pendingProperties.isPending(propertyIDEnum);
}

  public Object getPropertyValue(int id)
{
    return fetchProperty(id);
  }


public boolean setPropertyValue(int id, Object spec)
{
    // Values are checked and stored as pending, or handed to the current axis, chart or legend;
    // nothing changes on screen before applyPropertyChanges.
    return handleProperty(id, spec, false, false);
}

public int getNumberPendingProperties()
{
    if (pendingProperties == null)
    {
        return 0;
    }

    return pendingProperties.getNumberPending(null);
}

public boolean applyPropertyChanges()
{
    return applyPropertyChanges(null);
}

public boolean applyPropertyChanges(Object sourceID)
{
    Vector v;

    // The chart, axes and current legend apply their changes first. The component's own pending
    // values are then executed in stored order and removed. Returns false when nothing of its own
    // was pending.
    if (chart != null)
    {
        chart.applyPropertyChanges(sourceID);
    }

    if (xAxis != null)
    {
        xAxis.applyPropertyChanges(sourceID);
    }

    if (yAxis != null)
    {
        yAxis.applyPropertyChanges(sourceID);
    }

    if (curLegend != null)
    {
        curLegend.applyPropertyChanges(sourceID);
    }

    if (pendingProperties == null)
    {
        return false;
    }

    if (((v = pendingProperties.getChangesBySource(sourceID)) == null) ||
            (v.size() <= 0))
    {
        return false;  // nothing applied
    }

    {
        int n = v.size();

        for (int i = 0; i < n; i += 1)
        {
            PropertyEvent pe;

            if ((pe = (PropertyEvent) v.elementAt(i)) == null)
            {
                continue;
            }

            handleProperty(pe.id, pe.value, true, false);
        }
    }

    pendingProperties.removeChangesBySource(sourceID);

    return true;
}

public void cancelPropertyChanges()
{
    cancelPropertyChanges(null);
}



    public void cancelPropertyChanges (Object source)
    {
        // Drops pending changes in the chart, axes, current legend and this component.
        if (chart != null)
        {
            chart.cancelPropertyChanges (source);
        }

        if (xAxis != null)
        {
            xAxis.cancelPropertyChanges (source);
        }

        if (yAxis != null)
        {
            yAxis.cancelPropertyChanges (source);
        }

        if (curLegend != null)
        {
            curLegend.cancelPropertyChanges (source);
        }

        if (pendingProperties != null)
        {
            pendingProperties.removeChangesBySource (source);
        }

    }


    public int[] getPendingChanges()
    {
        return getPendingChanges (null);
    }


    public int[] getPendingChanges(Object source)
    {

        if (pendingProperties == null)
        {
            return null;
        }

        return (pendingProperties.getPending (source));
    }


    public boolean hasUserSetValue (int id)
    {
        boolean rc = true;



        return (rc);
    }


    public void dataFilterChanged(DvrDataFilterEvent evt) {
        Object role=null;
        if (evt==null)
            return;

        int evtType = evt.type;

        switch (evtType) {
            // A new source means new data, and the chart lays out again on the next paint.
            case DvrDataFilterEvent.SOURCE_CHANGE:
                chart.setDataChanged(true);
                repaint();
                break;

            case DvrDataFilterEvent.DATA_SELECTION:
                // Selection changes made elsewhere clear the brush, while our own picks keep it;
                // the repaint waits for the final event that is not adjusting.
                if (chart==null || !chart.getOurPicking())
                    removeBrush(false);

                if (!evt.isAdjusting) {
                    repaint();
                }

                break;

            case DvrDataFilterEvent.DATA_VALUE_CHANGE:
            {
                // Value changes matter only for variables in our roles. They invalidate the brush
                // and every selection, which are cleared with painting suppressed.
                if (!isOurVariable(evt.varStartIndex,
                                           evt.varEndIndex))
                {
                    break;
                }

                chart.setDataChanged(true);

            // clear out of brush
                if (brushRect!=null)
                    removeBrush(false);

                // also blow away the selection points
                if (this.selPickList!=null)
                    this.selPickList.removeAllElements();


                // clear ourselves...
                ignorePaint=true;
                if (dataFilter!=null)
                    dataFilter.unselectAll();
                ignorePaint=false;

                repaint();
            }
            break;

            case DvrDataFilterEvent.VARIABLE_REMOVE:
            {
                if (!isOurVariable(evt.varStartIndex,
                                           evt.varEndIndex)) {
                    break;
                }

                // The role of the first removed variable is unset.
                role=getRole(dataFilter.getVariableId(evt.varStartIndex));

                if (role==null)
                    break;

                setRole(role, null);

                repaint();
            }
            break;

            case DvrDataFilterEvent.REPAINT:
                repaint();
                break;

            case DvrDataFilterEvent.DATA_GRAPHED:
            case DvrDataFilterEvent.DATA_COLOR:
                if(!evt.isAdjusting) {
                    repaint();
                }
                break;
        }
    }

    public Object[] getDataIds() {
        if (chart == null) {
            return null;
        }

        return chart.getDataIds();
    }


    public Object getDataSource() {
        return getDataSource(null);
    }


    public Object getDataSource(Object id) {
        if (dataFilter==null)
            return null;

       return dataFilter.getSource();
    }



    public boolean setDataSource(Object source) {
        return setDataSource(source, null);
    }


    public boolean setDataSource(Object source, Object id) {
        DataFilterReadInterface filter=null;

        if (source==null)
            return false;


        // Let the factory wrap the source in a data filter
        filter=FilterFactory.getDataSourceFilter(source);
        if (filter==null)
            return false;


        // Remove listeners and hook up new filter
        setupListeners (false);
        dataFilter = filter;
        setupListeners (dataListen);


        // Now push new data filter into chart or chart element
        if (chart!=null)
        {
            chart.setDataSource (filter);
        }

        if (xAxis!=null)
        {
            xAxis.setDataSource(source);
        }

        if (yAxis!=null)
        {
            yAxis.setDataSource(source);
        }

       // fire off the listener changes
        fireLayerListenerChanged (LayerChangedEvent.REBUILD);

        return true;
    }

    public Object getAllVariables(Object role)
    {
        if (chart==null)
            return null;
        else
            return chart.getAllVariables(role);
    }

    public Object getVariable(Object role) {
        if (chart==null)
            return null;

        return chart.getVariable(role);
    }

    public Object getRole(Object variableId) {
        Number num=null;

        if (chart==null)
            return null;


        // The numbers -3 and -4 are looked up through the chart's category and response variables
        // instead of as ids.
        if (variableId!=null && variableId instanceof Number)
        {
            num=(Number)variableId;
        }

        if (num!=null)
        {
            int i=num.intValue();

            if (i==-3)
            {
                return chart.getRole(chart.getCategory());
            }
            else if (i==-4)
            {
                return chart.getRole(chart.getResponse(i));
            }
        }


        return chart.getRole(variableId);
    }

    public boolean setRole(Object variableId, Object role) {
        if (chart==null)
            return false;

        return chart.setRole(variableId, role);
    }

    public boolean addRole(Object variableId, Object role) {
        // A role that allows several variables and already holds one gets another added; otherwise
        // the variable replaces the role's assignment.
        Object prev = getVariable(role);

        if (role==null || chart == null)
            return false;

        if ((chart!=null) && chart.supportsMultipleAssignments(role) &&
            (prev != null))
        {
            return(chart.addRole(variableId, role));
        }

        return(setRole(variableId, role));
    }

    public boolean removeRole(Object variableId, Object role) {
        if (chart==null)
            return false;

        return(chart.removeRole(variableId, role));
    }

    public Object getRoleValue(Object role, int which) {
        if (chart == null) {
            return null;
        }

        return(chart.getRoleValue(role, which));
    }

    public boolean isDiscrete(Object role) {
        if (chart==null)
            return false;

        return chart.isDiscrete(role);
    }

    public boolean setDiscrete(Object role, boolean discrete) {
        if (chart==null)
            return false;

        return(chart.setDiscrete(role, discrete));
    }

    public Object getSortOrder(Object variableId) {
        if (chart==null)
            return null;

        return chart.getSortOrder(variableId);
    }

    public boolean setSortOrder(Object variableId, Object sort) {
        if (chart==null)
            return false;

        return chart.setSortOrder(variableId, sort);
    }

    /*
     Returns the roles the chart supports.
    */
    public Object [] getSupportedRoles(Object pos, boolean text) {
        if (chart == null) {
            return null;
        }

        return (chart.getSupportedRoles(pos, text));
    }

    public int getMaxAllowed(Object role) {
    if (chart==null)
        return 0;

    return chart.getMaxAllowed(role);
    }

    public boolean  supportsMultipleAssignments(Object role) {
    if (chart==null)
        return false;

    return chart.supportsMultipleAssignments(role);
    }

    public void addRoleListener(RoleListenerInterface listener) {
    if (chart==null)
        return;

    chart.addRoleListener(listener);
    }

    public void removeRoleListener(RoleListenerInterface listener) {
    if (chart==null)
        return;

    chart.removeRoleListener(listener);
    }


     /*
      Gets the limit associated with a specific role.
     */
    public Object getLimit(Object var) {
      if (chart==null)
        return null;
      else
        return chart.getLimit(var);
    }


    /*
      Sets the limit associated with a specific role.
     */
    public boolean setLimit(Object var, Object val) {
      if (chart==null)
        return false;
      else
        return chart.setLimit(var, val);
    }

    public Object[][] getSupportedSortableRoles() {
     if (chart==null)
       return null;
     return chart.getSupportedSortableRoles();
    }


    public int[] getSupportedSortDirections(Object role) {
     if (chart==null)
       return null;
     return chart.getSupportedSortDirections(role);
    }


    public boolean requiresMultipleRoleAssignments() {
      return false;
    }

    public double[] project(double x, double y, double z, double[] result) {
        // Maps data to pixels using the range xMin..xMax, yMin..yMax and the viewport; screen y
        // grows downward, so yMin lands at the bottom. Example: viewport x 50, width 300, range 0
        // to 10 sends x 5 to 200; viewport y 20, height 200, range 0 to 100 sends y 25 to 170. The
        // result array is reused unless it is null or noMinMax is set.
        double[] pos = result;

        if (pos==null || noMinMax) {
            pos = new double[3];
            if (pos == null) {
                return null;
            }
        }

        // Reversed x puts the range end on the left; with the numbers above, x 0 goes to 350.
        if (xReverse) {
            pos[0] = (viewportWidth*(x-xMax))/(xMin-xMax)+ (double)viewportX;
        }
        else {
            pos[0] = (viewportWidth*(x-xMin))/(xMax-xMin)+ (double)viewportX;
        }
        if (yReverse) {
            pos[1] = (double)viewportHeight-(viewportHeight*(y-yMax)/(yMin-yMax))+ viewportY;
        }
        else {
            pos[1] = (double)viewportHeight-(viewportHeight*(y-yMin)/(yMax-yMin))+ viewportY;
        }
        pos[2] = 0.0;

        return pos;
    }


    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] result) {
        // Inverse of project: pixel x 200 from the example there returns 5, and pixel y 170
        // returns 25; the same reverse flags apply.
        double[] pos = result;

        if (pos==null || noMinMax) {
            pos = new double[3];
            if (pos == null) {
                return null;
            }
        }

        if (xReverse) {
            pos[0] = ((xMin-xMax)*(pixelX-viewportX)/viewportWidth) + xMax;
        }
        else {
            pos[0] = ((xMax-xMin)*(pixelX-viewportX)/viewportWidth) + xMin;
        }
        if (yReverse) {
            pos[1] = ((yMax-yMin)*(pixelY-viewportY)/viewportHeight)+ yMin;
        }
        else {
            pos[1] = ((yMin-yMax)*(pixelY-viewportY)/viewportHeight)+ yMax;
        }
        pos[2] = 0.0;
        pos[2] = 0.0;

        return pos;
    }

    public void setReverse(int axis, boolean value) {
        switch (axis) {
            case 0:
                xReverse = value;
                break;

            case 1:
                yReverse = value;
                break;
        }
    }

    public boolean isReverse(int axis) {
        switch (axis) {
            case 0:
                return xReverse;

            case 1:
                return yReverse;
        }

        return false;
    }

    public int getNumRanges(byte dim) {
        return 1;
    }

    public DataRangeInterface getRangeSource(byte dim, int i) {
        return this;
    }

    /*
    Indicates whether or not to make the axes visible.
    * */
    public void setAxesVisible(boolean showAxes) {
        if (xAxis!=null)
            xAxis.setVisible(showAxes);

        if (yAxis!=null)
            yAxis.setVisible(showAxes);

        repaint();
    }

    public boolean getAxesVisible() {
        boolean xOn=false;
        boolean yOn=false;

        if (xAxis!=null)
            xOn=xAxis.isVisible();
        if (yAxis!=null)
            yOn=yAxis.isVisible();

        return (xOn || yOn) ? true : false;
    }

    public void setRange(byte dim, int rangeIndex, DataRange range) {
        // Sets or clears an external data range for dimension 1 (x) or 2 (y); other kinds of range
        // are ignored.
        boolean sameRange=false;
        Object role=null;

        // null clears the range and removes the role's list of values from the chart.
        if (range==null) {
            switch (dim) {
                case 2:
                    yDataRange = null;
                    oneYRange = false;
                    role=RoleInterface.ROLE_Y;
                    break;
                case 1:
                    xDataRange = null;
                    oneXRange = false;
                    role=RoleInterface.ROLE_X;
                    break;
                    default:
                    break;
            }

            if (chart!=null)
                chart.setValues(role, null);

            return;
        }

        if (!(range instanceof ContinuousRange) &&
            !(range instanceof DiscreteRange)) {
            // Silently ignore other kinds of ranges.
            return;
        }

        // A continuous range with a minimum equal to its maximum is flagged, so the layout falls
        // back to the axis end points.
        if ((range instanceof ContinuousRange) &&
            (((ContinuousRange)range).getMin()==((ContinuousRange)range).getMax())) {
            sameRange=true;
        }

        switch (dim) {
            case 1:
            xDataRange = range;
                oneXRange = sameRange;
                role=RoleInterface.ROLE_X;
            break;
            case 2:
            yDataRange = range;
            oneYRange = sameRange;
                role=RoleInterface.ROLE_Y;
            break;

            default:
            return;
        }

        // A discrete range also gives the chart its values in order.
        if ((chart!=null) && (range instanceof DiscreteRange))
            chart.setValues(role, ((DiscreteRange)range).getEnumeration());
    }

    public Insets getOuterMargin()
    {
        Graphics g = null;

        // Builds first if needed, then lays out and returns the outer insets; each call recomputes
        // the layout.
        if (gBack != null)
        {
            g = gBack;
        }

        if (doChartBuild(null)) {
            build (null);
        }

        return (updateViewParameters (g, 1));
    }

    public Insets getInnerMargin()
    {
        Graphics g = null;

        if (gBack != null)
        {
            g = gBack;
        }

        if (doChartBuild(null)){
            build(null);
        }

        return (updateViewParameters (g, 2));
    }

    public void setOuterMargin(Insets outerMargin)
    {
        // A fixed margin takes effect at the next layout, which is requested here.
        this.outerMargin = outerMargin;
        viewUpdate = true;
        bufferUpdateRequired = true;
        repaint();
    }

    public void setInnerMargin(Insets innerMargin)
    {
        this.innerMargin = innerMargin;
        viewUpdate = true;
        bufferUpdateRequired = true;
        repaint();
    }

    public Insets getPreferredOuterMargin(){
        return getOuterMargin();
    }

    public Insets getPreferredInnerMargin(){
       return getInnerMargin();
    }

    public void disableMarginPrefCalc(){
        ;
    }

    public void enableMarginPrefCalc() {
        ;
    }

    public boolean getMarginsAligned(){
        return true;
    }

    public void addMarginListener(MarginListener ml)
    {
        if (marginListeners == null){
            marginListeners = new Vector();
        }

        if (marginListeners != null && !marginListeners.contains(ml)){
            marginListeners.addElement(ml);
        }
    }

    public void removeMarginListener(MarginListener ml)
    {
        if (marginListeners != null && marginListeners.contains(ml)){
            marginListeners.removeElement(ml);
        }
    }

    public void textUpdated(DvrTextEvent e)
    {
        // Title or footnote text changed, so bounds and layout are redone.
        if (titles != null)
        {
           titles.setComponentBounds (xMargin, yMargin, compWidth - 2*xMargin,
                                           compHeight - 2*yMargin);
        }

        if (footnotes != null)
        {
            footnotes.setComponentBounds (xMargin, yMargin, compWidth - 2*xMargin,
                                           compHeight - 2*yMargin);
        }

        viewUpdate = true;
        repaint();
    }

    protected DataRange getChartRange (byte dim) {
        // A discrete range comes from the values of the axis role. Without values a continuous
        // range comes from the bounding box, and null is returned when the box is missing or NaN.
        DataRange range = null;
        double[] d = null;
        Object [] values = null;

        if (chart == null) {
            return null;
        }

        // Make sure the chart is current.
        if (chart.isRebuildRequired ()) {
           build(null);
        }

        // Get the role and possible enumeration of the axis
        switch (dim) {
            case 1:
                values = chart.getValues (RoleInterface.ROLE_X);
                break;
             case 2:
                values = chart.getValues (RoleInterface.ROLE_Y);
                break;

        }

        // If there is no enumeration get the extents of the chart itself
        if (values == null) {
            d = chart.getBoundingBox ();
            if (d == null)
                return null;
        }

        // Construct a discrete or continuous range.
        switch (dim) {
            case 1:
                if (values != null) {
                    range = new DiscreteRange (values);
                }
                else { // use the bounding box extents
                    if (!Double.isNaN (d[0]) && !Double.isNaN (d[3])) {
                        range = new ContinuousRange (d[0], d[3]);
                    }
                }
                break;

             case 2:
                if (values != null) {
                    range = new DiscreteRange (values);
                }
                else { // use the bounding box extents
                    if (!Double.isNaN (d[1]) && !Double.isNaN (d[4])) {
                        range = new ContinuousRange (d[1], d[4]);
                    }
                }
                break;
        }
        return range;
    }


    public  DataRange getDataRange(byte dim) {
        return getChartRange(dim);
    }

    /*
    Adds listener of range change events.
    */
    public void addRangeChangeListener(RangeChangeListener l) {
        if (dataRangeListeners==null)
            dataRangeListeners=new Vector();

        if (dataRangeListeners==null || dataRangeListeners.contains(l))
            return;

        dataRangeListeners.addElement(l);
    }

    public void removeRangeChangeListener(RangeChangeListener l) {
        if (dataRangeListeners==null || !dataRangeListeners.contains(l))
            return;

        dataRangeListeners.removeElement(l);
    }

    public void boundingBoxChanged(RedrawEvent e)
    {
        return;
    }


    public void outerMarginChanged (RedrawEvent e)
    {
        return;
    }

    public void redraw(RedrawEvent e)
    {
        // Only the flag is set; doChartRedraw handles it during the next paint.
        Object source = e.getSource ();

        if (source == xAxis)
        {
            redrawXAxis = true;
        }
        else if (source == yAxis)
        {
            redrawYAxis = true;
        }
    }

    public boolean build(Object obj)
    {
        // Builds the chart and then refreshes both legends; fails without a chart or when the
        // chart build fails.
        if (chart == null)
        {
            return false;
        }


        if (!chart.build(null))
        {
            return false;
        }

        updateLegend(grpLegend);
        updateLegend(shpLegend);

        return true;
    }

    public boolean buildAndDraw(Object buildData, Object drawContext,
        Object drawData)
    {
        // buildData only reaches build, and the draw arguments are not used.
        if (!build(buildData))
        {
            return false;
        }

        repaint();

        return true;
    }


    public boolean create(Object obj)
    {
        return true;
    }

    public boolean isRebuildRequired()
    {
        if (chart != null && chart.isRebuildRequired())
        {
            return true;
        }

        return false;
    }



  public void roleChanged(RoleEvent re) {

    if (re == null) return;

    Object v = null;
    ColorInterface cr = null;
    TextStyleInterface ts = null;
    SASFormat fmt = null;
    Color list[] = null;
    byte dim = (byte) -1;


    switch (re.type) {
    case RoleEvent.SET_ROLE:
    case RoleEvent.ADD_ROLE:
    case RoleEvent.REMOVE_ROLE:
      // Any change to a role assignment invalidates the brush.
      removeBrush(false);
      switch (re.role) {
      case RoleInterface.ROLE_CATEGORY_ENUM:
      case RoleInterface.ROLE_X_ENUM:
        if (xAxis != null) {

          if (re.type == RoleEvent.SET_ROLE) {
            // A new x variable gets its description as label, and the axis returns to automatic
            // NaN ends so it recalculates.
            xAxis.setRole(re.newValue, RoleInterface.ROLE_X);
            xAxis.setLabel(dataFilter.getVariableDescription(re.newValue));
            xAxis.setAxis(new Double(Double.NaN), new Double(Double.NaN), -1, -1, null, new Boolean(true), null);
          }
          else if (re.type == RoleEvent.REMOVE_ROLE) {
            xAxis.removeRole(re.oldValue, RoleInterface.ROLE_X);
          }
        }
        dim = 1;
        // The zoom handlers drop their viewport at the next build.
        clearViewport = true;
        break;
      case RoleInterface.ROLE_RESPONSE_ENUM:
      case RoleInterface.ROLE_Y_ENUM:
        if (yAxis != null) {

          if (re.type == RoleEvent.SET_ROLE) {
            yAxis.setRole(re.newValue, RoleInterface.ROLE_Y);
            yAxis.setLabel(dataFilter.getVariableDescription(re.newValue));
            yAxis.setAxis(new Double(Double.NaN), new Double(Double.NaN), -1, -1, null, new Boolean(true), null);
            // If the displayed group legend is due to multiple response variables
            // and they are now removed, hide the legend.
            if (chart.getNumberResponse() <= 1 && grpLegend != null && chart.getVariable(RoleInterface.ROLE_GROUP) == null) {
              grpLegend.setVisible(false);
              ts = grpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }

          // If the number of response variables is now > 1, show the group legend.

          else if (re.type == RoleEvent.ADD_ROLE) {
            if (chart.getNumberResponse() > 1 && chart.getVariable(RoleInterface.ROLE_GROUP) == null) {
              yAxis.setLabel(null);
              yAxis.setAxis(new Double(Double.NaN), new Double(Double.NaN), -1, -1, null, new Boolean(true), null);
              if (grpLegend != null) {
                grpLegend.setVisible(true);
                grpLegend.setTitle(null);
                ts = grpLegend.getLabel();
                if (ts != null) ts.setFormat(null);
              }
            }
          }
          else if (re.type == RoleEvent.REMOVE_ROLE) {
            yAxis.removeRole(re.oldValue, RoleInterface.ROLE_Y);
            yAxis.setRole(chart.getVariable(RoleInterface.ROLE_Y), RoleInterface.ROLE_Y);
          }
        }

        // Set the current legend.

        if (re.type == RoleEvent.SET_ROLE && chart.getNumberResponse() > 1) {
          curLegend = grpLegend;
        } else if (re.type == RoleEvent.REMOVE_ROLE && curLegend == grpLegend) {
          curLegend = null;
          curLegend = getNextLegend();
        }

        dim = 2;
        legendUpdateRequired = true;
        clearViewport = true;
        break;
      case RoleInterface.ROLE_COLOR_ENUM:

        // Update the legend and the color ramp for the new variable

        if (re.newValue != null) {
          // A color variable needs a continuous ramp. One is created from the scheme's ramp colors
          // when missing, and its range follows the variable's minimum and maximum from the
          // filter.
          cr = chart.getColorRamp(false);
          if (cr == null) {
            if (scheme != null) list = scheme.getRampColors(false, true, true);
            cr = new ColorRamp(list, getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false), 0L);
            chart.setColorRamp(cr, false);
          }
          cr.setRange(getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false));
        }

        // The group legend becomes current and shows the variable's description and format.
        if ((re.type == RoleEvent.SET_ROLE || re.type == RoleEvent.ADD_ROLE) && re.newValue != null) {
          curLegend = grpLegend;
          if (grpLegend != null) {
            grpLegend.setVisible(true);
            grpLegend.setTitle((String) dataFilter.getVariableDescription(re.newValue));
            fmt = (SASFormat) dataFilter.getFormat(re.newValue, SASFormat.class);
            if (fmt != null) {
              grpLegend.setLabel(fmt);
            } else {
              ts = grpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }
        } else if (re.type == RoleEvent.REMOVE_ROLE) {
          if (curLegend == grpLegend) {
            curLegend = null;
            curLegend = getNextLegend();
          }
          if (grpLegend != null) grpLegend.setVisible(false);
        }

        dim = 4;
        break;
      case RoleInterface.ROLE_SIZE_ENUM:

        // A new size variable resets the marker data limits to NaN.
        if (re.newValue != null) {
          chart.setMinimumMarkerDataValue(Double.NaN);
          chart.setMaximumMarkerDataValue(Double.NaN);
        }
        dim = 5;
        break;
      case RoleInterface.ROLE_GROUP_ENUM:
        if (re.newValue != null) {
          // A group variable uses the discrete ramp, filled with the scheme's data colors.
          if (scheme != null) list = scheme.getDataColors(false, true);
          cr = chart.getColorRamp(true);
          if (cr == null) {
            cr = new ColorRamp();
            chart.setColorRamp(cr, true);
          }
          cr.setColors(list);
        }

        // Update the legend
        if ((re.type == RoleEvent.SET_ROLE || re.type == RoleEvent.ADD_ROLE) && re.newValue != null) {
          curLegend = grpLegend;
          if (grpLegend != null) {
            grpLegend.setVisible(true);
            grpLegend.setTitle((String) dataFilter.getVariableDescription(re.newValue));
            fmt = (SASFormat) dataFilter.getFormat(re.newValue, SASFormat.class);
            if (fmt != null) {
              grpLegend.setLabel(fmt);
            } else {
              ts = grpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }
        } else if (re.type == RoleEvent.REMOVE_ROLE) {
          if (curLegend == grpLegend) {
            curLegend = null;
            curLegend = getNextLegend();
          }
          if (grpLegend != null) grpLegend.setVisible(false);
        }

        dim = 4;
        legendUpdateRequired = true;
        break;

      case RoleInterface.ROLE_SHAPE_ENUM:

        // Update the shape legend
        if ((re.type == RoleEvent.SET_ROLE || re.type == RoleEvent.ADD_ROLE) && re.newValue != null) {
          curLegend = shpLegend;
          if (shpLegend != null) {
            shpLegend.setVisible(true);
            shpLegend.setTitle(dataFilter.getVariableDescription(re.newValue));
            fmt = (SASFormat) dataFilter.getFormat(re.newValue, SASFormat.class);
            if (fmt != null) {
              shpLegend.setLabel(fmt);
            } else {
              ts = shpLegend.getLabel();
              if (ts != null) ts.setFormat(null);
            }
          }
        } else if (re.type == RoleEvent.REMOVE_ROLE) {
          if (curLegend == shpLegend) {
            curLegend = null;
            curLegend = getNextLegend();
          }
          if (shpLegend != null) shpLegend.setVisible(false);
        }
        dim = 6;
        break;
      case RoleInterface.ROLE_OPACITY_ENUM:
      case RoleInterface.ROLE_TRANSPARENCY_ENUM:

        // Create a transparency ramp for the new variable if the chart has none.
        if (re.newValue != null) {
          // The chart's transparency ramp is kept when present; only a missing one is created from
          // the variable's range.
          alphaRamp = chart.getAlphaRamp();
          if (alphaRamp == null) {
            if (alphaRamp == null) {
              alphaRamp = new AlphaRamp(null, getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false), 0L);
            } else {
              alphaRamp.setRange(getMinOrMaxValue(re.newValue, true), getMinOrMaxValue(re.newValue, false));
            }
            chart.setAlphaRamp(alphaRamp);
          }
        }
        dim = 16;
        break;
      default:
        break;
      }

      // Every role change requests a layout.
      viewUpdate = true;

      // Update the y axis label after a role removal.
      if (re.type == RoleEvent.REMOVE_ROLE && yAxis != null) {
        v = chart.getVariable(RoleInterface.ROLE_Y);
        if (chart.getNumberResponse() >= 2) {
          yAxis.setLabel(null);
        } else {
          yAxis.setLabel(dataFilter.getVariableDescription(v));
        }
      }

      // Range listeners hear a type 4 event with the dimension code set above.
      if (re.rangeChangeEvent) {
        throwRangeChangeEvent(this, (byte) 4, null, dim);
      }

      // Only x and y role changes notify margin listeners.
      switch (re.role) {
      case RoleInterface.ROLE_X_ENUM:
      case RoleInterface.ROLE_Y_ENUM:
        throwMarginChangeEvent();
        break;
      default:
        break;
      }

      // Layer listeners are told to rebuild, and the component repaints.
      fireLayerListenerChanged(LayerChangedEvent.REBUILD);
      repaint();
      return;
    // Discrete and sort changes only need a new layout.
    case RoleEvent.SET_DISCRETE:
    case RoleEvent.SET_SORT_ORDER:
      viewUpdate = true;
      return;
    default:
      return;
    }
  }

  public synchronized void addURLConsumer(Object context, URLConsumerInterface urlc) {

    // URL consumers are kept by the chart.
    if (chart == null) return;

    chart.addURLConsumer(context, urlc);
  }

  public synchronized void removeURLConsumer(URLConsumerInterface urlc) {

    if (chart == null) return;

    chart.removeURLConsumer(urlc);
  }
  
  protected void fireViewportEvent(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {

    // No event is built without listeners; one event goes to all of them in order.
    if (viewportListeners.size() <= 0) return;
    ViewportEvent ve = new ViewportEvent(this, type, xmin, xmax, ymin, ymax, zmin, zmax);
    for (int i = 0; i < viewportListeners.size(); i++) {
      ((ViewportListenerInterface) viewportListeners.elementAt(i)).viewportChanged(ve);
    }
    return;
  }

  public double[] getViewport(int type, int level, int dimension) {

    // Returns the visible range of dimension 1 or 2; other dimensions give 0 to 1.
    double d[] = new double[2];

    if (chart == null || d == null) return null;

    switch (dimension) {
    case 1:
      d[0] = chart.getMinX(false);
      d[1] = chart.getMaxX(false);
      break;
    case 2:
      d[0] = chart.getMinY(false);
      d[1] = chart.getMaxY(false);
      break;
    default:
      d[0] = 0.0;
      d[1] = 1.0;
      break;
    }

    return d;
  }

  public double getZoomFactor(int dimension) {
    // Dimensions other than 1 and 2 give 1.0.
    double z = 1.0;
    switch (dimension) {
    case 1:
      z = getXZoom();
      break;
    case 2:
      z = getYZoom();
      break;
    }
    return z;
  }

  public boolean resetViewport() {

    // Clears the chart's data viewport and flags a full layout with the saved axis settings
    // restored. The brush goes, and listeners get a reset event with NaN bounds.
    chart.clearDataViewport();
    chart.setDataChanged(true);
    removeBrush(false);
    creatingBrush = false;
    resetView = true;
    viewUpdate = true;

    // Marker color ramps for groups/classes may require an update for changed
    // marker location.
    if (grpVarValue != null || clrVarValue != null) {
      legendUpdateRequired = true;
    }
    fireViewportEvent(ViewportEvent.RESET_VIEWPORT, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    repaint();
    return true;
  }

  public boolean setViewport(int type, int dimension, double min, double max) {

    // Replaces one dimension's range and keeps the other dimension's current visible range.
    if (chart == null) return false;

    double xmin = chart.getMinX(false);
    double xmax = chart.getMaxX(false);
    double ymin = chart.getMinY(false);
    double ymax = chart.getMaxY(false);

    switch (dimension) {
    case 1:
      xmin = min;
      xmax = max;
      break;
    case 2:
      ymin = min;
      ymax = max;
      break;
    }
    return setViewport(type, xmin, xmax, ymin, ymax, Double.NaN, Double.NaN);
  }

  public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {

    if (chart == null) return false;

    // A range collapsed in both dimensions is refused; in one dimension it falls back to the
    // mapped range of the last layout. Example: xmin = xmax = 3 with y from 0 to 50 keeps x at
    // xMin..xMax and sets only y.
    if (xmin == xmax && ymin == ymax) return false;

    if (xmin == xmax) {
      xmin = xMin;
      xmax = xMax;
    }

    if (ymin == ymax) {
      ymin = yMin;
      ymax = yMax;
    }

    chart.setDataViewport(xmin, ymin, xmax, ymax);
    chart.setDataChanged(true);

    // Listeners hear of the new range before the repaint.
    fireViewportEvent(type, xmin, xmax, ymin, ymax, zmin, zmax);
    repaint();
    return true;
  }

  public boolean setZoomFactor(int dimension, double factor) {
    // Dimension 1 zooms x, 2 zooms y and 4 zooms both through the fall-through; an unused factor
    // stays NaN, so doZoom leaves that axis alone.
    double xz = Double.NaN;
    double yz = Double.NaN;

    // Dimension 4 zooms both x and y.
    switch (dimension) {
    case 1:
    case 4:
      xz = factor;
      if (dimension == 1) break;
    case 2:
      yz = factor;
      break;
    default:
      return false;
    }
    doZoom(xz, yz);
    chart.setDataChanged(true);
    repaint();
    return true;
  }

  public void viewportChanged(ViewportEvent evt) {

    // NaN bounds in the event keep the chart's current range on that side.
    if (evt != null) {
      double xmin = Double.isNaN(evt.xMin) ? chart.getMinX(false) : evt.xMin;
      double xmax = Double.isNaN(evt.xMax) ? chart.getMaxX(false) : evt.xMax;
      double ymin = Double.isNaN(evt.yMin) ? chart.getMinY(false) : evt.yMin;
      double ymax = Double.isNaN(evt.yMax) ? chart.getMaxY(false) : evt.yMax;
      setViewport(1, xmin, xmax, ymin, ymax, Double.NaN, Double.NaN);
    }
  }

  public void drawLayer(Graphics g) {
    // Draws only the chart layer, straight to g.
    drawScatterContents(g, LAYER_CHART_ENUM);
  }
  
  public void drawLayerSelections(Graphics g) {
    drawScatterContents(g, LAYER_CHART_SELECTIONS_ENUM);
  }
  
  public boolean isSelectable() {
    return selectable;
  }

  public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent evt) {

    // Unselecting clears the region's picks. Selecting picks the region and passes the event to
    // doEdit, which acts only in edit mode.
    if (!select) {
      doUnSelection(selPickList, selectRegion);
      return true;
    }

    doSelection(selPickList, selectRegion);
    doEdit(evt);
    return true;
  }
  
  public boolean setSelectable(boolean selectable) {
    this.selectable = selectable;
    return true;
  }
  
  public String getTipText(int screenX, int screenY) {
    boolean displayTip = true;
    int n = 0;

    String s = null;

    if (chart != null) {
      if (tipsOn) {

        // The warning icon's tip takes precedence.
        if (warningIcon.isMouseOverIcon(screenX, screenY)) return warningIcon.getTooltipText();

        tipList.removeAllElements();

        // Markers under the point give a tip; otherwise the x axis, then the y axis, may supply
        // one.
        if (chart.pick(screenX, screenY, false, 0, true, false, tipList) <= 0 || tipList.size() <= 0) {
          overMarker = false;

          displayTip = false;
          if (xAxis != null) {
            displayTip = (s = xAxis.getToolTipText(screenX, screenY)) != null;
          }
          if (!displayTip && yAxis != null) {
            displayTip = (s = yAxis.getToolTipText(screenX, screenY)) != null;
          }
        }
        else {
          overMarker = true;
        }

        if (!displayTip) return null;

        if (s != null) {
          n = 1;
          tipStrings[0] = s;
        }
        else {
          n = getTipContents(tipList, tipStrings);
        }

        // The lines are joined, each followed by a newline, so "a" and "b" give "a\nb\n".
        s = "";
        for (int i = 0; i < n; i++) {
          s += tipStrings[i] + "\n";
        }

        return s;
      }
    }
    return null;
  }

  public com.ralnoro.graphics.silk.ui.TabPanelInterface getChartTab() {
    return getChartTab(this);
  }

  public TabPanelInterface getChartTab(Object listener) {
    // Creates the properties dialog if needed and returns its scatter tab.
    TabbedPropertiesDialog tpd = ensurePropertyDialog(listener);
    return tpd.getTab(ScatterPanel.class);
  }

  public int getDataRangeType(byte dimension) {
    return 1;
  }

  public int getXAxisMapping() {
    return xAxisMapping;
  }

  public int getYAxisMapping() {
    return yAxisMapping;
  }

  public boolean setXAxisMapping(int mapping) {
    // Only the two listed values are accepted; others leave the mapping unchanged and return
    // false.
    switch (mapping) {
    case 0:
    case 3:
      xAxisMapping = mapping;
      return true;
    }
    return false;
  }

  public boolean setYAxisMapping(int mapping) {
    switch (mapping) {
    case 1:
    case 4:
      yAxisMapping = mapping;
      return true;
    }
    return false;
  }

  public void addLayerListener(LayerListenerInterface lli) {
    if (lli != null) {
      layerListenerList.add(LayerListenerInterface.class, lli);
    }
  }

  public void removeLayerListener(LayerListenerInterface lli) {
    if (lli != null) {
      layerListenerList.remove(LayerListenerInterface.class, lli);
    }
  }

  protected void fireLayerListenerChanged(int action) {
    // EventListenerList stores pairs of class and listener. The loop runs from the end, by Swing's
    // convention, and calls each layer listener with one reused event.
    Object listeners[] = layerListenerList.getListenerList();

    if (lce == null) {
      lce = new LayerChangedEvent(this, action);
    } else {
      lce.setSource(this);
      lce.setAction(action);
    }

    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == LayerListenerInterface.class) {
        ((LayerListenerInterface) listeners[i + 1]).layerChanged(lce);
      }
    }
  }
  
  public Object getCustomBaseLineValue(Object obj, int which) {

    // The baseline is 0 when the y range spans zero and its minimum otherwise: -5 to 20 gives 0,
    // and 3 to 20 gives 3. The range comes from a continuous y range, else from the y tick values;
    // when neither is available the result is null.
    double min = Double.NaN;
    double max = Double.NaN;

    Object out = null;

    if (yDataRange != null &&
      yDataRange instanceof ContinuousRange) {

      min = ((ContinuousRange) yDataRange).getMin();
      max = ((ContinuousRange) yDataRange).getMax();
    }
    else if (yAxis != null) {
      // Without a continuous range, take min and max from the tick marks
      // to decide what the zero line might need to be.
      double[] d = yAxis.getMinMaxTickMarkValues();
      if (d != null) {
        min = d[0];
        max = d[1];
      }
    }

    if (!Double.isNaN(min) && !Double.isNaN(max)) {
      if (max >= 0 && min <= 0) {
        out = new Double(0.0);
      } else {
        out = new Double(min);
      }
    }
    return out;
  }
}
