/*
 * Draws an axis-aligned rectangle from two world-space corners. computeScreen must run before
 * drawing, picking or corner queries. It copies the fill mode and edge colour from the channel
 * state, and the texture settings too when capability 10 is on. It also transforms both corners to
 * window space and derives the integer bbox that those later calls read. render then uses plain
 * AWT Graphics calls, or in software mode plants pixels into the channel buffer, layering fill,
 * texture, shadow and outline. Fill-mode codes 5, 4, 2 and 6 mean no fill, fill plus edge, outline
 * and hatch, and any other value is a plain fill.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

class J3Rectangle extends Shape {

	/**
	 * Two opposite corners as given to setCorners; screen holds the same corners after the window
	 * transform done in computeScreen.
	 */
	protected Point4[] world = new Point4[2];
	protected Point4[] screen = new Point4[2];

	/**
	 * Copied from the channel state on each computeScreen and read by both render paths.
	 */
	protected int fillmode;
	protected boolean gradientFill;
	/**
	 * This shape's own copy, filled by setColorGradient and reused across calls; drawFill reads it
	 * only while gradientFill is true.
	 */
	protected ColorGradient colorGradient = null;

	protected Color edgeColor;

	// Texturing stuff
	protected Image texImage;
	/**
	 * Mode 3 plants texels with the shape's alpha and still lets drawFill run; style 5 tiles the
	 * image vertically. Both are refreshed only when capability 10 is on.
	 */
	protected int texEnvMode;
	protected int texEnvStyle;

	/**
	 * Constructor.
	 */
	public J3Rectangle() {
		// The corner points are created once here and then updated in place by setCorners and
		// computeScreen.
		world[0] = new Point4();
		world[1] = new Point4();
		screen[0] = new Point4();
		screen[1] = new Point4();
	}

	/**
	 * Always four whatever the state, matching the four points getScreenCoords fills.
	 */
	public int getVertexCount(State state) {
		return 4;
	}

	/**
	 * Returns the first transformed corner, not a midpoint, and is only current after
	 * computeScreen.
	 */
	public Point4 getScreenCenter() {
		return screen[0];
	}

	/**
	 * Writes the bbox corners into the state's shared point array and returns that same array, so
	 * the next caller of ptArray overwrites the result. The corners go round from (bbox.x, bbox.y)
	 * through x + width and y + height, one past the last covered pixel.
	 */
	public Point4[] getScreenCoords(State state) {
		Point4[] ptArray = state.ptArray;

		ptArray[0].x = bbox.x;
		ptArray[0].y = bbox.y;
		ptArray[0].z = 0;

		ptArray[1].x = bbox.x + bbox.width;
		ptArray[1].y = bbox.y;
		ptArray[1].z = 0;

		ptArray[2].x = bbox.x + bbox.width;
		ptArray[2].y = bbox.y + bbox.height;
		ptArray[2].z = 0;

		ptArray[3].x = bbox.x;
		ptArray[3].y = bbox.y + bbox.height;
		ptArray[3].z = 0;

		return ptArray;
	}

	public final void render(State state, Graphics g) {
		if (clip) {
			return;
		}

		if (g == null) {
			return;
		}
		Rectangle clipShape = state.applyWorldClip(g, clipRect);

		// When pick or feedback mode is active, that call handles the shape and nothing is drawn.
		if (doPick(state, g)) {
			return;
		}
		if (doFeedback(state, g)) {
			return;
		}

		// Software mode plants pixels into the channel buffer; otherwise AWT draw calls are used.
		if (state.isSoftwareRender()) {
			softwareRender(state, g);

		} else {
			awtRender(state, g);

		}

		state.clearWorldClip(g, clipRect, clipShape);
	}

	/**
	 * Use to render using AWT graphics.
	 */
	protected void awtRender(State state, Graphics g) {

		switch (fillmode) {
		case 5: // no fill
			break;

		case 4: // fill and edge
			g.setColor(color);
			g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
			g.setColor(edgeColor);

			// drawRect covers width + 1 pixels, so passing width - 1 keeps the edge on the same
			// pixels that fillRect just filled.
			g.drawRect(bbox.x, bbox.y, bbox.width - 1, bbox.height - 1);
			break;

		case 2: // outline
			g.setColor(color);
			g.drawRect(bbox.x, bbox.y, bbox.width - 1, bbox.height - 1);
			break;

		case 6: // hatch
			// Assumes a Java2D Graphics; the paint is restored afterwards so the hatch does not
			// carry over to later shapes.
			Graphics2D g2d = (Graphics2D) g;
			Paint saveP = g2d.getPaint();
			g2d.setPaint(state.fillPattern.getHatch45(color));
			g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
			g2d.setPaint(saveP);
			break;

		default:
			g.setColor(color);
			g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);

		}
	}

	/**
	 * Layers are planted in the order fill, texture, shadow, outline, so each can blend over or
	 * overwrite the previous one. Fill mode 6 has no case here and falls to the default plain
	 * fill.
	 */
	private void softwareRender(State state, Graphics g) {

		switch (fillmode) {
		case 5: // no fill
			break;

		case 4: // fill and edge
			drawFill(state, g);
			drawTexture(state, g);
			drawShadow(state, g);
			drawOutline(state, g, edgeColor);
			break;

		case 2: // outline
			drawOutline(state, g, color);
			break;

		default:
			drawFill(state, g);
			drawTexture(state, g);
			drawShadow(state, g);
		}
	}

	/**
	 * Shadow is a soft edge, fading out, along the bottom and right sides,
	 * sized by the shadow offsets.
	 */
	private void drawShadow(State state, Graphics g) {
		if (!shadowEnabled) {
			return;
		}

		// The bottom strip has shadowOffsetY rows and the side strip shadowOffsetX columns, and
		// alpha falls linearly from 0.8 towards 0.01 across each. With an offset of 4 the rise is
		// (0.01 - 0.8) / 4 = -0.1975, so the rows get 0.8, 0.6025, 0.405 and 0.2075.
		float alpha1 = 0.8f;
		float alpha2 = 0.01f;

		int k;

		// Bottom
		int rows = shadowOffsetY;
		int cols = bbox.width;
		float run = alpha2 - alpha1;
		float rise = run / rows;
		float alpha = alpha1;
		float red = state.shadowColor.getRed() / 256f;
		float green = state.shadowColor.getGreen() / 256f;
		float blue = state.shadowColor.getBlue() / 256f;

		int maxx;
		for (int y = 0; y < rows; y++) {
			// Each bottom row starts shadowOffsetX right of the left edge and reaches min(y,
			// shadowOffsetX) pixels past the right edge. With width 10 and offset 3, row 0 covers
			// bbox.x+3 to bbox.x+9 and rows from 3 on reach bbox.x+12, giving a stepped corner.
			k = (y > shadowOffsetX) ? shadowOffsetX : y;
			maxx = cols - shadowOffsetX + k;
			for (int x = 0; x < maxx; x++) {
				state.ch.plant(bbox.x + shadowOffsetX + x, bbox.y + bbox.height + y, 0, alpha, red,
						green, blue);
			}

			alpha += rise;
		}

		// Side
		rows = shadowOffsetX;
		cols = bbox.height;
		run = alpha2 - alpha1;
		rise = run / rows;
		alpha = alpha1;

		int maxy;
		for (int x = 0; x < rows; x++) {
			// Side column x runs from bbox.y + shadowOffsetY down to bbox.y + height + min(x,
			// shadowOffsetY - 1), so the side strip also steps down at the corner.
			k = (x > shadowOffsetY - 1) ? shadowOffsetY - 1 : x;
			maxy = cols - shadowOffsetY + 1 + k;
			for (int y = 0; y < maxy; y++) {
				state.ch.plant(bbox.x + bbox.width + x, bbox.y + shadowOffsetY + y, 0, alpha, red,
						green, blue);
			}

			alpha += rise;
		}
	}

	private void drawFill(State state, Graphics g) {
		// With a texture present the fill is planted only in modulate mode 3; in other modes the
		// texture alone covers the rectangle.
		if (!(texImage == null || texEnvMode == 3)) {
			return;
		}

		// Solid fill
		if (!gradientFill) {
			float red = color.getRed() / 255f;
			float green = color.getGreen() / 255f;
			float blue = color.getBlue() / 255f;
			float alpha = this.alpha;

			int rgb = color.getRGB();

			for (int y = bbox.y; y < bbox.y + bbox.height; y++) {
				for (int x = bbox.x; x < bbox.x + bbox.width; x++) {

					// Capability 12 selects the blending plant that takes alpha and normalized
					// channels; without it the packed RGB is planted as is.
					if (state.capabilities[12]) {
						state.ch.plant(x, y, 0, alpha, red, green, blue);
					} else {
						state.ch.plant(x, y, 0, rgb);
					}
				}
			}

			return;
		}

		float r1 = colorGradient.color1.getRed() / 255f;
		float g1 = colorGradient.color1.getGreen() / 255f;
		float b1 = colorGradient.color1.getBlue() / 255f;
		float a1 = colorGradient.alpha1;

		float r2 = colorGradient.color2.getRed() / 255f;
		float g2 = colorGradient.color2.getGreen() / 255f;
		float b2 = colorGradient.color2.getBlue() / 255f;
		float a2 = colorGradient.alpha2;

		float ratio;
		float r, gg, b, a;

		switch (colorGradient.direction) {
		case 0: // horizontal
			for (int x = bbox.x; x < bbox.x + bbox.width; x++) {
				// The ratio runs from 0 to (width - 1) / width, so the last column stays just
				// short of color2. Width 4 gives 0, 0.25, 0.5 and 0.75.
				ratio = (float) (x - bbox.x) / (float) (bbox.width);
				r = r1 + ratio * (r2 - r1);
				gg = g1 + ratio * (g2 - g1);
				b = b1 + ratio * (b2 - b1);
				a = a1 + ratio * (a2 - a1);

				for (int y = bbox.y; y < bbox.y + bbox.height; y++) {
					state.ch.plant(x, y, 0, a, r, gg, b);
				}
			}
			break;

		case 2: // diagonal, not drawn here
		case 3:
			break;

		default: // vertical
			for (int y = bbox.y; y < bbox.y + bbox.height; y++) {
				ratio = (float) (y - bbox.y) / (float) (bbox.height);
				r = r1 + ratio * (r2 - r1);
				gg = g1 + ratio * (g2 - g1);
				b = b1 + ratio * (b2 - b1);
				a = a1 + ratio * (a2 - a1);
				for (int x = bbox.x; x < bbox.x + bbox.width; x++) {
					state.ch.plant(x, y, 0, a, r, gg, b);
				}
			}
			break;
		}
	}

	/**
	 * Traces the bbox on its last pixel row and column (width - 1, height - 1) as Bresenham lines
	 * at the state line width. The parameter hides the field of the same name, so each caller
	 * chooses the colour.
	 */
	private void drawOutline(State state, Graphics g, Color edgeColor) {
		int[] sx = new int[5];
		int[] sy = new int[5];

		sx[0] = bbox.x;
		sy[0] = bbox.y;
		sx[1] = bbox.x + bbox.width - 1;
		sy[1] = bbox.y;
		sx[2] = sx[1];
		sy[2] = bbox.y + bbox.height - 1;
		sx[3] = bbox.x;
		sy[3] = sy[2];

		sx[4] = sx[0];
		sy[4] = sy[0];

		int x1, y1, x2, y2;
		for (int i = 0; i < sx.length; i++) {
			x1 = sx[i];
			y1 = sy[i];

			// The index wraps to 0 after the last point, so the loop closes the path.
			x2 = sx[i + 1 < sx.length ? i + 1 : 0];
			y2 = sy[i + 1 < sx.length ? i + 1 : 0];

			ScanConvert.bresenhamLine(state, state.lineWidth, x1, y1, 0, edgeColor, 1f, x2, y2, 0,
					edgeColor, 1f);
		}
	}

	/**
	 * Render the color buffer with a texture.
	 */
	private void drawTexture(State state, Graphics g) {
		// Texture pixels are planted with setTexturePlant switched on for this call and off again
		// at the end.
		if (texImage == null) {
			return; // no texture
		}

		int imageHeight = texImage.getHeight(state.ch.component);
		int imageWidth = texImage.getWidth(state.ch.component);

		state.ch.setTexturePlant(true);

		if (texEnvStyle == 5) { // tile vertically
			int w = bbox.width;
			// The tile height keeps the image aspect at the rectangle width: a 50x20 image on a
			// 100-wide rectangle gives h = 40.
			int h = (int) ((double) w * imageHeight / imageWidth);

			Image scaled = texImage.getScaledInstance(bbox.width, h, Image.SCALE_DEFAULT);

			int[] pixels = state.getTempPixelBuffer(bbox.width * h);
			PixelGrabber pg = new PixelGrabber(scaled, 0, 0, w, h, pixels, 0, w);
			try {
				pg.grabPixels();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// With bbox height 100 and h 40 this gives 3 tiles: rows y+99 to y+60, then y+59 to
			// y+20, then a partial tile of 20 rows (y+19 to y+0) that shows only the image's
			// bottom 20 rows.
			int blockCount = (int) Math.ceil(bbox.height / (double) h);

			// Tiles are laid from the bottom row upwards
			int top = bbox.y + bbox.height - 1;

			int rows;
			int pixel;
			for (int ii = 0; ii < blockCount; ii++) {
				rows = (top - bbox.y > h) ? h : top - bbox.y + 1;
				for (int y = 0; y < rows; y++) {
					for (int x = 0; x < w; x++) {

						// Image rows are read in reverse, since the tile is
						// drawn from its bottom row upwards.
						int ind = x + (h - 1 - y) * w;

						// Safety check
						if (ind < 0 || ind >= pixels.length) {
							continue;
						}

						pixel = pixels[ind];
						// Modulate plants the texel colour with the shape's alpha; other modes
						// plant the packed pixel unchanged.
						if (texEnvMode == 3) { // modulate
							float alpha = this.alpha;
							state.ch.plant(bbox.x + x, top - y, 0, alpha,
									((pixel >> 16) & 0xff) / 255f, ((pixel >> 8) & 0xff) / 255f,
									(pixel & 0xff) / 255f);

						} else {
							state.ch.plant(bbox.x + x, top - y, 0, pixel);
						}
					}
				}
				top -= h;
			}

		}

		else {
			// Other styles stretch one copy of the image over the whole bbox.
			Image scaled = texImage.getScaledInstance(bbox.width, bbox.height, Image.SCALE_DEFAULT);

			int[] pixels = state.getTempPixelBuffer(bbox.width * bbox.height);

			PixelGrabber pg = new PixelGrabber(scaled, 0, 0, bbox.width, bbox.height, pixels, 0,
					bbox.width);
			try {
				pg.grabPixels();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int pixel;
			for (int y = 0; y < bbox.height; y++) {
				for (int x = 0; x < bbox.width; x++) {
					pixel = pixels[x + y * bbox.width];

					if (texEnvMode == 3) { // modulate
						float alpha = this.alpha;
						state.ch
								.plant(bbox.x + x, bbox.y + y, 0, alpha, ((pixel >> 16) & 0xff)
										/ 255f, ((pixel >> 8) & 0xff) / 255f, (pixel & 0xff) / 255f);

					} else {
						state.ch.plant(bbox.x + x, bbox.y + y, 0, pixel);
					}
				}
			}
		}

		state.ch.setTexturePlant(false);
	}

	/**
	 * Sets two opposite corners in world coordinates.
	 * 
	 * <b>Important</b>: must call computeScreen() method for changes to take
	 * effect.
	 */
	public void setCorners(double x, double y, double x2, double y2) {
		world[0].x = x;
		world[0].y = y;
		world[0].z = 0;

		world[1].x = x2;
		world[1].y = y2;
		world[1].z = 0;
	}

	/**
	 * Copies the given color gradient (colors, alphas and direction) for the
	 * fill. Set to null to disable the gradient fill.
	 */
	public void setColorGradient(ColorGradient gradient) {
		// The flag follows the argument even for null, but the old colorGradient object is kept
		// for reuse.
		gradientFill = (gradient != null);

		if (gradient == null) {
			return;
		}

		if (colorGradient == null) {
			colorGradient = new ColorGradient();
		}
		// Fields are copied, so later changes to the caller's gradient object do not reach this
		// shape.
		colorGradient.color1 = gradient.color1;
		colorGradient.alpha1 = gradient.alpha1;

		colorGradient.color2 = gradient.color2;
		colorGradient.alpha2 = gradient.alpha2;

		colorGradient.direction = gradient.direction;
	}

	// -- Pipeline -----------------------------------------------------------

	public void computeScreen(Channel ch) {
		super.computeScreen(ch);

		edgeColor = ch.state.edgecolor;
		fillmode = ch.state.fillmode;
		// The texture is cleared first so that, with capability 10 off, an image from an earlier
		// call is not kept.
		texImage = null;

		if (ch.state.capabilities[10]) {
			texImage = ch.state.texImage;
			texEnvMode = ch.state.texEnvMode;
			texEnvStyle = ch.state.texEnvStyle;
		}

		screen[0].set(world[0]);
		ch.trans.Object2Window(screen[0]);

		screen[1].set(world[1]);
		ch.trans.Object2Window(screen[1]);

		// Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel, and
		// min/max let the corners arrive in any order. Corners at x 2.4 and 7.6 give x0 = 2, x1 =
		// 8 and width 7, since width and height count both end pixels.
		int x0 = (int) (Math.min(screen[0].x, screen[1].x) + 0.5);
		int x1 = (int) (Math.max(screen[0].x, screen[1].x) + 0.5);
		int y0 = (int) (Math.min(screen[0].y, screen[1].y) + 0.5);
		int y1 = (int) (Math.max(screen[0].y, screen[1].y) + 0.5);

		bbox.x = x0;
		bbox.y = y0;
		bbox.width = x1 - x0 + 1;
		bbox.height = y1 - y0 + 1;

		// clip is reset after the base-class call so render and pick act on the new bbox.
		clip = false;
	}

	/**
	 * Tests the pick box against the bbox after clipping it by clipRect; rt1 is a scratch
	 * rectangle from the state, reused between calls.
	 */
	public boolean pick(State state, Graphics g, Rectangle pb) {
		if (clip) {
			return false;
		}

		// This does not need special handling for filled vs. outlined
		// rectangles since it uses a bounding box to compute visibility

		Rectangle rt = state.rt1;
		rt.setBounds(bbox.x, bbox.y, bbox.width, bbox.height);

		return pb.intersects(state.ApplyClip(clipRect, rt));
	}
}
