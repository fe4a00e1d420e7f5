/*
 * Turns category, response, group and frequency variables into a list of slices and draws them as
 * a pie or as concentric rings. build() groups rows by formatted category text, picks the rings
 * (group values, else several responses, else one), aggregates each ring and category with the
 * chosen statistic, gathers small categories into Other and fixes colours. paintComponent() then
 * turns the stored percentages into angles, radii and shapes and draws fills, outlines and labels.
 * The selection, data-tip, URL and legend methods read the same slice list, so build must run
 * before painting, and painting before selectable shapes exist.
 */
package com.ralnoro.graphics.common.pie;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.attrmap.DiscreteAttrBundle;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.gtk.BooleanPipe;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.GTKPieSelectDetail;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Statistic;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.GTKLogEvent;
import com.ralnoro.graphics.util.gtk.gl.GTKLogEventListener;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * A pie chart drawn in a component: one slice per category value, sized by the statistic of
 * the response (the frequency without one). With a group variable, or several responses,
 * there is one ring per group value or response. Small categories can be gathered into an
 * "Other" slice, by percentage or by a maximum slice count.
 */
public class Pie {

	/** How the Other slice gathers categories: below a percentage, or past a slice count. */
	public enum OtherSliceType {
		PERCENT, MAXSLICE
	}

	/** Category order: as in the data, or ascending. */
	public enum SortOrderType {
		DATA, CATEGORY_ASC
	}

	/** Where slice labels go. */
	public enum LabelPlacement {
		AUTO, INSIDE, INSIDE_IF_FIT, OUTSIDE, ARROW
	}

	/** Settings of the pie kind. */
	public static class PieModel {
		private boolean sectorPie = false;
		/**
		 * Colours alternated by colorOf, by even and odd category index, when sectorPie is set.
		 */
		private Color sectorColor1 = new Color(0x6173A9), sectorColor2 = new Color(0xB9CFE7);
		private boolean subgroupStacked = true;

		/** A sector pie shows alternate slices in the two colours of a ramp. */
		public void setSectorPie(boolean b) {
			sectorPie = b;
		}

		public boolean isSectorPie() {
			return sectorPie;
		}

		public void setTwoColorAltRampColors(Color c1, Color c2) {
			sectorColor1 = c1;
			sectorColor2 = c2;
		}

		/** Stacked rings (true) or side-by-side pies (false) for groups and responses. */
		public void setSubgroupStacked(boolean b) {
			subgroupStacked = b;
		}

		public boolean isSubgroupStacked() {
			return subgroupStacked;
		}
	}

	/** A drawn slice. */
	static class Slice {
		/**
		 * Filled by build: the category text, its index in categories (-1 for Other), the ring,
		 * and the value and percent within that ring; rows are the data rows behind the slice in
		 * that ring.
		 */
		String category;
		int categoryIndex;
		int ring;
		String ringLabel;
		double value;
		double percent;
		boolean other;
		List<Integer> rows = new ArrayList<Integer>();
		/**
		 * Set by paintComponent: angles in degrees as Arc2D takes them, with a negative extent
		 * when clockwise; cx, cy is the centre after any explode offset and r0, r1 the inner and
		 * outer radius, r0 being 0 for a full pie.
		 */
		double start, extent;
		Shape shape;
		Color color;
		Point2D labelPoint;
		double cx, cy, r0, r1;
	}

	private final Component owner;
	private final PieModel model = new PieModel();

	private StringVariable categoryVar;
	private NumericVariable[] responseVars;
	private Variable groupVar;
	private NumericVariable colorIndexVar;
	private NumericVariable freqVar;
	private Variable[] toolTipVars;
	private Variable urlVar;
	private Variable[] otherVars;
	private String whereClause;
	private int statistic = Statistic.SUM;
	private boolean includeMissingCategory = false;
	private boolean includeMissingGroup = true;
	private SortOrderType categorySortOrder = SortOrderType.DATA;
	private SortOrderType groupSortOrder = SortOrderType.DATA;
	/**
	 * Optional fixed orders for categories and groups; when set they also turn off ascending
	 * sorting, and a category listed here is kept even when no row has it.
	 */
	private List<String> categoriesArr;
	private List<String> groupsArr;
	private List<Color> colorList = new ArrayList<Color>();

	private boolean showOtherSlice = true;
	private boolean visibleOtherSlice = true;
	private boolean explodeOtherSlice = false;
	private OtherSliceType otherThresholdType = OtherSliceType.PERCENT;
	/**
	 * Default Other threshold: under 4 percent of the overall total in PERCENT mode, or a limit of
	 * 10 slices in MAXSLICE mode.
	 */
	private double otherPercent = 4.0;
	private int otherMaxSlices = 10;
	private String otherLabel = "Other";
	private FillAttrs otherFillAttrs;
	private Set<String> explodedCategories = new HashSet<String>();
	private Set<String> invisibleCategories = new HashSet<String>();

	private RendererUtil.DataLabel dataLabelContent = RendererUtil.DataLabel.CATEGORY_RESPONSE;
	private LabelPlacement dataLabelPlacement = LabelPlacement.AUTO;
	private RendererUtil.DataLabel groupLabelPlacement = RendererUtil.DataLabel.WEST;
	private TextAttrs sliceLabelTextAttrs = new TextAttrs();
	private TextAttrs groupLabelTextAttrs = new TextAttrs();
	private TextAttrs groupValueTextAttrs = new TextAttrs();
	private FillAttrs fillAttrs = new FillAttrs((Color) null);
	private LineAttrs outlineAttrs = new LineAttrs();
	private boolean fillOn = true;
	private boolean outlineOn = true;
	private RendererUtil.Skin skin = RendererUtil.Skin.NONE;
	private double ringGap = 0.0;
	private boolean clockwise = false;
	private double startAngle = 0;
	private boolean centerFirstSlice = false;
	private boolean threeD = false;
	private boolean antialiasedGraphics = true;
	private boolean antialiasedText = true;
	private double dataTransparency = 0;
	private DiscreteAttributeMap categoryAttributeMap;
	private Style style;
	private DataStyleElement missingStyleElement;
	private Image chImage;
	private BooleanPipe chPipe;
	private final List<GTKLogEventListener> logListeners = new ArrayList<GTKLogEventListener>();

