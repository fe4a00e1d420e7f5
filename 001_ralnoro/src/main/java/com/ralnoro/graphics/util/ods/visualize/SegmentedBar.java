/*
 * Builds and draws stacked bar charts in which each bar, placed by row, column and group, is split
 * into colored segments. The segments come from a subgroup variable, or from the category, group
 * or series variable when none is set. Stages hand results to each other through shared transient
 * fields. validateVariables and processDataModel summarize the data and choose labels and the
 * segment variable shown, createMappers and initializeMappers fill the row, column, group and
 * segment mappers, and makeObservations builds the four-dimensional cells array and feeds bar
 * totals to the height mapper. The legend methods, setProjection and showChart then lay out and
 * render the chart, and the probe methods turn a picked element back into formatted row, column,
 * height, group and segment values.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Orientation is decided throughout with instanceof tests. Some methods check for
 * VerticalSegmentedBar and others for HorizontalSegmentedBar, so a subclass that is neither counts
 * as horizontal in the first kind and as vertical in the second.
 */
public abstract class SegmentedBar extends Bar implements Serializable {

	static final long serialVersionUID = 5309974255269268745L; // use for serialization

	/**
	 * Values for styleBy. processDataModel consults them only when no segment variable is set.
	 * STYLE_BY_CATEGORY colors segments by the column variable, STYLE_BY_GROUP by the group
	 * variable and STYLE_BY_SERIES by the row variable. Every other value, including
	 * STYLE_BY_CHART, STYLE_BY_SUBGROUP and STYLE_BY_RESPONSE, takes the default branch, which
	 * keeps the placeholder segment variable.
	 */
	public static final int STYLE_BY_CHART = 0;

	public static final int STYLE_BY_SUBGROUP = 1;

	public static final int STYLE_BY_CATEGORY = 2;

	public static final int STYLE_BY_GROUP = 3;

	public static final int STYLE_BY_SERIES = 4;

	public static final int STYLE_BY_RESPONSE = 5;

	/**
	 * setSegmentVariable(null) stores a placeholder with index -1 rather than null.
	 * validateVariables does set this field to null in spreadsheet mode.
	 */
	protected IndependentVariable segmentVariable;

	protected DiscreteColorLegendStyle segmentLegendStyle; // Segment markers

	protected boolean spreadSheetData; // each continuous column is treated as a segment

	protected int styleBy; // which variable drives the segment colors

	/**
	 * Passed to DataModelProcessor as its g100 setting in processDataModel. It has no other use in
	 * this class.
	 */
	protected boolean g100Option;

	/**
	 * This class only reads this vector; the getDataValueLocation methods read its entries as
	 * String arrays. Slot 0 holds the row value, 1 the column value, 3 the group, 4 the segment,
	 * and 7 and 8 the x and y location of the bar.
	 */
	protected Vector barInfoVector = new Vector();

	protected transient DiscreteColorMapper segmentMapper; // Color mapper for segment variable

	protected transient String[] segValues; // segment values by mapped index

	/**
	 * A null entry means no observation fell into that row, column, group and segment combination.
	 * Every reader here checks for null before using the cell's sum.
	 */
	protected transient DataCell[][][][] cells; // [Row][column][Group][segment]

	/**
	 * sortedColumns[g][p] is the column (vertical charts) or row (horizontal charts) drawn at
	 * position p in group g. makeObservations starts it as the identity, and indexSort reorders it
	 * by bar total.
	 */
	protected transient int[][] sortedColumns; // column order within each group

	protected transient DiscreteColorLegend segmentLegend; // legend for segments

	protected transient Rectangle segmentLegendBox;

	protected transient boolean segmentLegendScroll;

	/**
	 * The five clicked fields hold the raw, unformatted strings picked last. parseProbeInfo sets
	 * them and resetClickedItems clears them; the getClicked methods format them on request.
	 */
	protected transient String clickedColumn;

	protected transient String clickedRow;

	protected transient String clickedHeight;

	protected transient String clickedSegment;

	protected transient String clickedGroup;

	protected transient boolean segmentVisible; 	// Determines if segment is visible

	protected transient String colorLabel;

	protected transient String groupLabel;

	protected transient String heightLabel;

	protected transient String rowLabel;

	protected transient String columnLabel;

	protected transient String segmentLabel; 	// Name (label) for segment, if present

	protected transient String errorBarLabel;

	protected transient int segmentLegendSizePixels;

	protected transient boolean fakeSegmentVar; 	// Determines if segment variable is fake

	protected transient IndependentVariable displaySegVar; 	// variable whose values are displayed

	// in the segment legend.

	protected transient boolean cumulative; 	// true for cumulative statistics

	/**
	 * initializeMappers resets this flag at the start of each run and sets it when any kept
	 * observation has a height below zero.
	 */
	public boolean containsNegativeResponses = false;

	// values required for the display of the segment legend.
	private transient double adjustedLegendWidth;

	private transient int estimatedLegendHeight;

	private transient int estimatedLegendWidth;

	private transient double segmentLegendHeight;

	/**
	 * Height of the height-axis grid. addHeightLegends divides it by the height mapper's interval
	 * count to space the ticks: 10 units over 5 intervals gives a step of 2.
	 */
	protected double gridYsize;

	protected double gridXsize;

	/**
	 * Values for sortByStatistic. Any value above SORT_NOT_BY_STATISTIC makes initializeMappers
	 * add rows and columns in value order. doStatisticSorting then also lets makeObservations
	 * reorder the bars within each group by total height.
	 */
	public static final int SORT_NOT_BY_STATISTIC = 0;

	public static final int SORT_ASCENDING_STATISTIC = 1;

	public static final int SORT_DESCENDING_STATISTIC = 2;

	protected int sortByStatistic;

	/**
	 * Indexed by observation number. Only the free-data path of initializeMappers fills it,
	 * marking rows whose row, column and group values pass the missing-value rules and whose
	 * height is present.
	 */
	protected boolean[] validRows;

	/**
	 * Both arrays start as the identity permutation in initializeMappers, so unsorted charts visit
	 * observations in data order.
	 */
	protected int[] rindex, cindex; // row and column orderings used when sorting by statistic

	protected boolean dvIsFreq = false;

	protected boolean isSubgrouped = false;

	protected ResourceBundle rb; 	// resource bundle for statistic labels

	/**
	 * Column and row strings, indexed by observation or by fixed midpoint position, in data order.
	 * addColumnLegends matches user value labels and colors to columns in first-seen order using
	 * columnDataOrder.
	 */
	protected String[] columnDataOrder;

	protected String[] rowDataOrder;

	/**
	 * Group strings in data order, duplicates included, or the entries of the fixed group list.
	 * addColumnLegends uses it for group labels and colors the same way it uses columnDataOrder.
	 */
	protected Vector groupDataOrder;

	protected boolean heightIsPercent; 	// true when the height statistic is a percentage

	protected int statLabelPosition;

	protected String[] patterns;

	protected boolean statLabelSizeSetByUser = false;

	protected static final int MIN_STAT_LABEL_FONT_SIZE = 7;

	public static final int STAT_LABEL_POSITION_OUTSIDE = 0;

	public static final int STAT_LABEL_POSITION_INSIDE = 1;

	protected int[] groupSize; 	// Array giving length of each group

	/**
	 * groupIncrementalSize[g][c] counts the non-zero bars placed before column c in group g's
	 * sorted order. calculateGroupSize fills it.
	 */
	protected int[][] groupIncrementalSize; 	// for all group/column combinations from the front

	protected boolean[][] zeroBar; 	// tells if a bar has zero height

	protected boolean includeZeroHeightBars = true; // true==include all bars on axis, even zero height,

													// false==exclude zero height bars from axis

	public SegmentedBar() {
		this((String) null);
	}

	/**
	 * Sets defaults: the segment legend at position 3 and visible, colors by subgroup, no
	 * statistic sorting, and missing values retained. mapFills is derived from the legend's color
	 * scheme here, and again whenever setSegmentLegendStyle runs with defaultColors.
	 */
	public SegmentedBar(String title) {
		super(title);
		segmentVariable = new IndependentVariable();
		segmentLegendStyle = new DiscreteColorLegendStyle();
		// Default is the bottom of the chart
		segmentLegendStyle.position = 3;
		segmentLegendStyle.visible = true;
		mapFills = DiscreteColorMapper
				.getMappedFills(segmentLegendStyle.getColorScheme());
		barInfoVector = new Vector();
		spreadSheetData = false;
		styleBy = SegmentedBar.STYLE_BY_SUBGROUP;
		sortByStatistic = SORT_NOT_BY_STATISTIC;
		missingRetained = true;
		g100Option = false;
	}

	/**
	 * Copies settings only. segmentVariable and segmentLegendStyle are assigned by reference, so
	 * both charts share those objects and editing one chart's style changes the other. Transient
	 * state such as cells, mappers and labels is not copied and is rebuilt by the normal stages.
	 */
	public SegmentedBar(SegmentedBar aSegmentedBar) {
		super(aSegmentedBar);
		segmentVariable = aSegmentedBar.segmentVariable;
		segmentLegendStyle = aSegmentedBar.segmentLegendStyle;
		spreadSheetData = aSegmentedBar.spreadSheetData;
		styleBy = aSegmentedBar.styleBy;
		g100Option = aSegmentedBar.g100Option;
		sortByStatistic = aSegmentedBar.sortByStatistic;
	}

	public IndependentVariable getSegmentVariable() {
		return segmentVariable;
	}

	/**
	 * Storing a placeholder with index -1 instead of null keeps a non-null object for later calls
	 * such as data.chooseVariable and isNoneVariable. isSubgrouped records which case applied.
	 */
	public void setSegmentVariable(IndependentVariable v) {
		if (v == null) {
			segmentVariable = new IndependentVariable();
			segmentVariable.setIndex(-1);
			isSubgrouped = false;
		} else {
			segmentVariable = v;
			isSubgrouped = true;
		}
	}

	public DiscreteColorLegendStyle getSegmentLegendStyle() {
		return segmentLegendStyle;
	}

	/**
	 * mapFills is refreshed from the new color scheme only when defaultColors is true. With custom
	 * colors the existing fills stay in place.
	 */
	public void setSegmentLegendStyle(DiscreteColorLegendStyle aLegendStyle) {
		segmentLegendStyle = aLegendStyle;
		if (defaultColors == true) {
			mapFills = DiscreteColorMapper
					.getMappedFills(aLegendStyle.getColorScheme());
		}
	}

	public boolean isSpreadSheetData() {
		return spreadSheetData;
	}

	public void setSpreadSheetData(boolean aBoolean) {
		spreadSheetData = aBoolean;
	}

	public int getStyleBy() {
		return styleBy;
	}

	public void setStyleBy(int by) {
		styleBy = by;
	}

	public boolean isG100Option() {
		return g100Option;
	}

	public void setG100Option(boolean aBoolean) {
		g100Option = aBoolean;
	}

	/**
	 * Returns false as soon as the parent check fails. Otherwise it also requires dataUser to find
	 * the segment variable, passing checkOnly through unchanged.
	 */
	public boolean validVariables(boolean checkOnly) {
		if (!super.validVariables(checkOnly))
			return false;
		if (dataUser.findIndex(segmentVariable, checkOnly) == false)
			return false;
		return true;
	}

	/**
	 * A null segment variable, as left by spreadsheet mode, is replaced by a new one. An existing
	 * one is switched back to automatic selection.
	 */
	public void resetVariables() {
		super.resetVariables();
		if (segmentVariable == null)
			segmentVariable = new IndependentVariable();
		else
			segmentVariable.setAutomatic(true);
	}

	/**
	 * In spreadsheet mode the segment and group variables are dropped, because every continuous
	 * column becomes a segment. Height and frequency must be continuous; row, column and segment
	 * may be any type. An automatic group variable gets index and indexIn of -1 instead of being
	 * chosen from the data.
	 */
	protected void validateVariables() {
		if (spreadSheetData) {
			segmentVariable = null;
			groupVariable = null;
		}
		boolean continuousOnly = true;
		data.resetReferences();
		data.chooseVariable(heightVariable, continuousOnly);
		data.chooseVariable(columnVariable, !continuousOnly);
		data.chooseVariable(rowVariable, !continuousOnly);
		data.chooseVariable(segmentVariable, !continuousOnly);
		data.chooseVariable(frequencyVariable, continuousOnly);
		if (isNoneVariable(groupVariable) == false) {
			if (groupVariable.isAutomatic()) {
				groupVariable.indexIn = -1;
				groupVariable.index = -1;
			} else
				data.chooseVariable(groupVariable, !continuousOnly);
		}
	}

	/**
	 * Summarizes the raw data through DataModelProcessor into the data field, then derives the
	 * axis labels and the variable shown in the segment legend. A label is nulled when it
	 * duplicates another axis label, and a null label later removes that slot from parseProbeInfo.
	 * Example: if row and column both read Region, rowLabel becomes null and probe text shows only
	 * the column.
	 */
	protected void processDataModel() {
		// Parse the data Model
		DataModelProcessor dmp = new DataModelProcessor(dataUser);
		IndependentVariable classifiers[] = new IndependentVariable[3];
		// Riser charts classify by column, row and segment; other charts by column, group and
		// segment. The same swap makes gVariable the row variable for riser charts below.
		if (isRiserChart()) {
			classifiers[0] = columnVariable;
			classifiers[1] = rowVariable;
			classifiers[2] = segmentVariable;
		} else {
			classifiers[0] = columnVariable;
			classifiers[1] = groupVariable;
			classifiers[2] = segmentVariable;
		}
		DependentVariable responses[] = { heightVariable };
		dmp.showStatistic = showStatistic;
		dmp.missingRetained = missingRetained;
		dmp.missingSymbol = missingSymbol;
		dmp.g100 = g100Option;
		dmp.gVariable = groupVariable;
		dmp.originalResponseStatistic = originalResponseStatistic;
		dmp.includeZero = includeZeroHeightBars;
		if (isRiserChart())
			dmp.gVariable = rowVariable;
		// Only one extra input is passed. Error bars take precedence over stat labels when both
		// are specified with real variables.
		if (errorBarSpecified && !isNoneVariable(errorBarVariable))
			data = dmp.process(classifiers, responses, null, null,
					errorBarVariable);
		else if (statLabelSpecified && !isNoneVariable(statLabelVariable))
				data = dmp.process(classifiers, responses, null, statLabelVariable);
		else
			data = dmp.process(classifiers, responses);
		// Save the Min/Max values
		maxStatValue = dmp.maxStatValue;
		totStatValue = dmp.totStatValue;

		resetResponseVariable(heightVariable);

		rowLabel = data.getLabel(rowVariable);
		if (rowLabel == null || rowLabel == "")
			rowLabel = "Row";
		columnLabel = data.getLabel(columnVariable);
		if (columnLabel == null || columnLabel == "")
			columnLabel = "Column";
		if (columnLabel.equals(rowLabel))
			rowLabel = null;
		determineHeightLabel();
		// This method only ever sets formatSpecified to true, so a format on the height variable
		// stays recorded. parseProbeInfo then keeps that format instead of recalculating it.
		Data d = (Data) (dataUser.getRectangularData());
		DataVariable dvar = (DataVariable) d
				.GetVariableByIndex(heightVariable.indexIn);
		if (dvar.FormatSpecified()) {
			formatSpecified = true;
		}

		if (isNoneVariable(groupVariable) == false) {
			groupLabel = data.getLabel(groupVariable);
			if (groupLabel == null || groupLabel == "")
				groupLabel = "Group";
			// Check for group Label same as column label
			if (groupLabel.equals(columnLabel) || groupLabel.equals(rowLabel)
					|| (segmentLabel != null && groupLabel.equals(segmentLabel)))
				groupLabel = null;
		} else
			groupLabel = null;

		// If no segment is set use styleBy to determine the
		// variable displayed as segments.
		fakeSegmentVar = false;
		// Both flags are recomputed on every call. segmentVisible decides whether the segment
		// legend is drawn. fakeSegmentVar marks displaySegVar as a temporary copy that
		// resetFakeVariables drops after the color legend is added.
		segmentVisible = false;
		// With no segment variable, styleBy picks another classifier to color by. The copies made
		// below are new objects that take index, indexIn, name and labels from the source
		// variable.
		if (isNoneVariable(segmentVariable)) {
			segmentLabel = null;
			switch (styleBy) {
			case STYLE_BY_CATEGORY:
				displaySegVar = new IndependentVariable();
				displaySegVar.index = columnVariable.index;
				displaySegVar.indexIn = columnVariable.indexIn;
				displaySegVar.name = columnVariable.name;
				displaySegVar.label = columnVariable.label;
				displaySegVar.userLabel = columnVariable.userLabel;
				segmentVisible = true;
				fakeSegmentVar = true;
				break;
			case STYLE_BY_GROUP:
				if (isNoneVariable(groupVariable) == false) {
					displaySegVar = new IndependentVariable();
					displaySegVar.index = groupVariable.index;
					displaySegVar.indexIn = groupVariable.indexIn;
					displaySegVar.name = groupVariable.name;
					displaySegVar.label = groupVariable.label;
					displaySegVar.userLabel = groupVariable.userLabel;
					segmentVisible = true;
					fakeSegmentVar = true;
				}
				break;
			case STYLE_BY_SERIES:
				if (isNoneVariable(rowVariable) == false) {
					displaySegVar = new IndependentVariable();
					displaySegVar.index = rowVariable.index;
					displaySegVar.indexIn = rowVariable.indexIn;
					displaySegVar.name = rowVariable.name;
					displaySegVar.label = rowVariable.label;
					displaySegVar.userLabel = rowVariable.userLabel;
					segmentVisible = true;
					fakeSegmentVar = true;
				}
				break;
			// For the default styles displaySegVar is the placeholder segment variable. The legend
			// is shown, labelled Subgroup, only for spreadsheet data without a group variable.
			default:
				displaySegVar = segmentVariable;
				if (isNoneVariable(groupVariable) && spreadSheetData) {
					segmentVisible = true;
					segmentLabel = "Subgroup";
				}
				break;
			}
			// Reached when STYLE_BY_GROUP or STYLE_BY_SERIES found no such variable and
			// displaySegVar was still null, for example after resetFakeVariables cleared it. It
			// then falls back exactly like the default case.
			if (displaySegVar == null) {
				displaySegVar = segmentVariable;
				if (isNoneVariable(groupVariable) && spreadSheetData) {
					segmentVisible = true;
					segmentLabel = "Subgroup";
				}
			}
		} else {
			// A real segment variable always makes the legend visible. Its probe label is still
			// nulled when it matches the column, row or group label.
			displaySegVar = segmentVariable;
			segmentVisible = true;
			segmentLabel = data.getLabel(segmentVariable);
			if (segmentLabel == null || segmentLabel == "")
				segmentLabel = "Segment";
			// Check for Label same as column or group
			if (segmentLabel.equals(columnLabel)
					|| segmentLabel.equals(rowLabel)
					|| segmentLabel.equals(groupLabel))
				segmentLabel = null;
		}

		// The error-bar label follows the same rule: a default text when empty, and null when it
		// duplicates the column, row or segment label.
		if (errorBarSpecified && !isNoneVariable(errorBarVariable)) {
			errorBarLabel = data.getLabel(errorBarVariable);
			if (errorBarLabel == null || errorBarLabel == "")
				errorBarLabel = "Error Bar";
			if (errorBarLabel.equals(columnLabel)
					|| errorBarLabel.equals(rowLabel)
					|| (segmentLabel != null && errorBarLabel.equals(segmentLabel)))
				errorBarLabel = null;
		}

		// heightIsPercent changes how addHeightLegends and parseProbeInfo format values. Statistic
		// codes 4, 6, 8 and 10 set it.
		int statistic = heightVariable.getStatistic();
		heightIsPercent = (statistic == 4
				|| statistic == 6
				|| statistic == 8 || statistic == 10);
	}

