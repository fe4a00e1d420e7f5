/*
 * Stores a line's visibility, color, style, thickness and drop-shadow flag; a new line is visible,
 * with no color or style and a fresh Unit for thickness.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;

public class Line implements ISASLine {

	protected boolean dropshadowEnabled = false;

	protected boolean Visible;
	protected Color color;
	protected String lineStyle;
	protected Unit thickness;

	public Line() {
		Visible = true;
		color = null;
		lineStyle = null;
		thickness = new Unit();
		return;
	}

	public Color GetJavaColor() {
		return color;
	}

	public boolean SetColor(Object ox) {
		// Null, or a value that is neither String nor Color, returns false and keeps the current
		// color; a string is converted by ColorSpec.
		if (ox == null) {
			return false;
		}

		if (ox instanceof String) {
			color = ColorSpec.GetColorFromStrg((String) ox);
		} else if (ox instanceof Color) {
			color = (Color) ox;
		} else {
			return false;
		}

		return true;
	}

	public Color GetColor() {
		return color;
	}

	public boolean SetStyle(String Style) {
		lineStyle = Style;
		return true;
	}

	public String GetStyle() {
		return lineStyle;
	}

	public boolean IsVisible() {
		return GetVisible();
	}

	public boolean GetVisible() {
		return Visible;
	}

	public boolean SetVisible(boolean Visible) {
		this.Visible = Visible;
		return true;
	}

	/**
	 * Returns the field itself, so changes made through it alter this line's thickness.
	 */
	public ISASUnit GetThickness() {
		return thickness;
	}

	public boolean GetDropShadowEnabled() {
		return dropshadowEnabled;
	}

	public void SetDropShadowEnabled(boolean value) {
		dropshadowEnabled = value;
		return;
	}
}
