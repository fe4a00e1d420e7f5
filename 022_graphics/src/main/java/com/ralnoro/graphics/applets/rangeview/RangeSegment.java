package com.ralnoro.graphics.applets.rangeview;

import java.awt.Color;
import java.io.Serializable;

/**
 * RangeSegment is a class used to hold elements in a range collection.
 * RangeSegments are the individual pieces that make up a range.
 *
 **/
public class RangeSegment implements Serializable,RangeSegmentInterface
{
	/**
	 * Kept fixed so serialized segments stay readable when the class changes.
	 */
	static final long serialVersionUID = -8415135169936891927L;

  // Minimum and maximum values for this segment of the range.
  protected Number min;
  protected Number max;

  // Color used to represent this segment of the range.
  protected Color color;

	/**
	 * constructor for RangeSegment.java, requires a base and max value are passed in.
	 * @param minimum Minimum value for this segment of the range.
	 * @param maximum Maximum value for this segment of the range.
	 */
	public RangeSegment(Number minimum, Number maximum)
	{
	  this(minimum, maximum, null);
  }

	/**
	 * constructor for RangeSegment.java, requires a base, max and color value are passed in.
	 * @param minimum Minimum value for this segment of the range.
	 * @param maximum Maximum value for this segment of the range.
	 * @param color color to represent this segment of the range.
	 */
	public RangeSegment(Number minimum, Number maximum, Color color)
	{
    // Minimum and maximum values for this segment of the range.
    min = minimum;
    // A null minimum or maximum throws NullPointerException in the lines below.
    max = maximum;
    // Example: (10, 5) becomes 10..10, and the maximum is then a Double even if an Integer was
    // passed.
    double mmin = min.doubleValue();

    // A maximum below the minimum is raised to the minimum
    if(max.doubleValue()<mmin)
      max = new Double(mmin);

    // Color used to represent this segment of the range.
    if (color!=null)
	  this.color=color;
	else
	 this.color=Color.white;
  }

    /**
     * Returns the minimum value of this segment.
     */
    public Number getMinimumNumber()
    {
		return min;
    }

    /**
     * Returns the maximum value of this segment.
     */
    public Number getMaximumNumber()
    {
		 return max;
    }

    /**
     * Has no effect; the minimum is set by the constructor.
     */
    public void setMinimumNumber(Number number)
    {
    }

    /**
     * Has no effect; the maximum is set by the constructor.
     */
    public void setMaximumNumber(Number number)
    {
    }

    /**
     * Returns the color of this segment.
     */
    public Color getColor()
    {
      return color;
    }

    /**
     * Sets the color of this segment.
     */
    public void setColor(Color color)
    {
      // Unlike the constructor, null is stored as is, so getColor may return null.
      this.color = color;
    }
}
