package com.ralnoro.graphics.util;

import java.util.ArrayList;

import javax.swing.DefaultBoundedRangeModel;

/**
 * MultipleBoundedRangeModel extends a {@link DefaultBoundedRangeModel} to manage several ranges.
 * 
 * @see DefaultBoundedRangeModel
 * 
 */
public class MultipleBoundedRangeModel extends DefaultBoundedRangeModel {
	/** The first part of this class provides a modified usage of range which
	 * allows for several ranges to be managed by the BoundedRangeModel.  The
	 * methods which refer to a single range operate on the first range. */
	private ArrayList _value = new ArrayList(5);
	/**
	 * These four lists are parallel: index i in each describes range i. Every add and remove must
	 * touch all four together.
	 */
	private ArrayList _extent = new ArrayList(5);
	private ArrayList _valueInclusive = new ArrayList(5);
	private ArrayList _extentInclusive = new ArrayList(5);
	private boolean _bounded = true;
	private boolean _overlap = true;
	private boolean _endpoint = true;
	protected boolean _isExclusive = true;
	protected int _spacing = 1;
	
	/** The visible bounds, kept separately from the minimum and maximum. */
	private int _visibleMinimum = 0;
	private int _visibleMaximum = 10000;
	
	/**
	 * This constructor creates no ranges, so getExtent() needs an add first; getValue() gives
	 * the minimum.
	 */
	public MultipleBoundedRangeModel() {
		super();
		setMinimum(0);
		setMaximum(10000); 
		setVisibleMinimum(0);
		setVisibleMaximum(10000); 
	}
	public MultipleBoundedRangeModel(int min, int max) {
		super();
		setMinimum(min); 
		setMaximum(max); 
		setVisibleMinimum(min);
		setVisibleMaximum(max); 
	}
	public MultipleBoundedRangeModel(int firstStart, int firstEnd, int min, int max) {
		super();
		// The range is added before the bounds are set. In bounded mode, setMinimum and setMaximum
		// then widen the bounds to cover it.
		add(firstStart, true, firstEnd, true);
		setMinimum(min); 
		setMaximum(max); 
		setVisibleMinimum(min);
		setVisibleMaximum(max); 
	}

    public int getValue() {
        // since JDK 9 BasicSliderUI.installUI reads the value of a model without ranges too
        return ranges() > 0 ? getValue(0) : getMinimum();
    }
    public void setValue(int newValue) {
        setValue(0, newValue);
    }
	/**
	 * range must be in [0, ranges()); otherwise ArrayList.get throws IndexOutOfBoundsException.
	 */
	public int getValue(int range) {
		Integer value = (Integer) _value.get(range);
		return value.intValue();
	}

	public void setValue(int range, int newValue) { 
		setValue(range, newValue, getValueInclusive(range));
	}
	public boolean getValueInclusive(int range) { 
		return ((Boolean)_valueInclusive.get(range)).booleanValue(); 
	}
	public void setValueInclusive(int range, boolean newValue) { 
		setValue(range, getValue(range), newValue);
	}	
	public void setValue(int range, int newValue, boolean newInclusive) {
		setRange(range, newValue, newInclusive, getExtent(range), getExtentInclusive(range));
	}
	
    /**
     * Returns the current <code>extent</code> property of the first range.
     *
     * @return  the value of the extent property
     * @see #setExtent
     */
    public int getExtent() {
        return getExtent(0);
    }

    /**
     * Sets the <code>extent</code> property of the first range.
     *
     * @param newExtent     the new <code>extent</code> property value.
     * @see #getExtent
     */
    public void setExtent(int newExtent) {
        setExtent(0, newExtent);
    }
	
    /** 
     * Returns the extent property for the specified range.
     *
     * @param range range index (zero = first range)
     * @return extent for the specified range
     * @see #setExtent
     */
	public int getExtent(int range) {
		Integer value = (Integer) _extent.get(range);
		return value.intValue();
	}
	
