package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.NumericRangeSegment;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

/**
 * Cell for a bar-line chart. The static helpers add labels and bars to a Composite, wired to
 * shared axis mappers. The preferred size is derived from the axis cell models and cached.
 */
public class BarLineChartCell extends Cell implements PropertyChangeListener {
  private final transient StringVariable categoryVariable;
  private final transient StringToNumericMapper categoryAxisMapper = new StringToNumericMapper();
  private final transient int categoryUniqueValueCount;
  private final transient BarLineChartCellModel cellModel;
  private final transient BarLineChartModel barLineChartModel;
  /**
   * Lower bound on the category stride used when sizing.
   */
  private transient int maxPreferredCategoryAxisStride;
  private final transient AxisCellModel categoryAxisCellModel;
  private final transient boolean isVerticalOrientation;
  private final transient boolean isCategoryAxisIntegrated;

  /**
   * Null means the size has not been computed yet; getPreferredSize fills it in on first use.
   */
  Dimension cachedPreferredSize = null;

  private static RasterLabel _addExtraLabel(Composite parent_comp,
                            boolean seriesVisible,
                            ContinuousRangeToNumericMapper responseMap,
                            ContinuousRangeToNumericMapper response2Map,
                            double responseValue,
                            double response2Value,
                            StringToNumericMapper categoryMap,
                            String category,
                            AdvancedTextStyle extraLabelTextStyle,
                            boolean vertical,
                            double thresholdValue,
                            Double offsetValue,
                            Double response2OffsetValue,
                            Formatter displayFormat,
                            boolean dataValueLabel) {
      // Returns null without adding anything when the format, parent or style is missing or the
      // style is hidden, so callers must handle a null label.
      if (displayFormat == null || parent_comp == null ||
              extraLabelTextStyle == null || !(extraLabelTextStyle.isVisible())) {
          return null;
      };

      RasterLabel extraLabel = new RasterLabel();
      //disable selection
      extraLabel.selectEnabled.setValue(false);
      parent_comp.addElement(extraLabel);

      extraLabel.trimOn.setValue(true);

      // Data-value labels show the formatted response value; all others show the formatted
      // category.
      if (dataValueLabel) {
          extraLabel.string.setValue(displayFormat.format(new Double(responseValue)));
      } else {
          extraLabel.string.setValue(displayFormat.format(category));
      };

      Font f = extraLabelTextStyle.getFont();

      extraLabel.fontName.setValue(f.getName());
      extraLabel.fontSize.setValue(f.getSize());
      extraLabel.fontStyle.setValue(f.getStyle());
      extraLabel.color.setValue(extraLabelTextStyle.getColor());
      extraLabel.shadowColor.setValue(extraLabelTextStyle.getShadowStyle().getColor());
      extraLabel.shadowOn.setValue(extraLabelTextStyle.getShadowStyle().isVisible());
      extraLabel.shadowOffsetX.setValue((int) extraLabelTextStyle.getShadowStyle()
                                            .getOffsetX().getMagnitude("px"));
      extraLabel.shadowOffsetY.setValue((int) extraLabelTextStyle.getShadowStyle()
                                            .getOffsetY().getMagnitude("px"));
      extraLabel.angle.setValue(extraLabelTextStyle.getBaselineAngle());

      if (vertical) {
          extraLabel.horizontalJustification.setValue(1);
          int vJust;
          //  following checks the series visibility
          if( seriesVisible ) {
                vJust = (responseValue < thresholdValue) ?
                    3 : 0;
          } else {
                vJust = (responseValue < thresholdValue) ?
                    0 : 3;
          };

          extraLabel.verticalJustification.setValue(vJust);
      }
      else {
          extraLabel.verticalJustification.setValue(1);
          int hJust;

          if( seriesVisible ) {
              hJust = (responseValue < thresholdValue) ?
                  0 : 2;
          } else {
              hJust = (responseValue < thresholdValue) ?
                  2 : 0;
          };

          extraLabel.horizontalJustification.setValue(hJust);
      };

      // The category coordinate goes on X for vertical charts and on Y otherwise. The response
      // coordinate then takes the remaining axis below.
      NumericProperty posProp = null;
      if (vertical){
          posProp = extraLabel.transform.translateX;
      }
      else {
          posProp = extraLabel.transform.translateY;
      };

      // The copy shares the mapping table but has its own input, so setting this label's category
      // does not change the input of the shared map.
      StringToNumericMapper _categoryMapCopy = new StringToNumericMapper();
      _categoryMapCopy.shareMap(categoryMap);
      _categoryMapCopy.input.setValue(category);

      // Use Calculator to add the given offset to the mapped category
      // position. A NaN offset skips this.

      if (!Double.isNaN(response2Value)) {
          // response2Value is added to the mapped category position as a shift along the category
          // axis.
          Calculator cal = new Calculator("inA + inB");
          cal.inA.connectFrom(_categoryMapCopy);
          cal.inB.setValue(response2Value);
          posProp.connectFrom(cal);
      }
      else {
          // If vertical, connect horizontal pos to category map.
          posProp.connectFrom(categoryMap);
      };

      if (vertical){
          posProp = extraLabel.transform.translateY;
      }
      else {
          posProp = extraLabel.transform.translateX;
      };

      ContinuousRangeToNumericMapper _responseMapCopy = new
                         ContinuousRangeToNumericMapper();
      _responseMapCopy.shareMap(responseMap);
      _responseMapCopy.input.setValue(responseValue);

      // A null offset leaves the label exactly at the mapped response position.
      if (offsetValue != null){
          // labels for values below the threshold are shifted back by 3
          String calString = (responseValue >= thresholdValue)
              ? "inB + inC " : " inB + inC - 3 ";
          Calculator cal = new Calculator(calString);
          cal.inB.connectFrom(_responseMapCopy);
          cal.inC.setValue(offsetValue.doubleValue());
          posProp.connectFrom(cal);
      }
      else {
          // If vertical, connect vertical pos to response map.
          posProp.connectFrom(_responseMapCopy);
      };

      return extraLabel;
  }

