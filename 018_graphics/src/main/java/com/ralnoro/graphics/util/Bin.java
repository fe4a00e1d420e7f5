/*
 * Holds the data of one bin, set field by field through setters with no checks, so min may exceed
 * max. contains tests a value only against the upper bound under the chosen inclusiveness mode,
 * and toString shows the bounds, the count and any group.
 */
package com.ralnoro.graphics.util;

/**
 * A bin of a histogram or heat map: its interval [min, max], its count, its index along its axis,
 * and, for a bin of a category (discrete) axis, the category value it holds; a grouped bin also
 * carries its group and group index.
 */
public class Bin
{
	double min;
	double max;
	/**
	 * A double, so it can hold totals that are not whole numbers.
	 */
	double count;
	int index;
	String group;
	int groupIndex;
	
	public double getCount()
	{
		return count;
	}
	
	public void setCount(double count)
	{
		this.count = count;
	}
	
	public double getMax()
	{
		return max;
	}
	
	public void setMax(double max)
	{
		this.max = max;
	}
	
	public double getMin()
	{
		return min;
	}
	
	public void setMin(double min)
	{
		this.min = min;
	}
	
	/**
	 * Only the upper bound is tested, so callers must already know the value is at or above
	 * min. Mode 1 includes max and mode 0 excludes it. Any other mode matches only when the
	 * bin has equal bounds and the value equals them.
	 */
	public boolean contains(double value, int binningInclusive)
	{
		// This test comes before the mode, so a zero-width bin matches its own value in any mode.
		// Example: min = max = 5 and value 5 gives true even with mode 2. For bin [0, 10] and
		// value 10, mode 0 gives false and mode 1 gives true.
		if (getMax() == getMin() && value == getMax())
		{
			return true;
		}
		
		if (binningInclusive == 1)
		{
			if (value <= max)
			{
				return true;
			}
		}
		else if (binningInclusive == 0)
		{
			if (value < max)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("Bin [min=");
		sb.append(min);
		sb.append(", max=");
		sb.append(max);
		sb.append(", count=");
		sb.append(count);
		
		// group and groupIndex appear only when a group is set; index and discreteValue are never
		// printed.
		if (group != null)
		{
			sb.append(", group="+group);
			sb.append(", groupIndex="+groupIndex);
		}
		
		sb.append("]");
		
		return sb.toString();
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getGroup()
	{
		return group;
	}
	
	public void setGroup(String group)
	{
		this.group = group;
	}
	
	public int getGroupIndex()
	{
		return groupIndex;
	}
	
	public void setGroupIndex(int groupIndex)
	{
		this.groupIndex = groupIndex;
	}
	
	Object discreteValue;

	/** The category value of a bin on a discrete axis, else null. */
	public Object getDiscreteValue()
	{
		return discreteValue;
	}

	public void setDiscreteValue(Object discreteValue)
	{
		this.discreteValue = discreteValue;
	}
}
