/*
 * Builds a Swing TreeTable from a report Table. It applies background colours from the style
 * scheme, column formats, widths, hidden columns and header labels. When the built-in MyTableModel
 * is used, it also fills that model from the first embedded data block and gives each column a
 * class taken from its variable type. A variable whose name contains "_FREQ" is not shown, so data
 * positions and model column positions are counted separately. Column settings are read twice for
 * MyTableModel, because view columns only exist once identifiers are set.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.collection.PropertyBag;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.Value;
import com.ralnoro.graphics.parser.report.models.data.Values;
import com.ralnoro.graphics.parser.report.models.data.ValuesList;
import com.ralnoro.graphics.parser.report.models.data.Variable;
import com.ralnoro.graphics.parser.report.models.data.Variables;
import com.ralnoro.graphics.parser.report.models.table.Column;
import com.ralnoro.graphics.parser.report.models.table.Columns;
import com.ralnoro.graphics.parser.report.models.table.Table;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.treetable.TreeTable;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TreeTableAdapter {
	
	/**
	 * Uses a fresh MyTableModel, so identifiers, column classes and cells all come from the
	 * report's embedded data.
	 */
	public static JTable adapt(Table reportTable) {

		TableModel tableModel = new MyTableModel();
		
		return adapt(reportTable, tableModel);
	}	
	
	/**
	 * Returns the model stored under the key equal to the table's data name. Returns null when the
	 * data name is null or no key matches. Keys are cast to String and the matching value must be
	 * a TableModel.
	 */
	public static JTable adapt(Table reportTable, HashMap data) {
		String dataName = reportTable.getDataName();
		if (dataName != null)
		{
			Iterator iter = data.keySet().iterator();
			while (iter.hasNext())
			{
				String key = (String) iter.next();
				if (dataName.equals(key))
				{
					return adapt(reportTable, (TableModel) data.get(key));
				}
			}
		}
		return null;
	}
	
	/**
	 * With an external model, only styles, formats, column settings and row colours are applied;
	 * identifiers, classes and cells are written only into a MyTableModel.
	 */
	public static JTable adapt(Table reportTable, TableModel tableModel) {

		Color[] rowColor = null;
		List dataList = reportTable.getData().getChildren();
		// Collects one header label per column from readColumns; gaps are later filled with
		// variable names.
		Vector columns = new Vector();
		Color headerBackgroundColor = null;
		TreeTable table;
				
		// create the table
		table = new TreeTable(tableModel);
		
		Scheme scheme = reportTable.getEffectiveStyleScheme();
		
		// apply styles if they exist
		applyStyles(table, scheme, reportTable.getStyleName());		
		
		// use any formatting we can find
		if (tableModel instanceof FormattedInterface)
		{
			for (int i = 0; i < tableModel.getColumnCount(); i++)
			{
				String format = ((FormattedInterface)tableModel).getFormat(i);
				if (format != null && format.length() > 0)
				{
					table.setColumnFormat(i, SASFormat.getInstance(format));
				}
			}
		}
		
		// read and set column widths
		if (reportTable.getColumns() != null && reportTable.getColumns().getColumnsList() != null && reportTable.getColumns().getColumnsList().size() > 0) {
			// For an empty MyTableModel, no view columns exist yet, so widths and hiding are
			// skipped here and only labels are gathered.
			readColumns(reportTable.getColumns(), table, columns, true, 0);
		}

		String dataName = reportTable.getDataName();
		
		// Without data, the table keeps only its styles, formats and column settings.
		if (dataList == null || dataList.size() <= 0) {
			return table;
		}
		
		EmbeddedData embeddedData = (EmbeddedData) dataList.get(0);
		
		Variables variables = embeddedData.getVariables();
		List variableList = variables.getVariableList();
		
		ValuesList valuesList = null;
		if (embeddedData.getValuesList() != null)
			if (embeddedData.getValuesList().size() > 0)
				valuesList = (ValuesList) embeddedData.getValuesList().get(0);

		// Holds the index of the last variable whose name contains "_FREQ"; no identifier or class
		// is added for that variable.
		int frequencyIndex=-1;
		Vector columnClass = new Vector();

		for (int i=0; i<variableList.size(); i++) {
			Variable variable = (Variable) variableList.get(i);
			if (variable.getName().indexOf("_FREQ") != -1)
				frequencyIndex = i;
			else {
				// A label gathered by readColumns at position i wins; the variable name is used
				// only where that slot is missing or null.
				if (columns.size() <= i)
					columns.add(variable.getName());
				else if (columns.get(i) == null)
					columns.set(i, variable.getName());
				
				// Type names are matched case-insensitively; "Numeric" maps to Double, and any
				// unknown type maps to String.
				if ("String".equalsIgnoreCase(variable.getVariableType()))
					columnClass.add(String.class);
				else if ("Double".equalsIgnoreCase(variable.getVariableType()))
					columnClass.add(Double.class);
				else if ("Numeric".equalsIgnoreCase(variable.getVariableType()))
					columnClass.add(Double.class);
				else if ("Integer".equalsIgnoreCase(variable.getVariableType()))
					columnClass.add(Integer.class);
				else if ("Date".equalsIgnoreCase(variable.getVariableType()))
					columnClass.add(Date.class);
				else
					columnClass.add(String.class);
			}
		}
		
		if (tableModel instanceof MyTableModel) {
			((MyTableModel)tableModel).setColumnIdentifiers(columns);
			((MyTableModel)tableModel).setColumnClassVector(columnClass);
			// the view columns exist only now, so apply widths and hidden settings again
			if (reportTable.getColumns() != null && reportTable.getColumns().getColumnsList() != null && reportTable.getColumns().getColumnsList().size() > 0) {
				// Passes a throwaway vector so the labels collected in the first pass are not
				// appended a second time.
				readColumns(reportTable.getColumns(), table, new Vector(), true, 0);
			}
		}
	
		if (valuesList != null)
		{
			List valuesElementList = valuesList.getValuesElementList();

			if (tableModel instanceof MyTableModel)
				((MyTableModel) tableModel).setRowCount(valuesElementList.size());
			
			// Sized to cover both the model's rows and the data rows; rows without an inline style
			// keep a null colour.
			rowColor = new Color[Math.max(tableModel.getRowCount(), valuesElementList.size())];
			for (int i=0; i<valuesElementList.size(); i++) {
				Values values = (Values) valuesElementList.get(i);
	
				Vector valuesVector = new Vector();
				
				// j walks the data values and k walks the model columns, skipping frequencyIndex.
				// For example, with frequencyIndex 1, values j=0,1,2 land in columns k=0, none, 1.
				for (int j=0, k=-1; j<values.getValues().size(); j++) {
					if (j != frequencyIndex) {
					    k++;
						Value value = (Value) values.getValues().get(j);
						String stringValue = value.getString();
						Object tableValue = null;
						if (stringValue != null)
						{
							try 
							{
								if (((Class)columnClass.get(k)).isAssignableFrom(Double.class))
								{
									tableValue = new Double(stringValue);
								}
								else if (((Class)columnClass.get(k)).isAssignableFrom(Integer.class))
								{
									tableValue = new Integer(stringValue);
								}		
								else if (((Class)columnClass.get(k)).isAssignableFrom(Date.class))
								{
									// Date columns store the text parsed as a Double, not as a
									// Date object.
									tableValue = new Double(stringValue);
								}
								else
								{
									tableValue = stringValue;
								}
							}
							catch (NumberFormatException e)
							{
								// Text that does not parse, such as "N/A" in a Double column, is
								// stored as a String, and the whole column's class switches to
								// String for all later lookups.
								tableValue = stringValue;
								columnClass.set(k, String.class);
							}
						}
						// A null string leaves a null cell.
						if (tableModel instanceof MyTableModel)
							tableModel.setValueAt(tableValue, i, k);
						// Only the first data value of each row can set that row's background
						// colour.
						if (j == 0 && value.getInlineStyle()!=null) {
							rowColor[i] = ReportUtils.getColorForName(value.getInlineStyle().getProperty("backgroundColor"));
						}
					}
				}
			}
			table.setBackgroundArray(rowColor);
		}
		
		return table;
	}
	
	// read the column widths and headers for the table
	private static int readColumns(Object object, TreeTable table, Vector columnVector, boolean setBackground, int columnIndex) {
		
		table.getModel();
		
		if (object instanceof Columns) {
			Columns columns = (Columns)object;
			if (columns.getColumnsList() != null) {
				List columnList = columns.getColumnsList();
				
				for (int i = 0; i < columnList.size(); i++) {
					columnIndex = readColumns(columnList.get(i), table, columnVector, i == 0 ? setBackground : false, columnIndex);
				}
			}
		} 
		else if (object instanceof Column) {
			
			Column column = (Column)object;
			
			// Every Column is expected to have an inline style.
			String width = column.getInlineStyle().getProperty("width");
			if (width != null && columnIndex < table.getColumnModel().getColumnCount()) {
				table.getColumnModel().getColumn(columnIndex).setPreferredWidth((int)(new BaseLength(width)).getMagnitude("px"));
			}

			if (column.isVisible() == false && columnIndex < table.getColumnModel().getColumnCount()) {
				table.getColumnModel().removeColumn(table.getColumnModel().getColumn(columnIndex--));
			}
			
			// read the column headers
			if (column.getLabel() != null) {
				// use the label's background color for the table header
				if (setBackground) {
					String color = column.getLabel().getInlineStyle().getProperty("backgroundColor");
					if (color != null) {
						table.getTableHeader().setBackground(ReportUtils.getColorForName(color));
					}
				}
				if (column.getLabel().getChildren() != null) {
					if (column.getLabel().getChildren().get(0) != null) {
						// The first child of the label is used as the header value.
						columnVector.add(column.getLabel().getChildren().get(0));
						}
					else {
						columnVector.add(null);
						}
					}
				else {
					columnVector.add(null);
					}
				}
			else {
				// Adding null keeps each vector position aligned with its column.
				columnVector.add(null);
				}
			columnIndex++;
		}
		return columnIndex;
	}	
	
	/**
	 * Applies superschemes first so that the nearer scheme's colour is set last and wins. The
	 * style name defaults to "Graph", and only the BackFill fillColor is used. A colour name that
	 * does not resolve leaves the background unchanged.
	 */
	public static void applyStyles(TreeTable table, Scheme scheme, String styleName) {
		
		if(scheme == null || table == null) return;
		
		// apply superscheme first
		if(scheme.getSuperscheme() != null) {
			applyStyles(table, scheme.getSuperscheme(), styleName);
		}
		
		Style style = scheme.getEffectiveStyle(styleName != null ? styleName : "Graph");
		
		if(style == null) return;
		
		List styles = style.getStyleList();
		if(styles == null || styles.isEmpty()) return;
		
		PropertyBag backFill = GraphAdapter.getPropertyBag(styles, "BackFill");
		if(backFill != null) {
			String colorString = (String)backFill.get("fillColor", null);
			if(colorString != null) {
				Color color = ReportUtils.getColorForName(colorString);
				if(color != null) {
					table.setBackground(color);
				}
			}
		}
	}
	
	// TableModel that reports the column classes taken from the variable types
	private static class MyTableModel extends DefaultTableModel
	{
		/**
		 * Indexed by model column; the "_FREQ" variable has no entry.
		 */
		private Vector columnClass;
		
		public void setColumnClassVector(Vector columnClass)
		{
			this.columnClass = columnClass;
		}
		
		public Class getColumnClass(int index)
		{
			return (Class)columnClass.get(index);
		}
	}
}
