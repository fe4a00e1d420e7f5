/*
 * Builds Tukey box plots from the element's numeric properties, in one of two modes chosen by
 * whether graphed is connected. init sizes the observation rows and the box count. getBoundingBox
 * and render then run once per box value index. In raw mode they gather and sort the rows whose x
 * matches the box position (group, quantile); in summary mode they read seven precomputed
 * statistic rows (stat). All drawing goes through vertex, which swaps the axes for orientation 1,
 * so every shape is built as (across, along) pairs with across centred on zero at the box
 * position. The transform's translation supplies that position, so init must run before any
 * bounding box or render call.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.Property;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Tukey box plot, one box per value of the element (its transform moves each box to its x):
 * the observations whose x equals the box's translateX form its group. The box spans the first to
 * the third quartile of their y with a line at the median and a mark at the mean; whiskers reach
 * the furthest y within 1.5 interquartile ranges, ending in caps; observations beyond are drawn
 * as outlier markers of markerWidth. y gives the drawn (mapped) values; rawY the data values.
 * <p>
 * With graphed connected, the rows are the box statistics instead, seven rows per box: whisker
 * low, first quartile, median, third quartile, whisker high, mean and count. graphed tells for
 * each row whether that part is drawn. Either way there is one box per value of the transform's
 * translation (translateX, or translateY for orientation 1, where the boxes lie along x), and
 * the per-box properties (boxWidth, notched, colors, widths...) are read at the box's index.
 */
public class TukeyBox extends Element {

	/**
	 * x chooses each observation's box and y gives its value; both are read per row, not per box.
	 */
	public final NumericProperty x = new NumericProperty(this, false);
	public final NumericProperty y = new NumericProperty(this, false);
	public final NumericProperty rawY = new NumericProperty(this, false);
	public final ColorProperty markerColor = new ColorProperty(this, false);
	public final ColorProperty outlineColor = new ColorProperty(this, false);
	public final ColorProperty whiskerColor = new ColorProperty(this, false);
	public final ColorProperty meanColor = new ColorProperty(this, false);
	public final ColorProperty capColor = new ColorProperty(this, false);
	public final ColorProperty medianColor = new ColorProperty(this, false);
	public final NumericProperty markerWidth = new NumericProperty(this, false);
	public final NumericProperty boxWidth = new NumericProperty(this, false);
	public final NumericProperty markerShape = new NumericProperty(this, false);

	/** Whether the whiskers reach the extreme values instead of 1.5 interquartile ranges. */
	public final BooleanProperty extreme = new BooleanProperty(this, false);
	/** How many outliers (raw-data boxes) are drawn past the whiskers; all when unset. */
	public final IntegerProperty outlierCount = new IntegerProperty(this, false);
	/** Per statistics row, whether that part of the box is drawn. */
	public final BooleanProperty graphed = new BooleanProperty(this, false);
	/** 0: vertical boxes along x; 1: horizontal boxes along y. */
	public final IntegerProperty orientation = new IntegerProperty(this, false);
	public final BooleanProperty notched = new BooleanProperty(this, false);
	/** 0 draws no caps. */
	public final IntegerProperty capShape = new IntegerProperty(this, false);
	public final IntegerProperty medianShape = new IntegerProperty(this, false);
	public final NumericProperty medianWidth = new NumericProperty(this, false);
	public final IntegerProperty medianStippleFactor = new IntegerProperty(this, false);
	public final IntegerProperty medianStipplePattern = new IntegerProperty(this, false);
	public final IntegerProperty meanShape = new IntegerProperty(this, false);
	public final NumericProperty meanWidth = new NumericProperty(this, false);
	public final NumericProperty meanEdgeWidth = new NumericProperty(this, false);
	public final BooleanProperty markerOn = new BooleanProperty(this, false);
	public final BooleanProperty fillOn = new BooleanProperty(this, false);
	public final ColorProperty fillColor = new ColorProperty(this, false);
	public final NumericProperty outlineWidth = new NumericProperty(this, false);
	public final IntegerProperty outlineStippleFactor = new IntegerProperty(this, false);
	public final IntegerProperty outlineStipplePattern = new IntegerProperty(this, false);
	public final NumericProperty whiskerWidth = new NumericProperty(this, false);
	public final IntegerProperty whiskerStippleFactor = new IntegerProperty(this, false);
	public final IntegerProperty whiskerStipplePattern = new IntegerProperty(this, false);
	public final NumericProperty capWidth = new NumericProperty(this, false);
	public final IntegerProperty capStippleFactor = new IntegerProperty(this, false);
	public final IntegerProperty capStipplePattern = new IntegerProperty(this, false);
	public final BooleanProperty fillPatternOn = new BooleanProperty(this, false);
	public final IntegerProperty fillPatternType = new IntegerProperty(this, false);
	public final NumericProperty fillPatternWidth = new NumericProperty(this, false);
	public final ColorProperty fillPatternColor = new ColorProperty(this, false);
	public final NumericProperty fillPatternScaleFactor = new NumericProperty(this, false);

