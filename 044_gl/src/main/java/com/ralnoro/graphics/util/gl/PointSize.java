/*
 * Applies the stored size to the channel's State during computeScreen, so only entries processed
 * after it use the new size.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry that sets the point size for the primitives after it.
 */
final class PointSize extends Primitive {
	float size;

	PointSize(float size) {
		this.size = size;
	}

	void computeScreen(Channel ch) {
		ch.state.pointSize(size);
	}
}
