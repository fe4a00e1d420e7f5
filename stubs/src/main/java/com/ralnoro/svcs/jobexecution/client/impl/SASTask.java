package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's job execution client SAS code task (not available).
 */
public class SASTask extends Task implements SASTaskInterface {

  static final long serialVersionUID = 1L;

  private List<String> sasCode = new ArrayList<String>();

  public SASTask() {
  }

  public SASTask(String name, String description) {
    super(name, description);
  }

  public TaskType getType() {
    return TaskType.SAS_CODE;
  }

  public List<String> getSASCode() {
    return sasCode;
  }

  public void setSASCode(List<String> lines) {
    sasCode = lines == null ? new ArrayList<String>() : new ArrayList<String>(lines);
  }

  /** Sets the code from one text, split into lines at each lineSeparator. */
  public void setSASCode(String code, String lineSeparator) {
    setSASCode(code == null ? null : Arrays.asList(code.split(java.util.regex.Pattern.quote(lineSeparator), -1)));
  }
}
