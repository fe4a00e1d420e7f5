/*
 * Draws high/low interval plots: for each observation, a bar or line spans the low to the high
 * response value at a position on a category or numeric axis, with optional open/close ticks, end
 * caps and text labels. setModel connects each data role to a Variable, counts groups per category
 * for clustering and fires a data range for every axis dimension. Encoders arrive through
 * setEncoder, which marks the overlay for reconnection. draw then calls connectNetwork, which
 * turns the encoders' value maps into mappers and pipes feeding one HighLowBar plus optional
 * RasterLabel elements under the NetworkRoot that setChannel must have created. Margin and offset
 * methods share stride and padding state with connectNetwork, and the legend methods rebuild
 * per-group colors and patterns from the same encoders and attribute maps.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.HighLowBar;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * This class represents a high/low plot.
 */
public class HighLowOverlay extends Overlay {
    //----------------------------------------------------------------------------------------
    // Variables
    //----------------------------------------------------------------------------------------

    public static final String RB_KEY = "HighLowOverlay.";

    // ranges
    protected DataRange xRange;
    /**
     * The position ranges are xRange and yRange, and only the one on the category side is used
     * (vertical plots use xRange). The high, low, open and close ranges are kept apart and merged
     * on request by getDepRange. Each range is replaced by the matching update method and
     * announced through fireRangeEvent.
     */
    protected DataRange yRange;
    protected DataRange highRange;
    protected DataRange lowRange;
    protected DataRange openRange;
    protected DataRange closeRange;
    protected DataRange colorRange;
    protected DataRange lineColorRange;
    protected DataRange lineRange;
    protected DataRange fillPatternRange;
    protected DataRange fillPatternColorRange;

    // encoders
    protected PositionEncoder xEncoder;
    /**
     * Encoders are installed by setEncoder under fixed dimension codes: 1 for x, 2 for y, 4 for
     * color, 17 for line color, 15 for line pattern, 21 for fill pattern and 22 for fill pattern
     * color. getEncoder returns them by the same codes.
     */
    protected PositionEncoder yEncoder;
    protected ColorEncoder colorEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected FillPatternEncoder fillPatternEncoder;
    protected ColorEncoder fillPatternColorEncoder;

    // units
    private NetworkRoot networkRoot;

    // mappers
    protected NumericMapper xvalueMapper;
    /**
     * The x and y value mappers turn category or numeric positions into pixels. They are reused
     * across connects when they are already of the right mapper type, while the high, low, open
     * and close mappers are created new in every connectNetwork call.
     */
    protected NumericMapper yvalueMapper;
    protected NumericMapper highMapper;
    protected NumericMapper lowMapper;
    protected NumericMapper openMapper;
    protected NumericMapper closeMapper;

    // probes
    private Probe openProbe;
    /**
     * Each extra probe is created in connectVars only when that part of the plot exists. It
     * collects tooltip entries for the position, its own value and the group.
     */
    private Probe closeProbe;
    private Probe highProbe;
    private Probe lowProbe;

    // variables
    private Variable xvalueVar;
    /**
     * Each variable is connected by connectVars from its data role and is null when the model does
     * not have that role. The casts made elsewhere assume numeric variables for high, low, open,
     * close and group index, and string variables for category roles.
     */
    private Variable yvalueVar;
    private Variable highVar;
    private Variable lowVar;
    private Variable openVar;
    private Variable closeVar;
    /**
     * groupVar holds the raw group column. stringGroupVar is the category (string) form of the
     * same role, and getGroupCategoryLists reads it to walk unique group values.
     */
    protected Variable groupVar;
    protected Variable gIndexVar;
    protected Variable colorVar;
    protected Variable lineColorVar;
    protected Variable lineVar;
    private Variable highCapVar;
    private Variable lowCapVar;
    private Variable highLabelVar;
    private Variable lowLabelVar;
    private Variable fillPatternVar;
    private Variable fillPatternColorVar;

    /**
     * These vector variables exist only when a position column is numeric but shown on a discrete
     * axis. updateXRange and updateYRange pass them to makeOrdinalRange.
     */
    private NumericVectorVariable numericXVar;
    private NumericVectorVariable numericYVar;
    private StringVariable stringGroupVar;

    // cap modes
    public static final int CAP_NONE = 0;
    /**
     * The cap codes 0 to 4 are the ones isValidCapType accepts. setHighCap, setLowCap and
     * createHighLowCapPipes therefore replace any other value, including CAP_CLIP and the -1 from
     * getCapType, with CAP_NONE or ignore it.
     */
    public static final int CAP_SERIF = 1;
    public static final int CAP_ARROW = 2;
    public static final int CAP_BARBED_ARROW = 3;
    public static final int CAP_OPEN_ARROW = 4;

    /**
     * CAP_CLIP is used only as the default shape for clipped caps, passed to the bar through
     * setClipCapShape. It is not a valid per-end cap type.
     */
    public static final int CAP_CLIP = 5;

    // cap attributes
    private int highCap = CAP_NONE;
    /**
     * A cap is drawn when highCap or lowCap is above CAP_NONE or when a cap column exists (see
     * isHighCapOn and isLowCapOn).
     */
    private int lowCap = CAP_NONE;
    /**
     * connectVars sets these flags from whether the column class is Double. For a discrete axis it
     * moves that fact into numericDiscreteX or numericDiscreteY and clears numericX or numericY,
     * so numericX means "continuous numeric axis" from then on.
     */
    private boolean numericX = true; // properties of the xvalueVar
    private boolean numericY = true;
    private boolean numericGroup = true;
    private boolean numericHighLabel = true;
    private boolean numericLowLabel = true;

    /**
     * BAR draws a box of the bar thickness between low and high. LINE draws only edges with zero
     * thickness. type also decides cap coercion, open/close sizing and legend attribute types.
     */
    public static int BAR = 0;
    public static int LINE = 1;
    private int type = LINE;
    /**
     * connectVars overwrites vertical: it is true when an X value column exists, so the category
     * axis is x and the response axis is y.
     */
    private boolean vertical = true;
    private boolean fillPatternOn = false;
    private boolean fillOn = true;
    private boolean edgeOn = true;
    private FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
    private FillAttrs fillStyle = new FillAttrs();
    private LineAttrs lineStyle = new LineAttrs();
    private boolean useLineColor = false;
    /**
     * extraPadding is the gap between a label and its bar end. It stays 0 until
     * getPreferredInnerMarginWithLabels derives it from the label font height, and connectNetwork
     * reads whatever value is current when it builds the labels.
     */
    private int extraPadding;
    private TextAttrs labelStyle = new TextAttrs();
    /**
     * When useLabelColor is true, labels always use labelStyle's color instead of following the
     * group line color.
     */
    private boolean useLabelColor = false;

    /**
     * barWidth is the fraction of the stride a bar fills. getAdjustBarWidth shrinks it further
     * when open/close ticks, caps or clipped caps need room beside the bar.
     */
    public static final double DEFAULT_BARWIDTH = 0.85;
    private double barWidth = DEFAULT_BARWIDTH;
    /**
     * clusterWidth is the fraction of one category's stride that all clustered groups share. For
     * example, a stride of 60 with 0.85 gives 51 pixels to split among the groups.
     */
    private double clusterWidth = 0.85;
    /**
     * The value -1 means no interval bar width was set, and many branches test for a value of 0 or
     * more. connectNetwork resets it to -1 whenever the category axis is discrete, so a set width
     * only survives for numeric positions.
     */
    private double intervalBarWidth = -1;
    /**
     * maximumStride is the pixel space available per bar or cluster slot, and getOpenCloseSize
     * uses it to cap tick sizes. getPreferredOffset resets it to -1 and connectNetwork sets it
     * again, so until a connect happens the tick sizes are not capped.
     */
    private double maximumStride = -1;

    // cluster/overlay display
    public static final byte CLUSTER = 0;
    /**
     * With OVERLAY, all groups at a category are drawn at the same position. With CLUSTER, they
     * are placed side by side using groupsPerCategory and groupCategoryLists.
     */
    public static final byte OVERLAY = 1;
    /**
     * groupDisplay is read in setModel (through updateNumberOfGroupPerCategory), so changing it
     * needs a new setModel before clustering arrays exist.
     */
    private int groupDisplay = OVERLAY;
    /**
     * groupsPerCategory holds the number of distinct groups in each category, indexed in the
     * category order produced by the grouped variable processor. It is null unless CLUSTER display
     * and a group column were present at setModel.
     */
    private int[] groupsPerCategory;
    /**
     * overlayID is the key into the source model's maxGroupsPerCategory map. It is built from the
     * category and group column names, so overlays sharing those columns share one widest-cluster
     * count.
     */
    private String overlayID;
    /**
     * groupCategoryLists has one list per category holding the group category indexes present in
     * it. The position of a group in its list is that group's slot in the cluster.
     */
    private ArrayList[] groupCategoryLists;
    private int[] subToColumnGroupCategory;

    // texture
    private Image skinImage = null;

    // offset for discrete position encoder
    protected double discreteOffset = 0.0;

    // Constants for capDisplayPolicy
    public static int CAP_DISPLAY_AUTO = HighLowBar.CAP_DISPLAY_AUTO;
    /**
     * The cap display policy is passed straight to the HighLowBar when the network is connected.
     */
    public static int CAP_DISPLAY_ALWAYS = HighLowBar.CAP_DISPLAY_ALWAYS;

    /**
     * The clip cap fields take effect at the next connect. clipCap also changes label visibility
     * and margin reservation for values outside the axis range.
     */
    private int capDisplayPolicy = CAP_DISPLAY_AUTO;
    private boolean clipCap = false;
    private int clipCapShape = CAP_CLIP;

    /**
     * Flag indicates if using gradient color
     */
    private boolean gradientColor = false;
    /**
     * This color replaces missing values of a gradient color response, and getMissingColor reports
     * it for the legend.
     */
    private Color missingColorResponseColor = Color.black;

    /**
     * clipCap is only a request: isClipCapOn also needs a continuous response axis and data
     * outside its range before bar widths are adjusted for it.
     */
    public void setClipCap(boolean b) {
        clipCap = b;
    }

    public boolean isClipCap() {
        return clipCap;
    }

    /**
     * Sets the cap shape used for clipped caps.
     * @see #getClipCapShape
     **/
    public void setClipCapShape(int shape) {
        clipCapShape = shape;
    }

    /**
     * Gets the cap shape used for clipped caps.
     * @see #setClipCapShape
     **/
    public int getClipCapShape() {
        return clipCapShape;
    }

    /**
     * Trims the name and matches it without regard to case. FILLEDARROW and CLOSEDARROW are
     * aliases for CAP_ARROW, and CLIPPEDARROW maps to CAP_CLIP, which the cap setters then reject.
     * Any other text returns -1; for example " serif " returns CAP_SERIF and "dot" returns -1. A
     * null argument throws on trim.
     */
    public static int getCapType(String cap) {
        cap = cap.trim();
        if (cap.equalsIgnoreCase("NONE")) {
            return CAP_NONE;
        }
        if (cap.equalsIgnoreCase("SERIF")) {
            return CAP_SERIF;
        }
        if (cap.equalsIgnoreCase("ARROW")) {
            return CAP_ARROW;
        }
        if (cap.equalsIgnoreCase("BARBEDARROW")) {
            return CAP_BARBED_ARROW;
        }
        if (cap.equalsIgnoreCase("OPENARROW")) {
            return CAP_OPEN_ARROW;
        }
        if (cap.equalsIgnoreCase("FILLEDARROW") || cap.equalsIgnoreCase("CLOSEDARROW")) {
            return CAP_ARROW;
        }
        if (cap.equalsIgnoreCase("CLIPPEDARROW")) {
            return CAP_CLIP;
        }
        return -1;
    }

    //----------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------

    // method for network
    @Override
    public void setChannel(Channel channel) {
        // Each call creates a new root for the channel and drops any elements built by an earlier
        // connect. needConnect is not changed here, so the new root is empty until the next
        // connectNetwork.
        networkRoot = new NetworkRoot(channel);
    }

    @Override
    public void draw(Graphics g) {
        // Drawing before setChannel is silently skipped.
        if (networkRoot == null) {
            return;
        }

        Channel channel = networkRoot.getChannel();

        // The network is built lazily on the first draw after the model or an encoder changes. If
        // connecting fails (data or encoders not ready), nothing is drawn and needConnect stays
        // set, so the next draw tries again.
        if (needConnect) {
            if (!connectNetwork()) {
                return;
            }
        }

        // The false flag draws normally, while select passes true to draw the same elements
        // highlighted.
        networkRoot.draw(channel, false);
    }

    /**
     * Use gesture to highlight this figure
     */
    @Override
    public void select() {
        // Selection never triggers a connect, so an overlay whose network is still stale shows no
        // highlight.
        if (networkRoot == null || needConnect) {
            return;
        }

        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }

    // methods for overlay options
    public void setType(int t) {
        // The type is read when connecting and also inside connectVars when gradient color chooses
        // between the COLOR and LINECOLOR roles, so set it before setModel.
        this.type = t;
    }

    public int getType() {
        return type;
    }

    /**
     * Values outside CAP_NONE to CAP_OPEN_ARROW are ignored and the previous cap is kept. Bar
     * plots later turn any non-none cap into CAP_ARROW.
     */
    public void setHighCap(int cap) {
        if (isValidCapType(cap)) {
            highCap = cap;
        }
    }

    public int getHighCap() {
        return highCap;
    }

    public void setLowCap(int cap) {
        if (isValidCapType(cap)) {
            lowCap = cap;
        }
    }

    public int getLowCap() {
        return lowCap;
    }

    public void setCapDisplayPolicy(int policy) {
        this.capDisplayPolicy = policy;
    }

    public int getCapDisplayPolicy() {
        return capDisplayPolicy;
    }

    public boolean isFillPatternOn() {
        return fillPatternOn;
    }

    public void setFillPatternOn(boolean b) {
        fillPatternOn = b;
    }

    public void setFillPatternStyle(FillPatternAttrs fps) {
        fillPatternStyle = fps;
    }

    public FillPatternAttrs getFillPatternStyle() {
        return fillPatternStyle;
    }

    public boolean isFillOn() {
        return fillOn;
    }

    public void setFillOn(boolean b) {
        fillOn = b;
    }

    public void setFillStyle(FillAttrs fs) {
        fillStyle = fs;
    }

    public FillAttrs getFillStyle() {
        return fillStyle;
    }

    public boolean isEdgeOn() {
        return edgeOn;
    }

    public void setEdgeOn(boolean b) {
        edgeOn = b;
    }

    public void setLineStyle(LineAttrs ls) {
        lineStyle = ls;
    }

    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    public void setLabelStyle(TextAttrs ts) {
        labelStyle = ts;
    }

    public TextAttrs getLabelStyle() {
        return labelStyle;
    }

    public void setUseLabelColor(boolean b) {
        useLabelColor = b;
    }

    public boolean isUseLabelColor() {
        return useLabelColor;
    }

    public void setUseLineColor(boolean b) {
        useLineColor = b;
    }

    public boolean isUseLineColor() {
        return useLineColor;
    }

    public void setBarWidth(double width) {
        barWidth = width;
    }

    public double getBarWidth() {
        return barWidth;
    }

    public void setIntervalBarWidth(double width) {
        // The width is stored already scaled by both global factors. For example, 10 with a DPI
        // factor of 1.5 and a size factor of 1 is stored and returned as 15.
        intervalBarWidth = width * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;
    }

    public double getIntervalBarWidth() {
        return intervalBarWidth;
    }

    /**
     * The cluster width is used as a fraction of the category stride when computing the per-group
     * slot size.
     */
    public void setClusterWidth(double width) {
        clusterWidth = width;
    }

    public double getClusterWidth() {
        return clusterWidth;
    }

    public void setGroupDisplay(int display) {
        groupDisplay = display;
    }

    public int getGroupDisplay() {
        return groupDisplay;
    }

    // controls the spacing on a discrete axis
    public void setDiscreteOffset(double offset) {
        // The offset is a fraction of the category stride: connectNetwork multiplies it by the
        // stride and negates it on a reversed axis, and getPreferredOffset widens the axis to make
        // room for it.
        this.discreteOffset = offset;
    }

    public double getDiscreteOffset() {
        return this.discreteOffset;
    }

    private double getMinimumOpenCloseWidth() {
        // The cast truncates, so with a DPI factor of 1.25 this is (int) 2.5 = 2 pixels. It is the
        // lower bound every open/close size is clamped to.
        return (int) (2 * StatGraph.dataDPIScaleFactor);
    }

    private double getDefaultOpenCloseWidth() {
        // For example, 5 × 1.25 = 6.25 truncates to 6 pixels.
        double size = 5 * StatGraph.dataDPIScaleFactor;
        return (int) size;
    }

    private double getOpenCloseSize() {
        // The result is the length of each open/close tick in pixels. It grows with the line width
        // and is capped by maximumStride when that is known. With a DPI factor of 1 on a LINE
        // plot, width 1 gives 5 + 0 = 5, and a stride of 4 caps it to max(2, min(5, floor(4 - 0 -
        // 1))) = 3.
        int lw = lineStyle.getWidth();

        if (!useLineThickness) {
            // If the LINETHICKNESS wasn't specified in the data set,
            // determine if it's line thickness was specifed from the
            // attribute map
            if (hasAttrVar("GROUP")) {
                // A group attribute map may set thicker lines than lineStyle, and the widest one
                // sizes the ticks so that every group fits.
                DiscreteAttrMapper dam = (DiscreteAttrMapper) getAttrVarMapper("Group");
                lw = Math.max(dam.getMaxLineThickness(), lw);
            }
        }

        double size;
        // For line plots, widths up to 3 use the default size and thicker lines use minimum +
        // width. For example, width 5 gives 2 + 5 = 7, plus floor(4 × 0.5) = 2, for 9.
        if (type == LINE) {
            // Grow the open/close size with the line width, but keep it
            // within the stride when one is known.
            if (lw <= 3) {
                size = getDefaultOpenCloseWidth();
            } else {
                size = getMinimumOpenCloseWidth() + lw;
            }

            size = size + Math.floor((lw - 1) * .5);
            if (maximumStride > 0) {
                double maxSize = Math.floor(maximumStride - (((lw - 1) * .5)) - 1);
                size = Math.max(getMinimumOpenCloseWidth(), Math.min(size, maxSize));
            }
        } else {
            // Keep the open/close size within the space the stride leaves
            // beside the interval bar.
            size = getDefaultOpenCloseWidth();
            // Bars start from the default size and add half the edge width only when edges are
            // drawn. With a stride of 20 and an interval bar width of 12, the cap is floor(20 - 12
            // - 0 - 1) = 7, so the default 5 stays.
            if (edgeOn) {
                size += Math.floor((lw - 1) * .5);
            }
            if (maximumStride > 0) {
                if (maximumStride > intervalBarWidth) {
                    double maxSize = maximumStride - intervalBarWidth;
                    if (edgeOn) {
                        maxSize = maxSize - ((lw - 1) * .5);
                    }
                    maxSize = Math.floor(maxSize - 1);
                    size = Math.max(getMinimumOpenCloseWidth(), Math.min(size, maxSize));
                }
            }
        }
        return size;
    }

