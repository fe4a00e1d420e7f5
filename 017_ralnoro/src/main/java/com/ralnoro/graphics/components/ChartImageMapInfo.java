package com.ralnoro.graphics.components;

import java.awt.Component;

/**
 * Holds the variable lists, value zones and label zone lists that describe
 * the image map of a chart or grid.
 */
public class ChartImageMapInfo {
	
	/**
	 * Creates a <code>ChartImageMapInfo</code> object with the specified <code>ChartImageMapInfo</code> object properties.
	 * @param info if <code>info</code> is null, then the <code>ChartImageMapInfo</code> will be empty, otherwise, the
	 *  <code>ChartImageMapInfo</code> will be filled with the same properties of <code>info</code>.
	 */
	public ChartImageMapInfo(ChartImageMapInfo info) {
		// A null argument leaves every field null. Otherwise the copy is shallow: this object
		// shares the same lists and zone arrays with info.
		if (info != null) {
			this.columnVariableList = info.columnVariableList;
			this.rowVariableList = info.rowVariableList;
			this.categoryVariableList = info.categoryVariableList;
			this.subgroupVariableList = info.subgroupVariableList;
			this.responseVariableList = info.responseVariableList;
			this.response2VariableList = info.response2VariableList;
			// The arrays themselves are shared, not cloned. Writing an element through one
			// object's getter changes what the other object returns.
			this.columnValueZones = info.columnValueZones;
			this.rowValueZones = info.rowValueZones;
			this.categoryValueZones = info.categoryValueZones;
			this.subgroupValueZones = info.subgroupValueZones;
			this.dataElementValueZones = info.dataElementValueZones;
			this.columnLabelZoneList = info.columnLabelZoneList;
			this.rowLabelZoneList = info.rowLabelZoneList;
			this.categoryLabelZoneList = info.categoryLabelZoneList;
			this.subgroupLabelZoneList = info.subgroupLabelZoneList;
			this.responseLabelZoneList = info.responseLabelZoneList;
			this.response2LabelZoneList = info.response2LabelZoneList;
		 	
		}
	}	
	
	/**
	 * Creates an <code>ChartImageMapInfo</code> object with the specified properties.
	 * 
	 * 
	 * @param columnVariableList the list of column categorical axis variables.
	 * @param rowVariableList the list of row categorical axis variables.
	 * @param categoryVariableList the list of category grouping axis variables.
	 * @param subgroupVariableList the list of subgroup axis variables.
	 * @param responseVariableList the list of response axis variables.
	 * @param response2VariableList the list of second response axis variables.
	 * @param columnValueZones the array of column value zones.
	 * @param rowValueZones the array of row value zones.
	 * @param categoryValueZones the array of category value zones.
	 * @param subgroupValueZones  the array of subgroup value zones.
	 * @param dataElementValueZones the array of data element value zones.
	 * @param columnLabelZoneList the column label zones.
	 * @param rowLabelZoneList the row label zones.
	 * @param categoryLabelZoneList the category label zones.
	 * @param subgroupLabelZoneList the subgroup label zones.
	 * @param responseLabelZoneList the response axis label zones.
	 * @param response2LabelZoneList the second response axis label zones.
	 */
	public ChartImageMapInfo(VariableList columnVariableList,
							 VariableList rowVariableList,
							 VariableList categoryVariableList,
							 VariableList subgroupVariableList,
							 VariableList responseVariableList,
							 VariableList response2VariableList,
							 ChartValueZone[] columnValueZones,
							 ChartValueZone[] rowValueZones,
							 ChartValueZone[] categoryValueZones,
							 ChartValueZone[] subgroupValueZones,
							 ChartValueZone[] dataElementValueZones,
							 LabelZoneList columnLabelZoneList,
							 LabelZoneList rowLabelZoneList,
							 LabelZoneList categoryLabelZoneList, 
							 LabelZoneList subgroupLabelZoneList,
							 LabelZoneList responseLabelZoneList,
							 LabelZoneList response2LabelZoneList) {
		// Every argument is stored as given, without null checks or defensive copies. Any getter
		// may therefore return null, and the caller keeps its own references to the stored arrays.
		this.columnVariableList = columnVariableList;
		this.rowVariableList = rowVariableList;
		this.categoryVariableList = categoryVariableList;
		this.subgroupVariableList = subgroupVariableList;
		this.responseVariableList = responseVariableList;
		this.response2VariableList = response2VariableList;
		this.columnValueZones = columnValueZones;
		this.rowValueZones = rowValueZones;
		this.categoryValueZones = categoryValueZones;
		this.subgroupValueZones = subgroupValueZones;
		this.dataElementValueZones = dataElementValueZones;
		this.columnLabelZoneList = columnLabelZoneList;
		this.rowLabelZoneList = rowLabelZoneList;
		this.categoryLabelZoneList = categoryLabelZoneList; 
		this.subgroupLabelZoneList = subgroupLabelZoneList;
		this.responseLabelZoneList = responseLabelZoneList;
		this.response2LabelZoneList = response2LabelZoneList;
	 	
	}
	
	/**
	 * Retrieves the list of column categorical axis variables. 
	 *
	 * @return the list of column variables.
	 *
	 */
	public VariableList getColumnVariableList() {
		return columnVariableList;
	}
	
	/**
	 * Retrieves the column label zones. 
	 *
	 * @return the column <code>LabelZoneList</code>.
	 *
	 */
	public LabelZoneList getColumnLabelZoneList() {
		return columnLabelZoneList;
	}
	
