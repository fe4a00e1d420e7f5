/*
 * Replays one recorded matrix call by invoking the matching TransInfo method on the channel with
 * the stored parameters in recording order, passing the state's render_mode wherever that method
 * takes a mode.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry for a matrix operation recorded while a list was open. It is replayed on
 * the channel's transformation when the list is processed. Types: 1 load identity, 2 scale
 * (x,y,z), 3 rotate (angle,x,y,z), 4 rotate about a point (x,y,z,vx,vy,vz,angle), 5 translate
 * (x,y,z), 6 push, 7 pop, 8 load matrix (16 values).
 */
final class Transformation extends Primitive {
	private int type;
	private double[] parms;

	Transformation(int type, double[] parms) {
		this.type = type;
		// Cloning means later changes to the caller's array do not alter what gets replayed.
		this.parms = (parms == null) ? null : parms.clone();
	}

	void computeScreen(Channel ch) {
		TransInfo trans = ch.trans;
		State state = ch.state;
		double[] p = parms;
		// The TransInfo methods check for an open display list themselves, so replaying while a
		// list is open records the call again; an unknown type does nothing.
		switch (type) {
			case 1:
				trans.LoadIdentity(state.render_mode, state);
				break;
			case 2:
				trans.Scale(p[0], p[1], p[2], state.render_mode, state);
				break;
			case 3:
				trans.Rotate(p[0], p[1], p[2], p[3], state);
				break;
			case 4:
				trans.Rotate(p[0], p[1], p[2], p[3], p[4], p[5], p[6], state);
				break;
			case 5:
				trans.Translate(p[0], p[1], p[2], state);
				break;
			case 6:
				trans.PushMatrix(state.render_mode, state);
				break;
			case 7:
				trans.PopMatrix(state.render_mode, state);
				break;
			case 8:
				trans.LoadMatrix(p, state.render_mode, state);
				break;
		}
	}
}
