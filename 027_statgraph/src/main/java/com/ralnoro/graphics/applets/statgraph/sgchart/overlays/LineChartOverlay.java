package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.Categorizer;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StatisticByCategory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Line chart overlay. It computes the category (independent) and response (dependent) axis ranges
 * from its variables and draws through a NetworkRoot. That network is rebuilt whenever needConnect
 * is set, for example after a new encoder.
 */
public class LineChartOverlay extends Overlay
{
    public static final String RB_KEY = "LineChartOverlay.";

    /**
     * These data ranges may be subsetted versions of variable's data ranges, returned by getDataRange.
     */
    protected DataRange               xRange;
    protected DataRange               yRange;
    protected DataRange               colorRange;
    protected DataRange               lineColorRange;
    protected DataRange               lineRange;
    protected DataRange               shapeRange;
    protected DataRange               shapeColorRange;

    protected PositionEncoder         xEncoder;
    protected PositionEncoder         yEncoder;
    protected ColorEncoder            colorEncoder;
    protected ColorEncoder            lineColorEncoder;
    protected LineEncoder             lineEncoder;
    protected ShapeEncoder            shapeEncoder;
    protected ColorEncoder            shapeColorEncoder;
    protected ColorEncoder            shapeFillColorEncoder;
    private NetworkRoot               networkRoot;

    private Variable                  categoryVar;
    private NumericVariable           responseVar;
    protected Variable                groupVar;
    protected Variable                gIndexVar;
    protected Variable                colorVar;
    protected Variable                lineColorVar;
    protected Variable                lineVar;
    protected Variable                shapeVar;
    protected Variable                shapeColorVar;
    protected Variable                shapeFillColorVar;


    private NumericVariable[]         multiResponseVars         = null;
    private NumericVariable           numericCategoryVar;
    private StringVariable            stringGroupVar;
    private String[]                  multiResponseLabels       = null;

    /**
     * When multiresponse mode is present, this contains the number of responses to consider; zero otherwise.
     */
    private int                       responseCount             = 0;

    private Variable                  categoryVar_sav;
    private boolean                   numericCategory           = false;
    private boolean                   numericGroup              = false;

    private boolean                   subset;
    private int[]                     subsetObs;
    private int                       subsetObsCount;

    /**
     * The statistic to calculate.
     */
    private int                       statistic                 = 6;
    private int                       connectionOrder           = 0;

    protected double                  discreteOffset            = 0.0;

    private boolean                   vertical                  = true;
    private boolean                   fillOn                    = false;
    private boolean                   lineOn                    = true;
    private boolean                   markerOn                  = false;
    private boolean                   vertexLabelOn             = false;
    private boolean                   baselineOn                = false;

    private FillAttrs                 fillStyle                 = new FillAttrs();
    private LineAttrs                 lineStyle                 = new LineAttrs();
    private LineAttrs                 baselineStyle             = new LineAttrs();
    private MarkerAttrs               markerStyle               = new MarkerAttrs();
    private TextAttrs                 labelStyle                = new TextAttrs();
    private boolean                   useLabelColor             = false;
    private SASFormat                 labelFormat               = null;
    private boolean                   smooth                    = false;
    private boolean                   breakMissing              = false;
    // This is the value used for the baseline the Y axis intercepts if type is BASELINE_NUMBER; it's ignored otherwise.
    private double                    baseline                  = 0.0;

    public static final double        DEFAULT_CLUSTER_WIDTH     = 0.85;
    private double                    clusterWidth              = DEFAULT_CLUSTER_WIDTH;

    public static final byte          CLUSTER                   = 0;
    public static final byte          OVERLAY                   = 1;
    public static final byte          STACKED                   = 2;

    /**
     * Holds one of CLUSTER, OVERLAY or STACKED.
     */
    private int                       groupDisplay              = OVERLAY;

    private int[]                     groupsPerCategory;
    private String overlayID;
    /**
     * The ith element in this ArrayList array holds the list of groups for the corresponding column in groupCategoryVar.
     */
    private ArrayList[]               groupCategoryLists;
    /**
     * An array indexed by input column index that gives the column number for the categoryVar vs groupVar combination.
     */
    private int[]                     subToColumnGroupCategory;

