package com.ralnoro.graphics.maplayers.layer;

import com.ralnoro.graphics.maplayers.Map;
import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;
import com.ralnoro.graphics.maplayers.event.MapEvent;
import com.ralnoro.graphics.maplayers.event.MapEventListener;
import com.ralnoro.graphics.maplayers.proj4as.Proj4as;
import com.ralnoro.graphics.maplayers.proj4as.ProjProjection;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

/**
 * Base layer for all tiled image layer facets.  This object is a sub layer of
 * the Map container object.  It is filled in with details of an image, and is returned. 
 * Indicates an image that may or may not be in a coordinate system different from
 * that of the base layer.  
 * 
 *
 */
@SuppressWarnings("serial")
public class Layer extends JPanel implements MapEventListener {

	public static final String DEFAULT_SRS_CODE = "EPSG:4326";
	// Arrays of resolutions have to be initiated. Default values for a generated array
	public static final double DEFAULT_NOMINAL_RESOLUTION = 1.40625;
	public static final double RESOLUTION_TOLERANCE = .000001; // Threshold to test against resolutions
	public static final int DEFAULT_NUM_ZOOM_LEVELS = 16;
	public static ProjProjection getDEFAULT_PROJECTION() {
		return new ProjProjection(DEFAULT_SRS_CODE);
	}
	public static Extent getDEFAULT_MAXEXTENT() {
		// A new instance on each call, so callers may modify it.
		return new Extent(-180, -90, 180, 90);
	}
	
	// Model objects variables
	private boolean baseLayer = false;
	private ProjProjection projection = null;
	private double[] resolutions = null;
	private Extent maxExtent = null;
	private int minZoomLevel = Integer.MIN_VALUE;
	private int maxZoomLevel = Integer.MIN_VALUE;
	private String proxy = null;
	
	protected Map map = null;
	private boolean loading = false;
	private boolean autoResolution = true;
	protected Rectangle imageSize = null;
	protected String name = null;
	
	// Listeners
	private List<LayerListener> layerListeners = new ArrayList<LayerListener>();
	
	public Layer(String name, boolean isBaseLayer, String srsCode, String proxy) {
		setOpaque(false);
		
		this.name = name;
		baseLayer = isBaseLayer;
		
		if (srsCode == null || srsCode.isEmpty()) {
			srsCode = Layer.DEFAULT_SRS_CODE;
		}
		projection = new ProjProjection(srsCode);
		generateResolutions(DEFAULT_NUM_ZOOM_LEVELS, Double.NaN);
		//set our proxy, if given
		this.proxy = proxy;
	}
	
	/**
	 * Generate an array of resolutions of length numZoomLevels
	 * @param numZoomLevels How many zoom levels to calculate
	 * @param nominalResolution The desired resolution at the very top-most zoom level
	 */
	public void generateResolutions(int numZoomLevels, double nominalResolution) {
		// A NaN nominal resolution means the default. It is converted into this layer's projection
		// unless the SRS code is the default constant.
		if (Double.isNaN(nominalResolution)) {
			//if the layer is already the lat-lon proj, set the nominal resolution to the default
			if (projection.getSrsCode() == DEFAULT_SRS_CODE)
				nominalResolution = Layer.DEFAULT_NOMINAL_RESOLUTION;
			else
				nominalResolution = 
					Proj4as.unit_transform(new ProjProjection(DEFAULT_SRS_CODE), projection, 
										   DEFAULT_NOMINAL_RESOLUTION);
		}
		
		// Zero is raised to one level. A negative count makes the array allocation throw
		// NegativeArraySizeException.
		if (numZoomLevels == 0) {
			numZoomLevels = 1; // Force at least one zoom level
		}
		resolutions = new double[numZoomLevels];
		
		// Each level halves the previous one. From 1.40625 this gives 0.703125, 0.3515625 and so
		// on; level 15 is 1.40625 / 2^15.
		resolutions[0] = nominalResolution;
		for (int i = 1; i < numZoomLevels; i++) {
			// Our scales are all powers of 2 from this point
			resolutions[i] = resolutions[i - 1] / 2;
		}
		
		// Sort ascending, then reverse so "resolutions" ends up in descending order
		java.util.Arrays.sort(resolutions);
		for (int i = 0; i < resolutions.length / 2; i++) {
			double temp = resolutions[i];
			resolutions[i] = resolutions[resolutions.length - (i + 1)];
			resolutions[resolutions.length - (i + 1)] = temp;
		}		
		autoResolution = true;
		// Regenerating overwrites any zoom limits set earlier.
		this.minZoomLevel = 0;
		this.maxZoomLevel = numZoomLevels - 1;
	}
	
