/*
 * Reuses IndexedFaceSet with fill off, edges on and the edge color connected from the color, so
 * each face draws as its outline.
 */
package com.ralnoro.graphics.util.gtk.gl;

/**
 * An indexed set drawn as outlines only: each primitive of coordIndex (ended by PRIMITIVE_END, or
 * the whole list) is drawn as the closed line through its vertices, in the set's color.
 */
public class IndexedLineSet extends IndexedFaceSet {

	public IndexedLineSet() {
		super();
		fillOn.setValue(false);
		edgeOn.setValue(true);
		edgeColor.connectFrom(color);
	}
}
