package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;

/**
 * Settings for a combined bar and line chart, held as plain properties. Every object-valued field
 * is created here and every setter for one rejects null, so no getter returns null. apply and
 * equals depend on this, since they call into each nested model without a null check. Integer
 * properties accept only listed codes, checked either by a switch in the setter or by a
 * GraphConstants validator.
 */
public class BarLineChartModel {

   /**
    * The nested models are owned by this instance. apply updates them in place rather than
    * replacing them, so a reference taken from a getter stays attached to this model.
    */
   private GraphMatrixAxisModel rowAxisModel = new GraphMatrixAxisModel();
   private GraphMatrixAxisModel columnAxisModel = new GraphMatrixAxisModel();
   
   private AxisModel responseAxisModel = new AxisModel();
   private AxisModel response2AxisModel = new AxisModel();
   private AxisModel categoryAxisModel = new AxisModel();

   private AxisWallModel axisWallModel = new AxisWallModel();
   private LegendModel legendModel = new LegendModel();
   
   /**
    * All three label contents default to 10200. The inside bar label accepts one more code, 10613,
    * than the outside bar and outside marker labels.
    */
   private int insideBarLabelContent = GraphConstants.DATA_LABEL_AUTOMATIC;
   private int outsideBarLabelContent = GraphConstants.DATA_LABEL_AUTOMATIC;
   private int outsideMarkerLabelContent = GraphConstants.DATA_LABEL_AUTOMATIC;
   
   private AdvancedTextStyle insideBarLabelTextStyle = new AdvancedTextStyle();
   private AdvancedTextStyle outsideBarLabelTextStyle = new AdvancedTextStyle();
   private AdvancedTextStyle outsideMarkerLabelTextStyle = new AdvancedTextStyle();
   
   /**
    * setOrientation accepts only 0 or 1, and setDimension only 10100 or 10101.
    */
   private int orientation = 1;
   private int dimension = GraphConstants.DIMENSION_2D;
   /**
    * The BaseLength values are stored by reference in the setters and in apply, so two models can
    * end up sharing one instance.
    */
   private BaseLength barWidth =
      new BaseLength(1D, "cm");
   private BaseLength barWidthSpace =
      new BaseLength(0.25D, "cm");
   private BaseLength barDepth =
      new BaseLength(1D, "cm");
   private BaseLength barDepthSpace =
      new BaseLength(0.25D, "cm");
   private int barShape = GraphConstants.BAR_SHAPE_BLOCK;
   private boolean growBarWidthEnabled = true;
   private int stackBarPolicy = GraphConstants.AUTOMATIC;
   private int stackLinePolicy = GraphConstants.AUTOMATIC;
   private boolean fillAreaEnabled = false;   
   private boolean zeroHeightBarsVisible = true;
   /**
    * setUniformEnabled and isUniformEnabled work through uniformPolicy, not this field. Only apply
    * changes this field, and equals compares it.
    */
   private boolean uniformEnabled = false;
   
   private boolean markerEnabled = true;
   private boolean interpolationEnabled = true;
   
   private boolean skipMissing = false;
   private int missingPolicy = GraphConstants.AUTOMATIC;
   private boolean missingResponseEnabled = false;

   /**
    * At the default of 10200, isUniformEnabled returns false.
    */
   private int uniformPolicy = GraphConstants.AUTOMATIC;

   private int trendlineType = GraphConstants.TRENDLINE_NONE;
   
   private boolean waterfallEnabled = false;
   private boolean waterfallFinalBarEnabled = true;
   private String waterfallFinalBarID = null;
   private FillStyle waterfallFinalBarFillStyle = new FillStyle(Color.gray);
   /**
    * NaN by default. equals compares this value through Util.doubleEqual rather than ==.
    */
   private double waterfallInitialBarHeight = Double.NaN;
   private String waterfallInitialBarID = null;
   private FillStyle waterfallInitialBarFillStyle = new FillStyle(Color.gray);
   
   private int colorPaletteType = GraphConstants.COLOR_PALETTE_THREE_COLOR_CONTINUOUS;

   /**
    * Each baseline is copied in apply next to its own response axis, and the setters reject null.
    */
   private ReferenceLineModel responseAxisBaselineModel = new ReferenceLineModel();
   private ReferenceLineModel response2AxisBaselineModel = new ReferenceLineModel();

   /**
    * Infinite by default. equals compares these with ==, so two models holding NaN here are never
    * equal to each other.
    */
   private double responseAxisUpperThreshold = Double.POSITIVE_INFINITY;
   private double responseAxisLowerThreshold = Double.NEGATIVE_INFINITY;
   private double response2AxisUpperThreshold = Double.POSITIVE_INFINITY;
   private double response2AxisLowerThreshold = Double.NEGATIVE_INFINITY;
   
   
   /**
    * Sets all of the fields of the receiver to match those of a given
    * BarLineChartModel.
    *
    * @param model
    *        the BarLineChartModel from which to copy all of the field values.
    */

