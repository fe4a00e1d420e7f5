package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.BandConnector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;

/**
 * Draws a band between lower and upper limits. With yDirection set, values run along x and the
 * limits are on y; otherwise values run along y and the limits are on x. Line, fill and pattern
 * styles can vary by group variable.
 */
public class BandOverlay extends Overlay {
  protected boolean joinVisible = false;
  protected LineAttrs joinStyle = new LineAttrs();
  /**
   * Types 1 and 2 are swapped when the x axis is reversed. Type 3 is passed as a flag when placing
   * point curve labels.
   */
  protected byte joinType = 0;
  protected boolean stepJoinVisible = true;
  protected FillAttrs fillStyle = new FillAttrs();
  protected boolean fillOn = false;
  protected boolean extreme;
  protected boolean tailOn = true;
  protected boolean fillPatternOn = false;
  protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
  protected boolean yDirection;
  protected DataRange xRange = null;
  protected DataRange yRange = null;
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;


  protected ColorEncoder fillColorEncoder;
  protected ColorEncoder lineColorEncoder;
  protected LineEncoder lineEncoder;
  protected FillPatternEncoder fillPatternEncoder;
  protected ColorEncoder fillPatternColorEncoder;

  private boolean numericX = true;
  private boolean numericY = true;

  private boolean numericFillColor = true;
  private boolean numericLineColor = true;
  private boolean numericLine = true;


  private Variable xvalueVar;
  private Variable yvalueVar;
  private Variable fillColorVar;
  private Variable lineVar;
  private Variable lineColorVar;
  private Variable xUpperLimitVar;
  private Variable xLowerLimitVar;
  private Variable yUpperLimitVar;
  private Variable yLowerLimitVar;
  private Variable groupVar;
  private Variable gIndexVar;

  private Variable curveUpperLabelVar;
  private Variable curveLowerLabelVar;

  private Variable fillPatternVar;

  private Variable fillPatternColorVar;


  /**
   * These are NaN until set, and are used as constant limits when no limit variable is given.
   */
  private double xUpperLimitValue = Double.NaN;
  private double xLowerLimitValue = Double.NaN;
  private double yUpperLimitValue = Double.NaN;
  private double yLowerLimitValue = Double.NaN;

  private NetworkRoot networkRoot;

  protected NumericMapper xvalueMapper;
  protected NumericMapper yvalueMapper;
  private NumericVector nvx;
  private NumericVector nvy;

  private BandConnector bandConnector = null;


  public boolean selectable = true;

  private ColorProperty lineColor = new ColorProperty();
  private ColorProperty fillColorP = new ColorProperty();
  private NumericProperty lineWidth = new NumericProperty();
  private IntegerProperty linePattern = new IntegerProperty();



  protected String curveUpperLabelString;
  protected String curveLowerLabelString;

  protected TextStyle curveLabelStyle = new TextStyle();
  private int curveLabelPosition = 3;
  private IntegerVector curveLabelClosestAxis = null;
  private boolean useCurveLabelColor = false;

  private NetworkRoot networkRoot2;
  private CurveLabelLayout clLayout;
  private PointLabelLayout pclLayout;


  private Variable pointCurveLabelVar = null;
  private Variable pointCurveXVar = null;
  private Variable pointCurveYVar = null;
  private Variable pointCurveColorVar = null;
  private HashMap twoObservations = null;
  private RasterLabel pointCurveLabel = null;
  private int[] candidates = null;
  /**
   * Zero passes through unchanged. Any other value becomes 1 or 2 depending on the band direction.
   */
  private int connectOrder = 0;


