/*
 * Declares getting and setting an untyped data source, and whether gridded data is required.
 */
package com.ralnoro.graphics.util.ods.visual;

public interface IVIZData 
{
	public abstract Object GetDataSourceObject();
	
	public abstract boolean RequiresGriddedData();
	
	public abstract boolean SetDataSourceObject(Object data);
}
