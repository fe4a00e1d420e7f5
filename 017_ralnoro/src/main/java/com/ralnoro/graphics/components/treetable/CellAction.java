package com.ralnoro.graphics.components.treetable;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;

/** A CellAction is an action that pertains to a particular <em>Cell</em> within
 * a {@link TreeTableView TreeTableView}.  In fact, this is precisely the type
 * of action that can be readily added to a pop-up menu.  As such, a CellAction
 * object is simply a "recipe" for performing an action on a particular <em>Cell</em>,
 * i.e. a pair of (rowIndex,colIndex) indices in a table.  The pop-up, or other
 * GUI component that intends to perform the actual <em>Cell</em> action would
 * do so by calling its perform() method, passing a CellActionEvent
 * that identifies the <em>Cell</em> on which it is to be performed.
 * There are a set of predefined CellAction objects the programmer may choose
 * to install in some GUI component that makes use of pop-up menus, such as the TreeTableView.
 */
public abstract class CellAction {
    /**
     * A predefined CellAction which begins an edit session on a cell.
     */
    public static final CellAction EDIT = new CellAction(getResource("editCellContents")) {
        // Offered only when the table reports this cell as editable.
        public boolean isAvailable(JTable table, int rowIndex, int colIndex, Object cellData) {
            return table.isCellEditable(rowIndex, colIndex);
        }

        public void perform(CellActionEvent evt) {
            // Does nothing unless the event source is a JTable. The cell comes from the event's
            // row and column, not from the table's selection.
            Object src = evt.getSource();
            if (src instanceof JTable) {
                JTable tab = (JTable) src;
                int rowIndex, colIndex;
                rowIndex = evt.getRow();
                colIndex = evt.getColumn();
                tab.editCellAt(rowIndex, colIndex);
            }
        }
    };

    /**
     * A predefined CellAction which toggles the selection state of the row.
     */
    public static final CellAction TOGGLE_ROW_SELECTION = new CellAction(getResource("toggleRowSelection")) {
        // Offered whenever the table allows row selection, whatever the cell.
        public boolean isAvailable(JTable table, int rowIndex, int colIndex, Object cellData) {
            return table.getRowSelectionAllowed();
        }

        public void perform(CellActionEvent evt) {
            Object src = evt.getSource();
            if (src instanceof JTable) {
                JTable tab = (JTable) src;
                int rowIndex;
                rowIndex = evt.getRow();
                // Only this one row flips; other selected rows keep their state.
                if (tab.isRowSelected(rowIndex))
                    tab.removeRowSelectionInterval(rowIndex, rowIndex);
                else
                    tab.addRowSelectionInterval(rowIndex, rowIndex);
            }
        }
    };

    /**
     * The internal vector containing all the predefined CellAction objects.
     */
    private static Vector allPredefinedCellActions = new Vector();
    static {
        // EDIT and TOGGLE_ROW_SELECTION are already set here, because static initializers run in
        // textual order. The enumeration yields EDIT first.
        allPredefinedCellActions.addElement(EDIT);
        allPredefinedCellActions.addElement(TOGGLE_ROW_SELECTION);
    }

    /**
     * The enumeration walks the shared vector itself, not a copy.
     */
    public static Enumeration getAllPredefinedCellActions() {
        return allPredefinedCellActions.elements();
    }

    private static String getResource(String key) {
        // For the key "editCellContents", this looks up "cellPopup.editCellContents.txt" with the
        // prefix "TreeTable.".
        return RB.getStringResource("TreeTable.", "cellPopup."+key+".txt");
    }

    /**
     * The name appearing in the menu item for this action.
     */
    String name;

    /**
     * The name is the menu text and can be replaced later through setName.
     */
    public CellAction(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Determines the availability of the action.  The default behavior is to
     * always return 'true', but this may be overridden.  For example, in the case
     * of the predefined {@link CellAction#EDIT CellAction.EDIT}
     * cell action, the table must allow editing of the cell.
     *
     * @param table      the table in which the cell action would occur
     * @param rowIndex   the row index of the cell
     * @param colIndex   the column index of the cell
     * @param cellData   the data contained in the cell in question
     * @return true if available for the <em>Cell</em>;  false otherwise
     */
    public boolean isAvailable(JTable table, int rowIndex, int colIndex, Object cellData) {
        return true;
    }

    /** Performs the menu item action on the cell.  This must be implemented
     * by programmer.<p>
     * @param evt details the event causing the performance and provides
     * <em>TreeTable</em> data relevant for performing the action.
     */
    public abstract void perform(CellActionEvent evt);

}
