package com.ralnoro.services.util;

import java.util.TimeZone;

/**
 * Stand-in for the maker's services date utilities (not available): conversions between Java
 * times (milliseconds since 1970 UTC) and SAS datetime values (seconds since 1 January 1960 in a
 * time zone).
 */
public final class DateUtil {

  /** Seconds from 1 January 1960 to 1 January 1970. */
  private static final double SAS_EPOCH_OFFSET = 315619200.0;

  private DateUtil() {
  }

  public static double javaDateToSASDateTime(long javaMillis, TimeZone zone) {
    return (javaMillis + zone.getOffset(javaMillis)) / 1000.0 + SAS_EPOCH_OFFSET;
  }

  /** The Java time of a SAS datetime value taken as UTC. */
  public static long sasDateTimeToJavaDate(double sasDateTime) {
    return Math.round((sasDateTime - SAS_EPOCH_OFFSET) * 1000.0);
  }
}
