package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ALineConnector;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;
import java.util.Vector;

public class LineConnector extends ALineConnector {
	/**
	 * Scratch vectors are shared by all draw methods and reused for every point, so nothing is
	 * allocated per segment. A helper that writes one of them while a caller still holds a point
	 * in it overwrites that point.
	 */
	private Vec3d v1 = new Vec3d();
	private Vec3d v2 = new Vec3d();
	private Vec3d temp = new Vec3d();
	private Vec3d tempV1 = new Vec3d();
	private Vec3d tempV2 = new Vec3d();
	private Vec3d tempV3 = new Vec3d();
	
	public LineConnector() {
		super(new Transform());
	}

	/**
	 * Draws the segment from the last point of the current polyline to the
	 * given point, split at its midpoint so that each half is tagged with its
	 * own observation.
	 * @param channel the channel
	 * @param valueIndex the observation index of the given point
	 * @param ribbon <code>true</code> to fill under the segment instead of drawing a line
	 * @param depth the line width
	 * @param dataNDC the given point
	 */
	protected void drawSelectableGeometry(Channel channel, int valueIndex, 
			                              boolean ribbon, double depth, 
			                              Vec3d dataNDC) {
        Vector polyline = this.getCurrentPolyline();
        if (polyline != null) {
    		// These are aliases of v1 and v2, not the temp field.
    		Vec3d temp = v1;
    		Vec3d dataVariation = v2;
    		// The previous point is the last index in the current polyline, so the polyline must
    		// not be empty.
    		int previousIndex = (Integer) polyline.elementAt(polyline.size() - 1);
        	// A missing coordinate skips the whole segment.
        	try {
    			temp.x = pointX.getValue(previousIndex);
    			temp.y = pointY.getValue(previousIndex);
    			temp.z = pointZ.getValue(previousIndex);
    			channel.glLineWidth((float) depth);
    			// draw the half at the given point
    			dataVariation.x = temp.x + (dataNDC.x - temp.x) / 2;
    			dataVariation.y = temp.y + (dataNDC.y - temp.y) / 2;
    			dataVariation.z = temp.z + (dataNDC.z - temp.z) / 2;
    			if (ribbon) drawFillUnder(channel, dataVariation, dataNDC);
    			else {
    			    channel.glBegin(1);
    			    channel.glVertex(dataVariation.x, dataVariation.y, dataVariation.z);
    			    channel.glVertex(dataNDC.x, dataNDC.y, dataNDC.z);
    			    channel.glEnd();
    			}
    			// The tag switches to the previous observation for the half next to it. It then
    			// switches back to valueIndex, so the caller continues under the given point's
    			// observation.
    			this.replaceObservation(channel, previousIndex);
    			// draw the half at the previous point
    			if (ribbon) drawFillUnder(channel, temp, dataVariation);
    			else {
    			    channel.glBegin(1);
    			    channel.glVertex(temp.x, temp.y, temp.z);
    			    channel.glVertex(dataVariation.x, dataVariation.y, dataVariation.z);
    			    channel.glEnd();
    			}
    			this.replaceObservation(channel, valueIndex);
        	}
        	catch (MissingValueException e) {}
        }
	}
	/**
	 * Resets the line group.
	 * @param action the GL reset action
	 */
	public void reset(AResetAction action) {

		// Multiple groups are neither drawn nor cleared, because the return comes before
		// super.reset.
		if (multipleGroup == true) {
			return;
		}

		super.reset(action);
		
		Channel channel = ((ResetAction) action).getChannel();
	    int plCount = renderIndices.size();
	    // Returns early when no polylines were collected, which is also the case right after
	    // resetRenderIndices.
	    if (plCount <= 0) return;
	    
	    // get the appearance, assuming all the values are the same
	    Color lcolor = ColorProperty.getDefaultColor();
	    Color fcolor = ColorProperty.getDefaultColor();
	    float lwidth = 1;
	    boolean fillon = false;
	    boolean lineon = true;
	    int valueIndex = this.getFirstIndex();
	    // The first observation sets the look of every polyline. Values read before a missing one
	    // are kept: if the color is missing, lwidth is taken, both colors stay default, fill stays
	    // off and the line stays on.
	    try {
	    	lwidth = (float) this.lineWidth.getValue(valueIndex);
	    	lcolor = this.color.getValue(valueIndex);
	    	fcolor = this.fillColor.getValue(valueIndex);
	    	fillon = this.fillOn.getValue(valueIndex);
	    	lineon = this.lineOn.getValue(valueIndex);
	    }
	    catch (MissingValueException e) { }
	    
	    // reset the appearance, and draw primitive
	    channel.glPushAttrib(0);
	    // Fills are drawn before lines, so the lines lie on top.
	    if (fillon) {
	    	channel.glColor(fcolor);
	    	channel.glDisable(1);
		    for (int ii = 0; ii < plCount; ++ii) {
		    	Vector polyline = (Vector) renderIndices.elementAt(ii);
		    	if (polyline != null) {
			    	int size = polyline.size();	      
			    	channel.setVertexBufferReallocationSize(size);
			    	// A polyline of fewer than two points adds no fill. A missing point drops both
			    	// segments that touch it.
			    	for (int jj = 1; jj < size; ++jj) {
			    		try {
					    	int previousIndex = (Integer) polyline.elementAt(jj - 1);
					    	v1.x = pointX.getValue(previousIndex);
					    	v1.y = pointY.getValue(previousIndex);
					    	v1.z = pointZ.getValue(previousIndex);
					    	int nextIndex = (Integer) polyline.elementAt(jj);
					    	v2.x = pointX.getValue(nextIndex);
					    	v2.y = pointY.getValue(nextIndex);
					    	v2.z = pointZ.getValue(nextIndex);
					    	Vec3d v3 = lowerPoint(nextIndex, v2), v4 = lowerPoint(previousIndex, v1);
					    	if (pointX2.isConnected() || pointY2.isConnected()) {
					    		// a band down to the second boundary (pointX2, pointY2)
					    		drawArea(channel, v1, v2, v3, v4);
					    	} else {
					    		drawFillUnder(channel, v1, v2);
					    	}
					    	drawSpecificationLimitFill(channel, nextIndex, v1, v2, v3, v4);
					    	channel.glColor(fcolor);
			    		}
			    		catch (MissingValueException e) { }
			    	}
		    	}
		    }
	    }
	    if (lineon) {
		    channel.glLineWidth(lwidth);
		    channel.glColor(lcolor);
		    channel.lineCapStyle(0);
            channel.setLineJoinStyle(joinStyle);
            if (stippleFactor > 0) {
                channel.glEnable(6);
                channel.glLineStipple(Math.max(1, (int) Math.round(stippleFactor * getStippleScaleFactor())), (short) stipplePattern);
            }
		    for (int ii = 0; ii < plCount; ++ii) {
		    	Vector polyline = (Vector) renderIndices.elementAt(ii);
		    	if (polyline != null) {
			    	int size = polyline.size();	     
			    	channel.setVertexBufferReallocationSize(size);
			    	channel.glBegin(1);
			        // A missing point is left out, so the line runs straight across to the next
			        // point.
			        for (int jj = 0; jj < size; ++jj) {
			        	int valueIndex1 = (Integer) polyline.elementAt(jj);
			        	try {
						    channel.glVertex(pointX.getValue(valueIndex1),
						    	             pointY.getValue(valueIndex1),
						    	             pointZ.getValue(valueIndex1));
			        	}
			        	catch (MissingValueException e) { }
			        }
			        channel.glEnd();
			        drawArrowHeads(channel, polyline);
		    	}
		    }
	    }
	    // Restores the reallocation size of 10 that the draw methods also leave behind.
	    channel.setVertexBufferReallocationSize(10);
	    channel.glPopAttrib();
	    
	    // remove polylines
	    this.resetRenderIndices();
	}
	/**
	 * Draws a polyline group.
	 * @param action the build action
	 * @param polylineGroup the polyline group
	 * @param ribbon <code>true</code> to build ribbons
	 */
	protected void renderPolylineGroup(ABuildAction action, FilledLineConnector.PolylineGroup polylineGroup, boolean ribbon) {
	    BuildAction buildAction = BuildAction.castBuildAction(action);
	    Channel channel = buildAction.getChannel();
    	int plCount = polylineGroup.getPolylineCount();
    	if (plCount <= 0) return;

    	for (int ii = 0; ii < plCount; ++ii) {
    		Vector polyline = polylineGroup.getPolyline(ii);
    		
	    	if (polyline != null) {
	    		// Ribbons fill under the polyline and get an edge only with highlighting. Plain
	    		// lines with a non-zero depth go through drawRibbon; the others go through
	    		// drawPolyline.
	    		if (ribbon == true) {
	    			this.fillPolyline(channel, polyline, buildAction.isUseNameStack());
	    			if (polylineGroup.isHighlightOn() == true) {
	    				drawEdge(channel, polyline, buildAction.isUseNameStack(), polylineGroup);
	    			}
	    		}
	    		else {
	    			if (depth.length() > 0.0) {
	    				drawRibbon(channel, polyline, buildAction.isUseNameStack());
	    			}
	    			else {
	    				drawPolyline(channel, polyline, buildAction.isUseNameStack());
	    			}
	    			drawArrowHeads(channel, polyline);
	    		}
	    	}
    	}
  }
	/**
	 * Draws the outline of a filled polyline, closing it with the points
	 * projected onto the fill-to plane. The highlight color is used when
	 * highlighting is on, otherwise the line color.
	 * 
	 * @param channel the channel
	 */
	private void drawEdge(Channel channel, Vector polyline, boolean useNameStack, FilledLineConnector.PolylineGroup polylineGroup) {
		Vec3d offset = new Vec3d();
		Vec3d projectedPoint = new Vec3d();
		Vec3d normal = new Vec3d();
		channel.glPushAttrib(0);
	    int size = polyline.size();
	    channel.setVertexBufferReallocationSize(size);
	    offset.set(0.0, 0.0, 0.0);
	    if (polylineGroup.isHighlightOn() == true) {
	    	channel.glColor(polylineGroup.getHighlightColor());
	    }
	    else {
	    	channel.glColor(polylineGroup.getLineColor());
	    }
	    channel.glPolygonMode(2);
	    // With depth, the outline is moved back by half the depth; for example, depth (0,0,4)
	    // shifts each point by (0,0,-2).
	    if (depth.length() > 0) {
    		channel.setExtrusionVector(depth.x, depth.y, depth.z);
    		offset.set(depth);
    		offset.scale(-0.5);
    		channel.glBegin(3);
	    }
	    else {
	    	channel.glBegin(2);
	    }
	    for (int ii = 0; ii < size; ++ii) {
	    	int valueIndex = (Integer) polyline.elementAt(ii);
	    	try {
		    	v1.x = pointX.getValue(valueIndex);
		    	v1.y = pointY.getValue(valueIndex);
		    	v1.z = pointZ.getValue(valueIndex);
		    	v1.add(offset);
		    	if (ii == 0) {
		    		// The outline runs from the projected first point through all points to the
		    		// projected last point. Projection is p - (p.n)n for a unit normal, so normal
		    		// (0,1,0) takes (3,5,2) to (3,0,2). A missing first or last point also drops
		    		// its projected vertex.
		    		normal.set(fillToPlane.normal);
		    		projectedPoint.set(v1);
		    		normal.scale(projectedPoint.dot(normal));
		    		projectedPoint.subtract(normal);
		    		channel.glVertex(projectedPoint.x, projectedPoint.y, projectedPoint.z);
		    	}
		    	channel.glVertex(v1.x, v1.y, v1.z);
		    	if (ii == size - 1) {
		    		normal.set(fillToPlane.normal);
		    		projectedPoint.set(v1);
		    		normal.scale(projectedPoint.dot(normal));
		    		projectedPoint.subtract(normal);
		    		channel.glVertex(projectedPoint.x, projectedPoint.y, projectedPoint.z);
		    	}
	    	}
	    	catch (MissingValueException e) { }
	    }
	    channel.glEnd();
	    channel.setVertexBufferReallocationSize(10);
	    channel.glPopAttrib();
	}
	/**
	 * <p><code>fillPolyline</code> fills the area under the polyline represented by <code>polyline</code>.</p>
	 */
	private void fillPolyline(Channel channel, Vector polyline, boolean useNameStack) {
	    int size = polyline.size();
	    channel.setVertexBufferReallocationSize(size);
	    Vec3d midPoint = this.temp;
	    // Fewer than two points draws nothing, and a missing point drops its neighboring segments.
	    for (int ii = 1; ii < size; ++ii) {
	    	try {
		    	// get the two endpoints and their midpoint
		    	int previousIndex = (Integer) polyline.elementAt(ii - 1);
		    	v1.x = pointX.getValue(previousIndex);
		    	v1.y = pointY.getValue(previousIndex);
		    	v1.z = pointZ.getValue(previousIndex);
		    	int nextIndex = (Integer) polyline.elementAt(ii);
		    	v2.x = pointX.getValue(nextIndex);
		    	v2.y = pointY.getValue(nextIndex);
		    	v2.z = pointZ.getValue(nextIndex);
		    	midPoint.x = v1.x + (v2.x - v1.x) / 2;
		    	midPoint.y = v1.y + (v2.y - v1.y) / 2;
		    	midPoint.z = v1.z + (v2.z - v1.z) / 2;
			    // Each segment is split at its midpoint so each half is picked as the observation
			    // at its own end. The name is reloaded after each replaceObservation.
			    if (useNameStack) {
			    	// draw the left half
			    	this.replaceObservation(channel, previousIndex);
			    	channel.glLoadName(this.currentGroup);
			    	this.drawFillUnder(channel, v1, midPoint);
			    	// draw the right half
			    	this.replaceObservation(channel, nextIndex);
			    	channel.glLoadName(this.currentGroup);
			    	this.drawFillUnder(channel, midPoint, v2);
			    }
			    else {
			    	this.drawFillUnder(channel, v1, v2);
			    }
	    	}
	    	catch (MissingValueException e) { }
	    }
	    channel.setVertexBufferReallocationSize(10);
    }
	
