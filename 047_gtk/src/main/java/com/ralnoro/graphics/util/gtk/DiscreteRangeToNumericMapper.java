/*
 * Exposes DiscreteRangeToNumericMap through a mapper with a numeric input property, forwarding
 * settings and lookups to the current map. The input is registered as one of the map's numeric
 * pipes, so the map's init can find missing-value categories among its values. getValue looks up
 * each input row in the map's segments.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;
import com.ralnoro.util.NumericRangeSegment;

/**
 * This mapper maps numeric input values onto discrete numeric outputs.
 * The ranges are given either as com.ralnoro.util.NumericRangeSegment objects,
 * as arrays of range boundaries and numeric values, or as individual
 * values added with add(double, Number). Each range carries the numeric
 * value it maps to.
 */

public class DiscreteRangeToNumericMapper extends NumericMapper {

  /**
   * Read by getValue, and registered as a pipe on whichever map is current.
   */
  public final NumericProperty input = new NumericProperty( this, true );

  private DiscreteRangeToNumericMap map;

  public DiscreteRangeToNumericMapper() {
    setMap( new DiscreteRangeToNumericMap() );
  }

  public void setMap( DiscreteRangeToNumericMap map ) {
    if ( map == null ) {
      throw new RuntimeException( "null map" );
    }
    // Detaches the input from the old map first, so a replaced map no longer scans this input for
    // missing values during its init.
    if ( this.map != null ) {
      this.map.removeNumericPipe( input );
    }
    this.map = map;
    map.setOwner( this );
    map.addNumericPipe( input );
    labelSwitcher.connectFrom( map.label );
    uniqueValueSwitcher.connectFrom( map.uniqueValue );
    super.setMap( map );
  }

  /**
   * Both mappers then use the same map object, so range changes made through either one apply to
   * both, and the shared map holds both inputs as pipes.
   */
  public void shareMap( DiscreteRangeToNumericMapper mapper ) {
    setMap( mapper.map );
  }

  protected ValueMap getValueMap() {
    return map;
  }

  /**
   * Throws MissingValueException for a missing input that has no replacement, and a
   * RuntimeException when the value lies in no segment.
   */
  public double getValue( int i ) throws MissingValueException {
      return map.getValue( i , input);
  }

  public double getOutputMin() {
      return map.getOutputMin();
  }

  public double getOutputMax() {
      return map.getOutputMax();
  }

  public NumericRangeSegment[] getRangeSegments() {
      return map.getRangeSegments();
  }

  public double[] getRangeValue() {
      return map.getRangeValue();
  }

  public double[] getNumericValue( ) {
      return map.getNumericValue();
  }

  public void setRangeSegments( NumericRangeSegment[] range ) {
      map.setRangeSegments( range);
  }

  public void setRangeValue(double[] rangeValue) {
    map.setRangeValue(rangeValue);
  }

  public void setNumericValue(double[] numericValue) {
    map.setNumericValue(numericValue);
  }

  public void setLowerExclude( boolean lowerClusion ) {
      map.setLowerExclude( lowerClusion );
  }

    public boolean isLowerExclude() {
        return map.isLowerExclude();
    }

  public void setReplaceMissingValues( boolean replace ) {
    map.setReplaceMissingValues( replace );
  }

  public void setReplaceMissingValues( boolean replace,
                                         MissingValues missingValues ) {
    map.setReplaceMissingValues( replace, missingValues );
  }

  public void add ( double minValue , Number value ) {
    map.add(minValue,value);
  }

  public void remove( double value ) {
    map.remove( value );
  }

  public void removeAll() {
    map.removeAll();
  }
}
