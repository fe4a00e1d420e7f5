/*
 * Lays small square handles around a primitive's box, tells which handle a model point hits, and
 * gives a resize cursor for each handle. createHandles reads the owner's getRBBox and rebuilds
 * both the handle squares and this primitive's own bbox. It must therefore be called again after
 * the owner changes, and after setting the size, the spot or the bbox flag, because those setters
 * only store the value.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The eight resize handles around a primitive, numbered clockwise from the top left:
 * 0 top left, 1 top middle, 2 top right, 3 right middle, 4 bottom right, 5 bottom middle,
 * 6 bottom left, 7 left middle. The handle spot chooses which are shown: 0 all eight,
 * 1 the four corners, 2 the bottom right one only.
 */
public class PFDHandle extends PFDPrimitive {
	private static final long serialVersionUID = 1L;

	private static final int[] CURSORS = { Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
			Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR,
			Cursor.S_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR };

	private PFDPrimitive owner;
	private int handleSize = 6;
	private int handleSpot = 0;
	private boolean bboxIncludeHandle = true;
	private Rectangle[] handles = new Rectangle[8];

	public PFDHandle(PFDPrimitive owner) {
		this.owner = owner;
		createHandles();
	}

	public PFDPrimitive getOwner() {
		return owner;
	}

	/**
	 * Out-of-range numbers, such as -1 for no handle, give the default cursor.
	 */
	public static int getCursor(int handle) {
		if (handle < 0 || handle >= CURSORS.length)
			return Cursor.DEFAULT_CURSOR;
		return CURSORS[handle];
	}

	public void setHandleSize(int size) {
		// Sizes below 1 are raised to 1.
		handleSize = Math.max(1, size);
	}

	public int getHandleSize() {
		return handleSize;
	}

	public void setHandleSpot(int spot) {
		handleSpot = spot;
	}

	public int getHandleSpot() {
		return handleSpot;
	}

	public void setBBoxIncludeHandle(boolean b) {
		bboxIncludeHandle = b;
	}

	public boolean isBBoxIncludeHandle() {
		return bboxIncludeHandle;
	}

	private boolean isShown(int i) {
		// Spot values other than 1 and 2 show all eight handles; with spot 1, the even numbers are
		// the corners.
		switch (handleSpot) {
		case 1:
			return i % 2 == 0;
		case 2:
			return i == 4;
		default:
			return true;
		}
	}

	/**
	 * Places the handles on the owner's current box.
	 */
	public void createHandles() {
		Rectangle r = owner.getRBBox();
		// Each square is centred on its point by half the size. An odd size puts the extra unit to
		// the right and below; a size of 5 gives an offset of 2.
		int hs = handleSize, h2 = hs / 2;
		int[] xs = { r.x, r.x + r.width / 2, r.x + r.width, r.x + r.width, r.x + r.width, r.x + r.width / 2, r.x, r.x };
		int[] ys = { r.y, r.y, r.y, r.y + r.height / 2, r.y + r.height, r.y + r.height, r.y + r.height, r.y + r.height / 2 };
		Rectangle all = new Rectangle(r);
		for (int i = 0; i < 8; i++) {
			// Example: the box (10,20,40,30) with size 6 puts handle 4 at (47,47,6,6). With all
			// eight shown, the union grows the box by 3 on each side, to (7,17,46,36).
			handles[i] = isShown(i) ? new Rectangle(xs[i] - h2, ys[i] - h2, hs, hs) : null;
			if (handles[i] != null)
				all = all.union(handles[i]);
		}
		bbox = bboxIncludeHandle ? all : r;
	}

	/**
	 * The number of the shown handle under the model point, or -1.
	 */
	public int getSelectedResizeHandle(Point p) {
		// Handles are tried in number order, so where squares overlap on a tiny box the lowest
		// number wins.
		for (int i = 0; i < 8; i++)
			if (handles[i] != null && handles[i].contains(p))
				return i;
		return -1;
	}

	@Override
	protected void render(Graphics2D g2d, PFDView v) {
		for (int i = 0; i < 8; i++) {
			if (handles[i] == null)
				continue;
			// Each handle is filled with the brush colour and outlined with the pen colour, each
			// only when that colour is set.
			if (brush != null && brush.getColor() != null) {
				g2d.setColor(brush.getColor());
				g2d.fill(handles[i]);
			}
			if (pen != null && pen.getColor() != null) {
				g2d.setColor(pen.getColor());
				g2d.setStroke(new java.awt.BasicStroke(1f));
				g2d.draw(handles[i]);
			}
		}
	}
}
