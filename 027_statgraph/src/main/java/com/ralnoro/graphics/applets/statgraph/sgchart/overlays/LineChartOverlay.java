/*
 * Builds and draws a line chart layer. Category values are placed along one axis and a statistic
 * of one or more response columns along the other, while optional group, color, line, shape and
 * index columns vary the look of each series. setModel connects the data columns to variables
 * (connectVars, or connectOLAPVars for OLAP data), computes the axis and attribute ranges, and
 * counts groups per category. The chart then hands in encoders through setEncoder, which marks the
 * network for rebuilding, and draw calls connectNetwork lazily to turn variables and encoders into
 * baseline, line/fill, marker, label and highlight-tag elements under networkRoot. Multi-response
 * data is reshaped for a while into one long category/response/group table by preProcessVars and
 * put back by postProcessVars. The legend methods derive colors, patterns, widths and shapes per
 * group or per response from the same encoders.
 */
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
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import java.util.HashMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.Probe;
import java.util.Collections;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import java.awt.geom.GeneralPath;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.Image;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import java.awt.Color;
import java.awt.FontMetrics;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import java.awt.Insets;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import java.util.List;

public class LineChartOverlay extends Overlay
{
    public static final String RB_KEY = "LineChartOverlay.";

    /**
     * These data ranges may be subsetted versions of variable's data ranges, returned by getDataRange.
     */
    protected DataRange               xRange;
    protected DataRange               yRange;
    /**
     * Attribute ranges are rebuilt by the update methods called from setModel; in multi-response
     * mode each one is a DiscreteRange of the response labels rather than a range of a data
     * column.
     */
    protected DataRange               colorRange;
    protected DataRange               lineColorRange;
    protected DataRange               lineRange;
    protected DataRange               shapeRange;
    protected DataRange               shapeColorRange;

    /**
     * Encoders are handed in by setEncoder, one per dimension code; connectNetwork needs both
     * position encoders and reads each attribute encoder only when its matching variable is also
     * set.
     */
    protected PositionEncoder         xEncoder;
    protected PositionEncoder         yEncoder;
    protected ColorEncoder            colorEncoder;
    protected ColorEncoder            lineColorEncoder;
    protected LineEncoder             lineEncoder;
    protected ShapeEncoder            shapeEncoder;
    protected ColorEncoder            shapeColorEncoder;
    protected ColorEncoder            shapeFillColorEncoder;
    /**
     * Holds the drawing elements that connectNetwork builds; it is created by setChannel, so draw
     * and select do nothing before a channel has been set.
     */
    private NetworkRoot               networkRoot;

    /**
     * Category variable connected from the data; preProcessVars swaps in a long-form copy and
     * keeps the real one in categoryVar_sav until postProcessVars puts it back.
     */
    private Variable                  categoryVar;
    /**
     * Single response variable, or a column of 1.0 per row when the model has no response column;
     * in multi-response mode preProcessVars replaces it with the stacked values of all responses.
     */
    private NumericVariable           responseVar;
    /**
     * Raw group column; connectNetwork reads its category codes as numeric or string depending on
     * the runtime type of the variable.
     */
    protected Variable                groupVar;
    /**
     * Optional per-row index; when present, colors, line patterns and shapes are picked by this
     * index from the encoder arrays instead of by looking up the value.
     */
    protected Variable                gIndexVar;
    /**
     * During preProcessVars every attribute variable below is aliased to the synthetic group
     * variable, so each attribute is keyed by the response label.
     */
    protected Variable                colorVar;
    protected Variable                lineColorVar;
    protected Variable                lineVar;
    protected Variable                shapeVar;
    protected Variable                shapeColorVar;
    protected Variable                shapeFillColorVar;


    /**
     * One variable and one label per response role 610 + i; sortMultiResponseLabels may reorder
     * the labels, so a label's index need not match the index of its variable.
     */
    private NumericVariable[]         multiResponseVars         = null;
    /**
     * Numeric copy of a numeric category column, used by getIndRange to build an ordered range; it
     * stays null for character categories.
     */
    private NumericVariable           numericCategoryVar;
    /**
     * Formatted class view of the group column; its unique values name the stacked series and feed
     * getGroupCategoryLists.
     */
    private StringVariable            stringGroupVar;
    private String[]                  multiResponseLabels       = null;

    /**
     * When multiresponse mode is present, this contains the number of responses to consider; zero otherwise.
     */
    private int                       responseCount             = 0;

    /**
     * Holds the real category variable while preProcessVars has replaced categoryVar with the
     * long-form one.
     */
    private Variable                  categoryVar_sav;
    private boolean                   numericCategory           = false;
    /**
     * True when the group column is numeric; string groups are sorted by formatted value and
     * numeric ones by raw value.
     */
    private boolean                   numericGroup              = false;

    /**
     * True only when connectVars dropped rows with a missing category or group; subsetObs then
     * lists the kept row indices and subsetObsCount says how many entries of it are used.
     */
    private boolean                   subset;
    private int[]                     subsetObs;
    private int                       subsetObsCount;

    /**
     * The statistic to calculate.
     */
    private int                       statistic                 = 6;
    /**
     * Set by connectVars to 1 for vertical and 2 for horizontal charts, and passed on to the line
     * connector.
     */
    private int                       connectionOrder           = 0;

    /**
     * Fraction of one category stride by which every point is shifted; connectNetwork multiplies
     * it by the stride and negates it on a reversed axis.
     */
    protected double                  discreteOffset            = 0.0;

    /**
     * True when categories run along x and responses along y; false swaps the axes in every range,
     * position and padding calculation.
     */
    private boolean                   vertical                  = true;
    /**
     * The three switches pick which elements connectNetwork adds: the connector is added when
     * either line or fill is on, and markers only with markerOn.
     */
    private boolean                   fillOn                    = false;
    private boolean                   lineOn                    = true;
    private boolean                   markerOn                  = false;
    /**
     * Adds one raster label per point showing the plotted response value.
     */
    private boolean                   vertexLabelOn             = false;
    private boolean                   baselineOn                = false;

    private FillAttrs                 fillStyle                 = new FillAttrs();
    private LineAttrs                 lineStyle                 = new LineAttrs();
    private LineAttrs                 baselineStyle             = new LineAttrs();
    private MarkerAttrs               markerStyle               = new MarkerAttrs();
    private TextAttrs                 labelStyle                = new TextAttrs();
    private boolean                   useLabelColor             = false;
    private SASFormat                 labelFormat               = null;
    /**
     * Chooses a spline connector instead of straight segments.
     */
    private boolean                   smooth                    = false;
    /**
     * Passed to the connector as its skip-missing flag.
     */
    private boolean                   breakMissing              = false;
    // This is the value used for the baseline the Y axis intercepts if type is BASELINE_NUMBER; it's ignored otherwise.
    private double                    baseline                  = 0.0;

    public static final double        DEFAULT_CLUSTER_WIDTH     = 0.85;
    /**
     * Share of a category stride split among clustered groups; each group gets round(stride *
     * clusterWidth / maxGroups) pixels.
     */
    private double                    clusterWidth              = DEFAULT_CLUSTER_WIDTH;

    public static final byte          CLUSTER                   = 0;
    public static final byte          OVERLAY                   = 1;
    public static final byte          STACKED                   = 2;

    /**
     * One of CLUSTER, OVERLAY or STACKED: OVERLAY draws groups at the category position, CLUSTER
     * spreads them across the category and STACKED accumulates them.
     */
    private int                       groupDisplay              = OVERLAY;

    /**
     * Rows per category after grouping by category and group, indexed by category slot; filled by
     * updateNumberOfGroupPerCategory and used to center clustered groups.
     */
    private int[]                     groupsPerCategory;
    /**
     * Key into the source model's maxGroupsPerCategory map, built from the category and group
     * column names, with a suffix added when missing groups are shown.
     */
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
    /**
     * Chooses how getBaselineValue finds the baseline; stacked display forces BASELINE_NUMBER with
     * a zero baseline while the dependent range is computed.
     */
    private int baselineInterceptType           = BASELINE_AUTO;
    /**
     * When true, filled marker shapes are drawn with separate fill and outline colors that
     * connectNetwork computes row by row.
     */
    private boolean                   filledOutlinedMarker      = false;
    private FillAttrs                 markerFillStyle           = new FillAttrs();
    private LineAttrs                 markerOutlineStyle        = new LineAttrs();
    /**
     * These flags make the marker style's own color, fill color, outline color or outline width
     * win over values from groups, gradients or attribute maps.
     */
    private boolean                   useMarkerAttrsColor       = false;
    private boolean                   useMarkerFillAttrsColor   = false;
    private boolean                   useMarkerOutlineAttrsColor= false;
    private boolean                   useMarkerOutlineAttrsThickness  = false;
    /**
     * Switches fill and line color from lookups by category to a continuous ramp over the raw
     * numeric color column.
     */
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
        // A new root starts empty, so its elements appear only after connectNetwork runs again;
        // any earlier root and its elements are dropped.
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(final Graphics g)
    {
        // No channel has been set yet, so there is nothing to draw into.
        if (networkRoot == null)
        {
            return;
        }
        // get the channel instance set to contents
        Channel channel = networkRoot.getChannel();
        // build the network if the needConnect is true.
        if (!(needConnect && !connectNetwork()))
        {
            // Reached when no rebuild is pending or connectNetwork succeeded; a failed rebuild
            // skips painting and leaves needConnect set, so the next draw tries again.
            networkRoot.draw(channel, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void select()
    {
        // Unlike draw this never rebuilds; a pending rebuild or a missing root skips the pass
        // entirely.
        if (networkRoot == null || needConnect)
        {
            return;
        }
        // get the channel instance set to contents
        Channel channel = networkRoot.getChannel();
        // Same drawing call as draw, but with the second argument true.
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
        // Takes effect in connectNetwork at once, but the axis ranges and connectionOrder are only
        // recomputed by the next setModel.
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

    /**
     * Read when ranges are computed and when the network is built; STACKED also overwrites the
     * baseline settings when the dependent range is computed.
     */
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

    /**
     * The code is handed to the VariableProcessor along with the response; without a response
     * column, codes 2 and 13 also choose the frequency and percent labels.
     */
    public void setStatistic(final int stat)
    {
        statistic = stat;
    }

    /**
     * Multi-response mode depends only on responseCount.
     */
    public boolean isMultiResponse()
    {
        return responseCount > 0;
    }

    /**
     * Must be set before setModel so that connectVars sizes the response arrays; any value above 0
     * turns multi-response mode on.
     */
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
        // Dimension codes match getEncoder and getDataRange. A null or wrongly typed encoder fails
        // the instanceof test and is ignored, and an encoder equal to the current one returns
        // early so the network is not marked for rebuilding.
        if (dimension == 1)
        {
            if (!(encoder instanceof PositionEncoder))
            {
                return;
            }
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
        // Any other dimension code stores nothing but still falls through to here, so it still
        // forces a rebuild on the next draw.
        needConnect = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataRange getDataRange(byte dimension)
    {
        // Dimension 24 has no range of its own here and returns null like any unknown code.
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
            // With no category variable, or no unique values, the result is null and the axis gets
            // no range.
            int num = categoryVar.getUniqueValueCount();
            if (num > 0)
            {
                // The range is subsetted unless the category axis unions its range over all pages.
                boolean subset = vertical ? !xUnionAllPages : !yUnionAllPages;
                // labelled data with non numeric ID variable
                if (numericCategoryVar == null)
                {
                    // Character categories give a discrete range; numeric ones give an ordered
                    // range using numericCategoryVar's values.
                    range = makeDiscreteRange((StringVariable)categoryVar, num, Roles.CATEGORY, subset);
                }
                else
                {
                    // labelled data with numeric ID variable
                    range = makeOrdinalRange((StringVariable)categoryVar, num, numericCategoryVar, Roles.CATEGORY, subset);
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
        // Stacking needs a common zero base, so this overwrites the baseline settings as a side
        // effect before any range is built.
        if (groupDisplay == STACKED && (groupVar != null || isMultiResponse()))
        {
            // stacked groups use a fixed zero baseline and no baseline line
            baselineOn = false;
            baseline = 0;
            baselineInterceptType = BASELINE_NUMBER;
        }
        DataRange range = null;
        // Multi-response ranges go through the stacked or union path and are then widened to
        // include a numeric baseline.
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
            // Labels are joined with " / ", so responses labelled A and B give the axis label "A /
            // B".
            String label = multiResponseLabels[0];
            for (int i = 1; i < multiResponseLabels.length; i++)
            {
                label += " / " + multiResponseLabels[i];
            }
            range.setLabel(label);
        }
        else if (responseVar != null)
        {
            // An empty response yields a null range.
            int num = responseVar.getValueCount();
            if (num > 0)
            {
                // The response axis is y for vertical charts and x otherwise.
                boolean unionAll = vertical ? yUnionAllPages : xUnionAllPages;
                if (unionAll)
                {
                    range = getUnionAllDepRange(Roles.RESPONSE, responseVar.getLabel());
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
        // Only a numeric baseline widens the range; the other intercept types place the baseline
        // relative to the axis itself.
        if(baselineInterceptType != BASELINE_NUMBER)
        {
            return range;
        }
        if (range != null)
        {
            double min = ((ContinuousRange)range).getMin();
            double max = ((ContinuousRange)range).getMax();
            // An empty range is marked by min Double.MAX_VALUE and max -Double.MAX_VALUE; such a
            // range is passed through untouched.
            if (min == Double.MAX_VALUE || max == -Double.MAX_VALUE)
            {
                return range;
            }
            // Example: data 5..20 with baseline 0 gives 0..20, and data -3..8 with baseline 10
            // gives -3..10.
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
        // Starts from the empty-range marker; responses with no values are skipped, so if none has
        // values the result stays MAX_VALUE..-MAX_VALUE.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < multiResponseVars.length; i++)
        {
            NumericVariable rVar = multiResponseVars[i];
            int num = rVar.getValueCount();
            if (num > 0)
            {
                ContinuousRange range;
                if (unionAll)
                {
                    // Response i lives in role 610 + i; the union path seeds from and writes back
                    // to the source model's computed bounds, so each response extends what earlier
                    // ones stored.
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
        // The statistic pipeline is initialized before its values are read.
        stat.init(new AInitAction(null));
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        // Reads the first nobs values and skips missing ones; if every value is missing the
        // empty-range marker MAX_VALUE..-MAX_VALUE is returned.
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

        return new double[] { min, max };
    }

    /**
     * Returns the range of the response variable after taking into account the categoryVar subsetting and By subsetting; also taking into account
     * the groupVar subsetting, depending on the groupDisplay value. A null respVar means the multiple response variables are used.
     */
    private DataRange getSubsettedDepRange(NumericVariable respVar)
    {
        // A null respVar selects multi-response mode.
        boolean multiResp = respVar == null;
        DataRange range = null;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        // The variables added below are read after the processor is set up, so their min, max and
        // values are those the processor delivers after grouping, statistic, observation subset
        // and WHERE clause.
        VariableProcessor vp = new VariableProcessor();
        // Rows dropped by connectVars for a missing category or group stay out of the range.
        if (subset)
        {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }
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
        // The model's filter is added to this processor as well.
        addCRDWhereClause(vp);
        if (multiResp)
        {
            // The responses are reshaped into one long response with one group per response;
            // respVar now points at that synthetic response, and postProcessVars below restores
            // the real variables.
            preProcessVars();
            respVar = responseVar;
        }
        // Without groups the processed response's own extremes are the range.
        if (groupVar == null)
        {
            min = respVar.getMin();
            max = respVar.getMax();
        }
        else if (groupDisplay == STACKED)
        {
            // sums of categories!
            BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
            // Stacked groups take their bounds from the category accumulator, so stacked totals
            // rather than single values bound the axis.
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
            // Overlaid or clustered groups use statistic code 6 per category/group cell, keyed by
            // a categorizer over both variables, and the range spans those cell values.
            stat.setStatistic(6);
            Categorizer cat = new Categorizer();
            cat.addVariable(categoryVar);
            cat.addVariable(groupVar);
            stat.category.connectFrom(cat.category);
            stat.input.connectFrom(respVar.value);
            double[] minMax = getMinMaxValues(stat, categoryVar.getValueCount());
            min = minMax[0];
            max = minMax[1];
        }
        // no values: the range is set to invalid.
        if (respVar.getValueCount() == 0)
        {
            // These bounds are the empty-range marker that mergeRangeWithBaseline recognizes and
            // passes through.
            range = new ContinuousRange(Double.MAX_VALUE, -Double.MAX_VALUE);
        }
        else
        {
            range = new ContinuousRange(min, max);
        }
        range.setLabel(respVar.getLabel());
        // The synthetic long-form variables must not outlive this range calculation.
        if (multiResp)
        {
            postProcessVars();
        }
        return range;
    }




  /**
   * Order matters: connectVars creates every variable the later steps read, the range updates use
   * them and fire range events, and updateNumberOfGroupPerCategory runs last to set overlayID and
   * the counts that connectNetwork needs for clustered groups.
   */
  @Override
  public void setModel(CRD aModel) {
    super.setModel(aModel);
    connectVars();
    updateXRange();
    updateYRange();
    updateColorRange();
    updateLineColorRange();
    updateLineRange();
    updateShapeRange();
    updateShapeColorRange();
    updateNumberOfGroupPerCategory();
  }

  
  /*
     getUnionAllDepRange
     computes the dependent range over all where expressions,
     taking the group variable into account
   */
  private DataRange getUnionAllDepRange(int respRole, String respLabel) {
    // Returns the cached bounds of the assigned axis when minMaxComputed is set and both bounds
    // are numbers; otherwise it filters the data once per WHERE expression, unions the per-page
    // results, and stores them back.
    DataRange range = null; 
    // Check the assigned axis
    boolean X2 = !this.getXAxis().equalsIgnoreCase("X");
    // Any axis name other than X or Y (case ignored) counts as the secondary axis, which has its
    // own cached bounds.
    boolean Y2 = !this.getYAxis().equalsIgnoreCase("Y");
    
    if (vertical) {
      if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && 
         !Double.isNaN(model.getSrcModel().computedYMax) && 
         model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedYMin,
                                    model.getSrcModel().computedYMax); 
        range.setLabel(respLabel);
        return range;
      } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && 
                !Double.isNaN(model.getSrcModel().computedY2Max) && 
                model.getSrcModel().minMaxComputed) {
             
        range = new ContinuousRange(model.getSrcModel().computedY2Min,
                                    model.getSrcModel().computedY2Max);  
        range.setLabel(respLabel);
        return range;
      }
    } else {
      if (!X2 && !Double.isNaN(model.getSrcModel().computedXMin) && 
         !Double.isNaN(model.getSrcModel().computedXMax) && 
         model.getSrcModel().minMaxComputed) {

        range = new ContinuousRange(model.getSrcModel().computedXMin,
                                    model.getSrcModel().computedXMax); 
        range.setLabel(respLabel);
        return range;
      } else if (X2 && !Double.isNaN(model.getSrcModel().computedX2Min) && 
                !Double.isNaN(model.getSrcModel().computedX2Max) && 
                model.getSrcModel().minMaxComputed) {
 
        range = new ContinuousRange(model.getSrcModel().computedX2Min,
                                    model.getSrcModel().computedX2Max);
        range.setLabel(respLabel);
        return range;
      }
    }

    // Separate category, response and group variables are connected here instead of reusing the
    // overlay's own ones.
    Variable tempCategoryVar = connectCategory(Roles.CATEGORY, true);
    NumericVariable tempResponseVar = new NumericVectorVariable();
    Variable tempGroupVar = null; 
    // Actually compute the data range
    if (StatGraph.isOLAP()) {
      // OLAP data takes the category, response and group from the level and measure variables.
      tempCategoryVar = StatGraph.getOLAPLevelVar(model, Roles.CATEGORY);
      if (model.isAvailable(respRole)) {
        tempResponseVar = StatGraph.getOLAPMeasureVar(model, (short)respRole);
      } else {
        // Without a response column every row counts as 1.
        int n = tempCategoryVar.getValueCount();
        double [] count = new double[n];
        for (int i=0; i < n; i++) {
            count[i] = 1;
        }
        tempResponseVar = new NumericVectorVariable();
        ((NumericVectorVariable)tempResponseVar).connectFrom(count);
      }
      if (groupVar !=null) tempGroupVar = StatGraph.getOLAPLevelVar(model, Roles.GROUP);
    } else {
      // A non-OLAP response is read straight from its double column, or replaced by 1 per row.
      if (model.isAvailable(respRole)) {
          ((NumericVectorVariable)tempResponseVar).connectFrom(model.getDoubleColumn(respRole));
      } else {
          int n = tempCategoryVar.getValueCount();
          double [] count = new double[n];
          for (int i=0; i < n; i++) {
              count[i] = 1;
          }
          ((NumericVectorVariable)tempResponseVar).connectFrom(count);
      }
      if (groupVar !=null) tempGroupVar = connectCategory(Roles.GROUP, true);
    }

    // Starts from any cached bounds that are numbers, so bounds stored by earlier calls remain in
    // the union.
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    if (vertical) {
      if (Y2) {
        if (!Double.isNaN(model.getSrcModel().computedY2Min)) min = Math.min(min, model.getSrcModel().computedY2Min);
        if (!Double.isNaN(model.getSrcModel().computedY2Max)) max = Math.max(max, model.getSrcModel().computedY2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedYMin)) min = Math.min(min, model.getSrcModel().computedYMin);
         if (!Double.isNaN(model.getSrcModel().computedYMax)) max = Math.max(max, model.getSrcModel().computedYMax);
      }
    } else {
      if (X2) {
        if (!Double.isNaN(model.getSrcModel().computedX2Min)) min = Math.min(min, model.getSrcModel().computedX2Min);
        if (!Double.isNaN(model.getSrcModel().computedX2Max)) max = Math.max(max, model.getSrcModel().computedX2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedXMin)) min = Math.min(min, model.getSrcModel().computedXMin);
         if (!Double.isNaN(model.getSrcModel().computedXMax)) max = Math.max(max, model.getSrcModel().computedXMax);
      }
    }
    // Each non-null entry of allWhereExpressions is one page; null entries are skipped.
    for (int i = 0; i < model.allWhereExpressions.length; i ++){
      if (model.allWhereExpressions[i] != null) {
        // A new processor per page keeps each page's WHERE filter separate.
        VariableProcessor vp = new VariableProcessor();
        if (subset){
          vp.setSubsetByObservation(subsetObs,subsetObsCount);
        }
        vp.addGroupVariable(tempCategoryVar);
        if(tempGroupVar != null) {
          vp.addGroupVariable(tempGroupVar);
        }
        vp.addVariable(tempResponseVar, statistic);
        // Columns used by the WHERE expressions are added so the processor can evaluate them; when
        // they live on a separate model they are read by name as class columns of the source
        // model.
        for (int j = 0; j < model.whereVars.length; j++) {
          if (model.whereVars[j] != null) {
              StringVariable sv = model.whereVarsOnSeparateModel ?
                                     new StringVectorVariable() :
                                     new StringVariable();
              if (model.whereVarsOnSeparateModel) {
                  DataModel dm = model.getSrcModel();
                  int wcol = dm.getColumn(model.whereVars[j].getName());
                  sv.setName(model.whereVars[j].getName());
                  ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
              } else {
                  sv.connectFrom(model.whereVars[j]);
              }
              vp.addVariable(sv); 
          }
        }
        // Combine any existing WHERE expression with this entry of allWhereExpressions
        String curWhere = vp.getWhereExpression();
        if (curWhere != null)
           vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")" );
        else   
           vp.setWhereExpression(model.allWhereExpressions[i]);
        
        // An invalid clause is only logged and the computation goes on.
        if (!vp.isWhereExpressionValid()){
          StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
        }
        // Pages with no rows, or where every response is missing, add nothing to the union.
        if (tempResponseVar.getValueCount() != 0) {  
          boolean allMissing = true;
          int respCount = tempResponseVar.getValueCount();
          for (int j = 0; j < respCount; j++) {    
            try {
              tempResponseVar.value.getValue(j);
              allMissing = false;
              break;           
            } catch (MissingValueException e) {}
          }
          if (!allMissing) {
            // Ungrouped pages use the response's own min and max.
            if (tempGroupVar == null) { 
               min = Math.min(min, tempResponseVar.getMin());
               max = Math.max(max, tempResponseVar.getMax());
            } else if (groupDisplay == STACKED) {
               // Stacked groups use the accumulated values per category, as in
               // getSubsettedDepRange.
               BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
               accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
               accumEnd.input.connectFrom(tempResponseVar.value);
               accumEnd.setPostAccumulate(false); // disables the Postaccumulation
               double [] minMax = accumEnd.getAccumulation();
               min = Math.min(min, minMax[0]);
               max = Math.max(max, minMax[1]);
            } else { // not stacked
               // Other groups use statistic code 6 per category/group cell.
               StatisticByCategory stat = new StatisticByCategory();
               stat.setStatistic(6);
               Categorizer cat = new Categorizer();
               cat.addVariable(tempCategoryVar);
               cat.addVariable(tempGroupVar);
               stat.category.connectFrom(cat.category);
               stat.input.connectFrom(tempResponseVar.value);
               double[] minMax = getMinMaxValues(stat, tempCategoryVar.getValueCount());
               min = Math.min(min, minMax[0]);
               max = Math.max(max, minMax[1]);
           }     
         } // if not allmissing
       } // if response values exist
     }
    } // for all where expressions

    // Save the range in the source model for later lookups
    if (vertical) {
      // Writes the union back so later calls for the same axis start from it.
      if (Y2) {
        model.getSrcModel().computedY2Min = min;
        model.getSrcModel().computedY2Max = max;
      } else {
        model.getSrcModel().computedYMin = min;
        model.getSrcModel().computedYMax = max;
      }
    } else {
      if (X2) {
        model.getSrcModel().computedX2Min = min;
        model.getSrcModel().computedX2Max = max;
      } else {
        model.getSrcModel().computedXMin = min;
        model.getSrcModel().computedXMax = max;
      }
    }

    range = new ContinuousRange(min, max);
    range.setLabel(respLabel);
    return range;
  }



  /**
   * Union-all range for stacked multiple responses: the same cache lookup as getUnionAllDepRange,
   * but each page's responses are reshaped into long form before accumulating.
   */
  private DataRange getStackedMultiResponseRange(){
      // Without the union over all pages, use the subsetted range
      boolean unionAll = vertical ? yUnionAllPages : xUnionAllPages;
      // Without the union over pages the subsetted path with preProcessVars is used.
      if (!unionAll) {
         return getSubsettedDepRange(null); 
      }

    DataRange range = null;  
    // Check the assigned axis
    boolean X2 = !this.getXAxis().equalsIgnoreCase("X");
    // An axis name other than X or Y marks the secondary axis and its own cached bounds.
    boolean Y2 = !this.getYAxis().equalsIgnoreCase("Y");

    if (vertical) {
      if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && 
         !Double.isNaN(model.getSrcModel().computedYMax) && 
         model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedYMin,
                                    model.getSrcModel().computedYMax); 
        return range;
      } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && 
                !Double.isNaN(model.getSrcModel().computedY2Max) && 
                model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedY2Min,
                                    model.getSrcModel().computedY2Max);   
        return range;
      }
    } else {
      if (!X2 && !Double.isNaN(model.getSrcModel().computedXMin) && 
         !Double.isNaN(model.getSrcModel().computedXMax) && 
         model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedXMin,
                                    model.getSrcModel().computedXMax); 
        return range;
      } else if (X2 && !Double.isNaN(model.getSrcModel().computedX2Min) && 
                !Double.isNaN(model.getSrcModel().computedX2Max) && 
                model.getSrcModel().minMaxComputed) {
        range = new ContinuousRange(model.getSrcModel().computedX2Min,
                                    model.getSrcModel().computedX2Max);
        return range;
      }
    }

    // The category and the responses (roles 610 + i) are connected afresh for these calculations.
    Variable tempCategoryVarSaved = connectCategory(Roles.CATEGORY, true);
    NumericVariable[] tempMultiResponseVars = new NumericVariable[responseCount];
    for (int i = 0; i < responseCount; i ++) {
        tempMultiResponseVars[i] = new NumericVectorVariable();
        if(StatGraph.isOLAP()) {
            tempMultiResponseVars[i] = StatGraph.getOLAPMeasureVar(model, (short)(610 + i));
        } else {
            ((NumericVectorVariable)tempMultiResponseVars[i]).connectFrom
                (model.getDoubleColumn(610 + i));
        }
    }


    // Actually compute the data range
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    // Any cached bounds that are numbers seed the union.
    if (vertical) {
      if (Y2) {
        if (!Double.isNaN(model.getSrcModel().computedY2Min)) min = Math.min(min, model.getSrcModel().computedY2Min);
        if (!Double.isNaN(model.getSrcModel().computedY2Max)) max = Math.max(max, model.getSrcModel().computedY2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedYMin)) min = Math.min(min, model.getSrcModel().computedYMin);
         if (!Double.isNaN(model.getSrcModel().computedYMax)) max = Math.max(max, model.getSrcModel().computedYMax);
      }
    } else {
      if (X2) {
        if (!Double.isNaN(model.getSrcModel().computedX2Min)) min = Math.min(min, model.getSrcModel().computedX2Min);
        if (!Double.isNaN(model.getSrcModel().computedX2Max)) max = Math.max(max, model.getSrcModel().computedX2Max);
      } else {
         if (!Double.isNaN(model.getSrcModel().computedXMin)) min = Math.min(min, model.getSrcModel().computedXMin);
         if (!Double.isNaN(model.getSrcModel().computedXMax)) max = Math.max(max, model.getSrcModel().computedXMax);
      }
    }
    // One processor per non-null WHERE expression, built like the one in getUnionAllDepRange.
    for (int i = 0; i < model.allWhereExpressions.length; i ++){
      if (model.allWhereExpressions[i] != null) {
        VariableProcessor vp = new VariableProcessor();
        if (subset){
          vp.setSubsetByObservation(subsetObs,subsetObsCount);
        }
        vp.addGroupVariable(tempCategoryVarSaved);
        
        for (int r = 0; r < responseCount; r++) {
           vp.addVariable(tempMultiResponseVars[r], statistic);
        }
        for (int j = 0; j < model.whereVars.length; j++) {
          if (model.whereVars[j] != null) {
              StringVariable sv = model.whereVarsOnSeparateModel ?
                                   new StringVectorVariable() :
                                   new StringVariable(); 
              if (model.whereVarsOnSeparateModel) {
                  DataModel dm = model.getSrcModel();
                  int wcol = dm.getColumn(model.whereVars[j].getName());
                  sv.setName(model.whereVars[j].getName());
                  ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
              } else {
                  sv.connectFrom(model.whereVars[j]);
              }
              vp.addVariable(sv); 
          }
        }
        // Combine any existing WHERE expression with this entry of allWhereExpressions
        String curWhere = vp.getWhereExpression();
        if (curWhere != null)
           vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")" );
        else   
           vp.setWhereExpression(model.allWhereExpressions[i]);
        
        if (!vp.isWhereExpressionValid()){
          StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
        }


        // Stack the responses: one row per category and response
        int n = ((StringVariable)tempCategoryVarSaved).getValueCount();
        // Pages with no category rows are skipped.
        if (n != 0){

          // Builds the long form like preProcessVars but in plain response order: with 3
          // categories and 2 responses, rows 0-2 belong to response 0 and rows 3-5 to response 1,
          // each tagged with its response label as group.
          int nResp = multiResponseVars.length;
          int rows = n * nResp;
          String[] cats = new String[rows];
          double[] resps = new double[rows];
          String[] grps = new String[rows];

          for (int r = 0; r < nResp; r++){
            int offset = r * n;
            for (int j = 0; j < n; j++){
              try {
                cats[offset + j] = ((StringVariable)tempCategoryVarSaved).value.getValue(j);
              } catch (MissingValueException e) {
                cats[offset + j] = null;
              }
              try {
                resps[offset + j] = tempMultiResponseVars[r].value.getValue(j);
              } catch (MissingValueException e) {
                resps[offset + j] = Double.NaN;
              }
              // The group label comes from the overlay's own response variables, which share the
              // order of the roles read here.
              grps[offset + j] = multiResponseVars[r].getLabel(); 
            }
          }
          // Missing categories are stored as null and missing responses as NaN in the long form.
          StringVectorVariable tempCategoryVar = new StringVectorVariable();
          tempCategoryVar.connectFrom(cats);
          NumericVectorVariable tempResponseVar = new NumericVectorVariable();
          tempResponseVar.connectFrom(resps);
          StringVectorVariable tempGroupVar = new StringVectorVariable();
          tempGroupVar.connectFrom(grps);

          // Only stacked display calls this; the other branch applies statistic code 6 per
          // category/response cell.
          if(groupDisplay == STACKED) {
            BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
            accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
            accumEnd.input.connectFrom(tempResponseVar.value);
            accumEnd.setPostAccumulate(false); // disables the Postaccumulation
            double [] minMax = accumEnd.getAccumulation();
            min = Math.min(min, minMax[0]);
            max = Math.max(max, minMax[1]);
          } else { // not stacked
            StatisticByCategory stat = new StatisticByCategory();
            stat.setStatistic(6);
            Categorizer cat = new Categorizer();
            cat.addVariable(tempCategoryVar);
            cat.addVariable(tempGroupVar);
            stat.category.connectFrom(cat.category);
            stat.input.connectFrom(tempResponseVar.value);
            double[] minMax = getMinMaxValues(stat, tempCategoryVar.getValueCount());
            min = Math.min(min, minMax[0]);
            max = Math.max(max, minMax[1]);
          }
        } // end of n != 0
       } 
    }

    // Save the range in the source model for later lookups
    if (vertical) {
      if (Y2) {
        model.getSrcModel().computedY2Min = min;
        model.getSrcModel().computedY2Max = max;
      } else {
        model.getSrcModel().computedYMin = min;
        model.getSrcModel().computedYMax = max;
      }
    } else {
      if (X2) {
        model.getSrcModel().computedX2Min = min;
        model.getSrcModel().computedX2Max = max;
      } else {
        model.getSrcModel().computedXMin = min;
        model.getSrcModel().computedXMax = max;
      }
    }

    range = new ContinuousRange(min, max);
    return range;
 
  }


