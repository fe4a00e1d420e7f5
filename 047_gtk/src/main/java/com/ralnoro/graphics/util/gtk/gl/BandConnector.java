/*
 * Draws filled bands between lower and upper limits, one polygon per unbroken run of each group.
 * init records the row count and reports a value count of 1, so render runs once for all rows.
 * bands() reads every row, groups rows by stringGroup in first-seen order, splits runs at missing
 * rows when skip-missing is on, and sorts each run unless the order is data order. outline turns
 * each limit of a run into point lists by join type, and render fills the lower outline joined to
 * the reversed upper one, can overlay a fill pattern, and strokes both limits.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ALineConnector;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A band between a lower and an upper limit along the data: with upperPointY/lowerPointY
 * connected the band runs along x (pointX gives the positions), otherwise along y (pointY gives
 * the positions and upperPointX/lowerPointX the limits). Each group (stringGroup) is its own band,
 * filled with its first value's fill color and outlined along both limits with the line
 * attributes. Connection order X or Y sorts the positions; in data order they are used as they
 * come. Join types: 0 straight segments, 1 steps that hold a value until the next position, 2
 * steps that take the next value at the previous position, 3 steps changing halfway.
 */
public class BandConnector extends ALineConnector {

	public final NumericProperty upperPointX = new NumericProperty(this, true);
	public final NumericProperty upperPointY = new NumericProperty(this, true);
	public final NumericProperty lowerPointX = new NumericProperty(this, true);
	public final NumericProperty lowerPointY = new NumericProperty(this, true);

	public final BooleanProperty fillPatternOn = new BooleanProperty(this, true);
	public final IntegerProperty fillPatternType = new IntegerProperty(this, true);
	public final NumericProperty fillPatternWidth = new NumericProperty(this, true);
	public final ColorProperty fillPatternColor = new ColorProperty(this, true);
	public final NumericProperty fillPatternScaleFactor = new NumericProperty(this, true);

	/**
	 * Set by init and read by bands(), so init must run before getBoundingBox or render.
	 */
	private int rowCount;
	private int joinType = 0;
	private boolean stepJoin = true;
	private boolean tailOn = false;
	private double[] bandRange;

	public BandConnector() {
		super(new Transform());
		fillOn.setValue(true);
		fillPatternOn.setValue(false);
		fillPatternScaleFactor.setValue(1);
	}

	/** 0 straight, 1 step left, 2 step right, 3 step centered. */
	public void setJoinType(int joinType) { this.joinType = joinType; setModified(); }
	public int getJoinType() { return joinType; }

	/** Whether the vertical parts of a stepped outline are drawn. */
	public void setStepJoin(boolean stepJoin) { this.stepJoin = stepJoin; setModified(); }
	public boolean isStepJoin() { return stepJoin; }

	/**
	 * With tails on, a stepped band carries its last value on for half a step past the last
	 * position (and its first value before the first), so every position has a full step.
	 */
	public void setTailOn(boolean tailOn) { this.tailOn = tailOn; setModified(); }
	public boolean isTailOn() { return tailOn; }

	/** The data range the band is asked to cover (the axis range when it is extended). */
	public void setBandRange(double[] range) { bandRange = range == null ? null : range.clone(); setModified(); }
	public double[] getBandRange() { return bandRange == null ? null : bandRange.clone(); }

	private boolean alongX() {
		// The band runs along x unless only the X limits are connected; with no limits connected
		// at all it also runs along x.
		return upperPointY.isConnected() || lowerPointY.isConnected() || !(upperPointX.isConnected() || lowerPointX.isConnected());
	}

	public void init(AInitAction a) {
		// multipleGroup is off while the inherited init runs and is restored in finally, even when
		// init throws.
		boolean multiple = multipleGroup;
		multipleGroup = false;
		// The value count is pushed and popped around super.init, so the row count is read without
		// changing what the action holds afterwards.
		a.pushValueCount();
		try {
			super.init(a);
			rowCount = a.getValueCount();
		} finally {
			a.popValueCount();
			multipleGroup = multiple;
		}
		// A constant value count is treated as a single row.
		if (rowCount == AInitAction.CONSTANT_VALUE_COUNT)
			rowCount = 1;
		// The whole band is drawn in one pass.
		setValueCount(1);
	}

	/** One row of a band: position, lower and upper limit. */
	private static final class Row {
		final int index;
		final double at, low, high;

		Row(int index, double at, double low, double high) {
			this.index = index;
			this.at = at;
			this.low = low;
			this.high = high;
		}
	}

