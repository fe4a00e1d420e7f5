package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ALineSegment;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Color;

public class LineSegment extends ALineSegment {

	/**
	 * How many times each segment is drawn (a frequency): 0 or less draws nothing, and a
	 * translucent color builds up with each drawing. Unconnected, each segment is drawn once.
	 */
	public final NumericProperty drawCount = new NumericProperty(this, true);

	private double stippleScaleFactor = 1.0;

	public LineSegment() {
		super(new Transform());
		drawCount.setValue(1);
	}

	/** Scales the stipple factor of dashed lines (for output resolution). */
	public void setStippleScaleFactor(double scale) {
		stippleScaleFactor = scale;
		setModified();
	}

	public double getStippleScaleFactor() {
		return stippleScaleFactor;
	}

    /**
     * Draws a line segment.
     * @param channel the channel
     * @param x1 the x-coordinate of the starting point
     * @param y1 the y-coordinate of the starting point
     * @param z1 the z-coordinate of the starting point
     * @param x2 the x-coordinate of the ending point
     * @param y2 the y-coordinate of the ending point
     * @param z2 the z-coordinate of the ending point
     * @param color the color of the line
     * @param lineWidth the line width
     * @param stipplePattern the stipple pattern
     * @param stippleFactor the stipple factor
     */
    public static void drawLineSegment(Channel channel, double x1, double y1, double z1,
                                       double x2, double y2, double z2, Color color,
                                       double lineWidth, int stipplePattern, int stippleFactor) {
        // Leaves antialiasing as it is.
        drawLineSegment(channel,x1,y1,z1,x2,y2,z2,color,lineWidth,stipplePattern,
        		        stippleFactor,false);
    }
	/**
	 * Draws a line segment.
	 * @param channel the channel
	 * @param x1 the x-coordinate of the starting point
	 * @param y1 the y-coordinate of the starting point
	 * @param z1 the z-coordinate of the starting point
	 * @param x2 the x-coordinate of the ending point
	 * @param y2 the y-coordinate of the ending point
	 * @param z2 the z-coordinate of the ending point
	 * @param color the color of the line
	 * @param lineWidth the line width
	 * @param stipplePattern the stipple pattern
	 * @param stippleFactor the stipple factor
	 * @param disableAntialiasing disable anti-aliasing for vertical/horizontal lines
	 */
	public static void drawLineSegment(Channel channel, double x1, double y1, double z1,
			                           double x2, double y2, double z2, Color color,
			                           double lineWidth, int stipplePattern, int stippleFactor,
			                           boolean disableAntialiasing) {
	    // stippling is only enabled for a positive stipple factor
	    if (stippleFactor > 0) {
		    channel.glEnable(6);
	        channel.glLineStipple(stippleFactor, (short) stipplePattern);
	    }
	    // The capability enabled here is switched off again once the segment is drawn.
	    if (disableAntialiasing) {
	    	channel.glEnable(17);
	    }
        channel.glLineWidth((float) lineWidth);
        channel.glColor(color);    
	    channel.glBegin(1);
        // Coordinates are narrowed to float before they reach the channel.
        channel.glVertex((float)x1, (float)y1, (float)z1);
        channel.glVertex((float)x2, (float)y2, (float)z2);
        channel.glEnd();
	    // The line width goes back to 1 and every capability turned on above is turned off again,
	    // so the next primitive on the channel does not inherit them.
	    channel.glLineWidth(1.0f);
	    if (disableAntialiasing) {
	    	channel.glDisable(17);
	    }
	    if (stippleFactor > 0) {
	    	channel.glDisable(6);
	    }
	}

	/**
	 * Renders the line segment.
	 * @param action the render action
	 */
	public void render(ABuildAction action) throws MissingValueException {
		// Any missing value throws MissingValueException before anything is drawn.
		BuildAction buildAction = BuildAction.castBuildAction(action);
		int index = buildAction.getValueIndex();
		// get the parameters
		double x1 = beginX.getValue(index);
		double y1 = beginY.getValue(index);
		double z1 = beginZ.getValue(index);
		double x2 = endX.getValue(index);
		double y2 = endY.getValue(index);
		double z2 = endZ.getValue(index);
		boolean disableAntialiasing = disableAntialiasingForHorizontalOrVerticalLines.getValue(index);
        // This writes the stipplePattern and stippleFactor fields, not locals, so they keep these
        // values after the call.
        if (linePattern.isConnected()) {
            int selectedLinePattern = linePattern.getValue(index);
            stipplePattern = SASLinePatterns.getStipplePattern(selectedLinePattern);
            stippleFactor = SASLinePatterns.getStippleFactor(selectedLinePattern);
        }
		int factor = stippleFactor > 0 ? Math.max(1, (int) Math.round(stippleFactor * stippleScaleFactor)) : stippleFactor;
		Color c = color.getValue(index);
		int count = (int) Math.round(drawCount.getValue(index));
		if (c != null && c.getAlpha() == 255)
			count = Math.min(count, 1);
		// draw the line
		for (int i = 0; i < count; i++)
	    drawLineSegment(buildAction.getChannel(), x1, y1, z1, x2, y2, z2, 
	    		        c, lineWidth.getValue(index),
	    		        stipplePattern, factor, disableAntialiasing);
	}

}