	/**
	 * <p><code>drawPolyline</code> draws the polyline represented by <code>polyline</code>.</p>
	 */
    private void drawPolyline(Channel channel, Vector polyline, boolean useNameStack) {
    	int size = polyline.size();
	    channel.setVertexBufferReallocationSize(size);
    	// when using the name stack, break segments into endpoint halves
    	// so that each half is tagged with its own observation
		if (useNameStack) {
		    Vec3d midPoint = this.temp;
		    for (int ii = 1; ii < size; ++ii) {
		    	try {
			    	// get the two endpoints and their midpoint
			    	int previousIndex = (Integer) polyline.elementAt(ii - 1);
			    	v1.x = pointX.getValue(previousIndex);
			    	v1.y = pointY.getValue(previousIndex);
			    	v1.z = pointZ.getValue(previousIndex);
			    	int nextIndex = (Integer) polyline.elementAt(ii);
			    	v2.x = pointX.getValue(nextIndex);
			    	v2.y = pointY.getValue(nextIndex);
			    	v2.z = pointZ.getValue(nextIndex);
			    	midPoint.x = v1.x + (v2.x - v1.x) / 2;
			    	midPoint.y = v1.y + (v2.y - v1.y) / 2;
			    	midPoint.z = v1.z + (v2.z - v1.z) / 2;
			    	// draw the left half
			    	this.replaceObservation(channel, previousIndex);
			    	channel.glLoadName(this.currentGroup);
			    	channel.glBegin(1);
			    	channel.glVertex(v1.x, v1.y, v1.z);
			    	channel.glVertex(midPoint.x, midPoint.y, midPoint.z);
			        channel.glEnd();
			    	// draw the right half
			    	this.replaceObservation(channel, nextIndex);
			    	channel.glLoadName(this.currentGroup);
			    	channel.glBegin(1);
			    	channel.glVertex(midPoint.x, midPoint.y, midPoint.z);
			        channel.glVertex(v2.x, v2.y, v2.z);
			        channel.glEnd();
		    	}
		    	catch (MissingValueException e) { }
		    }
		}
		// draw the polyline normally
		else {
			// The closed outline starts and ends at the first point with one coordinate zeroed: x
			// if the fill plane normal has an x part, else y if it has a y part, else z.
			if (depth.length() > 0) {
			    channel.glPolygonMode(2);
			    channel.setExtrusionVector(depth.x, depth.y, depth.z);
			    double x0 = 0.0;
			    double y0 = 0.0;
			    double z0 = 0.0;
			    Vec3d offset = new Vec3d();
			    if (depth.length() > 0) {
			    	offset.set(depth);
			    	offset.scale(-0.50);
			    }
	    		channel.glBegin(3);
			    for (int ii = 0; ii < size; ++ii) {
			    	int valueIndex = (Integer) polyline.elementAt(ii);
			    	try {
				    	v1.x = pointX.getValue(valueIndex);
				    	v1.y = pointY.getValue(valueIndex);
				    	v1.z = pointZ.getValue(valueIndex);
				    	v1.add(offset);
				    	if (ii == 0) {
				    		x0 = v1.x;
				    		y0 = v1.y;
				    		z0 = v1.z;
				    		if (this.fillToPlane.normal.x != 0) {
					    		x0 = 0.0;
				    		}
				    		else if (this.fillToPlane.normal.y != 0) {
					    		y0 = 0.0;
				    		}
				    		else {
					    		z0 = 0.0;
				    		}		   
				    		channel.glVertex(x0, y0 , z0);
				    	}
				    	channel.glVertex(v1.x, v1.y, v1.z);
				    	// With normal (0,1,0), first point (1,3,0) and last point (5,4,0), the
				    	// outline runs (1,0,0), the points, (5,0,0), then back to (1,0,0).
				    	if (ii == size - 1) {
				    		if (this.fillToPlane.normal.x == 0 && this.fillToPlane.normal.y != 0) {
				    			channel.glVertex(v1.x, 0.0, v1.z);
				    		}
				    		channel.glVertex(x0, y0, z0);
				    	}
			    	}
			    	catch (MissingValueException e) { }
			    }
			    channel.glEnd();
			}
			else {
			    channel.glBegin(1);
			    for (int ii = 0; ii < size; ++ii) {
			    	int valueIndex = (Integer) polyline.elementAt(ii);
			    	try {
				    	v1.x = pointX.getValue(valueIndex);
				    	v1.y = pointY.getValue(valueIndex);
				    	v1.z = pointZ.getValue(valueIndex);
				    	channel.glVertex(v1.x, v1.y, v1.z);
			    	}
			    	catch (MissingValueException e) { }
			    }
			    channel.glEnd();
			}
		}
	    channel.setVertexBufferReallocationSize(10);
    }
    
