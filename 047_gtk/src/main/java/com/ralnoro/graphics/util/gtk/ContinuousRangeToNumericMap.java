package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.Debug;

/**
 * This Map class converts a continuous range of RealNumeric values to
 * another continuous range using linear interpolation.
 */
public class ContinuousRangeToNumericMap extends NumericMap
{
	/**
	 * Upper limit enforced by setLabelCount.
	 */
	private static int RIDICULOUS_NUMBER_OF_LABELS = 1000;
    /**
     * Defines the possible keywords for the zeroRangeOutput option.
     */
    public static final int MIN = 0;						   /* use output min when the input range is zero */
    public static final int MAX = 1;						   /* use output max when the input range is zero */
    public static final int CENTER = 2;						   /* use the average of output min and max when the input range is zero */

    protected double inMin;
    protected double inMax;
    protected double outMin;
    protected double outMax;
    protected int labelCount = 2;
    protected double margin = 0;
    protected int zeroRangeOutput = MIN;					   /* how to map zero range data */

    /** default constructor */
    public ContinuousRangeToNumericMap( )
    {
	super( );
	inMin = 0.0;
	inMax = 1.0;
	outMin = 0.0;
	outMax = 1.0;
    }

    /**
    Use an offset value to shift mapped data values.
    @param off   Specify a double.
     */
    public void setOffset(double off)
    {
	margin = off;
    }

    /**
    Returns the offset value that will shift mapped data values.
    @return   The double that defines the offset.
     */
    public double getOffset()
    {
	return margin;
    }

    /**
     * Create a table of uniqueValues and labels. The set method should always
     * call this to assure that the table reflects any attribute changes.
     */
    public void init( AInitAction action )
    {
	super.init( action );
	if( action.beenInitialized( this ) )
	    return;

	Formatter formatter = getOwnerFormatter( );
	labelVector.removeAllValues( );
	uniqueValueVector.removeAllValues( );

    	// Both tables are sized to labelCount before filling. With labelCount 0 they stay empty.
    	labelVector.setSize( labelCount );
	uniqueValueVector.setSize( labelCount );
	    
	double dRange = inMax - inMin; // range of real values
	if (dRange == 0) {
	    Debug.println("Input range is zero. Using OutputMin value for all incoming data points.");
	}

	double dOutRange = outMax - outMin; // range of output values
	if (dOutRange == 0) {
	    Debug.println("Output range is zero. Using InputMin value for all incoming data points.");
	}

	double fraction;
	double realKey;
	String stringKey;
	if( labelCount >= 2 )
	{
	    for( int i = 0; i < labelCount; i++ )
	    {
		// recalculate the real for the current index
		fraction = ( (double) i ) / (labelCount-1);
		realKey = inMin + fraction*dRange;
		stringKey = formatter.format( new Double( realKey ) ).trim();
		labelVector.setValueAt( stringKey, i );
		
		// Example: inputs 0..100, outputs 0..1, labelCount 5, margin 0. Keys 0, 25, 50, 75 and 100
		// map to 0, 0.25, 0.5, 0.75 and 1.0. The offset is added to every value.
		double outValue = outMin + fraction*dOutRange + margin;
		uniqueValueVector.setValueAt( outValue, i );
	    }
	}
	else if( labelCount == 1 )
	{
	    // calculate key with single entry - return 
	    realKey = inMin;
	    stringKey = formatter.format( new Double( realKey ) ).trim();
	    labelVector.setValueAt( stringKey, 0 );
	    double outValue;
	    // A single label uses the zeroRangeOutput choice even when the input range is not zero.
	    switch( zeroRangeOutput )
	    {
	      case MAX:
		outValue = outMax;
		break;
	      case CENTER:
		outValue = .5*(outMin + outMax);
		break;
	      case MIN:
	      default:
		outValue = outMin;
	    }
	    uniqueValueVector.setValueAt( outValue + margin, 0 );
	}
        
    }

    /**
     * For a given number in the the table, transform it into its
     * corresponding field in the table.
     */
    public double getValue( int index, NumericPipe pipe ) throws MissingValueException {

	double value = 0.0;
	
	try {
	    value = pipe.getValue( index );
	} catch (MissingValueException e) {
	    if( isReplaceMissingValues( e.getMissingValue() ) )
	    {
		// The replacement is returned as is; the offset is not added to it.
		return getMissingReplacement( e.getMissingValue( ) );
	    }
	     
	    throw e;
	}

    return getValue( value );

    }

