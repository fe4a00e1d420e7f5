package com.ralnoro.analytics.modelmanager.dto;

/**
 * Stand-in for the maker's Model Manager server configuration (not available): how reports sample
 * their data: the random seed, the sample size of class targets (as the text the report code is
 * given) and of interval targets, and whether sampled data are kept in the database.
 */
public class ReportInfoDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private int reportRandomSeed = 12345;
  private int reportSampleSize = 1000;
  private String reportSampleSizeChar = "1000";
  private boolean persistTempTables;

  public int getReportRandomSeed() {
    return reportRandomSeed;
  }

  public void setReportRandomSeed(int seed) {
    this.reportRandomSeed = seed;
  }

  public int getReportSampleSize() {
    return reportSampleSize;
  }

  public void setReportSampleSize(int size) {
    this.reportSampleSize = size;
  }

  public String getReportSampleSizeChar() {
    return reportSampleSizeChar;
  }

  public void setReportSampleSizeChar(String size) {
    this.reportSampleSizeChar = size;
  }

  public boolean isPersistTempTables() {
    return persistTempTables;
  }

  public void setPersistTempTables(boolean persist) {
    this.persistTempTables = persist;
  }
}
