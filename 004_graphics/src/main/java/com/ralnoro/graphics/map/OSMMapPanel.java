package com.ralnoro.graphics.map;

import com.ralnoro.graphics.maplayers.Map;
import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;
import com.ralnoro.graphics.maplayers.event.MapEvent;
import com.ralnoro.graphics.maplayers.event.MapEventListener;
import com.ralnoro.graphics.maplayers.layer.GriddedLayer;
import com.ralnoro.graphics.maplayers.layer.openstreetmap.SASMapnikLayer;
import com.ralnoro.graphics.maplayers.layer.openstreetmap.SASMapnikLiteLayer;
import com.ralnoro.graphics.maplayers.ui.DragListener;
import com.ralnoro.graphics.maplayers.ui.WheelListener;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.annotate.Annotatable;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SpatialMap;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This is a wrapper class for the MapChart that interfaces OSM layers. 
 */
public class OSMMapPanel extends JPanel implements MapEventListener,
		MouseListener, MouseMotionListener, MapPanelInterface, Annotatable {

	/**
	 * Instance constants for mouse modes. Only SELECT, PAN, ZOOM and ROTATE can be set or reported
	 * by name.
	 */
	protected final int MOUSE_MODE_NONE = 0;

	protected final int MOUSE_MODE_PAN = 1;

	protected final int MOUSE_MODE_PROBE = 2;

	protected final int MOUSE_MODE_ROTATE = 3;

	protected final int MOUSE_MODE_SELECT = 4;

	protected final int MOUSE_MODE_ZOOM = 5;

	protected final int MOUSE_MODE_RUBBERBAND = 6;

	protected final int MOUSE_MODE_RUBBERBAND_OUT = 7;

	public Map map;

	protected BoundingBox savedBoundingBox = null;
	
	protected boolean useSSL = false;

	// The channel in which the map and annotations are drawn
	Channel mapChannel;

	long listName;

	// This object manages map/value interaction, categorization and highlighting,
	// as well as the background map colors
	public MapObject mapObject;
	
	// This variable holds the Well-Known Binary coded map regions
	StringVariable wkbVariable;

	// The following four variables are mutually exclusive in pairs, and represent
	// the "id variables" for the maps and for the values
	StringVariable stringIDVariable;

	StringVariable stringResponseIDVariable;

	NumericVariable numericIDVariable;

	NumericVariable numericResponseIDVariable;

	// These two variables are mutually exclusive, and represent
	// the "color variables", either discrete or ramp
	NumericVariable colorVariable;

	StringVariable stringColorVariable;

	// This vector holds which regions on the background map are currently highlighted.
	NumericVectorVariable selectionVariable;

	/**
	 * One boolean per region, in wkbVariable order, backing selectionVariable. It is created in
	 * setMapObjectVariables.
	 */
	BooleanVector selectionVector;

	// This array holds the categorization colors or ramp endpoints
	Color[] colors = { Color.red, Color.blue };

	// This array holds any color ramp intermediate ramp values
	double[] values;

	// This array holds the discrete category values for categorization
	String[] discreteStrings;

	// The transparency of the map fill colors
	double mapTransparency = 0.2;
	
	// Records the current type of categorization, or none
	int categorizationType = 0;

	// =========================================================================
	// Holding
	// =========================================================================

	protected boolean holding = false;

	private NetworkRoot root;
	
	/**
	 * Check to see if the associated map object is currently holding its computations.
	 * @return The boolean true if the map object is currently holding its computations
	 */
	@Override
	public boolean isHolding() {
		return holding;
	}

	/**
	 * Set whether or not the associated map object should currently hold its computations.
	 * @param holding The boolean true if the map object should currently hold its computations
	 */
	@Override
	public void setHolding(boolean holding) {
		this.holding = holding;
		// Releasing the hold applies everything set while holding, because setMapObjectVariables
		// returns early while holding is true.
		setMapObjectVariables();
	}
	
	// =========================================================================
	// The following do not appear to be used
	// =========================================================================

	ArrayList<WKBMultiPolygon> polygonList = new ArrayList<WKBMultiPolygon>();

	Vector<String> idVector = new Vector<String>();

	// =========================================================================
	// Data ranges
	// =========================================================================

	/**
	 * The minimum data value for the x dimension
	 */
	protected double xmin;

	/**
	 * The maximum data value for the x dimension
	 */
	protected double xmax;

	/**
	 * The minimum data value for the y dimension
	 */
	protected double ymin;

	/**
	 * The maximum data value for the y dimension
	 */
	protected double ymax;

	/**
	 * Must be non-null: construction, painting, probing, right clicks and setMapObjectVariables
	 * all call into it.
	 */
	protected MapChart mapChart;

	// =========================================================================
	// The following are defined by the Annotatable Interface
	// =========================================================================

	// The class that stores and renders all of the annotation primitives
	protected AnnotationListInterface annotations;

	/**
	 * A flag indicating whether the annotations have been drawn
	 */
	protected boolean annotationsDrawn = false;

	// =========================================================================
	// The following are interaction-specific instance variables
	// =========================================================================

	/**
	 * The current mode for the mouse. This can be SELECT, PAN, ZOOM or ROTATE.
	 */
	protected int defaultMouseAction = MOUSE_MODE_SELECT;

	/**
	 * A flag indicating whether the display is in "hold" state.
	 */
	protected boolean holdDisplayFlag = true;

	/**
	 * A flag indicating that the Annotation curves should be displayed
	 */
	protected boolean showAnnotation = true;

	/**
	 * The ambient light intensity. Values should be between 0 and 1. "0" means
	 * that you would not be able to see anything because there would be no light. A
	 * value of 1 is overkill. The default (.3) seems reasonable.
	 */
	protected double lightIntensity = .3;

	/**
	 * A flag indicating whether the lighting is to be turned on.
	 */
	protected boolean lightingOn = true;

	// =========================================================================
	// The following are Probe-specific instance variables
	// =========================================================================

	/**
	 * An object that stores the values to draw when a probe is generated
	 */
	protected Probe probe;

	/**
	 * The x-coordinate in pixels
	 */
	protected int probeX;

	/**
	 * The y-coordinate in pixels
	 */
	protected int probeY;

	/**
	 * The index of the data element that triggered the display of the current probe
	 */
	protected int probeIndex;

	/**
	 * A flag indicating whether the probe has been drawn on the screen
	 */
	protected boolean probeDrawn = false;

	protected Composite mapComposite;

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setSelectionColor(java.awt.Color)
	 */
	@Override
	public void setSelectionColor(Color selectionColor) {
		mapObject.setSelectionColor(selectionColor);
	}

	// Creates a map as part of a MapChart with a pre-determined tileset
	public OSMMapPanel(MapChart mapChart, String tileset, boolean batchMode) {
		// mapChart must be non-null, since the layers below read its SSL setting.
		this.mapChart = mapChart;

		// Create the Wrapper class for the maps
		map = new Map(512, 512);
		// Starts at 512 by 512; setBounds resizes it to the panel.
		map.setBounds(0, 0, 512, 512);
		map.setBatchMode(batchMode);

		// Load the tiles based on the designated tileset
		if (tileset.equalsIgnoreCase("SASMAPNIK_LITE")) {
			SASMapnikLiteLayer mapnik = new SASMapnikLiteLayer("MapLayer", true,
					null, null, mapChart.isUseSSL());
			map.addLayer(mapnik);
		} else if (tileset.equalsIgnoreCase("SASMAPNIK")) {
			SASMapnikLayer mapnik = new SASMapnikLayer("MapLayer", true, null,
					null, mapChart.isUseSSL()); 
			map.addLayer(mapnik);
		} else {
			// Any tileset other than the two names above, compared ignoring case, falls back to
			// the full SASMapnik layer. tileset must be non-null.
			SASMapnikLayer mapnik = new SASMapnikLayer("MapLayer", true, null,
					null, mapChart.isUseSSL()); 
			map.addLayer(mapnik);
		}

		// Add the wheel handler to the map
		WheelListener wh = new WheelListener(map, true);
		map.addHandler(wh);

		// Add the drag handler to the map
		DragListener dh = new DragListener(map, true);
		map.addHandler(dh);

		// A null layout keeps the explicit bounds given to the map in setBounds.
		setLayout(null);
		add(map);

		// Set up the event listeners
		map.addMapEventListener(this);
		map.addMouseListener(this);
		map.addMouseMotionListener(this);

		// Set up the channel for rendering
		mapChannel = new Channel(this, 2);
		mapChannel.glDisable(4);
		mapChannel.glDisable(27);

		// Create the network needed
		createNetwork();
	}

	// Sets up the network tree
	protected void createNetwork() {
		// Create the map object
		mapObject = new MapObject();
		mapObject.setAllFeaturesVisible(false);
		mapObject.setMissingAsEmpty(false);

		// Set up the channel for rendering
		mapChannel = new Channel(this, 2);
		mapChannel.glDisable(13);
		mapChannel.glEnable(12);
		mapChannel.glDisable(3);
		mapChannel.glDisable(19);
		mapChannel.glDisable(4);
		// The regions lie flat at z 0 and the ortho depth range is -1 to 1, so the eye sits just in
		// front of them (the channel's default eye is 100 units back, outside that range).
		mapChannel.gluLookAt(0, 0, 0, 0.5, 0, 0, 0);
		// This channel replaces the one made in the constructor. Paint, picking and probing use it
		// from here on.
		mapObject.setChannel(mapChannel);

	}

	// Paint function inherited from JPanel
  @Override
  public void paint(Graphics g) {
  	// super.paint draws the child map with its tiles first, so everything below is painted over
  	// it.
  	super.paint(g);
  	boolean annotationsPresent = annotations != null && !annotations.isEmpty() &&
  	showAnnotation;
  	
  	// Set the graphics object as the context of the map channel
  	mapChannel.setSingleBufferGraphics(g);

  	// Change the transparency level of the map when drawing
  	((Graphics2D)g).setComposite(
  		AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1 - ((float)mapTransparency))
		);
    
  	// Draw the map, then draw the selection
  	mapObject.draw();
		// The map fill is drawn with alpha 1 - mapTransparency, so the default 0.2 gives 80%
		// opacity. The composite stays on g for the annotations and the probe as well.
		mapObject.drawSelections();

  	// Draw the annotations if present
  	if (annotationsPresent) {
  		// Before drawing annotations, render them
  		if (!annotationsDrawn) {
  			// Annotations are rendered into the channel once per list. setAnnotationList clears
  			// annotationsDrawn, so a new list is rendered on the next paint.
  			if (annotations != null && !annotations.isEmpty())
  				annotations.render(this, mapChannel);
  			annotationsDrawn = true;
  		}
  	
  		// Disable channel capabilities before drawing annotations
  		mapChannel.glDisable(4);
  		mapChannel.glDisable(1);
  		mapChannel.glDisable(3);
  	
  		// Draw the annotations
  		annotations.draw(1);
  	}
  	
		// If a probe is triggered, draw the probe
    if (probeDrawn && mapChart.getProbeOn())
    	probe.draw(g, probeX, probeY, probeIndex);
  }

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The map child and the channel viewport both fill the panel from its own origin.
		super.setBounds(x, y, w, h);

		// Update the map dimensions
		map.setBounds(0, 0, w, h);

		// Update the channel dimensions and projection
		mapChannel.glViewport(0, 0, w, h);
		// The projection follows the map's current extent, with a depth range of -1 to 1.
		Extent extent = map.getExtent();
		mapChannel.glOrtho(extent.left, extent.right, extent.bottom, extent.top, -1,
				1);

		// Resizing also re-fits the map to the data bounds.
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.maplayers.event.MapEventListener#mapEventOccurred(com.ralnoro.graphics.maplayers.event.MapEvent)
	 */
	@Override
	public void mapEventOccurred(MapEvent event) {
		// Translate the viewport when panning built-in panning
		if (event.type == "ZOOM") {
			// Get the map extent to pass to the channel
			Extent extent = map.getExtent();

			// Translate the viewport
			mapChannel.glViewport(0, 0, getWidth(), getHeight());

			// Resize the viewport based on the map extent
			mapChannel.glOrtho(extent.left, extent.right, extent.bottom, extent.top, -1,
					1);

			// Repaint the map
			repaint();
		} else if (event.type == "PAN") {
			// Get the layer container
			map.getLayerContainer();

			// Translate the viewport
			mapChannel.glViewport(event.xPanAmount, event.yPanAmount, getWidth(),
					getHeight());
		} else {
			// Get the map extent to pass to the channel
			Extent extent = map.getExtent();

			// Translate the viewport
			mapChannel.glViewport(0, 0, getWidth(), getHeight());

			// Resize the viewport based on the map extent
			mapChannel.glOrtho(extent.left, extent.right, extent.bottom, extent.top, -1,
					1);

			// Repaint the map
			repaint();
		}
	}

	// =========================================================================
	// Data area and value location
	// =========================================================================

	/**
	 * Return the minimum and maximum values of the Bbox that contains the data
	 * 
	 * @return The Bbox that contains the data
	 */
	@Override
	public com.ralnoro.graphics.util.gl.Bbox getDataArea() {
		// z runs from 0 to half the y range, so ymin 10 and ymax 50 give a box 0 to 20 deep. All
		// values are narrowed to float.
		com.ralnoro.graphics.util.gl.Bbox out = new com.ralnoro.graphics.util.gl.Bbox(
				(float) xmin, (float) ymin, (float) 0, (float) xmax, (float) ymax,
				(float) (ymax - ymin) / 2);
		return out;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getGraphicsArea()
	 */
	@Override
	public com.ralnoro.graphics.util.gl.Bbox getGraphicsArea() {
		return getDataArea();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getProcedureArea()
	 */
	@Override
	public com.ralnoro.graphics.util.gl.Bbox getProcedureArea() {
		return getDataArea();
	}

	/**
	 * Given a value within the data range, return its location. Because there
	 * is no axis, the value itself is returned.
	 * 
	 * @param value The data value whose position is to be determined.
	 * @param dimension The int dimension of the value that is doing the lookup (0 =
	 *          x, 1 = y)
	 * @return The double value of the data value, or Double.NaN if it is not a
	 *         number.
	 */
	@Override
	public double getDataValueLocation(Object value, int dimension) {
		// dimension is ignored. Any Number is returned as a double; anything else, including null,
		// gives NaN.
		double out = Double.NaN;
		if (value != null && value instanceof Number) {
			out = ((Number) value).doubleValue();
		}
		return out;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getDataValueLocation(java.lang.Object, java.lang.Object, java.lang.Object, int)
	 */
	@Override
	public double getDataValueLocation(Object midpoint, Object group,
			Object subgroup, int dimension) {
		// Only midpoint is used; group, subgroup and dimension are ignored.
		double out = Double.NaN;
		if (midpoint != null && midpoint instanceof Number) {
			out = ((Number) midpoint).doubleValue();
		}
		return out;
	}

	/**
	 * Given a value within the data range, return its relative position. Because
	 * there is no axis, the value itself is returned.
	 * 
	 * @param value The data value whose position is to be determined.
	 * @param dimension The int dimension of the value that is doing the lookup (0 =
	 *          x, 1 = y)
	 * @return The double value of the data value, or Double.NaN if it is not a
	 *         number.
	 */
	@Override
	public double getRelativeDataValue(Object value, int dimension) {
		double out = Double.NaN;
		if (value != null && value instanceof Number) {
			out = ((Number) value).doubleValue();
		}
		return out;
	}

	/**
	 * Loads a file from a local or network resource. The locale of the resource is
	 * identified as a URL.
	 * 
	 * @param filename The String file name of the image or URL
	 * @return The java.awt.Image representing the file
	 */
	@Override
	public Image loadImage(String filename) {
		return mapChart.loadImage(filename);
	}

	// =========================================================================
	// The following methods are necessary for implementing Annotatable
	// =========================================================================

	/**
	 * Associate a graphics Annotation list with the display.
	 * 
	 * @param list The Object to be used for storing annotations. It should be cast
	 *          to an AnnotationList to be useful. As an Object, this method can be
	 *          used without having to access this specialized graphics utilities
	 *          class.
	 * @return A boolean true if the argument was a proper Annotation list.
	 */
	@Override
	public boolean setAnnotationList(Object list) {
		// null is accepted and clears the list. A non-null object of another type is rejected and
		// leaves the current list in place.
		if (list != null && !(list instanceof AnnotationListInterface)) {
			return false;
		}
		annotations = (AnnotationListInterface) list;
		annotationsDrawn = false;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setMapChart(com.ralnoro.graphics.map.MapChart)
	 */
	@Override
	public void setMapChart(MapChart chart) {
		this.mapChart = chart;
	}
	
	// =========================================================================
	// The following methods are necessary for Server-Side operations
	// =========================================================================

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setRenderMode(int)
	 */
	@Override
	public void setRenderMode(int val) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getRenderMode()
	 */
	@Override
	public int getRenderMode() {
		return 0;
	}

	// =========================================================================
	// The following methods are necessary for Interaction
	// =========================================================================
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getDefaultMouseAction()
	 */
	@Override
	public String getDefaultMouseAction() {
		// Modes other than the four named ones, such as PROBE or RUBBERBAND, are reported as
		// Select.
		String mouseAction = null;
		if (defaultMouseAction == MOUSE_MODE_SELECT) {
			mouseAction = "Select";
		} else if (defaultMouseAction == MOUSE_MODE_PAN) {
			mouseAction = "Pan";
		} else if (defaultMouseAction == MOUSE_MODE_ZOOM) {
			mouseAction = "Zoom";
		} else if (defaultMouseAction == MOUSE_MODE_ROTATE) {
			mouseAction = "Rotate";
		} else {
			mouseAction = "Select";
		}
		return mouseAction;
	}

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.map.MapPanelInterface#setDefaultMouseAction(java.lang.String)
   */
  @Override
	public void setDefaultMouseAction(String action) {
    // action must be non-null. Matching ignores case, and unrecognized strings leave the current
    // mode unchanged.
    if (action.equalsIgnoreCase("Select"))
      defaultMouseAction = MOUSE_MODE_SELECT;
    else if (action.equalsIgnoreCase("Pan"))
      defaultMouseAction = MOUSE_MODE_PAN;
    else if (action.equalsIgnoreCase("Zoom"))
      defaultMouseAction = MOUSE_MODE_ZOOM;
    else if (action.equalsIgnoreCase("Rotate"))
      defaultMouseAction = MOUSE_MODE_ROTATE;
  }

	// ========================================================================
	// The following methods are used for display.
	// ========================================================================

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.map.MapPanelInterface#setHoldDisplayFlag(boolean)
   */
  @Override
	public void setHoldDisplayFlag(boolean flag) {
    holdDisplayFlag = flag;
  }

  // ========================================================================
	// The following methods are used for annotations.
	// ========================================================================

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setShowAnnotation(boolean)
	 */
	@Override
		public void setShowAnnotation(boolean val) {
    showAnnotation = val;
    repaint();
  }

  // ========================================================================
	// Methods necessary for lighting
	// ========================================================================

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.map.MapPanelInterface#setLightingOn(boolean)
   */
  @Override
	public void setLightingOn(boolean on) {
		lightingOn = on;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getLightingOn()
	 */
	@Override
	public boolean getLightingOn() {
		return lightingOn;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setLightingIntensity(double)
	 */
	@Override
	public void setLightingIntensity(double v) {
		// Nothing yet
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getLightingIntensity()
	 */
	@Override
	public double getLightingIntensity() {
		return lightIntensity;
	}

	// ========================================================================
	// Methods necessary for extrusions
	// ========================================================================

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setExtrusionsOn(boolean)
	 */
	@Override
	public void setExtrusionsOn(boolean flag) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getExtrusionsOn()
	 */
	@Override
	public boolean getExtrusionsOn() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getSpin()
	 */
	@Override
	public double getSpin() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setSpin(double)
	 */
	@Override
	public void setSpin(double foo) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getTilt()
	 */
	@Override
	public double getTilt() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setTilt(double)
	 */
	@Override
	public void setTilt(double foo) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setSpinTilt(double, double)
	 */
	@Override
	public void setSpinTilt(double foo1, double foo2) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#resetView(double, double)
	 */
	@Override
	public void resetView(double spinAngle, double tiltAngle) {
		// Restore the saved map bounds
		internalSetMapBounds(savedBoundingBox);
	}

	// =========================================================================
	// Methods necessary for new maps
	// =========================================================================

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setImage(java.awt.Image, int, int, int)
	 */
	@Override
	public boolean setImage(Image img, int imageFit, int x, int y) {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#removeBackgroundImage()
	 */
	@Override
	public void removeBackgroundImage() {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#buildMarkers(com.ralnoro.graphics.util.gtk.gl.Composite)
	 */
	@Override
	public void buildMarkers(Composite markerComposite) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setMinMaxes(double, double, double, double)
	 */
	@Override
	public void setMinMaxes(double x1, double y1, double x2, double y2) {
		// Arguments are corners, lower x and y first. No ordering is checked, so swapped corners
		// give an inverted data area.
		this.xmin = x1;
		this.ymin = y1;
		this.xmax = x2;
		this.ymax = y2;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#adjustProjection()
	 */
	@Override
	public void adjustProjection() {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#applyTransformations()
	 */
	@Override
	public void applyTransformations() {}

	// =========================================================================
	// Methods necessary for probes.
	// =========================================================================

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setProbe(com.ralnoro.graphics.util.gtk.Probe)
	 */
	@Override
	public void setProbe(Probe newProbe) {
		this.probe = newProbe;
	}

	/**
	 * Does nothing for this panel.
	 * 
	 * @param mapComposite The Composite used for building the map
	 */
	@Override
	public synchronized void buildMap(Composite mapComposite) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setComposites(com.ralnoro.graphics.util.gtk.gl.Composite, com.ralnoro.graphics.util.gtk.gl.Composite)
	 */
	@Override
	public void setComposites(Composite c1, Composite c2) {
		// Only the first composite is kept; the second is ignored.
		mapComposite = c1;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setMapListName(long)
	 */
	@Override
	public void setMapListName(long newMapListName) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setMarkerListName(long)
	 */
	@Override
	public void setMarkerListName(long newMarkerListName) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setMapPicked(boolean)
	 */
	@Override
	public void setMapPicked(boolean picked) {}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setDefaultRegionColor(java.awt.Color)
	 */
	@Override
	public void setDefaultRegionColor(Color c) {
		// The same colour is used as both the default and the fill colour.
		mapObject.setDefaultColor(c);
		mapObject.setFillColor(c);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setEdgeColor(java.awt.Color)
	 */
	@Override
	public void setEdgeColor(Color c) {
		mapObject.setEdgeColor(c);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setEdgesOn(boolean)
	 */
	@Override
	public void setEdgesOn(boolean b) {
		mapObject.setEdgesOn(b);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setSpatialData(com.ralnoro.graphics.util.gtk.StringVariable)
	 */
	@Override
	public void setSpatialData(StringVariable sp) {
		wkbVariable = sp;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setNumericIDVariable(com.ralnoro.graphics.util.gtk.Variable)
	 */
	@Override
	public void setNumericIDVariable(Variable var) {
		// var must be a NumericVariable or null, or the cast throws.
		numericIDVariable = (NumericVariable) var;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setColorVariable(com.ralnoro.graphics.util.gtk.Variable)
	 */
	@Override
	public void setColorVariable(Variable var) {
		// The string colour variable is cleared, so only one colour source is ever set.
		colorVariable = (NumericVariable) var;
		stringColorVariable = null;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setNumericResponseIDVariable(com.ralnoro.graphics.util.gtk.Variable)
	 */
	@Override
	public void setNumericResponseIDVariable(Variable var) {
		numericResponseIDVariable = (NumericVariable) var;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setStringIDVariable(com.ralnoro.graphics.util.gtk.Variable)
	 */
	@Override
	public void setStringIDVariable(Variable var) {
		stringIDVariable = (StringVariable) var;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setStringColorVariable(com.ralnoro.graphics.util.gtk.Variable)
	 */
	@Override
	public void setStringColorVariable(Variable var) {
		// The numeric colour variable is cleared, so only one colour source is ever set.
		stringColorVariable = (StringVariable) var;
		colorVariable = null;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setStringResponseIDVariable(com.ralnoro.graphics.util.gtk.Variable)
	 */
	@Override
	public void setStringResponseIDVariable(Variable var) {
		stringResponseIDVariable = (StringVariable) var;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setColors(java.awt.Color[])
	 */
	@Override
	public void setColors(Color[] colors) {
		this.colors = colors;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setValues(double[])
	 */
	@Override
	public void setValues(double[] values) {
		this.values = values;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setCategorizationType(int)
	 */
	@Override
	public void setCategorizationType(int type) {
		categorizationType = type;
		setMapObjectVariables();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setDiscreteStrings(java.lang.String[])
	 */
	@Override
	public void setDiscreteStrings(String[] dStrings) {
		discreteStrings = dStrings;
		setMapObjectVariables();
	}

	/**
	 * Sets the variables in the MapObject that specify which regions and responses
	 * are present
	 */
	protected void setMapObjectVariables() {
		// Don't set map object variables if processing state
		if (holding)
			return;

		// Don't set map object variables if no region data present
		if (wkbVariable == null
				|| (numericIDVariable == null && stringIDVariable == null))
			return;

		// Initialize the selection variable if necessary
		if (selectionVariable == null
				|| selectionVariable.getValueCount() != wkbVariable.getValueCount()) {
			// The selection is rebuilt only when the region count changes. All regions start
			// unhighlighted, so a change in count drops existing highlights, while a same-size
			// data change keeps them.
			selectionVector = new BooleanVector(wkbVariable.getValueCount());
			for (int i = 0; i < wkbVariable.getValueCount(); i++)
				selectionVector.insertValueAt(false, i);
			selectionVariable = new NumericVectorVariable();
			selectionVariable.connectFrom(selectionVector.value);
			mapObject.setSelectionVariable(selectionVariable);
		}

		// Tell the map object to hold computations
		mapObject.setHolding(true);

		// Set the id variables
		if (numericIDVariable != null)
			mapObject.setMapIDVariable(numericIDVariable);
		else if (stringIDVariable != null)
			mapObject.setMapStringIDVariable(stringIDVariable);

		// Numeric IDs take precedence when both numeric and string variables are set, for both map
		// and response IDs.
		if (numericResponseIDVariable != null)
			mapObject.setResponseIDVariable(numericResponseIDVariable);
		else if (stringResponseIDVariable != null)
			mapObject.setResponseStringIDVariable(stringResponseIDVariable);

		// Set the categorical variables
		mapObject.setCategorized(categorizationType != 0);

		// Type 1 selects discrete categories. Any other value, including 0, pushes the ramp values
		// and colours instead, and 0 also turns categorization off above.
		if (categorizationType == 1) {
			mapObject.setDiscreteValues(discreteStrings);
			mapObject.setDiscreteColors(colors);
			mapObject.setDiscrete(true);
		} else {
			mapObject.setRampValues(values);
			mapObject.setRampColors(colors);
			mapObject.setDiscrete(false);
		}

		// Set the color variable
		if (colorVariable != null) {
			mapObject.setColorVariable(colorVariable);
		} else if (stringColorVariable != null) {
			mapObject.setColorStringVariable(stringColorVariable);
		} else {
			// With neither colour variable set, both are cleared on the map object.
			mapObject.setColorVariable(null);
			mapObject.setColorStringVariable(null);
		}

		// Set the map region data
		mapObject.setWkbVariable(wkbVariable);

		// Set the start map bounds
		savedBoundingBox = mapObject.getBoundingBox();
		// The saved bounds are refreshed from the data on every pass. resetView therefore returns
		// to the latest data extent, and every setter that reaches this point re-centres and
		// re-zooms the map.
		internalSetMapBounds(savedBoundingBox);
		
		mapObject.setAllFeaturesVisible(false);

		// mapChart must be non-null here. The chart's probe is attached to the map object as user
		// data.
		mapObject.setUserData(mapChart.getProbe());

		// Tell the map object to stop holding
		mapObject.setHolding(false);
	}

	/**
	 * Sets the actual map bounds.
	 * @param box The bounding box of the map
	 */
	private void internalSetMapBounds(BoundingBox box) {
		// A null box, as before any region data is set, leaves the view unchanged. Otherwise the
		// zoom is chosen to fit the box. For a GriddedLayer base layer, the centre is then nudged
		// to line up with the tile grid before it is applied.
		if (box == null)
			return;

		// Convert the bounds to extent
		Extent ext = new Extent(
			box.getMinimum().x, 
			box.getMinimum().y, 
			box.getMaximum().x, 
			box.getMaximum().y
		);

		// Determine the zoom level necessary for display
		int zoomLevel = map.getZoomForExtent(ext);

		// Set the map center. 
		LonLat centerLonLat = ext.getCenterLonLat();

		// Adjust the map center for tile alignment
		if (map.getBaseLayer() != null && map.getBaseLayer() instanceof GriddedLayer) {
			// retrieve the tile size from the layer
			int tileWidth = ((GriddedLayer) map.getBaseLayer()).getTileWidth();
			int tileHeight = ((GriddedLayer) map.getBaseLayer()).getTileHeight();

			// convert the calculated extent to a geodetic extent
			double resolution = map.getBaseLayer().getResolutions()[zoomLevel];
			// resolution is map units per pixel at the chosen zoom. zoomLevel must be a valid
			// index into getResolutions(). A 512-pixel width at resolution 0.01 gives w_deg =
			// 5.12.
			double w_deg = map.getSize().getWidth() * resolution;
			double h_deg = map.getSize().getHeight() * resolution;
			// The area the view would show when centred on the data, with x and y as its
			// lower-left corner.
			Rectangle2D.Double calcExtent = new Rectangle2D.Double(
				centerLonLat.lon - w_deg / 2, 
				centerLonLat.lat - h_deg / 2, 
				w_deg, 
				h_deg
			);

			// determine the minimum number of tile rows and columns
			Dimension viewSize = map.getSize();
			// Minimum rows of tiles to cover the view, plus the buffer on both sides and always at
			// least one extra. With a 512-pixel view, 256-pixel tiles and a buffer of 0 this gives
			// 2 + max(1, 0) = 3 rows. Columns are counted the same way.
			int minRows = (int) Math.ceil(viewSize.height / tileHeight)
				+ Math.max(1, 2 * ((GriddedLayer) map.getBaseLayer()).getBuffer());
			int minCols = (int) Math.ceil(viewSize.width / tileWidth)
				+ Math.max(1, 2 * ((GriddedLayer) map.getBaseLayer()).getBuffer());

			// determine the maximum extent of the layer
			Extent extent = ((GriddedLayer) map.getBaseLayer()).getMaxExtent();

			// determine the tile width and height in degrees
			double tilelon = resolution * (double) tileWidth;
			double tilelat = resolution * (double) tileHeight;

			// calculate the left tile column index of the top left tile
			double offsetlon = calcExtent.x - extent.left;
			// Column of the leftmost tile, stepped back by the buffer. With offsetlon 5.3, tilelon
			// 2 and buffer 1: floor(2.65) - 1 = 1, tilecolremain = 1.65 and tileoffsetx = -1.65 *
			// 256 = -422.4, which is rounded below to -422 pixels.
			int tilecol = (int) Math.floor(offsetlon / tilelon)
				- ((GriddedLayer) map.getBaseLayer()).getBuffer();
			double tilecolremain = offsetlon / tilelon - tilecol;
			double tileoffsetx = -tilecolremain * tileWidth;
			double tileoffsetlon = extent.left + tilecol * tilelon;

			// calculate the top tile row index of the top left tile
			double offsetlat = extent.top - (extent.bottom + tilelat);
			// offsetlat spans from the top of the max extent down to one tile above its bottom.
			// The row is rounded up and moved by the buffer in the opposite direction to the
			// column.
			int tilerow = (int) Math.ceil(offsetlat / tilelat)
				+ ((GriddedLayer) map.getBaseLayer()).getBuffer();
			// The cast truncates toward zero, so tilerowremain is a whole number of tiles and
			// tileoffsety is a whole multiple of tileHeight.
			double tilerowremain = (int) (tilerow - offsetlat / tilelat);
			double tileoffsety = -tilerowremain * tileHeight;
			double tileoffsetlat = extent.bottom + tilerow * tilelat;

			// step across the tile columns and shift the center by any pixel overlap
			tileoffsetx = Math.round(tileoffsetx);
			tileoffsety = Math.round(tileoffsety);
			// Walk right one tile at a time from the left column. The do-while always takes at
			// least one step, so xOffset grows by at least tileWidth. It stops after minCols
			// columns or once lonOffset is no longer left of extent.left. From -422 with 256-pixel
			// tiles, one step gives -166, which is not positive, so the centre is left as it is.
			int colIndex = 0;
			int xOffset = (int) tileoffsetx;
			double lonOffset = tileoffsetlon;
			do {
				xOffset = xOffset + tileWidth;
				lonOffset = lonOffset + tilelon;
				colIndex++;
			} while (colIndex < minCols && lonOffset < extent.left);
			// A positive xOffset is converted from pixels to longitude and added to the centre.
			// For xOffset 100, tilelon 2 and tileWidth 256 the shift is 2 * 100 / 256 = 0.78125.
			if (xOffset > 0) {
				int pixelDiff = xOffset;
				double lonOverlap = (tilelon * pixelDiff) / tileWidth;
				// The shift is tried on a copy and is kept only if the moved centre still lies
				// inside the layer's max extent.
				LonLat trialLonLat = new LonLat(centerLonLat);
				trialLonLat.lon += lonOverlap;
				if (extent.containsLonLat(trialLonLat, true)) {
					centerLonLat.lon += lonOverlap;
				}
			}
		}

		// Set the zoom level and center
		map.setCenter(centerLonLat, zoomLevel, false, true);
	}

	/**
	 * Removes all highlighted regions by setting all selection vector elements to
	 * false.
	 */
	private void removeAllHighlightRegions() {
		// selectionVector exists only after setMapObjectVariables has run with both region and ID
		// data.
		for (int i = 0; i < selectionVector.getValueCount(); i++)
			selectionVector.setValueAt(false, i);
	}

	/**
	 * Removes a highlighted region
	 * @param index The index of the region whose highlighting is to be removed
	 */
	private void removeHighlightRegion(int index) {
		selectionVector.setValueAt(false, index);
	}

	/**
	 * Add a region to the highlight list
	 * @param index The index of the region to be highlighted
	 */
	private void addHighlightRegion(int index) {
		selectionVector.setValueAt(true, index);
	}

	/**
	 * Determine whether a region is highlighted or not
	 * @param index The index of the region in question
	 * @return A boolean true if the region is highlighted, false if not
	 */
	private boolean isRegionHighlighted(int index) {
		// A missing value counts as not highlighted.
		try {
			return selectionVector.getValue(index);
		} catch (MissingValueException e) {
			return false;
		}
	}

	/**
	 * Sets the map layer transparency
	 * @param transparency The proportion of transparency of the map layers (0 to 1)
	 */
	@Override
	public void setMapTransparency(double transparency) {
		// Expected range is 0 to 1. paint passes 1 - transparency to AlphaComposite, which throws
		// IllegalArgumentException for alpha outside 0 to 1.
		mapTransparency = transparency;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#getMapChannel()
	 */
	@Override
	public com.ralnoro.graphics.util.gl.Channel getMapChannel() {
		return mapChannel;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setAutoProject(boolean)
	 */
	@Override
	public void setAutoProject(boolean autoProject) {
		mapObject.setAutoProject(autoProject);
	}

	// ========================================================================
	// The following methods are necessary for interaction listeners
	// ========================================================================

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		pickMap(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		int mod = e.getModifiers();
	  // A right-button press opens the chart's dialog. Other presses do nothing here; clicks are
	  // handled in mouseClicked.
	  if ( (mod & InputEvent.BUTTON3_MASK) != 0 ) {
	  	mapChart.invokeDialog(e);
	  }	
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Toggles the highlighting of the region under the mouse
	 * @param e The MouseEvent that triggered the pick
	 */
	public void pickMap(MouseEvent e) {
		// Nothing can be selected until region and ID data have been set.
		if (selectionVector == null)
			return;

		// Get the mouse coordinates and determine if control was pressed
		int x = e.getX();
		int y = e.getY();
		// Ctrl adds to or toggles within the current selection. A plain click first clears the
		// selection.
		boolean control = (e.getModifiers() & InputEvent.CTRL_MASK) != 0;

		// This push is matched by glPopAttrib after the selection pass, and no path returns
		// between the two.
		mapChannel.glPushAttrib(0);
		mapChannel.glDisable(4);
		mapChannel.glDisable(1);

		// Get any select results representing regions
		Vector results = mapObject.getSelectResults(new Rectangle(x, y, 3, 3));
		// The pick area is 3 by 3 pixels at the click point. A click that hits nothing clears all
		// highlights.
		if (results == null || results.size() <= 0) {
			// None found
			removeAllHighlightRegions();
		} else {
			// Only the first hit is used.
			SelectResult sr = (SelectResult) results.get(0);
			Element element = sr.getElement();
			sr.getDetail();
			if (element instanceof SpatialMap) {
				// Without ctrl, clicking the only highlighted region clears it and then
				// re-highlights it, because the toggle then sees it as off.
				if (!control)
					removeAllHighlightRegions();
				if (isRegionHighlighted(sr.getValueIndex()))
					removeHighlightRegion(sr.getValueIndex());
				else
					addHighlightRegion(sr.getValueIndex());
			}
		}

		// Recover the channel attributes
		mapChannel.glPopAttrib();

		// Set the selection
		selectionVariable = new NumericVectorVariable();
		// A new selection variable is connected and handed over after every click, so the map
		// object sees the changed vector.
		selectionVariable.connectFrom(selectionVector.value);
		mapObject.setSelectionVariable(selectionVariable);

		// Repaint the map
		repaint();
	}

	/**
	 * Displays probe information when the mouse hovers over the map
	 * @param e The MouseEvent that triggered the probe display
	 */
	public synchronized void probeMap(MouseEvent e) {
		// Remember whether a probe was showing, so that a move which clears it still repaints.
		boolean probeCurrentlyDisplayed = probeDrawn;

		// If the map is in "hold" state, disable probes
		if (holding)
			return;

		// Otherwise, draw a probe if necessary
		if (mapChart.getProbeOn()) {
			// Get the mouse coordinates
			int x = e.getX();
			int y = e.getY();

			// Set the probe trigger to false
			probeDrawn = false;

			mapChannel.glPushAttrib(0);
			mapChannel.glDisable(4);
			mapChannel.glEnable(1);

			// Obtain the probe point and set probe variables
			SelectResult sr = mapObject.getNetworkRoot().selectClosest(x, y, 3, 3);

			mapChannel.glPopAttrib();

			// A miss leaves probeDrawn false, so the repaint below erases any old probe.
			if (sr != null) {
				Element element = sr.getElement();
				sr.getDetail();
				// A hit on anything other than a SpatialMap returns without repainting. probeDrawn
				// is already false, so an old probe disappears only on the next paint.
				if (!(element instanceof SpatialMap))
					return;

				Object userData = element.getUserData();
				// Only elements carrying a Probe as user data trigger a probe. paint then draws
				// the panel's own probe at the stored position and index.
				if (userData instanceof Probe) {
					Probe probe = (Probe) userData;

					probeX = x;
					probeY = y;
					probeIndex = sr.getValueIndex();
					probeDrawn = true;
				}
			}
		}

		// Redraw the display if necessary
		if (probeCurrentlyDisplayed || probeDrawn) {
			repaint();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		probeMap(e);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#redraw()
	 */
	@Override
	public void redraw() {}
  
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.map.MapPanelInterface#setUseSSL(boolean)
	 */
	@Override
	public void setUseSSL(boolean useSSL) {
		// Only stored here. The tile layer was built with the chart's SSL setting in the
		// constructor.
		this.useSSL = useSSL;
	}

}
