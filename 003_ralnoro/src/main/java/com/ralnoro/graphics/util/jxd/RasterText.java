/*
 * Draws a text string, split at newline characters, at a projected screen position, and provides
 * static helpers that measure text in world units or compute its bounding box.
 * computeAlignmentInfo fills an int buffer held in State with the anchor, the box size, the box
 * top, the line height, the descent and one x offset per line. regularRender draws from that
 * buffer directly with drawString. rotatedRender paints the unrotated layout into an off-screen
 * image, grabs its pixels, rotates them with rotatePixels and draws the result. Scratch arrays and
 * points come from State and are overwritten by the next call, so a returned buffer must be used
 * before measuring again.
 */
package com.ralnoro.graphics.util.jxd;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Vector;

class RasterText extends RasterShape {
	/**
	 * Index in the info buffer where the per-line x offsets begin; slots 0 to 6 hold the anchor x
	 * and y, width, height, box top, line height and descent.
	 */
	private static final int multiLineOffsetIndex = 7;

	private static char newline = '\n';

	private Font font;
	/**
	 * Lines produced by makeMultiLine; textLines caches its size and textWidth holds each line's
	 * pixel width.
	 */
	private Vector string;
	/**
	 * Off-screen image reused by rotated renders while the inherited width and height show it is
	 * large enough.
	 */
	private Image textBuffer;
	/**
	 * Filled lazily on the first alignment and reset to null by setString, so widths are measured
	 * once per string with whatever metrics were current then.
	 */
	private int[] textWidth;
	private int maxTextWidth;
	private int textLines;
	/**
	 * Degrees; 0 and 180 take the unrotated layout and drawing path, any other value takes the
	 * rotated one.
	 */
	private int angle;
	private int[] destPixels = null;
	private int[] pixels = null;

	/**
	 * Slots of the anchor in the info buffer, also reused as the axis selector for
	 * getWorldPixelCorners.
	 */
	private static final int X = 0;
	private static final int Y = 1;

	RasterText(State s, String text, double x, double y, double z, int angle,
			   Color bcolor) {
		this(s, text, x, y, z, bcolor);
		this.angle = angle;
	}

	/**
	 * backgroundColor is assigned before init; a null value means no box is filled behind the
	 * text.
	 */
	RasterText(State s, String text, double x, double y, double z,
			   Color bcolor) {
		super(s);
		backgroundColor = bcolor;
		init(s, text, x, y, z);
	}

	protected int[] computeAlignmentInfo(State s, Graphics g, int sx, int sy) {
		FontMetrics fontMetrics = s.getFontMetrics(g, font);
		if (textWidth == null) {
			textWidth = new int[textLines];
			maxTextWidth = computeWidths(string, textWidth, fontMetrics);
		}
		int[] info = getInfoBuffer(s, textLines);
		computeAlignmentInfo(info, textWidth, maxTextWidth, string.size(),
				fontMetrics, halign, valign, angle, sx, sy);
		return info;
	}

	/**
	 * Static form for any list of lines; State.tempTextWidth is only grown, so it may be longer
	 * than numlines and only the first numlines entries are valid.
	 */
	static int[] computeAlignmentInfo(final State state, Graphics g,
									  Vector stringList, Font font, int halign, int valign, int angle,
									  int sx, int sy) {
		int numlines = stringList.size();
		int[] textWidth = state.tempTextWidth;
		if (textWidth == null || textWidth.length < numlines) {
			state.tempTextWidth = new int[numlines];
			textWidth = state.tempTextWidth;
		}

		FontMetrics fontMetrics = state.getFontMetrics(g, font);
		int maxTextWidth = computeWidths(stringList, textWidth, fontMetrics);
		int[] info = getInfoBuffer(state, numlines);

		computeAlignmentInfo(info, textWidth, maxTextWidth,
				stringList.size(), fontMetrics, halign, valign, angle, sx, sy);
		return info;
	}