    /**
     * Returns the current value plus extent for the specified range.
     *
     * @param range range index (zero = first range)
     * @return current value plus extent for the specified range
     * @see #getValue
     * @see #getExtent
     */
	public int getLimit(int range) {
		// A negative extent marks a point range and adds nothing: value 5 with extent -1 gives
		// limit 5.
		return getValue(range) + Math.max(0, getExtent(range));
	}
	
    /**
     * Sets the extent property of the specified range.
     *
     * @param range range index (zero = first range)
     * @param newExtent new extent value for the specified range
     */
	public void setExtent(int range, int newExtent) {
		setExtent(range, newExtent, getExtentInclusive(range));
	}
	
    /**
     * Returns true if the extent property for the specified range is defined
     * as inclusive.  This is defined to be part of the range.
     *
     * @param range range index (zero = first range)
     * @return true if the extent property for the specified range is defined
     * as inclusive.
     */
	public boolean getExtentInclusive(int range) { 
		return ((Boolean)_extentInclusive.get(range)).booleanValue(); 
	}

    /**
     * Sets the extent inclusive property of the specified range.
     *
     * @param range range index (zero = first range)
     * @param newInclusive new inclusive property for the specified range
     */
	public void setExtentInclusive(int range, boolean newInclusive) {
		setExtent(range, getExtent(range), newInclusive);
	}

    /**
     * Sets the extent property and extent inclusive property of the specified range.
     *
     * @param range range index (zero = first range)
     * @param newExtent new extent value for the specified range
     * @param newInclusive new inclusive property for the specified range
     */
	public void setExtent(int range, int newExtent, boolean newInclusive) {
		setRange(range, getValue(range), getValueInclusive(range), newExtent, newInclusive);
	}
	
    /**
     * Change a specified range to have the given value and extent,
     * keeping its current inclusive properties.
     *
     * @param range   			range index (zero = first range)
     * @param newValue			value for the range
     * @param newExtent			extent for the range
     */
	public void setRange(int range, int newValue, int newExtent) {
		setRange(range, newValue, getValueInclusive(range), newExtent, getExtentInclusive(range));
	}

    /**
     * Change a specified range to have the given value and extent
     * and the given value and extent inclusive properties.
     *
     * @param range   			range index (zero = first range)
     * @param newValue			value for the range
     * @param newExtent			extent for the range
     * @param newValueInclusive true if newValue is inclusive
     * @param newExtentInclusive true if newExtent is inclusive
     */
	public void setRange(int range, int newValue, boolean newValueInclusive,  int newExtent, boolean newExtentInclusive) {
		
		// Correction runs against the old value and extent still stored, since correctSet compares
		// the old position with neighbouring ranges.
		int[] corrected = correctSet(range, getValue(range), newValue, getExtent(range), newExtent);
		newValue = corrected[0];
		newExtent = corrected[1];
		
		// Outside exclusive mode every endpoint belongs to its range, so the requested flags are
		// overridden.
		if (!isExclusive()) {
            newValueInclusive = true;
            newExtentInclusive = true;
		}
		// Only differing fields are stored, and this range fires at most one event; a set that
		// changes nothing fires none.
		boolean stateChanged = false;
		if (newValue != getValue(range)) { 
			_value.set(range, new Integer(newValue)); 
			stateChanged = true; 
		}
		if (newValueInclusive != getValueInclusive(range)) { 
			_valueInclusive.set(range, new Boolean(newValueInclusive)); 
			stateChanged = true; 
		}
		if (newExtent != getExtent(range)) { 
			_extent.set(range, new Integer(newExtent)); 
			stateChanged = true; 
		}
		if (newExtentInclusive != getExtentInclusive(range)) { 
			_extentInclusive.set(range, new Boolean(newExtentInclusive)); 
			stateChanged = true; 
		}
		// This runs even when nothing changed. It may rewrite flags of touching ranges, which fire
		// their own events.
		correctInclusive(range);
		if (stateChanged) fireStateChanged();
	}
	
