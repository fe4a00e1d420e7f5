/*
 * Starts a local HTTP server that answers like a map service and points the REST layer at it
 * through a system property. The server returns a JSON service description for the root and two
 * region features for any path ending in /query. The tests then check the spatial reference
 * lookup, the query text, region ids mapped through a table, polygon bounds, and how the full
 * extent is fitted to a window.
 */
package com.ralnoro.graphics.util.gtk.render.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.sun.net.httpserver.HttpServer;

import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the region layer against a small map service on the loopback address, reached through
 * the com.ralnoro.esri.rest.base setting.
 */
public class RESTEsriMapRegionLayerTest {

	private HttpServer server;
	/**
	 * The query string of the most recent /query request, set on the server's handler thread.
	 */
	private String lastQuery;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/arcgis/rest/services/World/MapServer", ex -> {
			String path = ex.getRequestURI().getPath();
			String body;
			if (path.endsWith("/query")) {
				lastQuery = ex.getRequestURI().getQuery();
				body = "{\"features\":[{\"attributes\":{\"NAME\":\"North\"},\"geometry\":{\"rings\":[[[0,0],[0,10],[10,10],[10,0],[0,0]]]}},"
						+ "{\"attributes\":{\"NAME\":\"South\"},\"geometry\":{\"rings\":[[[0,-10],[0,0],[20,0],[20,-10],[0,-10]]]}}]}";
			} else {
				body = "{\"spatialReference\":{\"wkid\":4326},\"fullExtent\":{\"xmin\":0,\"ymin\":0,\"xmax\":40,\"ymax\":10},"
						+ "\"layers\":[{\"id\":3,\"name\":\"Regions\"}]}";
			}
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			OutputStream o = ex.getResponseBody();
			o.write(b);
			o.close();
		});
		server.start();
		// The property is set after start so that the real port is known.
		System.setProperty(RESTEsriUtil.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		// Cleared so that the setting does not outlive this test.
		System.clearProperty(RESTEsriUtil.BASE_PROPERTY);
		server.stop(0);
	}

	private static final String URL = "http://maps.example/arcgis/rest/services/World/MapServer";

	@Test
	public void polygonsComeBackWithTheirResponseIds() throws Exception {
		assertEquals("4326", RESTEsriUtil.getSpatialReference(URL, null));
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("North", "N1");
		hash.put("South", "S1");
		ArrayList<WKBMultiPolygon> polys = new ArrayList<WKBMultiPolygon>();
		Vector<String> ids = new Vector<String>();
		// Regions is the one layer the description lists; the NAME attribute of each feature is
		// translated through hash, North to N1 and South to S1.
		RESTEsriMapRegionLayer.getMapPolygons(URL, "NAME", "Regions", null, null, polys, ids, hash, "4326", null);
		assertTrue(lastQuery, lastQuery.contains("NAME IN ("));
		assertEquals(2, polys.size());
		assertEquals("N1", ids.get(0));
		assertEquals("S1", ids.get(1));
		Rectangle2D.Double b = RESTEsriMapRegionLayer.getBoundsFromWKBPolygons(polys);
		// North spans 0..10 by 0..10 and South spans 0..20 by -10..0, so the union starts at (0,
		// -10) and is 20 wide and 20 high.
		assertEquals(new Rectangle2D.Double(0, -10, 20, 20), b);
	}

	@Test
	public void fullExtentIsWidenedToTheWindowShape() {
		// extent 40 x 10 in a square window: the height grows to 40 around the middle
		Rectangle2D.Double r = RESTEsriMapLayer.getMapBounds(URL, null, 100, 100, null);
		// The extent, 10 high, grows to 40 around its middle at y 5, so it starts at 5 − 20 = −15.
		assertEquals(new Rectangle2D.Double(0, -15, 40, 40), r);
	}
}