    private void drawRibbon(Channel channel, Vector polyline, boolean useNameStack) {
		Plane fillToPlane = this.getFillToPlane();
		// The fill plane is swapped only for this call and restored after fillPolyline. A positive
		// depth.x picks YZ; otherwise YX is used.
		if (depth.x > 0) {
			this.setFillToPlane(Plane.YZ);
		}
		else {
			this.setFillToPlane(Plane.YX);
		}
    	try {
			// The polyline must hold at least one index.
			int valueIndex = (Integer) polyline.elementAt(0);
	    	v1.x = pointX.getValue(valueIndex);
	    	v1.y = pointY.getValue(valueIndex);
	    	v1.z = pointZ.getValue(valueIndex);	    	}
    	catch (MissingValueException e) { }
	
    	// The plane distance is the first point plus the depth along x or z; for example, x 3 with
    	// depth.x 2 gives 5.
    	if (depth.x > 0) {
			this.getFillToPlane().setDistance(v1.x + depth.x);
		}
		else {
			this.getFillToPlane().setDistance(v1.z + depth.z);
		}
    	this.fillPolyline(channel, polyline, useNameStack);

    	this.setFillToPlane(fillToPlane);
     }
    

	private int joinStyle = 1;
	private boolean selectionInterpolationEnabled = false;
	private int selectionInterpolationGranularity = 1;