	/**
	 * Must run after processDataModel, because assignSegmentMapper reads displaySegVar. For
	 * ungrouped charts, zero-height midpoints are pruned from the fixed list before the parent
	 * builds its mappers, so they add no axis ticks.
	 */
	protected void createMappers() {
		// If a midlist was supplied, and zero valued bars
		// should not be included then remove their midpoint so it won't
		// get counted when creating ticks on the axes.
		if (isNoneVariable(groupVariable) && fixedMidpointList != null) {
			if (includeZeroHeightBars == false) {
				removeMidPointsOfZeroHeightBars();
			}
		}

		super.createMappers();

		// Use a discrete mapper to handles the segment variable
		assignSegmentMapper();

	}

	/**
	 * Sets the height mapper's output length Hmax in slots. There is one slot per column, and
	 * grouped charts add groupSpaceSlots between groups, all times aspect. Example: 3 columns, 2
	 * groups and 1 space slot give ((3 + 1) * 2 - 1) = 7 slots, so Hmax is 7 * aspect. A
	 * ConstantMapper is used when no height variable is set.
	 */
	protected void assignHeightMapper() {
		data.setMissingRetained(missingRetained);
		int nCols;

		if (fixedMidpointList != null) {
			nCols = fixedMidpointList.size();
		} else {
			nCols = data.getUniqueObservations(columnVariable, heightVariable);
		}
		double Hmax;
		if (isNoneVariable(groupVariable))
			Hmax = nCols * aspect;
		else {
			int nGroups;
			if (fixedGroupList != null)
				nGroups = fixedGroupList.size();
			else
				nGroups = data.getUniqueObservations(groupVariable,
						heightVariable);
			calcSlots(nGroups, nCols);

			// Example with zero bars dropped: 5 non-zero column and group bars in 2 non-empty
			// groups with 1 space slot give (5 + 1 * 1) * aspect = 6 * aspect.
			if (includeZeroHeightBars == false) {
				// If zero height bars are not being included, then the
				// number of positive height bars must be counted instead.
				int numBars = calculateNumBars();
				int nonZeroGroups = calculateNumNonzeroHeightGroups();
				// Using nonZeroGroups below scales the number of spaces
				// between groups (including the first group, which doesn't
				// correspond to an empty space) to match the spacing present
				// in the Zero Bar option. Using 'nGroups' throws off the
				// spacing between the bars being shown.
				Hmax = (numBars + (nonZeroGroups - 1) * groupSpaceSlots)
						* aspect;
			} else {
				Hmax = (((nCols + groupSpaceSlots) * nGroups) - groupSpaceSlots) * aspect;
			}
		}
		if (isNoneVariable(heightVariable))
			heightMapper = new ConstantMapper(1, Hmax);
		else {
			heightMapper = new TidyContinuousMapper(heightLegendStyle
					.getIntervals(), 0, Hmax);
			// Unless the data range is fixed, the legend origin is added as a data value, so the
			// scale always reaches it.
			if (heightLegendStyle.isFixedDataRange() == false)
				heightMapper.addValue(DoubleData
						.toString(heightLegendStyle.getOrigin()));
			((TidyContinuousMapper) heightMapper)
					.setFixedIntervals(heightLegendStyle.isFixedIntervals());
			// Statistic codes 3 and 5 force integer tick values; for any other code the legend
			// style decides.
			if (heightVariable.statistic == 3
					|| heightVariable.statistic == 5) // Scales fall on integers
			{
				((TidyContinuousMapper) heightMapper).setIntegerValues(true);
			} else {
				((TidyContinuousMapper) heightMapper)
						.setIntegerValues(heightLegendStyle
								.isIntegerValues());
			}
		}

	}

	/**
	 * Chooses the segment color mapper from displaySegVar.sort (0 to 3 pick the plain, Sorted,
	 * ReverseSorted and ReverseData classes) and from whether the variable is continuous. Default
	 * colors take the legend's color scheme; otherwise the fills in mapFills are used. Any other
	 * sort value leaves segmentMapper as it was, possibly null.
	 */
	protected void assignSegmentMapper() {
		if (isNoneVariable(displaySegVar)) {
			if (defaultColors) {
				segmentMapper = new DiscreteColorMapper();
				segmentMapper
						.setColorScheme(segmentLegendStyle.getColorScheme());
			} else
				segmentMapper = new DiscreteColorMapper(mapFills);
		} else {
			boolean continous = data.isContinuous(displaySegVar);
			switch (displaySegVar.sort) {
			case 0:
				if (defaultColors) {
					if (continous)
						segmentMapper = new DiscreteNumericColorMapper();
					else
						segmentMapper = new DiscreteColorMapper();
					segmentMapper.setColorScheme(segmentLegendStyle
							.getColorScheme());
				} else if (continous)
					segmentMapper = new DiscreteNumericColorMapper(mapFills);
				else
					segmentMapper = new DiscreteColorMapper(mapFills);
				break;
			case 1:
				if (defaultColors) {
					if (continous)
						segmentMapper = new SortedDiscreteNumericColorMapper();
					else
						segmentMapper = new SortedDiscreteColorMapper(
								comparator);
					segmentMapper
							.setColorScheme(segmentLegendStyle.getColorScheme());
				} else if (continous)
					segmentMapper = new SortedDiscreteNumericColorMapper(
							mapFills);
				else
					segmentMapper = new SortedDiscreteColorMapper(mapFills,
							comparator);
				break;
			case 2:
				if (defaultColors) {
					if (continous)
						segmentMapper = new ReverseSortedDiscreteNumericColorMapper();
					else
						segmentMapper = new ReverseSortedDiscreteColorMapper();
					segmentMapper.setColorScheme(segmentLegendStyle
							.getColorScheme());
				} else if (continous)
					segmentMapper = new ReverseSortedDiscreteNumericColorMapper(
							mapFills);
				else
					segmentMapper = new ReverseSortedDiscreteColorMapper(
							mapFills);
				break;
			case 3:
				if (defaultColors) {
					if (continous)
						segmentMapper = new ReverseDataDiscreteNumericColorMapper();
					else
						segmentMapper = new ReverseDataDiscreteColorMapper();
					segmentMapper.setColorScheme(segmentLegendStyle
							.getColorScheme());
				} else if (continous)
					segmentMapper = new ReverseDataDiscreteNumericColorMapper(
							mapFills);
				else
					segmentMapper = new ReverseDataDiscreteColorMapper(mapFills);
				break;
			}
		}
		// The missing symbol is given to both the summarized data and dataUser, so both use the
		// same symbol for missing values.
		data.setMissingSymbol(missingSymbol);
		dataUser.setMissingSymbol(missingSymbol);
	}

	/**
	 * Fills the row, column, group and segment mappers in the order their values should appear,
	 * and records data-order arrays for later label matching. There are three paths: spreadsheet
	 * data, a fixed midpoint list, and free data with optional sorting by value. Requires
	 * createMappers to have made the mappers and, for the spreadsheet path, the segment mapper.
	 */
	protected void initializeMappers() {
		int rowCount = data.getRowCount();
		boolean vertical = (this instanceof VerticalSegmentedBar);
		if (fixedMidpointList != null) {
			rowDataOrder = new String[fixedMidpointList.size()];
			columnDataOrder = new String[fixedMidpointList.size()];
		} else {
			rowDataOrder = new String[rowCount];
			columnDataOrder = new String[rowCount];
		}
		groupDataOrder = new Vector();
		// These arrays are indexed by observation. rindex and cindex start as the identity, so the
		// adding loop below visits rows in data order unless sorting rearranges them.
		validRows = new boolean[rowCount];
		rindex = new int[rowCount];
		cindex = new int[rowCount];
		for (int i = 0; i < rowCount; i++)
			rindex[i] = cindex[i] = i;
		containsNegativeResponses = false;

		// Each observation supplies one row and one column value. The segments are the names of
		// the continuous columns other than the category column, in column order: numeric columns
		// Q1 and Q2 give segments Q1 and Q2.
		if (spreadSheetData) {
			// do pass to get row and column values in original order
			int colCount = data.getColumnCount();
			int categoryIndex;
			if (this instanceof HorizontalSegmentedBar)
				categoryIndex = rowVariable.index;
			else
				categoryIndex = columnVariable.index;
			for (int i = 0; i < rowCount; i++) {
				data.setRow(i);
				if (data.isValueMissing(rowVariable))
					rowMapper.addValue(missingSymbol);
				else
					rowMapper.addValue(data.getString(rowVariable));
				if (data.isValueMissing(columnVariable)) {
					columnDataOrder[i] = missingSymbol;
					columnMapper.addValue(missingSymbol);
				} else {
					columnMapper.addValue(data.getString(columnVariable));
					columnDataOrder[i] = data.getString(columnVariable);
				}
			}
			// The segments are the continuous column names, add them in order
			for (int j = 0; j < colCount; j++) {
				if (data.isContinuous(j) && j != categoryIndex)
					segmentMapper.addValue(data.getName(j));
			}
		} else {
			// The category axis takes exactly the fixed list, in its order. That is the column
			// mapper for vertical charts and the row mapper for horizontal ones, with NaN doubles
			// shown as the missing symbol. The other axis, the groups and the segments still come
			// from the data below.
			if (fixedMidpointList != null) {
				Object curValue = null;
				for (int i = 0; i < fixedMidpointList.size(); i++) {
					curValue = fixedMidpointList.elementAt(i);
					if (curValue instanceof String) {
						if (vertical) {
							if (curValue
									.equals(new Double(Double.NaN))) {
								columnMapper.addValue(missingSymbol);
								columnDataOrder[i] = missingSymbol;
							} else {
								columnMapper.addValue((String) curValue);
								columnDataOrder[i] = (String) curValue;
							}
						} else {
							if (curValue
									.equals(new Double(Double.NaN)))
								rowMapper.addValue(missingSymbol);
							else
								rowMapper.addValue((String) curValue);
						}
					} else if (curValue instanceof Double) {
						if (vertical) {
							if (curValue
									.equals(new Double(Double.NaN))) {
								columnMapper.addValue(missingSymbol);
								columnDataOrder[i] = missingSymbol;
							} else {
								columnMapper
										.addValue(DoubleData
												.toString(((Double) curValue)));
								columnDataOrder[i] = DoubleData
										.toString(((Double) curValue));
							}
						} else {
							if (curValue
									.equals(new Double(Double.NaN))) {
								rowMapper.addValue(missingSymbol);
								rowDataOrder[i] = missingSymbol;
							} else {
								rowMapper.addValue(DoubleData
										.toString(((Double) curValue)));
								rowDataOrder[i] = DoubleData
										.toString(((Double) curValue));
							}
						}
					}
				}
				// An observation is skipped when its height is missing. Unless missingRetained is
				// set, it is also skipped when its group or (for vertical charts) its row value is
				// missing. Any negative height sets containsNegativeResponses.
				for (int i = 0; i < rowCount; i++) {
					data.setRow(i);
					if (data.isValueMissing(groupVariable) && !missingRetained)
						continue;
					if (data.isValueMissing(heightVariable)) // Skip missing
																// values in the
																// height
																// variable
						continue;
					if (data.isValueMissing(rowVariable) && vertical
							&& !missingRetained) // Skip missing values in the
													// rowvariable
						continue;
					if (vertical) {
						if (data.isValueMissing(rowVariable))
							rowMapper.addValue(missingSymbol);
						else
							rowMapper.addValue(data.getString(rowVariable));
					}
					if (fixedGroupList == null) {
						if (data.isValueMissing(groupVariable)) {
							groupMapper.addValue(missingSymbol);
							groupDataOrder.addElement(missingSymbol);
						} else {
							groupMapper.addValue(data.getString(groupVariable));
							groupDataOrder.addElement(data
									.getString(groupVariable));
						}
					}
					if (data.isValueMissing(displaySegVar))
						segmentMapper.addValue(missingSymbol);
					else
						segmentMapper.addValue(data.getString(displaySegVar));
					double w = DoubleData.valueOf(data
							.getString(heightVariable));
					if (w < 0)
						containsNegativeResponses = true;
				}
				if ((rowMapper.getIntervalCount() == 0)
						|| (columnMapper.getIntervalCount() == 0)) { // Triggers if an entire column is missing values, but column has a fixed midpoint list
					String estr = ResourceLoader.getResourceString(applet
							.getResourceBundle(),
							"Visualization.missingColumn.ex.txt",
							"The values of an entire column are missing.");
					throw new VisualizationException(estr);
				}
			} else {
				// An observation is valid only if row, column and group are each present or
				// missingRetained is set, and its height is present. Only valid rows feed the
				// mappers and the data-order arrays.
				for (int i = 0; i < rowCount; i++) {
					data.setRow(i);
					validRows[i] = false;
					if (!data.isValueMissing(rowVariable) || missingRetained) {
						if (!data.isValueMissing(columnVariable)
								|| missingRetained) {
							if (!data.isValueMissing(groupVariable)
									|| missingRetained) {
								if (!data.isValueMissing(heightVariable)) // Skip
																			// missing
																			// values
																			// in
																			// the
																			// height
																			// variable
								{
									validRows[i] = true;

									rowDataOrder[i] = data.getString(rowVariable);
									columnDataOrder[i] = data
											.getString(columnVariable);
									if (fixedGroupList == null) {
										if (data.isValueMissing(groupVariable)) {
											groupMapper
													.addValue(missingSymbol);
											groupDataOrder
													.addElement(missingSymbol);
										} else {
											groupMapper
													.addValue(data
															.getString(groupVariable));
											groupDataOrder
													.addElement(data
															.getString(groupVariable));
										}
									}
									if (data.isValueMissing(displaySegVar))
										segmentMapper.addValue(missingSymbol);
									else
										segmentMapper.addValue(data
												.getString(displaySegVar));
									double w = DoubleData.valueOf(data
											.getString(heightVariable));
									if (w < 0)
										containsNegativeResponses = true;
								}
							}
						}
					}
				}
				// With statistic sorting requested, rindex is ordered by row value descending and
				// cindex by column value ascending. Continuous variables compare numerically,
				// others case-insensitively as text.
				if (sortByStatistic > SORT_NOT_BY_STATISTIC) {
					// now we compute index array that will order row and colums for us.
					if (data.isContinuous(rowVariable))
						indexSort(rowVariable, rindex, true);
					else
						indexSortAlpha(rowVariable, rindex, true);
					if (data.isContinuous(columnVariable))
						indexSort(columnVariable, cindex, false);
					else
						indexSortAlpha(columnVariable, cindex, false);
				}
				// Rows and columns go into their mappers in rindex and cindex order, skipping
				// invalid observations. Repeated values are passed again, and handling them is
				// left to the mapper.
				for (int i = 0; i < rowCount; i++) {
					data.setRow(rindex[i]);
					if (validRows[rindex[i]]) // if row data empty skip
					{
						if (data.isValueMissing(rowVariable))
							rowMapper.addValue(missingSymbol);
						else
							rowMapper.addValue(rowDataOrder[rindex[i]]);
					}
					data.setRow(cindex[i]);
					if (validRows[cindex[i]]) {
						if (data.isValueMissing(columnVariable))
							columnMapper.addValue(missingSymbol);
						else
							columnMapper.addValue(columnDataOrder[cindex[i]]);
					}
				}
				// Throws when either axis received no values, such as when every row or column
				// value was filtered out.
				if ((rowMapper.getIntervalCount() == 0)
						|| (columnMapper.getIntervalCount() == 0)) {
					String estr = ResourceLoader.getResourceString(applet
							.getResourceBundle(),
							"Visualization.missingColumn.ex.txt",
							"The values of an entire column are missing.");
					throw new VisualizationException(estr);
				}
			}
		}
		// A fixed group list replaces the data's groups; the data loops above skip adding groups
		// when it is set. Here its entries go in list order, with NaN doubles as the missing
		// symbol.
		if (fixedGroupList != null) {
			Object curValue = null;
			for (int k = 0; k < fixedGroupList.size(); k++) {
				curValue = fixedGroupList.elementAt(k);
				if (curValue instanceof String) {
					groupMapper.addValue((String) curValue);
					groupDataOrder.add(((String) curValue));
				} else if (curValue instanceof Double) {
					if (curValue.equals(new Double(Double.NaN))) {
						groupMapper.addValue(missingSymbol);
						groupDataOrder.add(missingSymbol);
					} else {
						groupMapper.addValue(DoubleData
								.toString(((Double) curValue)));
						groupDataOrder.add(DoubleData
								.toString(((Double) curValue)));
					}
				}
			}
		}

		numGroups = groupMapper.getIntervalCount();
	}

