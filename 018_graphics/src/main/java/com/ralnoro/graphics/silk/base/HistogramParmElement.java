/*
 * Draws a histogram-style chart where each bar's height is a response variable's value rather than
 * a frequency. Unless fixed bin edges are supplied, each non-missing observation of the X
 * variable, and in bivariate mode the Y variable, becomes its own bin. A build runs
 * buildUniVariateBins or buildBiVariateBins, which call createBins (using getBinMeta for the bin
 * width) and then getBinIndex for each observation. Each bin or cell stores its response value and
 * observation index, with separate slots for missing categories. Tooltips, selection maps,
 * preferred ranges and ticks all read these stored arrays and the bin start, end and width fields.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.sort.SortContextFactory;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramElementInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.text.SASFormat;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Works on the inherited filter, infoFilter, roles, bin maps and bin start, end and width fields,
 * and overrides the parent's hooks so that bar heights come from the response variable.
 */
public class HistogramParmElement extends AbstractHistogramElement {

	protected GlobalDefaults globalDefaults = new GlobalDefaults();

	/**
	 * Role whose variable supplies each bin's height; the constructor registers it as a build
	 * role.
	 */
	protected SILKNumber responseRole = null;

	/**
	 * Holds the extra variables listed by getAdditionalTipText; the constructor registers it but
	 * does not add it as a build role.
	 */
	protected SILKNumber tipRole = null;

	// property ids supported by this element
	protected final static int[] supportedHistProps = new int[] {
			HistogramPropertyInterface.OUTLINE_ON, HistogramPropertyInterface.MISSING_BIN_ON, HistogramPropertyInterface.GRADIENT_ON, HistogramPropertyInterface.GRADIENT_ENABLED, HistogramPropertyInterface.X_BIN_NAMES, HistogramPropertyInterface.FIXED_X_BINS, HistogramPropertyInterface.FIXED_Y_BINS, HistogramPropertyInterface.BIN_AXIS, HistogramPropertyInterface.END_LABELS, HistogramPropertyInterface.SUPPORTS_N_BINS, HistogramPropertyInterface.SUPPORTS_VALUES_TYPES, HistogramPropertyInterface.X_VALUES_TYPES, HistogramPropertyInterface.Y_VALUES_TYPES,
			HistogramPropertyInterface.SHOW_COLOR_RAMP_SELECTOR, HistogramPropertyInterface.SHOW_STYLE_ELEMENT_SELECTOR, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS };

	/**
	 * X values type: createBins handles LEFTPOINTS and RIGHTPOINTS and treats any other value as
	 * midpoints; setXValuesType only stores one of the three constants.
	 */
	protected int xValues = 0; // midpoints <-> left, right

	protected int yValues = 0; // midpoints <-> left, right

	/*
	 * Observation indices per bin
	 */
	// two-dimensional case
	protected int[][] bivariateBinIndex = (int[][]) null;

	// one-dimensional case
	protected int[] univariateBinIndex = null;

	// handles NaN and missing values
	protected int missingIndex = -1;

	/**
	 * Observation whose X is missing, one slot per Y bin, with -1 meaning none; it pairs with
	 * missingXBinValues.
	 */
	protected int[] missingXValuesIndex = null;

	/**
	 * Observation whose Y is missing, one slot per X bin, with -1 meaning none; it pairs with
	 * missingYBinValues.
	 */
	protected int[] missingYValuesIndex = null;

	/**
	 * Maps an observation index to its data-derived X bin. createBins rebuilds it, and getBinIndex
	 * reads it when no fixed bin names exist. Observations with a NaN X get no entry.
	 */
	protected LinkedHashMap xBinIndices = new LinkedHashMap();

	protected LinkedHashMap yBinIndices = new LinkedHashMap();

	/**
	 * Largest observation count for which X bins are built from data. Each non-missing observation
	 * becomes a bin, so this also caps the bin count. setLimit can replace it.
	 */
	protected int MAX_NUM_X_BINS = globalDefaults.maxHistogramParmBins;

	protected int MAX_NUM_Y_BINS = globalDefaults.maxHistogramParmBins;

	/**
	 * Bin counts start at zero until a build runs.
	 */
	public HistogramParmElement() {
		super();
		rampName = "ThreeColorRamp";

		// no bins default case
		numberOfBins_X = 0;
		numberOfBins_Y = 0;

		// X role
		xRole = role.getRoleObject("ROLE_X");
		// X, Y and Response are added as build roles; Tip is registered further down without being
		// added.
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, 1);
		addBuildRole(xRole);

		// Y role
		yRole = role.getRoleObject("ROLE_Y");
		roles.newRole(yRole, "Y", 1);
		roles.setRoleType(yRole, 1);
		addBuildRole(yRole);

		// response role
		responseRole = role.getRoleObject("ROLE_RESPONSE");
		roles.newRole(responseRole, "Response", 1);
		roles.setRoleType(responseRole, 1);
		addBuildRole(responseRole);