	/** How the segments of a line meet (the channel's line join style; 1 by default). */
	public void setJoinStyle(int joinStyle) {
		this.joinStyle = joinStyle;
		setModified();
	}

	public int getJoinStyle() {
		return joinStyle;
	}

	/**
	 * With selection interpolation, a pick on the line reports the line's group (a
	 * LineConnectorDetail) so that the values near the pick can be looked up, rather than only
	 * the segment's observation.
	 */
	public void setSelectionInterpolationEnabled(boolean enabled) {
		selectionInterpolationEnabled = enabled;
		if (enabled) {
			selectDetailEnabled.setValue(true);
		}
		setModified();
	}

	public boolean isSelectionInterpolationEnabled() {
		return selectionInterpolationEnabled;
	}

	/** The step, in observations, of the interpolated values. */
	public void setSelectionInterpolationGranularity(int granularity) {
		selectionInterpolationGranularity = Math.max(1, granularity);
	}

	public int getSelectionInterpolationGranularity() {
		return selectionInterpolationGranularity;
	}

	/**
	 * With selection interpolation on, a pick on a single-group line reports the line drawn last
	 * (its group of polylines) as a LineConnectorDetail.
	 */
	public com.ralnoro.graphics.util.gtk.SelectDetail getSelectDetail(Object a, int stamp) {
		com.ralnoro.graphics.util.gtk.SelectDetail d = super.getSelectDetail(a, stamp);
		if (d == null && selectionInterpolationEnabled && currentGroup != null)
			d = new com.ralnoro.graphics.util.gtk.LineConnectorDetail(currentGroup);
		return d;
	}

