package com.ralnoro.graphics.util.gtk;

public abstract class NumericMap
  extends ValueMap
{
  protected NumericVector uniqueValueVector;
  public final NumericPipe uniqueValue;

  public NumericMap()
  {
    super();
    uniqueValueVector = new NumericVector();
    uniqueValue = uniqueValueVector;
    // The owner is set so that the unique-value vector belongs to this map.
    uniqueValueVector.setOwner( this);
  }

  public abstract double getOutputMax();

  public abstract double getOutputMin();
}
