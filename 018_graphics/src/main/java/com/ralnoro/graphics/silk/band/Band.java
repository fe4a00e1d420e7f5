/*
 * Static helpers that fill a band at the given opacity, restore the caller's composite, and then
 * outline the band's edges.
 */
package com.ralnoro.graphics.silk.band;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

public class Band {

	public static void draw(Graphics2D g, int[] xPoints, int[] yPoints,
			int nPoints, int turn, double bandOpacity, Color color) {

		if (xPoints == null || yPoints == null) {
			return;
		}

		Composite save = g.getComposite();

		if (color != null) {
			g.setColor(color);
		}

		// AlphaComposite.getInstance throws IllegalArgumentException unless bandOpacity is between
		// 0 and 1.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) bandOpacity));

		// widen the polygon by one pixel at the turn point while filling
		if (turn > 0) {
			// Both turn points shift right one pixel for the fill only and are restored
			// afterwards, so the caller's array ends unchanged.
			xPoints[turn - 1]++;
			xPoints[turn]++;
		}

		g.fillPolygon(xPoints, yPoints, nPoints);

		if (turn > 0) {
			xPoints[turn - 1]--;
			xPoints[turn]--;
		}

		if (save != null) {
			g.setComposite(save);
		}

		// Draws two polylines, points 0 to turn-1 and turn to nPoints-1, without the joins; for
		// example, nPoints 6 and turn 3 give the segments 0-1, 1-2, 3-4 and 4-5.
		for (int i = 1; i < turn; i++) {
			g.drawLine(xPoints[i - 1], yPoints[i - 1], xPoints[i], yPoints[i]);
		}

		for (int i = turn; i < nPoints - 1; i++) {
			g.drawLine(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1]);
		}
	}

	public static void draw(Graphics2D g, int ix, int iy, int width,
			int height, double bandOpacity, Color color) {

		if (width <= 0 || height <= 0) {
			return;
		}

		Composite save = g.getComposite();

		if (color != null) {
			g.setColor(color);
		}
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				(float) bandOpacity));
		// The extra pixel in each direction lets the fill reach the outline rows at iy and
		// iy+height.
		g.fillRect(ix, iy, width + 1, height + 1);

		if (save != null) {
			g.setComposite(save);
		}

		g.drawLine(ix, iy, ix + width, iy);
		g.drawLine(ix, iy + height, ix + width, iy + height);
	}
}
