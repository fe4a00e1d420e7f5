package com.ralnoro.util;

import com.ralnoro.Component;
import com.ralnoro.PublicClonable;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.models.BoundedNumberInterface;

/**
  * Implementation of a bounded integer range.
  * <p>
  * @see BoundedNumberInterface
  * <p>
  */

public class IntegerRange extends Component
                          implements IntegerRangeInterface, PublicClonable, BoundedNumberInterface {

/**
 *	UID for serialization.
**/
	static final long serialVersionUID = -6380744443557295757L;

    /**
     * Property defaults here (block 10, maximum 100, minimum 0, unit 1, value 0) repeat
     * setDefaultValues; change both together or design-time defaults will disagree with a new
     * instance.
     */
    public static ExtendedBeanInfo getExtendedBeanInfo() {
		String beanInfo[][][] = {{{"Name", "blockIncrement"},{"Default value", "10"},{"Short description", "block increment"},{"Description", "Block amount the value increments"}},
									  {{"Name", "maximum"},{"Default value", "100"},{"Short description", "maximum"},{"Description", "Maximum amount of range value"}},
									  {{"Name", "minimum"},{"Default value", "0"},{"Short description", "minimum"},{"Description", "Minimum amount of range value"}},
									  {{"Name", "unitIncrement"},{"Default value", "1"},{"Short description", "unit increment"},{"Description", "Unit amount the value increments"}},
									  {{"Name", "value"},{"Default value", "0"},{"Short description", "value"},{"Description", "Value of range"}}};
		ExtendedBeanInfo xbi = new ExtendedBeanInfo();
		xbi.defaultInputPropertyName  = "value";
		xbi.defaultOutputPropertyName = "value";
		xbi.shortDescription          = "Integer constrained within a range";
		xbi.propertyMetadata          = beanInfo;
		return xbi;
	}

	private int blockIncrement;
	private int unitIncrement;
	private int minimum;
	private int maximum;
	private int value;

/**
  * Constructor.
  * <p>
  */

  public IntegerRange() {
    initializeComponent();
  }


/**
  * Constructor.
  * <p>
  * @param value      Value for the range
  * @param minimum    Min value
  * @param maximum    Max value
  * @param unit       Unit increment
  * @param block      Block increment
  */

  public IntegerRange(int value, int minimum, int maximum, int unit, int block) {
    initializeComponent();
    // Goes through setValues rather than the single setters so all arguments are checked together:
    // setMinimum(200) alone would throw against a maximum of 100 even when the new maximum is 300.
    setValues(value, minimum, maximum, unit, block);
  }

/**
  * Indicates if the given object is an equivalent to the receiver
  * @param obj The object to compare against
  * @return Returns true if the objects are equivalent.
  */

  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof IntegerRange)) {
      return false;
    }
    else {
      // Equality compares all five properties; see the typed overload.
      return equals((IntegerRange)obj);
    }
  }

/**
  * Returns an object identical to this one.
  * @return Returns a clone of this object
  * @throws CloneNotSupportedException thrown if object cannot be cloned
  */

  public Object clone() throws CloneNotSupportedException {
    IntegerRange tmp = (IntegerRange)super.clone();
    // Copies the five properties onto the clone through setValues, so they pass the same checks as
    // any other assignment.
    tmp.setValues(this.getValue(), this.getMinimum(), this.getMaximum(), this.getUnitIncrement(), this.getBlockIncrement());
    return tmp;
  }

/**
  * Indicates if the given IntegerRange is equivalent to the receiver
  * @param intRange The IntegerRange to compare against
  * @return Returns true if the IntegerRanges are equal.
  */

  public boolean equals(IntegerRange intRange) {
    if (intRange == null)
      return false;
    else {
      return
      (this.getMinimum() == intRange.getMinimum() &&
       this.getValue() == intRange.getValue() &&
       this.getMaximum() == intRange.getMaximum() &&
       this.getBlockIncrement() == intRange.getBlockIncrement() &&
       this.getUnitIncrement() == intRange.getUnitIncrement());
    }
  }

/**
 * Returns a string representation of this IntegerRange object.
 *
 * @return 	a string representation of this IntegerRange object.
 */

  public String toString() {
    StringBuffer sbuf = new StringBuffer();
    // Example: minimum 0, value 50, maximum 100, unit 1, block 10 gives "[0,50,100],1,10".
    sbuf.append("[").append(getMinimum()).append(",").append(getValue()).append(",").append(getMaximum()).append("]");
    sbuf.append(",").append(getUnitIncrement()).append(",").append(getBlockIncrement());
    return sbuf.toString();
  }

/**
  * Set default values for the Component.
  */

   public void setDefaultValues() {
     super.setDefaultValues();
     // Keep in step with the defaults in getExtendedBeanInfo.
     blockIncrement = 10;
     unitIncrement = 1;
     maximum = 100;
     minimum = 0;
     value = 0;
   }

