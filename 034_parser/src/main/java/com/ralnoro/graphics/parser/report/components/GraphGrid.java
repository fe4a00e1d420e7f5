/*
 * Records the layout of a gridded report: its size, and where each component sits on it with its
 * spans. Every placement is kept in one map keyed by the component. Each getter reads the entry
 * through cell(), so a component never placed reads as row 1, column 1, spanning one cell each
 * way.
 */
package com.ralnoro.graphics.parser.report.components;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * The grid a gridded report is laid out on: its size in rows and columns (-1 when not given) and,
 * for each component placed on it, its 1-based row and column and its spans.
 */
class GraphGrid
{
	/**
	 * -1 stays until setDimensions is called.
	 */
	private int rows = -1;
	private int columns = -1;
	/**
	 * Each component maps to an int[] of row, column, row span and column span, in that order.
	 */
	private final Map cells = new HashMap();

	GraphGrid()
	{
	}

	void setDimensions(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}

	int getRows()
	{
		return rows;
	}

	int getColumns()
	{
		return columns;
	}

	/**
	 * Places the component; spans below 1 count as 1. Placing it again moves it.
	 */
	void addCell(Component component, int row, int column, int rowSpan, int columnSpan)
	{
		if (component == null)
		{
			return;
		}
		// A span of 0 or a negative span is stored as 1, so every placed cell covers at least one
		// row and one column. Row and column are stored as given.
		cells.put(component, new int[] { row, column, Math.max(1, rowSpan), Math.max(1, columnSpan) });
	}

	/** The row of the component; 1 for a component not placed. */
	int getRow(Component component)
	{
		return cell(component)[0];
	}

	int getColumn(Component component)
	{
		return cell(component)[1];
	}

	int getRowSpan(Component component)
	{
		return cell(component)[2];
	}

	int getColumnSpan(Component component)
	{
		return cell(component)[3];
	}

	private int[] cell(Component component)
	{
		int[] cell = (int[]) cells.get(component);
		// A new default array each time, so a caller that changes it changes no stored entry.
		return (cell == null) ? new int[] { 1, 1, 1, 1 } : cell;
	}
}
