package com.ralnoro.graphics.components.areabarchart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.util.Util;

/**
 * The AreaBarChartModel describes the data, appearance, and state
 * of AreaBarChart components.
 * <p>
 *
 */
public class AreaBarChartModel extends GraphModel {

  /**
   * Instance variables
   */
  private int insideBarLabelContent = GraphConstants.DATA_LABEL_WIDTH;
  private AdvancedTextStyle insideBarLabelTextStyle = new AdvancedTextStyle();
  /**
   * The two label contents must be among the five codes that setInsideBarLabelContent and
   * setBarOutsideDisplayValue accept.
   */
  private int outsideBarLabelContent = GraphConstants.DATA_LABEL_HEIGHT;
  private AdvancedTextStyle outsideBarLabelTextStyle = new AdvancedTextStyle();
  /**
   * The sub-models are created eagerly, and their setters reject null, so these fields are never
   * null. AreaBarChart.applyGraphStyle relies on that.
   */
  private AxisModel widthAxisModel = new AxisModel();
  private AxisModel heightAxisModel = new AxisModel();
  private AxisWallModel axisWallModel = new AxisWallModel();
  private LegendModel legendModel = new LegendModel();
  
  /**
   * Apply style of another area bar chart to this one
   */
  public final void apply(AreaBarChartModel model) {
    // A null source is ignored.
    if (model == null) {
      return;
    }
    // Events are suppressed during the copy, and a single empty-named event is fired afterwards.
    disablePropertyChange();
    super.apply(model);
    // Sub-models are updated through their own apply instead of being reassigned, so this model
    // keeps its own instances.
    this.widthAxisModel.apply(model.widthAxisModel);
    this.heightAxisModel.apply(model.heightAxisModel);
    this.axisWallModel.apply(model.axisWallModel);
    this.legendModel.apply(model.legendModel);
    // The label contents are copied directly, without the validation or the per-property events
    // that their setters use.
    this.insideBarLabelContent = model.insideBarLabelContent;
    this.insideBarLabelTextStyle.apply(model.insideBarLabelTextStyle);
    this.outsideBarLabelContent = model.outsideBarLabelContent;
    this.outsideBarLabelTextStyle.apply(model.outsideBarLabelTextStyle);
    this.dimension = model.dimension;
    this.orientation = model.orientation;
    enablePropertyChange();
    firePropertyChange ("", null, this);
  }

  /**
   * Constructs a default AreaBarChartModel component model.
   */
  public AreaBarChartModel() {
    // The sub-models are registered under their property names as contained models of this graph
    // model.
    this.setContainedModel ("widthAxisModel", this.widthAxisModel);
    this.setContainedModel ("heightAxisModel", this.heightAxisModel);
    this.setContainedModel ("axisWallModel", this.axisWallModel);
    this.setContainedModel ("legendModel", this.legendModel);
    // Both bar labels start hidden and are made invisible before they are registered.
    this.insideBarLabelTextStyle.setVisible(false);
    this.outsideBarLabelTextStyle.setVisible(false);
    this.setContainedModel ("insideBarLabelTextStyle", this.insideBarLabelTextStyle);
    this.setContainedModel ("outsideBarLabelTextStyle", this.outsideBarLabelTextStyle);
  }

  /**
   * Sets the model for the width axis.
   * The model includes many of properties that define the
   * appearance of the width axis.
   * <p>
   *
   * @param widthAxisModel an AxisModel object.
   * @see AxisModel
   * @exception IllegalArgumentException if widthAxisModel is null.
   * @association <dependency/> .AxisModel
   */
  public final void setWidthAxisModel(AxisModel widthAxisModel)
  throws IllegalArgumentException {
    // Null is rejected so that getWidthAxisModel never returns null. The same rule holds for the
    // other sub-model setters.
    if (widthAxisModel == null) {
      throw new IllegalArgumentException();
    }
    AxisModel oldValue = this.widthAxisModel;
    this.widthAxisModel = widthAxisModel;
    firePropertyChange ("widthAxisModel", oldValue, this.widthAxisModel);
  }
  
