package com.ralnoro.modelmanager.domain;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): the settings of a model retrain task: models to retrain and compare, data sets, recipients.
 */
public class ModelRetrainConfigDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private List<String> rmList;
  private List<String> vmList;
  private List<String> recipientList;
  private String trainDS;
  private String compareDS;
  private Map<String,String> rmSetting;
  private Map<String,String> vdSetting;

  public List<String> getRmList() {
    return rmList;
  }

  public void setRmList(List<String> rmList) {
    this.rmList = rmList;
  }

  public List<String> getVmList() {
    return vmList;
  }

  public void setVmList(List<String> vmList) {
    this.vmList = vmList;
  }

  public List<String> getRecipientList() {
    return recipientList;
  }

  public void setRecipientList(List<String> recipientList) {
    this.recipientList = recipientList;
  }

  public String getTrainDS() {
    return trainDS;
  }

  public void setTrainDS(String trainDS) {
    this.trainDS = trainDS;
  }

  public String getCompareDS() {
    return compareDS;
  }

  public void setCompareDS(String compareDS) {
    this.compareDS = compareDS;
  }

  public Map<String,String> getRmSetting() {
    return rmSetting;
  }

  public void setRmSetting(Map<String,String> rmSetting) {
    this.rmSetting = rmSetting;
  }

  public Map<String,String> getVdSetting() {
    return vdSetting;
  }

  public void setVdSetting(Map<String,String> vdSetting) {
    this.vdSetting = vdSetting;
  }
}
