package com.ralnoro.modelmanager.domain;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a change of the dashboard indicator configuration: the dashboard folder, the indicators, recipients and reports (each a map of column to value) and the SQL that changes project states.
 */
public class DRIndicatorConfigDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String strPath;
  private List<Map<String,Object>> indicatorList;
  private String statusChangeSql;
  private List<Map<String,Object>> recipientList;
  private List<Map<String,Object>> reportList;

  public String getStrPath() {
    return strPath;
  }

  public void setStrPath(String strPath) {
    this.strPath = strPath;
  }

  public List<Map<String,Object>> getIndicatorList() {
    return indicatorList;
  }

  public void setIndicatorList(List<Map<String,Object>> indicatorList) {
    this.indicatorList = indicatorList;
  }

  public String getStatusChangeSql() {
    return statusChangeSql;
  }

  public void setStatusChangeSql(String statusChangeSql) {
    this.statusChangeSql = statusChangeSql;
  }

  public List<Map<String,Object>> getRecipientList() {
    return recipientList;
  }

  public void setRecipientList(List<Map<String,Object>> recipientList) {
    this.recipientList = recipientList;
  }

  public List<Map<String,Object>> getReportList() {
    return reportList;
  }

  public void setReportList(List<Map<String,Object>> reportList) {
    this.reportList = reportList;
  }
}
