/*
 * Builds a halo by giving each pixel the largest source alpha within a disc of the radius, then
 * painting that alpha in the foreground color. The source colors are dropped entirely.
 */
package com.ralnoro.graphics.image;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Grows the drawn part of an image by a radius: every pixel within the radius of a drawn pixel
 * takes the strongest alpha found there, painted in the foreground color (a halo around text).
 */
public class DilationFilter {

	private final int radius;
	private Color foreground = Color.white;

	public DilationFilter(int radius) {
		// A negative radius becomes 0, and then each pixel keeps only its own alpha.
		this.radius = Math.max(0, radius);
	}

	/** The color of the grown shape. */
	public void setForeground(Color c) {
		foreground = c == null ? Color.white : c;
	}

	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		int w = src.getWidth(), h = src.getHeight();
		if (dst == null || dst.getWidth() != w || dst.getHeight() != h)
			dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		float[] a = FilterMath.alphaMask(src);
		float[] out = new float[a.length];
		int r2 = radius * radius;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float m = 0;
				// Scanning stops once m reaches 1, because the maximum cannot grow further.
				for (int dy = -radius; dy <= radius && m < 1; dy++) {
					int yy = y + dy;
					if (yy < 0 || yy >= h)
						continue;
					for (int dx = -radius; dx <= radius; dx++) {
						int xx = x + dx;
						// The distance test keeps the window a disc. With radius 2, the offset (2,
						// 2) is skipped because 8 > 4.
						if (xx < 0 || xx >= w || dx * dx + dy * dy > r2)
							continue;
						m = Math.max(m, a[xx + yy * w]);
					}
				}
				out[x + y * w] = m;
			}
		}
		int rgb = foreground.getRGB() & 0xffffff;
		float fa = foreground.getAlpha() / 255f;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				dst.setRGB(x, y, (Math.round(out[x + y * w] * fa * 255) << 24) | rgb);
		return dst;
	}
}
