package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.gl.Image;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The TimeSeriesOverlay class enable plotting time series data.
 */
public class TimeSeriesOverlay extends Overlay {
    public static final String RB_KEY = "TimeSeriesOverlay.";

    // ranges
    /** The x range used for the overlay, null if not added to the chart. */
    protected DataRange xRange;
    /** The y range used for the overlay, null if not added to the chart. */
    protected DataRange yRange;
    /** The color range used for the overlay, null if not added to the chart. */
    protected DataRange colorRange;
    /** The line color range used for the overlay, null if not added to the chart. */
    protected DataRange lineColorRange;
    /** The line pattern range used for the overlay, null if not added to the chart. */
    protected DataRange lineRange;
    /** The marker shape range used for the overlay, null if not added to the chart. */
    protected DataRange shapeRange;
    /** The marker color range used for the overlay, null if not added to the chart. */
    protected DataRange shapeColorRange;
    // Encoder
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder shapeColorEncoder;
    /**
     * Stored by setEncoder under code 24. No range of its own is kept for it; it is read when
     * connectNetwork builds the marker fill color mapper and when getMarkerFillColors or
     * getGroupColors answers for the marker fill role.
     */
    protected ColorEncoder shapeFillColorEncoder;

    /**
     * Root of the drawable element tree. It stays null until setChannel is called; draw and select
     * return early while it is null, and connectNetwork clears and refills it on every rebuild.
     */
    private NetworkRoot networkRoot;

    // all data variables
    private Variable timeVar;
    /**
     * Single response, connected as a raw variable or, on a discrete response axis, as a category
     * string variable. In multi-response mode preProcessVars replaces it with the stacked long
     * response column.
     */
    private Variable responseVar;
    private Variable groupVar;
    /**
     * When present, style lookups read its value at a category's first row, subtract one and wrap
     * with the encoder's array length, so a value of 1 picks the first color, pattern or shape.
     */
    private Variable gIndexVar; // used to store number representing styles
    private Variable colorVar;
    private Variable lineColorVar;
    private Variable lineVar;
    private Variable shapeVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;

    // for multiple response lines
    private NumericVariable[] multiResponseVars = null;
    /**
     * Category view of the group column; getGroupCategoryLists and the stacked branch of
     * connectNetwork read its unique and per-row formatted values.
     */
    private StringVariable stringGroupVar; // group values(formatted) if
    // multiresponse
    private Variable labelVar;
    /**
     * Numeric copy of a numeric response column placed on a discrete axis. It carries the column
     * format, or the default format when the column has none, and is handed to makeOrdinalRange.
     */
    private NumericVectorVariable numericResponseVar;
    private String[] multiResponseLabels = null;
    /**
     * Number of response columns; any value above zero turns on multi-response mode, with response
     * i read from role 610 + i.
     */
    private int responseCount = 0;

    /**
     * Holds the original time variable while preProcessVars points timeVar at the stacked long
     * column; postProcessVars puts it back.
     */
    private Variable timeVar_sav;

    private boolean numericResponse = false;
    private boolean numericGroup = false;
    private boolean numericLabel = false;
    /**
     * True when the response column is numeric but sits on a discrete axis; connectVars then
     * clears numericResponse so mapping and range code take the string path.
     */
    private boolean numericDiscreteResp = false;
    /**
     * Set in connectVars when the time column reports missing values; makeContinuousRange then
     * builds ranges from freshly connected variables.
     */
    private boolean subsetTime;
    private boolean subsetGroup;
    private boolean subset;
    /**
     * Indices of rows kept after dropping rows with a missing time and/or missing group, packed at
     * the front; subsetObsCount gives how many are valid. It is reset to null when no row was
     * dropped.
     */
    private int[] subsetObs;
    private int subsetObsCount;
    /**
     * Rows kept when only the group filter applies, so rows with a missing time stay in;
     * makeContinuousRange restricts to these when subsetGroup is set.
     */
    private int[] subsetObs_group;
    private int subsetObsCount_group;

    // stat transform
    private int statistic = -1;

    // connection order to be used for line drawing
    private int connectionOrder = 0;

    /**
     * Decides which axis holds time: vertical puts time on X and the response on Y, horizontal
     * swaps them in every range, mapper and label layout step.
     */
    private boolean vertical = true; // true: vertical time series, false:
    // horizontal

    // line display information
    private boolean fillOn = false;
    private boolean lineOn = true;
    private boolean markerOn = false;
    private boolean vertexLabelOn = false;
    private boolean baselineOn = false;

    private FillAttrs fillStyle = new FillAttrs();
    private LineAttrs lineStyle = new LineAttrs();
    private LineAttrs baselineStyle = new LineAttrs();
    private MarkerAttrs markerStyle = new MarkerAttrs();
    private TextAttrs labelStyle = new TextAttrs();

    private boolean useLabelColor = false;
    private SASFormat labelFormat = null;
    /**
     * Selects a SplineConnector instead of a LineConnector in connectNetwork; getDepRange turns it
     * off when the stacked display is in use.
     */
    private boolean smooth = false;

    // break line
    private boolean breakMissing = false;

    /**
     * Used as the baseline value only under BASELINE_NUMBER; mergeRangeWithBaseline widens the
     * response range to include it, and getDepRange forces it to 0 for stacked displays.
     */
    private double baseline = 0.0; //baseline for drawing

    /**
     * Fraction of one time interval a cluster of groups may fill. With a stride of 40 and 4 groups
     * each group slot is Math.round(40 * 0.85 / 4) = Math.round(8.5) = 9.
     */
    public static final double DEFAULT_CLUSTER_WIDTH = 0.85;

    private double clusterWidth = DEFAULT_CLUSTER_WIDTH;
    // group display modes
    public static final byte CLUSTER = 0;
    public static final byte OVERLAY = 1;
    public static final byte STACKED = 2;

    private int groupDisplay = OVERLAY;

    /**
     * Number of rows at each time category in the processed row order, filled by
     * updateNumberOfGroupPerCategory; the cluster branch centers each time's groups with it.
     */
    private int[] groupsPerCategory;
    /**
     * Built as time column name, a dot and group column name, plus ".MissingGroup" when missing
     * groups are shown, so overlays on the same columns share one stored maximum group count.
     */
    private String overlayID; //the unique overlay id
    /**
     * For each time category, the group category numbers that occur there, ordered per groupOrder;
     * a group's position in its list is its slot within the cluster.
     */
    private ArrayList[] groupCategoryLists;
    /**
     * For each subset group category, the position of its formatted value in the full group value
     * list, or -1 when absent; with a non-zero group order it is the identity.
     */
    private int[] subToColumnGroupCategory;

    /**
     * Result of validateData; when false, setModel returns before any range is computed.
     */
    private boolean dataValid = true;

    // baseline intercept types
    public static final int BASELINE_AUTO = 0;
    public static final int BASELINE_NUMBER = 1;
    public static final int BASELINE_AXISMIN = 2;
    public static final int BASELINE_AXISMINEXTEND = 3;
    public static final int BASELINE_AXISMAX = 4;
    public static final int BASELINE_AXISMAXEXTEND = 5;

    private int baselineInterceptType = BASELINE_AUTO;

    //datalabel
    public static final int DATALABEL_AUTO = -1;
    public static final int DATALABEL_TOP = 0;
    public static final int DATALABEL_BOTTOM = 1;
    public static final int DATALABEL_LEFT = 2;
    public static final int DATALABEL_RIGHT = 3;
    public static final int DATALABEL_CENTER = 4;
    public static final int DATALABEL_TOPLEFT = 5;
    public static final int DATALABEL_TOPRIGHT = 6;
    public static final int DATALABEL_BOTTOMLEFT = 7;
    public static final int DATALABEL_BOTTOMRIGHT = 8;

    private int dataLabelPosition = DATALABEL_AUTO;

    /**
     * Turns on a second pass in connectNetwork that gives filled marker types a separate fill and
     * outline color, and makes legends substitute marker type 0 with 187 and 16 with 188.
     */
    private boolean filledOutlinedMarker = false;
    private FillAttrs markerFillStyle = new FillAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();
    /**
     * In the filled-and-outlined mode, marker types that are not filled take the marker style's
     * own color instead of their mapped color, both in drawing and in legends.
     */
    private boolean useMarkerAttrsColor = false;
    /**
     * Takes the marker outline color from markerOutlineStyle rather than from the line color or
     * marker color mappings.
     */
    private boolean useMarkerOutlineAttrsColor = false;
    /**
     * Takes the outline width from markerOutlineStyle; a width below 1 then keeps the computed
     * edge width and paints the outline in the fill color.
     */
    private boolean useMarkerOutlineAttrsThickness = false;

    public void setFilledOutlinedMarker(boolean b) {
        filledOutlinedMarker = b;
    }

    public boolean isFilledOutlinedMarker() {
        return filledOutlinedMarker;
    }

    /**
     * connectNetwork and getMarkerFillColors overwrite this style's transparency with the marker
     * style's transparency before using it.
     */
    public void setMarkerFillStyle(FillAttrs fa) {
        markerFillStyle = fa;
    }

    public FillAttrs getMarkerFillStyle() {
        return markerFillStyle;
    }

    /**
     * In filled mode its color, width and transparency are read for marker outlines and legend
     * outline attributes.
     */
    public void setMarkerOutlineStyle(LineAttrs la) {
        markerOutlineStyle = la;
    }

    public LineAttrs getMarkerOutlineStyle() {
        return markerOutlineStyle;
    }

    public void setUseMarkerAttrsColor(boolean b) {
        useMarkerAttrsColor = b;
    }

    public boolean isUseMarkerAttrsColor() {
        return useMarkerAttrsColor;
    }

    public void setUseMarkerOutlineAttrsColor(boolean b) {
        useMarkerOutlineAttrsColor = b;
    }

    public boolean isUseMarkerOutlineAttrsColor() {
        return useMarkerOutlineAttrsColor;
    }

    public void setUseMarkerOutlineAttrsThickness(boolean b) {
        useMarkerOutlineAttrsThickness = b;
    }

    public boolean isUseMarkerOutlineAttrsThickness() {
        return useMarkerOutlineAttrsThickness;
    }

    /**
     * Set the Channel for the overlay.
     *
     * @param channel the Channel for this component.
     */
    public void setChannel(Channel channel) {
        // Each call replaces the root, so any elements connected to an earlier channel are dropped
        // along with it.
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * Draws the data points on the chart, connecting the network first if
     * needed.
     *
     * @param g the Graphics device to render the components on.
     */
    public void draw(Graphics g) {
        // A stale network is rebuilt first; a failed rebuild, for instance with a missing range,
        // encoder or suitable value map, skips drawing and leaves needConnect set so the next draw
        // retries.
        if (networkRoot == null) return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork()) return;
        // traverse the network tree
        networkRoot.draw(channel, false);
    }

    /**
     * Draws a selected legend item.
     */
    public void select() {
        // Unlike draw, selection never rebuilds: it redraws an already connected network with the
        // selected flag, and does nothing while the network is stale.
        if (networkRoot == null || needConnect) return;
        Channel channel = networkRoot.getChannel();
        // traverse the network tree
        networkRoot.draw(channel, true);
    }

    /**
     * Returns the baseline used in drawing the overlay.
     */
    public double getBaseline() {
        return baseline;
    }

    /**
     * Sets the baseline used in drawing the overlay.
     */
    public void setBaseline(double d) {
        // Read only when the intercept type is BASELINE_NUMBER, and replaced by 0 when the stacked
        // display is in use.
        baseline = d;
    }

    /**
     * Returns the baseline intercept type used in drawing the overlay.
     */
    public int getBaselineInterceptType() {
        return baselineInterceptType;
    }

    /**
     * Sets the baseline intercept type used in drawing the overlay.
     */
    public void setBaselineInterceptType(int t) {
        // getDepRange resets this to BASELINE_NUMBER whenever the stacked display is in use,
        // overriding the caller's choice.
        baselineInterceptType = t;
    }

    /**
     * Returns true if vertex labels are drawn.
     */
    public boolean isVertexLabelOn() {
        return vertexLabelOn;
    }

    /**
     * Sets whether vertex labels are drawn.
     */
    public void setVertexLabelOn(boolean b) {
        vertexLabelOn = b;
    }

    /**
     * Returns true if smoothed lines are drawn.
     */
    public boolean isSmooth() {
        return smooth;
    }

    /**Sets whether smooth lines are to be draw.
     */
    public void setSmooth(boolean b) {
        // Ignored for stacked displays, because getDepRange turns smoothing off before ranges are
        // built.
        smooth = b;
    }

    /**
     * Returns true if missing values are to be skipped for display.
     */
    public boolean isBreakMissing() {
        return breakMissing;
    }

    /**
     * Sets whether missing values are to be skipped for display.
     */
    public void setBreakMissing(boolean b) {
        breakMissing = b;
    }

    /**
     * Returns true if drawn vertically.
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * Sets whether drawn vertically.
     */
    public void setVertical(boolean b) {
        // Read by connectVars, the range methods and connectNetwork, so it needs to be set before
        // setModel for ranges and mappers to agree on which axis holds time.
        vertical = b;
    }

    /**
     * Returns true if data markers are drawn.
     */
    public boolean isMarkerOn() {
        return markerOn;
    }

    /**
     * Sets whether data markers are drawn.
     */
    public void setMarkerOn(boolean b) {
        markerOn = b;
    }

    /**
     * Returns true if data lines are drawn.
     */
    public boolean isLineOn() {
        return lineOn;
    }

    /**
     * Sets whether data lines are drawn.
     */
    public void setLineOn(boolean b) {
        lineOn = b;
    }

    /**
     * Returns true if fill is applied to each area rectangle of a time series.
     */
    public boolean isFillOn() {
        return fillOn;
    }

    /**
     * Sets whether fill is applied to each area rectangle of a time series.
     */
    public void setFillOn(boolean b) {
        // Either fill or line being on makes connectNetwork add the line connector; fill alone
        // draws areas without lines.
        fillOn = b;
    }

    /**
     * Returns true if baseline is drawn.
     */
    public boolean isBaselineOn() {
        return baselineOn;
    }

    /**
     * Sets whether baseline is drawn.
     */
    public void setBaselineOn(boolean b) {
        // getDepRange switches the baseline off for stacked displays, whatever is set here.
        baselineOn = b;
    }

    /**
     * Returns true if the label color is used.
     */
    public boolean isUseLabelColor() {
        return useLabelColor;
    }

    /**
     * Sets whether the label color is used.
     */
    public void setUseLabelColor(boolean b) {
        useLabelColor = b;
    }

    /**
     * Sets the format to apply to the data labels.
     */
    public void setLabelFormat(SASFormat fmt) {
        labelFormat = fmt;
    }

    /**
     * Sets the FillAttrs for the overlay.
     */
    public void setFillStyle(FillAttrs fs) {
        fillStyle = fs;
    }

    /**
     * Returns the FillAttrs for the overlay.
     */
    public FillAttrs getFillStyle() {
        return fillStyle;
    }

    /**
     * Sets the LineAttrs for the overlay.
     */
    public void setLineStyle(LineAttrs ls) {
        lineStyle = ls;
    }

    /**
     * Returns the LineAttrs for the overlay.
     */
    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    /**
     * Sets the MarkerAttrs for the overlay.
     */
    public void setMarkerStyle(MarkerAttrs ms) {
        markerStyle = ms;
    }

    /**
     * Returns the MarkerAttrs for the overlay.
     */
    public MarkerAttrs getMarkerStyle() {
        return markerStyle;
    }

    /**
     * Sets the TextAttrs for the overaly labels.
     */
    public void setLabelStyle(TextAttrs ls) {
        labelStyle = ls;
    }

    /**
     * Returns the TextAttrs for the overlay labels.
     */
    public TextAttrs getLabelStyle() {
        return labelStyle;
    }

    /**
     * Returns the LineAttrs for the baselines.
     */
    public LineAttrs getBaselineStyle() {
        return baselineStyle;
    }

    /**
     * Sets the LineAttrs for the baselines.
     */
    public void setBaselineStyle(LineAttrs style) {
        baselineStyle = style;
    }

    /**
     * Sets the cluster width occupied by data.
     */
    public void setClusterWidth(double width) {
        // A fraction of one time interval; read only when the cluster display is in use.
        clusterWidth = width;
    }

    /**
     * Gets the cluster width occupied by data.
     */
    public double getClusterWidth() {
        return clusterWidth;
    }

    /**
     * Sets the group display mode.
     */
    public void setGroupDisplay(int display) {
        // Takes CLUSTER, OVERLAY or STACKED. validateData and getDepRange read the mode through
        // getGroupDisplayInUse during setModel, so it needs to be set before then.
        groupDisplay = display;
    }

    /**
     * Gets the group display mode.
     */
    public int getGroupDisplay() {
        return groupDisplay;
    }

    /**
     * Returns the group display mode in effect; OVERLAY unless the response is
     * numeric and there are groups or multiple responses.
     */
    public int getGroupDisplayInUse() {
        // A STACKED setting with a character response, or with a single ungrouped response, draws
        // as OVERLAY; range, validation and network code all ask this method rather than reading
        // groupDisplay directly.
        if (numericResponse && (groupVar != null || isMultiResponse())) {
            return groupDisplay;
        }
        return OVERLAY;
    }

    /**
     * Sets the position of the data labels.
     */
    public void setDataLabelPosition(int position) {
        dataLabelPosition = position;
    }

    /**
     * Gets the position of the data labels.
     */
    public int getDataLabelPosition() {
        return dataLabelPosition;
    }

    /**
     * Returns the statistic applied to the time series.
     */
    public int getStatistic() {
        return statistic;
    }

    /**
     * Sets the statistic applied to the time series.
     */
    public void setStatistic(int stat) {
        // Reaches conditional highlighting only when connectVars or connectOLAPVars runs, so a
        // change after setModel has no effect until the model is set again.
        statistic = stat;
    }

    /**
     * Return true if the time series is Multiresponse.
     */
    public boolean isMultiResponse() {
        return responseCount > 0;
    }

    /**
     * Set the number of response counts specified in MULTIRESPONSE syntax.
     */
    public void setResponseCount(int n) {
        // Needs to be set before setModel: connectVars reads roles 610 through 610 + n - 1 and
        // sizes multiResponseVars and multiResponseLabels by this count.
        responseCount = n;
    }

    /**
     * Returns true if the point labels are placed automatically.
     */
    public boolean isAutoPointLabel() {
        // Mirrors the condition under which connectNetwork adds the point-label layout and raster
        // label, so the two must change together.
        return vertexLabelOn || (labelVar != null && dataLabelPosition == DATALABEL_AUTO);
    }

