package com.ralnoro.graphics.applets.statgraph.sgchart.composite;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

public class Simple2DOverlayComposite
  implements RangeChangeListener,
  MarginInterface,
  MarginChangeInterface,
  OneDPlotInterface, UserDefinedMarkerInterface {

  // Protected fields
  protected Insets innerMargin, outerMargin;  // Interface via MarginChangeInterface

  // Protected data
  protected ArrayList axes;               // Axes in the composite
  protected Insets prefInner, prefOuter;  // Preferred inner/outer margins
  protected Rectangle innerRegion;        // Bounds of inner grid region
  protected Rectangle outerRegion;        // Bounds of overall region
  // Support for 2 region sets
  private Insets prefInner2;                // Preferred inner margin
  protected Insets innerMargin2;            // Inner margin
  protected Rectangle innerRegion2;         // Bounds of inner grid region

  /**
   * When false, a non-primary y axis is used for equating ranges and for the square format.
   */
  private boolean squareFormatPrimary;  // When true, the primary y axis is used for the square format
  private boolean equateRanges;         // Equate tick ranges of primary axes

  // Support for label placement options
  private boolean labelVerbose;         // display all labels
  private boolean saLabeling;           // turn on simulated annealling
  private boolean labelDisplaceable;    // whether labels can be displaced
  private HashMap saWeightMap;          // the weight map of labels for simulated annealling
  private int saMaxIterations;          // the maximum number of iterations used in simulated annealling
  private int saSeed;                   // the random number generator seed used for simulated annealling

//------------------------------------------------------------------------------


  { // Initialization
    // Instance fields
    innerMargin = new Insets(0, 0, 0, 0);
    outerMargin = new Insets(0, 0, 0, 0);
    axes = new ArrayList();
    prefInner   = new Insets(0, 0, 0, 0);
    prefOuter   = new Insets(0, 0, 0, 0);
    innerRegion = new Rectangle(0, 0, 0, 0);
    outerRegion = new Rectangle(0, 0, 0, 0);
    // Region set 2
    prefInner2      = new Insets(0, 0, 0, 0);
    innerMargin2    = new Insets(0, 0, 0, 0);
    innerRegion2    = new Rectangle(0, 0, 0, 0);
    squareFormatPrimary = true;
    equateRanges = true;
    // Label placement options
    labelVerbose = false;
    saLabeling = false;
    labelDisplaceable = true;
    saWeightMap = null;
    saMaxIterations = 100;
    saSeed = 1234567;
  }

//------------------------------------------------------------------------------

  /**
   * Equate the input data ranges of the primary x axis and the chosen y axis
   */
  private void equateAxesRange() {
    // Runs at most once per request: the flag is cleared at the end, so later calls do nothing
    // until equateRanges is set true again. An early return for a missing axis leaves the flag
    // set, so the next call tries again.
    if (!this.equateRanges) return;

    DataRange rangeX = null, rangeY = null;
    AbstractAxis axisX = null, axisY = null;
    // First, find the x axis and the y axis to equate
    for (int i = 0; i < this.axes.size(); i++) {
      AbstractAxis a = (AbstractAxis) this.axes.get(i);
      byte dim = a.getDimension();
      // Every axis in the list is cast to VRectAxis, so any other AbstractAxis type here throws
      // ClassCastException. If several axes match, the last one in the list wins.
      if (dim == 1 &&
        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
        rangeX = a.getInputDataRange();
        axisX = a;
      }
      else if (dim == 2) {
        if (this.squareFormatPrimary &&
          ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getInputDataRange();
          axisY = a;
        }
        else if (!this.squareFormatPrimary &&
          !((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getInputDataRange();
          axisY = a;
        }
      }
    }
    if (axisX == null || axisY == null)
      return;
    if (rangeX instanceof ContinuousRange && rangeY instanceof ContinuousRange) {

      // Second, make all ranges the same
      ContinuousRange crX = (ContinuousRange) rangeX;
      ContinuousRange crY = (ContinuousRange) rangeY;
      // Both axes get the union of the two ranges, e.g. X [0,10] and Y [-5,5] both become [-5,10].
      double min = Math.min(crX.getMin(), crY.getMin());
      double max = Math.max(crX.getMax(), crY.getMax());

      double thresX1 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getStartCoverage();
      double thresX2 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getEndCoverage();
      double thresY1 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getStartCoverage();
      double thresY2 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getEndCoverage();
      // Each setting takes the larger or inclusive value of the two axes, so neither axis loses
      // coverage, ticks or integer ticking.
      double thresh1 = Math.max(thresX1, thresY1);
      double thresh2 = Math.max(thresX2, thresY2);
      int nt = Math.max(((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getNTicks(),
                        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getNTicks());
      boolean I = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).isIntegerTicks() ||
                  ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).isIntegerTicks();

      // New ContinuousRange objects are built from the inputs and then changed, rather than
      // setting min/max on the ranges the axes returned.
      crX = new ContinuousRange(crX);
      crX.setMin(min);
      crX.setMax(max);
      crY = new ContinuousRange(crY);
      crY.setMin(min);
      crY.setMax(max);

      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setStartCoverage(thresh1);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setEndCoverage(thresh2);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setNTicks(nt);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setIntegerTicks(I);
      axisX.setInputDataRange(crX);
      com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis ax2 =
        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getMirrorAxis();
      if (ax2 != null) {
        ax2.setStartCoverage(thresh1);
        ax2.setEndCoverage(thresh2);
        ax2.setNTicks(nt);
        ax2.setIntegerTicks(I);
        ax2.setInputDataRange(crX);
      }

      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setStartCoverage(thresh1);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setEndCoverage(thresh2);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setNTicks(nt);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setIntegerTicks(I);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setTicks(
        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getTicks());
      axisY.setInputDataRange(crY);
      ax2 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getMirrorAxis();
      if (ax2 != null) {
        ax2.setStartCoverage(thresh1);
        ax2.setEndCoverage(thresh2);
        ax2.setNTicks(nt);
        ax2.setIntegerTicks(I);
        ax2.setTicks(((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getTicks());
        ax2.setInputDataRange(crY);
      }
    }

    // Cleared even when the ranges are not continuous, so a discrete pair is not checked again.
    this.equateRanges = false;
  }

  /**
   * The Insets are zeroed in place rather than replaced, so any holder of these references sees
   * the zeros. The regions are not reset.
   */
  public void resetMargins() {
    // Primary margin set
    this.prefInner.top = 0;  this.prefInner.left = 0;
    this.prefInner.bottom    = 0;  this.prefInner.right = 0;
    this.innerMargin.top = 0;  this.innerMargin.left = 0;
    this.innerMargin.bottom  = 0;  this.innerMargin.right = 0;
    this.prefOuter.top = 0;  this.prefOuter.left = 0;
    this.prefOuter.bottom    = 0;  this.prefOuter.right = 0;
    this.outerMargin.top = 0;  this.outerMargin.left = 0;
    this.outerMargin.bottom  = 0;  this.outerMargin.right = 0;
    // Secondary margin set
    this.prefInner2.top = 0;  this.prefInner2.left = 0;
    this.prefInner2.bottom    = 0;  this.prefInner2.right = 0;
    this.innerMargin2.top = 0;  this.innerMargin2.left = 0;
    this.innerMargin2.bottom  = 0;  this.innerMargin2.right = 0;
  }


  /**
   * Try to make the region square by adjusting the region and the plot margins
   */
  private void adjustAspect() {

    DataRange rangeX = null, rangeY = null;
    AbstractAxis axisX = null, axisY = null;
    for (int i = 0; i < this.axes.size(); i++) {
      AbstractAxis a = (AbstractAxis) this.axes.get(i);
      byte dim = a.getDimension();
      // Unlike equateAxesRange, any dimension-1 axis counts here, primary or not, and the last one
      // in the list wins.
      if (dim == 1) {
        rangeX = a.getDataRange(dim);
        axisX = a;
      }
      else if (dim == 2) {
        if (this.squareFormatPrimary &&
          ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getDataRange(dim);
          axisY = a;
        }
        else if (!this.squareFormatPrimary &&
          !((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getDataRange(dim);
          axisY = a;
        }
      }
    }
    if (axisX == null || axisY == null)
      return;
    if (!(rangeX instanceof ContinuousRange) || !(rangeY instanceof ContinuousRange))
      return;

    ContinuousRange crX = (ContinuousRange) rangeX;
    ContinuousRange crY = (ContinuousRange) rangeY;
    double spanX = crX.getMax() - crX.getMin();
    double spanY = crY.getMax() - crY.getMin();
    int deltaXSize;
    int deltaYSize;

    // A zero span gives no data scale, so the inner region is made square by shrinking its longer
    // side, e.g. 400x300 gives deltaXSize -100.
    if (spanX == 0 || spanY == 0) {
      if (this.innerRegion.width < this.innerRegion.height) {
        deltaXSize = 0;
        deltaYSize = this.innerRegion.width - this.innerRegion.height;
      }
      else {
        deltaXSize = this.innerRegion.height - this.innerRegion.width;
        deltaYSize = 0;
      }
    }
    else {
      // The smaller pixels-per-unit is used on both axes so a data unit has the same length on x
      // and y. E.g. width 400, height 300, spanX 10, spanY 5: unit is 40, deltaXSize 0, deltaYSize
      // 200-300 = -100.
      double unitX = ((double) this.innerRegion.width) / spanX;
      double unitY = ((double) this.innerRegion.height) / spanY;
      double unit = Math.min(unitX, unitY);
      deltaXSize = ((int) (unit * spanX)) - this.innerRegion.width;
      deltaYSize = ((int) (unit * spanY)) - this.innerRegion.height;
    }
    // The deltas are zero or negative, so the region shrinks and moves inward by half the change
    // to stay centred, e.g. deltaYSize -100 moves y down by 50. Integer division truncates odd
    // changes.
    this.innerRegion.x += -deltaXSize / 2;
    this.innerRegion.y += -deltaYSize / 2;
    this.innerRegion.width += deltaXSize;
    this.innerRegion.height += deltaYSize;

    // The secondary and outer regions take the same shift and size change so all three stay
    // aligned.
    this.innerRegion2.x += -deltaXSize / 2;
    this.innerRegion2.y += -deltaYSize / 2;
    this.innerRegion2.width += deltaXSize;
    this.innerRegion2.height += deltaYSize;

    this.outerRegion.x += -deltaXSize / 2;
    this.outerRegion.y += -deltaYSize / 2;
    this.outerRegion.width += deltaXSize;
    this.outerRegion.height += deltaYSize;

    // The outer margins grow by the same halves, so they absorb the space taken from the regions.
    this.outerMargin.left += -deltaXSize / 2;     this.outerMargin.right -= deltaXSize / 2;
    this.outerMargin.top += -deltaYSize / 2;      this.outerMargin.bottom -= deltaYSize / 2;
  }


  /**
   * establish the label placement flags and parameters for the {@link PointLabelLayoutManager} to use
   * @param mgr the label placement manager for which the option flags and parameters are set
   */
  private void setLabelPlacementOptions(PointLabelLayoutManager mgr) {
    // Copies every placement option onto the manager. saWeightMap is passed as null unless it has
    // been set.
    mgr.setLabelVerbose(this.labelVerbose);
    mgr.setLabelDisplaceable(this.labelDisplaceable);
    mgr.setSALabeling(this.saLabeling);
    mgr.setSAWeightMap(this.saWeightMap);
    mgr.setSAMaxIterations(this.saMaxIterations);
    mgr.setSASeed(this.saSeed);
  }

  public boolean labelingInited = false;

//------------------------------------------------------------------------------

} // End of class Simple2DOverlayComposite