   public void apply(BarLineChartModel model) {
      // A null source is ignored and leaves the receiver unchanged.
      if (model == null) {
         return;
      }

      // Copies each nested model into the receiver's own instance. Its identity is kept, and the
      // source's instance is never adopted.
      rowAxisModel.apply(model.rowAxisModel);
      columnAxisModel.apply(model.columnAxisModel);
      
      responseAxisModel.apply(model.responseAxisModel);
      responseAxisBaselineModel.apply(model.responseAxisBaselineModel);
      response2AxisModel.apply(model.response2AxisModel);
      response2AxisBaselineModel.apply(model.response2AxisBaselineModel);
      categoryAxisModel.apply(model.categoryAxisModel);
      axisWallModel.apply(model.axisWallModel);
      legendModel.apply(model.legendModel);
      
      insideBarLabelTextStyle.apply(model.insideBarLabelTextStyle);
      outsideBarLabelTextStyle.apply(model.outsideBarLabelTextStyle);
      outsideMarkerLabelTextStyle.apply(model.outsideMarkerLabelTextStyle);
      
      waterfallFinalBarFillStyle.apply(model.waterfallFinalBarFillStyle);
      waterfallInitialBarFillStyle.apply(model.waterfallInitialBarFillStyle);
   
      // These are direct assignments, so the setters' range and null checks do not run. The
      // BaseLength and String fields below are shared with the source afterwards, not duplicated.
      orientation = model.orientation;
      dimension = model.dimension;
      barWidth = model.barWidth;
      barWidthSpace = model.barWidthSpace;
      barDepth = model.barDepth;
      barDepthSpace = model.barDepthSpace;
      barShape = model.barShape;
      growBarWidthEnabled = model.growBarWidthEnabled;
      stackBarPolicy = model.stackBarPolicy;
      stackLinePolicy = model.stackLinePolicy;
      fillAreaEnabled = model.fillAreaEnabled;   
      markerEnabled = model.markerEnabled;
      missingPolicy = model.missingPolicy;
      uniformPolicy = model.uniformPolicy;
      colorPaletteType = model.colorPaletteType;
      skipMissing = model.skipMissing;
      missingResponseEnabled = model.missingResponseEnabled;
      interpolationEnabled = model.interpolationEnabled;
      zeroHeightBarsVisible = model.zeroHeightBarsVisible;
      uniformEnabled = model.uniformEnabled;
      waterfallEnabled = model.waterfallEnabled;
      waterfallFinalBarEnabled = model.waterfallFinalBarEnabled;
      waterfallInitialBarHeight = model.waterfallInitialBarHeight;
      waterfallFinalBarID = model.waterfallFinalBarID;
      waterfallInitialBarID = model.waterfallInitialBarID;
      trendlineType = model.trendlineType;

      responseAxisUpperThreshold = model.responseAxisUpperThreshold;
      responseAxisLowerThreshold = model.responseAxisLowerThreshold;
      response2AxisUpperThreshold = model.response2AxisUpperThreshold;
      response2AxisLowerThreshold = model.response2AxisLowerThreshold;

      insideBarLabelContent = model.insideBarLabelContent;
      outsideBarLabelContent = model.outsideBarLabelContent;
      outsideMarkerLabelContent = model.outsideMarkerLabelContent;
   }

