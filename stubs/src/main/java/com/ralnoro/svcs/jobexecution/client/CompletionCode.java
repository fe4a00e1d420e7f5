package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution client type (not available): how a job or task ended. Each value has a
 * persisted form (its name), read back with fromValue.
 */
public enum CompletionCode {
  NORMAL("NORMAL"),
  EXCEPTION("EXCEPTION"),
  CANCELED("CANCELED"),
  TIMEOUT("TIMEOUT");

  private final String value;

  CompletionCode(String value) {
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
  public static CompletionCode fromValue(String v) {
    for (CompletionCode c : values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }
}
