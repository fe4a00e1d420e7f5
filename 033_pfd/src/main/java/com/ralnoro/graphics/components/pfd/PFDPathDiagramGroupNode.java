/*
 * The group's box is recomputed from its members on every getNodeBounds call, and getCenter,
 * getDrawableShape, getRBBox, setNodeLocation and render all go through that call. This way no
 * layout for the group is stored. The inherited bbox is overwritten with each result and is
 * returned only when the group has no members. Moving the group shifts every member by the same
 * offset rather than moving the box itself.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of path diagram nodes, drawn as a rounded box around its members with its title
 * at the top. The box follows the members; links can attach to it like to a node.
 */
public class PFDPathDiagramGroupNode extends PFDAbstractNode {
	private static final long serialVersionUID = 1L;

	private final List<PFDAbstractNode> members = new ArrayList<PFDAbstractNode>();
	private final PFDText title;
	private int padding = 8;

	public PFDPathDiagramGroupNode(String title) {
		super(new Rectangle());
		this.title = new PFDText(title);
		brush.setColor(new java.awt.Color(240, 240, 240));
		pen.setColor(java.awt.Color.gray);
	}

	/**
	 * Null, the group itself and duplicates are ignored, so each member enters the union once.
	 */
	public void addMember(PFDAbstractNode node) {
		if (node != null && node != this && !members.contains(node))
			members.add(node);
	}

	public void removeMember(PFDAbstractNode node) {
		members.remove(node);
	}

	public List<PFDAbstractNode> getMembers() {
		// Returns a copy, so editing the returned list leaves the membership unchanged.
		return new ArrayList<PFDAbstractNode>(members);
	}

	public PFDText getLabel() {
		return title;
	}

	public void setPadding(int p) {
		padding = p;
	}

	/** The members' union, grown by the padding and the title height. */
	@Override
	public Rectangle getNodeBounds() {
		// Example: members (10,10,50,20) and (100,40,30,20) union to (10,10,120,50); padding 8
		// gives (2,2,136,66); a title 14 high gives (2,-12,136,80).
		Rectangle r = null;
		for (PFDAbstractNode n : members)
			r = r == null ? n.getNodeBounds() : r.union(n.getNodeBounds());
		if (r == null)
			return new Rectangle(bbox);
		int th = title.getText().length() > 0 ? title.getTextSize().height : 0;
		r.grow(padding, padding);
		r.y -= th;
		r.height += th;
		// Kept so that an emptied group still reports its last box.
		bbox = new Rectangle(r);
		return r;
	}

	@Override
	public Point getCenter() {
		Rectangle r = getNodeBounds();
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	@Override
	public Shape getDrawableShape() {
		Rectangle r = getNodeBounds();
		return new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, 12, 12);
	}

	/** Moving the group moves its members. */
	@Override
	public void setNodeLocation(int x, int y) {
		Rectangle r = getNodeBounds();
		// The offset is measured from the padded, titled box, so (x,y) is the top-left corner of
		// the whole group box, not of the first member.
		int dx = x - r.x, dy = y - r.y;
		for (PFDAbstractNode n : members) {
			Rectangle m = n.getNodeBounds();
			n.setNodeLocation(m.x + dx, m.y + dy);
		}
	}

	@Override
	public Rectangle getRBBox() {
		return getNodeBounds();
	}

	@Override
	protected void render(Graphics2D g2d, PFDView v) {
		if (!visible)
			return;
		Shape s = getDrawableShape();
		if (brush != null && brush.getColor() != null) {
			g2d.setColor(brush.getColor());
			g2d.fill(s);
		}
		if (pen != null && pen.getColor() != null) {
			g2d.setColor(pen.getColor());
			g2d.setStroke(pen.getStroke());
			g2d.draw(s);
		}
		Rectangle r = getNodeBounds();
		title.setAlignment(PFDText.CENTER);
		// The title centre sits half the padding plus half its height below the top edge, inside
		// the band that getNodeBounds adds above the members.
		title.setAnchor(new Point(r.x + r.width / 2, r.y + padding / 2 + title.getTextSize().height / 2));
		title.render(g2d, v);
	}
}
