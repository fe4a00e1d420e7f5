/*
 * Paints and hit-tests the thumbs and range bars of a RangeSlider in which each range r has two
 * thumbs: even index 2*r is its value end and odd index 2*r+1 its extent end. onThumb rebuilds one
 * shared polygon from a thumb rectangle, giving the shapes the paint methods draw, and tests the
 * point against it. The paintThumb methods draw into a w by h box at the origin: a row-by-row or
 * column-by-column fill first, then highlight, shadow and black edges over it, and a one-pixel
 * inset highlight when selected. The inclusive and exclusive pairs hand over to their opposite-end
 * counterpart when verticalLineIsNecessary is true, passing false so the handover stops after one
 * step.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

/**
 * WindowsRangeSliderUI implements the windows look and feel for the RangeSlider.
 */
public class WindowsRangeSliderUI extends BasicRangeSliderUI {
	/**
	 * Reset at the start of each onThumb call, so it only holds the outline of the thumb tested
	 * last.
	 */
	private Polygon _thumb=new Polygon();

	public WindowsRangeSliderUI(JSlider b) {
		super(b);
	}

	/**
	 * Swing's factory hook; the cast means any component other than a RangeSlider raises a
	 * ClassCastException.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new WindowsRangeSliderUI((RangeSlider) c);
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		// These defaults keep the relation setThumbSize enforces: 20 is a multiple of 4 and 20/2+1
		// is 11.
		_thumbLarge = 20;
		_thumbSmall = 11;
	}

	public void setThumbSize(int sizeLarge) {
		_thumbLarge = sizeLarge;
		// Integer division rounds down to a multiple of 4, so 22 becomes 4*5 = 20 and the small
		// size 20/2+1 = 11; 0 to 3 become 0, and negatives truncate toward zero, -5 giving -4.
		_thumbLarge = 4 * (_thumbLarge / 4);
		_thumbSmall = (_thumbLarge / 2) + 1;
		// Called only after both sizes are set, so the recalculation sees the new values.
		calculateThumbLocation();
	}

	/**
	 * Tests whether a point falls on the slider.
	 * @param x  The x position of the mouse.
	 * @param y  The y position of the mouse.
	 * @param index  The index of the slider to test.
	 */
	protected boolean onThumb(int x, int y, int index) {
		// index/2 picks the range and index%2 the end. The rectangle is cut at quarter and half
		// points; with r = (0,0,11,20): x1=2, x2=5, x3=8, x4=10 and y1=5, y2=10, y3=14, y4=19.
		Rectangle r = (Rectangle) _thumbRects.get(index);
		int x0 = r.x;
		int y0 = r.y;
		int x1 = r.x + (r.width / 4);
		int y1 = r.y + (r.height / 4);
		int x2 = r.x + (r.width / 2);
		int y2 = r.y + (r.height / 2);
		int x3 = r.x + r.width - 1 - (r.width / 4);
		int y3 = r.y + r.height - 1 - (r.height / 4);
		int x4 = r.x + r.width - 1;
		int y4 = r.y + r.height - 1;

		// With a negative extent the even thumb takes the arrow shape further down, and the odd
		// thumb gets no points at all, so contains returns false for it.
		boolean drawValue = getSlider().getExtent(index / 2) >= 0;
		boolean horizontalSlider = slider.getOrientation() == JSlider.HORIZONTAL;
		boolean drawInverted = drawInverted();
		// Each inclusive flag decides whether the middle point sits on the base edge, giving a
		// plain triangle, or moves to the centre (x2,y2), cutting the V notch the exclusive paint
		// methods draw.
		boolean topPointingDown = getSlider().getValueInclusive(index / 2);
		boolean bottomPointingDown = getSlider().getExtentInclusive(index / 2);
		boolean ltr = slider.getComponentOrientation().isLeftToRight();

		_thumb.reset();
		if (index % 2 == 0) {
	        if (drawValue) {
	            if (horizontalSlider) {
			        // Base on x0, or x4 when inverted, apex on the opposite side at row y2; points
			        // run from y4 up to y0 so the outline does not cross itself.
			        _thumb.addPoint(drawInverted ? x4 : x0, y4);
		            _thumb.addPoint(drawInverted ? x4 : x0, y3);
		            _thumb.addPoint(topPointingDown
		                           ? (drawInverted ? x4 : x0) : x2, y2);
				    _thumb.addPoint(drawInverted ? x4 : x0, y1);
			        _thumb.addPoint(drawInverted ? x4 : x0, y0);
				    _thumb.addPoint(drawInverted ? x0 : x4, y2);
		        } else {
		            // Base on the bottom row y4 (top row y0 when inverted), apex at x2 on the
		            // opposite row.
		            _thumb.addPoint(x4, drawInverted ? y0 : y4);
		            _thumb.addPoint(x3, drawInverted ? y0 : y4);
		            _thumb.addPoint(x2, topPointingDown
		                           ? (drawInverted ? y0 : y4) : y2);
		            _thumb.addPoint(x1, drawInverted ? y0 : y4);
		            _thumb.addPoint(x0, drawInverted ? y0 : y4);
		            _thumb.addPoint(x2, drawInverted ? y4 : y0);
		        }
	        }
	        else { // just the arrow shape for the filled slider
				if (horizontalSlider) {
					// Rectangle with a point at (x2,y4), the outline paintThumbValue draws for
					// horizontal sliders; inversion does not change it.
					_thumb.addPoint(x0, y3);
		            _thumb.addPoint(x0, y0);
		            _thumb.addPoint(x2, y0);
			        _thumb.addPoint(x4, y0);
		            _thumb.addPoint(x4, y3);
				    _thumb.addPoint(x2, y4);
			    }
	            else {
		            // Points right toward (x4,y2) when left-to-right and left toward (x0,y2)
		            // otherwise, as paintThumbValue's two vertical branches do.
		            _thumb.addPoint(ltr ? x0 : x4, y0);
		            _thumb.addPoint(ltr ? x3 : x1, y0);
		            _thumb.addPoint(ltr ? x4 : x0, y2);
		            _thumb.addPoint(ltr ? x3 : x1, y4);
			        _thumb.addPoint(ltr ? x0 : x4, y4);
		            _thumb.addPoint(ltr ? x0 : x4, y2);
		        }
	        }
        }
		else { // 'top' part of a slider
			if (drawValue) {
	            if (horizontalSlider) {
		            // Mirror of the even case: base on x4 (x0 when inverted), apex toward the
		            // other side, with the extent-inclusive flag choosing the notch.
		            _thumb.addPoint(drawInverted ? x0 : x4, y4);
			        _thumb.addPoint(drawInverted ? x0 : x4, y3);
		            _thumb.addPoint(bottomPointingDown
		                           ? (drawInverted ? x0 : x4) : x2, y2);
			        _thumb.addPoint(drawInverted ? x0 : x4, y1);
		            _thumb.addPoint(drawInverted ? x0 : x4, y0);
				    _thumb.addPoint(drawInverted ? x4 : x0, y2);
			    }
	            else {
		            // Base on the top row y0 (y4 when inverted), apex pointing down.
		            _thumb.addPoint(x4, drawInverted ? y4 : y0);
	                _thumb.addPoint(x3, drawInverted ? y4 : y0);
	                _thumb.addPoint(x2, bottomPointingDown
			                       ? (drawInverted ? y4 : y0) : y2);
			        _thumb.addPoint(x1, drawInverted ? y4 : y0);
				    _thumb.addPoint(x0, drawInverted ? y4 : y0);
				    _thumb.addPoint(x2, drawInverted ? y0 : y4);
		        }
	        }
		}
		return _thumb.contains(x, y);
	}

