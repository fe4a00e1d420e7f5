/*
 * Replays a push or pop of the state attribute stack when a display list runs: op 0 pushes with
 * mask 0 through the channel's State, and any other value pops.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry for the attribute stack: 0 pushes the state attributes, 1 pops them.
 */
final class Attribute extends Primitive {
	int op;

	Attribute(int op) {
		this.op = op;
	}

	void computeScreen(Channel ch) {
		if (op == 0) {
			ch.state.PushAttrib(0);
		} else {
			ch.state.PopAttrib();
		}
	}
}
