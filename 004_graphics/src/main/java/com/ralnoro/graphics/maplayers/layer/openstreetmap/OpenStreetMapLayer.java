package com.ralnoro.graphics.maplayers.layer.openstreetmap;

import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.layer.TiledImageLayer;
import com.ralnoro.graphics.maplayers.proj4as.ProjProjection;

/**
 * Tile layer whose URLs follow a zoom/column/row tile path inside a square extent centred on the
 * origin.
 */
public class OpenStreetMapLayer extends TiledImageLayer{
	
	public final static String MISSING_TILE_URL = "http://openstreetmap.org/openlayers/img/404.png";
	
	public final static double DEFAULT_MAX_RESOLUTION = 156543.0339;

	/**
	 * System property naming a tile server (a base URL such as http://localhost:8089/) that
	 * replaces the built-in tile hosts; the tileset path (mq/, mq_lite/) is appended to it.
	 */
	public final static String TILE_SERVER_PROPERTY = "com.ralnoro.maplayers.tileserver";

	public OpenStreetMapLayer(String name, String baseUrl, boolean isBaseLayer, String proj, String proxy){
		super(name, baseUrl, isBaseLayer, "EPSG:900913", proxy);
		if (proj != null)
			setProjection(new ProjProjection(proj));
		setMaxExtent(new Extent(-20037508.34, -20037508.34, 20037508.34, 20037508.34));
	}

	/**
	 * Points the layer at the tile server named by the TILE_SERVER_PROPERTY system property, if
	 * set: its URL becomes that server plus tilesetPath and the alternate hosts are dropped.
	 */
	protected void useTileServerSetting(String tilesetPath) {
		String server = System.getProperty(TILE_SERVER_PROPERTY);
		if (server == null || server.length() == 0)
			return;
		if (!server.endsWith("/"))
			server += "/";
		setUrl(server + tilesetPath);
		altUrls = null;
	}

	@Override
	public String getURL(Extent bounds) {
		double res = getMap().getResolution();
		// Column counted from the left edge and row counted down from the top, in tiles at the
		// current resolution. With 256-pixel tiles at 156543.0339 per pixel, one tile spans about
		// 40075016, so zoom 0 has a single tile.
		long x = (Math.round ((bounds.left - this.getMaxExtent().left) / 
				(res * this.getTileWidth())));
		long y = Math.round((this.getMaxExtent().top - bounds.top) /
				(res * this.getTileHeight()));
		long z = getMap().getZoom();
		long limit = (long) Math.pow(2, z);

		// A zoom level has 2^z tiles per axis. Anything outside 0..2^z-1 gets null, so no request
		// is made.
		if (y < 0 || y >= limit || x < 0 || x >= limit) {
			return null;
		} else {
			x = ((x % limit) + limit) % limit;
			y = ((y % limit) + limit) % limit;
						
			String url = this.url;
			String path = z + "/" + x + "/" + y + ".png";

			// s is always in 0..31 and depends on both the tile position and the zoom.
			long s = ((x + y + 1960) * z) % 32;

			path += "/" + s;
			if (altUrls != null) {    
				url = selectUrl(this.url + path, getUrls());
			}
			url += path;
			return url;
		}
	}	
}
