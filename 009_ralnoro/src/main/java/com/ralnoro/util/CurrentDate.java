package com.ralnoro.util;

import com.ralnoro.beans.ExtendedBeanInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <code>CurrentDate</code> is a subclass of the DateTimeMonitor class that 
 * defines an object that shows the date in a format with no time information.
 */
public class CurrentDate extends DateTimeMonitor implements TimeIntervals {
 
  static final long serialVersionUID = 4948280618861092450L;
  
  public static final String RB_KEY = "CurrentDate.";
  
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
  private static DateFormat defaultDateFormat;
  
  static {
    // Every instance built with the no-argument constructor shares this one format and its time
    // zone.
    defaultDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    defaultDateFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);    
  }
      
    /**
     * Creates a <code>CurrentDate</code> instance with a date format to display the date.
     */
  public CurrentDate() {
    this(defaultDateFormat);
  }
  
  /**
   * The calendar is ignored.
   */
  public CurrentDate(DateFormat format, Calendar calendar) {
    this(format);
  }

  public CurrentDate(DateFormat format) {
    super(format);
  }
  
    /**
     * Creates a <code>CurrentDate</code> instance with a designated date format
     * to display the date.
     *
     * @param style One of the range of built-in date formatting styles from
     * <code>DateFormat.FULL</code> down to <code>DateFormat.SHORT</code>.
     */
  public CurrentDate(int style) {
    super(DateFormat.getDateInstance(style));
    // The zone is set after the superclass has already formatted the initial text, so it applies
    // from the next update on.
    dateTimeFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);
  }

    /**
     * Creates a <code>CurrentDate</code> instance with a designated date format to
     * display the date.
     *
     * @param pattern The pattern to use with <code>SimpleDateFormat</code>.
     */
  public CurrentDate(String pattern) {
    // Delay -1 makes the superclass call getDelay, so the first alarm goes off just after the next
    // midnight. Interval -1 makes it call getInterval, which returns one day because alarm is still
    // null at that point.
    super(new SimpleDateFormat(pattern), -1, -1);
    dateTimeFormat.setTimeZone(DateTimeMonitor.defaultTimeZone);    
  }

    /**
     * Calculates the number of milliseconds until midnight.
     */
  public static long millisUntilMidnight(Calendar calendar) {
    // A null calendar means the current time in the default time zone and locale.
    if (calendar == null) {
      calendar = Calendar.getInstance();  // use the default locale
    }
    int   maxHour = calendar.getMaximum(Calendar.HOUR_OF_DAY);
    int  maxMinute = calendar.getMaximum(Calendar.MINUTE);
    int  maxSecond = calendar.getMaximum(Calendar.SECOND);
    
    // This counts up to the calendar's last second of the day. With maxima 23:59:59, at 22:30:15
    // it gives (1*3600 + 29*60 + 44) * 1000 = 5384000. The current second's milliseconds and the
    // final second are not counted, so the result is 1 to 2 seconds short of midnight.
    long l = (
             (long)(( (maxHour)                    - (calendar.get(Calendar.HOUR_OF_DAY)))*
             (        (maxMinute + 1)*(maxSecond + 1)                                   )) +
             (        (maxMinute      - (calendar.get(Calendar.MINUTE))          )*(maxSecond + 1))+
             (        (maxSecond      - (calendar.get(Calendar.SECOND))          ))
             ) *1000;
    
    return l;
  }
  
    /**
     * Retrieves the delay before an alarm goes off.
     *
     * @return The number of milliseconds until midnight plus three seconds.
     */
  protected long getDelay() {
    // The extra 3 seconds cover the shortfall of millisUntilMidnight, so the alarm goes off after
    // the date has changed.
    long interval = millisUntilMidnight(null) + 3000;
    return interval;
  }
  
    /**
     * Retrieves the number of milliseconds that elapse between consecutive alarms.
     *
     * @return Number of milliseconds in one day; ie, 86400000.
     */
  public long getInterval() {
    // One day is 24 * 60 * 60 * 1000 ms.
    return (alarm == null ? 86400000 : alarm.getInterval());
  }
}
