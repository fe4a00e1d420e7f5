package com.ralnoro.web.services;

/**
 * Stand-in for the maker's web services utilities (not available).
 */
public final class Util {

  private Util() {
  }

  /** The error code as shown in fault strings: "Client." or "Server." and the code, e.g. Client.2000. */
  public static String getErrorCodeString(WSException e) {
    return (e.isClientFault() ? "Client." : "Server.") + e.getErrorCode();
  }
}
