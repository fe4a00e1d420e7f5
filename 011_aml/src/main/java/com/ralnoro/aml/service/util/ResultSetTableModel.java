/*
 * Turns a JDBC result set into a Swing table model whose rows are vectors holding every result
 * column followed by one extra Color cell. The constructor picks node mode or link mode. Both
 * modes copy the column labels and append a "Color" column. Link mode also colors each row by its
 * edge type and records which column holds the edge amount, which getValueAt returns as a Double.
 */
package com.ralnoro.aml.service.util;

import com.ralnoro.aml.service.ServiceException;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class provides a table model containing the rows of a resultset.
 * The column names are extracted from the resultset, and each row gets an
 * extra last column holding its color.
 */
public class ResultSetTableModel extends AbstractTableModel {
	String [] columnNames = null;
	int[] columnTypes = null;
	Vector rows=new Vector();
	/**
	 * Index of the column labelled edge_amount. It stays -1 in node mode or when there is no such
	 * label, so getValueAt never converts a cell.
	 */
	int LINK_WIDTH_COLUMN = -1;
    static Color LINK_COLOR_GREEN = new Color(0,128,0);
	static final int NODE_TYPE = 0;
	static final int LINK_TYPE = 1;

	/**
	 * A type of 0 selects node mode and 1 selects link mode. Any other value throws
	 * ServiceException before anything is read.
	 */
	public ResultSetTableModel(ResultSet res, int type) throws java.sql.SQLException, ServiceException {
				if(type == NODE_TYPE) NodeTableModel(res);
				else if(type == LINK_TYPE) LinkTableModel(res);
				else throw new com.ralnoro.aml.service.ServiceException("Table Model type is invalid.");
	}

	private void LinkTableModel(ResultSet res) throws java.sql.SQLException{
		ResultSetMetaData rsmd = res.getMetaData();
		// A result set with 3 columns gives 4 names, and the last one (index 3) is "Color".
		int numberOfVisibleColumns = rsmd.getColumnCount()+1;  // extra last column for the color
		columnNames = new String[numberOfVisibleColumns];
		int i=0;
		for(;i<columnNames.length-1;i++){
			columnNames[i] = rsmd.getColumnLabel(i+1);
			if (columnNames[i].equalsIgnoreCase("edge_amount"))
				LINK_WIDTH_COLUMN=i;
		}
		columnNames[i] = "Color";  // this column color associated with data

		rows = new Vector();
                Color rowColor = null;
		while(res.next()){
			Vector currentRow = new Vector();
			rowColor=Color.BLUE;
			// getColumnCount works here only because columnNames is filled first. The loop covers
			// result columns 1 to n and leaves out the Color slot.
			for(int j = 1; j <= getColumnCount()-1; j++){  // retrieve the data
				currentRow.addElement(res.getObject(j));
				if (columnNames[j-1].equalsIgnoreCase("edge_type_code")){
					String code = (String)res.getObject(j);
					if (code == null) code = "";
					if ( code.equals("U"))
						rowColor=Color.RED;
					else if ( code.equals("R"))
						rowColor=Color.BLACK;
					else if ( code.equals("I"))
						rowColor=Color.BLUE;
					else if ( code.equals("O"))
						rowColor=LINK_COLOR_GREEN;
				}
			}
			currentRow.addElement(rowColor);
			rows.addElement(currentRow);
		}
	}

	private void NodeTableModel(ResultSet res) throws java.sql.SQLException{
			ResultSetMetaData rsmd = res.getMetaData();
			int numberOfVisibleColumns = rsmd.getColumnCount()+1;  // extra last column for the color
			columnNames = new String[numberOfVisibleColumns];
			int i=0;
			for(;i<columnNames.length-1;i++){
				columnNames[i] = rsmd.getColumnLabel(i+1);
			}
			columnNames[i] = "Color";  // this column color associated with data
			rows = new Vector();
			// Node rows all share the same blue color.
			Color rowColor = Color.BLUE;
			while(res.next()){
				Vector currentRow = new Vector();
				for(int j = 1; j <= getColumnCount()-1; j++)  // retrieve the data
					currentRow.addElement(res.getObject(j));
				currentRow.addElement(rowColor);
				rows.addElement(currentRow);
			}

	}

	public String getColumnName(int column){
			if (columnNames[column] != null) return columnNames[column];
			else return "";
	}

	public Class getColumnClass(int column){
					// Returns null, so no column reports a class.
					return null;
	}

	public int getColumnCount(){
			return columnNames.length;
	}

	public int getRowCount(){
			return rows.size();
	}

	public Object getValueAt(int row, int column){
			if (column == LINK_WIDTH_COLUMN ){
				Vector thisRow=(Vector)rows.elementAt(row);
				if (thisRow.elementAt(column) == null) return null;
				// The cell's text form is parsed, so a value that is not numeric throws
				// NumberFormatException.
				String amount = ""+thisRow.elementAt(column);
				return new Double(amount);
			}
			return ((Vector)rows.elementAt(row)).elementAt(column);
	}
}
