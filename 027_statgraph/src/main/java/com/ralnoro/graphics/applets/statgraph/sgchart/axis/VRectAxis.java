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

public final class VRectAxis
    extends AbstractAxis
    implements AAxis.PostFitProcessor
{
    public static final String RB_KEY = "VRectAxis.";
    public static final byte TOP = 0;
    public static final byte BOTTOM = 1;
    public static final byte LEFT = 0;
    public static final byte RIGHT = 2;
    public static final byte FRONT = 0;
    public static final byte BACK = 4;
    public static int OFFSET_BY_AUTO = 0;
    public static int OFFSET_BY_TICKVALUES = 1;
    public static int OFFSET_BY_NUMBER = 2;
    public static int OFFSET_MARGIN = 3;
    private byte position;
    private boolean primary = true;
    private double startOffset = 0.0;
    private double endOffset = 0.0;
    private int minOffsetBy = VRectAxis.OFFSET_BY_AUTO;
    private int maxOffsetBy = VRectAxis.OFFSET_BY_AUTO;
    private boolean forcedAutoOffset = false;
    private Encoder encoder;
    private int majorNum = 0;
    private TickInterval majorInterval;
    private boolean integerTicks = false;
    private NetworkRoot networkRoot;
    private NetworkRoot root2;
    private RectangularAxis vtkAxis;
    private RectAxisParams params = new RectAxisParams();
    protected SASFormat valueFormat;
    protected SASFormat labelFormat;
    private double userStartOffset = -1.0;
    private double userEndOffset = -1.0;
    private double startCoverage = 0.3;
    private double endCoverage = 0.3;
    private ContinuousRangeToNumericMap axisLabelMap;
    private String[] discreteTicks = null;
    private double[] ticks = null;
    private String[] tickLabels = null;
    private double[] userTicks = null;
    private String[] userTickLabels = null;
    private int nTicks = 6;
    private String tickLabeling = null;
    private String[] compoundFitPolicy = null;
    private StringVector tickVal;
    private NumericVector tickPos;
    private boolean extractScale = false;
    private int tickLabelMaxWidth = -1;
    private int tickLabelMaxDecimals = -1;
    private int tickLabelPreferredDecimals = -1;
    private boolean scientificScale = false;
    private boolean reformat;
    private int tickLabelOffset;
    private String fitStrategy;
    private boolean honorFitStrategy;
    private boolean truncatedTitle;
    private String titleSuffix;
    private boolean thinKeepEnd;
    private boolean titlePositionedAtMax = false;
    private boolean reducedTitleSpace;
    private boolean recomputeTitleSize = false;
    private static Insets zeroInsets = new Insets(0, 0, 0, 0);
    private double gapShrinkScale = 1.0;
    private DateTimeTickSpacer timeTickSpacer;
    public static final int LOG_EXPAND = 0;
    public static final int LOG_EXPONENT = 1;
    public static final int LOG_LINEAR = 2;
    public static final int LOG_AUTO = 3;
    private double logarithmBase = 10.0;
    private int logTickIntervalStyle = 3;
    private int userLogTickIntervalStyle = 3;
    private int userReqMinorNumForLog = -1;
    private ContinuousRangeToLogarithmicMap logMap;
    private int userReqMinorNum = -1;
    private VRectAxis mirrorAxis = null;
    private boolean secondary = false;
    private boolean gridVisible = false;
    private LineAttrs gridStyle = null;
    private Vector glv;
    private LineAttrs minorGridStyle = null;
    private static final double E_MIN = 1e-06;
    private static final double E_MAX = 1E06;
    boolean useDataFormat = false;
    String[] yFit = {"thin"};
    public static final int AXISLEGEND_NONE = 0;
    public static final int AXISLEGEND_AUTOMATIC = 1;
    public static final int AXISLEGEND_ALWAYS = 2;
    private int axisLegendFitPolicy = 0;
    private boolean ticksShownAtMidpoint = true;
    private boolean majorTicksOn = true;
    private boolean tickBoxOn = false;
    private boolean greenBarOn = false;
    private Color[] greenBarColor = null;
    public static final int ROTATION_DIAGONAL = 0;
    public static final int ROTATION_VERTICAL = 1;
    public static final int ROTATION_DIAGONAL2 = 2;
    private int tickValueRotation = 0;
    private boolean rotateAlways = false;
    private ArrayList notes = new ArrayList<>();
    private int labelPosition = 1;
    private Insets labelExtent = new Insets(0, 0, 0, 0);
    private String[] stackedLabels = null;
    private Color background = null;
    private boolean displayStackedLabels = false;
    private int mpc = 0;
    private boolean minorGridOn = false;
    private boolean minorTicksOn = false;
    private boolean compressExtender = false;
    private int tickValueAlignment = -1;
    private double allocatedSize = Double.NaN;
    private boolean splitAlways = false;
    private char[] splitChar = {' '};
    private int multilineJustification = -1;
    private boolean splitCharDrop = true;
    private double labelSplitWidth = Double.NaN;
    public static final int TICKVALUELIST_POLICY_LIST = 0;
    public static final int TICKVALUELIST_POLICY_UNION = 1;
    public static final int TICKVALUELIST_POLICY_INTERSECTION = 2;
    public static final int TICKVALUELIST_POLICY_DATA = 3;
    private int tickValueListPolicy = 0;
    private boolean titleFit = true;
    private boolean labelsFit = true;
    private int titleFitPolicy = 0;
    private char[] titleSplitChar = {' '};
    private int multilineTitleJustification = -1;
    private boolean titleSplitCharDrop = true;
    private double titleSplitWidth = Double.NaN;
    private static char invisibleChar = '\u2007';
    private boolean initialFitting = true;
    private String name;
    private OverviewAxisComposite composite = null;
    private double displayMin = Double.NaN;
    private double displayMax = Double.NaN;
    private boolean overviewAxisOn = true;
    private boolean brokenAxis = false;
    private ContinuousRange[] inputRanges = null;
    private ContinuousRange[] outputRanges = null;
    private double[][] tickValues;
    private double[][] minorTickValues;
    private String theTimeFormatName;
    private double axisLineOffsetCoverage = 1.0;
    private boolean hotelText = false;
    public static final int HASH_NONE = 0;
    public static final int HASH_BRACKET = 1;
    public static final int HASH_SLANTED_RIGHT = 2;
    public static final int HASH_SLANTED_LEFT = 3;
    public static final int HASH_SQUIGGLE = 4;
    public static final int HASH_SPARK = 5;
    public static final int HASH_NOTCH = 6;
    public static final int HASH_Z = 7;
    private int brokenAxisHash = 0;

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
                setPrimary(false);
                break;
            }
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
        return brokenAxis && (this.getType()==0  || getType()==5);

    }

    /**
     * set the InputDataRanges, and the method will update outputRanges
     * @param ranges inputRanges
     */
    public void setInputDataRanges(ContinuousRange[] ranges)
    {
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

    public void clearFitStrategy ()
    {
        this.fitStrategy = null;
        forcedAutoOffset = false;
    }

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
        honorFitStrategy = false;
        thinKeepEnd = false;
        String rotate = "";
        compoundFitPolicy = null;
        if (tickValueRotation == ROTATION_DIAGONAL) {
            rotate = primary ? "angle315" : "angle45";
        } else if (tickValueRotation == ROTATION_DIAGONAL2) {
            rotate = primary ? "angle45" : "angle315";
        } else if (tickValueRotation == ROTATION_VERTICAL) {
            rotate = primary ? "angle90" : "angle90";
        }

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
            tickLabeling = "";

        } else if (policy.equalsIgnoreCase("ROTATEALWAYS")) {

            tickLabeling = rotate;
            fitStrategy = tickLabeling;
            honorFitStrategy = true;
            rotateAlways = true;

        } else if (policy.equalsIgnoreCase("ROTATEALWAYSDROP")) {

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
            StatGraph.printOptionError ("TICKVALUEFITPOLICY", policy);
        }
    }
    public String getFitPolicy ()
    {
        return tickLabeling;
    }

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
    public void setReducedTitleSpace(boolean b) {
        this.reducedTitleSpace = b;
    }

}
