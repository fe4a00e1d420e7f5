package com.ralnoro.graphics.silk.map;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.SortedVector;

/**
 * Static support functions for numeric and string based categorizations.
 */
public class Categorization {
	// Categorization types
	/**
	 * Continuous: defines a categorization of equally spaced values between the minimum and maximum
	 */
	public final static int CONTINUOUS = 0;
	/**
	 * Discrete: defines a categorization where each category contains one unique value
	 */
	public final static int DISCRETE = 1;
	/**
	 * Quantile: defines a categorization where each 'bucket' contains as close to the
	 *   same number of observations as possible
	 */
	public final static int QUANTILE = 2;

	/**
	 * Equal Width: Defines a categorization where each 'bucket' covers the same range
	 */
	
	public final static int EQUALWIDTH = 3;
	/**
	 * CustomDiscrete: defines a categorization when the ranges are defined by an array
	 *   of explicitly specified values, like [1,2,3,5,6], so each category contains a range of values
	 */
	public final static int CUSTOMDISCRETE = 4;

	/**
	 * Custom continuous: like CUSTOMDISCRETE, its ranges are whatever was passed to
	 * setCustomCategoryRanges.
	 */
	public final static int CUSTOMCONTINUOUS = 5;
	
	/**
	 * Indexed by the type constants, so the order must match their values 0 to 5; any other type
	 * makes getCategorizationName throw.
	 */
	private final static String [] names = {
		"Continuous", "Discrete", "Quantile","EqualWidth", "CustomDiscrete", "CustomContinuous"
	};
	
	private int categoryType = QUANTILE;

	private int categorySize = 2;

	private double[] categoryRanges = null;
	
	/**
	 * The no-argument form switches the default type to CONTINUOUS; the int constructors keep the
	 * field defaults, so size stays 2 unless given.
	 */
	public Categorization() { 
		categoryType = CONTINUOUS;
		categorySize = 2;
	}
	public Categorization (int type) { categoryType = type; }
	public Categorization (int type, int size) { categoryType = type; categorySize = size; }
	public void setCategoryType (int type) { categoryType = type; }
	public int getCategoryType () { return categoryType; }
	public void setCategorySize (int size) { categorySize = size; }
	public int getCategorySize () { return categorySize; }
	/**
	 * Sets custom ranges for custom categorizations
	 * @param ranges the explicitly specified range values
	 */
	public void setCustomCategoryRanges (double [] ranges) { categoryRanges = ranges; }
	public double[] getCustomCategoryRanges () { return categoryRanges; }
	public String getCategorizationName () { return names[categoryType]; }
	
	/**
	 * Calculates a list of ranges when given a DataFilterReadInterface table and a role,
	 *    using this categorization's type and size. This is an entry 
	 * point for the category manipulation. 
	 * @param data  a table the categorization is built from
	 * @param role   the column name or UID in the data set that categorization is based
	 * @return an array of doubles containing the calculated range
	 */
	public double[] getNumericRanges(DataFilterReadInterface data, Object role) {
		switch (this.categoryType) {
			case CONTINUOUS : return getContinuousRanges (data, role, this.categorySize);
			case DISCRETE : return getDiscreteRanges (data, role);
			case QUANTILE : return getQuantileRanges (data, role, this.categorySize);
			case EQUALWIDTH: return getEqualWidthRanges(data, role, this.categorySize);
			// Returns the stored array itself, or null if none was set; changes made to it by the
			// caller show up here.
			case CUSTOMDISCRETE: case CUSTOMCONTINUOUS: return this.categoryRanges;
			default: return null;
		}
	}
	
	/**
	 *  get a collection of ascending double values, from the given columns
     * of a dataset that excludes missing values.
     *  		
	 * @param data is  a dataset
	 * @param role the role, is a String or an Integer..Object
	 * @return sorted vector containing the values for the columns and data, not null
	 */
	private static SortedVector getUniqueValueVector(DataFilterReadInterface data, Object role, boolean sorted) {
		SortedVector vec = new SortedVector();  // creates a vector that only adds objects into it once.
		vec.setSortingOn(false);
		int num = data.getNumberObservations(role);
		for (int i=0; i < num; i++) {		
			Object o = data.getValue(role, i);		
			// Only non-missing, graphed rows count; every collector uses this same filter, so
			// extremes and counts agree.
			if ((!data.isMissing(role, o)) && ((data.isGraphed(i)))) {
				vec.addElement (o);
			}
		}
		vec.setSortingOn(true);
		return vec;
	}	