	/**
	 * Rebuilt from nothing on each build(); categoryColors is keyed by the trimmed category text.
	 */
	private final List<Slice> slices = new ArrayList<Slice>();
	private final List<String> categories = new ArrayList<String>();
	private final LinkedHashMap<String, Color> categoryColors = new LinkedHashMap<String, Color>();

	public Pie(Component owner) {
		this.owner = owner;
		// Defaults until the setters replace them; drawing also falls back to a 10-point SansSerif
		// wherever an attrs font is null.
		sliceLabelTextAttrs.setFont(new Font("SansSerif", Font.PLAIN, 10));
		groupLabelTextAttrs.setFont(new Font("SansSerif", Font.BOLD, 10));
		groupValueTextAttrs.setFont(new Font("SansSerif", Font.PLAIN, 10));
		outlineAttrs.setColor(Color.black);
		outlineAttrs.setWidth(1);
	}

	public PieModel getModel() {
		return model;
	}

	// ------------------------------------------------------------ data settings

	public void setStatistic(int stat) {
		statistic = stat;
	}

	public int getStatistic() {
		return statistic;
	}

	/** Variables that the where clause names, beside the pie's own. */
	public void setOtherVariableArr(Variable[] vars) {
		otherVars = vars;
	}

	public void setWhereClause(String where) {
		whereClause = where;
	}

	public void setIncludeMissingCategory(boolean b) {
		includeMissingCategory = b;
	}

	public void setIncludeMissingGroup(boolean b) {
		includeMissingGroup = b;
	}

	/** The category variable is read through a string variable connected to it. */
	public void setCategoryVar(Variable v) {
		if (v == null) {
			categoryVar = null;
			return;
		}
		// A fresh StringVariable reads the source's values as text whatever its type, so rows are
		// grouped and compared by formatted string; the copied name lets getFormattedDataTip
		// recognise the category variable by name.
		StringVariable sv = new StringVariable();
		if (v instanceof StringVariable)
			sv.connectFrom((StringVariable) v);
		else if (v instanceof NumericVariable)
			sv.connectFrom((NumericVariable) v);
		sv.setName(v.getName());
		sv.setLabel(v.getLabel());
		if (v.getFormat() != null)
			sv.setFormat(v.getFormat());
		categoryVar = sv;
	}

	public StringVariable getCategoryVar() {
		return categoryVar;
	}

	public void setCategorySortOrder(SortOrderType t) {
		categorySortOrder = t;
	}

	public void setGroupSortOrder(SortOrderType t) {
		groupSortOrder = t;
	}

	public void setResponseVar(NumericVariable[] vars) {
		responseVars = vars;
	}

	public NumericVariable[] getResponseVars() {
		return responseVars;
	}

	public void setGroupVariable(Variable v) {
		groupVar = v;
	}

	public Variable getGroupVariable() {
		return groupVar;
	}

	/** Row values from 1 up pick the colour from the colour list. */
	public void setColorIndex(NumericVariable v) {
		colorIndexVar = v;
	}

	public void setFreqVar(NumericVariable v) {
		freqVar = v;
	}

	public void setColorList(List<Color> colors) {
		// Copied, so later changes to the caller's list do not alter colours; null becomes an
		// empty list, which makes colorOf generate hues instead.
		colorList = colors == null ? new ArrayList<Color>() : new ArrayList<Color>(colors);
	}

	public void setToolTipVars(Variable[] vars) {
		toolTipVars = vars;
	}

	public void setURLVariable(Variable v) {
		urlVar = v;
	}

	/** The category values in the order the slices are drawn (formatted). */
	public void setCategoriesArr(List<String> cats) {
		categoriesArr = cats;
	}

	public void setGroupsArr(List<String> groups) {
		groupsArr = groups;
	}

	public void setCHImage(Image img) {
		chImage = img;
	}

	/** True rows are drawn with the highlighting tag. */
	public void setCHPipe(BooleanPipe p) {
		chPipe = p;
	}

	public void setDataTransparency(double t) {
		dataTransparency = t;
	}

	public void addLogEventListener(GTKLogEventListener l) {
		if (l != null)
			logListeners.add(l);
	}

	// ------------------------------------------------------------ display settings

	public void setAntialiasedGraphics(boolean b) {
		antialiasedGraphics = b;
	}

	public void setAntialiasedText(boolean b) {
		antialiasedText = b;
	}

	/** An extruded pie is drawn with a side below its top. */
	public void set3D(boolean b) {
		threeD = b;
	}

	public void setShowOtherSlice(boolean b) {
		showOtherSlice = b;
	}

	public void setVisibleOtherSlice(boolean b) {
		visibleOtherSlice = b;
	}

	public void setExplodeOtherSlice(boolean b) {
		explodeOtherSlice = b;
	}

	public void setExplodedCategories(String[] cats) {
		// Matched against a slice's trimmed category text; the Other slice is exploded only
		// through setExplodeOtherSlice.
		explodedCategories = new HashSet<String>(Arrays.asList(cats));
	}

	/** These categories keep their space but are not drawn. */
	public void setInvisibleCategories(String[] cats) {
		invisibleCategories = new HashSet<String>(Arrays.asList(cats));
	}

	public void setOtherThresholdType(OtherSliceType t) {
		otherThresholdType = t;
	}

	public void setOtherMaxSlices(int n) {
		otherMaxSlices = n;
	}

	public void setOtherPercent(double p) {
		otherPercent = p;
	}

	public void setOtherLabel(String s) {
		otherLabel = s;
	}

	public void setOtherFillAttrs(FillAttrs fa) {
		otherFillAttrs = fa;
	}

	public void setGroupLabelPlacement(RendererUtil.DataLabel p) {
		groupLabelPlacement = p;
	}

	public void setGroupLabelTextAttrs(TextAttrs ta) {
		groupLabelTextAttrs = ta;
	}

	public void setGroupValueTextAttrs(TextAttrs ta) {
		groupValueTextAttrs = ta;
	}

