/*
 * Abstract base for selection details, which an element fills in by calling computeDetails after a
 * pick.
 */
package com.ralnoro.graphics.util.vtk;

/**
 * Extra information about a selected element, built by the element from the raw data the
 * selection left behind (see Element.getSelectDetail).
 */
public abstract class SelectDetail
{
	public SelectDetail()
	{
	}

	/**
	 * Works out the details from the data given at construction.
	 */
	public abstract void computeDetails();
}
