/*
 * Reads named statistics out of a Bucket of accumulated values. Callers feed a Bucket with
 * accumulate and accumulateMissing, then read one statistic at a time with getValue or
 * getStringValue, passing the totals that percentages divide by. stringToInt maps a display name
 * to the code these methods take. Bucket's own methods never update the running fields that the
 * cumulative statistics read.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Debug;

import java.util.Hashtable;

/**
 * Each code is also the index of its display name in names, and stringToInt relies on that.
 */
public class Statistic {
  public static final int LAST = 0;
  public static final int MEAN = 1;
  public static final int FREQ = 2;
  public static final int PERCENTAGE_FREQ = 3;
  public static final int CUMULATIVE_FREQ = 4;
  public static final int CUMULATIVE_PERCENTAGE_FREQ = 5;
  public static final int SUM = 6;
  public static final int PERCENTAGE_SUM = 7;
  public static final int CUMULATIVE_SUM = 8;
  public static final int CUMULATIVE_PERCENTAGE_SUM = 9;
  public static final int MIN = 10;
  public static final int MAX = 11;
  public static final int FIRST = 12;
  public static final int MISSING_FREQ = 13;

    /* Needs to be updated when you add a new entry above that
       is the greatest statistic added thus far. */
    protected static final int GREATEST_STATISTIC = 13;

  /**
   * The order must match the constant values; for example "% FREQ" sits at index 3, which is
   * PERCENTAGE_FREQ.
   */
  private static final String[] names = new String[] {"LAST", "MEAN", "FREQ",
			"% FREQ", "CUMM FREQ", "CUMM % FREQ", "SUM", "% SUM",
			"CUMM SUM", "CUMM % SUM", "MIN", "MAX", "FIRST", "MISSING FREQ" };

  /**
   * The shared array itself is returned, so writing into it changes the names stringToInt uses
   * when it builds its table.
   */
  public static String[] getNames() {
    return names;
  }

    
  /**
   * s and f are not used here. FIRST yields the first string and every other code yields the last;
   * null is reported as missing.
   */
  public static String getStringValue(Bucket B, int statistic, double s, int f) throws MissingValueException {
     String value = null;
    switch(statistic) {
    case Statistic.FIRST:
    // A bucket that received only numbers has null string fields, so reading it this way throws.
    value =  B.firstStringValue;
    break;
    default:
    value =  B.lastStringValue;
    }
    if (value == null) throw MissingValueException.getDefaultMissingValueExeption();
    return value;
  }


  /**
   * s is the divisor for sum percentages and f for count percentages; for example, count 5 with f
   * 20 gives PERCENTAGE_FREQ 25.0.
   */
  public static double getValue(Bucket B, int statistic, double s, int f) throws MissingValueException {
    double value;
    boolean throwException = true;
    
    switch(statistic) {
    case Statistic.LAST:
      value = B.lastDoubleValue; break;
    case Statistic.MEAN:
      // An empty bucket gives NaN here, but the count check below throws first.
      value = B.sum/B.count; break;
    case Statistic.FREQ:
      value = B.count; 
      throwException = false;        
      break;
    case Statistic.PERCENTAGE_FREQ:
      // The division is floating-point, so f of 0 with a nonzero count gives Infinity rather than
      // an exception.
      value = (100.0 * B.count)/f; break;
    case Statistic.CUMULATIVE_FREQ:
      // runningCount and runningSum must be filled in by the caller; accumulate leaves them at 0.
      value = B.runningCount; break;
    case Statistic.CUMULATIVE_PERCENTAGE_FREQ:
      value = (100.0 * B.runningCount)/f; break;
    default:
      // The default case falls through to SUM after logging.
      Debug.println("Invalid Statistic type, using SUM.");
    case Statistic.SUM:
      value = B.sum; break;
    case Statistic.PERCENTAGE_SUM:
      // For example, sum 30 with s 120 gives 25.0.
      value = (100.0 * B.sum)/s; break;
    case Statistic.CUMULATIVE_SUM:
      value = B.runningSum; break;
    case Statistic.CUMULATIVE_PERCENTAGE_SUM:
      value = (100.0 * B.runningSum)/s; break;
    // A bucket fed only strings keeps the starting extremes here, MAX_VALUE and -MAX_VALUE.
    case Statistic.MIN:
      value =  B.min; break;
    case Statistic.MAX:
      value =  B.max; break;
    case Statistic.FIRST:
      value = B.firstDoubleValue; break;
    case Statistic.MISSING_FREQ:
      value = B.missingCount; 
      throwException = false;    
    } 
    // Only FREQ and MISSING_FREQ report 0 for an empty bucket; every other statistic throws.
    if (throwException && (B.count == 0))
       throw MissingValueException.getDefaultMissingValueExeption();

    return value;
  }

