package com.ralnoro.graphics.components;

import com.ralnoro.storage.olap.TupleElementInterface;

import java.awt.Shape;

/**
 * A <code>DataZone</code> that carries the column, row, category, subgroup and
 * response <code>ValueList</code> objects of a chart element.
 */
public class ChartValueZone extends DataZone {

	/**
	 * Creates an <code>ChartValueZone</code> object with the specified bounds and values.
	 *
	 * @param bounds the bounds of the ChartValueZone.
	 * @param columnValue the column value list.
	 * @param rowValue the row value list.
	 * @param categoryValue the category value list.
	 * @param subgroupValue the subgroup value list.
	 */
	public ChartValueZone(Shape bounds,
						  ValueList columnValue,
						  ValueList rowValue,
						  ValueList categoryValue,
						  ValueList subgroupValue) {
		// This delegates with null response and response2 lists. Through the chained constructor,
		// the taxonomy is also null.
		this(bounds, columnValue, rowValue, categoryValue, subgroupValue, null, null);
	}

	/**
	 * Creates an <code>ChartValueZone</code> object with the specified bounds, values, and taxonomy.
	 *
	 * @param bounds the bounds of the ChartValueZone.
	 * @param taxonomy the taxonomy.
 	 * @param columnValue the column value list.
	 * @param rowValue the row value list.
	 * @param categoryValue the category value list.
	 * @param subgroupValue the subgroup value list.
	 */
	public ChartValueZone(Shape bounds,
						  TupleElementInterface taxonomy,
				  		  ValueList columnValue,
						  ValueList rowValue,
						  ValueList categoryValue,
						  ValueList subgroupValue) {
		// This supplies null for both response lists, keeping the given taxonomy.
		this(bounds, taxonomy, columnValue, rowValue, categoryValue, subgroupValue, null, null);
	}

	/**
	 * Creates an <code>ChartValueZone</code> object with the specified bounds and values.
	 *
	 * @param shape the bounds of the <code>ChartValueZone</code>.
	 * @param columnValue the column value list.
	 * @param rowValue the row value list.
	 * @param categoryValue the category value list.
	 * @param subgroupValue the subgroup value list.
	 * @param responseValue the response (y-value) list.
	 * @param response2Value the second y-value list.
	 */
	public ChartValueZone(Shape shape,
						  ValueList columnValue,
						  ValueList rowValue,
						  ValueList categoryValue,
						  ValueList subgroupValue, 
						  ValueList responseValue, 
						  ValueList response2Value) {
		// This supplies a null taxonomy. All value-list constructors end at the full constructor
		// below.
		this(shape,
			 null,
			 columnValue,
			 rowValue,
			 categoryValue,
			 subgroupValue,
			 responseValue,
			 response2Value);
	}

	/**
	 * Creates an <code>ChartValueZone</code> object with the specified bounds, taxonomy and values.
	 *
	 * @param shape the bounds of the <code>ChartValueZone</code>.
	 * @param taxonomy the taxonomy.
	 * @param columnValue the column value list.
	 * @param rowValue the row value list.
	 * @param categoryValue the category value list.
	 * @param subgroupValue the subgroup value list.
	 * @param responseValue the response (y-value) list.
	 * @param response2Value the second y-value list.
	 */
	public ChartValueZone(Shape shape,
				  TupleElementInterface taxonomy,
				  ValueList columnValue,
				  ValueList rowValue,
				  ValueList categoryValue,
				  ValueList subgroupValue, 
				  ValueList responseValue, 
				  ValueList response2Value) {
		// The shape and taxonomy go to DataZone. The six value lists are stored as given, and any
		// of them may be null.
		super(shape, taxonomy);
		this.columnValue = columnValue;
		this.rowValue = rowValue;
		this.categoryValue = categoryValue;
		this.subgroupValue = subgroupValue;
		this.responseValue = responseValue;
		this.response2Value = response2Value;
	}

	/**
	 * Returns the column value.
	 * @return the column value.
	 */
	public ValueList getColumnValue() {
		return columnValue;
	}

	/**
	 * Returns the row value.
	 * @return the row value.
	 */
	public ValueList getRowValue() {
		return rowValue;
	}

	/**
	 * Returns the category value or null if there are no categories.
	 * @return the category value.
	 */
	public ValueList getCategoryValue() {
		// This is null whenever a constructor without that list supplied null for it.
		return categoryValue;
	}

	/**
	 * Returns the subgroup value or null if there are no subgroups.
	 * @return the subgroup value.
	 */
	public ValueList getSubgroupValue() {
		return subgroupValue;
	}
	
	/**
	 * Returns the response (y-axis) value or null if there are no values.
	 * @return the response value.
	 */
	public ValueList getResponseValue() {
		// This is always null for zones built with the four-list constructors.
		return responseValue;
	}

	/**
	 * Returns the response2 (y2-axis) value or null if there are no y2 values.
	 * @return the response2 value.
	 */
	public ValueList getResponse2Value() {
		return response2Value;
	}

	// private class data
	private final ValueList columnValue;
	/**
	 * The fields are final, so the references are fixed after construction. Each ValueList object
	 * itself is held as given.
	 */
	private final ValueList rowValue;
	private final ValueList categoryValue;
	private final ValueList subgroupValue;
	private final ValueList responseValue; 
	private final ValueList response2Value; 

}
