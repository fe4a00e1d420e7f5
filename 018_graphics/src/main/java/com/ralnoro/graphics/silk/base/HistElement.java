package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.text.SASFormat;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * This class produces histograms for univariate data and binned counts for bivariate data.
 * <p>
 * <strong>Role Variables</strong><br> This class supports the following roles:
 * <UL>
 * <LI>X: If only the X role is assigned to this element, a histogram is produced.
 * <LI>X and Y: If both the X and Y roles are assigned to this element, the data is binned in both dimensions.
 * <LI>Frequency Variable: Optional. Treats each observation as if it occurs as many times as the
 * value of the Frequency variable role.
 * <LI>Statistic Type: Optional. Use Frequency to display frequencies or Percent to display the
 * percentage of observations contained in each bin.
 * </UL>
 */
public class HistElement extends AbstractHistogramElement {

	// The role holding the frequency of each observation.
	protected SILKNumber frequencyRole = null;
	protected SILKNumber statTypeRole = null;
	
	//
	// Number of Bins suggested by the user.  The actual number
	// of bins used might be different when explicit
	// bin values are set.
	//
	protected int numberOfXBins = 10;
	protected int numberOfYBins = 10;
	protected int boundary = 0;
	
	protected static SILKNumber statName_Frequency = 
			new SILKNumber(0, ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Frequency.txt", "Frequency"), "Frequency");
	
	protected static SILKNumber statName_Percent = 
			new SILKNumber(1, ResourceLoader.getResourceString(rbUI, "RoleSelectionTable.Percent.txt", "Percent"), "Percent");
	
	// 12 = frequency, 11 = percent
	protected int statType = 12;
	protected long totalCount = 0;
	protected int totalMissingCount = 0;
	
	// A property which controls whether or not the construction
	// of bins should use the minimum and maximum of the data
	// instead of the axis range.
	protected boolean binToDataRange = false;
	
	protected static final int[] supportedHistProps = { 
		HistogramPropertyInterface.OUTLINE_ON, HistogramPropertyInterface.NUMBER_X_BINS, HistogramPropertyInterface.NUMBER_Y_BINS, HistogramPropertyInterface.FIXED_X_BINS, HistogramPropertyInterface.FIXED_Y_BINS, HistogramPropertyInterface.MISSING_BIN_ON, HistogramPropertyInterface.GRADIENT_ON, HistogramPropertyInterface.GRADIENT_ENABLED, HistogramPropertyInterface.X_BIN_NAMES, HistogramPropertyInterface.BIN_AXIS, HistogramPropertyInterface.END_LABELS, HistogramPropertyInterface.SUPPORTS_N_BINS, HistogramPropertyInterface.BOUNDARY,
		HistogramPropertyInterface.SHOW_COLOR_RAMP_SELECTOR, HistogramPropertyInterface.SHOW_STYLE_ELEMENT_SELECTOR, HistogramPropertyInterface.BIN_TO_DATA_RANGE, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS, BaseElementPropertyInterface.X_AXIS_FORMAT, BaseElementPropertyInterface.Y_AXIS_FORMAT
	};
	
	/**
	 * The constructor registers the roles, the supported properties
	 * and the user interface panel of this element.
	 */
	public HistElement() {
		super();

		// The name of the color ramp used by this element.
		rampName = "ThreeColorRamp";

		// Keeps the superclass bin settings in step with this class's defaults.
		xBoundary = yBoundary = boundary;
		numberOfBins_X = numberOfXBins;
		numberOfBins_Y = numberOfYBins;
		
		xRole = role.getRoleObject("ROLE_X");
		roles.newRole(xRole, "X", 1);
		roles.setRoleType(xRole, RoleManager.ROLE_TYPE_CONTINUOUS);
		addBuildRole(xRole);
		yRole = role.getRoleObject("ROLE_Y");
		roles.newRole(yRole, "Y", 1);
		roles.setRoleType(yRole, RoleManager.ROLE_TYPE_CONTINUOUS);
		addBuildRole(yRole);
		
		frequencyRole = role.getRoleObject("ROLE_FREQUENCY");

		roles.newRole(frequencyRole, "Frequency", 1);
		roles.setRoleType(frequencyRole, RoleManager.ROLE_TYPE_CONTINUOUS);
		addBuildRole(frequencyRole);
		
		statTypeRole = role.getRoleObject("ROLE_STATISTIC_TYPE");
		
		setSupportedProperties(supportedHistProps);

		userSetProperties.appendProperties(supportedHistProps);

		// Add support for the Chart Tab Panel and UI Panel
		addChartTabInfo("com.ralnoro.graphics.silk.ui.HistElementPanel", ResourceLoader.getResourceString(resourceBundle, "HistogramElement.Histogram.txt", "Histogram"));
	}

	protected double computePercentage(double val) {
		double value = val;
		if (statType == 11) {
			// Missing observations count in the denominator only when the missing bin is shown.
			// With 200 observations, 20 of them missing and the missing bin off, a bin of 30 gives
			// 30 * 100 / 180 = 16.67. No counted observations gives 0 rather than a division by
			// zero.
			long nobs = (missingBinOn) ? totalCount : totalCount - totalMissingCount;
			if (nobs > 0){
				value = (val * 100.0) / nobs;
			} else {
				value = 0.0;
			}
		}
		return value;
	}
	
	@Override
	public Object getVariable(Object role) {
		if ( (role instanceof String && ((String) role).equalsIgnoreCase ("StatisticType")) || 
				(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
			return getStatisticType ();
		}
		return super.getVariable(role);
	}
	
	@Override
	public Object getAllVariables(Object role) {
		if ( (role instanceof String && ((String) role).equalsIgnoreCase ("StatisticType")) ||
				(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
			return new Object[] { getStatisticType () };
		}
		return super.getAllVariables(role);
	}
	
	@Override
	public boolean setRole(Object variableId, Object role) {
		if ( (role instanceof String && ((String) role).equalsIgnoreCase ("StatisticType")) ||
				(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
			// 38 is the statistic type role. The statistic is changed and events fired only when
			// the name matches neither the current display name nor its English name, so setting
			// the same statistic again does nothing.
			if (!getStatisticType().toString().equalsIgnoreCase (variableId.toString()) &&
					!getStatisticType().getEnglishName().equalsIgnoreCase (variableId.toString())) {
				setStatisticType (variableId.toString());
				currentLegend = getStatisticType();
				fireBuildEvents();
				fireLayerListenerChanged (LayerChangedEvent.AXIS_DATA_CHANGED);
				fireLayerListenerChanged (LayerChangedEvent.REBUILD);
			}
			return true;
		}		
		return super.setRole(variableId, role);
	}
	
	@Override
	public boolean addRole(Object variableId, Object role) {
		if ( (role instanceof String && ((String) role).equalsIgnoreCase ("StatisticType")) || 
				(role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_STATISTIC_TYPE_ENUM)) {
			if (!(getStatisticType().getEnglishName()).equalsIgnoreCase(variableId.toString()) &&
				!getStatisticType().toString().equalsIgnoreCase (variableId.toString())) {
				setStatisticType (variableId.toString());
				currentLegend = getStatisticType();
				fireBuildEvents();
				fireLayerListenerChanged (LayerChangedEvent.AXIS_DATA_CHANGED);
				fireLayerListenerChanged (LayerChangedEvent.REBUILD);
			}
			return true;
		}
		return super.addRole(variableId, role);
	}

	protected SILKNumber getLegendName () {
		return getStatisticType ();
	}
	
	protected String getLegendDisplayName () {
		return getStatisticType ().toString();
	}

	public SILKNumber getStatisticType () {
		switch (statType) {
			case 11:
				return statName_Percent;
			default:
				return statName_Frequency;
		}
	}

	/**
	 * Sets the Statistic Type from its name. Any name other than
	 * percent selects frequency.
	 * @param type the new Statistic Type
	 */
	public void setStatisticType (String type) {
		if (type == null) return;

		// The match accepts "PERCENT", the localized display name or the English name. Any other
		// non-null name selects frequency.
		if ("PERCENT".equalsIgnoreCase (type) || 
			statName_Percent.toString().equalsIgnoreCase (type) ||
			statName_Percent.getEnglishName().equalsIgnoreCase (type)) {
			statType = 11;
		} else {
			statType = 12;
		}
	}
	
	
	protected void setRole(RoleEvent e) {
		switch (e.role) {
			case RoleInterface.ROLE_STATISTIC_TYPE_ENUM: {
				Object obj = roles.getVariable (statTypeRole);
				if (obj != null) setStatisticType (obj.toString());
				break;
			}
		}
	}
	
	protected void removeRole(RoleEvent e) {
	}
	
	/**
	 * Returns <i>true</i> once the bivariate data has been accumulated.
	 * <p>
	 * The variables used by this method let the user choose
	 * the number of bins in the X and Y dimensions, the boundary
	 * rule to use, and whether or not to build the bins over
	 * the minimum and maximum of the data.
	 */
	protected boolean buildBiVariateBins()	{

		if (filter == null) return false;
		
		if (xDataRange == null || yDataRange == null) return false;

		ContinuousRange cxr = (ContinuousRange)xDataRange;
		ContinuousRange cyr = (ContinuousRange)yDataRange;
		// For a horizontal chart the axis ranges are swapped, so cxr always spans the X role
		// variable and cyr the Y role variable.
		if (!isVertical()) {
			cxr = (ContinuousRange)yDataRange;
			cyr = (ContinuousRange)xDataRange;
		}

		// A range not yet known is NaN. The rebuild flag is set so a later build can retry once
		// the axis range exists.
		if (Double.isNaN(cxr.getMin()) || Double.isNaN(cxr.getMax()) || 
			Double.isNaN(cyr.getMin()) || Double.isNaN(cyr.getMax())) {
			rebuildRequired = true;
			return false;
		}
		
		Object xVar = roles.getVariable(xRole, 0);
		Object yVar = roles.getVariable(yRole, 0);

		if (xVar == null || yVar == null) return false;
		
		int xVarIndex = filter.getVariableIndex (xVar);
		int yVarIndex = filter.getVariableIndex (yVar);

		if (xVarIndex < 0 || yVarIndex < 0) return false;
		
		if (binToDataRange) {
			// When binning to the data range, the data minimum and maximum replace the axis range.
			// If either is not numeric, 0 is used in its place.
			ContinuousRange cr = getDataRange (xVar);
			if (cr != null) cxr = cr;
			cr = getDataRange (yVar);
			if (cr != null) cyr = cr;
		} 
		
		// Explicit bin edges override the requested number of bins.
		if (xBinNames != null) numberOfBins_X = xBinNames.length - 1;
		else numberOfBins_X = numberOfXBins;
		
		if (yBinNames != null) numberOfBins_Y = yBinNames.length - 1;
		else numberOfBins_Y = numberOfYBins;
		
		// Unlike the univariate build, this returns before any bins are created, so the previous
		// xBins and yBins stay in place.
		if (filter.getNumberObservations(-1) < 1) return false;
		
		double[] temp = new double[2];
		
		xBins = createBins(cxr, numberOfBins_X, xBinNames, xBins, temp);
		// sync binStart and binEnd
		xBinStart = temp[0];
		xBinEnd = temp[1];
		
		yBins = createBins(cyr, numberOfBins_Y, yBinNames, yBins, temp);
		// sync binStart and binEnd
		yBinStart = temp[0];
		yBinEnd = temp[1];
			
		// These arrays are reallocated on every build, which resets all counts to zero. Their
		// sizes follow the bin maps, not the requested bin counts.
		bivariateBinValues = new double[xBins.size()][yBins.size()];
		missingXBinValues = new double[yBins.size()];
		missingYBinValues = new double[xBins.size()];
		missingValues = 0;

		int xBinIdx;
		int yBinIdx;
				
		int freqIdx=0;
		double xValue;
		double yValue;
		int count;
		
		Object v = roles.getVariable (frequencyRole, 0);
		freqIdx = filter.getVariableIndex(v);

		// Totals are reset per build. computePercentage reads them, so percentages are valid only
		// after a successful build.
		totalCount = 0;
		totalMissingCount = 0;
		for (int i=0; i < filter.getNumberObservations(-1); i++) {
			xValue = filter.getNumericValue(xVarIndex, i);

			xBinIdx = getBinIndex(xBins, xBinStart, xBinEnd, xValue, boundary, xBinNames == null);
			yValue = filter.getNumericValue(yVarIndex, i);
			yBinIdx = getBinIndex(yBins, yBinStart, yBinEnd, yValue, boundary, yBinNames == null);
			// Get the frequency count
			count = getFrequencyCount(i, freqIdx);
			// Observations that fall below or above the bins (-1 or -2) still add to totalCount,
			// so they stay in the percent denominator even though no bin holds them.
			totalCount += count;
			
			// -3 marks a missing value
			if (-3 == xBinIdx || -3 == yBinIdx) {
				totalMissingCount += count;
				if (-3 == xBinIdx && -3 == yBinIdx) 
					missingValues += count;
				else if (-3 == xBinIdx && yBinIdx >= 0) 
					missingXBinValues[yBinIdx] += count;
				else if (-3 == yBinIdx && xBinIdx >= 0) 
					missingYBinValues[xBinIdx] += count;
			} 
			if (xBinIdx >= 0 && yBinIdx >= 0) bivariateBinValues[xBinIdx][yBinIdx] += count;
			
		}

		return true;
	}
	
	/**
	 * Returns <i>true</i> once the univariate data has been accumulated.
	 * <p>
	 * The variables used by this method let the user choose
	 * the number of bins in the X dimension, the boundary
	 * rule to use, and whether or not to build the bins over
	 * the minimum and maximum of the data.
	 */
	protected boolean buildUniVariateBins()	{

		if (filter == null) return false;
		
		if (isVertical()) {
			if (xDataRange == null) return false;
		} else {
			if (yDataRange == null) return false;
		}

		Object xVar = roles.getVariable(xRole, 0);

		if (xVar == null) return false;
		
		int xVarIndex = filter.getVariableIndex (xVar);

		if (xVarIndex < 0) return false;
		
		ContinuousRange cr = null;
		if (binToDataRange) {
			ContinuousRange cr2 = getDataRange (xVar);
			if (cr2 != null) cr = cr2;
		}
		if (cr == null) {
			if (isVertical()) cr = (ContinuousRange)xDataRange;
			else cr = (ContinuousRange)yDataRange;
		}

		if (Double.isNaN(cr.getMin()) || Double.isNaN(cr.getMax())) {
			rebuildRequired = true;
			return false;
		}
			
		if (xBinNames != null) numberOfBins_X = xBinNames.length - 1;
		else numberOfBins_X = numberOfXBins;
		
		double[] temp = new double[2];
		xBins = createBins(cr, numberOfBins_X, xBinNames, xBins, temp);
		// sync binStart and binEnd
		xBinStart = temp[0];
		xBinEnd = temp[1];
		
		// Bins are created before this check, so an empty data set still has bins and edges for
		// the axis.
		if (filter.getNumberObservations(-1) < 1) return false;
		
		int xBinIdx = -3; // Assume missing
		univariateBinValues = new double[xBins.size()];
		missingValues = 0;
			
		double xValue;
		int freqIdx=0;
		int count;
		
		Object v = roles.getVariable (frequencyRole, 0);
		freqIdx = filter.getVariableIndex(v);
		totalCount = 0;
		totalMissingCount = 0;
		for (int i=0; i < filter.getNumberObservations(-1); i++) {
			xValue = filter.getNumericValue(xVarIndex, i);

			xBinIdx = getBinIndex(xBins, xBinStart, xBinEnd, xValue, boundary, xBinNames == null);

			count = getFrequencyCount (i, freqIdx);
			totalCount += count;
			
			if (-3 == xBinIdx) {
				missingValues += count;
				totalMissingCount += count;
			} else if (xBinIdx >= 0) {
				univariateBinValues[xBinIdx] += count;
				((Bin)xBins.get(Integer.valueOf(xBinIdx))).setCount((int)univariateBinValues[xBinIdx]);
			}
		}

		return true;
	}
    
    /**
     * Finds the (0 based) index of the bin containing 'value'.
     * <br>
     * Returns -3 if value is missing (NaN)
     * <br>
     * Returns -1 if value < binStart or there are no bins
     * <br>
     * Returns -2 if value > binEnd
     * @param bins the bins, keyed by index
     * @param binStart lowest bin value.
     * @param binEnd highest bin value.
     * @param value value whose bin is to be located.
     * @param boundary the boundary inclusion rule
     * @param equalSpacedBins whether all bins have the same width
     * @return index of the bin containing 'value' in 'bins'
     */
	protected int getBinIndex(LinkedHashMap bins, double binStart, double binEnd, double value, int boundary, boolean equalSpacedBins) {
		if (Double.isNaN(value)) return -3;
		if (bins == null || bins.size() < 1) return -1;
		if (value < binStart) return -1;
		if (value > binEnd) return -2;
		if (equalSpacedBins) {
			Bin b = (Bin)bins.get(Integer.valueOf(0));
			if (b.getMax() - b.getMin() > 0.0) {
				// The scan starts one bin below the computed bin so a value on a shared edge, or
				// one nudged by rounding, can still be claimed by the lower bin under the boundary
				// rule. With binStart 0 and width 10, value 25 gives 2.5 - 1 = 1.5, so the scan
				// starts at bin 1; value 0 gives -1, and get(-1) returns null, which is why the
				// null check below is needed. Dividing by the first bin's width holds only when
				// every bin has the same width.
				int startIndex = (int)((value - binStart)/(b.getMax() - b.getMin()) - 1.0);
				for (int i=startIndex;i<bins.size();i++) {
					b = (Bin)bins.get(Integer.valueOf(i));
					if (b != null && b.contains(value, boundary)) return i;
				}
			} else {
				// A zero-width first bin means the range collapsed to one point, so every in-range
				// value goes to bin 0.
				return 0;
			}
		} else {
			for (int i=0;i<bins.size();i++) {
				Bin b = (Bin)bins.get(Integer.valueOf(i));
				if (b.contains(value, boundary)) return i;
			}
		}
		
		// A value inside [binStart, binEnd] that no bin accepted under the boundary rule goes to
		// the last bin.
		if (value <= binEnd) return bins.size() - 1;
		return -2;
	}
    
    protected int getFrequencyCount(int obs, int freqIdx) {
    	int count = 1;
		if (filter != null && freqIdx >= 0) {
			// The frequency value is truncated to an int. A NaN frequency casts to 0, and negative
			// frequencies are clamped to 0. Without a frequency variable each observation counts
			// once.
			count = (int)filter.getNumericValue(freqIdx, obs);	
		}
		if (count < 0) count = 0; 
    	return count;
    }
    
    protected LinkedHashMap createBins(ContinuousRange dataRange, int numBins, double[] binNames, LinkedHashMap bins, double[] binMinMax) {
    	// The caller's map is reused and cleared, so earlier Bin objects are discarded. binMinMax
    	// is an output holding the first and last edge.
    	if (bins == null) bins = new LinkedHashMap<Integer,Bin>();
    	else bins.clear(); 
		double binMin = 0.0;
		double binMax = 0.0;
		binMinMax[0] = 0.0;
		binMinMax[1] = 0.0;
		
		if (binNames != null) {
			
			// binNames holds bin edges, so n edges make n - 1 bins. {0, 10, 25, 50} gives [0,10],
			// [10,25] and [25,50], which is why callers pass length - 1 as the bin count.
			for (int i=1;i<binNames.length;i++) {
				double min = binNames[i-1];
				double max = binNames[i];
				Bin b = new Bin();
				b.setMin(min);
				b.setMax(max);
				b.setCount(0);
				b.setIndex(i-1);
				bins.put(Integer.valueOf(i-1), b);
			}
			
			binMinMax[0] = binNames[0];
			binMinMax[1] = binNames[binNames.length - 1];
			
		} else {
		
			double min = dataRange.getMin();
			double max = dataRange.getMax();
			// Equal-width bins over the range: 0..100 with 10 bins gives a step of 10 and bin i =
			// [10i, 10(i+1)]. Each edge is computed from min rather than accumulated, so rounding
			// does not build up. A bin count of 0 leaves the map empty.
			double step = (max - min)/numBins;
		
			// Create bins
			for (int i=0; i < numBins; i++) {
				binMin = min + i*step;
				binMax = min + (i+1)*step;
				Bin b = new Bin();
				b.setMin(binMin);
				b.setMax(binMax);
				b.setCount(0);
				b.setIndex(i);
				bins.put(Integer.valueOf(i), b);
			}
				
			binMinMax[0] = min;
			binMinMax[1] = max;
		}
		
		return bins;
	}

	// Test to see if the data range has changed.
	// A range the bins take from the data itself is not reported as changed.
	protected boolean hasRangeChanged(byte dim) {
		// With binToDataRange set, axis range changes along the binned dimension are not reported:
		// X for a vertical chart, Y for a horizontal one, and both when bivariate.
		if (isVertical()) {
			if (binToDataRange && 
			    (dim == 1 || (bivariate && dim == 2))) return false;
		} else {
			if (binToDataRange && 
			    (dim == 2 || (bivariate && dim == 1))) return false;
		}
		return super.hasRangeChanged(dim);
	}
	
	protected ContinuousRange getDataRange (Object var) {
		if (var == null || infoFilter == null) return null;
		double min = 0;
		double max = 0;
		Object o = infoFilter.getMinimumValue(var);
		if (o instanceof Number) min = ((Number)o).doubleValue();
		o = infoFilter.getMaximumValue(var);
		if (o instanceof Number) max = ((Number)o).doubleValue();
		return new ContinuousRange(min, max);
	}
	
	/**
	 * Returns the preferred range for the given roles.
	 */
	public DataRange getPreferredRange(Object which) {

		if (which == null || filter == null) return null;

		Object role = null;
		Enumeration rolesEnum = Extract.elements(which);
		DataRange range = null;
		while (rolesEnum.hasMoreElements()) {

			role = rolesEnum.nextElement();

			if (role == null) continue;

			// Triggers a pending rebuild so the bin counts read below are current.
			if (rebuildRequired) build(Boolean.TRUE);
			
			// For a univariate histogram the response axis runs from 0 to the largest bin, or to
			// the missing bin when it is shown and larger, expressed as a percentage when Percent
			// is selected.
			if (!bivariate && role != null && RoleInterface.ROLE_Y.equals(role)) {
				if (univariateBinValues != null) {
		
					double min = 0;
					double max = 0;
			
					for (int i=0; i<univariateBinValues.length; i++) {
						max = Math.max(univariateBinValues[i], max);
					}

					if (missingBinOn) {
						max = Math.max(missingValues, max);
					}
					max = computePercentage (max);
				
					ContinuousRange cr = new ContinuousRange(min, max);
			
					range = RangeMerger.mergeRange(range, cr);
			
				}
			} else {
				// If xBinNames is specified, use it to keep the extreme bins aligned.
				if (role != null && RoleInterface.ROLE_X.equals(role) && xBinNames != null && !Double.isNaN(xBinStart) && !Double.isNaN(xBinEnd)) {
						range = RangeMerger.mergeRange (range, new ContinuousRange (xBinStart, xBinEnd));
				}
			}
		}
		
		if (range != null) return range;

		return super.getPreferredRange(which);
	}

	protected LinkedHashMap buildBinSelectionCountMap(SelectionIterator selections) {

		LinkedHashMap binSelectionCount = new LinkedHashMap();

		if (selections == null || !selections.hasMoreSelections()) return binSelectionCount;

		Integer binId;

		Object v = roles.getVariable (frequencyRole, 0);
		int freqIdx = filter.getVariableIndex(v);
		int count;
			
		if (bivariate && bivariateBinValues != null) {
						
			Integer xBinId, yBinId;
			LinkedHashMap bsc2;
			int selectedCount, xBinIndex, yBinIndex;

			int xIdx = filter.getVariableIndex (roles.getVariable (xRole, 0));
			int yIdx = filter.getVariableIndex (roles.getVariable(yRole, 0));
			double x, y;

			// Keys may be the negative codes from getBinIndex (-1, -2, -3), so selections outside
			// the bins are kept under those keys. The map is keyed by X bin, then by Y bin.
			while (selections.hasMoreSelections()) {
				int s = selections.nextSelectedIndex();

				x = filter.getNumericValue (xIdx, s);
				xBinIndex = getBinIndex(xBins, xBinStart, xBinEnd, x, boundary, xBinNames == null);
				xBinId = Integer.valueOf (xBinIndex);

				y = filter.getNumericValue (yIdx, s);
				yBinIndex = getBinIndex(yBins, yBinStart, yBinEnd, y, boundary, yBinNames == null);
				yBinId = Integer.valueOf(yBinIndex);
				// Get the frequency count
				count = getFrequencyCount (s, freqIdx);
				
				if (!binSelectionCount.containsKey (xBinId)) {
					binSelectionCount.put (xBinId, new LinkedHashMap());
				}
				bsc2 = (LinkedHashMap)binSelectionCount.get (xBinId);
								
				if (bsc2.containsKey (yBinId)) {
					selectedCount = ( (Number)bsc2.get (yBinId)).intValue();
					selectedCount += count;
					bsc2.put (yBinId, Integer.valueOf (selectedCount)); 
				} else {
					bsc2.put (yBinId, Integer.valueOf (count));
				}
			}
		} else if (univariateBinValues != null) {

			int xBinIndex;
			int xIdx = filter.getVariableIndex (roles.getVariable (xRole, 0));
			double x;

			while (selections.hasMoreSelections()) {
				int s = selections.nextSelectedIndex();
				x = filter.getNumericValue (xIdx, s);
				xBinIndex = getBinIndex(xBins, xBinStart, xBinEnd, x, boundary, xBinNames == null);
				count = getFrequencyCount (s, freqIdx);
				binId = Integer.valueOf(xBinIndex);

				if (binSelectionCount.containsKey (binId)) {
					int selectedCount = ( (Number)binSelectionCount.get (binId)).intValue();
					selectedCount += count;
					binSelectionCount.put (binId, Integer.valueOf (selectedCount)); 
				} else {
					binSelectionCount.put (binId, Integer.valueOf (count));
				}
			}
		}
		return binSelectionCount;
	}
	
	protected String getStatTipValue (double value) {
		StringBuffer sb = new StringBuffer();
		SASFormat nf = null;
		if (statType == 11) {
			sb.append (userComputedResponseLabel == null ? statName_Percent.toString() : userComputedResponseLabel);
			// The Percent format scales by 100 itself, so the percentage is turned back into a
			// fraction first: 16.67 becomes 0.1667, which shows as 16.67%.
			value = computePercentage(value)/100.0;
			nf = SASFormat.getInstance("Percent8.2");
		} else {
			sb.append (userComputedResponseLabel == null ? statName_Frequency.toString() : userComputedResponseLabel);
			nf = SASFormat.getInstance ("Best8.0");
		}
		sb.append(" " + '\t' + "= " + '\t');
		sb.append (nf.format (Double.valueOf (value)));
		sb.append("\n");
		return sb.toString();
	}	
	
	public Object getPropertyValue(int id) {
		Object rc = null;
		switch (id) {
			case HistogramPropertyInterface.NUMBER_X_BINS: {
				rc = Integer.valueOf (getNumberOfXBins());
				break;
			}
			case HistogramPropertyInterface.NUMBER_Y_BINS: {
				rc = Integer.valueOf (getNumberOfYBins());
				break;			
			}
			case HistogramPropertyInterface.SUPPORTS_N_BINS: {
				rc = Boolean.TRUE;
				break;
			}
			case HistogramPropertyInterface.BOUNDARY: {
				rc = Integer.valueOf(boundary);
				break;
			}
			case HistogramPropertyInterface.BIN_TO_DATA_RANGE: {
				rc = isBinnedToDataRange() ? Boolean.TRUE : Boolean.FALSE;
				break;
			}
			// The vertical axis label is the statistic name unless bivariate or a user label is
			// set. On a horizontal chart this axis shows the X variable.
			case BaseElementPropertyInterface.Y_AXIS_LABEL: {
				if (isVertical()) {
					if (bivariate) {
						rc = super.getPropertyValue(id);
					} else if (userComputedResponseLabel != null) {
						rc = userComputedResponseLabel;
					} else if (statType == 11) {
						rc = statName_Percent;
					} else {
						rc = statName_Frequency;
					}
				} else {
					rc = getVariableDescription (xRole);
				}
				break;
			}
			case BaseElementPropertyInterface.X_AXIS_LABEL: {
				if (isVertical()) {
					rc = super.getPropertyValue(id);
				} else {
					if (bivariate) {
						rc = getVariableDescription (yRole);
					} else if (userComputedResponseLabel != null) {
						rc = userComputedResponseLabel;
					} else if (statType == 11) {
						rc = statName_Percent;
					} else {
						rc = statName_Frequency;
					}
				}
				break;
			}
			case BaseElementPropertyInterface.Y_AXIS_FORMAT: {
				if (isVertical()) {
					if (bivariate) {
						rc = super.getPropertyValue(id);
					} else if (statType == 11) {
						rc = defaults.defaultNumericFormat;
					} else {
						// Frequencies are whole numbers, so no decimals are shown. Percent uses
						// the default numeric format.
						rc = SASFormat.getInstance("F2.0");
					}
				} else {
					rc = getFormat (xRole);
				}
				break;
			}
			case BaseElementPropertyInterface.X_AXIS_FORMAT: {
				if (isVertical()) {
					rc = super.getPropertyValue(id);
				} else {
					if (bivariate) {
						rc = getFormat (yRole);
					} else if (statType == 11) {
						rc = defaults.defaultNumericFormat;
					} else {
						rc = SASFormat.getInstance("F2.0");
					}
				}
				break;
			}
			case BaseElementPropertyInterface.ELEMENT_CAN_DRAW:
				if (roles.getVariable(xRole, 0) != null) rc = Boolean.TRUE;
				else rc = Boolean.FALSE;
				break;
			case BaseElementPropertyInterface.ERROR_IDS:
				Vector v = new Vector();
				Object xVar = roles.getVariable(xRole, 0);
				// 2: no X variable assigned
				if (xVar == null) v.addElement(Integer.valueOf(2));
				// The error id array is returned only when at least one error was found. Otherwise
				// the value stays null.
				if (v.size() > 0) {
					int[] errIds = new int[v.size()];
					for (int i=0;i<v.size();i++) errIds[i] = ((Number)v.elementAt(i)).intValue();
					rc = errIds;
				}
				break;
			default:
				rc = super.getPropertyValue(id);
				break;
		}
		return rc;
	}

	/**
	 * Establishes the new value for the property.
	 *
	 * @param key the ID for the property
	 * @param value the Object representing the new property value
	 */
	protected void applyChange(int key, Object value) {

		switch(key) {
			case HistogramPropertyInterface.NUMBER_X_BINS:
				if (value instanceof Number) setNumberOfXBins (((Number)value).intValue());
				break;
			case HistogramPropertyInterface.NUMBER_Y_BINS:
				if (value instanceof Number) setNumberOfYBins (((Number)value).intValue());
				break;
			case HistogramPropertyInterface.BOUNDARY:
				if (value instanceof Number) {
					setBoundary (((Number)value).intValue());
				} else {
					if (value != null) setBoundary (value.toString());
				}
				break;
			case HistogramPropertyInterface.BIN_TO_DATA_RANGE:
				if (value instanceof Boolean) {
					setBinToDataRange (((Boolean)value).booleanValue());
				}
				break;
			default:
				super.applyChange(key, value);
				break;
		}
	}

	public void dispose () {
		super.dispose ();
		// Role Variables
		statTypeRole = null;
		frequencyRole = null;
		currentLegend = null;
	}
	
	/**
	 * This method returns the number of X bins.
	 */
	public int getNumberOfXBins() {
		return numberOfXBins;
	}
		
	/**
	 * This method sets the number of X bins.
	 */
	public void setNumberOfXBins (int numberOfXBins) {
		this.numberOfXBins = numberOfXBins;
		userSetProperties.set(HistogramPropertyInterface.NUMBER_X_BINS);
		// Only marks a rebuild. The new count takes effect on the next build, and only when no
		// explicit bin edges are set.
		rebuildRequired = true;
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
	}
		
	/**
	 * This method returns the number of Y bins.
	 */
	public int getNumberOfYBins() {
		return numberOfYBins;
	}
		
	/**
	 * This method sets the number of Y bins.
	 */
	public void setNumberOfYBins (int numberOfYBins) {
		this.numberOfYBins = numberOfYBins;
		userSetProperties.set(HistogramPropertyInterface.NUMBER_Y_BINS);
		rebuildRequired = true;
		fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		
	}
	
	public int getBinningInclusive() {
		return getBoundary();
	}
	
	public boolean setBinningInclusive(int binningInclusive) {
		return setBoundary (binningInclusive);
	}
	
	// 0 = upper boundary, 1 = lower boundary
	public boolean setBoundary(int boundary) {
		// Only 0 and 1 are accepted. Unlike the bin count setters, this builds at once instead of
		// only marking a rebuild.
		switch (boundary) {
			case 0:
			case 1: {
				this.boundary = boundary;
				yBoundary = boundary;
				xBoundary = boundary;
				userSetProperties.set(HistogramPropertyInterface.BOUNDARY);
				rebuildRequired = true;
				build(Boolean.TRUE);
				return true;
			}
			default: {
				return false;
			}
		}
	}
	
	public int getBoundary() {
		return boundary;
	}
	
	protected void setBoundary (String bi) {
		if (bi == null) return;
		int b = boundary;
		// Any string other than Upper or Lower leaves the boundary unchanged.
		if ("Upper".equalsIgnoreCase(bi)) b = 0;
		else if ("Lower".equalsIgnoreCase(bi)) b = 1;
		else return;
		setBoundary(b);
	}
	
	/**
	 * This method tells whether the bins are built over the
	 * minimum and maximum of the data instead of the axis range.
	 */
	public boolean isBinnedToDataRange () {
		return binToDataRange;
	}

	/**
	 * This method sets the flag that determines if the histogram
	 * is binned to the data range.
	 */
	public void setBinToDataRange (boolean binToDataRange) {
		this.binToDataRange = binToDataRange;
		userSetProperties.set(HistogramPropertyInterface.BIN_TO_DATA_RANGE);
		// No listener event is fired here. The change takes effect on the next build.
		rebuildRequired = true;
	}
}
