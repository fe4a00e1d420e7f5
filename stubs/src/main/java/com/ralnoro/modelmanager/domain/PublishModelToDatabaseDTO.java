package com.ralnoro.modelmanager.domain;

import java.util.Date;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a model to publish to a database as a scoring function, and when it last was.
 */
public class PublishModelToDatabaseDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String role;
  private String modelName;
  private String modelUUID;
  private String versionName;
  private String modelType;
  private String functionName;
  private String functionPrefix;
  private String publishedModelFolderId;
  private String actionType;
  private Date publishedDate;

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public String getModelUUID() {
    return modelUUID;
  }

  public void setModelUUID(String modelUUID) {
    this.modelUUID = modelUUID;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getModelType() {
    return modelType;
  }

  public void setModelType(String modelType) {
    this.modelType = modelType;
  }

  public String getFunctionName() {
    return functionName;
  }

  public void setFunctionName(String functionName) {
    this.functionName = functionName;
  }

  public String getFunctionPrefix() {
    return functionPrefix;
  }

  public void setFunctionPrefix(String functionPrefix) {
    this.functionPrefix = functionPrefix;
  }

  public String getPublishedModelFolderId() {
    return publishedModelFolderId;
  }

  public void setPublishedModelFolderId(String publishedModelFolderId) {
    this.publishedModelFolderId = publishedModelFolderId;
  }

  public String getActionType() {
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public Date getPublishedDate() {
    return publishedDate;
  }

  public void setPublishedDate(Date publishedDate) {
    this.publishedDate = publishedDate;
  }
}
