// The image-effect filters of com.ralnoro.graphics.image (glow, drop shadow and
// bevel filters used for marker skins): shared alpha-mask arithmetic of the three filters.
package com.ralnoro.graphics.image;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Static helpers only; the private constructor prevents instances.
 */
final class FilterMath {
	private FilterMath() {
	}

	/** Alpha of every pixel of src, 0..1, row by row. */
	static float[] alphaMask(BufferedImage src) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Every mask is w * h floats indexed x + y * w, the layout that all helpers here assume.
		float[] a = new float[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				a[x + y * w] = ((src.getRGB(x, y) >>> 24) & 0xff) / 255f;
			}
		}
		return a;
	}

	/**
	 * Returns a new array in which opaque becomes 0 and transparent becomes 1.
	 */
	static float[] invert(float[] a) {
		float[] r = new float[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = 1f - a[i];
		}
		return r;
	}

	/**
	 * Box blur with the given radii, repeated quality times (at least once); repeated box blurs
	 * approach a Gaussian. Pixels outside the image count as edge pixels when clampEdge is true
	 * and as 0 otherwise.
	 */
	static float[] blur(float[] a, int w, int h, float blurX, float blurY, int quality,
			boolean clampEdge) {
		// The radius is half the blur size, rounded. Example: blurX 4 gives rx 2 and a 5-pixel
		// window with weight 1/5 each; blurX 0.9 rounds to 0, so there is no horizontal pass.
		int rx = Math.max(0, Math.round(blurX / 2f));
		int ry = Math.max(0, Math.round(blurY / 2f));
		int passes = Math.max(1, quality);
		// The input is cloned, so it is never modified, even when it is returned unblurred.
		float[] cur = a.clone();
		if (rx == 0 && ry == 0) {
			return cur;
		}
		// cur and tmp swap after every pass, so cur always holds the latest result and tmp is free
		// to overwrite.
		float[] tmp = new float[cur.length];
		for (int p = 0; p < passes; p++) {
			if (rx > 0) {
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						float sum = 0;
						for (int k = -rx; k <= rx; k++) {
							sum += sample(cur, w, h, x + k, y, clampEdge);
						}
						// The sum is divided by the full window even where edge samples are 0, so
						// without clamping the edges fade.
						tmp[x + y * w] = sum / (2 * rx + 1);
					}
				}
				float[] t = cur;
				cur = tmp;
				tmp = t;
			}
			if (ry > 0) {
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						float sum = 0;
						for (int k = -ry; k <= ry; k++) {
							sum += sample(cur, w, h, x, y + k, clampEdge);
						}
						tmp[x + y * w] = sum / (2 * ry + 1);
					}
				}
				float[] t = cur;
				cur = tmp;
				tmp = t;
			}
		}
		return cur;
	}

	static float sample(float[] a, int w, int h, int x, int y, boolean clampEdge) {
		// An out-of-range point reads 0, or the nearest edge pixel when clampEdge is true.
		if (x < 0 || y < 0 || x >= w || y >= h) {
			if (!clampEdge) {
				return 0f;
			}
			x = Math.max(0, Math.min(w - 1, x));
			y = Math.max(0, Math.min(h - 1, y));
		}
		return a[x + y * w];
	}

	static float clamp(float v) {
		return v < 0f ? 0f : (v > 1f ? 1f : v);
	}

	/** A layer of the given color whose alpha per pixel is layerAlpha (0..1). */
	static BufferedImage colorLayer(float[] layerAlpha, int w, int h, Color c) {
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// A null color becomes black; the color's own alpha is dropped and only layerAlpha sets
		// opacity.
		int rgb = (c == null ? Color.black : c).getRGB() & 0xffffff;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Values are clamped, then rounded: 0.5 gives round(127.5) = 128.
				int a = Math.round(clamp(layerAlpha[x + y * w]) * 255f);
				out.setRGB(x, y, (a << 24) | rgb);
			}
		}
		return out;
	}

	/** Paints top over bottom (both w by h, ARGB) into a new image. */
	static BufferedImage over(BufferedImage bottom, BufferedImage top) {
		int w = bottom.getWidth();
		int h = bottom.getHeight();
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// The default SrcOver composite blends top onto bottom by top's alpha.
		java.awt.Graphics2D g = out.createGraphics();
		g.drawImage(bottom, 0, 0, null);
		g.drawImage(top, 0, 0, null);
		g.dispose();
		return out;
	}

	/** Copies result into dst when dst is given and has the same size, else returns result. */
	static BufferedImage deliver(BufferedImage result, BufferedImage dst) {
		if (dst == null || dst.getWidth() != result.getWidth()
				|| dst.getHeight() != result.getHeight()) {
			return result;
		}
		java.awt.Graphics2D g = dst.createGraphics();
		// Src replaces dst's old pixels instead of blending with them.
		g.setComposite(java.awt.AlphaComposite.Src);
		g.drawImage(result, 0, 0, null);
		g.dispose();
		return dst;
	}

	/** src converted to ARGB if needed. */
	static BufferedImage argb(BufferedImage src) {
		if (src.getType() == BufferedImage.TYPE_INT_ARGB) {
			// The same object is returned, so callers must not write into it.
			return src;
		}
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = out.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return out;
	}
}
