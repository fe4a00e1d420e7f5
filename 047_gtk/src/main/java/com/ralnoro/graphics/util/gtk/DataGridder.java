/*
 * Reads the x, y, z and optional second response variables into arrays and keeps only observations
 * whose three main values are present. It then lays them on a grid in the chosen plane. init and
 * ensureGridded both lead to grid. grid clears the four outputs and the shared min and max arrays
 * before refilling them, so the getters always reflect the last gridding. Regular data keep their
 * own coordinates, while scattered data get a square grid of 10 to 50 points a side, filled by
 * interpolate. Any setter marks the gridder modified, so the next getter or init grids again.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.TreeSet;

import com.ralnoro.graphics.util.Plane;

/**
 * Puts scattered (x, y, z) data on a regular grid so that it can be drawn as a surface. Two of
 * the three variables span the grid plane (X and Y for the XY plane) and the third is the
 * response. When the data already fill a regular grid they are used as they are; otherwise the
 * response (and an optional second response, such as a colour variable) is interpolated onto a
 * square grid by inverse distance weighting (gridding algorithm 0).
 * <p>
 * The outputs outX, outY, outZ and outResponse2 hold the grid points row by row: the first axis
 * of the plane varies fastest, getMajorGridCount points per row.
 */
public class DataGridder implements Pipe
{
	/** The smallest and largest grid size used for interpolated grids. */
	private static final int MIN_GRID = 10;
	private static final int MAX_GRID = 50;

	/**
	 * The four outputs are owned by this gridder, and grid empties and refills them on every pass;
	 * outResponse2 stays empty when no second response variable is set.
	 */
	public final NumericPipe outX = newOutput();
	public final NumericPipe outY = newOutput();
	public final NumericPipe outZ = newOutput();
	public final NumericPipe outResponse2 = newOutput();

	private NumericVariable xVariable;
	private NumericVariable yVariable;
	private NumericVariable zVariable;
	private NumericVariable response2Variable;

	private int griddingAlgorithm = 0;
	private Plane preferredGridPlane = Plane.XY;
	private int majorGridCount = 0;
	private boolean modified = true;
	/**
	 * The init action of the last gridding; a repeated init with the same action and no changes
	 * returns without work.
	 */
	private AInitAction lastAction = null;

	/**
	 * Indices 0 to 3 hold x, y, z and the second response; NaN means no non-missing value was
	 * written on the last pass.
	 */
	private final double[] min = new double[4];
	private final double[] max = new double[4];

	private NumericVector newOutput()
	{
		NumericVector v = new NumericVector();
		v.setOwner(this);
		return v;
	}

	public void setXVariable(NumericVariable v) { xVariable = v; modified = true; }
	public void setYVariable(NumericVariable v) { yVariable = v; modified = true; }
	public void setZVariable(NumericVariable v) { zVariable = v; modified = true; }
	public void setResponse2Variable(NumericVariable v) { response2Variable = v; modified = true; }
	public NumericVariable getResponse2Variable() { return response2Variable; }

	public void setGriddingAlgorithm(int algorithm) { griddingAlgorithm = algorithm; modified = true; }
	public int getGriddingAlgorithm() { return griddingAlgorithm; }

	public void setPreferredGridPlane(Plane plane) { preferredGridPlane = plane; modified = true; }

	/** The plane the grid lies in. */
	public Plane getGridPlane() { return preferredGridPlane; }

	/** The number of grid points in a row. */
	public int getMajorGridCount() { ensureGridded(); return majorGridCount; }

	public double getXMin() { ensureGridded(); return min[0]; }
	public double getXMax() { ensureGridded(); return max[0]; }
	public double getYMin() { ensureGridded(); return min[1]; }
	public double getYMax() { ensureGridded(); return max[1]; }
	public double getZMin() { ensureGridded(); return min[2]; }
	public double getZMax() { ensureGridded(); return max[2]; }
	public double getResponse2Min() { ensureGridded(); return min[3]; }
	public double getResponse2Max() { ensureGridded(); return max[3]; }

	public Formatter getFormatter() { return Formatter.defaultFormatter; }

	public void reset(AResetAction action) { }

	/**
	 * Grids the data once per init pass (and again whenever an input was replaced).
	 */
	public void init(AInitAction action)
	{
		if (action == lastAction && !modified)
			return;
		lastAction = action;
		grid(action);
	}

