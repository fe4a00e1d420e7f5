package com.ralnoro.swing.visuals.tableview;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Stand-in for the visuals library's table view (not available): a read-only table over a table
 * model; numbers are right-aligned and shown with grouping, missing values are blank. In a scroll
 * pane it asks for its full size.
 */
public class TableView extends JTable {

  public TableView(TableModel model) {
    super(model);
    setDefaultRenderer(Number.class, new NumberRenderer());
    setDefaultRenderer(Double.class, new NumberRenderer());
    setFillsViewportHeight(true);
  }

  /** The table's own size (header excluded), so a short table asks for little room. */
  public java.awt.Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }

  private static class NumberRenderer extends DefaultTableCellRenderer {
    private final NumberFormat format = NumberFormat.getNumberInstance();

    NumberRenderer() {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
        int row, int column) {
      Object shown = (value instanceof Number) ? format.format(((Number) value).doubleValue()) : value;
      return super.getTableCellRendererComponent(table, shown, selected, focus, row, column);
    }
  }
}
