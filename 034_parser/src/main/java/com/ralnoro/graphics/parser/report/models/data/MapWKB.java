/*
 * Holds one string value for a map element, with no parsing or checks.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public class MapWKB extends ReportElement {
  public MapWKB() {
    super();
  }

  public void setString(String string) {
    _string = string;
  }

  public String getString() {
    return _string;
  }

  private String _string;
}
