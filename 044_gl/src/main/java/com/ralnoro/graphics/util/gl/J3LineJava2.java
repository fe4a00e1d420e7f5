/*
 * Adds to the AWT polyline a join style and a sub-pixel flag, both read at computeScreen, and a
 * render that picks one of three paths. Software rendering walks the segments through ScanConvert
 * with per-vertex colors and alphas and interpolated depth. A Graphics2D target gets one stroked
 * GeneralPath. Any other Graphics falls back to J3Line's drawing. Pick and feedback passes run
 * first, and when either returns true nothing is drawn.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Java2D polyline: stroked through the window coordinates with the width, cap and join style and
 * the stipple pattern current at computeScreen. In the software buffer each segment is drawn with
 * Bresenham's algorithm instead.
 */
class J3LineJava2 extends J3Line {
	/**
	 * Round until computeScreen copies the state's value.
	 */
	int joinStyle = 1;
	private boolean subpixel;

	public J3LineJava2() {
		super();
	}

	public void computeScreen(Channel channel) {
		super.computeScreen(channel);
		joinStyle = channel.state.joinStyle;
		subpixel = channel.state.subpixelRendering;
	}

	public void render(State state, Graphics g) {
		if (clip || vertexCount == 0 || g == null) {
			return;
		}
		if (!state.isSoftwareRender() && !(g instanceof Graphics2D)) {
			super.render(state, g);
			return;
		}
		Rectangle previousClip = state.applyWorldClip(g, clipRect);
		if (!doPick(state, g) && !doFeedback(state, g)) {
			if (state.isSoftwareRender()) {
				softwareRender(state);
			} else {
				java2DRender(state, (Graphics2D) g);
			}
		}
		state.clearWorldClip(g, clipRect, previousClip);
	}

	private void softwareRender(State state) {
		if (vertexCount == 1) {
			ScanConvert.bresenhamLine(state, lineWidth, xpoints[0], ypoints[0], dscr[0].z, color,
					alpha, xpoints[0], ypoints[0], dscr[0].z, color, alpha);
			return;
		}
		// The stipple position carries over from one segment to the next.
		int patternIndex = 0;
		// remaining is the length left in the current entry. The pattern restarts at entry 0 on
		// each render call.
		double remaining = (stipplePattern != null) ? Math.abs(stipplePattern[0]) : 0;
		for (int i = 0; i < vertexCount - 1; i++) {
			if (stipplePattern == null) {
				ScanConvert.bresenhamLine(state, lineWidth, xpoints[i], ypoints[i], dscr[i].z,
						colorAt(i), alphaAt(i), xpoints[i + 1], ypoints[i + 1], dscr[i + 1].z,
						colorAt(i + 1), alphaAt(i + 1));
				continue;
			}
			double x1 = dscr[i].x, y1 = dscr[i].y, x2 = dscr[i + 1].x, y2 = dscr[i + 1].y;
			double length = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
			double done = 0;
			while (done < length) {
				// Each step stops at whichever comes first, the end of the entry or the end of the
				// segment. With remaining 3 and 10 pixels left, the step is 3.
				double step = Math.min(remaining, length - done);
				if (stipplePattern[patternIndex] > 0 && step > 0) {
					// t0 and t1 are fractions along the segment. They place the piece and
					// interpolate its depth linearly, but every piece takes the colors of the
					// segment's two end vertices.
					double t0 = done / length, t1 = (done + step) / length;
					ScanConvert.bresenhamLine(state, lineWidth,
							(int) Math.round(x1 + t0 * (x2 - x1)), (int) Math.round(y1 + t0 * (y2 - y1)),
							dscr[i].z + t0 * (dscr[i + 1].z - dscr[i].z), colorAt(i), alphaAt(i),
							(int) Math.round(x1 + t1 * (x2 - x1)) , (int) Math.round(y1 + t1 * (y2 - y1)),
							dscr[i].z + t1 * (dscr[i + 1].z - dscr[i].z), colorAt(i + 1), alphaAt(i + 1));
				}
				done += step;
				remaining -= step;
				// A zero-length entry gives a step of 0 and is skipped here, moving on to the next
				// entry.
				if (remaining <= 0) {
					patternIndex = (patternIndex + 1) % stipplePattern.length;
					remaining = Math.abs(stipplePattern[patternIndex]);
				}
			}
		}
	}

	private java.awt.Color colorAt(int i) {
		if (colorPerVertex != null && colorPerVertex[i] != null) {
			return colorPerVertex[i];
		}
		return color;
	}

	private float alphaAt(int i) {
		// When alphaPerVertex is present, it is expected to have an entry for every vertex.
		if (alphaPerVertex != null) {
			return alphaPerVertex[i];
		}
		return alpha;
	}

	private void java2DRender(State state, Graphics2D g2d) {
		Stroke saved = g2d.getStroke();
		Object savedHint = g2d.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
		g2d.setColor(color);
		if (vertexCount == 1) {
			int w = Math.max(1, lineWidth);
			// Centers the disk on the vertex, unlike J3Line, which puts the disk's corner there.
			g2d.fillOval(xpoints[0] - w / 2, ypoints[0] - w / 2, w, w);
			return;
		}
		BasicStroke stroke = J3PolygonJava2.makeStroke(lineWidth, capStyle, joinStyle,
				stipplePattern);
		g2d.setStroke(stroke);
		GeneralPath path = new GeneralPath();
		if (subpixel) {
			// Sub-pixel positions keep thin lines from snapping to whole pixels.
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
					RenderingHints.VALUE_STROKE_PURE);
			path.moveTo((float) dscr[0].x, (float) dscr[0].y);
			for (int i = 1; i < vertexCount; i++) {
				path.lineTo((float) dscr[i].x, (float) dscr[i].y);
			}
		} else {
			// Without sub-pixel mode the path uses the integer screen positions.
			path.moveTo(xpoints[0], ypoints[0]);
			for (int i = 1; i < vertexCount; i++) {
				path.lineTo(xpoints[i], ypoints[i]);
			}
		}
		g2d.draw(path);
		g2d.setStroke(saved);
		if (savedHint != null) {
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, savedHint);
		}
	}
}
