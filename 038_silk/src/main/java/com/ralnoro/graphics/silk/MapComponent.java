/*
 * Draws a choropleth map: region polygons are colored from a response table, optional point
 * markers come from a third table, and the map carries legends, tool tips, a zoom window, and
 * brush, select, pan and viewport mouse modes. The three tables are wrapped as data filters and
 * bound to named roles. Role and data changes feed readMapData, which turns coordinate rows or
 * stored geometry into multipolygons for the MapObject, while the MarkerObject handles the
 * markers. Setters and property changes mostly raise the rebuildRequired, resizeRequired and
 * redrawRequired flags, and paintComponent consumes them in that order before drawing overlays.
 * Selections flow both ways: picks update the response or marker filter, and selection events from
 * those filters update the drawn regions and markers.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.map.BlobReader;
import com.ralnoro.graphics.silk.map.Categorization;
import com.ralnoro.graphics.silk.map.MapObject;
import com.ralnoro.graphics.silk.map.MarkerObject;
import com.ralnoro.graphics.silk.map.ZoomWindow;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.MapAdvancedPanel;
import com.ralnoro.graphics.silk.ui.MapMarkerPanel;
import com.ralnoro.graphics.silk.ui.MapRegionPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RubberbandRectangle;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.SortedVector;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;
import com.ralnoro.text.SASFormat;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MapPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
/**
 * A choropleth map component. In a choropleth map colors or symbols are used to represent
 * values within geographical regions.
 */