	/**
	 * Finds the raw row value for mapped row index rowIndex by scanning column 0 of every group
	 * and segment for a filled cell. makeObservations gives each cell its observation numbers as
	 * "4", then ", 9" for later ones. The text before the first comma is read as a row number,
	 * that row is loaded, and its row value is returned unless any of the five variables is
	 * missing there; otherwise the scan goes on. Falls back to missingSymbol.
	 */
	protected String getRowValueString(int rowIndex) {
		// Get to the first data entry for the group and row
		for (int i = 0; i < groupMapper.getIntervalCount(); i++)
			for (int j = 0; j < segmentMapper.getIntervalCount(); j++) {
				DataCell cell = cells[rowIndex][0][i][j];
				if (cell != null) // Found one
				{
					int obs = 0;
					int comma = cell.str.indexOf(',', 0);
					if (comma > 0) {
						String tmp = cell.str.substring(0, comma);
						obs = (Integer.valueOf(tmp.trim())).intValue();
					} else
						obs = (Integer.valueOf(cell.str.trim())).intValue();
					data.setRow(obs);
					if (data.isValueMissing(rowVariable)
							|| data.isValueMissing(columnVariable)
							|| data.isValueMissing(groupVariable)
							|| data.isValueMissing(displaySegVar)
							|| data.isValueMissing(heightVariable))
						continue;
					return data.getString(rowVariable);
				}
			}
		return missingSymbol;
	}

	/**
	 * Same search as getRowValueString, but over row 0 of the given column. addColumnLegends uses
	 * it to label columns in sorted or non-zero order.
	 */
	protected String getColumnValueString(int columnIndex) {
		// Get to the first data entry for the group and column
		for (int i = 0; i < groupMapper.getIntervalCount(); i++)
			for (int j = 0; j < segmentMapper.getIntervalCount(); j++) {
				DataCell cell = cells[0][columnIndex][i][j];
				if (cell != null) // Found one
				{
					int obs = 0;
					int comma = cell.str.indexOf(',', 0);
					if (comma > 0) {
						String tmp = cell.str.substring(0, comma);
						obs = (Integer.valueOf(tmp.trim())).intValue();
					} else
						obs = (Integer.valueOf(cell.str.trim())).intValue();
					data.setRow(obs);
					if (data.isValueMissing(rowVariable)
							|| data.isValueMissing(columnVariable)
							|| data.isValueMissing(groupVariable)
							|| data.isValueMissing(displaySegVar)
							|| data.isValueMissing(heightVariable))
						continue;
					return data.getString(columnVariable);
				}
			}
		return missingSymbol;
	}

	/**
	 * Drops displaySegVar only when it is a temporary copy made in processDataModel; a real
	 * segment variable is kept.
	 */
	protected void resetFakeVariables() {
		if (fakeSegmentVar == true) {
			displaySegVar = null;
			fakeSegmentVar = false;
		}
	}

	/**
	 * Sorting bars by total height needs a single category axis. Vertical charts refuse when a row
	 * variable is set, horizontal charts when a column variable is set. Past that, only the two
	 * statistic sort codes return true.
	 */
	protected boolean doStatisticSorting() {
		boolean vertical = (this instanceof VerticalSegmentedBar);
		if (isNoneVariable(rowVariable) == false && vertical)
			return false; // sorting by statistic only works if no row variable and vertical
		if (isNoneVariable(columnVariable) == false && !vertical)
			return false; // sorting by statistic only works if no column variable and horizontal
		boolean sort = true;
		switch (sortByStatistic) {
		case SORT_ASCENDING_STATISTIC:
		case SORT_DESCENDING_STATISTIC:
			sort = true;
			break;
		default:
			sort = false;
		}
		return sort;
	}

	/**
	 * Accumulates each kept observation into cells[row][column][group][segment] and sums heights
	 * per bar. It then optionally reorders bars by that total and feeds the bar extremes to the
	 * height mapper. Reads the mappers filled by initializeMappers, so it must run after them;
	 * spreadsheet data takes its own path.
	 */
	protected void makeObservations() {
		if (spreadSheetData == true) {
			makeSpreadSheetObservations();
			return;
		}
		double height = 0, errorheight = 0, topheight = 0, botheight = 0;
		boolean vertical = (this instanceof VerticalSegmentedBar);
		boolean continuousColumn = data.isContinuous(columnVariable);
		boolean continuousRow = false;
		if (rowVariable != null) {
			continuousRow = data.isContinuous(rowVariable);
		}

		int numSegments = segmentMapper.getIntervalCount();

		// Get the unsorted labels of the Segments
		String[] tempValues = segmentMapper.getValueLabels();
		segValues = new String[numSegments];

		for (int currentSeg = 0; currentSeg < numSegments; currentSeg++) {
			int index = (int) segmentMapper
					.getMappedValue(tempValues[currentSeg]);
			segValues[index] = tempValues[currentSeg];
		}
		cells = new DataCell[rowMapper.getIntervalCount()][columnMapper
				.getIntervalCount()][groupMapper.getIntervalCount()][numSegments];

		double[][] heights;
		// heights[group][bar] is summed per column for vertical charts and per row for horizontal
		// ones, the axis along which bars get sorted.
		if (vertical) {
			heights = new double[groupMapper.getIntervalCount()][columnMapper
					.getIntervalCount()];
			sortedColumns = new int[groupMapper.getIntervalCount()][columnMapper
					.getIntervalCount()];
		} else {
			heights = new double[groupMapper.getIntervalCount()][rowMapper
					.getIntervalCount()];
			sortedColumns = new int[groupMapper.getIntervalCount()][rowMapper
					.getIntervalCount()];
		}

		int rowCount = data.getRowCount();
		for (int obs = 0; obs < rowCount; obs++) {
			data.setRow(obs);

			// Don't add bar to cells if missing height or label values and
			// missingRetained is false
			if (data.isValueMissing(rowVariable) && !missingRetained)
				continue;
			if (data.isValueMissing(columnVariable) && !missingRetained)
				continue;
			if (data.isValueMissing(groupVariable) && !missingRetained)
				continue;
			if (data.isValueMissing(heightVariable)) // Skip missing values in
														// the height
														// variable
				continue;

			height = DoubleData.valueOf(data.getString(heightVariable));
			// The error extents start at 0, so topheight never drops below 0 and botheight never
			// rises above it. Heights 5 and 2 with errors of 1 end with topheight 6 and botheight
			// 0.
			if ((errorBarSpecified) && (errorBarVariable != null)
					&& (errorBarVariable.index != -1)) {
				errorheight = DoubleData.valueOf(data
						.getString(errorBarVariable));
				if (topheight < (height + errorheight))
					topheight = height + errorheight;
				if (botheight > (height - errorheight))
					botheight = height - errorheight;
			}
			// Observations whose group is not in the fixed group list are dropped. Continuous
			// groups are compared as Double values, others as strings.
			if (fixedGroupList != null) {
				String groupVal = data.getString(groupVariable);
				if (data.isContinuous(groupVariable)
						&& !fixedGroupList.contains(Double.valueOf(groupVal)))
					continue;
				if (!data.isContinuous(groupVariable)
						&& !fixedGroupList.contains(groupVal))
					continue;
			}

			// Get the Group Category enclosing the observation
			int k = 0;
			if (data.isValueMissing(groupVariable))
				k = (int) groupMapper.getMappedValue(missingSymbol);
			else
				k = (int) groupMapper.getMappedValue(data
						.getString(groupVariable));
			int l = 0;
			if (data.isValueMissing(displaySegVar))
				l = (int) segmentMapper.getMappedValue(missingSymbol);
			else
				l = (int) segmentMapper.getMappedValue(data
						.getString(displaySegVar));
			int i = 0, j = 0;

			// Get the row category enclosing the observation
			if (!vertical && (fixedMidpointList != null)) {
				String s = data.getString(rowVariable);
				if (continuousRow) {
					if (data.isValueMissing(rowVariable))
						i = (int) rowMapper.getMappedValue(missingSymbol);
					else {
						if (!fixedMidpointList.contains(new Double(DoubleData
								.valueOf(s))))
							continue;
						i = (int) rowMapper.getMappedValue(s);
					}
				} else {
					if (data.isValueMissing(rowVariable))
						i = (int) rowMapper.getMappedValue(missingSymbol);
					else {
						if (!fixedMidpointList.contains(s))
							continue;
						i = (int) rowMapper.getMappedValue(s);
					}
				}
			} else {
				if (data.isValueMissing(rowVariable))
					i = (int) rowMapper.getMappedValue(missingSymbol);
				else
					i = (int) rowMapper.getMappedValue(data
							.getString(rowVariable));
			}

			// Get the column category enclosing the observation
			if (vertical && (fixedMidpointList != null))
			{
				// Vertical counterpart of the row filtering above, applied to the column value.
				String s = data.getString(columnVariable);
				if (continuousColumn) {
					if (data.isValueMissing(columnVariable))
						j = (int) columnMapper.getMappedValue(missingSymbol);
					else {
						if (!fixedMidpointList.contains(new Double(DoubleData
								.valueOf(s))))
							continue;
						j = (int) columnMapper.getMappedValue(s);
					}
				} else {
					if (data.isValueMissing(columnVariable))
						j = (int) columnMapper.getMappedValue(missingSymbol);
					else {
						if (!fixedMidpointList.contains(s))
							continue;
						j = (int) columnMapper.getMappedValue(s);
					}
				}
			} else {
				if (data.isValueMissing(columnVariable))
					j = (int) columnMapper.getMappedValue(missingSymbol);
				else
					j = (int) columnMapper.getMappedValue(data
							.getString(columnVariable));
			}

			// Add or accumulate the DataCell
			if (cells[i][j][k][l] == null) {
				cells[i][j][k][l] = new DataCell(height);
				cells[i][j][k][l].accumulate(String.valueOf(obs));
			} else {
				cells[i][j][k][l].accumulate(height);
				cells[i][j][k][l].accumulate(", " + String.valueOf(obs));
			}

			if (vertical) {
				heights[k][j] += height;
			} else {
				heights[k][i] += height;
			}
		}
		cumulative = false;
		int statistic = heightVariable.getStatistic();
		if (statistic == 5
				|| statistic == 6
				|| statistic == 9
				|| statistic == 10)
			cumulative = true;

		int gIndex = 0;
		int cIndex = 0;

		// sortedColumns starts as the identity in every group, so unsorted charts draw bars in
		// mapper order.
		if (vertical) {
			for (gIndex = 0; gIndex < groupMapper.getIntervalCount(); gIndex++)
				for (cIndex = 0; cIndex < columnMapper.getIntervalCount(); cIndex++)
					sortedColumns[gIndex][cIndex] = cIndex;
		} else {
			for (gIndex = 0; gIndex < groupMapper.getIntervalCount(); gIndex++)
				for (cIndex = 0; cIndex < rowMapper.getIntervalCount(); cIndex++)
					sortedColumns[gIndex][cIndex] = cIndex;
		}

		if (doStatisticSorting()) {
			switch (sortByStatistic) {
			case SORT_ASCENDING_STATISTIC:
				indexSort(heights, false);
				break;
			case SORT_DESCENDING_STATISTIC:
				indexSort(heights, true);
				break;
			}
		}

		// Set the height scale bounds
		int useColumn = 0;
		int useRow = 0;
		// Positive and negative segment sums of each bar go to the height mapper separately, so
		// stacks of mixed sign fit: segments 5, -2 and 3 add 8 and -2. With a fixed data range
		// only the range's two ends are added.
		if (heightLegendStyle.isFixedDataRange() == false) {
			for (int i = 0; i < rowMapper.getIntervalCount(); i++)
				for (int j = 0; j < columnMapper.getIntervalCount(); j++)
					for (int k = 0; k < groupMapper.getIntervalCount(); k++) {
						double nheight = 0;
						height = 0;

						for (int l = 0; l < numSegments; l++) {

							if (vertical) {
								useColumn = sortedColumns[k][j];
								useRow = i;
							} else {
								useRow = sortedColumns[k][i];
								useColumn = j;
							}

							if (cells[useRow][useColumn][k][l] != null) {
								// Sum negative and positive values separately
								if (cells[useRow][useColumn][k][l].sum >= 0)
									height += cells[useRow][useColumn][k][l].sum;
								else
									nheight += cells[useRow][useColumn][k][l].sum;

							}
						}
						heightMapper.addValue(DoubleData.toString(height)); // positive total
						heightMapper.addValue(DoubleData.toString(nheight)); // negative total
					}
			// Error-bar extremes also extend the scale. The low extreme is skipped when
			// errorBarType is 2.
			if (errorBarSpecified) {
				heightMapper.addValue(DoubleData.toString(topheight));
				if (errorBarType != 2)
					heightMapper.addValue(DoubleData.toString(botheight));
			}
		} else {
			heightMapper.addValue(DoubleData.toString(heightLegendStyle
					.getDataMinValue()));
			heightMapper.addValue(DoubleData.toString(heightLegendStyle
					.getDataMaxValue()));
		}

	}

	/**
	 * Selection sort of each group's sortedColumns by heights. For each position i it finds the
	 * largest (or smallest) remaining bar, shifts the entries in between right by one and places
	 * that bar at i. Ties never move, since only strictly larger or smaller values win. Example,
	 * descending with a=1, b=3, c=2: [a,b,c] becomes [b,a,c], then [b,c,a].
	 */
	private void indexSort(double[][] heights, boolean descending) {
		int gIndex = 0;
		int cIndex = 0;

		for (gIndex = 0; gIndex < groupMapper.getIntervalCount(); gIndex++) {
			// Every group's row in sortedColumns has the same length, so a single column means
			// nothing to sort in any group and the whole method returns.
			if (sortedColumns[gIndex].length == 1)
				return; // nothing to sort
			int num = sortedColumns[gIndex].length;

			if (descending) // if descending sort, put the highest column first
			{
				for (int i = 0; i < num - 1; i++) {
					double hiVal = heights[gIndex][sortedColumns[gIndex][i]];
					int hiPos = i;

					for (int j = i + 1; j < num; j++) {
						double z = heights[gIndex][sortedColumns[gIndex][j]];

						if (z > hiVal) {
							hiVal = z;
							hiPos = j;
						}
					}

					if (hiPos != i) // must swap
					{
						int indxt = sortedColumns[gIndex][hiPos];

						for (int j = hiPos - 1; j >= i; j--)
							sortedColumns[gIndex][j + 1] = sortedColumns[gIndex][j];
						sortedColumns[gIndex][i] = indxt;
					}
				}
			} else { // otherwise ascending sort puts lowest column first
				for (int i = 0; i < num - 1; i++) {
					double lowVal = heights[gIndex][sortedColumns[gIndex][i]];
					int lowPos = i;

					for (int j = i + 1; j < num; j++) {
						double z = heights[gIndex][sortedColumns[gIndex][j]];

						if (z < lowVal) {
							lowVal = z;
							lowPos = j;
						}
					}

					if (lowPos != i) // must swap
					{
						int indxt = sortedColumns[gIndex][lowPos];

						for (int j = lowPos - 1; j >= i; j--)
							sortedColumns[gIndex][j + 1] = sortedColumns[gIndex][j];
						sortedColumns[gIndex][i] = indxt;
					}
				}

			}
		}
	}

