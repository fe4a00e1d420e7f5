package com.ralnoro.graphics.util.gtk;

import java.util.HashMap;
import java.util.Map;

/**
 * Running totals within each category kept apart by sign: positive inputs stack up from the start
 * value and negative ones down from it, as stacked bars do. Post accumulation gives the total
 * before the observation's own input is added, as in {@link Accumulator}.
 */
public class BidirectionalAccumulatorByCategory
  extends AccumulatorByCategory
{
  private final Map negativeTotals = new HashMap();

  protected void clear()
  {
    super.clear();
    negativeTotals.clear();
  }

  protected double accumulate( int cat, double in)
  {
    if ( in >= 0) {
      return super.accumulate( cat, in);
    }
    Integer key = new Integer( cat);
    Double t = (Double) negativeTotals.get( key);
    double total = (t == null) ? getStartValue() : t.doubleValue();
    negativeTotals.put( key, new Double( total + in));
    return total;
  }

  /**
   * Runs through every observation of the input and returns {smallest, largest} of the start value
   * and all totals reached, before and after each input.
   */
  public double[] getAccumulation()
  {
    AInitAction action = new AInitAction();
    init( action);
    int count = action.getValueCount();
    double min = getStartValue();
    double max = getStartValue();
    boolean post = isPostAccumulate();
    for ( int i = 0; i < count; i++) {
      try {
        setPostAccumulate( true);
        double b = getValue( i);
        setPostAccumulate( false);
        double a = getValue( i);
        min = Math.min( min, Math.min( a, b));
        max = Math.max( max, Math.max( a, b));
      }
      catch (MissingValueException mE) {
        // a missing observation reaches no total
      }
    }
    setPostAccumulate( post);
    return new double[] { min, max };
  }
}
