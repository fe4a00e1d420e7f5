package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the maker's SAS log service type (not available): the kind of a log line: a SAS
 * error or warning, an application error or message (lines of the form
 * "APPERROR: application: text" / "APPMSG: application: text"), or a plain line.
 */
public enum LogMessageTypeEnum {
  SAS_ERROR, SAS_WARN, APP_ERROR, APP_MSG, NORMAL;

  /** The kind of the line. */
  public static LogMessageTypeEnum classify(String line) {
    String l = line == null ? "" : line.trim();
    if (l.startsWith("ERROR")) {
      return SAS_ERROR;
    }
    if (l.startsWith("WARNING")) {
      return SAS_WARN;
    }
    if (l.startsWith("APPERROR:")) {
      return APP_ERROR;
    }
    if (l.startsWith("APPMSG:")) {
      return APP_MSG;
    }
    return NORMAL;
  }
}
