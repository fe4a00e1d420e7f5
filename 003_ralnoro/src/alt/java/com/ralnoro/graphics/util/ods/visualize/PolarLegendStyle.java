/*
 * Keeps a legend style's rotation origin in degrees, wrapping set values into 0 to 360, and sets
 * position to 2 in both constructors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 * Same as LegendStyle, but with the origin for rotation.
 */
public class PolarLegendStyle extends LegendStyle implements Serializable {
    static final long serialVersionUID = -2435764572409830750L;
    
    protected double origin;
    
    public PolarLegendStyle() {
	origin = 0.0;
	position = 2;
    }
    
    public PolarLegendStyle(PolarLegendStyle src) {
	super(src);
	
	origin = src.origin;
	// Set after copying, so the copy's position is 2 whatever the source held.
	position = 2;
    }
    
    public double getOrigin() {
	return origin;
    }
    
    public void setOrigin(double orig) {
	// A negative angle wraps from 360, so -90 gives 360 + (-90) = 270.
	if (orig >= 0)
	    origin = orig % 360;
	else
	    origin = 360 + orig % 360;
    }
    
}
