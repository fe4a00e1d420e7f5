/*
 * Records a size and passes it to the channel state whenever computeScreen reaches this entry.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry that sets the marker size for the markers after it.
 */
final class MarkerSize extends Primitive {
	int size;

	MarkerSize(int size) {
		this.size = size;
	}

	void computeScreen(Channel ch) {
		ch.state.markerSize(size);
	}
}
