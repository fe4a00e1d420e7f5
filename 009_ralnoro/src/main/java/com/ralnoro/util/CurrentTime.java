package com.ralnoro.util;

import com.ralnoro.beans.ExtendedBeanInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <code>CurrentTime</code> is a subclass of the DateTimeMonitor class that 
 * defines a bean that displays the current time in a designated format.
 */
public class CurrentTime extends DateTimeMonitor implements TimeIntervals {

  static final long serialVersionUID = -2414472137930203647L;
  
  public static final String RB_KEY = "CurrentTime.";
  
  public static ExtendedBeanInfo getExtendedBeanInfo() {
    String arrs[][][] = {{
      {"Name", "stringData"},
      {"Default value", ""},
      {"Description", RB.getStringResource(DateTimeMonitor.RB_KEY, "stringData.pd.txt")},
      {"Hidden", "true"}
    }};

    ExtendedBeanInfo bi = new ExtendedBeanInfo();
    bi.shortDescription = RB.getStringResource(RB_KEY, "description.txt");
    bi.propertyMetadata = arrs;
    return bi;
  }  
  private static DateFormat defaultTimeFormat;
  
  static {
    defaultTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    defaultTimeFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);    
  }    
  
    /**
     * Store the intervals between alarms.
     */
  private long interval = 60000;

    /**
     * Creates a <code>CurrentTime</code> instance with the default format to
     * display the time.
     */
  public CurrentTime() {
    // No delay or interval is given, so the superclass uses getDelay (0) and getInterval.
    // getInterval is 1000 while alarm is still null, so the clock ticks every second from the
    // start.
    super(defaultTimeFormat);
  }
  
  /**
   * The calendar is ignored.
   */
  public CurrentTime(DateFormat format, Calendar calendar) {
    this(format);
  }
  
  public CurrentTime(DateFormat format) {
    super(format);
  }
  
    /**
     * Creates a <code>CurrentTime</code> instance with the default time format
     * and a designated interval to display the time.
     *
     * @param interval Interval between alarms.
     */
  public CurrentTime(long interval) {
    // This uses the shared static default format. An interval of 0 or less falls back to 1000 ms.
    super(defaultTimeFormat, 0,interval);
    dateTimeFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);    
  }
  
    /**
     * Creates a <code>CurrentTime</code> instance with a designated time format
     * and interval to display the time.
     *
     * @param interval Interval between alarms.
     * @param style One of the range of built-in time formatting styles from
     * <code>DateFormat.FULL</code> down to <code>DateFormat.SHORT</code>.
     */
  public CurrentTime(long interval, int style) {
    super(DateFormat.getTimeInstance(style), 0, interval);
    dateTimeFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);    
  }
  
    /**
     * Creates a <code>CurrentTime</code> instance with a designated format to
     * display the time.
     *
     * @param pattern The pattern to use with <code>SimpleDateFormat</code>.
     */
  public CurrentTime(String pattern) {
    // Interval -1 falls back to a 1000 ms tick.
    super(new SimpleDateFormat(pattern), 0, -1);
    dateTimeFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);    
  }

    /**
     * Retrieves the delay before an alarm goes off.
     *
     * @return Returns the delay. 
     */
  protected long getDelay() {
    // No wait before the first alarm, unlike the 1000 ms that DateTimeMonitor uses.
    return 0;
  }
  
}
