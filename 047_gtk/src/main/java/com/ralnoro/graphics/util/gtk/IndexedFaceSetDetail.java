/*
 * Builds the per-vertex PointInfo list for one selected face of an AIndexedSet when computeDetails
 * is called. The face number passed to the constructor becomes the detail's index.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * SelectDetail about one face of an indexed face set: for each vertex of the face, the index of
 * its coordinate, of its color and of its normal.
 */
public class IndexedFaceSetDetail extends IndexedDetail
{
	private AIndexedSet faceSet;

	/**
	 * @param faceSet the face set that was selected
	 * @param face the number of the selected face, counted from 0
	 */
	public IndexedFaceSetDetail(AIndexedSet faceSet, Integer face)
	{
		super(face.intValue());
		this.faceSet = faceSet;
	}

	public AIndexedSet getFaceSet()
	{
		return faceSet;
	}

	/**
	 * Reads the face's vertices from the coordIndex property. The color index follows the face
	 * set's color scope: per vertex it is read from colorIndex at the vertex's position (or is the
	 * coordinate index when no color indices are given), per primitive it is the face number, and
	 * for the whole set it is 0. The normal index is the coordinate index.
	 */
	public void computeDetails()
	{
		AIndexedSet.IndexDescriptor coords = faceSet.getCoordinateIndex(getIndex());
		AIndexedSet.IndexDescriptor colors = faceSet.getColorIndex(getIndex(), coords);
		// A negative count from the descriptor gives an empty face instead of a negative array
		// size.
		int n = Math.max(coords.numIndices, 0);
		PointInfo[] points = new PointInfo[n];

		for (int i = 0; i < n; i++) {
			PointInfo p = new PointInfo();
			int coord = 0;
			try {
				// A missing coordinate index leaves 0 for that vertex instead of failing the whole
				// face.
				coord = (int) faceSet.coordIndex.getValue(coords.firstIndex + i);
			} catch (MissingValueException e) {
			}
			p.setCoordIndex(coord);
			p.setNormalIndex(coord);

			int color = 0;
			switch (faceSet.getColorScope()) {
				case AIndexedSet.PER_PRIMITIVE:
					// The code takes the start of the face's color range, or 0 when the face has
					// no color entries.
					color = (colors.numIndices > 0) ? colors.firstIndex : 0;
					break;
				case AIndexedSet.PER_SET:
					color = 0;
					break;
				default:
					color = coord;
					if (faceSet.numColorIndexes > 0) {
						try {
							// Color indices are read at the same positions as coordinate indices.
							// With firstIndex 8, vertex 2 reads position 10 of both lists.
							color = (int) faceSet.colorIndex.getValue(coords.firstIndex + i);
						} catch (MissingValueException e) {
						}
					}
			}
			p.setColorIndex(color);
			points[i] = p;
		}
		setPointInfo(points);
	}
}
