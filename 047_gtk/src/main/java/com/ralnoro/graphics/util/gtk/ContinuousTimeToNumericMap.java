/*
 * Builds tick positions and two rows of tick labels for a time range. init lets the parent compute
 * first, then refills the minor tick positions. When major ticks were given it places labels
 * exactly there; otherwise it picks a step from STEPS and labels every whole day on that step
 * inside the input range. addLabel keeps labelVector and secondaryLabelVector in step, with one
 * entry in each per tick.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A continuous map for time values (SAS dates, counted in days): values map linearly like any
 * continuous range, but the labels fall on whole days, on a step of 1, 2 or 7 days, or about a
 * month, a quarter or a year, chosen so that about labelCount labels fit the range. The labels
 * are formatted with the input's (date) formatter.
 */
public class ContinuousTimeToNumericMap extends ContinuousRangeToNumericMap
{
	/**
	 * Steps in days, smallest first. The search below takes the first one at least as large as the
	 * wanted spacing.
	 */
	private static final double[] STEPS = { 1, 2, 7, 14, 30.4375, 91.3125, 182.625, 365.25 };

	public ContinuousTimeToNumericMap()
	{
		super();
	}

	public void init(AInitAction action)
	{
		super.init(action);
		Formatter formatter = getOwnerFormatter();
		secondaryLabelVector.removeAllValues();
		uniqueMinorValueVector.removeAllValues();
		// Minor ticks come only from setMinorTickValues; none are computed here.
		for (int i = 0; minorTickValues != null && i < minorTickValues.length; i++) {
			uniqueMinorValueVector.addValue(getValue(minorTickValues[i]));
		}
		// Given major ticks replace the labels the parent produced and skip the step search.
		if (majorTickValues != null) {
			labelVector.removeAllValues();
			uniqueValueVector.removeAllValues();
			for (int i = 0; i < majorTickValues.length; i++) {
				addLabel(formatter.format(new Double(majorTickValues[i])).trim());
				uniqueValueVector.addValue(getValue(majorTickValues[i]));
			}
			return;
		}
		double lo = Math.min(inMin, inMax), hi = Math.max(inMin, inMax);
		// Ranges shorter than one day, NaN ends, or fewer than two labels leave the parent's
		// labels in place.
		if (!(hi - lo >= 1) || labelCount < 2) {
			return;
		}
		double wanted = (hi - lo) / (labelCount - 1);
		// For example, a 100-day range with labelCount 6 wants 20 days between labels, so the
		// search picks 30.4375. The preset covers spacings beyond the largest step: a wanted 800
		// gives 3 * 365.25.
		double step = STEPS[STEPS.length - 1] * Math.ceil(wanted / STEPS[STEPS.length - 1]);
		for (int i = 0; i < STEPS.length; i++) {
			if (STEPS[i] >= wanted) {
				step = STEPS[i];
				break;
			}
		}
		labelVector.removeAllValues();
		uniqueValueVector.removeAllValues();
		// Ticks start at the first multiple of the step at or above lo and are rounded to whole
		// days. A rounded day that falls outside the range is skipped.
		for (double t = Math.ceil(lo / step) * step; t <= hi + 1e-9; t += step) {
			double day = Math.rint(t);
			if (day < lo || day > hi) {
				continue;
			}
			addLabel(formatter.format(new Double(day)).trim());
			uniqueValueVector.addValue(getValue(day));
		}
	}

	/**
	 * Adds a tick label; with split date/time the text before the first blank (the date) goes
	 * to the secondary labels and the rest (the time) to the labels.
	 */
	private void addLabel(String text)
	{
		int blank = text.indexOf(' ');
		// blank > 0 requires text before the blank, so a leading blank keeps the text whole.
		if (splitDateTime && blank > 0) {
			labelVector.addValue(text.substring(blank + 1).trim());
			secondaryLabelVector.addValue(text.substring(0, blank));
		} else {
			labelVector.addValue(text);
			// With splitting on but no time part, the secondary row gets an empty string, so both
			// rows keep one entry per tick.
			secondaryLabelVector.addValue(splitDateTime ? "" : text);
		}
	}

	private double[] majorTickValues;
	private double[] minorTickValues;
	private boolean splitDateTime = false;
	private final NumericVector uniqueMinorValueVector = new NumericVector();
	private final StringVector secondaryLabelVector = new StringVector();

	/** The output positions of the minor ticks (filled by init). */
	public final NumericPipe uniqueMinorValue = uniqueMinorValueVector;

	/** The second row of tick labels (the dates, with split date/time). */
	public final StringPipe secondaryLabel = secondaryLabelVector;

	/** Puts the major ticks (and labels) at the given times; null computes them. */
	public void setMajorTickValues(double[] ticks)
	{
		majorTickValues = (ticks == null) ? null : ticks.clone();
		setModified();
	}

	/** Puts minor ticks at the given times; null for none. */
	public void setMinorTickValues(double[] ticks)
	{
		minorTickValues = (ticks == null) ? null : ticks.clone();
		setModified();
	}

	public int getMinorTickCount()
	{
		// Counts the given array, not the positions that init derives from it.
		return minorTickValues == null ? 0 : minorTickValues.length;
	}

	/** Whether date-time labels are split into a time row and a date row. */
	public void setSplitDateTime(boolean split) { splitDateTime = split; setModified(); }
	public boolean isSplitDateTime() { return splitDateTime; }
}
