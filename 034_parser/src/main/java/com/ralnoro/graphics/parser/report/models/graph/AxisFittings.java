/*
 * Report element that owns a list of Value entries for axis fitting. Each entry inserted by index
 * gets this element as its parent, and getChildren appends the list to the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class AxisFittings extends ReportElement {

  /**
   * Only Value objects pass the cast; any other type throws ClassCastException before the super
   * call inserts it.
   */
  private final class ValueList extends ReportElementList {
    public void add(int index, Object element) {
      ((Value) element).setParent(AxisFittings.this);
      super.add(index, element);
    }
  }

  private List _valueList = new ValueList();

  public List getValueList() {
    return _valueList;
  }

  @Override
  public List getChildren() {
    List result = super.getChildren();
    appendToList(result, _valueList);
    return result;
  }
}
