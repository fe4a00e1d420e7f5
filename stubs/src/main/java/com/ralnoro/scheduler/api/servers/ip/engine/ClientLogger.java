package com.ralnoro.scheduler.api.servers.ip.engine;

import java.util.logging.Level;

/**
 * Stand-in for the maker's in-process scheduler client logger (not available).
 */
public abstract class ClientLogger {
  public abstract void logMessage(Level level, Throwable t);
  public abstract void logMessage(Level level, String message);
}