		// tip role
		tipRole = role.getRoleObject("ROLE_TIP");
		roles.newRole(tipRole, "Tip", 100);
		roles.setRoleType(tipRole, 0);

		// properties
		setSupportedProperties(supportedHistProps);
		userSetProperties.appendProperties(supportedHistProps);

		addChartTabInfo("com.ralnoro.graphics.silk.ui.HistElementPanel", ResourceLoader.getResourceString(resourceBundle, "HistogramParmElement.HistogramParm.txt", "HistogramParm"));
	}

	@Override
	public void roleChanged(RoleEvent e) {
		super.roleChanged(e);
	}

	/**
	 * A missing data range is accepted as valid; otherwise the parent's check decides.
	 */
	protected boolean verifyBinExtents(double binStart, double binEnd, ContinuousRange dataRange, double[] binNames) {
		if (dataRange == null) {
			return true;
		}
		return super.verifyBinExtents(binStart, binEnd, dataRange, binNames);
	}

	/**
	 * Reports no change for dimension 1, and none for dimension 2 when bivariate; only other cases
	 * reach the parent's test.
	 */
	protected boolean hasRangeChanged(byte dim) {
		if (1 == dim || (bivariate && 2 == dim)) {
			return false;
		}
		return super.hasRangeChanged(dim);
	}
	
	@Override
	protected boolean buildBiVariateBins() {

		// Returns false and leaves the previous bins untouched unless there are observations and
		// all three role variables resolve in the filter.
		if ((filter == null) || (filter.getNumberObservations(-1) < 1))
			return false;

		Object xVar = roles.getVariable(xRole, 0);
		Object yVar = roles.getVariable(yRole, 0);
		Object responseVar = roles.getVariable(responseRole, 0);
		if ((xVar == null) || (yVar == null) || (responseVar == null)) {
			return false;
		}

		int xVarIndex = filter.getVariableIndex(xVar);
		int yVarIndex = filter.getVariableIndex(yVar);
		int responseVarIndex = filter.getVariableIndex(responseVar);
		if ((xVarIndex < 0) || (yVarIndex < 0) || (responseVarIndex < 0)) {
			return false;
		}

		// Every non-missing observation becomes a bin, so a variable whose observation count is
		// over its cap is refused.
		if ((filter.getNumberObservations(xVarIndex) > MAX_NUM_X_BINS) || (filter.getNumberObservations(yVarIndex) > MAX_NUM_Y_BINS)) {
			return false;
		}
	
		// sort ascending
		SortContext xSortContext = SortContextFactory.getSortContext(filter, xVar.toString(), 1);
		SortContext ySortContext = SortContextFactory.getSortContext(filter, yVar.toString(), 1);

		// createBins writes start, end and width into temp. The same array is reused for Y after
		// the X values have been copied out.
		double[] temp = new double[3];
		xBins = createBins(xVar, xValues, xBins, xBinIndices, xBinNames, xSortContext, temp);
		xBinStart = temp[0];
		xBinEnd = temp[1];
		xBinWidth = temp[2];
		numberOfBins_X = xBins.size();

		yBins = createBins(yVar, yValues, yBins, yBinIndices, yBinNames, ySortContext, temp);
		yBinStart = temp[0];
		yBinEnd = temp[1];
		yBinWidth = temp[2];
		numberOfBins_Y = yBins.size();

		// bin values need to be retrieved from original data 
		missingValues = 0.0;
		missingIndex = -1;
		missingXBinValues = new double[numberOfBins_Y];
		missingXValuesIndex = new int[numberOfBins_Y];
		Arrays.fill(missingXValuesIndex, -1);
		missingYBinValues = new double[numberOfBins_X];
		missingYValuesIndex = new int[numberOfBins_X];
		Arrays.fill(missingYValuesIndex, -1);

		// Cells start at -1 so getObsIndex and the tooltip code can tell an empty cell from
		// observation 0.
		bivariateBinValues = new double[numberOfBins_X][numberOfBins_Y];
		bivariateBinIndex = new int[numberOfBins_X][numberOfBins_Y];
		for (int k = 0; k < numberOfBins_X; k++)
			Arrays.fill(bivariateBinIndex[k], -1);

		// Each observation writes its response into one slot, chosen by which coordinates are
		// missing (-3). An out-of-range code (-1 or -2) on either axis drops the observation. A
		// later observation landing in the same slot overwrites the earlier one.
		for (int i = 0; i < filter.getNumberObservations(-1); i++) {

			double xValue = filter.getNumericValue(xVarIndex, i);
			int xBin = getBinIndex(xBins, xBinIndices, xBinNames, xBinStart, xBinEnd, xValue, i);

			double yValue = filter.getNumericValue(yVarIndex, i);
			int yBin = getBinIndex(yBins, yBinIndices, yBinNames, yBinStart, yBinEnd, yValue, i);

			double binValue = filter.getNumericValue(responseVarIndex, i);
			if ((-3 == xBin) && (-3 == yBin)) {
				missingValues = binValue;
				missingIndex = i;
			}
			else if ((-3 == xBin) && (yBin >= 0)) {
				missingXBinValues[yBin] = binValue;
				missingXValuesIndex[yBin] = i;
			}
			else if ((-3 == yBin) && (xBin >= 0)) {
				missingYBinValues[xBin] = binValue;
				missingYValuesIndex[xBin] = i;
			}
			else if (xBin >= 0 && yBin >= 0) {
			bivariateBinValues[xBin][yBin] = binValue;
			bivariateBinIndex[xBin][yBin] = i;
		}
		}

		return true;
	}

	// response versus values in a single column in a dataset
	protected boolean buildUniVariateBins() {

		if ((filter == null) || (filter.getNumberObservations(-1) < 1))
			return false;

		Object xVar = roles.getVariable(xRole, 0);
		if (xVar == null) {
			return false;
		}
		int xVarIndex = filter.getVariableIndex(xVar);
		if (xVarIndex < 0) {
			return false;
		}
		
		Object responseVar = roles.getVariable(responseRole, 0);
		int responseVarIndex = filter.getVariableIndex(responseVar);
		if ((responseVar == null) || (responseVarIndex < 0)) {
			return false;
		}
		
		if (filter.getNumberObservations(xVarIndex) > MAX_NUM_X_BINS) {
			return false;
		}
		
		// sort ascending
		SortContext xSortContext = SortContextFactory
				.getSortContext(filter,
						xVar.toString(),
						1);

		double[] temp = new double[3];
		xBins = createBins(xVar, xValues, xBins, xBinIndices, xBinNames, xSortContext, temp);
		xBinStart = temp[0];
		xBinEnd = temp[1];
		xBinWidth = temp[2];
		numberOfBins_X = xBins.size();

		// Arrays are sized to the bin count and refilled on each build.
		univariateBinValues = new double[numberOfBins_X];
		univariateBinIndex = new int[numberOfBins_X];
		missingValues = 0.0;
		missingIndex = -1;
		
		for (int i = 0; i < filter.getNumberObservations(-1); i++) {
			
			double xValue = filter.getNumericValue(xVarIndex, i);
			double binValue = filter.getNumericValue(responseVarIndex, i);

			if (Double.isNaN(xValue)) { // NaN & missing value
				missingValues = binValue;
				missingIndex = i;
			}
			else {
				int xBin = getBinIndex(xBins, xBinIndices, xBinNames, xBinStart, xBinEnd, xValue, i);
				// A negative code from getBinIndex finds no bin in the map, so the observation is
				// skipped.
				Bin bin = (Bin) xBins.get(new Integer(xBin));
				if ( bin != null ) {
					bin.setCount(binValue);	// response value used as bin value
					univariateBinValues[xBin] = binValue;
					univariateBinIndex[xBin] = i;
				}
			}
		}

		return true;
	}

	/**
	 * Reuses the bin map (or makes one when it is null) and clears binIndices. Fixed binNames give
	 * one bin per adjacent pair of edges, so n names make n-1 bins, and the width is NaN.
	 * Otherwise each non-NaN observation, in sorted order, gets a bin of the computed width placed
	 * by the values type. Returns null if the variable can't be found.
	 */
	protected LinkedHashMap createBins(Object var, int valuesType, LinkedHashMap bins, LinkedHashMap binIndices, double[] binNames, SortContext sortContext, double[] metaData) {

		if ((var == null) || (filter == null)) {
			return null;
		}
		int varIndex = filter.getVariableIndex(var);
		if (varIndex < 0) {	
			return null;
		}

		if (bins == null) {
			bins = new LinkedHashMap();
		}
		else {
			bins.clear();
		}
		binIndices.clear();
		
		// figure out bin min, max, and width
		if (binNames != null) {
			metaData[0] = binNames[0];
			metaData[1] = binNames[binNames.length - 1];
			metaData[2] = Double.NaN;
		}
		else {
			// getBinMeta fills the same array it is passed, so the caller's temp receives the
			// results. The outer edges are then widened: values 1, 3, 4, 8 give width 1; midpoints
			// make start 0.5 and end 8.5, leftpoints make end 9, and rightpoints make start 0.
			metaData = getBinMeta(var, valuesType, sortContext, metaData);
			switch (valuesType) {
			case HistogramElementInterface.LEFTPOINTS: // leftpoints
				metaData[1] = metaData[1] + metaData[2];
				break;
			case HistogramElementInterface.RIGHTPOINTS: // rightpoints
				metaData[0] = metaData[0] - metaData[2];
				break;
			default:
				metaData[0] = metaData[0] - metaData[2] / 2;
				metaData[1] = metaData[1] + metaData[2] / 2;
				break;
			}
		}
		
		if (binNames != null) {
			// create bins from user-provided binNames
			for (int i = 0; i < binNames.length - 1; i++) {
				Bin bin = new Bin();
				bin.setIndex(i);
				bin.setCount(0);
				bin.setMin(binNames[i]);
				bin.setMax(binNames[i + 1]);
				bins.put(new Integer(i), bin);
			}
		}
		else {	
			int binIndex = 0;
			// create bins from data	
			for (int i = 0; i < filter.getNumberObservations(-1); i++) {
				double value = filter.getNumericValue(varIndex, i, sortContext);
				if (!Double.isNaN(value)) {
					Bin bin = new Bin();
					bin.setIndex(binIndex);
					bin.setCount(0);
					switch (valuesType) {
					case HistogramElementInterface.LEFTPOINTS: // leftpoints
						bin.setMin(value);
						bin.setMax(value + metaData[2]);
						break;
					case HistogramElementInterface.RIGHTPOINTS: // rightpoints
						bin.setMin(value - metaData[2]);
						bin.setMax(value);
						break;
					default:
						bin.setMin(value - metaData[2] / 2);
						bin.setMax(value + metaData[2] / 2);
						break;
				}
				bins.put(new Integer(binIndex), bin);

					// Keys the bin by the index the sort context maps sorted position i to, so
					// getBinIndex can look it up from the observation index.
					int si = sortContext.getSortedIndex(i, filter);
					binIndices.put(new Integer(si),	new Integer(binIndex));
				binIndex++;	
			}
		}
		}

		return bins;
	}

	/**
	 * Min and max come from infoFilter and stay 0 when not numeric. The width is the smallest gap
	 * between consecutive sorted non-NaN values that exceeds err, or 2 when no gap qualifies, as
	 * with a single distinct value. Returns null if the filter, info filter or variable is absent.
	 */
	protected double[] getBinMeta(Object var, int valuesType, SortContext sortContext, double[] binMeta) {

		if ((filter == null) || (infoFilter == null) || (var == null)) {
			return null;
		}
		int varIndex = filter.getVariableIndex(var);
		if (varIndex < 0) {
			return null;
		}
		
		double min = 0;
		double max = 0;
		double binWidth = Double.POSITIVE_INFINITY;

		Object o = infoFilter.getMinimumValue(var, true);
		if (o instanceof Number) {
			min = ((Number) o).doubleValue();
		}
		o = infoFilter.getMaximumValue(var, true);
		if (o instanceof Number) {
			max = ((Number) o).doubleValue();
		}
		
		//heuristic in case things are nearly equal but for a bit of epsilon
		double err = (max - min)/100000;	

		// calculate minimum difference between neighboring values
		//	--values are read in the order of the sort context
		for (int i = 0; i < filter.getNumberObservations(-1) - 1 ; i++) {
			double value = filter.getNumericValue(varIndex, i, sortContext);
			double nextValue = filter.getNumericValue(varIndex, i + 1, sortContext);
			if (!Double.isNaN(value) && !Double.isNaN(nextValue) && ((nextValue - value) > err)) {
				binWidth = Math.min(binWidth, Math.abs(nextValue - value));
			}
		}
		if (Double.POSITIVE_INFINITY == binWidth) {
			binWidth = 2;
		}
		
		binMeta[0] = min;
		binMeta[1] = max;
		binMeta[2] = binWidth;
		
		return binMeta;
	}

	/**
	 * Returns -3 for NaN or for an observation without a data-derived bin, -1 for a value below
	 * the first edge or when there are no bins, -2 for a value above the last edge, and otherwise
	 * the bin index. With fixed names the bins are scanned in order using xBoundary.
	 */
	protected int getBinIndex(LinkedHashMap bins, LinkedHashMap binIndices, double[] binNames, double binStart, double binEnd, double value, int obsIndex) {
		// this works for a specific value
		// and for a category where we step linearly
		if (binNames != null) {
			if (Double.isNaN(value)) {
				return -3;
			}
			if (bins == null) {
				return -1;
			}
			if (value < binStart) {
				return -1;
			}
			Bin bin;
			for (int i = 0; i < bins.size(); i++) {
				bin = (Bin) bins.get(new Integer(i));
				if (bin.contains(value, xBoundary)) {
					return i;
				}
			}
			// if it wasn't caught, default to last bin...
			if (value <= binEnd) {
				return bins.size() - 1;
			}

			return -2;
		}
		else if (binIndices != null) {	// linear bins exist
			// Looks up by observation index, matching the keys written in createBins; NaN rows
			// were never added and come back as -3.
			Object o = binIndices.get(new Integer(obsIndex));
			if (o instanceof Number) {
				return ((Number) o).intValue();
			}
				return -3;	// default NaN case
		}
		else {
			return -3;	// default NaN case
		}
	}

	/**
	 * Maps each selected observation's bin id to its response value, not to a count. Bivariate
	 * results nest: each X bin id maps to a map from Y bin id to value. Id -3 is the missing
	 * category and is kept, while other negative ids are skipped. Null or exhausted selections
	 * give an empty map.
	 */
	protected LinkedHashMap buildBinSelectionCountMap(SelectionIterator selections) {
		LinkedHashMap binSelectionCount = new LinkedHashMap();
		if (selections == null || !selections.hasMoreSelections())
			return binSelectionCount;

		Integer missingBinId = new Integer(-3);
		if (bivariate && bivariateBinValues != null) {
			int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));
			int yVarIndex = filter.getVariableIndex(roles.getVariable(yRole, 0));
			while (selections.hasMoreSelections()) {
				int index = selections.nextSelectedIndex();
				
				//get x bin info
				double xValue = filter.getNumericValue(xVarIndex, index);
				int xBinIndex = getBinIndex(xBins, xBinIndices, xBinNames, xBinStart, xBinEnd, xValue, index);
				Integer xBinId = new Integer(xBinIndex);
				
				//get y bin info
				double yValue = filter.getNumericValue(yVarIndex, index);
				int yBinIndex = getBinIndex(yBins, yBinIndices, yBinNames, yBinStart, yBinEnd, yValue, index);
				Integer yBinId = new Integer(yBinIndex);
				
				if ((xBinIndex < 0 && xBinIndex != -3) || (yBinIndex < 0 && yBinIndex != -3))
					continue;
				if (!binSelectionCount.containsKey(xBinId))
					binSelectionCount.put(xBinId, new LinkedHashMap());

				// Chooses the value array by which axes are missing, mirroring how
				// buildBiVariateBins stored it.
				double binValue = 0;
				if (missingBinId.equals(xBinId) && missingBinId.equals(yBinId)) 
					binValue = missingValues;
				else if (missingBinId.equals(xBinId) && !missingBinId.equals(yBinId))
					binValue = missingXBinValues[yBinIndex];
				else if (!missingBinId.equals(xBinId) && missingBinId.equals(yBinId))
					binValue = missingYBinValues[xBinIndex];
				else {
					binValue = bivariateBinValues[xBinIndex][yBinIndex];
				}

				LinkedHashMap yBinCounts = (LinkedHashMap) binSelectionCount.get(xBinId);

				yBinCounts.put(yBinId, new Double(binValue));
			}		
		}
		else if (univariateBinValues != null) {

			int xVarIndex = filter.getVariableIndex(roles.getVariable(xRole, 0));

			while (selections.hasMoreSelections()) {

				int index = selections.nextSelectedIndex();

				// get x bin info
				double xValue = filter.getNumericValue(xVarIndex, index);
				int xBinIndex = getBinIndex(xBins, xBinIndices, xBinNames, xBinStart, xBinEnd, xValue, index);
				Integer binId = new Integer(xBinIndex);
				if (xBinIndex < 0 && xBinIndex != -3)
					continue;

				double binValue = 0;
				if (missingBinId.equals(binId))
					binValue = missingValues;
				else
					binValue = univariateBinValues[xBinIndex];
	
				binSelectionCount.put(binId, new Double(binValue));
			}
		}
	
		return binSelectionCount;
	}

	/**
	 * Merges one range per role in which. In univariate mode, Response spans 0 to the largest
	 * non-NaN bin value, also counting the missing value when the missing bin is on, so values 3,
	 * -2, 7 give 0..7. In bivariate mode, Y spans the Y bin extent, and in either mode X spans the
	 * X bin extent. Falls back to the parent when no range was produced.
	 */
	public DataRange getPreferredRange(Object which) {
		if ((which == null) || (filter == null)) {
			return null;
		}
		Object role = null;
		Enumeration rolesEnum = Extract.elements(which);
		DataRange range = null;
		while (rolesEnum.hasMoreElements()) {
			role = rolesEnum.nextElement();
			if (role == null) {
				continue;
			}
			else if (!bivariate && (role != null) && RoleInterface.ROLE_RESPONSE.equals(role)) {
							if (univariateBinValues != null) {   
								double min = 0;
								double max = 0;
								for (int i = 0; i < univariateBinValues.length; i++) {
									if (!Double.isNaN(univariateBinValues[i])) {
										max = Math.max(univariateBinValues[i], max);
									}
								}
								if (missingBinOn) {
									if (!Double.isNaN(missingValues)) {
										max = Math.max(missingValues, max);
									}
								}
								ContinuousRange univariateRange = new ContinuousRange(min, max);
									range = RangeMerger.mergeRange(range, univariateRange);
								}
							}
			else if (bivariate && (role != null) && RoleInterface.ROLE_Y.equals(role)) {
					if (!Double.isNaN(yBinStart) && !Double.isNaN(yBinEnd)) {
						range = RangeMerger.mergeRange(range, new ContinuousRange(yBinStart, yBinEnd));
					}
			}
			else if ((role != null) && RoleInterface.ROLE_X.equals(role)) {
				if (!Double.isNaN(xBinStart) && !Double.isNaN(xBinEnd)) {
					range = RangeMerger.mergeRange(range, new ContinuousRange(xBinStart, xBinEnd));
				}
			}
		}
		if (range != null) {
			return range;
		}

		// delegate preference
		return super.getPreferredRange(which);
	}

	/**
	 * Tooltip line for the response: its description, a tab-equals-tab separator, then the value
	 * formatted by getFormattedValue.
	 */
	protected String getStatTipValue(double value) {
		StringBuffer sb = new StringBuffer();
		Object responseVar = roles.getVariable(responseRole, 0);
		Object desc = filter.getVariableDescription(responseVar);
		sb.append(desc);
		sb.append(" \t=\t");
		sb.append(getFormattedValue(responseVar, new Double(value)));
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * A null bin stands for the missing category. In bivariate mode the two bins pick the cell,
	 * the missing-X slot of the Y bin, the missing-Y slot of the X bin, or the all-missing index.
	 * In univariate mode a null bin, or one with NaN edges, counts as missing. -1 means no
	 * observation.
	 */
	protected int getObsIndex(Bin xBin, Bin yBin) {
		int obsIndex = -1;

		if (bivariate) {//if bivariate histogram
			if (xBin != null && yBin != null) {
				obsIndex = bivariateBinIndex[xBin.getIndex()][yBin.getIndex()];
			}
			else if (xBin == null && yBin != null) {
				obsIndex = missingXValuesIndex[yBin.getIndex()];
			}
			else if (xBin != null && yBin == null) {
				obsIndex = missingYValuesIndex[xBin.getIndex()];
			}
			else {
				obsIndex = missingIndex;
			}
		}
		else { //univariate
			if (xBin != null && !Double.isNaN(xBin.getMin())
					&& !Double.isNaN(xBin.getMax())) {
				obsIndex = univariateBinIndex[xBin.getIndex()];
			}
			else {
				obsIndex = missingIndex;
			}
		}
		return obsIndex;
	}

	/**
	 * Lists each tip variable that has a description, with its value at the bar's observation.
	 * Returns an empty string when there are no tip variables or no observation.
	 */
	protected String getAdditionalTipText(Bin xBin, Bin yBin, double value) {

		StringBuffer sb = new StringBuffer();
		int obsIndex = getObsIndex(xBin, yBin);
		Object[] tipVars = (Object[]) roles.getAllVariables(tipRole);
		if (tipVars != null && tipVars.length > 0 && obsIndex >= 0) {
			for (int i = 0; i < tipVars.length; i++) {
				Object desc = filter.getVariableDescription(tipVars[i]);
				if (desc != null) {
					sb.append(desc);
					sb.append(" \t=\t");
					sb.append(getFormattedValue(tipVars[i], obsIndex));
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Values-type keys accept either the numeric constant or a name parsed by setValuesType, where
	 * dimension 1 is X and 2 is Y; other keys go to the parent.
	 */
	protected void applyChange(int key, Object value) {
		switch (key) {

		case HistogramPropertyInterface.X_VALUES_TYPES: // x values type
			if (value instanceof Number) {
				setXValuesType(((Number) value).intValue());
			}
			else if (value != null) {
				setValuesType((byte) 1, value.toString());
			}
			break;
		case HistogramPropertyInterface.Y_VALUES_TYPES: // y values type
			if (value instanceof Number) {
				setYValuesType(((Number) value).intValue());
			}
			else if (value != null) {
				setValuesType((byte) 2, value.toString());
			}
			break;
		default:
			super.applyChange(key, value);
		}
	}

	public Object getPropertyValue(int id) {
		Object rc = null;
		switch (id) {
		case HistogramPropertyInterface.FIXED_X_BINS:
			// X bins are fixed exactly when bin names were supplied.
			rc = xBinNames != null ? Boolean.TRUE
					: Boolean.FALSE;
			break;
		case HistogramPropertyInterface.FIXED_Y_BINS:
			// Y counts as fixed unless it has no names and a Y variable is assigned; with no Y
			// variable it reports true.
			rc = (yBinNames == null && roles.getVariable(yRole, 0) != null) ? Boolean.FALSE
					: Boolean.TRUE;
			break;
		case HistogramPropertyInterface.SUPPORTS_N_BINS:
			rc = Boolean.FALSE;
			break;
		case HistogramPropertyInterface.SUPPORTS_VALUES_TYPES:
			rc = Boolean.TRUE;
			break;
		case HistogramPropertyInterface.X_VALUES_TYPES:
			rc = new Integer(xValues);
			break;
		case HistogramPropertyInterface.Y_VALUES_TYPES:
			rc = new Integer(yValues);
			break;
		// In univariate mode this id gives the response variable's description; in bivariate mode
		// the parent answers.
		case 19052:
			if (bivariate) {
				rc = super.getPropertyValue(id);
			}
			else {
				if (filter != null)
					rc = filter.getVariableDescription(roles.getVariable(responseRole, 0));
			}
			break;
		case 19054:
			// Gives the response variable's SAS format, or null when there is no variable or
			// filter.
			Object var = roles.getVariable(responseRole, 0);
			if (var != null && filter != null)
				rc = filter.getFormat(var, SASFormat.class);
			break;
		case 19056: {
			// The role list is Y when bivariate and Response otherwise, the value axis that
			// getPreferredRange computes in each mode.
			rc = bivariate ? new Object[] { RoleInterface.ROLE_Y } : new Object[] { RoleInterface.ROLE_RESPONSE };
			break;
		}
		case 19078: {
			// False when X or Response is unassigned, when there is no filter, or when X has more
			// observations than MAX_NUM_X_BINS.
			if (roles.getVariable(xRole, 0) == null || roles.getVariable(responseRole, 0) == null || filter == null
					|| (filter.getNumberObservations(roles.getVariable(xRole, 0)) > MAX_NUM_X_BINS)) {
				rc = Boolean.FALSE;
			} else {
				rc = Boolean.TRUE;
			}
			break;
		}
		case 19079: {
			// Collects one numeric code per unmet condition: 2 for no X variable, 5 for no
			// response, 7 for X over its cap, and 8 for Y over its cap when bivariate. Returns
			// them as an int array, or null when every check passes.
			Vector v = new Vector();
			Object xVar = roles.getVariable(xRole, 0);
			if ((xVar == null)) {
				v.addElement(new Integer(2));
			}
			if (roles.getVariable(responseRole, 0) == null) {
				v.addElement(new Integer(5));
			}
			if ((filter != null) && (xVar != null) && filter.getNumberObservations(xVar) > MAX_NUM_X_BINS) {
				v.addElement(new Integer(7));
			}
			if (bivariate) {
				if ((filter != null) && filter.getNumberObservations(roles.getVariable(yRole, 0)) > MAX_NUM_Y_BINS) {
					v.addElement(new Integer(8));
				}
			}
			if (v.size() > 0) {
				int[] errIds = new int[v.size()];
				for (int i = 0; i < v.size(); i++) {
					errIds[i] = ((Number) v.elementAt(i)).intValue();
				}
				rc = errIds;
			}
			break;
		}
		default: {
			rc = super.getPropertyValue(id);
			break;
		}
		}

		return rc;
	}

	/**
	 * The legend name is built from the response description; it is null when there is no filter
	 * or description.
	 */
	protected SILKNumber getLegendName() {
		if (filter == null) {
			return null;
		}
		Object var = roles.getVariable(responseRole, 0);
		Object desc = filter.getVariableDescription(var);
		if (desc == null) {
			return null; 
		}
		return new SILKNumber(0, desc.toString(), desc.toString());
	}

	protected String getLegendDisplayName() {
		return getLegendName().toString();
	}

	/**
	 * Bar heights are the response values themselves, so no scaling to a share is applied.
	 */
	protected double computePercentage(double val) {
		return val; // response values are used as they are
	}

	// role events are ignored
	protected void setRole(RoleEvent e) {
	}

	// role events are ignored
	protected void removeRole(RoleEvent e) {
	}

	public int getXValuesType() {
		return xValues;
	}

	/**
	 * Only the three values-type constants are accepted; anything else returns with nothing
	 * changed. MIDPOINTS and RIGHTPOINTS set xBoundary to 1, and LEFTPOINTS sets it to 0. After
	 * storing, the chart is reset and rebuilt, and range events go out for dimensions 1 and 2 so
	 * the axes pick up the new bin extents.
	 */
	public void setXValuesType(int values) {
		switch (values) {
		case HistogramElementInterface.MIDPOINTS: // midpoints
			xBoundary = 1;
			break;
		case HistogramElementInterface.LEFTPOINTS: // leftpoints
			xBoundary = 0;
			break;
		case HistogramElementInterface.RIGHTPOINTS: // rightpoints
			xBoundary = 1;
			break;
		default:
			// can't continue if type is invalid
			return;
		}

		xValues = values;
		userSetProperties.set(HistogramPropertyInterface.X_VALUES_TYPES);
		resetChart();
		build(Boolean.TRUE);
		fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
		fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
	}

	/**
	 * Maps Midpoints, Leftpoints and Rightpoints, ignoring case, to 0, 1 and 2. Unknown names, or
	 * a dimension other than 1 or 2, change nothing.
	 */
	protected void setValuesType(byte dim, String values) {
		if (values == null)
			return;
		int vals = xValues;
		if ("Midpoints".equalsIgnoreCase(values))
			vals = 0;
		else if ("Leftpoints".equalsIgnoreCase(values))
			vals = 1;
		else if ("Rightpoints".equalsIgnoreCase(values))
			vals = 2;
		else
			return;
		if (dim == 1)
			setXValuesType(vals);
		else if (dim == 2)
			setYValuesType(vals);
	}

	public int getYValuesType() {
		return yValues;
	}

	/**
	 * Applies the same checks as setXValuesType and always stores the value. Rebuilding and firing
	 * range events happen only in bivariate mode, where Y bins exist.
	 */
	public void setYValuesType(int values) {
		switch (values) {
		case HistogramElementInterface.MIDPOINTS: // midpoints
			yBoundary = 1;
			break;
		case HistogramElementInterface.LEFTPOINTS: // leftpoints
			yBoundary = 0;
			break;
		case HistogramElementInterface.RIGHTPOINTS: // rightpoints
			yBoundary = 1;
			break;
		default:
			// can't continue if type is invalid
			return;
		}

		yValues = values;
		userSetProperties.set(HistogramPropertyInterface.Y_VALUES_TYPES);
		if (bivariate) {
			resetChart();
			build(Boolean.TRUE);
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
		}
	}

	@Override
	public void setXBinNames(double[] binNames) {
		// Resets the chart before the parent stores the names, but only when validateBinNames
		// accepts them.
		if (validateBinNames(binNames)) {
			resetChart();
		}
		super.setXBinNames(binNames);
	}
	
	/**
	 * Returns null when there are no bins or the extent is empty, and uses the parent's ticks for
	 * fixed names. With end labels on, ticks sit on bin edges, and a bin's min is skipped when it
	 * lies within err of the previous max, so bins 0.5..1.5 and 1.5..2.5 give 0.5, 1.5, 2.5.
	 * Otherwise ticks sit at bin midpoints.
	 */
	protected Object[] getTicks(LinkedHashMap bins, int nBins, double binStart, double binEnd, double binWidth, double[] binNames, ContinuousRange range) {

		if ((bins == null) || (bins.size() < 1) || (binStart == binEnd)) {
			return null;
		}
		
		if (binNames != null) {
			return super.getTicks(bins, nBins, binStart, binEnd, binWidth, binNames, range);
		}
		
		Object ticks[] = null;
		
		if (endLabelsOn) {
			Vector v = new Vector();
			double err = (binEnd - binStart)/100000;	//heuristic in case things are nearly equal
			double last = Double.POSITIVE_INFINITY;
			for (int i = 0; i < nBins; i++) {
				Bin bin = (Bin) bins.get(new Integer(i));
				if (Math.abs(bin.getMin() - last) > err) {
					v.addElement(new Double(bin.getMin()));
				}
				v.addElement(new Double(bin.getMax()));
				last = bin.getMax();
			}
			// pad below
			if ((range != null) && (range.getMin() < binStart)) {
				// Steps one bin width below the first edge for each extra tick, stopping once d
				// falls below the range minimum.
				for (double d = binStart - binWidth; d >= range.getMin(); d -= binWidth) {
					v.insertElementAt(new Double(d), 0);
				}
			}
			// pad above
			if ((range != null) && (range.getMax() > binEnd)) {
				for (double d = binEnd + binWidth; d <= range.getMax(); d += binWidth) {
					v.addElement(new Double(d));
				}
			}
			ticks = new Object[v.size()];
			for (int i = 0; i < v.size(); i++) {
				ticks[i] = v.elementAt(i);
			}
		}
		else {
			double firstMid = Double.POSITIVE_INFINITY;
			double lastMid = Double.NEGATIVE_INFINITY;
			Vector v = new Vector();
			for (int i = 0; i < nBins; i++) {
				Bin bin = (Bin) bins.get(new Integer(i));
				double mid = (bin.getMin() + bin.getMax()) / 2;
				v.addElement(new Double(mid));
				firstMid = Math.min(firstMid, mid);
				lastMid = Math.max(lastMid, mid);
			}
			// pad below
			if ((range != null) && (range.getMin() < firstMid)) {
				// Padding starts from the extreme midpoints: midpoints 1 and 3 with width 1 and
				// range 0..5 give ticks 0, 1, 3, 4, 5.
				for (double d = firstMid - binWidth; d >= range.getMin(); d -= binWidth) {
					v.insertElementAt(new Double(d), 0);
				}
			}
			// pad above
			if ((range != null) && (range.getMax() > lastMid)) {
				for (double d = lastMid + binWidth; d <= range.getMax(); d += binWidth) {
					v.addElement(new Double(d));
				}
			}
			ticks = new Object[v.size()];
			for (int i = 0; i < v.size(); i++) {
				ticks[i] = v.elementAt(i);
			}
		}
		return ticks;
	}

	/**
	 * A numeric value for the X or Y role replaces that axis's observation cap. The call always
	 * continues to the parent, whose result is returned.
	 */
	public boolean setLimit(Object role, Object value) {
		if (xRole.equals(role) && value instanceof Number) {
			MAX_NUM_X_BINS = ((Number) value).intValue();
		}
		if (yRole.equals(role) && (value instanceof Number)) {
			MAX_NUM_Y_BINS = ((Number) value).intValue();
		}
		return super.setLimit(role, value);
	}

} // end class
