/*
 * Exposes a bar/line chart's settings as a GraphModel by handing all storage to one cell-level
 * chart model and turning each change into a property-change event. The constructor registers the
 * cell model's axis, wall, legend, label-style and baseline sub-models as contained models under
 * string keys. Each setter reads the old value from the cell model, delegates, reads the value
 * back and fires an event keyed by one of the string constants. Listeners therefore see what the
 * cell model kept rather than the raw argument. apply copies another instance with events muted
 * and announces the result with a single event afterwards.
 */
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.measures.BaseLength;

/**
 * Its own state is only the wrapped cell model plus the property-name constants. The inherited
 * GraphModel supplies event firing, contained-model registration and the shared graph state that
 * apply and equals also cover.
 */
public class BarLineChartModel extends GraphModel
{
  /**
   * Single owner of every chart setting handled here. It is created once and never reassigned, so
   * setters change values inside it rather than swapping it, and getters always read current state
   * from it directly.
   */
  private final com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel cellModel = new com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel();

  /**
   * Package-private access to the live wrapped instance, not a copy. Changes made through the
   * returned object bypass the setters below, so no property-change event reports them.
   */
  com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel getBarLineChartModel()
  {
    return cellModel;
  }

  /**
   * These strings serve twice: as keys for setContainedModel and as property names in fired
   * events. Listeners match on the string values, not on the constant names, so changing a value
   * silently detaches them; for example, zero-height bar changes are reported as showZerosEnabled.
   */
  private static final String ROW_AXIS_MODEL = "rowAxisModel";
  private static final String COLUMN_AXIS_MODEL = "columnAxisModel";
  private static final String RESPONSE_AXIS_MODEL = "responseAxisModel";
  private static final String RESPONSE2_AXIS_MODEL = "response2AxisModel";
  private static final String CATEGORY_AXIS_MODEL = "categoryAxisModel";
  private static final String AXIS_WALL_MODEL = "axisWallModel";
  private static final String LEGEND_MODEL = "legendModel";
  private static final String DIMENSION = "dimension";
  private static final String BAR_SHAPE = "barShape";
  private static final String BAR_WIDTH = "barWidth";
  private static final String BAR_WIDTH_SPACE = "barWidthSpace";
  private static final String GROW_BAR_WIDTH_ENABLED = "growBarWidthEnabled";
  private static final String STACK_BAR_POLICY = "stackBarPolicy";
  private static final String STACK_LINE_POLICY = "stackLinePolicy";
  private static final String MARKER_ENABLED = "markerEnabled";
  private static final String INTERPOLATION_ENABLED = "interpolationEnabled";
  private static final String SKIP_MISSING = "skipMissing";
  private static final String FILL_AREA_ENABLED = "fillAreaEnabled";
  private static final String SHOW_ZEROS_ENABLED = "showZerosEnabled";
  private static final String MISSING_POLICY = "missingPolicy";
  private static final String MISSING_RESPONSE_ENABLED = "missingResponseEnabled";
  private static final String UNIFORM_POLICY = "uniformPolicy";
  private static final String INSIDE_BAR_LABEL_CONTENT = "insideBarLabelContent";
  private static final String OUTSIDE_BAR_LABEL_CONTENT = "outsideBarLabelContent";
  private static final String OUTSIDE_MARKER_LABEL_CONTENT = "outsideMarkerLabelContent";
  private static final String INSIDE_BAR_LABEL_TEXTSTYLE = "insideBarLabelContentTextStyle";
  private static final String OUTSIDE_BAR_LABEL_TEXTSTYLE = "outsideBarLabelContentTextStyle";
  private static final String OUTSIDE_MARKER_LABEL_TEXTSTYLE = "outsideMarkerLabelTextStyle";
  private static final String RESPONSE_AXIS_BASELINE_MODEL = "responseAxisBaselineModel";
  private static final String RESPONSE2_AXIS_BASELINE_MODEL = "response2AxisBaselineModel";
  private static final String RESPONSE_AXIS_UPPER_THRESHOLD = "responseAxisUpperThreshold";
  private static final String RESPONSE_AXIS_LOWER_THRESHOLD = "responseAxisLowerThreshold";
  private static final String RESPONSE2_AXIS_UPPER_THRESHOLD = "response2AxisUpperThreshold";
  private static final String RESPONSE2_AXIS_LOWER_THRESHOLD = "response2AxisLowerThreshold";
  private static final String COLOR_PALETTE_TYPE = "colorPaletteType";

