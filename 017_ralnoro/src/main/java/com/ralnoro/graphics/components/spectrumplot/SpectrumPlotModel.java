package com.ralnoro.graphics.components.spectrumplot;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.Util;

import java.awt.Color;
import java.util.Arrays;

/**
 * A SpectrumPlotModel is a model to represent a SpectrumPlot.
 */
public class SpectrumPlotModel extends GraphModel {

  /**
   * Registers the default nested models under the same names their setters use for change events.
   * It then adjusts the defaults for outline visibility and y-axis label placement.
   */
  public SpectrumPlotModel() {
    setContainedModel("rowAxisModel", rowAxisModel);
    setContainedModel("columnAxisModel", columnAxisModel);
    setContainedModel("xAxisModel", xAxisModel);
    setContainedModel("yAxisModel", yAxisModel);
    setContainedModel("axisWallModel", axisWallModel);
    setContainedModel("legendModel", legendModel);
    setContainedModel("outlineLineStyle", outlineLineStyle);
    outlineLineStyle.setVisibilityPolicy(GraphConstants.FALSE);
    yAxisModel.setLabelPlacementPolicy(GraphConstants.PLACEMENT_CENTER);
  }

  /**
   * Copies the contents from the source model to the destination model
   * 
   * @param source -- the source model
   */
  public final void apply(SpectrumPlotModel source) {
    // A null source is ignored and no event fires.
    if (source == null) {
      return;
    }
    // Events are held back while fields are copied, so listeners never see a half-copied model.
    // One catch-all event with an empty property name is fired at the end instead.
    disablePropertyChange();
    super.apply(source);
    // Nested models are updated in place through their own apply. This model keeps its own
    // instances, including those registered in the constructor, and only their contents change.
    rowAxisModel.apply(source.rowAxisModel);
    columnAxisModel.apply(source.columnAxisModel);

    colorRangeType = source.colorRangeType;
    underflowColor = source.underflowColor;
    overflowColor = source.overflowColor;
    outOfRangeColor = source.outOfRangeColor;
    missingColor = source.missingColor;
    // The preferred block lengths are shared by reference with the source, not copied.
    preferredBlockWidth = source.preferredBlockWidth;
    preferredBlockHeight = source.preferredBlockHeight;
    blockHeightPercentage = source.blockHeightPercentage;
    blockWidthPercentage = source.blockWidthPercentage;
    verticalScrollBarEnabled = source.verticalScrollBarEnabled;
    horizontalScrollBarEnabled = source.horizontalScrollBarEnabled;
    // Each array gets a new array of the same length, so later changes to the source array do not
    // show here. The elements themselves are shared. A null source array stays null.
    rangeColors = source.rangeColors == null ? null : new Color[source.rangeColors.length];
    if (rangeColors != null) {
      System.arraycopy(source.rangeColors, 0, rangeColors, 0, rangeColors.length);
    }
    rangeValues = source.rangeValues == null ? null : new double[source.rangeValues.length];
    if (rangeValues != null) {
      System.arraycopy(source.rangeValues, 0, rangeValues, 0, rangeValues.length);
    }
    discreteColorRanges =
        source.discreteColorRanges == null ? null : new NumericRangeSegment[source.discreteColorRanges.length];
    if (discreteColorRanges != null) {
      System.arraycopy(source.discreteColorRanges, 0, discreteColorRanges, 0, discreteColorRanges.length);
    }

    yAxisModel.apply(source.yAxisModel);
    xAxisModel.apply(source.xAxisModel);
    axisWallModel.apply(source.axisWallModel);
    legendModel.apply(source.legendModel);
    outlineLineStyle.apply(source.outlineLineStyle);
    enablePropertyChange();
    firePropertyChange("", null, this);
  }

  // <editor-fold defaultstate="collapsed" desc="Axis Models">
  /**
   * Axis model for the row classifications
   */
  private GraphMatrixAxisModel rowAxisModel = new GraphMatrixAxisModel();

