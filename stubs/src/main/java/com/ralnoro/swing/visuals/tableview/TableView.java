package com.ralnoro.swing.visuals.tableview;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import com.ralnoro.table.FormattedInterface;
import com.ralnoro.text.SASFormat;

/**
 * Stand-in for the visuals library's table view (not available): a read-only table over a table
 * model; numbers are right-aligned and shown in their column's format when the model is a
 * FormattedInterface that names one, else with grouping; missing values are blank. In a scroll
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
      String name = (table.getModel() instanceof FormattedInterface)
          ? ((FormattedInterface) table.getModel()).getFormat(table.convertColumnIndexToModel(column)) : null;
      Object shown = !(value instanceof Number) ? value
          : (name != null && name.length() > 0) ? SASFormat.getInstance(name).format(value).trim()
          : format.format(((Number) value).doubleValue());
      return super.getTableCellRendererComponent(table, shown, selected, focus, row, column);
    }
  }
}
