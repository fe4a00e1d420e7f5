package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;

/**
 * This element represent the cap on the end of the lines for certain (X|Y)Error bar
 * higLowClose plots.  It may have an arrow like high and open arrows or a short
 * line segment that is low and high.
 */ 
public class HighLowCap extends Element 
{ 
   /**
    * No CAP on the high/low.
    */
    public static final int CAP_NONE = 0;

    /**
     * A short perpendicular line is drawn at the data-point.
     */
    public static final int CAP_SERIF = 1;

    /**
     *  A barbed arrow filled with the cap color.
     */
    public static final int CAP_BARBED_ARROW = 2;
 
    /**
     *  A filled arrow from the high limit to the low limit that is filled with the marker 
     *  color. 
     */
    public static final int CAP_FILLED_ARROW = 3;
 
    /**
     *  An open arrow from the high limit to the low limit.
     */
    public static final int CAP_OPEN_ARROW = 4;
 
    /**
     * An outlined arrowhead at the end of the line segment.
     */ 
    public static final int CAP_CLOSED_ARROW = 5;

   /**
    * A short perpendicular line that is shifted by half the line width
    * in the negative direction.
    */
    public static final int CAP_HIGH_SERIF = 100;

   /**
    * A short perpendicular line that is shifted by half the line width
    * in the positive direction.
    */
    public static final int CAP_LOW_SERIF = 101;

    /**
     * The x coordinate of the beginging point.
     */
    public final NumericProperty beginX = new NumericProperty(this,true);
  
    /**
     * The y coordinate of the begining point.
     */
    public final NumericProperty beginY = new NumericProperty(this,true);
  
    /**
     * The z coordinate of the beginning point.
     */
    public final NumericProperty beginZ = new NumericProperty(this,true);
  
    /**
     * The x coordinate of the end point.
     */
    public final NumericProperty endX = new NumericProperty(this,true);
  
    /**
     * The y coordinate of the end point.
     */
    public final NumericProperty endY = new NumericProperty(this,true);
  
    /**
     * The z coordinate of the end point.
     */
    public final NumericProperty endZ = new NumericProperty(this,true);
    
    /**
     * The color of the line.
     */
    public final ColorProperty color = new ColorProperty(this,true);
 
    /**
     * The width of the line.  The default is one point.
     */
    public final NumericProperty lineWidth = new NumericProperty(this,true);
  
    /**
    * The shape of the cap can be one of:
    * <UL>
    * <LI> CAP_NONE - No cap.
    * <LI> CAP_SERIF - short line
    * <LI> CAP_BARBED_ARROW - a filled barbed arrow.
    * <LI> CAP_FILLED_ARROW - a filled arrow.
    * <LI> CAP_OPEN_ARROW - an open arrow.
    * <LI> CAP_CLOSED_ARROW - a closed arrow.
    * </UL>
    */
    public final IntegerProperty capShape = new IntegerProperty(this,true);

    /**
     * The dash pattern of the cap's line.  The default
     * value is -1 (solid). 
    */
    public final IntegerProperty linePattern = new IntegerProperty(this,true);    

    /**
     * Flag that indicates if the arrowhead has an outline.  The fill
     * color is the same as the cap color.  This property is only
     * effective if the arrowhead is to be drawn.  The default is false.
     */
    public final BooleanProperty edgeOn = new BooleanProperty(this,true);

    /**
     * The outline color of the arrow.  This is only effective if the
     * edge property is true.
     */
    public final ColorProperty edgeColor = new ColorProperty(this,true);

    /**
     * Factor for the miter length. A wide line's arrow tip is pulled back by half the width times
     * this, so a width of 4 moves it back about 4.47.
     */
    private static final double SQRT_OF_5 = Math.sqrt(5.0);

    /**
     * When false, the arrow size is the begin-to-end span, whatever the line width.
     */
    private boolean adjustableArrowSize = false;

    /**
     * Only width, pattern and edge flag get defaults here. capShape and the colors must be set or
     * connected before render.
     */
    public HighLowCap()
    {
        super(new Transform());

        lineWidth.setValue(1.0);
        linePattern.setValue(-1);
        edgeOn.setValue(false);
    }

    /**
     * Gets the bounding box of the line in local coordinates.
     * No padding is added for line stroke.
     */

    public void getBoundingBox(AComputeBoundingBoxAction bBoxAction) throws MissingValueException
    { 
        int index = bBoxAction.getValueIndex();
        
        BoundingBox box = bBoxAction.getElementBoundingBox();

        // pt1 is scratch storage on the action and is reused for both points, so each point is
        // unioned before it is overwritten. Arrowheads reach sideways by their half-width, which
        // this box does not include.
        bBoxAction.pt1.set(beginX.getValue(index),beginY.getValue(index),beginZ.getValue(index)); 

        box.union(bBoxAction.pt1);
        
        bBoxAction.pt1.set(endX.getValue(index),endY.getValue(index),endZ.getValue(index));

        box.union(bBoxAction.pt1);
    }
  
