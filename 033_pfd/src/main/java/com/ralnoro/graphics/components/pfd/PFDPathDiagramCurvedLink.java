package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.interfaces.PathDiagramLinkLayoutInterface;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * Extension of <code>PFDCurvedLink</code> for use in path diagrams. It carries
 * a link direction, a link priority and a flag telling whether it is part of a
 * reciprocal link.
 */
public class PFDPathDiagramCurvedLink extends PFDCurvedLink implements PathDiagramLinkLayoutInterface {
	private static final long serialVersionUID = -1564384386886012023L;
	/**
	 * Defaults used until a layout sets the direction and the priority.
	 */
	private int linkDirection = 3;
	private int linkPriority = 1;
	private boolean reciprocalLink = false;

	/**
	 * Create curved link to run between two ports.
	 * 
	 * @param from
	 *            starting port
	 * @param to
	 *            ending port
	 * @param controlPoint
	 *            control point
	 */
	public PFDPathDiagramCurvedLink(PFDPort from, PFDPort to, Point controlPoint) {
		super(from, to, controlPoint);
	}

	/**
	 * Gets the link direction
	 * 
	 * @return link direction
	 */
	@Override
	public int getLinkDirection() {
		return linkDirection;
	}

	/**
	 * Sets the link direction
	 * 
	 * @param linkDirection
	 *            link direction
	 */
	@Override
	public void setLinkDirection(int linkDirection) {
		this.linkDirection = linkDirection;
	}

	/**
	 * Get the link priority
	 * 
	 * @return link priority flag
	 */
	@Override
	public int getLinkPriority() {
		return linkPriority;
	}

	/**
	 * Sets the link priority
	 * 
	 * @param priority
	 *            link priority flag
	 */
	@Override
	public void setLinkPriority(int priority) {
		linkPriority = priority;
	}

	/**
	 * Sets whether this link is part of a reciprocal link
	 * 
	 * @param b
	 *            reciprocal link indicator
	 */
	public void setReciprocalLink(boolean b) {
		reciprocalLink = b;
	}

	/**
	 * Gets whether this link is part of a reciprocal link
	 * 
	 * @return reciprocal indicator
	 */
	public boolean isReciprocalLink() {
		return reciprocalLink;
	}

	/**
	 * Gets whether this link is a reciprocal of the passed <i>link</i>
	 * 
	 * @param link
	 *            <i>link</i> to check against
	 * @return whether this link is a reciprocal of the passed <i>link</i>
	 */
	public boolean isReciprocalOfLink(PFDPathDiagramCurvedLink link) {
		// Only the other link's reciprocal flag is checked, along with its swapped ports; this
		// link's own flag is ignored.
		return link.isReciprocalLink() && link.getFromPort() == getToPort() && link.getToPort() == getFromPort();
	}

	@Override
	protected synchronized void render(Graphics2D g2d, PFDView v) {

		// nothing to render unless both ports are present
		if (fromPort == null || toPort == null)
			return;

		// With both elbow widths at 1.0 nothing needs clipping, so the plain curved-link rendering
		// is used.
		if (this.getFromElbowLineWidth() == 1.0f && this.getToElbowLineWidth() == 1.0f) {
			super.render(g2d, v);
			return;
		}

		// node whose shape is excluded from the area to be rendered
		PFDAbstractNode node;

		// The caller's clip is saved and put back after drawing, so primitives rendered later are
		// not clipped by the node shapes.
		Shape clipSave = g2d.getClip();
		Rectangle clipBounds = g2d.getClipBounds();
		// Without a clip, the visible area of the view bounds the drawing.
		if (clipBounds == null)
			clipBounds = v.getViewRect();

		// exclude the interiors of the nodes from being rendered.
		Area area = new Area(new Rectangle2D.Double(clipBounds.getX(), clipBounds.getY(), clipBounds.getWidth(),
				clipBounds.getHeight()));

		// Only parents that are PFDPathDiagramNode with a shape are cut out; other parents leave
		// the area whole.
		node = fromPort.getParentNode();
		if (node instanceof PFDPathDiagramNode) {
			Shape s = ((PFDPathDiagramNode) node).getDrawableShape();
			if (s != null)
				area.subtract(new Area(s));
		}

		node = toPort.getParentNode();
		if (node instanceof PFDPathDiagramNode) {
			Shape s = ((PFDPathDiagramNode) node).getDrawableShape();
			if (s != null)
				area.subtract(new Area(s));
		}

		// setClip replaces the clip rather than intersecting it, so a non-rectangular previous
		// clip is widened to its bounding rectangle.
		g2d.setClip(area);
		super.render(g2d, v);

		g2d.setClip(clipSave);

	}

}
