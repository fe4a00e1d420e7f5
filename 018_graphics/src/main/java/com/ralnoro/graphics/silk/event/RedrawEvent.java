package com.ralnoro.graphics.silk.event;

import java.util.EventObject;

public class RedrawEvent extends EventObject {
    
	private static final long serialVersionUID = 7148870864562308407L;
	/**
	 * Allowed values for type, which defaults to REDRAW_EVENT.
	 */
	public static final int REDRAW_EVENT = 1;
    public static final int UPDATE_BOUNDING_BOX_EVENT = 2;
    public static final int UPDATE_OUTER_MARGIN_EVENT = 3;
    public static final int UPDATE_REFERENCERANGE_EVENT = 4;
    public static final int SELECTION_EVENT = 5;
    public static final int USER_RANGE_EVENT = 6;
    public static final int RANGE_SLIDER_ADDED = 7; 
    
    /**
     * This double array contains the x, y, z min/max bounds of the minimum
     * clipping area that is required by this component.
     */
    public double[] newBoundingBox = null;

    /**
     * Public and mutable. The constructor always sets REDRAW_EVENT, so other types must be
     * assigned afterwards.
     */
    public int type = REDRAW_EVENT; 
        
    public RedrawEvent(Object source) {
        super(source);
        type = REDRAW_EVENT;
    }

}
