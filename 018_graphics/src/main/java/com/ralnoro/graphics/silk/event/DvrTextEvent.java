/*
 * Event carrying a source and a flag for changed text bounds.
 */
package com.ralnoro.graphics.silk.event;

public class DvrTextEvent {

	public Object source;
	public boolean isBoundsChanged;
	
	public DvrTextEvent(Object source) {
		this.source = source;
		isBoundsChanged = false;
	}
}
