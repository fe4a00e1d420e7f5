/*
 * Declares the single callback through which a caller-supplied marker paints itself with the given
 * fill and edge colors.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A marker drawn by the caller. Channel.addCustomMarker registers one and returns the marker type
 * that selects it; the marker then paints itself into the box (x, y, width, height).
 */
public interface CustomMarkerInterface {
	void paint(Graphics g, Color fillColor, Color edgeColor, int x, int y, int width, int height);
}
