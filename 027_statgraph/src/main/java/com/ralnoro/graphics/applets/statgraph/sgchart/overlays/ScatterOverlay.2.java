package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import java.util.HashMap;

public class ScatterOverlay extends SpecLimitsOverlay  {

    /**
     * A value of 2 makes the Y range include the needle base. A value of 4 makes both axis ranges
     * account for vector scale and origin. No other value is tested in these range methods.
     */
    protected int plotType = 0;

    /**
     * If true, the needle base is placed just below the minimum Y-value.
     */
    protected boolean relativeNeedle = false;

    /**
     * Value of base when the relative needle option is turned off
     */
    protected double needleBase = 0;

    /**
     * The x-coord at which the vector arrows begin.
     */
    protected double vectorOriginX = 0;

    /**
     * The y-coord at which the vector arrows begin.
     */
    protected double vectorOriginY = 0;

    /**
     * factor to scale the vector arrow by.
     */
    protected float vectorScale = 1;

    /**
     * If true, clip  the vectors before they get to the vector base.
     */
    protected boolean vectorClip = false;

    /**
     * Label for curves(s) when there is no label variable.
     */
    protected String curveLabelString = null;

    /**
     * Each range stays null when its variable is absent or has no values, and a range event is
     * still fired with the null.
     */
    protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange shapeColorRange = null;
    protected DataRange shapeFillColorRange = null;
    protected DataRange shapeRange = null;
    protected DataRange sizeRange = null;
    protected DataRange lineColorRange = null;
    protected DataRange lineRange = null;
    protected DataRange xUpperErrorRange = null;
    protected DataRange xLowerErrorRange = null;
    protected DataRange thicknessRange = null;

    private int responseCount = 0;

    private boolean numericX = true;
    private boolean numericY = true;
    private boolean numericShapeColor = true;
    private boolean numericShapeFillColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;
    private boolean numericSize = true;
    private boolean numericLabel = false;

    private boolean numericCurveLabel = false;

    private boolean numericXUError = true;
    private boolean numericXLError = true;
    private boolean numericYUError = true;
    private boolean numericYLError = true;

    private boolean numericXOrigin = true;
    private boolean numericYOrigin = true;

    private double scale = 10.0;

    private Variable xvalueVar;
    private Variable yvalueVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable sIndexVar;
    private Variable sizeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable lIndexVar;
    private Variable labelVar;
    private Variable curveLabelVar;
    private Variable xOriginVar;
    private Variable yOriginVar;
    private Variable groupVar;
    private Variable freqVar;
    private Variable lcIndexVar;
    private Variable scIndexVar;
    private Variable thicknessVar;
    private NumericVariable numericXVar;
    private NumericVariable numericYVar;

    private StringVariable stringGroupVar;
    private int[] subToColumnGroupCategory;

    private Variable xUpperErrorVar;
    private Variable xLowerErrorVar;
    private Variable yUpperErrorVar;
    private Variable yLowerErrorVar;

    /**
     * These filtered variables are read only when freqVar is set. In that case they must be
     * connected alongside their unfiltered counterparts.
     */
    private Variable subsetXValueVar = null;  // Filtered x values
    private Variable subsetYValueVar = null;  // Filtered y values
    private Variable subsetNumericXVar = null;
    private Variable subsetNumericYVar = null;
    private Variable subsetXUpperErrorVar = null;
    private Variable subsetXLowerErrorVar = null;
    private Variable subsetYUpperErrorVar = null;
    private Variable subsetYLowerErrorVar = null;

    private Variable outIDVar = null;

    protected NetworkRoot networkRoot;

    protected NumericMapper xvalueMapper;
    protected NumericMapper yvalueMapper;

    private ColorProperty lineColor = new ColorProperty();
    private NumericProperty lineWidth = new NumericProperty();
    private IntegerProperty linePattern = new IntegerProperty();
    private NumericProperty markerScale = new NumericProperty();
    private NumericProperty markerEdgeWidth = new NumericProperty();

