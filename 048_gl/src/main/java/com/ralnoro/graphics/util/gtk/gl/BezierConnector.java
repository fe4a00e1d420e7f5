/*
 * Renders Bézier connectors through a GL Channel: a line pass, an optional fill pass, and
 * arrowheads at either end. For each spline, the control point indices in renderIndices are
 * resolved through pointX/pointY/pointZ into reusable Vec3d buffers, and through
 * pointX2/pointY2/pointZ2 for a second, stacked curve. The points are then sampled with the rows
 * of quadraticBasis. Three points form one quadratic piece; longer lists become chained quadratic
 * pieces that join at midpoints between interior control points. reset drives a full pass with its
 * own attributes, while renderPolylineGroup picks stacked fill, plain fill or line.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABezierConnector;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;
import java.util.Vector;

public class BezierConnector extends ABezierConnector {

	/**
	 * Scratch buffer for the first curve's coordinates, shared by every pass and refilled per
	 * spline by getControlPoints. It starts at three entries and only grows, so entries past the
	 * current spline's count keep older values.
	 */
	private Vec3d[] controlPoints = new Vec3d[3];
	/**
	 * Same kind of buffer for the second curve of a stacked fill, filled from pointX2, pointY2 and
	 * pointZ2 by getControlPoints2.
	 */
	private Vec3d[] controlPoints2 = new Vec3d[3];
	/**
	 * Reused endpoints of each short piece that fillBezierCurve hands to drawFillUnder. After a
	 * sampling loop, v2 holds the last sample, which is where the closing piece to the end point
	 * starts.
	 */
	private Vec3d v1 = new Vec3d(), v2 = new Vec3d();
	/**
	 * Sample index within the arrow's segment: samples before index_k_s (start) or after index_k_e
	 * (end) are moved by adjustStartPoint/adjustEndPoint when drawing.
	 */
	private int index_k_s, index_k_e;

	/**
	 * Pre-allocates the Vec3d entries so the loaders can write into them without null checks; the
	 * superclass gets the gl Transform.
	 */
	public BezierConnector() {
		super(new com.ralnoro.graphics.util.gtk.gl.Transform());
		for (int i = 0; i < controlPoints.length; i++) {
			controlPoints[i] = new Vec3d();
			controlPoints2[i] = new Vec3d();
		}
	}

	@Override
	public void reset(AResetAction resetAction) {
		// A connector in multiple-group mode returns before the superclass reset and before any
		// drawing.
		if (multipleGroup)
			return;
		super.reset(resetAction);
		ResetAction ra = (ResetAction) resetAction;
		Channel channel = ra.getChannel();
		int firstIndex = getFirstIndex();
		Color c = ColorProperty.getDefaultColor();
		Color fc = ColorProperty.getDefaultColor();
		boolean fo = false;
		boolean lo = true;
		float lw = 1.0f;
		// Style values are read in this order. If one is missing, the ones already read keep their
		// values and the rest stay at the defaults above: line on, fill off, width 1, default
		// colors.
		try {
			c = color.getValue(firstIndex);
			fc = fillColor.getValue(firstIndex);
			lw = (float) lineWidth.getValue(firstIndex);
			fo = fillOn.getValue(firstIndex);
			lo = lineOn.getValue(firstIndex);
		} catch (MissingValueException e) {
		}

		// Fill is emitted before the line so the outline is drawn over it; both passes are
		// bracketed by the channel's attribute push and pop.
		channel.glPushAttrib(0);
		if (fo) {
			channel.glColor(fc);
			channel.glDisable(1);
			fillBezierCurve(channel);
		}
		if (lo) {
			channel.glLineWidth(lw);
			// Stippling is enabled only for a positive factor; the pattern is narrowed to a short
			// as glLineStipple takes it.
			if (stippleFactor > 0) {
				channel.glEnable(6);
				channel.glLineStipple(stippleFactor, (short) stipplePattern);
			}
			channel.lineCapStyle(0);
			channel.setLineJoinStyle(1);
			channel.glColor(c);
			drawBezierCurve(channel);
		}
		channel.glPopAttrib();
		// resetRenderIndices runs only after both passes, since the fill pass and the line pass
		// each walk renderIndices.
		resetRenderIndices();
	}

	/**
	 * Loads the coordinates of the n control points named by controlPointIndices (Integer value
	 * indices) into controlPoints. When n exceeds the buffer, it grows while keeping the existing
	 * Vec3d objects. If any value is missing, the loop stops there, so that entry may be partly
	 * updated and later ones keep earlier coordinates; an n of zero leaves the buffer untouched.
	 */
	private void getControlPoints(Vector controlPointIndices) {
		int n = controlPointIndices.size();
		if (controlPoints == null || controlPoints.length < n) {
			Vec3d[] newControlPoints = new Vec3d[n];
			System.arraycopy(controlPoints, 0, newControlPoints, 0, controlPoints.length);
			for (int i = controlPoints.length; i < n; i++) {
				newControlPoints[i] = new Vec3d();
			}
			controlPoints = newControlPoints;
		}
		try {
			for (int i = 0; i < n; i++) {
				Vec3d cp = controlPoints[i];
				int valueIndex = (Integer) controlPointIndices.elementAt(i);
				cp.x = pointX.getValue(valueIndex);
				cp.y = pointY.getValue(valueIndex);
				cp.z = pointZ.getValue(valueIndex);
			}
		} catch (MissingValueException e) {
		}
	}

	/**
	 * Mirror of getControlPoints for the second curve, reading pointX2, pointY2 and pointZ2 into
	 * controlPoints2 with the same growth and missing-value behavior.
	 */
	private void getControlPoints2(Vector controlPointIndices) {
		int n = controlPointIndices.size();
		if (controlPoints2 == null || controlPoints2.length < n) {
			Vec3d[] newControlPoints = new Vec3d[n];
			System.arraycopy(controlPoints2, 0, newControlPoints, 0, controlPoints2.length);
			for (int i = controlPoints2.length; i < n; i++) {
				newControlPoints[i] = new Vec3d();
			}
			controlPoints2 = newControlPoints;
		}
		try {
			for (int i = 0; i < n; i++) {
				Vec3d cp = controlPoints2[i];
				int valueIndex = (Integer) controlPointIndices.elementAt(i);
				cp.x = pointX2.getValue(valueIndex);
				cp.y = pointY2.getValue(valueIndex);
				cp.z = pointZ2.getValue(valueIndex);
			}
		} catch (MissingValueException e) {
		}
	}

	/**
	 * Fills the area under each spline by cutting the sampled curve into short straight pieces and
	 * passing each to drawFillUnder. A null entry in renderIndices is skipped; with zero or one
	 * point, only controlPoints[0] is emitted as a vertex.
	 */
	private void fillBezierCurve(Channel channel) {
		int splineCount = renderIndices.size();
		for (int i = 0; i < splineCount; i++) {
			Vector v = (Vector) renderIndices.elementAt(i);
			if (v != null) {
				getControlPoints(v);
				int controlPointCount = v.size();
				switch (controlPointCount) {
				case 0:
				case 1: {
					// just draw a point
					Vec3d cp0 = controlPoints[0];
					channel.glBegin(1);
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					channel.glEnd();
					break;
				}
				case 2: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					// With two points, the fill spans the straight line between them.
					drawFillUnder(channel, cp0, cp1);
					break;
				}
				case 3: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					Vec3d cp2 = controlPoints[2];
					// Each row k of quadraticBasis holds three weights applied to cp0, cp1 and
					// cp2. For a row such as (0.25, 0.5, 0.25) and x values 0, 4, 8, the sample x
					// is 0 + 2 + 2 = 4. Samples k and k+1 bound one piece, giving precision - 1
					// pieces.
					for (int k = 0; k < precision - 1; k++) {
						v1.x = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
								* quadraticBasis[k][2];
						v1.y = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
								* quadraticBasis[k][2];
						v1.z = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
								* quadraticBasis[k][2];
						v2.x = cp0.x * quadraticBasis[k + 1][0] + cp1.x * quadraticBasis[k + 1][1] + cp2.x
								* quadraticBasis[k + 1][2];
						v2.y = cp0.y * quadraticBasis[k + 1][0] + cp1.y * quadraticBasis[k + 1][1] + cp2.y
								* quadraticBasis[k + 1][2];
						v2.z = cp0.z * quadraticBasis[k + 1][0] + cp1.z * quadraticBasis[k + 1][1] + cp2.z
								* quadraticBasis[k + 1][2];
						drawFillUnder(channel, v1, v2);
					}
					// Closes the gap from the last sample to the real end point cp2.
					drawFillUnder(channel, v2, cp2);
					break;
				}
				default: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					// Chains quadratic pieces. Each piece runs from cp0 through control cp1 to the
					// midpoint of cp1 and the next point, except the last piece, which ends on the
					// final control point. Four points P0..P3 give P0,P1,mid(P1,P2) then
					// mid(P1,P2),P2,P3, so n points make n - 2 pieces.
					for (int j = 2; j < controlPointCount; j++) {
						Vec3d cp3 = controlPoints[j];
						// A fresh Vec3d holds the midpoint because it becomes cp0 of the next
						// piece while the buffer entries stay as loaded.
						Vec3d cp2 = new Vec3d();
						if (j < controlPointCount - 1) {
							cp2.x = (cp1.x + cp3.x) * 0.5;
							cp2.y = (cp1.y + cp3.y) * 0.5;
							cp2.z = (cp1.z + cp3.z) * 0.5;
						} else {
							cp2 = controlPoints[j];
						}
						for (int k = 0; k < precision - 1; k++) {
							v1.x = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
									* quadraticBasis[k][2];
							v1.y = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
									* quadraticBasis[k][2];
							v1.z = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
									* quadraticBasis[k][2];
							v2.x = cp0.x * quadraticBasis[k + 1][0] + cp1.x * quadraticBasis[k + 1][1] + cp2.x
									* quadraticBasis[k + 1][2];
							v2.y = cp0.y * quadraticBasis[k + 1][0] + cp1.y * quadraticBasis[k + 1][1] + cp2.y
									* quadraticBasis[k + 1][2];
							v2.z = cp0.z * quadraticBasis[k + 1][0] + cp1.z * quadraticBasis[k + 1][1] + cp2.z
									* quadraticBasis[k + 1][2];
							drawFillUnder(channel, v1, v2);
						}
						drawFillUnder(channel, v2, cp2);
						// The piece's end becomes the next start, and the current point becomes
						// the next control.
						cp0 = cp2;
						cp1 = cp3;
					}
					break;
				}
				}
				// With subpixel rendering on, drawSegments runs once per spline after its pieces
				// are filled.
				if (subpixelRendering)
					drawSegments(channel);
			}
		}
	}

	/**
	 * Fills the band between two curves that share the same control point indices: the first from
	 * pointX/Y/Z, the second from pointX2/Y2/Z2. Each spline becomes one primitive whose vertices
	 * run forward along the first curve, across the two end points, and back along the second
	 * curve, tracing the band's boundary in order.
	 */
	private void fillStackedBezierCurve(Channel channel) {
		int splineCount = renderIndices.size();
		for (int i = 0; i < splineCount; i++) {
			Vector v = (Vector) renderIndices.elementAt(i);
			if (v != null) {
				getControlPoints(v);
				getControlPoints2(v);
				int controlPointCount = v.size();
				switch (controlPointCount) {
				case 0:
				case 1: {
					// just draw a point
					Vec3d cp0 = controlPoints[0];
					channel.glBegin(1);
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					channel.glEnd();
					break;
				}
				case 2: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					// With two points, the quad runs first[0], first[1], second[1], second[0] so
					// its edges don't cross.
					Vec3d cp2 = controlPoints2[1];
					Vec3d cp3 = controlPoints2[0];
					channel.glPolygonMode(3);
					channel.glBegin(2);
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					channel.glVertex(cp1.x, cp1.y, cp1.z);
					channel.glVertex(cp2.x, cp2.y, cp2.z);
					channel.glVertex(cp3.x, cp3.y, cp3.z);
					channel.glEnd();
					break;
				}
				case 3: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					Vec3d cp2 = controlPoints[2];
					channel.glPolygonMode(3);
					channel.glBegin(2);
					int k;
					for (k = 0; k < precision; k++) {
						endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
								* quadraticBasis[k][2];
						endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
								* quadraticBasis[k][2];
						endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
								* quadraticBasis[k][2];
						channel.glVertex(endPointX, endPointY, endPointZ);
					}
					// Joins the first curve's end to the second curve's end, then walks the second
					// curve from k = precision - 1 down to 0.
					cp0 = controlPoints[controlPointCount - 1];
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					cp0 = controlPoints2[controlPointCount - 1];
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					cp0 = controlPoints2[0];
					cp1 = controlPoints2[1];
					cp2 = controlPoints2[2];
					for (k = precision - 1; k >= 0; k--) {
						endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
								* quadraticBasis[k][2];
						endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
								* quadraticBasis[k][2];
						endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
								* quadraticBasis[k][2];
						channel.glVertex(endPointX, endPointY, endPointZ);
					}
					channel.glEnd();
					break;
				}
				default: {
					channel.glPolygonMode(3);
					channel.glBegin(2);
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					int j;
					for (j = 2; j < controlPointCount; j++) {
						Vec3d cp3 = controlPoints[j];
						Vec3d cp2 = new Vec3d();
						if (j < controlPointCount - 1) {
							cp2.x = (cp1.x + cp3.x) * 0.5;
							cp2.y = (cp1.y + cp3.y) * 0.5;
							cp2.z = (cp1.z + cp3.z) * 0.5;
						} else {
							cp2 = controlPoints[j];
						}
						for (int k = 0; k < precision; k++) {
							endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
									* quadraticBasis[k][2];
							endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
									* quadraticBasis[k][2];
							endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
									* quadraticBasis[k][2];
							channel.glVertex(endPointX, endPointY, endPointZ);
						}
						cp0 = cp2;
						cp1 = cp3;
					}
					cp0 = controlPoints[controlPointCount - 1];
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					cp0 = controlPoints2[controlPointCount - 1];
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					// Walks the second curve's pieces in reverse. At step j, the piece ends at the
					// previous start (cp2, initially the last point) and uses point j - 1 as
					// control. It starts at the midpoint of points j - 2 and j - 1, or at point 0
					// when j is 2. Four points give Q3,Q2,mid(Q1,Q2) then mid(Q1,Q2),Q1,Q0, the
					// forward pieces in reverse order, and the downward k emits each piece
					// backward.
					for (j = controlPointCount - 1; j >= 2; j--) {
						Vec3d cp3 = controlPoints2[j - 2];
						cp1 = controlPoints2[j - 1];
						Vec3d cp2 = cp0;
						cp0 = new Vec3d();
						cp0.x = (cp1.x + cp3.x) * 0.5;
						cp0.y = (cp1.y + cp3.y) * 0.5;
						cp0.z = (cp1.z + cp3.z) * 0.5;
						if (j == 2)
							cp0 = cp3;
						for (int k = precision - 1; k >= 0; k--) {
							endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
									* quadraticBasis[k][2];
							endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
									* quadraticBasis[k][2];
							endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
									* quadraticBasis[k][2];
							channel.glVertex(endPointX, endPointY, endPointZ);
						}
					}
					channel.glEnd();
					break;
				}
				}
			}
		}
	}

	/**
	 * Draws each spline as a line, moving samples near an arrowhead, then draws the heads.
	 * computeArrowHeadParameters runs first because it sets arrowV1/arrowV2, their end
	 * counterparts and the index fields the sample loops compare against. It also replaces
	 * startArrow and endArrow with the results of adjustStartArrow and adjustEndArrow.
	 */
	private void drawBezierCurve(Channel channel) {
		int bezierCount = renderIndices.size();
		for (int i = 0; i < bezierCount; i++) {
			Vector v = (Vector) renderIndices.elementAt(i);
			if (v != null) {
				getControlPoints(v);
				int controlPointCount = v.size();
				if ((startArrow || endArrow) && controlPointCount >= 2)
					computeArrowHeadParameters(channel, v, controlPointCount);
				switch (controlPointCount) {
				case 0:
				case 1: {
					// just draw a point
					Vec3d cp0 = controlPoints[0];
					channel.glBegin(1);
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					channel.glEnd();
					break;
				}
				case 2: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					if (startArrow)
						adjustStartPoint(cp0);
					if (endArrow)
						adjustEndPoint(cp1);
					channel.glBegin(1);
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					channel.glVertex(cp1.x, cp1.y, cp1.z);
					channel.glEnd();
					break;
				}
				case 3: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					Vec3d cp2 = controlPoints[2];
					channel.glBegin(1);
					for (int k = 0; k < precision; k++) {
						endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
								* quadraticBasis[k][2];
						endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
								* quadraticBasis[k][2];
						endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
								* quadraticBasis[k][2];
						// Only x and y are taken from the adjusted point; z keeps the sampled
						// value.
						if (startArrow && k < index_k_s) {
							double[] pt = adjustStartPoint(endPointX, endPointY, endPointZ);
							endPointX = pt[0];
							endPointY = pt[1];
						}
						if (endArrow && k > index_k_e) {
							double[] pt = adjustEndPoint(endPointX, endPointY, endPointZ);
							endPointX = pt[0];
							endPointY = pt[1];
						}
						channel.glVertex(endPointX, endPointY, endPointZ);
					}
					// After the samples, the last control point is appended as the final vertex.
					cp0 = controlPoints[controlPointCount - 1];
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					channel.glEnd();
					break;
				}
				default: {
					Vec3d cp0 = controlPoints[0];
					Vec3d cp1 = controlPoints[1];
					channel.glBegin(1);
					for (int j = 2; j < controlPointCount; j++) {
						Vec3d cp3 = controlPoints[j];
						Vec3d cp2 = new Vec3d();
						if (j < controlPointCount - 1) {
							cp2.x = (cp1.x + cp3.x) * 0.5;
							cp2.y = (cp1.y + cp3.y) * 0.5;
							cp2.z = (cp1.z + cp3.z) * 0.5;
						} else {
							cp2 = controlPoints[j];
						}
						for (int k = 0; k < precision; k++) {
							endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
									* quadraticBasis[k][2];
							endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
									* quadraticBasis[k][2];
							endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
									* quadraticBasis[k][2];
							// Samples are ordered by (segment j, sample k). With index_s 3 and
							// index_k_s 2, every sample of segment 2 plus samples 0 and 1 of
							// segment 3 go through adjustStartPoint. The end test mirrors this for
							// samples after (index_e, index_k_e).
							if (startArrow && (j < index_s || (j == index_s && k < index_k_s))) {
								double[] pt = adjustStartPoint(endPointX, endPointY, endPointZ);
								endPointX = pt[0];
								endPointY = pt[1];
							}
							if (endArrow && (j > index_e || (j == index_e && k > index_k_e))) {
								double[] pt = adjustEndPoint(endPointX, endPointY, endPointZ);
								endPointX = pt[0];
								endPointY = pt[1];
							}
							channel.glVertex(endPointX, endPointY, endPointZ);
						}
						cp0 = cp2;
						cp1 = cp3;
					}
					cp0 = controlPoints[controlPointCount - 1];
					// The final vertex also goes through adjustEndPoint when an end arrow is
					// shown.
					if (endArrow)
						adjustEndPoint(cp0);
					channel.glVertex(cp0.x, cp0.y, cp0.z);
					channel.glEnd();
					break;
				}
				}
				// Heads are drawn after the curve, each from its direction point arrowV1 to its
				// tip arrowV2.
				if (startArrow && controlPointCount >= 2)
					drawArrow(channel, arrowV1, arrowV2);
				if (endArrow && controlPointCount >= 2)
					drawArrow(channel, arrowV1end, arrowV2end);
			}
		}
	}

	/**
	 * Skips null polylines and, when depth has nonzero length, polylines with fewer than two
	 * entries. Each remaining polyline triggers a full pass over renderIndices, since the fill and
	 * draw methods take only the channel. Stacked fill is chosen when pointX2 or pointY2 is
	 * connected.
	 */
	@Override
	protected void renderPolylineGroup(ABuildAction buildAction, FilledLineConnector.PolylineGroup group,
			boolean fillOn) {
		BuildAction ba = BuildAction.castBuildAction(buildAction);
		Channel channel = ba.getChannel();
		int polyLineCount = group.getPolylineCount();
		if (polyLineCount <= 0)
			return;
		boolean is3d = depth.length() > 0;
		for (int i = 0; i < polyLineCount; i++) {
			Vector line = group.getPolyline(i);
			if (line != null && (!is3d || line.size() > 1)) {
				if (fillOn) {
					if (pointX2.isConnected() || pointY2.isConnected())
						fillStackedBezierCurve(channel);
					else
						fillBezierCurve(channel);
				} else {
					drawBezierCurve(channel);
				}
			}
		}
	}

	/**
	 * Finds a tip and a direction point for each requested arrow. The tip is the first (start) or
	 * last (end) control point. The direction point is the first sample, walking from that end
	 * along the same pieces the draw uses, that differs from the tip; its segment and sample go
	 * into index_s/index_k_s or index_e/index_k_e. With two points, the other point is used
	 * directly, and coincident points leave both vectors null.
	 */
	private void computeArrowHeadParameters(Channel channel, Vector aLine, int controlPointCount) {
		// Start state is reset for each spline so the previous spline's values don't carry over.
		arrowV1 = null;
		arrowV2 = null;
		index_s = 0;
		index_k_s = 0;
		if (startArrow && controlPointCount >= 2) {
			if (controlPointCount == 2) {
				Vec3d cp0 = controlPoints[0];
				Vec3d cp1 = controlPoints[1];
				if (!cp0.equals(cp1)) {
					arrowV2 = new Vec3d(cp0);
					arrowV1 = new Vec3d(cp1);
				}
			} else if (controlPointCount == 3) {
				Vec3d cp0 = controlPoints[0];
				Vec3d cp1 = controlPoints[1];
				Vec3d cp2 = controlPoints[2];
				arrowV2 = new Vec3d(cp0);
				for (int k = 0; k < precision; k++) {
					endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
							* quadraticBasis[k][2];
					endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
							* quadraticBasis[k][2];
					endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
							* quadraticBasis[k][2];
					if (arrowV1 == null) {
						arrowV1 = new Vec3d(endPointX, endPointY, endPointZ);
						if (!arrowV1.equals(arrowV2)) {
							index_k_s = k;
							break;
						} else {
							arrowV1 = null;
						}
					}
				}
			} else {
				arrowV2 = new Vec3d(controlPoints[0]);
				Vec3d cp0 = controlPoints[0];
				Vec3d cp1 = controlPoints[1];
				for (int j = 2; j < controlPointCount; j++) {
					Vec3d cp3 = controlPoints[j];
					Vec3d cp2 = new Vec3d();
					if (j < controlPointCount - 1) {
						cp2.x = (cp1.x + cp3.x) * 0.5;
						cp2.y = (cp1.y + cp3.y) * 0.5;
						cp2.z = (cp1.z + cp3.z) * 0.5;
					} else {
						cp2 = controlPoints[j];
					}
					for (int k = 0; k < precision; k++) {
						endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
								* quadraticBasis[k][2];
						endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
								* quadraticBasis[k][2];
						endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
								* quadraticBasis[k][2];

						if (arrowV1 == null) {
							arrowV1 = new Vec3d(endPointX, endPointY, endPointZ);
							if (!arrowV1.equals(arrowV2)) {
								index_s = j;
								index_k_s = k;
								break;
							} else {
								arrowV1 = null;
							}
						}
					}
					// Once a distinct sample is found, the segment walk stops.
					if (arrowV1 != null && arrowV2 != null)
						break;
					cp0 = cp2;
					cp1 = cp3;
				}
			}
			startArrow = adjustStartArrow(channel);
		}
		// End state is reset the same way before the end search.
		arrowV1end = null;
		arrowV2end = null;
		index_e = 0;
		index_k_e = 0;
		if (endArrow && controlPointCount >= 2) {
			if (controlPointCount == 2) {
				Vec3d cp0 = controlPoints[0];
				Vec3d cp1 = controlPoints[1];
				if (!cp0.equals(cp1)) {
					arrowV2end = new Vec3d(cp1);
					arrowV1end = new Vec3d(cp0);
				}
			} else if (controlPointCount == 3) {
				Vec3d cp0 = controlPoints[0];
				Vec3d cp1 = controlPoints[1];
				Vec3d cp2 = controlPoints[2];
				arrowV2end = new Vec3d(cp2);
				// Scanning k downward starts next to the end point, so the first distinct sample
				// is the one closest to the tip.
				for (int k = precision - 1; k >= 0; k--) {
					endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
							* quadraticBasis[k][2];
					endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
							* quadraticBasis[k][2];
					endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
							* quadraticBasis[k][2];
					if (arrowV1end == null) {
						arrowV1end = new Vec3d(endPointX, endPointY, endPointZ);
						if (!arrowV1end.equals(arrowV2end)) {
							index_k_e = k;
							break;
						} else {
							arrowV1end = null;
						}
					}
				}
			} else {
				Vec3d cp0 = controlPoints[controlPointCount - 1];
				arrowV2end = new Vec3d(cp0);
				// Walks pieces backward as fillStackedBezierCurve does for its second curve,
				// starting with the piece that ends on the last point.
				for (int j = controlPointCount - 1; j >= 2; j--) {
					Vec3d cp3 = controlPoints[j - 2];
					Vec3d cp1 = controlPoints[j - 1];
					Vec3d cp2 = cp0;
					cp0 = new Vec3d();
					cp0.x = (cp1.x + cp3.x) * 0.5;
					cp0.y = (cp1.y + cp3.y) * 0.5;
					cp0.z = (cp1.z + cp3.z) * 0.5;
					if (j == 2)
						cp0 = cp3;
					for (int k = precision - 1; k >= 0; k--) {
						endPointX = cp0.x * quadraticBasis[k][0] + cp1.x * quadraticBasis[k][1] + cp2.x
								* quadraticBasis[k][2];
						endPointY = cp0.y * quadraticBasis[k][0] + cp1.y * quadraticBasis[k][1] + cp2.y
								* quadraticBasis[k][2];
						endPointZ = cp0.z * quadraticBasis[k][0] + cp1.z * quadraticBasis[k][1] + cp2.z
								* quadraticBasis[k][2];
						if (arrowV1end == null) {
							arrowV1end = new Vec3d(endPointX, endPointY, endPointZ);
							if (!arrowV1end.equals(arrowV2end)) {
								index_e = j;
								index_k_e = k;
								break;
							} else {
								arrowV1end = null;
							}
						}
					}
					if (arrowV1end != null && arrowV2end != null)
						break;
				}
			}
			endArrow = adjustEndArrow(channel);
		}
	}

}
