package com.ralnoro.graphics.silk.base;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 ** The grid table model for the BaseElement
 **/
public class BaseElementGridTableModel implements TableModel {

	/**
	 * Indexed [column][row], the reverse of the TableModel argument order.
	 */
	private BaseElement[][] values = null;

	private BaseElementGridCellProvider cellProvider = null;

	public BaseElementGridTableModel() {
		cellProvider = new DefaultSeriesCellProvider();
	}

	private void init() {

		// A snapshot built only in setCellProvider. The provider set by the constructor is never
		// loaded, so getValueAt returns null until a provider is set.
		values = new BaseElement[cellProvider.getNumberColumns()][cellProvider.getNumberRows()];

		int i, j;

		for (i = 0; i < values.length; i++) {
			for (j = 0; j < values[i].length; j++) {
				Object o = cellProvider.getCellElement(i, j);
				// Cells that are not BaseElements stay null.
				if (o instanceof BaseElement)
					values[i][j] = (BaseElement) o;

			}
		}

	}

	/**
	 ** return the number of columns
	 **/
	public int getColumnCount() {
		return cellProvider.getNumberColumns();
	}

	/**
	 ** return the number of rows
	 **/
	public int getRowCount() {
		return cellProvider.getNumberRows();
	}

	/**
	 ** return true if the specific cell is editable. no.
	 **/
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 ** return the column class. always a BaseElement
	 **/
	public Class getColumnClass(int columnIndex) {
		return BaseElement.class;
	}

	/**
	 ** return the cell data
	 **/
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Indices at or past the provider's current counts return null instead of throwing.
		if (values == null || getColumnCount() <= columnIndex
				|| getRowCount() <= rowIndex)
			return null;

		return values[columnIndex][rowIndex];
	}

	/**
	 ** set the value for a given cell - ignored
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	/**
	 ** return the column name for the selected column - not implemented
	 */
	public String getColumnName(int columnIndex) {
		return null;
	}

	/**
	 ** add the table model listener - not implemented
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	/**
	 ** remove the table model listener - not implemented
	 */
	public void removeTableModelListener(TableModelListener l) {
	}

	public BaseElementGridCellProvider getCellProvider() {
		return cellProvider;
	}

	public void setCellProvider(BaseElementGridCellProvider cellProvider) {

		// A null provider is ignored, and the current provider and snapshot are kept.
		if (cellProvider != null) {

			this.cellProvider = cellProvider;

			init();
		}

	}
}
