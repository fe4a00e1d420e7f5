/*
 * One growable array of crossings is reused across scanlines and calls, so two drawConcavePolygon
 * calls on one instance must not overlap. drawConcavePolygon chooses colors and alpha per vertex
 * and collects each scanline's edge crossings. It then sorts them by x and fills between pairs.
 * bresenhamLine is static and needs no instance.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;

/**
 * Software rasterizer used when a channel renders into its software buffer (buffer 1). Polygons
 * are filled scanline by scanline with the even-odd rule, sampling pixel centers, and lines are
 * drawn with Bresenham's algorithm. Depth, color and alpha are interpolated linearly and every
 * pixel goes through Channel.plant, which applies the clip and the depth test.
 */
final class ScanConvert {

	/**
	 * A crossing of a polygon edge with a scanline, or a line end point, with the values that are
	 * interpolated across a span.
	 */
	static final class InterpolatedVertex {
		double x;
		double z;
		float r, g, b, a;

		void set(double x, double z, float r, float g, float b, float a) {
			this.x = x;
			this.z = z;
			this.r = r;
			this.g = g;
			this.b = b;
			this.a = a;
		}
	}

	/**
	 * Colors of the polygon being drawn. Per-vertex colors are used for smooth shading (shade
	 * model 0), the flat color otherwise.
	 */
	static final class Appearance {
		Color color;
		Color edgeColor;
		Color litColor;
		Color[] colorPerVertex;
		Color[] litColorPerVertex;
		float[] alphaPerVertex;
		/**
		 * Used for every vertex when alphaPerVertex is null or shorter than the vertex count.
		 */
		float alpha = 1.0f;
		boolean isLightOn;
	}

	/**
	 * Starts with 8 entries and doubles in nextCrossing. Entries are reused, never discarded.
	 */
	private InterpolatedVertex[] crossings = new InterpolatedVertex[8];
	private int crossingCount;

	ScanConvert() {
		for (int i = 0; i < crossings.length; i++) {
			crossings[i] = new InterpolatedVertex();
		}
	}

	/**
	 * Fills a polygon of n screen points (which may be concave or self-intersecting) with the
	 * even-odd rule. A pixel is filled when its center (x+0.5, y+0.5) lies inside, so the square
	 * with corners (10,10) and (20,20) fills columns and rows 10 to 19.
	 */
	void drawConcavePolygon(State s, int n, Point4[] pts, Appearance app) {
		if (n < 3) {
			return;
		}
		Color[] vertexColors = null;
		if (s.shadeModel == 0) {
			// A per-vertex array shorter than n is ignored and the flat color is used instead.
			if (app.isLightOn && app.litColorPerVertex != null && app.litColorPerVertex.length >= n) {
				vertexColors = app.litColorPerVertex;
			} else if (!app.isLightOn && app.colorPerVertex != null && app.colorPerVertex.length >= n) {
				vertexColors = app.colorPerVertex;
			}
		}
		// For flat shading litColor takes precedence over color, whether or not lighting is on.
		Color flat = (app.litColor != null) ? app.litColor : app.color;
		if (flat == null && vertexColors == null) {
			return;
		}
		boolean blend = s.capabilities[12];

		double ymin = Double.MAX_VALUE;
		double ymax = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			ymin = Math.min(ymin, pts[i].y);
			ymax = Math.max(ymax, pts[i].y);
		}
		// Rows whose centers lie between ymin and ymax are drawn. For example ymin 10.2 and ymax
		// 12.7 give rows 10 to 12, whose centers 10.5 to 12.5 lie inside.
		int yStart = (int) Math.ceil(ymin - 0.5);
		int yEnd = (int) Math.ceil(ymax - 0.5) - 1;

