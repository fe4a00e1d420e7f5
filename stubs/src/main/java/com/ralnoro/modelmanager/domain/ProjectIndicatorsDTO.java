package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): the number of dashboard indicators of a project, with the project's name and state.
 */
public class ProjectIndicatorsDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String projectUuid;
  private String indicatorNumber;
  private String projectName;
  private com.ralnoro.analytics.modelmanager.core.types.ProjectState projectStatus;

  public String getProjectUuid() {
    return projectUuid;
  }

  public void setProjectUuid(String projectUuid) {
    this.projectUuid = projectUuid;
  }

  public String getIndicatorNumber() {
    return indicatorNumber;
  }

  public void setIndicatorNumber(String indicatorNumber) {
    this.indicatorNumber = indicatorNumber;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public com.ralnoro.analytics.modelmanager.core.types.ProjectState getProjectStatus() {
    return projectStatus;
  }

  public void setProjectStatus(com.ralnoro.analytics.modelmanager.core.types.ProjectState projectStatus) {
    this.projectStatus = projectStatus;
  }
}
