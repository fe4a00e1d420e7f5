/*
 * Keeps data filters in a Hashtable keyed by data id. A changeable default id is used by the
 * no-argument methods and in place of any null id.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * Filters can be assigned and retained for a particular object or data id or for the default filters.
 */
public class FilterManager {
	
	/**
	 * Changing this through setDefaultDataId does not move filters already stored under the old
	 * default.
	 */
	protected Object DEFAULT_DATA_ID="DEFAULT";
	protected Hashtable dataFilters;

	public FilterManager() {
		dataFilters=new Hashtable();
	}
	
	public void setDataFilter(DataFilterReadInterface filter) {
		setDataFilter(filter,DEFAULT_DATA_ID);
	}
	
	public DataFilterReadInterface getDataFilter() {
		return this.getDataFilter(DEFAULT_DATA_ID);
	}

	public void setDataFilter(DataFilterReadInterface filter,Object id) {
		if(id==null) id=DEFAULT_DATA_ID;
		// Hashtable rejects null values, so a null filter throws NullPointerException;
		// removeDataFilter is the way to clear an entry.
		dataFilters.put(id, filter);
	}
	
	public DataFilterReadInterface getDataFilter(Object id) {
		if(id==null) id=DEFAULT_DATA_ID;
		return (DataFilterReadInterface)dataFilters.get(id);
	}
	
	public void removeDataFilter() {
		this.removeDataFilter(DEFAULT_DATA_ID);
	}
	
	public void removeDataFilter(Object id) {
		if(id==null) id=DEFAULT_DATA_ID;
		dataFilters.remove(id);
	}
	
	public void removeAll() {
		dataFilters.clear();
	}
	
	public void setDefaultDataId(Object id) {
		DEFAULT_DATA_ID=id;
	}
	
	public Object getDefaultDataId() {
		return DEFAULT_DATA_ID;
	}
	
	public Object[] getDataIDs(){
		// Returns null rather than an empty array when no filters are stored; the key order
		// follows the Hashtable enumeration and is not fixed.
		if(dataFilters.size()==0) return null;
		Object[] rc=new Object[dataFilters.size()];
		Enumeration e=dataFilters.keys();
		int i=0;
		while(e.hasMoreElements()){
			rc[i]=e.nextElement();
			i++;
		}
		return rc;
	}

}
