package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.Font;

/**
 * <code>Composite</code> object for creating a scatter plot.
 */
public class ScatterComposite extends Composite {
	/** <code>Variable</code> which supplies the X data. */
	private transient Variable xVariable[];

	/** <code>Variable</code> which supplies the bottom Y data. */
	private transient Variable yVariable[];

	/** <code>Variable</code> which supplies the top Y data. */
	private transient Variable y2Variable[];

	/** <code>Variable</code> which supplies the left X error data. */
	private transient Variable leftErrorVariable[];

	/** <code>Variable</code> which supplies the right X error data. */
	private transient Variable rightErrorVariable[];

	/** <code>Variable</code> which supplies the up bottom Y error data. */
	private transient Variable upErrorVariable[];

	/** <code>Variable</code> which supplies the down bottom Y error data. */
	private transient Variable downErrorVariable[];

	/** <code>Variable</code> which supplies the up top Y error data. */
	private transient Variable up2ErrorVariable[];

	/** <code>Variable</code> which supplies the down top Y error data. */
	private transient Variable down2ErrorVariable[];

	/** <code>NumericMapper</code> which scales and offsets the X data. */
	private transient NumericMapper xMapper[];

	/** <code>NumericMapper</code> which scales and offsets the bottom Y data. */
	private transient NumericMapper yMapper[];

	/** <code>NumericMapper</code> which scales and offsets the top Y data. */
	private transient NumericMapper y2Mapper[];

	/**
	 * <code>AxisCellModel</code> which displays the X-axis.
	 */
	private transient AxisCellModel xAxisCellModel = null;

	/**
	 * <code>AxisCellModel</code> which displays the bottom Y-axis.
	 */
	private transient AxisCellModel yAxisCellModel = null;

	/**
	 * <code>AxisCellModel</code> which displays the top Y-axis.
	 */
	private transient AxisCellModel y2AxisCellModel = null;

	/**
	 * <code>Variable</code> which supplies the X data for a selection of
	 * Scatters.
	 */
	private transient Variable xVariableSelection[];

	/**
	 * <code>Variable</code> which supplies the bottom Y data for a selection of
	 * Scatters.
	 */
	private transient Variable yVariableSelection[];

	/**
	 * <code>Variable</code> which supplies the top Y data for a selection of
	 * Scatters.
	 */
	private transient Variable y2VariableSelection[];

	/**
	 * <code>NumericMapper</code> which scales and offsets the X data for the
	 * selection.
	 */
	private transient NumericMapper xMapperSelection[];

	/**
	 * <code>NumericMapper</code> which scales and offsets the bottom Y data for
	 * the selection.
	 */
	private transient NumericMapper yMapperSelection[];

	/**
	 * <code>NumericMapper</code> which scales and offsets the top Y data for
	 * the selection.
	 */
	private transient NumericMapper y2MapperSelection[];

	/**
	 * <code>Composite</code> used by the ScatterComposite to draw the selection
	 * of Scatters.
	 */
	private transient Composite selectionComposite = null;

	/**
	 * Sets the height of the title in each provided <code>AxisCellModel</code>
	 * whose axis is visible to the larger of the two title heights.
	 * 
	 * @param channel
	 *            the channel selecting the font to retrieve the height of the
	 *            title
	 * @param acm1
	 *            AxisCellModel whose height of the title may get modified
	 * @param acm2
	 *            AxisCellModel whose height of the title may get modified
	 */
	private void _setTitleHeight(Channel channel, AxisCellModel acm1, AxisCellModel acm2) {

		double heightOfTitle1 = 0;
		boolean visible1 = (acm1 != null && acm1.getAxisVisible().booleanValue());
		// An axis with title placement 11306 contributes no height of its own, but if visible it
		// still receives the shared height below.
		if (visible1 && acm1.getTitlePlacementType() != 11306) {
			String title = acm1.getTitle();
			// The height is measured with the axis label font, so this font must be selected
			// before the text is measured.
			channel.glSelect2DFont(acm1.getAxisModel().getLabelTextStyle().getFont());
			// Four units of padding are added before the cast truncates. A text height of 13.7
			// therefore becomes 17.
			heightOfTitle1 = (int) (channel.glGetTextHeight(title) + 4);
		}

		double heightOfTitle2 = 0;
		boolean visible2 = (acm2 != null && acm2.getAxisVisible().booleanValue());
		if (visible2 && acm2.getTitlePlacementType() != 11306) {
			String title = acm2.getTitle();
			channel.glSelect2DFont(acm2.getAxisModel().getLabelTextStyle().getFont());
			heightOfTitle2 = (int) (channel.glGetTextHeight(title) + 4);
		}

		// Both visible axes receive the same, larger title height so their titles take equal
		// space. For example, heights 21 and 15 give 21 to both. A hidden axis adds 0 and is left
		// unchanged.
		Double heightOfTitle = new Double(Math.max(heightOfTitle1, heightOfTitle2));

		if (visible1) {
			acm1.setTitleHeight(heightOfTitle);
		}
		if (visible2) {
			acm2.setTitleHeight(heightOfTitle);
		}
	}

