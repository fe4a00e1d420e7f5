package com.ralnoro.analytics.modelmanager;

/**
 * Stand-in for the maker's Model Manager server (not available): whether an operation (such as
 * publishing to a channel) succeeded, with its message.
 */
public class ExecutionStatus implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final boolean success;
  private final String message;

  public ExecutionStatus(boolean success, String message) {
    this.success = success;
    this.message = message;
  }

  public boolean isSuccess() {
    return success;
  }

  public String getMessage() {
    return message;
  }
}
