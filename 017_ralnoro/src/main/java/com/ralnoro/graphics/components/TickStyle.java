package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

import java.awt.Color;

/**
 * Provides access to the style properties of ticks.
 * @see ModelBase
 */
public class TickStyle extends ModelBase
{
    /**
     * Prefix for the resource keys that PLACEMENT uses for its constant names.
     */
    public static final String RB_KEY = "TickStyle.";
    /**
     * One shared instance, so every TickStyle references this same object until setBaseLength
     * replaces it.
     */
    private static final BaseLength DEFAULT_LENGTH = new BaseLength( 3.0, "px");

    /** Controls the placement of the ticks relative to the axis.  */
    private int placement = PLACEMENT_OUTSIDE;

    /** Controls the length of the ticks.  */
    private BaseLength length = DEFAULT_LENGTH;

    /** Controls the line style associated with the tick.  */
    private LineStyle lineStyle = new LineStyle();

    /**
     *  Creates a TickStyle object.
     */
    public TickStyle()
    {
        // Null keeps the default LineStyle from the field initializer.
        this( null );
    }

    public TickStyle( Color color )
    {
        // A non-null color replaces the initializer's LineStyle before registration, so the
        // registered contained model is the one actually used.
        if ( color != null )
            lineStyle = new LineStyle( color );

        setContainedModel( "lineStyle", lineStyle );
    }

    /**
     * Copies placement and length and applies the line style in place, firing one combined event.
     * The length object is shared with newStyle, not duplicated. A null argument is ignored.
     */
    public final void apply( TickStyle newStyle )
	{
		if ( newStyle == null )
			return;

		disablePropertyChange( );
			placement = newStyle.placement;
			length    = newStyle.length;
			lineStyle.apply( newStyle.lineStyle );
		enablePropertyChange( );
		firePropertyChange( "", null, this );
	}

    /**
     * The three placement values are consecutive from this base, giving 50000, 50001 and 50002.
     * PLACEMENT lists all three so that validate() can check them.
     */
    private static final int _PLACEMENT_ = 50000;
    public static final int PLACEMENT_INSIDE  = _PLACEMENT_;
    public static final int PLACEMENT_ACROSS  = _PLACEMENT_ + 1;
    public static final int PLACEMENT_OUTSIDE = _PLACEMENT_ + 2;
    public static final ConstantCollection PLACEMENT = new ConstantCollection( RB_KEY, new ConstantCollection.Element[] 
        { new ConstantCollection.Element( PLACEMENT_INSIDE,  "PLACEMENT_INSIDE",  "Inside" ),
          new ConstantCollection.Element( PLACEMENT_ACROSS,  "PLACEMENT_ACROSS",  "Across" ),
          new ConstantCollection.Element( PLACEMENT_OUTSIDE, "PLACEMENT_OUTSIDE", "Outside" )
    } );

    /**
     * Specifies the placement of the ticks relative
     * to the axis (ie, inside, outside or across).
     * @param placement Can be set to PLACEMENT_INSIDE, or
     * PLACEMENT_ACROSS, or PLACEMENT_OUTSIDE. Default is PLACEMENT_OUTSIDE.
     * @exception IllegalArgumentException
     */
    final public void setPlacement( int placement ) throws IllegalArgumentException
    {
    	// Validation comes first, so a rejected value changes neither the field nor fires an
    	// event.
    	PLACEMENT.validate( placement );
        int oldValue = this.placement;
        this.placement = placement;
        firePropertyChange("placement", oldValue, placement);
    }

    /**
     * Returns the placement of the ticks relative to the axis.
     */
    final public int getPlacement() { return placement; }

    /**
     * Specifies the base length of a tick (ie, the length of a tick along the tick axis).
     * @param length Specifies the base length of an axis tick; null is ignored.
     * Default is 3 pixels.
     */
    final public void setBaseLength( BaseLength length )
    {
    	// Null is silently ignored rather than rejected, so the length is never null.
    	if ( length != null )
    	{
        	BaseLength oldValue = this.length;
    		this.length = length;
        	firePropertyChange("length", oldValue, length);
    	}
    }

    /**
     * Returns the base length of a tick mark.
     */
    final public BaseLength getBaseLength() { return length; }

    /**
     * Controls the line style associated with the tick.
     * @param lineStyle The line style associated with the tick. Can't be null.
     * @exception IllegalArgumentException
     */
    final public void setLineStyle( LineStyle lineStyle ) throws IllegalArgumentException
    {
        if ( lineStyle == null )
            throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

        LineStyle oldValue = this.lineStyle;
        this.lineStyle = lineStyle;
        firePropertyChange("lineStyle", oldValue, lineStyle);
    }

    final public LineStyle getLineStyle() { return lineStyle; }

    /**
     * Returns true if all the field settings are equal to those of the given
     * object and false otherwise.
     * @param object The object whose field settings will be
     * compared with the field settings of this model.
     * @return Returns a boolean value describing the result of the field
     * settings comparison.
     */
    public boolean equals(Object object)
    {
    	if (this == object)
    		return true;

        // Classes must match exactly, so subclass instances never compare equal to a TickStyle.
        if (object == null || !getClass().equals( object.getClass() ) )
    		return false;

    	TickStyle axis = (TickStyle)object;

        return placement == axis.placement &&
            Util.equal(length, axis.length) &&
            Util.equal(lineStyle, axis.lineStyle) &&
            super.equals(axis);
    }

    /**
     * Returns the same hash code for all TickStyles. This is needed by the equals(Object
     * foo) contract, in case foo is a TickStyle and we are storing this
     * object in a hashtable or other hashed structure.
     */
    public int hashCode()
    {
        return getClass().getName().hashCode();     // Must be same for all equal objects
    }
}
