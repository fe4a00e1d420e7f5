package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import com.ralnoro.text.SASFormat;

/**
 *
 * Base class for a range of data values, with an optional label, sort order,
 * validity flag, secondary (dual) range and SAS format.
 *
 */
public abstract class DataRange {
	/**
	 * Label is heading text. This is maybe not set.
	 */
	protected String label;
    /**
     * Sort order field.
     */
    protected int sortOrder;
    /**
     * Valid flag is true if the range is valid.
     */
    protected boolean valid = true;
    /**
     * Dual range contains second element's range, or null if unused.
     */
    protected DataRange dual;
    
    /**
     * Format is the value's SAS format. This may be used to format tick labels in a
     * similar manner or not at all.
     */
    protected SASFormat format;

	/**
     * Method combines another DataRange into this DataRange.
     *  
     * @param source is the DataRange with values to be applied
     * @return is true if the union succeeded; otherwise, false 
     */
	public abstract boolean union(DataRange source);
	/**
	 * Method creates a copy of this DataRange.
	 * @return is the copy
	 */
	public abstract Object clone();
    /**
     * Method determines if this DataRange object contains the candidate data point.
     * 
     * @param dataPoint is a data value to be tested for within the bounds of this DataRange
     * @return is true if the candidate dataPoint is within this range; otherwise, false
     */
	public abstract boolean contains(DataPoint dataPoint);
	public abstract String toString();

	/**
	 * Method compares this DataRange to another object for equality.
	 * @param obj is wrapped by a DataRange and compared to determine equality.
	 * @return is true if the two DataRanges have the equal values; otherwise, false
	 */
	public abstract boolean equals(Object obj);
	
	/**
	 * Compares only the fields held by this base class. Label, format and dual match when both are
	 * null or when equals() holds, and the dual is compared through its own equals(). dr must not
	 * be null.
	 */
	protected boolean equalDR(DataRange dr) {
		if(this.label == null && dr.label != null) return false;
		if(this.label != null && !label.equals(dr.label)) return false;
		if(this.sortOrder != dr.sortOrder) return false;
		if(this.valid != dr.valid) return false;
		if(this.format == null && dr.format != null) return false;
		if(this.format != null && !this.format.equals(dr.format)) return false;
		if(this.dual == null && dr.dual != null) return false;
       	if(this.dual != null && !this.dual.equals(dr.dual))return false;
		return true;
	}

	/**
	 * The dual range is cloned, so the copy never shares it with the source. Label and format are
	 * copied as references, so they are shared.
	 */
	protected void copyDR(DataRange dr) {
		this.label = dr.label;
		this.sortOrder = dr.sortOrder;
		this.valid = dr.valid;
        if(dr.dual != null) this.dual = (DataRange)dr.dual.clone();
		else  this.dual = null; 
		this.format = dr.format;
	}

	/**
	 * Method gets the optional label.
	 * @return is a label String or null if a label is unset.
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * Method sets the optional label.
	 * @param label is new value for the label string.
	 */
	public void setLabel(String label) {
		this.label = label;
	}
    /**
     * Method gets the optional, secondary data range.
     * @return is a second or dual DataRange instance or null if the dual range is unused
     */
    public DataRange getDual() {
        return dual;
    }
    /**
     * Method sets the optional secondary data range.
     * @param dual is the secondary data range or set null to clear
     */
    public void setDual(DataRange dual) {
        // Stores the reference as given without cloning, unlike copyDR.
        this.dual = dual;
    }
    /**
     * Method gets the optional SAS value format.
     * @return is a SASFormat instance or null if the format is unset
     */
    public SASFormat getFormat() {
        return format;
    }
    /**
     * Method sets the optional SAS value format.
     * @param fmt is a SAS format instance or null to clear potentially stale format.
     */
    public void setFormat(SASFormat fmt) {
        this.format = fmt;
    }
	
	/**
	 * Method determines if two data ranges are compatible. They are incompatible only
	 * when one is a DiscreteRange and the other is not.
	 * @param drActive is the active range.
	 * @param drTest is the range for a series to be added or contributed to the global DataRange.
	 * @return is the evaluated result
	 */
    public static boolean isCompatible(DataRange drActive, DataRange drTest) {
        boolean isComp = true;
        // A missing range on either side counts as compatible.
        if(drActive == null || drTest == null) return isComp;

        // Only a DiscreteRange paired with a non-discrete range is rejected. Two non-discrete
        // ranges of different subclasses still count as compatible.
        if((drActive instanceof DiscreteRange && !(drTest instanceof DiscreteRange)) ||
           (drTest instanceof DiscreteRange && !(drActive instanceof DiscreteRange)) )
            isComp = false;
        return isComp;
    }
}