	public void setSkin(RendererUtil.Skin s) {
		skin = s;
	}

	public RendererUtil.Skin getSkin() {
		return skin;
	}

	/** The gap between rings, as a fraction of a ring's width. */
	public void setRingGap(double gap) {
		// paintComponent caps the fraction at 0.9 and applies it only when there is more than one
		// ring.
		ringGap = gap;
	}

	public void setClockwiseDirection(boolean b) {
		clockwise = b;
	}

	/** In degrees, counter-clockwise from three o'clock. */
	public void setStartAngle(double a) {
		startAngle = a;
	}

	public void setCenterFirstSlice(boolean b) {
		centerFirstSlice = b;
	}

	public void setFillOn(boolean b) {
		fillOn = b;
	}

	public boolean isFillOn() {
		return fillOn;
	}

	public void setOutlineOn(boolean b) {
		outlineOn = b;
	}

	public void setDataLabelContent(RendererUtil.DataLabel c) {
		dataLabelContent = c;
	}

	public void setDataLabelPlacement(LabelPlacement p) {
		dataLabelPlacement = p;
	}

	public void setSliceLabelTextAttrs(TextAttrs ta) {
		sliceLabelTextAttrs = ta;
	}

	/** A fill colour given here colours every slice. */
	public void setFillAttrs(FillAttrs fa) {
		fillAttrs = fa;
	}

	public FillAttrs getFillAttrs() {
		return fillAttrs;
	}

	public void setOutLineAttrs(LineAttrs la) {
		outlineAttrs = la;
	}

	public void setCategoryAttributeMap(DiscreteAttributeMap m) {
		categoryAttributeMap = m;
	}

	public DiscreteAttributeMap getCategoryAttributeMap() {
		return categoryAttributeMap;
	}

	public void setStyle(Style s) {
		style = s;
	}

	public void setMissingStyleElement(DataStyleElement e) {
		missingStyleElement = e;
	}

	// ------------------------------------------------------------ building

