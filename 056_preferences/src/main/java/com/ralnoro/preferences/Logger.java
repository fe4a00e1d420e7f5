/*
 * Static log helpers that send info and warning messages to the log4j logger named by the context
 * string, looked up again on each call.
 */
package com.ralnoro.preferences;

/**
 * Logging for the preferences classes: each message goes to the log4j logger named by the
 * context (the calling class's name).
 */
public final class Logger {

  private Logger() {}

  public static void info(String message, String context) {
    org.apache.log4j.Logger.getLogger(context).info(message);
  }

  public static void warn(String message, String context) {
    org.apache.log4j.Logger.getLogger(context).warn(message);
  }
}
