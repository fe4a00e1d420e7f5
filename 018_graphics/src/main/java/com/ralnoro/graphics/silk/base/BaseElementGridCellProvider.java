package com.ralnoro.graphics.silk.base;

/**
 ** Interface to provide the table model data cells
 **/
public interface BaseElementGridCellProvider {

	/**
	 ** return the BaseElement based upon the row/col
	 **/
	public Object getCellElement(int row, int col);

	/**
	 ** return the total number of rows
	 **/
	public int getNumberRows();

	/**
	 ** return the total number of columns
	 **/
	public int getNumberColumns();

	/**
	 ** return the column axis id (row,col)
	 **/
	public Object getColumnAxis(int col, boolean secondary);

	/**
	 ** return the row axis id (row,col)
	 **/
	public Object getRowAxis(int row, boolean secondary);

}
