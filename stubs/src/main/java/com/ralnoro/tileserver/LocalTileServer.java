// Stands in for the map tile servers the OpenStreetMap layers fetch their background tiles from
// (maplayers.layer.openstreetmap.SASMapnikLayer / SASMapnikLiteLayer). Point the layers at it with
// -Dcom.ralnoro.maplayers.tileserver=http://localhost:PORT/ .
package com.ralnoro.tileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A small HTTP server answering tile requests of the form
 * <code>/TILESET/Z/X/Y.png[/S]</code> with a generated 256x256 PNG: a land-coloured square with
 * a grid line along its edges and its z/x/y written in the middle. Other paths get 404.
 * <p>
 * Run: <code>java com.ralnoro.tileserver.LocalTileServer [port]</code> (default 8089).
 */
public class LocalTileServer {

    /** Fill colour of every tile. */
    public static final Color TILE_COLOR = new Color(0xE8, 0xE4, 0xD8);
    /** Colour of the tile edges. */
    public static final Color GRID_COLOR = new Color(0xA0, 0xA0, 0xA0);

    private static final Pattern TILE = Pattern.compile("/([^/]+)/(\\d+)/(\\d+)/(\\d+)\\.png(/\\d+)?");

    private final HttpServer server;
    private final AtomicInteger tilesServed = new AtomicInteger();

    /**
     * Starts a server on the given port of the loopback address; 0 picks a free port.
     */
    public LocalTileServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the layers. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public int getTilesServed() {
        return tilesServed.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Matcher m = TILE.matcher(ex.getRequestURI().getPath());
            if (!"GET".equals(ex.getRequestMethod()) || !m.matches()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] png = tile(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    Integer.parseInt(m.group(4)));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
            tilesServed.incrementAndGet();
        } finally {
            ex.close();
        }
    }

    /** Draws the tile z/x/y as PNG bytes. */
    static byte[] tile(int z, int x, int y) throws IOException {
        // Every tile comes out the same: a plain land-coloured square with a grey edge and its
        // z/x/y written in the middle, whatever the tileset or area. An OpenStreetMap tile server
        // instead returns map imagery rendered for that tile's area.
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(TILE_COLOR);
        g.fillRect(0, 0, 256, 256);
        g.setColor(GRID_COLOR);
        g.drawRect(0, 0, 255, 255);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        String label = z + "/" + x + "/" + y;
        g.drawString(label, 128 - g.getFontMetrics().stringWidth(label) / 2, 132);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8089;
        LocalTileServer s = new LocalTileServer(port);
        System.out.println("Tile server at " + s.getBaseUrl());
    }
}
