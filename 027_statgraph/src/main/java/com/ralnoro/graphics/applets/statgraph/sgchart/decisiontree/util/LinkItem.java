/*
 * Models and draws one edge of a decision tree diagram between two nodes. The link holds its two
 * ports, and setting a port also registers the link with that port and with the node's input or
 * output list, which is how getLink finds it. getPath rebuilds the geometry from the current node
 * bounds on every call. measure pads that geometry for the line thickness, and render draws it
 * with the chosen stroke and transparency and then clears the dirty flag.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;
import com.ralnoro.graphics.components.StrokeLineStyle;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A link of a decision tree from the output port of a parent node to the input port of a
 * child node. It leaves the parent at the side facing the child, shifted along that side by
 * the from offset, and enters the child likewise, shifted by the to offset. The link type
 * sets its shape (DecisionTreeRegion.DT_LINK_TYPE_*): direct line, orthogonal elbow, or a
 * curve. A link drawn as a polygon is a band of the line thickness filled with the fill
 * colour, outlined in the line colour when the outline is visible; otherwise it is a line.
 */
public class LinkItem extends NodeLinkDiagramItem {

	/**
	 * The end nodes are reached only through these ports, so a link with either port null has no
	 * path and draws nothing.
	 */
	private Port fromPort;
	private Port toPort;
	private Color fillColor = Color.lightGray;
	private Color lineColor = Color.black;
	private double lineThickness = 1.0;
	private boolean drawPolygon = false;
	private double fromOffset = 0.0;
	private double toOffset = 0.0;
	/**
	 * Dash pattern number passed to getStroke; 1, or any value outside 2..46, gives a solid line.
	 */
	private int lineStyle = 1;
	/**
	 * Scales the dash lengths; in polygon mode render also passes it as the width of the outline
	 * stroke.
	 */
	private double lineFactorMultiplier = 1.0;
	private int linkType = DecisionTreeRegion.DT_LINK_TYPE_ORTHOGONAL;
	/**
	 * Kept within 0..1 by setTransparency; at 0, render leaves the composite unchanged.
	 */
	private double transparency = 0.0;
	private boolean outlineVisible = true;

	public LinkItem(String id) {
		super(id);
	}

	/**
	 * The link from the parent to the child, or null when they are not linked.
	 */
	public static LinkItem getLink(NodeItem from, NodeItem to) {
		// Linear search of the parent's output links, comparing the child by identity; if the same
		// pair is linked twice, the first link found is returned.
		Vector<LinkItem> links = from.getOutputLinks();
		for (int i = 0; links != null && i < links.size(); i++) {
			LinkItem l = links.elementAt(i);
			if (l.getToNode() == to)
				return l;
		}
		return null;
	}

