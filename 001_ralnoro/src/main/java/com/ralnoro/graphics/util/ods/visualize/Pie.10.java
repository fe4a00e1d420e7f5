package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.collections.Lookup;

import java.awt.Color;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Builds the slice ids, angles, colors and inside and outside labels for a pie, either by group
 * with an optional combined "other" slice or for detail slices under their parent slices.
 */
public class Pie extends Visualization implements Serializable {

	protected IndependentVariable detailVariable;

	protected IndependentVariable groupVariable;

	protected IndependentVariable sectorVariable;

	protected DiscreteColorLegendStyle sectorLegendStyle;

	protected transient DiscreteColorMapper sectorMapper;

	protected DependentVariable weightVariable;

	protected transient ContinuousMapper weightMapper;

	protected boolean clockwise;

	private int otherMode;

	private String otherLabel;

	private double otherThreshold;

	// label types
	private int sliceLabelType;

	private int weightLabelType;

	private int percentLabelType;

	private int sortByStatistic;

	private transient double totalWeight;

	private transient boolean[] invisible;

	private transient String[] idValues; /* used for mappers */

	/*
	 * This is used for the display of names
	 */
	private transient String[] formattedIds;

	/* this array contains the values of data in the groupVariable */
	private transient String[] groupIds;

	/*
	 * this array contains the values to be printed on the outside labels
	 */
	private transient String[] outsideValues;
	private transient String[] insideValues;

	/*
	 * Labels generated for detailData
	 */
	private transient String[] detailValues;

	private transient Color[] outsideColors;

	private transient double[] weightValues;

	private transient String[] weightString;

	private transient Vector invisibleSlices;

	/**
	 * Indexed by group, then midpoint; a null entry means that combination has no data.
	 */
	protected transient DataCell[][] cells;

	/**
	 * Row in data for each cell, same indexing as cells.
	 */
	protected transient short[][] cellRow;

	/***************************************************************************
	 * Section for Grouped Data
	 **************************************************************************/
	protected transient double[] groupWeight;

	private int numGroups = 1, numMids = 1;

	private int[] groupRowCount;

	/*
	 * whether each group combines its small slices into an "other" slice
	 */
	private transient boolean[] makeOther;

	private transient int numValidRows;

	/*
	 * otherIndex determines at what index position "other" should be placed
	 */
	private int[] otherIndex;

	/* this contains the value of each combined "other" */
	private double[] otherVal;

	/***************************************************************************
	 * DETAIL pie charts
	 **************************************************************************/

	private double detailThreshold = 0.04;

	/* this stores the detail data */
	private DataModel detailData;

	/* this stores the detail weight data */
	private transient String[] weightDetailString;

	private transient double[] detailWeightValues;

	/* row indices of the detail data, in processing order */
	private transient int[] detailIndex;

	/* this stores the labels for each slice */
	private transient String[] detailIdValues;

	private transient String[] detailParentIdValues;

	/* this stores possibly formatted labels for each slice */
	private transient String[] detailFormattedIds;

	/* this stores whether a detail slice should be used or not */
	private transient boolean[] detailIncluded;

	/*
	 * Label settings for the detail slices ("BEST" or "NONE")
	 */
	private String detailSliceLabel = "BEST";

	private String detailValueLabel = "NONE";

	private String detailPercentLabel = "NONE";

	private transient int numValidDetail;

	protected int detailWeightIndex;