	/**
	 * Example, unrotated, valign 0, halign 1, ascent 12, line height 15, widths 40 and 30, anchor
	 * (100,50): Y becomes 12, X becomes -40 then -20, offsets are 0 and 5, box is 40 by 30 with
	 * top 50, and the result is X 80 and first baseline Y 62.
	 */
	private static void computeAlignmentInfo(int[] info, int[] textWidth,
											 int maxTextWidth, int numStrings, FontMetrics fontMetrics,
											 int halign, int valign, int angle, int sx, int sy) {
		info[X] = 0;
		info[Y] = 0;
		int ascent = fontMetrics.getAscent();
		info[6] = fontMetrics.getDescent();
		int lineheight = fontMetrics.getHeight();
		int multilineheight = lineheight * numStrings;
		boolean isRotated = (angle == 0 || angle == 180) ? false : true;

		if (isRotated) {
			/* Begin rotated text alignment. */
			switch (valign) {
				default:
					break;
				case 1:
					info[Y] -= maxTextWidth / 2;
					break;
				case 3:
					info[Y] -= maxTextWidth;
					break;
			}
			// Rotated boxes swap axes: the width is the total height of all lines and the height
			// is the widest line.
			info[X] = -multilineheight;
			info[2] = multilineheight;
			info[3] = maxTextWidth;
			info[4] = sy + info[Y];
			/* End rotated text alignment. */
		} else {
			/* Begin regular text alignment. */
			switch (valign) {
				default:
					break;
				// valign 0 puts the box top at the anchor, 1 centres it, 3 puts the bottom at the
				// anchor, and any other value puts the first baseline there.
				case 0:
					info[Y] += ascent;
					break;
				case 1:
					info[Y] += ascent - multilineheight / 2;
					break;
				case 3:
					info[Y] -= (multilineheight - ascent);
					break;
			}
			info[X] = -maxTextWidth;
			info[2] = maxTextWidth;
			info[3] = multilineheight;
			// The box top is the first baseline minus the ascent.
			info[4] = sy + info[Y] - ascent;
			/* End regular text alignment. */
		}

		// halign 2 keeps the box ending at the anchor, 1 centres it on the anchor, and any other
		// value puts the left edge at the anchor with every line offset at zero.
		switch (halign) {
			default:
				info[X] = 0;
				for (int i = multiLineOffsetIndex; i < numStrings
						+ multiLineOffsetIndex; i++)
					/* Set x offset for each line. */
					info[i] = 0;
				break;
			case 2:
				for (int i = multiLineOffsetIndex; i < numStrings
						+ multiLineOffsetIndex; i++)
					/* Right align each line if multi-lined string */
					info[i] = maxTextWidth - textWidth[i - multiLineOffsetIndex];
				break;
			case 1:
				info[X] /= 2;
				for (int i = multiLineOffsetIndex; i < numStrings
						+ multiLineOffsetIndex; i++)
					/* Center each line if multi-lined string */
					info[i] = (maxTextWidth - textWidth[i - multiLineOffsetIndex]) / 2;
				break;
		}

		info[X] += sx;
		info[Y] += sy;

		info[5] = lineheight;
	}

	public void computeScreen(Channel ch) {
		super.computeScreen(ch);
		color = ch.state.color;
	}

	private static int computeWidths(Vector st, int[] textWidth,
									 FontMetrics fm) {
		// For an empty vector this stays 0. render skips zero lines, but static callers receive
		// this value.
		int maxTextWidth = 0;
		int num = st.size();

		for (int i = 0; i < num; i++) {
			textWidth[i] = fm.stringWidth((String) st.elementAt(i));
			maxTextWidth = Math.max(maxTextWidth, textWidth[i]);
		}
		return maxTextWidth;
	}

	/**
	 * Pixel metrics become world units by multiplying them by the world length of one screen pixel
	 * at the object origin.
	 */
	static double getAscent(State state, Graphics g, Font font) {

		FontMetrics fontMetrics = state.getFontMetrics(g, font);
		return fontMetrics.getAscent() * getWorldPixelHeight(state);
	}

	/**
	 * The anchor is projected to window space and laid out like the drawn text, and the four
	 * corners of the text box are mapped back to object space at the anchor's depth. The bbox is
	 * rebuilt from those corners only.
	 */
	static void getBBox(String text, double x, double y, double z, int angle,
						Bbox bbox, State state, Graphics g) {
		switch (angle) {
			case 0:
			case 45:
			case 90:
			case 180:
			case 270:
				break; /* valid value */
			default:
				// An unsupported angle such as 30 is treated as 0.
				angle = 0; /* invalid value */
				break;
		}
		Point4 s = state.pt1;
		Point4 p1 = state.pt2;
		Point4 p2 = state.pt3;
		s.set(x, y, z, 1);
		TransInfo ti = state.ch.trans;

		ti.Object2Window2(s);
		int[] info = computeAlignmentInfo(state, g, makeMultiLine(text), state.font,
				state.halign, state.valign, angle, (int) s.x, (int) s.y);
		Point4 p3 = state.pt4;
		Point4 p4 = state.pt5;

		int w = info[2];
		int h = info[3];

		p1.set(info[X], info[4], s.z, 1);
		p2.set(info[X], info[4] + h, s.z, 1);
		p3.set(info[X] + w, info[4] + h, s.z, 1);
		p4.set(info[X] + w, info[4], s.z, 1);

		ti.Window2Object(p1);
		ti.Window2Object(p2);
		ti.Window2Object(p3);
		ti.Window2Object(p4);
		bbox.makeEmpty();
		bbox.union(p1);
		bbox.union(p2);
		bbox.union(p3);
		bbox.union(p4);
	}

