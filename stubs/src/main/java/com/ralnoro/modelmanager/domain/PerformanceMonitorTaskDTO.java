package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): the settings of a
 * project's performance monitor task: the project's input and output variables (with whether the
 * task uses each) and the names it uses, the alert and warning conditions of the characteristic,
 * stability and model assessment reports, the data source and when its data were collected (with
 * a label), whether the champion's score code is run first, the contacts, the model monitored, the
 * project's champion and challenger models, and whether high-performance procedures are used.
 */
public class PerformanceMonitorTaskDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public Map<Variable, Boolean> projectInputVariables = new LinkedHashMap<Variable, Boolean>();
  public Map<Variable, Boolean> projectOutputVariables = new LinkedHashMap<Variable, Boolean>();
  public List<String> inputVariablesInUse = new ArrayList<String>();
  public List<String> outputVariablesInUse = new ArrayList<String>();
  public String characteristicAlertCondition;
  public String characteristicWarningCondition;
  public String stabilityAlertCondition;
  public String stabilityWarningCondition;
  public String assessmentAlertCondition;
  public String assessmentWarningCondition;
  public String dataSource;
  public Date dataCollectionDate;
  public String dateLabel;
  public boolean runScoringFlag;
  public List<ContactVO> contacts = new ArrayList<ContactVO>();
  public String modelUUID;
  public List<PublishModelToDatabaseDTO> models = new ArrayList<PublishModelToDatabaseDTO>();
  public boolean isHPUsed;
}
