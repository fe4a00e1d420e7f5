/*
 * Called through fireAlarm, on the shared timer thread, whenever an Alarm rings.
 */
package com.ralnoro.util;

import java.util.EventListener;

/**
 * Is told each time an {@link Alarm} goes off.
 */
public interface AlarmListener extends EventListener
{
    public void fireAlarm(AlarmEvent event);
}
