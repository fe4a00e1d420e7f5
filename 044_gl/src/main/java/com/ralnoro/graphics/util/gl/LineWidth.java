/*
 * Records a width and passes it to the channel state whenever computeScreen reaches this entry.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry that sets the line width for the primitives after it.
 */
final class LineWidth extends Primitive {
	float width;

	LineWidth(float width) {
		this.width = width;
	}

	void computeScreen(Channel ch) {
		ch.state.lineWidth(width);
	}
}