    public double getValue(double value)
    {
	double range = inMax - inMin;
	double outValue;

	// A zero input range would divide by zero, so zeroRangeOutput picks the output.
	if( range == 0 )
	{
	    switch( zeroRangeOutput )
	    {
	      case MAX:
		outValue = outMax;
		break;
	      case CENTER:
		outValue = .5*(outMin + outMax);
		break;
	      case MIN:
	      default:
		outValue = outMin;
	    }
	}
	else
	{
	    // Not clamped: inputs outside inMin..inMax extrapolate. Example: input 0..10 and output
	    // 100..200 map value 2.5 to 125, plus the offset.
	    double proportion = (value - inMin)/range;
	    double scale = (outMax - outMin);
	    outValue = outMin + scale*proportion;
	}

	return outValue + margin;
    }
   
    /**
    Calculate the original data value for a value in the range of the Y axis.
    @param value   the Y value from which to calculate the data value.
    @return the data value
     */
    public double getInverseValue(double value)
    {
	// The inverse of the mapping function is not defined if the
	// output range is zero; the input minimum is returned then.
	double dOutRange = outMax - outMin; 
	double retval;
	
	// The offset is removed first so that this undoes getValue. In the example above, 125 with
	// offset 0 gives back 2.5.
	value -= margin;
	if (dOutRange == 0)
	{
	    retval = inMin;
	}
	else
	{
	    double proportion = (value - outMin)/dOutRange;
	    double scale = (inMax - inMin);
	    retval = inMin + scale*proportion;
	}

	return retval;
    }

    /** Get the output minimum.	 */
    public double getOutputMin( )
    {
	return outMin;
    }

    /** Set the output minimum. */
    public void setOutputMin( double min )
    {
	outMin = min;
	setModified( );
    }

    /** get the output maximum. */
    public double getOutputMax( )
    {
	return outMax;
    }

    /** Set the output maximum. */
    public void setOutputMax( double max )
    {
	outMax = max;
	setModified( );
    }

    /** get the input minimum. */
    public double getInputMin( )
    {
	return inMin;
    }

    /** set the input minimum. */
    public void setInputMin( double min )
    {
	inMin = min;
	setModified( );
    }

    /** get the input maximum. */
    public double getInputMax( )
    {
	return inMax;
    }

    /** set the input maximum. */
    public void setInputMax( double max )
    {
	inMax = max;
	setModified( );
    }


    /** get the label count. */
    public int getLabelCount( )
    {
	return labelCount;
    }

    /** set the label count. */
    public void setLabelCount( int labels )
    {
	// Negative counts become 0. Counts over the limit throw and leave labelCount unchanged.
	if(labels <0) labels = 0;
	if(labels > RIDICULOUS_NUMBER_OF_LABELS)
	{
	    throw new IllegalArgumentException( String.valueOf(
		"Too many labels.  " +
		"labelCount=" + labels) );
	}
	labelCount = labels;
	setModified( );
    }
	
    /** set whether to replace missing values. */
    public void setReplaceMissingValues(boolean bool)
    {
	super.setReplaceMissingValues(bool);
    }

    /** set whether to use replace missing values with a specific MissingValues value. */
    public void setReplaceMissingValues(boolean bool, MissingValues missingValue)
    {
	super.setReplaceMissingValues(bool, missingValue);
    }

    /**
     *    Get the value that is returned from getValue() calls if the input range is zero.
     *    @return int. One of MIN, MAX, or CENTER. Default is MIN.
	 */
    public int getZeroRangeOutput()
    {
	return zeroRangeOutput;
    }

    /**
     *    Set the value that is returned from getValue() calls if the input range is zero.
     *    If the input range is a single value, and an output range is specified, the map must determine a value within that range.
     *    Normally, the map will use the minimum output value, but this method allows you to override that.
     *    Other values are ignored.
     *    @param type int. One of MIN, MAX, or CENTER. Specifies the value in the output range to return if the input range is zero.
	 */
    public void setZeroRangeOutput(int type)
    {
	// Values other than MIN, MAX and CENTER are ignored, keeping the current choice.
	switch(type)
	{
	  case MIN:
	  case MAX:
	  case CENTER:
	    zeroRangeOutput = type;
	    break;
	  default:
	    break;
	}
    }

}