	/**
	 * Number of observation rows, measured in init from x, y and rawY; group scans up to it and
	 * stat bounds-checks against it, so both see no rows until init has run.
	 */
	private int rowCount;
	/**
	 * The default 0.5 makes summary-mode caps half as long as the box is wide.
	 */
	private double capScale = 0.5;
	/**
	 * The default 1.0 leaves stipple factors as set; see stroke for the rounding.
	 */
	private double stippleScaleFactor = 1.0;

	/** The cap length as a share of the box width. */
	public void setCapScale(double scale) { capScale = scale; setModified(); }
	public double getCapScale() { return capScale; }

	/** Scales the stipple factors of the dashed parts (for output resolution). */
	public void setStippleScaleFactor(double scale) { stippleScaleFactor = scale; setModified(); }
	public double getStippleScaleFactor() { return stippleScaleFactor; }

	/**
	 * With meanWidth at NaN the summary mean marker falls back to markerWidth, and outlierCount at
	 * Integer.MAX_VALUE puts no practical limit on drawn outliers.
	 */
	public TukeyBox() {
		super(new Transform());
		markerWidth.setValue(4.0);
		boxWidth.setValue(10.0);
		extreme.setValue(false);
		outlierCount.setValue(Integer.MAX_VALUE);
		graphed.setValue(true);
		orientation.setValue(0);
		notched.setValue(false);
		capShape.setValue(1);
		medianWidth.setValue(1);
		meanShape.setValue(3);
		meanWidth.setValue(Double.NaN);
		meanEdgeWidth.setValue(1);
		markerOn.setValue(true);
		fillOn.setValue(false);
		outlineWidth.setValue(1);
		whiskerWidth.setValue(1);
		capWidth.setValue(1);
		fillPatternOn.setValue(false);
		fillPatternScaleFactor.setValue(1);
	}

	/**
	 * The mode depends on whether graphed is connected to data, not on its value; in summary mode
	 * its value then gates each statistic row.
	 */
	private boolean isSummary() {
		return graphed.isConnected();
	}

	/**
	 * Boxes stack along y for orientation 1, so their positions come from translateY then and from
	 * translateX otherwise.
	 */
	private NumericProperty position() {
		return orientation.getValue() == 1 ? transform.translateY : transform.translateX;
	}

