/*
 * Builds one level of a multi-row table header: each group has its own label and holds columns or
 * further groups, so groups nest into a tree. getColumnGroups walks that tree depth-first and
 * returns the chain of groups from this one down to the group that directly holds a column.
 * getSize adds up member widths recursively, and each column also gets the margin that
 * setColumnMargin has pushed down to every nested group. Without a renderer the group draws its
 * text centred, with the table header's colours and font.
 */
package com.ralnoro.graphics.silk.util.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell spanning several columns (or other groups) of a GroupableTableHeader.
 */
public class ColumnGroup {

    protected TableCellRenderer renderer;
    /**
     * Only TableColumn and ColumnGroup objects get in, because add filters the rest; getSize
     * relies on this when it casts every non-column member to ColumnGroup.
     */
    protected Vector members = new Vector();
    protected String text;
    /**
     * Added once for each direct member column in getSize; zero until setColumnMargin is called.
     */
    protected int margin = 0;

    public ColumnGroup(String text) {
        this(null, text);
    }

    public ColumnGroup(TableCellRenderer renderer, String text) {
        this.text = text;
        if (renderer == null) {
            // The colours and font are copied from the header on every call, so the cell follows
            // later header changes; with a null table the earlier settings stay.
            this.renderer = new DefaultTableCellRenderer() {
                private static final long serialVersionUID = 1L;

                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {
                    JTableHeader header = table == null ? null : table.getTableHeader();
                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                    setHorizontalAlignment(JLabel.CENTER);
                    setText(value == null ? "" : value.toString());
                    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                    return this;
                }
            };
            ((JLabel) this.renderer).setHorizontalAlignment(SwingConstants.CENTER);
        } else {
            this.renderer = renderer;
        }
    }

    /** Adds a TableColumn or a ColumnGroup under this group. */
    public void add(Object member) {
        // Members of any other type are dropped without notice; a member added twice is counted
        // twice in getSize.
        if (member instanceof TableColumn || member instanceof ColumnGroup)
            members.addElement(member);
    }

    /**
     * Fills g with the groups from this one down to the one holding the column; returns null when
     * the column is not under this group.
     */
    public Vector getColumnGroups(TableColumn column, Vector g) {
        // This group is appended before the search, and each child gets a clone, so a branch that
        // fails leaves nothing in the path its caller holds. Example: A holds B, B holds column c;
        // A yields [A], B is searched with a copy and returns [A, B].
        g.addElement(this);
        // Direct members are checked before nested groups; contains compares with equals.
        if (members.contains(column)) return g;
        Enumeration e = members.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o instanceof ColumnGroup) {
                Vector found = ((ColumnGroup) o).getColumnGroups(column, (Vector) g.clone());
                if (found != null) return found;
            }
        }
        // On null the caller should throw g away, because this group has already been appended to
        // it.
        return null;
    }

    public TableCellRenderer getHeaderRenderer() {
        return renderer;
    }

    public void setHeaderRenderer(TableCellRenderer renderer) {
        // A null argument is ignored, so renderer is never null and getSize can call it.
        if (renderer != null) this.renderer = renderer;
    }

    public Object getHeaderValue() {
        return text;
    }

    /**
     * The width of all member columns, each with its margin, and the height the renderer asks
     * for.
     */
    public Dimension getSize(JTable table) {
        // Row and column are -1 because the group is not a table cell; the height covers only the
        // group's own label, not the rows below it.
        Component comp = renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1);
        int height = comp.getPreferredSize().height;
        int width = 0;
        Enumeration e = members.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o instanceof TableColumn) {
                // Example: columns of widths 50 and 70 with margin 1 give 122; a nested group adds
                // its own total; a group with no members has width 0.
                width += ((TableColumn) o).getWidth() + margin;
            } else {
                width += ((ColumnGroup) o).getSize(table).width;
            }
        }
        return new Dimension(width, height);
    }

    /** The column margin this group was given. */
    public int getSize() {
        // Despite its name, it returns the margin and not a Dimension.
        return margin;
    }

    /**
     * The recursion gives every nested group the same margin, so widths add up alike at each
     * level.
     */
    public void setColumnMargin(int margin) {
        this.margin = margin;
        Enumeration e = members.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o instanceof ColumnGroup) ((ColumnGroup) o).setColumnMargin(margin);
        }
    }
}