	/**
	 * Clean up this layer by separating it from the map.
	 * 
	 * @param setNewBaseLayer
	 */
	public void destroy(boolean setNewBaseLayer) {
		// Only the map reference is cleared.
		map = null;
	}
	
	/** 
	 * Assign map for this layer to work with.
	 * 
	 * @param map Map for the layer to use
	 */
	public void setMap(Map map) {
		this.map = map;

		if (this.map != null) {
			map.addMapEventListener(this);
			// The map's max extent is adopted only when none was set on the layer.
			if (maxExtent == null)
				maxExtent = this.map.getMaxExtent();
		}
	}

	/**
	 * Return map we are building on top of.
	 * 
	 * @return
	 */
	public Map getMap() { return this.map; }

	/**
	 * Return the extent of the map this layer belongs to.
	 * 
	 * @return Extent of this layer
	 */
	public Extent getExtent() {
	 	return map.getExtent();
	}

	public int getZoomForExtent(Extent extent) {
		int zoom = 1;
		Rectangle viewSize = this.map.getBounds();
		// An unsized map cannot yield a ratio, so a fixed zoom of 1 is returned.
		if (viewSize.width == 0 || viewSize.height == 0)
			return zoom;

		// The coarser of the two axis ratios is taken so the whole extent fits in the view.
		// Example: 360 x 180 on 512 x 256 gives 0.703125, which is zoom 1 with default
		// resolutions.
		double idealResolution = Math.max(extent.getWidth() 
				/ viewSize.getWidth(), extent.getHeight() 
				/ viewSize.getHeight());

		return getZoomForResolution(idealResolution); 
	}
	
	/**
	 * Get the zoom level for a given resolution. If resolution is outside of max scale values,
	 * return whatever value just past the extremes would be expected to be.
	 *  
	 * @param resolution
	 * @return integer
	 */
	public int getZoomForResolution(double resolution) {
		// We assume that we have resolutions and that they
		// are descending (eg from world->street)...
		// see Layer.generateResolutions()
		
		// Avoid multiple calls
		int minZoom = 0;
		minZoom = getMinZoomLevel();
		int maxZoom = 0;
		maxZoom = getMaxZoomLevel();
		
		// Resolutions descend, so values coarser than the first allowed level clamp to the min
		// zoom and values finer than the last clamp to the max zoom.
		if (resolution > resolutions[minZoom]) {
			return minZoomLevel;
		}
		if (resolution < resolutions[maxZoom]) {
			return maxZoomLevel;
		}
		
		int i;
	 	// Returns the level just before the first resolution that is smaller by more than
	 	// RESOLUTION_TOLERANCE. With defaults, 1.0 gives 0, and 0.703125 gives 1. 0.7031255 also
	 	// gives 1, because it lies within tolerance of 0.703125.
	 	for (i = minZoom + 1; i < maxZoom; i++) {
	 		// The first one smaller than the requested resolution (beyond tolerance) stops us.
	 		if (resolutions[i] < resolution) {
	 			if (Math.abs(resolutions[i] - resolution) > RESOLUTION_TOLERANCE) {
		 			break;
	 			}
	 		}
	 	}
		
		return i - 1;
	}
	
	/**
	 * Given a Point set of pixel coordinates on the Map (upper left 0,0) return the
	 * the LonLat... between the top and bottom for Latitude. 
	 * 
	 * @param viewPortPx
	 * @return
	 */
	public LonLat getLonLatFromMapPx(Point viewPortPx) {
		LonLat lonlat = null;
		if(viewPortPx != null) {
			LonLat center = this.map.getCenter();
			// getMapSize
			double width = this.map.getSize().getWidth();
			double height = this.map.getSize().getHeight();
			if (center != null) {
				double res = this.map.getResolution();
				// Offsets are measured from the view centre, and latitude is subtracted because
				// pixel y grows downward. Example: 512x256 view, centre (0,0), resolution
				// 0.703125: pixel (0,0) maps to lon -180, lat 90.
				double delta_x = viewPortPx.getX() - (width / 2);
				double delta_y = viewPortPx.getY() - (height / 2);
				lonlat = new LonLat(center.getLon() + (delta_x * res), 
								     center.getLat() - (delta_y * res));
			}
		}
		return lonlat;
	}
	
