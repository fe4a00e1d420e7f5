/*
 * Container view element holding axis elements. Each axis inserted by index gets this container as
 * its parent, and getChildren lists the axes after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Axes extends ViewElement {
  public List getAxes() {
    return _axes;
  }

  @Override
  public List getChildren() {
    List result = super.getChildren();

    appendToList(result, _axes);

    return result;
  }

  /**
   * The cast rejects anything that is not an Axis with ClassCastException before the element is
   * inserted.
   */
  private final class AxisList extends ReportElementList {
    @Override
    public void add(int index, Object element) {
      ((Axis) element).setParent(Axes.this);
      super.add(index, element);
    }
  }

  private List _axes = new AxisList();

}
