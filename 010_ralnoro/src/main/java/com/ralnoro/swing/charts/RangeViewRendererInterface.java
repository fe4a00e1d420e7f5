/*
 * Ties a RangeView to its data, style and range. The view calls paint from paintComponent, and the
 * renderer draws from the data, style and range it holds through these accessors.
 */
package com.ralnoro.swing.charts;

import com.ralnoro.models.RangeCollectionInterface;

import java.awt.Graphics2D;

/**
 * Draws a RangeView: its data values against its range of segments, in its style.
 */
public interface RangeViewRendererInterface
{
    public void paint(RangeView rangeView, Graphics2D g);

    public RangeViewDataInterface getData();

    public void setData(RangeViewDataInterface data);

    public RangeViewStyle getStyle();

    public void setStyle(RangeViewStyle style);

    public RangeCollectionInterface getRange();

    public void setRange(RangeCollectionInterface range);
}