    /**
     * Renders the cap.
     */

    public void render(ABuildAction buildAction) throws MissingValueException
    {
        BuildAction ba = BuildAction.castBuildAction(buildAction);
 
        int index = ba.getValueIndex(); 

        int shape = capShape.getValue(index);

        // Returning here changes no channel state, so nothing needs restoring.
        if(shape == CAP_NONE)
        {
            return;
        }

        Channel channel = ba.getChannel();

        Color c = color.getValue(index);

        float lw = (float)lineWidth.getValue(index);

        // The outline is drawn only when it is switched on and an edge color is connected.
        boolean edge = edgeOn.getValue(index) && edgeColor.isConnected();

        Color ec = edgeColor.getValue(index); 

        channel.glColor(c);

        channel.glLineWidth(lw);

        // Saved so the arrow helpers can change polygon mode freely. Line width is reset to 1
        // afterwards, not to its earlier value.
        int polygonMode = channel.getPolygonMode();

        if(shape == CAP_SERIF || shape == CAP_HIGH_SERIF || shape == CAP_LOW_SERIF)
        {
            drawSerif(channel,index,lw,shape);
        }
        else if(shape == CAP_CLOSED_ARROW)
        {
            // A closed arrow has no fill, so an active edge color replaces the cap color instead
            // of drawing over it.
            if(edge)
            {
                channel.glColor(ec);
            }
            drawClosedArrow(channel,index, lw);
        }
        else if(shape == CAP_OPEN_ARROW)
        {
            drawOpenArrow(channel,index, lw);
        }
        else if(shape == CAP_BARBED_ARROW)
        {
            drawBarbedArrow(channel,index, lw);
        }
        else if(shape == CAP_FILLED_ARROW)
        {
            drawFilledArrow(channel,index, lw, ec, edge);
        }

        channel.glLineWidth(1.0f); 
        channel.glPolygonMode(polygonMode);
    }

    private void drawSerif(Channel channel, int index, double lw, int shape) throws MissingValueException
    {
        double x1 = beginX.getValue(index);
        double y1 = beginY.getValue(index);
        double x2 = endX.getValue(index);
        double y2 = endY.getValue(index);

        channel.glBegin(1);

        // At width 1 the half-width shift floors to 0, so it is drawn unshifted. For width 5 the
        // shift is 2: HIGH_SERIF moves by -2 and LOW_SERIF by +2.
        if(shape == CAP_SERIF || lw == 1)
        {
            channel.glVertex(x1,y1);
            channel.glVertex(x2,y2);
        }
        else 
        {
            // move the endpoints by lw2
            double sign = shape == CAP_LOW_SERIF ? 1: -1;

            double lw2 = Math.floor(lw*0.5);

            // Equal y values mean a horizontal serif, shifted vertically. Anything else is treated
            // as vertical, and x2 is forced onto the shifted x1, dropping its own value.
            if(y1 == y2)
            {
                y1 += lw2*sign;
                y2 = y1;
            }
            else
            {
                x1  += lw2 * sign;
                x2 = x1;
            }
            channel.glVertex(x1,y1);
            channel.glVertex(x2,y2);
        }
        channel.glEnd();
    }

