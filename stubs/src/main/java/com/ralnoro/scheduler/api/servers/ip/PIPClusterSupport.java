package com.ralnoro.scheduler.api.servers.ip;

import com.ralnoro.scheduler.api.servers.ip.engine.ClientLogger;

import java.util.Properties;
import java.util.logging.Level;

/**
 * Stand-in for the maker's in-process scheduler cluster support (not available): numeric
 * settings, with a default (logged) when a value is missing or not a number.
 */
public final class PIPClusterSupport {

  private PIPClusterSupport() {
  }

  public static int getIntegerValue(Properties p, String key, int dflt, ClientLogger logger) {
    return (int) getLongValue(p, key, dflt, logger);
  }

  public static long getLongValue(Properties p, String key, long dflt, ClientLogger logger) {
    String v = p.getProperty(key);
    if (v == null) {
      return dflt;
    }
    try {
      return Long.parseLong(v.trim());
    } catch (NumberFormatException e) {
      if (logger != null) {
        logger.logMessage(Level.WARNING, "Invalid value " + v + " for " + key + "; using " + dflt);
      }
      return dflt;
    }
  }
}