	/**
	 * Same as method above, but use the resolution of a zoom level and a given center. When 
	 * we are zooming, we do not want to base the resolution off of the pixels properties height and
	 * width -- but off of what would be’ height, width.
	 * 
	 * @param viewPortPx
	 * @param zoomLevel
	 * @param center
	 * @return LonLat
	 */
    public LonLat getLonLatFromMapPx(Point viewPortPx, int zoomLevel, LonLat center)
    {
        LonLat lonlat = null;
        
        if(viewPortPx != null){
        	Rectangle bounds = this.map.getBounds();
			if (center != null)
			{
				double res = this.map.getResolutionForZoom(zoomLevel);
		        // Offsets are measured from the view centre, as in the size-based overload above.
		        double delta_x = viewPortPx.getX() - (bounds.getWidth() / 2);
		        double delta_y = viewPortPx.getY() - (bounds.getHeight() / 2);
		        lonlat = new LonLat(center.getLon() + (delta_x * res), 
				     center.getLat() - (delta_y * res));
	        }
        }
        return lonlat;
    }
	
    /**
	 * Given a map lonlat, translate it into pixel coordinates on the screen
	 * 
	 * @param lonlat Coordinates, x and y location of where we are located on the 
	 *        map -- actual lat/lon
	 * @return Point Pixels relative to the map generated. 
	 */
	public Point getMapPxFromLonLat(LonLat lonlat) {
		Point px = null;
		if (lonlat != null) {
			double resolution = this.map.getResolution();
			Extent extent = this.map.getExtent();
			// Inverse of getLonLatFromMapPx, measured from the extent's top-left corner and
			// rounded to the nearest pixel.
			double x = Math.round((lonlat.getLon() - extent.getLeft()) / resolution);
			double y = Math.round((extent.getTop() - lonlat.getLat()) / resolution);
			px = new Point((int)x, Math.round((int)y));			
		}
		return px;
	}
	
	public void clear() {
	}

	public void reset() {
	}
	
	protected void draw(Graphics g) {
		
	}

	/**
	 * Assess whether or not this layer is displayed on the current map.
	 * To be displayed depends on whether the layer is actually visible,
	 * in range and has an extent.
	 *  
	 * @return boolean
	 */
	public boolean getDisplayed() {
	    return (this.isVisible() && this.getInRange() && (this.getExtent() != null));
	}
	
	/**
	 * Clear the layer and draw it again if it is displayed.
	 * 
	 * @param g Graphics to draw on
	 */
	public void redraw(Graphics g) {
		clear();
		if (getDisplayed())
			draw(g);
	}
	
	/**
	 * Is this layer currently in range.
	 * 
	 * @return Whether the layer is in range
	 */
	public boolean getInRange() {
		boolean inRange = false;
		double resolutionProjected = this.map.getResolution();

		// If this layer is not the base layer, and is not using the same projection as that layer, collect the resolution correctly
		if (!this.baseLayer && 
				this.projection.getSrsCode() != this.map.getBaseLayer().getProjection().getSrsCode())
			resolutionProjected = Proj4as.unit_transform(
									this.map.getBaseLayer().getProjection(), 
									this.projection,
									this.map.getResolution());
		
		
		if (this.map != null) {
			// Inclusive on both ends. A NaN limit makes every comparison false, so the layer is
			// then out of range.
			inRange = resolutionProjected >= getMinResolution()
			&& resolutionProjected <= getMaxResolution();
		}
		return inRange;
	}
	
	/**
	 * Return a URL to draw the map for the specified bounds. Subclasses override
	 * this; the base implementation returns null.
	 * 
	 * @param bounds
	 * @return String, pointing to a place relatively loaded from the server
	 */
	public String getURL(Extent bounds) {
		return null;
	}
	
	public Rectangle getImageSize() { return imageSize; }
	public void  setImageSize(Rectangle value) { imageSize = value; }
	
	public int getMinZoomLevel() {  
		int level = minZoomLevel;
		// Integer.MIN_VALUE marks an unset level, which reads as 0.
		if (level == Integer.MIN_VALUE)
			level = 0;
		return level;
	}
	public void setMinZoomLevel(int value) { 
		// Out-of-range values are rejected with a console message; setMaxZoomLevel rejects them
		// silently.
		if (value >= 0 && value < resolutions.length)
			minZoomLevel = value;
		else
			System.out.println("Layer: invalid minZoomLevel for the layer " + name + ": " + value + " is not in [0;" + (resolutions.length-1) + "]");
	}

