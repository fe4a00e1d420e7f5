/*
 * Shows chosen columns of a DataModel as a formatted table inside a chart component. setModel must
 * run first: it builds the table model, panel and table that every other method works on. Most
 * setters do nothing until then, getFormats returns an empty array, and calculateSize needs the
 * table to exist. Fonts, colors, grid lines, render modes and wrapping all apply to the table made
 * by the latest setModel call.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.silk.graphtable.GTable;
import com.ralnoro.graphics.silk.graphtable.GTablePanel;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableConstants;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.table.DefaultTableModel;

public class Table extends AbstractSGComponent
{
	/**
	 * These three fields are set together by setModel and stay null until it runs.
	 */
	private GTablePanel _gTablePanel = null;
	private GTable _gTable = null;
	private GTableModel _gTableModel = null;

	public Table()
	{
		super(new BorderLayout(), true);
		setOpaque(false);
	}

	public Dimension getMinimumSize()
	{
		// Minimum equals preferred, so a layout cannot shrink the table below the size
		// calculateSize sets.
		return getPreferredSize();
	}

	public void setHeaderFont(Font font)
	{
		if (_gTable != null)
			_gTable.getTableHeader().setFont(font);
	}

	public void setColors(Color item2Color,
			Color item3Color,
			Color item0Color,
			Color item1Color,
			Color gridColor)
	{
		if (_gTablePanel != null)
		{
			// the item index of each color matches its parameter name
			_gTablePanel.setItemColor(1, item1Color);
			_gTablePanel.setItemColor(0, item0Color);
			_gTablePanel.setItemColor(3, item3Color);
			_gTablePanel.setItemColor(2, item2Color);
		}
		if (_gTable != null)
		{
			_gTable.setGridColor(gridColor);
		}
	}

	public void setFont(Font font)
	{
		if (_gTable != null)
		{
			_gTable.setFont(font);
		}
	}

	public void setModel(DataModel model, int index[])
	{
		DefaultTableModel tableModel = new DefaultTableModel();
		Object columnData = null;
		// Holds one format string per selected column, in the same order as index.
		String formats[] = new String[index.length];
		for (int i = 0; i < index.length; i++)
		{
			int varId = index[i];
			ColumnMetadata label = (ColumnMetadata) model.getColumnLabel(varId);
			Class columnTypeClass = model.getColumnClass(varId);
			// Double columns are boxed into a Double array because addColumn takes an Object
			// array; any other class uses the model's object column.
			if (columnTypeClass == Double.class)
			{
				double[] data = model.getDoubleColumn(varId);
				Double[] values = new Double[data.length];
				for (int k = 0; k < data.length; k++)
					values[k] = new Double(data[k]);
				columnData = values;
			}
			else
			{
				columnData = model.getStringAsClassColumn(varId);
			}
			tableModel.addColumn(label.getLabel(), (Object[]) columnData);
			// A column without a SAS format gets "NONE".
			formats[i] = "NONE";
			SASFormat sasFormat = label.getFormat();
			if (sasFormat != null)
			{
				// Builds name, width, a dot, then decimals only if positive. For example, base
				// name COMMA, width 8 and 2 decimals gives COMMA8.2, while 0 decimals gives
				// COMMA8.
				formats[i] = sasFormat.getBaseFormatName() + sasFormat.getWidth() + ".";
				if (sasFormat.getDecimalWidth() > 0)
					formats[i] += sasFormat.getDecimalWidth();
			}
		}
		_gTableModel = new GTableModel(tableModel, false, false);
		_gTableModel.setColumnFormats(formats);
		_gTablePanel = new GTablePanel(_gTableModel, false, false, 0, 0);
		_gTable = _gTablePanel.getTable();
		add(_gTablePanel);
	}

	public void calculateSize()
	{
		int width = 0;
		// Width is the sum of the columns' preferred widths. Height is rows times row height, so
		// 10 rows of 16 pixels give 160.
		for (int i = 0; i < _gTable.getColumnModel().getColumnCount(); i++)
			width += _gTable.getColumnModel().getColumn(i).getPreferredWidth();
		int height = _gTable.getRowCount() * _gTable.getRowHeight();
		_gTable.setPreferredScrollableViewportSize(new Dimension(width, height));

		// A positive user width or height overrides only that side of the panel's preferred size.
		// A value of 0 or less keeps the computed side.
		if (getUserWidth() > 0 || getUserHeight() > 0)
		{
			Dimension dim = _gTablePanel.getPreferredSize();
			if (getUserWidth() > 0)
				dim.width = getUserWidth();
			if (getUserHeight() > 0)
				dim.height = getUserHeight();
			_gTablePanel.setPreferredSize(dim);
		}
	}

	public void setColumnGrid(boolean value)
	{
		if (_gTable != null)
		{
			_gTable.setShowVerticalLines(value);
		}
	}

	public void setRowGrid(boolean value)
	{
		if (_gTable != null)
		{
			_gTable.setShowHorizontalLines(value);
		}
	}

	public void setHeader(boolean value)
	{
		if (_gTable != null)
		{
			// This can only hide the header; passing true leaves it as it is.
			if (value == false)
				_gTable.setTableHeader(null);
		}
	}

	public String[] getFormats()
	{
		// Before setModel this empty array is returned.
		String formats[] = new String[0];
		if (_gTableModel != null)
		{
			formats = new String[_gTableModel.getColumnCount()];
			for (int i = 0; i < formats.length; i++)
				formats[i] = _gTableModel.getColumnFormat(i);
			return formats;
		}
		return formats;
	}

	public void setFormats(String formats[])
	{
		if (_gTableModel != null && formats != null)
		{
			_gTableModel.setColumnFormats(formats);
		}
	}

	public void setDisplay(int index, String value)
	{
		if (_gTable != null)
		{
			// The value is matched without regard to case. Anything other than Graphics or Funnel
			// renders as text, and a null value throws a NullPointerException.
			int renderMode = TableConstants.RENDERMODE_TEXT;
			if (value.equalsIgnoreCase("Graphics"))
				renderMode = TableConstants.RENDERMODE_GRAPHICS;
			else if (value.equalsIgnoreCase("Funnel"))
				renderMode = TableConstants.RENDERMODE_FUNNEL;
			_gTable.setRenderMode(index, renderMode);
		}
	}

	public void setLabel(int index, String value)
	{
		if (_gTable != null)
			_gTable.getColumnModel().getColumn(index).setHeaderValue(value);
	}

	public void sortColumn(int index, boolean asc)
	{
		if (_gTable != null)
			_gTable.sortColumn(index, asc);
	}

	public void setHeaderWrapping(boolean value)
	{
		if (_gTable != null)
		{
			// Wrapping is set by column name for each column of the model.
			for (int i = 0; i < _gTableModel.getColumnCount(); i++)
			{
				String name = _gTableModel.getColumnName(i);
				_gTableModel.setColumnWrap(name, value);
			}
		}
	}

	public void setDataWrapping(boolean value)
	{
		// Data wrapping uses the same per-column flag as header wrapping.
		setHeaderWrapping(value);
	}

}
