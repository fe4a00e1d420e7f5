/*
 * A ViewElement that holds label, threshold, radius and enabled settings and has no children of
 * its own; each setter stores its value as given.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Detail extends ViewElement {
	/**
	 * These initializers are the defaults, so a Detail whose setters are never called reports
	 * slice label Best, value and percent labels None, threshold 4.0, radius 75.0 and enabled
	 * true.
	 */
	private String _sliceLabel = "Best";
	private String _valueLabel = "None";
	private String _percentLabel = "None";
	private double _threshold = 4.0;
	private double _radius = 75.0;
	private boolean _enabled = true;

	public void setSliceLabel(String sliceLabel) {
        _sliceLabel = sliceLabel;
	}

	public String getSliceLabel() {
        return _sliceLabel;
	}

	public void setValueLabel(String valueLabel) {
        _valueLabel = valueLabel;
	}

	public String getValueLabel() {
        return _valueLabel;
	}

	public void setPercentLabel(String percentLabel) {
        _percentLabel = percentLabel;
	}

	public String getPercentLabel() {
        return _percentLabel;
	}

	public void setThreshold(double threshold) {
        _threshold = threshold;
	}

	public double getThreshold() {
        return _threshold;
	}

	public void setRadius(double radius) {
        _radius = radius;
	}

	public double getRadius() {
        return _radius;
	}

	public void setEnabled(boolean value) {
        _enabled = value;
	}

	public boolean isEnabled() {
        return _enabled;
	}
}
