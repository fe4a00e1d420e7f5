package com.ralnoro.metadata.logical.bicommon;

/**
 * Stand-in for the metadata console's BI promotion utilities (not available).
 */
public final class UtilPromotion {

  private UtilPromotion() {
  }

  /** The pattern of promotion log lines: {0} the object type, {1} the object, {2} its id. */
  public static String getPromotionLogFormatString() {
    return "{0} {1} ({2})";
  }
}