/**
  * Returns the max range value
  */

  public int getMaximum() {
    return maximum;
  }

/**
  * Returns the min range value
  */

  public int getMinimum() {
    return minimum;
  }

/**
  * Returns the block increment
  */

  public int getBlockIncrement() {
    return blockIncrement;
  }

/**
  * Returns the unit increment
  */

  public int getUnitIncrement() {
    return unitIncrement;
  }

/**
  * Returns the value of the range
  */

  public int getValue() {
    return value;
  }

/**
  * Increase the value of this range. Arguments are:
  * @param dir Direction to increase. +1 is go up.. -1 is go down.
  * @param which Integer representing which amount (0 == unit, otherwise block) to use.
  * @return The resulting value of the range.
  */

  public Number incrementBy(int dir, int which) {

    int inc;
    // Any nonzero which selects the block increment.
    if (which == 0) inc = getUnitIncrement();
    else            inc = getBlockIncrement();

/**
  * If the model is at it's constraint, then getting it
  * smaller or larger has no effect on the value.
  * The only reason we don't throw an exception here is
  * because we want any listeners currently listening to
  * the change to update their UI. It's possible that
  * the user changed the range of the model. The same
  * number may appear differently once the model changes
  * its extents.
  */

    if (getValue() == getMinimum() && dir < 0) return getNumberValue();
    if (getValue() == getMaximum() && dir > 0) return getNumberValue();

    // dir scales the step, so dir 2 moves two increments and dir 0 leaves the value as it is.
    int delta = dir * inc;
    int val = getValue() + delta;
    // The bounds are shifted by delta instead of testing val, so the check is whether the step
    // would cross a bound. Example: min 0, value 3, step -10 gives nlower 10; 3 < 10, so the value
    // clamps to 0.
    int nlower = getMinimum() - delta;
    int nupper = getMaximum() - delta;

    if (getValue() < nlower && dir < 0) {
      setValue(getMinimum());
    }
    else if (getValue() > nupper && dir > 0){
      setValue(getMaximum());
    }
    else {
      setValue(val);
    }

/**
  * TODO maybe return a different number.. the change may
  * cause the value to be clamped instead of changed.
  */

    return getNumberValue();
  }

/**
  * Sets the upper bound.
  * <p>
  * @param max The bound.
  */

  public void setMaximum(int max) {
    // The new maximum must not be below the current minimum; to move both bounds past each other,
    // use setValues.
    if (max >= minimum)
    {
      // Setting the same maximum is a no-op and fires nothing.
      if (max != getMaximum())
      {
        int oldMax = maximum;
        maximum = max;
        // The maximum event fires before any value clamp, so its listeners still see a value that
        // may exceed the new maximum; a value event follows.
        firePropertyChange("maximum", new Integer(oldMax), new Integer(maximum));
        if (value > max)
          setValue(max);
      }
    }
    else throw new IllegalArgumentException("max < min");
  }

/**
  * Sets the lower bound.
  * <p>
  * @param min The bound.
  */

  public void setMinimum(int min) {
    // The new minimum must not exceed the current maximum; to move both bounds past each other,
    // use setValues.
    if (min <= maximum)
    {
      if (min != getMinimum())
      {
        int oldMin = minimum;
        minimum = min;
        // The minimum event fires before any value clamp, so its listeners may still see a value
        // below the new minimum.
        firePropertyChange("minimum", new Integer(oldMin), new Integer(minimum));
        if (value < min)
          setValue(min);
      }
    }
    else throw new IllegalArgumentException("min > max");
  }

/**
  * Sets the block increment.
  * <p>
  * @param b The block increment.
  */

  public void setBlockIncrement(int b) {
    // Checked against the current bounds only; when the range is 0 (min == max) any non-negative
    // increment is accepted, and later narrowing of the bounds does not recheck it.
    int range = maximum - minimum;
    if (b >= 0)
    {
      if (range <= 0 || b <= range)
      {
      	if (b != getBlockIncrement())
      	{
          int oldBlock = blockIncrement;
          blockIncrement = b;
          firePropertyChange("blockIncrement", new Integer(oldBlock), new Integer(blockIncrement));
        }
      }
      else throw new IllegalArgumentException("block > range");
    }
    else throw new IllegalArgumentException("block < 0");
  }

/**
  * Sets the unit increment.
  * <p>
  * @param u The unit increment.
  */

  public void setUnitIncrement(int u) {
    // Same rule as setBlockIncrement: 0..range, or any non-negative value when the range is 0.
    int range = maximum - minimum;
    if (u >= 0)
    {
      if (range <= 0 || u <= range)
      {
      	if (u != getUnitIncrement())
      	{
          int oldUnit = unitIncrement;
          unitIncrement = u;
          firePropertyChange("unitIncrement", new Integer(oldUnit), new Integer(unitIncrement));
        }
      }
      else throw new IllegalArgumentException("unit > range");
    }
    else throw new IllegalArgumentException("unit < 0");
  }

