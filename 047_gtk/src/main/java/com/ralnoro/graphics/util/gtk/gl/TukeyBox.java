package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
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
 */
public class TukeyBox extends Element {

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

	private int rowCount;

	public TukeyBox() {
		super(new Transform());
		markerWidth.setValue(4.0);
		boxWidth.setValue(10.0);
	}

	public void init(AInitAction a) {
		super.init(a);
		a.pushValueCount();
		x.init(a);
		y.init(a);
		rawY.init(a);
		rowCount = a.getValueCount();
		a.popValueCount();
		ColorProperty[] colors = { markerColor, outlineColor, whiskerColor, meanColor, capColor, medianColor };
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
	}

	/** The rows of the box at the value index: {first row, sorted y values...}, or null if none. */
	private double[] group(int index) throws MissingValueException {
		double center = transform.translateX.getValue(index);
		List values = new ArrayList();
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
		if (values.isEmpty())
			return null;
		double[] v = new double[values.size() + 1];
		v[0] = first;
		for (int i = 0; i < values.size(); i++)
			v[i + 1] = ((Double) values.get(i)).doubleValue();
		Arrays.sort(v, 1, v.length);
		return v;
	}

	private static double quantile(double[] v, double p) {
		int n = v.length - 1;
		double pos = p * (n - 1);
		int lo = (int) Math.floor(pos);
		int hi = Math.min(n - 1, lo + 1);
		return v[1 + lo] + (pos - lo) * (v[1 + hi] - v[1 + lo]);
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		int index = action.getValueIndex();
		double[] v = group(index);
		if (v == null)
			return;
		double half = Math.max(boxWidth.getValue((int) v[0]), markerWidth.getValue((int) v[0])) / 2;
		BoundingBox bbox = action.getElementBoundingBox();
		action.pt1.set(-half, v[1], 0);
		bbox.union(action.pt1);
		action.pt1.set(half, v[v.length - 1], 0);
		bbox.union(action.pt1);
	}

	protected void render(ABuildAction action) throws MissingValueException {
		BuildAction buildAction = BuildAction.castBuildAction(action);
		Channel channel = buildAction.getChannel();
		double[] v = group(buildAction.getValueIndex());
		if (v == null)
			return;
		int row = (int) v[0];
		double half = boxWidth.getValue(row) / 2;
		double q1 = quantile(v, 0.25), median = quantile(v, 0.5), q3 = quantile(v, 0.75);
		double iqr = q3 - q1;
		double low = q1, high = q3, sum = 0;
		for (int i = 1; i < v.length; i++) {
			sum += v[i];
			if (v[i] >= q1 - 1.5 * iqr && v[i] < low)
				low = v[i];
			if (v[i] <= q3 + 1.5 * iqr && v[i] > high)
				high = v[i];
		}
		double mean = sum / (v.length - 1);

		// box
		line(channel, outlineColor.getValue(row), new double[] { -half, q1, half, q1, half, q3, -half, q3, -half, q1 });
		// median and mean
		line(channel, medianColor.getValue(row), new double[] { -half, median, half, median });
		double m = Math.max(2, markerWidth.getValue(row) / 2);
		line(channel, meanColor.getValue(row), new double[] { -m, mean, 0, mean + m, m, mean, 0, mean - m, -m, mean });
		// whiskers and caps
		line(channel, whiskerColor.getValue(row), new double[] { 0, q3, 0, high });
		line(channel, whiskerColor.getValue(row), new double[] { 0, q1, 0, low });
		line(channel, capColor.getValue(row), new double[] { -half / 2, high, half / 2, high });
		line(channel, capColor.getValue(row), new double[] { -half / 2, low, half / 2, low });
		// outliers
		for (int i = 1; i < v.length; i++) {
			if (v[i] < low || v[i] > high)
				line(channel, markerColor.getValue(row),
					new double[] { -m, v[i] - m, m, v[i] - m, m, v[i] + m, -m, v[i] + m, -m, v[i] - m });
		}
	}

	private static void line(Channel channel, java.awt.Color color, double[] xy) {
		channel.glColor(color);
		channel.glBegin(1);
		for (int i = 0; i + 1 < xy.length; i += 2)
			channel.glVertex(xy[i], xy[i + 1], 0.0);
		channel.glEnd();
	}
}
