/*
 * Holds one pname and param pair and, when processed, passes them to the channel state's setTexEnv
 * with 0 as the first argument.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry that sets the texture environment mode (pname 1) or style (pname 2).
 */
final class TexEnv extends Primitive {
	int pname;
	int param;

	TexEnv(int pname, int param) {
		this.pname = pname;
		this.param = param;
	}

	void computeScreen(Channel ch) {
		ch.state.setTexEnv(0, pname, param);
	}
}
