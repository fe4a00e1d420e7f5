package com.ralnoro.graphics.maplayers.layer;

import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A single tile in the grid. This tile is a wrapper for the image acquired 
 * from the server -- it handles position and the on-off switching for this image.
 * 
 */
@SuppressWarnings("serial")
public class ImageTile extends JPanel implements Runnable {
	
	// Image variables
	protected Layer layer = null;
	protected String url = null;
	protected Extent mapCoordBounds = null;
	
	protected Rectangle size = null;
	protected boolean drawn = false;
	protected boolean loading = true;
	
	protected Point drawPosition = null;
	private boolean _queued = false;
	
	// Layers
	private ImageIcon imageIcon;

	// Listeners
	private List<TileListener> tileListeners = new ArrayList<TileListener>();
	
	
	/**
	 * Constructor
	 * 
	 * @param layer Layer to add this tile to.
	 * @param position The position relative to the layer div
	 * @param bounds The bounds that this tile will cover, specified 
	 *               as a Extent object
	 * @param url String with the URL of the image for this tile.
	 * @param size Rectangle size of the tile in pixels.
	 */
	public ImageTile(Layer layer, Point position, Extent bounds, String url, Rectangle size) {		
		this.layer = layer;
		this.setPosition(position);		
		this.mapCoordBounds = bounds;
		this.url = url;
		this.size = size;
	
		setLayout(null);
		// This fill shows wherever no image has been painted.
		setBackground(new Color(181, 208, 208));
		
		// Draw tiles at the given pixel size
		setSize((int)size.getWidth(), (int)size.getHeight());
	}
	

	/**
	 * Clean up. Clear image, remove from the layer and null out references.
	 */
	public void destroy() {
		clear();
		// The tile is removed only while the layer is its direct parent.
		if (getParent() == this.getLayer())
		    getLayer().remove(this); 
		
		layer = null;
		mapCoordBounds = null;
		size = null;
		// setPosition ignores null, so this leaves the component location unchanged.
		setPosition(null);
	}
	
	/**
	 * Add TileListener to the list of listeners that get fired off upon a tile 
	 * load complete.
	 * @param listener Listener that will be added.
	 */
	public void addTileListener(TileListener listener) {
		// Duplicates are allowed; a listener added twice is notified twice. remove drops one
		// occurrence.
		tileListeners.add(listener);
	}
	
	/**
	 * Remove TileListener from the list of listeners that gets fired off upon a 
	 * tile load complete.
	 * @param listener Listener that will be removed.
	 */
	public void removeTileListener(TileListener listener) {
		tileListeners.remove(listener);
	}
	
	/**
	 * If the tile is not in the layer's maximum extents, returns false.  If the layer 
	 * has no buffer, the tile must also intersect the map extent.
	 * 
	 * @return Return true if current tile lies within (or intersects) the 
	 *         layer's maximum bounds.
	 */
	public boolean withinMapBounds() {
		// False when the layer has no max extent. With a nonzero buffer, only the max extent has
		// to intersect. With a zero buffer, the tile must also touch the current map extent.
		return(
			  (layer.getMaxExtent() != null) && 
			  this.mapCoordBounds.intersectsExtent(layer.getMaxExtent(), false) && 
			  (((GriddedLayer)this.layer == null) || 
			  ((GriddedLayer)this.layer).getBuffer() != 0 || 
			  this.mapCoordBounds.intersectsExtent(this.getLayer().getMap().getExtent(), false) ));
	}
	
	/**
	 * When the tile is moved, we may set a new URL, or simply reposition the tile.
	 * 
	 * @param bounds Use new bounds to determine new urls.
	 * @param position Position of the tile
	 * @param redraw Should we redraw after moving? Sometimes we won't because we are going to 
	 *               be doing multiple moves right after eachother
	 */
	public void moveTo(Extent bounds, Point position) {
		moveTo(bounds, position, true);
	}
	public void moveTo(Extent bounds, Point position, boolean redraw) {
			// Bounds and position are copied, so later changes to the caller's objects do not move
			// the tile. The component location is left unchanged.
			mapCoordBounds = new Extent(bounds);
			drawPosition = new Point(position);

			url = this.layer.getURL(this.mapCoordBounds);
			if (redraw) draw();
	}
	
	/**
	 * Clear the tile and move it to a new position and bounds.
	 * 
	 * @param bounds Use new bounds to determine new urls.
	 * @param position Position of the tile
	 * @param redraw Should we redraw after moving? Sometimes we won't because we are going to 
	 *               be doing multiple moves right after eachother
	 */
	public void clearAndMoveTo(Extent bounds, Point position) {
		clearAndMoveTo(bounds, position, true);
	}
	public void clearAndMoveTo(Extent bounds, Point position, boolean redraw) {
			clear();
			
			mapCoordBounds = new Extent(bounds);
			setPosition(new Point(position));
			// Clearing drawPosition makes draw fall back to the component location just set.
			drawPosition = null;

			// Set the new URL
			url = this.layer.getURL(this.mapCoordBounds);
			if (redraw) this.draw();
	}
	
	/**
	 * Mark the tile as not drawn.
	 */
	public void clear() {
		drawn = false;
	}
	