    public boolean selectable = true;

    private CurveLabelLayout clLayout;
    private PointLabelLayout pclLayout;

    private Variable pointCurveLabelVar = null;
    private Variable pointCurveXVar = null;
    private Variable pointCurveYVar = null;
    private Variable pointCurveColorVar = null;

    private HashMap twoObservations = null;


    public CurveLabelLayout getCurveLabelLayout() { return clLayout; }

    public void setCurveLabelLayout(CurveLabelLayout l) { clLayout = l; }

    public PointLabelLayout getPointCurveLabelLayout() { return pclLayout; }

    /**
     * Each call installs a fresh VisibilityVariable and registers this overlay as the obstacle
     * source. l must not be null.
     */
    public void setPointCurveLabelLayout(PointLabelLayout l) {
        pclLayout = l;
        pclLayout.setVisibleVariable(new VisibilityVariable());
        pclLayout.setObstaclesSource(this);
    }

    /**
     * A curve counts as labelled when it has either a label variable or a fixed label string.
     */
    public boolean isCurveLabeled() { return (this.curveLabelVar != null || curveLabelString != null); }

    public boolean isPointCurveLabeled() { return (this.pointCurveLabelVar != null); }


    /**
     ***********************************************************************
     * Returns the min and max of the scaled vectors.
     * @param dim 1 = x-axis, 2 = y-axis
     ***********************************************************************
     */
    private ContinuousRange getScaledVectorRange(byte dim, boolean subset) {
        // The vector tip is computed from each observation's own origin when an origin column is
        // present, otherwise from the constant vectorOriginX or vectorOriginY.
        NumericVariable originVar;
        NumericVariable valueVar;
        boolean isNumeric;
        double origin;
        if(dim == 1) {
            if(subset) {
                originVar = (NumericVariable)xOriginVar;
                valueVar = (NumericVariable)xvalueVar;
            } else {
                // The unfiltered range is cached on the source model. Both bounds must be non-NaN
                // and minMaxComputed must be set before the cache is trusted; otherwise the range
                // is recomputed from the raw column.
                if(!Double.isNaN(model.getSrcModel().computedXMin) &&
                   !Double.isNaN(model.getSrcModel().computedXMax) &&
                   model.getSrcModel().minMaxComputed)
                    return new ContinuousRange(model.getSrcModel().computedXMin, model.getSrcModel().computedXMax);
                isNumeric = model.getColumnClass(10) == Double.class;
                valueVar = (NumericVariable)connectRaw((short)10);
                if(model.isAvailable(37)) {
                    isNumeric = model.getColumnClass(37) == Double.class;
                    originVar = (NumericVariable)connectRaw((short)37);
                } else {
                    originVar = null;
                }
            }
            origin = vectorOriginX;
        } else {
            if(subset) {
                originVar = (NumericVariable)yOriginVar;
                valueVar = (NumericVariable)yvalueVar;
            } else {
                if(!Double.isNaN(model.getSrcModel().computedYMin) &&
                   !Double.isNaN(model.getSrcModel().computedYMax) &&
                   model.getSrcModel().minMaxComputed)
                    return new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
                isNumeric = model.getColumnClass(11) == Double.class;
                valueVar = (NumericVariable)connectRaw((short)11);
                if(model.isAvailable(38)) {
                    isNumeric = model.getColumnClass(38) == Double.class;
                    originVar = (NumericVariable)connectRaw((short)38);
                } else {
                    originVar = null;
                }
            }
            origin = vectorOriginY;
        }
        int n = valueVar.getValueCount();
        // If n is 0 or every value is missing, min stays Double.MAX_VALUE and max stays
        // -Double.MAX_VALUE. updateYRange tests for exactly this pair to detect an all-missing Y.
        double min = Double.MAX_VALUE,max = -Double.MAX_VALUE;
        for(int i=0;i<n;i++) {
            try {
                // A missing value or missing origin throws MissingValueException, and that
                // observation is left out of the range.
                double v = valueVar.value.getValue(i);
                double o = (originVar == null ? origin : originVar.value.getValue(i));
                // The scaled tip lies along the line from origin to value. With o = 2, v = 5 and
                // vectorScale = 3, sv = 2 + 3 * 3 = 11.
                double sv = o + (v-o)*vectorScale;
                if(sv < min)
                    min = sv;
                if(sv > max)
                    max = sv;
            } catch(MissingValueException e) {
            }
        }
        if(!subset) {
            if(dim == 1) {
                // NaN in the cache means no bound has been stored yet. Otherwise the new bounds
                // are widened into the cached ones, so the cache only ever grows.
                model.getSrcModel().computedXMin = Double.isNaN(model.getSrcModel().computedXMin) ? min : Math.min(model.getSrcModel().computedXMin,min);
                model.getSrcModel().computedXMax = Double.isNaN(model.getSrcModel().computedXMax) ? max : Math.max(model.getSrcModel().computedXMax,max);
            } else {
                model.getSrcModel().computedYMin = Double.isNaN(model.getSrcModel().computedYMin) ? min : Math.min(model.getSrcModel().computedYMin,min);
                model.getSrcModel().computedYMax = Double.isNaN(model.getSrcModel().computedYMax) ? max : Math.max(model.getSrcModel().computedYMax,max);
            }
        }
        return new ContinuousRange(min, max);
    }


