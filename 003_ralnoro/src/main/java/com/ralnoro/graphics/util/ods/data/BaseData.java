/*
 * Keeps a table as a list of variable columns whose lengths may differ. Columns are appended and
 * removed as objects. Reads go through DataVariableInterface, so any implementation can be a
 * column, but the GetColumn lookups return only BaseDataVariable columns. The row count is the
 * length of the longest column, and cells past the end of a shorter column read as null.
 */
package com.ralnoro.graphics.util.ods.data;

import java.util.Locale;
import java.util.Vector;

/**
 * A table of variables held as columns. Rows and columns are numbered from 0; a row is made of
 * the values at the same index in every column, so the number of rows is that of the longest
 * column.
 */
public class BaseData
{
	/** Locale handed to the variables for formatting; null means the default locale. */
	protected Locale locale;

	/** The columns, DataVariableInterface objects in order. */
	protected Vector columns = new Vector();

	/**
	 * The locale is passed to every variable that AddVariable(Class, ...) builds.
	 */
	public BaseData(Locale locale)
	{
		this.locale = locale;
	}

	/**
	 * Creates a BaseDataVariable of the given type from data (arrays or a vector of values) and
	 * appends it as the last column.
	 */
	public BaseDataVariable AddVariable(Class type, String name, String description, Object data)
	{
		BaseDataVariable var = new BaseDataVariable(locale, type, name, description, data);
		columns.addElement(var);
		return var;
	}

	/**
	 * Appends a variable as the last column.
	 */
	public boolean AddVariable(DataVariableInterface var)
	{
		if (var == null)
			return false;
		// The same variable can be added twice, and it then appears as two columns.
		columns.addElement(var);
		return true;
	}

	/**
	 * Removes the column holding the given variable.
	 */
	public boolean DeleteColumn(Object var)
	{
		// Removes only the first occurrence, matched with equals, and the later columns shift left
		// by one.
		return columns.removeElement(var);
	}

	public int GetNumberColumns()
	{
		return columns.size();
	}

	public int GetNumberRows()
	{
		// Example: columns of 3 and 5 values give 5 rows, and no columns give 0.
		int rows = 0;
		for (int i = 0; i < columns.size(); i++)
			rows = Math.max(rows, ((DataVariableInterface) columns.elementAt(i)).GetNumberValues());
		return rows;
	}

	/**
	 * The column at index, or null when there is none or it is not a BaseDataVariable.
	 */
	public BaseDataVariable GetColumn(int index)
	{
		if (index < 0 || index >= columns.size())
			return null;
		Object o = columns.elementAt(index);
		return (o instanceof BaseDataVariable) ? (BaseDataVariable) o : null;
	}

	/**
	 * The first column with the given name, or null.
	 */
	public BaseDataVariable GetColumn(String name)
	{
		if (name == null)
			return null;
		for (int i = 0; i < columns.size(); i++)
		{
			DataVariableInterface var = (DataVariableInterface) columns.elementAt(i);
			// Names are matched exactly, with case.
			if (name.equals(var.GetName()))
				return (var instanceof BaseDataVariable) ? (BaseDataVariable) var : null;
		}
		return null;
	}

	public String GetColumnName(int index)
	{
		if (index < 0 || index >= columns.size())
			return null;
		return ((DataVariableInterface) columns.elementAt(index)).GetName();
	}

	public Class GetColumnObjectClass(int index)
	{
		if (index < 0 || index >= columns.size())
			return null;
		return ((DataVariableInterface) columns.elementAt(index)).GetObjectClass();
	}

	/**
	 * The value at row and column, or null outside the table.
	 */
	public Object GetCell(int row, int column)
	{
		if (column < 0 || column >= columns.size())
			return null;
		DataVariableInterface var = (DataVariableInterface) columns.elementAt(column);
		// Rows past the end of this column read as null, which pads shorter columns.
		if (row < 0 || row >= var.GetNumberValues())
			return null;
		return var.GetValue(row);
	}

	/**
	 * The values of a row, one per column, or null when the row does not exist.
	 */
	public Object[] GetRow(int row)
	{
		if (row < 0 || row >= GetNumberRows())
			return null;
		Object[] vals = new Object[columns.size()];
		for (int i = 0; i < vals.length; i++)
			vals[i] = GetCell(row, i);
		return vals;
	}
}
