/*
 * Passes values from its input property through unchanged, but substitutes a fixed number when the
 * input reports a missing value. The replacement starts as NaN, so missing values stay exceptions
 * until setReplacementValue stores a real number.
 */
package com.ralnoro.graphics.util.gtk;

public class NumericMissingValueReplacement
  extends PropertyContainer implements NumericPipe
{
  public final NumericProperty input;
  public final NumericPipe value;
  private double replacement;

  public NumericMissingValueReplacement()
  {
    input = new NumericProperty( this, true);
    value = this;
    // NaN means no replacement, so missing values keep throwing.
    replacement = Double.NaN;
  }

  public double getReplacementValue()
  {
    return replacement;
  }

  public double getValue( int index)
    throws MissingValueException
  {
    try {
      return input.getValue( index);
    }
    catch (MissingValueException mE) {
      // NaN itself marks a missing value, so it cannot act as a replacement and the exception is
      // rethrown.
      if ( !Double.isNaN( replacement)) {
        return replacement;
      }

      throw mE;
    }
  }

  public void setReplacementValue( double value)
  {
    // Storing NaN turns the substitution off again.
    this.replacement = value;
  }
}
