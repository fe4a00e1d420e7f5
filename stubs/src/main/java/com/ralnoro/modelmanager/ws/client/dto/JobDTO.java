package com.ralnoro.modelmanager.ws.client.dto;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): a Model Manager
 * job as the job table keeps it: the JES job id, name, UUID and key, its project and version, the
 * code it runs, its type (MMJob_Schedule, MMJOB_Execute) and status, its developer, the scheduled
 * flow and deployed job, and its WebDAV folder.
 */
public class JobDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String jobId;
  private String name;
  private String uuid;
  private String key;
  private String projectName;
  private String projectUuid;
  private String versionName;
  private String versionUuid;
  private String codeLocation;
  private String codeRevision;
  private String type;
  private String status;
  private String developerName;
  private String developerId;
  private String jfFlowId;
  private String jfFlowName;
  private String jfJobId;
  private String jfJobName;
  private String webDavId;
  private String webDavPath;

  public String getJobId() {
    return jobId;
  }

  public void setJobId(String jobId) {
    this.jobId = jobId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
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

  public String getCodeLocation() {
    return codeLocation;
  }

  public void setCodeLocation(String codeLocation) {
    this.codeLocation = codeLocation;
  }

  public String getCodeRevision() {
    return codeRevision;
  }

  public void setCodeRevision(String codeRevision) {
    this.codeRevision = codeRevision;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getDeveloperName() {
    return developerName;
  }

  public void setDeveloperName(String developerName) {
    this.developerName = developerName;
  }

  public String getDeveloperId() {
    return developerId;
  }

  public void setDeveloperId(String developerId) {
    this.developerId = developerId;
  }

  public String getJfFlowId() {
    return jfFlowId;
  }

  public void setJfFlowId(String jfFlowId) {
    this.jfFlowId = jfFlowId;
  }

  public String getJfFlowName() {
    return jfFlowName;
  }

  public void setJfFlowName(String jfFlowName) {
    this.jfFlowName = jfFlowName;
  }

  public String getJfJobId() {
    return jfJobId;
  }

  public void setJfJobId(String jfJobId) {
    this.jfJobId = jfJobId;
  }

  public String getJfJobName() {
    return jfJobName;
  }

  public void setJfJobName(String jfJobName) {
    this.jfJobName = jfJobName;
  }

  public String getWebDavId() {
    return webDavId;
  }

  public void setWebDavId(String webDavId) {
    this.webDavId = webDavId;
  }

  public String getWebDavPath() {
    return webDavPath;
  }

  public void setWebDavPath(String webDavPath) {
    this.webDavPath = webDavPath;
  }
}
