/*
 * Container for Tuple elements whose list moves a tuple out of any other Tuples list before adding
 * it and then makes this container its parent. getChildren reports the tuples after the base
 * children.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class Tuples extends ReportElement {
  public Tuples() {
    super();
  }

  public List getTupleList() {
    return _tupleList;
  }

  private final class TupleList extends ReportElementList {
    /**
     * A tuple owned by a different Tuples is detached and removed from that list first, so it
     * never sits in two containers; adding a non-Tuple fails at the Tuple cast.
     */
    public void add(int index, Object element) {

      ReportElement currentElement = (ReportElement)element;
      ReportElement re = currentElement.getParent();
      if ((re != null) && (re != Tuples.this) && (re instanceof Tuples)) {
        Tuples tuples = (Tuples)re;
        currentElement.setParent(null);
        List tempList = tuples.getTupleList();
        tempList.remove(element);
      }
      ((Tuple)element).setParent(Tuples.this);

      super.add(index, element);
    }
  }

  /**
   * This method has been over ridden to include the Tuple elements.
   * 
   */
  public List getChildren() {
    List children = super.getChildren();
    appendToList(children, _tupleList);
    return children;
  }

  private List _tupleList = new TupleList();
}