	static double getDescent(State state, Graphics g, Font font) {

		FontMetrics fontMetrics = state.getFontMetrics(g, font);
		return fontMetrics.getDescent() * getWorldPixelHeight(state);
	}

	static double getHeight(State state, Graphics g, Font font) {

		FontMetrics fontMetrics = state.getFontMetrics(g, font);
		return fontMetrics.getHeight() * getWorldPixelHeight(state);
	}

	static double getHeight(State state, Graphics g, Font font, String s) {
		FontMetrics fontMetrics = state.getFontMetrics(g, font);
		Vector st = makeMultiLine(s);
		// A null or empty string has no lines, so its height is 0.
		return fontMetrics.getHeight() * st.size() * getWorldPixelHeight(state);
	}

	private static int[] getInfoBuffer(State state, int len) {
		/*
		 * info buffer: 2 elements for position, 2 for size, 1 for box top,
		 * 1 for line height, 1 for descent, then one x offset per line
		 */
		int numInts = multiLineOffsetIndex + len;
		// The buffer is only grown, never shrunk.
		if (state.tempRasterInfo == null || state.tempRasterInfo.length < numInts)
			state.tempRasterInfo = new int[numInts];
		return state.tempRasterInfo;
	}

	static double getWidth(State state, Graphics g, Font font, String s) {
		int maxWidth = 0;
		FontMetrics fontMetrics = state.getFontMetrics(g, font);
		Vector st = makeMultiLine(s);
		for (int i = 0; i < st.size(); i++) {
			int width = fontMetrics.stringWidth((String) st.elementAt(i));
			maxWidth = Math.max(maxWidth, width);
		}
		return maxWidth * getWorldPixelWidth(state);
	}

	/**
	 * Maps the object origin to window space and takes the pixel one step right, or one step up (y
	 * decreasing), then maps both points back. Their distance is the world size of a pixel at the
	 * origin's depth.
	 */
	private static void getWorldPixelCorners(TransInfo ti, Point4 p1, Point4 p2,
											 int axis) {
		p1.set(0, 0, 0, 1);
		ti.Object2Window2(p1);

		if (axis == X) {
			p2.set(p1.x + 1, p1.y, p1.z, 1);
		} else { // y
			p2.set(p1.x, p1.y - 1, p1.z, 1);
		}

		ti.Window2Object(p1);
		ti.Window2Object(p2);
	}

	static double getWorldPixelHeight(State state) {

		Point4 p1 = state.pt1;
		Point4 p2 = state.pt2;
		getWorldPixelCorners(state.ch.trans, p1, p2, Y);
		p2.sub(p1);

		return p2.length();
	}

	static double getWorldPixelWidth(State state) {
		Point4 p1 = state.pt1;
		Point4 p2 = state.pt2;
		getWorldPixelCorners(state.ch.trans, p1, p2, X);
		p2.sub(p1);

		return p2.length();
	}

	protected void init(State state, String str, double xp, double yp, double zp) {
		setString(str);
		font = state.font;
		super.init(state, xp, yp, zp);
	}

	/**
	 * Example: "ab\n\ncd" gives "ab", "" and "cd", and "ab\n" gives "ab" and "". A null or empty
	 * string gives an empty vector.
	 */
	private static Vector makeMultiLine(String s) {
		int index = 0;
		Vector vec = new Vector();
		if (s != null && s.length() > 0) {
			int prev = 0;
			while (index >= 0) {
				index = s.indexOf(newline, prev);
				vec.addElement(s.substring(prev, (index >= 0) ? index : s
						.length()));
				prev = index + 1;
			}
		}
		return vec;
	}