  /**
   * Gets the model for the width axis.
   * The model includes many of properties that define the
   * appearance of the width axis.
   * <p>
   *
   * @return the AxisModel object for the width axis.
   * @see AxisModel
   * @association <dependency/> .AxisModel
   */
  public final AxisModel getWidthAxisModel() {
    return this.widthAxisModel;
  }
  
  /**
   * Sets the model for the height axis.
   * The model includes many of properties that define the
   * appearance of The height axis.
   * <p>
   *
   * @param heightAxisModel an AxisModel object.
   * @see AxisModel
   * @exception IllegalArgumentException if heightAxisModel is null.
   * @association <dependency/> .AxisModel
   */
  public final void setHeightAxisModel(AxisModel heightAxisModel)
  throws IllegalArgumentException {
    if (heightAxisModel == null) {
      throw new IllegalArgumentException();
    }
    AxisModel oldValue = this.heightAxisModel;
    this.heightAxisModel = heightAxisModel;
    firePropertyChange ("heightAxisModel", oldValue, this.heightAxisModel);
  }
  
  /**
   * Gets the model for the height axis.
   * The model includes many of properties that define the
   * appearance of the height axis.
   * <p>
   *
   * @return the AxisModel object for the height axis.
   * @see AxisModel
   * @association <dependency/> .AxisModel
   */
  public final AxisModel getHeightAxisModel() {
    return this.heightAxisModel;
  }
  
  /**
   * Sets the model for the wall that contains the bars
   * that make up the data series.
   * <p>
   *
   * @param axisWallModel an AxisWallModel object for the axis wall.
   * @see AxisWallModel
   * @exception IllegalArgumentException if axisWallModel is null.
   * @association <dependency/> .AxisWallModel
   */
  public final void setAxisWallModel(AxisWallModel axisWallModel)
  throws IllegalArgumentException {
    if (axisWallModel == null) {
      throw new IllegalArgumentException();
    }
    AxisWallModel oldValue = this.axisWallModel;
    this.axisWallModel = axisWallModel;
    firePropertyChange ("axisWallModel", oldValue, this.axisWallModel);
  }
  
  /**
   * Gets the model for the wall that contains the bars
   * that make up the data series.
   * <p>
   *
   * @return the AxisWallModel object for the axis wall.
   * @see AxisWallModel
   * @association <dependency/> .AxisWallModel
   */
  public final AxisWallModel getAxisWallModel() {
    return this.axisWallModel;
  }
  
  /**
   * Sets the model for the graph's legend.
   * The model has properties that specify the
   * appearance of the legend and legend text.
   * <p>
   *
   * @param legendModel a LegendModel object.
   * @see LegendModel
   * @exception IllegalArgumentException if legendModel is null.
   * @association <dependency/> .LegendModel
   */
  public final void setLegendModel(LegendModel legendModel)
  throws IllegalArgumentException {
    if (legendModel == null) {
      throw new IllegalArgumentException();
    }
    LegendModel oldValue = this.legendModel;
    this.legendModel = legendModel;
    firePropertyChange ("legendModel", oldValue, this.legendModel);
  }
  
  /**
   * Gets the model for the graph's legend.
   * The model has properties that specify the
   * appearance of the legend, the legend's text, and
   * markers.
   * <p>
   *
   * @return the LegendModel object for the graph's legend.
   * @see LegendModel
   * @association <dependency/> .LegendModel
   */
  public final LegendModel getLegendModel() {
    return this.legendModel;
  }
  
