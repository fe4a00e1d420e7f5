/*
 * Adds nothing to LineConnector: the constructor only calls super, so every connection and
 * rendering step is the inherited one.
 */
package com.ralnoro.graphics.util.gtk.gl;

/**
 * A connector for the spline interpolation of line charts. It joins the points in connection order
 * like {@link LineConnector}, whose polyline rendering it uses; the points are joined by straight
 * segments, not by a smoothed curve.
 */
public class SplineConnector extends LineConnector {

	public SplineConnector() {
		super();
	}
}
