package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListenerList;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisStyle;

import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

/**
 * Define the common attributes and operations of axes within an SG chart.
 */
public abstract class AbstractAxis implements DataRangeInterface, RangeChangeListener
{
    /**
     * Value for the <code>getType()</code> method.  Linear axis.
     */
    public static final int LINEAR = 0;

    /**
     * Value for the <code>getType()</code> method.  Log base 10 axis.
     */
    public static final int LOG = 1;

    /**
     * Value for the <code>getType()</code> method.  Natural log (base e) axis.
     */
    public static final int NATURAL_LOG = 2;

    /**
     * Value for the <code>getType()</code> method.  Logarithm base pi axis.
     */
    public static final int PI_LOG = 3;

    /**
     * Value for the <code>getType()</code> method.  Partial (base = sqrt(10)) axis.
     */
    public static final int PARTIAL_LOG = 4;

    /**
     * Value for the <code>getType()</code> method.  Time axis.
     */
    public static final int TIME = 5;

    /**
     * Value for the <code>getType()</code> method.  Discrete axis.
     */
    public static final int DISCRETE = 6;

    /**
     * Value for the <code>getTickValueOrder()</code> method.  Auto order.
     */
    public static final int AUTO = -1;

    /**
     * Value for the <code>getTickValueOrder()</code> method.  Data order.
     */
    public static final int DATA = 0;

    /**
     * Value for the <code>getTickValueOrder()</code> method.  Ascending order.
     */
    public static final int ASCENDING = 1;

    /**
     * Value for the <code>getTickValueOrder()</code> method.  Descending order.
     */
    public static final int DESCENDING = 2;

    /**
     * Value for the <code>getTickValueOrder()</code> method.
     * Ascending order, don't use formatted values for comparisons.
     */
    public static final int ASCENDING_UNFORMATTED = 3;

    /**
     * Value for the <code>getTickValueOrder()</code> method.
     * Ascending order, use formatted values for comparisons.
     */
    public static final int ASCENDING_FORMATTED = 4;

    /**
     * Value for the <code>getTickValueOrder()</code> method.
     * Descending order, don't use formatted values for comparisons.
     */
    public static final int DESCENDING_UNFORMATTED = 5;

    /**
     * Value for the <code>getTickValueOrder()</code> method.
     * Descending order, use formatted values for comparisons.
     */
    public static final int DESCENDING_FORMATTED = 6;


    /**
     * Protected field for the <code>isReverse</code> method.
     */
    protected boolean reverse = false;

    /**
     * Protected field for the <code>getTickValueOrder</code> method.
     */
    protected int tickValueOrder = AUTO;

    /**
     * Protected field for the <code>isSortTickValueByOverlay</code> method.
     */
    protected boolean sortTickValueByOverlay = false;

    /**
     * Protected field for the <code>getType</code> method.
     */
    protected int type = LINEAR;

    /**
     * Protected field for the <code>getDimension</code> method.
     */
    protected byte dimension;

    /**
     * Protected field for the <code>addRangeChangeListener</code> method.
     */
    protected RangeChangeListenerList rcList = new RangeChangeListenerList();

    /**
     * Protected field for the <code>getAxisStyle</code> method.
     */
    protected AxisStyle axisStyle = new AxisStyle();

    /**
     * Protected field for the <code>isVisible</code> method.
     */
    protected boolean visible = true;

    /**
     * Protected field for the <code>setInputDataRange</code> method.
     */
    protected DataRange inputRange;

    /**
     * Protected field for the <code>getDataRange</code> method.
     */
    protected DataRange outputRange;

    /**
     * Protected field for the <code>getUseRange</code> method.
     * This output range is used to draw axis.
     */
    protected DataRange useRange;

    /**
     * Protected field for the <code>getUseTitle</code> method.
     */
    protected String useTitle = "";

    /**
     * Protected field for the <code>getShortTitle</code> method.
     */
    protected String shortTitle = "";

    /**
     * When set, tick values rather than the viewport determine the axis range.
     */
    protected boolean tickValuePriority = false;

