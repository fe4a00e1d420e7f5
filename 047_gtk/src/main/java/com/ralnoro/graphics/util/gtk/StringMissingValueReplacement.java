/*
 * Returns its input unchanged for present values and turns every missing value into text, so
 * readers downstream get a string at each index.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Passes its input through, giving text for missing values instead of reporting them: the
 * replacement value when one is set, otherwise the missing value's own label (such as "." or
 * ".A").
 */
public class StringMissingValueReplacement
  extends PropertyContainer implements StringPipe
{
  public final StringProperty input;
  public final StringPipe value;
  /**
   * Null until set, which selects per-value labels.
   */
  private String replacement;

  public StringMissingValueReplacement()
  {
    input = new StringProperty( this, true);
    value = this;
    replacement = null;
  }

  public String getReplacementValue()
  {
    return replacement;
  }

  /**
   * Null goes back to labelling each missing value by itself.
   */
  public void setReplacementValue( String value)
  {
    this.replacement = value;
    // A change of text marks this object modified.
    setModified();
  }

  public String getValue( int index)
    throws MissingValueException
  {
    try {
      return input.getValue( index);
    }
    catch (MissingValueException mE) {
      if ( replacement != null) {
        return replacement;
      }
      // Without a replacement, each kind of missing value keeps its own label, so the kinds stay
      // distinct in the output.
      return ValueMap.getDefaultMissingValueLabel( mE.getMissingValue());
    }
  }
}
