package com.ralnoro.graphics.silk.event;

/**
 * 
 * Event to mark the size of a legend has changed 
 *
 */
public class DvrLegendEvent {

	/**
	 * Starts false; set true to report a change in legend size.
	 */
	public boolean isSizeChanged;
	
	public DvrLegendEvent() {
		isSizeChanged = false;
	}
}
