/*
 * Stands in for a java.util.logging Logger by overriding the listed logging, configuration and
 * query methods with bodies that do nothing or return null or false. Code holding it can call the
 * usual Logger API without records being formatted or passed to any handler. The setters keep no
 * state, so a value set through one is not read back by the matching getter.
 */
package com.ralnoro.graphics.silk.tools;

import java.util.ResourceBundle;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * ReleaseLogger is a Logger that discards all logging calls.
 */
public class ReleaseLogger extends Logger {
  
  public ReleaseLogger() {
    // Passes an empty name and no resource bundle to the base constructor, yet the overridden
    // getName still reports null rather than that empty name.
    super("", null);
  }
  /**
   * The handler is dropped, so a handler attached here never sees a record and getHandlers does
   * not list it.
   */
  public synchronized void addHandler(Handler handler) throws SecurityException {}
  public void config(String msg) {}
  public void entering(String sourceClass, String sourceMethod, Object param) {}
  public void entering(String sourceClass, String sourceMethod, Object[] params) {}
  public void entering(String sourceClass, String sourceMethod) {}
  public void exiting(String sourceClass, String sourceMethod, Object result) {}
  public void exiting(String sourceClass, String sourceMethod) {}
  public void fine(String msg) {}
  public void finer(String msg) {}
  public void finest(String msg) {}
  public Filter getFilter() { return null; }
  public synchronized Handler[] getHandlers() { return null; }
  public Level getLevel() { return null; }
  public String getName() { return null; }
  public Logger getParent() { return null; }
  public ResourceBundle getResourceBundle() { return null; }
  public String getResourceBundleName() { return null; }
  /**
   * With false here and setParent ignoring its argument, no record reaches ancestor handlers
   * either.
   */
  public synchronized boolean getUseParentHandlers() { return false; }
  public void info(String msg) {}
  /**
   * Returning false for every level lets callers that check isLoggable first skip building costly
   * messages.
   */
  public boolean isLoggable(Level level) { return false; }
  public void log(Level level, String msg, Object param) {}
  public void log(Level level, String msg, Object[] params) {}
  public void log(Level level, String msg, Throwable thrown) {}
  public void log(Level level, String msg) {}
  public void log(LogRecord record) {}
  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object param) {}
  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object[] params) {}
  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Throwable thrown) {}
  public void logp(Level level, String sourceClass, String sourceMethod, String msg) {}
  public void logrb(Level level, String sourceClass, String sourceMethod, String bundleName, String msg, Object param) {}
  public void logrb(Level level, String sourceClass, String sourceMethod, String bundleName, String msg, Object[] params) {}
  public void logrb(Level level, String sourceClass, String sourceMethod, String bundleName, String msg, Throwable thrown) {}
  public void logrb(Level level, String sourceClass, String sourceMethod, String bundleName, String msg) {}
  public synchronized void removeHandler(Handler handler) throws SecurityException {}
  public void setFilter(Filter filter) throws SecurityException {}
  /**
   * The level is discarded, and getLevel keeps returning null after this call.
   */
  public void setLevel(Level level) throws SecurityException {}
  public void setParent(Logger parent) {}
  public synchronized void setUseParentHandlers(boolean useParentHandlers) {}
  public void severe(String msg) {}
  public void throwing(String sourceClass, String sourceMethod, Throwable thrown) {}
  public void warning(String msg) {}
}
