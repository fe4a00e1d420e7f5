package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.BaseBar;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.MultiResponseStackedBar;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.graphics.util.gtk.gl.StepConnector;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class BarLineChartCell extends Cell
   implements PropertyChangeListener {
   private static final Color INVISIBLE_COLOR = new Color(0, 0, 0, 0);

   /**
    * Returns the given composite unchanged. For null it returns a new composite whose X and Y
    * translation is connected from the cell's composite, so it moves with the cell.
    */
   private Composite _composite(Composite composite) {
      if (composite == null) {
         composite = new Composite();
         composite.transform.translateX.connectFrom(getComposite().transform.translateX);
         composite.transform.translateY.connectFrom(getComposite().transform.translateY);
      }

      return composite;
   }

   /**
    * The argument becomes the only element of a new composite offset by tx and ty. A null argument
    * gives null, so calls can be chained without checks.
    */
   private Composite _translate(Composite parent, double tx, double ty) {
      Composite child = null;
      if (parent != null) {
         child = new Composite();
         child.transform.translateX.setValue(tx);
         child.transform.translateY.setValue(ty);
         child.addElement(parent);
      }

      return child;
   }

   /**
    * Stroke styles supply width and stipple through GTKUtil; any other style uses only its
    * thickness in pixels.
    */
   private static LineSegment newLineSegment(LineStyle lineStyle) {
      LineSegment segment = new LineSegment();
      segment.color.setValue(lineStyle.getColor());
      // Axis-aligned segments are drawn without antialiasing.
      segment.disableAntialiasingForHorizontalOrVerticalLines.setValue(true);

      if (lineStyle instanceof StrokeLineStyle) {
         GTKUtil.LineAttributes lineAttributes = GTKUtil.getLineAttributes((StrokeLineStyle)lineStyle);
         segment.lineWidth.setValue(lineAttributes.lineWidth);
         segment.setStipple(lineAttributes.stipplePattern, lineAttributes.stippleFactor);
      } else {
         segment.lineWidth.setValue(lineStyle.getThickness().getMagnitude("px"));
      }

      return segment;
   }

   /**
    * Never returns null. When the line is not visible, lineStyle is null, its visibility policy is
    * 10202, or the interpolation is 40000, it returns a LineConnector with the line and selection
    * off, so callers can add the result without checks. markerStyle is only read once the first
    * three tests pass.
    */
   private static FilledLineConnector newLineConnector(StrokeLineStyle lineStyle, MarkerStyle markerStyle, boolean lineVisible, boolean updateComponentOnNavigatonWhenPropertyIsChanged) {
      FilledLineConnector connector = null;
      if (lineVisible && lineStyle != null && lineStyle.getVisibilityPolicy() != 10202 && markerStyle.getInterpolation() != 40000) {
         switch (markerStyle.getInterpolation()) {
            case 40000:
            // Interpolation codes not listed below fall back to a straight LineConnector.
            default:
               connector = new LineConnector();
               break;
            // The three step cases differ only in justification (0, 2, 1); all of them join
            // adjacent steps.
            case 40003:
               connector = new StepConnector();
               ((StepConnector)connector).setJustification(0);
               ((StepConnector)connector).setJoin(true);
               break;
            case 40004:
               connector = new StepConnector();
               ((StepConnector)connector).setJustification(2);
               ((StepConnector)connector).setJoin(true);
               break;
            case 40005:
               connector = new StepConnector();
               ((StepConnector)connector).setJustification(1);
               ((StepConnector)connector).setJoin(true);
               break;
            case 40006:
               connector = new SplineConnector();
         }

         connector.selectEnabled.setValue(true);
         // Connection order 40101 maps to 1 and 40102 to 2; every other value maps to 0.
         switch (markerStyle.getConnectionOrder()) {
            case 40101:
               connector.setConnectionOrder(1);
               break;
            case 40102:
               connector.setConnectionOrder(2);
               break;
            default:
               connector.setConnectionOrder(0);
         }

         connector.color.setValue(lineStyle.getColor());
         GTKUtil.LineAttributes lineAttributes = GTKUtil.getLineAttributes(lineStyle);
         connector.lineWidth.setValue(lineAttributes.lineWidth);
         connector.setStipple(lineAttributes.stipplePattern, lineAttributes.stippleFactor);
      } else {
         connector = new LineConnector();
         connector.lineOn.setValue(false);
         connector.selectEnabled.setValue(false);
      }

      return connector;
   }

   /**
    * Returns null and adds nothing when labelStyle is not visible; otherwise the new label is
    * added to sparkLines and also returned. tx, ty and tz may each be null, a Double or a
    * NumericPipe. Any other type leaves that offset input unconnected.
    */
   private static RasterLabel _addLabels(Composite sparkLines, StringPipe valuePipe, NumericPipe xScalarDataItem, Object tx, NumericPipe yScalarDataItem, Object ty, Object tz, NumericPipe angleScalarDataItemOrNull, double referenceValue, AdvancedTextStyle labelStyle, boolean negativeDirectionOrAngleIsVertical, boolean reverseBaseline, int zOffsetMode, boolean horizontalAngle) {
      RasterLabel rasterLabel = null;
      if (labelStyle.isVisible()) {
         rasterLabel = new RasterLabel();
         rasterLabel.selectEnabled.setValue(false);
         rasterLabel.trimOn.setValue(true);
         Font f = labelStyle.getFont();
         rasterLabel.fontName.setValue(f.getName());
         rasterLabel.fontSize.setValue(f.getSize());
         rasterLabel.fontStyle.setValue(f.getStyle());
         rasterLabel.color.setValue(labelStyle.getColor());
         rasterLabel.shadowColor.setValue(labelStyle.getShadowStyle().getColor());
         rasterLabel.shadowOn.setValue(labelStyle.getShadowStyle().isVisible());
         rasterLabel.shadowOffsetX.setValue((int)labelStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
         rasterLabel.shadowOffsetY.setValue((int)labelStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
         rasterLabel.angle.setValue(labelStyle.getBaselineAngle());
         // reverseBaseline decides which justification follows the data. Horizontal is fixed at 1
         // and vertical comes from the angle item, or the other way round.
         // negativeDirectionOrAngleIsVertical swaps the two values handed to the mapper.
         if (reverseBaseline) {
            rasterLabel.horizontalJustification.setValue(1);
            DiscreteRangeToNumericMapper verticalJoin = new DiscreteRangeToNumericMapper();
            verticalJoin.setRangeSegments(_newBaselineRangeSegments(referenceValue, new Double(negativeDirectionOrAngleIsVertical ? 3.0D : 0.0D), new Double(negativeDirectionOrAngleIsVertical ? 0.0D : 3.0D)));
            verticalJoin.input.connectFrom(angleScalarDataItemOrNull);
            rasterLabel.verticalJustification.connectFrom(verticalJoin);
         } else {
            rasterLabel.verticalJustification.setValue(1);
            DiscreteRangeToNumericMapper horizontalJoin = new DiscreteRangeToNumericMapper();
            horizontalJoin.setRangeSegments(_newBaselineRangeSegments(referenceValue, new Double(negativeDirectionOrAngleIsVertical ? 0.0D : 2.0D), new Double(negativeDirectionOrAngleIsVertical ? 2.0D : 0.0D)));
            horizontalJoin.input.connectFrom(angleScalarDataItemOrNull);
            rasterLabel.horizontalJustification.connectFrom(horizontalJoin);
         }

         rasterLabel.angle.setValue(labelStyle.getBaselineAngle());
         // These two swap with reverseBaseline, so the x data item drives translateX only when
         // reverseBaseline is true and translateY otherwise.
         NumericProperty horizontalAxisTranslate = reverseBaseline ? rasterLabel.transform.translateX : rasterLabel.transform.translateY;
         NumericProperty verticalAxisTranslate = reverseBaseline ? rasterLabel.transform.translateY : rasterLabel.transform.translateX;
         if (tx != null) {
            Calculator localTx = new Calculator("inA + inB");
            localTx.inA.connectFrom(xScalarDataItem);
            if (tx instanceof Double) {
               localTx.inB.setValue(((Double)tx).doubleValue());
            } else if (tx instanceof NumericPipe) {
               localTx.inB.connectFrom((NumericPipe)tx);
            }

            horizontalAxisTranslate.connectFrom(localTx);
         } else {
            horizontalAxisTranslate.connectFrom(xScalarDataItem);
         }

         if (ty != null) {
            // The comparison is built as text from referenceValue. For referenceValue 0.0, y 10
            // and offset 4, the formula is "inA >= 0.0 ? inB + inC : inB - inC", giving 14 at or
            // above the reference and 6 below it. With horizontalAngle the below branch gives 10 +
            // 4 - 3 = 11.
            String formula = "inA";
            if (horizontalAngle) {
               formula = formula + " >= " + referenceValue + " ? inB + inC : inB + inC - 3 ";
            } else {
               formula = formula + " >= " + referenceValue + " ? inB + inC : inB - inC";
            }

            Calculator localTy = new Calculator(formula);
            // The Y offset depends on the angle data item, so angleScalarDataItemOrNull is read
            // whenever ty is non-null, not only for justification.
            localTy.inA.connectFrom(angleScalarDataItemOrNull);
            localTy.inB.connectFrom(yScalarDataItem);
            if (ty instanceof Double) {
               localTy.inC.setValue(((Double)ty).doubleValue());
            } else if (ty instanceof NumericPipe) {
               localTy.inC.connectFrom((NumericPipe)ty);
            }

            verticalAxisTranslate.connectFrom(localTy);
         } else {
            verticalAxisTranslate.connectFrom(yScalarDataItem);
         }

         // Only a Double tz is used; a NumericPipe tz adds no Z offset. In mode 0 the label moves
         // back half the depth: tz 6 gives -3. When not vertical, the angle data item picks
         // between -3 and 3. Mode 1 uses the full tz, and any other mode leaves Z alone.
         if (tz instanceof Double) {
            if (zOffsetMode == 0) {
               double localTz = -((Double)tz).doubleValue() / 2.0D;
               if (negativeDirectionOrAngleIsVertical) {
                  rasterLabel.transform.translateZ.setValue(localTz);
               } else {
                  DiscreteRangeToNumericMapper zMapper = new DiscreteRangeToNumericMapper();
                  zMapper.setRangeSegments(_newBaselineRangeSegments(referenceValue, new Double(localTz), new Double(-localTz)));
                  zMapper.input.connectFrom(angleScalarDataItemOrNull);
                  rasterLabel.transform.translateZ.connectFrom(zMapper);
               }
            } else if (zOffsetMode == 1) {
               rasterLabel.transform.translateZ.setValue(((Double)tz).doubleValue());
            }
         }

         // Missing string values go through the replacement step before they reach the label text.
         StringMissingValueReplacement replacedValue = new StringMissingValueReplacement();
         replacedValue.input.connectFrom(valuePipe);
         rasterLabel.string.connectFrom(replacedValue);
         sparkLines.addElement(rasterLabel);
      }

      return rasterLabel;
   }

   /**
    * Applies one style to the whole bar. fillOn follows visibility. When the style is hidden, no
    * other bar property is touched, so earlier values stay.
    */
   private static void _applyFillStyle(Bar bar, FillStyle fillStyle) {
      bar.fillOn.setValue(fillStyle.isVisible());
      if (fillStyle.isVisible()) {
         int fillType = fillStyle.getFillType();
         // color1 starts as the solid fill color and is overwritten below for gradient and blended
         // fills.
         bar.color1.setValue(fillStyle.getSolidFillColor());
         // Both plain gradient (20001) and gradient-with-texture (20004) turn the gradient on.
         // Gradient codes 20100, 20103 and 20104 give directions 0, 2 and 3, and every other code
         // gives 1.
         boolean gradientType = fillType == 20001 || fillType == 20004;
         bar.gradientOn.setValue(gradientType);
         if (gradientType) {
            switch (fillStyle.getGradientFill()) {
               case 20100:
                  bar.gradientDirection.setValue(0);
                  break;
               case 20103:
                  bar.gradientDirection.setValue(2);
                  break;
               case 20104:
                  bar.gradientDirection.setValue(3);
                  break;
               default:
                  bar.gradientDirection.setValue(1);
            }

            // For 20101 the begin and end colors are swapped into color1 and color2.
            if (fillStyle.getGradientFill() == 20101) {
               bar.color1.setValue(fillStyle.getGradientFillEndColor());
               bar.color2.setValue(fillStyle.getGradientFillBeginColor());
            } else {
               bar.color1.setValue(fillStyle.getGradientFillBeginColor());
               bar.color2.setValue(fillStyle.getGradientFillEndColor());
            }
         }

         // Texturing needs an icon with a non-null image and a fill type of 20002, 20003 or 20004.
         boolean textureImage = fillStyle.getImageIcon() != null && fillStyle.getImageIcon().getImage() != null && (fillType == 20002 || fillType == 20003 || fillType == 20004);
         bar.textureOn.setValue(textureImage);
         if (textureImage) {
            // There is a single image, so the texture index is always 0. Image fill 20200 selects
            // texture style 4, anything else 5.
            bar.textureMode.setValue(fillType == 20003 ? 3 : 2);
            bar.textureStyle.setValue(fillStyle.getImageFill() == 20200 ? 4 : 5);
            bar.setTextureImage(new BufferedImage[]{BaseBar.convertImageToBufferedImage(fillStyle.getImageIcon().getImage()) });
            bar.textureIndex.setValue(0);
            // Blend colors replace the fill colors set above, only for 20003 and 20004.
            if (fillType == 20003) {
               bar.color1.setValue(fillStyle.getSolidBlendColor());
            } else if (fillType == 20004) {
               if (fillStyle.getGradientFill() == 20101) {
                  bar.color1.setValue(fillStyle.getGradientBlendEndColor());
                  bar.color2.setValue(fillStyle.getGradientBlendBeginColor());
               } else {
                  bar.color1.setValue(fillStyle.getGradientBlendBeginColor());
                  bar.color2.setValue(fillStyle.getGradientBlendEndColor());
               }
            }
         }
      }

   }

   /**
    * Builds per-category fill properties. Each bar property is fed by a property connected to a
    * vector with one slot per catVar value, and slot i holds the style for value i. table must map
    * every value to a FillStyle, including the key given by a missing value; otherwise fillStyle
    * is null at the isVisible call.
    */
   private static void _applyFillStyle(Bar bar, Hashtable table, StringVariable catVar) {
      BooleanProperty fillOnProperty = null;
      BooleanProperty gradientOnProperty = null;
      BooleanProperty textureOnProperty = null;
      ColorProperty color1Property = null;
      ColorProperty color2Property = null;
      IntegerProperty gradientDirectionProperty = null;
      IntegerProperty textureModeProperty = null;
      IntegerProperty textureStyleProperty = null;
      IntegerProperty textureIndexProperty = null;
      BooleanVector fillOnVector = null;
      BooleanVector gradientOnVector = null;
      BooleanVector textureOnVector = null;
      ColorVector color1Vector = null;
      ColorVector color2Vector = null;
      IntegerVector gradientDirectionVector = null;
      IntegerVector textureModeVector = null;
      IntegerVector textureStyleVector = null;
      IntegerVector textureIndexVector = null;
      int totalValueCount = catVar.getValueCount();
      fillOnProperty = new BooleanProperty();
      gradientOnProperty = new BooleanProperty();
      textureOnProperty = new BooleanProperty();
      color1Property = new ColorProperty();
      color2Property = new ColorProperty();
      gradientDirectionProperty = new IntegerProperty();
      textureModeProperty = new IntegerProperty();
      textureStyleProperty = new IntegerProperty();
      textureIndexProperty = new IntegerProperty();
      BufferedImage[] textureImage = new BufferedImage[totalValueCount];
      bar.fillOn.connectFrom(fillOnProperty);
      bar.gradientOn.connectFrom(gradientOnProperty);
      bar.textureOn.connectFrom(textureOnProperty);
      bar.color1.connectFrom(color1Property);
      bar.color2.connectFrom(color2Property);
      bar.gradientDirection.connectFrom(gradientDirectionProperty);
      bar.textureMode.connectFrom(textureModeProperty);
      bar.textureStyle.connectFrom(textureStyleProperty);
      bar.setTextureImage(textureImage);
      bar.textureIndex.connectFrom(textureIndexProperty);
      bar.setTextureImage(textureImage);
      fillOnVector = new BooleanVector(totalValueCount);
      gradientOnVector = new BooleanVector(totalValueCount);
      textureOnVector = new BooleanVector(totalValueCount);
      color1Vector = new ColorVector(totalValueCount);
      color2Vector = new ColorVector(totalValueCount);
      gradientDirectionVector = new IntegerVector(totalValueCount);
      textureModeVector = new IntegerVector(totalValueCount);
      textureStyleVector = new IntegerVector(totalValueCount);
      textureIndexVector = new IntegerVector(totalValueCount);
      fillOnVector.setSize(totalValueCount);
      gradientOnVector.setSize(totalValueCount);
      textureOnVector.setSize(totalValueCount);
      color1Vector.setSize(totalValueCount);
      color2Vector.setSize(totalValueCount);
      gradientDirectionVector.setSize(totalValueCount);
      textureModeVector.setSize(totalValueCount);
      textureStyleVector.setSize(totalValueCount);
      textureIndexVector.setSize(totalValueCount);
      fillOnProperty.connectFrom(fillOnVector);
      gradientOnProperty.connectFrom(gradientOnVector);
      textureOnProperty.connectFrom(textureOnVector);
      color1Property.connectFrom(color1Vector);
      color2Property.connectFrom(color2Vector);
      gradientDirectionProperty.connectFrom(gradientDirectionVector);
      textureModeProperty.connectFrom(textureModeVector);
      textureStyleProperty.connectFrom(textureStyleVector);
      textureIndexProperty.connectFrom(textureIndexVector);

      for(int i = 0; i < totalValueCount; ++i) {
         FillStyle fillStyle = null;
         int fillType = 0;

         // A missing value throws instead of returning, so its style is looked up under the value
         // the exception carries.
         try {
            fillStyle = (FillStyle)table.get(catVar.value.getValue(i));
         } catch (MissingValueException e) {
            fillStyle = (FillStyle)table.get(e.getMissingValue());
         }

         fillOnVector.setValueAt(fillStyle.isVisible(), i);
         if (fillStyle.isVisible()) {
            fillType = fillStyle.getFillType();
            color1Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            color2Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            // In this method only fill type 20001 turns the gradient on. Type 20004 still gets
            // texture and blend colors, but the gradient stays off.
            boolean gradientType = fillType == 20001;
            gradientOnVector.setValueAt(gradientType, i);
            if (gradientType) {
               switch (fillStyle.getGradientFill()) {
                  case 20100:
                     gradientDirectionVector.setValueAt(0, i);
                     break;
                  case 20103:
                     gradientDirectionVector.setValueAt(2, i);
                     break;
                  case 20104:
                     gradientDirectionVector.setValueAt(3, i);
                     break;
                  default:
                     gradientDirectionVector.setValueAt(1, i);
               }

               if (fillStyle.getGradientFill() == 20101) {
                  color1Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
               } else {
                  color1Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
               }
            }

            boolean textureImageType = fillStyle.getImageIcon() != null && fillStyle.getImageIcon().getImage() != null && (fillType == 20002 || fillType == 20003 || fillType == 20004);
            textureOnVector.setValueAt(textureImageType, i);
            if (textureImageType) {
               // Here both 20003 and 20004 get texture mode 3; the other texture types get 2.
               textureModeVector.setValueAt(fillType != 20003 && fillType != 20004 ? 2 : 3, i);
               textureStyleVector.setValueAt(fillStyle.getImageFill() == 20200 ? 4 : 5, i);
               // The texture index equals the category index, so it selects textureImage[i]. Slots
               // whose style has no texture stay null.
               textureIndexVector.setValueAt(i, i);
               textureImage[i] = BaseBar.convertImageToBufferedImage(fillStyle.getImageIcon().getImage());
               if (fillType == 20003) {
                  color1Vector.setValueAt(fillStyle.getSolidBlendColor(), i);
               } else if (fillType == 20004) {
                  if (fillStyle.getGradientFill() == 20101) {
                     color1Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                  } else {
                     color1Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                  }
               }
            }
         } else {
            // Hidden fills are still drawn, but with a fully transparent color.
            fillOnVector.setValueAt(true, i);
            // This overrides the false written into fillOnVector just above. Gradient and texture
            // are cleared so only the transparent color is applied.
            color1Vector.setValueAt(INVISIBLE_COLOR, i);
            color2Vector.setValueAt(INVISIBLE_COLOR, i);
            gradientOnVector.setValueAt(false, i);
            textureOnVector.setValueAt(false, i);
         }
      }

   }

   /**
    * Adds one response per entry of variableArr; a null array gives zero responses and empty
    * vectors. Each entry must be a NumericVariable because of the cast. When there is at least one
    * response, fillStyles must be non-empty, or the modulo divides by zero.
    */
   private static void _applyVariableAndFillStyle(MultiResponseStackedBar sparkLine, FillStyle[] fillStyles, int fillStyleOffset, Variable[] variableArr, Variable[] orientationVariableArr, ContinuousRangeToNumericMapper rangeMapper) {
      int responseCount = variableArr != null ? variableArr.length : 0;
      BooleanProperty fillOnProperty = null;
      BooleanProperty gradientOnProperty = null;
      BooleanProperty textureOnProperty = null;
      ColorProperty color1Property = null;
      ColorProperty color2Property = null;
      IntegerProperty gradientDirectionProperty = null;
      IntegerProperty textureModeProperty = null;
      IntegerProperty textureStyleProperty = null;
      IntegerProperty textureIndexProperty = null;
      BooleanVector fillOnVector = null;
      BooleanVector gradientOnVector = null;
      BooleanVector textureOnVector = null;
      ColorVector color1Vector = null;
      ColorVector color2Vector = null;
      IntegerVector gradientDirectionVector = null;
      IntegerVector textureModeVector = null;
      IntegerVector textureStyleVector = null;
      IntegerVector textureIndexVector = null;
      fillOnProperty = new BooleanProperty();
      gradientOnProperty = new BooleanProperty();
      textureOnProperty = new BooleanProperty();
      color1Property = new ColorProperty();
      color2Property = new ColorProperty();
      gradientDirectionProperty = new IntegerProperty();
      textureModeProperty = new IntegerProperty();
      textureStyleProperty = new IntegerProperty();
      textureIndexProperty = new IntegerProperty();
      BufferedImage[] textureImage = new BufferedImage[responseCount];
      sparkLine.fillOn.connectFrom(fillOnProperty);
      sparkLine.gradientOn.connectFrom(gradientOnProperty);
      sparkLine.textureOn.connectFrom(textureOnProperty);
      sparkLine.color1.connectFrom(color1Property);
      sparkLine.color2.connectFrom(color2Property);
      sparkLine.gradientDirection.connectFrom(gradientDirectionProperty);
      sparkLine.textureMode.connectFrom(textureModeProperty);
      sparkLine.textureStyle.connectFrom(textureStyleProperty);
      sparkLine.textureIndex.connectFrom(textureIndexProperty);
      sparkLine.setTextureImage(textureImage);
      fillOnVector = new BooleanVector(responseCount);
      gradientOnVector = new BooleanVector(responseCount);
      textureOnVector = new BooleanVector(responseCount);
      color1Vector = new ColorVector(responseCount);
      color2Vector = new ColorVector(responseCount);
      gradientDirectionVector = new IntegerVector(responseCount);
      textureModeVector = new IntegerVector(responseCount);
      textureStyleVector = new IntegerVector(responseCount);
      textureIndexVector = new IntegerVector(responseCount);
      fillOnVector.setSize(responseCount);
      gradientOnVector.setSize(responseCount);
      textureOnVector.setSize(responseCount);
      color1Vector.setSize(responseCount);
      color2Vector.setSize(responseCount);
      gradientDirectionVector.setSize(responseCount);
      textureModeVector.setSize(responseCount);
      textureStyleVector.setSize(responseCount);
      textureIndexVector.setSize(responseCount);
      fillOnProperty.connectFrom(fillOnVector);
      gradientOnProperty.connectFrom(gradientOnVector);
      textureOnProperty.connectFrom(textureOnVector);
      color1Property.connectFrom(color1Vector);
      color2Property.connectFrom(color2Vector);
      gradientDirectionProperty.connectFrom(gradientDirectionVector);
      textureModeProperty.connectFrom(textureModeVector);
      textureStyleProperty.connectFrom(textureStyleVector);
      textureIndexProperty.connectFrom(textureIndexVector);

      for(int i = 0; i < responseCount; ++i) {
         int fillType = 0;
         NumericVariable srcRowIdentifiers = (NumericVariable)variableArr[i];
         // Each mapper shares rangeMapper's map, so all responses are scaled alike. The raw value
         // is passed to addResponse beside the mapped one.
         ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();
         mapper.shareMap(rangeMapper);
         mapper.input.connectFrom(srcRowIdentifiers.value);
         sparkLine.addResponse(mapper.value, srcRowIdentifiers.value);
         // Styles cycle from fillStyleOffset. With 3 styles and offset 2, responses 0, 1, 2 use
         // styles 2, 0, 1.
         FillStyle fillStyle = fillStyles[(i + fillStyleOffset) % fillStyles.length];
         fillOnVector.setValueAt(fillStyle.isVisible(), i);
         // For a hidden style only fillOn is written as false; the other slots keep whatever the
         // vectors start with.
         if (fillStyle.isVisible()) {
            fillType = fillStyle.getFillType();
            color1Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            color2Vector.setValueAt(fillStyle.getSolidFillColor(), i);
            boolean gradientType = fillType == 20001 || fillType == 20004;
            gradientOnVector.setValueAt(gradientType, i);
            if (gradientType) {
               switch (fillStyle.getGradientFill()) {
                  case 20100:
                     gradientDirectionVector.setValueAt(0, i);
                     break;
                  case 20103:
                     gradientDirectionVector.setValueAt(2, i);
                     break;
                  case 20104:
                     gradientDirectionVector.setValueAt(3, i);
                     break;
                  default:
                     gradientDirectionVector.setValueAt(1, i);
               }

               if (fillStyle.getGradientFill() == 20101) {
                  color1Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
               } else {
                  color1Vector.setValueAt(fillStyle.getGradientFillBeginColor(), i);
                  color2Vector.setValueAt(fillStyle.getGradientFillEndColor(), i);
               }
            }

            boolean textureImageType = fillStyle.getImageIcon() != null && fillStyle.getImageIcon().getImage() != null && (fillType == 20002 || fillType == 20003 || fillType == 20004);
            textureOnVector.setValueAt(textureImageType, i);
            if (textureImageType) {
               // In this method fill type 20004 gets texture mode 2; only 20003 gets 3.
               textureModeVector.setValueAt(fillType == 20003 ? 3 : 2, i);
               textureStyleVector.setValueAt(fillStyle.getImageFill() == 20200 ? 4 : 5, i);
               textureIndexVector.setValueAt(i, i);
               textureImage[i] = BaseBar.convertImageToBufferedImage(fillStyle.getImageIcon().getImage());
               if (fillType == 20003) {
                  color1Vector.setValueAt(fillStyle.getSolidBlendColor(), i);
               } else if (fillType == 20004) {
                  if (fillStyle.getGradientFill() == 20101) {
                     color1Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                  } else {
                     color1Vector.setValueAt(fillStyle.getGradientBlendBeginColor(), i);
                     color2Vector.setValueAt(fillStyle.getGradientBlendEndColor(), i);
                  }
               }
            }
         }
      }

   }


}