	private static String text(Variable v, int row) {
		// Returns null both for a missing value and for a variable that is neither string nor
		// numeric.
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
	 * NaN stands for "no value", either a null variable or a missing cell, so callers test with
	 * Double.isNaN.
	 */
	private static double number(NumericVariable v, int row) {
		if (v == null)
			return Double.NaN;
		try {
			return v.value.getValue(row);
		} catch (MissingValueException e) {
			return Double.NaN;
		}
	}

	private static String trimmed(String s) {
		return s == null ? null : s.trim();
	}

	/** Applies the where clause to the pie's variables. */
	private void applyWhere() {
		if (whereClause == null || whereClause.length() == 0)
			return;
		VariableProcessor vp = new VariableProcessor();
		if (categoryVar != null)
			vp.addVariable(categoryVar);
		for (int i = 0; responseVars != null && i < responseVars.length; i++)
			vp.addVariable(responseVars[i]);
		if (groupVar != null)
			vp.addVariable(groupVar);
		if (colorIndexVar != null)
			vp.addVariable(colorIndexVar);
		if (freqVar != null)
			vp.addVariable(freqVar);
		for (int i = 0; otherVars != null && i < otherVars.length; i++)
			if (otherVars[i] != null)
				vp.addVariable(otherVars[i]);
		vp.setWhereExpression(whereClause);
	}

	/**
	 * Each row is weighted by the frequency variable, or by 1 without one; a row with a missing or
	 * non-positive weight is dropped for every statistic.
	 */
	private double aggregate(List<Integer> rows, NumericVariable resp) {
		double sum = 0, freq = 0;
		int n = 0;
		double mn = Double.MAX_VALUE, mx = -Double.MAX_VALUE;
		for (int r : rows) {
			// Example: responses 2 and 4 with weights 1 and 3 give sum 2 + 12 = 14 and n = 4, so
			// MEAN returns 3.5 and FREQ returns 4.
			double f = freqVar == null ? 1 : number(freqVar, r);
			if (Double.isNaN(f) || f <= 0)
				continue;
			freq += f;
			if (resp == null)
				continue;
			double v = number(resp, r);
			if (Double.isNaN(v))
				continue;
			sum += v * f;
			n += f;
			// MIN and MAX ignore the weights; they only need the row to have a positive weight and
			// a response value.
			mn = Math.min(mn, v);
			mx = Math.max(mx, v);
		}
		// Without a response variable the slice size is always the summed weight, whatever
		// statistic is set.
		if (resp == null || statistic == Statistic.FREQ || statistic == Statistic.PERCENTAGE_FREQ)
			return freq;
		switch (statistic) {
		case Statistic.MEAN:
			return n == 0 ? Double.NaN : sum / n;
		case Statistic.MIN:
			return n == 0 ? Double.NaN : mn;
		case Statistic.MAX:
			return n == 0 ? Double.NaN : mx;
		// SUM and any other statistic code return the weighted sum; all response-based results are
		// NaN when no row had a value.
		default:
			return n == 0 ? Double.NaN : sum;
		}
	}

	/**
	 * Works out the slices from the data: their values, the Other slice and the colours. The
	 * angles are set when the pie is drawn.
	 */
	public void build() {
		// All derived state is cleared first, so a pie without a category variable ends with no
		// slices and paints nothing.
		slices.clear();
		categories.clear();
		categoryColors.clear();
		if (categoryVar == null)
			return;
		applyWhere();
		int n = categoryVar.getValueCount();
		// categories in drawing order
		LinkedHashMap<String, List<Integer>> rowsByCat = new LinkedHashMap<String, List<Integer>>();
		// Seeding the map from categoriesArr fixes their order; categories found only in the data
		// are appended after them in row order.
		if (categoriesArr != null)
			for (String c : categoriesArr)
				rowsByCat.put(c.trim(), new ArrayList<Integer>());
		for (int i = 0; i < n; i++) {
			String c = trimmed(text(categoryVar, i));
			// Missing categories are dropped unless includeMissingCategory is set, and then a null
			// text becomes ".", which colorOf can colour through the missing style element.
			if (c == null || categoryVar.isMissing(i)) {
				if (!includeMissingCategory)
					continue;
				c = c == null ? "." : c;
			}
			List<Integer> l = rowsByCat.get(c);
			if (l == null) {
				l = new ArrayList<Integer>();
				rowsByCat.put(c, l);
			}
			l.add(i);
		}
		categories.addAll(rowsByCat.keySet());
		// Sorting is plain string order, so "10" comes before "9"; an explicit categoriesArr
		// always wins.
		if (categorySortOrder == SortOrderType.CATEGORY_ASC && categoriesArr == null)
			Collections.sort(categories);
		// rings: group values, else responses, else one
		List<String> ringLabels = new ArrayList<String>();
		List<List<Integer>> ringRows = new ArrayList<List<Integer>>();
		List<NumericVariable> ringResp = new ArrayList<NumericVariable>();
		NumericVariable firstResp = responseVars != null && responseVars.length > 0 ? responseVars[0] : null;
		// With a group variable every ring uses the first response; groups with no rows are
		// skipped, even ones named in groupsArr.
		if (groupVar != null) {
			LinkedHashMap<String, List<Integer>> rowsByGroup = new LinkedHashMap<String, List<Integer>>();
			if (groupsArr != null)
				for (String g : groupsArr)
					rowsByGroup.put(g.trim(), new ArrayList<Integer>());
			for (int i = 0; i < n; i++) {
				String g = trimmed(text(groupVar, i));
				if (g == null || groupVar.isMissing(i)) {
					if (!includeMissingGroup)
						continue;
					g = g == null ? "." : g;
				}
				List<Integer> l = rowsByGroup.get(g);
				if (l == null) {
					l = new ArrayList<Integer>();
					rowsByGroup.put(g, l);
				}
				l.add(i);
			}
			List<String> gs = new ArrayList<String>(rowsByGroup.keySet());
			if (groupSortOrder == SortOrderType.CATEGORY_ASC && groupsArr == null)
				Collections.sort(gs);
			for (String g : gs) {
				if (rowsByGroup.get(g).isEmpty())
					continue;
				ringLabels.add(g);
				ringRows.add(rowsByGroup.get(g));
				ringResp.add(firstResp);
			}
		} else if (responseVars != null && responseVars.length > 1) {
			List<Integer> all = new ArrayList<Integer>();
			for (int i = 0; i < n; i++)
				all.add(i);
			for (NumericVariable rv : responseVars) {
				ringLabels.add(rv.getLabel() != null ? rv.getLabel() : rv.getName());
				ringRows.add(all);
				ringResp.add(rv);
			}
		} else {
			List<Integer> all = new ArrayList<Integer>();
			for (int i = 0; i < n; i++)
				all.add(i);
			// A single ring has a null label, which keeps drawGroupLabels and the tip's group line
			// from showing.
			ringLabels.add(null);
			ringRows.add(all);
			ringResp.add(firstResp);
		}
		// values per ring and category
		boolean negative = false;
		// vals holds each ring's value per category; overall sums a category across rings, so the
		// Other choice below is the same in every ring.
		double[][] vals = new double[ringLabels.size()][categories.size()];
		double[] overall = new double[categories.size()];
		for (int k = 0; k < ringLabels.size(); k++) {
			Set<Integer> inRing = new HashSet<Integer>(ringRows.get(k));
			for (int c = 0; c < categories.size(); c++) {
				List<Integer> rows = new ArrayList<Integer>();
				for (int r : rowsByCat.get(categories.get(c)))
					if (inRing.contains(r))
						rows.add(r);
				double v = rows.isEmpty() ? 0 : aggregate(rows, ringResp.get(k));
				// Negative results are drawn as 0 and reported once through the log listeners; NaN
				// results also count as 0.
				if (v < 0) {
					negative = true;
					v = 0;
				}
				vals[k][c] = Double.isNaN(v) ? 0 : v;
				overall[c] += vals[k][c];
			}
		}
		if (negative) {
			GTKLogEvent e = new GTKLogEvent(this, GTKLogEvent.LOG_TYPE.NEGATIVE_RESPONSE);
			for (GTKLogEventListener l : logListeners)
				l.logEventOccured(e);
		}
		// categories gathered into Other (the same in every ring)
		boolean[] isOther = new boolean[categories.size()];
		// With one category or fewer there is nothing to gather.
		if (showOtherSlice && categories.size() > 1) {
			double total = 0;
			for (double v : overall)
				total += v;
			// Example: overall values 50, 30, 3, 2 (total 85) are 58.8, 35.3, 3.5 and 2.4 percent;
			// with the 4 percent default the last two go to Other. A single small category is left
			// as it is, since k must exceed 1.
			if (otherThresholdType == OtherSliceType.PERCENT) {
				int k = 0;
				for (int c = 0; c < categories.size(); c++)
					if (total > 0 && overall[c] * 100 / total < otherPercent)
						k++;
				if (k > 1)
					for (int c = 0; c < categories.size(); c++)
						isOther[c] = total > 0 && overall[c] * 100 / total < otherPercent;
			} else if (otherMaxSlices > 0 && categories.size() > otherMaxSlices) {
				Integer[] idx = new Integer[categories.size()];
				for (int c = 0; c < idx.length; c++)
					idx[c] = c;
				final double[] ov = overall;
				Arrays.sort(idx, (a, b) -> Double.compare(ov[b], ov[a]));
				for (int c = otherMaxSlices - 1; c < idx.length; c++)
					isOther[idx[c]] = true;
			}
		}
		// colours by category
		for (int c = 0; c < categories.size(); c++)
			categoryColors.put(categories.get(c), colorOf(categories.get(c), c, rowsByCat.get(categories.get(c))));
		for (int k = 0; k < ringLabels.size(); k++) {
			double total = 0;
			for (int c = 0; c < categories.size(); c++)
				total += vals[k][c];
			// One Other slice per ring sums the gathered values and collects their rows that
			// belong to the ring; it is added after the ring's ordinary slices.
			Slice other = null;
			for (int c = 0; c < categories.size(); c++) {
				if (isOther[c]) {
					if (other == null) {
						other = new Slice();
						other.category = otherLabel;
						other.categoryIndex = -1;
						other.other = true;
						other.ring = k;
						other.ringLabel = ringLabels.get(k);
					}
					other.value += vals[k][c];
					for (int r : rowsByCat.get(categories.get(c)))
						if (ringRows.get(k).contains(r))
							other.rows.add(r);
					continue;
				}
				Slice s = new Slice();
				s.category = categories.get(c);
				s.categoryIndex = c;
				s.ring = k;
				s.ringLabel = ringLabels.get(k);
				s.value = vals[k][c];
				for (int r : rowsByCat.get(s.category))
					if (ringRows.get(k).contains(r))
						s.rows.add(r);
				s.color = categoryColors.get(s.category);
				slices.add(s);
			}
			if (other != null) {
				// Other takes the Other fill colour when given, else light gray, and never a
				// category colour.
				other.color = otherFillAttrs != null && otherFillAttrs.getColor() != null ? otherFillAttrs.getColor() : Color.lightGray;
				slices.add(other);
			}
			// Percent is relative to the ring's own total, Other included; an all-zero ring gives
			// every slice 0 percent.
			for (Slice s : slices)
				if (s.ring == k)
					s.percent = total > 0 ? s.value * 100 / total : 0;
		}
	}

	/**
	 * Order of precedence: a fill colour for all slices, the attribute map entry, the
	 * missing-style colour for ".", the sector pie's alternating pair, then an indexed colour.
	 */
	private Color colorOf(String cat, int c, List<Integer> rows) {
		if (fillAttrs != null && fillAttrs.getColor() != null)
			return fillAttrs.getColor();
		if (categoryAttributeMap != null) {
			DiscreteAttrBundle b = categoryAttributeMap.get(cat);
			if (b != null && b.getFillAttrs() != null && b.getFillAttrs().getColor() != null)
				return b.getFillAttrs().getColor();
		}
		if (".".equals(cat) && missingStyleElement != null && missingStyleElement.getFillColor() != null)
			return missingStyleElement.getFillColor();
		if (model.isSectorPie())
			return c % 2 == 0 ? model.sectorColor1 : model.sectorColor2;
		int idx = c;
		// The colour index variable is read at the category's first row and is 1-based, so a value
		// of 3 picks list entry 2; values below 1 keep the category index.
		if (colorIndexVar != null && !rows.isEmpty()) {
			double v = number(colorIndexVar, rows.get(0));
			if (!Double.isNaN(v) && v >= 1)
				idx = (int) v - 1;
		}
		// Without a colour list the hue steps by a fixed fraction per index, wrapped into 0..1, at
		// fixed saturation and brightness.
		if (colorList.isEmpty())
			return Color.getHSBColor((float) (idx * 0.618034 % 1.0), 0.45f, 0.85f);
		// floorMod cycles through the list; with three colours, index 4 picks the second entry.
		return colorList.get(Math.floorMod(idx, colorList.size()));
	}

	// ------------------------------------------------------------ drawing

	private Color withTransparency(Color c) {
		if (c == null)
			return null;
		// The larger of the data transparency and the fill transparency applies; alpha 255 with
		// transparency 0.4 becomes 153.
		double t = dataTransparency;
		if (fillAttrs != null && fillAttrs.getTransparency() > t)
			t = fillAttrs.getTransparency();
		if (t <= 0)
			return c;
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(c.getAlpha() * (1 - t)));
	}

