/*
 * Builds the wedge outline once per computeScreen. It samples the outer arc forward and the inner
 * arc (or the center) backward, transforms each sample to window coordinates and records the depth
 * extremes. The resulting path drives the bounding box, the depth clip, picking and rendering, so
 * setShape has no visible effect until computeScreen runs again. Fill mode, edge color and edge
 * width are snapshot from the state at that time, while cap and join are read from the state at
 * render time.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * A pie wedge in the z = 0 plane: the ring sector between an inner and an outer radius around a
 * center, from a start angle over an extent (degrees, counter-clockwise in object coordinates).
 * The outline is projected to the window and drawn as a Java2D path with the polygon mode of the
 * state; the projected path is kept so callers can hit-test it.
 */
class J3WedgeJava2 extends Shape {
	/** Arc points per degree of extent. */
	private static final double STEPS_PER_DEGREE = 0.5;

	private double cx, cy, innerRadius, outerRadius, startAngle, extent;
	private GeneralPath screenPath;
	private int fillmode;
	private java.awt.Color edgeColor;
	private int edgeWidth;
	/**
	 * Scratch point reused for every sample.
	 */
	private final Point4 p = new Point4();

	/**
	 * Sets the wedge: center (cx, cy), inner and outer radius, start angle and extent in degrees.
	 * Call computeScreen for the change to take effect.
	 */
	void setShape(double cx, double cy, double innerRadius, double outerRadius,
			double startAngle, double extent) {
		this.cx = cx;
		this.cy = cy;
		// Radii given in the wrong order are swapped, so the inner radius never exceeds the outer
		// one.
		this.innerRadius = Math.min(innerRadius, outerRadius);
		this.outerRadius = Math.max(innerRadius, outerRadius);
		this.startAngle = startAngle;
		this.extent = extent;
	}

	public int getVertexCount(State state) {
		// Reports zero vertices; the outline exists only in screenPath.
		return 0;
	}

	public void computeScreen(Channel ch) {
		super.computeScreen(ch);
		State s = ch.state;
		fillmode = s.fillmode;
		edgeColor = s.edgecolor;
		edgeWidth = s.lineWidth;
		TransInfo trans = ch.trans;

		// One sample per two degrees, and at least two. Extent 90 gives 45 steps and 46 outer
		// points; extent 1 gives 2 steps.
		int steps = Math.max(2, (int) Math.ceil(Math.abs(extent) * STEPS_PER_DEGREE));
		screenPath = new GeneralPath();
		zmin = Double.MAX_VALUE;
		zmax = -Double.MAX_VALUE;
		// Outer arc from the start angle, then the inner arc back (or the center for a plain
		// pie slice).
		for (int i = 0; i <= steps; i++) {
			double a = Math.toRadians(startAngle + extent * i / steps);
			addPoint(trans, cx + outerRadius * Math.cos(a), cy + outerRadius * Math.sin(a), i == 0);
		}
		// A full circle with no inner radius closes on itself without the center point.
		if (innerRadius > 0) {
			for (int i = steps; i >= 0; i--) {
				double a = Math.toRadians(startAngle + extent * i / steps);
				addPoint(trans, cx + innerRadius * Math.cos(a), cy + innerRadius * Math.sin(a),
						false);
			}
		} else if (Math.abs(extent) < 360) {
			addPoint(trans, cx, cy, false);
		}
		screenPath.closePath();
		bbox.setBounds(screenPath.getBounds());
		// If any sample's window depth lies outside 0 to 1, the whole wedge is clipped.
		clip = zmin < 0 || zmax > 1;
	}

	private void addPoint(TransInfo trans, double x, double y, boolean first) {
		p.set(x, y, 0, 1);
		// p is read back afterwards, so Object2Window is relied on to write the window position
		// and depth into it.
		trans.Object2Window(p);
		zmin = Math.min(zmin, p.z);
		zmax = Math.max(zmax, p.z);
		if (first) {
			screenPath.moveTo((float) p.x, (float) p.y);
		} else {
			screenPath.lineTo((float) p.x, (float) p.y);
		}
	}

	/** The window-space outline of the wedge last computed. */
	java.awt.Shape getLastWedgeRendered() {
		return screenPath;
	}

	public boolean pick(State state, Graphics g, Rectangle r) {
		// Hits when the aperture touches the path, as judged by Shape.intersects.
		return !clip && screenPath != null && screenPath.intersects(r);
	}

	public void render(State state, Graphics g) {
		// Anything other than a Graphics2D target draws nothing.
		if (clip || screenPath == null || !(g instanceof Graphics2D)) {
			return;
		}
		Rectangle oldClip = state.applyWorldClip(g, clipRect);
		if (!doPick(state, g) && !doFeedback(state, g)) {
			Graphics2D g2d = (Graphics2D) g;
			Stroke savedStroke = g2d.getStroke();
			// The width comes from computeScreen, but cap and join are read from the state at this
			// point.
			g2d.setStroke(J3PolygonJava2.makeStroke(edgeWidth, state.capStyle, state.joinStyle,
					null));
			switch (fillmode) {
			case 5: // nothing
				break;
			case 2: // outline
				g2d.setColor(edgeColor);
				g2d.draw(screenPath);
				break;
			case 4: // fill and edge
				g2d.setColor(color);
				g2d.fill(screenPath);
				g2d.setColor(edgeColor);
				g2d.draw(screenPath);
				break;
			case 6: // hatch and outline
				Paint savedPaint = g2d.getPaint();
				// The hatch uses the wedge color unless the pattern has a color of its own, and
				// the outline here uses the wedge color rather than the edge color.
				g2d.setPaint(state.fillPattern.getHatch45(color));
				g2d.fill(screenPath);
				g2d.setPaint(savedPaint);
				g2d.setColor(color);
				g2d.draw(screenPath);
				break;
			default:
				// Any code not listed fills with the wedge color and draws no outline.
				g2d.setColor(color);
				g2d.fill(screenPath);
			}
			g2d.setStroke(savedStroke);
		}
		state.clearWorldClip(g, clipRect, oldClip);
	}
}
