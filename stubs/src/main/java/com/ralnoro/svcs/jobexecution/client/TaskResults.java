package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's job execution client data (not available): the results of a task:
 * its output parameters (the standard ones, such as the SAS return code, kept apart), and the
 * summary of its SAS log.
 */
public class TaskResults implements Serializable, Cloneable {

  static final long serialVersionUID = 1L;

  /** The output parameters every SAS task reports. */
  public static final String[] STANDARD_OUTPUT_PARAMETERS = {"SYSCC", "SYSERRORTEXT", "SYSWARNINGTEXT"};

  private final String id;
  private final String taskName;
  private LinkedHashMap<String, String> outputParameters = new LinkedHashMap<String, String>();
  private SASLogSummary sasLogSummary;

  public TaskResults(String id, String taskName) {
    this.id = id;
    this.taskName = taskName;
  }

  public String getId() { return id; }
  public String getTaskName() { return taskName; }

  public synchronized void setOutputParameter(String name, String value) {
    outputParameters.put(name, value);
  }

  /** The output parameters other than the standard ones. */
  public synchronized Map<String, String> getOutputParameters() {
    Map<String, String> m = new LinkedHashMap<String, String>(outputParameters);
    for (String s : STANDARD_OUTPUT_PARAMETERS) {
      m.remove(s);
    }
    return m;
  }

  /** The names of the output parameters every SAS task reports. */
  public static java.util.List<String> getStandardOutputParameters() {
    return java.util.Arrays.asList(STANDARD_OUTPUT_PARAMETERS);
  }

  public SASLogSummary getSASLogSummary() { return sasLogSummary; }
  public void setSASLogSummary(SASLogSummary summary) { sasLogSummary = summary; }

  @SuppressWarnings("unchecked")
  public Object clone() {
    try {
      TaskResults c = (TaskResults) super.clone();
      c.outputParameters = (LinkedHashMap<String, String>) outputParameters.clone();
      return c;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public String toString() {
    return taskName + " " + outputParameters;
  }
}
