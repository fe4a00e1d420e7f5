package com.ralnoro.metadata.promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the metadata console's promotion log (not available): the lines of an export or
 * import log, each with its level, kept in order and written to standard error.
 */
public class Log {

  private final List<String> lines = new ArrayList<String>();

  public boolean isErrorEnabled() { return true; }
  public void debug(String message) { add("DEBUG", message, null); }
  public void info(String message) { add("INFO", message, null); }
  public void warn(String message, Throwable t) { add("WARN", message, t); }
  public void error(String message) { add("ERROR", message, null); }
  public void error(String message, Throwable t) { add("ERROR", message, t); }

  public synchronized List<String> getLines() {
    return new ArrayList<String>(lines);
  }

  private synchronized void add(String level, String message, Throwable t) {
    String line = level + " " + message + (t == null ? "" : " (" + t + ")");
    lines.add(line);
    System.err.println(line);
  }
}
