package com.ralnoro.modelmanager.ws.client.dto;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): a run of a
 * Model Manager job (JobLogDTO) with the job's UUID, project and version.
 */
public class JobLogInfoDTO extends JobLogDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String jobUuid;
  private String projectName;
  private String projectUuid;
  private String versionName;
  private String versionUuid;

  public String getJobUuid() {
    return jobUuid;
  }

  public void setJobUuid(String jobUuid) {
    this.jobUuid = jobUuid;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getProjectUuid() {
    return projectUuid;
  }

  public void setProjectUuid(String projectUuid) {
    this.projectUuid = projectUuid;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getVersionUuid() {
    return versionUuid;
  }

  public void setVersionUuid(String versionUuid) {
    this.versionUuid = versionUuid;
  }
}
