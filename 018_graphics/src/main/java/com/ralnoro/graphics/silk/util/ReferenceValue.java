package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceValueInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;

/**
 * Defines a reference value for Plots and Graphs. This reference can have
 * a line, and a label. The value can be a number or variable name.
 */
public class ReferenceValue implements ReferenceValueInterface, RenderInterface 
{
	/**
	 * The reference value.
	 */
	protected Object 	value;
	/**
	 * The label used to describe the reference.
	 */
	protected TextAttrib 	label;
	/**
	 * The line that represents the reference.
	 */
	protected LineAttrib  line;
	/**
	 * The formatter to use for the number.
	 */
	protected SASFormat bestFmt;
    /**
     * Indicates if the label should not be on the same side of the value as the axis.
     */
    protected boolean sameSide;
    /**
     * The Line2D used for rendering.
     */
    protected Line2D line2D;

	/**
     *  Sets up a reference line that is colored, and has a label. The label
     *  has the same color. No format is set on the label.
     *
     *  @param valueIn	- value of the reference line. It can be a value or a variable name.
     *  @param labelIn	- text of label.
     *  @param colorIn	- color for both the line and label.
     */
    public ReferenceValue(Object valueIn, String labelIn, Color colorIn)
    {
		this(valueIn,labelIn,colorIn, null);
    }

	/**
     * Sets up a reference line and its label, both with the color colorIn,
     * and a format for the label.
     *
     *  @param valueIn	- value of the reference line.
     *  @param labelIn	- text of label.
     *  @param colorIn	- color for both the line and label.
     *  @param fmtIn	- format to use for formatting the reference line.
     */
    public ReferenceValue(Object valueIn, String labelIn, Color colorIn, Object fmtIn)
	{
		// The text and color go in through the TextAttrib constructor. The format is applied
		// afterwards.
		this.label 			= new TextAttrib(labelIn, null,colorIn);
		this.line			= new LineAttrib(colorIn);
		this.sameSide 		= false;

		this.value			= valueIn;
		// Used by getLabelString only for Number values, and only when the label has neither text
		// nor a SASFormat.
		this.bestFmt		= SASFormat.getInstance("BEST");

		if (this.label != null)
		{
			this.label.setColor(colorIn);
			// fmtIn is stored as given. getLabelString uses it only when it is a SASFormat and
			// ignores any other object.
			this.label.setFormat(fmtIn);
		}

		if (this.line != null)
		{
			this.line.setColor(colorIn);
		}
	}
		
	/**
     * Sets the value and the label, with no color or format.
     *
     *  @param valueIn	- value of the reference line. It can be a double value or a variable name.
     *  @param labelIn	- text of label.
     */
    public ReferenceValue(Object valueIn, String labelIn)
    {
		this(valueIn,labelIn,null, null);
    }

	/**
     * Sets the value, no label, color, or format. The application needs to set these values.
     *
     *  @param valueIn	- value of the reference line. It can be a value or a variable name.
     */
    public ReferenceValue(Object valueIn)
    {
		this(valueIn,null,null, null);
    }

	/**
     * Returns the value to be used for the reference line. The value can be a value, or 
     * variable name.
     *
     * @return Object The value of the reference line.
     */
	public Object getValue()
	{
	  return this.value;
	}

	/**
     * Sets the value to be used for the reference line.
     *
     * @param value The value to use for the position of the reference line
     * @return boolean Return true if valid object, false if not valid.
     */
	public boolean setValue(Object value)
	{
	  // A null is refused and the old value is kept. A null passed to the constructor still makes
	  // isVisible return false.
	  if (value == null) return false;
	  this.value = value;
	  return true;
	}

	/**
   	 * Returns the label object for the reference line.
   	 *
   	 * @return TextStyleInterface The text style used on the reference line.
     * @see TextStyleInterface
   	 */
	public TextStyleInterface getLabel()
	{
	  return this.label;
	}
	
	/**
   	 * Sets the label for the reference line. The input parameter is of type Object. 
     * It can be a String, a Boolean, a Color, a Font, a SASFormat or a TextStyleInterface.
     * These all set a value on the reference line.
   	 *
     * @param labelIn The value used in the label.
   	 * @return boolean Return true if the object type is supported to set the label, otherwise return false.
     * @see TextStyleInterface
   	 */
	public boolean setLabel(Object labelIn)
	{
	  if (this.label == null) return false;
	  
	  // A null argument clears the label text through setText, which lets getLabelString fall back
	  // to the formatted value.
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
			// This replaces the label object, so earlier color, font and format settings on the
			// old one do not carry over.
			label = new TextAttrib((TextStyleInterface)labelIn);
		}
	  else
		{
			return false;
		}

