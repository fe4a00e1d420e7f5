// The glow filter of the marker skins:
// a blurred, colored copy of the image's alpha outline, outside the shape (outer glow) or inside
// it along its edge (inner glow).
package com.ralnoro.graphics.image;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * The setters only store plain fields, and every filter call reads them afresh, so a change
 * applies to the next call. The defaults give a red outer glow with blur 6 by 6, full alpha,
 * strength 2, quality 1 and no knockout.
 */
public class GlowFilter {
	private float blurX = 6f;
	private float blurY = 6f;
	private float alpha = 1f;
	private Color color = Color.red;
	/**
	 * Passed unchanged to FilterMath.blur together with the two blur sizes.
	 */
	private int quality = 1;
	/**
	 * Multiplies the blurred mask value before it is clamped and scaled by alpha.
	 */
	private float strength = 2f;
	private boolean inner = false;
	private boolean knockout = false;

	public void setBlurX(float blurX) {
		this.blurX = blurX;
	}

	public void setBlurY(float blurY) {
		this.blurY = blurY;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public void setInner(boolean inner) {
		this.inner = inner;
	}

	/** With knockout only the glow is returned, without the source image. */
	public void setKnockout(boolean knockout) {
		this.knockout = knockout;
	}

	/**
	 * Returns src with the glow applied, the same size as src. An outer glow lies under the
	 * image, an inner glow on top of it.
	 */
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		BufferedImage s = FilterMath.argb(src);
		int w = s.getWidth();
		int h = s.getHeight();
		float[] mask = FilterMath.alphaMask(s);
		float[] glow;
		if (inner) {
			// Blurring the outside into the shape darkens the inner rim.
			float[] b = FilterMath.blur(FilterMath.invert(mask), w, h, blurX, blurY, quality, false);
			glow = new float[b.length];
			for (int i = 0; i < b.length; i++) {
				// Multiplying by mask[i] keeps the inner glow where the shape is, so only the part
				// of the shape near its transparent surroundings picks up color.
				glow[i] = FilterMath.clamp(b[i] * strength) * alpha * mask[i];
			}
		} else {
			float[] b = FilterMath.blur(mask, w, h, blurX, blurY, quality, false);
			glow = new float[b.length];
			for (int i = 0; i < b.length; i++) {
				// With knockout the glow is weighted by 1 - mask, fading it out where the shape
				// is. Without knockout the full glow is kept, since the image is laid over it
				// anyway.
				glow[i] = FilterMath.clamp(b[i] * strength) * alpha
						* (knockout ? 1f - mask[i] : 1f);
			}
		}
		BufferedImage layer = FilterMath.colorLayer(glow, w, h, color);
		BufferedImage result;
		// Knockout returns only the glow layer, for inner and outer glows alike, so the source
		// pixels are never composited in.
		if (knockout) {
			result = layer;
		} else if (inner) {
			result = FilterMath.over(s, layer);
		} else {
			result = FilterMath.over(layer, s);
		}
		return FilterMath.deliver(result, dst);
	}
}
