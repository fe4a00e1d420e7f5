package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;

/**
 * 
 * <p>
 * An "action" used to stimulate the scene graph with the graphics context having JXD semantics.
 * </p>
 * 
 */
public class InitAction extends AInitAction {

	/**
	 * Constructs an InitAction with the given graphics context. 
	 *
	 * @param channel  The graphics context impacted by this action.
	 */
	public InitAction(Channel channel) {
		// Unlike BuildAction, no companion reset action is created here.
		super(channel);
	}

	/**
	 * Casts the given init action to a JXD init action. Assumes the
	 * init action is already a JXD init action.
	 *
	 * @param initAction The init action to cast.
	 * @return an JXD InitAction object.
	 */
	public static InitAction castInitAction(AInitAction initAction) {
		// This throws ClassCastException if the action is not a JXD InitAction.
		return (InitAction)initAction;
	}

	/**
	 * Returns the current graphics context cast as a JXD Channel.
	 * Assumes the graphics context is a JXD Channel.
	 *
	 * @return The current graphics context cast to a JXD Channel.
	 */
	public Channel getChannel(){
		// This throws ClassCastException if the graphics context is not a Channel.
		return (Channel)getGraphicsContext();
	}
}
