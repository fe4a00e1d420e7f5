/*
 * Presents a tree table model as a flat table of Gantt rows, with one added column after the
 * wrapped columns that repeats the task value. MappedRange turns the wrapped rows into a sorted
 * list of range elements, each mapping a run of rows here onto a run of wrapped rows. Rows whose
 * map column is null or zero appear as they are. Other rows are replaced by their children, or
 * kept as a leaf when they have none. Reads and writes go through that mapping. A wrapped model
 * change rebuilds it before this model's listeners are told, and a SelectionRelay keeps the two
 * selection models in step by matching task values.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.components.treetable.TreeTableModel;
import com.ralnoro.graphics.components.treetable.TreeTableRow;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GanttBarTableModel implements TableModel {

    TreeTableModel wrappedModel;
    MappedRange ranges;
    Vector listeners = new Vector();

    /**
     * Column indexes into the wrapped model: the parent value, the task value, and the numeric
     * column whose value decides whether a row is rolled up.
     */
    int parentColIdx;
    int taskColIdx;
    int mapColIdx;
    /**
     * Index of the added column; it equals the length of wrapped row 0's data, so it sits just
     * after the last wrapped column.
     */
    int actualTaskColIdx;

    String actualTaskColName;

    public GanttBarTableModel(TreeTableModel wrappedModel, int parentColIdx, int taskColIdx, int mapColIdx, String
        actualTaskColName, ListSelectionModel wrappedSelectionModel, ListSelectionModel selectionModel) {
        super();
        this.wrappedModel = wrappedModel;
        this.parentColIdx = parentColIdx;
        this.taskColIdx = taskColIdx;
        this.mapColIdx = mapColIdx;
        this.actualTaskColName = actualTaskColName;
        // Requires the wrapped model to have a row 0, since its data length fixes where the added
        // column goes.
        actualTaskColIdx = this.wrappedModel.getRowAt(0, false).getTableRow().length;
        // The mapping is built before the listener below is registered, so row counts are valid as
        // soon as the constructor returns.
        ranges = new MappedRange(this, this.wrappedModel);
        // Any change in the wrapped model rebuilds the row mapping. Listeners added through
        // addTableModelListener are told only after this rebuild, with an event from this model.
        this.wrappedModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                ranges.rebuild();
                // A header change is passed on as a header change; any other change becomes a
                // whole-table data change, because rebuilt row numbers no longer match the wrapped
                // event's rows.
                TableModelEvent ev = e.getFirstRow() == TableModelEvent.HEADER_ROW
                    ? new TableModelEvent(GanttBarTableModel.this, TableModelEvent.HEADER_ROW)
                    : new TableModelEvent(GanttBarTableModel.this);
                // A snapshot is walked in reverse, so a listener that adds or removes listeners
                // during the call does not disturb the loop.
                Object[] ls = listeners.toArray();
                for (int i = ls.length - 1; i >= 0; i--) {
                    ((TableModelListener) ls[i]).tableChanged(ev);
                }
            }
        });
        // The relay is kept reachable only by the static relay list; both sides use taskColIdx as
        // the key column.
        new SelectionRelay(wrappedModel, wrappedSelectionModel, taskColIdx, this, selectionModel, taskColIdx);
    }

    public void addTableModelListener(TableModelListener listener) {
        // Listeners are kept here and told of wrapped model changes after the mapping is rebuilt.
        listeners.addElement(listener);
    }

    public Class getColumnClass(int columnIndex) {
        // The added column reports the class of the task column it copies; every other index
        // passes straight through.
        int modelRow = columnIndex == actualTaskColIdx ? taskColIdx : columnIndex;
        return wrappedModel.getColumnClass(modelRow);
    }

    public int getColumnCount() {
        // One more than the wrapped model, for the added column.
        return wrappedModel.getColumnCount() + 1;
    }

    public String getColumnName(int columnIndex) {
        if (columnIndex == actualTaskColIdx) {
            return actualTaskColName;
        }
        return wrappedModel.getColumnName(columnIndex);
    }

    public int getRowCount() {
        return ranges.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The returned array is shared and overwritten by the next lookup of a different row, so
        // only one element is read from it here.
        if (rowIndex < 0 || columnIndex < 0) {
            return null;
        }
        Object[] gbData = ranges.findGanttBarData(rowIndex);
        if (gbData == null || columnIndex >= gbData.length) {
            return null;
        }
        return gbData[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        MappedRangeElement gbr = ranges.findRange(rowIndex);
        if (gbr == null) {
            return false;
        }
        // The added column edits the wrapped task column, and the task column of a rolled-up row
        // edits the parent column instead, because that is the value findGanttBarData shows there.
        int modelRow = columnIndex;
        if (columnIndex == actualTaskColIdx) {
            modelRow = taskColIdx;
        }
        if (columnIndex == taskColIdx) {
            modelRow = gbr.type == MappedRangeElement.ROLLUP ? parentColIdx : taskColIdx;
        }
        // Offsets within the range give the wrapped row; for example, a range covering rows 4..6
        // here and wrapped rows 10..12 maps row 5 to 11.
        int ttRow = gbr.findTreeTableIndex(rowIndex);
        return wrappedModel.isCellEditable(ttRow, modelRow);
    }

    public void removeTableModelListener(TableModelListener listener) {
        listeners.removeElement(listener);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        MappedRangeElement gbr = ranges.findRange(rowIndex);
        // Rows outside every range are ignored without error.
        if (gbr == null) {
            return;
        }
        int modelRow = columnIndex;
        if (columnIndex == actualTaskColIdx) {
            modelRow = taskColIdx;
        }
        if (columnIndex == taskColIdx) {
            modelRow = gbr.type == MappedRangeElement.ROLLUP ? parentColIdx : taskColIdx;
        }
        int ttRow = gbr.findTreeTableIndex(rowIndex);
        wrappedModel.setValueAt(value, ttRow, modelRow);
    }

    /**
     * Every relay built is registered here, so a new relay can find and dispose older ones that
     * share a selection model.
     */
    static Vector allSelectionRelays = new Vector();

    private class SelectionRelay implements ListSelectionListener {

        Vector models = new Vector();
        /**
         * Set while a change is being relayed, so the selection events that relaying fires are not
         * relayed again.
         */
        boolean selecting;

        public SelectionRelay() {
            allSelectionRelays.addElement(this);
            selecting = false;
        }

        public SelectionRelay(TableModel m1, ListSelectionModel l1, int k1, TableModel m2, ListSelectionModel l2, int k2) {
            this();
            addModel(new RelayItem(m1, l1, k1));
            addModel(new RelayItem(m2, l2, k2));
            dropDuplicates();
        }

        /**
         * Scans all other relays and disposes any that share at least one selection model with
         * this one, so a selection model ends up listened to by only one relay.
         */
        private void dropDuplicates() {
            // if we have duplicate relays relaying to different tables
            // that actually correspond to the same group of tables,
            // then only keep one of them.
            for (int i = allSelectionRelays.size() - 1; i >= 0; i--) {
                SelectionRelay sr = (SelectionRelay) allSelectionRelays
                    .elementAt(i);
                if (sr == this) {
                    continue;
                }
                boolean overlap = false;
                for (int j = 0; j < models.size() && !overlap; j++) {
                    RelayItem mine = (RelayItem) models.elementAt(j);
                    for (int k = 0; k < sr.models.size() && !overlap; k++) {
                        RelayItem his = (RelayItem) sr.models.elementAt(k);
                        if (mine.selectionModel == his.selectionModel) {
                            overlap = true;
                        }
                    }
                }
                if (overlap) {
                    sr.dispose();
                    allSelectionRelays.removeElement(sr);
                }
            }
        }

        /**
         * An item replaces any item with the same selection model. Rows already selected in the
         * remaining items are selected in the new one by key, before the new one is listened to.
         * That order keeps the copying from firing back into this relay.
         */
        private void addModel(RelayItem item) {
            // remove any items with the same selmodel
            for (int i = models.size() - 1; i >= 0; i--) {
                RelayItem old = (RelayItem) models.elementAt(i);
                if (old.selectionModel == item.selectionModel) {
                    removeModel(old);
                }
            }

            // if there are any existing items with existing selections,
            // copy those over to new item before adding the new item
            for (int i = models.size() - 1; i >= 0; i--) {
                RelayItem old = (RelayItem) models.elementAt(i);
                ListSelectionModel lsm = old.selectionModel;
                int min = old.selectionModel.getMinSelectionIndex();
                int max = old.selectionModel.getMaxSelectionIndex();

                // Only indexes the old model reports as selected are copied, so gaps between the
                // minimum and maximum are skipped.
                for (int j = min; j <= max; j++) {
                    if (!old.selectionModel.isSelectedIndex(j)) {
                        continue;
                    }
                    Object key = old.tableModel.getValueAt(j, old.keyCol);
                    _selectKeyInTable(key, true, item);
                }
            }

            models.addElement(item);
            item.selectionModel.addListSelectionListener(this);

        }

        private void removeModel(RelayItem item) {
            item.selectionModel.removeListSelectionListener(this);
            models.removeElement(item);
        }

        /**
         * Stops listening to every selection model; the relay then relays nothing.
         */
        private void dispose() {
            for (int i = models.size() - 1; i >= 0; i--) {
                removeModel((RelayItem) models.elementAt(i));
            }
            models.removeAllElements();
        }

        public void valueChanged(ListSelectionEvent e) {
            int fidx = e.getFirstIndex();
            int lidx = e.getLastIndex();
            e.getValueIsAdjusting();
            // Events with no valid span, and events caused by this relay's own changes, are
            // dropped.
            if (fidx < 0 || lidx < fidx || selecting) {
                return;
            }
            selecting = true;
            for (int i = 0; i < models.size(); i++) {
                RelayItem item = (RelayItem) models.elementAt(i);
                // Only the item whose selection model fired the event is used as the source.
                if (e.getSource() == item.selectionModel) {
                    _valueChanged(e, item);
                    break;
                }
            }
            selecting = false;
        }

        private void _valueChanged(ListSelectionEvent e, RelayItem item) {
            Object key = null;

            int row = 0;
            int fidx = e.getFirstIndex();
            int lidx = e.getLastIndex();

            // check max rows
            int maxRows = item.tableModel.getRowCount() - 1;
            if (fidx > maxRows) {
                return; // ignore this event
            }
            if (lidx > maxRows) {
                lidx = maxRows;
            }

            // relay the selection state of each changed row
            for (int i = fidx; i <= lidx; i++) {
                // The current state of each index in the span is read, not a toggle, so each
                // changed row is relayed as selected or unselected.
                boolean state = item.selectionModel.isSelectedIndex(i);
                key = item.tableModel.getValueAt(i, item.keyCol);
                _selectKey(key, state);
            }
        }

        /**
         * The source item is included too; it already has the same state, and the selecting flag
         * stops the resulting events from looping.
         */
        private void _selectKey(Object key, boolean state) {
            for (int i = 0; i < models.size(); i++) {
                RelayItem otherItem = (RelayItem) models.elementAt(i);
                _selectKeyInTable(key, state, otherItem);
            }
        }

        /**
         * Every row whose key equals the given key changes, so duplicate keys are all selected or
         * cleared together. Each key cell in the other table must be non-null, since equals is
         * called on it.
         */
        private void _selectKeyInTable(Object key, boolean state, RelayItem otherItem) {
            int orc = otherItem.tableModel.getRowCount();
            for (int j = 0; j < orc; j++) {
                Object ov = otherItem.tableModel.getValueAt(j, otherItem.keyCol);
                if (ov.equals(key)) {
                    if (state) {
                        otherItem.selectionModel.addSelectionInterval(j, j);
                    } else {
                        otherItem.selectionModel.removeSelectionInterval(j, j);
                    }
                }
            }
        }

        /**
         * One table taking part in a relay: its data, its selection model and the column that
         * holds the key.
         */
        private class RelayItem {

            TableModel tableModel;
            ListSelectionModel selectionModel;
            int keyCol;

            public RelayItem(TableModel model, ListSelectionModel selectionModel, int keyCol) {
                super();
                this.tableModel = model;
                this.selectionModel = selectionModel;
                this.keyCol = keyCol;
            }
        }
    }

    /**
     * One run of consecutive rows here mapped onto an equally long run of consecutive wrapped rows
     * of a single type. The bounds are inclusive, and -1 means unset.
     */
    private class MappedRangeElement {

        public TreeTableModel ttm;
        public int gbmin;
        public int gbmax;
        public int ttmin;
        public int ttmax;
        public int type;

        /**
         * GANTT_BAR is a row shown as it is, LEAF is a row marked for rollup that has no children,
         * and ROLLUP is a child shown in place of its parent.
         */
        public static final int LEAF = 0;
        public static final int GANTT_BAR = 1;
        public static final int ROLLUP = 2;

        public MappedRangeElement() {
            super();
            gbmin = gbmax = ttmin = ttmax = type = -1;
        }

        public MappedRangeElement(int gbidx, int ttidx, int type) {
            super();
            gbmin = gbmax = gbidx;
            ttmin = ttmax = ttidx;
            this.type = type;
        }

        public int findTreeTableIndex(int gbidx) {
            return ttmin + (gbidx - gbmin);
        }
    }

    /**
     * The ordered list of range elements with a cache of the last row read. Inherited mutators are
     * blocked, so elements enter only through add and leave only through removeAllElements or
     * clear, which also reset the cache.
     */
    private static class MappedRange extends Vector {

        private final GanttBarTableModel outer;

        TreeTableModel ttm;
        /**
         * The element that the next add may extend, and the last row index assigned here.
         */
        MappedRangeElement lastRange;
        int lastGbIdx;
        /**
         * The last row served by findGanttBarData, with its range and copied data; -1 means
         * nothing is cached.
         */
        int cachedRowIndex;
        TreeTableRow cachedTreeTableRow;
        MappedRangeElement cachedRange;
        Object[] cachedRowData;

        public MappedRange(GanttBarTableModel outer, TreeTableModel ttm) {
            super();
            this.outer = outer;
            lastRange = null;
            lastGbIdx = -1;
            this.ttm = ttm;
            // One slot per wrapped column plus the added column, matching actualTaskColIdx + 1.
            cachedRowData = new Object[ttm.getRowAt(0, false).getTableRow().length + 1];
            cachedTreeTableRow = null;
            cachedRowIndex = -1;
            rebuild();
        }

        private MappedRangeElement getRange(int i) {
            return (MappedRangeElement) elementAt(i);
        }

        public MappedRangeElement findRange(int gbIdx) {
            return findRange(gbIdx, true);
        }

        /**
         * Binary search over elements sorted by row index, with min and max kept as exclusive
         * bounds. An exact search returns null when no element holds the index. A non-exact search
         * returns the nearest element below it instead.
         */
        private MappedRangeElement findRange(int gbIdx, boolean exact) {
            // The cache is checked first; it is set only by findGanttBarData.
            if (gbIdx == cachedRowIndex) {
                return cachedRange;
            }
            int min = -1;
            int max = outer.ranges.size();
            MappedRangeElement mr = null;
            while (true) {
                if ((max - min) <= 1) {
                    return (!exact && min >= 0) ? getRange(min) : null;
                }
                int mid = (min + max) / 2;
                mr = getRange(mid);
                if (mr.gbmax < gbIdx) {
                    min = mid;
                } else if (mr.gbmin > gbIdx) {
                    max = mid;
                } else {
                    return mr;
                }
            }
        }

        public void removeAllElements() {
            clearCache();
            super.removeAllElements();
        }

        public void clear() {
            clearCache();
            super.clear();
        }

        /**
         * Blocked so the elements and the cache cannot fall out of step.
         */
        public Object remove(int index) {
            throw new UnsupportedOperationException();
        }

        public boolean remove(Object toRemove) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection coll) {
            throw new UnsupportedOperationException();
        }

        public boolean removeElement(Object toRemove) {
            throw new UnsupportedOperationException();
        }

        public void removeElementAt(int index) {
            throw new UnsupportedOperationException();
        }

        protected void removeRange(int fromIndex, int toIndex) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection coll) {
            throw new UnsupportedOperationException();
        }

        public void setElementAt(Object element, int index) {
            throw new UnsupportedOperationException();
        }

        public void add(int index, Object element) {
            throw new UnsupportedOperationException();
        }

        public boolean add(Object element) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection coll) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(int index, Collection coll) {
            throw new UnsupportedOperationException();
        }

        public void addElement(Object element) {
            throw new UnsupportedOperationException();
        }

        /**
         * Direct access to the inherited mutators for use inside this class.
         */
        public void _remove(int index) {
            super.remove(index);
        }

        public void _addElement(Object element) {
            super.addElement(element);
        }

        private void clearCache() {
            lastRange = null;
            lastGbIdx = -1;
            cachedTreeTableRow = null;
            cachedRowIndex = -1;
        }

        /**
         * A row extends the last element when its type matches and it follows that element's last
         * wrapped row; otherwise it starts a new element. For example, wrapped rows 0 and 1 as
         * GANTT_BAR make one element for rows 0..1 here. A ROLLUP at wrapped row 3 then starts a
         * new element at row 2.
         */
        public void add(int ttIdx, int type) {
            if (lastRange != null && lastRange.type == type && (lastRange.ttmax + 1) == ttIdx) {
                lastRange.gbmax++;
                lastRange.ttmax++;
            } else {
                lastRange = outer.new MappedRangeElement(lastGbIdx + 1, ttIdx, type);
                _addElement(lastRange);
            }
            lastGbIdx = lastRange.gbmax;
        }

        /**
         * Zero when nothing has been added, since lastGbIdx is then -1.
         */
        public int getRowCount() {
            return lastGbIdx + 1;
        }

        /**
         * Rebuilds the whole mapping from the wrapped rows in order.
         */
        private void rebuild() {
            int ttIdx = -1;

            removeAllElements();
            cachedRowIndex = -1;

            int max = ttm.getRowCount() - 1;
            for (int i = 0; i <= max; i++) {
                Number map = (Number) ttm.getValueAt(i, outer.mapColIdx);
                // A null or zero map value shows the row as it is; any other number rolls it up.
                boolean shouldRollup = !(map == null || map.intValue() == 0);
                ttIdx = i;
                if (!shouldRollup) {
                    add(ttIdx, MappedRangeElement.GANTT_BAR);
                } else {
                    TreeTableRow row = ttm.getRowAt(i);
                    int childCount = row.getChildCount();
                    if (childCount == 0) {
                        // a row without children is kept as a leaf
                        add(ttIdx, MappedRangeElement.LEAF);
                    } else {
                        for (int j = 0; j < childCount; j++) {
                            TreeTableRow childRow = (TreeTableRow) row.getChildAt(j);
                            // A child that is the very next wrapped row is found without
                            // searching; otherwise its index is looked up.
                            if (childRow == ttm.getRowAt(ttIdx + 1, false)) {
                                ttIdx++;
                            } else {
                                ttIdx = ttm.indexOf(childRow, false);
                            }
                            add(ttIdx, MappedRangeElement.ROLLUP);
                        }
                    }
                }
            }
        }

        /**
         * Builds the row data for a row here, or returns null when the row has no range, no
         * wrapped row or no row data. The result is the shared cache array.
         */
        public Object[] findGanttBarData(int rowIndex) {
            if (rowIndex == cachedRowIndex) {
                return cachedRowData;
            }
            MappedRangeElement mre = findRange(rowIndex);
            if (mre == null) {
                return null;
            }

            int ttIdx = mre.findTreeTableIndex(rowIndex);
            TreeTableRow ttr = ttm.getRowAt(ttIdx, mre.type != MappedRangeElement.ROLLUP);
            if (ttr == null) {
                return null;
            }
            Object[] rowData = ttr.getTableRow();
            if (rowData == null) {
                return null;
            }

            // The cache is marked before the array is filled, and findRange then returns
            // cachedRange for this row without searching.
            cachedRowIndex = rowIndex;
            cachedTreeTableRow = ttr;
            cachedRange = mre;

            for (int col = 0; col < rowData.length; col++) {
                cachedRowData[col] = rowData[col];
            }
            // The added column always shows the wrapped row's own task value, even for rolled-up
            // rows.
            cachedRowData[outer.actualTaskColIdx] = rowData[outer.taskColIdx];
            // A leaf keeps only its task, added and parent columns; all other cells read as null.
            if (mre.type == MappedRangeElement.LEAF) {
                for (int col = 0; col < cachedRowData.length; col++) {
                    if (col != outer.taskColIdx && col != outer.actualTaskColIdx && col != outer.parentColIdx) {
                        cachedRowData[col] = null;
                    }
                }
            }
            // A rolled-up child shows its parent value in the task column, while the added column
            // still holds its own task value.
            if (mre.type == MappedRangeElement.ROLLUP) {
                cachedRowData[outer.taskColIdx] = rowData[outer.parentColIdx];
            }
            return cachedRowData;
        }
    }
}
