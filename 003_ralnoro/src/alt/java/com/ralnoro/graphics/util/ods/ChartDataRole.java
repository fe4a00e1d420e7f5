/*
 * Holds the settings for how one variable is used by a chart: the statistic, the sort order, the
 * categorization mode and its parameters, and the handling of missing and "other" values. String
 * settings are stored as indices into tables on ISASChartDataRole and ISASChartData. Setters find
 * the index with Lookup.binarylookup, and getters read the table entry back. The categorization
 * code decides which parameter getters return data, and the list, range, midpoint and level
 * setters switch that code. Format and variable name are not stored here; they are found by
 * scanning the owning ChartData's Data object for the DataVariable whose role object is this
 * instance.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;

import java.util.Vector;

/**
 * This data role object describes a specific way in which a variable
 * is used by an ODS Graphics chart.
 */
public class ChartDataRole implements ISASChartDataRole {

	// -- data members --
	
	protected boolean isMissingEnabled = false;
	protected boolean isOtherEnabled = false;
	/**
	 * Index into ISASChartData.SubroleTable; -1 means unset, and GetRole then returns null.
	 */
	protected int role = -1;
	protected int statistic = 11;
	protected int sortOrder = 3;
	/**
	 * Categorization codes used in this class are 0 Continuous, 1 Discrete, 2 EqualSizedLevels, 5
	 * List, 7 Midpoints, 8 None and 9 NumberOfLevels.
	 */
	protected int categorization = 8 /* None */;
	/**
	 * Stays -1 until SetOtherMode succeeds, so GetOtherMode returns null before that.
	 */
	protected int otherMode = -1;
	protected int numberLevelsCategorization = 0;
	protected int numberEqualSizeLevels = 0;
	protected double otherValue = 4;
	protected String otherLabel = null;
	protected String description = null;
	protected Vector midpoints = null;
	protected Vector listCatValues = null;
	/**
	 * rangeLow and rangeHigh are parallel: SetRangeListCategorization writes both at the same
	 * index, so entry i of each forms one range.
	 */
	protected Vector rangeLow = null;
	protected Vector rangeHigh = null;
	protected ChartData dataObject = null;

	// constructor

	public ChartDataRole(ChartData dataObject, int role) {
		// The vectors start empty so that the indexed setters can append at index 0; a null
		// dataObject makes the format and variable lookups return null or false.
		this.dataObject = dataObject;
		this.role = role;
		this.midpoints = new Vector();
		this.listCatValues = new Vector();
		this.rangeLow = new Vector();
		this.rangeHigh = new Vector();
	}
	
	// -- methods --

	public boolean AppendListCategorization(Object value) {
		return false;
	}
	
	public String GetCategorization() {
		// Any code outside the table's bounds falls back to the literal "None" instead of indexing
		// the table.
		if (this.categorization >= 0 && ISASChartDataRole.categorizationTypes != null && this.categorization < ISASChartDataRole.categorizationTypes.length)
			return new String( ISASChartDataRole.categorizationTypes[this.categorization] );
		else
			return new String("None");
	}
	
	public String GetDescription() {
		if (this.description == null)
			return null;
		return new String( this.description );
	}

	public int GetEqualSizeLevelsCategorization() {
		return this.numberEqualSizeLevels;
	}

	public String GetFormat() {
		// find the variable bound to this role
		int i = 0, n;
		DataVariable v = null;
		String var = null;
		Data d = null;
		if (this.dataObject != null) {
			if ((d = (Data)this.dataObject.GetDataObject()) != null) {
				n = d.GetNumberOfVariables();
				// Linear scan that compares by identity; the first variable whose role object is
				// this instance wins.
				for (i=0; i<n; i++) {
					v = (DataVariable)d.GetVariable(d.GetVariableName(i));
					if (v != null && v.GetVariableRoleObject() == this)
						break;
				}
				// Reaching n means no variable is bound; v then holds the last variable visited,
				// so it must not be used.
				if (i>=n)
					return null;
				var = v.GetVariableFormat();
				return var;
			}
		}
		return null;
	}
	
	public Object GetListCategorization(int index) {
		// List values are visible only in mode 5, which SetRangeListCategorization also sets, so
		// after range-only setup these getters see an empty list.
		if (this.categorization == 5 /* List */) {
			if (this.listCatValues == null || index < 0 || index >= this.listCatValues.size())
				return null;
			return this.listCatValues.elementAt(index);
		}
		return null;
	}
	
	public int GetListCategorizationLength() {
		if (this.categorization == 5 /* List */) {
			if (this.listCatValues == null )
				return 0;
			return this.listCatValues.size();
		}
		return 0;
	}
	
