package com.ralnoro.graphics.applets.statgraph.sgchart.axis;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.util.Vector;

public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {
    private Encoder encoder;
    private TickInterval majorInterval;
    private NetworkRoot networkRoot;
    private RectangularAxis vtkAxis;
    private RectAxisParams params = new RectAxisParams();
    protected SASFormat labelFormat;
    private double startCoverage = 0.3;
    private double endCoverage = 0.3;
    private ContinuousRangeToNumericMap axisLabelMap;
    private double[] ticks = null;
    private String[] tickLabels = null;
    private String[] userTickLabels = null;
    private String tickLabeling = null;
    private boolean extractScale = false;
    private int tickLabelMaxWidth = -1;
    private int tickLabelMaxDecimals = -1;
    private int tickLabelPreferredDecimals = -1;
    private boolean scientificScale = false;
    private boolean reformat;
    private int tickLabelOffset;

    private String fitStrategy;
    private boolean honorFitStrategy;

    private double logarithmBase = 10.0;
    private int logTickIntervalStyle = 3;
    private int userLogTickIntervalStyle = 3;

    private int userReqMinorNum = -1;

    private VRectAxis mirrorAxis = null;
    private boolean secondary = false;

    private Vector glv;

    private int labelPosition = 1;
    private String[] stackedLabels = null;
    private boolean labelsFit = true;

    private int titleFitPolicy = 0;

    // Figure space, prepended to a scale suffix in the title
    private static char invisibleChar = '\u2007';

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
                ticks == null && userLogTickIntervalStyle == 2);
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
        if (logTickIntervalStyle != 3)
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
        if (labelPosition != 1 && labelPosition != 3)
            height = style.getTitleEndSpace() * labelHeight + (titleBox.ymax - titleBox.ymin);
        else
            height = style.getTitleSpace() * labelHeight  + (titleBox.ymax - titleBox.ymin);
        
        // Stacked labels after the first add their own height to the title
        if (isDisplayStackedLabels() && stackedLabels != null && stackedLabels.length > 1) {
            for (int i = 1; i < stackedLabels.length; i++) {
                if (stackedLabels[i] != null && stackedLabels[i].length() != 0) {
                    channel.glGetText2DBbox(stackedLabels[i], 0, 0, 0, (int)tStyle.getAngle(), titleBox);
                    height += titleBox.ymax - titleBox.ymin;
                }
            }
        }

        return height;
    }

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
        vtkAxis.getMetrics(networkRoot.getChannel());
        vtkAxis.setInvokePostFitProcessorDuringGetMetrics(false);
    }

    /**
     * Does nothing when no labels were thinned. During a metrics pass it only updates grid lines.
     * Labels and titles are rewritten only while rendering.
     */
    public void postFitUpdate(AAxis.PostFitContext postFitContext) {
        labelsFit = !postFitContext.labelsHaveBeenThinned();
        if (labelsFit)
            return;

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

        if (getType() != 0 || tickLabeling == "thin_inside_to_outside" || tickLabeling == "thin_end_to_beginning"
                || tickLabeling == "thin_beginning_to_end")
            return;

        int[] index = postFitContext.getVisibleLabelIndices();
        if (index.length < 2)
            return;

        String suffix = "";
        StringPipe labels = null;
        NumericPipe offsets = null;
        int labelCount = index.length;

        // Reformat the remaining labels from the visible range and interval
        if (ticks == null && reformat) {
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
        if (suffix != null && suffix.trim().length() > 0 && (titleFitPolicy == 1 || titleFitPolicy == 2))
            suffix = invisibleChar + suffix;

        // Put the extracted scale into the titles
        if (vtkAxis.getStyle().isTitleOn() && extractScale && reformat) {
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
        if (getType() == 0 && tickLabeling != "thin_inside_to_outside" && tickLabeling != "thin_end_to_beginning"
                && tickLabeling != "thin_beginning_to_end")
            return reformat && (ticks == null || (ticks != null && isUniformTicks() && tickLabels == null));
        return false;
    }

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
}
