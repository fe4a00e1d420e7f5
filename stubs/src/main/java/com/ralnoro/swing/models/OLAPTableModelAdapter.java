package com.ralnoro.swing.models;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleInterface;

import javax.swing.table.AbstractTableModel;

/**
 * Stand-in for the Swing models library's OLAP table adapter (not available): a table over an
 * OLAP data set. The first column holds the row tuples' labels (axis 1), the other columns the
 * column tuples (axis 0); cell (r, c) is the data set's cell r * columns + c.
 */
public class OLAPTableModelAdapter extends AbstractTableModel {

  private final OLAPDataSetInterface model;
  private TupleInterface[] columnTuples = new TupleInterface[0];
  private TupleInterface[] rowTuples = new TupleInterface[0];

  public OLAPTableModelAdapter(OLAPDataSetInterface model) {
    this.model = model;
    try {
      AxisInterface[] axes = model.getResultSetMetadata().getAxes(0, -1);
      if (axes.length > 0) {
        columnTuples = axes[0].getTuples(0, -1);
      }
      if (axes.length > 1) {
        rowTuples = axes[1].getTuples(0, -1);
      }
    } catch (OLAPException e) {
      throw new IllegalArgumentException("The OLAP data set cannot be read: " + e.getMessage());
    }
  }

  public OLAPDataSetInterface getModel() {
    return model;
  }

  public int getRowCount() {
    return Math.max(1, rowTuples.length);
  }

  public int getColumnCount() {
    return columnTuples.length + 1;
  }

  public String getColumnName(int column) {
    return (column == 0) ? "" : label(columnTuples[column - 1]);
  }

  public Object getValueAt(int row, int column) {
    if (column == 0) {
      return (rowTuples.length == 0) ? "" : label(rowTuples[row]);
    }
    long ordinal = (long) row * columnTuples.length + (column - 1);
    try {
      Object[] cells = model.getCells(ordinal, 1L);
      return (cells.length == 0) ? null : cells[0];
    } catch (OLAPException e) {
      return null;
    }
  }

  private static String label(TupleInterface tuple) {
    StringBuffer sb = new StringBuffer();
    try {
      for (int i = 0; i < tuple.getTupleDepth(); i++) {
        if (i > 0) {
          sb.append(" / ");
        }
        sb.append(tuple.getElement(i).getLabel());
      }
    } catch (OLAPException e) {
      return "";
    }
    return sb.toString();
  }
}