    /**
     * When true, rangeChanged skips the viewport bounds.
     */
    protected boolean dynamic = false;



    /**
     * NaN means no viewport bound on that side.
     */
    protected double viewportMin = Double.NaN;
    protected double viewportMax = Double.NaN;

    /**
     * NaN means no origin; any other value is forced into the continuous input range.
     */
    protected double origin = Double.NaN;

    protected boolean labelOrigin = false;

    /**
     * Stays null until copySortedTickValues stores the discrete values.
     */
    protected Vector sortedTickValues = null;


    /**
     * Implementations receive the graphics channel the axis draws through.
     */
    public abstract void setChannel(Channel channel);

    /**
     * Update axis range
     *
     * @param e RangeChangedEvent Announcement of impending data range change (final or tentative).
     */
    public void rangeChanged(RangeChangedEvent e)
    {

        // Read before the dimension check, but only used once the event is known to be for this
        // axis's dimension.
        DataRange range = e.getRange();

        // Events for other dimensions are ignored entirely: no input change and no output
        // recompute.
        if (e.getDimension() != this.dimension)
            return;

        // Type 1 takes the event's range, type 2 clears the input, and type 3 takes the event's
        // new range. Any other type leaves inputRange as it was, but the output range is still
        // recomputed below.
        switch(e.getType()) {
          case 1:
            inputRange = range;
            break;
          case 2:
            inputRange = null;
            break;
          case 3:
            inputRange = e.getNewRange();
            break;
        }

        // A set origin widens the continuous range so it is always included. For example, origin 0
        // with a range of 5..20 gives 0..20. When inputRange is a ContinuousRange it is changed in
        // place, so whoever passed it in sees the new bounds.
        if (!Double.isNaN(origin) && inputRange!= null){
            ContinuousRange cr = null;
            if(inputRange instanceof ContinuousRange)
                cr = (ContinuousRange)inputRange;
            else if(inputRange instanceof BinnedRange)
                cr = (ContinuousRange)((BinnedRange)inputRange).getDual();
            // A DiscreteRange yields no continuous range, so the origin has no effect on it.
            if( cr!=null){
                if( origin < cr.getMin() ) cr.setMin( origin);
                if( origin > cr.getMax() ) cr.setMax( origin);
            }
        }
        // Viewport bounds are applied only for static data where the viewport, not the tick
        // values, decides the range.
        if (!dynamic && !tickValuePriority && inputRange!=null){  //dynamic data -> viewport is meaningless
                                                      // values set the axis ranges
            ContinuousRange cr=null;
            if(inputRange instanceof ContinuousRange)
                cr = (ContinuousRange)inputRange;
            else if(inputRange instanceof BinnedRange)
            {
                // The dual inherits the binned range's label and format, because it may replace
                // inputRange below.
                cr = (ContinuousRange)( (BinnedRange) inputRange).getDual();
                cr.setLabel(inputRange.getLabel());
                cr.setFormat( ( (BinnedRange) inputRange).getFormat());
            }
            if (cr != null) {
                // NaN means no lower viewport bound was set.
                if (!Double.isNaN(viewportMin)) {

                    // log axis incompatible with zero or negative values
                    if (cr.getMin() <= 0 && getType() == AbstractAxis.LOG) {
                        // This fallback casts to VRectAxis, so it only works when this axis is a
                        // VRectAxis.
                        setType(LINEAR);
                        ( (VRectAxis)this).setTicks(null);
                        ( (VRectAxis)this).setTickLabeling("THIN");
                        StatGraph.printNote(RB.getStringResource("VRectAxis.",
                            "logToLinear.txt")); //"Log axis not compatible with zero or negative values"
                        // Clearing both bounds keeps them from being applied again on later
                        // events. It also skips the viewportMax block just below for this event.
                        viewportMin = Double.NaN;
                        viewportMax = Double.NaN;

                    } else {
                        cr.setMin(viewportMin);
                        // For a BinnedRange this replaces the input with its continuous dual, so
                        // from here on the axis holds a ContinuousRange.
                        inputRange = cr;
                    }
                }
                // NaN means no upper viewport bound was set.
                if (!Double.isNaN(viewportMax)) {

                    // log axis incompatible with zero or negative values
                    if (cr.getMin() <= 0 && getType() == AbstractAxis.LOG) {
                        setType(LINEAR);
                        ( (VRectAxis)this).setTicks(null);
                        ( (VRectAxis)this).setTickLabeling("THIN");
                        StatGraph.printNote(RB.getStringResource("VRectAxis.",
                            "logToLinear.txt")); //"Log axis not compatible with zero or negative values"
                        viewportMin = Double.NaN;
                        viewportMax = Double.NaN;

                    } else {
                        cr.setMax(viewportMax);
                        inputRange = cr;
                    }
                }
            }


        }

        // Subclasses rebuild outputRange from the inputRange settled above.
        updateOutputRange();
    }

