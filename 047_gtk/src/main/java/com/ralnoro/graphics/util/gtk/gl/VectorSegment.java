/*
 * Draws one line segment per value index, with an arrowhead at one end, both ends or neither, and
 * reports the segment's endpoints for bounding-box computation. render reads the endpoints and
 * picks the start and tip from the arrow direction. It measures one screen pixel in model units
 * through gluUnProject, then translates and rotates the matrix so the shaft lies along local +x
 * from 0 to its length. The shaft is drawn first, shortened where a head will sit, under the
 * stipple pattern if one is active; the heads are drawn after it without stipple. The stipple
 * comes from setStipple, or from SASLinePatterns at every render when linePattern is connected.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

/**
 * A line segment, drawn as an OpenGL GL_LINES. Stipple is available by employing the GL_LINE_STIPPLE option.
 */
public class VectorSegment extends Element
{
    /**
     * Endpoints in model coordinates, read at the action's value index; render swaps begin and end
     * when the direction is ARROW_DIRECTION_IN, so that the single head lands on the begin point.
     */
    public final NumericProperty beginX = new NumericProperty(this, true);
    public final NumericProperty beginY = new NumericProperty(this, true);
    public final NumericProperty beginZ = new NumericProperty(this, true);
    public final NumericProperty endX   = new NumericProperty(this, true);
    public final NumericProperty endY   = new NumericProperty(this, true);
    public final NumericProperty endZ   = new NumericProperty(this, true);
    public final ColorProperty color    = new ColorProperty(this, true);
    /**
     * Set to 1.0 by the constructor and passed to glLineWidth for the shaft and the heads; when
     * scaleArrow is set it also enlarges the head through getArrowYSize.
     */
    public final NumericProperty lineWidth  =  new NumericProperty(this, true);
    /**
     * Read with the no-argument getValue, unlike the per-index endpoints. Any value other than the
     * four direction constants draws like ARROW_DIRECTION_OUT: begin to end, shaft trimmed, one
     * head at the end point.
     */
    public final IntegerProperty arrowDirection = new IntegerProperty(this, true);
    /**
     * A value outside the four shape constants still trims the shaft but draws no head.
     */
    public final IntegerProperty arrowShape = new IntegerProperty(this, true);

    public final static int ARROW_DIRECTION_IN=0;
    public final static int ARROW_DIRECTION_OUT=1;
    public final static int ARROW_DIRECTION_BOTH=2;
    public final static int ARROW_DIRECTION_NONE=3;
    
    public final static int ARROW_SHAPE_OPEN=0;
    public final static int ARROW_SHAPE_CLOSED=1;
    public final static int ARROW_SHAPE_FILLED=2;
    public final static int ARROW_SHAPE_BARBED=3;
    
    /**
     * When connected, its value at each index replaces stipplePattern and stippleFactor during
     * render; when it is unconnected, the values from setStipple stay in force.
     */
    public final IntegerProperty linePattern = new IntegerProperty(this, true);

    /**
     * Kept across renders; a factor of zero or less leaves stipple off and draws the shaft solid.
     */
    protected int stipplePattern;
    protected int stippleFactor;

    /**
     * Window-space points unprojected in render; the difference between their model-space images
     * is the model size of one pixel step.
     */
    static final double[] origin = {0.0, 0.0, 0.0};
    static final double[] onePixel = {1.0, 1.0, 1.0};
    static final int arrowXpixels = 8;
    static final int arrowYpixels = 4;
    
    /**
     * constructor for a segment
     */
    public VectorSegment()
    {
        // Gives lineWidth a default of 1.0, so glLineWidth and the head scaling have a value to
        // read.
        super(new Transform());
        lineWidth.setValue(1.0);
    }


    @Override
    public void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
    {
        // Unions both endpoints into the element box, reusing action.pt1 as a scratch point for
        // each one; only the two endpoints are added.
        int i = action.getValueIndex();
        BoundingBox bb = action.getElementBoundingBox();

        action.pt1.set(beginX.getValue(i), beginY.getValue(i), beginZ.getValue(i));
        bb.union(action.pt1);
        action.pt1.set(endX.getValue(i), endY.getValue(i), endZ.getValue(i));
        bb.union(action.pt1);
    }


