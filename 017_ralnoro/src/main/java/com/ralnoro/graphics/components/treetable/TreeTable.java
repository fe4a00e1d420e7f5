/*
 * Extends JTable so that the model's column 0 can be painted by an embedded tree, jtree, which
 * becomes that column's renderer whenever the model is a TreeTableModel. Presses inside that
 * column are shifted into the tree's coordinates and dispatched to it. When the tree reports an
 * expansion or collapse, the table refreshes, puts back the previous selection and swallows the
 * rest of that click. Sorting uses one shared comparator fed by header clicks or addSortField.
 * Either a tree model sorts itself, or plain rows are copied, sorted and written back, with the
 * selection saved and restored around the reordering.
 */
package com.ralnoro.graphics.components.treetable;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TreeUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeTable extends JTable {

    // state used to swallow the rest of a click that expanded or collapsed a tree node
    protected int expansionEvents;
    /**
     * Set by a tree-column press that expanded or collapsed a node. While it is true, the drags,
     * release and click of that same gesture are consumed, and any event out of that sequence
     * clears it.
     */
    protected boolean consumingEvents;
    protected int pressCount;
    protected int dragCount;
    protected int releaseCount;
    protected int clickCount;

    /**
     * Ordered sort fields shared by header clicks, the addSortField methods and both paths in
     * _sort. For plain models it is also the Comparator applied to the row arrays.
     */
    protected ConcatenatedFieldComparator sortCriteria;
    /**
     * Whether jtree paints the tree column. setModel and setDisplayedAsTree keep it in step with
     * that column's renderer and with the tree model's own flag.
     */
    protected boolean displayedAsTree;
    /**
     * The header the sort listener is attached to, kept so listenToHeader can detach it when
     * another header is installed.
     */
    protected JTableHeader sortHeader;
    protected MouseListener sortHeaderListener;

    Zones zones;

    public TreeTable() {
        init();
    }

    public TreeTable(final String[] colNames) {
        init();
        setColumnNames(colNames);
    }

    /**
     * Names are stored before the root, so setRoot sees both and builds the TreeTableModel once.
     */
    public TreeTable(final TreeNode root, final String[] colNames) {
        init();
        setColumnNames(colNames);
        setRoot(root);
    }

    /**
     * super(model) already runs the overridden setModel while the expansion relay is still null,
     * so the relay cannot be attached then. init builds the relay and clears model, and this
     * second setModel attaches the relay.
     */
    public TreeTable(final TableModel model) {
        super(model);
        init();
        setModel(model);
    }

    /**
     * Builds all per-table state and is called by every constructor. The renderers, header and
     * popup set up here replace JTable's defaults.
     */
    protected void init() {
        // Cleared so that a following setModel call sees no earlier model to detach from jtree.
        model = null;

        // Attached to jtree in setModel. Each expansion or collapse bumps expansionEvents, which
        // processMouseEvent reads right after dispatching a press to the tree. It also fires a
        // data-changed event so the table's rows follow the tree's visible rows.
        expansionEventToDataChangedEventRelay = new TreeExpansionListener() {

            public void treeExpanded(final TreeExpansionEvent event) {
                ++expansionEvents;
                fireTableDataChanged();
            }

            public void treeCollapsed(final TreeExpansionEvent event) {
                ++expansionEvents;
                fireTableDataChanged();
            }
        };

        // Editability and viewport size start unset. Until a setter marks them valid,
        // isCellEditable, isEditable and getPreferredScrollableViewportSize defer to the model,
        // the tree and JTable.
        wholeTableEditableIsValid = false;
        preferredScrollableViewportWidthIsValid = false;
        preferredScrollableViewportHeightIsValid = false;

        // Zones start disabled; setZonesEnabled switches them and repaints.
        zones = new Zones(this);
        zones.setEnabled(false);

        displayedAsTree = true;
        expansionEvents = 0;

        // sortInit must run before headerWorkaround, because installing the new header goes
        // through the setTableHeader override, which attaches sortHeaderListener.
        sortInit();
        headerWorkaround();

        // Each of these value classes gets its current default renderer wrapped and a new default
        // editor.
        overrideRenderer(Object.class);
        overrideRenderer(Boolean.class);
        overrideRenderer(Double.class);
        overrideRenderer(Number.class);

        getTableHeader().setDefaultRenderer(
                new com.ralnoro.graphics.components.treetable.MultiLineHeaderCellRenderer());

        // The popup items exist from here on, but the popup only shows after
        // setCellPopupEnabled(true).
        makeCellPopup();

        // A keystroke that starts an edit moves keyboard focus into the editor component.
        setSurrendersFocusOnKeystroke(true);

    }

    /**
     * Wraps whatever default renderer the class has at this moment, so that renderer's look stays
     * the base. Calling this twice for one class wraps the wrapper.
     */
    protected void overrideRenderer(final Class klass) {
        setDefaultRenderer(klass,
                new com.ralnoro.graphics.components.treetable.SasCellRenderer(getDefaultRenderer(klass)));
        setDefaultEditor(klass, new com.ralnoro.graphics.components.treetable.SasCellEditor());
    }

    /**
     * Swaps in a TreeTableHeader built on the same column model, so column order and widths carry
     * over. The setTableHeader override then moves the sort listener onto it.
     */
    protected void headerWorkaround() {
        final TableColumnModel columnModel = getTableHeader().getColumnModel();
        setTableHeader(new TreeTableHeader(columnModel));
    }

    /**
     * The two predefined items are inserted at indexes 0 and 1, and items added later through
     * addCellPopupItem follow them.
     */
    protected void makeCellPopup() {
        cellPopup = new JPopupMenu();
        cellPopupActions = new Hashtable();

        addPredefinedCellPopupItems();
        cellPopupEnabled = false;
    }

    public void setCellPopupEnabled(final boolean choice) {
        cellPopupEnabled = choice;
    }

    public boolean isCellPopupEnabled() {
        return cellPopupEnabled;
    }

    /**
     * Row and column are stored before showing because menu listeners run later and read
     * popupCellRow and popupCellColumn, not the mouse point. Either can be -1 when the point lies
     * outside all rows or columns.
     */
    protected void showCellPopup(final Point point) {
        popupCellRow = rowAtPoint(point);
        popupCellColumn = columnAtPoint(point);

        updateCellPopupEnabledItems(popupCellRow, popupCellColumn);

        cellPopup.show(this, point.x, point.y);
    }

    /**
     * Menu labels double as keys. An action whose name is already present replaces the old item
     * and entry, so each added label appears once. The relay reports the cell stored when the
     * popup was shown.
     */
    public void addCellPopupItem(final CellAction action) {
        final String command = action.getName();

        if (cellPopupActions.containsKey(command)) {
            removeCellPopupItem(command);
        }

        final JMenuItem menuItem = new JMenuItem(command);
        menuItem.addActionListener(new CellActionRelay(action));

        cellPopup.add(menuItem);
        cellPopupActions.put(command, action);
    }

    /**
     * Removes every menu item whose text equals the label, then the action entry. The index only
     * advances when nothing was removed, because a removal shifts later items down. Each popup
     * component must be a JMenuItem for the cast, and a predefined item is removed too if its
     * label matches.
     */
    public void removeCellPopupItem(final String menuLabel) {
        if (menuLabel == null) {
            return;
        }

        int i = 0;
        while (i < cellPopup.getComponentCount()) {
            final JMenuItem menuItem = (JMenuItem) cellPopup.getComponent(i);
            if (menuItem.getText().equals(menuLabel)) {
                cellPopup.remove(i);
            } else {
                ++i;
            }
        }

        cellPopupActions.remove(menuLabel);
    }

    /**
     * Removes by position. The action entry is dropped only when the component there is a
     * JMenuItem, found by its text. An index out of range fails inside getComponent.
     */
    public void removeCellPopupItem(final int menuItemIndex) {
        final Component component = cellPopup.getComponent(menuItemIndex);
        if (component instanceof JMenuItem) {
            final String menuLabel = ((JMenuItem) component).getText();
            cellPopupActions.remove(menuLabel);
        }

        cellPopup.remove(menuItemIndex);
    }

    /**
     * Resource keys for the two predefined menu labels. The labels are computed once, during
     * static initialisation.
     */
    public static final String RB_KEY = "TreeTable.";

    private static final String RB_KEY_editCellContents = "cellPopup.editCellContents.txt";

    private static final String RB_KEY_toggleRowSelection = "cellPopup.toggleRowSelection.txt";

    protected static final String menuChoiceEdit = RB.getStringResource(RB_KEY,
            RB_KEY_editCellContents);

    protected static final String menuChoiceSelect = RB.getStringResource(RB_KEY,
            RB_KEY_toggleRowSelection);

    protected JPopupMenu cellPopup;
    protected boolean cellPopupEnabled;
    /**
     * Cell under the pointer when the popup was last shown. The predefined items and
     * CellActionRelay act on this cell, not on the current selection.
     */
    protected int popupCellRow;
    protected int popupCellColumn;

    protected JMenuItem cellPopupEdit;
    protected JMenuItem cellPopupSelect;

    /**
     * Maps each added action's name, which is also its menu item's text, to the CellAction.
     * updateCellPopupEnabledItems uses this map to find each item's action.
     */
    protected Hashtable cellPopupActions;

    public void addPredefinedCellPopupItems() {
        // the predefined items are kept in fields, not in the cellPopupActions hashtable
        //
        // EDIT
        //
        removeCellPopupItem(menuChoiceEdit);
        // Removing by label first means repeated calls never leave two Edit items, and the new
        // item always lands at index 0.
        cellPopupEdit = new JMenuItem(menuChoiceEdit);

        cellPopupEdit.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent event) {
                final int row = popupCellRow;
                final int column = popupCellColumn;

                // editCellAt does nothing for a cell that is not editable, and the item is
                // disabled in that case anyway.
                editCellAt(row, column);
            }
        });

        cellPopup.insert(cellPopupEdit, 0);

        //
        // SELECT
        //
        removeCellPopupItem(menuChoiceSelect);
        cellPopupSelect = new JMenuItem(menuChoiceSelect);

        cellPopupSelect.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent event) {
                final int row = popupCellRow;

                // Toggles only the stored row and leaves the rest of the selection alone. For
                // example, with rows 1 and 4 selected and the popup on row 4, only row 1 stays
                // selected.
                if (isRowSelected(row)) {
                    removeRowSelectionInterval(row, row);
                } else {
                    addRowSelectionInterval(row, row);
                }
            }
        });

        cellPopup.insert(cellPopupSelect, 1);

    }

    /**
     * Runs on every popup show, for the clicked cell. Edit follows isCellEditable and Select
     * follows whether row selection is allowed. Each added action decides through isAvailable,
     * given the table, the cell and the cell's current value. Items with no entry in
     * cellPopupActions, such as the two predefined ones, are skipped by the loop.
     */
    private void updateCellPopupEnabledItems(final int row, final int column) {
        cellPopupEdit.setEnabled(isCellEditable(row, column));

        cellPopupSelect.setEnabled(getRowSelectionAllowed());

        for (int i = 0; i < cellPopup.getComponentCount(); ++i) {
            final JMenuItem menuItem = (JMenuItem) cellPopup.getComponent(i);
            final String command = menuItem.getText();
            final CellAction action = (CellAction) cellPopupActions.get(command);
            if (action != null) {
                menuItem.setEnabled(action.isAvailable(this, row, column,
                        getValueAt(row, column)));
            }
        }
    }

    // re-sorts after a change to a single cell
    public void tableChanged(final TableModelEvent event) {
        super.tableChanged(event);

        // Only a single-cell event qualifies: column -1 covers whole-row events such as inserts,
        // deletes and full refreshes, and differing first and last rows mean a range. _sort(false)
        // reorders without firing another data-changed event.
        if (event.getColumn() >= 0 && event.getFirstRow() >= 0
                && (event.getFirstRow() == event.getLastRow())) {
            _sort(false);
        }
    }

    /**
     * Header names indexed by model column. setModel refills them from the model, and
     * getColumnName fills them on first use when still null.
     */
    String[] columnNames;

    /**
     * A TreeTableModel is built only once both names and a root are known, so this and setRoot may
     * be called in either order. While either is null the call only stores its value.
     */
    public void setColumnNames(final String[] colNames) {
        columnNames = colNames;

        if ((rootNode != null) && (columnNames != null)) {
            setModel(new com.ralnoro.graphics.components.treetable.TreeTableModel(rootNode,
                    columnNames));
        }
    }

    TreeNode rootNode;

    public void setRoot(final TreeNode root) {
        rootNode = root;

        if ((rootNode != null) && (columnNames != null)) {
            setModel(new TreeTableModel(rootNode, columnNames));
        }
    }

    /**
     * The table's own reference to its model, read by many overrides here. It is null between init
     * and the next setModel.
     */
    TableModel model;

    /**
     * Detaches the expansion relay and the old tree model from jtree, copies the column names and
     * hands the model to JTable. For a TreeTableModel it then wires the shared jtree in, copies
     * the table's colours, border, font and row height onto it, reapplies the tree display state
     * and reattaches the relay. A non-tree model leaves jtree allocated but not listened to.
     */
    public void setModel(final TableModel model) {
        final TableModel oldModel = this.model;
        this.model = model;

        if (jtree != null && expansionEventToDataChangedEventRelay != null) {
            jtree.removeTreeExpansionListener(expansionEventToDataChangedEventRelay);
        }

        // The previous tree model gives up jtree, which is reused rather than recreated.
        if (oldModel != null && oldModel instanceof TreeTableModel) {
            ((TreeTableModel) oldModel).setTree(null);
        }

        // The model must not be null here, since its column count is read.
        columnNames = new String[model.getColumnCount()];
        for (int i = 0; i < columnNames.length; ++i) {
            columnNames[i] = model.getColumnName(i);
        }
        super.setModel(this.model);

        if (model instanceof TreeTableModel) {
            final TreeTableModel ttModel = (TreeTableModel) model;
            rootNode = (TreeNode) ttModel.getRoot();
            // jtree is created once and reused for every later tree model.
            if (jtree == null) {
                jtree = new TreeTableRowRE();
            }
            ttModel.setTree(jtree);
            jtree.setBackground(getBackground());
            jtree.setForeground(getForeground());
            jtree.setSelectionBackground(getSelectionBackground());
            jtree.setSelectionForeground(getSelectionForeground());
            jtree.setBorder(getBorder());
            jtree.setFont(getFont());
            jtree.setRowHeight(getRowHeight());

            // Flipping the flag first defeats the early return in setDisplayedAsTree, so the
            // current state is reapplied to the new columns. For example, true becomes false, then
            // setDisplayedAsTree(true) reinstalls jtree as the tree column's renderer and sets the
            // flag back to true.
            displayedAsTree = !displayedAsTree;
            setDisplayedAsTree(!displayedAsTree);

            if (expansionEventToDataChangedEventRelay != null) {
                // Removed above and added here, so setModel never registers the relay on jtree
                // twice.
                jtree.addTreeExpansionListener(expansionEventToDataChangedEventRelay);
            }
            // Turns on mouse event delivery so processMouseEvent runs even with no mouse listeners
            // registered.
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        }
    }

    /**
     * Renderer of the tree column and target of forwarded presses. It is null until a
     * TreeTableModel is set, which is why every delegate below checks it.
     */
    TreeTableRowRE jtree;

    TreeExpansionListener expansionEventToDataChangedEventRelay;

    /**
     * While a swallowed press is pending (one press, no release or click yet), its drags are
     * counted and dropped. Any other motion event ends the swallowing and is processed normally.
     */
    protected void processMouseMotionEvent(final MouseEvent event) {
        if (consumingEvents) {
            if (event.getID() == MouseEvent.MOUSE_DRAGGED && pressCount == 1 && releaseCount == 0
                    && clickCount == 0) {
                ++dragCount;
                return;
            } else {
                consumingEvents = false;
            }
        }

        super.processMouseMotionEvent(event);
    }

    /**
     * Works in three stages. It finishes swallowing the rest of a click whose press toggled a tree
     * node, shows the cell popup on a popup trigger, and forwards single presses in the tree
     * column to jtree, starting a new swallow if that press toggled a node.
     */
    protected void processMouseEvent(final MouseEvent event) {
        if (consumingEvents) {
            boolean resetBoolean = false;

            // The counters enforce press, optional drags, release, then click. A press counts only
            // from the all-zero state, a release only after the one press, and a click only after
            // press and release with no drags. A release after drags ends swallowing at once, so
            // no click is waited for. Enter and exit are dropped without changing state, and
            // anything out of order ends swallowing and falls through to normal handling.
            switch (event.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                if (!(pressCount == 0 && dragCount == 0 && releaseCount == 0 && clickCount == 0)) {
                    resetBoolean = true;
                    break;
                }
                ++pressCount;
                event.consume();
                return;
            case MouseEvent.MOUSE_RELEASED:
                if (!(pressCount == 1 && releaseCount == 0 && clickCount == 0)) {
                    resetBoolean = true;
                    break;
                }
                ++releaseCount;
                if (dragCount > 0) {
                    consumingEvents = false;
                }
                event.consume();
                return;
            case MouseEvent.MOUSE_CLICKED:
                if (!(pressCount == 1 && dragCount == 0 && releaseCount == 1 && clickCount == 0)) {
                    resetBoolean = true;
                    break;
                }
                ++clickCount;
                consumingEvents = false;
                event.consume();
                return;
            case MouseEvent.MOUSE_ENTERED:
            case MouseEvent.MOUSE_EXITED:
                event.consume();
                return;
            default:
                resetBoolean = true;
                break;
            }
            if (resetBoolean) {
                consumingEvents = false;
            }
        }

        // Checked for every event type that reaches this point, because the trigger can arrive on
        // either press or release depending on the platform. Events swallowed above never open the
        // popup.
        if (cellPopupEnabled && event.isPopupTrigger()) {
            showCellPopup(event.getPoint());
        }

        // Reset so the count read after dispatching to jtree reflects only expansions caused by
        // this press.
        expansionEvents = 0;

        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            // Presses with a click count of 2 or more are not forwarded, so only the first press
            // of a multi-click can toggle a node.
            if ((event.getClickCount() < 2) && displayedAsTree && jtree != null) {
                // convert mouse event to the tree's coordinates

                // Don't expand a row when ctrl-click is used to toggle row selection
                if (!event.isControlDown())
                {
                    final int treeColumn = findTreeColumn();
                    int xMin;
                    int xMax;
                    xMin = 0;
                    xMax = 0;

                    // xMin becomes the summed width of the columns left of the tree column. For
                    // example, widths 100 and 80 before a tree column of width 150 give xMin 180
                    // and xMax 330, and a press at x 200 reaches jtree at x 20. With no tree
                    // column the loop does not run and xMax stays 0, so nothing is forwarded.
                    for (int col = 0; col < treeColumn; ++col) {
                        xMin += columnModel.getColumn(col).getWidth(); /*
                                                                 * Summing takes care of varying
                                                                 * column widths and spaces
                                                                 * between columns
                                                                 */
                    }

                    if (treeColumn >= 0) {
                        xMax = xMin + columnModel.getColumn(treeColumn).getWidth();
                    }

                    if ((treeColumn >= 0) && (event.getX() >= xMin) && (event.getX() <= xMax)) {

                        final MouseEvent newEvent = new MouseEvent(jtree, event.getID(),
                                event.getWhen(), event.getModifiers(), event.getX() - xMin,
                                event.getY(), event.getClickCount(), event.isPopupTrigger(),
                                event.getButton());

                        // Selection listeners are detached first, so nothing is reported while the
                        // tree handles the press. If the press toggled a node, the saved selection
                        // is put back and the remaining click events are swallowed. Otherwise the
                        // listeners are simply reattached.
                        saveSelectionState();
                        jtree.dispatchEvent(newEvent);

                        if (expansionEvents > 0) {
                            restoreSelectionState();

                            // The press itself counts as the first event of the swallowed gesture.
                            consumingEvents = true;
                            pressCount = 1;
                            clickCount = 0;
                            releaseCount = 0;
                            dragCount = 0;
                            event.consume();
                            return;
                        } else {
                            // No node toggled, so the selection stays as it was and the press
                            // continues to JTable below.
                            reconnectSelectionListeners();
                        }

                    }
                }
            }
        }

        super.processMouseEvent(event);
    }

    /**
     * Called by the expansion relay. Only a TreeTableModel gets the event; other models get
     * nothing.
     */
    private void fireTableDataChanged() {
        if (model instanceof TreeTableModel) {
            ((TreeTableModel) model).fireTableDataChanged();
        }
    }

    /**
     * With row selection disallowed, only calls with both toggle and extend reach JTable. A plain
     * click, with both false, then leaves the selection unchanged.
     */
    public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle,
            final boolean extend) {

        if (getRowSelectionAllowed() || (toggle && extend)) {
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
        }
    }

    /**
     * View position of the tree column, or -1 when that column is not displayed. Moving columns
     * changes the result.
     */
    public int findTreeColumn() {
        return getColumnPosition(0); // 0 is the model's index for the tree column
    }

    /** Returns the column's model index. */
    public int getColumnIndex(final Object id) {
        // columnModel.getColumnIndex turns the identifier into a view position, throwing if none
        // matches, and that position is then mapped to a model index.
        return getColumnIndex(columnModel.getColumnIndex(id));
    }

    /**
     * Returns the model index of column i; returns i if there is no column reordering
     */
    public int getColumnIndex(final int columnIndexAtPosition) {
        final TableColumn column = columnModel.getColumn(columnIndexAtPosition);

        return column.getModelIndex();
    }

    /** Returns the TableColumn position of a model index. -1 if not found */
    public int getColumnPosition(final int columnIndex) {
        // Some TreeTables might not display ALL the model's columns

        // This is the range of just the displayed columns
        for (int i = 0; i < columnModel.getColumnCount(); ++i) {
            // Linear scan over the displayed positions. For example, with model columns shown in
            // the order 2, 0, 1, model index 0 is found at position 1.
            if (getColumnIndex(i) == columnIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * columnIndex is used as a position in the column model. The renderer and editor get the same
     * format object, which getColumnFormat depends on.
     */
    public void setColumnFormat(final int columnIndex,
            final com.ralnoro.text.SASFormat cellFormatAndAlignment) {
        final TableColumn column = getColumnModel().getColumn(columnIndex);

        column.setCellRenderer(new SasCellRenderer(cellFormatAndAlignment));
        column.setCellEditor(new SasCellEditor(cellFormatAndAlignment));
    }

    // Returns null if the rendering and editing formats for the column are not the same
    public com.ralnoro.text.SASFormat getColumnFormat(final int columnIndex) {
        com.ralnoro.text.SASFormat rendererFormat = null;
        com.ralnoro.text.SASFormat editorFormat = null;

        final TableColumn column = getColumnModel().getColumn(columnIndex);

        final TableCellRenderer renderer = column.getCellRenderer();
        if (renderer instanceof SasCellRenderer) {
            rendererFormat = ((SasCellRenderer) renderer).getFormat();
        }

        final TableCellEditor editor = column.getCellEditor();
        if (editor instanceof SasCellEditor) {
            editorFormat = ((SasCellEditor) editor).getFormat();
        }

        // Formats are compared by reference, so two equal but separate format objects give null. A
        // column with neither a SasCellRenderer nor a SasCellEditor also gives null.
        return (editorFormat == rendererFormat ? editorFormat : null);
    }

    public void expandToDepth(final int depth, final boolean when) {
        if (model instanceof TreeTableModel) {
            ((TreeTableModel) model).expandToDepth(depth, when);
        }
    }

    /**
     * Switches the tree column between jtree rendering and a null column renderer, which makes
     * JTable use the default renderer for the column's class. It tells a tree model the same and
     * keeps the selection across the change. Nothing happens when the state already matches or no
     * tree column is shown.
     */
    public void setDisplayedAsTree(final boolean TreeState) {
        if (displayedAsTree == TreeState) {
            return;
        }

        final int treeColumn = findTreeColumn();

        if (treeColumn == -1) {
            return;
        }

        // Saved by row object so the same rows can be matched again after the model's display mode
        // changes.
        saveSelectionState();

        final TableColumn column = getColumnModel().getColumn(treeColumn);

        if (TreeState) {
            column.setCellRenderer(jtree);
        } else {
            column.setCellRenderer(null);
        }

        if (model instanceof TreeTableModel) {
            ((TreeTableModel) model).setDisplayedAsTree(TreeState);
        }

        displayedAsTree = TreeState;
        restoreSelectionState();
        repaint();
    }

    public boolean isDisplayedAsTree() {
        return displayedAsTree;
    }

    public void clearZones() {
        zones.clear();
    }

    public void addTreeZone(final int columnIndex) {
        zones.add(new ZoneByTree(columnIndex));
    }

    public void addDataZone(final int columnIndex) {
        zones.add(new ZoneByData(columnIndex));
    }

    public void addDataZone(final Object id)
    {
        addDataZone(getColumnIndex(id));
    }

    public boolean getZonesEnabled() {
        return zones.getEnabled();
    }

    /**
     * Repaints because paint draws the zones on every pass.
     */
    public void setZonesEnabled(final boolean state) {
        zones.setEnabled(state);
        repaint();
    }

    public Zones getZones() {
        return zones;
    }

    /**
     * Replaces the overlay without repainting.
     */
    public void setZones(final Zones zones) {
        this.zones = zones;
    }

    /**
     * Zones are drawn after JTable has painted the cells, so they sit on top. A Graphics that is
     * not a Graphics2D gets no zones.
     */
    public void paint(final Graphics g) {
        super.paint(g);

        if (g instanceof Graphics2D) {
            zones.paint((Graphics2D) (g), this);
        }
    }

    /**
     * The comparator reports sort changes with this table as the event source. The header listener
     * is created here but only attached by listenToHeader.
     */
    private void sortInit() {
        sortCriteria = new ConcatenatedFieldComparator();
        sortCriteria.setEventSource(this);
        sortHeaderListener = new HeaderSortListener(this);
    }

    public void clearSortFields() {
        sortCriteria.clearFields();
    }

    /**
     * Each overload adds a field by model column index; the Object overloads below first turn a
     * column identifier into its model index. None of them calls sort, so call sort afterwards.
     */
    public void addSortField(final int columnIndex) {
        sortCriteria.addField(columnIndex);
    }

    public void addSortField(final int columnIndex, final boolean ascendingFlag) {
        sortCriteria.addField(columnIndex, ascendingFlag);
    }

    public void addSortField(final int columnIndex, final boolean ascendingFlag,
            final Comparator comparator) {
        sortCriteria.addField(columnIndex, ascendingFlag, comparator);
    }

    public void addSortField(final int columnIndex, final boolean ascendingFlag,
            final com.ralnoro.text.SASFormat cellFormatAndAlignment) {
        sortCriteria.addField(columnIndex, ascendingFlag, cellFormatAndAlignment);
    }

    public void addSortField(final Object id) {
        addSortField(getColumnIndex(id));
    }

    public void addSortField(final Object id, final boolean ascendingFlag) {
        addSortField(getColumnIndex(id), ascendingFlag);
    }

    public void addSortField(final Object id, final boolean ascendingFlag,
            final Comparator comparator) {
        addSortField(getColumnIndex(id), ascendingFlag, comparator);
    }

    public void addSortField(final Object id, final boolean ascendingFlag,
            final com.ralnoro.text.SASFormat cellFormatAndAlignment) {
        addSortField(getColumnIndex(id), ascendingFlag, cellFormatAndAlignment);
    }

    public int getSortLength() {
        return sortCriteria.getLength();
    }

    public int getSortField(final int index) {
        return sortCriteria.getSortField(index);
    }

    public boolean getSortAscending(final int index) {
        return sortCriteria.getAscending(index);
    }

    public Comparator getSortComparator(final int index) {
        return sortCriteria.getComparator(index);
    }

    public com.ralnoro.text.SASFormat getSortFormatter(final int index) {
        return sortCriteria.getFormatter(index);
    }

    public void addSortListener(final ActionListener actionListener) {
        sortCriteria.addActionListener(actionListener);
    }

    public void removeSortListener(final ActionListener actionListener) {
        sortCriteria.removeActionListener(actionListener);
    }

    public void enableSortEvents() {
        sortCriteria.setActionEventsEnabled(true);
    }

    public void disableSortEvents() {
        sortCriteria.setActionEventsEnabled(false);
    }

    /**
     * Moves the sort listener from the previously watched header to the current one, so only one
     * header triggers sorting. Before any header was watched there is nothing to detach.
     */
    protected void listenToHeader() {
        if (sortHeader != null) {
            sortHeader.removeMouseListener(sortHeaderListener);
        }
        sortHeader = getTableHeader();
        sortHeader.addMouseListener(sortHeaderListener);
    }

    /**
     * Maps the clicked header point to a model column and puts it first in the sort order. For
     * example, with fields [2 ascending], clicking column 2 prepends 2 descending, while clicking
     * column 3 prepends 3 ascending. Clicks outside any column are ignored.
     */
    protected void sortOnClickedColumn(final MouseEvent event) {
        int viewColumn;
        int column;

        viewColumn = getTableHeader().columnAtPoint(event.getPoint());
        if (viewColumn == -1) {
            return;
        }

        column = getColumnIndex(viewColumn);
        boolean ascending = true;

        // clicking the current primary sort column again reverses its direction
        if (sortCriteria.getLength() > 0 && sortCriteria.getSortField(0) == column) {
            ascending = !sortCriteria.getAscending(0);
        }

        sortCriteria.prependField(column, ascending);

        sort();
    }

    /**
     * Fires a data-changed event for plain models, unlike the re-sort after a single cell edit.
     */
    public void sort() {
        _sort(true);
    }

    /**
     * Tree models sort themselves with the criteria. Plain models are sorted here by taking each
     * row as an array of values, sorting the arrays and writing them back row by row. The
     * selection is saved before and restored after, and virtual only decides whether a
     * data-changed event follows for an AbstractTableModel.
     */
    public void _sort(final boolean virtual) {
        saveSelectionState();

        if (model instanceof TreeTableModel) {
            final TreeTableModel ttmodel = (TreeTableModel) model;
            ttmodel.sort(sortCriteria);
        } else {
            final int rows = getRowCount();

            final ArrayList tmp = new ArrayList(rows);

            for (int i = 0; i < rows; ++i) {
                tmp.add(getRow(i));
            }

            // A comparator that cannot handle the row arrays surfaces as an Error.
            try {
                Collections.sort(tmp, sortCriteria);
            } catch (final UnsupportedOperationException e) {
                throw new Error("coding error! " + e);
            } catch (final ClassCastException e) {
                throw new Error("coding error! " + e);
            }

            // The table is itself a listener of its model. Without detaching, each setValueAt that
            // fires a single-cell event would reach tableChanged and start another sort in the
            // middle of this one.
            disconnectDataModelListeners();

            for (int i = 0; i < rows; ++i) {
                setRow(i, tmp.get(i));
            }

            reconnectDataModelListeners();

            if (virtual && model instanceof AbstractTableModel) {
                ((AbstractTableModel) model).fireTableDataChanged();
            }
        }

        restoreSelectionState();
    }

    /**
     * Filled by saveSelectionState with the selected view rows and, at the same indexes, their row
     * objects. restoreSelectionState reorders both arrays as it consumes matches.
     */
    int[] selectedRowNumbers;
    Object[] selectedRows;
    /**
     * Non-null while a DefaultListSelectionModel's listeners are detached. It also makes a second
     * disconnect do nothing.
     */
    ListSelectionListener[] selectionListeners;
    /**
     * Data model listeners held while _sort rewrites rows, and null once they are reattached.
     */
    EventListener[] tableModelListeners;

    /**
     * Stores row objects (tree nodes or value arrays) so the same rows can be found after they
     * move. The listeners stay detached until reconnectSelectionListeners runs, which
     * restoreSelectionState does at its end.
     */
    protected void saveSelectionState() {
        selectedRowNumbers = getSelectedRows();
        final int len = selectedRowNumbers.length;
        selectedRows = new Object[len];

        for (int i = 0; i < len; ++i) {
            selectedRows[i] = getRow(selectedRowNumbers[i]);
        }

        disconnectSelectionListeners();
    }

    /**
     * Clears the selection, then walks the current rows and reselects each one that matches a
     * saved row. A matched entry is removed by swapping in the last outstanding one. Rows whose
     * position changed, and saved rows that vanished, widen a min..max range. If any exist, that
     * range is touched so the reattached listeners hear of the change.
     */
    protected void restoreSelectionState() {
        clearSelection();

        final ListSelectionModel sm = getSelectionModel();
        // For a DefaultListSelectionModel, adjusting is switched off here because its listeners
        // are detached. Other models are kept adjusting so their listeners wait.
        sm.setValueIsAdjusting(!(sm instanceof DefaultListSelectionModel));

        int outstandingCount = selectedRows.length;

        // there is no promise the selections will exist anymore

        if (outstandingCount > 0) {
            int maxSelectedRow = -1;
            int minSelectedRow = -1;
            int selectedRowCount = 0;

            final int rowCount = getRowCount();

            // For example, rows 2 and 5 are selected, and after sorting row 2's object sits at row
            // 0 while row 5's stays at row 5. Row 0 matches saved row 2, giving min 0 and max 2,
            // and row 5 matches unchanged and adds nothing, so the range is 0..2. The loop stops
            // early once every saved row is matched.
            for (int row = 0; row < rowCount && outstandingCount > 0; ++row) {
                final Object tablerow = getRow(row);

                // find tablerow among outstanding selections
                int i = 0;
                while (i < outstandingCount && !rowsEqual(tablerow, selectedRows[i])) {
                    ++i;
                }

                if (i < outstandingCount) {
                    final int selrow = selectedRowNumbers[i];

                    if (row != selrow) {
                        if (selectedRowCount == 0) {
                            maxSelectedRow = row;
                            minSelectedRow = row;
                        }

                        ++selectedRowCount;

                        if (row < minSelectedRow) {
                            minSelectedRow = row;
                        }

                        if (row > maxSelectedRow) {
                            maxSelectedRow = row;
                        }

                        if (selrow < minSelectedRow) {
                            minSelectedRow = selrow;
                        }

                        if (selrow > maxSelectedRow) {
                            maxSelectedRow = selrow;
                        }
                    }

                    addRowSelectionInterval(row, row);
                    // remove tablerow[selectedRowNumbers[i]] from selectedRows
                    selectedRows[i] = selectedRows[outstandingCount - 1];
                    selectedRowNumbers[i] = selectedRowNumbers[outstandingCount - 1];
                    --outstandingCount;
                }
            }

            // selections that no longer exist still count as changed rows
            for (int i = 0; i < outstandingCount; ++i) {
                final int selrow = selectedRowNumbers[i];

                if (selectedRowCount == 0) {
                    maxSelectedRow = selrow;
                    minSelectedRow = selrow;
                }

                ++selectedRowCount;

                if (selrow < minSelectedRow) {
                    minSelectedRow = selrow;
                }

                if (selrow > maxSelectedRow) {
                    maxSelectedRow = selrow;
                }
            }

            if (selectedRowCount > 0) {
                // Min is touched once before adjusting starts, then min and max during it. This
                // leaves each row's selection as it was but marks the rows changed. The listeners
                // are reattached before adjusting is switched off, so that final step reports a
                // change over the range to them.
                if (sm instanceof DefaultListSelectionModel) {
                    disconnectSelectionListeners();
                    touchSelection(sm, minSelectedRow);
                    sm.setValueIsAdjusting(true);
                    touchSelection(sm, minSelectedRow);
                    touchSelection(sm, maxSelectedRow);
                    reconnectSelectionListeners();
                }
                sm.setValueIsAdjusting(false);
            }
        }

        reconnectSelectionListeners();
    }

    /**
     * Flips a row's selection and flips it back. The row ends as it was, but the model registers a
     * change at that index. For example, a selected row is removed and then re-added.
     */
    private void touchSelection(final ListSelectionModel sm, final int row) {
        if (sm.isSelectedIndex(row)) {
            sm.removeSelectionInterval(row, row);
            sm.addSelectionInterval(row, row);
        } else {
            sm.addSelectionInterval(row, row);
            sm.removeSelectionInterval(row, row);
        }

    }

    /**
     * A DefaultListSelectionModel's listeners are removed and kept. The ListSelectionModel
     * interface offers no way to list listeners, so other models are put into adjusting mode
     * instead. If listeners are already held, nothing happens, so nested calls keep the first
     * saved set.
     */
    protected void disconnectSelectionListeners() {
        final ListSelectionModel sm = getSelectionModel();

        if (selectionListeners == null) {
            if (sm instanceof DefaultListSelectionModel) {
                final DefaultListSelectionModel dlsm = (DefaultListSelectionModel) sm;
                selectionListeners = dlsm.getListSelectionListeners();

                for (int i = 0; i < selectionListeners.length; ++i) {
                    dlsm.removeListSelectionListener(selectionListeners[i]);
                }
                return;
            }

            sm.setValueIsAdjusting(true);
        }
    }

    /**
     * Re-adds the held listeners to the current selection model and clears the holder. With
     * nothing held it only leaves the holder null.
     */
    protected void reconnectSelectionListeners() {
        if (selectionListeners != null) {
            final ListSelectionModel sm = getSelectionModel();

            for (int i = 0; i < selectionListeners.length; ++i) {
                sm.addListSelectionListener(selectionListeners[i]);
                selectionListeners[i] = null;
            }
        }

        selectionListeners = null;
    }

    /**
     * Only an AbstractTableModel exposes its listeners, so other models keep theirs during the row
     * rewrite. If listeners are already held, nothing happens.
     */
    protected void disconnectDataModelListeners() {
        final TableModel tableModel = getModel();

        if (tableModelListeners == null && tableModel instanceof AbstractTableModel) {
            final AbstractTableModel atm = (AbstractTableModel) tableModel;
            tableModelListeners = atm.getListeners(TableModelListener.class);

            for (int i = 0; i < tableModelListeners.length; ++i) {
                atm.removeTableModelListener((TableModelListener) tableModelListeners[i]);
            }
        }
    }

    protected void reconnectDataModelListeners() {
        final TableModel tableModel = getModel();

        if (tableModelListeners != null && tableModel instanceof AbstractTableModel) {
            for (int i = 0; i < tableModelListeners.length; ++i) {
                tableModel.addTableModelListener((TableModelListener) tableModelListeners[i]);
                tableModelListeners[i] = null;
            }
        }

        tableModelListeners = null;
    }

    // a tree row is its node; a plain table row is an array of its cell values
    protected Object getRow(final int row) {
        if (model instanceof TreeTableModel) {
            return ((TreeTableModel) model).getRowAt(row);
        }

        // Takes every model column, not just the displayed ones, so hidden columns keep their
        // values when setRow writes the array back.
        final int columnCount = model.getColumnCount();
        final Object[] values = new Object[columnCount];

        for (int i = 0; i < columnCount; ++i) {
            values[i] = model.getValueAt(row, i);
        }

        return values;
    }

    /**
     * Writes an array from getRow back into a plain model. Tree models are left untouched, since
     * _sort hands sorting to them.
     */
    protected void setRow(final int row, final Object rowData) {
        if (!(model instanceof TreeTableModel)) {
            final int columnCount = model.getColumnCount();
            final Object[] values = (Object[]) rowData;

            for (int i = 0; i < columnCount; ++i) {
                model.setValueAt(values[i], row, i);
            }
        }
    }

    /**
     * Tree rows match by node identity. Plain rows match only when every cell holds the very same
     * object, so two distinct but equal values do not match.
     */
    protected boolean rowsEqual(final Object row1, final Object row2) {
        if (model instanceof TreeTableModel) {
            return row1 == row2;
        }

        final int columnCount = model.getColumnCount();
        final Object[] values1 = (Object[]) row1;
        final Object[] values2 = (Object[]) row2;

        for (int i = 0; i < columnCount; ++i) {
            if (values1[i] != values2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every header installed, including the one from headerWorkaround, gets the sort listener
     * moved onto it.
     */
    public void setTableHeader(final JTableHeader tableHeader) {
        super.setTableHeader(tableHeader);

        listenToHeader();
    }

    // works from view column

    public String getColumnName(final int column) {
        // The view column is turned into a model index before the lookup. Names are filled from
        // the model on first use if none were set, and with no model or no columns the result is
        // an empty string.
        if (columnNames == null && model != null && model.getColumnCount() > 0) {
            columnNames = new String[model.getColumnCount()];

            for (int i = 0; i < columnNames.length; ++i) {
                columnNames[i] = model.getColumnName(i);
            }
        }

        if (columnNames == null) {
            return "";
        } else {
            return columnNames[convertColumnIndexToModel(column)];
        }
    }

    public int getEditingRow() {
        // When nothing is being edited the column is -1, which is not model column 0, so the usual
        // editing row of -1 comes back.
        final int modelColumn = convertColumnIndexToModel(editingColumn);

        // The first column holds the hierarchical data; no editing row is reported for it

        return modelColumn == 0 ? -1 : editingRow;
    }

    Color[] bgcolors, fgcolors;

    public void setBackgroundArray(final Color[] colors) {
        bgcolors = colors;
    }

    public Color[] getBackgroundArray() {
        return bgcolors;
    }

    public void setForegroundArray(final Color[] colors) {
        fgcolors = colors;
    }

    public Color[] getForegroundArray() {
        return fgcolors;
    }

    /**
     * Mirrored onto jtree so the tree column matches the other cells. Any colour with alpha below
     * 255 makes the table non-opaque, so what lies behind shows through; for example, alpha 128
     * gives a non-opaque table.
     */
    public void setBackground(final Color color) {
        if (jtree != null) {
            jtree.setBackground(color);
        }
        super.setBackground(color);
        final int alpha = color.getAlpha();
        setOpaque(alpha == 255);
    }

    /**
     * This and the setters below mirror the value onto jtree when it exists. setModel copies these
     * values again when a tree model arrives, so the order of calls does not matter.
     */
    public void setForeground(final Color color) {
        if (jtree != null) {
            jtree.setForeground(color);
        }

        super.setForeground(color);
    }

    public void setSelectionBackground(final Color color) {
        if (jtree != null) {
            jtree.setSelectionBackground(color);
        }

        super.setSelectionBackground(color);
    }

    public void setSelectionForeground(final Color color) {
        if (jtree != null) {
            jtree.setSelectionForeground(color);
        }

        super.setSelectionForeground(color);
    }

    /**
     * Clears the tree's own selection too, so both start from nothing when restoreSelectionState
     * rebuilds the selection.
     */
    public void clearSelection() {
        if (jtree != null) {
            jtree.clearSelection();
        }

        super.clearSelection();
    }

    public void setBorder(final javax.swing.border.Border border) {
        if (jtree != null) {
            jtree.setBorder(border);
        }
        super.setBorder(border);
    }

    public void setFont(final java.awt.Font font) {
        if (jtree != null) {
            jtree.setFont(font);
        }
        super.setFont(font);
    }

    public void setRowHeight(final int rowHeight) {
        if (jtree != null) {
            jtree.setRowHeight(rowHeight);
        }
        super.setRowHeight(rowHeight);
    }

    /**
     * Counts the held model's rows, and gives 0 while model is null, as it is right after init.
     */
    public int getRowCount() {
        return (model != null ? model.getRowCount() : 0);
    }

    /**
     * wholeTableEditable applies only while wholeTableEditableIsValid is set; unsetEditable hands
     * the decision back to the model.
     */
    boolean wholeTableEditable;
    boolean wholeTableEditableIsValid;

    public void setEditable(final boolean state) {
        wholeTableEditable = state;
        wholeTableEditableIsValid = true;
    }

    public void unsetEditable() {
        wholeTableEditableIsValid = false;
    }

    public boolean isCellEditable(final int row, final int column) {
        // The table-wide setting or the model decides first, by model column, and the cell's
        // editor must also accept a null event. For example, setEditable(true) with an editor that
        // refuses null events still gives false.
        final boolean result = (wholeTableEditableIsValid ? wholeTableEditable : model
                .isCellEditable(row, convertColumnIndexToModel(column)))
                && getCellEditor(row, column).isCellEditable(null);
        return result;
    }

    public boolean isEditable() {
        // With no table-wide setting, falls back to the tree's editable flag, or false when there
        // is no tree.
        final boolean isTheeEditable = ((wholeTableEditableIsValid) ? wholeTableEditable
                : (jtree == null ? false : jtree.isEditable()));
        return isTheeEditable;
    }

    /**
     * Changing root visibility in the model can move rows, so the selection is saved by row object
     * and restored around it. Non-tree models ignore the call.
     */
    public void setRootVisible(final boolean rootVisible) {
        if (model instanceof TreeTableModel) {
            saveSelectionState();
            ((TreeTableModel) model).setRootVisible(rootVisible);
            restoreSelectionState();
        }
    }

    /**
     * Each dimension can be fixed on its own; an unset dimension comes from JTable.
     */
    int preferredScrollableViewportWidth;
    int preferredScrollableViewportHeight;
    boolean preferredScrollableViewportWidthIsValid;
    boolean preferredScrollableViewportHeightIsValid;

    public void setPreferredScrollableViewportWidth(final int preferredScrollableViewportWidth) {
        this.preferredScrollableViewportWidth = preferredScrollableViewportWidth;
        preferredScrollableViewportWidthIsValid = true;
    }

    public void unsetPreferredScrollableViewportWidth() {
        preferredScrollableViewportWidthIsValid = false;
    }

    public void setPreferredScrollableViewportHeight(final int preferredScrollableViewportHeight) {
        this.preferredScrollableViewportHeight = preferredScrollableViewportHeight;
        preferredScrollableViewportHeightIsValid = true;
    }

    public void unsetPreferredScrollableViewportHeight() {
        preferredScrollableViewportHeightIsValid = false;
    }

    public Dimension getPreferredScrollableViewportSize() {
        final boolean ifWidthValid = preferredScrollableViewportWidthIsValid;
        final boolean ifHeightValid = preferredScrollableViewportHeightIsValid;

        if (ifWidthValid && ifHeightValid) {
            return new Dimension(preferredScrollableViewportWidth,
                    preferredScrollableViewportHeight);
        }

        // For example, with only the width fixed at 400 and JTable preferring 450 by 400, the
        // result is 400 by 400.
        final Dimension dimension = super.getPreferredScrollableViewportSize();

        if (ifWidthValid || ifHeightValid) {
            return new Dimension((ifWidthValid ? preferredScrollableViewportWidth
                    : dimension.width), (ifHeightValid ? preferredScrollableViewportHeight
                    : dimension.height));
        }

        return dimension;
    }

    /**
     * Turns a menu item's ActionEvent into a CellActionEvent carrying the cell stored when the
     * popup was last shown.
     */
    private class CellActionRelay implements ActionListener {

        CellAction action;

        public CellActionRelay(final CellAction newAction) {
            action = newAction;
        }

        public void actionPerformed(final ActionEvent event) {
            action.perform(new com.ralnoro.graphics.components.treetable.CellActionEvent(TreeTable.this,
                    event.getID(), event.getActionCommand(), popupCellRow, popupCellColumn));
        }
    }

    // delegation to the tree that renders the tree column

    public void addSelectionInterval(final int anchor, final int lead) {
        // These delegates do nothing, or return null, false or 0, while jtree is null, that is,
        // before a TreeTableModel is set.
        if (jtree != null) {
            jtree.addSelectionInterval(anchor, lead);
        }
    }

    public void addSelectionPath(final TreePath path) {
        if (jtree != null) {
            jtree.addSelectionPath(path);
        }
    }

    public void addSelectionPaths(final TreePath[] paths) {
        if (jtree != null) {
            jtree.addSelectionPaths(paths);
        }
    }

    public void addSelectionRow(final int row) {
        if (jtree != null) {
            jtree.addSelectionRow(row);
        }
    }

    public void addSelectionRows(final int[] rows) {
        if (jtree != null) {
            jtree.addSelectionRows(rows);
        }
    }

    public void addTreeExpansionListener(final TreeExpansionListener tel) {
        if (jtree != null) {
            jtree.addTreeExpansionListener(tel);
        }
    }

    public void addTreeSelectionListener(final TreeSelectionListener tsl) {
        if (jtree != null) {
            jtree.addTreeSelectionListener(tsl);
        }
    }

    public void addTreeWillExpandListener(final TreeWillExpandListener tel) {
        if (jtree != null) {
            jtree.addTreeWillExpandListener(tel);
        }
    }

    /**
     * Cancels editing in the tree only; an edit in a table cell is not affected.
     */
    public void cancelEditing() {
        if (jtree != null) {
            jtree.cancelEditing();
        }
    }

    public void collapsePath(final TreePath path) {
        if (jtree != null) {
            jtree.collapsePath(path);
        }
    }

    public void collapseRow(final int row) {
        if (jtree != null) {
            jtree.collapseRow(row);
        }
    }

    public String convertValueToText(final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        return (jtree == null ? null : jtree.convertValueToText(value, selected,
                expanded, leaf, row, hasFocus));
    }

    public void expandPath(final TreePath path) {
        if (jtree != null) {
            jtree.expandPath(path);
        }
    }

    public void expandRow(final int row) {
        if (jtree != null) {
            jtree.expandRow(row);
        }
    }

    public void fireTreeCollapsed(final TreePath path) {
        if (jtree != null) {
            jtree.fireTreeCollapsed(path);
        }
    }

    public void fireTreeExpanded(final TreePath path) {
        if (jtree != null) {
            jtree.fireTreeExpanded(path);
        }
    }

    public void fireTreeWillCollapse(final TreePath path) throws ExpandVetoException {
        if (jtree != null) {
            jtree.fireTreeWillCollapse(path);
        }
    }

    public void fireTreeWillExpand(final TreePath path) throws ExpandVetoException {
        if (jtree != null) {
            jtree.fireTreeWillExpand(path);
        }
    }

    public AccessibleContext getTreeAccessibleContext() {
        return (jtree == null ? null : jtree.getAccessibleContext());
    }

    public TreePath getAnchorSelectionPath() {
        return (jtree == null ? null : jtree.getAnchorSelectionPath());
    }

    public TreeCellEditor getTreeCellEditor() {
        return (jtree == null ? null : jtree.getCellEditor());
    }

    public TreeCellRenderer getTreeCellRenderer() {
        return (jtree == null ? null : jtree.getCellRenderer());
    }

    public TreePath getClosestPathForLocation(final int x, final int y) {
        return (jtree == null ? null : jtree.getClosestPathForLocation(x, y));
    }

    public int getClosestRowForLocation(final int x, final int y) {
        // With no tree these row lookups return 0, the same value as the first row, so callers
        // need to know a tree exists.
        return (jtree == null ? 0 : jtree.getClosestRowForLocation(x, y));
    }

    public boolean getTreeDragEnabled() {
        return (jtree == null ? false : jtree.getDragEnabled());
    }

    public TreePath getEditingPath() {
        return (jtree == null ? null : jtree.getEditingPath());
    }

    public Enumeration getExpandedDescendants(final TreePath parent) {
        return (jtree == null ? null : jtree.getExpandedDescendants(parent));
    }

    public boolean getExpandsSelectedPaths() {
        return (jtree == null ? false : jtree.getExpandsSelectedPaths());
    }

    public boolean getInvokesStopCellEditing() {
        return (jtree == null ? false : jtree.getInvokesStopCellEditing());
    }

    public Object getLastSelectedPathComponent() {
        return (jtree == null ? null : jtree.getLastSelectedPathComponent());
    }

    public TreePath getLeadSelectionPath() {
        return (jtree == null ? null : jtree.getLeadSelectionPath());
    }

    public int getLeadSelectionRow() {
        return (jtree == null ? 0 : jtree.getLeadSelectionRow());
    }

    public int getMaxSelectionRow() {
        return (jtree == null ? 0 : jtree.getMaxSelectionRow());
    }

    public int getMinSelectionRow() {
        return (jtree == null ? 0 : jtree.getMinSelectionRow());
    }

    public TreeModel getTreeModel() {
        return (jtree == null ? null : jtree.getModel());
    }

    public TreePath getNextMatch(final String prefix, final int startingRow,
            final javax.swing.text.Position.Bias bias) {
        return (jtree == null ? null : jtree.getNextMatch(prefix, startingRow, bias));
    }

    public Rectangle getPathBounds(final TreePath path) {
        return (jtree == null ? null : jtree.getPathBounds(path));
    }

    public TreePath getPathForLocation(final int x, final int y) {
        return (jtree == null ? null : jtree.getPathForLocation(x, y));
    }

    public TreePath getPathForRow(final int row) {
        return (jtree == null ? null : jtree.getPathForRow(row));
    }

    public Dimension getTreePreferredScrollableViewportSize() {
        return (jtree == null ? null : jtree.getPreferredScrollableViewportSize());
    }

    public Rectangle getRowBounds(final int row) {
        return (jtree == null ? null : jtree.getRowBounds(row));
    }

    public int getTreeRowCount() {
        return (jtree == null ? 0 : jtree.getRowCount());
    }

    public int getRowForLocation(final int x, final int y) {
        return (jtree == null ? 0 : jtree.getRowForLocation(x, y));
    }

    public int getRowForPath(final TreePath path) {
        return (jtree == null ? 0 : jtree.getRowForPath(path));
    }

    public int getTreeRowHeight() {
        return (jtree == null ? 0 : jtree.getRowHeight());
    }

    public int getTreeScrollableBlockIncrement(final Rectangle visibleRect, final int orientation,
            final int direction) {
        return (jtree == null ? 0 : jtree.getScrollableBlockIncrement(visibleRect,
                orientation, direction));
    }

    public boolean getTreeScrollableTracksViewportHeight() {
        return (jtree == null ? false : jtree.getScrollableTracksViewportHeight());
    }

    public boolean getTreeScrollableTracksViewportWidth() {
        return (jtree == null ? false : jtree.getScrollableTracksViewportWidth());
    }

    public int getTreeScrollableUnitIncrement(final Rectangle visibleRect, final int orientation,
            final int direction) {
        return (jtree == null ? 0 : jtree.getScrollableUnitIncrement(visibleRect,
                orientation, direction));
    }

    public boolean getScrollsOnExpand() {
        return (jtree == null ? false : jtree.getScrollsOnExpand());
    }

    public int getSelectionCount() {
        return (jtree == null ? 0 : jtree.getSelectionCount());
    }

    public TreeSelectionModel getTreeSelectionModel() {
        return (jtree == null ? null : jtree.getSelectionModel());
    }

    public TreePath getSelectionPath() {
        return (jtree == null ? null : jtree.getSelectionPath());
    }

    public TreePath[] getSelectionPaths() {
        return (jtree == null ? null : jtree.getSelectionPaths());
    }

    public int[] getSelectionRows() {
        return (jtree == null ? null : jtree.getSelectionRows());
    }

    public boolean getShowsRootHandles() {
        return (jtree == null ? false : jtree.getShowsRootHandles());
    }

    public int getToggleClickCount() {
        return (jtree == null ? 0 : jtree.getToggleClickCount());
    }

    /**
     * The event argument is not passed on; the tree's general tooltip text is returned.
     */
    public String getTreeToolTipText(final MouseEvent event) {
        return (jtree == null ? null : jtree.getToolTipText());
    }

    public TreeExpansionListener[] getTreeExpansionListeners() {
        return (jtree == null ? null : jtree.getTreeExpansionListeners());
    }

    public TreeSelectionListener[] getTreeSelectionListeners() {
        return (jtree == null ? null : jtree.getTreeSelectionListeners());
    }

    public TreeWillExpandListener[] getTreeWillExpandListeners() {
        return (jtree == null ? null : jtree.getTreeWillExpandListeners());
    }

    public TreeUI getTreeUI() {
        return (jtree == null ? null : jtree.getUI());
    }

    public String getTreeUIClassID() {
        return (jtree == null ? null : jtree.getUIClassID());
    }

    public int getTreeVisibleRowCount() {
        return (jtree == null ? 0 : jtree.getVisibleRowCount());
    }

    public boolean hasBeenExpanded(final TreePath path) {
        return (jtree == null ? false : jtree.hasBeenExpanded(path));
    }

    public boolean isCollapsed(final int row) {
        return (jtree == null ? false : jtree.isCollapsed(row));
    }

    public boolean isCollapsed(final TreePath path) {
        return (jtree == null ? false : jtree.isCollapsed(path));
    }

    public boolean isTreeEditing() {
        return (jtree == null ? false : jtree.isEditing());
    }

    public boolean isExpanded(final int row) {
        return (jtree == null ? false : jtree.isExpanded(row));
    }

    public boolean isExpanded(final TreePath path) {
        return (jtree == null ? false : jtree.isExpanded(path));
    }

    public boolean isFixedRowHeight() {
        return (jtree == null ? false : jtree.isFixedRowHeight());
    }

    public boolean isLargeModel() {
        return (jtree == null ? false : jtree.isLargeModel());
    }

    public boolean isPathEditable(final TreePath path) {
        return (jtree == null ? false : jtree.isPathEditable(path));
    }

    public boolean isPathSelected(final TreePath path) {
        return (jtree == null ? false : jtree.isPathSelected(path));
    }

    public boolean isRootVisible() {
        return (jtree == null ? false : jtree.isRootVisible());
    }

    public boolean isTreeRowSelected(final int row) {
        return (jtree == null ? false : jtree.isRowSelected(row));
    }

    /**
     * Reports the tree's selection, not the table's, and false when there is no tree.
     */
    public boolean isSelectionEmpty() {
        return (jtree == null ? false : jtree.isSelectionEmpty());
    }

    public boolean isVisible(final TreePath path) {
        return (jtree == null ? false : jtree.isVisible(path));
    }

    public void makeVisible(final TreePath path) {
        if (jtree != null) {
            jtree.makeVisible(path);
        }
    }

    public void removeSelectionInterval(final int anchor, final int lead) {
        if (jtree != null) {
            jtree.removeSelectionInterval(anchor, lead);
        }
    }

    public void removeSelectionPath(final TreePath path) {
        if (jtree != null) {
            jtree.removeSelectionPath(path);
        }
    }

    public void removeSelectionPaths(final TreePath[] paths) {
        if (jtree != null) {
            jtree.removeSelectionPaths(paths);
        }
    }

    public void removeSelectionRow(final int row) {
        if (jtree != null) {
            jtree.removeSelectionRow(row);
        }
    }

    public void removeSelectionRows(final int[] rows) {
        if (jtree != null) {
            jtree.removeSelectionRows(rows);
        }
    }

    public void removeTreeExpansionListener(final TreeExpansionListener tel) {
        if (jtree != null) {
            jtree.removeTreeExpansionListener(tel);
        }
    }

    public void removeTreeSelectionListener(final TreeSelectionListener tsl) {
        if (jtree != null) {
            jtree.removeTreeSelectionListener(tsl);
        }
    }

    public void removeTreeWillExpandListener(final TreeWillExpandListener tel) {
        if (jtree != null) {
            jtree.removeTreeWillExpandListener(tel);
        }
    }

    public void scrollPathToVisible(final TreePath path) {
        if (jtree != null) {
            jtree.scrollPathToVisible(path);
        }
    }

    public void scrollRowToVisible(final int row) {
        if (jtree != null) {
            jtree.scrollRowToVisible(row);
        }
    }

    public void setAnchorSelectionPath(final TreePath newPath) {
        if (jtree != null) {
            jtree.setAnchorSelectionPath(newPath);
        }
    }

    public void setTreeCellEditor(final TreeCellEditor cellEditor) {
        if (jtree != null) {
            jtree.setCellEditor(cellEditor);
        }
    }

    public void setTreeCellRenderer(final TreeCellRenderer x) {
        if (jtree != null) {
            jtree.setCellRenderer(x);
        }
    }

    /**
     * Same effect as setTreeCellRenderer.
     */
    public void setCellRenderer(final TreeCellRenderer x) {
        if (jtree != null) {
            jtree.setCellRenderer(x);
        }
    }

    public void setTreeDragEnabled(final boolean b) {
        if (jtree != null) {
            jtree.setDragEnabled(b);
        }
    }

    public void setExpandsSelectedPaths(final boolean newValue) {
        if (jtree != null) {
            jtree.setExpandsSelectedPaths(newValue);
        }
    }

    public void setInvokesStopCellEditing(final boolean newValue) {
        if (jtree != null) {
            jtree.setInvokesStopCellEditing(newValue);
        }
    }

    public void setLargeModel(final boolean newValue) {
        if (jtree != null) {
            jtree.setLargeModel(newValue);
        }
    }

    public void setLeadSelectionPath(final TreePath newPath) {
        if (jtree != null) {
            jtree.setLeadSelectionPath(newPath);
        }
    }

    /**
     * Replaces the tree's model directly, bypassing setModel, so the table's model, root and
     * column names stay as they were.
     */
    public void setTreeModel(final TreeModel newModel) {
        if (jtree != null) {
            jtree.setModel(newModel);
        }
    }

    public void setScrollsOnExpand(final boolean newValue) {
        if (jtree != null) {
            jtree.setScrollsOnExpand(newValue);
        }
    }

    public void setSelectionInterval(final int anchor, final int lead) {
        if (jtree != null) {
            jtree.setSelectionInterval(anchor, lead);
        }
    }

    public void setTreeSelectionModel(final TreeSelectionModel selectionModel) {
        if (jtree != null) {
            jtree.setSelectionModel(selectionModel);
        }
    }

    public void setSelectionPath(final TreePath path) {
        if (jtree != null) {
            jtree.setSelectionPath(path);
        }
    }

    public void setSelectionPaths(final TreePath[] paths) {
        if (jtree != null) {
            jtree.setSelectionPaths(paths);
        }
    }

    public void setSelectionRow(final int row) {
        if (jtree != null) {
            jtree.setSelectionRow(row);
        }
    }

    public void setSelectionRows(final int[] rows) {
        if (jtree != null) {
            jtree.setSelectionRows(rows);
        }
    }

    public void setShowsRootHandles(final boolean newValue) {
        if (jtree != null) {
            jtree.setShowsRootHandles(newValue);
        }
    }

    public void setToggleClickCount(final int clickCount) {
        if (jtree != null) {
            jtree.setToggleClickCount(clickCount);
        }
    }

    public void setTreeUI(final javax.swing.plaf.TreeUI ui) {
        if (jtree != null) {
            jtree.setUI(ui);
        }
    }

    public void setVisibleRowCount(final int newCount) {
        if (jtree != null) {
            jtree.setVisibleRowCount(newCount);
        }
    }

    public void startEditingAtPath(final TreePath path) {
        if (jtree != null) {
            jtree.startEditingAtPath(path);
        }
    }

    /**
     * Stops editing in the tree only, and returns false when there is no tree.
     */
    public boolean stopEditing() {
        return (jtree == null ? false : jtree.stopEditing());
    }

    public void treeDidChange() {
        if (jtree != null) {
            jtree.treeDidChange();
        }
    }

    /**
     * Refreshes only the tree's look-and-feel delegate; the table's own updateUI is separate.
     */
    public void updateTreeUI() {
        if (jtree != null) {
            jtree.updateUI();
        }
    }
}