	public void init(AInitAction a) {
		super.init(a);
		// The push and pop around these three make the count read here the one gathered from x, y
		// and rawY alone.
		a.pushValueCount();
		x.init(a);
		y.init(a);
		rawY.init(a);
		rowCount = a.getValueCount();
		a.popValueCount();
		ColorProperty[] colors = { markerColor, outlineColor, whiskerColor, meanColor, capColor, medianColor };
		// Every other property gets its own push and pop, so none of them widens the row count or
		// the box count.
		for (int i = 0; i < colors.length; i++) {
			a.pushValueCount();
			colors[i].init(a);
			a.popValueCount();
		}
		NumericProperty[] sizes = { markerWidth, boxWidth, markerShape };
		for (int i = 0; i < sizes.length; i++) {
			a.pushValueCount();
			sizes[i].init(a);
			a.popValueCount();
		}
		Property[] more = { extreme, outlierCount, graphed, orientation, notched, capShape, medianShape,
			medianWidth, medianStippleFactor, medianStipplePattern, meanShape, meanWidth, meanEdgeWidth,
			markerOn, fillOn, fillColor, outlineWidth, outlineStippleFactor, outlineStipplePattern,
			whiskerWidth, whiskerStippleFactor, whiskerStipplePattern, capWidth, capStippleFactor,
			capStipplePattern, fillPatternOn, fillPatternType, fillPatternWidth, fillPatternColor,
			fillPatternScaleFactor };
		for (int i = 0; i < more.length; i++) {
			a.pushValueCount();
			more[i].init(a);
			a.popValueCount();
		}
		// One box per value of the translation: its count is the element's value count.
		a.pushValueCount();
		position().init(a);
		int boxes = a.getValueCount();
		a.popValueCount();
		// A constant translation gives no count of its own, so in summary mode the box count comes
		// from the rows, seven per box rounded up. For example, 14 rows give (14+6)/7 = 2 boxes,
		// and 15 rows give 3, the third having only its low-whisker row.
		if (boxes == AInitAction.CONSTANT_VALUE_COUNT && isSummary() && rowCount > 0)
			boxes = (rowCount + 6) / 7;
		setValueCount(boxes);
	}

	/** The rows of the box at the value index: {first row, sorted y values...}, or null if none. */
	private double[] group(int index) throws MissingValueException {
		// A row joins the box when its x equals the box's translation at this index within 1e-9,
		// so positions that differ only by rounding share a box; x is compared even for
		// orientation 1.
		double center = position().getValue(index);
		List values = new ArrayList();
		// Set at the first matching row once its y and rawY have been read; raw mode reads every
		// per-box property at this row.
		int first = -1;
		for (int row = 0; row < rowCount; row++) {
			try {
				if (Math.abs(x.getValue(row) - center) > 1e-9)
					continue;
				values.add(new Double(y.getValue(row)));
				rawY.getValue(row);
				if (first < 0)
					first = row;
			} catch (MissingValueException e) {
				// missing observations are not in the box
			}
		}
		// No matching rows gives null, which both callers treat as nothing to bound or draw.
		if (values.isEmpty())
			return null;
		// Slot 0 carries the first row index as a double and slots 1..n the y values, of which
		// only the values are sorted; rows 4, 6 and 9 with y 5, 1 and 3 give {4, 1, 3, 5}.
		double[] v = new double[values.size() + 1];
		v[0] = first;
		for (int i = 0; i < values.size(); i++)
			v[i + 1] = ((Double) values.get(i)).doubleValue();
		Arrays.sort(v, 1, v.length);
		return v;
	}

	/**
	 * Interpolates linearly between the sorted values v[1..n] at position p*(n-1). For {1, 3, 5,
	 * 7}, p=0.25 gives pos 0.75 and 1 + 0.75*2 = 2.5, and the median's pos 1.5 gives 4. hi is
	 * clamped, so p=1 or a single value never reads past the end.
	 */
	private static double quantile(double[] v, double p) {
		int n = v.length - 1;
		double pos = p * (n - 1);
		int lo = (int) Math.floor(pos);
		int hi = Math.min(n - 1, lo + 1);
		return v[1 + lo] + (pos - lo) * (v[1 + hi] - v[1 + lo]);
	}

