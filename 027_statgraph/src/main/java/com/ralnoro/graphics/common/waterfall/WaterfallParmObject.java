/*
 * Sets up a waterfall chart whose responses are used as given. It adds a bar colour policy that
 * drives the inherited colorByResponseSign flag, and an optional data label variable that turns
 * bar labels on. connectNetwork swaps the inherited bar label style for the data label style while
 * build runs, then puts the saved style back, so the swap lasts only for that call.
 * getUniqueValues collects the trimmed, distinct texts of the colour variable in the order they
 * first appear.
 */
package com.ralnoro.graphics.common.waterfall;

import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.LinkedHashSet;

/**
 * A waterfall chart of given values: the responses are used as they are (no statistic),
 * bars are coloured by the colour variable through the colour map, and the bar labels can
 * come from a data label variable.
 */
public class WaterfallParmObject extends WaterfallChartObject {

	/** Bars coloured by the colour variable (0) or by the sign of the response (1). */
	public static final int COLOR_BY_GROUP = 0;
	public static final int COLOR_BY_SIGN = 1;

	/**
	 * Defaults to group colouring; setBarColorPolicy is the only place that changes it.
	 */
	private int barColorPolicy = COLOR_BY_GROUP;
	private Variable dataLabelVariable;
	private TextStyle dataLabelStyle = new TextStyle();

	public WaterfallParmObject() {
		super();
		// Assigned after super(), so it overrides whatever value the parent constructor left.
		responseStatistic = -1;
		dataLabelStyle.setFont(new Font("SansSerif", Font.PLAIN, 10));
		dataLabelStyle.setColor(Color.black);
	}

	public int getBarColorPolicy() {
		return barColorPolicy;
	}

	public void setBarColorPolicy(int policy) {
		barColorPolicy = policy;
		// Only COLOR_BY_SIGN sets the inherited flag. Any other number clears it, including an
		// unknown one, while barColorPolicy keeps the number as passed.
		colorByResponseSign = policy == COLOR_BY_SIGN;
	}

	public void setDataLabelVariable(Variable v) {
		dataLabelVariable = v;
		// Passing null leaves showBarLabels as it was, so clearing the variable does not hide
		// labels that an earlier call switched on.
		if (v != null)
			showBarLabels = true;
	}

	public TextStyle getDataLabelStyle() {
		return dataLabelStyle;
	}

	public void setDataLabelStyle(TextStyle ts) {
		// The reference is kept as given, so later edits to ts change the style used by
		// connectNetwork.
		dataLabelStyle = ts;
	}

	/** The distinct values of the colour variable (role 4), in data order. */
	public String[] getUniqueValues(byte role) {
		LinkedHashSet<String> s = new LinkedHashSet<String>();
		// Any role other than 4 leaves v null, the loop never runs, and the result is an empty
		// array.
		Variable v = role == 4 ? colorVariable : null;
		for (int i = 0; v != null && i < v.getValueCount(); i++) {
			// Null texts are skipped, and trimming happens before the set check, so "a" and "a "
			// count as one value. LinkedHashSet keeps the first-seen order.
			String t = text(v, i);
			if (t != null)
				s.add(t.trim());
		}
		return s.toArray(new String[s.size()]);
	}

	/**
	 * Builds the chart; the bar labels come from the data label variable when one is set.
	 */
	public boolean connectNetwork(StringToNumericMap categoryMap, ContinuousRangeToNumericMap responseMap, ColorMap colorMap,
			Probe probe, Probe initBarProbe, Probe finalBarProbe) {
		// The inherited style is saved here and restored after build, so the data label style
		// applies only while this chart is built.
		TextStyle saved = barLabelStyle;
		if (dataLabelVariable != null)
			barLabelStyle = dataLabelStyle;
		// The data label variable is passed straight through; when it is null, build gets null in
		// that slot.
		boolean ok = build(categoryMap, responseMap, colorMap, null, null, null, dataLabelVariable);
		barLabelStyle = saved;
		return ok;
	}

	public Insets getPreferredInnerMargin() {
		// Delegates with zero for both numeric arguments and null for the third.
		return getPreferredInnerMargin(0, 0, null);
	}
}