    /**
     * remove listeners
     *
     * @param l Range change listener
     */
    public void removeRangeChangeListener(RangeChangeListener l)
    {
        rcList.remove(l);
    }

    /**
     * add listeners
     *
     * @param l Range change listener
     */
    public void addRangeChangeListener(RangeChangeListener l)
    {
        rcList.add(l);
    }

    /**
     * manage the output data range
     *
     * @param dimension Dimension of range.
     *
     * @return DataRange that this implementation maintains for the specified dimension.
     */
    public DataRange getDataRange(byte dimension)
    {
        // An axis serves exactly one dimension; asking for any other dimension returns null.
        if (dimension != this.dimension)
            return null;

        return outputRange;
    }


    /**
     * manage encoders
     *
     * @param dimension Dimension of encoder.
     *
     * @return Encoder that this implementation maintains for the specified dimension.
     */
    public abstract Encoder getEncoder(byte dimension);

    /**
     * manage encoders
     *
     * @param dimension Dimension of encoder.
     * @param encoder Encoder to associate with this structure for the specified dimension.
     */
    public abstract void setEncoder(byte dimension, Encoder encoder);

    /**
     * Set the input range for the axis. Note, the input range isn't necessarily the same
     * as the viewport range.
     *
     * @param range DataRange instance containing the input domain for this axis' dimension.
     */
    public void setInputDataRange(DataRange range)
    {
        this.inputRange = range;
        // The output is recomputed at once, without the origin and viewport adjustments that
        // rangeChanged applies.
        updateOutputRange();
    }

    /**
     * Determine the input range of the axis.
     *
     * @return DataRange instance representing the input domain associated with this axis.
     */
    public DataRange getInputDataRange()
    {
        return inputRange;
    }

    /**
     * Update the output range of the axis
     */
    public abstract void updateOutputRange();

    /**
     * Determine the extent of the axis.
     */
    public abstract Insets getExtent();

    /**
     * Determine whether the axis is visible or invisible.
     *
     * @see #setVisible
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Set visibility off the axis
     *
     * @param visible If False, set the visibility off. If True, set it on.
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Specify the order in which ticks appear on the axis. The <code>tickValueOrder</code>
     * fields must be set to one of the integer choices available.
     *
     * Default: <code>AUTO</code>
     *
     * @see #setTickValueOrder
     * @see #isSortTickValueByOverlay
     * @see #setSortTickValueByOverlay
     */
    public int getTickValueOrder()
    {
        return tickValueOrder;
    }

    /**
     * Determine the order in which ticks appear on the axis. Possible values are
     * ASCENDING, ASCENDING_UNFORMATTED, ASCENDING_FORMATTED, DESCENDING,
     * DESCENDING_UNFORMATTED, DESCENDING_FORMATTED, DATA and AUTO.
     *
     * @param order int specifying the tick value order.
     */
    public void setTickValueOrder(int order)
    {
        this.tickValueOrder = order;
    }

    /**
     * hack for tickValueByOverlay
     *
     * @return True if tick values are sorted by overlay. False otherwise.
     */
    public boolean isSortTickValueByOverlay()
    {
        return sortTickValueByOverlay;
    }

    public void setSortTickValueByOverlay(boolean b)
    {
        this.sortTickValueByOverlay = b;
    }

