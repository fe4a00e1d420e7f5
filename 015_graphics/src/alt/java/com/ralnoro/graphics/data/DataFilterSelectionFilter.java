/*
 * Presents a view of another data filter that contains only the rows selected there. On
 * construction or a source change it scans the base filter and records each selected row's base
 * index. Every row-indexed read then translates the caller's position through that list, while
 * variable metadata passes straight through. It listens to the base filter, rebuilds the list when
 * a change arrives, and forwards the event to its own listeners with its type set to 3. Selection,
 * coloring, subset and where-clause calls do nothing or return fixed values, so this view reports
 * no rows as selected.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.DynamicIntArray;

/**
 * A DataFilter that provides access to only the selected rows of an underlying DataFilter
 *
 */
public class DataFilterSelectionFilter implements DataFilterReadInterface, DataFilterListenerInterface {
    /**
     * Filter whose selected rows are exposed; nearly every method delegates to it. It is null
     * after removeSource, and indexList is then null as well.
     */
    private DataFilterReadInterface baseFilter = null;
    /**
     * Listeners of this view, not of the base filter; sendDataEvent notifies them.
     */
    private javax.swing.event.EventListenerList dataFilterListeners = new javax.swing.event.EventListenerList();
    /**
     * Entry k holds the base row number of the k-th selected row, in ascending order. For example,
     * if base rows 1, 4 and 7 are selected the list is [1, 4, 7], and view row 2 reads base row 7.
     */
    private DynamicIntArray indexList = null;

    /**
     * Create a DataFilter that views only the selected rows within a DataFilter
     *
     * @param filter underlying DataFilter
     */
    public DataFilterSelectionFilter(DataFilterReadInterface filter) {
        baseFilter = filter;
        initDataStructures();
    }

    /**
     * Rebuilds indexList by testing every base row, so the cost grows with the base filter's total
     * row count, not the selection size. It detaches from the base filter before scanning and
     * reattaches afterwards, so the same path serves first setup, source changes and every rebuild
     * triggered by an event.
     */
    private void initDataStructures() {
        if (baseFilter == null) {
            indexList = null;
            return;
        }

        baseFilter.removeDataFilterListener(this);

        indexList = new DynamicIntArray();
        // The loop bound is re-queried from the base filter on each pass.
        for (int i = 0; i < baseFilter.getNumberObservations(-1); i++) {
            if (baseFilter.isSelected(i)) {
                indexList.add(i);
            }
        }

        baseFilter.addDataFilterListener(this);
    }

    /**
     * Converts a view row position into a base row number. The position must lie in 0 to
     * getNumberObservations(-1) - 1, and the long is narrowed to int before the lookup.
     */
    private int mapIndex(long index) {
        return indexList.get((int) index);
    }

    public Object getSource() {
        return this;
    }

    /**
     * Rejects anything that is not a DataFilterReadInterface with false, leaving the current base
     * and index list untouched. Otherwise it detaches from the old base before switching, so
     * events from the old base stop reaching this object.
     */
    public boolean setSource(Object source) {

        if (!(source instanceof DataFilterReadInterface))
            return false;

        if (baseFilter != null)
            baseFilter.removeDataFilterListener(this);
        baseFilter = (DataFilterReadInterface) source;
        initDataStructures();
        return true;
    }

    /**
     * The locale plays no part; this behaves exactly like setSource(Object).
     */
    public boolean setSource(Object source, java.util.Locale localeIn) {
        return setSource(source);
    }

    /**
     * Always returns true; once baseFilter is null, initDataStructures sets indexList to null as
     * well.
     */
    public boolean removeSource() {
        if (baseFilter != null)
            baseFilter.removeDataFilterListener(this);
        baseFilter = null;
        initDataStructures();
        return true;
    }

    public int getNumberVariables() {
        return baseFilter.getNumberVariables();
    }

    public boolean verifyVariable(Object id) {
        return baseFilter.verifyVariable(id);
    }

    public Object getVariableId(int idx) {
        return baseFilter.getVariableId(idx);
    }

