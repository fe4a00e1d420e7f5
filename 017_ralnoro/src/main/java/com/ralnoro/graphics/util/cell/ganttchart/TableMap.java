/*
 * Wraps another TableModel and forwards every value, cell and column call to it, while listening
 * to it and re-firing its change events to this model's own listeners.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that passes every call on to the model it wraps and re-fires the wrapped model's
 * changes as its own. Subclasses (TableSorter) change the mapping of rows.
 */
public class TableMap extends AbstractTableModel implements TableModelListener
{
    protected TableModel model;

    public TableModel getModel()
    {
        return model;
    }

    /**
     * Moves the listener from the old wrapped model to the new one, so events stop arriving from a
     * model that is no longer wrapped; null leaves the map detached.
     */
    public void setModel(TableModel model)
    {
        if (this.model != null)
            this.model.removeTableModelListener(this);
        this.model = model;
        if (model != null)
            model.addTableModelListener(this);
    }

    public Object getValueAt(int aRow, int aColumn)
    {
        return model.getValueAt(aRow, aColumn);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn)
    {
        model.setValueAt(aValue, aRow, aColumn);
    }

    /**
     * Row and column counts fall back to 0 without a model, but the other forwarding calls need
     * one set first.
     */
    public int getRowCount()
    {
        return (model == null) ? 0 : model.getRowCount();
    }

    public int getColumnCount()
    {
        return (model == null) ? 0 : model.getColumnCount();
    }

    public String getColumnName(int aColumn)
    {
        return model.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn)
    {
        return model.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(row, column);
    }

    /**
     * The wrapped model's event object is passed on unchanged.
     */
    public void tableChanged(TableModelEvent e)
    {
        fireTableChanged(e);
    }
}