    /**
     ***********************************************************************
     * Computes the X range, the range of values in the X dimension.
     ***********************************************************************
     */
    protected void updateXRange() {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        // Without a frequency variable the full column is ranged, honouring the union-across-pages
        // flag. With one, the filtered subset variables are used instead.
        if(xvalueVar != null && freqVar == null) {
            // A numeric axis counts every value; a categorical axis counts distinct values, which
            // become the categories of the discrete range.
            int num = numericX ? xvalueVar.getValueCount() : xvalueVar.getUniqueValueCount();
            if(num > 0) {
              if(numericX) {
                  // When vectorScale is 1 the tips equal the raw values, so the plain column range
                  // is enough. Any other scale needs the scaled tips.
                  if(plotType == 4 && vectorScale != 1) {
                      newRange = getScaledVectorRange((byte)1, !xUnionAllPages);
                  } else {
                      newRange = makeContinuousRange((NumericVariable)xvalueVar, (short)10, !xUnionAllPages);
                  }
                  // With unclipped vectors sharing one constant origin, the origin must be visible
                  // on the axis, so it is merged into the range.
                  if(plotType == 4 && !vectorClip && xOriginVar == null)
                      newRange.union(new ContinuousRange(vectorOriginX, vectorOriginX));
              } else if(numericDiscreteX) {
                 newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, (short)10, !xUnionAllPages);
              } else {
                 newRange = makeDiscreteRange((StringVariable)xvalueVar,num, (short)10, !xUnionAllPages);
              }
            newRange.setLabel(xvalueVar.getLabel());
            } else {
               newRange = null;
            }
        } else if(xvalueVar != null && freqVar != null) {
            int num = numericX ? subsetXValueVar.getValueCount() : subsetXValueVar.getUniqueValueCount();
            if(num > 0) {
               if(numericX) {
                   newRange = makeContinuousRange((NumericVariable)subsetXValueVar);
               } else if(numericDiscreteX && subsetNumericXVar != null) {
                   newRange = makeOrdinalRange((StringVariable)subsetXValueVar, num, (NumericVariable)subsetNumericXVar);
               } else {
                   newRange = Overlay.makeDiscreteRange((StringVariable)subsetXValueVar,num);
               }
            newRange.setLabel(xvalueVar.getLabel());
            } else {
               newRange = null;
            }
        }
        setFormat(newRange,10);
        // When the range is unchanged, the old instance is kept, so fireRangeEvent receives the
        // same object as old and new.
        if(newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xRange = newRange;
        fireRangeEvent((byte)1, oldRange, newRange);
    }

