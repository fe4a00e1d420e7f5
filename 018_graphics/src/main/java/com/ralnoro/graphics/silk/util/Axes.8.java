package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.ContinuousTickSpacer;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.Vector;

public class Axes implements AxisInterface, PropertyInterface, GeometryInterface,
		RenderInterface, RoleInterface,
		UpdateInterface, PropertyChangeListener, TextListenerInterface {

	/**
	 * The amount of space to leave between the axis label/values
	 */
	protected int GAP;

	protected TransformInterface transformObject;

	/**
	 * Holds x, y, z, and each setter writes only the slot returned by getAxisIndex.
	 */
	protected double[] startPoint;

	protected double[] endPoint;

	/**
	 * When false, the axis is a y axis.
	 */
	protected boolean isXAxis; // else isYAxis

	protected int maxTicks;

	protected Object[] tickMarkValues;

	protected double minValue;

	protected double maxValue;

	protected double gridLineLength;

	protected LineAttrib minorTickLineStyle;

	protected LineAttrib gridLineStyle;

	protected TextAttrib valueLabelStyle;

	protected Vector reflines;

	protected boolean rebuildRequired;

	/**
	 * The format that defined the spacing between ticks.
	 */
	protected Object axisFormat;

	/**
	 * The format associated with the data column.
	 * 
	 * @see #axisFormat
	 */
	protected Object columnFormat;

	protected ContinuousTickSpacer tickSpacer;

	/**
	 * Whether tick marks should be placed at the center of values
	 */
	protected boolean tickInCenter;

	/**
	 * The length of the axis (in device coordinates).
	 */
	protected double axisLength;

	protected int startOffset;

	protected int endOffset;

	protected Rectangle bBox;

	protected boolean dataIsBinned;

	boolean categorized;

	boolean discrete;

	int numberOfResponses;

	/**
	 * Whether to show reference line labels
	 */
	protected boolean refLineLabelVisible;

	/**
	 * The range model for range sliders
	 */
	protected RangeModel rangeModel;

	/**
	 * The range slider attached to the range model
	 */
	protected RangeSlider rangeSlider;

	/**
	 * Whether missing values are present in the data variable(s)
	 */
	protected boolean missing;

	/**
	 * Whether this axis contains ordinal values
	 */
	protected boolean ordinal = false;

	/**
	 * The ordinal range model offset
	 */
	protected double ordinalAdjust = 0.0;

	/**
	 * The time tick spacing object
	 */
	protected DateTimeTickSpacer timeTickSpacer;

	/**
	 * The preferred time tick spacing interval
	 */
	protected int timeInterval;

	/**
	 * Whether this axis is a time axis
	 */
	protected boolean dateTime;

	/**
	 * The minimum time span covered by any one tick interval
	 */
	protected double minimumTimeSpan = Double.NaN;

	/**
	 * The labels to be attached to the value
	 */
	protected String[] valueLabels = null;

	/**
	 * Whether the default tick mark format was set from the tick values.
	 * 
	 * @see #setDefaultFormat(double)
	 */
	private boolean gGood = false;

	/**
	 * Controls whether the range model is laid out from the tick mark values.
	 */
	private boolean layoutRangeModel = true;

	private double threshold = 0.3;

	protected double logBase = 10.0;

	protected int axisType = 1;

	protected ZxAxis.LogarithmTicks logObject = null;

	/**
	 * The i18n resource bundle used for this object
	 */
	private ResourceBundle resourceBundle = null;

	/**
	 * Only visible labels on the far side whose value lies within minValue..maxValue are measured.
	 * One GAP is added when any label is found. Hidden labels give 0.
	 */
	public int getReferenceLineLabelWidth(Graphics2D g) {
		if (!refLineLabelVisible)
			return 0;
		FontRenderContext frc = null;
		// Without a Graphics, a plain render context is used so sizes can be measured before
		// painting.
		if (g == null)
			frc = new FontRenderContext(null, false, false);
		else
			frc = g.getFontRenderContext();
		double width = 0.0;
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rline = (ReferenceLineInterface) reflines
					.elementAt(i);
			if (rline == null)
				continue;
			if (!rline.getLabel().isVisible())
				continue;
			if (rline.getSameLabelSide())
				continue;
			if (rline.getValue() == null || !(rline.getValue() instanceof Number))
				continue;
			double v = ((Number) rline.getValue()).doubleValue();
			if (v < minValue || v > maxValue)
				continue;
			String lab = rline.getLabelString();
			Font refFont = rline.getLabel().getFont();
			TextLayout textString = new TextLayout(lab, refFont != null ? refFont
					: valueLabelStyle.getFont(), frc);
			double w = textString.getBounds().getWidth();
			if (width < w)
				width = w;
		}
		if (width > 0)
			width += (double) GAP;

		// The widest label is truncated to whole pixels.
		return (int) width;
	}

	/**
	 * The rules match getReferenceLineLabelWidth, except that blank labels are also skipped.
	 */
	public int getReferenceLineLabelHeight(Graphics2D g) {
		if (!refLineLabelVisible)
			return 0;
		FontRenderContext frc = null;
		if (g == null)
			frc = new FontRenderContext(null, false, false);
		else
			frc = g.getFontRenderContext();
		double height = 0;
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rline = (ReferenceLineInterface) reflines
					.elementAt(i);
			if (rline == null)
				continue;
			if (!rline.getLabel().isVisible())
				continue;
			if (rline.getSameLabelSide())
				continue;
			if (rline.getValue() == null || !(rline.getValue() instanceof Number))
				continue;
			double v = ((Number) rline.getValue()).doubleValue();
			if (v < minValue || v > maxValue)
				continue;
			String lab = rline.getLabelString();
			if (lab == null || lab.trim().equals(""))
				continue;

			if (!rline.getLabel().isVisible())
				continue;
			if (!refLineLabelVisible)
				continue;

			Font refFont = rline.getLabel().getFont();
			TextLayout textString = new TextLayout(lab, refFont != null ? refFont
					: valueLabelStyle.getFont(), frc);
			double h = textString.getBounds().getHeight();
			if (height < h)
				height = h;
		}
		if (height > 0)
			height += (double) GAP;

		return (int) height;
	}

	public void drawReferenceLines(Graphics g) {
		// External axes draw no reference lines.
		if (reflines.size() == 0 || isExternalAxis())
			return;
		Graphics2D g2d = (Graphics2D) g;
		FontRenderContext frc = g2d.getFontRenderContext();
		double[] scr1 = new double[3];
		double[] scr2 = new double[3];
		Stroke oldStroke = g2d.getStroke();
		for (int i = 0; i < reflines.size(); i++) {
			ReferenceLineInterface rline = (ReferenceLineInterface) reflines
					.elementAt(i);
			if (rline == null)
				continue;
			if (rline.getValue() == null || !(rline.getValue() instanceof Number))
				continue;
			double v = ((Number) rline.getValue()).doubleValue();
			if (v < minValue || v > maxValue)
				continue;
			v = valueTransform(v);
			// The value may fall on either side of the start, because an axis can run in either
			// direction. Only lines that land between the projected end points are drawn.
			if ((isXAxis && (v >= startPoint[0] && v <= endPoint[0]))
					|| (isXAxis && (v <= startPoint[0] && v >= endPoint[0]))
					|| (!isXAxis && (v >= startPoint[1] && v <= endPoint[1]))
					|| (!isXAxis && (v <= startPoint[1] && v >= endPoint[1]))) {
				if (isXAxis) {
					// project the point to opposite corner of plot
					transformObject.project(v, startPoint[1], 0.0, scr1);
					scr2[0] = scr1[0];
					// The line starts at the plot's top edge and runs gridLineLength across the
					// plot.
					scr1[1] = bBox.y;
					scr2[1] = scr1[1] + gridLineLength;
				} else {
					// project the point to opposite corner of plot
					transformObject.project(startPoint[0], v, 0.0, scr1);
					// The line starts at the plot's left edge and runs gridLineLength across the
					// plot.
					scr1[0] = bBox.x;
					scr2[0] = scr1[0] + gridLineLength;
					scr2[1] = scr1[1];
				}
				if (rline.getLine().isVisible()) {
					g2d.setColor(rline.getLine().getColor());
					int width = rline.getLine().getWidth();
					g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
							BasicStroke.JOIN_BEVEL));
					g2d.drawLine((int) scr1[0], (int) scr1[1], (int) scr2[0],
							(int) scr2[1]);

					((ReferenceLine) rline).setLine2D(new Line2D.Double(scr1[0],
							scr1[1], scr2[0], scr2[1]));
				}
				double tx = 0.0;
				double ty = 0.0;
				String lab = rline.getLabelString();
				if (lab != null && !lab.trim().equals("")) {
					// Hiding the label skips only the text; the line above is already drawn.
					if (!rline.getLabel().isVisible())
						continue;
					if (!refLineLabelVisible)
						continue;

					Font refFont = rline.getLabel().getFont();
					TextLayout textString = new TextLayout(lab, refFont != null ? refFont
							: valueLabelStyle.getFont(), frc);

					if (isXAxis) {
						if (rline.getSameLabelSide()) {
							tx = scr1[0] - 0.5 * textString.getBounds().getWidth();
							// Same-side labels sit GAP below the top edge, and far-side labels sit
							// GAP above it. Both are centred on the line.
							ty = scr1[1] + GAP + textString.getAscent();
						} else {
							tx = scr2[0] - 0.5 * textString.getBounds().getWidth();
							ty = scr1[1] - GAP - textString.getDescent();
						}
					} else {
						if (rline.getSameLabelSide()) {
							tx = scr1[0] - GAP - textString.getBounds().getWidth();
							// Shifting by half of (ascent - descent) centres the text vertically
							// on the line.
							ty = scr1[1] + (textString.getAscent() - textString.getDescent())
									* 0.5;
						} else {
							tx = scr2[0] + GAP;
							ty = scr2[1] + (textString.getAscent() - textString.getDescent())
									* 0.5;
						}
					}
					g2d.setColor(rline.getLabel().getColor());
					textString.draw(g2d, (float) tx, (float) ty);
				}
			}
		}
		// The stroke is restored once, after all lines are drawn.
		g2d.setStroke(oldStroke);
	}

	/**
	 * Set the tick placement for Numeric data type.
	 * 
	 * @param n is the number of tick marks
	 * @return whether it is successfully set or not.
	 */
	protected boolean setNumberTickMarks(int n, boolean setMinMax) {
		if (tickSpacer == null)
			tickSpacer = new ContinuousTickSpacer();
		// A count of zero or less lets the spacer choose the interval.
		if (n <= 0) {
			tickSpacer.getPreference().setAutoInterval(true);
		} else {
			tickSpacer.setTickCount(n);
			tickSpacer.getPreference().setAutoInterval(false);
		}
		createTickMarkValues(minValue, maxValue);
		double[] ends = getMinMaxTickMarkValues();
		RedrawEvent e = new RedrawEvent(this);
		// The box holds the low x, y, z followed by the high x, y, z. Only the y slots carry the
		// tick ends.
		double[] bbox = { 0.0, ends[0], 0.0, 0.0, ends[1], 0.0 };
		e.newBoundingBox = bbox;
		e.type = 2;
		fireRedrawEvent(e);
		return true;
	}

	/**
	 * Sets the tick placement for general data type.
	 * 
	 * @param values is an Object array that stores Doubles for continuous values
	 * and Strings for discrete values.
	 * @return whether it is successfully set or not.
	 */
	protected boolean setTickMarkValues(Object[] values) {
		int size = values.length;
		if (size == 0)
			return false;
		// Unequally spaced cat axis
		if (values[0] instanceof Object[]
				&& (((Object[]) values[0])[0] instanceof Number && (((Object[]) values[0])[1] instanceof String))) {
			tickMarkValues = new Object[size];
			valueLabels = new String[size];
			for (int i = 0; i < size; i++) {
				Object nm = values[i];
				double d = ((Number) ((Object[]) nm)[0]).doubleValue();
				tickMarkValues[i] = new Double(d);

				Object obj = ((Object[]) nm)[1];
				valueLabels[i] = getTickMarkLabel(obj);
			}
			minValue = 0;
			maxValue = size;
		} else {
			// If the data values are double[] then it is a bin axis.
			dataIsBinned = (values[0] instanceof double[]);
			categorized = true;
			if (!dataIsBinned)
				tickMarkValues = new Object[size];
			else
				tickMarkValues = new Object[size + 1];
			boolean missing = false;
			for (int i = 0; i < size; i++) {
				Object nm = values[i];
				if (!dataIsBinned)
					tickMarkValues[i] = nm;
				else { // if it's a BinAxis
					// A String entry marks missing values. It takes a slot but is not counted in
					// the range.
					if (nm instanceof String) {
						tickMarkValues[i + 1] = nm;
						missing = true;
					} else {
						double d = ((double[]) nm)[1];
						tickMarkValues[i + 1] = new Double(d);
						if (i == 0) {
							d = ((double[]) nm)[0];
							tickMarkValues[i] = new Double(d);
						}
					}
				}
			}

			if (!dataIsBinned) {
				minValue = 0;
				// Plain categories sit at 0..size-1. A single category gives 0..0, which is
				// widened below to -1..1.
				maxValue = size == 1 ? 0 : size - 1;
			} else {
				if (missing)
					size--;
				minValue = 0;
				maxValue = size;
				gGood = true;
				// The label format is chosen from the width of the first bin. In the example
				// above, that width is 10 - 0 = 10.
				setDefaultFormat(((Double) tickMarkValues[1]).doubleValue()
						- ((Double) tickMarkValues[0]).doubleValue());

			}
		}
		startPoint[getAxisIndex()] = minValue;
		endPoint[getAxisIndex()] = maxValue;

		// Compensate for when labels are centered (even for
		// vertical axis).
		if (isXAxis && tickInCenter && numberOfResponses > 1) {
			endPoint[getAxisIndex()] = maxValue * (numberOfResponses + 1);
		}

		// Equal ends would give a zero-length axis.
		if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
			startPoint[getAxisIndex()] = -1.0;
			endPoint[getAxisIndex()] = 1.0;
		}
		// Tick values rebuilt from categories discard any attached range model.
		if (rangeModel != null)
			setRangeModel(null);
		// The flag must be set before build, or build keeps the old layout.
		rebuildRequired = true;
		build(null);
		return true;
	}

	/**
	 * Sets the tick placement for equally spaced data type.
	 * 
	 * @param minVal the minimum end mark.
	 * @param maxVal the maximum end mark.
	 * @param tmVal an array storing the tick mark positions.
	 * @return whether it is successfully set or not.
	 */
	protected boolean setEquallySpacedTickMarkValues(Object minVal,
			Object maxVal, Object[] tmVal) {
		int size = tmVal.length;
		if (size == 0)
			return false;
		if (minVal == null
				|| !(minVal instanceof Number)
				|| maxVal == null || !(maxVal instanceof Number)) {
			return false;
		}

		if (!(tmVal[0] instanceof Number)) {
			return false;
		}

		tickMarkValues = new Object[size];
		for (int i = 0; i < size; i++) {
			tickMarkValues[i] = tmVal[i];
		}
		// Callers must pass Double instances here, since the values are cast to Double.
		minValue = ((Double) minVal).doubleValue();
		maxValue = ((Double) maxVal).doubleValue();

		startPoint[getAxisIndex()] = minValue;
		endPoint[getAxisIndex()] = maxValue;

		if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
			startPoint[getAxisIndex()] = -1.0;
			endPoint[getAxisIndex()] = 1.0;
		}

		if (rangeModel != null) {
			if (layoutRangeModel) {
				ordinal = true;
				if (rangeSlider != null)
					rangeSlider.setExclusive(!ordinal);
				rangeModel.setMinimum((Double) tickMarkValues[0]);
				// The last tick mark is left out of the slider range. At least two tick marks are
				// needed, because index 1 is read below.
				rangeModel
						.setMaximum((Double) tickMarkValues[tickMarkValues.length - 2]);

				// set the offset adjust value
				ordinalAdjust = (((Number) tickMarkValues[1]).doubleValue() - ((Number) tickMarkValues[0])
						.doubleValue()) / 2.0;

				rangeModel.setPrecision(new Double(
						((Number) tickMarkValues[1]).doubleValue()
								- ((Number) tickMarkValues[0]).doubleValue()));
			}
			// The visible range is reset even when layoutRangeModel is off.
			rangeModel.setVisibleMinimum((Double) tickMarkValues[0]);
			rangeModel
					.setVisibleMaximum((Double) tickMarkValues[tickMarkValues.length - 2]);
		}

		rebuildRequired = true;
		build(null);
		return true;
	}

	/**
	 * Sets the tick placement for spaced data type.
	 * 
	 * @param values an array storing the tick marks.
	 * @return whether it is successfully set or not.
	 */
	protected boolean setSpacedTickMarkValues(Object[] values, Object minVal,
			Object maxVal) {
		int size = values.length;
		if (size == 0)
			return false;

		if (values[0] instanceof Object[]
				&& (((Object[]) values[0])[0] instanceof Number && (((Object[]) values[0])[1] instanceof String))) { // discrete axis
			tickMarkValues = new Object[size];
			valueLabels = new String[size];
			for (int i = 0; i < size; i++) {
				Object nm = values[i];
				double d = ((Number) ((Object[]) nm)[0]).doubleValue();
				tickMarkValues[i] = new Double(d);
				valueLabels[i] = getTickMarkLabel(((Object[]) nm)[1]);
			}
			// This branch leaves minValue and maxValue as they were.
			discrete = true;
		} else {
			// sort the values (or discrete values)
			Vector sortedValues = sortValueList(values);

			size = sortedValues.size();
			tickMarkValues = new Object[size];
			for (int i = 0; i < size; i++) {
				tickMarkValues[i] = sortedValues.elementAt(i);
			}

			gGood = true;
			if (size > 1) {
				minValue = ((Number) sortedValues.elementAt(0)).doubleValue();
				maxValue = ((Number) sortedValues.elementAt(size - 1)).doubleValue();
				// Update the default format
				setDefaultFormat(((Number) sortedValues.elementAt(1)).doubleValue()
						- ((Number) sortedValues.elementAt(0)).doubleValue());

			} else {
				// A single value picks its format from the value itself. The range is then widened
				// to value - 1 .. value + 1 below; for example, 5 gives 4..6.
				minValue = maxValue = ((Number) sortedValues.elementAt(0))
						.doubleValue();
				setDefaultFormat(minValue);
			}

			// minVal and maxVal can only widen the range, never narrow it. NaN and infinite bounds
			// are ignored.
			if (minVal != null
					&& minVal instanceof Number
					&& !Double.isInfinite(((Number) minVal).doubleValue())
					&& !Double.isNaN(((Number) minVal).doubleValue()))
				minValue = Math.min(minValue, ((Number) minVal).doubleValue());
			if (maxVal != null
					&& maxVal instanceof Number
					&& !Double.isInfinite(((Number) maxVal).doubleValue())
					&& !Double.isNaN(((Number) maxVal).doubleValue()))
				maxValue = Math.max(maxValue, ((Number) maxVal).doubleValue());
			discrete = false;
			categorized = false;
		}

		startPoint[getAxisIndex()] = minValue;
		endPoint[getAxisIndex()] = maxValue;

		if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
			// Here the ends are widened around the value itself rather than reset to -1..1.
			startPoint[getAxisIndex()] = startPoint[getAxisIndex()] - 1.0;
			endPoint[getAxisIndex()] = endPoint[getAxisIndex()] + 1.0;
		}

		if (rangeModel != null && layoutRangeModel) {
			ordinal = true;
			if (rangeSlider != null)
				rangeSlider.setExclusive(!ordinal);
			// Precision reads the second tick mark, so two or more tick marks are required.
			rangeModel.setMinimum((Double) tickMarkValues[0]);
			rangeModel.setMaximum((Double) tickMarkValues[tickMarkValues.length - 1]);
			rangeModel
					.setPrecision(new Double(((Number) tickMarkValues[1]).doubleValue()
							- ((Number) tickMarkValues[0]).doubleValue()));
		}

		rebuildRequired = true;
		build(null);
		return true;
	}

	protected void createTickMarkValues() {

	}

	protected void createTickMarkValues(double min, double max) {
		// ending ranges
		double d1 = Math.min(min, max);
		double d2 = Math.max(min, max);
		min = d1;
		max = d2;

		boolean doLogAxis = false;

		// axisType 2 selects log ticks, except on discrete axes.
		if (axisType == 2 && !isDiscrete()) {
			doLogAxis = true;

			// turn the log axis off for non-positive or empty ranges
			if ((min <= 0.0) || (max == min)) {
				System.out.println(ResourceLoader.getResourceString(resourceBundle,
						"Axis.LogTransformError.txt",
						"Cannot set log transform for variable with values less than or equal to 0"));

				doLogAxis = false;
				setTransformType(1, null);
			}
		}
		// Log axis tick-sets
		if (doLogAxis) {

			// With the default threshold of 0.3, 0.7 is passed for both limits.
			logObject = ZxAxis.zlogaxis(min, max, logBase, maxTicks, 1 - threshold,
					1 - threshold, minorTickLineStyle.isVisible(), false);

			outputTickmarks();

		} // Time Axis
		else if (axisFormat != null
				&& axisFormat instanceof SASDateTimeFormat
				&& ((!(axisFormat instanceof SASDateTimeFormat)) || ZxAxis.isValidDateTime(
						new double[] { min, max }, (SASFormat) axisFormat))) {

			dateTime = true;
			if (timeTickSpacer == null)
				timeTickSpacer = new DateTimeTickSpacer();

			timeTickSpacer.setDataMin(min);
			timeTickSpacer.setDataMax(max);
			timeTickSpacer.getTickSpacingInfo()
					.setFormat(
							(SASFormat) (this.columnFormat == null ? this.axisFormat
									: this.columnFormat));
			// Set MaxMinorTicks limit
			if (!minorTickLineStyle.isVisible())
				timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(0);
			else {
				// Before layout the length is unknown, so the bounding box side along this axis is
				// used instead.
				if (axisLength <= 0.0)
					axisLength = isXAxis ? (double) bBox.width : (double) bBox.height;
				timeTickSpacer.getTickSpacingInfo().setAxisLength((int) axisLength);
				timeTickSpacer.getTickSpacingInfo().setMinorTickGap(6);
				timeTickSpacer.getTickSpacingInfo().setMaxMinorTicks(31);
			}

			if (timeInterval == 0) // if the interval is not specified
			{
				// Set MaxTick limit
				timeTickSpacer.getPreference().setAutoInterval(true);
				int ticks = 12;
				if (!Double.isNaN(minimumTimeSpan)) {
					// For example, a range of 0..100 with a minimum span of 20 gives ceil(5) + 2 =
					// 7 ticks, which stays under the cap of 12.
					int reqTicks = (int) Math.ceil((max - min) / minimumTimeSpan) + 2;
					ticks = Math.min(ticks, reqTicks);
				}
				timeTickSpacer.getTickSpacingInfo().setMaxTicks(ticks);
			} else {
				timeTickSpacer.getPreference().setAutoInterval(false);
				timeTickSpacer.getTickSpacingInfo().setInterval(timeInterval);
			}
			timeTickSpacer.doTickSpacing();

			// A fixed format is kept. Otherwise, labels take the format the spacer chose for its
			// interval.
			if (!isFixedFormat())
				axisFormat = timeTickSpacer.getFormat(true);

			outputTickmarks();

			// A single date-time value still needs a non-zero span.
			if (startPoint[getAxisIndex()] == endPoint[getAxisIndex()]) {
				startPoint[getAxisIndex()] -= 1.0;
				endPoint[getAxisIndex()] += 1.0;
			}
			rebuildRequired = true;
		} else { // Numeric Axis
			dateTime = false;
			if (tickSpacer == null)
				tickSpacer = new ContinuousTickSpacer();
			double tickSpacerMin = min;
			double tickSpacerMax = max;
			tickSpacer.getTickSpacingInfo().setInteger(false);
			if (axisFormat != null && axisFormat instanceof SASFormat) {
				// check if decimal width is 0
				if (((SASFormat) axisFormat).getDecimalWidth() == 0) {
					tickSpacer.getTickSpacingInfo().setInteger(true);
					tickSpacerMin = Math.floor(min);
					tickSpacerMax = Math.ceil(max);
				} else
					tickSpacer.getTickSpacingInfo().setInteger(false);

				// Values outside int range cannot use integer spacing.
				if (min < Integer.MIN_VALUE || max > Integer.MAX_VALUE)
					tickSpacer.getTickSpacingInfo().setInteger(false);
			}
			tickSpacer.setDataMin(tickSpacerMin);
			tickSpacer.setDataMax(tickSpacerMax);
			// When global flag 4 is set, one more tick is allowed.
			int numTicks = SILKGlobal.isFlagSet(4) ? maxTicks + 1 : maxTicks;
			tickSpacer.getTickSpacingInfo().setMaxTicks(numTicks);
			tickSpacer.doTickSpacing();

			outputTickmarks();
		}
	}

	public boolean setAxisEndPoints(double x1, double y1, double z1, double x2,
			double y2, double z2) {
		startPoint[0] = x1;
		startPoint[1] = y1;
		startPoint[2] = z1;
		endPoint[0] = x2;
		endPoint[1] = y2;
		endPoint[2] = z2;
		return true;
	}

	protected double valueTransform(double v) {
		return v;
	}

	protected boolean areGridLinesOn() {
		return gridLineStyle.isVisible();
	}

	/**
	 * Set starting and ending offsets.
	 */
	public void setOffset(int start, int end) {
		startOffset = start;
		endOffset = end;
	}

	/**
	 * Get starting offset.
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * Get ending offset.
	 */
	public int getEndOffset() {
		return endOffset;
	}

	/**
	 * 1 means the x axis and 2 the y axis. setDimension treats any value other than 1 as y.
	 */
	public int getDimension() {
		return isXAxis ? 1 : 2;
	}

	public void setDimension(int dimension) {
		if (dimension == 1)
			isXAxis = true;
		else
			isXAxis = false;

	}

	public void setFormat(SASFormat fmt) {
		setFormat(fmt, false);
	}

}
