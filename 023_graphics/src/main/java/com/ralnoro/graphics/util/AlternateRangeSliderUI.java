/*
 * Gives a range slider arrow-shaped thumbs and a bevelled bar between them. Thumb indices come in
 * pairs: even index 2*i is the value and odd index 2*i+1 is the extent of range i. When the extent
 * is non-negative, the two thumbs are arrows pointing in opposite directions, with a flat back
 * when that end is inclusive and a notched back when it is exclusive. onThumb builds these
 * outlines from the thumb rectangle in a shared Polygon for hit testing; a value with a negative
 * extent gets a box with a pointed end, and its extent gets no outline and no bar. The paint
 * methods fill, bevel and outline thumbs in coordinates from 0,0 to wide-1,high-1, and the
 * inclusive and exclusive ones draw an inverted thumb by calling the opposite end's method with
 * invert false.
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
 * Range slider UI that paints arrow shaped thumbs using the highlight and
 * thumb colors.
 */
public class AlternateRangeSliderUI extends BasicRangeSliderUI {
	
    /**
     * Scratch outline shared by every onThumb call; it is reset before each use so a hit test sees
     * only the points added in that call.
     */
    private Polygon _thumb = new Polygon();  // reuse for all polygon thumbs
    
	/**
	 * Create a new alternate range slider.
	 * @param slider the slider
	 */
    public AlternateRangeSliderUI(JSlider slider) {
		super(slider);
	}

	/**
	 * Delegate factory method.
	 * @param slider the corresponding range slider.
	 * @return an alternate range slider UI for the slider.
	 */
    public static ComponentUI createUI(JComponent slider) {
        // The cast means the component must be a RangeSlider; any other JComponent fails here with
        // a ClassCastException.
        return new AlternateRangeSliderUI((RangeSlider)slider);
    }

    /**
     * {@inheritDoc}
     */
    public void installUI( JComponent slider ) {
        super.installUI( slider );
        // Assigned after super.installUI so these values win over anything it sets; they equal
        // what setThumbSize(12) gives, since 4*(12/4) is 12 and 3*12/4 is 9, already odd.
        _thumbLarge = 12;
        _thumbSmall = 9;
    }

    /**
     * {@inheritDoc}
     */
    public void setThumbSize( int wide ) {
        _thumbLarge  = wide;
        // Rounds down to a multiple of 4 so the three-quarter size below divides exactly; 14
        // becomes 12, and anything under 4 becomes 0.
        _thumbLarge  = 4 * ( _thumbLarge/4 );
        _thumbSmall  = 3 * _thumbLarge/4;
        // Forces an odd small size so it has a single middle row or column; 18 rounds to 16,
        // giving 12, which is bumped to 13.
        if ( _thumbSmall%2 == 0 )   _thumbSmall ++;
        // Called only after both sizes are updated, so the location is computed with the new
        // sizes.
        calculateThumbLocation();
    }