	 /**
	  * Retrieves the array of column value zones. 
	  * The array of <code>ChartValueZone</code> contains the geometric mappings 
	  * for the columns in a table or cross tabulation.
	  *
	  * @return the array of column value zones.
	  *
	  */
	public ChartValueZone[] getColumnValueZones() {
		// This returns the stored array itself, not a copy. Changes to its elements change this
		// object.
		return columnValueZones;
	}
	
	/**
	 * Retrieves the list of row categorical axis variables. 
	 *
	 * @return the list of row variables.
	 *
	 */
	public VariableList getRowVariableList() {
		return rowVariableList;
	}
	
	/**
	 * Retrieves the row label zones.
	 * 
	 * @return the row <code>LabelZoneList</code>.
	 *
	 */
	public LabelZoneList getRowLabelZoneList() {
		return rowLabelZoneList;
	}
	
	 /**
	  * Retrieves the array of row value zones.
	  * The array of <code>ChartValueZone</code> contains the geometric mappings
	  * for the rows of a table or cross tabulation.
	  *
	  * @return the array of row value zones.
	  *
	  */
	public ChartValueZone[] getRowValueZones() {
		// This is the same shared array that was passed in or copied from another instance.
		return rowValueZones;
	}
	
	/**
	 * Retrieves the list of category grouping axis variables.
	 *
	 * @return the list of category grouping variables.
	 *
	 */
	public VariableList getCategoryVariableList() {
		return categoryVariableList;
	}
	
	 /**
	  * Retrieves the category grouping axis label zones.
	  *
	  * @return the category grouping <code>LabelZoneList</code>.
	  *
	  */
	public LabelZoneList getCategoryLabelZoneList() {
		return categoryLabelZoneList;
	}
	
	 /**
	  * Retrieves the array of category grouping value zones.
	  * The array of <code>ChartValueZone</code> contains the geometric mappings
	  * at each category grouping represented in the data visualization.
	  *
	  * @return the array of category grouping value zones.
	  *
	  */
	 public ChartValueZone[] getCategoryValueZones() {
		 // This may be null when no category zones were supplied.
		 return categoryValueZones;
	 }
	
	/**
	 * Retrieves the list of subgroup axis variables.
	 *
	 * @return the list of subgroup variables.
	 *
	 */
	public VariableList getSubgroupVariableList() {
		return subgroupVariableList;
	}
	
	/**
	 * Retrieves the subgroup label zones.
	 *
	 * @return the subgroup <code>LabelZoneList</code>.
	 *
	 */
	public LabelZoneList getSubgroupLabelZoneList() {
		return subgroupLabelZoneList;
	}
	
	 /**
	  * Retrieves the array of subgroup value zones.
	  * The array of <code>ChartValueZone</code> contains the geometric mappings
	  * at each subgroup represented in the data visualization.
	  *
	  * @return the array of subgroup value zones.
	  *
	  */
	public ChartValueZone[] getSubgroupValueZones() {
		 return subgroupValueZones;
	 }
	
	/**
	 * Retrieves the list of response axis variables.
	 *
	 * @return the list of response axis variables.
	 *
	 */
	public VariableList getResponseVariableList() {
		return responseVariableList;
	}
	
	/**
	 * Retrieves the response axis label zones.
	 *
	 * @return the response axis <code>LabelZoneList</code>.
	 *
	 */
	public LabelZoneList getResponseLabelZoneList() {
		return responseLabelZoneList;
	}
	
	/**
	 * Retrieves the list of second response axis variables.
	 *
	 * @return the list of second response axis variables.
	 *
	 */
	public VariableList getResponse2VariableList() {
		return response2VariableList;
	}
	
	
	/**
	 * Retrieves the second response axis label zones.
	 *
	 * @return the second response axis <code>LabelZoneList</code>.
	 *
	 */
	public LabelZoneList getResponse2LabelZoneList() {
		return response2LabelZoneList;
	}
	
	
	 /**
	  * Retrieves the array of data element value zones.
	  * The array of <code>ChartValueZone</code> contains the geometric mappings
	  * for the individual data elements represented in the chart or grid.
	  *
	  * @return the array of data element value zones.
	  *
	  */
	public ChartValueZone[] getDataElementValueZones() {
		// This array is shared in the same way as the other zone arrays. It may be null.
		return dataElementValueZones;
	}
	
	
	// protected variables
	
	protected VariableList columnVariableList;
	/**
	 * The fields are protected and non-final, so subclasses can replace any list after
	 * construction.
	 */
	protected VariableList rowVariableList;
	protected VariableList categoryVariableList;
	protected VariableList subgroupVariableList;
	protected VariableList responseVariableList;
	protected VariableList response2VariableList;
	
	/**
	 * The value zone arrays are held by reference exactly as supplied.
	 */
	protected ChartValueZone[] columnValueZones;
	protected ChartValueZone[] rowValueZones;
	protected ChartValueZone[] categoryValueZones;
	protected ChartValueZone[] subgroupValueZones;
	protected ChartValueZone[] dataElementValueZones;
	
	/**
	 * The label zone lists are held by reference, and each may be null.
	 */
	protected LabelZoneList columnLabelZoneList;
	protected LabelZoneList rowLabelZoneList;
	protected LabelZoneList categoryLabelZoneList;
	protected LabelZoneList subgroupLabelZoneList;
	protected LabelZoneList responseLabelZoneList;
	protected LabelZoneList response2LabelZoneList;
	
	/**
	 * Stores the <code>Component</code> of the image map.
	 */
	public Component source;
}