  private void updateNumberOfGroupPerCategory() {

    // Only clustered or stacked groups need counts; with OVERLAY or no group, the fields keep
    // their earlier values.
    if (groupVar == null || groupDisplay == OVERLAY){
      return;
    }
  
    // order the data by category, then by group
    StringVariable catvar = new StringVariable();
    // Separate variables connected from the overlay's category and group are grouped here by
    // category, then group.
    catvar.connectFrom((StringVariable)categoryVar);
    
    StringVariable gvar = new StringVariable();
    if(groupVar instanceof NumericVariable){
      gvar.connectFrom((NumericVariable)groupVar);
    }else{
      gvar.connectFrom((StringVariable)groupVar);
    }
    
    // The processor groups by category and then by group, so rows come in category runs.
    VariableProcessor vp = new VariableProcessor();
    vp.addGroupVariable(catvar);
    vp.addVariable(gvar,0);
    vp.addGroupVariable(gvar);      

      
    // create the map of max groups per category if it does not exist yet
    if (model.getSrcModel().maxGroupsPerCategory == null){
      // maxGroupsPerCategory lives in the source model and is shared by every overlay on it; the
      // entry for this overlay only grows, holding the largest count seen across calls.
      model.getSrcModel().maxGroupsPerCategory = new HashMap<>();
    } 

    // look up a saved max # of groups per category for this overlay
    // create an ID for the overlay
    overlayID = model.getColumnName(Roles.CATEGORY) + "." + model.getColumnName(Roles.GROUP);
    // Example key: columns Region and Product give "Region.Product", or
    // "Region.Product.MissingGroup" when missing groups are shown.
    if (isMissingGroupOn()){
      overlayID = overlayID + ".MissingGroup";
    }
    int maxGroups = -1;
    if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null) {
      maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
    }

    // compute the groups per category and save the max to the src model
    int numCats = catvar.getUniqueValueCount();
    // With no categories, groupsPerCategory keeps its old value and nothing is stored.
    if (numCats == 0) return;
    groupsPerCategory = new int[numCats];
    
    int gCount = 1;
    int gIdx = 0;
    String catV = null;
    boolean missingFirst = false;
    // Counts runs of equal consecutive category values, one count per category slot; sorted rows
    // A, A, B, B, B give [2, 3] and a maximum of 3.
    for(int i = 0; i < catvar.getValueCount(); i++){
      try{
        String xv = catvar.value.getValue(i);
        // The first non-missing value starts the first run.
        if(catV == null){
          catV = xv;
          // move past the missing category if it came first
          if(missingFirst){
            // A missing category seen before any real one keeps slot 0, so the first real category
            // counts into slot 1.
            gIdx++;
          }
        }else if(xv.equals(catV)){
          gCount++;
        }else{
          // A new value closes the previous run and starts a count of 1 in the next slot.
          groupsPerCategory[gIdx] = gCount;
          if(gCount > maxGroups) maxGroups = gCount;          
          gIdx++;
          gCount = 1;
          catV = xv;
        }
      }catch(MissingValueException e){
        // A missing category also closes the current run; the next real value then starts a new
        // one.
        if(catV != null){
          groupsPerCategory[gIdx] = gCount;
          if(gCount > maxGroups) maxGroups = gCount;          
          gIdx++;
          gCount = 1;
          catV = null;
        }else if(gIdx==0){
          missingFirst = true;
        }          
      }
    } 
    // set the group count for the last category
    groupsPerCategory[gIdx] = gCount;
    // The last run is never closed inside the loop, so it is stored here.
    if(gCount > maxGroups) maxGroups = gCount;