    public void copySortedTickValues()
    {
        // Without the overlay flag or a DiscreteRange, the previously stored values are kept, or
        // null if none were stored.
        if(sortTickValueByOverlay && (inputRange instanceof DiscreteRange))
            sortedTickValues = ((DiscreteRange)inputRange).getValues();
    }

    public String[] getSortedTickValues()
    {
        // Requires an earlier successful copySortedTickValues, since sortedTickValues is null
        // until then. Every element must be a String.
        String[] v = new String[sortedTickValues.size()];
        for(int i=0; i<v.length; i++)
            v[i] = (String)sortedTickValues.get(i);
        return v;
    }

    /**
     * Determine whether axis should appear reversed on the chart.
     *
     * The default (false) is for the left and bottom axes to appear in ascending order
     * (minimum to maximum left-to-right and bottom-to-top, respectively). Setting
     * <code>reverse=true</code> makes these axes appear in descending order.
     *
     * Default: false
     *
     * @return True if reversed. False otherwise.
     */
    public boolean isReverse()
    {
        return reverse;
    }

    /**
     * Reverse the order of the axis.  Use <code>setReverse(true)</code> to reverse the order of X and Y axes. Y axes data values increase from bottom to top. Use <code>setReverse(false)</code> for Z axes, which display data values increasing from front to back by default.
     *
     * Default: false
     *
     * @param b If True, set to reverse top. If False, do not set to reverse.
     */
    public void setReverse(boolean b)
    {
        this.reverse = b;
    }

    /**
     * Identify the axis type.
     *
     * @return <code>int</code> representing the axis type. Possible values are <code>LINEAR</code>, <code>LOG</code>, <code>NATURAL_LOG</code>, <code>PI_LOG</code>, <code>PARTIAL_LOG</code>, <code>TIME</code> and <code>DISCRETE</code>.
     *
     * @see #setType
     */
    public int getType()
    {
        return type;
    }

    /**
     * Set the type for the axis.
     *
     * @param aType Integer class constant specifying the axis type. Possible values are: <code>LINEAR</code>, <code>LOG</code>, <code>NATURAL_LOG</code>, <code>PI_LOG</code>, <code>PARTIAL_LOG</code>, <code>TIME</code>, and <code>DISCRETE</code>.
     *
     * @see #getType
     */
    public void setType(int aType)
    {
        this.type = aType;
    }

    /**
     * Identify the dimension for the axis.
     *
     * @return <code>byte</code> representing the dimension associated with this axis.
     * Possible values are <code>PlotStructure.X</code>, <code>PlotStructure.Y1</code>
     * and <code>PlotStructure.Y2</code>.
     *
     * @see #setDimension
     */
    public byte getDimension()
    {
        return dimension;
    }

    /**
     * Set the associated dimension for the axis.
     *
     * @param aDimension <code>byte</code> representing the desired dimension. Possible
     * values are <code>PlotStructure.X</code>, <code>PlotStructure.Y1</code>
     * and <code>PlotStructure.Y2</code>.
     *
     * @see #getDimension
     */
    public void setDimension(byte aDimension)
    {
        this.dimension = aDimension;
    }

    /**
     * Manage the <code>AxisStyle</code> object.
     * Get the style associated with this axis.
     *
     * @return AxisStyle object to manage the line style for tick marks on the axis.
     */
    public AxisStyle getAxisStyle()
    {
        return axisStyle;
    }

    /**
     * Set the <code>AxisStyle</code> object.
     *
     * @param aAxisStyle AxisStyle object to manage line style for tick marks on the axis.
     */
    public void setAxisStyle(AxisStyle aAxisStyle)
    {
        this.axisStyle = aAxisStyle;
    }

    /**
     * Return the output range to use for drawing the axis.
     *
     * @return DataRange instance representing the output domain associated with
     * the axis' dimension.
     */
    public DataRange getUseRange()
    {
        return useRange;
    }