    /**
     * {@inheritDoc}
     */
	protected boolean onThumb( int xPos, int yPos, int thumb ) {

        // _thumbRects is indexed by the same thumb number as the method argument.
        Rectangle thumbRect = (Rectangle)_thumbRects.get( thumb );
        
        // Depth of the notch and of the arrow shoulders, a quarter of the longer side: 3 for a 12
        // by 9 rectangle.
        int second = Math.max(thumbRect.width, thumbRect.height)/4;
 
        int top     =  thumbRect.y;
        int left    =  thumbRect.x;                         
        int innerLeft   =  thumbRect.x + second; 
        int innerTop    =  thumbRect.y + second; 
        // Despite their names, right and bottom are the centre column and row. For x 0, y 0, width
        // 12, height 9: left 0, innerLeft 3, right 6, innerRight 8, outerRight 11, top 0, innerTop
        // 3, bottom 4, innerBottom 5, outerBottom 8.
        int right       =  thumbRect.x + thumbRect.width/2;
        int bottom      =  thumbRect.y + thumbRect.height/2;
        int innerRight  =  thumbRect.x + thumbRect.width-1 - second;
        int innerBottom =  thumbRect.y + thumbRect.height-1 - second;
        int outerRight  =  thumbRect.x + thumbRect.width - 1;
        int outerBottom =  thumbRect.y + thumbRect.height - 1;

        // thumb/2 is the range index. A negative extent marks a single position, which turns the
        // value into a box and leaves the extent with no outline.
        boolean hasRange = getSlider().getExtent(thumb/2) >= 0;
        boolean horiz    = slider.getOrientation() == JSlider.HORIZONTAL;
        boolean invert   = drawInverted();
        boolean vInclusive = getSlider().getValueInclusive(thumb/2);
        boolean eInclusive = getSlider().getExtentInclusive(thumb/2);
        boolean leftToRight = slider.getComponentOrientation().isLeftToRight();
            
		// Polygon only appends points, so without this reset the previous call's outline would
		// stay in the shape.
		_thumb.reset();
        // Even thumbs are values and odd thumbs are extents of the same range.
        if ( thumb%2 == 0) {  // this is a value
            if ( hasRange ) {
                // Arrow shape; notched at the back unless the value is inclusive.
                if (horiz) {
                    // Non-inverted, the back sits at left and the tip at outerRight; inverted
                    // swaps them, mirroring the whole outline left to right.
                    _thumb.addPoint( invert ?  outerRight :  left,       outerBottom );
                    _thumb.addPoint( invert ?  outerRight :  left,       innerBottom );
                    // Middle of the back edge: on the back itself when inclusive, giving a flat
                    // back, otherwise pushed in to innerLeft or innerRight to cut the notch. In
                    // the 12 by 9 example the exclusive notch point is (3,4) and the tip is
                    // (11,4).
                    _thumb.addPoint( vInclusive ? (invert ?  outerRight  :  left)    : (invert ? innerRight : innerLeft), bottom);
                    _thumb.addPoint( invert ?  outerRight :  left,       innerTop );
                    _thumb.addPoint( invert ?  outerRight :  left,        top);                              
                    _thumb.addPoint( invert ?  innerRight :  innerLeft,   top );                              
                    // Tip of the arrow, on the centre row.
                    _thumb.addPoint( invert ?   left :  outerRight,       bottom);
                    _thumb.addPoint( invert ?  innerRight :  innerLeft,  outerBottom );
                } else {
                    // Vertical: non-inverted, the back is at outerBottom and the tip at top;
                    // inverted is the reverse.
                    _thumb.addPoint( outerRight, invert ? top         : outerBottom );
                    _thumb.addPoint( innerRight, invert ? top         : outerBottom );
                    _thumb.addPoint( right,  vInclusive ? (invert ? top   : outerBottom) : (invert ? innerTop   : innerBottom));
                    _thumb.addPoint( innerLeft,  invert ? top         : outerBottom );
                    _thumb.addPoint( left,       invert ? top         : outerBottom);
                    _thumb.addPoint( left,       invert ? innerTop    : innerBottom );                              
                    _thumb.addPoint( right,      invert ? outerBottom :  top       );                              
                    _thumb.addPoint( outerRight, invert ? innerTop    : innerBottom);
                }
             } else { // this is a position
                 // A box shape with a pointed end.
                 if (horiz) {                           
                     // The box runs from top down to outerBottom minus half the width, then
                     // narrows to a point at the centre of the bottom edge.
                     _thumb.addPoint( left,        outerBottom - thumbRect.width/2);
                     _thumb.addPoint( left,        top       );
                     _thumb.addPoint( right,       top       );                              
                     _thumb.addPoint( outerRight,  top       );                              
                     _thumb.addPoint( outerRight,  outerBottom - thumbRect.width/2);
                     _thumb.addPoint( right,      outerBottom);
                 } else {             
                     // The point is on the right for left-to-right components and on the left
                     // otherwise; the pointed part is half the height deep.
                     _thumb.addPoint( leftToRight ? left : outerRight, top );
                     _thumb.addPoint( leftToRight ? outerRight - thumbRect.height/2  :  left + thumbRect.height/2, top       );
                     _thumb.addPoint( leftToRight ? outerRight       : left, bottom );
                     _thumb.addPoint( leftToRight ? outerRight - thumbRect.height/2  :  left + thumbRect.height/2, outerBottom );
                     _thumb.addPoint( leftToRight ? left        : outerRight,  outerBottom );                              
                     _thumb.addPoint( leftToRight ? left        : outerRight,  bottom);                              
                 }
             }
         } else {  // this is an extent
            // A single-position extent adds no points, so the empty polygon contains nothing and
            // the method returns false.
            if ( hasRange ) {
                // Arrow shape; notched at the back unless the extent is inclusive.
                 if (horiz) {
                     // Mirror of the value arrow: non-inverted, the back is at outerRight and the
                     // tip at left.
                     _thumb.addPoint( invert ?  left :  outerRight,       outerBottom );
                     _thumb.addPoint( invert ?  left :  outerRight,       innerBottom );
                     // The notch follows the extent's own inclusive flag, independent of the
                     // value's.
                     _thumb.addPoint( eInclusive ? (invert ?  left    :  outerRight)    : (invert ? innerLeft : innerRight), bottom);
                     _thumb.addPoint( invert ?  left :  outerRight,       innerTop );
                     _thumb.addPoint( invert ?  left :  outerRight,        top);                              
                     _thumb.addPoint( invert ?  innerLeft :  innerRight,   top );                              
                     _thumb.addPoint( invert ?  outerRight :  left,       bottom);
                     _thumb.addPoint( invert ?  innerLeft :  innerRight,  outerBottom );
                 } else {
                     // Vertical: non-inverted, the back is at top and the tip at outerBottom.
                     _thumb.addPoint( outerRight, invert ? outerBottom : top           );
                     _thumb.addPoint( innerRight, invert ? outerBottom : top           );
                     _thumb.addPoint( right,  eInclusive ? (invert ? outerBottom : top) : (invert ? innerBottom : innerTop   ));
                     _thumb.addPoint( innerLeft,  invert ? outerBottom : top           );
                     _thumb.addPoint( left,       invert ? outerBottom : top           );
                     _thumb.addPoint( left,       invert ? innerBottom : innerTop      );                              
                     _thumb.addPoint( right,      invert ? top         : outerBottom   );                              
                     _thumb.addPoint( outerRight, invert ? innerBottom : innerTop      );
                 }
              }
          }
          // Points inside the rectangle but outside the arrow's corners and notch do not count as
          // hits.
          return _thumb.contains( xPos, yPos);
	}
	
