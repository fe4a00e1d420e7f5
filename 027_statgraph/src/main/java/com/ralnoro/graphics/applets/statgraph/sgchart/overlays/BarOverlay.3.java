package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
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
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericToColorMap;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringProperty;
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
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bar chart overlay. connectNetwork turns its variables, encoders and styles into a network of
 * bars, connectors, segments and labels.
 */
public class BarOverlay extends Overlay {
    // attributes
    protected boolean fillOn = true;
    protected FillAttrs fillStyle = new FillAttrs();
    protected boolean fillPatternOn = false;
    protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
    protected boolean edgeOn = true;
    protected LineAttrs edgeStyle = new LineAttrs();
    protected LineAttrs errorStyle = new LineAttrs();

    protected boolean connectSkipMiss = false;

    /**
     * 0 gives vertical bars with categories on x; otherwise categories are on y.
     */
    protected byte orientation = 0;

    /**
     * 0 clusters groups side by side within a category; 1 stacks them.
     */
    protected byte groupDisplay = 0;

    protected DataRange xRange;
    protected DataRange yRange;
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected FillPatternEncoder fillPatternEncoder;
    protected ColorEncoder fillPatternColorEncoder;

    private boolean numericColor = true;
    private boolean numericLineColor = true;
    private boolean numericLabel = true;

    private NetworkRoot networkRoot;
    private NetworkRoot networkRoot2;

    // variables
    private Variable categoryVar;
    private NumericVariable responseVar;
    private Variable groupVar;
    private Variable indexVar;
    private Variable colorVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable fillPatternVar;
    private Variable fillPatternColorVar;
    private Variable labelVar;
    private NumericVectorVariable yUpperErrorVar;
    private NumericVectorVariable yLowerErrorVar;
    private NumericVectorVariable targetVar;

    private Variable rawGroupVar;

    private Variable categorySortVar;

    protected double discreteOffset = 0;

    /**
     * barWidth is the fraction of the slot a bar fills; clusterWidth is the fraction of the stride
     * a category slot fills. A negative intervalBarWidth means no explicit width.
     */
    private double barWidth = 0.85;
    private double clusterWidth = 0.85;
    private double intervalBarWidth = -1.0;

    private Probe yueProbe;
    private Probe yleProbe;

    /**
     * Row counts per unique category, in category order, used to walk the grouped rows.
     */
    private int[] groupsPerCategory;

    private String overlayID;

    private Bar bar;
    private Calculator offsetCalculator;

    private boolean subset;
    private int[] subsetObs;
    private int subsetObsCount;  // length in the above array

    /**
     * -1 means rows are drawn as given; any other value is passed to the processor as the summary
     * statistic.
     */
    private int statistic = -1;
    private int colorStatistic = -1;

    public static int SEGMENTLABEL_FIT_THIN = 1;
    public static int SEGMENTLABEL_FIT_NOCLIP = 2;

    private boolean showSegmentLabel = false;
    private int segmentLabelFitPolicy = SEGMENTLABEL_FIT_THIN;
    private TextStyle segmentLabelStyle = new TextStyle();
    private SASFormat segmentLabelFormat = null;
    private boolean useSegmentLabelColor = true;

    private boolean showBarValue = false;
    private ContinuousRange statRange;

    /**
     * Per unique category totals. Both set means stacked value labels.
     */
    private double[] positiveAccumulation = null;
    private double[] negativeAccumulation = null;

    private SASFormat labelFormat = null;
    private TextStyle labelStyle = new TextStyle();
    private int extraPadding;

    // data label
    private Variable labVar;
    private NumericVariable respVar;
    private Variable catVar;

    private boolean useLabelColor = false;
    private boolean useEdgeColor = false;
    private boolean useEdgePattern = false;
    private boolean labelRotated = false;
    private boolean labelDropped = false;
    private boolean labelInside = false;
    private boolean[] labelInsideBar;
    private boolean insideLabelCenterJustification = false;

    private Image skinImage = null;

    private boolean baselineOn = true;
    private double baseline = 0.0;
    protected LineAttrs baselineStyle = new LineAttrs();
    private int connectionOrder = 0;
    private boolean gradientColor = false;
    private Color missingColorResponseColor = Color.black;
    private boolean dataLabelSplit = false;
    private StringVector splitDataLabelPipe;

    private boolean errorCapVisible = true;
    private boolean discreteCategory = true;
    private boolean group100 = false;
    private boolean positiveGroupOnly = false;
    /**
     * Multiplies each response for 100% bars.
     */
    private NumericVector percentWeight = null;
    private SASFormat group100Format;
    private boolean displayZeroHeightBar = true;

