/*
 * Static helpers that draw polylines from parallel x/y arrays onto a Channel at z = 0. The private
 * constructor prevents instances.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;

/**
 * Drawing commands for polylines given as coordinate arrays: a stroked polyline, and the band
 * between two polylines filled in one color (the gap of a broken axis between two curved edges).
 */
public class PolylineSegment {

	private PolylineSegment() {
	}

	/**
	 * Strokes the first n points of xs/ys as one polyline in the color and width, dashed with
	 * the stipple pattern when the stipple factor is positive.
	 */
	public static void drawPolylineSegment(Channel channel, double[] xs, double[] ys, int n,
			Color color, double lineWidth, int stipplePattern, int stippleFactor) {
		// With fewer than two points or no color, nothing is drawn and no channel state changes.
		if (n < 2 || color == null)
			return;
		// The same positive-factor test guards the glDisable after drawing, so capability 6 is
		// only on during this stroke.
		if (stippleFactor > 0) {
			channel.glEnable(6);
			channel.glLineStipple(stippleFactor, (short) stipplePattern);
		}
		channel.glLineWidth((float) lineWidth);
		channel.glColor(color);
		channel.glBegin(1);
		for (int i = 0; i < n; i++)
			channel.glVertex(xs[i], ys[i], 0.0);
		channel.glEnd();
		// Width is set back to 1 rather than saved and restored, since this method pushes no
		// attributes.
		channel.glLineWidth(1.0f);
		if (stippleFactor > 0)
			channel.glDisable(6);
	}

	/**
	 * Fills the band between two polylines: the first (nb points) runs one way and the second
	 * (nt points) is joined back in reverse, closing the outline. Nothing is drawn when either
	 * polyline has no points.
	 */
	public static void drawPolylineBand(Channel channel, double[] xsB, double[] ysB, int nb,
			double[] xsT, double[] ysT, int nt, Color color) {
		// A filled outline needs at least three vertices in total. For example, nb = 1 and nt = 1
		// returns without drawing.
		if (nb < 1 || nt < 1 || nb + nt < 3 || color == null)
			return;
		channel.glPushAttrib(0);
		try {
			// Lit flat polygons come out dark: the band is drawn unlit in its plain color.
			channel.glDisable(3);
			channel.glPolygonMode(3);
			channel.glColor(color);
			channel.glEdgeColor(color);
			channel.glBegin(2);
			for (int i = 0; i < nb; i++)
				channel.glVertex(xsB[i], ysB[i], 0.0);
			// Going backwards joins the two polylines end to end. For example, b0,b1,b2 and t0,t1
			// give the outline b0,b1,b2,t1,t0.
			for (int i = nt - 1; i >= 0; i--)
				channel.glVertex(xsT[i], ysT[i], 0.0);
			channel.glEnd();
		} finally {
			channel.glPopAttrib();
		}
	}
}
