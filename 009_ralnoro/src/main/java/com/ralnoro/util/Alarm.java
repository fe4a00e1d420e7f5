/*
 * Schedules repeated notifications on one daemon Timer thread that every alarm shares. Each start
 * creates a new TimerTask and records it as the current task. ring ignores any task that is no
 * longer current, so stop and restart cannot cause a double or late alarm. Listeners get the event
 * on the timer thread, outside the lock and from a snapshot, so a slow listener delays every
 * alarm.
 */
package com.ralnoro.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Goes off after a delay and then at a fixed interval, telling its listeners each time. The alarm
 * runs from its creation until stopped. Listeners are not serialized; a read alarm runs again.
 */
public class Alarm implements Serializable
{
    static final long serialVersionUID = 1L;

    /**
     * Created on first use by timer(). Being a daemon thread, it does not keep the JVM alive.
     */
    private static Timer timer;

    private final Object source;
    private long delay;
    private long interval;
    private final int count;
    /**
     * Deserialization skips the initializers of transient fields, which is why readObject
     * recreates this list.
     */
    private transient Vector listeners = new Vector();
    private transient TimerTask task;
    private transient int fired;

    /**
     * Creates and starts an alarm.
     * @param source the source of the alarm events
     * @param delay milliseconds before the first alarm
     * @param interval milliseconds between alarms
     * @param count the number of alarms before the alarm stops by itself; 0 for no limit.
     */
    public Alarm(Object source, long delay, long interval, int count)
    {
        this.source = source;
        this.delay = delay;
        this.interval = interval;
        this.count = count;
        start();
    }

    private static synchronized Timer timer()
    {
        if (timer == null)
            timer = new Timer("Alarm", true);
        return timer;
    }

    public void addAlarmListener(AlarmListener l)
    {
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public void removeAlarmListener(AlarmListener l)
    {
        listeners.removeElement(l);
    }

    /** Starts the alarm, if it is not running: it goes off after the delay. */
    public synchronized void start()
    {
        if (task != null)
            return;
        fired = 0;
        task = new TimerTask() {
            public void run()
            {
                ring(this);
            }
        };
        // A negative delay is clamped to zero, and fixed-rate runs catch up when late. Example:
        // delay 0, interval 100 and count 3 go off at about 0, 100 and 200 ms, and then the alarm
        // stops.
        if (interval > 0)
            timer().scheduleAtFixedRate(task, Math.max(0, delay), interval);
        else
            timer().schedule(task, Math.max(0, delay));
    }

    /** Stops the alarm. */
    public synchronized void stop()
    {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public synchronized boolean isRunning()
    {
        return task != null;
    }

    private void ring(TimerTask t)
    {
        synchronized (this) {
            if (t != task)
                return;
            fired++;
            // fired counts from the last start, so a restart through setDelay or setInterval
            // begins a fresh count. An interval of 0 or less rings once.
            if ((count > 0 && fired >= count) || interval <= 0)
                stop();
        }
        AlarmEvent e = new AlarmEvent(source);
        // The snapshot lets listeners add or remove listeners while they are being notified.
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((AlarmListener) ls[i]).fireAlarm(e);
    }

    public long getDelay()
    {
        return delay;
    }

    /** Sets the delay before the first alarm; a running alarm starts over with it. */
    public synchronized void setDelay(long delay)
    {
        this.delay = delay;
        // Only a running alarm restarts; a stopped one keeps the new delay for its next start.
        restart();
    }

    public long getInterval()
    {
        return interval;
    }

    /** Sets the interval between alarms; a running alarm starts over with it. */
    public synchronized void setInterval(long interval)
    {
        this.interval = interval;
        restart();
    }

    private void restart()
    {
        if (task != null) {
            stop();
            start();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        listeners = new Vector();
        // After reading, fired is 0 and task is null, so start schedules the alarm anew.
        start();
    }
}