    @Override
    public void render(ABuildAction a) throws MissingValueException
    {
        BuildAction action = BuildAction.castBuildAction(a);
        int i = action.getValueIndex();
        Channel c = action.getChannel();

        // The pattern is looked up anew for each value index, so connected patterns can differ
        // between segments; the fields then keep the last index's values.
        if (linePattern.isConnected())
        {
            int pat = linePattern.getValue(i);
            stipplePattern = SASLinePatterns.getStipplePattern(pat);
            stippleFactor = SASLinePatterns.getStippleFactor(pat);
        }


        if (stippleFactor > 0)
        {
            // line stipple
            c.glEnable(6);
            // The factor is scaled for output resolution and rounded, with a floor of 1. Factor 3
            // at scale 1.5 gives round(4.5) = 5; factor 1 at scale 0.3 gives round(0.3) = 0, which
            // is raised to 1.
            c.glLineStipple(Math.max(1, (int) Math.round(stippleFactor * stippleScaleFactor)),(short) stipplePattern);
        }

        // size of one pixel in model units
        double[] originOut = new double[3];
        double[] onePixelOut = new double[3];

        // xpixel and ypixel below are the model distances for one pixel, so the head sizes stay
        // fixed on screen whatever the zoom.
        c.gluUnProject(origin, originOut);
        c.gluUnProject(onePixel, onePixelOut);

        double xpixel =  onePixelOut[0] - originOut[0];
        double ypixel =  onePixelOut[1] - originOut[1];
        // A scaled arrowhead grows with the line width (and the head's trim of the line with it).
        if (scaleArrow)
        {
            // getArrowYSize at scale 1.0, divided by 4, is the growth factor. Width 3 gives (4 +
            // 2) / 4 = 1.5; any width up to 1 gives 1 and leaves the head at its base size.
            double headScale = getArrowYSize(lineWidth.getValue(i), 1.0, (byte) 0) / arrowYpixels;
            xpixel *= headScale;
            ypixel *= headScale;
        }

        double x0 = 0;
        double y0 = 0;
        double z0 = 0;

        double x1 = 0;
        double y1 = 0;
        double z1 = 0;

        int arrowDir = arrowDirection.getValue();
        // The rotation always puts the point (x1, y1, z1) at local x = length, where the single
        // head is drawn, so IN just starts from the end point.
        if (arrowDir == VectorSegment.ARROW_DIRECTION_IN)
        {            
            x0 = endX.getValue(i);        
            y0 = endY.getValue(i);        
            z0 = endZ.getValue(i);
            
            x1 = beginX.getValue(i);        
            y1 = beginY.getValue(i);        
            z1 = beginZ.getValue(i);
        }
        else
        {
            x0 = beginX.getValue(i);        
            y0 = beginY.getValue(i);        
            z0 = beginZ.getValue(i);
            
            x1 = endX.getValue(i);        
            y1 = endY.getValue(i);        
            z1 = endZ.getValue(i);
        }
        
        // This local shadows the field; the branches below compare it against the shape constants.
        int arrowShape = this.arrowShape.getValue();
        
        
        c.glLineWidth((float)lineWidth.getValue(i));
        c.glColor(color.getValue(i));

        // The line is drawn along local +x and then rotated onto v. The axis is (1,0,0) cross v
        // (z for v along -x, where that is zero) and the angle is converted to degrees for glRotate.
        Vec3d v = new Vec3d(x1 - x0, y1 - y0, z1 - z0);
        Vec3d zaxis = new Vec3d(1,0,0);
        Vec3d axis = (v.x < 0 && v.y == 0 && v.z == 0) ? new Vec3d(0,0,1) : zaxis.cross(v);
        double length = Math.sqrt((x1 - x0)*(x1 - x0) + (y1 - y0)*(y1 - y0) + (z1 - z0)*(z1 - z0));
        
        // The local x of the head's base, 8 pixels short of the tip: with length 100 and xpixel
        // 0.5 it is 96.
        double xlen = length - 8*xpixel;
        
        double angle = v.angle(new Vec3d(1,0,0))*(180/Math.PI);
        
        // Matched by glPopMatrix at the end, so the translate and rotate apply only to this
        // segment's vertices.
        c.glPushMatrix();
        // go to x0 y0 z0, rotate about this point, draw the line in local coordinates

        
        // translate to start of segment
        c.glTranslate((float)x0,(float)y0,(float)z0);
        c.glRotate(angle,axis.x, axis.y, axis.z);
        
        // lines
        c.glBegin(1);
        // Shaft endpoints for length 100 and xpixel 0.5: NONE draws 0 to 100, IN and OUT draw 0 to
        // 96, and BOTH draws 4 to 96, so the line does not run under either head.
        if (arrowDir == VectorSegment.ARROW_DIRECTION_BOTH)
        {
            // we're going to trim out a bit on each side for the arrowhead
            c.glVertex(8*xpixel,0,0);
        }
        else
        {
            c.glVertex(0,0,0);
        }
        if (arrowDir == VectorSegment.ARROW_DIRECTION_NONE)
        {
            c.glVertex((float)length,0,0);
        }
        else
        {
            c.glVertex((float)length - 8*xpixel,0,0);
        }
        c.glEnd();
        
        
        // Stipple is switched off before the heads, so the arrowheads are drawn with solid edges.
        if (stippleFactor > 0)
        {
            c.glDisable(6);
        }
        
        if (arrowDir != VectorSegment.ARROW_DIRECTION_NONE)
        {
            // now we add in the arrowhead, sized in pixels
            double deltaY = 4*ypixel;
            
            // This equals 8 * xpixel, the head's length along the shaft; deltaY is its half-width,
            // 4 pixels across.
            double deltaX = length - xlen;
            
            // Open head: the vertices run from the lower base corner to the tip, then from the
            // upper base corner to the tip and on to the base centre on the shaft.
            if (arrowShape == VectorSegment.ARROW_SHAPE_OPEN)
            {
                c.glBegin(1);
                c.glVertex((float)xlen,(float)-deltaY,0);
                c.glVertex((float)length,0,0);
                c.glEnd();
                
                c.glBegin(1);
                c.glVertex((float)xlen,(float)deltaY,0);
                c.glVertex((float)length,0,0);
                c.glVertex((float)xlen,0,0);
                c.glEnd();
            }
            else if (arrowShape == VectorSegment.ARROW_SHAPE_CLOSED)
            {
                // Closed head: the outline visits the lower corner, the tip and the upper corner,
                // then returns to the lower corner.
                c.glBegin(1);
                c.glVertex((float)xlen,(float)-deltaY,0);
                c.glVertex((float)length,0,0);
                c.glVertex((float)xlen,(float)deltaY,0);
                c.glVertex((float)xlen,(float)-deltaY,0);
                c.glEnd();
            }
            else if (arrowShape == VectorSegment.ARROW_SHAPE_FILLED)
            {
                // filled primitive
                c.glBegin(2);
                // Filled head: the same three corners as the closed outline, sent once in the
                // filled primitive mode.
                c.glVertex((float)xlen,(float)-deltaY,0);
                c.glVertex((float)length,0,0);
                c.glVertex((float)xlen,(float)deltaY,0);
                c.glEnd();
            }
            else if (arrowShape == VectorSegment.ARROW_SHAPE_BARBED) 
            {
                // leftside
                // top line, 0,0 to slightly more negative y
                // bottom line, 0,0 to slightly more positive y                
                // end line, from -deltaY to deltaY
                
                double xstart2 = 1.5*deltaX;
                // xstart2 and deltaY2 are 1.5 times the head's length and half-width, so each barb
                // reaches back past the base and out past the head's sides. With deltaX 4 and
                // deltaY 2, the barb points sit at x = length - 6, y = ±3; the third primitive is
                // the head body.
                double deltaY2 = 1.5*deltaY;

                c.glBegin(2);
                c.glVertex((float)xlen,0,0);
                c.glVertex((float)length - xstart2, (float)-deltaY2,0);
                c.glVertex((float)xlen,(float)-deltaY,0);
                c.glEnd();

                // right side
                
                c.glBegin(2);
                c.glVertex((float)xlen,0,0);
                c.glVertex((float)length - xstart2, (float)deltaY2,0);
                c.glVertex((float)xlen,(float)deltaY,0);
                c.glEnd();

                c.glBegin(2);
                c.glVertex((float)xlen,(float)-deltaY,0);
                c.glVertex((float)length,0,0);
                c.glVertex((float)xlen,(float)deltaY,0);
                c.glEnd();

            }
            
            
            // The second head mirrors the first at the local origin, which is the begin point: tip
            // at x = 0, base at x = deltaX, and barb points at x = xstart2 instead of length -
            // xstart2.
            if (arrowDir == VectorSegment.ARROW_DIRECTION_BOTH)
            {
                // time for the arrow on the other side
                
                if (arrowShape == VectorSegment.ARROW_SHAPE_OPEN)
                {
                    c.glBegin(1);
                    c.glVertex((float)deltaX,(float)-deltaY,0);
                    c.glVertex(0,0,0);
                    c.glEnd();
                    
                    c.glBegin(1);
                    c.glVertex((float)deltaX,(float)deltaY,0);
                    c.glVertex(0,0,0);
                    c.glVertex((float)deltaX,0,0);
                    c.glEnd();
                }
                else if (arrowShape == VectorSegment.ARROW_SHAPE_CLOSED)
                {
                    c.glBegin(1);
                    c.glVertex((float)deltaX,(float)-deltaY,0);
                    c.glVertex(0,0,0);
                    c.glVertex((float)deltaX,(float)deltaY,0);
                    c.glVertex((float)deltaX,(float)-deltaY,0);
                    c.glEnd();
                }
                else if (arrowShape == VectorSegment.ARROW_SHAPE_FILLED)
                {
                    c.glBegin(2);
                    c.glVertex((float)deltaX,(float)-deltaY,0);
                    c.glVertex(0,0,0);
                    c.glVertex((float)deltaX,(float)deltaY,0);
                    c.glEnd();
                }
                else if (arrowShape ==  VectorSegment.ARROW_SHAPE_BARBED)
                {


                    double xstart2 = 1.5*deltaX;
                    double deltaY2 = 1.5*deltaY;

                    c.glBegin(2);
                    c.glVertex((float)deltaX,0,0);
                    c.glVertex((float)xstart2, (float)-deltaY2,0);
                    c.glVertex((float)deltaX,(float)-deltaY,0);
                    c.glEnd();

                    // right side

                    c.glEnd();
                    c.glBegin(2);
                    c.glVertex((float)deltaX,0,0);
                    c.glVertex((float)xstart2, (float)deltaY2,0);
                    c.glVertex((float)deltaX,(float)deltaY,0);
                    c.glEnd();

                    c.glBegin(2);
                    c.glVertex((float)deltaX,(float)-deltaY,0);
                    c.glVertex(0,0,0);
                    c.glVertex((float)deltaX,(float)deltaY,0);
                    c.glEnd();


                }
            }   
        }
        
       
        // Restores the matrix pushed before the translate, and resets the line width to 1 so that
        // drawing after this element starts from width 1.
        c.glPopMatrix();
        c.glLineWidth(1);
    }


