package com.ralnoro.graphics.sgdesigner.components.interfaces;

import com.ralnoro.graphics.sgdesigner.components.AttrEvent;

/**
 * AttrListener is the basic interface for something that handles
 * <code>AttrEvents</code> fired when an attribute of an object changes.
 * 
 * @see AttrEvent
 *
 */
public interface AttrListener {
	/**
	 * Fired when an attr has been changed.
	 * @param attrEvent an AttrEvent providing details about the attribute that 
	 * changed
	 * 
	 */
    public void attrChanged(AttrEvent attrEvent);
}
