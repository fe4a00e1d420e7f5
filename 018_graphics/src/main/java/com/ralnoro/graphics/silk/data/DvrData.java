/*
 * Holds an ordered list of data sources, each a DataSourceEntry bundling an id, metadata, a
 * DataFilterReadInterface and a locale, and resolves an id to its entry by linear search.
 * Registered listeners get one shared event object, with change code 1 after a source is set and 2
 * after one is removed. Metadata updates change the stored entry in place and fire no event.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.event.DataListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.util.Locale;
import java.util.Vector;

/**
* Primary class for interfacing with a set of DataFilterInterface objects.
* It can be thought of as a singular entity that represents an aggregation
* of DataFilterInterface objects.
*
* Must support pseudo-multi-source since certain views might want to query
* different DataFilterReadInterface objects in order to have varying interrogation
* functionalities. 
*/
public class DvrData implements DataInterface {
	protected Vector dataSourceObjects;
	protected Vector listeners;
	/**
	 * Reused for every notification: throwEvent overwrites its fields before each dispatch.
	 */
	protected DvrDataEvent evt = new DvrDataEvent();
	
	public DvrData(Object id, Object metaData, 
		DataFilterReadInterface dfri, Locale locale) {
		dataSourceObjects = new Vector();
		listeners = new Vector();
		dataSourceObjects.addElement(new DataSourceEntry(id, metaData, dfri, locale));
	}
	
	public DvrData(Object id, Object metaData, DataFilterReadInterface dfri) {
		this(id, metaData, dfri, null);
	}
	
	/**
	 * The entry id is the localized default text (fallback "Default"), and the argument named id
	 * becomes that entry's metadata.
	 */
	public DvrData(Object id, DataFilterReadInterface dfri) { 
		this(ResourceLoader.getResourceString(ResourceLoader.loadBundle(
			"com.ralnoro.graphics.silk.data.silk_data_NLS"),
			"DvrData.Default.txt", "Default"), id, dfri, null);
	}
	
	/**
	 * Resolves to the two-argument constructor, so it creates one default-id entry with null
	 * metadata and a null filter.
	 */
	public DvrData() { this(null, null); }
	
	/**
	 * Returns -1 when nothing matches. A non-null id must have exactly the same class as the
	 * stored id, so Integer 1 does not match Long 1 even though they look alike.
	 */
	protected int findEntryById(Object id) {
		int i, noEntry = -1;
		DataSourceEntry dse = null;
		Object o = null;
		if (dataSourceObjects == null)
			return noEntry;
		int dataSources = dataSourceObjects.size();
		for (i = 0; i < dataSources; i++) {
			o = dataSourceObjects.elementAt(i);
			if (o == null)
				continue;	
			if (!(o instanceof DataSourceEntry)) 
				continue;
			dse = (DataSourceEntry)o;
			// a null id matches the first entry
			if (id == null) {
				noEntry = i;
				break;
			}
			if (dse.id == null) 
				continue;
			if (dse.id.getClass() != id.getClass()) 
				continue; 
			if (!dse.id.equals(id))
				continue;
			noEntry = i;
			break;
		}		
		return noEntry;
	}
	
	/**
	 * Returns null rather than throwing for out-of-range positions or non-entry elements, so
	 * callers only need a null check.
	 */
	protected DataSourceEntry getEntry(int entryNo) {
		Object o = null;
		DataSourceEntry dse = null;
		if (dataSourceObjects == null)
			return dse;
		if (entryNo < 0 || entryNo >= dataSourceObjects.size())
			return dse;
		o = dataSourceObjects.elementAt(entryNo);
		if (o == null)
			return dse;
		if (!(o instanceof DataSourceEntry))
			return dse;
		return (DataSourceEntry)o;
	}

