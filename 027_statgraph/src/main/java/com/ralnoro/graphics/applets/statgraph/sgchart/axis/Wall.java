/*
 * Draws the background of a chart plot area on a shared Channel in two passes. drawFill paints the
 * fill and drawOutline paints the edges and any axis lines, and the two share the channel, bounds
 * and styles held here. setChannel and setBounds need to be called first: with no channel both
 * passes return at once, and width and height size everything drawn. In 2D mode the fill is a flat
 * rectangle and the outline is line segments inset from the bounds; in 3D mode drawing goes
 * through Box.drawBox, or through a segment-by-segment wireframe when cube is set. Each pass that
 * gets past its early return saves the channel's subpixel setting, turns it off unless
 * StatGraph.VGF is set, and restores it at the end.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ARectangle;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A Wall contains a fill color and an edge.
 *
 */
public final class Wall {
    /**
     * background fill style
     */
    private boolean fillOn = true;
    /**
     * Only its color is read when drawing; getFillStyle and setFillStyle hand out and replace this
     * object itself.
     */
    private FillAttrs fillStyle = new FillAttrs( Color.white );
    
    /**
     * edge style
     */
    private boolean cube = true; // draw like a cube vs. a rectangular solid.
    /**
     * Gates edge drawing in the 2D outline and all 3D outline drawing, and together with cube
     * decides the edge flag passed to Box.drawBox in the 3D fill.
     */
    private boolean edgeOn=true;
    private LineAttrs edgeStyle = new LineAttrs();
    
    /**
     * channel in which to draw
     */
    private Channel channel;

    /** bounds of wall */
    private int x,y;
    private int width;
    private int height;

    /**
     * Selects the flat rectangle and segment path over the 3D box path in both passes; the
     * no-argument constructor keeps it true.
     */
    private boolean twoD = true;
    
    /**
     * One style shared by all four axis lines, which are drawn only in 2D mode and independently
     * of edgeOn.
     */
    private LineAttrs axisLineStyle = new LineAttrs();
    /**
     * Each flag adds one line: x along y near 0, x2 along y near height, y along x near 0, and y2
     * along x near width.
     */
    private boolean xAxisLineOn = false;
    private boolean x2AxisLineOn = false;
    private boolean yAxisLineOn = false;
    private boolean y2AxisLineOn = false;      
    
    /** constructor */
    public Wall() {
        this(true);
    }
    
    /** constructor */
    public Wall( boolean twoD ) {
        this.twoD = twoD;
    }    

    public void set2D(boolean twoD) {
        this.twoD = twoD;
    }

    /** set the graphics channel into which to draw */
    public void setChannel( Channel channel )  { this.channel = channel; }
    
    /** should we draw anything? */
    public boolean isVisible() { 
        // Only the fill and edge flags count here; drawOutline still draws axis lines when both of
        // these are off.
        return (fillOn || edgeOn);  
    }

    /** draw fill; should be drawn first */
    public void drawFill(Graphics g) {
        // When there is no channel or fill is off, nothing is touched, not even the subpixel
        // setting.
        if( channel==null || (!fillOn) )
            return;
    	boolean subpixel = channel.isSubpixelRendering();
    	if (!StatGraph.VGF){
    			// turn off subpixel rendering; the previous setting is restored below
        		channel.setSubpixelRendering(false);
    	}
        // In 3D mode Box.drawBox gets both the fill and edge colors, and its edge flag is true
        // only when edges are on and cube is off, because drawOutline draws cube edges itself
        // through drawWireframeCube.
        if( twoD ) {
            // draw filled background
            channel.glPolygonMode(3);
            // Halves use integer division before widening, so an odd width of 7 gives a half of
            // 3.0 and a rectangle 6 units wide.
            double sXHalf = width/2, sYHalf=height/2;
            Vec3d center = new Vec3d();
            // The rectangle is centered on the point this call writes into center, not on the
            // origin.
            ARectangle.computeCenter(width, height, 5, center);
            channel.glColor( fillStyle.getColor() );
            channel.glRect( center.x-sXHalf, center.y-sYHalf, 
            		        center.x+sXHalf, center.y+sYHalf );
        }
        else
            Box.drawBox( channel, width, height, height, 
                          fillStyle.getColor(),
                          edgeStyle.getColor(), 3,
                          (edgeOn && !cube), true, true );
    	// Reached on every path past the early return, so later drawing on the same channel gets
    	// the caller's subpixel setting back.
    	channel.setSubpixelRendering( subpixel );
    }
    
    /**
     * True when at least one of the four axis-line flags is set.
     */
    private boolean isAnyAxisLineOn() {
    	return (yAxisLineOn || y2AxisLineOn || x2AxisLineOn || xAxisLineOn);
    }
    
