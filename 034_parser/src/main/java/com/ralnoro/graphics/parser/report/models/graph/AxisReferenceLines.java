/*
 * Container view element listing axis references. Each reference inserted by index gets this
 * container as its parent, and getChildren adds the list after the base children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class AxisReferenceLines extends ViewElement {
  public List getAxisReferenceLines() {
    return _axisReferenceLines;
  }

  @Override
  public List getChildren() {
    List result = super.getChildren();

    appendToList(result, _axisReferenceLines);

    return result;
  }

  /**
   * Only AxisReference objects pass the cast; other types throw ClassCastException and are not
   * added.
   */
  private final class AxisReferenceList extends ReportElementList {
    @Override
    public void add(int index, Object element) {
      ((AxisReference) element).setParent(AxisReferenceLines.this);
      super.add(index, element);
    }
  }

  private List _axisReferenceLines = new AxisReferenceList();

}
