/*
 * Hands all drawing to a pluggable renderer, passing itself and the graphics cast to Graphics2D.
 * Without a renderer, paintComponent draws nothing. The preferred size is the one set on the
 * component, else the class-wide 150 by 150, and swapping the renderer repaints.
 */
package com.ralnoro.swing.charts;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A Swing component that shows values against a range of segments (a dial, a slider, a traffic
 * light...), drawn by its renderer.
 */
public class RangeView extends JComponent
{
    /**
     * Shared by every RangeView and only read here, by the getters and getPreferredSize.
     */
    private static int defaultWidth = 150;
    private static int defaultHeight = 150;

    private RangeViewRendererInterface renderer;

    public RangeView()
    {
    }

    public RangeView(RangeViewRendererInterface renderer)
    {
        this.renderer = renderer;
    }

    /** The width used when the view has none yet. */
    public static int getDefaultWidth()
    {
        return defaultWidth;
    }

    /** The height used when the view has none yet. */
    public static int getDefaultHeight()
    {
        return defaultHeight;
    }

    public RangeViewRendererInterface getRenderer()
    {
        return renderer;
    }

    public void setRenderer(RangeViewRendererInterface renderer)
    {
        this.renderer = renderer;
        repaint();
    }

    public Dimension getPreferredSize()
    {
        return isPreferredSizeSet() ? super.getPreferredSize()
                                    : new Dimension(defaultWidth, defaultHeight);
    }

    protected void paintComponent(Graphics g)
    {
        // The cast relies on Swing handing paintComponent a Graphics2D.
        if (renderer != null)
            renderer.paint(this, (Graphics2D) g);
    }
}
