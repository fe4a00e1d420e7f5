/*
 * Holds a pie XY element's start angle, radius multiplier and when value, which default to 0.0,
 * 1.0 and "B".
 */
package com.ralnoro.graphics.parser.report.models.graph.annotate;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class PieXY extends ViewElement {
	private double _startAngle = 0.0;
	private double _radiusMultiplier = 1.0;
	private String _when = "B";

	public double getRadiusMultiplier() {
		return _radiusMultiplier;
	}

	public double getStartAngle() {
		return _startAngle;
	}

	public String getWhen() {
		return _when;
	}

	/**
	 * The parameter shares the field's name, so "this." is what makes the assignment reach the
	 * field.
	 */
	public void setRadiusMultiplier(double _radiusMultiplier) {
		this._radiusMultiplier = _radiusMultiplier;
	}

	public void setStartAngle(double _startAngle) {
		this._startAngle = _startAngle;
	}

	public void setWhen(String when) {
		_when = when;
	}
}
