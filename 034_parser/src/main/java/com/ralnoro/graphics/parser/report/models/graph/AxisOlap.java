/*
 * Plain report element carrying an OLAP axis role and its border and color settings. It has no
 * child elements and no checks on any value.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public class AxisOlap extends ReportElement {

  private String _role;
  /**
   * Border style is a bare int that defaults to 0; nothing here limits its range.
   */
  private int _borderStyle;
  private String _backColor;
  /**
   * The two color level values are doubles that start at 0.0 until set, while the colors
   * themselves are kept as strings.
   */
  private double _colorLevelFactor;
  private String _lineColor;
  private double _startColorLevel;
  private String _textColor;

  public String getRole() {
    return _role;
  }

  public void setRole(String role) {
    _role = role;
  }

  public int getBorderStyle() {
    return _borderStyle;
  }

  public void setBorderStyle(int borderStyle) {
    _borderStyle = borderStyle;
  }

  public String getBackColor() {
    return _backColor;
  }

  public void setBackColor(String backColor) {
    _backColor = backColor;
  }

  public double getColorLevelFactor() {
    return _colorLevelFactor;
  }

  public void setColorLevelFactor(double levelFactor) {
    _colorLevelFactor = levelFactor;
  }

  public String getLineColor() {
    return _lineColor;
  }

  public void setLineColor(String lineColor) {
    _lineColor = lineColor;
  }

  public double getStartColorLevel() {
    return _startColorLevel;
  }

  public void setStartColorLevel(double colorLevel) {
    _startColorLevel = colorLevel;
  }

  public String getTextColor() {
    return _textColor;
  }

  public void setTextColor(String textColor) {
    _textColor = textColor;
  }
}
