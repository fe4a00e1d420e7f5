/*
 * Numeric side of a value map: a vector of unique output values, readable through the uniqueValue
 * pipe, plus double-typed accessors for the missing-value replacement, which the parent class
 * stores as an object. Subclasses report their output range through getOutputMin and getOutputMax.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

public abstract class NumericMap
  extends ValueMap
{
  protected NumericVector uniqueValueVector;
  public final NumericPipe uniqueValue;

  public NumericMap()
  {
    super();
    uniqueValueVector = new NumericVector();
    // uniqueValue is the same object as uniqueValueVector, so readers of the pipe see whatever a
    // subclass writes into the vector.
    uniqueValue = uniqueValueVector;
    // The owner is set so that the unique-value vector belongs to this map.
    uniqueValueVector.setOwner( this);
    setMissingReplacementObject( new Double( 0.0));
  }

  public abstract double getOutputMax();

  public abstract double getOutputMin();

  /**
   * The number that replaces the given missing value (0 unless set).
   */
  public double getMissingReplacement( MissingValues missingValue)
  {
    return ( (Number) getMissingReplacementObject( missingValue)).doubleValue();
  }

  public double getMissingReplacement()
  {
    // The single-argument forms act on the Dot kind of missing value.
    return getMissingReplacement( MissingValues.Dot);
  }

  public void setMissingReplacement( double replacement)
  {
    setMissingReplacementObject( new Double( replacement));
  }

  public void setMissingReplacement( double replacement, MissingValues missingValue)
  {
    setMissingReplacementObject( new Double( replacement), missingValue);
  }
}
