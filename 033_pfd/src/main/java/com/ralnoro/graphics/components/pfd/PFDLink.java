/*
 * Draws a link as a polyline that is computed anew at each call from its two ports. getRoute takes
 * the node centres and any custom break points, then clips the first and last point at the node
 * outlines. getPath, getMiddlePoint, the arrow directions, the bounds and the hit test all derive
 * from that route, and subclasses change the shape by overriding getRoute, getPath and
 * getMiddlePoint. The link registers itself with its ports, so changing ports must go through
 * setFromPort and setToPort. The move and remove methods keep the break points and a separate list
 * of selected copies in step.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * A straight (or broken, through break points) link from one port to another. Its ends
 * are clipped at the node outlines; arrows can be shown at either end, and a label in the
 * middle.
 */
public class PFDLink extends PFDPrimitive {
	private static final long serialVersionUID = 1L;

	protected PFDPort fromPort;
	protected PFDPort toPort;
	protected boolean fromArrowVisible = false;
	protected boolean toArrowVisible = true;
	/**
	 * Sizes are in model units; getArrow widens both by twice the pen width.
	 */
	protected float arrowBase = 8f;
	protected float arrowLength = 10f;
	protected float fromElbowLineWidth = 1.0f;
	protected float toElbowLineWidth = 1.0f;
	protected PFDLinkLabel middleLabel = null;
	protected boolean middleLabelVisible = false;
	/** 0 centred on the link; 1 beside the link, above its middle. */
	protected int middleLabelPosition = 0;
	/**
	 * Break points are drawn only while this is true. insertBreakPointAt turns it on;
	 * addBreakPoint does not.
	 */
	protected boolean customBreakPointsUsed = false;
	protected ArrayList<Point> breakPoints = new ArrayList<Point>();

	protected boolean customBreakPointsDragable = false;
	/**
	 * Holds copies of the selected break points, matched to breakPoints by equal coordinates.
	 */
	protected ArrayList<Point> selectedBreaks = new ArrayList<Point>();

	public PFDLink(PFDPort from, PFDPort to) {
		this.fromPort = from;
		this.toPort = to;
		if (from != null)
			from.addLink(this);
		// A link from a port to itself registers only once.
		if (to != null && to != from)
			to.addLink(this);
		// Links draw no fill, only the line and the arrows.
		brush.setColor(null);
	}

	public PFDPort getFromPort() {
		return fromPort;
	}

	public PFDPort getToPort() {
		return toPort;
	}

	public void setFromPort(PFDPort p) {
		// When both ends share one port, the registration stays, because the port still serves the
		// other end. removeLink relies on this: setFromPort(null) keeps the registration, then
		// setToPort(null) finds fromPort null and removes it.
		if (fromPort != null && fromPort != toPort)
			fromPort.removeLink(this);
		fromPort = p;
		if (p != null)
			p.addLink(this);
	}

	public void setToPort(PFDPort p) {
		if (toPort != null && toPort != fromPort)
			toPort.removeLink(this);
		toPort = p;
		if (p != null)
			p.addLink(this);
	}

	public PFDAbstractNode getFromNode() {
		return fromPort == null ? null : fromPort.getParentNode();
	}

	public PFDAbstractNode getToNode() {
		return toPort == null ? null : toPort.getParentNode();
	}

	/**
	 * Called when a port or node of this link changed; the route is taken from the ports at
	 * every drawing, so only the view needs a repaint.
	 */
	public void update(String property, PFDView v) {
		// The property name is not used.
		if (v != null)
			v.repaint();
	}

	public boolean isFromArrowVisible() {
		return fromArrowVisible;
	}

	public void setFromArrowVisible(boolean b) {
		fromArrowVisible = b;
	}

	public boolean isToArrowVisible() {
		return toArrowVisible;
	}

	public void setToArrowVisible(boolean b) {
		toArrowVisible = b;
	}

	public float getArrowBase() {
		return arrowBase;
	}

	public void setArrowBase(float f) {
		arrowBase = f;
	}

	public float getArrowLength() {
		return arrowLength;
	}

	public void setArrowLength(float f) {
		arrowLength = f;
	}

	public float getFromElbowLineWidth() {
		return fromElbowLineWidth;
	}

	public void setFromElbowLineWidth(float w) {
		fromElbowLineWidth = w;
	}

	public float getToElbowLineWidth() {
		return toElbowLineWidth;
	}

	public void setToElbowLineWidth(float w) {
		toElbowLineWidth = w;
	}

	public void setMiddleLabel(String text) {
		// The label is created on the first non-null text and dropped on null; its visibility is a
		// separate flag.
		if (text == null) {
			middleLabel = null;
		} else if (middleLabel == null) {
			middleLabel = new PFDLinkLabel(this, text);
		} else {
			middleLabel.setText(text);
		}
	}

	public String getMiddleLabel() {
		return middleLabel == null ? null : middleLabel.getText();
	}

	public PFDLinkLabel getMiddleLabelObject() {
		return middleLabel;
	}

	public boolean isMiddleLabelVisible() {
		return middleLabelVisible;
	}