    public static final int           BASELINE_AUTO             = 0;
    public static final int           BASELINE_NUMBER           = 1;
    public static final int           BASELINE_AXISMIN          = 2;
    public static final int           BASELINE_AXISMINEXTEND    = 3;
    public static final int           BASELINE_AXISMAX          = 4;
    public static final int           BASELINE_AXISMAXEXTEND    = 5;
    private int baselineInterceptType           = BASELINE_AUTO;
    private boolean                   filledOutlinedMarker      = false;
    private FillAttrs                 markerFillStyle           = new FillAttrs();
    private LineAttrs                 markerOutlineStyle        = new LineAttrs();
    private boolean                   useMarkerAttrsColor       = false;
    private boolean                   useMarkerFillAttrsColor   = false;
    private boolean                   useMarkerOutlineAttrsColor= false;
    private boolean                   useMarkerOutlineAttrsThickness  = false;
    private boolean                   gradientColor             = false;

    public void setFilledOutlinedMarker(boolean b)
    {
        filledOutlinedMarker = b;
    }

    public boolean isFilledOutlinedMarker()
    {
        return filledOutlinedMarker;
    }

    public void setMarkerFillStyle(FillAttrs fa)
    {
        markerFillStyle = fa;
    }

    public FillAttrs getMarkerFillStyle()
    {
        return markerFillStyle;
    }

    public void setMarkerOutlineStyle(LineAttrs la)
    {
        markerOutlineStyle = la;
    }

    public LineAttrs getMarkerOutlineStyle()
    {
        return markerOutlineStyle;
    }

    public void setUseMarkerAttrsColor(boolean b)
    {
        useMarkerAttrsColor = b;
    }

    public boolean isUseMarkerAttrsColor()
    {
        return useMarkerAttrsColor;
    }

    public void setUseMarkerFillAttrsColor(boolean b)
    {
        useMarkerFillAttrsColor = b;
    }

    public boolean isUseMarkerFillAttrsColor()
    {
        return useMarkerFillAttrsColor;
    }

    public void setUseMarkerOutlineAttrsColor(boolean b)
    {
        useMarkerOutlineAttrsColor = b;
    }

    public boolean isUseMarkerOutlineAttrsColor()
    {
        return useMarkerOutlineAttrsColor;
    }

    public void setUseMarkerOutlineAttrsThickness(boolean b)
    {
        useMarkerOutlineAttrsThickness = b;
    }

