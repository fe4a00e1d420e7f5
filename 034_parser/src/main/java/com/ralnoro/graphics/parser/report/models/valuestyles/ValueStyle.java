/*
 * Holds the display settings for one value as a ReportElement: fill colours, gradient, image,
 * pattern, line and marker attributes, plus the value the style is tied to, how that value is used
 * and a style element name. Each attribute is a plain field behind a getter and setter that store
 * and return it unchanged, with no checks, conversion or defaults, and all of them are strings
 * except the formattedValue flag.
 */
package com.ralnoro.graphics.parser.report.models.valuestyles;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public class ValueStyle extends ReportElement {

	public String getFillAltColor() {
		return fillAltColor;
	}

	public void setFillAltColor(String fillAltColor) {
		this.fillAltColor = fillAltColor;
	}

	public String getFillColor() {
		return fillColor;
	}

	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

	public String getFillFile() {
		return fillFile;
	}

	public void setFillFile(String fillFile) {
		this.fillFile = fillFile;
	}

	public String getFillGradientEndColor() {
		return fillGradientEndColor;
	}

	public void setFillGradientEndColor(String fillGradientEndColor) {
		this.fillGradientEndColor = fillGradientEndColor;
	}

	public String getFillGradientNeutralColor() {
		return fillGradientNeutralColor;
	}

	public void setFillGradientNeutralColor(String fillGradientNeutralColor) {
		this.fillGradientNeutralColor = fillGradientNeutralColor;
	}

	public String getFillGradientStartColor() {
		return fillGradientStartColor;
	}

	public void setFillGradientStartColor(String fillGradientStartColor) {
		this.fillGradientStartColor = fillGradientStartColor;
	}

	public String getFillGradientTransparency() {
		return fillGradientTransparency;
	}

	public void setFillGradientTransparency(String fillGradientTransparency) {
		this.fillGradientTransparency = fillGradientTransparency;
	}

	public String getFillGradientType() {
		return fillGradientType;
	}

	public void setFillGradientType(String fillGradientType) {
		this.fillGradientType = fillGradientType;
	}

	public String getFillImageFitStyle() {
		return fillImageFitStyle;
	}

	public void setFillImageFitStyle(String fillImageFitStyle) {
		this.fillImageFitStyle = fillImageFitStyle;
	}

	public String getFillPattern() {
		return fillPattern;
	}

	public void setFillPattern(String fillPattern) {
		this.fillPattern = fillPattern;
	}

	public String getFillType() {
		return fillType;
	}

	public void setFillType(String fillType) {
		this.fillType = fillType;
	}
	
	/**
	 * The only non-string property; it reads as false until set, since a boolean field starts as
	 * false.
	 */
	public boolean getFormattedValue() {
		return formattedValue;
	}
	
	public void setFormattedValue(boolean formattedValue) {
		this.formattedValue = formattedValue;
	}

	public String getLineColor() {
		return lineColor;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
	}

	public String getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(String lineStyle) {
		this.lineStyle = lineStyle;
	}

	/**
	 * Thickness is held as text, as are the marker size and the gradient transparency, so any
	 * number parsing or range check is left to the code that reads them; the setter accepts any
	 * string, including null or empty.
	 */
	public String getLineThickness() {
		return lineThickness;
	}

	public void setLineThickness(String lineThickness) {
		this.lineThickness = lineThickness;
	}

	public String getMarkerColor() {
		return markerColor;
	}

	public void setMarkerColor(String markerColor) {
		this.markerColor = markerColor;
	}

	public String getMarkerSize() {
		return markerSize;
	}

	public void setMarkerSize(String markerSize) {
		this.markerSize = markerSize;
	}

	public String getMarkerSymbol() {
		return markerSymbol;
	}

	public void setMarkerSymbol(String markerSymbol) {
		this.markerSymbol = markerSymbol;
	}
	
	public String getStyleElement() {
		return styleElement;
	}

	public void setStyleElement(String styleElement) {
		this.styleElement = styleElement;
	}

	/**
	 * The value and valueUsage pair only store what they are given; nothing in this class compares
	 * a value against them or interprets either one.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValueUsage() {
		return valueUsage;
	}

	public void setValueUsage(String valueUsage) {
		this.valueUsage = valueUsage;
	}
	
	/**
	 * Every string field starts as null, so a getter returns null for any attribute whose setter
	 * was never called.
	 */
	private String fillAltColor;
	private String fillColor;
	private String fillFile;
	private String fillGradientEndColor;
	private String fillGradientNeutralColor;
	private String fillGradientStartColor;
	private String fillGradientType;
	private String fillGradientTransparency;
	private String fillImageFitStyle;
	private String fillPattern;
	private String fillType;
	private String lineColor;
	private String lineStyle;
	private String lineThickness;
	private String markerColor;
	private String markerSize;
	private String markerSymbol;
	private String styleElement;
	private String value;
	private String valueUsage;
	private boolean formattedValue;
	
}
