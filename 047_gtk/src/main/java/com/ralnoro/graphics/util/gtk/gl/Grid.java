package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AGrid;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;

/**
 * Draws a grid on a gl Channel: the background (or its gradient), the grid lines, then the border.
 */
public class Grid extends AGrid
{
	public Grid()
	{
		super(new Transform());
	}

	protected void render(ABuildAction action) throws MissingValueException
	{
		Channel channel = BuildAction.castBuildAction(action).getChannel();
		GridStyle style = getStyle();
		double w = getWidth(), h = getHeight();
		Vec3d p = new Vec3d();
		Vec3d n = getNormal();

		channel.glPushAttrib(0);
		if (style.isBackgroundOn()) {
			channel.glPolygonMode(BuildAction.getGLFillStyle(true, false));
			channel.glBegin(2);
			channel.glNormal(n.x, n.y, n.z);
			if (style.isGradientOn()) {
				// Two triangles would lose the gradient; the corners carry their colors instead.
				boolean vertical = style.getGradientDirection() != 0;
				Color from = style.getBackgroundColor(), to = style.getGradientColor();
				vertexColored(channel, 0, 0, from, p);
				vertexColored(channel, w, 0, vertical ? from : to, p);
				vertexColored(channel, w, h, to, p);
				vertexColored(channel, 0, h, vertical ? to : from, p);
			} else {
				channel.glColor(style.getBackgroundColor());
				vertex(channel, 0, 0, p);
				vertex(channel, w, 0, p);
				vertex(channel, w, h, p);
				vertex(channel, 0, h, p);
			}
			channel.glEnd();
		}

		channel.glLineWidth((float) style.getLineWidth());
		if (style.getStippleFactor() > 0) {
			channel.glEnable(6);
			channel.glLineStipple(style.getStippleFactor(), (short) style.getStipplePattern());
		}
		channel.glColor(style.getMajorLineColor());
		for (int i = 0; i < verticalLineCount; i++) {
			try {
				double u = verticalLineOffset.getValue(i);
				line(channel, u, 0, u, h, p);
			} catch (MissingValueException e) {
				// a missing offset draws no line
			}
		}
		for (int i = 0; i < horizontalLineCount; i++) {
			try {
				double v = horizontalLineOffset.getValue(i);
				line(channel, 0, v, w, v, p);
			} catch (MissingValueException e) {
			}
		}
		if (style.getStippleFactor() > 0) {
			channel.glDisable(6);
		}

		if (style.isBorderOn()) {
			channel.glColor(style.getBorderColor());
			channel.glBegin(1);
			vertex(channel, 0, 0, p);
			vertex(channel, w, 0, p);
			vertex(channel, w, h, p);
			vertex(channel, 0, h, p);
			vertex(channel, 0, 0, p);
			channel.glEnd();
		}
		channel.glPopAttrib();
	}

	private void vertex(Channel channel, double u, double v, Vec3d p)
	{
		toModel(u, v, p);
		channel.glVertex(p.x, p.y, p.z);
	}

	private void vertexColored(Channel channel, double u, double v, Color c, Vec3d p)
	{
		channel.glColor(c);
		vertex(channel, u, v, p);
	}

	private void line(Channel channel, double u1, double v1, double u2, double v2, Vec3d p)
	{
		channel.glBegin(1);
		vertex(channel, u1, v1, p);
		vertex(channel, u2, v2, p);
		channel.glEnd();
	}
}
