package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.Categorizer;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StatisticByCategory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;

public class BarOverlay extends Overlay {

	protected byte orientation = 0;

	protected DataRange xRange;
	protected DataRange colorRange;
	protected DataRange lineRange;
	protected DataRange lineColorRange;
	protected DataRange fillPatternRange;
	protected DataRange fillPatternColorRange;

	private boolean numericColor = true;
	private boolean numericLineColor = true;

	private Variable categoryVar;
	private NumericVectorVariable numericCategoryVar;
	private NumericVariable responseVar;
	private Variable groupVar;
	private Variable indexVar;
	private Variable colorVar;
	private Variable lineVar;
	private Variable lineColorVar;
	private Variable fillPatternVar;
	private Variable fillPatternColorVar;
	private NumericVectorVariable yUpperErrorVar;
	private NumericVectorVariable yLowerErrorVar;
	private NumericVectorVariable targetVar;

	private Variable rawGroupVar;						// unprocessed groupVar for label annotation

	private Variable categorySortVar;				// variable to conditionally sort one of the bar axes

	// Multi response variables
	private NumericVariable[] multiResponseVars = null;
	private String[] multiResponseLabels = null;
	private Variable categoryVar_sav;

	private int[] groupsPerCategory;

	private boolean subset;
	private int[] subsetObs;
	private int subsetObsCount;
	/**
	 * The value -1 means no statistic, so raw values are processed as they are.
	 */
	private int statistic = -1;
	private double[] positiveAccumulation = null;
	private double[] negativeAccumulation = null;
	/**
	 * The dependent range always includes this value.
	 */
	private double baseline = 0.0d;

	private boolean gradientColor = false; 

	private boolean discreteCategory = true;
	private boolean binCategory = false;

	/**
	 * Used only when binCategory is set. The default NaN would make the bin range NaN.
	 */
	private double binWidth = Double.NaN;

	private boolean group100 = false;
	private boolean positiveGroupOnly = false;
	
	private NumericVector percentWeight = null;

	// Flattens the multi response variables into one category, response and group column each
	private void preProcessVars() {
		// Flattened row i * n + j holds response i at category j. Example: 3 categories and 2
		// responses give 6 rows, and response 1 at category 2 lands in row 5. categoryVar must be
		// a StringVariable here.
		categoryVar_sav = categoryVar;
		int n = ((StringVariable)categoryVar).getValueCount();
		int nResp = multiResponseVars.length;
		int rows = n * nResp;
		String[] cat = new String[rows];
		double[] resp = new double[rows];
		String[] grp = new String[rows];
		StringVector probeInfoCat = new StringVector();
		StringVector probeInfoResp = new StringVector();

		for (int i = 0; i < nResp; i++) {
			String g = multiResponseVars[i].getLabel();
			int offset = i * n;
			String cLabel = categoryVar_sav.getLabel();
			String rLabel = g;
			for (int j = 0; j < n; j++) {
				try {
					cat[offset + j] = ((StringVariable)categoryVar).value.getValue(j);
				} catch (MissingValueException e) {
					// A missing category is kept as a null entry so every row stays aligned with
					// its response and group.
					cat[offset + j] = null;
				}
				try {
					resp[offset + j] = (multiResponseVars[i].value.getValue(j));
				} catch (MissingValueException e) {
					resp[offset + j] = Double.NaN;
				}
				grp[offset + j] = g;
				probeInfoCat.addValue(cLabel + " = " + (String)(cat[offset + j]));
				probeInfoResp.addValue(rLabel + " = " + Double.toString(resp[offset + j]));
			}
		}

		categoryVar = new StringVectorVariable();
		((StringVectorVariable)categoryVar).connectFrom(cat);
		((StringVectorVariable)categoryVar).setBlankMissing(false);
		categoryVar.setLabel(categoryVar_sav.getLabel());
		((StringVectorVariable)categoryVar).setBlankMissing(false);

		responseVar = new NumericVectorVariable();
		((NumericVectorVariable)responseVar).connectFrom(resp);
		
		// multiResponseLabels must hold at least one entry, since element 0 is read before the
		// loop.
		String label = multiResponseLabels[0];
		for (int i = 1; i < multiResponseLabels.length; i++) {
			label = label + " / " + multiResponseLabels[i];
		}
		responseVar.setLabel(label);

		groupVar = new StringVectorVariable();
		((StringVectorVariable)groupVar).connectFrom(grp);
		groupVar.setLabel("Group");

		rawGroupVar = new StringVectorVariable();
		((StringVectorVariable)rawGroupVar).connectFrom(grp);

		// If color vars are set fill in & set flags so related range handling behaves properly 
                colorVar = groupVar;
                lineColorVar = groupVar;
                lineVar = groupVar;
                fillPatternVar = groupVar;
                fillPatternColorVar = groupVar;

		// The group column holds strings, so the color ranges have to be built as discrete ranges
		// from unique values.
		numericColor = false;
		numericLineColor = false;

	}