	/**
	 *  get a collection of ascending double values, from the given columns
     * of a dataset.
     *  		
	 * @param data is  a dataset
	 * @param role the role, is a String or an Integer..Object
	 * @return sorted vector containing the values for the columns and data, not null
	 */
	private static SortedVector getValueVector(DataFilterReadInterface data, Object role) {
		// Quantile code uses this list as the full set of observations to count values per bucket,
		// unlike the unique list.
		SortedVector vec = new SortedVector(true);
		vec.setSortingOn(false);
		int num = data.getNumberObservations(role);
		for (int i=0; i < num; i++) {		
			Object o = data.getValue(role, i);		
			if ((!data.isMissing(role, o)) && ((data.isGraphed(i)))) {
				vec.addElement (o);
			}
		}
		vec.setSortingOn(true);
		return vec;
	}	
	
	/**
	 * Gets a range of numLevels equally spaced values between the minimum and maximum of the data.
	 * 
	 * @param data is a dataset
	 * @param role the role the values are taken from
	 * @param numLevels  is the number of values you want
	 * @return an array of numLevels equally spaced values, or an empty array
	 */
	public static double[] getContinuousRanges (DataFilterReadInterface data, Object role, int numLevels) {
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		if ((data == null) || (role == null) || (numLevels < 1)) {
			return new double[0];
		}
		int num = data.getNumberObservations(role);
		for (int i=0; i < num; i++) {		
			Object o = data.getValue(role, i);		
			if ((!data.isMissing(role, o)) && ((data.isGraphed(i)))) {
				// Values of the role must be Doubles here, or the cast throws ClassCastException.
				double d = ((Double)o).doubleValue();
				if (d < min) {
					min = d;					
				}
				if (d > max) {
					max = d;
				}
			}
		}
		double[] ranges = new double[numLevels];
		if (num == 0) {
			return new double[0];
		} else if (num == 1) {
			max = min;			
		}
		// calc breaks: 
		for (int i=0; i <= ranges.length -1 ; i++) {
			// Break i is min plus i equal steps, e.g. min 0, max 10, 3 levels gives 0, 5, 10.
			ranges[i] = (min + ((max - min) / (ranges.length-1)) * i);
		}
		// Reset the ends so floating-point rounding in the step cannot leave them slightly off min
		// and max.
		ranges[0] = min;
		ranges[ranges.length-1] = max;	
		return ranges;
	}
		
	/**
	 * Calculation of categories, always will return nLevels +1 breaks.
	 * Return categories are equal width bins.
	 * @param data a dataset
	 * @param role the role the values are taken from
	 * @param nLevels the number of levels your categorization has, note there will be one more break than nLevels.
	 */

	public static double[] getEqualWidthRanges(DataFilterReadInterface data, Object role, int nLevels) {
		if ((data == null) || (role == null) || (nLevels < 1)) {
			return new double[0];
		}
		SortedVector uniqueValues = getUniqueValueVector(data, role, true);
		if (uniqueValues.size() == 0) {
			return new double[0];
		}
		double min = ((Double) uniqueValues.firstElement()).doubleValue();
		double max = ((Double) uniqueValues.lastElement()).doubleValue();
		
		double [] bucketInfo = Bucket.calcMidpoints( nLevels, min, max); 
		double start = bucketInfo[0];
		double size = bucketInfo[1];
		double [] ranges = new double[nLevels +  1];

		// Interior break i+1 sits half a size past start + size*i; with start 1, size 2 and 3
		// levels the breaks are min, 2, 4, max.
		for (int i=0; i < (nLevels-1); i++) {
			ranges[i + 1] = start + size * i + size / 2;
		}
		ranges[0] = min;
		ranges[nLevels] = max;
		return ranges;
	}
	
	/**
	 * Gets the distinct non-missing values of a role as doubles.
	 * 
	 * @param data is a dataset
	 * @param role the role the values are taken from
	 * @return an array of the distinct values, or an empty array
	 */
	public static double[] getDiscreteRanges (DataFilterReadInterface data, Object role) {
		return getDiscreteRanges(data, role, true);
	}
	
	public static double[] getDiscreteRanges (DataFilterReadInterface data, Object role, boolean sort) {
		if ((data == null) || (role == null)) {
			return new double[0];
		}
		SortedVector uniqueValues = getUniqueValueVector(data, role, sort);
		double[] ranges = new double[(uniqueValues.size())];
		int j=0;
		for (int i=0; i < uniqueValues.size(); i++) {
			// The role must hold Doubles; the cast fails otherwise.
			ranges[j++] = ((Double) uniqueValues.elementAt(i)).doubleValue();
		}	
		
		return ranges;
	}
	
