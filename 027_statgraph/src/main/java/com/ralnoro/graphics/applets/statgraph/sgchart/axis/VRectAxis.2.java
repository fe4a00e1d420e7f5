package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.InitAction;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.awt.FontMetrics;
import java.util.Vector;

/**
 * Builds and configures a RectangularAxis for one dimension of an encoder: value map format, tick
 * values and labels, styles, title and label fit algorithm.
 */
public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {

    public static int OFFSET_BY_TICKVALUES = 1;

    private boolean primary = true;

    private double startOffset = 0.0;

    private double endOffset = 0.0;

    private int minOffsetBy = VRectAxis.OFFSET_BY_AUTO;

    private int maxOffsetBy = VRectAxis.OFFSET_BY_AUTO;

    /**
     * The encoder that this axis will build a representation for
     */
    private Encoder encoder;

    private int majorNum = 0;

    //
    //
    // local variables tracking axis representation.
    //
    //

    private TickInterval majorInterval;

    private NetworkRoot networkRoot;

    private RectangularAxis vtkAxis;

    private RectAxisParams params = new RectAxisParams();

    protected SASFormat valueFormat;

    protected SASFormat labelFormat;

    private ContinuousRangeToNumericMap axisLabelMap;

    //
    // null unless explicit tick values are set
    //

    private double[] ticks = null;

    private String[] tickLabels = null;

    private String tickLabeling = null;

    private String[] compoundFitPolicy = null;

    private StringVector tickVal;

    private NumericVector tickPos;

    private boolean reformat;

    private int tickLabelOffset;

    private boolean honorFitStrategy;

    private String titleSuffix;

    private boolean thinKeepEnd;

    private boolean reducedTitleSpace;

    /**
     * Multiplies the spacing scale after the global gap factor has been applied.
     */
    private double gapShrinkScale = 1.0;

    //
    // Log time axis
    //

    private DateTimeTickSpacer timeTickSpacer;

    private double logarithmBase = 10.0;

    private int logTickIntervalStyle = 3;

    private ContinuousRangeToLogarithmicMap logMap;

    boolean useDataFormat = false;

    // fit algorithm chosen for the y axis
    String[] yFit = new String[] { "thin" };

    private boolean ticksShownAtMidpoint = true;

    private int tickValueRotation = 0;

    private boolean rotateAlways = false;

    private int labelPosition = 1;

    private String[] stackedLabels = null;

    /**
     * Passed to the position encoder on every rebuild, and read back by the discrete padding
     * below.
     */
    private int mpc = 0;

    private boolean compressExtender = false;

    private int tickValueAlignment = -1;

    private double allocatedSize = Double.NaN;

    private boolean splitAlways = false;

    private char[] splitChar = { ' ' };

    private int multilineJustification = -1;

    private boolean splitCharDrop = true;

    private int titleFitPolicy = 0;

    private char[] titleSplitChar = { ' ' };

    private int multilineTitleJustification = -1;

    private boolean titleSplitCharDrop = true;

    /**
     * Figure space placed before the title suffix so the title can be split just before it.
     */
    private static char invisibleChar = '\u2007';

    private ContinuousRange[] outputRanges = null;

    private double axisLineOffsetCoverage = 1.0;

    private boolean hotelText = false;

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

                pe.setMPC(mpc);

                // house keeping for value label stuff

                boolean eFormat = false;
                // reformat becomes true only when the encoder range is itself continuous. It is
                // cleared again by a user value format, by a data format that
                // isGGOODSupportedFormat rejects, or on a linear axis by isReformatPossible.
                reformat = false;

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
                    if (reformat && (getType() == 0)) {
                        reformat = isReformatPossible();
                    }

                    if (getType() == 1) {
                        ContinuousRangeToLogarithmicMap crtlm = (ContinuousRangeToLogarithmicMap) map;
                        crtlm.setZeroRangeOutput(2);
                        crtlm.setBase(logarithmBase);

                        // Tick interval style 1 extracts a scale, and style 2 asks for uniform
                        // tick values. Other styles set neither.
                        crtlm.setExtractScale(logTickIntervalStyle == 1);

                        crtlm.setUniformTickValues(logTickIntervalStyle == 2);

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
                            if (logTickIntervalStyle == 1) {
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
                                        (logTickIntervalStyle == 0 || logTickIntervalStyle == 3) &&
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
                    } else if ((getType() == 5)
                                    && (fmt != null)
                                    && (fmt instanceof SASDateTimeFormat)
                                    && ticks == null) {
                        // time axis

                        ContinuousTimeToNumericMap cttnm = (ContinuousTimeToNumericMap) map;

                        if (valueFormat == null) { // derived value format from timeTickSpacer

                            mapfmt = new GTKFormat(SASFormat.getInstance(timeTickSpacer.getFormatName(true)));

                            // issue SAS note when the tick format differs from the data format
                            if (!fmt.getName().equals(timeTickSpacer.getFormatName(true))) {
                                Message msg = new Message(RB.getStringResource("VRectAxis.","tgood.fmt.txt"));
                                issueSASNote(msg.toString(fmt.getName()));
                            }
                        }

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
                        setType(0);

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
                            crtnm.setLabelCount(majorNum);
                        }
                    }
                } else if (range instanceof DiscreteRange) {
                    setType(6);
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

                    vtkAxis.setSVGRender(StatGraph.VGF);
                }
                
                // decide run time tick label simplification options
                String suffix = "";

                if (vtkAxis != null) {
                    if (getType() == 1) {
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

                        vtkAxis.labelOffset.connectFrom(crtlm.uniqueValue);

                        if (params.getMinorNum() > 0) {
                            vtkAxis.minorTickOffset
                                    .connectFrom(crtlm.uniqueMinorValue);
                        }
                    } else if (getType() == 6) {
                        // tick labels don't have to bind to data all the time
                        // good for discrete maps
                        int mpc = ((DiscreteRange) range).getMPCBlankCount();

                        if (mpc == 0) {
                            if (tickLabels != null) {
                                // non mpc
                                tickVal = new StringVector();
                                int neededLabelCount = ((DiscreteRange) range)
                                        .getValuesSize();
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
                                vtkAxis.labels.connectFrom(tickVal);
                            } else {
                                vtkAxis.labels.connectFrom(map.label);
                            }

                            vtkAxis.labelOffset.connectFrom(map.uniqueValue);

                        } else { // MPC on
                            // Padded blanks are excluded, so only real categories receive labels
                            // and positions.
                            int size = ((DiscreteRange) range)
                                    .getValuesSize()
                                    - mpc;
                            tickVal = new StringVector(size);
                            tickPos = new NumericVector(size);

                            // The map must be initialised before its label and uniqueValue pipes
                            // are read by index.
                            map.init(new AInitAction(null));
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

                            vtkAxis.labels.connectFrom(tickVal);
                            vtkAxis.labelOffset.connectFrom(tickPos);
                        }
                        
                        // setTicksShownAtMidpoint is also cleared further down when the tick box
                        // is on. That happens after this check, so it only affects a later call.
                        if (!ticksShownAtMidpoint) {
                            NumericPipe np = getCategoryBoundries(
                                    (PositionEncoder) encoder, isReverse());
                            vtkAxis.majorTickOffset.connectFrom(np);
                        }
                        
                        if (dynamic) {
                            trimDiscreteTickvalues(((DiscreteRange)range).getValuesSize());
                        }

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
                            axisLabelMap.setFormat(map.getFormat());
                            vtkAxis.labels.connectFrom(getAxisLabels(axisLabelMap, eFormat));
                        }

                        vtkAxis.labelOffset.connectFrom(axisLabelMap.uniqueValue);
                            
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

                                if (isMinorTicksOn() || isMinorGridOn()) {
                                    issueSASNote(RB.getStringResource("VRectAxis.","minorticks.txt"));
                                }
                            }
                        }
                    } else {
                        // default treatment of unmanaged linear axis
                        if (reformat) {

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
                            vtkAxis.labels.connectFrom(getAxisLabels(map, eFormat));
                            vtkAxis.labelOffset.connectFrom(map.uniqueValue);

                            connectMinorTickOffset(map.uniqueValue,((ContinuousRangeToNumericMap) map).getLabelCount());
                        }
                        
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
                    if (getType() == 0) {
                        if (isMinorTicksOn() && params.getMinorNum() > 0
                                && isMajorTicksOn()) {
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
                    if (axisStyle.isMinorTickMarksOn() || getType() == 1) {
                        axisStyle.setShowThinnedTicks(true);
                    } else { 
                        axisStyle.setShowThinnedTicks(false);
                    }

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
                    if (suffix != null && suffix.trim().length() > 0 && (titleFitPolicy == 1 || titleFitPolicy == 2)) {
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
                        if (labelFormat != null) {
                            if (labelFormat.isCharacterFormat()) {
                                vtkAxis.title.setValue(getAxisTitle(labelFormat.format(useTitle), suffix));
                            } else {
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
                    vtkAxis.setTruncateEndCount(0);
                    vtkAxis.setTruncateAngleStartCount(20);
                    vtkAxis.setTruncateAngleEndCount(0);

                    // Axes other than x reset honorFitStrategy and thinKeepEnd on every call. The
                    // discrete extended-split case sets honorFitStrategy again.
                    if (dimension != 1) {
                        honorFitStrategy = false;
                        thinKeepEnd = false;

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
                            case 0:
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
                            case 1:
                                if (logTickIntervalStyle == 2) {
                                    vtkAxis.setFitAlgorithm(new String[] { "thin_end_to_beginning" });
                                    if (dimension == 2) {
                                        yFit = new String[] { "thin_end_to_beginning" };
                                    }
                                } else {
                                    vtkAxis.setFitAlgorithm(new String[] { "thin" });
                                }
                                break;
                            case 5:
                                vtkAxis.setFitAlgorithm(new String[] { "thin" });
                                break;
                            case 6:
                                // discrete axes only honor the extended split fit option
                                if (tickLabeling != null && tickLabeling.contains("extendedsplit")) {
                                    if (splitAlways) {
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
                            case 6:

                                // The default rotation for a discrete x axis depends on
                                // tickValueRotation, with the two diagonal angles swapped between
                                // primary and secondary axes.
                                honorFitStrategy = true;
                                thinKeepEnd = false;
                                if (tickValueRotation == 0) {
                                    if (primary) {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle315" });
                                    } else {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle45" });
                                    }
                                } else if (tickValueRotation == 2) {
                                    if (primary) {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle45" });
                                    } else {
                                        vtkAxis.setFitAlgorithm(new String[] { "angle315" });
                                    }
                                } else if (tickValueRotation == 1) {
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
                    if (dimension == 2 && getType() == 1 && logTickIntervalStyle == 2) { 
                        // uniformly spaced log labels: use the label font height as margin
                        FontMetrics fm = StatGraph.getFontMetrics(
                                vtkAxis.getStyle().getLabelStyle().getFont());
                        vtkAxis.setLabelMargin(fm.getHeight());
                    } else {
                        vtkAxis.setLabelMargin((int) Math.ceil(5.0 * StatGraph.getGapScaleFactor()));
                    }

                    // extended split setup
                    if ( tickLabeling != null && tickLabeling.contains("extendedsplit")) {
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
}
