/*
 * Declares a registry of data filters keyed by id, each with optional metadata, and lets listeners
 * register. getNumberDataSources and getDataSourceIdAt together allow walking every id by
 * position.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.util.Locale;

/**
 * A set of data filters, each kept under an id with its source and meta data. A null id stands
 * for the first (default) entry. Listeners hear when a filter is set or removed.
 */
public interface DataInterface {
	public DataFilterReadInterface getDataSource(Object id);
	/**
	 * The id of the entry at the given position.
	 */
	public Object getDataSourceIdAt(int position);
	/**
	 * Sets the filter under id, replacing any there.
	 * @param filter the filter; with null, one is made for the source
	 */
	public boolean setDataSource(Object id, Object source, DataFilterReadInterface filter, Locale locale);
	/**
	 * The boolean tells whether the removal took effect.
	 */
	public boolean removeDataSource(Object id);
	public int getNumberDataSources();
	public boolean setMetaData(Object id, Object metaData);
	public Object getMetaData(Object id);
	/**
	 * Listeners are typed as Object here, so this interface itself places no restriction on what
	 * may register.
	 */
	public boolean addDataListener(Object listener);
	public boolean removeDataListener(Object listener);
}
