/*
 * Lays out a possibly multi-line string around an anchor point and uses the resulting box for
 * bounds, hit testing and painting. getRBBox measures the text with a shared off-screen graphics
 * context on every call, so the box follows any change of text, font, anchor or alignment. setBBox
 * only moves the anchor to the centre of the given box. render paints the lines top to bottom
 * inside that same box.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A text placed by an anchor point in model coordinates. The horizontal alignment says
 * where the anchor is: 0 left edge, 1 centre, 2 right edge; the text is always centred
 * vertically on the anchor. Multi-line text is split at line breaks.
 */
public class PFDText extends PFDPrimitive {
	private static final long serialVersionUID = 1L;

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	/**
	 * One off-screen context for all instances, used only to get font metrics when no component is
	 * at hand.
	 */
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	protected String text;
	protected Font font = new Font("SansSerif", Font.PLAIN, 12);
	protected Color foreground = Color.black;
	protected Color background = null;
	protected boolean transparent = true;
	protected Point anchor = new Point();
	protected int alignment = CENTER;

	public PFDText(String text) {
		this.text = text;
		// The fill and outline colours of the inherited brush and pen are cleared at construction.
		brush.setColor(null);
		pen.setColor(null);
	}

	public String getText() {
		// A null text reads as empty, so measuring and painting never see null.
		return text == null ? "" : text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		// A null font is ignored and the previous font is kept.
		if (font != null)
			this.font = font;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color c) {
		foreground = c;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color c) {
		background = c;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean b) {
		transparent = b;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public Point getAnchor() {
		// Copies in and out, so callers cannot move the anchor behind the text's back.
		return new Point(anchor);
	}

	public void setAnchor(Point p) {
		anchor = new Point(p);
	}

	private String[] lines() {
		// The CRLF alternative comes first so that a Windows line break counts as one break.
		// String.split drops trailing empty pieces, so "a\n" gives one line, while empty text
		// gives one empty line.
		return getText().split("\r\n|\n|\r");
	}

	/**
	 * The size of the text in its font, in model units.
	 */
	public java.awt.Dimension getTextSize() {
		FontMetrics fm = MEASURE.getFontMetrics(font);
		String[] ls = lines();
		int w = 0;
		for (int i = 0; i < ls.length; i++)
			w = Math.max(w, fm.stringWidth(ls[i]));
		// Height is one line height per line, e.g. 3 lines at 15 pixels give 45; width is that of
		// the widest line.
		return new java.awt.Dimension(w, fm.getHeight() * ls.length);
	}

	@Override
	public Rectangle getRBBox() {
		java.awt.Dimension d = getTextSize();
		// Example: a 60 by 14 text anchored at (100, 50) with CENTER starts at x 70 and y 43.
		int x = anchor.x;
		if (alignment == CENTER)
			x -= d.width / 2;
		else if (alignment == RIGHT)
			x -= d.width;
		return new Rectangle(x, anchor.y - d.height / 2, d.width, d.height);
	}

	@Override
	public Rectangle getBBox() {
		return getRBBox();
	}

	@Override
	public void setBBox(Rectangle r) {
		// The size of the given box is dropped, since the text alone decides width and height.
		anchor = new Point(r.x + r.width / 2, r.y + r.height / 2);
		alignment = CENTER;
	}

	@Override
	public boolean contains(int x, int y) {
		return getRBBox().contains(x, y);
	}

	@Override
	protected void render(Graphics2D g2d, PFDView v) {
		if (!visible || getText().length() == 0)
			return;
		Rectangle r = getRBBox();
		// A background is painted only when the text is not transparent and a colour is set.
		if (!transparent && background != null) {
			g2d.setColor(background);
			g2d.fill(r);
		}
		g2d.setFont(font);
		g2d.setColor(foreground == null ? Color.black : foreground);
		FontMetrics fm = g2d.getFontMetrics(font);
		String[] ls = lines();
		// Drawing starts at the first baseline, which is the top of the box plus the ascent.
		int y = r.y + fm.getAscent();
		for (int i = 0; i < ls.length; i++) {
			int w = fm.stringWidth(ls[i]);
			int x = r.x;
			if (alignment == CENTER)
				x = r.x + (r.width - w) / 2;
			else if (alignment == RIGHT)
				x = r.x + r.width - w;
			g2d.drawString(ls[i], x, y);
			y += fm.getHeight();
		}
	}
}
