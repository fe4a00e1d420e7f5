/*
 * Walks elements to compute bounding boxes through a Channel, mirroring BuildAction's setup. It
 * pairs with a ResetAction, casts the context to reach the channel, and pushes and pops names
 * through the same static helpers as BuildAction. Elements read their values at getValueIndex when
 * adding to the element box.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.Element;

/**
 * An "action" used to compute bounding boxes in a graphics context having JXD semantics.
 */
public class ComputeBoundingBoxAction extends AComputeBoundingBoxAction {

	public ComputeBoundingBoxAction(Channel channel) {
		// The reset action is created first and linked back after super, because this cannot be
		// passed during the super call.
		super(new ResetAction(channel),channel);
		getResetAction().setCompanionAction(this);
	}
	
	/**
	 * Casts the given compute bounding box action to a JXD compute bounding box action.
	 *
	 * @param computeBoundingBoxAction the action to cast
	 * @return the action as a JXD compute bounding box action
	 */
	public static ComputeBoundingBoxAction castComputeBoundingBoxAction(AComputeBoundingBoxAction computeBoundingBoxAction) {
		// This throws ClassCastException if the action is not a JXD ComputeBoundingBoxAction.
		return (ComputeBoundingBoxAction)computeBoundingBoxAction;
	}
	  
	  /**
	   * Returns the graphics context cast to a JXD Channel.
	   * Assumes the graphics context is a JXD Channel.
	   *
	   * @return The current graphics context cast to a JXD channel.
	   */
	public Channel getChannel(){
		// Throws ClassCastException when the graphics context is not a Channel.
		return (Channel)getGraphicsContext();
	}
	
	/**
	 * Pops the name stack for the given element.
	 *
	 * @param element Pass in the current element
	 */
	public void popName(Element element) {
		// Delegating to BuildAction keeps push and pop identical across both actions, including
		// the extra name for elements with select details.
		BuildAction.popName(getChannel(), element);
	}
	
	/**
	 * Pushes the select entry of the given element onto the name stack.
	 *
	 * @param element the current element
	 */
	public void pushName(Element element) 
	{
		// Unlike BuildAction.pushName(Element), no isUseNameStack check is made here, so every
		// element pushes its names. popName likewise always pops, which keeps the two in step.
		BuildAction.pushName(getChannel(), getValueIndex(), element);

	}	

}