  private static Hashtable statTable;
  public static int stringToInt(String statString) {
    // The lookup table is built on the first call; names must match exactly, including case.
    if (statTable == null) {
      // Codes are the array positions, so "% SUM" maps to 7.
      statTable = new Hashtable(names.length);
      for (int i = 0 ; i < names.length ; ++i)
	statTable.put(names[i], new Integer(i));
    }
    Integer mod = (Integer)statTable.get(statString); 
    if (mod == null)
      throw new IllegalArgumentException();
    return mod.intValue();
  }

  public static class Bucket {
    public Bucket() {
      sum = 0;
      runningSum = 0;
      count = 0;
      missingCount = 0;
      runningCount = 0;
      // Extreme starting values make the first accumulated value become both min and max.
      min = Double.MAX_VALUE;
      max = -Double.MAX_VALUE;
    }

    /**
     * A copy of another bucket's totals.
     */
    public Bucket(Bucket other) {
      // Every field is copied, first and last values included, so the copy gives the same
      // statistics as the original.
      sum = other.sum;
      min = other.min;
      max = other.max;
      runningSum = other.runningSum;
      firstDoubleValue = other.firstDoubleValue;
      lastDoubleValue = other.lastDoubleValue;
      lastStringValue = other.lastStringValue;
      firstStringValue = other.firstStringValue;
      count = other.count;
      missingCount = other.missingCount;
      runningCount = other.runningCount;
    }

    /**
     * Adds a numeric value for the given statistic. Every statistic is read from the same
     * totals, so the value is accumulated the same way whatever the statistic.
     */
    public void accumulate(double i, int statistic) {
      accumulate(i);
    }

    /** Adds a numeric value to the sum, min, max,
     * first and last values, and the count. */
    public void accumulate(double i) {
      // Values 4, 2, 6 give sum 12, min 2, max 6, first 4, last 6 and count 3, so MEAN is 4.0.
      // accumulate(String) also raises count, so MEAN over mixed input divides the numeric sum by
      // the count of both kinds.
      sum += i;
      if (i < min)
	min = i;
      if (i > max)
	max = i;
      // Numeric and string values share count, so only the first value of either kind is recorded
      // as first.
      if (count == 0)
	firstDoubleValue = i;
      lastDoubleValue = i;
      ++count;
    }

    public void accumulate(String s) {
      if (count == 0)
	firstStringValue = s;
      lastStringValue = s;
      ++count;
    }

    /**
     * Missing values never change count, sum, min or max. runningSum and runningCount are not
     * updated by these methods.
     */
    public void accumulateMissing() {
      ++missingCount;
    }

    /**
     * Counts a missing value; every kind of missing value counts the same.
     */
    public void accumulateMissing(com.ralnoro.MissingValues missingValue) {
      accumulateMissing();
    }

    /**
     * The fields are public so the static getValue can read them directly and callers can set the
     * running totals.
     */
    public double sum = 0;
    public double min;
    public double max;
    public double runningSum = 0;
    public double firstDoubleValue;
    public double lastDoubleValue;
    public String lastStringValue;
    public String firstStringValue;
    public int count = 0;
    public int missingCount = 0;
    public int runningCount = 0;
  }

}
