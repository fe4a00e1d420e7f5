package com.ralnoro.metadata.logical;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Stand-in for the metadata console's utilities (not available).
 */
public final class UtilMisc {

  private UtilMisc() {
  }

  /** The message pattern with its {0}, {1}... filled in. */
  public static String getMessage(String pattern, Object... args) {
    return MessageFormat.format(pattern, args);
  }

  /** A SAS datetime value (seconds since 1 January 1960, as text) shown as a medium date and time. */
  public static String convertDate(String sasDateTime) {
    Date d = UtilMetadata.parseDate(sasDateTime);
    return d == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(d);
  }
}
