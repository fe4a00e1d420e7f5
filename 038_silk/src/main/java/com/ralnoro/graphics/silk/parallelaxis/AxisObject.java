package com.ralnoro.graphics.silk.parallelaxis;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.base.DistributionElement;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Brush;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.ExtendedJLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AxisObject
    implements UpdateInterface, RenderInterface,
    TransformInterface,
    ViewportListenerInterface {
    private java.awt.Rectangle screenArea; //area used to draw all axis components
    private double min = 0; //normalized axis minimum
    private double max = 1; //normalized axis maximum
    private java.util.ArrayList values = null; //axis values.  if discrete = true, these are the levels shown on the axis
    private double axisMin = 0; //actual axis minimum.  for discrete, this is reset to 0 on build; for continuous variables, it is widened to the first tick mark value
    private double axisMax = 1; //actual axis maximum.  for discrete, this is reset to the number of values - 1 on build; for continuous variables, it is widened to the last tick mark value
    private double viewportMin = 0; //zoom/pan viewport min and max for continuous axes
    private double viewportMax = 1; //zoom/pan viewport min and max for continuous axes
    private AxisZoomPanHandler zoomPanHandler = null; //enables zoom/pan on the axis
    private java.util.ArrayList viewportListeners = null; //permits clients to listen for viewport change events
    private boolean panTickValues = false; //true if the user is currently panning a continuous axis
    private Axes axis = null; //contains actual axis ticks, labels, etc.  The contents of this axis must be synchronized with the min and max data values
    private Object variable; //used as the source for axis labels if description == null.
    private boolean discrete = false; //true if the variable is discrete or false if continuous
    private String description; //axis label
    private com.ralnoro.text.SASFormat format; //the format to use for the tick values
    private JLabel label;
    private boolean rebuildRequired = true;
    private boolean reverseAxis = false; //flag to determine if transform should work in reverse; i.e., reverse pixel mapping from zero to max premapping value instead from max to zero
    private int orientation = 1;
    private DistributionElement distribution;
    private Brush brush;

    public AxisObject(Object variable) {
        this.variable = variable;
    }

    public AxisObject(Object variable, boolean discrete) {
        this(variable);
        this.discrete = discrete;
    }

    /**
     * Returns the variable backing the axis
     */
    public Object getVariable() {
        return this.variable;
    }

    /**
     * @return true if this axis represents a discrete variable, false otherwise
     */
    public boolean isDiscrete() {
        return discrete;
    }

    /**
     * Returns the axis's normalized minimum value.
     */
    public double getMin() {
        return this.min;
    }

    /**
     * @param min the minimum value to associate with the axis. Infinite and NaN values are rejected.
     * @return true if the value was accepted
     */
    public boolean setMin(double min) {
        // Only finite values are stored. These setters do not mark the axis for rebuild.
        if (!Double.isInfinite(min) && !Double.isNaN(min)) {
            this.min = min;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the axis's maximum normalized value.
     */
    public double getMax() {
        return this.max;
    }

    /**
     * @param max the maximum value to associate with the axis. Infinite and NaN values are rejected.
     * @return true if the value was accepted
     */
    public boolean setMax(double max) {
        if (!Double.isInfinite(max) && !Double.isNaN(max)) {
            this.max = max;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the data values associated with the axis.
     */
    public ArrayList getValues() {
        return values;
    }

    /**
     * @param v an ArrayList of values to associate with the axis. When the axis represents discrete data, these are the levels shown on the axis.
     * The axis is marked for rebuild.
     */
    public void setValues(java.util.ArrayList v) {
        values = v;
        rebuildRequired = true;
    }

    /**
     * The minimum value represented by the axis.  This is the unnormalized minimum.
     */
    public double getAxisMin() {
        return axisMin;
    }

    /**
     * sets the minimum value represented by the axis.  This is the unnormalized minimum.  For discrete axes, it is reset to 0 on build.
     */
    public boolean setAxisMin(double min) {
        // Setting the data range marks the axis for rebuild. A discrete axis overwrites it from
        // the level count in build.
        if (!Double.isInfinite(min) && !Double.isNaN(min)) {
            axisMin = min;
            rebuildRequired = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The maximum value represented by the axis.  This is the unnormalized maximum.
     */
    public double getAxisMax() {
        return axisMax;
    }

    /**
     * Sets the maximum value represented by the axis.  This is the unnormalized maximum.  For discrete axes, it is reset to the number of values - 1 on build.
     */
    public boolean setAxisMax(double max) {
        if (!Double.isInfinite(max) && !Double.isNaN(max)) {
            axisMax = max;
            rebuildRequired = true;
            return true;
        } else {
            return false;
        }
    }

    public DistributionElement getDistribution() {
        return distribution;
    }

    public void setDistribution(DistributionElement de) {
        this.distribution = de;
    }

    public Brush getBrush() {
        return brush;
    }

    public void setBrush(Brush b) {
        this.brush = b;
    }

    /** @return the orientation of this axis (0 or 1) */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Orients this Axis's components for the specified orientation
     *
     * @param newOrientation 0 or 1
     */
    public boolean setOrientation(int newOrientation) {
        // Only 0 and 1 are accepted. create must have run first, because the axis is used
        // directly. Orientation takes effect on the next build through setDirection.
        if (newOrientation != 0 && newOrientation != 1) {
            return false;
        }

        if (newOrientation == 0) {
            axis.setDimension(2);
        } else {
            axis.setDimension(1);
        }
        if (orientation != newOrientation) {
            rebuildRequired = true;
        }
        orientation = newOrientation;
        return true;
    }

    /**
     * Returns the description of the axis
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the axis
     */
    public void setDescription(String des) {
        // description is read only by create, so a later change does not update the axis label or
        // the JLabel.
        description = des;
    }

    /**
     * Returns the format that has been applied to the axis's tick values
     */
    public com.ralnoro.text.SASFormat getFormat() {
        return format;
    }

    /**
     * Sets the axis's tick value format
     */
    public void setFormat(com.ralnoro.text.SASFormat fmt) {
        format = fmt;
        rebuildRequired = true;
    }

    public void setStyle(Style style) {
        // Before create there is no axis, so the style is ignored.
        if (axis == null) {
            return;
        }
        axis.applyStyle(style);
        label.setFont(getAxisLabelFont(axis));
        label.setForeground(axis.getLabel().getColor());
        zoomPanHandler.setStyle(style);

    }

    protected Font getAxisLabelFont(Axes axis) {
        TextStyleInterface tsi = axis.getLabel();
        Font fnt = null;
        if (tsi != null) {
            fnt = tsi.getFont();
        }
        // A label attribute that reports a user-set value for key 9002 keeps its font unchanged.
        // All other fonts go through SILKUtilities.adjustFontSize.
        if (tsi instanceof TextAttrib && ((TextAttrib)tsi).hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT)) {
            return fnt;
        }
        Font adjusted = SILKUtilities.adjustFontSize(fnt);
        return adjusted;
    }

    public java.awt.Rectangle getScreenArea() {
        return screenArea;
    }

    public void setScreenArea(java.awt.Rectangle r) {
        // A null area is ignored. Otherwise create must already have run, because the area is
        // forwarded to the axis.
        if (r == null) {
            return;
        }
        screenArea = r;
        axis.setScreenArea(r.x, r.y, r.width, r.height);
    }

    public void setViewport(double min, double max) {
        viewportMin = min;
        viewportMax = max;

        // Discrete axes still store the viewport, which project and unProject use, but their ticks
        // and distribution range are left unchanged.
        if (!discrete) {
            double[] minMax = getViewportMinMax();
            // During a pan, the tick values come from AxisZoomPanHandler.panTickValues applied to
            // the current ticks. Otherwise no tick values are passed and TRUE is passed instead.
            if (panTickValues) {
                Object[] tickValues = AxisZoomPanHandler.panTickValues(minMax[0], minMax[1], axis.getTickMarkValues(false));
                axis.setAxis(new Double(minMax[0]), new Double(minMax[1]), -1, -1, tickValues, null, Boolean.FALSE);
            } else {
                axis.setAxis(new Double(minMax[0]), new Double(minMax[1]), -1, -1, null, Boolean.TRUE, null);
            }

            // The distribution gets the same data range, using the same orientation-to-dimension
            // mapping as setOrientation, so it stays aligned with the zoomed axis.
            if (distribution != null) {
                DataRange dr = new ContinuousRange(minMax[0], minMax[1]);
                byte dim = (orientation == 0) ? (byte) 2 : (byte) 1;
                distribution.setRange(dim, 0, dr);
            }
        }

    }

    public void setPanTickValues(boolean b) {
        panTickValues = b;
    }

    public void setDimension(Dimension d) {
        // This requires create to have run.
        axis.setChartAreaDimension(d, true);
    }

    /**
     * Constructs the model (axis tick values / text) if a rebuild is required.
     *
     * @param buildData data that can be supplied to the buildable by the model
     * @return true for success.
     */
    public boolean build(Object buildData) {

        if (!rebuildRequired) {
            return true;
        }

        // Nothing below runs unless a setter that flags a rebuild was called since the last build.
        // setMin and setMax do not set the flag.
        axis.setGridLines(Boolean.FALSE);
        axis.setDirection(orientation == 1);
        axis.setValues(format);

        if (discrete) {
            axisMin = 0;
            // values must be non-null here. An empty list gives axisMax = -1 and a span of -1,
            // which is not widened.
            axisMax = values.size() - 1;

            if (axisMin == axisMax) {
                axisMin -= 1;
                axisMax += 1;
            }

            axis.setAxis(new Double(axisMin), new Double(axisMax), -1, -1, values.toArray(), null, null);
            // With n levels the axis spans n - 1 index units, so a minimum normalized range of 2 /
            // (n - 1) keeps at least two level steps in view. For example, 5 levels span 0..4,
            // giving 0.5; a single level is widened to -1..1, giving 1.0, so that axis cannot zoom
            // at all.
            zoomPanHandler.setMinimumViewportRange(2.0 / (axisMax - axisMin));

        } else {
            // A zero span would divide by zero in project and getViewportMinMax, so equal ends are
            // pushed apart by one unit each way.
            if (axisMin == axisMax) {
                axisMin -= 1;
                axisMax += 1;
            }
            axis.setAxis(new Double(axisMin), new Double(axisMax), -1, -1, null, new Boolean(true), null);

            // axisMin and axisMax are replaced by the first and last tick mark values Axes chose,
            // so the data range can only grow to tick boundaries. Projection and the range check
            // in unProject(int, int) use these widened ends.
            double[] end = axis.getMinMaxTickMarkValues();
            axisMin = end[0];
            axisMax = end[1];

            zoomPanHandler.setMinimumViewportRange(.001); //units are normalized viewport coordinates
        }

        rebuildRequired = false;
        return true;
    }

    /**
     * Builds the model (axis tick values / text) and draws it.
     *
     * @param buildData data that can be supplied to the buildable by the model
     * @param drawContext used to render or draw the object.
     * @param drawData data that can be supplied to the buildable by the model for draw
     * @return the result of the build
     */
    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        // The axis is drawn whether or not the build succeeded.
        boolean rc = build(buildData);
        draw(drawContext, false);
        return rc;
    }

    /**
     * Create the internal components of the axis (axis, label and zoom/pan handler).
     *
     * @param createData new object context data to be set into this object. may be null
     *
     * @return true for success. Failures should never occur.
     */
    public boolean create(Object createData) {

        axis = new Axes();
        axis.setTransformObject(this);
        axis.setGridLines(Boolean.FALSE);

        // When no description was set, variable must be a String. A null result fails at trim.
        if (description == null) {
            description = (String) variable;
        }
        description = description.trim();
        axis.setLabel(description);

        label = new ExtendedJLabel(description);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setVerticalAlignment(SwingConstants.CENTER);

        label.setFont(getAxisLabelFont(axis));
        label.setForeground(axis.getLabel().getColor());

        // This object registers as a listener on its own handler, so zoom and pan gestures reach
        // viewportChanged. The handler works in normalized 0..1 units.
        zoomPanHandler = new AxisZoomPanHandler(axis);
        zoomPanHandler.setDataRange(0, 1);
        zoomPanHandler.setPrimaryZoomPanArea(true);
        zoomPanHandler.addViewportListener(this);
        rebuildRequired = true;

        return true;
    }

    /**
     * Returns true if this object needs to be built, false otherwise
     */
    public boolean isRebuildRequired() {
        return rebuildRequired;
    }

    /**
     * Context is assumed to be a java.awt.Graphics
     */
    public void draw(Object context, boolean callHighlightDraw) {
        // Contexts that are not Graphics are ignored without drawing.
        if (!(context instanceof Graphics)) {
            return;
        }
        Graphics g = (Graphics)context;
        axis.draw(g, false);
    }

    public void drawHighlight(Object p) {

    }

    public long getMasks() {
        return 0l;
    }

    public Object getOpacityValue() {
        return null;
    }

    public boolean isVisible() {
        return axis.isVisible();
    }

    public long setMasks(long mask_args,
        long mask_values) {
        return 0l;
    }

    public boolean setOpacityValue(Object newOpacity_val) {
        return false;
    }

    public void setVisible(boolean viz) {
        axis.setVisible(viz);
    }

    /**
     * Projects a point (x, y, z) in data coordinates
     * to a point (x, y, z) in screen coordinates.
     *
     * @param x the x data coordinate
     * @param y the y data coordinate
     * @param z the z data coordinate
     * @param out an array of doubles to be used to hold the result.
     * @return The screen coordinates as a double[3] array.
     */
    public double[] project(double x, double y, double z, double[] out) {
        double[] ret = out;
        if (ret == null) {
            ret = new double[3];
            if (ret == null) {
                return null;
            }
        }
        double[] minMax = getViewportMinMax();
        if (reverseAxis) {
            // This is a linear map of the visible data range onto the screen width. Reversing
            // swaps the ends, so the maximum lands at screenArea.x. For example, a range of 25..50
            // on a 200-pixel width maps 30 to x + 40. An empty span collapses to the left edge.
            ret[0] = ((minMax[0] == minMax[1]) ? (double) screenArea.x : (((screenArea.width) * (x - minMax[1])) / (minMax[0] - minMax[1]) + screenArea.x));
        } else {
            ret[0] = ((minMax[1] == minMax[0]) ? (double) screenArea.x : (((screenArea.width) * (x - minMax[0])) / (minMax[1] - minMax[0]) + screenArea.x));
        }

        if (reverseAxis) {
            // Screen y grows downward, so the offset is subtracted from the height to put larger
            // values higher. With reversal, the maximum maps to the bottom edge.
            ret[1] = ((minMax[0] == minMax[1]) ? (double) screenArea.y : ((screenArea.height - ((screenArea.height) * (y - minMax[1])) / (minMax[0] - minMax[1])) + screenArea.y));
        } else {
            ret[1] = ((minMax[1] == minMax[0]) ? (double) screenArea.y : ((screenArea.height - ((screenArea.height) * (y - minMax[0])) / (minMax[1] - minMax[0])) + screenArea.y));
        }

        ret[2] = 0;
        return ret;
    }

    /**
     * Project a point (x, y, z) in screen coordinates
     * to a point (x, y, z) in data coordinates .
     *
     * @param pixelX the x screen coordinate
     * @param pixelY the y screen coordinate
     * @param pixelZ the z screen coordinate
     * @param out an array of doubles to be used to hold the result.
     * @return The data coordinates as a double[3] array.
     */
    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) {
        double[] ret = out;
        if (ret == null) {
            ret = new double[3];
            if (ret == null) {
                return null;
            }
        }

        double[] minMax = getViewportMinMax();

        if (reverseAxis) {
            // This is the exact inverse of project. A zero width or height returns the range start
            // for that reversal state instead of dividing by zero.
            ret[0] = (screenArea.width == 0) ? (minMax[1]) : ((minMax[0] - minMax[1]) * ((pixelX - screenArea.x)) / screenArea.width + minMax[1]);
        } else {
            ret[0] = (screenArea.width == 0) ? (minMax[0]) : ((minMax[1] - minMax[0]) * ((pixelX - screenArea.x)) / screenArea.width + minMax[0]);
        }

        if (reverseAxis) {
            ret[1] = (screenArea.height == 0) ? (minMax[1]) : ((minMax[0] - minMax[1]) * (screenArea.height + screenArea.y - pixelY) / screenArea.height + minMax[1]);
        } else {
            ret[1] = (screenArea.height == 0) ? (minMax[0]) : ((minMax[1] - minMax[0]) * (screenArea.height + screenArea.y - pixelY) / screenArea.height + minMax[0]);
        }

        ret[2] = 0;
        return ret;
    }

    /**
     * Sets a flag that should be recognized by project and unProject to
     * perform a "reversal" of the tranformation.  The same flag is used for every axis index.
     * @param axis 0 for X axis, 1 for Y axis, or 2 for Z (depth) axis.
     */
    public void setReverse(int axis, boolean flag) {
        // One flag serves every axis index, so the axis argument is ignored.
        reverseAxis = flag;
    }

    /**
     * Returns true if this object is currently in reverse mode.
     * @param axis the axis index
     */
    public boolean isReverse(int axis) {
        return reverseAxis;
    }

    private double[] getViewportMinMax() {
        double[] minMax = new double[2];
        // viewportMin and viewportMax are fractions of the axis span, not data values. For
        // example, axis 0..100 with viewport 0.25..0.5 gives a visible data range of 25..50.
        minMax[0] = axisMin + viewportMin * (axisMax - axisMin);
        minMax[1] = axisMin + viewportMax * (axisMax - axisMin);
        return minMax;
    }

    public Point project(Object value) {
        if (discrete) {
            // A value not in the list has index -1 and is projected one level step before the
            // first level.
            return project(values.indexOf(value));
        } else {
            return project(((Number) value).doubleValue());
        }
    }

    public Point project(double value) {
        double[] d = null;
        // Orientation 0 reads data along screen y and pins x to the left edge. Orientation 1 reads
        // along x and pins y to the bottom edge.
        if (orientation == 0) {
            d = project(0, value, 0, null);
            return new Point(this.screenArea.x, (int) d[1]);
        } else {
            d = project(value, 0, 0, null);
            return new Point((int) d[0], screenArea.y + screenArea.height);
        }
    }

    public Object unProject(int x, int y) {
        double[] d = unProject(x, y, 0, null);
        double v;
        if (orientation == 0) {
            v = d[1];
        } else {
            v = d[0];
        }

        if (discrete) {
            // A discrete value matches only within 0.1 of a level index. Pixels between levels
            // therefore return null rather than the nearest level.
            double err = .1;
            for (int i = 0; i < values.size(); i++) {
                if (v >= i - err && v <= i + err) {
                    return values.get(i);
                }
            }
            return null;
        } else {
            // Continuous results outside the widened axis range return null, even when they lie
            // inside the viewport.
            if (v >= axisMin && v <= axisMax) {
                return new Double(v);
            }
            return null;
        }
    }

    public int getPixelLoc() {
        if (orientation == 0) {
            // Orientation 0 sits on the left edge of the screen area. Orientation 1 sits on the
            // bottom edge.
            return screenArea.x;
        } else {
            return screenArea.y + screenArea.height;
        }
    }

    /**
     *
     * @param g
     * @return the margins needed around the axis for its tick values and label
     */
    public Insets getMargin(Graphics2D g) {

        // Margins are measured after a build so that the ticks reflect the current values and
        // range.
        build(null);

        label.setVisible(axis.isVisible() && axis.getLabel().isVisible() && !axis.isLabelFontTooSmall());

        label.setFont(getAxisLabelFont(axis));
        label.setForeground(axis.getLabel().getColor());

        // The label orientation is always the opposite of the axis orientation value.
        int labelOrientation = orientation == 0 ? 1 : 0;

        ((ExtendedJLabel)label).setOrientation(labelOrientation);

        final int axisTextMargin = 2;
        int right, left, top, bottom;
        int labelWidth = getLabelWidth();
        int labelHeight = getLabelHeight();

        if (orientation == 0) {
            // Half the label width on each side leaves room for a label centered on the axis.
            right = (int) (.5 * labelWidth);
            // measure the tick values without the axis label
            boolean labelVisible = axis.getLabel().isVisible();
            axis.setLabel(Boolean.FALSE);
            int left_value = (axis.isPrimary()) ? axis.getLeftWidth(g) : axis.getRightWidth(g);
            axis.setLabel(new Boolean(labelVisible));

            left = (int) Math.max(left_value, .5 * labelWidth);
            if (left_value == 0) {
                top = bottom = 0;
            } else {
                top = (int) (.5 * axis.getValueHeight(g, -1));         //'top' here is above tick values and not the top of the axis
                bottom = (int) (.5 * axis.getValueHeight(g, 0));
                //don't add margin for tick marks-- they will overlap here!
            }

        } else {
            top = (int) (.5 * labelHeight);
            int bottom_value = axis.getTickMarkValueHeight(g);
            bottom = (int) Math.max(bottom_value, .5 * labelHeight);

            // Orientation 1 adds side margins only when tick values have height. Each side then
            // gets 2 extra pixels beyond the axis text width.
            if (bottom_value == 0) { //no side margins when there are no tick values
                left = right = 0;
            } else {
                left = axis.getLeftWidth(g) + axisTextMargin;
                right = axis.getRightWidth(g) + axisTextMargin;
            }
        }

        return new Insets(top, left, bottom, right);

    }

    /**
     * the offset, in pixels, taken by the axis's tick values
     */
    public int getTickValueOffset(Graphics2D g) {
        return (orientation == 0) ? (axis.getLeftWidth(g)) : (axis.getTickMarkValueHeight(g));
    }

    public int getLabelWidth() {
        return (label.isVisible()) ? ((int)label.getPreferredSize().getWidth()) : 0;
    }

    public int getLabelHeight() {
        return (label.isVisible()) ? ((int)label.getPreferredSize().getHeight()) : 0;
    }

    public Axes getAxis() {
        return axis;
    }

    //note-- apply new margins after changing axis labels
    public JLabel getLabel() {
        return label;
    }

    public AxisZoomPanHandler getZoomPanHandler() {
        return zoomPanHandler;
    }

    public void addViewportListener(Object listener) {
        // Objects that do not implement ViewportListenerInterface are ignored.
        if (listener == null || !(listener instanceof ViewportListenerInterface)) {
            return;
        }
        if (viewportListeners == null) {
            viewportListeners = new java.util.ArrayList();
        }
        // Duplicate registrations are ignored, so each listener is notified once per event.
        if (!viewportListeners.contains(listener)) {
            viewportListeners.add(listener);
        }

    }

    public void removeViewportListener(Object listener) {
        if (viewportListeners == null || listener == null || !(listener instanceof ViewportListenerInterface)) {
            return;
        }
        if (viewportListeners.contains(listener)) {
            viewportListeners.remove(listener);
        }
    }

    protected void fireViewportChangeEvent(ViewportEvent evt) {
        // The source is overwritten even when no listener is registered, and the same event object
        // is passed on to every listener.
        evt.source = this;

        if (viewportListeners == null) {
            return;
        }

        for (int i = 0; i < viewportListeners.size(); i++) {
            ((ViewportListenerInterface) viewportListeners.get(i)).viewportChanged(evt);
        }

    }

    public void viewportChanged(ViewportEvent evt) {
        // status 0 means the user is panning
        if (zoomPanHandler.getCurrentZoomPanStatus() == 0) {
            panTickValues = true;
        } else {
            panTickValues = false;
        }

        // Orientation 1 follows the event's x range and orientation 0 follows its y range,
        // matching the axis direction used in project.
        if (orientation == 1) {
            setViewport(evt.xMin, evt.xMax);
        } else {
            setViewport(evt.yMin, evt.yMax);
        }

        //fire event
        fireViewportChangeEvent(evt);

    }

}