    /** draw outline; should be drawn last */
    public void drawOutline(Graphics g) {
        if( channel==null )
            return;
        // Returns early only when edges and axis lines are both off; axis lines alone still need
        // the 2D pass.
        if((!edgeOn)&&(!isAnyAxisLineOn()))
        	return;
    	boolean subpixel = channel.isSubpixelRendering();
    	if (!StatGraph.VGF){
   			// turn off subpixel rendering; the previous setting is restored below
       		channel.setSubpixelRendering(false);
    	}
        // Axis lines are drawn after the edge, so they paint over it where the two overlap; the 3D
        // branch never draws axis lines.
        if( twoD ) {
        // draw wireframe background within 2d
        	if (edgeOn)
        		drawWireframe2D(g);
        	if (isAnyAxisLineOn()) {
        		drawAxisLines2D(g);
        	}
        }
        else if( edgeOn ) {
            // Cube mode draws separate segments; otherwise Box.drawBox gets the edge color for
            // both color arguments.
            if( cube )
                drawWireframeCube();
            else  // use box code to draw a rect solid
                Box.drawBox( channel, width, height, height, 
                             edgeStyle.getColor(),
                             edgeStyle.getColor(), 3,
                             true, false, true );
        }
    	channel.setSubpixelRendering( subpixel );
    }

    private void drawWireframe2D(Graphics g) {
    	Color edgeColor = edgeStyle.getColor();
    	double edgeThickness = edgeStyle.getWidth();
    	int edgeFactor = edgeStyle.getStippleFactor();
    	int edgePattern = edgeStyle.getStipplePattern();
    	
    	// Each line is inset by about half its thickness, with truncation: thickness 3 gives top
    	// and left 1 and bottom and right 1, thickness 4 gives 2 and 1, and thickness 1 gives 0
    	// and 0.
    	int topOffset = (int)edgeThickness/2;
    	int bottomOffset = (int)(edgeThickness-1)/2;
    	int leftOffset = topOffset;
    	int rightOffset = bottomOffset;
    	// Lines thicker than one unit make the bottom segment one unit longer than width.
    	int lengthOffset = (edgeThickness>1.) ? 1 : 0;
	    if (edgeOn) {
			// Bottom edge along y = bottomOffset, running from x = 0 to width + lengthOffset.
			LineSegment.drawLineSegment(channel,
					0,
					bottomOffset,
					0,
					width+lengthOffset,
					bottomOffset,
					0,
					edgeColor,edgeThickness,edgePattern,edgeFactor);
	
			// Right edge at x = width - rightOffset, spanning the full height.
			LineSegment.drawLineSegment(channel,
					width-rightOffset,
					0,
					0,
					width-rightOffset,
					height,
					0,
					edgeColor,edgeThickness,edgePattern,edgeFactor);
	
			// Top edge at y = height - topOffset, spanning the full width.
			LineSegment.drawLineSegment(channel,
					0,
					height-topOffset,
					0,
					width,
					height-topOffset,
					0,
					edgeColor,edgeThickness,edgePattern,edgeFactor);
	
			// Left edge at x = leftOffset, spanning the full height.
			LineSegment.drawLineSegment(channel,
					leftOffset,
					0,
					0,
					leftOffset,
					height,
					0,
					edgeColor,edgeThickness,edgePattern,edgeFactor);
	    }
    }
    
    /**
     * Uses the same offset arithmetic as drawWireframe2D, but with the axis line thickness, so an
     * axis line as thick as the edge falls on the matching edge segment.
     */
    private void drawAxisLines2D( Graphics g ) {
    	Color lineColor = axisLineStyle.getColor();
    	double lineThickness = axisLineStyle.getWidth();
    	int lineFactor = axisLineStyle.getStippleFactor();
    	int linePattern = axisLineStyle.getStipplePattern();
    	
    	int topOffset = (int)lineThickness/2;
    	int bottomOffset = (int)(lineThickness-1)/2;
    	int leftOffset = topOffset;
    	int rightOffset = bottomOffset;
    	int lengthOffset = (lineThickness>1.) ? 1 : 0;
		if( yAxisLineOn ) {
		    // The y line runs from height down to 0, the reverse of the matching left edge
		    // segment.
		    LineSegment.drawLineSegment( channel, 
		                                 leftOffset,height,0.,
		                                 leftOffset,0,     0.,
		                                 lineColor,lineThickness,linePattern,lineFactor );
		}

		if( y2AxisLineOn ) {
		    LineSegment.drawLineSegment( channel,
		    							 width-rightOffset,
		    							 0,
		    							 0,
		    							 width-rightOffset,
		    							 height,
		    							 0,
		    							 lineColor,lineThickness,linePattern,lineFactor );
		}

		if( x2AxisLineOn ) {
		    LineSegment.drawLineSegment( channel,
		    							 0,
		    							 height-topOffset,
		    							 0,
		    							 width,
		    							 height-topOffset,
		    							 0,
		    							 lineColor,lineThickness,linePattern,lineFactor );
		}
		
		if( xAxisLineOn ) {
		    LineSegment.drawLineSegment( channel, 
		                                 0,
		                                 bottomOffset,
		                                 0,
		                                 width+lengthOffset,
		                                 bottomOffset,
		                                 0,
		                                 lineColor,lineThickness,linePattern,lineFactor );
		}
    }

