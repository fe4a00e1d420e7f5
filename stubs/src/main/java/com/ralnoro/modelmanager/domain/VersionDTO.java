package com.ralnoro.modelmanager.domain;

import java.util.Date;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a version with its state, dates, champion and data sets.
 */
public class VersionDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  private String versionState;
  private String championModelId;
  private Date productionDate;
  private Date retiredDate;
  private Date frozenDate;
  private Date trainingDate;
  private String scoreInputDS;
  private String scoreOutputDS;
  private String responseDS;
  private String testDS;
  private String trainDS;
  private boolean isFrozen;

  public String getVersionState() {
    return versionState;
  }

  public void setVersionState(String versionState) {
    this.versionState = versionState;
  }

  public String getChampionModelId() {
    return championModelId;
  }

  public void setChampionModelId(String championModelId) {
    this.championModelId = championModelId;
  }

  public Date getProductionDate() {
    return productionDate;
  }

  public void setProductionDate(Date productionDate) {
    this.productionDate = productionDate;
  }

  public Date getRetiredDate() {
    return retiredDate;
  }

  public void setRetiredDate(Date retiredDate) {
    this.retiredDate = retiredDate;
  }

  public Date getFrozenDate() {
    return frozenDate;
  }

  public void setFrozenDate(Date frozenDate) {
    this.frozenDate = frozenDate;
  }

  public Date getTrainingDate() {
    return trainingDate;
  }

  public void setTrainingDate(Date trainingDate) {
    this.trainingDate = trainingDate;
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

  public boolean isIsFrozen() {
    return isFrozen;
  }

  public void setIsFrozen(boolean isFrozen) {
    this.isFrozen = isFrozen;
  }
}
