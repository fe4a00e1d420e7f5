/*
 * Declares a text style covering visibility, text, color, font, shadow, justification, format and
 * transparency; the text, color, font, shadow color and format setters accept Object.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;
import java.awt.Font;

public interface TextStyleInterface {

	/**
	 * This is a plain scale factor: a value of 10 multiplied by it gives 7.2.
	 */
	public static final float FONT_MULTIPLIER = 0.72f;

	/**
	 * Horizontal flags use bits 0x01 and 0x02 and vertical flags use 0x04 and 0x08, so one of each
	 * can be ORed without overlap (for example, LEFT | BOTTOM is 0x09); CENTER is 0.
	 */
	public static final int JUSTIFY_CENTER = 0x00;
	public static final int JUSTIFY_LEFT   = 0x01;
	public static final int JUSTIFY_RIGHT  = 0x02;
	public static final int JUSTIFY_TOP    = 0x04;
	public static final int JUSTIFY_BOTTOM = 0x08;

	public boolean isVisible();

	public void setVisible(boolean val);

	public Object getText();

	public String getTextString();

	public boolean setText(Object text);

	public Color getColor();

	public boolean setColor(Object color);

	public Font getFont();

	public boolean setFont(Object font);

	public boolean areShadowsOn();

	public void setShadowsOn(boolean value);

	public double getShadowSoftness();

	public boolean setShadowSoftness(double value);

	public Color getShadowColor();

	public boolean setShadowColor(Object color);

	public int getHorizontalJustification();

	public int getVerticalJustification();

	public boolean setJustification(int hJustify, int vJustify);

	public Object getFormat();

	public boolean setFormat(Object format);

	public boolean setShadowOffset(int offset);

	public int getShadowOffset();

	public double getTransparency();

	public boolean setTransparency(double transparency);
}