	private void ensureGridded()
	{
		// Getters call this so they work before any init; a fresh AInitAction is used, so the data
		// are read outside any caller's pass.
		if (modified || lastAction == null)
			init(new AInitAction());
	}

	/** The indices (0 = x, 1 = y, 2 = z) of the two plane axes and of the response. */
	private int[] axes()
	{
		// Example: for the XZ plane the grid runs along x (index 0) and z (index 2), and y (index
		// 1) becomes the interpolated response.
		Plane p = preferredGridPlane;
		if (p == Plane.XZ || p == Plane.ZX)
			return new int[] { 0, 2, 1 };
		if (p == Plane.YZ || p == Plane.ZY)
			return new int[] { 1, 2, 0 };
		return new int[] { 0, 1, 2 };
	}

	private static double[] read(NumericVariable v, AInitAction action, int[] countOut)
	{
		if (v == null || !v.isConnected())
			return null;
		// The value count is pushed and popped around the variable's init, so reading one variable
		// leaves the caller's count as it was; a negative count gives an empty array.
		action.pushValueCount();
		v.value.init(action);
		int n = action.getValueCount();
		action.popValueCount();
		if (n < 0)
			n = 0;
		double[] rc = new double[n];
		for (int i = 0; i < n; i++) {
			try {
				// A missing value becomes NaN, which grid drops for the main variables and
				// interpolate skips for the second response.
				rc[i] = v.value.getValue(i);
			} catch (MissingValueException e) {
				rc[i] = Double.NaN;
			}
		}
		// Each call overwrites countOut, so the count array shared in grid keeps only the last
		// variable's count.
		countOut[0] = n;
		return rc;
	}