	public void setMiddleLabelVisible(boolean b) {
		middleLabelVisible = b;
	}

	public int getMiddleLabelPosition() {
		return middleLabelPosition;
	}

	public void setMiddleLabelPosition(int p) {
		middleLabelPosition = p;
	}

	public boolean isCustomBreakPointsUsed() {
		return customBreakPointsUsed;
	}

	public void setCustomBreakPointsUsed(boolean b) {
		customBreakPointsUsed = b;
	}

	public void addBreakPoint(Point p) {
		// Stores a copy, so the caller's Point can change later without moving the link.
		breakPoints.add(new Point(p));
	}

	public void clearBreakPoints() {
		breakPoints.clear();
	}

	public int getBreakPointCount() {
		return breakPoints.size();
	}

	public Point[] getBreakPoints() {
		Point[] p = new Point[breakPoints.size()];
		for (int i = 0; i < p.length; i++)
			p[i] = new Point(breakPoints.get(i));
		return p;
	}

	/** Puts a break point at the given position in the list of break points. */
	public void insertBreakPointAt(Point p, int index) {
		breakPoints.add(Math.max(0, Math.min(index, breakPoints.size())), new Point(p));
		customBreakPointsUsed = true;
	}

	public void removeBreakPoint(Point p) {
		// Matching is by equal coordinates, so any Point with the same x and y removes the first
		// such break point and its selection.
		breakPoints.remove(p);
		selectedBreaks.remove(p);
	}

	/** Whether break points can be picked and dragged. */
	public void setCustomBreakPointsDragable(boolean b) {
		customBreakPointsDragable = b;
	}

	public boolean isCustomBreakPointsDragable() {
		return customBreakPointsDragable;
	}

	/**
	 * Selects the break point within a few units of (x, y); with toggle, a selected one is
	 * unselected and others stay selected, without it only that point ends up selected.
	 */
	public void selectBreakPoint(int x, int y, boolean toggle) {
		Point hit = null;
		// A hit lies within 4 units on each axis, a 9 by 9 square; the first break point in list
		// order wins.
		for (Point b : breakPoints)
			if (Math.abs(b.x - x) <= 4 && Math.abs(b.y - y) <= 4) {
				hit = b;
				break;
			}
		// Without toggle, a click that misses every break point still clears the selection.
		if (!toggle)
			selectedBreaks.clear();
		if (hit == null)
			return;
		if (toggle && selectedBreaks.contains(hit))
			selectedBreaks.remove(hit);
		else if (!selectedBreaks.contains(hit))
			selectedBreaks.add(new Point(hit));
	}

	public Point[] getSelectedBreaks() {
		return selectedBreaks.toArray(new Point[selectedBreaks.size()]);
	}

	/** Moves the break point at p by (dx, dy); a selected one stays selected. */
	public void moveBreakPoint(Point p, int dx, int dy) {
		int i = breakPoints.indexOf(p);
		if (i < 0)
			return;
		// The stored point is replaced, not changed in place, so Points handed out earlier keep
		// their old value. The selected copy is updated so it stays equal to the new point.
		Point q = new Point(p.x + dx, p.y + dy);
		breakPoints.set(i, q);
		int j = selectedBreaks.indexOf(p);
		if (j >= 0)
			selectedBreaks.set(j, new Point(q));
	}

	/** Moves every break point of the link by (dx, dy); the ends follow their nodes. */
	public void move(int dx, int dy) {
		for (int i = 0; i < breakPoints.size(); i++) {
			Point b = breakPoints.get(i);
			// Points are replaced rather than translated in place, so copies held by callers are
			// left unchanged.
			breakPoints.set(i, new Point(b.x + dx, b.y + dy));
		}
		for (int i = 0; i < selectedBreaks.size(); i++) {
			Point b = selectedBreaks.get(i);
			selectedBreaks.set(i, new Point(b.x + dx, b.y + dy));
		}
	}

	protected static Point2D center(PFDPort p) {
		Point c = p.getParentNode().getCenter();
		return new Point2D.Double(c.x, c.y);
	}

	/**
	 * The points of the drawn route: the first and last lie on the node outlines.
	 */
	protected Point2D[] getRoute() {
		// Each end is clipped along the line to its nearest route neighbour: the first or last
		// break point, or the other node centre when there is none. Example: centres (50,25) and
		// (250,25) with boxes 100 wide give the ends (100,25) and (200,25).
		Point2D a = center(fromPort), b = center(toPort);
		ArrayList<Point2D> pts = new ArrayList<Point2D>();
		if (customBreakPointsUsed)
			for (int i = 0; i < breakPoints.size(); i++)
				pts.add(new Point2D.Double(breakPoints.get(i).x, breakPoints.get(i).y));
		Point2D first = pts.isEmpty() ? b : pts.get(0);
		Point2D last = pts.isEmpty() ? a : pts.get(pts.size() - 1);
		// Both ports must be set, since a null port fails here; this is why the bounds, the hit
		// test and render check for null first.
		pts.add(0, fromPort.getParentNode().getBoundaryPoint(first));
		pts.add(toPort.getParentNode().getBoundaryPoint(last));
		return pts.toArray(new Point2D[pts.size()]);
	}