  /**
   * Null is rejected. The new model replaces the field, and the change event carries the old and
   * new instance.
   */
  public final void setRowAxisModel(GraphMatrixAxisModel model) throws IllegalArgumentException {
    if (model == null) {
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
    }
    GraphMatrixAxisModel prev = rowAxisModel;
    rowAxisModel = model;
    firePropertyChange("rowAxisModel", prev, model);
  }

  public final GraphMatrixAxisModel getRowAxisModel() {
    return rowAxisModel;
  }
  /**
   * Axis model for the column classifications
   */
  private GraphMatrixAxisModel columnAxisModel = new GraphMatrixAxisModel();

  public final void setColumnAxisModel(GraphMatrixAxisModel model) throws IllegalArgumentException {
    if (model == null) {
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
    }
    GraphMatrixAxisModel prev = columnAxisModel;
    columnAxisModel = model;
    firePropertyChange("columnAxisModel", prev, model);
  }

  public final GraphMatrixAxisModel getColumnAxisModel() {
    return columnAxisModel;
  }
  /**
   * Line Style for the outline
   */
  private LineStyle outlineLineStyle = new LineStyle();

  /**
   * Sets the YAxisModel for this SpectrumPlotModel.
   */
  public final void setYAxisModel(AxisModel yAxis) throws IllegalArgumentException {
    if (yAxis == null) {
      throw new IllegalArgumentException();
    }
    AxisModel prev = this.yAxisModel;
    this.yAxisModel = yAxis;
    firePropertyChange("yAxisModel", prev, yAxis);
  }

  /**
   * Gets the YAxisModel for this SpectrumPlotModel.
   */
  public final AxisModel getYAxisModel() {
    return yAxisModel;
  }

  /**
   * Sets the XAxisModel for this SpectrumPlotModel.
   */
  public final void setXAxisModel(AxisModel xAxis) throws IllegalArgumentException {
    if (xAxis == null) {
      throw new IllegalArgumentException();
    }
    AxisModel prev = this.xAxisModel;
    this.xAxisModel = xAxis;
    firePropertyChange("xAxisModel", prev, xAxis);
  }

  /**
   * Gets the XAxisModel for this SpectrumPlotModel.
   */
  public final AxisModel getXAxisModel() {
    return xAxisModel;
  }
  /**
   *  XAxisModel for the Cartesian Coordinate
   */
  private AxisModel xAxisModel = new AxisModel();
  /**
   *  YAxisModel for the Cartesian Coordinate
   */
  private AxisModel yAxisModel = new AxisModel();

  /**
   * Sets the AxisWallModel for this SpectrumPlotModel.
   */
  public final void setAxisWallModel(AxisWallModel wall) throws IllegalArgumentException {
    if (wall == null) {
      throw new IllegalArgumentException();
    }
    AxisWallModel prev = axisWallModel;
    this.axisWallModel = wall;
    firePropertyChange("axisWallModel", prev, wall);
  }

  /**
   * Gets the AxisWallModel for this SpectrumPlotModel.
   */
  public final AxisWallModel getAxisWallModel() {
    return axisWallModel;
  }
  /**
   * An AxisWallModel that represents the backdrop or wall of the axis.
   */
  private AxisWallModel axisWallModel = new AxisWallModel();

  /**
   *  Sets the LegendModel for this SpectrumPlotModel.
   */
  public final void setLegendModel(LegendModel l) throws IllegalArgumentException {
    if (l == null) {
      throw new IllegalArgumentException();
    }
    LegendModel prev = legendModel;
    this.legendModel = l;
    firePropertyChange("legendModel", prev, l);
  }

  /**
   * Gets the LegendModel for this SpectrumPlotModel.
   */
  public final LegendModel getLegendModel() {
    return legendModel;
  }
  /**
   *  A legend
   */
  private LegendModel legendModel = new LegendModel();

  /**
   * Sets the outline LineStyle for this SpectrumPlotModel.
   */
  public final void setOutlineLineStyle(LineStyle l) throws IllegalArgumentException {
    if (l == null) {
      throw new IllegalArgumentException();
    }
    LineStyle prev = outlineLineStyle;
    this.outlineLineStyle = l;
    firePropertyChange("outlineLineStyle", prev, l);
  }

