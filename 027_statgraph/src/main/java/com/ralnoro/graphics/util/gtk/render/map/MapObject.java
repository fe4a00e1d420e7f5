/*
 * Draws coloured regions on a GL-style channel and answers picks on them. Regions are built lazily
 * into a cache, either from WKB multipolygons (which take precedence) or from consecutive X/Y
 * rows, and each geometry setter clears that cache. At each draw, three maps keyed by trimmed
 * region ID are rebuilt from the response rows: responses, highlight marks and cropped IDs.
 * colorOf and the empty and default colours then pick each region's fill and edge style. Hex WKB
 * input is read through a feature cache, and while holding that read waits until the hold is
 * released. A SpatialMap over the same cache serves selection and selection outlines through a
 * NetworkRoot tied to the current channel.
 */
package com.ralnoro.graphics.util.gtk.render.map;

import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.util.LinearRing;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.WKBPolygon;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.BooleanPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Statistic;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A region map drawn on a channel in map (data) coordinates. The regions come either from
 * embedded geometry (X, Y, an optional segment variable and an ID variable: consecutive rows
 * with one ID form a region, a change of segment starts a new ring) or from WKB multipolygons
 * whose IDs the map ID variable gives in the same order. Regions are coloured by the
 * response of the response row with the same ID: through a colour ramp (a gradient, or
 * classes when categorized), or through discrete colours for discrete values. Regions
 * without a response are drawn in the empty style.
 */
public class MapObject {

	private Channel channel;

	private NumericVariable xVariable, yVariable, segmentVariable;
	private StringVariable mapStringIDVariable;
	private StringVariable responseStringIDVariable;
	private NumericVariable colorVariable;
	private StringVariable colorStringVariable;
	private int statistic = Statistic.SUM;
	private List<WKBMultiPolygon> multiPolygons;

	private Color[] rampColors;
	private double[] rampValues;
	private boolean discrete = false;
	private boolean categorized = false;
	private Color[] discreteColors;
	private Object[] discreteValues;
	private boolean useChoroColorVariable = true;
	private boolean missingAsEmpty = true;

	private Color fillColor = new Color(0xB9CFE7);
	private Color defaultColor = Color.lightGray;
	private Color emptyColor = Color.white;
	private boolean edgesOn = true;
	private Color edgeColor = Color.black;
	private int edgeThickness = 1;
	private int edgePattern = 1;
	private boolean emptyEdgesOn = true;
	private Color emptyEdgeColor = Color.gray;
	private int emptyEdgeThickness = 1;
	private int emptyEdgePattern = 1;

	private VariableProcessor variableProcessor;
	/**
	 * Parallel lists: the pipe at an index goes with the tag at the same index.
	 */
	private final List<BooleanPipe> chPipes = new ArrayList<BooleanPipe>();
	private final List<Image> chTags = new ArrayList<Image>();

	/** A region: its ID and rings of (x, y) points. */
	static class Region {
		String id;
		List<double[]> rings = new ArrayList<double[]>();
	}

	/**
	 * Null means the regions are rebuilt on the next draw or bounding-box request.
	 */
	private List<Region> regions;

	// ------------------------------------------------------------ channel

	public void setChannel(Channel ch) {
		channel = ch;
	}

	public Channel getChannel() {
		return channel;
	}

	// ------------------------------------------------------------ geometry and data

	public void setXVariable(NumericVariable v) {
		xVariable = v;
		regions = null;
	}

	public void setYVariable(NumericVariable v) {
		yVariable = v;
		regions = null;
	}

	public void setSegmentVariable(NumericVariable v) {
		segmentVariable = v;
		regions = null;
	}

	/** The region ID of each geometry row (or of each multipolygon). */
	public void setMapStringIDVariable(StringVariable v) {
		// The string variable is kept on its own so that setMapIDVariable can reapply it and still
		// let it take precedence over the numeric IDs.
		mapStringIDs = v;
		// without string IDs, the formatted numeric IDs (setMapIDVariable) are used
		mapStringIDVariable = v != null ? v : mapNumericIDs;
		regions = null;
	}

