/*
 * Draws one axis-aligned rectangle per value index. computeCorner turns the position, size and
 * origin into the starting corner, and glRect spans from there by the width and height.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ARectangle;
import com.ralnoro.graphics.util.gtk.MissingValueException;

/**
 * Draws a rectangle per value on a gl Channel.
 */
public class Rectangle extends ARectangle
{
	/**
	 * Scratch corner shared by every render call and overwritten each time.
	 */
	private final Vec3d corner = new Vec3d();

	public Rectangle()
	{
		super(new Transform());
	}

	protected void render(ABuildAction action) throws MissingValueException
	{
		int i = action.getValueIndex();
		Channel channel = BuildAction.castBuildAction(action).getChannel();
		double w = sizeX.getValue(i), h = sizeY.getValue(i);
		computeCorner(coordX.getValue(i), coordY.getValue(i), w, h, origin.getValue(i), corner);
		boolean fill = fillOn.getValue(i), edge = edgeOn.getValue(i);
		// The corner is computed before this check, but the return comes before any channel state
		// is changed.
		if (!fill && !edge) {
			return;
		}
		channel.glColor(color.getValue(i));
		channel.glEdgeColor(edgeColor.getValue(i));
		channel.glLineWidth((float) edgeWidth.getValue(i));
		int pattern = edgePattern.getValue(i);
		// A pattern of zero or less gives factor 0, so no stipple is set.
		int factor = (pattern > 0) ? SASLinePatterns.getSASStippleFactor(pattern) : 0;
		if (factor > 0) {
			channel.glEnable(6);
			channel.glLineStipple(factor, (short) SASLinePatterns.getSASStipplePattern(pattern));
		}
		// The polygon mode comes from the fill and edge flags together.
		channel.glPolygonMode(BuildAction.getGLFillStyle(fill, edge));
		channel.glRect(corner.x, corner.y, corner.x + w, corner.y + h);
		if (factor > 0) {
			channel.glDisable(6);
		}
	}
}
