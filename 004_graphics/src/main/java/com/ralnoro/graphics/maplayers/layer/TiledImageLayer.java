package com.ralnoro.graphics.maplayers.layer;

import com.ralnoro.graphics.maplayers.Map;
import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Layer that is composed of Grid blocks of named imageries.  Ideally, this should
 * be abstracted into its own interface but psuedo multiple inheritance does not work here,
 * and, therefore, the functionality must be present directly and within this layer.
 * 
 */
@SuppressWarnings("serial")
public class TiledImageLayer extends GriddedLayer {

	private LonLat _tileOrigin = null;
	private double[] _serverResolutions = null;

	public TiledImageLayer(String name, String url) {
		this(name, url, false, null, null);
	}

	public TiledImageLayer(String name, String url, boolean isBaseLayer, String projection, String proxy) {
		super(name, url, null, isBaseLayer, projection, proxy);
	}

	public String getURL(Extent bounds) {
		double res = getMap().getResolution();
		// Needs setMap to have run first, because _tileOrigin stays null until then.
		double x = Math.round((bounds.left - this._tileOrigin.lon) / (res * getTileWidth()));
		double y = Math.round((bounds.bottom - this._tileOrigin.lat) / (res * getTileHeight()));
		String path = "";
		path = url + path;

		return path;
	}

	public ImageTile addTile(Extent bounds, Point position) {
		// The tile starts with a null url; draw fetches one through getURL.
		return new ImageTile(this, position, bounds, null, new Rectangle(0, 0, getTileWidth(), getTileHeight()));
	}

	public void setMap(Map map) {
		super.setMap(map);
		// The origin defaults to the map's max extent bottom-left and is kept once set.
		if (_tileOrigin == null) {
			// Now use the map property to get the extent
			_tileOrigin = new LonLat(getMap().getMaxExtent().left, getMap().getMaxExtent().bottom);
		}
	}

	protected boolean resolutionFound(double res) {
		for (int i = 0; i < _serverResolutions.length; i++) {
			// Exact double equality, with no RESOLUTION_TOLERANCE.
			if (_serverResolutions[i] == res)
				return true;
		}
		return false;
	}
	
}
