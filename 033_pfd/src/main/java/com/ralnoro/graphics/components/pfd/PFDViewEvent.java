/*
 * Carries one view notification: the source is the PFDView that raised it, and an int code tells
 * listeners which kind of change happened.
 */
package com.ralnoro.graphics.components.pfd;

import java.util.EventObject;

/**
 * Tells view listeners what changed. Types: 0 viewport changed, 1 model change begins,
 * 2 model change ends, 3 zoom changed, 4 resized, 6 layout done, 7 scale to fit changed,
 * 8 repainted after a model change.
 */
public class PFDViewEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int VIEWPORT_CHANGED = 0;
	public static final int MODEL_CHANGE_BEGIN = 1;
	public static final int MODEL_CHANGE_END = 2;
	public static final int ZOOM_CHANGED = 3;
	public static final int RESIZED = 4;
	public static final int LAYOUT_DONE = 6;
	public static final int SCALE_TO_FIT_CHANGED = 7;
	public static final int MODEL_REPAINTED = 8;

	private int type;

	/**
	 * The type is stored as given and not checked against the constants above, so listeners should
	 * tolerate codes they do not recognise.
	 */
	public PFDViewEvent(PFDView source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
