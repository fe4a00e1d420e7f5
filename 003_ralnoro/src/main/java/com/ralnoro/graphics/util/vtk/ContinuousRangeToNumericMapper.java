package com.ralnoro.graphics.util.vtk;

/**
* ContinuousRangeToNumericMapper maps an input continuous range of values 
* onto a specified continuous output range. 
*
*/
public class ContinuousRangeToNumericMapper extends NumericMapper {

    /**
     * input supplies the number for each row that getValue(int) maps.
     */
    public final NumericProperty input = new NumericProperty( this, true );
    /**
     * This map may be shared with other mappers through shareMap.
     */
    ContinuousRangeToNumericMap map;
    
    /**
     * Instantiates a ContinuousRangeToNumericMapper.
     */
    public ContinuousRangeToNumericMapper() {
        // A fresh map is installed at construction, so map is never null.
        setMap( new ContinuousRangeToNumericMap() );
    }
    
    /**
     * Retrieves the maximum value set as the range of the mapped axis
     * @return The maximum value in the input range of the mapped axis
     */    
    public double getInputMax() {
        return map.getInputMax();
    }

    /**
     * Retrieves the minimum value of the input range of the mapped axis
     * @return the minimum in the input range of the mapped axis
     */
    public double getInputMin() {
        return map.getInputMin();
    }
    
    /**
     * Returns the value mapped back into the input space
     * @param value a mapped double value that you want to be converted to the true value from the input range of the mapped axis.
     * @return a value that has been mapped back to the input space as a double 
     */
    public double getInverseValue(double value) {
        return map.getInverseValue(value);
    }
    
    /**
     * Gets the value of the Label Count property of the map, which determines the number of labels on the mapped axis. 
     * @return labelCount Which is the label count of the map
     */
    public int getLabelCount() {
        return map.getLabelCount();
    }
    
    /**
     * Gets the maximum value of the output range
     *
     */
    public double getOutputMax() {
        return map.getOutputMax();
    }
    
    /**
     * Gets the minimum value of the output range
     *
     */
    public double getOutputMin() {
        return map.getOutputMin();
    }
    
    /**
     * Returns the mapped output for a given input.
     * @param value the value to be mapped.
     * @return The mapped value.
     */
    public double getValue(double value) {
        // This maps a raw number directly, without reading input.
        return map.getValue(value);
    }
    
    /**
     * Returns the mapped value associated with this value. 
     * Throws MissingValueException if the input value associated
     * with the index is missing.
     */
    public double getValue( int index ) throws MissingValueException {
        // A missing input value propagates as MissingValueException and is not replaced.
        double inVal = input.getValue( index );
        return map.getValue(inVal);
    }
    
    protected ValueMap getValueMap() {
        return map;
    }

    
    /**
     * Sets the minimum value of the input range of the mapped axis
     * @param rangeMin is the minimum continuous value of the mapped axis
     */
    public void setInputMin(double rangeMin){
        map.setInputMin(rangeMin);
    }
    
        /**
     * Sets the maximum value of the input range of the mapped axis
     * @param rangeMax is the maximum continuous value of the mapped axis
     */
    public void setInputMax(double rangeMax){
        map.setInputMax(rangeMax);
    }
    
   /**
    * Sets the number of labels that should appear on the mapped axis
    * @param labelCount, determines number of labels that appear on the mapped axis
    */   
    public void setLabelCount(int labelCount) {
        map.setLabelCount(labelCount);
    }
    
    /** 
     * Sets the Map.
    * @param map The Map
    **/
    public void setMap(ContinuousRangeToNumericMap map) {
        if (map == null) {
            throw new RuntimeException("null map");
        }
        this.map = map;
        // The map formats its labels with its owner's formatter. With a shared map, the last
        // mapper to call setMap becomes the owner.
        map.setOwner( this );
        // The switchers forward the map's unique values and labels to consumers of this mapper.
        uniqueValueSwitcher.connectFrom( map.uniqueValue );
        labelSwitcher.connectFrom( map.label );
    }
    
    /**
     * Set the maximum value of the real number space to map onto.
     * @param outMax, a double value that specifies the maximum continuous output range value 
     */
    public void setOutputMax(double outMax) {
        map.setOutputMax(outMax);
    }
    
    /**
     * Set the minimum value of the real number space to map onto.
     * @param outMin, a double value that specifies the minimum continuous output range value
     */
    public void setOutputMin(double outMin) {
        map.setOutputMin(outMin);
    }

    
    /**
     * Sets the map of this Mapper to be the same
     * as the map held by the given Mapper.
     */
    public void shareMap( ContinuousRangeToNumericMapper mapper ) {
        // Both mappers then share one map instance, so setters on either one affect both.
        setMap( mapper.map );
    }
}
