/*
 * A reset action bound to a jxd Channel; castResetAction downcasts the generic action, and
 * getChannel returns its graphics context as a Channel.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.AResetAction;

public class ResetAction extends AResetAction
{
    private Channel channel;

    public ResetAction(Channel channel)
    {
        super(channel);
    }

    public static ResetAction castResetAction(AResetAction action)
    {
        return (ResetAction)action;
    }

    public Channel getChannel()
    {
        return (Channel)getGraphicsContext();
    }
}