	private void computeValuesGrouped(Channel ch) {
		int statistic = this.weightVariable.getStatistic();
		boolean percent;
		int i, mm, gg, indexmm = 0, maxChars, num = 0;
		boolean firstInGroup;
		int numInGroup = 0;
		double sizeSlicei;
		double angle2, angle1, weightSum = 0.0, threshold;
		// These statistic codes make the weight a percent of the group weight, as computed below.
		percent = statistic == 4 || statistic == 6 || statistic == 8
				|| statistic == 10;
		this.data.getRowCount();

		num = numValidRows;
		this.otherVal = new double[numGroups];
		this.weightString = new String[num];

		this.idValues = new String[num];
		this.groupIds = new String[numGroups];
		this.formattedIds = new String[num];
		this.insideValues = new String[num];
		this.outsideValues = new String[num];
		// Entry 0 holds the start angle; entry i + 1 belongs to slice i, hence the extra element.
		this.weightValues = new double[num + 1];
		this.outsideColors = new Color[num];

		angle1 = angle2 = this.weightMapper.getMappedValue("0");
		this.weightValues[0] = angle1;

		/* maximum number of characters for a slice label */
		maxChars = this.sectorLegendStyle.valueStyle.getMaxChars();
		DecimalFormat percentFormat = new DecimalFormat("##0.00");
		boolean fit = true;
		// Variables for Labeling
		String slice = null;

		String plab = null;
		NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
		pf.setMaximumFractionDigits(2);

		for (gg = 0, i = 0; gg < this.numGroups; gg++) {
			firstInGroup = true;
			numInGroup = 0;
			weightSum = 0.0;
			angle1 = angle2 = this.weightMapper.getMappedValue("0");
			this.otherIndex[gg] = -1;
			this.otherVal[gg] = 0;
			indexmm = 0;
			// The loop also stops once the next midpoint index comes back as -1.
			for (mm = 0; mm < this.numMids && indexmm != -1; mm++) {
				/****************************************************************
				 * get the index of the current midpoint
				 ***************************************************************/
				switch (this.sortByStatistic) {
				case 1:
					if (!this.clockwise) { /* counter clockwise */
						// Passing -1 on the first midpoint starts the search fresh; later passes
						// continue from the previous index.
						indexmm = this.nextLargestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					} else {
						indexmm = this.nextSmallestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					}
				case 2:
					if (!this.clockwise) { /* counter clockwise */
						indexmm = this.nextSmallestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					} else {
						indexmm = this.nextLargestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					}
				default:
					if (!this.clockwise) { /* counter clockwise */
						indexmm = mm;
						break;
					} else {
						// Clockwise walks the midpoints in reverse order.
						indexmm = this.numMids - mm - 1;
						break;
					}
				}
				// Null cells are skipped and not counted, so numInGroup reaches groupRowCount only
				// at the group's last filled cell.
				if (indexmm != -1 && this.cells[gg][indexmm] != null) {
					numInGroup++;
					// Zero-sum cells get no slice unless the group builds an "other" slice.
					if (this.cells[gg][indexmm].sum != 0
							|| this.makeOther[gg]) {
						this.data.setRow(this.cellRow[gg][indexmm]);
						this.groupIds[gg] = this.data
								.getString(this.groupVariable);
						String str = null;
						sizeSlicei = this.cells[gg][indexmm].sum;
						if (this.data.isValueMissing(this.sectorVariable)) {
							str = missingSymbol;
						} else
							str = this.data.getString(this.sectorVariable);
						if (isNoneVariable(this.sectorVariable)) {
							this.idValues[i] = DoubleData
									.toString((gg * this.numGroups) + indexmm);
						} else if (this.makeOther[gg]
								&& this.otherMode == 1) {
							// With a single valid row there is nothing to combine, so the midpoint
							// loop for this group ends here.
							if (num == 1)
								break;
							// A slice whose sum does not exceed this share of its group folds into
							// "other", e.g. 0.04 * 200 = 8.
							threshold = this.otherThreshold
									* this.groupWeight[gg];
							/*
							 * take care of where the other should be placed
							 */
							if (this.clockwise) {
								// Clockwise, "other" takes the group's first position, and i
								// advances so the first real slice follows it.
								if (this.makeOther[gg] && firstInGroup) {
									this.otherIndex[gg] = i;
									this.idValues[i++] = this.otherLabel;
									firstInGroup = false;
								}
							} else {
								// Counterclockwise, "other" goes last, and only once the group's
								// final cell is reached. If that cell is small it folds into
								// "other" at i; otherwise i + 1 is reserved after the slice about
								// to be written at i.
								if (this.makeOther[gg]
										&& numInGroup == this.groupRowCount[gg]
										&& sizeSlicei <= threshold) {
									this.otherIndex[gg] = i;
									this.idValues[i++] = this.otherLabel;
								} else if (this.makeOther[gg]
										&& numInGroup == this.groupRowCount[gg]) {
									this.otherIndex[gg] = i + 1;
									this.idValues[i + 1] = this.otherLabel;
								}
							}
							if (sizeSlicei > threshold) {
								this.idValues[i] = str;
							} else {
								this.otherVal[gg] += sizeSlicei;
								// Folded slices skip the rest of the loop, so i does not advance
								// and no array entry is used for them.
								continue;
							}
						}
						// Non-"other" modes
						else
							this.idValues[i] = str;
						// The "other" label and the missing symbol are not passed to the format;
						// formattedIds then falls back to the raw id.
						if (this.idValues[i].equals(this.otherLabel)) {
						} else if (this.idValues[i]
								.equals(missingSymbol)) {
						} else {
							this.formattedIds[i] = this.dataUser
									.format(this.sectorVariable, this.idValues[i]);
						}
						if (this.formattedIds[i] == null)
							this.formattedIds[i] = this.idValues[i];
						double value = 0;
						if (percent) {
							value = this.cells[gg][indexmm].sum
									/ this.groupWeight[gg] * 100;
							this.weightString[i] = DoubleData.toString(value);
						} else
							this.weightString[i] = DoubleData
									.toString(this.cells[gg][indexmm].sum);
						java.text.NumberFormat
								.getNumberInstance(Locale.getDefault());
						DecimalFormat formatter1 = (DecimalFormat) NumberFormat
								.getInstance();
						DecimalFormatSymbols sym = formatter1
								.getDecimalFormatSymbols();
						char ds = sym.getDecimalSeparator();
						// DoubleData.toString writes '.', which is replaced by the default
						// locale's separator, e.g. "12.5" becomes "12,5" where that separator is a
						// comma.
						weightString[i] = weightString[i].replace('.', ds);

						String label;
						if (percent) {
							label = percentFormat.format(value) + "%";
						} else {
							Data d = (Data) (this.dataUser.getRectangularData());
							DataVariable dvar = (DataVariable) (d
									.GetVariableByIndex(this.weightVariable.indexIn));
							// Unless a format was chosen by the user, the weight variable's format
							// is reset from each value before that value is formatted.
							if (!this.formatSpecified || this.formatSetByChart) {
								dvar.SetFormat(calculateFormat(DoubleData
										.valueOf(this.weightString[i])));
							}
							label = this.dataUser.format(this.weightVariable,
									this.weightString[i]).trim();
						}
						// Angles run downward: a cell with sum 50 in a group of 200 takes off PI /
						// 2. Entry i + 1 stores the mid angle between the slice's start and end.
						angle2 = angle2
								- (this.cells[gg][indexmm].sum / this.groupWeight[gg])
								* Math.PI * 2;
						this.weightValues[i + 1] = (angle1 + angle2) / 2;
						this.outsideColors[i] = this.sectorMapper
								.getMappedRGBColor(this.idValues[i]);
						this.insideValues[i] = null;
						this.outsideValues[i] = null;
						boolean thisSliceInvisible = false;
						int result = -1;
						Object o = null;
						Class dataType = this.data.getType(this.sectorVariable);
						if (invisibleSlices != null) {
							if (dataType == String.class) {
								o = this.data.getString(this.sectorVariable);

								if (o != null)
									result = Lookup
											.binarylookup(o, invisibleSlices,
													(Vector) null, String.class,
													-1, false);
								if (result > -1)
									thisSliceInvisible = true;
							} else if (dataType == Double.class) {
								o = new Double(DoubleData.valueOf(this.data
										.getString(this.sectorVariable)));
								if (o != null)
									result = Lookup
											.binarylookup(o, invisibleSlices,
													(Vector) null, Double.class,
													-1, false);
								if (result > -1)
									thisSliceInvisible = true;
							}
							// invisible[i] is written only when invisibleSlices is set; otherwise
							// it keeps its previous value.
							invisible[i] = thisSliceInvisible;
						}
						if (!invisible[i]) {
							// ////////////Labeling////////////////////////
							slice = this.formattedIds[i].trim().substring(0,
									Math.min(maxChars,
											this.formattedIds[i].trim()
													.length()));

							// The percent format scales the fraction, e.g. 0.25 prints as "25%".
							plab = pf
									.format(this.cells[gg][indexmm].sum
											/ this.groupWeight[gg]);
							this.insideValues[i] = ""; // must set to empty
														// string, otherwise null
														// will print
							if (fit) {

								// Label type 2 puts a label inside when it fits, 3 suppresses it,
								// and any other value puts it outside.
								if (this.sliceLabelType == 2) {
									this.insideValues[i] = slice;
								}

								if (this.weightLabelType == 2) {

									if (!this.insideValues[i].equals(""))
										this.insideValues[i] += "\n";

									this.insideValues[i] += label;
								}
								if ((this.percentLabelType == 2)) {
									if (this.insideValues[i].equals(""))
										this.insideValues[i] = plab;
									else {
										this.insideValues[i] += "\n" + plab;
									}
								}
							}

							// ------------------------------------------------
							if ((this.weightLabelType != 3 && (this.weightLabelType != 2 || !fit))
									|| (this.percentLabelType != 3 && (this.percentLabelType != 2 || !fit)))
								this.outsideValues[i] = "";

							// Whenever a weight or percent label goes outside, outsideValues[i]
							// was set to "" just above, so the appends below never start from
							// null.
							if (this.sliceLabelType != 3 && (this.sliceLabelType != 2 || !fit)) {
								this.outsideValues[i] = slice;

							}
							if (this.weightLabelType != 3
									&& (this.weightLabelType != 2 || !fit)) {
								if (!this.outsideValues[i].equals(""))
									this.outsideValues[i] += "\n";
								this.outsideValues[i] += label;

							}
							if (this.percentLabelType != 3 && (this.percentLabelType != 2 || !fit)) {
								if (this.outsideValues[i].equals(""))
									this.outsideValues[i] = plab;
								else
									this.outsideValues[i] += "\n" + plab;
							}
							// //////////////////End of Labels/////////////////
						}
						// In percent mode this sums percent values rather than raw weights.
						weightSum += DoubleData.valueOf(this.weightString[i]);
						angle1 = angle2;
						i++;
					}

				}
			}
			/*
			 * take care of the scenario on the bottom where the other needs to
			 * be placed
			 */
			if (this.makeOther[gg]) {
				this.idValues[this.otherIndex[gg]] = this.otherLabel;
				// When the counterclockwise branch reserved i + 1 for "other", the last slice was
				// written at i and i now equals that slot, so it is stepped over here.
				if (i == this.otherIndex[gg])
					i++;
				this.formattedIds[this.otherIndex[gg]] = this.idValues[this.otherIndex[gg]];
				// Outside mode 1, the weight of the row last set on data is taken off the sum.
				if (this.otherMode != 1)
					weightSum = weightSum
							- DoubleData.valueOf(this.data
									.getString(this.weightVariable));
				// The weight of "other" is what the shown slices leave of the group total, e.g.
				// 200 - 170 = 30.
				double weight = this.groupWeight[gg] - weightSum;
				// Unlike the other entries, which hold a slice's mid angle, this entry holds the
				// "other" slice's full angular size: otherVal 20 of groupWeight 200 gives 0.2 * 2
				// * PI.
				this.weightValues[this.otherIndex[gg] + 1] = (this.otherVal[gg] / this.groupWeight[gg])
						* Math.PI * 2;

				this.outsideColors[this.otherIndex[gg]] = this.sectorMapper
						.getMappedRGBColor(this.idValues[this.otherIndex[gg]]);
				// //////////Further Labeling//////////////
				String label;
				if (percent) {
					label = DoubleData.toString(weight);
					// Percent weights for "other" are cut to a whole number, e.g. 12.7 becomes
					// "12%".
					int j = (int) DoubleData.valueOf(label);
					this.weightString[this.otherIndex[gg]] = DoubleData
							.toString(j).trim();
					label = this.weightString[this.otherIndex[gg]] + "%";
				} else {
					this.weightString[this.otherIndex[gg]] = DoubleData
							.toString(weight).trim();

					Data d = (Data) (this.dataUser.getRectangularData());
					DataVariable dvar = (DataVariable) (d
							.GetVariableByIndex(this.weightVariable.indexIn));
					if (!this.formatSpecified || this.formatSetByChart) {
						dvar.SetFormat(calculateFormat(DoubleData
								.valueOf(this.weightString[this.otherIndex[gg]])));
					}
					label = this.dataUser.format(this.weightVariable,
							this.weightString[this.otherIndex[gg]]).trim();
					plab = pf
							.format(this.weightValues[this.otherIndex[gg] + 1]
									/ (Math.PI * 2));
				}

				this.insideValues[this.otherIndex[gg]] = "";
				if (fit) {
					if (this.sliceLabelType == 2) {
						this.insideValues[this.otherIndex[gg]] = this.otherLabel;
					}

					if (this.weightLabelType == 2) {

						if (!this.insideValues[this.otherIndex[gg]]
								.equals(""))
							this.insideValues[this.otherIndex[gg]] += "\n";

						this.insideValues[this.otherIndex[gg]] += label;
					}

					// plab is computed for "other" only when not in percent mode, so it is used
					// only then.
					if (!percent && this.percentLabelType == 2) {
						this.insideValues[this.otherIndex[gg]] += "\n" + plab;
					}
				}
				// ////////////////End of Labeling///////////////////////
				// ------------------------------------------------
				this.outsideValues[this.otherIndex[gg]] = "";

				if (this.sliceLabelType != 3 && (this.sliceLabelType != 2 || !fit)) {
					this.outsideValues[this.otherIndex[gg]] = this.otherLabel;

				}
				if (this.weightLabelType != 3
						&& (this.weightLabelType != 2 || !fit)) {
					if (!this.outsideValues[this.otherIndex[gg]].equals(""))
						this.outsideValues[this.otherIndex[gg]] += "\n";
					this.outsideValues[this.otherIndex[gg]] += label;

				}
				if (!percent
						&& this.percentLabelType != 3 && (this.percentLabelType != 2 || !fit)) {
					if (this.outsideValues[this.otherIndex[gg]].equals(""))
						this.outsideValues[this.otherIndex[gg]] = plab;
					else
						this.outsideValues[this.otherIndex[gg]] += "\n" + plab;
				}
			}
		}
		// weightSum is reset for every group, so this test sees only the last group. The display
		// list is ended before throwing.
		if (weightSum == 0 && num > 1) {
			ch.glEndList();
			String estr = ResourceLoader.getResourceString(this.applet
					.getResourceBundle(), "Visualization.missingColumn.ex.txt",
					"The values of an entire column are missing.");
			throw new VisualizationException(estr);
		}

	}