	/**
	 * The background covers the whole text box. Advancing info[Y] by the line height changes the
	 * shared buffer, so it no longer holds the first baseline afterwards.
	 */
	private void regularRender(State state, Graphics g, Color c, int[] info) {

		if (backgroundColor != null) {
			g.setColor(backgroundColor);
			g.fillRect(info[X], info[4], info[2], info[3]);
		}
		g.setColor(c);
		for (int i = 0; i < textLines; i++) {
			g.drawString((String) string.elementAt(i), info[X]
					+ info[multiLineOffsetIndex + i], info[Y]);
			info[Y] += info[5];
		}
	}

	public void render(State state, Graphics g) {
		if (clip)
			return;

		// An empty string has no lines and nothing is drawn.
		if (textLines == 0)
			return;

		Rectangle oldClip = state.applyWorldClip(g, clipRect);
		// The font is set before alignment so that the metrics match the drawn glyphs.
		g.setFont(font);
		int[] info = computeAlignmentInfo(state, g, (int) screen.x, (int) screen.y);
		{
			boolean isRotated = (angle == 0 || angle == 180) ? false : true;
			if (isRotated) {
				rotatedRender(state, g, color, info);
			} else {
				regularRender(state, g, color, info);
			}
		}

		// Restores the clip saved by applyWorldClip.
		state.clearWorldClip(g, clipRect, oldClip);
	}

	/**
	 * Returns null unless both arrays hold exactly srcWidth*srcHeight pixels. Angles other than
	 * 90, 180 and 270 leave pixelDst untouched. pixelSrc[0] is passed as the reference background
	 * pixel.
	 */
	private int[] rotatePixels(int[] pixelSrc, int[] pixelDst, int srcWidth,
							   int srcHeight, int rotAngle, boolean transparencyEnabled,
							   Color fgColor, Color bkgColor) {

		if (srcWidth * srcHeight != pixelSrc.length
				|| srcWidth * srcHeight != pixelDst.length)
			return null;
		boolean transparent = transparencyEnabled;
		// NaN marks an absent colour, because every int RGB value is an ordinary double.
		double fg = Double.NaN;
		double bkg = Double.NaN;
		if (fgColor != null)
			fg = fgColor.getRGB();
		if (bkgColor != null)
			bkg = bkgColor.getRGB();
		int srcIndex;
		int dstIndex;
		int h, w;
		switch (rotAngle) {
			case 90: /* counter clock wise */
				dstIndex = 0;
				// For 90 the destination rows are source columns taken right to left, each read
				// top to bottom. With a source 3 wide and 2 high, destination indices 0 and 1 come
				// from source indices 2 and 5.
				for (w = srcWidth - 1; w >= 0; w--) {
					for (h = 0; h < srcHeight; h++) {
						srcIndex = h * srcWidth + w;
						int test = pixelSrc[srcIndex];
						setDestPixel(dstIndex++, pixelDst, pixelSrc[0], test,
								fg, bkg, transparent);
					}
				}
				break;
			case 270: /* clock wise */
				dstIndex = 0;
				for (w = 0; w < srcWidth; w++) {
					for (h = srcHeight - 1; h >= 0; h--) {
						srcIndex = h * srcWidth + w;
						int test = pixelSrc[srcIndex];
						setDestPixel(dstIndex++, pixelDst, pixelSrc[0], test,
								fg, bkg, transparent);
					}
				}
				break;
			case 180: /* up side down */
				// For 180 each row is reversed in place and the row order is kept.
				for (h = 0; h < srcHeight; h++) {
					int start = h * srcWidth;
					int end = start + srcWidth;
					srcIndex = end - 1;
					dstIndex = start;
					while (dstIndex < end) {
						int test = pixelSrc[srcIndex];
						setDestPixel(dstIndex++, pixelDst, pixelSrc[0], test,
								fg, bkg, transparent);
						srcIndex--;
					}
				}
				break;
		}
		return pixelDst;
	}

