package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.TypeInterface;

/**
 * Stand-in for the metadata console's promotion status messages (not available).
 */
public final class StatusMessageUtil {

  private StatusMessageUtil() {
  }

  public static String createAnalyzingMessageWithDetails(TypeInterface type, String details) {
    return "Analyzing " + type.getDisplayType() + " objects: " + details;
  }
}
