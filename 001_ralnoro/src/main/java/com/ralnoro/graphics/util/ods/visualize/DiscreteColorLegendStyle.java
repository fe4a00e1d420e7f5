/*
 * Serializable settings for a discrete color legend. They cover a color scheme chosen from the
 * integer constants below, the requested item counts across and down, shadow visibility and color,
 * and an entries vector. setAcross and setDown clamp to at least 1 and raise a flag recording an
 * explicit choice. The flags can also be set or cleared directly without changing the stored
 * counts.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/** Defines the high level configurable attributes for a DiscreteColorLegend.
 */

public class DiscreteColorLegendStyle extends ColorLegendStyle
    implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable across compatible changes to the class.
     */
    static final long serialVersionUID = -2435764572409830750L;
    
    /* One of the *_COLOR_SCHEME constants. */
    protected int colorScheme; 
    protected int across;
    // Marker for if the user set the number of horizontal items. 
    protected boolean userSetAcross;
    protected int down;
    // Marker for if the user set the number of vertical items.
    protected boolean userSetDown;
    protected boolean drawShadow;
    protected Color shadowColor;
    protected Vector entries;
    
    /**
     * Static constants are not part of serialized state; USER_SUPPLIED_COLORS marks colors given
     * directly rather than taken from a named scheme.
     */
    public static final transient int USER_SUPPLIED_COLORS = -1;
    public static final transient int ANALYST_COLOR_SCHEME = 0;
    public static final transient int AUTUMN_COLOR_SCHEME = 1;
    public static final transient int BRIGHT_COLOR_SCHEME = 2;
    public static final transient int CARNIVAL_COLOR_SCHEME = 3;
    public static final transient int COMMERCE_COLOR_SCHEME = 4;
    public static final transient int GRAYSCALE_COLOR_SCHEME = 5;
    public static final transient int INDUSTRY_COLOR_SCHEME = 6;
    public static final transient int LANDSCAPE_COLOR_SCHEME = 7;
    public static final transient int NEON_COLOR_SCHEME = 8;
    public static final transient int PASTEL_COLOR_SCHEME = 9;
    public static final transient int PICNIC_COLOR_SCHEME = 10;
    public static final transient int PINE_COLOR_SCHEME = 11;
    public static final transient int WHEAT_COLOR_SCHEME = 12;
    public static final transient int WOODLAND_COLOR_SCHEME = 13;
        
	public DiscreteColorLegendStyle()
	{
		super();
		
		// across and down stay 0 until their setters run.
		this.colorScheme = LANDSCAPE_COLOR_SCHEME;
		this.userSetAcross = false;
		this.userSetDown = false;

	}
	
	public DiscreteColorLegendStyle( DiscreteColorLegendStyle styleIn )
	{
	    // Apart from superclass state, only the color scheme is copied; across, down, their flags,
	    // the shadow settings and entries take their field defaults.
	    super( styleIn );

	    this.colorScheme = styleIn.getColorScheme();
	}

	
	public int getColorScheme(){
		return this.colorScheme;
	}
	
	public void setColorScheme( int aColorScheme ){
		this.colorScheme = aColorScheme;
	}

    public int getAcross()
    {
        return across;
    }


    public void setAcross(int i)
    {
        // Example: setAcross(0) stores 1 and still marks the count as set by the user.
        across = Math.max( 1, i );
        this.userSetAcross = true;
    }


    public int getDown()
    {
        return down;
    }


    public void setDown(int i)
    {
        down = Math.max( 1, i );
        this.userSetDown = true;
    }

    public boolean isUserSetAcross(){
        return this.userSetAcross;
    }
    
    public boolean isUserSetDown(){
        return this.userSetDown;
    }
    
    /**
     * Clearing a flag leaves the stored count in place.
     */
    public void setUserSetDown(boolean setDown){
        this.userSetDown = setDown;
    }
    
    public void setUserSetAcross(boolean setAcross){
        this.userSetAcross = setAcross;
    }
        
    public boolean isShadowVisible(){
    	return this.drawShadow;
    }

    public void setShadowVisible(boolean b){
    	this.drawShadow = b;
    }

    public Color getShadowColor(){
    	return this.shadowColor;
    }
	
	public void setShadowColor( Color c ){
		this.shadowColor = c;
	}
	
	public void setEntries(Vector v)
	{
		// Keeps the given vector itself, so later changes to it show through getEntries.
		entries = v;
	}
	
	public Vector getEntries()
	{
		return entries;
	}


}