  private static Bar _addExtraBar(Composite parent_comp,
                                 boolean isThresholdBar,
                                 Bar sourceBar,
                                 FillStyle styleBar,
                                 ContinuousRangeToNumericMapper responseMap,
                                 ContinuousRangeToNumericMapper startValueMap,
                                 double responseValue,
                                 double stackedOffset,
                                 StringToNumericMapper categoryMap,
                                 String category) {
     // Returns null only when there is no parent; otherwise the bar is always added to the parent.
     Bar nullBar = null;
     Bar extraBar = null;
     if ( parent_comp == null){
           return nullBar;
     };

     extraBar = new Bar();

     //disable selection
     Util.selectDisable(extraBar);

     parent_comp.addElement(extraBar);

     // Without a source bar the shape, thickness and edge settings keep Bar defaults. The fill
     // style is applied either way.
     if ( sourceBar != null ){
         extraBar.setTwoD(sourceBar.isTwoD());
         extraBar.thickness.setValue(sourceBar.thickness.getValue());

         extraBar.verticalOn.setValue(sourceBar.verticalOn.getValue());

         extraBar.edgeOn.setValue(sourceBar.edgeOn.getValue());
         extraBar.edgeColor.setValue(sourceBar.edgeColor.getValue());
         extraBar.edgeWidth.setValue(sourceBar.edgeWidth.getValue());
         extraBar.marker3DShape.setValue(sourceBar.marker3DShape.getValue());
     };

     _applyFillStyle(extraBar, styleBar);

     // The start value follows startValueMap directly. The end gets its own mapper copy fixed at
     // responseValue.
     extraBar.startValue.connectFrom(startValueMap);

     ContinuousRangeToNumericMapper _copyResponseMap = new
                      ContinuousRangeToNumericMapper();
     _copyResponseMap.shareMap(responseMap);
     _copyResponseMap.input.setValue(responseValue);

     extraBar.endValue.connectFrom(_copyResponseMap);

     // The stacked offset always goes on X, regardless of orientation.
     extraBar.transform.translateX.setValue(stackedOffset);

     StringToNumericMapper _copyCategoryMap = new StringToNumericMapper();
     _copyCategoryMap.shareMap(categoryMap);
     _copyCategoryMap.input.setValue(category);

     extraBar.position.connectFrom(_copyCategoryMap);

     return extraBar;
 }