	/**
	 * Returns the range of the Xs in the <code>Composite</code>, accounting for
	 * the X error values.
	 * 
	 * @return an array of two <code>double</code> values, <code>min</code> and
	 *         <code>max</code>
	 */
	public double[] getXRange() {
		// Null is returned when there is no X data or the first element is not numeric. Only
		// element 0 is tested; every later element is cast to NumericVariable and must be
		// non-null.
		if (xVariable == null || !(xVariable[0] instanceof NumericVariable)) {
			return null;
		}
		int S = xVariable.length;
		double range[] = new double[2];
		// A non-null error array must have at least as many entries as xVariable; individual null
		// entries are skipped.
		boolean leftErrorBars = (leftErrorVariable != null);
		boolean rightErrorBars = (rightErrorVariable != null);

		range[0] = ((NumericVariable) xVariable[0]).getMin();
		if (leftErrorBars && leftErrorVariable[0] != null) {
			// The largest left error of the variable is subtracted from its smallest value, not
			// per point. A minimum of 10 with a largest left error of 3 gives a lower bound of 7.
			range[0] -= ((NumericVariable) leftErrorVariable[0]).getMax();
		}

		range[1] = ((NumericVariable) xVariable[0]).getMax();
		if (rightErrorBars && rightErrorVariable[0] != null) {
			range[1] += ((NumericVariable) rightErrorVariable[0]).getMax();
		}

		// Element 0 already seeded both bounds, so the loop starts at 1.
		for (int s = 1; s < S; s++) {
			double min = ((NumericVariable) xVariable[s]).getMin();
			if (leftErrorBars && leftErrorVariable[s] != null) {
				min -= ((NumericVariable) leftErrorVariable[s]).getMax();
			}
			range[0] = Math.min(range[0], min);

			double max = ((NumericVariable) xVariable[s]).getMax();
			if (rightErrorBars && rightErrorVariable[s] != null) {
				max += ((NumericVariable) rightErrorVariable[s]).getMax();
			}
			range[1] = Math.max(range[1], max);
		}
		return range;
	}

	/**
	 * Returns the range of the Ys in the <code>Composite</code>, accounting for
	 * the Y error values.
	 * 
	 * @return an array of two <code>double</code> values, <code>min</code> and
	 *         <code>max</code>
	 */
	public double[] getYRange() {
		// Same rules as getXRange: only yVariable[0] is tested, and the down and up errors widen
		// the bounds by their largest values.
		if (yVariable == null || !(yVariable[0] instanceof NumericVariable)) {
			return null;
		}
		int S = yVariable.length;
		double range[] = new double[2];
		boolean upErrorBars = (upErrorVariable != null);
		boolean downErrorBars = (downErrorVariable != null);

		range[0] = ((NumericVariable) yVariable[0]).getMin();
		if (downErrorBars && downErrorVariable[0] != null) {
			range[0] -= ((NumericVariable) downErrorVariable[0]).getMax();
		}

		range[1] = ((NumericVariable) yVariable[0]).getMax();
		if (upErrorBars && upErrorVariable[0] != null) {
			range[1] += ((NumericVariable) upErrorVariable[0]).getMax();
		}

		for (int s = 1; s < S; s++) {
			double min = ((NumericVariable) yVariable[s]).getMin();
			if (downErrorBars && downErrorVariable[s] != null) {
				min -= ((NumericVariable) downErrorVariable[s]).getMax();
			}
			range[0] = Math.min(range[0], min);

			double max = ((NumericVariable) yVariable[s]).getMax();
			if (upErrorBars && upErrorVariable[s] != null) {
				max += ((NumericVariable) upErrorVariable[s]).getMax();
			}
			range[1] = Math.max(range[1], max);
		}
		return range;
	}

