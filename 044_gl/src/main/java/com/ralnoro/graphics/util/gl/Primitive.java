package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;

/**
 * Abstract base class for rendering primitives.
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
}
