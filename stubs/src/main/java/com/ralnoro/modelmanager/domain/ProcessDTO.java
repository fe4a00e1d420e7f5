package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a milestone task of a
 * workflow instance: its id, the instance's label, its label, start and end times (milliseconds),
 * who last updated it and its state.
 */
public class ProcessDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public String id;
  public String instanceLabel;
  public String label;
  public long startDate;
  public long endDate;
  public String updatedBy;
  public String state;
}
