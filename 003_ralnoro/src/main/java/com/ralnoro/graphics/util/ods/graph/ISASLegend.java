/*
 * Describes a legend's layout, border, text and visibility. Each border color is read back both as
 * a String and as a java.awt.Color.
 */
package com.ralnoro.graphics.util.ods.graph;

public interface ISASLegend {
	public int GetAcross();
	public ISASFill GetBackground();
	public String GetBorder();
	public String GetBorderColor();
	public String GetBorderShadowColor();
	public int GetDown();
	public ISASText GetLabels();
	public boolean GetOutside();
	public String GetPosition();
	public ISASText GetTitle();
	public String GetTitlePosition();
	public boolean GetVisible();
	public boolean SetAcross(int value0);
	public boolean SetBackground(ISASFill value0);
	public boolean SetBorder(String value0);
	/**
	 * Takes Object, so one setter can receive either color form.
	 */
	public boolean SetBorderColor(Object colorValue);
	public boolean SetBorderShadowColor(Object value);
	public boolean SetDown(int value0);
	public boolean SetLabels(ISASText value0);
	public boolean SetOutside(boolean value0);
	public boolean SetPosition(String value0);
	public boolean SetTitle(ISASText value0);
	public boolean SetTitlePosition(String value0);
	public boolean SetVisible(boolean value0);
	/**
	 * Looks up the label text of one legend entry by its int index.
	 */
	public ISASText GetLegendEntryLabel(int value0);
	public java.awt.Color GetJavaBorderColor();
	public java.awt.Color GetJavaBorderShadowColor();
}