	/**
	 * Same shifting selection sort over observation indices, keyed by the numeric value of v in
	 * each row. Missing values count as -Double.MAX_VALUE, so they end last when descending and
	 * first when ascending. Leaves data on whichever row it read last; callers set the row again
	 * before reading.
	 */
	private void indexSort(Variable v, int[] index, boolean descending) {

		if (index.length == 1)
			return; // sort yields an identity map
		int num = index.length;

		if (descending) // if descending sort, put the highest column first
			{
			for (int i = 0; i < num - 1; i++) {
				double hiVal;
				data.setRow(index[i]);
				if (data.isValueMissing(v))
					hiVal = -Double.MAX_VALUE; // smallest possible value
				else
					hiVal = DoubleData.valueOf(data.getString(v));
				int hiPos = i;

				for (int j = i + 1; j < num; j++) {
					data.setRow(index[j]);

					double z;
					if (data.isValueMissing(v))
						z = -Double.MAX_VALUE;
					else
						z = DoubleData.valueOf(data.getString(v));

					if (z > hiVal) {
						hiVal = z;
						hiPos = j;
					}
				}

				if (hiPos != i) // must swap
				{
					int indxt = index[hiPos];

					for (int j = hiPos - 1; j >= i; j--)
						index[j + 1] = index[j];
					index[i] = indxt;
				}
			}
		} else { // otherwise ascending sort puts lowest column first
			for (int i = 0; i < num - 1; i++) {
				double lowVal;
				data.setRow(index[i]);
				if (data.isValueMissing(v))
					lowVal = -Double.MAX_VALUE;
				else
					lowVal = DoubleData.valueOf(data.getString(v));

				int lowPos = i;

				for (int j = i + 1; j < num; j++) {
					double z;
					data.setRow(index[j]);
					if (data.isValueMissing(v))
						z = -Double.MAX_VALUE;
					else
						z = DoubleData.valueOf(data.getString(v));

					if (z < lowVal) {
						lowVal = z;
						lowPos = j;
					}
				}

				if (lowPos != i) // must swap
				{
					int indxt = index[lowPos];

					for (int j = lowPos - 1; j >= i; j--)
						index[j + 1] = index[j];
					index[i] = indxt;
				}
			}

		}
	}

	/**
	 * Text version of the sort, comparing case-insensitively character by character. When
	 * descending, a value replaces the current highest if the highest is a prefix of it or equal
	 * to it, or if it is greater at the first differing character: "ab" against "Abc" picks "Abc".
	 * Pairs involving a missing value are skipped, so a missing value at position i stays there.
	 */
	private void indexSortAlpha(Variable v, int[] index, boolean descending) {

		if (index.length == 1)
			return; // sort yields an identity map
		int num = index.length;

		if (descending) // if descending sort, put the highest column first
			{
			for (int i = 0; i < num - 1; i++) {
				String hiVal;
				data.setRow(index[i]);
				if (data.isValueMissing(v))
					hiVal = null; // smallest possible value
				else
					hiVal = data.getString(v);
				int hiPos = i;

				for (int j = i + 1; j < num; j++) {
					data.setRow(index[j]);

					String z;
					if (data.isValueMissing(v))
						z = null;
					else
						z = data.getString(v);

					int curChar = 0;
					if (hiVal == null || z == null)
						continue;
					while (z.length() > curChar && hiVal.length() > curChar
							&& Character.toUpperCase(z.charAt(curChar)) == Character
									.toUpperCase(hiVal.charAt(curChar))) {
						curChar++;
					}

					if (curChar == hiVal.length()
							|| (curChar < z.length() && Character
									.toUpperCase(z.charAt(curChar)) > Character
									.toUpperCase(hiVal.charAt(curChar)))) {
						hiVal = z;
						hiPos = j;
					}
				}

				if (hiPos != i) // must swap
				{
					int indxt = index[hiPos];

					for (int j = hiPos - 1; j >= i; j--)
						index[j + 1] = index[j];
					index[i] = indxt;
				}
			}
		} else { // otherwise ascending sort puts lowest column first
			// When ascending, a missing value wins as the lowest, and once lowVal is missing no
			// later value replaces it. Otherwise a value wins when it is a prefix of or equal to
			// the lowest, or smaller at the first differing character.
			for (int i = 0; i < num - 1; i++) {
				String lowVal;
				data.setRow(index[i]);
				if (data.isValueMissing(v))
					lowVal = null;
				else
					lowVal = data.getString(v);

				int lowPos = i;

				for (int j = i + 1; j < num; j++) {
					String z;
					data.setRow(index[j]);
					if (data.isValueMissing(v))
						z = null;
					else
						z = data.getString(v);

					int curChar = 0;
					if (lowVal != null) {
						if (z != null) {
							while (z.length() > curChar
									&& lowVal.length() > curChar
									&& Character.toUpperCase(z
											.charAt(curChar)) == Character
											.toUpperCase(lowVal
													.charAt(curChar))) {
								curChar++;
							}
						}

						if (z == null
								|| curChar == z.length()
								|| (curChar < lowVal.length() && Character
										.toUpperCase(z.charAt(curChar)) < Character
										.toUpperCase(lowVal.charAt(curChar)))) {
							lowVal = z;
							lowPos = j;
						}
					}
				}

				if (lowPos != i) // must swap
				{
					int indxt = index[lowPos];

					for (int j = lowPos - 1; j >= i; j--)
						index[j + 1] = index[j];
					index[i] = indxt;
				}
			}

		}
	}

