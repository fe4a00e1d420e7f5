package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.BezierConnector;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.graphics.util.gtk.gl.StepConnector;
import com.ralnoro.graphics.util.gtk.gl.VectorSegment;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.NumericRangeSegment;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws markers, joins, needles, vectors, error bars and labels at positions mapped through the X
 * and Y encoders. Spec limit fill comes from the superclass.
 */
public class ScatterOverlay extends SpecLimitsOverlay {

   /**
    * Selects branches in connectNetwork. The attr switch handles 0 to 4 and 6; type 5 drives bar
    * offsets and gets no attr wiring.
    */
   protected int plotType = 0;

   protected int defaultMarkerWeight = 0;
   protected short defaultMarkerShape = 0;
   protected boolean gradientMarkerColor = false;
   protected boolean gradientLineColor = false;
   protected Color defaultMarkerColor = new Color(0x84b694);
   protected double defaultMarkerScale = 0.0;
   /**
    * -1 means use dataTransparency.
    */
   protected double markerTransparency = -1.0;

   // line attrs
   protected boolean joinVisible = false;
   protected LineAttrs lineStyle = new LineAttrs();
   protected LineAttrs errorBarStyle = new LineAttrs();
   protected LineAttrs baselineStyle = new LineAttrs();

   // label style
   protected TextStyle labelStyle = new TextStyle();
   protected boolean labelVisible = false;
   protected boolean labelCollisionAvoidance = true;
   protected boolean labelsAsMarkers = false;
   protected TextStyle markerCharacterStyle = new TextStyle();

   // needle style
   protected boolean needleVisible = false;
   protected double wideNeedleFactor = 0.0;

   // vector attrs
   protected boolean vectorVisible = false;
   protected double vectorOriginX = 0.0;
   protected double vectorOriginY = 0.0;

   protected byte vectorArrowDirection;
   protected byte vectorArrowShape;
   protected float vectorScale = 1.0f;

   /**
    * With both limits at 7, every interpolated size is 7.
    */
   protected int minMarkerSize = 7;
   protected int maxMarkerSize = 7;

   // step style
   protected byte joinType = 0;
   protected boolean stepJoinVisible = false;
   protected byte stepPlacement = 0;
   protected boolean skipMiss = false;

   // baseline style
   protected boolean baselineOn = true;

   // bar chart style
   protected double barWidth = 0.85;
   protected int barLineAnchor = 0;
   protected double discreteOffset = 0.0;
   protected boolean useLabelColor = false;

   // error bar style
   protected int useErrorBarStyle = 0;

   // curve label style
   protected boolean useCurveLabelColor = false;
   protected String curveLabelString = null;

   // fill style of bar chart and series plot
   protected boolean fillOn = false;
   protected FillAttrs fillStyle = new FillAttrs();
   protected boolean verticalFill = true;

   // x and y axis range
   protected DataRange xRange = null;
   protected DataRange yRange = null;

   protected PositionEncoder xEncoder;
   protected PositionEncoder yEncoder;
   protected ColorEncoder shapeColorEncoder;
   protected ShapeEncoder shapeEncoder;
   protected ColorEncoder lineColorEncoder;
   protected LineEncoder lineEncoder;
   protected ColorEncoder shapeFillColorEncoder;

   //Probes of error bars
   private Probe xueProbe;
   private Probe xleProbe;
   private Probe yueProbe;
   private Probe yleProbe;

   // the layout managers that were exclusively used by this overlay
   private boolean protectedSeries   = false;
   private boolean protectedStep     = false;
   private boolean protectedShaft    = false;
   private boolean protectedNeedle   = false;

   protected TextStyle curveLabelStyle = new TextStyle();
   private int curveLabelPosition = 3;
   private IntegerVector curveLabelClosestAxis = null;

   private NetworkRoot networkRoot2;

   /**
    * Indexed by value category. Both arrays must cover every category the X or Y values can take.
    */
   private int[] groupsPerCategory; 
   private ArrayList[] groupCategoryLists;
   private String overlayID;

   private double clusterWidth = 0.85;
   private boolean useDiscreteSize = false;
   private double discreteMarkerSize = 0.5;
   private StringVariable textPositionVar;

   private int connectOrder = 0;

   private boolean inScatterMatrix = false; //used to set the min marker size

   /**
    * Divides the axis span to set selection granularity, never below 5.
    */
   private int imagemapThreshold = 500;// used to control the image map granularity of regression lines

   private int fixedDataLabelPosition = 6;
   private double labelRotateAngle = 0.0;
   private NumericVariable labelRotateVar = null;

   private Image skinImage = null;
   private boolean vertexLabelOn = false;
   private StringVector splitDataLabelPipe;

   private boolean errorCapVisible = true;

   private boolean stripMarkerCharacter = false;

   private Color missingGradientColor = Color.black;
   private boolean filledOutlinedMarker = false;
   private FillAttrs markerFillStyle = new FillAttrs();
   private LineAttrs markerOutlineStyle = new LineAttrs();
   private boolean useMarkerAttrsColor = false;
   private boolean useMarkerOutlineAttrsThickness = false;

   private boolean clusterByX = true;

   private FilledLineConnector filledLineConnector;


   private boolean labelBackgroundOn = false;
   private boolean useLabelBackgroundColor = true;
   private boolean labelBackgroundEdgeOn = false;
   private boolean useLabelBackgroundEdgeColor = true;
   private Insets labelBackgroundPad = null;

   private int minFontSize = 7;
   private int maxFontSize = 21;
   /**
    * NaN means use the model column max.
    */
   private double sizeMaxResponse = Double.NaN;
   private double minThickness = 1.0;
   private double maxThickness = 10.0;
   private double thicknessMaxResponse = Double.NaN;

   private int smoothPrecision = 20;
   private int lineJoinStyle = 1;

   private boolean numericX = true;
   private boolean numericY = true;
   private boolean numericShapeColor = true;
   private boolean numericShapeFillColor = true;
   private boolean numericLineColor = true;
   private boolean numericShape = true;
   private boolean numericLine = true;
   private boolean numericSize = true;
   private boolean numericLabel = false;

   /**
    * Overwritten on every connect when no size mapping applies.
    */
   private double scale = 10.0;

   private Variable xvalueVar;
   private Variable yvalueVar;
   private Variable shapeColorVar;

