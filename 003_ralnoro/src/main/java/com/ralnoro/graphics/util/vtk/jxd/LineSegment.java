/*
 * Draws one straight segment between a begin and an end point, either on its own through the
 * static method or from render, which reads the segment's fields at the build action's current
 * value index.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.ALineSegment;
import com.ralnoro.graphics.util.vtk.MissingValueException;

import java.awt.Color;

public class LineSegment extends ALineSegment
{
	public LineSegment() { super(new Transform()); }

	public static void drawLineSegment(Channel c, double sx, double sy, double sz, double ex, double ey, double ez, Color color, double lineWidth, int stipplePattern, int stippleFactor)
	{
		// Stippling is turned on only for a positive factor and turned off again at the end; the
		// pattern is cast to short, which keeps its low 16 bits.
		if (stippleFactor > 0)
		{
			c.glEnable(6);
			c.glLineStipple(stippleFactor, (short)stipplePattern);
		}
		
		c.glLineWidth((float) lineWidth);
		c.glColor(color);
		c.glBegin(1);
		c.glVertex((float)sx, (float)sy, (float)sz);
		c.glVertex((float)ex, (float)ey, (float)ez);
		c.glEnd();
		// The line width is reset to 1 afterwards, so later drawing is not affected.
		c.glLineWidth(1.0f);
		if (stippleFactor > 0) { c.glDisable(6); }
	}
	
	public void render(ABuildAction action) throws MissingValueException
	{
		BuildAction   buildAction = BuildAction.castBuildAction(action);
		int           index       = buildAction.getValueIndex();
		double        sx          = beginX.getValue(index);
		double        sy          = beginY.getValue(index);
		double        sz          = beginZ.getValue(index);
		double        ex          = endX.getValue(index);
		double        ey          = endY.getValue(index);
		double        ez          = endZ.getValue(index);
		
		// Stipple pattern and factor are single values; coordinates, colour and width are read per
		// index.
		drawLineSegment(buildAction.getChannel(), sx, sy, sz, ex, ey, ez, color.getValue(index), lineWidth.getValue(index), stipplePattern, stippleFactor);
	}
}
