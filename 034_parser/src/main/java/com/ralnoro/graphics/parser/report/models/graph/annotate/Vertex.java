/*
 * Holds one vertex's values: x, y and z with their Sys fields, C fields for x and y, and group,
 * category and subgroup, all as text passed unchanged through the getters and setters. It extends
 * BaseAnnotate rather than ViewElement and, unlike the other annotate classes here, has no when
 * field.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

public class Vertex extends BaseAnnotate {
	private String _group;
	private String _category; //TODO: should be a list of strings. 
	private String _subgroup;
	private String _x;
	private String _xC;
	private String _xSys;
	private String _y;
	private String _yC;
	private String _ySys;
	private String _z;
	/**
	 * All fields start null, so a fresh vertex returns null from every getter until the matching
	 * setter runs.
	 */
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

	public void setYSys(String ySys) {
		_ySys = ySys;
	}

	public void setZ(String z) {
		_z = z;
	}

	public void setZSys(String zSys) {
		_zSys = zSys;
	}
}
