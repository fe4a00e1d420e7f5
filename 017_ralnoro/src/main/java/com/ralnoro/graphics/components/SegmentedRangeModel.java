/*
 * Holds the ascending boundaries of a range and a flag for the side a boundary value falls on, and
 * maps a value to the index of its segment.
 */
package com.ralnoro.graphics.components;

/**
 * A segmented range: ascending boundaries
 * that cut a range into segments (n boundaries give n - 1 segments), and which segment a value on
 * a boundary belongs to.
 */
public class SegmentedRangeModel {

  private double[] segmentedRange = new double[0];
  private boolean boundaryInHigherSegment;

  public SegmentedRangeModel() {
  }

  public double[] getSegmentedRange() {
    return segmentedRange;
  }

  public void setSegmentedRange(double[] boundaries) {
    // Null becomes an empty array, so getSegmentIndex never sees null; the input is cloned, so the
    // caller changing its own array later has no effect here.
    segmentedRange = (boundaries == null) ? new double[0] : boundaries.clone();
  }

  public boolean isBoundaryInHigherSegment() {
    return boundaryInHigherSegment;
  }

  public void setBoundaryInHigherSegment(boolean higher) {
    boundaryInHigherSegment = higher;
  }

  /** The index of the segment holding the value; -1 outside the range. */
  public int getSegmentIndex(double value) {
    for (int i = 0; i + 1 < segmentedRange.length; i++) {
      double low = segmentedRange[i];
      double high = segmentedRange[i + 1];
      // With boundaries {0, 10, 20}: if the flag is true, 10 lands in segment 1, and 20 lands in
      // segment 1 only because it is the last boundary. If false, 10 lands in segment 0, and 0
      // lands in segment 0 only because it is the first boundary.
      boolean inside = boundaryInHigherSegment
          ? (value >= low && (value < high || (i + 2 == segmentedRange.length && value == high)))
          : ((value > low || (i == 0 && value == low)) && value <= high);
      if (inside) {
        return i;
      }
    }
    // Also reached with fewer than two boundaries, where there are no segments, and for NaN, which
    // fails every comparison.
    return -1;
  }
}
