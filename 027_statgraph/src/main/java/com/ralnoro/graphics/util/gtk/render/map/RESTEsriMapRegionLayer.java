/*
 * Turns the features of an ESRI map service layer into WKB multipolygons for a region map.
 * getMapPolygons resolves the layer number with layerId and sends one query whose where clause
 * lists every key of the response hash. It fetches the matching features through RESTEsriUtil and
 * passes each feature's rings through toMultiPolygon. Each polygon and its response ID are
 * appended to the two output lists in step, and getBoundsFromWKBPolygons then gives the extent of
 * those lists.
 */
package com.ralnoro.graphics.util.gtk.render.map;

import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;
import com.ralnoro.graphics.util.gtk.StringVariable;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The region polygons of a layer of an ESRI map service, read with the layer's query call.
 */
public class RESTEsriMapRegionLayer {

	/** The ID of the layer with the given name (or the name itself when it is a number). */
	static int layerId(String url, String layerName, Proxy proxy) throws IOException {
		// A null name means layer 0, and no request is made.
		if (layerName == null)
			return 0;
		try {
			// A numeric name such as " 3 " is taken as the layer ID directly, so the service
			// description is fetched only for real names.
			return Integer.parseInt(layerName.trim());
		} catch (NumberFormatException e) {
			// look the name up
		}
		JSONArray layers = RESTEsriUtil.serviceInfo(url, proxy).optJSONArray("layers");
		for (int i = 0; layers != null && i < layers.length(); i++) {
			JSONObject l = layers.getJSONObject(i);
			// Names are compared trimmed and case-insensitively, and the first match wins, so
			// duplicate names resolve to the first one listed.
			if (layerName.trim().equalsIgnoreCase(l.optString("name")))
				return l.getInt("id");
		}
		throw new IOException("No layer " + layerName + " in " + url);
	}

	/**
	 * Reads the polygons of the regions whose field value is a key of the response hash, and
	 * appends them to polygons, with the matching response IDs (the hash values) to ids in
	 * the same order. The level name, when given, is only used to tell the requests apart in
	 * messages; the ID variable is the variable the response IDs come from.
	 */
	public static void getMapPolygons(String url, String fieldName, String layerName, String levelName, StringVariable idVariable,
			ArrayList<WKBMultiPolygon> polygons, Vector<String> ids, HashMap<String, String> responseHash, String spatialReference,
			Proxy proxy) throws IOException {
		// With no keys there is nothing to ask for, so no request is made and both lists stay
		// unchanged.
		if (responseHash == null || responseHash.isEmpty())
			return;
		int layer = layerId(url, layerName, proxy);
		StringBuilder where = new StringBuilder(fieldName).append(" IN (");
		boolean first = true;
		// Null keys are skipped, and every other key is quoted with its single quotes doubled:
		// keys A and O'Brien give the clause NAME IN ('A','O''Brien').
		for (String key : responseHash.keySet()) {
			if (key == null)
				continue;
			if (!first)
				where.append(',');
			where.append('\'').append(key.replace("'", "''")).append('\'');
			first = false;
		}
		where.append(')');
		// The whole clause travels in one GET query. outSR, when given, asks the service to return
		// the geometry in that spatial reference.
		String q = RESTEsriUtil.serviceUrl(url) + "/" + layer + "/query?where=" + RESTEsriUtil.encode(where.toString()) + "&outFields="
				+ RESTEsriUtil.encode(fieldName) + "&returnGeometry=true"
				+ (spatialReference != null ? "&outSR=" + RESTEsriUtil.encode(spatialReference) : "") + "&f=json";
		JSONObject answer = RESTEsriUtil.fetchJSON(q, proxy);
		JSONArray features = answer.optJSONArray("features");
		// Keys are trimmed here and feature values are trimmed below, so a padded key still finds
		// its feature.
		HashMap<String, String> byKey = new HashMap<String, String>();
		for (Map.Entry<String, String> e : responseHash.entrySet())
			if (e.getKey() != null)
				byKey.put(e.getKey().trim(), e.getValue());
		for (int i = 0; features != null && i < features.length(); i++) {
			JSONObject f = features.getJSONObject(i);
			JSONObject attrs = f.optJSONObject("attributes");
			JSONObject geometry = f.optJSONObject("geometry");
			// A feature without attributes, geometry or the field is dropped rather than failing
			// the whole read.
			if (attrs == null || geometry == null || !attrs.has(fieldName))
				continue;
			// The attribute becomes text through String.valueOf, so a numeric field must match the
			// key text exactly, for example 12 against "12".
			String key = String.valueOf(attrs.get(fieldName)).trim();
			String id = byKey.get(key);
			// Only features whose value matches a requested key are kept, so polygons and ids
			// always grow together.
			if (id == null)
				continue;
			JSONArray rings = geometry.optJSONArray("rings");
			// Only polygon geometry carries rings, so point or line features are left out.
			if (rings == null)
				continue;
			polygons.add(toMultiPolygon(rings));
			ids.add(id);
		}
	}

