/*
 * Checks two parts of the map code. The first test serves tiles from a LocalTileServer, points a
 * tile layer at it through a system property, waits for tiles to arrive and then paints the map to
 * check for the served tile colour. The second test converts a point between WGS84 degrees and
 * spherical Mercator and back, and converts the full Mercator square to degrees.
 */
package com.ralnoro.graphics.maplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;
import com.ralnoro.graphics.maplayers.layer.openstreetmap.OpenStreetMapLayer;
import com.ralnoro.graphics.maplayers.layer.openstreetmap.SASMapnikLayer;
import com.ralnoro.graphics.maplayers.proj4as.Proj4as;
import com.ralnoro.graphics.maplayers.proj4as.ProjProjection;
import com.ralnoro.tileserver.LocalTileServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The OpenStreetMap background: with the tile server setting, the tile layer fetches its tiles
 * from the local stand-in and the map paints them.
 */
public class OSMBackgroundTest {

    @Test
    public void mapPaintsTilesFromTheLocalServer() throws Exception {
        LocalTileServer server = new LocalTileServer(0);
        // The property is set before the layer is built because the layer takes its URL from it.
        // The finally block clears it and stops the server even when an assertion fails.
        System.setProperty(OpenStreetMapLayer.TILE_SERVER_PROPERTY, server.getBaseUrl());
        try {
            Map map = new Map(512, 512, true);
            map.setBounds(0, 0, 512, 512);
            map.setBatchMode(true);
            SASMapnikLayer layer = new SASMapnikLayer("MapLayer", true, null, null, false);
            assertEquals(server.getBaseUrl() + "mq/", layer.getUrl());
            map.addLayer(layer);
            // The map is centred on (0, 0) at zoom 2, and tiles start loading without the test
            // waiting for them.
            map.setCenter(new LonLat(0, 0), 2, false, true);

            // zoom 2 around (0,0): the four middle tiles of the 4x4 grid
            long end = System.currentTimeMillis() + 10000;
            // The test polls every 50 ms for up to ten seconds because the tiles arrive
            // asynchronously, and it asserts on the count afterwards rather than failing inside
            // the loop.
            while (server.getTilesServed() < 4 && System.currentTimeMillis() < end)
                Thread.sleep(50);
            assertTrue("tiles served: " + server.getTilesServed(), server.getTilesServed() >= 4);

            BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            map.paint(g);
            g.dispose();
            // Points in the upper left and lower right of the 512 by 512 image must both show the
            // served tile colour.
            assertEquals(LocalTileServer.TILE_COLOR.getRGB(), img.getRGB(100, 60));
            assertEquals(LocalTileServer.TILE_COLOR.getRGB(), img.getRGB(400, 400));
        } finally {
            System.clearProperty(OpenStreetMapLayer.TILE_SERVER_PROPERTY);
            server.stop();
        }
    }

    /** Spherical Mercator and WGS84 degrees convert both ways; the tile extent's corner is 180°. */
    @Test
    public void mercatorRoundTrip() {
        // EPSG:900913 is spherical Mercator in metres, and EPSG:4326 is WGS84 in degrees.
        ProjProjection merc = new ProjProjection("EPSG:900913");
        ProjProjection wgs = new ProjProjection("EPSG:4326");
        LonLat p = new LonLat(-79.0, 35.5);
        p.transform(wgs, merc);
        // A tolerance of 0.01 m checks the forward conversion of (-79, 35.5), and the return trip
        // must come back within 1e-9 degrees.
        assertEquals(-8794239.77, p.lon, 0.01);
        assertEquals(4232038.46, p.lat, 0.01);
        p.transform(merc, wgs);
        assertEquals(-79.0, p.lon, 1e-9);
        assertEquals(35.5, p.lat, 1e-9);

        // Plus or minus 20037508.34 m bounds the square spherical Mercator world. It maps to 180
        // degrees of longitude and about 85.0511 degrees of latitude.
        Extent e = new Extent(-20037508.34, -20037508.34, 20037508.34, 20037508.34);
        e.transform(merc, Proj4as.WGS84);
        assertEquals(180.0, e.right, 1e-6);
        assertEquals(85.0511, e.top, 1e-4);
    }
}
