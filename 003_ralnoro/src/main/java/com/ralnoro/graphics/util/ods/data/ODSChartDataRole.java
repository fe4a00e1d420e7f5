/*
 * Holds the settings for one chart role bound to a data variable: a role name, a categorization, a
 * statistic, a sort order, flags for missing values and an "other" group, and the other group's
 * mode, value and label. Setters either store plain values or parse case-insensitive names into
 * integer codes. The Get methods turn those codes back into names, so a name set as "mean" reads
 * back as "Mean". Format and variable name are not kept here; they are read from and written to
 * the bound BaseDataVariable, the only kind of object a role will hold.
 * ODSGriddedChartData.SetRoleVariable creates these roles, and its Prebuild finds them again by
 * role name.
 */
package com.ralnoro.graphics.util.ods.data;

public class ODSChartDataRole implements ISASChartDataRole
{
	// categorization constants
	public final int Discrete = 0;
	/**
	 * The categorization, statistic and sort order groups reuse the same small numbers. Discrete,
	 * CumulativeFrequency and SortOrderAscending are all 0, so a code only has meaning together
	 * with the field it is stored in.
	 */
	public final int EqualSizeLevels = 1;
	public final int Interval = 2;
	public final int IntervalRange = 3;
	public final int List = 4;
	public final int MeanRelLevel = 5;
	public final int Midpoint = 6;
	public final int None = 7;
	public final int NumLevels = 8;

	// statistic constants
	public final int CumulativeFrequency = 0;
	public final int CumulativePercentage = 1;
	public final int First = 2;
	public final int Frequency = 3;
	public final int Last = 4;
	public final int Max = 5;
	public final int Mean = 6;
	public final int Median = 7;
	public final int Min = 8;
	public final int NoStatistic = 9;
	public final int Percentage = 10;
	public final int Sum = 11;

	// sort order constants
	public final int SortOrderAscending = 0;
	public final int SortOrderCustom = 1;
	public final int SortOrderData = 2;
	public final int SortOrderDescending = 3;
	public final int SortOrderNone = 4;

	// other modes
	final int OtherModeCount = 0;
	/**
	 * Unlike the public groups above, the other-mode codes are package-private and are read and
	 * written only through the string-based SetOtherMode and GetOtherMode.
	 */
	final int OtherModeOutside = 1;
	final int OtherModePercentage = 2;

	// member variables
	protected boolean isMissingEnabled;
	protected boolean isOtherEnabled;
	/**
	 * categorization, otherMode, statistic and sortOrder each hold a code from their constant
	 * group, or -1 when unset. -1 matches no switch case, so the matching Get method returns null
	 * for it.
	 */
	protected int categorization;
	protected int otherMode;
	protected int statistic;
	protected int sortOrder;
	/**
	 * Starts at 4 in the constructor and is changed only by SetOtherValue, which refuses NaN.
	 */
	protected double otherValue;
	protected String otherLabel;
	protected String role;
	/**
	 * Holds a BaseDataVariable or null: the constructor and SetVariableObject, the only places
	 * that assign it, turn away any other type.
	 */
	protected Object varObj;