  /**
   * Sets the content of the overlaying label on the inside of the bar.
   *
   * @param insideBarLabelContent an int.
   * @exception IllegalArgumentException if the specified
   * value is not valid.
   */
  public final void setInsideBarLabelContent(int insideBarLabelContent) {
    // Only these five codes are accepted, through a case fall-through. Any other value throws and
    // leaves the current content unchanged.
    switch (insideBarLabelContent) {
      case GraphConstants.DATA_LABEL_CATEGORY:
      case GraphConstants.DATA_LABEL_WIDTH:
      case GraphConstants.DATA_LABEL_WIDTH_PERCENT:
      case GraphConstants.DATA_LABEL_HEIGHT:
      case GraphConstants.DATA_LABEL_HEIGHT_PERCENT:
      int oldValue = this.insideBarLabelContent;
        this.insideBarLabelContent = insideBarLabelContent;
      firePropertyChange ("insideBarLabelContent", oldValue, insideBarLabelContent);
        return;
    }
    throw new IllegalArgumentException();
  }
  
  /**
   * Gets the content of the overlaying label on the inside of the bar.
   * <p>
   *
   * @return an int.
   */
  public final int getInsideBarLabelContent() {
    return this.insideBarLabelContent;
  }

  /**
   * Sets the model for the label that overlays the bar's frequency
   * on the inside of them.
   * <p>
   *
   * @param insideBarLabelTextStyle an AdvancedTextStyle
   * that specifies the label's appearance.
   * @exception IllegalArgumentException if insideBarLabelTextStyle is null.
   * @see AdvancedTextStyle
   * @association <dependency/> .AdvancedTextStyle
   */
  public final void setInsideBarLabelTextStyle(AdvancedTextStyle insideBarLabelTextStyle)
  throws IllegalArgumentException {
    if (insideBarLabelTextStyle == null) {
      throw new IllegalArgumentException();
    }
    AdvancedTextStyle oldValue = this.insideBarLabelTextStyle;
    this.insideBarLabelTextStyle = insideBarLabelTextStyle;
    firePropertyChange ("insideBarLabelTextStyle", oldValue, this.insideBarLabelTextStyle);
  }
  
  /**
   * Gets the model for the label that overlays the bar's frequency
   * on the inside of them.
   * <p>
   *
   * @return an AdvancedTextStyle
   * that specifies the label's appearance.
   * @see AdvancedTextStyle
   * @association <dependency/> .AdvancedTextStyle
   */
  public final AdvancedTextStyle getInsideBarLabelTextStyle() {
    return this.insideBarLabelTextStyle;
  }
  
  /**
   * Sets the content of the overlaying label displayed on the outside of the bar.
   *
   * @param outsideBarLabelContent an int.
   * @exception IllegalArgumentException if the specified
   * value is not valid.
   */
  public final void setBarOutsideDisplayValue(int outsideBarLabelContent) {
    // Accepts the same five codes as the inside label. The event is named outsideBarLabelContent,
    // not after this method.
    switch (outsideBarLabelContent) {
      case GraphConstants.DATA_LABEL_CATEGORY:
      case GraphConstants.DATA_LABEL_WIDTH:
      case GraphConstants.DATA_LABEL_WIDTH_PERCENT:
      case GraphConstants.DATA_LABEL_HEIGHT:
      case GraphConstants.DATA_LABEL_HEIGHT_PERCENT:
      int oldValue = this.outsideBarLabelContent;
        this.outsideBarLabelContent = outsideBarLabelContent;
      firePropertyChange ("outsideBarLabelContent", oldValue, outsideBarLabelContent);
        return;
    }
    throw new IllegalArgumentException();
  }
  
  /**
   * Gets the content of overlaying label displayed on the outside of the bar.
   * <p>
   *
   * @return an int.
   */
  public final int getBarOutsideDisplayValue() {
    return this.outsideBarLabelContent;
  }

  /**
   * Sets the model for the label that overlays the bar's frequency
   * outside of them.
   * <p>
   *
   * @param outsideBarLabelTextStyle an AdvancedTextStyle
   * that specifies the label's appearance.
   * @exception IllegalArgumentException if outsideBarLabelTextStyle is null.
   * @see AdvancedTextStyle
   * @association <dependency/> .AdvancedTextStyle
   */
  public final void setBarOutsideDisplayValueTextStyle(AdvancedTextStyle outsideBarLabelTextStyle)
  throws IllegalArgumentException {
    if (outsideBarLabelTextStyle == null) {
      throw new IllegalArgumentException();
    }
    AdvancedTextStyle oldValue = this.outsideBarLabelTextStyle;
    this.outsideBarLabelTextStyle = outsideBarLabelTextStyle;
    firePropertyChange ("outsideBarLabelTextStyle", oldValue, this.outsideBarLabelTextStyle);
  }
  
