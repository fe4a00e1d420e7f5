/*
 * Holds the palette for painting a chart's data elements. It keeps two discrete color lists,
 * start/end and start/neutral/end colors for two- and three-color gradients in a fill set and a
 * contrast set, a validated list of color stops, and single colors for outline, error, other,
 * out-of-range, overflow, underflow and threshold cases. The constructor assigns its defaults
 * directly, between disablePropertyChange and enablePropertyChange, instead of going through the
 * setters. Each setter ignores null, stores the new value (array setters store a copy) and then
 * calls firePropertyChange with the property name, the old value and the new value.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.text.Message;

import java.awt.Color;

/**
 * firePropertyChange, disablePropertyChange and enablePropertyChange are called unqualified and
 * are not declared here, so they are inherited through ModelBase.
 */
public class DataElementColors extends ModelBase
{
	/**
	 * Never null after construction, because the constructor assigns either the caller's array or
	 * the twelve-entry default, and setDiscreteFillColors skips null. Entries inside the array may
	 * still be null, and the equality helpers allow for that.
	 */
	private Color[] discreteFillColors = null;

	/**
	 * Every single-color field starts non-null and stays non-null, because every setter for it
	 * ignores a null argument.
	 */
	private Color continuousFillTwoColorStartColor = Color.green;
	private Color continuousFillTwoColorEndColor = Color.red;

	/**
	 * The initial values of these three fields also seed continuousColorSpectrum at positions 0.0,
	 * 0.5 and 1.0. Field initializers run before the constructor body, so they are already set
	 * when the spectrum is built.
	 */
	private Color continuousFillThreeColorStartColor = Color.blue;
	private Color continuousFillThreeColorNeutralColor = Color.white;
	private Color continuousFillThreeColorEndColor = Color.orange;
	/**
	 * Ordered color stops whose positions run from exactly 0.0 to exactly 1.0. It is assigned only
	 * in the constructor and in setContinuousColorSpectrum, so the three-color fill setters change
	 * their own fields but leave this array as it was.
	 */
	private ColorPosition[] continuousColorSpectrum;

	/**
	 * Follows the same never-null rule as discreteFillColors; it is filled by the constructor or
	 * replaced by setDiscreteContrastColors.
	 */
	private Color[] discreteContrastColors = null;

	private Color continuousContrastTwoColorStartColor = Color.blue;
	private Color continuousContrastTwoColorEndColor = Color.orange;

	private Color continuousContrastThreeColorStartColor = Color.red;
	private Color continuousContrastThreeColorNeutralColor = Color.white;
	private Color continuousContrastThreeColorEndColor = Color.green;

	/**
	 * Black unless the constructor's third argument or setOutlineColor supplies another color.
	 */
	private Color outlineColor = Color.black;
	private Color errorColor = Color.red;
	private Color otherColor = Color.yellow;
	private Color outOfRangeColor = Color.red;
	private Color overFlowColor = Color.red;
	private Color underFlowColor = Color.blue;
	private Color thresholdColor = Color.pink;

	/**
	 * Passing three nulls makes the other constructor use its default discrete lists and keep the
	 * black outline.
	 */
	public DataElementColors()
	{
		this(null, null, null);
	}