public class MapComponent extends SILKComponent implements DataFilterListenerInterface,
                 PropertyInterface, ActionListener, RoleInterface, TextListenerInterface, GraphInterface, URLSourceInterface {

  private static final long serialVersionUID = 1721870271477149926L;

  protected static final int SPATIALROLE  = 1;
  protected static final int MAPRESPONSEROLE  = 2;
  protected static final int MARKERROLE = 3;

  /**
   * Role objects are looked up by key in the constructor and registered with the role manager, and
   * getSupportedRoles hands them out per dataset. The variables actually read from the data come
   * from roles.getVariable, not from these fields.
   */
  protected SILKNumber spatialRole          = null;
  protected SILKNumber mapIDRole            = null;
  protected SILKNumber mapLevelRole         = null;
  protected SILKNumber xRole                = null;
  protected SILKNumber yRole                = null;
  protected SILKNumber segmentRole          = null;
  protected SILKNumber mapResponseIDRole    = null;
  protected SILKNumber mapColorRole         = null;
  protected SILKNumber mapColorIndexRole    = null;
  protected SILKNumber mapWatermarkRole     = null;
  protected SILKNumber mapLabelRole         = null;
  protected SILKNumber mapOpacityRole       = null;
  protected SILKNumber mapTransparencyRole  = null;
  protected SILKNumber mapTipRole           = null;
  protected SILKNumber graphVarRole         = null;

  /**
   * Marker roles are bound to the "marker" dataset. MAP_MARKERS_DEFINED tests these X and Y fields
   * for null rather than checking whether variables are assigned to them.
   */
  protected SILKNumber markerXRole          = null;
  protected SILKNumber markerYRole          = null;
  protected SILKNumber markerColorRole      = null;
  protected SILKNumber markerColorIndexRole = null;
  protected SILKNumber markerSizeRole       = null;
  protected SILKNumber markerLevelRole      = null;
  protected SILKNumber markerTipRole        = null;
  protected SILKNumber urlRole              = null;
  protected SILKNumber markerUrlRole        = null;

  /**
   * Each data source is registered with roles under the name "map", "response" or "marker".
   * markerData is assigned only in setMarkerDataSource, and mapResponseData stays null when the
   * one-argument constructor is used, so several readers check these fields for null before use.
   */
  protected DataFilterReadInterface spatialData     = null;
  protected DataFilterReadInterface mapResponseData = null;
  protected DataFilterReadInterface markerData      = null;

  protected MapObject mapObject             = null;
  protected MarkerObject markerObject       = null;
  protected boolean colorGraphsByChart      = true;
  protected boolean useSimpleMarkers        = true;

  /**
   * Set by panning and by viewport zooming. While it is true, regenerateMapBounds keeps the
   * current mapBounds, so a resize or rebuild does not undo the user's view. Only MODE_RESET
   * clears it.
   */
  protected boolean transformed             = false;
  protected boolean showShadows             = false;
  protected AppletContext appletContext     = null;

  private boolean chartTipsOn               = true;
  /**
   * Holds property changes waiting for applyPropertyChanges, keyed by Integer property id. Setting
   * the same id twice keeps only the later value, and the table is replaced by an empty one after
   * an apply or a cancel.
   */
  private Hashtable pending                 = null;

  /**
   * Dirty flags consumed by paintComponent: rebuildRequired reruns build(TRUE), resizeRequired
   * reruns layout and resizeChart, and redrawRequired redraws the back buffer. Setting a flag
   * without calling repaint defers the work until the next paint.
   */
  private boolean rebuildRequired ;
  private boolean resizeRequired;
  private boolean redrawRequired;

  private boolean showLabels = true;

  /**
   * Both the toolbar and the popup menu are created lazily. showToolbar decides whether the popup
   * gets a Toolbar item when it is first built, and showPopup decides whether a right press opens
   * it.
   */
  protected Component toolbar            = null;
  protected JPopupMenu menu                = null;
  boolean showPopup                        = true;
  boolean showToolbar                      = true;
  Boolean savedLegendState                 = null;

  /**
   * Holds one of BaseComponentInterface's MODE_ constants and chooses how mouse press, drag and
   * release are interpreted. pickMap and pickMarkers limit what select and brush may pick.
   */
  protected int actionMode                 = BaseComponentInterface.MODE_BRUSH;
  protected boolean pickMap                = true;
  protected boolean pickMarkers            = true;

  boolean showMarkers                      = true;

	private ResourceBundle rb					       = null;

  /**
   * These are the geometry extents in data coordinates, filled by calculateBounds or the
   * BlobReader. modelAspectRatio is the extent width over its height, and viewAspectRatio is the
   * chart area's; both are used to letterbox the map.
   */
  protected double xMin;
  protected double xMax;
  protected double yMin;
  protected double yMax;
  protected double modelAspectRatio = 1;
  protected double viewAspectRatio = 1;
  protected Point zoomPoint = new Point();
  /**
   * mapAreaBounds is the chart area given by the layout. mapBounds is the pixel rectangle the map
   * is drawn into: it sits inside that area after letterboxing and is then moved or scaled by pan
   * and viewport. Mouse positions become map-relative by subtracting mapBounds.x and y.
   */
  protected Rectangle mapBounds = new Rectangle();
  protected Rectangle mapAreaBounds = new Rectangle();
  protected ZoomWindow zoomWindow = null;

  /**
   * backBuffer is an opaque RGB image of the background, regions and layout. backBuffer2 is a
   * transparent ARGB layer for selections, markers and graphs, used when useSecondBackBuffer is
   * set. zoomBuffer holds the zoom window's image at twice the scale. resizeChart drops all three
   * so they are recreated at the new size.
   */
  protected BufferedImage backBuffer = null;
  protected BufferedImage backBuffer2 = null;
  protected BufferedImage zoomBuffer = null;

  protected boolean useSecondBackBuffer = false;

  /**
   * panLastPoint is the previous drag position in pan mode. panOffset is added to the zoom window
   * offset and is reassigned only by MODE_RESET.
   */
  protected Point panLastPoint = new Point();
  protected Point panOffset = new Point();

  /**
   * Selects which legend receives legend-type properties in getPropertyValue and setPropertyValue.
   * It holds "map" or "marker" and is changed through GRAPH_CURRENT_LEGEND.
   */
  protected String currentLegend = "map";

  /**
   * tipText and tipLocation are set by mouseMoved and cleared on mouse exit and press.
   * paintComponent draws the tip only when the text is non-empty and tips are on.
   */
  private ToolTip tip = null;
  private String tipText = null;
  private Point tipLocation = null;

  /**
   * rbrect draws the rubber band while dragging. brushRect is the finished brush in component
   * pixels, or null when there is no brush. brushBeginPoint is the last drag point while an
   * existing brush is being moved.
   */
  protected RubberbandRectangle rbrect;
  protected Rectangle brushRect = null;
  protected Point brushBeginPoint = null;

  protected Rectangle viewportRect = null;
  protected Point viewportBeginPoint = null;

  /**
   * Decodes a String-typed SPATIAL variable into multipolygons and extents for readMapData.
   */
  protected BlobReader blobReader = null;

  /**
   * Both legends are added to the layout in the constructor. rebuildLegend and rebuildMarkerLegend
   * remove or re-add them depending on which roles and data are present.
   */
  private LegendObjectJ2D legend = null;
  private LegendObjectJ2D markerLegend = null;

  private boolean showZoomWindow = false;
  /**
   * Records that the popup menu already holds its Zoom Window item, set by setShowZoomWindow or by
   * getPopupMenu.
   */
  private boolean zoomAdded = false;

  /**
   * brushing is set by a brush-mode press and cleared only by a resize, a reset, or switching to
   * select mode. movingBrush is true while an existing brush is being dragged.
   */
  private boolean brushing = false;
  private boolean movingBrush = false;

  /**
   * Holds the nearest enclosing Frame found in addNotify, which owns the zoom window and the
   * toolbar.
   */
  Container parent = null;

  /**
   * The toolkit is needed by getCustomCursor. The static cursors are shared by all instances.
   * cursor remembers the last cursor set, so checkCursor can skip repeated setCursor calls.
   */
  protected Toolkit tk;
  protected static Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  protected static Cursor moveCursorOpen = null;
  protected static Cursor moveCursorClose = null;
  protected static Cursor brushCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
  protected static Cursor zoomCursor = null;
  protected static Cursor panCursor = null;
  protected Cursor cursor;

    /**
     * Constructor for {@code MapComponent} that takes the spatial data and the response data.
     * @param dataIn object containing the spatial data.
     * @param responseData object containing the response data.
     **********************************************************************************************/
  public MapComponent(Object dataIn, Object responseData) {
    // this() must run first: it creates mapObject and the roles that the data sources are then
    // attached to.
    this();
	spatialData = FilterFactory.getDataSourceFilter(dataIn);
    // Registering as a listener routes the filter's selection and value events to
    // dataFilterChanged.
    spatialData.addDataFilterListener(this);
	mapResponseData = FilterFactory.getDataSourceFilter(responseData);
    mapResponseData.addDataFilterListener(this);

    // These dataset names must match the ones given to roles.newRole in the no-argument
    // constructor.
    roles.setDataset("map", spatialData);
    roles.setDataset("response", mapResponseData);

    mapObject.setSpatialData(spatialData);
    mapObject.setMapResponseData(mapResponseData);
  }

  /**
  * Constructor for {@code MapComponent} that takes dataIn as the spatial data.
  * @param dataIn object containing the spatial data.
  **********************************************************************************************/
  public MapComponent(Object dataIn) {
    this();
 	// Same as the two-source constructor, but mapResponseData stays null until
 	// setResponseDataSource is called.
 	spatialData = FilterFactory.getDataSourceFilter(dataIn);
    spatialData.addDataFilterListener(this);
    roles.setDataset("map", spatialData);

    mapObject.setSpatialData(spatialData);
  }

  /**
   * Sets up every role, the map and marker objects, the default style, the mouse listeners, the
   * cursors and both legends. Data sources are attached afterwards, either by the other
   * constructors or by the set...DataSource methods.
   */
  public MapComponent() {
    super();
	rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
	
    // Each role object is fetched from roleIndex by key and registered under a short name plus one
    // of the dataset names "map", "response" or "marker". getRolePrefix depends on the same
    // grouping of names into datasets.
    spatialRole  = roleIndex.getRoleObject("ROLE_SPATIAL");
    roles.newRole(spatialRole,"SPATIAL", 1, "map");

	xRole        = roleIndex.getRoleObject("ROLE_X");
    roles.newRole(xRole,"X", 1, "map");

    yRole        = roleIndex.getRoleObject("ROLE_Y");
    roles.newRole(yRole,"Y", 1, "map");

    segmentRole   = roleIndex.getRoleObject("ROLE_SEGMENT");
    roles.newRole(segmentRole,"SEGMENT", 1, "map");

    mapIDRole    = roleIndex.getRoleObject("ROLE_MAP_ID");
    roles.newRole(mapIDRole,"MAP_ID", 1, "map");

    mapLevelRole = roleIndex.getRoleObject("ROLE_MAP_LEVEL");
    roles.newRole(mapLevelRole,"MAP_LEVEL", 1, "response");

    mapResponseIDRole = roleIndex.getRoleObject("ROLE_MAP_RESPONSE_ID");
    roles.newRole(mapResponseIDRole,"MAP_RESPONSE_ID", 1, "response");

    mapColorRole = roleIndex.getRoleObject("ROLE_MAP_COLOR");
    roles.newRole(mapColorRole,"MAP_COLOR", 1, "response");

    mapColorIndexRole = roleIndex.getRoleObject("ROLE_MAP_COLOR_INDEX");
    roles.newRole(mapColorIndexRole,"MAP_COLOR_INDEX", 1, "response");

    mapWatermarkRole = roleIndex.getRoleObject("ROLE_WATERMARK");
    roles.newRole(mapWatermarkRole,"WATERMARK", 10, "response");

    mapLabelRole = roleIndex.getRoleObject("ROLE_MAP_LABEL");
    roles.newRole(mapLabelRole,"MAP_LABEL", 1, "response");

    mapOpacityRole = roleIndex.getRoleObject("ROLE_MAP_OPACITY");
    roles.newRole(mapOpacityRole,"MAP_OPACITY", 1, "response");

    mapTransparencyRole = roleIndex.getRoleObject("ROLE_MAP_TRANSPARENCY");
    roles.newRole(mapTransparencyRole,"MAP_TRANSPARENCY", 1, "response");

    mapTipRole = roleIndex.getRoleObject("ROLE_TIP");
    roles.newRole(mapTipRole,"TIP", 10, "response");

    graphVarRole = roleIndex.getRoleObject("ROLE_GRAPH_VAR");
    roles.newRole(graphVarRole,"GRAPH_VAR", 5, "response");

    // MARKER   roles
	 
    markerXRole = roleIndex.getRoleObject("ROLE_MARKER_X");
    roles.newRole(markerXRole,"MARKER_X", 1, "marker");

    markerYRole = roleIndex.getRoleObject("ROLE_MARKER_Y");
    roles.newRole(markerYRole,"MARKER_Y", 1, "marker");

    markerColorRole = roleIndex.getRoleObject("ROLE_MARKER_COLOR");
    roles.newRole(markerColorRole,"MARKER_COLOR", 1, "marker");

    markerColorIndexRole = roleIndex.getRoleObject("ROLE_MARKER_COLOR_INDEX");
    roles.newRole(markerColorIndexRole,"MARKERCOLORINDEX", 1, "marker");

    markerSizeRole = roleIndex.getRoleObject("ROLE_MARKER_SIZE");
    roles.newRole(markerSizeRole,"MARKER_SIZE", 1, "marker");

    markerLevelRole = roleIndex.getRoleObject("ROLE_MARKER_LEVEL");
    roles.newRole(markerLevelRole,"MARKER_LEVEL", 1, "marker");

    markerTipRole = roleIndex.getRoleObject("ROLE_MARKER_TIP");
    roles.newRole(markerTipRole,"MARKER_TIP", 1, "marker");

    urlRole = roleIndex.getRoleObject("ROLE_URL");
    roles.newRole(urlRole,"URL", 1, "response");

    markerUrlRole = roleIndex.getRoleObject("ROLE_MARKER_URL");
    roles.newRole(markerUrlRole,"MARKER_URL", 1, "marker");

	// The map and marker objects share the component's role manager, so they read the same role
	// assignments as this class.
	mapObject = new MapObject();
	mapObject.setRoleManager(roles);

	markerObject = new MarkerObject();
	markerObject.setRoleManager(roles);

	tip = new ToolTip();

  	rbrect = new RubberbandRectangle(this);

  	blobReader = new BlobReader();

	// set default style
	setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));
	pending = new Hashtable();

    // The component listens to its own mouse events, and the handlers below act according to
    // actionMode.
    this.addMouseMotionListener(this);
    this.addMouseListener(this);
    // The toolkit must be fetched before the cursor loads below, because getCustomCursor returns
    // null while tk is null.
    tk = this.getToolkit();

    // Each static cursor is loaded by the first instance that finds it null, with hotspot (6, 2).
    // If an image fails to load the field stays null, and the next instance tries again.
    if (moveCursorOpen == null) {
      moveCursorOpen = this.getCustomCursor(6, 2, "icons/MoveOpen.gif");
    }
    if (moveCursorClose == null) {
      moveCursorClose = this.getCustomCursor(6, 2, "icons/MoveClosed.gif");
    }
    if (panCursor == null) {
      panCursor = this.getCustomCursor(6, 2, "icons/move_32.gif");
    }
    if (zoomCursor == null) {
      zoomCursor = this.getCustomCursor(6, 2, "icons/focus_32.gif");
    }
	cursor = normalCursor;
    this.setCursor(cursor);

    // Label text changes arrive in textUpdated, which marks a redraw.
    mapObject.getText().addTextListener(this);

    // Both legends start visible at the south position. Whether each stays in the layout is
    // decided later by the legend rebuild methods.
    legend = new LegendObjectJ2D();
    legend.setPosition(LegendInterface.LEGEND_POSITION_SOUTH);
    legend.setVisible(true);
    markerLegend = new LegendObjectJ2D();
    markerLegend.setPosition(LegendInterface.LEGEND_POSITION_SOUTH);
    markerLegend.setVisible(true);

    graphLayout.addLegend(legend);
    graphLayout.addLegend(markerLegend);
  }

  /**
   * Walks up the parent chain to the first Frame and creates the zoom window owned by it, with
   * visibility taken from showZoomWindow. If no Frame is found, parent keeps its previous value,
   * which is null the first time. Each call creates a new ZoomWindow that replaces the previous
   * one.
   */
  @Override
  public void addNotify() {
	  super.addNotify();

    	Component c = this;
	while ((c = c.getParent()) != null) {
		if (c instanceof java.awt.Frame) {
			parent = (Frame) c;
			break;
		}
	}

    zoomWindow = new ZoomWindow((Frame) parent);
	zoomWindow.setVisible(showZoomWindow);
  }

	/**
	 * Adds this map's property panels to a dialog shared with other components. For each panel
	 * type, an existing tab or tree node only gains this component as a property listener;
	 * otherwise a new panel is created. TAB_CATEGORY_ALL covers every panel, while unknown
	 * categories and other dialog types add nothing. The method returns false on every path.
	 */
	public boolean addTabs(Object id, java.awt.Dialog dialogIn, int category) {
	    // names are the legend ids also returned by GRAPH_LEGEND_NAMES, and displayNames are their
	    // localized labels in the same order.
	    String[] names = {"map", "marker"};
	    String[] displayNames = {
			ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map"),
			ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker")
		};
		if (dialogIn instanceof TabbedPropertiesDialog) {
	      	TabPanelInterface tab;

	      	switch (category) {
                // For the tabbed dialog the Graph tab is built here, while the tree dialog hands
                // the graph category to super.addTabs.
                case BaseComponentInterface.TAB_CATEGORY_GRAPH:
                        tab = ((TabbedPropertiesDialog) dialogIn).getTab(GraphPanel.class);
                        if (tab == null) {
                        	((TabbedPropertiesDialog) dialogIn).addTab(
                                ResourceLoader.getResourceString(rb, "MapComponent.Graph.txt", "Graph"),
                                new GraphPanel(this, tip)
                            );
                        }
                        else {
                            tab.addPropertyListener(this);
                        }
                         break;

	        	// The chart category covers three panels (Regions, Markers and Advanced), each
	        	// either added or wired to this component as a listener.
	        	case BaseComponentInterface.TAB_CATEGORY_CHART :
					tab = ((TabbedPropertiesDialog) dialogIn).getTab(MapRegionPanel.class);
					if (tab == null) {
						((TabbedPropertiesDialog) dialogIn).addTab(
                                ResourceLoader.getResourceString(rb, "MapComponent.Regions.txt", "Regions"),
			                    new MapRegionPanel(this, mapObject.getText()));
					}
					else {
						tab.addPropertyListener(this);
					}
					tab = ((TabbedPropertiesDialog) dialogIn).getTab(MapMarkerPanel.class);
					if (tab == null) {
						((TabbedPropertiesDialog) dialogIn).addTab(
                                ResourceLoader.getResourceString(rb, "MapComponent.Markers.txt", "Markers"),
			                new MapMarkerPanel(this, mapObject.getText()));
					}
					else {
						tab.addPropertyListener(this);
					}
					tab = ((TabbedPropertiesDialog) dialogIn).getTab(MapAdvancedPanel.class);
					if (tab == null) {
						((TabbedPropertiesDialog) dialogIn).addTab(
                                ResourceLoader.getResourceString(rb, "MapComponent.Advanced.txt", "Advanced"),
			                    new MapAdvancedPanel(this, this));
					}
					else {
						tab.addPropertyListener(this);
					}
					break;

	        	case BaseComponentInterface.TAB_CATEGORY_LEGEND:
	            	tab = ((TabbedPropertiesDialog) dialogIn).getTab(LegendPanel.class);
                    if (tab == null) {
                        ((TabbedPropertiesDialog) dialogIn).addTab(
                            ResourceLoader.getResourceString(rb, "MapComponent.Legend.txt", "Legend"),
	                        new LegendPanel(this, names, displayNames));
	                }
                    else {
                        tab.addPropertyListener(this);
                    }
	            	break;

	        	case BaseComponentInterface.TAB_CATEGORY_TITLES:
	            	tab = ((TabbedPropertiesDialog) dialogIn).getTab(TitlePanel.class);
	            	if (tab == null) {
	                	((TabbedPropertiesDialog) dialogIn).addTab(ResourceLoader.getResourceString(rb, "MapComponent.Titles_Footnoes.txt", "Titles/Footnotes"), new TitlePanel(this, this));
	            	}
	            	else {
	                	tab.addPropertyListener(this);
	            	}
	            	break;

	        	case BaseComponentInterface.TAB_CATEGORY_ALL:
                    tab = ((TabbedPropertiesDialog) dialogIn).getTab(GraphPanel.class);
                    if (tab == null) {
                        ((TabbedPropertiesDialog) dialogIn).addTab(
                            ResourceLoader.getResourceString(rb, "MapComponent.Graph.txt", "Graph"),
                            new GraphPanel(this, tip));
                    }
                    else {
                        tab.addPropertyListener(this);
                    }
					tab = ((TabbedPropertiesDialog) dialogIn).getTab(MapRegionPanel.class);
					if (tab == null) {
						((TabbedPropertiesDialog) dialogIn).addTab(
                                ResourceLoader.getResourceString(rb, "MapComponent.Regions.txt", "Regions"),
			                    new MapRegionPanel(this, mapObject.getText()));
					}
					else {
						tab.addPropertyListener(this);
					}
					tab = ((TabbedPropertiesDialog) dialogIn).getTab(MapMarkerPanel.class);
					if (tab == null) {
						((TabbedPropertiesDialog) dialogIn).addTab(
                                ResourceLoader.getResourceString(rb, "MapComponent.Markers.txt", "Markers"),
			                new MapMarkerPanel(this, mapObject.getText()));
					}
					else {
						tab.addPropertyListener(this);
					}
					tab = ((TabbedPropertiesDialog) dialogIn).getTab(MapAdvancedPanel.class);
					if (tab == null) {
						((TabbedPropertiesDialog) dialogIn).addTab(
                                ResourceLoader.getResourceString(rb, "MapComponent.Advanced.txt", "Advanced"),
			                    new MapAdvancedPanel(this, this));
					}
					else {
						tab.addPropertyListener(this);
					}
	            	tab = ((TabbedPropertiesDialog) dialogIn).getTab(LegendPanel.class);
                    if (tab == null) {
                        ((TabbedPropertiesDialog) dialogIn).addTab(
                            ResourceLoader.getResourceString(rb, "MapComponent.Legend.txt", "Legend"),
	                        new LegendPanel(this, names, displayNames));
	                }
                    else {
                        tab.addPropertyListener(this);
                    }
	            	tab = ((TabbedPropertiesDialog) dialogIn).getTab(TitlePanel.class);
	            	if (tab == null) {
	                	((TabbedPropertiesDialog) dialogIn).addTab(ResourceLoader.getResourceString(rb, "MapComponent.Titles_Footnoes.txt", "Titles/Footnotes"), new TitlePanel(this, this));
	            	}
	            	else {
	                	tab.addPropertyListener(this);
	            	}
	            	break;

	        	default:
	        		break;
	      	}
	    }
	    else if (dialogIn instanceof GraphPropertiesDialog) {
	      	// Nodes in the tree dialog are found by their localized titles, so these strings must
	      	// match the ones used in getPropertiesDialog.
	      	GraphPropertiesDialog gpd = (GraphPropertiesDialog)dialogIn;
	      	GraphPropertiesDialog.PropertiesTreeNode node = null;
	      	switch (category) {
	        	case BaseComponentInterface.TAB_CATEGORY_GRAPH:
		  			super.addTabs(id, dialogIn, category, this);
	          		break;

	        	case BaseComponentInterface.TAB_CATEGORY_CHART:
		  	
	            	node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Regions.txt", "Regions"), true);
	            	// A node without a panel gets a new one; a node whose panel is a
	            	// TabPanelInterface gains this component as a listener; any other panel is
	            	// left alone.
	            	if (node.getPanel() == null) {
	            		node.setPanel(new MapRegionPanel(this, mapObject.getText()));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

	            	node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Markers.txt", "Markers"), true);
	            	if (node.getPanel() == null) {
	                	node.setPanel(new MapMarkerPanel(this, mapObject.getText()));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

	            	node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Advanced.txt", "Advanced"), true);
	            	if (node.getPanel() == null) {
		            	node.setPanel(new MapAdvancedPanel(this, this));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

	            	break;

	        	case BaseComponentInterface.TAB_CATEGORY_LEGEND:
	          	
		    		node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Legend.txt", "Legend"), true);
	            	if (node.getPanel() == null) {
	              		node.setPanel(new LegendPanel(this, names, displayNames));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }
	            	break;

	        	case BaseComponentInterface.TAB_CATEGORY_TITLES:
		    		node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Titles_Footnoes.txt", "Titles/Footnotes"), true);
	            	if (node.getPanel() == null) {
	            		node.setPanel(new TitlePanel(this, this));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

                    break;

	        	case BaseComponentInterface.TAB_CATEGORY_ALL:
	            	node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Regions.txt", "Regions"), true);
	            	if (node.getPanel() == null) {
	            		node.setPanel(new MapRegionPanel(this, mapObject.getText()));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

	            	node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Markers.txt", "Markers"), true);
	            	if (node.getPanel() == null) {
	                	node.setPanel(new MapMarkerPanel(this, mapObject.getText()));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

	            	node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Advanced.txt", "Advanced"), true);
	            	if (node.getPanel() == null) {
		            	node.setPanel(new MapAdvancedPanel(this, this));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

		    		node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Legend.txt", "Legend"), true);
	            	if (node.getPanel() == null) {
	              		node.setPanel(new LegendPanel(this, names, displayNames));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }

		    		node = gpd.getRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Titles_Footnoes.txt", "Titles/Footnotes"), true);
	            	if (node.getPanel() == null) {
	            		node.setPanel(new TitlePanel(this, this));
                    }
                    else if (node.getPanel() instanceof TabPanelInterface) {
                        ((TabPanelInterface) node.getPanel()).addPropertyListener(this);
                    }
                    break;

				default:
					break;
	      	}
		}
		return false;
	}

	/**
	 * Builds the tree dialog on first use from the Map Properties item, with six panels and
	 * Regions preselected; later calls return the same dialog. createPropertyDialog runs first
	 * because the addRootNode calls below use the propertiesDialog it leaves behind.
	 */
	private GraphPropertiesDialog getPropertiesDialog() {
		if (propertiesDialog == null) {
		    String[] names = {"map", "marker"};
		    String[] displayNames = {
                ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map"),
			    ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker")
            };
		    createPropertyDialog(this);

		    // add tree nodes
		    propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Graph.txt", "Graph"), new GraphPanel(this, tip));
		    propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Regions.txt", "Regions"), new MapRegionPanel(this, mapObject.getText()));
		    propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Markers.txt", "Markers"), new MapMarkerPanel(this, mapObject.getText()));
		    propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Legend.txt", "Legend"), new LegendPanel(this, names, displayNames));
		    propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Titles_Footnoes.txt", "Titles/Footnotes"), new TitlePanel(this, this));
		    propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb, "MapComponent.Advanced.txt", "Advanced"), new MapAdvancedPanel(this, this));

		    // select the node to show
		    propertiesDialog.setSelectedNode(ResourceLoader.getResourceString(rb, "MapComponent.Regions.txt", "Regions"));
	    }
	    return propertiesDialog;
	}


  /**
   * Returns null when the name or the toolkit is missing or the image cannot be loaded, so callers
   * may receive a null cursor. (x, y) is the cursor hotspot within the image.
   */
  @Override
  protected Cursor getCustomCursor(int x, int y, String imgName){
      Image img = null;
      if(imgName == null || tk == null)
        return null;
      if( (img = ResourceLoader.getImage(this, imgName) ) == null)
          return null;
      return tk.createCustomCursor(img, new Point(x,y), imgName);
  }

  /**
   * Only acts in brush mode with a brush present. Over the brush it shows the closed-hand cursor
   * while the button is down and the open-hand cursor otherwise; elsewhere it shows the normal
   * cursor. setCursor is skipped when the wanted cursor is already current, and the other modes
   * keep the cursor they set.
   */
  protected void checkCursor(int x, int y, boolean mouseDown){
	if(actionMode != BaseComponentInterface.MODE_BRUSH)
		return;
    if(brushRect == null)
      return;
    if(brushRect.contains(x,y) ){
      if(mouseDown)
        if(cursor != moveCursorClose)
          this.setCursor( cursor = moveCursorClose );
        else
          ;//nothing.  cursor has already been set
      else
        if(cursor != moveCursorOpen)
          this.setCursor( cursor = moveCursorOpen );
        else
          ;//nothing.  cursor has already been set
    }
    else
      if(cursor != normalCursor)
        this.setCursor( cursor = normalCursor );
      else
        ;//nothing.  cursor has already been set
  }

  /**
   * Paints the content of the component.
   *@param g     the graphic context in which to do the drawing.
   **********************************************************************************************/
  @Override
  public void paintComponent(Graphics g) {
	// Nothing is painted until the component has a positive size, which also keeps image buffers
	// from being created at zero size.
	if ((compWidth > 0) && (compHeight > 0) ) {
	    super.paintComponent(g);

      //rebuild whatever is required
      if(rebuildRequired){
          build(Boolean.TRUE);
          rebuildRequired = false;
      }

      //reset the bounds information whatever is required
      if(resizeRequired || (legend != null && legend.isUpdateRequired()) || (markerLegend != null && markerLegend.isUpdateRequired()) ){
          graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));
          resizeChart();
          resizeRequired = false;
      }

	    //drawing
	    Graphics2D g2 = (Graphics2D) g;

      // With back buffering, the chart is redrawn only when redrawRequired is set; other repaints,
      // such as tip movement, just copy the image. buildBackBuffers already draws the chart, so if
      // redrawRequired is also set the chart is drawn again straight after.
      if(isUsingBackBuffer()){
        if (backBuffer == null || ( useSecondBackBuffer && backBuffer2 == null ) ) {
          buildBackBuffers();
        }
        if(redrawRequired){
          drawChart( (Graphics2D) backBuffer.getGraphics() );
          redrawRequired = false;
        }
        g.drawImage(backBuffer, 0, 0, null);
      }
      else {
        drawChart(g2);
      }

      //selections, labels and markers are drawn on top of the chart image
      Point p = new Point(mapBounds.x, mapBounds.y);

      //if second back buffer is in use, get its graphics
	    Graphics2D useGraphics;
      // The overlay buffer is cleared to fully transparent on each paint, so only this frame's
      // selections, markers and graphs are composited over the chart image.
      if(useSecondBackBuffer){
        if (backBuffer2 == null) {
          backBuffer2 = new BufferedImage(compWidth, compHeight, BufferedImage.TYPE_INT_ARGB);
        }
        useGraphics = (Graphics2D) backBuffer2.getGraphics();
        useGraphics.setBackground(new Color(0,0,0,0));
        useGraphics.clearRect(0,0,compWidth,compHeight);
      }
      else
        useGraphics = g2;

	  mapObject.drawSelectedRegions(useGraphics, p, 0);
	  if (showLabels)
	      mapObject.drawLabels(g2, p); //always write labels directly to screen

	  if (showMarkers)
	      markerObject.drawMarkers(useGraphics, p, 0, 1.0, useSimpleMarkers);

      if(mapObject.isShowGraphs() )
        mapObject.drawGraphs(useGraphics, p, 1.0);

      if(useSecondBackBuffer)
        g.drawImage(backBuffer2, 0, 0, null);

      // The brush, the viewport and the tip are drawn last so they sit above everything else. The
      // tip is suppressed while a graph is selected.
      drawBrush(g2);
      drawViewport(g2);

      if (chartTipsOn && (tipText != null) && (tipText.length() > 0) && !mapObject.isGraphSelected())
        tip.paint(this, g2, tipLocation, tipText);
	}
  }
    
    /**
     * Creates any missing buffer at the component size and draws the chart into the opaque one;
     * the overlay buffer is left for paintComponent to fill. It does nothing at zero size or when
     * back buffering is off.
     */
    private void buildBackBuffers(){

      if ((compWidth > 0) && (compHeight > 0) && isUsingBackBuffer()) {
        if (backBuffer == null){
          backBuffer = new BufferedImage(compWidth, compHeight, BufferedImage.TYPE_INT_RGB);
        }
        if ( backBuffer2 == null && useSecondBackBuffer){
          backBuffer2 = new BufferedImage(compWidth, compHeight, BufferedImage.TYPE_INT_ARGB);
        }

        Graphics2D g = (Graphics2D) backBuffer.getGraphics();

        drawChart(g);
       }
    }

	/**
	 * Shows the marker legend only when marker data exists and a marker color or color-index
	 * variable is assigned; otherwise the legend leaves the layout. With a color index, the legend
	 * lists the non-missing index values from the marker data. Without one, it shows a ramp with
	 * its breaks when the color is numeric and the category type is 0, or else the marker object's
	 * discrete colors and labels.
	 */
	private void rebuildMarkerLegend() {
		Object markerColor = roles.getVariable(ROLE_MARKER_COLOR, 0);
		Object markerColorIndex = roles.getVariable(ROLE_MARKER_COLOR_INDEX, 0);
		if (markerData != null && (markerColor != null || markerColorIndex != null)) {
			if (!graphLayout.containsLegend(markerLegend)) {
        	  	graphLayout.addLegend(markerLegend);
        	}
			Color[] colors = markerObject.getMarkerColors();
			String[] labels = markerObject.getMarkerColorLabels();
			if (markerColorIndex != null) {
				boolean sorted = false;
				// A sort order of 1 turns on sorted retrieval; any other number, or a non-number,
				// keeps insertion order.
				Object order = getSortOrder(ROLE_MARKER_COLOR_INDEX);
				if (order instanceof Number) {
					if (((Number) order).intValue() == 1) {
						sorted = true;
					}
					else {
					    sorted = false;
					}
				}
				SortedVector vec = new SortedVector();
				vec.setRetrieveInSortedOrder(sorted);
				int numObs = markerData.getNumberObservations(markerColorIndex);
				for (int i = 0; i < numObs; i++) {
					Object o = markerData.getValue(markerColorIndex, i);
					if (!markerData.isMissing(markerColorIndex, o)) {
				   		vec.addElement(o);
					}
			 	}
				Color[] usedColors = new Color[vec.size()];
				labels = new String[vec.size()];
				for (int i = 0; i < usedColors.length; i++) {
					// Index values must be Doubles. Each value picks a color by its integer part
					// modulo 12, so 14.0 uses colors[2] and is labeled "14.0". The colors array
					// therefore needs entries up to the largest remainder used.
					usedColors[i] = colors[((Double) vec.elementAt(i)).intValue() % 12];
					labels[i] = ((Double) vec.elementAt(i)).toString();
				}
				colors = usedColors;
				markerLegend.setValues(colors, null, labels, null, false);
				markerData.getVariableDescription(markerColorIndex).toString();
			}
			else {
				// A numeric color variable with category type 0 gets a continuous ramp legend. If
				// there is no ramp, the legend values are left as they were.
				if (markerData.isNumericVariable(markerColor) && markerObject.getCategorization().getCategoryType() == 0) {
		  			ColorRamp r = markerObject.getColorRamp();
					markerLegend.setLabel(markerData.getFormat(markerColor, SASFormat.class));
					if (r != null) {
						markerLegend.setValues(colors, null, r.getBreaks(), null, true);
					}
				}
				else {
					markerLegend.setValues(colors, null, labels, null, false);
				}
		        markerData.getVariableDescription(markerColor).toString();
			}
		}
		else {
        	graphLayout.removeLegend(markerLegend);
		}
	}

	/**
	 * Requires spatial and response data plus MAP_ID and MAP_RESPONSE_ID variables, and either a
	 * MAP_COLOR variable or at least two watermarks; otherwise the map legend is removed. Two or
	 * more watermarks give one entry per watermark variable, labeled by its description and
	 * colored by getWatermarkColors, even when MAP_COLOR is also set.
	 */
	private void rebuildLegend() {
		Object mapID = roles.getVariable(ROLE_MAP_ID, 0);
		Object mapResponseID = roles.getVariable(ROLE_MAP_RESPONSE_ID, 0);
		Object mapColor = roles.getVariable(ROLE_MAP_COLOR, 0);
		Object mapColorIndex = roles.getVariable(ROLE_MAP_COLOR_INDEX, 0);
	    int numWatermarkRoles = roles.getNumVariablesAssigned(ROLE_WATERMARK);
		if (spatialData != null && mapResponseData != null && mapID != null && mapResponseID != null) {
			if (mapColor != null || numWatermarkRoles >= 2) {
          		if(!graphLayout.containsLegend(legend)){
					graphLayout.addLegend(legend);
            	}
				if (numWatermarkRoles > 1) {
					Object[] watermarkRoles = new Object[numWatermarkRoles];
					for (int i = 0; i < numWatermarkRoles; i++) {
						watermarkRoles[i] = roles.getVariable(ROLE_WATERMARK, i);
					}
					String[] labels = new String[numWatermarkRoles];
					Color[] colors = mapObject.getWatermarkColors();
					for (int i = 0; i < numWatermarkRoles; i++) {
						labels[i] = mapResponseData.getVariableDescription(watermarkRoles[i]).toString();
					}
		          	legend.setValues(colors, null, labels, null, false);
				}
				else {
					Color[] colors = mapObject.getMapColors();
					String[] labels = mapObject.getMapColorLabels();

					// must sort labels and get colors

					if (mapColorIndex != null) {
						boolean sorted = false;
						Object order = getSortOrder(ROLE_MAP_COLOR_INDEX);
						if (order instanceof Number) {
							if (((Number) order).intValue() == 1) {
								sorted = true;
							}
							else {
									sorted = false;
							}
						}

						SortedVector vec = new SortedVector();
						vec.setRetrieveInSortedOrder(sorted);
						int numObs = mapResponseData.getNumberObservations(mapColorIndex);
						for (int i = 0; i < numObs; i++) {
							Object o = mapResponseData.getValue(mapColorIndex, mapObject.getIndex(i));
							if (!mapResponseData.isMissing(mapColorIndex, o)) {
		   						vec.addElement(o);
							}
						}
						Color[] usedColors = new Color[vec.size()];
						labels = new String[vec.size()];
						for (int i = 0; i < usedColors.length; i++) {
							// The same modulo-12 color pick applies: an index value of 3.0 uses
							// colors[3] and is labeled "3.0".
							usedColors[i] = colors[((Double) vec.elementAt(i)).intValue() % 12];
							labels[i] = ((Double) vec.elementAt(i)).toString();
						}
						colors = usedColors;
			          	legend.setValues(colors, null, labels, null, false);
			          	mapResponseData.getVariableDescription(mapColorIndex).toString();
					}
					else {
            		    if (mapResponseData.isNumericVariable(mapColor) && mapObject.getCategorization().getCategoryType() == 0) {
							ColorRamp r = mapObject.getColorRamp();
							legend.setLabel(mapResponseData.getFormat(mapColor, SASFormat.class));
							if (r != null) {
								legend.setValues(colors, null, r.getBreaks(), null, true);
							}
          	            }
						else {
			      			legend.setValues(colors, null, labels, null, false);
  				     	}
          	           	mapResponseData.getVariableDescription(mapColor).toString();
				     }
				}
			}
        	else {
	        	graphLayout.removeLegend(legend);
			}
		}
		else {
        	graphLayout.removeLegend(legend);
		}
	}
  /**
   * Outlines the brush in black, in component pixels; with no brush only the color is set.
   */
  public void drawBrush(Graphics g){
      g.setColor(Color.black);
      if(brushRect != null){
		  g.drawRect(brushRect.x, brushRect.y, brushRect.width, brushRect.height);
      }
  }

  /**
   * Draws nothing, although paintComponent calls it after drawBrush.
   */
  public void drawViewport(Graphics g){
  }

  /**
   * Draws the chart straight onto g before calling paint, bypassing the back buffer and the dirty
   * flags.
   */
  @Override
  public void update(Graphics g) {
    drawChart( (Graphics2D) g );
    paint(g);
  }


  /**
   * Builds the graph and then requests a repaint.
	 * @param buildData object containing a Boolean reflecting state of the autoRebuild property.
   **********************************************************************************************/
    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData){
        // drawContext and drawData are not used, and the result is always true.
        build(buildData);
        repaint();
        return true;
    }

	/**
	 * Builds/rebuilds the graph without drawing.
	 * @param obj object (Boolean) reflecting state of the autoRebuild property.
   **********************************************************************************************/
    public boolean build(Object obj){
      	// The background is rebuilt on every call. Map, markers and legends are rebuilt only when
      	// obj is Boolean.TRUE; any other value, null included, only marks a redraw. The legends
      	// are rebuilt after the map and markers because they read the colors and labels those
      	// objects hold.
      	background.rebuildBackground();

      	if (obj instanceof Boolean && ((Boolean) obj).booleanValue() == true) {
	    	rebuildMap();
        	rebuildMarkers();
	    	rebuildLegend();
	    	rebuildMarkerLegend();
      	}

      redrawRequired = true;

      return true;
    }

  /**
   * Draws the chart
   * @param g Graphic object (Graphics2D).
   **********************************************************************************************/
  protected void drawChart(Graphics2D g) {

    // Paints the background, then the regions at the map origin at scale 1.0, then the layout's
    // titles and legends over them.
    Rectangle rectangle = new Rectangle(0,0, compWidth, compHeight);

 	  background.drawBackground(g, this, rectangle);
	  mapObject.drawRegions(g, new Point(mapBounds.x, mapBounds.y), 0, 1.0);

  	graphLayout.draw(g);

    // The zoom buffer is twice the map size plus 2 pixels, so a 200x100 map gives a 402x202 image
    // drawn at scale 2.0 from origin (0, 0). It is kept until resizeChart drops it, and the zoom
    // window is handed the same image on each draw.
    if (showZoomWindow) {
    	if (zoomBuffer == null) {
        	zoomBuffer = new BufferedImage(mapBounds.width * 2 + 2, mapBounds.height * 2 + 2, BufferedImage.TYPE_INT_ARGB);
       	}
      	Graphics2D zg = (Graphics2D) zoomBuffer.getGraphics();
	    mapObject.drawRegions(zg, new Point(0, 0), 1, 2.0);
		if (showMarkers) {
			markerObject.drawMarkers(zg, new Point(0, 0), 1, 2.0, useSimpleMarkers);
		}

	    zoomWindow.setImage(zoomBuffer);
    }
  }

  /**
   * Letterboxes the map into mapAreaBounds, keeping the data aspect ratio and centering along the
   * spare axis. A 400x200 area has view ratio 2.0. A model ratio of 1.0 takes the else branch:
   * xSize = 400*1.0/2.0 = 200, giving a 200x200 map starting 100 px in. A model ratio of 4.0 gives
   * ySize = 200*2.0/4.0 = 100, centered 50 px down. Nothing changes while transformed is set.
   */
  protected void regenerateMapBounds() {
	viewAspectRatio = (double)mapAreaBounds.width / mapAreaBounds.height;
	if (!transformed) {
		mapBounds = new Rectangle();
  		if (modelAspectRatio > viewAspectRatio) {
      		int ySize = (int) (mapAreaBounds.height * viewAspectRatio / modelAspectRatio);
      		mapBounds.x = mapAreaBounds.x;
      		mapBounds.width = mapAreaBounds.width;

      		mapBounds.y = mapAreaBounds.y + (mapAreaBounds.height - ySize) / 2;
      		mapBounds.height = ySize;
  		}
  		else {
    		int xSize = (int) (mapAreaBounds.width * modelAspectRatio/ viewAspectRatio);
      		mapBounds.x = mapAreaBounds.x + (mapAreaBounds.width - xSize) / 2;
      		mapBounds.width = xSize;
      		mapBounds.y = mapAreaBounds.y;
      		mapBounds.height = mapAreaBounds.height;
  		}
	}

  }


  /**
   * Returns a fixed 300x300 size whatever the data.
   */
  @Override
  public Dimension getPreferredSize () {
	  return new Dimension(300, 300);
  }


  /**
   * The brush and viewport are in pixel coordinates that no longer fit the new size, so they are
   * dropped. Selections are cleared with them, which also unselects the rows in the response and
   * marker filters. All three flags are set so the next paint rebuilds, lays out and redraws.
   */
  @Override
  protected void doResize(int w, int h) {
    super.doResize(w,h);

    clearSelectedRegions();
    clearSelectedMarkers();
    brushRect = null;
    brushBeginPoint = null;
    brushing = false;
    movingBrush = false;

    viewportRect = null;
    viewportBeginPoint = null;

    resizeRequired = true;
    rebuildRequired = true;
    redrawRequired = true;
    repaint();
  }

  protected void rebuildMap(){
	mapObject.rebuild();
  }

  protected void rebuildMarkers(){
	// Marker colors are synced after the markers are recreated, so the new markers get current
	// colors.
	markerObject.recreateMarkers();
	markerObject.syncColors();
  }

  /**
   * Takes the chart area from the layout, recomputes mapBounds, and passes both to the map and
   * marker objects; the map regenerates its polygons for the new pixel bounds. The buffers are
   * flushed and nulled so paintComponent recreates them at the new size.
   */
  protected void resizeChart(){
  	mapAreaBounds = graphLayout.getChartArea();
    regenerateMapBounds();

	mapObject.setTotalBounds(mapAreaBounds);
	mapObject.setDrawingBounds(mapBounds);
    mapObject.regeneratePolygons();
	markerObject.setDrawingBounds(mapBounds);

    if(backBuffer != null)
        backBuffer.flush();
    backBuffer = null;
    if(backBuffer2 != null)
        backBuffer2.flush();
    backBuffer2 = null;
    zoomBuffer = null;
  }

 @Override
  public void 	mouseDragged(MouseEvent e) {
  	int flags = e.getModifiers();
	// Only left-button drags are handled.
	if ((flags & MouseEvent.BUTTON1_MASK) == 0) {
	  return;
	}

	if (actionMode == BaseComponentInterface.MODE_PAN) {

   	  // Panning shifts mapBounds by the drag delta: from last point (100,100) to (110,95), the map
   	  // moves 10 right and 5 up. The brush moves with it, so it keeps covering the same regions.
   	  // Setting transformed stops regenerateMapBounds from resetting the shift.
   	  mapBounds.x -= (panLastPoint.x - e.getX());
   	  mapBounds.y -= (panLastPoint.y - e.getY());

    if(brushRect != null){
      brushRect.x -= (panLastPoint.x - e.getX());
   	  brushRect.y -= (panLastPoint.y - e.getY());
    }
   	  redrawRequired = true;
   	  repaint();
   	  panLastPoint = e.getPoint();
	  transformed = true;
	}
	else if (actionMode == BaseComponentInterface.MODE_BRUSH && brushing) {
	  if (movingBrush && brushBeginPoint != null && brushRect != null) {
	    // A moving brush keeps its size and shifts by the delta since the last drag point, and the
	    // selection is recomputed at every step.
	    brushRect.x = brushRect.x - brushBeginPoint.x + e.getX();
	    brushRect.y = brushRect.y - brushBeginPoint.y + e.getY();
	    brushBeginPoint = e.getPoint();
	    reselectRegions(brushRect);
	    reselectMarkers(brushRect);
	    repaint();
	  }
	  else {
	    // A new brush or viewport is only stretched here; mouseReleased fixes its bounds.
	    rbrect.stretch(e.getPoint());
	  }
	}
	else if (actionMode == BaseComponentInterface.MODE_VIEWPORT) {
	  rbrect.stretch(e.getPoint());
	}
	else if (actionMode == BaseComponentInterface.MODE_ZOOM) {
	  // In zoom mode the pointer position relative to the map, plus panOffset, becomes the zoom
	  // window's offset.
	  Point p = new Point(e.getX() -  mapBounds.x + panOffset.x, e.getY() - mapBounds.y + panOffset.y);
	  zoomWindow.setOffset(p);
	  zoomWindow.repaint();
	}
  }

  @Override
  public void 	mouseMoved(MouseEvent e) {
    // The map-relative point drives graph hover and the tip text; paintComponent then draws the
    // tip at the raw pointer location.
    Point p = new Point(e.getX() -  mapBounds.x, e.getY() - mapBounds.y);
    checkGraphs(p);
    tipText = getToolTipText(p);
    tipLocation = e.getPoint();
    checkCursor(tipLocation.x, tipLocation.y, false);
	repaint();
  }

  @Override
  public String getToolTipText(MouseEvent e) {
    // Passes the point in component coordinates, whereas mouseMoved converts to map-relative
    // coordinates first.
    return this.getToolTipText(e.getPoint());
  }

  public void checkGraphs(Point p) {
    mapObject.checkGraphs(p);
  }

  /**
   * Gets the text for the tool tip
   * @param p Point used to find chart object to obtain tip for.
   **********************************************************************************************/
  public String getToolTipText(Point p) {
    // Marker tips take precedence over region tips. The point is expected in map-relative
    // coordinates, as mouseMoved supplies them, and the result is null when neither object has a
    // tip there.
    String s = markerObject.getToolTipText(p);
    if(s != null)
        return s;
    s = mapObject.getToolTipText(p, 0);
    if(s != null)
        return s;

	  return null;
  }

   public void 	mouseClicked(MouseEvent e) {
  }

   public void 	mouseEntered(MouseEvent e) {
   }

  /**
   * Invoked when the mouse exits the chart.
   * @param e     the associated mouse event.
   **********************************************************************************************/
   public void 	mouseExited(MouseEvent e) {
    // Clearing the tip state before repainting removes the tip once the pointer leaves.
    tipText = null;
    tipLocation = null;
	repaint();
  }

  /**
   * Invoked when the mouse button has been pressed on the chart.
   * @param e     the associated mouse event.
   **********************************************************************************************/
   public void 	mousePressed(MouseEvent e) {
     // Clearing the tip text hides the tip while the user interacts.
     tipText = null;
  	int x = e.getX();
  	int y = e.getY();

  	int flags = e.getModifiers();
  	// With the popup disabled, a right press is handled by the current mode like any other press.
  	if ((flags & MouseEvent.BUTTON3_MASK) != 0 && showPopup) {
    	getPopupMenu().show(this, x, y);
   	}
  	else {
		if (actionMode == BaseComponentInterface.MODE_PAN) {
  		  panLastPoint = e.getPoint();
  	    }
	    else if (actionMode == BaseComponentInterface.MODE_BRUSH) {
	        // With no brush, a press anchors a new rubber band. A press inside the existing brush
	        // starts moving it. A press outside discards the brush and clears both selections
	        // before anchoring a new one.
	        if(brushRect == null){
			  rbrect.anchor(e.getPoint());
			  brushing = true;
	        }
	        else{
	          if(brushRect.contains(e.getPoint()) ){
	              brushBeginPoint = e.getPoint();
	              brushing = true;
	              movingBrush = true;
				  this.setCursor( cursor = moveCursorClose);
            }
	          else{
	              brushRect = null;
	    		  rbrect.anchor(e.getPoint());
			  	  brushing = true;
	              movingBrush = false;
	              clearSelectedRegions();
	              clearSelectedMarkers();
				  this.setCursor( cursor = normalCursor);
	          }
            }
	    }
	    else if (actionMode == BaseComponentInterface.MODE_VIEWPORT) {
				rbrect.anchor(e.getPoint());
	    }
	    else if (actionMode == BaseComponentInterface.MODE_SELECT) {
	      // Without Ctrl a click replaces the selection; with Ctrl it toggles the picked item.
	      if (!e.isControlDown()) {
	        clearSelectedRegions();
	        clearSelectedMarkers();
	      }


		    int i = -1;
			// Markers are picked first and take precedence; regions are picked only when no marker
			// was hit. pick returns -1 for a miss and takes map-relative coordinates.
			if (pickMarkers) {
            	i = markerObject.pick((double) x - mapBounds.x, (double) y - mapBounds.y); // pick marker
            }
            if (i != -1) {
            	roles.getVariable(ROLE_MARKER_URL, 0);

				Integer myInt = new Integer(i);
	            if (e.isControlDown()) {
	              if (isMarkerSelected(myInt)) {
	                removeSelectedMarker(myInt);
	              } else {
	                addSelectedMarker(myInt);
	              }
	            }
	            else {
	                addSelectedMarker(myInt);
	            }
            }

            else {
            	if (pickMap) {
            		i = mapObject.pick((double) x - mapBounds.x, (double) y - mapBounds.y); // pick region
            	}
	            if (i != -1) {
            		// When a URL variable is assigned, a region click fires a drill-down with the
            		// URL from that region's response row; the value must be a String.
            		Object URLRole = roles.getVariable(ROLE_URL, 0);
            		if (URLRole != null) {
                        String s = (String) mapResponseData.getValue(URLRole, mapObject.getIndex(i));
              			fireDrilldownEvent(s);
                   	}
               		Integer myInt = new Integer(i);
               		if (e.isControlDown()){
                 		if (isRegionSelected(myInt)) {
                   			removeSelectedRegion(myInt);
		                }
		                else {
               		    	addSelectedRegion(myInt);
		                }
	               	}
	               	else {
		               	addSelectedRegion(myInt);
		            }
		     	}
		   }
	    }
   	  repaint();
	  }
  }

  /**
   * Invoked when a mouse button been released on the component.
   * @param e     the associated mouse event.
   **********************************************************************************************/
   public void 	mouseReleased(MouseEvent e) {
  	Point p;
  	int flags = e.getModifiers();

  	// Right-button releases never finish a brush. Releasing a moved brush only ends the move,
  	// while a new brush takes the rubber band's bounds.
  	if (actionMode == BaseComponentInterface.MODE_BRUSH && brushing && (flags & MouseEvent.BUTTON3_MASK) == 0) {
   	      if(movingBrush){
            movingBrush = false;
			this.setCursor( cursor = moveCursorOpen);
          }
          else{
              p = e.getPoint();
		      rbrect.end(p);
		      brushRect = rbrect.bounds();

              // A click without a drag thus leaves a 1x1 brush, which still selects what lies
              // under that pixel.
              if(brushRect.width == 0){
                  brushRect.width = 1;//we don't want it to be totally empty
              }
              if(brushRect.height == 0){
                  brushRect.height = 1;//we don't want it to be totally empty
              }

	          reselectRegions(brushRect);
	          reselectMarkers(brushRect);
			  repaint();
          }
	}
  	else if (actionMode == BaseComponentInterface.MODE_VIEWPORT) {
        double scale = 1.0;

        p = e.getPoint();
        rbrect.end(p);
        viewportRect = rbrect.bounds();

	    // Viewports 10 px or smaller in either direction are ignored, so a stray click does not
	    // zoom.
	    if (viewportRect.width <= 10 || viewportRect.height <= 10) {
			return;
  	    }

  	    // The scale fits the viewport to the map along the tighter axis. With a 200x100 map and a
  	    // 50x20 viewport, the ratio 2.5 exceeds a model ratio of 2.0, so scale = 100/20 = 5 and
  	    // the map becomes 1000x500.
  	    double ar = (double) viewportRect.width / (double)viewportRect.height;
  	    if (ar > modelAspectRatio) {
  			scale = (double)mapBounds.height / (double)viewportRect.height;
  	    }
  	    else {
  			scale = (double)mapBounds.width / (double)viewportRect.width;
  	    }

        int newHeight = (int)(mapBounds.height * scale);
        int newWidth = (int)(mapBounds.width * scale);

  		// The viewport center's fractional position across the map is kept and moved to the area's
  		// center. A center x of 150 on a map starting at 50 with width 200 gives 0.5, so with an
  		// area center of 250 the new x is 250 - 0.5*1000 = -250.
  		Point vcenter = new Point((int)viewportRect.getCenterX(), (int)viewportRect.getCenterY()); 
		Point mcenter = new Point((int)mapAreaBounds.getCenterX(), (int) mapAreaBounds.getCenterY());
  		double widthPerc = (double) (vcenter.x - mapBounds.x) / (double) mapBounds.width; 
		double heightPerc = (double) (vcenter.y - mapBounds.y) / (double)mapBounds.height;  
  		
		mapBounds.x = mcenter.x - (int)(widthPerc * newWidth);
  		mapBounds.y = mcenter.y - (int)(heightPerc * newHeight);
  		mapBounds.width = newWidth;
        mapBounds.height = newHeight;
    	// Unlike panning, zooming changes the map size, so the polygons are regenerated for the
    	// new bounds.
    	mapObject.setDrawingBounds(mapBounds);
	    mapObject.regeneratePolygons();
	    markerObject.setDrawingBounds(mapBounds);

  		redrawRequired = true;

        repaint();
  		transformed = true;
   	}
  }

  /**
   * Shifts the brush to map-relative coordinates: a brush at (120,80) on a map at (50,50) is
   * tested at (70,30). updateFilter runs even when region picking is off.
   */
  protected void reselectRegions(Rectangle r){
      Rectangle newR = new Rectangle(r);
      newR.x -= mapBounds.x;
      newR.y -= mapBounds.y;

        if(pickMap)
      	    mapObject.selectTouchingRegions(newR);
	    updateFilter();
  }

  /**
   * Same conversion as reselectRegions, for markers; updateMarkerFilter runs even when marker
   * picking is off.
   */
  protected void reselectMarkers(Rectangle r){
      Rectangle newR = new Rectangle(r);
      newR.x -= mapBounds.x;
      newR.y -= mapBounds.y;

		if(pickMarkers)
			markerObject.pick(newR);
		updateMarkerFilter();
  }

  /**
   * Returns a multipolygon with zero polygons and a null array, which addAPolygon grows one entry
   * at a time.
   */
  protected WKBMultiPolygon createNewMultiPolygon(){
      WKBMultiPolygon mp = new WKBMultiPolygon();
      mp.num_wkbPolygons = 0;
      mp.WKBPolygons = null;
      return mp;
  }


  /**
   * Builds a one-ring polygon from paired vectors of Doubles, which must have equal length, with z
   * set to 0. It appends the polygon by copying into an array one entry longer, so two polygons
   * become three.
   */
  protected void addAPolygon(WKBMultiPolygon mp, Vector xVector, Vector yVector){
      WKBPolygon poly = new WKBPolygon();

      poly.numRings=1;
      poly.rings = new LinearRing[1];
      poly.rings[0] = new LinearRing();

      poly.rings[0].points = new Vec3d[xVector.size()];
      poly.rings[0].numPoints = xVector.size();

      for(int j=0; j<xVector.size();j++){
        poly.rings[0].points[j]   = new Vec3d( ( (Double) xVector.elementAt(j) ).doubleValue() ,
                                               ( (Double) yVector.elementAt(j) ).doubleValue() ,
                                                0
                                                );
      }

      WKBPolygon[] polyArray = new WKBPolygon[(int)mp.num_wkbPolygons+1];
      for(int i=0; i<mp.num_wkbPolygons; i++){
          polyArray[i] = mp.WKBPolygons[i];
      }
      polyArray[(int)mp.num_wkbPolygons] = poly;
      mp.WKBPolygons = polyArray;
      mp.num_wkbPolygons++;
  }

  /**
   * Appends a ring built from the paired Double vectors to the polygon, growing the ring array by
   * one copy as addAPolygon does.
   */
  protected void addARing(WKBPolygon poly, Vector xVector, Vector yVector){

      LinearRing ring = new LinearRing();

      ring.points = new Vec3d[xVector.size()];
      ring.numPoints = xVector.size();

      for(int j=0; j<xVector.size();j++){
          ring.points[j]   =     new Vec3d( ( (Double) xVector.elementAt(j) ).doubleValue() ,
                                           ( (Double) yVector.elementAt(j) ).doubleValue() ,
                                            0
                                            );
      }

      LinearRing[] ringArray = new LinearRing[(int)poly.numRings+1];
      for(int i=0; i<poly.numRings; i++)
          ringArray[i] = poly.rings[i];

      ringArray[(int)poly.numRings] = ring;
      poly.rings = ringArray;
      poly.numRings++;

  }

  /**
   * The coordinate path needs X, Y, MAP_ID and SEGMENT variables, all read as Doubles; rows must
   * come grouped by ID and, within an ID, by segment. Without them, a SPATIAL variable supplies
   * the geometry: String values are decoded by BlobReader, and other values must already be
   * WKBMultiPolygon. The extents are then passed to both objects and set the model aspect ratio.
   */
  protected void readMapData() {
  	Object spatial = roles.getVariable(ROLE_SPATIAL, 0);
  	// These locals shadow the role fields of the same names and hold the assigned variables, not
  	// the role objects.
  	Object xRole = roles.getVariable(ROLE_X, 0);
  	Object yRole = roles.getVariable(ROLE_Y, 0);
  	Object segmentRole = roles.getVariable(ROLE_SEGMENT, 0);
  	Object mapIDRole = roles.getVariable(ROLE_MAP_ID, 0);

  	Vector polyVector = new Vector();
  	Vector idVector = new Vector();

  	Vector xVector = new Vector();
  	Vector yVector = new Vector();

  	Double currentID = null;
    Double currentSegment = null;
  	boolean inside = false;


    WKBMultiPolygon currentMultiPolygon = null;

    if ((xRole != null) && (yRole != null) && (mapIDRole != null) && (segmentRole != null)) {
  		int numObs = spatialData.getNumberObservations(xRole);
  		for (int i = 0; i < numObs; i++ ) {
    		Double x = (Double) spatialData.getValue(xRole, i);
    		Double y = (Double) spatialData.getValue(yRole, i);
    		Double id = (Double) spatialData.getValue(mapIDRole, i);
    		Double segment = (Double) spatialData.getValue(segmentRole, i);

    		// The first row seeds the current ID, the current segment and an empty multipolygon.
    		if (i == 0) {
      			currentID = id;
      			currentSegment = segment;
      			currentMultiPolygon = createNewMultiPolygon();
    		}

      		// When the ID changes, the points collected so far are closed as a new polygon, or as
      		// a ring of the last polygon when inside is set. The multipolygon is then stored with
      		// its ID, and the vectors and state are reset for the next ID.
      		if (!id.equals(currentID)) {
        		if (inside) {

          			addARing(currentMultiPolygon.WKBPolygons[(int)currentMultiPolygon.num_wkbPolygons-1], xVector, yVector);
				} else {
          			addAPolygon(currentMultiPolygon, xVector, yVector);
				}
				polyVector.add(currentMultiPolygon);
				idVector.add(currentID);

            	currentMultiPolygon = createNewMultiPolygon();


				xVector.clear();
				yVector.clear();

				currentID = id;
				currentSegment = segment;
				inside = false;
      		} else {
        		// When the segment changes within the same ID, the points are closed as a polygon
        		// or ring and inside is reset; the coordinate vectors are cleared only on an ID
        		// change.
        		if (segment.equals(currentSegment)) {
          			;
        		} else {
          			if (inside) {

            			addARing(currentMultiPolygon.WKBPolygons[(int)currentMultiPolygon.num_wkbPolygons-1], xVector, yVector);

          			} else {
            			addAPolygon(currentMultiPolygon, xVector, yVector);
          			}
          			inside = false;
          			currentSegment = segment;
        		}
      		}

      		// a missing x value starts an inner ring
      		if (spatialData.isMissing(xRole, x)) {
          		inside = true;
      		}
      		else {
          		xVector.add(x);
          		yVector.add(y);
      		}


    	}

  		// After the loop the last group is closed the same way. The polygon and ID vectors hold
  		// one entry per ID run in row order, so IDs 1,1,2 give two multipolygons.
  		if (inside) {

    		addARing(currentMultiPolygon.WKBPolygons[(int)currentMultiPolygon.num_wkbPolygons-1], xVector, yVector);

  		} else {
    		addAPolygon(currentMultiPolygon, xVector, yVector);
  		}
  			polyVector.add(currentMultiPolygon);
  		idVector.add(currentID);

		WKBMultiPolygon[] polygons = new WKBMultiPolygon[polyVector.size()];
		for (int i = 0; i < polygons.length; i++) {
	  		polygons[i] = (WKBMultiPolygon) polyVector.elementAt(i);
		}

	  	mapObject.setMultiPolygons(polygons);
	  	mapObject.setMapIDVector(idVector);

       	calculateBounds(polygons);
    }
    else if (spatial != null) {
    	// BlobReader supplies both the polygons and the extents, so calculateBounds is not needed
    	// on this path.
    	if (spatialData.getVariableClass(spatial) == String.class) {
			blobReader.setData(spatialData, spatial);
	    	mapObject.setMultiPolygons(blobReader.multiPolygons);
			xMin = blobReader.xMin;
			xMax = blobReader.xMax;
			yMin = blobReader.yMin;
			yMax = blobReader.yMax;
    	}
    	else {
			WKBMultiPolygon[] polygons = new WKBMultiPolygon[spatialData.getNumberObservations(spatial)];
  			for (int i = 0; i < polygons.length; i++ ) {
   	    		polygons[i] = (WKBMultiPolygon) spatialData.getValue(spatial, i);
			}

  			mapObject.setMultiPolygons(polygons);
       		calculateBounds(polygons);
    	}
    }
	// Both objects receive the same extents, so markers and regions map to the same pixels.
	mapObject.setExtents(xMin, xMax, yMin, yMax);
	markerObject.setExtents(xMin, xMax, yMin, yMax);

	// The ratio is extent width over height: x from 0 to 200 and y from 0 to 100 give 2.0.
	modelAspectRatio = (xMax - xMin) /  (yMax - yMin);
  }

  /**
   * Scans every point of every ring. The sentinel start values let the first point set all four
   * bounds; an empty array leaves the minima at Double.MAX_VALUE and the maxima at
   * -Double.MAX_VALUE.
   */
  private void calculateBounds(WKBMultiPolygon[] polygons) {
		yMin = Double.MAX_VALUE;
		xMin = Double.MAX_VALUE;
		yMax = -Double.MAX_VALUE;
		xMax = -Double.MAX_VALUE;

		for (int i = 0; i < polygons.length; i++) {
	  	for (int j = 0; j < polygons[i].num_wkbPolygons; j++) {
        	for (int k = 0; k < polygons[i].WKBPolygons[j].numRings; k++) {
            	for (int l = 0; l < polygons[i].WKBPolygons[j].rings[k].numPoints; l++) {
              		xMin = Math.min(xMin, polygons[i].WKBPolygons[j].rings[k].points[l].x);
              		xMax = Math.max(xMax, polygons[i].WKBPolygons[j].rings[k].points[l].x);
              		yMin = Math.min(yMin, polygons[i].WKBPolygons[j].rings[k].points[l].y);
              		yMax = Math.max(yMax, polygons[i].WKBPolygons[j].rings[k].points[l].y);
            	}
        	}
		  }
	  }
  }
  /**
   * Sets the marker data.
   * @param source object containing the marker data.
   **********************************************************************************************/
  public boolean setMarkerDataSource(Object source) {
  	// Returns false and keeps the old source when source is null or FilterFactory gives no filter.
  	// When dataListen is set, setupListeners gets the old and new filters before the field is
  	// replaced. This setter marks only a redraw, with no rebuild.
  	DataFilterReadInterface filter = null;
  	if (source == null) {
  		return false;
    }
  	if ((filter = FilterFactory.getDataSourceFilter(source)) == null) {
      	return false;
  	}
  	if (dataListen) {
  		setupListeners(markerData, filter);
	}
   	markerData = filter;
  	roles.setDataset("marker", markerData);
  	markerObject.setData(markerData);
    redrawRequired = true;
 	repaint();
 	if (zoomWindow != null) {
		zoomWindow.repaint();
	}
    return true;
  }

  /**
   * Sets the spatial (map) data.
   * @param source object containing the spatial data.
   **********************************************************************************************/
  public boolean setSpatialDataSource(Object source) {
  	// As for marker data, but all three flags are set, so the next paint rebuilds, lays out and
  	// redraws.
  	DataFilterReadInterface filter = null;
	if (source == null) {
	  return false;
    }
  	if ((filter = FilterFactory.getDataSourceFilter(source)) == null) {
  		return false;
	}

  	if (dataListen) {
		setupListeners(spatialData, filter);
	}

  	spatialData = filter;
  	roles.setDataset("map", spatialData);

	mapObject.setSpatialData(spatialData);
    redrawRequired = true;
    resizeRequired = true;
    rebuildRequired = true;
 	repaint();
 	if (zoomWindow != null) {
  		zoomWindow.repaint();
	}
    return true;
  }

  /**
   * Sets the response data.
   * @param source object containing the response data.
   **********************************************************************************************/
  public boolean setResponseDataSource(Object source) {
  	// As for spatial data: the response filter is swapped in for roles and the map object, and all
  	// three flags are set.
  	DataFilterReadInterface filter = null;
  	if (source == null) {
  	 	return false;
  	}
  	if ((filter = FilterFactory.getDataSourceFilter(source)) == null) {
  		return false;
	}
	if (dataListen) {
		setupListeners(mapResponseData, filter);
	}
  	mapResponseData = filter;
  	roles.setDataset("response", mapResponseData);
  	mapObject.setMapResponseData(mapResponseData);
       resizeRequired = true;
       rebuildRequired = true;
       redrawRequired = true;

 	repaint();
 	if (zoomWindow != null) {
		zoomWindow.repaint();
	}
    return true;
  }

  /**
   * Returns the localized dataset names in the order Map, Response, Marker; the same strings are
   * matched by getDataSource, setDataSource and getSupportedRoles.
   */
  public Object[] getDataIds() {
    String[] s = new String[3];
    s[0] = ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map");
    s[1] = ResourceLoader.getResourceString(rb, "MapComponent.Response.txt", "Response");
    s[2] = ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker");
    return s;
  }

  /**
   * The single-source form is not supported and returns false.
   */
  public boolean setDataSource(Object source) {
    return false;
  }

  public Object getDataSource() {
    return null;
  }

  /**
   * dataId must be a String, matched case-insensitively against the localized names; any other
   * name returns the response data.
   */
  public Object getDataSource(Object dataId) {
    String s = (String) dataId;
  	if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map"))) {
    	return spatialData;
  	}

  	else if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Response.txt", "Response"))) {
    	return mapResponseData;
  	}

  	else if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker"))) {
    	return markerData;
  	}

	return mapResponseData;
  }

  /**
   * An unmatched id opens the data dialog instead and reports success.
   */
  public boolean setDataSource(Object dataId, Object source) {
    String s = (String) dataId;
  	if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map"))) {
    	return setSpatialDataSource(source);
  	}

  	else if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Response.txt", "Response"))) {
    	return setResponseDataSource(source);
  	}

  	else if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker"))) {
    	return setMarkerDataSource(source);
  	}
    createDataDialog(this);
    return true;
  }

	public Object getRole(Object variableId) {
		return super.getRole(variableId);
	}

	/**
	 * Maps a role, given as a name String or as a role constant, to its dataset prefix:
	 * "MAP_COLOR" gives "response.". Name strings are compared case-insensitively, and an unknown
	 * role gives null.
	 */
	private String getRolePrefix(Object role) {
		if (role instanceof String) {
    		String s = (String) role;
     		if ((s.equalsIgnoreCase("SPATIAL")) || (s.equalsIgnoreCase("MAP_ID")) || (s.equalsIgnoreCase("X")) || (s.equalsIgnoreCase("Y")) || (s.equalsIgnoreCase("SEGMENT"))) {
     			return "map.";

     		}
	 		else if ((s.equalsIgnoreCase("MAP_LEVEL")) || (s.equalsIgnoreCase("MAP_RESPONSE_ID")) || (s.equalsIgnoreCase("MAP_COLOR")) || (s.equalsIgnoreCase("MAP_COLOR_INDEX")) || (s.equalsIgnoreCase("WATERMARK")) || (s.equalsIgnoreCase("MAP_LABEL")) || (s.equalsIgnoreCase("MAP_OPACITY")) || (s.equalsIgnoreCase("MAP_TRANSPARENCY")) || (s.equalsIgnoreCase("TIP")) || (s.equalsIgnoreCase("GRAPH_VAR")) || s.equalsIgnoreCase("URL")) {
	  			return "response.";
	 		}

     		else if ((s.equalsIgnoreCase("MARKER_X")) || (s.equalsIgnoreCase("MARKER_Y"))|| (s.equalsIgnoreCase("MARKER_COLOR")) || (s.equalsIgnoreCase("MARKERCOLORINDEX")) || (s.equalsIgnoreCase("MARKER_SIZE"))|| (s.equalsIgnoreCase("MARKER_LEVEL")) || (s.equalsIgnoreCase("MARKER_TIP")) || s.equalsIgnoreCase("MARKER_URL")) {
	  			return "marker.";
	 		}
		} else {
	 		if(role.equals(ROLE_SPATIAL) || role.equals(ROLE_MAP_ID) || role.equals(ROLE_X) || role.equals(ROLE_Y) || role.equals(ROLE_SEGMENT)){
	  			return "map.";
	 		}
	 		else if(role.equals(ROLE_MAP_LEVEL) || role.equals(ROLE_MAP_RESPONSE_ID) || role.equals(ROLE_MAP_COLOR) || role.equals(ROLE_MAP_COLOR_INDEX) || role.equals(ROLE_WATERMARK) || role.equals(ROLE_MAP_LABEL) || role.equals(ROLE_MAP_OPACITY) || role.equals(ROLE_MAP_TRANSPARENCY) || role.equals(ROLE_TIP) || role.equals(ROLE_GRAPH_VAR) || role.equals(ROLE_URL)) {
	  			return "response.";
	 		}
	 		else if(role.equals(ROLE_MARKER_X) || role.equals(ROLE_MARKER_Y) || role.equals(ROLE_MARKER_COLOR) || role.equals(ROLE_MARKER_COLOR_INDEX) || role.equals(ROLE_MARKER_SIZE) || role.equals(ROLE_MARKER_LEVEL) || role.equals(ROLE_MARKER_URL)) {
	  			return "marker.";
	 		}
    	}
    	return null;
	}

	/**
	 * A variable id without a dot gets its dataset prefix, so "POP" with role "MAP_COLOR" becomes
	 * "response.POP"; ids containing a dot are passed unchanged. If super.setRole fails, nothing
	 * else happens.
	 */
	public boolean setRole(Object variableId, Object role) {
    	if((variableId instanceof String) && ((String)variableId).indexOf(".") == -1) {
			variableId = getRolePrefix(role) + ((String)variableId).toString();
    	}
    	boolean rc = super.setRole(variableId, role);
    	if (!rc) {
    		return rc;
    	}

    	// Geometry roles re-read the map data at once, so the extents and aspect ratio are current
    	// before the next layout.
    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("SPATIAL") || role.equals(ROLE_SPATIAL)) {
			readMapData();
    	}

        if (role instanceof String && ((String) role).toString().equalsIgnoreCase("X") || role.equals(ROLE_X)) {
        	readMapData();
    	}

    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("Y") || role.equals(ROLE_Y)) {
			readMapData();
    	}

    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("SEGMENT") || role.equals(ROLE_SEGMENT)) {
			readMapData();
    	}

    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("MAP_ID") || role.equals(ROLE_MAP_ID)) {
			readMapData();
    	}

    	// Assigning a map level variable turns the zoom window option on.
    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("MAPLEVEL") || role.equals(ROLE_MAP_LEVEL)) {

			setShowZoomWindow(true);
      	}

    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("GRAPHVAR") || role.equals(ROLE_GRAPH_VAR)) {
   	  		;
    	}

    	// The legend title is taken from the variable's description, which needs mapResponseData
    	// to be set.
    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("MAP_COLOR") || role.equals(ROLE_MAP_COLOR)) {
			Object mapColor = roles.getVariable(ROLE_MAP_COLOR, 0);
          	legend.setTitle(mapResponseData.getVariableDescription(mapColor).toString());
    	}
    	if (role instanceof String && ((String) role).toString().equalsIgnoreCase("MARKER_COLOR") || role.equals(ROLE_MARKER_COLOR)) {
			Object markerColor = roles.getVariable(ROLE_MARKER_COLOR, 0);
          	markerLegend.setTitle(markerData.getVariableDescription(markerColor).toString());
    	}
    	rolesChanged();
		return rc;
	}

	/**
	 * Only a SPATIAL role re-reads the map data, and rolesChanged runs even when super.addRole
	 * fails.
	 */
	public boolean addRole(Object variableId, Object role) {
    	if((variableId instanceof String) && ((String)variableId).indexOf(".") == -1) {
			variableId = getRolePrefix(role) + ((String)variableId).toString();
    	}
    	boolean rc = super.addRole(variableId, role);
   	 	if (role.toString().equalsIgnoreCase("SPATIAL")) {
			readMapData();
    	}
    	rolesChanged();
		return rc;
	}

    public boolean removeRole(Object variableId, Object role) {
    	if((variableId instanceof String) && ((String)variableId).indexOf(".") == -1) {
			variableId = getRolePrefix(role) + ((String)variableId).toString();
    	}
		// The prefix is added as in setRole, so the removal looks up the same qualified id.
		boolean rc = super.removeRole(variableId, role);
		rolesChanged();
		return rc;
	}


