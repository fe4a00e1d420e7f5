/*
 * A table of ODSDataVariable columns built on the Data base class, adding a numeric id and the
 * ISASData view of those columns. NewVariable chooses the Java value class from a type name, and
 * AddVariable creates the column and appends it to the inherited columns vector. The lookup
 * methods return only columns that implement ISASDataVariable. DefineUserFormat hands a user
 * format definition to SASUserDefinedFormat.createFormat and reports whether it parsed.
 */
package com.ralnoro.graphics.util.ods.data;

import com.ralnoro.text.SASUserDefinedFormat;

import java.text.ParseException;
import java.util.Locale;

public class ODSData extends Data implements ISASData
{

	/**
	 * Lazily filled caches for the Double and String Class objects used by NewVariable.
	 */
	static Class doubleClass;
	static Class stringClass;

	// ID
	protected int id;

	public ODSData(Locale locale)
	{
		super(locale);
		this.id = 0;
	}

	public BaseDataVariable AddVariable(Class dataClass, String type, String name, String label, Object input)
	{
		// The variable goes to the end of the columns vector and is also returned, so the caller
		// can fill it straight away. type is kept as the variable's ODS type.
		ODSDataVariable ODSDataVariable = new ODSDataVariable(locale, dataClass, type, name, label, input);
		if (ODSDataVariable != null)
		{
			this.columns.addElement(ODSDataVariable);
		}
		return ODSDataVariable;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#GetId()
	 */
	@Override
	public int GetId()
	{
		return this.id;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#GetNumberOfVariables()
	 */
	@Override
	public int GetNumberOfVariables()
	{
		return GetNumberColumns();
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#GetVariable(String)
	 */
	@Override
	public ISASDataVariable GetVariable(String varName)
	{
		ISASDataVariable dataVar = null;
		BaseDataVariable bdv = GetColumn(varName);
		// An unknown name or a column of another class gives null rather than an exception,
		// because instanceof is false for null.
		if (bdv instanceof ISASDataVariable)
		{
			dataVar = (ISASDataVariable) bdv;
		}
		return dataVar;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#GetVariableByIndex(int)
	 */
	@Override
	public ISASDataVariable GetVariableByIndex(int index)
	{
		ISASDataVariable dataVar = null;
		BaseDataVariable bdv = GetColumn(index);
		if (bdv instanceof ISASDataVariable)
		{
			dataVar = (ISASDataVariable) bdv;
		}
		return dataVar;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#GetVariableName(int)
	 */
	@Override
	public String GetVariableName(int index)
	{
		BaseDataVariable bdv = GetColumn(index);
		if (bdv == null)
		{
			return null;
		}
		return bdv.GetName();
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#NewVariable(String, String, String)
	 */
	@Override
	public ISASDataVariable NewVariable(String type, String name, String description)
	{
		ISASDataVariable dataVar = null;
		Object o = null;
		BaseDataVariable v = null;
		// Without a columns vector there is nowhere to add a column, so nothing is created.
		if (this.columns == null)
		{
			return null;
		}
		// A null type counts as Numeric and matching ignores case. The type text itself is passed
		// on unchanged, possibly null, as the variable's ODS type.
		if (type == null || type.equalsIgnoreCase("Numeric"))
		{
			v = AddVariable((doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double"))), type,
					name, description, o);
		}
		else if (type.equalsIgnoreCase("Text") || type.equalsIgnoreCase("Blob"))
		{
			v = AddVariable((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
					type, name, description, o);
		}
		else
		{
			// Any other type name, such as "Date", creates no column and returns null.
			return null;
		}
		dataVar = (ISASDataVariable) v;
		return dataVar;
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#RemoveVariable(ISASDataVariable)
	 */
	@Override
	public boolean RemoveVariable(ISASDataVariable var)
	{
		return DeleteColumn(var);
	}

	/**
	 * Defines a user format (a SAS PROC FORMAT VALUE or PICTURE statement) that the variables can
	 * then name in SetFormat. Returns false when the definition is null or does not parse.
	 */
	public boolean DefineUserFormat(String definition)
	{
		if (definition == null)
		{
			return false;
		}
		try
		{
			// Success means the parse produced a non-null format; a ParseException becomes false
			// instead of being thrown.
			return SASUserDefinedFormat.createFormat(definition) != null;
		}
		catch (ParseException e)
		{
			return false;
		}
	}

	/**
	 * @see com.ralnoro.graphics.util.ods.data.ISASData#SetId(int)
	 */
	@Override
	public boolean SetId(int newId)
	{
		this.id = newId;
		return true;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so callers need
	 * no throws clause.
	 */
	static Class classForName(String className)
	{
		Class cls;
		try
		{
			cls = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		return cls;
	}
}