	/**
	 * Builds the slice label from category, formatted value and percent with one decimal, as
	 * dataLabelContent asks; any other content value gives null, which means no label.
	 */
	private String labelText(Slice s, NumericVariable resp) {
		String cat = s.category;
		String res = format(s.value, resp);
		String pct = String.format("%.1f%%", s.percent);
		switch (dataLabelContent) {
		case CATEGORY:
			return cat;
		case RESPONSE:
			return res;
		case PERCENT:
			return pct;
		case CATEGORY_RESPONSE:
			return cat + " (" + res + ")";
		case CATEGORY_PERCENT:
			return cat + " (" + pct + ")";
		case RESPONSE_PERCENT:
			return res + " (" + pct + ")";
		case CATEGORY_RESPONSE_PERCENT:
			return cat + " (" + res + ", " + pct + ")";
		default:
			return null;
		}
	}

	private static String format(double v, NumericVariable var) {
		GTKFormat f = var == null ? null : var.getFormat();
		if (f != null) {
			try {
				String s = f.format(Double.valueOf(v));
				if (s != null)
					return s.trim();
			} catch (RuntimeException e) {
				// plain number below
			}
		}
		// Without a usable format, whole numbers print without decimals and others with four
		// significant digits: 2.0 gives "2", 3.14159 gives "3.142".
		return v == Math.rint(v) ? Long.toString((long) v) : String.format("%.4g", v);
	}

	private NumericVariable responseOf(Slice s) {
		if (responseVars == null || responseVars.length == 0)
			return null;
		// Several responses without a group map ring k to response k, clamped to the last one.
		if (groupVar == null && responseVars.length > 1)
			return responseVars[Math.min(s.ring, responseVars.length - 1)];
		return responseVars[0];
	}