    /**
     * Set the output range to use for drawing the axis.
     *
     * @param aUseRange DataRange instance representing the output domain for this
     * axis' dimension.
     */
    public void setUseRange(DataRange aUseRange)
    {
        this.useRange = aUseRange;
        // Always recomputes; use the two-argument form to defer the recompute.
        updateOutputRange();
    }

    public void setUseRange(DataRange aUseRange, boolean update)
    {
        this.useRange = aUseRange;

        // Lets a caller batch changes and recompute only once.
        if(update)
            updateOutputRange();
    }

    /**
     * Return the title for the output range to use for drawing the axis
     *
     * @return String the title for the output range
     */
    public String getUseTitle()
    {
        return useTitle;
    }

    /**
     * Set the title for the output range to use for drawing the axis
     *
     * @param title String the title for the output range
     */
    public void setUseTitle(String title)
    {
        useTitle = title;
    }

    /**
     * Identify the short title for the axis.
     *
     * @return String representing the short title for this axis.
     *
     * @see #setShortTitle
     */
    public String getShortTitle()
    {
        return shortTitle;
    }

    /**
     * Set the short title for the axis.
     *
     * @param title String representing the short title for this axis.
     *
     * @see #getShortTitle
     */
    public void setShortTitle(String title)
    {
        shortTitle = title;
    }

    /**
     * Identify the axis origin value.
     *
     * @return double representing the axis origin value. The default value is
     * <code>Double.NaN</code>.
     *
     * @see #setOrigin
     */
    public double getOrigin()
    { return origin;  }

    /**
     * Set the origin of the axis to a specified data value.
     *
     * @param o double for the origin data value.
     *
     * @see #getOrigin
     */
    public void setOrigin(double o)
    {
        origin = o;
    }

    public boolean isLabelOrigin()
    {
        return labelOrigin;
    }

    public void setLabelOrigin(boolean b)
    {
        labelOrigin = b;
    }

    /**
     * Draw the axis
     *
     * @param g Graphics object for the graphical context
     */
    public abstract void draw(Graphics g);

    public double getViewportMin()
    {
        return viewportMin;
    }

    public void setViewportMin(double vmin)
    {
        // Only stored; it takes effect on the next rangeChanged event or through setViewport.
        this.viewportMin = vmin;
    }

    public double getViewportMax()
    {
        return viewportMax;
    }

    public void setViewportMax(double vmax)
    {
        // Only stored; it takes effect on the next rangeChanged event or through setViewport.
        this.viewportMax = vmax;
    }

    public void setViewport(double min, double max)
    {
        // With no input range yet, the call does nothing and the stored viewport is not updated.
        if ( inputRange == null)
            return;

        ContinuousRange cr = null;
        if(inputRange instanceof ContinuousRange)
            cr = (ContinuousRange)inputRange;
        else if(inputRange instanceof BinnedRange)
            cr = (ContinuousRange)((BinnedRange)inputRange).getDual();

        // Stays false for a DiscreteRange or when both bounds are NaN, so nothing is recomputed.
        boolean update = false;
        if (cr != null) {
            if (!Double.isNaN(min)) {
                // A NaN bound leaves that side of both the viewport and the range unchanged.
                this.viewportMin = min;

                // log axis incompatible with zero or negative values
                if (cr.getMin() <= 0 && getType() == AbstractAxis.LOG) {
                    // Unlike rangeChanged, this path still applies the minimum and keeps the
                    // viewport bounds after switching to linear.
                    setType(LINEAR);
                    ( (VRectAxis)this).setTicks(null);
                    ( (VRectAxis)this).setTickLabeling("THIN");
                    StatGraph.printNote(RB.getStringResource("VRectAxis.",
                        "logToLinear.txt")); //"Log axis not compatible with zero or negative values"
                }
                cr.setMin(viewportMin);

                update = true;
            }

            if (!Double.isNaN(max)) {
                this.viewportMax = max;

                cr.setMax(viewportMax);
                update = true;
            }
        }

        if (update){
            // The use range is cleared without a recompute, so updateOutputRange runs only once
            // and works from the new bounds.
            setUseRange(null, false);
            updateOutputRange();
        }
    }
}