	/** The region ID of each response row. */
	public void setResponseStringIDVariable(StringVariable v) {
		responseStringIDs = v;
		responseStringIDVariable = v != null ? v : responseNumericIDs;
		// The processor groups by this variable, so it is dropped and built again on its next
		// request.
		variableProcessor = null;
	}

	public StringVariable getResponseStringIDVariable() {
		return responseStringIDVariable;
	}

	public void setColorVariable(NumericVariable v) {
		colorVariable = v;
		variableProcessor = null;
	}

	public void setColorStringVariable(StringVariable v) {
		// Read directly by responses() at each draw, so there is no cache to clear.
		colorStringVariable = v;
	}

	public void setStatistic(int stat) {
		statistic = stat;
		variableProcessor = null;
	}

	public void setMultiPolygons(List<WKBMultiPolygon> polygons) {
		multiPolygons = polygons;
		regions = null;
	}

	/** Builds the regions again from the current geometry. */
	public void reCache() {
		// Rebuilds at once, whereas the setters only clear the cache for a lazy rebuild.
		regions = buildRegions();
	}

	/**
	 * The processor that groups the response rows by region ID and summarizes the colour
	 * response with the statistic.
	 */
	public VariableProcessor getVariableProcessor() {
		// Built lazily; the setters for the response IDs, the colour variable and the statistic
		// set it back to null.
		if (variableProcessor == null) {
			variableProcessor = new VariableProcessor();
			if (responseStringIDVariable != null)
				variableProcessor.addGroupVariable(responseStringIDVariable);
			if (colorVariable != null)
				variableProcessor.addVariable(colorVariable, statistic);
		}
		return variableProcessor;
	}

	/** Regions whose response rows the pipe marks get the tag. */
	public void addConditionalHighlighting(BooleanPipe pipe, Image tag) {
		chPipes.add(pipe);
		chTags.add(tag);
	}

	// ------------------------------------------------------------ colours

	public void setRampColors(Color[] c) {
		rampColors = c;
	}

	public Color[] getRampColors() {
		return rampColors;
	}

	public void setRampValues(double[] v) {
		rampValues = v;
	}

	public double[] getRampValues() {
		return rampValues;
	}

	public void setDiscrete(boolean b) {
		discrete = b;
	}

	/** Whether the ramp values are class breaks (a colour per class) rather than a gradient. */
	public void setCategorized(boolean b) {
		categorized = b;
	}

	public void setDiscreteColors(Color[] c) {
		discreteColors = c;
	}

	public void setDiscreteValues(Object[] v) {
		discreteValues = v;
	}

	/** Whether regions take their colour from the response (true) or all get the fill colour. */
	public void setUseChoroColorVariable(boolean b) {
		useChoroColorVariable = b;
	}

	/**
	 * Per response row: a non-zero value lets the row colour its region from the response; a
	 * zero (or missing) value leaves the region in the default colour (for example the OLAP
	 * rows above the leaf level). Null drops the flags.
	 */
	public void setUseChoroColorVariable(NumericVariable flags) {
		// Setting the flags also turns response colouring back on.
		choroFlags = flags;
		useChoroColorVariable = true;
	}

	private NumericVariable choroFlags;

	/** True when the row may colour its region (no flags, or a non-zero flag). */
	private boolean choroRow(int row) {
		if (choroFlags == null)
			return true;
		double f = number(choroFlags, row);
		// A missing value reads as NaN and counts like zero, so that row may not colour its
		// region.
		return !Double.isNaN(f) && f != 0;
	}

	/** Whether regions with a missing response are drawn empty (true) or in the default colour. */
	public void setMissingAsEmpty(boolean b) {
		missingAsEmpty = b;
	}

	public void setFillColor(Color c) {
		fillColor = c;
	}

	public void setDefaultColor(Color c) {
		defaultColor = c;
	}

	public Color getEmptyColor() {
		return emptyColor;
	}

