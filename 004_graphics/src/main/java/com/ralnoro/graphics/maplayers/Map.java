package com.ralnoro.graphics.maplayers;

import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;
import com.ralnoro.graphics.maplayers.basetypes.Unit;
import com.ralnoro.graphics.maplayers.event.MapEvent;
import com.ralnoro.graphics.maplayers.event.MapEventListener;
import com.ralnoro.graphics.maplayers.layer.Layer;
import com.ralnoro.graphics.maplayers.ui.MapUIListener;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.text.html.HTMLDocument;

/**
 * Layered pane holding one layer container that is moved to pan. Layers sit inside it, stacked in
 * the order they were added. Center, zoom and container origin are kept in the base layer's
 * projection.
 */
public class Map extends JLayeredPane
{
	public static final String RB_KEY = "Map."; //$NON-NLS-1$

	public double IMAGE_RELOAD_ATTEMPTS = 0;

	// properties
	private LonLat _layerContainerOrigin = null; // the layerContainer's 0,0
													// position in map lon lat
	private Layer _baseLayer = null;
	private ArrayList<Object> layers = new ArrayList<Object>(); // array of
																// Layer
	private JLayeredPane _layerContainer = null;
	private JEditorPane _copyrightText = null;
	private ArrayList<MapUIListener> _handlers = new ArrayList<MapUIListener>();
	private int _zoom = 0;
	private boolean _loading;
	private LonLat _center = null;
	private Extent _maxExtent = null;
	private boolean headless = false;

	private EventListenerList mapEventListenerList = new EventListenerList();

	private String _proxy = null;

	// batch mode flag
	private boolean batchMode = false;
	
	public boolean isBatchMode()
	{
		return batchMode;
	}
	public void setBatchMode(boolean batchMode)
	{
		this.batchMode = batchMode;
	}


	public Map(int width, int height)
	{
		this(width, height, false);
	}

