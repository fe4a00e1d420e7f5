/*
 * Holds the settings of one marker element as plain fields, with a getter and a setter for each,
 * so values go in through the setters and come out unchanged through the getters. Every field
 * except the size is a String and is kept as given, not parsed. No setter checks its argument, so
 * null or empty text is stored as is and later returned as is. The class adds these fields on top
 * of what ViewElement provides.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Marker extends ViewElement {
	private String _color;
	private String _cBox;
	private String _html;
	/**
	 * A double rather than text; it reads 0.0 until setMarkerSize is called.
	 */
	private double _markerSize;
	private String _markerShape;
	private String _hSys;
	/**
	 * Each of x, y and z pairs with its own Sys field, while only x and y also have a C field.
	 */
	private String _x;
	private String _y;
	private String _z;
	private String _xC;
	private String _yC;
	private String _xSys;
	private String _ySys;
	private String _zSys;
	private String _group;
	private String _category; //TODO: should be a list of strings. 
	private String _subgroup;
	/**
	 * Starts as "B" instead of null, so getWhen on a new instance returns "B".
	 */
	private String _when = "B";

	public String getCategory() {
		return _category;
	}

	public String getCBox() {
		return _cBox;
	}

	public String getColor() {
		return _color;
	}

	public String getGroup() {
		return _group;
	}

	public String getHSys() {
		return _hSys;
	}

	public String getHtml() {
		return _html;
	}

	public String getMarkerShape() {
		return _markerShape;
	}

	public double getMarkerSize() {
		return _markerSize;
	}

	public String getSubgroup() {
		return _subgroup;
	}

	public String getWhen() {
		return _when;
	}

	public String getX() {
		return _x;
	}

	public String getXC() {
		return _xC;
	}

	public String getXSys() {
		return _xSys;
	}

	public String getY() {
		return _y;
	}

	public String getYC() {
		return _yC;
	}

	public String getYSys() {
		return _ySys;
	}

	public String getZ() {
		return _z;
	}

	public String getZSys() {
		return _zSys;
	}

	public void setCategory(String category) {
		_category = category;
	}

	public void setCBox(String cBox) {
		_cBox = cBox;
	}

	public void setColor(String color) {
		_color = color;
	}

	public void setGroup(String group) {
		_group = group;
	}

	public void setHSys(String hSys) {
		_hSys = hSys;
	}

	public void setHtml(String html) {
		_html = html;
	}

	public void setMarkerShape(String markerShape) {
		_markerShape = markerShape;
	}

	public void setMarkerSize(double markerSize) {
		_markerSize = markerSize;
	}

	public void setSubgroup(String subgroup) {
		_subgroup = subgroup;
	}

	public void setWhen(String when) {
		_when = when;
	}

	public void setX(String x) {
		_x = x;
	}

	public void setXC(String c) {
		_xC = c;
	}

	public void setXSys(String sys) {
		_xSys = sys;
	}

	public void setY(String y) {
		_y = y;
	}

	public void setYC(String c) {
		_yC = c;
	}

	public void setYSys(String sys) {
		_ySys = sys;
	}

	public void setZ(String z) {
		_z = z;
	}

	public void setZSys(String sys) {
		_zSys = sys;
	}
}