	public static String[] getStringRanges (DataFilterReadInterface data, Object role) 
	{
		return getStringRanges(data, role, true);
	}

	public static String  [] getStringRanges (DataFilterReadInterface data, Object role, boolean sort) 
	{
		if ((data == null) || (role == null)) {
			return new String[0];
		}
		SortedVector uniqueValues = getUniqueValueVector(data, role, sort);
		String [] values = new String[uniqueValues.size()];
		for (int i=0; i < uniqueValues.size(); i++) {
			values[i] = (String)uniqueValues.elementAt(i);
		}
		return values;
	}
	
	/**
	 * Unlike the public helpers, null input gives null here, not an empty array.
	 */
	private double[] getQuantileRanges(DataFilterReadInterface data, Object role, int nLevels ) {
		if ((data == null) || (role == null) ) {
			return null;
		}
		SortedVector uniqueValues = getUniqueValueVector(data, role, true);
		SortedVector nonUniqueValues = getValueVector(data, role);
		double vals[] = new double[nonUniqueValues.size()];
		int i=0;
		for (i=0; i < nonUniqueValues.size(); i++) {
			vals[i] = ((Double)nonUniqueValues.elementAt(i)).doubleValue();
		}
		
		// More levels than distinct values cannot be filled, so levels are capped at the distinct
		// count.
		if (nLevels > uniqueValues.size()) {
			nLevels = uniqueValues.size();
		}
		
		double bcut[] = new double[nLevels + 1];
				
		// handle the case where there aren't very many distinct values,
		// i.e. if there are less number categories than desired levels set up 
		// breaks, so there are no cuts below min, and no cuts above max
		int iNumUniqueValues = uniqueValues.size();
		if (iNumUniqueValues == 0) {
			return new double[0];
		}
		if (nLevels == iNumUniqueValues) {	
			double[] breaks = new double[iNumUniqueValues + 1];
			for (i=0; i < iNumUniqueValues; i++) {
				breaks[i + 1] = ((Double) uniqueValues.elementAt(i)).doubleValue();
			}
			// Every distinct value gets its own bucket; the first is repeated as the lower edge,
			// e.g. {2,5,9} gives 2, 2, 5, 9.
			breaks[0] = breaks[1];
			
			return breaks;
		}
		
		Quantile [] aal = new Quantile[nLevels];
		for (int g = 0; g < nLevels; g++) {
			aal[g] = new Quantile();
		}		
		int iNumNonMissingValues = vals.length;
		// Initial starts are evenly spaced indexes, e.g. 10 values and 4 levels give a step of 2.5
		// and starts 0, 2, 5, 7.
		double dPercentileStep = iNumNonMissingValues / (double) nLevels;
		for (int iLevel = 0; iLevel < nLevels; iLevel++) {
			aal[iLevel].iStart = (int) Math.floor(dPercentileStep * iLevel);
			aal[iLevel].dVal   = vals[aal[iLevel].iStart];
			
		}	
		Balance(aal, vals, 0);
			
    	//  transfer from edges of the local array to return array
		for (i = 0; i < aal.length; i++) {
			// After balancing, each break is the first value of its bucket; the two ends are then
			// replaced by the true min and max.
			bcut[i] = vals[aal[i].iStart];
		}
		
		bcut[0] = ((Double) uniqueValues.firstElement()).doubleValue();
        bcut[bcut.length - 1] = ((Double) uniqueValues.lastElement()).doubleValue();
        
        //  return edges of the Quantile
		return bcut;	

	}
	
	/**
	 * dVal is the value at iStart, the bucket's first index in the sorted values; nVals is its
	 * count, and bLock marks a bucket Balance will not move.
	 */
	protected class Quantile {
		double dVal;
		int iStart;
		int nVals;
		boolean bLock;
	}

