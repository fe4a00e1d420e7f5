package com.ralnoro.graphics.components.pfd;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base of everything a PFDModel holds: a bounding box in model coordinates, a pen and a
 * brush, and the flags that tell whether it is drawn and whether it can be selected.
 */
public abstract class PFDPrimitive implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	protected Rectangle bbox = new Rectangle();
	protected PFDPen pen = new PFDPen();
	protected PFDBrush brush = new PFDBrush();
	protected boolean visible = true;
	protected boolean selectable = false;
	protected boolean selected = false;
	protected boolean dragged = false;
	/** The model holding this primitive, set by PFDModel.addPrimitive. */
	protected PFDModel model;

	public Rectangle getBBox() {
		return new Rectangle(bbox);
	}

	public void setBBox(Rectangle r) {
		bbox = new Rectangle(r);
	}

	/**
	 * The box drawn for this primitive (the bounding box, as a copy).
	 */
	public Rectangle getRBBox() {
		return new Rectangle(bbox);
	}

	public Point getLocation() {
		return getBBox().getLocation();
	}

	/** Moves the bounding box through setBBox, so what a subclass keeps with it follows. */
	public void setLocation(Point p) {
		Rectangle r = getBBox();
		r.setLocation(p);
		setBBox(r);
	}

	public void setLocation(int x, int y) {
		setLocation(new Point(x, y));
	}

	public java.awt.Dimension getSize() {
		Rectangle r = getRBBox();
		return new java.awt.Dimension(r.width, r.height);
	}

	public boolean contains(int x, int y) {
		return bbox.contains(x, y);
	}

	public PFDPen getPen() {
		return pen;
	}

	public void setPen(PFDPen pen) {
		this.pen = pen;
	}

	public PFDBrush getBrush() {
		return brush;
	}

	public void setBrush(PFDBrush brush) {
		this.brush = brush;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDragged() {
		return dragged;
	}

	public void setDragged(boolean dragged) {
		this.dragged = dragged;
	}

	/**
	 * Selects this primitive in the view when it is selectable, visible and lies within the
	 * model rectangle, and deselects it otherwise.
	 */
	public void selectArea(PFDView v, Rectangle r) {
		if (selectable && visible && r.contains(getRBBox()))
			v.selectPrimitive(this);
		else
			v.deselectPrimitive(this);
	}

	/** Selects this primitive in the view when it is selectable. */
	public void selectAll(PFDView v) {
		if (selectable)
			v.selectPrimitive(this);
	}

	public PFDModel getModel() {
		return model;
	}

	void setModel(PFDModel model) {
		this.model = model;
	}

	/**
	 * Draws this primitive in model coordinates; the graphics carries the view transform.
	 */
	protected abstract void render(Graphics2D g2d, PFDView v);

	/**
	 * Draws this primitive in an overview; by default the same as render.
	 */
	protected void renderOverview(Graphics2D g2d, PFDView v) {
		if (visible)
			render(g2d, v);
	}
}
