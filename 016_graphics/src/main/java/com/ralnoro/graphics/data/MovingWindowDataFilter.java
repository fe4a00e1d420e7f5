/*
 * Presents a sliding window of at most windowSize observations (100 by default) from a data source
 * as if it were a whole data filter. setSource asks FilterFactory for a read filter over the
 * source, registers itself as that filter's listener and places the window. Each row read then
 * turns the window-relative observation into an underlying index through mapObs, and optionally a
 * SortContext, before delegating. When the underlying filter reports change events of type 1 or 3,
 * the window is recomputed, the range and unique-value caches are dropped, and a fresh event goes
 * to this filter's own listeners. Variable metadata passes straight through, while selection,
 * graphing and colour writes do nothing here.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.util.RangeInfoModel;

import java.awt.Color;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Reads from and listens to the underlying filter, and is in turn read and listened to by its own
 * clients.
 */
public class MovingWindowDataFilter implements DataFilterReadInterface, DataFilterInfoInterface, DataFilterListenerInterface
{
	/**
	 * The raw object given to setSource, returned by getSource and compared with a SortContext's
	 * source in getSortedIndex.
	 */
	private Object data = null;
	private DataFilterReadInterface mDataFilter = null;
	/**
	 * Holds the same object as mDataFilter, but only when that filter also supplies statistics.
	 */
	private DataFilterInfoInterface mInfoFilter = null;
	private Vector<DataFilterListenerInterface> listeners = null;
	
	/**
	 * Upper bound on rows shown; a source with fewer rows is shown whole.
	 */
	private int windowSize = 100;
	/**
	 * Underlying index of window row 0, added to each requested observation in mapObs.
	 */
	private int windowStart = 0; 
	private int windowEnd = 0; 
	/**
	 * Rows visible through this filter, set by computeWindow; verifyObs checks requests against
	 * it.
	 */
	private int numberObservations = 0;
	private RangeInfoModel rangeInfoModel = null;
	/**
	 * Unique formatted values per variable id for the current window; the table is also the lock
	 * shared by computeWindow and getUniqueValues.
	 */
	private Hashtable<Object, Object[]> uniqueValues = null;
	
	public MovingWindowDataFilter()
	{
		
	}
	
	/**
	 * Returns true for any non-null argument, even one that is not a DataFilterListenerInterface
	 * or is already registered; only instances of that interface are stored, each at most once.
	 * The vector is created on the first call.
	 */
	public boolean addDataFilterListener(Object listener)
	{
		if ( listener == null ) return false;
		
		if ( listeners == null ) listeners = new Vector<DataFilterListenerInterface>(5);
		
		if ( listener instanceof DataFilterListenerInterface && ! listeners.contains(listener) ) 
		{
			listeners.add( (DataFilterListenerInterface)listener );
		}
			
		return true;
	}

	public boolean applyWhereClause(String query, boolean skipListener)
	{
		return false;
	}

	public boolean areSelectionsLocal()
	{
		return false;
	}

	public Object getAdapter(Class aClass)
	{
		return null;
	}

	public Object getExactVariableId(Object variableId)
	{
		if ( mDataFilter != null )
			return mDataFilter.getExactVariableId(variableId);
		
		return null;
	}

	public Object getFormat(Object variableId, Class valueType) {
		if ( mDataFilter != null )
			return mDataFilter.getFormat(variableId, valueType);
		
		return null;
	}

	/**
	 * obs is window-relative; mapObs turns it into the underlying index, so obs 0 is the first row
	 * of the window.
	 */
	public String getFormattedValue(Object variableId, long obs, Object formatStyle)
	{
		if ( mDataFilter != null )
			return mDataFilter.getFormattedValue(variableId, mapObs(obs), formatStyle);
		
		return null;
	}

	/**
	 * The sort lookup runs on the already-mapped underlying index, not on the window position.
	 */
	public String getFormattedValue(Object variableId, long obs, SortContext aSortContext, Object formatStyle)
	{
		if ( mDataFilter != null )
			return mDataFilter.getFormattedValue(variableId, getSortedIndex(mapObs(obs), aSortContext), formatStyle);
		
		return null;
	}

