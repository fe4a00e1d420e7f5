package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABox;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Color;

/**
 * Box element. Its static drawBox methods are also called directly by BaseBar with a scratch size
 * vector.
 */
public class Box extends ABox {

    /*** Render the Box primitive. 
	 @param channel the specific rendering engine to write the Box to.
	 @param x x size.
	 @param y y size.
	 @param z z size.
	 @param color color of the faces.
	 @param edgeColor the edge (line) color.
	 @param originPlacement origin placement; 0 leaves the box uncentered.
	 @param edgeOn if true, render the edges (lines) of the box.
	 @param fillOn if true, render the faces (area) of the box.
	 @see BuildAction#getGLFillStyle */
    public static void drawBox(Channel channel, double x, double y, double z,
			       Color color, Color edgeColor,
			       int originPlacement,
			       boolean edgeOn, boolean fillOn) {
	drawBox(channel, x, y, z, color, edgeColor, originPlacement, edgeOn, fillOn, false);
    }

    /**
     * When originPlacement is nonzero, moves to the placement center and afterwards moves back by
     * the same amount rather than pushing the matrix. Attributes are saved around the draw. Front
     * face is left at 0 on return, since reversed normals switch it to 1.
     */
    public static void drawBox(Channel channel, double x, double y, double z,
			       Color color, Color edgeColor,
			       int originPlacement,
			       boolean edgeOn, boolean fillOn,
			       boolean reverseNormals) {
	Vec3d size = new Vec3d();
	Vec3d center = new Vec3d();
	size.x = x;
	size.y = y;
	size.z = z;

        if (originPlacement != 0) {
            computeCenter(size.x, size.y, size.z, originPlacement, center);
            channel.glTranslate(center.x, center.y, center.z);
        }

	channel.glPushAttrib(0);
	channel.glColor(color);
	channel.glEdgeColor(edgeColor);
	channel.glPolygonMode(BuildAction.getGLFillStyle(fillOn, edgeOn));

        drawBox(channel, size, reverseNormals);

	channel.glPopAttrib();

        if (originPlacement != 0) {
            channel.glTranslate(-center.x, -center.y, -center.z);
        }

	channel.glFrontFace(0);
    }

    public static void drawBox(Channel channel, Vec3d size, boolean reverseNormals) {
	drawBox(channel, size, reverseNormals, false, 0, null, null);
    }

    /**
     * Draws the six faces from boxData, five entries per face: a normal, then four unit vertices
     * scaled by size. Negative size components are flipped in place, so the caller's vector is
     * changed.
     */
    public static void drawBox(Channel channel, Vec3d size, boolean reverseNormals, boolean smoothShading, int position, Color color1, Color color2) {

        if (size.x < 0) {
            size.x = -size.x;
        }

        if (size.y < 0) {
            size.y = -size.y;
        }

        if (size.z < 0) {
            size.z = -size.z;
        }

        // boxData holds, per face, a normal followed by four vertices
        int vertexIndex = 0;
        Vec3d vertex = boxData[vertexIndex];

        channel.glBegin(2);

        for (int side = 0; side < 6; side++) {

            Vec3d normal = boxData[vertexIndex];

            if (reverseNormals) {
                channel.glFrontFace(1);
                channel.glNormal(-normal.x, -normal.y, -normal.z);
            } else {
                channel.glFrontFace(0);
                channel.glNormal(normal.x, normal.y, normal.z);
            }

            vertexIndex++;

            // With smooth shading, face 0 is color1 and face 1 is color2. Each other face takes
            // color1 on its first two vertices and color2 on the last two, ramping between the end
            // faces. The three-argument overload passes null colors, but it also turns
            // smoothShading off, so those nulls are never used.
            if (smoothShading) {
                if (side == 0) {
                    channel.glColor(color1);
                } else if (side == 1) {
                    channel.glColor(color2);
                }
            }

            for (int i = 0; i < 4; i++) {

                vertex = boxData[vertexIndex];

                if (smoothShading && side != 0 && side != 1) {
		    if (i < 2) {
			channel.glColor(color1);
		    } else {
			channel.glColor(color2);
		    }
                }

                channel.glVertex(vertex.x * size.x, vertex.y * size.y, vertex.z * size.z);

                vertexIndex++;

            }

            channel.glBound();

        }

        channel.glEnd();

    }

    /** The line pattern of the edges (SAS line pattern number); unset draws solid edges. */
    public final IntegerProperty edgePattern = new IntegerProperty(this, true);

    /** The width of the edges. */
    public final NumericProperty edgeWidth = new NumericProperty(this, true);

    public Box() {
	super(new Transform());
	edgeWidth.setValue(1);
    }

    @Override
    public void render(ABuildAction p) throws MissingValueException {
	BuildAction b = BuildAction.castBuildAction(p);
	// Each property is read at the build action's current value index.
	int i = b.getValueIndex();
	Channel channel = b.getChannel();
	int stippleFactor = 0;
	if (edgePattern.isConnected() || edgePattern.getValue() != 0) {
	    int pattern = edgePattern.getValue(i);
	    stippleFactor = SASLinePatterns.getStippleFactor(pattern);
	    if (stippleFactor > 0) {
		channel.glEnable(6);
		channel.glLineStipple(stippleFactor, (short) SASLinePatterns.getStipplePattern(pattern));
	    }
	}
	channel.glLineWidth((float) edgeWidth.getValue(i));
	try {
	drawBox(b.getChannel(),
		sizeX.getValue(i),
		sizeY.getValue(i),
		sizeZ.getValue(i),
		color.getValue(i),
		edgeColor.getValue(i),
		origin.getValue(i),
		edgeOn.getValue(i),
		fillOn.getValue(i),
		isNormalsReversed());
	} finally {
	    channel.glLineWidth(1f);
	    if (stippleFactor > 0) {
		channel.glDisable(6);
	    }
	}
    }
}
