/*
 * Draws a text string as a scalable marker. paint turns the text into glyph outlines in the marker
 * font, or the graphics' font when none was given, then fits, centres, stretches and rotates them
 * on the point. It fills them, and outlines them if asked, on a copy of the graphics context. The
 * setters only store offsets, scales and rotation, and nothing is cached between calls, so a
 * change shows on the next paint.
 */
package com.ralnoro.graphics.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A marker drawn as a text character (or a few) in a font: the glyphs are filled with the marker
 * color and, given a line color, outlined with it. The glyphs' box is fitted to the marker size
 * times the marker scales and centred on the marker position, then turned by the rotation
 * (radians, counter-clockwise). The offsets are kept for the callers that place the marker.
 */
public class UserDefinedCharacterMarker implements UserDefinedMarkerInterface {

	private final String text;
	private final Font font;
	/** Scale of the output resolution; the outline is this many pixels wide. */
	private final double dpiScale;

	private double offsetX, offsetY, rotation;
	private double scaleX = 1, scaleY = 1;

	public UserDefinedCharacterMarker(String text, Font font, double dpiScale) {
		this.text = text;
		this.font = font;
		// A zero or negative scale falls back to 1, so the outline stroke never gets a width of
		// zero or less.
		this.dpiScale = dpiScale > 0 ? dpiScale : 1;
	}

	public String getText() {
		return text;
	}

	public double getMarkerOffsetX() { return offsetX; }
	public void setMarkerOffsetX(double offsetX) { this.offsetX = offsetX; }
	public double getMarkerOffsetY() { return offsetY; }
	public void setMarkerOffsetY(double offsetY) { this.offsetY = offsetY; }
	public double getMarkerScaleX() { return scaleX; }
	public void setMarkerScaleX(double scaleX) { this.scaleX = scaleX; }
	public double getMarkerScaleY() { return scaleY; }
	public void setMarkerScaleY(double scaleY) { this.scaleY = scaleY; }
	public double getMarkerRotation() { return rotation; }
	public void setMarkerRotation(double rotation) { this.rotation = rotation; }

	public void paint(Graphics2D g2D, Color fillColor, Color lineColor, int x, int y, int markerSize, int charCode) {
		// The int overload widens the position and hands over to the double overload, so both draw
		// alike.
		paint(g2D, fillColor, lineColor, (double) x, (double) y, markerSize, charCode);
	}

	/** The last argument (the second size the marker drawing passes) is not used. */
	public void paint(Graphics2D g2D, Color fillColor, Color lineColor, double x, double y, int markerSize, int charCode) {
		// Empty text or a size of zero or less draws nothing; the font is derived at the marker
		// size so the outline starts near that size before fitting.
		if (text == null || text.length() == 0 || markerSize <= 0) return;
		Font f = (font != null ? font : g2D.getFont()).deriveFont((float) markerSize);
		GlyphVector gv = f.createGlyphVector(g2D.getFontRenderContext(), text);
		Shape glyphs = gv.getOutline();
		Rectangle2D b = glyphs.getBounds2D();
		// An outline box with no width or no height returns here, which also keeps the fit below
		// from dividing by zero.
		if (b.isEmpty()) return;
		// Fit the larger side of the glyph box to the size, so a wide and a tall glyph look alike.
		double fit = markerSize / Math.max(b.getWidth(), b.getHeight());
		// The steps act on the outline from last to first: move the box centre to the origin,
		// scale, rotate, then move to (x, y). Example: a box 20 wide and 30 high at size 12 gives
		// fit 0.4, so with scales 1 it becomes 8 by 12 centred on the point.
		AffineTransform t = new AffineTransform();
		t.translate(x, y);
		// The angle is negated because a positive Java2D rotation turns clockwise on a screen
		// whose y axis points down.
		if (rotation != 0) t.rotate(-rotation);
		t.scale(fit * scaleX, fit * scaleY);
		t.translate(-b.getCenterX(), -b.getCenterY());
		Shape s = t.createTransformedShape(glyphs);

		// A copy of the graphics takes the antialiasing, color and stroke, so none of them carries
		// back to the caller; the copy is disposed at the end.
		Graphics2D g = (Graphics2D) g2D.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fill(s);
		}
		// The outline is skipped when it has the fill's color, as it would not show; a null fill
		// with a line color draws the outline only.
		if (lineColor != null && !lineColor.equals(fillColor)) {
			g.setColor(lineColor);
			g.setStroke(new BasicStroke((float) dpiScale));
			g.draw(s);
		}
		g.dispose();
	}
}
