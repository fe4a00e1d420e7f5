package com.ralnoro.graphics.components;

/**
 * A class used to encapsulate a time length.
 * @see TimePeriodModel
 */
public class TimeLength
{
    public static final String RB_KEY = "TimeLength.";
    private int unit = GraphConstants.TIME_INTERVAL_NONE;
    private int magnitude = 1;

    /**
     * Creates a length of time
     * @param unit is a time interval.
     * @param magnitude must be >= 1.
     */
    public TimeLength( int magnitude, int unit )
    {
    	if ( !GraphConstants.TIME_INTERVAL.isValid( unit ) )
    		throw new IllegalArgumentException( RB.getStringResource("unRecognized.ex.txt") );
    	this.unit = unit;
    	
    	// Zero and negative magnitudes throw, so the smallest allowed length is a magnitude of one
    	// unit.
    	if ( magnitude <= 0 )
    		throw new IllegalArgumentException( RB.getStringResource("zeroOrNegativeInvalid.ex.txt") );
    	this.magnitude = magnitude;
    }

    /**
     * Returns the magnitude of this TimeLength.
     */
    public int getMagnitude( )
    {
        return magnitude;
    }

    /**
     * Returns the unit of this TimeLength.  This is a time interval.
     */
    public int getUnit( )
    {
        return unit;
    }
}
