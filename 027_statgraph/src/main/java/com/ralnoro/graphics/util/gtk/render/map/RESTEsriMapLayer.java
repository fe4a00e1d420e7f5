/*
 * Two static helpers for an ESRI map service. getMapBounds picks an area whose shape matches the
 * output window, falling back to the service's full extent. getImage asks the service to export
 * that area as a transparent PNG of the given size and decodes it.
 */
package com.ralnoro.graphics.util.gtk.render.map;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Proxy;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * The image layer of an ESRI map service: the map drawn by the server for an area.
 */
public class RESTEsriMapLayer {

	/**
	 * The area to show: the given box, or the service's full extent when there is none,
	 * widened in one direction so that it has the shape of a window of xDim by yDim pixels.
	 * Null when the service cannot be reached or a size is zero.
	 */
	public static Rectangle2D.Double getMapBounds(String url, Rectangle2D.Double boundingBox, int xDim, int yDim, Proxy proxy) {
		if (xDim <= 0 || yDim <= 0)
			return null;
		Rectangle2D.Double b = boundingBox;
		// A missing box, or one without positive size, is replaced by the fullExtent from the
		// service info.
		if (b == null || b.width <= 0 || b.height <= 0) {
			try {
				JSONObject ext = RESTEsriUtil.serviceInfo(url, proxy).optJSONObject("fullExtent");
				if (ext == null)
					return null;
				double x0 = ext.getDouble("xmin"), y0 = ext.getDouble("ymin");
				b = new Rectangle2D.Double(x0, y0, ext.getDouble("xmax") - x0, ext.getDouble("ymax") - y0);
			} catch (IOException e) {
				// Network failures are printed to standard error; malformed JSON returns null
				// silently.
				System.err.println("RESTEsriMapLayer: " + e.getMessage());
				return null;
			} catch (org.json.JSONException e) {
				return null;
			}
		}
		double aspect = (double) xDim / yDim;
		double w = b.width, h = b.height;
		// The box is widened about its centre. For an 800 by 400 window (aspect 2), a 100 by 100
		// box becomes 200 wide with x moved back by 50. A 400 by 100 box becomes 200 high with y
		// moved back by 50.
		if (h <= 0 || w / h < aspect) {
			double nw = h * aspect;
			return new Rectangle2D.Double(b.x - (nw - w) / 2, b.y, nw, h);
		}
		double nh = w / aspect;
		return new Rectangle2D.Double(b.x, b.y - (nh - h) / 2, w, nh);
	}

	/**
	 * The map image of the area, w by h pixels (the service's export call).
	 */
	public static Image getImage(String url, Rectangle2D.Double box, int w, int h, Proxy proxy) throws IOException {
		if (w <= 0 || h <= 0 || box == null)
			return null;
		// The bbox is sent as xmin, ymin, xmax, ymax in the box's own units.
		String q = RESTEsriUtil.serviceUrl(url) + "/export?bbox=" + box.x + "," + box.y + "," + (box.x + box.width) + ","
				+ (box.y + box.height) + "&size=" + w + "," + h + "&format=png&transparent=true&f=image";
		byte[] png = RESTEsriUtil.fetch(q, proxy);
		// ImageIO.read returns null when no reader recognizes the returned bytes.
		return ImageIO.read(new ByteArrayInputStream(png));
	}
}