	/**
	 * Draws the pie in its owner component, inside the owner's insets.
	 */
	public void paintComponent(Graphics g) {
		// Slices come from build(); until it runs there is nothing to draw.
		if (slices.isEmpty())
			return;
		// A copy of the Graphics keeps hints, stroke, paint and font changes from reaching the
		// caller; it is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		if (antialiasedGraphics)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (antialiasedText)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Insets in = owner instanceof Container ? ((Container) owner).getInsets() : new Insets(0, 0, 0, 0);
		double w = owner.getWidth() - in.left - in.right, h = owner.getHeight() - in.top - in.bottom;
		g2.setFont(sliceLabelTextAttrs.getFont() != null ? sliceLabelTextAttrs.getFont() : new Font("SansSerif", Font.PLAIN, 10));
		FontMetrics fm = g2.getFontMetrics();
		// Outside placement reserves room for labels left and right of the pie; only the outermost
		// ring's labels are measured, since inner ones are placed inside.
		boolean outside = dataLabelContent != RendererUtil.DataLabel.NONE
				&& (dataLabelPlacement == LabelPlacement.AUTO || dataLabelPlacement == LabelPlacement.OUTSIDE || dataLabelPlacement == LabelPlacement.ARROW);
		int rings = 0;
		for (Slice s : slices)
			rings = Math.max(rings, s.ring + 1);
		double labelW = 0;
		if (outside)
			for (Slice s : slices)
				if (s.ring == rings - 1) {
					String t = labelText(s, responseOf(s));
					if (t != null)
						labelW = Math.max(labelW, fm.stringWidth(t));
				}
		// Label room is capped at a quarter of the width so long labels cannot shrink the pie to
		// nothing.
		labelW = Math.min(labelW, w / 4);
		double groupW = 0;
		if (rings > 1 && groupVar != null) {
			g2.setFont(groupValueTextAttrs.getFont() != null ? groupValueTextAttrs.getFont() : g2.getFont());
			for (Slice s : slices)
				if (s.ringLabel != null)
					groupW = Math.max(groupW, g2.getFontMetrics().stringWidth(s.ringLabel) + 6);
		}
		double depth = threeD ? Math.min(w, h) * 0.08 : 0;
		// Radius fits the pie between labels on both sides, the group-label column and a 20-pixel
		// margin, and between two text lines and the 3D depth vertically.
		double radius = Math.min((w - 2 * labelW - groupW - 20) / 2, (h - 2 * fm.getHeight() - depth - 20) / 2);
		// When the margins leave less than 5 pixels, they are given up and the pie nearly fills
		// the smaller side.
		if (radius < 5)
			radius = Math.max(2, Math.min(w, h) / 2 - 2);
		// The centre shifts by half the group-label width away from the side where group labels
		// go.
		double cx = in.left + (w + (groupLabelPlacement == RendererUtil.DataLabel.WEST ? groupW : -groupW)) / 2;
		double cy = in.top + (h - depth) / 2;
		double ringW = radius / rings;
		double gap = ringGap > 0 && rings > 1 ? Math.min(ringGap, 0.9) * ringW : 0;
		for (int k = 0; k < rings; k++) {
			// ring 0 is the outermost
			double r1 = radius - k * ringW, r0 = rings == 1 ? 0 : r1 - ringW + gap;
			if (k == rings - 1 && rings > 1)
				r0 = Math.max(0, r1 - ringW + gap);
			double angle = startAngle;
			boolean first = true;
			for (Slice s : slices) {
				if (s.ring != k)
					continue;
				// 1 percent is 3.6 degrees, so a 25 percent slice spans 90 degrees.
				double extent = s.percent * 3.6;
				// Moving the start back by half the first extent puts the first slice's middle on
				// the start angle.
				if (first && centerFirstSlice)
					angle += clockwise ? extent / 2 : -extent / 2;
				first = false;
				s.start = angle;
				s.extent = clockwise ? -extent : extent;
				angle += s.extent;
				double mid = Math.toRadians(s.start + s.extent / 2);
				// An exploded slice's centre moves outward by 8 percent of the radius along its
				// middle angle; y is subtracted because screen y grows downward while Arc2D angles
				// turn counter-clockwise.
				boolean explode = s.other ? explodeOtherSlice : explodedCategories.contains(s.category);
				double off = explode ? radius * 0.08 : 0;
				s.cx = cx + Math.cos(mid) * off;
				s.cy = cy - Math.sin(mid) * off;
				s.r0 = r0;
				s.r1 = r1;
				s.shape = sliceShape(s.cx, s.cy, r0, r1, s.start, s.extent);
			}
		}
		// The side of each outer-ring slice is built by filling darker copies of the slice one
		// pixel apart from depth upward, before the tops are drawn over them.
		if (threeD) {
			for (Slice s : slices)
				if (s.ring == 0 && isDrawn(s)) {
					Shape side = sliceShape(s.cx, s.cy + depth, s.r0, s.r1, s.start, s.extent);
					Area a = new Area(side);
					g2.setColor(withTransparency(s.color.darker()));
					g2.fill(a);
					for (double d = depth; d > 0; d -= 1) {
						g2.fill(sliceShape(s.cx, s.cy + d, s.r0, s.r1, s.start, s.extent));
					}
				}
		}
		// Hidden slices and slices with no extent are skipped but still keep their angular space.
		for (Slice s : slices) {
			if (!isDrawn(s) || s.extent == 0)
				continue;
			if (fillOn) {
				Color c = withTransparency(s.color);
				// Any skin other than NONE fills with a diagonal gradient from a brighter shade at
				// the top left to the slice colour at the bottom right.
				if (skin != RendererUtil.Skin.NONE)
					g2.setPaint(new GradientPaint((float) (s.cx - s.r1), (float) (s.cy - s.r1), c.brighter(), (float) (s.cx + s.r1),
							(float) (s.cy + s.r1), c));
				else
					g2.setColor(c);
				g2.fill(s.shape);
			}
			if (outlineOn && outlineAttrs != null) {
				g2.setColor(outlineAttrs.getColor() != null ? outlineAttrs.getColor() : Color.black);
				g2.setStroke(stroke(outlineAttrs));
				g2.draw(s.shape);
			}
		}
		// Labels come after all fills and outlines so no slice covers them.
		drawLabels(g2, rings, radius);
		drawGroupLabels(g2, rings, cx, cy, radius, ringW);
		g2.dispose();
	}

	private boolean isDrawn(Slice s) {
		return s.other ? visibleOtherSlice : !invisibleCategories.contains(s.category);
	}

	private static Stroke stroke(LineAttrs la) {
		// Patterns 0 and 1 give a solid line; width is at least 1 pixel.
		int p = la.getLinePattern();
		float w = Math.max(1, la.getWidth());
		if (p <= 1)
			return new BasicStroke(w);
		return StrokeLineStyle.newStroke(30000 + p, w);
	}

