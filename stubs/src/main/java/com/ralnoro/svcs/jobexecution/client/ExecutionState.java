package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client type (not available): the execution state of a job or task. Each value has a
 * persisted form (its name), read back with fromValue.
 */
public enum ExecutionState {
  SUBMITTED("SUBMITTED"),
  QUEUED("QUEUED"),
  RUNNING("RUNNING"),
  COMPLETED("COMPLETED");

  private final String value;

  ExecutionState(String value) {
    this.value = value;
  }

  public String value() {
    return value;
  }

  /** The persisted form. */
  public String getType() {
    return value;
  }

  /** The persisted form. */
  public String getState() {
    return value;
  }

  /** The persisted form. */
  public String getPriority() {
    return value;
  }

  /** The persisted form. */
  public String getCompletionCodeValue() {
    return value;
  }

  /** @throws IllegalArgumentException for an unknown value */
  public static ExecutionState fromValue(String v) {
    for (ExecutionState c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }
}
