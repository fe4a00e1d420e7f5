package com.ralnoro.web.services;

/**
 * Stand-in for the maker's web service exception (not available): a failure reported to the
 * caller as a SOAP fault, with an error code, whether the client is at fault, and the fault
 * string to send.
 */
public class WSException extends Exception {

  static final long serialVersionUID = 1L;

  /** The code of a failure that is not the client's. */
  public static final int SERVER_ERROR = 1000;

  private int errorCode = SERVER_ERROR;
  private boolean clientFault;
  private String faultString;

  public WSException(String message) {
    super(message);
  }

  public WSException(String message, Throwable cause) {
    super(message, cause);
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public boolean isClientFault() {
    return clientFault;
  }

  public void setClientFault(boolean clientFault) {
    this.clientFault = clientFault;
  }

  /** The fault string, or the message when none was set. */
  public String getFaultString() {
    return faultString != null ? faultString : getMessage();
  }

  public void setFaultString(String faultString) {
    this.faultString = faultString;
  }
}
