/*
 * Computes a rounded start value and step for equal-width categories and returns them as a
 * two-element array, start first and step second. calcMidpoints narrows the data range by a
 * margin. scale then rounds the step up to a value from its unit table and aligns the start to a
 * multiple of that step.
 */
package com.ralnoro.graphics.map;

/**
 * Calculates the start midpoint and bucket width used for equal width category ranges.
 */
public class Bucket {
    protected static final double MACEPS = 1.110223024625157e-16D;
    protected static final double DBL_EPSILON = 2.220446049250313e-16D;
    protected static final double ZMIDCONST = 5e-06D;

    public static double[] calcMidpoints(int nmid, double minx, double maxx) {
        if (nmid < 1)
            nmid = 1;
        double midpoints[] = new double[2];
        if (nmid < 2) {
            midpoints[0] = (minx + maxx) / 2D;
            midpoints[1] = 0.0D;
            return midpoints;
        }
        // Example: nmid=4 over 0..100 gives a bound of 15, so scale sees 15..85. The step
        // 70/3=23.33 rounds up to 25, and the start works out to 0, giving [0, 25].
        double bound = 0.59999999999999998D * (maxx - minx) / (double)nmid;
        scale(nmid, minx + bound, maxx - bound, midpoints);
        // If the rounded start falls below the data minimum, the margin grows by half and the step
        // is recomputed.
        if (midpoints[0] + 2.220446049250313e-13D < minx) {
            bound *= 1.5D;
            scale(nmid, minx + bound, maxx - bound, midpoints);
        }
        return midpoints;
    }

    public static void scale(int n, double minx, double maxx, double midpoints[]) {
        double unit[] = {
            1.0D, 1.2D, 1.6D, 2D, 2.5D, 3D, 4D, 5D, 
            6D, 8D, 10D
        };
        double b = Math.abs(maxx);
        if (b == 0.0D)
            b = 1.0D;
        if (maxx - minx < ZMIDCONST * b)
            if (maxx < 0.0D)
                maxx = 0.0D;
            else
            if (maxx == 0.0D)
                maxx = 1.0D;
            else
                minx = 0.0D;
        n--;
        midpoints[1] = (maxx - minx) / (double)n;
        double sama;
        // Brings the step's leading digits into [1,10) so they can be matched against the unit
        // table. The 0.0001 slack lets a value just above an entry, such as 2.00005, still round
        // to 2 rather than 2.5.
        for (sama = midpoints[1]; sama < 1.0D; sama *= 10D);
        for (; sama >= 10D; sama /= 10D);
        b = sama - 0.0001D;
        int j;
        for (j = 0; j < 10; j++)
            if (b <= unit[j])
                break;

        midpoints[1] = midpoints[1] * unit[j] / sama;
        b = (double)n * midpoints[1];
        b = 0.5D * (1.0D + (minx + maxx - b) / midpoints[1]);
        long start = (long)(b - 0.0001D);
        if (b < 0.0D)
            start--;
        midpoints[0] = midpoints[1] * (double)start;
    }
}
