/*
 * render is the single drawing entry point. It skips clipped or empty text and sets the world
 * clip. If a pick or feedback pass takes over, it draws nothing; otherwise it lays out the box and
 * either draws through the Graphics or uses the software path. The clip is restored in every case.
 * The text is kept as a Vector of lines from makeMultiLine, and textWidth is cleared whenever the
 * text or font changes so the subclass measures again. getInfoBuffer, grabPixels and plantPixels
 * are static helpers for the subclass.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/**
 * Text primitive holding one or more lines split on '\n', drawn at a projected anchor point with
 * the alignment, angle, background and shadow current when it was made. Measuring and drawing are
 * done by the subclass; this class keeps the text, dispatches between drawing into a Graphics and
 * planting pixels into the software buffer, and supplies the pixel helpers for the latter.
 */
abstract class RasterText extends RasterShape {
	private static final char newline = '\n';

	/**
	 * Offsets and weights of the nine translucent passes that make a text shadow soft: the center
	 * pass is the darkest, the eight neighbours one pixel away are lighter.
	 */
	static final int[] shadowJitterX = { 0, -1, 1, 0, 0, -1, 1, -1, 1 };
	static final int[] shadowJitterY = { 0, 0, 0, -1, 1, -1, -1, 1, 1 };
	static final double[] shadowShade = { 4.0, 2.0, 2.0, 2.0, 2.0, 1.0, 1.0, 1.0, 1.0 };

	protected Font font;
	protected Vector stringVector = new Vector();
	protected int textLines;
	protected double[] textWidth;
	protected double maxTextWidth;
	protected Color backgroundEdgeColor = null;
	protected int degrees;

	RasterText() {
	}

	void setString(String s) {
		stringVector = makeMultiLine(s, null);
		// textLines must match stringVector, because render skips drawing when it is 0.
		textLines = stringVector.size();
		// Forces the widths to be measured again at the next layout.
		textWidth = null;
	}

	void setAngle(int degrees) {
		this.degrees = degrees;
	}

	void setFont(Font font) {
		this.font = font;
		textWidth = null;
	}

	void setBackgroundColor(Color c) {
		backgroundColor = c;
	}

	void setBackgroundEdgeColor(Color c) {
		backgroundEdgeColor = c;
	}

	/**
	 * Splits s on '\n' into v (or a new vector when v is null). null or "" gives no lines, "a\n"
	 * gives ["a", ""].
	 */
	static Vector makeMultiLine(String s, Vector v) {
		// A passed vector only sets the new one's capacity. Its elements are not copied.
		Vector vec = (v == null) ? new Vector() : new Vector(v.size());
		if (s != null && s.length() > 0) {
			int prev = 0;
			int index = 0;
			while (index >= 0) {
				// For "a\nb", index 1 adds "a" and sets prev to 2. Then index -1 adds "b" and ends
				// the loop.
				index = s.indexOf(newline, prev);
				vec.addElement(s.substring(prev, (index >= 0) ? index : s.length()));
				prev = index + 1;
			}
		}
		return vec;
	}

	/**
	 * Layout buffer shared per State: 32 fixed slots (see computeAlignmentInfo of the subclass)
	 * followed by one x offset per line. It only grows.
	 */
	static double[] getInfoBuffer(State state, int lines) {
		// For example 3 lines need 35 slots. A buffer already 40 long is reused and still holds
		// its old values.
		int len = 32 + lines;
		if (state.tempRasterInfo == null || state.tempRasterInfo.length < len) {
			state.tempRasterInfo = new double[len];
		}
		return state.tempRasterInfo;
	}

	public void computeScreen(Channel ch) {
		super.computeScreen(ch);
		// The box is only known after layout, so the pick and sort box is the anchor pixel until
		// then.
		color = ch.state.color;
	}

	public void render(State state, Graphics g) {
		if (clip || textLines == 0 || g == null) {
			return;
		}
		// The old clip is kept so clearWorldClip can restore it on every path after this point.
		Rectangle oldClip = state.applyWorldClip(g, clipRect);
		// If doPick or doFeedback returns true the text is not drawn, but the clip is still
		// restored below.
		if (!doPick(state, g) && !doFeedback(state, g)) {
			if (font != null) {
				g.setFont(font);
			}
			// The unrounded projected center is passed here, unlike the whole-pixel center used by
			// getScreenCoords and pick.
			double[] alignInfo = computeAlignmentInfo(state, g, screen.x, screen.y);
			if (state.isSoftwareRender()) {
				softwareRender(state, g, color, alignInfo);
			} else {
				render(state, g, color, alignInfo);
			}
		}
		state.clearWorldClip(g, clipRect, oldClip);
	}

	/** Pixels added to the width of the text box for the shadow. */
	int getShadowAdditionalWidth() {
		// The 2 covers one pixel of jitter on each side. An offset of -3 adds 5 pixels.
		return Math.abs(shadowOffsetX) + 2;
	}

	/** Pixels added to the height of the text box for the shadow. */
	int getShadowAdditionalHeight() {
		return Math.abs(shadowOffsetY) + 2;
	}

	/**
	 * Copies the top left w by h pixels of image into pixels (row by row, w per row).
	 */
	static void grabPixels(Image image, int w, int h, int[] pixels) {
		// With scansize w, row j starts at pixels[j*w], so pixels must hold at least w*h ints.
		PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plants w by h pixels at (x, y) with depth z. The pixels already hold the background they
	 * were drawn over, so they are planted opaque unless alpha is below 1 and blending is on.
	 */
	static void plantPixels(State state, int[] pixels, int x, int y, double z, int w, int h,
			float alpha) {
		Channel ch = state.ch;
		boolean blend = state.capabilities[12] && alpha < 1.0f;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int p = pixels[i + j * w];
				if (blend) {
					// The color bytes become floats in 0..1, and the source alpha byte is ignored.
					ch.plant(x + i, y + j, z, alpha, ((p >> 16) & 0xff) / 255f,
							((p >> 8) & 0xff) / 255f, (p & 0xff) / 255f);
				} else {
					// The alpha byte is forced to 255 so the pixel is written opaque.
					ch.plant(x + i, y + j, z, p | 0xff000000);
				}
			}
		}
	}

	public abstract void render(State state, Graphics g, Color textColor, double[] alignInfo);

	protected abstract void softwareRender(State state, Graphics g, Color textColor,
			double[] alignInfo);

	abstract void getBBox(String str, double x, double y, double z, int angle, Bbox bbox,
			State state, Graphics g);

	abstract double getWidth(State state, Graphics g, Font font, String s);

	abstract double getAscent(State state, Graphics g, Font font);

	abstract double getDescent(State state, Graphics g, Font font);

	abstract double getHeight(State state, Graphics g, Font font);

	abstract double getHeight(State state, Graphics g, Font font, String s);
}
