/*
 * Holds a small in-memory table of Double and String cells built from a String grid, and gives out
 * cells, column types, names and labels by 1-based row and column indexes. The public constructor
 * drops the first column of the grid and of the label arrays. It then types each remaining column
 * from its label-type code and parses or copies that column's cells. setCell later stores only
 * values matching the column's type.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;

/**
 * Convenience class to define a temporary data table based on a String [][].
 */
public class SimpleDataTable implements StaticRowTemplateTableInterface, StaticColumnLabelInterface, StaticColumnInfoInterface  {

	protected Object[][]table;
	protected String[] names;
	protected String[] labels;
	protected Class[] types;
	/**
	 * Class objects for Double and String, loaded on first need and shared by all instances.
	 */
	static Class doubleClass;
	static Class stringClass;

	protected SimpleDataTable(int rcnt, int ccnt) {
		names=new String[ccnt]; labels=new String[ccnt]; types=new Class[ccnt]; table=new Object[rcnt][ccnt];
	}
	
	public SimpleDataTable(String [][] _table, String [] labels, int labelTypes[]) {
		int rcnt=_table.length;
		// Column 0 of the grid and index 0 of labels and labelTypes are skipped, so a grid 3 wide
		// gives 2 columns; with no rows there are no columns.
		int ccnt=(rcnt>0)?_table[0].length-1:0;
		table=new Object[rcnt][ccnt];
		names=new String[ccnt]; this.labels=new String[ccnt]; types=new Class[ccnt];
		
		for (int i=0; i<ccnt; i++) {

			names[i]=labels[i+1];
			this.labels[i]=labels[i+1];
			// Type codes 2, 3, 4, 6, 7 and 8 give a Double column; any other code gives a String
			// column.
			if ((labelTypes[i+1]==4) || (labelTypes[i+1]==6) || (labelTypes[i+1]==7) || (labelTypes[i+1]==8) || (labelTypes[i+1]==2) || (labelTypes[i+1]==3)) {

				/* Create Double columns */
				types[i]=(doubleClass!=null)?doubleClass:(doubleClass=classForName("java.lang.Double"));
				for (int j=0; j<rcnt; j++) {
					// Each string is parsed by the Double constructor, so a non-numeric entry
					// throws NumberFormatException and stops construction.
					table[j][i]=new Double(_table[j][i+1]);
				}
			} else {
				types[i]=(stringClass!=null)?stringClass:(stringClass=classForName("java.lang.String"));
				for (int j=0; j<rcnt; j++) {
					table[j][i]=_table[j][i+1];
				}
			}
			
		}
		
	}
	
	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so callers can use
	 * this inside a conditional expression.
	 */
	static Class classForName(String className) {
		   try {
		     return Class.forName(className);
		   } catch (ClassNotFoundException e) {
		     throw new NoClassDefFoundError(e.getMessage());
		   }
		 }
	
	
	public int countColumns() {
		return getColumnCount();
	}

	public int countColumns(int start) {
		return getColumnCount();
	}

	public int countRows() {
		return getRowCount();
	}

	public int countRows(int start) {
		return getRowCount();
	}

	public Object getCell(int row, int column) {
		// A row or column out of range throws ArrayIndexOutOfBoundsException, unlike
		// getColumnClass and getColumnLabel, which return null.
		return table[row-1][column-1];
	}

	public Class getCellClass(int row, int column) {
		return null;
	}

	public Class[][] getCellClasses(int startRow, int startColumn, int endRow, int endColumn) {
		return null;
	}

	public Object[][] getCells(int startRow, int startColumn, int endRow, int endColumn) {
		return null;
	}

	public Object[] getColumn(int column) {
		return null;
	}

	public Class getColumnClass(int column) {
		if (column>0 && column<=types.length) 
			return types[column-1];
		else
			return null;
	}

	public Class[] getColumnClasses(int startColumn, int endColumn) {
		return null;
	}

	public int getColumnCount() { return names.length; }

	/**
	 * Only the keys "name" and "label" are recognised; other keys give null, and a null key throws
	 * NullPointerException.
	 */
	public Object getColumnInfo(int column, String info) {
		if (info.equals("name")) 
			return names[column-1];
		else if (info.equals("label")) 
			return labels[column-1];
		else
			return null;
	}

	public String[] getColumnInfoNames() {
		String []names={"name","label"};
		return names;
	}

	public Object getColumnLabel(int column) {
		if (column>0 && column<=names.length) 
			return names[column-1];
		else
			return null;
	}

	public Object[] getColumnLabels(int startColumn, int endColumn) {
		return null;
	}

	public Object[] getRow(int row) {
		return null;
	}

	public int getRowCount() { return table.length; }

	public boolean isColumnLabelsSupported() {
		return false;
	}

	public boolean isColumnsLabelSupported() {
		return false;
	}

	public void setCell(int row, int column, Object value) {
		// A non-null value whose class is not exactly the column type, including a subclass, is
		// dropped without any error.
		if (value==null)
			table[row-1][column-1]=null;
		else if (value.getClass()==types[column-1])
			table[row-1][column-1]=value;
	}

	/* Change a column's datatype */
	protected void setColumnClass(int column, Class type) {
		types[column-1]=type;
	}

	public void setColumnLabel(int column, Object value) {
		if (column>0 && column<=labels.length) labels[column-1]=(String)value;
	}

	public void setColumnName(int column, Object value) {
		if (column>0 && column<=names.length) names[column-1]=(String)value;
	}

}
