package com.ralnoro.graphics.parser.report.models.prompteditem;

import com.ralnoro.graphics.parser.report.models.ReportElement;

// callback to visit an element
public interface ReportElementVisitor {
  /**
   * Utils.traversePreOrder calls this once per element, with each parent before its children.
   */
  void visit(ReportElement reportElement);
}
