package com.ralnoro.web.services.maker;

import javax.xml.namespace.QName;

/**
 * Stand-in for the maker's stored process parameter description (not available): a prompt or an
 * output of a stored process, with its XML Schema type and whether a value is required.
 */
public class SPParameter {

  static final String XSD = "http://www.w3.org/2001/XMLSchema";

  private final String name;
  private final String type;
  private final boolean required;

  /**
   * @param type one of string, int, double, boolean, date, dateTime (XML Schema built-in names)
   */
  public SPParameter(String name, String type, boolean required) {
    this.name = name;
    this.type = type == null || type.length() == 0 ? "string" : type;
    this.required = required;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public QName getSchemaTypeName() {
    return new QName(XSD, type);
  }

  public boolean isRequired() {
    return required;
  }
}
