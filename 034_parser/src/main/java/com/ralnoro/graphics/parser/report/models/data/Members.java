/*
 * Container for Member elements whose list enforces ownership. Adding a member first removes it
 * from any other Members list, then makes this container its parent. getChildren reports the
 * members after the base children.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class Members extends ReportElement {
  public Members() {
    super();
  }

  public List getMemberList() {
    return _memberList;
  }

  private final class MemberList extends ReportElementList {
    /**
     * A member whose parent is a different Members is detached and removed from that list first. A
     * member still owned by a Tuple is not detached and simply gets this container as its new
     * parent.
     */
    public void add(int index, Object element) {
      ReportElement currentElement = (ReportElement)element;
      ReportElement re = currentElement.getParent();
      if ((re != null) && (re != Members.this) && (re instanceof Members)) {
        Members members = (Members)re;
        currentElement.setParent(null);
        List tempList = members.getMemberList();
        tempList.remove(element);
      }
      ((Member)element).setParent(Members.this);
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
