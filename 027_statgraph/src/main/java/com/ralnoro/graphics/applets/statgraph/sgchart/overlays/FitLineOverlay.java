package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * A line drawn across the entire plot.
 *
 * <p>The line must have a slope and an independent intercept.<br><b>Either
 * specify the x-intercept or the y-intercept</b></p>
 */
public final class FitLineOverlay extends Overlay {

    // Resource bundle key
    public static final String RB_KEY = "FitLineOverlay.";

    /**
     * Specifies if the intercept is on the x axis rather than the y axis.
     */
    protected boolean xInterceptBased = false;

    /**
     * The default slope.
     */
    protected double defaultSlope;

    /**
     * The default intercept.
     */
    protected double defaultIntercept;

    /**
     * The String displayed as the curve label
     */
    protected String curveLabelString = null;

    /**
     * A horizontally automatic labeling position
     */
    protected boolean labelInsideHAutomatic = true;

    /**
     * A vertically automatic labeling position
     */
    protected boolean labelInsideVAutomatic = true;

    /**
     * This rectangle represents a clip region in component
     * independent pixels
     * used to compute automatic label positions
     */
    protected Rectangle clipRect = null;

    /**
     * The fontMetrics
     */
    protected FontMetrics fm;

    /**
     * A pointer to the root of the network
     */
    private NetworkRoot networkRoot;

    /**
     * An independent data range associated with one of the encoders
     */
    private DataRange indRange;

    /**
     * The X data range of the line
     */
    private DataRange xRange = null;

    /**
     * The Y data range of the line
     */
    private DataRange yRange = null;

    /**
     * An encoder associated with indRange in the x direction
     */
    private Encoder xEncoder;

    /**
     * An encoder associated with indRange in the y direction
     */
    private Encoder yEncoder;

    /**
     * Specifies the attributes used to draw the line
     */
    private LineAttrs lineStyle = new LineAttrs();
    
    /**
     * Specifies the attributes used to draw the label
     */
    private TextStyle labelStyle = new TextStyle();
    
    /**
     * The format for the curve label
     */
    private SASFormat labelFormat = null;
    
    /**
     * Specifies if the label color rather than the line color is used for the label
     */
    private boolean useLabelColor = false;

    /**
     * Specifies where the label will be placed
     */
    private double labelPosition = 1;

    /**
     * Specifies if lines extend to the axis limits
     */
    protected boolean extreme = false;

    /**
     * Specifies if lines are clipped, in which case they report no data range
     */
    protected boolean clipping = false;

    /**
     * The minimum x range used when extending lines
     */
    private double xmin = Double.MAX_VALUE;

    /**
     * The maximum x range used when extending lines
     */
    private double xmax = -Double.MAX_VALUE;

    /**
     * The minimum y range used when extending lines
     */
    private double ymin = Double.MAX_VALUE;

    /**
     * The maximum y range used when extending lines
     */
    private double ymax = -Double.MAX_VALUE;

    /**
     * A pointer to the NetworkElement that represents the line
     */
    public LineSegment line;

    /**
     * A pointer to the NetworkElement that represents the label
     */
    private RasterLabel label;

    /**
     * Specifies if a new line must be re-built
     */
    private boolean makeLine = true;

    /**
     * The translation in the x direction
     */
    private double trans_x;

    /**
     * The translation in the y direction
     */
    private double trans_y;

    /**
     * The location of the label
     */
    private int curveLabelLocation = 0;

    /**
     * A split label string
     */
    private String splitCurveLabelString = null;

    /**
     *  the x point the line is drawn through, used only when clipping is off
     */
    public double xValue;

    /**
     *  the y point the line is drawn through, used only when clipping is off
     */
    public double yValue;

    /**
     * @return the networkRoot.
     */
    public NetworkRoot getNetworkRoot() {
        return networkRoot;
    }

    /**
     * @return the curveLabelLocation.
     */
    public int getCurveLabelLocation() {
        return curveLabelLocation;
    }

    /**
     * @param curveLabelLocation The curveLabelLocation to set.
     */
    public void setCurveLabelLocation(int curveLabelLocation) {
        this.curveLabelLocation = curveLabelLocation;
    }

    //////////////////////////////////////
    // Constructors
    //////////////////////////////////////

    public FitLineOverlay() {
        // Starts at horizontal 0, vertical 0, the pair that updateLabelAlignment uses for code 3.
        labelStyle.setHorizontalJustification(0);
        labelStyle.setVerticalJustification(0);
    }

    public boolean isLabelInsideHAutomatic() {
        return labelInsideHAutomatic;
    }

    public void setLabelInsideHAutomatic(boolean b) {
        labelInsideHAutomatic = b;
    }

    public boolean isLabelInsideVAutomatic() {
        return labelInsideVAutomatic;
    }

    public void setLabelInsideVAutomatic(boolean b) {
        labelInsideVAutomatic = b;
    }

    public void setClipRect(Rectangle r) {
        clipRect = r;
    }

    public SASFormat getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(SASFormat lf) {
        labelFormat = lf;
    }

    public boolean isExtreme() {
        return extreme;
    }

    public void setExtreme(boolean b) {
        extreme = b;
    }

    public boolean isClipping() {
        return clipping;
    }

    public void setClipping(boolean b) {
        clipping = b;
    }

    public boolean isXInterceptBased() {
        return xInterceptBased;
    }

    public void setXInterceptBased(boolean b) {
        xInterceptBased = b;
    }

    public double getLabelPosition() {
        return labelPosition;
    }
    
    public void setXValue(double x) {
        xValue = x;
    }
    
    public void setYValue(double y) {
        yValue = y;
    }

    /**
     * Set the relative label position along the line
     */
    public void setLabelPosition(double position) {
        labelPosition = position;
    }