	/**
	 * Builds the detail slices. Rows are visited in detailIndex order, and only those above the
	 * threshold and not yet included are kept.
	 */
	private void computeValuesDetail(Channel ch) {
		int statistic = this.weightVariable.getStatistic();
		boolean percent;
		int i, curIndex, dv = 0, num = 0, maxChars, parentIndex;
		int rowCount;
		double angle2, angle1, weightSum = 0.0, threshold;
		percent = statistic == 4 || statistic == 6 || statistic == 8
				|| statistic == 10;
		rowCount = this.detailData.getRowCount();
		num = numValidDetail;
		this.weightDetailString = new String[num];

		this.detailIdValues = new String[num];
		this.detailParentIdValues = new String[num];
		this.detailFormattedIds = new String[num];
		/*
		 * this array contains the labels for the detail slices
		 */
		this.detailValues = new String[num];
		this.detailWeightValues = new double[num + 1];
		angle1 = angle2 = this.weightMapper.getMappedValue("0");
		this.detailWeightValues[0] = angle1;

		/* maximum number of characters for a slice label */
		maxChars = this.sectorLegendStyle.valueStyle.getMaxChars();
		DecimalFormat percentFormat = new DecimalFormat("##0.00");
		boolean fit = true;
		// Variables for Labeling
		String slice = null;

		String plab = null;
		NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
		pf.setMaximumFractionDigits(2);

		/*
		 * should only add detail slices if the overall slice size is greater
		 * than some threshold
		 */
		for (curIndex = 0, i = 0; curIndex < rowCount; curIndex++) {
			this.detailData.setRow(this.detailIndex[curIndex]);
			parentIndex = this.getDetailParentIndex(this.detailData
					.getString(this.sectorVariable));
			if (isNoneVariable(this.detailVariable)) {
				this.detailIdValues[i] = DoubleData.toString(curIndex);

			} else {
				// The detail threshold is a share of the whole pie, e.g. 0.04 * 500 = 20.
				threshold = this.detailThreshold * totalWeight;

				/*
				 * Do not add the slice if it falls below the threshold or if it
				 * has already been assigned to a parent
				 */
				if (DoubleData.valueOf(this.detailData
						.getString(this.detailWeightIndex)) >= threshold) {
					// Rows already assigned to a parent are skipped without using an entry.
					if (this.detailIncluded[this.detailIndex[curIndex]])
						continue;
					else {
						this.detailIdValues[i] = this.detailData
								.getString(this.detailVariable);
						this.detailParentIdValues[i] = this.detailData
								.getString(this.sectorVariable);
					}
				} else
					continue;
			}
			if (this.detailIdValues[i].equals(this.otherLabel)) {
			} else {
				this.detailFormattedIds[i] = this.dataUser.format(
						this.detailVariable, this.detailIdValues[i]);
			}
			if (this.detailFormattedIds[i] == null)
				this.detailFormattedIds[i] = this.detailIdValues[i];

			this.weightDetailString[i] = this.detailData.getString(
					this.detailWeightIndex).trim();

			String label = "";
			if (this.detailValueLabel.equals("BEST")) {
				if (percent) {
					double value = DoubleData
							.valueOf(this.weightDetailString[i]);
					// In percent mode the value label begins with a newline.
					if (this.detailValueLabel.equals("BEST"))
						label = label + "\n";
					label = label + percentFormat.format(value) + "%";
				} else {

					Data d = (Data) (this.dataUser.getRectangularData());

					DataVariable dvar = (DataVariable) (d
							.GetVariableByIndex(this.weightVariable.indexIn));
					if (!this.formatSpecified || this.formatSetByChart) {
						dvar.SetFormat(calculateFormat(DoubleData
								.valueOf(this.weightDetailString[i])));
					}
					label = this.dataUser.format(this.weightVariable,
							this.weightDetailString[i]).trim();
				}
			}

			// Detail entries hold each slice's size relative to the mapped zero, not a mid angle,
			// and angle2 grows here.
			this.detailWeightValues[i + 1] = this.weightMapper
					.getMappedValue(this.weightDetailString[i])
					- this.detailWeightValues[0];
			angle2 = angle2 + this.detailWeightValues[i + 1];

			this.detailValues[i] = null;
			// Details of the "other" parent get no label and do not advance dv, so detailValues
			// stays packed and indexed apart from i.
			if (!idValues[parentIndex].equals(this.otherLabel)) {
				// Detail slices of an invisible parent slice get no label
				if (this.invisible[parentIndex]) {
					// Details of an invisible parent use up an entry and a label slot but are left
					// out of weightSum.
					dv++;
					i++;
					continue;
				}
				// ////////////Labeling////////////////////////
				slice = this.detailFormattedIds[i].trim().substring(0,
						Math.min(maxChars,
								this.detailFormattedIds[i].trim().length()));

				plab = pf.format(this.detailWeightValues[i + 1]
						/ (Math.PI * 2));
				if (this.detailSliceLabel.equals("BEST")) {
					this.detailValues[dv] = slice;

					if (!this.detailValues[dv].equals(""))
						this.detailValues[dv] += "\n";

					this.detailValues[dv] += label;
				} else {
					this.detailValues[dv] = label;
				}
				if ((this.detailPercentLabel.equals("BEST"))) {
					if ((this.detailValues[dv] == null)
							|| this.detailValues[dv].equals(""))
						this.detailValues[dv] = plab;
					else {
						// A newline is added only when there is a value label to separate from.
						if (!label.equals(""))
							this.detailValues[dv] += "\n";
						this.detailValues[dv] += plab;
					}
				}
				dv++;
				// //////////////////end of labeling/////////////
			}
			weightSum += DoubleData.valueOf(this.weightDetailString[i]);
			// Stops once all num entries are filled, even if rows remain.
			if (++i == num)
				break;
		}
		if (weightSum == 0 && num > 1) {
			ch.glEndList();
			String estr = ResourceLoader.getResourceString(this.applet
					.getResourceBundle(), "Visualization.missingColumn.ex.txt",
					"The values of an entire column are missing.");
			throw new VisualizationException(estr);
		}

	}
}