    public int getVariableIndex(Object id) {
        return baseFilter.getVariableIndex(id);
    }

    public Object getExactVariableId(Object id) {
        return baseFilter.getExactVariableId(id);
    }

    public Object getVariableDescription(Object id) {
        return baseFilter.getVariableDescription(id);
    }

    public Object getVariableDescription(int idx) {
        return baseFilter.getVariableDescription(idx);
    }

    public java.lang.Class getVariableClass(Object id) {
        return baseFilter.getVariableClass(id);
    }

    public java.lang.Class getVariableClass(int idx) {
        return baseFilter.getVariableClass(idx);
    }

    /**
     * The variable is ignored: every variable has the same row count, namely the number of
     * selected base rows.
     */
    public int getNumberObservations(Object id) {
        return getNumberObservations(-1);
    }

    /**
     * The index argument is ignored; the count comes from the cached list, not from the base
     * filter.
     */
    public int getNumberObservations(int idx) {
        return indexList.getNumberElements();
    }

    public boolean isMissing(Object id, Object value) {
        return baseFilter.isMissing(id, value);
    }

    public boolean isMissing(int idx, Object value) {
        return baseFilter.isMissing(idx, value);
    }

    /**
     * Row-based reads pass the variable through unchanged and remap only the row position.
     */
    public Object getValue(Object variableId, long iobs) {
        return baseFilter.getValue(variableId, mapIndex(iobs));
    }

    /**
     * The sort context is ignored, so rows always come back in ascending base-row order.
     */
    public Object getValue(Object variableId, long iobs, com.ralnoro.graphics.data.sort.SortContext sort) {
        return getValue(variableId, iobs);
    }

    public Object getValue(int idx, long iobs) {
        return baseFilter.getValue(idx, mapIndex(iobs));
    }

    public Object getValue(int idx, long iobs, com.ralnoro.graphics.data.sort.SortContext sort) {
        return getValue(idx, iobs);
    }

    public boolean isNumericVariable(Object id) {
        return baseFilter.isNumericVariable(id);
    }

    public boolean isNumericVariable(int idx) {
        return baseFilter.isNumericVariable(idx);
    }

    public double getNumericValue(Object variableId, long iobs) {
        return baseFilter.getNumericValue(variableId, mapIndex(iobs));
    }

    public double getNumericValue(Object variableId, long iobs, com.ralnoro.graphics.data.sort.SortContext sort) {
        return getNumericValue(variableId, iobs);
    }

    public double getNumericValue(int idx, long iobs) {
        return baseFilter.getNumericValue(idx, mapIndex(iobs));
    }

    public double getNumericValue(int idx, long iobs, com.ralnoro.graphics.data.sort.SortContext sort) {
        return getNumericValue(idx, iobs);
    }

    /**
     * Returns the base filter's full row for the mapped position; the filled-array overloads below
     * remap the same way.
     */
    public Object[] getRowValues(long iobs) {
        return baseFilter.getRowValues(mapIndex(iobs));
    }

    public Object[] getRowValues(long iobs, com.ralnoro.graphics.data.sort.SortContext context) {
        return getRowValues(iobs);
    }

    public int getRowValues(long iobs, Object[] outValues, com.ralnoro.graphics.data.sort.SortContext context) {
        return getRowValues(iobs, outValues);
    }

    public int getRowValues(long iobs, Object[] outValues) {
        return baseFilter.getRowValues(mapIndex(iobs), outValues);
    }

    public Object getFormat(Object variableId, java.lang.Class returnType) {
        return baseFilter.getFormat(variableId, returnType);
    }

    public String getFormattedValue(Object variableId, Object value, Object format) {
        return baseFilter.getFormattedValue(variableId, value, format);
    }

    public String getFormattedValue(Object variableId, long iobs, com.ralnoro.graphics.data.sort.SortContext context, Object format) {
        return getFormattedValue(variableId, iobs, format);
    }

    public String getFormattedValue(Object variableId, long iobs, Object format) {
        return baseFilter.getFormattedValue(variableId, mapIndex(iobs), format);
    }

