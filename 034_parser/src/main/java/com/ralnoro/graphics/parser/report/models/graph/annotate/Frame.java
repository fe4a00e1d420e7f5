/*
 * Stores frame annotation settings: x, y and h coordinate systems, color, pattern, line size, line
 * style and timing. It extends ViewElement directly rather than BaseAnnotate, so an instanceof
 * BaseAnnotate check does not match a Frame.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Frame extends ViewElement {
	/**
	 * Sets line size to 1 and when to "B". Without this, they would start as 0.0 and null.
	 */
	public Frame() {
		_lineSize = 1;
		_when = "B";
	}

	public String getColor() {
		return _color;
	}

	public String getHSys() {
		return _hSys;
	}

	public double getLineSize() {
		return _lineSize;
	}

	public int getLineStyle() {
		return _lineStyle;
	}

	public String getPattern() {
		return _pattern;
	}

	public String getWhen() {
		return _when;
	}
	
	public String getXSys() {
		return _xSys;
	}

	public String getYSys() {
		return _ySys;
	}
	
	public void setColor(String color) {
		_color = color;
	}

	public void setHSys(String sys) {
		_hSys = sys;
	}

	public void setLineSize(double lineSize) {
		_lineSize = lineSize;
	}

	public void setLineStyle(int lineStyle) {
		_lineStyle = lineStyle;
	}

	public void setPattern(String pattern) {
		_pattern = pattern;
	}

	public void setWhen(String when) {
		_when = when;
	}

	public void setXSys(String sys) {
		_xSys = sys;
	}

	public void setYSys(String sys) {
		_ySys = sys;
	}

	private String _xSys;
	private String _ySys;
	private String _hSys;
	private String _color;
	private double _lineSize;
	private int _lineStyle = 1;
	private String _pattern;
    
    private String _when;

}