	/**
	 * {@inheritDoc}
	 */
    public void paintRange( Graphics g, int thumb ) {
		
        // Here thumb is a range index, not a thumb index; a negative extent means there is no
        // range, so no bar is drawn.
        if (((RangeSlider)slider).getExtent(thumb) < 0) return;
    	
        Rectangle r = getRangeRectangle(thumb);
        int xPos =  r.x;
    	int yPos =  r.y;
        int wide =  r.width;
    	int high =  r.height;
    	// The bar counts as selected only when both its value thumb 2*thumb and its extent thumb
    	// 2*thumb+1 have focus; for range 1 that means foci 2 and 3.
    	boolean selected = 2*thumb == getValueFocus() && 2*thumb+1 == getExtentFocus();

    	// Draws relative to the bar's corner; the matching translate at the end restores the
    	// Graphics origin for later painting.
    	g.translate( xPos, yPos );
    	g.setColor( Color.black );
    	// Layers: a black fill as the border, the highlight inset by one, then the thumb color
    	// from (2,2) to (wide-2,high-2), which leaves the highlight showing only on the top row
    	// and the left column.
    	g.fillRect( 0, 0, wide, high );
    	
    	g.setColor( getHighlightColor());
    	g.fillRect( 1, 1, wide-2, high-2);
    	// A selected bar skips the last layer, so its whole interior shows the highlight color.
    	if (!selected) {
        	// Disabled sliders use a darker thumb color.
        	g.setColor( slider.isEnabled() ? getThumbColor() : getThumbColor().darker());
    		g.fillRect( 2, 2, wide-3, high-3);
    	}
    	g.translate( -xPos, -yPos );
    }
    
