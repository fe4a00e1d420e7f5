package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a project with its properties and project variables.
 */
public class ProjectDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  private String state;
  private String purpose;
  private String function;
  private String defaultChannel;
  private String defaultVersion;
  private String classTargetVar;
  private String classTargetEventValues;
  private String projectInputDS;
  private String projectOutputDS;
  private Variable[] projectInputVars;
  private Variable[] projectOutputVars;

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getPurpose() {
    return purpose;
  }

  public void setPurpose(String purpose) {
    this.purpose = purpose;
  }

  public String getFunction() {
    return function;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public String getDefaultChannel() {
    return defaultChannel;
  }

  public void setDefaultChannel(String defaultChannel) {
    this.defaultChannel = defaultChannel;
  }

  public String getDefaultVersion() {
    return defaultVersion;
  }

  public void setDefaultVersion(String defaultVersion) {
    this.defaultVersion = defaultVersion;
  }

  public String getClassTargetVar() {
    return classTargetVar;
  }

  public void setClassTargetVar(String classTargetVar) {
    this.classTargetVar = classTargetVar;
  }

  public String getClassTargetEventValues() {
    return classTargetEventValues;
  }

  public void setClassTargetEventValues(String classTargetEventValues) {
    this.classTargetEventValues = classTargetEventValues;
  }

  public String getProjectInputDS() {
    return projectInputDS;
  }

  public void setProjectInputDS(String projectInputDS) {
    this.projectInputDS = projectInputDS;
  }

  public String getProjectOutputDS() {
    return projectOutputDS;
  }

  public void setProjectOutputDS(String projectOutputDS) {
    this.projectOutputDS = projectOutputDS;
  }

  public Variable[] getProjectInputVars() {
    return projectInputVars;
  }

  public void setProjectInputVars(Variable[] projectInputVars) {
    this.projectInputVars = projectInputVars;
  }

  public Variable[] getProjectOutputVars() {
    return projectOutputVars;
  }

  public void setProjectOutputVars(Variable[] projectOutputVars) {
    this.projectOutputVars = projectOutputVars;
  }
}