    private void drawFilledArrow(Channel channel, int index, double lw, Color ec, boolean edge) throws MissingValueException
    {
        double x1 = beginX.getValue(index);
        double y1 = beginY.getValue(index);
        double x2 = endX.getValue(index);
        double y2 = endY.getValue(index);

        channel.glPolygonMode(3);

        channel.glBegin(2);

        double sign;
        double wt2;
        double base;

        // Equal y values mean a horizontal cap. Otherwise the cap is vertical along x1 and x2 is
        // not used. Equal begin and end give sign -1.
        if(y1 == y2)
        {
            sign = (x2 > x1) ? 1.0: -1.0;

            // The size is the begin-to-end span, so the triangle fills the segment. Begin x 0, end
            // x 10 and width 1 give height 10, base at 0 and half-width 5.
            double s = getArrowSize(Math.abs(x2 - x1),lw);

            double ht = s + getMiterLength(lw);

            wt2 = 0.5 * s;

            // Without an outline, adding half the line width keeps the fill as wide as a stroked
            // arrow would look.
            if(!edge && lw > 1)
            {
                wt2 += 0.5 * lw;
            }

            // Truncated toward zero so the side vertices fall on whole units.
            wt2 = (int)wt2;

            base = x2 - sign * ht;

            // The extra unit on one side makes the fill one unit wider than the outline drawn
            // below.
            channel.glVertex(base,y1 - wt2 - 1);

            channel.glVertex(x2,y1); 

            channel.glVertex(base,y1 + wt2);
        }
        else
        {
            sign = (y2 > y1) ? 1.0: -1.0;

            double s = getArrowSize(Math.abs(y2 - y1),lw);

            double ht = s + getMiterLength(lw);

            wt2 = 0.5 * s;

            if(!edge && lw > 1)
            {
                wt2 += 0.5 * lw;
            }

            wt2 = (int)wt2;

            base = y2 - sign * ht;

            channel.glVertex(x1 - wt2,base); 

            channel.glVertex(x1, y2);

            channel.glVertex(x1 + wt2 + 1.0,base); // This makes filled arrows a little wider.
        }

        channel.glEnd();

        // The outline reuses sign, wt2 and base from the fill above. Its tip is pulled back by the
        // miter length so the stroked point ends at the end point, not past it.
        if(edge)
        {
            channel.glColor(ec);

            channel.glPolygonMode(2);

            channel.glBegin(2);

            if(y1 == y2)
            {
                x2 -= sign* getMiterLength(lw);

                channel.glVertex(base,y1 - wt2);
                channel.glVertex(x2,y1);   
                channel.glVertex(base,y1 + wt2);
            }
            else
            {
                y2 -= sign* getMiterLength(lw);

                channel.glVertex(x1 - wt2,base);
                channel.glVertex(x1,y2);
                channel.glVertex(x1 + wt2,base);
            }
            channel.glEnd(); 
        }
    }

    private void drawClosedArrow(Channel channel, int index, double lw) throws MissingValueException
    {
        double x1 = beginX.getValue(index);
        double y1 = beginY.getValue(index);
        double x2 = endX.getValue(index);
        double y2 = endY.getValue(index);

        channel.glPolygonMode(2);

        channel.glBegin(2);

        if(y1 == y2)
        {
            double sign = (x2 > x1) ? 1.0: -1.0;

            double s = getArrowSize(Math.abs(x2 - x1),lw);

            double ht = s + getMiterLength(lw);

            double wt2 = 0.5 * s;

            wt2 = (int)wt2;

            // The triangle height stays s because base and tip both move back by the miter length
            // m. With begin 0, end 10 and width 4: m is about 4.47, so the tip is at about 5.53
            // and the base at about -4.47.
            double base = x2 - sign * ht;

            // This pulls things back by an amount computed by 
            // getMiterLength
            x2 -= sign* getMiterLength(lw);

            channel.glVertex(base,y1 - wt2);
            channel.glVertex(x2,y1);   
            channel.glVertex(base,y1 + wt2);
        }
        else
        {
            double sign = (y2 > y1) ? 1.0: -1.0;

            double s = getArrowSize(Math.abs(y2 - y1),lw);

            double ht = s + getMiterLength(lw);

            double wt2 = 0.5 * s;

            wt2 = (int)wt2;

            double base = y2 - sign * ht;

            y2 -= sign* getMiterLength(lw);

            channel.glVertex(x1 - wt2,base);
            channel.glVertex(x1,y2);
            channel.glVertex(x1 + wt2,base);
        }
        channel.glEnd(); 
    }

    private void drawOpenArrow(Channel channel, int index, double lw) throws MissingValueException
    {
        double x1 = beginX.getValue(index);
        double y1 = beginY.getValue(index);
        double x2 = endX.getValue(index);
        double y2 = endY.getValue(index);

        if(y1 == y2)
        {
            double sign = (x2 > x1) ? 1.0: -1.0;

            double s = getArrowSize(Math.abs(x2 - x1),lw);

            double ht = s + getMiterLength(lw);

            double wt2 = 0.5 * s;

            wt2 = (int)wt2;

            double base = x2 - sign * ht;

            // This pulls things back by an amount computed by 
            // getMiterLength
            x2 -= sign* getMiterLength(lw);

            channel.glBegin(1);

            channel.glVertex(base,y1 - wt2);
            channel.glVertex(x2,y1);   
            channel.glVertex(base,y1 + wt2);

            channel.glEnd(); 
            channel.glBegin(1);
            // The shaft ends at the pulled-back tip, so it meets the arrowhead's point.
            channel.glVertex(x1,y1);   
            channel.glVertex(x2,y1);   
            channel.glEnd(); 
        }
        else
        {
            double sign = (y2 > y1) ? 1.0: -1.0;

            double s = getArrowSize(Math.abs(y2 - y1),lw);

            double ht = s + getMiterLength(lw);

            double wt2 = 0.5 * s;

            wt2 = (int)wt2;

            double base = y2 - sign * ht;

            y2 -= sign* getMiterLength(lw);

            channel.glBegin(1);

            channel.glVertex(x1 - wt2,base);
            channel.glVertex(x1,y2);
            channel.glVertex(x1 + wt2,base);

            channel.glEnd(); 
            channel.glBegin(1);
            channel.glVertex(x1,y1);   
            channel.glVertex(x1,y2);   
            channel.glEnd(); 
        }
    }

