/*
 * Records a cap style and passes it to the channel state whenever computeScreen reaches this
 * entry.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry that sets the line cap style for the lines after it.
 */
final class LineCapStyle extends Primitive {
	int style;

	LineCapStyle(int style) {
		this.style = style;
	}

	void computeScreen(Channel ch) {
		ch.state.capStyle(style);
	}
}
