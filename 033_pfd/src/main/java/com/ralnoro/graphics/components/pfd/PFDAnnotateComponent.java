/*
 * Keeps its own layer of primitives outside the model: addAnnotation appends to it and repaints,
 * and paintComponent renders each primitive in layer order.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * A transparent layer over a view for annotation primitives (texts, rectangles) that are
 * not part of the model. They are drawn through the view transform, on top of the model.
 */
public class PFDAnnotateComponent extends JComponent {
	private static final long serialVersionUID = 1L;

	private PFDView view;
	private PFDLayer layer = new PFDLayer("annotations");

	public PFDAnnotateComponent(PFDView view) {
		this.view = view;
		setOpaque(false);
	}

	public PFDLayer getLayer() {
		return layer;
	}

	public void addAnnotation(PFDPrimitive p) {
		layer.addPrimitive(p);
		repaint();
	}

	@Override
	public boolean contains(int x, int y) {
		// let mouse events through to the view
		return false;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (layer.getNumPrimitives() == 0)
			return;
		// Works on a copy of the graphics so the added transform does not reach later painting;
		// the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();
		AffineTransform x = view.getCurrentXfm() != null ? view.getCurrentXfm() : view.computeTransform();
		g2d.transform(x);
		for (int i = 0; i < layer.getNumPrimitives(); i++)
			layer.getPrimitive(i).render(g2d, view);
		g2d.dispose();
	}
}
