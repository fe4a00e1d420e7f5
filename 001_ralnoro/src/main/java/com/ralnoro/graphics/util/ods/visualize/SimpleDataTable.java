/*
 * Holds a small in-memory table built from string rows and exposes its cells, column classes,
 * names and labels through one-based indexes. The public constructor drops the first column of the
 * input and either converts each remaining column to Double or keeps it as String, according to
 * its type code. The protected constructor only sizes the arrays, which are then filled through
 * setCell, setColumnClass and the name and label setters. Cells are stored by row, then column,
 * and the column count comes from the names array.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.MissingValues;
import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;

public class SimpleDataTable implements StaticRowTemplateTableInterface, StaticColumnLabelInterface,
    StaticColumnInfoInterface{
    protected Object[][] table;
    protected String[] names;
    protected String[] labels;
    protected Class[] types;
    
    /**
     * tableIn, namesIn and typesIn share column positions and entry 0 of each is skipped, so
     * namesIn and typesIn need at least as many entries as the first row of tableIn.
     */
    public SimpleDataTable(String[][] tableIn, String[] namesIn, int[] typesIn){
        int rowCount = tableIn.length;
        int columnCount;
        if (rowCount > 0){
            // The column count comes from the first row alone, so every row must be at least that
            // long; an empty table gives zero columns.
            columnCount = tableIn[0].length - 1;
        }
        else{
            columnCount = 0;
        }
        table = new Object[rowCount][columnCount];
        names = new String[columnCount];
        labels = new String[columnCount];
        types = new Class[columnCount];
        
        for (int i = 0; i < columnCount; i++){
            names[i] = namesIn[i + 1];
            labels[i] = namesIn[i + 1];

            // numeric measure types are stored as Double, everything else as String
            if (typesIn[i+1] == 4 ||
                typesIn[i+1] == 6 ||
                typesIn[i+1] == 7 ||
                typesIn[i+1] == 8 ||
                typesIn[i+1] == 2 ||
                typesIn[i+1] == 3){
                types[i] = Double.class;
                for (int j = 0; j < rowCount; j++){
                    // Each cell in a numeric column is parsed with DoubleData.valueOf and boxed,
                    // so every cell of that column is a Double.
                    table[j][i] = new Double(DoubleData.valueOf(tableIn[j][i + 1]));
                }
            }
            else{
                types[i]  = String.class;
                for (int j = 0; j < rowCount; j++){
                    table[j][i] = tableIn[j][i + 1];
                }
            }
        }        
    }
    
    /**
     * Cells, names, labels and types all start as null.
     */
    protected SimpleDataTable(int rows, int columns){
        names = new String[columns];
        labels = new String[columns];
        types = new Class[columns];
        table = new Object[rows][columns];
    }

    public int countColumns() {
        return getColumnCount();
    }

    public int countRows() {
        return getRowCount();
    }

    /**
     * maxCount is not used; the full count is returned.
     */
    public int countColumns(int maxCount) {
        return getColumnCount();
    }

    public int countRows(int maxCount) {
        return getRowCount();
    }

    /**
     * Both indexes are one-based and unchecked, so 0 or a value past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getCell(int rowIndex, int columnIndex) {
        return table[rowIndex - 1][columnIndex - 1];
    }

    public Object[][] getCells(int startRowIndex, int startColumnIndex, 
                               int rowCount, int columnCount) {
        return null;
    }

    public Class getCellClass(int rowIndex, int columnIndex) {
        return null;
    }

    public Class[][] getCellClasses(int startRowIndex, int startColumnIndex, int rowCount, 
                                    int columnCount) {
        return null;
    }

    public Object[] getColumn(int index) {
        return null;
    }

    public int getColumnCount() {
        return names.length;
    }

    public Object[] getRow(int index) {
        return null;
    }

    public int getRowCount() {
        return table.length;
    }

    /**
     * An index outside 1 to the column count returns null instead of throwing.
     */
    public Class getColumnClass(int index) {
        if (index > 0 && index <= types.length){
            return types[index - 1];
        }
        return null;
    }

    public Class[] getColumnClasses(int startIndex, int count) {
        return null;
    }

    public Object getColumnLabel(int index) {
        if (index > 0 && index <= names.length){
            return names[index - 1];
        }
        return null;
    }

    public Object[] getColumnLabels(int startIndex, int count) {
        return null;
    }

    public boolean isColumnsLabelSupported() {
        return false;
    }

    public boolean isColumnLabelsSupported() {
        return false;
    }
    
    /**
     * There is no range check here, unlike the name and label setters.
     */
    protected void setColumnClass(int index, Class columnType){
        types[index - 1] = columnType;
    }
    
    /**
     * Out-of-range indexes are ignored, while a non-String data object throws ClassCastException.
     */
    public void setColumnName(int index, Object data){
        if (index > 0 && index <= names.length){
            names[index - 1] = (String)data;
        }
    }

    public void setColumnLabel(int index, Object data){
        if (index > 0 && index <= labels.length){
            labels[index - 1] = (String)data;
        }
    }

    public String[] getColumnInfoNames() {
        String[] infoNames = {"name", "label"};
        return infoNames;
    }

    /**
     * Any info name other than name or label returns null; the index is not range checked.
     */
    public Object getColumnInfo(int index, String infoName) {
        if (infoName.equals("name")){
            return names[index - 1];
        }
        else if (infoName.equals("label")){
            return labels[index - 1];
        }
        return null;
    }
    
    public void setCell(int rowIndex, int columnIndex, Object data){
        // Null is stored whatever the column type.
        if (data == null){
            table[rowIndex - 1][columnIndex - 1] = (MissingValues)null;
        }
        else if (data.getClass() == types[columnIndex - 1]){
            table[rowIndex - 1][columnIndex - 1] = data;
        }
    }

}
