package com.ralnoro.graphics.util;

import java.util.EventListener;

/**
 * The listener interface for receiving color changes made in the color editors.
 */
public interface ColorListener extends EventListener {

	/**
	 * Invoked when a color has been changed.
	 */
	public void colorUpdate(ColorEvent evt);
}
