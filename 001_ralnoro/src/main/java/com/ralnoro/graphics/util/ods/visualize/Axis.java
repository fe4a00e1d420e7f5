package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;

/**

 Axis draws a single line from an origin along an end vector
 in a given color.

 */

public class Axis {
    /**
     * Every new Axis refers to these same static objects, so changing one in place, rather than
     * reassigning the field, changes the default for all Axis instances.
     */
    private static final com.ralnoro.graphics.util.ods.visualize.Vec3d originDefault = new com.ralnoro.graphics.util.ods.visualize.Vec3d(0.0, 0.0, 0.0);
    private static final com.ralnoro.graphics.util.ods.visualize.Vec3d endVectorDefault = com.ralnoro.graphics.util.ods.visualize.Vec3d.zAxis;
    private static final java.awt.Color colorDefault = new Color(0f, 0f, 0f);

    /**
     Points to the origin of the axis
     */
    public com.ralnoro.graphics.util.ods.visualize.Vec3d origin = originDefault;

    /**
     Points to the extent of the axis from the origin
     */
    public com.ralnoro.graphics.util.ods.visualize.Vec3d endVector = endVectorDefault;

    /**
     Color of the axis to draw
     */
    public java.awt.Color color = colorDefault;

    /**
     This method adds the axis geometry to the channel.

     @param ch
     Input channel with graphics primitives methods
     **/
    protected void addGeometry(com.ralnoro.graphics.util.gl.Channel ch)
    {
        // The segment runs from origin to origin + endVector; the sum is built in a new vector so
        // origin stays put.
        com.ralnoro.graphics.util.ods.visualize.Vec3d endpt = new com.ralnoro.graphics.util.ods.visualize.Vec3d(origin);
        endpt.add(endVector);

        ch.glBegin(1);
        ch.glColor(color);
        ch.glVertex(origin.x, origin.y, origin.z);
        ch.glVertex(endpt.x, endpt.y, endpt.z);
        ch.glEnd();
    }

}