	/**
	 * The path of the link line in model coordinates.
	 */
	public Shape getPath() {
		Point2D[] r = getRoute();
		GeneralPath gp = new GeneralPath();
		gp.moveTo((float) r[0].getX(), (float) r[0].getY());
		for (int i = 1; i < r.length; i++)
			gp.lineTo((float) r[i].getX(), (float) r[i].getY());
		return gp;
	}

	/** The point the label is centred on. */
	protected Point2D getMiddlePoint() {
		Point2D[] r = getRoute();
		// For two points i is 0, the only piece. For three points i is 1, the second piece. For
		// four points i is 1, the middle piece.
		int i = (r.length - 1) / 2;
		return new Point2D.Double((r[i].getX() + r[i + 1].getX()) / 2, (r[i].getY() + r[i + 1].getY()) / 2);
	}

	/** The direction the link arrives at its to end, as [from, to] of the last piece. */
	protected Point2D[] getToDirection() {
		Point2D[] r = getRoute();
		// Needs at least two route points, which getRoute always returns.
		return new Point2D[] { r[r.length - 2], r[r.length - 1] };
	}

	/** The direction the link leaves its from end, as [towards, end]. */
	protected Point2D[] getFromDirection() {
		Point2D[] r = getRoute();
		return new Point2D[] { r[1], r[0] };
	}

	private void placeLabel() {
		if (middleLabel == null)
			return;
		Point2D m = getMiddlePoint();
		// Position 1 lifts the anchor by half the text height plus 2, for example 9 units for a
		// text 14 high.
		int dy = middleLabelPosition == 1 ? -(middleLabel.getTextSize().height / 2 + 2) : 0;
		middleLabel.setAnchor(new Point((int) m.getX(), (int) m.getY() + dy));
		middleLabel.setAlignment(PFDText.CENTER);
	}

	protected Shape getArrow(Point2D from, Point2D tip) {
		double dx = tip.getX() - from.getX(), dy = tip.getY() - from.getY();
		double len = Math.sqrt(dx * dx + dy * dy);
		// Coinciding points give no direction and so no arrow.
		if (len == 0)
			return null;
		dx /= len;
		dy /= len;
		double w = pen.getLineWidth();
		// Example: a pen width of 1 with the default sizes gives a length of 12 and a half base of
		// 5. The base centre is then 12 units back from the tip along the link, with the wings 5
		// units to either side of it.
		double al = arrowLength + 2 * w, ab = (arrowBase + 2 * w) / 2;
		double bx = tip.getX() - dx * al, by = tip.getY() - dy * al;
		GeneralPath gp = new GeneralPath();
		gp.moveTo((float) tip.getX(), (float) tip.getY());
		gp.lineTo((float) (bx - dy * ab), (float) (by + dx * ab));
		gp.lineTo((float) (bx + dy * ab), (float) (by - dx * ab));
		gp.closePath();
		return gp;
	}

	@Override
	public Rectangle getRBBox() {
		if (fromPort == null || toPort == null)
			return new Rectangle();
		Rectangle r = getPath().getBounds();
		// Grows by half the line width plus the arrow length, for example ceil(0.5 + 10) = 11, so
		// the arrows fall inside the box.
		int grow = (int) Math.ceil(pen.getLineWidth() / 2 + arrowLength);
		r.grow(grow, grow);
		if (middleLabel != null && middleLabelVisible) {
			// The label is placed first, because its box depends on its current anchor.
			placeLabel();
			r = r.union(middleLabel.getRBBox());
		}
		return r;
	}

	@Override
	public Rectangle getBBox() {
		// A link keeps no stored box, so both box queries compute one from the route.
		return getRBBox();
	}

	@Override
	public boolean contains(int x, int y) {
		if (fromPort == null || toPort == null)
			return false;
		// A stroke at least 6 wide lets clicks within about 3 units of a thin line hit it.
		Shape s = new BasicStroke(Math.max(6f, pen.getLineWidth())).createStrokedShape(getPath());
		return s.contains(x, y);
	}

	@Override
	protected synchronized void render(Graphics2D g2d, PFDView v) {
		if (!visible || fromPort == null || toPort == null)
			return;
		// Having no line colour, or a zero width, hides the line and both arrows but not the
		// label.
		if (pen.getColor() != null && pen.getLineWidth() > 0) {
			g2d.setColor(pen.getColor());
			g2d.setStroke(pen.getStroke());
			g2d.draw(getPath());
			g2d.setStroke(new BasicStroke(1f));
			if (toArrowVisible) {
				Point2D[] d = getToDirection();
				Shape a = getArrow(d[0], d[1]);
				if (a != null)
					g2d.fill(a);
			}
			if (fromArrowVisible) {
				Point2D[] d = getFromDirection();
				Shape a = getArrow(d[0], d[1]);
				if (a != null)
					g2d.fill(a);
			}
		}
		if (middleLabel != null && middleLabelVisible) {
			placeLabel();
			middleLabel.render(g2d, v);
		}
	}
}
