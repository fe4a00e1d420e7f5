// The bevel filter of the marker skins:
// a highlight on the edges of the shape that face the light and a shadow on the edges facing
// away, taken from the difference of the blurred alpha on both sides of each pixel.
package com.ralnoro.graphics.image;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Settings live in fields with the defaults below, so every setter must be called before filter
 * for it to take effect.
 */
public class BevelFilter {
	private float blurX = 4f;
	private float blurY = 4f;
	private float distance = 4f;
	private float angle = 45f;
	private float highlightAlpha = 1f;
	private Color highlightColor = Color.white;
	private float shadowAlpha = 1f;
	private Color shadowColor = Color.black;
	private int quality = 1;
	private float strength = 1f;
	private boolean knockout = false;
	private boolean extendEdge = false;

	public void setBlurX(float blurX) {
		this.blurX = blurX;
	}

	public void setBlurY(float blurY) {
		this.blurY = blurY;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/** Direction the light comes from, in degrees: 0 from the left, 90 from the top. */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setHighlightAlpha(float highlightAlpha) {
		this.highlightAlpha = highlightAlpha;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setShadowAlpha(float shadowAlpha) {
		this.shadowAlpha = shadowAlpha;
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	/** With knockout only the bevel is returned, without the source image. */
	public void setKnockout(boolean knockout) {
		this.knockout = knockout;
	}

	/**
	 * With extendEdge the image border counts as inside the shape, so no bevel forms along it.
	 */
	public void setExtendEdge(boolean extendEdge) {
		this.extendEdge = extendEdge;
	}

	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		// Alpha is read through getRGB, so a non-ARGB source is first redrawn as ARGB; an ARGB
		// source is used as it is and never written to.
		BufferedImage s = FilterMath.argb(src);
		int w = s.getWidth();
		int h = s.getHeight();
		float[] mask = FilterMath.alphaMask(s);
		// The blur gets extendEdge as its edge rule, so pixels outside the image repeat the border
		// value instead of counting as empty.
		float[] b = FilterMath.blur(mask, w, h, blurX, blurY, quality, extendEdge);
		// Each sample moves half the distance, one forward and one back, so the two are a full
		// distance apart before rounding. Example: distance 4 at 45 degrees gives ox = oy ≈ 1.41,
		// which rounds to 1, so the samples lie only about 2.8 pixels apart.
		double ox = distance / 2.0 * Math.cos(Math.toRadians(angle));
		double oy = distance / 2.0 * Math.sin(Math.toRadians(angle));
		int ix = (int) Math.round(ox);
		int iy = (int) Math.round(oy);
		float[] light = new float[mask.length];
		float[] dark = new float[mask.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Toward the light the mask falls off first: those pixels are lit.
				float d = FilterMath.sample(b, w, h, x + ix, y + iy, extendEdge)
						- FilterMath.sample(b, w, h, x - ix, y - iy, extendEdge);
				// Multiplying by the unblurred mask keeps the bevel inside the drawn pixels.
				float m = mask[x + y * w];
				// Strength scales d before the clamp to 0..1. Example: d 0.3 with strength 2 gives
				// 0.6. Only one of light and dark is non-zero for a pixel, because d and -d cannot
				// both be positive.
				light[x + y * w] = FilterMath.clamp(d * strength) * highlightAlpha * m;
				dark[x + y * w] = FilterMath.clamp(-d * strength) * shadowAlpha * m;
			}
		}
		BufferedImage layer = FilterMath.over(FilterMath.colorLayer(dark, w, h, shadowColor),
				FilterMath.colorLayer(light, w, h, highlightColor));
		// Without knockout the bevel layer is painted over the source.
		BufferedImage result = knockout ? layer : FilterMath.over(s, layer);
		return FilterMath.deliver(result, dst);
	}
}