	public void setEmptyColor(Color c) {
		emptyColor = c;
	}

	public void setEdgesOn(boolean b) {
		edgesOn = b;
	}

	public Color getEdgeColor() {
		return edgeColor;
	}

	public void setEdgeColor(Color c) {
		edgeColor = c;
	}

	/** One value per response row: zero where the row is cropped (not graphed). */
	private NumericVariable graphedVariable;
	/** 0..1: how transparent regions are drawn whose response rows are all cropped. */
	private double croppedTransparency;

	public void setGraphedVariable(NumericVariable v) {
		graphedVariable = v;
	}

	public void setCroppedTransparency(double t) {
		croppedTransparency = t;
	}

	/** The IDs of regions whose response rows are all cropped. */
	private java.util.HashSet<String> cropped() {
		java.util.HashSet<String> out = new java.util.HashSet<String>();
		// Without a connected graphed variable or response IDs, no region counts as cropped.
		if (graphedVariable == null || !graphedVariable.isConnected() || responseStringIDVariable == null)
			return out;
		java.util.HashSet<String> graphed = new java.util.HashSet<String>();
		int n = responseStringIDVariable.getValueCount();
		for (int i = 0; i < n; i++) {
			String id = text(responseStringIDVariable, i);
			if (id == null)
				continue;
			double g = number(graphedVariable, i);
			if (g == 0)
				out.add(id);
			else
				graphed.add(id);
		}
		// A region is cropped only when every row for it is zero. For rows "A" with 0 and "A" with
		// 1, A lands in both sets and is removed. A missing graphed value is NaN, which is not
		// equal to 0, so it counts as graphed.
		out.removeAll(graphed);
		return out;
	}

