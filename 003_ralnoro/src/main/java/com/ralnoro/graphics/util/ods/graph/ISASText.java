/*
 * Describes styled text: its angles, font, justification, visibility and its string value.
 */
package com.ralnoro.graphics.util.ods.graph;

public interface ISASText {
	public double GetBaseLineAngle();
	public double GetCharacterAngle();
	public ISASFont GetFont();
	public String GetForeColor();
	public String GetJustify();
	public boolean GetVisible();
	public boolean SetBaselineAngle(double value);
	public boolean SetCharacterAngle(double value);
	public boolean SetFont(ISASFont value);
	/**
	 * Takes Object, and the color is read back both as a String and as a java.awt.Color.
	 */
	public boolean SetForeColor(Object colorValue);
	public boolean SetJustify(String value);
	public boolean SetVisible(boolean value);
	public java.awt.Color GetJavaForeColor();
	public String GetValue();
	public boolean SetValue(String value);
}
