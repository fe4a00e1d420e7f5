/*
 * The event passed to fireAlarm; its source is the object given to the Alarm.
 */
package com.ralnoro.util;

import java.util.EventObject;

/**
 * An {@link Alarm} went off. The source is the object the alarm was made for.
 */
public class AlarmEvent extends EventObject
{
    static final long serialVersionUID = 1L;

    public AlarmEvent(Object source)
    {
        super(source);
    }
}
