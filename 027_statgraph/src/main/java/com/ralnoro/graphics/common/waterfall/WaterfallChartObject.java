/*
 * Builds a waterfall chart from a category variable and a numeric response variable, drawing it
 * through a NetworkRoot graphics tree. Setters only store variables and styling in fields.
 * transactionValues walks the rows once, keeping a running total that starts at initialBarValue,
 * and allBars wraps that list with optional initial and final bars that stand on the baseline.
 * getDataRange reports axis extents from the same bars, and build maps them through the category
 * and response maps into bar, trend line, baseline and label elements, replacing whatever the root
 * held before. setChannel must be called first: without a NetworkRoot, connectNetwork returns
 * false and draw and select do nothing.
 */
package com.ralnoro.graphics.common.waterfall;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.Statistic;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A waterfall chart: each category's response is a floating bar that starts where the
 * running total stood and ends at the new total. An initial bar (the starting value) and a
 * final bar (the end total) can stand from the baseline before and after them, and
 * trend lines join the end of each bar to the start of the next. Bars are coloured by the
 * sign of their response, by a colour variable, or all alike.
 */
public class WaterfallChartObject {

	/** No trend lines; lines between bar ends. */
	public static final int TRENDLINE_NONE = 0;
	/**
	 * Any trendlineType other than TRENDLINE_NONE draws flat connecting lines in build.
	 */
	public static final int TRENDLINE_CONNECT = 1;

	/** Usually a StringVariable (categories by their formatted text). */
	protected Variable categoryVariable;
	/** A NumericVariable; anything else gives no bars. */
	protected Variable responseVariable;
	/**
	 * Colours transaction bars per row in barColor and supplies the dimension 4 range; a
	 * NumericVariable is mapped continuously and anything else by its formatted text.
	 */
	protected Variable colorVariable;

	/**
	 * Statistic codes are only stored and returned here; bar values come straight from each
	 * response row.
	 */
	protected int responseStatistic = Statistic.SUM;
	protected int colorResponseStatistic = Statistic.SUM;
	/**
	 * The running total starts here, so every transaction bar is offset by it even when the
	 * initial bar is hidden.
	 */
	protected double initialBarValue = 0;
	protected boolean showInitialBar = false;
	protected boolean showFinalBar = true;
	protected String initialBarTickmarkLabel = "Initial";
	/**
	 * True once a caller sets the initial label outright; the two-argument setter can mark a label
	 * as default instead.
	 */
	protected boolean initialTickmarkLabelOverriden = false;
	protected String finalBarTickmarkLabel = "Final";
	protected String barIncreasingLegendLabel = "Increase";
	protected String barDecreasingLegendLabel = "Decrease";
	/**
	 * When set, sign colouring takes precedence over the colour variable in barColor.
	 */
	protected boolean colorByResponseSign = false;
	protected Color neutralColor = Color.gray;
	protected double baselineIntercept = 0;
	protected double barThicknessAsPercentage = 0.6;
	protected boolean showBarLabels = false;
	protected boolean autoRotateLabel = false;
	protected boolean showTrendLine = true;
	protected int trendlineType = TRENDLINE_CONNECT;
	protected boolean connectSkipMiss = false;
	protected int fillType = 0;
	protected boolean showBarFill = true;
	protected boolean showBarEdge = true;
	protected boolean fillColorOverride = false;
	protected boolean outlineColorOverride = false;
	protected double dataTransparency = 0;
	/**
	 * A negative transparency means unset: transparency() then falls back to the fill attributes
	 * and finally to dataTransparency.
	 */
	protected double transactionBarTransparency = -1;
	protected double initialBarTransparency = -1;
	protected double finalBarTransparency = -1;
	protected Color initialBarColor;
	protected Color finalBarColor;
	protected FillAttrs transactionBarFillAttrs = new FillAttrs(new Color(0xB9CFE7), -1);
	protected FillAttrs barIncreasingFillAttrs = new FillAttrs(new Color(0x8DA642), -1);
	protected FillAttrs barDecreasingFillAttrs = new FillAttrs(new Color(0x98341C), -1);
	protected FillAttrs initialBarFillAttrs = new FillAttrs(new Color(0x6173A9), -1);
	protected FillAttrs finalBarFillAttrs = new FillAttrs(new Color(0x6173A9), -1);
	protected LineAttrs barOutlineAttrs = new LineAttrs();
	protected LineAttrs baseLineAttrs = new LineAttrs();
	protected LineAttrs trendlineAttrs = new LineAttrs();
	/**
	 * When null, trend segments into increasing bars take their colour from trendlineAttrs; the
	 * decreasing field below works the same way.
	 */
	protected LineAttrs trendlineIncreasingAttrs;
	protected LineAttrs trendlineDecreasingAttrs;
	protected TextStyle barLabelStyle = new TextStyle();
	protected SASFormat barLabelFormat;
	protected Image barSkin;
	protected Image legendSkin;
	protected int skinType = 0;
	protected Image[] pixelBenderImages;
	protected Image[] legendPixelBenderImages;
	/**
	 * Scales label font size and bar edge width, and the label margin in getPreferredInnerMargin.
	 */
	protected float dpiScaleFactor = 1f;
	/**
	 * Both limits stay NaN until setXLimits is called, and build draws no baseline while either
	 * one is NaN.
	 */
	protected double xLimitMin = Double.NaN, xLimitMax = Double.NaN;