    /**
     * Sets the model's minimum property to <code>newMinimum</code>.
     * If isBounded() is true and the value of one of the ranges defined
     * is less than <code>newMinimum</code>, then the minimum is lowered
     * to that value.
     *
     * @param newMinimum	minimum value to use
     */
    public void setMinimum(int newMinimum) {
    	// Bounded mode never lets the minimum cut off a range. With a range at value 20,
    	// setMinimum(50) gives 20.
    	if (_bounded) {
			for (int i = 0; i < ranges(); i++) {
				if (newMinimum > getValue(i)) newMinimum = getValue(i);
			}
    	}
    	super.setMinimum(newMinimum);
	}
	
    /**
     * Sets the model's maximum property to <code>newMaximum</code>.
     * If isBounded() is true and the limit of one of the ranges defined
     * is greater than <code>newMaximum</code>, then the maximum is raised
     * to that limit.
     *
     * @param newMaximum	maximum value to use
     */
    public void setMaximum(int newMaximum) {
    	// With a range at value 100 and extent 50, setMaximum(120) gives 150 in bounded mode.
    	if (_bounded) {
			for (int i = 0; i < ranges(); i++) {
				if (newMaximum < getLimit(i)) newMaximum = getLimit(i);
			}
    	}
    	super.setMaximum(newMaximum);
	}
	
    /**
     * Returns the model's visible minimum.
     *
     * @return the model's visible minimum
     * @see #setVisibleMinimum
     */
    public int getVisibleMinimum() {
    return _visibleMinimum;
    }
    
    /**
     * Sets a new visible minimum value.
     *
     * @param minimum the new visible minimum
     * @see #getVisibleMinimum
     * @see #addChangeListener
     */
    public void setVisibleMinimum(int minimum) {
    // Visible bounds are not checked against minimum and maximum. An event fires only on change.
    if (_visibleMinimum != minimum) {
        _visibleMinimum = minimum;
        fireStateChanged();
        }
    }   
    
    /**
     * Returns the model's visible maximum.
     *
     * @return the model's visible maximum
     * @see #setVisibleMaximum
     */
    public int getVisibleMaximum() {
    return _visibleMaximum;
    }
    
    /**
     * Sets a new visible maximum value.
     *
     * @param maximum the new visible maximum
     * @see #getVisibleMaximum
     * @see #addChangeListener
     */
    public void setVisibleMaximum(int maximum) {
    if (_visibleMaximum != maximum) {
        _visibleMaximum = maximum;
        fireStateChanged();
        }
    }   
	
    /**
     * Adds another range to this model specifying whether the new value and extent
     * are included in the range.
     *
     * @param newValue 			new range value
     * @param newValueInclusive defines if newValue is defined to be part of the range
     * @param newExtent 		new range extent
     * @param newExtentInclusive defines if newExtent is defined to be part of the range
     */
	public void add(int newValue, boolean newValueInclusive, int newExtent, boolean newExtentInclusive) {
		// Correction sees only the existing ranges, so the new range cannot collide with itself.
		int[] corrected = correctAdd(newValue, newExtent);
		newValue = corrected[0];
		newExtent = corrected[1];
		if (!isExclusive()) {
			newValueInclusive = true;
			newExtentInclusive = true;
		}
		
		_value.add(new Integer(newValue)); 
		_valueInclusive.add(new Boolean(newValueInclusive)); 
		_extent.add(new Integer(newExtent)); 
		_extentInclusive.add(new Boolean(newExtentInclusive));
		correctInclusive(ranges()-1);
		
		fireStateChanged();
	}
	
    /**
     * Removes the specified range from this model.
     *
     * @param range range index (zero = first range)
     */
	public void remove(int range) {
		// Later ranges shift down one index. Bounds and inclusive flags are left as they are.
		_value.remove(range); 
		_valueInclusive.remove(range); 
		_extent.remove(range); 
		_extentInclusive.remove(range); 
		fireStateChanged();	
	}
	
