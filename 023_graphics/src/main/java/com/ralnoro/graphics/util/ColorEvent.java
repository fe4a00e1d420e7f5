package com.ralnoro.graphics.util;

import java.awt.AWTEvent;
import java.awt.Color;

/**
 * A class that provides description of color changed event.
 */
public class ColorEvent extends AWTEvent {

	/**
	 * value updated
	 */
	public final static int UPDATED = 0;

	Color color;

	float h, s, b;

	/**
	 * This flag selects which fields are meaningful: HSB constructors leave color null, and Color
	 * constructors leave h, s and b at 0.
	 */
	boolean hsb = false;

		/**
	 * Construct a ColorEvent object with the specified source and id.
	 * @param source The object on which the Event initially occurred.
	 * @param id The event ID
	 * @param c The color
	 */
	public ColorEvent( Object source, int id, Color c ) {

		super(source, id);
		color = c;
	}


		/**
	 * Construct a ColorEvent object with the specified source and the UPDATED id.
	 * @param source The object on which the Event initially occurred.
	 * @param c The color
	 */
	public ColorEvent( Object source, Color c ) {

		this(source, UPDATED, c);
	}


		/**
	 * Construct a ColorEvent object with the specified source and id.
	 * @param source The object on which the Event initially occurred.
	 * @param id The event ID
	 * @param hTmp The hue, clamped to [0, 1]
	 * @param sTmp The saturation, clamped to [0, 1]
	 * @param bTmp The brightness, clamped to [0, 1]
	 */
	public ColorEvent( Object source, int id, float hTmp, float sTmp, float bTmp ) {

		super(source, id);
		// Each value is forced into [0, 1], so 1.3 becomes 1 and -0.2 becomes 0.
		h = Math.max(0, Math.min(1, hTmp));
		s = Math.max(0, Math.min(1, sTmp));
		b = Math.max(0, Math.min(1, bTmp));
		hsb = true;
	}


		/**
	 * Construct a ColorEvent object with the specified source and the UPDATED id.
	 * @param source The object on which the Event initially occurred.
	 * @param hTmp The hue, clamped to [0, 1]
	 * @param sTmp The saturation, clamped to [0, 1]
	 * @param bTmp The brightness, clamped to [0, 1]
	 */
	public ColorEvent( Object source, float hTmp, float sTmp, float bTmp ) {

		this(source, UPDATED, hTmp, sTmp, bTmp);
	}


	/**
	 * Returns the color, built from HSB values if the event carries them.
	 *
	 * @return The Color value
	 */
	public Color getColor() {

		if ( hsb ) {
			return Color.getHSBColor(h, s, b);
		} else {
			return color;
		}
	}


	/**
	 * Returns the hue, saturation and brightness of the event color.
	 *
	 * @return The HSB value, or null if there is no color
	 */
	public float[] getHSB() {

		if ( hsb ) {
			// A new array is returned on each call, so changes by the caller do not affect the
			// event.
			return new float[] {h, s, b};
		} else {
			if ( color == null ) {
				return null;
			}
			// Alpha is dropped, and passing null makes RGBtoHSB allocate the result array.
			return Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		}
	}

}