	/**
	 * Returns the range of the top Ys in the <code>Composite</code>, accounting
	 * for the Y error values.
	 * 
	 * @return an array of two <code>double</code> values, <code>min</code> and
	 *         <code>max</code>
	 */
	public double[] getY2Range() {
		// Same rules as getXRange, applied to the top Y data and its own error arrays.
		if (y2Variable == null || !(y2Variable[0] instanceof NumericVariable)) {
			return null;
		}
		int S = y2Variable.length;
		double range[] = new double[2];
		boolean up2ErrorBars = (up2ErrorVariable != null);
		boolean down2ErrorBars = (down2ErrorVariable != null);

		range[0] = ((NumericVariable) y2Variable[0]).getMin();
		if (down2ErrorBars && down2ErrorVariable[0] != null) {
			range[0] -= ((NumericVariable) down2ErrorVariable[0]).getMax();
		}

		range[1] = ((NumericVariable) y2Variable[0]).getMax();
		if (up2ErrorBars && up2ErrorVariable[0] != null) {
			range[1] += ((NumericVariable) up2ErrorVariable[0]).getMax();
		}

		for (int s = 1; s < S; s++) {
			double min = ((NumericVariable) y2Variable[s]).getMin();
			if (down2ErrorBars && down2ErrorVariable[s] != null) {
				min -= ((NumericVariable) down2ErrorVariable[s]).getMax();
			}
			range[0] = Math.min(range[0], min);

			double max = ((NumericVariable) y2Variable[s]).getMax();
			if (up2ErrorBars && up2ErrorVariable[s] != null) {
				max += ((NumericVariable) up2ErrorVariable[s]).getMax();
			}
			range[1] = Math.max(range[1], max);
		}
		return range;
	}

	/**
	 * Returns the number of markers that will be drawn.
	 */
	public int getMarkerCount() {
		int S = 0;
		int xVariableCount = 0;
		if (xVariable != null) {
			for (int s = 0; s < xVariable.length; s++) {
				if (xVariable[s] != null) {
					xVariableCount++;
				}
			}
		}
		int yVariableCount = 0;
		if (yVariable != null) {
			for (int s = 0; s < yVariable.length; s++) {
				if (yVariable[s] != null) {
					yVariableCount++;
				}
			}
		}
		// No markers are counted unless both X and Y have at least one non-null variable;
		// otherwise 0 is returned.
		if ((xVariableCount > 0) && (yVariableCount > 0)) {
			if (xVariable != null) {
				for (int s = 0; s < xVariable.length; s++) {
					if (xVariable[s] != null) {
						// The value count of the first non-null X variable stands for every
						// variable.
						S = xVariable[s].getValueCount();
						break;
					}
				}
			}
			// With several of each, X and Y pair up, so the smaller count is used. Otherwise one
			// side is repeated against the other. With 50 values: 3 X and 2 Y give 100, and 1 X
			// and 3 Y give 150.
			if (xVariableCount > 1 && yVariableCount > 1) {
				S = S * Math.min(xVariableCount, yVariableCount);
			} else {
				S = S * Math.max(xVariableCount, yVariableCount);
			}
		}
		return S;
	}

