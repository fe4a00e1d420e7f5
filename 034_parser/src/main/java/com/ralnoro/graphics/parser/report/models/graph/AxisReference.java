/*
 * View element describing one reference on an axis: a data value, label fit, offset and position
 * held as strings, plus an owned label text and line whose parent links the setters maintain.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class AxisReference extends ViewElement {
  public void setDataValue(String dataValue) {
    _dataValue = dataValue;
  }

  public String getDataValue() {
    return _dataValue;
  }

  public void setLabelFit(String labelFit) {
    _labelFit = labelFit;
  }

  public String getLabelFit() {
    return _labelFit;
  }

  public void setLabelOffset(String labelOffset) {
    _labelOffset = labelOffset;
  }

  public String getLabelOffset() {
    return _labelOffset;
  }

  public void setPosition(String position) {
    _position = position;
  }

  public String getPosition() {
    return _position;
  }

  public Text getLabel() {
    return _label;
  }

  /**
   * Detaches any previous label, stores the new one, then parents it to this reference; passing
   * null leaves no label attached.
   */
  public void setLabel(Text label) {
    if (_label != null)
      _label.setParent(null);

    _label = label;

    if (_label != null)
      _label.setParent(this);
  }

  public Line getLine() {
    return _line;
  }

  /**
   * Uses the same detach, store and attach order as setLabel, so a replaced line no longer names
   * this reference as its parent.
   */
  public void setLine(Line line) {
    if (_line != null)
      _line.setParent(null);

    _line = line;

    if (_line != null)
      _line.setParent(this);
  }

  /**
   * Appends the label before the line after the inherited children.
   */
  @Override
  public List getChildren() {
    List result = super.getChildren();

    appendToList(result, _label);
    appendToList(result, _line);

    return result;
  }

  private String _dataValue;
  private String _labelFit;
  private String _labelOffset;
  private String _position;
  private Text _label;
  private Line _line;

}
