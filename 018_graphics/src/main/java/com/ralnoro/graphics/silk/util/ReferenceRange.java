package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceRangeInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * Defines a range for Plots and Graphs. This range is generally an enhancement
 * to the axis that can be anchored on any axis (or orientation on the plot).
 * The values that denote the range can be specific values or variable names.
 */
public class ReferenceRange implements ReferenceRangeInterface, RenderInterface 
{
    /**
     * The value to use for the low end of the range.
     */
    protected Object 	lowValue;
    /**
     * The value to use for the high end of the range.
     */
    protected Object 	highValue;
    /**
     * Indicates if the low value should be bracketed as inclusive when displayed.
     */
    protected boolean 	lowInclusive;
    /**
     * Indicates if the high value should be bracketed as inclusive when displayed.
     */
    protected boolean 	highInclusive;
    /**
     * The label used to describe the reference range.
     */
    protected TextAttrib  	label;
    /**
     * The low line which denotes the value.
     */
    protected LineAttrib	lowLine;
    /**
     * The high line which denotes the value.
     */
    protected LineAttrib	highLine;
	/**
	 * The formatter to use for number.
	 */
	protected SASFormat bestFmt;

    /**
     * Line2D used for rendering.
     */
    protected Line2D line2D;

    /**
     * A private object to handle all the firing of ReferenceRange property changes
     */
    private PropertyChangeSupport _changes = new PropertyChangeSupport( this );
		
	/**
     * Sets up the range with values that can be inclusive.
     * @param lowValue The low value to use for the range.
     * @param lowInclusive If true, then the lowValue is included.
     * @param highValue The high value to use for the range.
     * @param highInclusive If true, then the highValue is included.
     */
	public ReferenceRange(
		Object lowValue, 
		boolean lowInclusive, 
		Object highValue, 
		boolean highInclusive)
	{
		// No property change is fired from the constructor, since no listener can be added before
		// it returns.
		this.lowValue 		= lowValue;
		this.highValue 		= highValue;
    	this.lowInclusive 	= lowInclusive;
		this.highInclusive 	= highInclusive;

		this.label			= new TextAttrib();
		this.lowLine	 	= new LineAttrib();
		this.highLine		= new LineAttrib();

		this.lowInclusive = lowInclusive;
		this.highInclusive = highInclusive;

		this.bestFmt  = SASFormat.getInstance("BEST");
	}
		
	/**
     * Sets up a range from 0 to 0 with both ends inclusive.
     */
	public ReferenceRange()
	{
		// Both ends start at 0 and inclusive, giving a zero-width range.
		this( 
			new Double( 0 ), true, 
			new Double( 0 ), true 
			);
	}