	/**
	 * Complicated balancer to ensure no wild 'jumps' in quantile numbers
	 *
	 * @param asQ Quantile list to be used
	 * @param adValues values, which support the list of quantiles. 
	 * 
	 * @param iCurrentPos position in the quantile vector to consider
	 *   a zero position means to initialize and balance the entire list
	 *
	 * @return amount of change in the data vector.
	 */
	protected int Balance(Quantile asQ[], double[] adValues, int iCurrentPos)
	{
		int nVals = adValues.length;
		int nQtiles = asQ.length;
	
		// Zero runs the full pass. -(i+1) moves values from the end of bucket i into bucket i+1; a
		// positive i moves values from the start of bucket i into bucket i-1. The return value is
		// the number of values moved.
		if (iCurrentPos == 0) //  handle the Pre-adjustment
		{
			for (int i = 1; i < nQtiles; i++)
			{
				Quantile q = asQ[i];
				Quantile qPrev = asQ[i - 1];
	
				if (q.dVal != qPrev.dVal) //  bin edge must not be equal
				{
					// Move the start back to the first copy of its value so a run of equal values
					// is never split across buckets.
					while (q.iStart != 0)
					{
						if (q.dVal == adValues[q.iStart - 1])
							q.iStart--;
						else
							break;
					}
				}
	
				int iStart = q.iStart;
	
				// Bucket values must rise strictly; if the start reaches the last value, restore
				// it and stop the pass for all later buckets.
				while (q.dVal <= qPrev.dVal)
				{
					if (q.iStart >= nVals - 1)
					{
						q.iStart = iStart;
						q.dVal = adValues[iStart];
						i = nQtiles;
						break;
					}
	
					if (q.iStart < qPrev.iStart)
						q.iStart = qPrev.iStart;
					q.dVal = adValues[++q.iStart];
				}
			}
	
			//  handle the case where end points are duplicates
			if (asQ[nQtiles - 1].dVal == adValues[nVals - 1])
				while (adValues[nVals - 1] == adValues[asQ[nQtiles - 1].iStart - 1])
					asQ[nQtiles - 1].dVal = adValues[--asQ[nQtiles - 1].iStart];	
	
			for (int i = nQtiles; --i >= 0;)
			{
				Quantile q = asQ[i];
	
				if (i == nQtiles - 1)
				{
					q.nVals = nVals - q.iStart;
				}
				else
				{
					Quantile qNext = asQ[i + 1];
	
					while (q.dVal >= qNext.dVal)
					{
						if (qNext.iStart < q.iStart)
							q.iStart = qNext.iStart;
						q.dVal = adValues[--q.iStart];
					}
	
					q.nVals = qNext.iStart - q.iStart;
				}
	
				// Lock a bucket that holds one repeated value and more than the average count,
				// e.g. 3 equal values when 10 values and 4 buckets average 2.
				q.bLock =
					(q.dVal == adValues[q.iStart + q.nVals - 1])
						&& (q.nVals > (int) ((double) nVals / nQtiles));
			}
	
			//  smooth out the curve
			for (int i = nQtiles; --i > 0;)
				if (!asQ[i].bLock)
				{
					boolean bFound = false;
	
					while (!bFound)
					{
						int j;
						for (j = i; --j >= 0;)
						{
							if (asQ[j].bLock)
							{
								j = -1;
								break;
							}
	
							// An unlocked bucket holding at least two more values than an earlier
							// one, with no lock between them, gives values leftward; after a move
							// the scan restarts at the last bucket.
							if (asQ[i].nVals - 1 > asQ[j].nVals)
							{
								if (Balance(asQ, adValues, i) != 0)
									i = nQtiles;
								j = -1;
								break;
							}
						}
						bFound = (j == -1);
					}
				}
	
			for (int i = 0; i < nQtiles - 1; i++)
			{
				if (!asQ[i].bLock)
				{
					boolean bFound = false;
	
					while (!bFound)
					{
						int j;
						for (j = i + 1; j < nQtiles; j++)
						{
							if (asQ[j].bLock)
							{
								j = nQtiles;
								break;
							}
	
							if (asQ[i].nVals - 1 > asQ[j].nVals)
							{
								// Mirror pass: shift values rightward, restarting from the first
								// bucket after a move.
								if (Balance(asQ, adValues, -(i + 1)) != 0)
									i = -1;
								j = nQtiles;
								break;
							}
						}
						bFound = (j == nQtiles);
					}
				}
			}		
			
			return 0;
		}
		else if (iCurrentPos < 0)
		{
			iCurrentPos = -(iCurrentPos + 1);
	
			int dir = 0;
			Quantile q = asQ[iCurrentPos];
			Quantile qNext = asQ[iCurrentPos + 1];
	
			if (!qNext.bLock)
			{
				// At most iMost values move and at least iLeast, e.g. counts 7 and 2 give iMost 4,
				// iLeast 2.
				int iMost = (q.nVals - qNext.nVals - 1);
				int iLeast = Math.max(1, iMost / 2);
				int i;
	
				if (iMost < 0)
					return 0;
				if (iMost == 0)
					iMost = 1;
	
				i = q.iStart + q.nVals - 1;
	
				// Cut only where the value strictly steps up, so equal values stay together; with
				// no such step, nothing moves.
				for (dir = iLeast - 1; dir < iMost; dir++)
					if (adValues[i - dir] > adValues[i - dir - 1])
						break;
	
				if (dir == iMost)
					return 0;
	
				dir++;
				q.nVals -= dir;
				qNext.iStart -= dir;
				qNext.nVals += dir;
	
				qNext.dVal = adValues[qNext.iStart];
			}
	
			for (int i = iCurrentPos; i < nQtiles - 1; i++)
				if ((asQ[i].nVals - 1 > asQ[i + 1].nVals) && !asQ[i].bLock
					&& !asQ[i + 1].bLock)
				{
					// Passes any remaining imbalance on to the next pair to the right.
					dir += Balance(asQ, adValues, -(i + 1));
					break;
				}
	
			return dir;
		}
		else
		{
			Quantile q = asQ[iCurrentPos];
			Quantile qPrev = asQ[iCurrentPos - 1];
	
			// The bucket that starts at the maximum value is never shrunk.
			if (!q.bLock && !qPrev.bLock
				&& (q.dVal != adValues[nVals - 1]))
			{
				int iMost = (q.nVals - qPrev.nVals - 1);
				int iLeast = Math.max(1, iMost / 2);
				int i;
				int dir;
	
				if (iMost < 0)
					return 0;
				if (iMost == 0)
					iMost = 1;
	
				i = q.iStart;
	
				for (dir = iLeast - 1; dir < iMost; dir++)
					if (adValues[i + dir] < adValues[i + dir + 1])
						break;
	
				if (dir == iMost)
					return 0;
	
				dir++;
				qPrev.nVals += dir;
				q.iStart += dir;
				q.dVal = adValues[q.iStart];
				q.nVals -= dir;
	
				// Then check whether the enlarged previous bucket now outweighs an earlier one.
				iCurrentPos--;
	
				for (int index = iCurrentPos; --index >= 0;)
					if (asQ[iCurrentPos].nVals - 1 > asQ[index].nVals)				
					{
						if (!asQ[iCurrentPos].bLock && !asQ[index].bLock)
							dir += Balance(asQ, adValues, iCurrentPos);
						break;
					}
	
				return dir;
			}
			return 0;
		}
	}		
	
