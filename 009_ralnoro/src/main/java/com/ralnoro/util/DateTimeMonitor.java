package com.ralnoro.util;

import com.ralnoro.GlobalInfoTable;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.lang.StringData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class defines an object that displays and 
 * constantly updates a day and/or time.
 */

public class DateTimeMonitor extends StringData
  implements AlarmListener , TimeIntervals {

  static final long serialVersionUID = -2542597514411336942L;
  
  public static final String RB_KEY = "DateTimeMonitor.";  
    
    /**
     * Store the format used to display the date and/or time.
     */
  protected transient DateFormat dateTimeFormat;

    /**
     * Store the current date and/or time.
     */
  protected transient Date date;

    /**
     * Store the class name of the <code>SimpleDateFormat</code> instance.
     */
  private String dtClassName;

    /**
     * Store the pattern for a <code>SimpleDateFormat</code> instance.
     */
  private String dtPattern;
  
    /**
     * Store the alarm for the <code>DateTimeMonitor</code> instance.
     * @serial
     */  
  protected Alarm alarm;

  public static ExtendedBeanInfo getExtendedBeanInfo() {
    String arrs[][][] = {
                          {// dateTime
                            {"Name", "dateTime"},
                            {"Default value", ""},
                            {"Description", RB.getStringResource(RB_KEY, "dateTime.pd.txt")},
                            {"Property editor class", "com.ralnoro.beans.editors.DateTimeEditor"}
                          },

                          {// format
                            {"Name", "format"},
                            {"Default value", ""},
                            {"Description", RB.getStringResource(RB_KEY, "format.pd.txt")},
                            {"Property editor class", "com.ralnoro.beans.editors.DateFormatEditor"}
                          }
              };

    ExtendedBeanInfo bi = new ExtendedBeanInfo();
    bi.shortDescription = RB.getStringResource(RB_KEY, "description.txt");
    bi.propertyMetadata = arrs;
    return bi;
  } 

    /**
     * Localized default time zone.
     */
  public static TimeZone defaultTimeZone = TimeZone.getDefault();  
  
    /**
     * Store the date format for serialization.
     * @serial
     */
  private DateFormat serializedDateTimeFormat;            

    /**
     * Creates a <code>DateTimeMonitor</code> instance for the default locale
     * and time zone with the default date and time formatting style.
     */
  public DateTimeMonitor() {
    // Delay and interval -1 select getDelay and getInterval, which are 1000 ms each unless a
    // subclass overrides them.
    this(
       DateFormat.getDateTimeInstance(),
       -1, -1);
    dateTimeFormat.setTimeZone(defaultTimeZone);
  }
  
  /**
   * The calendar is ignored.
   */
  public DateTimeMonitor(DateFormat format, Calendar calendar) {
    this(format, calendar, -1, -1);
  }

  public DateTimeMonitor(DateFormat format) {
    this(format, -1, -1);
  }

  public DateTimeMonitor(int style) {
    this(
       DateFormat.getDateTimeInstance(style, style),
       -1, -1);
    dateTimeFormat.setTimeZone(defaultTimeZone);
  }

    /**
     * Creates a <code>DateTimeMonitor</code> instance with the designated
     * date format, delay and interval.
     *
     * @param format The date format.
     *
     * @param delay  Delay before first alarm goes off.
     *
     * @param interval Interval between alarms.
     */
  public DateTimeMonitor(
    DateFormat format, Calendar calendar, long delay, long interval) {
    this(format, delay, interval);
  }

  /**
   * A negative delay or a non-positive interval falls back to getDelay or getInterval. These
   * overridable calls run during construction, while alarm is still null and subclass fields are
   * not yet initialized. The format must not be null, and the initial text is set at once.
   */
  public DateTimeMonitor(
    DateFormat dateTimeFormat, long delay, long interval) {
    this.dateTimeFormat = dateTimeFormat;
    date = new Date();
    setText(dateTimeFormat.format(date)); 
    alarm = newAlarm(delay   < 0 ? getDelay() : delay, 
                     interval <= 0 ? getInterval() : interval);        
  }

    protected Alarm newAlarm(long delay, long interval) {
        // A replaced alarm is detached and stopped so it no longer drives this monitor.
        if(alarm != null) {
            alarm.removeAlarmListener(this);
            alarm.stop();
        }
        Alarm a = new Alarm(this, delay,  interval, 0);
        a.addAlarmListener(this);
        return a;
    }
    
    /**
     * Creates a <code>DateTimeMonitor</code> instance for the default locale
     * and time zone with a formatter that is constructed from the
     * <code>pattern</code> string.
     *
     * @param pattern  <code>String</code> to use to construct the
     *             <code>SimpleDateFormat</code> fprmatter.
     */
  public DateTimeMonitor(String pattern) {
    // The date is set at once, while the text stays unset until the first alarm arrives.
    dateTimeFormat = new SimpleDateFormat(pattern);
    dateTimeFormat.setTimeZone(defaultTimeZone);
    date = new Date();
    alarm = newAlarm(getDelay(), getInterval());        
  }

    /**
     * Retrieves the date format.
     */
  public DateFormat getFormat() { return dateTimeFormat; }

    /**
     * Sets the date format.
     *
     * @param dateTimeFormat The format.
    */
  public void setFormat(DateFormat dateTimeFormat) {
    DateFormat oldFmt = this.dateTimeFormat;
    // Equal formats change nothing and fire no event. The new format is tried on the current date
    // before it is stored. A format that throws leaves the old one in place, and a null format
    // throws here.
    if (!Util.equal(oldFmt, dateTimeFormat)) {
      dateTimeFormat.format(date);
      //format it the "new" way to make sure the new is valid, 
      //throwing an exception as needed
      dateTimeFormat.format(date);
      this.dateTimeFormat = dateTimeFormat;
      firePropertyChange("format", oldFmt, this.dateTimeFormat);
      update();
    }
  }

    /**  Determines the delay before an alarm goes off.
     * @return Delay as a long.
     */
  protected long getDelay() { return 1000;  }

    /**
     * Interval between alarms in milliseconds.
     */
  public long getInterval() {
    return (alarm == null ? 1000 : alarm.getInterval());
  }

    /**
     * Sets the interval between alarms in milliseconds.
     */
  public void setInterval(long interval) {
    alarm.setInterval(interval);
    // If the interval is shorter than getDelay(), the alarm delay is cut down to the interval.
    if (interval < getDelay())
      alarm.setDelay(interval);
  }
    /**
     * Retrieve the data and/or time as a <code>Date</code> instance.
     *
     * @return The current date and/or time.
     */
  public Date getDateTime() { return date; }

    /**
     * Processes alarm events.
     *
     * @param event <code>Alarm</code> property that identifies an alarm.
     */
  public void fireAlarm(AlarmEvent event) {
    // A fresh Date is taken on every alarm, and listeners hear of it before the text is refreshed.
    Date oldDate = date;
    this.date = new Date();
    firePropertyChange("datetime", oldDate, this.date);
    update();
  }

    /**
     * Refreshes the displayed date/time text.
     */
  public void update() {
    setText(dateTimeFormat.format(date));
  }

    /**
     * Stop a clock.
     */
  public void stop() {
    alarm.stop();
  }

    /**
     * Start a clock.
     */
  public void start() {
    alarm.start();
  }
  
  public boolean isAlarmRunning() { 
      return alarm.isRunning();
  }

  public void validateObject() {
    update();
    // The first alarm never waits longer than one interval. A missing alarm is created, while an
    // existing one only gets the new delay.
    long delay    = Math.min(getDelay(), getInterval()); 
    if(alarm == null) {
        alarm     = newAlarm(delay, getInterval());
    } else {
        alarm.setDelay(delay);
    }
  }

    /**
     * Update state from an input stream.
     * Initializes the <code>dateTimeFormat</code> instance.
     *
     */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    // The format, date and registration on the alarm are not restored by default reading, so they
    // are rebuilt here.
    in.defaultReadObject();
    dateTimeFormat = serializedDateTimeFormat;
    // The format is rebuilt from the class name and pattern only if no format object was stored. A
    // class that is not a SimpleDateFormat, or cannot be instantiated, ends in the catch branch.
    if(dateTimeFormat == null) {
        Class cls = GlobalInfoTable.loadClass(dtClassName);    
        try {
          dateTimeFormat = (SimpleDateFormat)cls.newInstance();
          if (dateTimeFormat != null && dateTimeFormat instanceof SimpleDateFormat && dtPattern != null) {
              ((SimpleDateFormat)dateTimeFormat).applyLocalizedPattern(dtPattern);
          }
        } catch (Exception e) {
          if (dtPattern == null) {
            // With no pattern, an interval of 12 hours (43200000 ms) or more selects a date
            // display, and anything shorter a time display.
            if (getInterval() >= 43200000L)
              dateTimeFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            else
              dateTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
          } else {
            dateTimeFormat = new SimpleDateFormat(dtPattern);
          }
        }
    }
    // The zone is always reset to the default zone of the reading JVM, not the one in use when the
    // object was written.
    if(dateTimeFormat != null) dateTimeFormat.setTimeZone(defaultTimeZone);
    date = new Date();
    // The deserialized alarm gets this monitor registered as its listener again.
    if (alarm != null)
        alarm.addAlarmListener(this);
  }

    /**
     * Serialize the current state.
     * Stores the format, its class name and its pattern.
     */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // The format is written both as an object and as class name plus localized pattern, so
    // readObject has a fallback. dateTimeFormat must not be null by the time getClass is called.
    serializedDateTimeFormat = dateTimeFormat;
    dtPattern = null;
    if (dateTimeFormat != null && dateTimeFormat instanceof SimpleDateFormat) {
        dtPattern = ((SimpleDateFormat)dateTimeFormat).toLocalizedPattern();
    }
    dtClassName = dateTimeFormat.getClass().getName();
    out.defaultWriteObject();
  }
}