	/**
	 * Class constructor.
	 * 
	 * @param width
	 *            width of the layer container
	 * @param height
	 *            height of the layer container
	 * @param headless
	 *            if true, the disclaimer is painted instead of shown in an
	 *            editor pane
	 */
	public Map(int width, int height, boolean headless)
	{
		this.headless = headless;

		setLayout(null);

		// init layer container
		_layerContainer = new JLayeredPane();
		_layerContainer.setLayout(null);
		_layerContainer.setBounds(0, 0, width, height);
		add(_layerContainer);

		// add disclaimer
		if (!headless)
		{
			_copyrightText = new JEditorPane();
			// Depth 50 keeps the disclaimer above the layer container, which was added at the
			// default depth.
			add(_copyrightText, new Integer(50));

			_copyrightText.setContentType("text/html"); //$NON-NLS-1$
			// The four arguments wrap the two link texts in the format string as opening and
			// closing anchor pairs.
			String text = Message.format(RB.getStringResource(RB_KEY, "DisclaimerLinked.fmt.txt"), //$NON-NLS-1$
							"&#169; <a href='http://www.openstreetmap.org/'>", //$NON-NLS-1$
							"</a>", //$NON-NLS-1$
							"<a href='http://creativecommons.org/licenses/by-sa/2.0/'>", "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
			_copyrightText.setText(text);
			_copyrightText.setEditable(false);
			_copyrightText.setOpaque(false);
			Font font = UIManager.getFont("Label.font"); //$NON-NLS-1$
			new Font(font.getFamily(), Font.PLAIN, 10);
			final String bodyRule = "body { font-family: " + font.getFamily() + "; " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"font-size: " + 10 + "pt; }"; //$NON-NLS-1$ //$NON-NLS-2$
			((HTMLDocument) _copyrightText.getDocument()).getStyleSheet().addRule(bodyRule);
			// The map's own width and height are still zero here. setBounds calls updateSize,
			// which moves the pane once the map has a size.
			_copyrightText.setBounds(getWidth() - 260, getHeight() - 20, 260, 20);
		}
	}

	/**
	 * Adds the layer to the map. Returns false if the layer was already added.
	 */
	public boolean addLayer(Layer layer)
	{
		// Identity check, so an equal but distinct layer object is still added.
		for (int i = 0; i < layers.size(); i++)
		{
			if (layers.get(i) == layer) { return false; }
		}

		// Every layer covers the container's full bounds, so layer pixels and container pixels
		// coincide.
		layer.setBounds(_layerContainer.getBounds());
		layer.setBackground(Color.green);
		layers.add(layer);
		// Depth equals the new list size, so later layers stack above earlier ones: the third
		// layer added sits at depth 3.
		_layerContainer.add(layer, new Integer(layers.size()));

		// A proxy already set on the layer is kept over the map's.
		if (layer.getProxy() == null)
		{
			layer.setProxy(_proxy);
		}

		layer.setMap(this);
		// Only the first base layer becomes active. Later base layers are hidden until
		// setBaseLayer picks one.
		if (layer.isBaseLayer())
		{
			if (_baseLayer == null)
			{
				setBaseLayer(layer);
			}
			else
			{
				layer.setVisible(false);
			}
		}

		if (layer.isVisible())
		{
			layer.redraw(getGraphics());
		}

		return true;
	}

	/**
	 * Makes an already added layer the base layer and recenters the map.
	 */
	public void setBaseLayer(Layer newBaseLayer)
	{
		if (newBaseLayer == null) { return; }

		Extent oldExtent = null;

		if (_baseLayer != null)
		{
			oldExtent = _baseLayer.getExtent();
		}

		// A layer that was never added through addLayer, or that is already the base layer, is
		// ignored.
		if ((newBaseLayer != _baseLayer) && (layers.contains(newBaseLayer)))
		{

			// A different projection code, or a layer without resolutions, drops the old extent.
			// The map then keeps its transformed center instead of fitting the old view.
			if ((_baseLayer != null) && ((_baseLayer.getProjection().getSrsCode() != newBaseLayer.getProjection().getSrsCode()) || newBaseLayer.getResolutions() == null))
			{
				// the new base layer has a different projection, so the
				// center has to be transformed into the new projection
				if (_center != null)
				{
					// Center and origin are transformed in place, so both end up in the new base
					// layer's projection.
					_center.transform(_baseLayer.getProjection(), newBaseLayer.getProjection());
				}
				if (_layerContainerOrigin != null)
				{
					_layerContainerOrigin.transform(_baseLayer.getProjection(), newBaseLayer.getProjection());
				}

				oldExtent = null;
				_maxExtent = newBaseLayer.getMaxExtent();
			}
			if (_baseLayer != null)
			{
				_baseLayer.setVisible(false);
			}
			_baseLayer = newBaseLayer;

			_baseLayer.setVisible(true);

			// With an old extent, the view fits that extent. Otherwise it keeps the center at the
			// current zoom. With no center yet, it starts on the new layer's max extent.
			LonLat center = _center;
			if (center != null)
			{
				if (oldExtent == null)
				{
					setCenter(center, _zoom, false, true);
				}
				else
				{
					setCenter(oldExtent.getCenterLonLat(), getZoomForExtent(oldExtent), false, true);
				}
			}
			else
			{
				setCenter(_baseLayer.getMaxExtent().getCenterLonLat(), getZoomForExtent(_baseLayer.getMaxExtent()), false, true);
			}
		}
	}

	/**
	 * Returns the current base layer.
	 */
	public Layer getBaseLayer()
	{
		return _baseLayer;
	}

	/**
	 * Get a layer based on its name. Returns the last layer with the
	 * corresponding name, or null if not found.
	 */
	public Layer getLayerByName(String name)
	{
		Layer foundLayer = null;

		for (int i = 0; i < layers.size(); i++)
		{
			Layer layer = (Layer) layers.get(i);
			if (name == null ? layer.getName() == null : name.equals(layer.getName()))
			{
				foundLayer = layer;
			}
		}

		return foundLayer;
	}

	/**
	 * Removes the layer from the map, optionally choosing a new base layer.
	 */
	public void removeLayer(Layer layer, boolean setNewBaseLayer)
	{
		layers.remove(layer);

		layer.destroy(setNewBaseLayer);

		layers.remove(layer);

		if (setNewBaseLayer && (_baseLayer == layer))
		{ // need new base layer
			_baseLayer = null;

			// Picks the first remaining base layer in insertion order, without recentering or
			// showing it. If none remain, _baseLayer stays null.
			for (int i = 0; i < layers.size(); i++)
			{
				Layer iLayer = (Layer) layers.get(i);
				if (iLayer.isBaseLayer())
				{
					_baseLayer = iLayer;
					break;
				}
			}
		}
	}

	/**
	 * Removes all the map-layers.
	 */
	public void removeAllLayers()
	{
		layers.clear();
		_baseLayer = null;
	}

	/**
	 * Adds a handler bound to this map, unless it or a handler of the same
	 * class is already added.
	 */
	public void addHandler(MapUIListener handler)
	{
		if (handler == null)
		{
			return;
		}
		// Handlers bound to another map, or to none, are rejected.
		if (handler.getMap() != this)
		{
			return;
		}
		int i;
		for (i = 0; i < _handlers.size(); i++)
		{
			if (handler == _handlers.get(i))
			{
				return;
			}
			// At most one handler per class; a second instance of the same class is dropped
			// silently.
			if (handler.getClass() == _handlers.get(i).getClass())
			{
				return;
			}
		}
		if (i == _handlers.size())
		{
			_handlers.add(handler);
		}
	}

	/**
	 * Deactivates and removes a handler.
	 */
	public void removeHandler(MapUIListener handler)
	{
		int i = _handlers.indexOf(handler);
		if (i != -1)
		{
			// The handler is deactivated and unbound before it leaves the list.
			handler.setActive(false);
			handler.setMap(null);
			_handlers.remove(i);
		}
	}

	/**
	 * Updates the layout after a size change. Internal use only.
	 */
	private void updateSize()
	{
		if (_baseLayer != null)
		{
			// force a redraw at the current zoom
			setCenter(null, getZoom(), false, true, false, true);
		}

		if (_copyrightText != null)
		{
			Dimension d;
			if (getGraphics() == null)
			{
				d = new Dimension(260, 20);
			}
			else
			{
				d = _copyrightText.getPreferredSize();
			}
			// Right-aligned and bottom-anchored with 10 px extra width. A 300 by 20 map and a 200
			// by 16 pane give bounds (90, 4, 210, 16).
			_copyrightText.setBounds(getWidth() - d.width - 10, getHeight() - d.height, d.width + 10, d.height);

		}
	}

	/**
	 * Set the center of the map, redraw the layers.
	 * 
	 * Parameters: lonlat - The new center location. Or null to force a redraw
	 * of the current center location. zoom - The new zoom level.
	 * forceZoomChange - Force a zoom change even if requested zoom equals
	 * current zoom.
	 */
	public void setCenter(LonLat lonlat, int zoom, boolean dragging, boolean forceZoomChange)
	{
		setCenter(lonlat, zoom, dragging, forceZoomChange, false, false);
	}
	public void setCenter(LonLat lonlat, int zoom, boolean dragging, boolean forceZoomChange, boolean dragTween, boolean resizing)
	{
		// forceZoomChange counts as a zoom change even for an equal or out-of-range zoom, and that
		// resets the container origin below.
		boolean zoomChanged = forceZoomChange || (isValidZoomLevel(zoom) && zoom != _zoom);

		// Clamping writes into the caller's LonLat, so the caller sees the clamped values. With a
		// left edge of -180, a lon of -200 becomes -180.
		if (lonlat != null)
		{
			// make sure lon and lat are inbounds
			Extent e = getMaxExtent();

			if (lonlat.lon < e.getLeft())
				lonlat.lon = e.getLeft();
			if (lonlat.lon > e.getRight())
				lonlat.lon = e.getRight();

			if (lonlat.lat > e.getTop())
				lonlat.lat = e.getTop();
			if (lonlat.lat < e.getBottom())
				lonlat.lat = e.getBottom();
		}

		// we have not yet set a center, and the lonlat is not valid:
		// fall back to the center of the max extent
		if ((_center == null) && (!isValidLonLat(lonlat)))
		{
			lonlat = getMaxExtent().getCenterLonLat();
		}

		boolean validLonLat = isValidLonLat(lonlat);
		// A null or out-of-extent lonlat never counts as a center change. An unchanged zoom with
		// no center change returns next, unless forceZoomChange is set.
		boolean centerChanged = validLonLat && !lonlat.equals(_center);

		// if the center has not been changed, and the zoom has not
		// changed, we want to do nothing.
		if (zoom == _zoom && !centerChanged && !forceZoomChange)
			return;

		//set the new center location
		if ((zoomChanged || centerChanged) || !dragging)
		{
			if (centerChanged)
			{ //it is pan

				// Only a pure pan shifts the container by pixels. On a zoom change the origin is
				// reset below instead.
				if (!zoomChanged && _center != null)
				{
					centerLayerContainer(lonlat);
				}
				// A copy is stored, so later changes to the caller's object do not move the
				// center.
				_center = new LonLat(lonlat);
			}

			// (re)set the layerContainer's location
			if (zoomChanged || _layerContainerOrigin == null)
			{
				// The origin copies the center and the container returns to 0,0, so pixel offsets
				// restart from the new center.
				_layerContainerOrigin = new LonLat(_center);
				_layerContainer.setLocation(0, 0);
			}

			// apply the new zoom
			if (zoomChanged)
			{
				_zoom = zoom;
			}
		}

		// Every call that passes the early return redraws all layers and fires ZOOM, pans and
		// drags included.
		for (int i = 0; i < layers.size(); i++)
		{
			Layer layer = (Layer) layers.get(i);
			layer.redraw(getGraphics());
		}

		MapEvent mapEvent = new MapEvent(this, "ZOOM"); //$NON-NLS-1$
		fireMapEvent(mapEvent);

	}

	public void resetCenterLayerContainer( boolean tween, int deltaX, int deltaY)
	{
		int x = _layerContainer.getX();
		int y = _layerContainer.getY();

		// Moves the container against the delta: a deltaX of 5 moves it 5 px left.
		_layerContainer.setLocation(_layerContainer.getX() - deltaX, _layerContainer.getY() - deltaY);

	}

	/**
	 * Recenter the layerContainer.
	 * 
	 * Parameters: center - The new layer container location in lon, lat.
	 * 
	 */
	private void centerLayerContainer(LonLat lonlat)
	{
		Point originPx = getMapPxFromLonLat(_layerContainerOrigin);
		Point newPx = getMapPxFromLonLat(lonlat);

		if ((originPx != null) && (newPx != null))
		{
			// Shift is origin pixel minus new-center pixel. Origin (100,100) and new center
			// (130,90) move the container by (-30,+10).
			int lx = (int) (originPx.getX() - newPx.getX());
			int ly = (int) (originPx.getY() - newPx.getY());

			_layerContainer.setLocation(_layerContainer.getX() + lx, _layerContainer.getY() + ly);
		}
	}

	private boolean isValidZoomLevel(int zoomLevel)
	{
		// False without a base layer; both bounds are inclusive.
		return ((_baseLayer != null) && (zoomLevel >= _baseLayer.getMinZoomLevel()) && (zoomLevel <= _baseLayer.getMaxZoomLevel()));
	}

	/**
	 * Check if request-supplied lat/lon is within the maxExtent.
	 * 
	 * Parameters: lonlat - {<LonLat>}
	 * 
	 * Returns: {Boolean} Whether or not the lat/lon is valid.
	 */
	public boolean isValidLonLat(LonLat lonlat)
	{
		return ((lonlat != null) && (getMaxExtent().containsLonLat(lonlat, true)));
	}

	/**
	 * Returns the zoom level that corresponds to the given extent in the base
	 * layer, or -1 if no base layer.
	 * 
	 * Parameters: bounds - {<Extent>}
	 * 
	 * Returns: {Integer} Suitable zoom level for bounds, or -1 if none can be
	 * found.
	 * 
	 */
	public int getZoomForExtent(Extent bounds)
	{
		int zoom = -1;
		if (_baseLayer != null)
		{
			zoom = _baseLayer.getZoomForExtent(bounds);
		}
		return zoom;
	}

	/**
	 * Returns the zoom level that corresponds to the given resolution in the
	 * base layer, or -1 if no base layer.
	 * 
	 * Parameters: resolution - {<Double>}
	 * 
	 * Returns: {Integer} Suitable zoom level for resolution, or -1 if none can
	 * be found.
	 */
	public int getZoomForResolution(double resolution)
	{
		int zoom = -1;
		if (_baseLayer != null)
		{
			zoom = _baseLayer.getZoomForResolution(resolution);
		}
		return zoom;
	}

	/**
	 * Uses <setCenter> to zoom to the passed-in bounds, recalculating zoom
	 * 
	 * Parameters: bounds - {<Extent>}
	 * 
	 */
	public void zoomToExtent(Extent bounds)
	{
		// forceZoomChange is false, so bounds with the current zoom and center change nothing.
		setCenter(bounds.getCenterLonLat(), getZoomForExtent(bounds), false, false, false, false);
	}

	/**
	 * Zooms to the max extent.
	 */
	public void zoomToMaxExtent()
	{
		zoomToExtent(getMaxExtent());
	}

	/**
	 * Translate from screen coordinates ( pixels ) to map coordinates ( LonLat )
	 */
	public LonLat getLonLatFromMapPx(Point px)
	{
		LonLat lonlat = null;
		if (_baseLayer != null)
		{
			lonlat = _baseLayer.getLonLatFromMapPx(px);
		}
		return lonlat;
	}

	/**
	 * Translate from map coordinates ( lonlat ) to screen coordinates ( pixel
	 * position )
	 */
	public Point getMapPxFromLonLat(LonLat lonlat)
	{
		Point px = null;
		if (_baseLayer != null)
		{
			px = _baseLayer.getMapPxFromLonLat(lonlat);
		}
		return px;
	}

	/**
	 * Translate from layer coordinates ( pixel ) to map coordinates ( pixel )
	 */
	public Point getMapPxFromLayerPx(Point layerPx)
	{
		Point viewPortPx = null;
		if (layerPx != null)
		{
			// Layer to map adds the container's location; map to layer subtracts it. With the
			// container at (-30,10), layer pixel (50,50) becomes map pixel (20,60).
			int dX = _layerContainer.getLocation().x;
			int dY = _layerContainer.getLocation().y;
			viewPortPx = new Point(layerPx.x + dX, layerPx.y + dY);
		}

		return viewPortPx;
	}

	
	/**
	 * Translate from map coordinates ( pixel ) to layer coordinates (pixel )
	 */
	public Point getLayerPxFromMapPx(Point mapPx)
	{
		Point layerPx = null;
		if (mapPx != null)
		{
			int dX = -_layerContainer.getX();
			int dY = -_layerContainer.getY();
			layerPx = new Point(mapPx.x + dX, mapPx.y + dY);
		}
		return layerPx;
	}

	/**
	 * Translate from layer coordinates ( pixel ) to map coordinates ( LonLat )
	 */
	public LonLat getLonLatFromLayerPx(Point px)
	{
		px = getMapPxFromLayerPx(px);
		return getLonLatFromMapPx(px);
	}

	/**
	 * Translate from map coordinates ( LonLat ) to layer coordinates (pixel )
	 */
	public Point getLayerPxFromLonLat(LonLat lonlat)
	{
		Point px = getMapPxFromLonLat(lonlat);
		return getLayerPxFromMapPx(px);
	}

	public LonLat getCenter()
	{
		return _center;
	}

	public void setCenter(LonLat newCenter)
	{
		// Forces a zoom change at the current zoom, so a new center re-anchors the container
		// origin instead of panning it.
		setCenter(newCenter, _zoom, false, true);
	}

	public int getZoom()
	{
		return _zoom;
	}

	public void fireMapEvent(MapEvent evt)
	{
		Object[] listeners = mapEventListenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2)
		{
			if (listeners[i] == MapEventListener.class)
			{
				((MapEventListener) listeners[i + 1]).mapEventOccurred(evt);
			}
		}
	}