	/**
	 * Formats a supplied value rather than a row, so no index mapping is needed.
	 */
	public String getFormattedValue(Object variableId, Object value, Object formatStyle)
	{
		if ( mDataFilter != null )
			return mDataFilter.getFormattedValue(variableId, value, formatStyle);
		
		return null;
	}

	/**
	 * type is ignored; the count is whatever the last computeWindow chose, the whole underlying
	 * count when it is below windowSize, otherwise windowSize.
	 */
	public int getNumberObservations(int type)
	{
		return numberObservations;
	}
	
	public int getNumberObservations(Object type)
	{
		return numberObservations;
	}

	public int getNumberVariables()
	{
		if ( mDataFilter != null )
			return mDataFilter.getNumberVariables();
		
		return 0;
	}

	public double getNumericValue(int variableIndex, long obs, SortContext aSortContext)
	{
		if ( mDataFilter != null )
			return mDataFilter.getNumericValue( variableIndex, getSortedIndex(mapObs(obs), aSortContext) );

		return 0.0;
	}

	public double getNumericValue(int variableIndex, long obs)
	{
		if ( mDataFilter != null )
			return mDataFilter.getNumericValue( variableIndex, mapObs(obs) );

		return 0.0;
	}

	public double getNumericValue(Object variableId, long obs, SortContext aSortContext)
	{
		if ( mDataFilter != null )
			return mDataFilter.getNumericValue(variableId, getSortedIndex(mapObs(obs), aSortContext));
		
		return 0.0;
	}

	public double getNumericValue(Object variableId, long obs)
	{
		if ( mDataFilter != null )
			return mDataFilter.getNumericValue(variableId,  mapObs(obs));
		
		return 0.0;
	}

	public Color getObservationColor(long obs, SortContext aSortContext)
	{
		return null;
	}

	public Color getObservationColor(long obs)
	{
		return null;
	}

	/**
	 * Returns its argument unchanged.
	 */
	public int getObservationNumber(int variableIndex)
	{
		return variableIndex;
	}

	public int getRowValues(long obs, Object[] outValues, SortContext aSortContext) {
		return 0;
	}

	public int getRowValues(long obs, Object[] outValues) {
		return 0;
	}

	public Object[] getRowValues(long obs, SortContext aSortContext) {
		return null;
	}

	public Object[] getRowValues(long obs) {
		return null;
	}

	public SelectionIterator getSelections()
	{
		return null;
	}

	public Object getSource()
	{
		return data;
	}

	public Object getSubsetList()
	{
		return null;
	}

	public Object getValue(int variableIndex, long obs, SortContext aSortContext)
	{
		if ( mDataFilter != null )
			return mDataFilter.getValue(variableIndex, getSortedIndex(mapObs(obs), aSortContext));
		
		return null;
	}

	public Object getValue(int variableIndex, long obs)
	{
		if ( mDataFilter != null )
			return mDataFilter.getValue(variableIndex, mapObs(obs));
		
		return null;
	}

	public Object getValue(Object variableId, long obs, SortContext aSortContext)
	{
		if ( mDataFilter != null )
			return mDataFilter.getValue(variableId, getSortedIndex(mapObs(obs), aSortContext));
		
		return null;
	}

	public Object getValue(Object variableId, long obs)
	{
		if ( mDataFilter != null )
			return mDataFilter.getValue(variableId, mapObs(obs));
		
		return null;
	}

	public Class getVariableClass(int variableIndex)
	{
		if ( mDataFilter != null )
			return mDataFilter.getVariableClass(variableIndex);
		
		return null;
	}

	public Class getVariableClass(Object variableId)
	{
		if ( mDataFilter != null )
			return mDataFilter.getVariableClass(variableId);
		
		return null;
	}

	public Object getVariableDescription(int variableIndex)
	{
		if ( mDataFilter != null )
			return mDataFilter.getVariableDescription(variableIndex);
		
		return null;
	}

	public Object getVariableDescription(Object variableId)
	{
		if ( mDataFilter != null )
			return mDataFilter.getVariableDescription(variableId);
		
		return null;
	}