	/**
	 * Created only by setChannel; build, draw and select all do nothing while it is null.
	 */
	protected NetworkRoot networkRoot;
	/**
	 * Reassigned on every build, even when there are no transaction bars and the element is not
	 * added to the root.
	 */
	protected Bar transactionBars;

	/** One bar of the last connect: its category, response and where it starts and ends. */
	protected static class BarValue {
		/**
		 * For transaction bars this is the trimmed formatted category; for the initial and final
		 * bars it is their tick mark label.
		 */
		String category;
		/**
		 * Row of the source variables, or -1 for the initial and final bars, which have no data
		 * row.
		 */
		int row;
		double value, start, end;
		/**
		 * Marks the initial and final bars, which barColor, barLabel and the trend line styling
		 * treat apart from transactions.
		 */
		boolean initial, fin;
	}

	/**
	 * Default bar and baseline outlines are solid black, one unit wide; the trend line is dark
	 * grey with pattern 2, which style() turns into a stipple because it is above 1.
	 */
	public WaterfallChartObject() {
		barOutlineAttrs.setColor(Color.black);
		barOutlineAttrs.setWidth(1);
		baseLineAttrs.setColor(Color.black);
		baseLineAttrs.setWidth(1);
		trendlineAttrs.setColor(Color.darkGray);
		trendlineAttrs.setWidth(1);
		trendlineAttrs.setLinePattern(2);
		barLabelStyle.setFont(new Font("SansSerif", Font.PLAIN, 10));
		barLabelStyle.setColor(Color.black);
	}

	// ------------------------------------------------------------ variables

	public void setCategoryVariable(Variable v) {
		categoryVariable = v;
	}

	public void setResponseVariable(Variable v) {
		responseVariable = v;
	}

	public void setColorVariable(Variable v) {
		colorVariable = v;
	}

	public int getResponseStatistic() {
		return responseStatistic;
	}

	public void setResponseStatistic(int s) {
		responseStatistic = s;
	}

	public int getColorResponseStatistic() {
		return colorResponseStatistic;
	}

	public void setColorResponseStatistic(int s) {
		colorResponseStatistic = s;
	}

	// ------------------------------------------------------------ bars

	public double getInitialBarValue() {
		return initialBarValue;
	}

	public void setInitialBarValue(double v) {
		initialBarValue = v;
	}

	/** The end total, after every transaction bar. */
	public double getFinalBarValue() {
		// The loop keeps only the last bar's end. Example: initial value 100 with responses 20 and
		// -50 gives 70; with no bars the initial value itself is returned.
		double total = initialBarValue;
		for (BarValue b : transactionValues())
			total = b.end;
		return total;
	}

	public boolean isShowInitialBar() {
		return showInitialBar;
	}

	public void setShowInitialBar(boolean b) {
		showInitialBar = b;
	}

	public boolean isShowFinalBar() {
		return showFinalBar;
	}

	public String getInitialBarTickmarkLabel() {
		return initialBarTickmarkLabel;
	}

	public void setInitialBarTickmarkLabel(String label) {
		initialBarTickmarkLabel = label;
		// This one-argument setter always marks the label as overridden.
		initialTickmarkLabelOverriden = true;
	}

	/**
	 * @param isDefault true when the label is the default one, so a category value may
	 *        still replace it
	 */
	public void setInitialBarTickmarkLabel(String label, boolean isDefault) {
		initialBarTickmarkLabel = label;
		// Passing isDefault true leaves the flag false.
		initialTickmarkLabelOverriden = !isDefault;
	}

	public boolean isInitialTickmarkLabelOverriden() {
		return initialTickmarkLabelOverriden;
	}

	public String getFinalBarTickmarkLabel() {
		return finalBarTickmarkLabel;
	}

	public void setFinalBarTickmarkLabel(String label) {
		finalBarTickmarkLabel = label;
	}

	public void setBarIncreasingLegendLabel(String s) {
		barIncreasingLegendLabel = s;
	}

	public void setBarDecreasingLegendLabel(String s) {
		barDecreasingLegendLabel = s;
	}

	public boolean isColorByResponseSign() {
		return colorByResponseSign;
	}

	public void setColorByResponseSign(boolean b) {
		colorByResponseSign = b;
	}

	public Color getNeutralColor() {
		return neutralColor;
	}

	public void setNeutralColor(Color c) {
		neutralColor = c;
	}

	public double getBaselineIntercept() {
		return baselineIntercept;
	}

