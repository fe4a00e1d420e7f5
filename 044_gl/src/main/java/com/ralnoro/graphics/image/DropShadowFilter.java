// The drop shadow filter of the marker skins
// (com.ralnoro.graphics.image): a blurred, colored copy of the image's alpha, moved by a distance
// along an angle, under the image (or inside it for an inner shadow).
package com.ralnoro.graphics.image;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Settings live in fields with the defaults below. filter blurs the alpha mask, shifts it, colors
 * it and combines it with the source.
 */
public class DropShadowFilter {
	private float blurX = 4f;
	private float blurY = 4f;
	private float distance = 4f;
	private float angle = 45f;
	private float alpha = 1f;
	private Color color = Color.black;
	private int quality = 1;
	private float strength = 1f;
	private boolean inner = false;
	private boolean hideObject = false;

	public void setBlurX(float blurX) {
		this.blurX = blurX;
	}

	public void setBlurY(float blurY) {
		this.blurY = blurY;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/** Direction of the offset in degrees: 0 right, 90 down. */
	public void setAngle(float angle) {
		this.angle = angle;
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

	/** With hideObject only the shadow is returned, without the source image. */
	public void setHideObject(boolean hideObject) {
		this.hideObject = hideObject;
	}

	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		BufferedImage s = FilterMath.argb(src);
		int w = s.getWidth();
		int h = s.getHeight();
		float[] mask = FilterMath.alphaMask(s);
		// The full distance is used here, unlike the bevel. Example: distance 4 at 45 degrees
		// gives 2.83 on each axis, which rounds to dx = dy = 3.
		int dx = Math.round((float) (distance * Math.cos(Math.toRadians(angle))));
		int dy = Math.round((float) (distance * Math.sin(Math.toRadians(angle))));
		// An inner shadow blurs the inverted mask, so it grows from the transparent area inward.
		// Edge clamping is used only for inner shadows.
		float[] blurred = FilterMath.blur(inner ? FilterMath.invert(mask) : mask, w, h, blurX,
				blurY, quality, inner);
		float[] shadow = new float[mask.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The shadow at (x, y) comes from the mask at (x - dx, y - dy).
				float v = FilterMath.sample(blurred, w, h, x - dx, y - dy, inner);
				// Strength is applied before the clamp and alpha after it, so alpha caps the
				// shadow's opacity.
				float a = FilterMath.clamp(v * strength) * alpha;
				// For an inner shadow, multiplying by the mask keeps the shadow on the drawn
				// pixels.
				shadow[x + y * w] = inner ? a * mask[x + y * w] : a;
			}
		}
		BufferedImage layer = FilterMath.colorLayer(shadow, w, h, color);
		BufferedImage result;
		// hideObject takes precedence; otherwise an inner shadow is painted over the source and an
		// outer shadow goes beneath it.
		if (hideObject) {
			result = layer;
		} else if (inner) {
			result = FilterMath.over(s, layer);
		} else {
			result = FilterMath.over(layer, s);
		}
		return FilterMath.deliver(result, dst);
	}
}