    /**
     * Returns the Y range over all response columns. This runs only when the plot has more than
     * one response variable.
     */
    private ContinuousRange getMultiResponseRange(NumericVariable numVar,boolean subset) {
        double min,max;
        // With a where-expression on a per-page range, the variable's own min and max over the
        // filtered values are used.
        if(subset && model.whereExpression != null) {
            min = numVar.getMin();
            max = numVar.getMax();
        } else {
            min = Double.MAX_VALUE;
            max = -Double.MAX_VALUE;
            // Response columns are consecutive from 610. With responseCount = 3, columns 610, 611
            // and 612 are merged. With responseCount 0 the result is the inverted MAX_VALUE /
            // -MAX_VALUE pair.
            for(int i=0;i<responseCount;i++) {
                min = Math.min(min,model.getColumnMin((short)(610+i)));
                max = Math.max(max,model.getColumnMax((short)(610+i)));
            }
        }
        return new ContinuousRange(min, max);
    }

    protected void updateYRange() {
        DataRange newRange = null;
        DataRange oldRange = yRange;
        if(yvalueVar != null && freqVar == null) {
            int num = numericY ? yvalueVar.getValueCount() : yvalueVar.getUniqueValueCount();
            // A single missing value counts as no data, so no Y range is produced.
            if(num == 1 && numericY && yvalueVar.isMissing(0))
                num = 0;
            if(num > 0) {
            if(numericY) {
                ContinuousRange r;
                if(plotType == 4 && vectorScale != 1)
                    r = getScaledVectorRange((byte)2, !yUnionAllPages);
                else if(isMultiResponse())
                    r = getMultiResponseRange((NumericVariable)yvalueVar,!yUnionAllPages);
                else
                    r = makeContinuousRange((NumericVariable)yvalueVar, (short)11, !yUnionAllPages);
                double min = r.getMin();
                double max = r.getMax();
                if(plotType == 4 && !vectorClip && yOriginVar == null) {
                    min = Math.min(min, vectorOriginY);
                    max = Math.max(max, vectorOriginY);
                }
                // Y-axis range should include the needle base.
                if(plotType == 2) {
                    // This is the sentinel pair left by a range loop that saw no non-missing
                    // value. No needle base is added to it.
                    boolean allMissing = (min == Double.MAX_VALUE && max == -Double.MAX_VALUE);
                    if(allMissing) {
                        newRange = new ContinuousRange(min, max);
                    } else {
                        double baseVal = 0;
                        if(relativeNeedle) {
                            // base = minimum Y-value - 0.05 * range of Y-values
                            baseVal = min - 0.05 * Math.abs(max - min);
                        } else {
                            baseVal = needleBase;
                        }
                        // The range is stretched to include a fixed base on either side. With
                        // needleBase 0 and data from 10 to 50, the range is [0, 50].
                        newRange = new ContinuousRange(Math.min(min, baseVal), Math.max(max, baseVal));
                    }
                } else {
                    newRange = new ContinuousRange(min, max);
                }
            }
            else if(numericDiscreteY)
                 newRange = makeOrdinalRange((StringVariable)yvalueVar, num, numericYVar, (short)11, !yUnionAllPages);
            else
                newRange = makeDiscreteRange((StringVariable)yvalueVar,num, (short)11, !yUnionAllPages);
            newRange.setLabel(yvalueVar.getLabel());
            } else {
                newRange = null;
            }
        } else if(yvalueVar != null && freqVar != null) {
            int num = numericY ? subsetYValueVar.getValueCount() : subsetYValueVar.getUniqueValueCount();
            if(num == 1 && numericY && subsetYValueVar.isMissing(0))
                num = 0;
            if(num > 0) {
            if(numericY) {
                newRange = makeContinuousRange((NumericVariable)subsetYValueVar);
            } else if(numericDiscreteY && subsetNumericYVar != null) {
                newRange = makeOrdinalRange((StringVariable)subsetYValueVar, num, (NumericVariable)subsetNumericYVar);
            } else {
                newRange = Overlay.makeDiscreteRange((StringVariable)subsetYValueVar,num);
            }
            newRange.setLabel(yvalueVar.getLabel());
            } else {
               newRange = null;
            }
        }
        // With several responses the format comes from the first response column (610) rather than
        // the Y column.
        if(isMultiResponse())
            setFormat(newRange,610);
        else
            setFormat(newRange,11);
        if(newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        yRange = newRange;
        fireRangeEvent((byte)2, oldRange, newRange);
    }


    /**
     * Unlike the axis ranges, the new range is stored and the event fired even when it equals the
     * old one. The same holds for the other attribute ranges below.
     */
    protected void updateShapeColorRange() {
        DataRange newRange = null;
        DataRange oldRange = shapeColorRange;
        if(shapeColorVar != null) {
            int num = numericShapeColor ? shapeColorVar.getValueCount() : shapeColorVar.getUniqueValueCount();
            if(num > 0) {
                if(numericShapeColor)  {
                    // Color ranges always span all pages (false), so the color mapping stays the
                    // same from page to page.
                    newRange = makeContinuousRange((NumericVariable)shapeColorVar, (short)45, false);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)shapeColorVar,num);
                }
                newRange.setLabel(shapeColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        setFormat(newRange,45);
        shapeColorRange = newRange;
        fireRangeEvent((byte)16, oldRange, newRange);
    }

    protected void updateShapeFillColorRange() {
        DataRange newRange = null;
        DataRange oldRange = shapeFillColorRange;
        if(shapeFillColorVar != null) {
            int num = numericShapeFillColor ? shapeFillColorVar.getValueCount() : shapeFillColorVar.getUniqueValueCount();
            if(num > 0) {
                if(numericShapeFillColor)  {
                    newRange = makeContinuousRange((NumericVariable)shapeFillColorVar, (short)69, false);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)shapeFillColorVar,num);
                }
                newRange.setLabel(shapeFillColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        setFormat(newRange,69);
        shapeFillColorRange = newRange;
        fireRangeEvent((byte)24, oldRange, newRange);
    }

    protected void updateLineColorRange() {
        DataRange newRange = null;
        DataRange oldRange = lineColorRange;
        if(lineColorVar != null) {
            int num = numericLineColor ? lineColorVar.getValueCount() : lineColorVar.getUniqueValueCount();
            if(num > 0) {
                if(numericLineColor)  {
                    // No setFormat is applied to this range, unlike the shape color ranges.
                    newRange = makeContinuousRange((NumericVariable)lineColorVar);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)lineColorVar,num);
                }
                newRange.setLabel(lineColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        lineColorRange = newRange;
        fireRangeEvent((byte)17, oldRange, newRange);
    }

    protected void updateShapeRange() {
        DataRange newRange = null;
        DataRange oldRange = shapeRange;
        if(shapeVar != null) {
            int num = numericShape ? shapeVar.getValueCount() : shapeVar.getUniqueValueCount();
            if(num > 0) {
               if(numericShape) {
                   newRange = makeContinuousRange((NumericVariable)shapeVar);
               } else {
                   newRange = Overlay.makeDiscreteRange((StringVariable)shapeVar,num);
               }
               newRange.setLabel(shapeVar.getLabel());
            } else {
               newRange = null;
            }
        }
        shapeRange = newRange;
        fireRangeEvent((byte)6, oldRange, newRange);
    }

    protected void updateLineRange() {
        DataRange newRange = null;
        DataRange oldRange = lineRange;
        if(lineVar != null) {
            int num = numericLine ? lineVar.getValueCount() : lineVar.getUniqueValueCount();
            if(num > 0) {
                if(numericLine) {
                    newRange = makeContinuousRange((NumericVariable)lineVar);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)lineVar,num);
                }
                newRange.setLabel(lineVar.getLabel());
            } else {
                newRange = null;
            }
        }
        lineRange = newRange;
        fireRangeEvent((byte)15, oldRange, newRange);
    }


    public void updateSizeRange() {
        DataRange newRange = null;
        DataRange oldRange = sizeRange;
        if(sizeVar != null) {
            int num = numericSize ? sizeVar.getValueCount() : sizeVar.getUniqueValueCount();
            if(num > 0) {
                if(numericSize) {
                    newRange = makeContinuousRange((NumericVariable)sizeVar);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)sizeVar,num);
                }
                newRange.setLabel(sizeVar.getLabel());
            } else {
               newRange = null;
            }
        }
        sizeRange = newRange;
        fireRangeEvent((byte)5, oldRange, newRange);
    }

