/*
 * Maps every data value to one fixed number, ignoring added values, offering no value labels and
 * reporting the interval count fixed at construction.
 */
package com.ralnoro.graphics.util.ods.visualize;

/** A mapper that maps every value to the same constant value.
 *
 */
class ConstantMapper extends Mapper
	{
    protected double mappedValue;
    protected int intervals;

    /**
     * Defaults to one interval mapped to 1.0.
     */
    protected ConstantMapper()
        { this(1, 1.0); }
    
    protected ConstantMapper(int intervalCount)
        { this(intervalCount, 1.0); }
    
    protected ConstantMapper(int intervalCount, double mappedValueIn)
        {
        super();
        intervals = intervalCount;
        mappedValue = mappedValueIn;
        }

    /**
     * Values are discarded, so the interval count never changes after construction.
     */
    @Override
    protected void addValue(String valueString)
        {}


    @Override
    protected double getMappedValue(String valueString)	{ return mappedValue; }


	@Override
	protected String[] getValueLabels()
		{ return new String[0]; }


    @Override
    protected int getIntervalCount() { return intervals; }

	}
