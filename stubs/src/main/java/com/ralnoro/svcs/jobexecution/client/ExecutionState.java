package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client type (not available): the execution state of a job or task. Each value has a
 * persisted form (its name in lower case, for example "completed"), read back with fromValue.
 */
public enum ExecutionState {
  SUBMITTED("submitted"),
  QUEUED("queued"),
  RUNNING("running"),
  COMPLETED("completed");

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