	/**
	 * Calculates the bounds of the tile from its pixel position by asking the map
	 * for the lonlat coordinates of the tile's top-left and bottom-right corners.
	 * 
	 * @param position The top-left pixel position of the tile
	 * @return Calculated and set tile bounds
	 */
	public Extent getBoundsFromBaseLayer(Point position) {
		// Returns corner of the tile: top-left, in projected coordinates.
		LonLat topLeft = this.layer.getMap().getLonLatFromLayerPx(position);
		
		// Get equivalent bottom-right
		Point br = new Point(position);
		br.x = (int) br.getX() + (int) size.getWidth();
		br.y = (int) br.getY() + (int) size.getHeight();
		
		LonLat bottomRight = this.layer.getMap().getLonLatFromLayerPx(br);
		
		// Tile crosses the dateline: unwrap one of the longitudes
		if (topLeft.getLon() > bottomRight.getLon()) {
			if (topLeft.getLon() < 0) {
				topLeft.lon = (-1 * 180) - (topLeft.getLon() - (-1 * 180));
			}
			else {
				bottomRight.lon = 180 + bottomRight.getLon() + 180;	
			}
		}

		// Extent arguments are left, bottom, right, top, the same order as the default max extent
		// (-180, -90, 180, 90). This also overwrites mapCoordBounds as a side effect.
		this.mapCoordBounds = new Extent(topLeft.lon, bottomRight.lat, bottomRight.lon, topLeft.lat);
		return this.mapCoordBounds;
	}

	public Point getPosition() {
		return new Point(this.getLocation().x, this.getLocation().y); 
	}
	
	public void setPosition(Point value) {
		if (value != null) setLocation(value.x, value.y);
	}

	public Layer getLayer() { return layer; }
	public void setLayer(Layer layer) { this.layer = layer; }

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }

	public Extent getMapCoordBounds() { return mapCoordBounds; }
	public void setMapCoordBounds(Extent bounds) { this.mapCoordBounds = bounds; }

	public boolean isDrawn() { return drawn; }
	public void setDrawn(boolean drawn) { this.drawn = drawn; }
	
	public boolean isLoading() { return loading; }
	public void setLoading(boolean loading) { this.loading = loading; }
	
	public Point getDrawPosition() {
		return drawPosition;
	}

	public void setDrawPosition(Point drawPosition) {
		this.drawPosition = drawPosition;
	}

	/******************************************************
	*										    *
	*		    Draw and Callback			    *
	*										    *
	******************************************************/	
	/**
	 * Load this tile, repaint it and notify the listeners.
	 */
	public void run() {
		// loading is already false when listeners run, so a listener that checks isLoading sees
		// the finished state.
		loading = true;
		draw();
		repaint();
		loading = false;
		fireTileLoadedEvent();		
	}

	/**
	 * Call the function to let the layer know, that this tile load is done\ complete.
	 */
	public void fireTileLoadedEvent() {
		for (TileListener listener : tileListeners) {
			listener.tileLoaded(this);
		}
	}
	
	/**
	 * Load up this tile for a given extent of the image.  The position of this tile needs to 
	 * be determined relative to the base layer -- so we always account for the difference in
	 * the zoom levels no matter what layer we are working with. 
	 * 
	 * @return Boolean TRUE when succussful, FALSE otherwise
	 */
	public boolean draw() {
		// Bail if we are in an in-between state
		if (getLayer() == null || getLayer().getMap() == null) return false;

		// Check our position. If we are in non-base layers, re-assign our position
		if (getLayer() != getLayer().getMap().getBaseLayer()) {
			// getBoundsFromBaseLayer replaces mapCoordBounds, so withinMapBounds below tests the
			// recomputed bounds, not the ones passed to moveTo. drawPosition, when set, takes
			// precedence over the component's own location.
			if (drawPosition != null) { getBoundsFromBaseLayer(drawPosition); setPosition(drawPosition); }
			else getBoundsFromBaseLayer(getPosition());
		}
		
		if (!withinMapBounds()) {
			return false;
		}
		
		if (url == null && this.layer != null) {
			// Try to get url again -- may occur after a drag when this 
			// layer does not have back-buffer support.
			url = layer.getURL(this.getMapCoordBounds());
		}
		
		// If we position ourself correctly then create our image icon. 
		// If this second test fails still return true
		// so the image is not reloaded.

		if (url != null) {
			imageIcon = createImageIcon(url, "");
		}
		// Also true when url is still null or the icon could not be created, so callers do not
		// queue the tile for reloading.
		return true;
	}
	
	/**
	 * Whether the tile is marked as being in a background loading queue.
	 * 
	 * @return Return whether or not we are in the queue
	 */
	public boolean getQueued() {
		return _queued;
	}
	public void setQueued(boolean value) {
		_queued = value;
	}
	
	/**
	 * Creates an image icon from the image at the given URL.
	 * 
	 * @param path url of the image
	 * @param description description of the image
	 */
	protected ImageIcon createImageIcon(String path, String description) {
		URL imgURL = null; 
		ImageIcon iIcon = null;
		
		try {
			imgURL = new URL(path);
		} catch (MalformedURLException e) {
			// A malformed URL yields a null icon, which leaves the tile showing only its
			// background colour.
			e.printStackTrace();
			return null;
		}
		
		if (imgURL != null) {
			iIcon = new ImageIcon(imgURL, description);
			return iIcon;	
		} else {
			return null;
		}
	}

	/**
	 * Paint the tile icon onto a layer. Actual drawing occurs via the createImageIcon method
	 * that obtains the image to be displayed. This method only associates the fetched image 
	 * to be drawn.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		// Make the image at the correct scale
		if (imageIcon != null) {
			// The image is always scaled into a fixed 256x256 area at the tile's origin, whatever
			// size holds. Without an icon only the background fill shows.
			g.drawImage(imageIcon.getImage(), 0, 0, 256, 256, 0, 0, 255, 255, null);
		}
	}
}
