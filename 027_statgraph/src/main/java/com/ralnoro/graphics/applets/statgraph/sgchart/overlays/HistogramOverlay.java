/*
 * Draws a histogram overlay in which each row's numeric bin position and response become one bar
 * running from a baseline to the response. The bin position can be a midpoint, a left edge or a
 * right edge. Rows can be split into one bar set per group, with optional value labels and
 * specification-limit shading. connectVars pulls the variables from the model and derives the bin
 * size, the range methods turn them into axis ranges and fire range events, and connectNetwork or
 * connectGroupedNetwork wire encoders, mappers and calculators into a scene graph under the
 * network root that draw renders. getPreferredInnerMargin measures labels and sets the padding,
 * rotation, split and drop state that the next network build reads, so labels are placed as
 * measured only when margin layout runs before the rebuild. The remaining methods supply encoders,
 * ranges, axis offsets and legend entries to the chart.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.HashMap;

/** HistogramOverlay.java: Java Histogram.
 */

public class HistogramOverlay extends SpecLimitsOverlay
{
    /**
     * Prefix passed together with a key to the resource lookup when connectVars prints its
     * irregular-bin and negative-bin warnings.
     */
    public static final String RB_KEY = "HistogramOverlay.";

    /** orientation constant for vertical bars */
    public static final byte VERTICAL   = 0;

    /** orientation constant for horizontal bars */
    public static final byte HORIZONTAL = 1;

    /** constant specifying the values of VERTEX[0] are data values at the bin
    midpoints. */
    public static final byte MIDPOINTS   = 0;

    /** constant specifying the values of VERTEX[0] are data values at the left
    edges of the bins. */
    public static final byte LEFTPOINTS  = 1;

    /** constant specifying the values of VERTEX[0] are data values at the right
    edges of the bins. */
    public static final byte RIGHTPOINTS = 2;

    /** overlay attributes */
    protected double defaultBinSize = 0.0;
    /**
     * Chooses which axis carries the bins: VERTICAL puts bin positions on x and responses on y,
     * HORIZONTAL swaps them, and the range, encoder, offset and margin methods all branch on it.
     */
    protected byte orientation = VERTICAL;
    /**
     * Data value where every bar starts. getDepRange widens the response range to include it, so a
     * baseline of 0 with responses from 3 to 8 gives a response range of 0 to 8.
     */
    protected double baseline = 0.0;
    /**
     * Passed to the SimpleBinnedRange built by getIndRange, so it only has an effect while binAxis
     * is true.
     */
    protected boolean endLabels = false;
    protected boolean fillOn = true;
    protected FillAttrs fillStyle = new FillAttrs();
    protected boolean edgeOn = true;
    protected LineAttrs edgeStyle = new LineAttrs();
    protected boolean fillPatternOn = false;
    protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
    /**
     * Read by getIndRange, both network builders and the label margin code, which all shift the X
     * values by half or a whole bin to find bin midpoints and edges.
     */
    protected byte xValues = MIDPOINTS;
    /**
     * When true, getIndRange builds a binned range with a continuous dual; when false, it builds a
     * plain continuous range widened by the bin size, and getPreferredOffset uses a quarter-bin
     * offset instead.
     */
    protected boolean binAxis = true;

    /** overlay data */
    protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange colorRange, lineRange, lineColorRange;
    /**
     * Both position encoders are required: if either is null, both network builders return false
     * and draw renders nothing.
     */
    protected PositionEncoder xEncoder = null;
    protected PositionEncoder yEncoder = null;
    protected ColorEncoder colorEncoder, lineColorEncoder;
    protected LineEncoder  lineEncoder;
    /**
     * The fill pattern, pattern color and label color encoders are set only through setEncoder.
     * They are read by the grouped network build and the legend methods, but getEncoder does not
     * return them.
     */
    protected FillPatternEncoder fillPatternEncoder;
    protected ColorEncoder fillPatternColorEncoder;
    protected ColorEncoder dataLabelColorEncoder;

    /** bin size for xvar in data units */
    protected double constBinSize = 2.0;
    /**
     * Numeric response values, assigned by connectVars only when the RESPONSE column has class
     * Double; otherwise null, which makes getDepRange return null and both network builds fail.
     */
    protected NumericVectorVariable responseVar;
    /**
     * Numeric bin position values from the MIDPOINT column, null unless that column has class
     * Double; the automatic bin size is derived from its unique values.
     */
    protected NumericVariable xvalueVar;
    /**
     * LABEL column variable. numericLabel decides whether it is read through the NumericVariable
     * or the StringVariable formatted values.
     */
    protected Variable labelVar;
    /**
     * Category variable for GROUP. When non-null, connectNetwork hands off to
     * connectGroupedNetwork and getLegendItems builds grouped entries.
     */
    protected Variable groupVar;
    /**
     * Raw GROUP values, used in connectVars to set the unique-value sort and the row sort for the
     * group order.
     */
    protected Variable rawGroupVar;
    protected Variable colorVar, lineVar, lineColorVar;
    protected boolean numericGroup = false;

    /** scene graph data */
    private NetworkRoot networkRoot;
    /**
     * Bar element shared by the ungrouped network. The grouped build assigns a new Bar per group,
     * so after a grouped build this field holds the last group's bar.
     */
    private Bar bar = new Bar();
    /**
     * Maps responses into plot coordinates. It is recreated on every connect, and after a grouped
     * build it is the last group's mapper.
     */
    private ContinuousRangeToNumericMapper responseMapper;
    private boolean numericLabel = false;
    /**
     * connectVars sets this to true whenever a LABEL column exists and to false otherwise, so a
     * setShowLabel call made before setModel is overwritten.
     */
    private boolean showLabel = false;
    private TextStyle labelStyle = new TextStyle();
    /**
     * Pixel gap between a bar end and its label. getPreferredInnerMargin computes it and both
     * network builders read it for label offsets, so it stays 0 until margins have been computed
     * at least once.
     */
    private int extraPadding;

    /** This flag controls whether or not the layout of bar labels is adjusted in
    an attempt to save space. If this is set to false, we assume extra space will
    always be required between the ends of the chart area(s) and the first and
    last bars. If labels are positioned top-to-bottom, and this flag is set
    true, an attempt is made to decide whether the last bar could run over the
    top of the chart area or not. If not, no extra space is assumed at the top.
    Labels are positioned left to right, and this flag is set true, an attempt
    is made to decide whether the last bar could run to the right of the end of
    the chart area or not. If not, no extra spce is assumed at the right. This
    flag is set true by default. */
    private boolean compact = true;

    /**
     * Skin image handed to each bar; loadSkinImage sets it to null when data transparency is 1.0.
     */
    private Image skinImage = null;

    /**
     * labelRotated, dataLabelSplit and labelDropped are written by getPreferredInnerMargin and
     * read by the network builders. The vertical branch resets all three first, while the
     * horizontal branch sets only labelDropped. splitDataLabelPipe is filled by
     * getInnerMarginWithSplittedLabels and used only while dataLabelSplit is true.
     */
    private boolean labelRotated = false;
    private boolean dataLabelSplit = false;
    private boolean labelDropped = false;
    private StringVector splitDataLabelPipe;

    /** static data */
    private static double ZERO_VALUE = 0.000001;
    /**
     * When true, the ungrouped bin size computation reads the unique X values from an
     * ascending-sorted copy, so gaps are measured between neighbouring values even when the data
     * rows are out of order.
     */
    private boolean sortXValues = false;

     /**
     * Sets whether or not the axis corresponding to XVALUE in
     * the input data is considered to be a bin axis.
     * @param b true if the axis corresponding to XVALUE should
     *   be considered a bin axis; false if it should be considered
     *   a continuous axis
     */
    public void setBinAxis(boolean b)
    {
        // Only the range of the bin axis is rebuilt: x under VERTICAL and y under HORIZONTAL,
        // which are the axes updateXRange and updateYRange build from getIndRange.
        binAxis = b;
        if (orientation == VERTICAL)
            updateXRange();
        else
            updateYRange();
    }

    /**
     * Tells whether or not the axis corresponding to XVALUE in
     * the input data is considered to be a bin axis.
     * @return true if the axis corresponding to XVALUE should be
     *    considered a bin axis; false if it should be considered a
     *    continuous axis
     */
    public boolean isBinAxis()
    { return binAxis; }

    /**
     * Tells how to treat the VM values of the overlay: whether they
     * represent bin midpoints, low bin limits, or high bin limits.
     * @return the constant specifying how to treat the values
     * @see #MIDPOINTS
     * @see #LEFTPOINTS
     * @see #RIGHTPOINTS
     */
    public byte getXValues()
    {
        return xValues;
    }

    /**
     * Tells how to treat the VM values of the overlay: as bin midpoints, low
     * bin limits, or high bin limits.
     * @param value the constant (<code>MIDPOINTS</code>,
     *    <code>LEFTPOINTS</code>, <code>RIGHTPOINTS</code>)
     *    specifying how to treat the input values
     * @see #MIDPOINTS
     * @see #LEFTPOINTS
     * @see #RIGHTPOINTS
     */
    public void setXValues(byte value)
    {
        xValues = value;
    }

    /**
     * Tells whether to label the vertical line-ends on the ends of histogram bars.
     * By default this feature is turned off.
     * @return whether to label the vertical line-ends on the ends of histogram bars
     */
    public boolean isEndLabels()
    {
        return endLabels;
    }

    /**
     * Whether to label the vertical line-ends on the ends of histogram bars.
     * By default this feature is turned off.
     * @param b whether to label the vertical line-ends on the ends of histogram bars
     */
    public void setEndLabels(boolean b)
    {
        endLabels = b;
    }

    /**
     * The x axis shows bins under VERTICAL and responses under HORIZONTAL. The new range gets the
     * matching role's format, and the event uses code 1, the same code getEncoder and getDataRange
     * use for x.
     */
    protected void updateXRange()
    {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        if (orientation == VERTICAL)
            {
                newRange = getIndRange();
                setFormat(newRange, Roles.MIDPOINT);
            }
        else
            {
                newRange = getDepRange();
                setFormat(newRange, Roles.RESPONSE);
            }
        xRange = newRange;
        fireRangeEvent((byte) 1, oldRange, newRange);
    }

    /**
     * Sets the location for the base of each bar drawn.
     * Default is zero (0.0).
     * @param value the baseline
     */
    public void setBaseline(double value)
    {
        // Both ranges are rebuilt because the baseline belongs to the response range, which is x
        // or y depending on orientation. Setting the same value again fires no events.
        double oldB = baseline;
        baseline = value;
        if (baseline != oldB)
            {
                updateXRange();
                updateYRange();
            }
    }

    /**
     * Mirror of updateXRange for y, firing code 2: under VERTICAL y carries the responses, and
     * under HORIZONTAL it carries the bins.
     */
    protected void updateYRange()
    {
        DataRange newRange = null;
        DataRange oldRange = yRange;
        if (orientation == VERTICAL)
            {
                newRange = getDepRange();
                setFormat(newRange, Roles.RESPONSE);
            }
        else
            {
                newRange = getIndRange();
                setFormat(newRange, Roles.MIDPOINT);
            }
        yRange = newRange;
        fireRangeEvent((byte) 2, oldRange, newRange);
    }

    /**
     * Builds one discrete entry per unique COLOR value, labelled with the variable's label. With
     * no color variable or zero unique values the range becomes null, and an event with code 4
     * fires in every case. The variable must be a StringVariable for the cast.
     */
    protected void updateColorRange()
    {
        DataRange newRange = null;
        DataRange oldRange = colorRange;
        if (colorVar != null)
            {
                int num = colorVar.getUniqueValueCount();
                if (num > 0)
                    {
                        newRange = makeDiscreteRange((StringVariable) colorVar, num);
                        newRange.setLabel(colorVar.getLabel());
                    }
                else
                    newRange = null;
            }
        colorRange = newRange;
        fireRangeEvent((byte) 4, oldRange, newRange);
    }

    /**
     * Same pattern for LINECOLOR, firing code 17, which getEncoder and getDataRange use for the
     * line color encoder and range.
     */
    protected void updateLineColorRange()
    {
        DataRange newRange = null;
        DataRange oldRange = lineColorRange;
        if (lineColorVar != null)
            {
                int num = lineColorVar.getUniqueValueCount();
                if (num > 0)
                    {
                        newRange = makeDiscreteRange((StringVariable) lineColorVar, num);
                        newRange.setLabel(lineColorVar.getLabel());
                    }
                else
                    newRange = null;
            }
        lineColorRange = newRange;
        fireRangeEvent((byte) 17, oldRange, newRange);
    }

    /**
     * Same pattern for LINE, firing code 15, which getEncoder and getDataRange use for the line
     * encoder and range.
     */
    protected void updateLineRange()
    {
        DataRange newRange = null;
        DataRange oldRange = lineRange;
        if (lineVar != null)
            {
                int num = lineVar.getUniqueValueCount();
                if (num > 0)
                    {
                        newRange = makeDiscreteRange((StringVariable) lineVar, num);
                        newRange.setLabel(lineVar.getLabel());
                    }
                else
                    newRange = null;
            }
        lineRange = newRange;
        fireRangeEvent((byte) 15, oldRange, newRange);
    }

    /*
     Scene graphxs methods
     */