    /**
     * Set the useLabelColor variable
     * @param b the value to set
     */
    public void setUseLabelColor(boolean b) {
        useLabelColor = b;
    }

    /**
     * Get the useLabelColor variable
     * @return the current value
     */
    public boolean isUseLabelColor() {
        return useLabelColor;
    }

    /**
     * Update the X DataRange.
     */
    protected void updateXRange() {

        // Skipped when clipping, and for a y-intercept line with zero slope; in that case xRange
        // is left as it was.
        if (clipping || !(xInterceptBased || defaultSlope != 0))
            return;

        // The event below compares ranges by reference. An x-intercept line builds a new
        // ContinuousRange on every call, so once a range exists it always reports kind 3, even
        // when the bounds are equal.
        DataRange oldRange = xRange;

        // Update xRange
        if (xInterceptBased)
            xRange = new ContinuousRange(xmin, xmax);
        else
            xRange = indRange;

        // Dimension 1 is x. The event kind is 1 when a range appears, 2 when it goes away and 3
        // when it is replaced. Nothing is sent when the same object is kept.
        byte dim = 1;
        RangeChangedEvent rce = null;
        if (oldRange == null && xRange != null) {
            rce = new RangeChangedEvent(this, (byte) 1, xRange, dim);
        }
        else if (oldRange != null && xRange == null) {
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        }
        else if (oldRange != xRange) {
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, xRange);
        }
        if (rce != null)
            rcList.rangeChanged(rce);
    }

    /**
     * Update the Y DataRange.
     */
    protected void updateYRange() {

        // Skipped when clipping, and for an x-intercept line with slope Double.MAX_VALUE; in that
        // case yRange is left as it was.
        if (clipping || !(!xInterceptBased || defaultSlope != Double.MAX_VALUE))
            return;

        DataRange newRange = null;
        DataRange oldRange = yRange;

        // Make y range
        if (xInterceptBased)
            newRange = indRange;
        else
            newRange = new ContinuousRange(ymin, ymax);

        yRange = newRange;

        // Dimension 2 is y. The event kinds are the same as in updateXRange.
        byte dim = 2;
        RangeChangedEvent rce = null;
        if (oldRange == null && newRange != null) {
            rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);
        }
        else if (oldRange != null && newRange == null) {
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        }
        else if (oldRange != newRange) {
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
        }
        if (rce != null)
            rcList.rangeChanged(rce);
    }

    /**
     * Get the data range of this line in the specified dimension.
     * Returns null when clipping is on.
     * @return the Data range.
     */
    @Override
    public DataRange getDataRange(byte dimension) {

        if (clipping)
            return null;

        // A vertical line (x-intercept with slope Double.MAX_VALUE) reports its intercept as a
        // single-value x range; intercept 3 gives [3, 3].
        if (dimension == 1) {
            if (xInterceptBased && defaultSlope == Double.MAX_VALUE)
                return new ContinuousRange(defaultIntercept, defaultIntercept);
            return xRange;
        }
        else if (dimension == 2) {

            // Likewise, a horizontal y-intercept line (slope 0) reports [intercept, intercept] as
            // its y range.
            if (!xInterceptBased && defaultSlope == 0)
                return new ContinuousRange(defaultIntercept, defaultIntercept);

            return yRange;
        }
        return null;
    }

    /**
     * Get the encoder associated with the specified dimension.
     * @param dimension The dimension.
     * @return The encoder.
     */
    @Override
    public Encoder getEncoder(byte dimension) {

        switch(dimension) {

            case 1:
                return xEncoder;

            case 2:
                return yEncoder;

            default:
                return null;
        }

    }

    /**
     * Set the channel for this primitive.
     * @param channel An OpenGL channel
     */
    @Override
    public void setChannel(Channel channel) {
        // Replaces any earlier network root, so elements built on the previous root are no longer
        // drawn.
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * Draw the NetworkElementTree
     */
    @Override
    public void draw(Graphics g) {

        // Nothing can be drawn before setChannel has been called.
        if (networkRoot == null)
            return;

        Channel channel = networkRoot.getChannel();

        if (needConnect) {
            // If connectNetwork fails, needConnect stays true and the next draw tries again.
            if (!connectNetwork())
                return;
        }

        networkRoot.draw(channel, false);
    }

    @Override
    public void select() {

        // Selection only redraws an already connected network and never triggers a rebuild.
        if (networkRoot == null || needConnect)
            return;

        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }

    /**
     * If this depends on the graph data, remake the curve.
     */
    private void makeLine() {
        // makeLine is cleared only at the end of computeCurve. A call made before the independent
        // range is known therefore leaves it set, and the next call tries again.
        if (!makeLine)
            return;

        // The order matters. The probe is built first, computeCurve then fills xmin..ymax, and the
        // range updates read those values.
        connectVars();
        computeCurve();
        updateXRange();
        updateYRange();
    }

    /**
     * Set the Encoder for the specified dimension and, for the independent
     * dimension, its input DataRange.
     * @param dimension The dimension of encoder to set.
     * @param encoder The encoder to set for the specified dimension.
     */
    @Override
    public void setEncoder(byte dimension, Encoder encoder) {

        // xInterceptBased must be set before the encoders, because it decides whose input becomes
        // the independent range. A y-intercept line takes the x encoder's input and an x-intercept
        // line takes the y encoder's. The encoder for the independent dimension must not be null.
        if (dimension == 1) {
            xEncoder = encoder;
            if (!isXInterceptBased())
                indRange = encoder.getInput();
        }
        if (dimension == 2) {
            yEncoder = encoder;
            if (isXInterceptBased())
                indRange = encoder.getInput();
        }

        // Make the line.
        makeLine();
        // needConnect is set even when makeLine() did nothing, so a new encoder always forces the
        // network to be rebuilt at the next draw.
        needConnect = true;
    }

    @Override
    public void setModel(CRD aModel)
    {
        super.setModel(aModel);
    }

    /**
     * Reset the data of the network element tree.
     * @return True if successful. This method fails if there is
     * a problem with the range encoders.
     */
    @Override
    protected boolean connectNetwork() {

        // Returning false leaves needConnect set, so draw tries again on its next call.
        if (xEncoder == null)
            return false;

        ValueMap map = xEncoder.getValueMap();

        // Convert a string vector to numeric
        if (!(map instanceof ContinuousRangeToNumericMap)) {

            if (!(map instanceof StringToNumericMap))
                return false;

            StringToNumericMap stnm = (StringToNumericMap)map;

            // A categorical x axis is replaced by an identity map over category indices, which
            // matches the 0..n-1 x extent that computeCurve uses for a DiscreteRange. For example,
            // 5 unique values map input 0..4 to output 0..4.
            map = indexMap(stnm);
        }

        ContinuousRangeToNumericMap xmap = (ContinuousRangeToNumericMap)map;

        if (yEncoder == null)
            return false;

        map = yEncoder.getValueMap();
        // The y axis must have a ContinuousRangeToNumericMap; any other map abandons the rebuild.
        if (!(map instanceof ContinuousRangeToNumericMap))
            return false;

        ContinuousRangeToNumericMap ymap = (ContinuousRangeToNumericMap)map;

        // From here on, all coordinates are encoder output values rather than data values.
        double xMin = xmap.getValue(xmin);
        double yMin = ymap.getValue(ymin);
        double xMax = xmap.getValue(xmax);
        double yMax = ymap.getValue(ymax);

        // Find min axis range
         double xCMin = -Double.MAX_VALUE;

        // Find max axis range
         double xCMax = Double.MAX_VALUE;

         // Find min axis range
        double yCMin = -Double.MAX_VALUE;

        // Find max axis range
        double yCMax = Double.MAX_VALUE;

        if (extreme) {

            // Get the absolute limit of the axes
            double xll = ((PositionEncoder) xEncoder).getLowerLimit() + leftReservedSpace;
            // With extreme on, the line reaches the encoder limits inset by the reserved space on
            // each side. For example, a lower limit of 0 with leftReservedSpace 10 starts the line
            // at 10.
            double xul = ((PositionEncoder) xEncoder).getUpperLimit() - rightReservedSpace;
            double yll = ((PositionEncoder) yEncoder).getLowerLimit() + bottomReservedSpace;
            double yul = ((PositionEncoder) yEncoder).getUpperLimit() - topReservedSpace;

            // Special case -- vertical and horizontal
            if (xMin == xMax && (defaultSlope == 0 || defaultSlope == Double.MAX_VALUE)) {

                // Both ends share one x. For slope 0 only x is stretched across the plot; for
                // slope Double.MAX_VALUE only y is stretched.
                if (defaultSlope == 0) {
                    xMin = xll;
                    xMax = xul;
                }
                else if (defaultSlope == Double.MAX_VALUE) {
                    // When exactly one of the two axes is reversed, the y ends are swapped.
                    if (((PositionEncoder)xEncoder).isReversed() && !((PositionEncoder)yEncoder).isReversed() ||
                            !(((PositionEncoder)xEncoder).isReversed()) && ((PositionEncoder)yEncoder).isReversed() ) {
                        yMin = yul;
                        yMax = yll;
                    }
                    else {
                        yMin = yll;
                        yMax = yul;
                    }
                }
            }
            else {

                // Special case -- point
                if (xMin == xMax) {

                    // Both ends map to one x, but the slope is neither 0 nor Double.MAX_VALUE. The
                    // line then runs along a diagonal of the plot box, rising for a positive slope
                    // and falling otherwise; the slope's size is not used.
                    if (defaultSlope > 0) {
                        xMin = xll;
                        xMax = xul;
                        yMin = yll;
                        yMax = yul;
                    }
                    else {
                        xMin = xll;
                        xMax = xul;
                        yMin = yul;
                        yMax = yll;
                    }
                }

                // Compute slope
                double k = (yMax - yMin) / (xMax - xMin);

                // k is measured in output units. A zero k only needs its x ends widened, and y
                // stays as it is.
                if (k == 0) {
                    xMin = xll;
                    xMax = xul;
                }
                else {

                    // Compute new xmin, ymin
                    double xMin2 = xll;
                    // Each end is pushed to an x limit and then pulled back along the line to the
                    // y limit if it overshoots. Example: ends (0,0) and (10,20) with limits 0..100
                    // on both axes give k = 2. The start stays at (0,0). The end reaches y = 200
                    // at x = 100, so it is clamped to y = 100 and x = (100 - 0)/2 + 0 = 50.
                    double yMin2 = yMin + k * (xMin2 - xMin);
                    if (yMin2 < yll) {
                        yMin2 = yll;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }
                    else if (yMin2 > yul) {
                        yMin2 = yul;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }

                    // Compute new xmax, ymax
                    double xMax2 = xul;
                    double yMax2 = yMin + k * (xMax2 - xMin);
                    if (yMax2 < yll) {
                        yMax2 = yll;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    else if (yMax2 > yul) {
                        yMax2 = yul;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    xMin = xMin2;
                    yMin = yMin2;
                    xMax = xMax2;
                    yMax = yMax2;
                }
            }
        }
        else {

            // Get the absolute limit of the axes
            double xl = ((PositionEncoder) xEncoder).getOutputMin();
            // Without extreme, the line spans the encoders' output range instead of the inset
            // limits.
            double xu = ((PositionEncoder) xEncoder).getOutputMax();
            double yl = ((PositionEncoder) yEncoder).getOutputMin();
            double yu = ((PositionEncoder) yEncoder).getOutputMax();

            if (xl < xu) {
                xl = Math.max(xl, xCMin);
                xu = Math.min(xu, xCMax);
            }
            else {
                xl = Math.min(xl, xCMax);
                xu = Math.max(xu, xCMin);
            }

            if (yl < yu) {
                yl = Math.max(yl, yCMin);
                yu = Math.min(yu, yCMax);
            }
            else {
                yl = Math.min(yl, yCMax);
                yu = Math.max(yu, yCMin);
            }

            // Special case -- vertical and horizontal
            if (xMin == xMax && (defaultSlope == 0 || defaultSlope == Double.MAX_VALUE)) {

                // These are the same vertical, horizontal and point cases as above, now measured
                // against the output range.
                if (defaultSlope == 0) {
                    xMin = xl;
                    xMax = xu;
                }
                else if (defaultSlope == Double.MAX_VALUE) {
                    if ((((PositionEncoder)xEncoder).isReversed() && !((PositionEncoder)yEncoder).isReversed()) ||
                            (!((PositionEncoder)xEncoder).isReversed() && ((PositionEncoder)yEncoder).isReversed())) {

                        yMin = yu;
                        yMax = yl;
                    }
                    else {
                        yMin = yl;
                        yMax = yu;
                    }
                }
            }
            else {

                // Special case -- point
                if (xMin == xMax) {

                    if (defaultSlope > 0) {
                        xMin = xl;
                        xMax = xu;
                        yMin = yl;
                        yMax = yu;
                    }
                    else {
                        xMin = xl;
                        xMax = xu;
                        yMin = yu;
                        yMax = yl;
                    }
                }

                // Compute slope
                double k = (yMax - yMin) / (xMax - xMin);

                if (k == 0) {
                    xMin = xl;
                    xMax = xu;
                }
                else {

                    // Compute new xmin, ymin
                    double xMin2 = xl;
                    double yMin2 = yMin + k * (xMin2 - xMin);
                    if (yMin2 < yl) {
                        yMin2 = yl;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }
                    else if (yMin2 > yu) {
                        yMin2 = yu;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }

                    // Compute new xmax, ymax
                    double xMax2 = xu;
                    double yMax2 = yMin + k * (xMax2 - xMin);
                    if (yMax2 < yl) {
                        yMax2 = yl;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    else if (yMax2 > yu) {
                        yMax2 = yu;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    xMin = xMin2;
                    yMin = yMin2;
                    xMax = xMax2;
                    yMax = yMax2;
                }
            }

        }

        // Every rebuild discards all elements and recreates the line and, when needed, the label.
        networkRoot.removeAllElements();
        fm = StatGraph.getFontMetrics(labelStyle.getFont());

        // Add the line
        line = new LineSegment();
        networkRoot.addElement(line);
        // The probe built in connectVars is attached to the line, so picking the line shows its
        // slope and intercept.
        line.setUserData(probe);
        line.beginX.setValue(xMin);
        line.beginY.setValue(yMin);
        line.endX.setValue(xMax);
        line.endY.setValue(yMax);
        // Only the line colour passes through applyDataTransparency; the label colour set below is
        // used as given.
        line.color.setValue(applyDataTransparency(lineStyle.getColor()));
        line.lineWidth.setValue(lineStyle.getWidth());
        line.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());

        // A blank label, or curveLabelLocation 1, ends the rebuild with the line alone, and this
        // still counts as a successful connect.
        if (curveLabelString == null || curveLabelString.trim().equals("") || curveLabelLocation == 1) {
            needConnect = false;
            return true;
        }

        // Add the label
        label = new RasterLabel();
        networkRoot.addElement(label);
        // A split label is used as given. Any other text is padded with one space on each side, so
        // "y=2x" becomes " y=2x ".
        if (splitCurveLabelString != null)
            label.string.setValue(splitCurveLabelString);
        else if (labelFormat != null) {
            // With a non-character format, curveLabelString must parse as a double.
            if (labelFormat.isCharacterFormat())
                label.string.setValue(" " + labelFormat.format(curveLabelString) + " ");
            else
                label.string.setValue(" " + labelFormat.format(new Double(curveLabelString)) + " ");
        }
        else
            label.string.setValue(" " + curveLabelString + " ");
      
        if (useLabelColor)
            label.color.setValue(labelStyle.getColor());
        else
            label.color.setValue(lineStyle.getColor());

        label.fontName.setValue(labelStyle.getFont().getName());
        label.fontSize.setValue(labelStyle.getFont().getSize());
        label.fontStyle.setValue(labelStyle.getFont().getStyle());
        // Automatic placement needs the rectangle from setClipRect. It rewrites labelStyle's
        // justification, which is then copied into the label below.
        if (labelInsideHAutomatic || labelInsideVAutomatic) {
            double[] m = new double[16];
            networkRoot.getChannel().glGetMatrix(m);
    		// Entries 3 and 7 of the current matrix are kept as trans_x and trans_y and applied
    		// again in updateNetworkElements.
    		trans_x = m[3];
    		trans_y = m[7];
            double[] d = new double[3];
            // The anchor lies labelPosition of the way along the line, measured from the end when
            // x is reversed. For example, begin x 0, end x 200 and labelPosition 0.25 give 50, or
            // 150 when reversed.
            if (((PositionEncoder)xEncoder).isReversed()) {
                d[0] = xMin + (1-labelPosition)*(xMax-xMin);
                d[1] = yMin + (1-labelPosition)*(yMax-yMin);
            }
            else {
                d[0] = xMin + labelPosition*(xMax-xMin);
                d[1] = yMin + labelPosition*(yMax-yMin);
            }
            d[2] = 0;
            double[] d1 = new double[3];
            // The anchor is projected with gluProject before it is tested against clipRect.
            networkRoot.getChannel().gluProject(d, d1);
            computeBestAlignment(label.string.getValue(), (int)d1[0], (int)d1[1], clipRect, fm, labelInsideHAutomatic, labelInsideVAutomatic, labelStyle);
        }
        label.horizontalJustification.setValue(labelStyle.getHorizontalJustification());
        label.verticalJustification.setValue(labelStyle.getVerticalJustification());
        // This is the same anchor as above, set in output units on the label transform.
        if (((PositionEncoder)xEncoder).isReversed()) {
            label.transform.translateX.setValue(xMin + (1-labelPosition)*(xMax-xMin));
            label.transform.translateY.setValue(yMin + (1-labelPosition)*(yMax-yMin));
        }
        else {
            label.transform.translateX.setValue(xMin + labelPosition*(xMax-xMin));
            label.transform.translateY.setValue(yMin + labelPosition*(yMax-yMin));
        }
        // A split label has its x shifted and its horizontal justification replaced according to
        // curveLabelSplitJustify.
        if (splitCurveLabelString != null) {
            label.transform.translateX.setValue(makeSplitLabelXOffset(label.transform.translateX.getValue(),
                splitCurveLabelString, labelStyle.getHorizontalJustification(),
                curveLabelSplitJustify, fm));
            label.horizontalJustification.setValue(makeSplitLabelHJustification(label.horizontalJustification.getValue(), curveLabelSplitJustify));
        }

        needConnect = false;
        return true;
    }


    // returns the candidate label positions allowed by the automatic flags and the fixed justification of the style
    static int[] candidates(boolean hAutomatic, boolean vAutomatic, TextStyle style) {

        // Positions are the codes 0..8 of calcBBox. With both flags, all nine are candidates. With
        // only hAutomatic, the candidates are the three that keep the current vertical
        // justification: 3 gives 0,1,5, 0 gives 2,3,7, and anything else gives 4,6,8. With only
        // vAutomatic, they are the three that keep the horizontal justification: 0 gives 0,3,4, 2
        // gives 1,2,6, and anything else gives 5,7,8. With neither flag the result is null, so
        // callers must pass at least one.
        int[] positions = null;

        if (hAutomatic && vAutomatic) {
            positions = new int[9];
            for (int i = 0; i < 9; i++) {
                positions[i] = i;
            }
            return positions;
        }
        if (hAutomatic) {
            positions = new int[3];
            if (style.getVerticalJustification() == 3) {
                positions[0] = 0;
                positions[1] = 1;
                positions[2] = 5;
            }
            else if (style.getVerticalJustification() == 0) {
                positions[0] = 2;
                positions[1] = 3;
                positions[2] = 7;
            }
            else {
                positions[0] = 4;
                positions[1] = 6;
                positions[2] = 8;
            }
            return positions;
        }
        if (vAutomatic) {
            positions = new int[3];
            if (style.getHorizontalJustification() == 0) {
                positions[0] = 0;
                positions[1] = 3;
                positions[2] = 4;
            }
            else if (style.getHorizontalJustification() == 2) {
                positions[0] = 1;
                positions[1] = 2;
                positions[2] = 6;
            }
            else {
                positions[0] = 5;
                positions[1] = 7;
                positions[2] = 8;
            }
            return positions;
        }
        return positions;
    }

    // compute the width and height of the label;
    // position the label at each candidate place, computing the intersection of the label rectangle and the clip rectangle cr.
    // if the label fits entirely, place it there and exit the loop; otherwise keep the position with the largest intersection.
    public static void computeBestAlignment(String label, int x, int y, Rectangle cr, FontMetrics metrics, boolean hAutomatic, boolean vAutomatic, TextStyle style) {

        // Null text leaves the style unchanged. cr must not be null.
        if (label == null)
            return;

        int textWidth = getTextWidth(metrics, label);
        // The height is ascent plus descent plus interline spacing.
        int textHeight = getTextDescent(metrics, label) + getTextAscent(metrics, label) + getInterlineSpacing(metrics, label);

        Rectangle r;
        // find the maximum intersection between the label rectangle r and the clip rectangle cr
        int area = -Integer.MAX_VALUE;

        int positions[] = candidates(hAutomatic, vAutomatic, style);

        // ranging over candidate positions tl, tr, etc.
        for (int i = 0; i < positions.length; i++) {
            r = calcBBox(x, y, textWidth, textHeight, positions[i]);
            // The first candidate that fits entirely wins, in candidate order. If no candidate
            // even overlaps cr, the style keeps its previous justification.
            if (cr.contains(r)) {
                updateLabelAlignment(style, positions[i]);
                break;
            }
            if (cr.intersects(r)) {
                Rectangle r1 = cr.intersection(r);
                // A strict comparison, so on equal areas the earlier candidate is kept.
                if (r1.width*r1.height > area) {
                    updateLabelAlignment(style, positions[i]);
                    area = r1.width*r1.height;
                }
            }
        }
    }

    // returns the tw x th bounding box anchored at (x,y)
    // for each of the possibilities of the centering pattern
    public static Rectangle calcBBox(int x, int y, int tw, int th, int position) {
        // Example: anchor (100, 50), text 40 x 10 and position 5 give the box (80, 40, 40, 10). A
        // code outside 0..8 returns null.
        Rectangle bbox = null;
        switch (position) {
            case 0: //tl: // top left
                bbox = new Rectangle(x, y - th, tw, th);
                break;
            case 1: //tr: // top right
                bbox = new Rectangle(x - tw, y - th, tw, th);
                break;
            case 2: //br: // bottom right
                bbox = new Rectangle(x - tw, y, tw, th);
                break;
            case 3: //bl: // bottom left
                bbox = new Rectangle(x, y, tw, th);
                break;
            case 4: //ml: // right
                bbox = new Rectangle(x, y - th/2, tw, th);
                break;
            case 5: //tc: // top
                bbox = new Rectangle(x - tw/2, y - th, tw, th);
                break;
            case 6: //mr: // left
                bbox = new Rectangle(x - tw, y - th/2, tw, th);
                break;
            case 7: //bc: // bottom
                bbox = new Rectangle(x - tw/2, y, tw, th);
                break;
            case 8: //mc: // center (horizontally and vertically)
                bbox = new Rectangle(x - tw/2, y - th/2, tw, th);
                break;
        }
        return bbox;

    }

    public static void updateLabelAlignment(TextStyle style, int position) {
        // Sets the justification pair for each code; the pairs match the grouping in candidates,
        // so 5 gives horizontal 1 and vertical 3. A code outside 0..8 leaves the style unchanged.
        switch (position) {
            case 0: //tl: // top left
                style.setHorizontalJustification(0);
                style.setVerticalJustification(3);
                break;
            case 1: //tr: // top right
                style.setHorizontalJustification(2);
                style.setVerticalJustification(3);
                break;
            case 2: //br: // bottom right
                style.setHorizontalJustification(2);
                style.setVerticalJustification(0);
                break;
            case 3: //bl: // bottom left
                style.setHorizontalJustification(0);
                style.setVerticalJustification(0);
                break;
            case 4: //ml: // right
                style.setHorizontalJustification(0);
                style.setVerticalJustification(1);
                break;
            case 5: //tc: // top
                style.setHorizontalJustification(1);
                style.setVerticalJustification(3);
                break;
            case 6: //mr: // left
                style.setHorizontalJustification(2);
                style.setVerticalJustification(1);
                break;
            case 7: //bc: // bottom
                style.setHorizontalJustification(1);
                style.setVerticalJustification(0);
                break;
            case 8: //mc: // center (horizontally and vertically)
                style.setHorizontalJustification(1);
                style.setVerticalJustification(1);
                break;
        }
    }

    @Override
    public double getPreferredOffset(byte dimension) {
        // Twice the line width, so a width of 1.5 gives 3.
        double scale = lineStyle.getWidth();
        return 2 * scale;
    }

    protected void connectVars() {

        // Create the probe
        probe = new Probe();
        // A fresh probe is built each time. The slope entry is left out for slope
        // Double.MAX_VALUE, and the intercept is labelled for the axis it lies on.
        probe.setTrimOn(true);
        if (probeID != null)
            probe.addString(probeIDLabel, "" + probeID);
        if (defaultSlope != Double.MAX_VALUE)    // if the slope is not infinite
            probe.addString(RB.getStringResource(RB_KEY, "slope.txt"), DataModel.formatNumber(defaultSlope));
        if (xInterceptBased)
            probe.addString(RB.getStringResource(RB_KEY, "xint.txt"), DataModel.formatNumber(defaultIntercept));  // add intercept with Xaxis
        else
            probe.addString(RB.getStringResource(RB_KEY, "yint.txt"), DataModel.formatNumber(defaultIntercept));  // add intercept with Yaxis
    }

    protected void makeElements() {}

    //////////////////////////////////////
    // Line style methods
    //////////////////////////////////////

    /**
     * @return The current line style
     */
    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    /**
     * @return the current line color
     */
    public Color getLineColor() {
        return lineStyle.getColor();
    }

    /**
     * @return the current line pattern
     */
    public int getLinePattern() {
        return lineStyle.getLinePattern();
    }

    /**
     * Define the style to use for drawing the line
     */
    public void setLineStyle(LineAttrs style) {
        lineStyle = style;
    }

    public void computeCurve() {

        // Without an independent range, the extremes keep their previous values and makeLine stays
        // set.
        if (indRange == null)
            return;

        // When not clipping, the independent range is widened in place to include the point the
        // line passes through: yValue for a sloped x-intercept line, xValue for a non-horizontal
        // y-intercept line. This changes the range object that the encoder returned, so [0, 10]
        // with xValue 12 becomes [0, 12].
        if (!clipping && indRange instanceof ContinuousRange){
            double min = ((ContinuousRange)indRange).getMin();
            double max = ((ContinuousRange)indRange).getMax();
            if (xInterceptBased && defaultSlope != Double.MAX_VALUE){
                ((ContinuousRange)indRange).setMin(Math.min(min, yValue));
                ((ContinuousRange)indRange).setMax(Math.max(max, yValue));
            } else if (!xInterceptBased && defaultSlope != 0.0){
                ((ContinuousRange)indRange).setMin(Math.min(min, xValue));
                ((ContinuousRange)indRange).setMax(Math.max(max, xValue));
            }
        }

        // Get the extremes
        ContinuousRange cr = new ContinuousRange(indRange);

        if (xInterceptBased) {
            // For an x-intercept line, y is independent and x = intercept + y / slope. For
            // example, intercept 3 and slope 2 over y in [0, 10] give x from 3 to 8. Both slope
            // Double.MAX_VALUE and slope 0 collapse x to the intercept.
            ymin = cr.getMin();
            ymax = cr.getMax();

            if (defaultSlope == Double.MAX_VALUE) {
                xmin = defaultIntercept;
                xmax = defaultIntercept;
            }
            else if (defaultSlope != 0) {
                xmin = defaultIntercept + ymin / defaultSlope;
                xmax = defaultIntercept + ymax / defaultSlope;
            }
            else {
                xmin = defaultIntercept;
                xmax = defaultIntercept;
            }
        }
        else {

            // Get the extremes
            if (indRange instanceof DiscreteRange) {
                // Categories are placed at their indices, so 4 values give x from 0 to 3, which
                // matches the index map built in connectNetwork.
                DiscreteRange dr = (DiscreteRange)indRange;
                xmin = 0;
                xmax = dr.getValuesSize()-1;
            }
            else {
                xmin = cr.getMin();
                xmax = cr.getMax();
            }
            // y = intercept + x * slope. For example, intercept 1 and slope 2 over x in [0, 10]
            // give y from 1 to 21.
            ymin = defaultIntercept + xmin * defaultSlope;
            ymax = defaultIntercept + xmax * defaultSlope;
        }

        makeLine = false;
    }

    /**
     * Get the default or independent intercept.
     * @return Returns the defaultIntercept.
     */
    public double getDefaultIntercept() {
        return defaultIntercept;
    }

    /**
     * Set the default or independent intercept.
     * @param aDefaultIntercept The defaultIntercept to set.
     */
    public void setDefaultIntercept(double aDefaultIntercept) {
        defaultIntercept = aDefaultIntercept;
        // Forces the extremes to be recomputed at once; needConnect is not changed here.
        makeLine = true;
        makeLine();
    }

    /**
     * Get the default slope.
     * @return Returns the defaultSlope.
     */
    public double getDefaultSlope() {
        return defaultSlope;
    }

    /**
     * Set the default slope.
     * @param aDefaultSlope The defaultSlope to set.
     */
    public void setDefaultSlope(double aDefaultSlope) {
        defaultSlope = aDefaultSlope;
        makeLine = true;
        makeLine();
    }

    /**
     * @return the split label string
     */
    protected String getSplitCurveLabelString() {
        return splitCurveLabelString;
    }

    /**
     * @param aSplitCurveLabelString the split label string to set
     */
    protected void setSplitCurveLabelString(String aSplitCurveLabelString) {
        splitCurveLabelString = aSplitCurveLabelString;
    }
    /**
     * @return Returns the curveLabelString.
     */
    public String getCurveLabelString() {
        return curveLabelString;
    }

    /**
     * @param aCurveLabelString The curveLabelString to set.
     */
    public void setCurveLabelString(String aCurveLabelString) {
        curveLabelString = aCurveLabelString;
        splitCurveLabelString = null;        // invalidate existing split curve label string
    }

    /**
     * @return Returns the labelStyle.
     */
    public TextStyle getLabelStyle() {
        return labelStyle;
    }

    /**
     * @param aLabelStyle The labelStyle to set.
     */
    public void setLabelStyle(TextStyle aLabelStyle) {
        labelStyle = aLabelStyle;
    }

    //////////////////////////////////////
    // Animation methods
    //////////////////////////////////////

    /**
     * Determine if this overlay should be animated
     * @return true if this overlay can be animated.
     */
    @Override
    public boolean isComputedOverlay() {
        return true;
    }


    /** The identity map over the category indices 0..n-1 of a categorical axis. */
    private static ContinuousRangeToNumericMap indexMap(StringToNumericMap stnm) {
        ContinuousRangeToNumericMap crnm = new ContinuousRangeToNumericMap();
        crnm.setInputMin(0);
        crnm.setInputMax(stnm.getUniqueValueCount()-1);
        crnm.setOutputMin(0);
        crnm.setOutputMax(stnm.getUniqueValueCount() - 1);
        return crnm;
    }

    @Override
    public void updateNetworkElements() {

        // Requires connectNetwork to have built line. The y encoder must hold a
        // ContinuousRangeToNumericMap; a categorical x map is replaced by an index map as in
        // connectNetwork.
        ValueMap map = xEncoder.getValueMap();
        if (map instanceof StringToNumericMap)
            map = indexMap((StringToNumericMap)map);
        ContinuousRangeToNumericMap xmap = (ContinuousRangeToNumericMap)map;
        ContinuousRangeToNumericMap ymap = (ContinuousRangeToNumericMap)yEncoder.getValueMap();

        double xMin = xmap.getValue(xmin);
        double yMin = ymap.getValue(ymin);
        double xMax = xmap.getValue(xmax);
        double yMax = ymap.getValue(ymax);

        // Find min axis range
        double xCMin = - Double.MAX_VALUE;

        // Find max axis range
        double xCMax = Double.MAX_VALUE;

        // Find min axis range
        double yCMin = - Double.MAX_VALUE;

        // Find max axis range
        double yCMax = Double.MAX_VALUE;

        // Repeats the endpoint computation of connectNetwork from the current extremes. Here the
        // limits are not inset by reserved space, and the vertical case does not look at axis
        // reversal.
        if (extreme) {			
            // Get the absolute limit of the axes
            double xll = ((PositionEncoder) xEncoder).getLowerLimit();
            double xul = ((PositionEncoder) xEncoder).getUpperLimit();
            double yll = ((PositionEncoder) yEncoder).getLowerLimit();
            double yul = ((PositionEncoder) yEncoder).getUpperLimit();

            // Special case -- vertical and horizontal
            if (xMin == xMax && (defaultSlope == 0 || defaultSlope == Double.MAX_VALUE)) {
                if (defaultSlope == 0) {
                    xMin = xll;
                    xMax = xul;
                }
                else if (defaultSlope == Double.MAX_VALUE) {
                    yMin = yll;
                    yMax = yul;
                }
            }
            else {

                // Special case -- point
                if (xMin == xMax) {

                    if (defaultSlope > 0) {
                        xMin = xll;
                        xMax = xul;
                        yMin = yll;
                        yMax = yul;
                    }
                    else {
                        xMin = xll;
                        xMax = xul;
                        yMin = yul;
                        yMax = yll;
                    }
                }

                // Compute slope
                double k = (yMax - yMin) / (xMax - xMin);

                if (k == 0) {
                    xMin = xll;
                    xMax = xul;
                }
                else {

                    // Compute new xmin, ymin
                    double xMin2 = xll;
                    double yMin2 = yMin + k * (xMin2 - xMin);
                    if (yMin2 < yll) {
                        yMin2 = yll;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }
                    else if (yMin2 > yul) {
                        yMin2 = yul;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }

                    // Compute new xmax, ymax
                    double xMax2 = xul;
                    double yMax2 = yMin + k * (xMax2 - xMin);
                    if (yMax2 < yll) {
                        yMax2 = yll;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    else if (yMax2 > yul) {
                        yMax2 = yul;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    xMin = xMin2;
                    yMin = yMin2;
                    xMax = xMax2;
                    yMax = yMax2;
                }
            }
        } else {
            // Get the absolute limit of the axes
            double xl = ((PositionEncoder) xEncoder).getOutputMin();
            double xu = ((PositionEncoder) xEncoder).getOutputMax();
            double yl = ((PositionEncoder) yEncoder).getOutputMin();
            double yu = ((PositionEncoder) yEncoder).getOutputMax();

            if (xl < xu) {
                xl = Math.max(xl, xCMin);
                xu = Math.min(xu, xCMax);
            }
            else {
                xl = Math.min(xl, xCMax);
                xu = Math.max(xu, xCMin);
            }

            if (yl < yu) {
                yl = Math.max(yl, yCMin);
                yu = Math.min(yu, yCMax);
            }
            else {
                yl = Math.min(yl, yCMax);
                yu = Math.max(yu, yCMin);
            }

            // Special case -- vertical and horizontal
            if (xMin == xMax && (defaultSlope == 0 || defaultSlope == Double.MAX_VALUE)) {
                if (defaultSlope == 0) {
                    xMin = xl;
                    xMax = xu;
                }
                else if (defaultSlope == Double.MAX_VALUE) {
                    yMin = yl;
                    yMax = yu;
                }
            }
            else {
                // Special case -- point
                if (xMin == xMax) {

                    if (defaultSlope > 0) {
                        xMin = xl;
                        xMax = xu;
                        yMin = yl;
                        yMax = yu;
                    }
                    else {
                        xMin = xl;
                        xMax = xu;
                        yMin = yu;
                        yMax = yl;
                    }
                }

                // Compute slope
                double k = (yMax - yMin) / (xMax - xMin);

                if (k == 0) {
                    xMin = xl;
                    xMax = xu;
                }
                else {
                    // Compute new xmin, ymin
                    double xMin2 = xl;
                    double yMin2 = yMin + k * (xMin2 - xMin);
                    if (yMin2 < yl) {
                        yMin2 = yl;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }
                    else if (yMin2 > yu) {
                        yMin2 = yu;
                        xMin2 = (yMin2 - yMin)/k + xMin;
                    }

                    // Compute new xmax, ymax
                    double xMax2 = xu;
                    double yMax2 = yMin + k * (xMax2 - xMin);
                    if (yMax2 < yl) {
                        yMax2 = yl;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    else if (yMax2 > yu) {
                        yMax2 = yu;
                        xMax2 = (yMax2 - yMin)/k + xMin;
                    }
                    xMin = xMin2;
                    yMin = yMin2;
                    xMax = xMax2;
                    yMax = yMax2;
                }
            }
        }

        // Only the endpoints change; colour, width and stipple stay as built.
        line.beginX.setValue(xMin);
        line.beginY.setValue(yMin);
        line.endX.setValue(xMax);
        line.endY.setValue(yMax);

        if (label != null) {
            if (labelInsideHAutomatic || labelInsideVAutomatic) {
                double[] d = new double[3];
                d[0] = xMin + labelPosition*(xMax-xMin);
                d[1] = yMin + labelPosition*(yMax-yMin);
                d[2] = 0;

                double[] d1 = new double[3];
                // The translation saved by connectNetwork is applied just for this projection, and
                // the matrix is restored right after.
                networkRoot.getChannel().glPushMatrix();
                networkRoot.getChannel().glTranslate(trans_x, trans_y, 0);
                networkRoot.getChannel().gluProject(d, d1);
                networkRoot.getChannel().glPopMatrix();
                computeBestAlignment(label.string.getValue(), (int)d1[0], (int)d1[1], clipRect, fm, labelInsideHAutomatic, labelInsideVAutomatic, labelStyle);
                label.horizontalJustification.setValue(labelStyle.getHorizontalJustification());
                label.verticalJustification.setValue(labelStyle.getVerticalJustification());
            }
            // The anchor here always measures labelPosition from the begin point.
            label.transform.translateX.setValue(xMin + labelPosition*(xMax-xMin));
            label.transform.translateY.setValue(yMin + labelPosition*(yMax-yMin));
        }
    }

    /**
    * Add the line as an obstacle to the label placement.
    */
    @Override
    public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
        // Nothing is added before connectNetwork has built the line.
        if (line == null)
            return;

        double xMin = line.beginX.getValue();
        // y is flipped against yOutputRange, so a range of 400 and beginY 100 give 300.
        double yMin = yOutputRange - line.beginY.getValue();
        double xMax = line.endX.getValue();
        double yMax = yOutputRange - line.endY.getValue();
        Line2D.Double obstacle = new Line2D.Double(xMin, yMin, xMax, yMax);
        lp.addObstacle(obstacle);
    }
}