	public Double[] GetMidpoints() {
		Double[] newDoubles = null;
		// Midpoints are returned only in mode 7, as a fresh array holding the same Double objects.
		if (this.categorization != 7 /* Midpoints */)
			return null;
		if (this.midpoints == null || this.midpoints.size() <= 0)
			return null;
		if ((newDoubles = new Double[this.midpoints.size()]) == null)
			return null;
		this.midpoints.copyInto(newDoubles);
		return newDoubles;
	}
	
	public boolean GetMissingEnabled() {
		return this.isMissingEnabled;
	}
	
	public int GetNumberOfLevelsCategorization() {
		// Reports 0 outside mode 9, even if a count was stored earlier.
		if (this.categorization != 9 /* NumberOfLevels */)
			return 0;
		return this.numberLevelsCategorization;
	}

	public boolean GetOtherEnabled() {
		return this.isOtherEnabled;
	}
	
	public String GetOtherLabel() {
		return this.otherLabel;
	}
	
	public String GetOtherMode() {
		if (this.otherMode >= 0 && this.otherMode < ISASChartDataRole.OtherModeTypes.length)
			return ISASChartDataRole.OtherModeTypes[this.otherMode];
		return null;
	}

	public double GetOtherValue() {
		return this.otherValue;
	}
	
	public Object GetRangeListCategorizationHighs(Class retType) {
		Object retObject = null;
		if (this.rangeHigh == null || this.rangeHigh.size() <= 0)
			return null;
		// A null or Vector.class request returns the internal Vector itself, so caller edits
		// change this role; Object[].class gives a copied array; any other type gives null.
		if (retType == null || retType == Vector.class) {
			return this.rangeHigh;
		} else if (retType == Object[].class) {
			if ((retObject = new Object[this.rangeHigh.size()]) == null)
				return null;
			this.rangeHigh.copyInto((Object[])retObject);
			return retObject;
		} else
			return null;
	}

	public Object GetRangeListCategorizationLows(Class retType) {
		Object retObject = null;
		if (this.rangeLow == null || this.rangeLow.size() <= 0)
			return null;
		if (retType == null || retType == Vector.class) {
			return this.rangeLow;
		} else if (retType == Object[].class) {
			if ((retObject = new Object[this.rangeLow.size()]) == null)
				return null;
			this.rangeLow.copyInto((Object[])retObject);
			return retObject;
		} else
			return null;
	}
	
	public String GetRole() {
		if (this.role < 0)
			return null;
		return new String( ISASChartData.SubroleTable[this.role] );
	}
	
	/**
	 * Returns a copy of the table entry at the stored index; -1 yields null.
	 */
	public String GetSortOrder() {
		if (this.sortOrder < 0)
			return null;
		return new String( ISASChartDataRole.SortOrderTypes[this.sortOrder] );
	}
	
	public int GetSortOrderAsInteger() {
		return this.sortOrder;
	}
	
	public String GetStatistic() {
		if (this.statistic < 0)
			return null;
		return new String( ISASChartDataRole.StatisticTable[this.statistic] );
	}
	
	public int GetStatisticAsInteger() {
		return this.statistic;
	}

	public String GetVariable() {
		// get variable name for the particular role
		int i = 0, n;
		DataVariable dv = null;
		Data d = null;
		if (this.dataObject != null) {
			if ((d = (Data)this.dataObject.GetDataObject()) != null) {
				n = d.GetNumberOfVariables();
				for (i=0; i<n; i++) {
					dv = (DataVariable)d.GetVariable(d.GetVariableName(i));
					if (dv != null && dv.GetVariableRoleObject() == this)
						break;
				}
				if (i>=n)
					return null;
				return (dv.GetName());
			}
		}
		return null;
	}
	
	/**
	 * Clears only the values; the categorization stays as it was, so in mode 5 the list length
	 * becomes 0.
	 */
	public boolean RemoveAllListCategorization() {
		if (this.listCatValues != null)
			this.listCatValues.removeAllElements();
		return true;
	}
	
	public boolean SetContinuousCategorization() {
		this.categorization = 0;	/* Continuous */
		return true;
	}
	
	public boolean SetDefaultCategorization() {
		return false;
	}
	
	public void SetDescription(String desc) {
		if (desc == null)
			this.description = null;
		else
			this.description = new String(desc);
	}
	
	public boolean SetDiscreteCategorization() {
		this.categorization = 1;	/* Discrete */
		return true;
	}
	
	public boolean SetEqualSizeLevelsCategorization(int numlevels) {
		// The count is stored as given, and GetEqualSizeLevelsCategorization returns it whatever
		// the current mode.
		this.categorization = 2;	/* EqualSizedLevels */
		this.numberEqualSizeLevels = numlevels;
		return true;
	}