	public void setBaselineIntercept(double v) {
		baselineIntercept = v;
	}

	public double getBarThicknessAsPercentage() {
		return barThicknessAsPercentage;
	}

	/** The bar width as a fraction (0 to 1) of the category spacing. */
	public void setBarThicknessAsPercentage(double p) {
		barThicknessAsPercentage = p;
	}

	public boolean isShowBarLabels() {
		return showBarLabels;
	}

	public void setShowBarLabels(boolean b) {
		showBarLabels = b;
	}

	public boolean isAutoRotateLabel() {
		return autoRotateLabel;
	}

	public void setAutoRotateLabel(boolean b) {
		autoRotateLabel = b;
	}

	public boolean isShowTrendLine() {
		return showTrendLine;
	}

	public void setShowTrendLine(boolean b) {
		showTrendLine = b;
	}

	public int getTrendlineType() {
		return trendlineType;
	}

	public void setTrendlineType(int t) {
		trendlineType = t;
	}

	public boolean isConnectSkipMiss() {
		return connectSkipMiss;
	}

	/** Whether trend lines skip over categories with a missing response. */
	public void setConnectSkipMiss(boolean b) {
		connectSkipMiss = b;
	}

	public int getFillType() {
		return fillType;
	}

	/** 0 solid fill, 1 gradient fill. */
	public void setFillType(int t) {
		fillType = t;
	}

	/** "FILL", "OUTLINE" or "FILLEDOUTLINED". */
	public void setDisplayMode(String mode) {
		// The mode is uppercased and matched by substring, and null counts as empty. "outline"
		// gives edges only and "Fill" gives fill only. A mode matching neither word, such as
		// "none", turns both back on, so bars are never left invisible.
		String m = mode == null ? "" : mode.toUpperCase();
		if (m.contains("FILLEDOUTLINED") || m.contains("STANDARD")) {
			showBarFill = true;
			showBarEdge = true;
		} else {
			showBarFill = m.contains("FILL");
			showBarEdge = m.contains("OUTLINE");
			if (!showBarFill && !showBarEdge)
				showBarFill = showBarEdge = true;
		}
	}

	public boolean isShowBarFill() {
		return showBarFill;
	}

