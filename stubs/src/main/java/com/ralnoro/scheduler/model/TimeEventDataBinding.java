package com.ralnoro.scheduler.model;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's scheduling model (not available): a time trigger: the first time it
 * fires and, when it repeats, the minutes between firings.
 */
public class TimeEventDataBinding implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private Date startTime;
  private int intervalMinutes;

  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public int getIntervalMinutes() {
    return intervalMinutes;
  }

  public void setIntervalMinutes(int intervalMinutes) {
    this.intervalMinutes = intervalMinutes;
  }

  /** A short description, for example "Once at 12/15/26 10:00 AM" or "Every 60 minutes from 12/15/26 10:00 AM". */
  public String toStringShortDesc(Locale locale) {
    String start = startTime == null ? "-"
        : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(startTime);
    return intervalMinutes > 0 ? "Every " + intervalMinutes + " minutes from " + start : "Once at " + start;
  }
}