  private static void _applyNumericStyleByColors(Bar targeBar,
                     NumericVariable colorVar,
                     BarLineChartModel barLineChartModel,
                     BarLineChartCellModel cellModel,
                     double thresholdBarValue){

      // legend colors
      ContinuousRangeToColorMapper aContinuousColorMap =
          cellModel.getValueToContinuousColor();
      DiscreteRangeToColorMapper aDiscreteColorMap =
          cellModel.getValueToDiscreteColor();

      // A continuous color map takes precedence over a discrete one. If neither is set, the bar's
      // colors are left untouched.
      if(aContinuousColorMap != null){
          // With this palette type the bar gets a two-color gradient between the color of the
          // legend baseline and the color of the value. The end that holds the value color depends
          // on which side of the threshold the value falls.
          if(barLineChartModel.getColorPaletteType() == 11805){
              double resultingBaseline = 0.0;

              // A missing legend baseline counts as 0.0.
              if(cellModel.getResultingLegendBaseline() != null){
                  resultingBaseline = (cellModel.getResultingLegendBaseline()).doubleValue();
              };

              ContinuousRangeToColorMapper belowColorMap = new
                      ContinuousRangeToColorMapper();
              belowColorMap.shareMap(aContinuousColorMap);

              // Below the threshold this feeds the baseline, otherwise the value. With threshold
              // 0, baseline 0 and value -5, color1 is the color of 0 and color2 the color of -5.
              // With value 5 they swap. The threshold and baseline are written into the expression
              // text through their string form.
              Calculator belowCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?" + resultingBaseline + ":inA" );
              belowCal.inA.connectFrom(colorVar.value);

              belowColorMap.input.connectFrom(belowCal);

              ContinuousRangeToColorMapper aboveColorMap = new
              ContinuousRangeToColorMapper();

              aboveColorMap.shareMap(aContinuousColorMap);

              Calculator aboveCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?inA:" + resultingBaseline );
              aboveCal.inA.connectFrom(colorVar.value);

              aboveColorMap.input.connectFrom(aboveCal);

              targeBar.gradientOn.setValue(true);
              targeBar.gradientDirection.setValue(1);
              targeBar.color1.connectFrom(belowColorMap);
              targeBar.color2.connectFrom(aboveColorMap);

          } else {

              // Every other palette type colors the bar solidly from the value.
              ContinuousRangeToColorMapper aRampColorMap = new
                      ContinuousRangeToColorMapper();

              aRampColorMap.shareMap(aContinuousColorMap);

              aRampColorMap.input.connectFrom(colorVar.value);

              targeBar.color1.connectFrom(aRampColorMap);

          };

      } else if(aDiscreteColorMap != null){
          // Same two-tone gradient as the continuous branch, for the discrete map under its own
          // palette type.
          if(barLineChartModel.getColorPaletteType() == 11804){
              double resultingBaseline = 0.0;

              if(cellModel.getResultingLegendBaseline() != null){
                  resultingBaseline = (cellModel.getResultingLegendBaseline()).doubleValue();
              };

              DiscreteRangeToColorMapper belowColorMap = new
                      DiscreteRangeToColorMapper();
              belowColorMap.shareMap(aDiscreteColorMap);

              Calculator belowCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?" + resultingBaseline + ":inA" );
              belowCal.inA.connectFrom(colorVar.value);

              belowColorMap.input.connectFrom(belowCal);

              DiscreteRangeToColorMapper aboveColorMap = new
              DiscreteRangeToColorMapper();

              aboveColorMap.shareMap(aDiscreteColorMap);

              Calculator aboveCal = new
                      Calculator("inA<" +
                                  thresholdBarValue + "?inA:" + resultingBaseline );
              aboveCal.inA.connectFrom(colorVar.value);

              aboveColorMap.input.connectFrom(aboveCal);

              targeBar.gradientOn.setValue(true);
              targeBar.gradientDirection.setValue(1);
              targeBar.color1.connectFrom(belowColorMap);
              targeBar.color2.connectFrom(aboveColorMap);

          } else {

              DiscreteRangeToColorMapper aRampColorMap = new
                      DiscreteRangeToColorMapper();

              aRampColorMap.shareMap(aDiscreteColorMap);

              aRampColorMap.input.connectFrom(colorVar.value);

              targeBar.color1.connectFrom(aRampColorMap);

          };
      };
  };

//////////////////////////////////////////////////////////////////////////////
//---- private ----
//////////////////////////////////////////////////////////////////////////////

