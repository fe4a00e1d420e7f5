/*
 * Shows a legend inside an AWT container and lets the user drag its body around when it is bigger
 * than the space left inside the title, border and margins. setLegend puts the legend into a
 * composite under a NetworkRoot bound to this container's channel. doLayout measures the body,
 * sizes the legend and the two scroll ranges, then calls rebuild to fill the root display list.
 * paint draws the title and border over the whole area, then draws the root list in an inset
 * viewport offset by the scroll values. A legend must be set before layout, sizing or painting,
 * since those paths use it directly.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.LegendStyle;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LegendScroller extends Container
                            implements MouseListener,
                                       MouseMotionListener
{
	private static final int TITLE_WIDTH  = 0;
	private static final int TITLE_HEIGHT = 1;
	private static final int TITLE_ASCENT = 2;
	
    protected NetworkRoot		networkRoot;
    protected Composite			composite;
    protected Legend			legend;
    protected boolean			scrollable;
    protected long				listname;
    public Channel				channel;
    /**
     * Depth range for the orthographic projection; each call to getLegendPreferredSize resets it
     * to the body's z extent plus 1 on each side.
     */
    protected double			nearValue;
    protected double			farValue;
    
    /**
     * Scroll position in pixels of the body, kept in range by ScrollRange.setValues; the eye is
     * offset by these values when drawing.
     */
    ScrollRange					xRange;
    ScrollRange					yRange;
    
    protected boolean			transparent				= false;
    /**
     * Eye position when both scroll values are 0; doLayout sets the y origin so the part shown
     * first matches a zero y scroll value.
     */
    private int					lookAtOriginX;
    private int					lookAtOriginY;
    
    /**
     * Holds the same object that getLegendPreferredSize returns, so the writes to it in doLayout
     * also change preferredSize until the next measurement.
     */
    private Dimension			psize;
    private Dimension			visibleArea				= new Dimension();
    
    /**
     * Last pointer position, set on press and advanced on every drag so each drag step only moves
     * by the change since the previous event.
     */
    int							startX					= 0;
    int							startY					= 0;      
    
    private Cursor				defaultCursor;
    private Cursor				moveCursor				= new Cursor(Cursor.MOVE_CURSOR);
    
    private Dimension			preferredSize			= new Dimension();
    
    /**
     * Single save slot for pushStyle and popStyle, so the two must be called in pairs and cannot
     * nest.
     */
    private LegendStyle			tmpStyle 				= new LegendStyle();

    private static final long serialVersionUID = 1L;

    public LegendScroller()
    {
        nearValue = -100.0;
        farValue  = 100.0;
		xRange	  = new ScrollRange();
		yRange	  = new ScrollRange();
		
        composite = new Composite();
        lookAtOriginX = 0;
        lookAtOriginY = 0;
        scrollable = false;

        // The channel starts with a unit viewport and projection; paint sets the real viewport and
        // projection every time it draws.
        channel = new Channel(this);
        channel.glDisable(4);
        channel.glDisable(3);

        /* Initialize viewspace */
        channel.glViewport(0,0,1,1);
        channel.glOrtho(0.0, 1.0, 0.0, 1.0, nearValue, farValue);
        channel.gluLookAt(0,0,0, 1,0,0, 0);
		
		// One display list, made once here and refilled by every paint with the title and border.
		listname = channel.glGenLists(1);
		
        networkRoot = new NetworkRoot(channel);
        
        networkRoot.addElement(composite);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

	public void doLayout()
	{
		super.doLayout();
		Dimension     size = getSize();
		legend.setWidth(-1.0);
		legend.setHeight(-1.0);
		
        /* Preferred size of the legend without title, border and background */
        psize = getLegendPreferredSize();

		// get the title size.  Assume the title is in 2D.
		double [] titleBorderInsets = legend.getTitleBorderInsets(channel, legend.title.getValue(), legend.getStyle());
		
		//adjust for margins
		titleBorderInsets[0] += legend.labelMargin;
		titleBorderInsets[1] += legend.labelMargin;
		titleBorderInsets[2] += legend.labelMargin;
		titleBorderInsets[3] += legend.labelMargin;
		
		// Example: a 200x100 area with insets {10,10,5,5} and labelMargin 2 gives {12,12,7,7}, so
		// the visible area is 186 wide and 76 high.
		visibleArea.width =  size.width - (int) (titleBorderInsets[2] + titleBorderInsets[3]);
		visibleArea.height = size.height - (int) (titleBorderInsets[0] + titleBorderInsets[1]);
		
		// When the body fits, it is stretched to fill the visible area; otherwise it keeps its own
		// size and becomes scrollable in that direction.
		if(visibleArea.width >= psize.width)
		{
			legend.setWidth(visibleArea.width);    
			psize.width = visibleArea.width;
		} else 
			legend.setWidth(psize.width);
				
		if(visibleArea.height >= psize.height)
		{
			legend.setHeight(visibleArea.height);
			psize.height = visibleArea.height;
			lookAtOriginY = 0;
		} else {
			legend.setHeight(psize.height);
			// Example: a body 120 high in a visible area 76 high gives an origin of 44.
			lookAtOriginY = psize.height - visibleArea.height;
		}
		if(visibleArea.width >= psize.width && visibleArea.height >= psize.height)
			scrollable = false;
		else
			scrollable = true;
	
		yRange.setMaximum(psize.height);
		xRange.setMaximum(psize.width);
		yRange.setVisibleAmount(visibleArea.height);
		xRange.setVisibleAmount(visibleArea.width);
		// Scroll values go back to 0 on every layout; the new maximum and extent are set before
		// this, so the clamp in setValues uses them.
		yRange.setValue(0);
		xRange.setValue(0);
		rebuild();
	}
	
	public Legend getLegend() { return legend; }
	
    public Dimension getLegendPreferredSize()
    {
		synchronized (getTreeLock())
			{
				if(networkRoot != null)
				{
					// The body is measured with border, title and background off and labels on,
					// because paint draws the title and border separately.
					pushStyle();
					BoundingBox   bbox  = networkRoot.computeBoundingBox();
					popStyle();
					Vec3d         size  = bbox.getSize();
					Vec3d         center  = bbox.getCenter();
					preferredSize.width   = (int) Math.round(size.x);
					preferredSize.height  = (int) Math.round(size.y);
					
					// Example: a centre z of 0 and a depth of 4 give a near plane of -3 and a far
					// plane of 3.
					nearValue = center.z - size.z / 2 - 1;
					farValue  = center.z + size.z / 2 + 1;
				}
				return preferredSize;
			}
    }

    public Dimension getMinimumSize() { return getPreferredSize(); }

    public Dimension getPreferredSize()
    {
		synchronized (getTreeLock())
			{
				double        width  = legend.getWidth();
				double        height = legend.getHeight();
				
				// The legend's size is saved and its width and height are set to -1, as in
				// doLayout, before measuring. The saved values are put back afterwards, so asking
				// for the size does not change the layout.
				legend.setWidth(-1.0);
				legend.setHeight(-1.0);
				
				// The shared preferredSize object is copied before the title and border dimensions
				// are added, so that object stays unchanged.
				Dimension     dim    = new Dimension(getLegendPreferredSize());
				Vec3d         init = legend.addTitleDimensions(channel, legend.title.getValue(), 0, 0, legend.getStyle());
				Vec3d         dims = legend.addBorderDimensions(init.x, init.y, legend.getStyle());
				dim.width          += dims.x;
				dim.height         += dims.y;
				
				legend.setWidth(width);
				legend.setHeight(height);
				
				return(dim);
			}
    }

	public boolean isScrollable() { return scrollable; }

    public boolean isTransparent() { return transparent; }

    public void mouseClicked(MouseEvent e) { }

    public synchronized void mouseDragged(MouseEvent e)
    {
        if(scrollable)
    	{
    		int x = e.getX();
    		int y = e.getY();
    		
    		// Dragging right gives a positive dx, which lowers the x value, so the content moves
    		// with the pointer.
    		int dx = x - startX;
    		int dy = y - startY;
			
    		startX = x;
    		startY = y;
			
			// setValue clamps each value to between 0 and the maximum minus the visible amount, so
			// dragging stops at the edges.
			xRange.setValue(xRange.getValue() - dx);
			yRange.setValue(yRange.getValue() - dy);
			// A transparent scroller draws onto its parent's graphics, so the parent is repainted.
			// An opaque one just moves the eye and replays the root list.
			if (transparent) {
				// draw the list
				getParent().repaint();
			}
			else
			{
				// move the eye by dx,dy
				channel.gluLookAt((lookAtOriginX + xRange.getValue()),(lookAtOriginY - yRange.getValue()), 0, 1,0,0, 0);
				// display the list (for opaque canvases)
				networkRoot.refresh();
			}
    	}
    }
    public void mouseEntered(MouseEvent e) {
        if(scrollable)
        {
	    	// The current cursor is saved only when it is not already the move cursor, so
	    	// mouseExited restores the cursor that was there before.
	    	if(getCursor() != moveCursor)
	    	{
	    	    defaultCursor = getCursor();
	    	    setCursor(moveCursor);
	    	}
        }
		else
			if(getCursor() == moveCursor)
				setCursor(defaultCursor);
    }
    public void mouseExited(MouseEvent e) {
    	if(getCursor() == moveCursor)
    	    setCursor(defaultCursor);
     }
    public void mouseMoved(MouseEvent e) { }

    public void mousePressed(MouseEvent e)
    {
		startX = e.getX();
		startY = e.getY();
    }
    public void mouseReleased(MouseEvent e) {
    	if(transparent)
    		getParent().repaint();
    }

    /**
     * Draws in two passes. First a full-size viewport is used for the title and border list. Then
     * a viewport inset by the insets plus margins is used for the body, with the eye offset by the
     * scroll values. A transparent scroller draws each list onto g. An opaque one clears the
     * channel, replays the list and refreshes it onto g.
     */
    public synchronized void paint(Graphics g)
    {
        Dimension			size  = getSize();
        
        //Fill the background color behind the title 
        
        LegendStyle style     = legend.getStyle();

		if (!transparent) {
			if(style.isBackgroundOn()){
				g.setColor(style.getBackgroundColor());
				g.fillRect(0, 0, size.width, size.height);
				g.setColor(getForeground());
			}
		}
		
		if (networkRoot != null)
		{							
			// set viewport
			channel.glViewport(0,0,size.width,size.height);
			// The projection runs from 0 to width+1 and from -1 to height, one unit more than the
			// size on each axis.
			channel.glOrtho(0,size.width+1,-1,size.height,nearValue,farValue);
			channel.gluLookAt(0,0,0,1,0,0,0);
										
			// build legend display list
			channel.glNewList(listname);
			
			//draw the title and the border
			double [] titleBorderInsets = legend.drawTitleBorder(channel, size.width, size.height, legend.title.getValue(), legend.borderColor.getValue(), legend.borderLineColor.getValue(),  style);
			channel.glEndList();

			if (transparent){
				channel.glCallList(g, listname);
			} else {
				if(style.isBackgroundOn()){
					// Without a legend background the channel is cleared to the container's own
					// background colour.
					channel.setBackgroundColor(style.getBackgroundColor());
				}
				else{
					channel.setBackgroundColor(this.getBackground());
				}
				channel.clearBGC();
				channel.glCallList(listname);
				channel.glRefresh(g);		  
			}

			// go back to legend
			//adjust for margins
			titleBorderInsets[0] += legend.labelMargin;
			titleBorderInsets[1] += legend.labelMargin;
			titleBorderInsets[2] += legend.labelMargin;
			titleBorderInsets[3] += legend.labelMargin;

			
			visibleArea.width =  size.width  - (int) (titleBorderInsets[2] + titleBorderInsets[3]);
			visibleArea.height = size.height - (int) (titleBorderInsets[0] + titleBorderInsets[1]);
			
			
			// The insets returned by drawTitleBorder plus labelMargin give the same visible area
			// that doLayout worked out from getTitleBorderInsets.
			channel.glViewport((int)titleBorderInsets[2], (int)titleBorderInsets[0],visibleArea.width,visibleArea.height);
			channel.glOrtho(0,visibleArea.width,0,visibleArea.height,nearValue,farValue);
			channel.gluLookAt((lookAtOriginX + xRange.getValue()),(lookAtOriginY - yRange.getValue()),0,1,0,0,0);

			// draw it
			
			if (transparent)
				channel.glCallList(g, networkRoot.getRootListName());
			else{
				channel.clearBGC();
				channel.glCallList( networkRoot.getRootListName() );		  
				channel.glRefresh(g);	
			}
			
		}
		
		// Painting the children last puts them above both passes.
		super.paint(g);
    }
	private void popStyle()
	{
		LegendStyle   style = legend.getStyle();
		style.setBorderOn(tmpStyle.isBorderOn());
		style.setTitleOn(tmpStyle.isTitleOn());
		style.setBackgroundOn(tmpStyle.isBackgroundOn());
		style.setLabelsOn(tmpStyle.isLabelsOn());
	}

	private void pushStyle()
	{
		LegendStyle   style = legend.getStyle();
		tmpStyle.setBorderOn(style.isBorderOn());
		tmpStyle.setTitleOn(style.isTitleOn());
		tmpStyle.setBackgroundOn(style.isBackgroundOn());
		tmpStyle.setLabelsOn(style.isLabelsOn());
		
		style.setBorderOn(false);
		style.setTitleOn(false);
		style.setBackgroundOn(false);
		style.setLabelsOn(true);
	}

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
    }

    public synchronized void rebuild()
    {
    	// The root list is filled with the same style override used for measuring, so the body
    	// alone goes into the list that paint replays in the inset viewport.
    	if(networkRoot != null)
    	{
        	pushStyle();
    		networkRoot.build();
        	popStyle();
    	}
    }
    
    /**
     * Picks against the root list using this scroller's channel; x, y, w and h are in viewport
     * units.
     */
    public SelectResult select(int x, int y, int w, int h)
    {
		return( networkRoot.select(x, y, w, h) );
    }

    public void setLegend(Legend legend)
    {
		// A null legend is ignored. Otherwise the composite is emptied first, so it only ever
		// holds the latest legend.
		if(legend != null)
		{
			composite.removeAllElements();			
			composite.addElement(legend);
			
			this.legend = legend;
		}
    }

    public void setTransparent(boolean b) { transparent = b; }
    
    /**
     * Calls paint directly, without the default update handling.
     */
    public void update(Graphics g) { paint(g); }

    private void writeObject(ObjectOutputStream oos) throws IOException { }
    
    /**
     * Holds a clamped integer value, extent and range, like a scroll bar's model. Every setter
     * goes through setValues, so the limits hold after each change.
     */
    private class ScrollRange
	{
		int value;
		int maximum;
		int minimum;
		int visibleAmount;
		
		public ScrollRange() { setValues(0, 10, 0, 100); }
		
		public int getMaximum() { return maximum; }
		
		public int getMinimum() { return minimum; }
		
		public int getValue() { return value; }
		
		public int getVisibleAmount() { return visibleAmount; }
		
		public synchronized void setMaximum(int newMaximum)
		{
			setValues(value, visibleAmount, minimum, newMaximum);
		}
		
		public synchronized void setMinimum(int newMinimum)
		{
			setValues(value, visibleAmount, newMinimum, maximum);
		}
		
		public synchronized void setValue(int newValue)
		{
			setValues(newValue, visibleAmount, minimum, maximum);
		}
		
		/**
		 * The checks run in this order: the range is fixed first, then the extent is clamped to
		 * between 1 and max - min, then the value to between min and max - extent. Example: value
		 * 50, extent 76 and range 0 to 120 store value 44.
		 */
		public synchronized void setValues(int newValue, int newExtent, int newMin, int newMax)
		{
			// Check the range.
			if (newMax <= newMin)
				newMax = newMin + 1;
			
			// Check extent
			if (newExtent > (newMax - newMin))
				newExtent = newMax - newMin;
			
			if (newExtent < 1)
				newExtent = 1;
			
			// Check the Value.
			if (newValue < newMin)
				newValue = newMin;
			
			if (newValue > (newMax - newExtent))
				newValue = newMax - newExtent;
			
			value = newValue;
			visibleAmount  = newExtent;
			minimum = newMin;
			maximum = newMax;
		}
		
		public synchronized void setVisibleAmount(int newExtent)
		{
			setValues(value, newExtent, minimum, maximum);
		}
	}

}