	// TODO: review, should DataElementColors take a null values to say "use defaults"
	public DataElementColors(Color[] discreteFillColors, Color[] discreteContrastColors, Color outlineColor)
	{
		// Set up the array of continuous color spectrum for three color gradient.
		continuousColorSpectrum = new ColorPosition[]
		{ new ColorPosition(continuousFillThreeColorStartColor, 0.0), new ColorPosition(continuousFillThreeColorNeutralColor, 0.5),
				new ColorPosition(continuousFillThreeColorEndColor, 1.0) };

		// Prevent the call to firePropertyChange.
		disablePropertyChange();

		// Default discrete fill colors to a given set if a set wasn't passed in.
		if (discreteFillColors != null)
		{
			// The array is stored as passed here; it is not copied as it is in
			// setDiscreteFillColors.
			this.discreteFillColors = discreteFillColors;
		}
		else
		{
			// Twelve default fill colors, used when null is passed. Callers cannot alter them
			// through getDiscreteFillColors, because that getter returns a copy.
			this.discreteFillColors = new Color[] { new Color(0x61, 0x73, 0xA9), new Color(0x8D, 0xA6, 0x42),
					new Color(0x98, 0x34, 0x1C), new Color(0xFD, 0xC8, 0x61), new Color(0x8A, 0xA4, 0xC9),
					new Color(0x6F, 0x75, 0x00), new Color(0xB8, 0x7F, 0x32), new Color(0xD6, 0xC6, 0x6E), new Color(0x5E, 0x52, 0x8B),
					new Color(0x67, 0x99, 0x20), new Color(0xC8, 0x57, 0x3C), new Color(0x7F, 0x59, 0x34) };
		}

		// Default discrete contrast colors to a given set if a set wasn't passed in.
		if (discreteContrastColors != null)
		{
			this.discreteContrastColors = discreteContrastColors;
		}
		else
		{
			// Twelve default contrast colors, used when null is passed in the same way as the fill
			// list.
			this.discreteContrastColors = new Color[] { new Color(0xE4, 0x1A, 0x1C), new Color(0x37, 0x7E, 0xB8), new Color(0xFF, 0x7F, 0x00),
					new Color(0xA6, 0x56, 0x28), new Color(0x4D, 0xAF, 0x4A), new Color(0x98, 0x4E, 0xA3), new Color(0x7F, 0x7F, 0x7F),
					new Color(0xB9, 0x96, 0x00), new Color(0x00, 0x7F, 0x00), new Color(0xE1, 0x00, 0xBF), new Color(0x50, 0x50, 0xCC),
					new Color(0xFF, 0x66, 0x7F) };
		}

		// Default outline color to black.
		if (outlineColor != null)
		{
			// When outlineColor is null, the field keeps its initializer value, black.
			this.outlineColor = outlineColor;
		}

		// Reenable the call to firePropertyChange.
		enablePropertyChange();
	}

	public void setDiscreteFillColors(Color[] discreteFillColors)
	{
		// Set the property if discreteFillColors isn't null.
		if (discreteFillColors != null)
		{
			// The old reference is captured before the field is replaced, so the change event can
			// carry both values.
			Color[] oldValue = this.discreteFillColors;
			// Copying into a new array means later writes to the caller's array do not reach the
			// model. An empty array is accepted and gives an empty list.
			this.discreteFillColors = new Color[discreteFillColors.length];
			System.arraycopy(discreteFillColors, 0, this.discreteFillColors, 0, this.discreteFillColors.length);
			// The new value handed to firePropertyChange is the internal copy, not the caller's
			// array.
			firePropertyChange("discreteFillColors", oldValue, this.discreteFillColors);
		}
	}

	public Color[] getDiscreteFillColors()
	{
		// A fresh array is returned each time, so writing into it leaves the model unchanged. The
		// Color objects themselves are shared, which is harmless because java.awt.Color is
		// immutable.
		Color[] discreteFillColorsCopy = new Color[discreteFillColors.length];
		System.arraycopy(discreteFillColors, 0, discreteFillColorsCopy, 0, discreteFillColorsCopy.length);
		return discreteFillColorsCopy;
	}