    private static void _applyThreshold(Bar targetBar,
                                        double barBaseline,
                                        double negativeThresholdValue,
                                        double positiveThresholdValue,
                                        FillStyle belowThresholdFillStyle,
                                        FillStyle aboveThresholdFillStyle,
                                        NumericPipe resultCopyMapPipe,
                                        ContinuousRangeToNumericMapper valueMapper){

       // drop thresholds on the wrong side of barBaseline and infinite ones

       if (!Double.isNaN(positiveThresholdValue) &&
          (positiveThresholdValue < barBaseline)) {
           positiveThresholdValue = Double.NaN;
       };

       // A positive threshold survives only if it is at or above the baseline and is finite. A
       // negative threshold survives only if it is at or below the baseline and is not negative
       // infinity.
       if (!Double.isNaN(positiveThresholdValue))
       {
          if (positiveThresholdValue == Double.POSITIVE_INFINITY){
               positiveThresholdValue = Double.NaN;
          };
       };

       if (!Double.isNaN(negativeThresholdValue) &&
          (negativeThresholdValue > barBaseline)){
           negativeThresholdValue = Double.NaN;
       };

       if (!Double.isNaN(negativeThresholdValue))
       {
           if (negativeThresholdValue == Double.NEGATIVE_INFINITY){
               negativeThresholdValue = Double.NaN;
           };
       };

       // if either threshold value is not NaN. Apply threshold to the target bar.

       if ((!Double.isNaN(positiveThresholdValue)) ||
           (!Double.isNaN(negativeThresholdValue)) ){
           NumericRangeSegment[] barColorSegs =
               _newBaselineRangeSegments(barBaseline,
                                         belowThresholdFillStyle.getSolidFillColor(),
                                         aboveThresholdFillStyle.getSolidFillColor());

           DiscreteRangeToColorMapper barColorMap = new DiscreteRangeToColorMapper();
           barColorMap.setRangeSegments(barColorSegs);
           barColorMap.input.connectFrom(resultCopyMapPipe);

           targetBar.thresholdColor.connectFrom(barColorMap);

           // A side with no threshold maps to the matching infinity. With baseline 0, no negative
           // threshold and a positive threshold of 50, values below 0 select negative infinity and
           // values at or above 0 select 50. The selected value is then passed through
           // valueMapper.
           NumericRangeSegment[] barValueSegs
               = _newBaselineRangeSegments(barBaseline,
                                           new Double(Double.isNaN(negativeThresholdValue) ?
                                                      Double.NEGATIVE_INFINITY :
                                                      negativeThresholdValue),
                                           new Double(Double.isNaN(positiveThresholdValue) ?
                                                      Double.POSITIVE_INFINITY :
                                                       positiveThresholdValue));

           DiscreteRangeToNumericMapper barValueMapper = new DiscreteRangeToNumericMapper();
           barValueMapper.setRangeSegments(barValueSegs);
           barValueMapper.input.connectFrom(resultCopyMapPipe);

           // map the selected threshold value through the value mapper
           ContinuousRangeToNumericMapper copyResp2 = new ContinuousRangeToNumericMapper();
           copyResp2.shareMap(valueMapper);
           copyResp2.input.connectFrom(barValueMapper);

           targetBar.thresholdValue.connectFrom(copyResp2);

           targetBar.thresholdOn.setValue(true);
       };
   }

