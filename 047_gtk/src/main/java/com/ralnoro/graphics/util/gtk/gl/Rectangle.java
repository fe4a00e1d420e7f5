package com.ralnoro.graphics.util.gtk.gl;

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
		if (!fill && !edge) {
			return;
		}
		channel.glColor(color.getValue(i));
		channel.glEdgeColor(edgeColor.getValue(i));
		channel.glPolygonMode(BuildAction.getGLFillStyle(fill, edge));
		channel.glBegin(2);
		channel.glNormal(0, 0, 1);
		channel.glVertex(corner.x, corner.y, 0);
		channel.glVertex(corner.x + w, corner.y, 0);
		channel.glVertex(corner.x + w, corner.y + h, 0);
		channel.glVertex(corner.x, corner.y + h, 0);
		channel.glEnd();
	}
}
