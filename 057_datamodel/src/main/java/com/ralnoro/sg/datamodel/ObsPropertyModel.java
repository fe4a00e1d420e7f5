/*
 * Contract for a named property holding one value per observation.
 */
package com.ralnoro.sg.datamodel;

import java.util.ArrayList;

/**
 * One value per observation of a DataModel (selected, graphed, colour, marker...). The data model
 * tells it when observations are added, moved or deleted so that the values follow their
 * observations; value changes are reported to ObsPropertyListeners.
 */
public interface ObsPropertyModel extends DataPropertyModel {

	public Object getValue(int obsIndex);

	/**
	 * Value changes made through the setters are reported to the ObsPropertyListeners.
	 */
	public void setValue(int obsIndex, Object value);

	/** Sets the value of obsIndices[i] to values.get(i). */
	public void setValues(int[] obsIndices, ArrayList values);

	public void setAllValues(Object value);

	/** Number of observations whose value equals value. */
	public int getNumObsWith(Object value);

	public void addObsPropertyListener(ObsPropertyListener l);

	public void removeObsPropertyListener(ObsPropertyListener l);

	/**
	 * Tells whether the values have an order, which less and greater use to compare two
	 * observations by their values.
	 */
	public boolean isComparable();

	public boolean less(int obs1, int obs2);

	public boolean greater(int obs1, int obs2);

	/**
	 * The change calls below keep each value attached to its observation when observations are
	 * added, moved or deleted.
	 */
	public void obsAdded(int obsIndex, int count);

	public void obsMoved(int startIndex, int destIndex, int count);

	public void obsMoved(int[] obsIndices, int count, int destIndex);

	/** startIndex to endIndex, both included. */
	public void obsDeleted(int startIndex, int endIndex);

	public void obsDeleted(int[] obsIndices, int count);
}