	// constructor
	public ODSChartDataRole()
	{
		this(null, null);
	}
	public ODSChartDataRole(Object dataVar)
	{
		this(dataVar, null);
	}
	public ODSChartDataRole(Object dataVar, String roleValue)
	{
		this.isMissingEnabled = this.isOtherEnabled = false;
		// Every coded setting starts at -1, so a new role reports null for categorization, other
		// mode, sort order and statistic until a setter runs.
		this.categorization = -1;
		this.otherMode = -1;
		this.statistic = -1;
		this.sortOrder = -1;
		this.otherValue = 4;
		this.role = roleValue;
		this.otherLabel = null;
		// A dataVar of any other type, null included, leaves the role unbound, so GetFormat and
		// GetVariable return null and SetFormat returns false.
		if (dataVar instanceof BaseDataVariable)
		{
			this.varObj = dataVar;
		}
		else
		{
			this.varObj = null;
		}
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#AppendListCategorization(String)
	 */
	@Override
	public boolean AppendListCategorization(String category)
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#AppendMidpointCategorization(double)
	 */
	@Override
	public boolean AppendMidpointCategorization(double midvalue)
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetCategorization()
	 */
	@Override
	public String GetCategorization()
	{
		String catValue = null;
		// Maps the stored code back to its name; -1 or any code outside 0 to 8 falls through and
		// gives null. In this class only SetDiscreteCategorization and SetNoCategorization assign
		// the field.
		switch (this.categorization)
		{
		case Discrete:
			catValue = "Discrete";
			break;
		case EqualSizeLevels:
			catValue = "EqualSizeLevels";
			break;
		case Interval:
			catValue = "Interval";
			break;
		case IntervalRange:
			catValue = "IntervalRange";
			break;
		case List:
			catValue = "List";
			break;
		case MeanRelLevel:
			catValue = "MeanRelLevel";
			break;
		case Midpoint:
			catValue = "Midpoint";
			break;
		case None:
			catValue = "None";
			break;
		case NumLevels:
			catValue = "NumLevels";
			break;
		}
		return catValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetFormat()
	 */
	@Override
	public String GetFormat()
	{
		String formatValue = null;
		Object o = this.varObj;
		// Asks the bound variable on every call, so a format set directly on that variable shows
		// here too; with no variable bound the result is null.
		if ((o != null) && (o instanceof BaseDataVariable))
		{
			formatValue = ((BaseDataVariable) o).GetFormat();
		}
		return formatValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetListCategorization(int)
	 */
	@Override
	public Object GetListCategorization(int index)
	{
		return null;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetListCategorizationLength()
	 */
	@Override
	public int GetListCategorizationLength()
	{
		return 0;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetMissingEnabled()
	 */
	@Override
	public boolean GetMissingEnabled()
	{
		return this.isMissingEnabled;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetOtherEnabled()
	 */
	@Override
	public boolean GetOtherEnabled()
	{
		return this.isOtherEnabled;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetOtherLabel()
	 */
	@Override
	public String GetOtherLabel()
	{
		return this.otherLabel;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetOtherMode()
	 */
	@Override
	public String GetOtherMode()
	{
		String stringValue = null;
		// Reverse of SetOtherMode: code 0, 1 or 2 gives Count, Outside or Percentage, and -1 gives
		// null.
		switch (this.otherMode)
		{
		case OtherModeCount:
			stringValue = "Count";
			break;
		case OtherModeOutside:
			stringValue = "Outside";
			break;
		case OtherModePercentage:
			stringValue = "Percentage";
			break;
		}
		return stringValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetOtherValue()
	 */
	@Override
	public double GetOtherValue()
	{
		return this.otherValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetRole()
	 */
	@Override
	public String GetRole()
	{
		return this.role;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetSortOrder()
	 */
	@Override
	public String GetSortOrder()
	{
		String stringValue = null;
		// Reverse of SetSortOrder: codes 0 to 4 give Ascending, Custom, Data, Descending or None,
		// and -1 gives null.
		switch (this.sortOrder)
		{
		case SortOrderAscending:
			stringValue = "Ascending";
			break;
		case SortOrderCustom:
			stringValue = "Custom";
			break;
		case SortOrderData:
			stringValue = "Data";
			break;
		case SortOrderDescending:
			stringValue = "Descending";
			break;
		case SortOrderNone:
			stringValue = "None";
			break;
		}
		return stringValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetSortOrderAsInteger()
	 */
	@Override
	public int GetSortOrderAsInteger()
	{
		// Returns the raw code, -1 when unset, for callers that compare it against the SortOrder
		// constants.
		return this.sortOrder;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetStatistic()
	 */
	@Override
	public String GetStatistic()
	{
		String stringValue = null;
		// Reverse of SetStatistic: codes 0 to 11 give the statistic names in constant order, and
		// -1 gives null.
		switch (this.statistic)
		{
		case CumulativeFrequency:
			stringValue = "CumulativeFrequency";
			break;
		case CumulativePercentage:
			stringValue = "CumulativePercentage";
			break;
		case First:
			stringValue = "First";
			break;
		case Frequency:
			stringValue = "Frequency";
			break;
		case Last:
			stringValue = "Last";
			break;
		case Max:
			stringValue = "Max";
			break;
		case Mean:
			stringValue = "Mean";
			break;
		case Median:
			stringValue = "Median";
			break;
		case Min:
			stringValue = "Min";
			break;
		case NoStatistic:
			stringValue = "NoStatistic";
			break;
		case Percentage:
			stringValue = "Percentage";
			break;
		case Sum:
			stringValue = "Sum";
			break;
		}
		return stringValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetStatisticAsInteger()
	 */
	@Override
	public int GetStatisticAsInteger()
	{
		// Raw statistic code, -1 when unset.
		return this.statistic;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetVariable()
	 */
	@Override
	public String GetVariable()
	{
		String stringValue = null;
		Object o = this.varObj;
		// The name comes from the bound variable rather than from a stored field, so it is null
		// while no variable is bound.
		if ((o != null) && (o instanceof BaseDataVariable))
		{
			stringValue = ((BaseDataVariable) o).GetName();
		}
		return stringValue;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#GetVariableObject()
	 */
	@Override
	public Object GetVariableObject()
	{
		return this.varObj;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#RemoveAllListCategorization()
	 */
	@Override
	public boolean RemoveAllListCategorization()
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetDefaultCategorization()
	 */
	@Override
	public boolean SetDefaultCategorization()
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetDiscreteCategorization()
	 */
	@Override
	public boolean SetDiscreteCategorization()
	{
		// Always succeeds and replaces any earlier categorization.
		this.categorization = Discrete;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetFormat(String)
	 */
	@Override
	public boolean SetFormat(String formatValue)
	{
		boolean flag = false;
		Object o = this.varObj;
		// Writes through to the bound variable, so anything else holding that variable sees the
		// new format. Returns false only when no variable is bound.
		if ((o != null) && (o instanceof BaseDataVariable))
		{
			((BaseDataVariable) o).SetFormat(formatValue);
			flag = true;
		}
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetIntervalCategorization(double)
	 */
	@Override
	public boolean SetIntervalCategorization(double interval)
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetIntervalRangeCategorization(double, double, double)
	 */
	@Override
	public boolean SetIntervalRangeCategorization(double minValue, double maxValue, double midValue)
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetListCategorization(int, String)
	 */
	@Override
	public boolean SetListCategorization(int index, String category)
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetMissingEnabled(boolean)
	 */
	@Override
	public boolean SetMissingEnabled(boolean flag)
	{
		this.isMissingEnabled = flag;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetNoCategorization()
	 */
	@Override
	public boolean SetNoCategorization()
	{
		this.categorization = None;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetNumberOfLevelsCategorization(int)
	 */
	@Override
	public boolean SetNumberOfLevelsCategorization(int levels)
	{
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetOtherEnabled(boolean)
	 */
	@Override
	public boolean SetOtherEnabled(boolean flag)
	{
		this.isOtherEnabled = flag;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetOtherLabel(String)
	 */
	@Override
	public boolean SetOtherLabel(String value)
	{
		this.otherLabel = value;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetOtherMode(String)
	 */
	@Override
	public boolean SetOtherMode(String value)
	{
		boolean flag = false;
		// null clears the mode to -1 and still counts as success. Matching ignores case, so
		// "count" stores OtherModeCount; any other text returns false and keeps the previous mode.
		if (value == null)
		{
			this.otherMode = -1;
		}
		else if (value.equalsIgnoreCase("Count"))
		{
			this.otherMode = OtherModeCount;
		}
		else if (value.equalsIgnoreCase("Outside"))
		{
			this.otherMode = OtherModeOutside;
		}
		else if (value.equalsIgnoreCase("Percentage"))
		{
			this.otherMode = OtherModePercentage;
		}
		else
		{
			return flag;
		}
		flag = true;
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetOtherMode(String, double)
	 */
	@Override
	public boolean SetOtherMode(String value, double otherValue)
	{
		boolean flag = false;
		// Both calls run even if the first fails, and their results are ignored. The method
		// therefore returns true while, for example, an unknown mode keeps the old mode and a NaN
		// value keeps the old value.
		SetOtherMode(value);
		SetOtherValue(otherValue);
		flag = true;
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetOtherValue(double)
	 */
	@Override
	public boolean SetOtherValue(double value)
	{
		boolean flag = false;
		// NaN is refused and leaves the previous value in place; infinities and negative numbers
		// are stored as given.
		if (Double.isNaN(value))
		{
			return flag;
		}
		this.otherValue = value;
		flag = true;
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetRole(String)
	 */
	@Override
	public boolean SetRole(String roleString)
	{
		this.role = roleString;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetSortOrder(String)
	 */
	@Override
	public boolean SetSortOrder(String value)
	{
		boolean flag = false;
		// null resets the order to -1 and returns true. Matching ignores case, so "descending"
		// stores 3; unrecognised text returns false and keeps the old order.
		if (value == null)
		{
			this.sortOrder = -1;
		}
		else if (value.equalsIgnoreCase("Ascending"))
		{
			this.sortOrder = SortOrderAscending;
		}
		else if (value.equalsIgnoreCase("Custom"))
		{
			this.sortOrder = SortOrderCustom;
		}
		else if (value.equalsIgnoreCase("Data"))
		{
			this.sortOrder = SortOrderData;
		}
		else if (value.equalsIgnoreCase("Descending"))
		{
			this.sortOrder = SortOrderDescending;
		}
		else if (value.equalsIgnoreCase("None"))
		{
			this.sortOrder = SortOrderNone;
		}
		else
		{
			return flag;
		}
		flag = true;
		return flag;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetStatistic(String)
	 */
	@Override
	public boolean SetStatistic(String statisticValue)
	{
		int statisticConst = -1;
		// The code is built in a local and assigned only at the end, so an unrecognised name
		// returns false without touching the current statistic. null still succeeds and resets the
		// statistic to -1.
		if (statisticValue == null)
		{
			statisticConst = -1;
		}
		else if (statisticValue.equalsIgnoreCase("CumulativeFrequency"))
		{
			statisticConst = CumulativeFrequency;
		}
		else if (statisticValue.equalsIgnoreCase("CumulativePercentage"))
		{
			statisticConst = CumulativePercentage;
		}
		else if (statisticValue.equalsIgnoreCase("First"))
		{
			statisticConst = First;
		}
		else if (statisticValue.equalsIgnoreCase("Frequency"))
		{
			statisticConst = Frequency;
		}
		else if (statisticValue.equalsIgnoreCase("Last"))
		{
			statisticConst = Last;
		}
		else if (statisticValue.equalsIgnoreCase("Max"))
		{
			statisticConst = Max;
		}
		else if (statisticValue.equalsIgnoreCase("Mean"))
		{
			statisticConst = Mean;
		}
		else if (statisticValue.equalsIgnoreCase("Median"))
		{
			statisticConst = Median;
		}
		else if (statisticValue.equalsIgnoreCase("Min"))
		{
			statisticConst = Min;
		}
		else if (statisticValue.equalsIgnoreCase("NoStatistic"))
		{
			statisticConst = NoStatistic;
		}
		else if (statisticValue.equalsIgnoreCase("Percentage"))
		{
			statisticConst = Percentage;
		}
		else if (statisticValue.equalsIgnoreCase("Sum"))
		{
			statisticConst = Sum;
		}
		else
		{
			return false;
		}
		this.statistic = statisticConst;
		return true;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetVariable(String)
	 */
	@Override
	public boolean SetVariable(String value)
	{
		// no-op
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASChartDataRole#SetVariableObject(Object)
	 */
	@Override
	public boolean SetVariableObject(Object o)
	{
		// null unbinds the variable; an object that is not a BaseDataVariable is refused, and the
		// current binding stays.
		if (o == null)
		{
			this.varObj = null;
		}
		else
		{
			if (!(o instanceof BaseDataVariable))
			{
				return false;
			}
			this.varObj = o;
		}
		return true;
	}
}