  /**
   * Gets the model for the label that overlays the bar's frequency
   * outside of them.
   * <p>
   *
   * @return an AdvancedTextStyle
   * that specifies the label's appearance.
   * @see AdvancedTextStyle
   * @association <dependency/> .AdvancedTextStyle
   */
  public final AdvancedTextStyle getBarOutsideDisplayValueTextStyle() {
    return this.outsideBarLabelTextStyle;
  }
  
  /**
   * Returns a hash code value for this model.
   * <p>
   *
   * @return an integer hash code value for this model.
   */
  public int hashCode() {
    // The hash depends only on the class name, not on mutable state, so a model keeps the same
    // hash after its properties change.
    return getClass().getName().hashCode();
  }
  
  /**
   * Compares two area bar chart models for equality.
   * <p>
   *
   * @return true if the objects are equal;
   * false, otherwise.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // instanceof also admits subclasses, unlike the exact class check in
    // AreaBarChartTableDataModel.equals.
    if (obj == null || !(obj instanceof AreaBarChartModel)) {
      return false;
    }
    AreaBarChartModel model = (AreaBarChartModel)obj;
    // Equality needs matching label codes, matching label styles and sub-models (compared with
    // null-tolerant Util.equal), and equal superclass state.
    return
        this.insideBarLabelContent == model.insideBarLabelContent &&
        this.outsideBarLabelContent == model.outsideBarLabelContent &&
        this.dimension == model.dimension &&
        this.orientation == model.orientation &&
        Util.equal(this.insideBarLabelTextStyle, model.insideBarLabelTextStyle) &&
        Util.equal(this.outsideBarLabelTextStyle, model.outsideBarLabelTextStyle) &&
        Util.equal(this.widthAxisModel, model.widthAxisModel) &&
        Util.equal(this.heightAxisModel, model.heightAxisModel) &&
        Util.equal(this.axisWallModel, model.axisWallModel) &&
        Util.equal(this.legendModel, model.legendModel) &&
        super.equals(model);
  }

  /**
   * Instance variables for the chart's dimension (10100 2D or 10101 3D) and the orientation of
   * its bars (0 horizontal or 1 vertical, the default).
   */
  private int dimension = GraphConstants.DIMENSION_2D;
  private int orientation = 1;

  /**
   * Sets the dimension of the chart: 10100 (2D) or 10101 (3D).
   *
   * @param dimension an int.
   * @exception IllegalArgumentException if the specified value is not valid.
   */
  public final void setDimension(int dimension) {
    switch (dimension) {
      case GraphConstants.DIMENSION_2D:
      case GraphConstants.DIMENSION_3D:
      int oldValue = this.dimension;
        this.dimension = dimension;
      firePropertyChange ("dimension", oldValue, dimension);
        return;
    }
    throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
  }

  /**
   * Gets the dimension of the chart.
   *
   * @return an int.
   */
  public final int getDimension() {
    return this.dimension;
  }

  /**
   * Sets the orientation of the bars: 0 (horizontal) or 1 (vertical).
   *
   * @param orientation an int.
   * @exception IllegalArgumentException if the specified value is not valid.
   */
  public final void setOrientation(int orientation) {
    switch (orientation) {
      case 0:
      case 1:
      int oldValue = this.orientation;
        this.orientation = orientation;
      firePropertyChange ("orientation", oldValue, orientation);
        return;
    }
    throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
  }

  /**
   * Gets the orientation of the bars.
   *
   * @return an int.
   */
  public final int getOrientation() {
    return this.orientation;
  }
}
