package com.ralnoro.iquery.util;

/**
 * Stand-in for the query library's log switch (not available): whether the library writes its
 * messages to the console.
 */
public final class Logger {

  private static boolean silent;

  private Logger() {
  }

  public static void setSilent(boolean isSilent) {
    silent = isSilent;
  }

  public static boolean isSilent() {
    return silent;
  }

  /** Writes the message to standard error unless silent. */
  public static void log(String message) {
    if (!silent) {
      System.err.println(message);
    }
  }
}
