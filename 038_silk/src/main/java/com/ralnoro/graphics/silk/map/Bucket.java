package com.ralnoro.graphics.silk.map;

public class Bucket
{
  /*--------------------------------------------------------------+
  |       General axis scale calculation                           |
  |       Does not require an aspect ratio.                        |
  |       Places extremes just inside of limits, if necessary.     |
  +--------------------------------------------------------------*/

  protected static final double MACEPS      = (2.220446049250313E-16 / 2.0);
  protected static final double DBL_EPSILON = 2.220446049250313E-16;
  protected static final double ZMIDCONST	  = 0.000005;

  /**
   * Returns {first label, step}; one interval gives {midpoint, 0}. Expects lo below hi. For 0..10
   * with 5: first 0, step 2, labels 0 to 8.
   */
  public static double[] calcMidpoints(int intervals, double lo, double hi)
  {
    /*------------------------------------------------------------------+
    |	Returns optimal axes label locations, given the number of        |
    |	intervals and the extremes of the range we are trying to cover.  |
    |	Assumes lo and hi are adjusted to allow interpolation of axes.   |
    |	Generally just use:                                              |
    |		intervals = 5;                                               |
    |		lo = floor(lo - (hi - lo) * 0.5);                            |
    |		hi = ceil(hi + (hi - lo) * 0.5);                             |
    |	Uses int/long arithmetic for more precision.  Non-obvious		   |
    |	rounding code tends to produce single-ulp differences.           |
    +------------------------------------------------------------------*/

    if (intervals < 1) intervals = 1;
    double[] midPoints = new double[2];
    if (intervals < 2)
    { 	      	                                /* special case for 1 */
      midPoints[0] = (lo + hi) / 2.0;
      midPoints[1] = 0.0;
      return midPoints;
    }

    // Pulls each end in by 0.6 of an interval; if the first label drops below lo beyond 1000 ×
    // DBL_EPSILON, retries at 0.9.
    double d = 0.6 * (hi - lo) / intervals;
    scale(intervals, lo + d, hi - d, midPoints);
    if (midPoints[0] + 2.220446049250313E-13 < lo)
    {
      d *= 1.5;
      scale(intervals, lo + d, hi - d, midPoints);
    }
    return midPoints;
  }

  public static void scale(int intervals, double lo, double hi, double[] midPoints)
  {
    double[] unit = {1.0, 1.2, 1.6, 2.0, 2.5, 3.0, 4.0, 5.0, 6.0, 8.0, 10.0};

    double x = Math.abs(hi);
    if (x == 0.0)
        x = 1.0;
    // intervals must be at least 2. A span under 5e-6 of |hi| is widened to reach zero:
    // 100..100.0001 becomes 0..100.0001.
    if (hi - lo < x * ZMIDCONST)
    {
      if (hi < 0.0)
        hi = 0.0 ;
      else if (hi == 0.0)
        hi = 1.0 ;
      else
        lo = 0.0 ;
    }

    intervals--;				/* count intervals from 0	*/
    double s, range;
    midPoints[1] = s = (hi - lo) / intervals;
    while (s < 1.0)
      s *= 10;	/* normalize slot size */
    while (s >= 10.0)
      s /= 10;
      // Tolerance so a step a hair above a unit from rounding still picks that unit.
      x = s - 1.0e-4;
    int i = 0 ;
    while (i < 10)
    {
      if (x <= unit[i])
        break ;
        i++ ;
    }
    midPoints[1] = midPoints[1] * unit[i] / s;
    range = intervals * midPoints[1];
    x = 0.5 * (1.0 + (lo + hi - range) / midPoints[1]);
    long j = (long)(x - 1.0e-4);
    // The cast truncates toward zero; the decrement makes negative x round down instead.
    if (x < 0.0) j--;	/* intentional roundoff */
    midPoints[0] = midPoints[1] * j;

    return;
  }
}
