/*
 * Keeps the given array itself, not a copy, and when processed assigns that same array as the
 * channel state's stipple pattern.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry that sets the line stipple pattern (alternating dash and gap lengths, as
 * built by State.setStipple) for the primitives after it.
 */
final class Stipple extends Primitive {
	int[] pattern;

	Stipple(int[] pattern) {
		this.pattern = pattern;
	}

	void computeScreen(Channel ch) {
		ch.state.stipplePattern = pattern;
	}
}