	/**
	 * Checks the whole array before touching the field, so a rejected array leaves the previous
	 * spectrum in place. It needs at least two entries, no null entry and no NaN position. The
	 * first position must equal 0.0 and the last must equal 1.0. Positions must never decrease,
	 * and no position may appear more than twice in a row. A null argument is ignored and fires no
	 * event.
	 */
	public void setContinuousColorSpectrum(ColorPosition[] position)
	{
	    // Set the property if position isn't null.
	    if (position != null)
	    {
	        synchronized (continuousColorSpectrum)
	        {
	    		// Reject arrays with fewer than two color positions.
	    		if(position.length<2)
	    		{
					// Arrays of length 0 or 1 get the same range message as bad endpoints,
					// formatted with the values 1.0 and 0.0.
					String message = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Double(1.0).toString(), new Double(0.0).toString());
					throw new IllegalArgumentException(message);
	    		}
	    		// Check the validity of the first and last indexes in one swoop.
	    		if(position[0] == null || position[position.length-1] == null)
	    		{
    				// The ends are checked before the loop because their positions are read right
    				// below to test the 0.0 and 1.0 endpoints.
    				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
	    		}
	    		double start = position[0].getPosition();
	    		double end = position[position.length-1].getPosition();
	    		if(Double.isNaN(start) || Double.isNaN(end))
	    		{
    				throw new IllegalArgumentException(RB.getStringResource("nanInvalid.ex.txt"));
	    		}

	    		// The comparison is exact, so a last position of 0.9999 is rejected. Because -0.0
	    		// == 0.0 holds for doubles, a first position of -0.0 passes.
	    		if ((start != 0.0) || (end != 1.0))
	    		{
	    			String message = Message.format(RB.getStringResource("invalidRange.ex.fmt.txt"), new Double(1.0).toString(), new Double(0.0).toString());
	    			throw new IllegalArgumentException(message);
	    		}

	    		// Validate the array order and all values in between.
	    		// Flag for checking for replicated values in the array.
	    		boolean replicated = false;
	    		
	        	// The first is valid.
	    		double prev = start;

	    		// Each entry is compared with the one before it, starting from index 1. The last
	    		// entry passes through this loop again after the checks above. Example {0.0, 0.5,
	    		// 0.5, 0.7, 0.7, 1.0}: the flag is set at index 2, cleared at 3, set at 4 and
	    		// cleared at 5, so the array is accepted.
	    		for(int index = 1; index < position.length; ++index)
	    		{
	    			// Validate no nulls in the middle of the array.
	    			if(position[index] == null)
	    			{
	    				throw new IllegalArgumentException(RB.getStringResource("nullEntryInvalid.ex.txt"));
	    			}

	    			// Validate no nans in the middle of the array.
	    			double cur = position[index].getPosition();

	    			if(Double.isNaN(cur))
	    			{
	    				throw new IllegalArgumentException(RB.getStringResource("nanInvalid.ex.txt"));
	    			}

	    			// Check to make sure the array is monotonically increasing.
		    		if(cur < prev)
		    		{
	    				// Example {0.0, 0.6, 0.4, 1.0}: at index 2, cur 0.4 is less than prev 0.6,
	    				// so the array is rejected here.
	    				throw new IllegalArgumentException(RB.getStringResource("invalidRangeOrder.ex.txt"));
		    		}
		    		
		    		// If no error was thrown then the value is increasing.  Check to see if the value is replicated.
		    		if(cur == prev)
		    		{
			    		// Check to see if a prior value has been been replicated in the array.
			    		if(replicated)
			    		{
			    			// Example {0.0, 0.5, 0.5, 0.5, 1.0}: index 2 sets the flag, and index
			    			// 3 repeats 0.5 while the flag is still set, so a third equal value in
			    			// a row throws. Two equal neighbours are allowed.
			    			throw new IllegalArgumentException(RB.getStringResource("invalidReplicatedRangeValue.ex.txt"));
			    		}

			    		// Set the flag in case the next value is also replicated.
			    		replicated = true;
		    		}
		    		else
		    		{
		    			// This value wasn't replicated so clear the flag.
		    			replicated = false;
		    		}

	    			// This value is valid set prev = cur and continue to the next value.
	    			prev = cur;
	    		}

	            // Only the reference is kept as the old value; the previous array itself is not
	            // modified.
	            ColorPosition[] oldValue = continuousColorSpectrum;
	            continuousColorSpectrum = new ColorPosition[position.length];
	            // This is a shallow copy: the array is new, but its ColorPosition entries are the
	            // caller's objects.
	            System.arraycopy(position, 0, continuousColorSpectrum, 0, continuousColorSpectrum.length);
	            firePropertyChange("continuousColorSpectrum", oldValue, continuousColorSpectrum);
	        }
	    }
	}

	public ColorPosition[] getContinuousColorSpectrum()
	{
		// The returned array is a fresh array, so reordering or replacing its entries does not
		// alter the model. The ColorPosition objects in it are shared with the model.
		ColorPosition[] position = new ColorPosition[continuousColorSpectrum.length];
        System.arraycopy(continuousColorSpectrum, 0, position, 0, position.length);
		return position;
	}

	/**
	 * Follows the same copy-then-fire pattern as setDiscreteFillColors, for the contrast list.
	 */
	public void setDiscreteContrastColors(Color[] discreteContrastColors)
	{
		// Set the property if discreteContrastColors isn't null.
		if (discreteContrastColors != null)
		{
			Color[] oldValue = this.discreteContrastColors;
			this.discreteContrastColors = new Color[discreteContrastColors.length];
			System.arraycopy(discreteContrastColors, 0, this.discreteContrastColors, 0, this.discreteContrastColors.length);
			firePropertyChange("discreteContrastColors", oldValue, this.discreteContrastColors);
		}
	}

	public Color[] getDiscreteContrastColors()
	{
		// Returns a copy, like getDiscreteFillColors.
		Color[] discreteContrastColorsCopy = new Color[discreteContrastColors.length];
		System.arraycopy(discreteContrastColors, 0, discreteContrastColorsCopy, 0, discreteContrastColorsCopy.length);
		return discreteContrastColorsCopy;
	}

	public void setErrorColor(Color errorColor)
	{
		// Set the property if errorColor isn't null.
		if (errorColor != null)
		{
			// Each single-color setter follows this shape: remember the old value, assign, then
			// fire with the property name. Nothing here compares old and new, so the call goes out
			// even when the same color is set again.
			Color oldValue = this.errorColor;
			this.errorColor = errorColor;
			firePropertyChange("errorColor", oldValue, errorColor);
		}
	}

	public Color getErrorColor()
	{
		return errorColor;
	}

	public void setOtherColor(Color otherColor)
	{
		// Set the property if otherColor isn't null.
		if (otherColor != null)
		{
			Color oldValue = this.otherColor;
			this.otherColor = otherColor;
			firePropertyChange("otherColor", oldValue, otherColor);
		}
	}

	public Color getOtherColor()
	{
		return otherColor;
	}

	public void setOutOfRangeColor(Color outOfRangeColor)
	{
		// Set the property if outOfRangeColor isn't null.
		if (outOfRangeColor != null)
		{
			Color oldValue = this.outOfRangeColor;
			this.outOfRangeColor = outOfRangeColor;
			firePropertyChange("outOfRangeColor", oldValue, outOfRangeColor);
		}
	}

	public Color getOutOfRangeColor()
	{
		return outOfRangeColor;
	}

	public void setOverFlowColor(Color overFlowColor)
	{
		// Set the property if overFlowColor isn't null.
		if (overFlowColor != null)
		{
			Color oldValue = this.overFlowColor;
			this.overFlowColor = overFlowColor;
			firePropertyChange("overFlowColor", oldValue, overFlowColor);
		}
	}

	public Color getOverFlowColor()
	{
		return overFlowColor;
	}

	public void setUnderFlowColor(Color underFlowColor)
	{
		// Set the property if underFlowColor isn't null.
		if (underFlowColor != null)
		{
			Color oldValue = this.underFlowColor;
			this.underFlowColor = underFlowColor;
			firePropertyChange("underFlowColor", oldValue, underFlowColor);
		}
	}

	public Color getUnderFlowColor()
	{
		return underFlowColor;
	}

	public void setThresholdColor(Color thresholdColor)
	{
		// Set the property if thresholdColor isn't null.
		if (thresholdColor != null)
		{
			Color oldValue = this.thresholdColor;
			this.thresholdColor = thresholdColor;
			firePropertyChange("thresholdColor", oldValue, thresholdColor);
		}
	}

	public Color getThresholdColor()
	{
		return thresholdColor;
	}

	public void setOutlineColor(Color outlineColor)
	{
		// Set the property if outlineColor isn't null.
		if (outlineColor != null)
		{
			Color oldValue = this.outlineColor;
			this.outlineColor = outlineColor;
			firePropertyChange("outlineColor", oldValue, outlineColor);
		}
	}

	public Color getOutlineColor()
	{
		return outlineColor;
	}

	public void setContinuousFillTwoColorStartColor(Color continuousFillTwoColorStartColor)
	{
		// Set the property if color isn't null.
		if (continuousFillTwoColorStartColor != null)
		{
			Color oldValue = this.continuousFillTwoColorStartColor;
			this.continuousFillTwoColorStartColor = continuousFillTwoColorStartColor;
			firePropertyChange("continuousFillTwoColorStartColor", oldValue, continuousFillTwoColorStartColor);
		}
	}

	public Color getContinuousFillTwoColorStartColor()
	{
		return continuousFillTwoColorStartColor;
	}

	public void setContinuousFillTwoColorEndColor(Color continuousFillTwoColorEndColor)
	{
		// Set the property if color isn't null.
		if (continuousFillTwoColorEndColor != null)
		{
			Color oldValue = this.continuousFillTwoColorEndColor;
			this.continuousFillTwoColorEndColor = continuousFillTwoColorEndColor;
			firePropertyChange("continuousFillTwoColorEndColor", oldValue, continuousFillTwoColorEndColor);
		}
	}

	public Color getContinuousFillTwoColorEndColor()
	{
		return continuousFillTwoColorEndColor;
	}

	public void setContinuousFillThreeColorStartColor(Color continuousFillThreeColorStartColor)
	{
		// Set the property if color isn't null.
		if (continuousFillThreeColorStartColor != null)
		{
			Color oldValue = this.continuousFillThreeColorStartColor;
			this.continuousFillThreeColorStartColor = continuousFillThreeColorStartColor;
			firePropertyChange("continuousFillThreeColorStartColor", oldValue, continuousFillThreeColorStartColor);
		}
	}

	public Color getContinuousFillThreeColorStartColor()
	{
		return continuousFillThreeColorStartColor;
	}

	public void setContinuousFillThreeColorEndColor(Color continuousFillThreeColorEndColor)
	{
		// Set the property if color isn't null.
		if (continuousFillThreeColorEndColor != null)
		{
			Color oldValue = this.continuousFillThreeColorEndColor;
			this.continuousFillThreeColorEndColor = continuousFillThreeColorEndColor;
			firePropertyChange("continuousFillThreeColorEndColor", oldValue, continuousFillThreeColorEndColor);
		}
	}

	public Color getContinuousFillThreeColorEndColor()
	{
		return continuousFillThreeColorEndColor;
	}

	public void setContinuousFillThreeColorNeutralColor(Color continuousFillThreeColorNeutralColor)
	{
		// Set the property if color isn't null.
		if (continuousFillThreeColorNeutralColor != null)
		{
			Color oldValue = this.continuousFillThreeColorNeutralColor;
			this.continuousFillThreeColorNeutralColor = continuousFillThreeColorNeutralColor;
			firePropertyChange("continuousFillThreeColorNeutralColor", oldValue, continuousFillThreeColorNeutralColor);
		}
	}

	public Color getContinuousFillThreeColorNeutralColor()
	{
		return continuousFillThreeColorNeutralColor;
	}

	public void setContinuousContrastTwoColorStartColor(Color continuousContrastTwoColorStartColor)
	{
		// Set the property if color isn't null.
		if (continuousContrastTwoColorStartColor != null)
		{
			Color oldValue = this.continuousContrastTwoColorStartColor;
			this.continuousContrastTwoColorStartColor = continuousContrastTwoColorStartColor;
			firePropertyChange("continuousContrastTwoColorStartColor", oldValue, continuousContrastTwoColorStartColor);
		}
	}

	public Color getContinuousContrastTwoColorStartColor()
	{
		return continuousContrastTwoColorStartColor;
	}

	public void setContinuousContrastTwoColorEndColor(Color continuousContrastTwoColorEndColor)
	{
		// Set the property if color isn't null.
		if (continuousContrastTwoColorEndColor != null)
		{
			Color oldValue = this.continuousContrastTwoColorEndColor;
			this.continuousContrastTwoColorEndColor = continuousContrastTwoColorEndColor;
			firePropertyChange("continuousContrastTwoColorEndColor", oldValue, continuousContrastTwoColorEndColor);
		}
	}

	public Color getContinuousContrastTwoColorEndColor()
	{
		return continuousContrastTwoColorEndColor;
	}

	public void setContinuousContrastThreeColorStartColor(Color continuousContrastThreeColorStartColor)
	{
		// Set the property if color isn't null.
		if (continuousContrastThreeColorStartColor != null)
		{
			Color oldValue = this.continuousContrastThreeColorStartColor;
			this.continuousContrastThreeColorStartColor = continuousContrastThreeColorStartColor;
			firePropertyChange("continuousContrastThreeColorStartColor", oldValue, continuousContrastThreeColorStartColor);
		}
	}

	public Color getContinuousContrastThreeColorStartColor()
	{
		return continuousContrastThreeColorStartColor;
	}

	public void setContinuousContrastThreeColorEndColor(Color continuousContrastThreeColorEndColor)
	{
		// Set the property if color isn't null.
		if (continuousContrastThreeColorEndColor != null)
		{
			Color oldValue = this.continuousContrastThreeColorEndColor;
			this.continuousContrastThreeColorEndColor = continuousContrastThreeColorEndColor;
			firePropertyChange("continuousContrastThreeColorEndColor", oldValue, continuousContrastThreeColorEndColor);
		}
	}

	public Color getContinuousContrastThreeColorEndColor()
	{
		return continuousContrastThreeColorEndColor;
	}

	public void setContinuousContrastThreeColorNeutralColor(Color continuousContrastThreeColorNeutralColor)
	{
		// Set the property if color isn't null.
		if (continuousContrastThreeColorNeutralColor != null)
		{
			Color oldValue = this.continuousContrastThreeColorNeutralColor;
			this.continuousContrastThreeColorNeutralColor = continuousContrastThreeColorNeutralColor;
			firePropertyChange("continuousContrastThreeColorNeutralColor", oldValue, continuousContrastThreeColorNeutralColor);
		}
	}

	public Color getContinuousContrastThreeColorNeutralColor()
	{
		return continuousContrastThreeColorNeutralColor;
	}

	/**
	 * Compares every color field, both discrete arrays element by element, and the color stops.
	 * The argument must not be null, because its fields are read directly.
	 */
	public boolean equals(DataElementColors orig)
	{
		// The && chain stops at the first difference, so later fields are not compared once one
		// differs.
		return colorsEqual(outlineColor, orig.outlineColor)
				&& colorsEqual(continuousFillTwoColorStartColor, orig.continuousFillTwoColorStartColor)
				&& colorsEqual(continuousFillTwoColorEndColor, orig.continuousFillTwoColorEndColor)
				&& colorsEqual(continuousFillThreeColorStartColor, orig.continuousFillThreeColorStartColor)
				&& colorsEqual(continuousFillThreeColorEndColor, orig.continuousFillThreeColorEndColor)
				&& colorsEqual(continuousFillThreeColorNeutralColor, orig.continuousFillThreeColorNeutralColor)
				&& colorArraysEqual(discreteFillColors, orig.discreteFillColors)
				&& colorsEqual(continuousContrastTwoColorStartColor, orig.continuousContrastTwoColorStartColor)
				&& colorsEqual(continuousContrastTwoColorEndColor, orig.continuousContrastTwoColorEndColor)
				&& colorsEqual(continuousContrastThreeColorStartColor, orig.continuousContrastThreeColorStartColor)
				&& colorsEqual(continuousContrastThreeColorEndColor, orig.continuousContrastThreeColorEndColor)
				&& colorsEqual(continuousContrastThreeColorNeutralColor, orig.continuousContrastThreeColorNeutralColor)
				&& colorArraysEqual(discreteContrastColors, orig.discreteContrastColors) && colorsEqual(errorColor, orig.errorColor)
				&& colorsEqual(otherColor, orig.otherColor) && colorsEqual(outOfRangeColor, orig.outOfRangeColor)
				&& colorsEqual(overFlowColor, orig.overFlowColor) && colorsEqual(underFlowColor, orig.underFlowColor)
				&& colorsEqual(thresholdColor, orig.thresholdColor) && colorPositionArraysEqual(continuousColorSpectrum, orig.continuousColorSpectrum);
	}

	/**
	 * Two arrays count as equal when they are the same reference (including both null), or when
	 * both are non-null, have the same length and have equal entries at each index.
	 */
	private boolean colorArraysEqual(Color[] colors1, Color[] colors2)
	{
		if (colors1 == colors2)
		{
			return true;
		}

		// For example, the 12-entry default list and an 11-entry list are unequal here without any
		// element being compared.
		if ((colors1 == null) || (colors2 == null) || (colors1.length != colors2.length))
		{
			return false;
		}

		for (int i = 0; i < colors1.length; i++)
		{
			// Order matters: the same colors in a different order make the arrays unequal.
			if (!colorsEqual(colors1[i], colors2[i]))
			{
				return false;
			}
		}

		return true;
	}

	private boolean colorsEqual(Color color1, Color color2)
	{
		// Two nulls are equal, and one null against a non-null color is not. Color.equals compares
		// the packed RGB and alpha value, so two separately built colors with the same components
		// are equal.
		return color1 == color2 || (null != color1 && null != color2 && color1.equals(color2));
	}

	/**
	 * Follows the same rules as colorArraysEqual, applied to color stops.
	 */
	private boolean colorPositionArraysEqual(ColorPosition[] position1, ColorPosition[] position2)
	{
		if (position1 == position2)
		{
			return true;
		}

		if ((position1 == null) || (position2 == null) || (position1.length != position2.length))
		{
			return false;
		}

		for (int i = 0; i < position1.length; ++i)
		{
			if (!colorPositionEqual(position1[i], position2[i]))
			{
				return false;
			}
		}

		return true;
	}
	
	private boolean colorPositionEqual(ColorPosition position1, ColorPosition position2)
	{
		// Entries are compared with ColorPosition.equals once both are known to be non-null.
		return (position1==position2 || (position1 != null && position2 != null && position1.equals(position2)));
	}
}