	/**
	 * The point of the fill's second boundary under the line point at index: pointX2 (the line's
	 * x when unconnected) and pointY2 (its constant, 0 by default, when unconnected).
	 */
	private Vec3d lowerPoint(int index, Vec3d linePoint) throws MissingValueException {
		double x = pointX2.isConnected() ? pointX2.getValue(index) : linePoint.x;
		double y = pointY2.isConnected() ? pointY2.getValue(index) : pointY2.getValue();
		return new Vec3d(x, y, linePoint.z);
	}

	/**
	 * With specification limits on, the parts of the fill (between the line v1-v2 and its lower
	 * points v4-v3) left of specificationLimitLow and right of specificationLimitHigh are drawn
	 * again in their limit colors.
	 */
	private void drawSpecificationLimitFill(Channel channel, int index, Vec3d v1, Vec3d v2, Vec3d v3,
			Vec3d v4) throws MissingValueException {
		if (!specificationLimitsOn.getValue(index) || v1.x == v2.x)
			return;
		double low = specificationLimitLow.getValue(index), high = specificationLimitHigh.getValue(index);
		double a = Math.min(v1.x, v2.x), b = Math.max(v1.x, v2.x);
		if (a < low) {
			channel.glColor(specificationLimitBelowLowColor.getValue(index));
			drawSlice(channel, v1, v2, v3, v4, a, Math.min(b, low));
		}
		if (b > high) {
			channel.glColor(specificationLimitAboveHighColor.getValue(index));
			drawSlice(channel, v1, v2, v3, v4, Math.max(a, high), b);
		}
	}