  /**
   * Registers twelve sub-models taken from the cell model, each under its key. Only the objects
   * present at construction are registered; the setters below fire events when they replace a
   * sub-model but never call setContainedModel again.
   */
  public BarLineChartModel()
  {
    super();

    // Contained models
    setContainedModel(ROW_AXIS_MODEL, cellModel.getRowAxisModel());
    setContainedModel(COLUMN_AXIS_MODEL, cellModel.getColumnAxisModel());
    setContainedModel(RESPONSE_AXIS_MODEL, cellModel.getResponseAxisModel());
    setContainedModel(RESPONSE2_AXIS_MODEL, cellModel.getResponse2AxisModel());
    setContainedModel(CATEGORY_AXIS_MODEL, cellModel.getCategoryAxisModel());
    setContainedModel(AXIS_WALL_MODEL, cellModel.getAxisWallModel());
    setContainedModel(LEGEND_MODEL, cellModel.getLegendModel());
    setContainedModel(INSIDE_BAR_LABEL_TEXTSTYLE, cellModel.getInsideBarLabelTextStyle());
    setContainedModel(OUTSIDE_BAR_LABEL_TEXTSTYLE, cellModel.getOutsideBarLabelTextStyle());
    setContainedModel(OUTSIDE_MARKER_LABEL_TEXTSTYLE, cellModel.getOutsideMarkerLabelTextStyle());
    setContainedModel(RESPONSE_AXIS_BASELINE_MODEL, cellModel.getResponseAxisBaselineModel());
    setContainedModel(RESPONSE2_AXIS_BASELINE_MODEL, cellModel.getResponse2AxisBaselineModel());
  }

  /**
   * Copies all state of another chart model into this one. A null argument returns at once without
   * touching state or firing anything.
   */
  public final void apply(BarLineChartModel model)
  {
    if (model == null) { return; }

    // Muted so the individual changes made by the two apply calls do not each reach listeners
    // while the model is only partly copied.
    disablePropertyChange();

    // Shared GraphModel state is copied first, then the chart-specific cell settings.
    super.apply(model); // GraphModel
    cellModel.apply(model.cellModel);

    enablePropertyChange();
    // One aggregate event after re-enabling: the empty property name and null old value tell
    // listeners that anything may have changed, and the new value is this model itself.
    firePropertyChange("", null, this);
  }

  /**
   * Equal only to an instance of exactly the same runtime class, so a subclass instance never
   * equals a plain BarLineChartModel even with identical settings. Both the cell settings and the
   * GraphModel state must match.
   */
  public boolean equals(Object obj)
  {
    if (this == obj) { return true; }
    if ((obj == null) || (!getClass().equals(obj.getClass()))) { return false; }
    BarLineChartModel otherModel = (BarLineChartModel)obj;
    return (cellModel.equals(otherModel.cellModel) && super.equals(obj)); // GraphModel
  }

  /**
   * Depends only on the class name, so every instance of the same class hashes alike and no
   * setting affects it. This agrees with equals, which already requires the same class, and a
   * model's hash cannot change while it sits in a hashed collection.
   */
  public int hashCode()
  {
    //Make a hashCode that is consistent across JVM instances on the same
    //platform and on different platforms.
    return getClass().getName().hashCode();
  }

  /**
   * Same pattern as every setter below: capture the old value, delegate, re-read the stored value
   * and fire under the matching key. If the cell model's setter throws, for instance the declared
   * IllegalArgumentException, the event line is never reached.
   */
  public final void setRowAxisModel(GraphMatrixAxisModel value) throws IllegalArgumentException
  {
    GraphMatrixAxisModel old = cellModel.getRowAxisModel();
    cellModel.setRowAxisModel(value);
    // Re-read rather than reusing value, so the event carries whatever reference the cell model
    // actually holds after the call.
    GraphMatrixAxisModel newValue = cellModel.getRowAxisModel();
    firePropertyChange(ROW_AXIS_MODEL, old, newValue);
  }

  public final GraphMatrixAxisModel getRowAxisModel()
  {
    return cellModel.getRowAxisModel();
  }

  public final void setColumnAxisModel(GraphMatrixAxisModel value) throws IllegalArgumentException
  {
    GraphMatrixAxisModel old = cellModel.getColumnAxisModel();
    cellModel.setColumnAxisModel(value);
    GraphMatrixAxisModel newValue = cellModel.getColumnAxisModel();
    firePropertyChange(COLUMN_AXIS_MODEL, old, newValue);
  }

