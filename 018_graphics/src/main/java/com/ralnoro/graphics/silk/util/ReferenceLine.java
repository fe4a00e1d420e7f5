package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;

/**
 * Defines a ReferenceLine for plots and graphs. This reference line is generally
 * an enhancement to the axis that can be anchored on any axis (or orientation on
 * the plot). The value that the line is located on is either a variable name or
 * a number.
 */
public class ReferenceLine implements ReferenceLineInterface, RenderInterface 
{
	/**
	 * The reference line value.
	 */
	protected Object 	value;
	/**
	 * The label used to describe the line.
	 */
	protected TextAttrib  label;
	/**
	 * The line for the reference value.
	 */
	protected LineAttrib  line;
	/**
	 * The formatter to use for the value.
	 */
	protected SASFormat bestFmt;
    /**
     * Indicates if the label should not be on the same side of the value as the axis.
     */
    protected boolean sameSide;
    /**
     * Indicates where the label should be drawn relative to the line's value.
     */
    protected boolean labelOutside = true;
    /**
     * Line2D used for rendering.
     */
    protected Line2D line2D;


	/**
     *  Construct a reference value. 
     *
     *  An object value and a String label are valid inputs
     *  @param valueIn	- value of the reference line. It can be a value or a variable name.
     *  @param labelIn	- text of label.
     *  @param colorIn	- color for both the line and label.
     *  @param fmtIn	- format to use for formatting the reference line.
     */
    public ReferenceLine(Object valueIn, String labelIn, Color colorIn, Object fmtIn)
	{
		// The label is built as a Text. Passing a TextStyleInterface to setLabel later replaces it
		// with a new Text built from that style.
		label 		= new Text();
		// Only the horizontal justification changes. The current vertical justification is passed
		// back, so it stays as it was.
		label.setJustification(1,
								label.getVerticalJustification());
		label.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT,"ValueText");
		// The property above is applied before the color, format and text are set below.
		label.applyPropertyChanges();

		line 		= new LineAttrib(colorIn);
		sameSide	= false;

		value		= valueIn;
		// Used by getLabelString only for Number values, and only when the label has neither text
		// nor a SASFormat.
		bestFmt		= SASFormat.getInstance("BEST");

		if (label != null)
		{
			label.setColor(colorIn);
			// fmtIn is stored as given. getLabelString uses it only when it is a SASFormat and
			// ignores any other object.
			label.setFormat(fmtIn);
			label.setText(labelIn);
		}

		if (line != null)
		{
			line.setColor(colorIn);
		}
	}
		
	/**
     *  Construct a reference value with no format. The label's color is also
     *  set to reference line color.
     *
     *  @param valueIn	- value of the reference line. It can be a value or a variable name.
     *  @param labelIn	- text of label.
     *  @param colorIn	- color for both the line and label.
     */
    public ReferenceLine(Object valueIn, String labelIn, Color colorIn)
    {
		this(valueIn,labelIn,colorIn,null);
    }

	/**
     *  Construct a reference value with no set color or format.
     *
     *  @param valueIn	- value of the reference line. It can be a value or a variable name.
     *  @param labelIn	- text of label.
     */
    public ReferenceLine(Object valueIn, String labelIn)
    {
		this(valueIn,labelIn,null,null);
    }

	/**
     *  Construct a reference value with no label, color or format
     *
     *  @param valueIn	- value of the reference line. It can be a value or a variable name.
     */
    public ReferenceLine(Object valueIn)
    {
		this(valueIn,null,null,null);
    }

	/**
     * Returns the value to be used for the reference line. It can be a value or a 
     * variable name.
     *
     * @return The value of the reference line
     */
	public Object getValue()
	{
	  return value;
	}

	/**
     * Sets the value to be used for the reference line. It can be a value or a 
     * variable name.
     *
     * @param value The value to use for the position of the reference line
     * @return true if value is valid, false otherwise.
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
   	 * @return A TextStyleInterface for the line's label
   	 */
	public TextStyleInterface getLabel()
	{
	  return label;
	}
	
	/**
   	 * Sets the label for the reference line. The labelIn can be either a String
     * or a Boolean or a Color or a SASFormat or a Font or a TextStyleInterface.
   	 *
   	 * @return false if unable to set, the labelIn, true otherwise.
   	 */
	public boolean setLabel(Object labelIn)
	{
	  if (this.label == null)
		{
			return false;
		}
	  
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
			// This replaces the whole label object. Settings made earlier on the old label do not
			// carry over; the new label is built only from the given style.
			label = new Text((TextStyleInterface)labelIn);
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
   	 * @return The reference value's line
   	 */
	public LineStyleInterface getLine()
	{
	  return line;
	}
	
	/**
   	 * Sets the line for the reference value. The parameter "line" can be either a 
     * Boolean or a Color or a Number (for width) or a LineStyleInterface.
   	 *
   	 * @param line The line to set. Can be Boolean, Color, Number, or a LineStyleInterface
   	 * @return false if the line or the parameter is null, true otherwise.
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
			// This replaces the line object rather than editing it, so earlier color, width and
			// visibility settings on the old one are dropped.
			this.line = new LineAttrib( (LineStyleInterface)line);
		}

	  return true;
	}

	/** 
	 * Returns the String label of the reference value.
	 * 
	 * @return String A string representation of the label parameter.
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
	  // toString. For example, a Double value with no text and no format goes through BEST.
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
	 * Tests whether the reference line can have the same side label.
	 * 
	 * @return boolean True if the reference line can have the same label side.
	 */
	public boolean getSameLabelSide()
	{
	  return sameSide;
	}
	
	/** 
	 * Sets the reference line label to same side setting.
	 * 
	 * @param same - boolean True if the reference line can have the same label side.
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
	 * Sets the Line2D geometry for this refernce line. 
	 * Usually done during rendering.
	 * @param line2D The line geometry
	 */
	public void setLine2D( Line2D line2D )
	{
		this.line2D = line2D;
	}
	/**
	 * The Line2D geometry for this refernce line. If null, then no line2D
	 * is currently set.
	 * @return The line geometry
	 */
	public Line2D getLine2D()
	{
		return this.line2D;
	}


    /**
     * Indicates if the label should be on the outside of the value. The label could be shown
     * on the inside of a box, for example.
     * @param outside true to draw the label outside
     */
    public void setOutsideLabel( boolean outside)
    {
    	this.labelOutside = outside;
    }
    
    /**
     * Returns whether this reference line label will be rendered outside the line's value.
     * @return true if the label is drawn outside
     */
    public boolean isOutsideLabel()
    {
    	return this.labelOutside;
    }
}
