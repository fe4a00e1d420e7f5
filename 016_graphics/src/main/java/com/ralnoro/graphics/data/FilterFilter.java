/*
 * Wraps another data filter and re-exposes its variables and observations, optionally limited to a
 * subset of observation numbers built from a list or from where clauses. While a subset is active,
 * the observation indexes passed to the forwarding methods are positions in the subset. They are
 * turned into source observation numbers through getRealObsIndex or the list-mapping loops before
 * being forwarded, while variable queries pass straight through. The wrapper registers itself as a
 * listener on its source, and dataFilterChanged rebuilds the subset or translates selection events
 * into subset positions before re-broadcasting them. setSubsetList and applyWhereClause announce
 * subset changes as type-3 events.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.data.where.DvrWhereFilter;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.Search;
import com.ralnoro.graphics.util.Sort;

import java.awt.Color;
import java.util.Locale;
import java.util.Vector;

public class FilterFilter implements DataFilterReadInterface, DataFilterListenerInterface {

    /**
     * Mapping is active only when this flag is true and subsetList is non-null; a subset set from
     * an empty list still counts as active and reports zero observations.
     */
    protected boolean subsetted = false;

    protected Locale locale;

    protected Vector listeners;

    protected Vector whereClauses;

    protected DataFilterReadInterface sourceFilter;

    /**
     * Shared event object that the field-based throwEvent fills and sends each time, so a listener
     * holding on to it sees it overwritten by the next event; dataFilterChanged replaces it with a
     * copy when translating selections.
     */
    protected DvrDataFilterEvent evt = new DvrDataFilterEvent();

    /**
     * Source observation numbers that make up the subset, in the order left by Sort.heapsort;
     * position i of this filter is observation subsetList[i] of the source.
     */
    protected int[] subsetList;

    /**
     * Reusable buffer for translated selection positions, grown in dataFilterChanged when an event
     * carries more entries than it holds; only the first n entries of a forwarded event are
     * meaningful.
     */
    protected int[] indicies;

    public FilterFilter(DataFilterReadInterface filterIn, Locale localeIn) {
        whereClauses = new Vector();
        listeners = new Vector();
        subsetList = null;
        locale = localeIn;
        // Starts with room for 100 entries; larger selection events replace it.
        indicies = new int[100];
        // A null source is rejected by setSource, leaving the filter unattached until setSource is
        // called with a usable one.
        setSource(filterIn);
    }

    public FilterFilter(DataFilterReadInterface filterIn) {
        this(filterIn, null);
    }

    public FilterFilter(Locale localeIn) {
        this(null, localeIn);
    }

    public FilterFilter() {
        this(null, null);
    }

    /**
     * Fills the shared evt with the given ranges and values, clears info, and dispatches it to the
     * listeners.
     */
    protected void throwEvent(int type, int firstVarIdx, int lastVarIdx, int firstObs, int lastObs, Object oldValue,
            Object newValue, boolean isAdjustingIn) {
        evt.source = this;
        evt.type = type;
        evt.varStartIndex = firstVarIdx;
        evt.varEndIndex = lastVarIdx;
        evt.obsStartIndex = firstObs;
        evt.obsEndIndex = lastObs;
        evt.oldValue = oldValue;
        evt.newValue = newValue;
        evt.isAdjusting = isAdjustingIn;
        evt.info = 0;
        throwEvent(evt);
    }

    protected void throwEvent(DvrDataFilterEvent evt) {
        DataFilterListenerInterface[] array;
        DataFilterListenerInterface recipient;
        int count;

        if ((listeners == null) || ((count = listeners.size()) <= 0) || (evt == null))
            return;

        // Listeners are copied into an array first so that a recipient may add or remove listeners
        // during dispatch without disturbing the loop.
        array = new DataFilterListenerInterface[listeners.size()];
        listeners.copyInto(array);
        for (int i = 0; i < count; i++)
        {
            if ((recipient = array[i]) != null)
                recipient.dataFilterChanged(evt);
        }
    }

    /**
     * Turns a subset position into a source observation number; without an active subset the index
     * is returned unchanged. Example: subsetList {3, 7, 9} and iobs 2 give 9. When subsetted, iobs
     * must lie in 0..subsetList.length-1, or the array access throws.
     */
    protected long getRealObsIndex(long iobs) {
        if (subsetted && (subsetList != null))
            iobs = subsetList[(int) iobs];
        return iobs;
    }

    public Object getSource() {
        return (sourceFilter);
    }

    public boolean setSource(Object source) {
        DataFilterReadInterface oldSource = sourceFilter;

        // An unusable source leaves the current source and listener registration as they were and
        // returns false.
        if ((source == null) || !(source instanceof DataFilterReadInterface))
            return (false);

        sourceFilter = (DataFilterReadInterface) source;
        // The old source stops notifying this filter before the new one starts; passing the same
        // source again removes and re-adds the listener.
        if (oldSource != null)
            oldSource.removeDataFilterListener((DataFilterListenerInterface) this);
        sourceFilter.addDataFilterListener((DataFilterListenerInterface) this);

        return (true);
    }

    public boolean setSource(Object source, Locale localeIn) {
        // The locale is stored even when the source is then rejected.
        locale = localeIn;
        return (setSource(source));
    }

    /**
     * Only the source link and its listener are dropped; subsetList and the stored where clauses
     * are kept.
     */
    public boolean removeSource() {
        if (sourceFilter == null)
            return (false);
        sourceFilter.removeDataFilterListener((DataFilterListenerInterface) this);
        sourceFilter = null;
        return (true);
    }

    public int getNumberVariables() {
        if (sourceFilter == null)
            return (0);

        return (sourceFilter.getNumberVariables());
    }

    public boolean verifyVariable(Object id) {
        if (sourceFilter == null)
            return (false);
        return (sourceFilter.verifyVariable(id));
    }

    public Object getVariableId(int idx) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getVariableId(idx));
    }

    public int getVariableIndex(Object id) {
        if (sourceFilter == null)
            return (-1);
        return (sourceFilter.getVariableIndex(id));
    }

    public Object getExactVariableId(Object id) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getExactVariableId(id));
    }

    public Object getVariableDescription(Object id) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getVariableDescription(id));
    }

    public Object getVariableDescription(int idx) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getVariableDescription(idx));
    }

    public Class getVariableClass(Object id) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getVariableClass(id));
    }

    public Class getVariableClass(int idx) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getVariableClass(idx));
    }

    public int getNumberObservations(Object id) {
        if (sourceFilter == null)
            return (0);
        // An active subset overrides the source count for every variable, so the argument is
        // ignored then.
        if (subsetted && (subsetList != null))
            return (subsetList.length);
        return (sourceFilter.getNumberObservations(id));
    }

    public int getNumberObservations(int idx) {
        if (sourceFilter == null)
            return (0);
        if (subsetted && (subsetList != null))
            return (subsetList.length);
        return (sourceFilter.getNumberObservations(idx));

    }

    public boolean isMissing(Object id, Object value) {
        if (sourceFilter == null)
            return (false);
        return (sourceFilter.isMissing(id, value));
    }

    public boolean isMissing(int idx, Object value) {
        if (sourceFilter == null)
            return (false);
        return (sourceFilter.isMissing(idx, value));
    }

    public Object getValue(Object variableId, long iobs) {
        if (sourceFilter == null)
            return (null);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.getValue(variableId, iobs));
    }

    public Object getValue(int idx, long iobs) {
        if (sourceFilter == null)
            return (null);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.getValue(idx, iobs));
    }

    public boolean isNumericVariable(Object id) {
        if (sourceFilter == null)
            return (false);
        return (sourceFilter.isNumericVariable(id));
    }

    public boolean isNumericVariable(int idx) {
        if (sourceFilter == null)
            return (false);
        return (sourceFilter.isNumericVariable(idx));
    }

    public double getNumericValue(Object variableId, long iobs) {
        if (sourceFilter == null)
            return (Double.NaN);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.getNumericValue(variableId, iobs));
    }

    public double getNumericValue(int idx, long iobs) {
        if (sourceFilter == null)
            return (Double.NaN);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.getNumericValue(idx, iobs));
    }

    public Object[] getRowValues(long iobs) {
        if (sourceFilter == null)
            return (null);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.getRowValues(iobs));
    }

    public int getRowValues(long iobs, Object outValues[]) {
        if (sourceFilter == null)
            return (0);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.getRowValues(iobs, outValues));
    }

    public Object getFormat(Object variableId, Class returnType) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getFormat(variableId, returnType));
    }

    public String getFormattedValue(Object variableId, Object value, Object format) {
        if (sourceFilter == null)
            return (null);
        return (sourceFilter.getFormattedValue(variableId, value, format));
    }

    /**
     * Reads the value through getValue, which maps the subset position, then formats it through
     * the source.
     */
    public String getFormattedValue(Object variableId, long iobs, Object format) {
        return (getFormattedValue(variableId, getValue(variableId, iobs), format));
    }

    public boolean isSelected(long iobs) {
        if (sourceFilter == null)
            return (false);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.isSelected(iobs));
    }

    public void setSelected(long iobs, boolean selected) {
        if (sourceFilter == null)
            return;
        iobs = getRealObsIndex(iobs);
        sourceFilter.setSelected(iobs, selected);
    }

    public void setSelected(Object list, boolean selected) {
        setSelected(list, selected, null);
    }

    public void setSelected(Object list, boolean selected, IOBSInterface operator) {
        int type, n, i;

        if (sourceFilter == null)
            return;

        // Each list entry is treated as a subset position: entries in 0..subsetList.length-1 are
        // mapped and anything else is forwarded unchanged. Example: subsetList {4, 10, 12} and
        // list {0, 2, 5} become {4, 12, 5}. An empty list forwards nothing.
        if (subsetted && (subsetList != null)) {
            type = Extract.getSourceType(list);
            if ((n = Extract.getNumberItems(list, type)) <= 0)
                return;
            int[] obsList;
            if ((obsList = new int[n]) == null)
                return;

            for (i = 0; i < n; i++) {
                int iobs = Extract.getInteger(list, i, type);
                // Map subset indices to source observations
                obsList[i] = ((iobs >= 0) && (iobs < subsetList.length)) ? subsetList[iobs] : iobs;
            }
            sourceFilter.setSelected(obsList, selected, operator);
        } else
            sourceFilter.setSelected(list, selected, operator);
    }

    public void unselectAll() {
        if (sourceFilter == null)
            return;
        // With a subset, only the subset's source observations are deselected; selections outside
        // it stay as they are.
        if (subsetted && (subsetList != null))
            sourceFilter.setSelected(subsetList, false);
        else
            sourceFilter.unselectAll();

    }

    public boolean isGraphed(long iobs) {
        if (sourceFilter == null)
            return (false);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.isGraphed(iobs));
    }

    public void setAllGraphed(boolean graph) {
        if (sourceFilter == null)
            return;
        // Applies to the whole source, even while a subset is active.
        sourceFilter.setAllGraphed(graph);
    }

    public void setGraphed(long iobs, boolean graphed) {
        if (sourceFilter == null)
            return;
        iobs = getRealObsIndex(iobs);
        sourceFilter.setGraphed(iobs, graphed);
    }

    public void setGraphed(Object list, boolean graphed, IOBSInterface operator) {
        int type, n, i;

        if (sourceFilter == null)
            return;

        // Same mapping as the list form of setSelected: in-range subset positions become source
        // observations and other entries pass through.
        if (subsetted && (subsetList != null)) {
            type = Extract.getSourceType(list);
            if ((n = Extract.getNumberItems(list, type)) <= 0)
                return;
            int[] obsList;
            if ((obsList = new int[n]) == null)
                return;
            for (i = 0; i < n; i++) {
                int iobs = Extract.getInteger(list, i, type);
                // Map subset indices to source observations
                obsList[i] = ((iobs >= 0) && (iobs < subsetList.length)) ? subsetList[iobs] : iobs;
            }
            sourceFilter.setGraphed(obsList, graphed, operator);
        } else
            sourceFilter.setGraphed(list, graphed, operator);
    }

    public void setGraphed(Object list, boolean graphed) {
        setGraphed(list, graphed, null);
    }

    public Color getObservationColor(long iobs) {
        if (sourceFilter == null)
            return (null);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.getObservationColor(iobs));
    }

    public boolean setObservationColor(long iobs, Color c) {
        if (sourceFilter == null)
            return (false);
        iobs = getRealObsIndex(iobs);
        return (sourceFilter.setObservationColor(iobs, c));
    }

    public void setObservationColor(Object list, Color c, IOBSInterface operator) {
        int[] ilist;

        if (sourceFilter == null)
            return;

        if ((ilist = Extract.getIntegers(list, null)) == null)
            return;

        // Unlike the selection and graphed lists, every entry goes through getRealObsIndex with no
        // range check, so while subsetted each entry must be a valid subset position.
        for (int i = 0; i < ilist.length; i++)
            ilist[i] = (int) getRealObsIndex(ilist[i]);
        sourceFilter.setObservationColor(ilist, c, operator);
    }

    public void setObservationColor(Object list, Color c) {
        setObservationColor(list, c, null);
    }

    public boolean addDataFilterListener(Object listener) {
        if (listeners == null)
            return (false);

        // Null, objects that are not listeners, and listeners already registered are refused with
        // false.
        if ((listener == null) || !(listener instanceof DataFilterListenerInterface))
            return (false);

        if (listeners.contains(listener))
            return (false);

        listeners.addElement(listener);

        return (true);
    }

    public boolean removeDataFilterListener(Object listener) {
        int idx;

        if ((listener == null) || (listeners == null))
            return (false);

        if ((idx = listeners.indexOf(listener)) < 0)
            return (false);

        listeners.removeElementAt(idx);
        return (true);
    }

    public void sendEvent(Object event) {
        if ((event == null) || !(event instanceof DvrDataFilterEvent))
            return;

        throwEvent((DvrDataFilterEvent) event);
    }

    public Object getSubsetList() {
        return (subsetList);
    }

    /**
     * A null list ends subsetting; otherwise the list's entries become the new subset. Both paths
     * finish with a type-3 event whose observation range covers what getNumberObservations(-1) now
     * reports, e.g. 0..4 for a five-entry subset or 0..-1 for an empty one.
     */
    public boolean setSubsetList(Object list) {
        int type, n, i;

        if (list == null) {
            subsetted = false;
            subsetList = null;
            throwEvent(3, 0, getNumberVariables(), 0,
                    getNumberObservations(-1) - 1, null, null, false);
            return (true);
        }

        // An unrecognised list type returns false and leaves the previous subset in place.
        if ((type = Extract.getSourceType(list)) <= 0)
            return (false);

        subsetted = true;

        // A list with no items still switches subsetting on, giving an empty subset and zero
        // observations.
        if ((n = Extract.getNumberItems(list, type)) <= 0) {
            subsetList = new int[0];
        } else {
            subsetList = new int[n];
        }

        for (i = 0; i < n; i++)
            subsetList[i] = Extract.getInteger(list, i, type);

        // dataFilterChanged looks positions up in this array with Search.binarylookup, so that
        // lookup relies on the order produced here.
        Sort.heapsort(subsetList, -1);

        throwEvent(3, 0, getNumberVariables(), 0,
                getNumberObservations(-1) - 1, null, null, false);

        return (true);
    }

    /**
     * Returns the source observation at a subset position, or the index itself when not subsetted;
     * returns -1 for a position outside the subset or for a subset flag without a list. Example:
     * subsetList {3, 7, 9} and index 1 give 7.
     */
    public int getObservationNumber(int index) {
        if (!subsetted) {
            return (index);
        } else if (subsetList == null) {
            return (-1);
        } else if ((index < 0) || (index >= subsetList.length)) {
            return (-1);
        } else {
            return (subsetList[index]);
        }
    }

    /**
     * Evaluates a where clause and makes its result the subset, while a null clause clears the
     * subset and all stored clauses. A successful call fires two type-3 events, one when the
     * subset is cleared and one for the new list.
     */
    public boolean applyWhereClause(String clause, boolean clearPrevious) {
        Object prevList = subsetList;
        Object newList = null;
        DvrWhereFilter where;
        Object arg = null;

        if (clause == null) {
            setSubsetList(null);
            whereClauses.removeAllElements();
            return (true);
        }

        if ((where = new DvrWhereFilter(this)) == null)
            return (false);

        // The subset is cleared before evaluation so the where filter reads this filter across the
        // whole source; the earlier subset is passed as the argument only when the result is to be
        // combined with it.
        setSubsetList(null);
        if (!clearPrevious)
            arg = prevList;

        // On failure the earlier subset is restored, which fires another type-3 event, and the
        // stored clauses are left untouched.
        if ((newList = where.applyWhereFilter(clause, arg)) == null) {
            setSubsetList(prevList);
            return (false);
        }

        // The stored clauses are what dataFilterChanged replays, the first with clearPrevious true
        // and the later ones combined in order.
        if (clearPrevious)
            whereClauses.removeAllElements();
        whereClauses.addElement(clause);

        setSubsetList(newList);
        return (true);
    }

    /**
     * Joins the stored clauses as "(a) & (b)"; with no clauses the result is an empty string.
     */
    public String getWhereClause() {
        int i;
        String rc = "";

        for (i = 0; i < whereClauses.size(); i++) {
            rc = rc + "(" + whereClauses.elementAt(i).toString() + ")";
            if (i < (whereClauses.size() - 1))
                rc = rc + " & ";
        }

        return (rc);
    }

    /**
     * Returns null without consulting the source; getAdapter below does the same.
     */
    public SelectionIterator getSelections() {
        return (null);
    }
    
    public Object getAdapter(Class type) {
        return (null);
    }

    /**
     * While a subset is active, type-2 events are translated and type 1, 3 and 5 events first
     * reapply the where clauses, if any; every other event is re-broadcast as received.
     */
    public void dataFilterChanged(DvrDataFilterEvent event) {
        int n = 0, nIn = 0, i, iobs, idx, type;

        // Intercept when the parent throws an event for the selections
        // changing the selected observations to reflect the selections
        // within the subset, using the int[] of observations from
        // the subset list for the event.

        if (!subsetted || (subsetList == null) || ((event.type != 2) && (whereClauses.size() <= 0))) {
            throwEvent(event);
            return;
        }

        // Past the check above, a subset list is active and either the event is a selection event
        // or at least one where clause is stored.
        switch (event.type) {
        case 1:
        case 3:
        case 5:
            if (!subsetted || (whereClauses == null) || ((n = whereClauses.size()) <= 0))
                return;
            // The clauses are copied first because applyWhereClause clears and refills
            // whereClauses while the loop runs. The first call starts over from the full source,
            // so the subset is rebuilt against the source's new contents, and each rebuild fires
            // its own type-3 events before the original event is forwarded.
            Object[] clauses = new Object[n];
            whereClauses.copyInto(clauses);
            for (i = 0; i < n; i++) {
                applyWhereClause((String) clauses[i], (i == 0));
            }
            throwEvent(event);
            return;

        case 2:
            // oldValue carries source observation numbers and newValue their count; an event
            // missing either is forwarded unchanged, while a count that is not a Number drops the
            // event.
            if ((event.oldValue == null) || (event.newValue == null)) {
                throwEvent(event);
                return;
            }
            if (!(event.newValue instanceof Number))
                return;
            nIn = ((Number) event.newValue).intValue();

            type = Extract.getSourceType(event.oldValue);

            if ((indicies == null) || (indicies.length < nIn))
                indicies = new int[nIn];

            // Each source observation is turned into its position within the subset, and negative
            // entries and observations outside the subset are skipped. Example: subsetList {2, 5,
            // 8} and entries {5, 6, 8} give positions {1, 2} and a count of 2.
            for (i = 0; i < nIn; i++) {
                if ((iobs = Extract.getInteger(event.oldValue, i, type)) < 0)
                    continue;
                if ((idx = Search.binarylookup(iobs, subsetList, -1)) < 0)
                    continue;
                indicies[n++] = idx;
            }

            // A selection change that touches no subset observation is not passed on.
            if (n == 0)
                return;

            // The forwarded copy carries the shared indicies buffer, which may be longer than n
            // and is overwritten by the next selection event.
            evt = new DvrDataFilterEvent(event);
            evt.oldValue = indicies;
            evt.newValue = new Integer(n);
            throwEvent(evt);

            return;

        // Reached only for types other than 1, 2, 3 and 5 while where clauses are stored; such
        // events are forwarded unchanged.
        default:
            throwEvent(event);
            return;
        }
    }


    /**
     * The SortContext overloads below neither consult the source nor use the subset; each returns
     * null, false, 0 or nothing.
     */
    public Color getObservationColor(long iobs, SortContext sort) {
		return null;
	}


	public void setObservationColor(Object list, SortContext sort, Color c) {
	}

	public boolean setObservationColor(long iobs, SortContext sort, Color c) {
		return false;
	}


	public boolean isGraphed(long iobs, SortContext sort) {
		return false;
	}

	public void setGraphed(long iobs, SortContext sort, boolean graphed) {
	}

	public void setGraphed(Object list, SortContext sort, boolean graphed) {
	}

	public double getNumericValue(int idx, long iobs, SortContext sort) {
		return 0;
	}

	public double getNumericValue(Object variableId, long iobs, SortContext sort) {
		return 0;
	}

	public Object getValue(Object variableId, long iobs, SortContext sort) {
		return null;
	}

	public Object getValue(int idx, long iobs, SortContext sort) {
		return null;
	}

	public Object[] getRowValues(long iobs, SortContext sort) {
		return null;
	}

	public int getRowValues(long iobs, Object[] outValues, SortContext sort) {
		return 0;
	}

	public String getFormattedValue(Object variableId, long iobs, SortContext sort, Object format) {
		return null;
	}

	/**
	 * Reports false for every index, whatever the subset holds.
	 */
	public boolean isIndexInCurrentSubset(int index) {
		return false;
	}

    public boolean isSelected(long iobs, SortContext sort) {
        return false;
    }

    public void setSelected(long iobs, SortContext sort, boolean selected) {
    }

    public void setSelected(Object list, SortContext sort, boolean selected) {
    }


    public void setSelected(Object list, SortContext sort, boolean selected, IOBSInterface operator) {
    }

	/**
	 * The bounding-box forms of setSelected and setGraphed, and the SortContext list forms that
	 * follow, have empty bodies and leave the source unchanged.
	 */
	@Override
	public void setSelected(String[] variables, DataRange[] boundingBox, boolean selected, boolean useFormat) {
		
	}

	@Override
	public void setSelected(String[] variables, DataRange[] boundingBox, boolean selected) 
	{
		
	}

	@Override
	public void setGraphed(String[] variables, DataRange[] boundingBox, boolean graphed, boolean useFormat) {
		
		
	}

	@Override
	public void setGraphed(String[] variables, DataRange[] ranges, boolean[] graphed, boolean[] useFormat,
			boolean extendCurrentGraphedState, boolean setOrClearAll) {
		
		
	}

	@Override
	public void setGraphed(Object list, SortContext sort, boolean graphed, IOBSInterface operator) {
		
		
	}

	@Override
	public void setObservationColor(Object list, SortContext sort, Color c, IOBSInterface operator) {
		
		
	}

	/**
	 * Selections and graphed state are reported as not local, and the setters below ignore their
	 * argument.
	 */
	@Override
	public boolean areSelectionsLocal() {
		return false;
	}

	@Override
	public void setSelectionsLocal(boolean local) {
		
		
	}

	@Override
	public boolean isGraphedLocal() {
		return false;
	}

	@Override
	public void setGraphedLocal(boolean local) {
		
		
	}

}
