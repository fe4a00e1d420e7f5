/*
 * Channel-based reset action. The constructor passes its Channel to the base class as the graphics
 * context, and getChannel reads it back from there. castResetAction narrows an AResetAction with a
 * plain cast.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AResetAction;

public class ResetAction extends AResetAction
{
    private Channel channel;

    public ResetAction(Channel channel)
    {
        super(channel);
    }

    /**
     * A cast with no check: any other AResetAction subclass throws ClassCastException.
     */
    public static ResetAction castResetAction(AResetAction action)
    {
        return (ResetAction)action;
    }

    /**
     * Casts the graphics context to Channel; any other context type throws ClassCastException.
     */
    public Channel getChannel()
    {
        return (Channel)getGraphicsContext();
    }
}
