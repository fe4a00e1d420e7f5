/*
 * Renders an AGrid on a gl Channel in three passes inside one pushed attribute block: the
 * background, then the vertical and horizontal major lines, then the border. Wall coordinates (u,
 * v) are mapped to model space through toModel, reusing one Vec3d for every vertex. Vertical lines
 * span the y clip range when it is set, otherwise the full height.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AGrid;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.LineStyle;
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
		double bu = getBackgroundHorizontalOrigin(), bv = getBackgroundVerticalOrigin();
		double hu = getHorizontalOrigin(), hv = getVerticalOrigin();
		// The defaults cover the full wall height. The clip bounds may come in either order, since
		// min and max sort them.
		double v0 = 0, v1 = h;
		try {
			double c0 = yClipStart.getValue(0), c1 = yClipEnd.getValue(0);
			v0 = Math.min(c0, c1);
			v1 = Math.max(c0, c1);
		} catch (MissingValueException e) {
			// unset clip bounds: the lines run over the whole wall
		}

		channel.glPushAttrib(0);
		if (style.isBackgroundOn()) {
			// A gradient needs glRect, which fills a rectangle in x-y, so only a wall facing z
			// takes it; every other background is a polygon in the wall's plane.
			channel.glPolygonMode(BuildAction.getGLFillStyle(true, false));
			// The wall counts as facing z when the z component of its normal is at least as large
			// in magnitude as x and y, so ties count as flat.
			boolean flat = Math.abs(n.z) >= Math.abs(n.x) && Math.abs(n.z) >= Math.abs(n.y);
			if (flat && style.isGradientOn()) {
				channel.glRect(bu, bv, style.getBackgroundColor(), 1f, bu + w, bv + h,
					style.getBackgroundColor2(), 1f, style.getGradientDirection());
			} else {
				channel.glColor(style.getBackgroundColor());
				channel.glBegin(2);
				vertex(channel, bu, bv, p);
				vertex(channel, bu + w, bv, p);
				vertex(channel, bu + w, bv + h, p);
				vertex(channel, bu, bv + h, p);
				channel.glEnd();
			}
		}

		LineStyle vertical = style.getVerticalMajorLineStyle();
		if (vertical.isVisible()) {
			setLineStyle(channel, vertical);
			// Each line sits at its offset plus the horizontal origin and runs from v0 to v1. A
			// missing offset skips only that line, not the rest.
			for (int i = 0; i < verticalLineCount; i++) {
				try {
					double u = verticalLineOffset.getValue(i) + hu;
					line(channel, u, v0, u, v1, p);
				} catch (MissingValueException e) {
					// a missing offset draws no line
				}
			}
			// Turned off after each pass because setLineStyle enables it only for stippled styles,
			// and the next style may be solid.
			channel.glDisable(6);
		}
		LineStyle horizontal = style.getHorizontalMajorLineStyle();
		if (horizontal.isVisible()) {
			setLineStyle(channel, horizontal);
			for (int i = 0; i < horizontalLineCount; i++) {
				try {
					double v = horizontalLineOffset.getValue(i) + hv;
					// Horizontal lines always span the full width from 0 to w, whatever the clip
					// range.
					line(channel, 0, v, w, v, p);
				} catch (MissingValueException e) {
				}
			}
			channel.glDisable(6);
		}

		if (style.isBorderOn() && style.getBorderLineStyle().isVisible()) {
			setLineStyle(channel, style.getBorderLineStyle());
			// The border closes by repeating the first corner as a fifth vertex.
			channel.glBegin(1);
			vertex(channel, 0, 0, p);
			vertex(channel, w, 0, p);
			vertex(channel, w, h, p);
			vertex(channel, 0, h, p);
			vertex(channel, 0, 0, p);
			channel.glEnd();
			channel.glDisable(6);
		}
		// Restores the attributes pushed at the start, undoing the colour, width and mode changes
		// made by the passes.
		channel.glPopAttrib();
	}

	private static void setLineStyle(Channel channel, LineStyle ls)
	{
		channel.glColor(ls.getColor());
		channel.glLineWidth((float) ls.getWidth());
		// Stippling is applied only for a positive factor; otherwise the line stays solid.
		if (ls.getStippleFactor() > 0) {
			channel.glEnable(6);
			channel.glLineStipple(ls.getStippleFactor(), (short) ls.getStipplePattern());
		}
	}

	private void vertex(Channel channel, double u, double v, Vec3d p)
	{
		// toModel fills p in place, so its value is valid only until the next vertex call.
		toModel(u, v, p);
		channel.glVertex(p.x, p.y, p.z);
	}

	private void line(Channel channel, double u1, double v1, double u2, double v2, Vec3d p)
	{
		channel.glBegin(1);
		vertex(channel, u1, v1, p);
		vertex(channel, u2, v2, p);
		channel.glEnd();
	}
}