	/**
	 * {@inheritDoc}
	 */
    public void paintThumbValue( Graphics g, int thumb, int wide, int high, boolean selected, boolean invert) {
    
        // Half of each side sizes the pointed end. For wide 12, cornerX is 6, so a horizontal body
        // stops at row high-7 and its point reaches the bottom at column 5.
        int cornerX = wide/2;
        int cornerY = high/2;
    	// The thumb color is set before the orientation branch; each branch replaces it with the
    	// highlight color for a selected thumb.
    	g.setColor( slider.isEnabled() ? getThumbColor() : getThumbColor().darker());
        // Horizontal: a rectangular body with a triangle below it pointing down.
        if (slider.getOrientation() == JSlider.HORIZONTAL ) {
        	if ( selected )  g.setColor( getHighlightColor());
        	g.fillRect( 1, 1, wide-2, high-1-cornerX );
        	Polygon shape_p = new Polygon();
        	shape_p.addPoint( 0, high-1-cornerX);
        	shape_p.addPoint( wide-1-cornerX,  high-1 );
        	shape_p.addPoint( wide-1,         high-1 - cornerX);
        	g.fillPolygon( shape_p );
            
        	// Highlight bevel on the inner top and left edges, then a black outline around the
        	// body and along both slopes of the point.
        	g.setColor( getHighlightColor());
        	g.drawLine( 1, 1,wide-2, 1 );
        	g.drawLine( 1, 1, 1, high-1-cornerX );
        	g.setColor( Color.black);
        	g.drawLine( 0, 0, wide-1, 0);
        	g.drawLine( 0, 0, 0, high-1-cornerX);
        	g.drawLine( wide-1, 0, wide-1, high-1-cornerX);
        	g.drawLine( wide-1, high-1-cornerX, wide-1-cornerX, high-1);
        	g.drawLine( 0,  high-1-cornerX, wide-1-cornerX, high-1);

        } else if (slider.getComponentOrientation().isLeftToRight()){
        	if ( selected )  g.setColor( getHighlightColor());
        	g.fillRect( 1, 1, wide-1-cornerY, high-2 );
        	Polygon shape_p = new Polygon();
        	shape_p.addPoint( wide-1-cornerY, 0);
        	shape_p.addPoint( wide-1,  high-1-cornerY );
        	shape_p.addPoint( wide-1-cornerY,         high-1 );
        	g.fillPolygon( shape_p );
            
        	g.setColor( getHighlightColor());
        	g.drawLine( 1, 1, 1, high-2 );
        	g.drawLine( 1, 1, wide-1-cornerY, 1 );
        	g.setColor( Color.black);
        	g.drawLine( 0, 0, 0, high-1);
        	g.drawLine( 0, 0, wide-1-cornerY, 0);
        	g.drawLine( 0, high-1, wide-1-cornerY, high-1);
        	g.drawLine( wide-1-cornerY, 0,  wide-1, high-1-cornerY );
        	g.drawLine( wide-1-cornerY, high-1,  wide-1, high-1-cornerY );
        } else {
        	if ( selected )  g.setColor( getHighlightColor());
        	g.fillRect( cornerY, 1, wide-1-cornerY, high-2 );
        	Polygon shape_p = new Polygon();
        	shape_p.addPoint( cornerY, 0);
        	shape_p.addPoint( 0,  high-1-cornerY );
        	shape_p.addPoint( cornerY,         high-1 );
        	g.fillPolygon( shape_p );
            
        	g.setColor( getHighlightColor());
        	g.drawLine( cornerY, 1, wide-2, 1 );
        	g.drawLine( 1, cornerY, cornerY, 1 );
        	g.setColor( Color.black);
        	g.drawLine( cornerY, 0, wide-1, 0);
        	g.drawLine( 0, cornerY, cornerY, 0);
        	g.drawLine( 0, cornerY, cornerY, high-1);
        	g.drawLine( cornerY, high-1, wide-1, high-1);
        	g.drawLine( wide-1, 0,  wide-1, high-1 );
        }
	}	
    
