package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.Debug;

/**
* ContinuousRangeToNumericMap defines the transformation
* of a continuous range of numeric
* values to another continuous range of numeric values. Data population of this map is done
* in init method. 
* See {@link ContinuousRangeToColorMap}
*
*/
public class ContinuousRangeToNumericMap extends NumericMap {
    
    /**
     * The input minimum.
     */
    protected double inMin;
    /**
     * The input maximum.
     */
    protected double inMax;

    /** 
     * The output minimum.
     */
    
    protected double outMin;
    /**
     * The output maximum.
     */
    protected double outMax;
    
    /**
     * The default of 2 places one label at each end of the range.
     */
    protected int labelCount = 2;
    
    /**
     * Instantiates a ContinuousRangeToNumericMap.
     */
    public ContinuousRangeToNumericMap() {
        // The defaults make an identity mapping from 0..1 to 0..1.
        inMin = 0;
        inMax = 1;
        outMin = 0;
        outMax = 1;
    }
    
  
    /**
     * Returns the maximum value of the input range
     * @return inMax the maximum value of the user specified input range
     */
    public double getInputMax() {
        return inMax;
    }
    
    /**
     * Returns the minimum value of the input range
     * @return inMin the minimum value of the user specified input range
     */
    public double getInputMin() {
        return inMin;
    }
    /**
     * Returns a double value which maps a value back to a value in its continuous input range.
     * @param value the mapped value which the user wants to be mapped back to a value in the continuous input space
     * @return the corresponding input value
     */
   public double getInverseValue(double value) {
       // Zero-width output maps every value back to inMin, which avoids dividing by zero.
       double outputRange;
       outputRange = outMax - outMin;
       double result;
       
       if(outputRange == 0) {
           result = inMin;
       }
       else {
           // Example: input 0..10 and output 0..100 map the value 50 back to 5.
           double t = (value - outMin) / outputRange;
           result = inMin + t * (inMax - inMin);
       }
       return result;
   }
    
   /**
    * Gets the value of the Label Count property, which determines the number of labels on the mapped axis. 
    *@return labelCount the number of labels generated in the init(AInitAction) method
    */
   public int getLabelCount() {
        return labelCount;
    }
    
    /**
     * Retrieves the value of the range of numbers that are possible for the mapped axis 
     * (e.g. if the user has specified 0-1000 for the range of the mapped axis, outMax is 1000)
     * @return The maximum value in the value range of the mapped axis
     */
    public double getOutputMax() {
        return outMax;
    }
    
    /**
     * Retrieves the value of the range of numbers that are possible for the mapped axis 
     * (e.g. if the user has specified 0-1000 for the range of the mapped axis, outMin is 0)
     * @return The minimum value in the value range of the mapped axis
     */
    public double getOutputMin() {
        return outMin;
    }
    
    /**
     * Returns a double value which maps a value 
     * onto a continuous output range. 
     * @param value the value that is to be mapped over to another range
     * @return a value that has been mapped over to another continuous range
     */
    public double getValue(double value) {
        // The mapping is linear and not clamped. Example: with input 0..10 and output 0..100, 5
        // maps to 50 and 12 maps to 120.
        double inputRange = inMax - inMin;
        double result;
        // Zero-width input maps every value to outMin, which avoids dividing by zero.
        if (inputRange == 0.0) {
            result = outMin;
        } else {
            double t = (value - inMin) / inputRange;
            result = outMin + t * (outMax - outMin);
        }
        return result;
    }
    
    

    /**
     * Initializes the Map - i.e. creates the Map. Requires that the Owner has been set.
     */
    public void init(AInitAction initializer) {
        super.init( initializer );
        if (initializer.beenInitialized(this)) { return; }
        
        // The owner must be set before init, since its formatter produces the labels.
        Formatter formatter = getOwner().getFormatter();
        labelVector.removeAllValues();
        uniqueValueVector.removeAllValues();
        // Both vectors are sized to labelCount so the loop below can write each index directly.
        labelVector.setSize( labelCount );
        uniqueValueVector.setSize( labelCount );
        
        double inputRange = inMax - inMin;
        // This only logs a message. getValue already handles a zero input range.
        if( inputRange == 0.0 ) {
             Debug.println( "Input range is zero. Using OutputMin value for all incoming data points." );
        }
        double outputRange = outMax - outMin;
        if(outputRange == 0.0) {
            Debug.println( "Output range is zero. Using InputMin value for all incoming data points." );
        }
       //if labelcount > 1, range label values, based on input/output range, will populate labelVector
       //based on labelcount should populate uniqueValueVector
        if ( labelCount >= 2 ) {
            // With labelCount 0, both vectors stay empty.
            for (int i = 0; i < labelCount; ++i) {
                // t runs from 0 to 1 in labelCount - 1 steps. Example: 3 labels with input 0..10
                // and output 0..100 give labels 0, 5, 10 and values 0, 50, 100.
                double t = (double) i / (labelCount - 1);
                String s = formatter.format( new java.lang.Double( inMin + t * inputRange ) ).trim();
                labelVector.setValueAt( s, i );
            
                uniqueValueVector.setValueAt( outMin + t * outputRange, i );
            }
        }
        else if (labelCount==1){
            String s = formatter.format( new java.lang.Double( inMin + inputRange/2.0 ) ).trim();
            labelVector.setValueAt( s, 0 );
            uniqueValueVector.setValueAt( outMin + outputRange/2.0, 0 );
        }
    }
    
    /**
     * Sets the maximum value of the input range
     * @param rangeMax the maximum value of the user specified input range
     */
    public void setInputMax( double rangeMax )  {
        // Neither NaN nor ordering is checked. inMin > inMax gives a descending mapping.
        inMax = rangeMax;
        setModified();
    }
    
    /**
     * Sets the minimum value of the input range
     * @param rangeMin the minimum value of the user specified input range
     */
    public void setInputMin( double rangeMin )  {
        inMin = rangeMin;
        setModified();
    }
    /**
     * Sets the number of labels that should appear on the mapped axis.
     * Negative values are treated as zero.
     * @param	labelCount Number of labels that should appear on the mapped axis.
     */
    public void setLabelCount( int labelCount ) {
        // A negative count becomes 0 rather than being ignored.
        if ( labelCount < 0 ) {
            this.labelCount = 0;
        }
        else {
            this.labelCount = labelCount;
        }
        setModified();
    }
    
    /**
     * Set the maximum value of the real number space to map onto.
     * @param outMax a double value that specifies the maximum continuous output range value 
     */
    public void setOutputMax( double outMax ) {
        this.outMax = outMax;
        setModified();
    }
    
    /**
     * Set the minimum value of the real number space to map onto.
     * @param outMin a double value that specifies the minimum continuous output range value
     */
    public void setOutputMin( double outMin ) {
        this.outMin = outMin;
        setModified();
    }
}