	/**
	 * Builds or reuses the column axis legend and draws it once per group, shifted by group width
	 * and relabeled when bars are sorted or zero bars are hidden. It then builds the group axis
	 * beneath. Values are loaded only when a legend is created, so clearing columnLegend and
	 * groupLegend forces a reload. The margins reserved here (yMinLegendSize, xMinLegendSize,
	 * RightMarginSpaceForLabel) are read by setProjection.
	 */
	protected void addColumnLegends(Channel ch) {
		boolean newLegend = columnLegend == null;
		boolean oneRow = (columnLegendStyle.numRows == 1);
		heightMapper
				.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));

		if (depth == 2) {
			ExtWireLegend legend;
			if (newLegend == true) {
				legend = new ExtWireLegend(columnMapper);
				columnLegend = legend;
				legend.labelStyle = columnLegendStyle.labelStyle;
				legend.labelPosition = 1;
				if (columnLegendStyle.numRows == 0) // Default one line per axis value
					columnLegend.valueStyle = columnLegendStyle.valueStyle;
				else
				// Compute number of characters to fit in box
				{
					TextStyle ts = new TextStyle(columnLegendStyle.valueStyle);
					FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(
							ts.createFont());
					int charWidth = fm.stringWidth("x"); // Use lower case
					int blankSpaces = fm.stringWidth(" ") * columnLegend.intervals;
					// When numRows is set, maxChars is the pixels per interval divided by one
					// character's width, never below minChars. Example: 600 px, a 5 px space for
					// each of 10 intervals and an 8 px character give (600 - 50) / 80 = 6
					// characters. More than one row allows twice the width.
					if (columnLegendStyle.numRows == 1) // Default value, adjust
														// to fit in 2D box
					{
						ts.maxChars = (xSizePixels - blankSpaces)
								/ (charWidth * columnLegend.intervals);
						if (ts.maxChars < ts.minChars)
							ts.maxChars = ts.minChars;
						columnLegend.oneRow = true;
					} else {
						ts.maxChars = Math
								.max(
										ts.minChars,
										(2 * xSizePixels - blankSpaces)
												/ (charWidth * columnLegend.intervals));
					}
					columnLegend.valueStyle = ts;
				}
			} else
				legend = (ExtWireLegend) columnLegend;
			boolean column = true;
			if (view.tilt + view.dTilt <= 0)
				setNegTiltLegend(ch, legend, oneRow);
			else
				setPosTiltLegend(ch, legend, column, oneRow);
		} else // depth != 2
		{
			if (newLegend == true) {
				columnLegend = new WireLegend(columnMapper);
				columnLegend.tickmarkOrientation = columnLegendStyle.tickmarkOrientation;
				columnLegend.origin = new Vec3d(xPadding, 0, 0);
				columnLegend.endVector = new Vec3d(0, ySize + 2 * yPadding, 0);
				columnLegend.labelStyle = columnLegendStyle.labelStyle;
				// The label goes to position 3 when a group axis will be drawn beneath, and to
				// position 1 otherwise.
				if (isNoneVariable(groupVariable))
					columnLegend.labelPosition = 1;
				else
					columnLegend.labelPosition = 3;
				// If Default one character per axis value
				if (columnLegendStyle.numRows == 0)
					columnLegend.valueStyle = columnLegendStyle.valueStyle;
				else
				// Compute number of characters to fit in box
				{
					TextStyle ts = new TextStyle(columnLegendStyle.valueStyle);
					FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(
							ts.createFont());
					// The flat axis measures with "Z" and two spaces per interval instead of "x"
					// and one, so it fits fewer characters than the 3-D case.
					int charWidth = fm.stringWidth("Z");
					int blankSpaces = fm.stringWidth("  ") * columnLegend.intervals;
					if (columnLegendStyle.numRows == 1) // Default value, adjust
														// to fit in 2D box
					{
						ts.maxChars = (xSizePixels - blankSpaces)
								/ (charWidth * columnLegend.intervals);
						if (ts.maxChars < ts.minChars)
							ts.maxChars = ts.minChars;
						columnLegend.oneRow = true;
					} else {
						ts.maxChars = Math
								.max(
										ts.minChars,
										(2 * xSizePixels - blankSpaces)
												/ (charWidth * columnLegend.intervals));
					}
					columnLegend.valueStyle = ts;
				}
			}
			columnLegend.valueStyle.setJustify("CENTER", "TOP");
			columnLegend.labelStyle.setJustify("CENTER", "TOP");
		}
		columnLegend.vLegendOffset = 0; // Initialize the offset of
		columnLegend.hLegendOffset = 0; // each axis independently
		String[] addOrder = null;
		Color[] valueColors = null;

		if (newLegend) {
			Color geomColor = columnLegendStyle.grid.color;
			columnLegend.geomColor = geomColor;
			columnLegend.setMajorTickColor(columnLegendStyle.getMajorTickColor());
			columnLegend.setMinorTickColor(columnLegendStyle.getMinorTickColor());
			columnLegend.labelVisible = columnLegendStyle.isLabelVisible();
			columnLegend.valuesVisible = columnLegendStyle.isValuesVisible();
			columnLegend.hideTickMark = !columnLegendStyle.isMajorTicksVisible();
			columnLegend.hideMinorTickMark = !columnLegendStyle.isMinorTicksVisible();
			Vec3d incrementVector = new Vec3d(1, 0, 0);
			columnLegend.incrementVector = incrementVector;

			columnLegend.intervals = columnMapper.getIntervalCount();
			columnLegend.minorIntervals = 0;
			String[] values = columnMapper.getValueLabels();
			String[] formattedValues = dataUser.format(columnVariable, values);
			// Pick up legend changes if necessary
			if (columnLegendStyle.valueLabels != null
					|| columnLegendStyle.valueColors != null) {
				// addOrder lists the distinct column values in first-seen data order, capped at
				// the number of mapper values: data B, A, B, C gives B, A, C. User valueLabels[i]
				// and valueColors[i] apply to addOrder[i], found among the mapper's values by
				// linear search.
				addOrder = new String[values.length];
				for (int l = 0; l < columnDataOrder.length; l++) {
					for (int k = 0; k < addOrder.length; k++) {
						if (columnDataOrder[l] != null) {
							if (columnDataOrder[l].equals(addOrder[k]))
								break;
							else
								if (addOrder[k] == null) {
									addOrder[k] = columnDataOrder[l];
									break;
								}
						}
					}
				}
			}
			if (columnLegendStyle.valueLabels != null)
				for (int i = 0; i < columnLegendStyle.valueLabels.length
						&& i < addOrder.length; i++) {
					if (columnLegendStyle.valueLabels[i] != null) {
						String replace = addOrder[i];
						int g = 0;
						while (replace.equals(values[g]) == false) {
							g = g + 1;
						}
						formattedValues[g] = columnLegendStyle.valueLabels[i];
					}
				}
			if (columnLegendStyle.valueColors != null
					&& columnLegendStyle.valueColors.length > 0) {
				valueColors = new Color[values.length];
				for (int i = 0; i < columnLegendStyle.valueColors.length
						&& i < addOrder.length; i++) {
					String replace = addOrder[i];
					int g = 0;
					while (replace.equals(values[g]) == false) {
						g = g + 1;
					}
					valueColors[g] = columnLegendStyle.valueColors[i];
				}
			}
			columnLegend.values = values;
			if (formattedValues == null)
				columnLegend.formattedValues = values;
			else
				columnLegend.formattedValues = formattedValues;
			if (columnLegendStyle.getLabel() != null)
				columnLegend.label = columnLegendStyle.getLabel();
			else
				columnLegend.label = data.getDisplayLabel(columnVariable);
			if (depth != 0) {
				columnLegend.threeDAxis = true;
				columnLegend.xSize = xSize;
				columnLegend.ySize = ySize;
				columnLegend.zSize = zSize;
			}
		}

		// showColumnLabels becomes true for the last group, for the last non-empty group when zero
		// bars are hidden, or when there is only one group.
		boolean showColumnLabels = false;
		double groupXOrigin = 0;
		((WireLegend) columnLegend).LoadPreviousTestValues();
		if (columnLegendStyle.tickmarkOrientation == 0)
			((WireLegend) columnLegend).forceTextHorizontal = true;
		// Each group redraws the same legend object with its origin moved to i * (columns +
		// groupSpaceSlots): 3 columns and 1 space slot put group 2 at 8. With zero bars hidden,
		// the origin instead sums groupSize plus spacing over non-empty earlier groups only, so
		// sizes 2, 0, 3 put group 2 at 3.
		for (int i = 0; i < groupMapper.getIntervalCount(); i++) {

			if (i == groupMapper.getIntervalCount() - 1)
				showColumnLabels = true;

			if (i == 0)
				((WireLegend) columnLegend).firstGridLineVisible = true;
			else
				((WireLegend) columnLegend).firstGridLineVisible = false;
			if (i == groupMapper.getIntervalCount() - 1)
				((WireLegend) columnLegend).lastGridLineVisible = true;
			else
				((WireLegend) columnLegend).lastGridLineVisible = false;

			columnLegend.origin.x = i
					* (columnMapper.getIntervalCount() + groupSpaceSlots);
			groupXOrigin = i
					* (columnMapper.getIntervalCount() + groupSpaceSlots);

			if (includeZeroHeightBars == false && isNoneVariable(groupVariable) == false) {
				groupXOrigin = 0;
				for (int grp = 0; grp < i; grp++) {
					if (groupSize[grp] > 0) {
						groupXOrigin += (double) (groupSize[grp] + groupSpaceSlots);
					}
				}
				columnLegend.origin.x = groupXOrigin;
			}
			if (columnLegend instanceof ExtWireLegend) {
				columnLegend.endVector.x = columnLegend.origin.x;
				((ExtWireLegend) columnLegend).midVector.x = columnLegend.origin.x;
			}
			// When sorting by statistic, the group's bars are relabeled in sorted order. Each
			// position gets the raw column value of sortedColumns[i][h] through
			// getColumnValueString, a new DiscreteMapper is built from those values, and user
			// labels and colors are matched to them. Grouped charts that hide zero bars skip this
			// and take the next branch.
			if (doStatisticSorting() && (includeZeroHeightBars || isNoneVariable(groupVariable))) {
				// replace the mapper labels with sorted list
				String[] sortedValues = new String[columnMapper
						.getIntervalCount()];
				for (int h = 0; h < sortedColumns[i].length; h++)
					sortedValues[h] = getColumnValueString(sortedColumns[i][h]);

				DiscreteMapper dm = new DiscreteMapper(0.5);
				for (int h = 0; h < sortedValues.length; h++)
					dm.addValue(sortedValues[h]);

				columnLegend.setMapper(dm);
				columnLegend.setValues(sortedValues);
				// Assign labels to values in the sorted Interval
				String[] formattedValues = dataUser.format(columnVariable,
						sortedValues);
				if (columnLegendStyle.valueLabels != null && addOrder != null) {
					for (int l = 0; l < columnLegendStyle.valueLabels.length
							&& l < addOrder.length; l++) {
						if (columnLegendStyle.valueLabels[l] != null) {
							String replace = addOrder[l];
							if (replace == null)
								continue;
							int g = 0;
							while (replace.equals(sortedValues[g]) == false) {
								g = g + 1;
							}
							formattedValues[g] = columnLegendStyle.valueLabels[l];
						}
					}
				}
				// Assign Colors to values in the sorted Interval
				if (columnLegendStyle.valueColors != null
						&& columnLegendStyle.valueColors.length > 0) {
					for (int k = 0; k < columnLegendStyle.valueColors.length
							&& addOrder != null && k < addOrder.length; k++) {
						String replace = addOrder[k];
						if (replace == null)
							continue;
						int g = 0;
						while (replace.equals(sortedValues[g]) == false) {
							g = g + 1;
						}
						valueColors[g] = columnLegendStyle.valueColors[k];
					}
				}
				if (formattedValues != null)
					columnLegend.setFormattedValues(formattedValues);
				else
					columnLegend.setFormattedValues(sortedValues);
			} else if (includeZeroHeightBars == false && isNoneVariable(groupVariable) == false) {
				if (groupSize[i] < 1) {
					continue;
				} else {
					boolean groupAfter = false;
					for (int grp = i + 1; grp < groupSize.length; grp++) {
						if (groupSize[grp] > 0) {
							groupAfter = true;
							break;
						}
					}
					if (groupAfter == false) {
						showColumnLabels = true;
					}

					String[] nozeroValues = new String[groupSize[i]];
					int numCols = columnMapper.getIntervalCount();
					int filledValues = 0;
					for (int curCol = 0; curCol < numCols; curCol++) {
						int useColumn = sortedColumns[i][curCol];
						if (zeroBar[i][useColumn] == false
								&& filledValues < nozeroValues.length) {
							nozeroValues[filledValues] = getColumnValueString(useColumn);
							filledValues++;
						}
					}

					// replace the mapper labels with the non-zero bar values
					DiscreteMapper dm = new DiscreteMapper(0.5);
					for (int h = 0; h < nozeroValues.length; h++)
						dm.addValue(nozeroValues[h]);

					columnLegend.setMapper(dm);
					columnLegend.setValues(nozeroValues);

					// Assign labels to values in the sorted Interval
					String[] formattedValues = dataUser.format(
							columnVariable, nozeroValues);
					if (formattedValues != null)
						columnLegend.setFormattedValues(formattedValues);
					else
						columnLegend.setFormattedValues(nozeroValues);
				}
			}
			((WireLegend) columnLegend).valueColors = valueColors;

			columnLegend.setTickmarkOrientation(columnLegendStyle.getTickmarkOrientation());

			boolean displayAxis = columnLegendStyle.isLabelVisible()
					|| columnLegendStyle.isMajorTicksVisible()
					|| columnLegendStyle.isMinorTicksVisible()
					|| columnLegendStyle.isValuesVisible();
			if (columnLegendStyle.getAxisType() == 0
					|| !displayAxis)
				continue;
			if (groupMapper.getIntervalCount() == 1)
				showColumnLabels = true;
			// With simple geometry, discrete columns are drawn without the grid.
			if (simpleGeometry == true
					&& data.isContinuous(columnVariable) == false)
				columnLegend.addLegend(ch, false, showColumnLabels);
			else {
				columnLegend.addLegend(ch, columnLegendStyle.grid.visible,
						showColumnLabels);
			}
		}
		// forceTextHorizontal is set when the legend changed its tick orientation during layout,
		// or when orientation 0 was requested. The style then adopts the legend's final
		// orientation, so later builds start from it.
		if (columnLegendStyle.tickmarkOrientation != columnLegend.tickmarkOrientation)
			((WireLegend) columnLegend).forceTextHorizontal = true;
		else
			((WireLegend) columnLegend).forceTextHorizontal = false;
		if (columnLegendStyle.tickmarkOrientation == 0)
			((WireLegend) columnLegend).forceTextHorizontal = true;
		columnLegendStyle.tickmarkOrientation = columnLegend.tickmarkOrientation;
		// A positive vertical offset means the labels take height below the chart, so
		// yMinLegendSize grows. Otherwise width is reserved on the left.
		if (columnLegend.vLegendOffset > 0) {
			yMinLegendSize += (columnLegend.vLegendOffset + blankSpaceSize);
			if (numRows == 1)
				xMaxLegendSize = columnLegend.hLegendOffset;
		} else
			xMinLegendSize += (columnLegend.hLegendOffset + blankSpaceSize);

		// Without a group variable no group axis is built, and no extra right margin is kept.
		if (isNoneVariable(groupVariable)) {
			RightMarginSpaceForLabel = 0;
			return;
		}
		newLegend = groupLegend == null;
		if (depth == 2) {
			ExtWireLegend legend;
			if (newLegend == true) {
				legend = new ExtWireLegend(groupMapper);
				groupLegend = legend;
				legend.labelStyle = groupLegendStyle.labelStyle;
				legend.labelPosition = 1;
				legend.intervals = groupMapper.getIntervalCount();
				legend.valueStyle = groupLegendStyle.valueStyle;
				legend.midVector = new Vec3d(0, 0, 0);
			} else
				legend = (ExtWireLegend) groupLegend;
			boolean column = true;
			if (view.tilt + view.dTilt <= 0)
				setNegTiltLegend(ch, legend, oneRow);
			else
				setPosTiltLegend(ch, legend, column, oneRow);
		} else // depth != 2
		{
			if (newLegend == true) {
				groupLegend = new WireLegend(groupMapper);
				// Group labels start at the middle of the first group: half the column count, or
				// half of groupSize[0] when zero bars are hidden.
				double xOrigin = ((double) columnMapper.getIntervalCount()) / 2;
				if (includeZeroHeightBars == false && groupSize != null && groupSize.length > 0) {
					xOrigin = ((double) groupSize[0]) / 2;
				}
				groupLegend.origin = new Vec3d(xOrigin, -yMinLegendSize, 0);
				groupLegend.valueStyle = groupLegendStyle.valueStyle;
				groupLegend.valueStyle.majorJustify = "CENTER";
				groupLegend.valueStyle.minorJustify = "TOP";
			}
		}
		groupLegend.vLegendOffset = 0;
		groupLegend.hLegendOffset = 0;
		if (newLegend) {
			Vec3d incrementVector = new Vec3d(columnMapper.getIntervalCount()
					+ groupSpaceSlots, 0, 0);
			groupLegend.incrementVector = incrementVector; // Increment height for spacing between groups

			// Per-label increments for hidden zero bars. distanceFromStart runs from the first
			// group's centre to group i's centre, and dividing by i makes i steps of incList[i]
			// cover it. Example with sizes 2 and 3 and one space slot: 1 + 1 = 2, plus 1.5 gives
			// 3.5. So incList[1] is 3.5, and the first centre at 1 plus 3.5 lands on group 1's
			// centre at 4.5.
			if (includeZeroHeightBars == false && groupSize != null && groupSize.length > 0) {
				Vec3d[] incList = new Vec3d[groupSize.length];

				incList[0] = new Vec3d(columnMapper.getIntervalCount()
						+ groupSpaceSlots, 0, 0);

				double distanceFromStart = (groupSize[0] > 0) 
						? (((double) groupSize[0]) / 2) + groupSpaceSlots 
						: 0;
				for (int i = 1; i < incList.length; i++) {
					distanceFromStart += ((double) groupSize[i]) / 2;
					incList[i] = new Vec3d(distanceFromStart / i, 0, 0);
					distanceFromStart += (((double) groupSize[i]) / 2)
							+ groupSpaceSlots;
				}

				groupLegend.setLabelIncrementList(incList);
			}

			Color geomColor = groupLegendStyle.grid.color;
			groupLegend.geomColor = geomColor;
			groupLegend.setMajorTickColor(groupLegendStyle.getMajorTickColor());
			groupLegend.setMinorTickColor(groupLegendStyle.getMinorTickColor());
			groupLegend.labelVisible = groupLegendStyle.isLabelVisible();
			groupLegend.valuesVisible = groupLegendStyle.isValuesVisible();
			groupLegend.labelPosition = 3;
			groupLegend.hideTickMark = true;

			groupLegend.hideMinorTickMark = true;
			groupLegend.oneRow = true;
			groupLegend.endVector = new Vec3d(0, 0, 0);

			groupLegend.intervals = groupMapper.getIntervalCount() - 1;
			groupLegend.minorIntervals = 0;
			String[] values = groupMapper.getValueLabels();
			// Empty groups lose their labels when zero bars are hidden: sizes 2, 0, 3 with values
			// A, B, C leave A and C.
			if (includeZeroHeightBars == false && groupSize != null && groupSize.length > 0) {
				int n = values.length;
				for (int i = 0; i < values.length; i++) {
					if (groupSize[i] < 1) {
						values[i] = null;
						n--;
					}
				}
				if (n < values.length) {
					String[] newValues = new String[n];
					int idx = 0;
					for (int i = 0; i < values.length; i++) {
						if (values[i] != null)
							newValues[idx++] = values[i];
					}
					values = newValues;
				}
			}

			String[] formattedValues = dataUser.format(groupVariable, values);

			if (groupLegendStyle.valueLabels != null
					|| groupLegendStyle.valueColors != null) {
				addOrder = new String[values.length];
				for (int l = 0; l < groupDataOrder.size(); l++) {
					for (int k = 0; k < addOrder.length; k++) {
						if (((String) groupDataOrder.elementAt(l)) != null) {
							if (((String) groupDataOrder.elementAt(l))
									.equals(addOrder[k]))
								break;
							else
								if (addOrder[k] == null) {
									addOrder[k] = (String) groupDataOrder.elementAt(l);
									break;
								}
						}
					}
				}
			}
			if (groupLegendStyle.valueLabels != null)
				for (int i = 0; i < groupLegendStyle.valueLabels.length
						&& i < addOrder.length; i++) {
					if (groupLegendStyle.valueLabels[i] != null) {
						String replace = addOrder[i];
						if (replace == null)
							continue;
						int g = 0;
						while (replace.equals(values[g]) == false) {
							g = g + 1;
						}
						formattedValues[g] = groupLegendStyle.valueLabels[i];
					}
				}
			if (groupLegendStyle.valueColors != null
					&& groupLegendStyle.valueColors.length > 0) {
				valueColors = new Color[values.length];
				for (int i = 0; i < groupLegendStyle.valueColors.length
						&& i < addOrder.length; i++) {
					String replace = addOrder[i];
					if (replace == null)
						continue;
					int g = 0;
					while (replace.equals(values[g]) == false) {
						g = g + 1;
					}
					valueColors[g] = groupLegendStyle.valueColors[i];
				}
			}

			((WireLegend) groupLegend).valueColors = valueColors;

			groupLegend.values = values;
			if (formattedValues == null)
				groupLegend.formattedValues = values;
			else
				groupLegend.formattedValues = formattedValues;

			groupLegend.labelStyle = groupLegendStyle.labelStyle;
			if (groupLegendStyle.label == null)
				groupLegend.label = data.getDisplayLabel(groupVariable);
			else
				groupLegend.label = groupLegendStyle.label;
		}
		// The right margin reserves room for the wider of the group and column labels, plus any
		// shift the group legend gave its text. setProjection adds it to the right edge of the
		// view.
		if (groupLegendStyle.getAxisType() == 0
				|| columnLegendStyle.getAxisType() == 0)
			RightMarginSpaceForLabel = 0;
		else {
			groupLegend.vLegendOffset = 0; // Initialize the offset of
			groupLegend.hLegendOffset = 0; // each axis independently
			((WireLegend) groupLegend).UseTextStaggeringPlacement(false);
			((WireLegend) groupLegend).UseTextSkippingPlacement(false);
			((WireLegend) groupLegend).UseVerticalTextPlacement(false);
			groupLegend.addLegend(ch, false, columnLegend);

			double groupLabelLen = 0;
			double columnLabelLen = 0;

			if ((groupLegendStyle.labelVisible == true)
					&& (groupLegend.label != null)) {
				ch.glSelect2DFont(groupLegend.labelStyle.createFont());
				groupLabelLen = ch.glGetTextWidth(groupLegend.label);
			}

			if ((columnLegendStyle.labelVisible == true)
					&& (columnLegend.label != null)) {
				ch.glSelect2DFont(columnLegend.labelStyle.createFont());
				columnLabelLen = ch.glGetTextWidth(columnLegend.label);
			}

			RightMarginSpaceForLabel = Math.max(groupLabelLen, columnLabelLen);
			RightMarginSpaceForLabel += ((WireLegend) groupLegend).shiftedTextRightByX;
			groupLegend.vLegendOffset = Math.max(groupLegend.vLegendOffset,
					groupLegend.labelHeight);
			groupLegend.vLegendOffset = Math.max(groupLegend.vLegendOffset, ch
					.glGetTextHeight());
			if (groupLegend.vLegendOffset > 0)
				yMinLegendSize += groupLegend.vLegendOffset;
			else
				yMinLegendSize += groupLegend.hLegendOffset;
		}

		// distortX and distortY are multiplied by geometrySize at the end of every call.
		distortX *= geometrySize;
		distortY *= geometrySize;
	}

	/**
	 * Spreadsheet counterpart of makeObservations. Each observation adds one cell for every
	 * continuous column other than the category column, with the column name as the segment. Each
	 * bar then adds only its combined segment sum to the height mapper, so segments 5 and -2 add
	 * 3.
	 */
	protected void makeSpreadSheetObservations() {

		int numSegments = segmentMapper.getIntervalCount();
		// Get the unsorted labels of the Segments
		String[] tempValues = segmentMapper.getValueLabels();
		segValues = new String[numSegments];
		for (int currentSeg = 0; currentSeg < numSegments; currentSeg++) {
			int index = (int) segmentMapper
					.getMappedValue(tempValues[currentSeg]);
			segValues[index] = tempValues[currentSeg];
		}
		// The cell array is sized from numRows and numColumns rather than from the row and column
		// mappers.
		cells = new DataCell[(int) numRows][(int) numColumns][groupMapper
				.getIntervalCount()][numSegments];
		int rowCount = data.getRowCount();
		int colCount = data.getColumnCount();
		int categoryIndex;
		if (this instanceof HorizontalSegmentedBar)
			categoryIndex = rowVariable.index;
		else
			categoryIndex = columnVariable.index;
		for (int obs = 0; obs < rowCount; obs++) {
			data.setRow(obs);
			int i = (int) rowMapper.getMappedValue(data.getString(rowVariable));
			int j = (int) columnMapper.getMappedValue(data
					.getString(columnVariable));
			int k = (int) groupMapper.getMappedValue(data
					.getString(groupVariable));
			double height;
			for (int col = 0; col < colCount; col++) {
				if (data.isContinuous(col) && col != categoryIndex) { // Ignore
																		// category
																		// variable
					height = DoubleData.valueOf(data.getString(col));
					int l = (int) segmentMapper.getMappedValue(data.getName(col));
					if (cells[i][j][k][l] == null) {
						cells[i][j][k][l] = new DataCell(height);
						cells[i][j][k][l].accumulate(String.valueOf(obs));
					} else {
						cells[i][j][k][l].accumulate(height);
						cells[i][j][k][l].accumulate(", " + String.valueOf(obs));
					}
				}
			}
		}
		for (int i = 0; i < numRows; i++)
			for (int j = 0; j < numColumns; j++)
				for (int k = 0; k < groupMapper.getIntervalCount(); k++) {
					double height = 0;
					for (int l = 0; l < numSegments; l++)
						if (cells[i][j][k][l] != null)
							height += cells[i][j][k][l].sum;
					heightMapper.addValue(DoubleData.toString(height));
				}
	}

	/**
	 * Builds the height axis once and redraws it on each call; with axis type 0 it returns before
	 * touching any margins. In 3-D (depth 2) its placement follows the quadrant of the view
	 * rotation; in flat views it starts at belowSpace. Afterwards its offsets are added to
	 * xMinLegendSize and yMaxLegendSize for setProjection.
	 */
	protected void addHeightLegends(Channel ch) {
		if (heightLegendStyle.getAxisType() == 0)
			return;
		boolean newLegend = heightLegend == null;
		heightMapper
				.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));

		if (depth == 2) {
			ExtWireLegend legend;
			if (newLegend == true) {
				legend = new ExtWireLegend(heightMapper);
				heightLegend = legend;
				legend.valueStyle = heightLegendStyle.valueStyle;
				legend.labelStyle = heightLegendStyle.labelStyle;
				legend.valueAlongX = false;
			} else
				legend = (ExtWireLegend) heightLegend;
			legend.viewMode = viewFlag;
			legend.labelPosition = 2;
			// The rotation is brought into 0 to 360 before the quadrant is picked: -30 becomes
			// 330, region 3, and 200 gives region 2. Each region sets the origin corner, the axis
			// directions and the side the values are justified to.
			double remainder = (view.rotation + view.dRot) % 360.0;
			if (remainder < 0)
				remainder += 360.0;
			// Quadrant of the rotation
			int region = (int) Math.floor(remainder / 90.0);
			/* Add labels and values depending on location of origin */

			if (view.tilt + view.dTilt < 0)
				legend.labelStyle.setJustify("CENTER", "BOTTOM");
			else {
				if (region < 2)
					legend.labelStyle.setJustify("CENTER", "BOTTOM");
				else
					legend.labelStyle.setJustify("LEFT", "BOTTOM");
			}

			switch (region) {
			case 1:
				legend.origin = new Vec3d(xSize, 0, 0);
				legend.midVector = new Vec3d(-xSize, 0, 0);
				legend.endVector = new Vec3d(0, 0, -zSize);
				legend.tickDir = 2;
				legend.valueStyle.setJustify("RIGHT", "CENTER");
				break;
			case 2:
				legend.origin = new Vec3d(0, 0, 0);
				legend.midVector = new Vec3d(xSize, 0, 0);
				legend.endVector = new Vec3d(0, 0, -zSize);
				legend.tickDir = 3;
				legend.valueStyle.setJustify("LEFT", "CENTER");
				break;
			case 3:
				legend.origin = new Vec3d(xSize, 0, 0);
				legend.midVector = new Vec3d(0, 0, -zSize);
				legend.endVector = new Vec3d(-xSize, 0, 0);
				legend.tickDir = 3;
				legend.valueStyle.setJustify("LEFT", "CENTER");
				break;
			default:
				legend.origin = new Vec3d(0, 0, 0);
				legend.midVector = new Vec3d(0, 0, -zSize);
				legend.endVector = new Vec3d(xSize, 0, 0);
				legend.tickDir = 2;
				legend.valueStyle.setJustify("RIGHT", "CENTER");
				break;
			}
		} else // depth == 0 || 1
		{
			if (newLegend == true) {
				heightLegend = new WireLegend(heightMapper);

				heightLegend.valueStyle = heightLegendStyle.valueStyle;
				heightLegend.labelStyle = heightLegendStyle.labelStyle;
				heightLegend.origin = new Vec3d(0, belowSpace, rowLegendStyle
						.getOrigin());
				heightLegend.endVector = new Vec3d(xSize + 2 * xPadding, 0, 0);
				heightLegend.labelPosition = 2;
				heightLegend.valueStyle.setJustify("RIGHT", "CENTER");
				heightLegend.labelStyle.setJustify("CENTER", "BOTTOM");
			}
		}
		if (newLegend) {
			Vec3d incrementVector = new Vec3d(0, gridYsize
					/ heightMapper.getIntervalCount(), 0);
			heightLegend.incrementVector = incrementVector;
			Color geomColor = heightLegendStyle.grid.color;
			heightLegend.geomColor = geomColor;
			heightLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
			heightLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());
			heightLegend.hideTickMark = !heightLegendStyle.isMajorTicksVisible();
			heightLegend.hideMinorTickMark = !heightLegendStyle.isMinorTicksVisible();
			heightLegend.labelVisible = heightLegendStyle.isLabelVisible();
			heightLegend.valuesVisible = heightLegendStyle.isValuesVisible();
			heightLegend.intervals = heightMapper.getIntervalCount();
			heightLegend.minorIntervals = heightLegendStyle.minorIntervals;
			heightLegend.distortX = distortX;

			if (spreadSheetData) {
				if (heightLegendStyle.getLabel() != null)
					heightLegend.label = heightLegendStyle.getLabel();
				else
					heightLegend.label = heightVariable.userLabel;
			} else {
				if (heightLegendStyle.getLabel() != null)
					heightLegend.label = heightLegendStyle.getLabel();
				else
					heightLegend.label = heightLabel;
			}

			heightLegend.continuous = true;
			if (depth != 0) {
				heightLegend.threeDAxis = true;
				heightLegend.xSize = xSize;
				heightLegend.ySize = gridYsize;
				heightLegend.zSize = zSize;
			}
			String[] values = heightMapper.getValueLabels();
			String[] formattedValues = null;

			// Spreadsheet values stay unformatted. Otherwise the height variable's format is
			// applied, with !heightIsPercent passed to the formatter, and user valueLabels replace
			// the leading labels in order.
			if (!spreadSheetData) {
				formattedValues = dataUser
						.format(heightVariable, values, !heightIsPercent);
				if (heightLegendStyle.valueLabels != null
						&& heightLegendStyle.valueLabels.length > 0) {
					int stop = Math.min(
							heightLegendStyle.valueLabels.length,
							formattedValues.length);
					for (int i = 0; i < stop; i++)
						if (heightLegendStyle.valueLabels[i] != null)
							formattedValues[i] = heightLegendStyle.valueLabels[i];
				}
			}
			heightLegend.values = values;
			if (formattedValues == null)
				heightLegend.formattedValues = values;
			else
				heightLegend.formattedValues = formattedValues;
		}

		// Labels rotated 90 or 270 degrees move to position 1.
		int angle = heightLegend.labelStyle.getAngle();
		if (angle == 90 || angle == 270) { // move label
			heightLegend.labelPosition = 1;
		}
		((WireLegend) heightLegend).valueColors = heightLegendStyle.valueColors;
		heightLegend.vLabelOffset = yMaxLegendSize + ySize - gridYsize;
		heightLegend.vLabelOffset = yMaxLegendSize + aboveSpace;
		heightLegend.addLegend(ch, heightLegendStyle.grid.visible);
		xMinLegendSize += heightLegend.hLegendOffset;
		yMaxLegendSize += heightLegend.vLegendOffset;
	}

	protected void removeLegends() {
		super.removeLegends();
		segmentLegend = null;
		segmentLegendBox = null;
		segmentLegendScroll = false;
	}

	protected void removeAxisLegends() {
		super.removeLegends();
		columnLegend = null;
		groupLegend = null;
		rowLegend = null;
		heightLegend = null;
	}

	/**
	 * Draws nothing unless the style and segmentVisible allow it and estimateLegendPixelSize found
	 * room in legend1Box. The legend is built once from the segment mapper's labels, trimmed,
	 * sized to legend1Box and anchored at (x, y + height). Later calls reuse it until
	 * removeLegends clears it.
	 */
	protected void addSegmentLegend(Channel ch) {
		if (segmentLegendStyle.visible == false || segmentVisible == false
				|| legend1Box == null)
			return;
		if (segmentLegend == null) {
			segmentLegend = new DiscreteColorLegend(segmentMapper);
			String valueLabels[] = segmentMapper.getValueLabels();
			segmentLegend.setValues(valueLabels);
			String[] formattedValues = dataUser
					.format(displaySegVar, valueLabels);
			if (formattedValues == null)
				formattedValues = valueLabels;
			for (int i = 0; i < formattedValues.length; ++i)
				formattedValues[i] = formattedValues[i].trim();
			setupDiscreteLegend(segmentLegend, segmentLegendStyle,
					formattedValues);
			segmentLegend.setSize(new Vec3d(legend1Box.width, legend1Box.height,
					1));
			segmentLegend.setPosition(segmentLegendStyle.position, new Vec3d(
					legend1Box.width, legend1Box.height, legend1Box.width),
					new Vec3d(legend1Box.x, legend1Box.y + legend1Box.height, 0));
		}
		segmentLegend.addLegend(ch, segmentLegendStyle.visible);
	}

	/**
	 * The segment legend is added for a style-by copy, for spreadsheet data or for a real segment
	 * variable. resetFakeVariables runs afterwards, so after a pass with a copy, displaySegVar
	 * stays null until processDataModel runs again.
	 */
	protected void addColorLegends(Channel ch) {
		if (fakeSegmentVar || spreadSheetData
				|| !isNoneVariable(displaySegVar))
			addSegmentLegend(ch);
		resetFakeVariables();
	}

	protected void addColorLegendLabels(Channel ch) { // Not used
	}

	/**
	 * Scalable styles grow with scaleFactor: size 10, range 4 and factor 0.5 give curSize 12.
	 * Fixed styles use their base size.
	 */
	protected void scaleText(Channel ch) {
		super.scaleText(ch); // Does the parent versions of the labels
		TextStyle ts = segmentLegendStyle.getLabelStyle();
		if (ts.isScalable() == true)
			ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
		else
			ts.curSize = ts.getSize();
		ts = segmentLegendStyle.getValueStyle();
		if (ts.isScalable() == true)
			ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
		else
			ts.curSize = ts.getSize();
	}

	/**
	 * True when error bars come from a variable, unless errorBarType is 2 on a flat (depth 0)
	 * chart. showChart then draws through the off-screen buffer.
	 */
	protected boolean errorBarTransparencyInUse() {
		if (errorBarSpecified) {
			if (isNoneVariable(errorBarVariable) == false) {
				if (errorBarType != 2 || (errorBarType == 2 && depth != 0)) {
					// determine if errorbars will draw transparent geometry 
					// note: orthogonal can draw transparent here (if vertical orientation)
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Renders one frame from prebuilt display lists, returning at once when there is no channel or
	 * the build is not done. With software rendering or transparent error bars, drawing goes to
	 * buffer -1 and is copied to buffer 0 at the end. The background is drawn in a plain ortho
	 * view, then the base, and the axes, middle annotations and title are recorded into list 13
	 * and replayed. dirty is cleared once the frame is shown.
	 */
	public synchronized void showChart(Channel ch, Graphics g) {
		if ((ch == null) || (buildDone == false))
			return;
		boolean annotationsPresent = (annotations != null)
				&& (annotations.isEmpty() == false);

		if (useSoftwareRendering || errorBarTransparencyInUse()) {
			ch.setBackbuffer(-1);
		} else {
			ch.setBackbuffer(0);
		}

		ch.glClear(1);

		if (validVisualization) {
			if (showGraph) {
				ch.glPushAttrib(0);
				ch.glOrtho(0, ch.getWidth(), 0, ch.getHeight(), -100, 100);
				ch.gluLookAt(0, 0, 0, .1, 0, 0, 0);
				drawBackground(ch);
				ch.glPopAttrib();

				setFinalView(ch);

				ch.glCallList(displayListID + 0L, dirty); // Draw Base
				if (annotationsPresent && showAnnotation)
					annotations.draw(0); // bottom annotations

				// Put axes and title in list	
				ch.glNewList(displayListID + 13L);
				ch.glCallList(displayListID + 3L, dirty); // Draw
																		// Axes
				if (annotationsPresent && showAnnotation)
					annotations.draw(2); // middle annotations
				ch.glCallList(displayListID + 8L, dirty); // Draw Title
				ch.glEndList();

				// Reference lines whose clip flag is set are drawn before the axes list, the
				// others after it.
				if (clipXReferenceLine)
				{
					ch.glCallList(displayListID + 9L, dirty);
				}
				if (clipYReferenceLine)
				{
					ch.glCallList(displayListID + 10L, dirty);
				}

				if (depth != 0)
					ch.glEnable(4);

				ch.glCallList(displayListID + 13L);

				if (depth != 0)
					ch.glDisable(4);

				if (!clipXReferenceLine)
					ch.glCallList(displayListID + 9L,
							dirty);
				if (!clipYReferenceLine)
					ch.glCallList(displayListID + 10L,
							dirty);

				// Draw segment legend
				if (segmentLegendStyle.visible && segmentVisible) {
					setStandardView(ch);
					ch.glCallList(displayListID + 5L, dirty);
					ch.glCallList(displayListID + 6L, dirty);
					setFinalView(ch);
				}

				if (annotationsPresent && showAnnotation)
				{
					annotations.draw(1); // top annotations
				}
			}

			else // if (showGraph == false)
			{
				// With the graph hidden, only the segment legend is drawn, its values clipped to
				// segmentLegendBox.
				if (segmentLegendStyle.visible && segmentVisible) {
					setStandardView(ch);
					ch.glCallList(displayListID + 5L, dirty);
					ch.setClip(segmentLegendBox);
					ch.glCallList(displayListID + 6L, dirty);
					ch.resetClip();
				}
			}
		}
		// Draw other window elements that are always available
		setStandardView(ch);
		ch.glCallList(displayListID + 2L, dirty);
		ch.glCallList(displayListID + 7L, dirty);
		ch.glCallList(displayListID + 15L, dirty);

		setFinalView(ch);

		if (useSoftwareRendering || errorBarTransparencyInUse()) {
			ch.setBackbuffer(0);
			ch.copyBuffer(-1);
		}
		if (g == null)
			ch.glRefresh();
		else
			ch.glRefresh(g);
		dirty = false;
	}

	/**
	 * True only while the segment legend scrolls and the point lies inside its box.
	 */
	protected boolean isRegionPicked(int x, int y) {
		return segmentLegendScroll && segmentLegendBox.contains(x, y);
	}

	/**
	 * The box is measured in the standard view, the one the legend is drawn in, and then the final
	 * view is restored.
	 */
	protected void setLegendBoundingBoxes(Channel ch) {
		if (segmentLegendStyle.getVisible() == true && segmentLegend != null) {
			setStandardView(ch);
			segmentLegendBox = segmentLegend.getBoundingBox(ch, true);
			setFinalView(ch);
		}
	}

	/**
	 * Picked arrays use fixed slots: 0 row, 1 column, 2 height, 3 group, 4 segment and 5 error
	 * bar. The response value is parsed back from the formatted height string in values[2].
	 */
	protected ChartElementData parseChartElementData(String[] lastPicked) {

		String descriptors[] = new String[lastPicked.length];
		String values[] = new String[lastPicked.length];

		// initialize all values and descriptors
		parseProbeInfo(lastPicked, descriptors, values);

		ChartElementData ced = new ChartElementData();
		ced.setCategoryValue(values[1]);
		ced.setCategoryVarName(data.getName(columnVariable));
		ced.setGroupValue(values[3]);
		ced.setGroupVarName(data.getName(groupVariable));
		ced.setSubgroupValue(values[4]);
		ced.setSubgroupVarName(data.getName(segmentVariable));
		ced.setResponseValue(new Double(DoubleData.valueOf(values[2])));
		ced.setResponseVarName(data.getName(heightVariable));
		return ced;
	}

	/**
	 * Fills descriptors and values only for labels that processDataModel left non-null, so
	 * duplicate labels leave null slots. The raw picked strings are stored in the clicked fields
	 * for the getClicked methods.
	 */
	protected void parseProbeInfo(String[] lastPicked, String[] descriptors,
			String[] values) {
		if (rowLabel != null) {
			descriptors[0] = rowLabel;
			values[0] = dataUser.format(rowVariable, lastPicked[0]);
		}
		if (columnLabel != null) {
			descriptors[1] = columnLabel;
			values[1] = dataUser.format(columnVariable, lastPicked[1]);
		}
		if (heightLabel != null) {
			descriptors[2] = heightLabel;
			if (spreadSheetData) {
				values[2] = lastPicked[2];
			} else {
				Data d = (Data) (dataUser.getRectangularData());
				DataVariable dvar = (DataVariable) d
						.GetVariableByIndex(heightVariable.indexIn);
				// Without a user format, or when the chart set the format, the height variable's
				// format is recalculated from the picked value. SetFormat changes the data
				// variable itself, so the new format stays for later formatting. The locale's
				// decimal separator is turned into '.' first so Double.valueOf accepts it: "3,5"
				// under a comma locale becomes 3.5.
				if ((formatSpecified == false || formatSetByChart == true)
						&& (!heightIsPercent)) {
					NumberFormat nf = NumberFormat.getNumberInstance(Locale
							.getDefault());
					DecimalFormat df = (DecimalFormat) NumberFormat
							.getInstance();
					DecimalFormatSymbols syms = df.getDecimalFormatSymbols();
					char ds = syms.getDecimalSeparator();
					String engVal = lastPicked[2].replace(ds, '.');
					dvar.SetFormat(calculateFormat(Double.valueOf(engVal)));
				}
				values[2] = dataUser.format(heightVariable, lastPicked[2])
						.trim();
			}
		}
		if (groupLabel != null) {
			descriptors[3] = groupLabel;
			values[3] = dataUser.format(groupVariable, lastPicked[3]);
		}
		if (segmentLabel != null) {
			descriptors[4] = segmentLabel;
			if (spreadSheetData) {
				values[4] = lastPicked[4];
			} else
				values[4] = dataUser.format(displaySegVar, lastPicked[4]);
		}
		// Same reformatting for the error-bar value in slot 5, gated by the height variable's
		// heightIsPercent flag.
		if (errorBarLabel != null) {
			descriptors[5] = errorBarLabel;
			Data d = (Data) (dataUser.getRectangularData());
			DataVariable dvar = (DataVariable) d
					.GetVariableByIndex(errorBarVariable.indexIn);
			if ((formatSpecified == false || formatSetByChart == true)
					&& (!heightIsPercent)) {
				NumberFormat nf = NumberFormat.getNumberInstance(Locale
						.getDefault());
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
				DecimalFormatSymbols syms = df.getDecimalFormatSymbols();
				char ds = syms.getDecimalSeparator();
				String engVal = lastPicked[5].replace(ds, '.');
				dvar.SetFormat(calculateFormat(Double.valueOf(engVal)));
			}
			values[5] = dataUser.format(errorBarVariable, lastPicked[5]).trim();
		}
		clickedRow = lastPicked[0];
		clickedColumn = lastPicked[1];
		clickedHeight = lastPicked[2];
		clickedSegment = lastPicked[4];
		clickedGroup = lastPicked[3];
	}

	protected void resetClickedItems() {
		clickedRow = null;
		clickedColumn = null;
		clickedHeight = null;
		clickedSegment = null;
		clickedGroup = null;
	}

	/**
	 * Formatting is applied only when asked for and when a value was picked; otherwise the raw
	 * string, or null, comes back.
	 */
	public String getClickedRow(boolean formatted) {
		if (formatted && clickedRow != null) {
			return dataUser.format(rowVariable, clickedRow);
		} else {
			return clickedRow;
		}
	}

	public String getClickedColumn(boolean formatted) {
		if (formatted && clickedColumn != null) {
			return dataUser.format(columnVariable, clickedColumn);
		} else {
			return clickedColumn;
		}
	}

	/**
	 * Height and segment stay raw for spreadsheet data, whose segments are column names rather
	 * than values of the segment variable.
	 */
	public String getClickedHeight(boolean formatted) {
		if (spreadSheetData == false && formatted && clickedHeight != null) {
			return dataUser.format(heightVariable, clickedHeight);
		} else {
			return clickedHeight;
		}
	}

	public String getClickedSegment(boolean formatted) {
		if (spreadSheetData == false && formatted && clickedSegment != null) {
			return dataUser.format(segmentVariable, clickedSegment);
		} else {
			return clickedSegment;
		}
	}

	public String getClickedGroup(boolean formatted) {
		if (formatted && clickedGroup != null) {
			return dataUser.format(groupVariable, clickedGroup);
		} else {
			return clickedGroup;
		}
	}

	/**
	 * Converts the raw picked string to an object of the variable's data type through
	 * Visualization.getRawObject.
	 */
	public Object getClickedRowValue() {
		return Visualization.getRawObject(data.getType(rowVariable), clickedRow);
	}

	public Object getClickedColumnValue() {
		return Visualization.getRawObject(data.getType(columnVariable),
				clickedColumn);
	}

	public Object getClickedHeightValue() {
		return Visualization.getRawObject(data.getType(heightVariable),
				clickedHeight);
	}

	public Object getClickedSegmentValue() {
		return Visualization.getRawObject(data.getType(segmentVariable),
				clickedSegment);
	}

	public Object getClickedGroupValue() {
		return Visualization.getRawObject(data.getType(groupVariable),
				clickedGroup);
	}

	/**
	 * The index passed to getPickedValues is the picked-array slot, matching parseProbeInfo's
	 * layout.
	 */
	public Object[] getPickedRowValues(boolean formatted) {
		return getPickedValues(formatted, pickList,
				0, dataUser, rowVariable);
	}

	public Object[] getPickedColumnValues(boolean formatted) {
		return getPickedValues(formatted, pickList,
				1, dataUser, columnVariable);
	}

	public Object[] getPickedHeightValues(boolean formatted) {
		return getPickedValues(formatted, pickList,
				2, dataUser, heightVariable);
	}

	public Object[] getPickedGroupValues(boolean formatted) {
		return getPickedValues(formatted, pickList,
				3, dataUser, groupVariable);
	}

	public Object[] getPickedSegmentValues(boolean formatted) {
		return getPickedValues(formatted, pickList,
				4, dataUser, segmentVariable);
	}

	public int getSortByStatistic() {
		return sortByStatistic;
	}

	public void setSortByStatistic(int sort) {
		sortByStatistic = sort;
	}

	/**
	 * Decides whether and where the segment legend fits. It grows that side's legend margin by the
	 * legend size and stores the drawing box in legend1Box for addSegmentLegend and setProjection.
	 * A null legend1Box means no segment legend is drawn.
	 */
	protected void estimateLegendPixelSize(Channel ch) {

		Dimension box1 = null; // java.awt dimension of the segment legend box
		legend1Box = null;
		// Indent the bounding box to provide sufficient space for
		// drill up labels.
		int legendIndent = 2; // amount of pixels to indent the each legend.

		super.estimateLegendPixelSize(ch);

		segmentLegendSizePixels = 0;

		if (segmentLegendStyle.visible) {
			// Compute pixel sizes and update margins
			Toolkit tk = Toolkit.getDefaultToolkit();
			TextStyle ts = groupLegendStyle.labelStyle;
			FontMetrics fm = tk.getFontMetrics(ts.createFont());
			int labelFontPixels = fm.getHeight();
			ts = groupLegendStyle.valueStyle;
			fm = tk.getFontMetrics(ts.createFont());
			int valueFontPixels = fm.getHeight();

			// check if the legend will need more space
			if (leftLegendPixels + rightLegendPixels < (3 * valueFontPixels)) {
				adjustedLegendWidth = (3 * valueFontPixels)
						- (leftLegendPixels + rightLegendPixels);
			} else {
				adjustedLegendWidth = 0;
			}

			// get legend labels
			String[] valueLabels = data.getUniqueStrings(displaySegVar);

			String[] formattedValues = dataUser.format(displaySegVar,
					valueLabels);
			if (formattedValues == null)
				formattedValues = valueLabels;

			// Generate a virtual slightly more narrow bounding box for drawing only.
			int legendWidth = width - leftMargin - rightMargin;
			legendWidth = (int) (legendWidth - adjustedLegendWidth);
			int legendHeight = height - topMargin - bottomMargin
					- drillupLabelHeight;
			// the 0.3 multiplier on the legend height and width is sufficient
			// to prevent legends from "crowding out" the viz window.
			DiscreteColorLegendStyle legendStyle = segmentLegendStyle;
			// A legend at position 3 or 2 (south or north) gets a candidate box of full width by
			// 30% of the height, so 400 px high gives 120. East or west legends get 30% of the
			// width and the full height.
			if (legendStyle.position == 3
					|| legendStyle.position == 2) {
				// the extra bounding box will be placed along the
				// north or south boundary. The entire width will be used,
				// but only a fraction on height will be. 
				box1 = new Dimension(legendWidth, (int) (legendHeight * .30));
			} else {
				// the extra bounding box will be placed along the
				// east or west boundary. The entire height will be used,
				// but only a fraction on width will be. 
				box1 = new Dimension((int) (legendWidth * .30), legendHeight);
			}

			DiscreteColorLegend2 legend = new DiscreteColorLegend2(null); // instantiate the 
																			// legend, but don't
																			// mess
			// with it's mapper.
			setupDiscreteLegend(legend, segmentLegendStyle, formattedValues);
			// can the legend fit in the box
			box1 = legend.canFit(box1);

			// When canFit returns null, no legend box is placed and legend1Box stays null.
			if (box1 != null) {
				// determine which side of the viz window to place the inset
				// legend box.
				switch (legendStyle.position) {
				case 0: // east
					rightLegendPixels += box1.width;
					// left x,y + width, height
					legend1Box = new Rectangle(width - box1.width, legendIndent,
							box1.width, height - legendIndent);
					break;
				case 1: // west
					leftLegendPixels += box1.width;
					legend1Box = new Rectangle(legendIndent, legendIndent,
							box1.width, height - legendIndent); // left x,y +
																// width,
																// height
					break;
				case 2: // north
					// offset from top
					topLegendPixels += box1.height;
					legend1Box = new Rectangle(legendIndent, height
							- box1.height - (2 * legendIndent)
							- drillupLabelHeight, width - (2 * legendIndent),
							box1.height + (2 * legendIndent)); // subtract blank
																// pixels and drill
																// labels
					break;
				case 3: // south
					bottomLegendPixels += box1.height;
					legend1Box = new Rectangle(legendIndent, legendIndent, width
							- (2 * legendIndent), box1.height);
				}
			} else {
				// couldn't fit the legend so no inset present.
				legend1Box = null;
			}
			legend2Box = null;
		}

		// For default-size legends the estimate uses the fitted box. Otherwise it uses 75% of the
		// user's size fractions of the window: width 0.2 on 1000 px gives 150 plus blank space.
		// When the legend is hidden, box1 is null and the estimates keep their old values.
		if (box1 != null) {
			if (segmentLegendStyle.defaultSize) {
				estimatedLegendHeight = box1.height + blankSpacePixels;
				estimatedLegendWidth = box1.width + blankSpacePixels;
			} else {
				estimatedLegendHeight = (int) (segmentLegendStyle.height
						* height * .75 + blankSpacePixels);
				estimatedLegendWidth = (int) (segmentLegendStyle.width * width * .75 + blankSpacePixels);
			}
		}
	}

	/**
	 * Copies the style onto a legend. It serves both the measuring DiscreteColorLegend2 and the
	 * drawn legend, so both use the same label, text styles, rows, columns and entries. A justify
	 * text of Left maps to 0, Center to 1 and anything else to 2.
	 */
	protected void setupDiscreteLegend(DiscreteColorLegend leg,
			DiscreteColorLegendStyle legStyle, String[] formattedValues) {
		// This method setups up the view related properties of the passed
		// legend.
		String slabel;
		if (legStyle.getLabel() != null)
			slabel = legStyle.getLabel();
		else
			slabel = data.getDisplayLabel(displaySegVar);
		leg.setLabel(slabel);
		colorLegendTitle = slabel; // set this so the title space computation
									// will be valid.
		leg.valueStyle = legStyle.valueStyle;
		leg.labelStyle = legStyle.labelStyle;
		
		String s = (legStyle.getLabelStyle()).getMajorJustify();
		if (s.equalsIgnoreCase("Left")) {
			leg.labelPosition = 0;
		} else if (s.equalsIgnoreCase("Center")) {
			leg.labelPosition = 1;
		} else {
			leg.labelPosition = 2;
		}
		s = (legStyle.getValueStyle()).getMajorJustify();
		if (s.equalsIgnoreCase("Left")) {
			leg.valuePosition = 0;
		} else if (s.equalsIgnoreCase("Center")) {
			leg.valuePosition = 1;
		} else {
			leg.valuePosition = 2;
		}
		
		leg.formattedValues = formattedValues;
		leg.setIntervals(formattedValues.length);
		leg.defaultSize = legStyle.defaultSize;
		leg.setPosition(legStyle.position, null, null);
		leg.outlineColor = edgeColor;
		leg.geomColor = legStyle.getGeomColor();

		if (legStyle.getBorderColor() != null) {
			leg.borderColor = legStyle.getBorderColor();
		}
		leg.fillColor = legStyle.getFillColor();

		leg.setLabel(slabel);

		leg.setBorderVisible(legStyle.isBorderVisible());

		leg.numColumns = legStyle.getAcross();
		leg.userDefinedColumns = legStyle.userSetAcross;

		leg.numRows = legStyle.getDown();
		leg.userDefinedRows = legStyle.userSetDown;

		leg.setShadowVisible(legStyle.isShadowVisible());
		leg.setShadowColor(legStyle.getShadowColor());
		leg.entries = legStyle.getEntries();
	}

	/**
	 * Depth 2 uses a perspective built by computeView. Otherwise the world box is the chart size
	 * widened by the reserved legend, title and color-legend sizes, with pixel sizes converted by
	 * xSize / xSizePixels. A 10-unit chart over 500 px gives 0.02 units per pixel, so a 100 px
	 * east legend adds 2 units. annoArea records the final box.
	 */
	protected void setProjection(Channel ch) {
		if (validVisualization == false)
			return;
		if (depth == 2) // 3-D perspective
		{
			computeView(ch);
			ch.gluPerspective(view.fov, view.aspect, View.MIN_DISTANCE,
					View.MAX_DISTANCE);
			standardView = false;
			return;
		}
		int legLeft = 0, legRight = 0, legBottom = 0, legTop = 0;

		// offset the standard viz window coordinates for
		// insets within the desired border of the viz window		
		if (legend1Box != null) {
			switch (segmentLegendStyle.position) {
			case 0:
				legRight = legend1Box.width;
				break;
			case 1:
				legLeft = legend1Box.width;
				break;
			case 2:
				legTop = legend1Box.height;
				break;
			case 3:
				legBottom = legend1Box.height;
				break;
			}
		}
		/* Pad 3% of the viewing area with a blank border */

		double yfac = ySize / ySizePixels;
		double xfac = xSize / xSizePixels;
		double xMin = -xMinLegendSize - (legLeft * xfac);
		double xMax = xSize + xMaxLegendSize + xColorLegendSize * xfac + (legRight * xfac);
		double yMin = -yMinLegendSize - yColorLegendSize * yfac - (legBottom * yfac);
		double yMax = ySize + yMaxLegendSize + yTitleSize * yfac + (legTop * yfac)
				+ (drillupLabelHeight * yfac);
		// Flat charts pad 3% of the span on each side: a box from 0 to 20 gets 0.6 units of
		// padding per side.
		double xIndent = 0.03 * (xMax - xMin);
		double yIndent = 0.03 * (yMax - yMin);
		if (depth == 0) {
			ch.glOrtho(xMin - xIndent, xMax + xIndent
					+ RightMarginSpaceForLabel, yMin - yIndent, yMax + yIndent,
					-100, 100);
			annoArea = new Bbox((float) (xMin - xIndent),
					(float) (yMin - yIndent), 0, (float) (xMax + xIndent
							+ RightMarginSpaceForLabel),
					(float) (yMax + yIndent), 0);
		} else // 3-D Bar
		{
			// Oblique 3-D: the distortion is 0.5 when zSize exceeds 1, else half or a quarter of
			// geometrySize. The depth shift distort * zSize is split, 20% (alpha) added below and
			// to the left and 80% above and to the right.
			double distort;
			// more depth, more distortion
			if (zSize > 1)
				distort = 0.5;
			else if (geometryType == 0)
				distort = geometrySize / 2;
			else
				distort = geometrySize / 4;
			double alpha = 0.2;
			xIndent = 0.05 * (xMax + (distort * zSize) - xMin); // Weight it 

			yIndent = 0.04 * (yMax + (distort * zSize) - yMin); // Weight it 
			ch.glOblique(xMin - xIndent - distort * zSize * alpha, xMax + xIndent + distort * zSize * (1 - alpha)
					+ RightMarginSpaceForLabel, yMin - yIndent - distort * zSize * alpha, yMax + yIndent + distort * zSize
					* (1 - alpha), -100, 100, distort, 45.0);

			annoArea = new Bbox((float) (xMin - xIndent - distort * zSize
					* alpha), (float) (yMin - yIndent - distort * zSize * alpha),
					0,
					(float) (xMax + xIndent + distort * zSize
							* (1 - alpha) + RightMarginSpaceForLabel),
					(float) (yMax + yIndent + distort * zSize * (1 - alpha)), 0);
		}
		standardView = false;
	}

	/**
	 * All three area getters return null until a valid visualization exists; the graphics and
	 * procedure areas are both annoArea.
	 */
	public Bbox getDataArea() {
		if (!validVisualization) {
			return null;
		}
		return dataAnnoArea;
	}

	public Bbox getGraphicsArea() {
		if (!validVisualization) {
			return null;
		}
		return annoArea;
	}

	public Bbox getProcedureArea() {
		if (!validVisualization) {
			return null;
		}
		return annoArea;
	}

	/**
	 * Converts a data distance into axis units, assuming a linear scale: the mapped span of the
	 * data range divided by that range, times the value. Example: data from 0 to 100 mapped to 0
	 * to 10 gives 0.1 per unit, so 20 becomes 2. Non-numbers, and discrete axes in the cases
	 * below, give NaN.
	 */
	public double getRelativeDataValue(Object value, int dimension) {

		double out = Double.NaN;

		// return with NaN if value is not a Number, or null
		if (value == null || (!(value instanceof Number))) {
			return out;
		}

		IndependentVariable category = columnVariable;

		// Determine barOrientation
		boolean horizontal = this instanceof HorizontalSegmentedBar;
		if (horizontal) {
			category = rowVariable;
		}

		// Accept all numbers
		double dValue = ((Number) value).doubleValue();

		// Calculate relative value range -- if not continuous, return NaN
		switch (dimension) {
		case 0:
			if (!data.isContinuous(category)) {
				out = Double.NaN;
			} else {
				// Assume linear scale.  Use mappers to assess output range.
				double inputMax = data.getMaxValue(category.index);
				double inputMin = data.getMinValue(category.index);
				double inputRange = inputMax - inputMin;
				double outputRange;
				if (horizontal) {
					outputRange = rowMapper.getMappedValue(DoubleData
							.toString(inputMax))
							- rowMapper.getMappedValue(DoubleData
									.toString(inputMin));
				} else {
					outputRange = columnMapper.getMappedValue(DoubleData
							.toString(inputMax))
							- columnMapper.getMappedValue(DoubleData
									.toString(inputMin));
				}
				out = (outputRange / inputRange) * dValue;
			}
			break;
		case 1:
			// Horizontal bars use the row axis, vertical bars the height axis.
			if (horizontal && !data.isContinuous(category)) {
				out = Double.NaN;
			} else {
				if (horizontal) {
					// Assume linear scale.  Use mappers to assess output range.
					double inputMax = data.getMaxValue(category.index);
					double inputMin = data.getMinValue(category.index);
					double inputRange = inputMax - inputMin;
					double outputRange = rowMapper.getMappedValue(DoubleData
							.toString(inputMin))
							- rowMapper.getMappedValue(DoubleData
									.toString(inputMax));
					out = (outputRange / inputRange) * dValue;
				} else {
					double heightMax = heightMapper.getMaxValue();
					double heightMin = heightMapper.getMinValue();
					double heightRange = heightMax - heightMin;
					double heightOutputRange = heightMapper
							.getMappedValue(DoubleData.toString(heightMax))
							- heightMapper.getMappedValue(DoubleData
									.toString(heightMin));
					out = (heightOutputRange / heightRange) * dValue;
				}
			}
			break;
		case 2:
			// Dimension 2 uses the row mapper's own range and gives NaN for a discrete row
			// variable.
			if (rowVariable != null && !data.isContinuous(rowVariable)) {
				out = Double.NaN;
			} else {
				// Assume linear scale.  Use mappers to assess output range.
				double rowMax = rowMapper.getMaxValue();
				double rowMin = rowMapper.getMinValue();
				double rowRange = rowMax - rowMin;
				double rowOutputRange = rowMapper.getMappedValue(DoubleData
						.toString(rowMax))
						- rowMapper.getMappedValue(DoubleData
								.toString(rowMin));
				out = (rowOutputRange / rowRange) * dValue;
			}
			break;
		}
		return out;
	}

	/**
	 * Locates a numeric value. On the height axis it goes through heightMapper. On a continuous
	 * category axis it takes the first barInfoVector entry whose category value matches, raw or
	 * formatted and ignoring case, and returns its x (slot 7) or y (slot 8). Returns NaN when
	 * nothing matches; dimensions other than 0 and 1 give 0.
	 */
	public double getDataValueLocation(Object value, int dimension) {

		double out = Double.NaN;

		// return with NaN if value is not a Number, or null
		if (value == null || (!(value instanceof Number))) {
			return out;
		}

		String val = DoubleData.toString(((Number) value).doubleValue());
		int midIndex = 1;

		IndependentVariable category = columnVariable;

		// Determine barOrientation
		boolean horizontal = this instanceof HorizontalSegmentedBar;
		if (horizontal) {
			midIndex = 0;
			category = rowVariable;
		}

		// Return value location along the axis range
		switch (dimension) {
		case 0:
			if (this instanceof HorizontalSegmentedBar) {
				out = heightMapper.getMappedValue(val);
			} else {
				if (!data.isContinuous(category)) {
					out = Double.NaN;
				} else {
					// Search the bar info vector for a matching midpoint
					// and return its X location.

					Enumeration e = barInfoVector.elements();
					boolean found = false;
					String[] curVal = null;
					String[] curValf = null;
					while (!found && e.hasMoreElements()) {
						curVal = (String[]) e.nextElement();
						curValf = curVal.clone();
						// Format returned values prior to comparison.
						if (curVal[midIndex] != null && (category != null)) {
							curValf[midIndex] = dataUser.format(category,
									curVal[midIndex]);
							curValf[midIndex] = curValf[midIndex].trim();
						}
						if (curVal[midIndex].equalsIgnoreCase(val)
								|| curValf[midIndex].equalsIgnoreCase(val)) {
							found = true;
						} else {
							continue;
						}
					}
					if (found && curVal != null) {
						// Specify the X location
						out = DoubleData.valueOf(curVal[7]);
					} else {
						return Double.NaN;
					}
				}
			}
			break;
		case 1:
			if (!horizontal) {
				out = heightMapper.getMappedValue(val);
			} else {
				if (!data.isContinuous(category)) {
					out = Double.NaN;
				} else {
					// Search the bar info vector for a matching midpoint
					// and return its Y location.

					Enumeration e = barInfoVector.elements();
					boolean found = false;
					String[] curVal = null;
					String[] curValf = null;
					while (!found && e.hasMoreElements()) {
						curVal = (String[]) e.nextElement();
						curValf = curVal.clone();
						// Format returned values prior to comparison.
						if (curVal[midIndex] != null && (category != null)) {
							curValf[midIndex] = dataUser.format(category,
									curVal[midIndex]);
							curValf[midIndex] = curValf[midIndex].trim();
						}
						if (curVal[midIndex].equalsIgnoreCase(val)
								|| curValf[midIndex].equalsIgnoreCase(val)) {
							found = true;
						} else {
							continue;
						}
					}
					if (found && curVal != null) {
						// Specify the Y location
						out = DoubleData.valueOf(curVal[8]);
					} else {
						return Double.NaN;
					}
				}
			}
			break;
		default:
			out = 0.0;
			break;
		}
		return out;
	}

	/**
	 * Arguments are cast to String, with group and subgroup allowed to be null to mean any. The
	 * scan takes the first barInfoVector entry whose category, group and subgroup match, raw or
	 * formatted and ignoring case; a category match is cancelled by a group or subgroup mismatch
	 * and the scan goes on. Returns slot 7 for dimension 0, slot 8 for 1 and 0 for 2; anything
	 * else, or no match, gives NaN.
	 */
	public double getDataValueLocation(Object midpoint, Object group,
			Object subgroup, int dimension) {

		double out = Double.NaN;

		// return with NaN if midpoint is null
		if (midpoint == null) {
			return Double.NaN;
		}

		String mid = (String) midpoint;
		String grp = (String) group;
		String sub = (String) subgroup;
		int midIndex = 1;

		IndependentVariable category = columnVariable;

		// Determine barOrientation
		if (this instanceof HorizontalSegmentedBar) {
			midIndex = 0;
			category = rowVariable;
		}

		// Search the bar info vector for a matching midpoint, group and subgroup.

		Enumeration e = barInfoVector.elements();
		boolean found = false;
		String[] curVal = null;
		String[] curValf = null;
		while (!found && e.hasMoreElements()) {
			curVal = (String[]) e.nextElement();
			curValf = curVal.clone();
			// Format returned values prior to comparison.
			if (curVal[midIndex] != null && (category != null)) {
				curValf[midIndex] = dataUser.format(category, curVal[midIndex]);
				curValf[midIndex] = curValf[midIndex].trim();
			}
			if (sub != null && curVal[4] != null
					&& (displaySegVar != null)) {
				curValf[4] = dataUser.format(displaySegVar, curVal[4]);
				curValf[4] = curValf[4].trim();
			}
			if (grp != null && curVal[3] != null
					&& (groupVariable != null)) {
				curValf[3] = dataUser.format(groupVariable, curVal[3]);
				curValf[3] = curValf[3].trim();
			}
			// Ignore [2] (response) and [5]
			if (curVal[midIndex].equalsIgnoreCase(mid)
					|| curValf[midIndex].equalsIgnoreCase(mid)) {
				found = true;
			}
			if (sub != null && (!curVal[4].equalsIgnoreCase(sub))
					&& (!curValf[4].equalsIgnoreCase(sub))) {
				found = false;
			}
			if (grp != null && (!curVal[3].equalsIgnoreCase(grp))
					&& (!curValf[3].equalsIgnoreCase(grp))) {
				found = false;
			}
		}
		if (found && curVal != null) {
			switch (dimension) {
			case 0:
				out = DoubleData.valueOf(curVal[7]);
				break;
			case 1:
				out = DoubleData.valueOf(curVal[8]);
				break;
			case 2:
				out = 0.0;
				break;
			}
		} else {
			return Double.NaN;
		}
		return out;
	}

	/**
	 * Get the format set by the chart parameter.
	 * @return boolean is format set by the chart parameter.
	 */
	public boolean getFormatSetByChart() {
		return formatSetByChart;
	}

	/**
	 * Set whether or not the chart parameter is the one
	 * that is causing the associated format to be set.
	 * @param fsbc
	 */
	public void setFormatSetByChart(boolean fsbc) {
		this.formatSetByChart = fsbc;
	}

	/**
	 * Picks decimals by magnitude: 150 gives 0, 50 gives 1, 5 gives 2, 0.5 gives 3, 0.05 gives 4,
	 * and smaller values, zero and negatives give 5.
	 */
	protected int getBestNumDecs(double dValue) {
		int bestNumDecs = 0;

		if (dValue >= 99.99)
			bestNumDecs = 0;
		else if (dValue > 9.9)
			bestNumDecs = 1;
		else if (dValue > 0.99)
			bestNumDecs = 2;
		else if (dValue > 0.099)
			bestNumDecs = 3;
		else if (dValue > 0.0099)
			bestNumDecs = 4;
		else bestNumDecs = 5;

		return bestNumDecs;
	}

	public void setDvIsFreq(boolean dvf) {
		this.dvIsFreq = dvf;
	}

	public boolean getDvIsFreq() {
		return this.dvIsFreq;
	}

	public boolean isSubgrouped() {
		return isSubgrouped;
	}

	public void setIsSubgrouped(boolean sub) {
		isSubgrouped = sub;
	}

	/**
	 * Falls back to defStrg when the name is null, no bundle loaded, or the key is missing from
	 * the bundle.
	 */
	protected String getResourceString(String name, String defStrg) {
		String s = null;
		if (name == null) {
			return defStrg;
		}
		try {
			if (rb != null) {
				s = rb.getString(name);
			}
		} catch (MissingResourceException e) {
			s = null;
		}
		if (s == null) {
			s = defStrg;
		}
		return s;
	}

	/**
	 * Loads the graphapp bundle for the default locale, leaving rb null if it is absent, then
	 * chooses the height label. Spreadsheet data uses the height variable's user label. Statistics
	 * 7 and 2 use the data label; 8, 9 and 10 use localized percentage and cumulative names; other
	 * codes keep the previous label. Statistic 7 without frequency data gains " (Sum)" and 2 gains
	 * " (Mean)", as in Sales (Mean).
	 */
	protected void determineHeightLabel() {
		int stat = heightVariable.getStatistic();

		try {
			if (Locale.getDefault() != null) {
				rb = ResourceBundle.getBundle("graphapp", Locale.getDefault());
			} else {
				rb = ResourceBundle.getBundle("graphapp");
			}
		} catch (MissingResourceException e) {
			rb = null;
		}
		if (spreadSheetData && !isNoneVariable(heightVariable)) {
			heightLabel = heightVariable.userLabel;
		} else {
			if (stat == 7
					|| stat == 2) {
				heightLabel = data.getLabel(heightVariable);
			} else if (stat == 8) {
				heightLabel = getResourceString(
						"VariableStatistic.Percentage.txt", "Percentage");
			} else if (stat == 9) {
				heightLabel = getResourceString(
						"VariableStatistic.CumulativeFrequency.txt",
						"Cumulative Frequency");
			} else if (stat == 10) {
				heightLabel = getResourceString(
						"VariableStatistic.CumulativePercentage.txt",
						"Cumulative Percentage");
			}
		}
		// fall back to a default label
		if (heightLabel == null || heightLabel == "") {
			heightLabel = "Height";
		}
		// supplements the best label with additional label info 
		if (stat == 7 && !dvIsFreq) {
			heightLabel = heightLabel
					+ " ("
					+ getResourceString("VariableStatistic.Sum.txt", "Sum")
					+ ")";
		} else if (stat == 2) {
			heightLabel = heightLabel
					+ " ("
					+ getResourceString("VariableStatistic.Mean.txt", "Mean")
					+ ")";
		}
		// if still no label use the word height
		if (heightLabel == null || heightLabel == "") {
			heightLabel = "Height";
		}
	}

	public boolean canFitHAxisTextHorizontal() {
		// Works only after addColumnLegends has created columnLegend.
		return ((WireLegend) columnLegend).textCanFitHorizontal;
	}

	/**
	 * Choose the position for the label used for the bars. 
	 * Possible values are STAT_LABEL_POSITION_OUTSIDE and STAT_LABEL_POSITION_INSIDE
	 */
	public boolean setStatLabelPosition(int position) {
		this.statLabelPosition = position;
		return true;
	}

	public int getStatLabelPosition() {
		return this.statLabelPosition;
	}

	/**
	 * Accepts five exact, case-sensitive words. Ascending and Descending set the column variable's
	 * sort code to 1 and 2 and clear statistic sorting. AscendingStatistic and DescendingStatistic
	 * set sortByStatistic and sort code 0, and Data sets both to the unsorted state. Any other
	 * text changes nothing and returns false.
	 */
	public boolean setSortOrder(String order) {
		if (order.equals("Ascending")) {
			columnVariable.sort = 1;
			sortByStatistic = SORT_NOT_BY_STATISTIC;
		} else if (order.equals("Descending")) {
			columnVariable.sort = 2;
			sortByStatistic = SORT_NOT_BY_STATISTIC;
		} else if (order.equals("AscendingStatistic")) {
			sortByStatistic = SORT_ASCENDING_STATISTIC;
			columnVariable.sort = 0;
		} else if (order.equals("DescendingStatistic")) {
			sortByStatistic = SORT_DESCENDING_STATISTIC;
			columnVariable.sort = 0;
		} else if (order.equals("Data")) {
			sortByStatistic = SORT_NOT_BY_STATISTIC;
			columnVariable.sort = 0;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Inverse of setSortOrder. Statistic sorting is checked first because setSortOrder leaves the
	 * sort code at 0 for it.
	 */
	public String getSortOrder() {
		if (sortByStatistic == SORT_ASCENDING_STATISTIC)
			return "AscendingStatistic";
		else if (sortByStatistic == SORT_DESCENDING_STATISTIC)
			return "DescendingStatistic";

		if (columnVariable == null)
			return null;

		switch (columnVariable.sort) {
		case 0:
			return "Data";
		case 1:
			return "Ascending";
		case 2:
			return "Descending";
		default:
			return null;
		}
	}

	public void setPatterns(String[] pat) {
		this.patterns = pat;
	}

	public void setStatLabelSizeSetByUser(boolean userSet) {
		this.statLabelSizeSetByUser = userSet;
	}

	public double getMaxBarWidthPercent() {
		// Example: 500 px over an xSize of 10 gives 0.9 * 500 / 50 = 9.
		double maxBarWidth = (0.9 * this.xSizePixels) / (5.0 * xSize);
		return maxBarWidth;
	}

	/**
	 * Uses the groupVariable and columnVariable to find the cells (groupNumber and columnNumber)
	 * where the bar has zero height, and counts the non-zero bars of each group.  The results are
	 * stored in groupSize, groupIncrementalSize and zeroBar for later calculations of the size of
	 * the segmentedBars to be drawn for each group.
	 */
	protected void calculateGroupSize() {
		// Walks each group's bars in sortedColumns order; a bar counts as zero when every segment
		// cell is null or sums to 0. The pattern non-zero, zero, non-zero gives
		// groupIncrementalSize 0, 1, 1 and groupSize 2, so each value is the bar's position among
		// the group's visible bars. Must run after makeObservations, which creates cells and
		// sortedColumns.
		boolean vertical = (this instanceof VerticalSegmentedBar);
		int columnRowSize;
		if (vertical) {
			columnRowSize = columnMapper.getIntervalCount();
		} else {
			columnRowSize = rowMapper.getIntervalCount();
		}

		groupSize = new int[groupMapper.getIntervalCount()];
		groupIncrementalSize = new int[groupMapper.getIntervalCount()][columnRowSize];
		zeroBar = new boolean[groupMapper.getIntervalCount()][columnRowSize];

		double height = 0, nheight = 0;

		for (int k = 0; k < groupMapper.getIntervalCount(); k++) {
			int count = 0;
			for (int i = 0; i < rowMapper.getIntervalCount(); i++) {
				for (int j = 0; j < columnMapper.getIntervalCount(); j++) {
					int useColumn;
					int useRow;
					int columnRow;
					if (vertical) {
						useColumn = sortedColumns[k][j];
						useRow = i;
						columnRow = useColumn;
					} else {
						useRow = sortedColumns[k][i];
						useColumn = j;
						columnRow = useRow;
					}
					
					boolean nonZeroValue = false;
					for (int l = 0; l < segmentMapper.getIntervalCount(); l++) {
						if (cells[useRow][useColumn][k][l] != null) {
							if (cells[useRow][useColumn][k][l].sum != 0) {								
								nonZeroValue = true;
							}
						}
					}
					groupIncrementalSize[k][columnRow] = count;
					if (nonZeroValue) {
						zeroBar[k][columnRow] = false;
						count++;
					} else {
						zeroBar[k][columnRow] = true;
					}
				}
			}
			groupSize[k] = count;
			height = 0;
			nheight = 0;
		}
	}
	
	/**
	 * Removes the midpoint/category of zero height bars from the category axis.  
	 * 
	 * If fixedMidpointList and includeZeroHeightBars is not null/false respectively then the data is iterated 
	 * through adding all bars that are not zero height to a vector.  The fixedMidpointList is then iterated over
	 * and removes all elements not in the vector of non-zero bars.  This prevents the zero height bars from being counted
	 * when ticks are created for the axis.
	 */
	protected void removeMidPointsOfZeroHeightBars() {
		// Keys are compared as text. The toString of each list entry is checked against the column
		// (vertical) or row string of every row with non-zero height, and a blank value is keyed
		// as "NaN", the text of Double.NaN. Entries never matched are removed in place, so
		// fixedMidpointList stays shorter for all later steps.
		if ((fixedMidpointList != null) && (includeZeroHeightBars == false)) {
			
			int rowCount = data.getRowCount();
			Vector vec = new Vector();
			
			for (int obs = 0; obs < rowCount; obs++) {
				data.setRow(obs);
				String columnData = data.getString(columnVariable);
				String rowData = data.getString(rowVariable);
				double height = DoubleData.valueOf(data.getString(heightVariable));
				if (height != 0) {
					String key;
					if (this instanceof VerticalSegmentedBar) {
						key = columnData;
					} else {
						key = rowData;
					}
					if (key.trim().equals("")) {
						key = (new Double(Double.NaN)).toString();
					}
					if (vec.contains(key) == false) {
						vec.add(key);
					}
				}
			}

			int i = 0;
			while (i < fixedMidpointList.size()) {
				if (vec.contains(fixedMidpointList.elementAt(i).toString()) == false) {
					fixedMidpointList.removeElement(fixedMidpointList.elementAt(i));
				} else {
					i++;
				}
			}
		}
	}	
	
	/**
	 * Calculate the number of bars with non-zero height. 
	 * 
	 * Iterates through the data computing the interaction between the group variable and the column variable.
	 * Adds the key representing this interaction to a vector if the key does not already exist.  The size of
	 * the vector is the number of bars.
	 * 
	 * @return number of bars that should be displayed on the axis 
	 */
	protected int calculateNumBars() {
		// Counts distinct category-plus-group pairs with non-zero height, keyed by plain
		// concatenation: column A in group 1 gives "A1".
		int rowCount = data.getRowCount();
		Vector vec = new Vector();
		for (int obs = 0; obs < rowCount; obs++) {
			data.setRow(obs);
			String columnData = data.getString(columnVariable);
			String rowData = data.getString(rowVariable);
			String groupData = data.getString(groupVariable);
			double height = DoubleData.valueOf(data.getString(heightVariable));
			if (height != 0) {
				String key;
				
				if (this instanceof VerticalSegmentedBar) {
					key = columnData + groupData;
				} else {
					key = rowData + groupData;
				}
				if (vec.contains(key) == false) {
					vec.add(key);
				}
			}
		}
		return vec.size();
	}
	
	/**
	 * Counts distinct group strings among rows with non-zero height. assignHeightMapper uses it
	 * with calculateNumBars to size the axis when zero bars are hidden.
	 */
	protected int calculateNumNonzeroHeightGroups() {
		int rowCount = data.getRowCount();
		Vector vec = new Vector();
		for (int obs = 0; obs < rowCount; obs++) {
			data.setRow(obs);
			String groupData = data.getString(groupVariable);
			double height = DoubleData.valueOf(data.getString(heightVariable));
			if (height != 0) {
				String key = groupData;
				if (vec.contains(key) == false) {
					vec.add(key);
				}
			}
		}
		return vec.size();
	}

	/**
	 * Sets the global variable includeZeroHeightBars to the specified boolean value.
	 * @param includeZero A value that indicates whether the zero height bars will or will
	 * not be included in the grouping.
	 */
	public void setIncludeZeroHeightBars(boolean includeZero) {
		// Takes effect at the next build; createMappers, assignHeightMapper and addColumnLegends
		// read it.
		includeZeroHeightBars = includeZero;
	}
	
	/**
	 * Returns the global variable includeZeroHeightBars.
	 * @return Returns the global variable includeZeroHeightBars.
	 */
	public boolean getIncludeZeroHeightBars() {
		return includeZeroHeightBars;
	}

}