    /**
     * Stores an encoder under a dimension code, the same codes the update range methods fire with.
     * A wrong type or an encoder equal to the current one returns before needConnect is set; null
     * fails every instanceof check, so an encoder cannot be cleared here.
     */
    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension == 1) {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder != null && encoder.equals(xEncoder)) return;
            xEncoder = (PositionEncoder) encoder;
        } else if (dimension == 2) {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder != null && encoder.equals(yEncoder)) return;
            yEncoder = (PositionEncoder) encoder;
        } else if (dimension == 4) {
            if (!(encoder instanceof ColorEncoder)) return;
            if (encoder != null && encoder.equals(colorEncoder)) return;
            colorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 17) {
            if (!(encoder instanceof ColorEncoder)) return;
            if (encoder != null && encoder.equals(lineColorEncoder)) return;
            lineColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 15) {
            if (!(encoder instanceof LineEncoder)) return;
            if (encoder != null && encoder.equals(lineEncoder)) return;
            lineEncoder = (LineEncoder) encoder;
        } else if (dimension == 6) {
            if (!(encoder instanceof ShapeEncoder)) return;
            if (encoder != null && encoder.equals(shapeEncoder)) return;
            shapeEncoder = (ShapeEncoder) encoder;
        } else if (dimension == 16) {
            if (!(encoder instanceof ColorEncoder)) return;
            if (encoder != null && encoder.equals(shapeColorEncoder)) return;
            shapeColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 24) {
            if (!(encoder instanceof ColorEncoder)) return;
            if (encoder != null && encoder.equals(shapeFillColorEncoder)) return;
            shapeFillColorEncoder = (ColorEncoder) encoder;
        }
        // Reached by any accepted encoder and also by an unknown code, so both force
        // connectNetwork to run on the next draw.
        needConnect = true;
    }

    /**
     * Reports the two axis ranges and the line pattern and line color ranges; the fill color,
     * shape and shape color ranges are kept in fields but any other code returns null.
     */
    public DataRange getDataRange(byte dimension) {
        switch (dimension) {
            case 1:
                return xRange;
            case 2:
                return yRange;
            case 15:
                return lineRange;
            case 17:
                return lineColorRange;
            default:
                return null;
        }
    }

    /** Creates a ContinuousRange object from the specified num var.
     * @param role role of the variable in the ds2.
     * @param subset true if subsets are present.
     */
    ContinuousRange makeContinuousRange(NumericVariable numVar, short role, boolean subset) {

        // When the time column has missing values, the range is built from a freshly connected
        // variable for the role instead of numVar, with a processor attached that drops rows with
        // a missing group and applies the model's where clause.
        if (subsetTime) {

            // Create a numeric variable for later use
            NumericVariable nv;
            // OLAP models supply the measure variable; otherwise the raw column is connected for
            // the role.
            if (StatGraph.isOLAP()) {

                nv = StatGraph.getOLAPMeasureVar(model, role);
            } else {

                // Get the data for .. this may be subsetted if the whole ds2
                // has not been loaded.
                nv = (NumericVariable) connectRaw(role);
            }

            // Create a VariableProcessor to calc the min & max
            VariableProcessor vp = new VariableProcessor();
            if (subsetGroup) vp.setSubsetByObservation(subsetObs_group, subsetObsCount_group);
            vp.addVariable(nv);

            // Apply the appropriate where clause
            addCRDWhereClause(vp);

            // The subset flag is passed through unchanged to the superclass for both paths.
            return super.makeContinuousRange(nv, role, subset);
        } else {
            return super.makeContinuousRange(numVar, role, subset);
        }
    }

    /**
     * Range for the time axis; null when there is no time variable or it has no unique values,
     * which makes connectNetwork refuse to draw.
     */
    protected DataRange getIndRange() {
        // create a range for the independent axis
        DataRange range = null;
        if (timeVar != null) {
            int num = timeVar.getUniqueValueCount();
            if (num > 0) {
                // Time lies on X in a vertical series, so the X union-all-pages flag decides
                // whether the range is per page; horizontally the Y flag decides.
                boolean subset = vertical ? !xUnionAllPages : !yUnionAllPages;
                range = makeContinuousRange((NumericVariable) timeVar, Roles.TIME, subset);
                range.setLabel(timeVar.getLabel());
            } else {
                range = null;
            }
        }
        return range;
    }

    /**
     * Range for the response axis, built by one of the multi-response, stacked, continuous,
     * ordinal or discrete paths and then merged with a fixed baseline.
     */
    private DataRange getDepRange() {

        // Stacked displays always rest on zero: the baseline is hidden, fixed at the number 0 and
        // smoothing is turned off before any range is built, overriding the user's settings.
        if (getGroupDisplayInUse() == STACKED) {
            baselineOn = false;
            baseline = 0;
            baselineInterceptType = BASELINE_NUMBER;
            smooth = false;
        }

        // create a range for the dependent axis
        DataRange range = null;
        // Multi-response ranges span every response column, through stacked sums when stacked; the
        // merge below then widens them to the baseline.
        if (isMultiResponse()) {
            if (getGroupDisplayInUse() == STACKED) {
                range = getStackedMultiResponseRange();
            } else {
                range = getMultiResponseRange();
            }
            range = mergeRangeWithBaseline(range);
            // The axis label joins the response labels, so labels Sales and Cost give "Sales /
            // Cost".
            String label = multiResponseLabels[0];
            for (int i = 1; i < multiResponseLabels.length; i++) {
                label += " / " + multiResponseLabels[i];
            }
            range.setLabel(label);
        } else if (responseVar != null) {
            // Numeric responses count all values and discrete ones count unique values; a count of
            // zero leaves the range null.
            int num = numericResponse ? responseVar.getValueCount() : responseVar.getUniqueValueCount();
            if (num > 0) {
                // The response lies on Y in a vertical series, so the Y union flag applies;
                // horizontally the X flag.
                boolean subset = vertical ? !yUnionAllPages : !xUnionAllPages;
                if (getGroupDisplayInUse() == STACKED) {
                    range = getStackedResponseRange((NumericVariable) responseVar, Roles.RESPONSE, subset);
                } else {
                    // Numbers on a continuous axis get a continuous range, numbers on a discrete
                    // axis an ordinal range ordered through numericResponseVar, and strings a
                    // plain discrete range.
                    if (numericResponse)
                        range = makeContinuousRange((NumericVariable) responseVar, Roles.RESPONSE, subset);
                    else if (numericDiscreteResp)
                        range = makeOrdinalRange((StringVariable) responseVar, num, numericResponseVar, Roles.RESPONSE, subset);
                    else
                        range = makeDiscreteRange((StringVariable) responseVar, num, Roles.RESPONSE, subset);
                }

                range = mergeRangeWithBaseline(range);
                range.setLabel(responseVar.getLabel());
            } else {
                range = null;
            }
        }
        return range;
    }

    /**
     * Widens a numeric response range to include a fixed baseline: a baseline of 0 with data from
     * 5 to 20 gives 0 to 20. Empty ranges, marked by Double.MAX_VALUE as minimum or
     * -Double.MAX_VALUE as maximum, come back untouched, as do other intercept types and
     * non-numeric responses.
     */
    private DataRange mergeRangeWithBaseline(DataRange range) {
        // extend the dependent range to include a numeric baseline
        if (baselineInterceptType == BASELINE_NUMBER && numericResponse) {
            if (range != null) {
                double min = ((ContinuousRange) range).getMin();
                double max = ((ContinuousRange) range).getMax();
                if (min == Double.MAX_VALUE || max == -Double.MAX_VALUE) return range;
                range = new ContinuousRange(Math.min(min, baseline), Math.max(max, baseline));
            }
            return range;
        }
        return range;
    }

    /**
     * Returns the DataRange for the dependent axis for Multiple Response.
     *
     * @return the DataRange created from the dependent variable.
     */
    private DataRange getMultiResponseRange() {

        // Merges the per-response ranges by taking the smallest minimum and largest maximum;
        // responses without values are skipped, so if none have values the result keeps the
        // inverted MAX_VALUE and -MAX_VALUE markers.
        boolean subset = vertical ? !yUnionAllPages : !xUnionAllPages;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < multiResponseVars.length; i++) {

            NumericVariable rVar = multiResponseVars[i];
            int num = rVar.getValueCount();
            if (num > 0) {

                // Each response range uses role 610 + i, the same role numbering connectVars used
                // to connect the column.
                ContinuousRange range = makeContinuousRange(rVar, (short) (610 + i), subset);
                min = Math.min(min, range.getMin());
                max = Math.max(max, range.getMax());
            }
        }
        ContinuousRange range = new ContinuousRange(min, max);
        return range;
    }


    /**
     * Stacked range for the current page only, taken from the overlay's own connected variables
     * rather than from the cached source model values.
     */
    private DataRange getSubsettedStackRange(NumericVariable respVar) {
        DataRange range = null;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;

        // use BidirectionalAccumulatorByCategory
        BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
        // The accumulator groups by the time variable's category and reads the response values;
        // getAccumulation yields an array whose first element is taken as the minimum and second
        // as the maximum.
        accumEnd.category.connectFrom(((NumericVariable) timeVar).category);
        accumEnd.input.connectFrom(respVar.value);
        accumEnd.setPostAccumulate(false);

        double[] minMax = accumEnd.getAccumulation();
        min = minMax[0];
        max = minMax[1];

        // An empty response gives the inverted MAX_VALUE and -MAX_VALUE range, which
        // mergeRangeWithBaseline leaves alone.
        if (respVar.getValueCount() == 0)
            range = new ContinuousRange(Double.MAX_VALUE, -Double.MAX_VALUE);
        else
            range = new ContinuousRange(min, max);

        range.setLabel(respVar.getLabel());
        return range;
    }

    /**
     * Stacked range unioned over all pages. Extremes already stored in the source model for this
     * axis are reused when both are numbers and minMaxComputed is set; otherwise sums are computed
     * once per where expression, merged, and written back for other overlays on the same axis.
     */
    private DataRange getUnionAllStackRange(int respRole, String respLabel) {
        DataRange range = null;
        //this is to rule out what is 'computed' because of &x2 and &y2
        boolean X2 = !getXAxis().equalsIgnoreCase("X");
        // X2 and Y2 are true when the overlay's axis name is not exactly X or Y ignoring case;
        // secondary axes have their own cached extremes so they never share primary values.
        boolean Y2 = !getYAxis().equalsIgnoreCase("Y");
        // A vertical series stacks along Y, so only the Y or Y2 cache is consulted; horizontal
        // series use X or X2.
        if (vertical) {
            if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin)
                    && !Double.isNaN(model.getSrcModel().computedYMax) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
                range.setLabel(respLabel);
                return range;
            } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min)
                    && !Double.isNaN(model.getSrcModel().computedY2Max) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedY2Min, model.getSrcModel().computedY2Max);
                range.setLabel(respLabel);
                return range;
            }
        } else {            
            if (!X2 && !Double.isNaN(model.getSrcModel().computedXMin)
                    && !Double.isNaN(model.getSrcModel().computedXMax) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedXMin, model.getSrcModel().computedXMax);
                range.setLabel(respLabel);
                return range;
            } else if (X2 && !Double.isNaN(model.getSrcModel().computedX2Min)
                    && !Double.isNaN(model.getSrcModel().computedX2Max) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedX2Min, model.getSrcModel().computedX2Max);
                range.setLabel(respLabel);
                return range;
            }
        }

        // Fresh time, group and response variables are connected for this computation only, from
        // OLAP measures and levels or from the raw columns.
        Variable tempTimeVar = null;
        Variable tempGroupVar = null;
        NumericVariable tempResponseVar = new NumericVectorVariable();
        if (StatGraph.isOLAP()) {
            tempTimeVar = StatGraph.getOLAPMeasureVar(model, Roles.TIME);
            tempGroupVar = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP));
            // Without a response column each row counts as 1, so the stacked height at a time
            // becomes a row count; three rows at one time stack to 3.
            if (model.isAvailable(respRole)) {
                tempResponseVar = StatGraph.getOLAPMeasureVar(model, (short) respRole);
            } else {
                //there is no response
                //create one with all counts==1
                int n = tempTimeVar.getValueCount();
                double[] count = new double[n];
                for (int i = 0; i < n; i++) {
                    count[i] = 1;
                }
                tempResponseVar = new NumericVectorVariable();
                ((NumericVectorVariable) tempResponseVar).connectFrom(count);
            }
        } else {
            // The group is connected as a category with missing values included, matching the rows
            // a stacked display draws.
            tempTimeVar = connectRaw(Roles.TIME);
            tempGroupVar = connectCategory(Roles.GROUP, true);
            if (model.isAvailable(respRole)) {
                ((NumericVectorVariable) tempResponseVar).connectFrom(model.getDoubleColumn(respRole));
            } else {
                //there is no response
                //create one with all counts==1
                int n = tempTimeVar.getValueCount();
                double[] count = new double[n];
                for (int i = 0; i < n; i++) {
                    count[i] = 1;
                }
                ((NumericVectorVariable) tempResponseVar).connectFrom(count);
            }
        }

        // The running extremes start from values already stored for this axis, so each
        // recomputation can only widen the earlier stored result.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        if (vertical) {
            if (Y2) {
                if (!Double.isNaN(model.getSrcModel().computedY2Min)) {
                    min = Math.min(min, model.getSrcModel().computedY2Min);
                }
                if (!Double.isNaN(model.getSrcModel().computedY2Max)) {
                    max = Math.max(max, model.getSrcModel().computedY2Max);
                }
            } else {
                if (!Double.isNaN(model.getSrcModel().computedYMin)) {
                    min = Math.min(min, model.getSrcModel().computedYMin);
                }
                if (!Double.isNaN(model.getSrcModel().computedYMax)) {
                    max = Math.max(max, model.getSrcModel().computedYMax);
                }
            }
        } else {
            if (X2) {
                if (!Double.isNaN(model.getSrcModel().computedX2Min)) {
                    min = Math.min(min, model.getSrcModel().computedX2Min);
                }
                if (!Double.isNaN(model.getSrcModel().computedX2Max)) {
                    max = Math.max(max, model.getSrcModel().computedX2Max);
                }
            } else {
                if (!Double.isNaN(model.getSrcModel().computedXMin)) {
                    min = Math.min(min, model.getSrcModel().computedXMin);
                }
                if (!Double.isNaN(model.getSrcModel().computedXMax)) {
                    max = Math.max(max, model.getSrcModel().computedXMax);
                }
            }
        }


        //loop where expressions
        for (int i = 0; i < model.allWhereExpressions.length; i++) {
            // Each non-null where expression gets its own processor, so sums are taken within that
            // expression's rows and the extremes are merged across expressions.
            if (model.allWhereExpressions[i] == null) {
                continue;
            }
            // Create a VariableProcessor to calc the min & max
            VariableProcessor vp = new VariableProcessor();
            if (subset) {
                vp.setSubsetByObservation(subsetObs, subsetObsCount);
            }
            vp.addVariable(tempTimeVar);
            vp.addVariable(tempGroupVar);
            vp.addVariable(tempResponseVar);

            // add the where variables
            for (int j = 0; j < model.whereVars.length; j++) {
                if (model.whereVars[j] == null) {
                    continue;
                }
                // Where variables come from the overlay's model or, when whereVarsOnSeparateModel
                // is set, are rebuilt by column name from the source model's class column.
                StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
                if (model.whereVarsOnSeparateModel) {
                    DataModel dm = model.getSrcModel();
                    int wcol = dm.getColumn(model.whereVars[j].getName());
                    sv.setName(model.whereVars[j].getName());
                    ((StringVectorVariable) sv).connectFrom(dm.getColumnAsClassColumn(wcol));
                } else {
                    sv.connectFrom(model.whereVars[j]);
                }
                vp.addVariable(sv);
            }

            // Apply the appropriate where clause
            String curWhere = vp.getWhereExpression();
            // A where clause already on the processor is combined with the expression by AND,
            // giving "(current) & (expression)".
            if (curWhere != null) {
                vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
            } else {
                vp.setWhereExpression(model.allWhereExpressions[i]);
            }
            // An invalid clause is only reported through debug output; processing continues with
            // it.
            if (!vp.isWhereExpressionValid()) {
                StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
            }

            // An expression that leaves no response rows contributes nothing to the extremes.
            if (tempResponseVar.getValueCount() == 0) {
                continue;
            }
            //The response might have all missing values
            //Check this
            int respCount = tempResponseVar.getValueCount();
            // A response whose every row throws MissingValueException is skipped; the first row
            // with a value ends the scan.
            boolean allMissing = true;
            for (int j = 0; j < respCount; j++) {
                try {
                    tempResponseVar.value.getValue(j);
                    allMissing = false;
                    break;
                } catch (MissingValueException m) {
                }
            }
            if (allMissing) {
                continue;
            }

            //use BidirectionalAccumulatorByCategory
            BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
            accumEnd.category.connectFrom(((NumericVariable) tempTimeVar).category);
            accumEnd.input.connectFrom(tempResponseVar.value);
            accumEnd.setPostAccumulate(false);

            // Extremes of this expression's accumulation are merged into the running minimum and
            // maximum.
            double minMax[] = accumEnd.getAccumulation();
            min = Math.min(min, minMax[0]);
            max = Math.max(max, minMax[1]);
        }

        // Results are stored under the axis this overlay stacks along, so later calls and other
        // overlays reuse them instead of recomputing.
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
        range.setLabel(respLabel);
        return range;
    }

    /**
     * Per-page ranges come from the overlay's current variables; unioned ranges go through the
     * shared, cached all-pages computation for the response role.
     */
    private DataRange getStackedResponseRange(NumericVariable numVar, short role,
            boolean subset) {
        if (subset) {
            return getSubsettedStackRange(numVar);
        } else {
            return getUnionAllStackRange(Roles.RESPONSE, responseVar.getLabel());
        }
    }

    /**
     * Multi-response counterpart of getUnionAllStackRange: a per-page range accumulates the
     * already stacked responseVar; otherwise cached source model extremes are reused or recomputed
     * from the original response columns.
     */
    private DataRange getStackedMultiResponseRange() {
        // Per page means the union flag of the response axis is off: Y for vertical series, X for
        // horizontal ones.
        boolean subset = vertical ? !yUnionAllPages : !xUnionAllPages;
        //if subset
        if (subset) {
            return getSubsettedStackRange((NumericVariable) responseVar);
        }

        DataRange range = null;
        boolean X2 = !getXAxis().equalsIgnoreCase("X");
        boolean Y2 = !getYAxis().equalsIgnoreCase("Y");
        if (vertical) {
            if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) 
                && !Double.isNaN(model.getSrcModel().computedYMax) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
                return range;
            } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) 
                && !Double.isNaN(model.getSrcModel().computedY2Max) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedY2Min, model.getSrcModel().computedY2Max);
                return range;
            }
        } else {
            if (!X2 && !Double.isNaN(model.getSrcModel().computedXMin)
                    && !Double.isNaN(model.getSrcModel().computedXMax) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedXMin, model.getSrcModel().computedXMax);
                return range;
            } else if (X2 && !Double.isNaN(model.getSrcModel().computedX2Min)
                    && !Double.isNaN(model.getSrcModel().computedX2Max) && model.getSrcModel().minMaxComputed) {
                range = new ContinuousRange(model.getSrcModel().computedX2Min, model.getSrcModel().computedX2Max);
                return range;
            }
        }
        //all computation
        Variable tempTimeVar_sav;
        // The original time column is reconnected because timeVar by now holds the stacked long
        // column built by preProcessVars.
        if (StatGraph.isOLAP()) {
            tempTimeVar_sav = StatGraph.getOLAPMeasureVar(model, Roles.TIME);
        } else {
            tempTimeVar_sav = connectRaw(Roles.TIME);
        }
        // Response columns are reconnected by role 610 + i, from OLAP measures or raw double
        // columns, for the same reason.
        NumericVariable tempMultiResponseVars[] = new NumericVariable[responseCount];
        for (int i = 0; i < responseCount; i++) {
            tempMultiResponseVars[i] = new NumericVectorVariable();
            if (StatGraph.isOLAP()) {
                tempMultiResponseVars[i] =
                        StatGraph.getOLAPMeasureVar(model, (short) (610 + i));
            } else {
                ((NumericVectorVariable) tempMultiResponseVars[i]).connectFrom(
                        model.getDoubleColumn(610 + i));
            }
        }

        // The running extremes start from any stored values for this axis, so the result only
        // widens earlier results.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        if (vertical) {
            if (Y2) {
                if (!Double.isNaN(model.getSrcModel().computedY2Min)) {
                    min = Math.min(min, model.getSrcModel().computedY2Min);
                }
                if (!Double.isNaN(model.getSrcModel().computedY2Max)) {
                    max = Math.max(max, model.getSrcModel().computedY2Max);
                }
            } else {
                if (!Double.isNaN(model.getSrcModel().computedYMin)) {
                    min = Math.min(min, model.getSrcModel().computedYMin);
                }
                if (!Double.isNaN(model.getSrcModel().computedYMax)) {
                    max = Math.max(max, model.getSrcModel().computedYMax);
                }
            }
        } else {
            if (X2) {
                if (!Double.isNaN(model.getSrcModel().computedX2Min)) {
                    min = Math.min(min, model.getSrcModel().computedX2Min);
                }
                if (!Double.isNaN(model.getSrcModel().computedX2Max)) {
                    max = Math.max(max, model.getSrcModel().computedX2Max);
                }
            } else {
                if (!Double.isNaN(model.getSrcModel().computedXMin)) {
                    min = Math.min(min, model.getSrcModel().computedXMin);
                }
                if (!Double.isNaN(model.getSrcModel().computedXMax)) {
                    max = Math.max(max, model.getSrcModel().computedXMax);
                }
            }
        }
        //loop where expressions
        for (int i = 0; i < model.allWhereExpressions.length; i++) {
            if (model.allWhereExpressions[i] == null) {
                continue;
            }
            // Create a VariableProcessor to calc the min & max
            VariableProcessor vp = new VariableProcessor();
            if (subset) {
                vp.setSubsetByObservation(subsetObs, subsetObsCount);
            }
            vp.addVariable(tempTimeVar_sav);
            for (int r = 0; r < responseCount; r++) {
                vp.addVariable(tempMultiResponseVars[r]);
            }

            // add the where variables
            for (int j = 0; j < model.whereVars.length; j++) {
                if (model.whereVars[j] == null) {
                    continue;
                }
                StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
                if (model.whereVarsOnSeparateModel) {
                    DataModel dm = model.getSrcModel();
                    int wcol = dm.getColumn(model.whereVars[j].getName());
                    sv.setName(model.whereVars[j].getName());
                    ((StringVectorVariable) sv).connectFrom(dm.getColumnAsClassColumn(wcol));
                } else {
                    sv.connectFrom(model.whereVars[j]);
                }
                vp.addVariable(sv);
            }

            // Apply the appropriate where clause
            String curWhere = vp.getWhereExpression();
            if (curWhere != null) {
                vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
            } else {
                vp.setWhereExpression(model.allWhereExpressions[i]);
            }
            if (!vp.isWhereExpressionValid()) {
                StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
            }
            // An expression with no time rows contributes nothing.
            int n = ((NumericVariable) tempTimeVar_sav).getValueCount();
            if (n == 0) {
                continue;
            }

            // the new variables for response, time and group for each where expression:
            //put each response variables, time, and group into one
            int nResp = multiResponseVars.length;
            // Responses are laid end to end: response r fills rows r*n to r*n+n-1, so with 3 times
            // and 2 responses the second response starts at row 3. Missing times and values become
            // NaN.
            int rows = n * nResp;
            double newTVars[] = new double[rows];
            double newRespVars[] = new double[rows];
            String newGroupVar[] = new String[rows];

            for (int r = 0; r < nResp; r++) {
                int offset = r * n;

                for (int j = 0; j < n; j++) {
                    try {
                        newTVars[offset + j] = ((NumericVariable) tempTimeVar_sav).value.getValue(j);
                    } catch (MissingValueException v) {
                        newTVars[offset + j] = Double.NaN;
                    }
                    try {
                        newRespVars[offset + j] = tempMultiResponseVars[r].value.getValue(j);
                    } catch (MissingValueException m) {
                        newRespVars[offset + j] = Double.NaN;
                    }
                    // Each long row is labelled with its response's label, standing in for a group
                    // column.
                    newGroupVar[offset + j] = multiResponseVars[r].getLabel();
                }
            }

            // These local long-form variables shadow the fields of the same names and exist only
            // for this accumulation.
            NumericVectorVariable tempTimeVar = new NumericVectorVariable();
            tempTimeVar.connectFrom(newTVars);
            NumericVectorVariable tempResponseVar = new NumericVectorVariable();
            tempResponseVar.connectFrom(newRespVars);
            StringVectorVariable tempGroupVar = new StringVectorVariable();
            tempGroupVar.connectFrom(newGroupVar);

            //use BidirectionalAccumulatorByCategory
            BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();
            // Accumulation is keyed by the category of the long time column, so values of all
            // responses at the same time are accumulated together.
            accumEnd.category.connectFrom(((NumericVariable) tempTimeVar).category);
            accumEnd.input.connectFrom(tempResponseVar.value);
            accumEnd.setPostAccumulate(false);

            double minMax[] = accumEnd.getAccumulation();
            min = Math.min(min, minMax[0]);
            max = Math.max(max, minMax[1]);
        }

        // Writes the merged extremes back for the axis this overlay stacks along.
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

    /**
     * Set the model for the overlay and create DataRanges for all encoders.
     *
     * @param aModel the model to database to bind the overlay to.
     */
    public void setModel(CRD aModel) {
        // The order below matters: variables are connected before validation, validation before
        // multi-response restacking, and restacking before ranges, since range code reads the
        // restacked timeVar, responseVar and groupVar.
        super.setModel(aModel);
        connectVars();

        // is the data valid for display purpose
        dataValid = validateData();
        // Invalid stacked data leaves every range untouched; if they were never built,
        // connectNetwork finds them null and refuses to draw.
        if (!dataValid) return;

        // if multiresponse
        if (isMultiResponse()) {
            // Multi-response data is converted to long form before ranges, so every later step
            // sees ordinary time, response and group variables.
            preProcessVars();
        }

        // X & Y ranges
        updateXRange();
        updateYRange();

        // encoder ranges
        updateLineColorRange();
        updateLineRange();
        // Fills groupsPerCategory, overlayID and groupCategoryLists, which the cluster branch of
        // connectNetwork and getPreferredOffset read.
        updateNumberOfGroupPerCategory();
    }

    /**
     * Counts rows per time value in processed order, records the largest count under overlayID in
     * the source model, and builds the per-category group lists. With one row per time and group,
     * the row count at a time equals its group count.
     */
    private void updateNumberOfGroupPerCategory() {
        // The overlay display needs no cluster or stack layout, so nothing is counted and
        // overlayID stays unset.
        if (getGroupDisplayInUse() == OVERLAY) return;
        // Copies of the time and group variables keep this grouping pass apart from the overlay's
        // own processors.
        NumericVariable catvar = new NumericVariable();
        catvar.connectFrom((NumericVariable) timeVar);
        catvar.setFormat(((NumericVariable) timeVar).getFormat());

        StringVariable gvar = new StringVariable();
        if (groupVar instanceof NumericVariable)
            gvar.connectFrom((NumericVariable) groupVar);
        else
            gvar.connectFrom((StringVariable) groupVar);

        // Rows are grouped by time and then group; the run counting below compares each formatted
        // time with the previous one, so it depends on equal times being adjacent.
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(catvar);
        vp.addVariable(gvar, 0);
        vp.addGroupVariable(catvar);
        vp.addGroupVariable(gvar);

        // The map is created lazily and shared by every overlay on the same source model.
        if (model.getSrcModel().maxGroupsPerCategory == null)
            model.getSrcModel().maxGroupsPerCategory = new HashMap();

        // A time column DATE and group column REGION give the key DATE.REGION, or
        // DATE.REGION.MissingGroup when missing groups are shown.
        overlayID =  model.getColumnName(Roles.TIME) + "." + model.getColumnName(Roles.GROUP);
        if (isMissingGroupOn()) overlayID += ".MissingGroup";
        // The maximum starts from any value stored by an earlier overlay, so the stored number
        // only grows.
        int maxGroups = -1;
        if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null)
            maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

        int numCats = catvar.getUniqueValueCount();

        // With no time categories the method returns before reallocating, so groupsPerCategory and
        // groupCategoryLists keep any earlier contents.
        if (numCats == 0) return;

        groupsPerCategory = new int[numCats];

        int gCount = 1;
        int gIdx = 0;
        String catV = null;
        boolean missingFirst = false;
        for (int i = 0; i < catvar.getValueCount(); i++) {
            try {
                // Run-length counting: formatted times 1, 1, 1, 2, 2 give counts 3 and 2, and the
                // largest count, 3, becomes the candidate maximum.
                String xv = catvar.formattedValue.getValue(i);
                if (catV == null)
                    catV = xv;
                else if (xv.equals(catV))
                    gCount++;
                else {
                    groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups) maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = xv;
                }
            } catch (MissingValueException v) {
                // A missing time closes the current run and the next value starts a new one; a
                // missing value before any run only sets missingFirst.
                if (catV != null) {
                    groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups) maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = null;
                } else if (gIdx == 0)
                    missingFirst = true;
            }
        }
        // The last run has no following value to close it, so it is stored here.
        groupsPerCategory[gIdx] = gCount;
        if (gCount > maxGroups) maxGroups = gCount;

        // Published for connectNetwork and getPreferredOffset, which divide the cluster width by
        // this maximum.
        model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));

        //create the groupCategoryLists
        groupCategoryLists = getGroupCategoryLists();
    }

    /**
     * For each time category, collects the distinct group category numbers seen there in row
     * order, then sorts them for group orders 1 and 2 or reverses them for order 3.
     */
    private ArrayList[] getGroupCategoryLists() {
        String[] gvalues = getGroupValues();

        // Lists are sized by the time variable's unique count, so each category number read from
        // the time pipe indexes one list.
        int nCat = ((NumericVariable) timeVar).getUniqueValueCount();
        ArrayList[] list = new ArrayList[nCat];
        for (int i = 0; i < nCat; i++) {
            list[i] = new ArrayList();
        }

        // The subset-to-column map is rebuilt from scratch on every call.
        int nGrp = groupVar.getUniqueValueCount();
        subToColumnGroupCategory = new int[nGrp];
        stringGroupVar.getUniqueValueCount();

        // Records each formatted group value with its position among all group values.
        HashMap value2ColumnCategory = new HashMap();
        for (int i = 0; i < nGrp; i++) {
            try {
                if (groupOrder == 0) {
                    //Several group levels can share one formatted value, so
                    //each subset group category is mapped to the category of
                    //its formatted value in the data column.
                    String v = stringGroupVar.uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
                    value2ColumnCategory.put(v, new Integer(groupCategory_column));
                    subToColumnGroupCategory[i] = groupCategory_column;
                } else {
                    subToColumnGroupCategory[i] = i;
                }

            } catch (MissingValueException v) {
            }
        }

        // The group category pipe is taken from the numeric or string view, whichever the group
        // variable is.
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable)
            groupCategory = ((NumericVariable) groupVar).category;
        else
            groupCategory = ((StringVariable) groupVar).category;
        IntegerPipe category = ((NumericVariable) timeVar).category;
        int n = ((NumericVariable) timeVar).getValueCount();
        for (int i = 0; i < n; i++) {
            // Reading the time value first makes rows with a missing time throw before their
            // category is read, so they add nothing to any list.
            try {
                ((NumericVariable) timeVar).value.getValue(i);
                int cat = category.getValue(i);
                Integer IG = new Integer(groupCategory.getValue(i));

                // contains keeps each group category once per time category, in order of first
                // appearance.
                if (!list[cat].contains(IG)) list[cat].add(IG);
            } catch (MissingValueException m) {
            }
        }

        // Orders 1 and 2 sort category numbers ascending; the category numbering already follows
        // the group variable's unique-value sort set in connectVars.
        if (groupOrder == 1 || groupOrder == 2) {
            for (int i = 0; i < nCat; i++) {
                Collections.sort(list[i]);
            }
        } else if (groupOrder == 3) {
            // Order 3 reverses first-appearance order, so [2, 0, 1] becomes [1, 0, 2].
            for (int i = 0; i < nCat; i++) {
                ArrayList ll = new ArrayList();
                for (int j = list[i].size() - 1; j >= 0; j--) {
                    ll.add(list[i].get(j));
                }
                list[i] = ll;
            }
        }

        return list;
    }

    /**
     * Linear search by exact string match; returns the first matching position, or -1 when the
     * value is absent.
     */
    private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
        for (int g = 0; g < gvalues.length; g++) {
            if (gvalues[g].equals(gv)) return g;
        }
        return -1;
    }

    /**
     * Helper method used to connect to all the variables that we will need.
     */
    protected void connectVars() {
        // OLAP models take a separate path with measure and level variables and no row subsets;
        // everything below applies to ordinary data models.
        if (StatGraph.isOLAP()) {
            connectOLAPVars();
            return;
        }
        // Connects each role variable, builds row subsets for missing time and group values,
        // registers everything on one processor so unique values, sorting and the where clause are
        // computed in one pass, and then sets up the probe and tooltips.
        CRD crd = model;
        // time variable
        if (crd.isAvailable(Roles.TIME)) {
            // The time variable is always connected raw and numeric; it also decides the line
            // connection order.
            timeVar = (NumericVectorVariable) connectRaw(Roles.TIME);
            if (vertical)
                connectionOrder = 1;
            else
                connectionOrder = 2;
        } else {
            timeVar = null;
        }
        //if is multiresponse
        if (isMultiResponse()) {
            // A slot is filled only when role 610 + i is available; its label is taken from the
            // connected variable.
            multiResponseVars = new NumericVariable[responseCount];
            multiResponseLabels = new String[responseCount];
            for (int i = 0; i < responseCount; i++) {
                if (crd.isAvailable(610 + i)) {
                    multiResponseVars[i] =
                            (NumericVectorVariable) connectRaw((short) (610 + i));
                    multiResponseLabels[i] = multiResponseVars[i].getLabel();
                }
            }

            // With a group order set, labels are reordered so they line up with the group order
            // used when the data is restacked.
            if (groupOrder != 0) sortMultiResponseLabels();
            // Multi-response data is always treated as numeric.
            numericResponse = true;
        } else
        if (crd.isAvailable(Roles.RESPONSE)) {

            // Numeric means the column class is Double; any other class is handled as text.
            numericResponse = crd.getColumnClass(Roles.RESPONSE) == Double.class;
            // The response axis is Y for a vertical series and X otherwise, so the matching
            // discrete flag applies.
            boolean discrete = vertical ? discreteY : discreteX;
            if (discrete) {
                // On a discrete axis the response is connected as categories, and blank strings
                // count as missing values.
                responseVar = connectCategory(Roles.RESPONSE, true);
                ((StringVectorVariable) responseVar).setBlankMissing(true);
            } else {
                responseVar = connectRaw(Roles.RESPONSE);
            }
            // A numeric response on a discrete axis keeps a numeric copy so its categories can be
            // ordered by number.
            if (numericResponse && discrete) {
                numericResponseVar = new NumericVectorVariable();
                numericResponseVar.connectFrom(crd.getDoubleColumn(Roles.RESPONSE));
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.RESPONSE)).getFormat();
                // A column without its own format falls back to the model's default format.
                if (fmt == null) {
                    fmt = DataModel.defaultFormat;
                }
                numericResponseVar.setFormat(new GTKFormat(fmt));
            }
            // Recording the numeric kind and clearing numericResponse sends mapping and range code
            // down the string path.
            if (discrete) {
                numericDiscreteResp = numericResponse;
                numericResponse = false;
            }
        } else {
            responseVar = null;
        }
        // fill color variable
        if (crd.isAvailable(Roles.COLOR)) {
            // Attribute roles are connected as categories, so their values reach the color, line
            // and shape mappers as strings.
            colorVar = connectCategory(Roles.COLOR, true);
        } else {
            colorVar = null;
        }
        // line color variable
        if (crd.isAvailable(Roles.LINECOLOR)) {
            lineColorVar = connectCategory(Roles.LINECOLOR, true);
        } else {
            lineColorVar = null;
        }
        // line pattern variable
        if (crd.isAvailable(Roles.LINE)) {
            lineVar = connectCategory(Roles.LINE, true);
        } else {
            lineVar = null;
        }
        // marker color variable
        if (crd.isAvailable(Roles.SHAPECOLOR)) {
            shapeColorVar = connectCategory(Roles.SHAPECOLOR, true);
        } else {
            shapeColorVar = null;
        }

        //marker fill color variable
        if (crd.isAvailable(Roles.SHAPEFILLCOLOR)) {
            shapeFillColorVar = connectCategory(Roles.SHAPEFILLCOLOR, true);
        } else {
            shapeFillColorVar = null;
        }

        // marker shape variable
        if (crd.isAvailable(Roles.SHAPE)) {
            shapeVar = connectCategory(Roles.SHAPE, true);
        } else {
            shapeVar = null;
        }
        // group variable
        if (crd.isAvailable(Roles.GROUP)) {
            // The group is connected twice: raw, for sorting and category numbers, and as
            // categories in stringGroupVar, for formatted values.
            numericGroup = crd.getColumnClass(Roles.GROUP) == Double.class;
            groupVar = connectRaw(Roles.GROUP);
            // Formatted values of missing groups do not raise MissingValueException, so rows with
            // a missing group still get a formatted value.
            groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
            stringGroupVar = (StringVariable) connectCategory(Roles.GROUP, true);
        } else {
            groupVar = null;
        }

        // group index variable
        if (crd.isAvailable(Roles.GROUPINDEX)) {
            // The group index is raw and numeric; lookups subtract one from it.
            gIndexVar = connectRaw(Roles.GROUPINDEX);
        } else {
            gIndexVar = null;
        }
        // label variable
        if (crd.isAvailable(Roles.LABEL)) {
            numericLabel = crd.getColumnClass(Roles.LABEL) == Double.class;
            // A numeric label column is read through its numeric formatted values, others through
            // string formatted values.
            labelVar = connectRaw(Roles.LABEL);
        } else {
            labelVar = null;
        }
        // url variable (used by probe)
        Variable urlVar = connectCategory(Roles.URL, false);
        // Label visibility starts from a fresh variable on every connect.
        labelVisibleVar = new VisibilityVariable();

        // create a variable processor for unique value extraction
        // no default subsets for timeseries
        subset = false;
        // Row subsets are considered only when the time column, or a shown-hidden group column,
        // reports missing values.
        subsetTime = ((ColumnMetadata) model.getColumnLabel(Roles.TIME)).getMissings() > 0;
        // A missing group only causes filtering when missing groups are not displayed.
        subsetGroup =
                groupVar != null
                && ((ColumnMetadata) model.getColumnLabel(Roles.GROUP)).getMissings() > 0
                && !missingGroupOn;
        // One scan fills both lists: subsetObs drops rows with the flagged missing values,
        // subsetObs_group drops only rows missing a group. With rows (1,A), (.,B), (2,.) and both
        // flags on, subsetObs is [0] and subsetObs_group is [0, 1].
        if (subsetTime || subsetGroup) {
            int count = timeVar.getValueCount();
            subsetObs = new int[count];
            subsetObsCount = 0;
            subsetObs_group = new int[count];
            subsetObsCount_group = 0;
            for (int i = 0; i < count; i++) {
                if (subsetTime && subsetGroup) {
                    if (!timeVar.isMissing(i) && !groupVar.isMissing(i))
                        subsetObs[subsetObsCount++] = i;
                } else if (subsetTime) {
                    if (!timeVar.isMissing(i))
                        subsetObs[subsetObsCount++] = i;
                } else if (subsetGroup) {
                    if (!groupVar.isMissing(i))
                        subsetObs[subsetObsCount++] = i;
                }
                if (!subsetGroup || (subsetGroup && !groupVar.isMissing(i)))
                    subsetObs_group[subsetObsCount_group++] = i;
            }
            // Row filtering is enabled only when some row was dropped; otherwise subsetObs is set
            // back to null.
            if (subsetObsCount < count)
                subset = true;
            else
                subsetObs = null;
        }
        // This processor drives unique values, sorting and where filtering for every variable
        // added to it below.
        VariableProcessor vp = new VariableProcessor();

        if (subset) vp.setSubsetByObservation(subsetObs, subsetObsCount);

        // Time unique values use sort mode 0.
        timeVar.setUniqueValueSort(0);

        if (groupVar != null) {
            vp.addVariable(groupVar);
            // Group orders 1 and 2 set unique-value sort modes 1 and 2; when drawing by group
            // order, the processed rows are sorted the same way.
            if (getGroupOrder() == 1) {
                groupVar.setUniqueValueSort(1);
                if (isDrawByGroupOrder()) vp.setSort(groupVar, 1);
            } else if (getGroupOrder() == 2) {
                groupVar.setUniqueValueSort(2);
                if (isDrawByGroupOrder())
                    vp.setSort(groupVar, 2);
            }
            // Numeric groups sort by raw value and character groups by formatted text.
            groupVar.setSortByFormattedValues(!numericGroup);
            vp.addVariable(stringGroupVar);
        }
        // Multi-response adds each response column; otherwise the single response and, if present,
        // its numeric copy.
        if (isMultiResponse()) {
            for (int i = 0; i < multiResponseVars.length; i++)
                vp.addVariable(multiResponseVars[i]);
        } else {
            vp.addVariable(responseVar);

            // The numeric copy shares the processor so it is filtered and sorted with the other
            // rows.
            if (numericResponseVar != null) vp.addVariable(numericResponseVar);
        }

        // opportunistically add the rest of the variables to the variable
        // processor so
        // we don't have to traverse all the data again for each one
        addVarToVP(vp, timeVar);
        // Attribute, index, label and URL variables ride along on the same processor; addVarToVP
        // receives null for roles that are absent.
        addVarToVP(vp, colorVar);
        addVarToVP(vp, lineColorVar);
        addVarToVP(vp, lineVar);
        addVarToVP(vp, shapeColorVar);
        addVarToVP(vp, shapeFillColorVar);
        addVarToVP(vp, shapeVar);
        addVarToVP(vp, gIndexVar);
        addVarToVP(vp, labelVar);
        addVarToVP(vp, urlVar);
        // The model's where clause applies to everything on this processor.
        addCRDWhereClause(vp);

        // set the conditional hilite pipes + where clause
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));

        // default Probe
        probe = new Probe();
        // Tooltip text is trimmed.
        probe.setTrimOn(true);

        // Missing group values are shown in tooltips with the numeric or character missing
        // replacement.
        if (groupVar != null && missingGroupOn)
            probe.setMissingReplacement(
                    (groupVar instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter);

        // is there a _URL_ specified?
        if (urlVar != null)
            probe.addPipe("_URL_", ((StringVariable) urlVar).value);

        // process user defined customtips
        if (crd.isAvailable(Roles.DATATIPS)) {
            // User-defined tips replace the defaults; multi-response tooltips are instead rebuilt
            // by preProcessVars, so defaults are added only for a single response.
            addCustomTips(vp);
        } else if (!isMultiResponse()) {
            // create the default rpf tips
            if (timeVar != null) {
                addTooltip(vp, "TIME");
            }
            if (responseVar != null) {
                addTooltip(vp, "RESPONSE");
            }
            if (groupVar != null) {
                addTooltip(vp, "GROUP");
            }
        }
    }

    //sort actual label so that they match the order of variables
    //needed for group order
    private void sortMultiResponseLabels() {
        // Reorders labels to match the group order: order 1 sorts ascending; any other non-zero
        // order fills the array from the end, so order 2 gives descending and order 3 reverses the
        // original order.
        ArrayList list = new ArrayList();
        for (int i = 0; i < responseCount; i++) {
            list.add(multiResponseLabels[i]);
        }

        // For example labels C, A, B give A, B, C for order 1, C, B, A for order 2 and B, A, C for
        // order 3.
        if (groupOrder == 1 || groupOrder == 2) {
            Collections.sort(list);
        }

        // Order 1 writes forward; other orders write backward from the last slot.
        for (int i = 0; i < responseCount; i++) {
            if (groupOrder == 1) {
                multiResponseLabels[i] = (String) list.get(i);
            } else {
                multiResponseLabels[responseCount - 1 - i] = (String) list.get(i);
            }
        }
    }

    public boolean isDataValid() {
        return dataValid;
    }

    /**
     * Returns false if stacked data has missing or negative responses, or
     * duplicates for time and group (if specified).
     */
    public boolean validateData() {
        // Only stacked displays are checked. setModel calls this after connectVars, so subset and
        // subsetObs are already set.
        if (getGroupDisplayInUse() != STACKED) {
            return true;
        }
        // if multiresponse and negative values
        if (isMultiResponse()) {
            // Missing counts and minimums come from column metadata, so they cover the whole
            // column regardless of any where clause.
            for (int i = 0; i < responseCount; i++) {
                if (((ColumnMetadata) model.getColumnLabel(610 + i)).getMissings() > 0)
                    return false;
                if (((ColumnMetadata) model.getColumnLabel(610 + i)).getMin() < 0)
                    return false;
            }
            // A freshly connected time variable keeps this check apart from the overlay's own
            // processors.
            Variable tempTimeVar;
            if (StatGraph.isOLAP()) {
                tempTimeVar = StatGraph.getOLAPMeasureVar(model, Roles.TIME);
            } else {
                tempTimeVar = connectRaw(Roles.TIME);
            }
            // With time as the grouping variable, the frequency counts rows per time value; a
            // maximum above 1 means some time appears twice and cannot be stacked.
            FrequencyVariable freq = new FrequencyVariable();
            //if no where expressions
            if (model.allWhereExpressions == null || model.allWhereExpressions.length == 0) {
                // Without where expressions one pass over all rows decides the result.
                VariableProcessor vp = new VariableProcessor();
                if (subset) vp.setSubsetByObservation(subsetObs, subsetObsCount);
                vp.addGroupVariable(tempTimeVar);
                vp.addVariable(freq, 2);
                if (freq.getMax() > 1) return false;
                return true;
            }
            //loop for all where expressions and check
            for (int i = 0; i < model.allWhereExpressions.length; i++) {
                // With where expressions, each non-null expression must pass on its own; the first
                // failing one makes validation fail.
                if (model.allWhereExpressions[i] == null) {
                    continue;
                }
                // count the observations per time value
                VariableProcessor vp = new VariableProcessor();
                if (subset) {
                    vp.setSubsetByObservation(subsetObs, subsetObsCount);
                }
                vp.addGroupVariable(tempTimeVar);
                vp.addVariable(freq, 2);
                // add the where variables
                for (int j = 0; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] == null) {
                        continue;
                    }
                    StringVariable sv = new StringVariable();
                    sv.connectFrom(model.whereVars[j]);
                    vp.addVariable(sv);
                }

                // Apply the appropriate where clause
                String curWhere = vp.getWhereExpression();
                if (curWhere != null) {
                    vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
                }

                // A repeated time inside this expression's rows fails validation.
                if (freq.getMax() > 1) return false;
            }
        }//if multiresponse ends
        else {
            //if missing or negative values
            if (((ColumnMetadata) model.getColumnLabel(Roles.RESPONSE)).getMissings() > 0)
                return false;
            if (((ColumnMetadata) model.getColumnLabel(Roles.RESPONSE)).getMin() < 0)
                return false;
            // Single response: each time and group pair may appear at most once, and all pairs
            // must be present.
            Variable tempTimeVar;
            Variable tempGroupVar;
            if (StatGraph.isOLAP()) {
                tempTimeVar = StatGraph.getOLAPMeasureVar(model, Roles.TIME);
                tempGroupVar = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP));
            } else {
                tempTimeVar = connectRaw(Roles.TIME);
                tempGroupVar = connectCategory(Roles.GROUP, missingGroupOn);
            }
            // Counts rows per time and group combination.
            FrequencyVariable freq = new FrequencyVariable();
            //if no where expressions
            if (model.allWhereExpressions == null || model.allWhereExpressions.length == 0) {
                VariableProcessor vp = new VariableProcessor();
                if (subset) vp.setSubsetByObservation(subsetObs, subsetObsCount);
                vp.addGroupVariable(tempTimeVar);
                vp.addGroupVariable(tempGroupVar);
                vp.addVariable(freq, 2);

                // A repeated time and group pair fails validation.
                if (freq.getMax() > 1) return false;

                // Every time needs every group: 3 times and 2 groups must give exactly 6 rows, so
                // 5 rows fail.
                if (tempGroupVar.getUniqueValueCount() * tempTimeVar.getUniqueValueCount() !=
                        tempTimeVar.getValueCount()) return false;
                return true;
            }
            //loop for all where expressions and check
            for (int i = 0; i < model.allWhereExpressions.length; i++) {
                if (model.allWhereExpressions[i] == null) {
                    continue;
                }
                // count the observations per time and group value
                VariableProcessor vp = new VariableProcessor();
                if (subset) {
                    vp.setSubsetByObservation(subsetObs, subsetObsCount);
                }
                vp.addGroupVariable(tempTimeVar);
                vp.addGroupVariable(tempGroupVar);
                vp.addVariable(freq, 2);
                // add the where variables
                for (int j = 0; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] == null) {
                        continue;
                    }
                    StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
                    if (model.whereVarsOnSeparateModel) {
                        DataModel dm = model.getSrcModel();
                        int wcol = dm.getColumn(model.whereVars[j].getName());
                        sv.setName(model.whereVars[j].getName());
                        ((StringVectorVariable) sv).connectFrom(dm.getColumnAsClassColumn(wcol));
                    } else {
                        sv.connectFrom(model.whereVars[j]);
                    }
                    vp.addVariable(sv);
                }

                // Apply the appropriate where clause
                String curWhere = vp.getWhereExpression();
                if (curWhere != null) {
                    vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
                }
                // An expression selecting no rows is skipped rather than failing validation.
                if (tempTimeVar.getValueCount() == 0) {
                    continue;
                }

                if (freq.getMax() > 1) return false;
                //now check if all time and group combinations are there
                if (tempGroupVar.getUniqueValueCount() * tempTimeVar.getUniqueValueCount()
                        != tempTimeVar.getValueCount()) return false;
            }
        }
        return true;
    }

    /**
     * Updates the X range to reflect the most recent update to the database.
     * This method is called by the update() method.
     */
    protected void updateXRange() {

        // The X axis holds time in a vertical series and the response otherwise. When the new
        // range equals the old one the old instance is kept, and the range event fires either way.
        DataRange newRange = null;
        DataRange oldRange = xRange;
        if (vertical) {
            newRange = getIndRange();
            setFormat(newRange, Roles.TIME);
        } else {
            newRange = getDepRange();
            if (isMultiResponse())
                setFormat(newRange, Roles.MULTI_RESPONSE);
            else
                setFormat(newRange, Roles.RESPONSE);
        }
        // Keeping the old instance when equal means the stored range object does not change when
        // the data range has not.
        if (newRange != null && newRange.equals(oldRange)) newRange = oldRange;
        xRange = newRange;
        fireRangeEvent((byte) 1, oldRange, newRange);
    }

    /**
     * Updates the Y range to reflect the most recent update to the database.
     * This method is called by the update() method.
     */
    protected void updateYRange() {
        DataRange newRange = null;
        DataRange oldRange = yRange;

        // The Y axis holds the response in a vertical series and time otherwise, with the
        // multi-response format role used for multiple responses.
        if (vertical) {
            newRange = getDepRange();
            if (isMultiResponse())
                setFormat(newRange, Roles.MULTI_RESPONSE);
            else
                setFormat(newRange, Roles.RESPONSE);
        } else {
            newRange = getIndRange();
            setFormat(newRange, Roles.TIME);
        }
        if (newRange != null && newRange.equals(oldRange)) newRange = oldRange;
        yRange = newRange;
        fireRangeEvent((byte) 2, oldRange, newRange);
    }

    /**
     * Updates the fill color range to reflect the most recent update to the
     * database. This method is called by the update() method.
     */
    protected void updateColorRange() {

        // Multi-response colors are keyed by response labels; otherwise by the unique values of
        // the color column. An empty or absent column gives a null range, and the event fires with
        // code 4 in every case.
        DataRange newRange = null;
        DataRange oldRange = colorRange;

        // string color var
        if (isMultiResponse()) {
            // Response labels serve as category values because preProcessVars labels each long row
            // with its response label.
            newRange = new DiscreteRange(multiResponseLabels);
        } else if (colorVar != null) {
            int num = colorVar.getUniqueValueCount();
            if (num > 0) {
                newRange = Overlay.makeDiscreteRange((StringVariable) colorVar, num);
                newRange.setLabel(colorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        colorRange = newRange;
        fireRangeEvent((byte) 4, oldRange, newRange);
    }

    /**
     * Updates the line color range to reflect the most recent update to the
     * database. This method is called by the update() method.
     */
    protected void updateLineColorRange() {

        // Same scheme as the fill color range, for line colors, firing under code 17.
        DataRange newRange = null;
        DataRange oldRange = lineColorRange;

        // string color var
        if (isMultiResponse()) {
            newRange = new DiscreteRange(multiResponseLabels);
        } else if (lineColorVar != null) {
            int num = lineColorVar.getUniqueValueCount();
            if (num > 0) {
                newRange = Overlay.makeDiscreteRange((StringVariable) lineColorVar, num);
                newRange.setLabel(lineColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        lineColorRange = newRange;
        fireRangeEvent((byte) 17, oldRange, newRange);
    }

    /**
     * Updates the line pattern range to reflect the most recent update to the
     * database. This method is called by the update() method.
     */
    protected void updateLineRange() {

        // Same scheme for line patterns, firing under code 15.
        DataRange newRange = null;
        DataRange oldRange = lineRange;

        // string line type var
        if (isMultiResponse()) {
            newRange = new DiscreteRange(multiResponseLabels);
        } else if (lineVar != null) {
            int num = lineVar.getUniqueValueCount();
            if (num > 0) {
                newRange = Overlay.makeDiscreteRange((StringVariable) lineVar, num);
                newRange.setLabel(lineVar.getLabel());
            } else {
                newRange = null;
            }
        }
        lineRange = newRange;
        fireRangeEvent((byte) 15, oldRange, newRange);
    }

    /**
     * Updates the shape range to reflect the most recent update to the
     * database. This method is called by the update() method.
     */
    protected void updateShapeRange() {
        // Same scheme for marker shapes, firing under code 6.
        DataRange newRange = null;
        DataRange oldRange = shapeRange;

        // string marker symbol var
        if (isMultiResponse()) {
            newRange = new DiscreteRange(multiResponseLabels);
        } else if (shapeVar != null) {
            int num = shapeVar.getUniqueValueCount();
            if (num > 0) {
                newRange = Overlay.makeDiscreteRange((StringVariable) shapeVar, num);
                newRange.setLabel(shapeVar.getLabel());
            } else {
                newRange = null;
            }
        }
        shapeRange = newRange;
        fireRangeEvent((byte) 6, oldRange, newRange);
    }

    /**
     * Updates the shape color range to reflect the most recent update to the
     * database. This method is called by the update() method.
     */
    protected void updateShapeColorRange() {
        // Same scheme for marker colors, firing under code 16.
        DataRange newRange = null;
        DataRange oldRange = shapeColorRange;

        // string shaepe color var
        if (isMultiResponse()) {
            newRange = new DiscreteRange(multiResponseLabels);
        } else if (shapeColorVar != null) {
            int num = shapeColorVar.getUniqueValueCount();
            if (num > 0) {
                newRange = Overlay.makeDiscreteRange((StringVariable) shapeColorVar, num);
                newRange.setLabel(shapeColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        shapeColorRange = newRange;
        fireRangeEvent((byte) 16, oldRange, newRange);
    }

    /**
     * Add label placement obstacles to the label placement model.
     */
    public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
        // Obstacles are added only for a single ungrouped series: a group variable with values or
        // multiple responses returns without adding anything.
        if (groupVar != null && groupVar.getValueCount() > 0) return;
        if (isMultiResponse()) return;

        // One path collects every laid-out label point and is registered before it is filled; rows
        // with a missing coordinate are skipped.
        GeneralPath obstacle = new GeneralPath();
        lp.addObstacle(obstacle);
        for (int j = 0; j < l.getValueCount(); j++) {
            try {
                double xpos = l.x.getValue(j);
                // y is measured from the other edge by subtracting it from yOutputRange, so 30 in
                // a 400 pixel range becomes 370.
                double ypos = yOutputRange - l.y.getValue(j);
                Graph.addObstaclePoint(obstacle, (int) xpos, (int) ypos);
            } catch (MissingValueException m) {
            }
        }
    }

    /**
     * Connect the network that will generate the output for this component.
     * Return true if network is connected.
     * Use false if we can't paint the overlay.
     */
    public boolean connectNetwork() {

        // Returns false, leaving needConnect set, until both axis ranges and both position
        // encoders exist, so draw keeps retrying on later calls.
        if (skinType != 0) checkDataSkin();
        //check for ranges
        if (xRange == null || yRange == null) return false;
        // check for encoders
        if (xEncoder == null || yEncoder == null) return false;

        // GTK does not use the SASFormat class, so
        // we convert the SASFormat to a GTKFormat for formatValue()
        SASFormat format = xEncoder.getInput().getFormat();
        // An axis format is copied onto whichever variable sits on that axis, so the variables'
        // formatted values match the axis: time on X when vertical, the response otherwise.
        if (format != null) {
            GTKFormat gtkFMT = new GTKFormat(format);
            if (vertical)
                timeVar.setFormat(gtkFMT);
            else
                responseVar.setFormat(gtkFMT);
        }

        // The Y axis format goes to the response when vertical and to time when horizontal.
        format = yEncoder.getInput().getFormat();
        if (format != null) {
            GTKFormat gtkFMT = new GTKFormat(format);
            if (vertical)
                responseVar.setFormat(gtkFMT);
            else
                timeVar.setFormat(gtkFMT);
        }


        // encode time
        ValueMap map = null;

        // The time encoder must map a continuous range to positions; any other value map makes the
        // method return false.
        PositionEncoder ve = vertical ? xEncoder : yEncoder;
        map = ve.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;

        // Maps each row's time value to a pixel position.
        ContinuousRangeToNumericMapper timeMapper = new ContinuousRangeToNumericMapper();
        timeMapper.setMap((ContinuousRangeToNumericMap) map);
        timeMapper.input.connectFrom(((NumericVariable) timeVar).value);

        ContinuousRangeToNumericMapper timeMapper2 = null;
        // A broken axis adds a second time mapper through the broken value map; markers use it,
        // while lines keep the first.
        if (ve instanceof BrokenPositionEncoder) {
            BrokenContinuousRangeToNumericMap map2 =
                    ((BrokenPositionEncoder) ve).getBrokenValueMap();
            timeMapper2 = new ContinuousRangeToNumericMapper();
            timeMapper2.setMap(map2);
            timeMapper2.input.connectFrom(((NumericVariable) timeVar).value);
        }

        // Stride is the cluster extent of one time interval; with no measurable interval it is a
        // quarter of the encoder's output span, for example 100 for limits 0 and 400.
        double intvl = getMinimumInterval(Roles.TIME);
        double stride;

        if (intvl == 0) {
            stride = 0.25 * (ve.getUpperLimit() - ve.getLowerLimit());
        } else {
            stride = getDefaultIntervalClusterSize(intvl, ve, true);
        }

        NumericPipe timePipe;
        NumericPipe timePipe2;

        //if groups for each category..
        if (getGroupDisplayInUse() == CLUSTER) {

            // Cluster mode shifts each row's time position so the groups at that time sit side by
            // side, centered on the time.
            NumericVector groupPosition = new NumericVector();
            NumericVector groupPosition2 = (timeMapper2 == null) ? null : new NumericVector();

            int maxGroups;
            // Multi-response clusters use the response count; otherwise the largest group count
            // stored under overlayID by updateNumberOfGroupPerCategory.
            if (isMultiResponse()) {
                maxGroups = responseCount;
            } else {
                maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
            }

            // Stride 40, cluster width 0.85 and 4 groups give Math.round(34 / 4) = 9 per group.
            double groupSize = Math.round(stride * clusterWidth / maxGroups);

            timeVar.getUniqueValueCount();
            groupVar.getUniqueValueCount();

            for (int i = 0; i < timeVar.getValueCount(); i++) {
                try {
                    ((NumericVariable) timeVar).value.getValue(i);
                    // Reading the time value first makes rows with a missing time throw, so they
                    // get a NaN position.
                    int category = ((NumericVariable) timeVar).category.getValue(i);
                    double offset = timeMapper.getValue(i);
                    int groupCategory;
                    if (groupVar instanceof NumericVariable)
                        groupCategory = ((NumericVariable) groupVar).category.getValue(i);
                    else
                        groupCategory = ((StringVariable) groupVar).category.getValue(i);

                    // Three groups with slot 9 shift the first group left by (int)((3/2.0 - 0.5) *
                    // 9) = 9, then step 9 per slot, giving -9, 0 and +9 around the time.
                    // Multi-response uses the group category as the slot directly; single
                    // responses look it up in that time's group list.
                    if (isMultiResponse()) {
                        //cluster so group offset is the groupcategory (already the groupcategory before sorting)
                        offset -= (int) ((maxGroups / 2.0 - 0.5) * groupSize);
                        offset += (groupSize * groupCategory);
                    } else {
                        offset -= (int) ((groupsPerCategory[category] / 2.0 - 0.5) * groupSize);
                        offset += (groupSize * groupCategoryLists[category].indexOf(groupCategory));
                    }
                    // Positions are appended in row order, so the vector lines up with the other
                    // per-row pipes.
                    groupPosition.addValue(offset);
                } catch (MissingValueException mv) {
                    // A row with any missing input gets a NaN position, which the connectors treat
                    // as missing.
                    groupPosition.addValue(Double.NaN);
                }
                // The broken-axis pipe copies the cluster position only where the broken map
                // yields a value, and NaN elsewhere.
                if (timeMapper2 != null) {
                    try {
                        timeMapper2.getValue(i);
                        groupPosition2.addValue(groupPosition.getValue(i));
                    } catch (MissingValueException mv) {
                        groupPosition2.addValue(Double.NaN);
                    }
                }
            }
            timePipe = groupPosition;
            timePipe2 = groupPosition2;
            // Without a broken axis both pipes are the same object.
            if (groupPosition2 == null) timePipe2 = timePipe; // broken axis
        } else {
            timePipe = timeMapper;
            timePipe2 = timeMapper2;
            if (timePipe2 == null) timePipe2 = timePipe; // broken axis
        }

        // encode response
        ve = vertical ? yEncoder : xEncoder;
        // The response encoder's value map decides the mapper type: continuous for numeric
        // responses, string-to-position for discrete ones.
        map = ve.getValueMap();
        NumericMapper responseMapper;
        // Numeric responses map values through a continuous map; discrete responses map their
        // string categories.
        if (numericResponse) {
            responseMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) responseMapper).setMap(
                    (ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) responseMapper).input.connectFrom(
                    ((NumericVariable) responseVar).value);
        } else {
            responseMapper = new StringToNumericMapper();
            ((StringToNumericMapper) responseMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) responseMapper).input.connectFrom(
                    ((StringVariable) responseVar).value);
        }
        // Markers use this second mapper, which differs from the first only on a broken response
        // axis.
        NumericMapper responseMapper2 = responseMapper;
        if (ve instanceof BrokenPositionEncoder) {
            BrokenContinuousRangeToNumericMap map2 =
                    ((BrokenPositionEncoder) ve).getBrokenValueMap();
            responseMapper2 = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) responseMapper2).setMap(map2);
            ((ContinuousRangeToNumericMapper) responseMapper2).input.connectFrom(
                    ((NumericVariable) responseVar).value);
        }

        // compute the baseline intercept
        double baseVal = getBaselineValue();
        // The baseline mapper exists only when the baseline line is drawn; its input is the fixed
        // baseline value.
        ContinuousRangeToNumericMapper baselineMapper = null;
        // It shares the response map, so the baseline lands where that response value would.
        if (baselineOn) {
            baselineMapper = new ContinuousRangeToNumericMapper();
            baselineMapper.setMap((ContinuousRangeToNumericMap) map);
            baselineMapper.input.setValue(baseVal);
        }

        // for stacked
        ContinuousRangeToNumericMapper responseMapperUnder = new ContinuousRangeToNumericMapper();
        // This mapper gives the lower edge of filled areas; for a string response it has no map
        // set.
        if (numericResponse) {
            responseMapperUnder.setMap((ContinuousRangeToNumericMap) map);
            responseMapperUnder.input.setValue(baseVal);
        } else {
            responseMapperUnder.input.setValue(baseVal);
        }

        // stacked groups use sorted, accumulated variables
        StringVectorVariable stackedGroupVar = null;
        // Stacked mode replaces the row data with sorted and accumulated vectors, and these hold
        // the matching group and label values.
        StringVectorVariable stackedLabelVar = null;
        // A local probe lets stacked mode rearrange tooltip pipes without changing the overlay's
        // default probe.
        Probe probe = this.probe;
        // Stacked data is rebuilt as a grid with one cell per group and time category so every
        // group has a value at every time; the grid is accumulated per time category and the
        // response mappers are rewired to the accumulated values.
        if (getGroupDisplayInUse() == STACKED) {
            int n2 = groupVar.getUniqueValueCount();
            int[] groupCategoryOrder = new int[n2];
            int[] subGroupCategory = new int[n2];
            for (int i = 0; i < n2; i++) {
                // Group order 3 reverses the stacking order of group slots.
                if (groupOrder == 3) {
                    groupCategoryOrder[i] = n2 - 1 - i;
                    subGroupCategory[i] = n2 - 1 - i;
                } else {
                    groupCategoryOrder[i] = i;
                    subGroupCategory[i] = i;
                }
            }

            // Grid size is the product of time and group unique counts, e.g. 4 times and 3 groups
            // give 12 cells.
            int n1 = timeVar.getUniqueValueCount();
            double[] resp = new double[n1 * n2];
            double[] catNo = new double[n1 * n2];
            String[] labels = new String[n1 * n2];
            double[] catOffset = new double[n1];

            // configure the line connector's internal aggregation so we
            // handle order correctly
            int n = timeVar.getValueCount();
            // A cell index is slot * n1 + time category, so with 4 time categories group slot 1 at
            // time 2 lands at 6; indexLookup maps each cell back to its source row for the probe.
            int[] indexLookup = new int[n];
            for (int i = 0; i < n; i++) {
                int c=0,g=0,pos=0;
                try {
                    c = ((NumericVariable) timeVar).category.getValue(i);
                    if (groupVar instanceof NumericVariable)
                        g = ((NumericVariable) groupVar).category.getValue(i);
                    else
                        g = ((StringVariable) groupVar).category.getValue(i);
                    // If category reads throw, pos stays 0, so such a row writes into cell 0.
                    pos = groupCategoryOrder[g] * n1 + c;
                    catNo[pos] = c;
                    indexLookup[pos] = i;
                } catch (MissingValueException m) {
                }
                // Every row of a time category gives the same time position, so the last row
                // written sets that category's offset.
                try {
                    catOffset[c] = timePipe.getValue(i);
                } catch (MissingValueException mv) {
                    catOffset[c] = Double.NaN;
                }
                // A missing response adds 0 to the stack.
                try {
                    resp[pos] = ((NumericVariable) responseVar).value.getValue(i);
                } catch (MissingValueException mv) {
                    resp[pos] = 0.0;
                }
                // Labels are moved into grid order so stacked labels line up with the accumulated
                // points.
                if (labelVar != null) {
                    try {
                        labels[pos] = numericLabel ? ((NumericVariable) labelVar).formattedValue.getValue(i) :
                                ((StringVariable) labelVar).formattedValue.getValue(i);
                    } catch (MissingValueException mv) {
                        labels[pos] = "";
                    }
                }
            }
            NumericVectorVariable tempCatNoVar = new NumericVectorVariable();
            tempCatNoVar.connectFrom(catNo);

            NumericVectorVariable tempRespVar = new NumericVectorVariable();
            tempRespVar.connectFrom(resp);

            // Accumulates grid values per time category; this one feeds the drawn line position.
            BidirectionalAccumulatorByCategory lineAccumulator =
                    new BidirectionalAccumulatorByCategory();
            lineAccumulator.category.connectFrom(tempCatNoVar.value);
            lineAccumulator.input.connectFrom(tempRespVar.value);
            lineAccumulator.setPostAccumulate(false);

            // The post-accumulating twin feeds the lower edge of each stacked band.
            BidirectionalAccumulatorByCategory lineAccumulatorUnder =
                    new BidirectionalAccumulatorByCategory();
            lineAccumulatorUnder.category.connectFrom(tempCatNoVar.value);
            lineAccumulatorUnder.input.connectFrom(tempRespVar.value);
            lineAccumulatorUnder.setPostAccumulate(true);

            // Both accumulators are initialized before their values are read below.
            lineAccumulator.init(new AInitAction(null));
            lineAccumulatorUnder.init(new AInitAction(null));

            // now replace variables with sorted computed variables
            NumericVector catOffsetVector = new NumericVector();
            NumericVector respVector = new NumericVector();
            NumericVector respVectorUnder = new NumericVector();
            StringVector groupVector = new StringVector();

            // For each group slot, the group's formatted value is looked up at its first row, or
            // at the first missing row for the missing-group category, and repeated across every
            // time category, aligned with the accumulated values.
            for (int j = 0; j < n2; j++) {

                try {
                    int obs = (groupVar instanceof StringVariable) ?
                            ((StringVariable) groupVar).getFirstOccurringValueIndex(subGroupCategory[j]) :
                            ((NumericVariable) groupVar).getFirstOccurringValueIndex(subGroupCategory[j]);
                    // A negative first-row index marks the missing-group category, which has no
                    // first occurring value.
                    if (obs < 0)
                        obs = getFirstMissingValueIndex(groupVar);
                    String grp = stringGroupVar.value.getValue(obs);

                    // Slot j's cells start at j * n1, matching the index layout used above.
                    int offset = j * n1; // offset to the sorted data
                    for (int i = 0; i < n1; i++) {
                        catOffsetVector.addValue(catOffset[i]);
                        respVector.addValue(lineAccumulator.getValue(offset + i));
                        respVectorUnder.addValue(lineAccumulatorUnder.getValue(offset + i));
                        groupVector.addValue(grp);
                    }
                } catch (MissingValueException m) {
                }
            }

            // connect sorted variables with mappers and line connector
            ((ContinuousRangeToNumericMapper) responseMapper).input.connectFrom(respVector);
            // The lower fill edge now follows the accumulated values instead of the fixed
            // baseline.
            responseMapperUnder.input.connectFrom(respVectorUnder);
            // Time positions come from the per-category offsets so they line up with the grid.
            timePipe = catOffsetVector;
            // Without a broken axis the marker pipe follows the regridded offsets too.
            if (timeMapper2 == null) timePipe2 = timePipe; // broken axis

            // Blank strings are not treated as missing, so every group value in the grid keeps its
            // name.
            stackedGroupVar = new StringVectorVariable();
            stackedGroupVar.connectFrom(groupVector);
            stackedGroupVar.setBlankMissing(false);

            if (labelVar != null) {
                stackedLabelVar = new StringVectorVariable();
                stackedLabelVar.connectFrom(labels);
            }
            // Tooltip pipes are reordered through indexLookup so each grid point shows its source
            // row; multi-response keeps the probe built by preProcessVars.
            if (!isMultiResponse()) {
                probe = rearrangeProbePipes(indexLookup);
            }
        }

        // fill color mapper
        StringToColorMapper colorMapper = null;
        // With a group index, colors come from the encoder's color array at each category's index;
        // otherwise the encoder's own map is used. A value map of another kind makes the method
        // return false.
        if (colorVar != null && colorEncoder != null) {
            map = colorEncoder.getValueMap();
            // A fill color encoder whose value map is not a string-to-color map stops the network
            // from being built.
            if (!(map instanceof StringToColorMap)) return false;
            colorMapper = new StringToColorMapper();

            // stacked groups use the sorted group values
            if (stackedGroupVar != null)
                colorMapper.input.connectFrom(stackedGroupVar.value);
            else
                colorMapper.input.connectFrom(((StringVariable) colorVar).value);

            colorMapper.setReplaceMissingValues(true);
            // Without a group index the whole encoder map is installed at once.
            if (gIndexVar == null) {
                colorMapper.setMap((StringToColorMap) map);
            } else {
                for (int i = 0; i < colorVar.getUniqueValueCount(); i++) {
                    Color c = getIndexColor(colorEncoder, colorVar, i, fillStyle);
                    try {
                        String gval = ((StringVariable) colorVar).uniqueValue.getValue(i);
                        colorMapper.add(gval, c);
                    } catch (MissingValueException mm) {
                        colorMapper.setMissingReplacement(c, mm.getMissingValue());
                    }
                }
            }
        }

        // line color mapper
        StringToColorMapper lineColorMapper = null;
        // Without a group index, each category's color is looked up in the encoder's color list;
        // the missing category falls back to the line style color with data transparency.
        if (lineColorVar != null && lineColorEncoder != null) {

            HashMap lcht = lineColorEncoder.colorList;

            lineColorMapper = new StringToColorMapper();

            // stacked groups use the sorted group values
            if (stackedGroupVar != null)
                lineColorMapper.input.connectFrom(stackedGroupVar.value);
            else
                lineColorMapper.input.connectFrom(((StringVariable) lineColorVar).value);

            lineColorMapper.setReplaceMissingValues(true);

            Color c;
            for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {

                // With a group index the color comes from getIndexColor instead of the encoder's
                // list.
                if (gIndexVar == null) {
                    try {
                        String lcval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                        c = (Color) lcht.get(lcval);
                    } catch (MissingValueException mm) {
                        c = applyDataTransparency(lineStyle.getColor());
                    }
                } else {
                    c = getIndexColor(lineColorEncoder, lineColorVar, i, lineStyle);
                }
                try {
                    String gval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                    lineColorMapper.add(gval, c);
                } catch (MissingValueException mm) {
                    lineColorMapper.setMissingReplacement(c, mm.getMissingValue());
                }
            }
        }

        // line width and pattern mappers
        StringToNumberMapper lineWidthMapper = null;
        StringToNumberMapper linePatternMapper = null;
        // Each category gets a line pattern from the encoder; every category gets the same width,
        // lineStyle's.
        if (lineVar != null && lineEncoder != null) {

            LineAttrs[] ll = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;

            lineWidthMapper = new StringToNumberMapper();
            linePatternMapper = new StringToNumberMapper();

            if (stackedGroupVar != null) {
                lineWidthMapper.input.connectFrom(stackedGroupVar.value);
                linePatternMapper.input.connectFrom(stackedGroupVar.value);
            } else {
                lineWidthMapper.input.connectFrom(((StringVariable) lineVar).value);
                linePatternMapper.input.connectFrom(((StringVariable) lineVar).value);
            }

            // Missing categories are replaced and labelled rather than dropped, so rows with a
            // missing group still draw.
            lineWidthMapper.setReplaceMissingValues(true);
            lineWidthMapper.setLabelMissingValues(true);
            linePatternMapper.setReplaceMissingValues(true);
            linePatternMapper.setLabelMissingValues(true);
            LineAttrs ls;
            for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {

                if (gIndexVar == null) {
                    try {
                        String lval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                        ls = (LineAttrs) ht.get(lval);
                    } catch (MissingValueException mm) {
                        ls = lineStyle;
                    }
                } else {
                    int obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(i);
                    try {
                        // An index value of 3 gives idx 2, which wraps to ll[0] when only 2 styles
                        // exist.
                        int idx = (int) ((NumericVariable) gIndexVar).value.getValue(obs) - 1;
                        ls = ll[idx % ll.length];
                    } catch (MissingValueException mm) {
                        ls = lineStyle;
                    }
                }
                try {
                    String gval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                    // The missing category gets its replacement through the catch below, because
                    // reading its unique value throws.
                    lineWidthMapper.add(gval, new Double(lineStyle.getWidth()));
                    linePatternMapper.add(gval, new Double(ls.getLinePattern()));
                } catch (MissingValueException mm) {
                    lineWidthMapper.setMissingReplacement(lineStyle.getWidth(), mm.getMissingValue());
                    linePatternMapper.setMissingReplacement(ls.getLinePattern(), mm.getMissingValue());
                }
            }
        }

        // shape color mapper
        StringToColorMapper shapeColorMapper = null;
        // Marker colors follow the line color scheme: looked up in the encoder's list, or by group
        // index, with the marker style as the missing-category fallback.
        if (shapeColorVar != null && shapeColorEncoder != null) {

            HashMap scht = shapeColorEncoder.colorList;

            shapeColorMapper = new StringToColorMapper();

            // stacked groups use the sorted group values
            if (stackedGroupVar != null)
                shapeColorMapper.input.connectFrom(stackedGroupVar.value);
            else
                shapeColorMapper.input.connectFrom(((StringVariable) shapeColorVar).value);

            shapeColorMapper.setReplaceMissingValues(true);

            Color c;
            for (int i = 0; i < shapeColorVar.getUniqueValueCount(); i++) {
                // Without a group index the color comes from the encoder's color list by category
                // value.
                if (gIndexVar == null) {
                    try {
                        String scval = ((StringVariable) shapeColorVar).uniqueValue.getValue(i);
                        c = (Color) scht.get(scval);
                    } catch (MissingValueException mm) {
                        c = applyDataTransparency(markerStyle);
                    }
                } else {
                    c = getIndexColor(shapeColorEncoder, shapeColorVar, i, markerStyle);
                }
                try {
                    String gval = ((StringVariable) shapeColorVar).uniqueValue.getValue(i);
                    shapeColorMapper.add(gval, c);
                } catch (MissingValueException mm) {
                    shapeColorMapper.setMissingReplacement(c, mm.getMissingValue());
                }
            }
        }

        // marker fill color mapper
        markerFillStyle.setTransparency(markerStyle.getTransparency());
        // The fill style has just taken the marker style's transparency, so fill fallbacks match
        // the markers.
        StringToColorMapper shapeFillColorMapper = null;
        if (shapeFillColorVar != null && shapeFillColorEncoder != null) {

            HashMap scht = shapeFillColorEncoder.colorList;

            shapeFillColorMapper = new StringToColorMapper();

            // stacked groups use the sorted group values
            if (stackedGroupVar != null)
                shapeFillColorMapper.input.connectFrom(stackedGroupVar.value);
            else
                shapeFillColorMapper.input.connectFrom(((StringVariable) shapeFillColorVar).value);

            shapeFillColorMapper.setReplaceMissingValues(true);

            Color c;
            for (int i = 0; i < shapeFillColorVar.getUniqueValueCount(); i++) {
                if (gIndexVar == null) {
                    try {
                        String scval = ((StringVariable) shapeFillColorVar).uniqueValue.getValue(i);
                        c = (Color) scht.get(scval);
                    } catch (MissingValueException mm) {
                        c = applyDataTransparency(markerFillStyle);
                    }
                } else {
                    c = getIndexColor(shapeFillColorEncoder, shapeFillColorVar, i, markerFillStyle);
                }
                try {
                    String gval = ((StringVariable) shapeFillColorVar).uniqueValue.getValue(i);
                    shapeFillColorMapper.add(gval, c);
                } catch (MissingValueException mm) {
                    shapeFillColorMapper.setMissingReplacement(c, mm.getMissingValue());
                }
            }
        }

        // marker shape mapper
        StringToNumberMapper shapeMapper = null;
        // Marker shapes follow the same scheme, with the marker style's shape as the fallback.
        if (shapeVar != null && shapeEncoder != null) {

            int sl[] = shapeEncoder.shapeArray;
            HashMap scht = shapeEncoder.shapeList;

            shapeMapper = new StringToNumberMapper();

            // stacked groups use the sorted group values
            if (stackedGroupVar != null)
                shapeMapper.input.connectFrom(stackedGroupVar.value);
            else
                shapeMapper.input.connectFrom(((StringVariable) shapeVar).value);

            shapeMapper.setReplaceMissingValues(true);
            shapeMapper.setLabelMissingValues(true);

            int sh;
            for (int i = 0; i < shapeVar.getUniqueValueCount(); i++) {

                if (gIndexVar == null) {
                    try {
                        String sval = ((StringVariable) shapeVar).uniqueValue.getValue(i);
                        // The encoder's shape list holds Integer codes keyed by category value.
                        sh = ((Integer) scht.get(sval)).intValue();
                    } catch (MissingValueException mm) {
                        sh = markerStyle.getShape();
                    }
                } else {
                    int obs = ((StringVariable) shapeVar).getFirstOccurringValueIndex(i);
                    try {
                        // A group index of 1 selects the first entry of shapeArray, wrapping past
                        // its end.
                        int idx = (int) ((NumericVariable) gIndexVar).value.getValue(obs) - 1;
                        sh = sl[idx % sl.length];
                    } catch (MissingValueException mm) {
                        sh = markerStyle.getShape();
                    }
                }
                try {
                    String gval = ((StringVariable) shapeVar).uniqueValue.getValue(i);
                    shapeMapper.add(gval, sh);
                } catch (MissingValueException mm) {
                    shapeMapper.setMissingReplacement(sh, mm.getMissingValue());
                }
            }
        }

        // When a GROUP attribute map is defined, its mapper sits in front of the per-attribute
        // mappers: it reads the group values, falls back to the plain mappers, and the properties
        // below connect to its outputs instead.
        DiscreteAttrMapper groupAttrMapper = null;
        if (hasAttrVar("GROUP"))
            groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
        if (groupAttrMapper != null) {
            groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
            groupAttrMapper.setLineTransparency(dataTransparency);
            // A negative marker transparency means the overlay's data transparency is used.
            groupAttrMapper.setMarkerTransparency(markerStyle.getTransparency() < 0 ?
                    dataTransparency : markerStyle.getTransparency());
            if (stackedGroupVar != null) {
                groupAttrMapper.variable = stackedGroupVar.value;
            } else {
                if (numericGroup)
                    groupAttrMapper.variable = ((NumericVariable) groupVar).formattedValue;
                else
                    groupAttrMapper.variable = ((StringVariable) groupVar).formattedValue;
            }
            groupAttrMapper.fillColorMapper = colorMapper;
            groupAttrMapper.lineColorMapper = lineColorMapper;
            groupAttrMapper.linePatternMapper = linePatternMapper;
            groupAttrMapper.markerColorMapper = shapeColorMapper;
            groupAttrMapper.markerSymbolMapper = shapeMapper;

            // The fill color mapper is assigned only in filled-and-outlined mode.
            if (filledOutlinedMarker) {
                groupAttrMapper.markerColorMapper = shapeColorMapper;
                groupAttrMapper.markerFillColorMapper = shapeFillColorMapper;
            }
        }

        // fill color
        ColorProperty color = new ColorProperty();
        // Each property connects to the group attribute mapper when one exists, to the plain
        // mapper otherwise, or falls back to a constant from the style.
        if (colorVar != null && colorMapper != null) {
            if (groupAttrMapper != null) {
                color.connectFrom(groupAttrMapper.fillColor);
            } else
                color.connectFrom(colorMapper);
        } else {
            color.setValue(applyDataTransparency(fillStyle));
        }

        // line color
        ColorProperty lineColor = new ColorProperty();
        if (lineColorVar != null && lineColorMapper != null) {
            if (groupAttrMapper != null) {
                lineColor.connectFrom(groupAttrMapper.lineColor);
            } else
                lineColor.connectFrom(lineColorMapper);
        } else {
            lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
        }

        // line pattern
        NumericProperty linePattern = new NumericProperty();
        if (lineVar != null && linePatternMapper != null) {
            if (groupAttrMapper != null)
                linePattern.connectFrom(groupAttrMapper.linePattern);
            else
                linePattern.connectFrom(linePatternMapper);
        } else {
            linePattern.setValue(lineStyle.getLinePattern());
        }

        // line width
        NumericProperty lineWidth = new NumericProperty();
        // Line width never goes through the group attribute mapper.
        if (lineVar != null && lineWidthMapper != null) {
            lineWidth.connectFrom(lineWidthMapper);
        } else {
            lineWidth.setValue(lineStyle.getWidth());
        }

        // marker color
        ColorProperty shapeColor = new ColorProperty();
        if (shapeColorVar != null && shapeColorMapper != null) {
            // Markers follow the line color when lines are drawn without a line color encoder, so
            // marker and line share a color at the marker's transparency.
            if (lineOn && (lineColorEncoder == null)) {
                shapeColor.setValue(applyDataTransparency(lineStyle.getColor(),
                        markerStyle.getTransparency()));
            } else if (groupAttrMapper != null) {
                shapeColor.connectFrom(groupAttrMapper.markerColor);
            } else
                shapeColor.connectFrom(shapeColorMapper);
        } else {
            shapeColor.setValue(applyDataTransparency(markerStyle));
        }

        // marker shape
        NumericProperty shape = new NumericProperty();
        if (shapeVar != null && shapeMapper != null) {
            if (groupAttrMapper != null)
                shape.connectFrom(groupAttrMapper.markerSymbol);
            else
                shape.connectFrom(shapeMapper);
        } else {
            shape.setValue(markerStyle.getShape());
        }

        // label color
        ColorProperty labelColor = new ColorProperty();
        // Labels use one constant color from the label style.
        labelColor.setValue(applyDataTransparency(labelStyle.getColor()));

        // build node network
        networkRoot.removeAllElements();

        // Elements are added in this order: baseline, line connector, markers, raster labels, then
        // highlight tags.
        if (baselineOn) {

            LineSegment baseline = new LineSegment();
            networkRoot.addElement(baseline);
            // The baseline spans the whole time axis at the mapped baseline position: horizontal
            // when vertical, vertical otherwise.
            if (vertical) {
                baseline.beginX.setValue(xEncoder.getLowerLimit());
                baseline.beginY.connectFrom(baselineMapper);
                baseline.endX.setValue(xEncoder.getUpperLimit());
                baseline.endY.connectFrom(baselineMapper);
            } else {
                baseline.beginY.setValue(yEncoder.getLowerLimit());
                baseline.beginX.connectFrom(baselineMapper);
                baseline.endY.setValue(yEncoder.getUpperLimit());
                baseline.endX.connectFrom(baselineMapper);
            }
            baseline.color.setValue(applyDataTransparency(baselineStyle.getColor()));
            baseline.lineWidth.setValue(baselineStyle.getWidth());
            baseline.setStipple(baselineStyle.getStipplePattern(),
                    baselineStyle.getStippleFactor());
        }
        // One connector draws both lines and fills; its own on and off flags choose which.
        if (lineOn || fillOn) {

            FilledLineConnector lineConnector = null;
            // Smooth lines use a spline connector; stacked displays have already turned smoothing
            // off.
            if (smooth) {
                lineConnector = new SplineConnector();
            } else {
                lineConnector = new LineConnector();
            }
            // Subpixel rendering follows the overlay's setting.
            lineConnector.setSubpixelRendering(subpixelRendering);
            networkRoot.addElement(lineConnector);
            if (vertical) {
                lineConnector.pointX.connectFrom(timePipe);
                lineConnector.pointY.connectFrom(responseMapper);
            } else {
                lineConnector.pointY.connectFrom(timePipe);
                lineConnector.pointX.connectFrom(responseMapper);
            }
            lineConnector.lineOn.setValue(lineOn);
            lineConnector.color.connectFrom(lineColor);
            lineConnector.linePattern.connectFrom(linePattern);
            lineConnector.lineWidth.connectFrom(lineWidth);
            lineConnector.fillOn.setValue(fillOn);
            lineConnector.fillColor.connectFrom(color);
            // The second point set is the lower fill edge: the baseline, or the accumulated
            // under-values when stacked.
            if (vertical) {
                lineConnector.pointX2.connectFrom(timePipe);
                lineConnector.pointY2.connectFrom(responseMapperUnder);
            } else {
                lineConnector.pointY2.connectFrom(timePipe);
                lineConnector.pointX2.connectFrom(responseMapperUnder);
            }
            // breakMissing makes the connector break the line at missing values.
            lineConnector.setSkipMissingOn(breakMissing);
            // Points are split into series by the group string; stacked mode uses the regridded
            // group values.
            lineConnector.setMultipleGroup(true);
            if (groupVar != null) {
                if (stackedGroupVar != null) {
                    lineConnector.stringGroup.connectFrom(stackedGroupVar.value);
                } else {
                    if (groupVar instanceof StringVariable)
                        lineConnector.stringGroup.connectFrom(((StringVariable) groupVar).formattedValue);
                    else
                        lineConnector.stringGroup.connectFrom(((NumericVariable) groupVar).formattedValue);
                }
            }
            // The connector sorts points itself, ordering them by the connection order chosen in
            // connectVars.
            lineConnector.setPresortRequired(true);
            lineConnector.setConnectionOrder(connectionOrder);
            lineConnector.setSkinType(skinType);
            lineConnector.setDPIScaleFactor((float) StatGraph.dataDPIScaleFactor);
            // The probe is attached as user data to serve tooltips.
            lineConnector.setUserData(probe);
        }

        // The unscaled size is kept for label spacing when markers are off.
        int markerSize = markerStyle.getSize();

        // Marker size is reduced when scaled markers are on and the channel is smaller than the
        // component.
        if (markerOn) {
            //if scaleMarkers is chosen then adjust the marker sizes as well..
            markerSize = getScaledMarkerSize(markerSize);
            int edgeWidth = StatGraph.getMarkerEdgeWidth(markerSize, markerStyle.getWeight());

            Marker marker = new Marker();
            networkRoot.addElement(marker);
            marker.setSVGRender(StatGraph.VGF);

            // Markers use the second time and response pipes, which differ from the line's only on
            // a broken axis.
            if (vertical) {
                marker.coordX.connectFrom(timePipe2);
                marker.coordY.connectFrom(responseMapper2);
            } else {
                marker.coordY.connectFrom(timePipe2);
                marker.coordX.connectFrom(responseMapper2);
            }

            // Edge weighting is off; the weight is still passed as the edge weight value.
            marker.weightedEdgeEnabled.setValue(false);
            marker.edgeWeight.setValue(markerStyle.getWeight());
            marker.type.connectFrom(shape);
            marker.size.setValue(markerSize);
            marker.edgeWidth.setValue(edgeWidth);
            marker.color.connectFrom(shapeColor);
            marker.edgeColor.connectFrom(shapeColor);
            marker.setSkinType(skinType);
            marker.setDPIScaleFactor((float) StatGraph.dataDPIScaleFactor);
            // set the pixel bender images
            marker.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
            marker.setUserData(probe);

            // Filled mode evaluates every marker property row by row into plain vectors, computing
            // separate fill and outline colors for filled types, then rewires the marker to those
            // vectors.
            if (filledOutlinedMarker) {
                ColorProperty shapeFillColor = new ColorProperty();
                if (shapeFillColorVar != null && shapeFillColorMapper != null) {
                    if (groupAttrMapper != null) {
                        shapeFillColor.connectFrom(groupAttrMapper.markerFillColor);
                    } else {
                        shapeFillColor.connectFrom(shapeFillColorMapper);
                    }
                } else {
                    shapeFillColor.setValue(applyDataTransparency(markerFillStyle));
                }

                ColorProperty shapeOutlineColor = new ColorProperty();
                boolean undoAlpha = false;
                // The outline color falls back to markerOutlineStyle unless marker colors are
                // mapped; it then follows the line color when lines are on, or the group attribute
                // line color.
                if (!useMarkerOutlineAttrsColor) {
                    if (shapeColorVar != null && shapeColorMapper != null) {
                        if (groupAttrMapper != null) {
                            // Under a group attribute map, lines without a line color variable
                            // give their constant line color to the outline.
                            if (lineOn && lineColorVar == null) {
                                shapeOutlineColor.connectFrom(lineColor);
                            } else
                                shapeOutlineColor.connectFrom(groupAttrMapper.lineColor);
                        } else {
                            // Without a group map and with lines off, the outline uses the mapped
                            // marker color, with its alpha replaced later by the outline style's
                            // transparency.
                            if (lineOn) {
                                shapeOutlineColor.connectFrom(lineColor);
                            } else {
                                shapeOutlineColor.connectFrom(shapeColorMapper);
                                undoAlpha = true;
                            }
                        }
                    } else
                        shapeOutlineColor.setValue(applyDataTransparency(markerOutlineStyle));
                } else {
                    shapeOutlineColor.setValue(applyDataTransparency(markerOutlineStyle));
                }

                // Properties are initialized before their per-row values are read.
                marker.type.init(new AInitAction(null));
                marker.color.init(new AInitAction(null));
                marker.edgeColor.init(new AInitAction(null));
                marker.edgeWidth.init(new AInitAction(null));
                marker.size.init(new AInitAction(null));
                shapeFillColor.init(new AInitAction(null));
                shapeOutlineColor.init(new AInitAction(null));

                // Per-row output vectors, filled in row order.
                IntegerVector type = new IntegerVector();
                ColorVector mColor = new ColorVector();
                ColorVector eColor = new ColorVector();
                NumericVector eWidth = new NumericVector();
                NumericVector size = new NumericVector();

                int n = timeVar.getValueCount();
                // A MissingValueException at any row ends the loop, so rows after it get no
                // entries in the vectors.
                try {
                    for (int i = 0; i < n; i++) {
                        int s = marker.type.getValue(i);
                        // Filled types get the fill color inside and the outline color on the
                        // edge.
                        if (Markers.isFilled(s)) {
                            double ew = marker.edgeWidth.getValue(i);
                            Color fc = shapeFillColor.getValue(i);
                            Color oc = shapeOutlineColor.getValue(i);

                            // Outlines taken from mapped marker colors get the outline style's
                            // transparency in place of their own.
                            if (undoAlpha)
                                oc = applyNewTransparency(oc, markerOutlineStyle.getTransparency());

                            // An outline style width below 1 keeps the computed edge width and
                            // paints the outline in the fill color, so no separate outline shows.
                            if (useMarkerOutlineAttrsThickness) {
                                if (markerOutlineStyle.getWidth() < 1) {
                                    eWidth.addValue(ew);
                                    oc = fc;
                                } else
                                    eWidth.addValue(markerOutlineStyle.getWidth());
                            } else {
                                eWidth.addValue(ew);
                            }

                            // Skins draw the outline in the fill color.
                            if (skinType != 0)
                                oc = fc;

                            mColor.addValue(fc);
                            eColor.addValue(oc);
                            // A visible outline wider than 1 enlarges the marker by its width:
                            // size 8 with edge 2 becomes 10.
                            if (ew > 1 && !fc.equals(oc))
                                size.addValue(marker.size.getValue(i) + ew);
                            else
                                size.addValue(marker.size.getValue(i));
                        } else {
                            // Unfilled types keep their mapped colors, or the marker style color
                            // when useMarkerAttrsColor is set.
                            if (useMarkerAttrsColor) {
                                mColor.addValue(applyDataTransparency(markerStyle.getColor(), markerStyle.getTransparency()));
                                eColor.addValue(applyDataTransparency(markerStyle.getColor(), markerStyle.getTransparency()));
                            } else {
                                mColor.addValue(marker.color.getValue(i));
                                eColor.addValue(marker.edgeColor.getValue(i));
                            }
                            eWidth.addValue(marker.edgeWidth.getValue(i));
                            size.addValue(marker.size.getValue(i));
                        }
                        // Types 0 and 16 are drawn as 187 and 188 in this mode;
                        // getModifiedMarkerShapes applies the same substitution for legends.
                        if (s == 0) {
                            type.addValue(187);
                        } else if (s == 16) {
                            type.addValue(188);
                        } else {
                            type.addValue(s);
                        }
                    }
                } catch (MissingValueException e) {
                }

                // The marker now reads the precomputed vectors instead of the mappers.
                marker.color.connectFrom(mColor);
                marker.edgeColor.connectFrom(eColor);
                marker.edgeWidth.connectFrom(eWidth);
                marker.size.connectFrom(size);
                marker.type.connectFrom(type);
            }
        }

        // Same condition as isAutoPointLabel.
        if (vertexLabelOn || (labelVar != null && dataLabelPosition == DATALABEL_AUTO)) {

            if (labelVar != null) {
                if (stackedLabelVar != null)
                    plLayout.label.connectFrom(stackedLabelVar.value);
                else {
                    if (numericLabel)
                        plLayout.label.connectFrom(((NumericVariable) labelVar).formattedValue);
                    else
                        plLayout.label.connectFrom(((StringVariable) labelVar).formattedValue);
                }
            } else {
                // Without a label column the response values become labels, read from the mapper
                // input, so stacked displays label the accumulated values.
                Variable labelVar;
                if (numericResponse) {
                    labelVar = new NumericVectorVariable();
                    ((NumericVectorVariable) labelVar).connectFrom(
                            ((ContinuousRangeToNumericMapper) responseMapper).input);
                } else {
                    labelVar = new StringVectorVariable();
                    ((StringVectorVariable) labelVar).connectFrom(
                            ((StringToNumericMapper) responseMapper).input);
                }
                // An explicit label format wins; otherwise the response format of the matching
                // role is used.
                if (labelFormat != null)
                    labelVar.setFormat(new GTKFormat(labelFormat));
                else {
                    SASFormat fmt;

                    // reset the label format so we handle label=response correctly
                    if (isMultiResponse())
                        fmt = getFormat(Roles.MULTI_RESPONSE);
                    else
                        fmt = getFormat(Roles.RESPONSE);


                    // A numeric response without a format gets the default format; otherwise the
                    // format is widened by getFormatWithMaxWidth.
                    if (fmt == null && numericResponse)
                        fmt = DataModel.defaultFormat;
                    else
                        fmt = getFormatWithMaxWidth(fmt);
                    labelVar.setFormat(new GTKFormat(fmt));
                }
                plLayout.label.connectFrom(labelVar.formattedValue);
            }

            // Labels are placed clear of markers with 2 extra pixels, or 2 pixels alone when
            // markers are off.
            if (markerOn)
                plLayout.setMarkerSize(markerSize + 2);
            else
                plLayout.setMarkerSize(2);

            // Font metrics let the layout measure label sizes.
            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            plLayout.setFontMetrics(fm);
            // Label anchors follow the line points, not the broken-axis marker pipes.
            if (vertical) {
                plLayout.x.connectFrom(timePipe);
                plLayout.y.connectFrom(responseMapper);
            } else {
                plLayout.y.connectFrom(timePipe);
                plLayout.x.connectFrom(responseMapper);
            }

            // The raster label takes its text, position and alignment from the layout's outputs.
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

        // Each highlight pipe gets its own tag image, shown only on rows where its boolean vector
        // is true.
        if (isConditionalHilited()) {

            for (int i = 0; i < getNumCHPipes(); i++) {
                BooleanVector bv = getCHPipe(i);
                Image tag = RPFUtil.newTagElement(i, true,
                        networkRoot.getChannel().getComponent());

                networkRoot.addElement(tag);
                // Tags are anchored at the line points.
                tag.transform.translateX.connectFrom(timePipe);
                tag.transform.translateY.connectFrom(responseMapper);
                tag.horizontalJustification.setValue(2);
                tag.verticalJustification.setValue(0);
                tag.visibility.connectFrom(bv);
            }
        }

        // Reached only when every element was built.
        needConnect = false;
        return true;
    }

    /**
     * Rebuilds the color from its RGB parts, discarding any alpha already on it, before the new
     * transparency is applied.
     */
    private Color applyNewTransparency(Color c, double transparency) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        Color c2 = new Color(r, g, b);
        return applyDataTransparency(c2, transparency);
    }

    /**
     * Delegates with the same arguments to getMaximumIntervalSize.
     */
    private double getDefaultIntervalClusterSize(double minInterval,
            PositionEncoder encoder, boolean estimate) {
        return getMaximumIntervalSize(minInterval, encoder, estimate);
    }

    /**
     * First row whose value throws MissingValueException, or -1 when none; the stacked branch uses
     * it to find a row for the missing-group category.
     */
    private int getFirstMissingValueIndex(Variable var) {

        int n = var.getValueCount();
        for (int i = 0; i < n; i++) {
            try {
                if (var instanceof NumericVariable)
                    ((NumericVariable) var).value.getValue(i);
                else
                    ((StringVariable) var).value.getValue(i);
            } catch (MissingValueException m) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Converts multi-response data to long form: each response becomes a block of n rows with the
     * time, its value and its label as the group. Every attribute variable is then pointed at that
     * label column so responses get distinct colors, line patterns and shapes.
     */
    private void preProcessVars() {
        //if multiresponse
        timeVar_sav = timeVar;
        // n is the original row count; the long columns hold n times the number of responses.
        int n = ((NumericVariable) timeVar).getValueCount();

        // stack all responses one after another into single time, response and group columns
        int nResp = multiResponseVars.length;
        int rows = n * nResp;
        double tval[] = new double[rows];
        double resp[] = new double[rows];
        String grp[] = new String[rows];
        // Tooltip strings are built row by row alongside the data, because the stacked rows have
        // no source columns a default tooltip could read.
        StringVector probeInfoTime = new StringVector();
        StringVector probeInfoResp = new StringVector();
        probeInfoTime.setSize(rows);
        probeInfoResp.setSize(rows);

        // Response i normally fills rows i*n to i*n+n-1.
        for (int i = 0; i < nResp; i++) {
            String g = multiResponseVars[i].getLabel();
            //if group order is preserved
            int offset = i * n;
            // With a group order set, a response's block moves to the position of its label in the
            // reordered labels: a label at position 2 starts its block at row 2n.
            if (groupOrder != 0) {
                for (int l = 0; l < responseCount; l++) {
                    if (multiResponseLabels[l].equals(g)) {
                        offset = l * n;
                        break;
                    }
                }
            }

            String tLabel = timeVar_sav.getLabel();
            String rLabel = g;

            for (int j = 0; j < n; j++) {

                String formattedTimeV;
                try {
                    // A missing time becomes NaN and shows as "." in the tooltip.
                    tval[offset + j] = ((NumericVariable) timeVar).value.getValue(j);
                    formattedTimeV = ((NumericVariable) timeVar).formattedValue.getValue(j);
                } catch (MissingValueException v) {
                    tval[offset + j] = Double.NaN;
                    formattedTimeV = ".";
                }
                String formattedRespV;
                try {
                    // A missing response likewise becomes NaN and ".".
                    resp[offset + j] = multiResponseVars[i].value.getValue(j);
                    formattedRespV = multiResponseVars[i].formattedValue.getValue(j);
                } catch (MissingValueException v) {
                    resp[offset + j] = Double.NaN;
                    formattedRespV = ".";
                }
                grp[offset + j] = g;
                probeInfoTime.setValueAt(tLabel + " = " + formattedTimeV, offset + j);
                probeInfoResp.setValueAt(rLabel + " = " + formattedRespV, offset + j);
            }
        }

        // The long columns replace the original variables; the original time variable is kept in
        // timeVar_sav.
        timeVar = new NumericVectorVariable();
        ((NumericVectorVariable) timeVar).connectFrom(tval);
        timeVar.setLabel(timeVar_sav.getLabel());

        responseVar = new NumericVectorVariable();
        ((NumericVectorVariable) responseVar).connectFrom(resp);
        groupVar = new StringVectorVariable();
        ((StringVectorVariable) groupVar).connectFrom(grp);
        // Every attribute role reads the response label column, so each response is styled as its
        // own group.
        colorVar = groupVar;
        lineVar = groupVar;
        lineColorVar = groupVar;
        shapeVar = groupVar;
        shapeColorVar = groupVar;
        stringGroupVar = (StringVariable) groupVar;

        // The marker fill role joins only in filled-and-outlined mode.
        if (filledOutlinedMarker) {
            shapeFillColorVar = groupVar;
        }

        // Tooltips show "time label = value" and "response label = value" with an empty connection
        // string between them.
        if (probe != null) {
            probe.removeAll();
            probe.addPipe(" ", probeInfoTime);
            probe.addPipe(" ", probeInfoResp);
            probe.setConnectionString("");
        }
    }

    /**
     * Points timeVar back at the original and clears every variable preProcessVars pointed at the
     * label column.
     */
    private void postProcessVars() {
        //reset time variable..
        timeVar = timeVar_sav;
        groupVar = null;
        colorVar = null;
        lineColorVar = null;
        lineVar = null;
        shapeVar = null;
        shapeColorVar = null;
        stringGroupVar = null;
        shapeFillColorVar = null;
    }

    /**
     * Color for category i from the group index at its first row, one-based into colorArray with
     * wrap-around: an index of 5 with 4 colors gives cl[0].
     */
    private Color getIndexColor(ColorEncoder encoder, Variable colorvar, int i, ColorAttr defaultAttr) {
        Color[] cl = encoder.colorArray;
        int obs = ((StringVariable) colorvar).getFirstOccurringValueIndex(i);
        Color c;
        try {
            int idx = (int) ((NumericVariable) gIndexVar).value.getValue(obs) - 1;
            // A negative transparency on the default attributes means the overlay's data
            // transparency is used; otherwise that transparency is applied.
            if (defaultAttr.getTransparency() < 0) {
                c = applyDataTransparency(cl[idx % cl.length]);
            } else {
                //just apply the defaultAttr transparency
                c = Overlay.applyTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
            }
        } catch (MissingValueException mm) {
            // A missing index falls back to the default attributes' color.
            c = applyDataTransparency(defaultAttr);
        }
        return c;
    }

    /**
     * When scaled markers are on, markers shrink by the fourth root of the smaller
     * channel-to-component ratio, never below 5 or above the original size. Size 10 at a quarter
     * of the component's height and width gives 10 * 0.25^0.25 plus 0.5, about 7.57, truncated to
     * 7.
     */
    private int getScaledMarkerSize(int size) {
        if (scaleMarkers) {
            double ratio_h = (double) networkRoot.getChannel().getHeight() / (double) compHeight;
            double ratio_w = (double) networkRoot.getChannel().getWidth() / (double) compWidth;
            int newSize = (int) (size * Math.pow(Math.min(ratio_w, ratio_h), 0.25) + 0.5);
            size = Math.min(size, Math.max(5, newSize));
        }
        return size;
    }

    /**
     * Returns the response value the baseline and lower fill edge sit at. min and max are the
     * value map's input limits, and the Extend values are the data values at the encoder's ends;
     * both pairs swap on a reversed axis.
     */
    private double getBaselineValue() {
        double min, max, minExtend, maxExtend, baseVal = 0.0;
        Encoder encoder = vertical ? yEncoder : xEncoder;
        // For a string response the encoder's lower limit is returned as it is.
        if (!numericResponse) return ((PositionEncoder) encoder).getLowerLimit();

        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) encoder.getValueMap();
        min = crnm.getInputMin();
        max = crnm.getInputMax();

        // Inverting the encoder's end limits gives the data values at the padded axis ends, beyond
        // the data minimum and maximum.
        minExtend = crnm.getInverseValue(((PositionEncoder) encoder).getLowerLimit());
        maxExtend = crnm.getInverseValue(((PositionEncoder) encoder).getUpperLimit());

        // On a reversed axis min is the value at the lower limit, so both pairs swap to keep min
        // and minExtend on the same end.
        if (((PositionEncoder) encoder).isReversed()) {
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
                // Automatic: data from -3 to 8 spans zero, so the baseline is 0; data from 5 to 20
                // is all positive, so it is minExtend, and all-negative data uses maxExtend, the
                // end nearer zero.
                if (max * min <= 0) {
                    baseVal = 0;
                } else if (min > 0) {
                    baseVal = minExtend;
                } else {
                    baseVal = maxExtend;
                }
                break;
        }
        return baseVal;
    }

    /**
     * Returns the preferred inner margin for this <code>Overlay</code>.
     *
     * @return the preferred inner margin for this <code>Overlay</code>.
     */
    public Insets getPreferredInnerMargin() {
        // Half of each preferred offset, rounded up, pads both sides: an X offset of 7 gives 4
        // pixels left and right.
        int left = (int) Math.ceil(getPreferredOffset((byte) 1) / 2.0);
        int right = left;
        int top = (int) Math.ceil(getPreferredOffset((byte) 2) / 2.0);
        int bottom = top;

        // Highlight tags need at least their own width on the left and height at the bottom.
        if (isConditionalHilited()) {
            left = Math.max(left, RPFUtil.getCalloutTagWidth());
            bottom = Math.max(bottom, RPFUtil.getCalloutTagHeight());
        }

        return new Insets(top, left, bottom, right);
    }

    /**
     * Returns the preferred offset in the specified dimension.
     *
     * @param dimension the dimension - X (1) or Y (2) - to get the
     *                  preferred offset for.
     * @return the preferred offset in the specified dimension.
     */
    public double getPreferredOffset(byte dimension) {

        // Along the time axis in cluster mode the offset is one interval's cluster extent, widened
        // when an element is wider than its group slot; other axes and modes use the element size
        // plus padding on both sides.
        double offset = 0.0;

        if (vertical) {
            if (dimension == 1) {
                xEncoder.getValueMap();

                // Time lies on X in a vertical series, so the cluster rule applies to dimension 1
                // here and to dimension 2 in a horizontal series.
                if (getGroupDisplayInUse() == CLUSTER) {
                    // With no measurable interval the offset is a quarter of the axis span, with
                    // no padding added.
                    double intvl = getMinimumInterval(Roles.TIME);
                    if (intvl == 0) {
                        offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                    } else {
                        offset =
                                getDefaultIntervalClusterSize(intvl, xEncoder, true);
                        // Interval extent 40 with 4 groups gives a slot of 10; a 13 pixel element
                        // adds 3, giving 43 before padding. The stored maximum is the one written
                        // by updateNumberOfGroupPerCategory.
                        int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                        double groupSize = offset / maxGroups;
                        int scale = getElementOffset();
                        if (scale > groupSize)
                            offset += (scale - groupSize);
                        offset += 2 * StatGraph.getExtraPadding();
                    }
                } else {
                    // Overlay and stacked modes need room for one element plus padding.
                    offset = getElementOffset() + 2 * StatGraph.getExtraPadding();
                }
            } else if (dimension == 2) {
                offset = getElementOffset() + 2 * StatGraph.getExtraPadding();
            }
        } else {
            if (dimension == 1) {
                offset = getElementOffset() + 2 * StatGraph.getExtraPadding();
            } else if (dimension == 2) {
                yEncoder.getValueMap();

                // Horizontal series cluster along Y, with the same rules as the vertical X branch.
                if (getGroupDisplayInUse() == CLUSTER) {
                    double intvl = getMinimumInterval(Roles.TIME);
                    if (intvl == 0) {
                        offset = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                    } else {
                        offset =
                                getDefaultIntervalClusterSize(intvl, yEncoder, true);
                        int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                        double groupSize = offset / maxGroups;
                        int scale = getElementOffset();
                        if (scale > groupSize)
                            offset += (scale - groupSize);
                        offset += 2 * StatGraph.getExtraPadding();
                    }
                } else {
                    offset = getElementOffset() + 2 * StatGraph.getExtraPadding();
                }
            }
        }

        return offset;
    }

    /**
     * Returns the offset of an element in the display
     */
    private int getElementOffset() {

        // The larger of twice the line width minus one and, with markers on, the scaled marker
        // size plus its edge width: width 2 gives 3, and a 7 pixel marker with a 1 pixel edge
        // raises it to 8.
        double lw = lineStyle.getWidth();
        int offset = (int) lw * 2 - 1;

        // The marker size is scaled the same way connectNetwork scales it.
        if (isMarkerOn()) {
            int ms = getScaledMarkerSize(markerStyle.getSize());
            int edgeWidth = StatGraph.getMarkerEdgeWidth(ms, markerStyle.getWeight());
            offset = Math.max(offset, (ms + edgeWidth));
        }

        return offset;
    }

    /**
     * Gets the uniqueValues of the group specified by the role.
     *
     * @param role the role for the variable.
     */
    public String[] getRawUniqueValues(short role) {
        // In multi-response mode every role's values are the response labels.
        if (isMultiResponse()) return multiResponseLabels;
        return super.getRawUniqueValues(role);
    }

    /**
     * Gets the uniqueValues of the group specified by the role.
     *
     * @param role the role for the variable.
     */
    public String[] getUniqueValues(short role) {
        // Returns a role's category values in the order groups are drawn: sorted through the raw
        // numeric or formatted group for group orders 1 and 2, reversed for order 3, and with
        // missing groups filtered out unless they are shown.
        if (isMultiResponse()) return multiResponseLabels;
        StringVariable group = (StringVariable) connectCategory(role, true);
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);

        // Sorting and filtering use the group variable, so attribute values follow group order.
        if (groupVar != null) {
            Variable rawGroup = StatGraph.isOLAP() ? group : connectRaw(Roles.GROUP);
            vp.addVariable(rawGroup);
            // Numeric groups sort by raw value, character groups by the role's formatted value.
            if (getGroupOrder() != 0 && getGroupOrder() != 3) {
                int sort = (getGroupOrder() == 1) ? 1 : 2;
                if (groupVar instanceof NumericVariable) {
                    vp.setSort(rawGroup, sort);
                } else {
                    vp.setSort(group, sort);
                }
            }
            // Rows with a missing group are excluded when missing groups are hidden.
            if (!missingGroupOn)
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
        }
        // Values are read after the processor has applied sorting and filtering.
        String[] gv = new String[group.getUniqueValueCount()];
        for (int i = 0; i < gv.length; i++) {
            try {
                // Order 3 reverses the unique values; a missing value leaves its entry null.
                if (groupOrder == 3)
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                else
                    gv[i] = group.uniqueValue.getValue(i);
            } catch (MissingValueException mve) {
            }
        }
        return gv;
    }

    /**
     * Returns an array of line patterns used in this overlay.
     *
     * @return an array of line patterns used in this overlay.
     */
    public int[] getLinePatterns() {

        // No lines give no patterns; without a line encoder one fixed pattern comes from
        // lineStyle.
        if (!isLineOn()) return new int[0];

        if (lineEncoder == null) {
            return new int[]{lineStyle.getLinePattern()};
        } else if (isMultiResponse()) {
            return getResponsePatterns();
        } else {
            return getGroupPatterns();
        }
    }

    /**
     * Returns an array of line widths used in this overlay.
     *
     * @return an array of line widths used in this overlay.
     */
    public int[] getLineWidths() {
        // One width from lineStyle, matching connectNetwork, which uses lineStyle's width for
        // every category.
        return new int[]{lineStyle.getWidth()};
    }

    /**
     * Returns an array of line colors used in this overlay.
     *
     * @return an array of line colors used in this overlay.
     */
    public Color[] getLineColors() {

        // No lines give no colors; without a line color encoder one color from lineStyle with data
        // transparency.
        if (!isLineOn()) return new Color[0];

        if (lineColorEncoder == null) {
            return new Color[]{applyDataTransparency(lineStyle.getColor())};
        } else if (isMultiResponse()) {
            return getResponseColors(Roles.LINECOLOR);
        } else {
            return getGroupColors(Roles.LINECOLOR);
        }
    }

    /**
     * Returns an array of fill colors used in this overlay.
     *
     * @return an array of fill colors used in this overlay.
     */
    public Color[] getFillColors() {

        // No fill gives no colors; without a fill encoder one color from fillStyle.
        if (!isFillOn()) return new Color[0];

        if (colorEncoder == null) {
            return new Color[]{applyDataTransparency(fillStyle)};
        } else if (isMultiResponse()) {
            return getResponseColors(Roles.COLOR);
        } else {
            return getGroupColors(Roles.COLOR);
        }
    }

    /**
     * Returns an array of marker colors used in this overlay.
     *
     * @return an array of marker colors used in this overlay.
     */
    public Color[] getMarkerColors() {

        if (!isMarkerOn()) return new Color[0];

        if (shapeColorEncoder == null) {
            return new Color[]{applyDataTransparency(markerStyle)};
        } else if (isMultiResponse()) {
            // Mirrors connectNetwork: with lines on and no line color encoder, markers take the
            // line color at the marker's transparency.
            if (lineOn && lineColorEncoder == null)
                return new Color[]{applyDataTransparency(lineStyle.getColor(), markerStyle.getTransparency())};
            else
                return getResponseColors(Roles.SHAPECOLOR);
        } else {
            // The same rule applies to grouped single responses.
            if (lineOn && lineColorEncoder == null) {
                return new Color[]{applyDataTransparency(lineStyle.getColor(), markerStyle.getTransparency())};
            } else {
                return getGroupColors(Roles.SHAPECOLOR);
            }
        }
    }

    /**
     * Returns an array of marker fill colors used in this overlay.
     *
     * @return an array of marker fill colors used in this overlay.
     */
    public Color[] getMarkerFillColors() {

        if (!isMarkerOn()) return new Color[0];

        // Matches connectNetwork, which gives the fill style the marker style's transparency
        // before drawing.
        markerFillStyle.setTransparency(markerStyle.getTransparency());

        if (shapeFillColorEncoder == null) {
            return new Color[]{applyDataTransparency(markerFillStyle)};
        } else if (isMultiResponse()) {
            return getResponseColors(Roles.SHAPEFILLCOLOR);
        } else {
            return getGroupColors(Roles.SHAPEFILLCOLOR);
        }
    }

    /**
     * Follows the outline rules of the filled-marker pass: fixed outline style when requested or
     * when no marker color encoder exists, the line colors when lines are on, and otherwise
     * per-group marker colors.
     */
    public Color[] getMarkerOutlineColors() {
        if (!isMarkerOn()) return new Color[0];
        if (useMarkerOutlineAttrsColor || shapeColorEncoder == null) {
            return new Color[]{applyDataTransparency(markerOutlineStyle)};
        }
        if (isMultiResponse()) {
            // Multi-response outlines follow line colors when lines are on, otherwise marker
            // colors with outline transparency.
            if (!lineOn)
                return getResponseColors(Roles.SHAPEOUTLINECOLOR);
            else
                return getLineColors();
        } else {
            // With lines on, a group attribute map with a line color variable supplies outline
            // colors from the map's line colors.
            if (lineOn) {
                if (hasAttrVar("GROUP") && lineColorVar != null) {
                    return getGroupColors(Roles.SHAPEOUTLINECOLOR);
                } else {
                    return getLineColors();
                }
            } else {
                return getGroupColors(Roles.SHAPEOUTLINECOLOR);
            }
        }
    }

    /**
     * Returns an array of marker shapes used in this overlay.
     *
     * @return an array of marker shapes used in this overlay.
     */
    public int[] getMarkerShapes() {

        // No markers give no shapes; without a shape encoder one shape from markerStyle.
        if (!isMarkerOn()) return new int[0];

        if (shapeEncoder == null) {
            return new int[]{markerStyle.getShape()};
        } else if (isMultiResponse()) {
            return getResponseShapes();
        } else {
            return getGroupShapes();
        }
    }

    /**
     * Returns an array of marker widths used in this overlay.
     *
     * @return an array of marker widths used in this overlay.
     */
    public int[] getMarkerWidths() {
        // One size and one weight apply to every marker.
        return new int[]{markerStyle.getSize()};
    }

    /**
     * Returns an array of marker weights used in this overlay.
     *
     * @return an array of marker weights used in this overlay.
     */
    public int[] getMarkerWeights() {
        return new int[]{markerStyle.getWeight()};
    }

    /**
     * Returns an array of group values used in this overlay.
     *
     * @return an array of group values used in this overlay, empty if none are
     *         used.
     */
    public String[] getGroupValues() {
        // Multi-response group values are the response labels.
        if (isMultiResponse()) return multiResponseLabels;
        if (groupVar != null) {
            // OLAP groups list the children of the group level's subtree in tree order.
            if (groupVar instanceof OLAPLevelVariable) {
                OLAPVariableFactory fac = model.getOLAPVarFactory();
                ArrayList list = new ArrayList();
                list.add(groupVar.getColumnName());
                DataTreeGroupNode n = fac.createSubTree(list);
                String[] values = new String[n.getChildCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = n.getChildAt(i).toString();
                }
                return values;

            } else {
                // Orders 1 and 2 request sorted unique values; orders 0 and 3 take them unsorted.
                if (groupOrder != 0 && groupOrder != 3) {
                    return getUniqueGroupValues(Roles.GROUP,
                            (groupOrder == 1) ? 1 : 2);
                } else {
                    return getUniqueGroupValues(Roles.GROUP);
                }
            }
        } else {
            return new String[]{};
        }
    }

    /**
     * Shapes for legend entries: first from a GROUP attribute map, then the encoder's shape list
     * by value, or by group index when one exists.
     */
    private int[] getGroupShapes() {
        DiscreteAttrMapper groupAttrMapper = null;
        if (hasAttrVar("GROUP"))
            groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
        StringVariable shapeV = (StringVariable) connectCategory(Roles.SHAPE, true);
        NumericVectorVariable indexV = (gIndexVar == null) ?
                null : (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);

        // With a group index and group order 1 or 2, the shape and index variables are registered
        // on a processor sorted by the group, as getUniqueValues sorts, so first-occurrence
        // lookups line up with the values.
        if (indexV != null && getGroupOrder() != 0 && getGroupOrder() != 3) {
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
            if (!missingGroupOn)
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
        }
        // Sized to the unique shape values once they are known.
        int shapes[] = new int[0];
        HashMap ht = shapeEncoder.shapeList;
        int sl[] = shapeEncoder.shapeArray;

        String[] values = getUniqueValues(Roles.SHAPE);
        shapes = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            shapes[i] = -1;
            String gval = values[i];
            // The attribute mapper's shape wins when it gives one; a negative result falls back
            // below.
            if (groupAttrMapper != null) {
                shapes[i] = groupAttrMapper.getMarkerSymbol(gval);
            }
            // -1 marks no shape found yet.
            if (shapes[i] < 0) {
                if (indexV == null) {
                    shapes[i] = ((Integer) ht.get(gval)).intValue();
                } else {
                    // Order 3 reverses the values, so the first-occurrence lookup mirrors the
                    // index.
                    int obs = (groupOrder == 3) ?
                            shapeV.getFirstOccurringValueIndex(values.length - 1 - i) :
                            shapeV.getFirstOccurringValueIndex(i);
                    try {
                        int idx = (int) ((NumericVariable) indexV).value.getValue(obs) - 1;
                        shapes[i] = sl[idx % sl.length];
                    } catch (MissingValueException mm) {
                        shapes[i] = markerStyle.getShape();
                    }
                }
            }
        }

        return shapes;
    }

    /**
     * Legend colors for a role, from a GROUP attribute map, the encoder's color list by value, or
     * the encoder's color array by group index. SHAPEOUTLINECOLOR reads marker colors but uses the
     * outline style's transparency.
     */
    private Color[] getGroupColors(int role) {

        DiscreteAttrMapper groupAttrMapper = null;
        if (hasAttrVar("GROUP"))
            groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");

        StringVariable colorV = null;
        HashMap ht = null;
        Color cl[] = null;
        String values[] = null;

        // The OLAP path reads the line color role's values and colorEncoder's list, keeping the
        // first color for each distinct top-level value; the array is sized by the group value
        // count, so slots past the last distinct value stay null.
        if (StatGraph.isOLAP()) {
            values = getUniqueValues(Roles.LINECOLOR);
            ht = colorEncoder.colorList;
            cl = new Color[getGroupValues().length];

            ArrayList gValues = new ArrayList();
            int cnt = 0;
            for (int i = 0; i < values.length; i++) {
                String str = Overlay.getTopLevelValue(values[i]);
                if (!gValues.contains(str)) {
                    cl[cnt++] = (Color) ht.get(values[i]);
                    gValues.add(str);
                }
            }
            return cl;
        } else {

            // Picks the category variable, encoder list, color array, values and fallback style
            // for the role.
            ColorAttr defaultAttr = null;
            switch (role) {
                case Roles.COLOR:
                    colorV = (StringVariable) connectCategory(Roles.COLOR, true);
                    ht = colorEncoder.colorList;
                    cl = colorEncoder.colorArray;
                    values = getUniqueValues(Roles.COLOR);
                    defaultAttr = fillStyle;
                    break;
                case Roles.LINECOLOR:
                    colorV = (StringVariable) connectCategory(Roles.LINECOLOR, true);
                    ht = lineColorEncoder.colorList;
                    cl = lineColorEncoder.colorArray;
                    values = getUniqueValues(Roles.LINECOLOR);
                    defaultAttr = lineStyle;
                    break;
                case Roles.SHAPECOLOR:
                    colorV = (StringVariable) connectCategory(Roles.SHAPECOLOR, true);
                    ht = shapeColorEncoder.colorList;
                    cl = shapeColorEncoder.colorArray;
                    values = getUniqueValues(Roles.SHAPECOLOR);
                    defaultAttr = markerStyle;
                    break;
                // Outline colors read the marker color role but fall back to the outline style.
                case Roles.SHAPEOUTLINECOLOR:
                    colorV = (StringVariable) connectCategory(Roles.SHAPECOLOR, true);
                    ht = shapeColorEncoder.colorList;
                    cl = shapeColorEncoder.colorArray;
                    values = getUniqueValues(Roles.SHAPECOLOR);
                    defaultAttr = markerOutlineStyle;
                    break;
                case Roles.SHAPEFILLCOLOR:
                    colorV = (StringVariable) connectCategory(Roles.SHAPEFILLCOLOR, true);
                    ht = shapeFillColorEncoder.colorList;
                    cl = shapeFillColorEncoder.colorArray;
                    values = getUniqueValues(Roles.SHAPEFILLCOLOR);
                    defaultAttr = markerFillStyle;
                    break;
            }
            // The group index column is reconnected raw for these lookups.
            NumericVectorVariable indexV = (gIndexVar == null) ?
                    null : (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);

            // Same sorting set-up as getGroupShapes, so first-occurrence lookups follow group
            // order.
            if (indexV != null && getGroupOrder() != 0 && getGroupOrder() != 3) {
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
                } else {
                    vp.setSort(fmtGroup, sort);
                }
                if (!missingGroupOn)
                    vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }

            Color[] colors = new Color[values.length];
            for (int i = 0; i < values.length; i++) {
                String gval = values[i];
                Color c = null;
                // The attribute map color is used when it has one, with the role's default
                // transparency applied.
                if (groupAttrMapper != null) {
                    switch (role) {
                        case Roles.COLOR:
                            c = groupAttrMapper.getFillColor(gval);
                            break;
                        case Roles.LINECOLOR:
                            c = groupAttrMapper.getLineColor(gval);
                            break;
                        case Roles.SHAPECOLOR:
                            c = groupAttrMapper.getMarkerColor(gval);
                            break;
                       case Roles.SHAPEOUTLINECOLOR:
                            c = groupAttrMapper.getLineColor(gval); // marker outline uses the line color
                            break;
                       case Roles.SHAPEFILLCOLOR:
                            c = groupAttrMapper.getFillColor(gval);
                            break;
                    }
                    // A null color from the map leaves the slot for the fallbacks below.
                    if (c != null)
                        colors[i] = applyDataTransparency(c, defaultAttr.getTransparency());
                }

                // Fallbacks: the encoder's list by value, or the color array by group index.
                if (colors[i] == null) {
                    if (indexV == null) {
                        colors[i] = (Color) ht.get(gval);
                        // Outline colors drop their alpha and take the outline style's
                        // transparency.
                        if (role == Roles.SHAPEOUTLINECOLOR)
                            colors[i] = applyNewTransparency(colors[i], defaultAttr.getTransparency());
                    } else {
                        // Order 3 mirrors the index, as in getGroupShapes.
                        int obs = (groupOrder == 3) ?
                                colorV.getFirstOccurringValueIndex(values.length - 1 - i) :
                                colorV.getFirstOccurringValueIndex(i);
                        try {
                            int idx = (int) ((NumericVariable) indexV).value.getValue(obs) - 1;
                            colors[i] = applyDataTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
                        } catch (MissingValueException mm) {
                            colors[i] = applyDataTransparency(defaultAttr);
                        }
                    }
                }
            }
            return colors;
        }
    }

    /**
     * Legend line patterns from a GROUP attribute map, the encoder's style list by value, or the
     * style array by group index.
     */
    private int[] getGroupPatterns() {

        // The OLAP path keeps the first pattern for each distinct top-level value, sized by the
        // group value count.
        if (StatGraph.isOLAP()) {
            LineAttrs ll[] = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;
            String[] values = getUniqueValues(Roles.LINE);
            int[] pattern = new int[getGroupValues().length];

            ArrayList gValues = new ArrayList();
            int cnt = 0;
            for (int i = 0; i < values.length; i++) {
                String str = Overlay.getTopLevelValue(values[i]);
                if (!gValues.contains(str)) {
                    pattern[cnt++] = ((LineAttrs) ht.get(values[i])).getLinePattern();
                    gValues.add(str);
                }
            }
            return pattern;
        } else {

            StringVariable lineV = (StringVariable) connectCategory(Roles.LINE, true);
            NumericVectorVariable indexV = (gIndexVar == null) ?
                    null : (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);

            if (indexV != null && getGroupOrder() != 0 && getGroupOrder() != 3) {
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
                } else {
                    vp.setSort(fmtGroup, sort);
                }
                if (!missingGroupOn)
                    vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }

            // Same sorting set-up as getGroupShapes precedes these lookups.
            LineAttrs ll[] = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;
            String[] values = getUniqueValues(Roles.LINE);
            int[] pattern = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                pattern[i] = -1;
                String gval = values[i];
                // A pattern of -1 from the attribute map means it has none for that value.
                if (hasAttrVar("GROUP")) {
                    DiscreteAttrMapper groupAttrMapper =
                            (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                    pattern[i] = groupAttrMapper.getLinePattern(gval);
                }
                // A pattern still -1 falls back to the encoder, and a missing index falls back to
                // lineStyle.
                if (pattern[i] == -1) {
                    if (indexV == null) {
                        pattern[i] = ((LineAttrs) ht.get(gval)).getLinePattern();
                    } else {
                        int obs = (groupOrder == 3) ?
                                lineV.getFirstOccurringValueIndex(values.length - 1 - i) :
                                lineV.getFirstOccurringValueIndex(i);
                        try {
                            int idx = (int) ((NumericVariable) indexV).value.getValue(obs) - 1;
                            pattern[i] = ll[idx % ll.length].getLinePattern();
                        } catch (MissingValueException mm) {
                            pattern[i] = lineStyle.getLinePattern();
                        }
                    }
                }
            }
            return pattern;
        }
    }

    /**
     * Multi-response colors come straight from the encoder's color list, keyed by response label.
     */
    private Color[] getResponseColors(int role) {
        HashMap ht = null;
        String[] values = null;
        switch (role) {
            case Roles.COLOR:
                ht = colorEncoder.colorList;
                values = getUniqueValues(Roles.COLOR);
                break;
            case Roles.LINECOLOR:
                ht = lineColorEncoder.colorList;
                values = getUniqueValues(Roles.LINECOLOR);
                break;
            case Roles.SHAPECOLOR:
            case Roles.SHAPEOUTLINECOLOR:
                ht = shapeColorEncoder.colorList;
                values = getUniqueValues(Roles.SHAPECOLOR);
                break;
            case Roles.SHAPEFILLCOLOR:
                ht = shapeFillColorEncoder.colorList;
                values = getUniqueValues(Roles.SHAPEFILLCOLOR);
                break;
        }
        Color[] colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
            colors[i] = (Color) ht.get(values[i]);
            // Outline colors take markerOutlineStyle's transparency in place of their own alpha.
            if (role == Roles.SHAPEOUTLINECOLOR)
                colors[i] = applyNewTransparency(colors[i], markerOutlineStyle.getTransparency());
        }
        return colors;
    }

    /**
     * Patterns from the encoder's style list, keyed by response label.
     */
    private int[] getResponsePatterns() {
        HashMap ht = lineEncoder.styleList;
        String[] values = getUniqueValues(Roles.LINE);
        int[] pattern = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            pattern[i] = ((LineAttrs) ht.get(values[i])).getLinePattern();
        }
        return pattern;
    }

    /**
     * Shapes from the encoder's shape list, keyed by response label.
     */
    private int[] getResponseShapes() {
        int shapes[] = new int[0];
        HashMap ht = shapeEncoder.shapeList;
        String[] values = getUniqueValues(Roles.SHAPE);
        shapes = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            shapes[i] = ((Integer) ht.get(values[i])).intValue();
        }

        return shapes;
    }

    /**
     * Codes 0, 4, 5, 6 and 10 always contribute; 1, 2, 3 and 9 only with markers on; 7 and 11 only
     * with fill on; any other code contributes nothing.
     */
    public boolean hasLegend(int attrType) {
        switch (attrType) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 10:
                return true;
            case 1:
            case 2:
            case 3:
            case 9:
                return markerOn;
            case 7:
            case 11:
                return fillOn;
            default:
                return false;
        }
    }

    /**
     * For each legend entry picks the fill color for filled marker types and the marker color
     * otherwise; arrays shorter than the value list cycle by i modulo their length, so entry 5
     * with 2 shapes uses shape[1].
     */
    private Color[] getCombinedMarkerColor(String[] values, int[] shape,
            Color[] color, Color[] fColor) {
        int n = values.length;
        Color[] combinedColor = new Color[n];
        for (int i = 0; i < n; i++) {
            // Unfilled types use the marker style color when useMarkerAttrsColor is set.
            int s = shape[i % shape.length];
            if (Markers.isFilled(s))
                combinedColor[i] = fColor[i % fColor.length];
            else {
                if (useMarkerAttrsColor)
                    combinedColor[i] = applyDataTransparency(markerStyle.getColor(), markerStyle.getTransparency());
                else
                    combinedColor[i] = color[i % color.length];
            }
        }
        return combinedColor;
    }

    /**
     * Applies the same substitution as connectNetwork's filled-marker pass: 0 becomes 187 and 16
     * becomes 188; null or empty input is returned as given.
     */
    private int[] getModifiedMarkerShapes(int[] shapes) {
        if (shapes == null || shapes.length < 1) return shapes;
        int[] s = new int[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] == 0) {
                s[i] = 187;
            }
            else if (shapes[i] == 16) {
                s[i] = 188;
            }
            else {
               s[i] = shapes[i];
            }
        }
        return s;
    }

    /**
     * Returns the legend information for the specified attribute type or null
     * if no legend item is provided for the specified type.
     *
     * @param attrType the type of attribute to get legend information for.
     * @return the legend information for the specified attribute type or null
     *         if no legend item is provided for the specified type.
     */
    public LegendItem[] getLegendItems(int attrType) {
        // Skins are checked before legend items are built, as before drawing.
        if (skinType != 0) checkDataSkin();

        // Codes 1, 3, 4 and 5 use their role's own variable when present, otherwise the group
        // values; every other code uses the group values.
        String[] values;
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
                break;
        }
        // With no values, or a single null, one entry is made under the legend label.
        if (values == null || values.length == 0 || (values.length == 1 && values[0] == null)) {
            values = new String[]{getLegendLabel()};
        }

        // Shapes are substituted for filled mode so legend markers match the drawn ones.
        int[] shape = getMarkerShapes();
        if (filledOutlinedMarker) {
            shape = getModifiedMarkerShapes(shape);
        }

        // Codes 10, 4 and 5 ask for line-only entries.
        boolean lineOnly = attrType == 10 || attrType == 4
                || attrType == 5;

        // Without markers, for line-only codes, or whenever fill is on, entries show line and fill
        // only.
        if (shape.length == 0 || lineOnly || fillOn) {
            Color[] lcolor = getLineColors();
            int[] pattern = getLinePatterns();
            int[] width = getLineWidths();
            Color[] fcolor = getFillColors();

            int n = values.length;
            LegendItem[] entries = new LegendItem[n];
            for (int i = 0; i < n; i++) {
                LineAttrs attr = null;
                // Any empty line array, as happens when lines are off, leaves the line attributes
                // null.
                if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                    attr = new LineAttrs();
                    attr.setColor(lcolor[i % lcolor.length]);
                    attr.setLinePattern(pattern[i % pattern.length]);
                    attr.setWidth(width[i % width.length]);
                }

                // Fill entries combine the fill color with the line attributes.
                if (fcolor.length > 0) {
                    FillAttrs fillattr = new FillAttrs();
                    fillattr.setColor(fcolor[i % fcolor.length]);
                    entries[i] = new LegendItem(fillattr, attr, values[i], null);
                } else {
                    entries[i] = new LegendItem(attr, null, values[i], null, null, skinType, false);
                }
            }
            return entries;
        }

        // Marker entries may carry line attributes as well, and use the legend images matching the
        // skin.
        java.awt.Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);
        int[] size = getMarkerWidths();
        int[] weight = getMarkerWeights();
        Color[] color = getMarkerColors();
        Color[] olcolor = null;
        Color[] lcolor = getLineColors();
        int[] pattern = getLinePatterns();
        int[] width = getLineWidths();
        // In filled mode marker colors are replaced by fill colors for filled types, and outline
        // colors are fetched.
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
            // Each marker attribute cycles through its array by i modulo the array's length.
            if (color.length > 0) attr.setColor(color[i % color.length]);
            if (size.length > 0) attr.setSize(size[i % size.length]);
            if (weight.length > 0) attr.setWeight(weight[i % weight.length]);
            //lineColor, linePattern, lineWidth
            if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                LineAttrs attr2 = new LineAttrs();
                attr2.setColor(lcolor[i % lcolor.length]);
                attr2.setLinePattern(pattern[i % pattern.length]);
                attr2.setWidth(width[i % width.length]);
                entries[i] = new LegendItem(attr, attr2, values[i], null, null, skinType, false);
                entries[i].setPixelBenderImages(legendPixelBender);
            } else {
                entries[i] = new LegendItem(attr, null, values[i], null, null, skinType, legendPixelBender);
            }

            if (filledOutlinedMarker) {
                LineAttrs outlineAttrs = null;
                int s = shape[i % shape.length];
                // Filled types get outline attributes; the width is -1 unless the outline style's
                // thickness is requested.
                if (Markers.isFilled(s)) {
                    outlineAttrs = new LineAttrs();
                    outlineAttrs.setColor(olcolor[i % olcolor.length]);
                    if (useMarkerOutlineAttrsThickness)
                        outlineAttrs.setWidth(markerOutlineStyle.getWidth());
                    else
                        outlineAttrs.setWidth(-1);
                    entries[i].setMarkerOutlineAttrs(outlineAttrs);
                }
            }

        }
        return entries;
    }

    /**
     * Connect to all the variables for an OLAP data model.
     */
    protected void connectOLAPVars() {
        // OLAP counterpart of connectVars: measures for time and responses and level variables for
        // the group and five attribute roles, registered on one processor with the where clause
        // and conditional highlighting; no row subsets or probe set-up happen here.
        CRD crd = model;

        // time variable
        if (crd.isAvailable(Roles.TIME)) {
            // Unlike the non-OLAP path, an unavailable time role leaves timeVar as it was.
            timeVar = StatGraph.getOLAPMeasureVar(crd, Roles.TIME);
            // The time column is recorded as the category variable of the axis it lies on: Y for
            // horizontal series, X for vertical ones.
            if (!isVertical()) {
                //set model category variable so that continuousrange understands
                crd.getSrcModel().yCategoryVar = timeVar.getColumnName();
            } else {
                crd.getSrcModel().xCategoryVar = timeVar.getColumnName();
            }
        }
        // group variable
        if (crd.isAvailable(Roles.GROUP)) {
            // The group is an OLAP level variable.
            groupVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.GROUP));
        } else {
            groupVar = null;
        }

        //if is multiresponse
        if (isMultiResponse()) {
            // Response i comes from measure role 610 + i, as in the non-OLAP path.
            multiResponseVars = new NumericVariable[responseCount];
            multiResponseLabels = new String[responseCount];
            for (int i = 0; i < responseCount; i++) {
                if (crd.isAvailable(610 + i)) {
                    multiResponseVars[i] = StatGraph.getOLAPMeasureVar(crd,
                            (short) (610 + i));
                    multiResponseLabels[i] = multiResponseVars[i].getLabel();
                }
            }
            if (groupOrder != 0) sortMultiResponseLabels();
        } else
        if (crd.isAvailable(Roles.RESPONSE)) {
            // The single response comes from the OLAP measure.
            responseVar = StatGraph.getOLAPMeasureVar(crd,
                    Roles.RESPONSE);
        }
        // fill color variable
        if (crd.isAvailable(Roles.COLOR)) {
            // Attribute roles come from level variables; absent roles are cleared.
            colorVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf(Roles.COLOR));
        } else {
            colorVar = null;
        }
        // line color variable
        if (crd.isAvailable(Roles.LINECOLOR)) {
            lineColorVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf(Roles.LINECOLOR));
        } else {
            lineColorVar = null;
        }
        // line pattern variable
        if (crd.isAvailable(Roles.LINE)) {
            lineVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf(Roles.LINE));
        } else {
            lineVar = null;
        }
        // marker color variable
        if (crd.isAvailable(Roles.SHAPECOLOR)) {
            shapeColorVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf(Roles.SHAPECOLOR));
        } else {
            shapeColorVar = null;
        }
        // marker shape variable
        if (crd.isAvailable(Roles.SHAPE)) {
            shapeVar = StatGraph.getOLAPLevelVar(crd,
                    Short.valueOf(Roles.SHAPE));
        } else {
            shapeVar = null;
        }
        // Label visibility starts from a fresh variable, as in connectVars.
        labelVisibleVar = new VisibilityVariable();
        VariableProcessor vp = new VariableProcessor();

        // Time uses unique-value sort 0 and is processed first.
        timeVar.setUniqueValueSort(0);
        vp.addVariable(timeVar);
        if (groupVar != null) {
            vp.addVariable(groupVar);

            // Group orders 1 and 2 set the group's unique-value sort; no row sort is applied on
            // this path.
            if (getGroupOrder() == 1)
                groupVar.setUniqueValueSort(1);
            else if (getGroupOrder() == 2)
                groupVar.setUniqueValueSort(2);
            groupVar.setSortByFormattedValues(!numericGroup);
        }
        // Responses and attributes share the processor so they are filtered together.
        if (isMultiResponse()) {
            for (int i = 0; i < multiResponseVars.length; i++)
                vp.addVariable(multiResponseVars[i]);
        } else vp.addVariable(responseVar);
        addVarToVP(vp, colorVar);
        addVarToVP(vp, lineColorVar);
        addVarToVP(vp, lineVar);
        addVarToVP(vp, shapeColorVar);
        addVarToVP(vp, shapeVar);
        // The model's where clause applies to all variables above.
        addCRDWhereClause(vp);
        // set the conditional hilite pipes + where clause
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));
    }

    /**
     * Return false if there is a group or the response is from &multiresponse.
     */
    public boolean isDegeneratedLegendContributor() {
        // A group column or multiple responses produce several legend entries, so only a single
        // ungrouped series is degenerate.
        if (isMultiResponse() || model.isAvailable(Roles.GROUP)) {
            return false;
        }
        return true;
    }

    /**
     * Return the default title of group.
     */
    public String getDefaultLegendTitle() {
        // Null without a group role.
        String title = null;
        if (model.isAvailable(Roles.GROUP)) {
            // OLAP titles use the trimmed label of the first level in the group's hierarchy.
            if (StatGraph.isOLAP()) {
                OLAPLevelVariable olv = (OLAPLevelVariable) groupVar;
                OLAPVariableFactory fac = olv.getFactory();
                List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());

                String levelName = (String) list.get(0);
                title = fac.getLabel(levelName).trim();
            } else {
                // Otherwise the trimmed column label, or the column name when there is no label.
                ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.GROUP);
                title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
            }
        }
        return title;
    }

    /**
     * Returns the byte based label, which can be different for multi response
     * case.
     */
    public String[] getLabels(byte dim) {
        // Only the Y axis of a vertical multi-response series shows the response labels.
        if (dim == 2 && isMultiResponse() && vertical) return multiResponseLabels;
        return super.getLabels(dim);
    }

    protected int getNumberOfDrawingElements() {
        // One element per unique group value, or one when there is no group.
        return (groupVar == null) ? 1 : groupVar.getUniqueValueCount();
    }

    /**
     * Returns the default legend label used for displaying this component as a
     * legend item.
     *
     * @return the default legend label used for displaying this component as a
     *         legend item.
     */
    public String getLegendLabel() {
        // An explicit legend label wins over anything derived.
        if (legendLabel != null) return legendLabel;
        ColumnMetadata cmd = null;

        // OLAP uses the response's label or column name, or the time variable's when there is no
        // response.
        if (StatGraph.isOLAP()) {
            String label = null;
            if (responseVar != null) {
                label = responseVar.getLabel();
                if (label == null) label = responseVar.getColumnName();
            } else {
                label = timeVar.getLabel();
                if (label == null) label = timeVar.getColumnName();
            }
            return label;
        } else {
            // Otherwise the response column's metadata, or the time column's when no response role
            // exists, supplies the label or, failing that, the name.
            if (model.isAvailable(Roles.RESPONSE)) {
                cmd = (ColumnMetadata) model.getColumnLabel(Roles.RESPONSE);
            } else {
                cmd = (ColumnMetadata) model.getColumnLabel(Roles.TIME);
            }

            if (cmd.getLabel() != null) return cmd.getLabel();
            return cmd.getName();
        }
    }

}
