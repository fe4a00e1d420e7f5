/*
 * Container view element that keeps annotation data items and links each one inserted by index
 * back to this element as its parent.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Annotations extends ViewElement {
  public List getAnnotations() {
    return _Annotations;
  }

  @Override
  public List getChildren() {
    List result = super.getChildren();

    appendToList(result, _Annotations);

    return result;
  }

  /**
   * The cast lets only AnnotationData objects be inserted by index; any other type throws
   * ClassCastException before the list changes.
   */
  private final class AnnotationDataList extends ReportElementList {
    @Override
    public void add(int index, Object element) {
      ((AnnotationData) element).setParent(Annotations.this);
      super.add(index, element);
    }
  }

  private List _Annotations = new AnnotationDataList();

}