	/** set method for <code>xMapper</code> field */
	public void setXMapper(NumericMapper map) {
		// xVariable must be set before this is called.
		int S = xVariable.length;
		xMapper = new NumericMapper[S];
		// The kind of the argument decides the cast. A StringToNumericMapper requires xVariable[0]
		// to be a StringVariable; anything else is treated as a ContinuousRangeToNumericMapper
		// over a NumericVariable.
		if (map instanceof StringToNumericMapper) {
			StringToNumericMapper stnMapper = new StringToNumericMapper();
			// The argument itself is not connected. A new mapper reads element 0 and shares the
			// argument's map. Only slot 0 is filled; the other slots stay null.
			xMapper[0] = stnMapper;
			stnMapper.input.connectFrom(((StringVariable) xVariable[0]).value);
			stnMapper.shareMap((StringToNumericMapper) map);
		} else {
			xMapper[0] = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper) xMapper[0]).input.connectFrom(((NumericVariable) xVariable[0]).value);
			((ContinuousRangeToNumericMapper) xMapper[0]).shareMap((ContinuousRangeToNumericMapper) map);
		}
		// Each new mapper takes its missing-value labelling and format from the argument.
		xMapper[0].setLabelMissingValues(map.isLabelMissingValues());
		xMapper[0].setFormat(map.getFormat());

		// Selection mappers are built only when a selection composite exists. Each shares the map
		// of xMapper[0], so the selection is scaled like the full plot.
		if (selectionComposite != null) {
			xMapperSelection = new NumericMapper[S];
			for (int s = 0; s < S; s++) {
				if (map instanceof StringToNumericMapper) {
					StringToNumericMapper stnMapper = new StringToNumericMapper();
					xMapperSelection[s] = stnMapper;
					// xVariableSelection must hold at least as many entries as xVariable.
					stnMapper.input.connectFrom(((StringVariable) xVariableSelection[s]).value);
					stnMapper.shareMap((StringToNumericMapper) xMapper[0]);
				} else {
					xMapperSelection[s] = new ContinuousRangeToNumericMapper();
					((ContinuousRangeToNumericMapper) xMapperSelection[s]).input
							.connectFrom(((NumericVariable) xVariableSelection[s]).value);
					((ContinuousRangeToNumericMapper) xMapperSelection[s])
							.shareMap((ContinuousRangeToNumericMapper) xMapper[0]);
				}
				xMapperSelection[s].setLabelMissingValues(map.isLabelMissingValues());
				xMapperSelection[s].setFormat(map.getFormat());
			}
		}
	}

	/** set method for <code>yMapper</code> field */
	public void setYMapper(NumericMapper map) {
		// yVariable must be set before this is called; the rules of setXMapper apply here too.
		int S = yVariable.length;
		yMapper = new NumericMapper[S];
		yMapper[0] = map;
		if (map instanceof StringToNumericMapper) {
			StringToNumericMapper stnMapper = new StringToNumericMapper();
			yMapper[0] = stnMapper;
			stnMapper.input.connectFrom(((StringVariable) yVariable[0]).value);
			stnMapper.shareMap((StringToNumericMapper) map);
		} else {
			yMapper[0] = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper) yMapper[0]).input.connectFrom(((NumericVariable) yVariable[0]).value);
			((ContinuousRangeToNumericMapper) yMapper[0]).shareMap((ContinuousRangeToNumericMapper) map);
		}
		yMapper[0].setLabelMissingValues(map.isLabelMissingValues());
		yMapper[0].setFormat(map.getFormat());

		if (selectionComposite != null) {
			yMapperSelection = new NumericMapper[S];
			for (int s = 0; s < S; s++) {
				if (map instanceof StringToNumericMapper) {
					StringToNumericMapper stnMapper = new StringToNumericMapper();
					yMapperSelection[s] = stnMapper;
					stnMapper.input.connectFrom(((StringVariable) yVariableSelection[s]).value);
					stnMapper.shareMap((StringToNumericMapper) yMapper[0]);
				} else {
					yMapperSelection[s] = new ContinuousRangeToNumericMapper();
					((ContinuousRangeToNumericMapper) yMapperSelection[s]).input
							.connectFrom(((NumericVariable) yVariableSelection[s]).value);
					((ContinuousRangeToNumericMapper) yMapperSelection[s])
							.shareMap((ContinuousRangeToNumericMapper) yMapper[0]);
				}
				yMapperSelection[s].setLabelMissingValues(map.isLabelMissingValues());
				yMapperSelection[s].setFormat(map.getFormat());
			}

		}
	}

	/** set method for <code>y2Mapper</code> field */
	public void setY2Mapper(NumericMapper map) {
		// y2Variable must be set before this is called; the rules of setXMapper apply here too.
		int S = y2Variable.length;
		y2Mapper = new NumericMapper[S];
		y2Mapper[0] = map;
		if (map instanceof StringToNumericMapper) {
			StringToNumericMapper stnMapper = new StringToNumericMapper();
			y2Mapper[0] = stnMapper;
			stnMapper.input.connectFrom(((StringVariable) y2Variable[0]).value);
			stnMapper.shareMap((StringToNumericMapper) map);
		} else {
			y2Mapper[0] = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper) y2Mapper[0]).input.connectFrom(((NumericVariable) y2Variable[0]).value);
			((ContinuousRangeToNumericMapper) y2Mapper[0]).shareMap((ContinuousRangeToNumericMapper) map);
		}
		y2Mapper[0].setLabelMissingValues(map.isLabelMissingValues());
		y2Mapper[0].setFormat(map.getFormat());
		// With no bottom Y data, the top Y mappers stand in for the bottom ones. The same array
		// object is used, so this depends on yVariable being null when this is called.
		if (yVariable == null) {
			yMapper = y2Mapper;
		}

		if (selectionComposite != null) {
			y2MapperSelection = new NumericMapper[S];
			for (int s = 0; s < S; s++) {
				if (map instanceof StringToNumericMapper) {
					StringToNumericMapper stnMapper = new StringToNumericMapper();
					y2MapperSelection[s] = stnMapper;
					stnMapper.input.connectFrom(((StringVariable) y2VariableSelection[s]).value);
					stnMapper.shareMap((StringToNumericMapper) y2Mapper[0]);
				} else {
					y2MapperSelection[s] = new ContinuousRangeToNumericMapper();
					((ContinuousRangeToNumericMapper) y2MapperSelection[s]).input
							.connectFrom(((NumericVariable) y2VariableSelection[s]).value);
					((ContinuousRangeToNumericMapper) y2MapperSelection[s])
							.shareMap((ContinuousRangeToNumericMapper) y2Mapper[0]);
				}
				y2MapperSelection[s].setLabelMissingValues(map.isLabelMissingValues());
				y2MapperSelection[s].setFormat(map.getFormat());
			}
			// The selection mappers follow the same substitution as above.
			if (yVariable == null) {
				yMapperSelection = y2MapperSelection;
			}
		}
	}

	/** set method for <code>xAxisCellModel</code> field */
	void setXAxisCellModel(AxisCellModel xAxisCellModel) {
		this.xAxisCellModel = xAxisCellModel;
	}

	/** set method for <code>yAxisCellModel</code> field */
	void setYAxisCellModel(AxisCellModel yAxisCellModel) {
		this.yAxisCellModel = yAxisCellModel;
	}

	/** set method for <code>y2AxisCellModel</code> field */
	void setY2AxisCellModel(AxisCellModel y2AxisCellModel) {
		this.y2AxisCellModel = y2AxisCellModel;
		// With no bottom Y data, the top Y axis also serves as the bottom one.
		if (yVariable == null) {
			this.yAxisCellModel = y2AxisCellModel;
		}
	}

	/** get method for <code>xVariable</code> field */
	public Variable[] getXVariable() {
		return xVariable;
	}

	/** get method for <code>yVariable</code> field */
	public Variable[] getYVariable() {
		return yVariable;
	}

	/**
	 * Adds horizontal reference lines to a <code>Composite</code>
	 * 
	 * @param composite
	 *            the <code>Composite</code>
	 * @param axisModel
	 *            the <code>AxisModel</code>
	 * @param mapper
	 *            the <code>NumericMapper</code>
	 * @param range
	 *            an array of two <code>double</code> values, <code>min</code>
	 *            and <code>max</code>
	 * @param inFront
	 *            <code>boolean</code> stating whether to add reference lines in
	 *            front or in back
	 * @param leftAligned
	 *            <code>boolean</code> stating whether the labels will be left
	 *            aligned
	 */
	private void addHorzReferenceLines(Composite composite, AxisModel axisModel, ContinuousRangeToNumericMapper mapper,
			double range[], boolean inFront, boolean leftAligned) {
		// An axis without reference lines adds nothing.
		ReferenceLineModel lines[] = axisModel.getReferenceLineModels();
		if (lines == null) {
			return;
		}
		StrokeLineStyle defaultLineStyle = axisModel.getAxisLineStyle();
		TextStyle defaultTextStyle = axisModel.getValueTextStyle();
		GTKFormat format = mapper.getFormat();

		double line[] = new double[4];
		// Every horizontal line spans the full given X range. Only its Y position is taken from
		// the mapper.
		line[0] = range[0];
		line[1] = range[1];
		double textLoc[] = new double[2];
		int R = lines.length;
		for (int r = 0; r < R; r++) {
			// This is called once for the back layer and once for the front layer. Each visible
			// line is drawn in exactly one of them.
			if (lines[r].isVisible() && lines[r].isInFront() == inFront) {
				double location = lines[r].getPosition();
				// Equal begin and end Y values make the segment horizontal.
				line[2] = line[3] = mapper.getValue(location);
				StrokeLineStyle lineStyle = lines[r].getLineStyle();
				// A line with no style of its own uses the axis line style. Likewise, a label with
				// no text style uses the axis value text style.
				if (lineStyle == null) {
					lineStyle = defaultLineStyle;
				}
				// The returned width keeps the label one line width away from the line. A hidden
				// line returns 0, so its label sits on the line position.
				double lineWidth = addALine(composite, line, lineStyle);

				int labelPlacement = lines[r].getLabelPlacement();
				// Placement 11302 draws the line without a label.
				if (labelPlacement != 11302) {
					TextStyle textStyle = lines[r].getTextStyle();
					if (textStyle == null) {
						textStyle = defaultTextStyle;
					}
					int just;
					// Placement 11320 puts the label on the other side of the line, with the
					// opposite vertical justification.
					if (labelPlacement == 11320) {
						just = 1;
						textLoc[1] = line[2] - lineWidth;
					} else {
						just = 3;
						textLoc[1] = line[2] + lineWidth;
					}
					int horzJust;
					if (leftAligned) {
						horzJust = 2;
						textLoc[0] = range[0] + lineWidth;
					} else {
						horzJust = 4;
						textLoc[0] = range[0] + range[1] - lineWidth;
					}
					String label = lines[r].getLabel();
					if (label == null) {
						// With no explicit label, the position is shown instead: through the
						// mapper's format if there is one, otherwise as Double.toString, giving
						// for example "2.5".
						label = (format == null) ? Double.toString(location) : format.format(new Double(location));
					}
					composite.addElement(getALabel(textStyle, label, textLoc, horzJust, just));
				}
			}
		}
	}

	/**
	 * Adds vertical reference lines to a <code>Composite</code>
	 * 
	 * @param composite
	 *            the <code>Composite</code>
	 * @param axisModel
	 *            the <code>AxisModel</code>
	 * @param mapper
	 *            the <code>NumericMapper</code>
	 * @param range
	 *            an array of two <code>double</code> values, <code>min</code>
	 *            and <code>max</code>
	 * @param inFront
	 *            <code>boolean</code> stating whether to add reference lines in
	 *            front or in back
	 */
	private void addVertReferenceLines(Composite composite, AxisModel axisModel, ContinuousRangeToNumericMapper mapper,
			double range[], boolean inFront) {
		ReferenceLineModel lines[] = axisModel.getReferenceLineModels();
		if (lines == null) {
			return;
		}
		StrokeLineStyle defaultLineStyle = axisModel.getAxisLineStyle();
		TextStyle defaultTextStyle = axisModel.getValueTextStyle();
		GTKFormat format = mapper.getFormat();

		double line[] = new double[4];
		// Every vertical line spans the full given Y range. Only its X position is taken from the
		// mapper.
		line[2] = range[0];
		line[3] = range[1];
		double textLoc[] = new double[2];
		int R = lines.length;
		for (int r = 0; r < R; r++) {
			if (lines[r].isVisible() && lines[r].isInFront() == inFront) {
				double location = lines[r].getPosition();
				line[0] = line[1] = mapper.getValue(location);
				StrokeLineStyle lineStyle = lines[r].getLineStyle();
				if (lineStyle == null) {
					lineStyle = defaultLineStyle;
				}
				double lineWidth = addALine(composite, line, lineStyle);

				int labelPlacement = lines[r].getLabelPlacement();
				if (labelPlacement != 11302) {
					TextStyle textStyle = lines[r].getTextStyle();
					if (textStyle == null) {
						textStyle = defaultTextStyle;
					}
					int horzJust;
					// Placement 11320 puts the label on the other side of the line, justified the
					// opposite way.
					if (labelPlacement == 11320) {
						horzJust = 4;
						textLoc[0] = line[0] - lineWidth;
					} else {
						horzJust = 2;
						textLoc[0] = line[0] + lineWidth;
					}
					int vertJust = 3;
					// Vertical line labels always sit one line width above range[0], justified
					// with code 3.
					textLoc[1] = range[0] + lineWidth;
					String label = lines[r].getLabel();
					if (label == null) {
						label = (format == null) ? Double.toString(location) : format.format(new Double(location));
					}
					composite.addElement(getALabel(textStyle, label, textLoc, horzJust, vertJust));
				}
			}
		}
	}

	/**
	 * Adds a reference line to the <code>Composite</code>
	 * 
	 * @param composite
	 *            the <code>Composite</code> onto which the line should be
	 *            added.
	 * @param line
	 *            double[4] that contains the begin x, end x, begin y, and end y
	 *            of the line.
	 * @param lineStyle
	 *            <code>LineStyle</code> which describes line.
	 * @return the width of the line, or 0 if the line is never shown
	 */
	private double addALine(Composite composite, double line[], LineStyle lineStyle) {
		// Visibility policy 10202 adds no segment and returns 0, so callers place the label with
		// no offset.
		if (lineStyle.getVisibilityPolicy() == 10202) {
			return (0);
		}
		LineSegment lineSegment = new LineSegment();
		// A style that is not a StrokeLineStyle gets width 2 and no stipple. Stroke styles take
		// their width and stipple from GTKUtil.
		double lineWidth = 2;
		if (lineStyle instanceof StrokeLineStyle) {
			GTKUtil.LineAttributes lineAttributes = GTKUtil.getLineAttributes((StrokeLineStyle) lineStyle);
			lineSegment.setStipple(lineAttributes.stipplePattern, lineAttributes.stippleFactor);
			lineWidth = lineAttributes.lineWidth;
		}
		lineSegment.lineWidth.setValue(lineWidth);
		lineSegment.beginX.setValue(line[0]);
		lineSegment.endX.setValue(line[1]);
		lineSegment.beginY.setValue(line[2]);
		lineSegment.endY.setValue(line[3]);
		lineSegment.color.setValue(lineStyle.getColor());
		composite.addElement(lineSegment);
		return lineWidth;
	}

	/**
	 * Creates a <code>RasterLabel</code> for drawing the label of a reference
	 * line.
	 * 
	 * @param textStyle
	 *            the <code>TextStyle</code> used to describe the label.
	 * @param label
	 *            <code>String</code> of label.
	 * @param textLoc
	 *            double[2] containing location for the label.
	 * @param horzJust
	 *            horizontal justification.
	 * @param vertJust
	 *            vertical justification.
	 * @return <code>RasterLabel</code>
	 */
	private RasterLabel getALabel(TextStyle textStyle, String label, double textLoc[], int horzJust, int vertJust) {
		RasterLabel text = new RasterLabel();
		Font font = textStyle.getFont();
		text.fontName.setValue(font.getName());
		text.fontSize.setValue(font.getSize());
		text.fontStyle.setValue(font.getStyle());
		text.color.setValue(textStyle.getColor());
		text.shadowColor.setValue(textStyle.getShadowStyle().getColor());
		text.shadowOn.setValue(textStyle.getShadowStyle().isVisible());
		// Shadow offsets are read in pixels and truncated to whole pixels.
		text.shadowOffsetX.setValue((int) textStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
		text.shadowOffsetY.setValue((int) textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
		text.trimOn.setValue(true);
		double locX = textLoc[0];
		double locY = textLoc[1];
		// The callers' justification codes are translated into RasterLabel values. Vertical 1
		// becomes 0, 0 becomes 1, and any other code, such as 3, becomes 3.
		if (vertJust == 1) {
			text.verticalJustification.setValue(0);
		} else if (vertJust == 0) {
			text.verticalJustification.setValue(1);
		} else {
			text.verticalJustification.setValue(3);
		}
		// Horizontal 4 becomes 2, 0 becomes 1, and any other code, such as 2, becomes 0.
		if (horzJust == 4) {
			text.horizontalJustification.setValue(2);
		} else if (horzJust == 0) {
			text.horizontalJustification.setValue(1);
		} else {
			text.horizontalJustification.setValue(0);
		}
		if (textStyle instanceof AdvancedTextStyle) {
			text.angle.setValue((((AdvancedTextStyle) textStyle).getBaselineAngle()));
		}
		text.transform.translateX.setValue(locX);
		text.transform.translateY.setValue(locY);
		text.string.setValue(label);
		return (text);
	}
}
