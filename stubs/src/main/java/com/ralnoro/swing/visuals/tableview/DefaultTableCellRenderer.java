// Stand-in for the maker's Swing table view library: its default cell renderer is Swing's.
package com.ralnoro.swing.visuals.tableview;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
