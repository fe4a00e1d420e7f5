/*
 * Report element that owns a list of OLAP axis entries. Inserting by index parents each entry to
 * this element, and getChildren appends the list to the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class AxesOlap extends ReportElement {

  /**
   * The cast means only AxisOlap objects can be inserted by index; other types throw
   * ClassCastException before the super call stores anything.
   */
  private final class AxisOlapList extends ReportElementList {
    public void add(int index, Object element) {
      ((AxisOlap) element).setParent(AxesOlap.this);
      super.add(index, element);
    }
  }

  private List _axisOlapList = new AxisOlapList();

  public List getAxisOlapList() {
    return _axisOlapList;
  }

  @Override
  public List getChildren() {
    List result = super.getChildren();
    appendToList(result, _axisOlapList);
    return result;
  }
}
