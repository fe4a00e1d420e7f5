/*
 * JLine is a Drawable line segment whose constructor reads the endpoints, colors, width, stipple
 * pattern and pick flags from a StateLite. Depending on the render mode, the line is either queued
 * in the display list or drawn at once into the channel's back buffer and refreshed. computeScreen
 * turns both endpoints into screen coordinates, optionally through a lens distortion. It stores
 * them in dscr1/dscr2 and in the first two vertices of the screen polygon, then hands that polygon
 * to JPolygon.makeWideLine for picking or a border. render and the pick methods read only those
 * cached results, so computeScreen must run before either one.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Stack;

class JLine implements Drawable {

	Point3 loc1, loc2;
	Point3 dscr1, dscr2;
	/**
	 * Cleared by computeScreen; intersects rebuilds the Polygon once while it is false, so that
	 * Polygon's cached bounds match vertex arrays that were written directly.
	 */
	boolean clean = false;
	Color color, borderColor;
	boolean border, pickable, clip, optimized;
	Polygon screen;
	int lineWidth;
	int[] stipplePattern;

	static Point3 p1 = new Point3(0.0, 0.0, 1.0), p2 = new Point3(0.0, 0.0, 1.0);
	static int[] xpoints = new int[6], ypoints = new int[6];

	ChannelLite channel = null;
	Stack namelist;

	static final Color dark = Color.darkGray, light = new Color(222, 222, 222);

	/**
	 * The delegating constructor has already drawn once with border false in render mode 0, so in
	 * that mode this line is drawn a second time with its border.
	 */
	JLine(StateLite state, double x1, double y1, double x2, double y2, boolean border) {

		this(state, x1, y1, x2, y2);

		this.border = border;

		// A line that is not pickable has no screen polygon yet, and the border outline in render
		// needs one.
		if (!pickable && this.border) {

			int[] xpoints = new int[4], ypoints = new int[4];
			this.screen = new Polygon(xpoints, ypoints, 4);

		}

		if (this.border && state.render_mode == 0) {

			Graphics backbufferGC = channel.getBackbufferGC();

			this.computeScreen(channel);
			this.render(state, backbufferGC);
			channel.glRefresh();
		}
	}

	JLine(StateLite state, double x1, double y1, double x2, double y2) {

		channel = state.ch;

		TransInfo trans = channel.trans;

		clip = false;

		namelist = state.namelist;

		// Picking needs both capability 0 and capability 1.
		pickable = state.capabilities[0];
		pickable = pickable & state.capabilities[1];

		lineWidth = state.lineWidth;

		if (pickable) {

			int[] xpoints = new int[4], ypoints = new int[4];
			this.screen = new Polygon(xpoints, ypoints, 4);
		}

		loc1 = new Point3(x1, y1, 1.0);
		loc2 = new Point3(x2, y2, 1.0);

		// Mode 3 transforms the endpoints by w2m once here, so computeScreen uses Model2Screen
		// rather than World2Screen.
		optimized = (state.render_mode == 3) ? true : false;
		if (optimized) {

			loc1.postMultiply(trans.w2m);
			loc2.postMultiply(trans.w2m);

		}

		// The clone keeps later changes to the channel's pattern from reaching this line.
		if (channel.state.capabilities[7])
			stipplePattern = channel.state.stipplePattern.clone();
		else
			stipplePattern = null;

		this.border = false;

		this.borderColor = state.edgecolor;
		this.color = state.color;

		dscr1 = new Point3(0.0, 0.0, 1.0);
		dscr2 = new Point3(0.0, 0.0, 1.0);

		// Modes 3 and above defer drawing to the display list, and mode 0 draws now; any other
		// mode does neither.
		if (state.render_mode >= 3)
			state.displaylist.addElement(this);
		else if (state.render_mode == 0)
		{
			Graphics backbufferGC = channel.getBackbufferGC();

			this.computeScreen(channel);
			this.render(state, backbufferGC);
			channel.glRefresh();
		}

	}

	public boolean computeScreen(ChannelLite channel) {

		StateLite state = channel.state;
		TransInfo trans = channel.trans;

		clip = false;
		clean = false;
		Polygon screen = this.screen;
		Viewport vp = trans.GetViewport();

		double k = state.lensFactor;
		double alpha = trans.getRadialFactor(state.thetaLensFac);

		// The lens table is rebuilt only after a lens change, and clearing the shared flag spares
		// later drawables the same work.
		if (state.dirtyLensFlag) {

			vp.computeLogR(k);
			state.dirtyLensFlag = false;

		}

		Point3 pcen = trans.getLensOriginalLocation(state.thetaLensFac);
		Point3 p0 = new Point3();

		for (int i = 0; i < 2; i++) {

			if (i == 0)
				p0.copy(loc1);
			else
				p0.copy(loc2);

			if (state.capabilities[2]) {

				if (state.capabilities[3] && trans.moved)
					JPolygon.angularDistortion(p0, trans.movingDir, alpha, state.minAngle, state.maxAngle);
				if (optimized)
					trans.Model2Screen(p0);
				else
					trans.World2Screen(p0);
				if (state.lensDirection == 6) {
					JPolygon.verticalDistortion(p0, vp, trans, state.lensFactor);
				} else if (state.lensDirection == 0)
					JPolygon.radialDistortion(p0, pcen, vp, trans.movingDir, state.lensFactor);
				else
					JPolygon.conalDistortion(p0, pcen, vp, trans.movingDir, state.lensFactor, state.lensDirection);
			}

			else if (optimized)
				trans.Model2Screen(p0);
			else
				trans.World2Screen(p0);

			if (i == 0) {

				dscr1.x = p0.x;
				dscr1.y = p0.y;
			} else {

				dscr2.x = p0.x;
				dscr2.y = p0.y;
			}

			// Only vertices 0 and 1 are set here; screen stays null unless the line is pickable or
			// bordered.
			if (this.screen != null) {
				this.screen.xpoints[i] = (int) p0.x;
				this.screen.ypoints[i] = (int) p0.y;
			}

		}

		if (pickable || border)
			JPolygon.makeWideLine(state, screen.xpoints, screen.ypoints, dscr1.x, dscr1.y, dscr2.x, dscr2.y, lineWidth + 1);

		return !clip;

	}

	public boolean render(StateLite state, Graphics g) {

		if (clip)
			return false;

		g.setColor(this.color);

		// Example: dscr1=(10,40) and dscr2=(50,0) give the points (50,0),(50,20),(10,20),(10,40),
		// which make a vertical, a horizontal and a vertical segment.
		if (state.capabilities[8]) {

			// three axis-aligned segments joined at the middle height
			double[] xcoord = { dscr2.x, dscr2.x, dscr1.x, dscr1.x };
			double[] ycoord = { dscr2.y, (dscr2.y + dscr1.y) / 2.0, (dscr2.y + dscr1.y) / 2.0, dscr1.y };

			if (stipplePattern != null) {

				// Resetting the history starts the pattern fresh for each line, while it carries
				// across the three elbow segments.
				state.stippleHistory[0] = 0;
				state.stippleHistory[1] = 0;

				for (int i = 0; i < 3; i++)
					JPolygon.stipple(state, g, stipplePattern, state.stippleHistory, xcoord[i], ycoord[i], xcoord[i + 1], ycoord[i + 1],
							lineWidth);

				return true;
			}

			for (int i = 0; i < 3; i++)
				JPolygon.drawSegment(state, g, xcoord[i], ycoord[i], xcoord[i + 1], ycoord[i + 1], lineWidth);

			return true;
		}

		if (stipplePattern != null) {

			state.stippleHistory[0] = 0;
			state.stippleHistory[1] = 0;

			JPolygon.stipple(state, g, stipplePattern, state.stippleHistory, dscr1.x, dscr1.y, dscr2.x, dscr2.y, lineWidth);

		} else {

			JPolygon.drawSegment(state, g, dscr1.x, dscr1.y, dscr2.x, dscr2.y, lineWidth);

			if (border) {

				g.setColor(this.borderColor);

				JPolygon.makeWideLine(state, state.wideLineX, state.wideLineY, dscr1.x, dscr1.y, dscr2.x, dscr2.y, lineWidth + 2);
				// The outline comes from the screen polygon that computeScreen built with width
				// lineWidth+1.
				g.drawPolygon(this.screen.xpoints, this.screen.ypoints, 4);
			}

		}

		return true;

	}

	public Stack getNameList() {
		return namelist;
	}

	public boolean pick(Graphics g, Rectangle rect) {

		if (clip || !pickable)
			return false;

		return this.intersects(rect);
	}

	public boolean pickInRevOrder(Graphics g, Rectangle rect) {
		if (clip || !pickable)
			return false;

		return this.intersects(rect);

	}

	final boolean intersects(Rectangle rect) {

		if (!clean) {
			screen = new Polygon(screen.xpoints, screen.ypoints, screen.npoints);
			clean = true;
		}

		if (!channel.getPickFullLine()) {
			// Endpoint-only picking tests vertex 0 and the vertex at length-2, which is index 2
			// for the four-point arrays allocated in the constructors.
			if (rect.contains(screen.xpoints[0], screen.ypoints[0])
					|| rect.contains(screen.xpoints[screen.xpoints.length - 2], screen.ypoints[screen.ypoints.length - 2]))
				return true;
			else
				return false;

		} else if (screen.getBounds().intersects(rect)) {

			int xStart = rect.x, yStart = rect.y;
			int xEnd = xStart + rect.width, yEnd = yStart + rect.height;

			// Each integer pixel of rect is tested, with far edges excluded, so the cost grows
			// with width times height; the bounds check above skips the scan when nothing can
			// overlap.
			for (int i = xStart; i < xEnd; i++)
				for (int j = yStart; j < yEnd; j++)
					if (screen.contains(i, j))
						return true;

			return false;
		} else
			return false;

	}

	public boolean isClipped() {
		return clip;
	}

	void drawSegment(StateLite state, Graphics g, double xs, double ys, double xf, double yf) {

		if (lineWidth <= 1) {
			// Thin lines outside the 16-bit x range are skipped; y is not checked.
			if (xs < -32768.0 || xs > 32767.0 || xf < -32768.0 || xf > 32767.0)
				return;

			g.drawLine((int) (xs), (int) (ys), (int) (xf), (int) (yf));

		}

		else {
			JPolygon.makeWideLine(state, state.wideLineX, state.wideLineY, xs, ys, xf, yf, lineWidth);
			g.fillPolygon(state.wideLineX, state.wideLineY, state.wideLineX.length);

			if (state.capStyle == 1) {
				// Round caps are circles of diameter lineWidth centred on each end, so for width
				// 5, temp is 2.0 and the oval starts at xs-2.
				double temp = lineWidth / 2.0 - 0.5;
				g.fillOval((int) (xs - temp), (int) (ys - temp), lineWidth, lineWidth);
				g.fillOval((int) (xf - temp), (int) (yf - temp), lineWidth, lineWidth);
			}
			// else segment lines have flat ends (no caps)

		}

	}
}