    /**
     * Corrects a set of value and extent parameters for a new range.  This
     * method appropriately adjusts the defined range based on the current value
     * of the model's bounded, overlap and spacing properties.
     *
     * @return int array containing the correct value and extent.
     */
	public int[] correctAdd(int value, int extent) {
		// Without overlap the range is only fitted inside the bounds. With bounds 0..100, value 90
		// and extent 30 become value 70 and extent 30. When unbounded, the input comes back
		// unchanged.
		if (!isOverlap()) {
			if (isBounded()) {
				extent = Math.min(extent, getMaximum() - getMinimum());
				value = Math.min(Math.max(value, getMinimum()), getMaximum() - extent);
			}
			return new int[] {value, extent};
		}
		// in overlap mode
		
		int count = ranges();
		ArrayList valueAL = new ArrayList(count+1);
		ArrayList limitAL = new ArrayList(count+1);
		int min = getMinimum();
		int max = getMaximum();

		// fill lists for numerically ascending values
		for (int i = 0; i < count; i++) {
			int checkValue = getValue(i);
			// A point range (negative extent) occupies only its value.
			int checkExtent = Math.max(getExtent(i), 0);

			boolean inserted = false;
			int j = 0;
			
			// The new entry goes before the first larger value, so the lists stay sorted by value
			// and equal values keep their order.
			while ((j < valueAL.size()) && !inserted) {
				if (((Integer)valueAL.get(j)).intValue() > checkValue) {
					inserted = true;
				} else j++;
			}
			
			valueAL.add(j, new Integer(checkValue));
			limitAL.add(j, new Integer(checkValue+checkExtent));
	    	// min and max widen to cover existing ranges even if they lie outside the bounds.
	    	if (min > checkValue) min = checkValue;
	    	if (max < checkValue+checkExtent) max = checkValue+checkExtent;
		}
		
		// Only when unbounded may the new range itself push the search area outward.
		if (!isBounded()) {
	    	if (min > value) min = value;
	    	if (max < value+extent) max = value+extent;
		}

	    // correct values and limit based on spacing (rounding) property
		if (_spacing > 0) {
		    for (int i = 0; i < valueAL.size(); i++) {
		    	int checkValue = ((Integer) valueAL.get(i)).intValue();
		    	int checkLimit = ((Integer) limitAL.get(i)).intValue();
	    		if (!_isExclusive) {
	    			// correct discrete values
	    			checkValue--;
	    			// In inclusive mode the range is widened outward onto the spacing grid. With
	    			// spacing 5, value 7 becomes 5 and limit 12 becomes 15.
	    			int change = (int) Math.floor(checkValue / _spacing);
	    			checkValue = _spacing * change;
	    			
	    			checkLimit++;
	    			change = (int) Math.floor(1 + (checkLimit - 1) / _spacing);
	    			checkLimit = _spacing * change;
	    	    } else {
	        	    // In exclusive mode each end rounds to the nearest multiple of the spacing.
	        	    // With spacing 5, 7 becomes 5 and 13 becomes 15.
	        	    int change = (int) Math.round((double) checkValue / _spacing);
	        	    checkValue = _spacing * change;
	        	    change = (int) Math.round((double) checkLimit / _spacing);
	        	    checkLimit = _spacing * change;
	    		}
			    valueAL.set(i, new Integer(checkValue));
			    limitAL.set(i, new Integer(checkLimit));
		    }
	    }
	    
		// pair each limit with the following value, so that each index
		// describes a free gap bounded by the min and max value
		limitAL.add(0, new Integer(min));
		// After the min/max sentinels are added, gap i runs from limitAL[i] to valueAL[i]. With
		// bounds 0..100 and ranges 10..20 and 30..40, the gaps are 0..10, 20..30 and 40..100.
		valueAL.add(valueAL.size(), new Integer(max));
		
		// remove any gaps that are empty
		// traverse list backwards to simplify removal
		for (int i = valueAL.size()-1; i >= 0; i--) {
			int checkValue = ((Integer) valueAL.get(i)).intValue();
	    	int checkLimit = ((Integer) limitAL.get(i)).intValue();
			// A gap that ranges overlap away is dropped. A zero-width gap is dropped only in
			// exclusive mode; otherwise it stays as a single free point.
			if ((checkLimit > checkValue) || (_isExclusive && (checkLimit == checkValue))) {
			    limitAL.remove(i);
			    valueAL.remove(i);
			}
		}
		
		// find the gap closest to the center of the new range
		int center = value + Math.max(extent, 0)/2;
		int minDistance = max - min;
		int minIndex = -1;
		
		for (int i = 0; i < valueAL.size(); i++) {
			int checkLimit = ((Integer) limitAL.get(i)).intValue();
			int checkValue = ((Integer) valueAL.get(i)).intValue();

			int distance = 0;
			// A gap lying wholly inside the requested range counts as distance 0, so it beats gaps
			// that are merely near the center.
			if (!((value <= checkValue) && (value + Math.max(extent, 0) >= checkLimit))) {
				distance = Math.min(Math.abs(center - checkLimit), Math.abs(center-checkValue));
			}
			
			// The first gap is always taken and later ones only when strictly closer, so ties go
			// to the lower gap.
			if ((minDistance > distance) || (minIndex < 0)) {
				minDistance = distance;
				minIndex = i;
			}
		}
		
		// With no gap left, both ends collapse to max (nextValue becomes max+extent when
		// unbounded), so the new range ends up at the upper end.
		int prevLimit = max;
		int nextValue = max;
		if (minIndex >= 0) {
			prevLimit = ((Integer) limitAL.get(minIndex)).intValue();
			nextValue = ((Integer) valueAL.get(minIndex)).intValue();
    	} else if (!isBounded()) {
    		nextValue = max + extent;
    	}
	
    	// A point range only needs its value inside the gap. A real range first shrinks to the gap
    	// width, then slides in: gap 20..30 with value 25 and extent 15 gives extent 10 and value
    	// 20.
    	if (extent < 0) {
    		// check the point value
	    	if (value < prevLimit) {
	    		value = prevLimit;
	    	}
	    	if (value > nextValue) {
	    		value = nextValue;
	    	}
    	} else {
    		// check the range value and extent
    		if (extent > nextValue - prevLimit) {
	    		extent = nextValue - prevLimit;
	    	}
	    	
	    	if (value < prevLimit) {
	    		value = prevLimit;
	    	}
	    	if (value > nextValue - extent) {
	    		value = nextValue - extent;
	    	}
		}

    	return new int[] {value, extent};
	}
	
