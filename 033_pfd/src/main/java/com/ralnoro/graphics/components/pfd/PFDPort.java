package com.ralnoro.graphics.components.pfd;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A connection point of a node. Its position is given as fractions of the node box
 * (0,0 top left; 1,1 bottom right), so the port follows the node when it moves.
 */
public class PFDPort implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private PFDAbstractNode parentNode;
	private double fx, fy;
	private final java.util.ArrayList<PFDLink> links = new java.util.ArrayList<PFDLink>();

	public PFDPort(PFDAbstractNode parentNode, double fx, double fy) {
		this.parentNode = parentNode;
		this.fx = fx;
		this.fy = fy;
	}

	public PFDAbstractNode getParentNode() {
		return parentNode;
	}

	void addLink(PFDLink link) {
		if (!links.contains(link))
			links.add(link);
	}

	void removeLink(PFDLink link) {
		links.remove(link);
	}

	/** The number of links attached to this port. */
	public int getNumLinks() {
		return links.size();
	}

	public PFDLink getLink(int i) {
		return links.get(i);
	}

	/**
	 * The port position in model coordinates.
	 */
	public Point getLocation() {
		Rectangle r = parentNode.getNodeBounds();
		return new Point((int) Math.round(r.x + fx * r.width), (int) Math.round(r.y + fy * r.height));
	}
}
