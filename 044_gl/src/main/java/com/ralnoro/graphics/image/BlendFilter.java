/*
 * Mixes one image into a source pixel by pixel through a per-channel formula. filter maps each
 * source pixel into the image by the offsets and copies the source pixel where no image pixel lies
 * under it. Elsewhere it moves each RGB channel toward blend's result by the image's alpha. The
 * mode, image and offsets are kept in fields, so they must be set before filter runs.
 */
package com.ralnoro.graphics.image;

import java.awt.image.BufferedImage;

/**
 * Blends an image over the source in a blend mode (multiply, screen, color dodge...): the image
 * is placed at the offsets and only its part over the source is used; the result keeps the
 * source's alpha, so the blend shows only where the source is drawn. The image's own alpha
 * weights the blend.
 */
public class BlendFilter {

	/** How an image pixel combines with the source pixel under it. */
	public enum Mode { NORMAL, MULTIPLY, SCREEN, OVERLAY, DARKEN, LIGHTEN, COLOR_DODGE, COLOR_BURN }

	private Mode mode = Mode.NORMAL;
	private BufferedImage image;
	private int offsetX, offsetY;

	public void setMode(Mode mode) {
		// A null mode falls back to NORMAL, so blend always gets a non-null mode.
		this.mode = mode == null ? Mode.NORMAL : mode;
	}

	public Mode getMode() {
		return mode;
	}

	/** The image blended over the source. */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/** Where the image's top left corner lies on the source. */
	public void setOffsets(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * The blended image, in dst when it is given with the source's size, else in a new image.
	 */
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		int w = src.getWidth(), h = src.getHeight();
		// A dst of the wrong size is replaced by a new ARGB image, so callers must use the
		// returned image.
		if (dst == null || dst.getWidth() != w || dst.getHeight() != h)
			dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int s = src.getRGB(x, y);
				int ix = x - offsetX, iy = y - offsetY;
				if (image == null || ix < 0 || iy < 0 || ix >= image.getWidth() || iy >= image.getHeight()) {
					dst.setRGB(x, y, s);
					continue;
				}
				int b = image.getRGB(ix, iy);
				float weight = ((b >>> 24) & 0xff) / 255f;
				// The output alpha is the source alpha alone; the image's alpha only weights the
				// colors.
				int out = s & 0xff000000;
				// The shifts 16, 8 and 0 select red, green and blue.
				for (int shift = 16; shift >= 0; shift -= 8) {
					float cs = ((s >> shift) & 0xff) / 255f;
					float cb = ((b >> shift) & 0xff) / 255f;
					// Interpolation: weight 0 keeps cs and weight 1 gives the full blend. Example:
					// MULTIPLY with cs 0.8, cb 0.5 and weight 0.5 gives blend 0.4, so c = 0.8 +
					// (0.4 - 0.8) * 0.5 = 0.6.
					float c = cs + (blend(cs, cb) - cs) * weight;
					out |= Math.round(Math.max(0, Math.min(1, c)) * 255) << shift;
				}
				dst.setRGB(x, y, out);
			}
		}
		return dst;
	}

	/** One channel: cs the source, cb the blended image, both 0..1. */
	private float blend(float cs, float cb) {
		switch (mode) {
			case MULTIPLY:
				return cs * cb;
			case SCREEN:
				return cs + cb - cs * cb;
			case OVERLAY:
				return cs < 0.5f ? 2 * cs * cb : 1 - 2 * (1 - cs) * (1 - cb);
			case DARKEN:
				return Math.min(cs, cb);
			case LIGHTEN:
				return Math.max(cs, cb);
			case COLOR_DODGE:
				// The cb test avoids dividing by zero; COLOR_BURN below guards cb 0 the same way.
				return cb >= 1 ? 1 : Math.min(1, cs / (1 - cb));
			case COLOR_BURN:
				return cb <= 0 ? 0 : 1 - Math.min(1, (1 - cs) / cb);
			default:
				return cb;
		}
	}
}
