/*
 * Turns a bounded range model into a pixel length and a pixel offset for a component's content.
 * The constructor attaches the projection to the model as a listener. setViewportSize supplies the
 * pixel length. The two calculate methods then derive the view length and shift from the model's
 * current minimum, maximum, value and extent. Until release is called, the model keeps a reference
 * to the projection and through it to the owner.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Projects a scroll model onto a viewport. The model's extent is the part of its range the
 * viewport shows, so the whole view is the viewport stretched by range / extent, and the model's
 * value, measured from its minimum, tells how far the view is shifted. For example, value 100 and
 * extent 150 of a 0..400 range on a 150 pixel viewport give a 400 pixel view scrolled by -100.
 * <p>
 * While registered, every change of the model makes the owner lay out and paint again.
 */
public class ScrollModelProjection implements ChangeListener {

	private final JComponent owner;
	private final BoundedRangeModel model;
	/**
	 * Starts at 0, so both calculations yield 0 until setViewportSize is called.
	 */
	private int viewportSize = 0;

	public ScrollModelProjection(JComponent owner, BoundedRangeModel model) {
		this.owner = owner;
		this.model = model;
		// The model now holds this listener and with it the owner, so a projection that is dropped
		// without release keeps the owner reachable from the model.
		model.addChangeListener(this);
	}

	public BoundedRangeModel getModel() {
		return model;
	}

	/**
	 * @param size the length in pixels of the viewport along the model's axis; negative gives 0
	 */
	public void setViewportSize(int size) {
		viewportSize = Math.max(0, size);
	}

	/**
	 * The view is zoomed when the extent shows only part of the range. An extent of 0 or less, or
	 * one covering the whole range, shows everything.
	 */
	public boolean isZoomed() {
		int extent = model.getExtent();
		// Subtracting the minimum keeps a nonzero minimum from inflating the range: for 100..500
		// the range is 400, so an extent of 400 is not zoomed.
		return extent > 0 && extent < model.getMaximum() - model.getMinimum();
	}

	/**
	 * @return the length in pixels of the whole view, the viewport size when not zoomed
	 */
	public int calculateViewSize() {
		if (!isZoomed()) {
			return viewportSize;
		}
		// The guard above makes the extent positive, so there is no division by zero, and the
		// double arithmetic avoids int overflow in the product. For example, a 200 pixel viewport,
		// a range of 1000 and an extent of 250 give 800.
		return (int) ((double) viewportSize * (model.getMaximum() - model.getMinimum()) / model.getExtent());
	}

	/**
	 * @return the offset in pixels of the view against the viewport, 0 or less; 0 when not zoomed
	 */
	public int calculateViewScroll() {
		if (!isZoomed()) {
			return 0;
		}
		// Uses the same viewport / extent factor as the view size, so the shift stays in
		// proportion. Value 250 of 0..1000 with extent 250 on a 200 pixel viewport gives -200.
		return -(int) ((double) (model.getValue() - model.getMinimum()) * viewportSize / model.getExtent());
	}

	public void stateChanged(ChangeEvent e) {
		// The owner lays out later on the event thread, so a model change made by its own layout
		// does not start a nested layout.
		owner.revalidate();
		owner.repaint();
	}

	/**
	 * Stops observing the model.
	 */
	public void release() {
		// After this the owner no longer revalidates on model changes, but the getters still read
		// the model.
		model.removeChangeListener(this);
	}
}