	  return true;
	}
	
	/**
   	 * Returns the line for the reference value.
   	 *
   	 * @return LineStyleInterface The line style for the reference line.
     * @see LineStyleInterface
   	 */
	public LineStyleInterface getLine()
	{
	  return this.line;
	}
	
	/**
   	 * Sets the line for the reference value. The parameter "line" can be either a 
     * Boolean or a Color or a Number (for width) or a LineStyleInterface.
   	 *
   	 * @param line The line to set. Can be Boolean, Color, Number, or a LineStyleInterface
     * @return boolean Return false if the line or the parameter is null, otherwise return true.
     * @see LineStyleInterface
   	 */
	public boolean setLine(Object line)
	{
	  // Null is refused. Any type not handled below changes nothing but still returns true.
	  if (this.line == null || line == null)
		{
		  return false;
		}
	  
	  if (line instanceof Boolean)
		{
			this.line.setVisible((java.lang.Boolean)line);
		}
	  else if(line instanceof Color)
		{
			this.line.setColor(line);
		}
	  else if (line instanceof Number)
		{
			// The width is truncated to an int, so 2.9 becomes 2.
			this.line.setWidth(((Number)line).intValue());
		}
	  else if (line instanceof LineStyleInterface)
		{
			// This replaces the line object, so earlier settings on the old one are dropped.
			this.line = new LineAttrib((LineStyleInterface)line);
		}

	  return true;
	}

	/** 
	 * Returns the label for the reference line.
	 * 
	 * @return String The text used in the label.
	 */
	 public String getLabelString()
	{
	  Object 	o		= null;
	  SASFormat fmt 	= null;

	  if (label != null)
		{
		  // A format that is not a SASFormat is skipped. Here o is then overwritten by the label
		  // text.
		  if (((o = label.getFormat()) != null) &&
			  (o instanceof SASFormat))
			{
				fmt = (SASFormat)o;
			}

		  o = label.getText();
		}

	  // Precedence is the label text, then the label's SASFormat, then BEST for numbers, then
	  // toString.
	  if (o != null)
		{
			return o.toString();
		}

	  if (value == null)
		{
			return null;
		}

	  if (fmt != null)
		{
			return fmt.format(value);
		}
	  else if ((value instanceof Number) && (bestFmt != null))
		{
			// trim strips any leading or trailing blanks from the BEST output.
			return bestFmt.format(value).trim();
		}

	  return value.toString();
	}
	
	/** 
	 * Tests whether the label can be drawn on the same side as the reference line.
	 * 
	 * @return boolean True if the label can be drawn on the same side as the reference line.
	 */
	public boolean getSameLabelSide()
	{
	  return sameSide;
	}
	
	/** 
	 * Sets if the reference line can be draw on the same side as the reference line.
	 * 
	 * @param same - boolean True if the reference line can be drawn on the same side as the reference line.
	 */
	public void setSameLabelSide( boolean same)
	{
	  sameSide = same;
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
     * Tests whether a primitive is "visible." Can be used to turn off rendering 
     * a primitive.
     * 
     * @return true if is visible, false if not.
     */
    public boolean isVisible()
	{
	  // Without a value the line is never reported visible, whatever the line's own flag says.
	  if ((value != null) && (line != null))
		{
		  return line.isVisible();
		}

	  return false;
	}

    /** 
     * Sets the primitive's visibility.
     * @param viz If true the primitive is rendered, otherwise it is not 
     * rendered
     */
    public void setVisible(boolean viz)
	{
	  // Only the line's flag changes. The label's visibility is set separately, through setLabel
	  // with a Boolean.
	  if (line != null)
		{
		  line.setVisible(viz);
		}
	}

    /**
     * Gets the opacity value for this primitive, between 0.0 and 1.0
     * When retrieving, a Double value is returned.
     * 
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
	 * Sets the Line2D geometry for this reference value. 
	 * Usually done during rendering.
	 * @param line2D The line geometry
	 */
	public void setLine2D( Line2D line2D )
	{
		this.line2D = line2D;
	}
	/**
	 * The Line2D geometry for this reference value. If null, then no line2D
	 * is currently set.
	 * @return The line geometry
	 */
	public Line2D getLine2D()
	{
		return this.line2D;
	}

    
}
