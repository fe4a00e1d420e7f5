package com.ralnoro.graphics.components;

import java.awt.AWTEvent;

/**
 * This class is an event which indicates that a given probe has picked one or more marks.
 *
 */
public class ProbeEvent extends AWTEvent
{
    public static final int UPDATE = 0;
    public static final int DISABLE = 1;


    public ProbeEvent(final Object source, final PickInfo pickInfo)
    {
        // A null pickInfo marks the probe as disabled.
        super(source, pickInfo == null ? DISABLE : UPDATE);
        this.pickInfo = pickInfo;
    }


    public ProbeEvent(final Object source, final int eventType,
                      final PickInfo pickInfo)
    {
        // Any type other than UPDATE is stored as DISABLE.
        super(source, eventType == ProbeEvent.UPDATE ? UPDATE :
                                         DISABLE);
        this.pickInfo = pickInfo;
    }


    public PickInfo getPickInfo()
    {
        return this.pickInfo;
    }


    protected final PickInfo pickInfo;
}