		for (int y = yStart; y <= yEnd; y++) {
			double yc = y + 0.5;
			crossingCount = 0;
			for (int i = 0; i < n; i++) {
				int j = (i + 1) % n;
				Point4 p0 = pts[i];
				Point4 p1 = pts[j];
				// Half-open test so a vertex shared by two edges is counted once.
				if ((p0.y <= yc && yc < p1.y) || (p1.y <= yc && yc < p0.y)) {
					// The half-open test guarantees p1.y differs from p0.y here, so horizontal
					// edges never divide by zero.
					double t = (yc - p0.y) / (p1.y - p0.y);
					InterpolatedVertex v = nextCrossing();
					// With a flat color both ends are the same, so the interpolation returns that
					// color.
					Color c0 = (vertexColors != null) ? vertexColors[i] : flat;
					Color c1 = (vertexColors != null) ? vertexColors[j] : flat;
					float a0 = alphaOf(app, i, n);
					float a1 = alphaOf(app, j, n);
					v.set(p0.x + t * (p1.x - p0.x), p0.z + t * (p1.z - p0.z),
							lerp(c0.getRed(), c1.getRed(), t) / 255f,
							lerp(c0.getGreen(), c1.getGreen(), t) / 255f,
							lerp(c0.getBlue(), c1.getBlue(), t) / 255f,
							(float) (a0 + t * (a1 - a0)));
				}
			}
			sortCrossings();
			// Even-odd rule: the pairs (0,1), (2,3) and so on are inside, and an odd leftover
			// crossing is dropped.
			for (int k = 0; k + 1 < crossingCount; k += 2) {
				fillSpan(s, y, crossings[k], crossings[k + 1], blend);
			}
		}
	}

	private float alphaOf(Appearance app, int i, int n) {
		if (app.alphaPerVertex != null && app.alphaPerVertex.length >= n) {
			return app.alphaPerVertex[i];
		}
		return app.alpha;
	}

	private static float lerp(int a, int b, double t) {
		return (float) (a + t * (b - a));
	}

	private InterpolatedVertex nextCrossing() {
		if (crossingCount == crossings.length) {
			// Existing entries are copied by reference and only the new half is allocated, so
			// crossings already filled on this scanline keep their values.
			InterpolatedVertex[] bigger = new InterpolatedVertex[crossings.length * 2];
			System.arraycopy(crossings, 0, bigger, 0, crossings.length);
			for (int i = crossings.length; i < bigger.length; i++) {
				bigger[i] = new InterpolatedVertex();
			}
			crossings = bigger;
		}
		return crossings[crossingCount++];
	}

	private void sortCrossings() {
		// Insertion sort: a scanline crosses only a few edges.
		for (int i = 1; i < crossingCount; i++) {
			InterpolatedVertex v = crossings[i];
			int j = i - 1;
			while (j >= 0 && crossings[j].x > v.x) {
				crossings[j + 1] = crossings[j];
				j--;
			}
			crossings[j + 1] = v;
		}
	}

	private static void fillSpan(State s, int y, InterpolatedVertex left, InterpolatedVertex right,
			boolean blend) {
		// The same center rule as for rows applies. left.x 3.2 and right.x 6.0 fill columns 3, 4
		// and 5.
		int xStart = (int) Math.ceil(left.x - 0.5);
		int xEnd = (int) Math.ceil(right.x - 0.5) - 1;
		double dx = right.x - left.x;
		Channel ch = s.ch;
		for (int x = xStart; x <= xEnd; x++) {
			// t is measured at the pixel center and clamped, so pixels at the span ends never
			// extrapolate past the crossing values.
			double t = (dx > 0) ? ((x + 0.5) - left.x) / dx : 0;
			t = Math.max(0, Math.min(1, t));
			double z = left.z + t * (right.z - left.z);
			float r = (float) (left.r + t * (right.r - left.r));
			float g = (float) (left.g + t * (right.g - left.g));
			float b = (float) (left.b + t * (right.b - left.b));
			float a = (float) (left.a + t * (right.a - left.a));
			if (blend && a < 1.0f) {
				ch.plant(x, y, z, a, r, g, b);
			} else {
				ch.plant(x, y, z, toRGB(r, g, b));
			}
		}
	}

	private static int toRGB(float r, float g, float b) {
		return 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static int clamp(float v) {
		// Rounds to the nearest value, so 0.5 gives 128. Values outside 0..1 clamp to 0 or 255.
		int i = (int) (v * 255 + 0.5f);
		return i < 0 ? 0 : (i > 255 ? 255 : i);
	}

	/**
	 * Draws the line from (x1,y1) to (x2,y2) with both end points included, interpolating depth,
	 * color and alpha. Widths above 1 use a square brush of that size centered on the line.
	 */
	static void bresenhamLine(State s, int width, int x1, int y1, double z1, Color c1, float a1,
			int x2, int y2, double z2, Color c2, float a2) {
		if (c1 == null || c2 == null) {
			return;
		}
		Channel ch = s.ch;
		boolean blend = s.capabilities[12];
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1;
		int sy = y1 < y2 ? 1 : -1;
		int steps = Math.max(dx, dy);
		// err tracks the distance from the ideal line. Each step moves in x, y or both, so steps =
		// max(dx, dy) iterations end at (x2,y2).
		int err = dx - dy;
		int x = x1;
		int y = y1;
		int w = Math.max(width, 1);
		// A width of 4 gives half 1, so the brush covers x-1 to x+2. Even widths lean toward
		// larger x and y.
		int half = (w - 1) / 2;
		for (int i = 0; i <= steps; i++) {
			// A single-point line uses t = 0 to avoid dividing by zero.
			double t = (steps == 0) ? 0 : (double) i / steps;
			double z = z1 + t * (z2 - z1);
			float r = lerp(c1.getRed(), c2.getRed(), t) / 255f;
			float g = lerp(c1.getGreen(), c2.getGreen(), t) / 255f;
			float b = lerp(c1.getBlue(), c2.getBlue(), t) / 255f;
			float a = (float) (a1 + t * (a2 - a1));
			for (int by = 0; by < w; by++) {
				for (int bx = 0; bx < w; bx++) {
					int px = x - half + bx;
					int py = y - half + by;
					if (blend && a < 1.0f) {
						ch.plant(px, py, z, a, r, g, b);
					} else {
						ch.plant(px, py, z, toRGB(r, g, b));
					}
				}
			}
			int e2 = 2 * err;
			if (e2 > -dy) {
				err -= dy;
				x += sx;
			}
			if (e2 < dx) {
				err += dx;
				y += sy;
			}
		}
	}
}
