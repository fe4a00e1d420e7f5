package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataPoint;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

/**
 * The base class for grid line structures.
 */
public abstract class AbstractGridLines
{
    /**
     * Both roots are null until setChannel is called.
     */
    protected NetworkRoot root;
    protected NetworkRoot minorRoot;
    protected Channel channel;
    /**
     * Protected field for the <code>getLineStyle</code> method.
     */
    protected LineAttrs lineStyle = new LineAttrs();

    /**
     * Protected field for the <code>setEncoder</code> method.
     */
    protected PositionEncoder encoder;

    /**
     * Protected field for the <code>setMinimum</code> method.
     */
    protected DataPoint gridMin;

    /**
     * Protected field for the <code>setMaximum</code> method.
     */
    protected DataPoint gridMax;

    /**
     * Protected field for the <code>setInterval</code> method.
     */
    protected TickInterval gridInt;

    /**
     * Whether the grid lines still need to be connected.
     */
    protected boolean needConnect = true;

    /**
     * Every call builds fresh roots for the given channel, and the roots from any earlier channel
     * are dropped.
     */
    public void setChannel(Channel channel){
        this.channel = channel;
        root = new NetworkRoot(channel);
        minorRoot = new NetworkRoot(channel);
    }

    /**
     * Return whether the gridlines should be drawn
     *
     * @return True if it should be drawn. False otherwise.
     */
    public boolean isVisible()
    {
        // Always true at this level; subclasses may override it.
        return true;
    }

    /**
     * Set the position of the encoder
     *
     * @param encoder PositionEncoder object obtained from the axis.
     */
    public void setEncoder(PositionEncoder encoder)
    {
        this.encoder = encoder;
    }

    /**
     * Identify the line style for the grid.
     *
     * @return LineAttrs object to be used.
     *
     * @see #setLineStyle
     */
    public LineAttrs getLineStyle()
    {
        return lineStyle;
    }

    /**
     * Set the <code>LineAttrs</code> object.
     *
     * @param aLineStyle LineAttrs object to manage line style for the grid.
     *
     * @see #getLineStyle
     */
    public void setLineStyle(LineAttrs aLineStyle)
    {
        this.lineStyle = aLineStyle;
    }

    /**
     * Identify the encoder used for positioning grid lines.
     *
     * @return PositionEncoder used for the grid lines.
     * @see #setEncoder
     */
    public PositionEncoder getEncoder()
    {
        return encoder;
    }

    /**
     * Set the location of grid lines
     *
     * @param min DataPoint specifying the starting location in data coordinates.
     */
    public void setMinimum(DataPoint min)
    {
        // The reference is stored as given; later changes by the caller remain visible here.
        this.gridMin = min;
    }

    /**
     * Set the location of grid lines
     *
     * @param max DataPoint specifying the ending location in data coordinates.
     */
    public void setMaximum(DataPoint max)
    {
        this.gridMax = max;
    }

    /**
     * Define the interval between grid lines
     *
     * @param interval Interval between grid lines
     */
    public void setInterval(TickInterval interval)
    {
        // A null interval is accepted and stored as is.
        this.gridInt = interval;
    }
}
