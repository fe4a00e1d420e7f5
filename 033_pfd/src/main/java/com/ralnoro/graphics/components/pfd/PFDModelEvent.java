/*
 * Carries one change of a PFDModel to its listeners: the source is the model, type is one of the
 * three codes below, and primitive is the one concerned.
 */
package com.ralnoro.graphics.components.pfd;

import java.util.EventObject;

/**
 * Tells model listeners that primitives were added, removed or changed.
 */
public class PFDModelEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Codes for getType; the constructor stores any int unchecked.
	 */
	public static final int PRIMITIVE_ADDED = 0;
	public static final int PRIMITIVE_REMOVED = 1;
	public static final int MODEL_CHANGED = 2;

	private int type;
	private PFDPrimitive primitive;

	public PFDModelEvent(PFDModel source, int type, PFDPrimitive primitive) {
		super(source);
		this.type = type;
		this.primitive = primitive;
	}

	public int getType() {
		return type;
	}

	public PFDPrimitive getPrimitive() {
		return primitive;
	}
}
