/*
 * Pans the map with a mouse drag. On press it records the start pixel, the last pixel and the map
 * center. During the drag it moves the layer container by each pixel step and fires a PAN MapEvent
 * with the total offset, but only while the center implied by the drag stays inside the map's
 * maximum extent. On release it turns the total pixel offset times the resolution into a new
 * center and sets it. Its mouse listeners are added or removed through MapUIListener activation.
 */
package com.ralnoro.graphics.maplayers.ui;

import com.ralnoro.graphics.maplayers.Map;
import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;
import com.ralnoro.graphics.maplayers.event.MapEvent;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLayeredPane;

public class DragListener extends MapUIListener implements MouseListener,
		MouseMotionListener {

	/**
	 * The center and pixel position at press time; all center calculations measure from these, not
	 * from step-by-step moves.
	 */
	private LonLat	startCenter	= null;
	private Point	start		= null;
	/**
	 * Pixel position of the previous drag event, used for the step-by-step container offsets.
	 */
	private Point	lastPos		= null;
	private Boolean	firstDrag	= true;
	/**
	 * Set on press and cleared on release; done only pans while it is true.
	 */
	private Boolean	dragging	= false;

	public DragListener(Map map, boolean autoActivate) {
		super(map, autoActivate);
	}

	@Override
	protected void registerListeners() {
		if (getMap() != null) {
			getMap().addMouseListener(this);
			getMap().addMouseMotionListener(this);
		}
	}

	@Override
	protected void unregisterListeners() {
		if (getMap() != null) {
			getMap().removeMouseListener(this);
			getMap().removeMouseMotionListener(this);
		}
	}

	private void done(Point xy) {
		if (dragging) {
			panMap(xy);
			dragging = false;
		}
	}

	/**
	 * Converts the total drag into map units. Dragging right by 10 px at resolution 2 gives deltaX
	 * = −10, so the new lon is startCenter.lon − 20. Screen y grows downward, so the latitude term
	 * is subtracted.
	 */
	private void panMap(Point xy) {
		dragging = true;

		LonLat oldCenter = getMap().getCenter();

		double deltaX = start.x - xy.x;
		double deltaY = start.y - xy.y;

		LonLat newPosition = new LonLat(startCenter.lon + deltaX * getMap().getResolution(),
				startCenter.lat - deltaY * getMap().getResolution());
		// setCenter is called only when the computed center differs from the current one.
		if (!newPosition.equals(oldCenter)) {
			getMap().setCenter(newPosition);
			if (getMap().getCenter().equals(oldCenter)) {
				int dX = lastPos.x - start.x;
				int dY = lastPos.y - start.y;
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (firstDrag) {
			firstDrag = false;
		}

		start = new Point(e.getX(), e.getY());
		lastPos = new Point(e.getX(), e.getY());
		// mouseDragged and panMap read start, lastPos and startCenter, so they depend on this
		// press having run first.
		startCenter = getMap().getCenter();
		dragging = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Release commits the pan at the release position through done.
		done(new Point(e.getX(), e.getY()));
		dragging = false;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// x and y are pixel steps since the previous event; deltaX and deltaY below are totals
		// since the press.
		int x = e.getX() - lastPos.x, y = e.getY() - lastPos.y;

		JLayeredPane container = getMap().getLayerContainer();
		lastPos = new Point(e.getX(), e.getY());
		
		/* Keep the pan within the map's maximum extent */
		double deltaX = start.x - e.getX();
		double deltaY = start.y - e.getY();
		LonLat newPosition = new LonLat(startCenter.lon + deltaX * getMap().getResolution(),
				startCenter.lat - deltaY * getMap().getResolution());
		// If the implied center leaves the max extent, this event neither moves the container nor
		// fires PAN, although lastPos has already moved forward.
		boolean allow = true;
		Extent e1 = getMap().getMaxExtent();
		if (newPosition.lon < e1.getLeft()) {
			allow = false;
		}
		if (newPosition.lon > e1.getRight()) {
			allow = false;
		}
		if (newPosition.lat > e1.getTop()) {
			allow = false;
		}
		if (newPosition.lat < e1.getBottom()) {
			allow = false;
		}
		if (!allow) return;
		
		// Moving the layer container gives immediate visual feedback; the map center itself
		// changes only on release.
		container.setLocation(container.getX() + x, container.getY() + y);

		MapEvent me = new MapEvent(getMap(), "PAN");
		// PAN amounts are in pixels and count from the press point, not from the previous event.
		me.xPanAmount = e.getX() - start.x;
		me.yPanAmount = e.getY() - start.y;
		getMap().fireMapEvent(me);

	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (!e.isAltDown()) {
			return;
		}
	}

	/**
	 * @return the dragging
	 */
	public Boolean getDragging() {
		return dragging;
	}

	/**
	 * @param dragging
	 *            the dragging to set
	 */
	public void setDragging(Boolean dragging) {
		this.dragging = dragging;
	}
}
