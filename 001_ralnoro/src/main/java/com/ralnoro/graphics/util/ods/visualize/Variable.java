/*
 * Records how one data variable is chosen: by name, by label, by a 1-based index, or
 * automatically. The selectors exclude one another, because each setter clears the others and
 * resets the stored index. The index is kept 0-based internally, with two negative sentinels for
 * the automatic and disabled states. userLabel and hideLabel are display settings, and only the
 * null-name and automatic paths clear userLabel.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

public class Variable implements Serializable {
	
	static final long serialVersionUID = -8473929355787957346L;
	
	/**
	 * Sentinels stored in index; through getIndex, AUTO_VARIABLE reads back as -1 and
	 * NONE_VARIABLE as 0.
	 */
	protected static final int AUTO_VARIABLE = -2; // automatic indexing
	protected static final int NONE_VARIABLE = -1; // no variable

	protected transient int indexIn;
	protected transient int index;

	protected boolean automatic;
	protected String name;
	protected String label;
	protected String userLabel;
	protected boolean hideLabel;

	public Variable() {
		this(null, null);

	}

	public Variable(String nameIn, String labelIn) {
		name = nameIn;
		label = null;
		userLabel = labelIn;
		indexIn = AUTO_VARIABLE;
		index = AUTO_VARIABLE; 
		automatic = true;
		hideLabel = false;
	}

	/**
	 * A null name resets everything to automatic selection and also drops userLabel; a non-null
	 * name keeps userLabel.
	 */
	public void setName(String nameIn) {
		if (nameIn == null) {
			name = null;
			label = null;
			userLabel = null;
			indexIn = AUTO_VARIABLE;
			index = AUTO_VARIABLE; 
			automatic = true;
			return;
		}

		name = nameIn;
		label = null;
		indexIn = AUTO_VARIABLE;
		index = AUTO_VARIABLE; 
		automatic = false;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String labelIn) {
		label = labelIn;
		name = null;
		indexIn = AUTO_VARIABLE;
		index = AUTO_VARIABLE; 
		automatic = false;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Converts the 1-based input to 0-based, so 3 is stored as 2; 0 or a negative value disables
	 * the variable with NONE_VARIABLE.
	 */
	public void setIndex(int indexValue) {
		automatic = false;
		if (indexValue < 1 ) { // indices below 1 disable the variable
			name = null;
			label = null;
			indexIn = NONE_VARIABLE; 
			index = NONE_VARIABLE; 
			return;
		} 
		name = null;
		label = null;
		indexIn = indexValue - 1;
		index = indexValue - 1;
	}

	public int getIndex() {
		return indexIn + 1;
	}

	/**
	 * Passing false only clears the flag and keeps the current name, label or index.
	 */
	public void setAutomatic(boolean automaticIn) {
		
		automatic = automaticIn;
		if (automatic) {
			name = null;
			label = null;
			userLabel = null;
			indexIn = AUTO_VARIABLE;
			index = AUTO_VARIABLE; 
		} 
	}

	public boolean isAutomatic() {
		return automatic;
	}
	public void setUserLabel(String labelIn) {
		userLabel = labelIn;
	}
	public String getUserLabel() {
		return userLabel;
	}

	public void setHideLabel(boolean hideLabelIn) {
		hideLabel = hideLabelIn;
	}

	public boolean isHideLabel() {
		return hideLabel;
	}

}
