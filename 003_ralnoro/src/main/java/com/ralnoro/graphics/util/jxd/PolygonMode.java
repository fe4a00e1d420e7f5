/*
 * Records a polygon mode value and passes it to the channel state on replay.
 */
package com.ralnoro.graphics.util.jxd;

/**
 * Display-list entry that sets the polygon fill mode for the primitives after it.
 */
final class PolygonMode extends Primitive {
	int mode;

	PolygonMode(int mode) {
		this.mode = mode;
	}

	void computeScreen(Channel ch) {
		ch.state.PolygonMode(mode);
	}
}