    /**
     * Allows the stipple pattern to be set directly
     */
    public void setStipple(int stipplePattern, int stippleFactor)
    {
        // Takes effect at the next render unless linePattern is connected, in which case render
        // overwrites both values; a factor of zero or less draws a solid line.
        this.stipplePattern = stipplePattern;
        this.stippleFactor = stippleFactor;
    }
    /**
     * Returns the stipple pattern
     */
    public int getStipplePattern()
    {
        return stipplePattern;
    }

    /**
     * Returns the stipple factor
     */
    public int getStippleFactor()
    {
        return stippleFactor;
    }

    /**
     * Multiplies stippleFactor before the rounding in render; 1.0 leaves the factor unchanged.
     */
    private double stippleScaleFactor = 1.0;
    /**
     * When true, render enlarges the pixel units, and with them the head and the shaft trim, by
     * the width-based factor from getArrowYSize.
     */
    private boolean scaleArrow = false;

    /** Scales the stipple factor of dashed vectors (for output resolution). */
    public void setStippleScaleFactor(double scale)
    {
        stippleScaleFactor = scale;
        setModified();
    }

    /** Whether the arrowheads grow with the line width. */
    public void setScaleArrow(boolean scale)
    {
        scaleArrow = scale;
        setModified();
    }

    public boolean isScaleArrow()
    {
        return scaleArrow;
    }

    /**
     * Half the width, in pixels, of an arrowhead on a line of the given width: 4 pixels for a
     * line up to 1 pixel wide, growing by the line width beyond that, scaled by the output
     * resolution.
     */
    public static double getArrowYSize(double lineWidth, double dpiScaleFactor, byte shape)
    {
        // Width 1 or less gives 4 * dpiScaleFactor; width 5 at scale 2 gives (4 + 4) * 2 = 16.
        return (arrowYpixels + Math.max(0, lineWidth - 1)) * dpiScaleFactor;
    }
}
