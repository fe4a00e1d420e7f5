package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ABox;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.MissingValueException;

import java.awt.Color;

/**
 * 3-D Box with x, y, and z dimensions.
 */
public class Box extends ABox {
	/**
	 * Constructs a Box object with default values for its data fields.
	 */
	public Box() {
		super(new Transform());
	}
	/**
	 * Draws a box of the given dimensions. Assumes a model view matrix is in place.
	 * 
	 * @param channel The JXD graphics channel to use
	 * @param x The x dimension of the box
	 * @param y The y dimension of the box
	 * @param z The z dimension of the box
	 * @param faceColor The color of the faces
	 * @param edgeColor the color of the edges
	 * @param whichPart origin part (CENTER, MIN_X_MIN_Y_MIN_Z, etc )
	 * @param edgesOnToggle whether the edges are on by default
	 * @param facesOnToggle  whether the faces are on by default
	 */
	public static void drawBox(Channel channel,double x, double y, double z, Color faceColor, Color edgeColor, int whichPart, boolean edgesOnToggle, boolean facesOnToggle) {
		Vec3d point = new Vec3d();
		Vec3d center = new Vec3d();
		
		point.x = x;
		point.y = y;
		point.z = z;

		// A whichPart of 0 skips the translation entirely. Any other value moves the origin by the
		// computed center, and nothing in this method undoes that move.
		if (whichPart != 0)
		{
			computeCenter(point.x, point.y, point.z,whichPart,center);
			channel.glTranslate(center.x,center.y,center.z);	
		}
		channel.glPushAttrib(0);
		channel.glColor(faceColor);
		channel.glEdgeColor(edgeColor);
		channel.glPolygonMode(BuildAction.getJXDFillStyle(facesOnToggle,edgesOnToggle));
		int dataPtr = 0;
		Vec3d normal = boxData[dataPtr];

		channel.glBegin(2);
		// boxData is read as six groups of five entries: one normal, then four vertices. dataPtr
		// therefore advances by 5 per face and by 30 in total.
		for (int j = 0; j < 6; j++) {
			// Each face: one normal followed by four vertices
			normal = boxData[dataPtr];
			// A negative dimension mirrors the vertices along that axis, so the same normal
			// component is negated to follow the mirror. For example, x = -2 turns normal (1,0,0)
			// into (-1,0,0).
			channel.glNormal(point.x < 0 ? -normal.x : normal.x, 
					point.y < 0 ? -normal.y : normal.y, 
					point.z < 0 ? -normal.z : normal.z);
			dataPtr++;

			for (int i = 0; i < 4; i++) {
				Vec3d vertex = boxData[dataPtr];
				// boxData vertices are multiplied by the signed dimensions directly, so they must
				// be unit offsets.
				channel.glVertex(vertex.x * x, vertex.y * y, 
						vertex.z * z);
				dataPtr++;
			}
			channel.glBound();
		}
		channel.glEnd();
		channel.glPopAttrib();
	}
	/**
	 * Every field is read at the build action's current value index.
	 */
	public void render(ABuildAction buildAction)
	throws MissingValueException {
		BuildAction castBuildAction=BuildAction.castBuildAction(buildAction);
		int valueIndex=castBuildAction.getValueIndex();
		drawBox(castBuildAction.getChannel(),
				sizeX.getValue(valueIndex),sizeY.getValue(valueIndex),sizeZ.getValue(valueIndex), 
				color.getValue(valueIndex),
				edgeColor.getValue(valueIndex), 
				origin.getValue(valueIndex),
				edgeOn.getValue(valueIndex),
				fillOn.getValue(valueIndex));
	}
}
