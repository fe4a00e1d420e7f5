/*
 * Describes a line's color, style, thickness and visibility. Line implements it and renders its
 * stored Color as a string.
 */
package com.ralnoro.graphics.util.ods.graph;

public interface ISASLine {

	//properties
	public java.awt.Color GetJavaColor();
	public String GetColor();
	public String GetStyle();
	public ISASUnit GetThickness();
	public boolean GetVisible();
	public boolean SetColor(Object colorValue);
	public boolean SetStyle(String lnstyle);
	public boolean SetThickness(ISASUnit lnthick);
	public boolean SetVisible(boolean vis);
}