/**
  * Sets the value, clamped to the bounds.
  * <p>
  * @param v The value.
  */

  public void setValue(int v) {
    // The test uses v before clamping, so an out-of-range v always reaches the clamp and the event
    // call, even when the clamped result equals the current value.
    if (v != getValue())
    {
      int oldValue = value;

      if (v > getMaximum())
      {
        value = getMaximum();
      }
      else if (v < getMinimum())
      {
        value = getMinimum();
      }
      else
      {
        value = v;
      }

      // The event carries the clamped value, not v.
      firePropertyChange("value", new Integer(oldValue), new Integer(value));
    }
  }

/**
  * Sets all of the properties.
  * <p>
  * @param v The Value
  * @param min The Min value
  * @param max The Max value
  */

  public void setValues(int v, int min, int max) {
    // Current increments are kept and checked against the new range, so narrowing the range below
    // an existing increment throws.
    setValues(v, min, max, unitIncrement, blockIncrement);
  }

/**
  * Sets all of the properties.
  * <p>
  * @param value The Value
  * @param min The Min value
  * @param max The Max value
  * @param unit The Unit value
  * @param block The Block value
  */

  public void setValues(int value, int min, int max, int unit, int block) {

  	// Old values are kept so that only properties that actually changed fire events.
  	int oldMin   = minimum;
  	int oldMax   = maximum;
  	int oldValue = this.value;

  	int oldUnit  = this.unitIncrement;
  	int oldBlock = this.blockIncrement;


  	// The value is clamped to the new bounds, e.g. value 150 with min 0, max 100 becomes 100.
  	if(value < min) {value = min;}
  	else if(value > max) {value = max;}

    int range = max - min;

  // Every check runs before any field is assigned, so a thrown IllegalArgumentException leaves the
  // range unchanged.
  if (min <= max)
  {
    if (unit >= 0)
    {
      if (block >= 0)
      {
        if (range <= 0 || unit <= range)
        {
          if (range <= 0 || block <= range)
          {
          	// All fields are assigned before any event fires, so each listener sees the complete
          	// new state; events fire in the order value, maximum, minimum, unit, block.
          	this.value         = value;
        	this.unitIncrement = unit;
        	this.blockIncrement = block;
          	this.maximum        = max;
          	this.minimum        = min;

      		if(oldValue != this.value) {
			  firePropertyChange("value", new Integer(oldValue), new Integer(value));
			}
      		if(oldMax != this.maximum)
        		firePropertyChange("maximum", new Integer(oldMax), new Integer(this.maximum));

      		if(oldMin != this.minimum)
        		firePropertyChange("minimum", new Integer(oldMin), new Integer(this.minimum));

      		if(oldUnit != this.unitIncrement)
        		firePropertyChange("unitIncrement", new Integer(oldUnit), new Integer(this.unitIncrement));

      		if(oldBlock != this.blockIncrement)
        		firePropertyChange("blockIncrement", new Integer(oldBlock), new Integer(this.blockIncrement));

          }
          else throw new IllegalArgumentException("block > range");
        }
        else throw new IllegalArgumentException("unit > range");
      }
      else throw new IllegalArgumentException("block < 0");
    }
    else throw new IllegalArgumentException("unit < 0");
  }
  else throw new IllegalArgumentException("min > max");
  }

	/**
	 * Each call returns a new Integer wrapper.
	 */
	public Number getMaximumNumber() {return new Integer(getMaximum());}
	public Number getMinimumNumber() {return new Integer(getMinimum());}

	public Number getBlockIncrementNumber() {return new Integer(getBlockIncrement());}
	public Number getUnitIncrementNumber() {return new Integer(getUnitIncrement());}

	public Number getNumberValue() {return new Integer(getValue());}

	/**
	 * The Number setters truncate through intValue, e.g. 2.9 becomes 2; a null argument throws
	 * NullPointerException.
	 */
	public void setMaximumNumber(Number newMax) {setMaximum(newMax.intValue());}
	public void setMinimumNumber(Number newMin) {setMinimum(newMin.intValue());}

	public void setBlockIncrementNumber(Number b) {setBlockIncrement(b.intValue());}
	public void setUnitIncrementNumber(Number u) {setUnitIncrement(u.intValue());}

	public void setNumberValue(Number v) {setValue(v.intValue());}

	/**
	 * Keeps the current increments, as setValues(int, int, int) does.
	 */
	public void setNumberValues(Number v, Number min, Number max) {setValues(v.intValue(), min.intValue(), max.intValue(), unitIncrement, blockIncrement);}

	public void setNumberValues(Number v, Number min, Number max, Number u, Number b) {setValues(v.intValue(), min.intValue(), max.intValue(), u.intValue(), b.intValue());}

}