  public final GraphMatrixAxisModel getColumnAxisModel()
  {
    return cellModel.getColumnAxisModel();
  }

  public final void setResponseAxisModel(AxisModel value) throws IllegalArgumentException
  {
    AxisModel old = cellModel.getResponseAxisModel();
    cellModel.setResponseAxisModel(value);
    AxisModel newValue = cellModel.getResponseAxisModel();
    firePropertyChange(RESPONSE_AXIS_MODEL, old, newValue);
  }

  public final AxisModel getResponseAxisModel()
  {
    return cellModel.getResponseAxisModel();
  }

  public final void setResponse2AxisModel(AxisModel value) throws IllegalArgumentException
  {
    AxisModel old = cellModel.getResponse2AxisModel();
    cellModel.setResponse2AxisModel(value);
    AxisModel newValue = cellModel.getResponse2AxisModel();
    firePropertyChange(RESPONSE2_AXIS_MODEL, old, newValue);
  }

  public final AxisModel getResponse2AxisModel()
  {
    return cellModel.getResponse2AxisModel();
  }

  /**
   * The category axis takes a general AxisModel, whereas the row and column axes require
   * GraphMatrixAxisModel.
   */
  public final void setCategoryAxisModel(AxisModel value) throws IllegalArgumentException
  {
    AxisModel old = cellModel.getCategoryAxisModel();
    cellModel.setCategoryAxisModel(value);
    AxisModel newValue = cellModel.getCategoryAxisModel();
    firePropertyChange(CATEGORY_AXIS_MODEL, old, newValue);
  }

  public final AxisModel getCategoryAxisModel()
  {
    return cellModel.getCategoryAxisModel();
  }

  public final void setAxisWallModel(AxisWallModel value) throws IllegalArgumentException
  {
    AxisWallModel old = cellModel.getAxisWallModel();
    cellModel.setAxisWallModel(value);
    AxisWallModel newValue = cellModel.getAxisWallModel();
    firePropertyChange(AXIS_WALL_MODEL, old, newValue);
  }

  public final AxisWallModel getAxisWallModel()
  {
    return cellModel.getAxisWallModel();
  }

  public final void setLegendModel(LegendModel value) throws IllegalArgumentException
  {
    LegendModel old = cellModel.getLegendModel();
    cellModel.setLegendModel(value);
    LegendModel newValue = cellModel.getLegendModel();
    firePropertyChange(LEGEND_MODEL, old, newValue);
  }

  public final LegendModel getLegendModel()
  {
    return cellModel.getLegendModel();
  }

  /**
   * Upper and lower thresholds are set independently, so changing one fires no event for the
   * other.
   */
  public final void setResponseAxisUpperThreshold(double value)
  {
    double old = cellModel.getResponseAxisUpperThreshold();
    cellModel.setResponseAxisUpperThreshold(value);
    double newValue = cellModel.getResponseAxisUpperThreshold();
    firePropertyChange(RESPONSE_AXIS_UPPER_THRESHOLD, old, newValue);
  }

  public final double getResponseAxisUpperThreshold()
  {
    return cellModel.getResponseAxisUpperThreshold();
  }

  public final void setResponseAxisLowerThreshold(double value)
  {
    double old = cellModel.getResponseAxisLowerThreshold();
    cellModel.setResponseAxisLowerThreshold(value);
    double newValue = cellModel.getResponseAxisLowerThreshold();
    firePropertyChange(RESPONSE_AXIS_LOWER_THRESHOLD, old, newValue);
  }

  public final double getResponseAxisLowerThreshold()
  {
    return cellModel.getResponseAxisLowerThreshold();
  }

  /**
   * Secondary-axis thresholds follow the same independent upper/lower scheme as the primary ones
   * but use the response2 keys.
   */
  public final void setResponse2AxisUpperThreshold(double value)
  {
    double old = cellModel.getResponse2AxisUpperThreshold();
    cellModel.setResponse2AxisUpperThreshold(value);
    double newValue = cellModel.getResponse2AxisUpperThreshold();
    firePropertyChange(RESPONSE2_AXIS_UPPER_THRESHOLD, old, newValue);
  }

  public final double getResponse2AxisUpperThreshold()
  {
    return cellModel.getResponse2AxisUpperThreshold();
  }