	 /**
	  * Paints one range as a bevelled bar in the rectangle getRangeRectangle gives for it.
	  */
	 public void paintRange(Graphics g,int rangeIndex) {
			RangeSlider slider=(RangeSlider)this.slider;
	        // A negative extent leaves no bar to paint.
	        if (slider.getExtent(rangeIndex)<0) {
	        	return;
	        }
			Rectangle range=getRangeRectangle(rangeIndex);
			int x=range.x;
			int y=range.y;
			int w=range.width;
			int h=range.height;
		    // Highlighted only when focus rests on both ends of this range, value at 2*rangeIndex
		    // and extent at 2*rangeIndex+1.
		    boolean selected = 2*rangeIndex==getValueFocus() && 2*rangeIndex+1==getExtentFocus();
        	// Drawing uses origin-relative coordinates; the translate back at the end restores the
        	// Graphics for later painting.
        	g.translate(x,y);
    		g.setColor(Color.black);
    		// Each fill is one pixel smaller and overwrites the last, leaving black on the right
    		// column and bottom row, highlight on column 0 and row 0, shadow on column w-2 and row
    		// h-2, and thumb colour on x 1..w-3, y 1..h-3; with w=10 that is x 1..7.
    		g.fillRect(0,0,w,h);
        	g.setColor(getHighlightColor());
        	g.fillRect(0,0,w-1,h-1);
  			g.setColor(getShadowColor());
        	g.fillRect(1,1,w-2, h-2);
    		if (slider.isEnabled()) {
    	 		g.setColor( getThumbColor() );
    		} 
    		else {
            	  g.setColor( getThumbColor().darker() );
    		}
   			g.fillRect(1,1,w-3, h-3);       //1 px subtracted off both sides
		  	if (selected) {
	        	g.setColor(getHighlightColor());
	       		// Covers x 2..w-3, one pixel inside the thumb fill.
	       		g.fillRect(2,2,w-4, h-4);
   			}  	
			g.translate(-x,-y);	
	}