  /**
   * Rebuilds the render network from the current encoders and variables. It returns false, leaving
   * needConnect set, when an encoder is missing or a map does not suit its axis type.
   */
  @Override
  public boolean connectNetwork() {
    // At least one data range is needed to build anything.
    if (xRange==null && yRange==null) return false;

    // Handle position
    if (xEncoder==null) return false;
    // An existing mapper of the right kind is reused, and only its map is replaced.
    ValueMap map = xEncoder.getValueMap();
    if (numericX) {
      // A map of the wrong kind for the axis type stops the whole rebuild with false; needConnect
      // is not cleared.
      if (!(map instanceof ContinuousRangeToNumericMap)) return false;
      if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) xvalueMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)map);
    } else {
      if (!(map instanceof StringToNumericMap)) return false;
      if (!(xvalueMapper instanceof StringToNumericMapper)) xvalueMapper = new StringToNumericMapper();
      ((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)map);
    }
    if (yEncoder==null) return false;
    map = yEncoder.getValueMap();
    if (numericY) {
      if (!(map instanceof ContinuousRangeToNumericMap)) return false;
      if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) yvalueMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)map);
    } else {
      if (!(map instanceof StringToNumericMap)) return false;
      if (!(yvalueMapper instanceof StringToNumericMapper)) yvalueMapper = new StringToNumericMapper();
      ((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)map);
    }

    ColorMapper fillColorMapper = null;
    ColorMapper lineColorMapper = null;
    NumericMapper lineWidthMapper = null;
    NumericMapper linePatternMapper = null;
    NumericMapper xUpperLimitMapper = null;
    NumericMapper xLowerLimitMapper = null;
    NumericMapper yUpperLimitMapper = null;
    NumericMapper yLowerLimitMapper = null;
    ColorMapper fillPatternColorMapper = null;

    StringToNumberMapper fillPatternMapper = null;
    StringToNumberMapper fillPatternWidthMapper = null;


    // Handle line style
    if (lineVar!=null && lineEncoder!=null) {
      HashMap lineStyleMap = null;
      LineAttrs[] lineStyles = null;
      lineStyleMap = lineEncoder.styleList;
      lineStyles = lineEncoder.styleArray;

      if (numericLine) {
        lineWidthMapper = new DiscreteRangeToNumericMapper();
        linePatternMapper = new DiscreteRangeToNumericMapper();
        ((DiscreteRangeToNumericMapper)lineWidthMapper).input.connectFrom(((NumericVariable)lineVar).value);
        ((DiscreteRangeToNumericMapper)linePatternMapper).input.connectFrom(((NumericVariable)lineVar).value);
        ((DiscreteRangeToNumericMapper)lineWidthMapper).setReplaceMissingValues(true);
        ((DiscreteRangeToNumericMapper)linePatternMapper).setReplaceMissingValues(true);
      } else {
        lineWidthMapper = new StringToNumberMapper();
        linePatternMapper = new StringToNumberMapper();
        ((StringToNumberMapper)lineWidthMapper).input.connectFrom(((StringVariable)lineVar).value);
        ((StringToNumberMapper)linePatternMapper).input.connectFrom(((StringVariable)lineVar).value);
        ((StringToNumberMapper)lineWidthMapper).setReplaceMissingValues(true);
        ((StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
        ((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);
        ((StringToNumberMapper)linePatternMapper).setLabelMissingValues(true);
      }

      LineAttrs lineStyle;
      int obs;

      for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {
        if (lineVar !=null) {
          if (gIndexVar==null) {
            try {
              String lval = ((StringVariable)lineVar).uniqueValue.getValue(i);
              lineStyle = (LineAttrs)lineStyleMap.get(lval);
            } catch (MissingValueException e) {
              lineStyle = joinStyle;
            }
          } else {
            // Only the index on the first observation of each unique value is read, and it sets
            // the style for every observation with that value.
            obs = ((StringVariable)lineVar).getFirstOccurringValueIndex(i);
            try {
              // The group index is 1-based: an index of 5 with three styles gives idx 4, and style
              // 4 % 3 = 1, the second. Index values below 1 give a negative remainder, so the
              // index variable must hold values of 1 or more.
              int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
              lineStyle = lineStyles[idx % lineStyles.length];
            } catch (MissingValueException e) {
              lineStyle = joinStyle;
            }
          }
        } else {
          lineStyle = joinStyle;
        }
        // Every line value maps to joinStyle's width; only the pattern varies by value. A missing
        // unique value sets the replacement for its own missing kind instead, so each missing code
        // draws with the fallback style.
        if (numericLine) {
          try {
            double gval = ((NumericVariable)lineVar).uniqueValue.getValue(i);
            ((DiscreteRangeToNumericMapper)lineWidthMapper).add(gval, new Double(joinStyle.getWidth()));
            ((DiscreteRangeToNumericMapper)linePatternMapper).add(gval, new Double(lineStyle.getLinePattern()));
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((DiscreteRangeToNumericMapper)lineWidthMapper).setMissingReplacement(joinStyle.getWidth(), mv);
            ((DiscreteRangeToNumericMapper)linePatternMapper).setMissingReplacement(lineStyle.getLinePattern(), mv);
          }
        } else {
          try {
            String gval = ((StringVariable)lineVar).uniqueValue.getValue(i);
            ((StringToNumberMapper)lineWidthMapper).add(gval, new Double(joinStyle.getWidth()));
            ((StringToNumberMapper)linePatternMapper).add(gval, new Double(lineStyle.getLinePattern()));
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((StringToNumberMapper)lineWidthMapper).setMissingReplacement(joinStyle.getWidth(), mv);
            ((StringToNumberMapper)linePatternMapper).setMissingReplacement(lineStyle.getLinePattern(), mv);
          }
        }
      }
    }

    // Handle fill color
    Object fillColorPipe = null;
    if (fillColorVar!=null && fillColorEncoder!=null) {
      HashMap fillColorMap = fillColorEncoder.colorList;
      Color[] fillColors = fillColorEncoder.colorArray;
      Color fc;
      int obs;

      if (numericFillColor) {
        fillColorPipe = new NumericToColorMapper();
        ((NumericToColorMapper)fillColorPipe).input.connectFrom(((NumericVariable)fillColorVar).value);
        ((NumericToColorMapper)fillColorPipe).setReplaceMissingValues(true);
      } else {
        fillColorPipe = new StringToColorMapper();
        ((StringToColorMapper)fillColorPipe).input.connectFrom(((StringVariable)fillColorVar).value);
        ((StringToColorMapper)fillColorPipe).setReplaceMissingValues(true);
      }

      for (int i = 0; i < fillColorVar.getUniqueValueCount(); i++) {
        if (fillColorVar!=null) {
          // Without an index variable, colors come from the encoder's map by value, as stored.
          // Only the indexed and fallback colors get data transparency here.
          if (gIndexVar==null) {
            try {
              String fcval = ((StringVariable)fillColorVar).uniqueValue.getValue(i);
              fc = (Color)fillColorMap.get(fcval);
            } catch (MissingValueException e) {
              fc = applyDataTransparency(fillStyle);
            }
          } else {
            obs = ((StringVariable)fillColorVar).getFirstOccurringValueIndex(i);
            try {
              int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
              // Indexed fill colors take the fill style's own transparency.
              fc = applyDataTransparency(fillColors[idx % fillColors.length],fillStyle.getTransparency());
            } catch (MissingValueException e) {
              fc = applyDataTransparency(fillStyle);
            }
          }
        } else {
          fc = applyDataTransparency(fillStyle);
        }

        if (numericFillColor) {
          try {
            double gval = ((NumericVariable)fillColorVar).uniqueValue.getValue(i);
            ((NumericToColorMapper)fillColorPipe).add(gval, fc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((NumericToColorMapper)fillColorPipe).setMissingReplacement(fc, mv);
          }
        } else {
          try {
            String gval = ((StringVariable)fillColorVar).uniqueValue.getValue(i);
            ((StringToColorMapper)fillColorPipe).add(gval, fc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((StringToColorMapper)fillColorPipe).setMissingReplacement(fc, mv);
          }
        }
      }
    }

    // Handle Line Color
    Object lineColorPipe = null;
    if (lineColorVar!=null && lineColorEncoder!=null) {
      HashMap lineColorMap = lineColorEncoder.colorList;
      Color[] lineColors = lineColorEncoder.colorArray;
      Color lc;
      int obs;

      if (numericLineColor) {
        lineColorPipe = new NumericToColorMapper();
        ((NumericToColorMapper)lineColorPipe).input.connectFrom(((NumericVariable)lineColorVar).value);
        ((NumericToColorMapper)lineColorPipe).setReplaceMissingValues(true);
      } else {
        lineColorPipe = new StringToColorMapper();
        ((StringToColorMapper)lineColorPipe).input.connectFrom(((StringVariable)lineColorVar).value);
        ((StringToColorMapper)lineColorPipe).setReplaceMissingValues(true);
      }

      for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {    
        if (lineColorVar !=null) {
          if (gIndexVar==null) {
            try {
              String lcval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
              lc = (Color)lineColorMap.get(lcval);
            } catch (MissingValueException e) {
              lc = applyDataTransparency(joinStyle.getColor());
            }
          } else {
            obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(i);
            try {
              int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
              lc = applyDataTransparency(lineColors[idx % lineColors.length]);
            } catch (MissingValueException e) {
              lc = applyDataTransparency(joinStyle.getColor());
            }
          }
        } else {
          lc = applyDataTransparency(joinStyle.getColor());
        }
        
        if (numericLineColor) {
          try {
            double gval = ((NumericVariable)lineColorVar).uniqueValue.getValue(i);
            ((NumericToColorMapper)lineColorPipe).add(gval, lc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((NumericToColorMapper)lineColorPipe).setMissingReplacement(lc, mv);
          }
        } else {
          try {
            String gval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
            ((StringToColorMapper)lineColorPipe).add(gval, lc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((StringToColorMapper)lineColorPipe).setMissingReplacement(lc, mv);
          }
        }
      }
    }

    // Handle the fill pattern width and type mappers
    if (fillPatternVar!=null && fillPatternEncoder!=null) {
      int[] patterns = fillPatternEncoder.patternArray;
      HashMap patternMap = fillPatternEncoder.patternList;
      int pattern, obs;
      fillPatternMapper = new StringToNumberMapper();
      fillPatternWidthMapper = new StringToNumberMapper();
      fillPatternMapper.input.connectFrom(((StringVariable)fillPatternVar).value);
      fillPatternWidthMapper.input.connectFrom(((StringVariable)fillPatternVar).value);
      // Missing pattern values get a replacement and a label, in the same way as string line
      // values.
      fillPatternMapper.setReplaceMissingValues(true);
      fillPatternMapper.setLabelMissingValues(true);
      fillPatternWidthMapper.setReplaceMissingValues(true);
      fillPatternWidthMapper.setLabelMissingValues(true);

      for (int i = 0; i<fillPatternVar.getUniqueValueCount(); i++) {
        if (gIndexVar==null) {
          try {
            String fpval = ((StringVariable)fillPatternVar).uniqueValue.getValue(i);
            pattern = ((Integer)patternMap.get(fpval)).intValue();
          } catch (MissingValueException e) {
            pattern = fillPatternStyle.getPattern();
          }
        } else {
          obs = ((StringVariable)fillPatternVar).getFirstOccurringValueIndex(i);
          try {
            int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
            pattern = patterns[idx % patterns.length];
          } catch (MissingValueException e) {
            pattern = fillPatternStyle.getPattern();
          }
        }
        try {
          String gval = ((StringVariable)fillPatternVar).uniqueValue.getValue(i);
          fillPatternWidthMapper.add(gval, new Double(FillPatternAttrs.getPatternWidth(pattern)));
          // Each value stores both a pattern width and a drawing pattern, both derived from the
          // same pattern number.
          fillPatternMapper.add(gval, new Double(BarOverlay.getGLFillPattern(pattern)));
        } catch (MissingValueException e) {
          fillPatternWidthMapper.setMissingReplacement(FillPatternAttrs.getPatternWidth(pattern), e.getMissingValue());
          fillPatternMapper.setMissingReplacement(BarOverlay.getGLFillPattern(pattern), e.getMissingValue());
        }
      }
    }

    // Handle the fill pattern color mapper
    fillPatternColorMapper = null;
    if (fillPatternColorVar!=null && fillPatternColorEncoder!=null) {
      Color[] fcl;
      int obs;
      fcl = fillPatternColorEncoder.colorArray;
      map = fillPatternColorEncoder.getValueMap();
      StringToColorMapper stcm = new StringToColorMapper();
      fillPatternColorMapper = stcm;
      stcm.input.connectFrom(((StringVectorVariable)fillPatternColorVar).value);
      stcm.setReplaceMissingValues(true);
      // Without an index variable, the encoder's map is shared as is. Otherwise a per-value map is
      // built from the first observation of each value.
      if (gIndexVar==null) {
        stcm.setMap((StringToColorMap)map);
      } else {
        for (int i = 0; i < fillPatternColorVar.getUniqueValueCount(); i++) {
          Color c;
          obs = ((StringVariable)fillPatternColorVar).getFirstOccurringValueIndex(i);
          try {
            int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
            c = applyDataTransparency(fcl[idx % fcl.length]);
          } catch (MissingValueException e) {
            c = applyDataTransparency(fillPatternStyle.getColor());
          }
          try {
            String gval = ((StringVariable)fillPatternColorVar).uniqueValue.getValue(i);
            stcm.add(gval, c);
          } catch (MissingValueException e) {
            stcm.setMissingReplacement(c, e.getMissingValue());
          }
        }
      }
    }

    // Limit mappers: the x limits are used unless the band runs in the
    // y direction, in which case the y limits are used.
     
    // For the x limits...
    xUpperLimitMapper = null;
    if (!yDirection) {
      if (xUpperLimitVar!=null && xEncoder!=null) {
        map = xEncoder.getValueMap();
        // A limit variable on an axis without a continuous map also stops the rebuild.
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        xUpperLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)xUpperLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }
    xLowerLimitMapper = null;
    if (!yDirection) { 
      if (xLowerLimitVar!=null && xEncoder!=null) {
        map = xEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        xLowerLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)xLowerLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }
    // For the y limits...
    yUpperLimitMapper = null;
    if (yDirection) {
      if (yUpperLimitVar!=null && yEncoder!=null) {
        map = yEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        yUpperLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yUpperLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }
    yLowerLimitMapper = null;
    if (yDirection) { 
      if (yLowerLimitVar!=null && yEncoder!=null) {
        map = yEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        yLowerLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yLowerLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }

    // Apply the encoders' formats to the value variables.
    SASFormat format;

    // xEncoder and yEncoder are non-null here, since the checks above returned otherwise.
    format = xEncoder.getInput().getFormat();
    if (format != null && xvalueVar != null)
      xvalueVar.setFormat(new GTKFormat(format));

    format = yEncoder.getInput().getFormat();
    if (format != null && yvalueVar != null)
      yvalueVar.setFormat(new GTKFormat(format));

    // Connect the x values and the y limits...
    if (yDirection) {
      if (numericX) {
        ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
      } else {
        ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
      }
      if (yUpperLimitMapper!=null) ((ContinuousRangeToNumericMapper)yUpperLimitMapper).input.connectFrom(((NumericVariable)yUpperLimitVar).value);
      if (yLowerLimitMapper!=null) ((ContinuousRangeToNumericMapper)yLowerLimitMapper).input.connectFrom(((NumericVariable)yLowerLimitVar).value);
    } else {
      // Connect the y values and the x limits...
      if (numericY) {
        ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)yvalueVar).value);
      } else {
        ((StringToNumericMapper)yvalueMapper).input.connectFrom(((StringVariable)yvalueVar).value);
      }
      if (xUpperLimitMapper!=null) ((ContinuousRangeToNumericMapper)xUpperLimitMapper).input.connectFrom(((NumericVariable)xUpperLimitVar).value);
      if (xLowerLimitMapper!=null) ((ContinuousRangeToNumericMapper)xLowerLimitMapper).input.connectFrom(((NumericVariable)xLowerLimitVar).value);
    }
    // Get the group and color variables...
    // Line Color
    if (lineColorVar!=null && lineColorPipe!=null) {
      lineColor.connectFrom((ColorPipe)lineColorPipe);
    } else {
      lineColor.setValue(applyDataTransparency(joinStyle.getColor()));
    }
    // Line Pattern
    if (lineVar!=null && linePatternMapper!=null)
      linePattern.connectFrom(linePatternMapper);
    else
      linePattern.setValue(joinStyle.getLinePattern());
    // Fill Color
    if (fillColorVar!=null && fillColorPipe!=null) {
      fillColorP.connectFrom((ColorPipe)fillColorPipe);
    } else
      fillColorP.setValue(applyDataTransparency(fillStyle));

    // Handle the group...
    if (fillColorPipe == null && lineColorPipe == null && linePatternMapper == null && fillPatternColorMapper == null) {
      // With no per-value attribute mapping, the GROUP attribute is dropped, so no group mapper
      // overrides the fixed styles set above.
      removeAttrVar("GROUP");
    }
    DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper)getAttrVarMapper("GROUP") : null;

    if (groupAttrMapper!=null) {
      groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
      groupAttrMapper.setUseFillTransparency(useFillTransparency);
      groupAttrMapper.setLineTransparency(dataTransparency);
      Variable gVar = fillColorVar;
      if (gVar==null) gVar = lineColorVar;
      if (gVar==null) gVar = lineVar;
      if (gVar==null) gVar = fillPatternColorVar;

      // gVar is never null here. The group mapper survives only if some pipe was built above, and
      // each pipe needs its variable. The order differs from the groupVar default further down,
      // which prefers line color.
      groupAttrMapper.variable = ((StringVectorVariable)gVar).value;
      groupAttrMapper.fillColorMapper = (ColorMapper)fillColorPipe;
      // With no line color variable, the fill pattern color mapper drives the group's line color,
      // and the pattern color further down reads it back from the group mapper.
      groupAttrMapper.lineColorMapper = lineColorPipe!=null ? (ColorMapper)lineColorPipe 
          : fillPatternColorMapper;
      groupAttrMapper.linePatternMapper = linePatternMapper;
      // This registers the outline thickness pipe that the line width reads when useLineThickness
      // is off. Otherwise the width mapper or the fixed join width is used.
      groupAttrMapper.addLineThicknessPipe("outline", joinStyle.getWidth());
      if (lineWidthMapper!=null) {
        groupAttrMapper.lineThicknessMapper = lineWidthMapper;
      }
    }

    // Line Width 
    if (!useLineThickness && groupAttrMapper!=null)
      lineWidth.connectFrom((IntegerPipe)groupAttrMapper.lineThickness.get("outline"));
    else if (lineVar!=null && lineWidthMapper!=null)
      lineWidth.connectFrom(lineWidthMapper);
    else
      lineWidth.setValue(joinStyle.getWidth());

    // Make fill pattern vars
    NumericProperty fillPatternWidth = new NumericProperty();
    IntegerProperty fillPattern = new IntegerProperty();
    if (fillPatternVar!=null && fillPatternMapper!=null) {
      fillPattern.connectFrom(fillPatternMapper);
      fillPatternWidth.connectFrom(fillPatternWidthMapper);
    } else {
      int pattern = fillPatternStyle.getPattern();
      fillPattern.setValue(BarOverlay.getGLFillPattern(pattern));
      fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(pattern));
    }

    ColorProperty fillPatternColor = new ColorProperty();
    if (fillPatternColorVar!=null && fillPatternColorMapper!=null) {
      fillPatternColor.connectFrom(groupAttrMapper!=null ? groupAttrMapper.lineColor : fillPatternColorMapper);
    } else {
      fillPatternColor.setValue(applyDataTransparency(fillPatternStyle.getColor()));
    }

    // Clear the old network...
    networkRoot.removeAllElements();

    // Now make the new network...
    bandConnector = new BandConnector();
    // The previous connector was removed just above, so each call leaves one band connector in
    // networkRoot, plus the point label when present.
    bandConnector.setMissingGroupOn(missingGroupOn);
    bandConnector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
    bandConnector.setSubpixelRendering(subpixelRendering);
    bandConnector.setTailOn(tailOn);

    if (yDirection) {
      // Connection order 0 stays 0. Any other value becomes 1 here and 2 in the x direction.
      bandConnector.setConnectionOrder(connectOrder==0 ? 0 : 1);
      // With no y limit variables, the band spans the whole x data range from minimum to maximum.
      // extreme widens this to the axis limits by inverting them back to data values.
      if (numericX && yLowerLimitMapper==null && yUpperLimitMapper==null) {
        ContinuousRangeToNumericMapper xCMapper = null;

        xCMapper = new ContinuousRangeToNumericMapper();
        nvx = new NumericVector();
        double min = ((ContinuousRange)xRange).getMin();
        double max = ((ContinuousRange)xRange).getMax();
        if (extreme) {
          double xmin = xEncoder.getLowerLimit();
          double xmax = xEncoder.getUpperLimit();
          min = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmin);
          max = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmax);
          bandConnector.setTailOn(true);
        }
        nvx.addValue(min);
        nvx.addValue(max);
        xCMapper.input.connectFrom(nvx);
        // Sharing the value mapper's map keeps the two range ends on the same scale as the data
        // values.
        xCMapper.shareMap((ContinuousRangeToNumericMapper)xvalueMapper);
        bandConnector.pointX.connectFrom(xCMapper);
      } else if (!numericX && extreme && yLowerLimitMapper==null && yUpperLimitMapper==null) {
        // A discrete axis has no inverse, so its axis limits go straight to pointX without a
        // mapper, already in mapped units.
        NumericVector nv = new NumericVector();
        nv.addValue(xEncoder.getLowerLimit());
        nv.addValue(xEncoder.getUpperLimit());
        bandConnector.pointX.connectFrom(nv);
        bandConnector.setTailOn(true);
      } else {
        bandConnector.pointX.connectFrom(xvalueMapper);
      }
      if (yUpperLimitMapper!=null) {
        bandConnector.upperPointY.connectFrom(yUpperLimitMapper);
      } else {
        ContinuousRangeToNumericMapper yCMapper = null;

        yCMapper = new ContinuousRangeToNumericMapper();
        // With no limit variable, the constant limit value is mapped instead. It stays NaN unless
        // it has been set.
        yCMapper.input.setValue(yUpperLimitValue);
        yCMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        bandConnector.upperPointY.connectFrom(yCMapper);
      }
      if (yLowerLimitMapper!=null) {
        bandConnector.lowerPointY.connectFrom(yLowerLimitMapper);
      } else {
        ContinuousRangeToNumericMapper yCMapper = null;

        yCMapper = new ContinuousRangeToNumericMapper();
        yCMapper.input.setValue(yLowerLimitValue);
        yCMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        bandConnector.lowerPointY.connectFrom(yCMapper);
      }

      // Extend the band to the x axis limits and turn the tail on.
      if (extreme && numericX) {
        double xmin = xEncoder.getLowerLimit();
        double xmax = xEncoder.getUpperLimit();
        double min = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmin);
        double max = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmax);
        double[] bandRange = {min, max};

        // This also runs when limit variables exist, where pointX still follows the data values.
        bandConnector.setBandRange(bandRange);
        bandConnector.setTailOn(true);
      }
    } else {
      bandConnector.setConnectionOrder(connectOrder==0 ? 0 : 2);
      // Handle the y values...
      if (numericY && xLowerLimitMapper==null && xUpperLimitMapper==null) {
        ContinuousRangeToNumericMapper yCMapper = null;

        yCMapper = new ContinuousRangeToNumericMapper();
        nvy = new NumericVector();
        double min = ((ContinuousRange)yRange).getMin();
        double max = ((ContinuousRange)yRange).getMax();
        if (extreme) {
          double ymin = yEncoder.getLowerLimit();
          double ymax = yEncoder.getUpperLimit();
          min = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymin);
          max = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymax);
          bandConnector.setTailOn(true);
        }
        nvy.addValue(min); 
        nvy.addValue(max);
        yCMapper.input.connectFrom(nvy);
        yCMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
        bandConnector.pointY.connectFrom(yCMapper);
      } else if (!numericY && extreme && xLowerLimitMapper==null && xUpperLimitMapper==null) {
        NumericVector nv = new NumericVector();
        nv.addValue(yEncoder.getLowerLimit());
        nv.addValue(yEncoder.getUpperLimit());
        bandConnector.pointY.connectFrom(nv);
        bandConnector.setTailOn(true);
      } else {
        bandConnector.pointY.connectFrom(yvalueMapper);
      }
      if (xUpperLimitMapper!=null) {
        bandConnector.upperPointX.connectFrom(xUpperLimitMapper);
      } else {
        ContinuousRangeToNumericMapper xCMapper = null;

        xCMapper = new ContinuousRangeToNumericMapper();
        xCMapper.input.setValue(xUpperLimitValue);
        xCMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        bandConnector.upperPointX.connectFrom(xCMapper);
      }
      if (xLowerLimitMapper!=null) {
        bandConnector.lowerPointX.connectFrom(xLowerLimitMapper);
      } else {
        ContinuousRangeToNumericMapper xCMapper = null;

        xCMapper = new ContinuousRangeToNumericMapper();
        xCMapper.input.setValue(xLowerLimitValue);
        xCMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        bandConnector.lowerPointX.connectFrom(xCMapper);
      }
      // Extend the band to the y axis limits and turn the tail on.
      if (extreme && numericY) {
        double ymin = yEncoder.getLowerLimit();
        double ymax = yEncoder.getUpperLimit();
        double min = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymin);
        double max = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymax);
        double[] bandRange = {min, max};

        bandConnector.setBandRange(bandRange);
        bandConnector.setTailOn(true);
      }
    }

    // The default is written back to the field, so it persists into later calls.
    if (groupVar==null) groupVar = lineColorVar!=null ? lineColorVar : 
        fillColorVar!=null ? fillColorVar : lineVar;
    if (groupVar!=null) {
      if (groupVar instanceof StringVariable)
        bandConnector.stringGroup.connectFrom(((StringVariable)groupVar).formattedValue);
      else
        bandConnector.stringGroup.connectFrom(((NumericVariable)groupVar).formattedValue);
    }
    // Pattern type, width and color are connected only when patterns are on.
    bandConnector.fillPatternOn.setValue(fillPatternOn);
    if (fillPatternOn) {
      bandConnector.fillPatternType.connectFrom(fillPattern);
      bandConnector.fillPatternWidth.connectFrom(fillPatternWidth);
      bandConnector.fillPatternColor.connectFrom(fillPatternColor);
      bandConnector.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
    }
    if (groupAttrMapper!=null) {
      ColorPipe lcp = (lineColorPipe==null) ? lineColor : groupAttrMapper.lineColor;
      bandConnector.color.connectFrom(lcp);
      ColorPipe fcp = (fillColorPipe==null) ? fillColorP : groupAttrMapper.fillColor;
      bandConnector.fillColor.connectFrom(fcp);
      IntegerPipe lpp = (linePatternMapper==null) ? linePattern : groupAttrMapper.linePattern;
      bandConnector.linePattern.connectFrom(lpp);
    } else {
      bandConnector.color.connectFrom(lineColor);
      bandConnector.fillColor.connectFrom(fillColorP);
      bandConnector.linePattern.connectFrom(linePattern);
    }
    bandConnector.fillOn.setValue(fillOn);
    bandConnector.lineWidth.connectFrom(lineWidth);
    bandConnector.lineOn.setValue(joinVisible);
    bandConnector.setStepJoin(stepJoinVisible);
    // Swap join types 1 and 2 when the x axis is reversed.
    int jt = joinType;
    if (xEncoder.isReversed()) {
      // Only join types 1 and 2 swap; every other type passes through unchanged.
      if (joinType == 1) {
        jt = 2;
      } else if (joinType == 2) {
        jt = 1;
      }
    }
    bandConnector.setJoinType(jt);
    bandConnector.selectEnabled.setValue(selectable);
    bandConnector.setUserData(probe);
    bandConnector.setSkipMissingOn(false);
    bandConnector.setSVGRender(StatGraph.VGF);
    networkRoot.addElement(bandConnector);

    if (isPointCurveLabeled()) {
      pointCurveLabel = new RasterLabel();
      networkRoot.addElement(pointCurveLabel);
      // The marker size is 2 pixels scaled by data DPI, so a factor of 1.5 gives 3.
      pclLayout.setMarkerSize((int)(2.0*StatGraph.dataDPIScaleFactor));
      FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
      pclLayout.setFontMetrics(fm);
  
      pclLayout.label.connectFrom(((StringVariable)pointCurveLabelVar).formattedValue);
      NumericArrayVector candidate = new NumericArrayVector();
      int candidateValue = 0;
      Object[] group = twoObservations.keySet().toArray();
      // There is one candidate per label observation. A supplied candidates array is read by the
      // same index; otherwise each candidate is computed from the observation pair of the matching
      // group key. Join type 3 is passed as a flag to that computation.
      for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
        candidateValue = (candidates!=null) ? candidates[i] 
            : ScatterOverlay.getCurveCandidate(xvalueMapper, yvalueMapper, (Object[])twoObservations.get(group[i]), curveLabelPosition, (joinType==3));
        candidate.addValue(new double[]{candidateValue});
      }
      pclLayout.candidate.connectFrom(candidate);
  
      NumericMapper xMapper, yMapper;
      if (xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
        xMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVectorVariable)pointCurveXVar).value); 
      } else {
        xMapper = new StringToNumericMapper();
        ((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
        ((StringToNumericMapper)xMapper).input.connectFrom(((StringVectorVariable)pointCurveXVar).value);
      }
      if (yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
        yMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVectorVariable)pointCurveYVar).value);
      } else {
        yMapper = new StringToNumericMapper();
        ((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
        ((StringToNumericMapper)yMapper).input.connectFrom(((StringVectorVariable)pointCurveYVar).value);
      }

      pclLayout.x.connectFrom(xMapper);
      pclLayout.y.connectFrom(yMapper);

      ColorVector cv = null;
      int gindex;      
      if (lineColorVar!=null && lineColorPipe!=null) {
        cv = new ColorVector();
        HashMap lineColorMap = lineColorEncoder.colorList;
        Color[] lineColorArray = lineColorEncoder.colorArray;
        String v;
        Color c;
        int i, obs, idx, n = pointCurveColorVar.getValueCount();
        // A missing color value ends the loop, and the vector keeps the colors added before it.
        try {
          for (i=0; i<n; i++) {
            v = ((StringVariable)pointCurveColorVar).value.getValue(i);
            // The order of precedence is the group mapper's color, then the indexed encoder color,
            // then the encoder's map.
            if (hasAttrVar("GROUP") && (c = groupAttrMapper.getLineColor(v))!=null) {
              cv.addValue(applyDataTransparency(c));
            } else if (gIndexVar!=null) {
              gindex = ScatterOverlay.getUniqueValueIndex(lineColorVar, v);
              obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(gindex);
              Color c1;
              try {
                idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                c1 = applyDataTransparency(lineColorArray[idx % lineColorArray.length]);
              } catch (MissingValueException e) {
                c1 = applyDataTransparency(joinStyle.getColor());
              }
              cv.addValue(c1);
            } else {
              cv.addValue((Color)lineColorMap.get(v));
            }
          }
        } catch (MissingValueException e) {}
      } else if (!joinVisible && fillColorVar!=null && fillColorPipe!=null) {
        cv = new ColorVector();
        HashMap fillColorMap = fillColorEncoder.colorList;
        Color[] fillColorArray = fillColorEncoder.colorArray;
        String v;
        Color c;
        int i, obs, idx, n = pointCurveColorVar.getValueCount();  
        try {
          for (i=0; i<n; i++) {
            v = ((StringVariable)pointCurveColorVar).value.getValue(i);
            if (hasAttrVar("GROUP") && (c = groupAttrMapper.getFillColor(v))!=null) {
              cv.addValue(applyDataTransparency(c));
            } else if (gIndexVar!=null) {
              gindex = ScatterOverlay.getUniqueValueIndex(fillColorVar, v);
              obs = ((StringVariable)fillColorVar).getFirstOccurringValueIndex(gindex);
              Color c1;
              try {
                idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                c1 = applyDataTransparency(fillColorArray[idx % fillColorArray.length]);
              } catch (MissingValueException e) {
                c1 = applyDataTransparency(fillStyle.getColor());
              }
              cv.addValue(c1);
            } else {
              cv.addValue((Color)fillColorMap.get(v));
            }
          }
        } catch (MissingValueException e) {}
      }

      if (useCurveLabelColor) {
        pointCurveLabel.color.setValue(curveLabelStyle.getColor());
      } else if (cv!=null) {
        pointCurveLabel.color.connectFrom(cv);
      } else if (joinVisible) {
        pointCurveLabel.color.setValue(applyDataTransparency(joinStyle.getColor()));
      } else {
        pointCurveLabel.color.setValue(applyDataTransparency(fillStyle.getColor()));
      }
      pointCurveLabel.fontName.setValue(curveLabelStyle.getFont().getName());
      pointCurveLabel.fontSize.setValue(curveLabelStyle.getFont().getSize());
      pointCurveLabel.fontStyle.setValue(curveLabelStyle.getFont().getStyle());

      pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(pclLayout.xpos, pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
      pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);

      pointCurveLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(pclLayout.hAlign));
      pointCurveLabel.verticalJustification.connectFrom(pclLayout.vAlign);
      pointCurveLabel.string.connectFrom(pclLayout.adjustedLabel);

    } else if (isCurveLabeled()) {
      ColorVector cv = null;
      String[] cLabels;
      Object[] xEnds, yEnds;
      Variable xEndVar, yEndVar;
      Variable[] curveLabelVars = null;

      if (curveUpperLabelVar!=null && curveLowerLabelVar!=null) {
        curveLabelVars = new Variable[] {curveUpperLabelVar, curveLowerLabelVar};
      } else if (curveUpperLabelVar!=null) {
        curveLabelVars = new Variable[] {curveUpperLabelVar};
      } else if (curveLowerLabelVar!=null) {
        curveLabelVars = new Variable[] {curveLowerLabelVar};
      }

      if (curveLabelVars!=null) {
        int n = curveLabelVars.length;
        int nCurves = groupVar.getUniqueValueCount();
        // Labels are stored in blocks of nCurves, one block per label variable. With upper and
        // lower labels and 3 groups there are 6 slots, and the lower labels sit at 3 to 5.
        cLabels = new String[n*nCurves];
        xEnds = new Object[n*nCurves];
        yEnds = new Object[n*nCurves];
        Variable var,bandLimitVars;
        String[] groups = null;

        var = (lineColorVar!=null 
              ? lineColorVar
              : (!joinVisible && fillColorVar!=null
                  ? fillColorVar
                  : groupVar));
        if (xvalueVar!=null) {
          for (int i = 0; i < n; i++) {
            // Values along x mean the limits are on y, so each label variable pairs with its
            // matching y limit.
            bandLimitVars = (curveLabelVars[i]==curveUpperLabelVar ? yUpperLimitVar : yLowerLimitVar);
            groups = getCurveEndPoints(var, i*nCurves, (StringVectorVariable)curveLabelVars[i], xvalueVar, (NumericVectorVariable)bandLimitVars, 
                cLabels, xEnds, yEnds, curveLabelPosition);
          }
        } else {
          for (int i = 0; i < n; i++) {
            // Values along y mean the limits are on x, so each label variable pairs with its
            // matching x limit.
            bandLimitVars = (curveLabelVars[i]==curveUpperLabelVar ? xUpperLimitVar : xLowerLimitVar);
            groups = getCurveEndPoints(var, i*nCurves, (StringVectorVariable)curveLabelVars[i], (NumericVectorVariable)bandLimitVars, 
                  yvalueVar, cLabels, xEnds, yEnds, curveLabelPosition);
          }
        }

        if (lineColorVar!=null && lineColorPipe!=null) {
          cv = new ColorVector();
          HashMap lineColorMap = lineColorEncoder.colorList;
          Color[] lineColorArray = lineColorEncoder.colorArray;
          int gindex, obs, idx;
          Color c;

          // Group colors repeat once per label block so they line up with the label slots. groups
          // holds the result of the last end-point call.
          for (int t=0; t<n; t++) {
            for (int i=0; i<groups.length; i++) {
              if (hasAttrVar("GROUP") && (c = groupAttrMapper.getLineColor(groups[i]))!=null) {
                cv.addValue(applyDataTransparency(c));
              } else if (gIndexVar!=null) {
                gindex = ScatterOverlay.getUniqueValueIndex(lineColorVar, groups[i]);
                obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(gindex);
                Color c1;
                try {
                  idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                  c1 = applyDataTransparency(lineColorArray[idx % lineColorArray.length]);
                } catch (MissingValueException e) {
                  c1 = applyDataTransparency(joinStyle.getColor());
                }
                cv.addValue(c1);
              } else {
                cv.addValue((Color)lineColorMap.get(groups[i]));
              }
            }
          }
        } else if (!joinVisible && fillColorVar!=null && fillColorPipe!=null) {
          cv = new ColorVector(); 
          HashMap fillColorMap = fillColorEncoder.colorList;
          Color[] fillColorArray = fillColorEncoder.colorArray;
          int gindex, obs, idx;
          Color c;

          for (int t=0; t<n; t++) {
            for (int i=0; i<groups.length; i++) {
              if (hasAttrVar("GROUP") && (c = groupAttrMapper.getFillColor(groups[i]))!=null) {
                cv.addValue(applyDataTransparency(c));
              } else if (gIndexVar!=null) {
                gindex = ScatterOverlay.getUniqueValueIndex(fillColorVar, groups[i]);
                obs = ((StringVariable)fillColorVar).getFirstOccurringValueIndex(gindex);
                Color c1;
                try {
                  idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                  c1 = applyDataTransparency(fillColorArray[idx % fillColorArray.length]);
                } catch (MissingValueException e) {
                  c1 = applyDataTransparency(fillStyle.getColor());
                }
                cv.addValue(c1);
              } else {
                cv.addValue((Color)fillColorMap.get(groups[i]));
              }
            }
          }
        }
      } else {
        // Without label variables there are exactly two constant labels, upper first, then lower.
        cLabels = new String[2];
        xEnds = new Object[2];
        yEnds = new Object[2];
        cLabels[0] = curveUpperLabelString;
        cLabels[1] = curveLowerLabelString;
        if (curveLabelSplit) {
          cLabels = splitCurveLabels(cLabels);
        }
        getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
      }
      StringVectorVariable clVar = new StringVectorVariable();
      clVar.connectFrom(cLabels);

      NumericMapper clXMapper = null;
      NumericMapper clYMapper = null;
      if (numericX) {
        xEndVar = new NumericVectorVariable();
        ((NumericVectorVariable)xEndVar).connectFrom(ScatterOverlay.objects2doubles(xEnds));
        clXMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)clXMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)clXMapper).input.connectFrom(((NumericVectorVariable)xEndVar).value);
      } else {
        xEndVar = new StringVectorVariable();
        ((StringVectorVariable)xEndVar).connectFrom(ScatterOverlay.objects2strings(xEnds));
        clXMapper = new StringToNumericMapper();
        ((StringToNumericMapper)clXMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
        ((StringToNumericMapper)clXMapper).input.connectFrom(((StringVectorVariable)xEndVar).value);
      }
      if (numericY) {
        yEndVar = new NumericVectorVariable();
        ((NumericVectorVariable)yEndVar).connectFrom(ScatterOverlay.objects2doubles(yEnds));
        clYMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)clYMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)clYMapper).input.connectFrom(((NumericVectorVariable)yEndVar).value);
      } else {
        yEndVar = new StringVectorVariable();
        ((StringVectorVariable)yEndVar).connectFrom(ScatterOverlay.objects2strings(yEnds));
        clYMapper = new StringToNumericMapper();
        ((StringToNumericMapper)clYMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
        ((StringToNumericMapper)clYMapper).input.connectFrom(((StringVectorVariable)yEndVar).value);
      }
  
      RasterLabel boundaryLabel = new RasterLabel();
      // Curve labels go into their own network on the same channel as the band.
      networkRoot2 = new NetworkRoot(networkRoot.getChannel());
      networkRoot2.addElement(boundaryLabel);

      clLayout.x.connectFrom(clXMapper);
      clLayout.y.connectFrom(clYMapper);
      clLayout.label.connectFrom(clVar.value);
      clLayout.closestAxis.connectFrom(curveLabelClosestAxis);

      // The order of precedence is an explicit label color, then per-group colors, then the line
      // color if the join is visible, else the fill color.
      if (useCurveLabelColor) {
        clLayout.color.setValue(curveLabelStyle.getColor());
      } else if (cv!=null) {
        clLayout.color.connectFrom(cv);
      } else if (joinVisible) {
        clLayout.color.setValue(applyDataTransparency(joinStyle.getColor()));
      } else {
        clLayout.color.setValue(applyDataTransparency(fillStyle.getColor()));
      }

      boundaryLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(clLayout.xout, clLayout.hAlign, cLabels.length));
      boundaryLabel.transform.translateY.connectFrom(clLayout.yout);

      boundaryLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(clLayout.hAlign));
      boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);

      boundaryLabel.string.connectFrom(clLayout.labelOut);
      boundaryLabel.color.connectFrom(clLayout.labelColor);
      Font fnt = curveLabelStyle.getFont();
      boundaryLabel.fontName.setValue(fnt.getFamily());
      boundaryLabel.fontStyle.setValue(fnt.getStyle());
      boundaryLabel.fontSize.setValue(fnt.getSize());
      boundaryLabel.angle.connectFrom(clLayout.angle);
    }

    // Put the highlight network...
    if (isHighlight()) connectHighlightNetwork();
    // This is reached only when every step succeeded. The early returns above leave needConnect
    // set.
    needConnect = false;
    return true;
  }
}