	public boolean isShowBarEdge() {
		return showBarEdge;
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

	public void setDataTransparency(double t) {
		dataTransparency = t;
	}

	public double getTransactionBarTransparency() {
		return transactionBarTransparency;
	}

	public void setTransactionBarTransparency(double t) {
		transactionBarTransparency = t;
	}

	public double getInitialBarTransparency() {
		return initialBarTransparency;
	}

	public void setInitialBarTransparency(double t) {
		initialBarTransparency = t;
	}

	public double getFinalBarTransparency() {
		return finalBarTransparency;
	}

	public void setFinalBarTransparency(double t) {
		finalBarTransparency = t;
	}

	public Color getInitialBarColor() {
		return initialBarColor;
	}

	public void setInitialBarColor(Color c) {
		initialBarColor = c;
	}

	public Color getFinalBarColor() {
		return finalBarColor;
	}

	public void setFinalBarColor(Color c) {
		finalBarColor = c;
	}

	public FillAttrs getTransactionBarFillAttrs() {
		return transactionBarFillAttrs;
	}

	public void setTransactionBarFillAttrs(FillAttrs fa) {
		transactionBarFillAttrs = fa;
	}

	public FillAttrs getBarIncreasingFillAttrs() {
		return barIncreasingFillAttrs;
	}

	public FillAttrs getBarDecreasingFillAttrs() {
		return barDecreasingFillAttrs;
	}

	public FillAttrs getInitialBarFillAttrs() {
		return initialBarFillAttrs;
	}

	public void setInitialBarFillAttrs(FillAttrs fa) {
		initialBarFillAttrs = fa;
	}

	public FillAttrs getFinalBarFillAttrs() {
		return finalBarFillAttrs;
	}

	public void setFinalBarFillAttrs(FillAttrs fa) {
		finalBarFillAttrs = fa;
	}

	public LineAttrs getBarOutlineAttrs() {
		return barOutlineAttrs;
	}

	public void setBarOutlineAttrs(LineAttrs la) {
		barOutlineAttrs = la;
	}

	public Color getBarEdgeColor() {
		return barOutlineAttrs.getColor();
	}

	public void setBarEdgeColor(Color c) {
		barOutlineAttrs.setColor(c);
	}

	public int getBarEdgeWidth() {
		return barOutlineAttrs.getWidth();
	}

	public void setBarEdgeWidth(int w) {
		barOutlineAttrs.setWidth(w);
	}

	public LineAttrs getBaseLineAttrs() {
		return baseLineAttrs;
	}

	public void setBaseLineAttrs(LineAttrs la) {
		baseLineAttrs = la;
	}

	public LineAttrs getTrendlineAttrs() {
		return trendlineAttrs;
	}

	public void setTrendlineAttrs(LineAttrs la) {
		trendlineAttrs = la;
	}

	public LineAttrs getTrendlineIncreasingAttrs() {
		return trendlineIncreasingAttrs;
	}

	public void setTrendlineIncreasingAttrs(LineAttrs la) {
		trendlineIncreasingAttrs = la;
	}

	public LineAttrs getTrendlineDecreasingAttrs() {
		return trendlineDecreasingAttrs;
	}

	public void setTrendlineDecreasingAttrs(LineAttrs la) {
		trendlineDecreasingAttrs = la;
	}

	public TextStyle getBarLabelStyle() {
		return barLabelStyle;
	}

	public void setBarLabelStyle(TextStyle ts) {
		barLabelStyle = ts;
	}

	public SASFormat getBarLabelFormat() {
		return barLabelFormat;
	}

	public void setBarLabelFormat(SASFormat f) {
		barLabelFormat = f;
	}

	public Image getBarSkin() {
		return barSkin;
	}

	public void setBarSkin(Image img) {
		barSkin = img;
	}

	public void setLegendSkin(Image img) {
		legendSkin = img;
	}

	public void setSkinType(int t) {
		skinType = t;
	}

	public void setPixelBenderImages(Image[] images) {
		pixelBenderImages = images;
	}

	public void setLegendPixelBenderImages(Image[] images) {
		legendPixelBenderImages = images;
	}

	public void setDPIScaleFactor(float f) {
		dpiScaleFactor = f;
	}

	/** The output range of the category axis; the baseline spans it. */
	public void setXLimits(double min, double max) {
		xLimitMin = min;
		xLimitMax = max;
	}

	public void setChannel(Channel channel) {
		networkRoot = new NetworkRoot(channel);
	}

	public Channel getChannel() {
		return networkRoot == null ? null : networkRoot.getChannel();
	}

	public NetworkRoot getNetworkRoot() {
		return networkRoot;
	}

	/** The bar element of the transaction bars of the last connect. */
	public Bar getTransactionBarElement() {
		return transactionBars;
	}

	// ------------------------------------------------------------ values

	protected static String text(Variable v, int row) {
		// Returns the formatted text of a string or numeric variable; a missing value or any other
		// variable type gives null.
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

	protected static double number(Variable v, int row) {
		// Non-numeric variables and missing values both come back as NaN, which callers treat as
		// "no value".
		if (!(v instanceof NumericVariable))
			return Double.NaN;
		try {
			return ((NumericVariable) v).value.getValue(row);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	/**
	 * The transaction bars in row order: each starts at the running total and ends at the
	 * total plus its response. Missing responses give no bar.
	 */
	protected List<BarValue> transactionValues() {
		List<BarValue> bars = new ArrayList<BarValue>();
		// Without both variables there are no transactions, so allBars then holds at most the
		// initial and final bars.
		if (categoryVariable == null || responseVariable == null)
			return bars;
		double total = initialBarValue;
		// Rows beyond the shorter variable are ignored.
		int n = Math.min(categoryVariable.getValueCount(), responseVariable.getValueCount());
		for (int i = 0; i < n; i++) {
			double v = number(responseVariable, i);
			String c = text(categoryVariable, i);
			// A row with a missing response or category is dropped entirely, and the running total
			// carries straight on to the next row.
			if (Double.isNaN(v) || c == null)
				continue;
			BarValue b = new BarValue();
			// The trimmed category must match the keys used by the category map in build and by
			// the dimension 1 range.
			b.category = c.trim();
			b.row = i;
			b.value = v;
			b.start = total;
			b.end = total + v;
			total = b.end;
			bars.add(b);
		}
		return bars;
	}

	/** Every bar to draw: the initial bar, the transactions and the final bar. */
	protected List<BarValue> allBars() {
		// Transactions are computed first because the final bar takes its height from the last
		// one.
		List<BarValue> t = transactionValues();
		List<BarValue> all = new ArrayList<BarValue>();
		if (showInitialBar) {
			BarValue b = new BarValue();
			b.category = initialBarTickmarkLabel;
			b.row = -1;
			b.value = initialBarValue;
			// The initial bar rises from the baseline to initialBarValue, not from zero.
			b.start = baselineIntercept;
			b.end = initialBarValue;
			b.initial = true;
			all.add(b);
		}
		all.addAll(t);
		if (showFinalBar) {
			BarValue b = new BarValue();
			b.category = finalBarTickmarkLabel;
			b.row = -1;
			// The final bar ends at the running total; with no transactions it ends at the initial
			// value.
			b.end = t.isEmpty() ? initialBarValue : t.get(t.size() - 1).end;
			b.value = b.end;
			b.start = baselineIntercept;
			b.fin = true;
			all.add(b);
		}
		return all;
	}

	/**
	 * Dimension 1: the categories in drawing order (with the initial and final labels);
	 * dimension 2: from the lowest to the highest point any bar reaches, baseline included;
	 * dimension 4: the colour responses or groups.
	 */
	public DataRange getDataRange(byte dim) {
		List<BarValue> bars = allBars();
		if (dim == 1) {
			// A LinkedHashSet keeps drawing order but collapses duplicate labels, so two rows with
			// the same category share one axis slot and one x position.
			LinkedHashSet<String> cats = new LinkedHashSet<String>();
			for (BarValue b : bars)
				cats.add(b.category);
			return new DiscreteRange(cats.toArray());
		}
		if (dim == 2) {
			double lo = baselineIntercept, hi = baselineIntercept;
			// Even when the initial bar is hidden, its value is the first bar's start, so the
			// range still covers it.
			if (!showInitialBar) {
				lo = Math.min(lo, initialBarValue);
				hi = Math.max(hi, initialBarValue);
			}
			for (BarValue b : bars) {
				lo = Math.min(lo, Math.min(b.start, b.end));
				hi = Math.max(hi, Math.max(b.start, b.end));
			}
			// A degenerate range is widened by one, e.g. a chart whose bars all sit at 0 gets the
			// range 0 to 1.
			if (hi <= lo)
				hi = lo + 1;
			return new ContinuousRange(lo, hi);
		}
		if (dim == 4 && colorVariable != null) {
			int n = colorVariable.getValueCount();
			if (colorVariable instanceof NumericVariable) {
				// The extremes start inverted so the first non-missing value replaces both; if
				// every value is missing, lo stays above hi and null is returned.
				double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
				for (int i = 0; i < n; i++) {
					double d = number(colorVariable, i);
					if (!Double.isNaN(d)) {
						lo = Math.min(lo, d);
						hi = Math.max(hi, d);
					}
				}
				return lo > hi ? null : new ContinuousRange(lo, hi);
			}
			// Groups are trimmed formatted values in first-seen order, matching the keys barColor
			// and the legend look up.
			LinkedHashSet<String> groups = new LinkedHashSet<String>();
			for (int i = 0; i < n; i++) {
				String s = text(colorVariable, i);
				if (s != null)
					groups.add(s.trim());
			}
			return new DiscreteRange(groups.toArray());
		}
		return null;
	}

	// ------------------------------------------------------------ colours

	private static Color alpha(Color c, double t) {
		// A null colour or a non-positive transparency leaves the colour untouched.
		if (c == null || t <= 0)
			return c;
		// Alpha is scaled by 1 - t, with t capped at 1. Example: alpha 255 with t 0.4 gives
		// round(255 * 0.6) = 153, and t of 1 or more gives 0.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(c.getAlpha() * (1 - Math.min(1, t))));
	}

	private double transparency(double own, FillAttrs fa) {
		// The bar's own transparency wins, then the fill attributes' value, then dataTransparency.
		if (own >= 0)
			return own;
		if (fa != null && fa.getTransparency() >= 0)
			return fa.getTransparency();
		return dataTransparency;
	}

	/** The fill colour of a bar. */
	protected Color barColor(BarValue b, ColorMap colorMap, RangeAttrMapper ram, DiscreteAttrMapper dam) {
		// Initial and final bars never follow the sign or colour variable: an explicit colour
		// wins, else the fill attributes' colour is used.
		if (b.initial)
			return alpha(initialBarColor != null ? initialBarColor : initialBarFillAttrs.getColor(), transparency(initialBarTransparency, initialBarFillAttrs));
		if (b.fin)
			return alpha(finalBarColor != null ? finalBarColor : finalBarFillAttrs.getColor(), transparency(finalBarTransparency, finalBarFillAttrs));
		// One transparency is computed for all transaction bars, whatever decides their colour.
		double t = transparency(transactionBarTransparency, transactionBarFillAttrs);
		// With sign colouring, a response of exactly zero takes the neutral colour.
		if (colorByResponseSign) {
			if (b.value > 0)
				return alpha(barIncreasingFillAttrs.getColor(), t);
			if (b.value < 0)
				return alpha(barDecreasingFillAttrs.getColor(), t);
			return alpha(neutralColor, t);
		}
		// fillColorOverride bypasses the colour variable, leaving the plain transaction fill.
		if (colorVariable != null && !fillColorOverride) {
			if (colorVariable instanceof NumericVariable) {
				double d = number(colorVariable, b.row);
				if (!Double.isNaN(d)) {
					// A colour from the range or discrete mapper is returned as given, without the
					// transparency applied to the other colours.
					if (ram != null && ram.getRangeColorMapper() != null) {
						Color c = ram.getRangeColorMapper().getMappedColor(d);
						if (c != null)
							return c;
					}
					if (colorMap instanceof ContinuousRangeToColorMap) {
						Color c = ((ContinuousRangeToColorMap) colorMap).getValue(d);
						if (c != null)
							return alpha(c, t);
					}
				}
			} else {
				// The string map is tried with the trimmed value and then with the raw one, since
				// either form may have been used as a key.
				String s = text(colorVariable, b.row);
				if (s != null) {
					if (dam != null) {
						Color c = dam.getFillColor(s.trim());
						if (c != null)
							return c;
					}
					if (colorMap instanceof StringToColorMap) {
						Color c = ((StringToColorMap) colorMap).getValue(s.trim());
						if (c == null)
							c = ((StringToColorMap) colorMap).getValue(s);
						if (c != null)
							return c;
					}
				}
			}
		}
		// This is the fallback whenever no map yields a colour, including rows whose colour value
		// is missing.
		return alpha(transactionBarFillAttrs.getColor(), t);
	}

	protected String barLabel(BarValue b) {
		// Initial and final bars are labelled with their level; transaction bars are labelled with
		// their change.
		double v = b.initial || b.fin ? b.end : b.value;
		if (barLabelFormat != null)
			return barLabelFormat.format(Double.valueOf(v)).trim();
		// Whole numbers print without a fraction, e.g. 20.0 as "20" and 2.5 as "2.5".
		return v == Math.rint(v) ? Long.toString((long) v) : Double.toString(v);
	}

	// ------------------------------------------------------------ network

	private static void style(LineSegment s, LineAttrs la) {
		if (la == null)
			return;
		// A null colour keeps the segment's own colour.
		if (la.getColor() != null)
			s.color.setValue(la.getColor());
		// The width is clamped to at least 1.
		s.lineWidth.setValue(Math.max(1, la.getWidth()));
		// Patterns 0 and 1 are drawn solid; only higher values set a stipple.
		if (la.getLinePattern() > 1)
			s.setStipple(la.getStipplePattern(), la.getStippleFactor());
	}

	/**
	 * Builds the bars, trend lines, baseline and labels in output coordinates of the two
	 * maps. Returns false when there is nothing to draw with.
	 */
	public boolean connectNetwork(StringToNumericMap categoryMap, ContinuousRangeToNumericMap responseMap, ColorMap colorMap,
			ColorMap outlineColorMap, RangeAttrMapper rangeAttrMapper, DiscreteAttrMapper discreteAttrMapper, Probe probe,
			Probe initBarProbe, Probe finalBarProbe) {
		// The label variable is passed as null, so bar labels always come from barLabel.
		return build(categoryMap, responseMap, colorMap, outlineColorMap, rangeAttrMapper, discreteAttrMapper, null);
	}

	/**
	 * The common work of connectNetwork: labels come from the label variable when one is
	 * given, else from the bar values.
	 */
	protected boolean build(StringToNumericMap categoryMap, ContinuousRangeToNumericMap responseMap, ColorMap colorMap,
			ColorMap outlineColorMap, RangeAttrMapper ram, DiscreteAttrMapper dam, Variable labelVariable) {
		if (networkRoot == null || categoryMap == null || responseMap == null)
			return false;
		// A continuous colour map is initialised before barColor queries it for values.
		if (colorMap instanceof ContinuousRangeToColorMap)
			colorMap.init(new AInitAction(null));
		List<BarValue> bars = allBars();
		// The stride sets bar thickness and trend line gaps. When the map has none, it is
		// estimated as the output span divided by the bar count, e.g. a 500-unit span over 5 bars
		// gives 100.
		double stride = Math.abs(categoryMap.getStrideValue());
		if (stride == 0 || Double.isNaN(stride))
			stride = Math.abs(categoryMap.getOutputMax() - categoryMap.getOutputMin()) / Math.max(1, bars.size());
		// The thickness fraction is clamped to 0.05..1 and the result to at least 1 unit. Example:
		// stride 50 at 0.6 gives 30.
		double thick = Math.max(1, stride * Math.max(0.05, Math.min(1, barThicknessAsPercentage)));
		// Initial and final bars go into vectors separate from the transaction bars, so
		// getTransactionBarElement exposes the transactions alone.
		NumericVector pos = new NumericVector(), start = new NumericVector(), end = new NumericVector();
		ColorVector fill = new ColorVector();
		NumericVector tpos = new NumericVector(), tstart = new NumericVector(), tend = new NumericVector();
		ColorVector tfill = new ColorVector();
		NumericVector lx0 = new NumericVector(), ly0 = new NumericVector(), lx1 = new NumericVector(), ly1 = new NumericVector();
		ColorVector lcol = new ColorVector();
		NumericVector labx = new NumericVector(), laby = new NumericVector();
		StringVector labs = new StringVector();
		double prevX = Double.NaN, prevLevel = Double.NaN;
		for (BarValue b : bars) {
			double x;
			try {
				// A category the map cannot place is skipped; the next drawn bar then connects
				// back to the last one that was placed.
				x = categoryMap.getValue(b.category);
			} catch (MissingValueException e) {
				continue;
			}
			double y0 = responseMap.getValue(b.start), y1 = responseMap.getValue(b.end);
			Color c = barColor(b, colorMap, ram, dam);
			// A null colour from barColor falls back to grey in both branches.
			if (b.initial || b.fin) {
				pos.addValue(x);
				start.addValue(y0);
				end.addValue(y1);
				fill.addValue(c == null ? Color.gray : c);
			} else {
				tpos.addValue(x);
				tstart.addValue(y0);
				tend.addValue(y1);
				tfill.addValue(c == null ? Color.gray : c);
			}
			// No segment is made before the first placed bar, since prevX is still NaN.
			if (showTrendLine && trendlineType != TRENDLINE_NONE && !Double.isNaN(prevX)) {
				// the line runs at the level the previous bar ended
				lx0.addValue(prevX + thick / 2);
				ly0.addValue(responseMap.getValue(prevLevel));
				lx1.addValue(x - thick / 2);
				ly1.addValue(responseMap.getValue(prevLevel));
				LineAttrs la = trendlineAttrs;
				// The style is chosen by the sign of the bar the line runs into; a line into the
				// final bar always uses trendlineAttrs.
				if (b.value > 0 && !b.fin && trendlineIncreasingAttrs != null)
					la = trendlineIncreasingAttrs;
				else if (b.value < 0 && !b.fin && trendlineDecreasingAttrs != null)
					la = trendlineDecreasingAttrs;
				lcol.addValue(la.getColor() != null ? la.getColor() : Color.darkGray);
			}
			// Both values are updated for every placed bar, so each segment starts at the right
			// edge of the bar before it.
			prevX = x;
			prevLevel = b.end;
			if (showBarLabels) {
				// A label variable applies only to data rows; the initial and final bars always
				// use barLabel.
				String s = labelVariable != null && b.row >= 0 ? text(labelVariable, b.row) : barLabel(b);
				if (s != null) {
					labx.addValue(x);
					// The label sits two output units past the far end of the bar: above the
					// higher end for rises and flat bars, below the lower end for falls.
					boolean up = b.end >= b.start;
					laby.addValue(up ? Math.max(y0, y1) + 2 : Math.min(y0, y1) - 2);
					labs.addValue(s.trim());
				}
			}
		}
		// Elements from any earlier build are removed only after all values are gathered, so a
		// false return earlier leaves the old picture in place.
		networkRoot.removeAllElements();
		// The baseline spans the category axis limits at the mapped baselineIntercept, and only
		// when both limits are set.
		if (!Double.isNaN(xLimitMin) && !Double.isNaN(xLimitMax) && baseLineAttrs != null) {
			LineSegment base = new LineSegment();
			double by = responseMap.getValue(baselineIntercept);
			base.beginX.setValue(xLimitMin);
			base.endX.setValue(xLimitMax);
			base.beginY.setValue(by);
			base.endY.setValue(by);
			style(base, baseLineAttrs);
			networkRoot.addElement(base);
		}
		// All segments share one LineSegment element.
		if (lx0.getValueCount() > 0) {
			LineSegment trend = new LineSegment();
			trend.beginX.connectFrom(lx0);
			trend.beginY.connectFrom(ly0);
			trend.endX.connectFrom(lx1);
			trend.endY.connectFrom(ly1);
			// width and stipple come from trendlineAttrs for every segment, while the per-segment
			// colour vector connected next carries the increasing or decreasing colours.
			style(trend, trendlineAttrs);
			trend.color.connectFrom(lcol);
			networkRoot.addElement(trend);
		}
		// Transaction bars are added before the initial and final bars, and labels come last.
		transactionBars = bar(tpos, tstart, tend, tfill, thick);
		if (tpos.getValueCount() > 0)
			networkRoot.addElement(transactionBars);
		if (pos.getValueCount() > 0)
			networkRoot.addElement(bar(pos, start, end, fill, thick));
		if (labs.getValueCount() > 0) {
			RasterLabel label = new RasterLabel();
			label.string.connectFrom(labs);
			label.transform.translateX.connectFrom(labx);
			label.transform.translateY.connectFrom(laby);
			// Labels use horizontal justification 1 and vertical justification 0.
			label.horizontalJustification.setValue(1);
			label.verticalJustification.setValue(0);
			Font f = barLabelStyle != null && barLabelStyle.getFont() != null ? barLabelStyle.getFont() : new Font("SansSerif", Font.PLAIN, 10);
			label.fontName.setValue(f.getName());
			label.fontStyle.setValue(f.getStyle());
			// Font size is scaled by the DPI factor, e.g. a 10-point font at 1.5 becomes 15.
			label.fontSize.setValue(Math.round(f.getSize() * dpiScaleFactor));
			label.color.setValue(barLabelStyle != null && barLabelStyle.getColor() != null ? barLabelStyle.getColor() : Color.black);
			// Labels are turned to 90 degrees only when auto-rotation is on and the stride is
			// under 30 output units.
			if (autoRotateLabel && stride < 30)
				label.angle.setValue(90);
			networkRoot.addElement(label);
		}
		return true;
	}

	private Bar bar(NumericVector pos, NumericVector start, NumericVector end, ColorVector fill, double thick) {
		Bar b = new Bar();
		// One element draws all given bars, indexed together by the position, start, end and
		// colour vectors.
		b.verticalOn.setValue(true);
		b.position.connectFrom(pos);
		b.startValue.connectFrom(start);
		b.endValue.connectFrom(end);
		b.thickness.setValue(thick);
		// Both gradient colours come from the same vector.
		b.color1.connectFrom(fill);
		b.color2.connectFrom(fill);
		b.gradientOn.setValue(fillType == 1);
		b.fillOn.setValue(showBarFill);
		b.edgeOn.setValue(showBarEdge);
		if (barOutlineAttrs != null) {
			if (barOutlineAttrs.getColor() != null)
				b.edgeColor.setValue(barOutlineAttrs.getColor());
			// The edge width is at least 1 before DPI scaling.
			b.edgeWidth.setValue(Math.max(1, barOutlineAttrs.getWidth()) * dpiScaleFactor);
		}
		return b;
	}

	public void draw() {
		// Both draw and select need the channel set; select makes the same call with the flag set
		// true.
		if (networkRoot != null && networkRoot.getChannel() != null)
			networkRoot.draw(networkRoot.getChannel(), false);
	}

	public void select() {
		if (networkRoot != null && networkRoot.getChannel() != null)
			networkRoot.draw(networkRoot.getChannel(), true);
	}

	/**
	 * Room above and below the bars for their labels, and half a category slot at each end of
	 * the category axis so the first and last bars (the initial and final bars included) stand
	 * inside the wall, as discrete bar charts do.
	 */
	public Insets getPreferredInnerMargin(double wallWidth, double wallHeight, ContinuousRangeToNumericMap responseMap) {
		// Base padding is 4; shown labels add their scaled font size plus 2, e.g. a 10-point font
		// at factor 1 gives 16.
		int pad = 4;
		if (showBarLabels && barLabelStyle != null && barLabelStyle.getFont() != null)
			pad += Math.round(barLabelStyle.getFont().getSize() * dpiScaleFactor) + 2;
		int n = Math.max(1, allBars().size());
		// Half a slot per side. Example: a 400-wide wall with 5 bars gives ceil(400 / 5 / 2) = 40
		// on each side.
		int side = wallWidth > 0 ? (int) Math.ceil(wallWidth / n / 2.0) : 0;
		return new Insets(pad, side, pad, side);
	}

	// ------------------------------------------------------------ legend

	/**
	 * With a colour group: one item per group value. Without (colouring by sign): the
	 * increasing and decreasing items.
	 */
	public LegendItem[] getLegendItems(StringVariable colors, int attrType, DiscreteAttrMapper dam, ColorMap colorMap,
			ColorMap outlineColorMap) {
		// Items carry no outline when edges are hidden and no fill colour when fill is hidden.
		LineAttrs ol = showBarEdge ? barOutlineAttrs : null;
		List<LegendItem> items = new ArrayList<LegendItem>();
		// Without a group variable, the increasing and decreasing items are returned whether or
		// not sign colouring is on.
		if (colors == null) {
			items.add(new LegendItem(new FillAttrs(showBarFill ? barIncreasingFillAttrs.getColor() : null), ol, barIncreasingLegendLabel, null, legendSkin));
			items.add(new LegendItem(new FillAttrs(showBarFill ? barDecreasingFillAttrs.getColor() : null), ol, barDecreasingLegendLabel, null, legendSkin));
			return items.toArray(new LegendItem[items.size()]);
		}
		// Unique values that are missing produce no item.
		for (int i = 0; i < colors.getUniqueValueCount(); i++) {
			String v;
			try {
				v = colors.uniqueValue.getValue(i);
			} catch (MissingValueException e) {
				continue;
			}
			// Keys are trimmed, with null read as empty, matching how barColor looks up groups.
			String key = v == null ? "" : v.trim();
			// The lookup order mirrors barColor: the discrete mapper, then the string colour map,
			// then the plain transaction fill.
			Color c = dam != null ? dam.getFillColor(key) : null;
			if (c == null && colorMap instanceof StringToColorMap)
				c = ((StringToColorMap) colorMap).getValue(key);
			if (c == null)
				c = transactionBarFillAttrs.getColor();
			items.add(new LegendItem(new FillAttrs(showBarFill ? c : null), ol, key, null, legendSkin));
		}
		return items.toArray(new LegendItem[items.size()]);
	}

	public LegendItem getOverlayLegendItem(String label) {
		// The overlay item uses the plain transaction fill, ignoring sign and group colours.
		return new LegendItem(new FillAttrs(showBarFill ? transactionBarFillAttrs.getColor() : null), showBarEdge ? barOutlineAttrs : null, label,
				null, legendSkin);
	}
}
