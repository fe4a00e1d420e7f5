/*
 * Declares the column contract that BaseData reads through: name, class, value count and value by
 * index. It also declares setters, deletion, formatting and data replacement, which report success
 * as a boolean.
 */
package com.ralnoro.graphics.util.ods.data;

/**
 * A named column of data values with a type, a format and simple statistics (count, missing
 * count, minimum and maximum). Indexes start at 0.
 */
public interface DataVariableInterface
{
	public String GetName();

	public boolean SetName(String newName);

	public String GetDescription();

	public boolean SetDescription(String newDesc);

	public int GetNumberMissing();

	public Class GetObjectClass();

	public int GetNumberValues();

	public Object GetValue(int idx);

	public boolean SetValue(int idx, Object newValue);

	public Object GetMinimumValue();

	public Object GetMaximumValue();

	public boolean DeleteValue(int idx);

	public String GetFormat();

	public boolean SetFormat(String name);

	/**
	 * Formats a value passed in, not one chosen by index.
	 */
	public String GetFormattedValue(Object rawValue);

	public boolean UpdateData(Object dataIn);
}
