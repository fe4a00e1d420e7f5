package com.ralnoro.modelmanager.ws.client.dto;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): a project's
 * counter of in-database scoring functions.
 */
public class UDFCounterDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String projectUUID;
  private int counterUDF;

  public String getProjectUUID() {
    return projectUUID;
  }

  public void setProjectUUID(String projectUUID) {
    this.projectUUID = projectUUID;
  }

  public int getCounterUDF() {
    return counterUDF;
  }

  public void setCounterUDF(int counterUDF) {
    this.counterUDF = counterUDF;
  }
}