	public void setZoom(int newZoom)
	{
		if (isValidZoomLevel(newZoom))
		{
			// Fires ZOOM before setCenter, which can fire a second one after redrawing.
			MapEvent mapEvent = new MapEvent(this, "ZOOM"); //$NON-NLS-1$
			fireMapEvent(mapEvent);

			// A null center keeps the current one. Invalid zoom levels are ignored and fire no
			// event.
			setCenter(null, newZoom, false, false, false, false);
		}

	}

	public Dimension getSize()
	{
		return super.getSize();
	}

	public void setSize(Dimension value)
	{
		super.setSize(value);
	}

	public void setWidth(int value)
	{
		super.setSize(value, getHeight());
	}

	public void setHeight(int value)
	{
		super.setSize(getWidth(), value);
	}

	public JLayeredPane getLayerContainer()
	{
		return _layerContainer;
	}

	/**
	 * maxExtent can come from either a base layer or application-wide
	 */
	public void setMaxExtent(Extent value)
	{

		_maxExtent = value;
	}

	public Extent getMaxExtent()
	{
		// A base layer's max extent overrides the map's own. If the layer's is null, the default
		// is used, not _maxExtent.
		Extent maxExtent = _maxExtent;
		if (_baseLayer != null)
		{
			maxExtent = _baseLayer.getMaxExtent();
		}

		if (maxExtent == null)
		{
			maxExtent = Layer.getDEFAULT_MAXEXTENT();
			if (_baseLayer != null && _baseLayer.getProjection().getSrsCode() != "EPSG:4326")
			{
				maxExtent.transform(Layer.getDEFAULT_PROJECTION(), _baseLayer.getProjection());
			}
		}

		return maxExtent;
	}