    /**
     * The selected rows are this view's content, so it keeps no selection of its own and every
     * selection setter below is a no-op.
     */
    public void unselectAll() {
        // implemented as observation filter, thus nothing can be selected
    }

    /**
     * Always false, whatever the base filter's selection holds.
     */
    public boolean isSelected(long iobs) {
        return false;
    }

    public boolean isSelected(long iobs, com.ralnoro.graphics.data.sort.SortContext context) {
        return false;
    }

    public void setSelected(long iobs, boolean selected) {
        // implemented as observation filter, thus nothing can be selected
    }

    public void setSelected(long iobs, com.ralnoro.graphics.data.sort.SortContext context, boolean selected) {
        // implemented as observation filter, thus nothing can be selected
    }

    public void setSelected(Object list, boolean selected) {
        // implemented as observation filter, thus nothing can be selected
    }

    public void setSelected(Object list, boolean selected, IOBSInterface operator) {
        // implemented as observation filter, thus nothing can be selected
    }

    public void setSelected(Object list, com.ralnoro.graphics.data.sort.SortContext context, boolean selected) {
        // implemented as observation filter, thus nothing can be selected
    }

    public void setSelected(Object list, com.ralnoro.graphics.data.sort.SortContext context, boolean selected, IOBSInterface operator) {
        // implemented as observation filter, thus nothing can be selected
    }

    /**
     * Graphed state is not stored here; it is read from the base filter's mapped row.
     */
    public boolean isGraphed(long iobs) {
        return baseFilter.isGraphed(mapIndex(iobs));
    }

    public boolean isGraphed(long iobs, com.ralnoro.graphics.data.sort.SortContext context) {
        return isGraphed(iobs);
    }

    /**
     * This is the only graphed setter that reaches the base filter; the overloads that follow drop
     * the change.
     */
    public void setGraphed(long iobs, boolean graphed) {
        baseFilter.setGraphed(mapIndex(iobs), graphed);
    }

    public void setGraphed(long iobs, com.ralnoro.graphics.data.sort.SortContext context, boolean graphed) {
        // ignore change
    }

    public void setGraphed(Object list, boolean graphed) {
        // ignore change
    }

    public void setGraphed(Object list, com.ralnoro.graphics.data.sort.SortContext context, boolean graphed) {
        // ignore change
    }

    public void setGraphed(Object list, boolean graphed, IOBSInterface operator) {
        // ignore change
    }

    public void setGraphed(Object list, com.ralnoro.graphics.data.sort.SortContext context, boolean graphed, IOBSInterface operator) {
        // ignore change
    }

    public void setAllGraphed(boolean graph) {
        // ignore change
    }

    /**
     * Objects that do not implement DataFilterListenerInterface are refused with false and never
     * registered.
     */
    public boolean addDataFilterListener(Object listener) {
        if (!(listener instanceof DataFilterListenerInterface))
            return false;

        dataFilterListeners.add(DataFilterListenerInterface.class, ((DataFilterListenerInterface) listener));
        return true;
    }

    public boolean removeDataFilterListener(Object listener) {
        if (!(listener instanceof DataFilterListenerInterface))
            return false;

        dataFilterListeners.remove(DataFilterListenerInterface.class, ((DataFilterListenerInterface) listener));
        return true;
    }

    public void sendEvent(Object event) {
        // Do nothing, this method is defined by interface but not used for this object
    }

    public Object getSubsetList() {
        return null;
    }

    public boolean setSubsetList(Object list) {
        return false;
    }

    /**
     * Returns 0 for every index.
     */
    public int getObservationNumber(int index) {
        return 0;
    }

    public boolean applyWhereClause(String whereClause, boolean limitToCurrent) {
        return false;
    }

    public String getWhereClause() {
        return null;
    }

    public java.awt.Color getObservationColor(long iobs) {
        return null;
    }

    public java.awt.Color getObservationColor(long iobs, com.ralnoro.graphics.data.sort.SortContext context) {
        return null;
    }

    public boolean setObservationColor(long iobs, java.awt.Color color) {
        return false;
    }

