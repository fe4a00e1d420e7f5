package com.ralnoro.graphics.util.ods.visualize;

/**
 * Maps the data range vMin..vMax linearly onto mappedMin..mappedMax. The range is either fixed by
 * the constructor or grown by addValue.
 */
class ContinuousMapper extends Mapper {

    protected double vMin; // min index value
    protected double vMax; // max index value
    protected boolean vMinMaxInvalid; // no data values added yet?
    protected boolean vMinMaxLocked; // vMin, vMax specified by client?
    protected double mappedMin; // mapped value
    protected double mappedMax;
    protected int intervals;

    // Constructors
    protected ContinuousMapper() { 
        this(1,0,1); 
    }

    protected ContinuousMapper(int intervals) { 
        this(intervals,0,1); 
    }

    protected ContinuousMapper(int intervals, double mappedMin, double mappedMax) {
        this.intervals = intervals;
        vMinMaxInvalid = true;
        vMinMaxLocked = false;
        this.mappedMin = mappedMin;
        this.mappedMax = mappedMax;
    }

    protected ContinuousMapper(int intervals, double min, double max, 
                               double mappedMin, double mappedMax) {
        this.intervals = intervals;
        this.vMin = min;
        this.vMax = max;
        vMinMaxInvalid = false;
        // A fixed range is locked, so later addValue calls cannot widen it.
        vMinMaxLocked = true;
        this.mappedMin = mappedMin;
        this.mappedMax = mappedMax;
    }

    // Methods 
    private void addValue(double value) {
        // The first value sets both ends; later values only widen the range.
        if (vMinMaxLocked)
            return;
        else if (vMinMaxInvalid) {
            vMin = value; 
            vMax = value; 
            vMinMaxInvalid = false;
        }
        else {
            if (value < vMin) 
                vMin = value;
            if (value > vMax) 
                vMax = value;
        }
    }

    protected void addValue(String datum) {
        addValue(DoubleData.valueOf(datum));
    }

    protected int getIntervalCount() { 
        return intervals; 
    }

    /**
     * For example, with the range 10..20 mapped onto 0..1, an input of 15 gives 0.5; values at or
     * beyond either end clamp to that end.
     */
    protected double getMappedValue(double value) {
		// Finds the 'normalized' value based on this
		// variable's interval, returns a mapped object value 
 		// along the interval from mappedMin to mappedMax.
        if (vMinMaxInvalid) 
            return value; // don't know data range yet
        else if (value <= vMin)
            return mappedMin;
        else if (value >= vMax)
            return mappedMax;
        
        // Need to consider NaN and +/- inf
        if(vMax == vMin)
            return(vMin);
        
        double weight = (value-vMin)/(vMax-vMin);
        return(mappedMin + weight*(mappedMax-mappedMin));
    }

    protected double getMappedValue(String value) {
        // A NaN string maps to 0 whatever mappedMin is.
        Double dvalue = new Double(DoubleData.valueOf(value));
        if (dvalue.isNaN())
            return 0;
        return getMappedValue(dvalue.doubleValue());
    }

    /**
     * This variant throws instead of clamping when the value lies outside the range, and still
     * returns the raw value before any data is added.
     */
    protected double getMappedValue2(double value) throws Exception {
        if (vMinMaxInvalid) 
            return value; // don't know data range yet
        else if (value < vMin)
            throw new Exception("Invalid data");
        else if (value > vMax)
            throw new Exception("Invalid data");
        else 
            return getMappedValue(value);
    }

    protected String[] getValueLabels() { 
	// Returns the strings that represent the
	// discretized values of a continuous variable
	
	String[] res;
	// Returns intervals+1 labels from vMin to vMax; for example, 0..10 with 4 intervals gives 0,
	// 2.5, 5, 7.5, 10. The step is added repeatedly, so rounding can accumulate.
	res = new String[intervals+1];
	double step = (vMax-vMin)/intervals ;
	double val = vMin ;
	int i = 0 ;
	while (i <= intervals) {
	    res[i++] = DoubleData.toString(val) ;
	    val += step ;
	}

        return res; 
    }

    protected Object[] getValues(Class clazz) {
        Object[] res;
        int i;
	// Returns the objects that represent the
	// discretized values of a continuous variable
        res = new Object[intervals+1];
        // Any class other than Double, Float or Integer leaves the array full of nulls.
        if (clazz == Double.class) {
          double step = (vMax - vMin)/(double)intervals;
	        for (i=0; i <= intervals; ++i)
	           res[i] = new Double(vMin + i*step);
        }
	else if (clazz == Float.class) {
          float step = (float)((float)vMax - (float)vMin)/(float)intervals;
	        for (i=0; i <= intervals; ++i)
	           res[i] = new Float(vMin + i*step);
        }
	else if (clazz == Integer.class) {
          // The integer step truncates; for example, 0..10 with 4 intervals gives 0, 2, 4, 6, 8.
          int step = (int)((vMax - vMin)/(double)intervals);
	        for (i=0; i <= intervals; ++i)
	           res[i] = new Integer((int)vMin + i*step);
        }
        return res ;
    }
}
