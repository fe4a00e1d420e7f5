/*
 * Computes a statistic of a numeric input for each integer category and gives every observation
 * the value of its own category. The buckets are built lazily, in one pass over all observations,
 * on the first getValue after init or reset; both of those discard them. That pass also gathers
 * totalSum and totalCount over every present input, which Statistic.getValue uses for percentages.
 * getMin and getMax scan the same buckets.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistic (a {@link Statistic} code, SUM by default) of the input over all observations of
 * the same category; every observation of a category gives the same value. Percentages are of the
 * total over all categories.
 */
public class StatisticByCategory
  extends PropertyContainer implements NumericPipe
{
  public final NumericProperty input;
  public final IntegerProperty category;
  public final NumericPipe value;
  /**
   * One of the Statistic codes. The buckets do not depend on it, so a new code takes effect
   * without a rebuild.
   */
  private int statistic = Statistic.SUM;
  /**
   * Null until needed. Otherwise a Map from an Integer category to its Statistic.Bucket.
   */
  private Map buckets;
  /**
   * The sum and count of present inputs over all categories, passed to Statistic.getValue as the
   * base for percentages.
   */
  private double totalSum;
  private int totalCount;

  public StatisticByCategory()
  {
    input = new NumericProperty( this, true);
    category = new IntegerProperty( this, true);
    value = this;
  }

  public void setStatistic( int statistic)
  {
    this.statistic = statistic;
  }

  public int getStatistic()
  {
    return statistic;
  }

  public void init( AInitAction action)
  {
    super.init( action);
    // Dropping the buckets makes the next getValue rebuild them from the current inputs.
    buckets = null;
  }

  public void reset( AResetAction action)
  {
    super.reset( action);
    buckets = null;
  }

  private void build()
  {
    // A fresh action is used only to learn the observation count.
    AInitAction action = new AInitAction();
    super.init( action);
    int count = action.getValueCount();
    // Example: categories 1,1,2 with inputs 2,4,3 give bucket 1 = {2,4} and bucket 2 = {3}, with
    // totalSum 9 and totalCount 3. Under SUM, observations 0 and 1 both get 6.
    buckets = new HashMap();
    totalSum = 0;
    totalCount = 0;
    for ( int i = 0; i < count; i++) {
      Integer key;
      try {
        key = new Integer( category.getValue( i));
      }
      catch (MissingValueException mE) {
        // An observation without a category is left out entirely, including from the totals.
        continue;
      }
      Statistic.Bucket b = (Statistic.Bucket) buckets.get( key);
      if ( b == null) {
        b = new Statistic.Bucket();
        buckets.put( key, b);
      }
      // The bucket exists before the input is read, so a category seen only with missing inputs
      // still has a bucket that records them.
      try {
        double v = input.getValue( i);
        b.accumulate( v);
        totalSum += v;
        totalCount++;
      }
      catch (MissingValueException mE) {
        b.accumulateMissing( mE.getMissingValue());
      }
    }
  }

  public double getValue( int index)
    throws MissingValueException
  {
    if ( buckets == null) {
      build();
    }
    // A missing category at index propagates its exception from category.getValue.
    Statistic.Bucket b = (Statistic.Bucket) buckets.get( new Integer( category.getValue( index)));
    if ( b == null) {
      // Reached for a category that was absent when the buckets were built.
      throw MissingValueException.getDefaultMissingValueExeption();
    }
    return Statistic.getValue( b, statistic, totalSum, totalCount);
  }

  /** The smallest value of the statistic over the categories (MAX_VALUE when none has a value). */
  public double getMin()
  {
    return extreme( true);
  }

  /** The largest value of the statistic over the categories (-MAX_VALUE when none has a value). */
  public double getMax()
  {
    return extreme( false);
  }

  private double extreme( boolean min)
  {
    // The buckets are rebuilt on every call, so the result follows the current inputs.
    build();
    // Starting at the opposite extreme lets the first usable category replace it; with none, the
    // start value is returned.
    double result = min ? Double.MAX_VALUE : -Double.MAX_VALUE;
    for ( java.util.Iterator i = buckets.values().iterator(); i.hasNext();) {
      try {
        double v = Statistic.getValue( (Statistic.Bucket) i.next(), statistic, totalSum, totalCount);
        result = min ? Math.min( result, v) : Math.max( result, v);
      }
      catch (MissingValueException mE) {
        // a category without values has no statistic
      }
    }
    return result;
  }
}
