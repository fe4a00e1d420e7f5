/*
 * Declares control of a highlight: its on state, color, style, location, shown values and value
 * string, plus a refresh call.
 */
package com.ralnoro.graphics.util.ods.visual;

import java.awt.Color;

public interface IVIZProbe 
{

	public abstract Object GetHighLightLocation(boolean noUpdate);

	public abstract Color GetHighlightColor();

	public abstract String GetHighlightStyle();

	public abstract String GetHighlightValueString();

	public abstract Object GetHighlightValues();

	public abstract boolean IsHighlightOn();

	public abstract boolean SetHighlightColor(Color pointColor);

	/**
	 * Location and geometry are untyped objects; like most setters here, success is reported as a
	 * boolean.
	 */
	public abstract boolean SetHighlightLocation(Object location, Object geom);

	public abstract void SetHighlightOn(boolean on);

	public abstract boolean SetHighlightStyle(String style);

	public abstract boolean SetHighlightValues(Object values);

	public abstract boolean UpdateHighlight();

}
