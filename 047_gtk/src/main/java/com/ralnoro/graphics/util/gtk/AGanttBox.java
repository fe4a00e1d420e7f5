/*
 * Holds the per-value schedule data and drawing settings of a Gantt chart task bar, and reports
 * the bar's extent along the time axis. The constructor seeds every property with a default. The
 * date properties start as NaN, which getBoundingBox treats as an unset end. getBoundingBox reads
 * all properties at one value index per call. It takes the early start and the later of the early
 * and late finish as the bar's ends, both placed at the row given by orientation with z 0.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * Base of the Gantt chart boxes: one task bar per value, from its early start to its early
 * finish, with slack to the late finish, a target marker and a milestone marker, drawn in the
 * colors and fill styles of its kind (normal, critical, slack).
 */
public abstract class AGanttBox extends Element
{
	/**
	 * Left end of the bar and of the bounding box, read at the action's value index.
	 */
	public final NumericProperty earlyStart = new NumericProperty(this, true);
	/**
	 * Right end of the bounding box unless the late finish at the same index lies later.
	 */
	public final NumericProperty earlyFinish = new NumericProperty(this, true);
	public final NumericProperty lateStart = new NumericProperty(this, true);
	/**
	 * Widens the bounding box only when it is present, not NaN and later than the early finish.
	 */
	public final NumericProperty lateFinish = new NumericProperty(this, true);
	public final NumericProperty duration = new NumericProperty(this, true);
	/** The target date, where the target marker is drawn. */
	public final NumericProperty target = new NumericProperty(this, true);
	/** Non-zero to draw the bar. */
	public final NumericProperty drawBar = new NumericProperty(this, true);
	/** The name of a color that overrides the bar color. */
	public final StringProperty color = new StringProperty(this, true);
	public final StringProperty task = new StringProperty(this, true);

	public final ColorProperty normalColor = new ColorProperty(this, true);
	public final ColorProperty slackColor = new ColorProperty(this, true);
	public final ColorProperty criticalColor = new ColorProperty(this, true);
	public final ColorProperty outlineColor = new ColorProperty(this, true);
	public final IntegerProperty normalFillStyle = new IntegerProperty(this, true);
	public final IntegerProperty slackFillStyle = new IntegerProperty(this, true);
	public final IntegerProperty criticalFillStyle = new IntegerProperty(this, true);

	public final ColorProperty milestoneColor = new ColorProperty(this, true);
	public final IntegerProperty milestoneSymbol = new IntegerProperty(this, true);
	public final NumericProperty milestoneSize = new NumericProperty(this, true);
	public final BooleanProperty milestoneVisible = new BooleanProperty(this, true);

	public final ColorProperty targetColor = new ColorProperty(this, true);
	public final IntegerProperty targetSymbol = new IntegerProperty(this, true);
	public final NumericProperty targetSize = new NumericProperty(this, true);
	public final BooleanProperty targetVisible = new BooleanProperty(this, true);

	/** Which kind of bar the box draws (for example the schedule, actual, resource or highlight bar). */
	public final IntegerProperty boxStyle = new IntegerProperty(this, true);
	/** How the early and late parts of the bar are joined. */
	public final IntegerProperty boxConnectionStyle = new IntegerProperty(this, true);
	/** The position of the task's row across the time axis. */
	public final NumericProperty orientation = new NumericProperty(this, true);
	public final NumericProperty boxThickness = new NumericProperty(this, true);
	public final NumericProperty boxSizeAdjustment = new NumericProperty(this, true);
	public final NumericProperty fangThickness = new NumericProperty(this, true);
	public final BooleanProperty fangWidthAdjust = new BooleanProperty(this, true);
	public final BooleanProperty fangThicknessAdjust = new BooleanProperty(this, true);

	public final BooleanProperty highlightOn = new BooleanProperty(this, true);
	public final ColorProperty highlightFillColor = new ColorProperty(this, true);
	public final ColorProperty highlightEdgeColor = new ColorProperty(this, true);
	/** The end of the chart's time range, for bars that run to the end. */
	public final IntegerProperty xEnd = new IntegerProperty(this, true);

	protected AGanttBox(ATransform transform)
	{
		super(transform);
		// With all dates NaN, getBoundingBox adds no point, so a box whose dates are never set
		// leaves the bounds unchanged.
		earlyStart.setValue(Double.NaN);
		earlyFinish.setValue(Double.NaN);
		lateStart.setValue(Double.NaN);
		lateFinish.setValue(Double.NaN);
		duration.setValue(Double.NaN);
		target.setValue(Double.NaN);
		// The default of 1 is non-zero, so a bar is drawn unless this is set to zero.
		drawBar.setValue(1);
		normalColor.setValue(Color.blue);
		slackColor.setValue(Color.green);
		criticalColor.setValue(Color.red);
		outlineColor.setValue(Color.black);
		milestoneColor.setValue(Color.black);
		// Both markers default to size 8, black and visible.
		milestoneSize.setValue(8);
		milestoneVisible.setValue(true);
		targetColor.setValue(Color.black);
		targetSize.setValue(8);
		targetVisible.setValue(true);
		// Thickness starts at 1 with no size or fang adjustment.
		boxThickness.setValue(1.0);
		boxSizeAdjustment.setValue(0);
		fangThickness.setValue(0);
		fangWidthAdjust.setValue(false);
		fangThicknessAdjust.setValue(false);
		highlightOn.setValue(false);
		highlightFillColor.setValue(Color.yellow);
		highlightEdgeColor.setValue(Color.yellow);
		xEnd.setValue(0);
	}

	/**
	 * The bounding box runs from the early start to the later of the early and late finish, at
	 * the task's row.
	 */
	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		// Every property in this method is read at this one index, so the values describe a single
		// task.
		int i = action.getValueIndex();
		double y = orientation.getValue(i);
		double start = earlyStart.getValue(i);
		double end = earlyFinish.getValue(i);
		// A missing late finish is swallowed and the end stays at the early finish. A missing
		// early start or early finish is not caught and propagates to the caller.
		try {
			double late = lateFinish.getValue(i);
			// Example: early start 2, early finish 5 and late finish 7 give a box from x 2 to x 7
			// at the row height; a late finish of 4 leaves the end at 5.
			if (!Double.isNaN(late) && late > end) {
				end = late;
			}
		} catch (MissingValueException e) {
		}
		// Each end is checked for NaN on its own, so a box with only a start adds a single point.
		if (!Double.isNaN(start)) {
			// The shared pt1 is unioned into the box before it is overwritten with the second
			// point.
			action.pt1.set(start, y, 0);
			action.getElementBoundingBox().union(action.pt1);
		}
		if (!Double.isNaN(end)) {
			action.pt1.set(end, y, 0);
			action.getElementBoundingBox().union(action.pt1);
		}
	}
}
