/*
 * Adds Java2D stroking and translucent fills on top of J3Polygon. computeScreen snapshots the cap
 * and join style and, only when stippling is on, the state's pattern. drawOutline builds one path
 * that skips flagged edges. makeStroke turns the style codes and stipple lengths into a
 * BasicStroke, and J3LineJava2 and J3WedgeJava2 use it too.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Java2D polygon: edges are stroked with the line width, cap and join style of the state, and
 * dashed with the stipple pattern while capability 6 is on; fills honour the alpha of the
 * polygon while blending (capability 12) is on. Software rendering is left to J3Polygon.
 */
class J3PolygonJava2 extends J3Polygon {
	private int capStyle;
	private int joinStyle;
	/**
	 * Holds the state's array itself, not a copy.
	 */
	private int[] stipplePattern;

	J3PolygonJava2() {
		super();
	}

	public void computeScreen(Channel ch) {
		super.computeScreen(ch);
		State s = ch.state;
		capStyle = s.capStyle;
		joinStyle = s.joinStyle;
		stipplePattern = s.capabilities[6] ? s.stipplePattern : null;
	}

	protected void drawFill(Graphics g, State s) {
		if (s.capabilities[12] && alpha < 1.0f && g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D) g;
			Composite saved = g2d.getComposite();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					Math.max(0f, alpha)));
			super.drawFill(g, s);
			// Restoring the saved composite limits the alpha to this fill.
			g2d.setComposite(saved);
		} else {
			super.drawFill(g, s);
		}
	}

	protected void drawOutline(State s, Graphics g, Color c) {
		if (s.isSoftwareRender() || !(g instanceof Graphics2D) || vertexCount == 0) {
			super.drawOutline(s, g, c);
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Stroke saved = g2d.getStroke();
		g2d.setStroke(makeStroke(edgeWidth, capStyle, joinStyle, stipplePattern));
		g2d.setColor(c);
		GeneralPath path = new GeneralPath();
		int fe = 0;
		// Edge i runs from vertex i to i+1 (the last one closes the polygon). Flagged edges are
		// skipped, which lifts the pen.
		path.moveTo(xpoints[0], ypoints[0]);
		for (int i = 0; i < vertexCount; i++) {
			int next = (i + 1) % vertexCount;
			// Flag indices are expected in ascending order, since fe only moves forward. While
			// capability 8 is on, no edge counts as flagged and every edge is drawn.
			boolean falseEdge = fe < falseEdgeFlagCount && falseEdgeFlagIndex[fe] == i
					&& !s.capabilities[8];
			if (falseEdge) {
				fe++;
				path.moveTo(xpoints[next], ypoints[next]);
			} else if (falseEdgeFlagCount == 0 && next == 0) {
				path.closePath();
			} else {
				path.lineTo(xpoints[next], ypoints[next]);
			}
		}
		g2d.draw(path);
		g2d.setStroke(saved);
	}

	/**
	 * A BasicStroke for the given pixel width, cap style (0 butt, 1 round, 2 square), join style
	 * (0 miter, 1 round, 2 bevel) and stipple pattern (dash lengths as built by
	 * State.setStipple, or null for solid).
	 */
	static BasicStroke makeStroke(int width, int capStyle, int joinStyle, int[] stipple) {
		int cap;
		switch (capStyle) {
		case 1:
			cap = BasicStroke.CAP_ROUND;
			break;
		case 2:
			cap = BasicStroke.CAP_SQUARE;
			break;
		default:
			cap = BasicStroke.CAP_BUTT;
		}
		int join;
		switch (joinStyle) {
		case 0:
			join = BasicStroke.JOIN_MITER;
			break;
		case 2:
			join = BasicStroke.JOIN_BEVEL;
			break;
		default:
			join = BasicStroke.JOIN_ROUND;
		}
		// Widths below 1 are stroked at 1.
		float w = Math.max(1, width);
		if (stipple == null || stipple.length == 0) {
			return new BasicStroke(w, cap, join);
		}
		// The pattern alternates dashes (positive) and gaps (negative). A pattern starting with a
		// gap is rotated so the dash array starts with a dash, and the phase keeps the gap first.
		int start = 0;
		while (start < stipple.length && stipple[start] <= 0) {
			start++;
		}
		if (start == stipple.length) {
			return new BasicStroke(w, cap, join);
		}
		// A pattern with no gap is solid.
		int gaps = 0;
		for (int i = 0; i < stipple.length; i++) {
			if (stipple[i] < 0)
				gaps++;
		}
		if (gaps == 0) {
			return new BasicStroke(w, cap, join);
		}
		// An odd length is rounded up to even, since BasicStroke alternates dash and gap entries.
		float[] dash = new float[stipple.length + (stipple.length % 2)];
		float period = 0;
		for (int i = 0; i < stipple.length; i++) {
			// Each entry is at least 1 pixel. For {4, -2}: start is 0, dash is {4, 2}, period 6,
			// and the phase 6 % 6 gives 0.
			dash[i] = Math.max(1, Math.abs(stipple[(start + i) % stipple.length]));
			period += dash[i];
		}
		if (stipple.length % 2 == 1) {
			// An odd count gets a closing gap of one dash length.
			dash[stipple.length] = dash[stipple.length - 1];
			period += dash[stipple.length];
		}
		float phase = 0;
		for (int i = start; i < stipple.length; i++) {
			phase += Math.abs(stipple[i]);
		}
		// 10 is the miter limit.
		return new BasicStroke(w, cap, join, 10.0f, dash, phase % period);
	}
}