	private static Shape sliceShape(double cx, double cy, double r0, double r1, double start, double extent) {
		Arc2D outer = new Arc2D.Double(cx - r1, cy - r1, 2 * r1, 2 * r1, start, extent, Arc2D.PIE);
		// With no inner radius the arc is a plain wedge; otherwise the inner circle is cut out to
		// make a ring segment.
		if (r0 <= 0)
			return outer;
		Area a = new Area(outer);
		a.subtract(new Area(new Ellipse2D.Double(cx - r0, cy - r0, 2 * r0, 2 * r0)));
		return a;
	}

	private void drawLabels(Graphics2D g2, int rings, double radius) {
		if (dataLabelContent == RendererUtil.DataLabel.NONE)
			return;
		g2.setFont(sliceLabelTextAttrs.getFont() != null ? sliceLabelTextAttrs.getFont() : new Font("SansSerif", Font.PLAIN, 10));
		FontMetrics fm = g2.getFontMetrics();
		Color tc = sliceLabelTextAttrs.getColor() != null ? sliceLabelTextAttrs.getColor() : Color.black;
		for (Slice s : slices) {
			if (!isDrawn(s) || s.extent == 0)
				continue;
			String t = labelText(s, responseOf(s));
			if (t == null)
				continue;
			double mid = Math.toRadians(s.start + s.extent / 2);
			int tw = fm.stringWidth(t);
			// Inside labels sit at the middle of the band, or at 62 percent of the radius for a
			// full pie.
			double rIn = (s.r0 + s.r1) / 2;
			if (s.r0 == 0)
				rIn = s.r1 * 0.62;
			// Fit test: the label must be no wider than the chord at that radius and no taller
			// than 90 percent of the band. Example: r1 100, extent 30: rIn 62 and chord 124 * sin
			// 15 degrees, about 32 pixels.
			double chord = 2 * rIn * Math.sin(Math.min(Math.PI / 2, Math.toRadians(Math.abs(s.extent)) / 2));
			boolean fits = tw <= chord && fm.getHeight() <= (s.r1 - s.r0) * 0.9;
			boolean outerRing = s.ring == 0;
			LabelPlacement p = dataLabelPlacement;
			// Inner rings always label inside except under INSIDE_IF_FIT; AUTO moves an outer-ring
			// label outside only when it does not fit.
			boolean inside = p == LabelPlacement.INSIDE || (p == LabelPlacement.INSIDE_IF_FIT && fits)
					|| ((p == LabelPlacement.AUTO) && (fits || !outerRing)) || ((p == LabelPlacement.OUTSIDE || p == LabelPlacement.ARROW) && !outerRing);
			// INSIDE_IF_FIT drops a label that does not fit rather than moving it.
			if (p == LabelPlacement.INSIDE_IF_FIT && !fits)
				continue;
			double lx, ly;
			if (inside) {
				lx = s.cx + Math.cos(mid) * rIn - tw / 2.0;
				ly = s.cy - Math.sin(mid) * rIn + fm.getAscent() / 2.0 - 1;
				g2.setColor(contrast(s.color, tc));
			} else {
				// Outside labels start 6 pixels past the rim, or 18 with a leader line for ARROW,
				// and grow away from the pie on the side given by the sign of the middle angle's
				// cosine.
				double ro = s.r1 + (p == LabelPlacement.ARROW ? 18 : 6);
				double px = s.cx + Math.cos(mid) * ro, py = s.cy - Math.sin(mid) * ro;
				if (p == LabelPlacement.ARROW) {
					g2.setColor(Color.darkGray);
					g2.setStroke(new BasicStroke(1f));
					g2.draw(new Line2D.Double(s.cx + Math.cos(mid) * s.r1, s.cy - Math.sin(mid) * s.r1, px, py));
				}
				lx = Math.cos(mid) >= 0 ? px + 2 : px - tw - 2;
				ly = py + fm.getAscent() / 2.0 - 1;
				g2.setColor(tc);
			}
			s.labelPoint = new Point2D.Double(lx, ly);
			g2.drawString(t, (float) lx, (float) ly);
			// The highlight image follows the label text, 12 by 12 when the image's width is not
			// yet known.
			if (chImage != null && isHighlighted(s)) {
				int iw = chImage.getWidth(null);
				g2.drawImage(chImage, (int) (lx + tw + 2), (int) (ly - fm.getAscent()), iw > 0 ? iw : 12, iw > 0 ? chImage.getHeight(null) : 12, null);
			}
		}
	}

	private void drawGroupLabels(Graphics2D g2, int rings, double cx, double cy, double radius, double ringW) {
		// Group labels only appear for several rings made from a group variable.
		if (rings < 2 || groupVar == null)
			return;
		Font vf = groupValueTextAttrs.getFont() != null ? groupValueTextAttrs.getFont() : new Font("SansSerif", Font.PLAIN, 10);
		g2.setFont(vf);
		FontMetrics fm = g2.getFontMetrics();
		boolean west = groupLabelPlacement != RendererUtil.DataLabel.EAST;
		for (int k = 0; k < rings; k++) {
			String label = null;
			for (Slice s : slices)
				if (s.ring == k) {
					label = s.ringLabel;
					break;
				}
			if (label == null)
				continue;
			// Each ring's label is level with the middle of its band above the centre, with a gray
			// line running to the centre's x.
			double r = radius - k * ringW - ringW / 2;
			double y = cy - r;
			double x = west ? cx - radius - 4 - fm.stringWidth(label) : cx + radius + 4;
			g2.setColor(groupValueTextAttrs.getColor() != null ? groupValueTextAttrs.getColor() : Color.black);
			g2.drawString(label, (float) x, (float) (y + fm.getAscent() / 2.0));
			g2.setColor(Color.gray);
			g2.draw(new Line2D.Double(west ? x + fm.stringWidth(label) + 1 : cx, y, west ? cx : x - 1, y));
		}
		// The group variable's label, when not empty, is drawn above the top of the pie on the
		// same side.
		String title = groupVar.getLabel();
		if (title != null && title.length() > 0) {
			g2.setFont(groupLabelTextAttrs.getFont() != null ? groupLabelTextAttrs.getFont() : vf);
			g2.setColor(groupLabelTextAttrs.getColor() != null ? groupLabelTextAttrs.getColor() : Color.black);
			int tw = g2.getFontMetrics().stringWidth(title);
			double x = west ? cx - radius - 4 - tw : cx + radius + 4;
			g2.drawString(title, (float) x, (float) (cy - radius - g2.getFontMetrics().getHeight()));
		}
	}

