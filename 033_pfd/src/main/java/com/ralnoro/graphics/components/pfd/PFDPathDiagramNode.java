package com.ralnoro.graphics.components.pfd;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A node of a path diagram: a drawn body (rectangle, oval, triangle or none), a title
 * centred inside it, and an optional label outside its top-left corner. The priority is
 * used by the layouts: priority 1 nodes are laid out first; priority 3 nodes are helper
 * nodes.
 */
public class PFDPathDiagramNode extends PFDAbstractNode {
	private static final long serialVersionUID = 1L;

	public static final int NODE_PRIORITY_1 = 1;
	public static final int NODE_PRIORITY_2 = 2;
	public static final int NODE_PRIORITY_3 = 3;

	private PFDShape drawable;
	private PFDText label;
	private PFDText outsideLabel = null;
	private int index;
	private int nodePriority = NODE_PRIORITY_1;
	private double relativeNodeSize = 1.0;
	private double gapScaleFactor = 1.0;

	/**
	 * @param location top-left corner in model coordinates
	 * @param size node size
	 * @param shape shape code of the body (see PFDShape)
	 * @param title text drawn inside the node, may be null
	 * @param index row of the node in its data
	 */
	public PFDPathDiagramNode(Point location, Dimension size, int shape, String title, int index) {
		super(new Rectangle(location, size));
		this.index = index;
		drawable = new PFDShape(bbox, shape);
		label = new PFDText(title);
		nodeMoved();
	}

	public int getIndex() {
		return index;
	}

	/** The node's connection point; links to and from the node both attach at its outline. */
	public PFDPort getPort() {
		return outputPort;
	}

	public PFDShape getDrawable() {
		return drawable;
	}

	@Override
	public PFDPen getPen() {
		return drawable.getPen();
	}

	@Override
	public PFDBrush getBrush() {
		return drawable.getBrush();
	}

	public PFDText getLabel() {
		return label;
	}

	public PFDText getOutsideLabel() {
		return outsideLabel;
	}

	public void setOutsideLabel(String text) {
		if (text == null) {
			outsideLabel = null;
		} else {
			outsideLabel = new PFDText(text);
			outsideLabel.setAlignment(PFDText.RIGHT);
		}
		nodeMoved();
	}

	public int getNodePriority() {
		return nodePriority;
	}

	public void setNodePriority(int p) {
		nodePriority = p;
	}

	public double getRelativeNodeSize() {
		return relativeNodeSize;
	}

	public void setRelativeNodeSize(double s) {
		relativeNodeSize = s;
	}

	public double getGapScaleFactor() {
		return gapScaleFactor;
	}

	public void setGapScaleFactor(double f) {
		gapScaleFactor = f;
	}

	@Override
	protected void nodeMoved() {
		if (drawable == null)
			return;
		drawable.setBBox(bbox);
		label.setAnchor(new Point(bbox.x + bbox.width / 2, bbox.y + bbox.height / 2));
		label.setAlignment(PFDText.CENTER);
		if (outsideLabel != null) {
			int gap = (int) Math.round(2 * gapScaleFactor);
			outsideLabel.setAnchor(new Point(bbox.x - gap, bbox.y - gap - outsideLabel.getTextSize().height / 2));
		}
	}

	@Override
	public Shape getDrawableShape() {
		Shape s = drawable.getShape();
		return s != null ? s : new Rectangle(bbox);
	}

	/**
	 * The node box together with its labels.
	 */
	@Override
	public Rectangle getRBBox() {
		nodeMoved();
		Rectangle r = new Rectangle(bbox);
		if (outsideLabel != null && outsideLabel.getText().length() > 0)
			r = r.union(outsideLabel.getRBBox());
		return r;
	}

	@Override
	public boolean contains(int x, int y) {
		return getDrawableShape().contains(x, y);
	}

	@Override
	protected void render(Graphics2D g2d, PFDView v) {
		if (!visible)
			return;
		nodeMoved();
		drawable.render(g2d, v);
		label.render(g2d, v);
		if (outsideLabel != null)
			outsideLabel.render(g2d, v);
	}
}
