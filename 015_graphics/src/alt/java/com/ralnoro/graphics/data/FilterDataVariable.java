package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.ods.data.DataVariableInterface;
import com.ralnoro.text.SASFormat;

/**
 * A wrapper for a filter and variable id to use as an inplementation of a
 * DataVariableInterface. As a throw away class, we do not have heavy error
 * trapping.
 */
public class FilterDataVariable implements DataVariableInterface
{
	protected DataFilterReadInterface data = null;
	protected Object varId = null;
	protected DefaultStatistics stats = null;
	
	public FilterDataVariable() {
	}
	
    public FilterDataVariable(DataFilterReadInterface df, Object id)
    {
    	this();
    	
		this.data = df;
		this.varId = id;
		if (data != null)
		{
			// Statistics exist only when a filter is given. Without one, the statistic getters
			// return 0 or null.
			this.stats = new DefaultStatistics(data);
		}
    }
    
	// DataVariableInterface methods

	/**
	 * Retrieves the name of the data variable. This interface does not specify whether this is a short or file name. The names may start with alphabetic or underscore and may be composed of alphanumeric or underscore characters
	 * @return String the variable name or <code>null</code>
	 */
	public String GetName() {
		// The name is the variable id as text, and SetName cannot change it.
		if (varId != null) return varId.toString();
		return null;
	}

	/**
	 * Sets up the name of the data variable
	 * @param newName the new variable name
	 * @return boolean indicating whether the name is set
	 */
	public boolean SetName(String newName) {
		// Every setter and mutator in this class returns false, so the variable is read-only
		// through this interface.
		return false;
	}

	/**
	 * Retrieves the description of the data variable.
	 * @return String the variable description or <code>null</code>
	 */
	public String GetDescription() {
        if (data != null && varId != null){
            Object description = data.getVariableDescription(varId);
            if (description != null) return description.toString();
            else return null;
        }
        else return null;
	}

	/**
	 * Sets the description
	 * @param newDesc the new variable description
	 * @return  boolean indicating whether the description is set
	 */
	public boolean SetDescription(String newDesc) {
		return false;
	}


	/**
	 * Returns number of values that this variable is missing.
	 * @return int number of missing values for this variable
	 */
	public int GetNumberMissing() {
		if (stats != null && varId != null){
            Object numMissing = stats.getStatistic("NMISS", varId);
            // A missing or non-numeric NMISS statistic counts as zero missing values, not as an
            // error.
            if (numMissing != null && numMissing instanceof Number) return ((Number)numMissing).intValue();
            else return 0;
        }
        else return 0;
	}

	/**
	 * Retrieves the object class for this data variable
	 * @return Class the class for the data object
	 */
	public Class GetObjectClass() {
		if (data != null && varId != null){
            return data.getVariableClass(varId);
        }
        else return null;
	}

	/**
	 * Retrieves a count of values associated with this data variable 
	 * @return int the number of data values, or 0 if no filter or variable id is set
	 */
	public int GetNumberValues() {
        if (data != null && varId != null){
            // The count comes from the filter for this one variable, so it can differ from the
            // filter's total observation count.
            return data.getNumberObservations(varId);
        }
        else return 0;
	}

	/**
	 * Retrieves the data value at the indicated position. 
	 * @param idx the position for the data value
	 * @return Object the data value or <code>null</code> if no filter or variable id is set
	 */
	public Object GetValue(int idx) {
        if (data != null && varId != null){
            return data.getValue(varId,idx);
        }
        else return null;
	}

	/**
	 * Updates the given index with the new value
	 * @param idx the position to set
	 * @param newValue the new value
	 * @return boolean indicating wether the value is set
	 */
	public boolean SetValue(int idx, Object newValue) {
		return false;
	}

	/**
	 * Retrieves the minimum non-missing data value associated with this data variable. The data value must be comparable that is it must be possible to call obj.comnpare To(obj) where obj is the retrieved data value. <p>
	 *  
	 * For purely numeric data this will be a subclass of the Number class. (For example, Double)
	 * @return Object a data value or null if the data is missing or the data cannot be compared 
	 */
	public Object GetMinimumValue() {
        if (stats != null && varId != null){
            // Any object the statistics return under "MIN" is passed through unchanged. It is not
            // checked to be comparable.
            return stats.getStatistic("MIN", varId);
        }
        else return null;
	}

	/**
	 * Retrieves the maximum non-missing data value associated with this data variable. The data value must be comparable that is it must be possible to call obj.comnpare To(obj) where obj is the retrieved data value. <p>
	 *  
	 * For purely numeric data this will be a subclass of the Number class. (For example, Double)
	 * @return Object a data value or null if the data is missing or the data cannot be compared 
	 */
	public Object GetMaximumValue() {
		if (stats != null && varId != null){
            return stats.getStatistic("MAX", varId);
        }
        else return null;
	}

	/**
	 * Removes a data value from this data variable
	 * @param idx the position for the data value
	 * @return boolean indicating whether the data value was deleted. It is possible that deleting the data value is not permitted.
	 */
	public boolean DeleteValue(int idx) {
		return false;
	}

	/**
	 *Returns the format associated with this instance of a variable. The result will take the following form: 
	 *formatNameW.D 
	 *<br>
	 *or
     * <br>
	 *$formatNameW.
     * <br>
     * <br>
	 *With special cases of the following, in which case, formats items may be ommitted. 
	 *blank
	 *$formatNameW.D
	 *or
     * <br>
	 *formatNameW.D 
	 *<br>
	 *with the width and decimal portions omitted. 
	 * @return String or <code>null</code>
	 */
	public String GetFormat() {
		if (data != null && varId != null){
			// The filter is asked for the format as a String, and the result is cast to String.
			return (String)data.getFormat(varId,String.class);
		}
		else return null;
	}

	/**
	 * Updates the format associated with this instance of a variable. 
	 * @return boolean indicating whether the format is set
	 */
	public boolean SetFormat(String name) {
		return false;
	}

	/**
	 * Returns a formatted string object associated with rawValue
	 * based on the Format of this variable.
	 * @param rawValue the value to be formated
	 * @return String or <code>null</code>
	 */
	public String GetFormattedValue(Object rawValue) {
        // With a filter and id, a non-null raw value is formatted by the variable's SASFormat when
        // one exists and falls back to toString otherwise.
        if (data != null && varId != null){
            if (rawValue != null){
        		SASFormat fmt = (SASFormat)data.getFormat(varId,SASFormat.class);
        		if (fmt != null) return fmt.format(rawValue);
        		else return rawValue.toString(); 
            }
        }
        // A null raw value always yields null, whether or not a filter is set.
        return rawValue == null ? null : rawValue.toString();
	}
	
	/**
	 * Updates the data model with any new data values.
	 * Example, when the data associated with this object needs to be saved to disk.<p>
     * 
	 * this method should return false if the result is not supported
	 * @param ds the data model (or cursor) to update. If this is null, the implemetor should themselves update the data in terms of known requirements
	 * @return boolean indicating whether elements have been written
	 */
	public boolean UpdateData(Object ds)
	{
		return false;
	}
}
