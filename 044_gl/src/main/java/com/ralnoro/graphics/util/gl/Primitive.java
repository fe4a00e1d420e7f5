/*
 * Gives every display-list entry the same hooks with empty defaults, so the list can call each
 * step on any entry. computeScreen takes the Channel, insertToSortlist and render take the State,
 * and the vertex steps matter only to entries that collect vertices.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;

/**
 * Abstract base class for rendering primitives: everything a display list holds, from shapes to
 * the state changes recorded between them.
 */

abstract class Primitive
{
	/**
	 * Return true if the primitive is outside the current clip region.
	 */
	boolean isClipped() {return false;}

	/**
	 * These defaults do nothing, and subclasses override only the steps they need.
	 */
	void computeScreen(Channel ch) {}
	void insertToSortlist(State s) {}
	
	void render(State s, Graphics offscreenGC) {}

	/**
	 * Vertex buffer steps used between glBegin and glEnd: the buffer is emptied by removeAll,
	 * receives the vertices and is finished by end. Primitives without vertices ignore them.
	 */
	void removeAll() {}
	void vertex(Channel ch, double x, double y, double z) {}
	void end(Channel ch) {}
}