	/** The part of the trapezoid v1 v2 v3 v4 between x0 and x1, as a filled polygon. */
	private static void drawSlice(Channel channel, Vec3d v1, Vec3d v2, Vec3d v3, Vec3d v4, double x0, double x1) {
		if (x1 <= x0)
			return;
		channel.glBegin(2);
		channel.glVertex(x0, at(v1, v2, x0), v1.z);
		channel.glVertex(x1, at(v1, v2, x1), v1.z);
		channel.glVertex(x1, at(v4, v3, x1), v1.z);
		channel.glVertex(x0, at(v4, v3, x0), v1.z);
		channel.glEnd();
	}

	/** y on the segment p-q at x. */
	private static double at(Vec3d p, Vec3d q, double x) {
		return (q.x == p.x) ? p.y : p.y + (q.y - p.y) * (x - p.x) / (q.x - p.x);
	}

	/**
	 * Arrowheads at the ends of a polyline, in the line's color: arrowHeadPosition 1 at the
	 * start, 3 at the end, 4 at both (0 none); arrowHeadShape 0 open, 1 filled, 2 barbed; sized
	 * from the line width (see FilledLineConnector.getArrowSize) times arrowHeadScale.
	 */
	private void drawArrowHeads(Channel channel, Vector polyline) {
		int size = polyline.size();
		if (size < 2)
			return;
		try {
			// The line starts at its first observation and ends at its last (data order), wherever
			// the points were sorted to.
			int firstAt = 0, lastAt = 0;
			for (int k = 1; k < size; k++) {
				int v = (Integer) polyline.elementAt(k);
				if (v < (Integer) polyline.elementAt(firstAt))
					firstAt = k;
				if (v > (Integer) polyline.elementAt(lastAt))
					lastAt = k;
			}
			int first = (Integer) polyline.elementAt(firstAt), last = (Integer) polyline.elementAt(lastAt);
			int position = arrowHeadPosition.getValue(first);
			if (position == 0)
				return;
			int shape = arrowHeadShape.getValue(first);
			double length = getArrowSize(lineWidth.getValue(first), 1, shape) * arrowHeadScale.getValue(first);
			if (position == 1 || position == 4)
				drawArrowHead(channel, (Integer) polyline.elementAt(firstAt == 0 ? 1 : firstAt - 1), first, shape, length);
			if (position == 3 || position == 4)
				drawArrowHead(channel, (Integer) polyline.elementAt(lastAt == 0 ? 1 : lastAt - 1), last, shape, length);
		} catch (MissingValueException e) {
			// no arrowheads on a line with missing ends
		}
	}

	private void drawArrowHead(Channel channel, int from, int to, int shape, double length)
			throws MissingValueException {
		double x0 = pointX.getValue(from), y0 = pointY.getValue(from);
		double x1 = pointX.getValue(to), y1 = pointY.getValue(to), z = pointZ.getValue(to);
		double d = Math.hypot(x1 - x0, y1 - y0);
		if (d == 0 || length <= 0)
			return;
		double ux = (x1 - x0) / d, uy = (y1 - y0) / d;
		double bx = x1 - ux * length, by = y1 - uy * length, half = length / 2;
		double lx = bx - uy * half, ly = by + ux * half, rx = bx + uy * half, ry = by - ux * half;
		if (shape == 0) {
			channel.glBegin(1);
			channel.glVertex(lx, ly, z);
			channel.glVertex(x1, y1, z);
			channel.glVertex(rx, ry, z);
			channel.glEnd();
		} else {
			channel.glBegin(2);
			channel.glVertex(lx, ly, z);
			channel.glVertex(x1, y1, z);
			channel.glVertex(rx, ry, z);
			if (shape == 2)
				channel.glVertex(x1 - ux * length * 0.6, y1 - uy * length * 0.6, z);
			channel.glEnd();
		}
	}
}
