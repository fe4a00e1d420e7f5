package com.ralnoro.graphics.util.ods.data;

import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;

import java.util.Locale;

/**
 * Exposes the data held in BaseData through the table interfaces, using 1-based row and column indexes
 */
public class Data extends BaseData implements StaticRowTemplateTableInterface, StaticColumnLabelInterface,  FormatInterface
{
    public Data(Locale locale)
    {
        super(locale);
    }

    //------------------------------- Table Interfaces -----------------------------------
    @Override
    public int countColumns(int row) throws TableException
    {
        // The row argument is ignored because every row has the same number of columns.
        return getColumnCount();
    }

    @Override
    public int countRows(int column) throws TableException
    {
        // The column argument is ignored because every column has the same number of rows.
        return getRowCount();
    }
    //------------------------------- End Table Interfaces -----------------------------------

    //------------------------------- Format Interface -----------------------------------
    @Override
    public String[] formatValues(int column, Object[] vals) throws TableException
    {
        String[] strlist = null;
        // The table interfaces number columns from 1 and BaseData from 0, so column 1 maps to
        // BaseData column 0.
        BaseDataVariable var = GetColumn(column-1);

        // Null or empty values, or a column with no variable, throw TableException instead of
        // returning an empty array.
        if ((vals != null) && (vals.length > 0) && (var != null))
        {
            if ((strlist = new String[vals.length]) == null)
                throw new TableException("Memory Error");

            // Each value is formatted by its column's variable, so results follow that column's
            // format and the data's locale.
            for (int i=0; i<vals.length;i++)
                strlist[i] = var.GetFormattedValue(vals[i]);
            return strlist;
        }
        else
            throw new TableException("Bad input parameters");
    }

    //------------------------------- End Format Interface -----------------------------------

    /**
     * Returns the object value of the cell at the given row and column index
     * @param rowIndex row index of the cell
     * @param column column index of the cell
     * @return value of the given cell
     */
    @Override
    public Object getCell(int rowIndex, int column) throws TableException
    {
        // Converts both 1-based indexes to the 0-based ones BaseData uses, so getCell(1, 1) reads
        // BaseData cell (0, 0).
        return GetCell(rowIndex - 1, column - 1);
    }

    @Override
    public Class getCellClass(int row, int column) throws TableException
    {
        return getColumnClass(column);
    }

    @Override
    public Class[][] getCellClasses(int rowIndex, int column, int height, int width) throws TableException
    {
        Class[][] classes = null;

        if ((classes = new Class[height][width]) == null)
            throw new TableException("Memory Error");

        // Loop through each column
        for (int j = 0; j < width; j++)
        {
            // Loop through each row
            for (int i = 0; i < height; i++)
            {
                // The class depends only on the column; row is passed through unchanged. A
                // negative height or width makes the allocation throw NegativeArraySizeException,
                // not TableException.
                classes[i][j] = getCellClass(rowIndex + i, column + j);
            }
        }
        return classes;
    }

    /**
     * Returns objects values of a block beginning at the given row and column reference
     * @param rowIndex row index
     * @param column column index
     * @param height number of rows within the block
     * @param width number of columns within the block
     * @return array of values
     * @throws TableException
     */
    @Override
    public Object[][] getCells(int rowIndex, int column, int height, int width) throws TableException
    {
        Object[][] vals = null;

        // Both sizes must be at least 1. The block is 1-based and inclusive: rowIndex 2 with
        // height 3 covers rows 2 to 4.
        if ((height > 0) && (width > 0))
        {
            if ((vals = new Object[height][width]) == null)
                throw new TableException("Memory Error");

            // Loop through each column
            for (int j = 0; j < width; j++)
            {
                // Loop through each row
                for (int i = 0; i < height; i++)
                {
                    // Results are stored as [row][column] from 0, while the indexes passed to
                    // getCell stay 1-based.
                    vals[i][j] = getCell(rowIndex + i, column + j);
                }
            }
        }
        else
            throw new TableException("Invalid Arguments");
        return vals;
    }
    
    /**
     * Returns the values of each row within the given column
     * @param col column index
     * @return array of values within given column, or null when there are no rows
     * @throws TableException
     */
    @Override
    public Object[] getColumn(int col) throws TableException
    {
        Object[] vals = null;
        int numRows = getRowCount();
        
        // With no rows, null is returned rather than an empty array.
        if (numRows > 0)
        {
            if (numRows >= 0)
            {
                // Create array of values
                if ((vals = new Object[numRows]) == null)
                    throw new TableException("Memory Error");

                // Loop through each row getting the cell value
                for (int i=0; i<numRows; i++)
                {
                    // The column index stays 1-based here because getCell does the conversion.
                    vals[i] = getCell(i+1,col);
                }   
            }
            else
                throw new TableException("Invalid Arguments");
        }
        return vals;
    }

    @Override
    public Class getColumnClass(int columnIndex) throws TableException
    {
        return GetColumnObjectClass(columnIndex - 1);
    }

    @Override
    public Class[] getColumnClasses(int columnIndex, int width) throws TableException
    {
        Class[] classes = null;

        // A width of 0 gives an empty array; a negative width throws TableException.
        if (width >= 0)
        {
            if ((classes = new Class[width]) == null)
                throw new TableException("Memory Error");

            for (int i = 0; i < width; i++)
                classes[i] = getColumnClass(columnIndex + i);
        }
        else
            throw new TableException("Invalid Arguments");
        return classes;
    }

    @Override
    public int getColumnCount() throws TableException
    {
        return GetNumberColumns();
    }

    /**
     * Returns the label of the given column
     * @param columnIndex column index
     * @return column label
     * @throws TableException
     */
    @Override
    public Object getColumnLabel(int columnIndex) throws TableException
    {
        return GetColumnName(columnIndex - 1);
    }

    @Override
    public Object[] getColumnLabels(int columnIndex, int width) throws TableException
    {
        Object[] labels = null;

        // A width of 0 gives an empty array; a negative width throws TableException.
        if (width >= 0)
        {
            if ((labels = new Object[width]) == null)
                throw new TableException("Memory Error");

            for (int i = 0; i < width; i++)
                labels[i] = getColumnLabel(columnIndex + i);
        }
        else
            throw new TableException("Invalid Arguments");
        return labels;
    }
    
    /**
     * Returns the values within a row
     * @param rowIndex row index
     * @return array of values
     */
    @Override
    public Object[] getRow(int rowIndex) throws TableException
    {
        // The 1-based row index is converted to BaseData's 0-based index.
        return GetRow(rowIndex-1);
    }

    /**
     * Returns the number of rows in the table
     * @return number of rows
     */
    @Override
    public int getRowCount() throws TableException
    {
        return GetNumberRows();
    }
    
    
    
    @Override
    public boolean isColumnLabelsSupported() throws TableException
    {
        // Returns true for column labels
        return true;
    }
    
    /**
     * Returns false because this data class does not support column names -- only column labels
     * @return false, this data interface does not support column names
     * @throws TableException
     */
    @Override
    public boolean isColumnsLabelSupported() throws TableException
    {
        // Returns false for column names
        return false;
    }

}
