package com.ralnoro.graphics.util.ods.visualize;

class ReverseSortedDiscreteMapper 
                        extends SortedDiscreteMapper
{
	protected ReverseSortedDiscreteMapper()
	{
		this(0.0, 1.0);
	}
	protected ReverseSortedDiscreteMapper(double mappedValueStart)
	{
		this(mappedValueStart, 1.0);
	}
	protected ReverseSortedDiscreteMapper(double mappedValueStart,
									   double mappedValueIncrement)
	{
		super(mappedValueStart, mappedValueIncrement);
	}
	//
	// Reverse order of mapping...
	// top of axis should be last data value
	// in alphabetized list of values, and so on.
	//
	protected double getMappedValue(String value)
	{
		int index = binarySearch(value);
		int numValues = values.size();
		// Mirrors the sorted index: with 4 values, index 0 maps to position 3 and index 3 maps to
		// position 0.
		double mappedValue = mappedValueStart + (numValues - 1 - index) *
		                                        mappedValueIncrement;
		return mappedValue;
	}
	protected String[] getValueLabels()
	{
		int count = values.size();
		String[] labels = new String[count];

		for (int i=0;i<count;i++)
			labels[i]=(String) values.elementAt(count - 1 - i);
		return labels;
	}
}
