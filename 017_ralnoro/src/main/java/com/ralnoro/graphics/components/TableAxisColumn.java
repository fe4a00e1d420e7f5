package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

/**
 * TableAxisColumn defines the table axis columns in a layout.
 */
public class TableAxisColumn extends ModelBase {

	/*
	 *  Width of the column.
	 */
	private BaseLength width = new BaseLength(60, "px");
	
	/*
	 * Column visibility. 
	 */
	private boolean visible = true;
	
	/*
	 *  Sort type of the column; values 10400 through 10406,
	 *  10400 being the default.
	 */
	private int sortType = GraphConstants.SORT_NONE;
	
	/*
	 *  Specifies a column that defines the order of rows or columns. 
	 */
	private int sortIndex = 0;
	
	/*
	 *  The variable to whom this column applies.
	 */
	private final Variable variable;
	
	/*	
	 * TableAxisColumn
	 * @param var
	 */
	public TableAxisColumn(Variable var) {
		// cannot accept null var
		if (var == null) {
			// The variable is final and checked here, which lets getVariable() return non-null.
			throw new IllegalArgumentException();
		}
		this.variable = var;
	}
	
	/*	
	 * TableAxisColumn
	 * @param var
	 */
	public TableAxisColumn(Variable var, int sort) {
		// cannot accept null var
		if (var == null) {
			throw new IllegalArgumentException();
		}
		this.variable = var;
		// An unrecognized sort type is replaced by the default 10400 without error.
		this.sortType = _validateSort(sort);
	}
	
	/*	
	 * TableAxisColumn
	 * @param var
	 */
	public TableAxisColumn(Variable var, int sort, int sortIndex) {
		// cannot accept null var
		if (var == null) {
			throw new IllegalArgumentException();
		}
		// A negative sortIndex is rejected before any field is assigned.
		if (sortIndex < 0) {
			throw new IllegalArgumentException(RB.getStringResource("negativeInvalid.ex.txt")); 
		}
		this.variable = var;
		this.sortType = _validateSort(sort);
		this.sortIndex = sortIndex;
	}
	
	/*	
	 * TableAxisColumn
	 * @param var
	 */
	public TableAxisColumn(Variable var, int sort, int sortIndex, BaseLength width) {
		// cannot accept null var
		if (var == null) {
			throw new IllegalArgumentException();
		}
		if (sortIndex < 0) {
			throw new IllegalArgumentException(RB.getStringResource("negativeInvalid.ex.txt")); 
		}
		this.variable = var;
		this.width = width;
		this.sortType = _validateSort(sort);
		this.sortIndex = sortIndex;
	}
	
	/*	
	 * TableAxisColumn
	 * @param var
	 */
	public TableAxisColumn(Variable var, int sort, int sortIndex, BaseLength width, boolean visible) {
		// cannot accept null var or null width
		if (var == null || width == null) {
			throw new IllegalArgumentException();
		}
		if (sortIndex < 0) {
			throw new IllegalArgumentException(RB.getStringResource("negativeInvalid.ex.txt")); 
		}
		this.variable = var;
		this.width = width;
		this.visible = visible;
		this.sortType = _validateSort(sort);
		this.sortIndex = sortIndex;
	}

	/**
	 * Copy the column settings, except the variable, from the other object.
	 */
	public final void apply(TableAxisColumn other) {
		// allow for null column -- keeps current.
		if (other == null) {
			// A null source leaves the column unchanged and fires no event.
			return;
		}
		disablePropertyChange();
		// The variable is not copied, and the width object is shared with the source by reference.
		BaseLength myWidth = other.width;
		boolean myVisible = other.visible;
		int mySortType = other.sortType;
		int mySortIndex = other.sortIndex;
		
		this.width = myWidth;
		this.visible = myVisible;
		// The sort type is validated again, so an out-of-range value still becomes 10400.
		this.sortType = _validateSort(mySortType);
		this.sortIndex = mySortIndex;
		enablePropertyChange();
		// broad update
		firePropertyChange("", null, this);		
	}
	
	/**
	 * Method to compare another TableAxisColumn to itself.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other == null || !this.getClass().equals(other.getClass())) {
			return false;
		}
		TableAxisColumn another = (TableAxisColumn)other;
		return Util.equal(this.variable, another.variable) &&
				Util.equal(this.width, another.width) &&
				this.visible == another.visible &&
				this.sortType == another.sortType &&
				this.sortIndex == another.sortIndex;
	}
	
	/**
	 * Returns the sort type if recognized, otherwise the default 10400.
	 */
	static private int _validateSort(int value) {
		// Accepted sort types are 10400 through 10406. Anything else maps to 10400.
		switch(value) {
			case   GraphConstants.SORT_NONE:
			case   GraphConstants.SORT_ASCENDING:
			case   GraphConstants.SORT_DESCENDING:
			case   GraphConstants.SORT_ASCENDING_FORMATTED:
			case   GraphConstants.SORT_DESCENDING_FORMATTED:
			case   GraphConstants.SORT_ASCENDING_UNFORMATTED:
			case   GraphConstants.SORT_DESCENDING_UNFORMATTED:
				return value;         
			default:
				return GraphConstants.SORT_NONE;
		}
	}
	
	
	/**
	 * Method to get the hash code for this TableAxisColumn.
	 */
	public int hashCode() {
		// The hash uses only the class name, so it does not change when width, visibility or
		// sorting are modified.
		return this.getClass().getName().hashCode();
	}

	/**
	 * @param newValue  Column width; must not be null.
	 * @throws IllegalArgumentException On null width.
	 */
	public final void setWidth(BaseLength newValue ) throws IllegalArgumentException {
		// A null width is rejected before the field is touched, so no event fires.
		if (newValue == null) {
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		}
		BaseLength oldValue = width;
		this.width = newValue;
		// This method has no early return for an unchanged value.
		firePropertyChange("width", oldValue, newValue);
	}
	
	/**
	 * Get the column width.
	 * @return Base Length column width.
	 */
	public final BaseLength getWidth() {
	   return width;
	}
	
	public final Variable getVariable() {
		return variable; // by definition non-null
	}
	
	public final void setVisible(boolean newValue) {
		boolean oldValue = visible;
		this.visible = newValue;
		firePropertyChange("visible", oldValue, newValue);		
	}
	
	public final boolean isVisible() {
		return visible;
	}

	public final void setSort(int newValue) {
		int oldValue = sortType;
		// The event carries the validated value, not the raw argument.
		this.sortType = _validateSort(newValue);
		firePropertyChange("sortType", oldValue, this.sortType);		
	}
	
	public final int getSort() {
		return sortType;
	}  
	
	public final void setSortIndex(int newValue) {
		// A negative index throws before any state changes, and no event is fired.
		if (newValue < 0) {
			throw new IllegalArgumentException(RB.getStringResource("negativeInvalid.ex.txt")); 
		}
		int oldValue = sortIndex;
		this.sortIndex = newValue;
		firePropertyChange("sortIndex", oldValue, newValue);		
	}
	public final int getSortIndex() {
		return sortIndex;
	}  
}