	/** A statistic of the box (slot 0-6), or NaN when it is not graphed or missing. */
	private double stat(int box, int slot) {
		// Statistics sit seven rows per box, so box 2's median (slot 2) is row 16; rows past
		// rowCount read as NaN, so a short last box simply lacks those parts.
		int row = box * 7 + slot;
		if (row >= rowCount)
			return Double.NaN;
		try {
			if (!graphed.getValue(row))
				return Double.NaN;
			return y.getValue(row);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	/**
	 * Skips NaN statistics so that absent parts do not stretch the box; action.pt1 is a reused
	 * scratch point, overwritten on every call.
	 */
	private void point(AComputeBoundingBoxAction action, double across, double along) {
		if (Double.isNaN(along))
			return;
		if (orientation.getValue() == 1)
			action.pt1.set(along, across, 0);
		else
			action.pt1.set(across, along, 0);
		action.getElementBoundingBox().union(action.pt1);
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		int index = action.getValueIndex();
		if (isSummary()) {
			double half = boxWidth.getValue(index) / 2;
			// Slots 0 to 5 are unioned at both box edges; slot 6, the count, is not a y position
			// and is left out.
			for (int slot = 0; slot < 6; slot++) {
				point(action, -half, stat(index, slot));
				point(action, half, stat(index, slot));
			}
			return;
		}
		double[] v = group(index);
		if (v == null)
			return;
		// Raw boxes are as wide as the wider of box and outlier marker, both read at the group's
		// first row; the sorted ends v[1] and the last slot give the lowest and highest y.
		double half = Math.max(boxWidth.getValue((int) v[0]), markerWidth.getValue((int) v[0])) / 2;
		point(action, -half, v[1]);
		point(action, half, v[v.length - 1]);
	}

	/** Draws the box of the statistics rows at the box index. */
	private void renderSummary(Channel channel, int box) throws MissingValueException {
		// Any statistic may be NaN, and each part below is drawn only when the values it needs are
		// present.
		double low = stat(box, 0), q1 = stat(box, 1), median = stat(box, 2), q3 = stat(box, 3);
		double high = stat(box, 4), mean = stat(box, 5);
		double half = boxWidth.getValue(box) / 2;
		// The body needs both quartiles; without it, the whiskers start from the median instead.
		boolean boxOn = !Double.isNaN(q1) && !Double.isNaN(q3);
		if (boxOn && fillOn.getValue(box)) {
			double[] xy = { -half, q1, half, q1, half, q3, -half, q3 };
			// Lighting is off for the flat fill (lit flat polygons come out dark); the polygon
			// mode 6 hatches the fill with the fill pattern.
			channel.glPushAttrib(0);
			// finally pops the pushed attributes even when a property read throws
			// MissingValueException, so lighting and polygon mode do not carry into later drawing.
			try {
				channel.glDisable(3);
				channel.glColor(fillColor.getValue(box));
				channel.glBegin(2);
				for (int i = 0; i + 1 < xy.length; i += 2)
					vertex(channel, xy[i], xy[i + 1]);
				channel.glEnd();
				// The pattern is a second pass over the same quad, drawn after the flat fill.
				if (fillPatternOn.getValue(box)) {
					channel.glFillPatternType(fillPatternType.getValue(box));
					channel.glFillPatternWidth((float) fillPatternWidth.getValue(box));
					channel.glFillPatternColor(fillPatternColor.getValue(box));
					channel.glFillPatternScaleFactor((float) fillPatternScaleFactor.getValue(box));
					channel.glPolygonMode(6);
					channel.glColor(fillPatternColor.getValue(box));
					channel.glBegin(2);
					for (int i = 0; i + 1 < xy.length; i += 2)
						vertex(channel, xy[i], xy[i + 1]);
					channel.glEnd();
				}
			} finally {
				channel.glPopAttrib();
			}
		}
		if (boxOn) {
			// A notch cuts in by half/2 at the median, and d is half the shorter distance from the
			// median to a quartile. With q1=10, median=14, q3=20 and half 5, d is 2, so the right
			// edge runs in from y 12 to (2.5, 14) and back out at y 16.
			double notch = notched.getValue(box) && !Double.isNaN(median) ? half / 2 : 0;
			double d = Math.min(median - q1, q3 - median) / 2;
			// Both outlines end at their start point (-half, q1), which closes the path.
			double[] xy = notch == 0 ? new double[] { -half, q1, half, q1, half, q3, -half, q3, -half, q1 }
				: new double[] { -half, q1, half, q1, half, median - d, half - notch, median, half, median + d,
					half, q3, -half, q3, -half, median + d, -half + notch, median, -half, median - d, -half, q1 };
			stroke(channel, outlineColor.getValue(box), outlineWidth.getValue(box),
				outlineStipplePattern.getValue(box), outlineStippleFactor.getValue(box), xy);
		}
		if (!Double.isNaN(median)) {
			// When notched, the median spans ±half/2, so its ends meet the notch tips at half -
			// notch.
			double w = notched.getValue(box) && boxOn ? half / 2 : half;
			stroke(channel, medianColor.getValue(box), medianWidth.getValue(box),
				medianStipplePattern.getValue(box), medianStippleFactor.getValue(box),
				new double[] { -w, median, w, median });
		}
		// With half 5 and the default capScale 0.5, caps run from -2.5 to 2.5.
		double capHalf = half * capScale;
		// Each whisker runs from its quartile, or from the median when the body is absent, out to
		// its end statistic.
		double[][] whiskers = { { boxOn ? q1 : median, low }, { boxOn ? q3 : median, high } };
		for (int i = 0; i < 2; i++) {
			double from = whiskers[i][0], to = whiskers[i][1];
			// A missing end skips both the whisker and its cap; a missing start still lets the cap
			// be drawn.
			if (Double.isNaN(to))
				continue;
			if (!Double.isNaN(from))
				stroke(channel, whiskerColor.getValue(box), whiskerWidth.getValue(box),
					whiskerStipplePattern.getValue(box), whiskerStippleFactor.getValue(box),
					new double[] { 0, from, 0, to });
			if (capShape.getValue(box) != 0)
				stroke(channel, capColor.getValue(box), capWidth.getValue(box),
					capStipplePattern.getValue(box), capStippleFactor.getValue(box),
					new double[] { -capHalf, to, capHalf, to });
		}
		if (!Double.isNaN(mean)) {
			// meanWidth defaults to NaN, so the marker size falls back to markerWidth and is
			// rounded to an int.
			double size = meanWidth.getValue(box);
			if (Double.isNaN(size))
				size = markerWidth.getValue(box);
			channel.glColor(meanColor.getValue(box));
			channel.glEdgeColor(meanColor.getValue(box));
			channel.setMarkerType(meanShape.getValue(box));
			channel.setMarkerSize((int) Math.round(size));
			channel.glLineWidth((float) meanEdgeWidth.getValue(box));
			channel.glBegin(4);
			vertex(channel, 0, mean);
			channel.glEnd();
			// Resets the width so that meanEdgeWidth does not carry into later lines.
			channel.glLineWidth(1f);
		}
	}

	/**
	 * For orientation 1 the along value goes to x and the across value to y, turning every shape
	 * sideways; all drawing passes through here.
	 */
	private void vertex(Channel channel, double across, double along) {
		if (orientation.getValue() == 1)
			channel.glVertex(along, across, 0.0);
		else
			channel.glVertex(across, along, 0.0);
	}

	private void stroke(Channel channel, java.awt.Color color, double width, int pattern, int factor,
		double[] xy) {
		// Stipple factors are scaled by stippleScaleFactor and rounded, but never drop below 1
		// once the set factor is positive. Factor 3 at scale 0.1 rounds 0.3 to 0 and is raised to
		// 1; a factor of 0 or less draws a solid line.
		int scaled = factor > 0 ? Math.max(1, (int) Math.round(factor * stippleScaleFactor)) : 0;
		if (scaled > 0) {
			// Stippling is on only for this stroke, and it is switched off and the width reset to
			// 1 afterwards, so no later line inherits either.
			channel.glEnable(6);
			channel.glLineStipple(scaled, (short) pattern);
		}
		channel.glLineWidth((float) width);
		channel.glColor(color);
		channel.glBegin(1);
		for (int i = 0; i + 1 < xy.length; i += 2)
			vertex(channel, xy[i], xy[i + 1]);
		channel.glEnd();
		channel.glLineWidth(1f);
		if (scaled > 0)
			channel.glDisable(6);
	}

	protected void render(ABuildAction action) throws MissingValueException {
		BuildAction buildAction = BuildAction.castBuildAction(action);
		Channel channel = buildAction.getChannel();
		if (isSummary()) {
			// Summary boxes use the value index directly, while raw boxes are looked up through
			// group.
			renderSummary(channel, buildAction.getValueIndex());
			return;
		}
		double[] v = group(buildAction.getValueIndex());
		if (v == null)
			return;
		// Raw mode reads every per-box property at the group's first row, not at the box index.
		int row = (int) v[0];
		double half = boxWidth.getValue(row) / 2;
		double q1 = quantile(v, 0.25), median = quantile(v, 0.5), q3 = quantile(v, 0.75);
		double iqr = q3 - q1;
		// The whiskers start at the quartiles and only grow outward. low falls to the smallest
		// value not below q1 - 1.5*iqr, and high rises to the largest value not above q3 +
		// 1.5*iqr, or to the extremes when extreme is set. For {1, 3, 5, 7, 40}: q1 is 3, the
		// median 5, q3 7 and iqr 4, so high stays 7, low becomes 1, 40 is an outlier, and the mean
		// is 56/5 = 11.2.
		double low = q1, high = q3, sum = 0;
		boolean toExtremes = extreme.getValue(row);
		for (int i = 1; i < v.length; i++) {
			sum += v[i];
			if ((toExtremes || v[i] >= q1 - 1.5 * iqr) && v[i] < low)
				low = v[i];
			if ((toExtremes || v[i] <= q3 + 1.5 * iqr) && v[i] > high)
				high = v[i];
		}
		double mean = sum / (v.length - 1);

		// box
		line(channel, outlineColor.getValue(row), new double[] { -half, q1, half, q1, half, q3, -half, q3, -half, q1 });
		// median and mean
		line(channel, medianColor.getValue(row), new double[] { -half, median, half, median });
		// Half-size of the mean diamond and of the outlier squares, at least 2; the default
		// markerWidth 4 gives 2, so each outlier square is 4 wide.
		double m = Math.max(2, markerWidth.getValue(row) / 2);
		line(channel, meanColor.getValue(row), new double[] { -m, mean, 0, mean + m, m, mean, 0, mean - m, -m, mean });
		// whiskers and caps
		line(channel, whiskerColor.getValue(row), new double[] { 0, q3, 0, high });
		line(channel, whiskerColor.getValue(row), new double[] { 0, q1, 0, low });
		// Caps here are always half the box width long, whatever capShape and capScale hold.
		line(channel, capColor.getValue(row), new double[] { -half / 2, high, half / 2, high });
		line(channel, capColor.getValue(row), new double[] { -half / 2, low, half / 2, low });
		// outliers
		int outliers = markerOn.getValue(row) ? outlierCount.getValue(row) : 0;
		for (int i = 1; i < v.length && outliers > 0; i++) {
			if ((v[i] < low || v[i] > high) && outliers-- > 0)
				line(channel, markerColor.getValue(row),
					new double[] { -m, v[i] - m, m, v[i] - m, m, v[i] + m, -m, v[i] + m, -m, v[i] - m });
		}
	}

	/**
	 * Sets only the colour, so width and stipple are whatever the channel holds; stroke resets
	 * both after each of its lines.
	 */
	private void line(Channel channel, java.awt.Color color, double[] xy) {
		channel.glColor(color);
		channel.glBegin(1);
		for (int i = 0; i + 1 < xy.length; i += 2)
			vertex(channel, xy[i], xy[i + 1]);
		channel.glEnd();
	}
}
