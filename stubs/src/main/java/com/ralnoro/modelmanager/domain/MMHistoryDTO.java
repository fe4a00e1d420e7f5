package com.ralnoro.modelmanager.domain;

import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): one entry of the publishing history: who did what (action, on what medium, at which level) to which model of which project and version.
 */
public class MMHistoryDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String user;
  private String action;
  private String actType;
  private String actLevel;
  private String actOn;
  private String actMedia;
  private String actServer;
  private String dbName;
  private String projectUUID;
  private String projectName;
  private String versionUUID;
  private String versionName;
  private String modelUUID;
  private String modelName;
  private String modelRole;
  private String modelType;
  private String objectPath;
  private String publishedModel;
  private String publishedModelPrefix;
  private Map<String,String> parametersMap;
  private Date time;

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getActType() {
    return actType;
  }

  public void setActType(String actType) {
    this.actType = actType;
  }

  public String getActLevel() {
    return actLevel;
  }

  public void setActLevel(String actLevel) {
    this.actLevel = actLevel;
  }

  public String getActOn() {
    return actOn;
  }

  public void setActOn(String actOn) {
    this.actOn = actOn;
  }

  public String getActMedia() {
    return actMedia;
  }

  public void setActMedia(String actMedia) {
    this.actMedia = actMedia;
  }

  public String getActServer() {
    return actServer;
  }

  public void setActServer(String actServer) {
    this.actServer = actServer;
  }

  public String getDbName() {
    return dbName;
  }

  public void setDbName(String dbName) {
    this.dbName = dbName;
  }

  public String getProjectUUID() {
    return projectUUID;
  }

  public void setProjectUUID(String projectUUID) {
    this.projectUUID = projectUUID;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getVersionUUID() {
    return versionUUID;
  }

  public void setVersionUUID(String versionUUID) {
    this.versionUUID = versionUUID;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getModelUUID() {
    return modelUUID;
  }

  public void setModelUUID(String modelUUID) {
    this.modelUUID = modelUUID;
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public String getModelRole() {
    return modelRole;
  }

  public void setModelRole(String modelRole) {
    this.modelRole = modelRole;
  }

  public String getModelType() {
    return modelType;
  }

  public void setModelType(String modelType) {
    this.modelType = modelType;
  }

  public String getObjectPath() {
    return objectPath;
  }

  public void setObjectPath(String objectPath) {
    this.objectPath = objectPath;
  }

  public String getPublishedModel() {
    return publishedModel;
  }

  public void setPublishedModel(String publishedModel) {
    this.publishedModel = publishedModel;
  }

  public String getPublishedModelPrefix() {
    return publishedModelPrefix;
  }

  public void setPublishedModelPrefix(String publishedModelPrefix) {
    this.publishedModelPrefix = publishedModelPrefix;
  }

  public Map<String,String> getParametersMap() {
    return parametersMap;
  }

  public void setParametersMap(Map<String,String> parametersMap) {
    this.parametersMap = parametersMap;
  }

  public Date getTime() {
    return time;
  }

  public void setTime(Date time) {
    this.time = time;
  }
}