	  	/**
     * Sorts an array of double values into increasing order using heapsort.
     * 
     * @param sortlist the array of Doubles to be sorted
     * @param n_in the number of elements to sort (first elements of array)
     */
    static public void sort(double[] sortlist, int n_in) 
    {
    	int n = n_in;
    	
    	// array of doubles
    	if (sortlist!=null && sortlist.length!=0)
    	{
    		// A negative count sorts the whole array.
    		if (n<0 ) 
    			n = sortlist.length;

    		Object o = new Object();
    		int parent, curlen;

    		synchronized (o) {
    			// Heap positions are 1-based, node k at sortlist[k-1], so its children are 2k and
    			// 2k+1; starting at n/2+1 makes the first sift begin at node n/2, e.g. node 3 for
    			// n = 7.
    			parent = n/2 + 1;
    			curlen = n;
    			o = null;
    		}

    		while (true) 
    		{
    			double holder;
    			// remove a node to the heap
    			if (parent > 1) //build the 'heap'
    				holder = sortlist[--parent-1];
    			else { //have sorted half, now fit the heap
    				holder=sortlist[curlen-1];
    				sortlist[curlen-1] = sortlist[0];
    				if (--curlen == 0) { //we're done!
    					sortlist[0] = holder;
    					break;
    				}
    			}

    			// now fit it
    			int curnode = parent;
    			// Sift down, following the larger child until holder is no smaller than it.
    			int largest_child = parent + parent;
    			while (largest_child <= curlen) 
    			{
    				if (largest_child < curlen) //find bigger child
    					if (sortlist[largest_child-1] < sortlist[largest_child])
    						largest_child++;

    				// compare, if in place then done
    				if (holder < sortlist[largest_child-1]) 
    				{ //if child is bigger, replace it
    					sortlist[curnode-1] = sortlist[largest_child-1];
    					curnode = largest_child; //follow the bigger child
    					largest_child += largest_child; //children of current node
    				} else
    					largest_child = curlen + 1; //end while-loop
    			} //while

    			sortlist[curnode-1] = holder;
    		}  //while ! done
    		
    	}
    }
}
