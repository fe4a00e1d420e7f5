package com.ralnoro.graphics.util;

import java.awt.Color;

/**
 * One entry of a {@link Palette}: a color placed at a position of the palette range.
 */
public class ColorVertex {

	/** Position of the entry, from 0.0 (start of the palette) to 1.0 (end). */
	public double value;

	/** Color at this position. */
	public Color color;

	/** Which color components of this entry apply (Palette.RGB_MASK_* bits). */
	public int mask = Palette.RGB_MASK_ALL;
}