	/** ESRI rings (outer rings clockwise, holes counter-clockwise) as one multipolygon. */
	static WKBMultiPolygon toMultiPolygon(JSONArray rings) {
		ArrayList<WKBPolygon> polys = new ArrayList<WKBPolygon>();
		// current holds the rings of the polygon being built. An outer ring starts a new polygon,
		// and any other ring joins the last polygon as a hole.
		ArrayList<LinearRing> current = null;
		for (int r = 0; r < rings.length(); r++) {
			JSONArray pts = rings.getJSONArray(r);
			LinearRing ring = new LinearRing();
			ring.points = new Vec3d[pts.length()];
			// This is twice the signed area by the shoelace sum over consecutive points. For the
			// closed square (0,0),(0,1),(1,1),(1,0),(0,0) the sum is -2, so the ring is clockwise
			// and outer.
			double area2 = 0;
			for (int p = 0; p < pts.length(); p++) {
				JSONArray xy = pts.getJSONArray(p);
				ring.points[p] = new Vec3d(xy.getDouble(0), xy.getDouble(1), 0);
				if (p > 0)
					area2 += (ring.points[p - 1].x * ring.points[p].y - ring.points[p].x * ring.points[p - 1].y);
			}
			ring.numPoints = ring.points.length;
			// The first ring is always outer, even when it runs counter-clockwise, so a hole never
			// lacks a polygon to join. A zero area also counts as outer.
			boolean outer = area2 <= 0 || current == null; // clockwise in y-up coordinates
			if (outer) {
				current = new ArrayList<LinearRing>();
				WKBPolygon poly = new WKBPolygon();
				polys.add(poly);
			}
			current.add(ring);
			WKBPolygon poly = polys.get(polys.size() - 1);
			// The ring array is rebuilt after every ring, so the polygon is complete whenever the
			// loop ends.
			poly.rings = current.toArray(new LinearRing[current.size()]);
			poly.numRings = poly.rings.length;
		}
		WKBMultiPolygon mp = new WKBMultiPolygon();
		mp.WKBPolygons = polys.toArray(new WKBPolygon[polys.size()]);
		mp.num_wkbPolygons = mp.WKBPolygons.length;
		return mp;
	}

	/** The box around every point of the polygons, or null for none. */
	public static Rectangle2D.Double getBoundsFromWKBPolygons(ArrayList<WKBMultiPolygon> polygons) {
		// The bounds start inverted, so the first point sets all four of them.
		double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
		for (int i = 0; polygons != null && i < polygons.size(); i++) {
			WKBMultiPolygon mp = polygons.get(i);
			for (int p = 0; mp != null && mp.WKBPolygons != null && p < mp.WKBPolygons.length; p++) {
				WKBPolygon poly = mp.WKBPolygons[p];
				for (int r = 0; poly != null && poly.rings != null && r < poly.rings.length; r++) {
					LinearRing ring = poly.rings[r];
					for (int k = 0; ring != null && ring.points != null && k < ring.points.length; k++) {
						Vec3d v = ring.points[k];
						x0 = Math.min(x0, v.x);
						y0 = Math.min(y0, v.y);
						x1 = Math.max(x1, v.x);
						y1 = Math.max(y1, v.y);
					}
				}
			}
		}
		// When no point was seen, x0 stays above x1; this happens for a null or empty list, or for
		// rings without points.
		if (x0 > x1)
			return null;
		return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
	}
}