    // The stored maximum is what connectNetwork and getPreferredOffset divide the cluster width
    // by.
    model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));

    // The per-category group lists are rebuilt together with the counts.
    groupCategoryLists = getGroupCategoryLists();
    return;
  }



   	private ArrayList[] getGroupCategoryLists() {    
        // Group values in display order; their positions fill subToColumnGroupCategory.
        String[] gvalues = this.getGroupValues();
        int nCat = ((StringVariable)categoryVar).getUniqueValueCount();
        
        // ArrayList for each Category (if A, B, C are values for categoryVar, then list[i] for i = 0, 1, 2)
        ArrayList[] list = new ArrayList[nCat];
        // One list per category slot, holding group codes.
        for (int i = 0; i < nCat; i++) {
            list[i] = new ArrayList();
        }

        // get groupCategories for each Category and store in list
        int nGrp = groupVar.getUniqueValueCount();
        // Maps each group's unique-value index to its position in getGroupValues when groupOrder
        // is 0 (or -1 if absent), and to itself for other orders.
        subToColumnGroupCategory = new int[nGrp];
        stringGroupVar.getUniqueValueCount();
        
        HashMap value2ColumnCategory = new HashMap();
        
        for (int i = 0; i < nGrp; i++) {
        	try {   
                 if (groupOrder == 0) {
                 	String v = stringGroupVar.uniqueValue.getValue(i);
                 	int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
            		value2ColumnCategory.put(v,new Integer(groupCategory_column));
            		subToColumnGroupCategory[i]= groupCategory_column;
                	
                 } else {
                 	subToColumnGroupCategory[i]= i;
                 }      		
            } catch (MissingValueException e) { 
            	// A missing unique value leaves its slot at 0.
            	continue;
            }           
        }
       
        
        // Group codes come from the raw group variable, read as numeric or string by its type.
        IntegerPipe groupCategory = null;
        if (groupVar instanceof NumericVariable) {
        	groupCategory = ((NumericVariable)groupVar).category;
        } else {
        	groupCategory = ((StringVariable)groupVar).category;
        }
        IntegerPipe category = ((StringVariable)categoryVar).category;
        int n = ((StringVariable)categoryVar).getValueCount();

        // The whole scan shares one try, so the first row with a missing category or group ends it
        // and later rows are not listed.
        try {
            for (int i = 0; i < n; i++) {
                // Each group code is added once per category, in first-appearance order.
                int cat = category.getValue(i);                
                Integer IG = new Integer(groupCategory.getValue(i));
                if (!list[cat].contains(IG)) {
                    list[cat].add(IG);
                }
            }
        } catch (MissingValueException e) {
        }
        
        // if sort
        if ((groupOrder == 1) || (groupOrder == 2)) {
            // Orders 1 and 2 both sort the integer codes ascending.
            for (int i = 0; i < nCat; i++) {
                Collections.sort(list[i]);
            }
        } else if (groupOrder == 3) { // reverse the order
        	// Order 3 reverses first-appearance order, so [0, 2, 1] becomes [1, 2, 0].
        	for (int i = 0; i < nCat; i++) {
        		ArrayList ll = new ArrayList();
        		for( int j = list[i].size()-1; j >= 0; j--) {
        			ll.add(list[i].get(j));
        		}
        		list[i] = ll;
        	}
        }
        
        return list;
      
    }
    private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
    	// Linear search by string equality; -1 means gv is not among gvalues.
    	for (int g = 0; g < gvalues.length; g++) {
    		if (gvalues[g].equals(gv)) {
    			return g;
    		}
    	}
    	return -1;
    }

    protected void connectVars() {
    	// Connects every role of the model to a variable, builds the row subset for missing
    	// categories or groups, and registers everything with one VariableProcessor that also
    	// feeds tooltips and conditional highlighting; OLAP data takes its own path.
    	if (StatGraph.isOLAP()) {
     		connectOLAPVars();
    		return;
    	}
        	  	        
        CRD crd = model;

        // Raw category variable used to subset out observations with a missing category.
        Variable catMissingControlVar = null;

        // Make sure Category is available
        if (crd.isAvailable(Roles.CATEGORY)) {
        	// A numeric category gets a numeric copy for ordering besides the class variable.
        	this.numericCategory = (crd.getColumnClass(Roles.CATEGORY) == Double.class);
              
            // The class category keeps missing values only when missing categories are shown.
            categoryVar = connectCategory(Roles.CATEGORY, missingCategoryOn);
            	                    
            if (this.numericCategory) {
                this.numericCategoryVar = new NumericVectorVariable();
                ((NumericVectorVariable) numericCategoryVar).connectFrom(crd.getDoubleColumn(Roles.CATEGORY));

                // Numeric categories keep their column format, or the model default when the
                // column has none.
                SASFormat fmt = ((ColumnMetadata)crd.getColumnLabel(Roles.CATEGORY)).getFormat();
                if(fmt == null) {
                    fmt = DataModel.defaultFormat;
                }
                this.numericCategoryVar.setFormat(new GTKFormat(fmt));
            }

            // With missing categories hidden, the raw column is kept to find the rows to drop.
            if (!missingCategoryOn) {
                catMissingControlVar = connectRaw(Roles.CATEGORY);
            }
            
         	// Categories along x connect in order 1, along y in order 2.
         	if (vertical) {
         		connectionOrder = 1;
         	} else {
         		connectionOrder = 2;
         	}
        	
        } else {
            categoryVar = null;
        }	
        
        // handle multiResponse
         if (isMultiResponse()) {
         	// Roles 610 + i hold the responses; an unavailable role leaves null in both arrays.
         	multiResponseVars = new NumericVariable[responseCount];
         	multiResponseLabels = new String[responseCount];
         	for (int i=0; i<responseCount; i++) {
         		if (crd.isAvailable(610 + i)) {
         			multiResponseVars[i]= (NumericVectorVariable)connectRaw((short) (610 + i));	             		
             		multiResponseLabels[i] = multiResponseVars[i].getLabel();
         		}
         	}
         	// Any group order other than 0 reorders the labels as well.
         	if (groupOrder != 0) {
         		sortMultiResponseLabels();
         	} 
         } else if (crd.isAvailable(Roles.RESPONSE)) {
            responseVar = (NumericVectorVariable)connectRaw(Roles.RESPONSE);
        } else {
            // No response column: each row contributes 1.0, labelled by statistic code (2
            // frequency, 13 percent, anything else proportion).
            String name;
            if (statistic == 2) {
                name = RB.getStringResource("Overlay.", "frequency.txt");
            } else if (statistic == 13) {
                name = RB.getStringResource("Overlay.", "percent.txt");
            } else {
                name = RB.getStringResource("Overlay.", "proportion.txt");
            }

            // The count column has one entry per category row, so it needs the category role.
            int n = categoryVar.getValueCount();

            double[] count = new double[n];

            for (int i = 0; i < n; ++i) {
                count[i] = 1.0;
            }
            responseVar = new NumericVectorVariable();
            ((NumericVectorVariable) responseVar).connectFrom(count);
            responseVar.setLabel(name);
        }

        // A gradient needs the raw numeric column: fill color when fill is on, otherwise line
        // color; the other one keeps whatever value it had.
        if (gradientColor) {
            if (isFillOn()) {
                colorVar = connectRaw(Roles.COLOR);
            } else {
                lineColorVar = connectRaw(Roles.LINECOLOR);
            }
        } else {
            // Without a gradient, color and line color are class variables that include missing
            // values.
            if (crd.isAvailable(Roles.COLOR)) {
                colorVar = connectCategory(Roles.COLOR, true);
            } else {
                colorVar = null;
            }
            if (crd.isAvailable(Roles.LINECOLOR)) {
                lineColorVar = connectCategory(Roles.LINECOLOR, true);
            } else {
                lineColorVar = null;
            }
        }

        // line
          if (crd.isAvailable(Roles.LINE)) {
            lineVar = connectCategory(Roles.LINE, true);
        } else {
            lineVar = null;
        }
        
        if (crd.isAvailable(Roles.SHAPECOLOR)) {
            shapeColorVar = connectCategory(Roles.SHAPECOLOR, true);
        } else {
            shapeColorVar = null;
        }

        if (crd.isAvailable(Roles.SHAPEFILLCOLOR)) {
            shapeFillColorVar = connectCategory(Roles.SHAPEFILLCOLOR, true);
        } else {
            shapeFillColorVar = null;
        }

        // shape
        if (crd.isAvailable(Roles.SHAPE)) {
            shapeVar = connectCategory(Roles.SHAPE, true);
        } else {
            shapeVar = null;
        }

        // group
        if (crd.isAvailable(Roles.GROUP)) {
            // groupVar is raw with formatted-value missing exceptions turned off, and
            // stringGroupVar is the formatted class view of the same column.
            this.numericGroup = (crd.getColumnClass(Roles.GROUP) == Double.class);
            groupVar = connectRaw(Roles.GROUP);
            groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
            stringGroupVar = (StringVariable)connectCategory(Roles.GROUP, true);
        } else {
            groupVar = null;
        }
        
		  	// cluster order
    	if (crd.isAvailable(Roles.GROUPINDEX)) {
    		// The group index is kept raw since its numbers pick entries of the encoder arrays.
    		gIndexVar = connectRaw(Roles.GROUPINDEX);
    	} else {
    		gIndexVar = null;
    	}
  
        // URL values only feed the tooltip probe.
        Variable urlVar = connectCategory(Roles.URL, false);

        labelVisibleVar = new VisibilityVariable();

        // Keep only observations whose category and group are not missing
        // when missing values are turned off.
        subset = false;
        // Example: 10 rows where rows 3 and 7 have a missing group give subsetObs [0, 1, 2, 4, 5,
        // 6, 8, 9], subsetObsCount 8 and subset true; if no row is dropped the array is released
        // and subset stays false.
        if (catMissingControlVar != null || (groupVar != null && !missingGroupOn)) {
            int count = catMissingControlVar != null ? catMissingControlVar.getValueCount() : groupVar.getValueCount();

            subsetObs = new int[count];

            subsetObsCount = 0;

            // Each row is kept only if it passes every active test: category present when missing
            // categories are hidden, group present when missing groups are hidden.
            for (int i = 0; i < count; ++i) {
                if (catMissingControlVar != null && groupVar != null && !missingGroupOn) {

                    if (!catMissingControlVar.isMissing(i) && !groupVar.isMissing(i)) {
                        subsetObs[subsetObsCount++] = i;
                    }
                } else if (catMissingControlVar != null) {

                    if (!catMissingControlVar.isMissing(i)) {
                        subsetObs[subsetObsCount++] = i;
                    }
                } else { // groupVar != null && !missingGroupOn

                    if (!groupVar.isMissing(i)) {
                        subsetObs[subsetObsCount++] = i;
                    }
                }
            }

            if (subsetObsCount < count) {
                subset = true;
            } else {
                subsetObs = null;
            }
        }

        // Every later range and network calculation repeats this subset.
        VariableProcessor vp = new VariableProcessor();

        if (subset) {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }

        // Categories use unique-value sort 0; groups follow groupOrder 1 or 2, and with
        // draw-by-group-order the processed rows are sorted by group too.
        categoryVar.setUniqueValueSort(0);
        vp.addGroupVariable(categoryVar);
       
        if (numericCategoryVar != null) {
            vp.addGroupVariable(numericCategoryVar);
        }

        if (groupVar != null) {
            vp.addVariable(groupVar, 0);
            vp.addGroupVariable(groupVar);
        
            if ((getGroupOrder()==1)) {	
                groupVar.setUniqueValueSort(1);
                
                if (isDrawByGroupOrder()) {
                    vp.setSort(groupVar, 1);
                }
            } else if (getGroupOrder()==2) {	
            	groupVar.setUniqueValueSort(2);

            	if (isDrawByGroupOrder()) {
                    vp.setSort(groupVar, 2);
                }
            }
            
            // Numeric groups sort by raw value, string groups by formatted value.
            groupVar.setSortByFormattedValues(numericGroup ? false : true);
            vp.addVariable(stringGroupVar, 0);
        }

        // All responses, or the single response, get the statistic.
        if (this.isMultiResponse()) {
            for (int i = 0; i < multiResponseVars.length; i++) {
                vp.addVariable(multiResponseVars[i], statistic);
            }
        } else {
            vp.addVariable(responseVar, statistic);

        }
        // Attribute and URL variables join the same processor so that their rows stay aligned with
        // category and response.
        addVarToVP(vp, colorVar);                
        addVarToVP(vp, lineColorVar);
        addVarToVP(vp, lineVar);
        addVarToVP(vp, shapeColorVar);
        addVarToVP(vp, shapeFillColorVar);
        addVarToVP(vp, shapeVar);
        addVarToVP(vp, urlVar);

        // The group index joins with statistic 0.
        if (gIndexVar != null) {
		  vp.addVariable(gIndexVar, 0);		  	
		}
	
        // The model's WHERE clause applies to everything registered above.
        addCRDWhereClause(vp);

        // Conditional highlighting gets a pipe computed on this processor.
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));

        // The probe gathers tooltip pipes; when missing groups are shown, the missing text is
        // chosen by the group's type.
        probe = new Probe();
        probe.setTrimOn(true);

        if (groupVar != null && missingGroupOn) {
        	probe.setMissingReplacement((groupVar instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter);
        }
        
        if (urlVar != null) {
            probe.addPipe("_URL_", ((StringVariable)urlVar).value);
        }

        // Custom data tips replace the default ones; in multi-response mode nothing is added here.
        if (crd.isAvailable(Roles.DATATIPS)) {
            addCustomTips(vp);
        } else if (!isMultiResponse()) {
	    	    	    	
            if (categoryVar != null) {
                probe.addPipe(categoryVar.getLabel(), ((StringVariable)categoryVar).value);
            }

            // Response tooltips use the statistic; without a response column the count is labelled
            // like the axis.
            if (crd.isAvailable(Roles.RESPONSE)) {
                addTooltip(vp, "RESPONSE", probe, statistic);
            } else {    
                if (statistic == 2) {
                    probe.addPipe(RB.getStringResource("Overlay.", "frequency.txt"),
                        responseVar.value);
                } else if (statistic == 13) {
                    probe.addPipe(RB.getStringResource("Overlay.", "percent.txt"),
                        responseVar.value);
                } else {
                    probe.addPipe(RB.getStringResource("Overlay.", "proportion.txt"),
                        responseVar.value);
                }
            }

            // The group tooltip uses statistic 0.
            if (groupVar != null) {
                addTooltip(vp, "GROUP", probe, 0);
            }
          }
        
    }
   
    private void sortMultiResponseLabels() {
    	// Order 1 sorts ascending, 2 writes the sorted list backwards (descending), and 3 writes
    	// the original list backwards: labels B, A, C become A, B, C, or C, B, A, or C, A, B.
    	ArrayList list = new ArrayList();
    	for(int i = 0; i < responseCount; i++) {
    		list.add(multiResponseLabels[i]);
    	}
    	
    	if (groupOrder == 1 || groupOrder == 2) {
    		Collections.sort(list);
    	}
    	
    	for (int i = 0; i < responseCount; i++) {
			if (groupOrder == 1)
				multiResponseLabels[i] = (String)list.get(i);
			else
				multiResponseLabels[responseCount-1 - i] = (String)list.get(i);
	    }    	
    }

    public boolean isDataValid() {
		// Group display 2 needs non-negative, non-missing responses for every
		// category/group combination.
    	if (groupDisplay == STACKED && (groupVar != null || isMultiResponse())) {    	            
	        // Only stacked display with groups or multiple responses is checked; any negative
	        // response, any missing value, or grouped data that is not exactly one processed row
	        // per category/group cell makes it invalid.
	        if (isMultiResponse()) {
	        	// Responses are connected afresh from roles 610 + i.
	        	NumericVariable[] tempMultiResponseVars = new NumericVariable[responseCount];
	        	for(int i = 0; i < responseCount; i++) {
	        		tempMultiResponseVars[i] = new NumericVectorVariable();
	        		if (StatGraph.isOLAP()) {
	        			tempMultiResponseVars[i] = StatGraph.getOLAPMeasureVar(model,(short)(610+i));
	        		} else {
	        			((NumericVectorVariable)tempMultiResponseVars[i]).connectFrom(model.getDoubleColumn(610+i));
	        		}
	        	}
	        	        	
	        	// Any negative value in any response makes stacking invalid.
	        	for(int i = 0; i < responseCount; i++) {
		            	if (tempMultiResponseVars[i].getMin() < 0.0)
		            		return false;
		        }
		        
	        	// OLAP data replaces the category with its level variable.
	        	Variable tempCategoryVar = connectCategory(Roles.CATEGORY,missingCategoryOn);
	        	if (StatGraph.isOLAP()) {
	        		tempCategoryVar = StatGraph.getOLAPLevelVar(model,Short.valueOf(Roles.CATEGORY));
	        	}
	        	
	        	// With no WHERE expressions one processor is checked; otherwise each page is
	        	// checked in turn and any failure fails the whole check.
	        	if(model.allWhereExpressions == null || model.allWhereExpressions.length == 0)
	        	{
		            VariableProcessor vp = new VariableProcessor();
		            if (subset) {
		                vp.setSubsetByObservation(subsetObs, subsetObsCount);
		            }
		            vp.addGroupVariable(tempCategoryVar);
		            for(int r = 0; r < responseCount; r++) {
		            	vp.addVariable(tempMultiResponseVars[r], statistic);
		            }
		            
		            // Reading every value raises the exception on the first missing response,
		            // which makes the data invalid.
		            for(int i = 0; i < responseCount; i++) {
		            	int n = tempMultiResponseVars[i].getValueCount();            	
			            try {
			                for (int j= 0; j < n; j++) {
			                    tempMultiResponseVars[i].value.getValue(j);
			                }
			            } catch (MissingValueException e) {
			            	return false; 
			            }
			            
		            }
		    	}else{
		    		// Page by page, responses are read after the page's filter is set up.
		    		for(int i=0; i<model.allWhereExpressions.length; i++) {
		    		if(model.allWhereExpressions[i] != null){
		    	            VariableProcessor vp = new VariableProcessor();
		    	            if (subset) {
		    	                vp.setSubsetByObservation(subsetObs, subsetObsCount);
		    	            }
		    	            vp.addGroupVariable(tempCategoryVar);
		    	            for(int r = 0; r < responseCount; r++) {
		    	            	vp.addVariable(tempMultiResponseVars[r], statistic);
		    	            }
		    	            
		    	            for(int j=0; j<model.whereVars.length; j++) {
		    					if(model.whereVars[j] != null) {
		    						StringVariable sv = new StringVariable();
		    						sv.connectFrom(model.whereVars[j]);
		    						vp.addVariable(sv);
		    					}
		    	        	}
		    	            String curWhere = vp.getWhereExpression();
		    	            if(curWhere != null) {
		    	            	vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
		    	            } else {
		    	            	vp.setWhereExpression(model.allWhereExpressions[i]);
		    	            }
		    	            if (!vp.isWhereExpressionValid())
		    					StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
		    	            // Pages with no rows are skipped.
		    	            if (tempCategoryVar.getValueCount()==0)
		    					continue;
		    	            for(int r = 0; r < responseCount; r++) {
			    	        	int n = tempMultiResponseVars[r].getValueCount();            	
				        		try {
				        			for (int j= 0; j < n; j++) {
				        				tempMultiResponseVars[r].value.getValue(j);
				        			}
				        		} catch (MissingValueException e) {
				        			return false; 
				        		}
		    	            }
		    	    }
		    		}
		    	}
			}else{
		       	// Single response: connected from the model, or left null when there is none.
		       	NumericVariable tempResponseVar = null;
				if (StatGraph.isOLAP()) {
					if (model.isAvailable(Roles.RESPONSE)) {
						tempResponseVar = StatGraph.getOLAPMeasureVar(model,Roles.RESPONSE);
					}	
				} else {
					if (model.isAvailable(Roles.RESPONSE)) {
						tempResponseVar = new NumericVectorVariable();
						((NumericVectorVariable)tempResponseVar).connectFrom(model.getDoubleColumn(Roles.RESPONSE));
					}
				}
				
				// A negative response makes stacking invalid.
				if (tempResponseVar != null && tempResponseVar.getMin() < 0.0) {		            		
		            	return false;
		    	}
		
		     // Category and group follow the overlay's missing-value settings.
		     Variable tempCategoryVar = connectCategory(Roles.CATEGORY,missingCategoryOn);
		     Variable tempGroupVar = connectCategory(Roles.GROUP,missingGroupOn);
			 if (StatGraph.isOLAP()) {
			     tempCategoryVar = StatGraph.getOLAPLevelVar(model,Short.valueOf(Roles.CATEGORY));
			     tempGroupVar = StatGraph.getOLAPLevelVar(model,Short.valueOf(Roles.GROUP));
			 }
			        			        	
			// Without a response, each row counts 1, which can never be negative or missing.
			if (tempResponseVar == null) {			          
				int n = tempCategoryVar.getValueCount();			
				double[] count = new double[n];
				for (int i = 0; i < n; ++i) {
					count[i] = 1.0;
				}			
				tempResponseVar = new NumericVectorVariable();
				((NumericVectorVariable)tempResponseVar).connectFrom(count);
			}
			
			if(model.allWhereExpressions == null || model.allWhereExpressions.length == 0)
	        {  				
	            VariableProcessor vp = new VariableProcessor();
	            if (subset) {
	                vp.setSubsetByObservation(subsetObs, subsetObsCount);
	            }
	            vp.addGroupVariable(tempCategoryVar);
				vp.addGroupVariable(tempGroupVar);
				vp.addVariable(tempResponseVar, statistic);
				// Each cell must appear exactly once: 4 categories and 3 groups need exactly 12
				// processed rows.
				if (tempGroupVar.getUniqueValueCount() * tempCategoryVar.getUniqueValueCount() != tempCategoryVar.getValueCount())
					return false;
	            
	            int n = tempResponseVar.getValueCount();            	
	            try {
	            	for (int i= 0; i < n; i++) {
	            		tempResponseVar.value.getValue(i);
	            	}
	            } catch (MissingValueException e) {
	            	return false; 
	            }
	         
	        }else{
	        	// Each page is checked with the same cell count and missing-value tests.
	        	for(int i=0; i<model.allWhereExpressions.length; i++){
	        		if(model.allWhereExpressions[i] != null){
	        			VariableProcessor vp = new VariableProcessor();
	        			if (subset) {
	        				vp.setSubsetByObservation(subsetObs, subsetObsCount);
	                	}
	                	vp.addGroupVariable(tempCategoryVar);
	    				vp.addGroupVariable(tempGroupVar);
	    				vp.addVariable(tempResponseVar, statistic);
	    				
	    				for(int j=0; j<model.whereVars.length; j++){
	    					if(model.whereVars[j] == null)
	    						continue;
	    					
	    					StringVariable sv;
	    					sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
	    					if(model.whereVarsOnSeparateModel){
	    						DataModel dm = model.getSrcModel();
			            		int wcol = dm.getColumn(model.whereVars[j].getName());
			            		sv.setName(model.whereVars[j].getName());
			            		((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol, model.whereIncludeMissingClass));
	    					}else{
	    						sv.connectFrom(model.whereVars[j]);
	    					}
	    					vp.addVariable(sv);
	    				}
	    				String curWhere = vp.getWhereExpression();
	    	            if(curWhere != null) {
	    	            	vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
	    	            } else {
	    	            	vp.setWhereExpression(model.allWhereExpressions[i]);
	    	            }
	    				if (!vp.isWhereExpressionValid())
	    					StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
	    				if (tempCategoryVar.getValueCount()==0)
	    					continue;
	    				// Every non-empty page must also hold exactly one row per category/group
	    				// cell.
	    				if (tempGroupVar.getUniqueValueCount() * tempCategoryVar.getUniqueValueCount() != tempCategoryVar.getValueCount())
	    					return false;
	    	            
	        		    int n = tempResponseVar.getValueCount();            	
	            		try {
		            		for (int j= 0; j < n; j++) {
		            			tempResponseVar.value.getValue(j);
		            		}
	            		} catch (MissingValueException e) {
	            			return false; 
	            		}
		         	}
	        	}	        	
	        }
		}
	        
     }
        
        return true;
    }

    /**
     * Select the Range that should be displayed for the x axis. If it
     * is different from the existing xRange, and the Environment is listening
     * then notify it via a RangeUpdatedEvent.
     */
    protected void updateXRange() {
        DataRange newRange = null;
        DataRange oldRange = xRange;

        if (vertical) {
            // For vertical charts x shows categories, otherwise the responses; the format comes
            // from the matching role.
            newRange = getIndRange();
            setFormat(newRange, Roles.CATEGORY);
        } else {
            newRange = getDepRange();
            if (isMultiResponse()) {
            	setFormat(newRange, Roles.MULTI_RESPONSE);
            } else {
            	setFormat(newRange, Roles.RESPONSE);
            }
        }
           
        // Following check eliminates unnecessary change to class range.
        if (newRange != null && newRange.equals(oldRange)) {
            // Keeping the old instance when the ranges are equal means old and new are the same
            // object.
            newRange = oldRange;
        }

        xRange = newRange;

        // The event is fired even when nothing changed.
        fireRangeEvent((byte) 1, oldRange, newRange);
    }

    /**
     * Select the Range that should be displayed for the y axis. If it
     * is different from the existing yRange, and the Environment is listening
     * then notify it via a RangeUpdatedEvent.
     */
    protected void updateYRange() {
        DataRange newRange = null;
        DataRange oldRange = yRange;

       if (vertical) {
           // For vertical charts y shows the responses, with the multi-response format when there
           // are several.
           newRange = getDepRange();
            if (isMultiResponse()) {
	           	setFormat(newRange, Roles.MULTI_RESPONSE);
	        } else {
	        	setFormat(newRange, Roles.RESPONSE);
        	}
        } else {
            // Horizontal charts put categories on y.
            newRange = getIndRange();
            setFormat(newRange, Roles.CATEGORY);
        }
        
        // Following check eliminates unnecessary change to class range.
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        yRange = newRange;

        fireRangeEvent((byte) 2, oldRange, newRange);
    }

    /**
     * Select the Range that should be displayed for fill color and
     * notify the listening Environment via a RangeUpdatedEvent.
     */
    protected void updateColorRange() {
        DataRange newRange = null;
        DataRange oldRange = colorRange;

        // Multi-response colors are keyed by response label; unlike the x and y updates, the new
        // range always replaces the old instance.
        if (isMultiResponse()) {
        	newRange = new DiscreteRange(multiResponseLabels);
        } else if (colorVar != null) {
            if (gradientColor) {
                // Gradient color spans the raw column's min and max.
                double min = model.getColumnMin(Roles.COLOR);
                double max = model.getColumnMax(Roles.COLOR);

                newRange = new ContinuousRange(min, max);
                newRange.setLabel(colorVar.getLabel());
                setFormat(newRange, Roles.COLOR);
            } else {
                // Without gradient, one discrete entry per unique value, or no range if there are
                // none.
                int num = colorVar.getUniqueValueCount();

                if (num > 0) {
                    newRange = Overlay.makeDiscreteRange((StringVariable)colorVar, num);
                    newRange.setLabel(colorVar.getLabel());
                } else {
                    newRange = null;
                }
            }
        }

        colorRange = newRange;

        fireRangeEvent((byte) 4, oldRange, newRange);
    }



	protected void updateLineColorRange() {
		DataRange newRange = null;
		DataRange oldRange = lineColorRange;

		 // Line color follows the same rules as fill color, keyed on the line color role.
		 if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( lineColorVar != null ) {
			if (gradientColor) {
				// Continuous
				double min = model.getColumnMin(Roles.LINECOLOR);
				double max = model.getColumnMax(Roles.LINECOLOR);
				newRange = new ContinuousRange(min, max);
				newRange.setLabel(lineColorVar.getLabel());
				setFormat(newRange, Roles.LINECOLOR);
			} else {
				// Discrete
				int num = lineColorVar.getUniqueValueCount();
				if (num > 0) {
					newRange = Overlay.makeDiscreteRange(
							(com.ralnoro.graphics.util.gtk.StringVariable) lineColorVar, num);
					newRange.setLabel(lineColorVar.getLabel());
				} else
					newRange = null;
			}
		}

		lineColorRange = newRange;
		fireRangeEvent((byte) 17, oldRange, newRange);
	}

	protected void updateLineRange() {
		DataRange newRange = null;
		DataRange oldRange = lineRange;

		// Line patterns and shapes have no gradient form, so they are discrete or absent.
		if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( lineVar != null ) {
			int num = lineVar.getUniqueValueCount();
			if (num > 0) {
				newRange = Overlay.makeDiscreteRange(
						(com.ralnoro.graphics.util.gtk.StringVariable) lineVar, num);
				newRange.setLabel(lineVar.getLabel());
			} else
				newRange = null;

		}

		lineRange = newRange;
		fireRangeEvent((byte) 15, oldRange, newRange);
	}

	protected void updateShapeRange() {
		DataRange newRange = null;
		DataRange oldRange = shapeRange;

		if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( shapeVar != null ) {
			int num = shapeVar.getUniqueValueCount();
			if (num > 0) {
				newRange = Overlay.makeDiscreteRange(
						(com.ralnoro.graphics.util.gtk.StringVariable) shapeVar, num);
				newRange.setLabel(shapeVar.getLabel());
			} else
				newRange = null;

		}

		shapeRange = newRange;
		fireRangeEvent((byte) 6, oldRange, newRange);
	}

	protected void updateShapeColorRange() {
		DataRange newRange = null;
		DataRange oldRange = shapeColorRange;

		// Marker colors have no gradient range of their own here.
		if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( shapeColorVar != null ) {
			int num = shapeColorVar.getUniqueValueCount();
			if (num > 0) {
				newRange = Overlay.makeDiscreteRange(
						(com.ralnoro.graphics.util.gtk.StringVariable) shapeColorVar, num);
				newRange.setLabel(shapeColorVar.getLabel());
			} else
				newRange = null;
		}

		shapeColorRange = newRange;
		fireRangeEvent((byte) 16, oldRange, newRange);
	}

	/**
	 * Adds the chart's line to the label placement object as an obstacle, so
	 * that callout labels are placed in a way that they do not overlap it.
	 * 
	 * @param lp
	 *            the label placer object
	 * @param l
	 *            the layout containing the callout labels
	 * @param yOutputRange
	 *            the output height used to flip the y coordinates
	 */
	@Override
	public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
		// only a single ungrouped line is added as an obstacle
		if ( (groupVar != null && groupVar.getValueCount() > 0) || isMultiResponse() ) {
			return;
		}
		// The path is registered with the placer first and then filled point by point.
		GeneralPath obstacle = new GeneralPath();
		lp.addObstacle(obstacle);

		// the line is made up of one series of points
		for (int j = 0; j < l.getValueCount(); j++) {
			try {
				double xpos = l.x.getValue(j);
				// Flips y: with an output height of 400, a layout y of 100 becomes 300.
				double ypos = yOutputRange - l.y.getValue(j);
				Graph.addObstaclePoint(obstacle, (int) xpos, (int) ypos);
			} catch (MissingValueException e) {
				// missing points are skipped
			}
		}
	}



	@Override
	public boolean connectNetwork()
	{	
		// Non-regular skins need the data skin checked
		if (skinType != 0)
		{
			// Non-regular skins check the data skin before anything is built.
			checkDataSkin();
		}		
		
		// Without any axis range there is nothing to place.
		if (xRange == null && yRange == null)
			return false;
			
		// Both position encoders are required; otherwise the result is false.
		if (xEncoder != null && yEncoder != null)
		{
			// This processor mirrors connectVars, so variables are grouped, sorted and filtered
			// the same way before they are mapped to pixels.
			VariableProcessor vp = new VariableProcessor();
			
			// Set subset
			if (subset == true)
			{
				vp.setSubsetByObservation(subsetObs, subsetObsCount);
			}
			
			// Add category variable
			categoryVar.setUniqueValueSort(0);
			// Category unique values keep sort 0 here too.
			vp.addGroupVariable(categoryVar);
			
			// Add response variable and group variable
			if (groupVar != null)
			{
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(groupVar);
				
				if (getGroupOrder() == 1)
					groupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					groupVar.setUniqueValueSort(2);
				
				// Numeric groups sort by raw value, string ones by formatted value.
				groupVar.setSortByFormattedValues(!numericGroup);
				
				vp.addVariable(stringGroupVar, 0);
			}
			
			if (isMultiResponse())
			{
				for (int i=0; i<multiResponseVars.length; i++)
				{
					vp.addVariable(multiResponseVars[i], statistic);
				}
			}
			else
			{
				vp.addVariable(responseVar, statistic);
			}
			
			// Add Line variables
			if (lineColorVar != null)
			{
				vp.addVariable(lineColorVar);
			}
			
			if (lineVar != null)
			{
				vp.addVariable(lineVar);
			}
			
			if (colorVar != null)
			{
				vp.addVariable(colorVar);
			}
			
			// Add marker variables
			if (shapeVar != null)
			{
				vp.addVariable(shapeVar);
			}
			
			if (shapeColorVar != null)
			{
				vp.addVariable(shapeColorVar);
			}
			
			if (shapeFillColorVar != null)
			{
				vp.addVariable(shapeFillColorVar);
			}
			
			if (gIndexVar != null)
			{
				vp.addVariable(gIndexVar, 0);
			}
			
			if (gradientColor)
			{
				if (colorVar != null)
					vp.addVariable(colorVar, 12);
				if (lineColorVar != null)
					vp.addVariable(lineColorVar, 12);
			}
				
			// The model's WHERE clause applies before the long-form reshape.
			addCRDWhereClause(vp);
			
			// From here until postProcessVars near the end, the category, response, group and
			// attribute variables are the synthetic long-form ones.
			if (isMultiResponse())
				preProcessVars();
			
			// Set the format of the category and response variables
			SASFormat format = xEncoder.getInput().getFormat();
			if (format != null)
			{
				GTKFormat gtkFMT = new GTKFormat(format);
				if (vertical)
					categoryVar.setFormat(gtkFMT);
				else
					responseVar.setFormat(gtkFMT);
			}
			
			format = yEncoder.getInput().getFormat();
			if (format != null)
			{
				GTKFormat gtkFMT = new GTKFormat(format);
				if (vertical)
					responseVar.setFormat(gtkFMT);
				else
					categoryVar.setFormat(gtkFMT);
			}			
								
			ValueMap map = null;
			
			// Convert the category values into x coords
			PositionEncoder ve = vertical ? xEncoder : yEncoder;
			map = ve.getValueMap();
			if (!(map instanceof StringToNumericMap))
				return false;
			// Create a new copy of the category variable so that we can sort it without influencing its original order
			StringVariable sortedCategoryVar = new StringVariable();
			sortedCategoryVar.connectFrom((StringVariable)categoryVar);
			// The mapper turns each row's category string into its pixel position.
			StringToNumericMapper categoryMapper = new StringToNumericMapper();
			categoryMapper.setMap((StringToNumericMap)map);
			categoryMapper.input.connectFrom(sortedCategoryVar.value);
			
			// Example: a stride of 50 with discreteOffset 0.2 shifts every point by 10, or by -10
			// on a reversed axis.
			double stride = ((StringToNumericMap)map).getStrideValue();
			double discreteOffsetValue = discreteOffset * stride;
			if (ve.isReversed())
				discreteOffsetValue = -discreteOffsetValue;
			
			NumericPipe categoryPipe;
			
			// Clustered groups get per-row positions; all other displays use the category position
			// plus the offset.
			if (groupVar != null && groupDisplay == CLUSTER)
			{
				NumericVector groupPosition = new NumericVector();
				
				// Multi-response clusters use the response count; otherwise the largest group
				// count stored for this overlay in the source model.
				int maxGroups = isMultiResponse() ? responseCount : ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

				StringVariable catVar = (StringVariable)categoryVar;
				// Example: stride 100, clusterWidth 0.85 and 3 groups give groupSize round(28.33)
				// = 28.
				double groupSize = Math.round((stride * clusterWidth) / (maxGroups));
				
				catVar.getUniqueValueCount();
				groupVar.getUniqueValueCount();
				
				// One position per row, with NaN where category or group is missing, so the vector
				// stays aligned with the rows.
				for (int i=0; i<catVar.getValueCount(); i++)
				{
					try
					{
						int category = catVar.category.getValue(i);
						
						double offset = categoryMapper.getValue(i);
						
						int groupCategory;
						if (groupVar instanceof NumericVariable)
							groupCategory = ((NumericVariable)groupVar).category.getValue(i);
						else
							groupCategory = ((StringVariable)groupVar).category.getValue(i);
						
						// Multi-response: every category holds all responses, so with 3 responses
						// and groupSize 28 the offsets are -28, 0 and 28 for group codes 0, 1 and
						// 2.
						if (isMultiResponse())
						{
							offset += -(int)((((maxGroups / 2.0) - 0.5) * groupSize)) + (groupSize * groupCategory);
						}
						else
						{
							// Otherwise each category is centered on its own group count, using
							// the group's position in that category's list: 2 groups with
							// groupSize 28 give -(int)(0.5 * 28) = -14 and -14 + 28 = 14.
							offset += -(int)( ((groupsPerCategory[category] / 2.0) - 0.5) * groupSize) + (groupSize * groupCategoryLists[category].indexOf(groupCategory));
						}
						groupPosition.addValue(offset);
					}
					catch (MissingValueException e)
					{
						// Skip category
						groupPosition.addValue(Double.NaN);
					}
				}
				// The discrete offset is added on top of the clustered positions.
				categoryPipe = makeOffsetCalculator(discreteOffsetValue, groupPosition);
			}
			else
			{
				categoryPipe = makeOffsetCalculator(discreteOffsetValue, categoryMapper);
			}	
			
			// Convert the response values into y coords
			ve = vertical ? yEncoder : xEncoder;
			map = ve.getValueMap();
			// The response axis must use a continuous map, or the build stops.
			if (!(map instanceof ContinuousRangeToNumericMap))
				return false;
			ContinuousRangeToNumericMapper responseMapper = new ContinuousRangeToNumericMapper();
			responseMapper.setMap((ContinuousRangeToNumericMap)map);
			responseMapper.input.connectFrom(responseVar.value);
			
			ContinuousRangeToNumericMapper responseMapper2 = responseMapper;
			
			// On broken axes markers use the broken map while lines and fills keep the regular
			// one.
			if (ve instanceof BrokenPositionEncoder)
			{
				BrokenContinuousRangeToNumericMap rmap2 = ((BrokenPositionEncoder)ve).getBrokenValueMap();
				responseMapper2 = new ContinuousRangeToNumericMapper();
				responseMapper2.setMap(rmap2);
				responseMapper2.input.connectFrom(responseVar.value);
			}
			
			// The baseline value depends on the current encoder bounds, so it is taken at build
			// time.
			double baseVal = getBaselineValue();
			
			ContinuousRangeToNumericMapper baselineMapper = null;
			// The baseline mapper maps one constant value.
			if (baselineOn)
			{
				baselineMapper = new ContinuousRangeToNumericMapper();
				baselineMapper.setMap((ContinuousRangeToNumericMap)map);
				baselineMapper.input.setValue(baseVal);
			}
			
			// Lower edge of the filled area: a constant baseline unless stacking replaces its
			// input below.
			ContinuousRangeToNumericMapper responseMapperUnder;
			responseMapperUnder = new ContinuousRangeToNumericMapper();
			responseMapperUnder.setMap((ContinuousRangeToNumericMap)map);
			responseMapperUnder.input.setValue(baseVal);

			StringVectorVariable stackedGroupVar = null;
			
			Probe probe = this.probe;
			
			// Stacked groups are packed into a full category-by-group grid and accumulated.
			if (groupVar != null && groupDisplay == STACKED)
			{
				// Determine the sum
				int n2 = groupVar.getUniqueValueCount();
				
				// Order 3 reverses the stacking order of the groups; otherwise groups stack in
				// code order.
				int groupCategoryOrder[] = new int[n2];
				int subGroupCategory[] = new int[n2];
				for (int i=0; i<n2; i++)
				{
					if (groupOrder == 3)
					{
						groupCategoryOrder[i] = (n2-1) - i;
						subGroupCategory[i] = (n2-1) - i;
					}
					else
					{
						groupCategoryOrder[i] = i;
						subGroupCategory[i] = i; 
					}
				}
				
				int n1 = categoryVar.getUniqueValueCount();
				// The packed layout is group-major: group slot k holds its n1 category cells from
				// k * n1, so with 3 categories group slot 1, category 2 lands at 5; cells with no
				// row stay 0.
				double resp[] = new double[n1*n2];
				double catNo[] = new double[n1*n2];
				double catOffset[] = new double[n1];
				int n = categoryVar.getValueCount();
				// lookUp: point in packed data to point in unpacked
				int indexLookup[] = new int[n];
				// indexLookup records which original row filled each packed cell.
				for (int i=0; i<n; i++)
				{
					int c=0, g=0;
					int pos=0;
					try
					{
						c = ((StringVariable)categoryVar).category.getValue(i);
						if (groupVar instanceof NumericVariable) 
							g = ((NumericVariable)groupVar).category.getValue(i);
						else
							g = ((StringVariable)groupVar).category.getValue(i);
						
						// A row with a missing category or group leaves pos at 0.
						pos = (groupCategoryOrder[g] * n1) + c;
						catNo[pos] = c;
						indexLookup[pos] = i;
					}
					catch (MissingValueException e)
					{
						// Skip group
					}
					
					try
					{
						// catOffset keeps each category's pixel position; a missing position
						// becomes NaN.
						catOffset[c] = categoryPipe.getValue(i);
					}
					catch (MissingValueException e)
					{
						catOffset[c] = Double.NaN;
					}
					
					try
					{
						resp[pos] = responseVar.value.getValue(i);
					}
					catch (MissingValueException e)
					{
						// A missing response counts as 0, so the stack above it carries on.
						resp[pos] = 0;
					}
				}
				
				NumericVectorVariable tempCatNoVar = new NumericVectorVariable();
				tempCatNoVar.connectFrom(catNo);
				NumericVectorVariable tempRespVar = new NumericVectorVariable();
				tempRespVar.connectFrom(resp);
				
				// Both accumulators read the same packed data and differ only in the
				// post-accumulate flag; the first feeds the line points and the second the lower
				// edge of the fill.
				BidirectionalAccumulatorByCategory lineAccumulator = new BidirectionalAccumulatorByCategory();
				lineAccumulator.category.connectFrom(tempCatNoVar.value);
				lineAccumulator.input.connectFrom(tempRespVar.value);
				lineAccumulator.setPostAccumulate(false);
				
				BidirectionalAccumulatorByCategory lineAccumulatorUnder = new BidirectionalAccumulatorByCategory();
				lineAccumulatorUnder.category.connectFrom(tempCatNoVar.value);
				lineAccumulatorUnder.input.connectFrom(tempRespVar.value);
				lineAccumulatorUnder.setPostAccumulate(true);
				
				// Both accumulators are initialized before their values are read below.
				lineAccumulator.init(new AInitAction(null));
				lineAccumulatorUnder.init(new AInitAction(null));
				
				NumericVector catOffsetVector = new NumericVector();
				NumericVector respVector = new NumericVector();
				NumericVector respVectorUnder = new NumericVector();
				StringVector groupVector = new StringVector();
				
				// Rebuilds per-row vectors in group-major order, repeating each category position
				// for every group and tagging each row with its formatted group name.
				for (int j=0; j<n2; j++)
				{
					try
					{
						String grp = stringGroupVar.uniqueValue.getValue( subGroupCategory[ j ] );
						int offset = j * n1;
						for (int i=0; i<n1; i++)
						{
							catOffsetVector.addValue(catOffset[i]);
							respVector.addValue(lineAccumulator.getValue(offset+i));
							respVectorUnder.addValue(lineAccumulatorUnder.getValue(offset+i));
							groupVector.addValue(grp);
						}
					}
					catch (MissingValueException e)
					{
						// Skip group
					}
				}
				
				// The mappers now read accumulated values, and the category pipe reads the
				// repeated positions.
				responseMapper.input.connectFrom(respVector);
				responseMapperUnder.input.connectFrom(respVectorUnder);
				
				categoryPipe = catOffsetVector;
							
				stackedGroupVar = new StringVectorVariable();
				stackedGroupVar.connectFrom(groupVector);
				stackedGroupVar.setBlankMissing(false);
				
				// Tooltips are rearranged with indexLookup to follow the packed rows.
				if (!isMultiResponse())
					probe = rearrangeProbePipes(indexLookup);
			}
			
			// Set up the color mapper for filled areas
			ColorMapper colorMapper = null;
			
			// Gradient fill maps the raw numeric color through the encoder's continuous map;
			// otherwise colors are looked up by string, with stacked data keyed by the stacked
			// group names.
			if (colorVar != null && colorEncoder != null)
			{
			  if (gradientColor)
				{
					ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
					crtcm.setMap((ContinuousRangeToColorMap) colorEncoder.getValueMap());
					crtcm.input.connectFrom(((NumericVectorVariable)colorVar).value);
					colorMapper = crtcm;
				}
				else
				{
				  map = colorEncoder.getValueMap();
					if (!(map instanceof StringToColorMap))
						return false;
					StringToColorMapper stcm = new StringToColorMapper(); 	
					colorMapper = stcm;
					if (stackedGroupVar != null)
						stcm.input.connectFrom(stackedGroupVar.value);
					else
						stcm.input.connectFrom(((StringVariable)colorVar).value);
					stcm.setReplaceMissingValues(true);
					// Without a group index the encoder's map is used as is; with one, each unique
					// value gets the color at its index (see getIndexColor).
					if (gIndexVar==null)
						stcm.setMap((StringToColorMap)map);
					else
					{
						for (int i=0; i<colorVar.getUniqueValueCount(); i++)
						{
							Color c = getIndexColor(colorEncoder, colorVar, i, fillStyle);
							try
							{
								String gval = ((StringVariable)colorVar).uniqueValue.getValue(i);
								stcm.add(gval,c);
							}
							catch (MissingValueException e)
							{
								// A missing unique value sets the color used for missing rows.
								stcm.setMissingReplacement(c, e.getMissingValue());
							}
						}
					}
				}		
			}
			
			// Set up the color mapper for lines
			ColorMapper lineColorMapper = null;
		
			// Line colors are looked up in the encoder's colorList by value, or by group index
			// when one is set; a missing value gets the line style color.
			if (lineColorVar != null && lineColorEncoder != null)
			{
			  if (gradientColor)
				{
					ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
					crtcm.setMap((ContinuousRangeToColorMap)lineColorEncoder.getValueMap());
					crtcm.input.connectFrom(((NumericVectorVariable)lineColorVar).value);
					lineColorMapper = crtcm;
				}
				else
				{
				  StringToColorMapper stcm = new StringToColorMapper();
					HashMap lcht = lineColorEncoder.colorList;
					lineColorMapper = stcm;
					
					if (stackedGroupVar != null)
						stcm.input.connectFrom(stackedGroupVar.value);
					else
						stcm.input.connectFrom(((StringVariable)lineColorVar).value);
				
					stcm.setReplaceMissingValues(true);			
			
					for (int i=0; i<lineColorVar.getUniqueValueCount(); i++)
					{		
						Color c;
						if (gIndexVar==null)
						{
							try
							{
								String lcval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
								c = (Color) lcht.get(lcval);
							}
							catch (MissingValueException e)
							{
								c = applyDataTransparency(lineStyle.getColor());
							}
						}
						else
							c = getIndexColor(lineColorEncoder, lineColorVar, i, lineStyle);
				
						try
						{
							String gval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
							stcm.add(gval,c);
						}
						catch (MissingValueException e)
						{
							stcm.setMissingReplacement(c, e.getMissingValue());
						}
					}
				}
			}				
			
			// Set up the line pattern mapper
			StringToNumberMapper lineWidthMapper = null;
			StringToNumberMapper linePatternMapper = null;
			
			// Every value gets the line style's width and only the pattern varies; with a group
			// index, index 5 and 4 styles pick style (5 - 1) % 4 = 0.
			if (lineVar != null && lineEncoder != null)
			{
				LineAttrs ll[] = lineEncoder.styleArray;
				HashMap ht = lineEncoder.styleList;
				
				lineWidthMapper = new StringToNumberMapper();
				linePatternMapper = new StringToNumberMapper();
				
				if (stackedGroupVar != null)
				{
					lineWidthMapper.input.connectFrom(stackedGroupVar.value);
					linePatternMapper.input.connectFrom(stackedGroupVar.value);
				}
				else
				{
					lineWidthMapper.input.connectFrom(((StringVariable)lineVar).value);
					linePatternMapper.input.connectFrom(((StringVariable)lineVar).value);
				}
				
				lineWidthMapper.setReplaceMissingValues(true);
				lineWidthMapper.setLabelMissingValues(true);
				
				linePatternMapper.setReplaceMissingValues(true);
				linePatternMapper.setLabelMissingValues(true);			
			
				for (int i=0; i<lineVar.getUniqueValueCount(); i++)
				{		
					LineAttrs ls;
					if (gIndexVar==null)
					{
						try
						{
							String lval = ((StringVariable)lineVar).uniqueValue.getValue(i);
							ls = (LineAttrs) ht.get(lval);
						}
						catch (MissingValueException e)
						{
							ls = lineStyle;
						}
					}
					else
					{
						// The group index is read at the first row holding unique value i.
						int obs = ((StringVariable)lineVar).getFirstOccurringValueIndex(i);
						try
						{
							int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs) - 1;
							ls = ll[idx % ll.length];
						}
						catch (MissingValueException e)
						{
							ls = lineStyle;
						}
					}
					try
					{
						String gval = ((StringVariable)lineVar).uniqueValue.getValue(i);					
						// Widths come from lineStyle for every value, not from the per-value style
						// ls.
						lineWidthMapper.add(gval,new Double(lineStyle.getWidth()));
						linePatternMapper.add(gval,new Double(ls.getLinePattern()));
					}
					catch (MissingValueException e)
					{
						lineWidthMapper.setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
						linePatternMapper.setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
					}
				}
			}				
		
			// Setup marker color mapper
			StringToColorMapper shapeColorMapper = null;
			
			// Marker colors use the shape color encoder's list by value, or the group index; a
			// missing value gets the marker style color.
			if (shapeColorVar != null && shapeColorEncoder != null)
			{
				HashMap scht = shapeColorEncoder.colorList;
				
				shapeColorMapper = new StringToColorMapper(); 	
				
				if (stackedGroupVar != null)
					shapeColorMapper.input.connectFrom(stackedGroupVar.value);
				else
					shapeColorMapper.input.connectFrom(((StringVariable)shapeColorVar).value);
				
				shapeColorMapper.setReplaceMissingValues(true);
			
				for (int i=0; i<shapeColorVar.getUniqueValueCount(); i++)
				{		
					Color c;
					if (gIndexVar==null)
					{
						try
						{
							String scval = ((StringVariable)shapeColorVar).uniqueValue.getValue(i);
							c = (Color) scht.get(scval);
						}
						catch (MissingValueException e)
						{
							c = applyDataTransparency(markerStyle);
						}
					}
					else
						c = getIndexColor(shapeColorEncoder, shapeColorVar, i, markerStyle);
				
					try
					{
						String gval = ((StringVariable)shapeColorVar).uniqueValue.getValue(i);
						shapeColorMapper.add(gval,c);
					}
					catch (MissingValueException e)
					{
						shapeColorMapper.setMissingReplacement(c, e.getMissingValue());
					}
				}
			}
			
			// The marker fill shares the marker transparency, set before any fill color is
			// computed.
			markerFillStyle.setTransparency(markerStyle.getTransparency());
			
			// Setup marker fill color mapper
			StringToColorMapper shapeFillColorMapper = null;
			
			// Marker fill colors follow the same rules, using the marker fill style as the
			// fallback.
			if (shapeFillColorVar != null && shapeFillColorEncoder != null)
			{
				HashMap scht = shapeFillColorEncoder.colorList;
				
				shapeFillColorMapper = new StringToColorMapper(); 	
				
				if (stackedGroupVar != null)
					shapeFillColorMapper.input.connectFrom(stackedGroupVar.value);
				else
					shapeFillColorMapper.input.connectFrom(((StringVariable)shapeFillColorVar).value);
				
				shapeFillColorMapper.setReplaceMissingValues(true);
			
				for (int i=0; i<shapeFillColorVar.getUniqueValueCount(); i++)
				{		
					Color c;
					if (gIndexVar==null)
					{
						try
						{
							String scval = ((StringVariable)shapeFillColorVar).uniqueValue.getValue(i);
							c = (Color) scht.get(scval);
						}
						catch (MissingValueException e)
						{
							c = applyDataTransparency(markerFillStyle);
						}
					}
					else
						c = getIndexColor(shapeFillColorEncoder, shapeFillColorVar, i, markerFillStyle);
				
					try
					{
						String gval = ((StringVariable)shapeFillColorVar).uniqueValue.getValue(i);
						shapeFillColorMapper.add(gval,c);
					}
					catch (MissingValueException e)
					{
						shapeFillColorMapper.setMissingReplacement(c, e.getMissingValue());
					}
				}
			}			
			
			// Setup marker shape mapper
			StringToNumberMapper shapeMapper = null;			
			
			// Shapes are looked up in the encoder's shapeList, or taken from shapeArray at the
			// group index; a missing value or index gets the marker style shape.
			if (shapeVar != null && shapeEncoder != null)
			{
				int sl[] = shapeEncoder.shapeArray;
				HashMap scht = shapeEncoder.shapeList;
				
				shapeMapper = new StringToNumberMapper();
				if (stackedGroupVar != null)
					shapeMapper.input.connectFrom(stackedGroupVar.value);
				else
					shapeMapper.input.connectFrom(((StringVariable)shapeVar).value);				
			
				shapeMapper.setReplaceMissingValues(true);
				shapeMapper.setLabelMissingValues(true);
			
				for (int i=0; i<shapeVar.getUniqueValueCount(); i++)
				{
					int sh;
					if (gIndexVar==null)
					{
						try
						{
							String sval = ((StringVariable)shapeVar).uniqueValue.getValue(i);
							sh = ((Integer) scht.get(sval)).intValue();
						}
						catch (MissingValueException e)
						{
							sh = markerStyle.getShape();
						}
					}
					else
					{
						int obs = ((StringVariable)shapeVar).getFirstOccurringValueIndex(i);
						try
						{
							int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs) - 1;
							sh = sl[idx % sl.length];
						}
						catch (MissingValueException e)
						{
							sh = markerStyle.getShape();
						}
					}
					try
					{
						String gval = ((StringVariable)shapeVar).uniqueValue.getValue(i);
						shapeMapper.add(gval,sh);
					}
					catch (MissingValueException e)
					{
						shapeMapper.setMissingReplacement(sh, e.getMissingValue());
					}
				}
			}
			
			// Generate any grouped pipes that are necessary
			DiscreteAttrMapper groupAttrMapper = null;
			
			// A GROUP attribute map, when present, reads group names (stacked names or formatted
			// group values) and wraps the per-attribute mappers into its own color, pattern,
			// symbol, thickness and size pipes.
			if (hasAttrVar("GROUP"))
				groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
			
			if (groupAttrMapper != null)
			{
				groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
				groupAttrMapper.setUseFillTransparency(useFillTransparency);
				groupAttrMapper.setLineTransparency(dataTransparency);
				// A negative marker transparency means the data transparency is used instead.
				groupAttrMapper.setMarkerTransparency(markerStyle.getTransparency() < 0 ? dataTransparency : markerStyle.getTransparency());
				groupAttrMapper.setUseMarkerTransparency(useMarkerTransparency);
				
				if (stackedGroupVar != null)
					groupAttrMapper.variable = stackedGroupVar.value;
				else
				{
					if (numericGroup)	
						groupAttrMapper.variable = ((NumericVariable)groupVar).formattedValue;
					else
						groupAttrMapper.variable = ((StringVariable)groupVar).formattedValue;
				}
									
				groupAttrMapper.fillColorMapper = colorMapper;
				groupAttrMapper.lineColorMapper = lineColorMapper;
				groupAttrMapper.linePatternMapper = linePatternMapper;
				groupAttrMapper.markerColorMapper = shapeColorMapper;
				groupAttrMapper.markerSymbolMapper = shapeMapper;
				
				// Filled, outlined markers also hand over the fill mapper and an outline thickness
				// pipe.
				if (filledOutlinedMarker)
				{
					groupAttrMapper.markerColorMapper = shapeColorMapper;
					groupAttrMapper.markerFillColorMapper = shapeFillColorMapper;
					groupAttrMapper.addLineThicknessPipe("markerOutline", markerOutlineStyle.getWidth());
				}
				
				groupAttrMapper.addLineThicknessPipe("line", lineStyle.getWidth());
				groupAttrMapper.setDataDPIScaleFactor(StatGraph.dataDPIScaleFactor);
				groupAttrMapper.addMarkerSizePipe("marker", getScaledMarkerSize(markerStyle.getSize()));
				if (useMarkerSize && !useMarkerWeight)
					groupAttrMapper.addMarkerEdgeThicknessPipe("marker", getScaledMarkerSize(markerStyle.getSize()), markerStyle.getWeight(), true);
				else
					groupAttrMapper.addMarkerEdgeThicknessPipe("marker", getScaledMarkerSize(markerStyle.getSize()), markerStyle.getWeight());
				// Scaled markers get the ratio of channel size to component size.
				if (scaleMarkers)
				{
					double ratio_h = (double)networkRoot.getChannel().getHeight() / (double)compHeight;
					double ratio_w = (double)networkRoot.getChannel().getWidth() / (double)compWidth;
					groupAttrMapper.setScaleMarkers(true);
					groupAttrMapper.setMinMarkerSize(5);
					groupAttrMapper.setRatioW(ratio_w);
					groupAttrMapper.setRatioH(ratio_h); 
				}
			}
			
			// Add Network Elements
			
			// Create a generic color property.
			ColorProperty color = new ColorProperty();
			
			// Use the color variable when there is one
			if (colorVar != null && colorMapper != null)
			{
				// Fill color precedence: a COLORRESPONSE range map, then the GROUP attribute map
				// for non-gradient data, then the plain mapper; with no color variable the fill
				// style color is constant.
				if (hasAttrVar("COLORRESPONSE"))
				{
					RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
					
					// This branch reads continuous mapper bounds, so it expects gradient color.
					double min = ((ContinuousRangeToColorMapper)colorMapper).getInputMin();
					double max = ((ContinuousRangeToColorMapper)colorMapper).getInputMax();
					
					String error = mapper.createColorMapper(min, max, false);

					// When the range map reports an error, the plain mapper is used and a warning
					// is printed.
					if (error != null)
					{
						color.connectFrom(colorMapper);

						StatGraph.printWarning(error);
					}
					else
					{
						mapper.setTransparency(dataTransparency);
						
						mapper.variable = ((ContinuousRangeToColorMapper)colorMapper).input;
						
						color.connectFrom(mapper.color);	
					}
				}
				else if (groupAttrMapper != null && !gradientColor)
					color.connectFrom(groupAttrMapper.fillColor);	
				else
					color.connectFrom(colorMapper);
			}	
			else
			{
				// Set the color to the fillStyle color
				color.setValue(applyDataTransparency(fillStyle));
			}
			
			// Create a lineColor property.
			ColorProperty lineColor = new ColorProperty();
			
			// Line color follows the same precedence as the fill color, using the line style color
			// when there is no line color variable.
			if (lineColorVar != null && lineColorMapper != null)
			{
				if (hasAttrVar("COLORRESPONSE"))
				{
					RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
					
					double min = ((ContinuousRangeToColorMapper)lineColorMapper).getInputMin();
					double max = ((ContinuousRangeToColorMapper)lineColorMapper).getInputMax();					
					String error = mapper.createColorMapper(min, max, true);
					
					if (error != null)
					{
						lineColor.connectFrom(lineColorMapper);

						StatGraph.printWarning(error);
					}
					else
					{
						mapper.setTransparency(dataTransparency);
						
						mapper.variable = ((ContinuousRangeToColorMapper)lineColorMapper).input;
						
						lineColor.connectFrom(mapper.color);	
					}
				}
				else if (groupAttrMapper != null && !gradientColor)
					lineColor.connectFrom(groupAttrMapper.lineColor);
				else
					lineColor.connectFrom(lineColorMapper);
			}	
			else
			{
				// Set the lineColor to the lineStyle color
				lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
			}
			
			NumericProperty linePattern = new NumericProperty();
			
			// Line patterns vary only with a line variable and mapper, through the attribute map
			// when there is one.
			if (lineVar != null && linePatternMapper != null)
			{
				if (groupAttrMapper != null)
					linePattern.connectFrom(groupAttrMapper.linePattern);
				else
					linePattern.connectFrom(linePatternMapper);
			}
			else
			{
				linePattern.setValue(lineStyle.getLinePattern());
			}
			
			NumericProperty lineWidth = new NumericProperty();
			
			// Line widths come from the GROUP attribute map unless the line thickness was set by
			// the user.
			if (!useLineThickness && hasAttrVar("GROUP"))
			{
				lineWidth.connectFrom((IntegerPipe) groupAttrMapper.lineThickness.get("line"));
			}
			else
			{
				if (lineVar != null && lineWidthMapper != null)
				{
					lineWidth.connectFrom(lineWidthMapper);
				}
				else
				{
					lineWidth.setValue(lineStyle.getWidth());
				}
			}
			
			//Shape color if gradient
			ColorProperty shapeColor = new ColorProperty();
			
			// Gradient lines without fill and without an explicit marker color make markers follow
			// the line color, sharing its connection or its constant value.
			if (gradientColor && (!fillOn && !useMarkerAttrsColor))
			{
				if (lineColor.getConnection() != null)
					shapeColor.connectFrom(lineColor.getConnection());
				else
					shapeColor.setValue(lineColor.getValue());
			}
			else
			{
				if (shapeColorVar != null && shapeColorMapper != null)
				{
					// A plain line with no line color encoder colors markers like the line, but
					// with marker transparency.
					if (lineOn && lineColorEncoder == null)
					shapeColor.setValue(applyDataTransparency(lineStyle.getColor(),markerStyle.getTransparency()));
					else if (groupAttrMapper != null)
						shapeColor.connectFrom(groupAttrMapper.markerColor);
					else
						shapeColor.connectFrom(shapeColorMapper);
				}
				else
				{
					// Set the shape color to markerStyle color if shapeColorVar is not set.
					shapeColor.setValue(applyDataTransparency(markerStyle));
				}
			}

			// Marker symbols vary only with a shape variable and mapper.
			NumericProperty shape = new NumericProperty();
			
			if (shapeVar != null && shapeMapper != null)
			{
				if (groupAttrMapper != null)
					shape.connectFrom(groupAttrMapper.markerSymbol);
				else
					shape.connectFrom(shapeMapper);
			}
			else
			{
				shape.setValue(markerStyle.getShape());
			}						
						
			// Labels use one color for every point.
			ColorProperty labelColor = new ColorProperty();
								
			labelColor.setValue(applyDataTransparency(labelStyle.getColor()));
			
			// Get rid of the old elements
			networkRoot.removeAllElements();
		
			// The baseline spans the whole category axis at the mapped baseline value.
			if (baselineOn)
			{
				LineSegment baseline = new LineSegment();
				networkRoot.addElement(baseline);
				if (vertical)
				{
					baseline.beginX.setValue(xEncoder.getLowerLimit());
					baseline.beginY.connectFrom(baselineMapper);
					baseline.endX.setValue(xEncoder.getUpperLimit());
					baseline.endY.connectFrom(baselineMapper);
				}
				else
				{
					baseline.beginY.setValue(yEncoder.getLowerLimit());
					baseline.beginX.connectFrom(baselineMapper);
					baseline.endY.setValue(yEncoder.getUpperLimit());
					baseline.endX.connectFrom(baselineMapper);
				}
				
				baseline.color.setValue(applyDataTransparency(baselineStyle.getColor()));
				baseline.lineWidth.setValue(baselineStyle.getWidth());
				baseline.setStipple(baselineStyle.getStipplePattern(), baselineStyle.getStippleFactor());
			}
			
			// One connector draws both line and fill; the two flags turn each part on or off.
			if (lineOn || fillOn)
			{
				FilledLineConnector lineConnector = null;
				
				if (smooth == true)
				{
					lineConnector = new SplineConnector();
				}
				else
				{
					lineConnector = new LineConnector();
				}
				lineConnector.setSubpixelRendering( subpixelRendering );
				
				networkRoot.addElement(lineConnector);
				
				// Vertical charts put categories on x and responses on y.
				if (vertical)
				{
					lineConnector.pointX.connectFrom(categoryPipe);
					lineConnector.pointY.connectFrom(responseMapper);
				}
				else
				{
					lineConnector.pointY.connectFrom(categoryPipe);
					lineConnector.pointX.connectFrom(responseMapper);
					// Horizontal charts skip missing values along x.
					lineConnector.setSkipMissingOnXAxis(true);
				}
			
				lineConnector.lineOn.setValue(lineOn);
				
				lineConnector.color.connectFrom(lineColor);
				lineConnector.linePattern.connectFrom(linePattern);
				lineConnector.lineWidth.connectFrom(lineWidth);
			
				lineConnector.fillOn.setValue(fillOn);
			
				lineConnector.fillColor.connectFrom(color);
				
				// The second point set, at the same category positions, is the lower edge used for
				// filling.
				if (vertical)
				{
					lineConnector.pointX2.connectFrom(categoryPipe);
					lineConnector.pointY2.connectFrom(responseMapperUnder);
				}
				else
				{
					lineConnector.pointY2.connectFrom(categoryPipe);
					lineConnector.pointX2.connectFrom(responseMapperUnder);
				}
			
				// Whether missing values break the line follows breakMissing.
				lineConnector.setSkipMissingOn(breakMissing);
			
				lineConnector.setMultipleGroup(true);
			
				// The group strings split the points into separate series; stacked data use the
				// stacked group names.
				if (groupVar != null)
				{
					if (stackedGroupVar != null)
						lineConnector.stringGroup.connectFrom(stackedGroupVar.value);
					else 
					{
						if (groupVar instanceof StringVariable)
							lineConnector.stringGroup.connectFrom(((StringVariable)groupVar).formattedValue);
						else
							lineConnector.stringGroup.connectFrom(((NumericVariable)groupVar).formattedValue);
					}
				}		
				
				// The connector sorts its points before connecting, in connectionOrder.
				lineConnector.setPresortRequired(true);
				lineConnector.setConnectionOrder(connectionOrder);
				
				lineConnector.setSkinType(skinType);
				lineConnector.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);	
				
				// The probe attached as user data supplies the tooltips of these elements.
				lineConnector.setUserData(probe);
			}
			
			int markerSize = markerStyle.getSize();
			
			// Markers use responseMapper2, so on a broken axis they follow the broken map.
			if (markerOn)
			{
				markerSize = getScaledMarkerSize(markerSize);
				
				int edgeWidth = StatGraph.getMarkerEdgeWidth(markerSize, markerStyle.getWeight());
				
				Marker marker = new Marker();
				networkRoot.addElement(marker);
				
				marker.setSVGRender(StatGraph.VGF);
				if (vertical)
				{
					marker.coordX.connectFrom(categoryPipe);
					marker.coordY.connectFrom(responseMapper2);
				}
				else
				{
					marker.coordY.connectFrom(categoryPipe);
					marker.coordX.connectFrom(responseMapper2);
				}
				
				// Weighted edges are always turned off
				marker.weightedEdgeEnabled.setValue( false ); 
				// Edge weight still follows the marker style.
				marker.edgeWeight.setValue( markerStyle.getWeight() );
				marker.type.connectFrom(shape);
				
				// Size and edge width come from the GROUP attribute map unless marker size is user
				// set; the edge width alone comes from it when only the weight is not user set.
				if (!useMarkerSize && hasAttrVar("GROUP"))
				{
					marker.size.connectFrom((IntegerPipe) groupAttrMapper.markerSize.get("marker"));
					marker.edgeWidth.connectFrom((IntegerPipe) groupAttrMapper.markerEdgeThickness.get("marker"));
				}
				else
				{
					marker.size.setValue(markerSize);				
					if (hasAttrVar("GROUP") && !useMarkerWeight)
					{
						marker.edgeWidth.connectFrom((IntegerPipe) groupAttrMapper.markerEdgeThickness.get("marker"));
					}
					else
					{
						marker.edgeWidth.setValue(edgeWidth);
					}
				}
				marker.color.connectFrom(shapeColor); 
				marker.edgeColor.connectFrom(shapeColor);
				 
				marker.setSkinType(skinType);
				marker.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);	
				marker.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));

				marker.setUserData(probe);
				
				// Filled, outlined markers replace the marker pipes with vectors computed row by
				// row.
				if (filledOutlinedMarker)
				{
					// Create a shapeFillColor property.
					ColorProperty shapeFillColor = new ColorProperty();
										
					if (gradientColor && (!fillOn && !useMarkerFillAttrsColor))
					{
						if (lineColor.getConnection() != null)
							shapeFillColor.connectFrom(lineColor.getConnection());
						else
							shapeFillColor.setValue(lineColor.getValue());
					}
					else
					{
						if (shapeFillColorVar != null && shapeFillColorMapper != null)
						{
							if (groupAttrMapper != null)
								shapeFillColor.connectFrom(groupAttrMapper.markerFillColor);	
							else
								shapeFillColor.connectFrom(shapeFillColorMapper);	
						}	
						else
						{
							shapeFillColor.setValue(applyDataTransparency(markerFillStyle));
						}
					}
					
					// Create a edgeColor property.
					ColorProperty shapeOutlineColor = new ColorProperty();
					
					// Set when the outline reads shape colors whose transparency must be replaced.
					boolean undoAlpha = false;
					
					// Outline color: line color or the attribute map's line color for grouped
					// data, else the line color or the shape colors; an explicit outline color or
					// no shape color variable uses the outline style.
					if (!useMarkerOutlineAttrsColor && shapeColorVar != null && shapeColorMapper != null)
					{
						if (groupAttrMapper != null && !gradientColor)
						{
							if (lineOn && lineColorVar == null)
								shapeOutlineColor.connectFrom(lineColor);
							else
								shapeOutlineColor.connectFrom(groupAttrMapper.lineColor);
						}
						else
						{
							if(lineOn)
								shapeOutlineColor.connectFrom(lineColor);
							else
							{
								shapeOutlineColor.connectFrom(shapeColorMapper);
								// Shape colors already carry marker transparency, so undoAlpha
								// lets the loop replace it with the outline style's transparency.
								undoAlpha = true;
							}
						}
					}
					else
					{
						// Otherwise use the marker outline style color.
						shapeOutlineColor.setValue(applyDataTransparency(markerOutlineStyle));
					}
					
					// Initializing these properties lets the loop read per-row values before they
					// are reconnected to the vectors built below.
					marker.type.init( new AInitAction( null ) );
					marker.color.init( new AInitAction( null ) );
					marker.edgeColor.init( new AInitAction( null ) );
					marker.edgeWidth.init( new AInitAction( null ) );
					marker.size.init( new AInitAction( null ) );
					
					shapeFillColor.init( new AInitAction( null ) );
					shapeOutlineColor.init( new AInitAction( null ) );
					
					// fix marker types and calc colors
					IntegerVector type = new IntegerVector();
					
					ColorVector mColor = new ColorVector();
					ColorVector eColor = new ColorVector();					
					NumericVector eWidth = new NumericVector();
					NumericVector size = new NumericVector();
					
					int n = categoryVar.getValueCount();
					
					// One shared try: a missing value ends the loop, and the vectors keep only the
					// rows before it.
					try
					{
						for( int i = 0; i < n; ++i )
						{
							int s = marker.type.getValue( i );
																					
							// Filled shapes take separate fill and outline colors; other shapes
							// keep the marker colors.
							if( Markers.isFilled( s ) )
							{							
								double ew = marker.edgeWidth.getValue(i);
								Color fc = shapeFillColor.getValue(i);
								Color oc = shapeOutlineColor.getValue(i);
								
								if (undoAlpha)
									oc = applyNewTransparency(oc,markerOutlineStyle.getTransparency());
								
								// An explicit outline width below 1 hides the outline by giving it
								// the fill color and keeping the marker's edge width.
								if (useMarkerOutlineAttrsThickness)
								{
									if (markerOutlineStyle.getWidth()<1)
									{
										eWidth.addValue( ew );
										oc = fc;
									}
									else
										eWidth.addValue(markerOutlineStyle.getWidth());
								}
								else if (groupAttrMapper != null && groupAttrMapper.lineThickness.containsKey("markerOutline"))
									eWidth.addValue(((DiscreteAttrMapper.LineThicknessPipe) groupAttrMapper.lineThickness.get("markerOutline")).getValue(i));
								else
									eWidth.addValue( ew );
									
								// Non-regular skins draw outlines in the fill color.
								if( skinType != 0 )
									oc = fc;												
															
								mColor.addValue( fc );
								eColor.addValue( oc );
								
								// A visible edge wider than 1 enlarges the marker: size 8 with
								// edge 2 and a different outline color becomes 10.
								if (ew > 1 && !fc.equals(oc))
									size.addValue( marker.size.getValue( i ) + ew );
								else
									size.addValue( marker.size.getValue( i ) );	
							}
							else
							{
								// Unfilled shapes use the marker style color when it is user set.
								if (useMarkerAttrsColor)
								{
									mColor.addValue(applyDataTransparency(markerStyle.getColor(),markerStyle.getTransparency()));
									eColor.addValue(applyDataTransparency(markerStyle.getColor(),markerStyle.getTransparency()));
								}
								else
								{
									mColor.addValue( marker.color.getValue( i ) );
									eColor.addValue( marker.edgeColor.getValue( i ) );
								}
								eWidth.addValue( marker.edgeWidth.getValue( i ) );
								size.addValue( marker.size.getValue( i ) );
							}
								
							// Shapes 0 and 16 are swapped for 187 and 188, as in
							// getModifiedMarkerShapes.
							if( s == 0 )
								s = 187;
							else if( s == 16 )
								s = 188;
																				
							type.addValue(s);
						}
					}
					catch (MissingValueException mve) {}
					
					// The marker now reads the precomputed vectors instead of its earlier
					// connections.
					marker.color.connectFrom( mColor );
					marker.edgeColor.connectFrom( eColor );
					marker.edgeWidth.connectFrom( eWidth );					
					marker.size.connectFrom( size );
					marker.type.connectFrom( type );
				}
			}
			
			// Labels show the values the response mapper reads, which for stacked data are the
			// accumulated values.
			if (vertexLabelOn)
			{
				NumericVariable labelVar = new NumericVectorVariable();
				((NumericVectorVariable)labelVar).connectFrom(responseMapper.input);
				// An explicit label format wins; otherwise the response or multi-response format
				// is used.
				if (labelFormat != null)
					labelVar.setFormat(new GTKFormat(labelFormat));
				else
				{
					SASFormat fmt;
					if (isMultiResponse())
						fmt = getFormat(Roles.MULTI_RESPONSE);
					else
						fmt = getFormat(Roles.RESPONSE);
					// Formats that support decimals are rebuilt with their maximum width and the
					// same decimals, so width 12 and 2 decimals give the base name plus "12.2",
					// without inserted blanks.
					if (fmt == null)
						fmt = DataModel.defaultFormat;
					else if (fmt.getFormatDescription().isDecimalWidthSupported())
					{
						int w = fmt.getFormatDescription().getMaxWidth();
						int d = fmt.getDecimalWidth();
						fmt = SASFormat.getInstance(fmt.getBaseFormatName() + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
						fmt.setInsertBlanks(false);
					}
					labelVar.setFormat(new GTKFormat(fmt));
				}
				
				// The layout's marker size is the marker size plus 2 with markers on, and 2
				// otherwise.
				if (markerOn)
					plLayout.setMarkerSize(markerSize+2);
				else
					plLayout.setMarkerSize(2);
				
				FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
				plLayout.setFontMetrics(fm);
				
				plLayout.label.connectFrom(labelVar.formattedValue);
				
				if (vertical)
				{
					plLayout.x.connectFrom(categoryPipe);
					plLayout.y.connectFrom(responseMapper);
				}
				else
				{
					plLayout.y.connectFrom(categoryPipe);
					plLayout.x.connectFrom(responseMapper);
				}
				
				RasterLabel label = new RasterLabel();
				networkRoot.addElement(label);
				
				label.trimOn.setValue(true);
				
				label.string.connectFrom(plLayout.adjustedLabel);
				label.transform.translateX.connectFrom(plLayout.xpos);
				label.transform.translateY.connectFrom(plLayout.ypos);
				label.horizontalJustification.connectFrom(plLayout.hAlign);
				label.verticalJustification.connectFrom(plLayout.vAlign);
				label.color.connectFrom(labelColor);
				
				label.fontName.setValue(labelStyle.getFont().getName());
				label.fontSize.setValue(labelStyle.getFont().getSize());
				label.fontStyle.setValue(labelStyle.getFont().getStyle());
			}
			
			// One tag image per conditional highlight pipe, placed at every point and visible only
			// where that pipe is true.
			if (isConditionalHilited())
			{
				for (int i=0; i<getNumCHPipes(); i++)
				{
					BooleanVector bv = getCHPipe(i);	
					
					Image tag = RPFUtil.newTagElement(i, true, networkRoot.getChannel().getComponent());
					networkRoot.addElement(tag);
					tag.transform.translateX.connectFrom(categoryPipe);
					tag.transform.translateY.connectFrom(responseMapper);
					tag.horizontalJustification.setValue(2);
					tag.verticalJustification.setValue(0);
					tag.visibility.connectFrom(bv);
				}
			}
				
			// Puts back the real variables swapped in before the build.
			if (isMultiResponse())
			{
				postProcessVars();
			}
				
			// Cleared only on success, so draw does not rebuild again.
			needConnect = false;
							
			return true;
		}
		return false;
	}



    private Color applyNewTransparency(Color c, double transparency) {
        // Drops c's alpha by rebuilding it from red, green and blue, then applies the given
        // transparency.
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        Color c2 = new Color(r, g, b);
        return applyDataTransparency(c2, transparency);
    }

    /*  Make dummy CATEGORY and STAT variables from multiSelectVars */
    private void preProcessVars() {
        // Must be paired with postProcessVars, which restores the saved category variable.
        categoryVar_sav = categoryVar;
        int n = ((StringVariable)categoryVar).getValueCount(); //number of CATEGORY
        int nResp = multiResponseVars.length; //number of responses selected in MultiResponse
        int rows = n * nResp;
        String[] cat = new String[rows];
        double[] resp = new double[rows];
        String[] grp = new String[rows];
        StringVector probeInfoCat = new StringVector();
        StringVector probeInfoResp = new StringVector();
        probeInfoCat.setSize(rows);
        probeInfoResp.setSize(rows);

        for (int i = 0; i < nResp; i++) {
            String g = multiResponseVars[i].getLabel();
            // Response i fills rows i * n to i * n + n - 1.
            int offset = i * n;
            // When groupOrder is not 0, the block moves to the position of its label in the sorted
            // multiResponseLabels, so with n = 3 the response whose label sorts first fills rows
            // 0-2.
            if (groupOrder != 0) {
                for (int l = 0; l < responseCount; l++) {
                    if (multiResponseLabels[l].equals(g)) {
                        offset = l * n;
                        break;
                    }
                }
            }
            String cLabel = categoryVar_sav.getLabel();
            String rLabel = g;
            for (int j = 0; j < n; j++) {
                // category
                try {
                    cat[offset + j] = ((StringVariable)categoryVar).value.getValue(j);
                } catch (MissingValueException e) {
                    cat[offset + j] = null;
                }
                // response
                String formattedRespV;
                // Missing responses become NaN and show "." in the tooltip.
                try {
                    resp[offset + j] = multiResponseVars[i].value.getValue(j);
                    formattedRespV = multiResponseVars[i].formattedValue.getValue(j);
                } catch (MissingValueException e) {
                    resp[offset + j] = Double.NaN;
                    formattedRespV = ".";
                }

                // grouping variable
                grp[offset + j] = g;

                // Tooltip lines read "label = value" for category and response.
                probeInfoCat.setValueAt(cLabel + " = " + cat[offset + j], offset + j);
                probeInfoResp.setValueAt(rLabel + " = " + formattedRespV, offset + j);
            }
        }
        // Inject the new stuff into the plot space.
        categoryVar = new StringVectorVariable();
        ((StringVectorVariable)categoryVar).connectFrom(cat);
        ((StringVectorVariable)categoryVar).setBlankMissing(false);
        responseVar = new NumericVectorVariable();
        ((NumericVectorVariable)responseVar).connectFrom(resp);
        groupVar = new StringVectorVariable();
        ((StringVectorVariable)groupVar).connectFrom(grp);
        // Every attribute role is keyed by the response label, matching the DiscreteRanges built
        // from multiResponseLabels.
        colorVar = groupVar;
        lineVar = groupVar;
        lineColorVar = groupVar;
        shapeVar = groupVar;
        shapeColorVar = groupVar;
        stringGroupVar = (StringVariable)groupVar;

        // The fill color of outlined markers is keyed by label only when they are used.
        if (filledOutlinedMarker) {
            shapeFillColorVar = groupVar;
        }

        // The probe is rewritten with the long-form tooltips, and postProcessVars does not restore
        // it.
        if (probe != null) {
            // replace probe info with the dummy category and response
            probe.removeAll();
            probe.addPipe(" ", probeInfoCat);
            probe.addPipe(" ", probeInfoResp);
            probe.setConnectionString("");// clear old category and path
        }
    }

    private void postProcessVars() {
        // Restores the real category and clears every variable preProcessVars aliased; responseVar
        // keeps the long-form response.
        categoryVar = categoryVar_sav;
        groupVar = null;
        colorVar = null;
        lineColorVar = null;
        lineVar = null;
        shapeVar = null;
        shapeColorVar = null;
        stringGroupVar = null;
        shapeFillColorVar = null;

    }

    private Color getIndexColor(ColorEncoder encoder, Variable colorvar, int i, ColorAttr defaultAttr) {
        // Takes the group index at the first row holding unique value i, subtracts 1 and wraps
        // around the encoder colors: index 6 with 4 colors gives (6 - 1) % 4 = 1.
        Color[] cl = encoder.colorArray;
        int obs = ((StringVariable)colorvar).getFirstOccurringValueIndex(i);
        Color c;
        try {
            // A negative attribute transparency means the data transparency is used; a missing
            // index yields the default attribute color.
            int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs) - 1;
            // apply transparency
            if (defaultAttr.getTransparency() < 0) {
                c = applyDataTransparency(cl[idx % cl.length]);
            } else {
                c = Overlay.applyTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
            }
        } catch (MissingValueException e) {
            c = applyDataTransparency(defaultAttr);
        }
        return c;
    }

    private int getScaledMarkerSize(int size) {
        // Shrinks markers by the fourth root of the smaller channel/component ratio: size 10 at
        // ratio 0.5 gives (int)(10 * 0.841 + 0.5) = 8.
        if (scaleMarkers) {
            double ratio_h = (double)networkRoot.getChannel().getHeight() / compHeight;
            double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
            int newSize = (int)(size * Math.pow(Math.min(ratio_w, ratio_h), 0.25) + 0.5);
            // The result never exceeds the original size and never drops below 5, except that a
            // size already under 5 is kept.
            size = Math.min(size, Math.max(5, newSize));
        }
        return size;
    }

    // return the baseline value for the current intercept type
    private double getBaselineValue() {
        double baseVal = 0.0;

        // The response axis encoder is y for vertical charts and x otherwise.
        Encoder encoder = vertical ? yEncoder : xEncoder;
        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)encoder.getValueMap();
        double min = crnm.getInputMin();
        double max = crnm.getInputMax();
        // The extended bounds are the data values at the encoder's pixel limits, which can lie
        // beyond the data min and max.
        double minExtend = crnm.getInverseValue(((PositionEncoder)encoder).getLowerLimit());
        double maxExtend = crnm.getInverseValue(((PositionEncoder)encoder).getUpperLimit());

        // adjust for reverse Axis
        if (((PositionEncoder)encoder).isReversed()) {
            // On a reversed axis min and max, and their extended values, are swapped.
            double tmp = min;
            min = max;
            max = tmp;
            tmp = minExtend;
            minExtend = maxExtend;
            maxExtend = tmp;
        }

        switch (baselineInterceptType) {
            case BASELINE_NUMBER:
                baseVal = baseline;
                break;
            case BASELINE_AXISMIN:
                baseVal = min;
                break;
            case BASELINE_AXISMINEXTEND:
                baseVal = minExtend;
                break;
            case BASELINE_AXISMAX:
                baseVal = max;
                break;
            case BASELINE_AXISMAXEXTEND:
                baseVal = maxExtend;
                break;
            default:
                // Automatic: 0 when the range spans or touches zero; data 2..10 gives minExtend,
                // -10..-2 gives maxExtend and -5..5 gives 0.
                if (max * min <= 0.0)
                    baseVal = 0.0;
                else if (min > 0.0)
                    baseVal = minExtend;
                else
                    baseVal = maxExtend;
                break;
        }
        return baseVal;
    }

    public Insets getPreferredInnerMargin() {
        // Half of each axis's preferred offset, rounded up, goes on both sides: an offset of 25
        // gives 13.
        int left = (int)Math.ceil(getPreferredOffset((byte)1) / 2);
        int right = left;
        int top = (int)Math.ceil(getPreferredOffset((byte)2) / 2);
        int bottom = top;
        // Highlight tags widen the left and bottom margins to fit.
        if (isConditionalHilited()) {
            left = Math.max(left, RPFUtil.getCalloutTagWidth());
            bottom = Math.max(bottom, RPFUtil.getCalloutTagHeight());
        }
        return new Insets(top, left, bottom, right);
    }

    public double getPreferredOffset(byte dimension) {
        double offset = 0.0;
        // The largest marker may come from the GROUP attribute map unless marker size is user set.
        int maxMarkerSize = markerStyle.getSize();
        if (!useMarkerSize && hasAttrVar("GROUP")) {
            DiscreteAttrMapper dam = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
            maxMarkerSize = Math.max(maxMarkerSize, dam.getMaxMarkerSize());
        }
        // On the category axis the offset is the larger of the category width and the clustered
        // group spread, plus discrete offset, marker and padding terms; on the response axis it is
        // line width or marker size plus padding.
        if (vertical) {
            if (dimension == 1) {
                ValueMap vm = xEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    int n = ((StringToNumericMap)vm).getUniqueValueCount();
                    // No categories give 0 and a single category a quarter of the axis length.
                    if (n == 0) {
                        return 0.0;
                    } else if (n > 1) {
                        // space between categories
                        offset = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n;

                        // extra width taken by the groups within a category
                        double dist = 0.0;
                        // Example: limits 0..400 and 4 categories give a category width of 100
                        // before groups are considered.
                        if (groupVar != null && getGroupDisplay() == 0) {
                            double stride = offset; //width of one category
                            int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                            double groupSize = Math.round(stride * clusterWidth / maxGroups); //width of one group
                            // dist is the distance from center to the outermost clustered group: 3
                            // groups of 28 give 28, so the groups need 2 * 28 plus the line width.
                            dist = ((double)maxGroups / 2.0 - 0.5) * groupSize;
                        }

                        // max (category , group) width
                        offset = Math.max(offset, lineStyle.getWidth() + dist * 2);

                        // add extra space for padding
                        if (discreteOffset != 0.0) {
                            double d = Math.abs(discreteOffset);
                            double L = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
                            // Padding for the discrete offset: d = 0.2, L = 400 and n = 5 give 80
                            // / 4.4 ≈ 18.2.
                            double offsetValue = d * L / ((n - 1) + 2 * d);
                            offset += offsetValue;
                        }

                        // Markers widen the offset to size plus edge width when that is larger.
                        if (isMarkerOn()) {
                            int ms = getScaledMarkerSize(maxMarkerSize);
                            int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                            offset = Math.max(offset, ms + edgeWidth);
                        }
                        offset = offset + (discreteOffsetPadding ? 2 * StatGraph.getExtraPadding() : 0);
                    } else {
                        // for simple plot
                        offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                    }
                }
            } else if (dimension == 2) {
                // The response axis needs room for the line width or a marker, plus padding on
                // both sides.
                offset = lineStyle.getWidth();
                if (isMarkerOn()) {
                    int ms = getScaledMarkerSize(maxMarkerSize);
                    int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                    offset = Math.max(offset, ms + edgeWidth);
                }
                offset = offset + 2 * StatGraph.getExtraPadding();
            }
        } else {
            if (dimension == 1) {
                offset = lineStyle.getWidth();
                if (isMarkerOn()) {
                    int ms = getScaledMarkerSize(maxMarkerSize);
                    int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                    offset = Math.max(offset, ms + edgeWidth);
                }
                offset = offset + 2 * StatGraph.getExtraPadding();
            } else if (dimension == 2) {
                ValueMap vm = yEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    // Same category-axis calculation for horizontal charts, along y.
                    int n = ((StringToNumericMap)vm).getUniqueValueCount();
                    if (n == 0) {
                        return 0.0;
                    } else if (n > 1) {
                        // space between categories
                        offset = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n;

                        // extra width taken by the groups within a category
                        double dist = 0.0;
                        if (groupVar != null && getGroupDisplay() == 0) {
                            double stride = offset; //width of one category
                            int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                            double groupSize = Math.round(stride * clusterWidth / maxGroups); //width of one group
                            dist = ((double)maxGroups / 2.0 - 0.5) * groupSize;
                        }

                        // max (category , group) width
                        offset = Math.max(offset, lineStyle.getWidth() + dist * 2);

                        // add extra space for padding
                        if (discreteOffset != 0.0) {
                            double d = Math.abs(discreteOffset);
                            double L = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
                            double offsetValue = d * L / ((n - 1) + 2 * d);
                            offset += offsetValue;
                        }

                        // if marker, use max(offset, markerSize);
                        if (isMarkerOn()) {
                            int ms = getScaledMarkerSize(maxMarkerSize);
                            int edgeWidth = StatGraph.getMarkerEdgeWidth(ms,markerStyle.getWeight());
                            offset = Math.max(offset, ms + edgeWidth);
                        }
                        offset = offset + (discreteOffsetPadding ? 2 * StatGraph.getExtraPadding() : 0);
                    } else {
                        // for simple plot
                        offset = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                    }
                }
            }
        }
        return offset;
    }

    /*
     * returns the raw unique values; multiple responses use their labels
     */
    public String[] getRawUniqueValues(short role) {
        //if multiResponseVars, use it's values
        if (isMultiResponse())
            return multiResponseLabels;

        //otherwise pass into GTK
        return super.getRawUniqueValues(role);
    }

    public String[] getUniqueValues(short role) {
        //if multiResponseVars, use it's values
        if (isMultiResponse())
            return multiResponseLabels;

        // Unique values of the role, ordered like the legend's groups.
        StringVariable group = (StringVariable)connectCategory(role, true);
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);

        // With groups, the raw group is added so the values can be sorted and filtered by it.
        if (groupVar != null) {
            Variable rawGroup = StatGraph.isOLAP() ? group : connectRaw(Roles.GROUP);
            vp.addVariable(rawGroup);
            // Orders 1 and 2 sort by the raw group for numeric groups and by the formatted value
            // otherwise.
            if (getGroupOrder() != 0 && getGroupOrder() != 3) {
                int sort = (getGroupOrder() == 1) ? 1 : 2;
                if (groupVar instanceof NumericVariable) {
                    vp.setSort(rawGroup, sort);
                } else {
                    vp.setSort(group, sort);
                }
            }

            // if missing is NOT displayed in legend
            if (!missingGroupOn) {
                // Rows with a missing raw group are filtered out when missing groups are not
                // shown.
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        // A missing unique value leaves a null slot.
        String[] gv = new String[group.getUniqueValueCount()];
        for (int i = 0; i < gv.length; i++) {
            try {
                // Order 3 lists the values in reverse.
                if (groupOrder == 3) {
                    // reverse the order
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                } else {
                    gv[i] = group.uniqueValue.getValue(i);
                }
            } catch (MissingValueException mve) {
            }
        }


        return gv;
    }

    public int[] getLinePatterns() {
        // Empty when lines are off, a single pattern without a line encoder, otherwise one per
        // response or group.
        if (!isLineOn()) {
            return new int[0];
        } else if (lineEncoder == null) {
            return new int[] { lineStyle.getLinePattern() };
        } else if (isMultiResponse()) {
            return getResponsePatterns();
        } else {
            return getGroupPatterns();
        }
    }

    public int[] getLineWidths() {
        // The GROUP attribute map decides widths unless line thickness is user set.
        if (!useLineThickness && hasAttrVar("GROUP")) {
            return getDAttrLineThickness("GROUP", getGroupValues(), lineStyle.getWidth());
        } else {
            return (new int[] { lineStyle.getWidth() });
        }
    }


    // marker outline LineThickness
    public int[] getMarkerLineWidths() {
        // Outline widths follow the same rule, with the outline style as the default.
        if (!useMarkerOutlineAttrsThickness && hasAttrVar("GROUP")) {
            return getDAttrLineThickness("GROUP", getGroupValues(), markerOutlineStyle.getWidth());
        } else {
            int[] lt = new int[1];
            lt[0] = markerOutlineStyle.getWidth();
            return lt;
        }
    }

    public Color[] getLineColors() {

        // Empty when lines are off; gradient or no line color encoder gives the single line style
        // color.
        if (!isLineOn()) {
            // there should be no lines
            return new Color[] { };
        } else if (gradientColor) {
            //line color
            return new Color[] { applyDataTransparency(lineStyle.getColor()) };
        } else if (lineColorEncoder == null) {
            //line color
            return new Color[] { applyDataTransparency(lineStyle.getColor()) };
        } else if (isMultiResponse()) {
            return getResponseColors(Roles.LINECOLOR);
        } else {
            return getGroupColors(Roles.LINECOLOR);
        }
    }

    /** return Fill color when fill pattern is turned on */
    public Color[] getFillColors() {
        // Empty when fill is off; without a color encoder the single fill style color.
        if (!isFillOn()) {
            return new Color[0];
        } else if (colorEncoder == null) {
            return new Color[] { applyDataTransparency(fillStyle) };
        } else if (isMultiResponse()) {
            return getResponseColors(Roles.COLOR);
        } else {
            return getGroupColors(Roles.COLOR);
        }
    }

    public Color[] getMarkerColors() {
        if (!isMarkerOn()) {
            return new Color[0];
        } else if (shapeColorEncoder == null) {
            return new Color[] { applyDataTransparency(markerStyle) };
        } else if (isMultiResponse()) {
            // A plain line with no line color encoder colors markers like the line.
            if (lineOn && lineColorEncoder == null) {
                return new Color[] { applyDataTransparency(lineStyle.getColor(),
                        markerStyle.getTransparency()) };
            }
            return getResponseColors(Roles.SHAPECOLOR);
        } else {
            if (lineOn && lineColorEncoder == null) {
                return new Color[] { applyDataTransparency(lineStyle.getColor(),
                        markerStyle.getTransparency()) };
            }
            return getGroupColors(Roles.SHAPECOLOR);
        }
    }

    public Color[] getMarkerFillColors() {
        if (!isMarkerOn()) {
            return new Color[0];
        }

        // The fill transparency is synced to the marker transparency before any fill color is
        // computed.
        markerFillStyle.setTransparency(markerStyle.getTransparency());
        if (shapeFillColorEncoder == null) {
            return new Color[] { applyDataTransparency(markerFillStyle) };
        } else if (isMultiResponse()) {
            return getResponseColors(Roles.SHAPEFILLCOLOR);
        } else {
            return getGroupColors(Roles.SHAPEFILLCOLOR);
        }
    }

    public Color[] getMarkerOutlineColors() {
        if (!isMarkerOn()) {
            return new Color[0];
        } else if (useMarkerOutlineAttrsColor || shapeColorEncoder == null) {
            return new Color[] { applyDataTransparency(markerOutlineStyle) };
        } else if (isMultiResponse()) {
            // With lines on, multi-response outlines reuse the line colors.
            if (!lineOn ) {
                return getResponseColors(Roles.SHAPEOUTLINECOLOR);
            }
            return getLineColors();
        } else {
            // With lines on and no attribute map or no line color variable, the outlines reuse the
            // line colors.
            if (lineOn && (!hasAttrVar("GROUP") || lineColorVar == null)) { // lineColor and not discrete
                return getLineColors();
            }
            return getGroupColors(Roles.SHAPEOUTLINECOLOR);
        }
    }

    public int[] getMarkerShapes() {
        // Empty when markers are off, a single shape without a shape encoder, otherwise one per
        // response or group.
        if (!isMarkerOn()) {
            // there should be no markers
            return new int[0];
        } else if (shapeEncoder == null) {
            // there is only one type of marker ...
            return new int[] { markerStyle.getShape() };
        } else if (isMultiResponse()) {
            return getResponseShapes();
        } else {
            return getGroupShapes();
        }
    }

    public int[] getMarkerWidths() {
        if (!useMarkerSize && hasAttrVar("GROUP")) {
            return getDAttrMarkerSize("GROUP", getGroupValues(), markerStyle.getSize());
        } else {
            return new int[] { markerStyle.getSize() };
        }
    }

    // marker outline weight
    public int[] getMarkerWeights() {
        if (!useMarkerWeight && hasAttrVar("GROUP")) {
            return getDAttrMarkerWeight("GROUP", getGroupValues(), markerStyle.getWeight());
        } else {
            return new int[] { markerStyle.getWeight() };
        }
    }

    public String[] getGroupValues() {

        // Multi-response labels stand in for group values.
        if (isMultiResponse()) {
            return multiResponseLabels;
        }
        if (groupVar != null) {
            // OLAP groups list the children of the level's subtree.
            if (groupVar instanceof OLAPLevelVariable) {
                 OLAPVariableFactory fac = model.getOLAPVarFactory();
                 ArrayList list = new ArrayList();
                 list.add(groupVar.getColumnName());
                 DataTreeGroupNode n = fac.createSubTree(list);
                 String[] values = new String[n.getChildCount()];
                 for( int i = 0; i < values.length; i++)
                 {
                    values[i] = n.getChildAt(i).toString();
                 }
                 return values;
            }
            else if (groupOrder == 0 || groupOrder == 3) {
                // Orders 0 and 3 use the unsorted unique group values; 1 and 2 pass the sort
                // order.
                return getUniqueGroupValues(Roles.GROUP);
            } else {
                int order = (groupOrder == 1) ? 1 : 2;
                return getUniqueGroupValues(Roles.GROUP, order);
            }
        } else {
            return new String[0];
        }
    }

    private int[] getGroupShapes() {
        // The GROUP attribute map, when present, gives symbols first.
        DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper)getAttrVarMapper("GROUP") : null;
        StringVariable shapeV = (StringVariable)connectCategory(Roles.SHAPE, true);
        NumericVectorVariable indexV = (gIndexVar == null) ? null : (NumericVectorVariable)connectRaw(Roles.GROUPINDEX);
        // With a group index and a sorted group order, the shape variable is processed together
        // with index and group sorted by group, so first-occurrence rows follow the legend order.
        if (indexV != null && getGroupOrder() != 0 && getGroupOrder() != 3) {
            //sort shape in associate with group var
            Variable rawGroup = connectRaw(Roles.GROUP);
            Variable fmtGroup = connectCategory(Roles.GROUP, true);

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(shapeV);
            vp.addVariable(indexV);
            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            int sort = (getGroupOrder() == 1) ? 1 : 2;
            if (groupVar instanceof NumericVariable) {
                vp.setSort(rawGroup, sort);
            } else {
                vp.setSort(fmtGroup, sort);
            }
            // if missing is NOT displayed in legend
            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        int[] shapes = new int[0];
        HashMap ht = shapeEncoder.shapeList;
        int[] sl = shapeEncoder.shapeArray;

        String[] values = getUniqueValues(Roles.SHAPE);
        shapes = new int[values.length];
        for(int i=0; i<values.length;i++){
            shapes[i] = -1;
            String gval = values[i];
            // assign SHAPE based on attrMap
            // if no Attrmap, assign each shape to each shape variable.
            if (groupAttrMapper != null) {
                // An attribute map symbol wins; a negative symbol falls back to the encoder list
                // or the group index.
                shapes[i] = groupAttrMapper.getMarkerSymbol(gval);
            }
            if (shapes[i] < 0) {
                if (indexV == null) {
                    shapes[i] = ((Integer)ht.get(gval)).intValue();
                } else {
                    // Order 3 lists values reversed, so value i reads the first row of unique
                    // value length - 1 - i.
                    int obs = (groupOrder == 3) ?
                            shapeV.getFirstOccurringValueIndex(values.length-1-i) :
                            shapeV.getFirstOccurringValueIndex(i);
                    try {
                        int idx = (int)((NumericVariable)indexV).value.getValue(obs) - 1;
                        shapes[i] = sl[idx % sl.length];
                    } catch (MissingValueException e) {
                        shapes[i] = markerStyle.getShape(); // use the default shape
                    }
                }
            }
        }

        return shapes;
    }



    private Color[] getGroupColors(int role) {

        // Gradient data gives a single fill style color.
        if (gradientColor) {
            return new Color[]{applyDataTransparency(fillStyle.getColor())};
        }

        DiscreteAttrMapper vm = hasAttrVar("GROUP") ? (DiscreteAttrMapper) getAttrVarMapper("GROUP") : null;

        StringVariable colorV = null;
        HashMap ht = null;
        Color[] cl = null;
        String[] values = null;

        // OLAP: one color per distinct top-level value, in first-appearance order, from the fill
        // encoder's list.
        if (StatGraph.isOLAP()) {
            values = getUniqueValues(Roles.LINECOLOR);
            ht = colorEncoder.colorList;
            cl = new Color[getGroupValues().length];
            ArrayList gValues = new ArrayList();
            int cnt = 0;
            for (int i = 0; i < values.length; i++) {
                String str = getTopLevelValue(values[i]);
                if (!gValues.contains(str)) {
                    cl[cnt++] = (Color)ht.get(values[i]);
                    gValues.add(str);
                }
            }
            return cl;
        }

        ColorAttr defaultAttr = null;
        // The role picks the variable, encoder and default style used below.
        switch (role) {
            case Roles.COLOR:
                colorV = (StringVariable) connectCategory(Roles.COLOR, true);
                ht = colorEncoder.colorList;
                cl = colorEncoder.colorArray;
                values = getUniqueValues(Roles.COLOR);
                defaultAttr = fillStyle;
                break;
            case Roles.SHAPECOLOR:
                colorV = (StringVariable) connectCategory(Roles.SHAPECOLOR, true);
                ht = shapeColorEncoder.colorList;
                cl = shapeColorEncoder.colorArray;
                values = getUniqueValues(Roles.SHAPECOLOR);
                defaultAttr = markerStyle;
                break;
            case Roles.LINECOLOR:
                colorV = (StringVariable) connectCategory(Roles.LINECOLOR, true);
                ht = lineColorEncoder.colorList;
                cl = lineColorEncoder.colorArray;
                values = getUniqueValues(Roles.LINECOLOR);
                defaultAttr = lineStyle;
                break;
            case Roles.SHAPEFILLCOLOR:
                colorV = (StringVariable) connectCategory(Roles.SHAPEFILLCOLOR, true);
                ht = shapeFillColorEncoder.colorList;
                cl = shapeFillColorEncoder.colorArray;
                values = getUniqueValues(Roles.SHAPEFILLCOLOR);
                defaultAttr = markerFillStyle;
                break;
            // Outline colors use the shape color variable and encoder but the outline style as
            // default.
            case Roles.SHAPEOUTLINECOLOR:
                colorV = (StringVariable) connectCategory(Roles.SHAPECOLOR, true);
                ht = shapeColorEncoder.colorList;
                cl = shapeColorEncoder.colorArray;
                values = getUniqueValues(Roles.SHAPECOLOR);
                defaultAttr = markerOutlineStyle;
                break;
        }

        NumericVectorVariable indexV = (gIndexVar == null) ? null :
                (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);

        // With a group index and a sorted group order, the variables are sorted by group so
        // first-occurrence rows follow the legend order.
        if (indexV != null && getGroupOrder() != 0 &&
                getGroupOrder() != 3) {

            Variable rawGroup = connectRaw(Roles.GROUP);
            Variable fmtGroup = connectCategory(Roles.GROUP, true);

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(colorV);
            vp.addVariable(indexV);
            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            int sort = (getGroupOrder() == 1) ? 1 : 2;

            if (groupVar instanceof NumericVariable) {
                vp.setSort(rawGroup, sort);
            }
            else vp.setSort(fmtGroup, sort);

            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        Color[] colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
            String gval = values[i];
            // Attribute map colors win, with the map's own transparency unless the user set it.
            if (vm != null) {
                Color c = null;
                double tr = defaultAttr.getTransparency();
                switch (role) {
                    case Roles.COLOR:
                        c = vm.getFillColor(gval);
                        if (!useFillTransparency)
                            tr = vm.getFillTransparency(gval);
                        break;
                    case Roles.SHAPECOLOR:
                        c = vm.getMarkerColor(gval);
                        if (!useMarkerTransparency)
                            tr = vm.getMarkerTransparency(gval);
                        break;
                    case Roles.LINECOLOR:
                    case Roles.SHAPEOUTLINECOLOR:
                        c = vm.getLineColor(gval);
                        break;
                    case Roles.SHAPEFILLCOLOR:
                        c = vm.getFillColor(gval);
                        if (!useMarkerTransparency)
                            tr = vm.getMarkerTransparency(gval);
                        break;
                }
                if (c != null) colors[i] = applyDataTransparency(c, tr);
            }
            if (colors[i] == null) {
                // Without a group index the value is looked up; outline colors get the outline
                // style's transparency.
                if (indexV == null) {
                    colors[i] = (Color) ht.get(gval);
                    if (role == Roles.SHAPEOUTLINECOLOR)
                        colors[i] = applyNewTransparency(colors[i], defaultAttr.getTransparency());
                }
                else {
                    // With a group index, order 3 reads the mirrored value and the index wraps
                    // around the encoder colors.
                    int obs = (groupOrder == 3) ?
                            colorV.getFirstOccurringValueIndex(values.length - 1 - i) :
                            colorV.getFirstOccurringValueIndex(i);
                    try {
                        int idx = (int) ((NumericVariable)indexV).value.getValue(obs) - 1;
                        colors[i] = applyDataTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
                    } catch (MissingValueException e) {
                        colors[i] = applyDataTransparency(defaultAttr);
                    }
                }
            }
        }
        return colors;
    }

    private int[] getGroupPatterns() {
        // OLAP: one pattern per distinct top-level value, in first-appearance order.
        if (StatGraph.isOLAP()) {
            LineAttrs[] ll = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;
            String[] values = getUniqueValues(Roles.LINE);
            int[] pattern = new int[getGroupValues().length];
            ArrayList gValues = new ArrayList();
            int cnt = 0;
            for (int i = 0; i < values.length; i++) {
                String str = getTopLevelValue(values[i]);
                if (!gValues.contains(str)) {
                    pattern[cnt++] = ((LineAttrs)ht.get(values[i])).getLinePattern();
                    gValues.add(str);
                }
            }
            return pattern;
        }

        StringVariable lineV = (StringVariable) connectCategory(Roles.LINE, true);

        NumericVectorVariable indexV = (gIndexVar == null) ? null :
                (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);

        if (indexV != null && getGroupOrder() != 0 &&
                getGroupOrder() != 3) {

            Variable rawGroup = connectRaw(Roles.GROUP);
            Variable fmtGroup = connectCategory(Roles.GROUP, true);

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(lineV);
            vp.addVariable(indexV);
            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            int sort = (getGroupOrder() == 1) ? 1 : 2;

            if (groupVar instanceof NumericVariable) {
                vp.setSort(rawGroup, sort);
            }
            else vp.setSort(fmtGroup, sort);

            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        LineAttrs[] ll = lineEncoder.styleArray;
        HashMap ht = lineEncoder.styleList;
        String[] values = getUniqueValues(Roles.LINE);
        int[] pattern = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            pattern[i] = -1;
            String gval = values[i];
            // An attribute map pattern wins; -1 falls back to the encoder list or the group index.
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper vm = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                pattern[i] = vm.getLinePattern(gval);
            }
            if (pattern[i] == -1) {
                if (indexV == null) {
                    pattern[i] = ((LineAttrs)ht.get(gval)).getLinePattern();
                }
                else {
                    int obs = (groupOrder == 3) ?
                            lineV.getFirstOccurringValueIndex(values.length - 1 - i) :
                            lineV.getFirstOccurringValueIndex(i);
                    try {
                        int idx = (int) ((NumericVariable)indexV).value.getValue(obs) - 1;
                        pattern[i] = ll[idx % ll.length].getLinePattern();
                    } catch (MissingValueException e) {
                        pattern[i] = lineStyle.getLinePattern();
                    }
                }
            }
        }
        return pattern;
    }

    private Color[] getResponseColors(int role) {
        // Looks up each response label in the role's encoder list; outline colors swap in the
        // outline style's transparency.
        HashMap ht = null;
        String[] values = null;

        switch (role) {
          case Roles.COLOR:
            ht = colorEncoder.colorList;
            values = getUniqueValues(Roles.COLOR);
            break;
          case Roles.SHAPECOLOR:
            ht = shapeColorEncoder.colorList;
            values = getUniqueValues(Roles.SHAPECOLOR);
            break;
          case Roles.SHAPEOUTLINECOLOR:
            ht = shapeColorEncoder.colorList;
            values = getUniqueValues(Roles.SHAPECOLOR);
            break;
          case Roles.LINECOLOR:
            ht = lineColorEncoder.colorList;
            values = getUniqueValues(Roles.LINECOLOR);
            break;
          case Roles.SHAPEFILLCOLOR:
            ht = shapeFillColorEncoder.colorList;
            values = getUniqueValues(Roles.SHAPEFILLCOLOR);
            break;
        }

        Color[] colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
            colors[i] = (Color)ht.get(values[i]);
            if (role == Roles.SHAPEOUTLINECOLOR)
                colors[i] = applyNewTransparency(colors[i], markerOutlineStyle.getTransparency());
        }
        return colors;
    }

    private int[] getResponsePatterns() {
        // One pattern per response label.
        HashMap ht = lineEncoder.styleList;
        String[] values = getUniqueValues(Roles.LINE);
        int[] pattern = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            pattern[i] = ((LineAttrs)ht.get(values[i])).getLinePattern();
        }
        return pattern;
    }

    private int[] getResponseShapes() {
        int[] shapes = new int[0];
        // One shape per response label.
        HashMap ht = shapeEncoder.shapeList;
        String[] values = getUniqueValues(Roles.SHAPE);
        shapes = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            shapes[i] = ((Integer)ht.get(values[i])).intValue();
        }
        return shapes;
    }

    private Color[] getCombinedMarkerColor(String[] values, int[] shape, Color[] color, Color[] fColor) {
        // Filled shapes show their fill color, others the marker color or the marker style color
        // when set; arrays wrap, so with 3 values and colors [a, b] value 2 uses a.
        int n = values.length;
        Color[] combinedColor = new Color[n];
        for (int i = 0; i < n; i++) {
            int s = shape[i % shape.length];
            if (Markers.isFilled(s)) combinedColor[i] = fColor[i % fColor.length];
            else {
                if (useMarkerAttrsColor)
                    combinedColor[i] = applyDataTransparency(markerStyle.getColor(), markerStyle.getTransparency());
                else
                    combinedColor[i] = color[i % color.length];
            }
        }
        return combinedColor;
    }

    // Swaps shapes 0 and 16 for the variants used with filled, outlined markers.
    private int[] getModifiedMarkerShapes(int[] shapes) {
        // Null or empty input is returned as is; otherwise a new array is built.
        if (shapes == null || shapes.length < 1) {
            return shapes;
        }
        int[] s = new int[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] == 0)
                s[i] = 187;
            else if (shapes[i] == 16)
                s[i] = 188;
            else
                s[i] = shapes[i];
        }
        return s;
    }

    @Override
    public boolean hasLegend(int attrType) {
        // Types 0, 4, 5, 6 and 10 always have a legend, 7 and 11 only with fill, and 1, 2, 3 and 9
        // only with markers.
        switch (attrType) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 10:
                return true;
            case 7:
            case 11:
                return fillOn;
            case 1:
            case 2:
            case 3:
            case 9:
                return markerOn;
            default:
                return false;
        }
    }

    @Override
    protected int fixDefaultAttrType(int attrType) {
        // An explicit type is kept; type 0 becomes 11 or 7 with fill, 15 or 14 with filled
        // outlined markers, 13 or 9 with markers, else 10, where the first of each pair applies
        // with lines on.
        if (attrType != 0)
            return attrType;
        if (fillOn)
            return lineOn ? 11 : 7;
        else if (markerOn) {
            if (filledOutlinedMarker) {
                return lineOn ? 15 : 14;
            }
            return lineOn ? 13 : 9;
        }
        return 10;
    }

    @Override
    protected void applyDataSkin(LegendItem[] items) {
        // Skins apply only to markers or lines with a non-regular skin type.
        if ((!markerOn && !lineOn) || (skinType == 0)) return;
        java.awt.Image legendSkin = loadLegendSkinImage();
        java.awt.Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);
        for (int i = 0; i < items.length; i++) {
            items[i].setPixelBenderImages(legendPixelBender);
            items[i].setSkinType(skinType);
            items[i].setSkinImage(legendSkin);
        }
    }

    @Override
    protected void applyFillTransparency(LegendItem[] items) {
        // Fill entries get the fill style transparency when it is user set.
        if (fillOn && useFillTransparency) {
            for (int i = 0; i < items.length; i++) {
                FillAttrs fa = new FillAttrs();
                fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), fillStyle.getTransparency()));
                items[i].setSymbolAttrs(fa);
            }
        }
    }

    @Override
    protected void applyLineTransparency(LegendItem[] items) {
        if (lineOn && !fillOn && useDataTransparency) {
            for (int i = 0; i < items.length; i++) {
                // With markers on, the line attributes sit in the secondary slot of the entry.
                LineAttrs old = (markerOn) ? (LineAttrs) items[i].getSecondarySymbolAttrs() :
                        (LineAttrs) items[i].getSymbolAttrs();
                LineAttrs la = new LineAttrs();
                la.setColor(applyDataTransparency(old.getColor()));
                la.setLinePattern(old.getLinePattern());
                la.setWidth(old.getWidth());
                if (markerOn) items[i].setSecondarySymbolAttrs(la);
                else items[i].setSymbolAttrs(la);
            }
        }
    }

    @Override
    protected void applyMarkerTransparency(LegendItem[] items) {
        // Marker entries get the marker transparency, and outlines the data transparency.
        if (markerOn && !fillOn && (useMarkerTransparency || useDataTransparency)) {
            for (int i = 0; i < items.length; i++) {
                MarkerAttrs old = (MarkerAttrs) items[i].getSymbolAttrs();
                MarkerAttrs ma = new MarkerAttrs();
                ma.setColor(applyDataTransparency(old.getColor(), markerStyle.getTransparency()));
                ma.setShape(old.getShape());
                ma.setSize(old.getSize());
                ma.setWeight(old.getWeight());

                LineAttrs la = items[i].getMarkerOutlineAttrs();
                if (la != null && useDataTransparency) {
                    LineAttrs newLa = new LineAttrs();
                    newLa.setColor(applyDataTransparency(la.getColor()));
                    newLa.setWidth(la.getWidth());
                    items[i].setMarkerOutlineAttrs(newLa);
                }
                items[i].setSymbolAttrs(ma);
            }
        }
    }

    @Override
    public LegendItem[] getLegendItems(int attrType) {
        // Non-regular skins check the data skin first.
        if (skinType != 0) checkDataSkin();
        // Legend entries from a GROUP attribute map take the attribute-map path.
        if (isLegendEntryFromAttrMap("GROUP")) {
            return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));
        }
        String[] values;

        // The legend type picks which role's values name the entries, falling back to group
        // values.
        switch (attrType) {
            case 1:
                if (shapeVar != null) values = getUniqueValues(Roles.SHAPE);
                else values = getGroupValues();
                break;
            case 3:
                if (shapeColorVar != null) values = getUniqueValues(Roles.SHAPECOLOR);
                else values = getGroupValues();
                break;
            case 4:
                if (lineColorVar != null) values = getUniqueValues(Roles.LINECOLOR);
                else values = getGroupValues();
                break;
            case 5:
                if (lineVar != null) values = getUniqueValues(Roles.LINE);
                else values = getGroupValues();
                break;
            default:
                values = getGroupValues();
        }

        // With no values, or a single null, one entry is named by the legend label.
        if (values == null || values.length == 0 ||
                (values.length == 1 && values[0] == null))
            values = new String[]{getLegendLabel()};

        int[] shape = getMarkerShapes();
        if (filledOutlinedMarker) shape = getModifiedMarkerShapes(shape);

        // Types 10, 4 and 5 show only lines.
        boolean lineOnly = ((attrType == 10) ||
                (attrType == 4) || (attrType == 5));

        // Line or fill entries are used when there are no markers, for line-only types, or
        // whenever fill is on.
        if (shape.length == 0 || lineOnly || fillOn) {

            Color[] lcolor = getLineColors();
            int[] pattern = getLinePatterns();
            int[] width = getLineWidths();
            Color[] fcolor = getFillColors();

            int n = values.length;
            LegendItem[] entries = new LegendItem[n];

            // Attribute arrays are reused cyclically: 5 values and 2 line colors use colors 0, 1,
            // 0, 1, 0.
            for (int i = 0; i < n; i++) {
                LineAttrs attr = null;
                if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                    attr = new LineAttrs();
                    attr.setColor(lcolor[i % lcolor.length]);
                    attr.setLinePattern(pattern[i % pattern.length]);
                    attr.setWidth(width[i % width.length]);
                }
                if (fcolor.length > 0) {
                    FillAttrs fillattr = new FillAttrs();
                    fillattr.setColor(fcolor[i % fcolor.length]);
                    entries[i] = new LegendItem(fillattr, attr, values[i], null);
                }
                else
                    entries[i] = new LegendItem(attr, null, values[i], null, null, skinType, false);
            }
            return entries;
        }

        // Marker entries carry marker and line attributes together.
        java.awt.Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);
        int[] size = getMarkerWidths();
        int[] weight = getMarkerWeights();
        Color[] color = getMarkerColors();

        Color[] lcolor = getLineColors();
        int[] pattern = getLinePatterns();
        int[] width = getLineWidths();
        int[] mWidth = getMarkerLineWidths();

        Color[] olcolor = null;

        // Filled, outlined markers combine fill and marker colors per shape.
        if (filledOutlinedMarker) {
            olcolor = getMarkerOutlineColors();
            Color[] fcolor = getMarkerFillColors();
            color = getCombinedMarkerColor(values, shape, color, fcolor);
        }

        int n = values.length;
        LegendItem[] entries = new LegendItem[n];

        for (int i = 0; i < n; i++) {
            MarkerAttrs attr = new MarkerAttrs();
            attr.setShape(shape[i % shape.length]);
            if (color.length > 0) attr.setColor(color[i % color.length]);
            if (size.length > 0) attr.setSize(size[i % size.length]);
            if (weight.length > 0) attr.setWeight(weight[i % weight.length]);

            if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                LineAttrs attr2 = new LineAttrs();
                attr2.setColor(lcolor[i % lcolor.length]);
                attr2.setLinePattern(pattern[i % pattern.length]);
                attr2.setWidth(width[i % width.length]);
                entries[i] = new LegendItem(attr, attr2, values[i], null, null, skinType, false);
                entries[i].setPixelBenderImages(legendPixelBender);
            }
            else {
                entries[i] = new LegendItem(attr, null, values[i], null, null, skinType, legendPixelBender);
            }

            // Only filled shapes get an outline.
            if (filledOutlinedMarker) {
                LineAttrs outlineAttrs = null;
                int s = shape[i % shape.length];
                if (Markers.isFilled(s)) {
                    outlineAttrs = new LineAttrs();
                    outlineAttrs.setColor(olcolor[i % olcolor.length]);
                    if (useMarkerOutlineAttrsThickness)
                        outlineAttrs.setWidth(markerOutlineStyle.getWidth());
                    else
                        outlineAttrs.setWidth(mWidth[i % mWidth.length]);
                    entries[i].setMarkerOutlineAttrs(outlineAttrs);
                }
            }
        }
        return entries;
    }



    @Override
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper,
            int legendIndexType)
    {
        // Entries follow the attribute map values rather than the data's group values.
        if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
        {
            return null;
        }
        String[] values = null;
        switch (legendIndexType)
        {
            case 3:
                if (shapeColorVar != null)
                {
                    values = getUniqueValues(Roles.SHAPECOLOR);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            case 1:
                if (shapeVar != null)
                {
                    values = getUniqueValues(Roles.SHAPE);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            case 4:
                if (lineColorVar != null)
                {
                    values = getUniqueValues(Roles.LINECOLOR);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            case 5:
                if (lineVar != null)
                {
                    values = getUniqueValues(Roles.LINE);
                }
                else
                {
                    values = getGroupValues();
                }
                break;
            default:
                values = getGroupValues();
        }
        String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
        // Positions of the map values among the data values, used to merge each attribute array
        // with the map.
        int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);
        int[] shape = getMarkerShapes();
        // Map symbols are merged in only when markers vary by shape.
        if (isMarkerOn() && shapeEncoder != null)
        {
            shape = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, shape, 0, markerStyle.getShape());
        }
        if (filledOutlinedMarker)
        {
            shape = getModifiedMarkerShapes(shape);
        }
        boolean lineOnly = legendIndexType == 10
                || legendIndexType == 4
                || legendIndexType == 5;
        // The same line-or-fill test as getLegendItems.
        if (shape.length == 0 || lineOnly || fillOn)
        {
            // draw line
            Color[] lcolor = getLineColors();
            // Each line attribute is merged with the map only when it varies by group and was not
            // set by the user.
            if (isLineOn() && lineColorEncoder != null && !gradientColor)
            {
                lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, lcolor, 11, lineStyle.getColor(),
                        dataTransparency, useDataTransparency);
            }
            int[] pattern = getLinePatterns();
            if (isLineOn() && lineEncoder != null)
            {
                pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, pattern, 3, lineStyle.getLinePattern());
            }
            int[] width = getLineWidths();
            if (!useLineThickness)
            {
                width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, width, 4, lineStyle.getWidth());
            }

            // fill color
            Color[] fcolor = getFillColors();
            if (isFillOn() && colorEncoder != null)
            {
                fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, fcolor, 12, fillStyle.getColor(),
                        fillStyle.getTransparency(), useFillTransparency);
            }

            // One entry per attribute map value.
            int n = attrMapValues.length;
            LegendItem[] entries = new LegendItem[n];
            for (int i = 0; i < n; i++)
            {
                LineAttrs attr = null;
                if (lcolor.length > 0 && pattern.length > 0 && width.length > 0)
                {
                    attr = new LineAttrs();
                    attr.setColor(lcolor[i % lcolor.length]);
                    attr.setLinePattern(pattern[i % pattern.length]);
                    attr.setWidth(width[i % width.length]);
                }
                if (fcolor.length > 0)
                {

                    FillAttrs fillattr = new FillAttrs();
                    fillattr.setColor(fcolor[i % fcolor.length]);
                    entries[i] = new LegendItem(fillattr, attr, attrMapValues[i], null);
                }
                else
                {
                    entries[i] = new LegendItem(attr, null, attrMapValues[i], null, null, skinType,
                            false);

                }

            }
            return entries;
        }
        java.awt.Image[] pixelBenderImages = loadLegendPixelBenderImages(networkRoot, skinType,
                4);
        // Marker attributes are merged with the map the same way.
        int[] size = getMarkerWidths();
        if (!useMarkerSize)
        {
            size = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, size, 1, markerStyle.getSize());
        }
        int[] weight = getMarkerWeights();
        if (!useMarkerWeight)
        {
            weight = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, weight, 2, markerStyle.getWeight());
        }
        Color[] color = getMarkerColors();
        if (isMarkerOn() && shapeColorEncoder != null)
        {
            color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, color, 10, markerStyle.getColor(),
                    markerStyle.getTransparency(), useMarkerTransparency);
        }

        Color[] lcolor = getLineColors();
        if (isLineOn() && lineColorEncoder != null && !gradientColor)
        {
            lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, lcolor, 11, lineStyle.getColor(),
                    dataTransparency, useDataTransparency);
        }
        int[] pattern = getLinePatterns();
        if (isLineOn() && lineEncoder != null)
        {
            pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, pattern, 3, lineStyle.getLinePattern());
        }
        int[] width = getLineWidths();
        if (!useLineThickness)
        {
            width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, width, 4, lineStyle.getWidth());
        }
        int[] mWidth = getMarkerLineWidths();
        if (!useMarkerOutlineAttrsThickness)
        {
            mWidth = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                    attrMapValueIndices, mWidth, 4, markerOutlineStyle.getWidth());
        }
        // Outline and fill colors are merged only for filled, outlined markers.
        Color[] olcolor = null;
        if (filledOutlinedMarker)
        {
            olcolor = getMarkerOutlineColors();
            if (isMarkerOn() && !useMarkerOutlineAttrsColor
                    && shapeColorEncoder != null)
            {
                olcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, olcolor, 16, markerOutlineStyle.getColor(),
                        markerStyle.getTransparency(), useMarkerTransparency);
            }
            Color[] fcolor = getMarkerFillColors();
            if (isMarkerOn() && shapeFillColorEncoder != null)
            {
                fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                        attrMapValueIndices, fcolor, 15, markerFillStyle.getColor(),
                        markerStyle.getTransparency(), useMarkerTransparency);
            }

            color = getCombinedMarkerColor(attrMapValues, shape, color, fcolor);
        }

        // One entry per attribute map value, built like getLegendItems.
        int n = attrMapValues.length;
        LegendItem[] entries = new LegendItem[n];
        for (int i = 0; i < n; i++)
        {
            MarkerAttrs attr = new MarkerAttrs();
            attr.setShape(shape[i % shape.length]);
            if (color.length > 0)
            {
                attr.setColor(color[i % color.length]);
            }
            if (size.length > 0)
            {
                attr.setSize(size[i % size.length]);
            }
            if (weight.length > 0)
            {
                attr.setWeight(weight[i % weight.length]);
            }

            // Add a line style when line attributes are available
            if ((lcolor.length > 0 && pattern.length > 0 && width.length > 0))
            {
                LineAttrs attr2 = new LineAttrs();
                attr2.setColor(lcolor[i % lcolor.length]);
                attr2.setLinePattern(pattern[i % pattern.length]);
                attr2.setWidth(width[i % width.length]);
                entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, null, skinType,
                        false);
                entries[i].setPixelBenderImages(pixelBenderImages);
            }
            else
            {
                entries[i] = new LegendItem(attr, null, attrMapValues[i], null, null, skinType,
                        pixelBenderImages);
            }

            // The marker outline is set for filled markers only
            if (filledOutlinedMarker)
            {
                LineAttrs outlineAttrs = null;
                int s = shape[i % shape.length];
                if (Markers.isFilled(s))
                {
                    outlineAttrs = new LineAttrs();
                    outlineAttrs.setColor(olcolor[i % olcolor.length]);
                    if (useMarkerOutlineAttrsThickness)
                    {
                        outlineAttrs.setWidth(markerOutlineStyle.getWidth());
                    }
                    else
                    {
                        outlineAttrs.setWidth(mWidth[i % mWidth.length]);
                    }
                    entries[i].setMarkerOutlineAttrs(outlineAttrs);
                }
            }

        }
        return entries;
    }

    /**
     * Connects to the OLAP variables.
     */
    protected void connectOLAPVars()
    {
        CRD crd = model;
        // classification.
        if (crd.isAvailable(Roles.CATEGORY))
        {
            // The category column name is stored on the source model for the y or x axis,
            // following orientation.
            categoryVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf(Roles.CATEGORY));
            if (!isVertical())
            {
                crd.getSrcModel().yCategoryVar = categoryVar.getColumnName();
            }
            else
            {
                crd.getSrcModel().xCategoryVar = categoryVar.getColumnName();
            }
        }

        // group.
        if (crd.isAvailable(Roles.GROUP))
        {
            // Groups come from the level variable, or are absent.
            groupVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.GROUP));
        }
        else
        {
            groupVar = null;
        }

        // response.
        if (isMultiResponse())
        {
            // Responses come from measure roles 610 + i.
            multiResponseVars = new NumericVariable[responseCount];
            multiResponseLabels = new String[responseCount];
            for (int i = 0; i < responseCount; i++)
            {
                if (crd.isAvailable(610 + i))
                {
                    multiResponseVars[i] = StatGraph.getOLAPMeasureVar(crd,
                            (short) (610 + i));
                    multiResponseLabels[i] = multiResponseVars[i].getLabel();
                }
            }
            if (groupOrder != 0)
            {
                sortMultiResponseLabels();
            }
        }
        else if (crd.isAvailable(Roles.RESPONSE))
        {
            responseVar = StatGraph.getOLAPMeasureVar(crd, Roles.RESPONSE);
        }

        if (crd.isAvailable(Roles.LINECOLOR))
        {
            lineColorVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf(Roles.LINECOLOR));
        }
        else
        {
            lineColorVar = null;
        }
        labelVisibleVar = new VisibilityVariable();

        VariableProcessor vp = new VariableProcessor();
        categoryVar.setUniqueValueSort(0);
        // A statistic of -1 adds the category as a plain variable and groups by category only when
        // there is a group.
        if (statistic != -1)
        {
            vp.addGroupVariable(categoryVar);
            if (numericCategoryVar != null)
            {
                vp.addGroupVariable(numericCategoryVar);
            }
            if (groupVar != null)
            {
                vp.addVariable(groupVar, 0);
            }
        }
        else
        {
            vp.addVariable(categoryVar);
            if (numericCategoryVar != null)
            {
                vp.addVariable(numericCategoryVar);
            }
            if (groupVar != null)
            {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(categoryVar);
                if (numericCategoryVar != null)
                {
                    vp.addGroupVariable(numericCategoryVar);
                }
            }
        }
        // Conditional highlighting runs on this processor, as in connectVars.
        addCRDWhereClause(vp);
        // conditional highlighting.
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));
    }

    @Override
    public boolean isDegeneratedLegendContributor()
    {
        // A single ungrouped response contributes no separate entries.
        return !isMultiResponse() && !model.isAvailable(Roles.GROUP);
    }

    @Override
    public String getDefaultLegendTitle()
    {
        String title = null;
        // group.
        if (model.isAvailable(Roles.GROUP))
        {
            // OLAP titles use the label of the first level in the group's hierarchy.
            if (StatGraph.isOLAP())
            {
                OLAPLevelVariable olv = (OLAPLevelVariable) groupVar;
                OLAPVariableFactory fac = olv.getFactory();

                List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
                String levelName = (String) list.get(0);

                title = fac.getLabel(levelName).trim();

            }
            else
            {
                // Otherwise the trimmed column label, or the name when there is no label.
                ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.GROUP);
                title = cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
            }
        }
        return title;
    }

    @Override
    public String[] getLabels(byte dim)
    {
        // Vertical multi-response charts label the response axis with the response labels.
        if (dim == 2 && isMultiResponse() && vertical)
        {
            return multiResponseLabels;
        }
        else
        {
            return super.getLabels(dim);
        }
    }

    @Override
    public String getLegendLabel()
    {
        // An explicit legend label wins.
        if (legendLabel != null)
        {
            return legendLabel;
        }
        // OLAP labels come from the response, else the category, falling back to the column name.
        if (StatGraph.isOLAP())
        {
            String label = null;
            if (responseVar != null)
            {
                label = responseVar.getLabel();
                if (label == null)
                {
                    label = responseVar.getColumnName();
                }
            }
            else
            {
                label = categoryVar.getLabel();
                if (label == null)
                {
                    label = categoryVar.getColumnName();
                }
            }
            return label;
        }
        // The response column's label or name, else the category's.
        ColumnMetadata cmd = null;
        if (model.isAvailable(Roles.RESPONSE))
        {
            cmd = (ColumnMetadata) model.getColumnLabel(Roles.RESPONSE);
        }
        else
        {
            cmd = (ColumnMetadata) model.getColumnLabel(Roles.CATEGORY);
        }
        if (cmd.getLabel() != null)
        {
            return cmd.getLabel();
        }
        else
        {
            return cmd.getName();
        }
    }

    @Override
    protected int getNumberOfDrawingElements()
    {
        // One element per group, or a single one without groups.
        return groupVar == null ? 1 : groupVar.getUniqueValueCount();
    }

    public boolean isGradientColor()
    {
        return gradientColor;
    }

    public void setGradientColor(boolean gradientColor)
    {
        this.gradientColor = gradientColor;
    }

    @Override
    public Range[] getColorModelRanges(int renderType)
    {
        // Color model ranges are only returned for gradient color and a render type other than 1
        if (renderType == 1 || !gradientColor)
        {
            // Color ranges exist only for gradient color and a render type other than 1.
            return null;
        }

        // Fill color (dimension 4) is tried before line color (17).
        ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
        if (ce != null && ce.getInput() instanceof ContinuousRange)
        {
            ContinuousRange range = (ContinuousRange) ce.getInput();
            RangeAttrMapper mapper;
            // A COLORRESPONSE map builds ranges from the color variable's min and max; if it
            // reports an error the encoder ramp is used.
            if (hasAttrVar("COLORRESPONSE"))
            {
                mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((NumericVariable) colorVar).getMin();
                double max = ((NumericVariable) colorVar).getMax();
                String error = mapper.createColorMapper(min, max);
                if (error == null)
                {
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
            }

            // One range over the encoder input, colored by the ramp.
            Color[] colors = ce.rampColors;
            Range[] colorModelRanges = new Range[1];
            final RangeBound low = new RangeBound(range.getMin(), true);
            final RangeBound high = new RangeBound(range.getMax(), true);
            com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel colorModel;
            colorModel = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }
        // Color model when line color is used.
        ce = (ColorEncoder) getEncoder((byte) 17);
        // Line color uses the same steps, on the line color variable.
        if (ce != null && ce.getInput() instanceof ContinuousRange)
        {
            RangeAttrMapper mapper;
            ContinuousRange range = (ContinuousRange) ce.getInput();
            if (hasAttrVar("COLORRESPONSE"))
            {
                mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((NumericVariable) lineColorVar).getMin();
                double max = ((NumericVariable) lineColorVar).getMax();
                String error = mapper.createColorMapper(min, max, true);
                if (error == null)
                {
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
            }

            Color[] colors = ce.rampColors;
            Range[] colorModelRanges = new Range[1];
            final RangeBound low = new RangeBound(range.getMin(), true);
            final RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);

            return colorModelRanges;
        }
        return null;
    }

    @Override
    public SASFormat getContinuousLegendFormat()
    {
        ColorEncoder ce = null;
        // The color role's encoder wins over the line color's.
        if (model.isAvailable(Roles.COLOR))
        {
            // color
            ce = (ColorEncoder) getEncoder((byte) 4);
        }
        else if (model.isAvailable(Roles.LINECOLOR))
        {
            // line color
            ce = (ColorEncoder) getEncoder((byte) 17);
        }
        if (ce != null && ce.getInput() instanceof ContinuousRange)
        {
            return ce.getInput().getFormat();
        }
        else
        {
            return null;
        }
    }

    @Override
    public String getDefaultContinuousLegendTitle()
    {
        String title = null;

        // A continuous title exists only for gradient color, from the color or else the line color
        // column.
        if (!gradientColor)
        {
            return null;
        }
        if (model.isAvailable(Roles.COLOR))
        {
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.COLOR);
            title = cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
        }
        else if (model.isAvailable(Roles.LINECOLOR))
        {
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.LINECOLOR);
            title = cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
        }

        return title;
    }

    // ******************************************************
    // Dimension Methods
    // ******************************************************

    /**
     * Returns the encoder based on the given dimension
     * 
     * @param dimension
     *            to pull encoder for
     * @return Encoder an instance of Encoder for the given dimension
     */
    @Override
    public Encoder getEncoder(byte dimension)
    {
        // Same dimension codes as setEncoder; 24 is the marker fill color encoder.
        switch (dimension)
        {
        case 1:
            return xEncoder;
        case 2:
            return yEncoder;
        case 4:
            return colorEncoder;
        case 6:
            return shapeEncoder;
        case 15:
            return lineEncoder;
        case 16:
            return shapeColorEncoder;
        case 17:
            return lineColorEncoder;
        case 24:
            return shapeFillColorEncoder;
        }
        return null;
    }

    /**
     * Returns the number of category and group combinations drawn by this overlay
     * 
     * @return int count of the drawn category and group combinations
     */
    @Override
    public int getRendererComplexity()
    {
        // Example: 4 categories and 3 groups give 12.
        int n = categoryVar.getUniqueValueCount();
        if (groupVar != null)
        {
            n *= groupVar.getUniqueValueCount();
        }
        return n;
    }

    /**
     * Returns the number of possible tooltips in this overlay
     * 
     * @return int count of the tooltips in this overlay
     */
    @Override
    public int getNumOfTooltips()
    {
        // Same count as getRendererComplexity.
        int n = categoryVar.getUniqueValueCount();
        if (groupVar != null)
        {
            n *= groupVar.getUniqueValueCount();
        }
        return n;
    }

    /**
     * Method that sets the user specified attributes to initial values.
     */
    @Override
    public void resetToInitialValues()
    {

        // x and y ranges and encoders, the category and response variables, and the baseline,
        // marker fill and outline styles are left unchanged.
        useFillTransparency = false;
        useLineThickness = false;
        useMarkerAttrsColor = false;
        useMarkerFillAttrsColor = false;
        useMarkerOutlineAttrsColor = false;
        useMarkerOutlineAttrsThickness = false;
        useMarkerSize = false;
        useMarkerTransparency = false;
        useMarkerWeight = false;
        fillOn = false;
        markerOn = false;
        lineOn = true;

        // Data Range
        colorRange = null;
        lineColorRange = null;
        lineRange = null;
        shapeRange = null;
        shapeColorRange = null;
        attrVarMap.clear();

        // Encoders
        colorEncoder = null;
        lineColorEncoder = null;
        lineEncoder = null;
        shapeEncoder = null;
        shapeColorEncoder = null;
        shapeFillColorEncoder = null;

        // Variables
        groupVar = null;
        gIndexVar = null;
        colorVar = null;
        lineColorVar = null;
        lineVar = null;
        shapeVar = null;
        shapeColorVar = null;
        shapeFillColorVar = null;

        // Attributes
        fillStyle = new FillAttrs();
        lineStyle = new LineAttrs();
        markerStyle = new MarkerAttrs();
        labelStyle = new TextAttrs();
    }
}
