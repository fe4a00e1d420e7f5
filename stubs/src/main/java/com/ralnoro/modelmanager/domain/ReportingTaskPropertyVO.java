package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): the value given to one
 * property of a report template, with the property's type.
 */
public class ReportingTaskPropertyVO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public ReportTemplate.ReportPropertyType type;

  public Object value;

  public ReportingTaskPropertyVO(ReportTemplate.ReportPropertyType type, Object value) {
    this.type = type;
    this.value = value;
  }
}
