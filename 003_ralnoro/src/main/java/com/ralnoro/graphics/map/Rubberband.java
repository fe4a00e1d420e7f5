package com.ralnoro.graphics.map;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Tracks a drag: anchor is the fixed corner, stretched the current one, last the previously drawn
 * one and end the corner given to End.
 */
public abstract class Rubberband
{
    protected Point anchor = new Point(0, 0);
    protected Point stretched = new Point(0, 0);
    protected Point last = new Point(0, 0);
    protected Point end = new Point(0, 0);

    private Component component;
    private boolean firstStretch = true;

    public Rubberband(Component c)
    {
        component = c;
    }

    /**
     * firstStretch is reset so the next Stretch does not erase a rectangle that was never drawn.
     */
    public void Anchor(Point p)
    {
        firstStretch = true;
        anchor.x = p.x;
        anchor.y = p.y;

        stretched.x = last.x = anchor.x;
        stretched.y = last.y = anchor.y;
    }

    public int BottomRightX()
    {
        return (anchor.x < end.x ? end.x : anchor.x);
    }

    public int BottomRightY()
    {
        return (anchor.y < end.y ? end.y : anchor.y);
    }

    /**
     * Normalizes anchor and stretched into a non-negative rectangle. For example, anchor (10,20)
     * and stretched (4,30) give x=4, y=20, w=6, h=10.
     */
    public Rectangle Bounds()
    {
        int x = stretched.x < anchor.x ? stretched.x : anchor.x;
        int y = stretched.y < anchor.y ? stretched.y : anchor.y;
        int w = Math.abs(stretched.x - anchor.x);
        int h = Math.abs(stretched.y - anchor.y);
        return new Rectangle(x, y, w, h);
    }

    // Unrealize the rectangle by alterning the draw mode and continuing to draw.
    public void End(Point p)
    {
        // Save ending corner
        last.x = end.x = p.x;
        last.y = end.y = p.y;

        // getGraphics returns null while the component is not displayable, in which case nothing
        // is drawn.
        Graphics g = component.getGraphics();
        if (g != null)
        {
            // Draw the last rectangle in XOR...alternatives are
            // paintComponent() - for translucent
            // setColor() - for solid rubber edge
            g.setXORMode(component.getBackground());
            // Drawing in XOR over the same outline restores the background, so this erases the
            // rectangle only when p equals the last stretched corner.
            drawLast(g);
        }
    }

    // accessors
    public Point GetAnchor()
    {
        return anchor;
    }

    public Point GetEnd()
    {
        return end;
    }

    public Point GetLast()
    {
        return last;
    }

    public Point GetStretched()
    {
        return stretched;
    }

    /**
     * Uses integer division, so odd sums round toward zero.
     */
    public Point getCenter()
    {
        return new Point((TopLeftX() + BottomRightX()) / 2, (TopLeftY() + BottomRightY()) / 2);
    }

    public int getHeight()
    {
        return (BottomRightY() - TopLeftY());
    }

    public int getWidth()
    {
        return (BottomRightX() - TopLeftX());
    }

    // Helper functions
    public Rectangle LastBounds()
    {
        int x = last.x < anchor.x ? last.x : anchor.x;
        int y = last.y < anchor.y ? last.y : anchor.y;
        int w = Math.abs(last.x - anchor.x);
        int h = Math.abs(last.y - anchor.y);
        return new Rectangle(x, y, w, h);
    }

    /**
     * last must be saved before stretched is overwritten, because drawLast uses last to erase the
     * previous outline.
     */
    public void Stretch(Point p)
    {
        // Save last corner
        last.x = stretched.x;
        last.y = stretched.y;

        // Set new corner
        stretched.x = p.x;
        stretched.y = p.y;

        Graphics g = component.getGraphics();
        if (g != null)
        {
            // Draw the next rectangle in XOR...alternatives are
            // paintComponent() - for translucent
            // setColor() - for solid rubber edge
            g.setXORMode(component.getBackground());

            // On the first stretch, don't unrealize the previous
            // as it doesn't exist yet
            if (firstStretch)
                firstStretch = false;
            else
                drawLast(g);

            drawNext(g);
        }
    }

    public abstract void drawLast(Graphics g);

    public abstract void drawNext(Graphics g);

    public int TopLeftX()
    {
        // TopLeft and BottomRight read end, so they reflect the drag only after End has been
        // called.
        return (end.x < anchor.x ? end.x : anchor.x);
    }

    public int TopLeftY()
    {
        return (end.y < anchor.y ? end.y : anchor.y);
    }
}