	public Object getVariableId(int variableIndex)
	{
		if ( mDataFilter != null )
			return mDataFilter.getVariableId(variableIndex);
		
		return null;
	}

	public int getVariableIndex(Object variableId)
	{
		if ( mDataFilter != null )
			return mDataFilter.getVariableIndex(variableId);
		
		return 0;
	}

	public String getWhereClause()
	{
		return null;
	}

	public boolean isGraphed(long obs, SortContext aSortContext) {
		// Same mapping and then sort lookup as the value getters; this call reaches mDataFilter
		// without checking it for null first.
		return mDataFilter.isGraphed(
							getSortedIndex(mapObs(obs), aSortContext)
							);
	}

	public boolean isGraphed(long obs) {
		return mDataFilter.isGraphed(mapObs(obs));
	}

	public boolean isGraphedLocal()
	{
		return false;
	}

	public boolean isIndexInCurrentSubset(int index)
	{
		return false;
	}

	public boolean isMissing(int variableIndex, Object value)
	{
		if ( mDataFilter != null )
			return mDataFilter.isMissing(variableIndex, value);
		
		return false;
	}

	public boolean isMissing(Object variableId, Object value)
	{
		if ( mDataFilter != null )
			return mDataFilter.isMissing(variableId, value);
		
		return false;
	}

	public boolean isNumericVariable(int variableIndex)
	{
		if ( mDataFilter != null )
			return mDataFilter.isNumericVariable(variableIndex);
		
		return false;
	}

	public boolean isNumericVariable(Object variableId)
	{
		if ( mDataFilter != null )
			return mDataFilter.isNumericVariable(variableId);
		
		return false;
	}

	public boolean isSelected(long obs, SortContext aSortContext) {
		return mDataFilter.isSelected(
							getSortedIndex(mapObs(obs), aSortContext)
							);
	}

	public boolean isSelected(long obs) {
		return mDataFilter.isSelected(mapObs(obs));
	}

	public boolean removeDataFilterListener(Object listener) {
		
		boolean ret = false;
		
		if ( listener instanceof DataFilterListenerInterface && listeners != null )
		{
			ret = listeners.remove( (DataFilterListenerInterface)listener ); 
		}
		
		return ret;
	}

	/**
	 * Detaches this filter as a listener before asking the underlying filter to drop its own
	 * source, then forgets both; the result is false either way.
	 */
	public boolean removeSource() {
		if ( data != null )
		{
			data = null;
			mDataFilter.removeDataFilterListener(this);
			mDataFilter.removeSource();
			mDataFilter = null;
		}
		return false;
	}

	public void sendEvent(Object event) {} 	

	// Operations that would modify the underlying source are no-ops on this filter.
	
	/******************************************************************/
	public void setGraphed(long iobs, boolean graphed) {} 	
	public void setGraphed(long iobs, SortContext sort, boolean graphed) {} 	
	public void setGraphed(Object list, boolean graphed, IOBSInterface operator) {} 	
	public void setGraphed(Object list, boolean graphed) {} 	
	public void setGraphed(Object list, SortContext sort, boolean graphed, IOBSInterface operator) {} 	
	public void setGraphed(Object list, SortContext sort, boolean graphed) {} 	
	public void setGraphed(String[] variables, DataRange[] boundingBox, boolean graphed, boolean useFormat) {} 	
	public void setGraphed(String[] variables, DataRange[] ranges, boolean[] graphed, boolean[] useFormat, boolean extendCurrentGraphedState, boolean setOrClearAll) {} 	
	public void setGraphedLocal(boolean local) {} 	
	public boolean setObservationColor(long iobs, Color c) { return false; } 	
	public boolean setObservationColor(long iobs, SortContext sort, Color c) { return false; } 	
	public void setObservationColor(Object list, Color c, IOBSInterface operator) {} 	
	public void setObservationColor(Object list, Color c) {} 	
	public void setObservationColor(Object list, SortContext sort, Color c, IOBSInterface operator) {} 	
	public void setObservationColor(Object list, SortContext sort, Color c) {} 	
	public void setSelected(long iobs, boolean selected) {} 	
	public void setSelected(long iobs, SortContext sort, boolean selected) {} 	
	public void setSelected(Object list, boolean selected, IOBSInterface operator) {} 	
	public void setSelected(Object list, boolean selected) {} 	
	public void setSelected(Object list, SortContext sort, boolean selected, IOBSInterface operator) {} 	
	public void setSelected(Object list, SortContext sort, boolean selected) {} 	
	public void setSelected(String[] variables, DataRange[] boundingBox, boolean selected, boolean useFormat) {} 	
	public void setSelected(String[] variables, DataRange[] boundingBox, boolean selected) {} 	
	public void setSelectionsLocal(boolean local) {} 	
	/******************************************************************/
	
