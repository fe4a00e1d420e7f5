/*
 * Draws one coloured line segment from origin to origin plus endVector through a Channel, using
 * public fields that callers set before addGeometry runs.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;

public class Axis {
    private static final Vec3d originDefault = new Vec3d(0.0, 0.0, 0.0);
    private static final Vec3d endVectorDefault = Vec3d.zAxis;
    private static final Color colorDefault = new Color(0.0f, 0.0f, 0.0f);

    public Vec3d origin = originDefault;
    public Vec3d endVector = endVectorDefault;
    public Color color = colorDefault;

    protected void addGeometry(Channel channel) {
        // temp is a copy, so add leaves origin unchanged; by default origin is the static instance
        // that every Axis shares.
        Vec3d temp = new Vec3d(origin);
        temp.add(endVector);
        channel.glBegin(1);
        channel.glColor(color);
        channel.glVertex(origin.x, origin.y, origin.z);
        channel.glVertex(temp.x, temp.y, temp.z);
        channel.glEnd();
    }
}
