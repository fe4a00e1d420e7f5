package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.MySubString;

import java.awt.Color;

/**
 * Text settings: a string value, a foreground color, a font, a baseline angle and visibility.
 */
public class Text implements ISASText {

	protected boolean isVisible = true;
	protected double baselineAngle = 0;
	protected String value;
	protected Color foreColor;
	protected Font font;

	public Text() {

		// The font is created here, so GetFont returns a Font object without any setter being
		// called first.
		font = new Font();

		// No text and no foreground color until set
		value = null;
		foreColor = null;
	} // Text()

	/* (non-Javadoc)
	 * @see ISASText#GetBaselineAngle()
	 */
	@Override
	public double GetBaselineAngle() {
		return baselineAngle;
	}

	/* (non-Javadoc)
	 * @see ISASText#GetFont()
	 */
	@Override
	public ISASFont GetFont() {
		return font;
	}

	/* (non-Javadoc)
	 * @see ISASText#GetForeColor()
	 */
	@Override
	public String GetForeColor() {
		Object o = null;

		// An unset color gives null instead of a color string.
		if (foreColor == null) {
			return null;
		} else {
			return ColorSpec.GetColorStrg(foreColor, false);
		}
	} // GetForeColor

	public Color GetJavaForeColor() {
		return foreColor;
	} // GetJavaForeColor

	/* (non-Javadoc)
	 * @see ISASText#GetValue()
	 */
	@Override
	public String GetValue() {
		return value;
	} // GetValue

	/* (non-Javadoc)
	 * @see ISASText#GetVisible()
	 */
	@Override
	public boolean GetVisible() {
		return isVisible;
	} // GetVisible

	/* (non-Javadoc)
	 * @see ISASText#SetBaselineAngle(double)
	 */
	@Override
	public boolean SetBaselineAngle(double baselineAngle) {
		this.baselineAngle = baselineAngle;
		return false;
		} // SetBaselineAngle

	/* (non-Javadoc)
	 * @see ISASText#SetCharacterAngle(double)
	 */
	@Override
	public boolean SetCharacterAngle(double angle) {
		// The character angle is not stored, and this always returns false.
		return false;
	} // SetCharacterAngle

	/* (non-Javadoc)
	 * @see ISASText#SetForeColor(java.lang.String)
	 */
	@Override
	public boolean SetForeColor(String colorString) {

		// A null string returns false and keeps any color set earlier.
		if (colorString == null) {
			return false;
		}
		// Replaces the color with whatever ColorSpec parses from the string.
		foreColor = ColorSpec.GetColorFromStrg(colorString);

		return true;
	} // SetForeColor

	/* (non-Javadoc)
	 * @see ISASText#SetJustify(java.lang.String)
	 */
	@Override
	public boolean SetJustify(String justify) {

		// Justification is not stored, and this always returns false.
		return false;

	} // SetJustify

	/* (non-Javadoc)
	 * @see ISASText#SetValue(java.lang.String)
	 */
	@Override
	public boolean SetValue(String text) {
		// Null clears the value. Other text passes through stripRTF first, so GetValue returns the
		// stripped form and not the input.
		if (text == null)
			value = null;
		else
			value = MySubString.stripRTF(text);

		return true;

	} // SetValue

	/* (non-Javadoc)
	 * @see ISASText#SetVisible(boolean)
	 */
	@Override
	public boolean SetVisible(boolean isVisible) {

		this.isVisible = isVisible;
		return true;

	} // SetVisible

} // class Text
