/*
 * Produces a running total over observations for other pipes to read. Totals are computed lazily
 * and cached, so reading an index costs at most one pass over the earlier inputs not yet summed.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Running total of its input over the observations, starting at the start value. With post
 * accumulation an observation's value is the total before its own input is added (like i++), so
 * the first value is the start value; otherwise it is the total including its own input. Missing
 * inputs add nothing, and the value at a missing input is missing.
 */
public class Accumulator
  extends PropertyContainer implements NumericPipe
{
  public final NumericProperty input;
  public final NumericPipe value;
  private double startValue;
  private boolean postAccumulate;
  // totals[i] is the total before observation i is added; valid for i < computed
  private double[] totals = new double[16];
  /**
   * How many leading entries of totals are valid. At 0 the next read reseeds totals[0] from the
   * start value.
   */
  private int computed;

  public Accumulator()
  {
    input = new NumericProperty( this, true);
    value = this;
    startValue = 0.0;
    postAccumulate = false;
  }

  public void setStartValue( double startValue)
  {
    this.startValue = startValue;
    // Every cached total depends on the start value, so all of them are dropped. Changing post
    // accumulation needs no reset, because it only chooses between the cached total and the total
    // plus the input.
    computed = 0;
  }

  public double getStartValue()
  {
    return startValue;
  }

  public void setPostAccumulate( boolean postAccumulate)
  {
    this.postAccumulate = postAccumulate;
  }

  public boolean isPostAccumulate()
  {
    return postAccumulate;
  }

  public void init( AInitAction action)
  {
    super.init( action);
    computed = 0;
  }

  public void reset( AResetAction action)
  {
    super.reset( action);
    computed = 0;
  }

  public double getValue( int index)
    throws MissingValueException
  {
    // The input is read first, so a missing input throws before any total is computed, and the
    // value at that index is missing.
    double in = input.getValue( index);
    double before = totalBefore( index);
    return postAccumulate ? before : before + in;
  }

  /**
   * Extends the cache in index order up to index, so reading index 1000 first fills all 1001
   * entries. Example: start 10 with inputs 2 and 3 gives totals 10, 12, 15. Value(1) is then 15,
   * or 12 with post accumulation.
   */
  private double totalBefore( int index)
  {
    if ( computed == 0) {
      totals[0] = startValue;
      computed = 1;
    }
    while ( computed <= index) {
      if ( computed >= totals.length) {
        // The array doubles, from 16 to 32 to 64 and so on, so growing it stays cheap on average.
        double[] t = new double[totals.length * 2];
        System.arraycopy( totals, 0, t, 0, totals.length);
        totals = t;
      }
      double add;
      try {
        // Each entry adds the input of the observation before it, so the entry for index i holds
        // the start value plus inputs 0 to i-1.
        add = input.getValue( computed - 1);
      }
      catch (MissingValueException mE) {
        // A missing input counts as 0 here, so the totals after it still exist.
        add = 0.0;
      }
      totals[computed] = totals[computed - 1] + add;
      computed++;
    }
    return totals[index];
  }
}
