/*
 * Container for Level elements whose list enforces ownership. Adding a level first removes it from
 * any other Levels list it belongs to, then makes this container its parent. getChildren reports
 * the levels after the base children.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class Levels extends ReportElement {
  public Levels() {
    super();
  }

  public List getLevelList() {
    return _levelList;
  }

  private final class LevelList extends ReportElementList {
    /**
     * A level whose parent is a different Levels is detached and removed from that list first, so
     * it never sits in two containers. Adding a non-Level fails at the Level cast.
     */
    public void add(int index, Object element) {
      ReportElement currentElement = (ReportElement)element;
      ReportElement re = currentElement.getParent();
      if ((re != null) && (re != Levels.this) && (re instanceof Levels)) {
        Levels levels = (Levels)re;
        currentElement.setParent(null);
        List tempList = levels.getLevelList();
        tempList.remove(element);
      }
      ((Level)element).setParent(Levels.this);
      super.add(index, element);
    }
  }

  /**
   * This method has been over ridden to include the Level elements.
   * 
   */

  public List getChildren() {
    List children = super.getChildren();
    appendToList(children, _levelList);
    return children;
  }

  private List _levelList = new LevelList();
}
