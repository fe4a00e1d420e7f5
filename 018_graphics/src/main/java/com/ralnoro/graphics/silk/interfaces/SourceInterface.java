/*
 * Declares how a component's data sources are read and set, either by explicit id or through its
 * default id; getDataIds lists the ids it uses.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 * A component that draws from one or more data sources. Each source is kept under a data id; the
 * forms without an id use the component's default one.
 */
public interface SourceInterface {
	/**
	 * The data ids the component reads.
	 */
	public Object[] getDataIds();
	/**
	 * Same as getDataSource(id) with the component's default id.
	 */
	public Object getDataSource();
	public Object getDataSource(Object id);
	/**
	 * @return whether the component accepted the source
	 */
	public boolean setDataSource(Object source);
	public boolean setDataSource(Object source, Object id);
}
