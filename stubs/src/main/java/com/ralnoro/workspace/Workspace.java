package com.ralnoro.workspace;

import org.apache.log4j.Logger;

/**
 * Stand-in for the metadata console's workspace (not available): its default logger.
 */
public final class Workspace {

  private Workspace() {
  }

  public static Logger getDefaultLogger() {
    return Logger.getLogger("com.ralnoro.workspace");
  }
}
