package com.ralnoro.scheduler.model;

/**
 * Stand-in for the maker's scheduling model (not available): the outcome of a scheduling request:
 * its return value (0 failed, 1 scheduled, 2 scheduled with warnings) and message.
 */
public class SchedulerResultSet implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private int returnValue;
  private String message;

  public int getReturnValue() {
    return returnValue;
  }

  public void setReturnValue(int returnValue) {
    this.returnValue = returnValue;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
