/*
 * Wraps a reference-line overlay as an editable designer component and keeps the overlay, its
 * syntax-element attributes and the on-screen chart in step. A position changes either by dragging
 * or by a direct setter call. Dragging goes through moveTo, which maps a pixel back to a data
 * value, clamps it to the axis viewport, rounds it to the axis tick precision and hands it to
 * setXValue or setYValue. Each setter updates the overlay, writes or removes the matching element
 * attribute, and redraws. A horizontal line takes its position on the Y or Y2 axis and a vertical
 * line on X or X2, and most methods branch on that. Line colour, pattern and thickness fall back
 * to the style element named by the lineAttrs attribute, and toGTLCode turns a stored element back
 * into a referenceline statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToLogarithmicMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 *
 * Implements the plot component functionality required for reference lines.
 *
 */
public class ReferenceLineComponent extends PlotComponent implements
        ReferenceLineInterface, LineStyleElementInterface,
        DefaultLineInterface {

    /**
     * Fallback label format returned by getValueFormat only while the component has no overlay
     * container; once oc is set, the format is derived from the container's axis instead.
     */
    private SASFormat valueFormat;
    private String label;
    // 1 = max, 0 = min
    private int labelPosition = 1;
    /**
     * When true, getDefaultLabelPosition returns the stored labelPosition instead of deriving min
     * or max from the axis the line sits on.
     */
    private boolean userSetLabelPosition = false;

    /**
     * Creates a fresh ReferenceLineOverlay, which the casts of overlay throughout this class
     * depend on; setDefaultValues must run after the overlay exists because it styles that
     * overlay.
     */
    public ReferenceLineComponent(StatGraphContext graph) {
        super(graph);
        this.overlay = new ReferenceLineOverlay();

        setDefaultValues();
    }

    /**
     * Set the format to use for label values when no overlay container is set.
     */
    public void setValueFormat(SASFormat f) {
        valueFormat = f;
    }

    /**
     * Return a SASFormat to format the value of the reference line.
     */
    public SASFormat getValueFormat() {
        // A horizontal line's value lives on its Y-side axis and a vertical line's on its X-side
        // axis, so the format comes from whichever axis name the overlay is mapped to in that
        // direction.
        String axis = (((ReferenceLineOverlay) overlay).isHorizontal()) ? overlay
                .getYAxis() : overlay.getXAxis();
        return getValueFormat(axis);
    }

    /**
     * Return a SASFormat to format the value of the reference line for the
     * specified axis. The axis is one of "X", "X2", "Y" or "Y2".
     */
    public SASFormat getValueFormat(String axis) {

        // Without a container there are no axes to inspect, so the explicitly set format, possibly
        // null, is returned.
        if (oc == null) {
            return valueFormat;
        }

        // Axis names compare case-insensitively; any name other than X, X2 or Y is treated as Y2.
        SASFormat axisFormat;
        if (axis.equalsIgnoreCase("X")) {
            axisFormat = (oc.getXAxis() == null) ? null : oc.getXAxis()
                    .getInputDataRange().getFormat();
        } else if (axis.equalsIgnoreCase("X2")) {
            axisFormat = (oc.getX2Axis() == null) ? null : oc.getX2Axis()
                    .getInputDataRange().getFormat();
        } else if (axis.equalsIgnoreCase("Y")) {
            axisFormat = (oc.getYAxis() == null) ? null : oc.getYAxis()
                    .getInputDataRange().getFormat();
        } else { //Y2
            axisFormat = (oc.getY2Axis() == null) ? null : oc.getY2Axis()
                    .getInputDataRange().getFormat();
        }

        // An axis that is missing from the container falls back to the NLBEST. format.
        if (axisFormat == null)
            return SASFormat.getInstance("NLBEST.");
        SASFormat format;
        // Only the kind of axis format is kept: a date format maps to a generic DATE format,
        // datetime to DATETIME, time to TIME, and everything else to NLBEST., so the label does
        // not copy the axis format's exact width or layout.
        if (axisFormat.isDateFormat())
            format = SASFormat.getInstance("DATE");
        else if (axisFormat.isDateTimeFormat())
            format = SASFormat.getInstance("DATETIME");
        else if (axisFormat.isTimeFormat())
            format = SASFormat.getInstance("TIME");
        else
            format = SASFormat.getInstance("NLBEST.");

        return format;

    }

    /**
     * Determines if both the X and X2 axes (Y and Y2 axes) that the X (Y)
     * position values are mapped against are enabled for user input. An axis
     * is considered disabled if it does not exist, is discrete, or has no plot
     * mapped to it.
     */
    public boolean isAxisEnabled() {
        // With no container there is nothing to map a typed value against, so input is reported as
        // disabled.
        if (oc == null)
            return false;
        // The first-plot array is read by position: slots 0 and 1 are checked together with the X
        // and X2 axes, slots 2 and 3 together with Y and Y2.
        Overlay[] firstPlots = oc.getFirstPlots();
        // Both the primary and secondary axis of the line's direction must exist, be non-discrete
        // and have a first plot; failing any one of those six checks disables input.
        if (((ReferenceLineOverlay) overlay).isHorizontal()) { // horizontal
                                                               // (y is
                                                               // independant)
            if (oc.getYAxis() == null || oc.getYAxis().getType() == AbstractAxis.DISCRETE || firstPlots[2] == null ||
                    oc.getY2Axis() == null || oc.getY2Axis().getType() == AbstractAxis.DISCRETE || firstPlots[3] == null)
                return false;
        } else {
            if(oc.getXAxis() == null || oc.getXAxis().getType() == AbstractAxis.DISCRETE || firstPlots[0] == null ||
                    oc.getX2Axis() == null || oc.getX2Axis().getType() == AbstractAxis.DISCRETE || firstPlots[1] == null )
            return false;
        }
        return true;
    }

    @Override
    public void setSelected(boolean b) {
        // Snapshots the overlay's current label text and position on each selection change, so
        // resetLabel can restore them after moveTo has overwritten the label with the dragged
        // value.
        super.setSelected(b);
        label = ((ReferenceLineOverlay) overlay).getCurveLabelString();
        labelPosition = ((ReferenceLineOverlay) overlay)
                .getCurveLabelPosition();
    }

    /**
     * Expects oc to be set; loc is in the container's pixel coordinates, and the composite's inner
     * region gives the plot-area origin used to convert it.
     */
    public void moveTo(Point loc) {
        Simple2DOverlayComposite sc = oc.getComposite();
        // drag around dependent axis
        byte dim = (((ReferenceLineOverlay) overlay).isHorizontal()) ? (byte) 2
                : (byte) 1;
        // Dimension 1 is the X encoder and dimension 2 the Y encoder; a horizontal line is dragged
        // along Y, a vertical one along X.
        ValueMap map = overlay.getEncoder(dim).getValueMap();

        // Only a continuous numeric map can be inverted; on any other map the value and label stay
        // as they are and only the modified flag is set. On success the label is replaced by the
        // new position, formatted with getValueFormat or with Double.toString when that returns
        // null.
        if (map instanceof ContinuousRangeToNumericMap) {
            double value;
            // The pixel is first made relative to the plot area. For X the inner region's x is
            // subtracted. For Y, screen y grows downward, so the offset from the region top is
            // flipped against its height: with inner y 20, height 200 and loc.y 70, the map is
            // inverted at 150 pixels above the bottom edge.
            if (dim == 1) {
                // map visual location back to data location
                value = ((ContinuousRangeToNumericMap) map)
                        .getInverseValue(loc.x - sc.getInnerRegion().x);

                // The viewport limits come from X or X2 depending on the overlay's mapping; a NaN
                // limit means that side is unbounded and is not applied.
                double viewMin = (overlay.getXAxis().equalsIgnoreCase("X")) ? oc.getXAxis().getViewportMin() : oc.getX2Axis().getViewportMin();
                double viewMax = (overlay.getXAxis().equalsIgnoreCase("X")) ? oc.getXAxis().getViewportMax() : oc.getX2Axis().getViewportMax();

                if(!Double.isNaN(viewMin))
                    value = Math.max(viewMin, value);
                if(!Double.isNaN(viewMax))
                    value = Math.min(viewMax, value);

                // Rounding happens after clamping, so a value clamped to a viewport edge can still
                // move by up to half a rounding step.
                value = getRoundedValue((VRectAxis) sc.getAxis(overlay,
                        (byte) 1), value);
                // A value that the date/time check rejects under the current format aborts the
                // move, leaving position and label untouched.
                if(!ZxAxis.isValidDateTime(new double[] { value }, getValueFormat()))
                    return;
                setXValue(value);
            } else {
                // map visual location back to data location
                value = ((ContinuousRangeToNumericMap) map)
                        .getInverseValue(sc.getInnerRegion().height
                                - (loc.y - sc.getInnerRegion().y));

                double viewMin = (overlay.getYAxis().equalsIgnoreCase("Y")) ? oc.getYAxis().getViewportMin() : oc.getY2Axis().getViewportMin();
                double viewMax = (overlay.getYAxis().equalsIgnoreCase("Y")) ? oc.getYAxis().getViewportMax() : oc.getY2Axis().getViewportMax();

                if(!Double.isNaN(viewMin))
                    value = Math.max(viewMin, value);
                if(!Double.isNaN(viewMax))
                    value = Math.min(viewMax, value);

                value = getRoundedValue((VRectAxis) sc.getAxis(overlay,
                        (byte) 2), value);
                if(!ZxAxis.isValidDateTime(new double[] { value }, getValueFormat()))
                    return;
                setYValue(value);
            }

            ((ReferenceLineOverlay) overlay)
                    .setCurveLabelPosition(getDefaultLabelPosition());
            ((ReferenceLineOverlay) overlay)
                    .setCurveLabelString(getValueFormat() == null ? Double
                            .toString(value).trim() : getValueFormat().format(
                            new Double(value)).trim());
        }
        setVarsModified(true);
    }

    /**
     * Returns 1 for max and 0 for min. A line on the primary axis (Y for horizontal, X for
     * vertical) gets 0, one on the secondary axis gets 1, and 1 is used when there is no
     * container.
     */
    private int getDefaultLabelPosition() {
        if (userSetLabelPosition)
            return labelPosition;

        if (oc == null)
            return 1;

        oc.getFirstPlots();
        if (((ReferenceLineOverlay) overlay).isHorizontal()) { // horizontal
                                                               // (y is
                                                               // independant)
            if ((overlay.getYAxis().equalsIgnoreCase("Y")))
                return 0;
            return 1;
        }
        if (overlay.getXAxis().equalsIgnoreCase("X"))
            return 0;
        return 1;
    }

    /**
     * Rounds a position to one decimal digit finer than the axis tick step so dragged values stay
     * short; axes that are neither LINEAR nor LOG return the value untouched.
     */
    public static double getRoundedValue(VRectAxis axis, double value) {

        if (axis.getType() == AbstractAxis.LINEAR) {
            double inc;
            // The step is the major interval size when one is set, otherwise the bin size of a
            // binned input range; with neither, no rounding is done.
            if (axis.getMajorInterval() != null)
                inc = axis.getMajorInterval().getSize();
            else if (axis.getEncoder(axis.getDimension()).getInput() instanceof SimpleBinnedRange)
                inc = ((SimpleBinnedRange) axis.getEncoder(
                        axis.getDimension()).getInput()).getBinSize();
            else
                return value;

            // A zero step would give an infinite logarithm below, so the value is left unrounded.
            if (inc == 0)
                return value;
            // Round number to proper precision
            // number of decimal places for rounding the tick values
            // First, get exponent of tick interval
            double precision = Math.floor(Math.log(inc) / Math.log(10)) - 1;
            double factor = Math.pow(10.0, precision);
            // Rounds half away from zero: the int cast truncates toward zero, so the offset takes
            // the value's sign.
            double rounding = ((value >= 0.0) ? .5 : -.5);
            value = ((int) ((value / factor) + rounding)) * factor;

            // A non-negative precision means a whole-number factor, so the result is returned as
            // an integer.
            if (precision >= 0)
                return (int) value;

            // Calculate needed width to display value
            // Format is: w.d
            // Calculate d (precision)
            int sign = ((value >= 0.0) ? 0 : 1);

            // The remaining steps build a w.d format to strip floating-point noise from the
            // product. For 12.3 with precision -1: sign 0, integer digits (int)log10(12.3)+1=2,
            // decimals 1, width 0+2+1+1=4. That gives format 4.1, which prints 12.3, and the
            // string is parsed back.
            double absValue = Math.abs(value);
            int integer = ((absValue <= 1.0) ? 1 : (int) (Math.log(absValue) / Math
                    .log(10)) + 1);
            int decimal = (int) -precision;
            int w = sign + integer + decimal + 1;

            SASFormat fmt = SASFormat.getInstance(Integer.toString(w).trim()
                    + "." + Integer.toString(decimal).trim());

            if (fmt != null) {
                String formatted = fmt.format(new Double(value));
                return Double.parseDouble(formatted);
            }

            return value;
        } else if (axis.getType() == AbstractAxis.LOG) {
            // On a log axis the step is the gap between the first two major ticks, but only for
            // linear tick style with base 10 or 2. Otherwise the value itself sets the scale: 345
            // on base 10 gives precision floor(2.54)-1=1, factor 10, and rounds to 350.
            double base = axis.getLogarithmBase();
            double inc;
            if (axis.getLogTickIntervalStyle() == VRectAxis.LOG_LINEAR
                    && (base == 10 || base == 2)) {
                ContinuousRangeToLogarithmicMap map = (ContinuousRangeToLogarithmicMap) axis
                        .getEncoder(axis.getDimension()).getValueMap();
                double[] ticks = map.getMajorTickValues();
                // Fewer than two major ticks leave no gap to measure, so the value is returned
                // unrounded.
                if (ticks.length < 2)
                    return value;

                inc = ticks[1] - ticks[0];
            } else
                inc = value;

            if (inc == 0)
                return value;
            // Round number to proper precision
            // number of decimal places for rounding the tick values
            // First, get exponent of tick interval
            double precision = Math.floor(Math.log(inc) / Math.log(10)) - 1;
            // Unlike the linear branch, the factor raises the axis base rather than 10, and 0.5 is
            // always added before truncating.
            double factor = Math.pow(base, precision);
            value = ((int) ((value / factor) + .5)) * factor;

            if (precision >= 0)
                return (int) value;

            // Calculate needed width to display value
            // Format is: w.d
            // Calculate d (precision)
            int sign = ((value >= 0.0) ? 0 : 1);

            double absValue = Math.abs(value);
            int integer = ((absValue <= 1.0) ? 1 : (int) (Math.log(absValue) / Math
                    .log(10)) + 1);
            int decimal = (int) -precision;
            int w = sign + integer + decimal + 1;

            SASFormat fmt = SASFormat.getInstance(Integer.toString(w).trim()
                    + "." + Integer.toString(decimal).trim());

            if (fmt != null) {
                String formatted = fmt.format(new Double(value));
                return Double.parseDouble(formatted);
            }

            return value;
        }
        return value;
    }

    /**
     * Chooses a vertical resize cursor for a horizontal line and a horizontal one for a vertical
     * line, matching the only direction moveTo moves it; needs oc to be set.
     */
    public void setMoveCursor() {
        if (((ReferenceLineOverlay) overlay).isHorizontal())
            oc.setCursor(Cursor
                    .getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        else
            oc.setCursor(
                    Cursor
                            .getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    }

    /**
     * Puts back the label text and position captured by the last setSelected call, both on the
     * overlay and in the element attributes.
     */
    public void resetLabel() {

        setCurveLabelString(label);
        setCurveLabelPosition(labelPosition);
        setVarsModified();
    }

    public String getCurveLabelString() {
        return ((ReferenceLineOverlay) overlay).getCurveLabelString();
    }

    /**
     * A non-null label also resets its position to the default, which writes curveLabelPosition. A
     * null label removes the curveLabel attribute but leaves the position attribute as it was.
     */
    public void setCurveLabelString(String s) {
        ((ReferenceLineOverlay) overlay).setCurveLabelString(s);
        redraw();
        if (s == null) {
            unsetAttr("curveLabel");
        } else {
            updateAttr("curveLabel", s);
            setCurveLabelPosition(getDefaultLabelPosition());
        }
    }

    public void setCurveLabelPosition(int position) {
        ((ReferenceLineOverlay) overlay).setCurveLabelPosition(position);
        redraw();
        // Only 1 is written as max; every other value is stored as min.
        if (position == 1) {
            updateAttr("curveLabelPosition", "max");
        }else{
            updateAttr("curveLabelPosition", "min");
        }
    }
    
    /**
     * Alias for setLineThickness, so -1 also restores the default width here.
     */
    public void setLineWidth(int thickness) {
        setLineThickness(thickness);
    }
    
    public int getLineWidth() {
        return getLineThickness();
    }

    /**
     * Applies the graph's default line style for the Reference role to the overlay's line style
     * and sets the label location to 0.
     */
    private void setDefaultValues() {
        ReferenceLineOverlay line = (ReferenceLineOverlay) overlay;
        GraphStyle.setDefaultLineStyle(graph, "", line.getLineStyle(), "Reference");
        line.setCurveLabelLocation(0);
    }

    /**
     * Wraps an existing overlay; the casts elsewhere in this class require it to be a
     * ReferenceLineOverlay.
     */
    public ReferenceLineComponent(StatGraphContext graph, Overlay overlay) {
        super(graph, overlay);
        setDefaultValues();
    }

    //Interface Methods ----------------------------/
    
    public boolean isHorizontal() {
        return ((ReferenceLineOverlay) overlay).isHorizontal();

    }

    @Override
    public void setXAxis(String axis, boolean disconnect) {
        // Re-selecting the current axis only rewrites the element attribute with the given name,
        // skipping the remap and the viewport warning.
        if (axis.equalsIgnoreCase(overlay.getXAxis())) {
            if (elem != null)
                elem.setAttribute("xAxis", axis);
            return;
        }

        super.setXAxis(axis, disconnect);
        // After the remap, the line's current X value is checked against the new axis's viewport,
        // and a warning dialog is shown if it falls outside; a NaN value compares false and never
        // warns.
        if (oc != null) { // warn if the line lies outside the viewport
            double value = getXValue();
            boolean warning = false;
            double viewMin = overlay.getXAxis().equalsIgnoreCase("X") ? oc
                    .getXAxis().getViewportMin() : oc.getX2Axis()
                    .getViewportMin();
            double viewMax = overlay.getXAxis().equalsIgnoreCase("X") ? oc
                    .getXAxis().getViewportMax() : oc.getX2Axis()
                    .getViewportMax();

            if (!Double.isNaN(viewMin) && value < viewMin)
                warning = true;
            if (!Double.isNaN(viewMax) && value > viewMax)
                warning = true;
            if (warning)
                JOptionPane
                        .showMessageDialog(
                                oc,
                                RB
                                        .getStringResource("ReferencelineOutsideofViewportMSG.txt"),
                                RB.getStringResource("WarningMSGTITLE.txt"),
                                JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void setYAxis(String axis, boolean disconnect) {
        // Same rule as setXAxis: an unchanged axis only refreshes the yAxis attribute.
        if (axis.equalsIgnoreCase(overlay.getYAxis())) {
            if (elem != null)
                elem.setAttribute("yAxis", axis);
            return;
        }

        super.setYAxis(axis, disconnect);
        if (oc != null) { // warn if the line lies outside the viewport
            double value = getYValue();
            boolean warning = false;
            double viewMin = overlay.getYAxis().equalsIgnoreCase("Y") ? oc
                    .getYAxis().getViewportMin() : oc.getY2Axis()
                    .getViewportMin();
            double viewMax = overlay.getYAxis().equalsIgnoreCase("Y") ? oc
                    .getYAxis().getViewportMax() : oc.getY2Axis()
                    .getViewportMax();

            if (!Double.isNaN(viewMin) && value < viewMin)
                warning = true;
            if (!Double.isNaN(viewMax) && value > viewMax)
                warning = true;
            if (warning)
                JOptionPane
                        .showMessageDialog(
                                oc,
                                RB
                                        .getStringResource("ReferencelineOutsideofViewportMSG.txt"),
                                RB.getStringResource("WarningMSGTITLE.txt"),
                                JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * An unset overlay value reads as NaN, which the setters treat as a request to remove the
     * attribute.
     */
    public double getXValue() {
        Object obj = ((ReferenceLineOverlay) overlay).getXValue();
        if (obj == null)
            return Double.NaN;
        return ((Double) obj).doubleValue();
    }

    public void setXValue(double value) {
        // On a logarithmic X map a zero or negative position cannot be placed, so the call is
        // ignored without writing anything.
        if (value <= 0 && overlay.getEncoder((byte) 1) != null
                && overlay.getEncoder((byte) 1).getValueMap() instanceof ContinuousRangeToLogarithmicMap)
            return;

        // An unchanged value only rewrites the x attribute. NaN never equals itself, so passing
        // NaN always goes on to clear the overlay value and remove the attribute below.
        if (value == getXValue()) {
            if (!Double.isNaN(value))
                updateAttr("x", Double.toString(value));
            return;
        }

        // Because equal values returned above, this flag is set whenever the component has a
        // container with a composite.
        boolean updateRangeMerger = false;
        if (oc != null && oc.getComposite() != null)
            if (getXValue() != value)
                updateRangeMerger = true;

        // The axis's range merger drops the overlay's old data range before the value changes, and
        // the new range is added back afterwards. This makes the axis extent follow the new
        // position instead of keeping the old one.
        RangeMerger rm = null;

        // remove the input range while the old value is still set in the overlay
        if (updateRangeMerger && oc.getComposite().contains(overlay)) {
            VRectAxis vra = (overlay.getXAxis().equalsIgnoreCase("X")) ? oc
                    .getXAxis() : oc.getX2Axis();
            rm = (RangeMerger) oc.getComposite().getInputRange(vra);
            rm.removeInputRange(overlay
                    .getDataRange((byte) 1));
        }
        if (Double.isNaN(value)) {
            ((ReferenceLineOverlay) overlay).setXValue(null);
            unsetAttr("x");
        } else {
            ((ReferenceLineOverlay) overlay).setXValue(new Double(value));
            updateAttr("x", Double.toString(value));
        }

        if (updateRangeMerger) {
            // Margins are captured before fullUpdate so checkAndUpdate can compare them with the
            // margins after the axes are rebuilt; panel plots skip that check.
            Insets inner = oc.getInnerMargin();
            Insets outer = oc.getOuterMargin();

            if (rm != null)
                rm.addInputRange(overlay.getDataRange((byte) 1));
            oc.fullUpdate();
            if (!oc.graph.gdd.isPanelPlot())
                oc.checkAndUpdate(outer, inner);
        } else {
            // With no container or composite there is no axis range to rebuild, so a plain redraw
            // is enough.
            super.redraw();
        }

        // The check runs after the value is stored, so an out-of-viewport value is kept and the
        // user is only warned.
        if (oc != null) {
            boolean warning = false;
            double viewMin = getOverlay().getXAxis()
                    .equalsIgnoreCase("X") ? oc.getXAxis().getViewportMin()
                    : oc.getX2Axis().getViewportMin();
            double viewMax = getOverlay().getXAxis()
                    .equalsIgnoreCase("X") ? oc.getXAxis().getViewportMax()
                    : oc.getX2Axis().getViewportMax();

            if (!Double.isNaN(viewMin) && value < viewMin)
                warning = true;
            if (!Double.isNaN(viewMax) && value > viewMax)
                warning = true;
            if (warning)
                JOptionPane
                        .showMessageDialog(
                                oc,
                                RB
                                        .getStringResource("ReferencelineOutsideofViewportMSG.txt"),
                                RB.getStringResource("WarningMSGTITLE.txt"),
                                JOptionPane.WARNING_MESSAGE);
        }

    }

    public double getYValue() {
        Object obj = ((ReferenceLineOverlay) overlay).getYValue();
        if (obj == null)
            return Double.NaN;
        return ((Double) obj).doubleValue();
    }

    public void setYValue(double value) {
        // Same rules as setXValue, applied to the Y encoder, the Y or Y2 axis and the y attribute.
        if (value <= 0 && overlay.getEncoder((byte) 2) != null
                && overlay.getEncoder((byte) 2).getValueMap() instanceof ContinuousRangeToLogarithmicMap)
            return;
        if (value == getYValue()) {
            if (!Double.isNaN(value))
                updateAttr("y", Double.toString(value));
            return;
        }

        boolean updateRangeMerger = false;
        if (oc != null && oc.getComposite() != null)
            if (getYValue() != value)
                updateRangeMerger = true;

        RangeMerger rm = null;

        // remove the input range while the old value is still set in the overlay
        if (updateRangeMerger && oc.getComposite().contains(overlay)) {
            VRectAxis vra = (overlay.getYAxis().equalsIgnoreCase("Y")) ? oc
                    .getYAxis() : oc.getY2Axis();
            rm = (RangeMerger) oc.getComposite().getInputRange(vra);
            rm.removeInputRange(overlay
                    .getDataRange((byte) 2));
        }
        if (Double.isNaN(value)) {

            ((ReferenceLineOverlay) overlay).setYValue(null);
            unsetAttr("y");
        } else {
            ((ReferenceLineOverlay) overlay).setYValue(new Double(value));
            updateAttr("y", Double.toString(value));
        }

        if (updateRangeMerger) {
            Insets inner = oc.getInnerMargin();
            Insets outer = oc.getOuterMargin();

            if (rm != null)
                rm.addInputRange(overlay
                        .getDataRange((byte) 2));
            oc.fullUpdate();
            if (!oc.graph.gdd.isPanelPlot())
                oc.checkAndUpdate(outer, inner);
        } else {
            super.redraw();
        }

        if (oc != null) {
            boolean warning = false;
            double viewMin = overlay.getYAxis()
                    .equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMin()
                    : oc.getY2Axis().getViewportMin();
            double viewMax = overlay.getYAxis()
                    .equalsIgnoreCase("Y") ? oc.getYAxis().getViewportMax()
                    : oc.getY2Axis().getViewportMax();

            if (!Double.isNaN(viewMin) && value < viewMin)
                warning = true;
            if (!Double.isNaN(viewMax) && value > viewMax)
                warning = true;
            if (warning)
                JOptionPane
                        .showMessageDialog(
                                oc,
                                RB
                                        .getStringResource("ReferencelineOutsideofViewportMSG.txt"),
                                RB.getStringResource("WarningMSGTITLE.txt"),
                                JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Get the line pattern.
     *
     * @return An integer representing the line pattern.
     */
    public int getLinePattern() {
        // if line pattern matches default, return -1
        int defaultPattern = getDefaultLinePattern();
        int stylePattern = ((ReferenceLineOverlay) overlay).getLineStyle()
                .getLinePattern();
        // The default comes from the current style element; a match is reported as -1 so callers
        // can tell an inherited pattern from an explicit one.
        if (defaultPattern == stylePattern) {
            return -1;
        }
        return stylePattern;
    }

    /**
     * Set the line pattern.
     *
     * @param lineStyle
     *            An integer representing the line pattern, or -1 for the default.
     */
    public void setLinePattern(int lineStyle) {
        // -1 applies the style element's pattern and removes the explicit pattern from the
        // LineAttrs bundle; any other value is stored in the bundle as a pattern name.
        boolean defaultLine = lineStyle == -1;
        if (defaultLine) {
            lineStyle = getDefaultLinePattern();
        }
        ((ReferenceLineOverlay) overlay).getLineStyle().setLinePattern(
                lineStyle);
        if (defaultLine) {
            removeBundleAttribute("LineAttrs", "pattern");
        } else {
            setBundleAttribute("LineAttrs", "pattern", StatGraphContext
                    .toLinePattern(lineStyle));
        }
        // Flags the legend for a rebuild before redrawing.
        needLegendUpdate = true;
        super.redraw();
    }

    /**
     * Get the line color.
     *
     * @return The line color.
     */
    public Color getLineColor() {
        // if line color matches default, return null
        Color defaultColor = getDefaultLineColor();
        Color styleColor = ((ReferenceLineOverlay) overlay).getLineStyle()
                .getColor();
        // Colours compare by getRGB, which includes alpha. A null default makes any set colour
        // count as explicit, and null is returned when the colour is unset or matches the default.
        if (styleColor != null
                && (defaultColor == null || defaultColor.getRGB() != styleColor
                        .getRGB())) {
            return styleColor;
        }
        return null;
    }

    /**
     * Set the line color.
     *
     * @param c
     *            The line color.
     */
    public void setLineColor(Color c) {
        // A null colour works like -1 for the pattern: the style element's contrast colour is
        // applied and the bundle colour attribute removed.
        boolean defaultColor = c == null;
        if (defaultColor) {
            c = getDefaultLineColor();
        }
        ((ReferenceLineOverlay) overlay).getLineStyle().setColor(c);
        if (defaultColor) {
            removeBundleAttribute("LineAttrs", "color");
        } else {
            setBundleAttribute("LineAttrs", "color", StatGraphContext
                    .toSASColor(c));
        }
        needLegendUpdate = true;
        super.redraw();
    }

    /**
     * Get the line thickness.
     *
     * @return An integer representing the line thickness.
     */
    public int getLineThickness() {
        // if line thickness matches default, return -1
        int defaultWidth = getDefaultLineWidth();
        int styleWidth = ((ReferenceLineOverlay) overlay).getLineStyle()
                .getWidth();
        // Same rule as getLinePattern: a width equal to the style element's thickness reads as -1.
        if (defaultWidth == styleWidth) {
            return -1;
        }
        return styleWidth;
    }

    /**
     * Set the line thickness.
     *
     * @param thickness
     *            An integer representing the line thickness, or -1 for the default.
     */
    public void setLineThickness(int thickness) {
        boolean defaultLine = thickness == -1;
        if (defaultLine) {
            thickness = getDefaultLineWidth();
        }
        ((ReferenceLineOverlay) overlay).getLineStyle().setWidth(thickness);
        if (defaultLine) {
            removeBundleAttribute("LineAttrs", "thickness");
        } else {
            setBundleAttribute("LineAttrs", "thickness", Integer
                    .toString(thickness));
        }

        needLegendUpdate = true;
        // Passes true to redraw, the same flag setLineStyleElement names updateMargin and sets
        // only when a thickness was applied.
        super.redraw(true);
    }

    /**
     * Get the CRD for the component.
     *
     * @return A CRD.
     */
    @Override
    public CRD getCRD() {
        // This component supplies no CRD and always returns null.
        return null;
    }

    /**
     * Copy plot-specific data into another PlotComponent.
     *
     * @param toPlot
     *            The PlotComponent into which conversion will occur.
     */
    @Override
    public void clonePlotData(PlotComponent toPlot) {
        // Values go through the target's setters, so its attributes and range mergers are updated
        // as for a user edit; the label is set last, which also resets its position to the
        // default.
        ReferenceLineComponent np = (ReferenceLineComponent) toPlot;
        np.setXValue(getXValue());
        np.setYValue(getYValue());
        np.setCurveLabelString(getCurveLabelString());
    }

    /**
     * Make a clone of this plot and return it.
     *
     * @param cloneData
     *            A boolean specifying whether to copy the plot data as well.
     * @return The new plot.
     */
    @Override
    public PlotComponent clonePlot(boolean cloneData) {
        // Axes are set before the data so the value setters work against the right axes. All
        // attributes are copied afterwards, overwriting what the setters wrote. The value format
        // is resolved from this component's current axis rather than copied from its field.
        ReferenceLineComponent np = new ReferenceLineComponent(graph);
        np.setSyntaxElement(getSyntaxElement());
        np.setElementName(getElementName());
        np.setXAxis(getOverlay().getXAxis());
        np.setYAxis(getOverlay().getYAxis());
        if (cloneData) {
            clonePlotData(np);
        }
        copyAllAttrs(this, np); // copy all attributes
        np.setValueFormat(getValueFormat());
        return np;
    }

    @Override
    protected String[] getSyntaxNames() {
        return new String[] { "ReferenceLine" };
    }

    /**
     * An empty lineAttrs attribute means the GraphReference style element; elem must be set.
     */
    public String getLineStyleElement() {
        String str = elem.getAttribute("lineAttrs");
        return (str.length() > 0) ? str : "GraphReference";
    }

    public void setLineStyleElement(String styleElemName) {
        boolean updateMargin = false;

        // Each style part is applied only when the bundle yields one: a non-null contrast colour,
        // a pattern of 0 or more, or a thickness of 0 or more. Only an applied thickness asks
        // redraw to update margins.
        elem.setAttribute("lineAttrs", styleElemName);

        Color c = getBundleContrastColor("lineAttrs", "LineAttrs");

        if (c != null) {
            ((ReferenceLineOverlay) overlay).getLineStyle().setColor(c);
        }

        int pattern = getBundleLinePattern("lineAttrs", "LineAttrs");
        if (pattern >= 0) {
            ((ReferenceLineOverlay) overlay).getLineStyle()
                    .setLinePattern(pattern);
        }

        int lineWidth = getBundleLineThickness("lineAttrs",
                "lineAttrs");

        if (lineWidth >= 0) {
            ((ReferenceLineOverlay) overlay).getLineStyle().setWidth(lineWidth);
            updateMargin = true;
        }

        setStyleElementModified("lineAttrs");
        needLegendUpdate = true;
        super.redraw(updateMargin);
    }

    /**
     * The three default getters share one rule: an empty lineAttrs attribute selects
     * GraphReference, and colour, pattern or thickness is read from that style element.
     */
    public Color getDefaultLineColor() {
        String str = elem.getAttribute("lineAttrs");
        if (str.length() == 0)
            str = "GraphReference";
        DataStyleElement ds = getDataStyleElement(str);
        return ds.getContrastColor();
    }

    public String getDefaultLineColorSource() {
        return RB_AUTO;
    }

    public int getDefaultLinePattern() {
        String str = elem.getAttribute("lineAttrs");
        if (str.length() == 0)
            str = "GraphReference";
        DataStyleElement ds = getDataStyleElement(str);
        return ds.getLineStyle();
    }

    public String getDefaultLinePatternSource() {
        return RB_AUTO;
    }

    public int getDefaultLineWidth() {
        String str = elem.getAttribute("lineAttrs");
        if (str.length() == 0)
            str = "GraphReference";
        DataStyleElement ds = getDataStyleElement(str);
        return ds.getLineThickness().getSizeValue();
    }

    public String getDefaultLineWidthSource() {
        return RB_AUTO;
    }

    @Override
    public void setDiscreteOffset(double offset) {
        // An unchanged offset returns early, avoiding an attribute write and a redraw.
        if (offset == ((ReferenceLineOverlay) overlay).getDiscreteOffset())
            return;
        ((ReferenceLineOverlay) overlay).setDiscreteOffset(offset);
        updateAttr("discreteOffset", Double.toString(offset));
        super.redraw();
    }

    @Override
    public boolean isDiscreteOffsetSupported() {
        return true;
    }

    @Override
    public double getDiscreteOffset() {
        return ((ReferenceLineOverlay) overlay).getDiscreteOffset();
    }

    /**
     * Convert the component to GTL code.
     *
     * @param e
     *            the element from which code should be generated
     * @param sb
     *            a StringBuffer to which GTL code goes
     */
    public static ArrayList toGTLCode(Element e, StringBuffer sb) {
        // Writes one referenceline statement: _id, x and y before the slash, then the common plot
        // options, the curve label options and the resolved lineattrs, and closes the statement.
        ArrayList list = new ArrayList();
        GTMLDocument.beginStatement("referenceline", sb);
        GTMLDocument.addTemplateOption(e, "_id", sb, true);
        GTMLDocument.addTemplateOption(e, "x", sb);
        GTMLDocument.addTemplateOption(e, "y", sb);
        GTMLDocument.addSlash(sb);
        PlotComponent.addCommonPlotOptions(e, sb);
        GTMLDocument.addTemplateOption(e, "curveLabel", sb, true);
        GTMLDocument.addTemplateOption(e, "curveLabelPosition", sb);
        GTMLDocument.addTemplateOption(e, "curveLabelLocation", sb);
        String str = GTMLDocument.getLineAttrs(e, "lineAttrs", "LineAttrs");
        GTMLDocument.addTemplateOption("lineattrs", str, sb);
        GTMLDocument.endStatement(sb);
        // The single returned entry pairs "code" with the whole buffer, including any text already
        // in sb before this call.
        list.add(new String[] { "code", sb.toString() });
        return list;
    }
}
