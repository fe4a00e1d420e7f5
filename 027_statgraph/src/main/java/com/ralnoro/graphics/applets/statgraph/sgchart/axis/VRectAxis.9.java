package com.ralnoro.graphics.applets.statgraph.sgchart.axis;
import com.ralnoro.graphics.util.gtk.AAxis;

public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {
  private double[] ticks = null;
  private double[][] tickValues;
  private double[][] minorTickValues;
  private int brokenAxisHash = 0;

  public double[][] getTickValuesOnBrokenAxis() {
    // Returns the field's own array, so changes made by callers show here.
    return tickValues;
  }

  public double[][] getMinorTickValuesOnBrokenAxis() {
    return minorTickValues;
  }

  // Tolerance of one millionth of the smallest spacing between adjacent ticks.
  public static double getPrecisionDelta(double[] ticks) {
    // A null or single-tick array has no spacing, so the tolerance is zero.
    if (ticks != null && ticks.length > 1) {
      double interval = Double.MAX_VALUE;
      for (int i = 0; i < ticks.length-1; i++) {
        interval = Math.min(interval, ticks[i+1]-ticks[i]);
      }
      // For ticks 0, 0.5 and 2 the smallest gap is 0.5, giving 5.0E-7.
      return 1.0E-6 * interval;
    } else {
      return 0;
    }
  }

  public int getBrokenAxisHash() {
    return brokenAxisHash;
  }

  public void setBrokenAxisHash(final int brokenAxisHash) {
    this.brokenAxisHash = brokenAxisHash;
  }

}