	public int getMaxZoomLevel() {  
		int level = maxZoomLevel;
		// An unset max level reads as the last resolution index, or 0 without resolutions.
		if (level == Integer.MIN_VALUE)
			if (resolutions != null)
				level = resolutions.length - 1;
			else level = 0;
		return level;
	}
	public void setMaxZoomLevel(int value) { 
		if (value >= 0 && value < resolutions.length)
			maxZoomLevel = value; 	
	}

	public int getNumZoomLevels() { return resolutions.length; }
	
	/**
	 * Get the maximum resolution allowed for this layer
	 * 	
	 * @return The maximum resolution allowed
	 */
	public double getMaxResolution() { 
		double maxRes = Double.NaN;
		if (resolutions != null && resolutions.length > 0) {
			// Lower zoom levels are coarser, so the maximum resolution comes from minZoomLevel.
			maxRes = resolutions[0];
			if (minZoomLevel != Integer.MIN_VALUE)
				maxRes = resolutions[minZoomLevel];
		}
		return maxRes; 
	}

	/**
	 * Get the minimum resolution allowed for this layer
	 *  
	 * @return The minimum resolution allowed
	 */
	public double getMinResolution() { 
		double minRes = Double.NaN;
		if (resolutions != null && resolutions.length > 0) {
			// The minimum resolution comes from maxZoomLevel, the finest allowed level.
			minRes = resolutions[resolutions.length-1];
			if (maxZoomLevel != Integer.MIN_VALUE)
				minRes = resolutions[maxZoomLevel];
		}
		return minRes; 
	}
	
	/**
	 * Get the maximum extent of the layer expressed as an Extent.
	 * The extent specifies these boundaries in the layer's projection system
	 * 
	 * @return Extent The extent of the layer
	 */
	public Extent getMaxExtent() { return maxExtent; }
	public void setMaxExtent(Extent value) { maxExtent = value; }
	
	public double[] getResolutions() { return resolutions; }
	public void setResolutions(double[] value) {
		// The caller's array is kept and sorted in place, so its order changes. A non-empty array
		// turns off regeneration on projection change.
		resolutions = value;
		if (resolutions != null && resolutions.length != 0) {
			autoResolution = false;
			if (maxZoomLevel >= resolutions.length)
				maxZoomLevel = resolutions.length - 1;
			if (minZoomLevel >= resolutions.length)
				minZoomLevel = resolutions.length - 1;
		}
		else generateResolutions(DEFAULT_NUM_ZOOM_LEVELS, Double.NaN);
		
		// Force a sort -- The resolutions should go in descending order
		java.util.Arrays.sort(resolutions);
		for (int i = 0; i < resolutions.length / 2; i++) {
			double temp = resolutions[i];
			resolutions[i] = resolutions[resolutions.length - (i + 1)];
			resolutions[resolutions.length - (i + 1)] = temp;
		}
		
	}
	
	public ProjProjection getProjection() { return projection; }
	public void setProjection(ProjProjection value) { 
		projection = value;
		// Only automatically generated resolutions follow a projection change.
		if (autoResolution) 
			generateResolutions(DEFAULT_NUM_ZOOM_LEVELS, Double.NaN);
	}
	
	public boolean isBaseLayer() { return baseLayer; }
	public void setBaseLayer(boolean value) {
		baseLayer = value;
	}
	
	public String getProxy() { return proxy; }
	public void setProxy(String value) { this.proxy = value; }
	
	public boolean getLoadComplete()  { return !loading; }
	
	/** 
	 * Set whether or not we are currently loading; only changes while attached to a map.
	 */
	public void setLoading(boolean value) {
		// Changes only while attached to a map; when detached the flag keeps its value.
		if (value && !loading && map != null) {
			// Start loading
			loading = value;
		}
		if (!value && loading && map != null) {
			// End loading
			loading = value;
		}
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	/*******************************************
	*											*
	*		  Layer Event Related Methods		*
	*											*
	********************************************/
	
	public void mapEventOccurred(MapEvent mapevent) {
		// Override
	}
	
	// Notify intrested parties that the map is done loading this layer
	public void fireLayerLoadedEvent() {
		for (LayerListener listener : layerListeners) {
			listener.layerLoaded(this);
		}
	}
	
	// Accept a listener to be notified when this layer is loaded
	public void addLayerListener(LayerListener listener) {
		layerListeners.add(listener);
	}
	// Remove a LayerListener from the list
	public void removeLayerListener(LayerListener listener) {
		layerListeners.remove(listener);
	}

}
