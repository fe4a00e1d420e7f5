/*
 * Holds the top-level column groups for a header whose drawing is done by GroupableTableHeaderUI.
 * getColumnGroups asks the groups in insertion order for the path to a column. setColumnMargin
 * copies the column model's margin into every group; call it after groups are added or the margin
 * changes, or group widths leave the margins out.
 */
package com.ralnoro.graphics.silk.util.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that draws ColumnGroups above the column headers (through
 * GroupableTableHeaderUI). Columns cannot be reordered, since a group spans neighbouring columns.
 */
public class GroupableTableHeader extends JTableHeader {

    private static final long serialVersionUID = 1L;

    protected Vector columnGroups = null;

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        setUI(new GroupableTableHeaderUI());
        setReorderingAllowed(false);
    }

    public void setReorderingAllowed(boolean b) {
        // The argument is ignored, so reordering stays off whatever a caller passes.
        reorderingAllowed = false;
    }

    public void addColumnGroup(ColumnGroup g) {
        // Created on first use; while it is null the lookup and the margin update both return at
        // once.
        if (columnGroups == null) columnGroups = new Vector();
        columnGroups.addElement(g);
    }

    /**
     * The groups over the column, outermost first, or null when it is in none.
     */
    public Enumeration getColumnGroups(TableColumn col) {
        if (columnGroups == null) return null;
        Enumeration e = columnGroups.elements();
        while (e.hasMoreElements()) {
            ColumnGroup g = (ColumnGroup) e.nextElement();
            // The first top-level group that holds the column wins, so a column placed under two
            // groups reports only the first.
            Vector v = g.getColumnGroups(col, new Vector());
            if (v != null) return v.elements();
        }
        return null;
    }

    /** Hands the column model's margin to every group. */
    public void setColumnMargin() {
        if (columnGroups == null) return;
        int margin = getColumnModel().getColumnMargin();
        Enumeration e = columnGroups.elements();
        while (e.hasMoreElements()) ((ColumnGroup) e.nextElement()).setColumnMargin(margin);
    }
}
