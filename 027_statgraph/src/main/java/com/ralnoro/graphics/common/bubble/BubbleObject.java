/*
 * Turns x, y, size and optional colour, selection and label variables into scene-graph elements
 * for a bubble plot, and supplies its legend entries. Callers set the variables and attributes,
 * attach a channel with setChannel, then call connectNetwork. That call recomputes the automatic
 * size range, fills per-row vectors, and rebuilds the bubble, label and selection-ring elements.
 * draw, select and drawSelections render whatever the last connect built. getRadius reads the
 * automatic range left by connectNetwork, so before any connect, with no explicit range, every
 * radius comes out at the maximum.
 */
package com.ralnoro.graphics.common.bubble;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Ellipse;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A bubble plot: one circle per observation at (x, y) whose size shows a third variable. The
 * circles are one vector-valued {@link Ellipse} in a {@link NetworkRoot}; data labels are one
 * {@link RasterLabel}. Rows with a missing x, y or size get radius 0, so the element index of a
 * bubble is always its data row (probes and selections rely on this).
 * <p>
 * Sizes: the radius runs from {@link #getMinBubbleSize()} to {@link #getMaxBubbleSize()}
 * (pixels before the DPI factor). With a relative scale (the default) the smallest size value
 * gets the minimum radius and the largest the maximum (relativeScaleType 1, linear); with
 * relativeScaleType 2 (proportional) or without a relative scale, sizes are measured from 0,
 * so 0 has no bubble and the largest absolute size (or sizeThresholdMax) gets the maximum.
 * Scale 1 (the default) makes the bubble area follow the size, scale 2 the radius.
 */
public class BubbleObject {

	/** Bubble area follows the size value. */
	public static final int SCALE_AREA = 1;
	/** Bubble radius follows the size value. */
	public static final int SCALE_RADIUS = 2;

	/**
	 * relativeScaleType values; setRelativeScaleType turns anything else into RELATIVE_LINEAR.
	 */
	public static final int RELATIVE_LINEAR = 1;
	public static final int RELATIVE_PROPORTIONAL = 2;

	/** Data label positions 1..9: top-left, top, top-right, left, centre, right, bottom-left, bottom, bottom-right. */
	public static final int LABEL_CENTER = 5;

	protected Variable xVar, yVar, colorVar, dataLabelVar;
	protected NumericVariable sizeVar, indexVar, selectionVar;
	/**
	 * Explicit size range. NaN takes that end from the data through autoSizeMin or autoSizeMax.
	 */
	protected double sizeMin = Double.NaN, sizeMax = Double.NaN;
	/**
	 * Set by connectNetwork from the finite size values, only for ends not given explicitly; NaN
	 * when no size is finite.
	 */
	private double autoSizeMin = Double.NaN, autoSizeMax = Double.NaN;
	/**
	 * Sizes above this are clipped before scaling; NaN means no threshold.
	 */
	protected double sizeThresholdMax = Double.NaN;
	/**
	 * Radii in pixels before the DPI factor.
	 */
	protected double minBubbleSize = 7, maxBubbleSize = 21;
	protected int scale = SCALE_AREA;
	protected boolean relativeScale = true;
	protected int relativeScaleType = RELATIVE_LINEAR;

	protected boolean filled = true, outlined = true, fillPatterned = false;
	protected FillAttrs fillAttrs = new FillAttrs(new Color(0x6F7EB3), -1);
	protected LineAttrs outlineAttrs = new LineAttrs();
	protected FillPatternAttrs fillPatternAttrs = new FillPatternAttrs();
	protected TextAttrs dataLabelAttrs = new TextAttrs();
	/**
	 * When an override flag is on, the attribute value wins over per-row mapping through the
	 * colour variable.
	 */
	protected boolean fillColorOverride, outlineColorOverride, outlinePatternOverride;
	protected boolean fillPatternOverride, fillPatternColorOverride, dataLabelColorOverride;
	protected StringToNumberMapper fillPatternMapper, fillPatternWidthMapper;
	protected ColorMapper fillPatternColorMapper;

	protected int dataLabelPosition = LABEL_CENTER;
	protected boolean dataLabelSplit;
	protected char[] dataLabelSplitChar;
	protected boolean dataLabelSplitCharDrop = true;
	protected int dataLabelSplitJustify = 1;
	/**
	 * Pre-split labels and their widths; getPreferredInnerMargin uses the widths and the maximum
	 * height.
	 */
	protected StringVector splitDataLabel;
	protected NumericVector splitDataLabelWidth;
	protected double splitDataLabelMaximumHeight;

	protected Image skin;
	protected int skinType;
	protected Image[] pixelBenderImages, legendPixelBenderImages;
	/**
	 * Multiplies every pixel size: radii, outline width, label offset, font size and margins.
	 * setDPIScaleFactor keeps it positive.
	 */
	protected float dpiScaleFactor = 1f;
	protected double stippleScaleFactor = 1;

	protected NetworkRoot networkRoot;
	/**
	 * A separate root, so drawSelections can draw the selection rings apart from the bubbles and
	 * labels.
	 */
	protected NetworkRoot selectionRoot;
	protected Ellipse ellipse;
	protected Ellipse selectionEllipse;
	protected RasterLabel labels;

	public BubbleObject() {
		outlineAttrs.setColor(Color.black);
		outlineAttrs.setWidth(1);
		fillPatternAttrs.setColor(Color.black);
		dataLabelAttrs.setFont(new Font("SansSerif", Font.PLAIN, 10));
		dataLabelAttrs.setColor(Color.black);
	}

	// ------------------------------------------------------------ variables

	public void setXVar(Variable v) {
		xVar = v;
	}

	public Variable getXVar() {
		return xVar;
	}

	public void setYVar(Variable v) {
		yVar = v;
	}

	public Variable getYVar() {
		return yVar;
	}

	public void setSizeVar(NumericVariable v) {
		sizeVar = v;
	}

	public NumericVariable getSizeVar() {
		return sizeVar;
	}

	public void setColorVar(Variable v) {
		colorVar = v;
	}

	public Variable getColorVar() {
		return colorVar;
	}

	public void setIndexVar(NumericVariable v) {
		indexVar = v;
	}

	public NumericVariable getIndexVar() {
		return indexVar;
	}

	public void setDataLabelVar(Variable v) {
		dataLabelVar = v;
	}

	public Variable getDataLabelVar() {
		return dataLabelVar;
	}

	/** Rows whose value here is non-zero are drawn again by {@link #drawSelections()}. */
	public void setSelectionVar(NumericVariable v) {
		selectionVar = v;
	}

	// ------------------------------------------------------------ sizes

	public void setSizeMin(double v) {
		sizeMin = v;
	}

	public double getSizeMin() {
		return sizeMin;
	}

	public void setSizeMax(double v) {
		sizeMax = v;
	}

	public double getSizeMax() {
		return sizeMax;
	}

	public void setSizeThresholdMax(double v) {
		sizeThresholdMax = v;
	}

	public double getSizeThresholdMax() {
		return sizeThresholdMax;
	}

	public double getMinBubbleSize() {
		return minBubbleSize;
	}

	public void setMinBubbleSize(double s) {
		minBubbleSize = s;
	}

	public double getMaxBubbleSize() {
		return maxBubbleSize;
	}

	public void setMaxBubbleSize(double s) {
		maxBubbleSize = s;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(int s) {
		// Any value other than SCALE_RADIUS falls back to SCALE_AREA.
		scale = s == SCALE_RADIUS ? SCALE_RADIUS : SCALE_AREA;
	}

	public boolean isRelativeScale() {
		return relativeScale;
	}

	public void setRelativeScale(boolean b) {
		relativeScale = b;
	}

	public int getRelativeScaleType() {
		return relativeScaleType;
	}

	public void setRelativeScaleType(int t) {
		relativeScaleType = t == RELATIVE_PROPORTIONAL ? RELATIVE_PROPORTIONAL : RELATIVE_LINEAR;
	}

	/**
	 * The radius in pixels (DPI factor applied) of a bubble of the given size; NaN for a missing
	 * size.
	 */
	public double getRadius(double size) {
		if (Double.isNaN(size))
			return Double.NaN;
		// Radii scale with DPI; the defaults 7 and 21 become 14 and 42 at factor 2.
		double rmin = minBubbleSize * dpiScaleFactor, rmax = maxBubbleSize * dpiScaleFactor;
		boolean hasThreshold = !Double.isNaN(sizeThresholdMax);
		if (hasThreshold && size > sizeThresholdMax)
			size = sizeThresholdMax;
		// An explicit range wins at each end. The threshold also caps the top of the range, so a
		// clipped size still reaches the maximum radius.
		double lo = Double.isNaN(sizeMin) ? autoSizeMin : sizeMin, hi = Double.isNaN(sizeMax) ? autoSizeMax : sizeMax;
		if (hasThreshold && hi > sizeThresholdMax)
			hi = sizeThresholdMax;
		if (relativeScale && relativeScaleType == RELATIVE_LINEAR) {
			// t places the size within lo..hi, clamped to 0..1; an unknown or empty range gives t
			// = 1. For example, lo 10, hi 50 and size 30 give t = 0.5.
			double t = (Double.isNaN(lo) || Double.isNaN(hi) || hi <= lo) ? 1 : (size - lo) / (hi - lo);
			t = Math.max(0, Math.min(1, t));
			if (scale == SCALE_RADIUS)
				return rmin + t * (rmax - rmin);
			// Area scaling interpolates the squared radius, so area grows linearly with t. With
			// rmin 7, rmax 21 and t 0.5, the radius is sqrt(49 + 0.5·392) = sqrt(245) ≈ 15.65,
			// against 14 for radius scaling.
			return Math.sqrt(rmin * rmin + t * (rmax * rmax - rmin * rmin));
		}
		// measured from zero
		double top;
		// The reference top is the absolute threshold when the scale is relative, otherwise the
		// larger magnitude of lo and hi.
		if (relativeScale && hasThreshold)
			top = Math.abs(sizeThresholdMax);
		else
			top = Math.max(Double.isNaN(lo) ? 0 : Math.abs(lo), Double.isNaN(hi) ? 0 : Math.abs(hi));
		// Relative (proportional) scaling treats negative sizes as 0, which gives no bubble;
		// absolute scaling uses the magnitude, so -8 draws like 8.
		double v = relativeScale ? Math.max(0, size) : Math.abs(size);
		double t = top <= 0 ? 1 : Math.min(1, v / top);
		// No minimum radius applies here. For example, top 100 and size 25 give t 0.25, so the
		// radius is 0.25·rmax with radius scaling and 0.5·rmax with area scaling.
		return scale == SCALE_RADIUS ? t * rmax : Math.sqrt(t) * rmax;
	}

	/**
	 * The bubbles reach past their centres by up to the maximum radius; that room is asked for
	 * through {@link #getPreferredInnerMargin()}, so the data range itself is left as it is.
	 */
	public DataRange adjustRange(DataRange range, byte dim) {
		return range;
	}

	// ------------------------------------------------------------ display

	/**
	 * "standard" (fill and outline), "all" (also fill patterns) or a list of fill, outline and
	 * fillpattern, separated by blanks, commas or brackets.
	 */
	public void setDisplayMode(String mode) {
		if (mode == null)
			return;
		// Case and surrounding blanks are ignored.
		String m = mode.trim().toLowerCase();
		if (m.equals("standard")) {
			filled = outlined = true;
			fillPatterned = false;
			return;
		}
		if (m.equals("all")) {
			filled = outlined = fillPatterned = true;
			return;
		}
		// A list starts with all three flags off and ignores unknown words. For example, "(fill,
		// fillpattern)" turns on fill and pattern but not the outline.
		filled = outlined = fillPatterned = false;
		for (String t : m.split("[\\s,()]+")) {
			if (t.equals("fill"))
				filled = true;
			else if (t.equals("outline"))
				outlined = true;
			else if (t.equals("fillpattern"))
				fillPatterned = true;
		}
		// A list with no known word still turns on the outline, so the bubbles are drawn in some
		// form.
		if (!filled && !outlined && !fillPatterned)
			outlined = true;
	}

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean b) {
		filled = b;
	}

	public boolean isOutlined() {
		return outlined;
	}

	public void setOutlined(boolean b) {
		outlined = b;
	}

	public boolean isFillPatterned() {
		return fillPatterned;
	}

	public void setFillPatterned(boolean b) {
		fillPatterned = b;
	}

	public FillAttrs getFillAttrs() {
		return fillAttrs;
	}

	public void setFillAttrs(FillAttrs fa) {
		// A null argument keeps the current attributes, so the getter keeps returning a usable
		// object; the same holds for the other attribute setters.
		if (fa != null)
			fillAttrs = fa;
	}

	public LineAttrs getOutlineAttrs() {
		return outlineAttrs;
	}

	public void setOutlineAttrs(LineAttrs la) {
		if (la != null)
			outlineAttrs = la;
	}

	public FillPatternAttrs getFillPatternAttrs() {
		return fillPatternAttrs;
	}

	public void setFillPatternAttrs(FillPatternAttrs fpa) {
		if (fpa != null)
			fillPatternAttrs = fpa;
	}

	public TextAttrs getDataLabelAttrs() {
		return dataLabelAttrs;
	}

	public void setDataLabelAttrs(TextAttrs ta) {
		if (ta != null)
			dataLabelAttrs = ta;
	}

	public boolean isFillColorOverride() {
		return fillColorOverride;
	}

	public void setFillColorOverride(boolean b) {
		fillColorOverride = b;
	}

	public boolean isOutlineColorOverride() {
		return outlineColorOverride;
	}

	public void setOutlineColorOverride(boolean b) {
		outlineColorOverride = b;
	}

	public boolean isOutlinePatternOverride() {
		return outlinePatternOverride;
	}

	public void setOutlinePatternOverride(boolean b) {
		outlinePatternOverride = b;
	}

	public boolean isFillPatternOverride() {
		return fillPatternOverride;
	}

	public void setFillPatternOverride(boolean b) {
		fillPatternOverride = b;
	}

	public boolean isFillPatternColorOverride() {
		return fillPatternColorOverride;
	}

	public void setFillPatternColorOverride(boolean b) {
		fillPatternColorOverride = b;
	}

	public boolean isDataLabelColorOverride() {
		return dataLabelColorOverride;
	}

	/** (The spelling is the callers'.) */
	public void setDataLabelColorOverrride(boolean b) {
		dataLabelColorOverride = b;
	}

	public void setFillPatternMapper(StringToNumberMapper m) {
		fillPatternMapper = m;
	}

	public void setFillPatternWidthMapper(StringToNumberMapper m) {
		fillPatternWidthMapper = m;
	}

	public void setFillPatternColorMapper(ColorMapper m) {
		fillPatternColorMapper = m;
	}

	// ------------------------------------------------------------ data labels

	public int getDataLabelPosition() {
		return dataLabelPosition;
	}

	public void setDataLabelPosition(int p) {
		// Positions outside 1..9 fall back to the centre.
		dataLabelPosition = p >= 1 && p <= 9 ? p : LABEL_CENTER;
	}

	public boolean isDataLabelSplit() {
		return dataLabelSplit;
	}

	public void setDataLabelSplit(boolean b) {
		dataLabelSplit = b;
	}

	public char[] getDataLabelSplitChar() {
		return dataLabelSplitChar;
	}

	public void setDataLabelSplitChar(char[] c) {
		dataLabelSplitChar = c;
	}

	public boolean isDataLabelSplitCharDrop() {
		return dataLabelSplitCharDrop;
	}

	public void setDataLabelSplitCharDrop(boolean b) {
		dataLabelSplitCharDrop = b;
	}

	public int getDataLabelSplitJustify() {
		return dataLabelSplitJustify;
	}

	public void setDataLabelSplitJustify(int j) {
		dataLabelSplitJustify = j;
	}

	/** Labels already split into lines (joined with '\n'), one per row; used instead of the label variable. */
	public void setSplitDataLabel(StringVector v) {
		splitDataLabel = v;
	}

	public void setSplitDataLabelWidth(NumericVector v) {
		splitDataLabelWidth = v;
	}

	public void setSplitDataLabelMaximumHeight(double h) {
		splitDataLabelMaximumHeight = h;
	}

	// ------------------------------------------------------------ skins and scale factors

	public Image getSkin() {
		return skin;
	}

	public void setSkin(Image img) {
		skin = img;
	}

	public int getSkinType() {
		return skinType;
	}

	public void setSkinType(int t) {
		skinType = t;
	}

	public Image[] getPixelBenderImages() {
		return pixelBenderImages;
	}

	public void setPixelBenderImages(Image[] images) {
		pixelBenderImages = images;
	}

	public Image[] getLegendPixelBenderImages() {
		return legendPixelBenderImages;
	}

	public void setLegendPixelBenderImages(Image[] images) {
		legendPixelBenderImages = images;
	}

	public float getDPIScaleFactor() {
		return dpiScaleFactor;
	}

	public void setDPIScaleFactor(float f) {
		dpiScaleFactor = f > 0 ? f : 1f;
	}

	public void setStippleScaleFactor(double f) {
		stippleScaleFactor = f > 0 ? f : 1;
	}

	// ------------------------------------------------------------ network

	public void setChannel(Channel channel) {
		// Both roots are replaced, which drops any elements from an earlier connect;
		// connectNetwork must run again before draw shows bubbles.
		networkRoot = new NetworkRoot(channel);
		selectionRoot = new NetworkRoot(channel);
	}

	public Channel getChannel() {
		return networkRoot == null ? null : networkRoot.getChannel();
	}

	public NetworkRoot getNetworkRoot() {
		return networkRoot;
	}

	/** The bubbles of the last connect (null before). */
	public Ellipse getEllipseElement() {
		return ellipse;
	}

	public RasterLabel getDataLabelElement() {
		return labels;
	}

	private int rowCount() {
		// The row count is the length of the shortest of x, y and size. It is called only from
		// connectNetwork, after that method has checked all three are non-null.
		int n = Integer.MAX_VALUE;
		for (Variable v : new Variable[] { xVar, yVar, sizeVar })
			n = Math.min(n, v.getValueCount());
		return n == Integer.MAX_VALUE ? 0 : n;
	}

	/**
	 * Non-numeric variables and missing values both read as NaN, which the callers treat as
	 * missing.
	 */
	protected static double number(Variable v, int row) {
		if (!(v instanceof NumericVariable))
			return Double.NaN;
		try {
			return ((NumericVariable) v).value.getValue(row);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	/**
	 * Returns the formatted value, so group keys match the displayed text; a missing value gives
	 * null.
	 */
	protected static String text(Variable v, int row) {
		try {
			if (v instanceof StringVariable)
				return ((StringVariable) v).formattedValue.getValue(row);
			if (v instanceof NumericVariable)
				return ((NumericVariable) v).formattedValue.getValue(row);
		} catch (MissingValueException e) {
			return null;
		}
		return null;
	}

	/**
	 * Trimmed key for per-group colour and line-style lookups, matching the trimmed keys built in
	 * getLegendItems.
	 */
	private static String key(Variable v, int row) {
		String s = text(v, row);
		return s == null ? null : s.trim();
	}

	/** An output coordinate through a continuous or a discrete position map; NaN when unmapped. */
	protected static double position(NumericMap map, Variable v, int row) {
		try {
			if (map instanceof ContinuousRangeToNumericMap) {
				double d = number(v, row);
				return Double.isNaN(d) ? Double.NaN : ((ContinuousRangeToNumericMap) map).getValue(d);
			}
			if (map instanceof StringToNumericMap) {
				// A string variable is looked up by its raw value; other kinds use their formatted
				// text.
				String s = v instanceof StringVariable ? ((StringVariable) v).value.getValue(row) : text(v, row);
				return s == null ? Double.NaN : ((StringToNumericMap) map).getValue(s);
			}
		} catch (MissingValueException e) {
			return Double.NaN;
		}
		return Double.NaN;
	}

	/** Folds a transparency (0 opaque .. 1 clear; negative = none) into a colour. */
	protected static Color transparent(Color c, double t) {
		if (c == null || t <= 0 || Double.isNaN(t))
			return c;
		// Scales the existing alpha, with values of t above 1 treated as 1. For example, alpha 255
		// and transparency 0.3 give round(178.5) = 179.
		int a = (int) Math.round(c.getAlpha() * (1 - Math.min(1, t)));
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
	}

	/**
	 * Continuous maps read the numeric colour value and discrete maps the trimmed text. A missing
	 * value gets the map's missing replacement, and a null map or any other map type gives null.
	 */
	private Color mapColor(ColorMap map, int row) {
		if (map instanceof ContinuousRangeToColorMap) {
			double d = number(colorVar, row);
			return Double.isNaN(d) ? map.getMissingReplacement() : ((ContinuousRangeToColorMap) map).getValue(d);
		}
		if (map instanceof StringToColorMap) {
			String k = key(colorVar, row);
			return k == null ? map.getMissingReplacement() : ((StringToColorMap) map).getValue(k);
		}
		return null;
	}

	/**
	 * Lookup order is the range mapper for a non-missing numeric value, then the discrete mapper
	 * by key, then the colour map. With the override on, no colour variable, or all three null,
	 * the fill attribute colour is used with its own transparency.
	 */
	protected Color fillColor(int row, ColorMap map, RangeAttrMapper ram, DiscreteAttrMapper dam) {
		Color c = null;
		if (!fillColorOverride && colorVar != null) {
			if (ram != null && colorVar instanceof NumericVariable && !Double.isNaN(number(colorVar, row)))
				c = ram.getRangeColorMapper().getMappedColor(number(colorVar, row));
			if (c == null && dam != null && key(colorVar, row) != null)
				c = dam.getFillColor(key(colorVar, row));
			if (c == null)
				c = mapColor(map, row);
		}
		return c != null ? c : transparent(fillAttrs.getColor(), fillAttrs.getTransparency());
	}

	protected Color outlineColor(int row, ColorMap map, RangeAttrMapper ram, DiscreteAttrMapper dam) {
		Color c = null;
		if (!outlineColorOverride && colorVar != null) {
			// The range mapper colours outlines only when bubbles are unfilled; filled bubbles let
			// outlines fall through to the discrete mapper or the map.
			if (ram != null && !filled && colorVar instanceof NumericVariable && !Double.isNaN(number(colorVar, row)))
				c = ram.getRangeColorMapper().getMappedColor(number(colorVar, row));
			if (c == null && dam != null && key(colorVar, row) != null)
				c = dam.getLineColor(key(colorVar, row));
			if (c == null)
				c = mapColor(map, row);
		}
		// The fallback outline colour is returned without applying any transparency.
		return c != null ? c : outlineAttrs.getColor();
	}

	/**
	 * A per-group pattern is used only when the stored value is a Number; otherwise the outline
	 * attribute's pattern applies.
	 */
	private int linePattern(int row, HashMap lineStyles) {
		if (!outlinePatternOverride && lineStyles != null && colorVar != null) {
			Object p = lineStyles.get(key(colorVar, row));
			if (p instanceof Number)
				return ((Number) p).intValue();
		}
		return outlineAttrs.getLinePattern();
	}

	/**
	 * Builds the bubbles, in output coordinates of the two position maps, coloured through the
	 * attribute mappers or colour maps. Returns false when there is nothing to draw with.
	 */
	public boolean connectNetwork(NumericMap xmap, NumericMap ymap, ColorMap fillColorMap, ColorMap outlineColorMap,
			ColorMap dataLabelColorMap, RangeAttrMapper rangeAttrMapper, DiscreteAttrMapper discreteAttrMapper,
			HashMap lineStyles, Probe probe) {
		// Needs a channel (from setChannel), both position maps, and the x, y and size variables;
		// otherwise nothing is rebuilt.
		if (networkRoot == null || xmap == null || ymap == null || xVar == null || yVar == null || sizeVar == null)
			return false;
		// Continuous colour maps are initialised before any lookup in this pass.
		for (ColorMap m : new ColorMap[] { fillColorMap, outlineColorMap, dataLabelColorMap })
			if (m instanceof ContinuousRangeToColorMap)
				((ContinuousRangeToColorMap) m).init(new AInitAction());
		// The automatic range is reset on every connect so it follows the current size data, and
		// it is filled only for ends not fixed. For example, sizes 3, NaN and 12 with sizeMax set
		// give autoSizeMin 3 and leave autoSizeMax NaN.
		autoSizeMin = autoSizeMax = Double.NaN;
		if (Double.isNaN(sizeMin) || Double.isNaN(sizeMax)) {
			double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
			for (int i = 0; i < sizeVar.getValueCount(); i++) {
				double s = number(sizeVar, i);
				if (!Double.isNaN(s)) {
					lo = Math.min(lo, s);
					hi = Math.max(hi, s);
				}
			}
			// lo <= hi fails only when no size value was finite, which leaves both automatic ends
			// NaN.
			if (Double.isNaN(sizeMin) && lo <= hi)
				autoSizeMin = lo;
			if (Double.isNaN(sizeMax) && lo <= hi)
				autoSizeMax = hi;
		}
		int n = rowCount();
		NumericVector xs = new NumericVector(), ys = new NumericVector(), rs = new NumericVector();
		ColorVector fills = new ColorVector(), edges = new ColorVector(), patternColors = new ColorVector();
		NumericVector stipples = new NumericVector(), factors = new NumericVector(), patterns = new NumericVector();
		NumericVector lx = new NumericVector(), ly = new NumericVector();
		StringVector ls = new StringVector();
		ColorVector lc = new ColorVector();
		NumericVector sx = new NumericVector(), sy = new NumericVector(), sr = new NumericVector();
		// The outline is at least 1 pixel wide before the DPI factor.
		double lineWidth = Math.max(1, outlineAttrs.getWidth()) * dpiScaleFactor;
		// Positions 1..9 form a 3 by 3 grid: col 0..2 runs left to right and rowPos 0..2 runs top
		// to bottom. For example, 6 (right) gives col 2 and rowPos 1.
		int col = (dataLabelPosition - 1) % 3, rowPos = (dataLabelPosition - 1) / 3;
		for (int i = 0; i < n; i++) {
			double x = position(xmap, xVar, i), y = position(ymap, yVar, i), r = getRadius(number(sizeVar, i));
			boolean ok = !Double.isNaN(x) && !Double.isNaN(y) && !Double.isNaN(r);
			// Zeroing a row instead of skipping it keeps every per-row bubble vector exactly n
			// long.
			if (!ok) {
				x = y = r = 0;
			}
			xs.addValue(x);
			ys.addValue(y);
			rs.addValue(r);
			fills.addValue(fillColor(i, fillColorMap, rangeAttrMapper, discreteAttrMapper));
			edges.addValue(outlineColor(i, outlineColorMap, rangeAttrMapper, discreteAttrMapper));
			int lp = linePattern(i, lineStyles);
			// Only patterns above 1 with a positive stipple factor get that factor's stipple; all
			// other rows get factor 0.
			int f = lp > 1 ? SASLinePatterns.getSASStippleFactor(lp) : 0;
			stipples.addValue(f > 0 ? SASLinePatterns.getSASStipplePattern(lp) : 0xFFFF);
			factors.addValue(f);
			Color pc = fillPatternAttrs.getColor();
			// A missing value in the mapper keeps the attribute colour, and a null colour becomes
			// black.
			if (!fillPatternColorOverride && fillPatternColorMapper != null) {
				try {
					pc = fillPatternColorMapper.getValue(i);
				} catch (MissingValueException e) {
					// keep the attribute colour
				}
			}
			patternColors.addValue(pc != null ? pc : Color.black);
			double fp = fillPatternAttrs.getPattern();
			if (!fillPatternOverride && fillPatternMapper != null) {
				try {
					fp = fillPatternMapper.getValue(i);
				} catch (MissingValueException e) {
					// keep the attribute pattern
				}
			}
			patterns.addValue(fp);
			// NaN compares unequal to 0, hence the separate NaN test. The ring vectors hold only
			// selected, drawable rows, so their indices are not data rows.
			if (ok && selectionVar != null && number(selectionVar, i) != 0 && !Double.isNaN(number(selectionVar, i))) {
				sx.addValue(x);
				sy.addValue(y);
				sr.addValue(r);
			}
			if (ok && (dataLabelVar != null || splitDataLabel != null)) {
				String s = null;
				// Pre-split labels win for the rows they cover; later rows fall back to the label
				// variable.
				if (splitDataLabel != null && i < splitDataLabel.getValueCount()) {
					try {
						s = splitDataLabel.getValue(i);
					} catch (MissingValueException e) {
						s = null;
					}
				} else
					s = text(dataLabelVar, i);
				if (s != null && s.trim().length() > 0) {
					// Labels sit the radius plus 2 pixels from the centre in the chosen direction.
					// For example, position 3 with r 10 at DPI 1 gives col 2 and rowPos 0, so the
					// label goes to x + 12, y + 12.
					double off = r + 2 * dpiScaleFactor;
					lx.addValue(x + (col - 1) * off);
					ly.addValue(y - (rowPos - 1) * off);
					ls.addValue(s.trim());
					Color c = dataLabelAttrs.getColor();
					// Mapped label colours lose their alpha, so labels stay opaque.
					if (!dataLabelColorOverride && dataLabelColorMap != null && colorVar != null) {
						Color m = mapColor(dataLabelColorMap, i);
						if (m != null)
							c = new Color(m.getRed(), m.getGreen(), m.getBlue());
					}
					lc.addValue(c != null ? c : Color.black);
				}
			}
		}
		// Old elements are discarded first, so repeated connects don't stack bubbles.
		networkRoot.removeAllElements();
		selectionRoot.removeAllElements();
		ellipse = new Ellipse();
		ellipse.transform.translateX.connectFrom(xs);
		ellipse.transform.translateY.connectFrom(ys);
		ellipse.xRadius.connectFrom(rs);
		// Both radii take the same vector, so the bubbles stay circular.
		ellipse.yRadius.connectFrom(rs);
		ellipse.fillOn.setValue(filled);
		ellipse.edgeOn.setValue(outlined);
		ellipse.color.connectFrom(fills);
		ellipse.edgeColor.connectFrom(edges);
		ellipse.lineWidth.setValue(lineWidth);
		ellipse.stipplePattern.connectFrom(stipples);
		ellipse.stippleFactor.connectFrom(factors);
		ellipse.setStippleScaleFactor(stippleScaleFactor);
		ellipse.fillPatternOn.setValue(fillPatterned);
		ellipse.fillPatternType.connectFrom(patterns);
		ellipse.fillPatternColor.connectFrom(patternColors);
		ellipse.fillPatternScaleFactor.setValue(dpiScaleFactor);
		if (probe != null)
			ellipse.setUserData(probe);
		networkRoot.addElement(ellipse);
		// labels stays null when no row produced non-blank text.
		labels = null;
		if (ls.getValueCount() > 0) {
			labels = new RasterLabel();
			labels.string.connectFrom(ls);
			labels.transform.translateX.connectFrom(lx);
			labels.transform.translateY.connectFrom(ly);
			// One justification for all labels, derived from the single global position.
			labels.horizontalJustification.setValue(col == 0 ? 2 : col == 1 ? 1 : 0);
			labels.verticalJustification.setValue(rowPos == 0 ? 0 : rowPos == 1 ? 1 : 3);
			Font font = dataLabelAttrs.getFont() != null ? dataLabelAttrs.getFont() : new Font("SansSerif", Font.PLAIN, 10);
			labels.fontName.setValue(font.getName());
			labels.fontStyle.setValue(font.getStyle());
			// The font size is scaled by DPI and rounded.
			labels.fontSize.setValue(Math.round(font.getSize() * dpiScaleFactor));
			labels.color.connectFrom(lc);
			labels.selectEnabled.setValue(false);
			networkRoot.addElement(labels);
		}
		selectionEllipse = new Ellipse();
		selectionEllipse.transform.translateX.connectFrom(sx);
		selectionEllipse.transform.translateY.connectFrom(sy);
		selectionEllipse.xRadius.connectFrom(sr);
		selectionEllipse.yRadius.connectFrom(sr);
		selectionEllipse.fillOn.setValue(false);
		selectionEllipse.edgeOn.setValue(true);
		selectionEllipse.edgeColor.setValue(Color.black);
		// Rings are 2 pixels wider than the outline. The ring element is always built, but it
		// joins the root only when some row is selected.
		selectionEllipse.lineWidth.setValue(lineWidth + 2);
		if (sx.getValueCount() > 0)
			selectionRoot.addElement(selectionEllipse);
		return true;
	}

	/**
	 * Draws the elements of the last connect; does nothing before setChannel.
	 */
	public void draw() {
		if (networkRoot != null && networkRoot.getChannel() != null)
			networkRoot.draw(networkRoot.getChannel(), false);
	}

	/** Draws the bubbles in the channel's select mode (for picking). */
	public void select() {
		if (networkRoot != null && networkRoot.getChannel() != null)
			networkRoot.draw(networkRoot.getChannel(), true);
	}

	/** Rings the bubbles whose selection value is set (see {@link #setSelectionVar}). */
	public void drawSelections() {
		if (selectionRoot != null && selectionRoot.getChannel() != null && selectionEllipse != null)
			selectionRoot.draw(selectionRoot.getChannel(), false);
	}

	/**
	 * Room at the sides of the data area for the largest bubble and its outline, plus the data
	 * labels when they sit outside the bubbles.
	 */
	public Insets getPreferredInnerMargin() {
		// pad = ceil(maxBubbleSize·dpi + max(1, outline width)·dpi). For example, 21 and width 1
		// at DPI 1 give 22 pixels on every side.
		int pad = (int) Math.ceil(maxBubbleSize * dpiScaleFactor + Math.max(1, outlineAttrs.getWidth()) * dpiScaleFactor);
		Insets in = new Insets(pad, pad, pad, pad);
		if (dataLabelVar != null || splitDataLabel != null) {
			Font f = dataLabelAttrs.getFont() != null ? dataLabelAttrs.getFont() : new Font("SansSerif", Font.PLAIN, 10);
			// Label height is the larger of the pre-split maximum and 1.2 font sizes (12 for 10 pt
			// at DPI 1). It is added on top for positions 1 to 3 and at the bottom for 7 to 9.
			int h = (int) Math.ceil(Math.max(splitDataLabelMaximumHeight, f.getSize() * dpiScaleFactor * 1.2));
			int col = (dataLabelPosition - 1) % 3, row = (dataLabelPosition - 1) / 3;
			if (row == 0)
				in.top += h;
			else if (row == 2)
				in.bottom += h;
			if (col != 1) {
				// Side labels reserve the wider of three font sizes (30 for 10 pt at DPI 1) and
				// the widest pre-split label.
				int w = (int) Math.ceil(f.getSize() * dpiScaleFactor * 3);
				if (splitDataLabelWidth != null) {
					for (int i = 0; i < splitDataLabelWidth.getValueCount(); i++) {
						try {
							w = Math.max(w, (int) Math.ceil(splitDataLabelWidth.getValue(i)));
						} catch (MissingValueException e) {
							// skip
						}
					}
				}
				if (col == 0)
					in.left += w;
				else
					in.right += w;
			}
		}
		return in;
	}

	// ------------------------------------------------------------ legend

	/**
	 * One item per group value of colors: the fill and outline colours come from the attribute
	 * mapper, else the colour maps, else the bubble attributes; attrType 7 shows fill only, 10
	 * outline only.
	 */
	public LegendItem[] getLegendItems(StringVariable colors, int attrType, DiscreteAttrMapper dam, ColorMap fillColorMap,
			ColorMap outlineColorMap, HashMap lineStyles, ColorMap fillPatternColorMap, HashMap fillPatterns, double fillTrans,
			double dataTransparency) {
		List<LegendItem> items = new ArrayList<LegendItem>();
		if (colors == null)
			return new LegendItem[0];
		// These flags also require fill or outline to be on in the display mode.
		boolean showFill = filled && attrType != 10;
		boolean showLine = outlined && attrType != 7;
		for (int i = 0; i < colors.getUniqueValueCount(); i++) {
			String v;
			try {
				v = colors.uniqueValue.getValue(i);
			} catch (MissingValueException e) {
				continue;
			}
			// Keys are trimmed like the per-row keys of connectNetwork, so a group gets the same
			// colour in both places; a missing unique value is skipped.
			String key = v == null ? "" : v.trim();
			Color fc = null, lc = null;
			if (!fillColorOverride) {
				if (dam != null)
					fc = dam.getFillColor(key);
				if (fc == null && fillColorMap instanceof StringToColorMap)
					fc = ((StringToColorMap) fillColorMap).getValue(key);
			}
			// The fallback fill uses fillTrans and the fallback outline uses dataTransparency,
			// rather than the attribute transparency applied to drawn bubbles.
			if (fc == null)
				fc = transparent(fillAttrs.getColor(), fillTrans);
			if (!outlineColorOverride) {
				if (dam != null)
					lc = dam.getLineColor(key);
				if (lc == null && outlineColorMap instanceof StringToColorMap)
					lc = ((StringToColorMap) outlineColorMap).getValue(key);
			}
			if (lc == null)
				lc = transparent(outlineAttrs.getColor(), dataTransparency);
			LineAttrs la = null;
			if (showLine) {
				la = new LineAttrs();
				la.setColor(lc);
				la.setWidth(outlineAttrs.getWidth());
				int lp = outlineAttrs.getLinePattern();
				// A per-group line pattern uses the same Number-only lookup as linePattern.
				if (!outlinePatternOverride && lineStyles != null && lineStyles.get(key) instanceof Number)
					lp = ((Number) lineStyles.get(key)).intValue();
				la.setLinePattern(lp);
			}
			LegendItem item = new LegendItem(new FillAttrs(showFill ? fc : null), la, key, null, skin, skinType,
					legendPixelBenderImages);
			if (fillPatterned) {
				FillPatternAttrs fpa = new FillPatternAttrs();
				int p = fillPatternAttrs.getPattern();
				if (!fillPatternOverride && fillPatterns != null && fillPatterns.get(key) instanceof Number)
					p = ((Number) fillPatterns.get(key)).intValue();
				fpa.setPattern(p);
				Color pc = fillPatternAttrs.getColor();
				if (!fillPatternColorOverride && fillPatternColorMap instanceof StringToColorMap) {
					Color m = ((StringToColorMap) fillPatternColorMap).getValue(key);
					// A null result from the map keeps the attribute pattern colour.
					if (m != null)
						pc = m;
				}
				fpa.setColor(pc);
				item.setFillPatternAttrs(fpa);
			}
			items.add(item);
		}
		return items.toArray(new LegendItem[items.size()]);
	}

	/** The single item of an ungrouped plot. */
	public LegendItem getOverlayLegendItem(String label) {
		LineAttrs la = null;
		if (outlined) {
			la = new LineAttrs();
			la.setColor(outlineAttrs.getColor());
			la.setWidth(outlineAttrs.getWidth());
			la.setLinePattern(outlineAttrs.getLinePattern());
		}
		// The ungrouped item uses only the attributes; its fill carries the attribute
		// transparency, as the drawn bubbles do.
		LegendItem item = new LegendItem(new FillAttrs(filled ? transparent(fillAttrs.getColor(), fillAttrs.getTransparency()) : null),
				la, label, null, skin, skinType, legendPixelBenderImages);
		if (fillPatterned) {
			FillPatternAttrs fpa = new FillPatternAttrs();
			fpa.setPattern(fillPatternAttrs.getPattern());
			fpa.setColor(fillPatternAttrs.getColor());
			item.setFillPatternAttrs(fpa);
		}
		return item;
	}
}
