/*
 * Maps numbers onto a target range linearly. The value range comes either from the constructor,
 * which locks it, or from the smallest and largest values seen through addValue. Results are
 * clamped to the range ends, and the range also yields evenly spaced values and labels for a given
 * number of intervals.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.NumericFormat;

class ContinuousMapper extends Mapper
{

    protected double vMin;
    protected double vMax;
    /**
     * True until the first value arrives or an explicit range is given; while it is true, values
     * map to themselves.
     */
    protected boolean vMinMaxInvalid;
    protected boolean vMinMaxLocked;
    protected double mappedMin;
    protected double mappedMax;
    protected int intervals;
    /**
     * Cleared by the first added value with a fractional part; this happens even when the range is
     * locked.
     */
    protected boolean allIntegers = true;

    protected ContinuousMapper()
    {
        this(1, 0, 1);
    }

    protected ContinuousMapper(int intervalCount)
    {
        this(intervalCount, 0, 1);
    }

    protected ContinuousMapper(int intervalCount, double mappedMinIn, double mappedMaxIn)
    {
        intervals = intervalCount;
        vMinMaxInvalid = true;
		vMinMaxLocked = false;
        mappedMin = mappedMinIn;
        mappedMax = mappedMaxIn;
    }

    protected ContinuousMapper(int intervalCount, double vMinIn, double vMaxIn, double mappedMinIn, double mappedMaxIn)
    {
   		intervals = intervalCount;
// no checking is performed to ensure that the vMin and vMax are sane
 		vMin = vMinIn;
 		vMax = vMaxIn;
		vMinMaxInvalid = false;
 		vMinMaxLocked = true;// the vMin and vMax should never be allowed to change when passed in by the user
        mappedMin = mappedMinIn;
        mappedMax = mappedMaxIn;
    }

    @Override
    protected void addValue(String valueString)
     {
      addValue(DoubleData.valueOf(valueString));
    }

    private void addValue(double v)
    {
		if (allIntegers && v - Math.floor(v) != 0) allIntegers = false;
		// A locked range has already been set, so the bounds are not updated.
		if(vMinMaxLocked) return;	//  the vMin and vMax properties have been explicitly defined and should not change.
		if(vMinMaxInvalid)
        {
            vMin = v;
            vMax = v;
            vMinMaxInvalid = false;
        }
        else
        {
            if(v < vMin) vMin = v;
            if(v > vMax) vMax = v;
        }
    }

    @Override
    protected double getMappedValue(String valueString)
    {
        Double value = new Double(DoubleData.valueOf(valueString));
        if(value.isNaN()) return 0.0;
        else return getMappedValue(value.doubleValue());
    }

    protected double getMappedValue(double v)
    {
        // Before any range exists, the value is returned unchanged.
        if(vMinMaxInvalid) return v;
        // Values outside the range clamp to the nearest mapped end.
        if(v <= vMin) return mappedMin;
        if(v >= vMax) return mappedMax;
        if(vMax == vMin)
        {
			return vMin;
        }

        // For example, range 10..20 mapped to 0..1 sends 15 to 0.5.
        double normalizedValue = (v - vMin) / (vMax - vMin);
        double mappedValue = mappedMin + (mappedMax - mappedMin) * normalizedValue;
        return mappedValue;
    }

    protected double getMappedValue2(double v) throws Exception
    {
        if(vMinMaxInvalid) return v;
        // Unlike getMappedValue, values outside the range throw instead of clamping.
        if(v < vMin) throw new Exception("Invalid data");
        if(v > vMax) throw new Exception("Invalid data");
        return getMappedValue(v);
    }

    @Override
    protected String[] getValueLabels()
    {
        double[] values = new double[intervals+1];
        String[] labels = new String[intervals+1];
		// Produces intervals + 1 evenly spaced values, ends included; range 0..10 with 4 intervals
		// gives 0, 2.5, 5, 7.5 and 10.
		double inc = (vMax - vMin)/intervals;
		for(int i=0; i<values.length; i++)
		{
			values[i] = vMin + i * inc;
		}
		values = NumericFormat.processValues(values, inc);
		for(int i=0; i<values.length; i++)
		{
			labels[i] = DoubleData.toString(values[i]);
		}
		return labels;
    }

    @Override
    protected Object[] getValues(Class type)
    {
        Object[] values = new Object[intervals + 1];

        if(type == Double.class)
        {
            double inc = (vMax - vMin) / intervals;
            for(int i=0; i <= intervals; i++)
            {
                values[i] = new Double(vMin + i * inc);
            }
        }
        else if(type == Float.class)
        {
            float inc = ((float)vMax - (float)vMin) / intervals;
            for(int i=0; i <= intervals; i++)
            {
                values[i] = new Float(vMin + i * inc);
            }
        }
        else if(type == Integer.class)
        {
            // The step is truncated to an int. Range 0..10 with 4 intervals gives step 2, so the
            // values are 0, 2, 4, 6 and 8.
            int inc = (int)((vMax - vMin) / intervals);
            for(int i=0; i <= intervals; i++)
            {
                values[i] = new Integer((int)vMin + i * inc);
            }
		}
		// Any other requested type leaves every entry null.
		return values;
	}

    @Override
    protected int getIntervalCount(){return intervals;}

    @Override
    protected double getMinValue(){return vMin;}

    @Override
    protected double getMaxValue(){return vMax;}
}