  public final void setResponse2AxisLowerThreshold(double value)
  {
    double old = cellModel.getResponse2AxisLowerThreshold();
    cellModel.setResponse2AxisLowerThreshold(value);
    double newValue = cellModel.getResponse2AxisLowerThreshold();
    firePropertyChange(RESPONSE2_AXIS_LOWER_THRESHOLD, old, newValue);
  }

  public final double getResponse2AxisLowerThreshold()
  {
    return cellModel.getResponse2AxisLowerThreshold();
  }

  /**
   * Replacing the baseline fires an event with the old and new reference-line objects, while the
   * contained model registered under this key in the constructor stays the original object.
   */
  public final void setResponseAxisBaselineModel(ReferenceLineModel value) throws IllegalArgumentException
  {
    ReferenceLineModel old = cellModel.getResponseAxisBaselineModel();
    cellModel.setResponseAxisBaselineModel(value);
    ReferenceLineModel newValue = cellModel.getResponseAxisBaselineModel();
    firePropertyChange(RESPONSE_AXIS_BASELINE_MODEL, old, newValue);
  }

  public final ReferenceLineModel getResponseAxisBaselineModel()
  {
    return cellModel.getResponseAxisBaselineModel();
  }

  public final void setResponse2AxisBaselineModel(ReferenceLineModel value) throws IllegalArgumentException
  {
    ReferenceLineModel old = cellModel.getResponse2AxisBaselineModel();
    cellModel.setResponse2AxisBaselineModel(value);
    ReferenceLineModel newValue = cellModel.getResponse2AxisBaselineModel();
    firePropertyChange(RESPONSE2_AXIS_BASELINE_MODEL, old, newValue);
  }

  public final ReferenceLineModel getResponse2AxisBaselineModel()
  {
    return cellModel.getResponse2AxisBaselineModel();
  }

  /**
   * If the cell model throws here, no dimension event fires.
   */
  public final void setDimension(int value) throws IllegalArgumentException
  {
    int old = cellModel.getDimension();
    cellModel.setDimension(value);
    int newValue = cellModel.getDimension();
    firePropertyChange(DIMENSION, old, newValue);
  }

  public final int getDimension()
  {
    return cellModel.getDimension();
  }

  public final void setBarShape(int value)
  {
    int old = cellModel.getBarShape();
    cellModel.setBarShape(value);
    int newValue = cellModel.getBarShape();
    firePropertyChange(BAR_SHAPE, old, newValue);
  }

  public final int getBarShape()
  {
    return cellModel.getBarShape();
  }

  /**
   * Bar width and the space between bars are separate BaseLength properties, each fired under its
   * own key.
   */
  public final void setBarWidth(BaseLength value) throws IllegalArgumentException
  {
    BaseLength old = cellModel.getBarWidth();
    cellModel.setBarWidth(value);
    BaseLength newValue = cellModel.getBarWidth();
    firePropertyChange(BAR_WIDTH, old, newValue);
  }

  public final BaseLength getBarWidth()
  {
    return cellModel.getBarWidth();
  }

  public final void setBarWidthSpace(BaseLength value) throws IllegalArgumentException
  {
    BaseLength old = cellModel.getBarWidthSpace();
    cellModel.setBarWidthSpace(value);
    BaseLength newValue = cellModel.getBarWidthSpace();
    firePropertyChange(BAR_WIDTH_SPACE, old, newValue);
  }

  public final BaseLength getBarWidthSpace()
  {
    return cellModel.getBarWidthSpace();
  }

  public final void setGrowBarWidthEnabled(boolean value)
  {
    boolean old = cellModel.isGrowBarWidthEnabled();
    cellModel.setGrowBarWidthEnabled(value);
    boolean newValue = cellModel.isGrowBarWidthEnabled();
    firePropertyChange(GROW_BAR_WIDTH_ENABLED, old, newValue);
  }

  public final boolean isGrowBarWidthEnabled()
  {
    return cellModel.isGrowBarWidthEnabled();
  }

  /**
   * Bar stacking and line stacking are separate int policies; changing one fires no event for the
   * other.
   */
  public final void setStackBarPolicy(int value)
  {
    int old = cellModel.getStackBarPolicy();
    cellModel.setStackBarPolicy(value);
    int newValue = cellModel.getStackBarPolicy();
    firePropertyChange(STACK_BAR_POLICY, old, newValue);
  }

  public final int getStackBarPolicy()
  {
    return cellModel.getStackBarPolicy();
  }

  public final void setStackLinePolicy(int value)
  {
    int old = cellModel.getStackLinePolicy();
    cellModel.setStackLinePolicy(value);
    int newValue = cellModel.getStackLinePolicy();
    firePropertyChange(STACK_LINE_POLICY, old, newValue);
  }