	private void postProcessVars() {
		// This must only run after preProcessVars, since categoryVar_sav is set there. The style
		// vars are cleared, not put back to their earlier values.
		categoryVar = categoryVar_sav;
		groupVar = null;
		rawGroupVar = null;

		// clear the color vars that were filled in from the group var
		colorVar = null;
		lineColorVar = null;
		lineVar = null;
		fillPatternVar = null;
		fillPatternColorVar = null;
	}

	public void resetVars() {
		categoryVar = null;
		groupVar = null;
		indexVar = null;
		rawGroupVar = null;
		colorVar = null;
                lineColorVar = null;
                lineVar = null;
                fillPatternVar = null;
                fillPatternColorVar = null;

	}

	protected void updateColorRange() {
		DataRange newRange = null,
				  oldRange = colorRange;

		if (colorVar != null) {
			// Numeric color counts every value, while discrete color counts only the unique
			// values.
			int num = numericColor ? colorVar.getValueCount() : colorVar.getUniqueValueCount();

			if (num > 0) {
				if (numericColor) {
					newRange = getUnionAllColorRange();
					setFormat(newRange, 6);

				} else {
					// make a DiscreteRange
					Object[] vals = new Object[num];
					for (int i = 0; i < num; ++i) {
						try {
							vals[i] = ((StringVectorVariable)colorVar).uniqueValue.getValue(i);
						} catch (Exception mve) {
							// A unique value that cannot be read becomes an empty entry, so the
							// range keeps its size.
							vals[i] = "";
						}
					}
					newRange = new DiscreteRange(vals);
				}
				newRange.setLabel(colorVar.getLabel());
			} else if (colorVar != null && numericColor) {
				newRange = getUnionAllColorRange();
                                setFormat(newRange, 6); 
			} else {
				newRange = null;
			}
		}

		colorRange = newRange;

		byte dim = 4;
		RangeChangedEvent rce = null;

		// Event code 1 means the range was added, 2 that it was removed and 3 that it was
		// replaced.
		if (oldRange == null && newRange != null) {
			rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);

		} else if (oldRange != null && newRange == null) {
			rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);

		} else if (oldRange != newRange) {
			rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
		}

		if (rce != null) {
			rcList.rangeChanged(rce);
		}
	}

	
	/**
	 * Update the Line range. This method also fires any range change events
	 */
	protected void updateLineRange() {
		DataRange newRange = null,
				  oldRange = lineRange;
		if (lineVar != null) {
			int num = lineVar.getUniqueValueCount();

			if (num > 0) {
				// lineVar must be a StringVariable for this cast.
				newRange = makeDiscreteRange((StringVariable)lineVar, num);
				newRange.setLabel(lineVar.getLabel());
			} else {
				newRange = null;
			}
		}

		lineRange = newRange;

		fireRangeEvent((byte) 15, oldRange, newRange);
	}

	/**
	 * Update the Line Color range. This method also fires any range change events
	 */
	protected void updateLineColorRange() {
		DataRange newRange = null,
				  oldRange = lineColorRange;

		if (lineColorVar != null) {
			int num = numericLineColor ? lineColorVar.getValueCount() : lineColorVar.getUniqueValueCount();

			if (num > 0) {
				if (numericLineColor) {
					newRange = getUnionAllColorRange();
					setFormat(newRange, 46);

				} else {
					newRange = makeDiscreteRange((StringVariable)lineColorVar, num);
				}
				newRange.setLabel(lineColorVar.getLabel());
			} else if (lineColorVar != null && numericLineColor) {
				newRange = getUnionAllColorRange();
				setFormat(newRange, 46);
			} else {
				newRange = null;
			}
		}

		lineColorRange = newRange;

		fireRangeEvent((byte) 17, oldRange, newRange);
	}


	/**
	 * Update the Fill Pattern range. This method also fires any range change events
	 */
	protected void updateFillPatternRange() {
		DataRange newRange = null,
				  oldRange = fillPatternRange;

		if (fillPatternVar != null) {
			int num = fillPatternVar.getUniqueValueCount();

			if (num > 0) {
				newRange = makeDiscreteRange((StringVariable)fillPatternVar, num);
				newRange.setLabel(fillPatternVar.getLabel());
			} else {
				newRange = null;
			}
		}

		fillPatternRange = newRange;

		fireRangeEvent((byte) 21, oldRange, newRange);
	}

	/**
	 * Update the Fill Pattern Color range. This method also fires any range change events
	 */
	protected void updateFillPatternColorRange() {
		DataRange newRange = null,
				  oldRange = fillPatternColorRange;

		if (fillPatternColorVar != null) {
			int num = fillPatternColorVar.getUniqueValueCount();

			if (num > 0) {
				newRange = makeDiscreteRange((StringVariable)fillPatternColorVar, num);
				newRange.setLabel(fillPatternColorVar.getLabel());
			} else {
				newRange = null;
			}
		}

		fillPatternColorRange = newRange;

		fireRangeEvent((byte) 22, oldRange, newRange);
	}


	protected DataRange getIndRange() {
		DataRange range = null;
		// Only a non-discrete numeric category gets a continuous range. Any other category goes
		// down the discrete path, which casts it to StringVariable.
		if (!discreteCategory && categoryVar instanceof NumericVariable) {	// numeric continuous range
			// Orientation 0 puts the category on the x axis, so the x union-all flag decides
			// whether to subset.
			boolean subset = (orientation == 0) ? !xUnionAllPages : !yUnionAllPages;
				
			if (binCategory) {
				// The range is widened by half a bin on each side. Example: data from 10 to 50
				// with binWidth 10 gives 5 to 55.
				double min = ((NumericVariable)categoryVar).getMin() - binWidth / 2.0;
				double max = ((NumericVariable)categoryVar).getMax() + binWidth / 2.0;
				range = new ContinuousRange(min, max);
			} else {
				range = makeContinuousRange((NumericVariable)categoryVar, (short) 1, subset);
			}
			
			range.setLabel(categoryVar.getLabel());

		} else if (categoryVar != null) {
		
			// A sort order returns early and builds the range from the sort var instead.
			if (getOrder() != 0)
				return getIndRangeByCategorySortVar();
		
			int num = categoryVar.getUniqueValueCount();
			if (num > 0) {
				boolean subset = (orientation == 0) ? !xUnionAllPages : !yUnionAllPages;
				
				if (numericCategoryVar == null)
					range = makeDiscreteRange((StringVariable)categoryVar, num, (short) 1, subset);
				else
					range = makeOrdinalRange((StringVariable)categoryVar, num, numericCategoryVar, (short) 1, subset);

				range.setLabel(categoryVar.getLabel());

			} else {
				range = null;
			}
		}
		return range;
	}

	private DataRange getIndRangeByCategorySortVar() {
		// category labels sorted by (summed) sort var
	
		// if this is a group chart, we need to get the "summed" sort column,
		// so retrieve it via a categorySummingProcessor
		StringVariable cat = new StringVariable();
		NumericVariable numCat = new NumericVariable();
		VariableProcessor vp = new VariableProcessor();
		if (subset)
			vp.setSubsetByObservation(subsetObs, subsetObsCount);
	
		// This changes the unique-value sort of categoryVar itself, and the change stays after
		// this call.
		categoryVar.setUniqueValueSort(0);
		if (statistic != -1) {
			vp.addGroupVariable(categoryVar);
			if (numericCategoryVar != null)
				vp.addGroupVariable(numericCategoryVar);
			if (groupVar != null) {			// keep group var -- logically associated with the sort categorySortVar network
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(rawGroupVar);
			}
			vp.addVariable(categorySortVar, statistic);
		} else {
			vp.addVariable(categoryVar);
			if (numericCategoryVar != null)
				vp.addVariable(numericCategoryVar);
			if (groupVar != null) {			// keep group var -- logically associated with the sort categorySortVar network
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(categoryVar);
				if (numericCategoryVar != null)
					vp.addGroupVariable(numericCategoryVar);
				vp.addGroupVariable(rawGroupVar);
			}
			vp.addVariable(categorySortVar);
		}
		addCRDWhereClause(vp);
	
		if (groupVar == null) {
			// Order 6 selects sort code 1, and every other order selects 2.
			vp.setSort(categorySortVar, (getOrder() == 6 ? 1 : 2));
			cat.connectFrom((StringVariable)categoryVar);
			if (numericCategoryVar != null)
				numCat.connectFrom(numericCategoryVar);
		} else {
		
			// Create a categorySumming processor
			StringVariable cat2 = new StringVariable();
			cat2.connectFrom((StringVariable)categoryVar);
			NumericVariable numCat2 = null;
			if (numericCategoryVar != null) {
				numCat2 = new NumericVariable();
				numCat2.connectFrom(numericCategoryVar);
			}
			NumericVariable sort2 = new NumericVariable();
			sort2.connectFrom((NumericVariable)categorySortVar);
		
			// create a separate variable processor to sum the sort var by category,
        	// so categorySortVar will be an independent NumericVariable.
			VariableProcessor categorySummingProcessor = new VariableProcessor();
        	if (subset)
        		categorySummingProcessor.setSubsetByObservation(subsetObs, subsetObsCount);
   	    	categorySummingProcessor.addGroupVariable(cat2);
   	    	if (numericCategoryVar != null)
   	    		categorySummingProcessor.addGroupVariable(numCat2);
   	    	categorySummingProcessor.addVariable(sort2);
   	    	categorySummingProcessor.setSort(sort2, (getOrder() == 6 ? 1 : 2));
		
       	    cat.connectFrom(cat2);
	    	if (numericCategoryVar != null)
	    		numCat.connectFrom(numCat2);
		}
	
		DataRange range = null;
		int num = cat.getUniqueValueCount();
		if (num > 0) {
			boolean subset = (orientation == 0) ? !xUnionAllPages : !yUnionAllPages;

			if (numericCategoryVar == null)
				range = makeDiscreteRange(cat, num, (short) 1, subset);
			else
				range = makeOrdinalRange(cat, num, numCat, (short) 1, subset);

			range.setLabel(categoryVar.getLabel());

		}
	
		// Returns null when no categories remain.
		return range;
	}

	protected DataRange getDepRange() {
		DataRange range = null;
		if (responseVar != null) {
			int num = responseVar.getValueCount();
			if (num > 0) {
				boolean unionAll = (orientation == 0) ? yUnionAllPages : xUnionAllPages;
				
				// A 100 percent chart always takes the per-page path, because its fractions are
				// computed from the bar totals.
				if (!unionAll || group100) {
					range = getSubsettedDepRange();
				} else {

					range = isMultiResponse() ? getMultiResponseRange() : getUnionAllDepRange();

				}
			} else {
				range = null;
			}
		}
		return range;
	}

	protected DataRange getSubsettedDepRange() {
		DataRange range = null;
		double baseLine = baseline;
		double min = baseLine;
		double max = baseLine;

		VariableProcessor vp = new VariableProcessor();

		// Flattened multi-response rows number n times the response count, so the subset
		// observations and where clause are applied only to single-response data.
		if (subset && !isMultiResponse())
			vp.setSubsetByObservation(subsetObs, subsetObsCount);

		if (statistic != -1) {

			vp.addGroupVariable(categoryVar);
			if (groupVar != null) {
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(rawGroupVar);
			}
			if (gradientColor) {
				if (colorVar != null)
					vp.addVariable(colorVar, statistic);
				if (lineColorVar != null)
					vp.addVariable(lineColorVar, statistic);
				if (lineVar != null)
					vp.addVariable(lineVar, statistic);
			}
			vp.addVariable(responseVar, statistic);
			if (yLowerErrorVar != null)
				vp.addVariable(yLowerErrorVar, statistic);
			if (yUpperErrorVar != null)
				vp.addVariable(yUpperErrorVar, statistic);
			if (targetVar != null)
				vp.addVariable(targetVar, statistic);

		} else {
			// no statistic needed, but still need the where clause

			vp.addVariable(categoryVar);

			if (groupVar != null) {
				vp.addVariable(groupVar);
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(categoryVar);
				vp.addGroupVariable(rawGroupVar);
			}

			vp.addVariable(responseVar);
			if (yLowerErrorVar != null)
				vp.addVariable(yLowerErrorVar);
			if (yUpperErrorVar != null)
				vp.addVariable(yUpperErrorVar);
			if (targetVar != null)
				vp.addVariable(targetVar);

		}

		if (!isMultiResponse())
			addCRDWhereClause(vp);

		// if groupVar is present, then the data var is actually
		// the "sum/result" of groups that need to be summed before
		// computing a min/max

		if (groupVar == null) {
			min = responseVar.getMin();
			max = responseVar.getMax();
			if (targetVar != null) {
				min = Math.min(min, targetVar.getMin());
				max = Math.max(max, targetVar.getMax());
			}
		} else {	// accumulated min/max

			// The accumulator is built only for 100 percent charts or group display 1.
			BidirectionalAccumulatorByCategory accumEnd = null;
			// for 100 percent chart, we need a (sum) by categories accumulator to get the group sums
			// for weighting the response, mainly for min/max range computation.
			if (group100 || getGroupDisplay() == 1) {

				accumEnd = new BidirectionalAccumulatorByCategory();
				if (discreteCategory)
					accumEnd.category.connectFrom(((StringVariable)categoryVar).category);
				else
					accumEnd.category.connectFrom(((NumericVariable)categoryVar).category);
				accumEnd.input.connectFrom(responseVar.value);
				accumEnd.setPostAccumulate(false);
				
				// get the sums (from the accumulation processor) for this bar
				positiveAccumulation = accumEnd.getAcccumAccumulationInfo().getPositiveTotalsByCategory();
				negativeAccumulation = accumEnd.getAcccumAccumulationInfo().getNegativeTotalsByCategory();

				// compute group in-bar weight (to be applied to each group data point) for sum to 100 (normalize)
				percentWeight = new NumericVector();
				int idx = 0;
				// idx walks responseVar in category-major order, groupsPerCategory[i] rows per
				// category, so groupsPerCategory must hold one count per unique category in that
				// same order. Example: category totals of +30 and -10 give each of its points the
				// weight 1/40, so a value of 15 becomes 0.375.
				for (int i = 0; i < categoryVar.getUniqueValueCount(); i++) {
					for (int j = 0; j < groupsPerCategory[i]; j++) {
						if (positiveGroupOnly) {
							try {
								double v = responseVar.value.getValue(idx++);
								// With positiveGroupOnly, non-positive values and categories with
								// a zero positive total get NaN instead of a weight, so there is
								// never a division by zero. Example: a positive total of 30 gives
								// the weight 1/30.
								if ( v <= 0 || positiveAccumulation[i] == 0)
									percentWeight.addValue(Double.NaN);
								else
									percentWeight.addValue( 1.0d / positiveAccumulation[i]);
							} catch (MissingValueException e) {
								percentWeight.addValue(Double.NaN);
							}
						} else if (positiveAccumulation[i] > 0 || negativeAccumulation[i] < 0)
							percentWeight.addValue( 1.0d / (positiveAccumulation[i] + Math.abs(negativeAccumulation[i])));
						else
							percentWeight.addValue(Double.NaN);
					}
				}
			}

			if (getGroupDisplay() == 0) {

				if (group100) {
				
					max = 0;
					min = 0;
					for (int i = 0; i < responseVar.getValueCount(); i++) {
						try {
							double v = responseVar.value.getValue(i);
							max = Math.max(max, v * percentWeight.getValue(i));
							min = Math.min(min, v * percentWeight.getValue(i));	
						} catch(MissingValueException m) {
							// missing values are skipped
						}
					}
				
				} else {

					// Statistic 6 is taken for each category and group cell, and min and max are
					// then taken over those cells.
					StatisticByCategory stat = new StatisticByCategory();
					stat.setStatistic(6);
					Categorizer cat = new Categorizer();
					cat.addVariable(categoryVar);
					cat.addVariable(groupVar);

					stat.category.connectFrom(cat.category);
					stat.input.connectFrom(responseVar.value);

					min = stat.getMin();
					max = stat.getMax();
					if (targetVar != null) {

						StatisticByCategory stat1 = new StatisticByCategory();
						stat1.setStatistic(6);
						stat1.category.connectFrom(cat.category);
						stat1.input.connectFrom(targetVar.value);

						min = Math.min(min, stat1.getMin());
						max = Math.max(max, stat1.getMax());
					}
				}
				
				// no accumulation kept for this display
				positiveAccumulation = null;
				negativeAccumulation = null;

			} else {
				
				// The min and max come from the accumulated bar ends rather than from single
				// values.
				double[] minMax = accumEnd.getAccumulation();
				min = minMax[0];
				max = minMax[1];
				
				// for 100 group data, we need to find min & max weight (fraction) of y-axis for the group data points
				if (group100) {
					max = 0;
					min = 0;
					// Each bar is scaled to its own total, so min and max are fractions. Example:
					// totals of +30 and -10 give max 0.75 and min -0.25. Categories whose total is
					// not above zero are skipped.
					for (int i = 0; i < positiveAccumulation.length; i++) {
						double total = positiveGroupOnly ? 
								positiveAccumulation[i] : 
									positiveAccumulation[i] + Math.abs(negativeAccumulation[i]);
						if (total > 0) {
							max = Math.max(max, positiveAccumulation[i] / total);
							
							// Without negative groups the lower end of the fraction range stays at
							// zero.
							min = positiveGroupOnly ? 0.0 : Math.min(min, negativeAccumulation[i] / total);
						}
					}
				}
			}
		}

		// the range always includes the baseline; with no data the range is empty
		if (responseVar.getValueCount() == 0) {

			range = new ContinuousRange(Double.MAX_VALUE, -Double.MAX_VALUE);

		} else {
			// The baseline is always inside the range. Example: baseline 0 and data from 5 to 20
			// give 0 to 20.
			range = new ContinuousRange(Math.min(baseLine, min), Math.max(baseLine, max));

		}

		range.setLabel(responseVar.getLabel());
		return range;
	}


}