	public boolean SetFormat(String fmt) {
		// find the variable bound to this role
		int i = 0, n;
		DataVariable dv = null;
		Data d = null;
		if (this.dataObject != null) {
			if ((d = (Data)this.dataObject.GetDataObject()) != null) {
				n = d.GetNumberOfVariables();
				for (i=0; i<n; i++) {
					dv = (DataVariable)d.GetVariable(d.GetVariableName(i));
					if (dv != null && dv.GetVariableRoleObject() == this)
						break;
				}
				if (i>=n)
					return false;
				return dv.SetFormat(fmt);
			}
		}
		return false;
	}
	
	public boolean SetIntervalCategorization(double interval) {
		return false;
	}
	
	public boolean SetIntervalRangeCategorization(double low, double high, double interval) {
		return false;
	}
	
	public boolean SetListCategorization(int index, Object valObj) {
		// An index equal to the size appends and a smaller one replaces; with 2 values, index 2
		// appends, index 1 overwrites and index 3 fails without changing the mode.
		if (this.listCatValues == null || index < 0 || index > this.listCatValues.size())
			return false;
		this.categorization = 5;
		if (this.listCatValues.size() == index)
			this.listCatValues.addElement(valObj);
		else
			this.listCatValues.setElementAt(valObj, index);

		return true;
	}

	public boolean SetMidpointCategorization(int index, double mid) {
		// Same index rule as the list setter: index equal to size appends and a larger index is
		// rejected before the mode changes.
		if (this.midpoints == null || index > this.midpoints.size())
			return false;
		if (index == this.midpoints.size()) {
			this.midpoints.addElement(new Double(mid));
		} else {
			this.midpoints.setElementAt(new Double(mid), index);
		}
		this.categorization = 7 /* Midpoints */;
		return true;
	}

	public boolean SetMissingEnabled(boolean en /*truth*/) {
		this.isMissingEnabled = en;
		return true;
	}
	
	public boolean SetNoCategorization() {
		// no parameters
		this.categorization = 8;
		return true;
	}

	public boolean SetNumberOfLevelsCategorization(int numLevels) {
		// Zero or negative counts are rejected, leaving the previous mode and count intact.
		if (numLevels <= 0)
			return false;
		this.categorization = 9;
		this.numberLevelsCategorization = numLevels;
		return true;
	}

	public boolean SetOtherEnabled(boolean en /*truth*/) {
		this.isOtherEnabled = en;
		return true;
	}
	
	public boolean SetOtherLabel(String lab) {
		this.otherLabel = lab;
		return true;
	}
	
	public boolean SetOtherMode(String om, double othv) {
		int lv;
		// A negative result means the name was not found; mode and value stay unchanged in that
		// case.
		if ((lv=Lookup.binarylookup(om, ISASChartDataRole.OtherModeTypes, -1, true)) < 0)
			return false;
		this.otherMode = lv;
		this.otherValue = othv;
		return true;
	}
	
	public boolean SetRangeListCategorization(int index, Object lowObject, Object highObject) {
		// the data types must match
		if (lowObject == null || highObject == null || lowObject.getClass() != highObject.getClass())
			return false;
		// Both vectors are checked, but the append-or-replace choice below follows rangeLow's
		// size, which relies on the two staying the same length.
		if (index < 0 || this.rangeLow == null || this.rangeHigh == null || index > this.rangeLow.size() || index > this.rangeHigh.size())
			return false;
		// Ranges share list mode 5 with the single list values.
		this.categorization = 5;
		if (index == this.rangeLow.size()) {
			this.rangeLow.addElement(lowObject);
			this.rangeHigh.addElement(highObject);
		} else {
			this.rangeLow.setElementAt(lowObject, index);
			this.rangeHigh.setElementAt(highObject, index);
		}
		return true;
	}
	
	public boolean SetSortOrder(String order) {
		int so;
		// An unknown order name returns false and keeps the previous sort order.
		if ((so=Lookup.binarylookup(order, ISASChartDataRole.SortOrderTypes, -1, true)) < 0)
			return false;
		this.sortOrder = so;
		return true;
	}
	
	public boolean SetStatistic(String stat) {
		int csl;
		// An unknown statistic name returns false and keeps the previous statistic.
		if ((csl=Lookup.binarylookup(stat, ISASChartDataRole.StatisticTable, -1, true)) < 0)
			return false;
		this.statistic = csl;
		return true;
	}
	
	public boolean SetVariable(String var) {
		return false;
	}
}