	/**
	 * The stroke of a line pattern (1 solid; 2 to 46 dash patterns), whose dash lengths are
	 * multiplied by the factor.
	 */
	public static BasicStroke getStroke(int lineStyle, float thickness, float factor) {
		// A negative thickness is clamped to 0, which BasicStroke draws as the thinnest line the
		// device can show.
		float w = Math.max(thickness, 0f);
		if (lineStyle <= 1 || lineStyle > 46)
			return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f);
		float[] dash = StrokeLineStyle.newStroke(30000 + lineStyle, 1f).getDashArray();
		// A pattern without a dash array falls back to the same solid stroke.
		if (dash == null)
			return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f);
		// A non-positive factor counts as 1, and every dash is kept at least 0.01 long, so
		// BasicStroke never gets a zero or negative length. For example, a 4-unit dash becomes 2
		// with factor 0.5 and stays 4 with factor 0.
		float f = factor > 0 ? factor : 1f;
		for (int i = 0; i < dash.length; i++)
			dash[i] = Math.max(dash[i] * f, 0.01f);
		return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
	}

	public Port getFromPort() {
		return fromPort;
	}

	public Port getToPort() {
		return toPort;
	}

	/**
	 * Moves the start of the link to the port; the link is listed among the port's links and
	 * the output links of its node.
	 */
	public void setFromPort(Port port) {
		// The link is unregistered from the old port and its node first, so the old parent no
		// longer lists it among its outputs.
		if (fromPort != null) {
			fromPort.removeLink(this);
			if (fromPort.getNode() != null)
				fromPort.getNode().getOutputLinks().remove(this);
		}
		fromPort = port;
		if (port != null) {
			port.addLink(this);
			// The contains check keeps the node's list free of duplicates when the same port is
			// set again.
			if (port.getNode() != null && !port.getNode().getOutputLinks().contains(this))
				port.getNode().getOutputLinks().add(this);
		}
		// Marks the link for redraw; render resets the flag after it draws.
		setDirty();
	}

	/**
	 * Moves the end of the link to the port; the link is listed among the port's links and
	 * the input links of its node.
	 */
	public void setToPort(Port port) {
		// Same steps as setFromPort, applied to the end of the link and the child's input list.
		if (toPort != null) {
			toPort.removeLink(this);
			if (toPort.getNode() != null)
				toPort.getNode().getInputLinks().remove(this);
		}
		toPort = port;
		if (port != null) {
			port.addLink(this);
			if (port.getNode() != null && !port.getNode().getInputLinks().contains(this))
				port.getNode().getInputLinks().add(this);
		}
		setDirty();
	}

	public NodeItem getFromNode() {
		return fromPort == null ? null : fromPort.getNode();
	}

	public NodeItem getToNode() {
		return toPort == null ? null : toPort.getNode();
	}

	public void setFillColor(Color c) {
		fillColor = c;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setLineColor(Color c) {
		lineColor = c;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineThickness(double t) {
		lineThickness = t;
	}

	public double getLineThickness() {
		return lineThickness;
	}

	public void setDrawPolygon(boolean b) {
		drawPolygon = b;
	}

	public boolean isDrawPolygon() {
		return drawPolygon;
	}

	public void setFromOffset(double offset) {
		fromOffset = offset;
	}

	public double getFromOffset() {
		return fromOffset;
	}

	public void setToOffset(double offset) {
		toOffset = offset;
	}

	public double getToOffset() {
		return toOffset;
	}

	public void setLineStyle(int style) {
		lineStyle = style;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineFactorMultiplier(double f) {
		lineFactorMultiplier = f;
	}

	public double getLineFactorMultiplier() {
		return lineFactorMultiplier;
	}

	public void setLinkType(int type) {
		linkType = type;
	}

	public int getLinkType() {
		return linkType;
	}

	/** Transparency from 0 (opaque) to 1 (invisible). */
	public void setTransparency(double t) {
		transparency = Math.max(0.0, Math.min(1.0, t));
	}

	public double getTransparency() {
		return transparency;
	}

	public void setOutlineVisible(boolean b) {
		outlineVisible = b;
	}

	public boolean isOutlineVisible() {
		return outlineVisible;
	}

	/**
	 * The centre line of the link, or null while an end node is missing.
	 */
	public Shape getPath() {
		NodeItem from = getFromNode(), to = getToNode();
		if (from == null || to == null)
			return null;
		Rectangle2D a = from.getBounds(), b = to.getBounds();
		if (a == null || b == null)
			return null;
		// The larger axis between the node centres decides which sides are used, and a tie counts
		// as vertical. For example, centres (0,0) and (30,100) give dx 30 and dy 100, so the link
		// leaves the bottom of the parent and enters the top of the child.
		double dx = b.getCenterX() - a.getCenterX(), dy = b.getCenterY() - a.getCenterY();
		boolean vertical = Math.abs(dy) >= Math.abs(dx);
		Point2D p0, p1;
		if (vertical) {
			// When the child lies above the parent (dy < 0), the link leaves the parent's top and
			// enters the child's bottom instead.
			double sy = dy >= 0 ? a.getMaxY() : a.getMinY();
			double ey = dy >= 0 ? b.getMinY() : b.getMaxY();
			// The offsets slide the endpoints along the chosen side: horizontally here, and
			// vertically in the other branch.
			p0 = new Point2D.Double(a.getCenterX() + fromOffset, sy);
			p1 = new Point2D.Double(b.getCenterX() + toOffset, ey);
		} else {
			double sx = dx >= 0 ? a.getMaxX() : a.getMinX();
			double ex = dx >= 0 ? b.getMinX() : b.getMaxX();
			p0 = new Point2D.Double(sx, a.getCenterY() + fromOffset);
			p1 = new Point2D.Double(ex, b.getCenterY() + toOffset);
		}
		// DIRECT gives a straight segment. CURVED and SPLINE share one cubic whose control points
		// sit on the midline, so the curve meets both nodes square to their sides. Any other type,
		// ORTHOGONAL included, gives a three-segment elbow.
		switch (linkType) {
		case DecisionTreeRegion.DT_LINK_TYPE_DIRECT:
			return new Line2D.Double(p0, p1);
		case DecisionTreeRegion.DT_LINK_TYPE_CURVED:
		case DecisionTreeRegion.DT_LINK_TYPE_SPLINE:
			if (vertical) {
				double my = (p0.getY() + p1.getY()) / 2;
				return new CubicCurve2D.Double(p0.getX(), p0.getY(), p0.getX(), my, p1.getX(), my, p1.getX(), p1.getY());
			} else {
				double mx = (p0.getX() + p1.getX()) / 2;
				return new CubicCurve2D.Double(p0.getX(), p0.getY(), mx, p0.getY(), mx, p1.getY(), p1.getX(), p1.getY());
			}
		default: {
			// Elbow through the midline: for example, from (10,50) to (40,150) the path runs
			// (10,50), (10,100), (40,100), (40,150), with coordinates stored as float.
			GeneralPath gp = new GeneralPath();
			gp.moveTo((float) p0.getX(), (float) p0.getY());
			if (vertical) {
				float my = (float) ((p0.getY() + p1.getY()) / 2);
				gp.lineTo((float) p0.getX(), my);
				gp.lineTo((float) p1.getX(), my);
			} else {
				float mx = (float) ((p0.getX() + p1.getX()) / 2);
				gp.lineTo(mx, (float) p0.getY());
				gp.lineTo(mx, (float) p1.getY());
			}
			gp.lineTo((float) p1.getX(), (float) p1.getY());
			return gp;
		}
		}
	}

	@Override
	Rectangle2D measure() {
		Shape s = getPath();
		if (s == null)
			return null;
		// The bounds of the centre line grow by half the thickness on every side. For example,
		// bounds 0..30 by 50..150 with thickness 4 become -2..32 by 48..152.
		Rectangle2D r = s.getBounds2D();
		r.add(r.getMinX() - lineThickness / 2, r.getMinY() - lineThickness / 2);
		r.add(r.getMaxX() + lineThickness / 2, r.getMaxY() + lineThickness / 2);
		return r;
	}

	public void render(Graphics g, Rectangle renderArea) {
		Shape path = getPath();
		if (path == null)
			return;
		Rectangle2D b = measure();
		// Drawing is skipped when the padded bounds miss the render area; a null area always
		// draws.
		if (renderArea != null && b != null && !renderArea.intersects(b) && !renderArea.contains(b))
			return;
		Graphics2D gc = (Graphics2D) g;
		// The stroke and composite are saved here and restored after drawing.
		Stroke savedStroke = gc.getStroke();
		Composite savedComposite = gc.getComposite();
		// Opacity is 1 minus transparency, so 0.25 gives 0.75.
		if (transparency > 0)
			gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1.0 - transparency)));
		if (drawPolygon) {
			// The band is the centre path stroked to the line thickness (at least 0.1), with butt
			// caps so it ends flush at the ports and round joins at the elbow corners.
			Shape band = new BasicStroke((float) Math.max(lineThickness, 0.1), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND).createStrokedShape(path);
			if (fillColor != null) {
				gc.setColor(fillColor);
				gc.fill(band);
			}
			if (outlineVisible && lineColor != null) {
				gc.setColor(lineColor);
				gc.setStroke(getStroke(lineStyle, (float) lineFactorMultiplier, (float) lineFactorMultiplier));
				gc.draw(band);
			}
		} else if (lineColor != null) {
			gc.setColor(lineColor);
			gc.setStroke(getStroke(lineStyle, (float) lineThickness, (float) lineFactorMultiplier));
			gc.draw(path);
		}
		gc.setStroke(savedStroke);
		gc.setComposite(savedComposite);
		// Reached only after drawing; the early returns above leave dirty as it was.
		dirty = false;
	}
}