    /**
     * The full cap span is the bar core (interval bar width, or line width) plus a tick on each
     * side. For example, line width 1 with ticks of 5 gives 1 + 10 = 11 pixels.
     */
    private double getHighLowCapSize() {
        double size;
        if ((type == BAR) && (intervalBarWidth >= 0)) {
            size = intervalBarWidth + (getOpenCloseSize() * 2);
        } else {
            size = lineStyle.getWidth() + (getOpenCloseSize() * 2);
        }
        return size;
    }

    /**
     * Returns true only when clipped caps are requested, the response axis is continuous, and some
     * high or low value reaches past either end of the axis input range. adjustBarWidthRequired
     * uses it to narrow bars so that clipped-cap arrows fit.
     */
    private boolean isClipCapOn() {
        if (!clipCap) {
            return false;
        }
        // The response axis is y for vertical plots and x for horizontal ones, so the clip test
        // must use that encoder's map.
        ValueMap map = (vertical) ? yEncoder.getValueMap() : xEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) {
            return false;
        }
        double mi = ((ContinuousRangeToNumericMap) map).getInputMin();
        double ma = ((ContinuousRangeToNumericMap) map).getInputMax();
        // The input bounds are ordered first because a reversed map may store them high to low.
        double inMin = Math.min(mi, ma);
        double inMax = Math.max(mi, ma);
        // For example, with an axis input of 0 to 100, a high range of 20 to 120 passes the first
        // test but fails the second, because 120 > 100, so clipped caps are on.
        if ((((NumericVariable) highVar).getMin() > inMax
                || ((NumericVariable) highVar).getMax() < inMin)) {
            return true;
        }
        if ((((NumericVariable) highVar).getMax() > inMax
                || ((NumericVariable) highVar).getMin() < inMin)) {
            return true;
        }
        if ((((NumericVariable) lowVar).getMin() > inMax
                || ((NumericVariable) lowVar).getMax() < inMin)) {
            return true;
        }
        if ((((NumericVariable) lowVar).getMax() > inMax
                || ((NumericVariable) lowVar).getMin() < inMin)) {
            return true;
        }
        return false;
    }

    @Override
    public void setEncoder(byte dimension, Encoder encoder) {
        // The dimension code selects the slot. A null or wrong-kind encoder returns without
        // marking a reconnect.
        if (dimension == 1) {
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            // Installing the same encoder again on dimensions 1, 2, 4, 17 or 15 returns early and
            // does not force a reconnect. The fill pattern slots (21 and 22) always reconnect.
            if ((encoder != null) && (encoder.equals(this.xEncoder))) {
                return;
            }

            this.xEncoder = (PositionEncoder) encoder;
        } else if (dimension == 2) {
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            if ((encoder != null) && (encoder.equals(this.yEncoder))) {
                return;
            }

            this.yEncoder = (PositionEncoder) encoder;
        } else if (dimension == 4) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            if ((encoder != null) && (encoder.equals(this.colorEncoder))) {
                return;
            }

            this.colorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 17) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            if ((encoder != null) && (encoder.equals(this.lineColorEncoder))) {
                return;
            }

            this.lineColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 15) {
            if (!(encoder instanceof LineEncoder)) {
                return;
            }
            if ((encoder != null) && (encoder.equals(this.lineEncoder))) {
                return;
            }

            this.lineEncoder = (LineEncoder) encoder;
        } else if (dimension == 21) {
            if (!(encoder instanceof FillPatternEncoder)) {
                return;
            }

            this.fillPatternEncoder = (FillPatternEncoder) encoder;
        } else if (dimension == 22) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }

            this.fillPatternColorEncoder = (ColorEncoder) encoder;
        }

        // Every accepted encoder, and any unknown dimension code, sets needConnect so that the
        // next draw rebuilds the network.
        needConnect = true;
    }

    /**
     * The category axis gets the x or y range itself, while the response axis gets a fresh union
     * of the high, low, open and close ranges. Other dimensions, including line pattern and fill
     * pattern, return null here.
     */
    @Override
    public DataRange getDataRange(byte dimension) {
        switch (dimension) {
            case 1:
                if (vertical) {
                    return xRange;
                } else {
                    return getDepRange();
                }
            case 2:
                if (!vertical) {
                    return yRange;
                } else {
                    return getDepRange();
                }
            case 4: {
                return colorRange;
            }
            case 17: {
                return lineColorRange;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Returns null unless both high and low ranges exist. Otherwise it copies the high range's
     * bounds, label and format into a new ContinuousRange and widens it by the other ranges. For
     * example, high 10 to 50, low 5 to 40 and close 8 to 60 give 5 to 60.
     */
    private DataRange getDepRange() {
        // dep range
        if ((highRange == null) || (lowRange == null)) {
            return null;
        }

        double min = ((ContinuousRange) highRange).getMin();
        double max = ((ContinuousRange) highRange).getMax();
        ContinuousRange cr = new ContinuousRange(min, max);
        cr.setLabel(highRange.getLabel());
        cr.setFormat(highRange.getFormat());
        // Building a new range each call keeps the stored highRange from being widened in place by
        // the union.
        cr.union(lowRange);
        if (openRange != null) {
            cr.union(openRange);
        }
        if (closeRange != null) {
            cr.union(closeRange);
        }
        return cr;
    }

    //----------------------------------------------------------------------------------------
    // Protected Methods
    //----------------------------------------------------------------------------------------
    @Override
    public void setModel(CRD aModel) {
        // The order matters here. connectVars sets vertical and every Variable, the group counting
        // reads them, and each range update fires its event using the freshly connected variables.
        super.setModel(aModel);

        connectVars();

        // This runs before the range updates, and connectNetwork and the margin methods later read
        // the groupsPerCategory and groupCategoryLists it fills.
        updateNumberOfGroupPerCategory();

        updateXRange();
        updateYRange();
        updateHighRange();
        updateLowRange();
        updateOpenRange();
        updateCloseRange();
        updateColorRange();
        updateLineColorRange();
        updateLineRange();
        updateFillPatternRange();
        updateFillPatternColorRange();
    }

    /**
     * Runs only for clustered groups. It copies the category variable and a string copy of the
     * group, then groups a processor by category and then by group. Counting runs of equal
     * category values gives the number of groups per category, and the largest count is recorded
     * under overlayID in the shared map.
     */
    private void updateNumberOfGroupPerCategory() {
        if ((groupVar == null) || (groupDisplay == OVERLAY)) {
            return;
        }

        Variable valueVar = (vertical) ? xvalueVar : yvalueVar;
        Variable catvar;
        if (valueVar instanceof NumericVariable) {
            catvar = new NumericVariable();
            ((NumericVariable) catvar).connectFrom(((NumericVariable) valueVar));
            ((NumericVariable) catvar).setFormat(((NumericVariable) valueVar).getFormat());
        } else {
            catvar = new StringVariable();
            ((StringVariable) catvar).connectFrom(((StringVariable) valueVar));
            ((StringVariable) catvar).setFormat(((StringVariable) valueVar).getFormat());
        }
        StringVariable gvar = new StringVariable();
        if (groupVar instanceof NumericVariable) {
            gvar.connectFrom(((NumericVariable) groupVar));
        } else {
            gvar.connectFrom(((StringVariable) groupVar));
        }

        // Create a variable processor
        VariableProcessor vp = new VariableProcessor();
        // catvar is added through addVarToVP and gvar directly, and both are then made group
        // variables so that rows come out ordered by category and then group.
        addVarToVP(vp, catvar);
        vp.addVariable(gvar, 0);
        vp.addGroupVariable(catvar);
        vp.addGroupVariable(gvar);

        // The map lives on the source model, so separate overlays over the same data can agree on
        // the widest cluster size.
        if (model.getSrcModel().maxGroupsPerCategory == null) {
            model.getSrcModel().maxGroupsPerCategory = new HashMap();
        }

        short role = (vertical) ? Roles.XVALUE : Roles.YVALUE;
        // For example, columns Day and Type give the key "Day.Type", or "Day.Type.MissingGroup"
        // when missing groups are shown, so the two cases keep separate counts.
        overlayID = model.getColumnName(role) + "." + model.getColumnName(Roles.GROUP);
        if (isMissingGroupOn()) {
            overlayID += ".MissingGroup";
        }

        // Starting from the stored value means the result is the maximum over this overlay and
        // every earlier overlay that used the same key.
        int maxGroups = -1;
        if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null) {
            maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
        }

        int numCats = catvar.getUniqueValueCount();
        // With no categories the method returns before allocating, so groupsPerCategory,
        // groupCategoryLists and the shared map keep whatever they held before.
        if (numCats == 0) {
            return;
        }

        groupsPerCategory = new int[numCats];

        // gCount counts rows in the current run of equal category values, gIdx is the category
        // slot being filled and catV is the run's value. catV is null before the first value and
        // after a missing one.
        int gCount = 1;
        int gIdx = 0;
        String catV = null;

        // for each category, count number of groups
        for (int i = 0; i < catvar.getValueCount(); i++) {
            String xv = null;

            // Numeric categories are compared by formatted value, so two numbers that format the
            // same count as one category.
            try {
                xv = (catvar instanceof StringVariable)
                        ? ((StringVariable) catvar).value.getValue(i)
                        : ((NumericVariable) catvar).formattedValue.getValue(i);
                // For example, formatted categories A, A, B, B, B store groupsPerCategory = [2, 3]
                // and raise maxGroups to 3.
                if (catV == null) {
                    catV = xv;
                } else if (xv.equals(catV)) {
                    gCount++;
                } else {
                    groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups) {
                        maxGroups = gCount;
                    }
                    gIdx++;
                    gCount = 1;
                    catV = xv;
                }
            } catch (MissingValueException e1) {
                // A missing value before any run is skipped. After a run, it closes that run and
                // resets catV, so the next value starts a new run with a count of 1.
                if (catV == null) {
                    continue;
                } else {
                    groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups) {
                        maxGroups = gCount;
                    }
                    gIdx++;
                    gCount = 1;
                    catV = null;
                    continue;
                }
            }
        }
        // The final run has no following value to close it, so it is stored here.
        groupsPerCategory[gIdx] = gCount;
        if (gCount > maxGroups) {
            maxGroups = gCount;
        }

        model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));
        // The lists depend on the category and group variables connected above and must be rebuilt
        // whenever the counts are.
        groupCategoryLists = getGroupCategoryLists();
    }

    /*
     * Returns a list of list object, each the list object contains the
     * group category id as Integer a category actually contains.
     */
    private ArrayList[] getGroupCategoryLists() {
        // getGroupValues supplies the column order of the group values, which the groupOrder 0
        // branch uses.
        String[] gvalues = getGroupValues();
        Variable catVar = (vertical) ? xvalueVar : yvalueVar;
        int nCat = catVar.getUniqueValueCount();
        ArrayList[] list = new ArrayList[nCat];
        for (int i = 0; i < nCat; ++i) {
            list[i] = new ArrayList();
        }

        // nGrp and the loop below fill a per-group mapping. With groupOrder 0, a group's entry is
        // its index in gvalues (or -1 if absent), and with any other order it is the group's own
        // unique index.
        int nGrp = groupVar.getUniqueValueCount();
        subToColumnGroupCategory = new int[nGrp];

        // Mapping group uniqueValue to its unique value ID
        stringGroupVar.getUniqueValueCount();
        HashMap value2ColumnCategory = new HashMap();
        for (int i = 0; i < nGrp; i++) {
            try {
                if (groupOrder == 0) {
                    String v = stringGroupVar.uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
                    value2ColumnCategory.put(v, new Integer(groupCategory_column));
                    subToColumnGroupCategory[i] = groupCategory_column;
                } else {
                    subToColumnGroupCategory[i] = i;
                }
            } catch (MissingValueException e) {
            }
        }

        // The group category index of each row is read from whichever variable kind holds the
        // group.
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable) {
            groupCategory = ((NumericVariable) groupVar).category;
        } else {
            groupCategory = ((StringVariable) groupVar).category;
        }

        IntegerPipe category = (catVar instanceof StringVariable)
                ? ((StringVariable) catVar).category
                : ((NumericVariable) catVar).category;

        // Every row adds its group category index to its category's list once, so each list holds
        // the groups in order of first appearance.
        int n = catVar.getValueCount();
        for (int i = 0; i < n; i++) {
            try {
                // skips observations with a missing category value
                if (catVar instanceof NumericVariable) {
                    ((NumericVariable) catVar).value.getValue(i);
                }
                // Rows whose category or group is missing throw MissingValueException and are left
                // out of every list.
                int cat = category.getValue(i);

                Integer IG = new Integer(groupCategory.getValue(i));
                if (!list[cat].contains(IG)) {
                    list[cat].add(IG);
                }
            } catch (MissingValueException e) {
            }
        }

        // Orders 1 and 2 sort each list by group index ascending, so cluster slots follow the
        // sorted group order rather than data order.
        if ((groupOrder == 1) || (groupOrder == 2)) {
            for (int i = 0; i < nCat; i++) {
                Collections.sort(list[i]);
            }
        } else if (groupOrder == 3) {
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
     * Linear search that returns -1 when the value is not in gvalues.
     */
    private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
        for (int g = 0; g < gvalues.length; g++) {
            if (gvalues[g].equals(gv)) {
                return g;
            }
        }
        return -1;
    }

    private void verifySummarizedData() {
        // Create variables
        Variable cat;
        Variable grp;
        FrequencyVariable freq = new FrequencyVariable();

        // Connect variables
        CRD crd = model;
        if (crd.isAvailable(Roles.XVALUE)) {
            cat = (discreteX)
                    ? connectCategory(Roles.XVALUE, missingCategoryOn)
                    : connectRaw(Roles.XVALUE);
        } else {
            cat = (discreteY)
                    ? connectCategory(Roles.YVALUE, missingCategoryOn)
                    : connectRaw(Roles.YVALUE);
        }
        grp = connectCategory(Roles.GROUP, missingGroupOn);

        // Create a variable processor
        VariableProcessor vp = new VariableProcessor();
        vp.addGroupVariable(cat);
        if (groupVar != null) {
            vp.addGroupVariable(grp);
        }
        vp.addVariable(freq, 2);
        addCRDWhereClause(vp);

        // Verify non summarized data does not exist
        if (freq.getMax() > 1) {
            StatGraph.printWarning(RB.getStringResource(RB_KEY, "nonsummarized.txt"));
        }
    }

    /**
     * Connects variables
     */
    protected void connectVars() {
        // Connects one Variable per available role, decides the orientation, and sets up tooltips.
        // It also builds a variable processor only when rows must be filtered or sorted, and it
        // ends by warning about flipped high/low rows. Roles that are absent leave their fields
        // null.
        CRD crd = model;

        // category and values for the position
        if (crd.isAvailable(Roles.XVALUE)) {
            // The column class decides numeric versus string handling before the discrete flag
            // overrides it below.
            numericX = crd.getColumnClass(Roles.XVALUE) == Double.class;
            xvalueVar = discreteX
                    ? connectCategory(Roles.XVALUE, missingCategoryOn)
                    : connectRaw(Roles.XVALUE);
            // A numeric column on a discrete axis also gets a numeric copy, formatted with the
            // column's format or the default one, so that the ordinal range can order categories
            // by number.
            if (numericX && discreteX) {
                numericXVar = new NumericVectorVariable();
                numericXVar.connectFrom(crd.getDoubleColumn(Roles.XVALUE));
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.XVALUE)).getFormat();
                if (fmt == null) {
                    fmt = DataModel.defaultFormat;
                }
                numericXVar.setFormat(new GTKFormat(fmt));
            }
            // After this, numericX means a continuous x axis. The numeric origin of a discrete x
            // is kept in numericDiscreteX for updateXRange.
            if (discreteX) {
                numericDiscreteX = numericX;
                numericX = false;
            }
        } else {
            xvalueVar = null;
        }

        if (crd.isAvailable(Roles.YVALUE)) {
            numericY = crd.getColumnClass(Roles.YVALUE) == Double.class;
            yvalueVar = discreteY
                    ? connectCategory(Roles.YVALUE, missingCategoryOn)
                    : connectRaw(Roles.YVALUE);
            if (numericY && discreteY) {
                numericYVar = new NumericVectorVariable();
                numericYVar.connectFrom(crd.getDoubleColumn(Roles.YVALUE));
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.YVALUE)).getFormat();
                if (fmt == null) {
                    fmt = DataModel.defaultFormat;
                }
                numericYVar.setFormat(new GTKFormat(fmt));
            }
            if (discreteY) {
                numericDiscreteY = numericY;
                numericY = false;
            }
        } else {
            yvalueVar = null;
        }

        // High and low are always connected raw, because the later casts to NumericVariable and
        // verifyHighLowData need numeric values.
        if (crd.isAvailable(Roles.HIGH)) {
            highVar = connectRaw(Roles.HIGH);
        } else {
            highVar = null;
        }

        if (crd.isAvailable(Roles.LOW)) {
            lowVar = connectRaw(Roles.LOW);
        } else {
            lowVar = null;
        }

        // raw open/close
        if (crd.isAvailable(Roles.OPEN)) {
            openVar = connectRaw(Roles.OPEN);
        } else {
            openVar = null;
        }

        if (crd.isAvailable(Roles.CLOSE)) {
            closeVar = connectRaw(Roles.CLOSE);
        } else {
            closeVar = null;
        }
        // category for variable color
        if (gradientColor) {
            // With gradient color, only one continuous color role is connected raw: COLOR for
            // filled bars, LINECOLOR otherwise. The other color variable keeps its earlier value.
            if ((type == BAR) && isFillOn()) {
                colorVar = connectRaw(Roles.COLOR);
            } else {
                lineColorVar = connectRaw(Roles.LINECOLOR);
            }
        } else {
            // Without gradient color, both color roles are connected as categories when present,
            // which the discrete color mappers in connectNetwork expect.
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

        // category for line pattern
        if (crd.isAvailable(Roles.LINE)) {
            lineVar = connectCategory(Roles.LINE, true);
        } else {
            lineVar = null;
        }

        // category for fill pattern
        if (crd.isAvailable(Roles.FILLPATTERN)) {
            fillPatternVar = connectCategory(Roles.FILLPATTERN, true);
        } else {
            fillPatternVar = null;
        }

        // category for fill pattern color
        if (crd.isAvailable(Roles.FILLPATTERNCOLOR)) {
            fillPatternColorVar = connectCategory(Roles.FILLPATTERNCOLOR, true);
        } else {
            fillPatternColorVar = null;
        }

        // group variable
        if (crd.isAvailable(Roles.GROUP)) {
            // The raw group keeps its numeric class for sorting and formatted values, while
            // stringGroupVar gives string unique values for lookups by name.
            numericGroup = crd.getColumnClass(Roles.GROUP) == Double.class;
            groupVar = connectRaw(Roles.GROUP);
            // Formatted values of missing groups are read without raising MissingValueException,
            // so the group attribute mapper can take missing groups as ordinary values.
            groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
            stringGroupVar = (StringVariable) connectCategory(Roles.GROUP, true);
        } else {
            groupVar = null;
        }

        // group index variable
        if (crd.isAvailable(Roles.GROUPINDEX)) {
            gIndexVar = connectRaw(Roles.GROUPINDEX);
        } else {
            gIndexVar = null;
        }

        // high cap
        if (crd.isAvailable(Roles.HIGHCAP)) {
            highCapVar = connectCategory(Roles.HIGHCAP, true);
        } else {
            highCapVar = null;
        }

        // low cap
        if (crd.isAvailable(Roles.LOWCAP)) {
            lowCapVar = connectCategory(Roles.LOWCAP, true);
        } else {
            lowCapVar = null;
        }

        // variable for high label
        if (crd.isAvailable(Roles.HIGHLABEL)) {
            numericHighLabel = crd.getColumnClass(Roles.HIGHLABEL) == Double.class;
            highLabelVar = connectRaw(Roles.HIGHLABEL);
        } else {
            highLabelVar = null;
        }

        // variable for low label
        if (crd.isAvailable(Roles.LOWLABEL)) {
            numericLowLabel = crd.getColumnClass(Roles.LOWLABEL) == Double.class;
            lowLabelVar = connectRaw(Roles.LOWLABEL);
        } else {
            lowLabelVar = null;
        }

        // The URL column is connected as a string category and feeds the probe's _URL_ pipe when
        // present.
        Variable urlVar = connectCategory(Roles.URL, false);

        // Create a variable processor
        VariableProcessor vp = null;
        // A processor is built only to drop missing groups, to sort groups by order 1 or 2, or to
        // apply a model where expression. Otherwise vp stays null and is passed as null to the
        // tooltip helpers.
        if (((groupVar != null)
                && ((!missingGroupOn)
                || ((groupOrder != 0) && (groupOrder != 3))))
                || (crd.whereExpression != null)) {
            vp = new VariableProcessor();
            addVarToVP(vp, xvalueVar);
            addVarToVP(vp, yvalueVar);
            addVarToVP(vp, highVar);
            addVarToVP(vp, lowVar);
            addVarToVP(vp, openVar);
            addVarToVP(vp, closeVar);
            addVarToVP(vp, colorVar);
            addVarToVP(vp, lineColorVar);
            addVarToVP(vp, lineVar);
            addVarToVP(vp, fillPatternVar);
            addVarToVP(vp, fillPatternColorVar);
            addVarToVP(vp, groupVar);
            addVarToVP(vp, stringGroupVar);
            addVarToVP(vp, gIndexVar);
            addVarToVP(vp, highCapVar);
            addVarToVP(vp, lowCapVar);
            addVarToVP(vp, highLabelVar);
            addVarToVP(vp, lowLabelVar);
            addVarToVP(vp, numericXVar);
            addVarToVP(vp, numericYVar);
            addVarToVP(vp, urlVar);

            // Hiding missing groups becomes a where clause on the group column, and whereRoles
            // records the role it filters on.
            if ((groupVar != null) && (!missingGroupOn)) {
                vp.setWhereExpression("^(" + groupVar.getName() + " IS MISSING)");
                whereRoles = new int[]{Roles.GROUP};
            }

            if (groupVar != null) {
                // Orders 1 and 2 set the unique value sort of the group. When drawing follows
                // group order, the rows are sorted too, so later groups are drawn on top.
                if (getGroupOrder() == 1) {
                    groupVar.setUniqueValueSort(1);
                    if (isDrawByGroupOrder()) {
                        vp.setSort(groupVar, 1);
                    }
                } else if (getGroupOrder() == 2) {
                    groupVar.setUniqueValueSort(2);
                    if (isDrawByGroupOrder()) {
                        vp.setSort(groupVar, 2);
                    }
                }
                // String groups sort by formatted text, while numeric groups sort by raw value.
                groupVar.setSortByFormattedValues(!numericGroup);
            }

            // Include the _URL_ Variable if there is one
            if (urlVar != null) {
                vp.addVariable(urlVar);
            }

            addCRDWhereClause(vp);
        }

        // Orientation comes only from which position column exists, and every later step
        // (tooltips, ranges, mappers, margins) branches on it.
        if (xvalueVar != null) {
            vertical = true;
        } else {
            vertical = false;
        }

        // unit for tooltip and events
        probe = new Probe();
        // The main probe feeds tooltips for the whole bar. Missing group values display as the
        // numeric or character missing mark depending on the group variable's kind.
        probe.setTrimOn(true);

        if (groupVar != null) {
            if (missingGroupOn) {
                probe.setMissingReplacement((groupVar instanceof NumericVariable)
                        ? StatGraph.missingOption : StatGraph.missingCharacter);
            }
        }

        // Check to see if a _URL_ variable is being defined
        if (urlVar != null) {
            probe.addPipe("_URL_", ((StringVariable) urlVar).value);
        }

        //If custom tip exists for Highlow, use custom tip
        if (crd.isAvailable(Roles.DATATIPS)) {
            // A data tips column replaces the default tooltip list of position, high, low, open,
            // close and group.
            addCustomTips(vp);
        } else {
            if (vertical) {
                addTooltip(vp, "X");
            } else {
                addTooltip(vp, "Y");
            }
            addTooltip(vp, "HIGH");
            addTooltip(vp, "LOW");
            addTooltip(vp, "OPEN");
            addTooltip(vp, "CLOSE");
            addTooltip(vp, "GROUP");
        }

        // open
        if (openVar != null) {
            // Open and close ticks, and each cap, get their own probe showing only the position,
            // their own value and the group.
            openProbe = new Probe();
            if (vertical) {
                addTooltip(vp, "X", openProbe);
            } else {
                addTooltip(vp, "Y", openProbe);
            }
            addTooltip(vp, "OPEN", openProbe);
            addTooltip(vp, "GROUP", openProbe);
        }

        // close
        if (closeVar != null) {
            closeProbe = new Probe();
            if (vertical) {
                addTooltip(vp, "X", closeProbe);
            } else {
                addTooltip(vp, "Y", closeProbe);
            }
            addTooltip(vp, "CLOSE", closeProbe);
            addTooltip(vp, "GROUP", closeProbe);
        }

        // This uses the same test as isHighCapOn, so a high cap probe exists exactly when a high
        // cap is drawn.
        if ((highCapVar != null) || (highCap > 0)) {
            highProbe = new Probe();
            if (vertical) {
                addTooltip(vp, "X", highProbe);
            } else {
                addTooltip(vp, "Y", highProbe);
            }
            addTooltip(vp, "HIGH", highProbe);
            addTooltip(vp, "GROUP", highProbe);
        }
        if ((lowCapVar != null) || (lowCap > 0)) {
            lowProbe = new Probe();
            if (vertical) {
                addTooltip(vp, "X", lowProbe);
            } else {
                addTooltip(vp, "Y", lowProbe);
            }
            addTooltip(vp, "LOW", lowProbe);
            addTooltip(vp, "GROUP", lowProbe);
        }

        // This runs unconditionally, so both high and low must be available and numeric.
        verifyHighLowData();
    }

    private void verifyHighLowData() {
        // Scans rows in order and prints the flip warning once, at the first row where low > high.
        // Rows with a missing high or low are skipped.
        int n = highVar.getValueCount();
        for (int i = 0; i < n; i++) {
            try {
                double high = ((NumericVariable) highVar).value.getValue(i);
                double low = ((NumericVariable) lowVar).value.getValue(i);
                if (low > high) {
                    // display warning message
                    StatGraph.printWarning(RB.getStringResource(RB_KEY, "highlowflip.txt"));
                    return;
                }
            } catch (MissingValueException e1) {
            }
        }
    }

    /**
     * Creates an axis range for the X position
     */
    protected void updateXRange() {
        // Builds the x axis range from the connected variable: continuous for numeric x, ordinal
        // for numeric values on a discrete axis, discrete otherwise. The last argument is true
        // unless the range is unioned across all pages. When there are no values, the range
        // becomes null.
        DataRange newRange = null;
        DataRange oldRange = xRange;
        if (xvalueVar != null) {
            // Continuous ranges count all values while discrete ones count unique values, since
            // either count being 0 means there is nothing to plot.
            int num = numericX
                    ? xvalueVar.getValueCount()
                    : xvalueVar.getUniqueValueCount();
            if (num > 0) {
                if (numericX) {
                    newRange = makeContinuousRange((NumericVariable) xvalueVar, Roles.XVALUE, !xUnionAllPages);
                } else if (numericDiscreteX) {
                    newRange = makeOrdinalRange((StringVariable) xvalueVar, num, numericXVar, Roles.XVALUE, !xUnionAllPages);
                } else {
                    newRange = makeDiscreteRange((StringVariable) xvalueVar, num, Roles.XVALUE, !xUnionAllPages);
                }
                newRange.setLabel(xvalueVar.getLabel());
            } else {
                newRange = null;
            }
        }

        // setFormat is applied even when the new range is null.
        setFormat(newRange, Roles.XVALUE);

        // An equal range keeps the old object, so listeners can tell by identity that nothing
        // changed.
        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        xRange = newRange;
        // The event is fired even when the range is unchanged or null. Dimension 1 is the x axis.
        fireRangeEvent((byte) 1, oldRange, newRange);
    }

    /**
     * Creates an axis range for the Y position
     */
    protected void updateYRange() {
        // Mirrors updateXRange for the y axis and fires on dimension 2.
        DataRange newRange = null;
        DataRange oldRange = yRange;
        if (yvalueVar != null) {
            int num = numericY
                    ? yvalueVar.getValueCount()
                    : yvalueVar.getUniqueValueCount();
            if (num > 0) {
                if (numericY) {
                    newRange = makeContinuousRange((NumericVariable) yvalueVar, Roles.YVALUE, !yUnionAllPages);
                } else if (numericDiscreteY) {
                    newRange = makeOrdinalRange((StringVariable) yvalueVar, num, numericYVar, Roles.YVALUE, !yUnionAllPages);
                } else {
                    newRange = makeDiscreteRange((StringVariable) yvalueVar, num, Roles.YVALUE, !yUnionAllPages);
                }
                newRange.setLabel(yvalueVar.getLabel());
            } else {
                newRange = null;
            }
        }

        setFormat(newRange, Roles.YVALUE);

        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        yRange = newRange;
        fireRangeEvent((byte) 2, oldRange, newRange);
    }

    /**
     * High, low, open and close each fire their own range event on the response dimension (2 when
     * vertical, 1 otherwise). Axes then ask getDataRange, which merges them.
     */
    protected void updateHighRange() {
        DataRange newRange = null;
        DataRange oldRange = highRange;
        if (highVar != null) {
            int num = highVar.getValueCount();
            if (num > 0) {
                // Page union follows the response axis, so a vertical plot uses the y setting.
                boolean unionAllPages = (vertical) ? yUnionAllPages : xUnionAllPages;
                newRange = makeContinuousRange((NumericVariable) highVar, Roles.HIGH, !unionAllPages);
                newRange.setLabel(highVar.getLabel());
            } else {
                newRange = null;
            }
        }

        setFormat(newRange, Roles.HIGH);

        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        highRange = newRange;
        // vertical was set by connectVars before this runs in setModel, so the dimension matches
        // the current orientation.
        byte dim = (vertical) ? (byte) 2 : (byte) 1;
        fireRangeEvent(dim, oldRange, newRange);
    }

    protected void updateLowRange() {
        DataRange newRange = null;
        DataRange oldRange = lowRange;
        if (lowVar != null) {
            int num = lowVar.getValueCount();
            if (num > 0) {
                boolean unionAllPages = (vertical) ? yUnionAllPages : xUnionAllPages;
                newRange = makeContinuousRange((NumericVariable) lowVar, Roles.LOW, !unionAllPages);
                newRange.setLabel(lowVar.getLabel());
            } else {
                newRange = null;
            }
        }

        setFormat(newRange, Roles.LOW);

        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        lowRange = newRange;
        byte dim = (vertical) ? (byte) 2 : (byte) 1;
        fireRangeEvent(dim, oldRange, newRange);
    }

    /**
     * Open and close ranges are null when the column is absent, and getDepRange then skips them.
     */
    protected void updateOpenRange() {
        DataRange newRange = null;
        DataRange oldRange = openRange;
        if (openVar != null) {
            int num = openVar.getValueCount();
            if (num > 0) {
                boolean unionAllPages = (vertical) ? yUnionAllPages : xUnionAllPages;
                newRange = makeContinuousRange((NumericVariable) openVar, Roles.OPEN, !unionAllPages);
                newRange.setLabel(openVar.getLabel());
            } else {
                newRange = null;
            }
        }

        setFormat(newRange, Roles.OPEN);

        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        openRange = newRange;
        byte dim = (vertical) ? (byte) 2 : (byte) 1;
        fireRangeEvent(dim, oldRange, newRange);
    }

    protected void updateCloseRange() {
        DataRange newRange = null;
        DataRange oldRange = closeRange;
        if (closeVar != null) {
            int num = closeVar.getValueCount();
            if (num > 0) {
                boolean unionAllPages = (vertical) ? yUnionAllPages : xUnionAllPages;
                newRange = makeContinuousRange((NumericVariable) closeVar, Roles.CLOSE, !unionAllPages);
                newRange.setLabel(closeVar.getLabel());
            } else {
                newRange = null;
            }
        }

        setFormat(newRange, Roles.CLOSE);

        if ((newRange != null) && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        closeRange = newRange;
        byte dim = (vertical) ? (byte) 2 : (byte) 1;
        fireRangeEvent(dim, oldRange, newRange);
    }

    /**
     * Creates a discrete axis range for color
     */
    protected void updateColorRange() {
        // Gradient color builds a continuous range from the column's min and max in the model.
        // Discrete color builds a discrete range over the unique values. Unlike the position
        // ranges, there is no equality check, so a new object is fired every time.
        DataRange newRange = null;
        DataRange oldRange = colorRange;
        if (colorVar != null) {
            if (gradientColor) {
                double min = model.getColumnMin(Roles.COLOR);
                double max = model.getColumnMax(Roles.COLOR);
                newRange = new ContinuousRange(min, max);
                newRange.setLabel(colorVar.getLabel());
                setFormat(newRange, Roles.COLOR);
            } else {
                int num = colorVar.getUniqueValueCount();
                if (num > 0) {
                    newRange = makeDiscreteRange((StringVariable) colorVar, num);
                    newRange.setLabel(colorVar.getLabel());
                } else {
                    newRange = null;
                }
            }
        }

        colorRange = newRange;
        fireRangeEvent((byte) 4, oldRange, newRange);
    }

    /**
     * Same as updateColorRange for the line color role on dimension 17.
     */
    protected void updateLineColorRange() {
        DataRange newRange = null;
        DataRange oldRange = lineColorRange;
        if (lineColorVar != null) {
            if (gradientColor) {
                double min = model.getColumnMin(Roles.LINECOLOR);
                double max = model.getColumnMax(Roles.LINECOLOR);
                newRange = new ContinuousRange(min, max);
                newRange.setLabel(lineColorVar.getLabel());
                setFormat(newRange, Roles.LINECOLOR);
            } else {
                int num = lineColorVar.getUniqueValueCount();
                if (num > 0) {
                    newRange = makeDiscreteRange((StringVariable) lineColorVar, num);
                    newRange.setLabel(lineColorVar.getLabel());
                } else {
                    newRange = null;
                }
            }
        }

        lineColorRange = newRange;
        fireRangeEvent((byte) 17, oldRange, newRange);
    }

    /**
     * Creates a discrete axis range for line pattern
     */
    protected void updateLineRange() {
        // Line pattern, fill pattern and fill pattern color are always discrete, with one entry
        // per unique value.
        DataRange newRange = null;
        DataRange oldRange = lineRange;
        if (lineVar != null) {
            int num = lineVar.getUniqueValueCount();
            if (num > 0) {
                newRange = makeDiscreteRange((StringVariable) lineVar, num);
                newRange.setLabel(lineVar.getLabel());
            } else {
                newRange = null;
            }
        }

        lineRange = newRange;
        fireRangeEvent((byte) 15, oldRange, newRange);
    }

    protected void updateFillPatternRange() {
        DataRange newRange = null;
        DataRange oldRange = fillPatternRange;
        if (fillPatternVar != null) {
            int num = fillPatternVar.getUniqueValueCount();
            if (num > 0) {
                newRange = makeDiscreteRange((StringVariable) fillPatternVar, num);
                newRange.setLabel(fillPatternVar.getLabel());
            } else {
                newRange = null;
            }
        }

        fillPatternRange = newRange;
        fireRangeEvent((byte) 21, oldRange, newRange);
    }

    protected void updateFillPatternColorRange() {
        DataRange newRange = null;
        DataRange oldRange = fillPatternColorRange;
        if (fillPatternColorVar != null) {
            int num = fillPatternColorVar.getUniqueValueCount();
            if (num > 0) {
                newRange = makeDiscreteRange((StringVariable) fillPatternColorVar, num);
                newRange.setLabel(fillPatternColorVar.getLabel());
            } else {
                newRange = null;
            }
        }

        fillPatternColorRange = newRange;
        fireRangeEvent((byte) 22, oldRange, newRange);
    }

    /**
     * Connects the network
     */
    @Override
    public boolean connectNetwork() {
        // return true if overlay has been connected successfully, i.e., the network has
        // been connected.
        // load data skin
        if (skinType != 0) {
            // The data skin is checked first so that skin loading later in this method sees the
            // current skin state.
            checkDataSkin();
        }

        // not ready
        if (((xRange == null) && (yRange == null))
                || (highRange == null) || (lowRange == null)) {
            // Returning false leaves needConnect set, so draw retries on the next call and draws
            // nothing until ranges and encoders are ready.
            return false;
        }

        // not ready
        if ((xEncoder == null) || (yEncoder == null)) {
            // Both encoders are needed because each direction serves as either category or
            // response axis depending on orientation.
            return false;
        }

        // Flag specifying value map
        boolean reverseHighLow = (vertical) ? yEncoder.isReversed() : xEncoder.isReversed();

        // references to the mapper
        ValueMap map = null;

        // maxBarSize is the pixel space per category or interval, barSize the drawn bar thickness,
        // and strideX or strideY the category spacing used for offsets and clustering.
        double maxBarSize = 0;
        double barSize = 0;
        double strideX = 0;
        double strideY = 0;

        double xCategoryOffsetValue = 0;
        double yCategoryOffsetValue = 0;

        // connect the category mapper
        if (vertical) {
            // Vertical plots map x positions to pixels. A numeric x needs a continuous map, and a
            // discrete x needs a string map. Any other map type aborts the connect.
            map = xEncoder.getValueMap();
            if (numericX) {
                if (!(map instanceof ContinuousRangeToNumericMap)) {
                    return false;
                }
                if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
                    xvalueMapper = new ContinuousRangeToNumericMapper();
                }

                ((ContinuousRangeToNumericMapper) xvalueMapper).setMap((ContinuousRangeToNumericMap) map);
                ((ContinuousRangeToNumericMapper) xvalueMapper).input.connectFrom(((NumericVariable) xvalueVar).value);

                // With a zero minimum interval (for example a single x value), a quarter of the
                // axis pixel length is used. An axis 400 pixels long gives 100.
                double intvl = getMinimumInterval(Roles.XVALUE);
                if (intvl == 0) {
                    maxBarSize = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                } else {
                    maxBarSize = getDefaultIntervalBarSize(intvl, xEncoder, false);
                }
                // An explicit interval bar width overrides the fraction of the interval.
                if (intervalBarWidth >= 0) {
                    barSize = intervalBarWidth;
                } else {
                    barSize = maxBarSize * getAdjustBarWidth();
                }
                strideX = maxBarSize;
            } else {
                // A discrete axis discards any interval bar width, so later checks see -1 until it
                // is set again.
                intervalBarWidth = -1;
                if (!(map instanceof StringToNumericMap)) {
                    return false;
                }

                if (!(xvalueMapper instanceof StringToNumericMapper)) {
                    xvalueMapper = new StringToNumericMapper();
                }

                ((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) map);
                ((StringToNumericMapper) xvalueMapper).input.connectFrom(((StringVariable) xvalueVar).value);

                // The stride is the pixel distance between neighbouring categories. For example, a
                // stride of 50 with a discreteOffset of 0.2 shifts every bar by 10 pixels, or by
                // -10 pixels on a reversed axis.
                strideX = ((StringToNumericMap) map).getStrideValue();
                xCategoryOffsetValue = discreteOffset * strideX;
                if (xEncoder.isReversed()) {
                    xCategoryOffsetValue = -xCategoryOffsetValue;
                }

                // For example, a stride of 50 with a barWidth of 0.85 draws 42.5-pixel bars, or
                // 25.5 pixels when ticks or caps force the 0.6 reduction.
                barSize = strideX * getAdjustBarWidth();
                maxBarSize = strideX;
            }

            // The stored stride caps the open/close tick size computed later in this method.
            maximumStride = maxBarSize;
        } else {
            // Horizontal plots repeat the same steps on the y axis.
            map = yEncoder.getValueMap();

            if (numericY) {
                if (!(map instanceof ContinuousRangeToNumericMap)) {
                    return false;
                }

                if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
                    yvalueMapper = new ContinuousRangeToNumericMapper();
                }
                ((ContinuousRangeToNumericMapper) yvalueMapper).setMap((ContinuousRangeToNumericMap) map);
                ((ContinuousRangeToNumericMapper) yvalueMapper).input.connectFrom(((NumericVariable) yvalueVar).value);

                double intvl = getMinimumInterval(Roles.YVALUE);
                if (intvl == 0) {
                    maxBarSize = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                } else {
                    maxBarSize = getDefaultIntervalBarSize(intvl, yEncoder, false);
                }
                if (intervalBarWidth >= 0) {
                    barSize = intervalBarWidth;
                } else {
                    barSize = maxBarSize * getAdjustBarWidth();
                }
                strideY = maxBarSize;
            } else {
                intervalBarWidth = -1;
                if (!(map instanceof StringToNumericMap)) {
                    return false;
                }

                if (!(yvalueMapper instanceof StringToNumericMapper)) {
                    yvalueMapper = new StringToNumericMapper();
                }
                ((StringToNumericMapper) yvalueMapper).setMap((StringToNumericMap) map);
                ((StringToNumericMapper) yvalueMapper).input.connectFrom(((StringVariable) yvalueVar).value);

                strideY = ((StringToNumericMap) map).getStrideValue();
                yCategoryOffsetValue = discreteOffset * strideY;
                if (yEncoder.isReversed()) {
                    yCategoryOffsetValue = -yCategoryOffsetValue;
                }
                barSize = strideY * getAdjustBarWidth();
                maxBarSize = strideY;
            }
            maximumStride = maxBarSize;
        }

        // position
        NumericPipe offsetPos;
        // Clustering replaces the mapper position with a computed pixel per row. It centres the
        // category's groups on the category position, and each group steps one slot along
        // according to its index in groupCategoryLists.
        if ((groupVar != null) && (groupDisplay == CLUSTER)) {
            NumericVector groupPosition = new NumericVector();
            // This reads the count stored by updateNumberOfGroupPerCategory under overlayID, so
            // setModel must have run with CLUSTER display and a group column.
            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
            double stride;
            Variable catVar;

            NumericMapper catMapper;
            double categoryOffsetValue;
            if (vertical) {
                stride = strideX;
                catVar = xvalueVar;
                catMapper = xvalueMapper;
                categoryOffsetValue = xCategoryOffsetValue;
            } else {
                stride = strideY;
                catVar = yvalueVar;
                catMapper = yvalueMapper;
                categoryOffsetValue = yCategoryOffsetValue;
            }

            // For example, a stride of 60, a cluster width of 0.85 and 3 groups give round(51 / 3)
            // = 17 pixels per group slot, which also becomes the new bar space and maximum stride.
            double groupSize = Math.round((stride * clusterWidth) / maxGroups);
            barSize = groupSize * getAdjustBarWidth();
            maxBarSize = groupSize;
            maximumStride = maxBarSize;

            groupVar.getUniqueValueCount();
            // One value is added per row, including missing rows, so the vector stays aligned with
            // the row index the bar reads.
            for (int i = 0; i < catVar.getValueCount(); i++) {
                try {
                    // skips observations with a missing category value
                    if (catVar instanceof NumericVariable) {
                        ((NumericVariable) catVar).value.getValue(i);
                    }
                    int category = (catVar instanceof StringVariable)
                            ? ((StringVariable) catVar).category.getValue(i)
                            : ((NumericVariable) catVar).category.getValue(i);

                    // Start at the category's own pixel position.
                    double offset = catMapper.getValue(i);

                    int groupCategory;
                    if (groupVar instanceof NumericVariable) {
                        groupCategory = ((NumericVariable) groupVar).category.getValue(i);
                    } else {
                        groupCategory = ((StringVariable) groupVar).category.getValue(i);
                    }
                    // The shift to the first slot is truncated to an int. With 2 groups and
                    // 17-pixel slots it is (int) 8.5 = 8, so the slots fall at -8 and +9. With 3
                    // groups they fall at -17, 0 and +17.
                    offset -= (int) (((groupsPerCategory[category] / 2.0) - .5) * groupSize);
                    offset += groupSize * groupCategoryLists[category].indexOf(groupCategory);
                    groupPosition.addValue(offset);
                } catch (MissingValueException e) {
                    // NaN positions keep missing rows aligned.
                    groupPosition.addValue(Double.NaN);
                }
            }
            // The discrete category offset is combined with the per-row cluster positions here.
            offsetPos = makeOffsetCalculator(categoryOffsetValue, groupPosition);
            // Numeric positions with an explicit interval bar width keep that width instead of the
            // slot-based size.
            if (catVar instanceof NumericVariable) {
                if (intervalBarWidth >= 0) {
                    barSize = intervalBarWidth;
                }
            }
        } else {
            if (vertical) {
                offsetPos = makeOffsetCalculator(xCategoryOffsetValue, xvalueMapper);
            } else {
                offsetPos = makeOffsetCalculator(yCategoryOffsetValue, yvalueMapper);
            }
        }

        // min/max of raw value for clipping
        map = (vertical)
                ? yEncoder.getValueMap()
                : xEncoder.getValueMap();
        // The response axis must be continuous. Its output bounds become the pixel limits used for
        // cap clipping and label clamping.
        if (!(map instanceof ContinuousRangeToNumericMap)) {
            return false;
        }
        double clipMin = ((ContinuousRangeToNumericMap) map).getOutputMin();
        double clipMax = ((ContinuousRangeToNumericMap) map).getOutputMax();

        // compute min/max position for high and low
        highMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper) highMapper).setMap((ContinuousRangeToNumericMap) map);
        ((ContinuousRangeToNumericMapper) highMapper).input.connectFrom(((NumericVariable) highVar).value);

        // High and low, and open and close when present, share the response map, so all of them
        // land on the same pixel scale.
        lowMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper) lowMapper).setMap((ContinuousRangeToNumericMap) map);
        ((ContinuousRangeToNumericMapper) lowMapper).input.connectFrom(((NumericVariable) lowVar).value);

        // compute the open position
        if (openVar != null) {
            openMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) openMapper).setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) openMapper).input.connectFrom(((NumericVariable) openVar).value);
        }

        // compute the close position
        if (closeVar != null) {
            closeMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) closeMapper).setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) closeMapper).input.connectFrom(((NumericVariable) closeVar).value);
        }

        // main color
        ColorMapper colorMapper = null;
        // Fill color comes from a continuous mapper under gradient color (missing values get
        // missingColorResponseColor) or from a string-to-color mapper otherwise. A discrete map of
        // the wrong type aborts the connect.
        if ((colorVar != null) && (colorEncoder != null)) {
            if (gradientColor) {
                ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
                crtcm.setMap((ContinuousRangeToColorMap) colorEncoder.getValueMap());
                crtcm.input.connectFrom(((NumericVectorVariable) colorVar).value);
                colorMapper = crtcm;
                colorMapper.setReplaceMissingValues(true);
                colorMapper.setMissingReplacement(missingColorResponseColor);
            } else {
                map = colorEncoder.getValueMap();
                if (!(map instanceof StringToColorMap)) {
                    return false;
                }
                StringToColorMapper stcm = new StringToColorMapper();
                colorMapper = stcm;
                stcm.input.connectFrom(((StringVectorVariable) colorVar).value);
                stcm.setReplaceMissingValues(true);
                // Without a group index column, the encoder's value map colors each value.
                if (gIndexVar == null) {
                    stcm.setMap((StringToColorMap) map);
                } else {
                    // Map each unique value of the color variable
                    // to the color of its group index.
                    for (int i = 0; i < colorVar.getUniqueValueCount(); i++) {
                        // With a group index, each unique color value gets the encoder color at
                        // its first row's group index. A missing unique value sets the replacement
                        // color for missing rows.
                        Color c = getIndexColor(colorEncoder, colorVar, i, fillStyle);
                        try {
                            String gval = ((StringVariable) colorVar).uniqueValue.getValue(i);
                            stcm.add(gval, c);
                        } catch (MissingValueException mve) {
                            stcm.setMissingReplacement(c, mve.getMissingValue());
                        }
                    }
                }
            }
        }

        // line color
        ColorMapper lineColorMapper = null;
        // Line color follows the same rules as fill color, using the line color encoder and
        // lineStyle as the fallback attributes.
        if ((lineColorVar != null) && (lineColorEncoder != null)) {
            if (gradientColor) {
                ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
                crtcm.setMap((ContinuousRangeToColorMap) lineColorEncoder.getValueMap());
                crtcm.input.connectFrom(((NumericVectorVariable) lineColorVar).value);
                lineColorMapper = crtcm;
                lineColorMapper.setReplaceMissingValues(true);
                lineColorMapper.setMissingReplacement(missingColorResponseColor);
            } else {
                map = lineColorEncoder.getValueMap();
                if (!(map instanceof StringToColorMap)) {
                    return false;
                }
                StringToColorMapper stcm = new StringToColorMapper();
                lineColorMapper = stcm;
                stcm.input.connectFrom(((StringVectorVariable) lineColorVar).value);
                stcm.setReplaceMissingValues(true);
                if (gIndexVar == null) {
                    stcm.setMap((StringToColorMap) map);
                } else {
                    for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {
                        Color c = getIndexColor(lineColorEncoder, lineColorVar, i, lineStyle);
                        try {
                            String gval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                            stcm.add(gval, c);
                        } catch (MissingValueException mve) {
                            stcm.setMissingReplacement(c, mve.getMissingValue());
                        }
                    }
                }
            }
        }

        // mapper for line pattern
        StringToNumberMapper lineWidthMapper = null;
        StringToNumberMapper linePatternMapper = null;
        // Two string-to-number mappers are built over the line role. Width is always lineStyle's
        // width, while the pattern comes from the encoder's style list by value, or from its style
        // array by group index.
        if ((lineVar != null) && (lineEncoder != null)) {
            LineAttrs[] ll = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;
            lineWidthMapper = new StringToNumberMapper();
            linePatternMapper = new StringToNumberMapper();
            lineWidthMapper.input.connectFrom(((StringVariable) lineVar).value);
            linePatternMapper.input.connectFrom(((StringVariable) lineVar).value);
            lineWidthMapper.setReplaceMissingValues(true);
            lineWidthMapper.setLabelMissingValues(true);
            linePatternMapper.setReplaceMissingValues(true);
            linePatternMapper.setLabelMissingValues(true);
            for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {
                LineAttrs ls;
                if (gIndexVar == null) {
                    try {
                        String lval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                        ls = (LineAttrs) ht.get(lval);
                    } catch (MissingValueException mve) {
                        // A missing unique value falls back to lineStyle's pattern.
                        ls = lineStyle;
                    }
                } else {
                    int obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(i);
                    try {
                        // Group indexes are 1-based and wrap around the style array. Index 5 with
                        // 3 styles gives (5 - 1) % 3 = 1, the second style.
                        int idx = (int) ((NumericVariable) gIndexVar).value.getValue(obs) - 1;
                        ls = ll[idx % ll.length];
                    } catch (MissingValueException mve1) {
                        ls = lineStyle;
                    }
                }

                try {
                    String gval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                    lineWidthMapper.add(gval, new Double(lineStyle.getWidth()));
                    linePatternMapper.add(gval, new Double(ls.getLinePattern()));
                } catch (MissingValueException mve) {
                    // Missing line values get the same width and the pattern chosen above as their
                    // replacement.
                    lineWidthMapper.setMissingReplacement(lineStyle.getWidth(),
                            mve.getMissingValue());
                    linePatternMapper.setMissingReplacement(ls.getLinePattern(),
                            mve.getMissingValue());
                }

            }
        }

        // mapper for fill pattern
        StringToNumberMapper fillPatternMapper = null;
        StringToNumberMapper fillPatternWidthMapper = null;
        // Fill patterns use the same lookup scheme as line patterns. Each pattern number is
        // converted to a GL pattern code and a pattern width.
        if ((fillPatternVar != null) && (fillPatternEncoder != null)) {
            int[] pat = fillPatternEncoder.patternArray;
            HashMap ht = fillPatternEncoder.patternList;
            fillPatternMapper = new StringToNumberMapper();
            fillPatternWidthMapper = new StringToNumberMapper();
            fillPatternMapper.input.connectFrom(((StringVariable) fillPatternVar).value);
            fillPatternWidthMapper.input.connectFrom(((StringVariable) fillPatternVar).value);
            fillPatternMapper.setReplaceMissingValues(true);
            fillPatternMapper.setLabelMissingValues(true);
            fillPatternWidthMapper.setReplaceMissingValues(true);
            fillPatternWidthMapper.setLabelMissingValues(true);
            for (int i = 0; i < fillPatternVar.getUniqueValueCount(); i++) {
                int p;
                if (gIndexVar == null) {
                    try {
                        String fpval = ((StringVariable) fillPatternVar).uniqueValue.getValue(i);
                        p = ((Integer) ht.get(fpval)).intValue();
                    } catch (MissingValueException mve) {
                        p = fillPatternStyle.getPattern();
                    }
                } else {
                    int obs = ((StringVariable) fillPatternVar).getFirstOccurringValueIndex(i);
                    try {
                        int idx = (int) ((NumericVariable) gIndexVar).value.getValue(obs) - 1;
                        p = pat[idx % pat.length];
                    } catch (MissingValueException mve1) {
                        p = fillPatternStyle.getPattern();
                    }
                }

                try {
                    String gval = ((StringVariable) fillPatternVar).uniqueValue.getValue(i);
                    fillPatternWidthMapper.add(gval,
                            new Double(FillPatternAttrs.getPatternWidth(p)));
                    fillPatternMapper.add(gval,
                            new Double(BarOverlay.getGLFillPattern(p)));
                } catch (MissingValueException mve) {
                    fillPatternWidthMapper.setMissingReplacement(
                            FillPatternAttrs.getPatternWidth(p),
                            mve.getMissingValue());
                    fillPatternMapper.setMissingReplacement(
                            BarOverlay.getGLFillPattern(p),
                            mve.getMissingValue());
                }
            }
        }

        // mapper for fill pattern color
        ColorMapper fillPatternColorMapper = null;
        // Fill pattern colors use the encoder map directly, or group-index colors from the
        // encoder's color array.
        if ((fillPatternColorVar != null) && (fillPatternColorEncoder != null)) {
            map = fillPatternColorEncoder.getValueMap();
            StringToColorMapper stcm = new StringToColorMapper();
            fillPatternColorMapper = stcm;
            stcm.input.connectFrom(((StringVectorVariable) fillPatternColorVar).value);
            stcm.setReplaceMissingValues(true);
            if (gIndexVar == null) {
                stcm.setMap((StringToColorMap) map);
            } else {
                for (int i = 0; i < fillPatternColorVar.getUniqueValueCount(); i++) {
                    Color c = getIndexColor(fillPatternColorEncoder, fillPatternColorVar, i, fillPatternStyle);
                    try {
                        String gval = ((StringVariable) fillPatternColorVar).uniqueValue.getValue(i);
                        stcm.add(gval, c);
                    } catch (MissingValueException mve) {
                        stcm.setMissingReplacement(c, mve.getMissingValue());
                    }
                }
            }
        }

        // When a GROUP attribute map exists, it receives the color, line pattern and thickness
        // mappers built above, and its outputs take precedence over them in the pipes below.
        DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP")
                ? (DiscreteAttrMapper) getAttrVarMapper("GROUP") : null;
        if (groupAttrMapper != null) {
            groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
            groupAttrMapper.setUseFillTransparency(useFillTransparency);
            groupAttrMapper.setLineTransparency(dataTransparency);

            // The attribute mapper looks up each row by the group's formatted value, taken from
            // the numeric or string vector form.
            if (numericGroup) {
                groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
            } else {
                groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
            }
            groupAttrMapper.fillColorMapper = colorMapper;
            // With no line color mapper, the fill pattern color mapper stands in for the attribute
            // map's line color fallback.
            groupAttrMapper.lineColorMapper = (lineColorMapper != null)
                    ? lineColorMapper : fillPatternColorMapper;
            groupAttrMapper.linePatternMapper = linePatternMapper;
            groupAttrMapper.addLineThicknessPipe("line", lineStyle.getWidth());
        }

        // create pipes and connect to the network
        ColorProperty color = new ColorProperty();

        // Fill color precedence: a COLORRESPONSE range attribute map, then the GROUP attribute map
        // for discrete colors, then the plain mapper. Without a color column, the constant fill
        // style with data transparency is used.
        if ((colorVar != null) && (colorMapper != null)) {
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((ContinuousRangeToColorMapper) colorMapper).getInputMin();
                double max = ((ContinuousRangeToColorMapper) colorMapper).getInputMax();
                // The range mapper is built over the continuous color mapper's input range. If it
                // reports an error, the plain mapper is used and the error is printed as a
                // warning.
                String error = mapper.createColorMapper(min, max, false);
                if (error != null) {
                    color.connectFrom(colorMapper);
                    StatGraph.printWarning(error);
                } else {
                    mapper.setTransparency(dataTransparency);
                    mapper.variable = ((ContinuousRangeToColorMapper) colorMapper).input;
                    color.connectFrom(mapper.color);
                }
            } else if (groupAttrMapper != null && !gradientColor) {
                // For discrete colors, the group attribute map's fill color overrides the
                // encoder's color.
                color.connectFrom(groupAttrMapper.fillColor);
            } else {
                color.connectFrom(colorMapper);
            }
        } else {
            color.setValue(applyDataTransparency(fillStyle));
        }

        // Line color, also used for the open/close ticks when edges
        // are drawn; a color response attribute map takes precedence.
        ColorProperty lineColor = new ColorProperty();
        // useLineColor forces the constant lineStyle color even when a line color column exists.
        if ((lineColorVar != null) && (lineColorMapper != null) && !useLineColor) {
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((ContinuousRangeToColorMapper) lineColorMapper).getInputMin();
                double max = ((ContinuousRangeToColorMapper) lineColorMapper).getInputMax();
                String error = mapper.createColorMapper(min, max, true);
                if (error != null) {
                    lineColor.connectFrom(lineColorMapper);
                    StatGraph.printWarning(error);
                } else {
                    mapper.setTransparency(dataTransparency);
                    mapper.variable = ((ContinuousRangeToColorMapper) lineColorMapper).input;
                    lineColor.connectFrom(mapper.color);
                }
            } else if (groupAttrMapper != null && !gradientColor) {
                lineColor.connectFrom(groupAttrMapper.lineColor);
            } else {
                lineColor.connectFrom(lineColorMapper);
            }
        } else {
            lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
        }

        // normal line
        NumericProperty linePattern = new NumericProperty();
        // Line pattern precedence: the group attribute map, then the line pattern mapper, then
        // lineStyle.
        if ((lineVar != null) && (linePatternMapper != null)) {
            if (groupAttrMapper != null) {
                linePattern.connectFrom(groupAttrMapper.linePattern);
            } else {
                linePattern.connectFrom(linePatternMapper);
            }
        } else {
            linePattern.setValue(lineStyle.getLinePattern());
        }

        // normal line width
        NumericProperty lineWidth = new NumericProperty();
        // Unless LINETHICKNESS comes from the data, the group attribute map's "line" thickness
        // pipe registered above drives the width.
        if (!useLineThickness && hasAttrVar("GROUP")) {
            lineWidth.connectFrom((IntegerPipe) groupAttrMapper.lineThickness.get("line"));
        } else if ((lineVar != null) && (lineWidthMapper != null)) {
            lineWidth.connectFrom(lineWidthMapper);
        } else {
            lineWidth.setValue(lineStyle.getWidth());
        }

        // fill pattern
        NumericProperty fillPatternWidth = new NumericProperty();
        IntegerProperty fillPattern = new IntegerProperty();
        if ((fillPatternVar != null) && (fillPatternMapper != null)) {
            fillPattern.connectFrom(fillPatternMapper);
            fillPatternWidth.connectFrom(fillPatternWidthMapper);
        } else {
            int p = fillPatternStyle.getPattern();
            fillPattern.setValue(BarOverlay.getGLFillPattern(p));
            fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(p));
        }

        ColorProperty fillPatternColor = new ColorProperty();
        // Fill pattern color prefers the group attribute map's line color. A gradient plot without
        // fill uses the gradient line color mapper instead.
        if ((fillPatternColorVar != null) && (fillPatternColorMapper != null)) {
            if (groupAttrMapper != null) {
                fillPatternColor.connectFrom(groupAttrMapper.lineColor);
            } else {
                fillPatternColor.connectFrom(fillPatternColorMapper);
            }
        } else if (gradientColor && !isFillOn()) {
            fillPatternColor.connectFrom(lineColorMapper);
        } else {
            fillPatternColor.setValue(applyDataTransparency(fillPatternStyle.getColor()));
        }

        // label color
        ColorProperty labelColor = new ColorProperty();
        // With groups and useLabelColor off, labels follow the group line color or the line color
        // mapper. Otherwise they use labelStyle's color.
        if ((groupVar != null) && !useLabelColor) {
            if (groupAttrMapper != null && !gradientColor) {
                labelColor.connectFrom(groupAttrMapper.lineColor);
            } else if (lineColorMapper != null) {
                labelColor.connectFrom(lineColorMapper);
            } else {
                labelColor.setValue(applyDataTransparency(labelStyle.getColor()));
            }
        } else {
            labelColor.setValue(applyDataTransparency(labelStyle.getColor()));
        }

        // high cap
        IntegerProperty highCapPipe = new IntegerProperty();
        // The cap pipes are filled only when a cap is on, and the bar connects to them only under
        // the same test.
        if (isHighCapOn()) {
            createHighLowCapPipes(highCapVar, highCap, highCapPipe);
        }

        // low cap
        IntegerProperty lowCapPipe = new IntegerProperty();
        if (isLowCapOn()) {
            createHighLowCapPipes(lowCapVar, lowCap, lowCapPipe);
        }

        // Use the formatting from the encoder to specify the tipFormat so
        // that the probeToolTip has the proper formatting.
        SASFormat format = xEncoder.getInput().getFormat();
        GTKFormat gtkFMT;
        // The x encoder's format goes to the x variable, or for horizontal plots to the response
        // variables, so tooltips show values as the axis does.
        if (format != null) {
            gtkFMT = new GTKFormat(format);
            if (xvalueVar != null) {
                xvalueVar.setFormat(gtkFMT);
            } else {
                highVar.setFormat(gtkFMT);
                lowVar.setFormat(gtkFMT);
                if (openVar != null) {
                    openVar.setFormat(gtkFMT);
                }
                if (closeVar != null) {
                    closeVar.setFormat(gtkFMT);
                }
            }
        }

        // The y encoder's format is applied the same way and overrides the x format on variables
        // both reach.
        format = yEncoder.getInput().getFormat();
        if (format != null) {
            gtkFMT = new GTKFormat(format);
            if (yvalueVar != null) {
                yvalueVar.setFormat(gtkFMT);
            } else {
                highVar.setFormat(gtkFMT);
                lowVar.setFormat(gtkFMT);
                if (openVar != null) {
                    openVar.setFormat(gtkFMT);
                }
                if (closeVar != null) {
                    closeVar.setFormat(gtkFMT);
                }
            }
        }

        double capSize = 0;
        double openCloseSize = 0;
        // For a bar without an interval width, caps span barWidth of the space. For example, space
        // 50 and barWidth 0.85 give capSize 42.5. A reduced bar of 25.5 stays within min(42.5 - 4,
        // 25.5), and the ticks are max(2, (42.5 - 25.5) / 2) = 8.5 pixels.
        if ((type == BAR) && intervalBarWidth < 0) {
            capSize = (maxBarSize * barWidth);
            if (barWidth > 0 && adjustBarWidthRequired()) {
                barSize = Math.max(1, Math.min(capSize - 4, barSize));
            }
            openCloseSize = (Math.max(getMinimumOpenCloseWidth(), (capSize - barSize) * .5));
            if (edgeOn) {
                openCloseSize += Math.floor((lineStyle.getWidth() - 1) * .5);
            }
        } else {
            capSize = getHighLowCapSize();
            openCloseSize = getOpenCloseSize();
        }

        // unit
        networkRoot.removeAllElements();
        // The root is emptied first, so every connect rebuilds the elements from scratch.
        loadSkinImage();

        // One HighLowBar draws every row through its pipes. The main probe is attached as its user
        // data for tooltips.
        HighLowBar bar = new HighLowBar();
        networkRoot.addElement(bar);
        bar.setUserData(probe);

        // Subpixel rendering should not be applied to line plots
        bar.setSubpixelRendering(subpixelRendering && (type == BAR));

        // main box
        bar.verticalOn.setValue(vertical);
        // Bars get the computed thickness, while line plots get zero thickness and are drawn only
        // by their edges.
        if (type == BAR) {     // box only
            bar.thickness.setValue(barSize);
        } else {              // No box for a line plot
            bar.thickness.setValue(0);
        }
        // Line plots always draw edges, since the edge is the only visible line.
        bar.edgeOn.setValue(edgeOn || type == LINE);
        bar.fillOn.setValue(fillOn);
        bar.fillPatternOn.setValue(fillPatternOn);
        // With fill off, the line color is used for the main color.
        if (fillOn) {
            bar.color1.connectFrom(color);
        } else {
            bar.color1.connectFrom(lineColor);
        }
        if (edgeOn || (type == LINE)) {
            bar.edgeColor.connectFrom(lineColor);
            bar.edgeWidth.connectFrom(lineWidth);
            bar.edgePattern.connectFrom(linePattern);
        }
        if (fillPatternOn) {
            bar.fillPatternType.connectFrom(fillPattern);
            bar.fillPatternWidth.connectFrom(fillPatternWidth);
            bar.fillPatternColor.connectFrom(fillPatternColor);
            bar.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
        }
        bar.position.connectFrom(offsetPos);
        // On a reversed response axis, high feeds the start value and low the end.
        if (reverseHighLow) {
            bar.startValue.connectFrom(highMapper);
            bar.endValue.connectFrom(lowMapper);
        } else {
            bar.startValue.connectFrom(lowMapper);
            bar.endValue.connectFrom(highMapper);
        }

        // open/close
        if (openVar != null) {
            bar.openValue.connectFrom(openMapper);
        }
        if (closeVar != null) {
            bar.closeValue.connectFrom(closeMapper);
        }

        // cap
        if (isHighCapOn()) {
            bar.highCap.connectFrom(highCapPipe);
        }

        if (isLowCapOn()) {
            bar.lowCap.connectFrom(lowCapPipe);
        }

        // show components or not
        bar.openOn.setValue((openVar != null));
        // The open and close ticks and each cap are switched on only when their data or setting
        // exists.
        bar.closeOn.setValue((closeVar != null));
        bar.highCapOn.setValue(isHighCapOn());
        bar.lowCapOn.setValue(isLowCapOn());

        // Unedged bars draw ticks one pixel wide in the fill color. Otherwise the ticks use the
        // line width and line color.
        if (!edgeOn && (type != LINE)) {
            // without edges the open/close ticks use the fill color
            // and a fixed width of 1
            bar.openCloseWidth.setValue(1);
            bar.openCloseColor.connectFrom(color);
        } else {
            bar.openCloseWidth.connectFrom(lineWidth);
            bar.openCloseColor.connectFrom(lineColor);
        }
        // These sizes come from the BAR computation above or from getOpenCloseSize and
        // getHighLowCapSize.
        bar.openCloseThickness.setValue(openCloseSize);
        bar.capThickness.setValue(capSize);

        // texture
        loadSkinImage();
        bar.setSkin(skinImage);
        bar.setPixelBenderImages(pixelBenderImages);
        bar.setSkinType(skinType);
        bar.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
        bar.setCapDisplayPolicy(getCapDisplayPolicy());
        bar.setClipCapOn(clipCap);
        bar.setClipCapShape(clipCapShape);
        // The clip limits are the response axis output bounds read earlier.
        bar.setClipMin(clipMin);
        bar.setClipMax(clipMax);

        // draw the high label
        if (highLabelVar != null) {
            // Each high label is placed at its high pixel plus a gap of extraPadding plus
            // getExtraSpace. The gap is negated on a reversed axis, so the label always sits
            // beyond the high end.
            RasterLabel highLabel = new RasterLabel();
            networkRoot.addElement(highLabel);
            Calculator respTrans = new Calculator("inA + inB");
            NumericProperty gap = new NumericProperty();
            if (reverseHighLow) {
                gap.setValue((-(extraPadding + getExtraSpace())));
            } else {
                gap.setValue((extraPadding + getExtraSpace()));
            }
            // The response pipe clamps or hides values as getLabelResponsePipe decides.
            respTrans.inA.connectFrom(getLabelResponsePipe(true, highMapper, lowMapper, clipMax, clipMin, reverseHighLow));
            respTrans.inB.connectFrom(gap);

            // The justification codes mirror between orientations and flip with reversal, so the
            // text grows away from the bar.
            if (vertical) {
                int just = (reverseHighLow) ? 0 : 3;
                connectHighLowLabel(highLabel, highLabelVar, respTrans, offsetPos, labelColor, 1, just);
            } else {
                int just = (reverseHighLow) ? 2 : 0;
                connectHighLowLabel(highLabel, highLabelVar, respTrans, offsetPos, labelColor, just, 1);
            }
        }

        // draw the low label
        if (lowLabelVar != null) {
            RasterLabel lowLabel = new RasterLabel();
            networkRoot.addElement(lowLabel);
            // The low label subtracts the same gap, placing it beyond the low end.
            Calculator respTrans = new Calculator("inA - inB");
            NumericProperty gap = new NumericProperty();
            if (reverseHighLow) {
                gap.setValue((-(extraPadding + getExtraSpace())));
            } else {
                gap.setValue((extraPadding + getExtraSpace()));
            }
            respTrans.inA.connectFrom(getLabelResponsePipe(false, highMapper, lowMapper, clipMax, clipMin, reverseHighLow));
            respTrans.inB.connectFrom(gap);
            if (vertical) {
                int just = (reverseHighLow) ? 3 : 0;
                connectHighLowLabel(lowLabel, lowLabelVar, respTrans, offsetPos, labelColor, 1, just);
            } else {
                int just = (reverseHighLow) ? 0 : 2;
                connectHighLowLabel(lowLabel, lowLabelVar, respTrans, offsetPos, labelColor, just, 1);
            }
        }

        // needConnect is cleared only after every element is connected.
        needConnect = false;
        return true;
    }

    /**
     * Builds one pixel value per row for a high or low label. Reversal swaps the pixels so high ≥
     * low holds for visible bars, and NaN hides a label. For example, with clip limits 0 to 300
     * and clipCap on, a high pixel of 350 is drawn at 300, while a row with low ≥ 300 is hidden.
     */
    private NumericPipe getLabelResponsePipe(boolean isHigh, NumericMapper highMapper, NumericMapper lowMapper, double clipMax, double clipMin, boolean reverse) {
        NumericVector nv = new NumericVector();
        int n = (isHigh) ? highVar.getValueCount() : lowVar.getValueCount();
        for (int i = 0; i < n; i++) {
            try {
                double high = highMapper.value.getValue(i);
                double low = lowMapper.value.getValue(i);
                double theValue = (isHigh) ? high : low;

                if (reverse) {
                    double temp = low;
                    low = high;
                    high = temp;
                }
                // Rows whose high maps below their low, after any swap, get no label.
                if (high < low) {
                    nv.addValue(Double.NaN);
                } else if (clipCap) {
                    // With clipCap, a bar entirely outside the axis gets no label, and a partly
                    // outside one has its label clamped to the axis edge.
                    if (low >= clipMax || high <= clipMin) {
                        nv.addValue(Double.NaN);
                    } else {
                        if (theValue > clipMax) {
                            nv.addValue(clipMax);
                        } else if (theValue < clipMin) {
                            nv.addValue(clipMin);
                        } else {
                            nv.addValue(theValue);
                        }
                    }
                } else {
                    nv.addValue(theValue);
                }
            } catch (MissingValueException mve) {
                // Missing high or low values give NaN, which keeps the vector aligned with the
                // rows.
                nv.addValue(Double.NaN);
            }
        }
        return nv;
    }

    /**
     * Fills the cap pipe from the cap column row by row, or with one constant. Invalid or missing
     * names become CAP_NONE, and bar plots turn every other cap into CAP_ARROW. For example,
     * "BarbedArrow" on a BAR plot becomes CAP_ARROW, and "ClippedArrow" becomes CAP_NONE.
     */
    private void createHighLowCapPipes(Variable capVar, int capType, IntegerProperty capTypePipe) {
        if (capVar != null) {
            IntegerVector capVec = new IntegerVector();
            for (int i = 0; i < capVar.getValueCount(); i++) {
                int t;
                try {
                    t = getCapType(((StringVariable) capVar).value.getValue(i));
                    if (!isValidCapType(t)) {
                        t = CAP_NONE;
                    } else if ((type == BAR) && (t != CAP_NONE)) {
                        t = CAP_ARROW;
                    }
                } catch (MissingValueException mve) {
                    t = CAP_NONE;
                }
                capVec.addValue(t);
            }

            capTypePipe.connectFrom(capVec);
        } else {
            if (!isValidCapType(capType)) {
                capType = CAP_NONE;
            } else if ((type == BAR) && (capType != CAP_NONE)) {
                capType = CAP_ARROW;
            }
            capTypePipe.setValue(capType);
        }
    }

    /**
     * Codes 0 to 4 are valid. CAP_CLIP (5) and -1 are not.
     */
    private boolean isValidCapType(int capType) {
        switch (capType) {
            case CAP_NONE:
            case CAP_SERIF:
            case CAP_ARROW:
            case CAP_BARBED_ARROW:
            case CAP_OPEN_ARROW:
                return true;
            default:
                return false;
        }
    }

    /**
     * A cap is on when a cap column exists or the fixed cap is above CAP_NONE.
     */
    private boolean isHighCapOn() {
        return ((highCapVar != null) || (highCap > 0));
    }

    private boolean isLowCapOn() {
        return ((lowCapVar != null) || (lowCap > 0));
    }

    /**
     * For example, 0.85 becomes 0.51 when open/close ticks or caps need room beside a bar.
     */
    private double getAdjustBarWidth() {
        if (adjustBarWidthRequired()) {
            return barWidth * 0.6;
        }
        return barWidth;
    }

    /**
     * Only bars without an interval width are narrowed, and only when ticks, caps or active
     * clipped caps are present.
     */
    private boolean adjustBarWidthRequired() {
        if ((type != BAR) || (intervalBarWidth >= 0)) {
            return false;
        }
        if ((openVar != null)
                || (closeVar != null)
                || (isHighCapOn())
                || (isLowCapOn())
                || (isClipCapOn())) {
            return true;
        }
        return false;
    }

    /**
     * Finds val's unique index by linear scan and colors it by the group index of that value's
     * first row. Indexes are 1-based and wrap around the encoder's colors. A missing unique value
     * met before a match returns the default color. A negative default transparency means data
     * transparency applies.
     */
    private Color getIndexColor(ColorEncoder encoder, Variable colorVar, Variable indexVar, String val, ColorAttr defaultAttr) {
        Color c;
        int i;
        for (i = 0; i < colorVar.getUniqueValueCount(); i++) {
            try {
                if (((StringVariable) colorVar).uniqueValue.getValue(i).equals(val)) {
                    break;
                }
            } catch (MissingValueException mve) {
                return applyDataTransparency(defaultAttr);
            }
        }
        Color[] cl = encoder.colorArray;
        int obs = ((StringVariable) colorVar).getFirstOccurringValueIndex(i);
        try {
            int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
            if (defaultAttr.getTransparency() < 0) {
                c = applyDataTransparency(cl[idx % cl.length]);
            } else {
                c = applyTransparency(cl[idx % cl.length],
                        defaultAttr.getTransparency());
            }
        } catch (MissingValueException mve) {
            c = applyDataTransparency(defaultAttr);
        }
        return c;
    }

    /**
     * Same as the lookup by value, but takes the unique index directly and always reads the group
     * index from gIndexVar.
     */
    private Color getIndexColor(ColorEncoder encoder, Variable colorvar, int i, ColorAttr defaultAttr) {
        Color c;
        Color[] cl = encoder.colorArray;
        int obs = ((StringVariable) colorvar).getFirstOccurringValueIndex(i);
        try {
            int idx = (int) ((NumericVariable) gIndexVar).value.getValue(obs) - 1;
            if (defaultAttr.getTransparency() < 0) {
                c = applyDataTransparency(cl[idx % cl.length]);
            } else {
                c = applyTransparency(cl[idx % cl.length],
                        defaultAttr.getTransparency());
            }
        } catch (MissingValueException mve) {
            c = applyDataTransparency(defaultAttr);
        }
        return c;
    }

    /**
     * Connects high/low label
     */
    private void connectHighLowLabel(RasterLabel label, Variable labelVar, NumericPipe respTrans,
            NumericPipe position, ColorProperty labelColor, int justificationH, int justificationV) {
        // label
        label.string.connectFrom(labelVar.formattedValue);
        // Label text is the formatted value with surrounding spaces trimmed.
        label.trimOn.setValue(true);

        // position
        if (vertical) {
            // The category position runs along one axis and the response pixel along the other,
            // swapped for horizontal plots.
            label.transform.translateX.connectFrom(position);
            label.transform.translateY.connectFrom(respTrans);
        } else {
            label.transform.translateY.connectFrom(position);
            label.transform.translateX.connectFrom(respTrans);
        }

        // color
        label.color.connectFrom(labelColor);

        // font
        label.fontName.setValue(labelStyle.getFont().getName());
        // Every label shares labelStyle's font name, size and style.
        label.fontSize.setValue(labelStyle.getFont().getSize());
        label.fontStyle.setValue(labelStyle.getFont().getStyle());

        label.horizontalJustification.setValue(justificationH);
        label.verticalJustification.setValue(justificationV);
    }

    // load the skin image
    private void loadSkinImage() {
        // A fully transparent plot needs no skin.
        if (dataTransparency == 1) {
            skinImage = null;
            return;
        }

        // Skins apply only to filled, non-extruded bars. Otherwise skinType itself is set to 0,
        // which also turns off the legend skin.
        if (!isFillOn() || isExtrudedOverlay()) {
            skinType = 0;
        }

        skinImage = getRectangularSkinImage(networkRoot, skinType, vertical);
        pixelBenderImages = loadPixelBenderImages(networkRoot, skinType,
                (vertical) ? 1 : 2);
    }

    @Override
    protected Image loadLegendSkinImage() {
        // The legend skin follows the same conditions as the plot skin.
        if (isFillOn() && !isExtrudedOverlay() && dataTransparency != 1) {
            return getLegendSkinImage(networkRoot, skinType);
        }
        return null;
    }

    @Override
    protected Image[] loadLegendPixelBenderImages() {
        if (isFillOn() && !isExtrudedOverlay() && dataTransparency != 1) {
            return loadLegendPixelBenderImages(networkRoot, skinType, 1);
        }
        return null;
    }

    @Override
    public Insets getPreferredInnerMargin() {
        // half of the preferred offset on each side
        int left = (int) Math.ceil(getPreferredOffset((byte) 1) / 2);
        // Half the preferred offset on each side. For example, a category offset of 41 gives
        // ceil(20.5) = 21 pixels left and right. getPreferredOffset also resets maximumStride.
        int right = left;
        int top = (int) Math.ceil(getPreferredOffset((byte) 2) / 2);
        int bottom = top;

        // labels may need more room
        if (highLabelVar != null || lowLabelVar != null) {
            // Labels can only widen a side, never narrow it.
            Insets labelMargin = getPreferredInnerMarginWithLabels();
            left = Math.max(left, labelMargin.left);
            right = Math.max(right, labelMargin.right);
            top = Math.max(top, labelMargin.top);
            bottom = Math.max(bottom, labelMargin.bottom);
        }
        return new Insets(top, left, bottom, right);
    }
    /**
     * ZERO_VALUE is the tolerance for treating a value as on the axis edge rather than beyond it.
     */
    private static double ZERO_VALUE = 0.000001;

    /**
     * Computes the room the high and low labels need past the axis edges, and as a side effect
     * sets extraPadding for connectNetwork. Vertical plots reserve height at the response ends and
     * half-widths at the category sides. Horizontal plots measure label widths past the response
     * ends and half-heights at the category sides.
     */
    private Insets getPreferredInnerMarginWithLabels() {
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        // For example, a font height of 20 gives a padding of ceil(3) = 3, doubled to 6 for
        // horizontal plots, so a vertical label needs 20 + 6 = 26 pixels.
        extraPadding = (int) Math.ceil(fm.getHeight() * .15);
        if (!vertical) {
            extraPadding = extraPadding * 2;
        }

        int fmHeight = fm.getHeight() + (extraPadding * 2);

        // compute the max/min
        double min = ((NumericVariable) lowVar).getMin();
        // The label extremes are the smallest low and the largest high over all rows.
        double max = ((NumericVariable) highVar).getMax();

        if (vertical) {
            ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
            // ratio is pixels per data unit. An output of 0 to 400 over an input of 0 to 100 gives
            // 4.
            double ratio = Math.abs((map.getOutputMax() - map.getOutputMin()) / (map.getInputMax() - map.getInputMin()));
            // On a reversed axis, high values sit at the bottom and low values at the top.
            if (yEncoder.isReversed()) {
                if (highLabelVar != null) {
                    double space = ((map.getInputMin() - max) * ratio);
                    // A negative space means the data passes the axis end. Clipped caps keep a
                    // full label height there, and otherwise nothing is reserved.
                    if (space < -ZERO_VALUE) {
                        bottom = (clipCap) ? fmHeight : 0;
                    } else if (space < fmHeight) {
                        // For example, an input max of 100 and a high of 95 leave 5 × 4 = 20
                        // pixels, so ceil(26 - 20) = 6 more are reserved.
                        bottom = (int) Math.ceil((fmHeight - space));
                    }
                }
                if (lowLabelVar != null) {
                    double space = ((min - map.getInputMax()) * ratio);
                    if (space < -ZERO_VALUE) {
                        top = (clipCap) ? fmHeight : 0;
                    } else if (space < fmHeight) {
                        top = (int) Math.ceil(fmHeight - space);
                    }
                }

            } else {
                if (highLabelVar != null) {
                    double space = ((map.getInputMax() - max) * ratio);
                    if (space < -ZERO_VALUE) {
                        top = (clipCap) ? fmHeight : 0;
                    } else if (space < fmHeight) {
                        top = (int) Math.ceil(fmHeight - space);
                    }
                }

                if (lowLabelVar != null) {
                    double space = ((min - map.getInputMin()) * ratio);
                    if (space < -ZERO_VALUE) {
                        bottom = (clipCap) ? fmHeight : 0;
                    } else if (space < fmHeight) {
                        bottom = (int) Math.ceil(fmHeight - space);
                    }
                }
            }
            // Label half-widths around each category position decide the left and right margins.
            double[] offsetsH = {0d, 0d};
            double[] offsetsL = {0d, 0d};
            if (highLabelVar != null) {
                // determine the left / right offset
                offsetsH = getLeftRightOffsets(highLabelVar, numericHighLabel, fm);
            }
            if (lowLabelVar != null) {
                offsetsL = getLeftRightOffsets(lowLabelVar, numericLowLabel, fm);
            }
            left = (int) Math.ceil(Math.max(offsetsH[0], offsetsL[0]));
            right = (int) Math.ceil(Math.max(offsetsH[1], offsetsL[1]));

            // The edge allowance is added to the response-side margins.
            top += getExtraSpace();
            bottom += getExtraSpace();


        } else {
            // Horizontal plots extend labels sideways, so each visible label's full width plus
            // padding is measured from its clamped end pixel to see how far it passes the axis.
            ContinuousRangeToNumericMap xmap = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
            double leftmost = xEncoder.getOutputMin();
            double rightmost = xEncoder.getOutputMax();

            double startOffset = 0;
            double endOffset = 0;

            if (highLabelVar != null) {
                for (int i = 0; i < highLabelVar.getValueCount(); i++) {
                    try {
                        String s;
                        if (numericHighLabel) {
                            s = ((NumericVariable) highLabelVar).formattedValue.getValue(i).trim();
                        } else {
                            s = ((StringVariable) highLabelVar).formattedValue.getValue(i).trim();
                        }
                        // The width includes padding on both sides of the text.
                        double w = fm.stringWidth(s) + (extraPadding * 2);
                        double xv = ((NumericVariable) highVar).value.getValue(i);
                        double xv2 = ((NumericVariable) lowVar).value.getValue(i);
                        // isLabelShown gets the high and low values in that order, and hidden rows
                        // take no margin.
                        if (isLabelShown(xv, xv2, xmap)) {
                            double x = xmap.getValue(xv);
                            // On a reversed axis, high labels grow toward the left edge. Otherwise
                            // they pass the right edge by (x + w) - rightmost.
                            if (xEncoder.isReversed()) {
                                x = Math.max(leftmost, x);
                                startOffset = Math.max(startOffset, (leftmost - (x - w)));
                            } else {
                                x = Math.min(rightmost, x);
                                endOffset = Math.max(endOffset, ((x + w) - rightmost));
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            if (lowLabelVar != null) {
                for (int i = 0; i < lowLabelVar.getValueCount(); i++) {
                    try {
                        String s;
                        if (numericLowLabel) {
                            s = ((NumericVariable) lowLabelVar).formattedValue.getValue(i).trim();
                        } else {
                            s = ((StringVariable) lowLabelVar).formattedValue.getValue(i).trim();
                        }
                        double w = fm.stringWidth(s) + (extraPadding * 2);
                        double xv = ((NumericVariable) lowVar).value.getValue(i);
                        double xv2 = ((NumericVariable) highVar).value.getValue(i);
                        if (isLabelShown(xv2, xv, xmap)) {
                            double x = xmap.getValue(xv);
                            if (xEncoder.isReversed()) {
                                x = Math.min(rightmost, x);
                                endOffset = Math.max(endOffset, ((x + w) - rightmost));
                            } else {
                                x = Math.max(leftmost, x);
                                startOffset = Math.max(startOffset, (leftmost - (x - w)));
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }

            // Left and right come from the label overhangs, and top and bottom from half label
            // heights below.
            left =
                    (int) Math.ceil(startOffset);
            right =
                    (int) Math.ceil(endOffset);

            double[] offsetsH = {0d, 0d};
            double[] offsetsL = {0d, 0d};
            if (highLabelVar != null) {
                // determine the top / bottom offset
                offsetsH = getTopBottomOffsets(highLabelVar, numericHighLabel, fm);
            }
            if (lowLabelVar != null) {
                offsetsL = getTopBottomOffsets(lowLabelVar, numericLowLabel, fm);
            }

            bottom = (int) Math.ceil(Math.max(offsetsH[0], offsetsL[0]));
            top = (int) Math.ceil(Math.max(offsetsH[1], offsetsL[1]));

            left += (getExtraSpace());

            right +=
                    getExtraSpace();
        }

        // The global extra padding is added to all four sides.
        int pad = StatGraph.getExtraPadding();
        return new Insets(top + pad, left + pad, bottom + pad, right + pad);
    }

    /**
     * Hides labels for flipped rows. Without clipCap, it also hides rows that reach past the axis,
     * and with clipCap, rows lying wholly outside it. For example, with an input of 0 to 100, a
     * high of 120 and a low of 50 is hidden unless clipCap is on.
     */
    private boolean isLabelShown(double high, double low, ContinuousRangeToNumericMap map) {
        double max = Math.max(map.getInputMin(), map.getInputMax());
        double min = Math.min(map.getInputMin(), map.getInputMax());
        if (high < low) {
            return false;
        }
        if (!clipCap && (high > max + ZERO_VALUE
                || low < min - ZERO_VALUE)) {
            return false;
        }
        if (clipCap && (low > max + ZERO_VALUE
                || high < min - ZERO_VALUE)) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for line plots, for unedged bars and whenever isOutlineInside holds, which it does
     * for every call. The half-line-width branch, for example ceil(3 × 0.5) = 2, is therefore
     * reached by no path.
     */
    private int getExtraSpace() {
        if (type == LINE || (type == BAR && !edgeOn)) {
            return 0;
        } else if (isOutlineInside()) {
            return 0;
        } else {
            return (int) Math.ceil(lineStyle.getWidth() * .5);
        }
    }

    private boolean isOutlineInside() {
        return true;
    }

    private int getMaximumLabelWidth(Variable labVar, boolean numericLabel, FontMetrics fm) {
        int maxWidth = 0;
        for (int i = 0; i < labVar.getValueCount(); i++) {
            try {
                String s;
                if (numericLabel) {
                    s = ((NumericVariable) labVar).formattedValue.getValue(i).trim();
                } else {
                    s = ((StringVariable) labVar).formattedValue.getValue(i).trim();
                }
                int w = fm.stringWidth(s);
                if (w > maxWidth) {
                    maxWidth = w;
                }
            } catch (MissingValueException e) {
            }
        }
        return maxWidth;
    }

    /**
     * For vertical plots, returns how far label half-widths (plus padding) reach past the left and
     * right axis ends. Each row's position uses the same cluster and discrete offsets as
     * connectNetwork. For example, leftmost 0, a position of 10 and a 40-pixel label give 20 + 3 =
     * 23, an overhang of 13.
     */
    private double[] getLeftRightOffsets(Variable labVar, boolean numericLabel, FontMetrics fm) {

        ValueMap xmap = xEncoder.getValueMap();
        double leftmost = xEncoder.getOutputMin();
        double rightmost = xEncoder.getOutputMax();
        double[] offsets = {0d, 0d};

        double discreteOffsetValue = 0;

        if (xmap instanceof StringToNumericMap) {
            int n = ((StringToNumericMap) xmap).getUniqueValueCount();
            if (n > 1 && discreteOffset != 0) {
                // The offset is estimated from the axis length divided by the category count
                // rather than from the map's stride.
                discreteOffsetValue = discreteOffset * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n;
                if (xEncoder.isReversed()) {
                    discreteOffsetValue = -discreteOffsetValue;
                }
            }
        }

        for (int i = 0; i < labVar.getValueCount(); i++) {
            try {
                double v = ((NumericVariable) highVar).value.getValue(i);
                double v2 = ((NumericVariable) lowVar).value.getValue(i);
                // Visibility is judged on the response (y) map.
                if (isLabelShown(v, v2, ((ContinuousRangeToNumericMap) yEncoder.getValueMap()))) {
                    String s;
                    if (numericLabel) {
                        s = ((NumericVariable) labVar).formattedValue.getValue(i).trim();
                    } else {
                        s = ((StringVariable) labVar).formattedValue.getValue(i).trim();
                    }
                    double w2 = Math.ceil(fm.stringWidth(s) * 0.5);

                    w2 += extraPadding;

                    // compute the clustering offset, assuming a single response
                    // indexed with a category
                    double x;
                    if (numericX) {
                        double xv = ((NumericVariable) xvalueVar).value.getValue(i);
                        x = ((ContinuousRangeToNumericMap) xmap).getValue(xv);
                    } else {
                        String xv = ((StringVariable) xvalueVar).value.getValue(i);
                        x = ((StringToNumericMap) xmap).getValue(xv);
                    }
                    // Positions outside the axis are off screen and reserve nothing.
                    if (x < leftmost - ZERO_VALUE || x > rightmost + ZERO_VALUE) {
                        // This is outside of the graph range, just skip over it
                        continue;
                    }
                    // This repeats the cluster placement of connectNetwork, but estimates the
                    // stride with estimate=true. Changes to cluster layout must be made in all
                    // three places.
                    if ((groupVar != null) && (getGroupDisplay() == CLUSTER)) {
                        double stride;
                        if (numericX) {
                            double intvl = getMinimumInterval(Roles.XVALUE);
                            if (intvl == 0) {
                                stride = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                            } else {
                                stride = getDefaultIntervalBarSize(intvl, xEncoder, true);
                            }
                        } else {
                            stride = ((StringToNumericMap) xmap).getStrideValue();
                        }

                        int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                        double groupSize = Math.round((stride * clusterWidth) / maxGroups);
                        int category = (xvalueVar instanceof StringVariable)
                                ? ((StringVariable) xvalueVar).category.getValue(i)
                                : ((NumericVariable) xvalueVar).category.getValue(i);

                        int groupCategory;
                        if (groupVar instanceof NumericVariable) {
                            groupCategory = ((NumericVariable) groupVar).category.getValue(i);
                        } else {
                            groupCategory = ((StringVariable) groupVar).category.getValue(i);
                        }
                        x -= (int) (((groupsPerCategory[category] / 2.0) - .5) * groupSize);
                        x += groupSize * groupCategoryLists[category].indexOf(groupCategory);
                    }
                    // The discrete offset is added after clustering, as the position pipe does.
                    x += discreteOffsetValue;

                    offsets[0] = Math.max(offsets[0], (leftmost - (x - w2)));
                    offsets[1] = Math.max(offsets[1], ((x + w2) - rightmost));
                }
            } catch (MissingValueException e) {
            }
        }
        return offsets;
    }

    /**
     * For horizontal plots, returns how far labels, at half the font height plus padding, reach
     * past the bottom and top of the y axis. Blank labels are skipped.
     */
    private double[] getTopBottomOffsets(Variable labVar, boolean numericLabel, FontMetrics fm) {

        ValueMap ymap = yEncoder.getValueMap();
        double topmost = yEncoder.getOutputMax();
        double bottommost = yEncoder.getOutputMin();
        double[] offsets = {0d, 0d};

        double discreteOffsetValue = 0;

        if (ymap instanceof StringToNumericMap) {
            int n = ((StringToNumericMap) ymap).getUniqueValueCount();
            if (n > 1 && discreteOffset != 0) {
                discreteOffsetValue = discreteOffset * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n;
                if (yEncoder.isReversed()) {
                    discreteOffsetValue = -discreteOffsetValue;
                }
            }
        }

        // For example, a height of 20 with a padding of 6 gives 10 + 6 = 16 pixels on each side of
        // the position.
        int fmHeight2 = (int) Math.ceil(0.5 * (fm.getHeight())) + extraPadding;

        for (int i = 0; i < labVar.getValueCount(); i++) {
            try {
                double v = ((NumericVariable) highVar).value.getValue(i);
                double v2 = ((NumericVariable) lowVar).value.getValue(i);
                if (isLabelShown(v, v2, ((ContinuousRangeToNumericMap) xEncoder.getValueMap()))) {
                    String s;
                    if (numericLabel) {
                        s = ((NumericVariable) labVar).formattedValue.getValue(i).trim();
                    } else {
                        s = ((StringVariable) labVar).formattedValue.getValue(i).trim();
                    }
                    // Empty labels take no room.
                    if (s.trim().length() == 0) {
                        continue;
                    }

                    // compute the clustering offset, assuming a single response
                    // indexed with a category
                    double y;
                    if (numericY) {
                        double yv = ((NumericVariable) yvalueVar).value.getValue(i);
                        y = ((ContinuousRangeToNumericMap) ymap).getValue(yv);
                    } else {
                        String yv = ((StringVariable) yvalueVar).value.getValue(i);
                        y = ((StringToNumericMap) ymap).getValue(yv);
                    }
                    if (y < bottommost - ZERO_VALUE || y > topmost + ZERO_VALUE) {
                        // This is outside of the graph range, just skip over it
                        continue;
                    }
                    if ((groupVar != null) && (getGroupDisplay() == CLUSTER)) {
                        double stride;
                        if (numericY) {
                            double intvl = getMinimumInterval(Roles.YVALUE);
                            if (intvl == 0) {
                                stride = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                            } else {
                                stride = getDefaultIntervalBarSize(intvl, yEncoder, true);
                            }
                        } else {
                            stride = ((StringToNumericMap) ymap).getStrideValue();
                        }

                        int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                        double groupSize = Math.round((stride * clusterWidth) / maxGroups);
                        int category = (yvalueVar instanceof StringVariable)
                                ? ((StringVariable) yvalueVar).category.getValue(i)
                                : ((NumericVariable) yvalueVar).category.getValue(i);

                        int groupCategory;
                        if (groupVar instanceof NumericVariable) {
                            groupCategory = ((NumericVariable) groupVar).category.getValue(i);
                        } else {
                            groupCategory = ((StringVariable) groupVar).category.getValue(i);
                        }
                        y -= (int) (((groupsPerCategory[category] / 2.0) - .5) * groupSize);
                        y += groupSize * groupCategoryLists[category].indexOf(groupCategory);
                    }
                    y += discreteOffsetValue;

                    offsets[0] = Math.max(offsets[0], (bottommost - (y - (fmHeight2))));
                    offsets[1] = Math.max(offsets[1], ((y + fmHeight2) - topmost));
                }
            } catch (MissingValueException e) {
            }
        }

        return offsets;
    }

    /*
     * Returns the bar size for an interval axis.
     */
    private double getDefaultIntervalBarSize(double minInterval, PositionEncoder encoder, boolean estimate) {
        // The estimate flag is passed through, and the margin and offset methods use true while
        // connectNetwork uses false.
        return getMaximumIntervalSize(minInterval, encoder, estimate);
    }

    /**
     * Returns the pixel space a category needs along dimension 1 or 2. On the category axis it
     * covers the stride, the cap span, the cluster spread, the discrete offset, padding and line
     * width. The response axis only needs padding. It also resets maximumStride so that the next
     * connect recomputes it.
     */
    @Override
    public double getPreferredOffset(byte dimension) {
        // Reset the max stride to an invalid value so that it
        // will be recomputed.
        maximumStride = -1;

        // Now set the default offset size based on the discrete axis
        // values, LINE or BAR type, or the interval bar size.
        double offset = 0;

        int lw = lineStyle.getWidth();

        // As in getOpenCloseSize, a group attribute map's thicker lines widen the result.
        if (!useLineThickness) {
            // If the LINETHICKNESS wasn't specified in the data set,
            // determine if it's line thickness was specifed from the
            // attribute map
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper dam = (DiscreteAttrMapper) getAttrVarMapper("Group");
                lw = Math.max(dam.getMaxLineThickness(), lw);
            }
        }
        if (vertical) {
            if (dimension == 1) {
                ValueMap vm = xEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    // A discrete axis with no categories needs no offset.
                    int n = ((StringToNumericMap) vm).getUniqueValueCount();
                    if (n == 0) {
                        return 0;
                    }

                    if (n > 1) {
                        // A 400-pixel axis with 4 categories gives 100 per category. Line plots
                        // need at least the cap span, plus twice the cluster spread when
                        // clustered.
                        offset = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n;
                        if (type == LINE) {
                            double dist = 0;
                            if ((groupVar != null) && (getGroupDisplay() == CLUSTER)) {
                                double stride = offset;
                                int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                                double groupSize = Math.round((stride * clusterWidth) / maxGroups);
                                // For example, a stride of 100 with 3 groups gives slots of
                                // round(85 / 3) = 28 and a spread of 28, so the offset is max(100,
                                // 11 + 56) = 100.
                                dist = ((maxGroups / 2.0) - .5) * groupSize;
                            }
                            double size = getHighLowCapSize();
                            offset = Math.max(offset, size + dist * 2);
                        }
                        if (discreteOffset != 0) {
                            double d = Math.abs(discreteOffset);
                            double L = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
                            // With 4 categories, a 400-pixel axis and an offset of 0.2, this adds
                            // 0.2 × 400 / (3 + 0.4) ≈ 23.5 pixels.
                            double offsetValue = d * L / ((double) (n - 1) + 2 * d);
                            offset = offset + offsetValue;
                        }
                        offset = offset + ((discreteOffsetPadding) ? 2 * StatGraph.getExtraPadding() : 0);
                    } else {
                        // A single category uses a quarter of the axis.
                        offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                    }
                } else {
                    // interval bar
                    if ((groupVar != null) && (getGroupDisplay() == CLUSTER)) {
                        // For numeric clusters, the interval is split evenly. An interval of 60
                        // with 3 groups gives 20 per group, and a wider high/low element (for
                        // example 34) grows the offset by the difference, to 74.
                        double intvl = getMinimumInterval(Roles.XVALUE);
                        if (intvl == 0) {
                            offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                        } else {
                            offset = getDefaultIntervalBarSize(intvl, xEncoder, true);
                            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                            double groupSize = offset / maxGroups;
                            double highlowSize;
                            if (type == LINE) {
                                highlowSize = getHighLowCapSize();
                            } else if ((type == BAR) && (intervalBarWidth >= 0)) {
                                highlowSize = intervalBarWidth + (2 * getOpenCloseSize());
                            } else {
                                highlowSize = groupSize;
                            }

                            if (highlowSize > groupSize) {
                                offset += highlowSize - groupSize;
                            }
                            offset = offset + (2 * StatGraph.getExtraPadding());
                        }
                    } else if (type == LINE) {
                        // An unclustered line plot needs only the cap span plus padding.
                        offset = getHighLowCapSize();
                        offset = offset + (2 * StatGraph.getExtraPadding());
                    } else if ((type == BAR) && (intervalBarWidth >= 0)) {
                        // An explicit interval width needs room for ticks and padding on both
                        // sides.
                        offset = intervalBarWidth + 2 * (getOpenCloseSize() + StatGraph.getExtraPadding());
                    } else {
                        double intvl = getMinimumInterval(Roles.XVALUE);
                        if (intvl > 0) {
                            offset = getDefaultIntervalBarSize(intvl, xEncoder, true);
                            offset = offset + (2 * StatGraph.getExtraPadding());
                        } else {
                            offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                        }
                    }
                }
                // The line width is added last so that edges at both sides fit.
                offset += lw;
            } else if (dimension == 2) {
                // The response axis needs only padding and the edge allowance.
                offset = 2 * (StatGraph.getExtraPadding() + getExtraSpace());
            }
        } else {
            if (dimension == 1) {
                // Horizontal plots swap roles: x is the response axis and y repeats the category
                // logic above.
                offset = 2 * (StatGraph.getExtraPadding() + getExtraSpace());
            } else if (dimension == 2) {
                ValueMap vm = yEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    int n = ((StringToNumericMap) vm).getUniqueValueCount();
                    if (n == 0) {
                        return 0;
                    }

                    if (n > 1) {
                        offset = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n;
                        if (type == LINE) {
                            double dist = 0;
                            if ((groupVar != null) && (getGroupDisplay() == CLUSTER)) {
                                double stride = offset;
                                int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                                double groupSize = Math.round((stride * clusterWidth) / maxGroups);
                                dist = ((maxGroups / 2.0) - .5) * groupSize;
                            }
                            double size = getHighLowCapSize();
                            offset = Math.max(offset, size + dist * 2);
                        }
                        if (discreteOffset != 0) {
                            double d = Math.abs(discreteOffset);
                            double L = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
                            double offsetValue = d * L / ((double) (n - 1) + 2 * d);
                            offset = offset + offsetValue;
                        }
                        offset = offset + ((discreteOffsetPadding) ? 2 * StatGraph.getExtraPadding() : 0);
                    } else {
                        offset = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                    }
                } else {
                    // interval bar
                    if ((groupVar != null) && (getGroupDisplay() == CLUSTER)) {
                        double intvl = getMinimumInterval(Roles.YVALUE);
                        if (intvl == 0) {
                            offset = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                        } else {
                            offset = getDefaultIntervalBarSize(intvl, yEncoder, true);
                            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                            double groupSize = offset / maxGroups;
                            double highlowSize;
                            if (type == LINE) {
                                highlowSize = getHighLowCapSize();
                            } else if ((type == BAR) && (intervalBarWidth >= 0)) {
                                highlowSize = intervalBarWidth + (2 * getOpenCloseSize());
                            } else {
                                highlowSize = groupSize;
                            }

                            if (highlowSize > groupSize) {
                                offset += highlowSize - groupSize;
                            }
                            offset = offset + (2 * StatGraph.getExtraPadding());
                        }
                    } else if (type == LINE) {
                        offset = getHighLowCapSize();
                        offset = offset + (2 * StatGraph.getExtraPadding());
                    } else if ((type == BAR) && (intervalBarWidth >= 0)) {
                        offset = intervalBarWidth + 2 * (getOpenCloseSize() + StatGraph.getExtraPadding());
                    } else {
                        double intvl = getMinimumInterval(Roles.YVALUE);
                        if (intvl > 0) {
                            offset = getDefaultIntervalBarSize(intvl, yEncoder, true);
                            offset = offset + (2 * StatGraph.getExtraPadding());
                        } else {
                            offset = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
                        }
                    }
                }
                // As in the vertical case, the line width is added last.
                offset += lw;
            }
        }
        return offset;
    }

    /**
     * Get the uniquely defined values for specified role
     */
    @Override
    public String[] getUniqueValues(short role) {
        // look for unique group values for display
        StringVectorVariable group = (StringVectorVariable) connectCategory(role, true);
        // Sets up a processor over the role's category variable and a raw group variable, so that
        // unique values follow group sorting and omit missing groups when those are hidden.
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);

        // Okay, figure out the where clause.
        if (groupVar != null) {
            Variable rawGroup = connectRaw(Roles.GROUP);
            vp.addVariable(rawGroup);

            // Check to see if the group order needs to be mapped in the
            // VariableProcessor.
            if ((getGroupOrder() != 0) && (getGroupOrder() != 3)) {
                // Numeric groups sort by raw group value, and string groups by the role's own
                // values.
                int sort
                        = (getGroupOrder() == 1) ? 1 : 2;
                if (groupVar instanceof NumericVariable) {
                    vp.setSort(rawGroup, sort);
                } else {
                    vp.setSort(group, sort);
                }
            }
            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        // collect the unique values of the role
        String[] gv = new String[group.getUniqueValueCount()];
        // Group order 3 lists the unique values back to front. A missing unique value leaves its
        // slot null.
        for (int i = 0; i < gv.length; i++) {
            try {
                // group order 3 lists the values in reverse
                if (groupOrder == 3) {
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                } else {
                    gv[i] = group.uniqueValue.getValue(i);
                }
            } catch (MissingValueException mve) {
            }
        }
        return gv;
    }

    @Override
    public int[] getLinePatterns() {
        // Per-group line patterns apply only where lines show: line plots and unfilled bars with a
        // line column.
        if ((lineVar != null) && ((type == BAR && !fillOn) || (type == LINE))) {
            return getGroupPatterns();
        }

        return new int[]{lineStyle.getLinePattern()};
    }

    @Override
    public int[] getLineWidths() {
        // The attribute map's thickness per group value is used unless LINETHICKNESS comes from
        // the data.
        if (!useLineThickness && hasAttrVar("GROUP")) {
            return getDAttrLineThickness("GROUP", getGroupValues(), lineStyle.getWidth());
        }

        return new int[]{lineStyle.getWidth()};
    }

    /**
     * Returns the normal line colors 
     */
    @Override
    public Color[] getLineColors() {
        // Unedged bars contribute no line colors to the legend.
        if ((type == BAR) && !isEdgeOn()) {
            return new Color[0];
        }

        // Group line colors apply for discrete line color columns unless useLineColor forces the
        // constant style color.
        if (!isGradientColor() && (lineColorVar != null) && !useLineColor) {
            return getGroupColors(false);
        }

        return new Color[]{applyDataTransparency(lineStyle.getColor())};
    }

    @Override
    public Color[] getFillColors() {
        // Line plots and unfilled bars contribute no fill colors.
        if ((type == LINE) || !isFillOn()) {
            return new Color[0];
        }

        if (!isGradientColor() && (colorVar != null)) {
            return getGroupColors(true);
        }

        return new Color[]{applyDataTransparency(fillStyle)};
    }

    @Override
    public int[] getFillPatterns() {
        // Fill patterns appear only for bars with patterns on. Without a pattern column, the
        // single style pattern is used.
        if ((type == LINE) || !isFillPatternOn()) {
            return new int[0];
        }
        if (fillPatternVar == null) {
            return new int[]{fillPatternStyle.getPattern()};
        }

        int[] pl = fillPatternEncoder.patternArray;
        HashMap ht = fillPatternEncoder.patternList;

        String[] values = getUniqueValues(Roles.FILLPATTERN);

        Variable fillPatternVar = null;
        Variable indexVar = null;
        if (gIndexVar != null) {
            indexVar = (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);
            fillPatternVar = (StringVectorVariable) connectCategory(Roles.FILLPATTERN, true);
            // The processor drops missing groups and applies group sorting so that first
            // occurrences line up with the unique values.
            if (!missingGroupOn || (getGroupOrder() == 1) || (getGroupOrder() == 2)) {
                // Okay, figure out the where clause.
                VariableProcessor vp = new VariableProcessor();
                Variable rawGroup = connectRaw(Roles.GROUP);
                vp.addVariable(fillPatternVar);
                vp.addVariable(indexVar);
                vp.addVariable(rawGroup);

                // Check to see if the group order needs to be mapped in the
                // VariableProcessor.
                int sort = (getGroupOrder() == 1) ? 1 : 2;
                if (groupVar instanceof NumericVariable) {
                    vp.setSort(rawGroup, sort);
                } else {
                    vp.setSort(fillPatternVar, sort);
                }
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        int[] pattern = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            String gval = values[i];
            // Without a group index, each value's pattern comes from the encoder's list. With one,
            // it comes from the wrapped 1-based index of its first row, and order 3 mirrors the
            // index.
            if (gIndexVar == null) {
                pattern[i] = ((Integer) ht.get(values[i])).intValue();
            } else {
                int obs;
                if (groupOrder == 3) {
                    obs = ((StringVariable) fillPatternVar).getFirstOccurringValueIndex(values.length - 1 - i);
                } else {
                    obs = ((StringVariable) fillPatternVar).getFirstOccurringValueIndex(i);
                }
                try {
                    int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
                    pattern[i] = pl[idx % pl.length];
                } catch (MissingValueException mve) {
                    pattern[i] = fillPatternStyle.getPattern();
                }
            }
        }

        return pattern;
    }

    @Override
    public Color[] getFillPatternColors() {
        // Only filled-pattern bars show pattern colors. Gradient plots and those without a pattern
        // color column show the single style color.
        if ((type == LINE) || !isFillPatternOn()) {
            return new Color[0];
        }

        if (isGradientColor() || fillPatternColorVar == null) {
            return new Color[]{applyDataTransparency(fillPatternStyle)};
        }

        Variable indexVar = null;
        Variable colorVar = null;
        Color[] colors = {};
        HashMap ht = fillPatternColorEncoder.colorList;

        String[] values = getUniqueValues(Roles.FILLPATTERNCOLOR);

        if (gIndexVar != null) {
            indexVar = (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);
            colorVar = (StringVectorVariable) connectCategory(Roles.FILLPATTERNCOLOR, true);
            if (!missingGroupOn) {
                // Okay, figure out the where clause.
                VariableProcessor vp = new VariableProcessor();
                Variable rawGroup = connectRaw(Roles.GROUP);
                vp.addVariable(colorVar);
                vp.addVariable(indexVar);
                vp.addVariable(rawGroup);

                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
            String gval = values[i];
            // A GROUP attribute map's line color wins. Otherwise the encoder list or the group
            // index color is used.
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper
                        = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                Color c = groupAttrMapper.getLineColor(gval);
                if (c != null) {
                    colors[i] = applyDataTransparency(c);
                }
            }
            if (colors[i] == null) {
                if (gIndexVar == null) {
                    colors[i] = (Color) ht.get(gval);
                } else {
                    colors[i] = getIndexColor(fillPatternColorEncoder,
                            colorVar, indexVar, gval, fillPatternStyle);
                }
            }
        }
        return colors;
    }

    @Override
    public String[] getGroupValues() {
        // Orders 1 and 2 return sorted unique group values, while 0 and 3 use data order.
        if (groupVar != null) {
            if ((groupOrder != 0) && (groupOrder != 3)) {
                int sort = (groupOrder == 1) ? 1 : 2;
                return getUniqueGroupValues(Roles.GROUP, sort);
            } else {
                return getUniqueGroupValues(Roles.GROUP);
            }
        }
        return new String[0];
    }

    /**
     * Builds one legend color per unique fill or line color value. The GROUP attribute map wins
     * when it has a color, and the encoder's color list or group index colors fill the rest.
     */
    public Color[] getGroupColors(boolean fill) {
        Variable indexVar = null;
        Variable colorVar = null;
        Color[] colors = {};
        if (fill) {
            HashMap ht = colorEncoder.colorList;

            String[] values = getUniqueValues(Roles.COLOR);

            if (gIndexVar != null) {
                indexVar = (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);
                colorVar = (StringVectorVariable) connectCategory(Roles.COLOR, true);
                if (!missingGroupOn) {
                    // Okay, figure out the where clause.
                    VariableProcessor vp = new VariableProcessor();
                    Variable rawGroup = connectRaw(Roles.GROUP);
                    vp.addVariable(colorVar);
                    vp.addVariable(indexVar);
                    vp.addVariable(rawGroup);

                    vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
                }
            }

            colors = new Color[values.length];
            for (int i = 0; i < values.length; i++) {
                String gval = values[i];
                if (hasAttrVar("GROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                    Color c = groupAttrMapper.getFillColor(gval);
                    if (c != null) {
                        // With fill transparency from the data, the data transparency applies.
                        // Otherwise the attribute map's own transparency for that group does.
                        if (useFillTransparency) {
                            colors[i] = applyDataTransparency(c);
                        } else {
                            colors[i] = applyTransparency(c, groupAttrMapper.getFillTransparency(gval));
                        }
                    }

                }
                if (colors[i] == null) {
                    if (gIndexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(colorEncoder, colorVar, indexVar, gval, fillStyle);
                    }
                }
            }
        } else {
            // Line colors follow the same order using the line color encoder and lineStyle
            // defaults.
            HashMap ht = lineColorEncoder.colorList;

            String[] values = getUniqueValues(Roles.LINECOLOR);

            if (gIndexVar != null) {
                indexVar = (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);
                colorVar = (StringVectorVariable) connectCategory(Roles.LINECOLOR, true);
                if (!missingGroupOn) {
                    // Okay, figure out the where clause.
                    VariableProcessor vp = new VariableProcessor();
                    Variable rawGroup = connectRaw(Roles.GROUP);
                    vp.addVariable(colorVar);
                    vp.addVariable(indexVar);
                    vp.addVariable(rawGroup);

                    vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
                }
            }

            colors = new Color[values.length];
            for (int i = 0; i < values.length; i++) {
                String gval = values[i];
                if (hasAttrVar("GROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                    Color c = groupAttrMapper.getLineColor(gval);
                    if (c != null) {
                        colors[i] = applyDataTransparency(c);
                    }
                }

                if (colors[i] == null) {
                    if (gIndexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(lineColorEncoder, colorVar, indexVar, gval, lineStyle);
                    }
                }
            }
        }

        return colors;
    }

    /**
     * Builds one line pattern per unique line value. -1 marks "not set by the attribute map", and
     * those slots fall back to the encoder's style list or the group index style, with order 3
     * mirroring the index.
     */
    private int[] getGroupPatterns() {
        LineAttrs[] ll = lineEncoder.styleArray;
        HashMap ht = lineEncoder.styleList;

        String[] values = getUniqueValues(Roles.LINE);
        Variable lineVar = null;
        Variable indexVar = null;
        if (gIndexVar != null) {
            indexVar = (NumericVectorVariable) connectRaw(Roles.GROUPINDEX);
            lineVar = (StringVectorVariable) connectCategory(Roles.LINE, true);
            if (!missingGroupOn || (getGroupOrder() == 1) || (getGroupOrder() == 2)) {
                // Okay, figure out the where clause.
                VariableProcessor vp = new VariableProcessor();
                Variable rawGroup = connectRaw(Roles.GROUP);
                vp.addVariable(lineVar);
                vp.addVariable(indexVar);
                vp.addVariable(rawGroup);

                // Check to see if the group order needs to be mapped in the
                // VariableProcessor.
                int sort = (getGroupOrder() == 1) ? 1 : 2;
                if (groupVar instanceof NumericVariable) {
                    vp.setSort(rawGroup, sort);
                } else {
                    vp.setSort(lineVar, sort);
                }
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
            }
        }

        int[] pattern = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            pattern[i] = -1;
            String gval = values[i];
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                pattern[i] = groupAttrMapper.getLinePattern(gval);
            }

            if (pattern[i] == -1) {
                if (gIndexVar == null) {
                    pattern[i] = ((LineAttrs) ht.get(gval)).getLinePattern();
                } else {
                    int obs;
                    if (groupOrder == 3) {
                        obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(values.length - 1 - i);
                    } else {
                        obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(i);
                    }
                    try {
                        // Indexes are 1-based and wrap, and a missing index falls back to
                        // lineStyle's pattern.
                        int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
                        pattern[i] = ll[idx % ll.length].getLinePattern();
                    } catch (MissingValueException mve) {
                        pattern[i] = lineStyle.getLinePattern();
                    }
                }
            }
        }

        return pattern;
    }

    /**
     * Has data used by this overlay that added to the legend or not?
     */
    @Override
    public boolean hasLegend(int attrType) {
        // Attribute type 0 contributes when grouped or not gradient. Types 4, 5, 6 and 10 always
        // contribute, and 7 and 11 only with fill on.
        switch (attrType) {
            case 0:
                return (groupVar != null) || !isGradientColor();
            case 4:
            case 5:
            case 6:
            case 10:
                return true;
            case 7:
            case 11:
                return fillOn;
            default:
                return false;
        }
    }

    @Override
    protected int fixDefaultAttrType(int attrType) {
        // Only type 0 is replaced: filled bars get 11 with edges or 7 without, and line plots or
        // unfilled bars get 10.
        if (attrType != 0) {
            return attrType;
        }

        if ((type != LINE) && fillOn) {
            return (edgeOn) ? 11 : 7;
        } else {
            return 10;
        }
    }

    /**
     * Apply skin to the legend symbol
     */
    @Override
    protected void applyDataSkin(LegendItem[] items) {
        // Unfilled bars and plots with no skin leave legend items unchanged.
        if ((type == BAR && !fillOn) || (skinType == 0)) {
            return;
        }
        Image legendSkin = loadLegendSkinImage();
        Image[] legendPixelBender = loadLegendPixelBenderImages();
        for (int i = 0; i < items.length; i++) {
            items[i].setPixelBenderImages(legendPixelBender);
            items[i].setSkinType(skinType);
            items[i].setSkinImage(legendSkin);
        }
    }

    /**
     * Apply transparency to the legend symbol
     */
    @Override
    protected void applyFillTransparency(LegendItem[] items) {
        // Each filled legend symbol gets new FillAttrs holding its color with data transparency
        // and the fill style's transparency.
        if ((type == LINE) || !fillOn || !useFillTransparency) {
            return;
        }

        for (int i = 0; i < items.length; i++) {
            FillAttrs fa = new FillAttrs();
            fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(),
                    fillStyle.getTransparency()));
            items[i].setSymbolAttrs(fa);
        }
    }

    @Override
    protected void applyLineTransparency(LegendItem[] items) {
        // Line symbols are rebuilt with the transparent color, keeping their pattern and width.
        if ((type == BAR && fillOn) || !useDataTransparency) {
            return;
        }

        for (int i = 0; i < items.length; i++) {
            LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
            LineAttrs la = new LineAttrs();
            la.setColor(applyDataTransparency(old.getColor()));
            la.setLinePattern(old.getLinePattern());
            la.setWidth(old.getWidth());
            items[i].setSymbolAttrs(la);
        }
    }

    @Override
    public LegendItem[] getLegendItems(int attrType) {
        // With the GROUP attribute map supplying legend entries, items are built from it using the
        // resolved attribute type.
        if (isLegendEntryFromAttrMap("GROUP")) {
            return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));
        }
        return super.getLegendItems(attrType);
    }

    @Override
    protected boolean isMargeAttrMapRequired(int type) {
        // Each attribute type is merged from the attribute map only when this plot actually draws
        // that attribute from a column, for example line patterns only for line plots or unfilled
        // bars with a line column.
        switch (type) {
            case 3: {
                return ((getType() == LINE || (getType() == BAR && !fillOn))
                        && lineVar != null);
            }
            case 4: {
                return (!useLineThickness);
            }
            case 5: {
                return ((getType() == BAR)
                        && fillPatternOn && fillPatternVar != null && fillPatternEncoder != null);
            }
            case 11: {
                return ((getType() == LINE || (getType() == BAR && edgeOn))
                        && lineColorVar != null && !useLineColor && !isGradientColor());
            }
            case 12: {
                return ((getType() == BAR) && fillOn
                        && colorVar != null && !isGradientColor());
            }
            case 14: {
                return ((getType() == BAR) && fillPatternOn
                        && fillPatternColorVar != null && fillPatternColorEncoder != null);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected FillAttrs getAttrMapDefaultFillAttrs() {
        return fillStyle;
    }

    @Override
    protected LineAttrs getAttrMapDefaultLineAttrs() {
        return lineStyle;
    }

    @Override
    protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
        return fillPatternStyle;
    }

    @Override
    public boolean isDegeneratedLegendContributor() {
        // Without a group column, the overlay is a degenerate legend contributor with no title.
        return !model.isAvailable(Roles.GROUP);
    }

    @Override
    public String getDefaultLegendTitle() {
        if (isDegeneratedLegendContributor()) {
            return null;
        }

        ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.GROUP);
        // The trimmed column label is used, or the column name when there is no label.
        return (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
    }

    @Override
    protected int getNumberOfDrawingElements() {
        // One drawing element per high value row.
        return highVar.getValueCount();
    }

    /**
     * @return the gradientColor
     */
    public boolean isGradientColor() {
        return gradientColor;
    }

    /**
     * @param gradientColor the gradientColor to set
     */
    public void setGradientColor(boolean gradientColor) {
        this.gradientColor = gradientColor;
    }

    @Override
    public Encoder getEncoder(byte dimension) {
        switch (dimension) {
            case 1:
                return xEncoder;
            case 2:
                return yEncoder;
            case 4:
                return colorEncoder;
            case 15:
                return lineEncoder;
            case 17:
                return lineColorEncoder;
            case 21:
                return fillPatternEncoder;
            case 22:
                return fillPatternColorEncoder;
            default:
                return null;
        }
    }

    @Override
    public Range[] getColorModelRanges(int type) {
        // Only gradient plots report color model ranges, and type 1 reports none. The color
        // encoder is preferred over the line color encoder when its input is continuous.
        if (type == 1 || !isGradientColor()) {
            return null;
        }
        //get user selected or overlay gradient
        ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange) ce.getInput();
            // A COLORRESPONSE range map that builds without error provides the full ranges.
            // Otherwise a single range from the encoder input's min to max uses the ramp colors.
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((NumericVariable) colorVar).getMin();
                double max = ((NumericVariable) colorVar).getMax();
                String error = mapper.createColorMapper(min, max);
                if (error == null) {
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
            }
            Color[] colors = ce.rampColors;
            Range[] colorModelRanges = new Range[1];
            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }

        ColorEncoder le = (ColorEncoder) getEncoder((byte) 17);
        if (le != null && le.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange) le.getInput();
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((NumericVariable) lineColorVar).getMin();
                double max = ((NumericVariable) lineColorVar).getMax();
                String error = mapper.createColorMapper(min, max, true);
                if (error == null) {
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
                }
            }
            Color[] colors = le.rampColors;
            Range[] colorModelRanges = new Range[1];
            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }
        return null;
    }

    @Override
    public SASFormat getContinuousLegendFormat() {
        // The fill color role wins over line color when both are available.
        ColorEncoder ce = null;
        if (model.isAvailable(Roles.COLOR)) {
            ce = (ColorEncoder) getEncoder((byte) 4);
        } else if (model.isAvailable(Roles.LINECOLOR)) {
            ce = (ColorEncoder) getEncoder((byte) 17);
        }
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            return ce.getInput().getFormat();
        }
        return null;
    }

    @Override
    public String getDefaultContinuousLegendTitle() {
        // A continuous legend title exists only for gradient color and uses the color column, or
        // else the line color column, label or name.
        String title = null;
        if (!gradientColor) {
            return null;
        }
        if (model.isAvailable(Roles.COLOR)) {
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.COLOR);
            title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
        } else if (model.isAvailable(Roles.LINECOLOR)) {
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.LINECOLOR);
            title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
        }
        return title;
    }

    @Override
    public void resetToInitialValues() {
        // Restores the default styles, flags and display mode, and drops the color, line and group
        // state. Position, response and fill pattern encoders and ranges are left as they are.
        useFillTransparency = false;
        useLineThickness = false;
        useMarkerSize = false;
        useMarkerTransparency = false;
        useMarkerWeight = false;
        useLineColor = false;
        useLabelColor = false;
        gradientColor = false;
        attrVarMap.clear();
        colorEncoder = lineColorEncoder = null;
        lineEncoder = null;
        colorRange = lineColorRange = lineRange = null;
        groupVar = gIndexVar = colorVar = lineColorVar = lineVar = null;
        stringGroupVar = null;
        fillStyle = new FillAttrs();
        lineStyle = new LineAttrs();
        labelStyle = new TextAttrs();
        type = LINE;
        fillOn = true;
        edgeOn = true;
        groupDisplay = OVERLAY;
        groupsPerCategory = null;
        groupCategoryLists = null;
        subToColumnGroupCategory = null;
    }

    public Color getMissingColorResponseColor() {
        return missingColorResponseColor;
    }

    public void setMissingColorResponseColor(Color missingColorResponseColor) {
        this.missingColorResponseColor = missingColorResponseColor;
    }

    @Override
    public boolean hasMissingValue() {
        // Only gradient plots report missing values. Filled bars check the COLOR column and other
        // plots LINECOLOR, using the missing count in that column's source metadata.
        if (!gradientColor) return false;

        CRD crd = model;
        int clrvIDX;
        if ((type == BAR) && isFillOn()) {
            if (!crd.isAvailable(Roles.COLOR))
                return false;
            clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.COLOR));
        } else {
            if (!crd.isAvailable(Roles.LINECOLOR))
                return false;
            clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.LINECOLOR));
        }

        ColumnMetadata cmd = (ColumnMetadata) model.getSrcModel().getColumnLabel(clrvIDX);
        return cmd.getMissings() > 0;
    }

    @Override
    public Color getMissingColor() {
        // The missing color is the color that replaces missing gradient responses in
        // connectNetwork.
        return missingColorResponseColor;
    }

}
