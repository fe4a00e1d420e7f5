package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringPipedFormat;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.TukeyBox;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overlay that draws box-and-whisker plots, with outliers, outlier labels
 * and connecting lines.
 */
public class BoxOverlay
  extends Overlay {
  protected DataRange xRange = null;
  protected DataRange yRange = null;
  protected PositionEncoder xEncoder, yEncoder;
  protected ColorEncoder colorEncoder, lineColorEncoder, meanColorEncoder, outlierColorEncoder;
  protected LineEncoder lineEncoder;
  protected ShapeEncoder shapeEncoder;
  protected FillPatternEncoder fillPatternEncoder;
  protected ColorEncoder fillPatternColorEncoder;

  private boolean numericX = true;
  private boolean numericY = true;
  private boolean numericL = true;

  private Variable xvalueVar, yvalueVar, labelVar, groupVar, indexVar;
  private Variable tukeyYVar, tukeyXVar, outlierYVar, outlierXVar, outlierGVar;
  private double[] tukeyY;
  private boolean[] graphed;
  private double[] extremeMin, extremeMax, boxWidthScale;
  private StringVector labels;
  private NumericVector refValues;
  private Probe outlierProbe;
  private NetworkRoot networkRoot;
  protected NumericMapper xvalueMapper, yvalueMapper;

  public boolean selectable = true;

  /**
   * This is the default box width as a fraction of boxSize. It is used only when no per-box scale
   * or interval width applies.
   */
  private double boxScale = 0.4;
  /**
   * A negative value means no fixed interval box width.
   */
  private double intervalBoxWidth = -1;

  NumericVector quartile1 = new NumericVector();
  NumericVector median = new NumericVector();
  NumericVector quartile3 = new NumericVector();
  NumericVector mean = new NumericVector();
  StringVectorVariable tukeyGroupVar = new StringVectorVariable();

  private boolean extreme = false;
  private boolean notched = false;
  private int capShape = 1;
  private LineAttrs capStyle = new LineAttrs(1);
  private int medianSymbol = -1;
  private LineAttrs medianStyle = new LineAttrs();
  private Color meanColor = Color.red;
  /**
   * A negative value means no mean transparency was set.
   */
  private double meanTransparency = -1.0;
  private int meanSymbol = 6;
  private int meanSize = 9;
  private int meanWeight = 0;
  private Color markerColor = Color.black;
  private double markerTransparency = -1.0;
  private int markerSymbol = 0;
  private int markerSize = 7;
  private int markerWeight = 0;
  private boolean markersOn = true;
  private boolean fillOn = true;
  private FillAttrs fillStyle = new FillAttrs();
  private LineAttrs outlineStyle = new LineAttrs();
  private LineAttrs whiskerStyle = new LineAttrs();
  /**
   * A value of 0 gives vertical boxes (the response on y). Any other value swaps the axes.
   */
  private int orientation = 0;
  /**
   * This selects the summary statistic for the connect line. The default, 6, connects the means.
   */
  private int connectBy = 6;
  private LineAttrs lineStyle = new LineAttrs();
  private boolean connectSkipMiss = false;

  private boolean discreteX = true;

  private TextStyle labelStyle = new TextStyle();
  private SASFormat labelFormat = null;

  private boolean fillPatternOn = false;
  private FillPatternAttrs fillPatternStyle = new FillPatternAttrs();

  private boolean[] hide;

  private TukeyBox tBox;

  private boolean spread = false;
  /**
   * This holds one map per box, keyed by outlier Y value, with the number of outliers that share
   * that value.
   */
  private HashMap[] outliersMap;

  private NumericVector jitter; // where the final jitter will go.

  private OutlierLabelLayout layout;

  private boolean hasStatistic = false;
  private double discreteOffset = 0.;
  private double clusterWidth = 0.7;
  private int[] groupsPerCategory;
  private ArrayList[] groupCategoryLists;
  private HashMap groupValue2Category;
  private String overlayID;

  private boolean useFillColor = false;
  private boolean useOutlineColor = false;
  private boolean useOutlinePattern = false;
  private boolean useOutlineSize = false;
  private boolean useMedianColor = false;
  private boolean useMedianPattern = false;
  private boolean useMedianSize = false;
  private boolean useMeanColor = false;
  private boolean useMeanSymbol = false;
  private boolean useMeanSize = false;
  private boolean useMeanWeight = false;
  private boolean useMeanTransparency = false;
  private boolean useWhiskerColor = false;
  private boolean useWhiskerPattern = false;
  private boolean useWhiskerSize = false;
  private boolean useOutlierColor = false;
  private boolean useOutlierSymbol = false;
  private boolean useOutlierSize = false;
  private boolean useOutlierWeight = false;
  private boolean useOutlierTransparency = false;
  private boolean useConnectLineColor = false;
  private boolean useConnectLinePattern = false;
  private boolean useConnectLineSize = false;
  private boolean useDataLabelColor = false;
  private boolean useFillPattern = false;
  private boolean useFillPatternColor = false;

  private int connectionOrder = 0;

  /** The skin image. */
  private Image skinImage = null;
  private NumericVector splitDataLabelWidth;

  /**
   * Builds the whole display network for this overlay: the Tukey boxes, optional outlier markers
   * and labels, and an optional connect line. It returns false, building nothing, when ranges or
   * encoders are missing or when an axis value map does not match its discrete or continuous role.
   */
  @Override
  public boolean connectNetwork() {

    // A data skin is checked before the network is built.
    if (skinType != 0) {
      checkDataSkin();
    }

    if (xRange == null || yRange == null) {
      return false;
    }
    if (xEncoder == null || yEncoder == null) {
      return false;
    }
    double stride = 0., discreteOffsetValue = 0., boxSize = 0.;
    ContinuousRangeToNumericMapper xvalueMapper2 = null, yvalueMapper2 = null;
    ValueMap map = xEncoder.getValueMap();
    // When orientation is not 0, the x axis carries the response, so it must be continuous even if
    // the category axis is discrete. A mismatched value map makes the method return false without
    // building anything.
    if (orientation != 0 || numericX) {
      if (map instanceof ContinuousRangeToNumericMap) {
        if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
          xvalueMapper = new ContinuousRangeToNumericMapper();
        }
        ( (ContinuousRangeToNumericMapper)xvalueMapper).setMap( (ContinuousRangeToNumericMap)map);
        if (orientation == 0) {
          // The box size comes from the smallest spacing between category values. When that
          // spacing is 0 (for example a single value), a quarter of the axis span is used: limits
          // 0 to 400 give 100.
          double intvl = getMinimumInterval((short) 10);
          if (intvl == 0) {
            boxSize = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
          }
          else {
            boxSize = getDefaultIntervalBoxSize(intvl, xEncoder, false);
          }
          stride = boxSize;
        }
        if (xEncoder instanceof BrokenPositionEncoder) {
          xvalueMapper2 = new ContinuousRangeToNumericMapper();
          xvalueMapper2.setMap( ( (BrokenPositionEncoder)xEncoder).
                               getBrokenValueMap());
        }
      }
      else {
        return false;
      }
    }
    else {
      if (map instanceof StringToNumericMap) {
        if (!(xvalueMapper instanceof StringToNumericMapper)) {
          xvalueMapper = new StringToNumericMapper();
        }
        ( (StringToNumericMapper)xvalueMapper).setMap( (StringToNumericMap)map);
        stride = ( (StringToNumericMap)map).getStrideValue();
        // The dodge offset is a fraction of the category stride. For example, 0.2 * 50 gives 10.
        // It is negated on a reversed axis so that the shift follows the data direction.
        discreteOffsetValue = discreteOffset * stride;
        if (xEncoder.isReversed()) {
          discreteOffsetValue = -discreteOffsetValue;
        }
        boxSize = stride;
      }
      else {
        return false;
      }
    }
    map = yEncoder.getValueMap();
    // The y axis mirrors the x axis logic. It is continuous when it carries the response or when
    // the category axis is numeric.
    if (orientation == 0 || numericX) {
      if (map instanceof ContinuousRangeToNumericMap) {
        if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
          yvalueMapper = new ContinuousRangeToNumericMapper();
        }
        ( (ContinuousRangeToNumericMapper)yvalueMapper).setMap( (ContinuousRangeToNumericMap)
            map);
        if (orientation != 0) {
          double intvl = getMinimumInterval((short) 10);
          if (intvl == 0) {
            boxSize = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
          }
          else {
            boxSize = getDefaultIntervalBoxSize(intvl, yEncoder, false);
          }
          stride = boxSize;
        }
        if (yEncoder instanceof BrokenPositionEncoder) {
          yvalueMapper2 = new ContinuousRangeToNumericMapper();
          yvalueMapper2.setMap( ( (BrokenPositionEncoder)yEncoder).
                               getBrokenValueMap());
        }
      }
      else {
        return false;
      }
    }
    else {
      if (map instanceof StringToNumericMap) {
        if (!(yvalueMapper instanceof StringToNumericMapper)) {
          yvalueMapper = new StringToNumericMapper();
        }
        ( (StringToNumericMapper)yvalueMapper).setMap( (StringToNumericMap)map);
        stride = ( (StringToNumericMap)map).getStrideValue();
        discreteOffsetValue = discreteOffset * stride;
        if (yEncoder.isReversed()) {
          discreteOffsetValue = -discreteOffsetValue;
        }
        boxSize = stride;
      }
      else {
        return false;
      }
    }

    SASFormat format = orientation == 0 ? xEncoder.getInput().
        getFormat() : yEncoder.getInput().getFormat();
    if ( (format != null) && (xvalueVar != null)) {
      if (!discreteX) {
        xvalueVar.setFormat(new GTKFormat(format));
        tukeyXVar.setFormat(new GTKFormat(format));
        outlierXVar.setFormat(new GTKFormat(format));
      }
    }
    else if (numericX && xvalueVar != null) {
      tukeyXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      outlierXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
    }
    format = orientation == 0 ? yEncoder.getInput().getFormat() :
        xEncoder.getInput().getFormat();
    if (format != null) {
      yvalueVar.setFormat(new GTKFormat(format));
      tukeyYVar.setFormat(new GTKFormat(format));
      outlierYVar.setFormat(new GTKFormat(format));
    }
    else if (numericY) {
      yvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      tukeyYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      outlierYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
    }

    // All primitives are rebuilt on every call, so repeated calls do not stack duplicate boxes,
    // markers, labels or lines.
    networkRoot.removeAllElements();

    // skin handling
    loadSkinImage();

    // Scale the marker size with the channel size relative to the
    // component size, keeping it between 5 and markerSize.
    int scaledMarkerSize = markerSize;
    if (scaleMarkers) {
      double ratio_h = ( (double)networkRoot.getChannel().getHeight()) / compHeight;
      double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
      // The marker size is scaled by the fourth root of the smaller channel-to-component ratio and
      // rounded. For example, size 7 with ratio 0.5 gives 7 * 0.841 + 0.5 = 6.39, which becomes 6.
      scaledMarkerSize = (int) ( (markerSize * Math.pow(Math.min(ratio_w,
          ratio_h), 0.25)) + 0.5); // round to nearest int
      // The result is clamped to between 5 and markerSize. When markerSize is below 5, markerSize
      // itself is used.
      scaledMarkerSize = Math.min(markerSize, Math.max(5, scaledMarkerSize));
    }

    // extend the whiskers to the extreme values
    tBox = new TukeyBox();
    if (extreme) {
      int n = extremeMin.length;
      for (int i = 0; i < n; i++) {
        // tukeyY and graphed hold 7 slots per box, stored at i * 7 + k. Slots 0 and 4 are the
        // whisker ends, 2 is the median and 5 is the mean. Slots 1 and 3 stand in for slots 0 and
        // 4 when those are not graphed.
        int idx0 = i * 7 + 0;
        int idx1 = i * 7 + 1;
        int idx3 = i * 7 + 3;
        int idx4 = i * 7 + 4;
        // A NaN extreme leaves the slot untouched. Otherwise the whisker end moves out to the
        // extreme. An ungraphed end is rebuilt from slot 1 or 3 and then marked as graphed.
        if (graphed[idx0] && !Double.isNaN(extremeMin[i])) {
          tukeyY[idx0] = Math.min(tukeyY[idx0], extremeMin[i]);
        }
        else if (!Double.isNaN(extremeMin[i])) {
          tukeyY[idx0] = Math.min(tukeyY[idx1], extremeMin[i]);
          graphed[idx0] = true;
        }
        if (graphed[idx4] && !Double.isNaN(extremeMax[i])) {
          tukeyY[idx4] = Math.max(tukeyY[idx4], extremeMax[i]);
        }
        else if (!Double.isNaN(extremeMax[i])) {
          tukeyY[idx4] = Math.max(tukeyY[idx3], extremeMax[i]);
          graphed[idx4] = true;
        }
      }
    }

    // The response-axis mapper is always continuous here because of the checks above, so this cast
    // holds once the method gets this far.
    NumericMapper nm = orientation == 0 ? yvalueMapper : xvalueMapper;
    ( (ContinuousRangeToNumericMapper)nm).input.connectFrom( ( (NumericVariable)
        tukeyYVar).value);
    nm = orientation == 0 ? xvalueMapper : yvalueMapper;
    if (numericX) {
      ( (ContinuousRangeToNumericMapper)nm).input.
          connectFrom( ( (NumericVariable)tukeyXVar).value);
    }
    else {
      ( (StringToNumericMapper)nm).input.
          connectFrom( ( (StringVariable)tukeyXVar).value);
    }
    PositionEncoder pe = orientation == 0 ? xEncoder : yEncoder;
    map = pe instanceof BrokenPositionEncoder ?
        ( (BrokenPositionEncoder)pe).getBrokenValueMap() : pe.getValueMap();
    NumericPipe translate;
    // numericX means a continuous x-position axis
    if (numericX) {
      translate = new ContinuousRangeToNumericMapper();
      // Without groups there is one box per unique x value, mapped straight from the unique
      // values.
      if (groupVar == null) {
        NumericPipe uv = ( (NumericVariable)xvalueVar).uniqueValue;
        ( (ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);
        ( (ContinuousRangeToNumericMapper)translate).setMap( (ContinuousRangeToNumericMap)
            map);
      }
      else {
        if (getGroupDisplayInUse() == 1) {
          // With overlaid groups, each category position is repeated once for every group box in
          // it, so all of its boxes share one centre. A missing unique value ends the loop early.
          NumericPipe uv = new NumericVector();
          try {
            for (int i = 0; i < xvalueVar.getUniqueValueCount(); i++) {
              double x = ((NumericVariable)xvalueVar).uniqueValue.getValue(i);
              for (int j = 0; j < groupsPerCategory[i]; j++) {
                ((NumericVector)uv).addValue(x);
              }
            }
          }
          catch (MissingValueException e) {
            // do nothing
          }
          ( (ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);
          ( (ContinuousRangeToNumericMapper)translate).setMap( (ContinuousRangeToNumericMap)
              map);
        }
        else {
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(
              overlayID)).intValue();
          // Each grouped box gets an equal share of the cluster width. For example, stride 60,
          // clusterWidth 0.7 and maxGroups 3 round to 14.
          boxSize = Math.round(stride * clusterWidth / maxGroups);
          translate = new NumericVector();
          int tukey = 0;
          for (int i = 0; i < xvalueVar.getUniqueValueCount(); i++) {
            try {
              double xval = ((NumericVariable)xvalueVar).uniqueValue.getValue(i);
              for (int j = 0; j < groupsPerCategory[i]; j++) {
                try {
                  // positioning is a function of category, size, and offset
                  double x = ( (ContinuousRangeToNumericMap)map).getValue(xval);
                  String gval = tukeyGroupVar.value.getValue(tukey++);
                  int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                  // Dodge: this centres the cluster of groups in the category, then steps by
                  // boxSize per group. For 3 groups and boxSize 10 the shift is (1.5 - 0.5) * 10 =
                  // 10, giving x-10, x and x+10. For 2 groups and boxSize 7, 3.5 is truncated to
                  // 3, giving x-3 and x+4.
                  x -= (int) ( ( (groupsPerCategory[i] / 2.) - 0.5) * boxSize);
                  x += (boxSize * groupCategoryLists[i].indexOf(gcat));
                  ( (NumericVector)translate).addValue(x);
                }
                catch (MissingValueException e) {
                  ( (NumericVector)translate).addValue(Double.NaN);
                  tukey++;
                }
              }
            }
            catch (MissingValueException e) {
              // do nothing
            }
          }
        }
      }
    }
    else {
      // With no category variable there is a single category. Its input is fixed to one constant
      // string, or, with groups, every box starts from the first category position.
      if (xvalueVar == null) {
        // For a one-item vector use an unbound StringToNumberMap.
        if (groupVar == null) {
          translate = new StringToNumericMapper();
          ( (StringToNumericMapper)translate).input.setValue("a");
          ( (StringToNumericMapper)translate).setMap( (StringToNumericMap)map);
        }
        else {
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).
              intValue();
          if (getGroupDisplayInUse() == 0) {
            boxSize = Math.round(stride * clusterWidth / maxGroups);
          }
          translate = new NumericVector();
          int tukey = 0;
          for (int j = 0; j < groupsPerCategory[0]; j++) {
            try {
              double x = ((StringToNumericMap)map).uniqueValue.getValue(0);
              if (getGroupDisplayInUse() == 0) {
                // positioning is a function of category, size, and offset
                String gval = tukeyGroupVar.value.getValue(tukey++);
                int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                x -= (int) ( ( (groupsPerCategory[0] / 2.) - 0.5) * boxSize);
                x += (boxSize * groupCategoryLists[0].indexOf(gcat));
              }
              ( (NumericVector)translate).addValue(x);
            }
            catch (MissingValueException e) {
              ( (NumericVector)translate).addValue(Double.NaN);
              tukey++;
            }
          }
        }
      }
      else if (groupVar == null) {
        translate = new StringToNumericMapper();
        final StringPipe uv = ( (StringVariable)xvalueVar).uniqueValue;
        ( (StringToNumericMapper)translate).input.connectFrom(uv);
        ( (StringToNumericMapper)translate).setMap( (StringToNumericMap)map);
      }
      else {
        int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).
            intValue();
        if (getGroupDisplayInUse() == 0) {
          boxSize = Math.round(stride * clusterWidth / maxGroups);
        }
        translate = new NumericVector();
        int tukey = 0;
        for (int i = 0; i < xvalueVar.getUniqueValueCount(); i++) {
          try {
            String xval = ((StringVariable)xvalueVar).uniqueValue.getValue(i);
            for (int j = 0; j < groupsPerCategory[i]; j++) {
              try {
                // positioning is a function of category, size, and offset
                double x = ( (StringToNumericMap)map).getValue(xval);
                if (getGroupDisplayInUse() == 0) {
                  String gval = tukeyGroupVar.value.getValue(tukey++);
                  int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                  x -= (int) ( ( (groupsPerCategory[i] / 2.) - 0.5) * boxSize);
                  x += (boxSize * groupCategoryLists[i].indexOf(gcat));
                }
                ( (NumericVector)translate).addValue(x);
              }
              catch (MissingValueException e) {
                ( (NumericVector)translate).addValue(Double.NaN);
                tukey++;
              }
            }
          }
          catch (MissingValueException e) {
            // do nothing
          }
        }
      }
    }

    // hide the whiskers, median and mean when they are turned off
    BooleanVector graphedVector = new BooleanVector();
    for (int i = 0; i < graphed.length; i++) {
      int idx = i % 7;
      // Each box slot is gated by its own switch: whisker ends by isWhiskersOn, the median by
      // isMedianOn and the mean by isMeanOn. The other slots keep their graphed flag.
      if (idx == 0) {
        graphedVector.addValue(graphed[i] && isWhiskersOn());
      }
      else if (idx == 2) {
        graphedVector.addValue(graphed[i] && isMedianOn());
      }
      else if (idx == 4) {
        graphedVector.addValue(graphed[i] && isWhiskersOn());
      }
      else if (idx == 5) {
        graphedVector.addValue(graphed[i] && isMeanOn());
      }
      else {
        graphedVector.addValue(graphed[i]);
      }
    }
    BooleanVector notchVector = new BooleanVector();
    // nBox counts the boxes. It is the number of unique x values, or 1, or with groups the sum of
    // groupsPerCategory. For example, {2, 3} gives 5. Every per-box vector below must have nBox
    // entries.
    int nBox = (xvalueVar == null ? 1 : xvalueVar.getUniqueValueCount());
    if (groupVar != null) {
      int totalTukey = 0;
      for (int i = 0; i < nBox; i++) {
        totalTukey += groupsPerCategory[i];
      }
      nBox = totalTukey;
    }
    for (int i = 0; i < nBox; i++) {
      int idx = i * 7 + 2;
      // A box is notched only when its median slot is graphed.
      notchVector.addValue(graphed[idx] && notched);
    }

    // box width
    double minBoxWidth = Double.MAX_VALUE;
    NumericVector boxWidthVector = new NumericVector();
    for (int i = 0; i < nBox; i++) {
      double width;
      // Width precedence is a per-box scale of zero or more, then a fixed intervalBoxWidth of zero
      // or more, then boxSize * boxScale. minBoxWidth is updated only on the last path. If no box
      // takes that path, it stays at MAX_VALUE and the mean and outlier sizes are not capped.
      if (boxWidthScale[i] >= 0.) {
        width = boxSize * boxWidthScale[i];
        // Even widths are made odd, so that a box drawn around a centre pixel is symmetric. For
        // example, boxSize 20 * 0.4 = 8 gives 7. Fractional widths such as 7.5 pass through
        // unchanged.
        if (width % 2 == 0.) {
          width--; // make an even width odd
        }
      }
      else if (intervalBoxWidth >= 0.) {
        width = intervalBoxWidth;
      }
      else {
        width = boxSize * boxScale;
        // In auto-size mode the default box is never narrower than 5. The even-to-odd step below
        // leaves 5 alone.
        if (isAutoBoxSize() && width < 5.) {
          width = 5.;
        }
        if (width % 2 == 0.) {
          width--; // make an even width odd
        }
        minBoxWidth = Math.min(minBoxWidth, width);
      }
      boxWidthVector.addValue(width);
    }

    // color encoding
    ColorVector colorPipe = null;
    if (groupVar != null && colorEncoder != null) {
      colorPipe = new ColorVector();
      final StringToColorMap cmap = (StringToColorMap)colorEncoder.getValueMap();
      // The map must be initialized before getValue, or the default colors are not yet assigned.
      cmap.init(new AInitAction()); // needed to initialize default colors
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          // With an index variable, colors are resolved through the index instead of the group's
          // own map entry.
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(colorEncoder, gval, fillStyle);
          }
        }
        catch (MissingValueException e) {
          // A box whose group value is missing falls back to the plain fill style, with data
          // transparency applied.
          c = applyDataTransparency(fillStyle);
        }
        colorPipe.addValue(c);
      }
    }
    ColorVector lineColorPipe = null;
    if (groupVar != null && lineColorEncoder != null) {
      lineColorPipe = new ColorVector();
      StringToColorMap cmap = (StringToColorMap)lineColorEncoder.getValueMap();
      cmap.init(new AInitAction());
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(lineColorEncoder, gval, outlineStyle);
          }
        }
        catch (MissingValueException e) {
          c = applyDataTransparency(outlineStyle);
        }
        lineColorPipe.addValue(c);
      }
    }
    ColorVector meanColorPipe = null;
    if (groupVar != null && meanColorEncoder != null) {
      meanColorPipe = new ColorVector();
      StringToColorMap cmap = (StringToColorMap)meanColorEncoder.getValueMap();
      cmap.init(new AInitAction());
      MarkerAttrs ma = new MarkerAttrs();
      ma.setColor(meanColor);
      ma.setTransparency(meanTransparency);
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(meanColorEncoder, gval, ma);
          }
        }
        catch (MissingValueException e) {
          c = applyDataTransparency(ma);
        }
        meanColorPipe.addValue(c);
      }
    }

    // line attributes and markers
    IntegerVector stipplePatternPipe = null;
    IntegerVector stippleFactorPipe = null;
    IntegerVector linePatternPipe = null;
    if (groupVar != null && lineEncoder != null) {
      stipplePatternPipe = new IntegerVector();
      stippleFactorPipe = new IntegerVector();
      linePatternPipe = new IntegerVector();
      HashMap ht = lineEncoder.styleList;
      for (int i = 0; i < nBox; i++) {
        LineAttrs ls;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            ls = (LineAttrs)ht.get(gval);
          }
          else {
            ls = getIndexLineAttrs(lineEncoder, gval, outlineStyle);
          }
        }
        catch (MissingValueException e) {
          // A missing group value uses the outline style as its line attributes.
          ls = outlineStyle;
        }
        stipplePatternPipe.addValue(ls.getStipplePattern());
        stippleFactorPipe.addValue(ls.getStippleFactor());
        linePatternPipe.addValue(ls.getLinePattern());
      }
    }
    IntegerVector shapePipe = null;
    if (groupVar != null && shapeEncoder != null) {
      shapePipe = new IntegerVector();
      HashMap ht = shapeEncoder.shapeList;
      int ms = -1;
      for (int i = 0; i < nBox; i++) {
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            ms = ( (Integer)ht.get(gval)).intValue();
          }
          else {
            ms = getIndexMarkerSymbol(shapeEncoder, gval, meanSymbol);
          }
        }
        catch (MissingValueException e) {
          ms = meanSymbol;
        }
        shapePipe.addValue(ms);
      }
    }

    // fill patterns
    NumericVector fillPatternWidthPipe = null;
    IntegerVector fillPatternPipe = null;
    if (groupVar != null && fillPatternEncoder != null) {
      fillPatternWidthPipe = new NumericVector();
      fillPatternPipe = new IntegerVector();
      HashMap ht = fillPatternEncoder.patternList;
      for (int i = 0; i < nBox; i++) {
        int p;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            p = ( (Integer)ht.get(gval)).intValue();
          }
          else {
            p = getIndexFillPattern(fillPatternEncoder, gval, fillPatternStyle);
          }
        }
        catch (MissingValueException e) {
          p = fillPatternStyle.getPattern();
        }
        // Encoder pattern codes are converted to the GL pattern type before they reach the box.
        fillPatternPipe.addValue(BarOverlay.getGLFillPattern(p));
        fillPatternWidthPipe.addValue(FillPatternAttrs.getPatternWidth(p));
      }
    }
    ColorVector fillPatternColorPipe = null;
    if (groupVar != null && fillPatternColorEncoder != null) {
      fillPatternColorPipe = new ColorVector();
      final StringToColorMap cmap = (StringToColorMap)fillPatternColorEncoder.getValueMap();
      cmap.init(new AInitAction()); // needed to initialize default colors
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(fillPatternColorEncoder, gval, fillPatternStyle);
          }
        }
        catch (MissingValueException e) {
          c = applyDataTransparency(fillPatternStyle);
        }
        fillPatternColorPipe.addValue(c);
      }
    }

    // The attribute mapper is used only when the overlay is grouped and a TUKEYGROUP attribute
    // variable exists. Otherwise the encoder pipes feed the properties directly.
    DiscreteAttrMapper groupAttrMapper = (groupVar != null &&
                                          hasAttrVar("TUKEYGROUP")) ?
        (DiscreteAttrMapper)getAttrVarMapper("TUKEYGROUP") : null;

    if (groupAttrMapper != null) {
      groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
      groupAttrMapper.setUseFillTransparency(useFillTransparency);
      groupAttrMapper.setLineTransparency(dataTransparency);
      // A negative mean transparency means none was set, so data transparency is used instead.
      groupAttrMapper.setMarkerTransparency(meanTransparency < 0 ?
                                            dataTransparency : meanTransparency);
      groupAttrMapper.setUseMarkerTransparency(useMeanTransparency);
      groupAttrMapper.variable = tukeyGroupVar.value;
      groupAttrMapper.fillColorPipe = colorPipe;
      // Without a line color pipe, outlines take the fill pattern colors.
      groupAttrMapper.lineColorPipe = (lineColorPipe != null) ? lineColorPipe :
          fillPatternColorPipe;
      groupAttrMapper.linePatternPipe = linePatternPipe;
      // Mean markers take their color from the line color pipe when the attribute mapper is in
      // use.
      groupAttrMapper.markerColorPipe = lineColorPipe;
      groupAttrMapper.markerSymbolPipe = shapePipe;
      groupAttrMapper.addLineThicknessPipe("median", medianStyle.getWidth());
      groupAttrMapper.addLineThicknessPipe("outline", outlineStyle.getWidth());
      groupAttrMapper.addLineThicknessPipe("whisker", whiskerStyle.getWidth());
      groupAttrMapper.addLineThicknessPipe("connect", lineStyle.getWidth());
      groupAttrMapper.addMarkerSizePipe("mean", meanSize);
      groupAttrMapper.setDataDPIScaleFactor(StatGraph.dataDPIScaleFactor);
      // The extra argument is passed only when the mean size is overridden and the weight is not.
      if (useMeanSize && !useMeanWeight) {
        groupAttrMapper.addMarkerEdgeThicknessPipe("mean", meanSize, meanWeight, true);
      }
      else {
        groupAttrMapper.addMarkerEdgeThicknessPipe("mean", meanSize, meanWeight);
      }

      if (scaleMarkers) {
        double ratio_h = ( (double)networkRoot.getChannel().getHeight()) / compHeight;
        double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
        groupAttrMapper.setScaleMarkers(true);
        groupAttrMapper.setMinMarkerSize(5);
        groupAttrMapper.setRatioW(ratio_w);
        groupAttrMapper.setRatioH(ratio_h);
      }
    }

    // translate attributes and graph primitives
    ColorProperty fillColorProperty = new ColorProperty();
    // For each attribute, an encoder that is present and not overridden by its use flag is
    // connected to a pipe: the attribute mapper's pipe if there is one, otherwise the raw pipe.
    // Otherwise the fixed style value is used.
    if (colorEncoder != null && !useFillColor) {
      fillColorProperty.connectFrom(groupAttrMapper == null ? colorPipe :
                                    groupAttrMapper.fillColor);
    }
    else {
      fillColorProperty.setValue(applyDataTransparency(fillStyle));
}
    ColorProperty outlineColorProperty = new ColorProperty();
    if (lineColorEncoder != null && !useOutlineColor) {
      outlineColorProperty.connectFrom(groupAttrMapper == null ? lineColorPipe :
                                       groupAttrMapper.lineColor);
    }
    else {
      outlineColorProperty.setValue(applyDataTransparency(outlineStyle.
          getColor()));
}
    IntegerProperty outlineStipplePatternProperty = new IntegerProperty();
    IntegerProperty outlineStippleFactorProperty = new IntegerProperty();
    if (lineEncoder != null && !useOutlinePattern) {
      outlineStipplePatternProperty.connectFrom(groupAttrMapper == null ?
                                                stipplePatternPipe : (IntegerPipe)
                                                groupAttrMapper.
                                                lineStipplePattern);
      outlineStippleFactorProperty.connectFrom(groupAttrMapper == null ?
                                               stippleFactorPipe : (
          IntegerPipe)groupAttrMapper.lineStippleFactor);
    }
    else {
      outlineStipplePatternProperty.setValue(outlineStyle.getStipplePattern());
      outlineStippleFactorProperty.setValue(outlineStyle.getStippleFactor());
    }
    ColorProperty medianColorProperty = new ColorProperty();
    if (lineColorEncoder != null && !useMedianColor) {
      medianColorProperty.connectFrom(groupAttrMapper == null ? lineColorPipe :
                                      groupAttrMapper.lineColor);
    }
    else {
      medianColorProperty.setValue(applyDataTransparency(medianStyle.getColor()));
    }
    IntegerProperty medianStipplePatternProperty = new IntegerProperty();
    IntegerProperty medianStippleFactorProperty = new IntegerProperty();
    if (lineEncoder != null && !useMedianPattern) {
      medianStipplePatternProperty.connectFrom(groupAttrMapper == null ?
                                               stipplePatternPipe : (
          IntegerPipe)groupAttrMapper.lineStipplePattern);
      medianStippleFactorProperty.connectFrom(groupAttrMapper == null ?
                                              stippleFactorPipe : (IntegerPipe)
                                              groupAttrMapper.lineStippleFactor);
    }
    else {
      medianStipplePatternProperty.setValue(medianStyle.getStipplePattern());
      medianStippleFactorProperty.setValue(medianStyle.getStippleFactor());
    }
    ColorProperty meanColorProperty = new ColorProperty();
    if (meanColorEncoder != null && !useMeanColor) {
      meanColorProperty.connectFrom(groupAttrMapper == null ? meanColorPipe :
                                    groupAttrMapper.markerColor);
    }
    else {
      meanColorProperty.setValue(applyDataTransparency(meanColor, meanTransparency));
    }
    IntegerProperty meanSymbolProperty = new IntegerProperty();
    if (shapeEncoder != null && !useMeanSymbol) {
      meanSymbolProperty.connectFrom(groupAttrMapper == null ? shapePipe :
                                     groupAttrMapper.markerSymbol);
    }
    else {
      meanSymbolProperty.setValue(meanSymbol);
    }
    ColorProperty whiskerColorProperty = new ColorProperty();
    if (lineColorEncoder != null && !useWhiskerColor) {
      whiskerColorProperty.connectFrom(groupAttrMapper == null ? lineColorPipe :
                                       groupAttrMapper.lineColor);
    }
    else {
      whiskerColorProperty.setValue(applyDataTransparency(whiskerStyle.
          getColor()));
}
    IntegerProperty whiskerStipplePatternProperty = new IntegerProperty();
    IntegerProperty whiskerStippleFactorProperty = new IntegerProperty();
    if (lineEncoder != null && !useWhiskerPattern) {
      whiskerStipplePatternProperty.connectFrom(groupAttrMapper == null ?
                                                stipplePatternPipe : (
          IntegerPipe)groupAttrMapper.lineStipplePattern);
      whiskerStippleFactorProperty.connectFrom(groupAttrMapper == null ?
                                               stippleFactorPipe : (
          IntegerPipe)groupAttrMapper.lineStippleFactor);
    }
    else {
      whiskerStipplePatternProperty.setValue(whiskerStyle.getStipplePattern());
      whiskerStippleFactorProperty.setValue(whiskerStyle.getStippleFactor());
    }

    // Apply the 'dodge' offset.
    NumericPipe translatePipe = makeOffsetCalculator(discreteOffsetValue, translate);

    // compose the tukey box
    if (orientation == 0) {
      // Vertical layout (orientation 0) dodges along x. Horizontal layout swaps the roles, so the
      // box's y input takes the x mapper.
      tBox.transform.translateX.connectFrom(translatePipe);
      tBox.y.connectFrom(yvalueMapper.value);
      tBox.x.connectFrom(xvalueMapper.value);
    }
    else {
      tBox.transform.translateY.connectFrom(translatePipe);
      tBox.y.connectFrom(xvalueMapper.value);
      tBox.x.connectFrom(yvalueMapper.value);
    }
    tBox.rawY.connectFrom( ( (NumericVariable)tukeyYVar).value);
    // The box itself never draws outliers. They are drawn by the separate Marker built below.
    tBox.outlierCount.setValue(0);
    tBox.graphed.connectFrom(graphedVector);
    tBox.orientation.setValue(orientation);
    // Extreme whiskers were already written into tukeyY above, so the box must not apply its own
    // extreme handling as well.
    tBox.extreme.setValue(false); // we do our own handling for this
    tBox.boxWidth.connectFrom(boxWidthVector);
    tBox.notched.connectFrom(notchVector);

    // A cap shape of 0 turns the caps off.
    if (isCapOn()) {
      tBox.capShape.setValue(capShape);
    }
    else {
      tBox.capShape.setValue(0);
    }
    tBox.setCapScale(capScale);
    tBox.medianColor.connectFrom(medianColorProperty);
    tBox.medianShape.setValue(medianSymbol);
    if (!useMedianSize && groupAttrMapper != null) {
      tBox.medianWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                   get("median"));
    }
    else {
      tBox.medianWidth.setValue(medianStyle.getWidth());
    }
    tBox.medianStippleFactor.connectFrom(medianStippleFactorProperty);
    tBox.medianStipplePattern.connectFrom(medianStipplePatternProperty);
    tBox.meanColor.connectFrom(meanColorProperty);
    tBox.meanShape.connectFrom(meanSymbolProperty);
    // In auto-size mode without an attribute mapper, the mean marker is no wider than the
    // narrowest box. For example, a width of 5 and a mean size of 9 give 5.
    if (isAutoBoxSize() && !useMeanSize && minBoxWidth != Double.MAX_VALUE &&
        groupAttrMapper == null) {
      tBox.meanWidth.setValue(Math.min(minBoxWidth, meanSize));
      tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanSize,
          meanWeight));
    }
    else if (!useMeanSize && groupAttrMapper != null) {
      tBox.meanWidth.connectFrom( (IntegerPipe)groupAttrMapper.markerSize.get(
          "mean"));
      tBox.meanEdgeWidth.connectFrom( (IntegerPipe)groupAttrMapper.
                                     markerEdgeThickness.get("mean"));
    }
    else {
      tBox.meanWidth.setValue(meanSize);
      if (groupAttrMapper != null && !useMeanWeight) {
        tBox.meanEdgeWidth.connectFrom( (IntegerPipe)groupAttrMapper.
                                       markerEdgeThickness.get("mean"));
      }
      else {
        tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanSize,
            meanWeight));
      }
    }
    // The box's own markers are turned off.
    tBox.markerOn.setValue(false);
    tBox.markerColor.setValue(applyDataTransparency(markerColor));
    tBox.markerShape.setValue(markerSymbol);
    tBox.markerWidth.setValue(scaledMarkerSize);
    tBox.fillOn.setValue(fillOn);
    tBox.fillColor.connectFrom(fillColorProperty);
    tBox.outlineColor.connectFrom(outlineColorProperty);
    if (!useOutlineSize && groupAttrMapper != null) {
      tBox.outlineWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                    get("outline"));
    }
    else {
      tBox.outlineWidth.setValue(outlineStyle.getWidth());
    }
    tBox.outlineStippleFactor.connectFrom(outlineStippleFactorProperty);
    tBox.outlineStipplePattern.connectFrom(outlineStipplePatternProperty);
    tBox.whiskerColor.connectFrom(whiskerColorProperty);
    if (!useWhiskerSize && groupAttrMapper != null) {
      tBox.whiskerWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                    get("whisker"));
    }
    else {
      tBox.whiskerWidth.setValue(whiskerStyle.getWidth());
    }
    tBox.whiskerStippleFactor.connectFrom(whiskerStippleFactorProperty);
    tBox.whiskerStipplePattern.connectFrom(whiskerStipplePatternProperty);
    // Caps reuse the whisker color and width but keep their own stipple from capStyle.
    tBox.capColor.connectFrom(whiskerColorProperty);
    if (!useWhiskerSize && groupAttrMapper != null) {
      tBox.capWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.get(
          "whisker"));
    }
    else {
      tBox.capWidth.setValue(whiskerStyle.getWidth());
    }
    tBox.capStippleFactor.setValue(capStyle.getStippleFactor());
    tBox.capStipplePattern.setValue(capStyle.getStipplePattern());
    tBox.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
    tBox.fillPatternOn.setValue(fillPatternOn);
    if (fillPatternOn) {
      if (fillPatternEncoder != null && !useFillPattern) {
        tBox.fillPatternType.connectFrom(fillPatternPipe);
        tBox.fillPatternWidth.connectFrom(fillPatternWidthPipe);
      }
      else {
        tBox.fillPatternType.setValue(BarOverlay.getGLFillPattern(
            fillPatternStyle.getPattern()));
        tBox.fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(
            fillPatternStyle.getPattern()));
      }
      if (fillPatternColorEncoder != null && !useFillPatternColor) {
        tBox.fillPatternColor.connectFrom(groupAttrMapper == null ?
                                          fillPatternColorPipe :
                                          groupAttrMapper.lineColor);
      }
      else {
        tBox.fillPatternColor.setValue(applyDataTransparency(
            fillPatternStyle.getColor()));
      }
      tBox.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
    }

    // skins
    tBox.setSkin(skinImage);
    tBox.setSkinType(skinType);
    tBox.setDPIScaleFactor( (float)StatGraph.dataDPIScaleFactor);
    // Pixel bender images are set for two separate slots, 1 and 4.
    tBox.setPixelBenderImages(pixelBenderImages, 1);
    tBox.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4), 4);

    // probe
    tBox.selectEnabled.setValue(selectable);
    tBox.setUserData(probe);

    networkRoot.addElement(tBox);

    // Extreme whiskers reach the data extremes, so outlier markers and their labels are drawn only
    // when extreme is off.
    if (markersOn && !extreme) {
      // compose displays for outliers
      Marker outliers = new Marker();
      outliers.setSVGRender(StatGraph.VGF);
      outliers.weightedEdgeEnabled.setValue(false);
      outliers.edgeWeight.setValue(markerWeight);
      if (spread) {
        // jitter gets one entry per outlier that has a category. Outliers with a missing X are
        // skipped and add no entry.
        jitter = new NumericVector();
        double maxFac = (1.25 * scaledMarkerSize) / boxSize;
        int numX = 1;
        if (xvalueVar != null) {
          numX = xvalueVar.getUniqueValueCount();
        }
        HashMap[] jitterMap = new HashMap[nBox];
        for (int i = 0; i < nBox; i++) {
          jitterMap[i] = new HashMap();
        }
        for (int i = 0; i < outlierYVar.getValueCount(); i++) {
          int xIdx;
          if (numericX) {
            try {
              double x = ( (NumericVariable)outlierXVar).value.getValue(i);
              xIdx = (xvalueVar == null ? 0 : getValueIndex(x));
            }
            catch (MissingValueException mve) {
              continue;
            }
            if (groupVar != null) {
              int gIdx = 0;
              try {
                String gval = ( (StringVariable)outlierGVar).value.getValue(i);
                int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                gIdx = groupCategoryLists[xIdx].indexOf(gcat);
              }
              catch (MissingValueException e) {
                // do nothing; ignore missing here
              }
              // With groups, boxes are numbered flat: the box counts of all earlier categories
              // plus the group's position in this category. With groupsPerCategory {2, 3},
              // category 1 and group position 1 give index 3.
              int xIdx2 = 0;
              for (int ii = 0; ii < xIdx; ii++) {
                xIdx2 += groupsPerCategory[ii];
              }
              xIdx = xIdx2 + gIdx;
            }
          }
          else {
            try {
              String X = ( (StringVariable)outlierXVar).value.getValue(i);
              xIdx = (xvalueVar == null ? 0 : getValueIndex(X));
            }
            catch (MissingValueException mve) {
              continue;
            }
            if (groupVar != null) {
              int gIdx = 0;
              try {
                String gval = ( (StringVariable)outlierGVar).value.getValue(i);
                int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                gIdx = groupCategoryLists[xIdx].indexOf(gcat);
              }
              catch (MissingValueException e) {
                // do nothing; ignore missing here
              }
              int xIdx2 = 0;
              for (int ii = 0; ii < xIdx; ii++) {
                xIdx2 += groupsPerCategory[ii];
              }
              xIdx = xIdx2 + gIdx;
            }
          }

          Object Y = null;
          try {
            Y = new Double( ( (NumericVariable)outlierYVar).value.getValue(i));
          }
          catch (MissingValueException mve) {
            // we will treat all missing Y values as equal when computing jitter
            Y = Double.NaN;
          }

          // outliersMap must hold a count for every outlier Y of the box. A key that is absent
          // returns null, and unboxing it throws NullPointerException. Boxed NaN works as a key
          // because Double.equals treats NaN as equal to itself.
          int num_outliers = ( (Integer)outliersMap[xIdx].get(Y)).intValue();
          // On a continuous axis the step is 1/count. On a discrete axis it is the box's width
          // scale divided by the count, and never more than the scale itself.
          double adjustment = numericX ? 1.0 / num_outliers :
              Math.min(boxWidthScale[xIdx], boxWidthScale[xIdx] / num_outliers);
          // The step is capped at 1.25 marker widths relative to boxSize. For example, with a
          // marker of 7 and boxSize 35, maxFac is 0.25.
          adjustment = Math.min(maxFac, adjustment);
          double j_value = 0d;
          if (jitterMap[xIdx].containsKey(Y)) {
            // Repeated outliers with the same Y in one box fan out around the box centre as 0, +a,
            // -a, +2a, -2a, 3a, and so on, where a is the adjustment. The last value used for each
            // Y is kept in jitterMap. For example, with a = 0.2 four equal outliers get 0, 0.2,
            // -0.2 and 0.4.
            j_value = ( (Double)jitterMap[xIdx].get(Y)).doubleValue(); // get last used jitter value
            if (j_value == 0d) {
              j_value = adjustment;
            }
            else if (j_value > 0d) {
              j_value = -j_value;
            }
            else {
              j_value = -j_value + adjustment;
            }
          }
          jitter.addValue(j_value);
          jitterMap[xIdx].put(Y, new Double(j_value));
        }
      }
      // Outlier Y values use the broken-axis map when the axis is broken, so markers land on the
      // same broken scale.
      NumericMapper yMapper = (yvalueMapper2 == null ? yvalueMapper :
                               yvalueMapper2),
          xMapper = (xvalueMapper2 == null ? xvalueMapper :
                     xvalueMapper2);

      ContinuousRangeToNumericMapper nmY = new ContinuousRangeToNumericMapper();
      nmY.input.connectFrom( ( (NumericVariable)outlierYVar).value);

      if (orientation == 0) {
        nmY.shareMap( (ContinuousRangeToNumericMapper)yMapper);
      }
      else {
        nmY.shareMap( (ContinuousRangeToNumericMapper)xMapper);
      }

      NumericMapper nmX;
      if (numericX) {
        if (groupVar == null || getGroupDisplayInUse() == 1) {
          if (!spread) {
            nmX = new ContinuousRangeToNumericMapper();
          }
          else {
            nmX = new JitteredContinuousRangeToNumericMapper(0.1);
            ( (JitteredContinuousRangeToNumericMapper)nmX).jitter.connectFrom(
                jitter);
            ( (JitteredContinuousRangeToNumericMapper)nmX).setJitterDistance(
                boxSize);
          }
          ( (ContinuousRangeToNumericMapper)nmX).input.
              connectFrom( ( (NumericVariable)outlierXVar).value);
          if (orientation == 0) {
            ( (ContinuousRangeToNumericMapper)nmX).shareMap( (
                ContinuousRangeToNumericMapper)xMapper);
          }
          else {
            ( (ContinuousRangeToNumericMapper)nmX).shareMap( (
                ContinuousRangeToNumericMapper)yMapper);
          }
        }
        else {
          NumericVector position = new NumericVector();
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(
              overlayID)).intValue();
          // The group slot is computed the same way as boxSize above, so outliers line up with
          // their dodged boxes.
          double groupSize = Math.round(stride * clusterWidth / maxGroups);
          outlierXVar.getUniqueValueCount();
          outlierGVar.getUniqueValueCount();
          for (int i = 0; i < outlierXVar.getValueCount(); i++) {
            try {
              double X = ( (NumericVariable)outlierXVar).value.getValue(i);
              int xvalueCategory = getValueIndex(X);
              double x = orientation == 0 ?
                  ( (ContinuousRangeToNumericMapper)xMapper).getValue(X) :
                  ( (ContinuousRangeToNumericMapper)yMapper).getValue(X);
              String gval = ( (StringVariable)outlierGVar).value.getValue(i);
              int groupCategory = ( (Integer)groupValue2Category.get(gval)).
                  intValue();
              x -= (int) ( ( (groupsPerCategory[xvalueCategory] / 2.) - 0.5) *
                          groupSize);
              x += (groupSize *
                    groupCategoryLists[xvalueCategory].indexOf(groupCategory));
              position.addValue(x);
            }
            catch (MissingValueException e) {
              // A missing position still adds NaN, keeping position index-aligned with the outlier
              // values.
              position.addValue(Double.NaN);
            }
          }
          nmX = new JitteredContinuousRangeToNumericMapper(0.0);
          ( (ContinuousRangeToNumericMapper)nmX).input.
              connectFrom( ( (NumericVariable)outlierXVar).value);
          ( (JitteredContinuousRangeToNumericMapper)nmX).position.
              connectFrom(position);
          ( (JitteredContinuousRangeToNumericMapper)nmX).setJitterDistance(
              boxSize);
          if (spread) {
            ( (JitteredContinuousRangeToNumericMapper)nmX).jitter.connectFrom(
                jitter);
          }
          else {
            ( (JitteredContinuousRangeToNumericMapper)nmX).jitter.setValue(0.);
          }
        }
      }
      else {
        if (groupVar == null || getGroupDisplayInUse() == 1) {
          if (!spread) {
            nmX = new StringToNumericMapper();
          }
          else {
            nmX = new JitteredStringToNumericMapper();
            ( (JitteredStringToNumericMapper)nmX).jitter.connectFrom(jitter);
          }
          ( (StringToNumericMapper)nmX).input.
              connectFrom( ( (StringVariable)outlierXVar).value);
          if (orientation == 0) {
            ( (StringToNumericMapper)nmX).shareMap((StringToNumericMapper)xvalueMapper);
          }
          else {
            ( (StringToNumericMapper)nmX).shareMap((StringToNumericMapper)yvalueMapper);
          }
        }
        else {
          NumericVector position = new NumericVector();
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(
              overlayID)).intValue();
          double groupSize = Math.round(stride * clusterWidth / maxGroups);
          outlierXVar.getUniqueValueCount();
          outlierGVar.getUniqueValueCount();
          for (int i = 0; i < outlierXVar.getValueCount(); i++) {
            try {
              String X = ( (StringVariable)outlierXVar).value.getValue(i);
              // Without a category variable every outlier belongs to category 0.
              int xvalueCategory = (xvalueVar == null ? 0 : getValueIndex(X));
              double x = orientation == 0 ?
                  ( (StringToNumericMapper)xvalueMapper).getValue(X) :
                  ( (StringToNumericMapper)yvalueMapper).getValue(X);
              String gval = ( (StringVariable)outlierGVar).value.getValue(i);
              int groupCategory = ( (Integer)groupValue2Category.get(gval)).
                  intValue();
              x -= (int) ( ( (groupsPerCategory[xvalueCategory] / 2.) - 0.5) *
                          groupSize);
              x += (groupSize *
                    groupCategoryLists[xvalueCategory].indexOf(groupCategory));
              position.addValue(x);
            }
            catch (MissingValueException e) {
              position.addValue(Double.NaN);
            }
          }
          nmX = new JitteredStringToNumericMapper();
          ( (StringToNumericMapper)nmX).input.
              connectFrom( ( (StringVariable)outlierXVar).value);
          ( (JitteredStringToNumericMapper)nmX).position.connectFrom(position);
          ( (JitteredStringToNumericMapper)nmX).setStrideValue(boxSize);
          if (spread) {
            ( (JitteredStringToNumericMapper)nmX).jitter.connectFrom(jitter);
          }
          else {
            ( (JitteredStringToNumericMapper)nmX).jitter.setValue(0.);
          }
        }
      }

      ColorVector outlierColorPipe = null;
      if (groupVar != null && outlierColorEncoder != null) {
        outlierColorPipe = new ColorVector();
        final StringToColorMap cmap = (StringToColorMap)
            outlierColorEncoder.getValueMap();
        cmap.init(new AInitAction()); // needed to initialize default colors
        MarkerAttrs ma = new MarkerAttrs();
        ma.setTransparency(markerTransparency);
        ma.setColor(markerColor);
        for (int i = 0; i < outlierGVar.getValueCount(); i++) {
          Color c;
          try {
            String gval = ( (StringVariable)outlierGVar).value.getValue(i);
            if (indexVar == null) {
              c = cmap.getValue(gval);
            }
            else {
              c = getIndexColor(outlierColorEncoder, gval, ma);
            }
          }
          catch (MissingValueException e) {
            c = applyDataTransparency(ma);
          }
          outlierColorPipe.addValue(c);
        }
      }
      IntegerVector outlierShapePipe = null;
      if (groupVar != null && shapeEncoder != null) {
        outlierShapePipe = new IntegerVector();
        HashMap ht = shapeEncoder.shapeList;
        int ms = -1;
        for (int i = 0; i < outlierGVar.getValueCount(); i++) {
          try {
            String gval = ( (StringVariable)outlierGVar).value.getValue(i);
            if (indexVar == null) {
              ms = ( (Integer)ht.get(gval)).intValue();
            }
            else {
              ms = getIndexMarkerSymbol(shapeEncoder, gval, markerSymbol);
            }
          }
          catch (MissingValueException e) {
            ms = markerSymbol;
          }
          outlierShapePipe.addValue(ms);
        }
      }

      // Outliers have their own attribute variable, OUTLIERGROUP, which is indexed by outlier
      // rather than by box.
      DiscreteAttrMapper groupAttrMapper2 = (groupVar != null &&
                                             hasAttrVar("OUTLIERGROUP")) ?
          (DiscreteAttrMapper)getAttrVarMapper("OUTLIERGROUP") : null;

      if (groupAttrMapper2 != null) {
        groupAttrMapper2.setFillTransparency(getAttrTransparency(fillStyle));
        groupAttrMapper2.setLineTransparency(dataTransparency);
        // A negative marker transparency means none was set, so data transparency applies.
        groupAttrMapper2.setMarkerTransparency(markerTransparency < 0 ?
            dataTransparency : markerTransparency);
        groupAttrMapper2.setUseMarkerTransparency(useOutlierTransparency);
        groupAttrMapper2.variable = ( (StringVectorVariable)outlierGVar).value;
        groupAttrMapper2.markerColorPipe = outlierColorPipe;
        groupAttrMapper2.markerSymbolPipe = outlierShapePipe;
        groupAttrMapper2.addMarkerSizePipe("outlier", scaledMarkerSize);
        if (useOutlierSize && !useOutlierWeight) {
          groupAttrMapper2.addMarkerEdgeThicknessPipe("outlier", scaledMarkerSize, markerWeight, true);
        }
        else {
          groupAttrMapper2.addMarkerEdgeThicknessPipe("outlier", scaledMarkerSize, markerWeight);
        }


        if (scaleMarkers) {
          double ratio_h = ( (double)networkRoot.getChannel().getHeight()) /
              compHeight;
          double ratio_w = (double)networkRoot.getChannel().getWidth() /
              compWidth;
          groupAttrMapper2.setScaleMarkers(true);
          groupAttrMapper2.setMinMarkerSize(5);
          groupAttrMapper2.setRatioW(ratio_w);
          groupAttrMapper2.setRatioH(ratio_h);
        }
      }

      ColorProperty outlierColorProperty = new ColorProperty();
      if (outlierColorEncoder != null && !useOutlierColor) {
        outlierColorProperty.connectFrom(groupAttrMapper2 == null ?
                                         outlierColorPipe :
                                         groupAttrMapper2.markerColor);
      }
      else {
        outlierColorProperty.setValue(applyDataTransparency(markerColor, markerTransparency));
      }
      IntegerProperty outlierSymbolProperty = new IntegerProperty();
      if (shapeEncoder != null && !useOutlierSymbol) {
        outlierSymbolProperty.connectFrom(groupAttrMapper2 == null ?
                                          outlierShapePipe :
                                          groupAttrMapper2.markerSymbol);
      }
      else {
        outlierSymbolProperty.setValue(markerSymbol);
      }

      // Apply the 'dodge' offset.
      if (orientation == 0) {
        outliers.coordX.connectFrom(makeOffsetCalculator(discreteOffsetValue, nmX));
        outliers.coordY.connectFrom(nmY);
      }
      else {
        outliers.coordX.connectFrom(nmY);
        outliers.coordY.connectFrom(makeOffsetCalculator(discreteOffsetValue, nmX));
      }

      // The same cap as for the mean: in auto-size mode an outlier marker is no wider than the
      // narrowest box.
      if (isAutoBoxSize() && !useOutlierSize &&
          minBoxWidth != Double.MAX_VALUE && groupAttrMapper2 == null) {
        outliers.size.setValue( (int)Math.min(minBoxWidth, scaledMarkerSize));
        outliers.edgeWidth.setValue(StatGraph.getMarkerEdgeWidth(
            scaledMarkerSize, markerWeight));
      }
      else if (!useOutlierSize && groupAttrMapper2 != null) {
        outliers.size.connectFrom( (IntegerPipe)groupAttrMapper2.markerSize.get(
            "outlier"));
        outliers.edgeWidth.connectFrom( (IntegerPipe)groupAttrMapper2.
                                       markerEdgeThickness.get("outlier"));
      }
      else {
        outliers.size.setValue(scaledMarkerSize);
        if (groupAttrMapper2 != null && !useOutlierWeight) {
          outliers.edgeWidth.connectFrom( (IntegerPipe)groupAttrMapper2.
                                         markerEdgeThickness.get("outlier"));
        }
        else {
          outliers.edgeWidth.setValue(StatGraph.getMarkerEdgeWidth(
              scaledMarkerSize, markerWeight));
        }
      }

      outliers.color.connectFrom(outlierColorProperty);
      outliers.edgeColor.connectFrom(outlierColorProperty);
      outliers.type.connectFrom(outlierSymbolProperty);

      // enable marker selection
      outliers.setSkinType(skinType);
      outliers.setDPIScaleFactor( (float)StatGraph.dataDPIScaleFactor);
      outliers.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
      outliers.selectEnabled.setValue(selectable);
      outliers.setUserData(outlierProbe);

      networkRoot.addElement(outliers);
      // draw observation labels
      if (labelVar != null) {
        boolean hasOutlierLabels = labels.getValueCount() > 0;
        if (hasOutlierLabels) {
          FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
          double xLowerLimit, xUpperLimit, yLowerLimit, yUpperLimit;
          if (orientation == 0) {
            xLowerLimit = xEncoder.getLowerLimit();
            xUpperLimit = xEncoder.getUpperLimit();
            // With a statistic table, the reserved top and bottom space is kept free of labels in
            // vertical layout.
            yLowerLimit = hasStatistic ?
                yEncoder.getLowerLimit() + bottomReservedSpace :
                yEncoder.getLowerLimit();
            yUpperLimit = hasStatistic ?
                yEncoder.getUpperLimit() - topReservedSpace :
                yEncoder.getUpperLimit();
          }
          else {
            xLowerLimit = yEncoder.getLowerLimit();
            xUpperLimit = yEncoder.getUpperLimit();
            yLowerLimit = xEncoder.getLowerLimit();
            yUpperLimit = xEncoder.getUpperLimit();
          }
          layout = new OutlierLabelLayout(xLowerLimit, xUpperLimit, yLowerLimit,
                                          yUpperLimit);
          layout.labelIn.connectFrom(labels);
          layout.referenceValue.connectFrom(refValues);
          layout.setXMapper(nmX);
          layout.setYMapper(nmY);
          layout.setFontMetrics(fm);
          layout.setJitter(spread);
          layout.setVertical(orientation == 0);
          if (isAutoBoxSize() && !useOutlierSize &&
              minBoxWidth != Double.MAX_VALUE) {
            layout.setOutlierSize( (int)Math.min(minBoxWidth,
                                                 scaledMarkerSize));
          }
          else {
            layout.setOutlierSize(scaledMarkerSize);
          }
          layout.init(new AInitAction());
          ColorProperty dataLabelColorProperty = new ColorProperty();
          if (outlierColorEncoder != null && !useDataLabelColor) {
            // Colors are collected only for labels that are not blank, so lcv has one entry per
            // non-blank label rather than one per outlier. The index i is read from the outlier
            // color pipe.
            ColorPipe cp = (groupAttrMapper2 == null ? outlierColorPipe :
                            groupAttrMapper2.markerColor);
            // The pipe must be initialized before getValue is read from it directly.
            cp.init(new AInitAction(null)); // make sure initialize is called
            ColorVector lcv = new ColorVector();
            int n = labels.getValueCount();
            for (int i = 0; i < n; i++) {
              try {
                if (labels.getValue(i).trim().length() > 0) {
                  lcv.addValue(cp.getValue(i));
                }
              }
              catch (MissingValueException e) {
                //nop
              }
            }
            dataLabelColorProperty.connectFrom(lcv);
          }
          else {
            dataLabelColorProperty.setValue(applyDataTransparency(labelStyle.getColor()));
          }

          RasterLabel outlierLabel = new RasterLabel();

          if (orientation == 0) {
            if (dataLabelSplit && dataLabelSplitJustify != SPLIT_JUSTIFY_AUTO) {
              outlierLabel.transform.translateX.connectFrom(makeSplitLabelXOffset(
                  makeOffsetCalculator(discreteOffsetValue, layout.x),
                  layout.justification,
                  splitDataLabelWidth,
                  layout.getLabelCount(),
                  dataLabelSplitJustify));
              outlierLabel.horizontalJustification.setValue(splitJustifyToGTKJustify(dataLabelSplitJustify));
            }
            else {
              outlierLabel.transform.translateX.connectFrom(makeOffsetCalculator(discreteOffsetValue, layout.x));
              outlierLabel.horizontalJustification.connectFrom(layout.justification);
            }
            outlierLabel.transform.translateY.connectFrom(layout.y);
            outlierLabel.verticalJustification.setValue(1);
          }
          else {
            if (dataLabelSplit && dataLabelSplitJustify != SPLIT_JUSTIFY_AUTO) {
              // split horizontal labels use a fixed justification
              IntegerProperty just = new IntegerProperty();
              just.setValue(1);
              outlierLabel.transform.translateX.connectFrom(makeSplitLabelXOffset(
                  layout.y,
                  just,
                  splitDataLabelWidth,
                  layout.getLabelCount(),
                  dataLabelSplitJustify));
              outlierLabel.horizontalJustification.setValue(splitJustifyToGTKJustify(dataLabelSplitJustify));
            }
            else {
              outlierLabel.transform.translateX.connectFrom(layout.y);
              outlierLabel.horizontalJustification.setValue(1);
            }

            outlierLabel.transform.translateY.connectFrom(makeOffsetCalculator(discreteOffsetValue, layout.x));
            outlierLabel.verticalJustification.connectFrom(layout.justification);
          }
          outlierLabel.color.connectFrom(dataLabelColorProperty);
          outlierLabel.fontName.setValue(labelStyle.getFont().getName());
          outlierLabel.fontSize.setValue(labelStyle.getFont().getSize());
          outlierLabel.fontStyle.setValue(labelStyle.getFont().getStyle());

          final GTKFormat fmt = labelFormat != null ? new GTKFormat(labelFormat) :
              labelVar.getFormat();
          // The label format is applied only to character labels that are not split. Numeric and
          // split labels pass through as laid out.
          if (fmt != null && !numericL && !dataLabelSplit) {
            final StringPipedFormat npf = new StringPipedFormat();
            npf.setFormat(fmt);
            npf.input.connectFrom(layout.label);
            outlierLabel.string.connectFrom(npf.value);
          }
          else {
            outlierLabel.string.connectFrom(layout.label);
          }
          networkRoot.addElement(outlierLabel);
        }
      }
    }

    // Connect lines need a category variable. They run through one summary value per box, chosen
    // by connectBy.
    if (isConnectOn() && xvalueVar != null) {
      ContinuousRangeToNumericMapper crnm = new ContinuousRangeToNumericMapper();
      if (orientation == 0) {
        // The connect line maps onto the response axis with the plain, unbroken map.
        crnm.shareMap( (ContinuousRangeToNumericMapper)yvalueMapper);
      }
      else {
        crnm.shareMap( (ContinuousRangeToNumericMapper)xvalueMapper);
      }

      // Pick summary stat based on "connectBy" choice.
      switch (connectBy) {
        case 6:
          crnm.input.connectFrom(mean);
          break;

        case 3:
          crnm.input.connectFrom(median);
          break;

        case 1:
          NumericVector minVector = new NumericVector();
          for (int i = 0; i < extremeMin.length; i++) {
            double min;
            int idx0 = i * 7 + 0;
            int idx1 = i * 7 + 1;
            // Hidden boxes give NaN, so the line gets no point there. The low end is the smaller
            // of the whisker end (slot 1 when slot 0 is not graphed) and the extreme minimum.
            if (hide[i]) {
              min = Double.NaN;
            }
            else {
              min = graphed[idx0] ? Math.min(tukeyY[idx0], extremeMin[i]) :
                  Math.min(tukeyY[idx1], extremeMin[i]);
            }
            minVector.addValue(min);
          }
          crnm.input.connectFrom(minVector);
          break;

        case 2:
          crnm.input.connectFrom(quartile1);
          break;

        case 4:
          crnm.input.connectFrom(quartile3);
          break;

        case 5:
          NumericVector maxVector = new NumericVector();
          for (int i = 0; i < extremeMax.length; i++) {
            double max;
            int idx3 = i * 7 + 3;
            int idx4 = i * 7 + 4;
            // This mirrors the minimum: hidden boxes give NaN, and otherwise the larger of the top
            // whisker end (slot 3 when slot 4 is not graphed) and the extreme maximum is used.
            if (hide[i]) {
              max = Double.NaN;
            }
            else {
              max = graphed[idx4] ? Math.max(tukeyY[idx4], extremeMax[i]) :
                  Math.max(tukeyY[idx3], extremeMax[i]);
            }
            maxVector.addValue(max);
          }
          crnm.input.connectFrom(maxVector);
          break;
      }
      ColorMapper lineColorMapper = null;
      if (groupVar != null && lineColorEncoder != null) {
        lineColorMapper = new StringToColorMapper();
        ( (StringToColorMapper)lineColorMapper).input.
            connectFrom(tukeyGroupVar.value);
        ( (StringToColorMapper)lineColorMapper).setReplaceMissingValues(true);
        HashMap lcht = lineColorEncoder.colorList;
        for (int i = 0; i < nBox; i++) {
          Color c;
          try {
            String gval = tukeyGroupVar.value.getValue(i);
            if (indexVar == null) {
              c = (Color)lcht.get(gval);
            }
            else {
              c = getIndexColor(lineColorEncoder, gval, lineStyle);
            }
            ( (StringToColorMapper)lineColorMapper).add(gval, c);
          }
          catch (MissingValueException e) {
            c = applyDataTransparency(lineStyle.getColor());
            ( (StringToColorMapper)lineColorMapper).setMissingReplacement(c,
                e.getMissingValue());
          }
        }
      }
      NumericPipe linePatternMapper = null;
      if (groupVar != null && lineEncoder != null) {
        linePatternMapper = new StringToNumberMapper();
        ( (StringToNumberMapper)linePatternMapper).input.
            connectFrom(tukeyGroupVar.value);
        ( (StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
        HashMap ht = lineEncoder.styleList;
        for (int i = 0; i < nBox; i++) {
          LineAttrs ls;
          try {
            String gval = tukeyGroupVar.value.getValue(i);
            if (indexVar == null) {
              ls = (LineAttrs)ht.get(gval);
            }
            else {
              ls = getIndexLineAttrs(lineEncoder, gval, lineStyle);
            }
            ( (StringToNumberMapper)linePatternMapper).
                add(gval, new Double(ls.getLinePattern()));
          }
          catch (MissingValueException e) {
            ls = lineStyle;
            ( (StringToNumberMapper)linePatternMapper).setMissingReplacement(
                ls.getLinePattern(),
                e.getMissingValue());
          }
        }
      }
      if (groupAttrMapper != null) {
        groupAttrMapper.lineColorMapper = (StringToColorMapper)lineColorMapper;
        groupAttrMapper.linePatternMapper = (StringToNumberMapper)
            linePatternMapper;
      }

      LineConnector line = new LineConnector();
      // Points are grouped by the group variable and sorted before they are joined.
      line.setMultipleGroup(true);
      line.setPresortRequired(true);
      if (lineColorMapper != null && !useConnectLineColor) {
        line.color.connectFrom(groupAttrMapper == null ? lineColorMapper :
                               groupAttrMapper.lineColor);
      }
      else {
        line.color.setValue(applyDataTransparency(lineStyle.getColor()));
      }
      if (!useConnectLineSize && groupAttrMapper != null) {
        line.lineWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                   get("connect"));
      }
      else {
        line.lineWidth.setValue(lineStyle.getWidth());
      }

      // Without a line pattern mapper, the fixed stipple and pattern are used. The use flag also
      // forces the fixed pattern.
      if (linePatternMapper == null) {
        line.setStipple(lineStyle.getStipplePattern(),
                        lineStyle.getStippleFactor());
        line.linePattern.setValue(lineStyle.getLinePattern());
      }
      else if (useConnectLinePattern) {
        line.linePattern.setValue(lineStyle.getLinePattern());
      }
      else {
        if (groupAttrMapper == null) {
          line.linePattern.connectFrom(linePatternMapper);
        }
        else {
          line.linePattern.connectFrom(groupAttrMapper.linePattern);
        }
      }
      line.pointZ.setValue(0.0);

      // Apply the 'dodge' offset.
      if (orientation == 0) {
        line.pointX.connectFrom(translatePipe);
        line.pointY.connectFrom(crnm.value);
      }
      else {
        line.pointX.connectFrom(crnm.value);
        line.pointY.connectFrom(translatePipe);
        // In horizontal layout the response is on x, so missing values are skipped on that axis.
        line.setSkipMissingOnXAxis(true);
      }
      if (groupVar != null) {
        line.stringGroup.connectFrom(tukeyGroupVar.value);
      }
      line.setSkipMissingOn(connectSkipMiss);
      line.setConnectionOrder(connectionOrder);
      networkRoot.addElement(line);
    }
    // This is cleared only on success. Each early return leaves needConnect as it was.
    needConnect = false;
    return true;
  }
}
