package com.ralnoro.graphics.silk.histogram;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.BarComponent;
import com.ralnoro.graphics.silk.bar.BarChart;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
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
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.silk.util.ToolTipDefaults;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

/**
 * The chart and both axes are held as plain Object fields and cast to the interface each call
 * needs, so every assigned object must implement all of them (ChartInterface, RenderInterface,
 * UpdateInterface, PropertyInterface, GeometryInterface, RoleInterface for the chart; Axes and
 * AxisInterface for the axes). Subclasses supply the abstract hooks that create the chart
 * elements, compute the bounding box and decide the rubberband direction.
 */
public abstract class AbstractComponent extends JComponent implements GraphInterface, 
                                                                       GraphBackgroundInterface,
                                                                       RoleInterface,
                                                                       UpdateInterface,
                                                                       TransformInterface,
                                                                       PrintInterface,
                                                                       Printable,
                                                                       MouseListener,
                                                                       MouseMotionListener,
                                                                       RedrawListener,
                                                                       TextListenerInterface,
                                                                       CellItemInterface,
                                                                       DataRangeInterface,
                                                                       PropertyInterface,
                                                                       GraphPropertyInterface,
                                                                       ViewportInterface,
                                                                       ViewportListenerInterface,
                                                                       ActionListener {

  protected static final int PREVIEW_WIDTH = 300;
  protected static final int PREVIEW_HEIGHT = 200;

  // Smallest clip area, in pixels, that updateChartClipArea accepts; below it the ERROR_SPACE bit
  // is set and paintComponent draws the error message instead of the chart.
  protected static final int MIN_WIDTH = 1;
  protected static final int MIN_HEIGHT = 1;
    
  // Bit flags combined into the error field with | and cleared with & ~, so several can be set at
  // once; drawErrorMessage picks the text by testing them in the order data, space, too many bars.
  protected static final int ERROR_DATA = 1;
  protected static final int ERROR_SPACE = 2;
  protected static final int ERROR_MEMORY = 4;
  protected static final int ERROR_TOO_MANY_BARS = 8;

  // Kinds of graph background; backgroundType holds one of them and getGraphBackground and
  // getSolidBackground branch on it.
  protected static final int SOLID_BACKGROUND = 1;
  protected static final int GRADIENT_BACKGROUND = 2;
  protected static final int IMAGE_BACKGROUND = 3;

  // Codes for the part of the brushing rubberband under the mouse, produced by getMouseSpot,
  // stored in brushAction and read by brushing and setCursorShape.
  protected final static int NONE = 0;	
  protected final static int MOVE = 1;
  protected final static int RESIZE_L = 2;
  protected final static int RESIZE_R = 3;
  protected final static int RESIZE_T = 4;
  protected final static int RESIZE_B = 5;
  protected final static int RESIZE_TL = 6;
  protected final static int RESIZE_TR = 7;
  protected final static int RESIZE_BL = 8;
  protected final static int RESIZE_BR = 9;
  // MIN_SIZE is the smallest width or height, in pixels, that brushing lets a rubberband shrink
  // to; HANDLE_SIZE is the side of each square resize handle built by createHandleRects.
  protected final static int MIN_SIZE = 4;
  protected final static int HANDLE_SIZE = 6;

  // Values returned by the subclass hook getRubberbandingDirection, telling which axes a
  // rubberband, zoom or pan may change.
  protected final static int DIRECTION_X = 1;
  protected final static int DIRECTION_Y = 2;
  protected final static int DIRECTION_XY = 3;

  // Values from getZoomPoint that decide which end of the axis that is not rubberbanded may follow
  // the rubberband when a viewport is cut.
  protected final static int ZOOM_MIN = 1;
  protected final static int ZOOM_MAX = 2;
  protected final static int ZOOM_BOTH = 3;

  protected GlobalDefaults globalDefaults;	
  // Last Graphics handed to paintComponent; margin measurements reuse it and fall back to
  // getGraphics() while it is still null.
  protected Graphics onBuffer;
  // Gap in pixels placed around the legend and its neighbours; it is seeded from the global Y
  // margin in the constructor.
  protected int BORDER;
  protected int compWidth; //entire graphics space available
  protected int compHeight; //entire graphics space available
  protected int viewportX; //left margin 
  protected int viewportY; //top margin 
  protected int viewportWidth; //width available for window
  protected int viewportHeight; //height available for window
  protected int rangeSliderXOffset; 
  protected int rangeSliderYOffset; 
  // Pixel rectangle the chart is clipped to, derived from the viewport minus chartOuterMargin by
  // updateChartClipArea; the wall, legend placement, rubberband clamping and drawErrorMessage all
  // read it.
  protected Rectangle chartClipRect; //displays the position and size of the chart's clip area
  protected int xMargin;
  protected int yMargin;
  // backBuffer holds the fully drawn static picture; backBuffer2 is a scratch copy onto which
  // highlights, the rubberband and reference ranges are drawn before it is copied to the screen,
  // so backBuffer itself is only redrawn when redrawBKBuffer asks for it.
  protected Image backBuffer;
  protected Image backBuffer2;
  protected Image backImage; //for image background
  protected GradientPaint gradientBackground; //for gradient background
  protected Color backgroundColor; //for solid background
  protected Color wallColor; //for solid background
  protected int gradientDirection;
  protected int imageFit;
  protected double imageBlend;
  protected int imageLocX;
  protected int imageLocY;
  // One of SOLID_BACKGROUND, GRADIENT_BACKGROUND or IMAGE_BACKGROUND; it is set after the matching
  // background field has been filled in.
  protected int backgroundType;
  protected Object chart;
  protected Object xAxis;
  protected Object yAxis;
  protected Object id;
  protected LegendObject legend;
  protected boolean legendOn;
  protected Rectangle legendBounds;
  protected HistogramWall wall;
  protected Title title;
  protected Footnote footnote;
  // World extents of the current view in six slots: indices 0 and 1 are x and y minimum, 3 and 4
  // are x and y maximum, 2 and 5 are z and left unused by this class's math.
  protected double[] chartBBox;
  // Full data range captured in build from chartBBox; every viewport change, zoom and pan is
  // clamped against these four values.
  protected double dataXMin;
  protected double dataXMax;
  protected double dataYMin;
  protected double dataYMax;
  protected double[] min;
  protected double[] max;
  protected DataFilterReadInterface dataFilter;
  // Selection rectangle in pixels, created by dragRubberband and kept inside chartClipRect; null
  // while no rubberband exists.
  protected Rectangle2D.Double rubberband;
  // Sum of compMargin (title, footnote, outside legend) and chartMargin (space the chart asks for
  // around its plot area), side by side; it does not include xMargin or yMargin.
  protected Insets chartOuterMargin;
  protected Insets compMargin;
  protected Insets chartMargin;
  protected Insets chartInnerMargin;
  // True after an outside call to setOuterMargin; getOuterMargin then returns the stored margin
  // instead of recomputing it, until fireMarginChangeEvent with outer set clears the flag again.
  protected boolean userSetOuterMargin;
  protected boolean xReverse;
  protected boolean yReverse;
  protected boolean rectSelection;
  protected Vector redrawListener;
  protected ColorSchemeInterface colorScheme;
  protected ColorInterface colorRamp;
  // Bit mask of the ERROR_ constants; any nonzero value stops mouse presses, moves and drags, and
  // zeroes the insets returned by the margin getters.
  protected int error;
  protected boolean chartTipsOn;
  protected ToolTip toolTip;
  protected ToolTipDefaults tipDefaults = null;
  protected TooltipHandler tooltipHandler = null;
  protected Timer tooltipTimer = null;
  protected String tipText;
  protected Point tipPoint;
  protected double zoomFactor;
  // Mouse position of the previous press or move; drag handlers compute their deltas from it and
  // most of them move it forward to the current point after each step.
  protected Point startPt;
  protected Color brushColor;
  // True while a finished rubberband is shown with resize handles in brush mode; presses then
  // hit-test the handles instead of starting a new rubberband.
  protected boolean brushMode;
  protected int brushAction;
  protected Rectangle2D.Double resizeL;
  protected Rectangle2D.Double resizeR;
  protected Rectangle2D.Double resizeT;
  protected Rectangle2D.Double resizeB;
  protected Rectangle2D.Double resizeTL;
  protected Rectangle2D.Double resizeTR;
  protected Rectangle2D.Double resizeBL;
  protected Rectangle2D.Double resizeBR;
  protected boolean syncPreview;
  // When true the next paint must redraw backBuffer from scratch; when false paintComponent only
  // recomposites backBuffer2, unless a legend is present.
  protected boolean redrawBKBuffer;
  protected boolean redrawPreview;
  // Set around selection calls made by this component itself, so that the selection RedrawEvent
  // which comes back does not switch brushMode off.
  protected boolean mouseAction;
  protected Cursor openMoveCursor;
  protected Cursor closeMoveCursor;
  protected Image openMoveImage;
  protected Image closeMoveImage;
  protected boolean popupOn;
  protected JPopupMenu popup;
  protected Action tBar;
  protected int actionMode;
  protected String resource;
  protected boolean dataListening;
  protected Component toolbar;
  protected boolean userSetToolbar;
  protected Vector marginListeners;
  protected Vector rangeListeners;
  protected Vector viewportListeners;
  protected Vector roleListeners;
  // Parallel vectors of staged property changes: propertyIndex holds Integer indices and
  // propertyValue the value at the same position; both are emptied when changes are applied or
  // cancelled.
  protected Vector propertyIndex;
  protected Vector propertyValue;
  // 0 routes forwarded axis properties to the x axis, any other value to the y axis.
  protected int selectedAxis;
  protected TabbedPropertiesDialog propertyDialog;
  protected DataOptionsDialog dataDialog;
  protected boolean updatePanels;
  // While true, paintComponent returns at once so a half-applied batch of property changes is
  // never painted.
  protected boolean applyingChanges;
  protected boolean hScrollbarOn;
  protected boolean vScrollbarOn;
  // Zoom and pan handlers for each axis; mouse input over an axis area is handed to them, and
  // build gives them the data range and which zoom operations are allowed.
  protected AxisZoomPanHandler xHandler;
  protected AxisZoomPanHandler yHandler;
  protected boolean mouseOnXAxis;
  protected boolean mouseOnYAxis;
  // When false, drawing goes straight to the given Graphics without the two offscreen images;
  // print turns it off temporarily.
  protected boolean backBufferOn = true;
  protected boolean sbarAreaTooSmall;
  protected int vBarRightMargin;
  protected int[] supportedProperties = {GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE, GraphPropertyInterface.GRAPH_BACKGROUND, GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR, GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN, GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN};
  // Records which supported graph properties were set explicitly; hasUserSetValue reads it.
  protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(supportedProperties);
  protected ResourceBundle rb;
  protected ResourceBundle SILKrb;
  protected ViewportWarningIcon warningIcon = null;
  // Current visible world range; starts equal to the data range and changes through zoom, pan,
  // rubberband viewports and setViewport.
  protected double viewportXMin;
  protected double viewportYMin;
  protected double viewportXMax;
  protected double viewportYMax;
  // Role names looked up once from the shared Roles instance; getRoleNumber compares incoming role
  // strings against their text.
  protected static final Roles ROLES = Roles.getInstance(null);
  protected static final SILKNumber X_ROLE_NAME =  ROLES.getRoleObject("ROLE_X");
  protected static final SILKNumber CATEGORY_ROLE_NAME =  ROLES.getRoleObject("ROLE_CATEGORY");
  protected static final SILKNumber Y_ROLE_NAME =  ROLES.getRoleObject("ROLE_Y");
  protected static final SILKNumber FREQ_ROLE_NAME =  ROLES.getRoleObject("ROLE_FREQUENCY");
  protected static final SILKNumber GROUP_ROLE_NAME =  ROLES.getRoleObject("ROLE_GROUP");
  protected static final SILKNumber SUBGROUP_ROLE_NAME =  ROLES.getRoleObject("ROLE_SUBGROUP");
  protected static final SILKNumber STAT_ROLE_NAME =  ROLES.getRoleObject("ROLE_STATISTIC");
  protected static final SILKNumber RESPONSE_ROLE_NAME =  ROLES.getRoleObject("ROLE_RESPONSE");
  protected static final SILKNumber TIP_ROLE_NAME =  ROLES.getRoleObject("ROLE_TIP");
  protected static final SILKNumber COLORINDEX_ROLE_NAME =  ROLES.getRoleObject("ROLE_COLOR_INDEX");
  protected static final SILKNumber ERRORHIGH_ROLE_NAME =  ROLES.getRoleObject("ROLE_ERROR_HIGH");
  protected static final SILKNumber ERRORLOW_ROLE_NAME =  ROLES.getRoleObject("ROLE_ERROR_LOW");
  
  public AbstractComponent() {
    //Create a blank component with default properties.
      
    this.globalDefaults = new GlobalDefaults();
    
    id = null; //client data object id
    // The component margins start from the global defaults, and BORDER reuses the Y margin value.
    xMargin = globalDefaults.componentXMargin; 
    yMargin = globalDefaults.componentYMargin; 
    BORDER = globalDefaults.componentYMargin; 
    compWidth = 0;
    compHeight = 0;
    viewportX = xMargin;
    viewportY = yMargin;
    // With compWidth and compHeight still 0 these come out negative (for a margin of 10, -20);
    // they become usable only after resizeComponent runs with a real size.
    viewportWidth = compWidth - 2 * xMargin;
    viewportHeight = compHeight - 2 * yMargin;
    chartClipRect = new Rectangle(viewportX,viewportY,viewportWidth,viewportHeight);
    backBuffer = null;
    backBuffer2 = null;
    backImage = null;
    gradientBackground = null;
    gradientDirection = 0;
    backgroundType = SOLID_BACKGROUND;
    chart = null;
    xAxis = null;
    yAxis = null;
    legend = null;
    legendOn = true;
    legendBounds = null;
    // The wall keeps a reference to this component and gets the wall color from the scheme a few
    // lines below.
    wall = new HistogramWall(this);
    title = new Title();
    footnote = new Footnote();
    chartBBox = null;
    min = new double[3];
    max = new double[3];
    dataFilter = null;
    chartOuterMargin = new Insets(0,0,0,0);
    compMargin = new Insets(0,0,0,0);
    chartMargin = new Insets(0,0,0,0);
    chartInnerMargin = null;
    userSetOuterMargin = false;
    rubberband = null;
    rectSelection = false;
    this.brushMode = false;
    this.brushColor = Color.black;
    error = 0;
    zoomFactor = 1.0;
    chartTipsOn = true;
    redrawListener = new Vector();
    syncPreview = false;
    redrawPreview = false;
    redrawBKBuffer = true;
    mouseAction = false;
    openMoveImage = ResourceLoader.getImage(this,"icons/MoveOpen.gif");
    closeMoveImage = ResourceLoader.getImage(this,"icons/MoveClosed.gif");
    rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.histogram.silk_histogram_NLS");
    SILKrb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
    
    // The global color scheme is read here so the fields below can be seeded; setColorScheme near
    // the end applies the same scheme to every part again.
    colorScheme = (ColorSchemeInterface)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME);	
    if (colorScheme.getStyle() != null) {
      Style s = colorScheme.getStyle();
      StyleElement rampSE = s.getRampStyleElement("ThreeColorRamp");
      // The ramp maps the range 0.0 to 1.0 onto the colors of the scheme's ramp style element.
      this.colorRamp = new ColorRamp(rampSE.getAsRampStyle().getColors(), 0.0, 1.0, 0L);
    }
    this.backgroundColor = colorScheme.getColorSchemeItemColor(ColorSchemeInterface.BACKGROUND_COLOR); //for solid background
    this.wallColor = colorScheme.getColorSchemeItemColor(ColorSchemeInterface.WALL_COLOR); //for solid background
    wall.setSolidBackground(wallColor);
    title.setColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.TITLES_COLOR));
    footnote.setColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.TITLES_COLOR));

    toolTip = new ToolTip();
    
    // Setting up the tooltip trigger handling/timeout.
    this.tooltipHandler = new TooltipHandler();
    this.tipDefaults = new ToolTipDefaults();
    // The timer fires TooltipHandler after the default tip delay; mouse handlers restart it and
    // the handler stops it once a tip has been computed.
    this.tooltipTimer = new Timer(tipDefaults.delay, tooltipHandler);
    tooltipTimer.start();

    // Swing's own double buffering is turned off; paintComponent composes each frame itself
    // through backBuffer and backBuffer2.
    setDoubleBuffered(false);
    popup = null;
    popupOn = true;
    // The component listens to its own mouse events; dispose removes these two registrations.
    addMouseListener(this);
    addMouseMotionListener(this);
    dataListening = true;
    title.addTextListener(this);
    footnote.addTextListener(this);
    toolbar = null;
    userSetToolbar = false;
    actionMode = BaseComponentInterface.MODE_BRUSH;    
    marginListeners = new Vector();
    rangeListeners = new Vector();
    viewportListeners = new Vector();
    roleListeners = new Vector();
    propertyIndex = new Vector();
    propertyValue = new Vector();
    selectedAxis = 0;
    propertyDialog = null;
    dataDialog = null;
    updatePanels = false;
    applyingChanges = false;
    hScrollbarOn = true;
    vScrollbarOn = true;
    rangeSliderYOffset = 0;
    rangeSliderXOffset = 0;
    xReverse = false;
    yReverse = false;

    // Runs the full scheme application (backgrounds, wall, title, footnote and tooltip styles) and
    // also marks the color scheme as user-set in userSetProperties.
    setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));    

    SILKGlobal.register(this);		

    // The warning icon is drawn at the end of each composited paint and a release on it resets the
    // viewport.
    warningIcon = new ViewportWarningIcon(this);
		
    setPreferredSize(new Dimension(400,400));

  }

  // Builds the popup menu's entries; getPopupMenu and mouseReleased call it once, right after
  // creating the empty popup.
  protected abstract void createActionComponents();
  protected abstract void setColorsToChart();
  // Must fill chartBBox with the chart's world extents; build reads indices 0, 1, 3 and 4 right
  // after calling it and stores them as the data range.
  protected abstract void updateChartBoundingBox();
  protected abstract void adjustBoundingBox();
  // Called by TooltipHandler with the last mouse position; the returned text is painted by paint
  // when chart tips are on.
  protected abstract String getToolTipText(int x, int y);
  // Called by setDataSource with the new filter; its result becomes setDataSource's return value.
  protected abstract boolean createChartElements(Object source, Object which);
  // Must return DIRECTION_X, DIRECTION_Y or DIRECTION_XY; zooming, panning, rubberband viewports
  // and handler setup in build all branch on it.
  protected abstract int getRubberbandingDirection();
  protected abstract TabbedPropertiesDialog getPropertyDialog(PropertyInterface prop);
  protected abstract DataOptionsDialog getDataDialog();
  protected abstract boolean isDiscreteAxis(String which);
  // build reads index 0 as the smallest x viewport span and index 1 as the smallest y viewport
  // span and hands them to the axis handlers.
  protected abstract double[] getMinimumViewportRange();  

  //////////////////
  // targets for events
  //////////////////

  public void addViewportListener(Object listen) {
    // Only objects of ViewportListenerInterface are kept and a listener already present is not
    // added twice, so each listener receives each event once.
    if (listen instanceof ViewportListenerInterface) {
      if (!viewportListeners.contains(listen)) {
        viewportListeners.addElement(listen);
      }
    }
  }
	
  public void removeViewportListener(Object listen) {
    viewportListeners.removeElement(listen);
  }
	
  public void enablePopup(boolean on) {
    popupOn = on;
  }

  public int getActionMode() {
    return actionMode;
  }

  // The mode 5 branch does not store 5 in actionMode; it only resets the chart's bounding box and
  // viewport fields, and does so only when a chart exists and no error is set.
  public boolean setActionMode(int mode) {
    // mode 5 resets the viewport to the full data range
    if (mode == 5) {
      if (chart != null && error == 0) {
        ((GeometryInterface) chart).setBoundingBox(dataXMin,dataYMin,0.0,dataXMax,dataYMax,0.0);
        viewportXMin = dataXMin;
        viewportXMax = dataXMax;
        viewportYMin = dataYMin;
        viewportYMax = dataYMax;
        fireViewportEvent(ViewportEvent.DATA_VIEWPORT,viewportXMin,viewportXMax,viewportYMin,viewportYMax,0.0,0.0);
        brushMode = false;
      }
    } else {
      actionMode = mode;
    }
    // Leaving brush mode drops the rubberband's handles; a repaint is requested only when a
    // brushed rubberband was on screen.
    if (actionMode != BaseComponentInterface.MODE_BRUSH) {
      if (brushMode) {
        brushMode = false;
        repaint();
      } else {
        brushMode = false;
      }
    }
    return true;
  }

  // The popup's toolbar entry sits at index 1: it is inserted when a first toolbar is set while a
  // popup exists and removed again when the toolbar is cleared.
  public boolean setToolBar(Component toolBarIn) {
    if (toolBarIn != null) {
      if (toolbar == null && popup != null) {
        popup.insert(tBar,1);
      }
      toolbar = toolBarIn;
      // A GraphToolbarInterface toolbar gets this component added as its listener, so its actions
      // can reach actionPerformed.
      if (toolbar instanceof GraphToolbarInterface) {
        ((SILKToolbar) toolbar).addListener(this);
      } 
    } else {
      if (toolbar != null) {
        if (toolbar.isShowing()) {
          toolbar.setVisible(false);
        }
        toolbar = null;
        if (popup != null) {
          popup.remove(1);
        }
      }
    }
    // Recorded on every call, including the one that clears the toolbar.
    userSetToolbar = true;
    return true;
  }
  
  public boolean areChartTipsOn() {
    return chartTipsOn;
  }
  
  public void setChartTipsOn(boolean on) {
    chartTipsOn = on;
  }
	
  public TipInterface getChartTip() {
    return toolTip;
  }
  public String getStyle() {return null;}
  public boolean setStyle(Object newStyle) {return false;}

  public String getColorSchemeName() {
    return colorScheme.getSchemeName();
  }
  public ColorSchemeInterface getColorScheme() {
    return colorScheme;  
  }
  // A ColorSchemeInterface is used as is and a String is turned into a new ColorScheme; any other
  // non-null type keeps the current scheme but still runs all the re-styling below and returns
  // true.
  public boolean setColorScheme(Object newScheme) {
    if (newScheme == null) {
      return false;
    }
    if (newScheme instanceof ColorSchemeInterface) {
      colorScheme = (ColorSchemeInterface) newScheme;    
    } else if (newScheme instanceof String) {
      colorScheme = new ColorScheme((String) newScheme);
    }
    
    userSetProperties.set(GraphPropertyInterface.GRAPH_COLOR_SCHEME);

    // The ramp is created on first use and afterwards only recolored, so objects holding the ramp
    // keep seeing the same instance.
    if (colorScheme.getStyle() != null) {
      Style s = colorScheme.getStyle();
      StyleElement rampSE = s.getRampStyleElement("ThreeColorRamp");
      if (this.colorRamp == null) {
        this.colorRamp = new ColorRamp(rampSE.getAsRampStyle().getColors(), 0.0, 1.0, 0L);
      } else {
        this.colorRamp.setColors(rampSE.getAsRampStyle().getColors());
      }
    }
    // setSolidBackground also clears backImage and sets backgroundType to solid, so applying a
    // scheme replaces any gradient or image background.
    setSolidBackground(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.BACKGROUND_COLOR)); //for solid background
    setWall(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.WALL_COLOR)); //for solid background
    title.applyStyle(colorScheme.getStyle());
    footnote.applyStyle(colorScheme.getStyle());
    toolTip.applyStyle(colorScheme.getStyle());

    // A scheme change can mark chart, axes or wall as needing a rebuild; build is run before
    // colors are pushed so they land on the rebuilt elements.
    if (isRebuildRequired()) {
      build(null);
    }
    
    if (chart != null) {
      setColorsToChart();
    }
    // xHandler and yHandler are dereferenced whenever the matching axis exists, so an axis must
    // not be assigned without its handler.
    if (xAxis != null) {
      setColorsToAxis(true);
      xHandler.setStyle(colorScheme.getStyle());
    }
    if (yAxis != null) {
      setColorsToAxis(false);
      yHandler.setStyle(colorScheme.getStyle());
    }    
    if (legend != null) {
      setColorsToLegend();
    }
    return true;
  }
  public DataFilterReadInterface getFilter() {
    return dataFilter;
  }
  public DataFilterReadInterface getFilter(Object id) {
    return getFilter();
  }
  // The chart is cast without a null check, so a chart must exist before data listening is
  // switched.
  public boolean setDataListening(boolean listen) {
    dataListening = listen;
    if (listen) {
      ((ChartInterface) chart).addDataListener();
    } else {
      ((ChartInterface) chart).removeDataListener();
    }
    return true;
  }
  public boolean isDataListening() {
    return dataListening;
  }
  public AxisInterface getAxis(Object which) {
    return null;
  }
  public boolean setExternalAxis(Object which, AxisInterface axis) {
    return false;
  }
  // Returns null until both a chart and a legend exist.
  public LegendInterface getLegend(Object which) {
    if (chart == null) {
      return null;
    }
    if (legend == null) {
      return null;
    }
    return legend;
  }

  public TextStyleInterface getTitle(int idx) {
    return title.getTitle(idx);
  }
  
  
  public boolean setTitle(int idx, String text) {
    return title.setTitle(idx, text);
  }
  
  public boolean setTitle(int idx, TextStyleInterface title) {
    return this.title.setTitle(idx, title);
  }

  public TextStyleInterface getFootnote(int idx) {
    return footnote.getFootnote(idx);
  }
  
  
  public boolean setFootnote(int idx, String text) {
    return footnote.setFootnote(idx, text);
  }
  
  public boolean setFootnote(int idx, TextStyleInterface footnote) {
    return this.footnote.setFootnote(idx, footnote);
  }

  public boolean applyWhereClause(String where, boolean act) {
    if (dataFilter == null) {
      return false;
    }
    return dataFilter.applyWhereClause(where, act);
  }
  public Object getLegendPosition(Object which) {
    if (legend == null) {
      return null;
    }
    return legend.getLegendNumber(legend.getPosition());
  }
  
  // String names map case-insensitively to 1 through 5 ("north" gives 1, "South" gives 2); a
  // Number must equal one of the nine LegendInterface position constants or the call returns
  // false.
  public boolean setLegendPosition(Object which, Object pos) {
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
        case LegendInterface.LEGEND_POSITION_NORTHEAST:
        case LegendInterface.LEGEND_POSITION_NORTHWEST:
        case LegendInterface.LEGEND_POSITION_SOUTHEAST:
        case LegendInterface.LEGEND_POSITION_SOUTHWEST:          
          break;
        default:
          return false;
      }
    }
    // Layout is redone only when a legend exists and its position actually changes: the maximum
    // legend size is recomputed first, then margins and clip area, then the background buffer is
    // marked dirty. The method returns true even when no legend exists.
    int legendPosition = -1;
    if (legend != null) { 
      legendPosition = legend.getPosition();
    }
    if (legend != null && legendPosition != position) {
      legendPosition = position;
      legend.setPosition(legendPosition);
      updateMaximumLegendSize();
      updateComponent(true);
      redrawBKBuffer = true;
      repaint();
    }
    return true;
  }
  
  // The start point is the one drawToBackBuffer set during the last paint, so the rectangle
  // reflects the last drawn placement; a legend must exist.
  public Rectangle getLegendBounds() {
    int x = legend.getStartPoint().x; 
    int y = legend.getStartPoint().y;
    int w = legend.getPreferredSize().width;
    int h = legend.getPreferredSize().height;
    return new Rectangle(x,y,w,h);
  }

  // The rectangle is used as the fixed maximum legend size by updateMaximumLegendSize and as the
  // origin of a floating legend in drawToBackBuffer.
  public boolean setLegendBounds(Rectangle rect) {
    legendBounds = rect;
    updateMaximumLegendSize();
    updateComponent(true);
    redrawBKBuffer = true;
    repaint();
    return true;
  }
  
  
  // Releases both offscreen images, detaches every listener this component registered, hides and
  // disposes its dialogs, stops the tooltip timer and unregisters from SILKGlobal. Most fields are
  // null afterwards, so later calls that reach the title, wall, scheme or timer would meet nulls.
  public void dispose() {
    chartClipRect = null;
    if (backBuffer != null) {
      backBuffer.flush();
    }
    backBuffer = null; 
    if (backBuffer2 != null) {
      backBuffer2.flush();
    }
    backBuffer2 = null; 
    backImage = null;
    gradientBackground = null;
    if (chart != null) {
      ((ChartInterface) chart).removeDataListener();
      chart = null;
    }
    xAxis = null;
    yAxis = null;

    // Remove listeners from legend objects
    this.removeMouseListener((LegendObjectJ2D)legend);
    this.removeMouseMotionListener((LegendObjectJ2D)legend);
    legend = null;
    legendBounds = null;
    wall = null;
    if (title != null) {
      title.removeTextListener(this);
      title = null;
    }
    if (footnote != null) {
      footnote.removeTextListener(this);
      footnote = null;
    }
    chartBBox = null;
    dataFilter = null;
    chartOuterMargin = null;
    compMargin = null;
    rubberband = null;
    colorScheme = null;
    colorRamp = null;
    backgroundColor = null; //for solid background
    wallColor = null; //for solid background
    popup = null;
    removeMouseListener(this);
    removeMouseMotionListener(this);
    if (toolbar != null) {
      toolbar.setVisible(false);
    }
    toolbar = null;
    if (propertyDialog != null) {
      propertyDialog.setVisible(false);
      propertyDialog.dispose();
      propertyDialog = null;
    }
    if (dataDialog != null) {
      dataDialog.setVisible(false);
      dataDialog.dispose();
      dataDialog = null;
    }

    // The handler is removed from the timer before both references are cleared.
    if(tooltipTimer != null) {
      tooltipTimer.stop();
      if(tooltipHandler != null) {
        tooltipTimer.removeActionListener(tooltipHandler);
      }
    }
    tooltipTimer = null;
    tooltipHandler = null;
      
    SILKGlobal.unregister(this);
  }
  
  // "Properties" and "Data" are matched case-insensitively; anything else, or a missing chart,
  // returns null. A listener that is not a PropertyInterface is passed on as null.
  public Dialog getDialog(Object which, Object listen) {
    PropertyInterface listener = null;
    if (listen instanceof PropertyInterface) {
      listener = (PropertyInterface) listen;
    }
    if (chart == null) {
      return null;
    }
    if (which.toString().equalsIgnoreCase("Properties")) {
      return getPropertyDialog(listener);
    } else if (which.toString().equalsIgnoreCase("Data")) {
      return getDataDialog();
    } else {
      return null;
    }
  }
  
  public boolean setDialog(Object which, Dialog dlg, boolean use) {
    return false;
  }

 
  public boolean addTabs(Object panel, Dialog dlg, int where) {
    return false; //not supported.
  }

  public boolean addTabs(Object panel, Dialog dlg, int where, Object listen) { //not supported
    return false;
  }

  public String getWhereClause() {
    if (dataFilter == null) {
      return null;
    }
    return dataFilter.getWhereClause();
  }

  public AnnotateInterface getAnnotate() {
    return null;
  }

  // Only XY rubberbanding zooms both ends; every other direction returns ZOOM_MAX, so this version
  // never returns ZOOM_MIN.
  protected int getZoomPoint() {
    int direction = getRubberbandingDirection();
    if (direction==DIRECTION_XY) {
      return ZOOM_BOTH;
    } else {
      return ZOOM_MAX;
    }
  }

  // Created on first request, filled by createActionComponents and added as a child so it shares
  // this component's hierarchy.
  public JPopupMenu getPopupMenu() {
    if (popup == null) {
      popup = new JPopupMenu();
      createActionComponents();
      add(popup);
    }
    return popup;
  }
  
  public int getSelectionBehavior() {
    return 0; //not supported
  }
  
  public Object getSelectionBehaviorValue() {
    return null; //not supported
  }
  
  public boolean setSelectionBehavior(int behavior, Object value) {
    return false; //not supported
  }
  
  public void setUsageMode(int mode, boolean enabled) {/**Not supported*/}

  public boolean getUsageMode(int mode) {return false;}

  protected void drawOtherElements(Graphics g, boolean highlight) {
    //empty method -- implemented for subclasses
  }
  
  public Object getChart(Object id) {
    return chart;
  }
  
  public Object getChartObject(Object id) {
    return getChart(id);
  }
  
  public Object getId() {
    return id;
  }
  
  public void setId(Object idIn) {
    id = idIn;
  }
  
  public boolean isEditable() {
    return false;
  }
  public boolean setEditable(boolean set) {
    return false;
  }
  public boolean setActionEnabled(String which, boolean enable) {
    return false;
  }
  public boolean isActionEnabled(String which) {
    return true;
  }

  // Returns a one-element array holding the gradient paint, the image or the solid color, picked
  // by backgroundType.
  public Object[] getGraphBackground() {
    Object[] back = new Object[1];

    if (backgroundType == GRADIENT_BACKGROUND) {
      back[0] = gradientBackground;
    } else if (backgroundType == IMAGE_BACKGROUND) {
      back[0] = backImage;
    } else {
      back[0] = backgroundColor;
    }

    return back;
  }

  public boolean supportsGradientBackground() {
    return true;
  }
  
  public boolean supportsImageBackground() {
    return false;
  }

  // The location is a fit code 0 to 3 or one of the names Stretch, Tile, Center, Locate (mapped to
  // 0 to 3); only Locate stores X and Y. Blend is clamped to 0.0 to 1.0, so 1.7 becomes 1.0 and
  // -0.2 becomes 0.0. The MediaTracker blocks until the image is fully loaded, so drawBackground
  // can rely on its width and height; an interrupt returns false before any background field
  // changes.
  public boolean setImageBackground(Image image, Object location, int X, int Y, double blend) {
    if (image != null && location != null) {
      if (location instanceof Number) {
        int loc = ((Number) location).intValue();
        if (loc < 0 || loc > 3) {
          return false;
        } else {
          imageFit = loc;
        }
      } else if (location instanceof String) {
        if (((String) location).equalsIgnoreCase("Stretch")) {
          imageFit = 0;
        } else if (((String) location).equalsIgnoreCase("Tile")) {
          imageFit = 1;
        } else if (((String) location).equalsIgnoreCase("Center")) {
          imageFit = 2;
        } else if (((String) location).equalsIgnoreCase("Locate")) {
          imageFit = 3;
          imageLocX = X;
          imageLocY = Y;
        } else {
          return false;
        }
      } else {
        return false;
      }
      imageBlend = Math.min(Math.max(blend,0.0),1.0);
      MediaTracker imageTracker = new MediaTracker(this);
      imageTracker.addImage(image,0);
      try {
        imageTracker.waitForAll();
      } catch(InterruptedException ie) {
        return false;
      }
      backImage = image;
      gradientBackground = null;
      redrawGraphBackground(this);
      backgroundType = IMAGE_BACKGROUND;
      return true;
    }
    return false;
  }

  // Proceeds when both colors are given or an earlier gradient exists; a null color then falls
  // back to that gradient's matching color, so calling with only eColor "red" keeps the old start
  // color. A null orient keeps gradientDirection; the names Vertical, Horizontal and Diagonal
  // store 2, 0 and 4.
  public boolean setGradientBackground(Object sColor, Object eColor, Object orient) {
    if((sColor!=null && eColor!=null) || gradientBackground != null){
      Color c1;
      if (sColor == null) {
        c1 = gradientBackground.getColor1();
      } else if (sColor instanceof Color) {
        c1 = (Color) sColor;
      } else if (sColor instanceof String) {
        if ((c1 = ColorParse.getColorFromString((String) sColor))== null) {
          return false;
        }
      } else {
        return false;
      }
      Color c2;
      if (eColor == null) {
        c2 = gradientBackground.getColor2();
      } else if (eColor instanceof Color) {
        c2 = (Color) eColor;
      } else if (eColor instanceof String) {
        if ((c2 = ColorParse.getColorFromString((String) eColor))== null) {
          return false;
        }
      } else {
        return false;
      }
      if (orient != null) {
        if (orient instanceof Number) {
          gradientDirection = ((Number) orient).intValue(); 
        } else if (orient instanceof String) {
          if (((String)orient).equalsIgnoreCase("Vertical")) {
            gradientDirection = 2; 
          } else if (((String)orient).equalsIgnoreCase("Horizontal")) {
            gradientDirection = 0; 
          } else if (((String)orient).equalsIgnoreCase("Diagonal")) {
            gradientDirection = 4; 
          } else {
            return false;
          }
        } else {
          return false;
        }
      }

      // Recorded before the direction is validated; a direction outside the five cases below
      // returns false after gradientDirection has already been stored.
      userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR);

      float x1;
      float y1;
      float x2;
      float y2;
      // End points span the whole component. For a 400 by 300 component LEFT_TO_RIGHT runs from
      // (0,150) to (400,150) and DIAGONAL from (0,0) to (400,300).
      switch (gradientDirection) {
        case GraphBackgroundInterface.LEFT_TO_RIGHT:
          x1 = 0.0f;
          y1 = 0.5f * compHeight;
          x2 = compWidth;
          y2 = y1;
          break;
        case GraphBackgroundInterface.RIGHT_TO_LEFT:
          x1 = compWidth;
          y1 = 0.5f * compHeight;
          x2 = 0.0f;
          y2 = y1;
          break;
        case GraphBackgroundInterface.TOP_TO_BOTTOM:
          x1 = 0.5f * compWidth;
          y1 = 0.0f;
          x2 = x1;
          y2 = compHeight;
          break;
        case GraphBackgroundInterface.BOTTOM_TO_TOP:
          x1 = 0.5f * compWidth;
          y1 = compHeight;
          x2 = x1;
          y2 = 0.0f;
          break;
        case GraphBackgroundInterface.DIAGONAL:
          x1 = 0.0f;
          y1 = 0.0f;
          x2 = compWidth;
          y2 = compHeight;
          break;
        default:
          return false;
      }
      GradientPaint gpNew = null;      
      Graphics2D g2 = null;
      if ((gpNew = new GradientPaint(x1, y1, c1, x2, y2, c2)) == null) {
        return false;
      }
      // The gradient is rendered once into backImage at the current component size, and
      // drawBackground then stretches it with imageFit 0, the value setImageBackground uses for
      // Stretch. createImage returns null while the component is not displayable, and then
      // backImage stays null and drawBackground fills with backgroundColor instead.
      if ((backImage = createImage(compWidth,compHeight)) != null && (g2 = (Graphics2D)(backImage.getGraphics())) != null) {
        g2.setPaint(gpNew);
        g2.fillRect(0,0,compWidth,compHeight);
        g2.dispose();
      }
      gradientBackground = gpNew;
      imageFit = 0;
      imageBlend = 1.0;
      redrawGraphBackground(this);
      backgroundType = GRADIENT_BACKGROUND;
      return true;
    }
    return false;
  }

  // For a gradient background the start color is reported; for an image background the result is
  // null.
  public Color getSolidBackground() {
    if (backgroundType == SOLID_BACKGROUND) {
      return backgroundColor;
    } else if (backgroundType == GRADIENT_BACKGROUND) {
      return gradientBackground.getColor1();
    }
    return null;
  }

  // Accepts a Color or a color string; an unparsable string returns false with backgroundColor
  // already set to null by the failed assignment.
  public boolean setSolidBackground(Object c) {
    if (c == null) {
      return false;
    }
    if (c instanceof Color) {
      backgroundColor = (Color) c; //for solid background
    } else if (c instanceof String) { 
      if ((backgroundColor = ColorParse.getColorFromString((String) c)) == null) {
        return false;
      }
    } else {
      return false;
    }
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_SOLID);

    // Clearing backImage is what makes drawBackground use the solid color, since it tests
    // backImage rather than backgroundType.
    backImage = null;
    redrawGraphBackground(this);
    backgroundType = SOLID_BACKGROUND;
    // Axes receive the same color for the parts they paint themselves.
    if (xAxis != null) {
      ((Axes) xAxis).setBackgroundColor(backgroundColor);
    }
    if (yAxis != null) {
      ((Axes) yAxis).setBackgroundColor(backgroundColor);
    }
    return true;
  }
  
  // Accepts a Color or a color string and pushes the color to the wall and to both axes; an
  // unparsable string returns false.
  public boolean setWall(Object c) {
    if (c == null) {
      return false;
    }
    if (c instanceof Color) {
      wallColor = (Color) c; //for solid background
    } else if (c instanceof String) { 
      if ((wallColor = ColorParse.getColorFromString((String) c)) == null) {
        return false;
      }
    } else {
      return false;
    }
    wall.setSolidBackground(wallColor); 
    if (xAxis != null) {
      ((Axes) xAxis).setWallColor(wallColor);
    }
    if (yAxis != null) {
      ((Axes) yAxis).setWallColor(wallColor);
    }
    return true;
  }
  
  // The component argument is not read; the method only marks backBuffer for a full redraw and
  // schedules a repaint.
  public void redrawGraphBackground(Component comp) {
    redrawBKBuffer = true;
    repaint();
  }
  
  // Shows the page setup dialog first, then the print dialog; printing starts only if the user
  // confirms, and any print failure is only written to the error stream.
  public void printComponent() {
    PrinterJob job = PrinterJob.getPrinterJob();
    PageFormat pf = job.pageDialog(job.defaultPage());
    job.setPrintable(this,pf);
    if (job.printDialog()) {
      try {
        job.print();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  // Top gets the title height and bottom the footnote height; a visible legend placed outside the
  // plot adds its preferred size plus BORDER to the side it sits on. With a 20 pixel title, a
  // south legend 40 high and BORDER 10, top is 20 and bottom is 50. Floating and other positions
  // add nothing. The chart and legend are cast without null checks, so both must exist.
  protected Insets getComponentMargin() {
    Insets margin = new Insets(0,0,0,0);
    margin.top += getTitleHeight(); 
    margin.bottom += getFootnoteHeight();
    if (((ChartInterface) chart).isLegendRequired() && ((RenderInterface) legend).isVisible()) {
      if (!legend.isInside()) {
        Dimension d = legend.getPreferredSize();
        if (d.width > 0 && d.height > 0) {
          int legendPosition = legend.getPosition();
          switch (legendPosition) {
            case LegendInterface.LEGEND_POSITION_NORTH: 
            case LegendInterface.LEGEND_POSITION_NORTHEAST:
            case LegendInterface.LEGEND_POSITION_NORTHWEST:
              margin.top += d.height + BORDER;
              break;
            case LegendInterface.LEGEND_POSITION_SOUTH: 
            case LegendInterface.LEGEND_POSITION_SOUTHEAST:
            case LegendInterface.LEGEND_POSITION_SOUTHWEST:              
              margin.bottom += d.height + BORDER;
              break;
            case LegendInterface.LEGEND_POSITION_EAST:
              margin.right += d.width + BORDER;
              break;
            case LegendInterface.LEGEND_POSITION_WEST:
              margin.left += d.width + BORDER;
              break;
            default:
          }
        }
      }
      // legendOn records whether the legend takes part in layout; build compares it with the
      // chart's current need to decide whether compMargin must be recomputed.
      legendOn = true;
    } else {
      legendOn = false;
    }
    return margin;
  }

  // Zero when no title object exists; otherwise the height of the title's current bounds.
  protected int getTitleHeight() {
    int h = 0;
    if (title != null) {
      Rectangle r = title.getBounds();
      h = r.height;
    }
    return h;
  }

  protected int getFootnoteHeight() {
    int h = 0;
    if (footnote != null) {
      Rectangle r = footnote.getBounds();
      h += r.height;
    }
    return h;
  }

  // The axis matching the flag must exist; otherwise nothing is restyled.
  protected void setColorsToAxis(boolean X) {
    if (X) {
      if (xAxis == null) {
        return;
      }
    } else {
      if (yAxis == null) {
        return;
      }
    }
    AxisInterface axis = X ? (AxisInterface) xAxis : (AxisInterface) yAxis;
    ((Axes) axis).applyStyle(colorScheme.getStyle());
  }

  protected void setColorsToLegend() {
    if (legend == null) {
      return;
    }
    legend.applyStyle(colorScheme.getStyle());
  }

  // Skipped until the component has a size. An explicit legendBounds fixes the size; otherwise it
  // is a share of the clip rectangle for an inside legend or of the viewport for an outside one.
  // Position numbers match setLegendPosition, where 1 is North and 2 is South.
  protected void updateMaximumLegendSize() {
    if (compWidth <= 0 || compHeight <= 0) {
      return;
    }
    if (legend != null) {
      int w = 0;
      int h = 0;
      if (legendBounds != null) {
        w = legendBounds.width;
        h = legendBounds.height;
      } else {
        // Bar components let an outside legend use the full viewport width or height; other
        // components use 70 percent.
        double fac = (this instanceof BarComponent)?1.0:0.7;
        int legendPosition = legend.getPosition();
        if (legend.isInside()) {
          // Inside north or south, the legend may take the full clip width and 30 percent of its
          // height, each less 2 * BORDER; east or west swaps those shares.
          if (legendPosition == 2 || legendPosition == 1) {
            w = chartClipRect.width - 2 * BORDER;
            h = (int) (0.3 * chartClipRect.height) - 2 * BORDER;
          } else if (legendPosition == 3 || legendPosition == 4) {
            w = (int) (0.3 * chartClipRect.width) - 2 * BORDER;
            h = chartClipRect.height - 2 * BORDER;
          } else {
            w = chartClipRect.width - 2 * BORDER;
            h = chartClipRect.height - 2 * BORDER;
          }
        } else {
          // Outside top or bottom group: viewportWidth 500, viewportHeight 400, factor 0.7, BORDER
          // 10 gives w = 350 - 20 = 330 and h = 80. Outside positions not listed in either branch
          // leave both at 0.
          if (legendPosition == 2 || legendPosition == 8 || legendPosition == 9 || legendPosition == 1 || legendPosition == 6 || legendPosition == 7) {
            w = (int) (viewportWidth * fac) - 2 * BORDER;
            h = (int) (0.2 * viewportHeight);
          } else if (legendPosition == 3 || legendPosition == 4) {
            w = (int) (0.2 * viewportWidth);
            h = (int) (viewportHeight * fac) - getTitleHeight() - getFootnoteHeight() - 2 * BORDER;
          }
        }      
      }
      legend.setMaximumSize(w,h);
    }
  }

  // Gives the chart the full component size, asks it for the margin it needs around its plot area
  // and adds the component margin. Firing the margin event with outer set also clears
  // userSetOuterMargin, so a later getOuterMargin recomputes instead of returning a stored value.
  protected void updateChartOuterMargin() {
    if (chart == null) {
      return;
    }

    Dimension d = new Dimension(compWidth,compHeight);
    ((ChartInterface) chart).setChartAreaDimension(d);
    
    // Before the first paint onBuffer is null and getGraphics() is used for text measurement
    // instead.
    Graphics g = (onBuffer == null ? getGraphics() : onBuffer);
    chartMargin = ((ChartInterface) chart).getOuterMargin((Graphics2D) g);
    if (chart instanceof BarChart) {
      chartInnerMargin = ((BarChart)chart).getInnerMargin();     	
    }
    compMargin = getComponentMargin();
    
    chartOuterMargin.top = compMargin.top + chartMargin.top;
    chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
    chartOuterMargin.left = compMargin.left + chartMargin.left;
    chartOuterMargin.right = compMargin.right + chartMargin.right;

    fireMarginChangeEvent(true,true);
    
  }

  // The clip rectangle is the viewport inset by chartOuterMargin: viewport (10,10,380,380) with
  // margins left 50, right 10, top 30, bottom 40 gives (60,40,320,310). A width or height below
  // MIN_WIDTH or MIN_HEIGHT sets ERROR_SPACE, and a later call with enough space clears it again.
  protected void updateChartClipArea() {
    int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
    int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
    int xo = viewportX + chartOuterMargin.left; 
    int yo = viewportY + chartOuterMargin.top;
    if (w >= MIN_WIDTH && h >= MIN_HEIGHT) {
      error &= ~ERROR_SPACE;
    } else {
      error |= ERROR_SPACE;
    }
    Rectangle newRect = new Rectangle(xo,yo,w,h);
    
    // A brushed rubberband is rescaled with the plot so it keeps covering the same part: if the
    // clip width halves from 400 to 200, an offset of 100 becomes 50 and a width of 80 becomes 40.
    // The handles are then rebuilt from the new rectangle.
    if (brushMode && rubberband != null) {
      double wRatio = (double)newRect.width / chartClipRect.width;
      double hRatio = (double)newRect.height / chartClipRect.height;
      rubberband.x = newRect.x + (rubberband.x - chartClipRect.x) * wRatio;
      rubberband.y = newRect.y + (rubberband.y - chartClipRect.y) * hRatio;
      rubberband.width *= wRatio;
      rubberband.height *= hRatio;
      this.createHandleRects();
    }
    
  
    boolean imce = false;
    chartClipRect.setRect(newRect);
    if (imce) {
      fireMarginChangeEvent(true,false);
    }
  }

  // Does nothing until the component has a positive size. With full set the outer margins are
  // recomputed before the clip area; without it the stored margins are reused. Running out of
  // memory sets ERROR_MEMORY, which makes paint skip all drawing.
  public void updateComponent(boolean full) {
    if (compWidth <= 0 || compHeight <= 0) {
      return;
    }
    try {
      if (full) {
        updateChartOuterMargin();
      }
      updateChartClipArea(); 
      adjustBoundingBox();
    } catch (OutOfMemoryError ome) {
      System.out.println(ResourceLoader.getResourceString(rb,"AbstractComponent.error.memory.txt","Java out of memory error."));
      error |= ERROR_MEMORY;
    }
  }

  // Non-positive sizes are dropped entirely, without calling the superclass, and the relayout runs
  // only when the size actually changes.
  public void setBounds(int x, int y, int width, int height) {
    if (width > 0 && height > 0) {
      super.setBounds(x,y,width,height);
      if (compWidth != width || compHeight != height) {
        resizeComponent(width,height);
      }
    }
  }

  // The offscreen images are reallocated only when the new size is larger than the image or
  // smaller than half of it, so moderate shrinking reuses them. An 800 by 600 image is kept for
  // 500 by 400 but replaced for 350 by 400, because 350 is below 400. Drawing always copies just
  // the top-left compWidth by compHeight region.
  protected void resizeComponent(int cw, int ch) {
    compWidth = cw;
    compHeight = ch;
    
    if(backBufferOn){      
      if (backBuffer == null || (cw > backBuffer.getWidth(this)) 
          || (ch > backBuffer.getHeight(this)) || (cw < backBuffer.getWidth(this) * 0.5) 
          || (ch < backBuffer.getHeight(this) * 0.5) ) {
        if (backBuffer != null) {
          backBuffer.flush();
        }
        backBuffer = createImage(cw, ch);
      }
      if (backBuffer2 == null || (cw > backBuffer2.getWidth(this)) 
          || (ch > backBuffer2.getHeight(this)) || (cw < backBuffer2.getWidth(this) * 0.5) 
          || (ch < backBuffer2.getHeight(this) * 0.5) ) {
        if (backBuffer2 != null) {
          backBuffer2.flush();
        }
        backBuffer2 = createImage(cw, ch);
      }
    }
    
    // viewportX and viewportY are not touched here; only the margin properties and the constructor
    // set them.
    viewportWidth = compWidth - 2 * xMargin;
    viewportHeight = compHeight - 2 * yMargin;
    title.setComponentBounds(viewportX,viewportY,viewportWidth,viewportHeight);
    footnote.setComponentBounds(viewportX,viewportY,viewportWidth,viewportHeight);
    updateSizes();
    redrawBKBuffer = true;
  }

  // An inside legend is sized from chartClipRect, so the clip area is computed first; an outside
  // legend's size feeds the component margin, so its maximum size is set before the layout.
  protected void updateSizes() {
    if (legend != null && legend.isInside()) {
      updateComponent(true);
      updateMaximumLegendSize();
    } else {
      updateMaximumLegendSize();
      updateComponent(true);
    }
  }
  
  // After ERROR_MEMORY is set nothing is drawn at all. super.paint runs paintComponent and
  // children first, so the tooltip is drawn on top; out-of-memory during painting sets the same
  // flag.
  public void paint(Graphics g) {
    if ((error & ERROR_MEMORY) != 0) {
      return;
    }
    try {
      super.paint(g);
      Graphics2D g2 = null;
      if (g instanceof Graphics2D) {
        g2 = (Graphics2D) g;
      }
      if (chartTipsOn) {
        toolTip.paint(this, g2, tipPoint, tipText);								
      }
    } catch (OutOfMemoryError ome) {
      System.out.println(ResourceLoader.getResourceString(rb,"AbstractComponent.error.memory.txt","Java out of memory error."));
      error |= ERROR_MEMORY;
    }
  }

  protected void buildOtherElements(Object buildData) {
    //empty method -- implemented for subclasses
  }

  protected void initOtherData() {
    //empty method -- implemented for subclasses
  }

  protected boolean isTooManyBars() {
    return false;
  }

  protected boolean isUpdateScrollBars() {
    return true;
  }

  protected int getScrollBarTransform(int type) {
    return 1;
  }

  // Returns {4,1} for XY rubberbanding and {1,1} otherwise.
  protected int[] get2XZoomBehaviour() {
    int dir = getRubberbandingDirection();
    if (dir == DIRECTION_XY) {
      return new int[] {4,1};
    } else {
      return new int[] {1,1};
    }
  }

  // Several early returns guard the drawing: changes still being applied, no chart, or offscreen
  // images not yet created by resizeComponent. onBuffer is stored before them, so margin
  // measurements have a Graphics from the first paint on.
  protected void paintComponent(Graphics g) {
    onBuffer = g;

    if (applyingChanges) {
      return; //see if we are in the middle of property changes.
    }

    if (chart == null) {
      return;
    } 

    if (backBufferOn && (backBuffer == null || backBuffer2 == null)) {
      return;
    }

    // Without offscreen images (as during printing) the layout is recomputed on every paint,
    // because the target size may differ from the component's.
    if (!backBufferOn) {
      updateComponent(true);
    }
    
    // A rebuild may set ERROR_MEMORY, so the memory flag is tested again afterwards.
    if (isRebuildRequired()) {
      build(null);
    }
    
    if ((error & ERROR_MEMORY) != 0) {
      return;
    }

    if ((error & ERROR_DATA) == 0 && (error & ERROR_TOO_MANY_BARS) == 0) {
      // A histogram without a missing bin that has no X bins, or no Y bins when bivariate, is
      // shown as the error screen instead of an empty chart.
      if (chart instanceof HistogramChart && !((HistogramChart)chart).missingBin && (((HistogramChart)chart).getNumberXBins()< 1 || (((HistogramChart)chart).getHistogramModel().isBivariateHistogram() && ((HistogramChart)chart).getNumberYBins()<1))) {
        drawErrorMessage(g);
        return;
      }
      // The static picture is redrawn when it is marked dirty, when no offscreen images are used,
      // or whenever a legend exists.
      if (!backBufferOn || redrawBKBuffer || legend != null) {
        drawToBackBuffer(g);
      }
    	
      // Without offscreen images the rubberband and indicators are drawn straight onto g, and the
      // method returns before syncPreviewPanel.
      if (!backBufferOn) {
    		
        if (brushMode && rubberband != null) {
          g.setColor(this.brushColor); 
          ((Graphics2D) g).draw(rubberband);
        }
        if (mouseOnXAxis) {
          xHandler.drawZoomPanIndicator(g);   		
        } else if (mouseOnYAxis) {
          yHandler.drawZoomPanIndicator(g);  		
        }
        xHandler.drawViewportIndicator(g);
        yHandler.drawViewportIndicator(g);

        // Paint warning icon if the viewport is not at its default value.
        warningIcon.draw(g);
        return;

      } else {
        // When no highlight is needed and no brushed rubberband exists, backBuffer2 only receives
        // backBuffer plus the reference ranges before being shown.
        if (!((ChartInterface) chart).isHighlightRequired() && (!brushMode || rubberband == null)) {
          Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
          backGraphics2.drawImage(backBuffer,0,0,compWidth,compHeight,0,0,compWidth,compHeight,this);
    
          if (xAxis != null) {
            ((Axes) xAxis).drawReferenceRanges(backGraphics2);
          }
          if (yAxis != null) {
            ((Axes) yAxis).drawReferenceRanges(backGraphics2);
          }
  		    
          g.drawImage(backBuffer2,0,0,compWidth,compHeight,0,0,compWidth,compHeight,this);
          backGraphics2.dispose(); 
        } else {
          Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
          backGraphics2.drawImage(backBuffer,0,0,compWidth,compHeight,0,0,compWidth,compHeight,this);
          if (((ChartInterface) chart).isHighlightRequired()) {
            // The clip is one pixel wider and taller than chartClipRect so strokes on its right
            // and bottom edges are not cut, and it is widened again to the whole component
            // afterwards.
            backGraphics2.setClip(chartClipRect.x,chartClipRect.y,chartClipRect.width + 1,chartClipRect.height + 1);
            ((RenderInterface) chart).drawHighlight(backGraphics2);
            backGraphics2.setClip(0,0,compWidth,compHeight);
          }
          if (brushMode && rubberband != null) {
            backGraphics2.setColor(this.brushColor); 
            backGraphics2.draw(rubberband);
          }
          if (xAxis != null) {
            ((Axes) xAxis).drawReferenceRanges(backGraphics2);
          }
          if (yAxis != null) {
            ((Axes) yAxis).drawReferenceRanges(backGraphics2);
          }
  
          g.drawImage(backBuffer2,0,0,compWidth,compHeight,0,0,compWidth,compHeight,this);
          backGraphics2.dispose();
        }

        if (mouseOnXAxis) {
          xHandler.drawZoomPanIndicator(g);   		
        } else if (mouseOnYAxis) {
          yHandler.drawZoomPanIndicator(g);  		
        }
        xHandler.drawViewportIndicator(g);
        yHandler.drawViewportIndicator(g);

        // Paint warning icon if the viewport is not at its default value.
        warningIcon.draw(g);
        
      }
    	
      syncPreviewPanel();
      
    } else {
      drawErrorMessage(g);
    }
  }
 
  protected void syncPreviewPanel() {
    //empty method -- implemented for subclasses
  }

  // Paints the background, then a message chosen from the first error bit found (data, space, too
  // many bars), or for a histogram with no error bits the no-data or all-missing text. A pair of
  // axis lines frames the message.
  protected void drawErrorMessage(Graphics g) {
    if (g == null) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g;
    drawBackground(g2);
    
    String errorMessage = "";    
    FontMetrics fm = g.getFontMetrics(g.getFont());
    
    int ht = 0;
    // These locals shadow the fields and take the global default margins, not the margins set
    // through properties.
    int xMargin = globalDefaults.componentXMargin;
    int yMargin = globalDefaults.componentYMargin;
    g2.setColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.TEXT_LABELS_COLOR));    
    
    if ((error & ERROR_DATA) != 0) {
      errorMessage = ResourceLoader.getResourceString(rb,"AbstractComponent.error.data.txt","Data is not assigned correctly");
    } else if ((error & ERROR_SPACE) != 0) {
      errorMessage = ResourceLoader.getResourceString(rb,"AbstractComponent.error.data.txt","Graph area is too small");
    } else if ((error & ERROR_TOO_MANY_BARS) != 0) {
      if (this instanceof BarComponent) {
        errorMessage = ResourceLoader.getResourceString(rb,"AbstractComponent.error.tooManyBars.txt","Combination of Category, Subgroup and Group exceeds maximum limit.");
        
      } else {
        errorMessage = ResourceLoader.getResourceString(rb,"AbstractComponent.error.tooManyBins.txt","Combination of X and Y bins exceeds maximum limit.");
      }
    } else if (chart instanceof HistogramChart) {
      // ht reserves one text line above and below the axes for the variable descriptions; it stays
      // 0 when the chart is not a histogram.
      ht = fm.getHeight();
      HistogramModel hm = ((HistogramChart)chart).getHistogramModel();
      if (((HistogramChart)chart).getNumberXBins()< 1 || (((HistogramChart)chart).getHistogramModel().isBivariateHistogram() && ((HistogramChart)chart).getNumberYBins()<1)) {
        errorMessage = ResourceLoader.getResourceString(SILKrb,"ScatterComponent.Chart_has_no_data.txt","Chart has no data");
      } else {
        errorMessage = ResourceLoader.getResourceString(rb,"AbstractComponent.error.all.missing.data.txt","Data has all missing values");
      }

      if (hm != null) {
        String str = (String)hm.getVariableDescription("X");
        g2.drawString(str, getWidth()/2 - fm.stringWidth(str)/2, getHeight() - fm.getDescent() - yMargin);
        if (hm.isBivariateHistogram()) {
          str = (String)hm.getVariableDescription("Y");
        } else {
          str = (String)hm.getVariableDescription("STAT");
        }
        if (str == null) {
          str = ResourceLoader.getResourceString(rb,"Histogram.Frequency.txt","Frequency");
        }
        // The Y description, or STAT for a one-variable histogram, is drawn at the top left; a
        // missing description falls back to the Frequency text.
        g2.drawString(str, getX(), getY()+yMargin+ht - fm.getDescent());
      }

    }

    // The message is centered horizontally and placed midway between the top of the vertical axis
    // line and the bottom horizontal line, lowered by half a text line.
    g2.drawString(errorMessage,getWidth()/2 - fm.stringWidth(errorMessage)/2, 
                  getY() + ht + yMargin + (getHeight() - yMargin - ht - (getY() + ht + yMargin))/2 + ht/2 - fm.getDescent());

    g2.setColor(colorScheme.getColorSchemeItemColor(ColorSchemeInterface.AXIS_LINES_COLOR));
    g2.drawLine(getX()+xMargin,getY() + ht + yMargin,getX() + xMargin,getHeight() - yMargin - ht);
    g2.drawLine(getX()+xMargin,getHeight() - yMargin - ht,getWidth() - xMargin,getHeight() - yMargin - ht);
  }

  // Centers the "No Data" text horizontally in the clip rectangle with its baseline at the
  // vertical middle, using the x axis label font, so an x axis must exist.
  protected void drawZeroObservation(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    Font f = ((AxisInterface)xAxis).getLabel().getFont();
    FontRenderContext frc = g2.getFontRenderContext();
    String msg = ResourceLoader.getResourceString(rb,"Histogram.No_Data.txt","No Data");
    TextLayout msgString = new TextLayout(msg,f,frc);
    Rectangle2D bounds = msgString.getBounds();
    double x = chartClipRect.getX() + (chartClipRect.getWidth() - bounds.getWidth()) * 0.5;
    double y = chartClipRect.getY() + chartClipRect.getHeight() * 0.5;
    msgString.draw(g2,(float)x,(float)y);
  }

  // Draws in a fixed back-to-front order: background, wall, axes, clipped chart, legend, title,
  // footnote, subclass extras. Wall, axes and chart are drawn only while no error bit is set; the
  // legend, titles and footnote are drawn either way.
  protected void drawToBackBuffer(Graphics g) {
    Graphics2D g2 = null;
    if (!backBufferOn) {
      g2 = (Graphics2D) g;
    } else {
      g2 = (Graphics2D) backBuffer.getGraphics();
    }
    g2.setClip(0,0,compWidth,compHeight);
    drawBackground(g2);

    if (error == 0) {
      if (wall != null) {
        wall.setWallBounds(chartClipRect);
        wall.draw(g2,false);
      }
      if (xAxis != null) {
        ((RenderInterface) xAxis).draw(g2,false);
      }
      if (yAxis != null) {
        ((RenderInterface) yAxis).draw(g2,false);
      }
      if (chart != null) {
        g2.setClip(chartClipRect.x,chartClipRect.y,chartClipRect.width + 1,chartClipRect.height + 1);
        ((RenderInterface) chart).draw(g2,!backBufferOn);
        g2.setClip(0,0,compWidth,compHeight);
      }
    }
    // The legend is drawn only when it exists, is visible and getComponentMargin found it needed.
    if (legend != null && ((RenderInterface) legend).isVisible() && legendOn) {
      Dimension d = legend.getPreferredSize();
      int xo = 0;
      int yo = 0;
      // Inside positions are anchored to the clip rectangle and inset by BORDER. Clip
      // (60,40,320,310), a 100 by 30 legend and BORDER 10 give SOUTH at x = 60 + 160 - 50 = 170
      // and y = 40 + 310 - 30 - 10 = 310.
      if (legend.isInside()) {
        switch(legend.getPosition()) {
          case LegendInterface.LEGEND_POSITION_SOUTH:
            xo = chartClipRect.x + (int) (0.5 * chartClipRect.width) - (int) (0.5 * d.width);
            yo = chartClipRect.y + chartClipRect.height - d.height - BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_NORTH:
            xo = chartClipRect.x + (int) (0.5 * chartClipRect.width) - (int) (0.5 * d.width);
            yo = chartClipRect.y + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_EAST:
            xo = chartClipRect.x + chartClipRect.width - d.width - BORDER;
            yo = chartClipRect.y + (int) (0.5 * chartClipRect.height) - (int) (0.5 * d.height);
            break;
          case LegendInterface.LEGEND_POSITION_WEST:
            xo = chartClipRect.x + BORDER;
            yo = chartClipRect.y + (int) (0.5 * chartClipRect.height) - (int) (0.5 * d.height);
            break;
          case LegendInterface.LEGEND_POSITION_NORTHEAST:
            xo = chartClipRect.x + chartClipRect.width - d.width - BORDER;
            yo = chartClipRect.y + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_NORTHWEST:
            xo = chartClipRect.x + BORDER;
            yo = chartClipRect.y + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_SOUTHEAST:
            xo = chartClipRect.x + chartClipRect.width - d.width - BORDER;
            yo = chartClipRect.y + chartClipRect.height - d.height - BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_SOUTHWEST:
            xo = chartClipRect.x + BORDER;
            yo = chartClipRect.y + chartClipRect.height - d.height - BORDER;
            break;
          default:
        }
      } else {
        // Outside positions use the space reserved by getComponentMargin: south positions start
        // BORDER below the top of the bottom margin, north positions just under the title, east
        // and west are centered between title and footnote. A floating legend uses legendBounds,
        // or the origin when none is set.
        int legendPosition = legend.getPosition();
        switch(legendPosition) {
          case LegendInterface.LEGEND_POSITION_SOUTH: 
            xo = viewportX + (int) (0.5 * (viewportWidth - d.width));
            yo = viewportY + viewportHeight - compMargin.bottom + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_NORTH:
            xo = viewportX + (int) (0.5 * (viewportWidth - d.width));
            yo = viewportY + getTitleHeight();
            break;
          case LegendInterface.LEGEND_POSITION_EAST:
            xo = viewportX + viewportWidth - compMargin.right + BORDER;
            yo = viewportY + getTitleHeight() + (int) (0.5 * (viewportHeight - getTitleHeight() - getFootnoteHeight() - d.height));
            break;
          case LegendInterface.LEGEND_POSITION_WEST:
            xo = viewportX;
            yo = viewportY + getTitleHeight() + (int) (0.5 * (viewportHeight - getTitleHeight() - getFootnoteHeight() - d.height));
            break;
          case LegendInterface.LEGEND_POSITION_FLOAT:
            if (legendBounds != null) {
              xo = legendBounds.x;
              yo = legendBounds.y;
            }
            break;
          case LegendInterface.LEGEND_POSITION_NORTHEAST:
            xo = viewportX + viewportWidth - d.width;
            yo = viewportY + getTitleHeight();
            break;
          case LegendInterface.LEGEND_POSITION_NORTHWEST:
            xo = viewportX;
            yo = viewportY + getTitleHeight();
            break;
          case LegendInterface.LEGEND_POSITION_SOUTHEAST:
            xo = viewportX + viewportWidth - d.width;
            yo = viewportY + viewportHeight - compMargin.bottom + BORDER;
            break;
          case LegendInterface.LEGEND_POSITION_SOUTHWEST:
            xo = viewportX;
            yo = viewportY + viewportHeight - compMargin.bottom + BORDER;
            break;
          default:
        }
      }
      // The start point stored here is what getLegendBounds reports later.
      legend.setStartPoint(xo,yo);
      ((RenderInterface) legend).draw(g2,false);
    }
    
    title.draw(g2,false);
    footnote.draw(g2,false);
    drawOtherElements(g2,false);
    // The filter must already be set, since its observation count is read on every draw.
    if (dataFilter.getNumberObservations(-1) <= 0) {
      drawZeroObservation(g2);											
    }

    // When offscreen images are used, the fresh backBuffer is copied into backBuffer2 and the
    // dirty flag is cleared. The Graphics from backBuffer is disposed only here, because without
    // buffering g2 is the caller's Graphics.
    if(!backBufferOn) {
      return;
    // we get here if we are using double buffering
    } else {
      Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
      backGraphics2.drawImage(backBuffer,0,0,compWidth,compHeight,0,0,compWidth,compHeight,this);
      g2.dispose();
      backGraphics2.dispose();
      redrawBKBuffer = false;
    }
  }

  // A background image takes priority over the color; a blend below 1.0 first fills white and then
  // draws the image with that alpha, so 0.4 shows the image at 40 percent over white. The original
  // composite is restored after the image is drawn.
  protected void drawBackground(Graphics g) {
    if (g == null) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g;
    if (backImage != null) {
      Composite comp = g2.getComposite();
      if (imageBlend < 1.0) {
        g2.setColor(Color.white);
        g2.fillRect(0,0,compWidth,compHeight);
        AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float) imageBlend);
        g2.setComposite(alphaComp);
      }
      int x,y,width,height;
      switch(imageFit) {
        case GraphBackgroundInterface.STRETCH_IMAGE: //stretch
          g2.drawImage(backImage,0,0,compWidth,compHeight,0,0,backImage.getWidth(this),backImage.getHeight(this),this);
          break;
        case GraphBackgroundInterface.TILE_IMAGE: //tile
          int img_wt = backImage.getWidth(this);
          int img_ht = backImage.getHeight(this);
          // Tiles step by the image size and the last row and column are cut to fit: width 250
          // with a 100 pixel image gives tiles at 0, 100 and 200, the last 50 wide.
          for (x = 0; x < compWidth; x += img_wt) { 
            width = Math.min(compWidth - x,img_wt);
            for (y = 0; y < compHeight; y += img_ht) {
              height = Math.min(compHeight - y,img_ht);
              g2.drawImage(backImage,x,y,x + width,y + height,0,0,width,height,this);
            }
          }
          break;
        case GraphBackgroundInterface.CENTER_IMAGE: //center
          // A centered image that is larger than the component starts at 0 and is cut to the
          // component size.
          x = (int) Math.max(0.0,0.5 * (compWidth - backImage.getWidth(this)));
          y = (int) Math.max(0.0,0.5 * (compHeight - backImage.getHeight(this)));
          width = Math.min(compWidth,backImage.getWidth(this));
          height = Math.min(compHeight,backImage.getHeight(this));
          g2.drawImage(backImage,x,y,x + width,y + height,0,0,backImage.getWidth(this),backImage.getHeight(this),this);
          break;
        case GraphBackgroundInterface.LOCATE_IMAGE: //locate
          // The location is clamped into the component before the visible part is computed.
          x = Math.max(0,Math.min(imageLocX,compWidth));
          y = Math.max(0,Math.min(imageLocY,compHeight));
          width = Math.min(compWidth - x,backImage.getWidth(this) - x);
          height = Math.min(compHeight - y,backImage.getHeight(this) - y);
          g2.drawImage(backImage,x,y,x + width,y + height,0,0,backImage.getWidth(this),backImage.getHeight(this),this);
          break;
      }
      g2.setComposite(comp);
    } else {
      g2.setColor(backgroundColor);
      g2.fillRect(0,0,compWidth,compHeight); 
    }
  }

  // Moves or resizes the brushed rubberband by the mouse delta since startPt, according to
  // brushAction, keeping it inside chartClipRect and at least MIN_SIZE wide and high. Dragging the
  // right edge of a rubberband at x 100, width 50 by 30 pixels gives width 80, capped at the
  // clip's right edge minus x.
  protected void brushing(Point pt) {
    double chartClipX = chartClipRect.getX();
    double chartClipY = chartClipRect.getY();
    double chartClipWidth = chartClipRect.getWidth();
    double chartClipHeight = chartClipRect.getHeight();
    
    double x = 0.0;
    double y = 0.0;
    double width = 0.0;
    double height = 0.0;
    switch (brushAction) {
      case MOVE:
        x = rubberband.x + (pt.x - startPt.x);
        // For a move, the position is clamped so the whole unchanged rectangle stays inside the
        // clip area.
        x = Math.max(x,chartClipX);
        x = Math.min(x,chartClipX + chartClipWidth - rubberband.width);
        y = rubberband.y + (pt.y - startPt.y);
        y = Math.max(y,chartClipY);
        y = Math.min(y,chartClipY + chartClipHeight - rubberband.height);
        width = rubberband.width;
        height = rubberband.height;
        break;
      case RESIZE_R:
        x = rubberband.x;
        y = rubberband.y;
        width = rubberband.width + (pt.x - startPt.x);
        width = Math.max(width,MIN_SIZE);
        width = Math.min(width,chartClipX + chartClipWidth - rubberband.x);
        height = rubberband.height;
        break;
      case RESIZE_L:
        x = rubberband.x + (pt.x - startPt.x);
        x = Math.max(x,chartClipX);
        x = Math.min(x,rubberband.x + rubberband.width - MIN_SIZE);
        y = rubberband.y;
        width = rubberband.width - (x - rubberband.x);
        height = rubberband.height;
        break;
      case RESIZE_T:
        x = rubberband.x;
        y = rubberband.y + (pt.y - startPt.y);
        y = Math.max(y,chartClipY);
        y = Math.min(y,rubberband.y + rubberband.height - MIN_SIZE);
        width = rubberband.width;
        height = rubberband.height -(y - rubberband.y);
        break;
      case RESIZE_B:
        x = rubberband.x;
        y = rubberband.y;
        width = rubberband.width;
        height = rubberband.height + (pt.y - startPt.y);
        height = Math.max(height,MIN_SIZE);
        height = Math.min(height,chartClipY + chartClipHeight - rubberband.y);
        break;
      case RESIZE_TL:
        x = rubberband.x + (pt.x - startPt.x);
        x = Math.max(x,chartClipX);
        x = Math.min(x,rubberband.x + rubberband.width - MIN_SIZE);
        y = rubberband.y + (pt.y - startPt.y);
        y = Math.max(y,chartClipY);
        y = Math.min(y,rubberband.y + rubberband.height - MIN_SIZE);
        width = rubberband.width - (x - rubberband.x);
        height = rubberband.height - (y - rubberband.y);
        break;
      case RESIZE_TR:
        x = rubberband.x;
        y = rubberband.y + (pt.y - startPt.y);
        y = Math.max(y,chartClipY);
        y = Math.min(y,rubberband.y + rubberband.height - MIN_SIZE);
        width = rubberband.width + (pt.x - startPt.x);
        width = Math.max(width,MIN_SIZE);
        width = Math.min(width,chartClipX + chartClipWidth - rubberband.x);
        height = rubberband.height - (y - rubberband.y);
        break;
      case RESIZE_BL:
        x = rubberband.x + (pt.x - startPt.x);
        x = Math.max(x,chartClipX);
        x = Math.min(x,rubberband.x + rubberband.width - MIN_SIZE);
        y = rubberband.y;
        width = rubberband.width - (x - rubberband.x);
        height = rubberband.height + (pt.y - startPt.y);
        height = Math.max(height,MIN_SIZE);
        height = Math.min(height,chartClipY + chartClipHeight - rubberband.y);
        break;
      case RESIZE_BR:
        x = rubberband.x;
        y = rubberband.y;
        width = rubberband.width + (pt.x - startPt.x);
        width = Math.max(width,MIN_SIZE);
        width = Math.min(width,chartClipX + chartClipWidth - rubberband.x);
        height = rubberband.height+ (pt.y - startPt.y);
        height = Math.max(height,MIN_SIZE);
        height = Math.min(height,chartClipY + chartClipHeight - rubberband.y); 
        break;
      default:
        return;
    }
    rubberband.x = x;
    rubberband.y = y;
    rubberband.width = width;
    rubberband.height = height;
    // The selection follows the rubberband on every step; startPt moves forward so the next delta
    // is measured from this point. No repaint is requested here when setSelection returns true.
    boolean sel = ((ChartInterface)chart).setSelection(rubberband,false);
    startPt = pt;
    if (!sel) {
      repaint();
    }
  }

  // The move cursor switches between the open and closed hand images with the hotspot at (6,2);
  // resize codes map to the matching edge or corner cursor and anything else to the default
  // cursor.
  protected void setCursorShape(int mousePos, boolean mouseDown) {
    switch (mousePos) {
      case MOVE:
        Toolkit tk = Toolkit.getDefaultToolkit();
        if (mouseDown) {
          setCursor(tk.createCustomCursor(closeMoveImage, new Point(6,2), "icons/MoveClosed.gif"));
        } else {
          setCursor(tk.createCustomCursor(openMoveImage, new Point(6,2), "icons/MoveOpen.gif"));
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

  // Side handles left and right are tested first, then top, bottom and the corners, and only then
  // the body, so a point on a handle never counts as a move. createHandleRects must have run since
  // the rubberband last changed, because the handle rectangles are read here.
  protected int getMouseSpot(Point pt) {
    int spot = NONE;    
    if (resizeL.contains(pt)) {
      spot = RESIZE_L;
    } else if (resizeR.contains(pt)) {
      spot = RESIZE_R;
    }
    if (spot == NONE)  { 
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

  // On a rubberband larger than 4 * HANDLE_SIZE (24 pixels) in both directions the handles are
  // centered on its edges; on a smaller one they sit fully outside it, so for a 20 pixel wide
  // rubberband resizeL spans x - 6 to x and the interior stays free for moving.
  protected void createHandleRects() {
    if (rubberband.width > 4 * HANDLE_SIZE && rubberband.height > 4 * HANDLE_SIZE) {
      resizeL = new Rectangle2D.Double(rubberband.x - 0.5 * HANDLE_SIZE,rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width - 0.5 * HANDLE_SIZE,rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - 0.5 * HANDLE_SIZE,rubberband.y - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - 0.5 * HANDLE_SIZE,rubberband.y + rubberband.height - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeTL = new Rectangle2D.Double(rubberband.x - 0.5 * HANDLE_SIZE,rubberband.y - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width - 0.5 * HANDLE_SIZE,rubberband.y - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeBL = new Rectangle2D.Double(rubberband.x - 0.5 * HANDLE_SIZE,rubberband.y + rubberband.height - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width - 0.5 * HANDLE_SIZE,rubberband.y + rubberband.height - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
    } else {
      resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE,rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width,rubberband.y + 0.5 * rubberband.height - 0.5 * HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeT = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - 0.5 * HANDLE_SIZE,rubberband.y - HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeB = new Rectangle2D.Double(rubberband.x + rubberband.width * 0.5 - 0.5 * HANDLE_SIZE,rubberband.y + rubberband.height,HANDLE_SIZE,HANDLE_SIZE);
      resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE,rubberband.y - HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width,rubberband.y - HANDLE_SIZE,HANDLE_SIZE,HANDLE_SIZE);
      resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE,rubberband.y + rubberband.height,HANDLE_SIZE,HANDLE_SIZE);
      resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width,rubberband.y + rubberband.height,HANDLE_SIZE,HANDLE_SIZE);
    }
  }

  protected void updateRubberbandInPreview(double[] rubberband) {
    //put rubberband in preview (vertices 0 and 1 in original coordinates)
  }

  // Zooms around the current view by half the drag distance on each axis, turned into world units
  // as the difference between unProject of the delta and of pixel 0. Dragging right or up narrows
  // the range, dragging left or down widens it. A step is skipped when the new span would not
  // exceed the data span times zoomLimitParm.
  protected void zoomGraph(Point pt) {
    double[] v1 = new double[3];
    double[] v2 = new double[3];
    unProject(0.0,0.0,0.0,v1);
    double xmin = chartBBox[0];
    double xmax = chartBBox[3];
    double ymin = chartBBox[1];
    double ymax = chartBBox[4];

    
    int dy = (int) (0.5 * (pt.y - startPt.y));
    int dx = (int) (0.5 * (startPt.x - pt.x));
    double offset;
    double middle;
    if (dx != 0) {
      unProject(dx,0.0,0.0,v2);
      offset = v2[0] - v1[0]; //offset in x
      if (xmax + offset - (xmin - offset) > (dataXMax - dataXMin) * globalDefaults.zoomLimitParm) {
        xmin = xmin - offset;
        xmax = xmax + offset;
        // On a rubberbanded axis a span below 1 ends the step without applying anything, and the
        // new minimum may not pass the middle of the current viewport: for a viewport 20 to 80 a
        // new minimum of 55 becomes 50.
        if (	(getRubberbandingDirection()==DIRECTION_X)
            ||(getRubberbandingDirection()==DIRECTION_XY)) {
          if (xmax - xmin < 1) {
            return;
          } else {
            middle = 0.5 *(viewportXMax + viewportXMin); 
            xmin = Math.min(middle,Math.max(xmin,dataXMin));
            xmax = Math.max(xmin,Math.min(xmax,dataXMax));
          }
        } else if (getRubberbandingDirection()==DIRECTION_Y) {
          if (getZoomPoint() == ZOOM_MAX) {
            xmin = dataXMin;
            xmax = Math.min(xmax,dataXMax);
          } else if (getZoomPoint() == ZOOM_MIN) {
            xmin = Math.max(xmin,dataXMin); 
            xmax = dataXMax;
          }
        }
      }
    }
    if (dy != 0) {
      unProject(0.0,dy,0.0,v2);
      offset = v2[1] - v1[1]; //offset in y
      if (ymax - offset - (ymin + offset) > (dataYMax - dataYMin) * globalDefaults.zoomLimitParm) {
        ymin = ymin + offset;
        ymax = ymax - offset;
        if (	(getRubberbandingDirection()==DIRECTION_Y)
            ||(getRubberbandingDirection()==DIRECTION_XY)) {
          if (ymax - ymin < 1) {
            return;
          } else {
            middle = 0.5*(viewportYMax + viewportYMin);  
            ymin = Math.min(middle,Math.max(ymin,dataYMin));
            ymax = Math.max(ymin,Math.min(ymax,dataYMax));
          }
        } else {
          if (getZoomPoint() == ZOOM_MAX) {
            ymin = dataYMin;
            ymax = Math.min(ymax,dataYMax);
          } else if (getZoomPoint() == ZOOM_MIN) {
            ymin = Math.max(ymin,dataYMin); 
            ymax = dataYMax;
          }
        }
      }
    }
    //bounding box checked, reset it.
    ((GeometryInterface) chart).setBoundingBox(xmin,ymin,0.0,xmax,ymax,0.0);
    // The bounding box and viewport fields are updated together, and startPt moves forward so each
    // drag event zooms by its own increment.
    viewportXMin = xmin;
    viewportXMax = xmax;
    viewportYMin = ymin;
    viewportYMax = ymax;
    
    startPt = pt;
  }

  // Shifts the view by the world distance of the mouse delta on the rubberbanded axes, then slides
  // it back inside the data range without changing its width. Data 0 to 100 with a viewport 10 to
  // 40 shifted by 15 gives -5 to 25, which is pushed back to 0 to 30.
  protected void panGraph(Point pt) {
    double[] v1 = new double[3];
    double[] v2 = new double[3];
    unProject(0.0,0.0,0.0,v1);
    double xmin = chartBBox[0];
    double xmax = chartBBox[3];
    double ymin = chartBBox[1];
    double ymax = chartBBox[4];
    double offset;
    double delta;
    if (getRubberbandingDirection()==DIRECTION_XY ||
        getRubberbandingDirection()==DIRECTION_X) {

      // Subtracting the offset moves the content with the mouse: dragging right gives a positive
      // offset and lower x limits.
      int dx = pt.x - startPt.x;
      unProject(dx,0.0,0.0,v2);
      offset = v2[0] - v1[0];
      xmin = xmin - offset;
      xmax = xmax - offset;
      if (xmin < dataXMin) {
        delta = dataXMin - xmin;
        xmin = dataXMin;
        xmax = xmax + delta;
      }
      if (xmax > dataXMax) {
        delta = xmax - dataXMax;
        xmin = xmin - delta;
        xmax = dataXMax;
      }
    }
    if (getRubberbandingDirection()==DIRECTION_XY ||
        getRubberbandingDirection()==DIRECTION_Y) {
      int dy = pt.y - startPt.y;
      unProject(0.0,dy,0.0,v2);
      offset = v2[1] - v1[1];
      ymin = ymin - offset;
      ymax = ymax - offset;
      if (ymin < dataYMin) {
        delta = dataYMin - ymin;
        ymin = dataYMin;
        ymax = ymax + delta;
      }
      if (ymax > dataYMax) {
        delta = ymax - dataYMax;
        ymin = ymin - delta;
        ymax = dataYMax;
      }
    }
    
    ((GeometryInterface) chart).setBoundingBox(xmin,ymin,0.0,xmax,ymax,0.0);
    viewportXMin = xmin;
    viewportXMax = xmax;
    viewportYMin = ymin;
    viewportYMax = ymax;

    startPt = pt;
  }

  // Nothing happens until the mouse is at least 5 pixels from the press point on both axes;
  // startPt stays at the press point, so the rectangle always spans from it to the current point,
  // normalized and clamped to chartClipRect.
  protected void dragRubberband(Point pt) {
    if (Math.abs(pt.x - startPt.x) < 5 || Math.abs(pt.y - startPt.y) < 5) {
      return;
    }
    // Grouped histograms take no rubberband in brush or select mode; any existing rubberband and
    // the tip point are dropped.
    if (chart instanceof HistogramChart && (actionMode == BaseComponentInterface.MODE_BRUSH || actionMode == BaseComponentInterface.MODE_SELECT)) {
      HistogramModel hm = ((HistogramChart)chart).getHistogramModel();
      if (hm != null && hm.isGroup()) { //no rubberband selection for grouped histograms
        rubberband = null;
        tipPoint = null;
        repaint();
        return;
      }
    }
    // rectSelection tells mouseReleased that the release ends a rubberband rather than a click.
    rectSelection = true;
    if (rubberband == null) {
      rubberband = new Rectangle2D.Double();
    }
    if (rubberband != null) {
      int x1 = Math.min(startPt.x,pt.x); 
      int x2 = Math.max(startPt.x,pt.x);
      x1 = Math.max(x1,chartClipRect.x);
      x2 = Math.min(x2,chartClipRect.x + chartClipRect.width);
      int y1 = Math.min(startPt.y,pt.y);
      int y2 = Math.max(startPt.y,pt.y);
      y1 = Math.max(y1,chartClipRect.y);
      y2 = Math.min(y2,chartClipRect.y + chartClipRect.height);
      rubberband.x = x1;
      rubberband.y = y1;
      rubberband.width = x2 - x1;
      rubberband.height = y2 - y1;      
    }
    // The frame is composed in backBuffer2 and only the clip region is copied to the screen
    // through getGraphics(), without going through repaint; the rubberband is drawn in XOR mode
    // against white. Without offscreen images nothing is drawn here.
    if (backBufferOn) {
      Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
      backGraphics2.drawImage(backBuffer,0,0,compWidth,compHeight,0,0,compWidth,compHeight,this);
      if (((ChartInterface)chart).isHighlightRequired()) {
        backGraphics2.setClip(chartClipRect.x,chartClipRect.y,chartClipRect.width+1,chartClipRect.height+1);
        ((RenderInterface)chart).drawHighlight(backGraphics2);
        backGraphics2.setClip(0,0,compWidth,compHeight);
      }
      if (xAxis != null) {
        ((Axes) xAxis).drawReferenceRanges(backGraphics2);
      }
      if (yAxis != null) {
        ((Axes) yAxis).drawReferenceRanges(backGraphics2);
      }

      if (rubberband != null) {
        backGraphics2.setColor(this.brushColor);
        backGraphics2.setXORMode(Color.white);
        backGraphics2.draw(rubberband);
      }
      int x = chartClipRect.x;
      int y = chartClipRect.y;
      int w = chartClipRect.width;
      int h = chartClipRect.height;
      Graphics2D g2 = (Graphics2D) this.getGraphics();
      g2.drawImage(backBuffer2,x,y,x+w,y+h,x,y,x+w,y+h,this);
      backGraphics2.dispose();
      g2.dispose();
    }
  }

  // Prints one page by turning off the offscreen images, resizing the component to the largest
  // size with the screen's aspect ratio that fits the printable area, centering it and painting;
  // the old size and buffering flag are restored afterwards. A 400 by 300 component on a 500 by
  // 700 area gets 500 by 375, shifted down by 162.5.
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    if (pageIndex >= 1) {
      return Printable.NO_SUCH_PAGE;
    }

    Graphics2D g2 = (Graphics2D) graphics;

    int oldWidth = compWidth;
    int oldHeight = compHeight;

    boolean on = backBufferOn;
    backBufferOn = false;

    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    Rectangle bounds = getBounds();
    double width = pageFormat.getImageableWidth();
    double height = pageFormat.getImageableHeight();      	

    double s_aspect = (double) bounds.width / (double) bounds.height;
    double p_aspect = width / height;
    double p_width = width, p_height = height;
		
    // For a portrait or square page the width is kept unless the component is narrower in
    // proportion than the page; for a landscape page the height is kept unless the component is
    // wider in proportion than the page.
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

    // With buffering off, this resize does not touch the offscreen images, and the paint below
    // recomputes the layout for the print size.
    resizeComponent((int) p_width, (int) p_height);
		
    float tx = (float) ((width - p_width) * 0.5);
    float ty = (float) ((height - p_height) * 0.5);    	
		
    g2.translate(tx, ty);
    g2.setClip(0, 0, (int) p_width, (int) p_height);

    paint(graphics);

    backBufferOn = on;
    resizeComponent(oldWidth, oldHeight);

    return Printable.PAGE_EXISTS;
  }

  public int numPages(PageFormat pageFormat) {
    return 1;
  }

  public int numPagesX(PageFormat pageFormat) {
    return 1;
  }  
  
  public int numPagesY(PageFormat pageFormat) {
    return 1;
  }

  //////////////////////
  // MOUSE LISTENERS
  //////////////////////
  
  public void mouseClicked(MouseEvent evt) {
    // Restarts tooltip timer.
    tooltipTimer.restart();
  }

  // Removing before adding keeps the handler registered exactly once however often the mouse
  // enters.
  public void mouseEntered(MouseEvent event) {
    tooltipTimer.removeActionListener(tooltipHandler);
    tooltipTimer.addActionListener(tooltipHandler);
    tooltipTimer.restart();
  }

  // Clears the tip text and stops the timer so no tip is computed for a mouse outside the
  // component.
  public void mouseExited(MouseEvent event) {
    tipText = null;
    tooltipTimer.removeActionListener(tooltipHandler);
    tooltipTimer.stop();
    repaint();
  }

  // Right-button presses are left for mouseReleased, which shows the popup. The press goes to an
  // axis handler first, then to the rubberband handles in brush mode, and otherwise is accepted
  // only inside chartClipRect.
  public void mousePressed(MouseEvent evt) {
    if (chart == null || error > 0) {
      return;
    }

    if (evt.isPopupTrigger() || (evt.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
      return;
    }
    // Clears the tooltip text and restarts the tooltip timer.
    tipText=null;
    tooltipTimer.restart();
    // Saves start posn.
    startPt = evt.getPoint();
    
    if (mouseOnXAxis) {
      xHandler.mousePressed(evt);
    } else if (mouseOnYAxis) {
      yHandler.mousePressed(evt);
    } else if (brushMode && this.actionMode == BaseComponentInterface.MODE_BRUSH) {
      // A press outside the rubberband and its handles ends brush mode, so the following drag
      // starts a new rubberband.
      this.brushAction = getMouseSpot(this.startPt);
      setCursorShape(this.brushAction,true);
      if (brushAction == NONE) {
        brushMode = false;
      }
    } else {
      if (!chartClipRect.contains(this.startPt)) {
        return;
      }
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));    
    }
  }
  // The release is offered in a fixed order: warning icon (resets the viewport), legend, axis
  // handlers, popup trigger; only then, and only with no error set, is it handled as a selection
  // or viewport gesture.
  public void mouseReleased(MouseEvent evt) {
    if (chart == null) {	// This shouldn't happen, but anyway.
      return; 
    } 
    // Restarts tooltip timer.
    tooltipTimer.restart();
    if (warningIcon.isMouseOverIcon(evt.getX(),evt.getY())) { // Resets viewport to default values.
      resetViewport();
      return;
    } else 
    if (legend != null && ((LegendObjectJ2D)legend).isPointInLegend(evt.getPoint())) {
      ((LegendObjectJ2D)legend).mouseReleased(evt);
      return;
    }  	
    
    if (mouseOnXAxis) {
      xHandler.mouseReleased(evt);
      return;
    } else if (mouseOnYAxis) {
      yHandler.mouseReleased(evt);
      return;
    } else if (evt.isPopupTrigger() || (evt.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
      if (!popupOn) {
        return;
      }
      if (popup == null) {
        popup = new JPopupMenu();
        createActionComponents();
        add(popup);
      }
      popup.show(evt.getComponent(),evt.getX(),evt.getY());
      return; 
    } 
    
    if (error > 0) {
      return;
    }
    
    // After a move or resize the cursor is reset and the handles are rebuilt around the new
    // rectangle.
    if (this.brushMode && this.actionMode == BaseComponentInterface.MODE_BRUSH) {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      createHandleRects();
      return;
    }

    brushMode = false;
    boolean sel = false;
    if (rectSelection) {
      // A new viewport is refused when the current view is already below 5 percent of the data
      // span on the rubberbanded axis (data 0 to 200 gives a limit of 10), or for XY when both
      // spans are below 0.1.
      if (actionMode == BaseComponentInterface.MODE_VIEWPORT) {
        //check how minimum viewport
        boolean viewporting = true;
        double min_viewport = 0.1;
        if (getRubberbandingDirection() == DIRECTION_X) {
          min_viewport = 0.05 * (dataXMax - dataXMin);
          if ((chartBBox[3] - chartBBox[0]) < min_viewport) {
            viewporting = false;
          }
        } else if (getRubberbandingDirection() == DIRECTION_Y) {
          min_viewport = 0.05 * (dataYMax - dataYMin);
          if ((chartBBox[4] - chartBBox[1]) < min_viewport) {
            viewporting = false;
          }
        } else if (getRubberbandingDirection() == DIRECTION_XY) {
          if ((chartBBox[3] - chartBBox[0]) < min_viewport && (chartBBox[4] - chartBBox[1]) < min_viewport) {
            viewporting = false;
          }
        }
        if (!viewporting) {
          rectSelection = false;
          repaint();
          return;
        }
         
        double[] mi = new double[3]; 
        double[] ma = new double[3];
        // Screen y grows downward, so the rubberband's bottom edge maps to the world minimum; a
        // reversed axis swaps the two edges.
        double x1 = rubberband.x;                  
        double x2 = rubberband.x + rubberband.width; 
        double y1 = rubberband.y + rubberband.height;
        double y2 = rubberband.y;
        if (xReverse) {
          x1 = rubberband.x + rubberband.width;                  
          x2 = rubberband.x; 
        }
        if (yReverse) {
          y2 = rubberband.y + rubberband.height;
          y1 = rubberband.y;
        }

        unProject(x1,y1,0.0,mi);
        unProject(x2,y2,0.0,ma);
        // The rubberbanded axis is clamped to the data range; the other axis is pinned to the data
        // limits at the end chosen by getZoomPoint.
        if (getRubberbandingDirection() == DIRECTION_X) {
          mi[0] = Math.max(mi[0],dataXMin);
          ma[0] = Math.min(ma[0],dataXMax);
          if (getZoomPoint() == ZOOM_MAX) {
            mi[1] = dataYMin;
            ma[1] = Math.min(ma[1],dataYMax);
          } else if (getZoomPoint() == ZOOM_MIN) {
            mi[1] = Math.max(mi[1],dataYMin); 
            ma[1] = dataYMax;
          } 
        } else if (getRubberbandingDirection() == DIRECTION_Y) {
          if (getZoomPoint() == ZOOM_MAX) {
            mi[0] = dataXMin;
            ma[0] = Math.min(ma[0],dataXMax);
          } else if (getZoomPoint() == ZOOM_MIN) {
            mi[0] = Math.max(mi[0],dataXMin); 
            ma[0] = dataXMax;
          }
          mi[1] = Math.max(mi[1],dataYMin); 
          ma[1] = Math.min(ma[1],dataYMax);
        } else {
          mi[0] = Math.max(mi[0],dataXMin); 
          mi[1] = Math.max(mi[1],dataYMin); 
          ma[0] = Math.min(ma[0],dataXMax);
          ma[1] = Math.min(ma[1],dataYMax);
        }
        //bounding box checked, finally reset it.
        ((GeometryInterface) chart).setBoundingBox(mi[0],mi[1],0.0,ma[0],ma[1],0.0);
        viewportXMin = mi[0];
        viewportXMax = ma[0];
        viewportYMin = mi[1];
        viewportYMax = ma[1];
        fireViewportEvent(ViewportEvent.DATA_VIEWPORT,viewportXMin,viewportXMax,viewportYMin,viewportYMax,0.0,0.0);

        // The new world corners go to the preview hook as min x, y, z followed by max x, y, z.
        double[] rubber = new double[6];
        rubber[0] = mi[0];
        rubber[1] = mi[1];
        rubber[2] = mi[2];
        rubber[3] = ma[0];
        rubber[4] = ma[1];
        rubber[5] = ma[2];
        updateRubberbandInPreview(rubber); 
      } else if (this.actionMode == BaseComponentInterface.MODE_BRUSH) {
        // Brush mode keeps the rubberband and shows handles; mouseAction stays true during
        // setSelection so the redraw event that follows does not turn brushMode off again.
        this.brushMode = true;
        this.mouseAction = true;
        sel = ((ChartInterface)chart).setSelection(rubberband,false);				 										
        createHandleRects();
        this.mouseAction = false;
      } else if (actionMode == BaseComponentInterface.MODE_SELECT) {
        //check if we are adding/removing
        if (evt.isControlDown()) {
          sel = ((ChartInterface)chart).setSelection(rubberband,true);						
        } else {
          sel = ((ChartInterface)chart).setSelection(rubberband,false);			
        }
      }
      rectSelection = false;
    } else if (actionMode == BaseComponentInterface.MODE_SELECT) {
      if (evt.isControlDown()) {
        ((ChartInterface)chart).setSelection(evt.getX(),evt.getY(),true);	
      } else {
        ((ChartInterface)chart).setSelection(evt.getX(),evt.getY(),false);	
      }
    } else if (this.actionMode == BaseComponentInterface.MODE_BRUSH) {
      ((ChartInterface)chart).setSelection(evt.getX(),evt.getY(),false);      
    }
    tipPoint = null;
    // No repaint is requested here when setSelection returned true.
    if (!sel) {
      repaint();
    }
  }

  // Mouse moves update startPt, clear the tip text and route the event to an axis handler when
  // over its zoom-pan area; the warning icon blocks the x axis area only. Otherwise the cursor is
  // updated, the tip point stored and the timer restarted so TooltipHandler computes the text
  // after the delay.
  public void mouseMoved(MouseEvent e) {
    if (chart == null || error > 0) {
      return;
    }
    
    // Saves start posn.
    this.startPt = e.getPoint();
    tipText=null;
    mouseOnYAxis = false;
    mouseOnXAxis = false;
    
    if(! warningIcon.isMouseOverIcon(e.getX(),e.getY())) {
      if (xHandler.isMouseInZoomPanArea(e)) {
        xHandler.mouseMoved(e);
        mouseOnXAxis = true;
        return;
      }
    }  
    if (yHandler.isMouseInZoomPanArea(e)) {
      yHandler.mouseMoved(e);
      mouseOnYAxis = true;
      return;
    } 
    if (this.brushMode && this.actionMode == BaseComponentInterface.MODE_BRUSH) {
      this.setCursorShape(getMouseSpot(this.startPt),false);
    } else {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    // Updates tooltip point.
    tipPoint = e.getPoint();
    // Restarts tooltip timer.
    tooltipTimer.restart();
    repaint();
  }
  
  // Only left-button drags count, and nothing happens when the filter reports no observations.
  // Axis areas go to their handlers; otherwise the action mode chooses brushing, rubberband, zoom
  // or pan.
  public void mouseDragged(MouseEvent e) {
    if (chart == null || error > 0) {
      return;
    }
    
    if (!((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)) {
      return;
    }
    
    if (dataFilter.getNumberObservations(-1) <= 0) {
      return;
    }
    
    // Restarts tooltip timer.
    tooltipTimer.restart();
    
    Point pt = e.getPoint();
    
    if (mouseOnXAxis) {
      xHandler.mouseDragged(e);
      return;
    }
    if (mouseOnYAxis) {
      yHandler.mouseDragged(e);
      return;
    }
    
    switch (this.actionMode) {
      case BaseComponentInterface.MODE_BRUSH:
        if (brushMode) {
          mouseAction = true;
          brushing(pt);
          mouseAction = false;
        } else {
          dragRubberband(pt);
        }
        break;
      case BaseComponentInterface.MODE_SELECT:
      case BaseComponentInterface.MODE_VIEWPORT:
        dragRubberband(pt);
        break;
      case BaseComponentInterface.MODE_ZOOM:
        zoomGraph(pt);
        break;
      case BaseComponentInterface.MODE_PAN:
        panGraph(pt); 
        break;
    }
  }

  public Object getDataSource() {
    if (dataFilter == null) {
      return null;
    }
    return dataFilter.getSource();
  }
  
  public Object getDataSource(Object which) {
    return null;
  }
  
  public Object[] getDataIds() {
    return null;
  }
  
  // The source is wrapped by FilterFactory and replaces dataFilter only when which is null. Brush
  // mode and the memory error are cleared so painting can resume, and the result of
  // createChartElements is returned.
  public boolean setDataSource(Object dataSource, Object which) {
    DataFilterReadInterface filter = null;
    if (dataSource == null) {
      return false;
    }
    if ((filter = FilterFactory.getDataSourceFilter(dataSource)) == null) {
      return false;
    }
    if (which == null) {
      dataFilter = filter;
    }
    
    brushMode = false;
    updatePanels = true;
    error &= ~ERROR_MEMORY;
    return createChartElements(filter,which);
  }
  
  public boolean setDataSource(Object dataSource) {
    return setDataSource(dataSource,null);
  }
  
  public Object getAllVariables(Object variable) {
    if (chart == null) {
      return null;
    }
    return ((RoleInterface) chart).getAllVariables(variable);
  }
  
  public Object getVariable(Object variable) {
    if (chart == null) {
      return null;
    } 
    return ((RoleInterface) chart).getVariable(variable);
  }

  public Object getRole(Object variable) {
    if (chart == null){
      return null;
    } 
    Object rv = ((RoleInterface) chart).getRole(variable);
    return rv;
  }

  // Delegates to the chart; only on success are brush mode and the memory error cleared, the
  // layout redone when a legend is needed, and a role event of type 1 fired with the code from
  // getRoleNumber.
  public boolean setRole(Object variable, Object role) {
    if (chart == null || role == null) {
      return false;
    }
    if (!((RoleInterface) chart).setRole(variable,role)){
      return false;
    } 
    brushMode = false;
    updatePanels = true;
    error &= ~ERROR_MEMORY;
    if (((ChartInterface) chart).isLegendRequired()) {
      updateSizes();
    }
    
    fireRoleChangeEvent(1, getRoleNumber(role), variable);
    
    return true;
  }

  // Same steps as setRole without the layout update, firing a role event of type 2.
  public boolean addRole(Object variable, Object role) {
    if (chart == null || role == null) {
      return false;
    }
    if (!((RoleInterface) chart).addRole(variable,role)){
      return false;
    } 
    brushMode = false;
    updatePanels = true;
    error &= ~ERROR_MEMORY;
    
    fireRoleChangeEvent(2, getRoleNumber(role), variable);
    
    return true;
  }

  // Same steps as addRole, firing a role event of type 3.
  public boolean removeRole(Object variable, Object role) {
    if (chart == null || role == null) {
      return false;
    }
    if (!((RoleInterface) chart).removeRole(variable,role)){
      return false;
    } 
    brushMode = false;
    updatePanels = true;
    error &= ~ERROR_MEMORY;
    
    fireRoleChangeEvent(3, getRoleNumber(role), variable);
    
    return true;
  }

  public boolean isDiscrete(Object role) {
    if (chart == null) {
      return false;
    }
    return ((RoleInterface) chart).isDiscrete(role);
  }

  public boolean setDiscrete(Object role, boolean set) {
    if (chart == null) {
      return false;
    } 
    return ((RoleInterface) chart).setDiscrete(role,set);
  }

  public Object getRoleValue(Object role, int index) {
    if (chart == null) {
      return null;
    }
    return ((RoleInterface) chart).getRoleValue(role,index);
  }

  public Object[] getSupportedRoles(Object what, boolean include) {
    if (chart == null) {
      return null;
    }
    return ((RoleInterface) chart).getSupportedRoles(what,include);
  }

  public int getMaxAllowed(Object role) {
    if (chart == null) {
      return -1;
    }
    return ((RoleInterface) chart).getMaxAllowed(role);
  }

  public Object getSortOrder(Object role) {
    if (chart == null || role == null) {
      return null;
    }
    return ((RoleInterface) chart).getSortOrder(role);
  }

  public boolean setSortOrder(Object role, Object order) {
    if (chart == null || order == null || role == null) {
      return false;
    }

    if (!((RoleInterface) chart).setSortOrder(role,order)) {
      return false;
    }

    return true;
  }

  // A listener already registered is not added again.
  public void addRoleListener(RoleListenerInterface listener) {
    if (!roleListeners.contains(listener)) {
      roleListeners.add(listener);
    }
  }
    
  public void removeRoleListener(RoleListenerInterface listener) {
    if (roleListeners.contains(listener)) {
      roleListeners.remove(roleListeners.indexOf(listener));
    }
  }

  public Object getLimit(Object role) {
    if (chart == null || ((chart instanceof RoleInterface) == false)) {
      return null;
    } 
    return ((RoleInterface)chart).getLimit(role);
  }

  public boolean setLimit(Object role, Object value) {
    if (chart == null || ((chart instanceof RoleInterface) == false)) {
      return false;
    }
    return ((RoleInterface)chart).setLimit(role,value);
  }
  
  public Object[][] getSupportedSortableRoles() {
    if (chart == null) {
      return null;
    } 
    return ((RoleInterface) chart).getSupportedSortableRoles();
  }
  
  public int[] getSupportedSortDirections(Object role) {
    if (chart == null || role == null) {
      return null;
    } 
    return ((RoleInterface) chart).getSupportedSortDirections(role);
  }
  
  public boolean requiresMultipleRoleAssignments() {
    return false;
  }

  // Builds whatever is marked as needing it and schedules a repaint; the argument is not read.
  public boolean create(Object createData) {
    boolean status = build(null);
    repaint();
    return status;
  }
  
  // Reports false until chart, both axes and wall all exist; after that any one of them needing
  // work is enough.
  public boolean isRebuildRequired() {
    if (chart != null && xAxis != null && yAxis != null && wall != null) {
      return ((UpdateInterface) chart).isRebuildRequired() ||  
             ((UpdateInterface) xAxis).isRebuildRequired() || ((UpdateInterface) yAxis).isRebuildRequired() 
             || wall.isRedrawRequired();
    } else {
      return false;
    }
  }

  // Synchronized so two builds do not interleave; returns true at once when nothing needs
  // rebuilding. A missing filter, or neither an X nor a Category variable, sets ERROR_DATA and
  // stops.
  public synchronized boolean build(Object buildData) {
    if (chart == null) {
      return false;
    }
    if (!isRebuildRequired()) {
      return true;
    }
    try {
      redrawBKBuffer = true;
      if (getFilter() == null || (getVariable("X") == null && getVariable("Category") == null)) {
        error |= ERROR_DATA;
        return false;
      }
      error &= ~ERROR_DATA;
	    
      // When the data changed, the bounding box is recomputed and becomes the new data range, and
      // the viewport is reset to cover all of it.
      if (((ChartInterface) chart).isDataChanged()) {
        if (((ChartInterface) chart).isLegendRequired() != legendOn) {
          compMargin = getComponentMargin();
        }
        updateChartBoundingBox();
        if (isTooManyBars()) {
          error |= ERROR_TOO_MANY_BARS;
          return false;
        }
        error &= ~ERROR_TOO_MANY_BARS;
        dataXMin = chartBBox[0];
        dataXMax = chartBBox[3];
        dataYMin = chartBBox[1];
        dataYMax = chartBBox[4];
        xHandler.setDataRange(dataXMin,dataXMax);
        yHandler.setDataRange(dataYMin,dataYMax);
        viewportXMin = dataXMin;
        viewportYMin = dataYMin;
        viewportXMax = dataXMax;
        viewportYMax = dataYMax;
        int zoomPt = getZoomPoint();
        boolean zoomMin = (zoomPt == ZOOM_MIN) || (zoomPt == ZOOM_BOTH);
        boolean zoomMax = (zoomPt == ZOOM_MAX) || (zoomPt == ZOOM_BOTH);
        // The rubberbanded axis gets full zoom and pan; the other axis gets zoom-pan turned off
        // with only the ends allowed by getZoomPoint. With DIRECTION_X and ZOOM_MAX the y handler
        // receives false, false, true.
        if (getRubberbandingDirection() == DIRECTION_X) {
          xHandler.setZoomPanEnabled(true,true,true);
          yHandler.setZoomPanEnabled(false,zoomMin,zoomMax);
        } else if (getRubberbandingDirection() == DIRECTION_Y) {
          yHandler.setZoomPanEnabled(true,true,true);
          xHandler.setZoomPanEnabled(false,zoomMin,zoomMax);
        } else if (getRubberbandingDirection() == DIRECTION_XY) {
          xHandler.setZoomPanEnabled(true,true,true);
          yHandler.setZoomPanEnabled(true,true,true);
        }
        double[] vr = getMinimumViewportRange();
        xHandler.setMinimumViewportRange(vr[0]);
        yHandler.setMinimumViewportRange(vr[1]);
        fireViewportEvent(ViewportEvent.DATA_VIEWPORT,viewportXMin,viewportXMax,viewportYMin,viewportYMax,0.0,0.0);
        min[0] = dataXMin;
        min[1] = dataYMin;
        min[2] = 0.0;
        max[0] = dataXMax;
        max[1] = dataYMax;
        max[2] = 0.0; 
	      
        syncPreview = true;
        initOtherData();
        // A null buildData fires range events for dimensions 1 and 2; the value "X" fires only
        // dimension 2.
        if (buildData == null) {
          fireRangeChangeEvent((byte) 1);
          fireRangeChangeEvent((byte) 2);
        } 
        if (buildData == "X") {
          fireRangeChangeEvent((byte) 2);
        }
        fireMarginChangeEvent(true,true);
      }
      // Chart and axes are rebuilt after the data range is settled, each only when it asks for it.
      if (((UpdateInterface) chart).isRebuildRequired()) {
        ((UpdateInterface) chart).build(null);
      }
      if (xAxis != null && ((UpdateInterface) xAxis).isRebuildRequired()) {
        ((UpdateInterface) xAxis).build(null);
      }
      if (yAxis != null && ((UpdateInterface) yAxis).isRebuildRequired()) {
        ((UpdateInterface) yAxis).build(null);
      }
      buildOtherElements(null);
      return true;
    } catch (OutOfMemoryError ome) {
      System.out.println(ResourceLoader.getResourceString(rb,"AbstractComponent.error.memory.txt","Java out of memory error."));
      error |= ERROR_MEMORY;
      return false;
    }
  }

  public boolean buildAndDraw(Object buildData, Object outputGraphics, Object buildOrDraw) {
    boolean status = build(null);
    repaint();
    return status;
  }
    
  // Maps world values to pixels inside the clip area, with y flipped because screen y grows
  // downward. For clip origin (60,40), size 320 by 310 and world x 0 to 100, y 0 to 50: x 25 gives
  // 60 + 80 = 140 and y 10 gives 40 + 310 - 62 = 288. chartBBox must be set.
  public double[] project(double x, double y, double z, double[] screenPt) {
    double[] ret = screenPt; 
    if (ret == null) {
      ret = new double[3];
      if (ret == null) {
        return null;
      }
    }

    int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
    int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
    int xo = viewportX + chartOuterMargin.left; 
    int yo = viewportY + chartOuterMargin.top;
	  
    // A bar chart's inner margin trims the category direction only: the width for a horizontal
    // chart, the height otherwise.
    if (chart instanceof BarChart && chartInnerMargin!=null) {
      if (((BarChart)chart).getChartType().equals("Horizontal")) {
        w -= chartInnerMargin.right + chartInnerMargin.left;
        xo += chartInnerMargin.left;      	
      } else {
        h -= chartInnerMargin.top + chartInnerMargin.bottom;  
        yo += chartInnerMargin.top;      
      }
    }
	  
    // A reversed axis swaps its world ends, so the same formula maps the minimum to the far side.
    double xMin,xMax,yMin,yMax;
    if (xReverse) {
      xMin = chartBBox[3];
      xMax = chartBBox[0];
    } else {
      xMin = chartBBox[0];
      xMax = chartBBox[3];
    }
    if (yReverse) {
      yMin = chartBBox[4];
      yMax = chartBBox[1];
    } else {
      yMin = chartBBox[1];
      yMax = chartBBox[4];
    }

    ret[0] = (x - xMin) / (xMax - xMin) * w + xo;
    ret[1] = h - (y - yMin) / (yMax - yMin) * h + yo;      
    ret[2] = 0.0;
    return ret;
  }

  // Inverse of project over the same plot rectangle: pixel x 140 in the example there gives back
  // 25. Returns null when no bounding box exists yet.
  public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] worldPt) {
    double[] ret = worldPt; 
    if (ret == null) {
      ret = new double[3];
      if (ret == null) {
        return null;
      }
    }
	  
    int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
    int h = viewportHeight - chartOuterMargin.top - chartOuterMargin.bottom;
    int xo = viewportX + chartOuterMargin.left; 
    int yo = viewportY + chartOuterMargin.top;
	  
    if (chart instanceof BarChart && chartInnerMargin!=null) {
      if (((BarChart)chart).getChartType().equals("Horizontal")) {
        w -= chartInnerMargin.right + chartInnerMargin.left;
        xo += chartInnerMargin.left;      	
      } else {
        h -= chartInnerMargin.top + chartInnerMargin.bottom;  
        yo += chartInnerMargin.top;      
      }
    }
	  
    if (chartBBox == null) {
      return null;
    }

    double xMin,xMax,yMin,yMax;
    if (xReverse) {
      xMin = chartBBox[3];
      xMax = chartBBox[0];
    } else {
      xMin = chartBBox[0];
      xMax = chartBBox[3];
    }
    if (yReverse) {
      yMin = chartBBox[4];
      yMax = chartBBox[1];
    } else {
      yMin = chartBBox[1];
      yMax = chartBBox[4];
    }
    
    ret[0] = (pixelX - xo) / w * (xMax - xMin) + xMin;
    ret[1] = (h + yo - pixelY) / h * (yMax - yMin) + yMin;      
    ret[2] = 0.0;  
    return ret;
  }

  // Axis 0 is x and 1 is y; other values are ignored and nothing is redrawn here.
  public void setReverse(int axis, boolean flag) {
    switch (axis) {
      case 0: 
        xReverse = flag;
        break;
      case 1: 
        yReverse = flag;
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

  // Selection changes only need the highlight, which is drawn on backBuffer2, so they leave
  // backBuffer untouched; every other event marks it dirty. A selection change not started by this
  // component's mouse handling ends brush mode.
  public void redraw(RedrawEvent evt) {
    // type 5 is a selection change
    if (evt.type == RedrawEvent.SELECTION_EVENT && !mouseAction) {
      brushMode = false;
    }
    if (evt.type != RedrawEvent.SELECTION_EVENT) {
      redrawBKBuffer = true;
    }
    redrawPreview = true;
    repaint();
  }

  public void boundingBoxChanged(RedrawEvent evt) { /** not used */ }

  // Only the chart's share of the margin is measured again; compMargin is reused, and
  // updateComponent(false) keeps the combined margins computed here.
  public void outerMarginChanged(RedrawEvent evt) {
    try {
      Graphics g = (onBuffer == null ? getGraphics() : onBuffer);
      chartMargin = ((ChartInterface) chart).getOuterMargin((Graphics2D) g);
    } catch (OutOfMemoryError ome) {
      System.out.println(ResourceLoader.getResourceString(rb,"AbstractComponent.error.memory.txt","Java out of memory error."));
      error |= ERROR_MEMORY;
      return;
    }
    chartOuterMargin.top = compMargin.top + chartMargin.top;
    chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
    chartOuterMargin.left = compMargin.left + chartMargin.left;
    chartOuterMargin.right = compMargin.right + chartMargin.right;
    updateComponent(false);
    fireMarginChangeEvent(true,true);
    redrawBKBuffer = true;
    repaint();
  }

  // A text change that alters the bounds needs a full relayout; every change redraws the
  // background buffer.
  public void textUpdated(DvrTextEvent tEvt) {
    if (tEvt.isBoundsChanged) {
      updateComponent(true);
    }
    redrawBKBuffer = true;
    repaint();
  }

  //////////////////////
  // RANGE INTERFACE
  //////////////////////

  public int getNumRanges(byte dim) {
    return 0;
  }

  public DataRangeInterface getRangeSource(byte dim, int index) {
    return (DataRangeInterface) null;
  }

  public void setAxesVisible(boolean vis){};
  public boolean getAxesVisible(){return true;};

  public void setRange(byte dim, int index, DataRange range) {};

  // Any error bit gives zero insets; an outside setOuterMargin value wins over the recomputed
  // preferred margin.
  public Insets getOuterMargin() {
    if (error > 0) {
      return new Insets(0,0,0,0);
    } else if (userSetOuterMargin) { 
      return chartOuterMargin;
    } else {
      return getPreferredOuterMargin();
    }
  }

  public Insets getInnerMargin() {
    if (error > 0) {
      return new Insets(0,0,0,0);
    } else if (chartInnerMargin != null) { 
      return chartInnerMargin; 
    } else {
      return getPreferredInnerMargin();
    }
  }

  // The passed Insets object itself becomes chartOuterMargin and is adjusted in place, subtracting
  // the component margins that getPreferredOuterMargin adds: left 60 with xMargin 10 becomes 50.
  // The comparison with the old margin skips the relayout when nothing changed.
  public void setOuterMargin(Insets margin) {
    if (margin == null) {
      return;
    }
    Insets oldOM = chartOuterMargin;
    chartOuterMargin = margin;
    chartOuterMargin.top -= yMargin;
    chartOuterMargin.bottom -= yMargin;
    chartOuterMargin.left -= xMargin;
    chartOuterMargin.right -= xMargin;
    userSetOuterMargin = true;
    if (chartOuterMargin.equals(oldOM)) {
      return;
    }
    updateComponent(false);
    redrawBKBuffer = true;
    repaint();
  }

  // The margin argument is not read; the axes' screen area is refreshed from chartClipRect only
  // while the viewport spans the full data range on both axes.
  public void setInnerMargin(Insets margin) {
    if (	viewportXMax - viewportXMin != dataXMax - dataXMin
        ||(viewportYMax - viewportYMin != dataYMax - dataYMin)) {
      return;
    }
    if (xAxis != null) {
      ((Axes) xAxis).setScreenArea(chartClipRect.x,chartClipRect.y,chartClipRect.width,chartClipRect.height);
    }
    if (yAxis != null) {
      ((Axes) yAxis).setScreenArea(chartClipRect.x,chartClipRect.y,chartClipRect.width,chartClipRect.height);
    }
    redrawBKBuffer = true;
    repaint();
  }

  // Adds component margin, chart margin and the xMargin or yMargin border per side: chart left 50
  // with xMargin 10 gives 60. Also stores the fresh component margin in compMargin. When the
  // margins would leave less than one pixel of width, zero insets are returned without the border.
  public Insets getPreferredOuterMargin() {
    Insets margin = new Insets(0,0,0,0);
    if (error > 0) {
      return margin;
    }

    try {
      if (chart != null) {
        Graphics g = (onBuffer == null ? getGraphics() : onBuffer);
        Insets m2 = ((ChartInterface) chart).getOuterMargin((Graphics2D) g);
        Insets m1 = getComponentMargin();
        if (viewportWidth - (m1.left + m2.left + m1.right + m2.right) < 1) {
          return margin;
        }
        compMargin = m1;
        margin.top = m1.top + m2.top;
        margin.bottom = m1.bottom + m2.bottom;
        margin.left = m1.left + m2.left;
        margin.right = m1.right + m2.right;
      }
    } catch (OutOfMemoryError ome) {
      System.out.println(ResourceLoader.getResourceString(rb,"AbstractComponent.error.memory.txt","Java out of memory error."));
      error |= ERROR_MEMORY;
      return margin;
    }
    margin.top += yMargin;
    margin.bottom += yMargin;
    margin.left += xMargin;
    margin.right += xMargin;     
    return margin;
  }

  public Insets getPreferredInnerMargin() {
    return new Insets(0,0,0,0);
  }

  public void disableMarginPrefCalc() {/**Not supported*/}

  public void enableMarginPrefCalc() {/**Not supported*/}

  public boolean getMarginsAligned() {return true;}

  // Duplicate registrations are ignored, so each listener is notified once per change.
  public void addMarginListener(MarginListener listener) {
    if (!marginListeners.contains(listener)) {
      marginListeners.addElement(listener);
    }
  }

  public void removeMarginListener(MarginListener listener) {
    if (marginListeners.contains(listener)) {
      marginListeners.removeElement(listener);
    }
  }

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

  ////////////////////////////////
  //PROPERTY INTERFACE REFERENCE
  ////////////////////////////////

  public Object getPropertyValue(int idx) {
    // A staged but unapplied value is returned first, so the properties dialog sees its own
    // pending edits.
    int i = propertyIndex.indexOf(new Integer(idx));
    if (i >= 0) {
      return propertyValue.elementAt(i);
    }
    // Cases that leave the switch with break (such as GRAPH_SUPPORTS_INSIDE_LEGEND) reach the end,
    // which answers whether a chart is set.
    switch (idx) {
      case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
        return colorScheme;
      case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
        return new Boolean(chartTipsOn);
      case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
        return getGraphBackground();
      case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
        return new Boolean(supportsGradientBackground());
      case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
        return new Boolean(supportsImageBackground());
      case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
        return getSolidBackground();
      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        if (chart != null && ((ChartInterface) chart).isLegendRequired()) {
          return "Color";
        }
        return null;
      case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
        if (wall != null) {
          return new Boolean(wall.isVisible());
        } else {
          return colorScheme;
        }
      case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
        if (wall != null) {
          return wall.getGraphBackground();
        } else {
          return null;
        }
      case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
        return new Integer(xMargin);
      case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
        return new Integer(yMargin);
      case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
        return new Boolean(hScrollbarOn);
      case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
        break;
      case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
        if (chart != null && chart instanceof BarChart) {
          return new Integer(((BarChart)chart).getXValueCount());
        }
      case GraphPropertyInterface.GRAPH_X_ACTUAL_VALUE_COUNT:
        if (chart != null && chart instanceof BarChart) {
          return new Integer(((BarChart)chart).getXActualValueCount());
        }
      case AxisPropertyInterface.AXIS_REVERSE_X:
        return new Boolean(xReverse);
      case AxisPropertyInterface.AXIS_CURRENT_AXIS:
        return new Integer(selectedAxis);
      case AxisPropertyInterface.AXIS_REVERSE_Y:
        return new Boolean(yReverse);
      case LegendPropertyInterface.LEGEND_POSITION:
        if (legend == null) {
          return null;
        }
        return legend.getPropertyValue(LegendPropertyInterface.LEGEND_POSITION);
      case LegendPropertyInterface.LEGEND_ENABLED:
        if (getLegend(null) == null) {
          return new Boolean(false);
        }
        return new Boolean(true);
      case TitlePropertyInterface.TITLE: 
        return getTitle(0);
      case TitlePropertyInterface.SUBTITLE:
        return getTitle(1);
      case TitlePropertyInterface.FOOTNOTE:
        return getFootnote(0);
      case TitlePropertyInterface.TITLE_VISIBLE:
      case TitlePropertyInterface.TITLE_VALUE:
      case TitlePropertyInterface.SUBTITLE_VISIBLE:
      case TitlePropertyInterface.SUBTITLE_VALUE:
      case TitlePropertyInterface.FOOTNOTE_VISIBLE:
      case TitlePropertyInterface.FOOTNOTE_VALUE:
        TextStyleInterface text;
        // The title, subtitle or footnote object is chosen by comparing the index with 608 and
        // 610.
        if (idx <= 608) text = getTitle(0);
        else if (idx <= 610) text = getTitle(1);
        else text = getFootnote(0);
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

      // Other indices are looked up in the legend, then the chart, then the axes, where
      // selectedAxis decides between x and y; the first that supports the index answers.
      default:
        if (legend != null && legend.isPropertySupported(idx)) {
          return legend.getPropertyValue(idx);
        } else if (chart != null && ((PropertyInterface)chart).isPropertySupported(idx)) {
          return ((PropertyInterface)chart).getPropertyValue(idx);
        } else if (xAxis != null && ((PropertyInterface)xAxis).isPropertySupported(idx)) {
          if (selectedAxis == 0) {
            return ((PropertyInterface)xAxis).getPropertyValue(idx);
          } else {
            return ((PropertyInterface)yAxis).getPropertyValue(idx);
          }
        }
        return null;
    }
    if (chart != null) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  // Supported indices are only staged, replacing an earlier staged value for the same index, and
  // take effect in applyPropertyChanges. Unsupported ones go straight to the first of legend,
  // chart or selected axis that supports them. Returns true when staged or when no owner is found.
  public boolean setPropertyValue(int idx, Object value) {
    if (isPropertySupported(idx)) {
      int i = propertyIndex.indexOf(new Integer(idx));
      if (i >= 0) {
        propertyValue.setElementAt(value,i);
      } else {
        propertyIndex.addElement(new Integer(idx));
        propertyValue.addElement(value);
      }
      // The current axis is also applied at once, because forwarded axis properties set right
      // after it must reach the right axis.
      if (idx == AxisPropertyInterface.AXIS_CURRENT_AXIS) {
        if (!(value instanceof PropertyEvent)) {
          selectedAxis = ((Integer) value).intValue();
        } else {
          selectedAxis = ((Integer)((PropertyEvent)value).value).intValue();
        }
      }
    } else {
      if (legend != null && legend.isPropertySupported(idx)) {
        return legend.setPropertyValue(idx, value);
      } else if (chart != null && ((PropertyInterface)chart).isPropertySupported(idx)) {
        return ((PropertyInterface)chart).setPropertyValue(idx, value);
      } else if (xAxis != null && ((PropertyInterface)xAxis).isPropertySupported(idx)) {
        if (selectedAxis == 0) {
          return ((PropertyInterface)xAxis).setPropertyValue(idx, value);
        } else if (yAxis != null) {
          return ((PropertyInterface)yAxis).setPropertyValue(idx, value);
        }
      }
    }
    return true;
  }

  public int getNumberProperties() {
    return 8;
  }

  // With nothing staged only the children apply their own changes before the layout is refreshed.
  // Otherwise staged entries are applied in the order they were set, then cleared, and the
  // children apply theirs; paintComponent skips painting while applyingChanges is set.
  public boolean applyPropertyChanges() {
    applyingChanges = true;
    if (propertyIndex.size() <= 0) {
      boolean rc = false;
      if (legend != null) {
        rc |= legend.applyPropertyChanges();
        legend.getRequiredSize();
        updateMaximumLegendSize();
      }
      if (chart != null) {
        rc |= ((PropertyInterface)chart).applyPropertyChanges();
      }
      if (xAxis != null) {
        rc |= ((PropertyInterface)xAxis).applyPropertyChanges();
      }
      if (yAxis != null) {
        rc |= ((PropertyInterface)yAxis).applyPropertyChanges();
      }
      applyingChanges = false;
      updateComponent(true);
      repaint();
      return true;
    }
    Object value;
    int idx;
    Object startColor = null;
    Object endColor = null;
    // Gradient colors are only collected; they are used when the gradient direction entry is
    // reached, so the direction must be staged after both colors to pick them up.
    for (int i = 0; i < propertyIndex.size(); i++) {
      idx = ((Integer) propertyIndex.elementAt(i)).intValue();
      value = propertyValue.elementAt(i);
      if (value instanceof PropertyEvent) {
        value = ((PropertyEvent)value).value;
      }
      switch (idx) {
        case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
          if (value instanceof Boolean) {
            chartTipsOn = ((Boolean)value).booleanValue();
            userSetProperties.set(GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE);
          }
          break;
        case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
          setColorScheme(value);
          break;
        case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
          setSolidBackground(value);
          break;
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
          startColor = value;
          break;
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
          endColor = value;
          break;
        case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
          setGradientBackground(startColor,endColor,value);
          break;
        case LegendPropertyInterface.LEGEND_POSITION:
          if (value instanceof String || value instanceof Number) {
            setLegendPosition(null, value);
          }
          break;
        case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
          if (wall != null) {
            wall.setVisible(((Boolean)value).booleanValue());
          }
          break;
        case TitlePropertyInterface.ADD_TITLE:
          if (value instanceof TextStyleInterface) {
            setTitle(0, (TextStyleInterface) value);
          }
          break;
        case TitlePropertyInterface.ADD_SUBTITLE:
          if (value instanceof TextStyleInterface) {
            setTitle(1, (TextStyleInterface) value);
          }
          break;
        case TitlePropertyInterface.ADD_FOOTNOTE:
          if (value instanceof TextStyleInterface) {
            setFootnote(0, (TextStyleInterface) value);
          }
          break;
        case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
          if (chart != null && chart instanceof BarChart && value instanceof Number) {
            ((BarChart)chart).setXValueCount(((Number)value).intValue());
          }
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
          TextStyleInterface text;
          if (idx <= 608) text = getTitle(0);
          else if (idx <= 610) text = getTitle(1);
          else text = getFootnote(0);
          if (text == null) break;
          switch (idx) {
            case TitlePropertyInterface.TITLE_VISIBLE:
            case TitlePropertyInterface.SUBTITLE_VISIBLE:
            case TitlePropertyInterface.FOOTNOTE_VISIBLE:
              text.setVisible(((Boolean)value).booleanValue());
              break;
            case TitlePropertyInterface.TITLE_VALUE:
            case TitlePropertyInterface.SUBTITLE_VALUE:
            case TitlePropertyInterface.FOOTNOTE_VALUE:
              text.setText(value);
              break;
          }
          break;
        case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
          // A non-numeric value keeps the old margin; the viewport position and size follow at
          // once, without a relayout in this loop.
          xMargin = (value instanceof Number) ? ((Number)value).intValue() : xMargin; 
          viewportX = xMargin;
          viewportWidth = compWidth - 2 * xMargin;
          break;
	    
        // One flag switches both scrollbar settings, and both handlers are driven from
        // hScrollbarOn.
        case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
          if(value instanceof Boolean) {
            boolean vis = ((Boolean)value).booleanValue();
            vScrollbarOn = vis;
            hScrollbarOn = vis;
            if(xHandler != null) {
              xHandler.setZoomPanEnabled(hScrollbarOn);
            }
            if(yHandler != null) {
              yHandler.setZoomPanEnabled(hScrollbarOn);
            }
            updateComponent(true);
            redrawBKBuffer = true;
          }
          break;

        case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
          yMargin = (value instanceof Number) ? ((Number)value).intValue() : yMargin; 
          viewportY = yMargin;
          viewportHeight = compHeight - 2 * yMargin;
          break;		

        case AxisPropertyInterface.AXIS_REVERSE_X:
        {
          // A null value leaves the flag unchanged; a PropertyEvent is unwrapped to its value
          // again before the Boolean test.
          if ( value == null )
            break;
					
          if ( value instanceof PropertyEvent )
            value = ((PropertyEvent)value).value;
				
          if ( value instanceof Boolean ) {
            boolean bValueX = ((Boolean)value).booleanValue();
            this.xReverse = bValueX;
            int zoomPtX = getZoomPoint();
            boolean zoomMinX = (zoomPtX == ZOOM_MIN) || (zoomPtX == ZOOM_BOTH);
            boolean zoomMaxX = (zoomPtX == ZOOM_MAX) || (zoomPtX == ZOOM_BOTH);
            // For y-rubberbanded charts the x handler is set to no zoom-pan with the ends allowed
            // by getZoomPoint, whichever way the axis now runs.
            if (getRubberbandingDirection() == DIRECTION_Y && xHandler != null) {
              if (xReverse) {
                this.xHandler.setZoomPanEnabled(false,zoomMinX,zoomMaxX);
              } else {
                this.xHandler.setZoomPanEnabled(false,zoomMinX,zoomMaxX);
              }
            }
          } else
            break;
        }
        break;      
        case AxisPropertyInterface.AXIS_REVERSE_Y:
        {
          if ( value == null )
            break;

          if ( value instanceof PropertyEvent )
            value = ((PropertyEvent)value).value;

          if ( value instanceof Boolean ) {
            boolean bValueY = ((Boolean)value).booleanValue();
            this.yReverse = bValueY;
            int zoomPt = getZoomPoint();
            boolean zoomMin = (zoomPt == ZOOM_MIN) || (zoomPt == ZOOM_BOTH);
            boolean zoomMax = (zoomPt == ZOOM_MAX) || (zoomPt == ZOOM_BOTH);
            if (getRubberbandingDirection() == DIRECTION_X && yHandler != null) {
              if (yReverse) {
                this.yHandler.setZoomPanEnabled(false,zoomMin,zoomMax);
              } else {
                this.yHandler.setZoomPanEnabled(false,zoomMin,zoomMax);
              }
            }
          } else 
            break;
        }
        break;      

      } //end of "switch"
    } //end of "for"
    
    // Staging is cleared before the children apply their changes.
    propertyIndex.removeAllElements();
    propertyValue.removeAllElements();
    
    if (legend != null) {
      legend.applyPropertyChanges();
    }
    if (chart != null) {
      ((PropertyInterface)chart).applyPropertyChanges();
    }
    if (xAxis != null) {
      ((PropertyInterface)xAxis).applyPropertyChanges();
    }
    if (yAxis != null) {
      ((PropertyInterface)yAxis).applyPropertyChanges();
    }
    applyingChanges = false;
    repaint();
    return true;
  }

  public boolean applyPropertyChanges(Object comp) {
    return applyPropertyChanges();
  }

  // Drops every staged change and lets each child drop its own.
  public void cancelPropertyChanges() {
    propertyIndex.removeAllElements();
    propertyValue.removeAllElements();
    if (legend != null) {
      legend.cancelPropertyChanges();
    }
    if (chart != null) {
      ((PropertyInterface)chart).cancelPropertyChanges();
    }
    if (xAxis != null) {
      ((PropertyInterface)xAxis).cancelPropertyChanges();
    }
    if (yAxis != null) {
      ((PropertyInterface)yAxis).cancelPropertyChanges();
    }
  }

  public void cancelPropertyChanges(Object comp) {/**Not supported*/}

  // Returns the staged indices in the order they were set.
  public int[] getPendingChanges() {
    int[] index = new int[propertyIndex.size()];
    for (int i = 0; i < propertyIndex.size(); i++) {
      index[i] = ((Integer) propertyIndex.elementAt(i)).intValue();
    }
    return index;
  }

  // Returns an array of zeros as long as the staging list.
  public int[] getPendingChanges(Object comp) {
    int[] index = new int[propertyIndex.size()];
    return index;
  }

  // Value-count indices count as supported only when the chart is a bar chart.
  public boolean isPropertySupported(int idx) {
    switch (idx) {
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
      case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
      case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
      case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
      case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
      case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
      case AxisPropertyInterface.AXIS_CURRENT_AXIS:
      case AxisPropertyInterface.AXIS_REVERSE_X:
      case AxisPropertyInterface.AXIS_REVERSE_Y:
      case LegendPropertyInterface.LEGEND_POSITION:
      case LegendPropertyInterface.LEGEND_ENABLED:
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
      case GraphPropertyInterface.GRAPH_X_VALUE_COUNT:
      case GraphPropertyInterface.GRAPH_Y_VALUE_COUNT:
      case GraphPropertyInterface.GRAPH_X_ACTUAL_VALUE_COUNT:
      case GraphPropertyInterface.GRAPH_Y_ACTUAL_VALUE_COUNT:
        if (chart != null && chart instanceof BarChart) {
          return true;
        } else {
          return false;
        }
      default:
        return false;			
    }
  }

  public boolean isPropertyPending(int idx) {
    return false;
  }

  public int getNumberPendingProperties() {
    return -1;
  }

  // A property counts as user-set when this component's bit mask or the chart says so.
  public boolean hasUserSetValue(int id) {
    boolean rc = userSetProperties.get(id);
    if (chart != null) {
      rc |= ((PropertyInterface)chart).hasUserSetValue(id);
    }
    return rc;
  }

  ////////////////////////////
  //VIEWPORT INTERFACE REFERENCE
  ////////////////////////////
  
  /**
   * @description This method returns the viewport for a certain type and level and in
   * a certain dimension.
   * @param type See @code{Viewport} for types.
   * @param level The current level of the chart in navigation mode.
   * @param dimension The dimension (1 for X, 2 for Y).
  */ 
  public double[] getViewport(int type, int level, int dimension) {
    // The type and level arguments are not read; dimension 1 returns the x viewport, 2 the y
    // viewport, anything else null.
    double[] vport = new double[2];
    switch (dimension) {
      case 1:
        vport[0] = viewportXMin;
        vport[1] = viewportXMax;
        break;
      case 2:
        vport[0] = viewportYMin;
        vport[1] = viewportYMax;
        break;
      default:
        return null;
    }
    return vport;
  }

  /**
   * @description This method sets the viewport for a certain type and in
   * a certain dimension.
   * @param type See @code{Viewport} for types.
   * @param dimension One dimension only (1 for X, 2 for Y).
   * @param min Specifies the minimum value of the data range.
   * @param max Specifies the maximum value of the data range.
   * @return Returns true, if successfully set, else FALSE. 
  */ 
  public boolean setViewport(int type, int dimension, double min, double max) {
    // Each bound is clamped to the data range: data 0 to 100 with a request of -10 to 60 gives 0
    // to 60. The chart's bounding box follows, brush mode ends and listeners are told.
    switch (dimension) {
      case 1:
        viewportXMin = Math.max(dataXMin,min);
        viewportXMax = Math.min(dataXMax,max);
        break;
      case 2:
        viewportYMin = Math.max(dataYMin,min);
        viewportYMax = Math.min(dataYMax,max);
        break;
      default:
        return false;
    }

    if (chart != null) {
      ((GeometryInterface) chart).setBoundingBox(viewportXMin,viewportYMin,0.0,viewportXMax,viewportYMax,0.0);
    }
    brushMode = false;
    fireViewportEvent(type,viewportXMin,viewportXMax,viewportYMin,viewportYMax,0.0,0.0);
    
    return true;
  }
 
  
  /**
   * @description This method sets the viewport for a certain type.
   * @param type See @code{Viewport} for types.
   * @param xmin Specifies the minimum x value of the data's 3D range.
   * @param xmax Specifies the maximum x value of the data's 3D range.
   * @param ymin Specifies the minimum y value of the data's 3D range.
   * @param ymax Specifies the maximum y value of the data's 3D range.
   * @param zmin Specifies the minimum z value of the data's 3D range.
   * @param zmax Specifies the maximum z value of the data's 3D range.
   * @return Returns true, if successfully set, else FALSE. 
  */ 
  public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
    // A NaN bound leaves the matching viewport edge unchanged, so callers can set one edge at a
    // time.
    if (!Double.isNaN(xmin)) {
      viewportXMin = Math.max(dataXMin,xmin);
    }    
    if (!Double.isNaN(xmax)) {
      viewportXMax = Math.min(dataXMax,xmax);
    }
    if (!Double.isNaN(ymin)) {
      viewportYMin = Math.max(dataYMin,ymin);
    }
    if (!Double.isNaN(ymax)) {
      viewportYMax = Math.min(dataYMax,ymax);
    }
    if (chart != null) {
      ((GeometryInterface) chart).setBoundingBox(viewportXMin,viewportYMin,0.0,viewportXMax,viewportYMax,0.0);
    }
    brushMode = false;
    fireViewportEvent(type,viewportXMin,viewportXMax,viewportYMin,viewportYMax,0.0,0.0);
    return true;
  }
  
  /**
   * @description This method returns the zoom factor for the viewport in a certain dimension.
   * @param dimension One dimension only.
   * @return Always 1.0. 
  */ 
  public double getZoomFactor(int dimension) {
    //not supported
    return 1.0;
  }
  
  /**
   * @description This method sets the zoom factor for the viewport in a certain dimension.
   * @param dimension 1 for X, 2 for Y, 4 for both.
   * @param factor Ratio of the viewport and the current data range.
   * @return Returns true, if successfully set, else FALSE. 
  */ 
  public boolean setZoomFactor(int dimension, double factor) {
    // The factor must lie above zoomLimitParm and at most 1.0; dimensions 1, 2 and 4 store it and
    // call the subclass zoom hook.
    if (factor <= globalDefaults.zoomLimitParm || factor > 1.0) {
      return false;
    }
    switch (dimension) {
      case 1:
      case 2:
      case 4:
        zoomFactor = factor;
        doDataZoom();
        brushMode = false;
        return true;
    }
    return false;
  }
  
  /**
   * @description This method resets the viewport to the full data range.
   * @return Always true. 
  */ 
  public boolean resetViewport() {
    // setActionMode resets to the full data range and already fires an event when a chart exists
    // without errors, so listeners may be told twice.
    setActionMode(BaseComponentInterface.MODE_RESET);
    fireViewportEvent(ViewportEvent.DATA_VIEWPORT,viewportXMin,viewportXMax,viewportYMin,viewportYMax,0.0,0.0); 
    return true;
  }
  
  protected void doDataZoom() {
    //empty method -- implemented for subclasses
  }
  
  // The range from getDataRange is passed to the event twice; listeners are called in registration
  // order.
  protected void fireRangeChangeEvent(byte dimension) {
    DataRange dr = getDataRange(dimension);
    RangeChangedEvent rce = new RangeChangedEvent(this,(byte) 4,dr,dimension,dr);
    int numListeners = rangeListeners.size();
    if (numListeners > 0) {
      RangeChangeListener rangeListener;
      for (int i = 0; i < numListeners; i++) {
        rangeListener = (RangeChangeListener) rangeListeners.get(i);
        rangeListener.rangeChanged(rce);
      }
    }
  }
  
  // Asking for the outer margin clears userSetOuterMargin even when nobody listens, so the next
  // getOuterMargin recomputes.
  protected void fireMarginChangeEvent(boolean inner, boolean outer) {
    if (outer) {
      userSetOuterMargin = false;
    }
    int numListeners = marginListeners.size();
    if (numListeners > 0) {
      MarginChangeEvent mce = new MarginChangeEvent(this);
      if (inner) {
        mce.setInnerChanged(true);
      }
      if (outer) {
        mce.setOuterChanged(true);
      }
      MarginListener marginListener;
      for (int i = 0; i < numListeners; i++) {
        marginListener = (MarginListener) marginListeners.get(i);
        marginListener.marginChanged(mce);
      }
    }
  }
  
  // Listeners are called synchronously in registration order with one shared event object.
  protected void fireViewportEvent(int type, double minX, double maxX, double minY, double maxY, double minZ, double maxZ) {
    if (viewportListeners.size() <= 0) {
      return;
    }
    ViewportEvent ve = new ViewportEvent(this,type,minX,maxX,minY,maxY,minZ,maxZ);
    int numListeners = viewportListeners.size();
    ViewportListenerInterface viewportListener;
    for (int i = 0; i < numListeners; i++) {
      viewportListener = (ViewportListenerInterface) viewportListeners.get(i);
      viewportListener.viewportChanged(ve);
    }
  }

  
  ////////////////////////////////
  //WORLD COORDINATE
  ////////////////////////////////
  
  protected void resetAxisEndPoints() {
    // The x axis runs along y minimum from x minimum to x maximum and the y axis along x minimum
    // from y minimum to y maximum, both with offsets reset.
    if (xAxis != null) {
      ((Axes) xAxis).setAxisEndPoints(chartBBox[0],chartBBox[1],0.0,chartBBox[3],chartBBox[1],0.0);
      ((Axes) xAxis).setOffset(0,0);
    }
    if (yAxis != null) {
      ((Axes) yAxis).setAxisEndPoints(chartBBox[0],chartBBox[1],0.0,chartBBox[0],chartBBox[4],0.0);
      ((Axes) yAxis).setOffset(0,0);
    }
  }
  
  // A toolbar still showing is hidden when this component leaves its parent.
  public void removeNotify() {
    super.removeNotify();
    if (toolbar != null && toolbar.isVisible()) {
      toolbar.setVisible(false);
    }
  }
    
  public boolean isModelAttributeHonored(Object attribute) {
    //empty method -- Drill down not supported in Silk
    return false;
  }
    
  public boolean setHonorModelAttribute(Object attribute, boolean doTheyNeedToKnow) {
    //empty method -- Drill down not supported in Silk
    return false;
  }

  public void addDrilldownListener(DrilldownListenerInterface d) {
    //empty method -- Drill down not supported in Silk.
  }

  public void removeDrilldownListener(DrilldownListenerInterface d) {
    //empty method -- Drill down not supported in Silk.
  }
  public boolean isBackBufferDrawEnabled() {
    return backBufferOn;
  }
   
  // Turning buffering back on does not allocate images; paintComponent draws nothing until
  // resizeComponent has created both.
  public void setBackBufferDrawEnabled(boolean onOff) {
    backBufferOn = onOff;
  }
  /**
   * @description Partial Implementation of ViewportListener method.
   */
  public void viewportChanged(ViewportEvent vEvt) {

    // Viewport events are applied only while the mouse is over an axis, and then only for that
    // axis's dimension.
    if (this.mouseOnXAxis) {
      setViewport(1, 1, vEvt.xMin, vEvt.xMax);
    } else if (this.mouseOnYAxis) {
      setViewport(1, 2, vEvt.yMin, vEvt.yMax);
    }
  }
  
  // Notifies role listeners synchronously with one event carrying the type, role code, new value
  // and this component as source.
  protected void fireRoleChangeEvent(int type, int role, Object newValue) {
    if (roleListeners.size() <= 0) {
      return;
    }
    
    RoleEvent re = new RoleEvent();
    
    if (re == null) {
      return;
    }
    
    re.type = type;
    re.role = role;
    re.newValue = newValue;
    re.source = this;
    
    int numListeners = roleListeners.size();
    RoleListenerInterface roleListener;
    for (int i = 0; i < numListeners; i++) {
      roleListener = (RoleListenerInterface) roleListeners.get(i);
      roleListener.roleChanged(re);
    }
    
  }
  
  // Command names are matched case-insensitively; unknown or null commands are ignored.
  public void actionPerformed(ActionEvent e) {
    String ac = e.getActionCommand();
    if (ac != null && ac.equalsIgnoreCase("ACTION_MODE_BRUSH")) {
      this.setActionMode(BaseComponentInterface.MODE_BRUSH);
    } else if (ac != null && ac.equalsIgnoreCase("ACTION_MODE_SELECT")) {
      this.setActionMode(BaseComponentInterface.MODE_SELECT);
    } else if (ac != null && ac.equalsIgnoreCase("ACTION_MODE_VIEWPORT")) {
      this.setActionMode(BaseComponentInterface.MODE_VIEWPORT);
    } else if (ac != null && ac.equalsIgnoreCase("ACTION_MODE_RESET")) {
      this.setActionMode(BaseComponentInterface.MODE_RESET);
    }
		
  }

  // Computes the tooltip text for the last mouse position when the timer fires.
  protected class TooltipHandler implements ActionListener {
    /**
     * With no tip point the timer stops; a mouse move restarts it. Otherwise the text is computed
     * once and the timer stops until mouse activity restarts it.
     */
    public void actionPerformed(ActionEvent e) {
      // Without a tip point the timer simply stops; mouseMoved stores a point and restarts it.
      if(tipPoint == null) {
        tooltipTimer.stop(); return; }
      String prevTipText=tipText;
      tipText=getToolTipText(tipPoint.x,tipPoint.y);	
      tooltipTimer.stop();
      // The texts are compared as references, so an equal but newly built string still triggers a
      // repaint.
      if (prevTipText!=tipText){
        repaint();
      }
    }
  }
  
  // Maps a role given as a number or a name to a fixed code. A name matches the localized role
  // name or an English literal, case-insensitively, so "category" gives 1, Integer 25 gives 25,
  // and an unknown role gives -1.
  protected int getRoleNumber(Object role) {
    int roleNumber = -1;
    if (role == null) {
      return roleNumber;
    }
    
    if (
        ((role instanceof Number) && ((Number)role).intValue() == 24) || 
        ((role instanceof String) && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
        ((role instanceof String) && ((String) role).equalsIgnoreCase("X")) 
       ) {
      roleNumber = 24;
    } 
    else if (((role instanceof Number) && ((Number)role).intValue() == 1) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(CATEGORY_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("Category"))
            ) {
      roleNumber = 1;
    } 
    else if (((role instanceof Number) && ((Number)role).intValue() == 6) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(GROUP_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("Group"))
            ) {
      roleNumber = 6;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 21) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(SUBGROUP_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("Subgroup"))
            ) {
      roleNumber = 21;
    }
    
    else if (((role instanceof Number) && ((Number)role).intValue() == 25) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("Y")) 
            ) {
      roleNumber = 25;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 17) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("Response"))
            ) {
      roleNumber = 17;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 38) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(STAT_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("STAT"))
            ) {
      roleNumber = 38;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 22) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(TIP_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("Tip"))
            ) {
      roleNumber = 22;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 6) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(GROUP_ROLE_NAME.toString())) ||
             ((role instanceof String) && ((String) role).equalsIgnoreCase("Group"))
            ) {
      roleNumber = 6;
    } 
    else if (((role instanceof Number) && ((Number)role).intValue() == 3) || 
             ((role instanceof String) && 
              (((String) role).equalsIgnoreCase("ColorIndex") ||
               ((String) role).equalsIgnoreCase("Color Index") ||			
               ((String) role).equalsIgnoreCase(COLORINDEX_ROLE_NAME.toString()))) 
            ) {
      roleNumber = 3;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 70) || 
             ((role instanceof String) && 
              (((String) role).equalsIgnoreCase("Freq") ||
               ((String) role).equalsIgnoreCase(FREQ_ROLE_NAME.toString()))) 
            ) {
      roleNumber = 70;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 4) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(ERRORLOW_ROLE_NAME.toString())) ||
             ((role instanceof String) && (((String) role).equalsIgnoreCase("Error Low") || ((String) role).equalsIgnoreCase("ErrorLow")))) {
      roleNumber = 4;
    }
    else if (((role instanceof Number) && ((Number)role).intValue() == 5) || 
             ((role instanceof String) && ((String) role).equalsIgnoreCase(ERRORHIGH_ROLE_NAME.toString())) ||
             ((role instanceof String) && (((String) role).equalsIgnoreCase("Error High") || ((String) role).equalsIgnoreCase("ErrorHigh")))) {
      roleNumber = 5;
    }    
    return roleNumber;
    
  }
  
}