    /**
     * Corrects a set of value and extent parameters pertaining to an existing 
     * range.  This method appropriately adjusts the defined range based on the 
     * current value of the model's bounded, overlap and spacing properties.
     *
     * @return int array containing the correct value and extent.
     */
	public int[] correctSet(int range, int oldValue, int newValue, int oldExtent, int newExtent) {
		int[] result = new int[] {newValue, newExtent};
		int spacingAmount = 0;
		int correctedExtent = newExtent;
		
		int correctedValue = newValue;
		// Bounded values are kept so that value+extent does not pass the maximum and value stays
		// within [minimum, maximum]. With bounds 0..100, value 95 and extent 10 give 90.
		if (_bounded) {
			if ((newExtent >= 0) && (correctedValue > getMaximum() - newExtent)) {
				correctedValue = getMaximum() - newExtent;
			}
			if (correctedValue < getMinimum()) {
				correctedValue = getMinimum();
			}
			if (correctedValue > getMaximum()) {
				correctedValue = getMaximum();
			}
			if ((newExtent >= 0) && (getMinimum() <= newValue) && (newValue+newExtent <= getMaximum())) {
	    		if (correctedValue > newValue + newExtent) {
	    			correctedValue = newValue+newExtent;
	    		}
			}
		}
		
		// In inclusive mode neighbouring ranges keep one spacing unit apart; in exclusive mode
		// they may touch.
		if (isExclusive()) {
			spacingAmount = 0;
		} else {
			spacingAmount = getSpacing();
		}
			
		if (_overlap) {
    		// A point range may not move past the start of the next non-empty range at or above
    		// its old value.
    		if (oldExtent < 0) {
    			int nextValue = getMaximum() + 1;
    	    	for (int i = 0; i < ranges(); i++) {
    	    		int checkValue = getValue(i);
    	    	    if ((i != range) && (getExtent(i) > 0) && (oldValue <= checkValue) && (nextValue > checkValue)) {
    	    	    	nextValue = checkValue;
    	    	    }
    	    	}
    	    	if (nextValue <= getMaximum()) {
    	    		if (correctedValue > nextValue - spacingAmount) {
    	    			correctedValue = nextValue - spacingAmount;
    	    		}
    	    	}
    		}
			
		    // check for overlap with any other ranges
	    	int prevLimit = getMinimum()-1;
	    	// This finds the highest limit of another range at or below the old value; minimum-1
	    	// means there is none. Two point ranges ignore each other here.
	    	for (int i = 0; i < ranges(); i++) {
	    		int checkValue = getLimit(i);
	    	    if ((i != range) && ((oldExtent >= 0) || (newExtent >= 0) || (getExtent(i) >= 0)) && (oldValue >= checkValue) && (prevLimit < checkValue)) {
	    	    	prevLimit = checkValue;
	    	    }
	    	}
	    	if (prevLimit >= getMinimum()) {
	    		if (correctedValue < prevLimit + spacingAmount) {
	    			correctedValue = prevLimit + spacingAmount;
	    		}
	    	}
			
	    	// make sure adjacent value isn't too close
    		if (oldExtent >= 0) {
    			// Only a pure move (extent unchanged) is stopped at the next range's start; a
    			// resize is limited through the extent further down.
    			if (oldExtent == newExtent) {
        			int nextValue = getMaximum() + 1;
        	    	for (int i = 0; i < ranges(); i++) {
        	    		int checkValue = getValue(i);
        	    	    if ((i != range) && (oldValue + oldExtent <= checkValue) && (nextValue > checkValue)) {
        	    	    	nextValue = checkValue;
        	    	    }
        	    	}
        	    	if (nextValue <= getMaximum()) {
        	    		if (correctedValue > nextValue - newExtent - spacingAmount) {
        	    			correctedValue = nextValue - newExtent - spacingAmount;
        	    		}
        	    	}
    			}
    		}
    		// A value landing strictly inside another range is refused, and the old value is kept.
    		if (_overlap && (oldExtent >= 0)) {
    			boolean valueInRange = false;
    			for (int i = 0; (i < ranges()) && !valueInRange; i++) {
        			if ((i != range) && (getValue(i) < correctedValue)) {
        				if ((correctedValue < getValue(i) + getExtent(i))) {
        					valueInRange = true;
        				}
        			}
    			}
    			if (valueInRange) {
    				correctedValue = oldValue;
    			}
    		}
		}
		result[0] = correctedValue;
	    
		// Point ranges keep their negative extent untouched.
		if (newExtent < 0) return result;
			// check extent based on new value
			
    	// if value was corrected, change extent to keep end point of range the same
    	if (oldExtent != newExtent) {
    		// When the extent changes, the far end is kept in place. Requested value 10 with
    		// extent 20, corrected to value 15, gives extent 15, so the end stays at 30.
    		correctedExtent = correctedExtent + (newValue - correctedValue);
    	}
		
		if (_bounded) {
			// check extent to keep range based in the minimum and maximum
			if (correctedExtent < 0) {
				correctedExtent = 0;
			}
			if (correctedExtent > getMaximum() - correctedValue) {
				correctedExtent = getMaximum() - correctedValue;
			}
		}
		// The extent then stops short of the next range's start by the spacing amount.
		if (_overlap && (oldExtent >= 0)) {
			int nextValue = getMaximum() + 1;
	    	for (int i = 0; i < ranges(); i++) {
	    		int checkValue = getValue(i);
	    	    if ((i != range) && (correctedValue + oldExtent <= checkValue) && (nextValue > checkValue)) {
	    	    	nextValue = checkValue;
	    	    }
	    	}
	    	if (nextValue <= getMaximum()) {
	    		if (correctedExtent > nextValue - correctedValue - spacingAmount) {
	    			correctedExtent = nextValue - correctedValue - spacingAmount;
	    		}
	    	}
			
		}

		result[1] = correctedExtent;
		return result;
	}

