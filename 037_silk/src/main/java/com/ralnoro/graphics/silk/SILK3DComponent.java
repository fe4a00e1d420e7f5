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
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DComponentPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.silk3d.SILK3DChart;
import com.ralnoro.graphics.silk.silk3d.util.ReferencePlane;
import com.ralnoro.graphics.silk.silk3d.util.SILK3DAxis;
import com.ralnoro.graphics.silk.silk3d.util.SILK3DAxisSet;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.Brush;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The SILK3DComponent class is a component that implements the behavior of a 3D chart. It uses
 * a <code>SILK3DChart</code> object to draw itself.
 * <h3>Component Properties</h3>
 * <p>
 * This component has the following additional properties:
 * <ul>
 * <li><strong>AXIS_NAMES</strong> Modifiable axis names
 * <li><strong>SELECTED_AXIS</strong> Selected Axis
 * <li><strong>PROJECTION</strong> Projection type (Perspective or Oblique)
 * <li><strong>PROJECTION_LIST</strong> The list of supported projection types
 * <li><strong>ROTATION</strong> Component's rotation
 * <li><strong>TILT</strong> Component's tilt (0 - 360)
 * <li><strong>ZOOM</strong> Component's zoom level
 * <li><strong>FOCAL_POINT</strong> Component's focal point
 * <li><strong>CARTESIAN</strong> Cartesian Mode (Boolean)
 * <li><strong>CARTESIAN_ORIGIN</strong> Cartesian Origin (Vec3d)
 * </ul>
 * 
 * @see SILK3DChart
 */
