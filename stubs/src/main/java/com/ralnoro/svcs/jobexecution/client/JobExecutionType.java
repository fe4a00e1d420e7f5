package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client type (not available): how a job is run: at once (interactive), as a batch job, or when its schedule triggers it. Each value has a
 * persisted form (its name), read back with fromValue.
 */
public enum JobExecutionType {
  IMMEDIATE("IMMEDIATE"),
  BATCH("BATCH"),
  SCHEDULED("SCHEDULED");

  private final String value;

  JobExecutionType(String value) {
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
  public static JobExecutionType fromValue(String v) {
    for (JobExecutionType c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }
}