	private Color crop(Color c) {
		// Only the alpha changes: a transparency of 0.75 on alpha 255 gives (int)(0.25 * 255) =
		// 63.
		return c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) ((1 - croppedTransparency) * c.getAlpha()));
	}

	public void setEdgeThickness(int t) {
		edgeThickness = t;
	}

	public void setEdgePattern(int p) {
		edgePattern = p;
	}

	public boolean isEmptyEdgesOn() {
		return emptyEdgesOn;
	}

	public void setEmptyEdgesOn(boolean b) {
		emptyEdgesOn = b;
	}

	public Color getEmptyEdgeColor() {
		return emptyEdgeColor;
	}

	public void setEmptyEdgeColor(Color c) {
		emptyEdgeColor = c;
	}

	public int getEmptyEdgeThickness() {
		return emptyEdgeThickness;
	}

	public void setEmptyEdgeThickness(int t) {
		emptyEdgeThickness = t;
	}

	public int getEmptyEdgePattern() {
		return emptyEdgePattern;
	}

	public void setEmptyEdgePattern(int p) {
		emptyEdgePattern = p;
	}

	// ------------------------------------------------------------ building

	private static String text(StringVariable v, int row) {
		if (v == null)
			return null;
		try {
			// Values are trimmed, so map and response IDs match despite surrounding spaces. A
			// missing value gives null, and callers skip such rows.
			String s = v.value.getValue(row);
			return s == null ? null : s.trim();
		} catch (MissingValueException e) {
			return null;
		}
	}

	private static double number(NumericVariable v, int row) {
		if (v == null)
			return Double.NaN;
		try {
			return v.value.getValue(row);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	private List<Region> buildRegions() {
		List<Region> out = new ArrayList<Region>();
		if (multiPolygons != null) {
			for (int i = 0; i < multiPolygons.size(); i++) {
				WKBMultiPolygon mp = multiPolygons.get(i);
				Region r = new Region();
				// Multipolygon i takes its ID from row i of the map ID variable. Every ring of
				// every polygon becomes a ring of the region, and z is dropped.
				r.id = text(mapStringIDVariable, i);
				for (int p = 0; mp != null && mp.WKBPolygons != null && p < mp.WKBPolygons.length; p++) {
					WKBPolygon poly = mp.WKBPolygons[p];
					for (int k = 0; poly != null && poly.rings != null && k < poly.rings.length; k++) {
						LinearRing lr = poly.rings[k];
						if (lr == null || lr.points == null)
							continue;
						// Rings are stored flat as x0, y0, x1, y1, and so on.
						double[] xy = new double[lr.points.length * 2];
						for (int q = 0; q < lr.points.length; q++) {
							Vec3d pt = lr.points[q];
							xy[2 * q] = pt.x;
							xy[2 * q + 1] = pt.y;
						}
						r.rings.add(xy);
					}
				}
				out.add(r);
			}
			return out;
		}
		if (xVariable == null || yVariable == null)
			return out;
		// Rows past the shorter of X and Y are ignored.
		int n = Math.min(xVariable.getValueCount(), yVariable.getValueCount());
		Region cur = null;
		List<Double> ring = new ArrayList<Double>();
		double seg = Double.NaN;
		for (int i = 0; i < n; i++) {
			String id = text(mapStringIDVariable, i);
			double s = number(segmentVariable, i);
			double x = number(xVariable, i), y = number(yVariable, i);
			// A new region starts whenever the ID differs from the previous row's, counting null
			// against non-null. Non-adjacent rows with the same ID therefore make separate regions
			// that share that ID.
			boolean newRegion = cur == null || (id == null ? cur.id != null : !id.equals(cur.id));
			// NaN never equals itself, so two missing segment values are tested apart and count as
			// the same segment.
			boolean newRing = newRegion || (segmentVariable != null && !(s == seg || (Double.isNaN(s) && Double.isNaN(seg))));
			// A missing coordinate also ends the current ring, and that row adds no point.
			if (newRing || Double.isNaN(x) || Double.isNaN(y)) {
				close(cur, ring);
				ring.clear();
			}
			if (newRegion) {
				cur = new Region();
				cur.id = id;
				out.add(cur);
			}
			seg = s;
			if (!Double.isNaN(x) && !Double.isNaN(y)) {
				ring.add(x);
				ring.add(y);
			}
		}
		// Flushes the last ring, which no following row would close.
		close(cur, ring);
		return out;
	}

	private static void close(Region r, List<Double> ring) {
		// Rings of fewer than three points (six numbers) are dropped, as are points gathered
		// before any region exists.
		if (r == null || ring.size() < 6)
			return;
		double[] xy = new double[ring.size()];
		for (int i = 0; i < xy.length; i++)
			xy[i] = ring.get(i);
		r.rings.add(xy);
	}

	/** The response of each region ID, from the (summarized) response rows. */
	/** The response of a region whose rows may not colour it (see setUseChoroColorVariable). */
	private static final Object NEUTRAL = new Object();

	/**
	 * Insertion-ordered map from ID to response, read from the raw response rows. A later row for
	 * the same ID overwrites an earlier one, and rows with a missing value leave the entry
	 * unchanged. The colour string variable takes precedence over the numeric one.
	 */
	private HashMap<String, Object> responses() {
		HashMap<String, Object> m = new LinkedHashMap<String, Object>();
		if (responseStringIDVariable == null)
			return m;
		int n = responseStringIDVariable.getValueCount();
		for (int i = 0; i < n; i++) {
			String id = text(responseStringIDVariable, i);
			if (id == null)
				continue;
			// NEUTRAL is only put when the ID has no entry yet. A later colouring row replaces it,
			// but a flagged-off row after a value keeps the value.
			if (!choroRow(i)) {
				// a region of a row that may not colour keeps the default colour
				if (!m.containsKey(id))
					m.put(id, NEUTRAL);
				continue;
			}
			if (colorStringVariable != null) {
				String g = text(colorStringVariable, i);
				if (g != null)
					m.put(id, g);
			} else if (colorVariable != null) {
				double v = number(colorVariable, i);
				if (!Double.isNaN(v))
					m.put(id, v);
			}
		}
		return m;
	}

	/**
	 * An ID is marked when any pipe is true on any of its response rows; a missing pipe value
	 * leaves the row unmarked.
	 */
	private HashMap<String, Boolean> highlighted() {
		HashMap<String, Boolean> m = new HashMap<String, Boolean>();
		if (responseStringIDVariable == null || chPipes.isEmpty())
			return m;
		for (int i = 0; i < responseStringIDVariable.getValueCount(); i++) {
			String id = text(responseStringIDVariable, i);
			for (BooleanPipe p : chPipes) {
				try {
					if (id != null && p.getValue(i))
						m.put(id, Boolean.TRUE);
				} catch (MissingValueException e) {
					// not marked
				}
			}
		}
		return m;
	}

	/**
	 * The colour of a response: a discrete colour for a listed value, a class colour when
	 * categorized, else the ramp gradient. Null when there is no colour for it.
	 */
	Color colorOf(Object response) {
		if (response == null)
			return null;
		// A discrete value matches by equals, by trimmed text, or by numeric value, so Integer 2
		// matches Double 2.0. Colours cycle: with 3 colours, the fourth listed value gets colour
		// 0. No match gives null.
		if (discrete && discreteValues != null && discreteColors != null && discreteColors.length > 0) {
			for (int i = 0; i < discreteValues.length; i++) {
				Object dv = discreteValues[i];
				if (dv != null && (dv.equals(response) || dv.toString().trim().equals(response.toString().trim())
						|| (dv instanceof Number && response instanceof Number && ((Number) dv).doubleValue() == ((Number) response).doubleValue())))
					return discreteColors[i % discreteColors.length];
			}
			return null;
		}
		// Text responses, and a missing ramp, give the plain fill colour.
		if (!(response instanceof Number) || rampColors == null || rampColors.length == 0)
			return fillColor;
		double v = ((Number) response).doubleValue();
		double[] rv = rampValues;
		if (rv == null || rv.length == 0)
			return rampColors[0];
		if (categorized) {
			// classes between consecutive breaks; the top break closes the last class
			int k = 0;
			// There are rv.length - 1 classes, and values outside the breaks clamp to the end
			// classes. For breaks 0, 10, 20, 30, a value of 15 gives class 1, 35 gives class 2,
			// and -5 gives class 0.
			while (k < rv.length - 2 && v > rv[k + 1])
				k++;
			return rampColors[Math.min(k, rampColors.length - 1)];
		}
		if (rv.length != rampColors.length) {
			double lo = rv[0], hi = rv[rv.length - 1];
			double f = hi == lo ? 0 : (v - lo) / (hi - lo);
			// Uses the position between the first and last value, scaled over the colours and
			// rounded. For values 0 and 100 with five colours, a value of 60 gives 0.6 * 4 = 2.4,
			// which rounds to colour 2; values outside clamp.
			int k = (int) Math.max(0, Math.min(rampColors.length - 1, Math.round(f * (rampColors.length - 1))));
			return rampColors[k];
		}
		// With one colour per value, the colour is interpolated between the neighbouring pair,
		// alpha included. For values 0 and 10 in black and white, a value of 5 gives round(127.5)
		// = 128 grey. Values above the last get the last colour.
		if (v <= rv[0])
			return rampColors[0];
		for (int i = 1; i < rv.length; i++) {
			if (v <= rv[i]) {
				// Two equal break values give f = 1, which takes the upper colour.
				double f = rv[i] == rv[i - 1] ? 1 : (v - rv[i - 1]) / (rv[i] - rv[i - 1]);
				Color a = rampColors[i - 1], b = rampColors[i];
				return new Color((int) Math.round(a.getRed() + f * (b.getRed() - a.getRed())), (int) Math.round(a.getGreen() + f * (b.getGreen() - a.getGreen())),
						(int) Math.round(a.getBlue() + f * (b.getBlue() - a.getBlue())), (int) Math.round(a.getAlpha() + f * (b.getAlpha() - a.getAlpha())));
			}
		}
		return rampColors[rampColors.length - 1];
	}

	// ------------------------------------------------------------ drawing

	private void stroke(int thickness, int pattern) {
		channel.glLineWidth(Math.max(1, thickness));
		if (pattern > 1) {
			// The dash array becomes a 16-bit stipple: each entry is rounded to a count of at
			// least one bit, and even entries (dashes) set their bits while odd ones (gaps) leave
			// them clear. The array is read once and stops at 16 bits, so a dash array of 4, 2
			// gives 0x000F. An empty result falls back to solid.
			float[] dash = StrokeLineStyle.newStroke(30000 + pattern, 1f).getDashArray();
			int bits = 0, len = 0;
			for (int i = 0; dash != null && i < dash.length && len < 16; i++)
				for (int k = 0; k < Math.max(1, Math.round(dash[i])) && len < 16; k++, len++)
					if (i % 2 == 0)
						bits |= 1 << len;
			channel.glLineStipple(1, bits == 0 ? 0xFFFF : bits);
		} else {
			channel.glLineStipple(1, 0xFFFF);
		}
	}

	/**
	 * Draws every region: the fill, then the edges. The channel's transform maps map
	 * coordinates to the output.
	 */
	public void draw() {
		if (channel == null)
			return;
		if (regions == null)
			regions = buildRegions();
		HashMap<String, Object> resp = responses();
		HashMap<String, Boolean> marks = highlighted();
		java.util.Set<String> crops = cropped();
		// Colouring needs both the flag and a colour variable; otherwise regions get the fill or
		// empty colour.
		boolean colored = useChoroColorVariable && (colorVariable != null || colorStringVariable != null);
		// Saved so the channel's polygon mode can be restored after drawing.
		int savedMode = channel.getPolygonMode();
		for (Region r : regions) {
			Object value = r.id == null ? null : resp.get(r.id);
			boolean empty = false;
			Color fill;
			if (!colored) {
				// Without colouring, a region is empty only when response IDs exist, some
				// responses were read and its ID has none; otherwise it gets the fill colour.
				fill = responseStringIDVariable != null && !resp.isEmpty() && value == null && r.id != null && !resp.containsKey(r.id) ? emptyColor : fillColor;
				empty = fill == emptyColor && fill != fillColor;
			} else if (value == NEUTRAL) {
				fill = defaultColor;
			} else {
				fill = colorOf(value);
				if (fill == null) {
					// A region with no response at all is always empty. One whose response got no
					// colour, such as an unlisted discrete value, is empty only when
					// missingAsEmpty is on; otherwise it gets the default colour.
					empty = missingAsEmpty || value == null;
					fill = empty ? emptyColor : defaultColor;
				}
			}
			// Marked regions are brightened before cropping, so a cropped, marked region is both
			// lighter and more transparent.
			if (marks.containsKey(r.id) && fill != null)
				fill = fill.brighter();
			boolean isCropped = r.id != null && crops.contains(r.id);
			if (isCropped)
				fill = crop(fill);
			for (double[] ring : r.rings) {
				// Fully transparent fills are not drawn at all.
				if (fill != null && fill.getAlpha() > 0) {
					// mode 3 fills without an outline; the edges are drawn as lines below
					channel.glPolygonMode(3);
					channel.glColor(fill);
					channel.glBegin(2);
					for (int i = 0; i + 1 < ring.length; i += 2)
						channel.glVertex(ring[i], ring[i + 1]);
					channel.glEnd();
				}
			}
			// Empty regions take the empty edge switch, colour, thickness and pattern.
			boolean edges = empty ? emptyEdgesOn : edgesOn;
			if (!edges)
				continue;
			Color ec = empty ? emptyEdgeColor : edgeColor;
			if (isCropped)
				ec = crop(ec);
			if (ec == null)
				continue;
			stroke(empty ? emptyEdgeThickness : edgeThickness, empty ? emptyEdgePattern : edgePattern);
			channel.glColor(ec);
			for (double[] ring : r.rings) {
				channel.glBegin(1);
				for (int i = 0; i + 1 < ring.length; i += 2)
					channel.glVertex(ring[i], ring[i + 1]);
				// Repeats the first point so the outline is closed.
				channel.glVertex(ring[0], ring[1]);
				channel.glEnd();
			}
		}
		// Resets stipple and polygon mode so later drawing on the channel is not affected.
		channel.glLineStipple(1, 0xFFFF);
		channel.glPolygonMode(savedMode);
	}

	// ------------------------------------------------------------ regions from WKB, picking

	/*
	 * Regions may also come from a variable of hex-encoded polygons (one row per region, with
	 * the map ID variable giving the IDs in the same order). Those are read into a feature cache,
	 * projected from longitude and latitude when auto-projecting, and drawn as the regions. A
	 * SpatialMap over the same cache, in a network on the channel, answers picks: its value
	 * index is the response row, and its user data is handed to whoever picks.
	 */
	private final com.ralnoro.graphics.util.gtk.gl.SpatialFeatureCache featureCache = new com.ralnoro.graphics.util.gtk.gl.SpatialFeatureCache();
	private final com.ralnoro.graphics.util.gtk.gl.SpatialMap spatialMap = new com.ralnoro.graphics.util.gtk.gl.SpatialMap(featureCache);
	private com.ralnoro.graphics.util.gtk.gl.NetworkRoot networkRoot;
	private Channel networkChannel;
	private StringVariable wkbVariable;
	private NumericVariable selectionVariable;
	private boolean holding = false;
	private boolean featuresPending = false;

	/**
	 * The variable of hex-encoded region polygons. Setting the same variable again keeps the
	 * regions already read.
	 */
	public void setWkbVariable(StringVariable v) {
		// Only a different variable marks the regions for re-reading.
		if (v != wkbVariable)
			featuresPending = true;
		wkbVariable = v;
		if (!holding)
			cacheFeatures();
	}

	/**
	 * While holding, setting the WKB variable or auto-projection does not read the regions;
	 * releasing the hold (or asking for the bounding box) reads them once.
	 */
	public void setHolding(boolean b) {
		holding = b;
		if (!b)
			cacheFeatures();
	}

	/** Whether region coordinates are longitude and latitude, projected to spherical Mercator. */
	public void setAutoProject(boolean b) {
		// An unchanged setting returns early and does not re-read the regions.
		if (featureCache.isAutoProject() == b)
			return;
		featureCache.setAutoProject(b);
		featuresPending = true;
		if (!holding)
			cacheFeatures();
	}

	/** Numeric region IDs of the geometry rows; they are matched to responses by formatted value. */
	public void setMapIDVariable(NumericVariable v) {
		// Numeric IDs are wrapped as a string variable. Reapplying the stored string variable
		// keeps the string IDs in front when both are set.
		mapNumericIDs = v == null ? null : formatted(v);
		setMapStringIDVariable(mapStringIDs);
	}

	/** Numeric region IDs of the response rows; they are matched to regions by formatted value. */
	public void setResponseIDVariable(NumericVariable v) {
		responseNumericIDs = v == null ? null : formatted(v);
		setResponseStringIDVariable(responseStringIDs);
	}

	/** The string and the formatted numeric ID variables as set; the string ones win. */
	private StringVariable mapStringIDs, mapNumericIDs, responseStringIDs, responseNumericIDs;

	private static StringVariable formatted(NumericVariable v) {
		StringVariable s = new StringVariable();
		s.connectFrom(v);
		return s;
	}

	private void cacheFeatures() {
		// Reads only when something changed, and clears the flag first so each change is read
		// once.
		if (wkbVariable == null || !featuresPending)
			return;
		featuresPending = false;
		featureCache.wkb.connectFrom(wkbVariable.value);
		if (mapStringIDVariable != null)
			featureCache.stringID.connectFrom(mapStringIDVariable.value);
		else
			featureCache.stringID.disconnect();
		// The regions read become the multipolygons, and setMultiPolygons clears the region cache
		// so the next draw uses them.
		featureCache.cacheFeatures(channel);
		List<WKBMultiPolygon> list = new ArrayList<WKBMultiPolygon>();
		for (int i = 0; i < featureCache.getFeatureCount(); i++)
			list.add(featureCache.getFeature(i));
		setMultiPolygons(list);
	}

	/** Whether regions without a response row are also drawn (in the empty colours) when picking. */
	public void setAllFeaturesVisible(boolean b) {
		spatialMap.setAllFeaturesVisible(b);
	}

	/** Data handed to pickers as the picked element's user data (for example a probe). */
	public void setUserData(Object data) {
		spatialMap.setUserData(data);
	}

	/** One value per response row: non-zero where the region is selected. */
	public void setSelectionVariable(NumericVariable v) {
		selectionVariable = v;
	}

	public void setSelectionColor(Color c) {
		spatialMap.highlightColor.setValue(c);
	}

	/**
	 * The network holding the region element, on the current channel; picks on it report the
	 * response row as the value index.
	 */
	public com.ralnoro.graphics.util.gtk.gl.NetworkRoot getNetworkRoot() {
		if (channel == null)
			return null;
		// The network is built again when the channel changes; the one SpatialMap is reused in
		// each.
		if (networkRoot == null || networkChannel != channel) {
			networkRoot = new com.ralnoro.graphics.util.gtk.gl.NetworkRoot(channel);
			networkRoot.addElement(spatialMap);
			networkChannel = channel;
		}
		// IDs are reconnected on every call so picks follow the current response ID variable. The
		// highlight state is reset so an ordinary draw or pick is not limited to selected regions.
		if (responseStringIDVariable != null)
			spatialMap.stringID.connectFrom(responseStringIDVariable.value);
		else
			spatialMap.stringID.disconnect();
		spatialMap.highlightOn.setValue(false);
		spatialMap.setOnlyDrawHighlightedRegions(false);
		return networkRoot;
	}

	/**
	 * The regions under a rectangle in pixels, as SelectResults whose value index is the
	 * response row; null without a channel.
	 */
	public java.util.Vector getSelectResults(java.awt.Rectangle r) {
		com.ralnoro.graphics.util.gtk.gl.NetworkRoot root = getNetworkRoot();
		if (root == null)
			return null;
		return root.select(r.x, r.y, r.width, r.height, true, true);
	}

	/** Outlines the regions of the selected response rows in the selection colour. */
	public void drawSelections() {
		com.ralnoro.graphics.util.gtk.gl.NetworkRoot root = getNetworkRoot();
		if (root == null || selectionVariable == null || !selectionVariable.isConnected())
			return;
		// The highlight is bound to the selection only for this draw, then reset, because the
		// SpatialMap is shared with picking.
		spatialMap.highlightOn.connectFrom(selectionVariable.value);
		spatialMap.setOnlyDrawHighlightedRegions(true);
		root.draw();
		spatialMap.highlightOn.setValue(false);
		spatialMap.setOnlyDrawHighlightedRegions(false);
	}

	/** The box around all region points (in drawing coordinates), or null without regions. */
	public com.ralnoro.graphics.util.BoundingBox getBoundingBox() {
		// Reads pending regions even while holding, so the box reflects the current geometry.
		cacheFeatures();
		if (regions == null)
			regions = buildRegions();
		com.ralnoro.graphics.util.BoundingBox box = null;
		for (Region r : regions) {
			for (double[] ring : r.rings) {
				for (int i = 0; i + 1 < ring.length; i += 2) {
					// The first point seeds a zero-size box, and later points widen it. Without
					// any points the result stays null.
					if (box == null) {
						box = new com.ralnoro.graphics.util.BoundingBox();
						box.setCenter(ring[i], ring[i + 1], 0);
						box.setSize(0, 0, 0);
					} else {
						box.union(new Vec3d(ring[i], ring[i + 1], 0));
					}
				}
			}
		}
		return box;
	}
}
