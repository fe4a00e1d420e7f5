/*
 * Shared base for named model properties, giving the listener count that keeps them in the model.
 */
package com.ralnoro.sg.datamodel;

/**
 * A property kept by a DataModel under a name. The model is not removed while it has listeners.
 */
public interface DataPropertyModel {

	public int getNumListeners();
}