    /**
     * Draws nine segments of a box that spans x from -w/2 to w/2, y from 0 to h and z from -h/2 to
     * h/2, so depth reuses the height; the halves use integer division.
     */
    private void drawWireframeCube(){
        int w = width, h = height;
        Color edgeColor = edgeStyle.getColor();
        double edgeThickness = edgeStyle.getWidth();
        int edgeFactor = edgeStyle.getStippleFactor();
        int edgePattern = edgeStyle.getStipplePattern();
        
        LineSegment.drawLineSegment( channel, 
                                     -w/2,0,  -h/2, 
                                     w/2,0, -h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );
        LineSegment.drawLineSegment( channel, 
                                     -w/2,0,  -h/2, 
                                     -w/2,0,   h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );
        LineSegment.drawLineSegment( channel, 
                                     w/2,0,   -h/2, 
                                     w/2,h,   -h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );
        LineSegment.drawLineSegment( channel,
                                     w/2,0,    h/2, 
                                     w/2,h,    h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );
        
        LineSegment.drawLineSegment( channel,
                                     w/2,h,   h/2, 
                                     w/2,h,   -h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );
        LineSegment.drawLineSegment( channel,
                                     w/2,h,   h/2, 
                                     -w/2,h,   h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );
        LineSegment.drawLineSegment( channel,
                                     -w/2,h,   h/2, 
                                     -w/2,h,   -h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );              
        LineSegment.drawLineSegment( channel,
                                     -w/2,0,  -h/2, 
                                     -w/2,h,  -h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );              
        LineSegment.drawLineSegment( channel,
                                     -w/2,h,  -h/2, 
                                     w/2,h,   -h/2,
                                     edgeColor,edgeThickness,edgePattern,edgeFactor );              
    }

    /** set the extents of the wall; call before drawing */
    public void setBounds(int x, int y, int w, int h) {
        // Width and height feed every draw path and are read fresh on each draw call.
        this.x = x; this.y = y;
        this.width = w; 
        this.height = h;
    }

    public boolean isFillOn() {
        return fillOn;
    }
    public void setFillOn(boolean aFill) {
        this.fillOn = aFill;
    }   

    public FillAttrs getFillStyle() {
        // Returns the held object itself, so edits made to it show on the next drawFill.
        return fillStyle;
    }
    public void setFillStyle(FillAttrs aStyle) {
        this.fillStyle = aStyle;
    }   

    public boolean isEdgeOn() {
        return edgeOn;
    }
    public void setEdgeOn(boolean aEdge) {
        this.edgeOn = aEdge;
    }   

    public boolean isCube() {
        return cube;
    }
    public void setCube(boolean cube) {
        this.cube = cube;
    }
    
    public LineAttrs getEdgeStyle() {
        // Returns the held object itself, so edits made to it show on the next draw of either
        // pass.
        return edgeStyle;
    }
    public void setEdgeStyle(LineAttrs edgeStyle) {
        this.edgeStyle = edgeStyle;
    }

	public LineAttrs getAxisLineStyle() {
		return axisLineStyle;
	}

	public void setAxisLineStyle(LineAttrs axisLineStyle) {
		this.axisLineStyle = axisLineStyle;
	}

	public boolean isXAxisLineOn() {
		return xAxisLineOn;
	}

	public void setXAxisLineOn(boolean axisLineXOn) {
		this.xAxisLineOn = axisLineXOn;
	}

	public boolean isYAxisLineOn() {
		return yAxisLineOn;
	}

	public void setYAxisLineOn(boolean axisLineYOn) {
		this.yAxisLineOn = axisLineYOn;
	}

	public boolean isY2AxisLineOn() {
		return y2AxisLineOn;
	}

	public void setY2AxisLineOn(boolean y2AxisLineOn) {
		this.y2AxisLineOn = y2AxisLineOn;
	}

	public boolean isX2AxisLineOn() {
		return x2AxisLineOn;
	}

	public void setX2AxisLineOn(boolean x2AxisLineOn) {
		this.x2AxisLineOn = x2AxisLineOn;
	}

}
