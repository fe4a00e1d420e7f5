/*
 * Keeps primitives in a Vector in drawing order, together with a name and a visibility flag. The
 * model and the annotation layer both read it by position.
 */
package com.ralnoro.graphics.components.pfd;

import java.util.Vector;

/**
 * An ordered list of primitives; later primitives are drawn over earlier ones.
 */
public class PFDLayer implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private boolean visible = true;
	/**
	 * The same primitive may be added twice; nothing checks for duplicates.
	 */
	private Vector<PFDPrimitive> primitives = new Vector<PFDPrimitive>();

	public PFDLayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getNumPrimitives() {
		return primitives.size();
	}

	public PFDPrimitive getPrimitive(int i) {
		return primitives.get(i);
	}

	public void addPrimitive(PFDPrimitive p) {
		primitives.add(p);
	}

	/** Inserts a primitive at a place in the drawing order; past the end appends. */
	public void insertPrimitive(int index, PFDPrimitive p) {
		// The index is clamped, so -3 inserts at the front and any index past the size appends.
		primitives.add(Math.max(0, Math.min(index, primitives.size())), p);
	}

	/** The i-th primitive in the layer's order (the order they were added or inserted in). */
	public PFDPrimitive getOrderedPrimitive(int i) {
		return getPrimitive(i);
	}

	public boolean containsPrimitive(PFDPrimitive p) {
		return primitives.contains(p);
	}

	public boolean removePrimitive(PFDPrimitive p) {
		// Removes only the first match, by equals, and reports whether one was found.
		return primitives.remove(p);
	}

	public void removeAll() {
		primitives.clear();
	}

	public void removeAllPrimitives() {
		removeAll();
	}
}