   private static NumericRangeSegment[] _newBaselineRangeSegments(double baseline,
                                                                  Object negativeValue,
                                                                  Object positiveValue) {
      // Two segments split at the baseline. The baseline value itself falls in the upper segment
      // because the lower one excludes its max. The values are untyped so the same split serves
      // both colors and Doubles.
      NumericRangeSegment[] segments = new NumericRangeSegment[2];

      // Create and set up negative range segment.
      segments[0] = new NumericRangeSegment();
      segments[0].setMin(Double.NEGATIVE_INFINITY);
      segments[0].setMax(baseline);
      segments[0].setMaxExclude(true);
      segments[0].setValue(negativeValue);

      // Create and set up positive range segment.
      segments[1] = new NumericRangeSegment();
      segments[1].setMin(baseline);
      segments[1].setMax(Double.POSITIVE_INFINITY);
      segments[1].setValue(positiveValue);
      return segments;
  }

    private static RasterLabel _addALabel(Composite parent_comp,
                                        String labelAString,
                                        double[] re_position,
                                        TextStyle textStyle,
                                        int hJust,
                                        int vJust)
    {
        RasterLabel rLabel = new RasterLabel();

        //disable selection
        rLabel.selectEnabled.setValue(false);

        Font f = textStyle.getFont();

        rLabel.fontName.setValue(f.getName());
        rLabel.fontSize.setValue(f.getSize());
        rLabel.fontStyle.setValue(f.getStyle());

        rLabel.color.setValue(textStyle.getColor());

        rLabel.shadowColor.setValue(textStyle.getShadowStyle().getColor());
        rLabel.shadowOn.setValue(textStyle.getShadowStyle().isVisible());

        rLabel.shadowOffsetX.setValue(
                    (int) textStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
        rLabel.shadowOffsetY.setValue(
                    (int) textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));

        // re_position needs at least two entries. A third entry is used as Z only when the array
        // has exactly three.
        double rePosX = re_position[0];
        double rePosY = re_position[1];

        // Incoming justification codes are translated to RasterLabel codes. Any value other than
        // the two tested ones falls to the last branch.
        if ( vJust == 1 ){
            rLabel.verticalJustification.setValue(0);
        } else if( vJust == 0) {
            rLabel.verticalJustification.setValue(1);
        } else {
            rLabel.verticalJustification.setValue(3);
        };

        if ( hJust == 4) {
            rLabel.horizontalJustification.setValue(2);
        } else if ( hJust == 0) {
            rLabel.horizontalJustification.setValue(1);
        } else {
            rLabel.horizontalJustification.setValue(0);
        };

        // Only an AdvancedTextStyle carries a baseline angle; plain styles keep the label's
        // default angle.
        if( textStyle instanceof AdvancedTextStyle ){
            rLabel.angle.setValue(
                    ((AdvancedTextStyle)textStyle).getBaselineAngle());
        };

        rLabel.transform.translateX.setValue(rePosX);
        rLabel.transform.translateY.setValue(rePosY);

        if(re_position.length == 3) {
            rLabel.transform.translateZ.setValue(re_position[2]);
        };

        rLabel.string.setValue(labelAString);

        rLabel.selectEnabled.setValue(true);

        // The label is added to the parent only after it is fully configured.
        parent_comp.addElement(rLabel);

        return rLabel;
    };

  /**
   * Gets the preferred size of this cell. It is computed using the
   * parameters found in the model.
   */
  public Dimension getPreferredSize() {
   // Callers get the cached Dimension object itself, so changing it changes the cached size. A
   // null result is not cached, so the computation is retried on every call.
   if (this.cachedPreferredSize != null) {
     return this.cachedPreferredSize;
   } else {
      this.cachedPreferredSize = _getPreferredSize();
      if (this.cachedPreferredSize == null) {
        // _getPreferredSize() returned null; the fallback is not cached
         return super.getPreferredSize();
       }
    }
    return this.cachedPreferredSize;
  }

