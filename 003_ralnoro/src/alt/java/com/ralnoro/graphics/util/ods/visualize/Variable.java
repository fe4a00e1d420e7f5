package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 * This class represents a data variable containing information for labels and location within a data set.
 */
public class Variable implements Serializable {

	static final long serialVersionUID = -8473929355787957346L;

	/**
	 * Indexes are stored 0-based, so getIndex reports AUTO_VARIABLE as -1 and NONE_VARIABLE as 0.
	 */
	protected static final int AUTO_VARIABLE = -2;

	protected static final int NONE_VARIABLE = -1;

	/**
	 * Not serialized, so both are 0 after deserialization. getIndex then reports 1.
	 */
	protected transient int indexIn;

	protected transient int index;

	protected boolean automatic;

	protected String name;

	protected String label;

	protected String userLabel;

	protected boolean hideLabel;

	/**
	 * Creates a Variable object that contains the default values and automatic attribute set to true.
	 */
	public Variable() {
		this(null, null);
	}

	/**
	 * Creates a Variable object that contains the specified values and automatic attribute set to true.
	 * @param name the name of the variable that maps to a column in the dataset
	 * @param label the user specified label of the variable
	 */
	public Variable(String name, String label) {
		this.name = name;
		// The constructor's label argument becomes the user label. The derived label starts as
		// null.
		this.label = null;
		this.userLabel = label;
		indexIn = AUTO_VARIABLE;
		index = AUTO_VARIABLE;
		automatic = true;
		hideLabel = false;
	}

	/**
	 * Returns the index of this variable; returns 1-based index.
	 *
	 */
	public int getIndex() {
		return indexIn + 1;  // 1-based;
	}

	/**
	 * Returns the label of this variable.
	 *
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns the name of this variable.
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the user specified label of this variable.
	 *
	 */
	public String getUserLabel() {
		return userLabel;
	}

	/**
	 * Returns the auto indicator of this variable.
	 *
	 */
	public boolean isAutomatic() {
		return automatic;
	}

	/**
	 * Returns the hide label indicator of this variable.
	 *
	 */
	public boolean isHideLabel() {
		return hideLabel;
	}

	/**
	 * Sets the auto indicator of this variable.
	 * @param automatic auto indicator for this variable; true clears the name, labels and index.
	 */
	public void setAutomatic(boolean automatic) {
		this.automatic = automatic;
		if (this.automatic == true) {
			name = null;
			label = null;
			userLabel = null;
			indexIn = AUTO_VARIABLE;
			index = AUTO_VARIABLE;
		}
	}

	/**
	 * Sets the hide label indicator of this variable.
	 * @param hideLabel hide label indicator for this variable; if true, the variable label will not be displayed.
	 */
	public void setHideLabel(boolean hideLabel) {
		this.hideLabel = hideLabel;
	}

	/**
	 * Sets the index to a non-default value for this variable; sets to NONE_VARIABLE if value is less than 1.
	 * @param index non-default index for this variable
	 */
	public void setIndex(int index) {
		// Name and label are cleared, but userLabel is kept. For example, setIndex(3) stores 2 and
		// getIndex returns 3. Zero and negative values mean NONE_VARIABLE.
		automatic = false;
		if (index < 1) {
			this.name = null;
			this.label = null;
			this.indexIn = NONE_VARIABLE;
			this.index = NONE_VARIABLE;
		} else {
			this.name = null;
			this.label = null;
			this.indexIn = index - 1;
			this.index = index - 1;
		}
	}

	/**
	 * Sets the label of this variable.
	 * @param label label for this variable; sets name and index values to defaults, and auto to false
	 */
	public void setLabel(String label) {
		// Setting a label drops the name and index. The latest of setName, setLabel and setIndex
		// decides how the variable is identified.
		this.label = label;
		name = null;
		indexIn = AUTO_VARIABLE;
		index = AUTO_VARIABLE;
		automatic = false;
	}

	/**
	 * Sets the name of this variable.
	 * @param name variable name; sets to defaults and auto to true if variable name is null.
	 */
	public void setName(String name) {
		// A null name resets everything, the same as setAutomatic(true). A non-null name keeps
		// userLabel.
		if (name == null) {
			this.name = null;
			this.label = null;
			userLabel = null;
			indexIn = AUTO_VARIABLE;
			index = AUTO_VARIABLE;
			automatic = true;
		} else {
			this.name = name;
			label = null;
			indexIn = AUTO_VARIABLE;
			index = AUTO_VARIABLE;
			automatic = false;
		}
	}

	/**
	 * Sets the user label of this variable.
	 * @param userLabel user specified label
	 */
	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}
}