	/*
	 * Code for rotated text for which the rotation is at 90 and 270 degree.
	 */
	private void rotatedRender(State state, Graphics g, Color c, int[] info) {
		/*
		 * The text pixels are copied to an off-screen buffer. The image is
		 * transparent (alpha), the background color is made transparent.
		 */
		Channel ch = state.ch;
		FontMetrics fontMetrics = state.getFontMetrics(g, font);
		int ascent = fontMetrics.getAscent();

		int x = info[X];
		int y = info[Y];
		int srcWidth, srcHeight;
		// The source is the unrotated layout, maxTextWidth wide and the total line height tall,
		// and the destination box is its transpose.
		int bw = srcHeight = info[2];
		int bh = srcWidth = info[3];
		pixels = new int[srcWidth * srcHeight];
		destPixels = new int[bw * bh];

		// createImage can return null, and then nothing is drawn.
		if (textBuffer == null || srcWidth > width || srcHeight > height) {
			textBuffer = ch.component.createImage(srcWidth, srcHeight);
			width = srcWidth;
			height = srcHeight;
		}
		if (textBuffer == null)
			return;
		Graphics textGraphics = textBuffer.getGraphics();

		// The fill is the inverse of the text colour, so that text pixels differ from the fill.
		Color imageBkg = new Color(255 - color.getRed(), 255 - color.getGreen(),
				255 - color.getBlue());
		textGraphics.setColor(imageBkg);
		textGraphics.fillRect(0, 0, srcWidth, srcHeight);

		PixelGrabber pg = new PixelGrabber(textBuffer, 0, 0, srcWidth, srcHeight,
				pixels, 0, srcWidth);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		boolean transparencyEnabled;
		// Transparency mode is used only when the fill read back differs from the requested fill
		// colour.
		if (imageBkg.getRGB() != pixels[0])
			transparencyEnabled = true;
		else
			transparencyEnabled = false;

		if (!transparencyEnabled) {
			// With no background colour, the backbuffer region under the destination is grabbed
			// and painted into the buffer, so that the text lands over the scene already drawn.
			if (backgroundColor == null) {
				pg = new PixelGrabber(ch.getBackbuffer(), x, y, bw, bh, destPixels, 0, bw);
				try {
					pg.grabPixels();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				/* mask off the bk fg areas (those that we draw) */
				/*
				 * - but we rotate the mask so we have to count with that if angle is 90 
				 * or 270
				 */
				int maskAngle;
				// The backdrop is rotated the opposite way so that the final rotation by angle
				// puts it back in place.
				switch (angle) {
					case 90:
						maskAngle = 270;
						break;
					case 270:
						maskAngle = 90;
						break;
					default:
						maskAngle = angle;
						break;
				}
				rotatePixels(destPixels, pixels, bw, bh, maskAngle, false, null, null);
				image = ch.component.createImage(new MemoryImageSource(srcWidth,
						srcHeight, pixels, 0, srcWidth));
				textGraphics.drawImage(image, 0, 0, null);
			} else {
				textGraphics.setColor(backgroundColor);
				textGraphics.fillRect(0, 0, srcWidth, srcHeight);
			}
		}

		textGraphics.setColor(color);
		textGraphics.setFont(font);
		for (int i = 0; i < textLines; i++) {
			textGraphics.drawString((String) string.elementAt(i),
					info[multiLineOffsetIndex + i], ascent + i * info[5]);
		}
		textGraphics.dispose();

		PixelGrabber p = new PixelGrabber(textBuffer, 0, 0, srcWidth, srcHeight,
				pixels, 0, srcWidth);

		try {
			p.grabPixels();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// In transparency mode a pixel equal to the first source pixel becomes the background
		// colour, or, when there is none, the same RGB with alpha cleared. Any other pixel takes
		// the text colour.
		rotatePixels(pixels, destPixels, srcWidth, srcHeight, angle,
				transparencyEnabled, color, backgroundColor);

		image = ch.component.createImage(new MemoryImageSource(bw, bh,
				destPixels, 0, bw));
		g.drawImage(image, x, y, null);
	}

	/**
	 * Without transparency the source pixel is copied unchanged; fg and bkg matter only in
	 * transparency mode.
	 */
	private void setDestPixel(int dstIndex, int[] dst, int bk, int test,
							  double fg, double bkg, boolean transparencyEnabled) {
		if (!transparencyEnabled)
			dst[dstIndex] = test;
		else {
			if (test == bk) {
				if (Double.isNaN(bkg))
					dst[dstIndex] = test & 0xFFFFFF;
				else
					dst[dstIndex] = (int) bkg;
			} else {
				if (!Double.isNaN(fg))
					dst[dstIndex] = (int) fg;
				else
					dst[dstIndex] = test;
			}
		}
	}

	public void setString(String text) {
		string = makeMultiLine(text);
		textLines = string.size();
		// Clearing the widths makes the next instance alignment measure the new lines.
		textWidth = null;
	}

}