	public void setAllGraphed(boolean graphed) { }
	public void unselectAll() { }
	
	/**
	 * Only the first parameter of this method is used
	 */
	public boolean setSource(Object source, Locale use_the_default_one)
	{
		// Succeeds only when FilterFactory yields a read filter for the source; otherwise nothing
		// changes and false is returned.
		if ( source != null ) 
		{
			DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
			
			if ( dfri != null )
			{
				mDataFilter = dfri;
				// Registering here is what routes underlying change events to dataFilterChanged.
				mDataFilter.addDataFilterListener(this);
				data = source;
				// Without the info interface, the validity and rerunStatistics methods answer
				// false.
				if ( mDataFilter instanceof DataFilterInfoInterface ) mInfoFilter = (DataFilterInfoInterface)mDataFilter;
				// The range model is built over this filter rather than the underlying one, and is
				// rebuilt on each successful setSource.
				rangeInfoModel = new RangeInfoModel(this);
				// Created before computeWindow, which synchronizes on this table.
				uniqueValues = new Hashtable<Object, Object []>();
				// With no event the window covers the newest rows: 500 rows and size 100 give
				// underlying indexes 400 to 499.
				computeWindow(null);
				return true;
			}
		}
		return false;
	}

	public boolean setSource(Object source) 
	{
		return setSource( source, Locale.getDefault() ); // This is not specified, so we substitute the locale default
	}

	public boolean setSubsetList(Object list)
	{
		return false;
	} 

	public boolean verifyVariable(Object variableId)
	{
		if ( mDataFilter != null )
			return mDataFilter.verifyVariable(variableId);
		
		return false;
	} 	
	// Private methods that map observations to fit into the current window.
	
	private boolean verifyVariable(int variableIndex)
	{
		// True only when the underlying filter exists and confirms the id it reports for that
		// index.
		if ( mDataFilter != null && mDataFilter.verifyVariable( mDataFilter.getVariableId(variableIndex) ) )
		{
			return true;
		}
		return false;
	} 
	
	private boolean verifyObs(long obsIndex)
	{
		// Only the upper bound against the window count is checked.
		if ( mDataFilter != null && obsIndex < numberObservations )
		{
			return true;
		}
		return false;
	} 
	
	/**
	 * Returns -1 when obs is not below the window count or the source has no rows; otherwise adds
	 * windowStart and wraps modulo the underlying count. With 500 rows and windowStart 400, obs 0
	 * maps to 400 and obs 99 to 499.
	 */
	private int mapObs(long obsIndex)
	{
		int nObs = mDataFilter.getNumberObservations(-1);
		if ( verifyObs(obsIndex) && nObs > 0 )
		{
			// Map the index to the window and wrap it around on over-flow.
			return ((int)obsIndex + windowStart) % nObs;
		}
		return -1;
	} 

	private int numberObsInModel = 0;
	
