/*
 * Turns the rows of a source data filter into histogram cells. Bin maps are built for the X
 * variable and, when assigned, a Y variable. Every source row is placed in one cell, and each
 * cell's frequency, sum, mean, row list and selection count is written into a fresh JavaDataFilter
 * that has one row per cell. Variables reach the cells through role slots filled by setRole,
 * addRole and removeRole, while bin counts, edges, sort orders and discrete flags only set the
 * rebin flag; the binning itself runs lazily when getDataSource finds that flag set.
 * One-dimensional cells are laid out x-major with groups inside each x bin, two-dimensional cells
 * y-major as yBin * numXBins + xBin. As a listener on the source, dataFilterChanged marks the
 * model for rebinning on source, value and variable changes, and keeps the per-cell selection
 * counts in step with row selection.
 */
package com.ralnoro.graphics.silk.histogram;

import com.ralnoro.graphics.silk.data.JavaDataFilter;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.HistogramDefaults;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This class provides a data filter with histogram data organized
 * for each bin. 
 */
public class HistogramModel 
	implements RoleInterface, DataFilterListenerInterface {


	/**
	 * Slot indexes into the variables array; NUM_ROLES sizes that array, so a new role needs both
	 * a new slot and a larger count.
	 */
	static public final int ROLE_X = 0;
	static public final int ROLE_Y = 1;
	static public final int ROLE_FREQ = 2;
	static public final int ROLE_STAT = 3;
	static public final int ROLE_TIP = 4;
	static public final int ROLE_DENSITY_X = 5;
	static public final int ROLE_DENSITY_Y = 6;
	static public final int ROLE_GROUP = 7;
	static public final int ROLE_COLORINDEX = 8;

	static public final int NUM_ROLES = 9;

	/**
	 * Column names defined in every output filter, in this order. Columns are looked up by name,
	 * not by the ROLE_ slot numbers above, and the Tip column is removed again when no tip
	 * variable is assigned.
	 */
	static public final String[] varNames= { 
		"X", "Y", "Group", "Frequency", "Sum",
		"Mean", "Observations", "Density_X", "Density_Y", "Tip"
	};
	
	/**
	 * Statistic codes for setStatistic. The response range methods read the Sum column only for
	 * STAT_SUM, the Mean column only for STAT_MEAN and the Frequency column for any other code,
	 * and getRoleValue rescales to percent for STAT_PERCENT.
	 */
	static public final int STAT_SUM = 1;
	static public final int STAT_MEAN = 2;
	static public final int STAT_FREQUENCY = 3;
	static public final int STAT_DENSITY = 5;
	static public final int STAT_PERCENT = 4;

	/**
	 * dataIn is the source whose rows are binned and whose variables fill the role slots.
	 * densityCurveData supplies the DensityX and DensityY variables and is the same object as
	 * dataIn unless a source was given under the DensityCurve id. dataOut holds the cells and is
	 * replaced on each binning.
	 */
	protected DataFilterReadInterface dataIn = null;
	protected DataFilterReadInterface densityCurveData = null;
	protected DataFilterWriteInterface dataOut = null;
	/**
	 * numXBins and numYBins count the entries of the bin maps including the trailing missing-value
	 * entry; numberXBins and numberYBins are the requested number of continuous bins, ten by
	 * default.
	 */
	protected int numXBins = 0;
	protected int numYBins = 0;
	/**
	 * One variable id per role, indexed by the ROLE_ constants; null means the role is unassigned.
	 */
	protected Object[] variables = null;
	/**
	 * Discrete flags keyed by the strings X, Y and Response, filled by setDiscrete.
	 */
	protected Hashtable discrete = null;
	/* User specified for 1-D and 2-D */
	protected int numberXBins = 10;
	protected int numberYBins = 10;
	/**
	 * Width of one generated continuous bin, set by getBinNames and used to scale density ranges.
	 */
	protected double xBinInterval = 0;
	protected double yBinInterval = 0;
	protected boolean userSetXBins = false;
	protected boolean userSetYBins = false;
	/**
	 * Set by any change that invalidates the cells. getDataSource rebins only while it is true,
	 * and doBinning clears it on completion or when the cell limit is hit.
	 */
	protected boolean rebin = true;

	/**
	 * Bin maps keyed by a bin value, or by a double[] {start, end} for continuous bins, each
	 * valued by an Integer. Iteration order is bin order, and a map normally ends with the
	 * empty-string key used as the missing bin.
	 */
	protected HashMap xBinNames = null;
	protected HashMap yBinNames = null;
	/**
	 * groupNames maps a group value to an Integer and exists only for one-dimensional histograms
	 * with a group variable; tipNames holds one tip per cell; densityNames holds the density-curve
	 * points.
	 */
	protected Map groupNames = null;
	protected Vector tipNames = null;
	protected Map densityNames = null;
	/**
	 * Min and max of the density-curve variables, cached by getDensityNames.
	 */
	protected double[] densityXMinMax = new double[2];
	protected double[] densityYMinMax = new double[2];
	protected boolean densitySet = false;
	/**
	 * Rows counted as non-missing during binning: non-missing X for one dimension, non-missing Y
	 * for two. It is the denominator for density and percent while missing bins are hidden.
	 */
	protected int nonMissingObs = 0;
	protected boolean density = false;
	protected boolean missingBin = false;
	/**
	 * Current STAT_ code; zero until setStatistic is called.
	 */
	protected int statType = 0;
	/**
	 * Per-cell count of selected rows, parallel to the rows of dataOut.
	 */
	protected double[] selectedValues = null;

	/**
	 * User-fixed response range and axis data range; NaN means not set. Most role, source and data
	 * changes reset them to NaN.
	 */
	protected double userMinResp = Double.NaN;
	protected double userMaxResp = Double.NaN;
	protected double userMinXData = Double.NaN;
	protected double userMaxXData = Double.NaN;
	protected double userMinYData = Double.NaN;
	protected double userMaxYData = Double.NaN;

	/**
	 * True while a bin map came from setXBinNames or setYBinNames; doBinning and freeMemory then
	 * keep that map instead of rebuilding it.
	 */
	protected boolean userSetXBinNames = false;
	protected boolean userSetYBinNames = false;
	
	/**
	 * Role name objects compared case-insensitively, by their toString, against string role
	 * arguments, and returned by getRole.
	 */
	protected static final Roles ROLES = Roles.getInstance(null);
	protected static final SILKNumber X_ROLE_NAME = ROLES.getRoleObject("ROLE_X");
	protected static final SILKNumber Y_ROLE_NAME = ROLES.getRoleObject("ROLE_Y");
	protected static final SILKNumber FREQ_ROLE_NAME = ROLES.getRoleObject("ROLE_FREQUENCY");
	protected static final SILKNumber GROUP_ROLE_NAME = ROLES.getRoleObject("ROLE_GROUP");
	protected static final SILKNumber STAT_ROLE_NAME = ROLES.getRoleObject("ROLE_STATISTIC");
	protected static final SILKNumber RESPONSE_ROLE_NAME = ROLES.getRoleObject("ROLE_RESPONSE");
	protected static final SILKNumber TIP_ROLE_NAME = ROLES.getRoleObject("ROLE_TIP");
	protected static final SILKNumber COLORINDEX_ROLE_NAME = ROLES.getRoleObject("ROLE_COLOR_INDEX");

	// Maximum number of cells the model will build.
	protected static int MAX_OBS_IN_MODEL = 10000; 
	
	/**
		Sort order 1 = ascending -1 = descending 0 = off
	*/
	protected int sortOrderX = 1;
	/**
		Sort order 1 = ascending -1 = descending 0 = off
	*/
	protected int sortOrderY = 1;

	/** 
	 * List of selected observation number.
	 */
	protected ArrayList currSelectedObs = new ArrayList();	
	/**
	 * selectedAll is true after a whole-set selection change until the selection event is sent;
	 * outOfMemory records that the last binning exceeded the cell limit.
	 */
	protected boolean selectedAll = false;	
	protected boolean outOfMemory = false;
	/**
	 * These start true and are cleared only through the setters below. While roleXChanged or
	 * roleYChanged is true, each role assignment and each relevant data change also discards the
	 * user range and bin names of that axis.
	 */
	protected boolean roleXChanged = true;
	protected boolean roleYChanged = true;
	protected boolean roleResponseChanged = true; 
	/**
	 * When true and missing bins are hidden, rows with a missing X or Y are listed in a cell but
	 * add no weight to it.
	 */
	protected boolean responseScaleToNonMissing = false;
	/**
	 * True once any cell's frequency exceeds one during the last binning.
	 */
	protected boolean summarized;
	
	/**
	 * Last selection state applied for each source row, so repeated selection events for an
	 * unchanged row are not counted twice.
	 */
	private Hashtable lastSelected = new Hashtable();
	/**
	 * Min and max of the X and Y data, refreshed at the start of binning and used by getBinNo to
	 * let the data maximum fall into the top bin.
	 */
	private double[] minMaxX = new double[] { Double.NaN, Double.NaN };
	private double[] minMaxY = new double[] { Double.NaN, Double.NaN };
	/**
	 * Sum of the row weights placed in cells during the last binning.
	 */
	protected double totalFreqVal = 0;
	/**
	 * Formats chosen by getBinNames for continuous bins; doBinning prefers them over the
	 * variable's own format for the X and Y columns.
	 */
	protected SASFormat defaultFormatX = null;
	protected SASFormat defaultFormatY = null;

	public HistogramModel() {
		this(null);
	}

	/**
	 * setDataSource rejects a null source, so a model built without data has no dataIn until a
	 * later setDataSource succeeds.
	 */
	public HistogramModel(DataFilterReadInterface data) {
		super();
		variables = new Object[NUM_ROLES];
		discrete = new Hashtable();
		setDataSource(data);
		// Cap the total number of cells at the configured maximum
		HistogramDefaults histDefaults = new HistogramDefaults();
	    // MAX_OBS_IN_MODEL is static, so a smaller configured maximum read by any instance lowers
	    // the limit for all instances, and nothing shown raises it again.
	    if (histDefaults.maximumBinCombinations < MAX_OBS_IN_MODEL)
			MAX_OBS_IN_MODEL = histDefaults.maximumBinCombinations;
	}
	
	/**
	 * returns the number of bins on the x-axis.
	 *
	 * @return an <code>int</code> corresponding to the number of bins.
	 */
	public int getNumberXBins() {
		// The bin maps end with the missing-value entry, which is excluded here; before any
		// binning numXBins is zero and this returns -1.
		return (numXBins - 1);
	}

	/**
	 * sets the number of bins for the x-axis.
	 *
	 * @param num - sets the number of x-axis bins
	 */
	public void setNumberXBins(int num) {
		// Zero or negative requests are ignored. Only generated continuous numeric bins use this
		// count; discrete bins come from the data values.
		if (num <= 0) return;
		numberXBins = num;

		userSetXBins = true;
		rebin = true;
	}

	/**
	 * returns the number of bins on the y-axis.
	 *
	 * @return an <code>int</code> corresponding to the number of bins.
	 */
	public int getNumberYBins() {
		return (numYBins - 1);
	}

	/**
	 * sets the number of bins for the y-axis.
	 *
	 * @param num - sets the number of y-axis bins
	 */
	public void setNumberYBins(int num) {
		if (num <= 0) return;
		numberYBins = num;

		userSetYBins = true;
		rebin = true;
	}

	public boolean isBivariateHistogram() {
		// True once Y bin names exist, or when a Y variable is assigned and binning is still
		// pending, so callers see the two-dimensional shape before getDataSource runs.
		if (yBinNames == null && !(rebin && variables[ROLE_Y] != null)) {
			return false;
		} else {
			return true;
		}			
	}

	public HashMap getXBinNames() {
		return xBinNames;
	}

	public HashMap getYBinNames() {
		return yBinNames;
	}

	public int getNonMissingObservations() {
		return nonMissingObs;
	}
	
	public boolean isOutOfMemory() {
		return outOfMemory;
	}
	
	/**
	 * Returns true if data is not available
	 */
	protected boolean isZeroObservation() {
		// Counts rows with observation -1, the same call the binning passes use for the row count.
		long obs = dataIn.getNumberObservations(-1);
		if (obs <= 0)
			return true;
			
		return false;
	}
	
	protected void setShowDensity(boolean d) {
		density = d;
	}	
	protected boolean isShowDensity() {
		return density;
	}
	
	protected boolean isShowMissingBins() {
		return missingBin;
	}
	
	protected void setShowMissingBins(boolean missing) {
		// Binning keeps missing rows in the missing bin whenever missingBin is true or
		// responseScaleToNonMissing is false, so toggling missingBin changes the cells only when
		// responseScaleToNonMissing is set.
		if (this.responseScaleToNonMissing)	
			this.rebin = true;
	
		missingBin = missing;
	}

	protected void setStatistic(int stat) {
		// Repeating the current statistic changes nothing. The Frequency column format is switched
		// only on an existing dataOut; a dataOut created by a later binning does not get this
		// format from here.
		if (stat != statType) {
			roleResponseChanged = true;
			statType = stat;
			if (dataOut != null) {
				if (statType == STAT_FREQUENCY) {
					SASFormat sf = SASFormat.getInstance("NLNUM8.0");
					dataOut.setFormat("Frequency", sf);
				} else {
					SASFormat sf = SASFormat.getInstance("BEST8."); 
					dataOut.setFormat("Frequency", sf);
				}
			}
		}
	}

	protected void setFormat(Object varId, Object fmt) {
		dataOut.setFormat(varId, fmt);
	}

	protected boolean isUnselectedAll() {
		// True while a whole-set selection change is being reported, since that path records no
		// individual cells.
		return (selectedAll && currSelectedObs.size() == 0);
	}

	protected ArrayList getCurrentSelectedObservations() {
		// Null during a whole-set change, when every cell may have changed; otherwise the Integer
		// cell indexes touched since the last selection event was sent.
		return (selectedAll) ? null : currSelectedObs;
	}
   
    protected double[] getSelectedValues() {
        return selectedValues;
    }
    
	/** 
	 * Builds bin (appropriate for data type) for X and Y axis.  
	 * Number of bins defaults to ten if not specified by the user.
	 *
	 * Calculates response value over respective bins for specified statistic.
	 */
	protected boolean doBinning() {
		// Binning needs a source and an X variable. These early returns leave rebin set, so the
		// next getDataSource tries again.
		if (dataIn == null || 
			 !(dataIn instanceof DataFilterReadInterface)) {
			return false;
		}
		
		if (variables[ROLE_X] == null)
			return false;

		outOfMemory = false;			
		// Drops the previous output and clears the generated bin maps before they are rebuilt.
		freeMemory();

		// User-set bin names survive rebinning; only generated ones are rebuilt from the data.
		if (!userSetXBinNames) {
		    xBinNames = getBinNames(variables[ROLE_X]);
		}
		numXBins = xBinNames.size();
		
		densitySet = false;
		densityNames = null;
		// A density curve is taken only for a one-dimensional histogram with both density roles
		// assigned.
		if ((variables[ROLE_DENSITY_X] != null) &&
			(variables[ROLE_DENSITY_Y] != null) &&
			(variables[ROLE_Y] == null)) {
			densityNames = getDensityNames(variables[ROLE_DENSITY_X], variables[ROLE_DENSITY_Y]);
			densitySet = true;
		}

		if (variables[ROLE_Y] != null) {
		    if (!userSetYBinNames) {
		       yBinNames = getBinNames(variables[ROLE_Y]);
		    }
		    numYBins = yBinNames.size();
		} else {
		    numYBins = 0;
			yBinNames = null;
		}

		// Groups apply only to one-dimensional histograms; with a Y variable assigned they are
		// ignored.
		if ((variables[ROLE_GROUP] != null) && (variables[ROLE_Y] == null)) {
			groupNames = setGroupNames();
		} else {
			groupNames = null;
		}
	
		// If the number of cells exceeds the maximum, flag it and
		// don't create a dataOut.
		int obs = numXBins;
		// obs is the number of output rows, missing bins included; for example 11 x-bin entries
		// times 3 groups give 33 rows.
		if (groupNames != null)
			obs = obs * this.getGroupSize();
		else if (numYBins > 0) 
			obs = obs * numYBins;
	    
		// The limit is checked against bins without their missing-value entries: 11 X entries and
		// 6 Y entries give 10 * 5 = 50 cells. Groups do not enter this count.
		int cutOffObs = (numYBins == 0) ? 
						(numXBins - 1) : 
						((numXBins - 1) * (numYBins - 1));
		
		// Over the limit the model keeps no output. rebin is cleared, so getDataSource returns
		// null until some change sets rebin again, and dataFilterChanged still accepts source,
		// value and removal events in this state.
		if (cutOffObs > MAX_OBS_IN_MODEL) {
			outOfMemory = true;
			rebin = false;
			return false;		
		} 

		nonMissingObs = 0;
		totalFreqVal = 0;
		// A fresh filter on each binning, so an earlier reference to dataOut still points to the
		// old cells, which are no longer updated.
		dataOut = new JavaDataFilter();     
		for(int i=0; i<varNames.length; i++) {
			dataOut.defineVariable(varNames[i], "", null);
		}
		// The tip vector has one slot per output cell and holds null until binning stores the tip
		// of a row placed in that cell.
		if (variables[ROLE_TIP] != null) {
			int tmp = xBinNames.size();
			if (numYBins > 0) 
				tmp = tmp * numYBins;
			else if (this.isGroup())
				tmp = tmp * this.getGroupSize();
			
			tipNames = new Vector();
			for(int i=0; i<tmp; i++)
				tipNames.addElement(null);
		} else
			dataOut.removeVariable("Tip");
				
		// Seeds every column obs times with observation -1 before the binning passes write the
		// cells by index 0 through obs - 1.
		selectedValues = new double[obs];
		for(int i = 0; i<obs; i++) {
			for(int j = 0; j<varNames.length; j++) {
				dataOut.setValue(varNames[j], -1L, new Double(0));
			}
		}
		
		boolean rc = false;
		
		// numYBins is zero exactly when no Y variable is assigned, since an assigned Y gives a map
		// with at least one entry.
		if (numYBins == 0) {
			rc = doBinning_1d();
		} else {
			rc = doBinning_2d();	
		}

		// Set format for output variables
		String fmt = null;
		// X and Y prefer the format picked for generated continuous bins and otherwise use the
		// variable's own format; Sum and Mean take the response format. A null or empty format
		// name leaves the column's format as it is.
		if (variables[ROLE_X] != null) {
			if (this.defaultFormatX != null) {
				fmt = defaultFormatX.getName();
			} else {
				fmt = (String) dataIn.getFormat(variables[ROLE_X], String.class);
			}
			if (fmt != null && !fmt.equals(""))  {
				dataOut.setFormat("X", fmt);
			}
		}
		if (variables[ROLE_Y] != null) {
			if (this.defaultFormatY != null) {
				fmt = defaultFormatY.getName();
			} else {
				fmt = (String) dataIn.getFormat(variables[ROLE_Y], String.class);
			}
			if (fmt != null && !fmt.equals(""))  {
				dataOut.setFormat("Y", fmt);
			}
		}
		if (variables[ROLE_STAT] != null) {
			fmt = (String) dataIn.getFormat(variables[ROLE_STAT], String.class);
			if (fmt != null && !fmt.equals(""))  {
				dataOut.setFormat("Sum", fmt);
				dataOut.setFormat("Mean", fmt);
			}			
		}
		if (variables[ROLE_GROUP] != null) {
			fmt = (String) dataIn.getFormat(variables[ROLE_GROUP], String.class);
			if (fmt != null && !fmt.equals(""))  {
				dataOut.setFormat("Group", fmt);
			}						
		}
		if (variables[ROLE_TIP] != null) {
			fmt = (String) dataIn.getFormat(variables[ROLE_TIP], String.class);
			if (fmt != null && !fmt.equals(""))  {
				dataOut.setFormat("Tip", fmt);
			}						
		}
			
		// Cleared after the pass; the bin maps and dataOut now match the current settings.
		rebin = false;
		return rc;
	}

	/**
	 * Writes one output row per (x bin, group) pair at index grpSize * xBin + group, then
	 * accumulates each source row into its cell in one pass over the data.
	 */
	private boolean doBinning_1d() {
		int obs = numXBins;
		// Without groups grpSize is one, so the cell index is just the x bin number.
		int grpSize = isGroup() ? getGroupSize() : 1;

		Iterator iter = xBinNames.keySet().iterator();
		Object[] objArray = null;
		// Group values in groupNames order; column j of each x bin holds objArray[j].
		if (isGroup()) 
			objArray = groupNames.keySet().toArray();		
		summarized = false;
		// The X range is refreshed so getBinNo can place the data maximum in the top bin.
		minMaxX = this.getMinMaxValues(this.getVariable("X"), dataIn);
		for ( int i=0; i<obs; i++) {
			Object value = iter.next();
			for (int j=0; j<grpSize; j++) {
				int index = grpSize * i + j;
				dataOut.setValue("X", index, value);
				dataOut.setValue("Y", index, null);
				if (objArray == null)
					dataOut.setValue("Group", index, null);	
				else
					dataOut.setValue("Group", index, objArray[j]);										
			}
		}	
		
		// Per-cell accumulators: weighted response sum, total weight, weight of rows with a
		// missing response, selected row count, and number of source rows listed in the cell.
		int count = obs * grpSize;
        double[] sum = new double[count];
        double[] freq = new double[count];
        double[] miss = new double[count];
        double[] selection = new double[count];
        int[] numObs = new int[count];

        for (int i=0; i<count; i++) {
            sum[i] = 0;
            freq[i] = 0;
            miss[i] = 0;
            selection[i] = 0;
            numObs[i] = 0;
        }
        
		int xId = dataIn.getVariableIndex(variables[ROLE_X]);
		int fId = dataIn.getVariableIndex(variables[ROLE_FREQ]);
		int statId = dataIn.getVariableIndex(variables[ROLE_STAT]);
		int tId = dataIn.getVariableIndex(variables[ROLE_TIP]);
		int grpId = dataIn.getVariableIndex(variables[ROLE_GROUP]);
		Object x = null;
		Object tip = null;
		Object s = null;
		double freqVal = 0;
		// obsNo records the cell of each row. Every branch below assigns one, so the row lists
		// built later hold exactly rows entries in total.
		int rows = dataIn.getNumberObservations(-1);
		int[] obsNo = new int[rows];
		for (int i=0; i<rows; i++) {
			x = dataIn.getValue(xId, i);
			int xBinNo;
			int index;
			// A missing X goes to the last x bin, the missing-value entry, unless missing bins are
			// hidden and responseScaleToNonMissing is set; the row is then only listed in the last
			// cell and adds nothing to its frequency.
			if (dataIn.isMissing(xId, x)) {
				if (missingBin || !responseScaleToNonMissing) {
					index = xBinNo = numXBins - 1;
				} else {
					obsNo[i] = count - 1;
					numObs[count-1] += 1;
					continue;
				}
			} else {	
				// A non-missing value outside every bin gives -1. The row is listed in the last
				// cell but fails the range test below, so it adds no weight.
				index = xBinNo = getBinNo(ROLE_X, x);
				if (index < 0) {
				    obsNo[i] = count - 1;
				    numObs[count-1] += 1;
				}
				nonMissingObs += 1;		
			}
			
			if (xBinNo > -1 && xBinNo < obs) {
				// Group placement matters only with more than one group; with a single group the
				// index already equals grpSize * xBinNo.
				if (grpId >=0 && grpSize > 1) {
					Object grp = dataIn.getValue(grpId,i);					
					int grpIndex = this.getGroupIndex(grpId, groupNames, grp);
					index = grpSize * xBinNo + grpIndex;
				}
				
				// Row weight: one by default, or the frequency variable's value when that variable
				// is present and the value is non-missing and not negative, zero otherwise. For
				// example, a weight of -2 or a missing weight counts as 0.
				freqVal = 1.0;
				if (fId >= 0) {  
					s = dataIn.getValue(fId, i);
					if (!dataIn.isMissing(fId, s) && 
							((Number)s).doubleValue() >= 0)
						freqVal = ((Number) s).doubleValue();
					else
						freqVal = 0;
				}				

				freq[index] = freq[index] + freqVal;
				totalFreqVal += freqVal;
				// Any cell reaching more than one unit of weight marks the data as summarized; two
				// rows in one bin without a frequency variable give 2.
				if (!summarized)
					if (freq[index] > 1) 
						summarized = true;
				
	            // Sums accumulate only for a numeric response whose role is not flagged discrete;
	            // otherwise Sum stays zero and Mean becomes zero, or null for a cell without
	            // weight.
	            if (statId >= 0 && 
	                !isDiscrete("Response") &&
	                dataIn.isNumericVariable(statId)) {				
				
    				s = dataIn.getValue(statId, i);
    				if (!dataIn.isMissing(statId, s)) {
    					sum[index] = sum[index] + ((Double)s).doubleValue() * freqVal;
    				} else {
    					// miss counts weight, and Mean divides by freq - miss. Example:
    					// weights 2 and 3 with responses 4 and missing give Sum 8, Frequency 5,
    					// miss 3 and Mean 8 / 2 = 4.
    					miss[index] = miss[index] + freqVal;	
    				} 
				}    				
		
				// Each row overwrites the tip of its cell, so the tip of the last row placed there
				// is kept.
				if (tId > -1 ) {
					tip = dataIn.getValue(tId, i);
					tipNames.setElementAt(tip, index); 						
				}
				// Selection counts are kept only without groups, matching setSelection, which
				// refuses to work on grouped models.
				if (!this.isGroup()) 
					if (dataIn.isSelected(i)) {
						selection[index]++;
					}
				obsNo[i] = index;
				numObs[index] += 1;
			}
		}

		// Counting sort of rows into cells: numObs sizes each array, then rows are written in
		// order, so each cell lists its source rows in ascending order.
		int[][] obsArray = new int[count][];
		int[] fillIndex = new int[count];
				
		for (int i=0; i<count; i++) {
			obsArray[i] = new int[numObs[i]];
			fillIndex[i] = 0;
		}
		 	
		for (int i=0; i<rows; i++) {	
			obsArray[obsNo[i]][fillIndex[obsNo[i]]] = i;
			fillIndex[obsNo[i]] += 1;
		}				

		for (int i=0; i<count; i++) {
			if (tId > -1 ) {
			dataOut.setValue("Tip", i, tipNames.elementAt(i));
			}
			// A cell without weight gets null Sum and Mean. Otherwise Mean divides by the weight
			// of rows that have a response: weights 1 and 2 with response 3 each give Sum 9 and
			// Mean 9 / 3 = 3.
			if (freq[i] == 0 || (freq[i] - miss[i]) < 0) {
				dataOut.setValue("Sum", i, null);
				dataOut.setValue("Mean", i, null);					
			} else {
				dataOut.setValue("Sum", i, new Double(sum[i]));
				dataOut.setValue("Mean", i, new Double(sum[i] / (freq[i] - miss[i])));
			}
			dataOut.setValue("Frequency", i, new Double(freq[i]));
			dataOut.setValue("Observations", i, obsArray[i]);	
			selectedValues[i] = selection[i];	
		}
		return true;
	}
	
	/**
	 * Writes one output row per (y bin, x bin) pair at index yBin * numXBins + xBin, with x
	 * varying fastest, then accumulates each source row into its cell.
	 */
	private boolean doBinning_2d() {		
		int idx=0;
		this.summarized = false;
		minMaxX = this.getMinMaxValues(this.getVariable("X"), dataIn);
		minMaxY = this.getMinMaxValues(this.getVariable("Y"), dataIn);

		// Example: 4 X entries and 3 Y entries give rows 0..3 for the first Y bin, 4..7 for the
		// second and 8..11 for the missing Y entry.
		Iterator yIter = yBinNames.keySet().iterator();
		for ( int i=0; i<numYBins; i++) {
			Object yObj = yIter.next();
			Iterator xIter = xBinNames.keySet().iterator();
			for (int j=0; j<numXBins; j++) {
				dataOut.setValue("X", idx, xIter.next());
				dataOut.setValue("Y", idx, yObj);
				idx++;				
			}
		}
			
		int obs = numXBins * numYBins;
		double[] sum = new double[obs];
		double[] freq = new double[obs];
		double[] miss = new double[obs];
		double[] selection = new double[obs];
		int[] numObs = new int[obs];
		
		for (int i=0; i<obs; i++) {
			sum[i] = 0;
			freq[i] = 0;
			miss[i] = 0;
			selection[i] = 0;
			numObs[i] = 0;
		}
		
		int xId = dataIn.getVariableIndex(variables[ROLE_X]);
		int yId = dataIn.getVariableIndex(variables[ROLE_Y]);
		int fId = dataIn.getVariableIndex(variables[ROLE_FREQ]);
		int statId = dataIn.getVariableIndex(variables[ROLE_STAT]);		
		int tId = dataIn.getVariableIndex(variables[ROLE_TIP]);
		Object  x = null;
		Object y = null;
		Object tip = null;
		Object s = null;
		
		int rows = dataIn.getNumberObservations(-1);
		int[] obsNo = new int[rows];

		for (int i=0; i<rows; i++) {	
			x = dataIn.getValue(xId, i);
			y = dataIn.getValue(yId, i);
		    int xBinNo, yBinNo;
			idx = 0;
			// A missing X goes to the missing x bin unless missing bins are hidden and
			// responseScaleToNonMissing is set; the row is then only listed in cell numXBins - 1
			// and skipped.
			if (dataIn.isMissing(xId, x)) {
				if (missingBin || !responseScaleToNonMissing) {														
					xBinNo = numXBins - 1;
				} else {
					obsNo[i] = numXBins - 1;
					numObs[numXBins-1] += 1;	
					continue;					
				}
			} else {	
				xBinNo = getBinNo(ROLE_X, x);
			}
			
			// idx -1 marks an X outside every bin; such rows end up in cell 0's row list without
			// weight.
			if (xBinNo < 0) idx = -1;
			
			// A missing Y is handled like a missing X, using the last y bin; combined with an
			// out-of-range X the row is counted in cell 0.
			if (dataIn.isMissing(yId, y)) {		
				if (missingBin || !responseScaleToNonMissing) {														
					yBinNo = numYBins - 1;
					if (idx == -1) {
						numObs[0]++;
						continue;
					}
				} else {
					obsNo[i] = numYBins - 1;
					numObs[numYBins-1] += 1;	
					continue;					
				}
			} else {	
				// nonMissingObs counts rows with a non-missing Y here, before the Y bin is
				// checked.
				nonMissingObs += 1;				
				yBinNo = getBinNo(ROLE_Y, y);

				// Rows whose X or Y falls outside every bin are counted in cell 0's list; their
				// obsNo entry keeps its default of 0, so the fill pass below puts them there.
				if (yBinNo < 0 || idx == -1) {
				    idx = -1;
					numObs[0]++;
					continue;
				}
			}

			// Example: with 11 X entries, y bin 2 and x bin 3 give cell 2 * 11 + 3 = 25; getXBinNo
			// and getYBinNo reverse this.
			idx = yBinNo * numXBins + xBinNo;				

			if (idx < 0 || idx >= obs) continue;

			if (tId > -1 ) {
				tip = dataIn.getValue(tId, i);
				tipNames.setElementAt(tip, idx); 
			}

			// Weight rules match the one-dimensional pass.
			double freqVal = 1;
			if (fId >= 0) { 
				s = dataIn.getValue(fId, i);
				if (!dataIn.isMissing(fId, s) &&
					((Number) s).doubleValue() >= 0)
					freqVal = ((Number) s).doubleValue();
				else
					freqVal = 0;
			}
	
			freq[idx] = freq[idx] + freqVal;  
			totalFreqVal += freqVal;
			if (!summarized)				
				if (freq[idx] > 1)  
					summarized = true;				
								 
            if (statId >= 0 && 
                !isDiscrete("Response") &&
                dataIn.isNumericVariable(statId)) {				
                s = dataIn.getValue(statId, i);
                if (!dataIn.isMissing(statId, s)) {
                    sum[idx] = sum[idx] + ((Number) s).doubleValue() * freqVal;								
                } else {
                    miss[idx] = miss[idx] + freqVal;							 
                }
            }
			
			// Unlike the one-dimensional pass, selection is counted in every case here, since
			// groups never apply while a Y variable is assigned.
			if (dataIn.isSelected(i))
				selection[idx]++;
			obsNo[i] = idx;
			numObs[idx] += 1;	
		}
		
		// Same counting sort as the one-dimensional pass: each cell's Observations array lists its
		// source rows in ascending order.
		int[][] obsArray = new int[obs][];
		int[] obsFill = new int[obs];

		for (int i=0; i<obs; i++) {
			obsArray[i] = new int[numObs[i]];
			obsFill[i] = 0;
		}
		 
		for (int i=0; i<rows; i++) {	
			obsArray[obsNo[i]][obsFill[obsNo[i]]] = i;
			obsFill[obsNo[i]] += 1;	
		}

		for (int i=0; i<obs; i++) {
			if (tId > -1 ) {
				dataOut.setValue("Tip", i, tipNames.elementAt(i));
			}
			if (freq[i] == 0 || (freq[i] - miss[i]) < 0) {
				dataOut.setValue("Sum", i, null);							
				dataOut.setValue("Mean", i, null);
			} else {	
				dataOut.setValue("Sum", i, new Double(sum[i]));
				dataOut.setValue("Mean", i, new Double(sum[i] / (freq[i] - miss[i])));
			}
			dataOut.setValue("Frequency", i, new Double(freq[i]));
			dataOut.setValue("Observations", i, obsArray[i]);	
			selectedValues[i] = selection[i];	
		}

		return true;

	}

	/**
	 * Sends an event of type 7 through the source filter; dataFilterChanged forwards REPAINT
	 * events to dataOut's listeners with the same type.
	 */
	public boolean sendSelectionEvent() {
		dataIn.sendEvent(new DvrDataFilterEvent(7));
		return true;
	}
	
	/**
	 * Selects or deselects every source row listed in the given cells, which are output row
	 * indexes of a built dataOut. Grouped models refuse because their cells carry no selection
	 * counts.
	 */
	public boolean setSelection(int[] bins, boolean selected) {
		if (isGroup()) return false;	

		int[] obsArray;
		int num = 0;
		// The first pass sizes the combined array and the second copies into it; cells listing 3
		// and 2 rows give one array of 5 row numbers.
		int len = bins.length;
		for (int i=0; i<len; i++) {
			obsArray = (int[])dataOut.getValue("Observations", bins[i]);
			num += obsArray.length;
		}	
		
		int[] obs = new int[num];
		int idx = 0;
		for (int i=0; i<len; i++) {
			int[] obsNo = (int[])dataOut.getValue("Observations", bins[i]);
			int size = obsNo.length; 
			for (int j = 0; j<size; j++) {
				obs[idx] = obsNo[j];
				idx++;
			}
 		}
		dataIn.setSelected(obs, selected);
		return true;		
	}

	public boolean setSelection(long i, boolean selected) {
		if (isGroup()) return false;	

		// Passes the cell's row list straight to the source.
		int[] obsNo = (int[]) dataOut.getValue("Observations", i);
		dataIn.setSelected(obsNo, selected);
		return true;
	}

	/**
	 * Selects or unselectes all observations in the data source.
	 *
	 * @return <code>true</code> if successful.
	 */			
	public boolean setSelectionAll(boolean selected) {
		if (isGroup()) return false;	
		
		// Deselecting uses unselectAll; selecting builds the list 0..rows-1 explicitly.
		if (!selected) {
			dataIn.unselectAll();
		} else {
			int rows = dataIn.getNumberObservations(-1);
			int[] obs = new int[rows];
			for (int i = 0; i<rows; i++) {
				obs[i] = i;
			}
			dataIn.setSelected(obs, selected);
		}
		return true;
	}
	
	
	/**
	 * Returns the minimum value for the specified numeric variable.
	 *
	 * @param	varId - the id of the variable
	 * @param obs1 - start observation it will be set to zero for response value 
	 * @param obs2 - end observation it will be set to number of observations for response value
	 */
	public double getMinimumValue(Object varId, long obs1, long obs2) { 
		// Scans output rows from obs1 up to but not including obs2 in one column; a user-fixed
		// minimum response takes precedence over the data.
		if (this.dataOut == null) {
			return Double.NaN;
		}
		if (!Double.isNaN(userMinResp)) {
			return userMinResp;
		} 
		
		int idx = dataOut.getVariableIndex(varId);
		// With no non-missing value in range the result stays Double.MAX_VALUE.
		double min = Double.MAX_VALUE;
		for (long i=obs1; i<obs2; i++) {
			Object o = dataOut.getValue(idx, i);
			if (!dataOut.isMissing(idx, o)) {
				double d = ((Number) o).doubleValue();
				if (d < min) {
					min = d;
				}
			}
		}
		
		// Density turns a frequency into a share per unit of width: minimum 5, 100 non-missing
		// rows and bin width 0.5 give 5 / 100 / 0.5 = 0.1. With missing bins shown the divisor is
		// all rows.
		if (density) {
			int count = missingBin ? dataIn.getNumberObservations(-1) :
									 nonMissingObs;
			min = min / count / xBinInterval;						 	
		} 
		return min;
	}

	/**
	 * Returns the minimum value for the specified numeric variable.
	 *
	 * @param	varId - the id of the variable
	 */
	public double getMinimumValue(Object varId) {
		if (this.dataOut == null) {
			return Double.NaN;
		}
		
		// Reads the output columns as they stand, so no rebinning is triggered.
		return getMinimumValue(varId, dataOut);
	}

	public double getMinimumValue(Object varId, DataFilterReadInterface data) {
		// NaN for a null, unknown or non-numeric variable or one whose role is flagged discrete; a
		// column holding only missing values returns Double.MAX_VALUE.
		if (varId == null || !data.verifyVariable(varId) || isDiscrete(getRole(varId)) || !data.isNumericVariable(varId)) {
			return Double.NaN;
		}
		long obs = data.getNumberObservations(varId);
		int idx = data.getVariableIndex(varId);
		double min = Double.MAX_VALUE;
		for (long i=0; i<obs; i++) {
			Object o = data.getValue(idx, i);
			if (!data.isMissing(idx, o)) {
				double d = ((Number) o).doubleValue();
				if (d < min) {
					min = d;
				}
			}
		}
		return min;
	}
	
	/**
	 * Returns the maximum value for the specified numeric variable.
	 *
	 * @param	varId - the id of the variable
	 */
	public double getMaximumValue(Object varId, long obs1, long obs2) {
		// Mirror of the minimum: the user-fixed maximum first, then the largest non-missing value
		// in the row range, -Double.MAX_VALUE if there is none, then the same density scaling.
		if (this.dataOut == null) {
			return Double.NaN;
		}
		if (!Double.isNaN(userMaxResp)) {
			return userMaxResp;
		} 		
		
		int idx = dataOut.getVariableIndex(varId);
		double max = -Double.MAX_VALUE;
		for (long i=obs1; i<obs2; i++) {
			Object o = dataOut.getValue(idx, i);
			if (!dataOut.isMissing(idx, o)) {
				double d = ((Number) o).doubleValue();
				if (d > max) {
					max = d;
				}
			}
		}
		
		if (density) {
			int count = missingBin ? dataIn.getNumberObservations(-1) :
									 nonMissingObs;
			max = max / count / xBinInterval;						 	
		} 
		return max;
	}

	/**
	 * Returns the maximum value for the specified numeric variable.
	 *
	 * @param	varId - the id of the variable
	 */
	public double getMaximumValue(Object varId) {
		if (this.dataOut == null) {
			return Double.NaN;
		}
		return getMaximumValue(varId, dataOut);
	}

	public double getMaximumValue(Object varId, DataFilterReadInterface data) {
		// Same rules as the matching minimum method; -Double.MAX_VALUE when all values are
		// missing.
		if (varId == null || !data.verifyVariable(varId) || isDiscrete(getRole(varId)) || !data.isNumericVariable(varId)) {
			return Double.NaN;
		}
		long obs = data.getNumberObservations(varId);
		int idx = data.getVariableIndex(varId);
		double max = -Double.MAX_VALUE;
		for (long i=0; i<obs; i++) {
			Object o = data.getValue(idx, i);
			if (!data.isMissing(idx, o)) {
				double d = ((Number) o).doubleValue();
				if (d > max) {
					max = d;
				}
			}
		}
		return max;
	}
	
	/**
	 * Set the minimum axis data for the specified role.
	 */
	public void setMinimumData(Object role, double min) {
		// Only string roles are accepted: X, Y or the role names, compared without case. Any other
		// role leaves the model unchanged and requests no rebin.
		if (!(role instanceof String)) return;	
		if ( ((String)role).equalsIgnoreCase("X") ||
			 ((String)role).equalsIgnoreCase(X_ROLE_NAME.toString()) ) {
				// The bound replaces the data minimum the next time continuous bins are generated;
				// discrete bins ignore it.
				userMinXData = min;
		} else if (((String)role).equalsIgnoreCase("Y") ||
				   ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) {
				 userMinYData = min;	 	
		} else {		
			return;	
		}
		rebin = true;
	}
	/**
	 * Sets the maximum axis data for the specified role.
	 */
	public void setMaximumData(Object role, double max) {
		// Same role rules as setMinimumData.
		if (!(role instanceof String)) return;	

		if ( ((String)role).equalsIgnoreCase("X") ||
			 ((String)role).equalsIgnoreCase(X_ROLE_NAME.toString()) ) {
				 userMaxXData = max;	 	
		} else if (((String)role).equalsIgnoreCase("Y") ||
				   ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) {
				 userMaxYData = max;	 	
		} else {		
			return;	
		}
		rebin = true;
	}

	/**
	 * Sets name of bins for the x axis without applying the sort order.
	 *
	 * @param name - an array of names for each bin
	 */
	public void setXBinNames(Object[] name) {
		setXBinNames(name, false); 
		
	}

	/**
	 * Sets name of bins for the x axis.
	 * For a continuous numeric variable the names are the bin edges.
	 *
	 * @param name
	 */	
	public void setXBinNames(Object[] name, boolean honorSort) {
		// For a discrete or character X the names become the bins in the given order; for a
		// continuous numeric X they are bin edges. Either way dataIn and an X variable must be
		// present.
		if ((!dataIn.isNumericVariable(variables[ROLE_X]) || isDiscrete(X_ROLE_NAME))) {
			if (xBinNames == null) {
	    		xBinNames = new LinkedHashMap();	
	    	} else {
	    		xBinNames.clear();
	    	}		    						
			for (int i = 0; i<name.length; i++) {
				 xBinNames.put(name[i], new Integer(i));					
			}

			// honorSort re-sorts by sortOrderX when it is 1 or -1 and renumbers from zero; 0 keeps
			// the given order.
			if (honorSort) {
				// Re-sort the names using the current sort order
				int order = 0;
				if (this.sortOrderX == 1) 
					order = 1;
				else if (this.sortOrderX == -1) 
					order = -1;
				
				if (order != 0) {
					Collection c = CollectionSorter.getValues(xBinNames.keySet(), order);
					Iterator iter = c.iterator();
					int num = 0;
					xBinNames.clear();
					while(iter.hasNext()) {
						xBinNames.put(iter.next(), new Integer(num));
						num++;
					}
				}
			}
			// Trailing entry for the missing bin
	    	if (!xBinNames.containsKey("")) {
	    		xBinNames.put("", new Integer(name.length));
	    	}
	    	// Marks the map as user-set so doBinning and freeMemory keep it.
	    	userSetXBinNames = true;
	    	rebin = true;	    	
	    	return;
	    }	
	   
		// Any non-Number edge leaves the current bins untouched, because the edges are collected
		// into a local map before xBinNames is changed.
		if (name == null || !(name[0] instanceof Number)) return;

		LinkedHashMap names = new LinkedHashMap();	
		for (int i = 0; i<name.length; i++) {
			if (!(name[i] instanceof Number)) return;
			names.put(name[i], new Integer(i));
		}

		// Edges are sorted ascending and renumbered; equal Number keys collapse into one edge.
		Collection c = CollectionSorter.getValues(names.keySet(), 1);
		Iterator iter = c.iterator();
		int num;
		// Renumber the sorted edges
		num = 0;
		names.clear();
		while(iter.hasNext()) {
			names.put(iter.next(), new Integer(num));
			num++;
		}	

		if (xBinNames == null) {
    		xBinNames = new LinkedHashMap();	
    	} else {
    		xBinNames.clear();
    	}		    						
    	
    	Object[] namesArray = names.keySet().toArray();
    	// n edges give n - 1 bins, and setNumberXBins ignores a result below one. Example: edges
    	// 20, 0, 10, 5 sort to 0, 5, 10, 20 and make bins [0,5], [5,10], [10,20] plus the missing
    	// entry.
    	setNumberXBins(names.size() - 1); 
    	
    	for (int i=0; i<namesArray.length - 1; i++) {
    		double[] values = new double[2];
    		values[0] = ((Number) namesArray[i]).doubleValue();
    		values[1] = ((Number) namesArray[i + 1]).doubleValue();
    		xBinNames.put(values, new Integer(i));
    	}
	    	
    	if (!xBinNames.containsKey("")) {
    		// The missing entry's value is the edge count, 4 in the example, although it sits
    		// after the three bins; getBinNo finds numeric bins by position, not by this value.
    		xBinNames.put("", new Integer(names.size()));
    	}

    	userSetXBinNames = true;
    	rebin = true;
	}

	/**	
	 * @param name 
	 */
	public void setYBinNames(Object[] name) {
		 setYBinNames(name, false);
	}	
	/**	
	 * Sets name of bins for the y axis.
	 *
	 * @param name an array of names for each bin
	 */
	public void setYBinNames(Object[] name, boolean honorSort) {
		// Same rules as setXBinNames, applied to the Y variable, sortOrderY and the Y bin count.
		if ((!dataIn.isNumericVariable(variables[ROLE_Y]) || isDiscrete(Y_ROLE_NAME))) {
			if (yBinNames == null) {
	    		yBinNames = new LinkedHashMap();	
	    	} else {
	    		yBinNames.clear();
	    	}		    
	    							
			for (int i = 0; i<name.length; i++) {
				 yBinNames.put(name[i], new Integer(i));					
			}
			
			if (honorSort) {
				int order = 0;
				if (this.sortOrderY == 1) 
					order = 1;
				else if (this.sortOrderY == -1) 
					order = -1;
				
				if (order != 0) {
					Collection c = CollectionSorter.getValues(yBinNames.keySet(), order);
					Iterator iter = c.iterator();
					int num = 0;
					yBinNames.clear();
					while(iter.hasNext()) {
						yBinNames.put(iter.next(), new Integer(num));
						num++;
					}
				}
			}
			
			// Trailing entry for the missing bin
		    if (!yBinNames.containsKey("")) {
		    	yBinNames.put("", new Integer(name.length));
		    } 		    
		    userSetYBinNames = true;
		    rebin = true;	 	
		    return;
		}

		if (name == null || !(name[0] instanceof Number)) return;	
		
		LinkedHashMap names = new LinkedHashMap();	
		for (int i = 0; i<name.length; i++) {
			if (!(name[i] instanceof Number)) return;
			names.put(name[i], new Integer(i));
		}

		Collection c = CollectionSorter.getValues(names.keySet(), 1);
		Iterator iter = c.iterator();
		int num;
		// Renumber the sorted edges
		num = 0;
		names.clear();
		while(iter.hasNext()) {
			names.put(iter.next(), new Integer(num));
			num++;
		}	
		
		if (yBinNames == null) {
			yBinNames = new LinkedHashMap();	
		} else {
			yBinNames.clear();
		}		    						
    	
		Object[] namesArray = names.keySet().toArray();
		setNumberYBins(names.size() - 1);
		
		for (int i=0; i<namesArray.length - 1; i++) {
			double[] values = new double[2];
			values[0] = ((Number) namesArray[i]).doubleValue();
			values[1] = ((Number) namesArray[i + 1]).doubleValue();
			yBinNames.put(values, new Integer(i));
		}
		
		if (!yBinNames.containsKey("")) {
			yBinNames.put("", new Integer(names.size()));
		}
	     
		userSetYBinNames = true;
		rebin = true;
	}

	/**
	 * Sets the user fixed minimum response values.
	 */
	public void setMinimumResponse(double min) {
		// Takes effect on the next range query without a rebin; NaN restores the data range.
		userMinResp = min;
	}

	/**
	 * Sets the user fixed maximum response values.
	 */
	public void setMaximumResponse(double max) {
		userMaxResp = max;
	}

	/**
	 * Gets the minimum response value for the model.
	 */
	protected double getMinimumResponse() {
		// Builds the cells first if a rebin is pending. The column follows statType, with
		// Frequency for every statistic other than sum and mean, scanned over all output rows.
		if (dataOut == null) getDataSource();
		if (dataOut == null) {
			return Double.NaN;
		} else {
			Object resp = null;
			if (statType == STAT_SUM) {
				resp = "Sum";
			} else if (statType == STAT_MEAN) {
				resp = "Mean";
			} else {
				resp = "Frequency";
			}
			return getMinimumValue(resp, 0L , dataOut.getNumberObservations(-1));
		}
	}
	
	/**
	 * Gets the maximum response value for the model.
	 */
	protected double getMaximumResponse() {
		// Same column choice as getMinimumResponse.
		if (dataOut == null) getDataSource();
		if (dataOut == null) {
			return Double.NaN;
		} else {
			Object resp = null;
			if (statType == STAT_SUM) {
				resp = "Sum";
			} else if (statType == STAT_MEAN) {
				resp = "Mean";
			} else {
				resp = "Frequency";
			}
			return getMaximumValue(resp, 0L , dataOut.getNumberObservations(-1));
		}
	}
	
	/**
	 * Returns an array of double values representing the minimum and maximum
	 * value for the specified variable.
	 */
	protected double[] getMinMaxValues(Object varId, DataFilterReadInterface data) {
		// One pass finds both bounds; with no non-missing value the result is {Double.MAX_VALUE,
		// -Double.MAX_VALUE}, which getBinNames checks for.
		if (varId == null || !data.verifyVariable(varId) || isDiscrete(getRole(varId)) || !data.isNumericVariable(varId)) {
			return new double[] { Double.NaN, Double.NaN };
		}
		
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		long obs = data.getNumberObservations(varId);
		int idx = data.getVariableIndex(varId);
		for (long i=0; i<obs; i++) {
			Object o = data.getValue(idx, i);
			if (!data.isMissing(idx, o)) {
				double d = ((Number) o).doubleValue();
				if (d > max) {
					max = d;
				}
				if (d < min) {
					min = d;
				}
			}
		}
		return new double[] { min, max };
	}

	/**
	 * Obtains a description for the variable assigned to a role.
	 *
	 * @param	role - the id for a specific role
	 */
	public Object getVariableDescription(Object role) {
		Object varId = getVariable(role);
		// Falls back to the variable id when the description is null or empty.
		Object desc = dataIn.getVariableDescription(varId);
		
		// If description is not available, return the name instead.
		if (desc == null || ((String)desc).equals(""))
			desc = varId;
				
		return desc;
	}
	
	/**
	 * Builds a bin map for the X or Y variable: discrete or character variables get one bin per
	 * distinct non-missing value, continuous numeric ones get equal-width [start, end] bins, and a
	 * trailing empty-string entry is added for missing values.
	 */
	private HashMap getBinNames(Object varId) {
	    double userMinData = Double.NaN;
	    double userMaxData = Double.NaN;
	    
	    // Any variable not in the X slot is treated as Y; a variable assigned to both X and Y is
	    // reported as X, because getRole checks slots in order.
	    if (this.getRole(varId).equals(X_ROLE_NAME)) {
	        userMinData = this.userMinXData;
	        userMaxData = this.userMaxXData;
	        defaultFormatX = null;
		} else {
		    userMinData = this.userMinYData;
		    userMaxData = this.userMaxYData;
		    defaultFormatY = null;
		}
	    
		LinkedHashMap names = new LinkedHashMap();
		int index = dataIn.getVariableIndex(varId);
		if (isDiscrete(getRole(varId)) || !dataIn.isNumericVariable(varId)) {
			int num = 0;			
			// Distinct values in first-seen order, numbered from zero.
			for (long i=0; i<dataIn.getNumberObservations(index); i++) {
				Object obj = dataIn.getValue(index, i);
				if (!dataIn.isMissing(index, obj)) {
					if (!names.containsKey(obj)) {
						names.put(obj, new Integer(num));
						num++;
					}
				}
			}
			
			// Numeric values are always sorted ascending
			int order = 0; 
			// A numeric variable treated as discrete is always sorted ascending and the axis sort
			// order is forced back to 1; character variables follow sortOrderX or sortOrderY, with
			// 0 keeping data order.
			if (dataIn.isNumericVariable(varId)) {
				order = 1; 
				if (this.getRole(varId).equals(X_ROLE_NAME))
					this.sortOrderX = 1;
				if (this.getRole(varId).equals(Y_ROLE_NAME))
					this.sortOrderY = 1;					
			} else {
				if (this.getRole(varId).equals(X_ROLE_NAME)) {
					if (this.sortOrderX == 1) 
						order = 1;
					else if (this.sortOrderX == -1) 
						order = -1;						
				} else if (this.getRole(varId).equals(Y_ROLE_NAME)) {
					if (this.sortOrderY == 1) 
						order = 1;
					else if (this.sortOrderY == -1) 
						order = -1;
				}
			}
			
			if (order != 0) {
				Collection c = CollectionSorter.getValues(names.keySet(), order);
				Iterator iter = c.iterator();
				num = 0;
				names.clear();
				while(iter.hasNext()) {
					names.put(iter.next(), new Integer(num));
					num++;
				}
			}						
		} else {
			
			double[] minMax = new double[2];
			// Data min and max are computed only when a user bound is missing; a set bound is used
			// as it is.
			if (Double.isNaN(userMinData) || Double.isNaN(userMaxData)) {
			    minMax = getMinMaxValues(varId, dataIn);
			}
			double min = Double.isNaN(userMinData) ? minMax[0] : userMinData;
			// With no non-missing data the map holds a single '.' key and no missing entry, so
			// numXBins is 1 and getNumberXBins returns 0.
			if (min == Double.MAX_VALUE) {
			    names.put(".", new Integer(0));
			    return names;
			}
			double max = Double.isNaN(userMaxData) ? minMax[1] : userMaxData;

			int numBins = 0;
			if (this.getRole(varId).equals(Y_ROLE_NAME)) {
				numBins = this.numberYBins;
			} else {
				numBins = this.numberXBins;
			}
			
			// Example: min 0, max 10 and ten bins give a step of 1.
			double step = (max - min) / numBins;			
			// All values equal: one bin keyed by the value plus a '.' entry, returned without the
			// usual missing entry.
			if (step == 0) {
				names.put(new Double(min), new Integer(0));
				names.put(".", new Integer(1));
				return names;
			}
			
			// Start from the variable's own format
			SASFormat defaultFormat = null;			
			 if (this.getRole(varId).equals(X_ROLE_NAME)) {
			 	defaultFormat = (SASFormat)dataIn.getFormat(variables[ROLE_X], SASFormat.class);
			} else {
				defaultFormat = (SASFormat)dataIn.getFormat(variables[ROLE_Y], SASFormat.class);
			} 			

			int maxwIn = -1;
			int maxdecIn = -1;
			int okdecIn = -1;
			
			// For steps below one a width is derived so the format can show the step's decimals.
			// Min 12345, max 12345.5 and 10 bins give step 0.05, 1/step 20, 2 decimals, 5 integer
			// digits and width 0 + 5 + 2 + 1 = 8, which is kept; widths below 8 fall back to -1,
			// and widths above 32 are capped with the decimals shrunk to fit.
			if ( (step < 1) && (step > 0) ) {
				int sigdec;			
				// Width = sign + integer digits + decimal point + significant decimals of the step
				double inv = 1 / step;							
				sigdec = ((int) Math.floor(Math.log(inv) / Math.log(10) +1 )) ;										
				int sign = min < 0 ? 1 : 0;			
				int intWidth = (int) Math.floor(Math.log(Math.abs(max)) / Math.log(10) + 1);
				// A max below one, such as 0.5, gives zero integer digits, which is raised to one.
				if (intWidth == 0) intWidth = 1;

				maxwIn = sign + intWidth + sigdec + 1;
				maxdecIn = sigdec;
				okdecIn = sigdec;

				// Computed width is too small to matter
				if (maxwIn < 8) {									
					maxwIn = maxdecIn = okdecIn = -1;
				} else if (maxwIn > 32) {
					// If width is too large use the max allowed
					maxwIn = 32;							
					sigdec = maxwIn - sign - intWidth - 1;
					maxdecIn = sigdec;
					okdecIn = sigdec;
				}
			}
			// Let NumericFormat pick a format suited to the bin range
			Object[] gGoodFormat = NumericFormat.getGGoodFormat(defaultFormat, min, max, step,
																maxwIn, maxdecIn, okdecIn, false);											
			// The suggested format is used only when NumericFormat returns a two-element array
			// starting with a SASFormat; otherwise the variable's own format stays.
			if (gGoodFormat != null && gGoodFormat.length == 2 && gGoodFormat[0] instanceof SASFormat)
				defaultFormat = (SASFormat) gGoodFormat[0];			
			
			if (this.getRole(varId).equals(X_ROLE_NAME)) {
				xBinInterval = step;
				this.defaultFormatX = defaultFormat;
			} else {
				yBinInterval = step;
				this.defaultFormatY = defaultFormat;
			}					
			
			double start = min;
			// Edges accumulate from min, and the last bin's end is set to max so rounding cannot
			// leave the top edge short; ten steps of 0.1 from 0 add up to 0.9999999999999999
			// rather than 1.
			for (int i=0; i<numBins; i++) {
				double[] values = new double[2];				
				values[0] = start;
				values[1] = values[0] + step;
				if (i == numBins - 1) {
					values[1] = max;
				}
				names.put(values, new Integer(i));
				start = values[1]; 
			}
		}
		
		// Every path reaching here ends the map with the empty-string missing entry, numbered
		// after the bins.
		int num = names.size();
		names.put("", new Integer(num));		
		return names;
	}

	/**
	 * Returns the position of a value among the X or Y bins, or -1 if none matches. Continuous
	 * bins are scanned in order and match start <= v < end; the top edge itself matches only when
	 * it equals the data maximum, so with data 0..10 in ten bins the value 10 lands in bin 9.
	 * Other maps are looked up by key.
	 */
	private int getBinNo(int role, Object value) {
		HashMap binNames = null;
		if (role == ROLE_X) { 
			binNames = xBinNames;
		} else if (role == ROLE_Y) {
			binNames = yBinNames;
		}
		
		int num = 0;
		
		double v = 0;
		if (value instanceof Number) {
			v = ((Number)value).doubleValue();
		}

		double maxVal = (role == ROLE_X) ? minMaxX[1] : minMaxY[1];  
	    Iterator iterator = binNames.keySet().iterator();
	    Object val = (iterator != null) ? iterator.next() : null;
	    
		// Numeric bins are keyed by their [start, end] edges
	    if (val != null && val instanceof double[]) {		    
		    double fisrtValue = 0;
		    double lastValue = 0;		  				      
		    // The scan stops at the first key that is not an array, the trailing missing entry,
		    // and then reports no bin.
		    while (val != null && val instanceof double[]) {	        
		        fisrtValue = ((double[])val)[0];
		        lastValue = ((double[])val)[1];		        
		        if ( v >= fisrtValue && ( v < lastValue || (lastValue==maxVal && v==lastValue) ) ) {
					return num;
		        }
				num++;
		        val = iterator.next();		        
		    }			
		    return -1;
		} 
		else {
			// Exact key lookup, so a value must equal a stored key under equals.
			Object binNo = binNames.get(value);
			return (binNo == null) ? -1 : ((Integer)binNo).intValue();
		}
	}

	/**
	 * Maps a source row to its output cell with the two-dimensional layout, y bin * numXBins + x
	 * bin, using y bin 0 without a Y variable; returns -1 when a missing value is kept out of the
	 * cells. dataFilterChanged uses it to update selection counts.
	 */
	private int getModelObservationNo(int obs) {		
		int xNo;
		Object xObj = dataIn.getValue(variables[ROLE_X], obs);
		if (dataIn.isMissing(variables[ROLE_X], xObj)) {
			if (missingBin || !responseScaleToNonMissing) {														
				xNo = numXBins - 1;
			} else {
				return -1;
			}
		} else {	
			xNo = getBinNo(0, xObj);
		}

		int yNo;
		if (variables[ROLE_Y] != null) {
			Object yObj = dataIn.getValue(variables[ROLE_Y], obs);
			if (dataIn.isMissing(variables[ROLE_Y], yObj)) {		
				if (missingBin || !responseScaleToNonMissing) {														
					yNo = numYBins - 1;
				} else {
					return -1;
				}
			} else {	
				yNo = getBinNo(ROLE_Y, yObj);
			}
		} else {
			yNo = 0;
		}
		
		return ((yNo * numXBins) + xNo);
	}

	/**
	 * Reverses the cell layout: in one dimension the cell number is the x bin; in two, cell 25
	 * with 11 X entries gives x bin 25 % 11 = 3 and y bin 25 / 11 = 2.
	 */
	protected int getXBinNo(int obs) {
		int no;
		if (variables[ROLE_Y] == null) {
			no = obs;
		} else {
			no = obs % numXBins;
		}
		return no;
	}

	protected int getYBinNo(int obs) {
		int no;
		if (variables[ROLE_Y] == null) {
			no = 0;
		} else {
			no = obs / numXBins;
		}
		return no;
	}


	/** 
	 * Part of the data filter model. Rebins if needed and returns the binned data.
	 */
	public Object getDataSource() {
		// Binning is lazy. Null means no source, no X variable or an exceeded cell limit; in the
		// last case rebin stays false until some change sets it.
		if (rebin) {
			if (!doBinning()) return null;						
		}

		return dataOut;
	}

	/** 
	 * Part of the data filter model.  Not implemented.
	 */
	public Object getDataSource(Object id) {
		return null;
	}

	/** 
	 * Part of the data filter model.  Not implemented.
	 */
	public Object[] getDataIds() {
		return null;
	}

	/** 
	 * Part of the data filter model.
	 */
	public boolean setDataSource(Object data, Object id) {
		// A null id makes data the main source, registers this model as its listener and also uses
		// it for density curves; the id DensityCurve replaces only the density source, and any
		// other id changes no source but still triggers the resets below.
		if (!(data instanceof DataFilterReadInterface)) {
			return false;
		}
		
		if (id == null) {
			dataIn = (DataFilterReadInterface)data;		
			dataIn.addDataFilterListener(this);
			densityCurveData = dataIn;
		} else {
			if (id instanceof String && ((String) id).equalsIgnoreCase("DensityCurve")) {
				densityCurveData = (DataFilterReadInterface)data;
			}
		}

		rebin = true;

		// Keeps a role variable only if dataIn resolves its id to the identical string, so a role
		// whose variable is absent or spelled differently in dataIn is cleared. dataIn is used
		// even when only the density source changed.
		for(int i=0; i<variables.length; i++) {
			if (variables[i] != null && !((String)variables[i]).equals((String)dataIn.getExactVariableId(variables[i]))) {
				variables[i] = null;
			}
		}
		// A new source discards all user ranges and user bin names.
		userMaxResp = Double.NaN;
		userMinResp = Double.NaN;
		
		userMaxXData = Double.NaN;
  	    userMinXData = Double.NaN;
        userMaxYData = Double.NaN;

        userMinYData = Double.NaN;
        userSetYBinNames = false;
        userSetXBinNames = false;
       
		return true;
	}

	/**
	 * Gets the variable assigned to a particular role.
	 *
	 * @param 	role - the id for a specific role.
	 * @return the single variable ID assigned to the role; only one
	 * variable per role is supported.
	 */
	public Object getAllVariables(Object role) {
		return getVariable(role);
	}

	/** 
	 * Part of the data filter model.
	 */
	public boolean setDataSource(Object data) {
		return setDataSource(data, null);
	}

	/**
	 * Gets the single variable currently assigned to a role. 
	 * 
	 * @param  role - the id for a specific role.
	 * @return the variable or <code>null</code> if the role is not assigned.
	 */
	public Object getVariable(Object role) {
		int id;
		// Roles are accepted as numeric codes or as names compared without case. The same mapping
		// is repeated in setRole, removeRole, isDiscrete, setDiscrete and getSortOrder, so a new
		// alias must be added to each. The density roles have no mapping here and give null.
		if (role instanceof Number && ((Number) role).intValue() == 24 || 
		(role instanceof String && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
		(role instanceof String && ((String) role).equalsIgnoreCase("X")) ) {
			id = 0;
		} else if (role instanceof Number && ((Number) role).intValue() == 25 ||
		(role instanceof String && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
		(role instanceof String && ((String) role).equalsIgnoreCase("Y"))) {
			id = 1;
		} else if ((role instanceof Number && (((Number) role).intValue() == 17 || ((Number) role).intValue() == 38) ) || 
		           (role instanceof String && (((String) role).equalsIgnoreCase("STAT") || 
				                               ((String) role).equalsIgnoreCase("Response") ||
				                               ((String) role).equalsIgnoreCase(STAT_ROLE_NAME.toString()) || 
		                                       ((String) role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()))) ) {	
            id = 3;
        } else if ((role instanceof Number && ((Number) role).intValue() == 22) ||
                   (role instanceof String && ((String) role).equalsIgnoreCase(TIP_ROLE_NAME.toString())) || (role instanceof String && ((String) role).equalsIgnoreCase("Tip"))) {
			id = 4;
		} else if ((role instanceof Number && ((Number) role).intValue() == 6) ||
		           (role instanceof String && ((String) role).equalsIgnoreCase(GROUP_ROLE_NAME.toString())) || (role instanceof String && ((String) role).equalsIgnoreCase("Group"))) {
			id = 7;
		} else if ((role instanceof Number && ((Number) role).intValue() == 3) ||
				(role instanceof String && (((String) role).equalsIgnoreCase("ColorIndex") || ((String) role).equalsIgnoreCase("Color Index") || ((String) role).equalsIgnoreCase(COLORINDEX_ROLE_NAME.toString())))) {
			id = 8;
		} else if ((role instanceof Number && ((Number) role).intValue() == 70) ||
		           (role instanceof String && (((String) role).equalsIgnoreCase("Freq") || ((String) role).equalsIgnoreCase(FREQ_ROLE_NAME.toString())))) {			
			id = 2;
		} else {
			return null;
		}
		
		return variables[id];
	}

	/**
	 * Gets the role the specified variable is currently assigned in the model.
	 *
	 * @param variableId - the id for the specific variable.
	 * @return the role for the specified <code>variableId</code>
	 */
	public Object getRole(Object variableId) {
		int id = -1;
		Object obj;
		for(int i=0; i<variables.length; i++) {
			// Finds the first slot holding this variable id under equals, so a variable in several
			// roles reports the lowest slot; density slots give null.
			if (variables[i] != null && variables[i].equals(variableId)) {
				id = i;
				break;
			}
		}
		switch(id) {
			case ROLE_X: 
				obj = X_ROLE_NAME;
				break;
			case ROLE_Y:
				obj = Y_ROLE_NAME;
				break;
			case ROLE_FREQ: 
				obj = FREQ_ROLE_NAME;
				break;
			case ROLE_STAT: 
				obj = RESPONSE_ROLE_NAME;
				break;
			case ROLE_TIP: 
				obj = TIP_ROLE_NAME;
				break;		
			case ROLE_GROUP: 
				obj = GROUP_ROLE_NAME;
				break;		
			case ROLE_COLORINDEX: 
				obj = COLORINDEX_ROLE_NAME;
				break;					
			default: obj = null;
		}
		return obj;	
	}

	/**
	 * Sets the variable with the specified id to the specified role in the model.
	 *
	 * @param variableId - the id for the specific variable.
	 * @param role - the role to add
	 * @return <code>true</code> if the role is successfully added.
	 */
	public boolean setRole(Object variableId, Object role) {
		if (dataIn == null || 
			!(dataIn instanceof DataFilterReadInterface)) return false;
			
		int id;
		if (role instanceof Number && ((Number) role).intValue() == 24 || 
				(role instanceof String && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
				(role instanceof String && ((String) role).equalsIgnoreCase("X")) ) { 
			id = ROLE_X;			 
			// The changed flags are set as soon as the role is recognized, even if the assignment
			// then fails, for example on a null variable id.
			roleXChanged = true;
			
		} else if (role instanceof Number && ((Number) role).intValue() == 25 ||
				(role instanceof String && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
				(role instanceof String && ((String) role).equalsIgnoreCase("Y")) ) { 
			id = ROLE_Y;			 
			roleYChanged = true;
						  
		} else if ((role instanceof Number && (((Number) role).intValue() == 17 || ((Number) role).intValue() == 38) ) || 
				   (role instanceof String && (((String) role).equalsIgnoreCase("STAT") || 
						                       ((String) role).equalsIgnoreCase("Response") ||
						                       ((String) role).equalsIgnoreCase(STAT_ROLE_NAME.toString()) ||
						                       ((String) role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()))) ) {			 
				id = ROLE_STAT;  			
				roleResponseChanged = true;	
		} else if ((role instanceof Number && ((Number) role).intValue() == 22) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(TIP_ROLE_NAME.toString())) || (role instanceof String && ((String) role).equalsIgnoreCase("Tip"))) {
				id = ROLE_TIP;
		} else if (role instanceof String && ((String)role).equalsIgnoreCase("DensityX")) {
			id = ROLE_DENSITY_X;
		} else if (role instanceof String && ((String)role).equalsIgnoreCase("DensityY")) {
			id = ROLE_DENSITY_Y;
		} else if ((role instanceof Number && ((Number) role).intValue() == 6) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(GROUP_ROLE_NAME.toString())) || (role instanceof String && ((String) role).equalsIgnoreCase("Group"))) {
				id = ROLE_GROUP;
		} else if ((role instanceof Number && ((Number) role).intValue() == 3) ||
				(role instanceof String && (((String) role).equalsIgnoreCase("ColorIndex") || ((String) role).equalsIgnoreCase("Color Index") || ((String) role).equalsIgnoreCase(COLORINDEX_ROLE_NAME.toString())))) {
			id = ROLE_COLORINDEX;
		} else if ((role instanceof Number && (((Number) role).intValue() == 70)) || 
				   (role instanceof String && (((String) role).equalsIgnoreCase("Freq") || ((String) role).equalsIgnoreCase(FREQ_ROLE_NAME.toString())))) {					
				id = ROLE_FREQ;    				
				roleResponseChanged = true;
		} else {
			return false;
		}
		
		if (variableId == null) return false;
		
		// Density variables are checked and resolved in the density source and request no rebin;
		// every other role resolves the exact id in dataIn.
		if (id == ROLE_DENSITY_X || id == ROLE_DENSITY_Y) {	
			if (variableId != null && !densityCurveData.verifyVariable(variableId)) return false; 
		 	variables[id] = densityCurveData.getExactVariableId(variableId);
		} else {
			if (variableId != null && !dataIn.verifyVariable(variableId)) return false; 
		 	// The stored id is the source's exact spelling, which getRole and removeRole compare
		 	// against.
		 	variables[id] = dataIn.getExactVariableId(variableId);
	
	 		rebin = true;		
		
			userMaxResp = Double.NaN;
			userMinResp = Double.NaN;			

			// Because roleXChanged stays true unless cleared through setRoleXChanged, assigning
			// any role normally discards the user X range and X bin names as well.
			if (roleXChanged) {				
				userMaxXData = Double.NaN;
	            userMinXData = Double.NaN;
				userSetXBinNames = false; 
			}			
			if (roleYChanged) {				
				userMaxYData = Double.NaN;
	            userMinYData = Double.NaN;
	            userSetYBinNames = false;
			}				
		}
		return true;
	}

	/**
	 * Adds a variable for the specified role.  Only supports a single 
	 * assignment for a particular role.
	 * 
	 * @param variableId - the ID of the variable associated to
	 * the specified <code>role</code>
	 * @param role - the id representing a specific role
	 * @return <code>true</code> if the variable is successfully added.
	 */
	public boolean addRole(Object variableId, Object role) {
		return setRole(variableId, role);
	}

	/**
	 * Removes the variable with the specified id from the specifed role in the model.
	 *
	 * @param variableId - the id for the specific variable.
	 * @param role - the role to remove
	 * @return <code>true</code> if the role is successfully removed.
	 */
	public boolean removeRole(Object variableId, Object role) {
		if (dataIn == null || 
			!(dataIn instanceof DataFilterReadInterface)) return false;
			
		int id;
		if (role instanceof Number && ((Number) role).intValue() == 24 || 
				(role instanceof String && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
				(role instanceof String && ((String) role).equalsIgnoreCase("X")) ) {
			id = ROLE_X;
			roleXChanged = true;
					
		} else if (role instanceof Number && ((Number) role).intValue() == 25 ||
				(role instanceof String && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
				(role instanceof String && ((String) role).equalsIgnoreCase("Y")) ) {
			id = ROLE_Y;
			roleYChanged = true;
			roleResponseChanged = true;			

		} else if ((role instanceof Number && (((Number) role).intValue() == 17 || ((Number) role).intValue() == 38) ) || 
				   (role instanceof String && (((String) role).equalsIgnoreCase("STAT") || 
						                       ((String) role).equalsIgnoreCase("Response") ||
						                       ((String) role).equalsIgnoreCase(STAT_ROLE_NAME.toString()) || 
						                       ((String) role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()))) ) {    							 
			id = ROLE_STAT;		 			
	        roleResponseChanged = true;		                     
		} else if ((role instanceof Number && ((Number) role).intValue() == 22) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(TIP_ROLE_NAME.toString())) || (role instanceof String && ((String) role).equalsIgnoreCase("Tip"))) {
			id = ROLE_TIP;
		} else if (role instanceof String && ((String)role).equalsIgnoreCase("DensityX")) {
			id = ROLE_DENSITY_X;
		} else if (role instanceof String && ((String)role).equalsIgnoreCase("DensityY")) {
			id = ROLE_DENSITY_Y;
		} else if ((role instanceof Number && ((Number) role).intValue() == 6) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(GROUP_ROLE_NAME.toString())) || (role instanceof String && ((String) role).equalsIgnoreCase("Group"))) {
				id = ROLE_GROUP;
		} else if ((role instanceof Number && ((Number) role).intValue() == 3) ||
				(role instanceof String && (((String) role).equalsIgnoreCase("ColorIndex") || ((String) role).equalsIgnoreCase("Color Index") || ((String) role).equalsIgnoreCase(COLORINDEX_ROLE_NAME.toString())))) {
			id = ROLE_COLORINDEX;
		} else if ((role instanceof Number && ((Number) role).intValue() == 70) || (role instanceof String && (((String) role).equalsIgnoreCase("Freq") ||
                   ((String) role).equalsIgnoreCase(FREQ_ROLE_NAME.toString())))) {				 
		    id = ROLE_FREQ;		 
		    roleResponseChanged = true;
		} else {
			return false;
		}

		// Removes only when the given id matches the assigned one ignoring case; removing X or Y
		// also drops that axis's bins and user settings.
		if ( variables[id] == null || !((String)variables[id]).equalsIgnoreCase((String) variableId)) {
			return false;
		} else{
			variables[id] = null;
			rebin = true;
			
			userMaxResp = Double.NaN;
			userMinResp = Double.NaN;
			
			if ( id  == ROLE_X) {
				userMaxXData = Double.NaN;
	            userMinXData = Double.NaN;
	            userSetXBinNames = false;
	            numXBins = 0;
				xBinNames = null;
			}
			if ( id  == ROLE_Y) {
				userMaxYData = Double.NaN;
	            userMinYData = Double.NaN;
	            userSetYBinNames = false;
	            numYBins = 0;
				yBinNames = null;
			}
			return true;
		}
	}

	/**
	 * Determines if the role requires a discrete set of values.
	 *
	 * @param role - the id for a specific role.
	 * @return <code>true</code> if the role requires discrete values
	 */
	public boolean isDiscrete(Object role) {
		// Only the X, Y and response roles can be discrete; other roles and unset flags report
		// false.
		if (role == null) return false;
		
		String key = null;
		if (role instanceof Number && ((Number) role).intValue() == 24 || 
			(role instanceof String && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
			(role instanceof String && ((String) role).equalsIgnoreCase("X")) ) {
			key = "X";
		} else if (role instanceof Number && ((Number) role).intValue() == 25 ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase("Y")) ) { 
			key = "Y";

		} else if ((role instanceof Number && (((Number) role).intValue() == 17 || ((Number) role).intValue() == 38) ) || 
				  (role instanceof String && (((String) role).equalsIgnoreCase("STAT") || 
						                      ((String) role).equalsIgnoreCase("Response") ||
						                      ((String) role).equalsIgnoreCase(STAT_ROLE_NAME.toString()) || 
						                      ((String) role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()))) ) { 					 	
					key = "Response";		 			 
		} 
			
		if (key == null) return false; 
		
		Boolean dis = (Boolean) discrete.get(key);
		if (dis != null) {
				return dis.booleanValue();
		} else {
			return false;
		}
	}

	/**
	 * Sets the required discrete value for the specified role.
	 *
	 * @param role - the id for a specific role.
	 * @param discrete - <code>true</code> if discrete values are required
	 * @see #isDiscrete
	 */
	public boolean setDiscrete(Object role, boolean discrete) {
		if (role == null) return false;
		
		String key = null;
		if (role instanceof Number && ((Number) role).intValue() == 24 || 
			(role instanceof String && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
			(role instanceof String && ((String) role).equalsIgnoreCase("X")) ) {
			key = "X";
		} else if (role instanceof Number && ((Number) role).intValue() == 25 ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase("Y")) ) { 
			key = "Y";

		} else if ((role instanceof Number && (((Number) role).intValue() == 17 || ((Number) role).intValue() == 38) ) || 
				  (role instanceof String && (((String) role).equalsIgnoreCase("STAT") || 
						                      ((String) role).equalsIgnoreCase("Response") ||
						                      ((String) role).equalsIgnoreCase(STAT_ROLE_NAME.toString()) || 
						                      ((String) role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()))) ) { 					 	
					key = "Response";		 			 
		} 

		if (key == null) return false; 
		
		this.discrete.put(key, new Boolean(discrete));
		// key always holds one of the literals assigned above, so comparing references matches
		// them. A new discrete flag for X or Y discards that axis's user range and bin names,
		// since the kind of bins changes.
		if (key == "X") {				
			userMaxXData = Double.NaN;
  	        userMinXData = Double.NaN;
  	        userSetXBinNames = false;
		} 
		
		if (key == "Y") {
			userMaxYData = Double.NaN;
            userMinYData = Double.NaN;
        	userSetYBinNames = false;
		}
		rebin = true;
		return true;
	}

	/**
	 * Obtains the minimum/maximum value for a role.
	 *
	 * @param role - the id for a specific role
	 * @param which - the value type to return. A zero will return 
	 * the minimum value and a 1 will return the maximum
	 */
	public Object getRoleValue(Object role, int which) {
		// role must be a String here. The response branch returns the range of the current
		// statistic column; for percent it is scaled by 100 over the total weight, so a maximum
		// frequency of 25 out of 200 gives 12.5.
		if (((String) role).equalsIgnoreCase("Stat") || ((String) role).equalsIgnoreCase("Response") || ((String) role).equalsIgnoreCase(STAT_ROLE_NAME.toString()) || 
			((String) role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())) {
			if (which == 0) {
				double val = getMinimumResponse();
				if (statType == STAT_PERCENT) {
					double totalCount = this.getTotalFreqVal();
					val = val * (100 / totalCount);
				}
				return new Double(val);							
			} else if (which == 1) {
				double val = getMaximumResponse();
				if (statType == STAT_PERCENT) {
					double totalCount = this.getTotalFreqVal();
					val = val * (100 / totalCount);
				}
				return new Double(val);
			}
			return null;
		}
		
		// Other roles return the data range of their variable, or null for an unassigned, discrete
		// or non-numeric one.
		Object id = getVariable(role);	
		if (id == null) return null;
		if (isDiscrete(role) || !dataIn.isNumericVariable(id)) {
			return null;
		} else {
			if (which == 0) {
				return new Double(getMinimumValue(id, dataIn));
			} else if (which == 1) {
				return new Double(getMaximumValue(id, dataIn));
			}
			return null;
		}
	}

	/**
	 * Not implemented.
	 *
	 * @return <code>null</code>
	 */	
	public Object[] getSupportedRoles(Object id, boolean discrete) {
		return null;
	}

	/**
	 * Returns the maximum number of variables you can assign to the specified role.
	 * Always returns -1.
	 *
	 * @param role - the id for a specific role
	 * @return the maximum number of variable you can assign to the specified role.
	 */			 
	public int getMaxAllowed(Object role) {
		return -1;	
	}
	
	/**
	 * Gets the currently active sort order for the specified role.
	 * 
	 * @param role - the id for a specific role.
	 * @return an <code>Integer</code> representing the sort order of the 
	 * specified <code>role</code>, or <code>null</code> for roles other than X and Y.
	 */
	public Object getSortOrder(Object role) {
		if (role == null) return null;
		
		if (role instanceof Number && ((Number) role).intValue() == 24 || 
			(role instanceof String && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
			(role instanceof String && ((String) role).equalsIgnoreCase("X")) ) {
			return new Integer(this.sortOrderX);
		} else if (role instanceof Number && ((Number) role).intValue() == 25 ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase("Y")) ) { 
			return new Integer(this.sortOrderY);					
		} 		
		
		return null;
	}

	/**
	 * Sets the current sort order for the specified role.
	 * 
	 * @param role - the id for a specific role.
	 * @param sortOrder - a Number representing the sort order of the specified role
	 * @return <code>true</code> if the sort order is set.
	 * @see #getSupportedSortableRoles
	 * @see #getSupportedSortDirections
	 */
	public boolean setSortOrder(Object role, Object sortOrder) {
		if (role == null || sortOrder == null) return false;
		
		if (role instanceof Number && ((Number) role).intValue() == 24 || 
			(role instanceof String && ((String) role).equalsIgnoreCase(X_ROLE_NAME.toString())) ||
			(role instanceof String && ((String) role).equalsIgnoreCase("X")) ) {
			// Any Number is stored; bin building sorts only for 1 and -1, and numeric discrete
			// axes are forced back to 1 on rebin.
			this.sortOrderX = ((Number)sortOrder).intValue();
		} else if (role instanceof Number && ((Number) role).intValue() == 25 ||
				   (role instanceof String && ((String) role).equalsIgnoreCase(Y_ROLE_NAME.toString())) ||
				   (role instanceof String && ((String) role).equalsIgnoreCase("Y")) ) { 
			this.sortOrderY = ((Number)sortOrder).intValue();					
		} else {
			return false;
		}

		rebin = true;
		return true;
	}
	
	/**
	 * Role listeners are not supported; does nothing.
	 * @param listener the listener to add
	 */
	public void addRoleListener(RoleListenerInterface listener) {
		return;
	}
	
	/**
	 * Role listeners are not supported; does nothing.
	 * @param listener the listener to remove
	 */
	public void removeRoleListener(RoleListenerInterface listener) {
		return;
	}
	
	/**
	 * Retrieves the currently set limit for the specified role.
	 * @param role 
	 * @return the limit
	 */
	public Object getLimit(Object role) {
		return null;
	}
	
	/**
	 * Sets the limit for the specified role.
	 * Limits are not supported, so this always returns false.
	 * @param role 
	 * @return a boolean value indicating the success or failure of this operation
	 */
	public boolean setLimit(Object role, Object value) {
		return false;
	}
	

	
	/**
	 * Returns the roles that can be sorted: the X and Y roles
	 * when they hold character variables.
	 */
	public Object[][] getSupportedSortableRoles() {
		// Requires an X variable. Y is considered only once binning has built Y bin names.
		boolean charX = !(dataIn.isNumericVariable(this.getVariable("X")));
		boolean charY=false;
		if (yBinNames!=null)
		charY =!(dataIn.isNumericVariable(this.getVariable("Y")));

		if(charX && charY) return new Object[][]{{ROLES.getRoleObject("ROLE_X")},{ROLES.getRoleObject("ROLE_Y")}};
		
		else if(charX) 
		     return new Object[][] {{ROLES.getRoleObject("ROLE_X")}};
		 
		else if(charY) 
		 return new Object[][] {{ROLES.getRoleObject("ROLE_Y")}};
		
		else 
		return null;
		
	}
	
	
	/** 
	 * Returns sort direction order for the role name and object
	 * role must exist in <code>getSupportedSortableRoles</code>
	 */
	public int[] getSupportedSortDirections(Object role) {		
		if (role == null) return null;
		
		// Every non-null role gets the same three directions: ascending 1, descending -1 and off
		// 0.
		return new int[] {1, -1, 0};
	}
	
	/**
	 * Returns true if multiple role assignments are required 
	 * before drawing can occur
	 */
	public boolean requiresMultipleRoleAssignments() {
		return false;
	}
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// Events arriving before the first successful binning are ignored, including the
		// propagation at the end. After the cell limit was exceeded, data and variable
		// changes are still applied.
		if (dataOut == null && !(outOfMemory && (evt.type == DvrDataFilterEvent.SOURCE_CHANGE || evt.type == DvrDataFilterEvent.DATA_VALUE_CHANGE || evt.type == DvrDataFilterEvent.VARIABLE_REMOVE)))
			return;
			
		boolean matter;	
		// Each change case below sets rebin or updates counts so the next getDataSource matches
		// the source.
		switch (evt.type) {
		 	// A new source drops all user ranges and bin names and calls setSource(null) on the
		 	// current output.
		 	case DvrDataFilterEvent.SOURCE_CHANGE:
				rebin = true;
				userMaxResp = Double.NaN;
				userMinResp = Double.NaN;				
				userMaxXData = Double.NaN;
				userMinXData = Double.NaN;
                userMaxYData = Double.NaN;
                userMinYData = Double.NaN;
				userSetYBinNames = false;				
				userSetXBinNames = false;				
				if (dataOut != null) dataOut.setSource(null);
				break;			
			case DvrDataFilterEvent.DATA_SELECTION: 
				// Selection changed
				if (evt.oldValue == null) {
     				// A null oldValue reports a change to the whole selection. Row 0's state is
     				// applied to every cell, giving zero or each cell's full row count; selecting
     				// all with a cell listing 7 rows sets its count to 7. lastSelected is cleared
     				// because per-row states are no longer tracked.
     				if (dataIn.getNumberObservations(-1) <= 0) break;
     				boolean selected = dataIn.isSelected(0L);
     				lastSelected.clear();
     				int rows = dataOut.getNumberObservations(-1);
     				if (!selected) {
     					for (int i=0; i<rows; i++)
     						selectedValues[i] = 0;
     				}	
     				else {
     					for (int i=0; i<rows; i++) {
     						Object obj = dataOut.getValue("Observations", i); 
     						selectedValues[i] = ((int[])obj).length;     					
     					} 
     				}
     				selectedAll = true;
				} else {			
    				// Otherwise oldValue lists the changed rows and a Number newValue limits how
    				// many of them are read; row numbers outside the source are skipped.
    				int[] indicies = (int[]) evt.oldValue;
                    int size = indicies.length; 

                    if ( evt.newValue instanceof Number ) 
                        size = Math.min(size, ((Number)evt.newValue).intValue());
                        		        
    				for (int o = 0; o<size; o++) {
    					int oo = indicies[o];
    					if( oo < 0 || oo >= dataIn.getNumberObservations(-1) )
    					    continue;
    					    
    					boolean selected = dataIn.isSelected(oo);						
    					// lastSelected skips rows whose state was already applied, so a row
    					// reported twice does not change a count twice.
    					Object sel = lastSelected.get(new Integer(oo));
    					if (sel instanceof Boolean) {								
    						if ((((Boolean)sel).booleanValue() == selected)) {
    							continue;
    						} else {
    							lastSelected.remove( new Integer(oo) );
    						}
    					}
    					
    					lastSelected.put(new Integer(oo), new Boolean(selected));
    					// Rows in no cell give a negative number and only update lastSelected.
    					int obs = getModelObservationNo(oo);
    					if (obs >= 0) {
    						double sValue = selectedValues[obs];
    						double freqVal = 1;
    						int fId = dataIn.getVariableIndex(variables[ROLE_FREQ]);
    						if (fId >= 0) {	
    							Object s = dataIn.getValue(fId, oo);
    							if (!dataIn.isMissing(fId, s) && 
    								((Number) s).doubleValue() >= 0)
    								freqVal = ((Number) s).doubleValue();
    							else
    								freqVal = 0;
    						}							
    						// Here the selected count moves by one row, as in the binning pass,
    						// which counts rows.
    						sValue = selected ? (sValue + 1) : (sValue - 1);
    						selectedValues[obs] = sValue;	
    						Integer selectedIndex = new Integer(obs);
    						// Records each touched cell once for getCurrentSelectedObservations.
    						if (!currSelectedObs.contains(selectedIndex))
    							currSelectedObs.add(selectedIndex);			
    					}
    				}	
				}
				
				// When the change is final, listeners of dataOut get an event of type 2 with
				// dataOut as its source; the touched cells and the whole-set flag are cleared
				// after sendEvent returns, so they describe only the change just sent.
				if (!evt.isAdjusting) {
					DvrDataFilterEvent event = new DvrDataFilterEvent(2);
					event.source = dataOut;
					dataOut.sendEvent(event);	
					currSelectedObs.clear();
					selectedAll = false;	
				}
				break;
			case DvrDataFilterEvent.DATA_VALUE_CHANGE: 
				// Variables changed
				lastSelected.clear();
				matter = false;
				// Rebins if any changed variable index belongs to an assigned role variable; the
				// inner break stops only the role scan for that index.
				for(int i = evt.varStartIndex; i<= evt.varEndIndex; i++) {
					for(int j = 0; j< variables.length; j++) {
						if (variables[j] != null && 
							dataIn.getVariableIndex(variables[j]) == i) {
							rebin = true;							
							matter = true;
							break;
						}
					}
				}
				
				// The response range is always reset, the X and Y user settings only while their
				// changed flags are set.
				if (matter) {		
					userMaxResp = Double.NaN;
					userMinResp = Double.NaN;			

					if (roleXChanged) {						
						userMaxXData = Double.NaN;
			            userMinXData = Double.NaN;
						userSetXBinNames = false; 
					}			
					if (roleYChanged) {						
						userMaxYData = Double.NaN;
			            userMinYData = Double.NaN;
						userSetYBinNames = false;						
					}
					if (dataOut != null) dataOut.setSource(null);								
				}							
				break;
			
			case DvrDataFilterEvent.VARIABLE_REMOVE: 
				// Variables deleted
				matter = false;
				// Unassigns every role whose variable index lies in the removed range and, if any
				// was hit, discards all user ranges and bin names.
				for(int i = evt.varStartIndex; i<= evt.varEndIndex; i++) {
					for(int j = 0; j< variables.length; j++) {
						if (variables[j] != null 
						     && dataIn.getVariableIndex(variables[j]) == i) {
							 variables[j] = null;
							 rebin = true;
							 matter = true;
							 break;
						}
					}
				}
				
				if (matter) {		
					userMaxResp = Double.NaN;
					userMinResp = Double.NaN;			
					userMaxXData = Double.NaN;
		            userMinXData = Double.NaN;
                    userMaxYData = Double.NaN;
                    userMinYData = Double.NaN;
	                userSetYBinNames = false;
	                userSetXBinNames = false;	
					if (dataOut != null) dataOut.setSource(null);												
				}						
				break;
			default:
				break;
		}

		// Propagate
		if (evt.type == DvrDataFilterEvent.REPAINT) {
			// A REPAINT from the source is passed on to dataOut's listeners as an event of type 7.
			dataOut.sendEvent(new DvrDataFilterEvent(7));
		}
	}

	public boolean supportsMultipleAssignments(Object roleObj){
		return false;
	}

	/**
	 * Returns the names sorted. Numeric names go through a bubble sort, ascending or, with
	 * reverse, descending. String names are inserted into a sorted vector with binarySearch, which
	 * also drops duplicate strings, and with reverse and more than one string the sorted list is
	 * copied out backwards.
	 */
	protected Vector getSortedBinNames(Object varId, Vector names, boolean reverse) {		
		boolean numeric = dataIn.isNumericVariable(varId);		
		int size = names.size(); 

		Vector sortedNames = new Vector();
		Vector tmpNames = new Vector();
		for (int i=0; i<size; i++) {
			if (numeric)
				 sortedNames.addElement(names.elementAt(i));
			else 
				if (reverse)
					binarySearch(tmpNames, (String) names.elementAt(i));
			else 
				binarySearch(sortedNames, (String) names.elementAt(i));
		}

		if (numeric) {
			for (int ii=0; ii<size; ii++) {
				// Each outer pass moves the smallest value, or with reverse the largest, toward
				// position ii. Ascending example: 3, 1, 2 becomes 1, 3, 2 after the first pass and
				// 1, 2, 3 after the second.
				for (int jj=size-1; jj>ii; jj--) {
					double val1 = ((Number)sortedNames.elementAt(jj - 1)).doubleValue();
					double val2 = ((Number)sortedNames.elementAt(jj)).doubleValue();
					if (reverse) {
						if (val1 < val2) {
							Object temp = sortedNames.elementAt(jj - 1);
							sortedNames.setElementAt(sortedNames.elementAt(jj), jj - 1);
							sortedNames.setElementAt(temp, jj);
						}
					} else {
						if (val1 > val2) {
							Object temp = sortedNames.elementAt(jj - 1);
							sortedNames.setElementAt(sortedNames.elementAt(jj), jj - 1);
							sortedNames.setElementAt(temp, jj);						
						}						
					}
				}				
			}
		} else {
			if (reverse && tmpNames.size() > 1) {
				size = tmpNames.size();
				for (int j=0; j<size; j++)
					sortedNames.addElement(tmpNames.elementAt(size - 1 - j));
			}	
		}
		return sortedNames;  
	}
	
	/**
	 * Inserts obj into values, kept ascending by StringCompare, unless an equal string is already
	 * there. Example: inserting b into [a, c] probes a, then c, ends with left 1 and right 0, and
	 * inserts at 1.
	 */
	protected void binarySearch(Vector values, String obj) {
		// First element, just insert it
		int size = values.size();
		if (size == 0) {
			values.addElement(obj);
			return;
		}
	  	int left, right, middle;
		String mid_v;
		left = 0;
		right = size - 1;
		do { 
			middle = (left + right) / 2;
			mid_v = (String) values.elementAt(middle);			
			if (StringCompare.compareTo(obj, mid_v) < 0) right = middle - 1;
		
			else left = middle + 1;
			
		} while (StringCompare.compareTo(obj, mid_v) != 0 && left <= right);
	
		// max(left, right) is the insertion point once the search ends: left after passing every
		// smaller probe, and 0 when obj precedes everything and right is -1.
		if (StringCompare.compareTo(obj, mid_v) != 0) {
			int index = Math.max(left, right);
			//Position to insert
			values.insertElementAt(obj, index);			
		}	
	}
	
	protected boolean isRoleXChanged() {
		return roleXChanged;
	}
	
	protected void setRoleXChanged(boolean flag){
		roleXChanged=flag;	
	}	

	protected boolean isRoleYChanged() {
		return roleYChanged;
	}
	
	protected void setRoleYChanged(boolean flag) {
		roleYChanged=flag;	
	}	

	protected boolean isRoleResponseChanged() {
		return roleResponseChanged;
	}

	protected void setRoleResponseChanged(boolean flag) {
		roleResponseChanged=flag;	
	}		
	
	/**
	 * Generated bin maps are emptied in place, so a map handed out earlier by getXBinNames or
	 * getYBinNames is emptied too.
	 */
	protected void freeMemory() {
		// User-set bin names are kept
		if (xBinNames != null && !userSetXBinNames)
			xBinNames.clear();
		if (yBinNames != null && !userSetYBinNames)
			yBinNames.clear();
		if (tipNames != null)
			tipNames.removeAllElements();
		if (dataOut != null)
			dataOut = null;
	}
	
	protected void setResponseScaleToNonMissingOnly(boolean scaleToNonMissing) {
		this.responseScaleToNonMissing = scaleToNonMissing;
	}
	
	/**
	 * Each density-curve row becomes a double[] {x, y} key numbered in row order; the curve's X
	 * and Y ranges are cached alongside.
	 */
	protected Map getDensityNames(Object varIdX, Object varIdY) {
		if (varIdX == null || varIdY == null) {
		    return null;
		}		
		Map names = new LinkedHashMap();	
		int keyIndex = 0;
		int indexX = densityCurveData.getVariableIndex(varIdX);
		int indexY = densityCurveData.getVariableIndex(varIdY);
		Object objX = null;
		Object objY = null;
	
		int obsNo = densityCurveData.getNumberObservations(indexX);
		for (long i=0; i<obsNo; i++) {
			objX = densityCurveData.getValue(indexX, i);	
			objY = densityCurveData.getValue(indexY, i);
			double[] densityXY = new double[2];
			densityXY[0] = ((Number) objX).doubleValue();
			densityXY[1] = ((Number) objY).doubleValue();
			names.put(densityXY, new Integer(keyIndex++));
		}
		densityXMinMax = getMinMaxValues(varIdX, densityCurveData);
		densityYMinMax = getMinMaxValues(varIdY, densityCurveData);
		return names;
	}
	
	public double[] getDensityXMinMax() {
		return densityXMinMax;
	}
	
	public double[] getDensityYMinMax() {
		return densityYMinMax;
	}
	
	public boolean isDensitySet() {
		return densitySet; 
	}
	
	public Map getDensityNames() {
		return densityNames;
	}
	
	protected Map getGroupNames() {
		return groupNames;
	}
	
	/*
	 * Builds the map of group value to index. With a color index variable
	 * the index is the color value and groups are ordered by color;
	 * otherwise groups keep data order with missing placed last.
	 */ 
	protected Map setGroupNames() {		
		Object varId = variables[ROLE_GROUP];
		if (varId == null) 
			return null;	
		
		int clrId = dataIn.getVariableIndex(variables[ROLE_COLORINDEX]);
		Map names = new LinkedHashMap();	
		int valueIndex = 0;
		int index = dataIn.getVariableIndex(varId);
		boolean missing = false;
        boolean numeric = dataIn.isNumericVariable(varId);
        Object grpObj = null;
        
		// With a color index variable, each group's value is the absolute color of its first row,
		// or Integer.MAX_VALUE when that color is not a usable number, so such groups sort last.
		if (clrId > -1) {
			int intClr = -1;
			Object clrObj = null;															
			for (long i=0; i<dataIn.getNumberObservations(index); i++) {
				clrObj = dataIn.getValue(clrId, i);				
				grpObj = dataIn.getValue(index, i);
				// Missing group values are normalized to a NaN Double or an empty string, the same
				// keys getGroupIndex looks for.
				if (dataIn.isMissing(index, grpObj))
                    if (numeric)
                        grpObj = new Double(Double.NaN);
                    else
                        grpObj = "";
                    
				if (!names.containsKey(grpObj))				
					if (clrObj instanceof Number && !Double.isNaN(((Number)clrObj).doubleValue())) {
						intClr = Math.abs(((Number)clrObj).intValue());
						names.put(grpObj, new Integer(intClr));
					} else {
						names.put(grpObj, new Integer(Integer.MAX_VALUE));					
					}			
			}
			
			// Sort so groups with the same color are together
			Collection c = CollectionSorter.getValues(names.values(), 1);
			Iterator iter = c.iterator();
			intClr = names.size();
			Object[] valueArray = names.values().toArray();
			Object[] keyArray = names.keySet().toArray();
					
			// Rebuilds the map in color order: for each sorted color, the first group in data
			// order with that color and not yet placed is taken. Example: A color 3, B color 1 and
			// C color 3 give B, A, C.
			names.clear();
			boolean matched = false;
			iter = c.iterator();
			while (iter.hasNext()) {				
				matched = false;
				Object value = iter.next();			
				for (int i=0; i<intClr && !matched; i++) {								
					if (value.equals(valueArray[i]) && !names.containsKey(keyArray[i])) {					
						names.put(keyArray[i], valueArray[i]);
						matched = true;
					}
				}
			}			
		} else {
			// Move missing to the end
			for (long i=0; i<dataIn.getNumberObservations(index); i++) {
				grpObj = dataIn.getValue(index, i);
				if (dataIn.isMissing(index, grpObj)) {
					missing = true;							
				} else if (!names.containsKey(grpObj)) {
						names.put(grpObj, new Integer(valueIndex));	
						valueIndex = valueIndex + 1;	
				}
			}
			
			// Missing groups get one entry after all others, keyed the way getGroupIndex
			// normalizes them.
			if (missing) {
                if (numeric)
                	names.put(new Double(Double.NaN), new Integer(valueIndex));
                else
                	names.put("", new Integer(valueIndex)); 
            }            
		}
		return names;
	}

	/**
	 * Returns the position of the value among the groupNames keys, not the stored Integer, which
	 * in the color case is a color; an unknown value gives 0. Double.equals treats NaN as equal to
	 * NaN, so missing numeric groups find their NaN key.
	 */
	protected int getGroupIndex(int varId, Map names, Object value) {
	    boolean numeric = dataIn.isNumericVariable(varId);
	    if (dataIn.isMissing(varId, value)) {
			if (numeric)
				value = new Double(Double.NaN);
			else
				value = "";				
		}
	    
	    Iterator iterKey = names.keySet().iterator();
		int index = 0;		    
		while (iterKey.hasNext()) {
			if (iterKey.next().equals(value)) {
				return index;				
			}
			index++;
		}		
		return 0;
	}

	protected int getGroupSize() {
		int grpSize = groupNames != null ? groupNames.size() : 0;
		return grpSize;
	}
	
	protected boolean isGroup() {
		return groupNames != null;
	}

	protected boolean isSummarized() {
		return this.summarized;
	}

	protected boolean isUserSetXBinNames() {
		return this.userSetXBinNames;
	}
	protected boolean isUserSetYBinNames() {
		return this.userSetYBinNames;
	}
	/**
	 * Denominator for percent: the total weight when a frequency variable is assigned, or 1 if
	 * that total is zero; otherwise all rows while missing bins are shown, else the non-missing
	 * row count.
	 */
	protected double getTotalFreqVal() {
		int fId = dataIn.getVariableIndex(variables[ROLE_FREQ]);
		if (fId >= 0) 
			return  (totalFreqVal > 0) ? totalFreqVal : 1;
		else
			return  missingBin ? dataIn.getNumberObservations(-1) : this.getNonMissingObservations();								
	}		
    
}
