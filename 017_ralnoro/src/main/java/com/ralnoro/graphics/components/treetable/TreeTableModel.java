package com.ralnoro.graphics.components.treetable;

import com.ralnoro.MissingValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <b>*DATA MODEL*</b>
 * <p>
 * TreeTableModel is a table model required by the TreeTableComponent to build and display its tree.
 * Additional behavior is provided to allow the model to retain information used to assist with the
 * restoral of a tree's expanded and collapsed state whenever the tree is sorted or data-changed.
 * <p>
 * TreeTableModel builds and exposes a visibleMap, an ArrayList whose TreeTableRow nodes correspond
 * to the table model's visible rows.
 * <p>
 * As needed, the TreeTableModel also builds and exposes a naturalMap, an ArrayList whose
 * TreeTableRow nodes correspond to the table model's rows <i>without regard</i> to visibility.
 * <p>
 * The model maintains a jtree which directs the construction of the tree table's
 * visibleMap. The model supports the TreeWillExpand and TreeWillCollapse methods required
 * by the jtree's event listener, toggling each row's expand state as a user modifies the tree.
 */
public class TreeTableModel extends DefaultTreeModel
        implements TreeModel, TableModel, TreeWillExpandListener {

    /** Displayed tree. Defaults to null in case model displayed as a table. */
    protected JTree jtree = null;

    /** TreeTable for which model is being used. */
    protected TreeTable treetable;

    /** Column names associated with displayed tree. */
    protected String[] columnNames;

    /** Root node. */
    protected TreeTableRow root;

    /**
     * DefaultTableModel, used internally to manage listeners and to fire table data change events.
     */
    protected DefaultTableModel tm;

    /** If true, the table data model should display as a tree. If false, as a table. */
    protected boolean displayedAsTree = true;

    /** True if the root node of the tree is visible. */
    protected boolean rootVisible;

    /** ArrayList of table rows in table visible order. */
    protected ArrayList visibleMap;

    /** ArrayList of table rows in file-cabinet order. */
    protected ArrayList naturalMap;

    /** If false, visibleMap must be rebuilt before it can be referenced. */
    protected boolean visibleMap_ok;

    /** If false, naturalMap must be rebuilt before it can be referenced. */
    protected boolean naturalMap_ok;

    /** Flag used to control writing state information. Used to turn off tree state changes
     *  from being saved if we are temporarily modifying the tree.
     *  Normally true, set to false in refreshJTreeExpandState().
     */
    boolean savedNodeExpansionStateIsWritable = true;

    /** Cached Classes of the columns */
    Class[] columnClassCache;

    /** Hashtable for column editable flags */
    protected Hashtable columnEditableFlags = new Hashtable();

    /**
     * sort() stores this even when comparatorOK rejects it. rebuildVisibleMap and
     * setDisplayedAsTree apply it again later.
     */
    protected Comparator lastComparator = null;

    // Cached Class of java.lang.Object
    static Class objectClass;

    /**
     * Construct a new TreeTableModel using the given twig for its root node, and the given columnNames.
     * @param twig TreeTableRow containing root node for the TreeTableModel.
     * @param columnNames Names of the columns in the model, corresponding to the table for which
     * the model is to be used.
     */
    public TreeTableModel(TreeNode twig, String[] columnNames) {
        super(twig);
        // The root must be a TreeTableRow; any other TreeNode fails this cast.
        root = (TreeTableRow)twig;
        // Every row gets a back-reference, so its add, insert and remove calls report through
        // nodesWereInserted and nodesWereRemoved.
        setTreeModelOnSubtree(this, root);
        this.columnNames = columnNames;
        tm = new DefaultTableModel();
        // Both maps are built lazily on first row access.
        naturalMap_ok = visibleMap_ok = false;
        rootVisible = true;
    }

    /**
     * Sets the root of the tree table model. Works the same as javax.swing.tree.DefaultTreeModel.setRoot().
     */
    public void setRoot(TreeNode root) {
        if (root == this.root) {
            return;
        }
        // Rows of the outgoing tree stop reporting to this model before the new root takes over.
        setTreeModelOnSubtree(null, this.root);
        // give super the dirty work
        super.setRoot(root);
        this.root = (TreeTableRow)root;
        setTreeModelOnSubtree(this, (TreeTableRow)root);
    }

    /**
     * Informs a subtree that it has a new model to interact with. Sets the TreeTableModel
     * within each TreeTableRow rooted by twig.
     * @param model TreeTableModel to set.
     * @param twig TreeTableRow whose subtree is to inform its model of its new model. If twig
     * is null, this method returns immediately.
     */
    public void setTreeModelOnSubtree(TreeTableModel model, TreeTableRow twig) {
        if (twig == null) {
            return;
        }
        // depthFirstEnumeration includes twig itself, and every node in the subtree must be a
        // TreeTableRow.
        for (Enumeration e = twig.depthFirstEnumeration(); e.hasMoreElements(); ) {
            ((TreeTableRow)e.nextElement()).setTreeModel(model);
        }
    }

    /**
     * Get the value of jtree.
     * @return jtree value.
     */
    public JTree getTree() {
        return jtree;
    }

    /**
     * Set the value of jtree.
     * @param t  Value to assign to jtree.
     */
    public void setTree(JTree t) {
        if (jtree != null) {
            // The old tree must stop sending will-expand and will-collapse events into this model.
            jtree.removeTreeWillExpandListener(this);
        }
        jtree = t;
        if (jtree != null) {
            // Root visibility follows the model's setting, not the tree's.
            jtree.setRootVisible(rootVisible);
        }
        naturalMap_ok = visibleMap_ok = false; // Force rebuilding subject to new jtree state
        if (jtree != null) {
            jtree.addTreeWillExpandListener(this);
            jtree.setModel(this);
            // The maps are marked stale again after setModel, so the refresh below rebuilds both
            // against the newly attached tree.
            naturalMap_ok = visibleMap_ok = false; // Force rebuilding subject to new jtree state
            // Replays every row's saved expanded flag onto the new JTree.
            refreshJTreeExpandState();
        }
    }

    /**
     * Get the value of treetable.
     * @return treetable value.
     */
    public TreeTable getTreeTable() {
        return treetable;
    }

    /**
     * Set the value of treetable.
     * @param t Value to assign to treetable.
     */
    public void setTreeTable(TreeTable t) {
        treetable = t;
    }

    /**
     * Get the value of flag displayedAsTree.
     * @return displayedAsTree value.
     */
    public boolean getDisplayedAsTree() {
        return displayedAsTree;
    }

    /**
     * Set value for displayedAsTree.
     * @param v Value to assign to displayedAsTree.
     */
    public void setDisplayedAsTree(boolean v) {
        boolean oldValue = displayedAsTree;
        displayedAsTree = v;
        if (v != oldValue) {
            visibleMap_ok = false;  // Force rebuilding subject to new displayedAsTree state
            // In tree mode this re-sorts the children and restores expansion. In table mode it
            // sorts the old visibleMap, which the rebuild below replaces and re-sorts. With no
            // usable comparator nothing is sorted.
            sort(lastComparator);   // Sort, if necessary, based upon displayedAsTree state
            rebuildVisibleMap();    // Rebuild data model subject to sort, if any
            fireTableDataChanged(); // Inform tables, renderers and editors of data model changes
        }
    }

    /**
     * Get the boolean rootVisibleState.
     * @return boolean rootVisible.
     */
    public boolean getRootVisible() {
        return rootVisible;
    }

    /**
     * Set the value for rootVisible.
     * @param v Value to assign to rootVisible.
     */
    public void setRootVisible(boolean v) {
        rootVisible = v;
        if (jtree != null) {
            jtree.setRootVisible(v);
        }
        // Nothing is rebuilt here; the next row access rebuilds against the new visibility.
        visibleMap_ok = false; // Force rebuilding subject to new visibility state
        fireTableDataChanged();
    }

    /**
     * Gets the visible TreeTableRow at a given position in the visibleMap.
     * @param pos position of the row to return.
     * @return TreeTableRow.
     * @exception ArrayIndexOutOfBoundsException if position is out of bounds.
     */
    public TreeTableRow getRowAt(int pos) throws ArrayIndexOutOfBoundsException {
        return getRowAt(pos, true);
    }

    /**
     * Gets the table index of a row. Search of the visibleMap uses the TreeTableRow's
     * equals() method.
     * @param r Row to search for.
     * @return row index of row in table, or -1 if the row was not found.
     */
    public int indexOf(TreeTableRow r) {
        return indexOf(r, true);
    }

    /**
     * Returns a row from either the natural or visible map at the stated position.
     * @param pos position of row in the map.
     * @param visibleIndicator if true, the row is returned from the visibleMap. Otherwise, the
     * row is returned from the naturalMap.
     * @exception ArrayIndexOutOfBoundsException if the value of the index is negative or not less
     * than the map's size.
     */
    public TreeTableRow getRowAt(int pos, boolean visibleIndicator)
            throws ArrayIndexOutOfBoundsException {
        if (visibleIndicator) {
            // Every read rebuilds a stale map first, so positions always match the current
            // structure and expansion.
            rebuildVisibleMap();
            return (TreeTableRow)visibleMap.get(pos);
        } else {
            rebuildNaturalMap();
            return (TreeTableRow)naturalMap.get(pos);
        }
    }

    /**
     * Gets the model index of a row.
     * @param r Row to seek.
     * @param visibleIndicator if true, search the visibleMap. If false, search the naturalMap.
     * @return row model index, or -1 if the row was not found.
     */
    public int indexOf(TreeTableRow r, boolean visibleIndicator) {
        // The searched map is rebuilt first if stale.
        getRowCount(visibleIndicator);
        return (visibleIndicator ? visibleMap : naturalMap).indexOf(r);
    }

    /**
     * Gets the value in a given column at a given visible row index.
     * @param rowIndex visible row index of the cell value to return.
     * @param columnIndex column index of the cell value to return.
     * @return Object value at the stated row and column, or null if the column is out of range.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] rowData = getRowDataAt(rowIndex);
        // A bad column yields null, but a bad row still throws from getRowAt.
        if (rowData != null && columnIndex >= 0 && columnIndex < rowData.length) {
            return rowData[columnIndex];
        } else {
            return null;
        }
    }

    /**
     * Sets the value in a given column of a given visible row, firing a table cell update event.
     * @param value The new value for the stated cell.
     * @param rowIndex visible row index of the cell whose value is changing.
     * @param columnIndex column index of the cell whose value is changing.
     * @exception ArrayIndexOutOfBoundsException when row is out of bounds.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
            throws ArrayIndexOutOfBoundsException {
        // The row returns false when the column is out of range, and then no event is fired. The
        // event carries the visible row index.
        if (getRowAt(rowIndex).setValueAt(value, columnIndex)) {
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    /**
     * Returns the rowData from within a visible row at a given position.
     * @param pos position of the visible row to return.
     * @exception ArrayIndexOutOfBoundsException if the row is out of bounds.
     */
    protected Object[] getRowDataAt(int pos) throws ArrayIndexOutOfBoundsException {
        return getRowAt(pos).getTableRow();
    }

    /**
     * Returns the rowData from within the natural or visible row at a given position.
     * @param pos position of the natural or visible row to return.
     * @param visibleIndicator if true, the row is returned from the visibleMap. Otherwise, the
     * row is returned from the naturalMap.
     * @exception ArrayIndexOutOfBoundsException if the row is out of bounds.
     */
    protected Object[] getRowDataAt(int pos, boolean visibleIndicator)
            throws ArrayIndexOutOfBoundsException {
        return getRowAt(pos, visibleIndicator).getTableRow();
    }

    /**
     * Expands or collapses each tree node to the specified expansion depth.
     * @param depth Depth to which tree nodes should be expanded.
     * @param expand if true, collapse expanded nodes at the specified depth.
     */
    public void expandToDepth(int depth, boolean expand) {
        expandToDepth((TreeTableRow)getRoot(), depth, expand);
    }

    /**
     * Expands or collapses each tree node to the specified expansion depth.
     * @param twig Twig at which tree expansion will begin.
     * @param depth Depth to which tree nodes should be expanded.
     * @param expand if true, collapse expanded nodes at the specified depth.
     */
    public void expandToDepth(TreeTableRow twig, int depth, boolean expand) {
        // getLevel counts from the root at 0. Rows above depth are expanded and recursed into. A
        // row at depth is collapsed only when expand is true. Leaves and deeper rows are left as
        // they are. For example, depth 1 expands the root and, with expand true, collapses each of
        // its children.
        int level = twig.getLevel();
        if (level <= depth && !isLeaf(twig)) {
            if (level < depth) {
                // Expand twig
                if (twig.isCollapsed()) {
                    // expandPath updates both the JTree and the row's own flag.
                    expandPath(twig.getPath());
                }
                // Expand any subtwigs
                for (int i = 0; i < twig.getChildCount(); ++i) {
                    expandToDepth((TreeTableRow)twig.getChildAt(i), depth, expand);
                }
            } else { // level == depth
                // Collapse twig
                if (expand && !twig.isCollapsed()) {
                    collapsePath(twig.getPath());
                }
            }
        }
    }

    /**
     * treeWillExpand listener callback.
     */
    public void treeWillExpand(TreeExpansionEvent evt) {
        treeExpansion(true, evt);
    }

    /**
     * treeWillCollapse listener callback.
     */
    public void treeWillCollapse(TreeExpansionEvent evt) {
        treeExpansion(false, evt);
    }

    /**
     * Private method used by the TreeWillExpand and TreeWillCollapse callbacks to process
     * their respective events.
     */
    private void treeExpansion(boolean expand, TreeExpansionEvent evt) {
        // refreshJTreeExpandState sets this false while it replays saved state, so the JTree's own
        // expand and collapse calls cannot overwrite the flags being replayed.
        if (!savedNodeExpansionStateIsWritable) {
            return; // If state is under construction, don't update saved state
        }
        ((TreeTableRow)evt.getPath().getLastPathComponent()).setExpanded(expand);
        visibleMap_ok = false; // Force rebuilding subject to new expand state
    }

    /**
     * Gets the number of visible rows.
     * @return The number of visible rows.
     */
    public int getRowCount() {
        return getRowCount(true);
    }

    /**
     * Gets the total number of rows in the table model.
     * @return The total number of rows.
     */
    public int getTotalRowCount() {
        return getRowCount(false);
    }

    /**
     * Gets the number of natural or visible rows based upon the visibleIndicator.
     * @param visibleIndicator if true, the visible row count is returned from the visibleMap.
     * Otherwise, the total table row count is returned from the naturalMap.
     * @return The number of rows.
     */
    public int getRowCount(boolean visibleIndicator) {
        if (visibleIndicator) {
            rebuildVisibleMap();
            return visibleMap.size();
        } else {
            rebuildNaturalMap();
            return naturalMap.size();
        }
    }

    /**
     * Gets the number of columns in the model.
     * @return The number of columns.
     */
    public int getColumnCount() {
        // The column count comes from the names, not from the length of the row data.
        return columnNames.length;
    }

    /**
     * Gets the name of a given column.
     * @param columnIndex Index of the stated column.
     * @return The name of the specified column.
     */
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * Gets the Class for a given column.
     * @param columnIndex Index of the stated column.
     * @return The Class of the first non-missing value of the specified column. For empty
     * columns, the Class will be Object. Null if the column index is out of range.
     */
    public Class getColumnClass(int columnIndex) {
        if (columnClassCache == null) {
            // The cache is sized once from the first visible row, which must exist;
            // getRowDataAt(0) throws when no row is visible.
            columnClassCache = new Class[getRowDataAt(0).length];
        }
        if (columnIndex >= 0 && columnIndex < columnClassCache.length) {
            int rowIndex = 0;
            // Natural rows are scanned from 0 until a value that is neither null nor MissingValues
            // turns up, and that value's class is cached. For example, column values null,
            // missing, 3.5 give Double, found on the third row.
            while (columnClassCache[columnIndex] == null) {
                Object[] data;
                try {
                    data = getRowDataAt(rowIndex++, false);
                } catch (IndexOutOfBoundsException x) {
                    // Running past the last row means the column holds no real value. Object is
                    // returned but not cached, so the column is scanned again on the next call.
                    return objectClass == null ? (objectClass = classForName("java.lang.Object"))
                            : objectClass;
                }
                Object x = data[columnIndex];
                if (x != null && !(x instanceof MissingValues)) {
                    columnClassCache[columnIndex] = data[columnIndex].getClass();
                }
            }
            return columnClassCache[columnIndex];
        } else {
            return null;
        }
    }

    /**
     * Registers a TableModelListener with the model.
     * @param l TableModelListener to add to the model.
     */
    public void addTableModelListener(TableModelListener l) {
        // Only tm's listener list is used; its own row data stays empty.
        tm.addTableModelListener(l);
    }

    /**
     * Removes a TableModelListener from the model.
     * @param l TableModelListener to remove.
     */
    public void removeTableModelListener(TableModelListener l) {
        tm.removeTableModelListener(l);
    }

    /**
     * Notifies all listeners that the data within the model has changed.
     */
    public void fireTableDataChanged() {
        tm.fireTableDataChanged();
    }

    /**
     * Notifies all listeners that rows in the range firstRow through lastRow have been inserted.
     * @param firstRow index of first row inserted.
     * @param lastRow index of last row inserted.
     */
    public void fireTableRowsInserted(int firstRow, int lastRow) {
        tm.fireTableRowsInserted(firstRow, lastRow);
    }

    /**
     * Notifies all listeners that the rows in the range firstRow through lastRow have changed.
     * @param firstRow index of first row updated.
     * @param lastRow index of last row updated.
     */
    public void fireTableRowsUpdated(int firstRow, int lastRow) {
        tm.fireTableRowsUpdated(firstRow, lastRow);
    }

    /**
     * Notifies all listeners that the rows in the range firstRow through lastRow have been deleted.
     * @param firstRow index of first row deleted.
     * @param lastRow index of last row deleted.
     */
    public void fireTableRowsDeleted(int firstRow, int lastRow) {
        tm.fireTableRowsDeleted(firstRow, lastRow);
    }

    /**
     * Notifies all listeners that the cell within the model at the stated indices has changed.
     * @param row index of row in data model.
     * @param column index of column in data model.
     */
    public void fireTableCellUpdated(int row, int column) {
        tm.fireTableCellUpdated(row, column);
    }

    /**
     * Notifies all listeners that the table's structure has changed.
     */
    public void fireTableStructureChanged() {
        tm.fireTableStructureChanged();
    }

    /**
     * Forward the given notification event to all TableModelListeners.
     * @param e The TableModelEvent to pass along to listeners.
     */
    public void fireTableChanged(TableModelEvent e) {
        tm.fireTableChanged(e);
    }

    /**
     * Returns true if the cell at <b>rowIndex</b> and <b>columnIndex</b>
     * is editable else false. A cell is editable if both its row and its column are editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean editable = isRowEditable(rowIndex) && isColumnEditable(columnIndex);
        return editable;
    }

    /**
     * Returns true if the row at <b>rowIndex</b> is editable else false.
     */
    public boolean isRowEditable(int rowIndex) throws ArrayIndexOutOfBoundsException {
        TreeTableRow row_object = getRowAt(rowIndex);
        return (row_object != null && row_object.isEditable());
    }

    /**
     * Enables/disables editing in whole row. If <b>flag</b> is true - enable
     * editing in the whole row else disable editing
     */
    public void setRowEditable(int rowIndex, boolean flag) throws ArrayIndexOutOfBoundsException {
        TreeTableRow row_object = getRowAt(rowIndex);
        if (row_object != null) {
            row_object.setEditable(flag);
        }
    }

    /**
     * Returns true if the cell at column <b>columnIndex</b> is editable else false.
     */
    public boolean isColumnEditable(int columnIndex) {
        Integer columnNumber = new Integer(columnIndex);
        // Editability is stored as absence: a present key means the column is read-only, so every
        // column starts editable.
        return (columnEditableFlags.get(columnNumber) == null);
    }

    /**
     * Enables/disables editing in whole column. If <b>flag</b> is true - enable
     * editing in the whole column else disable editing
     */
    public void setColumnEditable(int columnIndex, boolean flag) {
        Integer columnNumber = new Integer(columnIndex);
        if (flag) {
            columnEditableFlags.remove(columnNumber);
        } else {
            // Only the key's presence matters; the value is never read.
            columnEditableFlags.put(columnNumber, columnNumber);
        }
    }

    /**
     * Overrides DefaultTreeModel's version in order to set this tree model onto
     * the subtree defined by the inserted nodes.
     */
    public void nodesWereInserted(TreeNode parent, int[] childIndices) {
        super.nodesWereInserted(parent, childIndices);
        for (int i = 0; i < childIndices.length; ++i) {
            // super fires its event first. The new subtrees are then bound to this model so that
            // their own later changes report here.
            setTreeModelOnSubtree(this, (TreeTableRow)parent.getChildAt(childIndices[i]));
        }
        naturalMap_ok = visibleMap_ok = false;
    }

    /**
     * Overrides DefaultTreeModel's version in order to set null onto the subtree
     * defined by the removed nodes.
     */
    public void nodesWereRemoved(TreeNode parent, int[] childIndices, Object[] removedChildren) {
        for (int i = 0; i < removedChildren.length; ++i) {
            // Removed subtrees are unbound before listeners hear of the removal.
            setTreeModelOnSubtree(null, (TreeTableRow)removedChildren[i]);
        }
        super.nodesWereRemoved(parent, childIndices, removedChildren);
        naturalMap_ok = visibleMap_ok = false;
    }

    /**
     * Overrides DefaultTreeModel's version in order to set this tree model onto
     * the subtree of the specified node.
     */
    public void nodeStructureChanged(TreeNode node) {
        super.nodeStructureChanged(node);
        setTreeModelOnSubtree(this, (TreeTableRow)node);
        naturalMap_ok = visibleMap_ok = false;
    }

    /**
     * Calls rebuild of the visibleMap.
     */
    public void rebuildMaps() {
        rebuildVisibleMap();
    }

    /**
     * Rebuild the naturalMap if stale.
     */
    protected void rebuildNaturalMap() {
        if (!naturalMap_ok) {
            naturalMap = new ArrayList();
            // The map is in pre-order, so each row comes before its descendants, which follow it
            // contiguously. For example, root R with children A (holding A1) and B maps to R, A,
            // A1, B.
            mapSubtree((TreeTableRow)getRoot(), new MapCounter());
            naturalMap_ok = true; // We built naturalMap, so it is ok
            // visibleMap is derived from naturalMap, so it must be rebuilt as well.
            visibleMap_ok = false; // Force rebuilding subject to new naturalMap
        }
    }

    /**
     * Rebuild the visibleMap if stale.
     */
    protected void rebuildVisibleMap() {
        if (!visibleMap_ok) {
            visibleMap = new ArrayList();
            mapVisibleSubtree(new MapCounter());
            // In table mode the visible rows are re-sorted after every rebuild. In tree mode the
            // order comes from treeSort acting on the tree itself.
            if (!displayedAsTree &&
                    comparatorOK(lastComparator)) {
                tableSort(lastComparator);
            }
            visibleMap_ok = true; // We just built it, so it is ok
        }
    }

    /**
     * Maps a subtree into naturalMap.
     */
    protected void mapSubtree(TreeNode twig, MapCounter cntr) {
        // Guard against double adds
        if (naturalMap.size() != cntr.index) {
            throw new NullPointerException("sanity check failed");
        }
        naturalMap.add(cntr.index, twig);
        ++cntr.index;
        int childCount = twig.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            mapSubtree(twig.getChildAt(i), cntr);
        }
    }

    /**
     * Maps the visible rows into visibleMap.
     */
    protected void mapVisibleSubtree(MapCounter cntr) throws ArrayIndexOutOfBoundsException {
        // This also rebuilds naturalMap, which the loop below walks.
        int rows = getRowCount(false);
        // The root is natural row 0 and is skipped when hidden.
        int i = (rootVisible ? 0 : 1);
        for ( ; i < rows; ++i) {
            TreeTableRow row = getRowAt(i, false);

            // Guard against double adds
            if (visibleMap.size() != cntr.index) {
                throw new NullPointerException("sanity check failed");
            }

            visibleMap.add(cntr.index, row);

            // Skip the descendants of a collapsed row
            if (!isLeaf(row) && row.isCollapsed()) {
                int rowLevel = row.getLevel();
                int j = i + 1;
                while (j < rows && getRowAt(j, false).getLevel() > rowLevel) {
                    i = j;
                    ++j;
                }
            }
            ++cntr.index;
        }
    }

    /**
     * Sorts the model contents.
     */
    void sort(Comparator comparator) {
        // The comparator is stored even if unusable, so a later rebuild or mode switch uses the
        // latest request.
        lastComparator = comparator; // Save the comparator for future re-sorts, if necessary...
        if (!comparatorOK(comparator)) {
            return;
        }
        if (displayedAsTree) {
            // treeSort moves children through removeAllChildren and add, which fire removal and
            // insertion events through this model.
            treeSort((TreeTableRow)getRoot(), comparator);
            // Force rebuilding subject to new naturalMap/visibleMap
            naturalMap_ok = visibleMap_ok = false;
            // Those removals drop the JTree's expansion of the moved paths; the rows' saved flags
            // restore it.
            refreshJTreeExpandState();
        } else {
            tableSort(comparator);
        }
        fireTableDataChanged();
    }

    /**
     * Sorts the subtree rooted at twig using comparator. Note that this method
     * does not reestablish the internal maps of the model.
     */
    protected void treeSort(TreeTableRow twig, Comparator comparator) {
        int children = twig.getChildCount();
        ArrayList c = new ArrayList(children);
        // Copy children into list
        for (int i = 0; i < children; ++i) {
            c.add(twig.getChildAt(i));
        }
        // Collections.sort is stable, so children that compare equal keep their previous order.
        Collections.sort(c, comparator);
        // After this no child has a parent, so add below appends without a further removal.
        twig.removeAllChildren();
        // Copy sorted children back onto twig
        for (int i = 0; i < children; ++i) {
            TreeTableRow child = (TreeTableRow)c.get(i);
            twig.add(child);
            treeSort(child, comparator);
        }
    }

    /**
     * Temporarily reorganize the visibleMap based on comparator.
     */
    protected void tableSort(Comparator comparator) {
        // Only the visibleMap order changes; the tree and naturalMap keep their order. A rebuild
        // discards this order unless rebuildVisibleMap applies lastComparator again.
        Collections.sort(visibleMap, comparator);
    }

    /**
     * An empty ConcatenatedFieldComparator counts as unusable, the same as null.
     */
    protected boolean comparatorOK(Comparator comparator) {
        // This comparator is ok if it is not null, and is not an empty ConcatenatedFieldComparator
        // that has no fields yet...
        return comparator != null &&
                (!(comparator instanceof ConcatenatedFieldComparator) ||
                        ((ConcatenatedFieldComparator)comparator).getLength() > 0);
    }

    protected void collapsePath(TreeNode[] path) {
        // Overloaded version for TreeNodes
        collapsePath(new TreePath(path));
    }

    protected void collapsePath(TreePath path) {
        if (jtree != null) {
            jtree.collapsePath(path);
        }
        ((TreeTableRow)path.getLastPathComponent()).setExpanded(false);
        visibleMap_ok = false; // Force rebuilding subject to new expand state
    }

    protected void expandPath(TreeNode[] path) {
        // Overloaded version for TreeNodes
        expandPath(new TreePath(path));
    }

    protected void expandPath(TreePath path) {
        if (jtree != null) {
            jtree.expandPath(path);
        }
        ((TreeTableRow)path.getLastPathComponent()).setExpanded(true);
        visibleMap_ok = false; // Force rebuilding subject to new expand state
    }

    protected void refreshJTreeExpandState() {
        // Regenerate the entire jtree state from the rows' saved expanded fields. This
        // is required after the tree structure has changed.
        if (jtree == null) {
            return; // No jtree in use
        }
        // The natural order must be current before the paths are walked.
        rebuildNaturalMap(); // Jtree expansion depends on current natural ordering
        TreeTableRowRE jtre = null;
        if (jtree instanceof TreeTableRowRE) {
            jtre = (TreeTableRowRE)jtree;
        }
        if (jtre != null) {
            // A TreeTableRowRE has its expansion listeners disconnected for the whole replay and
            // reconnected afterwards.
            jtre.disconnectTreeExpansionListeners();
        }
        // Set up guard so changing the tree's state won't reset the saved state.
        // This allows sorting without destroying the user's saved state.
        savedNodeExpansionStateIsWritable = false;
        refreshJTreeExpandState(new TreePath(getRoot()));
        // Reopen model's state so that state changes now modify the saved fields.
        savedNodeExpansionStateIsWritable = true;
        if (jtre != null) {
            jtre.reconnectTreeExpansionListeners();
        }
        // visibleMap is rebuilt only once every row's state has been applied.
        rebuildVisibleMap();
    }

    /**
     * Uses the JTree APIs to expand or collapse each node from path.
     */
    protected void refreshJTreeExpandState(TreePath path) {
        // Children are applied before their parent. JTree.expandPath and collapsePath also expand
        // a path's ancestors, so handling the parent last lets its own saved state win. A
        // collapsed parent therefore ends up collapsed.
        TreeTableRow twig = (TreeTableRow)path.getLastPathComponent();
        int children = twig.getChildCount();
        for (int i = 0; i < children; ++i) {
            refreshJTreeExpandState(path.pathByAddingChild(twig.getChildAt(i)));
        }
        // Apply twig's saved expand state
        if (twig.isCollapsed()) {
            jtree.collapsePath(path);
        } else {
            jtree.expandPath(path);
        }
    }

    /**
     * Utility to wrap the checked exception return from Class.forName to
     * return an unchecked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            // Callers get an unchecked error instead of a checked exception.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Holds the mapping index. We use an object to allow the successive
     * mapSubtree invocations to access & modify this value - something not possible
     * with an int variable.
     */
    private class MapCounter {

        /**
         * Equals the number of rows added so far, which is also the next insertion position.
         */
        public int index = 0;

        public MapCounter() {
        }
    }
}