   /**
    * Corrects the value inclusivity and extent inclusivity parameters for the specified
    * range and the ranges touching it.
	*/
	public void correctInclusive(int range) {
		// Inclusivity is adjusted only when overlap checking and endpoints are on and the model is
		// exclusive.
		if (!_overlap || !_endpoint) return;
		if (!_isExclusive) return;
		
		int value = getValue(range);
		int extent = getExtent(range);
		boolean valueInclusive = getValueInclusive(range);
		boolean extentInclusive = getExtentInclusive(range);
		
		if (extent < 0) {
			valueInclusive = true;
			extentInclusive = true;
		}
		
		// check for value being the same as existing range limit
    	for (int i = 0; i < ranges(); i++) {
    		// This skips this range and ranges whose end is already exclusive; point ranges are
    		// always checked.
    		if ((i == range) || (getExtentInclusive(i) == false) && (getExtent(i) >= 0)) continue;
    	    // Where another range ends exactly at this value, the shared point goes to one side
    	    // only. A real range gives up its start; a point range takes the point from the other
    	    // range's end.
    	    if (getLimit(i) == value) {
    	    	if (extent >= 0) {
        	    	valueInclusive = false; 
        	    } else if (getExtent(i) >= 0) {
        	    	setExtentInclusive(i, false);
        	    }
    	    }
    	}
   		// This is stored directly and fires no event of its own.
   		_valueInclusive.set(range, new Boolean(valueInclusive));
    		
   		// check for limit being the same as existing range value		
    	for (int i = 0; i < ranges(); i++) {
    		if ((i == range) || (getValueInclusive(i) == false) && (getExtent(i) >= 0)) continue;
    	    // This mirrors the loop above for another range starting exactly at this range's end.
    	    if (getValue(i) == value+extent) {
    	    	if (extent >= 0) {
        	    	extentInclusive = false;
        	    } else if (getExtent(i) >= 0) {
        	    	setValueInclusive(i, false);
        	    }
    	    }
    	}
		_extentInclusive.set(range, new Boolean(extentInclusive));
		return;
	}

