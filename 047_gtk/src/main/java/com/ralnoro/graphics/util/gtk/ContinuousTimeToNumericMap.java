package com.ralnoro.graphics.util.gtk;

/**
 * A continuous map for time values (SAS dates, counted in days): values map linearly like any
 * continuous range, but the labels fall on whole days, on a step of 1, 2 or 7 days, or about a
 * month, a quarter or a year, chosen so that about labelCount labels fit the range. The labels
 * are formatted with the input's (date) formatter.
 */
public class ContinuousTimeToNumericMap extends ContinuousRangeToNumericMap
{
	private static final double[] STEPS = { 1, 2, 7, 14, 30.4375, 91.3125, 182.625, 365.25 };

	public ContinuousTimeToNumericMap()
	{
		super();
	}

	public void init(AInitAction action)
	{
		super.init(action);
		double lo = Math.min(inMin, inMax), hi = Math.max(inMin, inMax);
		if (!(hi - lo >= 1) || labelCount < 2) {
			return;
		}
		double wanted = (hi - lo) / (labelCount - 1);
		double step = STEPS[STEPS.length - 1] * Math.ceil(wanted / STEPS[STEPS.length - 1]);
		for (int i = 0; i < STEPS.length; i++) {
			if (STEPS[i] >= wanted) {
				step = STEPS[i];
				break;
			}
		}
		Formatter formatter = getOwnerFormatter();
		labelVector.removeAllValues();
		uniqueValueVector.removeAllValues();
		for (double t = Math.ceil(lo / step) * step; t <= hi + 1e-9; t += step) {
			double day = Math.rint(t);
			if (day < lo || day > hi) {
				continue;
			}
			labelVector.addValue(formatter.format(new Double(day)).trim());
			uniqueValueVector.addValue(getValue(day));
		}
	}
}
