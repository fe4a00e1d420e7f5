package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

// NOTE: Not much other than high-level documentation is going to
//       exist on this class because it is basically the same as
//       ContinuousRangeToNumericMap, to which every call is delegated.


/**
 * This mapper is for creating continuous numeric ranges for
 * output from a numeric input. The input is segmented into a
 * continuous range with a minimum and maximum. Values are then
 * mapped into this range based on their relative values in
 * the overall input range.  For example, if the input range
 * is 100-500, and the output range is set to 20-30, then the
 * value 300 will be output as 25.
 *
 */
public class ContinuousRangeToNumericMapper extends NumericMapper {

    public final NumericProperty input = new NumericProperty( this, true );
    ContinuousRangeToNumericMap map;

    public ContinuousRangeToNumericMapper() {
        setMap( new ContinuousRangeToNumericMap() );
    }

    /**
     * Rejects null, then points the label and unique-value switchers at the new map's outputs
     * before handing it to the superclass.
     */
    public void setMap( ContinuousRangeToNumericMap map ) {
        if ( map == null ) {
            throw new RuntimeException( "null map" );
        }
        this.map = map;
        map.setOwner( this );
        uniqueValueSwitcher.connectFrom( map.uniqueValue );
        labelSwitcher.connectFrom( map.label );
        super.setMap( map );
    }

    /**
     * Afterwards both mappers hold the same map instance, so a setter called on either changes the
     * output of both. The map's owner becomes this mapper.
     */
    public void shareMap( ContinuousRangeToNumericMapper mapper ) {
        setMap( mapper.map );
    }

    protected ValueMap getValueMap() {
        return map;
    }

    /**
     * Reads row i from the input property. A missing value there surfaces as
     * MissingValueException.
     */
    public double getValue( int i ) throws MissingValueException {
        return map.getValue( i, input );
    }

    /**
     * Maps a raw value directly, without going through the input property.
     */
    public double getValue( double i ) {
        return map.getValue( i );
    }

    public double getInverseValue( double i ) {
        return map.getInverseValue( i );
    }

    public double getOutputMin() {
        return map.getOutputMin();
    }
    public void setOutputMin( double value ) {
        map.setOutputMin( value );
    }
    public double getOutputMax() {
        return map.getOutputMax();
    }
    public void setOutputMax( double value ) {
        map.setOutputMax( value );
    }
    public double getInputMin() {
        return map.getInputMin();
    }
    public void setInputMin( double value ) {
        map.setInputMin( value );
    }
    public double getInputMax() {
        return map.getInputMax();
    }
    public void setInputMax( double value ) {
        map.setInputMax( value );
    }

    public int getLabelCount() {
        return map.getLabelCount();
    }
    public void setLabelCount( int count ) {
        map.setLabelCount( count );
    }

    /**
     * Takes an int, while getOffset returns a double.
     */
    public void setOffset(int value) {
        map.setOffset(value);
    }

    public double getOffset() {
        return map.getOffset();
    }

    public void setReplaceMissingValues( boolean replace ) {
        map.setReplaceMissingValues( replace );
    }

    public void setReplaceMissingValues( boolean replace,
                                         MissingValues missingValues ) {
        map.setReplaceMissingValues( replace, missingValues );
    }

    public int getZeroRangeOutput() {
        return map.getZeroRangeOutput();
    }

    public void setZeroRangeOutput( int out ) {
        map.setZeroRangeOutput( out );
    }

}
