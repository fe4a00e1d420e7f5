/*
 * Builds a new tile of tileSize pixels on each call, draws an antialiased diagonal on it and wraps
 * it in a TexturePaint anchored at the origin, so later changes to tileSize affect only later
 * paints.
 */
package com.ralnoro.graphics.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Hatch paints used to fill selected areas: lines at 45 degrees in one color over a transparent
 * background, so whatever is drawn below shows through.
 */
public class FillPattern {

	/** Side in pixels of the repeated tile, which is also the spacing of the lines. */
	protected int tileSize = 8;

	/**
	 * @return a paint of lines rising at 45 degrees in the given color (black for null)
	 */
	public TexturePaint getHatch45(Color color) {
		// TYPE_INT_ARGB starts with every pixel fully transparent, which keeps the gaps between
		// the lines see-through.
		BufferedImage tile = new BufferedImage(tileSize, tileSize, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = tile.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color == null ? Color.black : color);
		g.setStroke(new BasicStroke(1.0f));
		// The line is drawn in three copies a tile apart, so it joins across tile edges.
		for (int k = -1; k <= 1; k++) {
			// With the default size of 8, the copies run from (-8,8) to (0,0), from (0,8) to (8,0)
			// and from (8,8) to (16,0).
			g.draw(new Line2D.Double(k * tileSize, tileSize, k * tileSize + tileSize, 0));
		}
		g.dispose();
		return new TexturePaint(tile, new Rectangle2D.Double(0, 0, tileSize, tileSize));
	}
}
