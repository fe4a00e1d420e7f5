/*
 * Builds and caches a small tiled texture of hatch lines for filling shapes. Each setter drops the
 * cached paint. getHatch45 rebuilds the paint only when it is missing or when the line color
 * differs from the one it was built with.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Hatch fill settings (type, line width, scale and an optional own color) and the paint built from
 * them. The paint is cached until a setting or the requested color changes.
 */
final class FillPattern {
	/** 0 hatch at 45 degrees, 1 hatch at 135 degrees, 2 cross hatch. */
	int type = 0;
	/** Width of the hatch lines in pixels. */
	float width = 1.0f;
	/** Scale applied to the tile size (8 pixels at scale 1). */
	float scaleFactor = 1.0f;
	/** Color of the hatch lines; null means the fill color passed in. */
	Color color = null;

	/**
	 * This is the last paint built. Any setter sets it back to null, so the next getHatch45 call
	 * builds a new one.
	 */
	private Paint cachedPaint;
	private Color cachedColor;

	void setType(int type) {
		this.type = type;
		cachedPaint = null;
	}

	void setWidth(float width) {
		this.width = width;
		cachedPaint = null;
	}

	void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		cachedPaint = null;
	}

	void setColor(Color color) {
		this.color = color;
		cachedPaint = null;
	}

	/**
	 * Returns a transparent tile paint with hatch lines in the given color (or the pattern's own
	 * color when one is set).
	 */
	Paint getHatch45(Color c) {
		Color lineColor = (color != null) ? color : c;
		// A null line color never matches the cache, so a pattern with no color of its own, called
		// with null, builds a new tile on every call.
		if (cachedPaint != null && lineColor != null && lineColor.equals(cachedColor)) {
			return cachedPaint;
		}
		// The tile side is 8 pixels times the scale, rounded and at least 2. Scale 1.5 gives 12
		// and scale 0.1 gives 2.
		int size = Math.max(2, Math.round(8 * scaleFactor));
		BufferedImage tile = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = tile.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(lineColor == null ? Color.black : lineColor);
		// Widths below 0.5 are stroked at 0.5.
		g.setStroke(new BasicStroke(Math.max(width, 0.5f)));
		// Each diagonal is drawn three times, shifted by one tile, so the lines join across tile
		// edges.
		for (int k = -1; k <= 1; k++) {
			if (type == 0 || type == 2) {
				// Type 0 draws lines from bottom left to top right of each shifted copy, type 1
				// from top left to bottom right, and type 2 both. Any other type leaves the tile
				// fully transparent.
				g.draw(new Line2D.Double(k * size, size, k * size + size, 0));
			}
			if (type == 1 || type == 2) {
				g.draw(new Line2D.Double(k * size, 0, k * size + size, size));
			}
		}
		g.dispose();
		// The anchor rectangle is the tile itself, so the pattern repeats every size pixels from
		// the user-space origin.
		cachedPaint = new TexturePaint(tile, new Rectangle2D.Double(0, 0, size, size));
		cachedColor = lineColor;
		return cachedPaint;
	}
}
