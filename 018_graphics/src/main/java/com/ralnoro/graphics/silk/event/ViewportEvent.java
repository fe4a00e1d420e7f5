package com.ralnoro.graphics.silk.event;

/****************************************************************************
 * Event object whose job is to notify listener, which is likely a parent, to adjust viewport and cause update/repaints 
 *
 *
 */
public class ViewportEvent {
	
	public static final int DATA_VIEWPORT = 1;
	/**
	 * Viewport specified in painter's algorithm end co-ordinates (0.0 thru 1.0)
	 */
	public static final int RELATIVE_VIEWPORT = 2;
	
	public static final int SCREEN_VIEWPORT = 3;
	/**
	 * No min/max data associated with event.  Writing code is expected to logically set viewport to default.
	 * If no parent, componentAdapter should notify all listeners with this event type.
	 */
	public static final int RESET_VIEWPORT = 0;
	
	/**
	 * Public fields, so listeners may read and change them directly.
	 */
	public Object source;
	
	public int type;
	 
	/**
	 * Values mean different things depending on the type of event
	 */
	public double xMin, xMax, yMin, yMax, zMin, zMax;
	
	/**
	 * Set to true while user is interacting with viewport adjustment tool like range slider
	 */
	public boolean viewportAdjusting = false;
	
	/**
	 * Leaves type at 0, which is RESET_VIEWPORT, and every bound at 0.
	 */
	public ViewportEvent(){}
	
	
	public ViewportEvent (Object source, int type, double xMin, double xMax, double yMin, double yMax, double zMin, double zMax){
		// Events built this way are never marked as adjusting.
		this(source, type, xMin, xMax, yMin, yMax, zMin, zMax, false);
	}
	/*******************************************************************************************
	 * Constructor may be misleading since minimums and maximums may correspond to some translation frame of reference  
	 * @param source
	 * @param type
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 * @param zMin
	 * @param zMax
	 * @param adjusting
	 *******************************************************************************************/
	public ViewportEvent (Object source, int type, double xMin, double xMax, double yMin, double yMax, double zMin, double zMax, boolean adjusting){
		
		this.source = source;
		this.type = type;
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
		this.zMin = zMin;
		this.zMax = zMax;
		viewportAdjusting = adjusting;
	}
	
}