    /**
     * Sets the overlay's network root on the specified channel.
     * @param channel the channel to draw on
     */
    public void setChannel(Channel channel)
    {
        // A fresh root discards every element built on a previous channel. draw and select return
        // without drawing until this has been called.
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * Informally draws this overlay on the specified
     * <code>Graphics</code> context.
     * @param g the <code>Graphics</code> context on which to draw
     *    the overlay
     */
    public void draw(Graphics g)
    {
        // The network is rebuilt lazily whenever needConnect is set, either by setEncoder or
        // because an earlier build returned false. If a variable, encoder or continuous map is
        // missing, the build fails and this frame draws nothing.
        if (networkRoot == null)
            // then Overlay not initialized
            return;

        Channel channel = networkRoot.getChannel();

        if (needConnect && !connectNetwork())
            // then cannot draw overlay
            return;

        networkRoot.draw(channel, false);
    }



    /**
     * Draws selected elements of this overlay on the
     * <code>Graphics</code> context specified with
     * <code>setChannel()</code>.
     */
    public void select()
    {
        // Never triggers a rebuild: while the network is uninitialized or stale it returns at
        // once, and otherwise it draws the existing root with the selection flag set.
        if (networkRoot == null || needConnect)
            return;

        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }


    /**
     * Gets the encoder for the specified dimension.
     * @param dimension dimension whose encoder you want to get
     */
    public Encoder getEncoder(byte dimension)
    {
        // Codes 1, 2, 4, 15 and 17 return the x, y, color, line and line color encoders. Any other
        // code returns null, including the codes setEncoder accepts for fill patterns and label
        // color.
        switch (dimension)
            {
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
            }
        return null;
    }

    /**
     * Sets the encoder used to map data values to graph axis values.
     * The dimension (X or Y) determines on what axis the values are plotted.
     * @param dimension dimension (X or Y ) whose encoder you wish to set.
     * @param encoder the encoder
     */
    public void setEncoder(byte dimension, Encoder encoder)
    {
        // A null encoder, or one of the wrong class for its dimension, is ignored and leaves
        // needConnect untouched. Every other call, even one with an unrecognised dimension, marks
        // the network for rebuild on the next draw.
        if (encoder == null)
            return;

        if (dimension == 1)
            {
                if (!(encoder instanceof PositionEncoder))
                    return;
                xEncoder = (PositionEncoder) encoder;
            }
        else if (dimension == 2)
            {
                if (!(encoder instanceof PositionEncoder))
                    return;
                yEncoder = (PositionEncoder) encoder;
            }
        else if (dimension == 4)
            {
                if (!(encoder instanceof ColorEncoder))
                    return;
                colorEncoder = (ColorEncoder) encoder;
            }
        else if (dimension == 17)
            {
                if (!(encoder instanceof ColorEncoder))
                    return;
                lineColorEncoder = (ColorEncoder) encoder;
            }
        else if (dimension == 15)
            {
                if (!(encoder instanceof LineEncoder))
                    return;
                lineEncoder = (LineEncoder) encoder;
            }
	else if (dimension == 21)
	    {
                if (!(encoder instanceof FillPatternEncoder))
                    return;
                fillPatternEncoder = (FillPatternEncoder) encoder;
            }
	else if (dimension == 22)
	    {
		if (!(encoder instanceof ColorEncoder))
                    return;
                fillPatternColorEncoder = (ColorEncoder) encoder;
            }
 	else if (dimension == 25)
	    {
		if (!(encoder instanceof ColorEncoder))
                    return;
                dataLabelColorEncoder = (ColorEncoder) encoder;
            }

        needConnect = true;
    }

    /** Sets the default bin size for the histogram.
        @param size the default bin size
    */
    public void setDefaultBinSize(double size)
    {
        // connectVars runs first because it copies a positive default into constBinSize, or
        // recomputes the size from the data when the default is 0 or less. The ranges are then
        // rebuilt with the new size.
        double oldDBS = defaultBinSize;
        defaultBinSize = size;
        if (size != oldDBS)
            {
                connectVars(); // reconnect if bin size changes
                updateXRange();
                updateYRange();
            }
    }

    /** Sets the overlay model for this overlay. */
    public void setModel(CRD value)
    {
        // Order matters here: connectVars fills the variables and the bin size that every range
        // update reads, and each update then fires its own range event.
        super.setModel(value);
        connectVars();
        updateXRange();
        updateYRange();
        updateColorRange();
        updateLineColorRange();
        updateLineRange();
    }

    /**
     * Sets whether the overlay visualizes data point values.
     * By default this is off.
     * @param show whether to show data values in the overlay
     */
    public void setShowLabel(boolean show)
    {
        showLabel = show;
    }

    /**
     * Tells whether the overlay visualizes data point values.
     * By default this is off.
     * @return whether the overlay visualizes data point values
     */
    public boolean isShowLabel()
    {
        return showLabel;
    }

    /**
     * Sets style attributes for data value text.
     * @param style overlay label attributes
     */
    public void setLabelStyle(TextStyle style)
    {
        // A null style is ignored and the previous style is kept.
        if (style == null)
            return;
        labelStyle = style;
    }

    /**
     * Gets the data value text attributes.
     * @return overlay value text attributes
     */
    public TextStyle getLabelStyle()
    {
        return labelStyle;
    }


    /**
     * Grouped build: each group gets its own bar element and, when labels are shown, its own label
     * element. It returns false before touching the existing scene when data, encoders or
     * continuous maps are missing, and clears needConnect only on success.
     */
    protected boolean connectGroupedNetwork()
    {
        if (skinType != 0)
            checkDataSkin();

        if (xvalueVar == null)
            return false;

        if (responseVar == null)
            return false;

        if (xEncoder == null)
            return false;

        if (yEncoder == null)
            return false;

        // Check value maps of position axes.
        Encoder ve = null;
        if (orientation == VERTICAL)
            ve = xEncoder;
        else
            ve = yEncoder;
        // The bin-axis map must be continuous so bin edges can be computed numerically. Whether it
        // is logarithmic changes how bar centres are placed below.
        ValueMap xmap = ve.getValueMap();
        if (!(xmap instanceof ContinuousRangeToNumericMap))
            return false; // probably a range with no bins

        boolean logMap = xmap instanceof ContinuousRangeToLogarithmicMap;

        if (orientation == VERTICAL)
            ve = yEncoder;
        else
            ve = xEncoder;
        ValueMap rmap = ve.getValueMap();
        if (!(rmap instanceof ContinuousRangeToNumericMap))
            return false; // probably a range with no bins

        // The encoder inputs' formats are copied onto the variables so their formatted values,
        // used by labels and probes, follow the axis formats.
        SASFormat format = xEncoder.getInput().getFormat();
        if (format != null)
          xvalueVar.setFormat(new GTKFormat(format));

        format = yEncoder.getInput().getFormat();
        if (format != null)
          responseVar.setFormat(new GTKFormat(format));

        // Per-group vectors are indexed by each row's category index, so rows of group k land in
        // slot k in row order. Slots of groups with no rows stay null and are skipped when bars
        // are built.
        int nGroups = groupVar.getUniqueValueCount();
        NumericVector[] internalXValues = new NumericVector[nGroups];
        NumericVector[] internalResponseValues = new NumericVector[nGroups];
        StringVector[] internalLabelValues = labelVar == null ?
                                             null : new StringVector[nGroups];

        int grpIdx = 0;
        for (int i=0; i<groupVar.getValueCount(); i++)
        {
            // x and y start as NaN so the catch block can tell which reads succeeded before a
            // MissingValueException.
            double xVal = Double.NaN;
            double yVal = Double.NaN;
            String label = null;
            try {
            grpIdx = ((StringVariable)groupVar).category.getValue(i);

            xVal = xvalueVar.value.getValue(i);
            yVal = responseVar.value.getValue(i);
            if (internalXValues[grpIdx] == null)
                internalXValues[grpIdx] = new NumericVector();
            if (internalResponseValues[grpIdx] == null)
                internalResponseValues[grpIdx] = new NumericVector();
            if (labelVar != null)
            {
                if (internalLabelValues[grpIdx] == null)
                    internalLabelValues[grpIdx] = new StringVector();
            }
            internalXValues[grpIdx].addValue(xVal);
            internalResponseValues[grpIdx].addValue(yVal);
            if (labelVar != null) {
                label = numericLabel ?
                  ((NumericVariable) labelVar).formattedValue.getValue(i) :
                  ((StringVariable) labelVar).formattedValue.getValue(i);
                internalLabelValues[grpIdx].addValue(label);
            }
            } catch (MissingValueException mve) {
                // When only the label is missing, add an empty label value to
                // keep the same number of values as the other vectors.
                if (xVal == xVal && yVal == yVal && internalLabelValues != null) {
                    // A double equals itself only when it is not NaN, so this runs only when x and
                    // y were both read and appended before the label read failed. That keeps the
                    // group's label vector the same length as its x and response vectors.
                    internalLabelValues[grpIdx].addValue("");
                }
            }
        }

        // Old elements are removed only after all checks have passed and the rows are split, so a
        // build that returns false leaves the previous scene in place.
        networkRoot.removeAllElements();
        loadSkinImage();

        // baseline is in data coordinates; map to plotting coordinates
        double mappedBaseline = ((ContinuousRangeToNumericMap) rmap).getValue(baseline);
        // The baseline gets a mapper of its own so it can feed every bar's start value as a pipe,
        // while mappedBaseline holds the same mapped value as a plain number.
        ContinuousRangeToNumericMapper baselineMapper =
                new ContinuousRangeToNumericMapper();
        baselineMapper.input.setValue(baseline);
        baselineMapper.setMap((ContinuousRangeToNumericMap) rmap);

        DiscreteAttrMapper groupAttrMapper = null;
        // When attribute maps are bound to GROUP, their per-value colors, thickness and patterns
        // take priority over the encoder maps set up below.
        if (hasAttrVar("GROUP"))
            groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");

        StringToColorMap colorMap = null;
        if (colorVar != null && colorEncoder != null)
        {
            // Each encoder map is initialized before any lookup. All lookups below use the
            // formatted group value as the key, for color, line color, fill pattern and label
            // color alike.
            colorMap = (StringToColorMap) colorEncoder.getValueMap();
            colorMap.init(new AInitAction(null));
        }

        StringToColorMap lineColorMap = null;
        if (lineColorVar != null && lineColorEncoder != null)
        {
            lineColorMap = (StringToColorMap) lineColorEncoder.getValueMap();
            lineColorMap.init(new AInitAction(null));
        }

        // The LINE encoder's attribute map is only consulted for edge patterns, and only on
        // unfilled bars.
        HashMap lineAttrsMap = null;
        if (lineVar != null && lineEncoder != null)
        {
            lineAttrsMap = lineEncoder.getLineAttrsMap();
        }

	// Unlike the color maps, the fill pattern and label color maps need only their encoder, not a
	// variable, to be initialized.
	StringToNumberMap fillPatternMap = null;
        if (fillPatternEncoder != null) {
            fillPatternMap = (StringToNumberMap) fillPatternEncoder.getValueMap();
            fillPatternMap.init(new AInitAction(null));
        }

	StringToColorMap fillPatternColorMap = null;
	if (fillPatternColorEncoder != null) {
            fillPatternColorMap = (StringToColorMap) fillPatternColorEncoder.getValueMap();
            fillPatternColorMap.init(new AInitAction(null));
        }

	StringToColorMap labelColorMap = null;
	if (dataLabelColorEncoder != null) {
            labelColorMap =
                      (StringToColorMap) dataLabelColorEncoder.getValueMap();
            labelColorMap.init(new AInitAction(null));
        }

        // Walks the groups in category index order, the same order used to fill the per-group
        // slots above.
        for (int gIdx=0; gIdx<groupVar.getUniqueValueCount(); gIdx++)
        {
            String groupValue;
            try {
            // A missing formatted group value becomes null, and null is then the key for every
            // attribute lookup of that group.
            groupValue = groupVar.formattedUniqueValue.getValue(gIdx);
            } catch (MissingValueException mve) {
                groupValue = null;
            }

            if (internalXValues[gIdx] == null ||
                internalResponseValues[gIdx] == null)
                continue;

            // New mappers are made for each group because each mapper input connects to one
            // group's vectors; all three share the bin-axis map so edges and midpoints land in the
            // same plot units.
            ContinuousRangeToNumericMapper midpointMapper =
                    new ContinuousRangeToNumericMapper();
            midpointMapper.setMap((ContinuousRangeToNumericMap) xmap);

            ContinuousRangeToNumericMapper leftMapper =
                    new ContinuousRangeToNumericMapper();
            leftMapper.setMap((ContinuousRangeToNumericMap) xmap);

            ContinuousRangeToNumericMapper rightMapper =
                    new ContinuousRangeToNumericMapper();
            rightMapper.setMap((ContinuousRangeToNumericMap) xmap);

            responseMapper = new ContinuousRangeToNumericMapper();
            responseMapper.setMap((ContinuousRangeToNumericMap) rmap);

            Calculator left, right, midpoint;
            // Derives the two missing bin points from the one the data gives. With a bin size of
            // 10, MIDPOINTS x=25 gives edges 20 and 30, LEFTPOINTS x=20 gives midpoint 25 and
            // right edge 30, and RIGHTPOINTS x=30 gives midpoint 25 and left edge 20. Unknown
            // codes fall into the MIDPOINTS case.
            switch (xValues)
            {
                case LEFTPOINTS:
                    midpoint = new Calculator("inA+inB/2");
                    midpoint.inA.connectFrom(internalXValues[gIdx]);
                    midpoint.inB.setValue(constBinSize);
                    midpointMapper.input.connectFrom(midpoint);
                    leftMapper.input.connectFrom(internalXValues[gIdx]);
                    right = new Calculator("inA+inB");
                    right.inA.connectFrom(internalXValues[gIdx]);
                    right.inB.setValue(constBinSize);
                    rightMapper.input.connectFrom(right);
                    break;
                case RIGHTPOINTS:
                    midpoint = new Calculator("inA-inB/2");
                    midpoint.inA.connectFrom(internalXValues[gIdx]);
                    midpoint.inB.setValue(constBinSize);
                    midpointMapper.input.connectFrom(midpoint);
                    left = new Calculator("inA-inB");
                    left.inA.connectFrom(internalXValues[gIdx]);
                    left.inB.setValue(constBinSize);
                    leftMapper.input.connectFrom(left);
                    rightMapper.input.connectFrom(internalXValues[gIdx]);
                    break;
                case MIDPOINTS:
                default:
                    midpointMapper.input.connectFrom(internalXValues[gIdx]);
                    left = new Calculator("inA-inB/2");
                    left.inA.connectFrom(internalXValues[gIdx]);
                    left.inB.setValue(constBinSize);
                    leftMapper.input.connectFrom(left);
                    right = new Calculator("inA+inB/2");
                    right.inA.connectFrom(internalXValues[gIdx]);
                    right.inB.setValue(constBinSize);
                    rightMapper.input.connectFrom(right);
                    break;
            }

            // Thickness is the difference of the mapped edges in plot units, so on a log axis bins
            // of equal data width get different pixel widths.
            Calculator width = new Calculator("inB-inA");
            width.inA.connectFrom(leftMapper);
            width.inB.connectFrom(rightMapper);
            responseMapper.input.connectFrom(internalResponseValues[gIdx]);
            Calculator height = new Calculator("inA-inB");
            height.inA.connectFrom(responseMapper);
            height.inB.connectFrom(baselineMapper);
            Calculator middle = new Calculator("(inA+inB)/2");
            middle.inA.setValue(mappedBaseline);
            middle.inB.connectFrom(responseMapper);

            // tooltip
            probe = new Probe();
            // The group's tooltip probe reads that group's x and response vectors and shows the
            // group variable's label with this group's single value.
            probe.setTrimOn(true);
            probe.addPipe(xvalueVar.getLabel(), internalXValues[gIdx]);
            probe.addPipe(responseVar.getLabel(), internalResponseValues[gIdx]);
            probe.addString(groupVar.getLabel(), groupValue);

            // Each group gets a new Bar added to the root, with the group's probe attached as user
            // data.
            bar = new Bar();
            bar.setUserData(probe);
            bar.setTwoD(true);
            bar.VGFRenderModeOn.setValue(StatGraph.VGF);
    	    bar.setSubpixelRendering(subpixelRendering);
            networkRoot.addElement(bar);
            NumericPipe positionPipe;
            // On a log axis the mapped data midpoint is not halfway between the mapped edges, so
            // the centre is taken as the left edge plus half the pixel width. For edges 10 and 100
            // on a base-10 scale, the data midpoint 55 maps at log 1.74, past the halfway point at
            // 1.5.
            if (logMap) {
                Calculator pos = new Calculator("inA+inB/2");
                pos.inA.connectFrom(leftMapper);
                pos.inB.connectFrom(width);
                positionPipe = pos;
            }
            else
                positionPipe = midpointMapper;

            // Both orientations wire the same pipes; only verticalOn decides which screen axis
            // carries the position and which carries the bar length.
            if (orientation == VERTICAL) {
                bar.verticalOn.setValue(true);
                bar.position.connectFrom(positionPipe);
                bar.thickness.connectFrom(width);
                bar.startValue.connectFrom(baselineMapper);
                bar.endValue.connectFrom(responseMapper);
            } else {
                bar.verticalOn.setValue(false);
                bar.position.connectFrom(positionPipe);
                bar.thickness.connectFrom(width);
                bar.startValue.connectFrom(baselineMapper);
                bar.endValue.connectFrom(responseMapper);
            }
            bar.edgeOn.setValue(edgeOn);
            // Edge color precedence: the group attribute map's line color with data transparency,
            // then the line color map's color for the group, then the edge style color with data
            // transparency.
            if (edgeOn) {
		if (groupAttrMapper != null &&
		    groupAttrMapper.getLineColor(groupValue) != null) {
                    bar.edgeColor.setValue(
                      applyDataTransparency(
                        groupAttrMapper.getLineColor(groupValue)));
                } else if(lineColorMap != null) {
                    bar.edgeColor.setValue(lineColorMap.getValue(groupValue));
                } else {
                    bar.edgeColor.setValue(applyDataTransparency(edgeStyle.getColor()));
                }

		// Group attribute thickness applies only while useLineThickness is off and the map returns
		// zero or more; a negative result falls back to the edge style width.
		if(!useLineThickness && groupAttrMapper != null &&
		   groupAttrMapper.getLineThickness(groupValue) >= 0) {
		    bar.edgeWidth.setValue(
		      groupAttrMapper.getLineThickness(groupValue));
                } else {
		    bar.edgeWidth.setValue(edgeStyle.getWidth());
                }

		// LINE encoder patterns apply only to unfilled bars; filled bars take the edge style's
		// pattern.
		if(!fillOn && lineAttrsMap != null) {
		    LineAttrs la = (LineAttrs)lineAttrsMap.get(groupValue);
		    bar.edgePattern.setValue(la.getLinePattern());
                } else {
                    bar.edgePattern.setValue(edgeStyle.getLinePattern());
                }
            }

            bar.fillOn.setValue(fillOn);
            // Fill color precedence: the group attribute fill color, with either the fill style's
            // transparency or the map's own per-value transparency depending on
            // useFillTransparency, then the color map, then the fill style with data transparency.
            if (fillOn) {
                if (groupAttrMapper != null && groupAttrMapper.getFillColor(groupValue) != null) {
                    Color c = groupAttrMapper.getFillColor(groupValue);
                    if (useFillTransparency)
                        bar.color1.setValue(applyDataTransparency(c, fillStyle.getTransparency()));
                    else
                        bar.color1.setValue(applyTransparency(c,groupAttrMapper.getFillTransparency(groupValue)));
                } else if (colorMap != null) {
                    bar.color1.setValue(colorMap.getValue(groupValue));
                } else {
                    bar.color1.setValue(applyDataTransparency(fillStyle));
                }

                // Both gradient types need a second color. FILL_GRADIENT uses the gradient end
                // color, and FILL_ALPHAGRADIENT reuses the fill color already in color1 with
                // endAlpha, so color1 must be set before this block.
                if (fillType == FILL_GRADIENT ||
                    fillType == FILL_ALPHAGRADIENT) {
                        if (fillType == FILL_GRADIENT)
                                bar.color2.setValue(applyDataTransparency(gradientEndColor));
                        else
                                bar.color2.setValue(alphaColor(bar.color1.getValue(),endAlpha));

                    bar.gradientOn.setValue(true);
                    bar.gradientDirection.setValue(1);
                }

            } else
                bar.color1.setValue(edgeStyle.getColor());

            // fill pattern attributes
            bar.fillPatternOn.setValue(fillPatternOn);
            // The mapped number is truncated to an int pattern index and used both to pick the
            // drawing pattern and its width.
            if (fillPatternOn) {
                // A group with no fill-pattern mapping (the map gives NaN) falls back to the fill
                // pattern style's pattern and width.
                if (fillPatternMap != null && !Double.isNaN(fillPatternMap.getValue(groupValue))) {
                    bar.fillPatternType.setValue(
                     BarOverlay.getGLFillPattern((int)fillPatternMap.getValue(groupValue)));
                    bar.fillPatternWidth.setValue(
                      FillPatternAttrs.getPatternWidth(
                        (int)fillPatternMap.getValue(groupValue)));
                } else {bar.fillPatternType.setValue(
                          BarOverlay.getGLFillPattern(fillPatternStyle.getPattern()));
                        bar.fillPatternWidth.setValue(
                          FillPatternAttrs.getPatternWidth(
                                fillPatternStyle.getPattern()));
                }
                // Pattern color precedence: the group attribute map's line color, then the fill
                // pattern color map, then the fill pattern style with data transparency.
                if(groupAttrMapper != null &&
                   groupAttrMapper.getLineColor(groupValue) != null)
                    bar.fillPatternColor.setValue(
                      applyDataTransparency(
                        groupAttrMapper.getLineColor(groupValue)));
		else if(fillPatternColorMap != null) {
                    bar.fillPatternColor.setValue(
                      fillPatternColorMap.getValue(groupValue));
                } else {
                    bar.fillPatternColor.setValue(
                      applyDataTransparency(fillPatternStyle));
                }
                // Pattern drawing is scaled by the data DPI factor, as is the bar itself a few
                // lines below.
                bar.fillPatternScaleFactor.setValue(
                  StatGraph.dataDPIScaleFactor);
            }

            // Skin image, skin type and pixel bender images come from the loadSkinImage call made
            // after the elements were cleared; the skin type may have been reset to 0 there.
            bar.setSkin(skinImage);
            bar.setSkinType(skinType);
            bar.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
            bar.setPixelBenderImages(pixelBenderImages);

            // Label elements are built only when labels are shown and the last margin pass did not
            // drop them. This path needs labelVar, because the per-group label vectors exist only
            // when it is set.
            if (showLabel && ! labelDropped) {
                RasterLabel label = new RasterLabel();
                networkRoot.addElement(label);
                label.string.connectFrom(internalLabelValues[gIdx]);
                label.trimOn.setValue(true);
	        if (labelColorMap != null) {
                    label.color.setValue(labelColorMap.getValue(groupValue));
                } else {
                    label.color.setValue(labelStyle.getColor());
                }
                label.fontName.setValue(labelStyle.getFont().getName());
                label.fontSize.setValue(labelStyle.getFont().getSize());
                label.fontStyle.setValue(labelStyle.getFont().getStyle());
                label.angle.setValue(labelRotated ? 90.0 : 0.0);
                // The label position along the bar axis is the mapped response plus a per-row
                // pixel offset. The offset is extraPadding toward larger responses, with its sign
                // flipped when the response axis is reversed.
                Calculator trans = new Calculator("inA + inB");
                NumericVector offset = new NumericVector();
                trans.inA.connectFrom(responseMapper);
                trans.inB.connectFrom(offset);
                IntegerVector just = new IntegerVector();
                boolean reverse = orientation == VERTICAL
                        ? yEncoder.isReversed() : xEncoder.isReversed();
                // Offset and justification vectors get one entry per label row, so they line up
                // entry for entry with the group's label strings.
                for(int i = 0; i < internalLabelValues[gIdx].size(); i++) {
                    if (reverse) {
                        offset.addValue(-extraPadding);
                        if (orientation == VERTICAL) {
                            just.addValue(0);
                        } else
                            just.addValue(2);
                    } else {
                        offset.addValue(extraPadding);
                        if (orientation == VERTICAL) {
                            just.addValue(3);
                        } else
                            just.addValue(0);
                    }
                }
                // The label is centred on the bar position across the bar and placed at the offset
                // response value along it. Justification across the bar is fixed, while
                // justification along the bar comes per row from the vector.
                if (orientation == VERTICAL) {
                    label.transform.translateX.connectFrom(positionPipe);
                    label.transform.translateY.connectFrom(trans);
                    label.horizontalJustification.setValue(1);
                    label.verticalJustification.connectFrom(just);
                } else {
                    label.transform.translateY.connectFrom(positionPipe);
                    label.transform.translateX.connectFrom(trans);
                    label.horizontalJustification.connectFrom(just);
                    label.verticalJustification.setValue(1);
                }
            }
        }
        // needConnect is cleared only here, after every group has been built.
        needConnect = false;

        return true;
    }

    /**
     * Ungrouped build: one shared Bar draws all rows from the full x and response pipes, with
     * optional specification-limit shading and one label element. Grouped data goes to
     * connectGroupedNetwork before any other check.
     */
    protected boolean connectNetwork()
    {

        if (groupVar != null)
            return connectGroupedNetwork();

        if (skinType != 0)
            checkDataSkin();

        if (xvalueVar == null)
            return false;

        if (responseVar == null)
            return false;

        if (xEncoder == null)
            return false;

        if (yEncoder == null)
            return false;

        Encoder ve = null;
        if (orientation == VERTICAL)
            ve = xEncoder;
        else
            ve = yEncoder;
        ValueMap map = ve.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap))
            return false; // probably a range with no bins

