/*
 * Wraps an initialization action around a jxd Channel, returning the stored graphics context typed
 * as Channel and downcasting generic actions.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.AInitAction;

public class InitAction extends AInitAction
{
    public InitAction( Channel channel )
    {
        super( channel );
    }

    public Channel getChannel()
    {
      return (Channel) getGraphicsContext();
    }

    public static InitAction castInitAction( AInitAction action)
    {
      return (InitAction) action;
    }
}
