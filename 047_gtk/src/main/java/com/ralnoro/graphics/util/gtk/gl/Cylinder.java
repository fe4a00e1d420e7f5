/*
 * Renders a cylinder on a Channel from unit circle points shared through ACylinder. render reads
 * properties at the action's value index and calls the boolean drawCylinder, which converts the
 * face and edge toggles to a fill style and forwards to the int-style overload. That overload
 * refreshes the shared points when precision changes and translates to the center chosen by
 * origin. Within one attribute push and one glBegin it then draws the top polygon, the side quads
 * and the bottom polygon, each ending with glBound. sideEdgeOn decides whether the vertical seams
 * of the side quads carry edge flags.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ACylinder;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;

/**
 * A cylinder whose height is along the y-axis.
 *   
 */
public class Cylinder extends ACylinder {

	/**
	 * Constructs a Cylinder object with default values for its data fields.
	 */
	public Cylinder() {
		super(new Transform());
	}
	
	/**
	 * Draws a cylinder. Assumes there is a model view matrix in place.
	 *
	 * @param channel JXD graphics channel to use
	 * @param radius radius of the ends
	 * @param height of the cylinder
	 * @param color color of the cylinder
	 * @param edgeColor color of the edge
	 * @param edgeOn edges are on by default
	 * @param facesOn faces are on by default
	 * @param sideOn the side is on by default
	 * @param topOn the top is on by default
	 * @param bottomOn the bottom is on by default
	 * @param origin the origin part (center,min_x_min_y_min_z, etc ...)
	 * @param precision the precision
	 * @param sideEdgeOn toggle for edge on for side faces
	 */
	public static void drawCylinder(Channel channel,double radius, double height, Color color,  
			Color edgeColor, boolean edgeOn, boolean facesOn, boolean sideOn,boolean topOn,boolean bottomOn, int origin, int precision,boolean sideEdgeOn) {
		// Example: facesOn true and edgeOn true pass style 4 to the int overload.
		drawCylinder(channel, radius, height, color, edgeColor, BuildAction.getGLFillStyle(facesOn, edgeOn),
				sideOn, topOn, bottomOn, origin, precision, sideEdgeOn);
	}

	/**
	 * Draws a cylinder with a gl polygon mode (see BuildAction.getGLFillStyle) instead of the
	 * edge and face toggles.
	 */
	public static void drawCylinder(Channel channel,double radius, double height, Color color,  
			Color edgeColor, int fillStyle, boolean sideOn,boolean topOn,boolean bottomOn, int origin, int precision,boolean sideEdgeOn) {

		// Circle points are shared static state. They are rebuilt only when missing or when
		// precision changes.
		if (x == null || z == null || precision != lastPrecision)
		{
			// lastPrecision is written before calculatePoints runs, so the next call compares
			// against the new value.
			lastPrecision = precision;
			calculatePoints(lastPrecision);
		}

		// The shape spans y from -height/2 to +height/2 about the translated center, and a
		// negative height swaps which end lies at halfHeight.
		double halfHeight = height / 2.0;
		double bottom = halfHeight * -1.0;
		Vec3d center=new Vec3d();
		/* Compute the appropriate translation vector using the height, radius and */
		/* origin (its part) */
		computeCenter(radius, height, origin, center);
		
		// This translation happens before glPushAttrib and is not undone here.
		channel.glTranslate(center.x,center.y,center.z);
		channel.glPushAttrib(0);
		channel.glColor(color);
		channel.glEdgeColor(edgeColor);
		channel.glPolygonMode(fillStyle);
		// A single glBegin and glEnd pair wraps all three parts, and glBound closes each top, side
		// quad and bottom polygon.
		channel.glBegin(2);
		//Top of cylinder --------------------------------------------
		if (topOn)
		{
			// The top normal is always +y, even when height is negative.
			channel.glNormal(0.0,1.0,0.0);

			for (int loop1 = 0; loop1 < x.length; loop1++)
			{
				// Each vertex is a unit point scaled by radius: the point (1, 0) with radius 2
				// gives (2, halfHeight, 0).
				channel.glVertex(x[loop1]*radius, halfHeight,z[loop1]*radius);
			}
			channel.glBound();
		}

		Vec3d p0=new Vec3d();
		Vec3d p1=new Vec3d();
		
		//Draw the sides ---------------------------------------
		if (sideOn)
		{
			// Each pass draws one quad between consecutive points, so n points give n-1 side
			// quads.
			for (int loop = 0; loop < x.length-1; loop++)
			{
				// p0 lies along the axis and p1 is the rim chord from point loop+1 to point loop.
				// Their cross product is the quad's normal, and the operands swap when height is
				// negative.
				p0.set(0, height, 0);
				// p1 runs from point loop+1 to point loop. With radius 1 and the points (1,0) and
				// (0,1), it is (1, 0, -1).
				p1.set(x[loop] * radius - x[loop+1] * radius, 0, 
						z[loop] * radius - z[loop+1] * radius);
				
				Vec3d temp= height>=0 ? p0.cross(p1):p1.cross(p0);
				channel.glNormal(temp.x,temp.y,temp.z);
				// With side edges off, the flags alternate true, false, true, false over the four
				// vertices, so only the bottom and top edges of each quad are flagged. The
				// trailing true restores the flag for later polygons.
				if(!sideEdgeOn)
					channel.glEdgeFlag(true);
				// Quad vertices go bottom at loop, bottom at loop+1, top at loop+1, then top at
				// loop.
				channel.glVertex(x[loop] * radius, bottom,z[loop] * radius);
				if(!sideEdgeOn)
					channel.glEdgeFlag(false);
				channel.glVertex(x[loop+1] * radius, bottom,z[loop+1] * radius);
				if(!sideEdgeOn)
					channel.glEdgeFlag(true);
				channel.glVertex(x[loop+1] * radius, halfHeight,z[loop+1] * radius);
				if(!sideEdgeOn)
					channel.glEdgeFlag(false);
				channel.glVertex(x[loop] * radius, halfHeight,z[loop] * radius);
				if(!sideEdgeOn)
					channel.glEdgeFlag(true);
				channel.glBound();
			}
		}
		
		//Bottom of Cylinder ---------------------------------------
		if (bottomOn)
		{
			channel.glNormal(0.0,-1.0,0.0);

			// The bottom vertices run in the reverse order of the top, which matches the opposite
			// -y normal.
			for (int loop = x.length-1; loop >= 0; loop--)
			{
				channel.glVertex(x[loop] * radius, bottom, z[loop] * radius);
			}
			channel.glBound();
		}
		channel.glEnd();
		
		channel.glPopAttrib();
	}

	public void render(ABuildAction buildAction)
	throws MissingValueException {
		// Throws ClassCastException for an action that is not a JXD BuildAction.
		BuildAction castBuildAction=BuildAction.castBuildAction(buildAction);
		int valueIndex=castBuildAction.getValueIndex();
		
		// The arguments follow the boolean overload's order, with edgeOn before fillOn and
		// sideEdgesVisible last.
		drawCylinder(castBuildAction.getChannel(),
				radius.getValue(valueIndex),
				height.getValue(valueIndex), 
				color.getValue(valueIndex),
				edgeColor.getValue(valueIndex),
				edgeOn.getValue(valueIndex),
				fillOn.getValue(valueIndex), 
				sideVisible.getValue(valueIndex),
				topVisible.getValue(valueIndex),
				bottomVisible.getValue(valueIndex),
				origin.getValue(valueIndex),
				precision.getValue(valueIndex),
				sideEdgesVisible.getValue(valueIndex));
	}
}
