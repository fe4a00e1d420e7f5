/*
 * Keeps separate running totals per category index and records, for each observation, the total
 * that came before it. Observations are computed strictly in index order, because each category's
 * total depends on every earlier observation. The accumulate hook holds the per-category
 * bookkeeping and clear resets it, so a subclass can change how inputs are summed by overriding
 * both.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.HashMap;
import java.util.Map;

/**
 * Running total of its input within each category: the total restarts at the start value for every
 * category index. Post accumulation gives the total before the observation's own input is added,
 * as in {@link Accumulator}. Observations with a missing input or category are missing and add
 * nothing.
 */
public class AccumulatorByCategory
  extends PropertyContainer implements NumericPipe
{
  public final NumericProperty input;
  public final IntegerProperty category;
  public final NumericPipe value;
  private double startValue;
  private boolean postAccumulate;
  /**
   * before[i] is the category total ahead of observation i, and missing[i] tells whether
   * observation i was skipped. The two arrays grow together and are valid below computed.
   */
  private double[] before = new double[16];
  private boolean[] missing = new boolean[16];
  private int computed;
  /**
   * Maps each category index, boxed as an Integer, to that category's total after its latest
   * processed observation.
   */
  private final Map totals = new HashMap();

  public AccumulatorByCategory()
  {
    input = new NumericProperty( this, true);
    category = new IntegerProperty( this, true);
    value = this;
  }

  public void setStartValue( double startValue)
  {
    this.startValue = startValue;
    // A new start value makes every stored total wrong, so all of them are dropped.
    clear();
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
    clear();
  }

  public void reset( AResetAction action)
  {
    super.reset( action);
    clear();
  }

  protected void clear()
  {
    computed = 0;
    totals.clear();
  }

  /** The running total of a category before the given input is added; input may be negative. */
  protected double accumulate( int cat, double in)
  {
    Integer key = new Integer( cat);
    Double t = (Double) totals.get( key);
    // A category seen for the first time starts from the start value. The map then stores the
    // total after adding in, while the caller gets the total before.
    double total = (t == null) ? startValue : t.doubleValue();
    totals.put( key, new Double( total + in));
    return total;
  }

  public double getValue( int index)
    throws MissingValueException
  {
    // Example: start 0 with inputs 5, 2, 3 in categories 0, 1, 0 gives before values 0, 0, 5. The
    // values are then 5, 2, 8, or 0, 0, 5 with post accumulation.
    while ( computed <= index) {
      if ( computed >= before.length) {
        double[] b = new double[before.length * 2];
        boolean[] m = new boolean[before.length * 2];
        System.arraycopy( before, 0, b, 0, before.length);
        System.arraycopy( missing, 0, m, 0, missing.length);
        before = b;
        missing = m;
      }
      try {
        double in = input.getValue( computed);
        // If the category is missing after the input was read, accumulate is not called, so that
        // observation leaves every total unchanged.
        int cat = category.getValue( computed);
        before[computed] = accumulate( cat, in);
        missing[computed] = false;
      }
      catch (MissingValueException mE) {
        // before[computed] keeps an old or zero entry here. It is never returned, because missing
        // is checked first.
        missing[computed] = true;
      }
      computed++;
    }
    if ( missing[index]) {
      throw MissingValueException.getDefaultMissingValueExeption();
    }
    // The input is read a second time to add the observation's own share to the stored total
    // before it.
    return postAccumulate ? before[index] : before[index] + input.getValue( index);
  }
}
