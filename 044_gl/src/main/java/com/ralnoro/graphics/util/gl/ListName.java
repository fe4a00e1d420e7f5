/*
 * Records one name-stack operation and replays it on State. It is always replayed during
 * computeScreen, and during render only when depth sorting is off.
 */
package com.ralnoro.graphics.util.gl;

/**
 * Display-list entry for a selection name operation: 0 init names, 1 load name, 2 push name,
 * 3 pop name. It is applied to the state when the list is processed.
 */
final class ListName extends Primitive {
	int op;
	Object name;

	ListName(int op) {
		this(op, null);
	}

	/**
	 * name is null for the ops that take none (0 and 3). An op outside 0 to 3 does nothing in
	 * apply.
	 */
	ListName(int op, Object name) {
		this.op = op;
		this.name = name;
	}

	void computeScreen(Channel ch) {
		apply(ch.state);
	}

	/**
	 * Without depth sorting, shapes read the flat name stack when they render (feedback), so the
	 * name operation is replayed in list order then too.
	 */
	void render(State state, java.awt.Graphics g) {
		if (!state.isDepthSortingOn()) {
			apply(state);
		}
	}

	private void apply(State state) {
		switch (op) {
			case 0:
				state.InitNames();
				break;
			case 1:
				state.LoadName(name);
				break;
			case 2:
				state.PushName(name);
				break;
			case 3:
				state.PopName();
				break;
		}
	}
}