    public void setObservationColor(Object list, com.ralnoro.graphics.data.sort.SortContext context, java.awt.Color color) {
        // Do nothing, this method is defined by interface but not used for this object
    }

    public void setObservationColor(Object list, java.awt.Color color) {
        // Do nothing, this method is defined by interface but not used for this object
    }

    public void setObservationColor(Object list, com.ralnoro.graphics.data.sort.SortContext context, java.awt.Color color, IOBSInterface operator) {
        // Do nothing, this method is defined by interface but not used for this object
    }

    public void setObservationColor(Object list, java.awt.Color color, IOBSInterface operator) {
        // Do nothing, this method is defined by interface but not used for this object
    }

    public boolean setObservationColor(long iobs, com.ralnoro.graphics.data.sort.SortContext context, java.awt.Color color) {
        return false;
    }

    /**
     * When evt.type is 2 with a base present, oldValue is read as an int array. A null array
     * empties the index list. Otherwise the loop count is the array length, or newValue as a
     * Number when one is given, capped at the array length; for example, a length of 5 with
     * newValue 8 gives 5. Any other event type causes a rebuild only once isAdjusting is false, so
     * intermediate updates cost no rescans. In every path except the early return, the same event
     * object is modified in place and forwarded.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if (evt.type == 2) {
            if (baseFilter == null)
                return;

            // oldValue must be an int array or null; anything else throws ClassCastException.
            int[] arr = (int[]) evt.oldValue;

            if (arr == null) {
                indexList.removeAll();
            } else {
                int numInList = arr.length;

                if (evt.newValue != null && evt.newValue instanceof Number)
                    numInList = ((Number) evt.newValue).intValue();

                // Clamps the count so it never exceeds the array length.
                if (numInList > arr.length)
                    numInList = arr.length;

                for (int i = 0; i < numInList; i++) {
                    initDataStructures();
                }
            }
        } else {
            // re-create our observation index storage array once the base filter has finished adjusting
            if (evt.isAdjusting == false)
                initDataStructures();
        }

        // fire event to any listeners of our data filter
        // change event type because change was in underlying data region
        evt.type = 3;
        // The type is changed on the caller's event object, so anyone reading it after this call
        // sees 3.
        sendDataEvent(evt);
    }

    private void sendDataEvent(DvrDataFilterEvent event) {
        // getListeners returns a fresh array, so listeners added or removed during dispatch do not
        // disturb this loop.
        Object[] list = dataFilterListeners.getListeners(DataFilterListenerInterface.class);
        for (int i = 0; i < list.length; i++) {
            ((DataFilterListenerInterface) list[i]).dataFilterChanged(event);
        }
    }

    /**
     * Returns false for every index.
     */
    public boolean isIndexInCurrentSubset(int i) {
        return false;
    }

    public void setSelected(String[] axisVariableIds, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange[] axisRanges, boolean selected, boolean includeMissingValues) {
        // do nothing, selection not allowed
    }

    public void setGraphed(String[] axisVariableIds, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange[] axisRanges, boolean graphed, boolean includeMissingValues) {
        // do nothing, graph selection is not allowed
    }

    public void setSelected(String[] axisVariableIds, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange[] axisRanges, boolean replaceSelection) {
        // do nothing, selection not allowed
    }

    public void setGraphed(String[] axisVariableIds, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange[] axisRanges, boolean[] finite, boolean[] missing, boolean replaceGraphed, boolean replaceSelection) {
        // do nothing, graph selection is not allowed
    }

    /**
     * No selections exist in this view, so there is nothing to iterate.
     */
    public com.ralnoro.graphics.silk.data.SelectionIterator getSelections() {
        return null;
    }

    public Object getAdapter(java.lang.Class type) {
        return null;
    }

    /**
     * Local selection and graphed flags are fixed at false, and their setters store nothing.
     */
    public boolean areSelectionsLocal() {
        return false;
    }

    public void setSelectionsLocal(boolean b) {
    }

    public boolean isGraphedLocal() {
        return false;
    }

    public void setGraphedLocal(boolean b) {
    }
}
