package com.ralnoro.svcs.saslog.client;

/**
 * Stand-in for the maker's SAS log service utility (not available): the parts of an application
 * message line "APPERROR: application: text" or "APPMSG: application: text".
 */
public final class ApplicationMessage {

  private ApplicationMessage() {
  }

  private static String[] split(String line) {
    if (line == null) {
      return null;
    }
    int first = line.indexOf(':');
    int second = first < 0 ? -1 : line.indexOf(':', first + 1);
    if (second < 0) {
      return null;
    }
    return new String[] {line.substring(first + 1, second).trim(), line.substring(second + 1).trim()};
  }

  /** The application, or null when the line is not an application message. */
  public static String getApplicationName(String line) {
    String[] p = split(line);
    return p == null ? null : p[0];
  }

  /** The message text, or null when the line is not an application message. */
  public static String getApplicationMessage(String line) {
    String[] p = split(line);
    return p == null ? null : p[1];
  }
}
