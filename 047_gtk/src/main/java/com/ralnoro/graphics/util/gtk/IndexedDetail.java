/*
 * Keeps the index of a selected element and an array of PointInfo records, each holding the color,
 * coordinate and normal index of one point. A subclass fills the array through setPointInfo.
 * enumerate then walks the array in order, with an enumerator that keeps its own position and
 * reads the detail's current array.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Enumeration;

/**
 * SelectDetail about a Surface.
 */
public abstract class IndexedDetail extends SelectDetail
{
	private int index;
	
	/**
	 * Must be set with setPointInfo before enumerate is used; the enumerator reads this field on
	 * each call.
	 */
	PointInfo pointInfoArray[];
	
	public static class PointInfo
	{
		/**
		 * All indices start at 0.
		 */
		private int	 colorIndex = 0,
				coordIndex = 0,
				normalIndex = 0,
				texCoordIndex = 0;
		
		public int getColorIndex() {
			return colorIndex;
		}

		public int getCoordIndex()	 {
			return coordIndex;
		}
		public int getNormalIndex()	 {
			return normalIndex;
		}

		public void setColorIndex(int i) {
			colorIndex = i;
		}
		public void setCoordIndex(int i) {
			coordIndex = i;
		}
		public void setNormalIndex(int i) {
			normalIndex = i;
		}
	}
	/**
	 * Creates a SelectDetail associated with an IndexedGeometry.
	 * @param index Index in this case represents the row/column combination
	 * for the associated data.
	 */
	public IndexedDetail(int index)
	{
		this.index = index;
	}
	
		
	public Enumeration enumerate() {
		// Each call returns a new enumerator that starts at position 0, so several walks can run
		// independently.
		return (new PointInfoEnumerator(this));
	}

	/**
	 * Returns the value index associated with this Element.
	 * @return the value index associated with this IndexedDetail.
	 */
	public int getIndex()
	{
		return(index);
	}

	protected void setPointInfo(PointInfo[] array) {
		pointInfoArray = array;
	}

	private static class PointInfoEnumerator implements Enumeration {
		private int i;
		private IndexedDetail id;
		
		public PointInfoEnumerator(IndexedDetail id) {
			this.id = id;
			this.i = 0;
		}
		
		public boolean hasMoreElements() {
			// The length is read on every call, so if the array is replaced while a walk is under
			// way, the walk stops at the new array's length.
			return (i<id.pointInfoArray.length);
		}
		
		public Object nextElement() {
			// Call this only after hasMoreElements has returned true.
			PointInfo pi = id.pointInfoArray[i];
			i++;
			return( (Object) pi);
		}
	}
}
