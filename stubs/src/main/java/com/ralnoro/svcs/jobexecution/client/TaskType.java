package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client type (not available): what a task runs: SAS code or a stored process. Each value has a
 * persisted form (its name), read back with fromValue.
 */
public enum TaskType {
  SAS_CODE("SAS_CODE"),
  STORED_PROCESS("STORED_PROCESS");

  private final String value;

  TaskType(String value) {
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
  public static TaskType fromValue(String v) {
    for (TaskType c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }
}