public class SILK3DComponent extends SILKComponent implements RedrawListener,
		SILK3DComponentPropertyInterface, RangeChangeListener,
		LayerListenerInterface, DataRangeInterface, CellItemInterface,
		MouseListener, MouseMotionListener {

	/**
	 * Hooks into Graphics
	 */
	protected Channel channel = null;
	

	/**
	 * Set once the viewport has been established
	 */
	boolean channelReady = false;

	/**
	 * Back buffer
	 */
	private BufferedImage backBuffer = null;

	/**
	 * The axes object for this chart
	 */
	protected SILK3DAxisSet axes = null;

	/**
	 * Multiple charts overlay all drawn in the same axes object
	 */
	protected Vector charts = new Vector();

	/**
	 * Holds the first chart added as reference
	 */
	protected SILK3DChart primary = null;

	/**
	 * Last mouse position during a drag
	 */
	private int lastXInt = 0;
	private int lastYInt = 0;

	/**
	 * Class to hold navigation state (camera location, rotation, zoom, etc)
	 */
	protected View3D view = null;

	protected final double defaultZoom = Double.NaN;
	protected final double defaultTilt = -30.0d;
	protected final double defaultPerspectiveRotation = 35.0d;
	protected final double defaultObliqueRotation = 150.0d; // 30 to 150
	protected final Vec3d defaultPerspectiveFocalPoint = new Vec3d(
			Double.NaN, Double.NaN, Double.NaN);
	protected final Vec3d defaultObliqueFocalPoint = new Vec3d(
			0.0, 0.0, 0.0);

	/**
	 * User navigating flag
	 */
	protected boolean userNavigating = false;

	/**
	 * Action mode variables for drag events
	 */
	private boolean forceRotate = false;
	private boolean forceZoom = false;
	private boolean forcePan = false;
	private boolean isSelecting = false;
	private boolean useDefaultActionMode = true;
	private Rectangle selectionRect = null;
	private Point selectionPoint = null;

	/**
	 * Flag to postpone build until a group of property changes is complete
	 */
	private boolean holdBuild = false;
	private boolean doPostBuild = false;

	/**
	 * Flag stored to indicate whether or not build was successful, and if we need to draw a chart or
	 * an error message
	 */
	protected boolean buildSuccess = false;

	/**
	 * Error message data items
	 */
	protected String[] errorStrings;
	protected int errorType = 0; // 0-noChart, 1-chartError, 2-noData,
									// 3-invalidData, 4-roleAssignmentError

	/**
	 * Projection type currently in use
	 */
	protected int projection = -1;
	public static final int OBLIQUE_PROJECTION = 0;
	public static final int PERSPECTIVE_PROJECTION = 1;

	/**
	 * Projection list
	 */
	protected String[] projectionList;
	protected String[] englishProjectionList;

	/**
	 * Range change listeners
	 */
	protected Vector rangeChangeListeners = null;

	/**
	 * Index of the current axis (0-X, 1-Y, 2-Z)
	 */
	protected int currentAxis = 0;

	/**
	 * Selection brush
	 */
	protected Brush brush = null;

	/**
	 * List of supported properties
	 */
	public static int[] supportedProperties = {
			SILK3DComponentPropertyInterface.PROJECTION,
			SILK3DComponentPropertyInterface.FOCALPOINT,
			SILK3DComponentPropertyInterface.ROTATION,
			SILK3DComponentPropertyInterface.TILT,
			SILK3DComponentPropertyInterface.ZOOM,
			GraphPropertyInterface.GRAPH_WALL_VISIBLE,
			SILK3DComponentPropertyInterface.CARTESIAN,
			SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN, };

	 protected Insets prefOuterMargin = new Insets(0,0,0,0);
	 protected Insets prefInnerMargin = new Insets(0,0,0,0);
	 protected Insets outerMargin = new Insets(0,0,0,0);
	 protected Insets innerMargin = new Insets(0,0,0,0);
	    

	/**
	 * Flag for inverting the rotation direction
	 */
	private boolean invertRotate = false;

	/**
	 * Flag to indicate if the click operation was done on the Legend.
	 */
	private boolean clickedOnLegend = false;

	/**
	 * Default constructor.
	 */
	public SILK3DComponent() {

		// The channel must exist before lights, the style's background colour and the axes use it.
		initializeChannel();

		setupLights();

		// setStyle runs before axes, charts and brush exist; its null checks skip them here.
		setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));

		view = new View3D();

		axes = new SILK3DAxisSet(channel);
		
		axes.addRedrawListener(this);
		axes.applyStyle(style);
		actionMode = BaseComponentInterface.MODE_SELECT;

		projectionList = new String[2];
		projectionList[OBLIQUE_PROJECTION] = ResourceLoader.getResourceString(
				rb, "SILK3DComponent.ObliqueProjection.txt", "Oblique");
		projectionList[PERSPECTIVE_PROJECTION] = ResourceLoader
				.getResourceString(rb,
						"SILK3DComponent.PerspectiveProjection.txt",
						"Perspective");

		englishProjectionList = new String[2];
		englishProjectionList[OBLIQUE_PROJECTION] = "Oblique";
		englishProjectionList[PERSPECTIVE_PROJECTION] = "Perspective";

		errorStrings = new String[5];

		// errorString[0] used when no chart is set (display old error message
		// or the "chart has an error").
		errorStrings[1] = ResourceLoader.getResourceString(rb,
				"SILK3DComponent.ChartError.txt", "Chart has an error.");
		errorStrings[2] = ResourceLoader.getResourceString(rb,
				"SILK3DComponent.NoDataError.txt", "Chart has no data.");
		errorStrings[3] = ResourceLoader.getResourceString(rb,
				"SILK3DComponent.InvalidDataError.txt",
				"Chart has invalid data.");
		errorStrings[4] = ResourceLoader.getResourceString(rb,
				"SILK3DComponent.RoleAssignmentError.txt",
				"Data is not assigned correctly.");

		// Slot 0 holds the generic chart error until something replaces it.
		errorStrings[0] = errorStrings[1];

		userSetProperties.appendProperties(supportedProperties);

		initializeMenu(null);
		if (silkAnno == null) {
			MenuUtilities.removeMenuItem(menu, "ACTION_MODE_ANNOTATE");
		}

		// We'll be managing selection for the aggregate.
		brush = new Brush(this);
		brush.setComponentIs3D(true);
		brush.setActionMode(6);
		brush.setSelectInChartSpace(false);
		brush.setSelectOnDrilldown(selectOnDrilldown);
		brush.setPolygonFillColor(style.getDataStyleElement(
				"Selection").getLineColor());
	}

	private void initializeChannel() {
		channel = new Channel(this);
		
		channel.glEnable(4);
		channel.glCullFace(1);
		channel.glEnable(1);
		channel.glEnable(8);
		channel.setDepthTestAlgorithm(4);
		channel.setBackbuffer(-1);
	}

	/**
	 * Constructs a <code>SILK3DComponent</code> for the <code>newChart</code> as
	 * the only data.
	 * 
	 * @param newChart
	 *            The <code>SILK3DChart</code> to link and set up.
	 */
	public SILK3DComponent(SILK3DChart newChart) {

		this();

		setChart(newChart);

	}

	/**
	 * Disposes acquired resources.
	 */
	public void dispose() {
		// Charts leave the data dialog before super.dispose runs.
		if (dataDlg != null)
			dataDlg.removeAllCharts();
		super.dispose();

		channel = null;

		if (backBuffer != null) {
			backBuffer.flush();
		}
		backBuffer = null;

		if (axes != null) {
			axes.dispose();
			axes = null;
		}

		if (charts != null) {
			for (int i = 0; i < charts.size(); i++) {
				// Each chart's filter is taken off the brush before the chart is disposed.
				brush.removeFilter(((SILK3DChart) charts
						.elementAt(i)).getFilter());
				((SILK3DChart) charts.elementAt(i)).dispose();
			}
			charts = null;
		}

		if (rangeChangeListeners != null) {
			rangeChangeListeners.removeAllElements();
		}
		rangeChangeListeners = null;

		view = null;

		selectionRect = null;
		selectionPoint = null;

		brush.dispose();
	}

	/**
	 * Returns a unique name for the current chart based on its type
	 */
	private String generateUniqueChartId(Object chart) {

		int num = 0;
		String id = "Chart";
		String baseName;

		SILKChartInfo info = SILKChartInfo.getInstance(chart);
		if (info != null) {
			id = info.getDisplayName();
		}

		baseName = id;

		// Suffixes count up until the name is free: with "Bar" and "Bar 1" taken, the result is
		// "Bar 2".
		while (getChart(id) != null) {
			id = baseName + " " + ++num;
		}

		return id;
	}

	/**
	 * Returns the internal chart identified by the <CODE>id</CODE> argument.
	 * 
	 * @param id
	 *            <CODE>Object</CODE> ID of an internal chart. If this argument
	 *            is <CODE>null</CODE>, then the first available internal chart
	 *            is returned.
	 */
	public Object getChart(Object id) {

		// A null id returns the first chart; an unknown id or an empty list returns null.
		if ((charts == null) || (charts.size() == 0))
			return null;

		// If no ID is provided, we return the first chart available.

		if (id == null) {
			return charts.elementAt(0);
		} else {
			// We have an ID, find a match
			for (int i = 0; i < charts.size(); i++) {
				if (id.equals(((SILK3DChart) charts.elementAt(i))
						.getId())) {
					return charts.elementAt(i);
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first chart.
	 * 
	 * @return The first <CODE>SILK3DChart</CODE>.
	 */
	public SILK3DChart getChart() {
		return (SILK3DChart) getChart(null);
	}

	/**
	 * Sets <code>chart</code> as the current chart.
	 * 
	 * @param chart
	 *            Chart to set.
	 */
	public void setChart(SILK3DChart chart) {

		if (chart == null) {
			return;
		}

		// Add an ID if not already set.

		if (chart.getId() == null) {
			chart.setId(generateUniqueChartId(chart));
		}

		chart.setChannel(channel);
		chart.applyStyle(style);
		chart.addRangeChangeListener(this);
		chart.addRedrawListener(this);
		chart.addLayerListener(this);

		roles = chart.getRoleManager();
		if (roles != null) {
			roles.addRoleListener(this);
		}

		// Only the first chart added becomes primary. Its projection and normalization set up the
		// shared axes.
		if (charts.size() == 0) {
			primary = chart;

			Object projection = primary
					.getPropertyValue(SILK3DChartPropertyInterface.PREFERRED_PROJECTION);
			if (projection != null) {
				setProjection(projection);
				// setProjection marks the projection as user-set. This clears the mark, so a value
				// supplied by the chart stays a default.
				userSetProperties.clear(SILK3DComponentPropertyInterface.PROJECTION);
			}
			axes.setNormalized(primary.isNormalized());
		}

		if (dataDlg != null) {
			dataDlg.addChart(chart);
		}

		// Runs before the chart is appended, so the ranges merged here come from charts added
		// earlier. For the first chart nothing is set, and addNotify repeats this step with the
		// full list.
		initAxesFromSource(chart);

		initializeMenu(null, isPopupRebuildRequired(primary));

		// The chart's filter joins the brush only after it is in the list; dispose removes it
		// again.
		charts.addElement(chart);
		brush.addFilter(chart.getFilter());
	}

	/**
	 * Test to see if we need to reset the context menu
	 * 
	 * @param element
	 *            The base element to test for the Property. If null is passed
	 *            in, will always return false.
	 * 
	 * @returns true if the context menu needs to be rebuilt, false otherwise.
	 */
	private boolean isPopupRebuildRequired(SILK3DChart element) {

		if (element == null)
			return false;

		boolean rebuildPopup = false;

		Object cpm = element.getPropertyValue(19089);
		// Only a Boolean true requests a rebuild; anything else counts as false.
		if (cpm instanceof Boolean)
			rebuildPopup = ((Boolean) cpm).booleanValue();

		return rebuildPopup;
	}

	/**
	 * Returns the path to the popup menu xml file by querying the existing chart.
	 * If this value is null, a default file is used.
	 */
	protected String getMenuXMLPath() {

		if (primary != null && primary.getMenuXMLPath() != null) {
			return primary.getMenuXMLPath();
		}

		return "/com/ralnoro/graphics/silk/util/menus/Standard3DMenu.xml";
	}

	/**
	 * Returns the tip text for the mouse location
	 * 
	 * @param me
	 *            MouseEvent
	 * @return String
	 */
	public String getToolTipText(MouseEvent me) {
		String rc = null;
		// The last chart is checked first, so the topmost overlay supplies the tip. The first
		// non-empty text wins; otherwise the result is null or empty.
		for(int i=charts.size() -1;i>=0;i--) {
			SILK3DChart chart = (SILK3DChart)charts.elementAt(i);
			rc = chart.getTipText(me.getX(),me.getY());
			if(rc != null && rc.length()>0) {
				break;
			}
		}

		return rc;
	}

	/**
	 * Sets the background color.
	 * 
	 * @param bg
	 *            Color for the background
	 */
	public void setBackground(Color bg) {
		background.setSolidBackground(bg);
		if (channel != null) {
			channel.setBackgroundColor(bg);
		}
	}

	/**
	 * Sets the style.
	 * 
	 * @param newStyle
	 *            (Either <CODE>ChartStyle</CODE> or <CODE>SVGStyle</CODE>)
	 * @return <CODE>true</CODE> if the style is supported and set,
	 *         <CODE>false</CODE> otherwise.
	 */
	public boolean setStyle(Object newStyle) {

		boolean result = super.setStyle(newStyle);
		if (result) {
			if (brush != null)
				brush.setPolygonFillColor(style.getDataStyleElement(
						"Selection").getLineColor());
			if (legends != null) {
				Enumeration legs = legends.elements();
				while (legs.hasMoreElements()) {
					LegendObjectJ2D l = (LegendObjectJ2D) legs.nextElement();
					l.applyStyle(style);
				}
			}
			// A style rejected by the axes or any chart makes the result false, but the style
			// still reaches every other part.
			if (axes != null)
				result &= axes.applyStyle(style);
			for (int i = 0; i < charts.size(); i++) {
				result &= ((SILK3DChart) charts.elementAt(i))
						.applyStyle(style);
			}
			if (channel != null) {
				Color bg = style.getFillStyleElement("Backfill")
						.getFillColor();
				channel.setBackgroundColor(bg);
			}
			if (silkAnno != null) {
				silkAnno.setStyle(style);
			}
		}
		return result;
	}

	/**
	 * Returns the axis for this chart.
	 * 
	 * @param which
	 *            String value of the axis, or integer constant. The string
	 *            values are: "X"(0), "Y"(1), and "Z"(2)
	 * @return AxisInterface corresponding to the argument.
	 */
	public AxisInterface getAxis(Object which) {
		return axes.getAxis(which);
	}

	/**
	 * Does a <code>build()</code> and <code>draw()</code> with default buildData
	 * and drawData (<code>null</code>)
	 * 
	 * @return <CODE>true</CODE> if build and draw were called, <CODE>false</CODE>
	 *         otherwise.
	 * @see #buildAndDraw(Object,Object,Object)
	 */
	public boolean buildAndDraw() {
		return buildAndDraw(null, null, null);
	}

	/**
	 * Wrapper method for <code>build()</code> and <code>draw()</code> which knows
	 * what needs to be rebuilt and drawn.
	 * 
	 * @param buildData
	 *            Indicates build the data when: <code>null</code> - Auto,
	 *            <code>true</code> - Build all data, or <code>false</code> - Build
	 *            axes only.
	 * @param drawContext
	 *            unused, pass null.
	 * @param drawData
	 *            Indicates draw data when: <code>null</code> - Auto,
	 *            <code>true</code> - Draw data, <code>false</code> - Don't draw
	 *            data.
	 * @return <CODE>false</CODE> if the build is being held, <CODE>true</CODE>
	 *         otherwise.
	 */
	public boolean buildAndDraw(Object buildData, Object drawContext,
			Object drawData) {

		// A build requested while another is running is only recorded in doPostBuild, and this
		// call reports false. The running buildAndDraw then rebuilds once more with TRUE.
		if (holdBuild == true) {
			doPostBuild = true;
			return false;
		}

		// Cleared here so that line 678 sees only requests that arrive during this build.
		doPostBuild = false;

		boolean buildNetwork = true;
		boolean drawNetwork = true;

		// resolve actions
		if ((buildData != null) && (buildData instanceof Boolean)
				&& (((Boolean) buildData).equals(Boolean.FALSE))) {
			buildNetwork = false;
		}
		if ((drawData != null) && (drawData instanceof Boolean)
				&& (((Boolean) drawData).equals(Boolean.FALSE))) {
			drawNetwork = false;
		}

		if (buildNetwork) {
			drawNetwork = build(buildData);
		}

		if (doPostBuild)
			build(Boolean.TRUE);

		draw(drawNetwork);

		return true;
	}

	/**
	 * Rebuilds the internal data and all computations
	 * 
	 * @param buildData
	 *            -Indicates build the data when-<code>null</code>-auto,
	 *            <code>true</code>-build all data, <code>false</code>-build axes
	 *            only.
	 * @return <CODE>true</CODE> if build operation was successful,
	 *         <CODE>false</CODE> otherwise.
	 * @see #buildAndDraw(Object,Object,Object)
	 * @see #draw(boolean)
	 */
	public boolean build(Object buildData) {

		// Keeps nested buildAndDraw calls made while charts or axes build from starting a second
		// build.
		holdBuild = true;

		buildSuccess = true;
		errorType = 0;

		if ((charts != null) && (charts.isEmpty() == false)) {

			// Stops at the first chart that fails, and that chart's error code becomes errorType.
			for (int i = 0; (i < charts.size()) && (buildSuccess == true); i++) {
				SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
				buildSuccess &= chart.build(buildData);
				if (buildSuccess == false) {
					errorType = chart.getErrorCode();
				}
			}

			buildLegends();

			// Do layout and get chart area
			graphLayout.doLayout(new Rectangle(this.getX(), this.getY(),
					compWidth, compHeight));
			graphLayout.setDataRegion(graphLayout.getChartArea());
			brush.setChartArea(graphLayout.getChartArea());

			// Build axes
			if (axes != null) {

				Rectangle r = graphLayout.getChartArea();
				axes.setChartAreaDimension(new Dimension(r.width, r.height));
				// axes.build is called first, so the axes are built even after a chart failure.
				// Any failure at this point, including an earlier chart failure, leaves errorType
				// 3.
				buildSuccess = axes.build(buildData) && buildSuccess;
				if (buildSuccess == false) {
					errorType = 3;
				}

			} else {
				buildSuccess = false;
				errorType = 1;
			}

			holdBuild = false;

			if (propertiesDialog != null) {
				propertiesDialog.updateLegendPanels(this, this);
			}

			return buildSuccess;
		}

		holdBuild = false;

		// With no charts nothing is laid out, and the build counts as successful.
		return true;
	}

	/**
	 * Redraws the current chart into the drawing area.
	 * 
	 * @param drawChannel
	 *            Refresh open gl surface
	 * @return <CODE>true</CODE> context was successfully drawn, <CODE>false</CODE>
	 *         otherwise.
	 * @see #buildAndDraw(Object,Object,Object)
	 */
	protected boolean draw(boolean drawChannel) {

		boolean rc = true;

		if (drawChannel) {
			rc = drawChannel();
		}

		repaint();
		return rc;
	}

	/**
	 * 
	 * @return boolean - true if there was no error
	 */
	protected boolean drawChannel() {

		Rectangle viewport;
		int extraSpace;

		Rectangle r = graphLayout.getChartArea();
		if (r.width >= 0 && r.height >= 0 && channel != null) {

			// The chart area is the reference here, the canvas is larger, just
			// render there
			viewport = new Rectangle(r);

			if (projection == OBLIQUE_PROJECTION) {
				// Move in viewport by 5% on each side
				extraSpace = (int) (viewport.width * 0.05);
				viewport.x += extraSpace;
				viewport.width -= extraSpace * 2; // shrink on each side
			}

			channel.glViewport(viewport.x, viewport.y, viewport.width,
					viewport.height);

			channelReady = true;
		}

		// Once set, channelReady stays true, so a later call with an unusable chart area renders
		// with the last viewport.
		if (!channelReady) {
			return false;
		}
		channel.glClear(3);
		updateView();

		// Draw the axes and charts
		setStationaryLightPosition();
		if (axes != null) {
			axes.draw();
		}
		for (int i = 0; i < charts.size(); i++) {
			((SILK3DChart) charts.elementAt(i)).draw();
		}

		// Draw reference planes above the chart
        Enumeration planes = axes.getReferencePlanes();
        while (planes.hasMoreElements())
            ((ReferencePlane)planes.nextElement()).draw();

		return true;
	}

	/**
	 * Draws the error message when the build fails.
	 * 
	 * @param g
	 *            Graphics2D
	 */
	protected void drawErrorMessage(Graphics2D g) {
		if (g == null) {
			return;
		}

		// --Blank out the background
		Rectangle rectangle = new Rectangle(0, 0, compWidth, compHeight);
		background.drawBackground(g, this, rectangle);

		// draw the error message
		String errorMessage = errorStrings[errorType];

		Font f = g.getFont();
		FontRenderContext frc = g.getFontRenderContext();
		TextLayout errorString = new TextLayout(errorMessage, f, frc);

		// center and draw

		Rectangle2D bounds = errorString.getBounds();
		// Centres the message. For a 300-wide component and 100-wide text, x is 100. y is the
		// baseline, kept at least one text height down so the text stays inside the top edge.
		float x = (float) Math.max(0.0, (compWidth / 2.0) - (bounds.getWidth() / 2.0));
		float y = (float) Math.max(bounds.getHeight(),
				(compHeight / 2.0) + (bounds.getHeight() / 2.0));

		Color ctext = null;
		if (style != null)
			ctext = style.getTextStyleElement(
					"LabelText").getTextColor();
		if (ctext == null)
			ctext = Color.BLACK;

		g.setColor(ctext);
		errorString.draw(g, x, y);
	}

	/**
	 * Helpers
	 */

	protected void setupLights() {

		// Enable lights
		channel.glEnable(3);

		// For perspective viewing
		channel.glLight(19, 0, new double[] { 0.7,
				0.7, 0.7 });
		channel.glLight(19, 1, new double[] { 0.3,
				0.3, 0.3 });
		channel.glLight(19, 2, new double[] { 0.0,
				0.0, 0.0 });
		channel.glLight(19, 3, new double[] { 0.0,
				0.0, 1.0 });

		// Top-Front
		channel.glLight(20, 0,
				new double[] { 0.0, 0.0, 0.0 });
		channel.glLight(20, 1,
				new double[] { 1.0, 1.0, 1.0 });
		channel.glLight(20, 2, new double[] { 0.0,
				0.0, 0.0 });

		// Left
		channel.glLight(21, 0,
				new double[] { 0.0, 0.0, 0.0 });
		channel.glLight(21, 1, new double[] { 0.7,
				0.7, 0.7 });
		channel.glLight(21, 2,
				new double[] { 0.0, 0.0, 0.0 });

		// Right
		channel.glLight(22, 0,
				new double[] { 0.0, 0.0, 0.0 });
		channel.glLight(22, 1, new double[] { 0.7,
				0.7, 0.7 });
		channel.glLight(22, 2,
				new double[] { 0.0, 0.0, 0.0 });

		// Bottom
		channel.glLight(23, 0,
				new double[] { 0.0, 0.0, 0.0 });
		channel.glLight(23, 1, new double[] { 0.85,
				0.85, 0.85 });
		channel.glLight(23, 2,
				new double[] { 0.0, 0.0, 0.0 });
	}

	protected void enableLights(boolean perspective) {

		if (perspective) {
			// Enable perspective view light
			channel.glEnable(19);

			// Disable existing lights
			channel.glDisable(20);
			channel.glDisable(21);
			channel.glDisable(22);
			channel.glDisable(23);
		} else {
			// Disable perspective light
			channel.glDisable(19);

			// Enable existing lights
			channel.glEnable(20);
			channel.glEnable(21);
			channel.glEnable(22);
			channel.glEnable(23);
		}
	}

	protected void setStationaryLightPosition() {

		channel.glLight(20, 3, new double[] { 0, 0,
				1.0 }); // Flood light: top-to-front
		channel.glLight(21, 3, new double[] { 1.0, 0,
				0 }); // Flood light: left
		channel.glLight(22, 3, new double[] { -1.0, 0,
				0 }); // Flood light: right
		channel.glLight(23, 3, new double[] { 0, 1.0,
				0 }); // Flood light: bottom

	}

	protected void buildLegends() {

		// Skipped when legends are off or there are no charts; existing legends then stay as they
		// are.
		if (createLegends == false || (charts == null || charts.size() == 0)) {
			return;
		}

		Hashtable newLegends = new Hashtable();
		LegendInterface[] legs = graphLayout.getLegends();

		// Need to do this to force recomputation of values, might be able to
		// optimze by checking the pending values....

		if (legs != null) {

			// --Remove all legends from the layout manager
			for (int i = 0; i < legs.length; i++) {

				if (legs[i] instanceof LegendObjectJ2D) {
					this
							.removeMouseListener(((LegendObjectJ2D) legs[i]));
					this
							.removeMouseMotionListener(((LegendObjectJ2D) legs[i]));
				}

				graphLayout.removeLegend(legs[i]);
			}
		}

		Vector overlayEntries = new Vector();

		for (int i = 0; i < charts.size(); i++) {

			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);

			// Check if overlay legend is enabled
			Object overlayEntry = chart
					.getPropertyValue(LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY);
			if ((overlayEntry != null) && (overlayEntry instanceof LegendEntry)) {
				overlayEntries.addElement(overlayEntry);
			}

			// Get legend names of this chart
			Object legendNames = chart.getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_NAMES);
			if (legendNames == null)
				return;

			Object oldCurrentLegend = chart.getPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND);
			if (currentLegend == null && oldCurrentLegend instanceof SILKNumber) {
				currentLegend = (SILKNumber) oldCurrentLegend;
			}

			Enumeration e = Extract.elements(legendNames);

			while (e.hasMoreElements()) {

				Object name = e.nextElement();
				// Property 23 is switched to each legend name to read that legend's entries and
				// title, and line 1083 restores it.
				chart.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, name);

				// Check if legend entry is available
				Object entries = chart.getPropertyValue(LegendPropertyInterface.LEGEND_ENTRIES);
				if (entries == null)
					continue;

				Enumeration legendEntries = Extract.elements(entries);
				int numEntries = Extract.getNumberItems(entries, Extract
						.getSourceType(entries));

				boolean continuousLegend = false;
				Object o = chart
						.getPropertyValue(LegendPropertyInterface.LEGEND_CONTINUOUS);
				if (o instanceof Boolean)
					continuousLegend = ((Boolean) o).booleanValue();

				LegendEntryInterface[] arr = new LegendEntryInterface[numEntries];

				int num = 0;
				while (legendEntries.hasMoreElements()) {
					Object le = legendEntries.nextElement();
					if (!(le instanceof LegendEntryInterface))
						continue;

					arr[num++] = (LegendEntryInterface) le;
				}

				// Check if the legend exists already
				LegendObjectJ2D legend = null;
				// A legend with the same name is reused, keeping its settings; only new ones take
				// the style and visibility from the chart.
				if (legends != null && legends.containsKey(name)) {
					legend = (LegendObjectJ2D) legends.get(name);
				} else {
					legend = new LegendObjectJ2D();
					legend.applyStyle(style);
					Object vis = chart.getPropertyValue(LegendPropertyInterface.LEGEND_VISIBLE);
					if (vis != null && vis instanceof Boolean) {
						legend.setVisible(((Boolean) vis).booleanValue());
					} else {
						legend.setVisible(true);
					}
				}

				Object title = chart.getPropertyValue(LegendPropertyInterface.LEGEND_TITLE_TEXT);
				Text titleText = (Text) legend.getTitle();
				// The chart title is applied only while the user has not set one.
				if (title != null && titleText.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE) == false) {
					legend.setTitle(title.toString());
					titleText.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
				}

				newLegends.put(name, legend);

				legend.setValues(arr, continuousLegend);

				// Mouse listeners are attached only once the component has a parent.
				if (this.getParent() != null) {
					this.addMouseListener(legend);
					this.addMouseMotionListener(legend);
				}

				// Check if a label needs to be drawn
				Object variable = chart.getPropertyValue(LegendPropertyInterface.LEGEND_VARIABLE);
				if (variable != null) {
					legend.setData(chart.getFilter(), variable.toString());
					legend.getLabel().setFormat(
							chart.getFilter().getFormat(variable, SASFormat.class));
				} else {
					legend.setData(null, null);
				}

				graphLayout.addLegend(legend);
			}

			legends = newLegends;

			chart.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, oldCurrentLegend);
		}

		// An overlay legend appears only when more than one chart provides an overlay entry.
		if (overlayEntries.size() > 1) {
			// Check if the legend exists already
			LegendObjectJ2D legend = null;
			if (legends != null && legends.containsKey("Overlay Legend")) {
				legend = (LegendObjectJ2D) legends.get("Overlay Legend");
			} else {
				legend = new LegendObjectJ2D();
				legend.applyStyle(style);
				legend.setVisible(true);
			}

			newLegends.put("Overlay Legend", legend);

			LegendEntry[] arr = new LegendEntry[overlayEntries.size()];
			overlayEntries.copyInto(arr);

			legend.setValues(arr, false);
			graphLayout.addLegend(legend);
		}
	}

	/**
	 * Initialise the axes using the defaults from the primary chart
	 * 
	 * @param source
	 *            The data source
	 */
	private void initAxesFromSource(SILK3DChart source) {

		AxisInterface axis = null;
		String axisLabel = null;
		Object axisFormat = null;
		Object obj = null;

		Object integerAxis = null;

		if (primary == null) {
			return;
		}

		// Initialze x axis
		axis = axes.getAxis("X");
		obj = primary.getPropertyValue(SILK3DChartPropertyInterface.X_AXIS_LABEL);
		axisLabel = obj != null ? obj.toString() : null;
		axisFormat = primary
				.getPropertyValue(SILK3DChartPropertyInterface.X_AXIS_FORMAT);
		integerAxis = primary
				.getPropertyValue(SILK3DChartPropertyInterface.INTEGER_X_AXIS);
		if (axis != null) {
			((SILK3DAxis) axis).setFireEvents(false);
			setRange((byte) 1, 0, getRange(getXAxisRoles()));
			if (axisLabel != null) {
				TextAttrib text = (TextAttrib) axis.getLabel();
				if (text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE) == false) {
					axis.setLabel(axisLabel);
					text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
				}
			}
			if (axisFormat != null) {
				axis.setValues(axisFormat);
				((TextAttrib) axis.getValues())
						.setCurrentValueAsDefault(9008);
			}

			if (integerAxis instanceof Boolean) {
				((SILK3DAxis) axis)
						.setForceIntegerValues(((Boolean) integerAxis)
								.booleanValue());
			} else {
				((SILK3DAxis) axis).setForceIntegerValues(false);
			}

			((SILK3DAxis) axis).setFireEvents(true);
		}

		// Initialze y axis
		axis = axes.getAxis("Y");
		obj = primary.getPropertyValue(SILK3DChartPropertyInterface.Y_AXIS_LABEL);
		axisLabel = obj != null ? obj.toString() : null;
		axisFormat = primary
				.getPropertyValue(SILK3DChartPropertyInterface.Y_AXIS_FORMAT);
		integerAxis = primary
				.getPropertyValue(SILK3DChartPropertyInterface.INTEGER_Y_AXIS);

		if (axis != null) {
			((SILK3DAxis) axis).setFireEvents(false);
			setRange((byte) 2, 0, getRange(getYAxisRoles()));
			if (axisLabel != null) {
				TextAttrib text = (TextAttrib) axis.getLabel();
				if (text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE) == false) {
					axis.setLabel(axisLabel);
					text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
				}
			}
			if (axisFormat != null) {
				axis.setValues(axisFormat);
				((TextAttrib) axis.getValues())
						.setCurrentValueAsDefault(9008);
			}

			if (integerAxis instanceof Boolean) {
				((SILK3DAxis) axis)
						.setForceIntegerValues(((Boolean) integerAxis)
								.booleanValue());
			} else {
				((SILK3DAxis) axis).setForceIntegerValues(false);
			}
			((SILK3DAxis) axis).setFireEvents(true);
		}

		// Initialze z axis
		axis = axes.getAxis("Z");
		obj = primary.getPropertyValue(SILK3DChartPropertyInterface.Z_AXIS_LABEL);
		axisLabel = obj != null ? obj.toString() : null;
		axisFormat = primary
				.getPropertyValue(SILK3DChartPropertyInterface.Z_AXIS_FORMAT);
		integerAxis = primary
				.getPropertyValue(SILK3DChartPropertyInterface.INTEGER_Z_AXIS);

		if (axis != null) {
			((SILK3DAxis) axis).setFireEvents(false);
			setRange((byte) 3, 0, getRange(getZAxisRoles()));
			if (axisLabel != null) {
				TextAttrib text = (TextAttrib) axis.getLabel();
				if (text.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VALUE) == false) {
					axis.setLabel(axisLabel);
					text.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
				}
			}

			if (axisFormat != null) {
				axis.setValues(axisFormat);
				((TextAttrib) axis.getValues())
						.setCurrentValueAsDefault(9008);
			}

			if (integerAxis instanceof Boolean) {
				((SILK3DAxis) axis)
						.setForceIntegerValues(((Boolean) integerAxis)
								.booleanValue());
			} else {
				((SILK3DAxis) axis).setForceIntegerValues(false);
			}

			((SILK3DAxis) axis).setFireEvents(true);
		}
	}

	/*
	 * START COMPONENT METHOD OVERRIDES
	 */

	/**
	 * Overridden to draw the chart into the provided <code>g</code> context.
	 * 
	 * @param g
	 *            Graphics context to render too
	 */
	public void paintComponent(Graphics g) {

		// Don't do anything if the size is <= 0
		if (!(compWidth > 0 && compHeight > 0)) {
			return;
		}

		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;

		// Recalculate if the legends need an update
		if (legendUpdateRequired() && buildSuccess) {

			// Do layout and get chart area
			graphLayout.doLayout(new Rectangle(this.getX(), this.getY(),
					compWidth, compHeight));

			drawChannel();

		}

		// The back buffer is created lazily at the current size; doResize drops it on every
		// resize.
		if (isUsingBackBuffer()) {

			// Ensure backbuffer exists
			if (backBuffer == null) {
				buildBackBuffer();
			}

			// Draw into backbuffer, and display
			Graphics2D g3 = (Graphics2D) backBuffer.getGraphics();
			drawChart(g3);
			g.drawImage(backBuffer, 0, 0, null);

		} else {

			// Draw directly into the graphic context
			drawChart(g2);
		}

		// Draw the selection highlight
		graphLayout.drawHighlight(g2);
		brush.draw(g2);

		if (silkAnno != null)
			silkAnno.draw(g2);
	}

	/*
	 * Build the back buffer
	 */
	private void buildBackBuffer() {

		// No buffer is made for an empty size or when back buffering is off.
		if ((compWidth <= 0) || (compHeight <= 0) || !isUsingBackBuffer()) {
			return;
		}

		if (backBuffer == null) {
			backBuffer = new BufferedImage(compWidth, compHeight,
					BufferedImage.TYPE_INT_RGB);
		}
	}

	private void drawChart(Graphics2D g) {

		if (buildSuccess == true) {

			// Blank out the background
			Rectangle rectangle = new Rectangle(0, 0, compWidth, compHeight);
			background.drawBackground(g, this, rectangle);
			channel.glRefresh(g);

			// Draw the layout (axis, legend, title)
			graphLayout.draw(g);

		} else {
			drawErrorMessage(g);
		}
	}

	/**
	 * Draws the selection rectangle using a direct graphics context Does not XOR
	 * correctly
	 * 
	 * @param g
	 *            The Graphics instance to draw into
	 */
	private void drawSelectionRectangle(Graphics2D g) {

		if ((selectionRect == null) || (selectionRect.isEmpty() == true))
			return;

		g.setColor(Color.black);
		g.draw(selectionRect);
	}

	/**
	 * Overridden to discard the backBuffer and rebuild for the new size.
	 * 
	 * @param compWidthIn
	 *            New component width
	 * @param compHeightIn
	 *            New component height
	 */
	public void doResize(int compWidthIn, int compHeightIn) {

		// Save the component dimensions
		super.doResize(compWidthIn, compHeightIn);

		// Flush the old back buffer
		if (backBuffer != null) {
			backBuffer.flush();
		}

		// The next paint builds a buffer matching the new size.
		backBuffer = null;
		brush.invalidateBrush();

		buildAndDraw();
	}

	/**
	 * Overridden to initialize the axes and build and draw the component.
	 */
	public void addNotify() {
		super.addNotify();

		// Repeats axis initialisation now that every chart is in the list, then forces a full
		// build.
		initAxesFromSource(primary);
		buildAndDraw(Boolean.TRUE, null, null);
	}

	/**
	 * RedrawListener Interface
	 * 
	 */
	public void redraw(RedrawEvent e) {
		buildAndDraw();
	}
	
	public void boundingBoxChanged(RedrawEvent e) {}
	public void outerMarginChanged(RedrawEvent e) {return;}

	/**
	 * Returns the position of the legend specified by <CODE>which</CODE>.
	 * 
	 * @return SILKNumber position for the specified legend
	 * @param which
	 *            identifies a legend
	 */
	public Object getLegendPosition(Object which) {

		LegendInterface legend = getLegend(which);

		if (legend == null) {
			return null;
		}

		int pos = legend.getPosition();
		return legend.getLegendNumber(pos);
	}

	/**
	 * Sets the position of the legend specified by <CODE>which</CODE>.
	 * 
	 * @return true - if successful
	 * @param which
	 *            identifies a legend
	 */
	public boolean setLegendPosition(Object which, Object positionIn) {

		LegendInterface legend = getLegend(which);
		if (legend == null) {
			return false;
		}

		int pos = -1;
		// Names map North 1, South 2, East 3, West 4, case-insensitive. Numbers are passed through
		// as given, and other values are refused.
		if (positionIn instanceof String) {
			String s = (String) positionIn;
			if (s.equalsIgnoreCase("North")) {
				pos = 1;
			} else if (s.equalsIgnoreCase("South")) {
				pos = 2;
			} else if (s.equalsIgnoreCase("East")) {
				pos = 3;
			} else if (s.equalsIgnoreCase("West")) {
				pos = 4;
			} else {
				return false;
			}
		} else if (positionIn instanceof Number) {
			pos = ((Number) positionIn).intValue();
		} else
			return false;

		legend.setPosition(pos);

		buildAndDraw(null, null, null);

		return true;
	}

	/**
	 * Return the current legend
	 */
	protected LegendObjectJ2D getCurrentLegend() {

		// Only a single chart is supported here
		if ((charts == null) || (charts.size() == 0)) {
			return null;
		}

		if ((legends == null) || (legends.isEmpty() == true)) {
			return null;
		}

		if (charts.size() == 1) {

			SILK3DChart chart = (SILK3DChart) charts.elementAt(0);
			Object name = chart.getPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND);
			if ((name != null) && (legends.containsKey(name) == true)) {

				return (LegendObjectJ2D) legends.get(name);
			}
		}

		return null;
	}

	/**
	 * Get the available data ids
	 */
	public Object[] getDataIds() {
		// Fewer than two charts give null. A chart without an id is listed as "Chart" plus its
		// index.
		if (charts == null || charts.size() < 2) {
			return null;
		}
		Vector v = new Vector();
		for (int i = 0; i < charts.size(); i++) {
			Object id = ((SILK3DChart) charts.elementAt(i)).getId();
			if (id == null) {
				id = "Chart" + i;
			}
			v.addElement(id);
		}
		return v.toArray();
	}

	/**
	 * Get the data source by id
	 * 
	 * @param id
	 *            The id for which to retrive the data source.
	 * @return The DataSource associated with the id.
	 * @see #getDataIds
	 */
	public Object getDataSource(Object id) {

		SILK3DChart chart = (SILK3DChart) getChart(id);

		if ((chart != null) && (chart.getDataSource() != null)) {
			return chart.getDataSource();
		}

		return super.getDataSource(id);
	}

	/**
	 * Sets the data source
	 * 
	 * @param source
	 *            The data source
	 * @param id
	 *            Data id
	 * @return <CODE>true</CODE> if the source is supported and validated,
	 *         <CODE>false</CODE> otherwise.
	 * @see #getDataSource
	 */
	public boolean setDataSource(Object source, Object id) {

		boolean rc = super.setDataSource(source, id);


		// All brush filters are replaced by the component's own data filter, whether or not the
		// source was accepted.
		for (DataFilterReadInterface f : brush.getFilters()) {
			brush.removeFilter(f);
		}
		brush.addFilter(dataFilter);

		if (rc) {
			axes.resetAxisSet();
		}

		// Need to update the secondary data sources
		for (int i = 0; i < charts.size() && rc; i++) {
			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			chart.resetDataRanges();
			rc &= chart.setDataSource(source, id);
		}

		return rc;
	}

	/**
	 * Returns the identity of the <CODE>variableId</CODE> argument (the
	 * calling method should use <code>equals</code> not <code>==</code> for object
	 * identity).
	 * 
	 * @return Objects representing role identities.
	 * @param variableId
	 *            variable id, possibly a two-level name
	 */

	public Object getRole(Object variableId) {

		if (variableId == null) {
			return null;
		}

		String var = variableId.toString();

		if (RoleManager.isTwoLevelName(var) == true) {
			SILK3DChart chart = (SILK3DChart) getChart(RoleManager
					.getDataIdFromTwoLevelName(var));
			if (chart != null) {
				return chart.getRole(RoleManager.getVariableIdFromTwoLevelName(var));
			}
		}

		return super.getRole(variableId);
	}

	/**
	 * Gets the roles that this component supports.
	 * 
	 * @return Objects representing the id of each role.
	 * @param id
	 *            data id
	 * @param discrete
	 *            whether discrete roles are requested
	 */
	public Object[] getSupportedRoles(Object id, boolean discrete) {

		// The id picks a chart only when several are present; otherwise primary, then the role
		// manager, answer.
		if ((id != null) && (charts.size() > 1)) {

			SILK3DChart chart = (SILK3DChart) getChart(id);

			if (chart == null) {
				return null;
			}

			return chart.getSupportedRoles(id, discrete);
		}

		if (primary != null)
			return primary.getSupportedRoles(id, discrete);

		if (roles != null)
			return roles.getSupportedRoles(id, discrete);

		return null;
	}

	/*
	 * Role Listener interface
	 */

	/**
	 * Use this to catch when roles are assigned to variables.
	 * 
	 * @param e
	 *            the event containing the role change information
	 */
	public void roleChanged(RoleEvent e) {

		// Two-level role events do not reset the axes
		if ((e.type != 4) && (e.type != 5)) {

			// Set the flag that we need to rebuild
			buildSuccess = false;

			// When a new role is assigned, reassigned, or remove, we need to update
			// 1) The axes label caption, retaining user settings

			TextStyleInterface text = null;

			// Only the first axis whose roles include e.role is updated.
			if (isAxisRole(new Integer(e.role), "X") && (getAxis("X") != null)) {
				text = getAxis("X").getLabel();
			} else if (isAxisRole(new Integer(e.role), "Y")
					&& (getAxis("Y") != null)) {
				text = getAxis("Y").getLabel();
			} else if (isAxisRole(new Integer(e.role), "Z")
					&& (getAxis("Z") != null)) {
				text = getAxis("Z").getLabel();
			}

			if (text instanceof TextAttrib) {
				((TextAttrib) text)
						.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VALUE);
			}

			// The axes are reset and reinitialised from primary, then the view is reset before the
			// rebuild.
			axes.resetAxisSet();

			initAxesFromSource(primary);

			// 2) Reset the view
			resetComponent();
		}

		super.roleChanged(e);

		buildAndDraw();
	}

	/**
	 * Applies a where clause to filter data
	 * 
	 * @return true if the expression is successfully applied
	 * @param clause
	 *            A String where clause in valid SAS SQL.
	 * @param clearPrevious
	 *            <li><CODE>true</CODE> clears the previous "where" clause and
	 *            applies the new clause.</li>
	 *            <li><CODE>false</CODE> Keeps the old clause and adds the new
	 *            clause.</li>
	 */
	public boolean applyWhereClause(String clause, boolean clearPrevious) {

		boolean rc = super.applyWhereClause(clause, clearPrevious);
		// Charts apply the clause with builds held. The view keeps its rotation and tilt, while
		// zoom and focal point go back to their defaults.
		holdBuild = true;

		for (int i = 0; i < charts.size(); i++) {
			rc &= ((SILK3DChart) charts.elementAt(i)).applyWhereClause(clause, clearPrevious);
		}

		initAxesFromSource(primary);
		holdBuild = false;

		// Set defaults
		view.setZoom(defaultZoom);
		if (projection == OBLIQUE_PROJECTION) {
			view.setFocalPoint(defaultObliqueFocalPoint);
		} else {
			view.setFocalPoint(defaultPerspectiveFocalPoint);
		}

		buildAndDraw();

		return rc;
	}

	/**
	 * Applies a property.
	 * 
	 * @param key
	 *            Values are defined in the respective property interfaces..
	 * @param value
	 *            New value as an arbitrary object.
	 */
	protected void applyChange(int key, Object value) {

		switch (key) {

		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
		case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
		case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
		case GraphPropertyInterface.GRAPH_AXES_NAMES:
		case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES:
		case GraphPropertyInterface.GRAPH_AXES: {
			// Do nothing
			break;
		}

		case GraphPropertyInterface.GRAPH_WALL_VISIBLE: {
			if (value instanceof Boolean) {
				if (axes != null) {
					axes.setWallsVisible(((Boolean) value).booleanValue());
					userSetProperties.set(GraphPropertyInterface.GRAPH_WALL_VISIBLE);
				}
			}
			break;
		}

		case SILK3DComponentPropertyInterface.PROJECTION: {
			setProjection(value);
			break;
		}

		case SILK3DComponentPropertyInterface.ROTATION: {
			if (value instanceof Double) {
				setRotation(((Double) value).doubleValue());
			}
			break;
		}

		case SILK3DComponentPropertyInterface.TILT: {
			if (value instanceof Double) {
				setTilt(((Double) value).doubleValue());
			}
			break;
		}

		case SILK3DComponentPropertyInterface.ZOOM: {
			if (value instanceof Double) {
				setZoom(((Double) value).doubleValue());
			}
			break;
		}

		case SILK3DComponentPropertyInterface.FOCALPOINT: {
			if (value instanceof Vec3d) {
				setFocalPoint((Vec3d) value);
			}
			break;
		}

		case SILK3DComponentPropertyInterface.CARTESIAN: {
			if (value instanceof Boolean) {
				setCartesian(((Boolean) value).booleanValue());
			}
			break;
		}

		case SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN: {
			if (value instanceof Vec3d) {
				setCartesianOrigin((Vec3d) value);
			}
			break;
		}

		default: {
			super.applyChange(key, value);
		}

		}
	}

	/**
	 * Applies pending properties of this object.
	 * 
	 * @param source
	 *            The Object owner of the properties. If this argument is
	 *            <CODE>null</CODE> then all pending properties are applied.
	 * @return <CODE>true</CODE> if a property was applied, <CODE>false</CODE>
	 *         otherwise.
	 */
	public boolean applyPropertyChanges(Object source) {

		boolean rc = false;
		// Holds builds while the parts apply their changes, then rebuilds once and only if
		// something changed.
		holdBuild = true;

		if (charts != null) {
			for (int i = 0; i < charts.size(); i++) {
				// The call is placed before "|| rc" so every chart, legend and axis applies its
				// changes even after an earlier one reported true.
				rc = ((SILK3DChart) charts.elementAt(i))
						.applyPropertyChanges(source)
						|| rc;
			}
		}

		if (legends != null) {
			Enumeration e = legends.elements();
			while (e.hasMoreElements()) {
				LegendObjectJ2D legend = (LegendObjectJ2D) e.nextElement();
				rc = legend.applyPropertyChanges(source) || rc;
			}
		}

		SILK3DAxis axis = null;

		axis = getAxisObject("X");
		if (axis != null) {
			rc = axis.applyPropertyChanges(source) || rc;
		}

		axis = getAxisObject("Y");
		if (axis != null) {
			rc = axis.applyPropertyChanges(source) || rc;
		}

		axis = getAxisObject("Z");
		if (axis != null) {
			rc = axis.applyPropertyChanges(source) || rc;
		}

		rc = super.applyPropertyChanges(source) || rc;

		holdBuild = false;
		if (rc == true) {
			buildAndDraw();
		}

		return rc;
	}

	/**
	 * Returns the value of the property based upon its <CODE>id</CODE>.
	 * 
	 * @param id
	 *            Values are defined in the <CODE>PropertyInterface</CODE> and
	 *            <CODE>TextStyleInterface</CODE> for attributes.
	 * @return Property value, <CODE>null</CODE> if not found.
	 * @see #isPropertySupported
	 */
	public Object getPropertyValue(int id) {

		// If in pending values, always return it
		if (pending.isPending(id)) {
			return pending.getValueById(id);
		}

		Object rc = null;

		LegendObjectJ2D legend = getCurrentLegend();
		if (legend != null && legend.isPropertySupported(id)) {
			rc = legend.getPropertyValue(id);
		} else if (charts != null) {

			boolean found = false;

			for (int i = 0; i < charts.size(); i++) {
				SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
				if (chart != null && chart.isPropertySupported(id)) {
					rc = chart.getPropertyValue(id);
					found = true;
					break;
				}
			}

			if (found == false) {
				switch (id) {
					case GraphPropertyInterface.GRAPH_WALL_VISIBLE: {

						if (axes != null) {
							return new Boolean(axes.areWallsVisible());
						}
						return Boolean.FALSE;
					}
	
					case GraphPropertyInterface.GRAPH_WALL_BACKGROUND: {
						return Boolean.TRUE;
					}
	
					case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND: {
						return Boolean.TRUE;
					}
	
					case GraphPropertyInterface.GRAPH_AXES_NAMES: {
						return new Object[] { "X", "Y", "Z" };
					}
	
					case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES: {
						return new Object[] {
								ResourceLoader.getResourceString(rb,
										"SILK3DComponent.AxisDisplayNameX.txt",
										"X"),
								ResourceLoader.getResourceString(rb,
										"SILK3DComponent.AxisDisplayNameY.txt",
										"Y"),
								ResourceLoader.getResourceString(rb,
										"SILK3DComponent.AxisDisplayNameZ.txt",
										"Z"), };
					}
	
					case GraphPropertyInterface.GRAPH_AXES: {
						return new Object[] { getAxis("X"), getAxis("Y"), getAxis("Z") };
					}
	
					case AxisPropertyInterface.AXIS_CURRENT_AXIS: {
						return getCurrentAxisObject();
					}
	
					case LegendPropertyInterface.LEGEND_INSIDE_LABEL: {
						return ResourceLoader.getResourceString(rb,
								"SILK3DComponent.Overlay.txt", "Overlay");
					}
	
					case SILK3DComponentPropertyInterface.PROJECTION: {
						return getProjection();
					}
	
					case SILK3DComponentPropertyInterface.PROJECTION_LIST: {
						return projectionList;
					}
	
					case SILK3DComponentPropertyInterface.ROTATION: {
						if (view != null) {
							rc = new Double(view.getRotation());
						}
						return rc;
					}
	
					case SILK3DComponentPropertyInterface.TILT: {
						if (view != null) {
							rc = new Double(view.getTilt());
						}
						return rc;
					}
	
					case SILK3DComponentPropertyInterface.ZOOM: {
						if (view != null) {
							rc = new Double(view.getZoom());
						}
						return rc;
					}
	
					case SILK3DComponentPropertyInterface.FOCALPOINT: {
						if (view != null) {
							rc = view.getFocalPoint();
						}
						return rc;
					}
	
					case SILK3DComponentPropertyInterface.CARTESIAN: {
						rc = new Boolean(getCartesian());
						return rc;
					}
	
					case SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN: {
						rc = getCartesianOrigin();
						return rc;
					}
	
					default: {
						// Pass to the axis if the id is between 200 - 300
						if (id >= 200 && id <= 300) {
							SILK3DAxis axis = getCurrentAxisObject();
							if (axis != null) {
								return axis.getPropertyValue(id);
							}
						}
	
						rc = super.getPropertyValue(id);
					}
				}
			}
		}

		return rc;
	}

	/**
	 * Checks whether this chart supports <CODE>id</CODE> for attributes.
	 * 
	 * @param id
	 *            Values are defined in the <CODE>PropertyInterface</CODE> and
	 *            <CODE>TextStyleInterface</CODE> for attributes.
	 * @return <CODE>true</CODE> if the property id is supported,
	 *         <CODE>false</CODE> otherwise.
	 */
	public boolean isPropertySupported(int id) {

		// Delegate the check to its owner
		LegendObjectJ2D leg = getCurrentLegend();

		if (leg != null && leg.isPropertySupported(id)) {
			return true;
		}

		if (charts != null) {

			// Delegate the check to its owner
			for (int i = 0; i < charts.size(); i++) {

				SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
				if (chart != null && chart.isPropertySupported(id)) {
					return true;
				}
			}
		}

		// Handle here
		switch (id) {

		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
		case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
		case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
		case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
		case GraphPropertyInterface.GRAPH_AXES_NAMES:
		case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES:
		case GraphPropertyInterface.GRAPH_AXES:

		case SILK3DComponentPropertyInterface.PROJECTION:
		case SILK3DComponentPropertyInterface.PROJECTION_LIST:
		case SILK3DComponentPropertyInterface.ROTATION:
		case SILK3DComponentPropertyInterface.TILT:
		case SILK3DComponentPropertyInterface.ZOOM:
		case SILK3DComponentPropertyInterface.FOCALPOINT:
		case SILK3DComponentPropertyInterface.CARTESIAN:
		case SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN: {
			return true;
		}
		default: {
			return super.isPropertySupported(id);
		}
		}
	}

	/**
	 * Sets a property value, forwarding it to the current axis, legend or
	 * charts that support it.
	 * 
	 * @param id
	 *            Identifies property to changed
	 * @param value
	 *            New value of the property
	 */
	public boolean setPropertyValue(int id, Object value) {

		boolean rc = false;

		// Selects the current axis from an index 0–2 or from "X", "Y" or "Z". A PropertyEvent is
		// unwrapped first, and an out-of-range index is rejected. Any other string leaves the
		// selection unchanged.
		if (id == AxisPropertyInterface.AXIS_CURRENT_AXIS) {
			Object v = value;
			if (value != null && value instanceof PropertyEvent) {
				v = ((PropertyEvent) value).value;
			}

			if (v != null && v instanceof Number) {
				int curAxis = ((Number) v).intValue();
				switch (curAxis) {
				case 0:
				case 1:
				case 2:
					currentAxis = curAxis;
					break;
				default:
					return false;
				}

			} else if (v instanceof String) {
				if ("X".equalsIgnoreCase(v.toString())) {
					currentAxis = 0;
				} else if ("Y".equalsIgnoreCase(v.toString())) {
					currentAxis = 1;
				} else if ("Z".equalsIgnoreCase(v.toString())) {
					currentAxis = 2;
				}
			}
		}

		// Axis properties (200 - 300) go to the current axis
		if (id >= 200 && id <= 300) {
			SILK3DAxis axis = getCurrentAxisObject();
			if (axis != null) {
				return axis.setPropertyValue(id, value);
			}
		}

		// Writes go to every chart that supports the id; reads in getPropertyValue use only the
		// first one.
		LegendObjectJ2D legend = getCurrentLegend();
		if (legend != null && legend.isPropertySupported(id)) {
			legend.setPropertyValue(id, value);
		} else if (charts != null) {
			for (int i = 0; i < charts.size(); i++) {
				SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
				if (chart != null && chart.isPropertySupported(id)) {
					chart.setPropertyValue(id, value);
				}
			}
		}

		rc = super.setPropertyValue(id, value);
		return rc;
	}

	/**
	 * Cancels pending changes.
	 * 
	 * @param source
	 *            The Object owner of the properties. If the argument is
	 *            <CODE>null</CODE> then all pending properties are canceled.
	 */
	public void cancelPropertyChanges(Object source) {

		LegendObjectJ2D legend = getCurrentLegend();
		if (legend != null) {
			legend.cancelPropertyChanges(source);
		}

		if (charts != null) {
			for (int i = 0; i < charts.size(); i++) {
				SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
				if (chart != null) {
					chart.cancelPropertyChanges(source);
				}
			}
		}

		super.cancelPropertyChanges(source);
	}

	/**
	 * Gets a set of pending changes.
	 * 
	 * @param source
	 *            The Object owner of the properties. If this argument is
	 *            <CODE>null</CODE> then all pending properties are returned.
	 * @return An array of pending properties, null if nothing pending
	 */
	public int[] getPendingChanges(Object source) {

		int[] pendingList = super.getPendingChanges(source);

		Vector v = new Vector();

		if ((pendingList != null) && (pendingList.length > 0)) {
			for (int i = 0; i < pendingList.length; i++) {
				v.add(new Integer(pendingList[i]));
			}
		}

		LegendObjectJ2D legend = getCurrentLegend();
		if (legend != null) {
			addPendingChanges(legend, source, v);
		}

		if (charts != null) {
			for (int i = 0; i < charts.size(); i++) {
				addPendingChanges(((SILK3DChart) charts.elementAt(i)), source, v);
			}
		}

		addPendingChanges(getAxisObject("X"), source, v);
		addPendingChanges(getAxisObject("Y"), source, v);
		addPendingChanges(getAxisObject("Z"), source, v);

		int[] pending = null;

		if (v.size() > 0) {
			pending = new int[v.size()];
			for (int i = 0; i < v.size(); i++) {
				pending[i] = ((Number) v.elementAt(i)).intValue();
			}
		}

		return pending;
	}

	/**
	 * Checks an attribute or property for a user-set value.
	 * 
	 * @param id
	 *            Attribute or property ID.
	 */
	public boolean hasUserSetValue(int id) {

		// The first chart that supports the id decides; the component's own record is used only
		// when none does.
		for (int i = 0; i < charts.size(); i++) {

			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			if (chart.isPropertySupported(id)) {
				return chart.hasUserSetValue(id);
			}
		}

		return super.hasUserSetValue(id);
	}
	
	public void textUpdated(DvrTextEvent evt) {
		super.textUpdated(evt);
		buildAndDraw();	
	}
	
	/// data dialog/ properties dialog

	protected void buildDataDialog() {
		// The dialog is built once, and every chart present at that time is added to it; setChart
		// adds later ones.
		if (dataDlg != null) {
			return;
		}
		createDataDialog(this);

		for (int i = 0; i < charts.size(); i++) {
			dataDlg.addChart((RoleInterface) charts.elementAt(i));
		}
	}

	protected void buildPropertiesDialog(Object listner) {
		if (propertiesDialog == null) {

			createPropertyDialog(listner);

			propertiesDialog.setTitle(ResourceLoader.getResourceString(rb,
					"SILK3DComponent.Properties.txt", "Properties"));
		}

		addTabs("Properties", propertiesDialog,
				999, listner);
	}

	/**
	 * Add tabs to a dialog using the common SILK objects
	 */
	public boolean addTabs(Object id, Dialog dialogIn, int category,
			Object listener) {

		PropertyInterface pi;

		if (id == null || dialogIn == null) {
			return false;
		}

		pi = this;
		if (listener != null && listener instanceof PropertyInterface) {
			pi = (PropertyInterface) listener;
		}

		if (id.equals("Properties")) {

			// Categories: 0 graph, 1 chart, 2 axes, 3 legend, 4 titles, and 999 all of them. Other
			// values add nothing.
			if ((Object) dialogIn instanceof TabbedPropertiesDialog) {
				boolean graph = false;
				boolean titles = false;
				boolean axes = false;
				boolean legend = false;
				boolean chart = false;

				switch (category) {
				case BaseComponentInterface.TAB_CATEGORY_GRAPH:
					graph = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_CHART:
					chart = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_AXIS:
					axes = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_LEGEND:
					legend = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_TITLES:
					titles = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_ALL:
					titles = true;
					legend = true;
					axes = true;
					chart = true;
					graph = true;
					break;
				default:
					break;
				}

				TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) (Object) dialogIn;

				TabPanelInterface tpi = null;

				if (graph) {
					super.addTabs(id, dialogIn, 0, listener);
				}

				if (chart) {
					SILK3DChart cht = getChart();
					if (cht != null)
						cht.addTabs(id, dialogIn, 1, listener);
				}

				if (axes) {

					// Check if axis panel is already created
					if ((tpi = tpd.getTab(AxisPanel.class)) != null) {
						tpi.addPropertyListener(pi);
					} else {
						AxisPanel ap = new AxisPanel();
						ap.addPropertyListener(pi);

						tpd.addTab(ResourceLoader.getResourceString(rb,
								"SILK3DComponent.AxisPanelTitle.txt", "Axis"),
								ap);
					}
				}

				if (legend) {

					// Check if legend panel is already created
					if ((tpi = tpd.getTab(LegendPanel.class)) != null) {
						tpi.addPropertyListener(pi);

					} else {
						tpd.addTab(ResourceLoader.getResourceString(rb,
								"SILK3DComponent.LegendPanelTitle.txt",
								"Legend"), new LegendPanel(pi));
					}
				}

				if (titles) {
					super.addTabs(id, dialogIn, 4, listener);
				}

			} else if (dialogIn instanceof GraphPropertiesDialog) {
				boolean graph = false;
				boolean titles = false;
				boolean axes = false;
				boolean legend = false;
				boolean chart = false;

				switch (category) {
				case BaseComponentInterface.TAB_CATEGORY_GRAPH:
					graph = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_CHART:
					chart = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_AXIS:
					axes = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_LEGEND:
					legend = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_TITLES:
					titles = true;
					break;
				case BaseComponentInterface.TAB_CATEGORY_ALL:
					titles = true;
					legend = true;
					axes = true;
					chart = true;
					graph = true;
					break;
				default:
					break;
				}

				GraphPropertiesDialog gpd = (GraphPropertiesDialog) dialogIn;

				if (graph) {
					super.addTabs(id, dialogIn, 0, listener);
				}

				if (chart) {
					SILK3DChart cht = getChart();
					if (cht != null)
						cht.addTabs(id, dialogIn, 1, listener);
				}

				if (axes) {
					// Passing the component itself as listener is sent on as null.
					gpd.updateAxesPanels(this, (listener == this) ? null
							: listener);
				}

				if (legend) {
					gpd.updateLegendPanels(this, (listener == this) ? null
							: listener);
				}

				if (titles) {
					super.addTabs(id, dialogIn, 4, listener);
				}
			}
		}
		// Always false, whatever tabs were added.
		return false;
	}

	/******************************** View stuff */

	/**
	 * Inner class to hold navigation state. (camera location, rotation, zoom, etc)
	 */
	private class View3D {

		private double rotation = 0;
		private double tilt = 0;
		private double zoom = 0;
		private Vec3d focalPoint = new Vec3d();

		public View3D() {
			super();
		}

		/**
		 * @return the rotation
		 */
		public double getRotation() {
			return rotation;
		}

		/**
		 * @return the tilt
		 */
		public double getTilt() {
			return tilt;
		}

		/**
		 * @return the zoom
		 */
		public double getZoom() {
			return zoom;
		}

		/**
		 * @param newRotation
		 *            the rotation to set (wrapped to 0-360 for perspective,
		 *            constrained to 30-150 otherwise)
		 */
		public void setRotation(double newRotation) {

			// Perspective wraps the angle, for example -30 becomes 330 and 725 becomes 5. Any
			// other projection, including the initial -1, clamps it, for example 10 becomes 30 and
			// 200 becomes 150.
			if (projection == PERSPECTIVE_PROJECTION) {
				// Constrain range to 0-360
				while (newRotation < 0) {
					newRotation += 360;
				}
				while (newRotation >= 360) {
					newRotation -= 360;
				}
				rotation = newRotation;
			} else {
				// Constrain to useful range
				if (newRotation < 30) {
					rotation = 30;
				} else if (newRotation > 150) {
					rotation = 150;
				} else {
					rotation = newRotation;
				}
			}

		}

		/**
		 * @param newTilt
		 *            the tilt to set (in degrees)
		 */
		public void setTilt(double newTilt) {

			// Constrain range to 0-360
			while (newTilt < 0) {
				newTilt += 360;
			}
			while (newTilt >= 360) {
				newTilt -= 360;
			}
			tilt = newTilt;
		}

		/**
		 * @param newZoom
		 *            the zoom to set (at least 0.1)
		 */
		public void setZoom(double newZoom) {

			// NaN fails this comparison and is stored unchanged. That is how defaultZoom (NaN)
			// marks the zoom as unset until updateView replaces it.
			if (newZoom < 0.1) {
				zoom = 0.1;
			} else {
				zoom = newZoom;
			}

		}

		/**
		 * @return the focalPoint
		 */
		public Vec3d getFocalPoint() {
			return focalPoint;
		}

		/**
		 * @param aPoint
		 */
		public void setFocalPoint(Vec3d aPoint) {

			if (aPoint != null) {
				// Copies into the existing vector, so getFocalPoint hands out this live instance.
				// The pan code edits it in place and then sets it back.
				focalPoint.set(aPoint);
			} else {
				focalPoint.set(Double.NaN, Double.NaN, Double.NaN);
			}

		}
	} // End inner class View3D

	protected void updateView() {

		if (axes != null) {

			if (axes.isPerspective()) {

				boolean fpSet = isFocalPointSet();
				// Zoom or focal point left as NaN by resetComponent or applyWhereClause is filled
				// once from the axes' default view. defView[2] becomes the zoom, and the focal
				// point becomes the centre of the bounding box. Later draws reuse these values.
				if (!Double.isNaN(view.getZoom()) && (fpSet == true)) {
					axes.updateView(view.getRotation(), view.getTilt(), view
							.getZoom(), view.getFocalPoint());
				} else {

					// Defaults
					double[] defView = axes.getView(view.getRotation(), view
							.getTilt());

					if (Double.isNaN(view.getZoom()))
						view.setZoom(defView[2]);
					if (fpSet == false)
						view.setFocalPoint(axes.getAxisSet().getBoundingBox()
								.getCenter());

					axes.updateView(view.getRotation(), view.getTilt(), view
							.getZoom(), view.getFocalPoint());
				}
			} else {
				axes.updateView(view.getRotation(), view
						.getFocalPoint());
			}
		}
	}

	private boolean isFocalPointSet() {
		if (view == null)
			return false;

		Vec3d fp = view.getFocalPoint();
		// A focal point counts as set only when all three coordinates are numbers; one NaN makes
		// the whole point be recomputed.
		if ((fp == null) || (Double.isNaN(fp.x)) || (Double.isNaN(fp.y))
				|| (Double.isNaN(fp.z)))
			return false;

		return true;
	}

	/**
	 * Zoom and, for perspective, the focal point are set to NaN, so the next draw recomputes them
	 * in updateView. The rotation default depends on the projection, so the projection must be set
	 * first.
	 */
	public boolean resetComponent() {

		if (projection == PERSPECTIVE_PROJECTION) {
			view.setRotation(this.defaultPerspectiveRotation);
			view.setFocalPoint(this.defaultPerspectiveFocalPoint);

		} else {
			view.setRotation(this.defaultObliqueRotation);
			view.setFocalPoint(this.defaultObliqueFocalPoint);
		}
		view.setTilt(this.defaultTilt);

		view.setZoom(this.defaultZoom);

		// Reset any tracked properties so values can be prompted again
		userSetProperties.clear(SILK3DComponentPropertyInterface.ROTATION);
		userSetProperties.clear(SILK3DComponentPropertyInterface.TILT);
		userSetProperties.clear(SILK3DComponentPropertyInterface.ZOOM);
		userSetProperties.clear(SILK3DComponentPropertyInterface.FOCALPOINT);

		// Only redraws the channel when the last build succeeded; no rebuild takes place.
		draw(buildSuccess);

		return true;
	}

	public boolean setProjection(Object projectionType) {

		int oldProjection = projection;

		// Accepts the index constants or the English or localized names, case-insensitive. An
		// unrecognised string keeps the current projection and still returns true.
		if (projectionType instanceof Number) {
			int i = ((Number) projectionType).intValue();
			if ((i == OBLIQUE_PROJECTION) || (i == PERSPECTIVE_PROJECTION)) {
				projection = i;
			} else {
				return false;
			}
		} else if (projectionType instanceof String) {
			String s = (String) projectionType;
			if (s.equalsIgnoreCase("oblique")
					|| s.equalsIgnoreCase(projectionList[OBLIQUE_PROJECTION])) {
				projection = OBLIQUE_PROJECTION;
			} else if (s.equalsIgnoreCase("perspective")
					|| s.equalsIgnoreCase(projectionList[PERSPECTIVE_PROJECTION])) {
				projection = PERSPECTIVE_PROJECTION;
			}
		} else {
			return false;
		}

		// No change means no lights, axes, menu or view reset.
		if (oldProjection == projection)
			return true;

		// Update the axes to use the new settings
		userSetProperties.set(SILK3DComponentPropertyInterface.PROJECTION);

		boolean perspective = (projection == PERSPECTIVE_PROJECTION);

		if (axes != null) {
			enableLights(perspective);
			axes.setPerspective(perspective);
		}

		// Update the popup menu so navigation is constrained for this mode
		JMenuItem zoomItem = MenuUtilities
				.getMenuItem(menu, "ACTION_MODE_GEOMETRIC_ZOOM");
		if (zoomItem != null) {
			if (perspective == true) {
				zoomItem.setEnabled(true);
			} else {
				// Leaving perspective while zoom is the selected action moves the selection off it
				// before the item is disabled.
				if (zoomItem.isSelected()) {
					MenuUtilities.setMenuItemSelected(menu,
							"ACTION_MODE_SELECT", true);
					MenuUtilities.setMenuItemSelected(menu, "ACTION_MODE_NONE",
							true);
				}
				zoomItem.setEnabled(false);
			}

		}

		// Reset view to ensure pan and rotation work as expected
		resetComponent();
		return true;
	}

	public Object getProjection() {
		// Valid only after a projection has been set; the initial -1 is not a usable index here.
		return new SILKNumber(projection, projectionList[projection],
				englishProjectionList[projection]);
	}

	/**
	 * Sets the tilt, rotation and zoom together.
	 * 
	 * @param tilt
	 * @param rotation
	 * @param zoom
	 */
	public void setView(double tilt, double rotation, double zoom) {

		if (view == null)
			return;

		view.setTilt(tilt);
		userSetProperties.set(SILK3DComponentPropertyInterface.TILT);
		view.setRotation(rotation);
		userSetProperties.set(SILK3DComponentPropertyInterface.ROTATION);
		view.setZoom(zoom);
		userSetProperties.set(SILK3DComponentPropertyInterface.ZOOM);

		buildAndDraw();
		// The brush is invalidated after the redraw because the projected positions have changed.
		if (brush != null) {
			brush.invalidateBrush();
		}
	}

	/**
	 * Sets the tilt and rotation together.
	 * 
	 * @param tilt
	 * @param rotation
	 */
	public void setView(double tilt, double rotation) {
		if (view == null)
			return;

		view.setTilt(tilt);
		userSetProperties.set(SILK3DComponentPropertyInterface.TILT);
		view.setRotation(rotation);
		userSetProperties.set(SILK3DComponentPropertyInterface.ROTATION);

		buildAndDraw();
		if (brush != null) {
			brush.invalidateBrush();
		}
	}

	public void setTilt(double tilt) {

		// The comparison uses the wrapped stored value, so -30 and 330 count as different requests
		// but store the same tilt.
		if (view == null || tilt == view.getTilt()) {
			return;
		}

		view.setTilt(tilt);
		userSetProperties.set(SILK3DComponentPropertyInterface.TILT);
		buildAndDraw();
	}

	public double getTilt() {
		if (view != null) {
			return view.getTilt();
		} else {
			return 0.0d;
		}
	}

	public void setRotation(double rotation) {

		if (view == null || rotation == view.getRotation()) {
			return;
		}

		view.setRotation(rotation);
		userSetProperties.set(SILK3DComponentPropertyInterface.ROTATION);
		buildAndDraw();
	}

	public double getRotation() {
		if (view != null) {
			return view.getRotation();
		} else {
			return 0.0d;
		}
	}

	public void setZoom(double zoom) {

		if (view == null || zoom == view.getZoom()) {
			return;
		}

		view.setZoom(zoom);
		userSetProperties.set(SILK3DComponentPropertyInterface.ZOOM);
		buildAndDraw();
	}

	public double getZoom() {
		if (view != null) {
			return view.getZoom();
		} else {
			return 0.0d;
		}
	}

	private void setFocalPoint(Vec3d vec) {

		// Unlike setTilt, setRotation and setZoom, this neither rebuilds nor redraws.
		if (view == null || vec == null || vec.equals(view.getFocalPoint())) {
			return;
		}

		view.setFocalPoint(vec);

		userSetProperties.set(SILK3DComponentPropertyInterface.FOCALPOINT);

		return;
	}

	/*
	 * Methods to manage view state for user interaction
	 */
	protected void startUserNavigate() {
		userNavigating = true;
		// Charts that ask for it draw as wireframe while the user drags, and endUserNavigate
		// restores them.
		for (int i = 0; i < charts.size(); i++) {
			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			if (chart.getWireframeRotate()) {
				chart.setWireframe(true);
			}
		}
	}

	protected void endUserNavigate() {
		userNavigating = false;
		for (int i = 0; i < charts.size(); i++) {
			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			if (chart.getWireframeRotate()) {
				chart.setWireframe(false);
			}
		}
	}

	protected boolean mouseInLegend(Point p) {

		if (legends == null) {
			return false;
		}

		Enumeration e = legends.elements();
		while (e.hasMoreElements()) {
			if (((LegendObjectJ2D) e.nextElement()).isPointInLegend(p)) {
				return true;
			}
		}

		return false;
	}

	/*
	 * MOUSE LISTENER
	 */
	/**
	 * Ignores clicks when the build failed or the click is in a legend.
	 * 
	 * @param e
	 *            MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {

		super.mouseClicked(e);

		if (buildSuccess == false) {
			return;
		}

		if (mouseInLegend(e.getPoint())) {
			return;
		}
	}

	/**
	 * Stores the initial position of the mouse and determines the drag mode
	 * from the modifiers
	 * 
	 * @param e
	 *            MouseEvent
	 */

	public void mousePressed(MouseEvent e) {

		super.mousePressed(e);

		if (mouseInLegend(e.getPoint())) {
			clickedOnLegend = true;
			return;
		}

		lastXInt = e.getX();
		lastYInt = e.getY();

		// Note: if chart is looked from position zero, we need to reverse the
		// way we drag
		// to stay smooth
		if ((view.getTilt() >= 90.0) && (view.getTilt() < 270.0)) {
			invertRotate = true;
		} else {
			invertRotate = false;
		}

		int rotateMask = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
		int zoomMask = InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK;

		// This mask holds both CTRL and SHIFT, so it must be tested before the rotate and zoom
		// masks; a ctrl+shift drag also matches each of those.
		int panMask = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK
				| InputEvent.SHIFT_MASK;

		int defaultMask = InputEvent.BUTTON1_MASK;

		JPopupMenu menu = getPopupMenu();

		// Test popup trigger and block other actions
		if ((menu != null) && ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
				&& (allowPopup == true)) {
			useDefaultActionMode = false;
			menu.show((SILK3DComponent) e.getSource(), lastXInt, lastYInt);
			this.repaint();
		} else if ((e.getModifiers() & panMask) == panMask) {

			forcePan = true;
			useDefaultActionMode = false;

		} else if ((e.getModifiers() & rotateMask) == rotateMask) {

			forceRotate = true;
			useDefaultActionMode = false;

		} else if ((e.getModifiers() & zoomMask) == zoomMask) {

			forceZoom = true;
			useDefaultActionMode = false;

		} else if ((e.getModifiers() & defaultMask) == defaultMask) {

			useDefaultActionMode = true;
		}
	}

	/**
	 * Ends user navigation and resets the drag mode.
	 * 
	 * @param e
	 *            MouseEvent
	 */
	public void mouseReleased(MouseEvent e) {

		super.mouseReleased(e);

		if (clickedOnLegend) {
			// We actually did a selection in a legend and not in the data
			// region.
			clickedOnLegend = false;
			return;
		}

		// After a failed build every drag flag is reset without ending navigation.
		if (buildSuccess == false) {
			forceRotate = false;
			forceZoom = false;
			forcePan = false;
			isSelecting = false;
			useDefaultActionMode = true;
			return;
		}

		if (userNavigating) {
			endUserNavigate();
		}

		forceRotate = false;
		forceZoom = false;
		forcePan = false;
		useDefaultActionMode = true;
	}

	/**
	 * Zooms, pans or rotates the view according to the drag mode.
	 * 
	 * @param e
	 *            MouseEvent
	 */
	public void mouseDragged(MouseEvent e) {

		super.mouseDragged(e);

		if (clickedOnLegend) {
			return;
		}

		if (buildSuccess == false) {
			return;
		}

		double dragDx = 0;
		double dragDy = 0;

		double az = 0;
		double incl = 0;

		double angleScaleFactor = 0.5;

		int dragMode = 0;

		if (forceRotate) {
			dragMode = BaseComponentInterface.MODE_GEOMETRIC_ROTATE;
		} else if (forcePan) {
			dragMode = BaseComponentInterface.MODE_GEOMETRIC_PAN;
		} else if (forceZoom) {
			dragMode = BaseComponentInterface.MODE_GEOMETRIC_ZOOM;
		} else if (useDefaultActionMode) {
			dragMode = actionMode;
		}

		// Priority when more than one flag is set: rotate, then pan, then zoom; the action mode
		// applies only when no modifier flag was set in mousePressed.
		switch (dragMode) {

		case BaseComponentInterface.MODE_GEOMETRIC_PAN:

			tipText = null;

			dragDx = e.getX() - lastXInt;
			dragDy = e.getY() - lastYInt;

			// Pan on the view plane
			if (axes.isPerspective()) {

				// Degrees to radians. The pan moves along the camera's horizontal and vertical
				// axes, derived from rotation and tilt.
				double azimuth = ((view.getRotation() * Math.PI) / 180.0d);
				double inclination = ((view.getTilt() * Math.PI) / 180.0d);
				Vec3d viewBasisX = new Vec3d(Math.cos(azimuth), 0,
						-Math.sin(azimuth));
				Vec3d viewBasisY = new Vec3d(Math.sin(inclination)
						* Math.sin(azimuth), Math.cos(inclination), Math
						.sin(inclination)
						* Math.cos(azimuth));

				// 100 pixels of drag move the focal point one unit along the view axis.
				viewBasisX.scale(dragDx / 100.0d);
				viewBasisY.scale(dragDy / 100.0d);

				Vec3d focal = view.getFocalPoint();
				focal.subtract(viewBasisX);
				focal.add(viewBasisY);

				view.setFocalPoint(focal);

			} else {

				Vec3d bboxSize = axes.getAxisSet().getBoundingBox().getSize();
				Vec3d focal = view.getFocalPoint();
				// The drag is scaled from pixels to chart units. With a box width of 2 on a
				// 500-pixel component, a 50-pixel drag moves the focal point by 0.2.
				focal.x -= dragDx * bboxSize.x / getWidth();
				focal.y += dragDy * bboxSize.y / getHeight();

				view.setFocalPoint(focal);
			}

			userSetProperties.set(SILK3DComponentPropertyInterface.FOCALPOINT);
			if (userNavigating == false) {
				startUserNavigate();
			}

			lastXInt = e.getX();
			lastYInt = e.getY();

			draw(true);
			break;

		case BaseComponentInterface.MODE_GEOMETRIC_ROTATE:

			tipText = null;

			// Rotation moves 0.5 degree per pixel, so a 40-pixel drag turns the view 20 degrees.
			dragDx = e.getX() - lastXInt;
			dragDy = e.getY() - lastYInt;

			if (projection == PERSPECTIVE_PROJECTION) {
				// Note: if chart is looked from position zero, we need to
				// reverse the way we drag
				// to stay smooth
				if (invertRotate) {
					az = view.getRotation() + (dragDx * angleScaleFactor);
				} else {
					az = view.getRotation() - (dragDx * angleScaleFactor);
				}

				incl = view.getTilt() - (dragDy * angleScaleFactor);
				view.setRotation(az);
				userSetProperties.set(SILK3DComponentPropertyInterface.ROTATION);
				view.setTilt(incl);
				userSetProperties.set(SILK3DComponentPropertyInterface.TILT);

			} else {
				// Oblique rotates only about the vertical, in the opposite direction to the
				// default perspective drag, and View3D clamps the result to 30–150.
				az = view.getRotation() + (dragDx * angleScaleFactor);
				view.setRotation(az);
				userSetProperties.set(SILK3DComponentPropertyInterface.ROTATION);
			}

			if (userNavigating == false) {
				startUserNavigate();
			}

			lastXInt = e.getX();
			lastYInt = e.getY();

			draw(true);
			break;

		case BaseComponentInterface.MODE_GEOMETRIC_ZOOM: {

			// Drag zoom applies only to perspective; setProjection also disables the zoom menu
			// item for oblique.
			if (projection == OBLIQUE_PROJECTION) {
				return;
			}

			tipText = null;

			dragDx = e.getX() - lastXInt;
			dragDy = e.getY() - lastYInt;

			// Each pixel of vertical drag adds 0.01, so dragging 50 pixels down adds 0.5 to the
			// zoom.
			double dist = view.getZoom() + (dragDy / 100.0);
			view.setZoom(dist);
			userSetProperties.set(SILK3DComponentPropertyInterface.ZOOM);

			if (userNavigating == false) {
				startUserNavigate();
			}

			lastXInt = e.getX();
			lastYInt = e.getY();

			draw(true);
			break;
		}

		case BaseComponentInterface.MODE_SELECT:
		case BaseComponentInterface.MODE_SELECT_REGION:
			this.repaint();
			break;
		}

	}

	/**
	 * Change the range for the axis
	 * 
	 * @param e
	 *            The event containing the range change info
	 */
	public void rangeChanged(RangeChangedEvent e) {

		// Ignores null events and the ones this component fired itself from setRange.
		if ((e == null) || (e.getSource() == this)) {
			return;
		}

		switch (e.getDimension()) {

		case 1:
			// The range carried by the event is not used. The range is recomputed by merging the
			// preferred ranges of every chart for that axis's roles.
			setRange((byte) 1, e.getType(), getRange(getXAxisRoles()));
			break;

		case 2:
			setRange((byte) 2, e.getType(), getRange(getYAxisRoles()));
			break;

		case 3:
			setRange((byte) 3, e.getType(), getRange(getZAxisRoles()));
			break;
		}
	}

	/**
	 * Layer listener interface
	 */
	public void layerChanged(LayerChangedEvent lce) {

		if (lce == null) {
			return;
		}

		// If a new variable was created, rebuild the axes
		if (lce.getAction() == 3) {

			build(Boolean.TRUE);

		} else if (lce.getAction() == 4) {

			// Build all legends
			buildLegends();

		} else if (lce.getAction() == 6 && legends != null) {

			// Update the legend title from each chart

			Object legend = lce.getBuildData();
			LegendObjectJ2D leg = (LegendObjectJ2D) legends.get(legend);

			if (leg != null) {
				for (int i = 0; i < charts.size(); i++) {
					SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
					// Each chart's current legend is switched to read its title and then restored.
					// With several charts, the last non-null title wins.
					Object oldCurrentLegend = chart.getPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND);
					chart
							.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, legend);
					Object title = chart
							.getPropertyValue(LegendPropertyInterface.LEGEND_TITLE_TEXT);
					if (title != null) {
						leg.setTitle(title.toString());
					}
					chart
							.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, oldCurrentLegend);
				}
			}

		} else if (lce.getAction() == 9 && lce.getSource() instanceof SILK3DChart) {
			brush.addFilter((((BaseElement)lce.getSource()).getFilter()));
		}

	}

	// PRIVATE HELPERS
	///////////////////////////////

	/**
	 * Returns true is this role is used by one of the axes, else false
	 * 
	 * @param role
	 *            Object id of the role
	 * @param type
	 *            Can be "X", "Y", "Z", or "any"
	 * 
	 */
	protected boolean isAxisRole(Object role, String type) {

		ArrayList arrays = new ArrayList();

		// "ANY" gathers the roles of all three axes; the match uses equals.
		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("X")) {
			Object[] xAxisRoles = getXAxisRoles();
			if (xAxisRoles != null) {
				for (int i = 0; i < xAxisRoles.length; i++) {
					arrays.add(xAxisRoles[i]);
				}
			}
		}

		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("Y")) {
			Object[] yAxisRoles = getYAxisRoles();
			if (yAxisRoles != null) {
				for (int i = 0; i < yAxisRoles.length; i++) {
					arrays.add(yAxisRoles[i]);
				}
			}
		}

		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("Z")) {
			Object[] zAxisRoles = getZAxisRoles();
			if (zAxisRoles != null) {
				for (int i = 0; i < zAxisRoles.length; i++) {
					arrays.add(zAxisRoles[i]);
				}
			}
		}

		for (int i = 0; i < arrays.size(); i++) {
			Object r = arrays.get(i);
			if ((r != null) && (r.equals(role) == true)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns an array of roles used by the x axis
	 * 
	 * @return an array of roles used by the x axis
	 */
	protected Object[] getXAxisRoles() {

		Vector rc = new Vector();

		for (int i = 0; i < charts.size(); i++) {
			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			Enumeration e = Extract.elements(chart
					.getPropertyValue(SILK3DChartPropertyInterface.X_AXIS_ROLES));

			if (e != null) {
				while (e.hasMoreElements()) {
					rc.addElement(e.nextElement());
				}
			}
		}

		return rc.toArray();
	}

	/**
	 * Returns an array of roles used by the y axis
	 * 
	 * @return an array of roles used by the y axis
	 */
	protected Object[] getYAxisRoles() {

		Vector rc = new Vector();

		for (int i = 0; i < charts.size(); i++) {
			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			Enumeration e = Extract.elements(chart.getPropertyValue(SILK3DChartPropertyInterface.Y_AXIS_ROLES));

			if (e != null) {
				while (e.hasMoreElements()) {
					rc.addElement(e.nextElement());
				}
			}
		}

		return rc.toArray();
	}

	/**
	 * Returns an array of roles used by the z axis
	 * 
	 * @return an array of roles used by the z axis
	 */
	protected Object[] getZAxisRoles() {

		Vector rc = new Vector();

		for (int i = 0; i < charts.size(); i++) {
			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			Enumeration e = Extract.elements(chart.getPropertyValue(SILK3DChartPropertyInterface.Z_AXIS_ROLES));

			if (e != null) {
				while (e.hasMoreElements()) {
					rc.addElement(e.nextElement());
				}
			}
		}

		return rc.toArray();
	}

	/*
	 * Merges two ranges of the same kind
	 */
	protected static DataRange mergeRange(DataRange range1, DataRange range2) {

		DataRange mergedRange = null;

		// 1.Support null combinations
		if (range1 == null) {
			// Either input may be null, and the other is returned as is.
			return range2;
		}

		if (range2 == null) {
			return range1;
		}

		// 2. Discrete Ranges 2x
		if ((range1 instanceof DiscreteRange == true)
				&& (range2 instanceof DiscreteRange == true)) {

			mergedRange = new DiscreteRange();

			mergedRange.union(range1);
			mergedRange.union(range2);

		} else if ((range1 instanceof ContinuousRange == true)
				&& (range2 instanceof ContinuousRange == true)) {

			ContinuousRange r1 = (ContinuousRange) range1;
			ContinuousRange r2 = (ContinuousRange) range2;

			// Continuous ranges merge into their span, for example [0, 10] and [5, 20] give [0,
			// 20]. A discrete range paired with a continuous one gives null.
			mergedRange = new ContinuousRange(Math.min(r1.getMin(), r2.getMin()),
					Math.max(r1.getMax(), r2.getMax()));
		}

		return mergedRange;
	}

	protected DataRange getRange(Object which) {

		if (which == null) {
			return null;
		}

		// Merge all the ranges
		DataRange defaultRange = null;

		// Charts without a preferred range are skipped. With no contributions the result is null,
		// and setRange then does nothing.
		for (int i = 0; i < charts.size(); i++) {

			SILK3DChart chart = (SILK3DChart) charts.elementAt(i);
			DataRange chartRange = chart.getPreferredRange(which);
			if (chartRange != null) {
				defaultRange = mergeRange(defaultRange, chartRange);
			}
		}

		return defaultRange;
	}

	public boolean getAxesVisible() {
		return true;
	}

	public int getNumRanges(byte dim) {
		return 1;
	}

	public DataRangeInterface getRangeSource(byte dim, int index) {
		return this;
	}

	public void setAxesVisible(boolean axesVisible) {
	}

	/**
	 * A null range leaves the axes and charts unchanged.
	 */
	public void setRange(byte dim, int index, DataRange range) {

		if (range == null) {
			return;
		}

		// The axes take the merged range first. Charts then receive the axis output range read
		// back through getRangeSource, which can differ from the input.
		axes.setRange(dim, index, range);

		DataRange newRange = getRangeSource(dim, index).getDataRange(dim);

		for (int i = 0; i < charts.size(); i++) {
			((SILK3DChart) charts.elementAt(i)).setRange(dim, index, newRange);
			((SILK3DChart) charts.elementAt(i)).shareMap(axes, dim);
		}

		// The event source is this component, so rangeChanged ignores its own events instead of
		// looping.
		fireRangeChangeEvent(new RangeChangedEvent(this,
				(byte) 3, newRange, dim));
	}

	public boolean getMarginsAligned() {
		return true;
	}

	public void disableMarginPrefCalc() {
	}

	public void enableMarginPrefCalc() {
	}

	public Insets getInnerMargin() {
		return innerMargin;
	}

	public Insets getOuterMargin() {
		return outerMargin;
	}

	public Insets getPreferredInnerMargin() {
		return prefInnerMargin;
	}

	public Insets getPreferredOuterMargin() {
		return prefOuterMargin;
	}

	public void setInnerMargin(Insets margin) {
	}

	public void setOuterMargin(Insets margin) {
	}

	public void addMarginListener(MarginListener listener) {
	}

	public void removeMarginListener(MarginListener listener) {
	}

	protected void fireMarginChanged(MarginChangeEvent event) {


	}

	public DataRange getDataRange(byte dimension) {
		DataRange rc = null;
		SILK3DAxis axis = null;

		switch (dimension) {
		// Dimensions 1–3 map to X, Y and Z; any other value gives null.
		case 1: {
			axis = (SILK3DAxis) getAxis("X");
			break;
		}

		case 2: {
			axis = (SILK3DAxis) getAxis("Y");
			break;
		}

		case 3: {
			axis = (SILK3DAxis) getAxis("Z");
			break;
		}
		}

		if (axis != null) {
			rc = axis.getOutputRange();
		}

		return rc;
	}

	public void addRangeChangeListener(RangeChangeListener l) {
		if (rangeChangeListeners == null) {
			rangeChangeListeners = new Vector();
		}

		// Null listeners are ignored. Duplicates are kept and notified once per registration.
		if (l != null) {
			rangeChangeListeners.addElement(l);
		}
	}

	public void removeRangeChangeListener(RangeChangeListener l) {
		if (rangeChangeListeners != null) {
			rangeChangeListeners.removeElement(l);
		}
	}

	protected void fireRangeChangeEvent(RangeChangedEvent evt) {
		if (rangeChangeListeners == null) {
			return;
		}

		Enumeration e = rangeChangeListeners.elements();
		while (e.hasMoreElements()) {
			((RangeChangeListener) e.nextElement()).rangeChanged(evt);
		}
	}

	public boolean setActionMode(int mode) {
		boolean rc = super.setActionMode(mode);

		if (silkAnno != null) {
			silkAnno.setActionMode(actionMode);
		}

		// Requires a primary chart, so setChart must have been called first.
		primary.setActionMode(mode);
		brush.setActionMode(mode);

		return rc;
	}

	/**
	 * Sets the current Cartesian mode for the axes.
	 * 
	 * @param b
	 *            boolean to enable/disable the Cartesian mode.
	 */
	public void setCartesian(boolean b) {
		// Ranges are recomputed and the chart rebuilt only when the axes accept the change.
		boolean rc = axes.setCartesian(b);
		if (rc) {
			userSetProperties.set(SILK3DComponentPropertyInterface.CARTESIAN);
			setRange((byte) 1, 0, getRange(getXAxisRoles()));
			setRange((byte) 2, 0, getRange(getYAxisRoles()));
			setRange((byte) 3, 0, getRange(getZAxisRoles()));
			buildAndDraw();
		}
	}

	/**
	 * Returns the current Cartesian mode for the axes.
	 * 
	 * @return boolean to indicate the current Cartesian mode for the axes.
	 */
	public boolean getCartesian() {
		return axes.getCartesian();
	}

	/**
	 * Sets the new Cartesian Origin for the axes.
	 * 
	 * @param origin
	 *            Vec3d representing the new Cartesian origin value.
	 */
	public void setCartesianOrigin(Vec3d origin) {
		boolean rc = axes.setCartesianOrigin(origin);
		if (rc) {
			userSetProperties
					.set(SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN);
			setRange((byte) 1, 0, getRange(getXAxisRoles()));
			setRange((byte) 2, 0, getRange(getYAxisRoles()));
			setRange((byte) 3, 0, getRange(getZAxisRoles()));
			buildAndDraw();
		}
	}

	/**
	 * Returns the current Cartesian origin for the axes.
	 * 
	 * @return Vec3d to represent the current Cartesian origin.
	 */
	public Vec3d getCartesianOrigin() {
		return axes.getCartesianOrigin();
	}

	/**
	 * Creates the data dialog, if needed. Returns immediately if dataDlg already
	 * exists. The dialog's parent is the window ancestor of this component when
	 * the listener is a component.
	 * 
	 * @param listener
	 *            Observer
	 * @return <CODE>true</CODE>
	 */
	public boolean createDataDialog(Object listener) {

		if (dataDlg != null) {
			return true;
		}

		Window parent = null;
		// The parent is looked up only when the listener is a Component. A window that is neither
		// Frame nor Dialog leaves dataDlg null, yet true is still returned.
		if (listener != null && listener instanceof Component) {
			parent = SwingUtilities.getWindowAncestor(this);
		}

		if (parent == null || parent instanceof Frame) {
			dataDlg = new DataOptionsDialog((Frame) parent);
		} else if (parent instanceof Dialog) {
			dataDlg = new DataOptionsDialog((Dialog) parent);
		}

		return true;
	}

	/*
	 * Returns the SILK3DAxis object for the current axis, null if there is none.
	 */
	private SILK3DAxis getCurrentAxisObject() {

		return getAxisObject(new Integer(currentAxis));
	}

	/**
	 * Returns the SILK3DAxis object for the given axis key, null if there is none.
	 */
	private SILK3DAxis getAxisObject(Object which) {
		if (axes == null)
			return null;

		return ((SILK3DAxis) axes.getAxis(which));
	}

	/**
	 * Get the XML path for the menu
	 * 
	 * @return The XML Path
	 */
	protected String getMenuXML() {
		return "/com/ralnoro/graphics/silk/util/menus/ScatterMenu.xml";
	}

	public boolean isActionEnabled(String action) {
		// Exclusive selection is never offered for this component.
		if (action.equalsIgnoreCase("EXCLUSIVE_SELECT")) {
			return false;
		}
		return super.isActionEnabled(action);
	}

	public boolean selectInLayer(boolean select, Object selectRegion,
			MouseEvent event) {
		return  primary.selectInLayer(select,selectRegion,event);
	}
}
