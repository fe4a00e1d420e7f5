/*
 * Renders a cone on a Channel using unit circle points shared through ACone. render reads each
 * property at the action's value index and hands them to the static drawCone. drawCone refreshes
 * the shared points when precision changes, translates to the center chosen by origin, and draws
 * side triangles and a bottom polygon between one glBegin and glEnd, inside an attribute push and
 * pop. The polygon mode comes from BuildAction.getJXDFillStyle, so faces and edges are combined
 * into one style value.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ACone;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;

/**
 * A right circular cone whose height is along the y-axis.
 *   
 */
public class Cone extends ACone {

	/**
	 * Constructs a Cone object with default values for its data fields.
	 */
	public Cone() {
		super(new Transform());
	}
	
	/**
	 * Draws a cone. Assumes a model view matrix is in place.
	 *
	 * @param channel JXD graphics channel to use
	 * @param bottomRadius radius of the bottom 
	 * @param height of the cone
	 * @param color color of the geometry
	 * @param edgeColor the edge color
	 * @param edgesOn edges are on by default
	 * @param facesOn faces are on by default
	 * @param sideFaceOn side face is on by default
	 * @param bottomFaceOn bottom face is on by default
	 * @param origin the origin part(center,min_x_min_y_min_z, etc ...)
	 * @param precision the number of vertices for the cone
	 */
	public static void drawCone(Channel channel, double bottomRadius, 
			double height, Color color, Color edgeColor, boolean edgesOn, boolean facesOn,
			boolean sideFaceOn, boolean bottomFaceOn, int origin, int precision) 
	{
		// Unit circle points live in shared static arrays on ACone. They are recomputed only when
		// missing or when the precision differs from the last call, so alternating precisions
		// recompute every time.
		if (x == null || z == null || precision != lastPrecision) {
			ACone.lastPrecision = precision;
			ACone.calculatePoints(lastPrecision);
		}

		double halfHeight = height / 2.0;
		// Before translation, the cone spans y from -height/2 to +height/2, with the apex at the
		// top.
		double bottom = halfHeight * -1.0;
		Vec3d center=new Vec3d();
		
		// computeCenter fills center from the radius, height and origin code, and the shape is
		// then drawn about that point.
		computeCenter(bottomRadius, height, origin,center);
		// This translation happens before glPushAttrib and is not undone here.
		channel.glTranslate(center.x,center.y,center.z);
		channel.glPushAttrib(0);
		channel.glColor(color);
		channel.glEdgeColor(edgeColor);
		// Example: facesOn true and edgesOn false give style 3.
		channel.glPolygonMode(BuildAction.getJXDFillStyle(facesOn,edgesOn));
		Vec3d p0=new Vec3d();
		Vec3d p1=new Vec3d();

		//Draw the sides ----------------------------
		channel.glBegin(2);
		if (sideFaceOn)
		{
			// Each pass draws one triangle from point loop and point loop-1, so n rim points give
			// n-1 side triangles.
			for (int loop = x.length-1; loop > 0; loop--)
			{
				// p0 runs from the rim point to the apex, so its y is halfHeight - bottom, which
				// equals height. p1 runs along the rim from point loop to point loop-1.
				p0.set(-(x[loop]*bottomRadius), halfHeight-bottom, -(z[loop]*bottomRadius));
				p1.set((x[loop-1]*bottomRadius)-(x[loop]*bottomRadius),
						0, 
						(z[loop-1]*bottomRadius)-(z[loop]*bottomRadius));

				// The operands swap for a negative height so that the normal flips along with the
				// inverted cone.
				Vec3d temp= height>=0 ? p0.cross(p1):p1.cross(p0);
				channel.glNormal(temp.x,temp.y,temp.z);
				// The vertex order is rim point loop, then the apex on the axis at halfHeight,
				// then rim point loop-1, with both rim points at y = bottom.
				channel.glVertex(x[loop]*bottomRadius, bottom, z[loop]*bottomRadius);
				channel.glVertex(    0, halfHeight,     0);
				channel.glVertex(x[loop-1]*bottomRadius, bottom, z[loop-1]*bottomRadius);
				// glBound follows each side triangle, while the bottom polygon's vertices are
				// emitted with no glBound before glEnd.
				channel.glBound();
			}
		}

		// Draw the bottom --------------------------------------
		
		if (bottomFaceOn)
		{
			// This normal is (0, -height, 0) and is not unit length. For example, height 4 gives
			// (0,-4,0), and a negative height points it up.
			channel.glNormal(0.0,bottom-halfHeight,0.0);
			
			// Walking the points from last to first sets the bottom's vertex order, and every
			// point lies at y = bottom.
			for (int loop = x.length-1; loop >= 0; loop--)
			{
				channel.glVertex(x[loop]*bottomRadius, bottom, z[loop]*bottomRadius);
			}
		}
		channel.glEnd();
		channel.glPopAttrib();
	}

	public void render(ABuildAction buildAction)
	throws MissingValueException {
		// Throws ClassCastException for an action that is not a JXD BuildAction, before any
		// property is read.
		BuildAction castBuildAction=BuildAction.castBuildAction(buildAction);
		int valueIndex=castBuildAction.getValueIndex();
	
		// The arguments follow drawCone's order: edgeOn comes before fillOn, matching edgesOn and
		// then facesOn.
		drawCone(castBuildAction.getChannel(),
				bottomRadius.getValue(valueIndex),
				height.getValue(valueIndex), 
				color.getValue(valueIndex),
				edgeColor.getValue(valueIndex),
				edgeOn.getValue(valueIndex),
				fillOn.getValue(valueIndex),
				sideVisible.getValue(valueIndex),
				bottomVisible.getValue(valueIndex),
				origin.getValue(valueIndex),
				precision.getValue(valueIndex));
	}
}