    public boolean isUseMarkerOutlineAttrsThickness()
    {
        return useMarkerOutlineAttrsThickness;
    }
    /**
     * Set a given channel into network root so that the overlay can be drawn in it later.
     * @param channel a channel
     */
    @Override
    public void setChannel(final Channel channel)
    {
        // Each call replaces the previous network root. draw and select do nothing until a channel
        // has been set.
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(final Graphics g)
    {
        if (networkRoot == null)
        {
            return;
        }
        // get the channel instance set to contents
        Channel channel = networkRoot.getChannel();
        // build the network if the needConnect is true.
        if (!(needConnect && !connectNetwork()))
        {
            networkRoot.draw(channel, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void select()
    {
        // Selection only redraws a network that is already built. Unlike draw, it never triggers a
        // rebuild, so it does nothing while a rebuild is pending.
        if (networkRoot == null || needConnect)
        {
            return;
        }
        // get the channel instance set to contents
        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }

    public double getBaseline()
    {
        return baseline;
    }

    public void setBaseline(double d)
    {
        this.baseline = d;
    }

    public int getBaselineInterceptType()
    {
        return baselineInterceptType;
    }

    public void setBaselineInterceptType(int t)
    {
        baselineInterceptType = t;
    }

    public boolean isVertexLabelOn()
    {
        return vertexLabelOn;
    }

    public void setVertexLabelOn(boolean b)
    {
        vertexLabelOn = b;
    }

    public boolean isSmooth()
    {
        return smooth;
    }

    public void setSmooth(boolean b)
    {
        smooth = b;
    }

    public boolean isBreakMissing()
    {
        return breakMissing;
    }

    public void setBreakMissing(boolean b)
    {
        breakMissing = b;
    }

    public boolean isVertical()
    {
        return vertical;
    }

    public void setVertical(boolean b)
    {
        vertical = b;
    }

    public boolean isMarkerOn()
    {
        return markerOn;
    }

    public void setMarkerOn(boolean b)
    {
        markerOn = b;
    }

    public boolean isLineOn()
    {
        return lineOn;
    }

    public void setLineOn(boolean b)
    {
        lineOn = b;
    }

    public boolean isFillOn()
    {
        return fillOn;
    }

    public void setFillOn(boolean b)
    {
        fillOn = b;
    }

    public boolean isBaselineOn()
    {
        return baselineOn;
    }

    public void setBaselineOn(boolean b)
    {
        baselineOn = b;
    }

    public boolean isUseLabelColor()
    {
        return useLabelColor;
    }

    public void setUseLabelColor(boolean b)
    {
        useLabelColor = b;
    }

    public void setLabelFormat(SASFormat fmt)
    {
        labelFormat = fmt;
    }

    /**
     * The given object is stored by reference, so later changes the caller makes to it affect this
     * overlay.
     */
    public void setFillStyle(FillAttrs fs)
    {
        fillStyle = fs;
    }

    public FillAttrs getFillStyle()
    {
        return fillStyle;
    }

    public void setLineStyle(LineAttrs ls)
    {
        lineStyle = ls;
    }

    public LineAttrs getLineStyle()
    {
        return lineStyle;
    }

    public void setMarkerStyle(MarkerAttrs ms)
    {
        markerStyle = ms;
    }

    public MarkerAttrs getMarkerStyle()
    {
        return markerStyle;
    }

    public void setLabelStyle(TextAttrs ls)
    {
        labelStyle = ls;
    }

    public TextAttrs getLabelStyle()
    {
        return labelStyle;
    }

    public LineAttrs getBaselineStyle()
    {
        return baselineStyle;
    }

    public void setBaselineStyle(final LineAttrs style)
    {
        baselineStyle = style;
    }

    public void setClusterWidth(final double width)
    {
        clusterWidth = width;
    }

    public double getClusterWidth()
    {
        return clusterWidth;
    }

    public void setGroupDisplay(final int display)
    {
        groupDisplay = display;
    }

    public int getGroupDisplay()
    {
        return groupDisplay;
    }

    public void setDiscreteOffset(final double offset)
    {
        discreteOffset = offset;
    }

    public double getDiscreteOffset()
    {
        return discreteOffset;
    }

    public int getStatistic()
    {
        return statistic;
    }

    public void setStatistic(final int stat)
    {
        statistic = stat;
    }

    /**
     * Multi-response mode is on exactly when responseCount is positive; a zero or negative count
     * turns it off.
     */
    public boolean isMultiResponse()
    {
        return responseCount > 0;
    }

    public void setResponseCount(final int n)
    {
        responseCount = n;
    }

    /**
     * Feed the encoder to the variable associated to the overlay by the given dimension type.
     * @param dimension the dimension type, such as X, color, etc.
     * @param encoder an Encoder instance
     */
    @Override
    public void setEncoder(byte dimension, Encoder encoder)
    {
        // The dimension codes here must match those in getDataRange. Only dimension 24 (shape fill
        // color) has an encoder slot but no data range.
        if (dimension == 1)
        {
            // A null encoder fails instanceof and returns here, so this method can never clear an
            // encoder slot.
            if (!(encoder instanceof PositionEncoder))
            {
                return;
            }
            // An equal encoder returns before needConnect is set, which avoids a needless network
            // rebuild.
            if (encoder != null && encoder.equals(xEncoder))
            {
                return;
            }
            xEncoder = (PositionEncoder)encoder;
        }
        else if (dimension == 2)
        {
            if (!(encoder instanceof PositionEncoder))
            {
                return;
            }
            if (encoder != null && encoder.equals(yEncoder))
            {
                return;
            }
            yEncoder = (PositionEncoder)encoder;
        }
        else if (dimension == 4)
        {
            if (!(encoder instanceof ColorEncoder))
            {
                return;
            }
            if (encoder != null && encoder.equals(colorEncoder))
            {
                return;
            }
            colorEncoder = (ColorEncoder)encoder;
        }
        else if (dimension == 17)
        {
            if (!(encoder instanceof ColorEncoder))
            {
                return;
            }
            if (encoder != null && encoder.equals(lineColorEncoder))
            {
                return;
            }
            lineColorEncoder = (ColorEncoder)encoder;
        }
        else if (dimension == 15)
        {
            if (!(encoder instanceof LineEncoder))
            {
                return;
            }
            if (encoder != null && encoder.equals(lineEncoder))
            {
                return;
            }
            lineEncoder = (LineEncoder)encoder;
        }
        else if (dimension == 6)
        {
            if (!(encoder instanceof ShapeEncoder))
            {
                return;
            }
            if (encoder != null && encoder.equals(shapeEncoder))
            {
                return;
            }
            shapeEncoder = (ShapeEncoder)encoder;
        }
        else if (dimension == 16)
        {
            if (!(encoder instanceof ColorEncoder))
            {
                return;
            }
            if (encoder != null && encoder.equals(shapeColorEncoder))
            {
                return;
            }
            shapeColorEncoder = (ColorEncoder)encoder;
        }
        else if (dimension == 24)
        {
            if (!(encoder instanceof ColorEncoder))
            {
                return;
            }
            if (encoder != null && encoder.equals(shapeFillColorEncoder))
            {
                return;
            }
            shapeFillColorEncoder = (ColorEncoder)encoder;
        }
        // Any unrecognized dimension stores nothing but still marks the network for rebuilding.
        needConnect = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataRange getDataRange(byte dimension)
    {
        switch (dimension)
        {
            case 1:
                return xRange;
            case 2:
                return yRange;
            case 4:
                return colorRange;
            case 6:
                return shapeRange;
            case 15:
                return lineRange;
            case 16:
                return shapeColorRange;
            case 17:
                return lineColorRange;
            default:
                return null;
        }
    }

    /**
     * Returns the range of the category variable.
     * @return null if a category variable is not present or has no unique values.
     */
    protected DataRange getIndRange()
    {
        DataRange range = null;
        if (categoryVar != null)
        {
            int num = categoryVar.getUniqueValueCount();
            if (num > 0)
            {
                // Categories sit on the X axis when vertical, so the X union setting controls
                // subsetting; otherwise the Y union setting does.
                boolean subset = vertical ? !xUnionAllPages : !yUnionAllPages;
                // labelled data with non numeric ID variable
                if (numericCategoryVar == null)
                {
                    // categoryVar must be a StringVariable on both paths; any other Variable type
                    // throws ClassCastException.
                    range = makeDiscreteRange((StringVariable)categoryVar, num, (short) 1, subset);
                }
                else
                {
                    // labelled data with numeric ID variable
                    range = makeOrdinalRange((StringVariable)categoryVar, num, numericCategoryVar, (short) 1, subset);
                }
                range.setLabel(categoryVar.getLabel());
            }
        }
        return range;
    }

    /**
     * Returns the range of the response variable or variables, merged with the baseline.
     */
    private DataRange getDepRange()
    {
        // Stacked groups and stacked multiple responses always use a zero numeric baseline with no
        // baseline line. This overwrites whatever the caller set through setBaseline,
        // setBaselineOn and setBaselineInterceptType, and the change persists after this call. It
        // must run before mergeRangeWithBaseline so that the merge sees the zero baseline.
        if (groupDisplay == STACKED && (groupVar != null || isMultiResponse()))
        {
            // stacked groups use a fixed zero baseline and no baseline line
            baselineOn = false;
            baseline = 0;
            baselineInterceptType = BASELINE_NUMBER;
        }
        DataRange range = null;
        if (isMultiResponse())
        {
            if (groupDisplay == STACKED)
            {
                range = getStackedMultiResponseRange();
            }
            else
            {
                range = getMultiResponseRange();
            }
            range = mergeRangeWithBaseline(range);
            // When responseCount > 0, multiResponseLabels must be non-null and non-empty. For
            // labels "A" and "B", the joined label is "A / B".
            String label = multiResponseLabels[0];
            for (int i = 1; i < multiResponseLabels.length; i++)
            {
                label += " / " + multiResponseLabels[i];
            }
            range.setLabel(label);
        }
        else if (responseVar != null)
        {
            int num = responseVar.getValueCount();
            if (num > 0)
            {
                // Responses sit on the axis opposite the category: the Y axis when vertical, the X
                // axis otherwise.
                boolean unionAll = vertical ? yUnionAllPages : xUnionAllPages;
                if (unionAll)
                {
                    range = getUnionAllDepRange(2, responseVar.getLabel());
                }
                else
                {
                    range = getSubsettedDepRange(responseVar);
                }
                range = mergeRangeWithBaseline(range);
                range.setLabel(responseVar.getLabel());
            }
        }
        return range;
    }

    private DataRange mergeRangeWithBaseline(DataRange range)
    {
        if(baselineInterceptType != BASELINE_NUMBER)
        {
            return range;
        }
        // A null range is returned as null.
        if (range != null)
        {
            // This assumes the dependent range is always a ContinuousRange.
            double min = ((ContinuousRange)range).getMin();
            double max = ((ContinuousRange)range).getMax();
            // An invalid range from an empty response passes through unchanged. Without this
            // check, merging would turn it into a real range that sits at the baseline.
            if (min == Double.MAX_VALUE || max == -Double.MAX_VALUE)
            {
                return range;
            }
            // For example, a range of [3, 10] with baseline 0 becomes [0, 10], and [-5, -1]
            // becomes [-5, 0]. A new object is returned, so any label on the input is lost, and
            // callers set the label afterwards.
            range = new ContinuousRange(Math.min(min, baseline), Math.max(max, baseline));
        }
        return range;
    }

    /**
     * Returns the union of the ranges of all response variables.
     */
    private DataRange getMultiResponseRange()
    {
        boolean unionAll = vertical ? yUnionAllPages : xUnionAllPages;
        // Start from the inverted extremes. If every response variable is empty, the result stays
        // the invalid range [MAX_VALUE, -MAX_VALUE].
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < multiResponseVars.length; i++)
        {
            NumericVariable rVar = multiResponseVars[i];
            int num = rVar.getValueCount();
            // Variables with no values are skipped so that they cannot widen the union.
            if (num > 0)
            {
                ContinuousRange range;
                if (unionAll)
                {
                    range = (ContinuousRange)getUnionAllDepRange(610 + i, null);
                }
                else
                {
                    range = (ContinuousRange)getSubsettedDepRange(rVar);
                }
                min = Math.min(min, range.getMin());
                max = Math.max(max, range.getMax());
            }
        }
        ContinuousRange range = new ContinuousRange(min, max);
        return range;
    }

    private double[] getMinMaxValues(StatisticByCategory stat, int nobs)
    {
        // The statistic must be initialized before getValue is called.
        stat.init(new AInitAction(null));
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < nobs; ++i)
        {
            try
            {
                double v = stat.getValue(i);
                min = Math.min(v, min);
                max = Math.max(v, max);
            }
            catch (MissingValueException e)
            {
                // missing values are skipped
            }
        }

        // If every cell is missing, this returns {MAX_VALUE, -MAX_VALUE}, which callers treat as
        // an invalid range.
        return new double[] { min, max };
    }

    /**
     * Returns the range of the response variable after taking into account the categoryVar subsetting and By subsetting; also taking into account
     * the groupVar subsetting, depending on the groupDisplay value. A null respVar means the multiple response variables are used.
     */
    private DataRange getSubsettedDepRange(NumericVariable respVar)
    {
        boolean multiResp = respVar == null;
        DataRange range = null;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        VariableProcessor vp = new VariableProcessor();
        // The observation subset is applied to the processor first, so all groupings and
        // statistics below see only those observations.
        if (subset)
        {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }
        // Grouping is by category first, then by group. This yields one statistic per category, or
        // per category-group cell.
        vp.addGroupVariable(categoryVar);
        if (groupVar != null)
        {
            vp.addGroupVariable(groupVar);
        }
        if (multiResp)
        {
            for (int i = 0; i < multiResponseVars.length; i++)
            {
                vp.addVariable(multiResponseVars[i], statistic);
            }
        }
        else
        {
            vp.addVariable(respVar, statistic);
        }
        addCRDWhereClause(vp);
        if (multiResp)
        {
            // preProcessVars must set responseVar, because the multi-response path reads it
            // immediately after. postProcessVars at the end is the matching call and runs only on
            // this path.
            preProcessVars();
            respVar = responseVar;
        }
        // Without groups, the response's own min and max give the range.
        if (groupVar == null)
        {
            min = respVar.getMin();
            max = respVar.getMax();
        }
        else if (groupDisplay == STACKED)
        {
            // sums of categories!
            BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
            accumEnd.category.connectFrom(((StringVariable)this.categoryVar).category);
            accumEnd.input.connectFrom(respVar.value);
            accumEnd.setPostAccumulate(false);
            double[] minMax = accumEnd.getAccumulation();
            min = minMax[0];
            max = minMax[1];
        }
        else
        {
            // val for each cat and grp
            StatisticByCategory stat = new StatisticByCategory();
            // This fixes the statistic at the same code as the field's default, regardless of the
            // statistic setting.
            stat.setStatistic(6);
            Categorizer cat = new Categorizer();
            cat.addVariable(categoryVar);
            cat.addVariable(groupVar);
            stat.category.connectFrom(cat.category);
            stat.input.connectFrom(respVar.value);
            // The number of cells read equals categoryVar's value count.
            double[] minMax = getMinMaxValues(stat, categoryVar.getValueCount());
            min = minMax[0];
            max = minMax[1];
        }
        // no values: the range is set to invalid.
        if (respVar.getValueCount() == 0)
        {
            range = new ContinuousRange(Double.MAX_VALUE, -Double.MAX_VALUE);
        }
        else
        {
            range = new ContinuousRange(min, max);
        }
        range.setLabel(respVar.getLabel());
        if (multiResp)
        {
            postProcessVars();
        }
        return range;
    }
}