	/**
	 * {@inheritDoc}
	 */
    public void paintThumbValueInclusive(Graphics g, int thumb, int wide, int high, boolean selected, boolean invert) {
      
		int cornerX = wide/2;
		int cornerY = high/2;
		boolean horizSlider = slider.getOrientation() == JSlider.HORIZONTAL;
    	
    	    g.setColor( slider.isEnabled() ? getThumbColor() : getThumbColor().darker());
        if ( horizSlider ) {
           // An inverted thumb is drawn as the non-inverted inclusive extent, which is this shape
           // mirrored; passing false means the two methods never call each other back.
           if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
                // Scanline fill of an arrow pointing right with a flat back: each row ends
                // |cornerY-y| short of the right edge. With high 9, cornerY is 4, so row 4 reaches
                // wide-1 and row 1 stops at wide-4.
                for ( int y = 1; y < high; y++ ) {
                    int w = wide-1-Math.abs(cornerY-y);
                    g.drawLine( 1, y, w, y);
                }
            	// Highlight on the left and top edges, then a black outline along the back, top
            	// and bottom and along the two slopes meeting at the tip.
            	g.setColor( getHighlightColor());
           	    g.drawLine( 1, 1, 1, high-2 );
           	    g.drawLine( 1, 1, (wide-cornerY), 1 );
            	g.setColor( Color.black);
           	    g.drawLine( 0, 0, 0, high-1);
           	    g.drawLine( 0, 0, (wide-cornerY), 0);
           	    g.drawLine( 0, high-1, (wide-cornerY), high-1);
           	    g.drawLine( wide-cornerY, 0,  wide-1, cornerY-1 );
           	    g.drawLine( wide-cornerY, high-1,  wide-1, cornerY );
            }	else {				
            	paintThumbExtentInclusive(g, thumb, wide, high, selected,false);	
            }
         } else  {    // vertical thumb
        	
            if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
                // Column fill of an arrow pointing up with a flat bottom: each column starts
                // |cornerX-x| rows down, so the centre column reaches row 0.
                for ( int x = 1; x < wide; x++ ) {
                    int h = Math.abs(cornerX-x);
                    g.drawLine( x, h, x, high-1);
                }
            	g.setColor( getHighlightColor());
           	    g.drawLine( 1, high-2, 1, cornerX-1 );
           	    g.drawLine( 1, cornerX-1, cornerX-1, 1 );
            	g.setColor( Color.black);
           	    g.drawLine( 0, high-1, wide-1, high-1);
           	    g.drawLine( 0, high-1, 0, cornerX-1 );
           	    g.drawLine( wide-1, high-1, wide-1, cornerX-1 );
           	    g.drawLine( 0, cornerX-1, cornerX-1, 0);
           	    g.drawLine( wide-1, cornerX-1, cornerX, 0 );
             } else {				
             	paintThumbExtentInclusive(g, thumb, wide, high, selected,false);	
            }
        }
    }
	
	/**
	 * {@inheritDoc}
	 */
    public void paintThumbValueExclusive(Graphics g, int thumb, int wide, int high, boolean selected, boolean invert) {
      		
        int cornerX = wide/2;
        int cornerY = high/2;
        // Notch depth, a quarter of the longer side, the same quantity onThumb uses; 3 for a 12 by
        // 9 thumb.
        int wide3 = Math.max(wide, high)/4;
		
        g.setColor( slider.isEnabled() ? getThumbColor() : getThumbColor().darker());
        if ( slider.getOrientation() == JSlider.HORIZONTAL ) {

            // An inverted thumb reuses the non-inverted exclusive extent shape, which has its
            // notch on the opposite side.
            if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
                // h is the row's distance from the centre; when high is odd, two middle rows get
                // 0. Each row starts wide3-h in from the left, but at least at column 1, which
                // cuts the notch, and ends h short of the right edge. For wide 12, high 9: row 4
                // spans 3 to 11, row 1 spans 1 to 9, and row 8 spans 1 to 7.
                for ( int y = 1; y < high; y++ ) {
                    int h = Math.max(cornerY-1-y,y-cornerY);
                    int l1 = Math.max(1, wide3-h);
                    g.drawLine( l1, y, wide-1-h, y);
                }
            	g.setColor( getHighlightColor());
           	    g.drawLine( 1, 1,          1, wide3 );
           	    g.drawLine( 1, high-wide3-1, 1, high-2 );
           	    g.drawLine( 1, 1, (wide-cornerY), 1 );
            	
            	// The black left edge is split in two around the notch, with diagonals running
            	// into it, followed by the top, the bottom and the slopes to the tip.
            	g.setColor( Color.black);
           	    g.drawLine( 0,   0, 0, wide3);
           	    g.drawLine( 0, wide3, wide3-1,   2*wide3-1);
           	    g.drawLine( 0, high-wide3-1,        wide3-1,   high-2*wide3);
           	    g.drawLine( 0, high-wide3, 0,   high-1 );

           	    g.drawLine( 0, 0, (wide-cornerY), 0);
           	    g.drawLine( 0, high-1, (wide-cornerY), high-1);
           	    g.drawLine( wide-cornerY,   0,  wide-1, cornerY-1);
           	    g.drawLine( wide-cornerY, high-1,  wide-1, cornerY );
            }	else {				
            	paintThumbExtentExclusive(g, thumb, wide, high, selected,false);	
            }
         } else  {    // vertical thumb
            if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
                // Column fill pointing up: each column starts at its distance from the centre and
                // stops cornerX rows lower, capped at high-1, so the middle columns stop short and
                // leave a notch at the bottom. For wide 12, high 9: column 6 fills rows 0 to 6,
                // and column 1 fills rows 4 to 8.
                for ( int x = 1; x < wide; x++ ) {
                    int y = Math.max(cornerX-1-x,x-cornerX);
                    int y2 = Math.min(high-1,y+cornerX);
                    g.drawLine( x, y, x, y2);
                }
            	g.setColor( getHighlightColor());
           	    g.drawLine( 1, high-2, 1, cornerX-1 );
           	    g.drawLine( 1, cornerX-1, cornerX-1, 1 );
            	// The black bottom edge is split around the notch, with diagonals up into it,
            	// followed by the side edges and the slopes to the tip.
            	g.setColor( Color.black);
           	    g.drawLine( 0,                high-1, wide3, high-1);
           	    g.drawLine( wide3,            high-1, wide3*2-1, high-wide3);
           	    g.drawLine( wide-wide3-1,    high-1, wide-wide3*2, high-wide3);
           	    g.drawLine( wide-wide3,    high-1, wide-1, high-1);
           	    g.drawLine( 0, high-1, 0, cornerX-1 );
           	    g.drawLine( wide-1, high-1, wide-1, cornerX-1 );
           	    g.drawLine( 0, cornerX-1, cornerX-1, 0);
           	    g.drawLine( wide-1, cornerX-1, cornerX, 0 );
             } else {				
             	paintThumbExtentExclusive(g, thumb, wide, high, selected,false);	
            }
        }
    }
	
	/**
	 * {@inheritDoc}
	 */
    public void paintThumbExtentInclusive(Graphics g, int thumb, int wide, int high, boolean selected, boolean invert) {
      		
    	int cornerX = wide/2;
    	int cornerY = high/2;
		boolean horizSlider = slider.getOrientation() == JSlider.HORIZONTAL;
        
    	    g.setColor( slider.isEnabled() ? getThumbColor() : getThumbColor().darker());
        if ( horizSlider ) {
            // An inverted extent is drawn as the non-inverted inclusive value; both directions
            // pass false, so at most one extra call happens.
            if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
            	// Arrow pointing left with a flat right back: each row starts |cornerY-y| in, so
            	// the centre row reaches column 0.
            	for ( int y = 1; y < high; y++ ) {
            		int h = Math.abs(cornerY-y);
            		g.drawLine( h, y, wide-1, y);
            	}
            	g.setColor( getHighlightColor());
           	    g.drawLine( cornerY, 1, wide-1, 1 );
           	    g.drawLine( 1, cornerY-1, cornerY-1, 1 );
            	g.setColor( Color.black);
           	    g.drawLine( wide-1, 0, wide-1, high-1);
           	    g.drawLine( cornerY, 0, wide-1, 0);
           	    g.drawLine( cornerY, high-1, wide-1, high-1);
           	    g.drawLine( 0, cornerY-1, cornerY-1, 0);
           	    g.drawLine( 0, cornerY, cornerY-1, high-1);
            } else {				
            	paintThumbValueInclusive(g, thumb, wide, high, selected,false);	
            }
        } else  {  // vertical thumb
            if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
                // Arrow pointing down with a flat top: each column stops |cornerX-x| rows above
                // high-1.
                for ( int x = 1; x < wide; x++ ) {
                	int h = high-1-Math.abs(cornerX-x);
                	g.drawLine( x, 1, x,h);
                }
            	g.setColor( getHighlightColor());
           	    g.drawLine( 1, 1, wide-2, 1 );
           	    g.drawLine( 1, 1, 1, high-cornerX );
            	g.setColor( Color.black);
           	    g.drawLine( 0, 0, wide-1, 0);
           	    g.drawLine( 0, 0, 0, high-cornerX);
           	    g.drawLine( wide-1, 0, wide-1, high-cornerX);
           	    g.drawLine( 0, high-cornerX, cornerX-1, high-1);
           	    g.drawLine( wide-1,  high-cornerX, cornerX, high-1);
            } else {				
            	paintThumbValueInclusive(g, thumb, wide, high, selected,false);	
            }
        }
    }
	
	/**
	 * {@inheritDoc}
	 */
    public void paintThumbExtentExclusive(Graphics g, int thumb, int wide, int high, boolean selected, boolean invert) {
    	
		int cornerX = wide/2;
        int cornerY = high/2;
        int wide3 = Math.max(wide, high)/4;

    	g.setColor( slider.isEnabled() ? getThumbColor() : getThumbColor().darker());
    	
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
                // h is the row's distance from the centre, as in paintThumbValueExclusive; each
                // row starts h in and spans cornerY further, capped at wide-1. For wide 12, high
                // 9: row 4 spans 0 to 4, and row 1 spans 2 to 6.
                for ( int y = 1; y < high; y++ ) {
                    int h = Math.max(cornerY-1-y,y-cornerY);
                    int l1 = Math.min(wide-1, h+cornerY);
                    g.drawLine( h, y, l1, y);
                }
            	g.setColor( getHighlightColor());
           	    g.drawLine( wide-wide3-1, 1, 1, cornerY-1 );
           	    g.drawLine( wide-wide3-1, 1, wide-2, 1 );
            	// The black right edge is split in two around the notch, with diagonals into it,
            	// followed by short top and bottom runs and the slopes to the tip at column 0.
            	g.setColor( Color.black);
           	    g.drawLine( wide-1,            0, wide-1, wide3);
           	    g.drawLine( wide-1,            wide3, wide-wide3,   2*wide3-1);
           	    g.drawLine( wide-1,            high-wide3-1, wide-wide3,   2*wide3);
           	    g.drawLine( wide-1,            high-wide3-1, wide-1,   high-1 );

           	    g.drawLine( wide-1,            0, wide-wide3-1, 0);
           	    g.drawLine( wide-1,            high-1, wide-wide3-1, high-1);

           	    g.drawLine( wide-wide3-1,  0, 0, cornerY-1);
           	    g.drawLine( wide-wide3-1,  high-1, 0, cornerY );
            } else {				
            	paintThumbValueExclusive(g, thumb, wide, high, selected,false);	
            }
        } else  {  // vertical thumb
            if ( !invert ) {
            	if ( selected ) g.setColor( getHighlightColor());
                // Arrow pointing down with a notched top: each column starts wide3-h rows down,
                // but at least at row 1, and ends h rows above high-1.
                for ( int x = 1; x < wide; x++ ) {
                	int h = Math.max(cornerX-1-x,x-cornerX);
                	int h2 = Math.max(1, wide3-h);
                	g.drawLine( x, h2, x,high-1-h);
                }
            	g.setColor( getHighlightColor());
           	    g.drawLine( 1, 1, 1, wide3 );
           	    g.drawLine( 1, 1, wide3, 1 );
           	    g.drawLine( wide-wide3-1, 1, wide-1, 1 );
            	// The black top edge is split around the notch, the side edges run down to row
            	// wide3, and the two slopes meet at the bottom centre.
            	g.setColor( Color.black);
           	    g.drawLine( 0, 0, wide3, 0);
           	    g.drawLine( wide3, 0, 2*wide3-1, wide3-1);
           	    g.drawLine( wide-wide3-1, 0, wide-wide3*2, wide3-1);
           	    g.drawLine( wide-wide3-1, 0, wide-1, 0);
           	    g.drawLine( 0, 0, 0, wide3);
           	    g.drawLine( wide-1, 0, wide-1, wide3);
           	    g.drawLine( 0, wide3, cornerX-1, high-1);
           	    g.drawLine( wide-1, wide3, cornerX, high-1);
            } else {				
            	paintThumbValueExclusive(g, thumb, wide, high, selected,false);	
            }
        }
    }

}
