package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.DefaultStatistics;
import com.ralnoro.graphics.util.ods.data.DataVariableInterface;
import com.ralnoro.text.SASFormat;

// Exposes one variable of a DataFilter as a read-only DataVariable.

public class FilterDataVariable implements DataVariableInterface {

	protected DataFilterReadInterface data = null;
	protected Object varId = null;
	protected DefaultStatistics stats = null;

	public FilterDataVariable() {
	}

	/**
	 * Statistics exist only when a filter is given. Without one, the missing count is 0 and min
	 * and max are null.
	 */
	public FilterDataVariable(DataFilterReadInterface df, Object id) {
		this();

		data = df;
		varId = id;

		if (data != null) {
			stats = new DefaultStatistics(data);
		}
	}

	// return name of this DataVariable
	public String GetName() {
		if (varId != null)
			return varId.toString();
		return null;
	}

	// renaming is not supported
	public boolean SetName(String newName) {
		return false;
	}

	// get the variable description from the filter
	public String GetDescription() {
		if (data == null || varId == null)
			return null;

		Object description = data.getVariableDescription(varId);

		if (description != null)
			return description.toString();
		else
			return null;
	}

	// changing the description is not supported
	public boolean SetDescription(String newDesc) {
		return false;
	}

	// get how many values are missing for the variable
	public int GetNumberMissing() {
		if (stats == null || varId == null)
			return 0;

		// The count comes from the "NMISS" statistic. A missing or non-numeric result is reported
		// as 0.
		Object numMissing = stats
				.getStatistic("NMISS", varId);

		if (numMissing != null && numMissing instanceof Number)
			return ((Number) numMissing).intValue();
		return 0;
	}

	// what is the java object class this variable holds
	public Class GetObjectClass() {

		if (data == null || varId == null)
			return null;

		return data.getVariableClass(varId);
	}

	// how many values are in this variable
	public int GetNumberValues() {

		if (data == null || varId == null)
			return 0;

		// This is the filter's observation count for this variable, so it is the range of valid
		// GetValue indices.
		return data.getNumberObservations(varId);
	}

	// return a raw java object from the variable values
	public Object GetValue(int idx) {

		if (data == null || varId == null)
			return null;

		// idx is passed to the filter unchanged as the observation index.
		return data.getValue(varId, idx);
	}

	public boolean SetValue(int indx, Object newValue) {
		return false;
	}

	// get the minimum value of this variable
	public Object GetMinimumValue() {
		if (stats == null || varId == null)
			return null;

		return stats.getStatistic("MIN", varId);
	}

	// get the maximum value of this variable
	public Object GetMaximumValue() {
		if (stats == null || varId == null)
			return null;

		return stats.getStatistic("MAX", varId);
	}

	// deleting values is not supported
	public boolean DeleteValue(int idx) {
		return false;
	}

	// returns the format name associated with this variable
	public String GetFormat() {
		if (data == null || varId == null)
			return null;

		// The filter must return a String or null when asked for String.class, or the cast throws
		// ClassCastException.
		return (String) data.getFormat(varId, String.class);
	}

	// changing the format is not supported
	public boolean SetFormat(String name) {
		return false;
	}

	// return a java.lang.String using the formats source and format
	// associated to this variable
	public String GetFormattedValue(Object rawValue) {

		// Without a filter rawValue must not be null: a null reaches toString and throws
		// NullPointerException. With a filter a null formats to null.
		if (data == null || varId == null)
			return rawValue.toString();

		if (rawValue != null) {

			// get the SASformat associated with this variable
			// from the filter
			SASFormat format = (SASFormat) data.getFormat(varId,
					SASFormat.class);
			if (format != null) {
				return format.format(rawValue);
			} else {
				return rawValue.toString();
			}
		}

		return null;
	}

	// updating the data is not supported
	public boolean UpdateData(Object dataIn) {
		return false;
	}

}
