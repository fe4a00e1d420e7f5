package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

public class JitteredContinuousRangeToNumericMapper extends ContinuousRangeToNumericMapper 
{
    
    private double jitterDefault = 0.0;
    private double jitterDistance = 0.0;
    
    public NumericProperty jitter = new NumericProperty(this,true);
    public NumericProperty position = new NumericProperty(this,true);
    
    /**
     * @param jitter default jitter distance
     */
    public JitteredContinuousRangeToNumericMapper( double jitter )
    {
        jitterDefault = jitter;
    }
    
    /**
     * @return Default jitter distance.
     */
    public double getJitter()
    {
        return jitterDefault;
    }
    
    public void setJitter(double value)
    {
        jitterDefault = value;
    }
    
    public double getJitterDistance()
    {
        return jitterDistance;
    }
    
    /**
     * Sets the jitter distance for individual values.
     */
    public void setJitterDistance(double distance)
    {
        jitterDistance = distance;
    }
    
    /**
     * Generates a jittered position for the given observation.
     * Looks in jitter array first, and uses this value if set.
     * If there is no jitter array, then uses a random value,
     * using the default jitter setting.
     * @param index the observation index
     * @return the jittered position.
     */
    public double getValue( int index )
    {
        double j_factor = 0.0;
        double value;
        try {
            // A connected position property takes precedence over the inherited mapping for every
            // observation.
            if ( position.isConnected() ) {
                value = position.getValue(index);
            }
            else {
                value = super.getValue(index);
            }
        } catch ( MissingValueException mve ) {
            // A missing position yields NaN, so the caller gets no exception and the point has no
            // coordinate.
            return Double.NaN;
        }
        if ( jitter.isConnected() ) {
            try {
                j_factor = jitter.getValue( index );
            }
            catch ( MissingValueException mve ) {}
            // A missing jitter value leaves j_factor at 0, so the point sits at its unjittered
            // position. For example, value 5, factor 0.5 and distance 2 give 6.
            return value + j_factor * jitterDistance;
        }
        else {
            double min = super.getOutputMin();
            double max = super.getOutputMax();
            // The random factor is in [0,1), so this offset is never negative. For example,
            // jitterDefault 0.05 over an output range of 0 to 200 adds up to 10.
            return value + jitterDefault * random(index) * (max-min);
        }
    }

    private Long seed = null;
    private java.util.Random sequence;

    /**
     * Makes the jitter repeatable: with a seed, each observation keeps the same offset every
     * time it is drawn, and the same data jitters the same way in every run.
     */
    public void setSeed(int seed)
    {
        this.seed = Long.valueOf(seed);
        sequence = new java.util.Random(seed);
    }

    /** A number in [0,1): fixed per observation once a seed is set. */
    private double random(int index)
    {
        if (seed == null)
            return Math.random();
        return new java.util.Random(seed.longValue() * 31 + index).nextDouble();
    }

    /**
     * Generates a jittered position for the given input value,
     * using a random value scaled by the default jitter setting.
     * @param input the input value
     * @return the jittered position.
     */
    public double getValue( double input )
    {
        double value = super.getValue(input);
        double min = super.getOutputMin();
        double max = super.getOutputMax();
        return value + jitterDefault * (sequence == null ? Math.random() : new java.util.Random(
                seed.longValue() * 31 + Double.doubleToLongBits(input)).nextDouble()) * (max-min);
    }
    
    /**
     * Generates a position for the given observation, offset by the
     * given jitter factor times the jitter distance.
     */
    public double getValue( int index, double jitter )
    {
        double value;
        try {
            if ( position.isConnected() ) {
                value = position.getValue(index);
            }
            else {
                value = super.getValue(index);
            }
        } catch ( MissingValueException mve ) {
            return Double.NaN;
        }
        // The caller's factor replaces both the jitter property and jitterDefault. A missing
        // position still yields NaN.
        return value + jitter * jitterDistance;
    }

}
