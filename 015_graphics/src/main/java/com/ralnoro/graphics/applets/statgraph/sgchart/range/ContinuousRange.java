package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/********************************************************************
 * Represents a range of continuous data.  It "contains" points within
 * its min to max range.
 *
 * @see DataPoint
 * @see DataRange
 ********************************************************************/
public final class ContinuousRange extends DataRange{
	/**
	* Start of range.
	*/
	private double min;
	/**
	* Maximum end of range.
	*/
	private double max;
	/**
	* Whether min (max) itself lies outside the range: an open end, as of a broken-axis segment.
	*/
	private boolean minExclude, maxExclude;

	// ---------------------------------------------------
	// Construction/initialization/finalization section
	// ---------------------------------------------------
	/** Default constructor. Initialize ContinuousRange object to invalid range. */
	public ContinuousRange(){
		// The bounds stay at 0 and 0, and the range is marked invalid so callers can tell it was
		// never given bounds.
		valid = false;
	}

	/**
	 * Determine if this ContinuousRange object is equal to another.
	 * @param o Object to compare to.
	 * @return <i>true</i> if Object o is a ContinuousRange and is equal to this object.
	 */
	public boolean equals(Object o){
		// The shared label, sort order, validity, format and dual are checked first. A NaN bound
		// never compares equal, so such a range is not equal to a copy of itself.
		if( !(o instanceof ContinuousRange) )
			return false;

		ContinuousRange cr = (ContinuousRange)o;
		if( !equalDR(cr) )
			return false;
		if( min != cr.min )
			return false;
		if( max != cr.max )
			return false;
		return true;
	}
	
	/**
	* Construct a ContinuousRange object with a specified start and
	* end point range.
	*
	* @param min Start of the range.
	* @param max End of the range.
	*/
	public ContinuousRange(double min, double max){
		// Bounds are stored as given. A min above max is not rejected, and such a range contains
		// no point.
		this.min = min;
		this.max = max;
	}

	/**
	* Construct a ContinuousRange that closely matches the passed in DataRange object.
	* @param src DataRange that contain data defined by the ContinuousRange object.
	*/
	public ContinuousRange(DataRange src){
		// First, copy the fields that are inherited from DataRange.
		copyDR(src);

		// If the DataRange is an instance of ContinuousRange, we simply need
		// to copy its min and max.
		if( src instanceof ContinuousRange ){
			ContinuousRange cr = (ContinuousRange)src;
			min = cr.min;
			max = cr.max;
			minExclude = cr.minExclude;
			maxExclude = cr.maxExclude;
			}
		else if( src instanceof DiscreteRange )
			// Can't get a continuous range from a DiscreteRange.
			valid = false;
		else if( src instanceof SimpleBinnedRange ){
			SimpleBinnedRange sbr = (SimpleBinnedRange)src;
			double first = sbr.getFirstMidpoint();
			double last = sbr.getLastMidpoint();
			double size = sbr.getBinSize();
			// A non-positive bin size marks the range invalid and leaves both bounds at 0.
			if( size <= 0 )
				valid = false;
			else{
				// - size/2 is because length of midpoint is from -size/2 to +size/2
				min = first - size/2;
				// Example: midpoints 10 and 50 with bin size 10 give the range {5-55}.
				max = last + size/2;
				}
			}
	} // ContinuousRange

	// ---------------------------------------------------
	// CompoundObject association section
	// ---------------------------------------------------
	/**
	* Return deep clone of itself.
	*/
	public Object cloneRange(){
		// The copy constructor also deep-clones the dual, so the clone shares no dual with this
		// range.
		return new ContinuousRange(this);
	}

	// ---------------------------------------------------
	// Public methods section
	// ---------------------------------------------------
	/**
	* Change the range of this object to encompass the passed in DataRange.
	* Class attributes are unaffected if the types do not match.
	* (<i>min</i> becomes the smallest boundary and
	*  <i>max</i> becomes the largest boundary of both ranges). 
	* @param range Range of data that will encompassed by this ContinuousRange object.
	* @return <i>true</i> if the union succeeds.
	*/
	public boolean union(DataRange range){
		// Union only ever widens the bounds and never changes validity. A default-constructed
		// range still counts 0 as one of its bounds.
		if( range instanceof ContinuousRange ){
			ContinuousRange cr = (ContinuousRange)range;
			min = Math.min(min, cr.getMin());
			max = Math.max(max, cr.getMax());
			return true;
			}
		else if( range instanceof SimpleBinnedRange ){
			SimpleBinnedRange sbr = (SimpleBinnedRange)range;
			// The cast throws ClassCastException if the binned range's dual is not continuous,
			// even when that dual would go unused.
			ContinuousRange cr = (ContinuousRange)sbr.getDual();
			// Bin midpoints are used when the binned range does not keep its dual updated or has
			// no dual.
			if ( !sbr.isUpdateDual() || cr == null ) {

				// derive the bounds from the bin midpoints
			min = Math.min(min, sbr.getFirstMidpoint() - sbr.getBinSize()/2);
			max = Math.max(max, sbr.getLastMidpoint() + sbr.getBinSize()/2);
			}
			else {
				// use the bounds of the continuous dual
				min = Math.min(min, cr.getMin());
				max = Math.max(max, cr.getMax());
				}
			// Discrete and other range types return false and leave the bounds untouched.
			return true;
			}
			else
				return false;
	} // union

	/**
	* Return a value to determine whether the specified data point is contained within the range.
	* 
	* @param point ContinuousPoint of data for making the determination - whether the point lies within the range.
	* @return <i>true</i> if the specified data point is contained within the range.
	*/
	public boolean contains(DataPoint point){
		if( point instanceof ContinuousPoint ){
			ContinuousPoint cp = (ContinuousPoint)point;
			// Both ends are inclusive unless excluded. A NaN value is never contained.
			return (minExclude ? cp.getValue() > min : cp.getValue() >= min)
				&& (maxExclude ? cp.getValue() < max : cp.getValue() <= max);
			}
		else
			return false;
	}  // contains

	// ---------------------------------------------------
	// Object overrides section
	// ---------------------------------------------------
	/** Returns String of contained range, enclosed in { }'s. */
	public String toString(){
		return "{" + min + "-" + max + "}";
	}

	// ---------------------------------------------------
	// Getter/Setter section
	// ---------------------------------------------------
	public double getMin(){return min;}
	public void setMin(double aMin){min = aMin;}
	public double getMax(){return max;}
	public void setMax(double aMax){max = aMax;}
	public boolean isMinExclude(){return minExclude;}
	public void setMinExclude(boolean b){minExclude = b;}
	public boolean isMaxExclude(){return maxExclude;}
	public void setMaxExclude(boolean b){maxExclude = b;}
}
