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
  private String classTargetEvent;
  private String classTargetEventValues;
  private String classificationRole;
  private String eventProbabilityRole;
  private String predictionRole;
  private String segmentRole;
  private String scorecardRole;
  private String interestedParty;
  private String dbmsTable;
  private String keyType;
  private String projectInputDS;
  private String projectOutputDS;
  private String scoreInputDS;
  private String scoreOutputDS;
  private String responseDS;
  private String testDS;
  private String trainDS;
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

  public String getClassTargetEvent() {
    return classTargetEvent;
  }

  public void setClassTargetEvent(String classTargetEvent) {
    this.classTargetEvent = classTargetEvent;
  }

  public String getClassTargetEventValues() {
    return classTargetEventValues;
  }

  public void setClassTargetEventValues(String classTargetEventValues) {
    this.classTargetEventValues = classTargetEventValues;
  }

  public String getClassificationRole() {
    return classificationRole;
  }

  public void setClassificationRole(String classificationRole) {
    this.classificationRole = classificationRole;
  }

  public String getEventProbabilityRole() {
    return eventProbabilityRole;
  }

  public void setEventProbabilityRole(String eventProbabilityRole) {
    this.eventProbabilityRole = eventProbabilityRole;
  }

  public String getPredictionRole() {
    return predictionRole;
  }

  public void setPredictionRole(String predictionRole) {
    this.predictionRole = predictionRole;
  }

  public String getSegmentRole() {
    return segmentRole;
  }

  public void setSegmentRole(String segmentRole) {
    this.segmentRole = segmentRole;
  }

  public String getScorecardRole() {
    return scorecardRole;
  }

  public void setScorecardRole(String scorecardRole) {
    this.scorecardRole = scorecardRole;
  }

  public String getInterestedParty() {
    return interestedParty;
  }

  public void setInterestedParty(String interestedParty) {
    this.interestedParty = interestedParty;
  }

  public String getDbmsTable() {
    return dbmsTable;
  }

  public void setDbmsTable(String dbmsTable) {
    this.dbmsTable = dbmsTable;
  }

  public String getKeyType() {
    return keyType;
  }

  public void setKeyType(String keyType) {
    this.keyType = keyType;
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

  public String getScoreInputDS() {
    return scoreInputDS;
  }

  public void setScoreInputDS(String scoreInputDS) {
    this.scoreInputDS = scoreInputDS;
  }

  public String getScoreOutputDS() {
    return scoreOutputDS;
  }

  public void setScoreOutputDS(String scoreOutputDS) {
    this.scoreOutputDS = scoreOutputDS;
  }

  public String getResponseDS() {
    return responseDS;
  }

  public void setResponseDS(String responseDS) {
    this.responseDS = responseDS;
  }

  public String getTestDS() {
    return testDS;
  }

  public void setTestDS(String testDS) {
    this.testDS = testDS;
  }

  public String getTrainDS() {
    return trainDS;
  }

  public void setTrainDS(String trainDS) {
    this.trainDS = trainDS;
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
