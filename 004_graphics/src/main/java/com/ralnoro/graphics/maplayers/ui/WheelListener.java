/*
 * Zooms the map one level per wheel event around the cursor, keeping the geographic point under
 * the cursor in place when the resulting center is valid.
 */
package com.ralnoro.graphics.maplayers.ui;

import com.ralnoro.graphics.maplayers.Map;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class WheelListener extends MapUIListener implements MouseWheelListener {

	public WheelListener(Map map, boolean autoActivate) {
		super(map, autoActivate);
	}

	/**
	 * Leaves the handler with no map and inactive; setMap and setActive must be called before it
	 * receives events.
	 */
	public WheelListener() {

	}

	@Override
	protected void registerListeners() {
		if (getMap() != null) {
			getMap().addMouseWheelListener(this);
		}
	}

	@Override
	protected void unregisterListeners() {
		if (getMap() != null) {
			getMap().removeMouseWheelListener(this);
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {

		if (getMap().getBaseLayer() == null) {
			return;
		}

		LonLat l = getMap().getLonLatFromMapPx(e.getPoint());

		int zoom = getMap().getZoom();

		int newZoom = zoom;

		// A rotation above zero (toward the user) zooms out; zero or below zooms in.
		if (e.getWheelRotation() > 0) {
			newZoom--;
		} else {
			newZoom++;
		}

		// Levels outside 0..getMaxZoomLevel() are ignored.
		if (newZoom < 0 || newZoom > getMap().getBaseLayer().getMaxZoomLevel())
			return;

		// Keep the point under the cursor fixed while zooming
		LonLat l2 = getMap().getBaseLayer().getLonLatFromMapPx(e.getPoint(), newZoom, l);

		// l2 is the point under the cursor pixel at the new zoom, and l3 mirrors l2 about l: l.lon
		// 10 and l2.lon 12 give 8.
		LonLat l3 = new LonLat(l.lon - (l2.lon - l.lon), l.lat - (l2.lat - l.lat));
		if (getMap().isValidLonLat(l3)) {
			getMap().setCenter(l3, newZoom, false, true);
		} else {
			// When the mirrored center is not valid, the map changes zoom without recentering.
			getMap().setZoom(newZoom);
		}
	}
}