	/**
     * Sets from and lower value and whether they are inclusive
     * @param lowValue The low value for the range
     * @param lowInclusive If true, then the low value is inclusive
     * @param highValue The high value for the range
     * @param highInclusive If true, then the high value is inclusive
     * @return If the value of a value is not valid, then returns false.
     */
	public boolean setValueRange(
		Object lowValue, 
		boolean lowInclusive, 
		Object highValue, 
		boolean highInclusive)
	{
		// Both ends must be non-null. If either is null the range is left unchanged and false is
		// returned.
		if ((lowValue == null) || (highValue == null))
			return false;

        // The old state is kept so listeners receive both the before and the after values.
        Object 	oldLow          = this.lowValue;
        Object 	oldHigh         = this.highValue;
        boolean oldLowIncl      = this.lowInclusive;
        boolean oldHighIncl     = this.highInclusive;
        
		// The fields are updated before the event fires, so listeners that read this range see the
		// new values.
		this.lowValue 			= lowValue;
		this.highValue 			= highValue;
		this.lowInclusive 		= lowInclusive;
		this.highInclusive 		= highInclusive;
        
        // did anything change?
        int lowBit      = 1;
        int highBit     = 2;
        int lowInclBit  = 4;
        int highInclBit = 8;
        int changes     = 0;
        
        // Each changed item sets its bit: low 1, high 2, low inclusive 4, high inclusive 8.
        // Changing only the low value and the high inclusive flag gives 1 | 8 = 9. Values are
        // compared with equals, so an equal but distinct object counts as unchanged.
        changes |= ( oldLow.equals( lowValue) ? 0 : lowBit);
        changes |= ( oldHigh.equals( highValue) ? 0 : highBit);
        changes |= ( oldLowIncl == lowInclusive ? 0 : lowInclBit);
        changes |= ( oldHighIncl == highInclusive ? 0 : highInclBit);
        
        // If nothing changed, no event is fired at all.
        if ( changes > 0 )
        {
            ArrayList oldVal = new ArrayList( 5 );
            ArrayList newVal = new ArrayList( 5 );
            // the first element of both arrays is this range
            String propName = null;
            // Both arrays start with this range, then the changed items in the order low, high,
            // low inclusive, high inclusive. For the 9 above, the old array is [this, oldLow,
            // oldHighIncl].
            oldVal.add( this );
            newVal.add( this );
            
            if ( ( changes & lowBit) > 0 )
            {
                oldVal.add( oldLow );
                newVal.add( lowValue );
                propName = "lowValue";
            }
            if ( ( changes & highBit) > 0 )
            {
                oldVal.add( oldHigh );
                newVal.add( highValue );
                // The property name is the name of the single changed item, or multipleValues once
                // two or more items have changed.
                propName = propName == null ? "highValue" : "multipleValues";
            }
            if ( ( changes & lowInclBit) > 0 )
            {
                oldVal.add( new Boolean( oldLowIncl) );
                newVal.add( new Boolean( lowInclusive) );
                propName = propName == null ? "lowInclusive" : "multipleValues";
            }
            if ( ( changes & highInclBit) > 0 )
            {
                oldVal.add( new Boolean( oldHighIncl) );
                newVal.add( new Boolean( highInclusive) );
                propName = propName == null ? "highInclusive" : "multipleValues";
            }

            // The arrays are new objects on every call and arrays compare by identity, so
            // PropertyChangeSupport always delivers this event.
            _changes.firePropertyChange( propName, oldVal.toArray(), newVal.toArray() );
        }

		return true;
	}

	/**
     * Returns the low and high values of the reference range.
     * @return An array holding the low and the high value.
     */
	public Object getValueRange()
	{
		Object[] range = ( lowValue instanceof Number && highValue instanceof Number) ? new Number[2] : new Object[2];
		range[0] = lowValue;
		range[1] = highValue;
		return range;
	}

	/**
     * Sets the low value for the reference range.
     * @param value The low value for the reference range.
     * @return If the value is not valid, then returns false.
     */
	public boolean setLowValue( Object value )
	{
        // Only Number values are accepted here, unlike setValueRange, which takes any non-null
        // object such as a variable name.
        if ( value != null && value instanceof Number )
        {
            // send out notification
            Object[] oldObject  = { this, lowValue };
            // The event fires even when the new value equals the old one, because the fresh arrays
            // never compare equal.
            Object[] newObject  = { this, value };
            
            lowValue = value;
            
            _changes.firePropertyChange( "lowValue", oldObject, newObject );
            return true;
        }
        
        return false;
		
	}

	/**
     * Returns the low value for the reference range.
     * @return The low value.
     */
	public Object getLowValue()
	{
	  return lowValue;
	}

	/**
     * Sets the high value for the reference range.
     * @param value The high value to use.
     * @return If the value is not valid, then returns false.
     */
	public boolean setHighValue( Object value )
	{
        // Same rule as setLowValue: only Number values are accepted, and the event always fires.
        if ( value != null && value instanceof Number )
        {
            // send out notification
            Object[] oldObject  = { this, highValue };
            Object[] newObject  = { this, value };
            
            highValue = value;
            
            _changes.firePropertyChange( "highValue", oldObject, newObject );
            return true;
        }
        return false;
	}

	/**
     * Gets the high value for the reference range.
     * @return The high value.
     */
	public Object getHighValue()
	{
	    return highValue;
	}