	public Extent getExtent()
	{
		Extent extent = null;
		if (_center != null)
		{
			double res = getResolution();
			if (res != -1.0)
			{
				// Pixel size times resolution, centered on _center. 800 px at 0.5 units per pixel
				// spans 400 units, 200 on each side.
				double w_deg = getWidth() * getResolution();
				double h_deg = getHeight() * getResolution();
				extent = new Extent(_center.getLon() - w_deg / 2.0, _center.getLat() - h_deg / 2.0, _center.getLon() + w_deg / 2.0, _center.getLat() + h_deg / 2.0);
			}
		}
		return extent;
	}

	public double getResolution()
	{
		// Indexes the resolutions by _zoom, so a zoom outside the array throws; NaN without a base
		// layer.
		return ((_baseLayer != null)) ? _baseLayer.getResolutions()[_zoom] : Double.NaN;
	}

	public double getResolutionForZoom(int zoom)
	{
		return ((_baseLayer != null)) ? _baseLayer.getResolutions()[zoom] : Double.NaN;
	}

	public double getScale()
	{
		double scale = Double.NaN;
		if (_baseLayer != null)
		{
			String units = _baseLayer.getProjection().projParams.units;
			scale = Unit.getScaleFromResolution(getResolution(), units);
		}
		return scale;
	}