   /**
    * Rebuilds the pipe network for this overlay. Returns false, without clearing networkRoot, when
    * variables, ranges or encoders are missing or an encoder map has the wrong type.
    */
   @Override
   public boolean connectNetwork() {
      if (skinType!=0) {
         checkDataSkin();
      }
      if (xvalueVar == null || xRange == null) return false;
      if (yvalueVar == null || yRange == null) return false;
      if (xEncoder == null) return false;

      ColorMapper shapeColorMapping = null;
      ColorMapper shapeFillColorMapping = null;

      ColorMapper lineColorMapping = null;
      NumericMapper lineWidthMapper = null;
      NumericMapper linePatternMapper = null;
      NumericMapper sizeMapper = null;
      NumericVector fontSizeVector = null;

      NumericMapper xUpperErrorMapper = null;
      NumericMapper xLowerErrorMapper = null;
      NumericMapper yUpperErrorMapper = null;
      NumericMapper yLowerErrorMapper = null;

      ContinuousRangeToNumericMapper xvalueMapper2 = null;
      ContinuousRangeToNumericMapper yvalueMapper2 = null;
      BrokenContinuousRangeToNumericMap xmap2 = null;
      BrokenContinuousRangeToNumericMap ymap2 = null;
      NumericPipe xOffsetPos2 = null;
      NumericPipe yOffsetPos2 = null;

      double barWidthValue = 0.0;
      // map is reused for every encoder below; each block reassigns it before use.
      ValueMap map = xEncoder.getValueMap();
      if ( xEncoder instanceof BrokenPositionEncoder) {
         xmap2 = ((BrokenPositionEncoder)xEncoder).getBrokenValueMap();
         xvalueMapper2 = new ContinuousRangeToNumericMapper();
      }
      double xCategoryOffsetValue = 0.0;
      double yCategoryOffsetValue = 0.0;
      // -1 marks "no discrete slot". The marker size code tests for it before using a slot width.
      double discreteSizeX = -1.0;
      double discreteSizeY = -1.0;
      if (numericX) {
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
            xvalueMapper = new ContinuousRangeToNumericMapper();
         }

         // X jitter runs here only when the cluster code will not handle it. With group display 0
         // and clustering on X, the cluster code jitters the clustered positions instead. Jitter
         // type 2 never jitters X.
         if (jitter && (resolveJitterType() != 2) && ((getGroupDisplayInUse() != 0) || (!clusterByX))) {
            double intvl = getMinimumInterval((short) 10);
            if (intvl != 0.0) {
               double stride = getDefaultIntervalClusterSize( intvl, xEncoder, false);
               // maxJitter is a fraction of the output span. Example: stride 40 over an output
               // span of 400 gives 0.1, which is then scaled by resolveJitterWidth().
               double maxJitter = stride / (xEncoder.getOutputMax() - xEncoder.getOutputMin());
               
               xvalueMapper = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
               ((JitteredContinuousRangeToNumericMapper)xvalueMapper).setSeed(1234567);
               if (xvalueMapper2 != null) {
                  xvalueMapper2 = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
                  ((JitteredContinuousRangeToNumericMapper)xvalueMapper2).setSeed(1234567);
               }
            }
         }

         ((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)map);
         if (xvalueMapper2 != null) {
            xvalueMapper2.setMap(xmap2);
            xOffsetPos2 = xvalueMapper2;
         }
         if (vectorVisible) {
            voxMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper)voxMapper).setMap((ContinuousRangeToNumericMap)map);
         }
         double min = ((ContinuousRangeToNumericMapper)xvalueMapper).getOutputMin();
         double max = ((ContinuousRangeToNumericMapper)xvalueMapper).getOutputMax();

         if (groupVar != null && getGroupDisplayInUse() == 0 && clusterByX) {
            double intvl = getMinimumInterval((short) 10);
            if (intvl == 0.0) {
               // With no minimum interval the stride is a quarter of the encoder limits. Example:
               // limits 0..100 give 25.
               strideX = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) * 0.25;
            } else {
               strideX = getDefaultIntervalClusterSize( intvl, xEncoder, false);
            }
         } else {
            // Without clustering, the stride is a tenth of the output span. Example: output 0..500
            // gives 50.
            strideX = (max-min) * 0.1;
         }

      } else {
         if (!(map instanceof StringToNumericMap)) return false;
         if (!(xvalueMapper instanceof StringToNumericMapper)) {
            xvalueMapper = new StringToNumericMapper();
         }
         ((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)map);

         // On a string X axis only jitter type 1 jitters here, and only when the cluster code is
         // not in charge of X.
         if (jitter && (resolveJitterType() == 1) && ((getGroupDisplayInUse() != 0) || (!clusterByX))) {
            xvalueMapper = getJitterMapper ((short) 10, true);
         }

         if (vectorVisible) {
            voxMapper = new StringToNumericMapper();
            ((StringToNumericMapper)voxMapper).setMap((StringToNumericMap)map);
         }
         // On a string axis the stride is the category spacing. Example: stride 60 with barWidth
         // 0.85 gives barWidthValue 51.
         strideX = ((StringToNumericMap)map).getStrideValue();
         if (plotType == 5) {
            barWidthValue = barWidth * strideX;
         }
         // Example: discreteOffset 0.2 with stride 60 gives 12, or -12 on a reversed axis, so the
         // shift keeps its side relative to category order. Numeric axes keep an offset of 0.
         xCategoryOffsetValue = discreteOffset * strideX;
         if (xEncoder.isReversed()) xCategoryOffsetValue = -((double)xCategoryOffsetValue);
         
         
         discreteSizeX = strideX;
      }


      if (yEncoder == null) return false;
      map = yEncoder.getValueMap();
      if ( yEncoder instanceof BrokenPositionEncoder) {
         ymap2 = ((BrokenPositionEncoder)yEncoder).getBrokenValueMap();
         yvalueMapper2 = new ContinuousRangeToNumericMapper();
      }

      if (numericY) {
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
            yvalueMapper = new ContinuousRangeToNumericMapper();
         }

         // Y jitter is skipped for type 1. It also follows the clustering rule mirrored from X:
         // when clustering on Y with group display 0, the cluster code jitters instead.
         if (jitter && (resolveJitterType() != 1) && ((getGroupDisplayInUse() != 0) || (clusterByX))) {
            double intvl = getMinimumInterval((short) 11);
            if (intvl != 0.0) {
               double stride = getDefaultIntervalClusterSize( intvl, yEncoder, false);
               // Y uses half the stride. Example: stride 40 over a span of 400 gives 0.05 before
               // resolveJitterWidth() scales it.
               double maxJitter = stride * 0.5 / (yEncoder.getOutputMax() - yEncoder.getOutputMin());
               yvalueMapper = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
               ((JitteredContinuousRangeToNumericMapper)yvalueMapper).setSeed(7654321);
               if (yvalueMapper2 != null) {
                  yvalueMapper2 = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
                  ((JitteredContinuousRangeToNumericMapper)yvalueMapper2).setSeed(7654321);
               }
            }
         }
         ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)map);
         if (yvalueMapper2 != null) {
            yvalueMapper2.setMap(ymap2);
            yOffsetPos2 = yvalueMapper2;
         }

         baseMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)baseMapper).setMap((ContinuousRangeToNumericMap)map);
         if (vectorVisible) {
            voyMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper)voyMapper).setMap((ContinuousRangeToNumericMap)map);
         }
         double min = ((ContinuousRangeToNumericMapper)yvalueMapper).getOutputMin();
         double max = ((ContinuousRangeToNumericMapper)yvalueMapper).getOutputMax();

         if (groupVar != null && getGroupDisplayInUse() == 0 && !clusterByX) {
            double intvl = getMinimumInterval((short) 11);
            if (intvl == 0.0) {
               strideY = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) * 0.25;
            } else {
               strideY = getDefaultIntervalClusterSize( intvl, yEncoder, false);
            }
         } else {
            strideY = (max-min) * 0.1;
         }

      } else {
         if (!(map instanceof StringToNumericMap)) return false;
         if (!(yvalueMapper instanceof StringToNumericMapper)) {
            yvalueMapper = new StringToNumericMapper();
         }
         ((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)map);

         if (jitter && (resolveJitterType() == 2) && ((getGroupDisplayInUse() != 0) || (clusterByX))) {
            yvalueMapper = getJitterMapper ((short) 11, true);
         }

         baseMapper = new StringToNumericMapper();
         ((StringToNumericMapper)baseMapper).setMap((StringToNumericMap)map);
         if (vectorVisible) {
            voyMapper = new StringToNumericMapper();
            ((StringToNumericMapper)voyMapper).setMap((StringToNumericMap)map);
         }
         strideY = ((StringToNumericMap)map).getStrideValue();
         if (plotType == 5) {
            barWidthValue = barWidth * strideY;
         }
         yCategoryOffsetValue = discreteOffset * strideY;
         if (yEncoder.isReversed()) yCategoryOffsetValue = -((double)yCategoryOffsetValue);
         
         discreteSizeY = strideY;
      }

      // Stays 0 unless plotType is 5 on a string axis, because barWidthValue is 0 otherwise.
      double lineOffsetValue = getLineTopOffset(barWidthValue);

      if (lineColorVar != null && lineColorEncoder != null) {
         if (gradientLineColor) {
            map = lineColorEncoder.getValueMap();
            lineColorMapping = new ContinuousRangeToColorMapper();
            ((ContinuousRangeToColorMapper)lineColorMapping).input.connectFrom(((NumericVariable)lineColorVar).value);
            ((ContinuousRangeToColorMapper)lineColorMapping).setMap((ContinuousRangeToColorMap)map);
            ((ColorMapper)lineColorMapping).setReplaceMissingValues (true);
            ((ColorMapper)lineColorMapping).setMissingReplacement (missingGradientColor);
         } else {
            // Discrete line colors. Each unique value takes its color from colorList by string
            // value. When an index variable exists, it instead takes colorArray at the 1-based
            // index of the first observation with that value. Example: index 7 with 5 colors gives
            // idx 6 and 6 % 5 = 1, the second color. Index values are expected to be 1 or greater.
            HashMap lcht = lineColorEncoder.colorList;
            Color[] lcl = lineColorEncoder.colorArray;
            if (numericLineColor) {
               lineColorMapping = new NumericToColorMapper();
               ((NumericToColorMapper)lineColorMapping).input.connectFrom(((NumericVariable)lineColorVar).value);
               ((NumericToColorMapper)lineColorMapping).setReplaceMissingValues (true);
            } else {
               lineColorMapping = new StringToColorMapper();
               ((StringToColorMapper)lineColorMapping).input.connectFrom(((StringVariable)lineColorVar).value);
               ((StringToColorMapper)lineColorMapping).setReplaceMissingValues (true);
            }
            for (int i=0; i<lineColorVar.getUniqueValueCount(); i++) {
               Color c;
               if (lineColorVar != null) {
                  if (cIndexVar==null && lcIndexVar==null) {
                     try {
                        String lcval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
                        c = (Color)lcht.get(lcval);
                     } catch (MissingValueException e) {
                        // A missing unique value falls back to the line style color. Below, that
                        // color is registered as the replacement for that particular missing code.
                        c = applyDataTransparency(lineStyle.getColor());
                     }
                  } else {
                     Variable indexVar = lcIndexVar != null? lcIndexVar : cIndexVar;
                     int obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(i);
                     try {
                        int idx = (int)((NumericVariable)indexVar).value.getValue(obs) - 1;
                        c = applyDataTransparency(lcl[idx%lcl.length]);
                     } catch (MissingValueException e) {
                        c = applyDataTransparency(lineStyle.getColor());
                     }
                  }
               } else {
                  c = applyDataTransparency(lineStyle.getColor());
               }
               // A MissingValueException on the unique value routes the color to
               // setMissingReplacement for that missing code instead of add.
               if (numericLineColor) {
                  try {
                     double gval = ((NumericVariable)lineColorVar).uniqueValue.getValue(i);
                     ((NumericToColorMapper)lineColorMapping).add (gval,c);
                  } catch (MissingValueException e) {
                     ((NumericToColorMapper)lineColorMapping).setMissingReplacement(c, e.getMissingValue());
                  }
               } else {
                  try {
                     String gval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
                     ((StringToColorMapper)lineColorMapping).add(gval,c);
                  } catch (MissingValueException e) {
                     ((StringToColorMapper)lineColorMapping).setMissingReplacement(c, e.getMissingValue());
                  }
               }
            }
         }
      }

      if (lineVar != null && lineEncoder != null) {
         LineAttrs[] ll = null;
         HashMap ht = null;
         if (lineVar != null) {
            ht = lineEncoder.styleList;
            ll = lineEncoder.styleArray;
         }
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
            ((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);
            ((StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
            ((StringToNumberMapper)linePatternMapper).setLabelMissingValues(true);
         }
         // One entry per unique line value. Only the pattern varies per value. The width
         // registered for every value is lineStyle's width.
         for (int i=0; i<lineVar.getUniqueValueCount(); i++) {
            LineAttrs ls;
            if (lineVar != null) {
               if (lIndexVar==null) {
                  try {
                     String lval = ((StringVariable)lineVar).uniqueValue.getValue(i);
                     ls = (LineAttrs)ht.get(lval);
                  } catch (MissingValueException e) {
                     ls = lineStyle;
                  }
               } else {
                  int obs = ((StringVariable)lineVar).getFirstOccurringValueIndex(i);
                  try {
                     int idx = (int)((NumericVariable)lIndexVar).value.getValue(obs) - 1;
                     // The pattern comes from styleArray at the 1-based index, wrapped by modulo
                     // as for colors.
                     ls = ll[idx%ll.length];
                  } catch (MissingValueException e) {
                     ls = lineStyle;
                  }
               }
            } else {
               ls = lineStyle;
            }
            if (numericLine) {
               try {
                  double gval = ((NumericVariable)lineVar).uniqueValue.getValue(i);
                  ((DiscreteRangeToNumericMapper)lineWidthMapper).add (gval,new Double(lineStyle.getWidth()));
                  ((DiscreteRangeToNumericMapper)linePatternMapper).add (gval,new Double(ls.getLinePattern()));
               } catch (MissingValueException e) {
                  ((DiscreteRangeToNumericMapper)lineWidthMapper).setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
                  ((DiscreteRangeToNumericMapper)linePatternMapper).setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
               }
            } else {
               try {
                  String gval = ((StringVariable)lineVar).uniqueValue.getValue(i);
                  ((StringToNumberMapper)lineWidthMapper).add (gval,new Double(lineStyle.getWidth()));
                  ((StringToNumberMapper)linePatternMapper).add (gval,new Double(ls.getLinePattern()));
               } catch (MissingValueException e) {
                  ((StringToNumberMapper)lineWidthMapper).setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
                  ((StringToNumberMapper)linePatternMapper).setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
               }
            }
         }
      }
      
      NumericVector thicknessVector = null;
      
      if (thicknessVar != null && !useLineThickness) {

         if (plotType == 4) {
            thicknessVector = new NumericVector();
            // thicknessMaxResponse is used when set, otherwise the column max from the model.
            double maxValue = !Double.isNaN(thicknessMaxResponse)? thicknessMaxResponse : model.getColumnMax((short) 119);
            for (int i=0; i<thicknessVar.getValueCount(); i++) {
               try {
                  double t = ((NumericVariable)thicknessVar).value.getValue(i);
                  if (t<=0.0) {
                     thicknessVector.addValue (Double.NaN);
                  } else {
                     // Thickness scales linearly to maxThickness, is clamped to [minThickness,
                     // maxThickness], then rounded by +0.5 and truncation. Example: t=3, maxValue
                     // 12, maxThickness 10 give 2.5, stored as 3. Zero, negative or missing values
                     // store NaN.
                     double ls = maxThickness * t / maxValue;
                     ls = Math.max (minThickness,ls);
                     ls = Math.min (maxThickness,ls);
                     thicknessVector.addValue((int)(ls+0.5));
                  }
               } catch (MissingValueException mve) {
                  thicknessVector.addValue (Double.NaN);
               }
            }
         } else if (groupVar!=null) {
            // With a group variable, each group value gets getLineThickness(i) in unique-value
            // order. A missing group value gets the line style width.
            lineWidthMapper = new StringToNumberMapper();
            ((StringToNumberMapper)lineWidthMapper).input.connectFrom(stringGroupVar.value);
            ((StringToNumberMapper)lineWidthMapper).setReplaceMissingValues(true);
            ((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);

            for (int i=0; i<stringGroupVar.getUniqueValueCount(); i++) {
               try {
                  String gval = stringGroupVar.uniqueValue.getValue(i);
                  ((StringToNumberMapper)lineWidthMapper).add (gval,new Double(getLineThickness(i)));
               } catch (MissingValueException e) {
                  ((StringToNumberMapper)lineWidthMapper).setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
               }
            }
         }
      }

      if (shapeColorVar != null && shapeColorEncoder != null) {
         // The cIndexVar field is swapped for scIndexVar during this block so the shared lookups
         // use the shape-color index. It is restored when the block ends, so code after it sees
         // the original.
         Variable indexVar = cIndexVar;
         if (scIndexVar != null) cIndexVar = scIndexVar;

         Color cl[] = shapeColorEncoder.colorArray;
         if (cIndexVar != null && cl != null) {
            shapeColorMapping = new DiscreteRangeToColorMapper();
            NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];

            for (int i=0; i<cIndexVar.getUniqueValueCount(); i++) {
               // Falls back to the loop position when the index value cannot be read. cidx
               // likewise falls back to 0, the first color.
               int idx = i;
               try {
                  idx = (int)((NumericVariable)cIndexVar).uniqueValue.getValue(i) - 1;
               } catch (Exception ex) {}
               int cidx = 0;
               try {
                  int obs = ((NumericVariable)cIndexVar).getFirstOccurringValueIndex(i);
                  // The color is taken from the index at the first observation that has this
                  // observation's color value. All observations sharing a color value therefore
                  // get one color, even when their index values differ.
                  String cval = ((StringVariable)shapeColorVar).value.getValue(obs);
                  int index = getUniqueValueIndex(shapeColorVar,cval);
                  obs = ((StringVariable)shapeColorVar).getFirstOccurringValueIndex(index);
                  cidx = (int)((NumericVariable)cIndexVar).value.getValue(obs) - 1;
               } catch (Exception ex) {}

               // idx+1 turns the zero-based index back into the 1-based index value, so each
               // segment matches exactly one value of cIndexVar. Example: index value 4 gives idx
               // 3, segment [4,4], color cl[cidx % cl.length].
               rs[i] = new NumericRangeSegment (idx+1, idx+1, false, false, applyDataTransparency(cl[cidx%cl.length],markerTransparency));
            }

            ((DiscreteRangeToColorMapper)shapeColorMapping).setRangeSegments(rs);
            ((DiscreteRangeToColorMapper)shapeColorMapping).input.connectFrom(((NumericVariable)cIndexVar).value);
         } else {
            map = shapeColorEncoder.getValueMap();
            if (numericShapeColor) {
               // Continuous maps give a gradient and discrete maps give fixed colors. Any other
               // map type stops the connection with false.
               if (map instanceof ContinuousRangeToColorMap) { 
                  shapeColorMapping = new ContinuousRangeToColorMapper();
                  ((ContinuousRangeToColorMapper)shapeColorMapping).setMap((ContinuousRangeToColorMap)map);
                  
                  // Missing values in a gradient are drawn in missingGradientColor, which is black
                  // unless set.
                  if (gradientMarkerColor) {
                     ((ColorMapper)shapeColorMapping).setReplaceMissingValues (true);
                     ((ColorMapper)shapeColorMapping).setMissingReplacement (missingGradientColor);
                  }
   
               } else if ((Object)map instanceof DiscreteRangeToColorMap) {
                  shapeColorMapping = new DiscreteRangeToColorMapper();
                  ((DiscreteRangeToColorMapper)shapeColorMapping).setMap((DiscreteRangeToColorMap)(Object)map);
               } else {
                  return false;
               }
            } else {
               if (!(map instanceof StringToColorMap)) return false;
               shapeColorMapping = new StringToColorMapper();
               ((StringToColorMapper)shapeColorMapping).setMap((StringToColorMap)map);
            }
         }
         cIndexVar = indexVar;
      }

      if (shapeFillColorVar != null && shapeFillColorEncoder != null) {
         // Same field swap as for marker colors, restored when the block ends.
         Variable indexVar = cIndexVar;
         if (scIndexVar != null) cIndexVar = scIndexVar;
         if (cIndexVar != null) {
            shapeFillColorMapping = new DiscreteRangeToColorMapper();
            NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];
            Color cl[] = shapeFillColorEncoder.colorArray;
            for (int i=0; i<cIndexVar.getUniqueValueCount(); i++) {
               int idx = i;
               try {
                  idx = (int)((NumericVariable)cIndexVar).uniqueValue.getValue(i) - 1;
               } catch (Exception ex) {}
               int cidx = 0;
               try {
                  int obs = ((NumericVariable)cIndexVar).getFirstOccurringValueIndex(i);
                  String cval = ((StringVariable)shapeFillColorVar).value.getValue(obs);
                  int index = getUniqueValueIndex(shapeFillColorVar,cval);
                  obs = ((StringVariable)shapeFillColorVar).getFirstOccurringValueIndex(index);
                  cidx = (int)((NumericVariable)cIndexVar).value.getValue(obs) - 1;
               } catch (Exception ex) {}
               // Fill colors follow the same first-occurrence rule as marker colors, so one color
               // value always maps to one fill.
               rs[i] = new NumericRangeSegment (idx+1, idx+1, false, false, applyDataTransparency(cl[cidx%cl.length],markerTransparency));
            }
            ((DiscreteRangeToColorMapper)shapeFillColorMapping).setRangeSegments(rs);
            ((DiscreteRangeToColorMapper)shapeFillColorMapping).input.connectFrom(((NumericVariable)cIndexVar).value);
         } else {
            map = shapeFillColorEncoder.getValueMap();
            if (numericShapeFillColor) {
               if (map instanceof ContinuousRangeToColorMap) {
                  shapeFillColorMapping = new ContinuousRangeToColorMapper();
                  ((ContinuousRangeToColorMapper)shapeFillColorMapping).setMap((ContinuousRangeToColorMap)map);
                  if (gradientMarkerColor) {
                     ((ColorMapper)shapeFillColorMapping).setReplaceMissingValues (true);
                     ((ColorMapper)shapeFillColorMapping).setMissingReplacement (missingGradientColor);
                  }
               } else if ((Object)map instanceof DiscreteRangeToColorMap) {
                  shapeFillColorMapping = new DiscreteRangeToColorMapper();
                  ((DiscreteRangeToColorMapper)shapeFillColorMapping).setMap((DiscreteRangeToColorMap)(Object)map);
               } else {
                  return false;
               }
            } else {
               if (!(map instanceof StringToColorMap)) return false;
               shapeFillColorMapping = new StringToColorMapper();
               ((StringToColorMapper)shapeFillColorMapping).setMap((StringToColorMap)map);
            }
         }
         cIndexVar = indexVar;
      }

      // Reset on every call, so a mapper from an earlier connection does not survive once the
      // shape variable is gone.
      shapeMapper = null;
      if (shapeVar != null && shapeEncoder != null) {
         if (sIndexVar != null) {
            shapeMapper = new DiscreteRangeToNumericMapper();
            NumericRangeSegment rs[] = new NumericRangeSegment[sIndexVar.getUniqueValueCount()];
            int sl[] = shapeEncoder.shapeArray;
            for (int i=0; i<sIndexVar.getUniqueValueCount(); i++) {
               int idx = i;
               try {
                  idx = (int)((NumericVariable)sIndexVar).uniqueValue.getValue(i) - 1;
               } catch (Exception ex) {}
               int sidx = 0;
               try {
                  int obs = ((NumericVariable)sIndexVar).getFirstOccurringValueIndex(i);
                  String sval = ((StringVariable)shapeVar).value.getValue(obs);
                  int index = getUniqueValueIndex(shapeVar,sval);
                  obs = ((StringVariable)shapeVar).getFirstOccurringValueIndex(index);
                  // Resolves the shape through the first observation with the same shape value,
                  // like the color index blocks.
                  sidx = (int)((NumericVariable)sIndexVar).value.getValue(obs) - 1;
               } catch (Exception ex) {}
               // The shape number is carried as a Double payload of a single-value range [idx+1,
               // idx+1].
               rs[i] = new NumericRangeSegment (idx+1, idx+1, false, false, new Double(sl[sidx%sl.length]));
            }

            ((DiscreteRangeToNumericMapper)shapeMapper).setRangeSegments(rs);
            ((DiscreteRangeToNumericMapper)shapeMapper).input.connectFrom(((NumericVariable)sIndexVar).value);
         } else {
            map = shapeEncoder.getValueMap();
            if (numericShape) {
               if (!((Object)map instanceof DiscreteRangeToNumericMap)) return false;
               shapeMapper = new DiscreteRangeToNumericMapper();
               ((DiscreteRangeToNumericMapper)shapeMapper).setMap((DiscreteRangeToNumericMap)(Object)map);
            } else {
               if (!(map instanceof StringToNumberMap)) return false;
               shapeMapper = new StringToNumberMapper();
               ((StringToNumberMapper)shapeMapper).setMap((StringToNumberMap)map);
            }
         }
      }

      sizeMapper = null;
      fontSizeVector = null;
      if (sizeVar != null && numericSize) {
         if (plotType == 6) {
            fontSizeVector = new NumericVector();
            // sizeMaxResponse == sizeMaxResponse is false only for NaN, so an unset maximum falls
            // back to the model column max.
            double maxValue = (sizeMaxResponse == sizeMaxResponse)? sizeMaxResponse : model.getColumnMax((short) 7);
            for (int i=0; i<sizeVar.getValueCount(); i++) {
               try {
                  double s = ((NumericVariable)sizeVar).value.getValue(i);
                  if (s<0) {
                     fontSizeVector.addValue (Double.NaN);
                  } else {
                     // Font size scales linearly to maxFontSize and is clamped to [minFontSize,
                     // maxFontSize], without rounding. Example: s=5 with maxValue 20 gives 5.25,
                     // raised to 7; s=20 gives 21. Zero gives minFontSize; negative or missing
                     // values store NaN.
                     double fs = maxFontSize * s / maxValue;
                     fs = Math.max (minFontSize,fs);
                     fs = Math.min (maxFontSize,fs);
                     fontSizeVector.addValue(fs);
                  }
               } catch (MissingValueException mve) {
                  fontSizeVector.addValue (Double.NaN);
               }
            }
         } else {

            // Normalizes the size variable over its own min and max to 0..1. markerSizeCalculator
            // then stretches that onto the marker size limits.
            sizeMapper = new ContinuousRangeToNumericMapper();
            double inMin = ((NumericVariable)sizeVar).getMin();
            double inMax = ((NumericVariable)sizeVar).getMax();

            ((ContinuousRangeToNumericMapper)sizeMapper).setInputMin(inMin);
            ((ContinuousRangeToNumericMapper)sizeMapper).setInputMax(inMax);

            ((ContinuousRangeToNumericMapper)sizeMapper).setOutputMin(0.0);
            ((ContinuousRangeToNumericMapper)sizeMapper).setOutputMax(1.0);
         }

      }

      xUpperErrorMapper = null;
      if (xUpperErrorVar != null && xEncoder != null) {
         map = xEncoder.getValueMap();
         // Error bars need a continuous axis map. A string axis stops the connection with false.
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         xUpperErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)xUpperErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      xLowerErrorMapper = null;
      if (xLowerErrorVar != null && xEncoder != null) {
         map = xEncoder.getValueMap();
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         xLowerErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)xLowerErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      yUpperErrorMapper = null;
      if (yUpperErrorVar != null && yEncoder != null) {
         map = yEncoder.getValueMap();
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         yUpperErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)yUpperErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      yLowerErrorMapper = null;
      if (yLowerErrorVar != null && yEncoder != null) {
         map = yEncoder.getValueMap();
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         yLowerErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)yLowerErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      NumericPipe drawCount = null;
      if (freqVar != null) {
         drawCount = ((NumericVariable)freqVar).value;
      }


      // Copies the axis formats onto the value variables, so formatted labels read the same as the
      // axis.
      SASFormat format = xEncoder.getInput().getFormat();
      if (format != null) {
         xvalueVar.setFormat(new GTKFormat(format));
      }
      format = yEncoder.getInput().getFormat();
      if (format != null) {
         yvalueVar.setFormat(new GTKFormat(format));
      }

      if (numericX) {
         ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
         if (xvalueMapper2 != null) {
            xvalueMapper2.input.connectFrom(((NumericVariable)xvalueVar).value);
         }
      } else {
         ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
      }

      if (numericY) {
         ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)yvalueVar).value);
         if (yvalueMapper2 != null) {
            yvalueMapper2.input.connectFrom(((NumericVariable)yvalueVar).value);
         }
      } else {
         ((StringToNumericMapper)yvalueMapper).input.connectFrom(((StringVariable)yvalueVar).value);
      }

      if (shapeColorMapping != null) {
         if (numericShapeColor) {
            if (shapeColorMapping instanceof ContinuousRangeToColorMapper) {
               ((ContinuousRangeToColorMapper)shapeColorMapping).input.connectFrom(((NumericVariable)shapeColorVar).value);
            } else if (shapeColorMapping instanceof DiscreteRangeToColorMapper) {
               ((DiscreteRangeToColorMapper)shapeColorMapping).input.connectFrom(((NumericVariable)shapeColorVar).value);
            }
         } else if (cIndexVar == null && scIndexVar == null){
            ((StringToColorMapper)shapeColorMapping).input.connectFrom(((StringVariable)shapeColorVar).value);
         }
      }

      if (shapeFillColorMapping != null) {
         if (numericShapeFillColor) {
            if (shapeFillColorMapping instanceof ContinuousRangeToColorMapper) {
               ((ContinuousRangeToColorMapper)shapeFillColorMapping).input.connectFrom(((NumericVariable)shapeFillColorVar).value);
            } else if (shapeFillColorMapping instanceof DiscreteRangeToColorMapper) {
               ((DiscreteRangeToColorMapper)shapeFillColorMapping).input.connectFrom(((NumericVariable)shapeFillColorVar).value);
            }
         } else if (cIndexVar == null && scIndexVar == null){
            ((StringToColorMapper)shapeFillColorMapping).input.connectFrom(((StringVariable)shapeFillColorVar).value);
         }
      }

      if (shapeMapper != null) {
         if (numericShape) {
            ((DiscreteRangeToNumericMapper)shapeMapper).input.connectFrom(((NumericVariable)shapeVar).value);
         } else if (sIndexVar==null){
            ((StringToNumberMapper)shapeMapper).input.connectFrom(((StringVariable)shapeVar).value);
         }
      }

      if (sizeMapper != null) {
         if (numericSize) {
            if (sizeMapper instanceof ContinuousRangeToNumericMapper) {
               ((ContinuousRangeToNumericMapper)sizeMapper).input.connectFrom(((NumericVariable)sizeVar).value);
            } else if (sizeMapper instanceof DiscreteRangeToNumericMapper) {
               ((DiscreteRangeToNumericMapper)sizeMapper).input.connectFrom(((NumericVariable)sizeVar).value);
            }
         } else {
            ((StringToNumberMapper)sizeMapper).input.connectFrom(((StringVariable)sizeVar).value);
         }
      }

      if (xUpperErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)xUpperErrorMapper).input.connectFrom(((NumericVariable)xUpperErrorVar).value);
      }
      if (xLowerErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)xLowerErrorMapper).input.connectFrom(((NumericVariable)xLowerErrorVar).value);
      }
      if (yUpperErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)yUpperErrorMapper).input.connectFrom(((NumericVariable)yUpperErrorVar).value);
      }
      if (yLowerErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)yLowerErrorMapper).input.connectFrom(((NumericVariable)yLowerErrorVar).value);
      }

      // The needle base is a constant input, read by both the needle shafts and the baseline.
      if (numericY) {
         double baseVal = getNeedleBaseValue();
         ((ContinuousRangeToNumericMapper)baseMapper).input.setValue(baseVal);
      } else {
         String baseVal = "";
         ((StringToNumericMapper)baseMapper).input.setValue(baseVal);
      }

      // Vector origins come per observation from a numeric origin variable, otherwise from the
      // constant vectorOriginX and vectorOriginY.
      if (vectorVisible) {
         if (numericX) {
            if (xOriginVar instanceof NumericVariable) {
               ((ContinuousRangeToNumericMapper)voxMapper).input.connectFrom(((NumericVariable)xOriginVar).value);
            } else {
               ((ContinuousRangeToNumericMapper)voxMapper).input.setValue(vectorOriginX);
            }
         } else {
            ((StringToNumericMapper)voxMapper).input.setValue("");
         }

         if (numericY) {
            if (yOriginVar instanceof NumericVariable) {
               ((ContinuousRangeToNumericMapper)voyMapper).input.connectFrom(((NumericVariable)yOriginVar).value);
            } else {
               ((ContinuousRangeToNumericMapper)voyMapper).input.setValue(vectorOriginY);
            }
         } else {
            ((StringToNumericMapper)voyMapper).input.setValue("");
         }
      }

      DiscreteAttrMapper msAttrMapper = null;
      DiscreteAttrMapper mcAttrMapper = null;
      DiscreteAttrMapper lcAttrMapper = null;
      DiscreteAttrMapper lpAttrMapper = null;
      DiscreteAttrMapper mfcAttrMapper = null;
      DiscreteAttrMapper mlcAttrMapper = null;
      DiscreteAttrMapper mSizeAttrMapper = null;
      DiscreteAttrMapper mEdgeAttrMapper = null;
      DiscreteAttrMapper lThicknessAttrMapper = null;

      DiscreteAttrMapper tcAttrMapper = null;
      DiscreteAttrMapper fcAttrMapper = null;

      DiscreteAttrMapper groupAttrMapper = null;

      Calculator markerSizeCalculator = null;
      if (sizeMapper != null) {
         // Interpolates marker size from the 0..1 size output. Example: min 5, max 15, mapped 0.3
         // give 8. With min and max both 7, every marker is 7.
         markerSizeCalculator = new Calculator ("inA + inC*(inB-inA)");
         markerSizeCalculator.inA.setValue(minMarkerSize);
         markerSizeCalculator.inB.setValue(maxMarkerSize);
         markerSizeCalculator.inC.connectFrom(sizeMapper);
      }

      // Only plot types 0 to 4 and 6 wire attr mappers. Type 5 and any other value leave every
      // attr mapper null.
      switch (plotType) {

         case 0:
            // Without discrete colors or shapes there is nothing for GROUP to carry, so the attr
            // var is dropped.
            if (shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               RangeColorMapper rcm = getGroupRangeMapper();
               // When a range color mapper exists, discrete group wiring is skipped and every attr
               // mapper stays null.
               if (rcm != null) break;
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               // A negative markerTransparency, the default -1, means use dataTransparency.
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);

               // Picks the variable that names GROUP entries: shapeVar first, then shapeColorVar
               // unless colors are a gradient, else groupVar.
               Variable gVar = (shapeVar != null)? shapeVar : (!gradientMarkerColor)? shapeColorVar : groupVar;
               if (gVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)gVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)gVar).formattedValue;
               }

               if (!gradientMarkerColor && shapeColorMapping!=null) {
                  groupAttrMapper.markerColorMapper = (ColorMapper)shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }

               if (shapeMapper!=null) {
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }

               if (filledOutlinedMarker) {
                  // Filled outlined markers take their outline color from the marker color
                  // mapping. The fill uses the fill mapping when present.
                  groupAttrMapper.lineColorMapper = (ColorMapper)shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = (ColorMapper)shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     // Registers the "markerOutline" pipe. lineWidth and the filled-marker loop
                     // later read it by the same key.
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               // When useMarkerSize is set, size is left to the markerScale branch. Edge thickness
               // is mapped only when useMarkerWeight is clear.
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            break;

         case 1:
            if (lineColorMapping == null && linePatternMapper == null && shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")){
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  // Registers the "line" pipe that lineWidth reads for plot types other than 0.
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }

               if (filledOutlinedMarker) {
                  groupAttrMapper.lineColorMapper = (ColorMapper)shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = (ColorMapper)shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            if (lineColorMapping != null) {
               // A dedicated LINECOLORGROUP attr var takes precedence over sharing the GROUP
               // mapper. The same precedence holds for pattern, marker color and symbol below.
               if (hasAttrVar("LINECOLORGROUP")) {
                  lcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper ("LINECOLORGROUP");
                  lcAttrMapper.setLineTransparency(dataTransparency);
                  lcAttrMapper.variable = ((StringVectorVariable)lineColorVar).value;
                  lcAttrMapper.lineColorMapper = (ColorMapper)lineColorMapping;
               } else if (!gradientLineColor && groupAttrMapper!=null){
                  groupAttrMapper.lineColorMapper = (ColorMapper)lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
            }
            if (linePatternMapper != null) {
               if (hasAttrVar("LINEPATTERNGROUP")) {
                  lpAttrMapper = (DiscreteAttrMapper) getAttrVarMapper ("LINEPATTERNGROUP");
                  lpAttrMapper.setLineTransparency(dataTransparency);
                  lpAttrMapper.variable = ((StringVectorVariable)lineVar).value;
                  lpAttrMapper.linePatternMapper = linePatternMapper;
               } else if (groupAttrMapper!=null) {
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
            }
            if (shapeColorMapping != null) {
               if (hasAttrVar("MARKERCOLORGROUP")) {
                  mcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("MARKERCOLORGROUP");
                  mcAttrMapper.setMarkerTransparency(dataTransparency);
                  mcAttrMapper.variable = ((StringVectorVariable)shapeColorVar).value;
                  mcAttrMapper.markerColorMapper = (ColorMapper)shapeColorMapping;
               } else if (!gradientMarkerColor && groupAttrMapper!=null){
                  groupAttrMapper.markerColorMapper = (ColorMapper)shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }
            }
            if (shapeMapper != null) {
               if (hasAttrVar("MARKERSYMBOLGROUP")) {
                  msAttrMapper = (DiscreteAttrMapper) getAttrVarMapper ("MARKERSYMBOLGROUP");
                  msAttrMapper.setMarkerTransparency(dataTransparency);
                  msAttrMapper.variable = ((StringVectorVariable)shapeVar).value;
                  msAttrMapper.markerSymbolMapper = shapeMapper;
               } else if (groupAttrMapper!=null){
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }
            }
            break;

         case 2:
            if (lineColorMapping == null && linePatternMapper == null && shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")){
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               if (lineColorMapping!=null){
                  groupAttrMapper.lineColorMapper = (ColorMapper)lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (linePatternMapper!=null){
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }
               if (shapeColorMapping!=null){
                  groupAttrMapper.markerColorMapper = (ColorMapper)shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }
               if (shapeMapper!=null){
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }
               if (filledOutlinedMarker) {
                  groupAttrMapper.lineColorMapper = (ColorMapper)shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = (ColorMapper)shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            break;

         case 3:
            if (lineColorMapping == null && linePatternMapper == null && shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               if (lineColorMapping!=null){
                  groupAttrMapper.lineColorMapper = (ColorMapper)lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (linePatternMapper!=null){
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }
               if (shapeColorMapping!=null){
                  groupAttrMapper.markerColorMapper = (ColorMapper)shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }
               if (shapeMapper!=null){
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }
               if (filledOutlinedMarker) {
                  groupAttrMapper.lineColorMapper = (ColorMapper)shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = (ColorMapper)shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            break;

         case 4:
            if (lineColorMapping == null && linePatternMapper == null  ) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               // Gradient line colors are never handed to the group mapper.
               if (!gradientLineColor && lineColorMapping!=null){
                  groupAttrMapper.lineColorMapper = (ColorMapper)lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (linePatternMapper!=null){
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }
            }
            break;

         case 6:
            if (shapeColorMapping == null && shapeFillColorMapping == null  ) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");

               groupAttrMapper.setUseFillTransparency (useFillTransparency);
               // A negative fill transparency in markerFillStyle means use dataTransparency.
               groupAttrMapper.setFillTransparency (markerFillStyle.getTransparency()<0.0? dataTransparency : markerFillStyle.getTransparency());
               groupAttrMapper.setLineTransparency (dataTransparency);
               groupAttrMapper.setTextTransparency (dataTransparency);
               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }
               if (!gradientMarkerColor && shapeColorMapping!=null){
                  // Text plots color both the text and its outline from the marker color mapping.
                  groupAttrMapper.textColorMapper = (ColorMapper)shapeColorMapping;
                  tcAttrMapper = groupAttrMapper;

                  groupAttrMapper.lineColorMapper = (ColorMapper)shapeColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (!gradientMarkerColor && shapeFillColorMapping!=null){
                  groupAttrMapper.fillColorMapper = (ColorMapper)shapeFillColorMapping;
                  fcAttrMapper = groupAttrMapper;
               }
            }
            break;

         default:
            break;
      }


      // Cleared only after every mapper has been validated. Any false return above leaves the
      // previous elements in place.
      networkRoot.removeAllElements();

      NumericVector groupPosition = null;
      double groupSize = 0.0;
      boolean clusterJitter = false;
      if (groupVar != null && getGroupDisplayInUse() == 0) {
         groupPosition = new NumericVector();

         boolean jittered = false;
         boolean jitterX = false;
         
         double stride;
         Variable valueVar;
         NumericMapper valueMapper;
         NumericMapper valueMapper2;
         if (clusterByX) {
            stride = strideX;
            valueVar = xvalueVar;
            valueMapper = xvalueMapper;
            valueMapper2 = xvalueMapper2;
            jittered = jitter && ((resolveJitterType() == 1) || (resolveJitterType() == 3));
            jitterX = true;
         } else {
            stride = strideY;
            valueVar = yvalueVar; 
            valueMapper = yvalueMapper;
            valueMapper2 = yvalueMapper2; 
            jittered = jitter && ((resolveJitterType() == 2) || (resolveJitterType() == 3));
            jitterX = false;
         }
         

         NumericVector groupPosition2 = null;
         if (valueMapper2 != null) {
            groupPosition2 = new NumericVector();
         }

         // The source model must hold an entry for overlayID. Unboxing a missing entry throws
         // NullPointerException before any position is built.
         int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);

         // Cluster slot width in output units. Example: stride 60, clusterWidth 0.85 and maxGroups
         // 3 give round(17.0) = 17. Math.round makes every slot the same whole number of units.
         groupSize = Math.round(stride * clusterWidth / maxGroups);
         discreteSizeX = groupSize;

         groupVar.getUniqueValueCount();
         for (int i=0; i<valueVar.getValueCount(); i++) {
            try {
               // The value is read only so that a missing value raises MissingValueException. The
               // observation then gets NaN instead of a cluster position.
               if (valueVar instanceof NumericVariable) {
                  ((NumericVariable)valueVar).value.getValue(i);
               }
               int valueCategory = (valueVar instanceof StringVariable)? ((StringVariable)valueVar).category.getValue(i) : ((NumericVariable)valueVar).category.getValue(i);
               double x = valueMapper.getValue(i);
               int groupCategory;
               if (groupVar instanceof NumericVariable) {
                  groupCategory = ((NumericVariable)groupVar).category.getValue(i);
               } else {
                  groupCategory = ((StringVariable)groupVar).category.getValue(i);
               }
               // Centres each cluster on its category position. With n groups in the category, the
               // first slot starts (n/2 - 0.5) group widths before the category, and each group
               // then moves one groupSize per its index in groupCategoryLists. Example with n=3
               // and groupSize 17: the shift is 17, so the slots are x-17, x and x+17. The (int)
               // cast truncates the shift. With n=2 and groupSize 17 the shift is 8, giving x-8
               // and x+9.
               x -= (int)((groupsPerCategory[valueCategory]/2.0 - 0.5)*groupSize);
               // indexOf boxes the category into an Integer and compares by equals. A group
               // category absent from the list gives -1, which puts the point one groupSize before
               // the first slot.
               x += groupSize*groupCategoryLists[valueCategory].indexOf((Object)(groupCategory));
               groupPosition.addValue(x);
            } catch (MissingValueException e) {
               groupPosition.addValue (Double.NaN);
            }
            if (valueMapper2 != null) {
               try {
                  // Read only to detect a missing value in the broken-axis mapping. When present,
                  // the clustered position from groupPosition is copied, not the broken-axis
                  // value.
                  valueMapper2.getValue(i);
                  groupPosition2.addValue(groupPosition.getValue(i));
               } catch (MissingValueException e) {
                  groupPosition2.addValue (Double.NaN);   
               }
            } 
         }

         
         // Jitter on top of clustering. On X it runs for jitter types 1 and 3, on Y for types 2
         // and 3. The jitter mapper takes the clustered positions as its base, and each
         // observation is evaluated once into a fixed vector.
         if (jittered) {
            clusterJitter = true;
            NumericMapper jitterMapper = jitterX? getJitterMapper ((short) 10, false) : getJitterMapper ((short) 11, false);
            if (jitterMapper instanceof JitteredStringToNumericMapper) {
               ((JitteredStringToNumericMapper)jitterMapper).position.connectFrom(groupPosition);
            } else {
               ((JitteredContinuousRangeToNumericMapper)jitterMapper).position.connectFrom(groupPosition);   
            }
            // init must come after position is connected and before any getValue. The same mapper
            // is reconnected and re-initialized below for the broken-axis positions.
            jitterMapper.init(new AInitAction());

            
            NumericVector jitteredPos = new NumericVector();
            for (int i=0; i<valueVar.getValueCount(); i++) {
               try {
                  jitteredPos.addValue(jitterMapper.getValue(i));
               } catch (MissingValueException e) {
                  jitteredPos.addValue (Double.NaN);
               }
            }
            // From here on groupPosition is the jittered snapshot. It feeds the offset calculators
            // below, so markers, joins and labels all share these jittered values.
            groupPosition = jitteredPos;
            
            
            if (groupPosition2 != null){
               if (jitterMapper instanceof JitteredStringToNumericMapper) {
                  ((JitteredStringToNumericMapper)jitterMapper).position.connectFrom(groupPosition2);
               } else {
                  ((JitteredContinuousRangeToNumericMapper)jitterMapper).position.connectFrom(groupPosition2);   
               }
               jitterMapper.init(new AInitAction());

               
               NumericVector jitteredPos2 = new NumericVector();
               for (int i=0; i<valueVar.getValueCount(); i++) {
                  try {
                     jitteredPos2.addValue(jitterMapper.getValue(i));
                  } catch (MissingValueException e) {
                     jitteredPos2.addValue (Double.NaN);
                  }
               }
               groupPosition2 = jitteredPos2;
            }
         }
         if (clusterByX) {
            xOffsetPos2 = groupPosition2;
         } else {
            yOffsetPos2 = groupPosition2;
         }
      }

      NumericPipe xOffsetPos;
      if (groupVar != null && getGroupDisplayInUse() == 0 && clusterByX) {
         xOffsetPos = makeOffsetCalculator (xCategoryOffsetValue, groupPosition);
         // On a numeric axis with useMarkerSize, discreteSizeX is -1, so the cluster width does
         // not drive marker size.
         if ((xvalueVar instanceof NumericVariable) && useMarkerSize) {
            discreteSizeX = -1.0;
         } else {
            discreteSizeX = groupSize;
         }
      } else {
         xOffsetPos = makeOffsetCalculator (xCategoryOffsetValue,xvalueMapper);
      }
      NumericPipe yOffsetPos;
      if (groupVar != null && getGroupDisplayInUse() == 0 && !clusterByX) {
         yOffsetPos = makeOffsetCalculator (yCategoryOffsetValue,groupPosition);
         if ((yvalueVar instanceof NumericVariable) && useMarkerSize) {
            discreteSizeY = -1.0;
         } else {
            discreteSizeY = groupSize;
         }
      } else {
         yOffsetPos = makeOffsetCalculator (yCategoryOffsetValue,yvalueMapper);
      }
      // Skipped when the cluster code already froze the jittered positions. Otherwise the jittered
      // mapper is evaluated once per observation, so every element connected to xOffsetPos or
      // yOffsetPos reads the same numbers.
      if (jitter && (!clusterJitter)) {
         // freeze the jittered positions into vectors
         if ((resolveJitterType() != 2) && xRange instanceof ContinuousRange) {
            NumericVector nm = new NumericVector();
            NumericVector nm2 = (xOffsetPos2!=null)? new NumericVector() : null;
            // init must run before reading values. A missing value becomes NaN, so the vector
            // keeps one entry per observation.
            xOffsetPos.init(new AInitAction(null));
            if (xOffsetPos2!=null) xOffsetPos2.init(new AInitAction(null));
            for (int i=0; i<xvalueVar.getValueCount(); i++) {
               try {
                  nm.addValue(xOffsetPos.getValue(i));
               } catch (MissingValueException mve) {
                  nm.addValue(Double.NaN);
               }
               if (nm2 != null) {
                  try {
                     nm2.addValue(xOffsetPos2.getValue(i));
                  } catch (MissingValueException mve) {
                     nm2.addValue(Double.NaN);
                  }
               }
            }
            // The offset pipes are replaced by the frozen vectors. Every consumer wired after this
            // point reads the snapshot, not the live mapper.
            xOffsetPos = nm;
            xOffsetPos2 = nm2;
         }
         if ((resolveJitterType() != 1) && yRange instanceof ContinuousRange) {
            NumericVector nm = new NumericVector();
            NumericVector nm2 = (yOffsetPos2!=null)? new NumericVector() : null;
            yOffsetPos.init(new AInitAction(null));
            if (yOffsetPos2!=null) yOffsetPos2.init(new AInitAction(null));
            for (int i=0; i<yvalueVar.getValueCount(); i++) {
               try {
                  nm.addValue(yOffsetPos.getValue(i));
               } catch (MissingValueException mve) {
                  nm.addValue(Double.NaN);
               }
               if (nm2 != null) {
                  try {
                     nm2.addValue(yOffsetPos2.getValue(i));
                  } catch (MissingValueException mve) {
                     nm2.addValue(Double.NaN);
                  }
               }
            }
            yOffsetPos = nm;
            yOffsetPos2 = nm2;
         }
      }

      boolean addInvisibleMarker = false;

      // joining lines
      if (joinVisible) {

         // bar chart line.
         if (plotType==5 && (barLineAnchor==2 || barLineAnchor==3)) {
            // For plotType 5 with anchor 2 or 3, this segment runs from the position of 0.0 on the
            // response axis to the first category's value. A missing value leaves its coordinates
            // unset.
            double lineBottomOffset = getLineBottomOffset(barWidthValue);
            LineSegment firstSegment = new LineSegment();
            networkRoot.addElement(firstSegment);
            try {
               NumericMapper resMapper = verticalFill? yvalueMapper : xvalueMapper;
               if ((resMapper) instanceof ContinuousRangeToNumericMapper) {
                  // base is the position of 0.0 on the response axis.
                  double base = ((ContinuousRangeToNumericMapper)resMapper).getValue (0.0);
                  int startIndex = getStartCategoryIndex();
                  if (verticalFill) {
                     firstSegment.beginX.setValue (xvalueMapper.getValue(startIndex) + lineBottomOffset);
                     firstSegment.endX.setValue (xvalueMapper.getValue(startIndex) + lineOffsetValue);
                     firstSegment.beginY.setValue (base);
                     firstSegment.endY.setValue (yvalueMapper.getValue(startIndex));
                  } else {
                     firstSegment.beginY.setValue (yvalueMapper.getValue(startIndex) + lineBottomOffset);
                     firstSegment.endY.setValue (yvalueMapper.getValue(startIndex) + lineOffsetValue);
                     firstSegment.beginX.setValue (base);
                     firstSegment.endX.setValue (xvalueMapper.getValue(startIndex));
                  }
               }
            } catch (MissingValueException mve) {
            }
            firstSegment.color.connectFrom(lineColor);
            firstSegment.lineWidth.connectFrom(lineWidth);
            firstSegment.linePattern.connectFrom(linePattern);
            firstSegment.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         }

         FilledLineConnector connector = null;
         if (joinType==1) {
            connector = new SplineConnector();
            connector.setSubpixelRendering(subpixelRendering);
            ((SplineConnector)connector).setSkinType(getSkinType());
            ((SplineConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         } else if (joinType==3) {
            connector = new BezierConnector();
            connector.setSubpixelRendering(subpixelRendering);
            ((BezierConnector)connector).setSkinType(getSkinType());
            ((BezierConnector)connector).setPrecision(smoothPrecision);
            ((BezierConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         } else {
            if (joinType==2) {
               connector = new StepConnector();
               ((StepConnector)connector).setSkinType(getSkinType());
               ((StepConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
               ((StepConnector)connector).setJoin(stepJoinVisible);
               if (stepPlacement==0) {
                  // On a reversed X axis the justification is swapped, so the step keeps its
                  // placement relative to data order.
                  int begin = (xEncoder.isReversed())?1:0;
                  ((StepConnector)connector).setJustification(begin);
               } else if (stepPlacement==1) {
                  int end = (xEncoder.isReversed())?0:1;
                  ((StepConnector)connector).setJustification(end);
               } else {
                  ((StepConnector)connector).setJustification (2);
               }
            } else {
               connector = new LineConnector();
               ((LineConnector)connector).setJoinStyle(lineJoinStyle);
               ((LineConnector)connector).setSubpixelRendering(subpixelRendering);
               ((LineConnector)connector).setSkinType(getSkinType());
               ((LineConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);

               if (isRegressionPlot()) {
                  int granularity = 5;
                  double len = -1;
                  if (xEncoder != null) {
                     len = Math.abs(xEncoder.getOutputMax() - xEncoder.getOutputMin()); 
                  }
                  if (yEncoder != null) {
                     len = Math.max(len, Math.abs(yEncoder.getOutputMax() - yEncoder.getOutputMin()));    
                  }
                  if (len >= 0) {
                     // Granularity is max(5, span / imagemapThreshold). Example: span 3000 gives
                     // 6; span 1000 gives 2, so 5 is used.
                     granularity = (int)Math.max(granularity, len/imagemapThreshold);
                  }
                  ((LineConnector)connector).setMultipleGroup(true);
                  ((LineConnector)connector).setSelectionInterpolationEnabled(true);
                  ((LineConnector)connector).setSelectionInterpolationGranularity(granularity);
               } else {
                  ((LineConnector)connector).setSelectionInterpolationEnabled(false);
               }
            }
         }
         filledLineConnector = connector;
         networkRoot.addElement((Element)connector);
         connector.setMultipleGroup(true);
         connector.setConnectionOrder(connectOrder);
         connector.setSkipMissingOn(skipMiss);
         connector.setMissingGroupOn(missingGroupOn);
         connector.setPresortRequired(true);

         // Spline and Bezier connectors carry no probe. With tooltips on, an invisible marker is
         // added so each point still carries one.
         if ((joinType!=1) && (joinType!=3))  {
            connector.setUserData(probe);
         } else {
            if (tooltipEnabled) addInvisibleMarker = true;
         }

         if (plotType==5) {
            if (verticalFill) {
               // For plotType 5 the line point is shifted by lineOffsetValue along the category
               // axis, matching the markers and labels.
               connector.pointX.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
               connector.pointY.connectFrom(yvalueMapper);
            } else {
               connector.pointX.connectFrom(xvalueMapper);
               connector.pointY.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
            }
         } else {
            connector.pointX.connectFrom(xOffsetPos);
            connector.pointY.connectFrom(yOffsetPos);
         }

         connector.color.connectFrom(lineColor);
         connector.lineWidth.connectFrom(lineWidth);
         connector.linePattern.connectFrom(linePattern);
         connector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         connector.selectEnabled.setValue(selectable);
         // Horizontal fills skip missing values along X instead of Y.
         connector.setSkipMissingOnXAxis (!verticalFill);

         if (groupVar==null){
            // This assigns the groupVar field, which stays set for the rest of this method and for
            // later calls. Lines are then split by line color, or failing that by line pattern,
            // even without a group variable.
            if ((!gradientLineColor) && (lineColorVar!=null)){
               groupVar = lineColorVar;
            }else{
               groupVar = lineVar;
            }
         }

         if (groupVar!=null) {
            if (groupVar instanceof StringVariable) {
               connector.stringGroup.connectFrom(((StringVariable)groupVar).formattedValue);
            } else {
               connector.stringGroup.connectFrom(((NumericVariable)groupVar).formattedValue);
            }
         }

         // fill style of line chart
         connector.fillOn.setValue(fillOn);
         connector.fillColor.setValue(applyDataTransparency(fillStyle));
         // Without spec limits, the subpixel fill runs down to 0.0 under the same X points.
         if(fillOn && !hasSpecLimits() && subpixelRendering){
            connector.pointX2.connectFrom(connector.pointX);
            connector.pointY2.setValue(0.0);
         }

         if (hasSpecLimits()) {
            connector.specificationLimitsOn.setValue(true);
            connector.specificationLimitBelowLowColor.setValue(applyDataTransparency(lowerFillStyle));
            connector.specificationLimitAboveHighColor.setValue(applyDataTransparency(upperFillStyle));

            // Spec limits require continuous mappers on both axes. Any other mapper type fails the
            // cast.
            ContinuousRangeToNumericMapper xMapper =  verticalFill? (ContinuousRangeToNumericMapper)xvalueMapper : (ContinuousRangeToNumericMapper)yvalueMapper;
            ContinuousRangeToNumericMapper yMapper =  verticalFill? (ContinuousRangeToNumericMapper)yvalueMapper : (ContinuousRangeToNumericMapper)xvalueMapper;
            
            if (hasLowerSpecLimit()) {
               double lsl = findLowerSpecLimit();
               if (!Double.isNaN(lsl)) {
                  // Limits are mapped along the category axis, which is X for vertical fills and Y
                  // for horizontal ones.
                  connector.specificationLimitLow.setValue(xMapper.getValue (lsl));
               }
            }
   
            if (hasUpperSpecLimit()) {
               double usl = findUpperSpecLimit();
               if (!Double.isNaN(usl)) {
                  connector.specificationLimitHigh.setValue(xMapper.getValue (usl));
               }
            }

            double origin = yMapper.getValue(0.0);
            if (verticalFill) {
               // Plane(0,1,0,-origin) is the line y - origin = 0, where origin is the position of
               // 0.0 on the response axis. The horizontal case uses x = origin.
               connector.setFillToPlane(new Plane (0.0, 1.0, 0.0, -origin));
            } else {
               connector.setFillToPlane(new Plane (1.0, 0.0, 0.0, -origin));
            }
         }

         if (isArrowHeadOn()) {
            connectArrowHeads(connector);
         }

         //layout.
         if (plLayout != null && (protectedSeries || protectedStep)) {
            // The layout follows the joined positions only when this overlay owns the series or
            // step layout.
            plLayout.x.connectFrom(xOffsetPos);
            plLayout.y.connectFrom(yOffsetPos);
         }

         if (curveLabelVar==null && curveLabelString==null) {
            // Label 1: layout the label for point curve.
            if (isPointCurveLabeled()) {
               pointCurveLabel = new RasterLabel();
               networkRoot.addElement (pointCurveLabel);

               if (defaultMarkerShape >= 0) {
                  // The layout's marker size is used to keep labels off markers. Invisible markers
                  // count as 2 pixels scaled by DPI, so 3 at a factor of 1.5.
                  pclLayout.setMarkerSize(getMarkerSize() + 1);
               } else {
                  pclLayout.setMarkerSize((int)(2 * StatGraph.dataDPIScaleFactor));
               }

               FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
               pclLayout.setFontMetrics(fm);
               pclLayout.label.connectFrom(((StringVariable)pointCurveLabelVar).formattedValue);

               NumericArrayVector candidate = new NumericArrayVector();
               int can = 0;
               boolean stepCenter = ((joinType==2) && (stepPlacement==2));

               // Group i is taken from twoObservations keys in key order. That order must line up
               // with the observations of pointCurveLabelVar.
               Object[] group = twoObservations.keySet().toArray();
               for (int i=0; i<pointCurveLabelVar.getValueCount(); i++) {
                  // Precomputed candidates win over computing one from the curve ends.
                  can = (candidates!=null)? candidates[i] : getCurveCandidate(xvalueMapper, yvalueMapper, (Object[])(twoObservations.get(group[i])), curveLabelPosition, stepCenter);
                  candidate.addValue(new double[] {can});
               }

               pclLayout.candidate.connectFrom(candidate);


               // Calculate x and y
               NumericMapper xMapper;
               if (numericX) {
                  xMapper = new ContinuousRangeToNumericMapper();
                  ((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
                  ((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVectorVariable)pointCurveXVar).value);
               } else {
                  xMapper = new StringToNumericMapper();
                  ((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
                  ((StringToNumericMapper)xMapper).input.connectFrom(((StringVectorVariable)pointCurveXVar).value);
               }


               NumericMapper yMapper;
               if (numericY) {
                  yMapper = new ContinuousRangeToNumericMapper();
                  ((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
                  ((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVectorVariable)pointCurveYVar).value);
               } else {
                  yMapper = new StringToNumericMapper();
                  ((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
                  ((StringToNumericMapper)yMapper).input.connectFrom(((StringVectorVariable)pointCurveYVar).value);
               }

               NumericVector groupPosition2 = null;
               if (groupVar != null && getGroupDisplayInUse() == 0) {
                  groupPosition2 = new NumericVector();

                  Variable valueVar;
                  Variable pointCurveVar;
                  NumericMapper mapper;

                  if (clusterByX) {
                     valueVar = xvalueVar;
                     pointCurveVar = pointCurveXVar;
                     mapper = xMapper;
                  } else {
                     valueVar = yvalueVar; 
                     pointCurveVar = pointCurveYVar;
                     mapper = yMapper;
                  }

                  Object[] groups = twoObservations.keySet().toArray();
 
                  for (int i=0; i<pointCurveVar.getValueCount(); i++) {
                     try {
                        int valueCategory = -1;
                        double x;
                        if (valueVar instanceof StringVariable) {
                           String str = ((StringVariable)pointCurveVar).value.getValue(i);
                           // A linear search for the category index. It stays -1 when no unique
                           // value matches.
                           for (int j=0; j<((StringVariable)valueVar).getUniqueValueCount(); j++) {
                              try {
                                 if (((StringVariable)valueVar).uniqueValue.getValue(j).equals(str)) {
                                    valueCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                              }
                           }
                           x = ((StringToNumericMapper)mapper).getValue(i); 
                        } else {
                           double dVal = ((NumericVariable)pointCurveVar).value.getValue(i);
                           for (int j=0; j<((NumericVariable)valueVar).getUniqueValueCount(); j++) {
                              try {
                                 if (((NumericVariable)valueVar).uniqueValue.getValue(j) == dVal) {
                                    valueCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                              }
                           }
                           x = ((ContinuousRangeToNumericMapper)mapper).getValue(i); 
                        }
                        int groupCategory = -1;
                        if (groupVar instanceof NumericVariable) {
                           for (int j=0; j<((NumericVariable)groupVar).getUniqueValueCount(); j++) {
                              try {
                                 // Numeric group values are compared as String.valueOf(double)
                                 // text, so 2 matches "2.0". A missing value matches missingOption
                                 // for numeric groups and missingCharacter for string groups.
                                 if (String.valueOf(((NumericVariable)groupVar).uniqueValue.getValue(j)).equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                                 if (StatGraph.missingOption.equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              }
                           }
                        } else {
                           for (int j=0; j<((StringVariable)groupVar).getUniqueValueCount(); j++) {
                              try {
                                 if (((StringVariable)groupVar).uniqueValue.getValue(j).equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                                 if (StatGraph.missingCharacter.equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              }
                           }
                        }
                        // Uses the same offset formula as the marker clustering. Point-curve
                        // labels must land on the same cluster slot as their group's points, so
                        // the two formulas have to change together.
                        x -= (int)((groupsPerCategory[valueCategory]/2.0 - 0.5)*groupSize);
                        x += groupSize*groupCategoryLists[valueCategory].indexOf((Object)(groupCategory));
                        groupPosition2.addValue(x);
                     } catch (MissingValueException e) {
                     }                  
                  }
               }

               // x
               if (groupVar != null && getGroupDisplayInUse() == 0 && clusterByX) {
                  pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, groupPosition2));
               } else {
                  pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue,xMapper));
               }
               

               // y
               if (groupVar != null && getGroupDisplayInUse() == 0 && !clusterByX) {
                  pclLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, groupPosition2));
               } else {
                  pclLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, yMapper));
               }
               


               // Calculate the label colors.
               ColorVector cv = null;
               if (lineColorVar != null && lineColorMapping != null) {
                  cv = new ColorVector();

                  HashMap lcht = lineColorEncoder.colorList;
                  Color[] lclrs = lineColorEncoder.colorArray;

                  // Gradient label colors are evaluated once into a ColorVector, one per label.
                  if (gradientLineColor) {
                     ColorProperty cvGradient = new ColorProperty();
                     ContinuousRangeToColorMapper cvMapper = new ContinuousRangeToColorMapper();
                     cvMapper.input.connectFrom(((NumericVariable)pointCurveColorVar).value);
                     cvMapper.setMap((ContinuousRangeToColorMap)lineColorEncoder.getValueMap());
                     cvMapper.setReplaceMissingValues (true);
                     cvMapper.setMissingReplacement (missingGradientColor);

                     //connect with color response mapping
                     if (hasAttrVar("COLORRESPONSE")) {
                        RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                        double  min = cvMapper.getInputMin();
                        double  max = cvMapper.getInputMax();
                        // createColorMapper returns an error string on failure. The raw color
                        // mapping is then used and a warning printed. The same pattern recurs for
                        // markers, labels and error bars.
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                           cvGradient.connectFrom(cvMapper);
                           StatGraph.printWarning(error);
                        } else {
                           mapper.setTransparency(dataTransparency);
                           mapper.variable = cvMapper.input;
                           cvGradient.connectFrom(mapper.color);
                        }
                     } else {
                        cvGradient.connectFrom(cvMapper);
                     }
                     cvGradient.init(new AInitAction(null));
                     int n = pointCurveColorVar.getValueCount();
                     try {
                        for (int i=0; i<n; i++) {
                           cv.addValue(cvGradient.getValue(i));
                        }
                     } catch (MissingValueException e) {}
                  }

                  else
                  {
                     Color c;
                     int n = pointCurveColorVar.getValueCount();
                     try {
                        for (int i=0; i<n; i++) {
                           String v = ((StringVariable)pointCurveColorVar).value.getValue(i);
                           // Color precedence: the line-color attr mapper first, then colorList by
                           // value, then the index variable.
                           if (lcAttrMapper != null && ((c = lcAttrMapper.getLineColor(v)) != null)) {
                              cv.addValue(applyDataTransparency(c));
                           } else {
                              if (cIndexVar==null && lcIndexVar==null) {
                                 cv.addValue((Color)lcht.get(v));
                              } else {
                                 Variable indexVar = lcIndexVar != null? lcIndexVar : cIndexVar;
                                 int gindex = getUniqueValueIndex(lineColorVar,v);
                                 int obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(gindex);
                                 try {
                                    int idx = (int)((NumericVariable)indexVar).value.getValue(obs) - 1;
                                    c = applyDataTransparency(lclrs[idx%lclrs.length]);
                                 } catch (MissingValueException e) {
                                    c = applyDataTransparency(lineStyle.getColor());
                                 }
                                 cv.addValue(c);
                              }
                           }
                        }
                     } catch (MissingValueException e) {}
                  }
               }

               if (useCurveLabelColor) {
                  pointCurveLabel.color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
               } else {
                  if (cv != null) {
                     pointCurveLabel.color.connectFrom(cv);
                  } else {
                     pointCurveLabel.color.setValue(applyDataTransparency(lineStyle.getColor()));
                  }
               }
               pointCurveLabel.fontName.setValue(curveLabelStyle.getFont().getName());
               pointCurveLabel.fontSize.setValue(curveLabelStyle.getFont().getSize());
               pointCurveLabel.fontStyle.setValue(curveLabelStyle.getFont().getStyle());
               if (plotType==5) {
                  if (verticalFill) {
                     // For plotType 5, curve labels shift by lineOffsetValue along the category
                     // axis, like the line itself.
                     pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(makeOffsetCalculator (lineOffsetValue,pclLayout.xpos), pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
                     pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
                  } else {
                     pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(pclLayout.xpos, pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
                     pointCurveLabel.transform.translateY.connectFrom(makeOffsetCalculator(lineOffsetValue,pclLayout.ypos));
                  }
               } else {
                  pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(pclLayout.xpos, pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
                  pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
               }

               pointCurveLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(pclLayout.hAlign));
               pointCurveLabel.verticalJustification.connectFrom(pclLayout.vAlign);
               pointCurveLabel.string.connectFrom(pclLayout.adjustedLabel);
            } else {
               // Without any curve label, networkRoot2 is cleared so no boundary labels are drawn.
               networkRoot2 = null;
            }
         } else {
            // get x and y and adjusted color.
            ColorVector cv = null;
            String[] cLabels;
            Object[] xEnds;
            Object[] yEnds;
            if (curveLabelVar !=null) {
               int nCurves = groupVar.getUniqueValueCount();
               cLabels = new String[nCurves];
               xEnds = new Object[nCurves];
               yEnds = new Object[nCurves];
               String gName = model.getColumnName((short) 3);
               String lcName = model.getColumnName((short) 46);
               // When the two model column names match, curves are grouped by lineColorVar.
               Variable var = ((lcName != null) && (gName.equals(lcName)))? lineColorVar : groupVar;

               String[] groups = getCurveEndPoints(var, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
               // Deal with the case when there are missing values in the groupVar (main property)
               int cnt = 0;
               // Curves with a missing end are dropped and the arrays compacted in order. Example:
               // 4 curves with one missing end leave 3, with groups, labels and ends still
               // aligned.
               for (int i=0; i<xEnds.length; i++) {
                  if (xEnds[i]==null || yEnds[i]==null) cnt++;
               }
               if (cnt>0) {
                  int newLen = cLabels.length-cnt;
                  String[] newCLabels = new String[newLen];
                  String[] newGroups = new String[newLen];
                  Object[] newXEnds = new Object[newLen];
                  Object[] newYEnds = new Object[newLen];
                  int idx = 0;

                  for (int i=0; i<xEnds.length; i++) {
                     if (xEnds[i] != null && yEnds[i] != null) {
                        newGroups[idx] = groups[i];
                        newCLabels[idx] = cLabels[i];
                        newXEnds[idx] = xEnds[i];
                        newYEnds[idx] = yEnds[i];
                        idx++;  
                     }
                  }
                  groups = newGroups;
                  cLabels = newCLabels;
                  xEnds = newXEnds;
                  yEnds = newYEnds;
               }

               if (lineColorVar !=null && lineColorMapping!=null) {
                  cv= new ColorVector();
                  HashMap lcht = lineColorEncoder.colorList;
                  Color[] lclrs = lineColorEncoder.colorArray;

                  ColorProperty cp = new ColorProperty();
                  if (gradientLineColor) {
                     //connect with color response mapping
                     if (hasAttrVar("COLORRESPONSE")) {
                        RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                        double  min = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMin();
                        double  max = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMax();
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                           cp.connectFrom((ColorPipe)lineColorMapping);
                           StatGraph.printWarning(error);
                        } else {
                           mapper.setTransparency(dataTransparency);
                           mapper.variable = ((ContinuousRangeToColorMapper)lineColorMapping).input;
                           cp.connectFrom(mapper.color);
                        }
                     } else {
                        cp.connectFrom((ColorPipe)lineColorMapping);
                     }
                     cp.init(new AInitAction(null));
                  }
                  
                  for(int i=0; i<groups.length; i++) {
                     if (gradientLineColor) {
                        // A gradient takes the color of the group's first observation. A missing
                        // value uses missingGradientColor.
                        int gindex = getUniqueValueIndex(groupVar,groups[i]);
                        int obs = getFirstObs(groupVar, gindex);
                        Color c;
                        try {
                           c = cp.getValue(obs);
                        } catch (MissingValueException e) {
                           c = missingGradientColor;
                        }
                        cv.addValue(c);
                     } else {
                        Color c;
                        if (lcAttrMapper != null ) {
                           c = lcAttrMapper.getLineColor(groups[i]);
                           if (c != null) {
                              cv.addValue(applyDataTransparency(c));
                              continue;
                           }
                        }
                        if (cIndexVar==null && lcIndexVar==null) {
                           cv.addValue((Color)lcht.get(groups[i]));
                        } else {
                           Variable indexVar = lcIndexVar != null? lcIndexVar : cIndexVar;
                           int gindex = getUniqueValueIndex(groupVar, groups[i]);
                           int obs = getFirstObs(groupVar, gindex);
                           try {
                              int idx = (int)((NumericVariable)indexVar).value.getValue(obs) - 1;
                              c = applyDataTransparency(lclrs[idx%lclrs.length]);
                           } catch (MissingValueException e) {
                              c = applyDataTransparency(lineStyle.getColor());
                           }
                           cv.addValue(c);
                        }
                     }
                  }
               }
            } else {
               cLabels = new String[1];
               xEnds = new Object[1];
               yEnds = new Object[1];
               cLabels[0] = curveLabelString;
               if (curveLabelSplit) {
                  cLabels = splitCurveLabels(cLabels);
               }

               getCurveEndPoints (xEnds, yEnds, curveLabelPosition);
            }

            StringVectorVariable clVar = new StringVectorVariable();
            clVar.connectFrom(cLabels);
            
            NumericMapper clXMapper = null;
            NumericMapper clYMapper = null;

            if (numericX) {
               Variable xEndVar = new NumericVectorVariable();
               ((NumericVectorVariable)xEndVar).connectFrom(objects2doubles(xEnds));
               //Calculate x position for the label.
               clXMapper = new ContinuousRangeToNumericMapper();
               ((ContinuousRangeToNumericMapper)clXMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
               ((ContinuousRangeToNumericMapper)clXMapper).input.connectFrom(((NumericVectorVariable)xEndVar).value);
            } else {
               Variable xEndVar = new StringVectorVariable(); 
               ((StringVectorVariable)xEndVar).connectFrom(objects2strings(xEnds));
               //Calculate x position for the label.
               clXMapper = new StringToNumericMapper();
               ((StringToNumericMapper)clXMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
               ((StringToNumericMapper)clXMapper).input.connectFrom(((StringVectorVariable)xEndVar).value);
            }


            //Calculate y position for the label.
            if (numericY) {
               Variable yEndVar = new NumericVectorVariable();
               ((NumericVectorVariable)yEndVar).connectFrom(objects2doubles(yEnds));
               clYMapper = new ContinuousRangeToNumericMapper();
               ((ContinuousRangeToNumericMapper)clYMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
               ((ContinuousRangeToNumericMapper)clYMapper).input.connectFrom(((NumericVectorVariable)yEndVar).value);

            } else {
               Variable yEndVar = new StringVectorVariable();
               ((StringVectorVariable)yEndVar).connectFrom(objects2strings(yEnds));
               clYMapper = new StringToNumericMapper();
               ((StringToNumericMapper)clYMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
               ((StringToNumericMapper)clYMapper).input.connectFrom(((StringVectorVariable)yEndVar).value);

            }

            RasterLabel boundaryLabel = new RasterLabel();
            // Boundary labels live in a second root on the same channel as networkRoot.
            networkRoot2 = new NetworkRoot (networkRoot.getChannel());
            networkRoot2.addElement (boundaryLabel);

            clLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, clXMapper));
            clLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, clYMapper));
            clLayout.label.connectFrom(clVar.value);
            clLayout.closestAxis.connectFrom(curveLabelClosestAxis);

            if (useCurveLabelColor) {
               clLayout.color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
            } else {
               if (cv != null) {
                  clLayout.color.connectFrom(cv);
               } else {
                  clLayout.color.setValue(applyDataTransparency(lineStyle.getColor()));
               }
            }

            boundaryLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(clLayout.xout, clLayout.hAlign, cLabels.length));
            boundaryLabel.transform.translateY.connectFrom(clLayout.yout);

            boundaryLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(clLayout.hAlign));
            boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);
            boundaryLabel.string.connectFrom(clLayout.labelOut);
            boundaryLabel.color.connectFrom(clLayout.labelColor);


            Font fnt = curveLabelStyle.getFont();                           // get font
            boundaryLabel.fontName.setValue(fnt.getFamily());
            boundaryLabel.fontStyle.setValue(fnt.getStyle());
            boundaryLabel.fontSize.setValue(fnt.getSize());
            boundaryLabel.angle.connectFrom(clLayout.angle);
         }

         if (vertexLabelOn) {
            plLayout.setMarkerSize (2);
            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            plLayout.setFontMetrics (fm);
            // Vertex labels show the formatted Y value at the unoffset mapped positions.
            plLayout.label.connectFrom (yvalueVar.formattedValue);
            plLayout.x.connectFrom(xvalueMapper);
            plLayout.y.connectFrom(yvalueMapper);

            RasterLabel label = new RasterLabel ();
            networkRoot.addElement(label);
            label.trimOn.setValue (true);
            label.string.connectFrom (plLayout.adjustedLabel);
            label.transform.translateX.connectFrom (plLayout.xpos);
            label.transform.translateY.connectFrom (plLayout.ypos);
            label.horizontalJustification.connectFrom (plLayout.hAlign);
            label.verticalJustification.connectFrom (plLayout.vAlign);

            if (useLabelColor) {
               label.color.setValue (applyDataTransparency(labelStyle.getColor()));
            } else {
               label.color.connectFrom (lineColor);
            }
            label.fontName.setValue (labelStyle.getFont().getName());
            label.fontSize.setValue (labelStyle.getFont().getSize());
            label.fontStyle.setValue (labelStyle.getFont().getStyle());
         }
      }

      // add needle shafts
      if (needleVisible) {
         LineSegment needle = new LineSegment();
         needle.setSkinType(getSkinType());
         needle.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         networkRoot.addElement (needle);
         needle.setUserData(probe);

         // Uses broken-axis positions when an X break exists.
         if (xvalueMapper2==null) {
            needle.beginX.connectFrom(xOffsetPos);
            needle.endX.connectFrom(xOffsetPos);
         } else {
            needle.beginX.connectFrom(xOffsetPos2);
            needle.endX.connectFrom(xOffsetPos2);
         }
         needle.beginY.connectFrom(baseMapper);
         needle.endY.connectFrom(yvalueMapper);
         needle.color.connectFrom(lineColor);
         needle.lineWidth.connectFrom(lineWidth);
         needle.linePattern.connectFrom(linePattern);
         needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         needle.selectEnabled.setValue(selectable);

         // add baseline
         if (baselineOn) {
            LineSegment needleBaseline = new LineSegment();
            networkRoot.addElement(needleBaseline);
            // The baseline spans the full X encoder limits, at the needle base height.
            needleBaseline.beginX.setValue (xEncoder.getLowerLimit());
            needleBaseline.beginY.connectFrom (baseMapper);
            needleBaseline.endX.setValue (xEncoder.getUpperLimit());
            needleBaseline.endY.connectFrom (baseMapper);
            if (baselineStyle == null) {
               needleBaseline.color.setValue(applyDataTransparency(lineStyle.getColor()));

               // Example: DPI factor 1.5 times size factor 1.0 rounds to 2, never below 1.
               int baseLineWidth = (int)Math.round(StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
               needleBaseline.lineWidth.setValue (Math.max(baseLineWidth,1));
            } else {
               needleBaseline.color.setValue(applyDataTransparency(baselineStyle.getColor()));
               needleBaseline.lineWidth.setValue (baselineStyle.getWidth());
               needleBaseline.setStipple(baselineStyle.getStipplePattern(), baselineStyle.getStippleFactor());
            }
         }

         //layout.
         if (plLayout != null && protectedNeedle) {
            plLayout.x.connectFrom(xOffsetPos);
            plLayout.y.connectFrom(yvalueMapper);
         }
      }

      VectorSegment vector = null;
      if (vectorVisible) {
         vector = new VectorSegment();
         vector.setScaleArrow(true);
         vector.setSkinType(getSkinType());
         networkRoot.addElement (vector);
         vector.setUserData(probe);
         vector.beginX.connectFrom (voxMapper);
         vector.beginY.connectFrom (voyMapper);

         if (vectorScale == 1.0f) {
            vector.endX.connectFrom (xvalueMapper);
            vector.endY.connectFrom (yvalueMapper);
         } else {
            // End = origin + (point - origin) × scale. Example: origin 100, point 200, scale 0.5
            // give 150. A scale of 1 skips the calculator.
            Calculator ex = new Calculator ("inA + (inB-inA)*"+vectorScale);
            ex.inA.connectFrom (voxMapper);
            ex.inB.connectFrom (xvalueMapper);
            vector.endX.connectFrom (ex);

            Calculator ey = new Calculator ("inA + (inB-inA)*"+vectorScale);
            ey.inA.connectFrom (voyMapper);
            ey.inB.connectFrom (yvalueMapper);
            vector.endY.connectFrom (ey);
         }
         vector.color.connectFrom(lineColor);
         vector.lineWidth.connectFrom (lineWidth);
         vector.linePattern.connectFrom (linePattern);
         vector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         vector.selectEnabled.setValue(selectable);
         vector.arrowDirection.setValue(vectorArrowDirection);
         vector.arrowShape.setValue(vectorArrowShape);

         //layout.
         if (plLayout != null && (labelVisible || protectedShaft)) {
            // Point labels follow the mapped points here; when labels are on, the label block
            // below rewires them to the vector ends.
            plLayout.x.connectFrom(xvalueMapper);
            plLayout.y.connectFrom(yvalueMapper);
         }
      }

      // With any error bar, markers and point labels are appended after the error segments.
      boolean hasErrorBar = ((xUpperErrorVar!=null) || (xLowerErrorVar!=null) || 
                             (yUpperErrorVar!=null) || (yLowerErrorVar!=null));

      boolean addMarkerLater = false;
      boolean addLabelLater = false;

      Marker marker = null;

      // Symbol markers
      if (shapeVar != null && shapeMapper != null) {
         marker = new Marker ();
         marker.setSVGRender( StatGraph.VGF );
         marker.weightedEdgeEnabled.setValue(false);
         marker.edgeWeight.setValue(defaultMarkerWeight);
         // The attr mapper's symbol pipe wins over the raw shape mapper.
         if (msAttrMapper != null) {
            marker.type.connectFrom (msAttrMapper.markerSymbol);
         } else {
            marker.type.connectFrom (shapeMapper);
         }
         marker.size.connectFrom (markerScale);
         marker.edgeWidth.connectFrom (markerEdgeWidth);

         if (shapeColorVar != null && shapeColorMapping != null) {
             if (mcAttrMapper != null) {
                 marker.color.connectFrom (mcAttrMapper.markerColor);
                 marker.edgeColor.connectFrom (mcAttrMapper.markerColor);
             } else {
                 //connect with color response mapping
                 if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                        marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        marker.color.connectFrom(mapper.color);
                        marker.edgeColor.connectFrom(mapper.color);
                     }
                 } else {
                     marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                     marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
                 }
             }
         } else {
            // Without color mapping, markers use defaultMarkerColor with markerTransparency.
            marker.color.setValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
            marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
         }

         if (plotType==5) {
            if (verticalFill) {
               marker.coordX.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
               marker.coordY.connectFrom(yvalueMapper);
            } else {
               marker.coordX.connectFrom(xvalueMapper);
               marker.coordY.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
            }
         } else {
            marker.coordX.connectFrom (xOffsetPos);
            marker.coordY.connectFrom (yOffsetPos);
         }
         if (freqVar != null) {
            marker.drawCount.connectFrom(drawCount);
         }
         if (!hasErrorBar) {
            networkRoot.addElement(marker);
         } else {
            addMarkerLater = true;
         }

         marker.setUserData(probe);

         marker.setSkinType(skinType);
         marker.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         marker.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
      }


      // Character markers
      else if (defaultMarkerShape  >= 0 || addInvisibleMarker) {
         // Character markers, or an invisible marker that only carries the probe for tooltips.
         marker = new Marker ();

         marker.setSVGRender( StatGraph.VGF );
         marker.weightedEdgeEnabled.setValue(false);

         marker.edgeWeight.setValue(defaultMarkerWeight);
         
         if (defaultMarkerShape < 0) {
            marker.type.setValue(0); // invisible character
         } else {
            marker.type.setValue(defaultMarkerShape);
         }

         if (plotType==5) {
            if (verticalFill) {
               marker.coordX.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
               marker.coordY.connectFrom(yvalueMapper);
            } else {
               marker.coordX.connectFrom(xvalueMapper);
               marker.coordY.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
            }
         } else {
            marker.coordX.connectFrom (xOffsetPos);
            marker.coordY.connectFrom (yOffsetPos);
         }

         if (shapeColorVar != null && shapeColorMapping != null) {
             // MARKERCOLORGRADIENT is preferred; COLORRESPONSE is used only when it is absent.
             if (hasAttrVar("MARKERCOLORGRADIENT") || 
                 hasAttrVar("COLORRESPONSE")) {
                 RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                 if (mapper == null) {
                    mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");   
                 }
                 double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                 double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                 String error = mapper.createColorMapper(min, max, true);
                 if (error != null) {
                    marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                    marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
                    StatGraph.printWarning(error);
                 } else {
                    mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                    mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                    marker.color.connectFrom(mapper.color);
                    marker.edgeColor.connectFrom(mapper.color);
                 }
             } else if (mcAttrMapper != null) {
                 marker.color.connectFrom (mcAttrMapper.markerColor);
                 marker.edgeColor.connectFrom (mcAttrMapper.markerColor);
             } else {
                 marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                 marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
             }
         } else {
            marker.color.setValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
            marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor, markerTransparency));
         }

         marker.size.connectFrom(markerScale);
         marker.edgeWidth.connectFrom(markerEdgeWidth);

         if (defaultMarkerShape < 0) {
            // Must follow the color wiring above. It overrides any mapped color for invisible
            // markers with transparency 1.0.
            marker.color.setValue(applyDataTransparency(defaultMarkerColor,1.0));
            marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor,1.0));
         }

         if (freqVar != null) {
            marker.drawCount.connectFrom(drawCount);
         }
         if (!hasErrorBar) {
            networkRoot.addElement(marker);
         } else {
            addMarkerLater = true;
         }
         marker.setUserData(probe);
         if (skinImage != null) marker.setSkin(skinImage);

         marker.setSkinType(skinType);
         marker.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         marker.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
      }

      // Must run after both marker blocks. Broken-axis positions replace the coordinates set
      // there.
      if (marker != null) {
         if (xvalueMapper2 != null) {
            marker.coordX.connectFrom(xOffsetPos2);
         }
         if (yvalueMapper2 != null) {
            marker.coordY.connectFrom(yOffsetPos2);
         }
      }

      // lineColor is the shared pipe already connected to the connector, needle, vector and
      // labels, so what is wired here is what they read.
      if (lineColorVar !=null && lineColorMapping!=null) {
         if (hasAttrVar("COLORRESPONSE")) {
            RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

            double  min = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMin();
            double  max = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMax();
            String error = mapper.createColorMapper(min, max, true);
            if (error != null) {
               lineColor.connectFrom((ColorPipe)lineColorMapping);
               StatGraph.printWarning(error);
            } else {
               mapper.setTransparency(dataTransparency);
               mapper.variable = ((ContinuousRangeToColorMapper)lineColorMapping).input;
               lineColor.connectFrom(mapper.color);
            }
         } else if (lcAttrMapper !=null) {
            lineColor.connectFrom(lcAttrMapper.lineColor);
         } else {
             lineColor.connectFrom((ColorPipe)lineColorMapping);
         }
      } else {
         lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
      }

      // lineWidth precedence: thickness response, then the attr mapper's thickness, then the line
      // variable, then the wide needle, then the style width.
      if (thicknessVar != null && !useLineThickness) {
         if (plotType == 4) {
            lineWidth.connectFrom(thicknessVector);
         } else if (groupVar!=null) {
            lineWidth.connectFrom(lineWidthMapper);
         } else {
            lineWidth.setValue (getLineThickness(0));
         }
      } else if (lThicknessAttrMapper !=null && !useLineThickness) {
         if (plotType == 0) {
            // Plot type 0 registers only "markerOutline", so it reads that key instead of "line".
            lineWidth.connectFrom((IntegerPipe)lThicknessAttrMapper.lineThickness.get ("markerOutline"));
         } else {
            lineWidth.connectFrom((IntegerPipe)lThicknessAttrMapper.lineThickness.get ("line"));
         }
      } else if (lineVar!=null && lineWidthMapper!=null) {
         lineWidth.connectFrom(lineWidthMapper);
      } else if (plotType == 2 && wideNeedleFactor>0.0 && !numericX) {
         // Example: factor 0.5 with stride 60 gives width 15.
         lineWidth.setValue ((wideNeedleFactor*strideX)/2);
      } else {
         lineWidth.setValue (lineStyle.getWidth());
      }

      if (lineVar!=null && linePatternMapper!=null) {
         if (lpAttrMapper !=null) {
            // A pattern attr mapper wins over the raw pattern mapper.
            linePattern.connectFrom(lpAttrMapper.linePattern);
         } else {
            linePattern.connectFrom(linePatternMapper);
         }
      } else {
         linePattern.setValue(lineStyle.getLinePattern());
      }

      // An attr mapper owns size and edge thickness. Its pipes are looked up by the "marker" key
      // used when they were registered in the attr switch.
      if (mSizeAttrMapper != null) {
         markerScale.connectFrom((IntegerPipe)mSizeAttrMapper.markerSize.get ("marker"));
         markerEdgeWidth.connectFrom((IntegerPipe)mSizeAttrMapper.markerEdgeThickness.get ("marker"));
         // Scaling is delegated to the attr mapper with the same ratios and minimum as the
         // unmapped branch below.
         if (scaleMarkers && !useDiscreteSize) {
            double ratio_h = (double)networkRoot.getChannel().getHeight()/compHeight;
            double ratio_w = (double)networkRoot.getChannel().getWidth()/compWidth;

            int minMS = 5;
            if (inScatterMatrix && shapeMapper == null) minMS = 1;
            
            mSizeAttrMapper.setScaleMarkers(true); 
            mSizeAttrMapper.setMinMarkerSize(minMS);
            mSizeAttrMapper.setRatioW (ratio_w);
            mSizeAttrMapper.setRatioH (ratio_h);
         }
      } else if ((sizeVar != null) && (sizeMapper!=null)) {
         // Size response without an attr mapper uses the same interpolation as
         // markerSizeCalculator, with a fixed edge width of 1.
         Calculator c = new Calculator ("inA + inC*(inB-inA)");
         c.inA.setValue(minMarkerSize);
         c.inB.setValue(maxMarkerSize);
         c.inC.connectFrom (sizeMapper);
         markerScale.connectFrom (c);
         markerEdgeWidth.setValue(1.0);
      } else {
         boolean modifySize = false;
         // Text plots show no marker, so scale is 0. Their text size comes from fontSizeVector
         // instead.
         if (plotType == 6) {
            // no marker is shown
            scale = 0.0;
         } else if (((plotType!=0) && (defaultMarkerShape <0)) || !(isAutoMarkerSize() || useDiscreteSize) ||
                    ((discreteSizeX==-1.0) && (discreteSizeY==-1.0))) {
            // Default scale interpolates between the size limits by defaultMarkerScale. Example:
            // min 5, max 15, scale factor 0.4 give 9. With the default limits of 7 and 7 it is
            // always 7.
            scale = minMarkerSize + defaultMarkerScale * (maxMarkerSize-minMarkerSize);
         } else {
            // Discrete sizing uses the smaller axis slot. Example: slots 40 and 60 with
            // discreteMarkerSize 0.5 give 20. With auto marker size this is then capped at the
            // default scale.
            if ((discreteSizeX!=-1.0) && (discreteSizeY!=-1.0)) {
               scale = Math.min(discreteSizeX, discreteSizeY)*discreteMarkerSize;
            } else if (discreteSizeX != -1.0) {
               scale = discreteSizeX*discreteMarkerSize;
            } else if (discreteSizeY != -1.0) {
               scale = discreteSizeY*discreteMarkerSize;
            }
            modifySize = true;
            // Auto marker size never lets a discrete size exceed the default interpolated size.
            if (isAutoMarkerSize()) scale = Math.min(scale,minMarkerSize + defaultMarkerScale * (maxMarkerSize-minMarkerSize));
         }

         if (scaleMarkers && (!useDiscreteSize)) {
            double ratio_h = (double)networkRoot.getChannel().getHeight()/compHeight;
            double ratio_w = (double)networkRoot.getChannel().getWidth()/compWidth;
            // Shrinks markers with the channel relative to the component size, using the fourth
            // root of the smaller ratio. Example: scale 9 at ratio 0.5 gives 9 × 0.841 + 0.5 ≈
            // 8.07, then min(9, max(5, 8.07)) = 8.07. The result is never larger than scale.
            double newScale = scale * Math.pow(Math.min(ratio_w,ratio_h),0.25) + 0.5;

            int minMS = 5;
            // In a scatter matrix without shape mapping, markers may shrink down to 1 instead of
            // 5.
            if (inScatterMatrix && shapeMapper == null) minMS = 1;
            scale = Math.min(scale, Math.max(minMS, newScale));

         }

         int edgeWidth = StatGraph.getMarkerEdgeWidth(scale,defaultMarkerWeight);

         // Takes the edge out of a discrete size only. Example: scale 20 with edge 2 becomes 18.
         // Sizes not derived from a slot keep their edge outside.
         if (modifySize && edgeWidth>1) {
            scale = scale - edgeWidth;
         }

         // with a skin image, fold the edge into the size and use a thin edge
         if (skinImage != null) {
            scale += edgeWidth;
            edgeWidth = 1;
         }

         // Auto marker size enforces a floor of 5 after every adjustment above.
         if (isAutoMarkerSize() && scale < 5) scale = 5;
         markerScale.setValue (scale);

         if (mEdgeAttrMapper != null) {
            markerEdgeWidth.connectFrom((IntegerPipe)mEdgeAttrMapper.markerEdgeThickness.get ("marker"));
         } else {
            markerEdgeWidth.setValue(edgeWidth);
         }
      }

      // Must run after markerScale and markerEdgeWidth are wired above, because it reads
      // marker.size and marker.edgeWidth per observation. Each pipe is initialized first so
      // getValue returns current values.
      if (filledOutlinedMarker && marker != null) {
         marker.type.init(new AInitAction(null));
         marker.color.init(new AInitAction(null));
         marker.edgeColor.init(new AInitAction(null));
         marker.edgeWidth.init(new AInitAction(null));
         marker.size.init(new AInitAction(null));

         if (shapeFillColorMapping != null) {
            ((ColorMapper)shapeFillColorMapping).init(new AInitAction(null));
         }
         if (shapeColorMapping != null) {
            ((ColorMapper)shapeColorMapping).init(new AInitAction(null));
         }

         if (mfcAttrMapper != null) {
            mfcAttrMapper.init(new AInitAction(null));
         }

         // These per-observation vectors replace the marker's pipes at the end of this block. Any
         // later rewiring of the marker's type, color, size or edge width pipes would be
         // overwritten here.
         IntegerVector type = new IntegerVector();
         ColorVector color = new ColorVector();
         ColorVector edgeColor = new ColorVector();
         NumericVector edgeWidth = new NumericVector();
         NumericVector size = new NumericVector();
         int s;

         int n = xvalueVar.getValueCount();
         try {
             for (int i=0; i<n; i++) {
                s = marker.type.getValue(i);
                if (Markers.isFilled(s)) {

                   double ew = marker.edgeWidth.getValue(i);
                   // With a gradient, the fill is the marker's own mapped color. Otherwise the
                   // fill comes from the fill color mapping or its attr mapper.
                   Color fc = gradientMarkerColor? marker.color.getValue(i) : getMarkerFillColor ((ColorMapper)shapeFillColorMapping, mfcAttrMapper, i);
                   Color oc = getMarkerOutlineColor ((ColorMapper)shapeColorMapping, mlcAttrMapper, i);

                   // outline thickness: the marker outline attrs first, then the
                   // group line thickness, then the marker edge width
                   if (useMarkerOutlineAttrsThickness) {
                      // An outline width below 1 falls back to the marker edge width and sets the
                      // outline color to the fill, so no separate outline shows.
                      if (markerOutlineStyle.getWidth() < 1) {
                         edgeWidth.addValue(ew);
                         oc = fc; // outline color should be the same as fill.
                      } else {
                         edgeWidth.addValue(markerOutlineStyle.getWidth());
                      }
                   } else {
                      if (lThicknessAttrMapper != null) {
                         // Reads the "markerOutline" thickness pipe by the same key it was
                         // registered under in the attr switch.
                         edgeWidth.addValue(((DiscreteAttrMapper.LineThicknessPipe)lThicknessAttrMapper.lineThickness.get ("markerOutline")).getValue(i));
                      } else {
                         edgeWidth.addValue(ew);
                      }
                   }

                   color.addValue(fc);
                   edgeColor.addValue(oc);
                   // A visible outline grows the marker by the edge width. Example: size 9 with
                   // edge 2 and different colors becomes 11. An edge of 1, or equal colors, keeps
                   // 9.
                   if ((ew > 1) && (!fc.equals(oc))) {
                      size.addValue(marker.size.getValue(i) + ew);
                   } else {
                      size.addValue(marker.size.getValue(i));
                   }

                } else {
                   // For unfilled shapes, marker attrs color overrides the mapped color unless the
                   // color is a gradient.
                   if (!gradientMarkerColor && useMarkerAttrsColor) {
                      color.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                      edgeColor.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                   } else {
                      color.addValue(marker.color.getValue(i));
                      edgeColor.addValue(marker.edgeColor.getValue(i));
                   }
                   edgeWidth.addValue(marker.edgeWidth.getValue(i));
                   size.addValue(marker.size.getValue(i));
                }

                // Shape types 0 and 16 are replaced by 187 and 188. Every other type passes
                // through unchanged.
                if (s==0){
                   type.addValue(187);
                } else if (s==16) {
                   type.addValue(188);
                }
                else type.addValue(s);

            }
         } catch (MissingValueException e) {}


         marker.color.connectFrom (color);
         marker.edgeColor.connectFrom (edgeColor);
         marker.edgeWidth.connectFrom (edgeWidth);
         marker.size.connectFrom (size);
         marker.type.connectFrom (type);
      }

      // labels for the observation label
      if (labelVisible) {
         pointDataLabel = new RasterLabel();
         if (!hasErrorBar) {
            networkRoot.addElement (pointDataLabel);
         } else {
            addLabelLater = true;
         }

         if (labelCollisionAvoidance) { 
            
               if (!plLayout.getLayoutManager().isSALabeling() && plLayout.getLayoutManager().isLabelDisplaceable()) {
                  // A displaceable layout that is not SA labeling gets a token marker size of 2.
                  plLayout.setMarkerSize(2);
               } else {
                  int ms = getMarkerSize() + 1;
                  if (plotType == 4 && StatGraph.dataDPIScaleFactor > 1.0) {
                     // For plotType 4 at a DPI factor above 1, the layout marker size is 10 times
                     // the line width. Example: width 2 gives 20.
                     ms = 10 * lineStyle.width;
                  }
                  plLayout.setMarkerSize(ms);
               }
               

            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            plLayout.setFontMetrics (fm);

            if (labelVar == null) {
               if (numericY) {
                  plLayout.label.connectFrom (((NumericVariable)yvalueVar).formattedValue);
               } else {
                  plLayout.label.connectFrom (((StringVariable)yvalueVar).formattedValue);
               }
            }
            if (numericLabel) {
               plLayout.label.connectFrom (((NumericVariable)labelVar).formattedValue);
            } else {
               plLayout.label.connectFrom (((StringVariable)labelVar).formattedValue);
            }

            if (useLabelColor) {
               pointDataLabel.color.setValue (applyDataTransparency(labelStyle.getColor()));
            } else {
               // Without lines, needles or vectors, labels take the marker color; otherwise they
               // take the line color.
               if (! (joinVisible || needleVisible || vectorVisible)) {
                  if (shapeColorVar != null && shapeColorMapping != null) {
                     if (hasAttrVar("MARKERCOLORGRADIENT")) {
                        RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                        double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                        double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                           pointDataLabel.color.connectFrom ((ColorPipe)shapeColorMapping);
                           StatGraph.printWarning(error);
                        } else {
                           mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                           mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                           pointDataLabel.color.connectFrom(mapper.color);
                        }
                     } else {
                        if (mcAttrMapper !=null) {
                            pointDataLabel.color.connectFrom (mcAttrMapper.markerColor);
                        } else {
                            pointDataLabel.color.connectFrom ((ColorPipe)shapeColorMapping);
                        }
                     }
                  } else {
                     pointDataLabel.color.setValue(applyDataTransparency(defaultMarkerColor));
                  }
               } else {
                  if (lcAttrMapper !=null) {
                     pointDataLabel.color.connectFrom(lcAttrMapper.lineColor);
                  } else {
                      pointDataLabel.color.connectFrom (lineColor);
                  }
               }
            }

            pointDataLabel.fontName.setValue (labelStyle.getFont().getName());
            pointDataLabel.fontSize.setValue (labelStyle.getFont().getSize());
            pointDataLabel.fontStyle.setValue (labelStyle.getFont().getStyle());

            if (vectorVisible){
               // Labels sit at the vector ends, so they follow vectorScale.
               pointDataLabel.transform.translateX.connectFrom (plLayout.xpos);
               pointDataLabel.transform.translateY.connectFrom (plLayout.ypos);
               plLayout.x.connectFrom (vector.endX);
               plLayout.y.connectFrom (vector.endY);
            } else {
               pointDataLabel.transform.translateX.connectFrom (plLayout.xpos);
               pointDataLabel.transform.translateY.connectFrom (plLayout.ypos);

               if (plotType==5) {
                  if (verticalFill) {
                     plLayout.x.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
                     plLayout.y.connectFrom(yvalueMapper);
                  } else {
                     plLayout.x.connectFrom(xvalueMapper);
                     plLayout.y.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
                  }
               } else {
                  plLayout.x.connectFrom (xOffsetPos);
                  plLayout.y.connectFrom (yOffsetPos);
               }

            }
            pointDataLabel.horizontalJustification.connectFrom(plLayout.hAlign);
            pointDataLabel.verticalJustification.connectFrom(plLayout.vAlign);
            pointDataLabel.string.connectFrom (plLayout.adjustedLabel);
         } else {
            // Precedence: gradient attr var, then marker color attr mapper, then text color attr
            // mapper, then the raw mapping.
            Object markerLabelColor = null;
            if (shapeColorVar != null && shapeColorMapping != null) {
               if (hasAttrVar("MARKERCOLORGRADIENT")) {   
                  RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                  double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                  double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                  String error = mapper.createColorMapper(min, max, true);
                  if (error != null) {
                     markerLabelColor = shapeColorMapping;
                     StatGraph.printWarning(error);
                  } else {
                     mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                     mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                     markerLabelColor = mapper.color;
                  }
               } else if (mcAttrMapper !=null) {
                  markerLabelColor = mcAttrMapper.markerColor;
               }else if (tcAttrMapper !=null) {
                  markerLabelColor = tcAttrMapper.textColor;
               } else {
                  markerLabelColor = shapeColorMapping;
               }
            }

            if (useLabelColor) {
               if (labelsAsMarkers) {
                  pointDataLabel.color.setValue (applyDataTransparency(markerCharacterStyle.getColor()));
               } else {
                  pointDataLabel.color.setValue (applyDataTransparency(labelStyle.getColor()));
               }
            } else {
               if (! (joinVisible || needleVisible || vectorVisible)) {
                  if (markerLabelColor != null) {
                     pointDataLabel.color.connectFrom ((ColorPipe)markerLabelColor);
                  } else {
                     if (labelsAsMarkers) {
                        pointDataLabel.color.setValue(applyDataTransparency(markerCharacterStyle.getColor()));
                     } else {
                        pointDataLabel.color.setValue(applyDataTransparency(labelStyle.getColor()));
                     }
                  }
               } else {
                  if (lcAttrMapper !=null) {
                     pointDataLabel.color.connectFrom(lcAttrMapper.lineColor);
                  } else {
                      pointDataLabel.color.connectFrom (lineColor);
                  }
               }
            }

            // Broken-axis positions are preferred when present.
            NumericPipe xOffPos = xOffsetPos2!=null? xOffsetPos2 : xOffsetPos;
            NumericPipe yOffPos = yOffsetPos2!=null? yOffsetPos2 : yOffsetPos;
            if (labelsAsMarkers) {
               if (isDataLabelSplit()) {
                  pointDataLabel.transform.translateX.connectFrom (makeDataLabelXOffset(xOffPos, markerScale));
                  pointDataLabel.transform.translateY.connectFrom (makeDataLabelYOffset(yOffPos));
               } else if (plotType == 6) {
                  // Text plots shift labels by the text position in pixels.
                  pointDataLabel.transform.translateX.connectFrom (getTextPositionOffsettedPixels(xOffPos, true));
                  pointDataLabel.transform.translateY.connectFrom (getTextPositionOffsettedPixels(yOffPos, false));
               } else {
                  pointDataLabel.transform.translateX.connectFrom (xOffPos);
                  pointDataLabel.transform.translateY.connectFrom (yOffPos);
               }

               if (labelRotateVar != null) {
                  pointDataLabel.angle.connectFrom (labelRotateVar.value);
               } else {
                  pointDataLabel.angle.setValue(labelRotateAngle);
               }

               pointDataLabel.backgroundColorOn.setValue(labelBackgroundOn);
               // The background uses markerFillStyle unless a gradient fill, fill attr mapper or
               // fill mapping supplies it.
               if (useLabelBackgroundColor) {
                  pointDataLabel.backgroundColor.setValue(applyDataTransparency(markerFillStyle));
               } else {
                  if (gradientMarkerColor && shapeFillColorMapping != null && hasAttrVar("TEXTFILLCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("TEXTFILLCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeFillColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeFillColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, false);
                     if (error != null) {
                        pointDataLabel.backgroundColor.connectFrom ((ColorPipe)shapeFillColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((fillStyle.getTransparency()<0.0? dataTransparency : fillStyle.getTransparency()));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeFillColorMapping).input;
                        pointDataLabel.backgroundColor.connectFrom(mapper.color);
                     }
                  } else {
                     if (fcAttrMapper !=null) {
                        pointDataLabel.backgroundColor.connectFrom(fcAttrMapper.fillColor);
                     } else if (shapeFillColorMapping != null) {
                        pointDataLabel.backgroundColor.connectFrom ((ColorPipe)shapeFillColorMapping);
                     } else {
                        pointDataLabel.backgroundColor.setValue(applyDataTransparency(markerFillStyle));
                     }
                  }
               }

               pointDataLabel.backgroundEdgeOn.setValue(labelBackgroundEdgeOn);
               if (useLabelBackgroundEdgeColor) {
                  pointDataLabel.backgroundEdgeColor.setValue(applyDataTransparency(markerOutlineStyle));
               } else {
                  if (lcAttrMapper !=null) {
                     pointDataLabel.backgroundEdgeColor.connectFrom(lcAttrMapper.lineColor);
                  } else {
                     pointDataLabel.backgroundEdgeColor.connectFrom ((ColorPipe)markerLabelColor);
                  }
               }
               pointDataLabel.backgroundPad = labelBackgroundPad;

               if (plotType == 6) {
                  // Text plots keep their original alignments.
                  pointDataLabel.originalAlignments = true;
               }

            } else {
               NumericPipe xpos = makeDataLabelXOffset (xOffPos, markerScale);
               NumericPipe ypos = makeDataLabelYOffset (yOffPos, markerScale);

               pointDataLabel.transform.translateX.connectFrom (xpos);
               pointDataLabel.transform.translateY.connectFrom (ypos);
            }

            if (labelsAsMarkers) {
               pointDataLabel.fontName.setValue (markerCharacterStyle.getFont().getName());

               if (fontSizeVector != null) {
                  pointDataLabel.fontSize.connectFrom (fontSizeVector);
               } else {
                  pointDataLabel.fontSize.setValue (markerCharacterStyle.getFont().getSize());
               }

               pointDataLabel.fontStyle.setValue (markerCharacterStyle.getFont().getStyle());

               if (textPositionVar!=null){
                  pointDataLabel.horizontalJustification.connectFrom(getDataLabelHJustification(textPositionVar));
                  pointDataLabel.verticalJustification.connectFrom(getDataLabelVJustification(textPositionVar));
               } else {
                  pointDataLabel.horizontalJustification.setValue (getDataLabelHJustification(fixedDataLabelPosition));
                  pointDataLabel.verticalJustification.setValue (getDataLabelVJustification(fixedDataLabelPosition));
               }

               // An outline is drawn for outlined marker characters or any nonzero backlight.
               pointDataLabel.outlineOn.setValue (isOutlinedMarkerCharacters() || getTextBacklight() != 0.0);
               pointDataLabel.outlineWidth.setValue (getLabelOutlineWidth(markerCharacterStyle.getFont().getSize()));
               pointDataLabel.backlight.setValue (getTextBacklight());

            } else {
               pointDataLabel.fontName.setValue (labelStyle.getFont().getName());
               pointDataLabel.fontSize.setValue (labelStyle.getFont().getSize());
               pointDataLabel.fontStyle.setValue (labelStyle.getFont().getStyle());
               pointDataLabel.horizontalJustification.setValue(getDataLabelHJustification(fixedDataLabelPosition));
               pointDataLabel.verticalJustification.setValue(getDataLabelVJustification(fixedDataLabelPosition));
            }

            pointDataLabel.trimOn.setValue (stripMarkerCharacter);

            // Split labels read the split pipe instead of the label variable.
            if (dataLabelSplit) pointDataLabel.string.connectFrom (splitDataLabelPipe);
            else {
               if (numericLabel) {
                  pointDataLabel.string.connectFrom (((NumericVariable)labelVar).formattedValue);
               } else {
                  pointDataLabel.string.connectFrom (((StringVariable)labelVar).formattedValue);
               }
            }

            pointDataLabel.setUserData(probe);
         }
      }

      // error bars
      int halfEB = 5*errorBarStyle.getWidth();
      // Half the cap length in output units is 5 times the error bar width. Example: width 2 gives
      // 10, and capScale 0.5 makes it 5, truncated to int.
      if (capScale != 1.0) halfEB = (int)(capScale*halfEB);

      if (xUpperErrorVar != null && xEncoder!=null) {
         NumericPipe xup = makeOffsetCalculator (xCategoryOffsetValue,xUpperErrorMapper);
         NumericPipe yOffPos = yOffsetPos2!=null? yOffsetPos2 : yOffsetPos;
         LineSegment xUpperError = new LineSegment ();
         networkRoot.addElement(xUpperError);
         // The bar runs from the point to the mapped upper error at the point's Y.
         xUpperError.beginX.connectFrom (xOffsetPos);
         xUpperError.beginY.connectFrom (yOffPos);
         xUpperError.endX.connectFrom (xup);
         xUpperError.endY.connectFrom (yOffPos);

         // Bit 0x1 takes color from errorBarStyle, 0x2 the pattern and 0x4 the width. Plot type 0
         // always uses errorBarStyle's pattern and width.
         if ((useErrorBarStyle & 0x1) != 0) {
            xUpperError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==0) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        xUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        xUpperError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                         xUpperError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                         xUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  xUpperError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               xUpperError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x2) == 0)) {
            xUpperError.linePattern.connectFrom (linePattern);
         } else {
            xUpperError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x4) == 0)) {
            xUpperError.lineWidth.connectFrom (lineWidth);
         } else {
            xUpperError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment xueEnd = new LineSegment();
         // The cap is built either way but added only when caps are visible. It spans ±halfEB
         // around the point.
         if (errorCapVisible) networkRoot.addElement(xueEnd);
         xueEnd.beginX.connectFrom (xup);
         xueEnd.endX.connectFrom (xup);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (yOffPos);
         cs.inB.setValue (halfEB);
         xueEnd.beginY.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (yOffPos);
         ce.inB.setValue (halfEB);
         xueEnd.endY.connectFrom (ce);
         // The cap shares the bar's width and color pipes.
         xueEnd.lineWidth.connectFrom (xUpperError.lineWidth);
         xueEnd.color.connectFrom (xUpperError.color);

         if (plotType == 0) {
            if (freqVar != null) {
               // Only plot type 0 repeats error bars by frequency.
               xUpperError.drawCount.connectFrom(drawCount);
               xueEnd.drawCount.connectFrom(drawCount);
            }
         }
         // Each error direction has its own probe, shared by the bar and its cap.
         xUpperError.setUserData (xueProbe);
         xueEnd.setUserData (xueProbe);
      }

      if (xLowerErrorVar != null && xEncoder!=null) {
         NumericPipe xlo = makeOffsetCalculator (xCategoryOffsetValue,xLowerErrorMapper);
         NumericPipe yOffPos = yOffsetPos2!=null? yOffsetPos2 : yOffsetPos;
         LineSegment xLowerError = new LineSegment();
         networkRoot.addElement(xLowerError);
         xLowerError.beginX.connectFrom (xlo);
         xLowerError.beginY.connectFrom (yOffPos);
         xLowerError.endX.connectFrom (xOffsetPos);
         xLowerError.endY.connectFrom (yOffPos);

         if ((useErrorBarStyle & 0x1) != 0) {
            xLowerError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==0) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        xLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        xLowerError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                        xLowerError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                        xLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  xLowerError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               xLowerError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x2) == 0)) {
            xLowerError.linePattern.connectFrom (linePattern);
         } else {
            xLowerError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x4) == 0)) {
            xLowerError.lineWidth.connectFrom (lineWidth);
         } else {
            xLowerError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment xleEnd = new LineSegment ();
         if (errorCapVisible) networkRoot.addElement(xleEnd);
         xleEnd.beginX.connectFrom (xlo);
         xleEnd.endX.connectFrom (xlo);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (yOffPos);
         cs.inB.setValue (halfEB);
         xleEnd.beginY.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (yOffPos);
         ce.inB.setValue (halfEB);
         xleEnd.endY.connectFrom (ce);
         xleEnd.lineWidth.connectFrom (xLowerError.lineWidth);
         xleEnd.color.connectFrom (xLowerError.color);
         if (plotType == 0) {
            if (freqVar != null) {
               xLowerError.drawCount.connectFrom(drawCount);
               xleEnd.drawCount.connectFrom(drawCount);
            }
         }
         xLowerError.setUserData (xleProbe);
         xleEnd.setUserData (xleProbe);
      }

      if (yUpperErrorVar != null && yEncoder!=null) {
         NumericPipe yup = makeOffsetCalculator (yCategoryOffsetValue,yUpperErrorMapper);
         NumericPipe xOffPos = xOffsetPos2!=null? xOffsetPos2 : xOffsetPos;
         LineSegment yUpperError = new LineSegment ();
         networkRoot.addElement(yUpperError);
         yUpperError.beginX.connectFrom (xOffPos);
         yUpperError.beginY.connectFrom (yOffsetPos);
         yUpperError.endX.connectFrom (xOffPos);
         yUpperError.endY.connectFrom (yup);
         if ((useErrorBarStyle & 0x1) != 0) {
            yUpperError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==0) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        yUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        yUpperError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                        yUpperError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                        yUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  yUpperError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               yUpperError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x2) == 0)) {
            yUpperError.linePattern.connectFrom (linePattern);
         } else {
            yUpperError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x4) == 0)) {
            yUpperError.lineWidth.connectFrom (lineWidth);
         } else {
            yUpperError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment yueEnd = new LineSegment ();
         if (errorCapVisible) networkRoot.addElement(yueEnd);
         yueEnd.beginY.connectFrom (yup);
         yueEnd.endY.connectFrom (yup);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (xOffPos);
         cs.inB.setValue (halfEB);
         yueEnd.beginX.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (xOffPos);
         ce.inB.setValue (halfEB);
         yueEnd.endX.connectFrom (ce);
         yueEnd.lineWidth.connectFrom (yUpperError.lineWidth);
         yueEnd.color.connectFrom (yUpperError.color);

         if (plotType == 0) {
            if (freqVar != null) {
               yUpperError.drawCount.connectFrom(drawCount);
               yueEnd.drawCount.connectFrom(drawCount);
            }
         }

         yUpperError.setUserData (yueProbe);
         yueEnd.setUserData (yueProbe);
      }

      if (yLowerErrorVar != null && yEncoder!=null) {
         NumericPipe ylo = makeOffsetCalculator (yCategoryOffsetValue,yLowerErrorMapper);
         NumericPipe xOffPos = xOffsetPos2!=null? xOffsetPos2 : xOffsetPos;
         LineSegment yLowerError = new LineSegment();
         networkRoot.addElement(yLowerError);
         yLowerError.beginX.connectFrom (xOffPos);
         yLowerError.beginY.connectFrom (yOffsetPos);
         yLowerError.endX.connectFrom (xOffPos);
         yLowerError.endY.connectFrom (ylo);

         if ((useErrorBarStyle & 0x1) != 0) {
            yLowerError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==0) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        yLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        yLowerError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                        yLowerError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                        yLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  yLowerError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               yLowerError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x2) == 0)) {
            yLowerError.linePattern.connectFrom (linePattern);
         } else {
            yLowerError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != 0) && ((useErrorBarStyle & 0x4) == 0)) {
            yLowerError.lineWidth.connectFrom (lineWidth);
         } else {
            yLowerError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment yleEnd = new LineSegment ();
         if (errorCapVisible) networkRoot.addElement(yleEnd);
         yleEnd.beginY.connectFrom (ylo);
         yleEnd.endY.connectFrom (ylo);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (xOffPos);
         cs.inB.setValue (halfEB);
         yleEnd.beginX.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (xOffPos);
         ce.inB.setValue (halfEB);
         yleEnd.endX.connectFrom (ce);
         yleEnd.lineWidth.connectFrom (yLowerError.lineWidth);
         yleEnd.color.connectFrom (yLowerError.color);

         if (plotType == 0) {
            if (freqVar != null) {
               yLowerError.drawCount.connectFrom(drawCount);
               yleEnd.drawCount.connectFrom(drawCount);
            }
         }

         yLowerError.setUserData (yleProbe);
         yleEnd.setUserData (yleProbe);
      }

      // Appended last, so they follow every error segment in networkRoot.
      if (addMarkerLater) {
         networkRoot.addElement(marker);
      }
      if (addLabelLater) {
         networkRoot.addElement(pointDataLabel);
      }


      if (isConditionalHilited()) {
         for (int i=0; i<getNumCHPipes(); i++) {
            BooleanVector bv = getCHPipe(i);
            // One tag image per conditional highlight pipe, placed at the point and shown by that
            // pipe's boolean vector.
            com.ralnoro.graphics.util.gtk.gl.Image tag = RPFUtil.newTagElement(i,true, networkRoot.getChannel().getComponent());
            networkRoot.addElement (tag);
            tag.transform.translateX.connectFrom (xOffsetPos);
            tag.transform.translateY.connectFrom (yOffsetPos);
            tag.horizontalJustification.setValue (2);
            tag.verticalJustification.setValue (0);
            tag.visibility.connectFrom (bv);
         }
      }

      if (isHighlight()) {
         connectHighlightNetwork();
      }

      // Cleared only here, so any false return above leaves needConnect as it was.
      needConnect = false;

      return true;
   }
}
