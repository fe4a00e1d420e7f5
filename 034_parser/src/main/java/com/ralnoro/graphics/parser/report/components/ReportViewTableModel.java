/*
 * A Swing TableModel built once from a report's embedded data. The constructor copies the
 * Variables as columns and turns each Values element of every ValuesList into one row of already
 * converted cells, so the getters only index into lists. parseData wraps a cut-out Data fragment
 * in a report root, reads it, and builds one table per embedded data block. findVariable looks
 * columns up by variable name, while getColumnName gives the label. FormattedInterface reports
 * each column's SAS format and serves the same values unformatted.
 */
package com.ralnoro.graphics.parser.report.components;

import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.data.Value;
import com.ralnoro.graphics.parser.report.models.data.Values;
import com.ralnoro.graphics.parser.report.models.data.ValuesList;
import com.ralnoro.graphics.parser.report.models.data.Variable;
import com.ralnoro.graphics.parser.report.models.xml.XML;
import com.ralnoro.table.FormattedInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table over the embedded data of a report: one column per Variable (its label as the column
 * name), one row per Values. Numeric variables give Double values (null when missing), other
 * variables their text.
 */
public class ReportViewTableModel extends AbstractTableModel implements FormattedInterface
{
	/**
	 * The data name the table was built under; findTable and callers use it to tell tables apart.
	 */
	private final String dataName;
	private final List columns = new ArrayList();
	private final List rows = new ArrayList();

	public ReportViewTableModel(EmbeddedData embeddedData)
	{
		// Without a parent IQData the data name is null.
		this(embeddedData, embeddedData.getParent() == null ? null : embeddedData.getParent().getName());
	}

	public ReportViewTableModel(EmbeddedData embeddedData, String dataName)
	{
		this.dataName = dataName;
		if (embeddedData.getVariables() != null)
		{
			// No Variables element gives zero columns, and every row then becomes an empty array.
			columns.addAll(embeddedData.getVariables().getVariableList());
		}
		List valuesLists = embeddedData.getValuesList();
		for (int i = 0; i < valuesLists.size(); i++)
		{
			List valuesElements = ((ValuesList) valuesLists.get(i)).getValuesElementList();
			for (int j = 0; j < valuesElements.size(); j++)
			{
				List values = ((Values) valuesElements.get(j)).getValues();
				// Rows are sized by the column count: missing trailing values stay null, and
				// values beyond the last column are dropped.
				Object[] row = new Object[columns.size()];
				for (int c = 0; c < row.length && c < values.size(); c++)
				{
					row[c] = toCell((Value) values.get(c), (Variable) columns.get(c));
				}
				rows.add(row);
			}
		}
	}

	/**
	 * The tables of a Data block cut out of a report: one per IQData with embedded data, named
	 * after the IQData.
	 */
	public static List parseData(String data) throws IOException
	{
		// The fragment has no root of its own, so a SASReport root is wrapped around it for
		// XML.readReport.
		String xml = "<SASReport>" + data + "</SASReport>";
		// The text is encoded as UTF-8 bytes so the reader sees the characters unchanged.
		SASReport report = (SASReport) XML.readReport(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		List models = new ArrayList();
		Data reportData = report.getData();
		if (reportData == null)
		{
			// A fragment without a Data block gives an empty list, not null.
			return models;
		}
		List iqDataList = reportData.getIQDataList();
		for (int i = 0; i < iqDataList.size(); i++)
		{
			IQData iqData = (IQData) iqDataList.get(i);
			// One IQData with several embedded blocks gives several tables that share its name.
			for (int j = 0; j < iqData.getEmbeddedDataCount(); j++)
			{
				EmbeddedData embeddedData = iqData.getEmbeddedData(j);
				if (embeddedData != null)
				{
					models.add(new ReportViewTableModel(embeddedData, iqData.getName()));
				}
			}
		}
		return models;
	}

	/** The name of the data this table holds. */
	public String getDataName()
	{
		return dataName;
	}

	/**
	 * The column of the variable with the given name (variable names, not labels); -1 when none.
	 */
	public int findVariable(String name)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			// The name must not be null. The comparison is exact and case-sensitive.
			if (name.equals(((Variable) columns.get(i)).getName()))
			{
				return i;
			}
		}
		return -1;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public String getColumnName(int column)
	{
		Variable variable = (Variable) columns.get(column);
		String label = variable.getLabel();
		// An empty or missing label falls back to the variable name.
		return (label != null && label.length() > 0) ? label : variable.getName();
	}

	public Class getColumnClass(int column)
	{
		// Matches toCell: numeric columns hold Double or null, and all others hold String.
		return isNumeric((Variable) columns.get(column)) ? Double.class : String.class;
	}

	public Object getValueAt(int row, int column)
	{
		return ((Object[]) rows.get(row))[column];
	}

	// FormattedInterface

	public String getFormat(int column)
	{
		return ((Variable) columns.get(column)).getSASFormat();
	}

	public Object getUnformattedValueAt(int row, int column)
	{
		// Cells are converted once at construction, so the unformatted value is the same object
		// that getValueAt returns.
		return getValueAt(row, column);
	}

	public Class getUnformattedColumnClass(int column)
	{
		return getColumnClass(column);
	}

	private static boolean isNumeric(Variable variable)
	{
		return Variable.NUMERIC.equalsIgnoreCase(variable.getVariableType());
	}

	private static Object toCell(Value value, Variable variable)
	{
		// A missing or null-flagged value is an empty cell in every column type.
		if (value == null || value.isNull())
		{
			return null;
		}
		String text = value.getString();
		if (!isNumeric(variable))
		{
			return text;
		}
		// Blank text and ".", both after trimming, count as missing numbers.
		if (text == null || text.trim().length() == 0 || text.trim().equals("."))
		{
			return null;
		}
		try
		{
			// For example, " 12.5 " becomes Double 12.5.
			return Double.valueOf(text.trim());
		}
		catch (NumberFormatException e)
		{
			// Text that does not parse gives an empty cell instead of failing the whole table.
			return null;
		}
	}
}
