/*
 * Blurs an image in three steps. filter unpacks each pixel into four float planes: alpha, and red,
 * green and blue each multiplied by alpha. It runs every plane through pass twice, first along
 * rows and then along columns, with a weight table from kernel. Finally it packs the planes back,
 * dividing alpha out again. Two 1D passes give the same weights as one 2D Gaussian over the
 * in-range pixels, at far lower cost. The only state is the two radii, so one instance can filter
 * many images.
 */
package com.ralnoro.graphics.image;

import java.awt.image.BufferedImage;

/**
 * Blurs an image with a Gaussian of the given horizontal and vertical radii (the kernel reaches
 * the radius, about three standard deviations). Colors are blurred premultiplied by their alpha,
 * so transparent pixels do not darken the edges.
 */
public class GaussianFilter {

	private final int radiusX, radiusY;

	public GaussianFilter(int radiusX, int radiusY) {
		// A negative radius becomes 0, and kernel then returns the single weight {1}, which leaves
		// that axis unchanged.
		this.radiusX = Math.max(0, radiusX);
		this.radiusY = Math.max(0, radiusY);
	}

	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		int w = src.getWidth(), h = src.getHeight();
		// A null dst, or one of another size, is replaced by a new ARGB image. A dst of matching
		// size, whatever its type, is written in place and returned.
		if (dst == null || dst.getWidth() != w || dst.getHeight() != h)
			dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// One plane per channel, row-major with index x + y * w. The alpha premultiply done here
		// is what the division after blurring undoes.
		float[][] ch = new float[4][w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = src.getRGB(x, y);
				float a = ((p >>> 24) & 0xff) / 255f;
				int i = x + y * w;
				ch[0][i] = a;
				ch[1][i] = ((p >> 16) & 0xff) * a;
				ch[2][i] = ((p >> 8) & 0xff) * a;
				ch[3][i] = (p & 0xff) * a;
			}
		}
		float[] kx = kernel(radiusX), ky = kernel(radiusY);
		for (int c = 0; c < 4; c++) {
			// Each pass writes into a new array, so the row pass never reads values it has already
			// blurred, and the column pass works on the full row result.
			ch[c] = pass(ch[c], w, h, kx, true);
			ch[c] = pass(ch[c], w, h, ky, false);
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = x + y * w;
				float a = ch[0][i];
				int r = 0, g = 0, b = 0;
				// A pixel whose blurred alpha is 0 keeps black RGB instead of dividing 0 by 0.
				if (a > 0) {
					r = clamp(ch[1][i] / a);
					g = clamp(ch[2][i] / a);
					b = clamp(ch[3][i] / a);
				}
				dst.setRGB(x, y, (clamp(a * 255) << 24) | (r << 16) | (g << 8) | b);
			}
		}
		return dst;
	}

	private static int clamp(float v) {
		return Math.max(0, Math.min(255, Math.round(v)));
	}

	/** A normalised Gaussian kernel reaching the radius (sigma a third of it). */
	private static float[] kernel(int radius) {
		if (radius == 0)
			return new float[] { 1f };
		// Example: radius 6 gives sigma 2 and 13 weights. Radius 1 would give sigma 0.33, which is
		// raised to 0.5 so the outer weights are not almost zero.
		float sigma = Math.max(0.5f, radius / 3f);
		float[] k = new float[2 * radius + 1];
		float sum = 0;
		for (int i = -radius; i <= radius; i++) {
			k[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			sum += k[i + radius];
		}
		for (int i = 0; i < k.length; i++)
			k[i] /= sum;
		return k;
	}

	private static float[] pass(float[] a, int w, int h, float[] k, boolean horizontal) {
		int r = k.length / 2;
		float[] out = new float[a.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float s = 0;
				for (int j = -r; j <= r; j++) {
					int xx = horizontal ? x + j : x, yy = horizontal ? y : y + j;
					// Taps falling off the image are skipped and the rest are not renormalised, so
					// weight is lost near the border and edges fade toward transparent.
					// Premultiplied color fades with alpha, so the division restores the hue.
					if (xx < 0 || yy < 0 || xx >= w || yy >= h)
						continue;
					s += a[xx + yy * w] * k[j + r];
				}
				out[x + y * w] = s;
			}
		}
		return out;
	}
}
