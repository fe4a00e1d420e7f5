/*
 * Applies per-value translation, centre, rotation, scale and scale orientation to a jxd Channel's
 * current matrix. apply reads every component at the action's value index and issues only the
 * calls whose component differs from identity. The matrix helpers pass push, pop, identity and
 * matrix reads straight to the channel.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ATransform;
import com.ralnoro.graphics.util.vtk.Action;
import com.ralnoro.graphics.util.vtk.MissingValueException;

public class Transform extends ATransform
{
    /**
     * These are scratch vectors overwritten on every apply call, so one Transform should not be
     * applied concurrently.
     */
    private Vec3d t = new Vec3d();
    private Vec3d c = new Vec3d();
    private Vec3d axis = new Vec3d();
    private Vec3d sOAxis = new Vec3d();
    private Vec3d s = new Vec3d();

    public void apply(Action action)
            throws MissingValueException
    {
        Channel channel = (Channel)action.getGraphicsContext();
        int i = action.getValueIndex();
        boolean hasTranslation, hasCenter, hasRotation, hasScale,
                hasScaleOrientation;

        t.x = translateX.getValue(i);
        t.y = translateY.getValue(i);
        t.z = translateZ.getValue(i);
        hasTranslation = !isZero(t.x, t.y, t.z);

        c.x = centerX.getValue(i);
        c.y = centerY.getValue(i);
        c.z = centerZ.getValue(i);
        hasCenter = !isZero(c.x, c.y, c.z);

        axis.x = rotationAxisX.getValue(i);
        axis.y = rotationAxisY.getValue(i);
        axis.z = rotationAxisZ.getValue(i);
        double angle = rotationAngle.getValue(i);
        hasRotation = !isZero(angle);

        s.x = scaleX.getValue(i);
        s.y = scaleY.getValue(i);
        s.z = scaleZ.getValue(i);
        // The scale counts as identity only when every factor equals 1, so 1 is subtracted before
        // the zero test.
        hasScale = !isZero(s.x - 1, s.y - 1, s.z - 1);

        sOAxis.x = scaleOrientationAxisX.getValue(i);
        sOAxis.y = scaleOrientationAxisY.getValue(i);
        sOAxis.z = scaleOrientationAxisZ.getValue(i);
        double sOAngle = scaleOrientationAngle.getValue(i);
        hasScaleOrientation = !isZero(sOAngle);

        // The calls multiply as T·C·R·SO·S·SO⁻¹·C⁻¹, so rotation and scale act about the centre
        // point. Reordering them changes the result.
        if (hasTranslation)
            channel.glTranslate(t.x, t.y, t.z);
        if (hasCenter)
        {
            channel.glTranslate(c.x, c.y, c.z);
        }
        if (hasRotation)
        {
            // Angles are stored in radians, and the channel's rotate takes degrees.
            channel.glRotate(Math.toDegrees(angle), axis.x, axis.y, axis.z);
        }
        if (hasScaleOrientation)
            channel.glRotate(Math.toDegrees(sOAngle), sOAxis.x, sOAxis.y,
                             sOAxis.z);
        if (hasScale)
            channel.glScale(s.x, s.y, s.z);
        if (hasScaleOrientation)
            channel.glRotate( -Math.toDegrees(sOAngle), sOAxis.x, sOAxis.y,
                             sOAxis.z);

        if (hasCenter)
        {
            channel.glTranslate(-c.x, -c.y, -c.z);
        }
    }


    /**
     * Fills m with the channel's current matrix.
     */
    public void getMatrix(Action action, double[] m)
    {
        ((Channel)(action.getGraphicsContext())).glGetMatrix(m);
    }

    public void loadIdentity(Action action)
    {
        ((Channel)(action.getGraphicsContext())).glLoadIdentity();
    }

    /**
     * Each pop must pair with an earlier push on the same channel.
     */
    public void pop(Action action)
    {
        ((Channel)(action.getGraphicsContext())).glPopMatrix();
    }

    public void push(Action action)
    {
        ((Channel)(action.getGraphicsContext())).glPushMatrix();
    }


}
