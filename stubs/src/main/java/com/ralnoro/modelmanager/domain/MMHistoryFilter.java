package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): which history entries to list: all, those of a version, or those of a project.
 */
public class MMHistoryFilter implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private boolean getAll;
  private boolean getByVersion;
  private boolean getByProject;
  private String versionUuid;
  private String projectUuid;

  public boolean isGetAll() {
    return getAll;
  }

  public void setGetAll(boolean getAll) {
    this.getAll = getAll;
  }

  public boolean isGetByVersion() {
    return getByVersion;
  }

  public void setGetByVersion(boolean getByVersion) {
    this.getByVersion = getByVersion;
  }

  public boolean isGetByProject() {
    return getByProject;
  }

  public void setGetByProject(boolean getByProject) {
    this.getByProject = getByProject;
  }

  public String getVersionUuid() {
    return versionUuid;
  }

  public void setVersionUuid(String versionUuid) {
    this.versionUuid = versionUuid;
  }

  public String getProjectUuid() {
    return projectUuid;
  }

  public void setProjectUuid(String projectUuid) {
    this.projectUuid = projectUuid;
  }
}