	/**
	 * Paints the arrow thumb that onThumb uses for a range with a negative extent.
	 */
	public void paintThumbValue(Graphics g,int index,int w,int h, boolean selected, boolean verticalLineIsNecessary) {
		// The point's depth is half the other side, so its sides run at 45 degrees.
		int halfThumbSmall=w/2;
		int halfThumbLarge=h/2;
        if (slider.isEnabled()) {
            g.setColor(getThumbColor());
        } else {
            g.setColor(getThumbColor().darker());
        }
        if (slider.getOrientation() == JSlider.HORIZONTAL) 
					{  
						  	// Body rows 1..h-2-w/2, then a triangle tipped at (w-1-w/2, h-1); with
						  	// w=11, h=20 the body covers rows 1..14 and the tip is (5,19), the
						  	// centre column.
						  	g.fillRect(1,1,w-2,h-1-halfThumbSmall);
							Polygon p=new Polygon();
							p.addPoint(0,h-1-halfThumbSmall);
							p.addPoint(w-1-halfThumbSmall,h-1);
							p.addPoint(w-1,h-1-halfThumbSmall);
							g.fillPolygon(p);
	       				  	// Highlight traces the top, left and lower-left slant; shadow and then
	       				  	// black, one pixel further out, trace the right side and lower-right
	       				  	// slant.
	       				  	g.setColor(getHighlightColor());
			            	g.drawLine(0,0,w-2,0);
			            	g.drawLine(0,1,0,h-1-halfThumbSmall);
		   					g.drawLine(0,h-1-halfThumbSmall,halfThumbSmall-1,h-2);
		   					// Body and triangle again, one pixel inside the outline.
		   					if (selected)	{
		   						g.fillRect(2,2,w-3,h-2-halfThumbSmall);
								p=new Polygon();
								p.addPoint(2,h-1-halfThumbSmall);
								p.addPoint(w-1-halfThumbSmall,h-2);
								p.addPoint(w-2,h-1-halfThumbSmall);
								g.fillPolygon(p);
		   					}
	                		g.setColor(getShadowColor());
			            	g.drawLine(w-2,1,w-2,h-2-halfThumbSmall);
		            		g.drawLine(w-2,h-1-halfThumbSmall,w-1-halfThumbSmall,h-2);
	                		g.setColor(Color.black);
			            	g.drawLine(w-1,0,w-1,h-2-halfThumbSmall);
		            		g.drawLine(w-1,h-1-halfThumbSmall,w-1-halfThumbSmall,h-1);
        } else { // vertical 
        	if (slider.getComponentOrientation().isLeftToRight())
        	{ 	
		    	// Left-to-right the tip points right at (w-1, h-1-h/2); with w=20, h=11 the body
		    	// ends at column 14 and the tip is (19,5).
		    	g.fillRect(1,1,w-1-halfThumbLarge,h-2);
				Polygon p=new Polygon();
				p.addPoint(w-1-halfThumbLarge,0);
				p.addPoint(w-1,h-1-halfThumbLarge);
				p.addPoint(w-1-halfThumbLarge,h-1);
				g.fillPolygon(p);
       			g.setColor(getHighlightColor());
		        g.drawLine(0,0,0,h-2);
		        g.drawLine(1,0,w-1-halfThumbLarge,0);
		   		g.drawLine(w-halfThumbLarge-1,0,w-1,halfThumbLarge);
		   		if (selected)	{
		   			g.fillRect(2,2,w-2-halfThumbLarge,h-3);
					p=new Polygon();
					p.addPoint(w-1-halfThumbLarge,2);
					p.addPoint(w-2,h-1-halfThumbLarge);
					p.addPoint(w-1-halfThumbLarge,h-2);
					g.fillPolygon(p);
		   		}
            	g.setColor(getShadowColor());
		        g.drawLine(1,h-2,w-2-halfThumbLarge,h-2);
		        g.drawLine(w-1-halfThumbLarge,h-2,w-2,h-halfThumbLarge-1);
           		g.setColor(Color.black);
		        g.drawLine(0,h-1,w-2-halfThumbLarge,h-1);
		        g.drawLine(w-1-halfThumbLarge,h-1,w-1,h-1-halfThumbLarge);
			}
        	else {	
		    	// Right-to-left mirror: body starts at column h/2 and the tip is (0, h-1-h/2).
		    	g.fillRect(halfThumbLarge,1,w-1-halfThumbLarge,h-2);
       			Polygon p=new Polygon();
       			p.addPoint(halfThumbLarge,0);
       			p.addPoint(0,h-1-halfThumbLarge);
       			p.addPoint(halfThumbLarge,h-1);
       			g.fillPolygon(p);
				g.setColor(getHighlightColor());
 		        g.drawLine(halfThumbLarge,0,w-2,0);
		        g.drawLine(0,halfThumbLarge,halfThumbLarge,0);
		   		g.drawLine(0,h-1-halfThumbLarge,halfThumbLarge,h-1);
		   		if (selected)	{
		   			g.fillRect(halfThumbLarge,2,w-2-halfThumbLarge,h-3);
					p=new Polygon();
					p.addPoint(halfThumbLarge,2);
					p.addPoint(2,h-1-halfThumbLarge);
					p.addPoint(halfThumbLarge,h-2);
					g.fillPolygon(p);
		   		}
           		g.setColor(getShadowColor());
		        g.drawLine(halfThumbLarge,h-2,w-2,h-2);
		        g.drawLine(w-2,1,w-2,h-2);
           		g.setColor(Color.black);
 		        g.drawLine(halfThumbLarge,h-1,w-1,h-1);
		        g.drawLine(w-1,1,w-1,h-1);
        	}
        }
	}
	
