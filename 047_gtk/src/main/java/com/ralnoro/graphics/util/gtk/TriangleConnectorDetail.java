/*
 * Stores a selected cell's index and corner indices; the corners array is cloned on the way in and
 * on the way out, so callers never share the stored array.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Tells which cell of a triangle-connected surface was selected: the cell's number and the value
 * indices of its four corner points.
 */
public class TriangleConnectorDetail extends SelectDetail
{
	private int cellIndex;
	private int[] corners;

	public TriangleConnectorDetail(int cellIndex, int[] corners)
	{
		this.cellIndex = cellIndex;
		this.corners = corners.clone();
	}

	/**
	 * Nothing to compute: the surface fills the detail in when it makes it.
	 */
	public void computeDetails()
	{
	}

	public int getCellIndex()
	{
		return cellIndex;
	}

	/**
	 * The value indices of the cell's corners.
	 */
	public int[] getCorners()
	{
		return corners.clone();
	}

	/**
	 * Copies the corner indices into the given array (of length 4 at least) and returns it.
	 */
	public int[] getCellCorners(int[] out)
	{
		// Copies all stored corners, so out must be at least as long as the stored array or
		// arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(corners, 0, out, 0, corners.length);
		return out;
	}
}
