/*
 * Draws a rectangular rubberband outline and tests points and rectangles against it, using the
 * previous and current bounds that the Rubberband superclass supplies through lastBounds and
 * bounds.
 */
package com.ralnoro.graphics.silk.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/** 
 *  Rubberband logic that rubberbands rectangles.
 *
 **/


public class RubberbandRectangle extends Rubberband {

    //
    // Constructors
    //
    public RubberbandRectangle(Component c)
    {
        super(c);
    }

    //
    //  Rubber band drawing methods
    //

    /**
     *  Draw the rubberband
     */
    @Override
    public void drawLast(Graphics g)
    {
        // Outlines the previously recorded bounds, while drawNext outlines the current bounds.
        Rectangle rect = lastBounds();
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    @Override
    public void drawNext(Graphics g)
    {
        Rectangle rect = bounds();
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     *  Bounding box methods
     */
    @Override
    public boolean contains(Point p)
    {
        // A null point counts as outside rather than throwing.
        if(p == null) {return false;}
        else {return contains(p.x, p.y);}
    }
    @Override
    public boolean contains(int x, int y)
    {
    	Rectangle rect = bounds();
    	// With no bounds yet, every point is outside.
    	if(rect==null) return false;
        // java.awt.Rectangle treats its right and bottom edges as outside, so with x=10 and
        // width=5, x=15 gives false.
        return rect.contains(x, y);
    }
    @Override
    public boolean contains(Rectangle rect)
    {
    	boolean inIt = false;
        Rectangle us = bounds();
        // No bounds means no overlap, and a corner lying exactly on the rubberband's right or
        // bottom edge does not count.
        if(us==null) return false;
        
        // true when any corner of the rectangle lies inside the rubberband
        inIt = us.contains(rect.x, rect.y)                         ||
                us.contains(rect.x + rect.width, rect.y)           ||
                us.contains(rect.x, rect.y + rect.height)          ||
                us.contains(rect.x + rect.width, rect.y + rect.height);  

        return inIt;
    }
}
