package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client type (not available): the priority a job is queued with. Each value has a
 * persisted form (its name), read back with fromValue.
 */
public enum JobPriorityType {
  LOW("LOW"),
  NORMAL("NORMAL"),
  HIGH("HIGH");

  private final String value;

  JobPriorityType(String value) {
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
  public static JobPriorityType fromValue(String v) {
    for (JobPriorityType c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }
}
