/*
 * Describes one point element by a color, x, y and z values with Sys fields, C fields for x and y,
 * and group, category, subgroup and when. Every field is text, passed through the getters and
 * setters without conversion or checks, so a value like "12.5" stays a String here.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Point extends ViewElement {
	private String _color;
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
	 * The only field with a default; it reads "B" until setWhen replaces it, while color and the
	 * rest read null.
	 */
	private String _when = "B";

	public String getCategory() {
		return _category;
	}

	public String getColor() {
		return _color;
	}

	public String getGroup() {
		return _group;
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

	/**
	 * Overwrites any earlier category, so only one value is kept at a time.
	 */
	public void setCategory(String category) {
		_category = category;
	}

	public void setColor(String color) {
		_color = color;
	}

	public void setGroup(String group) {
		_group = group;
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
