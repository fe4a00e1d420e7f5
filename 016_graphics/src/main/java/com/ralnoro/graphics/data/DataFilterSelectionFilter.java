/*
 * Builds a dense, row-numbered view over the observations that a base filter currently marks as
 * selected, and passes reads on to that base filter. The list of selected base indices comes from
 * a scan of the base filter. It is rebuilt when the base filter reports a change, and the change
 * is then forwarded to this view's own listeners. Row arguments go through that list before any
 * per-row call reaches the base filter, while variable metadata and formats pass straight through.
 * Selection, colour, subset and where-clause calls never reach the base filter, and sort context
 * arguments are ignored.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.DynamicIntArray;

import java.awt.Color;
import java.util.EventListener;
import java.util.Locale;

import javax.swing.event.EventListenerList;

// Read-only view of a base filter that exposes only its selected observations.
public class DataFilterSelectionFilter implements DataFilterReadInterface,
		DataFilterListenerInterface {

	/**
	 * Source of all data. When it is null, indexList is null too, so every row-based method needs
	 * a base filter to be set first.
	 */
	private DataFilterReadInterface baseFilter = null;

	/**
	 * Listeners of this view. They receive the events that arrive from the base filter after those
	 * events are relabelled in dataFilterChanged.
	 */
	private EventListenerList dataFilterListeners = new EventListenerList();

	/**
	 * Base-filter observation indices of the selected rows, in ascending order because a forward
	 * scan collects them. Row r of this view is base observation indexList[r].
	 */
	private DynamicIntArray indexList = null;

	public DataFilterSelectionFilter(DataFilterReadInterface filter) {
		this.baseFilter = filter;
		initDataStructures();
	}

	/**
	 * Rebuilds indexList from scratch. This view is removed as a listener before the scan and
	 * added back afterwards, so each add follows a remove across repeated rebuilds. Example: a
	 * base filter of 6 rows with rows 1 and 4 selected gives indexList [1, 4] and a count of 2.
	 */
	private void initDataStructures() {
		if (this.baseFilter == null) {
			indexList = null;
			return;
		}
		this.baseFilter.removeDataFilterListener(this);

		indexList = new DynamicIntArray();

		// The loop bound comes from the base filter's getNumberObservations(-1) and is evaluated
		// again on every pass.
		for (int i = 0; i < this.baseFilter.getNumberObservations(-1); i++) {
			if (this.baseFilter.isSelected(i))
				indexList.add(i);
		}
		this.baseFilter.addDataFilterListener(this);
	}

	// maps a row of this view to the observation index in the base filter
	private int mapIndex(long index) {
		// The long row is cast to int and must lie in 0..getNumberObservations()-1. Example: with
		// indexList [1, 4], row 1 maps to base observation 4.
		return indexList.get((int) index);
	}

	/**
	 * Returns this view itself, not the base filter.
	 */
	public Object getSource() {
		return this;
	}

	/**
	 * A source that is not a DataFilterReadInterface returns false and leaves the current base
	 * filter and its listener registration unchanged. The old base filter is unregistered before
	 * the switch so that it stops notifying this view.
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
	 * The locale is ignored.
	 */
	public boolean setSource(Object source, Locale localeIn) {
		return setSource(source);
	}

	/**
	 * Detaches from the base filter and leaves indexList null, so row-based calls cannot be served
	 * until setSource is called again.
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

	public Class getVariableClass(Object id) {
		return baseFilter.getVariableClass(id);
	}

	public Class getVariableClass(int idx) {
		return baseFilter.getVariableClass(idx);
	}

	public int getNumberObservations(Object id) {
		return getNumberObservations(-1);
	}

	/**
	 * The variable argument is ignored. Every variable reports the same count: the number of
	 * selected base rows at the last rebuild.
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

	public Object getValue(Object variableId, long iobs) {
		return baseFilter.getValue(variableId, mapIndex(iobs));
	}

	/**
	 * The sort context is ignored here and in the other sort overloads, so rows always follow
	 * ascending base order.
	 */
	public Object getValue(Object variableId, long iobs, SortContext sort) {
		return getValue(variableId, iobs);
	}

	public Object getValue(int idx, long iobs) {
		return baseFilter.getValue(idx, mapIndex(iobs));
	}

	public Object getValue(int idx, long iobs, SortContext sort) {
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

	public double getNumericValue(Object variableId, long iobs,
			SortContext sort) {
		return getNumericValue(variableId, iobs);
	}

	public double getNumericValue(int idx, long iobs) {
		return baseFilter.getNumericValue(idx, mapIndex(iobs));
	}

	public double getNumericValue(int idx, long iobs, SortContext sort) {
		return getNumericValue(idx, iobs);
	}

	public Object[] getRowValues(long iobs) {
		return baseFilter.getRowValues(mapIndex(iobs));
	}

	public Object[] getRowValues(long iobs, SortContext sort) {
		return getRowValues(iobs);
	}

	public int getRowValues(long iobs, Object[] outValues, SortContext sort) {
		return getRowValues(iobs, outValues);
	}

	public int getRowValues(long iobs, Object[] outValues) {
		return baseFilter.getRowValues(mapIndex(iobs), outValues);
	}

	public Object getFormat(Object variableId, Class returnType) {
		return baseFilter.getFormat(variableId, returnType);
	}

	public String getFormattedValue(Object variableId, Object value,
			Object format) {
		return baseFilter.getFormattedValue(variableId, value, format);
	}

	public String getFormattedValue(Object variableId, long iobs,
			SortContext sort, Object format) {
		return getFormattedValue(variableId, iobs, format);
	}

	public String getFormattedValue(Object variableId, long iobs, Object format) {
		return baseFilter.getFormattedValue(variableId, mapIndex(iobs), format);
	}

	public void unselectAll() {
	}

	public boolean isSelected(long iobs) {
		return false;
	}

	public boolean isSelected(long iobs, SortContext sort) {
		return false;
	}

	public void setSelected(long iobs, boolean selected) {
	}

	public void setSelected(long iobs, SortContext sort, boolean selected) {
	}

	public void setSelected(Object list, boolean selected) {
	}

	public void setSelected(Object list, boolean selected,
			IOBSInterface operator) {
	}

	public void setSelected(Object list, SortContext sort, boolean selected) {
	}

	public void setSelected(Object list, SortContext sort, boolean selected,
			IOBSInterface operator) {
	}

	public boolean isGraphed(long iobs) {
		return baseFilter.isGraphed(mapIndex(iobs));
	}

	public boolean isGraphed(long iobs, SortContext sort) {
		return isGraphed(iobs);
	}

	/**
	 * Writes through to the base filter at the mapped observation. The sort and list overloads
	 * below do nothing.
	 */
	public void setGraphed(long iobs, boolean graphed) {
		baseFilter.setGraphed(mapIndex(iobs), graphed);
	}

	public void setGraphed(long iobs, SortContext sort, boolean graphed) {
	}

	public void setGraphed(Object list, boolean graphed) {
	}

	public void setGraphed(Object list, SortContext sort, boolean graphed) {
	}

	public void setGraphed(Object list, boolean graphed, IOBSInterface operator) {
	}

	public void setGraphed(Object list, SortContext sort, boolean graphed,
			IOBSInterface operator) {
	}

	public void setAllGraphed(boolean graph) {

	}

	public Object getSubsetList() {
		return null;
	}

	public boolean setSubsetList(Object list) {
		return false;
	}

	public int getObservationNumber(int index) {
		return 0;
	}

	public boolean applyWhereClause(String clause, boolean clearPrevious) {
		return false;
	}

	public String getWhereClause() {
		return null;
	}

	public Color getObservationColor(long iobs) {
		return null;
	}

	public Color getObservationColor(long iobs, SortContext sort) {
		return null;
	}

	public boolean setObservationColor(long iobs, Color c) {
		return false;
	}

	public void setObservationColor(Object list, SortContext sort, Color c) {
	}

	public void setObservationColor(Object list, Color c) {
	}

	public void setObservationColor(Object list, SortContext sort, Color c,
			IOBSInterface operator) {
	}

	public void setObservationColor(Object list, Color c,
			IOBSInterface operator) {
	}

	public boolean setObservationColor(long iobs, SortContext sort, Color c) {
		return false;
	}

	/**
	 * Objects that are not a DataFilterListenerInterface are rejected with false and are not
	 * stored.
	 */
	public boolean addDataFilterListener(Object listener) {
		if (!(listener instanceof DataFilterListenerInterface))
			return false;
		this.dataFilterListeners.add(DataFilterListenerInterface.class,
				(DataFilterListenerInterface) listener);
		return true;
	}

	public boolean removeDataFilterListener(Object listener) {
		if (!(listener instanceof DataFilterListenerInterface))
			return false;
		this.dataFilterListeners.remove(DataFilterListenerInterface.class,
				(DataFilterListenerInterface) listener);
		return true;
	}

	/**
	 * Type 2 events carry an int array in oldValue, and a null array empties the row list without
	 * a rescan. Any other event type triggers a full rebuild only once isAdjusting is false.
	 * Events that arrive while the base filter is still adjusting are passed on without changing
	 * the rows.
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		if (evt.type == 2) {
			if (baseFilter == null) {
				return;
			}
			int[] arr = (int[]) evt.oldValue;

			if (arr == null) {
				indexList.removeAll();
			} else {
				int numInList = arr.length;

				// When newValue is a Number, it limits how many array entries count, capped at the
				// array length. For example, an array of 5 with newValue 3 gives 3.
				if (evt.newValue != null && evt.newValue instanceof Number) {
					numInList = ((Number) evt.newValue).intValue();
				}
				if (numInList > arr.length) {
					numInList = arr.length;
				}

				for (int i = 0; i < numInList; i++) {
					initDataStructures();
				}
			}
		} else {
			if (!evt.isAdjusting) {
				initDataStructures();
			}
		}

		// The event object received from the base filter is relabelled as type 3 in place and
		// handed on. A type 2 event that arrives with no base filter returns earlier and is not
		// forwarded.
		evt.type = 3;

		sendDataEvent(evt);
	}

	/**
	 * getListeners returns a fresh array, so listeners added or removed during dispatch do not
	 * affect the current pass.
	 */
	private void sendDataEvent(DvrDataFilterEvent event) {
		EventListener[] list = this.dataFilterListeners
				.getListeners(DataFilterListenerInterface.class);

		for (int i = 0; i < list.length; i++) {
			((DataFilterListenerInterface) list[i]).dataFilterChanged(event);
		}
	}

	public boolean isIndexInCurrentSubset(int index) {
		return false;
	}

	public void sendEvent(Object event) {
	}

	public void setSelected(String[] variables, DataRange[] boundingBox,
			boolean selected, boolean useFormat) {
	}

	public void setGraphed(String[] variables, DataRange[] boundingBox,
			boolean graphed, boolean useFormat) {
	}

	public void setSelected(String[] variables, DataRange[] boundingBox,
			boolean selected) {
	}

	public void setGraphed(String[] variables, DataRange[] ranges,
			boolean[] graphed, boolean[] useFormat,
			boolean extendCurrentGraphedState, boolean setOrClearAll) {
	}

	public SelectionIterator getSelections() {
		return null;
	}

	public Object getAdapter(Class type) {
		return null;
	}

	public boolean areSelectionsLocal() {
		return false;
	}

	public void setSelectionsLocal(boolean local) {
	}

	public boolean isGraphedLocal() {
		return false;
	}

	public void setGraphedLocal(boolean local) {
	}
}