    /**
     * Thickness is always treated as numeric, so a non-numeric thicknessVar fails the cast.
     */
    public void updateThicknessRange() {
        DataRange newRange = null;
        DataRange oldRange = thicknessRange;
        if(thicknessVar != null) {
            int num = thicknessVar.getValueCount();
            if(num > 0) {
                newRange = makeContinuousRange((NumericVariable)thicknessVar, (short)119, false);
                newRange.setLabel(thicknessVar.getLabel());
            } else {
               newRange = null;
            }
        }
        thicknessRange = newRange;
        fireRangeEvent((byte)26, oldRange, newRange);
    }

    /**
     * Error bars are ranged only on a numeric X axis. Otherwise the method returns at once,
     * leaving the stored range unchanged and firing no event.
     */
    protected void updateXUpperErrorRange() {
        if(!numericX)
            return;
        DataRange newRange = null;
        DataRange oldRange = xUpperErrorRange;
        if(xUpperErrorVar != null && freqVar == null) {
            int num = xUpperErrorVar.getValueCount();
            // A lone missing value is treated as an empty variable.
            if(num == 1 && xUpperErrorVar.isMissing(0))
                num = 0;
            if(num > 0) {
                // Column 26 is the upper X error and 27 the lower one. Both are formatted with the
                // X column's format (10) so that they match the axis.
                newRange = makeContinuousRange((NumericVariable)xUpperErrorVar, (short)26, !xUnionAllPages);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else {
                newRange = null;
            }
        } else if(xUpperErrorVar != null && freqVar != null) {
            int num = subsetXUpperErrorVar.getValueCount();
            if(num == 1 && subsetXUpperErrorVar.isMissing(0))
                num = 0;
            if(num > 0) {
                newRange = makeContinuousRange((NumericVariable)subsetXUpperErrorVar);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        setFormat(newRange,10);
        if(newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xUpperErrorRange = newRange;
        fireRangeEvent((byte)7, oldRange, newRange);
    }


  protected void updateXLowerErrorRange() {
      if(!numericX)
          return;
      DataRange newRange = null;
      DataRange oldRange = xLowerErrorRange;
      if(xLowerErrorVar != null && freqVar == null) {
          int num = xLowerErrorVar.getValueCount();
          if(num == 1 && xLowerErrorVar.isMissing(0))
              num = 0;
          if(num > 0) {
              newRange = makeContinuousRange((NumericVariable)xLowerErrorVar, (short)27, !xUnionAllPages);
              newRange.setLabel(xLowerErrorVar.getLabel());
          } else {
              newRange = null;
          }
      } else if(xLowerErrorVar != null && freqVar != null) {
          int num = subsetXLowerErrorVar.getValueCount();
          if(num == 1 && subsetXLowerErrorVar.isMissing(0))
              num = 0;
          if(num > 0) {
              newRange = makeContinuousRange((NumericVariable)subsetXLowerErrorVar);
              newRange.setLabel(xLowerErrorVar.getLabel());
          } else {
              newRange = null;
          }
      }
      setFormat(newRange,10);
      if(newRange != null && newRange.equals(oldRange))
          newRange = oldRange;
      xLowerErrorRange = newRange;
      fireRangeEvent((byte)8, oldRange, newRange);
    }


    static double MIN_DIST_PCT = 0.05;


    private int[] candidates = null;

}
