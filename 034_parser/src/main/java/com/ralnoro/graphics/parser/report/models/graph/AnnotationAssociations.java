/*
 * Groups annotation association elements under one view element. Items inserted by index are
 * parented to this container, and getChildren lists them after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class AnnotationAssociations extends ViewElement {
  public List getAnnotationAssociations() {
    return _AnnotationAssociations;
  }

  @Override
  public List getChildren() {
    List result = super.getChildren();

    appendToList(result, _AnnotationAssociations);

    return result;
  }

  /**
   * Inserting by index casts each element to AnnotationAssociation, so any other type throws
   * ClassCastException before its parent is set or the item is stored.
   */
  private final class AnnotationAssociationList extends ReportElementList {
    @Override
    public void add(int index, Object element) {
      ((AnnotationAssociation) element).setParent(AnnotationAssociations.this);
      super.add(index, element);
    }
  }

  private List _AnnotationAssociations = new AnnotationAssociationList();

}
