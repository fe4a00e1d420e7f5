/*
 * Replaces the parent's single total per category with two, chosen by the sign of each input. The
 * parent's in-order bookkeeping then yields stacked positions above and below the start value. Two
 * extra full passes over the data are offered: one for the overall range of totals, and one for
 * the sums per category and sign.
 */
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
  /**
   * Totals of negative inputs per category. Positive and zero inputs use the parent's map.
   */
  private final Map negativeTotals = new HashMap();

  protected void clear()
  {
    // Both maps are emptied together so the two stacks restart at the same time.
    super.clear();
    negativeTotals.clear();
  }

  protected double accumulate( int cat, double in)
  {
    // Zero goes to the positive stack. Example: start 0 with inputs 3, -2, 4 in category 0 gives
    // before values 0, 0, 3 and values 3, -2, 7.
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
    // init clears the stored totals, so the loop starts from empty stacks. The value count is read
    // from the action only after init has run.
    AInitAction action = new AInitAction();
    init( action);
    int count = action.getValueCount();
    double min = getStartValue();
    double max = getStartValue();
    boolean post = isPostAccumulate();
    for ( int i = 0; i < count; i++) {
      try {
        // Both the total before and the total after are needed. Toggling the flag makes getValue
        // return each one, and the second call reuses the stored total rather than adding the
        // input twice.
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
    // Puts back the caller's setting, which the loop changed.
    setPostAccumulate( post);
    return new double[] { min, max };
  }

  /**
   * The totals reached in each category, apart by sign: index i of each array is category index
   * i (0 for a category without values of that sign).
   */
  public static class AccumulationInfo
  {
    private final double[] positive;
    private final double[] negative;

    /**
     * Package-private, so instances come from getAcccumAccumulationInfo. The arrays are kept as
     * passed, not copied.
     */
    AccumulationInfo(double[] positive, double[] negative)
    {
      this.positive = positive;
      this.negative = negative;
    }

    public double[] getPositiveTotalsByCategory()
    {
      return positive;
    }

    public double[] getNegativeTotalsByCategory()
    {
      return negative;
    }
  }

  /**
   * Runs through every observation and returns the positive and negative sums of the input by
   * category (without the start value).
   */
  public AccumulationInfo getAcccumAccumulationInfo()
  {
    // This pass reads input and category directly and ignores the stored totals, which is why the
    // start value is left out.
    AInitAction action = new AInitAction();
    init( action);
    int count = action.getValueCount();
    java.util.Map pos = new HashMap();
    java.util.Map neg = new HashMap();
    int maxCategory = -1;
    for ( int i = 0; i < count; i++) {
      try {
        int cat = category.getValue( i);
        double in = input.getValue( i);
        Integer key = new Integer( cat);
        // Zero inputs go to the positive sums.
        java.util.Map m = (in >= 0) ? pos : neg;
        Double t = (Double) m.get( key);
        m.put( key, new Double( (t == null ? 0 : t.doubleValue()) + in));
        maxCategory = Math.max( maxCategory, cat);
      }
      catch (MissingValueException mE) {
        // a missing observation adds nothing
      }
    }
    // The arrays cover categories 0 to the largest one seen. With no present observation,
    // maxCategory stays -1 and both arrays are empty.
    double[] p = new double[maxCategory + 1];
    double[] n = new double[maxCategory + 1];
    for ( int c = 0; c <= maxCategory; c++) {
      Double a = (Double) pos.get( new Integer( c));
      Double b = (Double) neg.get( new Integer( c));
      p[c] = (a == null) ? 0 : a.doubleValue();
      n[c] = (b == null) ? 0 : b.doubleValue();
    }
    return new AccumulationInfo( p, n);
  }
}