	private boolean isHighlighted(Slice s) {
		if (chPipe == null)
			return false;
		// A slice is highlighted when any of its rows is true in the pipe; missing values count as
		// false.
		for (int r : s.rows) {
			try {
				if (chPipe.getValue(r))
					return true;
			} catch (MissingValueException e) {
				// not highlighted
			}
		}
		return false;
	}

	private static Color contrast(Color bg, Color dflt) {
		if (bg == null)
			return dflt;
		// Weighted brightness under 110 of 255 switches inside labels to white so they stay
		// readable on dark slices.
		double l = 0.299 * bg.getRed() + 0.587 * bg.getGreen() + 0.114 * bg.getBlue();
		return l < 110 ? Color.white : dflt;
	}

	// ------------------------------------------------------------ selection, tips, legend

	/**
	 * A SelectableShape for every drawn slice; its detail is a GTKPieSelectDetail of type 0
	 * whose processed index is the slice's position.
	 */
	public Vector computeSelectableShapes() {
		Vector v = new Vector();
		for (int i = 0; i < slices.size(); i++) {
			Slice s = slices.get(i);
			// Shapes exist only after paintComponent, so before the first paint this returns an
			// empty vector.
			if (s.shape == null || !isDrawn(s))
				continue;
			final GTKPieSelectDetail d = new GTKPieSelectDetail(0, i);
			// The value index is the slice's first data row, or -1 for a slice with no rows.
			final int row = s.rows.isEmpty() ? -1 : s.rows.get(0);
			Stack names = new Stack();
			names.push(Integer.valueOf(1));
			SelectResult sr = new SelectResult(names, 0) {
				@Override
				public com.ralnoro.graphics.util.gtk.SelectDetail getDetail() {
					return d;
				}

				@Override
				public int getValueIndex() {
					return row;
				}
			};
			v.add(new SelectableShape(sr, s.shape));
		}
		return v;
	}

	/**
	 * Reverses the detail's processed index back into the slice list; an index outside the list
	 * gives null, so callers return null.
	 */
	private Slice sliceOf(GTKPieSelectDetail d) {
		int i = d.getProcessedIndex();
		return i >= 0 && i < slices.size() ? slices.get(i) : null;
	}

	/**
	 * The data tip of a slice: one "label: value" line for each tip variable (responses show
	 * the slice's value), then the percentage.
	 */
	public String getFormattedDataTip(GTKPieSelectDetail d) {
		Slice s = sliceOf(d);
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		NumericVariable resp = responseOf(s);
		Variable[] tips = toolTipVars;
		// Without tip variables the tip shows the category and the slice's response.
		if (tips == null || tips.length == 0)
			tips = new Variable[] { categoryVar, resp };
		for (Variable v : tips) {
			if (v == null)
				continue;
			String label = v.getLabel() != null ? v.getLabel() : v.getName();
			String value;
			// A response, matched by identity or name, shows the aggregated slice value and the
			// category variable the slice's category; any other variable shows its text at the
			// slice's first row, or "." when there is none.
			if (v instanceof NumericVariable && (v == resp || (resp != null && v.getName() != null && v.getName().equals(resp.getName()))))
				value = format(s.value, resp);
			else if (v == categoryVar || (categoryVar != null && v.getName() != null && v.getName().equals(categoryVar.getName())))
				value = s.category;
			else
				value = s.rows.isEmpty() ? null : trimmed(text(v, s.rows.get(0)));
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(label == null ? "" : label).append(": ").append(value == null ? "." : value);
		}
		if (s.ringLabel != null && groupVar != null)
			sb.append('\n').append(groupVar.getLabel() != null ? groupVar.getLabel() : groupVar.getName()).append(": ").append(s.ringLabel);
		sb.append('\n').append(String.format("Percent: %.1f%%", s.percent));
		return sb.toString();
	}

	/** The URL of a slice: the URL variable's value at the slice's first row. */
	public String getURL(GTKPieSelectDetail d) {
		Slice s = sliceOf(d);
		if (s == null || urlVar == null || s.rows.isEmpty())
			return null;
		return trimmed(text(urlVar, s.rows.get(0)));
	}

	public boolean hasLegend(int attrType) {
		return !categories.isEmpty() || categoryVar != null;
	}

	/**
	 * One legend item per category in drawing order, then the Other slice when there is one.
	 */
	public LegendItem[] getLegendItems(int attrType) {
		// Legend items can be asked for before painting, so an empty slice list triggers a build.
		if (slices.isEmpty())
			build();
		List<LegendItem> items = new ArrayList<LegendItem>();
		LineAttrs ol = outlineOn ? outlineAttrs : null;
		Image skinImage = getLegendSkinImage();
		// Each category appears once even though it has a slice in every ring; Other is kept aside
		// and added last, taken from the last ring that has one.
		Set<String> done = new HashSet<String>();
		Slice other = null;
		for (Slice s : slices) {
			if (s.other) {
				other = s;
				continue;
			}
			if (!isDrawn(s) || !done.add(s.category))
				continue;
			items.add(new LegendItem(new FillAttrs(fillOn ? withTransparency(s.color) : null), ol, s.category, null, skinImage));
		}
		if (other != null && isDrawn(other))
			items.add(new LegendItem(new FillAttrs(fillOn ? withTransparency(other.color) : null), ol, other.category, null, skinImage));
		return items.toArray(new LegendItem[items.size()]);
	}

	/** The skin image of legend items; only the pressed skin has one. */
	public Image getLegendSkinImage() {
		// Only the PRESSED skin has a legend image; null is returned when the resource cannot be
		// found.
		if (skin != RendererUtil.Skin.PRESSED)
			return null;
		URL url = Pie.class.getResource("/com/ralnoro/graphics/applets/statgraph/sgchart/res/Legend.png");
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}
}
