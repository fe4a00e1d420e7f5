package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a reporting task with its report type.
 */
public class ReportDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  private String reportType;

  public String getReportType() {
    return reportType;
  }

  public void setReportType(String reportType) {
    this.reportType = reportType;
  }
}
