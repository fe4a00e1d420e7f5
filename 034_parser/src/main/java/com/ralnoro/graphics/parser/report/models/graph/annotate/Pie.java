/*
 * Stores one pie element's settings: color, html, pattern, line style, radius, rotation and start
 * angle, plus the same x, y and z placement fields and group data as the other annotate classes.
 * The line style is an int and the radius, rotation and start angle are doubles, while the rest
 * are text. Every setter stores its argument without checks. The constructor gives a fresh
 * instance its non-null defaults, and all other String fields start null.
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Pie extends ViewElement {
	private String _color;
	private String _html;
	/**
	 * Has no initializer, so it would be 0; the constructor sets it to 1.
	 */
	private int _pieLineStyle;
	private double _radius = 1.0;
	/**
	 * Rotate and start angle both start at 0.0, since nothing assigns them before their setters
	 * do.
	 */
	private double _rotate;
	private double _startAngle;
	private String _pattern;
	private String _hSys;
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
	private String _when = "B";

	/**
	 * Leaves a new Pie with line style 1, radius 1.0 and when "B". The constructor runs after the
	 * field initializers, so its values win; a changed default for radius or when must be changed
	 * here as well as on the field to take effect.
	 */
	public Pie() {
		_pieLineStyle = 1;
		_radius = 1.0;
		_when = "B";
	}

	public String getCategory() {
		return _category;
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

	public String getPattern() {
		return _pattern;
	}

	public int getPieLineStyle() {
		return _pieLineStyle;
	}

	public double getRadius() {
		return _radius;
	}

	public double getRotate() {
		return _rotate;
	}

	public double getStartAngle() {
		return _startAngle;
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

	public void setPattern(String pattern) {
		_pattern = pattern;
	}

	public void setPieLineStyle(int pieLineStyle) {
		_pieLineStyle = pieLineStyle;
	}

	public void setRadius(double radius) {
		_radius = radius;
	}

	public void setRotate(double rotate) {
		_rotate = rotate;
	}

	public void setStartAngle(double startAngle) {
		_startAngle = startAngle;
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