   /**
    * Determines if a specified Object is equal to the receiver.
    *
    * @param target
    *        Object to be compared with the receiver
    *
    * @return true if specified Object is equal to the receiver; false otherwise
    */
   public boolean equals(Object target) {
      // The identity check returns true first. A model therefore equals itself even when a
      // threshold is NaN.
      if (this == target)
         return true;

      // An exact class match is required, so an instance of a subclass never equals a plain
      // BarLineChartModel, in either direction.
      if (target == null || !getClass().equals(target.getClass()))
         return false;

      BarLineChartModel model = (BarLineChartModel) target;

      // Every field copied by apply is compared here, so a model equals its source after apply.
      // Keep both lists in step when adding a property. com.ralnoro.util.Util is written out in full
      // because the import of com.ralnoro.graphics.util.cell.Util already takes the simple name Util.
      return

      barShape == model.barShape &&
         growBarWidthEnabled == model.growBarWidthEnabled &&
         orientation == model.orientation &&
         dimension == model.dimension &&
         stackBarPolicy == model.stackBarPolicy &&
         stackLinePolicy == model.stackLinePolicy &&
         responseAxisUpperThreshold == model.responseAxisUpperThreshold &&
         responseAxisLowerThreshold == model.responseAxisLowerThreshold &&
         response2AxisUpperThreshold == model.response2AxisUpperThreshold &&
         response2AxisLowerThreshold == model.response2AxisLowerThreshold &&
         
         insideBarLabelContent == model.insideBarLabelContent &&
         outsideBarLabelContent == model.outsideBarLabelContent &&
         outsideMarkerLabelContent == model.outsideMarkerLabelContent &&
         
         fillAreaEnabled == model.fillAreaEnabled &&
         markerEnabled ==  model.markerEnabled &&
         trendlineType == model.trendlineType &&
         missingPolicy == model.missingPolicy &&
         uniformPolicy == model.uniformPolicy &&
         colorPaletteType == model.colorPaletteType &&
         skipMissing == model.skipMissing &&
         missingResponseEnabled == model.missingResponseEnabled &&
         interpolationEnabled == model.interpolationEnabled &&
         zeroHeightBarsVisible == model.zeroHeightBarsVisible &&
         uniformEnabled == model.uniformEnabled &&
         waterfallEnabled == model.waterfallEnabled &&
         waterfallFinalBarEnabled == model.waterfallFinalBarEnabled &&
         com.ralnoro.util.Util.equal(waterfallFinalBarID, model.waterfallFinalBarID) &&
         Util.doubleEqual(waterfallInitialBarHeight, model.waterfallInitialBarHeight) &&
         com.ralnoro.util.Util.equal(waterfallInitialBarID, model.waterfallInitialBarID) &&
            
         com.ralnoro.util.Util.equal(rowAxisModel, model.rowAxisModel) &&
         com.ralnoro.util.Util.equal(columnAxisModel, model.columnAxisModel) &&
         com.ralnoro.util.Util.equal(barWidth, model.barWidth) &&
         com.ralnoro.util.Util.equal(barWidthSpace, model.barWidthSpace) &&
         com.ralnoro.util.Util.equal(barDepth, model.barDepth) &&
         com.ralnoro.util.Util.equal(barDepthSpace, model.barDepthSpace) &&
         com.ralnoro.util.Util.equal(insideBarLabelTextStyle, model.insideBarLabelTextStyle) &&
         com.ralnoro.util.Util.equal(outsideBarLabelTextStyle, model.outsideBarLabelTextStyle) &&
         com.ralnoro.util.Util.equal(outsideMarkerLabelTextStyle, model.outsideMarkerLabelTextStyle) &&
         com.ralnoro.util.Util.equal(responseAxisModel, model.responseAxisModel) &&
         com.ralnoro.util.Util.equal(responseAxisBaselineModel, model.responseAxisBaselineModel) &&
         com.ralnoro.util.Util.equal(response2AxisModel, model.response2AxisModel) &&
         com.ralnoro.util.Util.equal(response2AxisBaselineModel, model.response2AxisBaselineModel) &&
         com.ralnoro.util.Util.equal(categoryAxisModel, model.categoryAxisModel) &&
         com.ralnoro.util.Util.equal(axisWallModel, model.axisWallModel) &&
         com.ralnoro.util.Util.equal(legendModel, model.legendModel) &&
         com.ralnoro.util.Util.equal(waterfallFinalBarFillStyle, model.waterfallFinalBarFillStyle) &&
         com.ralnoro.util.Util.equal(waterfallInitialBarFillStyle, model.waterfallInitialBarFillStyle);
   }

   /**
    * Returns the hash code of the receiver.
    *
    * @return the integer hash code value.
    */

   public int hashCode() {
      // Every instance of the class returns the same value. This stays consistent with equals and
      // does not change when a mutable property changes, so a model kept in a hash-based
      // collection can still be found after it is edited.
      return getClass().getName().hashCode();
   }