    /**
     * Rebuilds the whole bar network from the current variables, encoders and styles. Returns
     * false, without touching networkRoot, when a required variable, range or encoder is absent or
     * an encoder map has an unexpected type. Every false return happens before networkRoot is
     * cleared.
     */
    @Override
    protected boolean connectNetwork() {
        // The skin check runs before validation, so it also runs on calls that later return false.
        if (skinType != 0)
        {
            checkDataSkin();
        }

        if (categoryVar == null || xRange == null) {
            return false;
        }
        if (responseVar == null || yRange == null) {
            return false;
        }
        PositionEncoder ve;
        if (xEncoder == null) {
            return false;
        }
        if (yEncoder == null) {
            return false;
        }

        // ve holds the category-axis encoder here: x when orientation is 0, y otherwise.
        ve = orientation == 0 ? xEncoder : yEncoder;

        ValueMap map = ve.getValueMap();
        // The casts below assume discreteCategory matches the variable type: a StringVariable for
        // discrete categories, a NumericVariable otherwise.
        if (discreteCategory && !(map instanceof StringToNumericMap)) {
            return false;
        }

        NumericMapper catMapper = null;

        if (discreteCategory) {
            catMapper = new StringToNumericMapper();
            ((StringToNumericMapper) catMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) catMapper).input.connectFrom(((StringVariable) categoryVar).value);
        } else {
            catMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) catMapper).setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) catMapper).input.connectFrom(((NumericVariable) categoryVar).value);
        }

        // barSize starts as the cluster slot in mapped units. For example, stride 40 with
        // clusterWidth 0.85 gives 34.
        double stride = getStride();
        double barSize = clusterWidth*stride;
        // discreteOffset is a fraction of the stride. Its sign is flipped on a reversed category
        // axis.
        double discreteOffsetValue = discreteOffset * stride;
        if (ve.isReversed()) {
            discreteOffsetValue = -discreteOffsetValue;
        }

        // From here ve is the response-axis encoder. The error-bar and target mappers below take
        // their map from it.
        ve = orientation == 0 ? yEncoder : xEncoder;

        map = ve.getValueMap();
        // This check also covers the unchecked casts made later for the stacked, label and error
        // mappers that use this same map.
        if (!(map instanceof ContinuousRangeToNumericMap)) {
            return false;
        }

        ContinuousRangeToNumericMapper responseMapper = new ContinuousRangeToNumericMapper();
        responseMapper.setMap((ContinuousRangeToNumericMap) map);
        responseMapper.input.connectFrom(responseVar.value);

        // The baseline is mapped like a response value, giving the pixel start of unstacked bars
        // and the baseline segment.
        ContinuousRangeToNumericMapper baseMapper = new ContinuousRangeToNumericMapper();
        baseMapper.setMap((ContinuousRangeToNumericMap) map);
        baseMapper.input.setValue(baseline);

        // Shared string input for all group-keyed mappers. It is connected only inside the
        // groupVar branch, from the raw or the reordered group values.
        StringProperty groupPipe = new StringProperty();

        // Local copy, because stacked reordering may replace it.
        Probe probe = this.probe;

        Object fillMapper = null;

        if (colorVar != null && colorEncoder != null) {
            map = colorEncoder.getValueMap();

            // Numeric colour reads colorVar values directly. Only the continuous-range map
            // substitutes missingColorResponseColor for missing values.
            if (numericColor) {
                if (map instanceof ContinuousRangeToColorMap) {
                    ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
                    crtcm.setMap((ContinuousRangeToColorMap) map);
                    crtcm.input.connectFrom(((NumericVectorVariable) colorVar).value);
                    fillMapper = crtcm;
                    ((ColorMapper) fillMapper).setReplaceMissingValues(true);
                    ((ColorMapper) fillMapper).setMissingReplacement(missingColorResponseColor);
                } else if (((Object) map) instanceof NumericToColorMap) {
                    NumericToColorMapper ntcm = new NumericToColorMapper();
                    ntcm.setMap((NumericToColorMap) (Object) map);
                    ntcm.input.connectFrom(((NumericVectorVariable) colorVar).value);
                    fillMapper = ntcm;
                } else if (((Object) map) instanceof DiscreteRangeToColorMap) {
                    DiscreteRangeToColorMapper drtcm = new DiscreteRangeToColorMapper();
                    drtcm.setMap((DiscreteRangeToColorMap) (Object) map);
                    drtcm.input.connectFrom(((NumericVectorVariable) colorVar).value);
                    fillMapper = drtcm;
                } else {
                    return false;
                }
            } else {
                if (map instanceof StringToColorMap)
                {
                    Color c;
                    StringToColorMapper stcm = new StringToColorMapper();
                    // Without indexVar the encoder's own map decides. With indexVar, each unique
                    // value takes colorArray[(index - 1) mod length]; for example, index 7 with 5
                    // colours gives cl[1].
                    if (indexVar == null) {
                        stcm.setMap((StringToColorMap) map);
                    } else {
                        Color[] cl = colorEncoder.colorArray;
                        for (int i = 0; i < colorVar.getUniqueValueCount(); i++) {
                            int obs = ((StringVariable) colorVar).getFirstOccurringValueIndex(i);

                            try {
                                int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;

                                // A negative style transparency means the overlay's data
                                // transparency applies instead.
                                if (fillStyle.getTransparency() < 0) {
                                    c = applyDataTransparency(cl[idx % cl.length]);
                                } else {
                                    c = Overlay.applyTransparency(cl[idx % cl.length], fillStyle.getTransparency());
                                }
                            } catch (MissingValueException e) {
                                // A missing index falls back to the fill style colour; a missing
                                // unique value becomes the mapper's missing replacement.
                                c = applyDataTransparency(fillStyle);
                            }

                            try {
                                String gval = ((StringVariable) colorVar).uniqueValue.getValue(i);
                                stcm.add(gval, c);
                            } catch (MissingValueException e) {
                                stcm.setMissingReplacement(c, e.getMissingValue());
                            }
                        }
                    }

                    fillMapper = stcm;
                    stcm.input.connectFrom(groupPipe);
                } else {
                    return false;
                }
            }
        }

        Object lineMapper = null;

        if (lineColorVar != null && lineColorEncoder != null) {
            map = lineColorEncoder.getValueMap();

            if (numericLineColor) {
                if (map instanceof ContinuousRangeToColorMap) {
                    ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
                    crtcm.setMap((ContinuousRangeToColorMap) map);
                    crtcm.input.connectFrom(((NumericVectorVariable) lineColorVar).value);
                    lineMapper = crtcm;
                    ((ColorMapper) lineMapper).setReplaceMissingValues(true);
                    ((ColorMapper) lineMapper).setMissingReplacement(missingColorResponseColor);
                } else if (((Object) map) instanceof NumericToColorMap) {
                    NumericToColorMapper ntcm = new NumericToColorMapper();
                    ntcm.setMap((NumericToColorMap) (Object) map);
                    ntcm.input.connectFrom(((NumericVectorVariable) lineColorVar).value);
                    lineMapper = ntcm;
                } else if (((Object) map) instanceof DiscreteRangeToColorMap) {
                    DiscreteRangeToColorMapper drtcm = new DiscreteRangeToColorMapper();
                    drtcm.setMap((DiscreteRangeToColorMap) (Object) map);
                    drtcm.input.connectFrom(((NumericVectorVariable) lineColorVar).value);
                    lineMapper = drtcm;
                } else {
                    return false;
                }
            } else {
                if (map instanceof StringToColorMap)
                {
                    Color c;

                    StringToColorMapper stcm = new StringToColorMapper();
                    if (indexVar == null) {
                        stcm.setMap((StringToColorMap) map);
                    } else {
                        Color[] lcl = lineColorEncoder.colorArray;

                        for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {
                            int obs = ((StringVariable) lineColorVar).getFirstOccurringValueIndex(i);
                            try {
                                int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;
                                c = applyDataTransparency(lcl[idx % lcl.length]);
                            } catch (MissingValueException e) {
                                // A missing index falls back to the edge colour.
                                c = applyDataTransparency(getEdgeStyle().getColor());
                            }

                            try {
                                String gval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                                stcm.add(gval, c);
                            } catch (MissingValueException e) {
                                stcm.setMissingReplacement(c, e.getMissingValue());
                            }
                        }
                    }

                    lineMapper = stcm;
                    stcm.input.connectFrom(groupPipe);
                } else {
                    return false;
                }
            }
        }


        StringToNumberMapper linePatternMapper = null;

        // Line patterns are keyed by group string. A value absent from styleList, or a missing
        // value, uses the edge style.
        if (lineVar != null && lineEncoder != null) {
            linePatternMapper = new StringToNumberMapper();
            LineAttrs[] ll = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;

            LineAttrs ls;

            linePatternMapper.setReplaceMissingValues(true);
            linePatternMapper.setLabelMissingValues(true);
            linePatternMapper.input.connectFrom(groupPipe);
            for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {
                if (indexVar == null) {
                    try {
                        String lval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                        if (ht.get(lval) == null) {
                            ls = edgeStyle;
                        } else {
                            ls = (LineAttrs) ht.get(lval);
                        }
                    } catch (MissingValueException e) {
                        ls = edgeStyle;
                    }
                } else {
                    int obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(i);
                    try {
                        int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;
                        ls = ll[idx % ll.length];
                    } catch (MissingValueException e) {
                        ls = edgeStyle;
                    }
                }

                try {
                    String gval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                    linePatternMapper.add(gval, new Double(ls.getLinePattern()));
                } catch (MissingValueException e) {
                    linePatternMapper.setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
                }
            }
        }

        ColorMapper fillPatternColorMapper = null;

        // The fill pattern colour map is used as a StringToColorMap keyed by group.
        if (fillPatternColorVar != null && fillPatternColorEncoder != null) {
            map = fillPatternColorEncoder.getValueMap();

            StringToColorMapper stcm = new StringToColorMapper();
            if (indexVar == null) {
                stcm.setMap((StringToColorMap) map);
            } else {

                Color c;
                Color[] fpcl = fillPatternColorEncoder.colorArray;
                for (int i = 0; i < fillPatternColorVar.getUniqueValueCount(); i++) {
                    int obs = ((StringVariable) fillPatternColorVar).getFirstOccurringValueIndex(i);
                    try {
                        int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;

                        if (fillPatternStyle.getTransparency() <0)
                            c = applyDataTransparency(fpcl[idx % fpcl.length]);
                        else
                            c = Overlay.applyTransparency(fpcl[idx % fpcl.length], fillPatternStyle.getTransparency());
                    } catch (MissingValueException e) {
                        c = applyDataTransparency(fillPatternStyle);
                    }

                    try {
                        String gval = ((StringVariable) fillPatternColorVar).uniqueValue.getValue(i);
                        stcm.add(gval, c);
                    } catch (MissingValueException e) {
                        stcm.setMissingReplacement(c, e.getMissingValue());
                    }
                }
            }

            fillPatternColorMapper = stcm;
            stcm.input.connectFrom(groupPipe);
        }

        NumericProperty fillPatternWidth = new NumericProperty();
        IntegerProperty fillPatternType = new IntegerProperty();

        // A pattern of -1 stands for a value with no entry or a missing index. Without a pattern
        // variable, one style pattern applies to every bar.
        if (fillPatternVar != null && fillPatternEncoder != null) {
            int p;

            int[] pat = fillPatternEncoder.patternArray;
            HashMap ht = fillPatternEncoder.patternList;

            StringToNumberMapper fillPatternTypeMapper = new StringToNumberMapper();
            StringToNumberMapper fillPatternWidthMapper = new StringToNumberMapper();

            fillPatternWidthMapper.setReplaceMissingValues(true);
            fillPatternWidthMapper.setLabelMissingValues(true);
            fillPatternTypeMapper.setReplaceMissingValues(true);
            fillPatternTypeMapper.setLabelMissingValues(true);

            fillPatternWidthMapper.input.connectFrom(groupPipe);
            fillPatternTypeMapper.input.connectFrom(groupPipe);

            for (int i = 0; i < fillPatternVar.getUniqueValueCount(); i++) {
                if (indexVar == null) {
                    try {
                        String fpval = ((StringVariable) fillPatternVar).uniqueValue.getValue(i);
                        if (ht.get(fpval) == null) {
                            p = -1;
                        } else {
                            p = ((Integer) ht.get(fpval)).intValue();
                        }
                    } catch (MissingValueException e) {
                        p = -1;
                    }
                } else {
                    int obs = ((StringVariable) fillPatternVar).getFirstOccurringValueIndex(i);
                    try {
                        int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;
                        p = pat[idx % pat.length];
                    } catch (MissingValueException e) {
                        p = -1;
                    }
                }

                try {
                    String gval = ((StringVariable) fillPatternVar).uniqueValue.getValue(i);
                    fillPatternWidthMapper.add(gval, new Double(FillPatternAttrs.getPatternWidth(p)));
                    fillPatternTypeMapper.add(gval, new Double(getGLFillPattern(p)));
                } catch (MissingValueException e) {
                    fillPatternWidthMapper.setMissingReplacement(FillPatternAttrs.getPatternWidth(p),
                                                                 e.getMissingValue());
                    fillPatternTypeMapper.setMissingReplacement(getGLFillPattern(p), e.getMissingValue());
                }
            }

            fillPatternWidth.connectFrom(fillPatternWidthMapper);
            fillPatternType.connectFrom(fillPatternTypeMapper);
        } else {
            int p = fillPatternStyle.getPattern();
            fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(p));
            fillPatternType.setValue(getGLFillPattern(p));
        }

        NumericMapper yUpperErrorMapper = null;

        // The error and target mappers are created here, but their inputs are connected only after
        // the processor set-up below.
        if (yUpperErrorVar != null && ve != null) {
            map = ve.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            yUpperErrorMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yUpperErrorMapper).setMap((ContinuousRangeToNumericMap) map);
        }

        NumericMapper yLowerErrorMapper = null;

        if (yLowerErrorVar != null && ve != null) {
            map = ve.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            yLowerErrorMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yLowerErrorMapper).setMap((ContinuousRangeToNumericMap) map);
        }

        NumericMapper targetMapper = null;

        if (targetVar != null && ve != null) {
            map = ve.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            targetMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) targetMapper).setMap((ContinuousRangeToNumericMap) map);
        }

        SASFormat format = null;

        format = orientation == 0 ? xEncoder.getInput().getFormat() : yEncoder.getInput().getFormat();

        // The category-axis format goes onto the category only for discrete categories. The
        // response format is skipped for 100% bars, which use group100Format for labels.
        if (format != null && discreteCategory) {
            categoryVar.setFormat(new GTKFormat(format));
        }

        format = orientation == 0 ? yEncoder.getInput().getFormat() : xEncoder.getInput().getFormat();

        if (format != null && !group100) {
            responseVar.setFormat(new GTKFormat(format));
        }

        VariableProcessor vp = new VariableProcessor();

        // Observation subsetting and the where clause apply only to a single response.
        if (subset && !isMultiResponse()) {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }

        // sort category before processor sees it
        categoryVar.setUniqueValueSort(0);

        // With a statistic, the category (and raw group) become processor groups, and the
        // response, sort, error and target variables are summarised with that statistic.
        if (statistic != -1)  // some statistic
        {
            vp.addGroupVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(rawGroupVar);

                // Only group orders 1 and 2 request a sort of the raw group values; any other
                // order keeps the processor default.
                if (getGroupOrder() == 1) {
                    rawGroupVar.setUniqueValueSort(1);
                } else if (getGroupOrder() == 2) {
                    rawGroupVar.setUniqueValueSort(2);
                }
            }

            vp.addVariable(responseVar, statistic);

            if (categorySortVar != null) {
                vp.addVariable(categorySortVar, statistic);
            }

            if (yLowerErrorVar != null) {
                vp.addVariable(yLowerErrorVar, statistic);
            }

            if (yUpperErrorVar != null) {
                vp.addVariable(yUpperErrorVar, statistic);
            }

            if (targetVar != null) {
                vp.addVariable(targetVar, statistic);
            }
        } else // statistic == -1 implies normal processing
        {
            // Without a statistic, rows pass through unsummarised. The category is grouped only
            // when a group variable is present.
            vp.addVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(categoryVar);
                vp.addGroupVariable(rawGroupVar);

                if (getGroupOrder() == 1) {
                    rawGroupVar.setUniqueValueSort(1);
                } else if (getGroupOrder() == 2) {
                    rawGroupVar.setUniqueValueSort(2);
                }
            }

            vp.addVariable(responseVar);

            if (categorySortVar != null) {
                vp.addVariable(categorySortVar);
            }

            if (yLowerErrorVar != null) {
                vp.addVariable(yLowerErrorVar);
            }

            if (yUpperErrorVar != null) {
                vp.addVariable(yUpperErrorVar);
            }

            if (targetVar != null) {
                vp.addVariable(targetVar);
            }
        }

        // Gradient colour variables are summarised with their own statistic.
        if (gradientColor) {
            if (colorVar != null) {
                vp.addVariable(colorVar, colorStatistic);
            }

            if (lineColorVar != null) {
                vp.addVariable(lineColorVar, colorStatistic);
            }
        }

        if (!isMultiResponse()) {
            addCRDWhereClause(vp);
        }

        BidirectionalAccumulatorByCategory accumStart = null;
        BidirectionalAccumulatorByCategory accumEnd = null;

        ContinuousRangeToNumericMapper accumStartMapper = null;
        ContinuousRangeToNumericMapper accumEndMapper = null;
        BidirectionalAccumulatorByCategory lineAccumulator = null;

        offsetCalculator = null;

        // cluster
        NumericPipe categoryMapper = catMapper;

        if (groupVar != null) {
            // Maps each group value to its column category. A missing group value gets no entry.
            String[] gvalues = StatGraph.isOLAP() ? getOLAPGroupAllValues() : getGroupValues();
            // build a hashmap: value string to "column category"
            HashMap value2ColumnCategory = new HashMap();
            for (int i = 0; i < groupVar.getUniqueValueCount(); i++) {
                try {
                    String v = ((StringVariable) groupVar).uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
                    value2ColumnCategory.put(v, new Integer(groupCategory_column));
                } catch (MissingValueException me) {
                    // no group
                }
            }
            // Cluster layout: each observation gets its own precomputed bar position. Rows are
            // walked category by category, groupsPerCategory[i] rows at a time, with offset
            // holding the index of the category's first row. So the observations must be ordered
            // by category and then by group.
            if (groupDisplay == 0) {
                NumericVector barPosition = new NumericVector();

                // maxGroupsPerCategory must hold an Integer entry for overlayID, or the unboxing
                // fails.
                int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

                // The cluster width is split evenly among the largest group count of any category
                // and rounded to whole pixels. For example, 34 / 3 = 11.33 rounds to 11.
                barSize = Math.round(barSize/maxGroups);

                int offset = 0;  // maintain record of previous categories' total sum

                groupVar.getUniqueValueCount();
                for (int i = 0;
                     i < categoryVar.getUniqueValueCount(); i++) {
                    ArrayList groupCategory = getSortedGroupCategory(offset, groupsPerCategory[i]);
                    for (int j = 0; j < groupsPerCategory[i]; j++) {
                        try {
                            // compute cluster position category by category
                            int pos;
                            // With group order 1 or 2 the rows are already sorted by the
                            // processor, so the row index is the slot. Otherwise the slot is the
                            // rank of this row's group category in the sorted list for the
                            // category.
                            if (groupOrder == 1 || groupOrder == 2) {
                                pos = j;
                            } else {
                                int currGroup = ((StringVariable) groupVar).category.getValue(offset + j);

                                pos = groupCategory.indexOf(new Integer(currGroup));
                            }
                            double x;
                            if (discreteCategory) {
                                x = ((StringToNumericMapper) catMapper).getValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                x = ((ContinuousRangeToNumericMapper) catMapper).getValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            // This centres the g bars of a category on its mapped position. With
                            // barSize 11 and g = 3, the shift is (1.5 - 0.5) * 11 = 11, giving
                            // positions c-11, c and c+11. With g = 2, the shift truncates 5.5 to
                            // 5, giving c-5 and c+6.
                            x -= (int) ((groupsPerCategory[i] / 2.0 - .5) * barSize);
                            x += barSize * pos;
                            barPosition.addValue(x);
                        }
                        catch (MissingValueException e) {
                            // A missing value still adds a NaN slot, so barPosition stays aligned
                            // with the observation rows that bar.position reads.
                            barPosition.addValue(Double.NaN);
                        }
                    }

                    offset += groupsPerCategory[i];
                }

                // From here on categoryMapper is this per-observation vector, not the category
                // mapper. Cluster labels reuse it for their positions.
                categoryMapper = barPosition;   // modified position mapper
                groupPipe.connectFrom(((StringVariable) groupVar).value);

                // 100% cluster bars map response * weight instead of the raw response.
                if (group100) {
                    Calculator percent = new Calculator("inA*inB");
                    percent.inA.connectFrom(responseVar.value);
                    percent.inB.connectFrom(percentWeight);

                    responseMapper.input.connectFrom(percent);

                }
            } else   // stack (and 100)
            {
                NumericProperty catNoPipe = new NumericProperty();
                NumericProperty respPipe = new NumericProperty();
                double[] pctWeight = null;

                // Stacking with group order 3 and a single response: the rows of each category are
                // copied into sorted group order. indexLookup records, for each new row, the row
                // it came from, so the probe can be reordered to match.
                if (!isMultiResponse() && groupOrder == 3) {
                    int n = ((Variable) categoryVar).getValueCount();
                    int[] catNo = new int[n];
                    double[] resp = new double[n];
                    String[] grp = new String[n];
                    pctWeight = new double[n];
                    int[] indexLookup = new int[n];

                    groupVar.getUniqueValueCount();
                    responseVar.getValueCount();

                    int offset = 0;  // maintain record of previous categories' total sum
                    for (int i = 0; i < categoryVar.getUniqueValueCount(); i++) {
                        ArrayList groupCategory = getSortedGroupCategory(offset, groupsPerCategory[i]);
                        for (int j = 0; j < groupsPerCategory[i]; j++) {
                            int old_obs = 0;
                            int new_obs = 0;
                            try {
                                int pos;
                                if (groupOrder == 1 || groupOrder == 2) {
                                    pos = j;
                                } else {
                                    int currGroup = ((StringVariable) groupVar).category.getValue(offset + j);
                                    pos = groupCategory.indexOf(new Integer(currGroup));
                                }

                                old_obs = offset + j;
                                new_obs = offset + pos;
                                // new_obs = offset + pos moves the row to its sorted slot inside
                                // its own category. Category, response, group and weight are all
                                // written at the same slot so they stay aligned.
                                indexLookup[new_obs] = old_obs;
                                grp[new_obs] = ((StringVariable) groupVar).value.getValue(old_obs);
                                if (discreteCategory) {
                                    catNo[new_obs] = ((StringVariable) categoryVar).category.getValue(old_obs);
                                } else {
                                    catNo[new_obs] = ((NumericVariable) categoryVar).category.getValue(old_obs);
                                }
                                resp[new_obs] = ((NumericVariable) responseVar).value.getValue(old_obs);

                                if (group100) {
                                    // A missing weight becomes NaN, so the product for that row is
                                    // NaN too.
                                    if (!percentWeight.isMissing(old_obs)) {
                                        pctWeight[new_obs] = percentWeight.getValue(old_obs);
                                    } else {
                                        pctWeight[new_obs] = Double.NaN;
                                    }
                                }
                            } catch (MissingValueException me) {
                                resp[new_obs] = Double.NaN;
                            }
                        }

                        offset += groupsPerCategory[i];
                    }

                    NumericVector catNoVector = new NumericVector();
                    NumericVector respVector = new NumericVector();
                    for (int i = 0; i < n; i++) {
                        catNoVector.addValue(catNo[i]);
                        respVector.addValue(resp[i]);
                    }
                    catNoPipe.connectFrom( catNoVector );
                    respPipe.connectFrom( respVector );

                    StringVectorVariable svv = new StringVectorVariable();
                    svv.setBlankMissing(false);
                    svv.connectFrom(grp);
                    groupPipe.connectFrom(svv.value);

                    // The rearranged probe replaces the overlay probe for the bar and the
                    // connector, so hit data follows the reordered rows.
                    probe = rearrangeProbePipes(indexLookup);
                } else {
                    if (discreteCategory) {
                        catNoPipe.connectFrom( ((StringVariable) categoryVar).category );
                    } else {
                        catNoPipe.connectFrom( ((NumericVariable) categoryVar).category );
                    }
                    respPipe.connectFrom( ((NumericVariable) responseVar).value );
                    groupPipe.connectFrom( (((StringVariable) groupVar).value) );
                }

                // For 100% stacks, each segment's size is response * weight.
                Calculator percent = null;
                if (group100) {
                    percent = new Calculator("inA*inB");
                    percent.inA.connectFrom(respPipe);
                    if( groupOrder == 3 &&
                            pctWeight != null ) {
                        NumericVector percentWeight2 = new NumericVector();
                        for (int i=0; i < pctWeight.length; i++) {
                            percentWeight2.addValue(pctWeight[i]);
                        }
                        // With reordered rows the weights must come from the reordered copy. Using
                        // percentWeight here would pair each response with another row's weight.
                        percent.inB.connectFrom(percentWeight2);
                    } else {
                        percent.inB.connectFrom(percentWeight);
                    }
                }

                // Two accumulators run over the same category and input and differ only in the
                // post-accumulate flag. accumStart feeds the segment start and accumEnd the
                // segment end (see the bar wiring below).
                accumStart = new BidirectionalAccumulatorByCategory();
                accumStart.category.connectFrom(catNoPipe);
                if (group100) {
                    accumStart.input.connectFrom(percent);
                } else {
                    accumStart.input.connectFrom(respPipe);
                }
                accumStart.setPostAccumulate(true);

                accumEnd = new BidirectionalAccumulatorByCategory();
                accumEnd.category.connectFrom(catNoPipe);
                if (group100) {
                    accumEnd.input.connectFrom(percent);
                } else {
                    accumEnd.input.connectFrom(respPipe);
                }
                accumEnd.setPostAccumulate(false);

                ve = orientation == 0 ? yEncoder : xEncoder;

                map = ve.getValueMap();

                accumStartMapper = new ContinuousRangeToNumericMapper();
                accumStartMapper.setMap((ContinuousRangeToNumericMap) map);
                accumStartMapper.input.connectFrom(accumStart.value);

                accumEndMapper = new ContinuousRangeToNumericMapper();
                accumEndMapper.setMap((ContinuousRangeToNumericMap) map);
                accumEndMapper.input.connectFrom(accumEnd.value);
            }

            if (isConnectOn())
            {
                lineAccumulator = new BidirectionalAccumulatorByCategory();
                lineAccumulator.setStartValue(baseline);
                if (discreteCategory) {
                    lineAccumulator.category.connectFrom(((StringVariable) categoryVar).category);
                } else {
                    lineAccumulator.category.connectFrom(((NumericVariable) categoryVar).category);
                }
                lineAccumulator.input.connectFrom(responseMapper);
                lineAccumulator.setPostAccumulate(false);
            }
        }



        Calculator middle = new Calculator("(inA+inB)/2");
        middle.inA.connectFrom(baseMapper);
        if (groupVar != null && groupDisplay == 1) {
            middle.inA.connectFrom(accumStart);
        }
        middle.inB.connectFrom(responseMapper);

        if (yUpperErrorMapper != null) {
            ((ContinuousRangeToNumericMapper) yUpperErrorMapper).input.connectFrom(((NumericVariable) yUpperErrorVar).value);
        }
        if (yLowerErrorMapper != null) {
            ((ContinuousRangeToNumericMapper) yLowerErrorMapper).input.connectFrom(((NumericVariable) yLowerErrorVar).value);
        }

        if (targetMapper != null) {
            ((ContinuousRangeToNumericMapper) targetMapper).input.connectFrom(((NumericVariable) targetVar).value);
        }

        loadSkinImage();

        // The discrete offset applies only to discrete categories; continuous positions are used
        // as mapped.
        NumericPipe categoryPipe = discreteCategory ?
                makeOffsetCalculator(discreteOffsetValue, categoryMapper)
            : categoryMapper;

        // Elements are appended in a fixed order: bar, target bar, connector, baseline, segment
        // labels, value labels, data labels, error bars, highlight tags.
        networkRoot.removeAllElements();

        bar = new Bar();
        networkRoot.addElement(bar);
        bar.VGFRenderModeOn.setValue(StatGraph.VGF);

        bar.setSubpixelRendering(subpixelRendering);

        // The zero-height setting is applied only to ungrouped or clustered bars.
        if (groupVar == null || (groupVar != null && groupDisplay == 0)) {
            bar.setDisplayZeroHeightBar(displayZeroHeightBar);
        }

        bar.edgeOn.setValue(edgeOn);

        // With no group-driven fill, line colour or pattern, the GROUP attribute variable is
        // dropped, so hasAttrVar("GROUP") is false below.
        if ((fillMapper == null) && (lineMapper == null) && (linePatternMapper == null)) {
            removeAttrVar("GROUP");
        }

        DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper) getAttrVarMapper("GROUP") : null;
        if (groupAttrMapper != null) {
            groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
            groupAttrMapper.setUseFillTransparency(useFillTransparency);
            groupAttrMapper.setLineTransparency(dataTransparency);
            groupAttrMapper.variable = groupPipe;
            groupAttrMapper.fillColorMapper = (ColorMapper) fillMapper;
            // With no line colour mapper, the group line colour comes from the fill pattern colour
            // mapper.
            groupAttrMapper.lineColorMapper = lineMapper != null ? (ColorMapper) lineMapper : fillPatternColorMapper;
            groupAttrMapper.linePatternMapper = linePatternMapper;
            // Registers the "outline" thickness pipe that edgeWidth reads below.
            groupAttrMapper.addLineThicknessPipe("outline", getEdgeStyle().getWidth());
        }

        NumericProperty outlinePattern = new NumericProperty();
        // The group line pattern drives the outline only when the outline is the sole visual: no
        // fill, no fill pattern, and useEdgePattern off.
        if (linePatternMapper != null && !useEdgePattern && !fillOn && !fillPatternOn) {
            if (groupAttrMapper != null) {
                outlinePattern.connectFrom(groupAttrMapper.linePattern);
            } else {
                outlinePattern.connectFrom(linePatternMapper);
            }
        } else {
            outlinePattern.setValue(getEdgeStyle().getLinePattern());
        }

        if (edgeOn) {
            // A colour-response attribute builds its own mapper over the union colour range. On
            // error it warns and falls back to the raw line mapper.
            if (lineMapper != null && !useEdgeColor) {
                if (hasAttrVar("COLORRESPONSE")) {
                    RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                    ContinuousRange cr = getUnionAllColorRange();
                    double min = cr.getMin();
                    double max = cr.getMax();

                    String error = mapper.createColorMapper(min, max, true);
                    if (error != null) {
                        StatGraph.printWarning(error);
                        bar.edgeColor.connectFrom((ColorPipe) lineMapper);
                    } else {
                        mapper.setTransparency(dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) lineMapper).input;
                        bar.edgeColor.connectFrom(mapper.color);
                    }
                } else {
                    // The group attribute colours take precedence unless gradient colour is on.
                    if ( groupAttrMapper != null && ! gradientColor ) {
                        bar.edgeColor.connectFrom(groupAttrMapper.lineColor);
                    } else {
                        bar.edgeColor.connectFrom((ColorPipe) lineMapper);
                    }
                }
            } else {
                bar.edgeColor.setValue(applyDataTransparency(getEdgeStyle().getColor()));
            }
        }



        bar.fillOn.setValue(fillOn);

        // Extruded bars never draw fill patterns. The pattern colour comes from a mapper only when
        // the style sets no colour.
        if (fillPatternOn && !isExtrudedOverlay()) {
            bar.fillPatternOn.setValue(fillPatternOn);
            bar.fillPatternType.connectFrom(fillPatternType);
            bar.fillPatternWidth.connectFrom(fillPatternWidth);
            if ( fillPatternColorMapper != null &&
                 fillPatternStyle.getColor() == null ) {
                if ( groupAttrMapper != null ) {
                    bar.fillPatternColor.connectFrom( groupAttrMapper.lineColor );
                } else {
                    bar.fillPatternColor.connectFrom( fillPatternColorMapper );
                }
            } else {
                if ( gradientColor && !isFillOn() ) {
                bar.fillPatternColor.connectFrom((ColorPipe) lineMapper);
                } else {
                    bar.fillPatternColor.setValue(applyDataTransparency(fillPatternStyle));
                }
            }

            bar.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
        }

        bar.setSkin(skinImage);
        bar.setDPIScaleFactor((float) StatGraph.dataDPIScaleFactor);
        bar.setPixelBenderImages(pixelBenderImages);

        // Skin types 1 and 2 are not passed on to the bar.
        if ((skinType != 1) &&
            (skinType != 2)) {
            bar.setSkinType(skinType);
        }

        if (fillOn) {
            // Extruded bars always shade with a gradient, as do both gradient fill types.
            boolean showGradient = isExtrudedOverlay();
            bar.gradientOn.setValue(showGradient || fillType == FILL_ALPHAGRADIENT || fillType == FILL_GRADIENT);
            bar.gradientDirection.setValue(1);
            if (fillMapper != null) {
                if (hasAttrVar("COLORRESPONSE")) {
                    RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                    ContinuousRange cr = getUnionAllColorRange();
                    double min = cr.getMin();
                    double max = cr.getMax();

                    String error = mapper.createColorMapper(min, max);
                    if (error != null) {
                        StatGraph.printWarning(error);
                        bar.color1.connectFrom((ColorPipe) fillMapper);
                        if (fillType == FILL_SOLID) {
                            bar.color2.connectFrom((ColorPipe) fillMapper);
                        } else if (fillType == FILL_GRADIENT) {
                            bar.color2.setValue(applyDataTransparency(gradientEndColor));
                        }
                        else {
                            // Alpha gradients fade the mapped colour toward endAlpha, one colour
                            // per value.
                            bar.color2.connectFrom(alphaColor((ColorPipe) fillMapper, colorVar.getValueCount(), endAlpha));
                        }
                    } else {
                        mapper.setTransparency(fillStyle.getTransparency() >= 0 ? fillStyle.getTransparency() : dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) fillMapper).input;
                        bar.color1.connectFrom(mapper.color);
                        if (fillType == FILL_SOLID) {
                            bar.color2.connectFrom(mapper.color);
                        } else if (fillType == FILL_GRADIENT) {
                            bar.color2.setValue(applyDataTransparency(gradientEndColor));
                        }
                        else {
                            bar.color2.connectFrom(alphaColor(mapper.color, colorVar.getValueCount(), endAlpha));
                        }
                    }
                } else {
                    if (showGradient) {
                        int count = groupVar.getValueCount();
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            bar.color1.connectFrom(brighterColor(groupAttrMapper.fillColor,count));
                            bar.color2.connectFrom(groupAttrMapper.fillColor);
                        } else {
                            bar.color1.connectFrom(brighterColor((ColorPipe) fillMapper,count));
                            bar.color2.connectFrom((ColorPipe) fillMapper);
                        }
                    } else {
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            bar.color1.connectFrom(groupAttrMapper.fillColor);
                        } else {
                            bar.color1.connectFrom((ColorPipe) fillMapper);
                        }
                        if (fillType == FILL_ALPHAGRADIENT) {
                            // The alpha colours are sized by the colour variable under gradient
                            // colour, otherwise by the group variable.
                            int count = gradientColor ? colorVar.getValueCount() : groupVar.getValueCount();
                            if ( groupAttrMapper != null && ! gradientColor ) {
                                bar.color2.connectFrom(alphaColor(groupAttrMapper.fillColor, count, endAlpha));
                            } else {
                                bar.color2.connectFrom(alphaColor((ColorPipe) fillMapper, count, endAlpha));
                            }
                        }
                        else if (fillType == FILL_GRADIENT) {
                            bar.color2.setValue(applyDataTransparency(gradientEndColor));
                        }
                    }
                }
            } else {
                if (showGradient) {
                    bar.color1.setValue(brighterColor(applyDataTransparency(fillStyle)));
                    bar.color2.setValue(applyDataTransparency(fillStyle));
                } else {
                    bar.color1.setValue(applyDataTransparency(fillStyle));
                    if (fillType == FILL_ALPHAGRADIENT) {
                        bar.color2.setValue(alphaColor(applyDataTransparency(fillStyle), endAlpha));
                    }
                     else if (fillType == FILL_GRADIENT) {
                        bar.color2.setValue(applyDataTransparency(gradientEndColor));
                    }
                }
            }
        } else // not fill - color is lineColor
        {
            // Without fill, the bar's primary colour is the line colour.
            if (lineMapper != null && !useEdgeColor) {
                if ( groupAttrMapper != null && ! gradientColor ) {
                    bar.color1.connectFrom(groupAttrMapper.lineColor);
                } else {
                    bar.color1.connectFrom((ColorPipe) lineMapper);
                }
            } else {
                bar.color1.setValue( applyDataTransparency(getEdgeStyle().getColor()) );
            }
        }

        // The group thickness pipe is read only when GROUP survived and useLineThickness is off.
        if ( !useLineThickness && hasAttrVar("GROUP") ) {
            bar.edgeWidth.connectFrom((IntegerPipe) groupAttrMapper.lineThickness.get("outline"));
        } else {
            bar.edgeWidth.setValue(getEdgeStyle().getWidth());
        }

        bar.edgePattern.connectFrom(outlinePattern);

        bar.setUserData(probe);

        // Final thickness: a fraction of the slot, unless an explicit width is set for continuous
        // categories. For example, 34 * 0.85 = 28.9 ungrouped, or 11 * 0.85 = 9.35 per bar in a
        // 3-group cluster.
        if ( discreteCategory || intervalBarWidth < 0.0 ) {
            barSize = barWidth * barSize;
        } else {
            barSize = intervalBarWidth;
        }
        bar.verticalOn.setValue(orientation == 0);
        bar.position.connectFrom(categoryPipe);
        bar.thickness.setValue(barSize);
        bar.startValue.connectFrom(baseMapper);
        bar.endValue.connectFrom(responseMapper);

        // For stacked groups these connections replace the baseline and response connections made
        // just above.
        if (groupVar != null && groupDisplay == 1) {
            bar.startValue.connectFrom(accumStartMapper);
            bar.endValue.connectFrom(accumEndMapper);
        }

        if (isExtrudedOverlay()) {
            bar.setTwoD(false);

            bar.transform.translateZ.setValue(0.5 * extrusionDepth);
            // The depth is centred on z and scaled relative to the thickness. For example, depth
            // 20 with thickness 28.9 gives 0.69.
            bar.transform.scaleZ.setValue(extrusionDepth / barSize);
        }

        // Target markers use a second bar of zero length at the baseline with no fill or edge.
        // Marker sizes follow the DPI and size factors; for example, 10 * 1.5 * 1 = 15.
        if (targetMapper != null) {
            Bar bar2 = new Bar();
            networkRoot.addElement(bar2);
            bar2.verticalOn.setValue(orientation == 0);
            bar2.position.connectFrom(categoryPipe);
            bar2.thickness.setValue(barSize);
            bar2.startValue.connectFrom(baseMapper);
            bar2.endValue.connectFrom(baseMapper);
            bar2.fillOn.setValue(false);
            bar2.edgeOn.setValue(false);
            bar2.targetOn.setValue(true);
            bar2.targetValue.connectFrom(targetMapper);
            bar2.targetColor.setValue(applyDataTransparency(getTargetColor()));
            bar2.targetThickness.setValue(10.0 * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
            bar2.targetLineThickness.setValue(1.0 * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
        }

        if ( isConnectOn() && groupVar == null )  // only no group variables case implemented
        {
            LineConnector lineConnector = new LineConnector();
            lineConnector.setMultipleGroup( true );
            lineConnector.setPresortRequired(true);
            networkRoot.addElement(lineConnector);

            if( orientation == 0 ) {
                lineConnector.pointX.connectFrom(categoryPipe);
                lineConnector.pointY.connectFrom(responseMapper);
            } else {
                lineConnector.pointY.connectFrom(categoryPipe);
                lineConnector.pointX.connectFrom(responseMapper);
                // Horizontal bars carry missing values on the x axis.
                lineConnector.setSkipMissingOnXAxis(true);
            }

            lineConnector.color.setValue(applyDataTransparency(getConnectStyle().getColor()));
            lineConnector.setStipple(getConnectStyle().getStipplePattern(),
                                     getConnectStyle().getStippleFactor());

            lineConnector.linePattern.setValue(getConnectStyle().getLinePattern());
            lineConnector.lineWidth.setValue(getConnectStyle().getWidth());
            lineConnector.setUserData(probe);
            lineConnector.setConnectionOrder(connectionOrder);

            lineConnector.setSkipMissingOn(connectSkipMiss);
        }

        // The baseline spans the full category axis at the mapped baseline value.
        if ( baselineOn ) {
            LineSegment barBaseline = new LineSegment();
            networkRoot.addElement( barBaseline );

            if( orientation == 0 ) {
                barBaseline.beginX.setValue(xEncoder.getLowerLimit());
                barBaseline.beginY.connectFrom(baseMapper);
                barBaseline.endX.setValue(xEncoder.getUpperLimit());
                barBaseline.endY.connectFrom(baseMapper);
            } else {
                barBaseline.beginY.setValue(yEncoder.getLowerLimit());
                barBaseline.beginX.connectFrom(baseMapper);
                barBaseline.endY.setValue(yEncoder.getUpperLimit());
                barBaseline.endX.connectFrom(baseMapper);
            }

            barBaseline.color.setValue(applyDataTransparency(baselineStyle));
            barBaseline.lineWidth.setValue(baselineStyle.getWidth());
            barBaseline.setStipple( baselineStyle.getStipplePattern(),
                                 baselineStyle.getStippleFactor() );
        }

        if (showSegmentLabel) {
            // Unclipped labels go to a second root on the same channel, created once and cleared
            // on later calls.
            if (segmentLabelFitPolicy == SEGMENTLABEL_FIT_NOCLIP) {
                // make second NetworkRoot for unclipped labels
                if (networkRoot2 == null) {
                    networkRoot2 = new NetworkRoot(networkRoot.getChannel());
                } else {
                    networkRoot2.removeAllElements();
                }
            }

            // The accumulators and mappers are initialised now so their values can be read while
            // the labels are built, before the network itself evaluates them.
            if ( groupVar != null && groupDisplay == 1 ) {
                accumStart.init(new AInitAction(null));
                accumEnd.init(new AInitAction(null));
                accumStartMapper.init(new AInitAction(null));
                accumEndMapper.init(new AInitAction(null));
            } else {
                responseMapper.init(new AInitAction(null));
                baseMapper.init(new AInitAction(null));
            }

            SASFormat fmt;

            // Format precedence: the 100% format, then the segment label format, then
            // getFormat(610) for multiple responses or getFormat(2) otherwise, then
            // DataModel.defaultFormat. A format that supports a decimal width is rebuilt at its
            // maximum width with the same decimals.
            if (group100) {
                fmt = group100Format;
            } else {
                if (segmentLabelFormat != null) {
                    fmt = segmentLabelFormat;
                } else {
                    if (isMultiResponse()) {
                        fmt = getFormat(610);
                    } else {
                        fmt = getFormat(2);
                    }

                    if (fmt == null) {
                        fmt = DataModel.defaultFormat;
                    } else if (fmt.getFormatDescription().isDecimalWidthSupported()) {
                        int w = fmt.getFormatDescription().getMaxWidth();
                        int d = fmt.getDecimalWidth();
                        fmt = SASFormat.getInstance(fmt.getBaseFormatName() + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
                        fmt.setInsertBlanks(false);
                    }
                }
            }

            int n = categoryVar.getValueCount();
            StringVector lab = new StringVector();
            NumericVector midResp = new NumericVector();

            for (int i = 0;
                 i < n; i++) {
                try {
                    double mid;
                    double rVal;
                    if ( groupVar != null && groupDisplay == 1 )
                    {
                        // Stacked segments label the accumulator input (the response, or response
                        // times weight for 100%) and are placed midway between the accumulated
                        // start and end.
                        rVal = accumEnd.input.getValue(i);
                        double d1 = accumStart.value.getValue(i);
                        double d2 = accumEnd.value.getValue(i);
                        mid = 0.5*(d1 + d2);
                    } else
                    {
                        rVal = responseVar.value.getValue(i);
                        if (group100) rVal *= percentWeight.getValue(i);

                        mid = 0.5*(rVal + baseline);
                    }

                    midResp.addValue(mid);
                    // Only the thin policy shortens labels to fit the bar. w is the bar thickness
                    // and h the segment length in mapped units; they are swapped for horizontal
                    // bars so w always runs along x.
                    if (segmentLabelFitPolicy != SEGMENTLABEL_FIT_THIN) {
                        lab.addValue(fmt.format(new Double(rVal)).trim());
                    } else {
                        double w = barSize, h;
                        if (groupVar != null && groupDisplay == 1) {
                            h = Math.abs(accumEndMapper.getValue(i) - accumStartMapper.getValue(i));
                        } else {
                            h = Math.abs(responseMapper.getValue(i) - baseMapper.getValue(i));
                        }
                        if (orientation == 1) {
                            double temp = h;
                            h = w;
                            w = temp;
                        }
                        lab.addValue(thinSegmentLabel(fmt.format(new Double(rVal)).trim(), w, h, segmentLabelStyle.getFont()));
                    }
                } catch (MissingValueException e) {
                    // A missing value still adds a NaN position and an empty string, keeping the
                    // labels one per observation.
                    midResp.addValue(Double.NaN);
                    lab.addValue("");
                }
            }

            ve = orientation == 0 ? xEncoder : yEncoder;

            NumericPipe cMapper;
            // Clustered groups reuse the per-observation positions. Otherwise the category value
            // is mapped afresh.
            if ( (groupVar != null && groupDisplay == 0) ) {
                cMapper = categoryMapper;
            } else { // none or group stack
                if (discreteCategory) {
                    cMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) cMapper).setMap((StringToNumericMap) ve.getValueMap());
                    ((StringToNumericMapper) cMapper).input.connectFrom(((StringVariable) categoryVar).value);
                } else {
                    cMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) cMapper).setMap((ContinuousRangeToNumericMap) ve.getValueMap());
                    ((ContinuousRangeToNumericMapper) cMapper).input.connectFrom(((NumericVariable) categoryVar).value);
                }
            }

            NumericPipe cPipe = discreteCategory ?
                                makeOffsetCalculator(discreteOffsetValue, cMapper) 
                              : cMapper;

            ve = orientation == 0 ? yEncoder : xEncoder;

            ContinuousRangeToNumericMapper rMapper = new ContinuousRangeToNumericMapper();
            // Broken axes place labels through the broken value map.
            if (ve instanceof BrokenPositionEncoder) {
                rMapper.setMap(((BrokenPositionEncoder) ve).getBrokenValueMap());
            } else {
                rMapper.setMap((ContinuousRangeToNumericMap) ve.getValueMap());
            }

            rMapper.input.connectFrom(midResp);

            ColorProperty color = new ColorProperty();

            // With useSegmentLabelColor off, segment labels take the fill colour.
            if (!useSegmentLabelColor) {
                color.connectFrom((ColorPipe) fillMapper);
            } else {
                color.setValue(applyDataTransparency(segmentLabelStyle.getColor()));
            }

            RasterLabel label = new RasterLabel();

            label.string.connectFrom(lab); // formatted, blanks trimmed
            label.trimOn.setValue(true);
            label.color.connectFrom(color);
            label.fontName.setValue(segmentLabelStyle.getFont().getName());
            label.fontSize.setValue(segmentLabelStyle.getFont().getSize());
            label.fontStyle.setValue(segmentLabelStyle.getFont().getStyle());
            label.angle.setValue(0.0);

            if (orientation == 0) {
                label.transform.translateX.connectFrom(cPipe);
                label.transform.translateY.connectFrom(rMapper);
                label.horizontalJustification.setValue(1); // center
                label.verticalJustification.setValue(1);  // center
            } else {
                label.transform.translateX.connectFrom(rMapper);
                label.transform.translateY.connectFrom(cPipe);
                label.horizontalJustification.setValue(1);
                label.verticalJustification.setValue(1);
            }

            if (segmentLabelFitPolicy == SEGMENTLABEL_FIT_NOCLIP) {
                networkRoot2.addElement(label);
            } else {
                networkRoot.addElement(label);
            }
        }

        if (showBarValue && !labelDropped) {
            SASFormat fmt;

            if (group100) {
                fmt = group100Format;
            } else {
                // Same format precedence as for segment labels, with labelFormat in place of
                // segmentLabelFormat.
                if (labelFormat != null) {
                    fmt = labelFormat;
                } else {
                    if (isMultiResponse()) {
                        fmt = getFormat(610);
                    } else {
                        fmt = getFormat(2);
                    }

                    if (fmt == null) {
                        fmt = DataModel.defaultFormat;
                    } else if (fmt.getFormatDescription().isDecimalWidthSupported())
                    {
                        int w = fmt.getFormatDescription().getMaxWidth();
                        int d = fmt.getDecimalWidth();
                        fmt = SASFormat.getInstance(fmt.getBaseFormatName() +
                                       Integer.toString(w).trim() + "." +
                                       Integer.toString(d).trim());
                        fmt.setInsertBlanks(false);
                    }
                }
            }

            Object labelPipe = discreteCategory ? new StringProperty() : new NumericProperty();
            NumericProperty resp = new NumericProperty();
            StringProperty lab = new StringProperty();

            NumericVector catPos = new NumericVector();

            ColorVector colVec = new ColorVector();

            int labelCount = 0;
            // Both accumulation arrays set means stacked labels: per unique category, one label
            // for the positive total and one for the negative total.
            if ( positiveAccumulation != null &&
                 negativeAccumulation != null ) {
                // stack | 100
                Object labelVector = discreteCategory ? (Object) new StringVector() : (Object) new NumericVector();
                NumericVector rVals = new NumericVector();
                StringVector lVals = new StringVector();

                int n = categoryVar.getUniqueValueCount();
                for (int i = 0; i < n; i++) {
                    // For 100% stacking the shares divide by the sum of absolute totals. For
                    // example, +30 and -10 give sum 40, so the labels read 0.75 and -0.25. With
                    // positiveGroupOnly the sum is the positive total alone, and the negative
                    // label is dropped.
                    double sum = positiveGroupOnly ? positiveAccumulation[i] : positiveAccumulation[i] + Math.abs(negativeAccumulation[i]);
                    try {
                        if (positiveAccumulation[i] > 0) {
                            if (discreteCategory) {
                                ((StringVector) labelVector).addValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            if (group100) {
                                double posV = positiveAccumulation[i] / sum;
                                rVals.addValue(posV);
                                lVals.addValue(fmt.format(new Double(posV)));
                            } else {
                                rVals.addValue(positiveAccumulation[i]);
                                lVals.addValue(fmt.format(new Double(positiveAccumulation[i])));
                            }
                            labelCount++;
                        }
                        if (negativeAccumulation[i] < 0 &&
                            !(group100 && positiveGroupOnly) ) {
                            if (discreteCategory) {
                                ((StringVector) labelVector).addValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            if (group100) {
                                double negV = negativeAccumulation[i] / sum;
                                rVals.addValue(negV);
                                lVals.addValue(fmt.format(new Double(negV)));
                            } else {
                                rVals.addValue(negativeAccumulation[i]);
                                lVals.addValue(fmt.format(new Double(negativeAccumulation[i])));
                            }
                            labelCount++;
                        }

                        // A category whose totals are both zero still gets one label at zero. The
                        // label text is empty when every response in the category is missing,
                        // otherwise the formatted 0.
                        if (positiveAccumulation[i] == 0 &&
                            negativeAccumulation[i] == 0 &&
                            !group100) {
                            // empty label when every response in the category is missing
                            boolean missing = isResponseAllMissing(categoryVar, responseVar, i);

                            if (discreteCategory) {
                                ((StringVector) labelVector).addValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            rVals.addValue(positiveAccumulation[i]);
                            if (missing) {
                                lVals.addValue("");
                            } else {
                                lVals.addValue(fmt.format(new Double(positiveAccumulation[i])));
                            }
                            labelCount++;
                        }

                    } catch (MissingValueException e) {
                        // A missing unique category value adds no label for that category, so
                        // labelCount can be smaller than the category count.
                        ;
                    }
                }

                if (discreteCategory) {
                    ((StringProperty) labelPipe).connectFrom((StringVector) labelVector);
                } else {
                    ((NumericProperty) labelPipe).connectFrom((NumericVector) labelVector);
                }
                resp.connectFrom(rVals);
                lab.connectFrom(lVals);

            } else {
                // cluster
                Object labelVector = discreteCategory ? (Object) new StringVector() : (Object) new NumericVector();
                NumericVector rVals = new NumericVector();
                StringVector lVals = new StringVector();

                // The colour mappers are initialised so their getValue(i) can be read now, while
                // the label colours are collected.
                if (fillMapper != null) {
                    ((ColorMapper) fillMapper).init(new AInitAction(null));
                }
                if (lineMapper != null) {
                    ((ColorMapper) lineMapper).init(new AInitAction(null));
                }

                // Cluster labels: one per non-missing response row. A missing row is skipped
                // entirely, so rVals, the label vector, catPos and colVec stay aligned with one
                // another, though not with the observation index.
                for (int i = 0; i < responseVar.getValueCount(); i++) {
                    try {
                        double respV = responseVar.value.getValue(i);
                        if (group100) {
                            respV = respV * percentWeight.getValue(i);
                        }
                        rVals.addValue(respV);
                        if (discreteCategory) {
                            ((StringVector) labelVector).addValue(((StringVariable) categoryVar).value.getValue(i));
                        } else {
                            ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).value.getValue(i));
                        }
                        lVals.addValue(fmt.format(new Double(respV)));
                        labelCount++;

                        try {
                            catPos.addValue(categoryMapper.getValue(i));
                        } catch (MissingValueException e) {
                            catPos.addValue(Double.NaN);
                        }
                        if (fillOn) {
                            // from bar color
                            if (fillMapper != null) {
                                if ( groupAttrMapper != null && ! gradientColor ) {
                                    colVec.addValue(groupAttrMapper.fillColor.getValue(i));
                                } else {
                                    colVec.addValue(((ColorMapper) fillMapper).getValue(i));
                                }
                            } else {
                                colVec.addValue(applyDataTransparency(fillStyle));
                            }
                        } else if (lineMapper != null && !useEdgeColor) {
                            // no fill - use line color
                            if ( groupAttrMapper != null && ! gradientColor ) {
                                colVec.addValue(groupAttrMapper.lineColor.getValue(i));
                            } else {
                                colVec.addValue(((ColorMapper) lineMapper).getValue(i));
                            }
                        } else {
                            colVec.addValue(applyDataTransparency(getEdgeStyle().getColor()));
                        }
                    } catch (MissingValueException e) {
                        ;
                    }
                }

                if (discreteCategory) {
                    ((StringProperty) labelPipe).connectFrom((StringVector) labelVector);
                } else {
                    ((NumericProperty) labelPipe).connectFrom((NumericVector) labelVector);
                }
                resp.connectFrom(rVals);
                lab.connectFrom(lVals);
            }

            // Clustered labels use catPos, collected in label order; stacked labels map the label
            // category strings.
            ve = orientation == 0 ? xEncoder : yEncoder;
            NumericPipe cMapper;
            if ( (groupVar != null && groupDisplay == 0) ) {
                cMapper = catPos;
            } else { // none or group stack
                if (discreteCategory) {
                    cMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) cMapper).setMap((StringToNumericMap) ve.getValueMap());
                    ((StringToNumericMapper) cMapper).input.connectFrom((StringProperty) labelPipe);
                } else {
                    cMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) cMapper).setMap((ContinuousRangeToNumericMap) ve.getValueMap());
                    ((ContinuousRangeToNumericMapper) cMapper).input.connectFrom((NumericProperty) labelPipe);
                }
            }

            NumericPipe cPipe = discreteCategory ?
                                makeOffsetCalculator(discreteOffsetValue, cMapper) 
                              : cMapper;

            ve = orientation == 0 ? yEncoder : xEncoder;

            ContinuousRangeToNumericMapper rMapper = new ContinuousRangeToNumericMapper();
            if (ve instanceof BrokenPositionEncoder) {
                rMapper.setMap(((BrokenPositionEncoder) ve).getBrokenValueMap());
            } else {
                rMapper.setMap((ContinuousRangeToNumericMap) ve.getValueMap());
            }

            rMapper.input.connectFrom(resp);

            int scaledValueFontSize = -1;
            ColorProperty color = new ColorProperty();

            // Per-label colours apply only to clustered groups without an explicit label colour.
            if (groupVar != null && groupDisplay == 0 && !useLabelColor) {
                color.connectFrom(colVec);
            } else {
                color.setValue(applyDataTransparency(labelStyle.getColor()));
            }

            RasterLabel label = new RasterLabel();

            label.string.connectFrom(lab);
            label.trimOn.setValue(true);
            label.color.connectFrom(color);
            label.fontName.setValue(labelStyle.getFont().getName());
            if (scaledValueFontSize > 0) {
                label.fontSize.setValue(scaledValueFontSize);
            } else {
                label.fontSize.setValue(labelStyle.getFont().getSize());
            }
            label.fontStyle.setValue(labelStyle.getFont().getStyle());
            label.angle.setValue(labelRotated ? 90.0 : 0.0);

            Calculator trans = new Calculator("inA + inB"); // +/- extra padding from the bar end
            NumericVector offset = new NumericVector();

            trans.inA.connectFrom(rMapper);
            trans.inB.connectFrom(offset);

            // for center justified
            NumericVector labelXPos = null;

            // For centre-justified inside labels, the response mapper's input is rewired from resp
            // to labelXPos. Every label row must then push exactly one value into labelXPos: the
            // bar midpoint (value + baseline) / 2 inside, or the value itself outside.
            if (labelInside && insideLabelCenterJustification) {
                labelXPos = new NumericVector();
                rMapper.input.connectFrom(labelXPos);
            }

            IntegerVector just = new IntegerVector();
            boolean reverse = (orientation == 0 ? yEncoder.isReversed() : xEncoder.isReversed());
            // When every statistic equals the baseline, all bars have zero length and every label
            // goes to the else branch.
            boolean labelAboveBaseline = statRange.getMax() == baseline && statRange.getMin() == baseline;

            for (int i = 0; i < labelCount; i++) {
                try {
                    // On a normal axis this branch is taken for values below the baseline, or when
                    // no value lies above it. On a reversed axis it is taken for values at or
                    // above the baseline when some data lies above it. In this branch an outside
                    // label gets a negative pad and an inside label a positive one; the else
                    // branch mirrors both.
                    if (!labelAboveBaseline
                            && (!(resp.getValue(i) >= baseline) || !(statRange.getMax() > baseline) || reverse)
                            && (!(resp.getValue(i) < baseline) && !(statRange.getMax() <= baseline) || !reverse)) {
                        // labelInsideBar is indexed by label number, so when labelInside is set it
                        // needs at least labelCount entries.
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((resp.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(getExtraSpace() + extraPadding);
                                just.addValue(0);
                            }
                        } else {
                            offset.addValue(-((getExtraSpace() + extraPadding)));
                            if (orientation == 0) {
                                just.addValue(0);
                            } else {
                                just.addValue(2);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(resp.getValue(i));
                            }
                        }
                    } else {
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((resp.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(-((getExtraSpace() + extraPadding)));
                                just.addValue(2);
                            }
                        } else {
                            offset.addValue(getExtraSpace() + extraPadding);
                            if (orientation == 0) {
                                just.addValue(3);
                            } else {
                                just.addValue(0);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(resp.getValue(i));
                            }
                        }
                    }
                } catch (MissingValueException e) {
                    ;
                }
            }

            if (orientation == 0) {
                label.transform.translateX.connectFrom(cPipe);
                label.transform.translateY.connectFrom(trans);
                label.horizontalJustification.setValue(1); // center
                label.verticalJustification.connectFrom(just);
            } else {
                label.transform.translateY.connectFrom(cPipe);
                label.transform.translateX.connectFrom(trans);
                label.horizontalJustification.connectFrom(just);
                label.verticalJustification.setValue(1);
            }

            networkRoot.addElement(label);
        }

        // Data labels use labVar, respVar and catVar for text and placement.
        if (labelVar != null && !labelDropped) {
            // same logistics for category as done by showBarValue
            ve = orientation == 0 ? xEncoder : yEncoder;

            NumericPipe cMapper;
            if ( (groupVar != null && groupDisplay == 0) ) {
                cMapper = categoryMapper;
            } else { // none or group stack
                if (discreteCategory) {
                    cMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) cMapper).setMap((StringToNumericMap) ve.getValueMap());
                    ((StringToNumericMapper) cMapper).input.connectFrom(((StringVariable) catVar).value);
                } else {
                    cMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) cMapper).setMap((ContinuousRangeToNumericMap) ve.getValueMap());
                    ((ContinuousRangeToNumericMapper) cMapper).input.connectFrom(((NumericVariable) catVar).value);
                }
            }

            NumericPipe cPipe = makeOffsetCalculator(discreteOffsetValue, cMapper);

            ve = orientation == 0 ? yEncoder : xEncoder;

            ContinuousRangeToNumericMapper rMapper = new ContinuousRangeToNumericMapper();
            if (ve instanceof BrokenPositionEncoder) {
                rMapper.setMap(((BrokenPositionEncoder) ve).getBrokenValueMap());
            } else {
                rMapper.setMap((ContinuousRangeToNumericMap) ve.getValueMap());
            }
            rMapper.input.connectFrom(respVar.value);

            ColorProperty color = new ColorProperty();

            if (groupVar != null && groupDisplay == 0 && !useLabelColor) {
                if (fillOn) {
                    if (fillMapper != null) {
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            color.connectFrom(groupAttrMapper.fillColor);
                        } else {
                            color.connectFrom((ColorPipe) fillMapper);
                        }
                    } else {
                        color.setValue(applyDataTransparency(fillStyle));
                    }
                } else { // no fill
                    if (lineMapper != null && !useEdgeColor) {
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            color.connectFrom(groupAttrMapper.lineColor);
                        } else {
                            color.connectFrom((ColorPipe) lineMapper);
                        }
                    } else {
                        color.setValue(applyDataTransparency(getEdgeStyle().getColor()));
                    }
                }
            } else {
                color.setValue(applyDataTransparency(labelStyle.getColor()));
            }

            RasterLabel label = new RasterLabel();

            // Split labels use the prepared pipe instead of the formatted label values.
            if (dataLabelSplit) {

                label.string.connectFrom(splitDataLabelPipe);
            } else {
                if (numericLabel) {
                    label.string.connectFrom(((NumericVariable) labVar).formattedValue);
                } else {
                    label.string.connectFrom(((StringVariable) labVar).formattedValue);
                }
            }

            label.trimOn.setValue(true);
            label.color.connectFrom(color);
            label.fontName.setValue(labelStyle.getFont().getName());

            label.fontSize.setValue(labelStyle.getFont().getSize());

            label.fontStyle.setValue(labelStyle.getFont().getStyle());
            label.angle.setValue(labelRotated ? 90.0 : 0.0);

            Calculator trans = new Calculator("inA + inB"); // +/- extra padding from the bar end
            NumericVector offset = new NumericVector();

            trans.inA.connectFrom(rMapper);
            trans.inB.connectFrom(offset);

            // for center justified
            NumericVector labelXPos = null;

            if (labelInside && insideLabelCenterJustification) {
                labelXPos = new NumericVector();
                rMapper.input.connectFrom(labelXPos);
            }

            IntegerVector just = new IntegerVector();
            boolean reverse = (orientation == 0 ? yEncoder.isReversed() : xEncoder.isReversed());
            boolean labelAboveBaseline = respVar.getMax() == baseline && respVar.getMin() == baseline;

            for (int i = 0; i < labVar.getValueCount(); i++) {
                try {
                    if (!labelAboveBaseline
                            && (!(respVar.value.getValue(i) >= baseline) || !(respVar.getMax() > baseline) || reverse)
                            && (!(respVar.value.getValue(i) < baseline) && !(respVar.getMax() <= baseline) || !reverse)) {
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((respVar.value.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(getExtraSpace() + extraPadding);
                                just.addValue(0);
                            }
                        } else {
                            offset.addValue(-((getExtraSpace() + extraPadding)));
                            if (orientation == 0) {
                                just.addValue(0);
                            } else {
                                just.addValue(2);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(respVar.value.getValue(i));
                            }
                        }
                    } else {
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((respVar.value.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(-((getExtraSpace() + extraPadding)));
                                just.addValue(2);
                            }
                        } else {
                            offset.addValue(getExtraSpace() + extraPadding);
                            if (orientation == 0) {
                                just.addValue(3);
                            } else {
                                just.addValue(0);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(respVar.value.getValue(i));
                            }
                        }

                    }
                } catch (MissingValueException e) {
                    // Unlike the bar value labels, a missing row here keeps its slot with a NaN
                    // offset. This keeps offset and just aligned with labVar rows.
                    offset.addValue(Double.NaN);
                    just.addValue(3);
                }
            }

            if (orientation == 0) {
                label.transform.translateX.connectFrom(cPipe);
                label.transform.translateY.connectFrom(trans);
                label.horizontalJustification.setValue(1); // center
                label.verticalJustification.connectFrom(just);
            } else {
                label.transform.translateY.connectFrom(cPipe);
                label.transform.translateX.connectFrom(trans);
                label.horizontalJustification.connectFrom(just);
                label.verticalJustification.setValue(1);
            }

            networkRoot.addElement(label);
        }


        // Half cap length is 5 pixels per unit of error line width, scaled by capScale and
        // truncated. For example, width 2 and capScale 1.5 give 15; the cap spans the category
        // position plus and minus this.
        int halfEB = 5 * errorStyle.getWidth();

        if (capScale != 1.0) {
            halfEB = (int) (capScale * halfEB);
        }

        if (yUpperErrorVar != null && yEncoder != null) {
            LineSegment yUpperError = new LineSegment();
            networkRoot.addElement(yUpperError);

            LineSegment yueEnd = new LineSegment();
            // The cap is always wired and probed, but added to the network only when caps are
            // visible.
            if ( errorCapVisible )
            {
              networkRoot.addElement(yueEnd);
            }

            yUpperError.setUserData(yueProbe);
            yueEnd.setUserData(yueProbe);

            if (orientation == 0) {
                yUpperError.beginX.connectFrom(categoryPipe);
                yUpperError.beginY.connectFrom(responseMapper);
                yUpperError.endX.connectFrom(categoryPipe);
                yUpperError.endY.connectFrom(yUpperErrorMapper);

                yueEnd.beginY.connectFrom(yUpperErrorMapper);
                yueEnd.endY.connectFrom(yUpperErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);
                yueEnd.beginX.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);
                yueEnd.endX.connectFrom(ce);
            } else {
                yUpperError.beginX.connectFrom(responseMapper);
                yUpperError.beginY.connectFrom(categoryPipe);
                yUpperError.endX.connectFrom(yUpperErrorMapper);
                yUpperError.endY.connectFrom(categoryPipe);

                yueEnd.beginX.connectFrom(yUpperErrorMapper);
                yueEnd.endX.connectFrom(yUpperErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);
                yueEnd.beginY.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);
                yueEnd.endY.connectFrom(ce);
            }

            yUpperError.color.setValue(applyDataTransparency(getErrorStyle().getColor()));
            yUpperError.lineWidth.setValue(getErrorStyle().getWidth());
            yUpperError.setStipple(getErrorStyle().getStipplePattern(),
                                   getErrorStyle().getStippleFactor());

            yueEnd.color.connectFrom(yUpperError.color);
            yueEnd.lineWidth.connectFrom(yUpperError.lineWidth);
        }

        if (yLowerErrorVar != null && yEncoder != null) {
            LineSegment yLowerError = new LineSegment();
            networkRoot.addElement(yLowerError);

            LineSegment yleEnd = new LineSegment();
            if ( errorCapVisible )
            {
              networkRoot.addElement(yleEnd);
            }
            yLowerError.setUserData(yleProbe);
            yleEnd.setUserData(yleProbe);

            if (orientation == 0) {
                yLowerError.beginX.connectFrom(categoryPipe);
                yLowerError.beginY.connectFrom(responseMapper);
                yLowerError.endX.connectFrom(categoryPipe);
                yLowerError.endY.connectFrom(yLowerErrorMapper);

                yleEnd.beginY.connectFrom(yLowerErrorMapper);
                yleEnd.endY.connectFrom(yLowerErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);
                yleEnd.beginX.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);
                yleEnd.endX.connectFrom(ce);
            } else {
                yLowerError.beginX.connectFrom(yLowerErrorMapper);
                yLowerError.beginY.connectFrom(categoryPipe);
                yLowerError.endX.connectFrom(responseMapper);
                yLowerError.endY.connectFrom(categoryPipe);

                yleEnd.beginX.connectFrom(yLowerErrorMapper);
                yleEnd.endX.connectFrom(yLowerErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);

                yleEnd.beginY.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);

                yleEnd.endY.connectFrom(ce);
            }

            yLowerError.color.setValue(applyDataTransparency(getErrorStyle().getColor()));
            yLowerError.lineWidth.setValue(getErrorStyle().getWidth());
            yLowerError.setStipple(getErrorStyle().getStipplePattern(),
                                   getErrorStyle().getStippleFactor());

            yleEnd.color.connectFrom(yLowerError.color);
            yleEnd.lineWidth.connectFrom(yLowerError.lineWidth);
        }

        // One tag per highlight pipe, anchored at the bar start on the category position;
        // visibility follows its boolean vector.
        if (isConditionalHilited()) {
            IntegerVector chHAlign = new IntegerVector();
            IntegerVector chVAlign = new IntegerVector();
            buildCHAlignments(chHAlign, chVAlign);

            for (int i = 0; i < getNumCHPipes(); i++) {
                BooleanVector bv = getCHPipe(i);

                com.ralnoro.graphics.util.gtk.gl.Image tag = RPFUtil.newTagElement(i, false, networkRoot.getChannel().getComponent());
                networkRoot.addElement(tag);
                if (orientation == 1) {
                    tag.transform.translateY.connectFrom(categoryPipe);
                    tag.transform.translateX.connectFrom(bar.startValue);
                } else {
                    tag.transform.translateX.connectFrom(categoryPipe);
                    tag.transform.translateY.connectFrom(bar.startValue);
                }
                tag.horizontalJustification.connectFrom(chHAlign);
                tag.verticalJustification.connectFrom(chVAlign);
                tag.visibility.connectFrom(bv);
            }
        }

        if (labelDropped) {
            printLabelDroppedMessage();
        }

        // needConnect is cleared only on this successful path, so any early false return leaves a
        // rebuild pending.
        needConnect = false;

        return true;
    }
}