  public final int getStackLinePolicy()
  {
    return cellModel.getStackLinePolicy();
  }

  public final void setMarkerEnabled(boolean value)
  {
    boolean old = cellModel.isMarkerEnabled();
    cellModel.setMarkerEnabled(value);
    boolean newValue = cellModel.isMarkerEnabled();
    firePropertyChange(MARKER_ENABLED, old, newValue);
  }

  public final boolean isMarkerEnabled()
  {
    return cellModel.isMarkerEnabled();
  }

  public final void setInterpolationEnabled(boolean value)
  {
    boolean old = cellModel.isInterpolationEnabled();
    cellModel.setInterpolationEnabled(value);
    boolean newValue = cellModel.isInterpolationEnabled();
    firePropertyChange(INTERPOLATION_ENABLED, old, newValue);
  }

  public final boolean isInterpolationEnabled()
  {
    return cellModel.isInterpolationEnabled();
  }

  /**
   * skipMissing is a boolean kept apart from missingPolicy and missingResponseEnabled further
   * down; this class does not link the three.
   */
  public final void setSkipMissing(boolean value)
  {
    boolean old = cellModel.isSkipMissing();
    cellModel.setSkipMissing(value);
    boolean newValue = cellModel.isSkipMissing();
    firePropertyChange(SKIP_MISSING, old, newValue);
  }

  public final boolean isSkipMissing()
  {
    return cellModel.isSkipMissing();
  }

  public final void setFillAreaEnabled(boolean value)
  {
    boolean old = cellModel.isFillAreaEnabled();
    cellModel.setFillAreaEnabled(value);
    boolean newValue = cellModel.isFillAreaEnabled();
    firePropertyChange(FILL_AREA_ENABLED, old, newValue);
  }

  public final boolean isFillAreaEnabled()
  {
    return cellModel.isFillAreaEnabled();
  }

  /**
   * Fires under SHOW_ZEROS_ENABLED, so listeners receive showZerosEnabled rather than a name
   * matching this method.
   */
  public final void setZeroHeightBarsVisible(boolean value)
  {
    boolean old = cellModel.isZeroHeightBarsVisible();
    cellModel.setZeroHeightBarsVisible(value);
    boolean newValue = cellModel.isZeroHeightBarsVisible();
    firePropertyChange(SHOW_ZEROS_ENABLED, old, newValue);
  }

  public final boolean isZeroHeightBarsVisible()
  {
    return cellModel.isZeroHeightBarsVisible();
  }

  /**
   * Boolean view of the uniform policy: true maps to GraphConstants.TRUE and false to
   * GraphConstants.FALSE. The change is announced by setUniformPolicy as uniformPolicy with int
   * values, not booleans.
   */
  public void setUniformEnabled(boolean value)
  {
    setUniformPolicy(value ? GraphConstants.TRUE : GraphConstants.FALSE);
  }

  /**
   * True only when the policy equals GraphConstants.TRUE exactly. Any other stored policy value
   * reads as false, so setUniformEnabled(isUniformEnabled()) turns such a value into
   * GraphConstants.FALSE.
   */
  public boolean isUniformEnabled()
  {
    return getUniformPolicy() == GraphConstants.TRUE;
  }

  public final void setUniformPolicy(int value) throws IllegalArgumentException
  {
    int old = cellModel.getUniformPolicy();
    cellModel.setUniformPolicy(value);
    int newValue = cellModel.getUniformPolicy();
    firePropertyChange(UNIFORM_POLICY, old, newValue);
  }

  public final int getUniformPolicy()
  {
    return cellModel.getUniformPolicy();
  }

  public final void setMissingResponseEnabled(boolean value)
  {
    boolean old = cellModel.isMissingResponseEnabled();
    cellModel.setMissingResponseEnabled(value);
    boolean newValue = cellModel.isMissingResponseEnabled();
    firePropertyChange(MISSING_RESPONSE_ENABLED, old, newValue);
  }

  public final boolean isMissingResponseEnabled()
  {
    return cellModel.isMissingResponseEnabled();
  }

  /**
   * The int missing policy and the boolean missingResponseEnabled are stored and announced
   * separately; setting one never fires the other's event.
   */
  public final void setMissingPolicy(int value) throws IllegalArgumentException
  {
    int old = cellModel.getMissingPolicy();
    cellModel.setMissingPolicy(value);
    int newValue = cellModel.getMissingPolicy();
    firePropertyChange(MISSING_POLICY, old, newValue);
  }