   /**
    * Sets the GraphMatrixAxisModel for the row axis of the BarLineChartModel.
    * 
    * @param model
    *        the GraphMatrixAxisModel for the row axis of the graph
    */
   public void setRowAxisModel(GraphMatrixAxisModel model) throws IllegalArgumentException {
      // Rejecting null keeps the rule that nested models are never null. The model given is stored
      // by reference, so later changes made by the caller show through this model.
      if (model == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      rowAxisModel = model;
   }

   /**
    * Returns the GraphMatrixAxisModel for the row axis of the BarLineChartModel.
    * 
    * @return the GraphMatrixAxisModel for the row axis of the graph
    */
   public GraphMatrixAxisModel getRowAxisModel() {
      return rowAxisModel;
   }

   /**
    * Sets the GraphMatrixAxisModel for the column axis of the BarLineChartModel.
    * 
    * @param model
    *        the GraphMatrixAxisModel for the column axis of the graph
    */
   public void setColumnAxisModel(GraphMatrixAxisModel model) throws IllegalArgumentException {
      // Same null rule as the row axis. The model given is stored, not copied.
      if (model == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      columnAxisModel = model;
   }

   /**
    * Returns the GraphMatrixAxisModel for the column axis of the BarLineChartModel.
    * 
    * @return the GraphMatrixAxisModel for the column axis of the graph
    */
   public GraphMatrixAxisModel getColumnAxisModel() {
      return columnAxisModel;
   }

   /**
    * Sets the AxisModel for the response axis of the BarLineChartModel.
    * 
    * @param model
    *        the AxisModel for the response axis of the graph
    */
   public void setResponseAxisModel(AxisModel model) throws IllegalArgumentException {
      // Same null rule. The response axis and its baseline are set independently of each other.
      if (model == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      responseAxisModel = model;
   }

   /**
    * Returns the AxisModel for the response axis of the BarLineChartModel.
    * 
    * @return the AxisModel for the response axis of the graph
    */
   public AxisModel getResponseAxisModel() {
      return responseAxisModel;
   }

   /**
    * Sets the AxisModel for the secondary response axis of the BarLineChartModel.
    * 
    * @param model
    *        the AxisModel for the secondary response axis of the graph
    */
   public void setResponse2AxisModel(AxisModel model) throws IllegalArgumentException {
      // Same null rule as the primary response axis.
      if (model == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      response2AxisModel = model;
   }

   /**
    * Returns the AxisModel for the secondary response axis of the BarLineChartModel.
    * 
    * @return the AxisModel for the secondary response axis of the graph
    */
   public AxisModel getResponse2AxisModel() {
      return response2AxisModel;
   }
   
   /**
    * Sets the AxisModel for the category axis of the BarLineChartModel.
    * 
    * @param model
    *        the AxisModel for the category axis
    */
   public void setCategoryAxisModel(AxisModel model) throws IllegalArgumentException {
      // Same null rule. The category axis is stored by reference.
      if (model == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      categoryAxisModel = model;
   }

   /**
    * Returns the AxisModel for the category axis of the BarLineChartModel.
    * 
    * @return the AxisModel for the category axis of the graph
    */
   public AxisModel getCategoryAxisModel() {
      return categoryAxisModel;
   }
   
   /**
    * Sets the AxisWallModel for the BarLineChartModel.
    * 
    * @param model
    *        the AxisWallModel
    */
   public void setAxisWallModel(AxisWallModel model) throws IllegalArgumentException {
      if (model == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      axisWallModel = model;
   }

   /**
    * Returns the AxisWallModel for the BarLineChartModel
    * 
    * @return the AxisWallModel of the graph
    */
   public AxisWallModel getAxisWallModel() {
      return axisWallModel;
   }

   /**
    * Sets the LegendModel for the BarLineChartModel.
    * 
    * @param model
    *        the LegendModel for the graph
    */
   public void setLegendModel(LegendModel model) throws IllegalArgumentException {
      if (model == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      legendModel = model;
   }

   /**
    * Returns the LegendModel for the BarLineChartModel
    * 
    * @return the LegendModel for the graph
    */
   public LegendModel getLegendModel() {
      return legendModel;
   }

   /**
    * Sets the responseAxisUpperThreshold property.
    *
    * @param threshold
    *        the responseAxisUpperThreshold value. Default value is Double.POSITIVE_INFINITY.
    */

   public void setResponseAxisUpperThreshold(double threshold) {
      // No range check runs, and any double is kept, including NaN and infinities. Nothing here
      // forces the lower threshold to stay below the upper one.
      responseAxisUpperThreshold = threshold;
   }

   /**
    * Gets the responseAxisUpperThreshold property.
    *
    * @return the responseAxisUpperThreshold value.
    */

   public double getResponseAxisUpperThreshold() {
      return responseAxisUpperThreshold;
   }

   /**
    * Sets the responseAxisLowerThreshold property.
    *
    * @param threshold
    *        the responseAxisLowerThreshold value. The default value is
    *        Double.NEGATIVE_INFINITY.
    */

   public void setResponseAxisLowerThreshold(double threshold) {
      responseAxisLowerThreshold = threshold;
   }

   /**
    * Gets the responseAxisLowerThreshold property.
    *
    * @return the responseAxisLowerThreshold value.
    */

   public double getResponseAxisLowerThreshold() {
      return responseAxisLowerThreshold;
   }

   /**
    * Sets the response2AxisUpperThreshold property.
    *
    * @param threshold
    *        the response2AxisUpperThreshold value. Default value is 
    *        Double.POSITIVE_INFINITY.
    */

   public void setResponse2AxisUpperThreshold(double threshold) {
      // Independent of the primary response axis thresholds. No ordering between the upper and
      // lower values is checked.
      response2AxisUpperThreshold = threshold;
   }

   /**
    * Gets the response2AxisUpperThreshold property.
    *
    * @return the response2AxisUpperThreshold value.
    */

   public double getResponse2AxisUpperThreshold() {
      return response2AxisUpperThreshold;
   }

   /**
    * Sets the response2AxisLowerThreshold property.
    *
    * @param threshold
    *        the response2AxisLowerThreshold value. The default value is
    *        Double.NEGATIVE_INFINITY.
    */

   public void setResponse2AxisLowerThreshold(double threshold) {
      response2AxisLowerThreshold = threshold;
   }

   /**
    * Gets the response2AxisLowerThreshold property.
    *
    * @return the response2AxisLowerThreshold value.
    */

   public double getResponse2AxisLowerThreshold() {
      return response2AxisLowerThreshold;
   }

   /**
    * Sets the ReferenceLineModel for the baseline of the response axis.
    *
    * @param m
    *        the ReferenceLineModel.
    *
    * @see #getResponseAxisBaselineModel
    */

   public void setResponseAxisBaselineModel(ReferenceLineModel m) throws IllegalArgumentException {
      // Null would break apply, which copies into this object without a check.
      if (m == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      responseAxisBaselineModel = m;
   }

   /**
    * Gets the ReferenceLineModel for the baseline of the response axis.
    *
    * @return the ReferenceLineModel.
    *
    * @see #setResponseAxisBaselineModel
    */

   public ReferenceLineModel getResponseAxisBaselineModel() {
      return responseAxisBaselineModel;
   }

   /**
    * Sets the ReferenceLineModel for the baseline of the secondary response axis.
    *
    * @param m
    *        the secondary ReferenceLineModel.
    *
    * @see #getResponse2AxisBaselineModel
    */

   public void setResponse2AxisBaselineModel(ReferenceLineModel m) throws IllegalArgumentException {
      if (m == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      response2AxisBaselineModel = m;
   }

   /**
    * Gets the ReferenceLineModel for the baseline of the secondary response axis.
    *
    * @return the ReferenceLineModel.
    *
    * @see #setResponse2AxisBaselineModel
    */

   public ReferenceLineModel getResponse2AxisBaselineModel() {
      return response2AxisBaselineModel;
   }

   /**
    * Sets the orientation property that determines how the graph will be
    * oriented.
    *
    * @param orientation
    *        either 0 or 1. The default value is 1.
    *
    */

   public void setOrientation(int orientation) throws IllegalArgumentException {
      // Any value other than 0 or 1 throws, and the stored orientation is left unchanged.
      switch (orientation) {
         case 0:
         case 1:
            this.orientation = orientation;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the orientation property.
    */

   public int getOrientation() {
      return orientation;
   }

   /**
    * Sets the dimension property that determines the dimension of the graph.
    *
    * @param dimension
    *        either 10100 or 10101. The default value is 10100.
    *
    */

   public final void setDimension(int dimension) throws IllegalArgumentException {
      // Only 10100 and 10101 are accepted. Anything else throws before the field is touched.
      switch (dimension) {
         case GraphConstants.DIMENSION_2D:
         case GraphConstants.DIMENSION_3D:
            this.dimension = dimension;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the dimension property.
    */

   public final int getDimension() {
      return dimension;
   }

   /**
    * Sets the barWidth property.
    *
    * @param barWidth
    *        a BaseLength specifying the width of the bars. The default value is 1.0 Centimeters (cm).
    *
    */

   public void setBarWidth(BaseLength barWidth) throws IllegalArgumentException {
      // Rejects null so that equals and apply always see a length. The caller's instance is kept,
      // not copied.
      if (barWidth == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }

      this.barWidth = barWidth;
   }

   /**
    * Gets the barWidth property.
    */

   public BaseLength getBarWidth() {
      return barWidth;
   }

   /**
    * Sets the barWidthSpace property.
    *
    * @param barWidthSpace
    *        a BaseLength specifying the graphical width of the space between
    *        bars. The default value is 0.25 Centimeters (cm).
    *
    */

   public void setBarWidthSpace(BaseLength barWidthSpace) throws IllegalArgumentException {
      if (barWidthSpace == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      this.barWidthSpace = barWidthSpace;
   }

   /**
    * Gets the barWidthSpace property.
    */
   public BaseLength getBarWidthSpace() {
      return barWidthSpace;
   }

   /**
    * Sets the barDepth property.
    *
    * @param barDepth
    *        a BaseLength specifying the depth of the bars. The default value is 1.0 Centimeters (cm).
    *
    */

   public void setBarDepth(BaseLength barDepth) throws IllegalArgumentException {
      if (barDepth == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }

      this.barDepth = barDepth;
   }

   /**
    * Gets the barDepth property.
    */

   public BaseLength getBarDepth() {
      return barDepth;
   }

   /**
    * Sets the barDepthSpace property.
    *
    * @param barDepthSpace
    *        a BaseLength specifying the graphical depth of the space between
    *        bars. The default value is 0.25 Centimeters (cm).
    *
    */

   public void setBarDepthSpace(BaseLength barDepthSpace) throws IllegalArgumentException {
      if (barDepthSpace == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      this.barDepthSpace = barDepthSpace;
   }

   /**
    * Gets the barDepthSpace property.
    */
   public BaseLength getBarDepthSpace() {
      return barDepthSpace;
   }

   /**
    * Sets the growBarWidth property
    *
    * @param growBarWidth
    *        true to grow the bar width, false otherwise.
    *        The default value is true.
    *
    */

   public void setGrowBarWidthEnabled(boolean growBarWidth) {
      growBarWidthEnabled = growBarWidth;
   }

   /**
    * Gets the growBarWidth property.
    */

   public boolean isGrowBarWidthEnabled() {
      return growBarWidthEnabled;
   }

   /**
    * Sets the fillAreaEnabled property
    *
    * @param b
    *        true to fill areas, false otherwise.
    *        The default value is false.
    *
    */
   public void setFillAreaEnabled(boolean b) {
      fillAreaEnabled = b;
   }

   /**
    * Gets the fillAreaEnabled property
    */

   public boolean isFillAreaEnabled() {
      return fillAreaEnabled;
   }

   /**
    * Sets the zeroHeightBarsVisible property
    *
    * @param b
    *        true to show bars whose response values are 0, false otherwise.
    *        The default value is true.
    *
    */

   public void setZeroHeightBarsVisible(boolean b) {
      zeroHeightBarsVisible = b;
   }

   /**
    * Gets the zeroHeightBarsVisible property
    */

   public boolean isZeroHeightBarsVisible() {
      return zeroHeightBarsVisible;
   }

   /**
    * Sets the stackBarPolicy property.
    *
    * @param policy
    *        how to stack bars. One of 10200, 10201 or 10202.
    *        The default value is 10200.
    *
    */

   public void setStackBarPolicy(int policy) {
      // Throws the unchecked IllegalArgumentException for an unlisted code even though no throws
      // clause is declared. The previous policy is kept.
      switch (policy) {
         case GraphConstants.AUTOMATIC:
         case GraphConstants.TRUE:
         case GraphConstants.FALSE:
            stackBarPolicy = policy;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the stackBarPolicy property.
    *
    */

   public int getStackBarPolicy() {
      return stackBarPolicy;
   }

   /**
    * Sets the stackLinePolicy property.
    *
    * @param policy
    *        how to stack lines. One of 10200, 10201 or 10202.
    *        The default value is 10200.
    *
    */

   public void setStackLinePolicy(int policy) {
      // Accepts the same three codes as setStackBarPolicy, but the two policies are stored
      // separately.
      switch (policy) {
         case GraphConstants.AUTOMATIC:
         case GraphConstants.TRUE:
         case GraphConstants.FALSE:
            stackLinePolicy = policy;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the stackLinePolicy property.
    *
    */

   public int getStackLinePolicy() {
      return stackLinePolicy;
   }

   /**
    * Sets the barShape property
    *
    * @param barShape
    *        how to draw the bars. Either 10300 or 10301. The default value is 10300.
    *
    */

   public void setBarShape(int barShape) throws IllegalArgumentException {
      // Only 10300 and 10301 are accepted, and the default is 10300.
      switch (barShape) {
         case GraphConstants.BAR_SHAPE_BLOCK:
         case GraphConstants.BAR_SHAPE_CYLINDER:
            this.barShape = barShape;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the barShape property
    */

   public int getBarShape() {
      return barShape;
   }

   /**
    * Sets the insideBarLabelContent property that specifies the content
    * of the inside bar label.
    *
    * @param labelValue
    *        one of the accepted label content values.
    *        The default value is 10200.
    *
    */

   public void setInsideBarLabelContent(int labelValue) {
      // 10613 is accepted here but rejected by setOutsideBarLabelContent and
      // setOutsideMarkerLabelContent. Moving a value from the inside label to an outside one can
      // therefore throw.
      switch (labelValue) {
         case GraphConstants.DATA_LABEL_AUTOMATIC:
         case GraphConstants.DATA_LABEL_NONE:
         case GraphConstants.DATA_LABEL_CATEGORY:
         case GraphConstants.DATA_LABEL_RESPONSE:
         case GraphConstants.DATA_LABEL_PERCENT:
         case GraphConstants.DATA_LABEL_SUBPERCENT:
         case GraphConstants.DATA_LABEL_SUM:
         case GraphConstants.DATA_LABEL_MEAN:
            insideBarLabelContent = labelValue;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the insideBarLabelContent property.
    */

   public int getInsideBarLabelContent() {
      return insideBarLabelContent;
   }

   /**
    * Sets the AdvancedTextStyle for the inside bar labels.
    *
    * @param style
    *        the AdvancedTextStyle to use for drawing text
    *
    */
   public void setInsideBarLabelTextStyle(AdvancedTextStyle style) throws IllegalArgumentException {
      if (style == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      insideBarLabelTextStyle = style;
   }

   /**
    * Gets the AdvancedTextStyle for the inside bar labels.
    *
    */

   public AdvancedTextStyle getInsideBarLabelTextStyle() {
      return insideBarLabelTextStyle;
   }
   
   /**
    * Sets the outsideBarLabelContent property that specifies the content
    * of the outside bar label.
    *
    * @param labelValue
    *        one of the accepted label content values.
    *        The default value is 10200.
    *
    */

   public void setOutsideBarLabelContent(int labelValue) {
      // This list lacks 10613, which the inside bar label accepts.
      switch (labelValue) {
         case GraphConstants.DATA_LABEL_AUTOMATIC:
         case GraphConstants.DATA_LABEL_NONE:
         case GraphConstants.DATA_LABEL_CATEGORY:
         case GraphConstants.DATA_LABEL_RESPONSE:
         case GraphConstants.DATA_LABEL_PERCENT:
         case GraphConstants.DATA_LABEL_SUM:
         case GraphConstants.DATA_LABEL_MEAN:
            outsideBarLabelContent = labelValue;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the outsideBarLabelContent property.
    */

   public int getOutsideBarLabelContent() {
      return outsideBarLabelContent;
   }

   /**
    * Sets the AdvancedTextStyle for the outside bar labels.
    *
    * @param style
    *        the AdvancedTextStyle to use for drawing text
    *
    */
   public void setOutsideBarLabelTextStyle(AdvancedTextStyle style) throws IllegalArgumentException {
      if (style == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      outsideBarLabelTextStyle = style;
   }

   /**
    * Gets the AdvancedTextStyle for the outside bar labels.
    *
    */

   public AdvancedTextStyle getOutsideBarLabelTextStyle() {
      return outsideBarLabelTextStyle;
   }

   /**
    * Sets the outsideMarkerLabelContent property that specifies the content
    * of the outside marker label.
    *
    * @param labelValue
    *        one of the accepted label content values.
    *        The default value is 10200.
    *
    */

   public void setOutsideMarkerLabelContent(int labelValue) {
      // The accepted codes match those for the outside bar label.
      switch (labelValue) {
         case GraphConstants.DATA_LABEL_AUTOMATIC:
         case GraphConstants.DATA_LABEL_NONE:
         case GraphConstants.DATA_LABEL_CATEGORY:
         case GraphConstants.DATA_LABEL_RESPONSE:
         case GraphConstants.DATA_LABEL_PERCENT:
         case GraphConstants.DATA_LABEL_SUM:
         case GraphConstants.DATA_LABEL_MEAN:
            outsideMarkerLabelContent = labelValue;
            break;
         default:
            throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
      }
   }

   /**
    * Gets the outsideMarkerLabelContent property.
    */

   public int getOutsideMarkerLabelContent() {
      return outsideMarkerLabelContent;
   }

   /**
    * Sets the AdvancedTextStyle for the outside marker labels.
    *
    * @param style
    *        the AdvancedTextStyle to use for drawing text
    *
    */
   public void setOutsideMarkerLabelTextStyle(AdvancedTextStyle style) throws IllegalArgumentException {
      if (style == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      outsideMarkerLabelTextStyle = style;
   }

   /**
    * Gets the AdvancedTextStyle for the outside marker labels.
    *
    */

   public AdvancedTextStyle getOutsideMarkerLabelTextStyle() {
      return outsideMarkerLabelTextStyle;
   }

   /*
   * Sets the uniform policy through {@link #setUniformPolicy}.
   * @param enabled graph is uniform or not.
   */
   public void setUniformEnabled(boolean enabled) {
      // false maps to 10202, not to the default 10200. Enabling and then disabling leaves the
      // policy at 10202, which no longer equals a freshly built model.
      setUniformPolicy(enabled ? GraphConstants.TRUE : GraphConstants.FALSE);
   }

   /**
    * Returns whether the uniform policy is 10201. See {@link #getUniformPolicy()}.
    * @return true if the graph is uniform.
    */
   public boolean isUniformEnabled() {
      // Only the code 10201 counts as enabled. Both 10200 and 10202 read as false.
      return uniformPolicy == GraphConstants.TRUE;
   }

   /**
    * Sets the uniform policy for this graph style model.
    *
    * @param uniformPolicy what policy the styles should have with respect to uniform bar heights.
    * @throws IllegalArgumentException if an unacceptable value is supplied as the
    * <code>uniformPolicy</code>.
    */
   public final void setUniformPolicy(int uniformPolicy) throws IllegalArgumentException {
      // Validation runs before the assignment, so a rejected value leaves the old policy in place.
      GraphConstants.TRI.validate(uniformPolicy);
      this.uniformPolicy = uniformPolicy;
   }

   /**
    * Returns the uniform policy.
    *
    * @return the uniform policy
    */
   public final int getUniformPolicy() {
      return uniformPolicy;
   }

   /**
    * Sets the colorPaletteType property.
    *
    * @param colorPaletteType
    *        the color palette being used in a BarLine theme. The default value is 11803.
    *
    */
   public final void setColorPaletteType(int colorPaletteType) throws IllegalArgumentException {
      // A code refused by the palette validator leaves the default of 11803, or the previous
      // value, in place.
      GraphConstants.COLOR_PALETTE.validate(colorPaletteType);
      this.colorPaletteType = colorPaletteType;
   }

   /**
    * Gets the colorPaletteType property.
    */
   public final int getColorPaletteType() {
      return colorPaletteType;
   }

   /**
    * Sets the markerEnabled property.
    *
    * @param b
    *        set true to enable markers, or false to disable markers.
    *
    */
   public final void setMarkerEnabled(boolean b) {
      markerEnabled = b;
   }

   /**
    * Gets the markerEnabled property.
    */
   public final boolean isMarkerEnabled() {
      return markerEnabled;
   }

   /**
    * Sets the interpolationEnabled property.
    *
    * @param b
    *        true to enable interpolation, or false to disable it.
    *
    */
   public final void setInterpolationEnabled(boolean b) {
      interpolationEnabled = b;
   }

   /**
    * Gets the interpolationEnabled property.
    */
   public final boolean isInterpolationEnabled() {
      return interpolationEnabled;
   }

   /**
    * Sets the missingPolicy property.
    *
    * @param policy the missing response value policy.
    *
    */
   public final void setMissingPolicy(int policy) {
      // This uses the same TRI validator as setUniformPolicy, so the two policies accept the same
      // codes.
      GraphConstants.TRI.validate(policy);
      missingPolicy = policy;
   }

   /**
    * Gets the missingPolicy property.
    */
   public final int getMissingPolicy() {
      return missingPolicy;
   }

   /**
    * Sets the missingResponseEnabled property.
    *
    * @param b
    *        true to show missing response values, or false to disable this feature.
    *
    */
   public final void setMissingResponseEnabled(boolean b) {
      missingResponseEnabled = b;
   }

   /**
    * Gets the missingResponseEnabled property.
    */
   public final boolean isMissingResponseEnabled() {
      return missingResponseEnabled;
   }

   /**
    * Sets the skipMissing property.
    *
    */
   public final void setSkipMissing(boolean b) {
      skipMissing = b;
   }

   /**
    * Gets the skipMissing property.
    *
    */
   public final boolean isSkipMissing() {
      return skipMissing;
   }

   /**
    * Sets the waterfallEnabled property.
    *
    * @param b
    *        set to true to visualize variations in series values as a <code><b>Waterfall</b></code> graph
    * or false to visualize series values as regular variations. The default value is FALSE.
    *
    */
   public final void setWaterfallEnabled(boolean b) {
      waterfallEnabled = b;
   }

   /**
    * Gets the waterfallEnabled property.
    */
   public final boolean isWaterfallEnabled() {
      return waterfallEnabled;
   }

   /**
    * Sets the waterfallFinalBarEnabled property.
    *
    * @param b
    *        true to enable the final bar for Waterfall charts, false to disable it.
    *
    */
   public final void setWaterfallFinalBarEnabled(boolean b) {
      waterfallFinalBarEnabled = b;
   }

   /**
    * Gets the waterfallFinalBarEnabled property.
    */
   public final boolean isWaterfallFinalBarEnabled() {
      return waterfallFinalBarEnabled;
   }

   /**
    * Sets the waterfallFinalBarID property.
    *
    */
   public final void setWaterfallFinalBarID(String v) {
      // Null is accepted and is also the default. No validation is done.
      waterfallFinalBarID = v;
   }

   /**
    * Gets the waterfallFinalBarID property.
    *
    */
   public final String getWaterfallFinalBarID() {
      return waterfallFinalBarID;
   }
   
   /**
    * Sets the waterfallFinalBarFillStyle property.
    *
    * @throws IllegalArgumentException if passed in null.
    *
    */
   public final void setWaterfallFinalBarFillStyle(FillStyle fs) {
      // Both waterfall fill styles must stay non-null, because apply copies into them in place.
      // Each one starts as its own gray FillStyle.
      if(fs == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      waterfallFinalBarFillStyle = fs;
   }

   /**
    * Gets the waterfallFinalBarFillStyle property.
    */
   public final FillStyle getWaterfallFinalBarFillStyle() {
      return waterfallFinalBarFillStyle;
   }
   
   /**
    * Sets the waterfallInitialBarHeight property.
    *
    */
   public final void setWaterfallInitialBarHeight(double v) {
      // No check is made, so NaN, which is the default, and infinities are stored as given.
      waterfallInitialBarHeight = v;
   }

   /**
    * Gets the waterfallInitialBarHeight property.
    */
   public final double getWaterfallInitialBarHeight() {
      return waterfallInitialBarHeight;
   }

   /**
    * Sets the waterfallInitialBarID property.
    *
    */
   public final void setWaterfallInitialBarID(String v) {
      // Null is accepted, as with the final bar ID.
      waterfallInitialBarID = v;
   }

   /**
    * Gets the waterfallInitialBarID property.
    */
   public final String getWaterfallInitialBarID() {
      return waterfallInitialBarID;
   }

   /**
    * Sets the waterfallInitialBarFillStyle property.
    *
    * @throws IllegalArgumentException if passed in null.
    *
    */
   public final void setWaterfallInitialBarFillStyle(FillStyle fs) {
      if(fs == null) {
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      }
      waterfallInitialBarFillStyle = fs;
   }

   /**
    * Gets the waterfallInitialBarFillStyle property.
    */
   public final FillStyle getWaterfallInitialBarFillStyle() {
      return waterfallInitialBarFillStyle;
   }

   /**
    * Sets the trendlineType property.
    *
    * @param type
    *        the type of trendline curve to be fit to the data.
    *
    */
   public final void setTrendlineType(int type) {
      // An unrecognized trendline type is refused by the validator before the field changes. The
      // default is 11900.
      GraphConstants.TRENDLINE.validate(type);
      trendlineType = type;
   }

   /**
    * Gets the trendlineType property.
    */
   public final int getTrendlineType() {
      return trendlineType;
   }

}
