/*
 * Chart variant that holds three optional children, an outline line and category and data label
 * texts, and keeps their parent links in step with the fields.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class AreaBar extends Chart {
  public Line getOutline() {
    return _outline;
  }
  public void setOutline(Line outline) {
    // Clears the old outline's parent before replacing it and then parents the new one, so a
    // swapped-out line stops pointing at this chart; passing null only detaches the old one.
    if (_outline != null)
      _outline.setParent(null);

    _outline = outline;

    if (_outline != null)
      _outline.setParent(this);
  }
  public Text getCatLabels() {
    return _catLabels;
  }
  public void setCatLabels(Text catLabels) {
    if (_catLabels != null)
      _catLabels.setParent(null);

    _catLabels = catLabels;

    if (_catLabels != null)
      _catLabels.setParent(this);
  }
  public Text getDataLabels() {
    return _dataLabels;
  }
  public void setDataLabels(Text dataLabels) {
    if (_dataLabels != null)
      _dataLabels.setParent(null);

    _dataLabels = dataLabels;

    if (_dataLabels != null)
      _dataLabels.setParent(this);
  }

  /**
   * Appends category labels, then data labels, then the outline after the Chart children.
   */
  @Override
  public List getChildren() {
    List result = super.getChildren();

    appendToList(result, _catLabels);
    appendToList(result, _dataLabels);
    appendToList(result, _outline);

    return result;
  }

  private Line _outline;
  private Text _catLabels;
  private Text _dataLabels;

}