	/**
	 * Sets windowStart, windowEnd and numberObservations from the underlying row count. An event
	 * steers the window only when the count matches the last one seen; a changed count or a null
	 * event puts the window on the newest rows.
	 */
	private void computeWindow(DvrDataFilterEvent evt)
	{
		if( mDataFilter == null )
			return;
		
		int nobs = mDataFilter.getNumberObservations(-1);
		
		// numberObsInModel starts at 0, so the first call on a source with rows counts as changed.
		boolean obsChanged = nobs != numberObsInModel;
		
		if ( obsChanged )
		{
			numberObsInModel = nobs;
		}
		
		synchronized (uniqueValues) 
		{
			if( evt!= null && !obsChanged )
			{
				// A source smaller than the window is shown whole from index 0.
				if( nobs < windowSize )
				{
					numberObservations = nobs;
					windowStart = 0;
					windowEnd = nobs;
				}
				else if( evt.obsStartIndex >= windowSize )
				{
					// With size 100 and obsStartIndex 250, the window covers underlying rows 150
					// to 249, ending just before the event's start index.
					numberObservations = windowSize;
					windowStart = evt.obsStartIndex - windowSize;
					windowEnd = evt.obsStartIndex;
				}
				else
				{
					// The start is taken from the far end and mapObs wraps past the last row: 500
					// rows and obsStartIndex 30 give windowStart 471, so obs 28 maps to 499 and
					// obs 29 to 500 % 500 = 0.
					numberObservations = windowSize;
					windowStart = nobs - evt.obsStartIndex + 1;
					windowEnd = evt.obsStartIndex;
				}
			}
			else
			{
				if( nobs < windowSize )
				{
					numberObservations = nobs;
					windowStart = 0;
					windowEnd = nobs;
				}
				else
				{
					numberObservations = windowSize;
					windowStart = nobs - windowSize;
					windowEnd = nobs;
				}
			}
			
			// Cached unique-value lists describe the old window, so they are dropped;
			// getUniqueValues rebuilds them on demand.
			uniqueValues.clear();
		}
	}
	
	/**
	 * Sends each listener a new event whose source is this filter, copying isAdjusting and type
	 * from the trigger; with no trigger, as from setWindowSize, type 3 and not adjusting are used.
	 * Listeners run in registration order on the caller's thread.
	 */
	private void fireEvent(DvrDataFilterEvent evt)
	{
		if ( listeners != null )
		{
			DvrDataFilterEvent e = new DvrDataFilterEvent();
			e.source = this;
			
			if( evt!= null )
			{
				e.isAdjusting = evt.isAdjusting;
				e.type = evt.type;
			}
			else
			{
				e.isAdjusting = false;
				e.type = 3;
			}
			
			for (int i = 0; i < listeners.size(); i++) 
			{ 
				DataFilterListenerInterface l = listeners.get(i);
				
				l.dataFilterChanged(e); 
			}
		}
	}
	
	public Object getMaximumValue(Object variableId, boolean dataSubset)
	{
		// Only numeric variables get a maximum; it comes from the range model, which updateWindow
		// invalidates on each window change.
		if( mDataFilter != null && mDataFilter.isNumericVariable(variableId) )
		{
			return rangeInfoModel.getMaximum(variableId);
		}
		return null;
	}
	
	// Default variant of this operation.
	public Object getMaximumValue(Object variableId)
	{
		return getMaximumValue(variableId, false);
	}
	
	public Object getMinimumValue(Object variableId, boolean dataSubset) 
	{
		// Same rule as the maximum: non-numeric variables or a missing source give null.
		if( mDataFilter != null && mDataFilter.isNumericVariable(variableId) )
		{
			return rangeInfoModel.getMinimum(variableId);
		}
		return null;
		}
	
	/**
	 * This variant provides the default for the series of calls that
	 * do not provide the <tt>boolean</tt> parameter.
	 */
	public Object getMinimumValue(Object variableId)
	{
		return getMinimumValue(variableId, false);
	}

	public Object[] getUniqueValues(Object variableId, boolean dataSubset, int maxCount) 
	{
		// The first request per variable scans the window and caches the list until the next
		// computeWindow. Holding the shared lock keeps a rebuild from interleaving with the clear
		// in computeWindow.
		synchronized (uniqueValues) 
		{
			if( !uniqueValues.containsKey(variableId) )
			{
				uniqueValues.put(variableId, buildUniqueValueList(variableId));
			}
			
			return uniqueValues.get(variableId);
		}
	}
	
