package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 * Extends the <code>LegendStyle</code> class to include an <code>origin</code>
 * angle.
 */

public class PolarLegendStyle extends LegendStyle implements Serializable
{
    static final long serialVersionUID = -2435764572409830750L;
    
    // The angle at which this axis should start; in degrees
    // Default: 0
    // Range: 0 - 360
    protected double origin;
    
    /**
     * Constructor
     */
    public PolarLegendStyle ()
    {
	super ();
	
	this.origin = 0;
	// position is always forced to 2, even when copying another style.
	this.position = 2;
    }

    /**
     * Constructor
     */
    public PolarLegendStyle (PolarLegendStyle styleIn)
    {
	super (styleIn);
	
	this.origin = styleIn.origin;
	this.position = 2;
    }

    /**
     * Returns the origin
     */
    public double getOrigin ()
    {
	return this.origin;
    }

    /**
     * Set the angle at which this axis should start; in degrees
     * 
     * @param	originIn	the angular position of the axis
     */
    public void setOrigin (double originIn)
    {
	// Keeps the origin in degrees within 0 to 360. For example, 370 becomes 10 and -30 becomes
	// 330. Negative multiples of 360 give 360 rather than 0.
	if (originIn >= 0)
	    this.origin = originIn % 360;
	else
	    this.origin = 360 + (originIn % 360);
    }

}