	/**
   	 * Sets the line for the low value of reference range. The parameter "line" can be 
     * either a Boolean or a Color or a Number (for width) or a LineStyleInterface.
   	 *
   	 * @param line The line to set. Can be Boolean, Color, Number, or a LineStyleInterface
   	 * @return false if the low line or the parameter is null, true otherwise.
     * @see LineStyleInterface
   	 */
	public boolean setLowLine(Object line)
	{
	  // Null is refused. Any type not handled below changes nothing but still returns true.
	  if (this.lowLine == null || line == null) return false;

	  if (line instanceof Boolean)
		{
			lowLine.setVisible((java.lang.Boolean)line);
		}
	  else if(line instanceof Color)
		{
			lowLine.setColor(line);
		}
	  else if (line instanceof Number)
		{
			// The width is truncated to an int, so 2.9 becomes 2.
			lowLine.setWidth(((Number)line).intValue());
		}
	  else if (line instanceof LineStyleInterface)
		{
			// This replaces the low line object, so settings on the old one do not carry over.
			lowLine = new LineAttrib( (LineStyleInterface)line);
		}

	  return true;
	}

	/**
   	 * Returns the line for the low end of the range.
   	 *
   	 * @return The style for the low line
   	 */
	public LineStyleInterface getLowLine()
	{
	  return lowLine;
	}

	/**
   	 * Sets the line for the high value of reference range. The parameter "line" can be 
     * either a Boolean or a Color or a Number (for width) or a LineStyleInterface.
   	 *
   	 * @param line The line to set. Can be Boolean, Color, Number, or a LineStyleInterface
   	 * @return false if the high line or the parameter is null, true otherwise.
     * @see LineStyleInterface
   	 */
	public boolean setHighLine(Object line)
	{
		if (highLine == null || line == null) return false;

		if (line instanceof Boolean)
		{
			this.highLine.setVisible((java.lang.Boolean)line);
		}
		else if(line instanceof Color)
		{
			this.highLine.setColor(line);
		}
		else if (line instanceof Number)
		{
			this.highLine.setWidth(((Number)line).intValue());
		}
		else if (line instanceof LineStyleInterface)
		{
			// This replaces the high line object, so settings on the old one do not carry over.
			this.highLine = new LineAttrib((LineStyleInterface)line);
		}

	  return true;
	}

	/**
   	 * Returns the line for the high end of the range.
   	 *
   	 * @return The line style for the high value
   	 */
	public LineStyleInterface getHighLine()
	{
		return this.highLine;
	}

	/**
   	 * Returns whether the low value will be rendered as inclusive.
   	 *
   	 * @return true if the low value is inclusive.
   	 */
	public boolean getLowInclusive()
	{
		return lowInclusive;
	}

	/**
   	 * Sets whether the low value will be rendered as inclusive.
   	 *
   	 * @param value true if the low value is inclusive.
   	 */
	public void setLowInclusive(boolean value)
	{
        // The event fires on every call, even when the flag does not change, because the fresh
        // arrays never compare equal.
        Object[] oldObject  = { this, new Boolean( lowInclusive) };
        Object[] newObject  = { this, new Boolean( value) };
        lowInclusive = value;
        
        _changes.firePropertyChange( "lowInclusive", oldObject, newObject );
	}

	/**
   	 * Returns whether the high value will be rendered as inclusive.
   	 *
   	 * @return true if the high value is inclusive.
   	 */
	public boolean getHighInclusive()
	{
	    return highInclusive;
	}

	/**
   	 * Sets whether the high value will be rendered as inclusive.
   	 *
   	 * @param value true if the high value is inclusive.
   	 */
	public void setHighInclusive(boolean value)
	{
        // Like setLowInclusive, the event fires on every call, whether or not the flag changes.
        Object[] oldObject  = { this, new Boolean( highInclusive) };
        Object[] newObject  = { this, new Boolean( value) };
        highInclusive = value;
        
        _changes.firePropertyChange( "highInclusive", oldObject, newObject );
	}

	/** Does not have the ability to set the color.
   	 *
   	 * @param color The color to set the Fill color.
   	 */
	public void setFillColor( Color color )
    {
        //Empty
    }
	
    /**
   	 * Returns the fill color for this range.
   	 * @return The fill color
   	 */
	public Color getFillColor()
	{
        // The fill color comes from the shared global style, not from this range, so setFillColor
        // has no effect on what is returned here.
        com.ralnoro.graphics.styles.Style style = (com.ralnoro.graphics.styles.Style)SILKGlobal.getInstance().getPropertyValue( GraphPropertyInterface.GRAPH_STYLE);
        Color c = style.getFillStyleElement( "RangeFill").getFillColor();
        // A missing transparency attribute defaults to 0.5.
        double d = style.getFillStyleElement( "RangeFill").getDoubleAttribute(
            "transparency", 0.5);
        
	    // The transparency becomes the alpha, so the 0.5 default gives (int)(255.0 * 0.5) = 127. A
	    // value outside 0 to 1 gives an alpha outside 0 to 255, which Color rejects with an
	    // exception.
	    return new Color( c.getRed(), c.getGreen(), c.getBlue(), ( int)( 255.0 * d));
	}