	private void grid(AInitAction action)
	{
		// Cleared before reading, so even an early return with empty outputs counts as current
		// until a setter is called again.
		modified = false;
		NumericVector[] out = { (NumericVector) outX, (NumericVector) outY, (NumericVector) outZ,
			(NumericVector) outResponse2 };
		for (int k = 0; k < 4; k++) {
			out[k].removeAllValues();
			min[k] = Double.NaN;
			max[k] = Double.NaN;
		}
		majorGridCount = 0;
		int[] count = new int[1];
		double[][] in = new double[4][];
		in[0] = read(xVariable, action, count);
		in[1] = read(yVariable, action, count);
		in[2] = read(zVariable, action, count);
		in[3] = read(response2Variable, action, count);
		// Unless x, y and z are all connected, the outputs stay empty and every min and max stays
		// NaN; only the second response may be absent.
		if (in[0] == null || in[1] == null || in[2] == null)
			return;
		int[] a = axes();
		// the complete observations
		int n = Math.min(in[0].length, Math.min(in[1].length, in[2].length));
		double[] u = new double[n], v = new double[n], r = new double[n], r2 = new double[n];
		int m = 0;
		for (int i = 0; i < n; i++) {
			double pu = in[a[0]][i], pv = in[a[1]][i], pr = in[a[2]][i];
			if (Double.isNaN(pu) || Double.isNaN(pv) || Double.isNaN(pr))
				continue;
			u[m] = pu;
			v[m] = pv;
			r[m] = pr;
			// A shorter or absent second response gives NaN at the missing positions rather than
			// failing.
			r2[m] = (in[3] != null && i < in[3].length) ? in[3][i] : Double.NaN;
			m++;
		}
		if (m == 0)
			return;
		TreeSet us = new TreeSet(), vs = new TreeSet();
		for (int i = 0; i < m; i++) {
			us.add(new Double(u[i]));
			vs.add(new Double(v[i]));
		}
		double[] gu, gv;
		double[] gr, gr2;
		// The data count as regular when the distinct counts multiply to the observation count.
		// Example: 3 distinct u and 4 distinct v with 12 observations give rows of 3; a single
		// distinct value on either axis forces interpolation.
		if (us.size() * vs.size() == m && us.size() > 1 && vs.size() > 1) {
			// already a regular grid: sort the points into it
			gu = toArray(us);
			gv = toArray(vs);
			gr = new double[m];
			gr2 = new double[m];
			for (int i = 0; i < m; i++) {
				// gu and gv come sorted from the TreeSets, so binary search finds each point's
				// column and row, and the point lands at row * gu.length + column.
				int c = java.util.Arrays.binarySearch(gu, u[i]);
				int row = java.util.Arrays.binarySearch(gv, v[i]);
				gr[row * gu.length + c] = r[i];
				gr2[row * gu.length + c] = r2[i];
			}
		} else {
			// The side is the square root of the observation count, clamped: 30 observations give
			// 5, raised to 10; 400 give 20; 5000 give 71, cut to 50.
			int size = (int) Math.round(Math.sqrt(m));
			size = Math.max(MIN_GRID, Math.min(MAX_GRID, size));
			double umin = ((Double) us.first()).doubleValue(), umax = ((Double) us.last()).doubleValue();
			double vmin = ((Double) vs.first()).doubleValue(), vmax = ((Double) vs.last()).doubleValue();
			gu = new double[size];
			gv = new double[size];
			for (int i = 0; i < size; i++) {
				// Grid lines are evenly spaced from the smallest to the largest observed value
				// inclusive; with one distinct value every line sits on it.
				gu[i] = umin + (umax - umin) * i / (size - 1);
				gv[i] = vmin + (vmax - vmin) * i / (size - 1);
			}
			// Each axis is scaled by its range so distances in both directions weigh alike; a zero
			// range uses 1 so nothing is divided by zero.
			double su = (umax > umin) ? umax - umin : 1, sv = (vmax > vmin) ? vmax - vmin : 1;
			gr = new double[size * size];
			gr2 = new double[size * size];
			for (int row = 0; row < size; row++) {
				for (int c = 0; c < size; c++) {
					gr[row * size + c] = interpolate(gu[c], gv[row], u, v, r, m, su, sv);
					gr2[row * size + c] = interpolate(gu[c], gv[row], u, v, r2, m, su, sv);
				}
			}
		}
		// Both branches write rows with u varying fastest, so the row length is gu.length.
		majorGridCount = gu.length;
		// write the outputs in x, y, z order
		for (int row = 0; row < gv.length; row++) {
			for (int c = 0; c < gu.length; c++) {
				// p puts the plane coordinates and the response back in x, y, z order for the axes
				// that axes() chose.
				double[] p = new double[3];
				p[a[0]] = gu[c];
				p[a[1]] = gv[row];
				p[a[2]] = gr[row * gu.length + c];
				for (int k = 0; k < 3; k++)
					add(out[k], k, p[k]);
				// outResponse2 gets values whenever a second response variable is set, even if
				// that variable is not connected.
				if (response2Variable != null)
					add(out[3], 3, gr2[row * gu.length + c]);
			}
		}
	}

	private void add(NumericVector out, int k, double value)
	{
		out.addValue(value);
		// NaN values are still added to the output but never move the min or max.
		if (!Double.isNaN(value)) {
			if (Double.isNaN(min[k]) || value < min[k])
				min[k] = value;
			if (Double.isNaN(max[k]) || value > max[k])
				max[k] = value;
		}
	}

	private static double[] toArray(TreeSet s)
	{
		double[] rc = new double[s.size()];
		int i = 0;
		for (java.util.Iterator it = s.iterator(); it.hasNext();)
			rc[i++] = ((Double) it.next()).doubleValue();
		return rc;
	}

	/**
	 * Inverse distance weighted mean (power 2) of the responses, on axes scaled to their ranges.
	 */
	private static double interpolate(double pu, double pv, double[] u, double[] v, double[] r,
		int m, double su, double sv)
	{
		double sum = 0, weights = 0;
		for (int i = 0; i < m; i++) {
			if (Double.isNaN(r[i]))
				continue;
			double du = (u[i] - pu) / su, dv = (v[i] - pv) / sv;
			double d2 = du * du + dv * dv;
			// A grid point practically on an observation takes that observation's response
			// directly instead of dividing by a near-zero distance.
			if (d2 < 1e-12)
				return r[i];
			// Example: two observations at scaled distances 0.5 and 0.25 with responses 10 and 20
			// get weights 4 and 16, giving (40 + 320) / 20 = 18.
			double w = 1 / d2;
			sum += w * r[i];
			weights += w;
		}
		// When every response is NaN, as with an unset second response, the result is NaN.
		return (weights > 0) ? sum / weights : Double.NaN;
	}
}