	public ArrayList<Object> getLayers()
	{
		// Returns the live list, so changes made through it act on the map directly.
		return layers;
	}

	public boolean getLoadComplete()
	{
		return !_loading;
	}

	protected void setLoading(boolean value)
	{
		if (value && !_loading)
		{
			_loading = value;
		}
		if (!value && _loading)
		{
			_loading = value;
		}
	}

	public void paint(Graphics g)
	{
		super.paint(g);

		// Drawn after super.paint, so the text lies over the layers.
		if (headless)
		{
			// draw disclaimer        	
			Font font = UIManager.getFont("Label.font"); //$NON-NLS-1$
			Font newFont = new Font(font.getFamily(), Font.PLAIN, 10);
			g.setFont(newFont);
			g.setColor(Color.black);
			String text = RB.getStringResource(RB_KEY, "Disclaimer.txt"); //$NON-NLS-1$
			FontMetrics metrics = g.getFontMetrics(newFont);
			int hgt = metrics.getHeight();
			int adv = metrics.stringWidth(text);
			Dimension size = new Dimension(adv + 2, hgt + 2);
			// Baseline sits at least 20 px above the bottom, right-aligned with a 10 px margin. A
			// 300 px high map with a 13 px font puts it at 280.
			hgt = Math.max(hgt, 20);
			g.drawString(text, getWidth() - adv - 10, getHeight() - hgt);
		}
	}

	public void paintComponents(Graphics g)
	{
		super.paintComponents(g);
	}

	public void update(Graphics g)
	{
		super.update(g);
	}

	public void addMapEventListener(MapEventListener listener)
	{
		mapEventListenerList.add(MapEventListener.class, listener);
	}

	public void removeMapEventListener(MapEventListener listener)
	{
		mapEventListenerList.remove(MapEventListener.class, listener);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// Runs after super.setBounds, so updateSize sees the new width and height.
		updateSize();
	}

	public void setBounds(Rectangle r)
	{
		super.setBounds(r);
		updateSize();
	}

}
