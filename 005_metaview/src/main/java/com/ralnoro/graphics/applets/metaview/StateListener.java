/*
 * Declares one callback, stateUpdate, which receives each StateEvent delivered to a listener.
 */
package com.ralnoro.graphics.applets.metaview;

interface StateListener {

	public void stateUpdate (StateEvent event);

}