  private Dimension _getPreferredSize() {

    AxisCellModel responseAxisCellModel = cellModel.getResponseAxisCellModel();
    AxisCellModel response2AxisCellModel = cellModel.getResponse2AxisCellModel();

    // Without a category variable, a category axis model and at least one response axis model,
    // there is nothing to size, and the caller falls back to the superclass size.
    if (categoryVariable == null || categoryAxisCellModel == null ||
        (responseAxisCellModel == null && response2AxisCellModel == null)) {

      return null;

    }
    else {

      // Along the response axes, the length is the ideal axis length plus
      // margins, offsets, an axis adjustment and the title; the larger of the
      // response and response2 lengths is used.
      // Along the category axis, the length is one stride per category plus
      // margins, offsets and the title.

      int horzLength = 0;
      int vertLength = 0;

      int horzMargin = 0;
      int vertMargin = 0;

      int horzTitleLength = 0;
      int vertTitleLength = 0;
      int response2TitleLength = 0;

      int axisAdj = 0;

      Rectangle cellBounds = getBounds();

      if (isVerticalOrientation) {

        // ADJUSTMENT
        axisAdj = ((Number)categoryAxisCellModel.getCatAxisAdj()).intValue();

        // MARGIN
        horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getMargin().height : 0;
        // A zero margin on a cell that has no bounds yet means layout has not run, so the
        // preferred margin is used instead. In vertical orientation the margin heights apply;
        // otherwise the widths are used.
        if (horzMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
          horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getPreferredMargin().height : 0;
        }
        vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getMargin().height : 0;
        if (vertMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
          vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getPreferredMargin().height : 0;
        }

        // TITLE SIZE
        horzTitleLength = categoryAxisCellModel.getTitleWidth().intValue();
        vertTitleLength = (responseAxisCellModel != null) ? responseAxisCellModel.getTitleHeight().intValue() : 0;
        response2TitleLength = (response2AxisCellModel != null) ? response2AxisCellModel.getTitleHeight().intValue() : 0;
      } else {

        // With more than one row or column, compute the category axis title
        // size from its text and reserve the space through the title width
        // and height instead of drawing the title on the axis.

        int rowNum = cellModel.getMaxRow().intValue();
        int colNum = cellModel.getMaxColumn().intValue();

        // This block writes to categoryAxisCellModel: it turns the axis title off and overwrites
        // the title width, height and break. It must run before the title height is read further
        // down. Only the cell at row 0, column 0 keeps the title and its placement. The rest of
        // row 0 keeps only the height, the rest of column 0 keeps only the width, and all other
        // cells get zero for both.
        if((rowNum + colNum) > 0 &&
           categoryAxisCellModel.getGTKAxis(categoryAxisMapper).getStyle().isTitleOn()) {

          int gridCol = getColumn(); // the x position of this item.
          int gridRow = getRow();// the y position of this item.

          categoryAxisCellModel.setComputeTitleHeightEnabled(false);
          categoryAxisCellModel.setComputeTitleWidthEnabled(false);
          categoryAxisCellModel.setTitleBreak(null);
          // The font has to be selected before measuring, or the text sizes come from whatever
          // font the channel last used.
          getChannel().glSelect2DFont(categoryAxisCellModel.getAxisModel().getLabelTextStyle().getFont());
          int titleHeight =(int)(getChannel().glGetTextHeight(categoryAxisCellModel.getTitle())+4.0);
          // Half the text width plus 4: a title 100 px wide reserves 54 px.
          int titleWidth = (int)(getChannel().glGetTextWidth(categoryAxisCellModel.getTitle())/2.0 +4.0);
          categoryAxisCellModel.getGTKAxis(categoryAxisMapper).getStyle().setTitleOn(false);
          categoryAxisCellModel.setTitleWidth(new Double(titleWidth));
          if(0 == gridCol && 0 == gridRow ) {
            categoryAxisCellModel.setTitleHeight(new Double(titleHeight));
            categoryAxisCellModel.setTitlePlacementType(11303);
          }else
          {
            categoryAxisCellModel.setTitleOn(Boolean.FALSE);
            if (0 == gridRow && 0 != gridCol)
            {
              categoryAxisCellModel.setTitleHeight(new Double(titleHeight));
              categoryAxisCellModel.setTitleWidth(new Double(0));
            } else if ( 0 != gridRow && 0 == gridCol)
            {
              categoryAxisCellModel.setTitleHeight(new Double(0));
              categoryAxisCellModel.setTitleWidth(new Double(titleWidth));
            }else
            {
               categoryAxisCellModel.setTitleHeight(new Double(0));
                categoryAxisCellModel.setTitleWidth(new Double(0));
            };
          };

        };

        // ADJUSTMENT
        axisAdj = ((Number)categoryAxisCellModel.getResAxisAdj()).intValue();

        // MARGIN
        horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getMargin().width : 0;
        if (horzMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
        horzMargin = (responseAxisCellModel != null) ? responseAxisCellModel.getPreferredMargin().width : 0;
        }
        vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getMargin().width : 0;
        if (vertMargin == 0 && cellBounds.width == 0 && cellBounds.height == 0) {
          vertMargin = (response2AxisCellModel != null) ? response2AxisCellModel.getPreferredMargin().width : 0;
        }

        // TITLE SIZE
        horzTitleLength = categoryAxisCellModel.getTitleHeight().intValue();
        vertTitleLength = (responseAxisCellModel != null) ? responseAxisCellModel.getTitleWidth().intValue() : 0;
        response2TitleLength = (response2AxisCellModel != null) ? response2AxisCellModel.getTitleWidth().intValue() : 0;

      }

      // If it is integrated, then we do not need to include the category axis in the width around since there is
      // no longer a category axis, just break marks.

      if (!(barLineChartModel.getCategoryAxisModel().isVisible()) || isCategoryAxisIntegrated) {
        axisAdj = 0;
      };

      // Get the horzLength ---------------------------------------------------

      if (responseAxisCellModel != null) {
        AxisModel axisModel = barLineChartModel.getResponseAxisModel();
        BaseLength startOffset = axisModel.getStartOffset();
        boolean isStartOffsetSpecified = (startOffset != null);
        int startOffsetInPx = isStartOffsetSpecified ? (int)startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = axisModel.getEndOffset();
        boolean isEndOffsetSpecified = (endOffset != null);
        int endOffsetInPx = isEndOffsetSpecified ? (int)endOffset.getMagnitude("px") : 0;

        boolean shouldExtendToMargin = responseAxisCellModel.getExtendToMargin();
        boolean isExtendToStartMargin = !isStartOffsetSpecified && (shouldExtendToMargin || responseAxisCellModel.getExtendToStartMargin().booleanValue());
        boolean isExtendToEndMargin   = !isEndOffsetSpecified && (shouldExtendToMargin || responseAxisCellModel.getExtendToEndMargin().booleanValue());
        // The margin is counted once for each end that extends to it. An explicit offset on an end
        // stops that end from extending. For example, with a start offset of 5 px,
        // extend-to-margin on and a margin of 12, the total is 12 * 1 + 5 + the end offset.
        int horzMultiplier = (isExtendToEndMargin ? 1 : 0) + (isExtendToStartMargin ? 1 : 0);
        horzLength = responseAxisCellModel.getIdealPreferredLength().intValue() +
                     horzMargin * horzMultiplier + startOffsetInPx + endOffsetInPx +
                     axisAdj + vertTitleLength;
      }

      if (response2AxisCellModel != null) {
        AxisModel axisModel = barLineChartModel.getResponse2AxisModel();
        BaseLength startOffset = axisModel.getStartOffset();
        boolean isStartOffsetSpecified = (startOffset != null);
        int startOffsetInPx = isStartOffsetSpecified ? (int)startOffset.getMagnitude("px") : 0;
        BaseLength endOffset = axisModel.getEndOffset();
        boolean isEndOffsetSpecified = (endOffset != null);
        int endOffsetInPx = isEndOffsetSpecified ? (int)endOffset.getMagnitude("px") : 0;

        boolean shouldExtendToMargin = response2AxisCellModel.getExtendToMargin();
        boolean isExtendToStartMargin = !isStartOffsetSpecified && (shouldExtendToMargin || response2AxisCellModel.getExtendToStartMargin().booleanValue());
        boolean isExtendToEndMargin   = !isEndOffsetSpecified && (shouldExtendToMargin || response2AxisCellModel.getExtendToEndMargin().booleanValue());
        int horzMultiplier = (isExtendToEndMargin ? 1 : 0) + (isExtendToStartMargin ? 1 : 0);
        vertLength = response2AxisCellModel.getIdealPreferredLength().intValue() +
                     vertMargin * horzMultiplier + startOffsetInPx + endOffsetInPx +
                      axisAdj + response2TitleLength;
      }

      // This must stay before vertLength is reused for the category length below, since until then
      // vertLength holds the response2 length.
      horzLength = Math.max(horzLength, vertLength);

      // Get the vertLength ---------------------------------------------------

      int stride = (int)(barLineChartModel.getBarWidth().getMagnitude("px") +
            barLineChartModel.getBarWidthSpace().getMagnitude("px"));
      stride = Math.max(stride, maxPreferredCategoryAxisStride);
      AxisModel axisModel = barLineChartModel.getCategoryAxisModel();
      BaseLength startOffset = axisModel.getStartOffset();
      boolean isStartOffsetSpecified = (startOffset != null);
      int startOffsetInPx = isStartOffsetSpecified ? (int)startOffset.getMagnitude("px") : 0;
      BaseLength endOffset = axisModel.getEndOffset();
      boolean isEndOffsetSpecified = (endOffset != null);
      int endOffsetInPx = isEndOffsetSpecified ? (int)endOffset.getMagnitude("px") : 0;

      boolean shouldExtendToMargin = categoryAxisCellModel.getExtendToMargin();
      boolean isExtendToStartMargin = !isStartOffsetSpecified && (shouldExtendToMargin || categoryAxisCellModel.getExtendToStartMargin().booleanValue());
      boolean isExtendToEndMargin   = !isEndOffsetSpecified && (shouldExtendToMargin || categoryAxisCellModel.getExtendToEndMargin().booleanValue());
      int vertMultiplier = (isExtendToEndMargin ? 1 : 0) + (isExtendToStartMargin ? 1 : 0);
      // Category length is one stride per gap between categories, plus the larger of one stride or
      // the margins and offsets, plus the title. With stride 20, five categories, margin 15
      // counted twice and no offsets: 20*4 + max(20, 30) + 0 = 110. With no categories the first
      // term is minus one stride.
      vertLength = stride * (categoryUniqueValueCount-1) +
                   Math.max(stride, categoryAxisCellModel.getPreferredMargin().width * vertMultiplier + startOffsetInPx + endOffsetInPx) +
                   horzTitleLength;

      // When a response axis spans a single cell, the response length is raised to cover up to
      // four categories' worth of the category length. With 10 categories and a category length of
      // 400, that is 4 * 40 = 160. With four or fewer categories it equals the whole category
      // length. The count check keeps the division off zero.
      if (categoryUniqueValueCount > 0 &&
          ((responseAxisCellModel != null && responseAxisCellModel.getCellCount().intValue()==1) ||
           (response2AxisCellModel != null && response2AxisCellModel.getCellCount().intValue()==1))) {
        // Only one cell along a response axis.
        int cnt = categoryUniqueValueCount;

        // Use at most 4 categories.
        if (categoryUniqueValueCount > 4) {
          cnt = 4;
        };
        if (isVerticalOrientation) {
          horzLength = Math.max((int)(cnt * ((double)(vertLength) / categoryUniqueValueCount)),
                               horzLength);
        } else {
          vertLength = Math.max((int)(cnt * ((double)(horzLength) / categoryUniqueValueCount)),
                               vertLength);
        };
      };

      // horzLength always holds the response-axis length and vertLength the category-axis length.
      // Orientation only decides which of them becomes the width.
      Dimension aDepth = categoryAxisCellModel.getDepth();
      if (isVerticalOrientation) {
        return new Dimension(vertLength + aDepth.width, horzLength + aDepth.height);
      } else {
        return new Dimension(horzLength + aDepth.width, vertLength + aDepth.height);
      }

    }
  }

}
