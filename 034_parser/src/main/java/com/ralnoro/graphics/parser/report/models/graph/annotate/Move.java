/*
 * Stores the values of one move element: category, group, subgroup, a when value, a value and a
 * Sys field for each of x, y and z, and C fields for x and y. Getters and setters pass the strings
 * through unchanged and unchecked.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Move extends ViewElement {
	/**
	 * A single String; calling setCategory again replaces the old value rather than adding to it.
	 */
	private String _category; //TODO: should be a list of strings.
	private String _group;
	private String _subgroup;
	/**
	 * Defaults to "B"; every other field starts null until its setter runs.
	 */
	private String _when = "B";
	private String _x;
	private String _xC;
	private String _xSys;
	private String _y;
	private String _yC;
	private String _ySys;
	private String _z;
	private String _zSys;

	public String getCategory() {
		return _category;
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

	public void setCategory(String category) {
		_category = category;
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

	public void setXSys(String xSys) {
		_xSys = xSys;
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

	public void setZSys(String zSys) {
		_zSys = zSys;
	}
}