    /**
     * Returns the current number of defined ranges.
     */	
	public int ranges() {
		return _value.size();
	}
	
    /**
     * Returns the current value for usage of bounded.
     */	
	public boolean isBounded() { return _bounded; }
	
    /**
     * Sets the current value for bounding.
     */	
	public void setBounded(boolean booleanValue) { _bounded = booleanValue; }
	
    /**
     * Returns the current value for usage of overlap embedded within the model .
     */	
	public boolean isOverlap() { return _overlap; }
	
    /**
     * Sets the current value for overlap embedded within the model.
     */	
	public void setOverlap(boolean booleanValue) { _overlap = booleanValue; }
	
    /**
     * Returns the current value of the endpoint parameter.
     */	
	public boolean isEndpoint() { return _endpoint; }
	
    /**
     * Sets the current value for the endpoint parameter.
     */	
	public void setEndpoint(boolean booleanValue) { _endpoint = booleanValue; }
	
    /**
     * Returns the current value of the exclusive parameter.
     */	
	public boolean isExclusive() {return _isExclusive;}
	
    /**
     * Sets the current value for the exclusive parameter.
     */	
	public void setExclusive(boolean booleanValue) { _isExclusive = booleanValue; }
	
    /**
     * Returns the current value for the spacing.
     */	
	public int getSpacing() { return _spacing; }
	
    /**
     * Sets the current value for the spacing.
     */	
	public void setSpacing(int intValue) { _spacing = intValue; }
	
    /**
     * Returns a string representation of this object.
     */	
	public String toString() {
    	String s = super.toString() + '\n';
    	s += "   vmin=" + getVisibleMinimum() + "  vmax=" + getVisibleMaximum() + "\n";
    	for (int i = 0; i < ranges(); i++) {
    		s += "   range " + i + "=  " + getValue(i) + "  " + getExtent(i) + "\n";
    	}
    	return s;
    }
}