public Categorization getMapCategorization() {
	return mapObject.getCategorization();
}

public Categorization getMarkerCategorization() {
	return markerObject.getCategorization();
}

/**
 * The map and marker objects are told first, then all three flags are set for the next paint.
 */
public void rolesChanged() {
	mapObject.rolesChanged();
	markerObject.rolesChanged();
            resizeRequired = true;
            rebuildRequired = true;
            redrawRequired = true;

  repaint();
}

    /**
     * Discrete handling is not supported: isDiscrete reports false and setDiscrete changes
     * nothing.
     */
    public boolean isDiscrete(Object variableId) {
      return false;
    }
    public boolean setDiscrete(Object variableId, boolean discrete) {
      return false;
    }
    /**
     * Gets the supported roles for the given dataset.
     * @param dataId the id of the dataset for which the roles are for.
     * @param b if false, only the optional roles are returned.
     **********************************************************************************************/
    public Object[] getSupportedRoles(Object dataId, boolean b)  {
    // A null dataId is treated as the map dataset, and an unknown name returns null. When b is
    // false, a shorter list of roles is returned.
    String s = (String) dataId;

    if (s == null || s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map"))) {
    	return getSupportedSpatialRoles(b);
    }
    else if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Response.txt", "Response"))) {
      return getSupportedMapResponseRoles(b);
    }
    else if (s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker"))) {
      return getSupportedMarkerRoles(b);
    }
    else {
      return null;
    }
  }

  /**
   * b is ignored; the same five spatial roles are returned in both cases.
   */
  private Object[] getSupportedSpatialRoles(boolean b) {
    return new Object[] {spatialRole, mapIDRole, xRole, yRole, segmentRole};
  }

  private Object[] getSupportedMapResponseRoles(boolean b){
    if(!b){
      return new Object[]{mapLevelRole, mapWatermarkRole, mapOpacityRole, mapTransparencyRole, graphVarRole};
    }
    else{
      return new Object[]{mapResponseIDRole, mapColorRole, mapLevelRole, mapLabelRole, mapWatermarkRole, mapOpacityRole, mapTransparencyRole, mapTipRole, graphVarRole};
    }
  }
  private Object[] getSupportedMarkerRoles(boolean b) {
    if (!b) {
      return new Object[]{markerXRole, markerYRole, markerSizeRole, markerLevelRole};
    }
    else  {
      return new Object[]{markerColorRole, markerXRole, markerYRole, markerSizeRole, markerLevelRole};
    }
  }

  public void dataFilterChanged(DvrDataFilterEvent evt)    {
    //this is done for the case where you make a new connection between a component
    //and a new data table
    if(evt.type == DvrDataFilterEvent.DATA_VALUE_CHANGE){
        rebuildRequired = true;
        resizeRequired = true;
    }

	// For selection events, oldValue holds the changed row indices, and null means everything was
	// cleared.
	if(evt.type == DvrDataFilterEvent.DATA_SELECTION){
  	  if (evt.source == mapResponseData) {
	    int [] arr = (int []) evt.oldValue;
  	    if (arr == null) {
	      mapObject.clearSelectedRegions();
	  	  repaint();
	      return;
	    }
		// Response rows are matched to regions through their response ID and getMapRegionWithID,
		// and rows whose ID has no region are skipped. Each row is selected or unselected
		// according to the filter's current state.
		Object mapResponseIDRole = roles.getVariable(ROLE_MAP_RESPONSE_ID, 0);
	    for (int i = 0; i < arr.length; i++ ) {
	        Object o = mapResponseData.getValue(mapResponseIDRole, arr[i]);
	        boolean b = mapResponseData.isSelected(arr[i]);
	        int index = mapObject.getMapRegionWithID(o);
	        if (index != -1) {
	     	    if (b) {
	        	  mapObject.addSelectedRegion(new Integer(index));
			    }
			    else {
	      		  mapObject.removeSelectedRegion(new Integer(index));
			    }
	        }
	    }
	  }
  	else if(evt.source == markerData){
	    int [] arr = (int []) evt.oldValue;
  	    if (arr == null) {
	      markerObject.clearSelectedMarkers();
	  	  repaint();
	      return;
	    }

	    // Marker rows are used directly as marker indices, with no ID lookup.
	    for (int i = 0; i < arr.length; i++ ) {
	        boolean b = markerData.isSelected(arr[i]);
	        if (b) {
				markerObject.addSelectedMarker(new Integer(arr[i]));
			}
			else {
		      	markerObject.removeSelectedMarker(new Integer(arr[i]));
			}
		}

  	}
  }
  else {
  	// Other events, value changes included, mark a redraw unless the filter reports it is still
  	// adjusting.
  	if (!evt.isAdjusting) {
      redrawRequired = true;
    }
  }
 	repaint();
  }

  private void addSelectedRegion(Integer i) {
    // Each local selection change is pushed to the response filter straight away.
    mapObject.addSelectedRegion(i);
    updateFilter();
  }

  private void removeSelectedRegion(Integer i) {
    mapObject.removeSelectedRegion(i);
    updateFilter();
  }

  /**
   * The listener is removed around unselectAll, so this component does not receive its own
   * clearing event.
   */
  private void clearSelectedRegions() {
  	mapObject.clearSelectedRegions();
  	if (mapResponseData != null) {
  		mapResponseData.removeDataFilterListener(this);
    	mapResponseData.unselectAll();
    	mapResponseData.addDataFilterListener(this);
  	}
  }

  private boolean isRegionSelected(Integer i ) {
    return mapObject.isRegionSelected(i);
  }

  /**
   * Rebuilds the response filter's selection from the map's selected regions, which are used as
   * row numbers, dropping -1 entries: [3,-1,7] selects rows 3 and 7. The listener is detached
   * meanwhile so the resulting event does not re-enter dataFilterChanged. Without response data,
   * nothing happens.
   */
  private void updateFilter() {
    ArrayList selectedRegions = mapObject.getSelectedRegions();

    if(mapResponseData == null){
        return;
    }

    mapResponseData.removeDataFilterListener(this);
	mapResponseData.unselectAll();

    //regions without a response row (-1) are skipped
    int numMissing = 0;
    for(int j = 0; j < selectedRegions.size(); j++){
    	if ( ( (Integer) selectedRegions.get(j)).intValue() == -1) {
        	numMissing++;
      	}
    }

    int[] ia = new int[selectedRegions.size() - numMissing];

    int index = 0;
    for (int j = 0; j < selectedRegions.size(); j++) {
		int region = (Integer) selectedRegions.get(j);
		if (region != -1) {
 		 	ia[index++] = region;
		}
    }

    mapResponseData.setSelected(ia, true);
    mapResponseData.addDataFilterListener(this);
  }


  private void addSelectedMarker(Integer i) {
    // Each marker selection change is pushed to the marker filter straight away.
    markerObject.addSelectedMarker(i);
    updateMarkerFilter();
  }

  private void removeSelectedMarker(Integer i) {
    markerObject.removeSelectedMarker(i);
    updateMarkerFilter();
  }

  /**
   * Same listener detach around unselectAll as for regions.
   */
  private void clearSelectedMarkers() {
    markerObject.clearSelectedMarkers();
    if (markerData != null) {
    	markerData.removeDataFilterListener(this);
    	markerData.unselectAll();
    	markerData.addDataFilterListener(this);
    }
  }

  private boolean isMarkerSelected(Integer i ) {
    return markerObject.isMarkerSelected(i);
  }

  /**
   * Selected marker indices are used directly as marker row numbers, with the listener detached
   * while the filter is updated.
   */
  private void updateMarkerFilter() {
    if(markerObject == null || markerData == null){
        return;
    }

    ArrayList selectedMarkers = markerObject.getSelectedMarkers();

    markerData.removeDataFilterListener(this);
	markerData.unselectAll();

    int[] ia = new int[selectedMarkers.size()];
    for(int j=0; j<ia.length; j++){
      ia[j] = ( (Integer) selectedMarkers.get(j)).intValue();
    }

    markerData.setSelected(ia, true);
    markerData.addDataFilterListener(this);
  }

  /**
   * Gets the current color scheme in use by the component.
   * @return ColorSchemeInterface representing the color scheme.
   **********************************************************************************************/
  public ColorSchemeInterface getColorScheme() {
  		// Returns a new wrapper around the current style on each call.
  		return new ColorScheme(style);
	}

  	public String getColorSchemeName() {
  		return style.getSchemeName();
    }

   /**
    * The constructor calls this before the legends exist, so each part is null-checked. Both
    * objects take their selection color from the style's "Selection" fill element. A rebuild and a
    * redraw are marked, but no layout.
    */
   public boolean setStyle(Object newStyle) {
    super.setStyle(newStyle);
    if (legend != null) {
       	legend.applyStyle(style);
    }
    if (markerLegend != null) {
       	markerLegend.applyStyle(style);
    }
    if (mapObject != null) {
       	mapObject.setStyle(style);
       	mapObject.syncMapColors();
       	mapObject.setSelectionColor( style.getFillStyleElement("Selection").getFillColor());
    }
    if (markerObject != null) {
    	markerObject.setColorScheme(new ColorScheme(style));
    	markerObject.syncColors();
    	markerObject.setSelectionColor( style.getFillStyleElement("Selection").getFillColor());
   	}
    redrawRequired = true;
    rebuildRequired = true;

	repaint();
 	if (zoomWindow != null) {
		zoomWindow.repaint();
	}
    return true;
  }


  /**
   * Returns whether a particular property is supported.
   * @param id Property ID in question.
   * @return always false.
   **********************************************************************************************/
  public boolean isPropertySupported(int id) {
    return false;
  }

  /**
   * Returns true if a property will change the next time applyPropertyChanges() is called.
   * @param id id of property in question.
   * @return true/false, pending/not pending.
   **********************************************************************************************/
  public boolean isPropertyPending(int id) {
    // Only ids queued in this component's table count; background and legend properties are not
    // tracked here.
    if (pending.containsKey(new Integer(id))) {
      return true;
    }
    return false;
  }

  /**
   * Gets the value for a particular property.
   * @param id Property ID to get value for.
   * @return Object representing the value of the property (null if property is not supported).
   **********************************************************************************************/
  public Object getPropertyValue(int id) {
    // Legend properties are answered by the current legend; the switch covers the rest, and
    // unknown ids give null.
    Object  rc = null;

   if (currentLegend == "map" && legend.isPropertySupported(id)) {
      return legend.getPropertyValue(id);
    }
   if (currentLegend == "marker" && legend.isPropertySupported(id)) {
      return markerLegend.getPropertyValue(id);
    }

    switch (id) {
      case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
        rc = this.getColorScheme();
        break;

      case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
        rc = new Boolean(chartTipsOn);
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
      case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
        rc = background.getPropertyValue(id);
        break;

      case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
        if (currentLegend == "marker") {
          rc = ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker");
        }
        else if (currentLegend == "map"){
          rc = ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map");
        }
        break;

        case GraphPropertyInterface.GRAPH_LEGEND_NAMES: {
          String[] s = {"map", "marker"};
          rc = s;
          break;
        }
        case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES: {
          String[] displayNames = {
            ResourceLoader.getResourceString(rb, "MapComponent.Map.txt", "Map"),
            ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker")
          };
          rc = displayNames;
          break;
        }

		case GraphPropertyInterface.GRAPH_STYLES_SUPPORTED:
			rc = new Boolean(imageList != null);
			break;
		case GraphPropertyInterface.GRAPH_IMAGE_LIST:
	  		rc = imageList;
	  		break;

	  case GraphPropertyInterface.GRAPH_SIMPLE_MARKERS:
	  	rc = new Boolean(useSimpleMarkers);
		break;

      case TitlePropertyInterface.TITLE:
        rc = graphLayout.getTitle().getTitle(0);
      	break;
      case TitlePropertyInterface.SUBTITLE:
        rc = graphLayout.getTitle().getTitle(1);
      	break;
        case TitlePropertyInterface.FOOTNOTE:
          rc = graphLayout.getFootnote().getFootnote(0);
          break;

      case MapPropertyInterface.MAP_SHOW_REGION_OUTLINES:
          rc = new Boolean(mapObject.isShowOutlines());
          break;
      case MapPropertyInterface.MAP_REGION_OUTLINE_COLOR:
          rc = mapObject.getOutlineColor();
          break;
      case MapPropertyInterface.MAP_REGION_OUTLINE_WIDTH:
          rc = new Integer(mapObject.getOutlineWidth());
          break;
      case MapPropertyInterface.MAP_SHOW_LABELS:
          rc = new Boolean(this.isShowLabels());
          break;
      case MapPropertyInterface.MAP_LABELS:
          rc = mapObject.getText();
          break;
      case MapPropertyInterface.MAP_MAP_CATEGORIZATION:
          rc = mapObject.getCategorization();
          break;
      case MapPropertyInterface.MAP_SHOW_MARKERS:
          rc = new Boolean(showMarkers);
          break;
      case MapPropertyInterface.MAP_MARKER_SHAPE:
          rc = markerObject.getMarkerType();
          break;
      case MapPropertyInterface.MAP_MARKER_CATEGORIZATION:
          rc = markerObject.getCategorization();
          break;
      case MapPropertyInterface.MAP_MIN_MARKER_SIZE:
          // Marker sizes are reported as integer percents, so a minimum size of 0.25 gives 25,
          // with any fraction truncated.
          rc = new Integer( (int)(markerObject.getMinSize() * 100) );
          break;
      case MapPropertyInterface.MAP_MAX_MARKER_SIZE:
          rc = new Integer( (int)(markerObject.getMaxSize() * 100) );
	        break;
	  case MapPropertyInterface.MAP_SHOW_SHADOWS:
	  	  rc = new Boolean(showShadows);
		  break;
	  case MapPropertyInterface.MAP_DEFAULT_REGION_COLOR:
      	  rc = mapObject.getDefaultColor();
      	  break;
	  case MapPropertyInterface.MAP_DEFAULT_MARKER_COLOR:
      	  rc = markerObject.getDefaultColor();
      	  break;
	  case MapPropertyInterface.MAP_LABEL_ROLE_DEFINED:
      	  // True when at least one variable is assigned to ROLE_LABEL.
      	  rc = new Boolean(roles.getNumVariablesAssigned(ROLE_LABEL) > 0);
      	  break;
      case MapPropertyInterface.MAP_MARKERS_DEFINED:
          rc = new Boolean(markerXRole != null && markerYRole != null);
          break;
      case MapPropertyInterface.MAP_SHOW_ZOOM_WINDOW:
          rc = new Boolean(showZoomWindow);
          break;
      case MapPropertyInterface.MAP_MARKER_SHAPE_LIST:
          rc = getMarkerShapeList();
          break;
      case MapPropertyInterface.MAP_PICK_MAP:
          rc = new Boolean(pickMap);
          break;
      case MapPropertyInterface.MAP_PICK_MARKERS:
          rc = new Boolean(pickMarkers);
          break;
      case MapPropertyInterface.MAP_LINK_MARKERS:
          rc = new Boolean(markerObject.getLinkMarkers());
          break;
      case MapPropertyInterface.MAP_LINK_COLOR:
          rc = markerObject.getLinkColor();
          break;
      case MapPropertyInterface.MAP_SHOW_GRAPHS:
          rc = new Boolean(mapObject.isShowGraphs());
          break;
      case MapPropertyInterface.MAP_SHOW_NON_EXPLODED_GRAPHS:
          rc = new Boolean(mapObject.isShowNonExplodedGraphs());
          break;
      case MapPropertyInterface.MAP_GRAPH_TYPE:
          rc = mapObject.getGraphType();
          break;
      case MapPropertyInterface.MAP_EXPLODE_GRAPHS:
          rc = new Boolean(mapObject.isExplodeGraphs());
          break;
      case MapPropertyInterface.MAP_MIN_GRAPH_SIZE:
          rc = new Integer( (int)mapObject.getMinGraphPercent() );
          break;
      case MapPropertyInterface.MAP_MAX_GRAPH_SIZE:
          rc = new Integer( (int)mapObject.getMaxGraphPercent() );
          break;
      case MapPropertyInterface.MAP_USE_MAP_COLOR_RAMP:
          rc = new Boolean (mapObject.isUseColorRamp());
          break;
      case MapPropertyInterface.MAP_USE_MARKER_COLOR_RAMP:
          rc = new Boolean (markerObject.isUseColorRamp());
          break;
      case MapPropertyInterface.MAP_COLOR_GRAPHS_BY_CHART:
          rc = new Boolean (mapObject.isColorGraphsByChart());
          break;
      case MapPropertyInterface.MAP_MAP_CATEGORIZATION_ENABLED:{
	  		// Categorization is offered only when response data exists and the map color variable
	  		// is numeric.
	  		Object mapColor = roles.getVariable(ROLE_MAP_COLOR, 0);
		  	rc = new Boolean (mapResponseData != null && mapResponseData.isNumericVariable(mapColor));
    	  	break;
      	}
      case MapPropertyInterface.MAP_MARKER_CATEGORIZATION_ENABLED:{
	  		Object markerColor = roles.getVariable(ROLE_MARKER_COLOR, 0);
		  	rc = new Boolean (markerData != null && markerData.isNumericVariable(markerColor));
    	  	break;
      	}

      case MapPropertyInterface.MAP_USE_SECOND_BACKBUFFER:
          rc = new Boolean(useSecondBackBuffer);
          break;
      case MapPropertyInterface.MAP_DRAW_ALL_REGIONS:
          rc = new Boolean(mapObject.isDrawAllRegions());
          break;
      default:
          break;
    }
    return rc;
  }

  /**
   * Sets the value for a particular property.
   * @param id Property ID to set value for.
   * @param value New value of property.
   * @return Success
   **********************************************************************************************/
  public boolean setPropertyValue(int id, Object value) {
    // Background properties take effect at once. Legend properties go to the current legend, which
    // holds them until applyPropertyChanges. GRAPH_CURRENT_LEGEND takes effect immediately and is
    // not queued. Everything else is queued; GRAPH_APPLET_CONTEXT is both applied and queued. The
    // method returns true on every path.
    if(background != null && background.isPropertySupported(id)){
      background.setPropertyValue(id, value);
    }
    else if (legend != null && legend.isPropertySupported(id) && currentLegend == "map") {
       legend.setPropertyValue(id, value);
    }
    else if (markerLegend != null && markerLegend.isPropertySupported(id) && currentLegend == "marker") {
       markerLegend.setPropertyValue(id, value);
    }
    else{
  	  switch (id) {
        case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
          currentLegend = (String)value;
          return true;
      		case GraphPropertyInterface.GRAPH_APPLET_CONTEXT:
		  		// The value must be an Applet.
		  		appletContext = ((Applet) value).getAppletContext();
			  break;

		  	default:
  	  	  break;
  	  }
  	  pending.put(new Integer(id), value);
  	}
    return true;
  }

  public int getNumberPendingProperties() {
  	// Counts only this component's queue, not pending background or legend changes.
  	return pending.size();
  }


  /**
   * Handles component specific action events.
   * @param e     the associated action event.
   **********************************************************************************************/
  public void actionPerformed(ActionEvent e) {
    // Command strings come from the popup menu and the toolbar; unknown commands are ignored.
    String s = e.getActionCommand();
    if (s.equalsIgnoreCase("MapProperties")) {
        getPropertiesDialog().setVisible(true);
    }
    else if (s.equalsIgnoreCase("DataOptions")) {
        // createDataDialog prepares dataDlg, which is then shown.
        createDataDialog(this);
  		dataDlg.setVisible(true);
    }
    else if (s.equalsIgnoreCase("Toolbar")) {
  	  	getToolBar().setVisible(true);
  	}
    else if (s.equalsIgnoreCase("ZoomWindow")) {
		zoomWindow.setVisible(true);
	}
  	else if (s.equalsIgnoreCase("Copy")) {
   		CopyToClipboard.toClipboard(this);
  	}

  	return;
  }


  /**
   * Applies any pending property changes.
   *@return Success.
   **********************************************************************************************/
  public boolean applyPropertyChanges() {
    // Background changes are applied first. A legend with pending changes is applied and forces a
    // map and marker rebuild plus a layout, since legend changes can alter the chart area. Then
    // the queued properties are applied one by one.
    Enumeration keys;
    Enumeration values;
    Integer i;
    int key;
    Object value;

    boolean rebuildMap = false;
    boolean rebuildMarkers = false;
    boolean resizeChart = false;

    background.applyPropertyChanges();

    if (legend.getNumberPendingProperties() > 0) {
         legend.applyPropertyChanges();
        rebuildMap = true;
        rebuildMarkers = true;
        resizeChart = true;
    }
    if (markerLegend.getNumberPendingProperties() > 0) {
         markerLegend.applyPropertyChanges();
        rebuildMap = true;
        rebuildMarkers = true;
        resizeChart = true;
    }

    // keys() and elements() walk the same unchanged table in step, so each key is paired with its
    // own value.
    keys = pending.keys();
    values = pending.elements();

    while (keys.hasMoreElements()) {
      i = (Integer) keys.nextElement();
      key = i.intValue();
      value = values.nextElement();
      switch (key) {
        case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
          setColorScheme(value);
          rebuildMap = true;
          rebuildMarkers = true;
          resizeChart = true;
          break;

        case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
          if (value instanceof Boolean) {
            chartTipsOn = ((Boolean) value).booleanValue();
    	}
            break;

        case GraphPropertyInterface.GRAPH_STYLE:
          setStyle(value);
          rebuildMap = true;
          rebuildMarkers = true;
          resizeChart = true;
          break;

        case GraphPropertyInterface.GRAPH_IMAGE_LIST:
          if (value instanceof ImageListInterface) {
            this.setImageList((com.ralnoro.graphics.silk.interfaces.ImageListInterface) value);
           }

          break;

	  case GraphPropertyInterface.GRAPH_SIMPLE_MARKERS:
	  	if (value != null && value instanceof Boolean) {
            useSimpleMarkers = ((Boolean) value).booleanValue();
			rebuildMarkers = true;
	    }
		break;

      case LegendPropertyInterface.LEGEND_VISIBLE:
        resizeChart = true;
        break;

      case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
        resizeChart = true;
        break;

      case TitlePropertyInterface.ADD_TITLE:
        if(value instanceof String){
          // Concatenating with "" keeps a String argument for the setTitle overload.
          setTitle(0, "" + (String) value);
        }
        else if (value instanceof TextStyleInterface) {
          setTitle(0, (TextStyleInterface) value);
        }
        resizeChart = true;
        break;
      case TitlePropertyInterface.ADD_SUBTITLE:
        if (value instanceof String) {
          setTitle(1, "" + (String) value);
        }
        else if (value instanceof TextStyleInterface) {
          setTitle(1, (TextStyleInterface) value);
        }
        resizeChart = true;
        break;
      case TitlePropertyInterface.ADD_FOOTNOTE:
        if (value instanceof String) {
          setFootnote(0, "" + (String) value);
        }
        else if (value instanceof TextStyleInterface) {
          setFootnote( 0, (TextStyleInterface) value);
        }
        resizeChart = true;
        break;

               case MapPropertyInterface.MAP_SHOW_REGION_OUTLINES:
                   if(value instanceof Boolean)
                        mapObject.setShowOutlines( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_REGION_OUTLINE_COLOR:
                   if(value instanceof Color)
                       mapObject.setOutlineColor( (Color) value);
                   break;
               case MapPropertyInterface.MAP_REGION_OUTLINE_WIDTH:
                   if(value instanceof Integer)
                        mapObject.setOutlineWidth( ( (Integer) value).intValue() );
                   break;
               case MapPropertyInterface.MAP_SHOW_LABELS:
                   if(value instanceof Boolean)
                       setShowLabels( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_LABELS:
                   if(value instanceof Text){
                        mapObject.setText( (Text) value);
                   }
                   break;
               case MapPropertyInterface.MAP_MAP_CATEGORIZATION:
                   if(value instanceof com.ralnoro.graphics.silk.map.Categorization){
                       mapObject.setCategorization( (com.ralnoro.graphics.silk.map.Categorization) value);
                   }
                    rebuildMap = true;
                    resizeChart = true;
                   break;
               case MapPropertyInterface.MAP_SHOW_MARKERS:
                   if(value instanceof Boolean)
                       showMarkers = ( (Boolean) value).booleanValue();
            rebuildMarkers = true;
                   break;
               case MapPropertyInterface.MAP_MARKER_SHAPE:
                   if(value instanceof String){
                      markerObject.setMarkerType( (String) value);
                   }
                   break;
               case MapPropertyInterface.MAP_MARKER_CATEGORIZATION:
                   if(value instanceof com.ralnoro.graphics.silk.map.Categorization){
                       markerObject.setCategorization( (com.ralnoro.graphics.silk.map.Categorization) value);
                   }
                   rebuildMarkers = true;
                   resizeChart = true;
                   break;
               case MapPropertyInterface.MAP_MIN_MARKER_SIZE:
                   if(value instanceof Integer)
                        markerObject.setMinSize( ( (Integer) value).doubleValue() / 100.0);
                   rebuildMarkers = true;
                   break;
               case MapPropertyInterface.MAP_MAX_MARKER_SIZE:
                   if(value instanceof Integer)
                        markerObject.setMaxSize( ( (Integer) value).doubleValue() / 100.0);
                   rebuildMarkers = true;
                   break;
              case MapPropertyInterface.MAP_SHOW_SHADOWS:
                   if(value instanceof Boolean)
                        setShowShadows( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_DEFAULT_REGION_COLOR:
                   if (value instanceof Color) {
                       mapObject.setDefaultColor((Color) value);
                   }
                   break;
              case MapPropertyInterface.MAP_DEFAULT_MARKER_COLOR:
                   if (value instanceof Color) {
                       markerObject.setDefaultColor((Color) value);
                   }
                   rebuildMarkers = true;
                   break;
               case MapPropertyInterface.MAP_SHOW_ZOOM_WINDOW:
                  if(value instanceof Boolean)
					setShowZoomWindow( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_PICK_MAP:
                   if(value instanceof Boolean)
                       pickMap = ( (Boolean) value).booleanValue();
                   break;
               case MapPropertyInterface.MAP_PICK_MARKERS:
                   if(value instanceof Boolean)
                       pickMarkers = ( (Boolean) value).booleanValue();
                   break;
               case MapPropertyInterface.MAP_LINK_MARKERS:
                   if(value instanceof Boolean)
                        markerObject.setLinkMarkers( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_LINK_COLOR:
                   if(value instanceof Color)
                       markerObject.setLinkColor( (Color) value);
                   break;
               case MapPropertyInterface.MAP_SHOW_GRAPHS:
                   if(value instanceof Boolean)
                       mapObject.setShowGraphs( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_SHOW_NON_EXPLODED_GRAPHS:
                   if(value instanceof Boolean)
                       mapObject.setShowNonExplodedGraphs( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_GRAPH_TYPE:
                   if(value instanceof String)
                       mapObject.setGraphType( (String)value );
                   break;
               case MapPropertyInterface.MAP_EXPLODE_GRAPHS:
                   if(value instanceof Boolean)
                       mapObject.setExplodeGraphs( ( (Boolean) value).booleanValue() );
                   break;
               case MapPropertyInterface.MAP_MIN_GRAPH_SIZE:
                   if(value instanceof Integer)
                       mapObject.setMinGraphPercent( ( (Integer) value).doubleValue() );
                   break;
               case MapPropertyInterface.MAP_MAX_GRAPH_SIZE:
                   if(value instanceof Integer)
                       mapObject.setMaxGraphPercent(((Integer) value).doubleValue());
                   break;
               case MapPropertyInterface.MAP_USE_MAP_COLOR_RAMP:
                   if(value instanceof Boolean)
                       mapObject.setUseColorRamp((Boolean) value);
                   rebuildMap = true;
                   resizeChart = true;
                   break;
               case MapPropertyInterface.MAP_USE_MARKER_COLOR_RAMP:
                   if(value instanceof Boolean)
                       markerObject.setUseColorRamp((Boolean) value);
                   rebuildMarkers = true;
                   resizeChart = true;
                   break;
               case MapPropertyInterface.MAP_COLOR_GRAPHS_BY_CHART:
                   if(value instanceof Boolean)
                       mapObject.setColorGraphsByChart((Boolean) value);
                   break;

		      case MapPropertyInterface.MAP_USE_SECOND_BACKBUFFER:
			    if(value instanceof Boolean)
				    this.useSecondBackBuffer = ((Boolean) value).booleanValue();
		        this.repaint();
			    break;
		      case MapPropertyInterface.MAP_DRAW_ALL_REGIONS:
			    if(value instanceof Boolean)
				    mapObject.setDrawAllRegions(((Boolean) value).booleanValue());
		        this.repaint();
			    break;
              default:
                break;
            }
        }
        // The map and markers share one flag, so a change to either makes build(TRUE) rebuild
        // both.
        if (rebuildMap || rebuildMarkers) {
            rebuildRequired = true;
        }

        if (resizeChart) {
            resizeRequired = true;
		}

        redrawRequired = true;
        // Every change is marked for redraw, and the queue is emptied so applied changes are not
        // applied again.
        pending = new Hashtable();

        repaint();

		if (zoomWindow != null) {
		  	zoomWindow.repaint();
		}
        return true;
  }

	/**
	 * Discards only this component's queue; changes held by the background or legends are not
	 * touched.
	 */
	public void cancelPropertyChanges() {
  		pending = new Hashtable();
  	}

  /**
   * Not supported; always returns null.
   * @return null.
   **********************************************************************************************/
  public int[] getPendingChanges(){
      // Pending-change listing and the per-object apply and cancel are not supported here.
      return null;
  }

  public int[] getPendingChanges(Object o){
      return null;
  }

  public void cancelPropertyChanges(Object o) {
  }

  public boolean applyPropertyChanges(java.lang.Object o) {
    return false;
  }

  public boolean isShowZoomWindow() {
    return showZoomWindow;
  }

  /**
   * Adds the Zoom Window item to the popup once and enables toolbar button 3 to match. It does not
   * show the window itself; the ZoomWindow menu command does.
   */
  public void setShowZoomWindow(boolean showZoomWindow) {
    this.showZoomWindow = showZoomWindow;
    if (showZoomWindow && !zoomAdded) {
      JMenuItem item = new JMenuItem(ResourceLoader.getResourceString(rb, "MapComponent.Zoom_Window.txt", "Zoom Window..."));
      this.getPopupMenu().add(item);
      item.setMnemonic(KeyEvent.VK_Z);
      item.setActionCommand("ZoomWindow");
      item.addActionListener(this);
      zoomAdded = true;
    }
    if (toolbar != null) {
      ((SILKToolbar) toolbar).setButtonEnabled(3, showZoomWindow);
    }

    redrawRequired = true;

    repaint();
  }

/**
 * Both categorization setters raise no dirty flags and do not repaint.
 */
public void setMapColorCategorization(Categorization c) {
  	if (mapObject != null) {
      	mapObject.setCategorization(c);
    }
}

public void setMarkerColorCategorization(Categorization c) {
  	if (markerObject != null) {
      	markerObject.setCategorization(c);
    }
}

public boolean isShowLabels() {
  return showLabels;
}

/**
 * Does not repaint; the new setting shows on the next paint.
 */
public void setShowLabels(boolean showLabels) {
  this.showLabels = showLabels;
}

public boolean isShowShadows() {
  return showShadows;
}

/**
 * Forwarded to both objects without raising flags or repainting.
 */
public void setShowShadows(boolean showShadows) {
      this.showShadows = showShadows;
      mapObject.setShadowsOn(showShadows);
      markerObject.setShadowsOn(showShadows);
	}


/**
 * Any text event, whatever its source, marks a redraw and repaints.
 */
public void textUpdated(DvrTextEvent evt) {
	Object o = evt.source;
	if (o != mapObject.getText()) {
	}
    redrawRequired = true;

   	repaint();
}

public boolean isShowToolbar() {
  return showToolbar;
}


/**
 * Affects only a popup menu built after this call.
 */
public void setShowToolbar(boolean showToolbar) {
  this.showToolbar = showToolbar;
}


/**
 * Creates the toolbar once, owned by the parent frame, which is null until addNotify finds one.
 * Button 3 starts disabled when the zoom window option is off.
 */
public Component getToolBar() {
  if (toolbar == null) {
    toolbar = new SILKToolbar((Frame)parent);
    ((SILKToolbar) toolbar).setTitle(ResourceLoader.getResourceString(rb, "MapComponent.Map_Toolbar.txt", "Map Toolbar"));
	if (!showZoomWindow) {
		((SILKToolbar) toolbar).setButtonEnabled(3, false);
	}
  ((SILKToolbar) toolbar).addListener(this);

  }
  return toolbar;
}

/**
 * Passing null removes the Toolbar item from an existing popup. Afterwards showToolbar is true
 * exactly when no toolbar is set, and a GraphToolbarInterface toolbar gets this component as its
 * listener.
 */
public boolean setToolBar(Component toolBarIn) {
  if (toolBarIn == null) {
    JPopupMenu menu = this.getPopupMenu();
    int count = menu.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component c = menu.getComponent(i);
      if ((c instanceof javax.swing.JMenuItem) && (((javax.swing.JMenuItem) c).getActionCommand().equalsIgnoreCase("Toolbar"))) {
          menu.remove(c);
          break;
      }
    }
  }
  toolbar = toolBarIn;
  showToolbar = (toolbar == null) ? true : false;
  if (toolbar != null && toolbar instanceof GraphToolbarInterface) {
      ((GraphToolbarInterface) toolbar).addListener(this);
  }
  return true;
}


/**
 * Built once. The Toolbar and Zoom Window items depend on showToolbar and showZoomWindow at that
 * moment, and the command strings are handled by actionPerformed.
 */
public JPopupMenu getPopupMenu() {
  if (menu == null) {
    JMenuItem item;
    menu = new JPopupMenu();
    item = new JMenuItem(ResourceLoader.getResourceString(rb, "MapComponent.Map_Properties.txt", "Map Properties..."));
    item.setMnemonic(KeyEvent.VK_M);
    item.addActionListener(this);
    item.setActionCommand("MapProperties");
    menu.add(item);
    item = new JMenuItem(ResourceLoader.getResourceString(rb, "MapComponent.Data_Options.txt", "Data Options..."));
    item.addActionListener(this);
    item.setMnemonic(KeyEvent.VK_D);
    item.setActionCommand("DataOptions");
    menu.add(item);


    if (showToolbar) {
	      item = new JMenuItem(ResourceLoader.getResourceString(rb, "MapComponent.Toolbar.txt", "Toolbar..."));
	      menu.add(item);
	      item.setMnemonic(KeyEvent.VK_T);
	      item.setActionCommand("Toolbar");
	      item.addActionListener(this);
    }

    if (showZoomWindow) {
      item = new JMenuItem(ResourceLoader.getResourceString(rb, "MapComponent.Zoom_Window.txt", "Zoom Window..."));
      menu.add(item);
      item.setMnemonic(KeyEvent.VK_Z);
      item.addActionListener(this);
      item.setActionCommand("ZoomWindow");
      zoomAdded = true;
    }

    menu.addSeparator();

    item = new JMenuItem(ResourceLoader.getResourceString(rb, "MapComponent.Copy.txt", "Copy"));
    item.addActionListener(this);
    item.setActionCommand("Copy");
    menu.add(item);
  }
  return menu;
}

/**
   * Applys a where clause to the response data.
   * @param clause String to use as current where clause.
   * @param clearPrevious Whether to clear the previous state.
   * @return Success.
   *********************************************************************************************/
	public boolean applyWhereClause(String clause, boolean clearPrevious) {
		// Returns false when there is no response data or the filter rejects the clause.
		if (mapResponseData == null) {
			return false;
		}
		if (!mapResponseData.applyWhereClause(clause, clearPrevious)) {
			return false;
		}
		return true;
	}
	public boolean areChartTipsOn() {
		return chartTipsOn;
	}

	public void dispose() {
	}

	/**
	 * When off, right presses fall through to the current action mode.
	 */
	public void enablePopup(boolean on) {
		showPopup = on;
	}

	public int getActionMode() {
		return actionMode;
	}

	public AxisInterface getAxis(Object which) {
		return null;
	}

	public TipInterface getChartTip() {
		return tip;
	}

	public Dialog getDialog(Object id, Object id2) {
		return null;
	}
	
	public DataFilterReadInterface getFilter() {
		return mapResponseData;
	}
	
	public LegendInterface getLegend(Object which) {
		// "marker", or the localized Marker name, gives the marker legend; any other String gives
		// the map legend; a non-String gives null.
		if (which instanceof String) {
			String s = (String) which;
			if (s.equals("marker") || s.equalsIgnoreCase(ResourceLoader.getResourceString(rb, "MapComponent.Marker.txt", "Marker"))) {
				return markerLegend;
			}
			else {
      			return legend;
			}
		}
		else {
			return null;
		}
	}
	
	public Rectangle getLegendBounds() {
		return null;
	}
	
	public Object getLegendPosition(Object which) {
		return null;
	}

	public String getWhereClause() {
		if (mapResponseData == null) {
			return null;
		}
		return mapResponseData.getWhereClause();
	}

	public boolean isDataListening() {
		return false;
	}

	/**
	 * Every handled mode sets its cursor, and all but brush drop the brush. RESET clears
	 * transformed, both selections, the brush and the pan state, sets all flags, and returns
	 * without changing actionMode. Unknown modes return false.
	 */
	public boolean setActionMode(int mode) {
		switch (mode) {
		  	case BaseComponentInterface.MODE_BRUSH :
		    	actionMode = BaseComponentInterface.MODE_BRUSH;
          		this.setCursor( cursor = normalCursor);
          		repaint();
		    	break;
		  	
		  	case BaseComponentInterface.MODE_VIEWPORT :
		    	actionMode = BaseComponentInterface.MODE_VIEWPORT;
            	this.setCursor( cursor = normalCursor);
            	brushRect = null;
          		repaint();
		    	break;
		  	
		  	case BaseComponentInterface.MODE_ZOOM :
	   	   		actionMode = BaseComponentInterface.MODE_ZOOM;
          		this.setCursor( cursor = zoomCursor);
            	brushRect = null;
          		repaint();
  		    	break;
		  	
		  	case BaseComponentInterface.MODE_PAN :
	   	   		actionMode = BaseComponentInterface.MODE_PAN;
          		this.setCursor( cursor = panCursor);
          		brushRect = null;
          		repaint();
	 	    	break;
	 	    	
	 	  	case BaseComponentInterface.MODE_RESET :
				transformed = false;
        		clearSelectedRegions();
        		clearSelectedMarkers();
		        brushRect = null;
        		brushBeginPoint = null;
        		brushing = false;
	        	panOffset = new Point();
       			panLastPoint = new Point();
            	resizeRequired = true;
            	rebuildRequired = true;
            	redrawRequired = true;
           		repaint();
		    	return true;
		  	
	 	  	case BaseComponentInterface.MODE_SELECT :
	 	  		brushRect = null;
          		brushBeginPoint = null;
        		brushing = false;
           		actionMode = BaseComponentInterface.MODE_SELECT;
           		this.setCursor( cursor = normalCursor);
           		brushRect = null;
           		repaint();
		    	break;
		  	
		  	default:
		    	return false;
		}
		actionMode = mode;
		return true;
	}

	public void setChartTipsOn(boolean on) {
		chartTipsOn = on;
	}
	
	public boolean setDataListening(boolean listen) {
    	return false;
  	}
  	
	public boolean setDialog(Object id, java.awt.Dialog dialogIn, boolean b) {
		return false;
	}
	
	public boolean setLegendBounds(Rectangle rect) {
		return false;
	}
	
	public boolean setLegendPosition(Object which, Object positionIn) {
		return false;
	}


  /**
   * Six localized shape names in a fixed order, returned for MAP_MARKER_SHAPE_LIST.
   */
  private String[] getMarkerShapeList(){
    String[] s = new String[6];
    s[0] = ResourceLoader.getResourceString(rb, "MapComponent.Circle.txt", "Circle");
    s[1] = ResourceLoader.getResourceString(rb, "MapComponent.Cross.txt", "Cross");
    s[2] = ResourceLoader.getResourceString(rb, "MapComponent.Diamond.txt", "Diamond");
    s[3] = ResourceLoader.getResourceString(rb, "MapComponent.Plus.txt", "Plus");
    s[4] = ResourceLoader.getResourceString(rb, "MapComponent.Square.txt", "Square");
    s[5] = ResourceLoader.getResourceString(rb, "MapComponent.Star.txt", "Star");
    return s;
  }


    /**
     * Adds the given URLConsumer to the URLConsumers list.
     * @param o context class instance.
     * @param uc URLConsumer to add.
     ***********************************************************************************************
     */
    public synchronized void addURLConsumer(Object o, URLConsumerInterface uc) {
        // Forwarded to whichever of the map and marker objects exist; the method is synchronized
        // on this component.
        if(mapObject != null)
            mapObject.addURLConsumer(o, uc);	
        if(markerObject != null)
            markerObject.addURLConsumer(o, uc);
    }


    /**
     * Removes the given URLConsumer from the URLConsumers list.
     * @param uc URLConsumer to remove.
     ***********************************************************************************************
     */
    public synchronized void removeURLConsumer(URLConsumerInterface uc) {
        // Removal is forwarded the same way as adding.
        if(mapObject != null)
            mapObject.removeURLConsumer(uc);	
        if(markerObject != null)
            markerObject.removeURLConsumer(uc);
     }

	/**
	 * These role queries are not supported and return null or false.
	 */
	public Object getAllVariables(Object role) {
		return null;
	}

	public Object getLimit(Object role) {
		return null;
	}
	
	public boolean setLimit(Object role, Object value) {
		return false;
	}
}
