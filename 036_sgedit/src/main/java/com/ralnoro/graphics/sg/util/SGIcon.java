/*
 * Draws its marker through Markers.draw at the centre of the icon's area. It works on a copy of
 * the Graphics, so the antialiasing hint does not carry over to the caller's context.
 */
package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.util.Markers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * An icon of width by height pixels showing a marker, centred.
 */
public class SGIcon implements Icon {

    private MarkerInterface marker;
    private int width, height;

    public SGIcon(MarkerInterface marker, int width, int height) {
        this.marker = marker;
        this.width = width;
        this.height = height;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Without a marker the icon paints nothing but still reports its width and height.
        if (marker == null)
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The marker is shrunk to fit with a pixel to spare on each side: a size-12 marker in a 10
        // by 16 icon is drawn at size min(12, 10 - 2) = 8.
        int size = Math.min(marker.getMarkerSize(), Math.min(width, height) - 2);
        Color col = marker.getMarkerColor() == null ? Color.black : marker.getMarkerColor();
        Markers.draw(g2, col, col, marker.getMarkerSymbol(), size, x + width / 2, y + height / 2,
                     false, 0, Math.max(1, marker.getMarkerWeight()), true, null);
        g2.dispose();
    }
}