	/** The bands: per group, its runs of rows without missing values. */
	private List bands() {
		boolean x = alongX();
		Map groups = new LinkedHashMap();
		for (int i = 0; i < rowCount; i++) {
			// Without a stringGroup, every row shares the empty-string key, so there is one group
			// and one band per run.
			Object key = "";
			if (stringGroup.isConnected()) {
				try {
					key = stringGroup.getValue(i);
				} catch (MissingValueException e) {
					// Rows with a missing group are dropped unless missing groups are on; then
					// they are grouped under their missing value, or under "." when the exception
					// carries none.
					if (!isMissingGroupOn())
						continue;
					key = e.getMissingValue() == null ? "." : e.getMissingValue();
				}
			}
			List runs = (List) groups.get(key);
			if (runs == null) {
				runs = new ArrayList();
				// Each group starts with one open run, and rows are always appended to its last
				// run.
				runs.add(new ArrayList());
				groups.put(key, runs);
			}
			try {
				double at = x ? pointX.getValue(i) : pointY.getValue(i);
				double low = x ? lowerPointY.getValue(i) : lowerPointX.getValue(i);
				double high = x ? upperPointY.getValue(i) : upperPointX.getValue(i);
				// NaN in any of the three values is treated as missing.
				if (Double.isNaN(at) || Double.isNaN(low) || Double.isNaN(high))
					throw new MissingValueException();
				((List) runs.get(runs.size() - 1)).add(new Row(i, at, low, high));
			} catch (MissingValueException e) {
				// With skip-missing on, a missing row closes the run and opens a new one, breaking
				// the band; otherwise the row is just left out and the band bridges over it. Runs
				// left empty by consecutive missing rows are dropped below.
				if (getSkipMissingOn())
					runs.add(new ArrayList());
			}
		}
		List bands = new ArrayList();
		for (java.util.Iterator it = groups.values().iterator(); it.hasNext();) {
			for (java.util.Iterator r = ((List) it.next()).iterator(); r.hasNext();) {
				List run = (List) r.next();
				if (run.isEmpty())
					continue;
				// Rows are sorted by position only, and Collections.sort is stable, so rows at
				// equal positions keep data order.
				if (getConnectionOrder() != CONNECTION_ORDER_DATA) {
					Collections.sort(run, new Comparator() {
						public int compare(Object a, Object b) {
							return Double.compare(((Row) a).at, ((Row) b).at);
						}
					});
				}
				bands.add(run);
			}
		}
		return bands;
	}

	/**
	 * The outline points of one limit of a run: {positions, values}, stepped by the join type.
	 */
	private double[][] outline(List run, boolean upper) {
		int n = run.size();
		List at = new ArrayList(), v = new ArrayList();
		for (int k = 0; k < n; k++) {
			Row r = (Row) run.get(k);
			double value = upper ? r.high : r.low;
			// Straight joins and one-row runs give one point per row; steps give two points, the
			// start and the end of each level.
			if (joinType == 0 || n == 1) {
				add(at, v, r.at, value);
				continue;
			}
			double prev = k > 0 ? ((Row) run.get(k - 1)).at : r.at;
			double next = k + 1 < n ? ((Row) run.get(k + 1)).at : r.at;
			double start, end;
			// Example with positions 0, 2, 4 and tails off: type 1 gives levels 0..2, 2..4, 4..4;
			// type 2 gives 0..0, 0..2, 2..4; type 3 gives 0..1, 1..3, 3..4. With tails on the open
			// ends reach half a neighbouring gap further: type 1 ends 4..5, and type 3 starts
			// -1..1 and ends 3..5.
			if (joinType == 1) { // holds from this position to the next
				start = r.at;
				end = k + 1 < n ? next : (tailOn ? r.at + (r.at - prev) / 2 : r.at);
			} else if (joinType == 2) { // takes the value from the previous position
				start = k > 0 ? prev : (tailOn ? r.at - (next - r.at) / 2 : r.at);
				end = r.at;
			} else { // centered on the position
				start = k > 0 ? (prev + r.at) / 2 : (tailOn ? r.at - (next - r.at) / 2 : r.at);
				end = k + 1 < n ? (r.at + next) / 2 : (tailOn ? r.at + (r.at - prev) / 2 : r.at);
			}
			add(at, v, start, value);
			add(at, v, end, value);
		}
		// Row 0 holds the positions and row 1 the values, in run order.
		double[][] pts = new double[2][at.size()];
		for (int k = 0; k < at.size(); k++) {
			pts[0][k] = ((Double) at.get(k)).doubleValue();
			pts[1][k] = ((Double) v.get(k)).doubleValue();
		}
		return pts;
	}

	private static void add(List at, List v, double a, double value) {
		at.add(new Double(a));
		v.add(new Double(value));
	}

