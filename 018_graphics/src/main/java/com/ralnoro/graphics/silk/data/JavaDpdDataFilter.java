/*
 * Exposes the inherited data filter as a read-only table: each variable is a column and each
 * observation a row. The table's one-based row and column numbers become zero-based
 * getValue(column, row) calls. Counts come from getNumberVariables and getMinimumNumberRows,
 * column types from each vector's VecEntry, and formatting from getFormattedValueByIndex.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;

public class JavaDpdDataFilter extends JavaDataFilter
						implements StaticRowTemplateTableInterface, FormatInterface
{
	public int getColumnCount() throws TableException {
		return getNumberVariables();
	}

	/**
	 * countRows ignores its column argument and returns this same figure for every column, while
	 * getColumn sizes its result by that column's own observation count.
	 */
	public int getRowCount() throws TableException {
		return getMinimumNumberRows();
	}

	public int countColumns(int row) throws TableException {
		return getColumnCount();
	}

	public int countRows(int col) throws TableException {
		return getRowCount();
	}

	/**
	 * Shifts both indices down by one and swaps their order for getValue, which takes column then
	 * row: getCell(1, 3) reads getValue(2, 0).
	 */
	public Object getCell(int row, int col) throws TableException {
		return getValue(col-1,row-1);
	}

	public Object[][] getCells(int row, int col, int numRows, int numColumns) throws TableException 
	{
	    /* check validity of params */
		Object cArr[][] = null;

	    // Negative arguments yield null and zero counts yield an empty array. Otherwise the block
	    // starts at the one-based cell (row, col), so getCells(2, 1, 2, 3) reads zero-based rows
	    // 1-2 of columns 0-2.
	    if (row < 0 || col < 0 || numRows < 0 || numColumns < 0)
    		return cArr;

    	cArr = new Object[numRows][numColumns];
		if (cArr == null)
			return cArr;

		for(int rc=0; rc < numRows; rc++)
			for(int cc=0; cc < numColumns; cc++)
				cArr[rc][cc] = getValue(col-1+cc,row-1+rc);

		return cArr;
	}

	public Class getCellClass(int row, int col) throws TableException 
	{
		Object value = null;

		// Reports the runtime class of the stored value, which may differ from the column's
		// declared colClass; a null cell gives null.
		if ((value = getValue(col-1,row-1)) == null)
    		return null;

    	return value.getClass();
	}

	public Class[][] getCellClasses(int row, int col, int numRows, int numColumns)  throws TableException 
	{
		Object cArr[][] = null;
		Object value = null;

	    /* check validity of params */
	    if (row < 0 || col < 0 || numRows < 0 || numColumns < 0)
    		return (Class[][]) cArr;

		cArr = new Class[numRows][numColumns];
		if (cArr == null)
			return (Class[][])cArr;

		for (int rc = 0; rc < numRows; rc++)
			for (int cc = 0; cc < numColumns; cc++)
			{
				if((value = getValue(col-1+cc,row-1+rc)) == null)
					cArr[rc][cc] = null;
				else
					cArr[rc][cc] = value.getClass();
			}

		return (Class[][])cArr;
	}
			
    public Object[] getColumn(int col) throws TableException 
    {
	    /* check for validity of params */
	    Object cArr[] = null;

		/* get the number of rows in this column */
		int numRows = getNumberObservations(col-1);
	    // The array length follows this column's own observation count; a column outside
	    // 1..getNumberVariables or with no observations gives null.
	    if (numRows <= 0 || col < 1 || col > getNumberVariables())
	    	return cArr;

	    cArr = new Object[numRows];
		if (cArr == null)
			return cArr;

	    for(int rc=0; rc < numRows; rc++)
		    cArr[rc] = getValue(col-1,rc);

	    return cArr;
    } 		

    public Object[] getRow(int row) throws TableException 
    {
	    /* check for validity of params */
	    Object cArr[] = null;

	    int numColumns = getNumberVariables();
	    if (numColumns <= 0)
		    return cArr;

	    cArr = new Object[numColumns];
	    if (cArr == null)
	    	return cArr;

	    for(int cc=0; cc < numColumns; cc++)
	    	cArr[cc] = getValue(cc,row-1);

	    return cArr;
    } 		
    
    public Class getColumnClass(int col) throws TableException 
    {
	    Class cl = null;

	    // Uses the declared class kept in the column vector's VecEntry, not the class of any cell;
	    // the result is null when the vector has no entry.
	    VecEntry entry = getVecEntry( getVector(col-1) );
		
	    if (entry == null)
	    	return cl;

	    return entry.colClass;  /* return the Class of this column */
    } 		
    
    public Class[] getColumnClasses(int col, int numColumns) throws TableException 
    {
    	Class cArr[] = null;
	    VecEntry entry = null;

	    /* check param validity */
	    int sColumns = getNumberVariables();
	    if (sColumns <= 0 || col < 0 || numColumns < 0)
	    	return cArr;

	    cArr = new Class[numColumns];
	    if (cArr == null)
	    	return cArr;

	    for(int cc = 0; cc < numColumns; cc++)
	    {
	    	// col is one-based, so element cc describes zero-based vector cc+col-1; vectors
	    	// without an entry leave null.
	    	if((entry = getVecEntry( getVector(cc+col-1) )) == null)
		      cArr[cc] = null;	
		    else
			  cArr[cc] = entry.colClass;
	    }

	    return cArr;
	} 		
    
    public boolean isColumnLabelsSupported() throws TableException {
    	return true;
    }

    public Object getColumnLabel(int col) throws TableException {
    	return null;
    }

    public Object[] getColumnLabels(int col, int numColumns) throws TableException {
	    Object cArr[] = null;

	    /* check param validity */
	    if (col < 0 || numColumns <= 0)
	    	return cArr;

	    cArr = new Object[numColumns];
	    if (cArr == null)
	    	return cArr;

	    // getColumnLabel always returns null, so this returns numColumns nulls; a negative col or
	    // non-positive count gives null instead.
	    for(int cc = 0; cc < numColumns; cc++)
	    	cArr[cc] = getColumnLabel(cc+col);

	    return cArr;
    }

    public boolean isColumnsLabelSupported() throws TableException {
    	return false;
    }

    /**
     *  Returns the values formatted for a given index
     *  @param index the column index of the values in original table of didp dataset; one-based
     *  @param values the column values for which to retrieve the formatted strings
     *  @return the formatted strings corresponding to the given values
     */
    public String[] formatValues(int index, Object[] values) throws TableException {
        String[] formattedValues = null;
        int numValues = 0;
        // Null or empty input returns null; null elements stay null, and each other value is
        // formatted with the given index and a null third argument.
        if( values != null && (numValues = values.length) > 0) {
            if((formattedValues = new String[numValues]) == null)
                return formattedValues;

            for( int i = 0; i < numValues; i++) {
                if(values[i] == null) {
                    formattedValues[i] = null;
                } else {
                    formattedValues[i] = getFormattedValueByIndex(index, values[i], null);
                }
            }
        }
        return formattedValues;
    }

}
