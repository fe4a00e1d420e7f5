/*
 * Holds the fill settings of a graph element as plain fields: colours, an image file, gradient
 * colours and options, a pattern, visibility, drop shadow and fill type. Every setter stores its
 * argument without checking it, and the class has no child or parent handling of its own.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Fill extends ViewElement {
	/**
	 * The colour, file and gradient colour and type fields start null, since the constructor does
	 * not set them.
	 */
	private String _fillColor;
	private String _fillAltColor;
	private String _fillFile;
	private String _fillGradientStartColor;
	private String _fillGradientNeutralColor;
	private String _fillGradientEndColor;
	private String _fillGradientType;
	/**
	 * Gradient transparency is stored as a string rather than a boolean and defaults to Enabled.
	 */
	private String _fillGradientTransparency;
	private String _fillImageFitStyle;
	private String _fillPattern;
	private boolean _fillVisible;
	/**
	 * The constructor leaves this at Java's default of false, so drop shadow is off until set.
	 */
	private boolean _fillDropShadowEnabled;
	private String _fillType;

	/**
	 * Sets the non-null defaults: visible, pattern Solid, image fit Tile, gradient transparency
	 * Enabled and fill type Pattern. Changing these changes what every Fill reports before its
	 * setters run.
	 */
	public Fill() {
		_fillVisible = true;
		_fillPattern = "Solid";
		_fillImageFitStyle = "Tile";
		_fillGradientTransparency = "Enabled";
		_fillType = "Pattern";
	}

	public void setFillColor(String fillColor) {
        _fillColor = fillColor;
	}

	public String getFillColor() {
        return _fillColor;
	}

	public void setFillAltColor(String fillAltColor) {
        _fillAltColor = fillAltColor;
	}

	public String getFillAltColor() {
        return _fillAltColor;
	}

	public void setFillFile(String fillFile) {
        _fillFile = fillFile;
	}

	public String getFillFile() {
        return _fillFile;
	}

	public void setFillGradientStartColor(String fillGradientStartColor) {
        _fillGradientStartColor = fillGradientStartColor;
	}

	public String getFillGradientStartColor() {
        return _fillGradientStartColor;
	}

	public void setFillGradientNeutralColor(String fillGradientNeutralColor) {
        _fillGradientNeutralColor = fillGradientNeutralColor;
	}

	public String getFillGradientNeutralColor() {
        return _fillGradientNeutralColor;
	}

	public void setFillGradientEndColor(String fillGradientEndColor) {
        _fillGradientEndColor = fillGradientEndColor;
	}

	public String getFillGradientEndColor() {
        return _fillGradientEndColor;
	}

	public void setFillGradientType(String fillGradientType) {
        _fillGradientType = fillGradientType;
	}

	public String getFillGradientType() {
        return _fillGradientType;
	}

	public void setFillGradientTransparency(String fillGradientTransparency) {
        _fillGradientTransparency = fillGradientTransparency;
	}

	public String getFillGradientTransparency() {
        return _fillGradientTransparency;
	}

	public void setFillImageFitStyle(String fillImageFitStyle) {
        _fillImageFitStyle = fillImageFitStyle;
	}

	public String getFillImageFitStyle() {
        return _fillImageFitStyle;
	}

	public void setFillPattern(String fillPattern) {
        _fillPattern = fillPattern;
	}

	public String getFillPattern() {
        return _fillPattern;
	}

	public void setFillVisible(boolean fillVisible) {
        _fillVisible = fillVisible;
	}

	/**
	 * Reads the visibility flag with a get prefix rather than is, so callers must use
	 * getFillVisible.
	 */
	public boolean getFillVisible() {
        return _fillVisible;
	}

	public void setFillDropShadowEnabled(boolean fillDropShadowEnabled) {
		    _fillDropShadowEnabled = fillDropShadowEnabled;
	}

	public boolean getFillDropShadowEnabled() {
		    return _fillDropShadowEnabled;
	}

	public void setFillType(String fillType) {
        _fillType = fillType;
	}

	public String getFillType() { return _fillType; }
}
