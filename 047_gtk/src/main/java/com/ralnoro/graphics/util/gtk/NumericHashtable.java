/*
 * Gives each distinct numeric input value an integer category index, rebuilt at each init.
 * getValue maps an observation to the index of its value.
 */
package com.ralnoro.graphics.util.gtk;

public class NumericHashtable
  extends PipedHashtable
{
  public final NumericProperty input;

  public NumericHashtable()
  {
    input = new NumericProperty( this, true);
  }

  public int getValue( int index)
    throws MissingValueException
  {
    // Returns the category index assigned to the input's value at this index.
    return getIndex( new Double( input.getValue( index)));
  }

  public void init( AInitAction record)
  {
    super.init( record);

    // Skip the rebuild if this table has already been initialised in this pass.
    if ( record.beenInitialized( this)) {
      return;
    }

    // Distinct values get consecutive indices in first-seen order, so inputs 5,3,5,7 map 5→0, 3→1
    // and 7→2. Missing values get no index.
    int n = record.getValueCount();
    int offset = 0;

    // The table is cleared first, so indices from an earlier pass do not survive and numbering
    // restarts at 0.
    table.clear();
    for ( int i = 0; i < n; i++) {
      try {
        // Keys are Double objects, so equality follows Double.equals: 0.0 and -0.0 are different
        // keys, and NaN equals NaN.
        Double key = new Double( this.input.getValue( i));
        if ( !table.containsKey( key)) {
          putIndex( key, offset++);
        }
      }
      catch (MissingValueException mE) {
        // ignore missing value entries
      }
    }
  }
}
