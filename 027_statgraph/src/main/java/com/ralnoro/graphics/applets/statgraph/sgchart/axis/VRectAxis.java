/*
 * Builds, measures and draws one rectangular chart axis, with dimensions 1, 2 and 3 getting the x,
 * y and z styles. updateOutputRange turns the input data range and RectAxisParams into an output
 * range, major count and interval, log or date-time tick values, or a discrete range. When the
 * range object changes, it fires a RangeChangedEvent and passes the range back through the encoder
 * to setEncoder. setEncoder formats the encoder's value map, creates the RectangularAxis once
 * inside the NetworkRoot, then rebinds its pipes, style, title and fit algorithms. getExtent
 * measures that axis and records fit results that the draw passes and postFitUpdate reuse.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverviewAxisComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import java.awt.FontMetrics;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.StringPipe;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Locale;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;

/**
 * Registers itself on the rendered axis as its post-fit processor. The axis then calls
 * postFitUpdate after label fitting, both in metrics passes and while rendering.
 */
public final class VRectAxis
    extends AbstractAxis
    implements AAxis.PostFitProcessor
{
    /**
     * Same text as the resource prefix passed to RB.getStringResource throughout this class, which
     * RESOURCE_PATH also holds.
     */
    public static final String RB_KEY = "VRectAxis.";
    /**
     * Position codes. The nonzero values 1, 2 and 4 are separate bits, and each of the three pairs
     * has a zero member.
     */
    public static final byte TOP = 0;
    public static final byte BOTTOM = 1;
    public static final byte LEFT = 0;
    public static final byte RIGHT = 2;
    public static final byte FRONT = 0;
    public static final byte BACK = 4;
    /**
     * Offset-by modes for minOffsetBy and maxOffsetBy. OFFSET_BY_TICKVALUES zeroes that end's
     * offset in getExtent, leaves its extender out of the maximum title size and keeps extender
     * compression off on that side.
     */
    public static int OFFSET_BY_AUTO = 0;
    public static int OFFSET_BY_TICKVALUES = 1;
    public static int OFFSET_BY_NUMBER = 2;
    /**
     * Not an offset mode. getExtent adds this value, 3, as a pixel margin to an end-placed title's
     * extent when extenders are not compressed.
     */
    public static int OFFSET_MARGIN = 3;
    private byte position;
    /**
     * Chooses which side gets what. False swaps the inside and outside lengths in getExtent, flips
     * title justification and swaps the two diagonal label angles. The z-axis constructor clears
     * it.
     */
    private boolean primary = true;
    /**
     * Distances in encoder output units by which the axis line extends before the data start and
     * after the data end. The rendered line length is startOffset + data length + endOffset.
     */
    private double startOffset = 0.0;
    private double endOffset = 0.0;
    /**
     * OFFSET_BY_* mode for each end. getExtent switches both to OFFSET_BY_AUTO for good when an
     * honoured angled fit wins.
     */
    private int minOffsetBy = VRectAxis.OFFSET_BY_AUTO;
    private int maxOffsetBy = VRectAxis.OFFSET_BY_AUTO;
    /**
     * Set once an angled fit forced both offset modes to auto. While it is set, getExtent does not
     * clear the forced fit algorithm before measuring; clearFitStrategy resets it.
     */
    private boolean forcedAutoOffset = false;
    /**
     * Encoder for this axis's dimension, last passed to setEncoder. Many methods cast it to
     * PositionEncoder and read its value map, so they need it set first.
     */
    private Encoder encoder;
    /**
     * Major tick count from updateOutputRange. Without bins, the linear build passes it to the
     * value map as the label count.
     */
    private int majorNum = 0;
    /**
     * Major tick spacing from updateOutputRange, read by the label regeneration paths. Only the
     * linear and broken numeric branches set it, so it keeps its last value, or null, on other
     * paths.
     */
    private TickInterval majorInterval;
    /**
     * Selects ZxAxis.ziaxis with integer bounds instead of znaxis when computing automatic tick
     * spacing.
     */
    private boolean integerTicks = false;
    /**
     * Owns the rendered axis element and the channel it draws on. setChannel or setChannel2
     * creates it, and setEncoder adds the axis to it, so a channel must be set before the first
     * build.
     */
    private NetworkRoot networkRoot;
    /**
     * Second root on a private channel, set only by setChannel2. When present, getExtent moves the
     * axis here for measuring and back afterwards.
     */
    private NetworkRoot root2;
    /**
     * The rendered axis, created on the first successful setEncoder and reused after. draw,
     * getExtent and the offset setters leave it alone while it is null.
     */
    private RectangularAxis vtkAxis;
    /**
     * Tick request parameters: automatic or fixed min, max, major count and interval, minor count
     * and time interval. Several branches write the minor count back into it.
     */
    private RectAxisParams params = new RectAxisParams();
    /**
     * User value format for tick labels. When set it wins over the data format and turns off label
     * reformatting; labelFormat formats the title text instead.
     */
    protected SASFormat valueFormat;
    protected SASFormat labelFormat;
    /**
     * Fractions of the encoder span given as start and end offsets. Any negative value means none,
     * and getAbsStartOffset and getAbsEndOffset return it unchanged.
     */
    private double userStartOffset = -1.0;
    private double userEndOffset = -1.0;
    /**
     * Fraction of one major interval by which the data may fall short of the outer tick while the
     * axis still ends on that tick. On log axes it is also the decade threshold and the log map's
     * threshold.
     */
    private double startCoverage = 0.3;
    private double endCoverage = 0.3;
    /**
     * Label map spreading major labels between the first and last tick inside the axis. It exists
     * only when an axis end falls between ticks, and log and time axes clear it.
     */
    private ContinuousRangeToNumericMap axisLabelMap;
    /**
     * User category ticks after setDiscreteTicks has trimmed blanks and removed duplicates.
     */
    private String[] discreteTicks = null;
    /**
     * Ticks in use: the user ticks trimmed to the data range, bin ticks, or the two ends of an
     * infinite range. userTicks keeps the full user list.
     */
    private double[] ticks = null;
    /**
     * Labels paired by index with ticks. updateOutputRange trims them with the same start and end
     * as the ticks.
     */
    private String[] tickLabels = null;
    private double[] userTicks = null;
    private String[] userTickLabels = null;
    /**
     * Requested automatic tick count. Spacing asks ZxAxis for nTicks + 1 ticks, and a log axis
     * allows up to 2 * nTicks + 1 majors, 13 for the default 6.
     */
    private int nTicks = 6;
    /**
     * Internal fit algorithm name chosen by setTickLabeling, such as "thin" or "stagger" plus an
     * angle. Null means the per-type default; an empty string is passed on as the only algorithm.
     */
    private String tickLabeling = null;
    /**
     * Two-step policy passed to the x axis instead of tickLabeling, for split, stagger and
     * truncate combined with rotation.
     */
    private String[] compoundFitPolicy = null;
    /**
     * Last label and position vectors built for the rendered axis; the axis pipes are connected to
     * them.
     */
    private StringVector tickVal;
    private NumericVector tickPos;
    /**
     * When set and the title is shown, getGGoodLabels may divide labels by a power of ten and name
     * that power in a title suffix.
     */
    private boolean extractScale = false;
    /**
     * Limits for regenerated labels. -1 means unset, and isReformatPossible then uses a width of 8
     * and 6 decimals.
     */
    private int tickLabelMaxWidth = -1;
    private int tickLabelMaxDecimals = -1;
    private int tickLabelPreferredDecimals = -1;
    /**
     * Passed to NumericFormat.getGGoodFormat as the inverse of groupBy3. With groupBy3 off and
     * scaling on, a percent base format folds its factor of 100 into the power.
     */
    private boolean scientificScale = false;
    /**
     * True when labels are regenerated from min, max and interval through getGGoodLabels rather
     * than taken from the map. setEncoder decides it, and postFitUpdate and postFitRequired read
     * it.
     */
    private boolean reformat;
    /**
     * Index in ticks of the tick that received label 0, found while building uniform-tick labels.
     * postFitUpdate uses it to map visible label indices back to tick values.
     */
    private int tickLabelOffset;
    /**
     * Fit algorithm the last measurement chose, or one seeded by setTickLabeling. The draw passes
     * force it again so drawing matches the measured layout.
     */
    private String fitStrategy;
    /**
     * Whether a blank fitStrategy on the x axis, and any fitStrategy on the y axis, is forced on
     * the axis. An angled fit also needs it before offsets switch to auto.
     */
    private boolean honorFitStrategy;
    /**
     * Result of the last title-only measure: truncated under title policy 0, split under the
     * others. It makes the draw passes recompute the title size.
     */
    private boolean truncatedTitle;
    /**
     * Scale suffix from the last build. It is reused for the short title, and a non-empty one lets
     * a title misfit zero the extent.
     */
    private String titleSuffix;
    /**
     * Makes measurement use "thinkeepend" in place of "thin", storing the result back as "thin".
     */
    private boolean thinKeepEnd;
    private boolean titlePositionedAtMax = false;
    /**
     * Shrinks the title space to 0.1 or 0.2 of the scaled unit instead of 0.5 or 1.0.
     */
    private boolean reducedTitleSpace;
    /**
     * Request to recompute the title size on the next draw pass. draw, drawTitle and getExtent
     * clear it.
     */
    private boolean recomputeTitleSize = false;
    /**
     * Shared empty insets. Callers always receive clones or fresh objects, never this instance.
     */
    private static Insets zeroInsets = new Insets(0, 0, 0, 0);
    /**
     * Extra factor multiplied into the spacing scale. Unlike the global gap factor it is applied
     * unchecked, so a value above 1 enlarges spacing.
     */
    private double gapShrinkScale = 1.0;
    /**
     * Date-time tick generator, created lazily by updateOutputRange. setEncoder reads its tick
     * values and format name, so updateOutputRange must have run first on time and log-time axes.
     */
    private DateTimeTickSpacer timeTickSpacer;
    /**
     * Log tick interval styles. LOG_EXPAND sets neither map option, LOG_EXPONENT extracts a scale
     * with default-format labels, and LOG_LINEAR asks for uniform tick values and thin labeling.
     * LOG_AUTO becomes LOG_LINEAR when the data spans too few decades.
     */
    public static final int LOG_EXPAND = 0;
    public static final int LOG_EXPONENT = 1;
    public static final int LOG_LINEAR = 2;
    public static final int LOG_AUTO = 3;
    private double logarithmBase = 10.0;
    /**
     * Style in effect, reset from userLogTickIntervalStyle on each update and possibly forced to
     * LOG_LINEAR there.
     */
    private int logTickIntervalStyle = LOG_AUTO;
    private int userLogTickIntervalStyle = LOG_AUTO;
    /**
     * Minor count saved when LOG_LINEAR was forced, so the next update restores it. -1 means
     * nothing was saved.
     */
    private int userReqMinorNumForLog = -1;
    /**
     * Tick generator for non-time log axes. updateOutputRange computes ticks in it, and setEncoder
     * copies them onto the encoder's own log map.
     */
    private ContinuousRangeToLogarithmicMap logMap;
    /**
     * User minor count that overrides params on each update. -1 means none, and setMinorNum resets
     * it.
     */
    private int userReqMinorNum = -1;
    private VRectAxis mirrorAxis = null;
    private boolean secondary = false;
    private boolean gridVisible = false;
    private LineAttrs gridStyle = null;
    /**
     * Grid line objects, each a VRectGridLines, whose visible ticks follow this axis's thinning
     * and trimming.
     */
    private Vector glv;
    private LineAttrs minorGridStyle = null;
    private static final double E_MIN = 1e-06;
    private static final double E_MAX = 1E06;
    /**
     * When set, each build replaces valueFormat with the data range's format.
     */
    boolean useDataFormat = false;
    /**
     * Fit algorithm list a y axis gets back after measuring with a reduced list. Its first entry
     * also records an extended-split choice.
     */
    String[] yFit = {"thin"};
    public static final int AXISLEGEND_NONE = 0;
    public static final int AXISLEGEND_AUTOMATIC = 1;
    public static final int AXISLEGEND_ALWAYS = 2;
    /**
     * One of the AXISLEGEND_* values, only stored and returned here.
     */
    private int axisLegendFitPolicy = AXISLEGEND_NONE;
    /**
     * When false, discrete major ticks move to category boundaries. A tick box with major ticks
     * clears it during the build.
     */
    private boolean ticksShownAtMidpoint = true;
    private boolean majorTicksOn = true;
    private boolean tickBoxOn = false;
    private boolean greenBarOn = false;
    private Color[] greenBarColor = null;
    public static final int ROTATION_DIAGONAL = 0;
    public static final int ROTATION_VERTICAL = 1;
    public static final int ROTATION_DIAGONAL2 = 2;
    /**
     * Chooses the angle strings used by setTickLabeling and by the discrete x-axis default. The
     * two diagonal choices swap between primary and secondary axes.
     */
    private int tickValueRotation = ROTATION_DIAGONAL;
    /**
     * Forces tickLabeling as the x-axis fit regardless of measured results; only the ROTATEALWAYS
     * policies set it.
     */
    private boolean rotateAlways = false;
    /**
     * Notes already printed by this axis, checked so each distinct text is printed once.
     */
    private ArrayList notes = new ArrayList<>();
    /**
     * Title position code, default 1. Positions 1 and 3 measure the title with the axis, while 0
     * and 2 place it at an end and reserve its size in labelExtent.
     */
    private int labelPosition = 1;
    /**
     * Extra space for an end-placed title. Each getExtent refills it, and getLabelExtent returns
     * it live.
     */
    private Insets labelExtent = new Insets(0, 0, 0, 0);
    /**
     * Titles shown one after another on a y axis when isDisplayStackedLabels holds and no explicit
     * title is set. The first entry is the main title.
     */
    private String[] stackedLabels = null;
    private Color background = null;
    private boolean displayStackedLabels = false;
    /**
     * Category count pushed to the position encoder on each build. Empty discrete slots are padded
     * up to the count.
     */
    private int mpc = 0;
    private boolean minorGridOn = false;
    private boolean minorTicksOn = false;
    /**
     * Lets the rendered axis compress its end extenders, and drops the margin from an end-placed
     * title's extent.
     */
    private boolean compressExtender = false;
    private int tickValueAlignment = -1;
    /**
     * Maximum size passed to the axis for extended-split labels; NaN when unset.
     */
    private double allocatedSize = Double.NaN;
    private boolean splitAlways = false;
    /**
     * Characters at which extended-split labels break, by default a space.
     */
    private char[] splitChar = {' '};
    private int multilineJustification = -1;
    private boolean splitCharDrop = true;
    /**
     * Label split width found by the last measure, applied again on x-axis draw passes. On the
     * root2 path small shrinks are ignored.
     */
    private double labelSplitWidth = Double.NaN;
    public static final int TICKVALUELIST_POLICY_LIST = 0;
    public static final int TICKVALUELIST_POLICY_UNION = 1;
    public static final int TICKVALUELIST_POLICY_INTERSECTION = 2;
    public static final int TICKVALUELIST_POLICY_DATA = 3;
    /**
     * One of the TICKVALUELIST_POLICY_* values, only stored and returned here.
     */
    private int tickValueListPolicy = TICKVALUELIST_POLICY_LIST;
    /**
     * False when a title carrying a scale suffix no longer fits. getExtent then returns zero
     * insets, draw hides title, labels and ticks, and drawLabels draws nothing.
     */
    private boolean titleFit = true;
    /**
     * False after postFitUpdate reports thinned labels. The draw passes then print a thinning note
     * once.
     */
    private boolean labelsFit = true;
    /**
     * Title fit policy. NO_MULTILINE_TITLE_FIT tracks truncation, while the single-line and
     * multiline policies split the title.
     */
    private int titleFitPolicy = NO_MULTILINE_TITLE_FIT;
    private char[] titleSplitChar = {' '};
    private int multilineTitleJustification = -1;
    private boolean titleSplitCharDrop = true;
    private double titleSplitWidth = Double.NaN;
    /**
     * Separator placed before a scale suffix under the splitting title policies.
     */
    private static char invisibleChar = '\u2007';
    /**
     * While true, a ROTATEALWAYSDROP labeling is forced whole during measuring; setInitialFitting
     * changes it.
     */
    private boolean initialFitting = true;
    private String name;
    /**
     * Overview composite that adjusts the insets getExtent returns. getComposite hides it while
     * the axis is not visible.
     */
    private OverviewAxisComposite composite = null;
    private double displayMin = Double.NaN;
    private double displayMax = Double.NaN;
    private boolean overviewAxisOn = true;
    /**
     * Requested broken state. isBrokenAxis honours it only for linear and time axes.
     */
    private boolean brokenAxis = false;
    /**
     * Broken-axis segments as given, possibly holding the DATA_MIN or DATA_MAX markers, and the
     * cleaned copies used for ticks.
     */
    private ContinuousRange[] inputRanges = null;
    private ContinuousRange[] outputRanges = null;
    /**
     * Per-segment major and minor tick values for a broken axis, indexed like the segment ranges.
     */
    private double[][] tickValues;
    private double[][] minorTickValues;
    /**
     * Date-time format name chosen for every segment of a broken time axis.
     */
    private String theTimeFormatName;
    /**
     * Passed unchanged to the rendered axis on each build.
     */
    private double axisLineOffsetCoverage = 1.0;
    /**
     * Lays tick labels and the y-axis title out horizontally. The STACKEDALWAYS policies set it.
     */
    private boolean hotelText = false;
    /**
     * Break mark styles for a broken axis, only stored and returned here.
     */
    public static final int HASH_NONE = 0;
    public static final int HASH_BRACKET = 1;
    public static final int HASH_SLANTED_RIGHT = 2;
    public static final int HASH_SLANTED_LEFT = 3;
    public static final int HASH_SQUIGGLE = 4;
    public static final int HASH_SPARK = 5;
    public static final int HASH_NOTCH = 6;
    public static final int HASH_Z = 7;
    private int brokenAxisHash = HASH_NONE;

    /**
     * Builds a visible axis with the default style for its dimension.
     */
    public VRectAxis (final byte dim)
    {
        this(dim, true);
    }

    /**
     * Creates an axis for the given dimension (1 = X, 2 = Y, 3 = Z) with a
     * default style for that dimension.
     */
    public VRectAxis (final byte dim, final boolean visible)
    {
        // Visibility and dimension are stored before the style, and no encoder or rendered axis
        // exists yet.
        setVisible(visible);
        setDimension(dim);
        switch (dim) {
            case 1:
            {
                AxisStyle xStyle = new AxisStyle();
                xStyle.getLabelStyle().setHorizontalJustification(1);
                xStyle.getLabelStyle().setVerticalJustification(0);
                setAxisStyle(xStyle);
                break;
            }
            case 2:
            {
                AxisStyle yStyle = new AxisStyle();
                yStyle.getLabelStyle().setHorizontalJustification(2);
                yStyle.getLabelStyle().setVerticalJustification(1);
                yStyle.getTitleStyle().setAngle(90.0);
                setAxisStyle(yStyle);
                break;
            }
            case 3:
            {
                AxisStyle zStyle = new AxisStyle();
                zStyle.getLabelStyle().setHorizontalJustification(1);
                zStyle.getLabelStyle().setVerticalJustification(0);
                setAxisStyle(zStyle);
                // Only the field changes here, because no rendered axis exists yet.
                setPrimary(false);
                break;
            }
            // Other dimensions get no style here.
            default:
                break;
        }
    }

    public void setAxisLineOffsetCoverage (final double c)
    {
        axisLineOffsetCoverage = c;
    }

    public double getAxisLineOffsetCoverage ()
    {
        return axisLineOffsetCoverage;
    }

    public void setBrokenAxis (final boolean b)
    {
        brokenAxis = b;
    }

    public boolean isBrokenAxis ()
    {
        // Both the flag and a linear or time type are needed, so a type change can turn the broken
        // path on or off without touching the flag.
        return brokenAxis && (this.getType()==LINEAR  || getType()==TIME);

    }

    /**
     * set the InputDataRanges, and the method will update outputRanges
     * @param ranges inputRanges
     */
    public void setInputDataRanges(ContinuousRange[] ranges)
    {
        // The segments are stored even without a data range. Outputs are recomputed only once
        // inputRange is set.
        this.inputRanges = ranges;
        if (inputRange != null) {
            this.updateOutputRange();
        }
    }

    /**
     * Get the inputDataRange.
     * @return inputDataRanges
     */
    public ContinuousRange[] getInputDataRanges() {
        return this.inputRanges;
    }

    /**
     * Get output range
     * @return outputRanges
     */
    public ContinuousRange[] getOutputRanges() {
        return this.outputRanges;
    }

    public void setBackground(Color c) {
        this.background = c;
    }

    public Color getBackground() {
        return background;
    }

    public String[] getStackedLabels() {
        return stackedLabels;
    }

    public void setStackedLabels(String[] labels) {
        this.stackedLabels = labels;
    }

    /**
     * Set flag to indicate whether to display stacked labels
     * @param b true for displaying
     */
    public void setDisplayStackedLabels(boolean b) {
        this.displayStackedLabels = b;
    }

    /**
     * Whether to display stacked labels
     * @return whether to display stacked labels
     */
    public boolean isDisplayStackedLabels() {
        // Stacked labels apply only to the y axis; the flag is ignored elsewhere.
        return displayStackedLabels && dimension == 2;
    }

    public void setLabelPosition(int pos) {
        labelPosition = pos;
    }

    public int getLabelPosition() {
        return labelPosition;
    }

    public void setGreenBarOn(boolean b) {
        this.greenBarOn = b;
    }

    public boolean isGreenBarOn() {
        return this.greenBarOn;
    }

    /**
     * Set colors alternating colors in greenbar.
     *
     * @param c the alternating colors
     */
    public void setGreenBarColor(Color[] c) {
        this.greenBarColor = c;
    }

    /**
     * Get the alternating colors in greenbar.
     * @return the alternating colors
     */
    public Color[] getGreenBarColor() {
        return greenBarColor;
    }


    public boolean isTicksShownAtMidpoint() {
        return ticksShownAtMidpoint;
    }

    public void setTicksShownAtMidpoint(boolean b) {
        this.ticksShownAtMidpoint = b;
    }

    public boolean isTickBoxOn() {
        return tickBoxOn;
    }

    public void setTickBoxOn(boolean b) {
        this.tickBoxOn = b;
    }

    public boolean isMajorTicksOn() {
        return this.majorTicksOn;
    }

    public void setMajorTicksOn(boolean b) {
        this.majorTicksOn = b;
    }

    public boolean isMajorTickMarksOn() {
        // A tick box or a tick box background counts as major tick marks, so title space and
        // extent checks treat them alike.
        return axisStyle.isMajorTickMarksOn() || axisStyle.isTickBoxOn() ||
            axisStyle.getTickBoxBackground() != null;
    }

    public void setSplitChar(char[] c) {
        this.splitChar = c;
    }

    public char[] getSplitChar() {
        return this.splitChar;
    }

    public void setMultilineJustification(int just) {
        multilineJustification = just;
    }

    public int getMultilineJustification() {
        return multilineJustification;
    }

    public void setSplitCharDrop(boolean b) {
        splitCharDrop = b;
    }

    public boolean isSplitCharDrop() {
        return splitCharDrop;
    }

    public void setTickValueAlignment(int align) {
        tickValueAlignment = align;
    }

    public int getTickValueAlignment() {
        return tickValueAlignment;
    }

    public void setAllocatedSize(double size) {
        allocatedSize = size;
    }

    public double getAllocatedSize() {
        return allocatedSize;
    }

    public int getAxisLegendFitPolicy() {
        return axisLegendFitPolicy;
    }

    public void setAxisLegendFitPolicy(int policy) {
        this.axisLegendFitPolicy = policy;
    }

    public void setGapShrinkScale(double scale) {
        gapShrinkScale = scale;
    }

    /** Returns the number of ticks to show if automatically generated ticks
     * are used.
     */
    public int getNTicks ()
    {
        return nTicks;
    }
    public void setNTicks (final int aInt)
    {
        nTicks = aInt;
    }
    public boolean isUseDataFormat ()
    {
        return useDataFormat;
    }
    public void setUseDataFormat (final boolean b)
    {
        useDataFormat = b;
    }

    public void setValueFormat (final SASFormat format)
    {
        this.valueFormat = format;
    }
    public SASFormat getValueFormat ()
    {
        return valueFormat;
    }
    public void setLabelFormat (final SASFormat format)
    {
        this.labelFormat = format;
    }

    /**
     * Clears the measured strategy and the forced-auto flag so the next measure starts fitting
     * afresh. Offset modes already switched to auto stay that way.
     */
    public void clearFitStrategy ()
    {
        this.fitStrategy = null;
        forcedAutoOffset = false;
    }

    /**
     * Stores the list without touching visibility; updateGridLines also resets each entry.
     */
    public void setGridlines (final Vector glv)
    {
        this.glv = glv;
    }

    public void setTickValueRotation (final int rotation)
    {
        tickValueRotation = rotation;
    }

    public int getTickValueRotation ()
    {
        return tickValueRotation;
    }

    public void setTickLabeling (final String policy)
    {
        // Each call resets these flags. splitAlways, rotateAlways and hotelText are only ever set
        // here, so they persist from an earlier policy.
        honorFitStrategy = false;
        thinKeepEnd = false;
        String rotate = "";
        compoundFitPolicy = null;
        // The angle follows tickValueRotation and primary at the time of the call, so those must
        // be set first. Diagonal rotation gives angle315 on a primary axis and angle45 on a
        // secondary one.
        if (tickValueRotation == ROTATION_DIAGONAL) {
            rotate = primary ? "angle315" : "angle45";
        } else if (tickValueRotation == ROTATION_DIAGONAL2) {
            rotate = primary ? "angle45" : "angle315";
        } else if (tickValueRotation == ROTATION_VERTICAL) {
            rotate = primary ? "angle90" : "angle90";
        }

        // Policy names match case-insensitively. Rotation policies that must be honoured set
        // honorFitStrategy, and the compound ones also fill compoundFitPolicy with the two steps.
        if (policy.equalsIgnoreCase("THIN"))
        {
            tickLabeling = "thin";
            thinKeepEnd = true;
        }
        else if (policy.equalsIgnoreCase("STAGGER"))
        {
            tickLabeling = "stagger";
        }
        else if (policy.equalsIgnoreCase("TRUNCATE"))
        {
            tickLabeling = "truncate";
        }
        else if (policy.equalsIgnoreCase("SPLITALWAYS"))
        {
            tickLabeling = "extendedsplitalways";
            splitAlways = true;
        }
        else if (policy.equalsIgnoreCase("SPLIT"))
        {
            tickLabeling = "extendedsplit";
        }
        else if (policy.equalsIgnoreCase("SPLITTHIN"))
        {
            tickLabeling = "extendedsplitthin";
        }
        else if (policy.equalsIgnoreCase("SPLITALWAYSTHIN"))
        {
            tickLabeling = "extendedsplitalwaysthin";
            splitAlways = true;
        }
        else if (policy.equalsIgnoreCase("SPLITROTATE"))
        {
            // Example: a primary axis with diagonal rotation gives "extendedsplitangle315" and the
            // steps {"extendedsplit", "angle315"}.
            tickLabeling = "extendedsplit" + rotate;
            honorFitStrategy = true;
            compoundFitPolicy = new String[]{"extendedsplit", rotate};
        }
        else if (policy.equalsIgnoreCase("ROTATE"))
        {
            tickLabeling = rotate;
            honorFitStrategy = true;
        }
        else if (policy.equalsIgnoreCase("ROTATETHIN"))
        {
            tickLabeling = rotate + "thin";
            honorFitStrategy = true;
        }
        else if (policy.equalsIgnoreCase("STAGGERROTATE"))
        {
            tickLabeling = "stagger" + rotate;
            compoundFitPolicy = new String[]{"stagger", rotate};
        }
        else if (policy.equalsIgnoreCase("STAGGERTHIN"))
        {
            tickLabeling = "staggerthin";
        }
        else if (policy.equalsIgnoreCase("ROTATETRUNCATE"))
        {
            tickLabeling = rotate + "truncate";
            honorFitStrategy = true;
        }
        else if (policy.equalsIgnoreCase("STAGGERTRUNCATE"))
        {
            tickLabeling = "staggertruncate";
        }
        else if (policy.equalsIgnoreCase("STAGGERTRUNCATEDROP"))
        {
            tickLabeling = "staggertruncatedropnolabels";
        }
        else if (policy.equalsIgnoreCase("TRUNCATESTAGGER"))
        {
            tickLabeling = "truncatestagger";
        }
        else if (policy.equalsIgnoreCase("TRUNCATEROTATE"))
        {
            tickLabeling = "truncate"+rotate;
            compoundFitPolicy = new String[]{"truncate", rotate};
        }
        else if (policy.equalsIgnoreCase("TRUNCATETHIN"))
        {
            tickLabeling = "truncatethin";
        }
        else if (policy.equalsIgnoreCase("PERCENTILETHINFROMMIN")) {
            // The thinning direction is fixed from isReverse when the policy is set, so a later
            // reverse change needs another call.
            if (isReverse()) {
                tickLabeling = "thin_end_to_beginning";
            }
            else {
                tickLabeling = "thin_beginning_to_end";
            }
        }
        else if (policy.equalsIgnoreCase("PERCENTILETHINFROMMEDIAN")) {
            tickLabeling = "thin_inside_to_outside";
        }
        else if (policy.equalsIgnoreCase("PERCENTILETHINFROMMAX")) {
            if (isReverse()) {
                tickLabeling = "thin_beginning_to_end";
            }
            else {
                tickLabeling = "thin_end_to_beginning";
            }
        }
        else if (policy.equalsIgnoreCase("THINLOGARITHMIC")) {
            if (isReverse()) {
                tickLabeling = "thin_beginning_to_end";
            }
            else {
                tickLabeling = "thin_end_to_beginning";
            }
        } else if (policy.equalsIgnoreCase("NONE")) {
            // An empty name is passed on as the only fit algorithm on non-x axes, and becomes yFit
            // on the y axis.
            tickLabeling = "";

        } else if (policy.equalsIgnoreCase("ROTATEALWAYS")) {

            // Seeding fitStrategy lets the first x-axis draw force the rotation even before any
            // measurement.
            tickLabeling = rotate;
            fitStrategy = tickLabeling;
            honorFitStrategy = true;
            rotateAlways = true;

        } else if (policy.equalsIgnoreCase("ROTATEALWAYSDROP")) {

            // Example: diagonal rotation on a primary axis gives "angle315undoforcefitnolabels".
            // getExtent recognises it by its "nolabels" ending.
            tickLabeling = rotate + "undoforcefit" + "nolabels";
            fitStrategy = tickLabeling;
            honorFitStrategy = true;
            rotateAlways = true;
        } else if (policy.equalsIgnoreCase("STACKEDALWAYS")) {
            tickLabeling = "extendedsplitalways";
            splitAlways = true;
            hotelText = true;
        } else if (policy.equalsIgnoreCase("STACKEDALWAYSTHIN")) {
            tickLabeling = "extendedsplitalwaysthin";
            splitAlways = true;
            hotelText = true;
        } else {
            // An unknown policy only prints an error. tickLabeling keeps its old value, even
            // though the flags above were already reset.
            StatGraph.printOptionError ("TICKVALUEFITPOLICY", policy);
        }
    }
    public String getFitPolicy ()
    {
        return tickLabeling;
    }

    /**
     * Sets the internal name directly without touching the honour, split or rotate flags.
     */
    public void setFitPolicy (final String str)
    {
        tickLabeling = str;
    }

    public void setCompoundFitPolicy (final String[] str)
    {
        this.compoundFitPolicy = str;
    }
    public String[] getCompoundFitPolicy ()
    {
        return compoundFitPolicy;
    }

    public boolean isHonorFitStartegy ()
    {
        return honorFitStrategy;
    }

    public void setHonorFitStartegy (final boolean b)
    {
        honorFitStrategy = b;
    }

    public boolean isRotateAlways ()
    {
        return rotateAlways;
    }

    public void setRotateAlways (final boolean b)
    {
        rotateAlways = b;
    }

    public boolean isSplitAlways ()
    {
        return splitAlways;
    }

    public void setSplitAlways (final boolean b)
    {
        splitAlways = b;
    }

    public boolean isHotelText ()
    {
        return hotelText;
    }

    public void setHotelText (final boolean b)
    {
        hotelText = b;
    }

    public ContinuousRangeToNumericMap getAxisLabelMap ()
    {
        return axisLabelMap;
    }

    public byte getPosition ()
    {
        return position;
    }

    public void setPosition (final byte aPosition)
    {
        position = aPosition;
    }

    public void setTitlePositionedAtMax (final boolean atMax)
    {
        titlePositionedAtMax = atMax;
    }

    public boolean isTitlePositionedAtMax ()
    {
        return titlePositionedAtMax;
    }

    public int getTitleFitPolicy()
    {
        return titleFitPolicy;
    }

    public void setTitleFitPolicy(int policy)
    {
        this.titleFitPolicy = policy;
    }

    public void setTitleSplitChar(char[] c) {
        this.titleSplitChar = c;
    }

    public char[] getTitleSplitChar() {
        return this.titleSplitChar;
    }


    public void setMultilineTitleJustification(int just) {
        multilineTitleJustification = just;
    }

    public int getMultilineTitleJustification() {
        return multilineTitleJustification;
    }

    public void setTitleSplitCharDrop(boolean b) {
        titleSplitCharDrop = b;
    }

    public boolean isTitleSplitCharDrop() {
        return titleSplitCharDrop;
    }

    public boolean isIntegerTicks() {
        return integerTicks;
    }

    public void setIntegerTicks(boolean aBoolean) {
        integerTicks = aBoolean;
    }
    /**
     * Takes effect on the next build, which then picks the smaller title space.
     */
    public void setReducedTitleSpace(boolean b) {
        this.reducedTitleSpace = b;
    }




    /**
     * Rebuilds the axis representation for the encoder of this axis's dimension. Encoders for
     * other dimensions are ignored, and stub or empty discrete ranges hide the axis.
     */
    @Override
    public void setEncoder(byte dim, Encoder enc) {

        // pass through to base objects if axis is broken
        if (isBrokenAxis()) {
            // A broken axis delegates with its output ranges and skips the dimension check below.
            setEncoder(dim, enc, outputRanges);
            return; 
        }
        
        if (dim != this.dimension) {
            return;
        }

        // The field is updated before the null and equality checks, so passing null still detaches
        // the previous encoder, while the axis built for it stays in place.
        Encoder oldE = this.encoder;
        this.encoder = enc;

        if (enc == null) {
            return;
        }

        // An equal encoder returns here without rebuilding, so settings changed since the last
        // call only take effect when a different encoder is supplied.
        if (enc.equals(oldE)) {
            return;
        }

        // The input range decides the branch: stub, empty discrete, continuous, or discrete with
        // or without a continuous dual.
        DataRange range = enc.getInput();

        if (range == null) {
            return;
        }

        // this should take care of unbinned binned contin data
        if ((range instanceof ContinuousRange)
                && (inputRange instanceof SimpleBinnedRange)) {
            // The axis input range is converted, not the encoder range, when the data is
            // continuous but the axis still holds a simple binned range.
            inputRange = new ContinuousRange(inputRange);
        }

        if (range instanceof StubRange) {

            // an empty plot, no axis
            visible = false;
        } else if (range instanceof DiscreteRange
                && ((DiscreteRange) range).isEmpty()) {
            // empty discrete range, no axis
            visible = false;
        } else {

            double length = 1.0;
            // Any range that is neither a stub nor an empty discrete range requires a
            // PositionEncoder here, or the cast throws ClassCastException. The 1.0 default is
            // always overwritten.
            PositionEncoder pe = (PositionEncoder) enc;
            length = pe.getOutputMax() - pe.getOutputMin();

            NumericMap map = (NumericMap) enc.getValueMap();
            
            // A missing value map or a zero output span leaves the axis unbuilt, and the visible
            // flag keeps whatever value it already had.
            if (map != null && length != 0.0) {

                // The axis's MPC goes into the encoder before the discrete branch reads it back
                // through pe.getMPC.
                pe.setMPC(mpc);

                // house keeping for value label stuff

                boolean eFormat = false;
                // reformat becomes true only when the encoder range is itself continuous. It is
                // cleared again by a user value format, by a data format that
                // isGGOODSupportedFormat rejects, or on a linear axis by isReformatPossible.
                reformat = false;

                // This replaces any user value format on every build. A non-null data format then
                // also turns reformatting off below.
                if (useDataFormat) {
                    valueFormat = range.getFormat();
                }

                if ((range instanceof ContinuousRange)
                        || (range.getDual() instanceof ContinuousRange)) {

                    ContinuousRange cr = null;
                    if (range instanceof ContinuousRange) {
                        cr = (ContinuousRange) range;
                        reformat = true;
                    } else {
                        cr = (ContinuousRange) range.getDual();
                        // The discrete format is copied onto its continuous dual, so that the map
                        // formats values the same way.
                        cr.setFormat(range.getFormat());
                    }

                    // For a discrete range with a continuous dual, this is the discrete format
                    // copied onto the dual just above.
                    SASFormat fmt = cr.getFormat();

                    GTKFormat mapfmt;
                    if (valueFormat != null) {
                        // use the user fmt if possible
                        mapfmt = new GTKFormat(valueFormat);
                        reformat = false;
                    } else if (fmt != null) {
                        // try to match data format if these aren't empty
                        mapfmt = new GTKFormat(fmt);
                        if (!isGGOODSupportedFormat(fmt)) {
                            reformat = false;
                        }
                    } else {
                        // default format, exponent notation for tiny ranges
                        double r = Math.abs(cr.getMax() - cr.getMin());
                        // Example: min 0 and max 5e-10 give r = 5e-10, which is below 1e-9, so
                        // labels use E8. A zero-width range (r == 0) keeps the default format.
                        if ((r != 0.0) && (r < 1.0e-9)) {
                            fmt = SASFormat.getInstance("E8.");
                        } else {
                            fmt = DataModel.defaultFormat;
                        }
                        mapfmt = new GTKFormat(fmt);
                    }

                    // The encoder's map formats its own labels with this format. The log and time
                    // branches may replace it on the map below.
                    map.setFormat(mapfmt);

                    // Check if underlying format is E style
                    if (mapfmt != null) {
                        // The first entry of the map format must be a SASFormat. A name counts as
                        // E style when it is a bare "E" or when an E is followed by a digit, such
                        // as E8. A name whose second character is a letter does not count.
                        SASFormat sasFmt = (SASFormat) ((mapfmt.getFormats())[0]);
                        if (sasFmt.getName().toUpperCase().charAt(0) == 'E') {
                            if ((sasFmt.getName().length() == 1)
                                    || (sasFmt.getName().length() >= 2)
                                    && Character
                                            .isDigit(sasFmt.getName().charAt(1))) {
                                eFormat = true;
                            }
                        }
                    }

                    // linear axis: check whether the labels can be reformatted
                    if (reformat && (getType() == LINEAR)) {
                        reformat = isReformatPossible();
                    }

                    // On a log axis the encoder's map must be a ContinuousRangeToLogarithmicMap,
                    // or this cast throws.
                    if (getType() == LOG) {
                        ContinuousRangeToLogarithmicMap crtlm = (ContinuousRangeToLogarithmicMap) map;
                        crtlm.setZeroRangeOutput(2);
                        crtlm.setBase(logarithmBase);

                        // Tick interval style 1 extracts a scale, and style 2 asks for uniform
                        // tick values. Other styles set neither.
                        crtlm.setExtractScale(logTickIntervalStyle == LOG_EXPONENT);

                        crtlm.setUniformTickValues(logTickIntervalStyle == LOG_LINEAR);

                        if (isLogTimeAxis(fmt)) {
                            // use the fmt used in tick spacer
                            if (valueFormat == null) {
                                // timeTickSpacer must be set whenever isLogTimeAxis accepts the
                                // format. A user value format is kept instead of the spacer's
                                // format.
                                mapfmt = new GTKFormat(SASFormat
                                        .getInstance(timeTickSpacer
                                                .getFormatName(true)));
                            }

                            crtlm.setFormat(mapfmt);

                            double[] t = timeTickSpacer.getTickValues();
                            // getTickValues must return at least one value. Only the first entry
                            // is replaced by the data minimum.
                            if (t[0] <= 0) { // log tick generator excluded non-positive values
                                t[0] = cr.getMin();
                            }

                            crtlm.setMajorTickValues(t);

                            if (params.getMinorNum() > 0) {
                                crtlm.setMinorTickValues(timeTickSpacer
                                        .getMinorTickValues());
                            }
                        } else { // non-time log axis
                            if (logTickIntervalStyle == LOG_EXPONENT) {
                                mapfmt = new GTKFormat(
                                        DataModel.defaultFormat);
                            } else if (reformat) {
                                
                                if (isNamedFormat(fmt)) {
                                    // adjust scale digit number
                                    int w = fmt.getFormatDescription()
                                            .getMaxWidth();
                                    int d = fmt.getDecimalWidth();
                                    
                                    // The format is rebuilt from its base name with the maximum
                                    // width and the decimal width. Example: width 12 and 2
                                    // decimals give the base name followed by "12.2".
                                    fmt = SASFormat.getInstance(fmt
                                            .getBaseFormatName()
                                            + Integer.toString(w).trim()
                                            + "." + Integer.toString(d).trim());
                                    // disable leading blanks
                                    fmt.setInsertBlanks(false);
                                    mapfmt = new GTKFormat(fmt);
                                } else {
                                    // Example: base 10, style 0 or 3 and a maximum of 2.5e6 select
                                    // E8. This sets eFormat, so the labels are trimmed further
                                    // down.
                                    if ((logarithmBase == 10.0) &&
                                        (logTickIntervalStyle == LOG_EXPAND || logTickIntervalStyle == LOG_AUTO) &&
                                            (cr.getMax() >= 1.0e6 || cr.getMin() <= 1.0e-6)) {
                                        // exponent notation for very large or very small values
                                        mapfmt = new GTKFormat(SASFormat
                                                .getInstance("E8"));
                                        eFormat = true;
                                    } else {
                                        mapfmt = new GTKFormat(
                                                DataModel.defaultFormat);
                                    }
                                }
                            }

                            crtlm.setFormat(mapfmt);
                            // logMap must be set on this path. Major ticks come from it rather
                            // than from the encoder's own map.
                            crtlm.setMajorTickValues(logMap.getMajorTickValues());
                            if (params.getMinorNum() > 0) {
                                crtlm.setMinorTickValues(logMap
                                        .getMinorTickValues());
                            } else {
                                // Minor ticks from an earlier call are cleared when none are
                                // requested.
                                crtlm.setMinorTickValues(null);
                            }
                        }
                    } else if ((getType() == TIME)
                                    && (fmt != null)
                                    && (fmt instanceof SASDateTimeFormat)
                                    && ticks == null) {
                        // time axis

                        ContinuousTimeToNumericMap cttnm = (ContinuousTimeToNumericMap) map;

                        // Without a user value format, the spacer's format replaces the data
                        // format, and a note names the data format when the two differ.
                        if (valueFormat == null) { // derived value format from timeTickSpacer

                            mapfmt = new GTKFormat(SASFormat.getInstance(timeTickSpacer.getFormatName(true)));

                            // issue SAS note when the tick format differs from the data format
                            if (!fmt.getName().equals(timeTickSpacer.getFormatName(true))) {
                                Message msg = new Message(RB.getStringResource("VRectAxis.","tgood.fmt.txt"));
                                issueSASNote(msg.toString(fmt.getName()));
                            }
                        }

                        // A minor interval the spacer could not honour is reported once per axis.
                        if (timeTickSpacer.isInvalidUserMinorInterval()) {
                            issueSASNote(RB.getStringResource("VRectAxis.","minorinterval.txt"));
                        }

                        cttnm.setFormat(mapfmt);

                        // A dynamic axis without minor ticks has its time ticks trimmed to the
                        // continuous range.
                        if (dynamic && params.getMinorNum() <= 0 ) {
                            cttnm.setMajorTickValues(trimTimeTickvalues(cr,timeTickSpacer.getTickValues()));
                        } else {
                            cttnm.setMajorTickValues(timeTickSpacer.getTickValues());
                        }
                        
                        if (params.getMinorNum() > 0) {
                            cttnm.setMinorTickValues(timeTickSpacer.getMinorTickValues());
                        }

                        // special treatment for x-axis of a splittime axis
                        if (dimension == 1 && params.isSplitTickValue() && valueFormat == null) {
                            cttnm.setSplitDateTime(true);
                        }
                    } else { // Linear continuous axis and fall back of the time axis

                        // Any continuous range that did not take the log or time branch is
                        // downgraded to type 0 here, including a type 5 axis with explicit ticks
                        // or a non-datetime format. The type checks further down rely on this
                        // overwrite.
                        setType(AbstractAxis.LINEAR);

                        ContinuousRangeToNumericMap crtnm = (ContinuousRangeToNumericMap) map;

                        crtnm.setZeroRangeOutput(2);
                        BinnedRange sbr = null;

                        // The axis input range takes precedence over the encoder range. Clearing
                        // axisLabelMap skips the managed-label branch below, and setTicks makes
                        // ticks non-null, so bin labels go through the explicit-tick branch.
                        if (inputRange instanceof BinnedRange) {
                            // managed bin labels for non-binnable sub groups 
                            axisLabelMap = null; 
                            if (range instanceof BinnedRange) {
                                sbr = (BinnedRange) range;
                            } else if (range.getDual() instanceof BinnedRange) {
                                sbr = (BinnedRange) range.getDual();
                            }
                        } else if (range instanceof BinnedRange) { // binned data range
                            axisLabelMap = null; 
                            sbr = (BinnedRange) range;
                        }

                        if (sbr != null) {
                            setTicks(getBinTickList(sbr));
                        } else {
                            // Without bins, the map labels majorNum evenly spaced ticks, the count
                            // updateOutputRange computed.
                            crtnm.setLabelCount(majorNum);
                        }
                    }
                } else if (range instanceof DiscreteRange) {
                    setType(AbstractAxis.DISCRETE);
                    SASFormat fmt = range.getFormat();

                    // Only character formats are applied to a discrete map, and a user value
                    // format wins over the data format. Numeric formats leave the map format
                    // unchanged.
                    if (valueFormat != null && valueFormat.isCharacterFormat()) {
                        GTKFormat mapfmt = new GTKFormat(valueFormat);
                        map.setFormat(mapfmt);
                    } else if (fmt != null && fmt.isCharacterFormat()) {
                        GTKFormat mapfmt = new GTKFormat(fmt);
                        map.setFormat(mapfmt);
                    }

                    // adjust category count if MPC > 0
                    if (StatGraph.MPC > 0 || pe.getMPC() > 0) {
                        // Example: MPC 5 with 3 categories sets a blank count of 2 and pads the
                        // values with two empty strings. The global StatGraph.MPC takes precedence
                        // over the encoder's count.
                        int numCategories = StatGraph.MPC > 0 ? StatGraph.MPC
                                : pe.getMPC();
                        DiscreteRange dr = (DiscreteRange) range;
                        if (dr.getValuesSize() < numCategories) {
                            dr.setMPCBlankCount(numCategories - dr.getValuesSize());
                            Vector oldValues = dr.getValues();
                            Vector newValues = new Vector();
                            for (int i = 0; i < numCategories; i++) {
                                if (i < oldValues.size()) {
                                    newValues.addElement(oldValues.elementAt(i));
                                } else {
                                    newValues.addElement("");
                                }
                            }
                            dr.setValues(newValues);
                        }
                    }
                }

                // The axis element is created once and added to the network root. Later calls
                // reuse it and only rebind its pipes. A dimension outside 1 to 3 returns before
                // anything is bound and leaves vtkAxis null.
                if (vtkAxis == null) {
                    // try to build an axis
                    if (dimension == 1) {
                        // Each dimension has its own factory. The map and length given here are
                        // used only at creation, and later builds rebind pipes instead.
                        vtkAxis = RectangularAxis.getXAxis(map, length);
                        networkRoot.addElement(vtkAxis);
                    } else if (dimension == 2) {
                        vtkAxis = RectangularAxis.getYAxis(map, length);
                        networkRoot.addElement(vtkAxis);
                    } else if (dimension == 3) {
                        vtkAxis = RectangularAxis.getZAxis(map, length);
                        networkRoot.addElement(vtkAxis);
                    } else {
                        // unsupported dimension
                        return;
                    }

                    // The render mode is read from StatGraph.VGF once, when the axis is created.
                    vtkAxis.setSVGRender(StatGraph.VGF);
                }
                
                // decide run time tick label simplification options
                String suffix = "";

                // suffix stays empty unless a getGGoodLabels path below sets it, and it is
                // appended to the title further down.
                if (vtkAxis != null) {
                    if (getType() == LOG) {
                        ContinuousRangeToLogarithmicMap crtlm = (ContinuousRangeToLogarithmicMap) map;

                        // Exponent labels are regenerated by initialising the log map, then
                        // trimmed to its label count.
                        if (eFormat) {
                            // force regeneration of exponent valued labels
                            crtlm.init(new InitAction(null));
                            vtkAxis.labels
                                    .connectFrom(getTrimmedLabel(crtlm.label,
                                            crtlm.getLabelCount()));
                        } else {
                            vtkAxis.labels.connectFrom(crtlm.label);
                        }

                        // Label positions come from the log map's unique values, and minor
                        // positions from its unique minor values when minors are requested.
                        vtkAxis.labelOffset.connectFrom(crtlm.uniqueValue);

                        if (params.getMinorNum() > 0) {
                            vtkAxis.minorTickOffset
                                    .connectFrom(crtlm.uniqueMinorValue);
                        }
                    } else if (getType() == DISCRETE) {
                        // tick labels don't have to bind to data all the time
                        // good for discrete maps
                        int mpc = ((DiscreteRange) range).getMPCBlankCount();

                        // A zero blank count means no padding. A local mpc declared just above
                        // shadows the field.
                        if (mpc == 0) {
                            if (tickLabels != null) {
                                // non mpc
                                tickVal = new StringVector();
                                int neededLabelCount = ((DiscreteRange) range)
                                        .getValuesSize();
                                // User labels past the category count are ignored, and categories
                                // past the user list take map labels.
                                int userLabelCount = tickLabels.length;

                                // In reverse order, user label i still belongs to category i. Only
                                // the output order is reversed, and categories past the end of the
                                // user list fall back to map labels.
                                if (isReverse()) {
                                    for (int i = neededLabelCount - 1; i >= 0; i--) {
                                        if (i >= userLabelCount) {
                                            try {
                                                tickVal
                                                        .addValue(map.label
                                                                .getValue(i));
                                            } catch (MissingValueException e) {
                                                tickVal.addValue("");
                                            }
                                        } else {
                                            tickVal
                                                    .addValue(tickLabels[i]
                                                            .trim());
                                        }
                                    }
                                } else { // mixture of user-defined and system-generated labels
                                    for (int i = 0; i < neededLabelCount; i++) {
                                        if ( i < userLabelCount) {
                                            tickVal.addValue(tickLabels[i].trim());
                                        } else { // fall back to map labels for an incomplete user label list
                                            try { 
                                                tickVal.addValue(map.label.getValue(i));
                                            } catch (MissingValueException e) {
                                                tickVal.addValue("");
                                            }
                                        }
                                    }
                                }
                                // The mixed vector replaces the map's label pipe for this build.
                                vtkAxis.labels.connectFrom(tickVal);
                            } else {
                                // Without user labels, the axis binds straight to the map's label
                                // pipe.
                                vtkAxis.labels.connectFrom(map.label);
                            }

                            // Positions always come from the map, even when labels come from the
                            // user.
                            vtkAxis.labelOffset.connectFrom(map.uniqueValue);

                        } else { // MPC on
                            // Padded blanks are excluded, so only real categories receive labels
                            // and positions.
                            int size = ((DiscreteRange) range)
                                    .getValuesSize()
                                    - mpc;
                            // Example: 5 values of which 2 are padded blanks give 3 labels and 3
                            // positions.
                            tickVal = new StringVector(size);
                            tickPos = new NumericVector(size);

                            // The map must be initialised before its label and uniqueValue pipes
                            // are read by index.
                            map.init(new AInitAction(null));
                            // The first missing label or position ends the loop. The vectors keep
                            // what was added so far.
                            try {
                                for (int i = 0; i < size; i++) {
                                    if (tickLabels != null) {
                                        if (i < tickLabels.length) {
                                            tickVal.addValue(tickLabels[i].trim());
                                        } else { // fall back to map labels past the end of the user label list
                                            try { 
                                                tickVal.addValue(map.label.getValue(i));
                                            } catch (MissingValueException e) {
                                                tickVal.addValue("");
                                            }
                                        }
                                    } else {
                                        tickVal.addValue(map.label.getValue(i));
                                    }

                                    tickPos.addValue(map.uniqueValue.getValue(i));
                                }
                            } catch (MissingValueException mve) {
                            }

                            // Only real categories are bound, so padded slots get neither a label
                            // nor a tick.
                            vtkAxis.labels.connectFrom(tickVal);
                            vtkAxis.labelOffset.connectFrom(tickPos);
                        }
                        
                        // setTicksShownAtMidpoint is also cleared further down when the tick box
                        // is on. That happens after this check, so it only affects a later call.
                        if (!ticksShownAtMidpoint) {
                            // Reads the encoder field, which now holds enc. The result holds the
                            // boundaries between adjacent categories.
                            NumericPipe np = getCategoryBoundries(
                                    (PositionEncoder) encoder, isReverse());
                            vtkAxis.majorTickOffset.connectFrom(np);
                        }
                        
                        // On a dynamic axis, labels whose positions fall outside the visible line
                        // are dropped after binding.
                        if (dynamic) {
                            trimDiscreteTickvalues(((DiscreteRange)range).getValuesSize());
                        }

                        // Horizontal text is set for discrete axes of any dimension. The y-axis
                        // title branch further down sets it again.
                        if (hotelText) {
                            vtkAxis.setHotelText(true);
                        }
                    } else if (axisLabelMap != null && ticks == null) {
                        // linear binned or managed axis
                        ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) map;
                        // The label map's output end points are mapped through the encoder map, so
                        // its label positions line up with the plotted data.
                        axisLabelMap.setOutputMin(crnm.getValue(axisLabelMap
                                .getInputMin()));
                        axisLabelMap.setOutputMax(crnm.getValue(axisLabelMap
                                .getInputMax()));
                        
                        if (reformat) {

                            // for tick label string vector consumption
                            // it must be producer's label map
                            double min = axisLabelMap.getInputMin();
                            // Example: a label map from 25 to 75 with interval 25 and 3 labels
                            // regenerates labels for 25, 50 and 75.
                            double max = axisLabelMap.getInputMax();
                            // majorInterval must be set whenever reformat is true on this path.
                            double inc = majorInterval.getSize();

                            // getGGoodLabels returns the label vector first and the title suffix
                            // second. The suffix is appended to the axis title further down.
                            Object[] gGoodLabels = getGGoodLabels(min,max,inc,axisLabelMap.getLabelCount());
                            StringVector labels = (StringVector) gGoodLabels[0];
                            suffix = (String) gGoodLabels[1];

                            vtkAxis.labels.connectFrom(labels);
                        } else {
                            // The label map formats with the encoder map's format, so both label
                            // sets look the same.
                            axisLabelMap.setFormat(map.getFormat());
                            vtkAxis.labels.connectFrom(getAxisLabels(axisLabelMap, eFormat));
                        }

                        vtkAxis.labelOffset.connectFrom(axisLabelMap.uniqueValue);
                            
                        // Minor ticks are spread around the label map's positions rather than the
                        // whole map's.
                        connectMinorTickOffset(axisLabelMap.uniqueValue, axisLabelMap.getLabelCount());

                        // setup with a managed label map 
                        encoder.setAxisLabelMap(axisLabelMap);

                    } else if (ticks != null) { // user defined, data-driven and bin tick values
                        //
                        // We have an instance of a linear axis that
                        // has a custom tick set, figure out any label
                        // overrides.
                        //

                        vtkAxis.minorTickOffset.setValue(0.0);

                        int majorTickCount = 0;

                        // catch for label overrides
                        if (tickLabels != null) {

                            // User labels start from the map's format for any ticks their list
                            // does not cover.
                            GTKFormat tickFmt = map.getFormat();
                            
                            if (!isUniformTicks() && !isNamedFormat((SASFormat)tickFmt.getFormats()[0])) {
                                tickFmt = new GTKFormat(DataModel.defaultFormat);
                            }

                            tickVal = new StringVector(ticks.length);
                            tickPos = new NumericVector(ticks.length);
                            ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) map;
                            int userLabelCount = tickLabels.length;                            

                            // The input limits may come in either order. Widening them by the
                            // precision delta keeps ticks at the ends whose values differ only by
                            // rounding. tickValuePriority keeps every tick regardless of range.
                            double eps = getPrecisionDelta(ticks);
                            double dMin = Math.min(crnm.getInputMin(), crnm.getInputMax()) - eps;
                            double dMax = Math.max(crnm.getInputMin(), crnm.getInputMax()) + eps;

                            // Only kept ticks add a position, so tickPos ends with majorTickCount
                            // entries.
                            for (int i = 0; i < ticks.length; i++) {
                                 if (tickValuePriority || (!(ticks[i] < dMin) && !(ticks[i] > dMax))) {
                                    // A tick equal to the origin gets an empty label unless
                                    // isLabelOrigin is set. Only then can a user label at the same
                                    // index replace the formatted value.
                                    if ((!Double.isNaN(origin)) && (ticks[i] == origin)) {
                                        if (this.isLabelOrigin()) {
                                            // User labels are indexed by position in the full tick
                                            // array, not by kept count, so a tick dropped by the
                                            // range test also uses up its label.
                                            if (i < userLabelCount) {
                                                tickVal.addValue(tickLabels[i].trim());
                                            } else if (eFormat) {
                                                tickVal.addValue(NumericFormat.getTrimmedValue(
                                                                    tickFmt.format(new Double(ticks[i])).trim()));
                                            } else {
                                                tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
                                            }
                                        } else {
                                            tickVal.addValue("");
                                        }
                                    } else if (i < userLabelCount) {
                                        tickVal.addValue(tickLabels[i].trim()); 
                                    } else if (eFormat) {
                                        tickVal.addValue(NumericFormat.getTrimmedValue(
                                                            tickFmt.format(new Double(ticks[i])).trim()));
                                    } else {
                                        tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
                                    }
                                    tickPos.addValue(crnm.getValue(ticks[i]));
                                    majorTickCount++;
                                }
                            }
                            // The labels and positions built above replace the map's pipes on the
                            // axis.
                            vtkAxis.labels.connectFrom(tickVal);
                            vtkAxis.labelOffset.connectFrom(tickPos);
                        } else {  // use generated labels if no user defined labels
                            if (reformat && isUniformTicks()) {

                                double min = ticks[0];
                                double max = ticks[ticks.length - 1];
                                // The increment is taken from the first two ticks. This path needs
                                // at least two ticks and relies on isUniformTicks. Example: ticks
                                // {0, 10, 20, 30} give min 0, max 30, inc 10 and four labels.
                                double inc = ticks[1]-ticks[0];
                                Object[] gGoodLabels = getGGoodLabels(min,max,inc,ticks.length);
                                StringVector labels = (StringVector) gGoodLabels[0];
                                suffix = (String) gGoodLabels[1];
                                
                                // end of getting GGOOD labels
                                tickVal = new StringVector(ticks.length);
                                tickPos = new NumericVector(ticks.length);
                                ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) map;
                                // tickLabelOffset ends as the index of the first kept tick, or of
                                // the last kept tick when reversed. It stays -1 if no tick falls
                                // in range.
                                tickLabelOffset = -1;

                                double eps = getPrecisionDelta(ticks);
                                double dMin = Math.min(crnm.getInputMin(), crnm.getInputMax()) - eps;
                                double dMax = Math.max(crnm.getInputMin(), crnm.getInputMax()) + eps;

                                for (int i = 0; i < ticks.length; i++) {
                                    if (tickValuePriority || (!(ticks[i] < dMin) && !(ticks[i] > dMax))) {
                                        tickPos.addValue(crnm.getValue(ticks[i]));
                                        try {
                                            // Labels are indexed by position in the full tick
                                            // list, matching the ticks passed to getGGoodLabels.
                                            tickVal.addValue(labels.getValue(i));
                                        } catch (MissingValueException e) {
                                        }

                                        if (this.isReverse()) {
                                            tickLabelOffset = i;
                                        }else  if (tickLabelOffset == -1) {
                                            tickLabelOffset = i;
                                        }
                                        majorTickCount++;
                                    }
                                }

                                vtkAxis.labels.connectFrom(tickVal);
                                vtkAxis.labelOffset.connectFrom(tickPos);
                            } else { // unmanaged linear non time axis

                                // Generated labels use the map's format.
                                GTKFormat tickFmt = map.getFormat();
                                
                                // Unlike the user-label path above, a user value format here also
                                // prevents the fallback to the default format.
                                if (valueFormat == null
                                        && !isUniformTicks()
                                        && !isNamedFormat((SASFormat) tickFmt.getFormats()[0])) {
                                    tickFmt = new GTKFormat(DataModel.defaultFormat);
                                }

                                tickVal = new StringVector(ticks.length);
                                tickPos = new NumericVector(ticks.length);
                                ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) map;

                                double eps = getPrecisionDelta(ticks);
                                double dMin = Math.min(crnm.getInputMin(), crnm.getInputMax()) - eps;
                                double dMax = Math.max(crnm.getInputMin(), crnm.getInputMax()) + eps;

                                for (int i = 0; i < ticks.length; i++) {
                                    if (tickValuePriority || (!(ticks[i] < dMin) && !(ticks[i] > dMax))) {
                                        if ((!Double.isNaN(origin)) && (ticks[i] == origin)) {
                                            if (this.isLabelOrigin()) {
                                                if (eFormat) {
                                                    tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(ticks[i])).trim()));
                                                } else {
                                                    tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
                                                }
                                            } else {
                                                tickVal.addValue("");
                                            }
                                        } else if (eFormat) {
                                            tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(ticks[i])).trim()));
                                        } else {
                                            tickVal.addValue(tickFmt.format(new Double(ticks[i])).trim());
                                        }
                                        tickPos.addValue(crnm.getValue(ticks[i]));
                                        majorTickCount++;
                                    }
                                }

                                vtkAxis.labels.connectFrom(tickVal);
                                vtkAxis.labelOffset.connectFrom(tickPos);
                            }
                        }

                        // setup an axislabelmap for encoder and connect it
                        // to the axis
                        if (ticks.length > 0) {
                            // The label map spans the first to the last tick and counts every
                            // tick, kept or not. Example: ticks {0, 25, 50, 100} give input 0 to
                            // 100 and a label count of 4.
                            ContinuousRangeToNumericMap aMap =
                                new ContinuousRangeToNumericMap();
                            aMap.setInputMin(ticks[0]);
                            aMap.setInputMax(ticks[ticks.length - 1]);
                            aMap.setLabelCount(ticks.length);
                            aMap.init(new AInitAction(null));

                            // for data rendering
                            encoder.setAxisLabelMap(aMap);

                            // for axis minor ticks
                            if (isUniformTicks()) {
                                // Minor ticks follow the kept major positions only when the ticks
                                // are evenly spaced.
                                connectMinorTickOffset(tickPos, majorTickCount);                                    
                            } else {
                                // disallow non uniform user defined tick minor features
                                getRectAxisParams().setMinorNum(0);

                                // The note explains why requested minor ticks or minor grid lines
                                // are missing.
                                if (isMinorTicksOn() || isMinorGridOn()) {
                                    issueSASNote(RB.getStringResource("VRectAxis.","minorticks.txt"));
                                }
                            }
                        }
                    } else {
                        // default treatment of unmanaged linear axis
                        if (reformat) {

                            // Labels run from the data range minimum in steps of majorInterval, as
                            // many as the map's label count.
                            double min = ((ContinuousRange) range).getMin();
                            double max = ((ContinuousRange) range).getMax();
                            double inc = majorInterval.getSize();

                            Object[] gGoodLabels = getGGoodLabels(min, max, inc, ((ContinuousRangeToNumericMap) map).getLabelCount());
                            StringVector labels = (StringVector) gGoodLabels[0];
                            suffix = (String) gGoodLabels[1];

                            NumericPipe offsets = new NumericVector();

                            // Offsets from the map are used only for a forward x or y axis.
                            // Otherwise positions are computed as min + inc * i, so min 0 with inc
                            // 10 gives 0, 10, 20 and so on.
                            if (!isReverse() && getDimension() != 3 ) {
                                offsets = map.uniqueValue;
                            } else {
                                ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) map;
                                for (int i = 0; i < crnm.getLabelCount(); i++) {
                                    ((NumericVector) offsets).addValue(crnm.getValue(min + (inc * i)));
                                }
                            }

                            vtkAxis.labels.connectFrom(labels);
                            vtkAxis.labelOffset.connectFrom(offsets);

                            connectMinorTickOffset(offsets,((ContinuousRangeToNumericMap) map).getLabelCount());
                        } else {
                            // Without reformatting, map labels are used, with the origin label
                            // blanked unless it is labelled and E labels trimmed.
                            vtkAxis.labels.connectFrom(getAxisLabels(map, eFormat));
                            vtkAxis.labelOffset.connectFrom(map.uniqueValue);

                            connectMinorTickOffset(map.uniqueValue,((ContinuousRangeToNumericMap) map).getLabelCount());
                        }
                        
                        // Time maps add their own minor ticks and, for split date-time, a second
                        // row of labels.
                        if (map instanceof ContinuousTimeToNumericMap) {
                            ContinuousTimeToNumericMap timeMap = (ContinuousTimeToNumericMap) map;
                            
                            // minor ticks of the time map
                            if (params.getMinorNum() > 0 ) {
                                vtkAxis.minorTickOffset.connectFrom(timeMap.uniqueMinorValue);
                            }
                            
                            // special treatment for x-axis of a splittime axis
                            if (timeMap.isSplitDateTime()) {
                                vtkAxis.secondaryLabels.connectFrom(timeMap.secondaryLabel);
                                vtkAxis.getStyle().setSecondaryLabelsOn(vtkAxis.getStyle().isLabelsOn());
                                // internal fitter use only
                                vtkAxis.setFitAlgorithm(new String[] {"thin"});
                            }
                        }
                    }

                    // Orientation codes per dimension. The x and z axes share the label
                    // orientation.
                    int ao = 0;
                    int lo = 0;
                    switch (dimension) {
                    case 1:
                        ao = 1;
                        lo = 2;
                        break;
                    case 2:
                        ao = 2;
                        lo = 1;
                        break;
                    case 3:
                        ao = 3;
                        lo = 2;
                        break;
                    }

                    vtkAxis.setOrientation(ao);
                    vtkAxis.setLabelOrientation(lo);
                    vtkAxis.setStyle(axisStyle);

                    // Minor tick marks are set only for linear axes, and only when major ticks are
                    // on and a positive minor count is requested.
                    if (getType() == LINEAR) {
                        if (isMinorTicksOn() && params.getMinorNum() > 0
                                && isMajorTicksOn()) {
                            // The count comes from params, so a count zeroed earlier in this build
                            // removes the minor marks.
                            axisStyle.setMinorTickMarksOn(true);
                            axisStyle.getMinorTickStyle().setMinorTickCount(
                                    params.getMinorNum());
                        } else {
                            axisStyle.setMinorTickMarksOn(false);
                            axisStyle.getMinorTickStyle().setMinorTickCount(0);
                        }
                    }

                    // With major ticks on, a tick box replaces the major tick marks. Without them,
                    // the tick box is switched off.
                    if (isTickBoxOn()) { // minor adjustment of styles needed
                        if (isMajorTicksOn()) {
                            axisStyle.setMajorTickMarksOn(false);
                            setTicksShownAtMidpoint(false);
                        } else {
                            axisStyle.setTickBoxOn(false);
                            axisStyle.setTickBoxBackground(null);
                        }
                    }

                    // adjust to default tick lengths and spacing
                    axisStyle.getMajorTickStyle().setLength(0.4);
                    // Tick lengths and label spaces are reset on every build, overriding values
                    // set on the style before.
                    axisStyle.getMinorTickStyle().setLength(0.2);
                    axisStyle.setHorizontalLabelSpace(0.25);
                    axisStyle.setVerticalLabelSpace(0.25);

                    
                    // shrink spacing if graphs are very small
                    double scale = 1.0;
                    // The global gap factor can only shrink spacing, never enlarge it. Example: a
                    // factor of 0.8 with gapShrinkScale 0.5 gives a scale of 0.4, so the normal x
                    // title space becomes 0.5 * 0.4 = 0.2.
                    if (StatGraph.gapScaleFactor < 1.0) {
                        scale = StatGraph.gapScaleFactor;
                    }
                    
                    // extra scale factor
                    scale = scale * gapShrinkScale;
                    
                    switch (dimension) {
                    case 1:
                        // The reduced title space is used when requested, or when the axis shows
                        // no major ticks, labels or minor ticks.
                        if (reducedTitleSpace
                                || (!isMajorTickMarksOn()
                                        && !axisStyle.isLabelsOn() && !axisStyle
                                        .isMinorTickMarksOn())) {
                            axisStyle.setTitleSpace(0.1 * scale);
                        } else {
                            axisStyle.setTitleSpace(0.5 * scale);
                        }

                        // Positions 1 and 3 change only justification, and the vertical choice
                        // flips between primary and secondary axes. Positions 0 and 2 also
                        // auto-align the title and split its space.
                        if ((labelPosition == 1)
                                || (labelPosition == 3)) {
                            axisStyle.getTitleStyle().setHorizontalJustification(1);

                            if (primary) {
                                axisStyle.getTitleStyle().setVerticalJustification(0);
                            } else {
                                axisStyle.getTitleStyle().setVerticalJustification(3);
                            }
                        } else if (labelPosition == 0) {
                            vtkAxis.setAutoAlignTitle(true);
                            // The full title space moves to the end space, and the title space is
                            // halved. Example: 0.5 becomes an end space of 0.5 and a title space
                            // of 0.25.
                            axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());
                            axisStyle.setTitleSpace(axisStyle.getTitleSpace() * 0.5);
                            axisStyle.getTitleStyle().setHorizontalJustification(2);

                            if (primary) {
                                axisStyle.getTitleStyle().setVerticalJustification(3);
                            } else {
                                axisStyle.getTitleStyle().setVerticalJustification(0);
                            }
                        } else if (labelPosition == 2) {
                            vtkAxis.setAutoAlignTitle(true);
                            axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());
                            axisStyle.setTitleSpace(axisStyle.getTitleSpace() * 0.5);
                            axisStyle.getTitleStyle().setHorizontalJustification(0);

                            if (primary) {
                                axisStyle.getTitleStyle().setVerticalJustification(3);
                            } else {
                                axisStyle.getTitleStyle().setVerticalJustification(0);
                            }
                        }
                        break;
                    case 2:
                        if (reducedTitleSpace
                                || (!isMajorTickMarksOn()
                                        && !axisStyle.isLabelsOn() && !axisStyle
                                        .isMinorTickMarksOn())) {
                            axisStyle.setTitleSpace(0.2 * scale);
                        } else {
                            axisStyle.setTitleSpace(1.0 * scale);
                        }

                        if ((labelPosition == 1)
                                || (labelPosition == 3)) {
                            if (primary) {
                                axisStyle.getTitleStyle().setHorizontalJustification(2);
                            } else {
                                axisStyle.getTitleStyle().setHorizontalJustification(0);
                            }
                            axisStyle.getTitleStyle().setVerticalJustification(1);

                            // Hotel text lays the y title out horizontally and adds another half
                            // unit of scaled title space.
                            if (hotelText) {
                                vtkAxis.setHotelText(true);
                                axisStyle.getTitleStyle().setAngle(0.0);
                                axisStyle.getTitleStyle().setHorizontalJustification(1);
                                axisStyle.setTitleSpace(axisStyle.getTitleSpace() + (0.5 * scale));
                            }
                        } else if (labelPosition == 0) {
                            vtkAxis.setAutoAlignTitle(true);
                            vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace() * 0.5);
                            axisStyle.getTitleStyle().setAngle(0.0);

                            if (primary) {
                                axisStyle.getTitleStyle().setHorizontalJustification(0);
                            } else {
                                axisStyle.getTitleStyle().setHorizontalJustification(2);
                            }

                            axisStyle.getTitleStyle().setVerticalJustification(0);
                        } else if (labelPosition == 2) {
                            vtkAxis.setAutoAlignTitle(true);
                            vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace() * 0.5);
                            axisStyle.getTitleStyle().setAngle(0.0);

                            if (primary) {
                                axisStyle.getTitleStyle().setHorizontalJustification(0);
                            } else {
                                axisStyle.getTitleStyle().setHorizontalJustification(2);
                            }

                            axisStyle.getTitleStyle().setVerticalJustification(3);
                        }
                        break;
                    case 3:
                        axisStyle.setTitleSpace(1.0 * scale);
                        axisStyle.getTitleStyle().setHorizontalJustification(1);

                        if (primary) {
                            axisStyle.getTitleStyle().setVerticalJustification(0);
                        } else {
                            axisStyle.getTitleStyle().setVerticalJustification(3);
                        }

                        break;
                    }

                    // no minor ticks if no majors
                    if (axisStyle.isMajorTickMarksOn() && params.getMinorNum() > 0 && isMinorTicksOn()) {
                        axisStyle.setMinorTickMarksOn(true);
                        // minor tick count is set before feature settings done.
                    }

                    // Thinned ticks are shown whenever minor ticks are on, and always on log axes.
                    if (axisStyle.isMinorTickMarksOn() || getType() == LOG) {
                        axisStyle.setShowThinnedTicks(true);
                    } else { 
                        axisStyle.setShowThinnedTicks(false);
                    }

                    // The axis label colour pipe is set from the style's label colour on every
                    // build.
                    vtkAxis.labelColor.setValue(axisStyle.getLabelStyle().getColor());

                    // offsets and padding
                    vtkAxis.setPrimary(primary);
                    // The line starts startOffset before the data, and the total length includes
                    // both offsets. Example: offsets of 0.1 and 0.2 around a data length of 1 give
                    // a line offset of -0.1 and a length of 1.3.
                    vtkAxis.setLineOffset(-startOffset);
                    vtkAxis.setLength(startOffset + length + endOffset);
                    vtkAxis.setDataLength(length);
                    vtkAxis.setAxisLineOffsetCoverage(axisLineOffsetCoverage);

                    // Extender compression stays off on any side whose offset is set by tick
                    // values.
                    vtkAxis.setCompressLowExtender(compressExtender && (minOffsetBy != OFFSET_BY_TICKVALUES));
                    vtkAxis.setCompressHighExtender(compressExtender && (maxOffsetBy != OFFSET_BY_TICKVALUES));

                    // compressed title processing
                    char[] titleSplitCharInUse = titleSplitChar;

                    // The suffix is prefixed with a figure space (U+2007), and that character is
                    // added to the title split characters. This lets a split title break before
                    // the suffix. It only happens for title fit policies 1 and 2.
                    if (suffix != null && suffix.trim().length() > 0 && (titleFitPolicy == SINGLELINE_TITLE_FIT || titleFitPolicy == MULTILINE_TITLE_FIT)) {
                        suffix = invisibleChar + suffix;
                        // add the invisible char to titleSplitCharInUse
                        titleSplitCharInUse = new char[titleSplitChar.length+1];
                        for (int i = 0; i < titleSplitChar.length; i++) {
                            titleSplitCharInUse[i] = titleSplitChar[i];
                        }
                        titleSplitCharInUse[titleSplitChar.length] = invisibleChar;
                    }

                    // set title
                    if (!useTitle.equals("")) {
                        // A title goes through labelFormat when one is set, and the scale suffix
                        // is appended in every case.
                        if (labelFormat != null) {
                            if (labelFormat.isCharacterFormat()) {
                                vtkAxis.title.setValue(getAxisTitle(labelFormat.format(useTitle), suffix));
                            } else {
                                // A numeric label format parses the title text as a number, which
                                // throws NumberFormatException for non-numeric text.
                                vtkAxis.title.setValue(getAxisTitle(labelFormat.format(new Double(useTitle)), suffix));
                            }
                        } else {
                            vtkAxis.title.setValue(getAxisTitle(useTitle, suffix));
                        }
                    } else if (isDisplayStackedLabels() && stackedLabels != null
                            && stackedLabels.length > 0) {
                        String[] adjStackedLabels;
                        if (suffix == null || suffix.trim().length() == 0) {
                            adjStackedLabels = stackedLabels;
                        } else {
                            adjStackedLabels = new String[stackedLabels.length];
                            for (int i = 0; i < stackedLabels.length; i++) {
                                adjStackedLabels[i] = getAxisTitle(stackedLabels[i], suffix);
                            }
                        }
                        // The first stacked label is the main title, and the full list goes to the
                        // axis as well.
                        vtkAxis.title.setValue(adjStackedLabels[0]);
                        vtkAxis.setTitleList(adjStackedLabels);
                    } else if (labelFormat != null) {
                        if (labelFormat.isCharacterFormat()) {
                            vtkAxis.title.setValue(getAxisTitle(labelFormat.format(range.getLabel()), suffix));
                        } else {
                            vtkAxis.title.setValue(getAxisTitle(labelFormat.format(new Double(range.getLabel())), suffix));
                        }
                    } else {
                        vtkAxis.title.setValue(getAxisTitle(range.getLabel(), suffix));
                    }

                    // Position 3 also shows the short title, with the same suffix.
                    if (labelPosition == 3 && !shortTitle.equals("")) {
                        vtkAxis.shortTitle.setValue(getAxisTitle(shortTitle, suffix));
                    }

                    // top level title fitting applied to axis only
                    if (suffix != null && suffix.length()>0) {
                        // The count is the suffix length, including the figure-space prefix when
                        // one was added above.
                        vtkAxis.setTitleTruncateEndCount(suffix.length());
                    }

                    vtkAxis.setTitlePosition(labelPosition);
                    vtkAxis.setTitleFitPolicy(titleFitPolicy);
                    vtkAxis.setTitleSplitChar(titleSplitCharInUse);
                    vtkAxis.setTitleSplitCharDrop(titleSplitCharDrop);
                    vtkAxis.setMultilineTitleJustification(multilineTitleJustification);

                    // top level label fitting
                    vtkAxis.setTruncateStartCount(12);
                    // Label truncation counts are reset to the same values on every build.
                    vtkAxis.setTruncateEndCount(0);
                    vtkAxis.setTruncateAngleStartCount(20);
                    vtkAxis.setTruncateAngleEndCount(0);

                    // Axes other than x reset honorFitStrategy and thinKeepEnd on every call. The
                    // discrete extended-split case sets honorFitStrategy again.
                    if (dimension != 1) {
                        honorFitStrategy = false;
                        thinKeepEnd = false;

                        // An explicit empty labeling is passed through as the only algorithm and
                        // also becomes yFit.
                        if (tickLabeling != null && tickLabeling.equals("")) {
                            vtkAxis.setFitAlgorithm(new String[] { tickLabeling });
                            yFit = new String[] { tickLabeling };
                        } else { // restore default y-axis fitting algorithm
                            //
                            // apply y axis specific rules
                            //

                            if (dimension == 2) {
                                yFit = new String[] { "thin" };
                            }

                            switch (getType()) {
                            case LINEAR:
                                if (tickLabeling != null
                                        && (tickLabeling.equals("thin_beginning_to_end")
                                                || tickLabeling.equals("thin_inside_to_outside") 
                                                || tickLabeling.equals("thin_end_to_beginning"))) {
                                    vtkAxis.setFitAlgorithm(new String[] { tickLabeling });
                                    if (dimension == 2) {
                                        yFit = new String[] { tickLabeling };
                                    }
                                } else {
                                    vtkAxis.setFitAlgorithm(new String[] { "thin" });
                                }
                                break;
                            case LOG:
                                if (logTickIntervalStyle == LOG_LINEAR) {
                                    vtkAxis.setFitAlgorithm(new String[] { "thin_end_to_beginning" });
                                    if (dimension == 2) {
                                        yFit = new String[] { "thin_end_to_beginning" };
                                    }
                                } else {
                                    vtkAxis.setFitAlgorithm(new String[] { "thin" });
                                }
                                break;
                            case TIME:
                                vtkAxis.setFitAlgorithm(new String[] { "thin" });
                                break;
                            case DISCRETE:
                                // discrete axes only honor the extended split fit option
                                if (tickLabeling != null && tickLabeling.contains("extendedsplit")) {
                                    if (splitAlways) {
                                        // With splitAlways, the extended-split policy is forced,
                                        // not just offered.
                                        vtkAxis.setForceFitAlgorithm(tickLabeling);
                                    } else {
                                        vtkAxis.setFitAlgorithm(new String[] { tickLabeling });
                                    }
                                    if (dimension == 2) {
                                        yFit = new String[] { tickLabeling };
                                    }
                                    honorFitStrategy = true;
                                } else {
                                    vtkAxis.setFitAlgorithm(new String[] { "thin" });
                                }
                                break;
                            }
                        }
                    } else { // x axis
                        // The x axis uses the user's labeling when there is one. Otherwise
                        // discrete labels rotate and continuous ones thin.
                        if (tickLabeling != null) {
                            // A compound policy replaces the single tickLabeling entry.
                            // rotateAlways and splitAlways both force that same tickLabeling
                            // value.
                            if (compoundFitPolicy != null) {
                                vtkAxis.setFitAlgorithm(compoundFitPolicy);
                            } else {
                                vtkAxis.setFitAlgorithm(new String[] { tickLabeling });
                            }

                            if (rotateAlways) {
                                vtkAxis.setForceFitAlgorithm(tickLabeling);
                            }

                            if (splitAlways) {
                                vtkAxis.setForceFitAlgorithm(tickLabeling);
                            }
                        } else {
                            switch (getType()) {
                            // rotated tick values for discrete axes
                            case DISCRETE:

                                // The default rotation for a discrete x axis depends on
                                // tickValueRotation, with the two diagonal angles swapped between
                                // primary and secondary axes.
                                honorFitStrategy = true;
                                thinKeepEnd = false;
                                if (tickValueRotation == ROTATION_DIAGONAL) {
                                    if (primary) {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle315" });
                                    } else {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle45" });
                                    }
                                } else if (tickValueRotation == ROTATION_DIAGONAL2) {
                                    if (primary) {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle45" });
                                    } else {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle315" });
                                    }
                                } else if (tickValueRotation == ROTATION_VERTICAL) {
                                    vtkAxis.setFitAlgorithm(new String[] { "angle90" });
                                }
                                break;
                            default: // continuous scales are thinned

                                honorFitStrategy = false;
                                thinKeepEnd = true;
                                vtkAxis.setFitAlgorithm(new String[] { "thin" });
                                break;
                            }
                        }
                    }
                    
                    // Uniformly spaced log labels on the y axis use the label font height as the
                    // margin. Other axes use ceil(5 * gap factor), so a factor of 0.5 gives
                    // ceil(2.5) = 3.
                    if (dimension == 2 && getType() == LOG && logTickIntervalStyle == LOG_LINEAR) { 
                        // uniformly spaced log labels: use the label font height as margin
                        FontMetrics fm = StatGraph.getFontMetrics(
                                vtkAxis.getStyle().getLabelStyle().getFont());
                        vtkAxis.setLabelMargin(fm.getHeight());
                    } else {
                        vtkAxis.setLabelMargin((int) Math.ceil(5.0 * StatGraph.getGapScaleFactor()));
                    }

                    // extended split setup
                    if ( tickLabeling != null && tickLabeling.contains("extendedsplit")) {
                        // Split characters and sizes reach the axis only when an extended-split
                        // policy is in use.
                        vtkAxis.setLabelSplitChar(splitChar);
                        vtkAxis.setLabelSplitCharDrop(splitCharDrop);
                        vtkAxis.setMultilineLabelJustification(multilineJustification);
                        vtkAxis.setMaximumAllocatedSize(allocatedSize);
                    }

                    vtkAxis.setLabelAlignment(tickValueAlignment);
                    // This axis registers itself as the post-fit processor, and the suffix is kept
                    // for use after fitting.
                    vtkAxis.setPostFitProcessor(this);
                    titleSuffix = suffix;
                }
            }
        }
    }



	
	private static final String RESOURCE_PATH = "VRectAxis.";
	
	private static final int NO_MULTILINE_TITLE_FIT = 0;
	private static final int SINGLELINE_TITLE_FIT = 1;
	private static final int MULTILINE_TITLE_FIT = 2;
			
	/**
	 * Drops discrete labels whose positions fall outside the visible line, and clips grid lines to
	 * the same range. setEncoder calls it after binding labels, since it reads them back from the
	 * axis.
	 */
	public void trimDiscreteTickvalues(int numTicks) {
		StringVector sv = new StringVector();
		NumericVector nv = new NumericVector();
		// Initialising the axis makes its label and offset pipes readable by index.
		vtkAxis.init(new AInitAction(null));

		// The data length comes from the encoder's output span. The grid range below uses the
		// axis's own data length instead.
		double dataLength = ((PositionEncoder)encoder).getOutputMax() - ((PositionEncoder)encoder).getOutputMin();

		// Example: offsets 0, 50, 100 and 150 with start offset 10, end offset 20 and data length
		// 100 keep 0, 50 and 100.
		for (int i = 0; i < numTicks; ++i) {
			try {
				double d = vtkAxis.labelOffset.getValue(i);
				String s = vtkAxis.labels.getValue(i);
				// Keeps only ticks whose offset lies within the data length widened by the start
				// and end offsets. Each offset and its label are added together so the two vectors
				// stay index-aligned.
				if (d >= -startOffset && d <= dataLength + endOffset) {
					nv.addValue(d);
					sv.addValue(s);
				}
			} catch (MissingValueException me) {
				// A tick with a missing offset or label is dropped, and the remaining ticks keep
				// their order.
				continue;
			}
		}
		
		vtkAxis.labelOffset.connectFrom(nv);
		vtkAxis.labels.connectFrom(sv);

		if (glv != null) {
			for (int i = 0; i < glv.size(); i++) {
				VRectGridLines rgl =(VRectGridLines)glv.elementAt(i);
				// Grid lines are clipped to the same widened range as the kept ticks.
				rgl.setVisibleTickRange(new double[]{-startOffset, vtkAxis.getDataLength() + endOffset});
			}
		}
	}

	/**
	 * Returns the tick values inside [min, max], bounds included, in their original order. The
	 * result may be empty.
	 */
	public double[] trimTimeTickvalues(ContinuousRange cr, double[] tickvalues) {
		double min = cr.getMin();
		double max = cr.getMax();
		
		// Example: ticks 0, 10, 20 and 30 on a range 5 to 25 give 10 and 20.
		ArrayList al = new ArrayList();
		for (int i = 0; i < tickvalues.length; i++) {
			if (tickvalues[i] >= min && tickvalues[i] <= max) {
				al.add(new Double(tickvalues[i]));
			}
		}

		double[] trimmedValues = new double[al.size()];
		for (int i = 0; i < al.size(); i++) {
			trimmedValues[i] = ((Double)al.get(i)).doubleValue();
		}
		
		return trimmedValues;
	}
	
	/**
	 * Builds minor tick offsets from the major offsets. It needs at least two majors because the
	 * spacing is taken from the first two, so the majors are assumed to be evenly spaced. Example:
	 * majors 0, 10, 20 with 4 minor ticks give a spacing of 10/5 = 2 and minors at 2, 4, 6, 8, 12,
	 * 14, 16, 18.
	 */
	private void connectMinorTickOffset(NumericPipe majorOffset, int majorTickCount) {
		if (!minorTicksOn || params.getMinorNum() <= 0 || majorTickCount < 2)
			return;
		// Only continuous maps have an output span to clamp minor ticks to. Other maps get no
		// minor offsets here.
		NumericMap map = (NumericMap) encoder.getValueMap();
		if ( !(map instanceof ContinuousRangeToNumericMap)) {
			return;
		}
		double min = ((ContinuousRangeToNumericMap)map).getOutputMin();
		double max = ((ContinuousRangeToNumericMap)map).getOutputMax();
		
		// The minor count is read from the axis style, not from params. A count of 0 adds no
		// minors anywhere.
		int minorTickCount = axisStyle.getMinorTickStyle().getMinorTickCount();
		
		NumericVector offset = new NumericVector();
		// The major pipe is initialised before its values are read by index.
		majorOffset.init(new AInitAction());
		try { // compute the minor tick offsets
			double major1 = majorOffset.getValue(0);
			double major2 = majorOffset.getValue(1);
			
	        // Handle reversed axis
			if ( major1 > major2 ) {
	        	// Reversing the first majorTickCount values makes the positions ascend, so the
	        	// spacing below is positive.
	        	NumericVector temp = new NumericVector(majorTickCount);
	        	for (int i = majorTickCount-1; i >= 0; i--){
	        		double value = majorOffset.getValue(i);
	        		temp.addValue(value);
	        	}
	        	majorOffset = temp;
	        	major1 = majorOffset.getValue(0);
				major2 = majorOffset.getValue(1);
	        }
					
			double majorInterval = major2 - major1;
			double minorTickSpace = majorInterval / (minorTickCount+1);
			
			// before
			double limit = major1 - majorInterval;
			if ( limit < min )
				limit = min;
			
			// Example: majors 10, 20 and 30 with spacing 10, 4 minors and output minimum 0 give a
			// limit of 0 and minors 2, 4, 6 and 8 before the first major.
			if ( limit < major1 ) {
				int n = 0;
				double first = major1 - minorTickSpace;
				// Counts how many minor steps fit strictly above the limit.
				while ( limit < first ) {
					++n;
					first -= minorTickSpace;
				}
				
				for ( int i = n; i > 0; --i ){
					offset.addValue( major1 - i * minorTickSpace );
				}
			}

			// between
			for ( int i = 0; i < majorTickCount-1; ++i ) {
				// Each major except the last gets minorTickCount minors after it.
				double major = majorOffset.getValue(i);
				for ( int ii = 1; ii <= minorTickCount; ++ii ) {
					offset.addValue( major + ii * minorTickSpace );
				}
			}
			
			// after
			double lastMajor = majorOffset.getValue(majorTickCount-1);
			
			// Minors after the last major likewise stop one interval out or at the output maximum,
			// whichever comes first. Only ticks strictly below the limit are added.
			limit = lastMajor + majorInterval;
			if ( limit > max )
				limit = max;

			if ( lastMajor < limit ) {
				double last = lastMajor + minorTickSpace;
				while ( last < limit ) {
					offset.addValue( last );
					last += minorTickSpace;
				}
			}
			
			// If any major offset is missing, this connect is skipped and the minor tick offsets
			// are left as they were.
			vtkAxis.minorTickOffset.connectFrom(offset);
		}
		catch(MissingValueException e) {
		}
	}

	/**
	 * Each distinct note is printed at most once for this axis, however many times drawing repeats
	 * it.
	 */
	private void issueSASNote(String aNote) {
		// Linear search over the notes this axis has already printed.
		for (int i = 0; i < notes.size(); i++) {
			if (((String)notes.get(i)).equals(aNote)) {
				return;
			}
		}
		notes.add(aNote);
		StatGraph.printNote(aNote);
	}


	/**
	 * Appends a non-blank suffix to the title. Without a title, a non-blank
	 * suffix is used alone; otherwise the title is returned unchanged.
	 */
	private String getAxisTitle(String title, String suffix) {
		String newTitle;
		if (title == null) {  // no title defined
			if (suffix == null || suffix.trim().length() == 0)
				newTitle = title;
			else
				newTitle = suffix;
		} else { // user-defined title
			if (suffix == null || suffix.trim().length() == 0) {
				newTitle = title;
			} else {
				// Example: title "Revenue" with suffix " X" gives "Revenue X". Suffixes from
				// getGGoodLabels carry their own leading space.
				newTitle = title + suffix;
			}
		}
		return newTitle;
	}
	
	/**
	 * Returns the tick labels of the map, blanking the origin label unless the
	 * origin is to be labeled, and trimming E-format labels.
	 */
	private StringPipe getAxisLabels(NumericMap map, boolean eFormat) {
		// Non-continuous maps keep their own label pipe unchanged.
		if ( !(map instanceof ContinuousRangeToNumericMap)) {
			return map.label;
		}
		
		if ( Double.isNaN(origin) ) {
			if (!eFormat)
				return map.label;
			((ContinuousRangeToNumericMap)map).init(new InitAction(null));
			vtkAxis.labels.connectFrom(getTrimmedLabel(((ContinuousRangeToNumericMap)map).label, ((ContinuousRangeToNumericMap)map).getLabelCount()));
		}
		
		// Builds a new label vector from the initialised map, one entry per map label.
		ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;
		crnm.init(new AInitAction(null));
		StringVector labels = new StringVector();
		
		// Only a label whose unique value equals the mapped origin exactly gets the origin
		// treatment.
		double mappedOrigin = crnm.getValue(origin);
		try {
			for (int i = 0; i < crnm.getLabelCount(); i++) {
				double v = crnm.uniqueValue.getValue(i);
				
				if (v == mappedOrigin) { //Treat the origin specially.
					if (isLabelOrigin()) {
						if (eFormat)
							labels.addValue(NumericFormat.getTrimmedValue(crnm.label.getValue(i)));
						else
							labels.addValue(crnm.label.getValue(i));
					} else {
						labels.addValue("");						
					}
				} else {
					if (eFormat)
						labels.addValue(NumericFormat.getTrimmedValue(crnm.label.getValue(i)));
					else
						labels.addValue(crnm.label.getValue(i));				
				}
			}
		}
		catch (MissingValueException e) {}
		
		// A missing label ends the loop early, and the labels gathered so far are returned.
		return labels;
	}
	
	
	private boolean isInfiniteRange (double min, double max ) {
		// A span of 1E308 or more is treated as infinite. A difference that overflows the double
		// range becomes Infinity and also passes this test.
		if ( (max - min) >= 1E308 ) {
			return true;
		}
		else {
			return false;
		}
		
	}
	
	/**
	 * Temporarily swaps each tick set into the ticks field so the no-argument check can read it,
	 * then restores the field. Any set that fails makes the whole result false.
	 */
	private boolean isReformatPossible(double[][] tickValues) {
		double[] ticks_sav = ticks;
		boolean reformat = true;
		for (int i = 0; i < tickValues.length; i++) {
			ticks = tickValues[i];
			if (!isReformatPossible()) {
				reformat = false;
				break;
			}
		}
		ticks = ticks_sav;
		return reformat;
	}
	
	/**
	 * Determine whether the axis should be reformatted given the data range and incr
	 */
	private boolean isReformatPossible() {
		double min;
		double max;
		double inc;
	
		// Explicit ticks must be uniform. Fewer than two ticks also fail through isUniformTicks.
		if (ticks != null) {
			// ticks consists of regularly spaced values
			if (!isUniformTicks()) return false;
			min = ticks[0];
			max = ticks[ticks.length - 1];
			inc = ticks[1] - ticks[0];
		} else if (axisLabelMap != null) {
			// range of the axis label map
			min = axisLabelMap.getInputMin();
			max = axisLabelMap.getInputMax();
			inc = majorInterval.getSize();
		}  else {
			// This branch needs a continuous encoder input and a majorInterval that is set.
			min = ((ContinuousRange)(encoder.getInput())).getMin();
			max = ((ContinuousRange)(encoder.getInput())).getMax();
			inc = majorInterval.getSize();
		}

		// never reformat when data range is infinite
		if ( !isInfiniteRange(min, max)) {
 
			// With a scale extracted into the title, increments below 1 skip the width and decimal
			// check.
			boolean scaling = extractScale && (vtkAxis != null) && vtkAxis.getStyle().isTitleOn();
			// Count the number of digits when the increment is less than 1 and no scale is extracted
			if ( inc < 1 && !scaling ) {
				int i;
				double err;
				// A negative minimum reserves one character for the sign.
				int sign = (min<0) ? 1:0;
				double pow = 10.;
		  		
				// Counts the decimals the increment needs. Example: inc 0.25 gives dec 1 (inc
				// becomes 2.5), then the loop raises it to dec 2 (inc 25, now whole). The loop is
				// capped at 8 extra digits, and err absorbs floating-point noise.
				int dec = -(int) Math.floor (Math.log(inc) / Math.log( 10.0 ));
				inc *= Math.pow (10.0, dec);
			
				err = 1e-8;
				i = 0;	        
				while( Math.abs (inc - (int) (inc + err)) > err && i < 8 )
				{
					dec++;
					inc *= pow;
					i++;
				}
				
	
				//determine number of digits in max
				double absMax = Math.abs(max);
				// Example: max 12.5 gives intWidth 2. With min >= 0 and dec 2, maxWidth is 0 + 2 +
				// 2 + 1 = 5, where the 1 counts the decimal point.
				int intWidth = (absMax <= 1. ? 1 : (int)(Math.log(absMax) / Math.log(10.))+1);
	
				//determine the width needed for labels
				int maxWidth = sign  + intWidth + dec + 1;

				// When no limits are set, the label width defaults to 8 and the decimals to 6.
				int userWidth = (tickLabelMaxWidth >= 0) ? tickLabelMaxWidth : 8;
				int userDec = (tickLabelMaxDecimals >= 0) ? tickLabelMaxDecimals : 6;
				// Example: increment 0.0001 needs 4 decimals. With max 123456 the width is 0 + 6 +
				// 4 + 1 = 11, above 8, so reformatting is refused.
				if (!(maxWidth <= userWidth && dec <= userDec)) {
					return false;
				}
				
			}
		} else return false;

		return true;
	}
	
	
	// Trims each of the first count labels with NumericFormat.getTrimmedValue.
	private StringPipe getTrimmedLabel(StringPipe label, int count) {
		StringVector newLabel = new StringVector();
		// The first missing label ends the loop, so fewer than count labels may come back.
		try {
			for (int i = 0; i < count; i++) {
				newLabel.addValue(NumericFormat.getTrimmedValue(label.getValue(i)));
			}
		}
		catch (MissingValueException e) {}
		
		return newLabel;
	}
	
	/**
	 * Pick a Good Format and encode the tick values accordingly.
	 * Returns the labels and the scale suffix for the title.
	 */
	private Object[] getGGoodLabels (double min, double max, double inc, int labelCount) {
		// vtkAxis must already exist here. Scaling is always off on a broken axis.
		boolean scaling = extractScale && vtkAxis.getStyle().isTitleOn() && !isBrokenAxis();
		boolean groupBy3 = !scientificScale;
		// info[0] is the chosen format, and info[1] is the power of ten, or null for none.
		Object[] info = NumericFormat.getGGoodFormat(min, max, inc, tickLabelMaxWidth, tickLabelMaxDecimals, tickLabelPreferredDecimals, scaling, groupBy3);
        
		SASFormat fmt = (SASFormat) info[0];
		int power = 0;
		if (info[1] != null)
			power = ((Number)info[1]).intValue();
		// The labels are divided by 10^power, and the power is named in the title suffix. Example:
		// power 3 gives scale 0.001, so 2000 is labelled 2 with a "thousand" suffix.
		double scale = Math.pow(10.,-power);

		SASFormat originalFormat = encoder.getInput().getFormat();
		// A named original format keeps its base name, and only the width and decimals change.
		String baseName = (originalFormat != null && isNamedFormat(originalFormat))
								? originalFormat.getBaseFormatName()
								: null;
		if (baseName != null) {
			int w = originalFormat.getFormatDescription().getMaxWidth();
			int d;
			if (fmt.getFormatDescription().isDecimalWidthSupported()) {
				d = fmt.getDecimalWidth();
				// A percent format multiplies by 100 itself. Either the extracted power absorbs
				// that factor, or two decimals are dropped, never going below 0.
				if (originalFormat.isPercent()) {
					if (scaling && !groupBy3) {
						power += 2;
						scale /= 100.;
					} else {
						d -= 2;
						d = Math.max(0,d);
					}
				}				
				
			} else {
				d = originalFormat.getDecimalWidth();
				// If the chosen format has no decimal width, scaling is abandoned so the labels
				// show unscaled values with the original decimals, and the suffix is empty.
				power = 0;
				scale = 1.;
			}
			// Example: original width 10 and 3 chosen decimals on a percent base without scaling
			// give the base name followed by "10.1".
			fmt = SASFormat.getInstance(baseName+Integer.toString(w).trim()+"."+Integer.toString(d).trim());
			fmt.setInsertBlanks(false);   // need to prevent blank padding
		}

		// The suffix resources are read in the session locale, and the default locale is restored
		// afterwards.
		Locale currentLocale = Locale.getDefault();
		StatGraph.setSessionLocale();
		// Every nonzero suffix starts with a space, so it can be appended to a title directly.
		String suffix = " ";
		switch (power) {
		case 12: suffix += RB.getStringResource(RESOURCE_PATH, "trillion.txt"); break;
		case 9: suffix += RB.getStringResource(RESOURCE_PATH, "billion.txt"); break;
		case 6: suffix += RB.getStringResource(RESOURCE_PATH, "million.txt"); break;
		case 3: suffix += RB.getStringResource(RESOURCE_PATH, "thousand.txt"); break;
		case 2: suffix += RB.getStringResource(RESOURCE_PATH, "hundred.txt"); break;
		case 1: suffix += RB.getStringResource(RESOURCE_PATH, "ten.txt"); break;
		case 0: suffix = ""; break;
		case -6: suffix += RB.getStringResource(RESOURCE_PATH, "millionth.txt"); break;
		case -9: suffix += RB.getStringResource(RESOURCE_PATH, "billionth.txt"); break;
		case -12: suffix += RB.getStringResource(RESOURCE_PATH, "trillionth.txt"); break;
		// Powers with no named word, such as 4 or -3, use the exponent message with the power
		// filled in.
		default: {
			Message message = new Message(RB.getStringResource(RESOURCE_PATH, "exponent.fmt.txt"));
			suffix += message.toString(Integer.toString(power));
			}
		}
		Locale.setDefault(currentLocale);

		double[] v = new double[labelCount];
		// labelCount must be at least 1. Labels are generated as min plus multiples of the scaled
		// increment rather than read from the map.
		v[0] = min * scale;
		for (int i=1; i<labelCount; i++)
			v[i] = v[i-1] + (inc * scale);
        
		// processValues receives the scaled increment, and its result replaces the values before
		// formatting.
		v = NumericFormat.processValues(v, (inc * scale));
		// Here any name starting with E or e counts, a wider test than the one setEncoder uses.
		boolean eFormat = fmt.getName().startsWith("E") || fmt.getName().startsWith("e");
		StringVector labels = new StringVector();
		for (int i=0; i<labelCount; i++) {
			// A label at the origin is blanked unless the origin is to be labelled.
			if ( !Double.isNaN(origin) && v[i] == origin) { //Treat the origin specially
				if (isLabelOrigin()) {
					if (eFormat)
						labels.addValue(NumericFormat.getTrimmedValue(fmt.format(new Double(v[i])).trim()));
					else
						labels.addValue(fmt.format(new Double(v[i])).trim());
				} else {
					labels.addValue("");					
				}
			} else {
				if (eFormat)
					labels.addValue(NumericFormat.getTrimmedValue(fmt.format(new Double(v[i])).trim()));
				else
					labels.addValue(fmt.format(new Double(v[i])).trim());			
			}
		}
		
		// Callers read the labels from slot 0 and the suffix from slot 1.
		Object[] obj = new Object[2];
		obj[0] = labels;
		obj[1] = suffix;

		return obj;
	}

	
	
	/**
	 * Replaces the parameter object. Later updates read and write the new one.
	 */
	public void setRectAxisParams( RectAxisParams params ) {
		this.params = params;
	}
	
	/**
	 * Sets the axis style and, if it changed, passes it and its label color
	 * on to the rendered axis.
	 */
	@Override
	public void setAxisStyle(AxisStyle aStyle) {
		if (aStyle == null) 
			return;

		// The previous style is copied before it is replaced, so the comparison sees the old
		// values. The rendered axis is updated only when the style changed.
		AxisStyle oldAS = new AxisStyle(axisStyle);   //copy of the previous style
		axisStyle = aStyle;                           //replace with new		
		
		if (!(axisStyle.equals(oldAS)) && vtkAxis != null) {
			vtkAxis.setStyle(axisStyle);
			vtkAxis.labelColor.setValue(axisStyle.getLabelStyle().getColor());
		}
		// secondary labels use the primary label style
		axisStyle.setSecondaryLabelStyle(axisStyle.getLabelStyle());
	}
		
	/**
	 * Return the current channel of the networkRoot.
	 */
	public com.ralnoro.graphics.util.gl.Channel getChannel() {
		return networkRoot.getChannel();
	}
	
	/**
	 * Creates the network root on the supplied channel and sets up gluLookAt,
	 * glViewport and glOrtho on that channel.
	 *
	 * @param channel a Channel
	 */
	@Override
	public void setChannel(com.ralnoro.graphics.util.gl.Channel channel) {
		 // The root draws on the given channel, and root2 is left as it was.
		 networkRoot = new NetworkRoot(channel);

		// Maps the unit square onto the whole channel, with z clipped to -10..10.
		channel.gluLookAt(0.5,0.5,0.,0.5,0.,0.,0.);
		channel.glViewport(0, 0, 1, 1);
		channel.glOrtho(0.,  1., 0.,  1., -10.,  10.);
	}
	
	public void setChannel2(com.ralnoro.graphics.util.gl.Channel channel) {
		 // networkRoot draws on the given channel, while root2 gets a private channel that
		 // getExtent measures on.
		 networkRoot = new NetworkRoot(channel);

		// root2 gets its own channel on a new panel
		Channel channel2 = new Channel(new Panel(), 2);

		channel2.gluLookAt(0.5,0.5,0.,0.5,0.,0.,0.);
		channel2.glViewport(0, 0, 1, 1);
		channel2.glOrtho(0.,  1., 0.,  1., -10.,  10.);

		root2 = new NetworkRoot(channel2);
	}

	 
	/**
	 * Direct our axis network to draw itself on the provided graphics object.
	 */
	@Override
	public void draw(Graphics g) {
		// Nothing is drawn until the axis is visible, built and attached to a root.
		if ( !isVisible() )
			return;
		
		if ( vtkAxis == null )
			return;
		
		if ( networkRoot == null )
			return;
		
		// The current flags are saved, so a misfitting title can hide everything for this pass
		// only.
		AxisStyle style = vtkAxis.getStyle();
		boolean titleOn = style.isTitleOn();
		boolean labelOn = style.isLabelsOn();
		boolean majorTicksOn = style.isMajorTickMarksOn();
		boolean minorTicksOn = style.isMinorTickMarksOn();
		
		//Drop title logic
		if ( !titleFit ) {
			style.setTitleOn(false);
			style.setLabelsOn(false);
			style.setMajorTickMarksOn(false);
			style.setMinorTickMarksOn(false);
		}

		//Set the fit strategy for a dimension 1 axis
		if ( getDimension() == 1 && fitStrategy != null ){
			// For a dimension 1 axis, a non-blank strategy is always applied, and a blank one only
			// when it is to be honoured.
			if ( fitStrategy.trim().length() > 0 ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
			else if ( honorFitStrategy ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
		}
		
		//Set the fit strategy for a dimension 2 axis
		if ( getDimension() == 2 && honorFitStrategy && fitStrategy != null){
			vtkAxis.setForceFitAlgorithm(fitStrategy);
		}
		
		//Need to Set the label split width for extendedsplit tick labeling
		if ( dimension == 1 && tickLabeling != null && tickLabeling.contains("extendedsplit")){
			// The split width measured in getExtent is applied again, so drawn labels break as
			// measured.
			vtkAxis.setFixedLabelSplitWidth(labelSplitWidth);
		}
		
		// The title size is recomputed only when the title was truncated or a recompute was
		// requested. The request flag is cleared once handled.
		if ( truncatedTitle || recomputeTitleSize ) {
			boolean needTitleSize = (dimension == 1 && multilineTitleJustification == 2)
									|| (dimension == 2 && multilineTitleJustification == 0);
			if (titleFitPolicy == NO_MULTILINE_TITLE_FIT || needTitleSize) {
				AxisMetrics tam = vtkAxis.getMetrics(networkRoot.getChannel());
				vtkAxis.setMaximumTitleSize ( getMaximumTitleSize( tam ) );
			}
			if (titleFitPolicy == SINGLELINE_TITLE_FIT || titleFitPolicy == MULTILINE_TITLE_FIT) {
				vtkAxis.setTitleSplitWidth(titleSplitWidth);
			}
			recomputeTitleSize = false;
			if (!shortTitle.equals("")) {
				vtkAxis.shortTitle.setValue(getAxisTitle(shortTitle, titleSuffix));
			}
		}
		
		// Drawing holds this object's lock.
		synchronized (this) {
			networkRoot.draw(networkRoot.getChannel());
		}
		//return the original label and title visibility
		if ( !titleFit ) {
			style.setTitleOn(titleOn);
			style.setLabelsOn(labelOn);
			style.setMajorTickMarksOn(majorTicksOn);
			style.setMinorTickMarksOn(minorTicksOn);
		}
		
		// Thinned labels trigger a one-time note after drawing.
		if ( !labelsFit && axisStyle.isLabelsOn() ) { 
			issueSASNote(RB.getStringResource(RESOURCE_PATH, "labelthinned.txt"));
		}
	}
	
	/**
	 * Direct our axis network to draw the labels.
	 */
	public void drawLabels(Graphics g) {
		// Draws ticks and labels without the title. A misfitting title suppresses this pass
		// entirely.
		if ( !isVisible() )
			return;
		
		//Nothing is drawn when the title does not fit
		if ( !titleFit )
			return;
		
		if ( vtkAxis == null )
			return;
		
		if ( networkRoot == null )
			return;
		
		//Set the fit strategy for a dimension 1 axis
		if ( getDimension() == 1 && fitStrategy != null ){
			if ( fitStrategy.trim().length() > 0 ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
			else if ( honorFitStrategy ){
				vtkAxis.setForceFitAlgorithm(fitStrategy);
			}
		}
		
		//Set the fit strategy for a dimension 2 axis
		if ( getDimension() == 2 && honorFitStrategy && fitStrategy != null){
			vtkAxis.setForceFitAlgorithm(fitStrategy);
		}
		
		//Need to Set the label split width for extendedsplit tick labeling
		if ( dimension == 1 && tickLabeling != null && tickLabeling.contains("extendedsplit")){
			vtkAxis.setFixedLabelSplitWidth(labelSplitWidth);
		}
		
		// Do not draw the axis title in the labels pass.
		boolean titleOn = vtkAxis.getStyle().isTitleOn();
		// The title is hidden only for this pass and restored right after drawing.
		vtkAxis.getStyle().setTitleOn(false);
		
		synchronized (this) {
			networkRoot.draw(networkRoot.getChannel());
		}
		//reset title visibility setting
		vtkAxis.getStyle().setTitleOn(titleOn);
		
		if ( !labelsFit && axisStyle.isLabelsOn() ) { 
			issueSASNote(RB.getStringResource(RESOURCE_PATH, "labelthinned.txt"));
		}

	}



    
    /**
     * Draws only the title. Labels, axis line and tick marks are switched off for the draw and
     * their previous flags restored afterwards.
     */
    public void drawTitle(Graphics g) {

        if (!isVisible())
            return;

        if (vtkAxis == null || networkRoot == null)
            return;
        
        if (!vtkAxis.getStyle().isTitleOn())
        	return;

        // The title size is recomputed when the last measure found the title truncated or split,
        // or when a recompute was requested. The request flag is cleared here once honoured.
        if (truncatedTitle || recomputeTitleSize) {
            // Multiline title justification 2 on a dimension-1 axis, or 0 on a dimension-2 axis,
            // needs the maximum title size even when the fit policy is not 0.
            boolean needTitleSize = (dimension == 1 && multilineTitleJustification == 2)
                    || (dimension == 2 && multilineTitleJustification == 0);

            if (titleFitPolicy == NO_MULTILINE_TITLE_FIT || needTitleSize) {
                AxisMetrics tam = vtkAxis.getMetrics(networkRoot.getChannel());
                vtkAxis.setMaximumTitleSize(getMaximumTitleSize(tam));
            }

            if (titleFitPolicy == SINGLELINE_TITLE_FIT || titleFitPolicy == MULTILINE_TITLE_FIT) {
                vtkAxis.setTitleSplitWidth(titleSplitWidth);
            }
            recomputeTitleSize = false;

            if (!shortTitle.equals("")) {
                vtkAxis.shortTitle.setValue(getAxisTitle(shortTitle, titleSuffix));
            }
        }

        // These flags are restored after drawing, so only this pass is affected.
        boolean labelsOn = vtkAxis.getStyle().isLabelsOn();
        boolean lineOn = vtkAxis.getStyle().isAxisLineOn();
        boolean majorTicksOn = vtkAxis.getStyle().isMajorTickMarksOn();
        boolean minorTicksOn = vtkAxis.getStyle().isMinorTickMarksOn();

        vtkAxis.getStyle().setLabelsOn(false);
        vtkAxis.getStyle().setAxisLineOn(false);
        vtkAxis.getStyle().setMajorTickMarksOn(false);
        vtkAxis.getStyle().setMinorTickMarksOn(false);

        synchronized (this) {
            networkRoot.draw(networkRoot.getChannel());
        }

        vtkAxis.getStyle().setLabelsOn(labelsOn);
        vtkAxis.getStyle().setAxisLineOn(lineOn);
        vtkAxis.getStyle().setMajorTickMarksOn(majorTicksOn);
        vtkAxis.getStyle().setMinorTickMarksOn(minorTicksOn);

    }

    /**
     * Does nothing without a background color, or when labels, tick marks and title are all off.
     * An axis line alone gets no background.
     */
    public void drawBackground(Graphics g) {

        if (!isVisible())
            return;

        if (vtkAxis == null || networkRoot == null)
            return;

        if (getBackground() == null)
            return;

        boolean labelsOn = vtkAxis.getStyle().isLabelsOn();
        boolean lineOn = vtkAxis.getStyle().isAxisLineOn();
        boolean majorTicksOn = vtkAxis.getStyle().isMajorTickMarksOn();
        boolean minorTicksOn = vtkAxis.getStyle().isMinorTickMarksOn();
        boolean titleOn = vtkAxis.getStyle().isTitleOn();

        if (!(labelsOn || majorTicksOn || minorTicksOn || titleOn))
            return;

        vtkAxis.getStyle().setLabelsOn(false);
        vtkAxis.getStyle().setAxisLineOn(false);
        vtkAxis.getStyle().setMajorTickMarksOn(false);
        vtkAxis.getStyle().setMinorTickMarksOn(false);
        vtkAxis.getStyle().setTitleOn(false);
        // The background is set only for this pass and reset to null below, so the other draw
        // passes do not paint it again.
        vtkAxis.getStyle().setBackground(background);

        synchronized (this) {
            networkRoot.draw(networkRoot.getChannel());
        }

        vtkAxis.getStyle().setLabelsOn(labelsOn);
        vtkAxis.getStyle().setAxisLineOn(lineOn);
        vtkAxis.getStyle().setMajorTickMarksOn(majorTicksOn);
        vtkAxis.getStyle().setMinorTickMarksOn(minorTicksOn);
        vtkAxis.getStyle().setTitleOn(titleOn);
        vtkAxis.getStyle().setBackground(null);

    }

    /**
     * Returns the live instance. Each getExtent call overwrites it.
     */
    public Insets getLabelExtent() {
        return labelExtent;
    }

    /**
     * Measures the axis and returns the insets it needs as top, left, bottom and right. Along the
     * way it records fitStrategy, title truncation, split widths, titleFit and labelExtent, which
     * the draw passes read.
     */
    @Override
    public Insets getExtent() {
        double top = 0;
        double bottom = 0;
        double left = 0;
        double right = 0;
        // Cleared on every call so a labelPosition change leaves no stale title space.
        labelExtent.bottom = labelExtent.top = labelExtent.right = labelExtent.left = 0;

        // Only a built, visible axis with a root is measured. Otherwise zero insets are returned.
        if (vtkAxis != null && visible && networkRoot != null) {
        	AxisStyle sty = vtkAxis.getStyle();
        	// Nothing visible: zero extent, still passed through the composite when there is one.
        	if(!sty.isAxisLineOn() && !isMajorTickMarksOn() && !sty.isMinorTickMarksOn() && !sty.isLabelsOn() && !sty.isTitleOn()) {
        		if(composite == null)
        			return (Insets)zeroInsets.clone();
        		else 
        			return composite.getExtent((Insets)zeroInsets.clone());
        	}
        	
            // Tick-value offsets are zeroed before measuring, so the axis ends on the outer ticks.
            if (minOffsetBy == OFFSET_BY_TICKVALUES)
                setStartOffset(0);

            if (maxOffsetBy == OFFSET_BY_TICKVALUES)
                setEndOffset(0);

            // The size limit, title-at-max placement and split widths are cleared so metrics are
            // measured unconstrained. Size limit and title placement are restored after the locked
            // block.
            Vec3d maxSize = vtkAxis.getMaximumSize();
            vtkAxis.setMaximumSize(null);
            axisStyle.setTitlePositionedAtMax(false);
            vtkAxis.setFixedLabelSplitWidth(Double.NaN);
            vtkAxis.setTitleSplitWidth(Double.NaN);
            PositionEncoder pe = (PositionEncoder) encoder;

            AxisMetrics am;

            // Measuring locks the root, while the draw passes lock this axis object.
            synchronized (networkRoot) {

                // Without root2, the axis is measured in place on networkRoot's channel.
                if (root2 == null) {

                    Channel channel = networkRoot.getChannel();

                    String title = vtkAxis.title.getValue();
                    // A blank title would measure as no title. A non-blank placeholder is set for
                    // the measure, and the real title is restored afterwards.
                    if (axisStyle.isTitleOn()) {
                        if (title != null && title.trim().equals(""))
                            vtkAxis.title.setValue("HACK");
                    }

                    // The forced algorithm is cleared only when neither rotation nor splitting is
                    // always on. The thin/thinkeepend case below can also prevent it.
                    boolean reset = !rotateAlways && !splitAlways;

                    // When the last result was "thin", "thinkeepend" is forced. After measuring, a
                    // "thinkeepend" result is stored back as "thin", so fitStrategy stays "thin"
                    // across calls.
                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thin")) {
                            vtkAxis.setForceFitAlgorithm("thinkeepend");
                            reset = false;
                        }
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thinkeepend"});
                    }
                    else if (getDimension() == 2) {
                        // A dimension-2 axis measures with only "extendedsplit" or an empty list,
                        // then gets yFit back. An "extendedsplit" result is recorded as yFit[0].
                        if (yFit[0].contains("extendedsplit"))
                            vtkAxis.setFitAlgorithm(new String[] {"extendedsplit"});
                        else
                            vtkAxis.setFitAlgorithm(new String[] {""});//clean the fit algorithm to remove main fit algorithms.
                    }

                    // Once offsets were forced to auto, the forced algorithm is kept and not
                    // cleared.
                    if (!forcedAutoOffset && reset)
                        vtkAxis.setForceFitAlgorithm(null);

                    // A null tickLabeling forces nothing here. The first fit
                    // forces tickLabeling; later fits force "nolabels" only if that was the last
                    // result.
                    if (rotateAlways && tickLabeling != null && tickLabeling.endsWith("nolabels")) {
                        if (initialFitting)
                            vtkAxis.setForceFitAlgorithm(tickLabeling);
                        else if (fitStrategy != null && fitStrategy.equals("nolabels"))
                            vtkAxis.setForceFitAlgorithm(fitStrategy);
                    }

                    // getMetrics measures the axis, and the algorithm it reports becomes
                    // fitStrategy unless rotation is always forced.
                    am = vtkAxis.getMetrics(channel);
                    // With rotation always on, the measured algorithm is kept only for the
                    // "nolabels" labeling.
                    if (!rotateAlways || (rotateAlways && tickLabeling != null && tickLabeling.endsWith("nolabels")))
                        fitStrategy = am.getFittingAlgorithm();

                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thinkeepend"))
                            fitStrategy = "thin";
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thin"});
                    }
                    else if (getDimension() == 2) {
                        vtkAxis.setFitAlgorithm(yFit);
                        if (fitStrategy != null && fitStrategy.equals("extendedsplit"))
                            fitStrategy = yFit[0];
                    }
                    // An angled label fit cannot honour tick-value offsets. Both offsets switch to
                    // auto for good, and forcedAutoOffset records this for later calls.
                    if (honorFitStrategy && fitStrategy != null
                            && (fitStrategy.toUpperCase().startsWith("ANGLE") || fitStrategy.toUpperCase().startsWith("EXTENDEDSPLITANGLE"))
                            && (minOffsetBy == OFFSET_BY_TICKVALUES || maxOffsetBy == OFFSET_BY_TICKVALUES)) {
                        this.minOffsetBy = OFFSET_BY_AUTO;
                        this.maxOffsetBy = OFFSET_BY_AUTO;
                        forcedAutoOffset = true;
                    }

                    // The real title is back in place before the title-only measure.
                    vtkAxis.title.setValue(title);

                    // Label positions 1 and 3 measure the title alone. Policy 0 tracks truncation;
                    // the other policies track splitting.
                    if (labelPosition == 1 || labelPosition == 3) {
                        // The title may use at most the line plus the smaller extender on each
                        // side.
                        vtkAxis.setMaximumTitleSize(getMaximumTitleSize(am));
                        vtkAxis.setTitleSplitWidth(Double.NaN);
                        AxisMetrics tam = vtkAxis.getMetricsTitleOnly(channel);
                        truncatedTitle = titleFitPolicy == NO_MULTILINE_TITLE_FIT ? tam.isTitleTruncated() : tam.isTitleSplit();
                        titleSplitWidth = vtkAxis.getTitleSplitWidth();
                    }

                    //redo metrics if fitting off results in truncation/split or line density
                    if (truncatedTitle && (titleFitPolicy == SINGLELINE_TITLE_FIT || titleFitPolicy == MULTILINE_TITLE_FIT)) {
                        am = vtkAxis.getMetrics(channel);
                    }
                    // Recorded for the draw passes, which apply it again to extended-split labels.
                    labelSplitWidth = vtkAxis.getLabelSplitWidth();

                }
                else {
                    // The axis is moved from networkRoot to root2 so it is measured on root2's
                    // channel. It is added back to networkRoot after measuring.
                    networkRoot.removeAllElements();

                    String title = vtkAxis.title.getValue();
                    if (axisStyle.isTitleOn()) {
                        if (title != null && title.trim().equals(""))
                            vtkAxis.title.setValue("HACK");
                    }

                    // The axis sits on root2 only while it is being measured.
                    root2.addElement(vtkAxis);

                    // Mirrors networkRoot's state for capability 14 on root2 so text measures as
                    // it draws.
                    boolean textAntialiased = networkRoot.getChannel().glIsEnabled(14);
                    if (textAntialiased)
                        root2.getChannel().glEnable(14);
                    else
                        root2.getChannel().glDisable(14);

                    boolean reset = !rotateAlways && !splitAlways;

                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thin")) {
                            vtkAxis.setForceFitAlgorithm("thinkeepend");
                            reset = false;
                        }
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thinkeepend"});
                    }
                    else if (getDimension() == 2) {
                        if (yFit[0].contains("extendedsplit"))
                            vtkAxis.setFitAlgorithm(new String[] {"extendedsplit"});
                        else
                            vtkAxis.setFitAlgorithm(new String[] {""});//clean the fit algorithm to remove main fit algorithms.
                    }

                    if (!forcedAutoOffset && reset)
                        vtkAxis.setForceFitAlgorithm(null);

                    if (rotateAlways && tickLabeling != null && tickLabeling.endsWith("nolabels")) {
                        if (initialFitting)
                            vtkAxis.setForceFitAlgorithm(tickLabeling);
                        else if (fitStrategy != null && fitStrategy.equals("nolabels"))
                            vtkAxis.setForceFitAlgorithm(fitStrategy);
                    }

                    am = vtkAxis.getMetrics(root2.getChannel());
                    if (!rotateAlways || (rotateAlways && tickLabeling != null && tickLabeling.endsWith("nolabels")))
                        fitStrategy = am.getFittingAlgorithm();

                    if (thinKeepEnd) {
                        if (fitStrategy != null && fitStrategy.equals("thinkeepend"))
                            fitStrategy = "thin";
                        else
                            vtkAxis.setFitAlgorithm(new String[] {"thin"});
                    }
                    else if (getDimension() == 2) {
                        vtkAxis.setFitAlgorithm(yFit);
                        if (fitStrategy != null && fitStrategy.equals("extendedsplit"))
                            fitStrategy = yFit[0];
                    }
                    if (honorFitStrategy && fitStrategy != null
                            && (fitStrategy.toUpperCase().startsWith("ANGLE") || fitStrategy.toUpperCase().startsWith("EXTENDEDSPLITANGLE"))
                            && (minOffsetBy == OFFSET_BY_TICKVALUES || maxOffsetBy == OFFSET_BY_TICKVALUES)) {
                        this.minOffsetBy = OFFSET_BY_AUTO;
                        this.maxOffsetBy = OFFSET_BY_AUTO;
                        forcedAutoOffset = true;
                    }

                    // The axis leaves root2 before the title-only measure, which still uses
                    // root2's channel.
                    root2.removeAllElements();
                    vtkAxis.title.setValue(title);

                    if (labelPosition == 1 || labelPosition == 3) {
                        vtkAxis.setMaximumTitleSize(getMaximumTitleSize(am));
                        vtkAxis.setTitleSplitWidth(Double.NaN);
                        AxisMetrics tam = vtkAxis.getMetricsTitleOnly(root2.getChannel());
                        truncatedTitle = titleFitPolicy == NO_MULTILINE_TITLE_FIT ? tam.isTitleTruncated() : tam.isTitleSplit();
                        titleSplitWidth = vtkAxis.getTitleSplitWidth();
                    }

                    //redo metrics if fitting off results in truncation/split or line density
                    if (truncatedTitle) {
                        if (titleFitPolicy == SINGLELINE_TITLE_FIT || titleFitPolicy == MULTILINE_TITLE_FIT)
                            am = vtkAxis.getMetrics(root2.getChannel());
                    }

                    // Back on networkRoot, so the draw passes find it.
                    networkRoot.addElement(vtkAxis);

                    if (dimension == 1) {
                        // keep the previous split width unless it is unset, grows,
                        // or shrinks by more than delta
                        double newLabelSplitWidth = vtkAxis.getLabelSplitWidth();
                        double diff = newLabelSplitWidth - labelSplitWidth;
                        int delta = 1;
                        // Example: previous width 40. A new width of 39.5 keeps 40, while 38 or 41
                        // replaces it.
                        if (Double.isNaN(labelSplitWidth) || (diff > 0 || diff < -delta))
                            labelSplitWidth = newLabelSplitWidth;
                    }
                }
            }

            // Restores the size limit and title placement cleared before measuring.
            vtkAxis.setMaximumSize(maxSize);
            axisStyle.setTitlePositionedAtMax(titlePositionedAtMax);
            recomputeTitleSize = false;

            // top, bottom, left, right are calculate based on the location of the
            // axis. If primary axis is set to false, top is over where bottom is
            // normally, bottom is over where top is normally, left is over where
            // right is normally, and right is over where left is normally. Therefore
            // the values retrieved in getMetrics() have to be swapped.
            if (dimension == 1) {
                // On the x axis the inside length goes to the top and the outside length plus one
                // to the bottom, swapped on a secondary axis. Extenders give the left and right
                // room.
                top = am.getInsideLength();
                // The outside length gets one extra pixel.
                bottom = am.getOutsideLength() + 1;
                if (!primary) {
                    top = am.getOutsideLength() + 1;
                    bottom = am.getInsideLength();
                }
                left = am.getLowExtender();
                right = am.getHighExtender();
                // Label position 0 reserves title width on the left, and 2 on the right. The cast
                // truncates before the margin is added, so width 57.8 gives 57 + 3 = 60, or 57
                // when extenders are compressed.
                if (labelPosition == 0) {
                    if (isCompressExtender()) {
                        labelExtent.left = (int) getTitleWidth(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.left = (int) getTitleWidth(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }
                }
                else if (labelPosition == 2) {
                    if (isCompressExtender()) {
                        labelExtent.right = (int) getTitleWidth(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.right = (int) getTitleWidth(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }

                }


                // Labels rotated 90 degrees and thinned get 2 more pixels on the outside edge:
                // bottom for a primary axis, top otherwise.
                if (fitStrategy != null && fitStrategy.startsWith("angle90thin")) {

                    if (primary) {
                        bottom += 2;
                    }
                    else {
                        top += 2;
                    }

                }
            }
            else if (dimension == 2) {
                // On the y axis the outside length plus one goes to the left and the inside length
                // to the right, swapped on a secondary axis. Extenders give the bottom and top
                // room.
                left = am.getOutsideLength() + 1;
                right = am.getInsideLength();
                if (!primary) {
                    left = am.getInsideLength();
                    right = am.getOutsideLength() + 1;
                }
                bottom = am.getLowExtender();
                top = am.getHighExtender();
                // Dimension 2 reserves title height: bottom for position 0, top for position 2.
                if (labelPosition == 0) {
                    if (isCompressExtender()) {
                        labelExtent.bottom = (int) getTitleHeight(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.bottom = (int) getTitleHeight(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }
                }
                else if (labelPosition == 2) {
                    if (isCompressExtender()) {
                        labelExtent.top = (int) getTitleHeight(networkRoot.getChannel());
                    }
                    else {
                        labelExtent.top = (int) getTitleHeight(networkRoot.getChannel()) + OFFSET_MARGIN;
                    }
                }
            }

            // With a title suffix, a title that does not fit makes the whole extent zero.
            if (titleSuffix != null && titleSuffix.length() > 0) {
                // titleFit is measured only when a suffix exists. Without one the title always
                // counts as fitting.
                titleFit = vtkAxis.isDisplayTitleFit();
                if (!titleFit) {
                    if (composite != null)
                        return composite.getExtent(new Insets(0, 0, 0, 0));
                    else
                        return new Insets(0, 0, 0, 0);
                }
            }
            else
                titleFit = true;

            // Insets takes top, left, bottom, right; the double values are truncated.
            if (composite != null)
                return composite.getExtent(new Insets((int) top, (int) left, (int) bottom, (int) right));
            else
                return new Insets((int) top, (int) left, (int) bottom, (int) right);
        }
        else {
            return (Insets)zeroInsets.clone();
        }
    }

    /**
     * The title may span the axis line plus the smaller extender on both sides. An extender counts
     * as 0 when its end is offset by tick values.
     */
    private Vec3d getMaximumTitleSize(AxisMetrics am) {
        double lowExt = (minOffsetBy == OFFSET_BY_TICKVALUES) ? 0 : am.getLowExtender();
        double highExt = (maxOffsetBy == OFFSET_BY_TICKVALUES) ? 0 : am.getHighExtender();
        double minExtender = Math.min(lowExt, highExt);

        double titleH;
        double titleW;
        if (getDimension() == 1) {
            titleH = am.getHeight();
            titleW = am.getLineLength();
            // Example: line length 300 and extenders 12 and 8 give 300 + 2 * 8 + 1 = 317. A
            // dimension-2 axis gets no extra pixel.
            titleW += (minExtender * 2);
            titleW += 1;
        }
        else {
            titleW = am.getWidth();
            titleH = am.getLineLength();
            titleH += (minExtender * 2);
        }
        return new Vec3d(titleW, titleH, 0);
    }

    /**
     * Makes the next drawTitle recompute the title size even when the title was not truncated. The
     * next getExtent also clears this flag.
     */
    public void recomputeTitleSize(boolean b) {
        // Sets the request flag. The next drawTitle or draw then recomputes title size and split
        // width.
        recomputeTitleSize = b;
    }



  /**
   * Recomputes outputRange, major count and interval from the current input range and params. It
   * fires a range event when the range object changes, and on a change gives the encoder the new
   * range and runs setEncoder again.
   */
  public synchronized void updateOutputRange() {

    // If clean-up yields ranges, the broken-axis path handles them; otherwise the axis stops being
    // broken and is treated as normal.
    if (isBrokenAxis()) {
      outputRanges = clearUpInputRanges();
      if (outputRanges != null) {
        updateOutputRange(outputRanges);
        return;
      } else {
        inputRanges = null;
        setBrokenAxis(false);
      }
    }

    // The old range decides which event, if any, fires.
    DataRange oldRange = outputRange;
    DataRange newRange = null;
    // useRange, when set, takes the place of inputRange.
    DataRange valRange = inputRange;

    if (useRange != null) {
      valRange = useRange;
    } else if (inputRange == null) {
      valRange = new DiscreteRange();
      outputRange = valRange;
      return;
    }

    // Gather params
    boolean autoMin = params.getAutoMin();
    DataPoint minPt = params.getMinimum();
    boolean autoMax = params.getAutoMax();
    DataPoint maxPt = params.getMaximum();
    boolean autoMajorNum = params.getAutoMajorNum();
    int reqMajorNum = params.getMajorNum();
    // A requested major count below 1 is treated as automatic, as is a fixed interval with no
    // value.
    if (!autoMajorNum && reqMajorNum < 1) {
      autoMajorNum = true;
    }
    boolean autoMajorInterval = params.getAutoMajorInterval();
    TickInterval reqMajorInterval = params.getMajorInterval();
    if (!autoMajorInterval && reqMajorInterval == null) {
      autoMajorInterval = true;
    }

    //Decide min ticks number
    if (userReqMinorNum >= 0) {
      // A user minor count, or else a saved log count, overrides params before it is read.
      params.setMinorNum(userReqMinorNum);
    } else if (userReqMinorNumForLog >= 0) {
      params.setMinorNum(userReqMinorNumForLog);
    }
    int reqMinorNum = params.getMinorNum();
    // The style's minor count is set only when an axis already exists.
    if (reqMinorNum > 0 && vtkAxis != null) {
      vtkAxis.getStyle().getMinorTickStyle().setMinorTickCount(reqMinorNum);
    }

    if (valRange instanceof ContinuousRange) {

      ContinuousRange rangeIn = (ContinuousRange) valRange;
      double inMin = rangeIn.getMin();
      double inMax = rangeIn.getMax();
      // A reversed range returns early: outputRange and the tick state stay as they were and no
      // event fires.
      if (inMin > inMax) {
        return;
      }

      // Check viewport:
      if (!dynamic && !tickValuePriority) {
        // A static viewport replaces either data end unless tick values take priority.
        if (!Double.isNaN(viewportMin)) {
          inMin = viewportMin;
        }
        if (!Double.isNaN(viewportMax)) {
          inMax = viewportMax;
        }
      }

      // Check for valid axis type, auto converts

      // type 1: logarithmic, 0: linear
      if (inMin <= 0 && getType() == LOG) {
        // A log axis with zero or negative data falls back to linear, drops explicit ticks and
        // prints a note each time.
        setType(AbstractAxis.LINEAR);
        setTicks(null);
        setTickLabeling("THIN");

        StatGraph.printNote(RB.getStringResource("VRectAxis.",
            "logToLinear.txt"));

      }

      // Avoid bad time axis (type 5):
      if (getType() == TIME && (rangeIn.getFormat() == null || !(rangeIn.getFormat() instanceof SASDateTimeFormat))) {
        // A time axis needs a date-time format. Otherwise it falls back to linear with thin
        // labels.
        setType(AbstractAxis.LINEAR);
        setTickLabeling("THIN");//should not use thinned because no minor ticks for linear axis
        StatGraph.printNote(RB.getStringResource("VRectAxis.",
            "timeToLinear2.txt"));
      }
      // Checked only when no tick values are set.
      if (getType() == TIME && ticks == null && !ZxAxis.isValidDateTime(new double[] { inMin, inMax }, rangeIn.getFormat())) {
        setType(AbstractAxis.LINEAR);
        setTickLabeling("THIN");//should not use thinned because no minor ticks for linear axis
        StatGraph.printNote(RB.getStringResource("VRectAxis.",
            "timeToLinear.txt"));
      }

      //if the axis is time axis and there are ticks specified by user, clear up the minor ticks because we cannot express the minor ticks  
      if (getType() == TIME && ticks != null) {
        getRectAxisParams().setMinorNum(0);
      }

      // If user specified tick values (true when allow all tick values)
      if (userTicks != null && !tickValuePriority) {
        // Assumes userTicks is ascending: start counts ticks from the front that fall below the
        // range, end counts from the back those above it. Example: ticks {0,10,20,30} on data
        // 5..25 keep {10,20}. If every tick falls outside, the result is an empty array.
        double eps = getPrecisionDelta(userTicks);
        double dMin = Math.min(inMin, inMax) - eps;
        double dMax = Math.max(inMin, inMax) + eps;
        int start = 0;
        int end = userTicks.length - 1;
        for (int i = 0; i < userTicks.length; i++) {
          if (userTicks[i] < dMin) {
            start++;
          }
          if (userTicks[i] > dMax) {
            end--;
          }
        }

        // New tick marks
        int idx = 0;
        ticks = new double[end - start + 1];
        for (int i = start; i <= end; i++) {
          ticks[idx++] = userTicks[i];
        }

        // New tick labels
        if (userTickLabels != null) {
          // Labels are trimmed with the same start and end as the ticks. A shorter label list
          // yields fewer labels than ticks.
          idx = 0;
          int labelEnd = Math.min(end, userTickLabels.length - 1);
          tickLabels = new String[Math.max(0, labelEnd - start + 1)];
          for (int i = start; i <= labelEnd; i++) {
            tickLabels[idx++] = userTickLabels[i];
          }
        }
      }

      // A fixed end with no user point uses the data end. A user point that is not continuous
      // turns that end back to automatic.
      double minVal = 0, maxVal = 0;
      if (!autoMin) {
        if (minPt == null) {
          minVal = inMin;
        } else {
          // User min point is defined but is it continuous?
          if (!(minPt instanceof ContinuousPoint)) {
            autoMin = true;
          } else {
            minVal = ((ContinuousPoint) minPt).getValue();
          }
        }
      }

      if (!autoMax) {
        if (maxPt == null) {
          maxVal = inMax;
        } else {
          // User max point is defined but is it continuous?
          if (!(maxPt instanceof ContinuousPoint)) {
            autoMax = true;
          } else {
            maxVal = ((ContinuousPoint) maxPt).getValue();
          }
        }
      }

      // The output starts from a ContinuousRange built from the input range, and only its ends are
      // set below.
      ContinuousRange rangeOut = new ContinuousRange(rangeIn);
      SASFormat fmt = rangeIn.getFormat();

      // LOGARITHMIC scale
      if (getType() == LOG) {

        if (isLogTimeAxis(fmt)) {

          if (timeTickSpacer == null) {
            timeTickSpacer = new DateTimeTickSpacer();
          }
          // The spacer works on the raw data range with an automatic interval. The requested minor
          // count and minor interval pass straight through.
          timeTickSpacer.setDataMin(inMin);
          timeTickSpacer.setDataMax(inMax);
          timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
          timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(reqMinorNum);
          timeTickSpacer.getTickSpacingInfo()
              .setMinorIntervalCode(params.getMinorTimeInterval());
          timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);
          timeTickSpacer.getPreference().setAutoInterval(true);
          timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
          timeTickSpacer.doTickSpacing();

          // Export SAS date/time axis ticks position back to where ticks are positioned
          if (timeTickSpacer.getTickMin() > 0) {
            // Only a positive spacer minimum can start the log range. Otherwise the data minimum
            // is used.
            rangeOut.setMin(timeTickSpacer.getTickMin());
          } else {
            rangeOut.setMin(inMin);
          }
          rangeOut.setMax(timeTickSpacer.getTickMax());

          newRange = rangeOut;

        } else { // Full logarithmic axis

          if (logMap == null) {
            logMap = new ContinuousRangeToLogarithmicMap();
          }
          // The style starts from the user's choice on every update before LOG_AUTO is resolved.
          logTickIntervalStyle = userLogTickIntervalStyle;
          if (logTickIntervalStyle == LOG_AUTO
              && isLinearIntervalRequired(inMin, inMax)) {
            logTickIntervalStyle = LOG_LINEAR;
            setTickLabeling("THINLOGARITHMIC");
            // Saves the minor count before zeroing it, so the next update restores it through the
            // userReqMinorNumForLog branch above; otherwise the forced style 2 would lose the
            // minor ticks for good.
            userReqMinorNumForLog = params.getMinorNum();
            getRectAxisParams().setMinorNum(0);
          }

          // Clear the labeling policy unless style 2 is in effect
          if (logTickIntervalStyle != LOG_LINEAR) {
            tickLabeling = null;
          }
          // The log map works on the raw data range with the current base, minor settings and
          // coverage thresholds.
          logMap.setInputMin(inMin);
          logMap.setInputMax(inMax);
          logMap.setBase(logarithmBase);
          logMap.setUniformTickValues(logTickIntervalStyle == LOG_LINEAR);
          logMap.setMinorTickMarksOn(reqMinorNum > 0);
          logMap.setMinorTickCountPerInterval(userReqMinorNum);
          if (logTickIntervalStyle == LOG_LINEAR) {
            logMap.setMaximumMajorTickCount(10);//Labels only a subset of the range
          } else {
            logMap.setMaximumMajorTickCount(nTicks * 2 + 1);//Allow twice the default ticks for minor ticks use
          }

          logMap.setThresholdMin(startCoverage);
          logMap.setThresholdMax(endCoverage);

          // Compute tick positions...
          if (ticks == null) {
            // Without explicit ticks, the map computes its own majors. Explicit ticks are used as
            // given and switch to thinned linear labels unless LOG_EXPONENT was asked for.
            logMap.computeMajorTickValues();
          } else {
            logMap.setMajorTickValues(ticks);

            //if the ticks are not pure log ticks, use thin labeling, unless the user asked for style 1
            if (logTickIntervalStyle != LOG_EXPONENT) {
              logTickIntervalStyle = LOG_LINEAR;
              setTickLabeling("THINLOGARITHMIC");
            }
            //without minor ticks from the map, throw out the minor ticks by setting minor tick to 0.
            double[] minorTicks = logMap.getMinorTickValues();
            if (minorTicks == null) {
              getRectAxisParams().setMinorNum(0);
              if (isMinorTicksOn() || isMinorGridOn()) {
                issueSASNote(RB.getStringResource("VRectAxis.",
                    "minorticks.txt"));
              }
            }
          }

          // Export axis ticks position back to where ticks are positioned
          rangeOut.setMin(logMap.getInputMin());
          rangeOut.setMax(logMap.getInputMax());

          newRange = rangeOut;
        }

        // Log and time axes never interpolate labels.
        axisLabelMap = null;
      }

      // SAS date/time scale
      else if (getType() == TIME && fmt != null
          && fmt instanceof SASDateTimeFormat && ticks == null) {

        if (timeTickSpacer == null) {
          timeTickSpacer = new DateTimeTickSpacer();
        }
        timeTickSpacer.setDataMin(inMin);
        timeTickSpacer.setDataMax(inMax);
        timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
        timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(reqMinorNum);
        timeTickSpacer.getTickSpacingInfo()
            .setMinorIntervalCode(params.getMinorTimeInterval());
        timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);

        // A time interval of 0 lets the spacer choose. Otherwise the interval and its multiplier
        // are fixed.
        if (params.getTimeInterval() == 0) {
          timeTickSpacer.getPreference().setAutoInterval(true);
          timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
        } else {
          timeTickSpacer.getPreference().setAutoInterval(false);
          timeTickSpacer.getTickSpacingInfo()
              .setInterval(params.getTimeInterval(),
                  params.getTimeIntervalMultiplier());
        }
        timeTickSpacer.doTickSpacing();

        // Export SAS date/time axis ticks position back to where ticks are positioned;
        // a dynamic axis without minor ticks keeps the data range
        double minTick = dynamic && reqMinorNum <= 0 ? inMin : timeTickSpacer.getTickMin();
        double maxTick = dynamic && reqMinorNum <= 0 ? inMax : timeTickSpacer.getTickMax();

        rangeOut.setMin(minTick);
        rangeOut.setMax(maxTick);

        newRange = rangeOut;

        axisLabelMap = null;

      }

      // Linear scale
      else {

        // Every case that falls through here becomes linear, including a time axis with user
        // ticks.
        setType(AbstractAxis.LINEAR);

        //viewportmin always set as min of ticks specified by user
        if (ticks != null) {
          // Without a viewport the range widens to include the first and last user tick, which
          // assumes the ticks are ascending.
          double inputMin = !isViewportSet() && ticks.length != 0 ? Math.min(
              ticks[0], inMin) : inMin;
          double inputMax = !isViewportSet() && ticks.length != 0 ? Math.max(
              ticks[ticks.length - 1], inMax) : inMax;
          rangeOut.setMin(inputMin);
          rangeOut.setMax(inputMax);
          newRange = rangeOut;
          // Every kept user tick is a major tick.
          majorNum = ticks.length;
        } else {
          // An infinite span, as when all values are missing, gets two ticks at the ends through
          // setTicks, which also replaces userTicks.
          if (isInfiniteRange(inMin, inMax)) {
            //all missing case
            rangeOut.setMin(inMin);
            rangeOut.setMax(inMax);
            newRange = rangeOut;
            setTicks(new double[] { inMin, inMax });
            majorNum = 2;
          } else if (!autoMin && !autoMax && !autoMajorNum) {
            // Fully fixed settings take min, max and count as given.
            rangeOut.setMin(minVal);
            rangeOut.setMax(maxVal);
            newRange = rangeOut;
            majorNum = reqMajorNum;
            // Example: 0..100 with 5 ticks gives an interval of 25.
            majorInterval = new TickInterval((maxVal - minVal)
                / (majorNum - 1));
          } else if (autoMin && autoMax && autoMajorNum) {
            // A min of MAX_VALUE or a max of -MAX_VALUE marks a range with no data; nothing is
            // updated.
            if (inMin == Double.MAX_VALUE || inMax == -Double.MAX_VALUE) {
              return;
            }
            // A single value gets one tick and a zero interval.
            if (inMin == inMax) {
              axisLabelMap = null;
              majorNum = 1;
              majorInterval = new TickInterval(0);
              rangeOut.setMin(inMin);
              rangeOut.setMax(inMax);
              newRange = rangeOut;
            } else {
              double[] val;
              double endpointInEpsilon = 0.2;
              double endpointOutEpsilon = 0.8;

              // Tick interval
              double minTick, maxTick, interval;
              int tickInt, cnt;

              // Compute interval/endpoints
              if (autoMajorInterval) {
                // val[0] is the first tick, val[1] the interval and val[2] the tick count.
                // Example: {0, 20, 6} gives ticks 0..100 in 5 intervals. Integer ticks floor and
                // ceil the data range first.
                val = integerTicks ? ZxAxis.ziaxis((long) Math.floor(inMin),
                    (long) Math.ceil(inMax), true, false, nTicks + 1,
                    endpointInEpsilon, endpointOutEpsilon) : ZxAxis.znaxis(
                    inMin, inMax, true, false, nTicks + 1, endpointInEpsilon,
                    endpointOutEpsilon);
                // tickInt counts intervals, one fewer than ticks.
                minTick = val[0];
                tickInt = (int) (val[2] - 1);
                maxTick = minTick + (val[1] * tickInt);
                interval = val[1];

              } else {
                // A fixed interval needs params to hold a TickInterval. autoMajorInterval was
                // switched on above when none was given.
                interval = reqMajorInterval.getSize();
                // Snaps outward to multiples of the interval; the 1e-6 tolerance keeps values
                // already on a multiple in place. Example: data 12..87, interval 25 gives ticks
                // 0..100 and 4 intervals.
                minTick = Math.floor(inMin / interval + 1e-06)
                    * interval;
                maxTick = Math.ceil(inMax / interval - 1e-06)
                    * interval;
                tickInt = (int) Math.floor((maxTick - minTick) / interval
                    + 1e-06);
              }

              // Decide min/max coverage
              if (inMin < minTick) {
                // Ticks extend by one interval when the data reaches past the computed outer tick.
                minTick -= interval;
                tickInt++;
              }
              if (inMax > maxTick) {
                maxTick += interval;
                tickInt++;
              }

              cnt = tickInt + 1;

              // Example: data 12 to 87 with interval 25 gives ticks 0 to 100. 12 lies more than
              // 0.3 * 25 = 7.5 above 0, so the axis starts at 12 with first labelled tick 25.
              // Likewise it ends at 87 with last tick 75, leaving 3 labels.
              double min = 0, max = 0;
              double firstTick = 0, lastTick = 0;

              // Coverage of first tick and data min
              if ((inMin - minTick) <= (startCoverage * interval) || cnt <= 2) {
                min = minTick;
                firstTick = minTick;
              } else {
                min = inMin;
                firstTick = minTick + interval;
                cnt--;
              }

              // Coverage of last tick and data max
              if ((maxTick - inMax) <= (endCoverage * interval) || cnt <= 2) {
                max = maxTick;
                lastTick = maxTick;
              } else {
                max = inMax;
                lastTick = maxTick - interval;
                cnt--;
              }

              // Set ranges and tick params
              rangeOut.setMin(min);
              rangeOut.setMax(max);
              // A label map is needed only when an axis end is not on a tick; it spreads cnt
              // labels from firstTick to lastTick.
              if (min == minTick && max == maxTick) {
                axisLabelMap = null;
              } else {
                if (axisLabelMap == null) {
                  axisLabelMap = new ContinuousRangeToNumericMap();
                }
                axisLabelMap.setInputMin(firstTick);
                axisLabelMap.setInputMax(lastTick);
                axisLabelMap.setLabelCount(cnt);
              }

              newRange = rangeOut;
              majorNum = tickInt + 1;
              // majorNum and the interval span the full tick run, including ends trimmed off the
              // range above, not cnt.
              majorInterval = new TickInterval((maxTick - minTick) / tickInt);
            }
          } else if (autoMin && autoMax && !autoMajorNum) {
            // Unlike the all-auto branch, the long casts here truncate rather than floor and ceil.
            double[] val = integerTicks ? ZxAxis.ziaxis((long) inMin,
                (long) inMax, true, false, reqMajorNum, 0.2, 0.8)
                : ZxAxis.znaxis(inMin, inMax, true, false, reqMajorNum, 0.2,
                    0.8);

            // Coverage of first tick and data min
            double minTick = val[0];
            // val holds the first tick, the interval and the tick count, as in the all-automatic
            // branch.
            int tickInt = (int) (val[2] - 1);
            double maxTick = minTick + (val[1] * tickInt);

            // Make sure tick number is not less than requested...
            int calcTickNum = tickInt + 1;
            // Pads up to the requested count, with any odd tick going to the max side. Example: 7
            // requested, 4 computed: one interval added below, two above.
            if (calcTickNum < reqMajorNum) {
              int diff = reqMajorNum - calcTickNum;
              int pre = diff / 2;
              int post = diff - pre;
              minTick -= (pre * val[1]);
              maxTick += (post * val[1]);
            }

            rangeOut.setMin(minTick);
            rangeOut.setMax(maxTick);
            newRange = rangeOut;
            // majorNum is always the requested count, and the interval spreads it over the span.
            // Example: 0 to 60 with 4 requested gives 20.
            majorNum = reqMajorNum;
            majorInterval = new TickInterval((maxTick - minTick)
                / (majorNum - 1));
          }
        }

      }

    } else {
      // discrete axis
      setType(AbstractAxis.DISCRETE);
      // A discrete range passes through unchanged.
      newRange = valRange;
    }

    // Keep the old range object when it is unchanged and no viewport is set
    if (newRange != null && newRange.equals(oldRange) && !isViewportSet()) {
      newRange = oldRange;
    }

    // Update output and fire a range change event (if necessary):
    // 1 acquired, 2 lost, 3 changed
    outputRange = newRange;
    // The event carries this axis's dimension.
    byte dim = dimension;
    RangeChangedEvent rce = null;

    // Event type 1 means a range was acquired, 2 that it was lost, 3 that it changed; only type 3
    // pushes the new range into the encoder.
    if (oldRange == null && newRange != null) {
      rce = new RangeChangedEvent(this, (byte) 1,
          newRange, dim);
    }

    else if (oldRange != null && newRange == null) {
      rce = new RangeChangedEvent(this, (byte) 2, oldRange,
          dim);
    } else if (oldRange != newRange) {
      rce = new RangeChangedEvent(this, (byte) 3,
          oldRange, dim, newRange);
    }
    if (rce != null) {
      // Listeners hear every event, but only a changed range is pushed back into the encoder.
      rcList.rangeChanged(rce);
      if (encoder != null) {
        if (rce.getType() == 3) {
          encoder.setInput(newRange);
          setEncoder(dim, encoder);
        }
      }

    }
  }

  public RectAxisParams getRectAxisParams() {
    return params;
  }

  /**
   * Returns null for any other dimension.
   */
  public Encoder getEncoder(byte dimension) {
    if (dimension == this.dimension) {
      return encoder;
    }
    return null;
  }

  public boolean getPrimary() {
    return primary;
  }

  public void setPrimary(boolean aPrimary) {
    boolean oldp = primary;
    primary = aPrimary;
    // The rendered axis is told only when the value actually changes.
    if (primary != oldp && vtkAxis != null) {
      vtkAxis.setPrimary(primary);
    }
  }

  /**
   * Returns the start offset.
   *
   * @see #setStartOffset
   */

  public double getStartOffset() {
    return startOffset;
  }

  /**
   * Returns the user start offset when it is specified by START=
   */
  public double getUserStartOffset() {
    return userStartOffset;
  }

  /**
   * Sets the user start offset which will be used to create axis coverage...
   */

  public void setUserStartOffset(double offset) {
    userStartOffset = offset;
  }

  /**
   * Returns the user start offset in the absolute axis unit when it is specified START=
   */
  public double getAbsStartOffset() {
    // A negative value means not set and is returned unchanged. Otherwise the offset is a fraction
    // of the encoder's span, so the encoder must be a PositionEncoder. Example: 0.1 on a span of
    // 400 gives 40.
    if (userStartOffset < 0) {
      return userStartOffset;
    } else {
      PositionEncoder pe = (PositionEncoder) encoder;
      double axisLength = pe.getUpperLimit() - pe.getLowerLimit();
      return axisLength * userStartOffset;
    }
  }

  /**
   * Returns the user end offset when it is specified by END=
   */
  public double getUserEndOffset() {
    return userEndOffset;
  }

  /**
   * Sets the user end offset which will be used to create axis coverage...
   */
  public void setUserEndOffset(double offset) {
    userEndOffset = offset;
  }

  /**
   * Returns the user end offset in the absolute axis unit when it is specified END=
   */

  public double getAbsEndOffset() {
    // Same rules as getAbsStartOffset.
    if (userEndOffset < 0) {
      return userEndOffset;
    } else {
      PositionEncoder pe = (PositionEncoder) encoder;
      double axisLength = pe.getUpperLimit() - pe.getLowerLimit();
      return axisLength * userEndOffset;
    }
  }

  /**
   * Sets the start offset and updates the axis line offset and length.
   *
   * @see #setEndOffset
   * @see #getStartOffset
   */

  public void setStartOffset(double aStartOffset) {
    double oldOffset = startOffset;
    startOffset = aStartOffset;
    if (startOffset != oldOffset && vtkAxis != null) {
      // The line starts startOffset before the data; the total length is the data length plus both
      // offsets. Example: data 300, offsets 20 and 10 give 330.
      vtkAxis.setLineOffset(-startOffset);
      PositionEncoder pe = (PositionEncoder) encoder;
      double length = pe.getOutputMax() - pe.getOutputMin();
      vtkAxis.setLength(startOffset + length + endOffset);
      vtkAxis.setDataLength(length);
    }
  }

  /**
   * Returns the end offset.
   *
   * @see #getStartOffset
   * @see #setEndOffset
   */

  public double getEndOffset() {
    return endOffset;
  }

  /**
   * Sets the end offset and updates the axis length.
   *
   * @see #setStartOffset
   * @see #getStartOffset
   */

  public void setEndOffset(double aEndOffset) {
    double oldOffset = endOffset;
    endOffset = aEndOffset;
    // Requires a PositionEncoder once vtkAxis exists.
    if (endOffset != oldOffset && vtkAxis != null) {
      PositionEncoder pe = (PositionEncoder) encoder;
      double length = pe.getOutputMax() - pe.getOutputMin();
      vtkAxis.setLength(startOffset + length + endOffset);
      vtkAxis.setDataLength(length);
    }
  }

  /**
   * Returns the value used for the computation of a minimum offset.
   *
   * @see #setMinOffsetBy
   * @see #getMaxOffsetBy
   * @see #setMaxOffsetBy
   */

  public int getMinOffsetBy() {
    return minOffsetBy;
  }

  /**
   * Sets the value used for the computation of a minimum offset.
   *
   * @see #getMinOffsetBy
   * @see #getMaxOffsetBy
   * @see #setMaxOffsetBy
   */

  public void setMinOffsetBy(int by) {
    minOffsetBy = by;
  }

  /**
   * Returns the value used for the computation of a maximum offset.
   *
   * @see #setMaxOffsetBy
   * @see #getMinOffsetBy
   * @see #setMinOffsetBy
   */

  public int getMaxOffsetBy() {
    return maxOffsetBy;
  }

  /**
   * Sets the value used for the computation of a maximum offset.
   *
   * @see #getMinOffsetBy
   * @see #getMaxOffsetBy
   * @see #setMaxOffsetBy
   */

  public void setMaxOffsetBy(int by) {
    maxOffsetBy = by;
  }

  /**
   * Returns the coverage before the minimum value
   */
  public double getStartCoverage() {
    return startCoverage;
  }

  /**
   * Sets the coverage before the minimum value
   */

  public void setStartCoverage(double coverage) {
    startCoverage = coverage;
  }

  /**
   * Returns the coverage after the maximum value
   */
  public double getEndCoverage() {
    return endCoverage;
  }

  /**
   * Sets the coverage after the maximum value
   */

  public void setEndCoverage(double coverage) {
    endCoverage = coverage;
  }

  /**
   * Returns the computed number of major ticks.
   */
  public int getMajorNum() {
    return majorNum;
  }

  /**
   * Returns the computed major tick interval.
   */
  public TickInterval getMajorInterval() {
    return majorInterval;
  }

  /**
   * With this set, every tick is kept regardless of range, user ticks are not trimmed, and the
   * viewport does not change the data range.
   */
  public void setTickValuePriority(boolean b) {
    tickValuePriority = b;
  }

  public boolean getTickValuePriority() {
    return tickValuePriority;
  }

  /**
   * Returns the discrete ticks specified by the user
   */
  public String[] getDiscreteTicks() {
    return discreteTicks;
  }

  /**
   * Sets the discrete ticks specified by the user
   */
  public void setDiscreteTicks(String[] userTicks) {
    // Blank entries are trimmed to empty strings in the caller's array, and duplicates are
    // dropped, keeping first order. A null or empty input leaves discreteTicks null.
    if (userTicks != null) {
      ArrayList<String> ut = new ArrayList<String>();
      for (int i = 0; i < userTicks.length; i++) {
        if ((userTicks[i]).trim().length() == 0) {
          userTicks[i] = userTicks[i].trim();
        }

        // Duplicates are found with equals, so values differing only in case or surrounding spaces
        // both stay.
        if (!ut.contains(userTicks[i])) {
          ut.add(userTicks[i]);
        }
      }
      if (ut.size() > 0) {
        discreteTicks = new String[ut.size()];
        for (int i = 0; i < ut.size(); i++) {
          discreteTicks[i] = ut.get(i);
        }
        return;
      }
    }
    discreteTicks = null;
  }

  /**
   * Returns the tick values specified by user
   */
  public double[] getTicks() {
    return userTicks;
  }

  /**
   * Sets the tick values specified by user
   */
  public void setTicks(double[] userTicks) {
    // updateOutputRange later replaces ticks with the subset inside the range, while userTicks
    // keeps the full list.
    this.userTicks = userTicks;
    ticks = this.userTicks;
  }

  /**
   * Returns the tick labels specified by user
   */
  public String[] getTickLabels() {
    return userTickLabels;
  }



    /**
     * The same array becomes both the user labels and the current labels.
     */
    public void setTickLabels(String[] userLabels) {
        userTickLabels = userLabels;
        tickLabels = userTickLabels;
    }

    public boolean isExtractScale() {
        return extractScale;
    }

    public void setExtractScale(boolean extract) {
        extractScale = extract;
    }

    public boolean isScientificScale() {
        return scientificScale;
    }

    public void setScientificScale(boolean b) {
        scientificScale = b;
    }

    public int getTickLabelMaxWidth() {
        return tickLabelMaxWidth;
    }

    public void setTicklabelMaxWidth(int w) {
        tickLabelMaxWidth = w;
    }

    public int getTickLabelMaxDecimals() {
        return tickLabelMaxDecimals;
    }

    public void setTicklabelMaxDecimals(int n) {
        tickLabelMaxDecimals = n;
    }

    public int getTickLabelPreferredDecimals() {
        return tickLabelPreferredDecimals;
    }

    public void setTicklabelPreferredDecimals(int n) {
        tickLabelPreferredDecimals = n;
    }

    public double getLogarithmBase() {
        return logarithmBase;
    }

    public void setLogarithmBase(double base) {
        logarithmBase = base;
    }

    public int getLogTickIntervalStyle() {
        return logTickIntervalStyle;
    }

    /**
     * The user's choice is kept apart. isLogTimeAxis reads the user value, while
     * isLinearIntervalRequired reads the current one.
     */
    public void setLogTickIntervalStyle(int style) {
        logTickIntervalStyle = style;
        userLogTickIntervalStyle = logTickIntervalStyle;
    }

    public void setMinorNum(int num) {
        params.setMinorNum(num);
        // Clearing userReqMinorNum stops the next update from overwriting this count.
        userReqMinorNum = -1;
    }

    public int getMinorNum() {
        return params.getMinorNum();
    }

    /**
     * Needs ticks to be non-null. Fewer than two ticks never count as uniform. Steps may differ
     * from the first step by up to 1e-6 in absolute terms.
     */
    private boolean isUniformTicks() {
        if (ticks.length < 2) return false;
        double inc = ticks[1] - ticks[0];
        // Example: ticks 0, 10, 20 and 31 fail, because the last step differs from 10 by 1.
        for (int i=1; i<ticks.length-1; i++) {
            if (Math.abs(ticks[i+1] - ticks[i] - inc) > 1e-6)
                return false;
        }
        return true;
    }

    private boolean isNamedFormat(SASFormat fmt) {
        return NumericFormat.isNamedFormat(fmt);
    }

    /**
     * Formats that are not named always pass. Named ones must be numeric and support a decimal
     * width.
     */
    private boolean isGGOODSupportedFormat(SASFormat fmt) {
        if (NumericFormat.isNamedFormat(fmt))
            return (fmt.isNumericFormat() && fmt.getFormatDescription().isDecimalWidthSupported());
        else
            return true;
    }

    /**
     * True only for a date-time format with no explicit ticks and user log style 2.
     */
    private boolean isLogTimeAxis(SASFormat fmt) {
        return (fmt != null && fmt instanceof SASDateTimeFormat &&
                ticks == null && userLogTickIntervalStyle == LOG_LINEAR);
    }

    /**
     * Decides whether a log axis has too few decades for log ticks and should use a linear
     * interval instead. This applies only when logTickIntervalStyle is 3. A decade at either end
     * counts only if the data covers more than its coverage share (0.3) of it. Example, base 10,
     * min 20, max 5000: nLo 1, nHi 4, so 4 ticks; 0.301 is more than 0.3 at both ends, which
     * leaves 2, so the result is true. min and max must be positive, or Math.log gives NaN or
     * -Infinity.
     */
    private boolean isLinearIntervalRequired(double min, double max) {
        if (logTickIntervalStyle != LOG_AUTO)
            return false;

        double logMin = Math.log(min) / Math.log(logarithmBase);
        int nLo = (int)Math.floor(logMin);
        double logMax = Math.log(max) / Math.log(logarithmBase);
        int nHi = (int)Math.ceil(logMax);
        int nTicks = nHi - nLo + 1;

        if (nTicks < 3)
            return true;

        // One decade, measured in log units.
        double interval = 1.0;
        if (logMin - nLo > startCoverage * interval)
            nTicks--;
        if (nHi - logMax > endCoverage * interval)
            nTicks--;

        if (nTicks < 3)
            return true;
        else
            return false;
    }

    public RectangularAxis getVTKAxis() {
        return vtkAxis;
    }

    public void setVTKAxis(RectangularAxis axis) {
        vtkAxis = axis;
    }

    /**
     * A dynamic axis ignores the viewport bounds, counts as viewport-set, trims time ticks to the
     * data when there are no minors, and drops discrete labels off the line.
     */
    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * A dynamic axis always counts as set. Otherwise either viewport bound counts, unless tick
     * values take priority.
     */
    public boolean isViewportSet() {
        return dynamic ||
            (!tickValuePriority && (!Double.isNaN(viewportMin) || !Double.isNaN(viewportMax)));
    }

    /**
     * Any BinnedRange that is not a SimpleBinnedRange must be a CustomBinnedRange, or the cast
     * throws. Returns null when the range's dual is not continuous.
     */
    public static double[] getBinTickList(BinnedRange br) {
        if (br instanceof SimpleBinnedRange)
            return getBinTickList((SimpleBinnedRange)br);
        else
            return getBinTickList((CustomBinnedRange)br);
    }

    /**
     * Two passes use the same tests: the first sizes the array and the second fills it. Any change
     * to the filter must be made in both. delta lets ticks within 0.1% of a bin size outside [min,
     * max] through.
     */
    private static double[] getBinTickList(SimpleBinnedRange sbr) {
        if (!(sbr.getDual() instanceof ContinuousRange))
            return null;

        double min = ((ContinuousRange)sbr.getDual()).getMin();
        double max = ((ContinuousRange)sbr.getDual()).getMax();

        // Without end labels, ticks sit on bin midpoints starting at the first midpoint.
        double first = sbr.getFirstMidpoint();
        double size = sbr.getBinSize();

        double v = 0;
        int numTicks = 0;
        double delta = size * 0.001;

        for (int i=0; i<sbr.getNumBins(); i++) {
            v = first + size * i;
            // With end labels, ticks sit on bin edges, half a bin below each midpoint.
            if (sbr.isEndLabels())
                v -= 0.5 * size;
            if (v >= min - delta && v <= max + delta)
                numTicks++;
        }

        // v still holds the last bin's lower edge, so v + size is the upper edge of the last bin.
        // Example: first midpoint 5, size 10, 3 bins, range [0, 30] gives 0, 10, 20, 30.
        if (sbr.isEndLabels() && v + size >= min - delta && v + size <= max + delta)
            numTicks++;

        double[] ticks = new double[numTicks];

        int idx = 0;
        for (int i=0; i<sbr.getNumBins(); i++) {
            v = first + size * i;
            if (sbr.isEndLabels())
                v -= 0.5 * size;
            if (v >= min - delta && v <= max + delta) {
                ticks[idx] = v;
                idx++;
            }
        }

        if (sbr.isEndLabels() && v + size >= min - delta && v + size <= max + delta)
            ticks[idx] = v + size;

        // processValues receives the bin size, and its result is returned.
        ticks = NumericFormat.processValues(ticks, size);

        return ticks;
    }

    /**
     * Copies bin boundaries when end labels are on, midpoints otherwise. The copy keeps the
     * range's own array apart from the returned ticks.
     */
    private static double[] getBinTickList(CustomBinnedRange cbr) {
        if (!(cbr.getDual() instanceof ContinuousRange))
            return null;

        double[] ticks;
        if (cbr.isEndLabels()) {
            double[] boundaries = cbr.getBoundaries();
            ticks = new double[boundaries.length];
            for (int i=0; i<boundaries.length; i++)
                ticks[i] = boundaries[i];
        } else {
            double[] midpoints = cbr.getMidpoints();
            ticks = new double[midpoints.length];
            for (int i=0; i<midpoints.length; i++)
                ticks[i] = midpoints[i];
        }
        return ticks;
    }

    public VRectAxis getMirrorAxis() {
        return mirrorAxis;
    }

    public void setMirrorAxis(VRectAxis axis) {
        mirrorAxis = axis;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public void setSecondary(boolean b) {
        secondary = b;
    }

    /**
     * A reversed axis has its input min at the larger end, so the range test is swapped.
     */
    public boolean isOriginOn() {
        if (encoder == null)
            return false;

        NumericMap map = (NumericMap)encoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap))
            return false;

        double min = ((ContinuousRangeToNumericMap)map).getInputMin();
        double max = ((ContinuousRangeToNumericMap)map).getInputMax();

        if (!isReverse() && !Double.isNaN(origin) && origin >= min && origin <= max)
            return true;
        if (isReverse() && !Double.isNaN(origin) && origin >= max && origin <= min)
            return true;

        return false;
    }

    /**
     * Returns NaN when no origin is set or the map is not continuous. Unlike isOriginOn, this
     * needs a non-null encoder.
     */
    public double getOutputOrigin() {
        double output = Double.NaN;

        if (Double.isNaN(origin)) {
            // no origin requested
            return output;
        }

        NumericMap map = (NumericMap)encoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) {
            return output;
        }
        return ((ContinuousRangeToNumericMap)map).getValue(origin);
    }

    /**
     * The gap is the title space times the label text height, so the label font is measured first.
     * Label positions 1 and 3 use the title space; all others use the end space.
     */
    public double getTitleHeight(Channel channel) {
        AxisStyle style = vtkAxis.getStyle();
        String text = vtkAxis.title.getValue();
        if (!style.isTitleOn() || text == null || text.length()==0)
            return 0.0;

        // Represent space between the title and any major tick label that
        // exists with a multiple of text height
        TextStyle lStyle = style.getLabelStyle();
        channel.glSelect2DFont(lStyle.getFont());

        double labelHeight = channel.glGetTextHeight();

        TextStyle tStyle = style.getTitleStyle();
        Bbox titleBox = new Bbox();
        channel.glSelect2DFont(tStyle.getFont());
        channel.glGetText2DBbox(text, 0, 0, 0, (int)tStyle.getAngle(), titleBox);
        double height;
        // Example: title space 1.0, label text height 12 and a title box 14 high give 26.
        if (labelPosition != 1 && labelPosition != 3)
            height = style.getTitleEndSpace() * labelHeight + (titleBox.ymax - titleBox.ymin);
        else
            height = style.getTitleSpace() * labelHeight  + (titleBox.ymax - titleBox.ymin);
        
        // Stacked labels after the first add their own height to the title
        if (isDisplayStackedLabels() && stackedLabels != null && stackedLabels.length > 1) {
            for (int i = 1; i < stackedLabels.length; i++) {
                if (stackedLabels[i] != null && stackedLabels[i].length() != 0) {
                    // The title font is still selected from above when the stacked labels are
                    // measured.
                    channel.glGetText2DBbox(stackedLabels[i], 0, 0, 0, (int)tStyle.getAngle(), titleBox);
                    height += titleBox.ymax - titleBox.ymin;
                }
            }
        }

        return height;
    }

    /**
     * Width counterpart of getTitleHeight. The gap is the same space factor times the label text
     * height, plus the title box width, and stacked labels are not added.
     */
    public double getTitleWidth(Channel channel) {
        AxisStyle style = vtkAxis.getStyle();
        String text = vtkAxis.title.getValue();
        if (!style.isTitleOn() || text == null || text.length()==0)
            return 0.0;

        // Represent space between the title and any major tick label that
        // exists with a multiple of text height
        TextStyle lStyle = style.getLabelStyle();
        channel.glSelect2DFont(lStyle.getFont());
        double labelHeight = channel.glGetTextHeight();

        TextStyle tStyle = style.getTitleStyle();

        Bbox titleBox = new Bbox();
        channel.glSelect2DFont(tStyle.getFont());
        channel.glGetText2DBbox(text, 0, 0, 0, (int)tStyle.getAngle(), titleBox);
        if (labelPosition != 1 && labelPosition != 3)
            return style.getTitleEndSpace() * labelHeight + (titleBox.xmax - titleBox.xmin);
        else
            return style.getTitleSpace() * labelHeight  + (titleBox.xmax - titleBox.xmin);
    }

    /**
     * Clears the visible indices first, so that if no thinning happens the grid lines show every
     * tick. postFitUpdate sets them again only when labels were thinned.
     */
    public void updateGridLines(Vector glv) {
        if (vtkAxis == null || glv == null)
            return;

        this.glv = glv;
        for (int j=0; j<glv.size(); j++) {
            VRectGridLines rgl = (VRectGridLines)glv.elementAt(j);
            rgl.setVisibleTickIndices(null);
        }

        // Let the fit pass report the visible labels back through postFitUpdate
        vtkAxis.setInvokePostFitProcessorDuringGetMetrics(true);
        // In dimension 1 a non-blank strategy is always forced, a blank one only when
        // honorFitStrategy is set. Dimension 2 needs honorFitStrategy in every case.
        if (getDimension() == 1 && fitStrategy != null) {
            if (fitStrategy.trim().length() > 0)
                vtkAxis.setForceFitAlgorithm(fitStrategy);
            else if (honorFitStrategy)
                vtkAxis.setForceFitAlgorithm(fitStrategy);
        }
        if (getDimension() == 2 && honorFitStrategy && fitStrategy != null)
            vtkAxis.setForceFitAlgorithm(fitStrategy);
        // This metrics pass runs postFitUpdate, which hands the visible label indices to the grid
        // lines.
        vtkAxis.getMetrics(networkRoot.getChannel());
        vtkAxis.setInvokePostFitProcessorDuringGetMetrics(false);
    }

    /**
     * Does nothing when no labels were thinned. During a metrics pass it only updates grid lines.
     * Labels and titles are rewritten only while rendering.
     */
    public void postFitUpdate(AAxis.PostFitContext postFitContext) {
        // labelsFit is recorded on every call, so the draw passes know whether to print the
        // thinning note.
        labelsFit = !postFitContext.labelsHaveBeenThinned();
        if (labelsFit)
            return;

        // Broken axes never pass label indices to grid lines.
        if (!postFitContext.isRendering() && !isBrokenAxis()) {
            // Keep the grid lines in step with the thinned labels
            if (glv != null) {
                int[] index = postFitContext.getVisibleLabelIndices();
                for (int j=0; j<glv.size(); j++) {
                    VRectGridLines rgl = (VRectGridLines)glv.elementAt(j);
                    rgl.setVisibleTickIndices(index);
                }
            }
            return;
        }

        // Only linear axes outside the percentile thinning modes get labels rewritten.
        if (getType() != LINEAR || tickLabeling == "thin_inside_to_outside" || tickLabeling == "thin_end_to_beginning"
                || tickLabeling == "thin_beginning_to_end")
            return;

        int[] index = postFitContext.getVisibleLabelIndices();
        // At least two visible labels are needed to derive a step.
        if (index.length < 2)
            return;

        String suffix = "";
        StringPipe labels = null;
        NumericPipe offsets = null;
        int labelCount = index.length;

        // Reformat the remaining labels from the visible range and interval
        if (ticks == null && reformat) {
            // Example: min 0, interval 10 and visible indices 0, 2 and 4 give labels from 0 to 40
            // in steps of 20.
            double min = axisLabelMap != null ? axisLabelMap.getInputMin()
                    : ((ContinuousRange)encoder.getInput()).getMin();
            double max = axisLabelMap != null ? axisLabelMap.getInputMax()
                    : ((ContinuousRange)encoder.getInput()).getMax();
            double inc = majorInterval.getSize();
            if (isReverse()) {
                min = max - inc * index[index.length-1];
                max -= inc * index[0];
            } else {
                max = min + inc * index[index.length-1];
                min += inc * index[0];
            }
            // The step comes from the first two visible indices, so the visible labels are taken
            // as evenly spaced.
            inc = (index[1] - index[0]) * inc;
            Object[] gGoodLabels = getGGoodLabels(min, max, inc, labelCount);
            labels = (StringVector)gGoodLabels[0];
            suffix = (String)gGoodLabels[1];
            offsets = new NumericVector(labelCount);
            ContinuousRangeToNumericMap crnm = axisLabelMap != null ? axisLabelMap
                    : (ContinuousRangeToNumericMap)encoder.getValueMap();
            for (int i=0; i<labelCount; i++) {
                double v = min + inc * i;
                ((NumericVector)offsets).addValue(crnm.getValue(v));
            }
        }

        // Example: tickLabelOffset 1, ticks 0 to 40 in steps of 10 and visible indices 0 and 2
        // give min 10, max 30, step 20 and labels 10 and 30.
        if (tickLabels == null && ticks != null && isUniformTicks() && reformat) {
            // tickLabelOffset is where label index 0 sits in ticks. A reversed axis counts from it
            // downward.
            double min = isReverse() ? ticks[tickLabelOffset - index[index.length-1]]
                    : ticks[tickLabelOffset + index[0]];
            double max = isReverse() ? ticks[tickLabelOffset - index[0]]
                    : ticks[tickLabelOffset + index[index.length-1]];
            double inc = isReverse() ? ticks[tickLabelOffset - index[0]] - ticks[tickLabelOffset - index[1]]
                    : ticks[tickLabelOffset + index[1]] - ticks[tickLabelOffset + index[0]];
            Object[] gGoodLabels = getGGoodLabels(min, max, inc, labelCount);
            labels = (StringVector)gGoodLabels[0];
            suffix = (String)gGoodLabels[1];
            offsets = new NumericVector(labelCount);
            ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)encoder.getValueMap();
            for (int i=0; i<labelCount; i++) {
                double v = min + inc * i;
                ((NumericVector)offsets).addValue(crnm.getValue(v));
            }
        }

        // The rewritten labels and positions replace the fitter's display lists only when a branch
        // above produced them.
        if (labels != null && offsets != null) {
            String[] newLabels = new String[labelCount];
            double[] newOffsets = new double[labelCount];
            for (int i=0; i<labelCount; i++) {
                // A missing value leaves a null label and an offset of 0 at that slot.
                try {
                    newLabels[i] = labels.getValue(i);
                    newOffsets[i] = offsets.getValue(i);
                } catch (MissingValueException mve) {
                }
            }
            postFitContext.setDisplayLabels(newLabels, newOffsets);
            if (isMinorTicksOn())
                connectMinorTickOffset(offsets, labelCount);
        }

        // The figure space goes in front of a non-blank suffix only under title fit policy 1 or 2.
        if (suffix != null && suffix.trim().length() > 0 && (titleFitPolicy == SINGLELINE_TITLE_FIT || titleFitPolicy == MULTILINE_TITLE_FIT))
            suffix = invisibleChar + suffix;

        // Put the extracted scale into the titles
        if (vtkAxis.getStyle().isTitleOn() && extractScale && reformat) {
            // Titles change only when a scale can be extracted and labels were regenerated.
            String newTitle;
            if (!useTitle.equals("")) {
                if (labelFormat != null) {
                    if (labelFormat.isCharacterFormat())
                        newTitle = getAxisTitle(labelFormat.format(useTitle), suffix);
                    else
                        newTitle = getAxisTitle(labelFormat.format(new Double(useTitle)), suffix);
                } else {
                    newTitle = getAxisTitle(useTitle, suffix);
                }
            } else if (labelFormat != null) {
                if (labelFormat.isCharacterFormat())
                    newTitle = getAxisTitle(labelFormat.format(encoder.getInput().getLabel()), suffix);
                else
                    newTitle = getAxisTitle(labelFormat.format(new Double(encoder.getInput().getLabel())), suffix);
            } else {
                newTitle = getAxisTitle(encoder.getInput().getLabel(), suffix);
            }

            String newShortTitle;
            if (!shortTitle.equals(""))
                newShortTitle = getAxisTitle(shortTitle, suffix);
            else
                newShortTitle = null;
            postFitContext.setDisplayTitles(newTitle, newShortTitle);
        }
    }

    /**
     * Matches the conditions under which postFitUpdate reformats. It needs type 0, none of the
     * thinning modes, reformat on, and either no explicit ticks, or uniform ticks with no user
     * labels.
     */
    public boolean postFitRequired() {
        if (getType() == LINEAR && tickLabeling != "thin_inside_to_outside" && tickLabeling != "thin_end_to_beginning"
                && tickLabeling != "thin_beginning_to_end")
            return reformat && (ticks == null || (ticks != null && isUniformTicks() && tickLabels == null));
        return false;
    }

    /**
     * Returns only the boundaries between adjacent categories, not the outer edges.
     */
    static NumericPipe getCategoryBoundries(PositionEncoder encoder, boolean reversed) {
        return getCategoryBoundriesInBetween(encoder, reversed, null);
    }

    /**
     * Both limits are inclusive.
     */
    static boolean isTickVisible(double tick, PositionEncoder encoder) {
        if (tick > encoder.getUpperLimit())
            return false;
        if (tick < encoder.getLowerLimit())
            return false;
        return true;
    }

    /**
     * Places boundaries halfway between category centres, so n categories give n + 1 edges.
     * Example: stride 1, centres 1, 2, 3 give 0.5, 1.5, 2.5, 3.5. With visible indices, only the
     * edges of the listed categories are produced. Edges outside the encoder limits and missing
     * values are dropped.
     */
    static NumericPipe getCategoryBoundries(PositionEncoder encoder, boolean reversed, int[] visibleTickIndices) {
        StringToNumericMap stnm = (StringToNumericMap)encoder.getValueMap();
        double halfStride = stnm.getStrideValue() / 2.0;
        NumericVector nv = new NumericVector();
        double tick;
        if (visibleTickIndices == null) {
            for (int i=0; i<stnm.getUniqueValueCount(); i++) {
                try {
                    // Reversed, each category adds its lower edge and the last one also its upper
                    // edge. Forward, the first adds its lower edge and each adds its upper edge.
                    if (reversed) {
                        double tick1 = stnm.uniqueValue.getValue(i) - halfStride;
                        if (isTickVisible(tick1, encoder))
                            nv.addValue(tick1);
                        if (i == stnm.getUniqueValueCount() - 1) {
                            tick1 = stnm.uniqueValue.getValue(i) + halfStride;
                            if (isTickVisible(tick1, encoder))
                                nv.addValue(tick1);
                        }
                    } else {
                        if (i == 0) {
                            double tick1 = stnm.uniqueValue.getValue(i) - halfStride;
                            if (isTickVisible(tick1, encoder))
                                nv.addValue(tick1);
                        }
                        tick = stnm.uniqueValue.getValue(i) + halfStride;
                        if (isTickVisible(tick, encoder))
                            nv.addValue(tick);
                    }
                } catch (MissingValueException mve) {
                }
            }
        } else {
            // With visible indices, the same edges are built from the listed categories only.
            for (int i=0; i<visibleTickIndices.length; i++) {
                try {
                    int idx = visibleTickIndices[i];
                    if (reversed) {
                        if (i == visibleTickIndices.length - 1) {
                            tick = stnm.uniqueValue.getValue(idx) + halfStride;
                            if (isTickVisible(tick, encoder))
                                nv.addValue(tick);
                        }
                        double tick1 = stnm.uniqueValue.getValue(idx) - halfStride;
                        if (isTickVisible(tick1, encoder))
                            nv.addValue(tick1);
                    } else {
                        if (i == 0) {
                            double tick1 = stnm.uniqueValue.getValue(idx) - halfStride;
                            if (isTickVisible(tick1, encoder))
                                nv.addValue(tick1);
                        }
                        double tick1 = stnm.uniqueValue.getValue(idx) + halfStride;
                        if (isTickVisible(tick1, encoder))
                            nv.addValue(tick1);
                    }
                } catch (MissingValueException mve) {
                }
            }
        }
        return nv;
    }




    /**
     * Returns a value halfway between each pair of adjacent unique values, keeping only visible
     * ones. With stride 1 and values 0, 1, 2 it yields 0.5 and 1.5. The encoder's value map must
     * be a StringToNumericMap or the cast fails.
     */
    static NumericPipe getCategoryBoundriesInBetween(PositionEncoder encoder,
	    boolean reversed,
	    int[] visibleTickIndices) {

	final StringToNumericMap stnm = 
	    (StringToNumericMap) encoder.getValueMap() ;
	
	final double halfStride = stnm.getStrideValue() / 2d; 
	final NumericVector nv = new NumericVector() ;
	
	// Stops one short of the count, so no boundary is placed after the last value; missing values
	// are skipped.
	for (int i = 0 ; i < stnm.getUniqueValueCount() - 1 ; i++)
	    try {
		double tick = stnm.uniqueValue.getValue(i);
		tick +=  halfStride ; 
		if (isTickVisible(tick, encoder)) nv.addValue(tick);
	    } catch (MissingValueException mve) {
		;
	    }
	return nv ;
    }


	public boolean isGridVisible() {
		return gridVisible;
	}
	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
	}
	public LineAttrs getGridStyle() {
		return gridStyle;
	}
	public void setGridStyle(LineAttrs gridStyle) {
		this.gridStyle = gridStyle;
	}
	public LineAttrs getMinorGridStyle() {
		return minorGridStyle;
	}
	public void setMinorGridStyle(LineAttrs gridStyle) {
		this.minorGridStyle = gridStyle;
	}
	public int getMPC() {
		return mpc;
	}
	public void setMPC(int mpc) {
		this.mpc = mpc;
	}
	public void setMinorTicksOn(boolean on) {
		this.minorTicksOn = on;
	}
	public boolean isMinorTicksOn() {
		return this.minorTicksOn;
	}
	public void setMinorGridOn(boolean on) {
		this.minorGridOn = on;
	}
	public boolean isMinorGridOn() {
		return this.minorGridOn;
	}
	public void setUserReqMinorNum(int n) {
		this.userReqMinorNum = n;
	}
	public int getUserReqMinorNum() {
		return this.userReqMinorNum;
	}

	public void setCompressExtender(boolean b) {
		compressExtender = b;
	}
	public boolean isCompressExtender() {
		return this.compressExtender;
	}

	public void setName(String nm) {
		this.name = nm;
	}
	public String getName() {
		return this.name;
	}
	public void setComposite(OverviewAxisComposite composite) {
		this.composite = composite;
	}

	/**
	 * Returns null while the axis is not visible, even if a composite is set.
	 */
	public OverviewAxisComposite getComposite() {
		if (!visible) return null;
		return composite;
	}

	public void setDisplayMin(double min) {
		this.displayMin = min;
	}
	public double getDisplayMin() {
		return this.displayMin;
	}
	public void setDisplayMax(double max) {
		this.displayMax = max;
	}
	public double getDisplayMax() {
		return this.displayMax;
	}
	public void setOverviewAxisOn(boolean on) {
		this.overviewAxisOn = on;
	}
	public boolean isOverviewAxisOn() {
		return overviewAxisOn;
	}
	public void setFitStrategy(String strategy) {
		this.fitStrategy = strategy;
	}
	public String getFitStrategy() {
		return this.fitStrategy;
	}
	
	public void setTickValueListPolicy(int policy) {
		tickValueListPolicy = policy;
	}
	public int getTickValueListPolicy() {
		return tickValueListPolicy;
	}
	/**
	 * While true, measuring forces a ROTATEALWAYSDROP labeling whole. Once false, "nolabels" is
	 * forced only if that was the last result.
	 */
	public void setInitialFitting(boolean initial) {
		this.initialFitting = initial;
	}
   
	/**
	 * Replaces DATA_MIN/DATA_MAX markers with the data range's bounds and drops ranges left with
	 * max < min. Returns null for a binned data range, or when no range survives.
	 */
	private ContinuousRange[] clearUpInputRanges() {
		// Without both the segment list and a data range, the list is returned as is, markers
		// included.
		if (inputRanges == null || inputRange == null) 
			return inputRanges;
		if (inputRange instanceof SimpleBinnedRange) {
			StatGraph.printNote(RB.getStringResource("VRectAxis.", "includeranges.txt")); //$NON-NLS-1$
			return null;
		}

		// r is sized for every segment and filled only with the segments that survive.
		ContinuousRange[] r = new ContinuousRange[inputRanges.length];
		int n = 0;
		for (int i=0; i<inputRanges.length; i++) {
			double min = inputRanges[i].getMin();
			if (min == BrokenPositionEncoder.DATA_MIN)
				min = ((ContinuousRange)inputRange).getMin();
			double max = inputRanges[i].getMax();
			if (max == BrokenPositionEncoder.DATA_MAX)
				max = ((ContinuousRange)inputRange).getMax();
			// Equal bounds are kept; only inverted ranges are dropped.
			if (max < min)
				continue;
			// Only the bounds and exclusion flags carry over to the new range.
			r[n] = new ContinuousRange(min, max);
			r[n].setMinExclude(inputRanges[i].isMinExclude());
			r[n].setMaxExclude(inputRanges[i].isMaxExclude());
			n++;
		}
		if (n < 1)
			return null;
		
		// Trims the array so it has no trailing null slots.
		if (n < inputRanges.length) {
			ContinuousRange[] r2 = new ContinuousRange[n];
			for (int i=0; i<n; i++)
				r2[i] = r[i];
			return r2;
		} else {
			return r;
		}
	}
	
	/**
	 * Rebuilds tickValues, minorTickValues and outputRange. outputRange is cleared first, so any
	 * early return, including an inverted range, leaves it null.
	 */
	private void updateOutputRange(ContinuousRange[] inputRanges) {

		outputRange = null;
		
		if (inputRange == null || inputRanges == null) return;
		
		// MIN and MAX collect the overall span across all segments.
		double MIN = Double.MAX_VALUE;
		double MAX = - Double.MAX_VALUE;
		int numRanges = inputRanges.length;
		ArrayList[] tickList = new ArrayList[numRanges];
		double[] firstTick = new double[numRanges];
		double[] lastTick = new double[numRanges];

		SASFormat fmt = inputRange.getFormat();

		// Date-time ticks are used only for type 5 with a SASDateTimeFormat and no explicit ticks;
		// everything else takes the numeric branch.
		if (getType() == TIME && fmt != null && fmt instanceof SASDateTimeFormat &&
		    this.ticks == null) {
			if (timeTickSpacer == null) {
				timeTickSpacer = new DateTimeTickSpacer();
			}
			ZxAxis.Interval[] interval = new ZxAxis.Interval[numRanges];
			ZxAxis.Interval[] interval2 = new ZxAxis.Interval[numRanges];
			String[] format = new String[numRanges];

			// The single spacer runs again for each segment, keeping each segment's interval,
			// minor interval and format name.
			for (int i=0; i<numRanges; i++) {
			    
				double inMin = inputRanges[i].getMin();
				double inMax = inputRanges[i].getMax();
				// An inverted segment stops the update with outputRange still null.
				if (inMin > inMax) return;

				if (inMin < MIN) MIN = inMin;
				if (inMax > MAX) MAX = inMax;
				
				timeTickSpacer.setDataMin(inMin);
				timeTickSpacer.setDataMax(inMax);
				timeTickSpacer.getTickSpacingInfo().setFormat(fmt);
				timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(params.getMinorNum());
				timeTickSpacer.getTickSpacingInfo().setMinorIntervalCode(params.getMinorTimeInterval());
				timeTickSpacer.getTickSpacingInfo().setHonorMinorTickFormat(false);
				// A time interval of 0 lets the spacer choose the interval.
				if (params.getTimeInterval() == 0) {
					timeTickSpacer.getPreference().setAutoInterval(true);
					timeTickSpacer.getTickSpacingInfo().setMaxTicks(-1);
				} else {
					timeTickSpacer.getPreference().setAutoInterval(false);
					timeTickSpacer.getTickSpacingInfo().setInterval(params.getTimeInterval(),
							params.getTimeIntervalMultiplier());
				}
				timeTickSpacer.doTickSpacing();
				interval[i] = timeTickSpacer.getInterval();
				interval2[i] = timeTickSpacer.getMinorInterval();
				format[i] = timeTickSpacer.getFormatName(true);
			}

			// All ranges share the interval with the lowest intcode; the minor interval and format
			// name come from that same range.
			int intCode = interval[0].intcode;
			ZxAxis.Interval minInterval = interval[0];
			ZxAxis.Interval minorInterval = interval2[0];
			theTimeFormatName = format[0];
			for (int i=1; i<interval.length; i++) {
				if (interval[i].intcode < intCode) {
					intCode = interval[i].intcode;
					minInterval = interval[i];
					minorInterval = interval2[i];
					theTimeFormatName = format[i];
				}
			}

			tickValues = new double[numRanges][];
			for (int i=0; i<numRanges; i++) {
				double inMin = inputRanges[i].getMin();
				double inMax = inputRanges[i].getMax();
				double ticknd = ZxAxis.zintck2(minInterval, inMin, inMax);
				// If the count is NaN or above 100, only the two range ends are used as ticks.
				if (Double.isNaN(ticknd) || ticknd > 100d) {
					tickValues[i] = new double[2];
					tickValues[i][0] = inMin;
					tickValues[i][1] = inMax;
					continue;
				}

				// Counts boundaries, then drops one for each aligned end falling outside the
				// range; the first tick moves up one interval when the aligned start is below
				// inMin.
				int ticks = (int)ticknd + 1;
				double xmin = ZxAxis.zintnx2(minInterval, inMin, 0d);
				double xmax = ZxAxis.zintnx2(minInterval, inMax, 0d);
				if (xmax > inMax) ticks--;
				if (xmin < inMin) ticks--;
				tickValues[i] = new double[ticks];
				if (xmin < inMin) 
					tickValues[i][0] = ZxAxis.zintnx2(minInterval, xmin, 1d);
				else
					tickValues[i][0] = xmin;
				for (int j=1; j<ticks; j++) 
					tickValues[i][j] = ZxAxis.zintnx2(minInterval, tickValues[i][j-1], 1d);
				// firstTick and lastTick bracket the range and drive the minor ticks outside the
				// outermost majors.
				firstTick[i] = xmin;
				if (xmax < inMax)
					lastTick[i] =  ZxAxis.zintnx2(minInterval, xmax, 1d);
				else
					lastTick[i] = xmax;
			}

			// Minor ticks need both a positive minor count and a minor interval from the chosen
			// segment.
			if (params.getMinorNum() > 0 && minorInterval != null) {
				minorTickValues = new double[numRanges][];
				
				for (int i=0; i<numRanges; i++) {
					double inMin = inputRanges[i].getMin();
					double inMax = inputRanges[i].getMax();
					double[] major = tickValues[i];
					// Upper-bound size estimate; the array is trimmed to the filled count below.
					int tickn = 0;
					if (firstTick[i] < major[0]) 
						tickn += (int)ZxAxis.zintck2(minorInterval, firstTick[i], major[0]) + 2;
					if (lastTick[i] > major[major.length-1])
						tickn += (int)ZxAxis.zintck2(minorInterval, major[major.length-1], lastTick[i]) + 2;
					for (int j=0; j<major.length-1; j++)
						tickn += (int)ZxAxis.zintck2(minorInterval, major[j], major[j+1]) + 2;
					minorTickValues[i] = new double[tickn];
					
					double v;
					int k = 0;
					if (firstTick[i] < major[0]) {
						v = firstTick[i];
						// Minor steps from firstTick up to the first major keep only the values
						// strictly inside the data.
						do {
							v = ZxAxis.zintnx2(minorInterval, v, 1d);
							if (v > inMin && v < major[0])
								minorTickValues[i][k++] = v;
						} while (v > inMin && v < major[0]);
					} 
					
					for (int j=0; j<major.length-1; j++) {
						v = major[j];
						do {
							v = ZxAxis.zintnx2(minorInterval, v, 1d);
							if (v < major[j+1])
								minorTickValues[i][k++] = v;
						} while (v < major[j+1]);
					}
					
					if (lastTick[i] > major[major.length-1]) {
						v = major[major.length-1];
						do {
							v = ZxAxis.zintnx2(minorInterval, v, 1d);
							if (v < inMax)
								minorTickValues[i][k++] = v;
						} while (v < inMax);
					}
					if (k < minorTickValues[i].length) {
						double[] nv = new double[k];
						for (int j=0; j<k; j++)
							nv[j] = minorTickValues[i][j];
						minorTickValues[i] = nv;
					}
				}
			} else {
			    // With no minor interval, the minor count is forced to 0 for later reads of
			    // params.
			    params.setMinorNum(0) ;
			}
		} else {
		    double [] interval = new double[numRanges] ;

		    // Compute a tick interval for each range, or collect the user ticks inside it.
		    for (int i = 0 ; i < numRanges ; i++) {
		    double inMin = inputRanges[i].getMin();
		    double inMax = inputRanges[i].getMax();
		    if (inMin > inMax) return;

		    if (inMin < MIN) MIN = inMin;
		    if (inMax > MAX) MAX = inMax;
		    // With explicit ticks, each segment collects the ticks that fall inside it, ends
		    // included.
		    if (this.ticks != null) {
		    	  tickList[i] = new  ArrayList();
		    	  for (int t=0; t<ticks.length; t++){
		    		  if (ticks[t]>=inMin && ticks[t]<=inMax)
		    			  tickList[i].add(new Double(ticks[t]));
		    	  }
		    }else {
		    	// Integer ticks round the bounds outward before spacing; val[1] is kept as the
		    	// interval.
		    	double[] val = integerTicks?
		    		ZxAxis.ziaxis((long)Math.floor(inMin), (long)Math.ceil(inMax), 
		    				true, false, nTicks+1, 0.2d, 0.8d):
		    		ZxAxis.znaxis(inMin,
			    	inMax, true, false, nTicks + 1, 0.2d, 0.8d) ;
		    	// Only the interval of the automatic spacing is kept. All segments share a common
		    	// interval chosen below.
		    	interval[i] = val[1];
		    }
		    
		    }
		    tickValues = new double[numRanges][];
			if (this.ticks == null) {
			    // Find the smallest and largest nonzero interval
			    double maxInterval = interval[0] ;
			    double minInterval = interval[0] ;
			    for (int i = 1 ; i < interval.length ; i++) {
			    	// Zero intervals are skipped when looking for the extremes.
			    	if (interval[i] == 0) continue;
			        if (interval[i] < minInterval || minInterval == 0) minInterval = interval[i] ;
			        if (interval[i] > maxInterval || maxInterval ==0) maxInterval = interval[i] ;
			    }
	  
			    // Value sufficient for all ranges
			    int minIntvls = 2;
			    // Prefers the largest interval, but falls back to the smallest if any range would
			    // get fewer than two intervals. Lengths 10 and 100 with intervals 2 and 20 give 10
			    // / 20 = 0.5 < 2, so 2 is used.
			    double commonInterval = maxInterval; 
			    boolean tooBig = false;
			    for (int i = 0 ; i < numRanges ; i++) {
				if (interval[i] == 0) continue;
				double ran = inputRanges[i].getMax()-inputRanges[i].getMin();
				if ((ran/commonInterval) < minIntvls)  {
			    	tooBig = true;
			    	break;
			    }
			}
			    if (tooBig) commonInterval = minInterval;
				majorInterval = new TickInterval(commonInterval);
			// Tolerance keeps ticks at the range ends despite rounding; interval 5 gives 5e-6.
			double err = commonInterval * 0.000001;
			for (int i = 0 ; i < numRanges ; i++) {
			    double inMin = inputRanges[i].getMin();
			    double inMax = inputRanges[i].getMax();
							    
			    // A zero interval gets a single tick at inMin.
			    if (interval[i] == 0) {
					tickValues[i] = new double[] {inMin};
					firstTick[i] = lastTick[i] = tickValues[i][0];
			    }
			    else {
	// interval larger than range.
				double minFac = Math.floor(inMin / commonInterval);
				double maxFac = Math.ceil(inMax / commonInterval);
				// When both factors match, widening by one interval each way keeps low at or below
				// inMin.
				if (minFac == maxFac) {minFac -= 1d; maxFac += 1d;}
			
				double low = minFac * commonInterval;
				ArrayList tl = new ArrayList();
				double tv;
				// Advances tv to the first multiple not below inMin - err.
				for (tv=low; tv<=inMin-err; tv+=commonInterval);//NOP
				for ( ; tv<inMax+err; tv+=commonInterval)
				tl.add(new Double(tv));
				 
				//If too many ticks (more than 100), just use the first tick and last with no interval.
				if (tl.size()>100) {
				    tickValues[i] = new double[] {((Double)tl.get(0)).doubleValue(),((Double)tl.get(tl.size()-1)).doubleValue()};
				}else {
				    tickValues[i] = new double[tl.size()];
				    for (int j=0; j<tl.size(); j++) 
					tickValues[i][j] = ((Double)tl.get(j)).doubleValue();
				}
				// processValues receives the common interval, and its result replaces the ticks.
				tickValues[i] = NumericFormat.processValues(tickValues[i],commonInterval);
				
				
				double min =  tickValues[i][0];
				double max = tickValues[i][tickValues[i].length-1];
				// firstTick/lastTick extend to the next multiple outside the range when the outer
				// tick lies inside it.
				if (min <= inMin) firstTick[i] = min;
				else firstTick[i] = min - commonInterval;
				if (max >= inMax) lastTick[i] = max;
				else lastTick[i] = max + commonInterval; 
				
			    }
					    }
		    } else {
			// User ticks outside every range are dropped. A range with no ticks gets an empty
			// array, and its firstTick/lastTick stay 0.
			for (int i = 0 ; i < numRanges ; i++) {
			    int n = tickList[i].size();
			    tickValues[i] = new double[n];
			    if (n > 0) {
				for (int t=0; t<n; t++) {
				    tickValues[i][t] = ((Double)tickList[i].get(t)).doubleValue();
				}
				firstTick[i] = tickValues[i][0];
				lastTick[i] = tickValues[i][tickValues[i].length-1];
			    }
			}
		    }//End for ticks defined by user
		// A user minor count of 0 or more overrides params; the default -1 keeps the params value.
		if (userReqMinorNum >= 0) params.setMinorNum(userReqMinorNum);
	    int reqMinorNum = params.getMinorNum();
		    if (reqMinorNum > 0) {
			minorTickValues = new double[numRanges][];
			for (int j=0; j<numRanges; j++) {
			    double inMin = inputRanges[j].getMin();
			    double inMax = inputRanges[j].getMax();
			    int n = tickValues[j].length;
			    
			    // Fewer than two major ticks means no minor ticks for that range.
			    if (n <= 1) {
				minorTickValues[j] = new double[0];
				continue;
			    }
			    
			    ArrayList belowFirst = null;
				ArrayList aboveLast = null;
				
				int numExtra = 0;
				if (firstTick[j] < tickValues[j][0]) {
					belowFirst = new ArrayList();
					// Minors below the first major are spaced evenly and stop at inMin, nearest
					// first. firstTick 0, major 10 and 4 minors give step 2 and values 8, 6, 4, 2.
					double itvl = (tickValues[j][0]-firstTick[j]) / (1+reqMinorNum);
					double v = tickValues[j][0]-itvl;
					while (v > inMin) {
						belowFirst.add(new Double(v));
						v -= itvl;
						numExtra++;
					}
				}
				if (lastTick[j] > tickValues[j][tickValues[j].length-1]) {
					aboveLast = new ArrayList();
					double itvl = (lastTick[j]-tickValues[j][tickValues[j].length-1]) / (1+reqMinorNum);
					double v = tickValues[j][tickValues[j].length-1]+itvl;
					while (v < inMax) {
						aboveLast.add(new Double(v));
						v += itvl;
						numExtra++;
					}
				}
				// Sized as (n-1) gaps times the minor count, plus the extras outside the outer
				// majors.
				minorTickValues[j] = new double[(n-1)*reqMinorNum+numExtra];
				
				int idx = 0;
				if (belowFirst != null && belowFirst.size() > 0) {
					for (int i=0; i<belowFirst.size(); i++)
						minorTickValues[j][idx++] = ((Double)belowFirst.get(i)).doubleValue();
				}
				// Between each pair of majors the gap splits into reqMinorNum + 1 equal steps.
				// Ticks 0 and 10 with 4 minors give 2, 4, 6 and 8.
				double v1=tickValues[j][0], v2;
			    for (int i=1; i<n; i++) {
				v2 = tickValues[j][i];
					double itvl = (v2-v1) / (1 + reqMinorNum);
					for (int t=1; t<=reqMinorNum; t++)
						minorTickValues[j][idx++] = v1 + (t*itvl);
					v1 = v2;
			    }
				if (aboveLast != null && aboveLast.size() > 0) {
					for (int i=0; i<aboveLast.size(); i++)
						minorTickValues[j][idx++] = ((Double)aboveLast.get(i)).doubleValue();
				}
			}
		    }
		}
		// Spans the smallest minimum and largest maximum over all ranges.
		outputRange = new ContinuousRange(MIN, MAX);
		// The combined range takes the data range's label and format.
		if (inputRange != null) {
		    outputRange.setLabel(inputRange.getLabel());
		    outputRange.setFormat(inputRange.getFormat());
		}
	}


	

	/**
	 * Returns early unless the dimension matches and inputRanges is non-null. The inputRanges
	 * parameter shadows the field, and the field is not assigned here.
	 */
	public void setEncoder(byte dimension, Encoder encoder, ContinuousRange [] inputRanges) {
		// A null segment list returns before the encoder field is touched.
		if (dimension != this.dimension || inputRanges == null) return;

        Encoder oldE = this.encoder;
        this.encoder = encoder;

        if (encoder == null) return;
        // The encoder field is updated before this check, so a null encoder clears it and an equal
        // encoder leaves the axis as it is.
        if (encoder.equals(oldE)) return;

		DataRange range = encoder.getInput();

		if (range == null) return;

		double length = 1;

        // The encoder must be a PositionEncoder or this cast throws ClassCastException. Types 0
        // and 5 further require a BrokenPositionEncoder.
        PositionEncoder pe = (PositionEncoder) encoder;
        length = pe.getOutputMax() - pe.getOutputMin();

		NumericMap map = (NumericMap) encoder.getValueMap();

		if (map == null) return;
		if (length == 0) return;

		// The native axis is created only on the first call that reaches here. Later calls reuse
		// it with its original map and length, and networkRoot must already be set by then.
		if (vtkAxis == null) {
			if (dimension == 1) {
				vtkAxis = RectangularAxis.getXAxis(map, length);
			} else if (dimension == 2) {
				vtkAxis = RectangularAxis.getYAxis(map, length);
			} else {
				if (dimension != 3) return;

				vtkAxis = RectangularAxis.getZAxis(map, length);
			}

			// networkRoot must exist when the axis is first created.
			networkRoot.addElement(vtkAxis);
			vtkAxis.setSVGRender(StatGraph.VGF);

		}

		if (vtkAxis == null) return;

        int ao = 0;   // axis orientation
        int lo = 0;   // label orientation

        switch(dimension) {
            case 1:
                ao = 1;
                lo = 2;
                break;
            case 2:
                ao = 2;
                lo = 1;
                break;
            case 3:
                ao = 3;
                lo = 2;
                break;
        }

        vtkAxis.setOrientation(ao);
        vtkAxis.setLabelOrientation(lo);

		// Stays true unless a linear or time segment loop finds no minor positions.
		boolean hasMinorInRanges = true;

		boolean eFormat = false;

		// This local shadows the field of the same name; the field is not touched here.
		boolean reformat   = true;

        if (useDataFormat) {
            valueFormat = range.getFormat();
        }

        // Only continuous ranges get tick labels and positions here. Other ranges reach only the
        // title and style steps.
        if (range instanceof ContinuousRange) {
            ContinuousRange cr = (ContinuousRange) range;
            SASFormat fmt = cr.getFormat();

            GTKFormat mapfmt;

			// Format precedence is valueFormat, then the range's own format, then a default. Only
			// the first, or a named range format, turns off relabelling. A nonzero span under
			// 1e-9, e.g. 0 to 5e-10, gets E8. instead of the default.
			if (valueFormat != null) {
				mapfmt = new GTKFormat(valueFormat);		
				reformat = false;
			} else if (fmt != null) {
				mapfmt = new GTKFormat(fmt);
				if (isNamedFormat(fmt)) {
					reformat = false;
				}
			} else {
                double r = Math.abs(cr.getMax() - cr.getMin());

                if (r != 0 && r < .000000001) {
                    fmt = SASFormat.getInstance("E8.");
                } else {
                    fmt = DataModel.defaultFormat;
                }
                mapfmt = new GTKFormat(fmt);
            }

			map.setFormat(mapfmt);

			if (mapfmt != null)
            {
				SASFormat sasFmt = (SASFormat)mapfmt.getFormats()[0];
                // True for names like "E" or "E8." but not "EURO": the name starts with E and is
                // either one character long or has a digit second.
                if ((sasFmt.getName().toUpperCase().charAt(0) == 'E') && ((sasFmt.getName().length() == 1) ||  ( (sasFmt.getName().length() >= 2) && Character.isDigit(sasFmt.getName().charAt(1))) ) )
                   eFormat=true;
            }

			if (reformat && getType() == LINEAR) {
				reformat = isReformatPossible(tickValues);
			} 
			
			if (getType() == LINEAR) {

				setType(AbstractAxis.LINEAR);

				ContinuousRangeToNumericMap crtnm = (ContinuousRangeToNumericMap) map;
				crtnm.setZeroRangeOutput(2);

				// Each segment has its own output map, and positions from all segments go into one
				// vector.
				ContinuousRangeToNumericMap [] outputMaps = ((BrokenPositionEncoder)encoder).getRangeOutputMaps();

				StringVector tickVal = new StringVector();
				NumericVector tickPos = new NumericVector();
				NumericVector minorTickPos = new NumericVector();

				// outputMaps is indexed by display position i while tickValues and minorTickValues
				// use idx, which is reversed when isReverse() is true. With three ranges reversed,
				// outputMaps[0] maps tickValues[2]. Both arrays need at least numRan rows.
				int numRan = inputRanges.length;

				boolean showMinor = isMinorTicksOn() && params.getMinorNum() > 0 && isMajorTicksOn();

				for (int i = 0; i < numRan; ++i) {
					int idx = isReverse() ? (numRan-1) - i : i;
					
					// Regenerated labels for each segment come from getGGoodLabels with that
					// segment's ticks.
					if (reformat) {
						// Relabelling needs at least two ticks per range. The increment comes from
						// the first two ticks, e.g. ticks 0, 25, 50 give min 0, max 50, inc 25.
						double min = tickValues[idx][0];
						double max = tickValues[idx][tickValues[idx].length-1];
						double inc = tickValues[idx][1] - tickValues[idx][0];

						Object [] gGoodLabels = getGGoodLabels(min,max,inc,tickValues[idx].length);
						StringVector labels = (StringVector) gGoodLabels[0];

						for (int j = 0; j < tickValues[idx].length; ++j) {
							// A missing label adds no entry, but the position below is still
							// added, so tickVal can end up shorter than tickPos.
							try {
								tickVal.addValue(labels.getValue(j));
							} catch (MissingValueException mve) {}

							tickPos.addValue(outputMaps[i].getValue(tickValues[idx][j]));
						}
					} else {

						// Formatted labels use the map's format, or the default format in its
						// place as below.
						GTKFormat tickFmt = map.getFormat();
						
						// Without an explicit value format, an unnamed map format falls back to
						// the default format for tick labels.
						if (valueFormat == null) {

							if (!isNamedFormat((SASFormat)tickFmt.getFormats()[0])) {
								tickFmt = new GTKFormat(DataModel.defaultFormat);
							}
						}

						for (int j = 0; j < tickValues[idx].length; ++j) {
							 if(eFormat)
									tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(tickValues[idx][j])).trim()));
							 else
								tickVal.addValue(tickFmt.format(new Double(tickValues[idx][j])).trim());
							tickPos.addValue(outputMaps[i].getValue(tickValues[idx][j]));
						}
					}

					// Minor positions go through the same segment map as the majors.
					if (showMinor) {
						for (int j = 0; j < minorTickValues[idx].length; ++j) {
							minorTickPos.addValue(outputMaps[i].getValue(minorTickValues[idx][j]));
						}
					}
				}

				vtkAxis.labels.connectFrom(tickVal);
				vtkAxis.labelOffset.connectFrom(tickPos);

				
				// The rendered axis learns it is broken and gets the segment maps.
				vtkAxis.setBrokenAxis(true);

				vtkAxis.setSegmentMaps(outputMaps);  // multiple maps


				if (showMinor && minorTickPos.getValueCount() > 0) {
					vtkAxis.minorTickOffset.connectFrom(minorTickPos);
				} else
					hasMinorInRanges = false;
			} 

			// A time axis with a date-time format and no explicit ticks formats each segment
			// through its own time map.
			if (getType() == TIME && 
                fmt != null && (fmt instanceof SASDateTimeFormat) &&
                ticks == null) {
				

				ContinuousTimeToNumericMap cttnm = (ContinuousTimeToNumericMap) map;
				
				// An explicit value format keeps its own formatting. Otherwise the time format
				// replaces the data format, and a note is issued when the names differ.
				if (valueFormat == null) {	
					mapfmt = new GTKFormat(SASFormat.getInstance(theTimeFormatName));

                    if (!fmt.getName().equals(theTimeFormatName)) 
					{
                        // tell the user the data's format was replaced by the time format
						Message msg = new Message(RB.getStringResource("VRectAxis.", "tgood.fmt.txt")); 
					
						issueSASNote(msg.toString(fmt.getName()));
                    }
				}

				int numRan = inputRanges.length;

				ContinuousRangeToNumericMap [] outputMaps = ((BrokenPositionEncoder)encoder).getRangeOutputMaps();

				StringVector tickVal = new StringVector();
				StringVector tickVal2 = new StringVector();
				NumericVector tickPos = new NumericVector();
				NumericVector minorTickPos = new NumericVector();

				boolean showMinor = isMinorTicksOn() && params.getMinorNum() > 0 && isMajorTicksOn();
				// Split date/time labels apply only to the x axis, when requested and when no
				// explicit value format is set.
				boolean splitDateTime = dimension == 1 && params.isSplitTickValue() && valueFormat == null;

				for (int i = 0; i < numRan; ++i) {
					int idx = isReverse() ? (numRan-1) - i : i;
					
					// Each segment's output map must be a ContinuousTimeToNumericMap here.
					ContinuousTimeToNumericMap timeMap = (ContinuousTimeToNumericMap) outputMaps[i];

					timeMap.setFormat(mapfmt);

					// The segment's major ticks, and its minor ticks when shown, come from the
					// precomputed arrays.
					timeMap.setMajorTickValues(tickValues[idx]);
					if (showMinor) {
						timeMap.setMinorTickValues(minorTickValues[idx]);
					}

					if (splitDateTime) {
						timeMap.setSplitDateTime(true);
					}

					// init must run after the format, tick values and split flag are set, so that
					// the pipes read below reflect them.
					timeMap.init(new AInitAction(null));

					NumericPipe major = timeMap.uniqueValue;
					NumericPipe minor = timeMap.uniqueMinorValue;
					StringPipe label = timeMap.label;
					StringPipe label2 = timeMap.secondaryLabel;

					// One MissingValueException from a major or minor pipe ends collection for
					// this range only, and its remaining ticks are skipped. The inner try lets a
					// missing secondary label pass without stopping the loop.
					try {
					for (int j = 0; j < tickValues[idx].length; ++j) {
						tickVal.addValue(label.getValue(j).trim()); // remove surrounding blanks
						tickPos.addValue(major.getValue(j));
						try {
						if (timeMap.isSplitDateTime())
							tickVal2.addValue(label2.getValue(j).trim());
						} catch (MissingValueException mve) {}
					}

					if (showMinor) {
							for (int j = 0; j < minorTickValues[idx].length; ++j)
								minorTickPos.addValue(minor.getValue(j));
						}
					} catch (MissingValueException e) {}

				}

				// The encoder's own map gets the same format as the segment maps.
				cttnm.setFormat(mapfmt);

				if (splitDateTime) {
					cttnm.setSplitDateTime(true);

					// Secondary labels follow whether primary labels are on.
					vtkAxis.getStyle().setSecondaryLabelsOn(vtkAxis.getStyle().isLabelsOn());

					vtkAxis.setFitAlgorithm(new String [] { "thin" });
				}

				vtkAxis.labels.connectFrom(tickVal);
				// Secondary labels are connected whether or not split labels were collected.
				vtkAxis.secondaryLabels.connectFrom(tickVal2);

				vtkAxis.labelOffset.connectFrom(tickPos);

				vtkAxis.setBrokenAxis(true);
				vtkAxis.setSegmentMaps(outputMaps);  // multiple maps

				if (showMinor && minorTickPos.getValueCount() > 0) {
					vtkAxis.minorTickOffset.connectFrom(minorTickPos);
				} else {
					hasMinorInRanges = false;
				}
			}

		}

		// Title precedence is explicit title, then stacked labels, then the range label. With a
		// numeric labelFormat the text goes through new Double(...), which throws
		// NumberFormatException for non-numeric text. useTitle must be non-null.
		if (!useTitle.equals("")) {
			if (labelFormat != null) {
				if (labelFormat.isCharacterFormat()) {
					vtkAxis.title.setValue(labelFormat.format(useTitle));
				} else {
					vtkAxis.title.setValue(labelFormat.format(new Double(useTitle)));
				}
			} else {
				vtkAxis.title.setValue(useTitle);
			}
		} else if (isDisplayStackedLabels() && stackedLabels != null && stackedLabels.length > 0) {
			vtkAxis.title.setValue(stackedLabels[0]);
			vtkAxis.setTitleList(stackedLabels);
		} else if (labelFormat != null) {
			if (labelFormat.isCharacterFormat()) {
				vtkAxis.title.setValue(labelFormat.format(range.getLabel()));
			} else {
				vtkAxis.title.setValue(labelFormat.format(new Double(range.getLabel())));
			}
		} else {
			vtkAxis.title.setValue(range.getLabel());
		}

		// The style goes to the axis before its tick and space settings are adjusted below.
		vtkAxis.setStyle(axisStyle);

		// hasMinorInRanges is false if a broken axis produced no minor positions, which turns
		// minor ticks off even when requested.
		if (isMinorTicksOn() && params.getMinorNum() > 0 && isMajorTicksOn() && hasMinorInRanges) {
			axisStyle.setMinorTickMarksOn(true);

			axisStyle.getMinorTickStyle().setMinorTickCount(params.getMinorNum());
		} else {
			axisStyle.setMinorTickMarksOn(false);
			axisStyle.getMinorTickStyle().setMinorTickCount(0);
		}

		// Thinned ticks are shown exactly when minor tick marks are on.
		if (axisStyle.isMinorTickMarksOn()) {
			axisStyle.setShowThinnedTicks(true);
		} else {
			axisStyle.setShowThinnedTicks(false);
		}

		// Tick lengths and label spaces take the same fixed values as in the one-range build.
		axisStyle.getMajorTickStyle().setLength(.4);
		axisStyle.getMinorTickStyle().setLength(.2);

		axisStyle.setHorizontalLabelSpace(.25);
		axisStyle.setVerticalLabelSpace(.25);

		double scale = 1;

		// The global factor can only shrink spacing; values of 1 or more are ignored. With 0.8 and
		// gapShrinkScale 0.5, scale is 0.4 and the x title space is 0.5 * 0.4 = 0.2.
		if (StatGraph.gapScaleFactor < 1) {
			scale = StatGraph.gapScaleFactor;
		}
		
		scale *= gapShrinkScale;

		switch(dimension) {
			case 1:

				// This is the one-range condition turned around: full space unless reduced space
				// was asked for or nothing besides the line is shown.
				if (!reducedTitleSpace && (isMajorTickMarksOn() || axisStyle.isLabelsOn() || axisStyle.isMinorTickMarksOn())) {
					axisStyle.setTitleSpace(.5 * scale);
				} else {
					axisStyle.setTitleSpace(.1 * scale);
				}

					
				if (labelPosition == 1 || labelPosition == 3) {
					axisStyle.getTitleStyle().setHorizontalJustification(1);

					if (primary) {
						axisStyle.getTitleStyle().setVerticalJustification(0);
					} else {
						axisStyle.getTitleStyle().setVerticalJustification(3);
					}
                } else if (labelPosition == 0) {
                    
					// The order matters: the end space takes the full title space before it is
					// halved, e.g. 0.5 gives end space 0.5 and title space 0.25.
					vtkAxis.setAutoAlignTitle(true);

					axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());

					axisStyle.setTitleSpace(axisStyle.getTitleSpace()*0.5);

					axisStyle.getTitleStyle().setHorizontalJustification(2);

					if (primary) {
						axisStyle.getTitleStyle().setVerticalJustification(3);
					} else {
						axisStyle.getTitleStyle().setVerticalJustification(0);
					}
                } else if (labelPosition == 2) {
					vtkAxis.setAutoAlignTitle(true);

					axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());

					axisStyle.setTitleSpace(axisStyle.getTitleSpace()*0.5);

					axisStyle.getTitleStyle().setHorizontalJustification(0);

					if (primary) {
						axisStyle.getTitleStyle().setVerticalJustification(3);
					} else {
						axisStyle.getTitleStyle().setVerticalJustification(0);
					}
                }

                break;
            case 2:

                if (!reducedTitleSpace && (isMajorTickMarksOn() || axisStyle.isLabelsOn() || axisStyle.isMinorTickMarksOn())) {
					axisStyle.setTitleSpace(1.0 * scale);
				} else {
					axisStyle.setTitleSpace(.2 * scale);
				}
                
                if (labelPosition == 1 || labelPosition == 3) {                  
					if (primary) {
						axisStyle.getTitleStyle().setHorizontalJustification(2);
					} else {
						axisStyle.getTitleStyle().setHorizontalJustification(0);
					}

					axisStyle.getTitleStyle().setVerticalJustification(1);

					// place the title horizontally when the hotel layout is on
					if (hotelText) {
						vtkAxis.setHotelText(true);
						axisStyle.getTitleStyle().setAngle(0);
						axisStyle.getTitleStyle().setHorizontalJustification(1);
						// The horizontal title needs extra room, 0.5 * scale beyond the base
						// space.
						axisStyle.setTitleSpace(axisStyle.getTitleSpace()+0.5*scale);
					}

                } else if (labelPosition == 0) {
					vtkAxis.setAutoAlignTitle(true);
					// On the y axis the end space is half the title space, and the title space
					// itself is unchanged.
					vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace() * 0.5);
					axisStyle.getTitleStyle().setAngle(0);

					if (primary) {
						axisStyle.getTitleStyle().setHorizontalJustification(0);
					} else {
						axisStyle.getTitleStyle().setHorizontalJustification(2);
					}

					axisStyle.getTitleStyle().setVerticalJustification(0);
                } else if (labelPosition == 2) {
					vtkAxis.setAutoAlignTitle(true);
					vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace() * 0.5);
                    axisStyle.getTitleStyle().setAngle(0);

					if (primary) {
						axisStyle.getTitleStyle().setHorizontalJustification(0);
					} else {
						axisStyle.getTitleStyle().setHorizontalJustification(2);
					}

					axisStyle.getTitleStyle().setVerticalJustification(3);
                }
                break;
            case 3:
                axisStyle.setTitleSpace(1.0 * scale);
                axisStyle.getTitleStyle().setHorizontalJustification(1);

				if (primary) {
					axisStyle.getTitleStyle().setVerticalJustification(0);
				} else {
					axisStyle.getTitleStyle().setVerticalJustification(3);
				}
                break;
        }

		// The label colour follows the style's label colour.
		vtkAxis.labelColor.setValue(axisStyle.getLabelStyle().getColor());
		vtkAxis.setPrimary(primary);
		
		// Offsets extend the line beyond the data. With start 0.1, data 10 and end 0.2, the line
		// starts at -0.1 with length 10.3, while the data length stays 10.
		vtkAxis.setLineOffset(-startOffset);
		vtkAxis.setLength(startOffset + length + endOffset);
		vtkAxis.setDataLength(length);

		vtkAxis.setAxisLineOffsetCoverage(axisLineOffsetCoverage);


		// An extender is compressed only when that end's offset is not set by tick values.
		vtkAxis.setCompressLowExtender(compressExtender && minOffsetBy != OFFSET_BY_TICKVALUES);
		vtkAxis.setCompressHighExtender(compressExtender && maxOffsetBy != OFFSET_BY_TICKVALUES);


		// Title positioning

		vtkAxis.setTitlePosition(labelPosition);
		vtkAxis.setTitleFitPolicy(titleFitPolicy);
		// The title split characters go over as given, with no separator added, since no scale
		// suffix is used here.
		vtkAxis.setTitleSplitChar(titleSplitChar);
		vtkAxis.setTitleSplitCharDrop(titleSplitCharDrop);
	
		vtkAxis.setMultilineTitleJustification(multilineTitleJustification);

		// Same truncation counts as in the one-range build.
		vtkAxis.setTruncateStartCount(12);
		vtkAxis.setTruncateEndCount(0);
		vtkAxis.setTruncateAngleStartCount(20);
		vtkAxis.setTruncateAngleEndCount(0);

		// Non-x axes never honor the fit strategy or keep ends when thinning.
		if (dimension != 1) {
			honorFitStrategy = false;
			thinKeepEnd      = false;

			// An explicit empty labeling is passed through and also becomes yFit.
			if (tickLabeling != null && tickLabeling.equals("")) {
				vtkAxis.setFitAlgorithm(new String [] { tickLabeling });
				yFit = new String [] { tickLabeling };
			} else {
				if (dimension == 2) {
					yFit = new String [] { "thin" };
				}

				// For type 0 only the three thin variants are passed through; anything else
				// becomes "thin". Types other than 0 and 5 set no algorithm here.
				switch(getType()) {
					case LINEAR:
						
						if (tickLabeling != null && (
							tickLabeling.equals("thin_beginning_to_end") || 
							tickLabeling.equals("thin_inside_to_outside") || 
							tickLabeling.equals("thin_end_to_beginning"))) {
							vtkAxis.setFitAlgorithm(new String [] { tickLabeling });
							if (dimension == 2)							{
								yFit = new String [] { tickLabeling };
								}
							break;
						} else {
							vtkAxis.setFitAlgorithm(new String [] { "thin" });
						}
					
						break;

					case TIME:
						vtkAxis.setFitAlgorithm(new String [] { "thin" });
						break;
				}
			}
		} else {

			// On the x axis, a labeling that has an angle after another fit is passed as two
			// steps.
			if (tickLabeling != null) {
				if (tickLabeling.contains("angle")  && !tickLabeling.startsWith("angle")) {
					// split a combined fit such as thin_inside_to_outside_angle30 into its two algorithms
					int i = tickLabeling.indexOf("angle");
					// "thin_inside_to_outside_angle30" becomes "thin_inside_to_outside_" and
					// "angle30"; the underscore stays on the first part.
					String tickLabeling1 = tickLabeling.substring(0, i);
					String tickLabeling2 = tickLabeling.substring(i);
					vtkAxis.setFitAlgorithm(new String [] { tickLabeling1, tickLabeling2 });	
				}	else
				vtkAxis.setFitAlgorithm(new String [] { tickLabeling });	
				// The forced algorithm is always the whole unsplit string.
				if (rotateAlways) {
					vtkAxis.setForceFitAlgorithm(tickLabeling);
				}
			} else {
				switch(getType()) {
					default:
						honorFitStrategy  = false;
						thinKeepEnd       = true;
						vtkAxis.setFitAlgorithm(new String [] { "thin" });
						break;
				}
			}
		}

		// The margin is 5 scaled and rounded up, e.g. a factor of 0.5 gives 3.
		vtkAxis.setLabelMargin((int)Math.ceil(5.0 * StatGraph.getGapScaleFactor()));

		
		// Label alignment goes over unchanged.
		vtkAxis.setLabelAlignment(tickValueAlignment);

		// Registered after all other settings so the post-fit callback sees the final axis.
		vtkAxis.setPostFitProcessor(this);
	}



  public double[][] getTickValuesOnBrokenAxis() {
    // Returns the field's own array, so changes made by callers show here.
    return tickValues;
  }

  public double[][] getMinorTickValuesOnBrokenAxis() {
    return minorTickValues;
  }

  // Tolerance of one millionth of the smallest spacing between adjacent ticks.
  public static double getPrecisionDelta(double[] ticks) {
    // A null or single-tick array has no spacing, so the tolerance is zero.
    if (ticks != null && ticks.length > 1) {
      double interval = Double.MAX_VALUE;
      for (int i = 0; i < ticks.length-1; i++) {
        interval = Math.min(interval, ticks[i+1]-ticks[i]);
      }
      // For ticks 0, 0.5 and 2 the smallest gap is 0.5, giving 5.0E-7.
      return 1.0E-6 * interval;
    } else {
      return 0;
    }
  }

  public int getBrokenAxisHash() {
    return brokenAxisHash;
  }

  public void setBrokenAxisHash(final int brokenAxisHash) {
    this.brokenAxisHash = brokenAxisHash;
  }
}