	/**
   	 * Sets the label for the reference range. The labelIn can be either a String
     * or a Boolean or a Color or a Font or a SASFormat or a TextStyleInterface.
   	 *
   	 * @return false if unable to set, the labelIn, true otherwise.
   	 */
	public boolean setLabel(Object labelIn)
	{
	  if (this.label == null) return false;

	  // A null argument clears the label text through setText.
	  if ((labelIn == null) || (labelIn instanceof String))
		{
		  label.setText( labelIn);
		}
	  else if (labelIn instanceof Boolean)
		{
		  label.setVisible((java.lang.Boolean)labelIn);
		}
	  else if (labelIn instanceof Color)
		{
		  label.setColor(labelIn);
		}
	  else if (labelIn instanceof Font)
		{
		  label.setFont(labelIn);
		}  else if (labelIn instanceof SASFormat)
		{
		  label.setFormat(labelIn);
		}
	  else if (labelIn instanceof TextStyleInterface)
		{
			// This replaces the label object, so earlier settings on the old one do not carry
			// over.
			label = new TextAttrib((TextStyleInterface)labelIn);
		}
	  else
		{
			return false;
		}

	  return true;
	}

	/** 
	 * Returns the label for the reference range.
	 * 
	 * @return The text style of the label.
     * @see TextStyleInterface
	 */
	public TextStyleInterface getLabel()
	{
	    return this.label;
	}

    /**
     * Returns the bit masks for the masked primitive. Bit masking is not
     * supported, so 0 is returned.
     * 
     * @return The bit mask.
     */
    public long getMasks()
    {
        return 0L;
    }
    
    /**
     * Sets the bit masks for the masked primitive. Bit masking is not
     * supported, so nothing is set and 0 is returned.
     * 
     * @param setMask a bit mask specifying which values to set.
     * @param bitValues the new bit values. Only the bits set in the first parameter are set.
     * @return The bit mask after all changes are made.
     */
    public long setMasks(long setMask, long bitValues)
    {
        return 0L;
    }
    
    /** 
     * Tests whether a primitive is "visible." A reference range always
     * reports that it is not visible.
     * 
     * @return true if is visible, false if not.
     */
    public boolean isVisible()
	{
	  return false;
	}

    /** 
     * Sets the primitive's visibility. Has no effect on a reference range.
     * @param viz If true the primitive is rendered, otherwise it is not 
     * rendered
     */
    public void setVisible(boolean viz)
	{
        //Empty
	}

    /**
     * Gets the opacity value for this primitive, between 0.0 and 1.0
     * When retrieving, a Double value is returned.
     * @return An Object for the opacity. 
     */
    public Object getOpacityValue()
    {
    	return new Double(1);
    }
    
    /**
     * Sets the opacity value for this primitive. Setting the opacity is not
     * supported.
     * 
     * @return true if setting the opacity was successful.
     */
    public boolean setOpacityValue(Object newOpacity)
    {
    	return false;
    }
    
	/**
	 * Renders this primitive.
	 * @param o The destination
	 * @param callHighlightDraw If true, then draw the highlighted component
	 */
    public void draw(Object o, boolean callHighlightDraw)
	{
	  //Empty
	}
    
    /**
     * Renders the highlighted primitive.
     * @param dest The destination
     */
    public void drawHighlight(Object dest)
	{
	  //Empty
	}

	/**
	 * Add a PropertyChangeListener for this primitive
	 * @param listener The listener to add
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
	    // Only setValueRange, setLowValue, setHighValue and the two inclusive setters fire events.
	    // Label, line and fill changes notify no one.
	    _changes.addPropertyChangeListener( listener );
	}
	
	/**
	 * Remove a PropertyChangeListener for this primitive
	 * @param listener The listener to remove
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
	    _changes.removePropertyChangeListener( listener );
	}
}