	private void vertex(Channel c, boolean x, double at, double value) {
		// Along y, the position becomes the y coordinate and the limit becomes the x coordinate.
		if (x)
			c.glVertex(at, value, 0.0);
		else
			c.glVertex(value, at, 0.0);
	}

	/**
	 * Adds both limits of every kept row, so rows dropped as missing and the step tails do not
	 * widen the box.
	 */
	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		boolean x = alongX();
		List bands = bands();
		for (int b = 0; b < bands.size(); b++) {
			List run = (List) bands.get(b);
			for (int k = 0; k < run.size(); k++) {
				Row r = (Row) run.get(k);
				double[] values = { r.low, r.high };
				for (int j = 0; j < 2; j++) {
					if (x)
						action.pt1.set(r.at, values[j], 0);
					else
						action.pt1.set(values[j], r.at, 0);
					action.getElementBoundingBox().union(action.pt1);
				}
			}
		}
	}

	public void render(ABuildAction action) throws MissingValueException {
		Channel c = BuildAction.castBuildAction(action).getChannel();
		boolean x = alongX();
		List bands = bands();
		// The pushed state is popped in finally, even when a property read throws.
		c.glPushAttrib(0);
		try {
			c.glDisable(3);
			for (int b = 0; b < bands.size(); b++) {
				List run = (List) bands.get(b);
				// Fill, pattern and line settings all come from the run's first row, which after
				// sorting is the row with the smallest position.
				int first = ((Row) run.get(0)).index;
				double[][] lower = outline(run, false), upper = outline(run, true);
				// A fill needs at least two outline points, so a one-row run is never filled.
				if (fillOn.getValue(first) && lower[0].length > 1) {
					c.glPolygonMode(3);
					c.glColor(fillColor.getValue(first));
					polygon(c, x, lower, upper);
					if (fillPatternOn.getValue(first)) {
						Color pc = fillPatternColor.getValue(first);
						c.glFillPatternType(fillPatternType.getValue(first));
						c.glFillPatternWidth((float) fillPatternWidth.getValue(first));
						c.glFillPatternColor(pc);
						c.glFillPatternScaleFactor((float) fillPatternScaleFactor.getValue(first));
						c.glPolygonMode(6);
						c.glColor(pc);
						polygon(c, x, lower, upper);
						c.glPolygonMode(3);
					}
				}
				if (lineOn.getValue(first)) {
					int pattern = linePattern.getValue(first);
					// Negative patterns and patterns with a stipple factor of 0 draw solid lines
					// without enabling stipple.
					int factor = pattern >= 0 ? SASLinePatterns.getStippleFactor(pattern) : 0;
					if (factor > 0) {
						c.glEnable(6);
						// The stipple factor is scaled and rounded but never drops below 1; factor
						// 3 at scale 0.4 gives 1.2, which rounds to 1.
						c.glLineStipple(Math.max(1, (int) Math.round(factor * getStippleScaleFactor())),
							(short) SASLinePatterns.getStipplePattern(pattern));
					}
					c.glLineWidth((float) lineWidth.getValue(first));
					c.glColor(color.getValue(first));
					line(c, x, lower);
					line(c, x, upper);
					// The line width goes back to 1 after each band.
					c.glLineWidth(1f);
					// Stipple is turned off only when this band turned it on.
					if (factor > 0)
						c.glDisable(6);
				}
			}
		} finally {
			c.glPopAttrib();
		}
	}

	/**
	 * The lower outline is walked forward and the upper one backward, so the vertices go around
	 * the band once.
	 */
	private void polygon(Channel c, boolean x, double[][] lower, double[][] upper) {
		c.glBegin(2);
		for (int k = 0; k < lower[0].length; k++)
			vertex(c, x, lower[0][k], lower[1][k]);
		for (int k = upper[0].length - 1; k >= 0; k--)
			vertex(c, x, upper[0][k], upper[1][k]);
		c.glEnd();
	}

	private void line(Channel c, boolean x, double[][] pts) {
		if (pts[0].length < 2)
			return;
		// Outline points come in start/end pairs for steps, so drawing pairs 0-1, 2-3 and so on
		// shows only the levels and leaves out the risers between them.
		if (joinType != 0 && !stepJoin) {
			// only the level parts of the steps
			for (int k = 0; k + 1 < pts[0].length; k += 2) {
				c.glBegin(1);
				vertex(c, x, pts[0][k], pts[1][k]);
				vertex(c, x, pts[0][k + 1], pts[1][k + 1]);
				c.glEnd();
			}
			return;
		}
		// Otherwise a single strip runs through all points, which for steps includes the risers
		// between levels.
		c.glBegin(1);
		for (int k = 0; k < pts[0].length; k++)
			vertex(c, x, pts[0][k], pts[1][k]);
		c.glEnd();
	}
}