    private void drawBarbedArrow(Channel channel, int index, double lw) throws MissingValueException
    {
        double x1 = beginX.getValue(index);
        double y1 = beginY.getValue(index);
        double x2 = endX.getValue(index);
        double y2 = endY.getValue(index);

        channel.glPolygonMode(3);

        if(y1 == y2)
        {
            double sign = (x2 > x1) ? 1.0: -1.0;

            double s = getArrowSize(Math.abs(x2 - x1),lw);

            double ht = s + getMiterLength(lw);

            double wt2 = 0.5 * s;

            // Unlike the filled arrow, this widening applies whether or not an edge is requested.
            if(lw > 1)
            {
                wt2 += 0.5 * lw;
            }

            wt2 = (int)wt2;

            double base = x2 - sign * ht;

            // The notch sits half of wt2 in from the base toward the tip. With wt2 = 5 it is 2.5
            // units ahead of the base.
            double d = sign * 0.5 * wt2;

            channel.glBegin(2);

            channel.glVertex(base + d, y1);

            channel.glVertex(base,y1 - wt2 - 1);

            channel.glVertex(x2,y1);   

            channel.glVertex(base,y1 + wt2);
 
            // Repeating the notch vertex closes the outline back at its start.
            channel.glVertex(base + d, y1); 

            channel.glEnd(); 

            // Now draw the line.

            channel.glBegin(1); 

            // The shaft stops at the notch so it does not cover the barbs.
            channel.glVertex(x1, y1);

            channel.glVertex(base + d, y1); 

            channel.glEnd();
        }
        else
        {
            double sign = (y2 > y1) ? 1.0: -1.0;

            double s = getArrowSize(Math.abs(y2 - y1),lw);

            double ht = s + getMiterLength(lw);

            double wt2 = 0.5 * s;

            if(lw > 1)
            {
                wt2 += 0.5 * lw;
            }

            wt2 = (int)wt2;

            double base = y2 - sign * ht;

            double d = sign * 0.5 * wt2;

            channel.glBegin(2);

            channel.glVertex(x1, base + d);  

            channel.glVertex(x1 - wt2,base); 

            channel.glVertex(x1,y2);

            channel.glVertex(x1 + wt2 + 1.0,base); // This makes filled arrows a little wider.
 
            channel.glVertex(x1, base + d); 
            
            channel.glEnd(); 

            // Now draw the line.

            channel.glBegin(1); 

            channel.glVertex(x1, y1);

            channel.glVertex(x1, base + d); 

            channel.glEnd();
        }

    }

    private double getArrowSize(double capSize, double lineWidth)
    {
        // Shared by all arrow shapes, so toggling this changes every arrowhead's size.
        if(adjustableArrowSize)
        {
            return getAdjustedArrowSize(capSize, lineWidth);
        }
        return capSize;
    }

    /**
     * Turn on/off arrow size adjustability based on lineWidth
     */

    public void setAdjustableArrowSize(boolean adjustable)
    {
        adjustableArrowSize = adjustable;
    }

    public boolean isAdjustableArrowSize()
    {
        return adjustableArrowSize;
    }
    
    /**
     * Adjust arrow size, when lineWidth is > 3, for consistent size of the arrow triangles
     * that are drawn for lines with a larger lineWidth. 
     */

    public static double getAdjustedArrowSize(double capSize, double lineWidth)
    {
        // With capSize 10, width 4 gives 10, width 9 gives 15 and width 16 gives 20. Widths of 3
        // or less return capSize unchanged.
        if(lineWidth <= 3)
        {
            return capSize;
        }
        return capSize * Math.sqrt(lineWidth) * 0.5;
    }

    /**
     * Returns the amount to move the tip of an arrow back toward the
     * beginning of the line when a wide lineWidth is used. The value is
     * positive and should be multiplied by the sign of the line direction.
     */

    public static double getMiterLength(double lineWidth)
    {
        double miterLength = 0;

        // Widths of 1 or less give 0, so thin lines keep the tip exactly on the end point.
        if(lineWidth > 1)
        {
            miterLength = 0.5 * lineWidth * SQRT_OF_5; 
        }
        return miterLength;
    }
}
