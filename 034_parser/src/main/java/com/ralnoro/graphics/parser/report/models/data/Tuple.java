/*
 * Groups Member elements as one tuple. Adding a member detaches it from any other Tuple first and
 * then makes this tuple its parent, and getChildren reports the members after the base children.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class Tuple extends ReportElement {
  public Tuple() {
    super();
  }

  public List getMemberList() {
    return _memberList;
  }

  private final class MemberList extends ReportElementList {
    /**
     * Only a previous Tuple owner is checked. A member whose parent is a Members container keeps
     * its place in that list while its parent is switched to this tuple.
     */
    public void add(int index, Object element) {
      ReportElement currentElement = (ReportElement)element;
      ReportElement re = currentElement.getParent();
      if ((re != null) && (re != Tuple.this) && (re instanceof Tuple)) {
        Tuple tuple = (Tuple)re;
        currentElement.setParent(null);
        List tempList = tuple.getMemberList();
        tempList.remove(element);
      }
      ((Member)element).setParent(Tuple.this);
      super.add(index, element);
    }
  }

  /**
   * This method has been over ridden to include the Member elements.
   * 
   */
  public List getChildren() {
    List children = super.getChildren();
    appendToList(children, _memberList);
    return children;
  }

  private List _memberList = new MemberList();
}
