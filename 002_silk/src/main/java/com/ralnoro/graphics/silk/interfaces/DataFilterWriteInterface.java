/*
 * Adds structural changes to the value updates: variables can be defined with optional initial
 * data and removed either by id or by position.
 */
package com.ralnoro.graphics.silk.interfaces;

/**
 *  
 * <p>This interface supports changing the shape of the data as well as its values: variables can
 * be defined and removed. The value setters come from DataFilterUpdateInterface.</p>
 * 
 */
public interface DataFilterWriteInterface extends DataFilterUpdateInterface {
	/**
	 * Adds a variable.
	 * @param id the id of the new variable
	 * @param desc its description
	 * @param data its values, or null for none yet
	 * @return false if the filter cannot add it
	 */
	public boolean defineVariable(Object id, Object desc, Object data);
	public boolean removeVariable(Object id);
	public boolean removeVariable(int index);
}
