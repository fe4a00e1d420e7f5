/*
 * A Mapper that maps every value to the same mappedValue. addValue discards its input, the
 * interval count is fixed when the mapper is built, and getValueLabels returns an empty array
 * rather than null. With the default constructor the mapper has 1 interval and value 1.
 */
package com.ralnoro.graphics.util.ods.visualize;

class ConstantMapper extends Mapper
{
	protected double mappedValue;
	protected int intervals;
	
	protected ConstantMapper()
	{
		this(1, 1);
	}
	
	protected ConstantMapper(int intervals)
	{
		this(intervals, 1);
	}
	
	protected ConstantMapper(int intervals, double mappedValue)
	{
		this.intervals = intervals;
		this.mappedValue = mappedValue;
	}
	
	protected void addValue(String value) {}
    protected int getIntervalCount() { return intervals; }
    protected double getMappedValue(String value) { return mappedValue; }
    protected String [] getValueLabels() { return new String[0]; }
}
