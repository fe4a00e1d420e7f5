/*
 * Connects a string table column: columnTypeMatches accepts only String columns, and getValue
 * turns missing cells into the shared default exception.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.MissingValues;

/**
 * String column connection whose getValue turns null cells and MissingValues cells into a
 * MissingValueException.
 */
public class StringStaticTableConnection extends StaticTableConnection implements StringPipe
{

	protected boolean columnTypeMatches(Class columnType, StringBuffer correctType)
	{
		// The type name is appended even on a match; the caller reads it only on a mismatch.
		correctType.append("String");
		// This is an exact class comparison, so a column declared as Object or CharSequence is
		// rejected.
		return (columnType == String.class);
	}

   /**
    * Returns the value at index, or throws a MissingValueException
    * if there is no valid value at index.
    * @see com.ralnoro.graphics.util.gtk.MissingValueException
    * @param index Index of requested value.
    * @return value at index.
    */
	public String getValue(int index) throws MissingValueException
	{
		Object o = getTableValue(index);
		boolean isMissing = false;
		// A null cell and a MissingValues cell are both missing.
		if( o == null )
		{
			o = MissingValues.Dot;
			isMissing = true;
		}
		else if ( o instanceof MissingValues )
			isMissing = true;

		// Every missing cell throws the same default exception, so callers cannot tell a null cell
		// from a MissingValues marker.
		if( isMissing )
		{
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		return (String)o;
	}


}