  public final int getMissingPolicy()
  {
    return cellModel.getMissingPolicy();
  }

  /**
   * Inside-bar, outside-bar and outside-marker labels each have their own int content setting and
   * their own text style, all fired under distinct keys.
   */
  public final void setInsideBarLabelContent(int value)
  {
    int old = cellModel.getInsideBarLabelContent();
    cellModel.setInsideBarLabelContent(value);
    int newValue = cellModel.getInsideBarLabelContent();
    firePropertyChange(INSIDE_BAR_LABEL_CONTENT, old, newValue);
  }

  public final int getInsideBarLabelContent()
  {
    return cellModel.getInsideBarLabelContent();
  }

  /**
   * The event name is insideBarLabelContentTextStyle, although the constant is named
   * INSIDE_BAR_LABEL_TEXTSTYLE; listeners must match the string.
   */
  public final void setInsideBarLabelTextStyle(AdvancedTextStyle value) throws IllegalArgumentException
  {
    AdvancedTextStyle old = cellModel.getInsideBarLabelTextStyle();
    cellModel.setInsideBarLabelTextStyle(value);
    AdvancedTextStyle newValue = cellModel.getInsideBarLabelTextStyle();
    firePropertyChange(INSIDE_BAR_LABEL_TEXTSTYLE, old, newValue);
  }

  public final AdvancedTextStyle getInsideBarLabelTextStyle()
  {
    return cellModel.getInsideBarLabelTextStyle();
  }

  public final void setOutsideBarLabelContent(int value)
  {
    int old = cellModel.getOutsideBarLabelContent();
    cellModel.setOutsideBarLabelContent(value);
    int newValue = cellModel.getOutsideBarLabelContent();
    firePropertyChange(OUTSIDE_BAR_LABEL_CONTENT, old, newValue);
  }

  public final int getOutsideBarLabelContent()
  {
    return cellModel.getOutsideBarLabelContent();
  }

  public final void setOutsideBarLabelTextStyle(AdvancedTextStyle value) throws IllegalArgumentException
  {
    AdvancedTextStyle old = cellModel.getOutsideBarLabelTextStyle();
    cellModel.setOutsideBarLabelTextStyle(value);
    AdvancedTextStyle newValue = cellModel.getOutsideBarLabelTextStyle();
    firePropertyChange(OUTSIDE_BAR_LABEL_TEXTSTYLE, old, newValue);
  }

  public final AdvancedTextStyle getOutsideBarLabelTextStyle()
  {
    return cellModel.getOutsideBarLabelTextStyle();
  }

  public final void setOutsideMarkerLabelContent(int value)
  {
    int old = cellModel.getOutsideMarkerLabelContent();
    cellModel.setOutsideMarkerLabelContent(value);
    int newValue = cellModel.getOutsideMarkerLabelContent();
    firePropertyChange(OUTSIDE_MARKER_LABEL_CONTENT, old, newValue);
  }

  public final int getOutsideMarkerLabelContent()
  {
    return cellModel.getOutsideMarkerLabelContent();
  }

  /**
   * Its event name is outsideMarkerLabelTextStyle, without the word Content that the two bar label
   * style names carry.
   */
  public final void setOutsideMarkerLabelTextStyle(AdvancedTextStyle value) throws IllegalArgumentException
  {
    AdvancedTextStyle old = cellModel.getOutsideMarkerLabelTextStyle();
    cellModel.setOutsideMarkerLabelTextStyle(value);
    AdvancedTextStyle newValue = cellModel.getOutsideMarkerLabelTextStyle();
    firePropertyChange(OUTSIDE_MARKER_LABEL_TEXTSTYLE, old, newValue);
  }

  public final AdvancedTextStyle getOutsideMarkerLabelTextStyle()
  {
    return cellModel.getOutsideMarkerLabelTextStyle();
  }

  /**
   * Like the other properties, it keeps no local copy and reads the palette type back from the
   * cell model after setting it.
   */
  public final void setColorPaletteType(int value) throws IllegalArgumentException
  {
    int old = cellModel.getColorPaletteType();
    cellModel.setColorPaletteType(value);
    int newValue = cellModel.getColorPaletteType();
    firePropertyChange(COLOR_PALETTE_TYPE, old, newValue);
  }

  public final int getColorPaletteType()
  {
    return cellModel.getColorPaletteType();
  }
}