	protected void throwEvent(int obsIdx, DataFilterReadInterface newData) {
		
		if (listeners == null)
			return;
			
		int i, size = listeners.size();
		if (size <= 0)
			return;
			
		if (evt == null)
			return;
		
		// Fields are set once and the same object goes to every listener in order.
		evt.change = obsIdx;
		evt.source = this;
		evt.filter = newData;
		DataListenerInterface dli;
		for (i = 0; i < size; i++) {
			dli = (DataListenerInterface)listeners.elementAt(i);
			if (dli == null)
				continue;
			dli.dataFilterChanged(evt);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#getDataSource(java.lang.Object)
	 */
	public DataFilterReadInterface getDataSource(Object id) {
		Object o = null;
		// A null id means position 0 directly. An unknown id gives -1, which getEntry turns into
		// null.
		int entry = 0;
		if (id != null)
			entry = findEntryById(id);
		DataSourceEntry dse = getEntry(entry);
		if (dse == null)
			return null;
		return dse.filter;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#getDataSourceIdAt(int)
	 */
	public Object getDataSourceIdAt(int position) {
		DataSourceEntry dse = null;
		dse = getEntry(position);
		if (dse == null)
			return null;
		return dse.id;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#setDataSource(java.lang.Object, java.lang.Object, com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface, java.util.Locale)
	 */
	public boolean setDataSource(Object id, Object metaData, DataFilterReadInterface dfri, Locale nfLocale) {
		Object o = null;

		if (id == null)
			return false;
		int entry = findEntryById(id);
		if (entry >= 0) {
			// Replacing builds a new entry, so the previous metadata and locale are dropped rather
			// than kept.
			dataSourceObjects.setElementAt(
				new DataSourceEntry(id, metaData, dfri, nfLocale), entry);
		}
		else {
			dataSourceObjects.addElement(
				new DataSourceEntry(id, metaData, dfri, nfLocale));
		}
		// Fires code 1 for both replacement and append.
		throwEvent(1, dfri);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#removeDataSource(java.lang.Object)
	 */
	public boolean removeDataSource(Object id) {
		int mySize = getNumberDataSources();
		DataSourceEntry oldFilter = null;
		// A null id removes position 0.
		int entry = 0;
		if (id != null)
			entry = findEntryById(id);
		if (entry < 0 || entry >= mySize)
			return false;
		
		oldFilter = (DataSourceEntry)dataSourceObjects.elementAt(entry);
		dataSourceObjects.removeElementAt(entry);
		if (oldFilter != null)
			throwEvent(2, oldFilter.filter);

		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#getNumberDataSources()
	 */
	public int getNumberDataSources() {
		int ndx = dataSourceObjects == null ?
			0 : dataSourceObjects.size();
		return ndx;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#setMetaData(java.lang.Object, java.lang.Object)
	 */
	public boolean setMetaData(Object id, Object metaData) {
		int i;
		DataSourceEntry dse;
		// A null id resolves to the first entry.
		i = findEntryById(id);
		dse = getEntry(i);
		if (dse == null)
			return false;
		dse.metaData = metaData;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#getMetaData(java.lang.Object)
	 */
	public Object getMetaData(Object id) {
		int i;
		DataSourceEntry dse;
		i = findEntryById(id);
		dse = getEntry(i);
		if (dse == null)
			return null;
		return dse.metaData;
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#addDataListener(java.lang.Object)
	 */
	public boolean addDataListener(Object data) {
		if (!(data instanceof DataListenerInterface))
			return false;
		if (listeners == null)
			return false;
		// do not allow duplicates
		if (listeners.contains((DataListenerInterface)data))
			return false;
		listeners.addElement((DataListenerInterface)data);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.interfaces.DataInterface#removeDataListener(java.lang.Object)
	 */
	public boolean removeDataListener(Object obj) {
		if (obj == null)
			return false;
		int i;
		// Removes only the first element equal to obj.
		if ((i = listeners.indexOf(obj)) < 0)
			return false;
		listeners.removeElementAt(i);
		return true;
	}
}
