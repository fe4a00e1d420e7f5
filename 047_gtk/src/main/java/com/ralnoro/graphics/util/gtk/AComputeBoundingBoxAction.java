/*
 * Carries boxes through a bounding-box traversal: an element box that element getBoundingBox
 * methods union their extents into, and a network box for the whole tree. It also carries scratch
 * storage those methods share. apply restarts the value index and passes the action to the root.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;

/**
 * The ComputeBoundingBoxAction data structure gets passed with every
 * call to ComputeBoundingBox. The  action causes each Element to
 * compute the minimum and maximum extents of its "live" geometry. As each
 * new element's geometry is computed, it is incorporated in the accumulating
 * bounding box using the BoundingBox.union () method.
 */

public abstract class AComputeBoundingBoxAction extends Action {

	/**
	 * The bounding box for the element that is currently being examined.
	 */
	private BoundingBox elementBox;
	/**
	 * The bounding box for the network.
	 */
	private BoundingBox networkBox;


	/**
	 * Shared scratch storage with room for a 4x4 matrix. Each element may overwrite it, so no
	 * value read here outlives the element that wrote it.
	 */
	public double matrix[] = new double[16];

	/**
	 * Scratch points used by element getBoundingBox methods. They are overwritten by every
	 * element, so a caller must not keep them across elements.
	 */
	public Vec3d pt1 = new Vec3d();
	public Vec3d pt2 = new Vec3d();


	/**
	 * Create a new ComputeBoundingBoxAction.
	 *
	 */
	protected AComputeBoundingBoxAction(AResetAction resetAction, 
                                            Object rendererIdentifier) {
		// As in the other actions, the base constructor receives the renderer identifier before
		// the reset action.
		super(rendererIdentifier, resetAction);

		// Each action gets its own new boxes. Nothing here clears them between apply calls, so a
		// reused action keeps what earlier passes added.
		elementBox = new BoundingBox();
		networkBox = new BoundingBox();
	}
	/**
	 * 
	 * @param root
	 * The root node to begin the traversal.
	 */
	public void apply (Element root) {
		// Starting at value index 0 means every bounding-box pass covers the values from the first
		// one.
		setValueIndex(0);
		root.computeBoundingBox(this);
	}

	/**
	 * Return a BoundingBox that is the bounding box of the element's
	 * geometry (and used during the traversal of the DirectedGraph).
	 */
	public BoundingBox getElementBoundingBox () { 
		// Returns the live object, not a copy, so unions made on the result change this action's
		// box.
		return elementBox;
	}

	/**
	 * Return a BoundingBox that is the bounding box of the network.
	 */
	public BoundingBox getNetworkBoundingBox() { 
		return networkBox; 
	}

	/**
	 * Set the bounding box for the element that is currently being
	 * examined.
	 * 
	 * @param b
	 * The element's bounding box.
	 */
	public void setElementBoundingBox (BoundingBox b) {
		// The box is stored as given, so later changes made through the caller's reference show up
		// in this action.
		elementBox = b;
	}

	/**
	 * Set the bounding box for the network.
	 * 
	 * @param b
	 * The network's bounding box.
	 */
	public void setNetworkBoundingBox (BoundingBox b) {
		// Replaces the reference, so the old box is no longer reached through this action.
		networkBox = b;
	}
}