	/**
	 * Paints the value-end triangle with a flat base, matching onThumb's even outline when its
	 * middle point sits on the base.
	 */
	public void paintThumbValueInclusive(Graphics g,int index,int w,int h, boolean selected, boolean verticalLineIsNecessary) {
		int halfThumbSmall=w/2;
		int halfThumbLarge=h/2;
        if (slider.isEnabled()) {
            g.setColor(getThumbColor());
        } else {
            g.setColor(getThumbColor().darker());
        }
        // In either orientation, verticalLineIsNecessary hands the work to
        // paintThumbExtentInclusive with false, which then paints its own shape rather than
        // handing back.
        if (slider.getOrientation() == JSlider.HORIZONTAL) 
			{
		    	if (!verticalLineIsNecessary)	{
		    		for (int i=1;i<h;i++)	{
   						// Row i ends at w-1-|w-1-i|: with w=11, h=20, row 1 ends at 1, row 10 at
   						// 10 and row 19 at 1, so the apex is on row w-1 and the shape is symmetric
   						// when h is 2*(w-1).
   						g.drawLine(1,i,w-1-Math.abs(w-1-i),i);
					}
			    	g.setColor(getHighlightColor());
				    g.drawLine(0,0,0,h-1);
			    	// Upper slant to the apex; the shadow and black lines below trace the lower
			    	// slant, black one pixel outside.
			    	g.drawLine(1,0,w-1,w-2);
				    if (selected)	{
						// Rows 3..h-3, one pixel in at both ends.
						for (int i=3;i<h-2;i++)	{
							g.drawLine(2,i,w-2-Math.abs(w-1-i),i);
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(1,h-2,w-2,w-1);
					g.setColor(Color.black);
					g.drawLine(1,h-1,w-1,w-1);
		    	}
		   		else paintThumbExtentInclusive(g,index,w,h,selected,false);
		   	} else {
		   	if (!verticalLineIsNecessary)	{
		    		for (int i=1;i<w;i++)	{
   						// Column i fills from |h-1-i| to h-1: flat bottom, apex at (h-1,0); with
   						// h=11, w=20 column 1 starts at 9, column 10 at 0, column 19 at 8.
   						g.drawLine(i,Math.abs(h-1-i),i,h-1);
					}
			    	g.setColor(getHighlightColor());
			        g.drawLine(0,h-2,h-2,0);
		   			if (selected)	{
						for (int i=3;i<w-2;i++)	{
							g.drawLine(i,Math.abs(h-1-i)+1,i,h-3);
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(h-1,1,w-2,h-2);
					g.drawLine(1,h-2,w-2,h-2);
	           		g.setColor(Color.black);
					g.drawLine(h-1,0,w-1,h-2);
					g.drawLine(0,h-1,w-1,h-1);
					}
					else paintThumbExtentInclusive(g,index,w,h,selected,false);
			}
	}

/**
 * Value-end shape with a V notch cut into the base, matching onThumb's even outline when its
 * middle point moves to the centre.
 */
public		void paintThumbValueExclusive(Graphics g,int index,int w,int h, boolean selected, boolean verticalLineIsNecessary) {
		int halfThumbSmall=w/2;
		int halfThumbLarge=h/2;
        if (slider.isEnabled()) {
            g.setColor(getThumbColor());
        } else {
            g.setColor(getThumbColor().darker());
        }
        if (slider.getOrientation() == JSlider.HORIZONTAL) 
			{
		    	if (!verticalLineIsNecessary)	{
		    		for (int i=1;i<h;i++)	{
   						int leftEdge=Math.abs(w-1-i);
   						// Row i spans max(1, w/2-|w-1-i|) to w-1-|w-1-i|; with w=11, h=20 row 10
   						// spans 5..10, row 5 spans 1..5 and row 1 just 1, so the notch is deepest
   						// on row w-1.
   						g.drawLine(Math.max(1,halfThumbSmall-leftEdge),i,w-1-leftEdge,i);
   						
					}
			    	g.setColor(getHighlightColor());
				    // The left edge is split around the notch; the next slant traces the notch's
				    // lower side, and the shadow and black lines below trace its upper side.
				    g.drawLine(0,0,0,halfThumbSmall);
				    g.drawLine(0,h-1-halfThumbSmall,0,h-1);
			    	g.drawLine(1,0,w-1,w-2);
				    g.drawLine(0,h-1-halfThumbSmall,halfThumbSmall-1,w-1);
				    if (selected)	{
						for (int i=3;i<h-2;i++)	{
							int leftEdge=Math.abs(w-1-i);
							g.drawLine(Math.max(1,halfThumbSmall-leftEdge)+1,i,w-2-leftEdge,i);
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(1,halfThumbSmall,halfThumbSmall,w-2);
					g.drawLine(1,h-2,w-2,w-1);
					g.setColor(Color.black);
					g.drawLine(1,halfThumbSmall+1,halfThumbSmall-1,w-2);
					g.drawLine(1,h-1,w-1,w-1);
		    	}
		   		else paintThumbExtentExclusive(g,index,w,h,selected,false);
		   	} else {
		   	if (!verticalLineIsNecessary)	{
		    		for (int i=1;i<w;i++)	{
   						int topEdge=Math.abs(h-1-i);
   						// Column i spans |h-1-i| to min(h-1, |h-1-i|+h/2); with h=11, w=20 column
   						// 10 spans 0..5, column 5 spans 5..10 and column 1 spans 9..10, leaving
   						// the notch cut up from the bottom.
   						g.drawLine(i,topEdge,i,Math.min(h-1,topEdge+halfThumbLarge));
					}
			    	g.setColor(getHighlightColor());
			        g.drawLine(0,h-2,h-2,0);
			        // Slant on the right side of the notch; the bottom edge is drawn below in two
			        // pieces either side of it.
			        g.drawLine(w-1-halfThumbLarge,h-1,h-1,halfThumbLarge+1);
		   			if (selected)	{
						for (int i=3;i<w-2;i++)	{
							int topEdge=Math.abs(h-1-i);
							g.drawLine(i,topEdge+1,i,Math.min(h-1,topEdge+halfThumbLarge)-1);
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(1,h-2,halfThumbLarge,h-2);
					g.drawLine(w-1-halfThumbLarge,h-2,w-2,h-2);
					g.drawLine(halfThumbLarge-1,h-1,h-2,halfThumbLarge);
					g.drawLine(w-2,h-2,h-1,1);
	           		g.setColor(Color.black);
					g.drawLine(0,h-1,halfThumbLarge,h-1);
           			g.drawLine(w-1-halfThumbLarge,h-1,w-1,h-1);
           			g.drawLine(halfThumbLarge,h-1,h-2,halfThumbLarge+1);
           			g.drawLine(w-1,h-2,h-1,0);
					}
					else paintThumbExtentExclusive(g,index,w,h,selected,false);
			}
				
	}

/**
 * Extent-end triangle mirroring the value shape: flat right edge for horizontal sliders, flat top
 * for vertical ones; verticalLineIsNecessary hands over to paintThumbValueInclusive with false.
 */
public		void paintThumbExtentInclusive(Graphics g,int index,int w,int h,boolean selected, boolean verticalLineIsNecessary) {
		int halfThumbSmall=w/2;
		int halfThumbLarge=h/2;
        if (slider.isEnabled()) {
            g.setColor(getThumbColor());
        } else {
            g.setColor(getThumbColor().darker());
        }
        if (slider.getOrientation() == JSlider.HORIZONTAL) 
			{
		    	if (!verticalLineIsNecessary)	{
		    		for (int i=1;i<h;i++)	{
   						// Row i fills from |w-1-i| to w-1; with w=11, h=20 row 1 starts at 9, row
   						// 10 at 0, row 19 at 9, putting the apex at (0, w-1).
   						g.drawLine(Math.abs(w-1-i),i,w-1,i);
					}
			    	g.setColor(getHighlightColor());
				    g.drawLine(0,w-2,w-2,0);
		   			if (selected)	{
						for (int i=3;i<h-2;i++)	{
							g.drawLine(Math.abs(w-1-i)+1,i,w-2,i);
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(w-2,1,w-2,h-2);
					g.drawLine(1,w-1,w-2,h-2);
	           		g.setColor(Color.black);
					g.drawLine(w-1,0,w-1,h-1);
					g.drawLine(0,w-1,w-2,h-1);
					}
					else paintThumbValueInclusive(g,index,w,h,selected,false);
     		} 
			else 
			{
		   		if (!verticalLineIsNecessary)	{
		    		for (int i=1;i<w;i++)	{
   						// Column i fills rows 1..h-1-|h-1-i|; with h=11, w=20 column 10 reaches
   						// row 10 and column 1 only row 1, so the apex points down at (h-1, h-1).
   						g.drawLine(i,1,i,h-1-Math.abs(h-1-i));
					}
			    	g.setColor(getHighlightColor());
			        g.drawLine(0,0,w-1,0);
			        g.drawLine(0,1,h-2,h-1);
		   			if (selected)	{
						for (int i=3;i<w-2;i++)	{
							g.drawLine(i,2,i,h-2-Math.abs(h-1-i));
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(h-1,h-2,w-2,1);
					g.setColor(Color.black);
					g.drawLine(h-1,h-1,w-1,1);
					}
					else paintThumbValueInclusive(g,index,w,h,selected,false);
				}
			}

/**
 * Notched extent-end shape; verticalLineIsNecessary hands over to paintThumbValueExclusive with
 * false.
 */
public		void paintThumbExtentExclusive(Graphics g,int index,int w,int h,boolean selected, boolean verticalLineIsNecessary) {
		int halfThumbSmall=w/2;
		int halfThumbLarge=h/2;
        if (slider.isEnabled()) {
            g.setColor(getThumbColor());
        } else {
            g.setColor(getThumbColor().darker());
        }
        if (slider.getOrientation() == JSlider.HORIZONTAL) 
			{
        		if (!verticalLineIsNecessary)	{
	    			for (int i=1;i<h;i++)	{
   						int leftEdge=Math.abs(w-1-i);
						// Row i spans |w-1-i| to min(w-1, |w-1-i|+w/2); with w=11 row 10 spans
						// 0..5 and row 5 spans 5..10, cutting the notch in from the right edge.
						g.drawLine(leftEdge,i,Math.min(w-1,leftEdge+halfThumbSmall),i);
					}
			    	g.setColor(getHighlightColor());
				    g.drawLine(w-2,0,0,w-2);
				    g.drawLine(w-1,h-1-halfThumbSmall,halfThumbSmall+1,w-1);
		   			if (selected)	{
						for (int i=3;i<h-2;i++)	{
							int leftEdge=Math.abs(w-1-i);
							g.drawLine(leftEdge+1,i,Math.min(w-1,leftEdge+halfThumbSmall)-1,i);
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(w-2,1,w-2,halfThumbSmall);
					g.drawLine(w-2,h-1-halfThumbSmall,w-2,h-2);
					g.drawLine(w-1,halfThumbSmall-1,halfThumbSmall,w-2);
					g.drawLine(w-2,h-2,1,w-1);
	          		g.setColor(Color.black);
					g.drawLine(w-1,0,w-1,halfThumbSmall);
					g.drawLine(w-1,h-1-halfThumbSmall,w-1,h-1);
					g.drawLine(w-1,halfThumbSmall,halfThumbSmall+1,w-2);
					g.drawLine(w-2,h-1,0,w-1);
					}
					else paintThumbValueExclusive(g,index,w,h,selected,false);
     		} 
			else 
			{
		    	if (!verticalLineIsNecessary)	{
		    		for (int i=1;i<w;i++)	{
   						int topEdge=Math.abs(h-1-i);
   						// Column i spans max(1, h/2-|h-1-i|) to h-1-|h-1-i|; with h=11 column 10
   						// spans 5..10 and column 5 spans 1..5, cutting the notch down from the
   						// top.
   						g.drawLine(i,Math.max(1,halfThumbLarge-topEdge),i,h-1-topEdge);
					}
			    	g.setColor(getHighlightColor());
			        // The top edge is drawn in two pieces either side of the notch, with slants
			        // tracing its sides.
			        g.drawLine(0,0,halfThumbLarge,0);
				    g.drawLine(w-1-halfThumbLarge,0,w-1,0);
			        g.drawLine(0,1,h-2,h-1);
			    	g.drawLine(w-1-halfThumbLarge,0,h-1,halfThumbLarge-1);
		   			if (selected)	{
						for (int i=3;i<w-2;i++)	{
							int topEdge=Math.abs(h-1-i);
							g.drawLine(i,Math.max(1,halfThumbLarge-topEdge)+1,i,h-2-topEdge);
						}
					}
					g.setColor(getShadowColor());
					g.drawLine(halfThumbLarge,1,h-2,halfThumbLarge);
					g.drawLine(w-2,1,h-1,h-2);
	           		g.setColor(Color.black);
					g.drawLine(halfThumbLarge+1,1,h-2,halfThumbLarge-1);
					g.drawLine(w-1,1,h-1,h-1);
					}
					else paintThumbValueExclusive(g,index,w,h,selected,false);
				}
			}
}
