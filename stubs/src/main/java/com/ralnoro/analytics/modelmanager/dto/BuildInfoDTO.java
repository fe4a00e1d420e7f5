package com.ralnoro.analytics.modelmanager.dto;

/**
 * Stand-in for the maker's Model Manager server (not available): the build of the server: id, time and branch.
 */
public class BuildInfoDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String buildId;
  private String buildTime;
  private String branch;

  public String getBuildId() {
    return buildId;
  }

  public void setBuildId(String buildId) {
    this.buildId = buildId;
  }

  public String getBuildTime() {
    return buildTime;
  }

  public void setBuildTime(String buildTime) {
    this.buildTime = buildTime;
  }

  public String getBranch() {
    return branch;
  }

  public void setBranch(String branch) {
    this.branch = branch;
  }
}
