/*
 * Records a type and passes it to the channel state whenever computeScreen reaches this entry.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry that sets the marker type for the markers after it.
 */
final class MarkerType extends Primitive {
	int type;

	MarkerType(int type) {
		this.type = type;
	}

	void computeScreen(Channel ch) {
		ch.state.markerType(type);
	}
}