  /**
   * Gets the outline LineStyle for this SpectrumPlotModel.
   */
  public final LineStyle getOutlineLineStyle() {
    return outlineLineStyle;
  }
  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="Color">
  /**
   * A RangeType attribute that indicates the type of the range
   */
  private int colorRangeType = GraphConstants.COLOR_RANGE_DISCRETE;

  /**
   * Sets the color range type: 11200 for discrete ranges, 11201 for a continuous range.
   * 
   * @param type The color range type
   */
  private final void setColorRangeType(int type) throws IllegalArgumentException {
    // Only the discrete and continuous constants are accepted. Any other value throws and leaves
    // the type unchanged.
    switch (type) {
      case GraphConstants.COLOR_RANGE_DISCRETE:
      case GraphConstants.COLOR_RANGE_CONTINUOUS:
        int prev = colorRangeType;
        colorRangeType = type;
        firePropertyChange("colorRangeType", prev, type);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Returns Color range type
   * 
   * @return colorRangeType the color range type
   */
  public final int getColorRangeType() {
    return colorRangeType;
  }

  /**
   * Array of NumericRanges to be used to colorize the plot
   */
  private NumericRangeSegment[] discreteColorRanges;

  /**
   * Sets the color ranges
   * 
   * @param range Array of numeric ranges
   */
  public final void setDiscreteColorRanges(NumericRangeSegment[] range) {
    // Stores a copy of the array, where null clears it, and switches the range type to discrete.
    // The type is assigned directly, so no colorRangeType event fires. The event's new value is
    // the caller's array, not the stored copy.
    NumericRangeSegment[] prev = this.discreteColorRanges;
    this.discreteColorRanges = range == null ? null : new NumericRangeSegment[range.length];
    if (this.discreteColorRanges != null)
      System.arraycopy(range, 0, this.discreteColorRanges, 0, this.discreteColorRanges.length);
    this.colorRangeType = GraphConstants.COLOR_RANGE_DISCRETE;
    firePropertyChange("discreteColorRanges", prev, range);
  }

  /**
   * Returns a copy of the discrete color ranges
   * 
   * @return an array of numeric ranges.
   */
  public final NumericRangeSegment[] getDiscreteColorRanges() {
    // A fresh array is returned on each call, so callers cannot alter the stored ranges. Returns
    // null when none are set.
    NumericRangeSegment rval[] = this.discreteColorRanges == null ? null : new NumericRangeSegment[this.discreteColorRanges.length];
    if (rval != null)
      System.arraycopy(this.discreteColorRanges, 0, rval, 0, rval.length);
    return rval;
  }

  /**
   * Stores an array of java.awt.Color objects necessary to represent the color range that will be used to map the
   * response and binning variable.
   */
  private Color[] rangeColors;

  /**
   * Sets the color range.
   * 
   * @param range Array of Color objects.
   */
  public final void setColorRange(Color[] range) {
    // Copies the colors and switches the range type to continuous. Any previously set range values
    // are left in place.
    Color prev[] = rangeColors;
    this.rangeColors = range == null ? null : new Color[range.length];
    if (this.rangeColors != null)
      System.arraycopy(range, 0, this.rangeColors, 0, this.rangeColors.length);
    this.colorRangeType = GraphConstants.COLOR_RANGE_CONTINUOUS;
    firePropertyChange("colorRange", prev, range);
  }

  /**
   * Colors and values are copied independently, and their lengths are not checked against each
   * other. Two events fire under the same name, the first carrying colors and the second values. A
   * listener on colorRange must therefore check the type of the value it receives.
   */
  public final void setColorRange(Color[] range, double[] values) {
    Color prev[] = rangeColors;
    double prevValues[] = rangeValues;
    this.rangeColors = range == null ? null : new Color[range.length];
    if (this.rangeColors != null)
      System.arraycopy(range, 0, this.rangeColors, 0, this.rangeColors.length);

    this.rangeValues = values == null ? null : new double[values.length];
    if (this.rangeValues != null)
      System.arraycopy(values, 0, this.rangeValues, 0, this.rangeValues.length);

    this.colorRangeType = GraphConstants.COLOR_RANGE_CONTINUOUS;
    firePropertyChange("colorRange", prev, range);
    firePropertyChange("colorRange", prevValues, values);
  }

  /**
   * Returns the colors for color range
   * 
   * @return a Color[].
   */
  public final Color[] getColors() {
    // Returns a copy, so changing the returned array does not change the model. Returns null when
    // no colors are set.
    Color colors[] = rangeColors == null ? null : new Color[rangeColors.length];
    if (colors != null)
      System.arraycopy(rangeColors, 0, colors, 0, colors.length);
    return colors;
  }

  public final double[] getColorValues() {
    // Returns a copy of the values, or null if only colors were ever set through the
    // single-argument setter.
    double values[] = rangeValues == null ? null : new double[rangeValues.length];
    if (values != null)
      System.arraycopy(rangeValues, 0, values, 0, values.length);
    return values;
  }

  /**
   * Values that go with the colors of the color range.
   */
  private double[] rangeValues;
  /**
   * Color object to represent the subset of Nonmissing data points that should appear on the left side of the first
   * RangeSegment.
   */
  private Color underflowColor;

  /**
   * Returns the color used to fill values less than the leftmost value in the range of the colorvar variable.
   * 
   * @return the color used as underflow color.
   */
  private final Color getUnderFlowColor() {
    return underflowColor;
  }

  /**
   * Sets the underflow color.
   * 
   * @param color the underflow color.
   */
  private final void setUnderFlowColor(Color color) throws IllegalArgumentException {
    // Null is rejected rather than used to clear the color. The field starts null and can become
    // null again only through apply.
    if (color == null) {
      throw new IllegalArgumentException();
    }
    Color prev = underflowColor;
    underflowColor = color;
    firePropertyChange("underflowColor", prev, color);
  }
  /**
   * Color object to represent the subset of nonmissing data points that should appear on the right side of the last
   * RangeSegment.
   */
  private Color overflowColor;

  /**
   * Returns the color used to fill the values bigger than the rightmost value in the range of the colorvar variable.
   * 
   * @return the color used as the overflow color.
   */
  private final Color getOverFlowColor() {
    return overflowColor;
  }

  /**
   * Sets the overflow color.
   * 
   * @param color the overflow color.
   */
  private final void setOverFlowColor(Color color) throws IllegalArgumentException {
    // Same rule as the underflow color: null throws, and only apply can set it back to null.
    if (color == null) {
      throw new IllegalArgumentException();
    }
    Color prev = overflowColor;
    overflowColor = color;
    firePropertyChange("overflowColor", prev, color);
  }
  /**
   * Color object used in the case where the response values do not contain the actual value
   */
  private Color outOfRangeColor = Color.black;

  /**
   * Defaults to black. Null is rejected.
   */
  public final void setOutOfRangeColor(Color color) throws IllegalArgumentException {
    if (color == null) {
      throw new IllegalArgumentException();
    }
    Color prev = outOfRangeColor;
    outOfRangeColor = color;
    firePropertyChange("outOfRangeColor", prev, color);
  }

  public final Color getOutOfRangeColor() {
    return outOfRangeColor;
  }
  /**
   * Color to represent response values that were missing
   */
  private Color missingColor = Color.black;

  public final Color getMissingColor() {
    return missingColor;
  }

  /**
   * Sets the missimg color.
   * 
   * @param color the missing color.
   */
  public final void setMissingColor(Color color) throws IllegalArgumentException {
    // Defaults to black. Null is rejected, so a missing color is always present once set.
    if (color == null) {
      throw new IllegalArgumentException();
    }
    Color prev = missingColor;
    missingColor = color;
    firePropertyChange("missingColor", prev, color);
  }
  /**
   * Allows the adjustment of the Spectrum Plot Block Height. Default is 0.8. Valid values are greater than 0.0 and
   * at most 1.0.
   */
  private double blockHeightPercentage = 0.8;

  public final void setBlockHeightPercentage(double percentage) throws IllegalArgumentException {
    // Valid range is (0, 1]. 0 and -0.2 throw, 1.0 is accepted, and 1.01 throws.
    if (percentage <= 0 || percentage > 1) {
      throw new IllegalArgumentException();
    }
    double prev = blockHeightPercentage;
    blockHeightPercentage = percentage;
    firePropertyChange("blockHeightPercentage", prev, blockHeightPercentage);
  }

  public final double getBlockHeightPercentage() {
    return blockHeightPercentage;
  }
  /**
   * Allows the adjustment of the Spectrum Plot Block Width. Default is 0.8. Valid values are greater than 0.0 and
   * at most 1.0.
   */
  private double blockWidthPercentage = 0.8;

  public final void setBlockWidthPercentage(double percentage) throws IllegalArgumentException {
    // Same (0, 1] rule as the block height. The default 0.8 lies inside it.
    if (percentage <= 0 || percentage > 1) {
      throw new IllegalArgumentException();
    }
    double prev = blockWidthPercentage;
    blockWidthPercentage = percentage;
    firePropertyChange("blockWidthPercentage", prev, blockWidthPercentage);
  }

  public final double getBlockWidthPercentage() {
    return blockWidthPercentage;
  }
  /**
   * Property to hold the preferred block width.
   */
  private BaseLength preferredBlockWidth = new BaseLength(16.0, "px");

  /**
   * Sets the preferred block width.
   * 
   * @param blockWidth Preferred width of block as a BaseLength
   */
  public final void setPreferredBlockWidth(BaseLength blockWidth) throws IllegalArgumentException {
    // Null is rejected. The BaseLength is stored by reference, not copied.
    if (blockWidth == null) {
      throw new IllegalArgumentException();
    }
    BaseLength prev = preferredBlockWidth;
    preferredBlockWidth = blockWidth;
    firePropertyChange("preferredBlockWidth", prev, blockWidth);
  }

  /**
   * Returns the preferred block width.
   * 
   * @return Preferred block width as a BaseLength
   */
  public final BaseLength getPreferredBlockWidth() {
    return preferredBlockWidth;
  }
  /**
   * Property to hold the preferred block height.
   */
  private BaseLength preferredBlockHeight = new BaseLength(24.0, "py");

  /**
   * Sets the preferred height
   * 
   * @param height Preferred height of block as a BaseLength
   */
  public final void setPreferredBlockHeight(BaseLength height) throws IllegalArgumentException {
    // Null is rejected. The BaseLength is stored by reference, not copied.
    if (height == null) {
      throw new IllegalArgumentException();
    }
    BaseLength prev = preferredBlockHeight;
    preferredBlockHeight = height;
    firePropertyChange("preferredBlockHeight", prev, height);
  }

  /**
   * Returns the preferred height
   * 
   * @return Preferred height of block as a BaseLength
   */
  public final BaseLength getPreferredBlockHeight() {
    return preferredBlockHeight;
  }
  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="non-visual properties">
  /**
   * A property to denote if a ScrollBar is to be displayed when the area required to draw the blocks is larger than the
   * draw space.
   */
  private boolean verticalScrollBarEnabled = true;

  /**
   * Sets if the Vertical ScrollBars will be displayed when the area required to draw the blocks is larger than the
   * draw space. The default value is true (ScrollBars are allowed).
   * 
   * @param enable True to enable the scrollBar and false to disable
   */
  private final void setVerticalScrollBarEnabled(boolean enable) {
    // The old and new flags are boxed because the event carries objects.
    boolean prev = verticalScrollBarEnabled;
    verticalScrollBarEnabled = enable;
    firePropertyChange("verticalScrollBarEnabled", new Boolean(prev), new Boolean(enable));
  }

  /**
   * Returns current setting of verticalScrollBarEnabled attribute
   */
  private final boolean isVerticalScrollBarEnabled() {
    return verticalScrollBarEnabled;
  }
  /**
   * A property to denote if a ScrollBar is to be displayed when the area required to draw the blocks is larger than the
   * draw space.
   */
  private boolean horizontalScrollBarEnabled = true;

  /**
   * Sets if the Horizontal ScrollBars will be displayed when the area required to draw the blocks is larger than the
   * draw space. The default value is true (ScrollBars are allowed).
   * 
   * @param enable True to enable the scrollBar and false to disable
   */
  private final void setHorizontalScrollBarEnabled(boolean enable) {
    boolean prev = horizontalScrollBarEnabled;
    horizontalScrollBarEnabled = enable;
    firePropertyChange("horizontalScrollBarEnabled", new Boolean(prev), new Boolean(enable));
  }

  /**
   * Returns current setting of horizontalScrollBarEnabled attribute
   */
  private final boolean isHorizontalScrollBarEnabled() {
    return horizontalScrollBarEnabled;
  }
  /**
   * Viewport given by times; currently has no effect.
   */

  private final void setViewportByTime(String[] timeVals) {
  }

  /**
   * Always returns null. The matching setter stores nothing.
   */
  private final String[] getViewportByTime() {
    return null;
  }

  /**
   * Viewport given by values; currently has no effect.
   */
  private final void setViewportByValue(double[] timeVals) {
  }

  /**
   * Always returns null. The matching setter stores nothing.
   */
  private final double[] getViewportByValue() {
    return null;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="public methods">
  /**
   * equals method checking the properties of this class as well as the superclass properties.
   * 
   * @param object, the object to compare
   * @return true if the objects are equals false otherwise
   */
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a
    // SpectrumPlotModel, and the reverse holds too.
    if ((object == null) || !getClass().equals(object.getClass())) {
      return false;
    }
    SpectrumPlotModel compareTo = (SpectrumPlotModel) object;
    if ((colorRangeType != compareTo.colorRangeType) || !Util.equal(missingColor, compareTo.missingColor)
        || !Util.equal(outOfRangeColor, compareTo.outOfRangeColor) || !Util.equal(overflowColor, compareTo.overflowColor)
        || !Util.equal(underflowColor, compareTo.underflowColor) || !Arrays.equals(discreteColorRanges, compareTo.discreteColorRanges)
        || !Arrays.equals(rangeColors, compareTo.rangeColors) || !Arrays.equals(rangeValues, compareTo.rangeValues)
        || !Util.equal(preferredBlockWidth, compareTo.preferredBlockWidth)
        || !Util.equal(preferredBlockHeight, compareTo.preferredBlockHeight)
        || !(blockHeightPercentage == compareTo.blockHeightPercentage)
        || !(blockWidthPercentage == compareTo.blockWidthPercentage)
        || !(verticalScrollBarEnabled == compareTo.verticalScrollBarEnabled)
        || !(horizontalScrollBarEnabled == compareTo.horizontalScrollBarEnabled)
        || !(Util.equal(rowAxisModel, compareTo.rowAxisModel)) || !(Util.equal(columnAxisModel, compareTo.columnAxisModel))
        || !(Util.equal(xAxisModel, compareTo.xAxisModel)) || !(Util.equal(yAxisModel, compareTo.yAxisModel))
        || !(Util.equal(axisWallModel, compareTo.axisWallModel)) || !(Util.equal(legendModel, compareTo.legendModel))
        || !(Util.equal(outlineLineStyle, compareTo.outlineLineStyle)))
      return false;

    // Superclass properties are compared only after every local one matches.
    return super.equals(object);
  }

  /**
   * hashCode method
   * 
   * @return the hashcode of this class
   */
  public int hashCode() {
    // Every instance of the class has the same hash. This keeps hashCode consistent with equals
    // whatever the property values, but hashed collections of these models must fall back to
    // equals on each lookup.
    return getClass().getName().hashCode();
  }
  // </editor-fold> 
}
