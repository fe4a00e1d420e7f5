package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a milestone of a lifecycle: its id, type, status and planned and actual dates (epoch milliseconds).
 */
public class MilestoneDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  private String milestoneId;
  private String milestoneType;
  private String status;
  private long plannedStartDate;
  private long plannedEndDate;
  private long actualStartDate;
  private long actualEndDate;

  public String getMilestoneId() {
    return milestoneId;
  }

  public void setMilestoneId(String milestoneId) {
    this.milestoneId = milestoneId;
  }

  public String getMilestoneType() {
    return milestoneType;
  }

  public void setMilestoneType(String milestoneType) {
    this.milestoneType = milestoneType;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public long getPlannedStartDate() {
    return plannedStartDate;
  }

  public void setPlannedStartDate(long plannedStartDate) {
    this.plannedStartDate = plannedStartDate;
  }

  public long getPlannedEndDate() {
    return plannedEndDate;
  }

  public void setPlannedEndDate(long plannedEndDate) {
    this.plannedEndDate = plannedEndDate;
  }

  public long getActualStartDate() {
    return actualStartDate;
  }

  public void setActualStartDate(long actualStartDate) {
    this.actualStartDate = actualStartDate;
  }

  public long getActualEndDate() {
    return actualEndDate;
  }

  public void setActualEndDate(long actualEndDate) {
    this.actualEndDate = actualEndDate;
  }
}