	/**
	 * This variant provides the default for the series of calls that
	 * do not provide the <tt>int</tt> parameter.
	 */
	public Object[] getUniqueValues(Object varID, boolean dataSubset)
	{
		return getUniqueValues(varID, dataSubset, Integer.MAX_VALUE);
	}

	/**
	 * This method indicates whether the last computation of maximums contains valid data.
	 * @return <tt>boolean</tt> value that is <tt>true</tt> when the last computation 
	 * 		of maximums contains valid data. 
	 */
	public boolean isMaximumValueValid(Object variableId)
	{
		// Passed to the underlying filter's own statistics when it has them.
		if ( mInfoFilter != null) 
		{
			return mInfoFilter.isMaximumValueValid(variableId);
		}
		
		return false;
	}

	/**
	 * This method indicates whether the last computation of minimums contains valid data.
	 * @return <tt>boolean</tt> value that is <tt>true</tt> when the last computation 
	 * 		of minimums contains valid data. 
	 */
	public boolean isMinimumValueValid(Object variableId) 
	{
		if ( mInfoFilter != null) 
		{
			return mInfoFilter.isMinimumValueValid(variableId);
		}
		
		return false;
	}

	/**
	 * This method asks the underlying data filter to recalculate its statistics.
	 * @return <tt>boolean</tt> <tt>true</tt> when supported
	 */
	public boolean rerunStatistics() 
	{
		if ( mInfoFilter != null) 
		{
			return mInfoFilter.rerunStatistics();
		}
		
		return false;
	}

	/*
	 * The underlying data filter fired an event to notify us of a data change
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) 
	{
		// Only event types 1 and 3 move the window; any other type is neither applied nor relayed.
		switch( evt.type )
		{
			case 1:
			case 3:
				updateWindow(evt);
				break;
		}
		
	}

	/**
	 * While true, updateWindow ignores every change.
	 */
	private boolean lockWindow = false;
	
	private void updateWindow(DvrDataFilterEvent evt) 
	{
		// A locked window drops the change and its relay to listeners.
		if( lockWindow ) 
			return;
		
		// Ranges are invalidated before the window moves, and listeners hear of the change only
		// after the new window is in place.
		if ( rangeInfoModel != null )
			rangeInfoModel.invalidate();
		
		computeWindow(evt);
		
		fireEvent(evt);
	}

	/*
	 * Gets and sets the current window size
	 */
	public int getWindowSize() 
	{
		return windowSize;
	}

	public void setWindowSize(int size) 
	{
		// A changed size recomputes with no event, so the window snaps to the newest rows; while
		// locked only the size is stored, and it takes effect at the next unlocked update.
		if( this.windowSize != size )
		{
			this.windowSize = size;
			updateWindow(null);
		}
	}
	
	protected long getSortedIndex(long obs, SortContext aSortContext)
	{
		// A null context or one tied to another source object leaves the index as is; otherwise
		// the index is narrowed to int for the lookup.
		if ( aSortContext == null ) return obs;
		if ( aSortContext.getSource() != this.getSource() )
			return obs;
		return aSortContext.getSortedIndex((int)obs, this);
	}
	
	private Object[] buildUniqueValueList(Object varID)
	{
		// A null id yields null without scanning.
		if( varID == null )
		{
			return null;
		}
		
		// Keyed by formatted text, so values that format alike count once, kept in first-seen
		// order.
		LinkedHashMap<String, String> uv = new LinkedHashMap<String, String>();
		
		// This is the window count, and getFormattedValue maps each i, so only window rows are
		// scanned.
		int nobs = getNumberObservations(-1);
		
		for( int i = 0; i < nobs; i++ )
		{
			String fv = getFormattedValue(varID, i, null);
			if( ! uv.containsKey(fv) )
			{
				uv.put(fv, fv);
			}
		}
		
		return uv.keySet().toArray( new Object[uv.size()] );
	}
	
	/**
	 * Later events and size changes are dropped by updateWindow until the lock is released.
	 */
	public void lockMovingWindow()
	{
		lockWindow = true;
	}
	
	public void releaseMovingWindowLock()
	{
		// Does not recompute; the window stays put until the next event of type 1 or 3 or a size
		// change.
		lockWindow = false;
	}
	
}