        // All three edge mappers use the bin-axis map, so edges and midpoints come out in the same
        // plot units that width and position are computed in.
        ContinuousRangeToNumericMapper midpointMapper =
                new ContinuousRangeToNumericMapper();
        midpointMapper.setMap((ContinuousRangeToNumericMap) map);

        ContinuousRangeToNumericMapper leftMapper =
                new ContinuousRangeToNumericMapper();
        leftMapper.setMap((ContinuousRangeToNumericMap) map);

        ContinuousRangeToNumericMapper rightMapper =
                new ContinuousRangeToNumericMapper();
        rightMapper.setMap((ContinuousRangeToNumericMap) map);

        boolean logMap = map instanceof ContinuousRangeToLogarithmicMap;

        if (orientation == VERTICAL)
            ve = yEncoder;
        else
            ve = xEncoder;
        map = ve.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap))
            return false; // probably a range with no bins

        responseMapper = new ContinuousRangeToNumericMapper();
        responseMapper.setMap((ContinuousRangeToNumericMap) map);

        // The encoder inputs' formats are copied onto the variables so formatted values shown for
        // the bars follow the axis formats.
        SASFormat format = xEncoder.getInput().getFormat();
        if (format != null)
          xvalueVar.setFormat(new GTKFormat(format));
        format = yEncoder.getInput().getFormat();
        if (format != null)
          responseVar.setFormat(new GTKFormat(format));

        // Same bin point derivation as the grouped build, applied to the whole x value pipe; with
        // bin size 4 and LEFTPOINTS, x=8 gives midpoint 10 and right edge 12.
        Calculator left, right, midpoint;
        switch (xValues)
        {
            case LEFTPOINTS:
                midpoint = new Calculator("inA+inB/2");
                midpoint.inA.connectFrom(xvalueVar.value);
                midpoint.inB.setValue(constBinSize);
                midpointMapper.input.connectFrom(midpoint);
                leftMapper.input.connectFrom(xvalueVar.value);
                right = new Calculator("inA+inB");
                right.inA.connectFrom(xvalueVar.value);
                right.inB.setValue(constBinSize);
                rightMapper.input.connectFrom(right);
                break;
            case RIGHTPOINTS:
                midpoint = new Calculator("inA-inB/2");
                midpoint.inA.connectFrom(xvalueVar.value);
                midpoint.inB.setValue(constBinSize);
                midpointMapper.input.connectFrom(midpoint);
                left = new Calculator("inA-inB");
                left.inA.connectFrom(xvalueVar.value);
                left.inB.setValue(constBinSize);
                leftMapper.input.connectFrom(left);
                rightMapper.input.connectFrom(xvalueVar.value);
                break;
            case MIDPOINTS:
            default:
                midpointMapper.input.connectFrom(xvalueVar.value);
                left = new Calculator("inA-inB/2");
                left.inA.connectFrom(xvalueVar.value);
                left.inB.setValue(constBinSize);
                leftMapper.input.connectFrom(left);
                right = new Calculator("inA+inB/2");
                right.inA.connectFrom(xvalueVar.value);
                right.inB.setValue(constBinSize);
                rightMapper.input.connectFrom(right);
                break;
        }

        Calculator width = new Calculator("inB-inA");
        width.inA.connectFrom(leftMapper);
        width.inB.connectFrom(rightMapper);

        // baseline is in data coordinates; map to plotting coordinates
        double mappedBaseline = responseMapper.getValue(baseline);
        // By this point map holds the response-axis map, reassigned above, so both the baseline
        // mapper and mappedBaseline are on the response axis.
        ContinuousRangeToNumericMapper baselineMapper =
                new ContinuousRangeToNumericMapper();
        baselineMapper.input.setValue(baseline);
        baselineMapper.setMap((ContinuousRangeToNumericMap) map);
        responseMapper.input.connectFrom(responseVar.value);
        Calculator height = new Calculator("inA-inB");
        height.inA.connectFrom(responseMapper);
        height.inB.connectFrom(baselineMapper);
        Calculator middle = new Calculator("(inA+inB)/2");
        middle.inA.setValue(mappedBaseline);
        middle.inB.connectFrom(responseMapper);

        // Elements are cleared only after all checks have passed; the skin is then reloaded so the
        // bar below gets current skin settings.
        networkRoot.removeAllElements();
        loadSkinImage();
        // The shared bar field is re-added after clearing. Its probe is the one connectVars
        // builds, which it does only when there is no group variable.
        bar.setUserData(probe);
        bar.setTwoD(true);
        bar.VGFRenderModeOn.setValue(StatGraph.VGF);
        bar.setSubpixelRendering(subpixelRendering);
        networkRoot.addElement(bar);
        NumericPipe positionPipe;
        if (logMap) {
            Calculator pos = new Calculator("inA+inB/2");
            pos.inA.connectFrom(leftMapper);
            pos.inB.connectFrom(width);
            positionPipe = pos;
        }
        else
            positionPipe = midpointMapper;

        if (orientation == VERTICAL)
        {
            bar.verticalOn.setValue(true);
            bar.position.connectFrom(positionPipe);
            bar.thickness.connectFrom(width);
            bar.startValue.connectFrom(baselineMapper);
            bar.endValue.connectFrom(responseMapper);
        }
        else
        {
            bar.verticalOn.setValue(false);
            bar.position.connectFrom(positionPipe);
            bar.thickness.connectFrom(width);
            bar.startValue.connectFrom(baselineMapper);
            bar.endValue.connectFrom(responseMapper);
        }
        bar.edgeOn.setValue(edgeOn);
        if (edgeOn)
        {
            // Without groups, the edge color, width and pattern all come from the edge style.
            bar.edgeColor.setValue(applyDataTransparency(edgeStyle.getColor()));
            bar.edgeWidth.setValue(edgeStyle.getWidth());
            bar.edgePattern.setValue(edgeStyle.getLinePattern());
        }

        bar.fillOn.setValue(fillOn);
        if (fillOn) {
            // With FILL_ALPHAGRADIENT, the second color is the transparency-adjusted fill color
            // with endAlpha applied.
            bar.color1.setValue(applyDataTransparency(fillStyle));
            if (fillType == FILL_GRADIENT ||
                fillType == FILL_ALPHAGRADIENT) {
                if (fillType == FILL_GRADIENT)
                    bar.color2.setValue(applyDataTransparency(gradientEndColor));
                else
                    bar.color2.setValue(
                      alphaColor(applyDataTransparency(fillStyle),endAlpha));

                bar.gradientOn.setValue(true);
                bar.gradientDirection.setValue(1);
            }
        } else
            bar.color1.setValue(edgeStyle.getColor());

        // fill pattern attributes
        bar.fillPatternOn.setValue(fillPatternOn);
        if (fillPatternOn) {
            bar.fillPatternType.setValue(
              BarOverlay.getGLFillPattern(fillPatternStyle.getPattern()));
            bar.fillPatternWidth.setValue(
              FillPatternAttrs.getPatternWidth(fillPatternStyle.getPattern()));
            bar.fillPatternColor.setValue(
              applyDataTransparency(fillPatternStyle));
            bar.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
        }

        bar.setSkin(skinImage);
        bar.setSkinType(skinType);
        bar.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
        bar.setPixelBenderImages(pixelBenderImages);

        // Limits are converted with the bin-axis midpoint mapper, so they are positions along the
        // bin axis in plot units. A NaN limit leaves that bound unset, while both shading colors
        // are still assigned.
        if (hasSpecLimits()) {
            bar.specificationLimitsOn.setValue(true);
            bar.specificationLimitBelowLowColor.setValue(
              applyDataTransparency(lowerFillStyle));
            bar.specificationLimitAboveHighColor.setValue(
              applyDataTransparency(upperFillStyle));
            if (hasLowerSpecLimit()) {
                double lsl = findLowerSpecLimit();
                if (!Double.isNaN(lsl))
                    bar.specificationLimitLow.setValue(
                      midpointMapper.getValue(lsl));
            }
            if (hasUpperSpecLimit()) {
                double usl = findUpperSpecLimit();
                if (!Double.isNaN(usl))
                    bar.specificationLimitHigh.setValue(
                      midpointMapper.getValue(usl));
            }
        }

        if (showLabel && ! labelDropped)
        {
            RasterLabel label = new RasterLabel();
            networkRoot.addElement(label);
            // Split text comes from getInnerMarginWithSplittedLabels, which stores one entry per
            // label row. Otherwise the label variable's formatted values are connected directly.
            if (dataLabelSplit) {
                label.string.connectFrom(splitDataLabelPipe);
            } else if(numericLabel)
                label.string.connectFrom(((NumericVariable) labelVar).
                        formattedValue);
            else
                label.string.connectFrom(((StringVariable) labelVar).
                        formattedValue);
            label.trimOn.setValue(true);
            label.color.setValue(labelStyle.getColor());
            label.fontName.setValue(labelStyle.getFont().getName());
            label.fontSize.setValue(labelStyle.getFont().getSize());
            label.fontStyle.setValue(labelStyle.getFont().getStyle());
            label.angle.setValue(labelRotated ? 90.0 : 0.0);
            Calculator trans = new Calculator("inA + inB");
            NumericVector offset = new NumericVector();
            trans.inA.connectFrom(responseMapper);
            trans.inB.connectFrom(offset);
            IntegerVector just = new IntegerVector();
            boolean reverse = orientation == VERTICAL ? yEncoder.isReversed()
                : xEncoder.isReversed();
            // One offset and one justification code per labelVar row, keeping them aligned with
            // the label strings.
            for(int i = 0; i < labelVar.getValueCount(); i++) {
                if (reverse) {
                    offset.addValue(-extraPadding);
                    if (orientation == VERTICAL) {
                        just.addValue(0);
                    } else
                        just.addValue(2);
                } else {
                    offset.addValue(extraPadding);
                    if (orientation == VERTICAL) {
                        just.addValue(3);
                    } else
                        just.addValue(0);
                }
            }
            if (orientation == VERTICAL) {
                label.transform.translateX.connectFrom(positionPipe);
                label.transform.translateY.connectFrom(trans);
                label.horizontalJustification.setValue(1);
                label.verticalJustification.connectFrom(just);
            } else {
                label.transform.translateY.connectFrom(positionPipe);
                label.transform.translateX.connectFrom(trans);
                label.horizontalJustification.connectFrom(just);
                label.verticalJustification.setValue(1);
            }
        }
        needConnect = false;

        return true;
    }

    /*
    Connect variables from model to internal variable references.
    */
    protected void connectVars()
    {
        // Without a model nothing changes, including the previous variables and bin size.
        if (model == null)
            return;
        CRD crd = model;

        // connect CRD variables
        xvalueVar = null;
        // MIDPOINT is accepted only when its column class is Double; any other class prints a
        // debug message and leaves xvalueVar null, which stops both network builds.
        if (crd.isAvailable(Roles.MIDPOINT))
        {
            if (crd.getColumnClass(Roles.MIDPOINT) != Double.class)
                StatGraph.printDebug("VBar : MIDPOINT must be numeric");
             else
                xvalueVar = (NumericVectorVariable)
                        connectRaw(Roles.MIDPOINT);
        }

        responseVar = null;
        if (crd.isAvailable(Roles.RESPONSE))
        {
            if (crd.getColumnClass(Roles.RESPONSE) != Double.class)
                StatGraph.printDebug("VBar : RESPONSE must be numeric");
             else
                responseVar = (NumericVectorVariable)
                        connectRaw(Roles.RESPONSE);
        }

        if (crd.isAvailable(Roles.LSPECLIMIT))
            lowerSpecLimitVar =
                    (NumericVectorVariable) connectRaw(Roles.LSPECLIMIT);
        if (crd.isAvailable(Roles.USPECLIMIT))
            upperSpecLimitVar =
                    (NumericVectorVariable) connectRaw(Roles.USPECLIMIT);

        // A LABEL column switches labels on and sets numericLabel; without one labels are switched
        // off and labelVar is null.
        if (crd.isAvailable(Roles.LABEL))
        {
            numericLabel = crd.getColumnClass(Roles.LABEL)
                    == Double.class;
            labelVar = connectRaw(Roles.LABEL);
            showLabel = true;
        }
        else
        {
            labelVar = null;
            showLabel = false;
        }

        // groupVar is the category form used to split rows, built with missingGroupOn; rawGroupVar
        // holds the raw GROUP values used for sorting below.
        if (crd.isAvailable(Roles.GROUP))
        {
            numericGroup = crd.getColumnClass(Roles.GROUP) == Double.class;
            groupVar = connectCategory(Roles.GROUP, missingGroupOn);
            rawGroupVar = connectRaw(Roles.GROUP);
        }
        else
        {
            groupVar = null;
        }

        // COLOR, LINECOLOR and LINE are each connected as a category variable, or set to null when
        // the column is absent.
        if (crd.isAvailable(Roles.COLOR))
        {
            colorVar = connectCategory(Roles.COLOR, true);
        }
        else
            colorVar = null;

        if (crd.isAvailable(Roles.LINECOLOR))
        {
            lineColorVar = connectCategory(Roles.LINECOLOR, true);
        }
        else
            lineColorVar = null;

        if (crd.isAvailable(Roles.LINE))
        {
            lineVar = connectCategory(Roles.LINE, true);
        }
        else
            lineVar = null;

        // process by group
        VariableProcessor vp = null;
        // A VariableProcessor is made only when a where expression exists or a group order of 1 or
        // 2 is set. Every connected variable is registered so the same filter and sort apply to
        // all of them.
        if (model.whereExpression != null ||
                (groupVar != null &&
                        (groupOrder == 1 ||
                                groupOrder == 2)))
        {
            vp = new VariableProcessor();
            addVarToVP(vp, xvalueVar);
            addVarToVP(vp, responseVar);
            addVarToVP(vp, lowerSpecLimitVar);
            addVarToVP(vp, upperSpecLimitVar);
            addVarToVP(vp, labelVar);
            addVarToVP(vp, groupVar);
            addVarToVP(vp, rawGroupVar);
            addVarToVP(vp, colorVar);
            addVarToVP(vp, lineColorVar);
            addVarToVP(vp, lineVar);
            // Unique group values are always sorted by the chosen order. Rows are re-sorted only
            // when isDrawByGroupOrder is true. String groups sort by formatted value and other
            // groups by raw value.
            if (rawGroupVar != null) {
                // 1 = ascending, 2 = descending group order
                if (getGroupOrder() == 1) {
                    rawGroupVar.setUniqueValueSort(1);
                    if (isDrawByGroupOrder())
                        vp.setSort(rawGroupVar, 1);
                } else if (getGroupOrder() == 2) {
                    rawGroupVar.setUniqueValueSort(2);
                    if (isDrawByGroupOrder())
                        vp.setSort(rawGroupVar, 2);
                }
                rawGroupVar.setSortByFormattedValues(rawGroupVar instanceof StringVariable);
            }

            addCRDWhereClause(vp);
        }

        // tooltip
        if (groupVar == null) {
            // Ungrouped overlays get one probe here: custom tips when a DATATIPS column exists,
            // otherwise X, Y and GROUP tooltips. vp is null when no processor was needed.
            probe = new Probe();
            probe.setTrimOn(true);
            if (crd.isAvailable(Roles.DATATIPS))
                addCustomTips(vp);
            else {
                addTooltip(vp, "X");
                addTooltip(vp, "Y");
                addTooltip(vp, "GROUP");
            }
        }

        // connect internal variables
        if (defaultBinSize > 0.0)
        {
            // A positive default bin size overrides anything derived from the data.
            constBinSize = defaultBinSize;
        }
        else if (xvalueVar != null)
        {
            // minDiff stays 2.0 when no gap between two present values is found; the format is
            // removed here and restored on both exits below, so unique values are read without it.
            double minDiff = 2.0;
            GTKFormat fmt = xvalueVar.getFormat();
            xvalueVar.setFormat(null);
            int num = xvalueVar.getUniqueValueCount();
            // With fewer than two unique values no gap exists, so constBinSize keeps its previous
            // value, which is 2.0 on a new overlay.
            if (num < 2) {
                xvalueVar.setFormat(fmt);
                return;
            }

            if (groupVar == null) {
                // The bin size is the smallest gap between consecutive unique
                // values; uneven gaps give a warning.
                double prev = 0;
                // The sorted copy asks for unique values in ascending raw order, so gaps are
                // measured between numeric neighbours.
                NumericVariable newXValueVar = xvalueVar;
                if (sortXValues) {
                    newXValueVar = new NumericVariable();
                    newXValueVar.connectFrom(xvalueVar);
                    newXValueVar.setUniqueValueSort(1);
                    newXValueVar.setSortByFormattedValues(false);
                    newXValueVar.getUniqueValueCount();
                    newXValueVar.getValueCount();
                }
                // If the first unique value is missing, the scan starts from the second; if both
                // are missing, prev stays 0.
                int iOffset = 0;
                // When the first X value is missing, start with the second.
                try {
                    prev = newXValueVar.uniqueValue.getValue(0);
                } catch (MissingValueException mve1) {
                    try {
                        prev = newXValueVar.uniqueValue.getValue(1);
                        iOffset = 1;
                    } catch (MissingValueException mve2) {}
                }

                double mid = 0.;
                boolean badBin = false;
                // Tracks the smallest gap and flags uneven spacing. For unique values 10, 20, 35,
                // the first gap sets minDiff to 10, the next gap of 15 differs by more than
                // 0.000001 times 10 so badBin is set, and minDiff stays 10. A missing value is
                // skipped without moving prev.
                for (int i=1+iOffset; i<num; i++) {
                    try {
                        mid = newXValueVar.uniqueValue.getValue(i);
                        if (i == 1+iOffset)
                            minDiff = mid - prev;
                        else {
                            if (Math.abs((mid - prev) - minDiff) >
                                0.000001 * minDiff)
                                badBin = true;
                            minDiff = Math.min(minDiff, mid-prev);
                        }
                        prev = mid;
                    } catch (MissingValueException mve) {
                        // missing value is not an invalid or non-standard bin
                    }
                }

                // Irregular spacing only prints a warning; the smallest gap is still used as the
                // bin size.
                if (badBin)
                    // Warns that automatically computed bin is not regular.
                    StatGraph.printWarning(
                      RB.getStringResource(RB_KEY, "bin.txt"));
                // A negative smallest gap means a later unique value was smaller than the one
                // before it; the warning is printed and the absolute value is still used below.
                if (minDiff < 0)
                    // bin size is negative
                    StatGraph.printWarning(
                      RB.getStringResource(RB_KEY, "bin2.txt"));
                }
            else {
                // With groups, only the gap between the first two unique values is used; if either
                // is missing, minDiff stays 2.0.
                try {
                    minDiff = xvalueVar.uniqueValue.getValue(1) -
                      xvalueVar.uniqueValue.getValue(0);
                } catch (MissingValueException mve) {}
            }
            // The absolute value keeps the bin size positive, and the format removed before the
            // scan is put back.
            constBinSize = Math.abs(minDiff);
            xvalueVar.setFormat(fmt);
        }
    }

    /** Gets the range for the independent variable (as currently set via
    <code>orientation</code>). */
    protected DataRange getIndRange()
    {
        // Builds the bin-axis range from the X values, or returns null when there are none.
        // Example with bin size 10 and X from 10 to 50: with MIDPOINTS, the binned range runs from
        // midpoint 10 to midpoint 50 and the continuous range from 5 to 55; with LEFTPOINTS, from
        // midpoint 15 to 55 and from 10 to 60.
        Object result = null;
        if (xvalueVar != null)
        {
            int num = xvalueVar.getValueCount();
            if (num > 0)
            {
                // The range covers only the current subset of data unless the union-all-pages flag
                // of the axis carrying the bins is set.
                boolean subset = (orientation == VERTICAL ?
                        !xUnionAllPages : !yUnionAllPages);
                DataRange range = makeContinuousRange(xvalueVar, Roles.MIDPOINT,
                        subset);
                double min = ((ContinuousRange) range).getMin();
                double max = ((ContinuousRange) range).getMax();
                double halfbin1 = 0.0, halfbin2 = 0.0;
                // Binned ranges are defined by bin size plus first and last midpoints, so
                // edge-based X values are shifted by half a bin to become midpoints.
                if (binAxis)
                {
                    SimpleBinnedRange sbr = new SimpleBinnedRange();
                    sbr.setEndLabels(endLabels);
                    result = sbr;
                    sbr.setBinSize(constBinSize);
                    switch (xValues)
                    {
                        case LEFTPOINTS:
                            sbr.setFirstMidpoint(min + constBinSize / 2.0);
                            sbr.setLastMidpoint(max + constBinSize / 2.0);
                            break;
                        case RIGHTPOINTS:
                            sbr.setFirstMidpoint(min - constBinSize / 2.0);
                            sbr.setLastMidpoint(max - constBinSize / 2.0);
                            break;
                        case MIDPOINTS:
                        default:
                            sbr.setFirstMidpoint(min);
                            sbr.setLastMidpoint(max);
                            break;
                    }
                }
                else
                {
                    // A continuous range is widened so whole bins fit: by one bin on the side the
                    // edges leave open, or by half a bin on both sides for midpoints.
                    switch (xValues)
                    {
                        case LEFTPOINTS:
                            max += constBinSize;
                            break;
                        case RIGHTPOINTS:
                            min -= constBinSize;
                            break;
                        case MIDPOINTS:
                        default:
                            min -= constBinSize / 2;
                            max += constBinSize / 2;
                            break;
                    }
                    result = new ContinuousRange(min, max);
                }
                // A binned range gets a continuous dual built from it, so a continuous view of the
                // same bins is available.
                if (binAxis)
                {
                    ContinuousRange cr =
                            new ContinuousRange(((DataRange) result));
                    ((DataRange) result).setDual(cr);
                }
                if (xvalueVar instanceof NumericVectorVariable)
                    ((DataRange) result).setLabel(xvalueVar.getLabel());
            }
            else
                result = null;
        }
        return (DataRange) result;
    }

    /** Gets the range for the dependent variable (as currently set via
    <code>orientation</code>). */
    protected DataRange getDepRange()
    {
        // Builds the response range and widens it to include the baseline: responses from 3 to 8
        // with baseline 0 give 0 to 8, and responses from -5 to -1 give -5 to 0. Returns null
        // without responses.
        DataRange range = null;
        if (responseVar != null)
        {
            int num = responseVar.getValueCount();
            if (num > 0)
            {
                boolean subset = (orientation == VERTICAL ?
                        !yUnionAllPages : !xUnionAllPages);
                range = makeContinuousRange(responseVar, Roles.RESPONSE, subset);
                double min = ((ContinuousRange) range).getMin();
                double max = ((ContinuousRange) range).getMax();
                range = new ContinuousRange
                        (Math.min(baseline,min), Math.max(baseline,max));
                range.setLabel(responseVar.getLabel());
            }
            else
                range = null;
        }
        return range;
    }

    /**
     * Gets the default bin size.
     * @return the default bin size
     */
    public double getDefaultBinSize()
    {
        return defaultBinSize;
    }

    /**
     * Gets the baseline.  The default is 0.0.
     * @return the baseline
     */
    public double getBaseline()
    {
        return baseline;
    }

    /**
     * Gets the the overlay's orientation.  Possible values are
     * <code>HORIZONTAL</code> and <code>VERTICAL</code>;
     * default is <code>VERTICAL</code>.
     * @return the overlay's orientation
     */
    public byte getOrientation()
    {
        return orientation;
    }

    /**
     * Sets the overlay's orientation.
     * @param value the orientation
     *    (<code>HORIZONTAL</code> or <code>VERTICAL</code>)
     */
    public void setOrientation(byte value)
    {
        orientation = value;
    }

    /**
     * Tells whether the area defined by bars is filled.
     * @return whether the area defined by bars is filled
     */
    public boolean isFillOn()
    {
        return fillOn;
    }

    /**
     * Set whether the area defined by bars is filled.
     * @param b whether the area defined by bars is filled
     */
    public void setFillOn(boolean b)
    {
        fillOn = b;
    }

    /**
     * Sets the overlay fill attributes.
     * @param fs fill attributes
     */
    public void setFillStyle(FillAttrs fs)
    {
        fillStyle = fs;
    }

    /**
     * Gets the overlay fill attributes.
     * @return fill attributes
     */
    public FillAttrs getFillStyle()
    {
        return fillStyle;
    }

    /**
     * Tells whether the edge of bars is marked with a line.
     * The line attributes are defined by the edge style.
     * @return whether the edge of bars is marked with a line
     */
    public boolean isEdgeOn()
    {
        return edgeOn;
    }

    /**
     * Sets whether the edge of bars is marked with a line.
     * The line attributes are defined by the edge style.
     * @param b whether the edge of bars is marked with a line
     */
    public void setEdgeOn(boolean b)
    {
        edgeOn = b;
    }

    /**
     * Gets the overlay edge line attributes.  These include the color,
     * dash pattern, and width.
     * @return edge line attributes
     */
    public LineAttrs getEdgeStyle()
    {
        return edgeStyle;
    }

    /**
     * Sets the overlay edge line attributes.  These include the color,
     * dash pattern, and width.
     * @param s edge line attributes
     */
    public void setEdgeStyle(LineAttrs s)
    {
        edgeStyle = s;
    }

    /**
     * Gets the bar edge color.
     * @return the color of the bar edges
     */
    public Color getEdgeColor()
    {
        return edgeStyle.getColor();
    }

    /**
     * Sets the bar edge color.
     * @param c the bar edge color
     */
    public void setEdgeColor(Color c)
    {
        edgeStyle.setColor(c);
    }

    /**
     * Set whether to fill the bars with a pattern.
     * @param b whether to fill the bars with a pattern
     * @see FillPatternAttrs
    */
    public void setFillPatternOn(boolean b) {
        fillPatternOn = b;
    }

    /**
     * Test whether the bars are filled with a pattern.
     * @return whether the bars are filled with a pattern
     * @see FillPatternAttrs
   */
    public boolean isFillPatternOn() {
        return fillPatternOn;
    }

    /**
     * Set the fill pattern attributes.
     * @param s fill pattern type
     * @see FillPatternAttrs
     */
    public void setFillPatternStyle(FillPatternAttrs s) {
        fillPatternStyle = s;
    }

    /**
     * Returns the fill pattern attributes.
     * @return fill pattern type
     * @see FillPatternAttrs
     */
    public FillPatternAttrs getFillPatternStyle() {
        return fillPatternStyle;
    }

    /**
     * Returns the <code>DataRange</code> of the specified dimension.
     * @param dimension StatGraph constant for a dimension
     * @return DataRange of that dimension
     */
    public DataRange getDataRange(byte dimension)
    {
        if (dimension == 1)
            return xRange;
        else if (dimension == 2)
            return yRange;
        else if (dimension == 4)
            return colorRange;
        else if (dimension == 17)
            return lineColorRange;
        else if (dimension == 15)
            return lineRange;

        return null;
    }

    /**
     * Return the amount of space the overlay wants reserved in the
     * inner margin of the chart area.  The overlay can exceed
     * the inner margin.
     * Label space may be required if <code>isShowLabel</code> returns true.
     * @return the desired inner margin size in pixels
     */
    public Insets getPreferredInnerMargin()
    {
        // Starts from the parent's margins and grows them so value labels fit beside the bars. It
        // also sets extraPadding and the rotate, split and drop flags that the next network build
        // uses. When labels are shown it needs labelVar and responseVar.
        Insets im = super.getPreferredInnerMargin();
        if (!showLabel)
            return im;
        int left = im.left;
        int right = im.right;
        int top = im.top;
        int bottom = im.bottom;
        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        // label padding scales with the gap scale factor
        extraPadding = (int) Math.ceil(fm.getHeight() * (0.15 *
                StatGraph.gapScaleFactor));

        // With a font height of 14 and a gap scale factor of 1, extraPadding is ceil(2.1) = 3,
        // doubled to 6 for horizontal bars.
        if (getOrientation() == HORIZONTAL)
            extraPadding *= 2; // for horizontal barcharts x offset of labels should be doubled so that they don't overlap with the bar chart itself.
        // fmHeight and longestWidth include padding on both sides; with height 14 and padding 3,
        // fmHeight is 20.
        int fmHeight = fm.getHeight() + 2*extraPadding;
        int longestWidth = 0;
        // Finds the widest trimmed formatted label in pixels, skipping missing labels.
        for (int i = 0; i < labelVar.getValueCount(); i++) {
          try {
            String s;
            if (numericLabel)
                s = ((NumericVariable) labelVar).formattedValue.
                  getValue(i).trim();
            else
                s = ((StringVariable) labelVar).formattedValue.
                  getValue(i).trim();
            int w = fm.stringWidth(s);
            if (w > longestWidth)
                longestWidth = w;
          } catch (MissingValueException mve) {}
        }
        longestWidth += 2*extraPadding;

        ((NumericVariable) responseVar).getMin();
        // The largest response decides how far the tallest label reaches past the end of the
        // response axis.
        double max =  ((NumericVariable) responseVar).getMax();

        // For vertical bars, the fit policy decides whether labels wider than a bin are rotated or
        // split: under AUTO, numeric labels rotate and others split, and under the split policies
        // labels split without a collision test.
        if (getOrientation() == VERTICAL) {
            // Reset the label fit flags.
            labelRotated = false;
            labelDropped = false;
            dataLabelSplit = false;

            if (dataLabelFitPolicy == DATALABEL_FIT_AUTO &&
                areLabelsColliding(longestWidth - 2*extraPadding, xEncoder,
                                   false)) {
                // Numeric labels are rotated ninety degrees; other labels
                // are split into lines.
                if (numericLabel)
                    labelRotated = true;
                else
                    dataLabelSplit = true;
            }
            else if (dataLabelFitPolicy == DATALABEL_FIT_ROTATE &&
                     areLabelsColliding(longestWidth - 2*extraPadding, xEncoder, false))
                labelRotated = true;
            else if (dataLabelFitPolicy == DATALABEL_FIT_SPLIT ||
                     dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS)
                dataLabelSplit = true;

            // A rotated label needs only its height across the bar; under AUTO it is dropped when
            // even that collides, and then the parent's margins are returned unchanged.
            if (labelRotated) {
                // If the label is rotated, check again to see if the height will fit.
                labelDropped = dataLabelFitPolicy == DATALABEL_FIT_AUTO &&
                  areLabelsColliding(fmHeight - 2*extraPadding, xEncoder, true);
                if (labelDropped) // Bail early.
                    return im;
                // Double the padding to avoid clipping rotated labels.
                longestWidth += 2 * extraPadding;
                fmHeight += 2 * extraPadding;
                extraPadding *= 2;
                // On the first fitting the compact and non-compact margins are blended 30 to 70;
                // for example tops of 40 and 20 give 0.3×40 + 0.7×20 = 26.
                if (initialFitting) {
                    // On the initial fitting, blend the non-compact and
                    // compact margins.
                    Insets im1 = getInnerMarginWithRotatedLabels(longestWidth, fmHeight,
                                                           im, false);
                    Insets im2 = getInnerMarginWithRotatedLabels(longestWidth, fmHeight,
                                                           im, true);
                    double wt1 = .3, wt2 = .7;
                    return new Insets(
                        (int)(im1.top * wt1 + im2.top * wt2),
                        (int)(im1.left * wt1 + im2.left * wt2),
                        (int)(im1.bottom * wt1 + im2.bottom * wt2),
                        (int)(im1.right * wt1 + im2.right * wt2));
                }
                Insets im2 = getInnerMarginWithRotatedLabels(longestWidth, fmHeight,
                                                       im, true);
                return im2;
            }
            else if (dataLabelSplit) {
                // Split the labels into lines that fit the bar width.
                return getInnerMarginWithSplittedLabels(im, !initialFitting);
            }

            // ratio is pixels per response unit. For input 0 to 100 mapped onto 0 to 400 pixels,
            // ratio is 4, so a largest response of 98 leaves 8 pixels; with fmHeight 20 the top
            // grows by 12.
            ContinuousRangeToNumericMap map =
                    (ContinuousRangeToNumericMap) yEncoder.getValueMap();
            double ratio = Math.abs((map.getOutputMax() - map.getOutputMin()) /
                                    (map.getInputMax() - map.getInputMin()));
            if (yEncoder.isReversed()) {
              double space = (map.getInputMin() - max) * ratio;
              if (space < fmHeight)
                  bottom += fmHeight - space;
            } else {
              double space = (map.getInputMax() - max) * ratio;
              if (space < fmHeight)
                  top += fmHeight - space;
            }

            // Compact sizing measures each label centred on its bar's mapped midpoint and widens
            // the left or right margin by the farthest overhang past the axis ends.
            if (compact && !initialFitting) {
              // Widen the left and right margins so the labels centered on
              // the bars fit inside the chart area.
              map = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
              double leftmost = xEncoder.getOutputMin();
              double rightmost = xEncoder.getOutputMax();
              double startOffset = 0.0;
              double endOffset = 0.0;
              for (int i = 0; i < labelVar.getValueCount(); i++) {
                  try {
                      String s;
                      if (numericLabel)
                          s = ((NumericVariable) labelVar).formattedValue.getValue(i).trim();
                      else
                          s = ((StringVariable) labelVar).formattedValue.getValue(i).trim();
                      double w = Math.ceil(fm.stringWidth(s) * 0.5);
                      w += extraPadding;
                      double xv = xvalueVar.value.getValue(i);
    	              switch (xValues)
    	              {
    	                  case LEFTPOINTS:
    	                  xv += constBinSize / 2.0;
    	                  break;
    	                  case RIGHTPOINTS:
    	                  xv -= constBinSize / 2.0;
    	                  break;
    	                  default:
    	                  break;
    	              }
                      double x = map.getValue(xv);
                      startOffset = Math.max(startOffset, leftmost - (x - w));
                      endOffset = Math.max(endOffset, x + w - rightmost);
                  } catch (MissingValueException mve) {}
              }
              left = Math.max(left, (int) Math.ceil(startOffset));
              right = Math.max(right, (int) Math.ceil(endOffset));
            }
            else {
                // Non-compact sizing assumes the widest label sits at the first and last bars and
                // widens a side by half that width minus the space already there.
                int halfWidth = (int)Math.ceil(longestWidth * .5);
                double space = getFirstLabelOffset();
                if (space < halfWidth)
                    left = Math.max(left, halfWidth-(int)space);
                space = getLastLabelOffset();
                if (space < halfWidth)
                    right = Math.max(right, halfWidth-(int)space);
            }
        }
        else {
            // Add the width of the label to the bar length and widen the
            // margin if it doesn't fit.
            labelDropped = areLabelsColliding(fmHeight - 2*extraPadding, yEncoder, true);
            // Horizontal bars never rotate labels; when the label height does not fit across a
            // bar, labels are dropped and the parent's margins are returned.
            if (labelDropped)
                return im;
            ContinuousRangeToNumericMap map =
                    (ContinuousRangeToNumericMap) xEncoder.getValueMap();

            // Compact horizontal sizing places each label after its mapped response and widens the
            // left margin on a reversed axis, or the right margin otherwise, by the largest
            // overhang.
            if (compact && !initialFitting) {
                double leftmost = xEncoder.getOutputMin();
                double rightmost = xEncoder.getOutputMax();
                double startOffset = 0.0;
                double endOffset = 0.0;

                for (int i = 0; i < labelVar.getValueCount(); i++) {
                    try {
                        String s;
                        if (numericLabel)
                            s = ((NumericVariable) labelVar).formattedValue.getValue(i).trim();
                        else
                            s = ((StringVariable) labelVar).formattedValue.getValue(i).trim();
                        double w = fm.stringWidth(s) + 2*extraPadding;
                        double xv = ((NumericVariable) responseVar).value.getValue(i);
                        double x = map.getValue(xv);

                        if (xEncoder.isReversed())
                            startOffset = Math.max(startOffset,
                                                   leftmost - (x - w));
                        else
                            endOffset = Math.max(endOffset,
                                                 x + w - rightmost);
                    } catch (MissingValueException mve) {}
                }
                left += (int) Math.ceil(startOffset);
                right += (int) Math.ceil(endOffset);
            } else {
                // Non-compact horizontal sizing uses the largest response and the widest label;
                // with 5 pixels per unit, a largest response of 96 on an axis ending at 100 leaves
                // 20 pixels, so a 30-pixel label grows the right margin by 10.
                double ratio = Math.abs((map.getOutputMax() - map.getOutputMin()) /
                                              (map.getInputMax() - map.getInputMin()));
                if (xEncoder.isReversed()) {
                    double space = (map.getInputMin() - max) * ratio;
                    if (space < longestWidth)
                        left += longestWidth - space;
                } else {
                    double space = (map.getInputMax() - max) * ratio;
                    if (space < longestWidth)
                        right += longestWidth - space;
                }
            }
            // Half a label height must fit beyond the first and last bars along the bin axis,
            // which is vertical for horizontal bars, so top and bottom grow when the bars sit
            // closer to the ends.
            int halfHeight = (int)Math.ceil(fmHeight * .5);
            double space = getLastLabelOffset();
            if (space < halfHeight)
                top = Math.max(top, halfHeight - (int)space);
	    space = getFirstLabelOffset();
            if (space < halfHeight)
                bottom = Math.max(bottom, halfHeight - (int)space);
        }

        return new Insets(top, left, bottom, right);
    }

    // Returns the distance between the first bar and the start of the
    // encoder's scale.
    private double getFirstLabelOffset() {
        // Returns the pixel distance from the bin axis's output start to the first bar's midpoint,
        // or 0 when that axis has no range. On a reversed axis the first bar is the largest X
        // value.
        PositionEncoder encoder;
        if (getOrientation() == VERTICAL) {
            if (xRange == null) return 0.0;
            encoder = xEncoder;
        }
        else {
            if (yRange == null) return 0.0;
            encoder = yEncoder;
        }
        double min = encoder.isReversed() ?
                xvalueVar.getMax() :
                xvalueVar.getMin();
        switch (xValues)
        {
            case LEFTPOINTS:
            min += constBinSize / 2.0;
            break;
            case RIGHTPOINTS:
            min -= constBinSize / 2.0;
            break;
            default:
            break;
        }
        ContinuousRangeToNumericMap map =
                (ContinuousRangeToNumericMap) encoder.getValueMap();
        double inputMin = map.getInputMin();
        // A midpoint below the scale start is stepped up by whole bins until it lies inside; with
        // midpoint 5, input minimum 12 and bin size 5, it moves 5, 10, 15 and stops at 15.
        if (min < inputMin)
            for(; min < inputMin; min+=constBinSize);
        return map.getValue(min) - map.getOutputMin();
    }

    // Returns the distance between the last bar and the end of the
    // encoder's scale.
    private double getLastLabelOffset() {
        // Mirror of getFirstLabelOffset for the far end: the distance from the last bar's midpoint
        // to the output end, stepping down by whole bins while the midpoint lies past the scale
        // end.
        PositionEncoder encoder;
        if (getOrientation() == VERTICAL) {
            if (xRange == null) return 0.0;
            encoder = xEncoder;
        }
        else {
            if (yRange == null) return 0.0;
            encoder = yEncoder;
        }
        double max = encoder.isReversed() ?
                xvalueVar.getMin() :
                xvalueVar.getMax();
        switch (xValues)
        {
            case LEFTPOINTS:
            max += constBinSize / 2.0;
            break;
            case RIGHTPOINTS:
            max -= constBinSize / 2.0;
            break;
            default:
            break;
        }
        ContinuousRangeToNumericMap map =
                (ContinuousRangeToNumericMap) encoder.getValueMap();
        double inputMax = map.getInputMax();
        if (max > inputMax)
            for(; max > inputMax; max-=constBinSize);
        return map.getOutputMax() - map.getValue(max);
    }

    /**
     * Returns true as soon as one bar is no wider than its label. On a log axis each bar's pixel
     * width is computed from its own edges, taking X values as midpoints. With fixedLabelWidth the
     * given width is used for every bar; otherwise each label's own string width is used.
     */
    private boolean areLabelsColliding(double labelWidth,
                                       PositionEncoder encoder,
                                       boolean fixedLabelWidth) {
        // Tells whether any label is at least as wide as its bar.
        ContinuousRangeToNumericMap crnm =
                (ContinuousRangeToNumericMap) encoder.getValueMap();
        if (crnm instanceof ContinuousRangeToLogarithmicMap) {
            ContinuousRangeToNumericMapper leftMapper =
                    new ContinuousRangeToNumericMapper();
            leftMapper.setMap(crnm);

            ContinuousRangeToNumericMapper rightMapper =
                    new ContinuousRangeToNumericMapper();
            rightMapper.setMap(crnm);

            Calculator left = new Calculator("inA-inB/2");
            left.inA.connectFrom(xvalueVar.value);
            left.inB.setValue(constBinSize);
            leftMapper.input.connectFrom(left);

            Calculator right = new Calculator("inA+inB/2");
            right.inA.connectFrom(xvalueVar.value);
            right.inB.setValue(constBinSize);
            rightMapper.input.connectFrom(right);

            Calculator width = new Calculator("inB-inA");
            width.inA.connectFrom(leftMapper);
            width.inB.connectFrom(rightMapper);

            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            int n = xvalueVar.getValueCount();
            for(int i = 0; i < n; i++) {
                try {
                    double w;
                    if (fixedLabelWidth)
                        w = labelWidth;
                    else {
                        String s;
                        if (numericLabel)
                            s = ((NumericVariable) labelVar).
                              formattedValue.getValue(i).trim();
                        else
                            s = ((StringVariable) labelVar).
                              formattedValue.getValue(i).trim();
                        w = fm.stringWidth(s);
                    }
                    if (width.getValue(i) <= w)
                        return true;
                } catch (MissingValueException mve) {}
            }
            return false;
        }
        // On a non-log axis every bin has the same pixel width, so one bin is measured from 0; at
        // 10 pixels per unit with bin size 2 the bar is 20 pixels, and a 20-pixel label already
        // counts as colliding.
        double x1 = crnm.getValue(0.0);
        double x2 = crnm.getValue(constBinSize);
        double barSize = Math.abs(x2 - x1);
        if (barSize <= labelWidth)
            return true;
        return false;
    }

    /**
     * Margins for vertical bars whose labels are turned ninety degrees, so each label's text width
     * lies along the response axis and its height lies across the bar.
     */
    private Insets getInnerMarginWithRotatedLabels(int longestWidth, int fmHeight,
                                                   Insets initialIM,
                                                   boolean compact) {
        int top = initialIM.top;
        int left = initialIM.left;
        int bottom = initialIM.bottom;
        int right = initialIM.right;
        ContinuousRangeToNumericMap map =
          (ContinuousRangeToNumericMap) yEncoder.getValueMap();
        // Compact mode measures each label past its own mapped response. Responses mapped outside
        // the output range, beyond the ZERO_VALUE tolerance, are skipped because their bars do not
        // end inside the plot.
        if (compact) {
            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            double bottommost = yEncoder.getOutputMin();
            double topmost = yEncoder.getOutputMax();
            double startOffset = 0.0;
            double endOffset = 0.0;
            for (int i = 0; i < labelVar.getValueCount(); i++) {
                try {
                    String s;
                    if (numericLabel)
                        s = ((NumericVariable) labelVar).formattedValue.getValue(i).trim();
                    else
                        s = ((StringVariable) labelVar).formattedValue.getValue(i).trim();
                    double w = fm.stringWidth(s) + 2*extraPadding;
                    double yv = responseVar.value.getValue(i);
                    double y = map.getValue(yv);
                    if (y < bottommost - ZERO_VALUE || y > topmost + ZERO_VALUE)
                        continue;
                    if (yEncoder.isReversed())
                        startOffset = Math.max(startOffset, bottommost - (y - w));
                    else
                        endOffset = Math.max(endOffset, y + w - topmost);
                } catch (MissingValueException mve) {}
            }
            bottom += (int) Math.ceil(startOffset);
            top += (int) Math.ceil(endOffset);
        } else {
            // Support reversed axes.
            double ratio = Math.abs((map.getOutputMax() - map.getOutputMin()) /
                                    (map.getInputMax() - map.getInputMin()));
            double max =  ((NumericVariable) responseVar).getMax();
            if (yEncoder.isReversed()) {
                double space = (map.getInputMin() - max) * ratio;
                if (space < longestWidth)
                    bottom += longestWidth - space;
            }
            else {
                double space = (map.getInputMax() - max) * ratio;
                if (space < longestWidth)
                    top += longestWidth - space;
            }
        }

        // Half the rotated label's height plus the chart's extra padding must fit beyond the first
        // and last bars, which for vertical bars means the right and left margins.
        int halfHeight = (int)Math.ceil(fmHeight * .5) + StatGraph.getExtraPadding();
        // Make room at the ends for the rotated labels.
        double space = getLastLabelOffset();
        if (space < halfHeight)
            right = Math.max(right, halfHeight - (int)space);
        space = getFirstLabelOffset();
        if (space < halfHeight)
            left = Math.max(left, halfHeight - (int)space);
        return new Insets(top, left, bottom, right);
    }

    /**
     * Splits labels wider than one bin into several lines, stores the resulting text in
     * splitDataLabelPipe, and sizes margins from the split heights and widths. The pipe gets
     * exactly one entry per label row, empty when the label is missing, so it lines up with the
     * bars.
     */
    private Insets getInnerMarginWithSplittedLabels(Insets initialIM, boolean compact) {
        int top = initialIM.top;
        int left = initialIM.left;
        int bottom = initialIM.bottom;
        int right = initialIM.right;

        splitDataLabelPipe = new StringVector();

        ContinuousRangeToNumericMap crnm =
                (ContinuousRangeToNumericMap) xEncoder.getValueMap();
        double splitWidth = Math.abs(crnm.getValue(constBinSize) -
                                     crnm.getValue(0.0));
        boolean splitAlways = dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS;
        double h;
        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        ContinuousRangeToNumericMap map =
                (ContinuousRangeToNumericMap) yEncoder.getValueMap();
        double bottommost = yEncoder.getOutputMin();
        double topmost = yEncoder.getOutputMax();
        double startOffset = 0.0;
        double endOffset = 0.0;
        double[] labelW = new double[labelVar.getValueCount()];
        double longestWidth = 0.0;
        for (int i = 0; i < labelVar.getValueCount(); i++) {
            try {
                String s = numericLabel ?
                  ((NumericVariable) labelVar).formattedValue.getValue(i).trim() :
                  ((StringVariable) labelVar).formattedValue.getValue(i).trim();
                double w = fm.stringWidth(s);
                h = fm.getHeight();
                // Only labels of at least two characters are split, and only when the policy
                // always splits or the label is wider than one bin in pixels.
                if (s.length() >= 2 && (splitAlways || w > splitWidth))
                {
                    String[] labs = splitLabel(s, splitAlways, splitWidth,
                                               dataLabelSplitCharDrop,
                                               dataLabelSplitChar, fm);
                    // A result differing from the original replaces the label with its lines
                    // joined by newlines. Width becomes the widest line and height the line height
                    // times the line count; three lines at 14 pixels give 42 before padding.
                    if (labs.length >= 2 || !labs[0].equals(s)) {
                        s = labs[0];
                        w = fm.stringWidth(s);
                        for (int j = 1; j < labs.length; j++) {
                            w = Math.max(w, fm.stringWidth(labs[j]));
                            s += '\n';
                            s += labs[j];
                        }
                        h *= labs.length;
                    }
                }
                splitDataLabelPipe.addValue(s);
                labelW[i] = w;
                h += 2 * extraPadding;
                longestWidth = Math.max(longestWidth, w);
            } catch (MissingValueException mve) {
                splitDataLabelPipe.addValue("");
                labelW[i] = 0.0;
                h = 0.0;
            }
            // Each label's height, padding included, is added past its mapped response; only
            // responses inside the output range are counted, toward the bottom on a reversed axis
            // and the top otherwise.
            try {
                double yv = responseVar.value.getValue(i);
                double y = map.getValue(yv);
                if (!(y < bottommost - ZERO_VALUE || y > topmost + ZERO_VALUE)) {
                    if (yEncoder.isReversed())
                        startOffset = Math.max(startOffset,
                                               bottommost - (y - h));
                    else
                        endOffset = Math.max(endOffset, y + h - topmost);
                }
            } catch (MissingValueException mve) {}
        }
        bottom += (int) Math.ceil(startOffset);
        top += (int) Math.ceil(endOffset);

        // Compact mode uses each label's split width centred on its bar midpoint; non-compact mode
        // uses the widest split label at the first and last bars.
        if (compact) {
            // Widen the left and right margins so the labels centered on
            // the bars fit inside the chart area.
            map = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
            double leftmost = xEncoder.getOutputMin();
            double rightmost = xEncoder.getOutputMax();
            startOffset = 0.0;
            endOffset = 0.0;
            for (int i = 0; i < labelVar.getValueCount(); i++) {
                try {
                    double w = Math.ceil(labelW[i] * 0.5);
                    w += extraPadding;
                    double xv = xvalueVar.value.getValue(i);
                    switch (xValues)
                    {
                        case LEFTPOINTS:
                        xv += constBinSize / 2.0;
                        break;
                        case RIGHTPOINTS:
                        xv -= constBinSize / 2.0;
                        break;
                        default:
                        break;
                    }
                    double x = map.getValue(xv);
                    startOffset = Math.max(startOffset, leftmost - (x - w));
                    endOffset = Math.max(endOffset, x + w - rightmost);
                } catch (MissingValueException mve) {}
            }
            left = Math.max(left, (int) Math.ceil(startOffset));
            right = Math.max(right, (int) Math.ceil(endOffset));
        } else {
            int halfWidth = (int)Math.ceil(longestWidth * .5);
            double space = getFirstLabelOffset();
            if (space < halfWidth)
                left = Math.max(left, halfWidth-(int)space);
            space = getLastLabelOffset();
            if (space < halfWidth)
                right = Math.max(right, halfWidth-(int)space);
        }
        return new Insets(top, left, bottom, right);
    }


    /**
     * Return the preferred offsets for the specified dimension.
     * @param dimension the dimension (HORIZONTAL or VERTICAL) to get the
     *    offset for
     * @return the preferred offset for that dimension
     */
    public double getPreferredOffset(byte dimension)
    {
        // Returns the pixel offset to leave at the ends of the bin axis for the given dimension,
        // or 0 when that dimension does not carry the bins. For a continuous bin axis it is a
        // quarter of one bin's pixel width at the range start; a bin of 10 units mapped onto 40
        // pixels gives 10.
        double scale = 0;
        if (!binAxis)
        {

            if (dimension == 1)
            {
                if (orientation == VERTICAL && xRange != null &&
                        xEncoder.getValueMap() instanceof
                        ContinuousRangeToNumericMap)
                {
                    ContinuousRangeToNumericMap vm = (ContinuousRangeToNumericMap)
                            xEncoder.getValueMap();
                    double min = ((ContinuousRange) xRange).getMin();
                    double binWidth = vm.getValue(min + constBinSize) - vm.getValue(min);
                    return 0.25 * binWidth;
                }
            }
            else if (orientation == HORIZONTAL && yRange != null &&
                    yEncoder.getValueMap() instanceof
                    ContinuousRangeToNumericMap)
            {
                ContinuousRangeToNumericMap vm = (ContinuousRangeToNumericMap)
                        yEncoder.getValueMap();
                double min = ((ContinuousRange) yRange).getMin();
                double binWidth = vm.getValue(min + constBinSize) - vm.getValue(min);
                return 0.25 * binWidth;
            }
            return scale;
        }

        SimpleBinnedRange mr = null;
        PositionEncoder ec = null;
        if (dimension == 1 && orientation == VERTICAL && xEncoder != null)
        {
            ec = xEncoder;
            mr = (SimpleBinnedRange) xRange;
            if (xEncoder.getInput() instanceof SimpleBinnedRange)
                mr = (SimpleBinnedRange) xEncoder.getInput();
        }
        else if (dimension == 2 && orientation == HORIZONTAL && yEncoder != null)
        {
            ec = yEncoder;
            mr = (SimpleBinnedRange) yRange;
            if (yEncoder.getInput() instanceof SimpleBinnedRange)
                mr = (SimpleBinnedRange) yEncoder.getInput();
        }
        else
            return scale;
        if (mr != null)
        {
            // The default interval is the axis length divided by the bin count; limits 0 to 400
            // with 8 bins give 50, so the offset is 12.5.
            int bcnt = mr.getNumBins();
            double interval = (ec.getUpperLimit() - ec.getLowerLimit()) / bcnt;
            if (bcnt > 1 && ec.getInput() instanceof ContinuousRange)
            {
                ContinuousRangeToNumericMap vm = (ContinuousRangeToNumericMap)
                        ec.getValueMap();
                double first = mr.getFirstMidpoint() - mr.getBinSize() / 2;
                double last = mr.getLastMidpoint() + mr.getBinSize() / 2;
                // When the encoder's input range differs from the bins at either end, the interval
                // is measured between the first and last mapped midpoints instead. It returns 0
                // when the input range extends past the bins at both ends.
                if (first > vm.getInputMin() || last < vm.getInputMax())
                {
                    if (vm.getInputMin() < first && vm.getInputMax() > last)
                        return scale;
                    interval = (vm.getValue(mr.getLastMidpoint()) -
                            vm.getValue(mr.getFirstMidpoint())) / (bcnt - 1);
                }
            }
            scale = 0.25 * interval;
        }
        return scale;
    }

    /**
     * Gets the suggested inner margin.  Used as a starting point only; a call to
     * <code>getPreferredInnerMargin</code> usually follows this call.
     * @return the desired inset in pixels
     */
    public Insets getInitialInnerMargin()
    {
        // Starting margins reserve 5 pixels at the end of the response axis the bars grow toward,
        // on the bottom or top for vertical bars and on the left or right for horizontal ones,
        // plus 5 pixels on the right or top.
        int top=0;
        int bottom=0;
        int left=0;
        int right=0;

        if (getOrientation() == VERTICAL) {
            if (yEncoder.isReversed()) {
                top = 0;
                bottom = 5;
            } else {
                top = 5;
                bottom = 0;
            }
            left = 0;
            right = 5;
        } else {
            if (xEncoder.isReversed()) {
                right = 0;
                left = 5;
            } else {
                right = 5;
                left = 0;
            }
            top = 5;
            bottom = 0;
        }

        return new Insets(top, left, bottom, right);
    }


    /** GroupedAttrs methods
     */

    /** Add or returns line patterns (array for grouped bar or histogram chart).
     * @return a line pattern
     */
    public int[] getLinePatterns() {
        // One pattern per unique LINE value, in the order the group order asks for. A group
        // attribute map pattern wins unless it is -1, in which case the LINE encoder's style for
        // that value is used; without a LINE column the edge style's single pattern is returned.
        if (!model.isAvailable(Roles.LINE))
            return new int[] {edgeStyle.getLinePattern()};

        LineAttrs[] ll = lineEncoder.styleArray;
        HashMap ht = lineEncoder.styleList;

        int sort = 0;
        if (groupOrder == 1)
            sort = 1;
        else if (groupOrder == 2)
            sort = 2;

        String[] values = getUniqueValues(Roles.LINE, sort);
        int[] pattern = new int[values.length];
        for (int i=0; i<values.length; i++) {
            pattern[i] = -1;
            String gval = values[i];
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper =
                  (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                pattern[i] = groupAttrMapper.getLinePattern(gval);
            }
            if (pattern[i] == -1)
                pattern[i] = ((LineAttrs) ht.get(gval)).getLinePattern();
        }
        return pattern;
    }

    /** Add or returns line widths (array for grouped histogram chart).
     * @return a line width.
     */
    public int[] getLineWidths() {
        // Group attribute thickness is used only while useLineThickness is off; otherwise a single
        // width is returned, 1 when edges are off.
        if (!useLineThickness && hasAttrVar("GROUP"))
            return getDAttrLineThickness("GROUP",getGroupValues(),
              getEdgeStyle().getWidth());
        return new int[] {isEdgeOn() ? getEdgeStyle().getWidth() :
          1};
    }

    /** Add or returns line colors (array for grouped bar or histogram chart).
     * @return a line color
     */
    public Color[] getLineColors() {
        // An empty array means no edge colors for the legend. With a LINECOLOR column, each
        // value's color comes from the group attribute map when it gives one, else from the line
        // color encoder's color list.
        if (!isEdgeOn())
            return new Color[0];
        if (!model.isAvailable(Roles.LINECOLOR))
            return new Color[] {getEdgeColor()};

        HashMap ht = lineColorEncoder.colorList;

        String[] values = getLineColorValues();
        Color[] colors = new Color[values.length];
        for (int i=0; i<values.length; i++) {
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper =
                  (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                Color c = groupAttrMapper.getLineColor(values[i]);
                if (c != null)
                    colors[i] = applyDataTransparency(c);
                else
                    colors[i] = (Color) ht.get(values[i]);
            } else
                colors[i] = (Color) ht.get(values[i]);
        }
        return colors;
    }

    /** Add or returns group values for attribute options (usually INCLUDEMISSINGGROUP=ON)
     * default variable is the GROUP column
     * @return array of group values
     */
    public String[] getGroupValues() {
        // Returns null without groups. For group order 1 or 2 the values are sorted ascending or
        // descending; otherwise they come in unsorted unique order.
        if (groupVar == null)
            return null;

        if (groupOrder == 1 ||
          groupOrder == 2)
            return getUniqueGroupValues(Roles.GROUP, groupOrder ==
              1 ? 1 :
                2);

        return getUniqueValues(Roles.GROUP);
    }

    /** Add or returns fill colors (array for grouped bar or histogram chart).
     * @return a fill color
     */
    public Color[] getFillColors() {
        // Unfilled and unmapped cases delegate to getFillColors with null or the fill style.
        // Otherwise each COLOR value's color comes from the group attribute map, with the same
        // transparency choice as the bars, or from the color encoder's list.
        if (!isFillOn())
            return getFillColors(null);

        if (colorVar == null || colorEncoder == null)
            return getFillColors(fillStyle);

        HashMap ht = colorEncoder.colorList;

        int sort = 0;
        if (groupOrder == 1)
            sort = 1;
        else if (groupOrder == 2)
            sort = 2;

        String[] values = getUniqueValues(Roles.COLOR,sort);
        Color[] colors = new Color[values.length];
        for (int i=0; i<values.length; i++) {
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper =
                  (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                Color c = groupAttrMapper.getFillColor(values[i]);
                if (c != null)
                    if (useFillTransparency)
                        colors[i] = applyDataTransparency(c,
                          fillStyle.getTransparency());
                    else
                        colors[i] = applyTransparency(c,groupAttrMapper.
                          getFillTransparency(values[i]));
                else
                    colors[i] = (Color) ht.get(values[i]);
            } else
                colors[i] = (Color) ht.get(values[i]);
        }
        return colors;
    }

    /** Add or returns fill pattern values (array for grouped bar or histogram 
        chart).
     * @return a fill pattern type
     */
    public int[] getFillPatterns() {
        // An empty array means no pattern legend. With a pattern encoder, there is one pattern per
        // unique FILLPATTERN value from its list; otherwise the fill pattern style's single
        // pattern is used.
        if(!isFillPatternOn())
            return new int[0];

	int[] pat;
        if (fillPatternEncoder != null) {
            HashMap ht = fillPatternEncoder.patternList;

            int sort = 0;
            if (groupOrder == 1)
                sort = 1;
            else if (groupOrder == 2)
                sort = 2;

            String[] values = getUniqueValues(Roles.FILLPATTERN,sort);
            pat = new int[values.length];
            for (int i = 0; i < values.length; i++)
                pat[i] = ((Integer) ht.get(values[i])).intValue();
        } else
	    pat = new int[] {fillPatternStyle.getPattern()};
        return pat;
    }

    /** Add or returns fill pattern colors (array for grouped bar or histogram
        chart).
     * @return a fill pattern color
     */
    public Color[] getFillPatternColors() {
        // A single null entry stands for no pattern color. With a FILLPATTERNCOLOR column, colors
        // come from the group attribute map's line color or the pattern color encoder, keyed by
        // the line color values.
        if(!isFillPatternOn())
            return new Color[] {null};

        if (model.isAvailable(Roles.FILLPATTERNCOLOR)) {
            HashMap ht = fillPatternColorEncoder.colorList;
            String[] values = getLineColorValues();
            Color[] colors = new Color[values.length];
            for (int i=0; i<values.length; i++) {
                if (hasAttrVar("GROUP")) {
                    DiscreteAttrMapper groupAttrMapper =
                      (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                    Color c = groupAttrMapper.getLineColor(values[i]);
                    if (c != null)
                        colors[i] = applyDataTransparency(c);
                    else
                        colors[i] = (Color) ht.get(values[i]);
                } else
                    colors[i] = (Color) ht.get(values[i]);
            }
            return colors;
        } else
            return new Color[] {applyDataTransparency(fillPatternStyle)};
    }

    /**
     * Loads the skin image and the pixel bender images for the bars.
     */
    private void loadSkinImage() {
        // Full data transparency clears the skin and leaves the skin type alone. Otherwise an
        // unfilled or extruded overlay sets skinType to 0 for this and every later use, and the
        // bar and pixel bender skins are built for the current orientation.
        if (dataTransparency == 1.0) {
            skinImage = null;
            return;
        }
        if (!isFillOn() || isExtrudedOverlay())
            skinType = 0;
        skinImage = getRectangularSkinImage(networkRoot, skinType,
                                            orientation == VERTICAL);
        pixelBenderImages = loadPixelBenderImages(networkRoot, skinType,
                                                  orientation == VERTICAL ?
                                                  1 :
                                                  2);
    }

    /**
     * Creates and loads a skin image for the legend item.
     */
    protected Image loadLegendSkinImage() {
        // Legend skins are produced only for filled, non-extruded overlays that are not fully
        // transparent.
        if (!isFillOn() || isExtrudedOverlay() || dataTransparency == 1.0)
            return null;
        return getLegendSkinImage(networkRoot, skinType);
    }

    /**
     * Loads a set of skin image array for the legend item.
     */
    protected Image[] loadLegendPixelBenderImages() {
        if (!isFillOn() || isExtrudedOverlay() || dataTransparency == 1.0)
            return null;
        return loadLegendPixelBenderImages(networkRoot, skinType,
                                           1);
    }

    /* LegendItem */
    private LegendItem[] getGroupedLegendItems(int attrType) {
        // Builds one legend entry per group value, unless GROUP attribute maps supply the entries.
        // Without fill colors and fill patterns, entries show lines only; otherwise they show the
        // fill, plus an outline when line color, pattern and width are all available.
        if (isLegendEntryFromAttrMap("GROUP"))
                return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));

	String[] values = getGroupValues();
        Color[] fcolor = getFillColors();
	int[] fpattern = getFillPatterns();
        LegendItem[] entries = null;
        if (fcolor.length == 0 && fpattern.length == 0) {
            Color[] lcolor = getLineColors();
            int[] pattern = getLinePatterns();
            int[] width = getLineWidths();
            int n = values.length;
            entries = new LegendItem[n];
            for (int i=0; i<n; i++) {
                LineAttrs attr = new LineAttrs();
                if (lcolor.length > 0)
                    attr.setColor(lcolor[i%lcolor.length]);
                if (pattern.length > 0)
                    attr.setLinePattern(pattern[i%pattern.length]);
                if (width.length > 0)
                    attr.setWidth(width[i%width.length]);
                entries[i] = new LegendItem(attr, null, values[i], null);
            }
        } else {
            // The bar skin is loaded on demand when a skin type is set but no network build has
            // loaded it yet.
            if (skinType != 0 && skinImage == null)
                loadSkinImage();
            Image legendSkin = loadLegendSkinImage();
            Image[] legendPixelBender = loadLegendPixelBenderImages();
            Color[] lcolor = getLineColors();
            int[] pattern = getLinePatterns();
            int[] width = getLineWidths();
	    Color[] fpColor = getFillPatternColors();
            int n = values.length;
            entries = new LegendItem[n];
            for (int i=0; i<n; i++) {
                FillAttrs attr = new FillAttrs();
                // Attribute arrays shorter than the group list are reused cyclically; with five
                // groups and two colors, the entries get colors 0, 1, 0, 1, 0.
                if (fcolor.length > 0)
                    attr.setColor(fcolor[i%fcolor.length]);
                else
                    attr.setColor(null);
                LineAttrs attr2 = null;
                if (lcolor.length>0 && pattern.length>0 && width.length>0) {
                    attr2 = new LineAttrs();
                    attr2.setColor(lcolor[i%lcolor.length]);
                    attr2.setLinePattern(pattern[i%pattern.length]);
                    attr2.setWidth(width[i%width.length]);
                }
                // Skin types 1 and 2 reuse the bar skin image; other types get the legend skin and
                // pixel bender images.
                if(skinType == 1 ||
                   skinType == 2)
                    entries[i] = new LegendItem(attr, attr2, values[i], null,
                                                skinImage);
                else
                    entries[i] = new LegendItem(attr, attr2, values[i], null,
                      legendSkin, skinType, legendPixelBender);
	        if (fpattern.length > 0) {
		    FillPatternAttrs attr3 = new FillPatternAttrs();
		    attr3.setPattern(fpattern[i%fpattern.length]);
		    attr3.setColor(fpColor[i%fpColor.length]);
		    entries[i].setFillPatternAttrs(attr3);
		}
            }
        }
        return entries;
    }


    /**
     * Builds one legend entry per value in the attribute map rather than per group. Returns null
     * when there is no mapper or the map is empty. Each attribute array is merged with the group
     * attributes where the matching variable and encoder exist, using the style value and
     * transparency as fallbacks.
     */
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper,
                                                  int attrType) {
        if(attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
            return null;

        String[] values = getGroupValues();
        String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
        int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues,
          values);

        Color[] fcolor = getFillColors();
        if(fillOn && colorVar != null && colorEncoder != null)
            fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                                                attrMapValueIndices, fcolor,
                                                12,
                                                fillStyle.getColor(),
						fillStyle.getTransparency(),
                                                useFillTransparency);
        int[] fpattern = getFillPatterns();
	if(fillPatternOn && fillPatternEncoder != null)
            fpattern = margeAttrMapWithGroupAttrs(attrMapper,
	      attrMapValues, attrMapValueIndices, fpattern,
	      5, fillPatternStyle.getPattern());

        Color[] lcolor = getLineColors();
        if(edgeOn && lineColorVar != null && lineColorEncoder != null)
            lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                                                attrMapValueIndices, lcolor,
                                                11,
                                                edgeStyle.getColor(),
                                                dataTransparency,
                                                useDataTransparency);
        int[] pattern = getLinePatterns();
        if(edgeOn && lineVar != null && lineEncoder != null)
            pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                                                 attrMapValueIndices, pattern,
                                                 3,
                                                 edgeStyle.getLinePattern());

        int[] width = getLineWidths();
	    if(!useLineThickness)
	        width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
 	          attrMapValueIndices, width, 4,
		  edgeStyle.getWidth());

        LegendItem[] entries = null;

        // The same line-only versus filled choice as the grouped legend, applied to the attribute
        // map's values with cyclic reuse of shorter arrays.
        if (fcolor.length == 0 && fpattern.length == 0) {
            int n = attrMapValues.length;
            entries = new LegendItem[n];
            for (int i = 0; i < n; i++) {
                LineAttrs attr = new LineAttrs();
                if (lcolor.length > 0)
                    attr.setColor(lcolor[i % lcolor.length]);
                if (pattern.length > 0)
                    attr.setLinePattern(pattern[i % pattern.length]);
                if (width.length > 0)
                    attr.setWidth(width[i % width.length]);
                entries[i] = new LegendItem(attr, null, attrMapValues[i], null);
            }
        } else {
            if (skinType != 0 && skinImage == null)
                loadSkinImage();
            Image legendSkin = loadLegendSkinImage();
            Image[] legendPixelBender = loadLegendPixelBenderImages();
            Color[] fpColor = getFillPatternColors();
            if (fillPatternOn && fillPatternColorEncoder != null)
	          fpColor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
                                                       attrMapValueIndices,
                                                       fpColor,
                                                       14,
                                                       fillPatternStyle.
                                                       getColor(),
						       dataTransparency,
                                                       useDataTransparency);
            int n = attrMapValues.length;
            entries = new LegendItem[n];
            for (int i = 0; i < n; i++) {
                FillAttrs attr = new FillAttrs();
                if (fcolor.length > 0)
                    attr.setColor(fcolor[i % fcolor.length]);
                else
                    attr.setColor(null);
                LineAttrs attr2 = null;
                if (lcolor.length > 0 && pattern.length > 0 && width.length>0) {
                    attr2 = new LineAttrs();
                    attr2.setColor(lcolor[i % lcolor.length]);
                    attr2.setLinePattern(pattern[i % pattern.length]);
                    attr2.setWidth(width[i % width.length]);
                }

                if (skinType == 1 || skinType ==
                    2)
                    entries[i] = new LegendItem(attr, attr2, attrMapValues[i],
                      null, skinImage);
                else
                    entries[i] = new LegendItem(attr, attr2, attrMapValues[i],
                      null, legendSkin, skinType,
                      legendPixelBender);
                if (fpattern.length > 0) {
                    FillPatternAttrs attr3 = new FillPatternAttrs();
                    attr3.setPattern(fpattern[i % fpattern.length]);
                    attr3.setColor(fpColor[i % fpColor.length]);
                    entries[i].setFillPatternAttrs(attr3);
                }
            }
        }
        return entries;
    }


    /**
     * Returns the key represenatation of this overlay.
     * @return an array of LegendItem's that represent this
     *             overlay in the legend key
     */
    public LegendItem[] getLegendItems(int attrType) {
        // Grouped overlays use the grouped entries. Otherwise, when a fill pattern is on, each
        // parent entry of type 2 becomes type 3 with its symbol moved to the secondary slot and
        // the skin cleared. Every entry then gets the pattern attributes, and an unfilled
        // overlay's entries get a symbol with a null color.
        if (groupVar != null)
            return getGroupedLegendItems(attrType);
        LegendItem[] entries = super.getLegendItems(attrType);
        if (fillPatternOn) {
            FillPatternAttrs attr = new FillPatternAttrs();
            attr.setPattern(fillPatternStyle.getPattern());
            attr.setColor(applyDataTransparency(fillPatternStyle));
            FillAttrs sAttr = null;
            if(!fillOn) {
                sAttr = new FillAttrs();
                sAttr.setColor(null);
            }
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].getType() == 2) {
                    entries[i].setType(3);
                    entries[i].setSecondarySymbolAttrs(
                      entries[i].getSymbolAttrs());
                    entries[i].setSymbolAttrs(sAttr);
                    entries[i].setSkinType(0);
                }
                entries[i].setFillPatternAttrs(attr);
            }
        }
        return entries;
    }

    /**
     * Gets the total number of data points this overlay would draw.
     * Used to determine whether overlay should honor the specified detail level.
     *
     * @return total number of data points in overlay
     */
    protected int getNumberOfDrawingElements() {
        // Counts X rows, missing ones included; xvalueVar must be connected.
        return xvalueVar.getValueCount();
    }


    /** Does this overlay have legend items? */
    public boolean hasLegend(int attrType) {
        // Attribute type 0 always has a legend; the listed edge types depend on edgeOn and the
        // listed fill types on fillOn, and any other type has none.
        switch (attrType) {
            case 0:
                return true;
            case 4:
            case 5:
            case 6:
            case 10:
                return  edgeOn;
            case 7:
            case 8:
            case 11:
                return fillOn;
        }
        return false;
    }

    /**
     * Sorts the X values when computing the bin size, if necessary.
     * Used when the data are out of order.
     */
    public boolean isSortXValues()
    {
        return sortXValues;
    }

    /**
     * Sets whether to sort the X values when computing the bin size.
     * Used when the data are out of order.
     */
    public void setSortXValues(boolean sortXValues)
    {
        this.sortXValues = sortXValues;
    }
}
