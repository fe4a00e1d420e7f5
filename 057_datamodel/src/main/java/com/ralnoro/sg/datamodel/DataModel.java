package com.ralnoro.sg.datamodel;

/**
 * A table of variables (columns) by observations (rows). Indexes start at 0. Values are read and
 * written by variable and observation index; changes are reported to DataModelListeners, and
 * observation properties (selection, colour, marker...) are kept as ObsPropertyModels by name.
 */
public interface DataModel {

	/** Number of observations by which storage grows. */
	public int getBlockSize();

	public int getNumVars();

	public int getNumObs();

	/** Index of the variable with this name, or -1. */
	public int findVarIndex(String name);

	/** Inserts numVars variables of the given type at startIndex. */
	public void addVars(int startIndex, int numVars, String type);

	/** Inserts count observations at startIndex, holding missing values. */
	public void addObs(int startIndex, int count);

	/** Deletes the observations startIndex to endIndex, both included. */
	public void deleteObs(int startIndex, int endIndex);

	public void setVarName(int varIndex, String name);

	public String getVarName(int varIndex);

	public void setVarLabel(int varIndex, String label);

	public String getVarLabel(int varIndex);

	public void setVarFormat(int varIndex, Object format);

	public Object getVarFormat(int varIndex);

	public Object getVarMissingValue(int varIndex);

	public boolean isVarNumeric(int varIndex);

	public boolean isVarCharacter(int varIndex);

	public boolean isVarGeneric(int varIndex);

	public void setValue(int varIndex, int obsIndex, double value);

	public void setValue(int varIndex, int obsIndex, Object value);

	/** Writes newValue[0..] to the observations startObsIndex to endObsIndex, both included. */
	public void setValue(int varIndex, int startObsIndex, int endObsIndex, Object[] newValue);

	public Object getValue(int varIndex, int obsIndex);

	public double getDoubleValue(int varIndex, int obsIndex);

	public String getStringValue(int varIndex, int obsIndex);

	public boolean isValueMissing(int varIndex, int obsIndex);

	public double getMinValue(int varIndex);

	public double getMaxValue(int varIndex);

	/** The observation property model registered under name, or null. */
	public ObsPropertyModel getObsPropertyModel(String name);

	public void addCustomPropertyModel(String name, DataPropertyModel model);

	public boolean isCustomPropertyModelExist(String name);

	/** The custom property model registered under name, or null. */
	public DataPropertyModel getCustomPropertyModel(String name);

	public void addDataModelListener(DataModelListener listener);

	public void removeDataModelListener(DataModelListener listener);
}
