/*
 * Maps transform operations onto a Channel's matrix stack. push, pop, loadIdentity and getMatrix
 * pass straight through to the channel. apply builds one transform from the values at the action's
 * current value index and issues only the matrix calls whose values are not neutral. Every method
 * takes the Channel from the action's graphics context, so that context must be a Channel or the
 * cast fails.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.Action;
import com.ralnoro.graphics.util.gtk.MissingValueException;

public class Transform extends ATransform {

    public void push(Action action) {
        Channel channel = (Channel) action.getGraphicsContext();
        channel.glPushMatrix();
    }

    public void pop(Action action) {
        Channel channel = (Channel) action.getGraphicsContext();
        channel.glPopMatrix();
    }

    public void loadIdentity(Action action) {
        Channel channel = (Channel) action.getGraphicsContext();
        channel.glLoadIdentity();
    }

    public void getMatrix(Action action, double m[]) {
        Channel channel = (Channel) action.getGraphicsContext();
        channel.glGetMatrix(m);
    }

    /**
     * Every value is read before the first matrix call, so a MissingValueException thrown by any
     * getter leaves the channel's matrix unchanged.
     */
    public void apply(Action action) throws MissingValueException {
        Channel channel = (Channel) action.getGraphicsContext();
        int index = action.getValueIndex();

        double dxTranslate = translateX.getValue(index);
        double dyTranslate = translateY.getValue(index);
        double dzTranslate = translateZ.getValue(index);
        boolean translationValue = !isZero(dxTranslate, dyTranslate, dzTranslate);

        double dxCenter = centerX.getValue(index);
        double dyCenter = centerY.getValue(index);
        double dzCenter = centerZ.getValue(index);
        boolean centerValue = !isZero(dxCenter, dyCenter, dzCenter);

        double dxAxis = rotationAxisX.getValue(index);
        double dyAxis = rotationAxisY.getValue(index);
        double dzAxis = rotationAxisZ.getValue(index);
        double dRotation = rotationAngle.getValue(index);
        boolean rotationValue = !isZero(dRotation);

        double dxScale = scaleX.getValue(index);
        double dyScale = scaleY.getValue(index);
        double dzScale = scaleZ.getValue(index);
        // One is subtracted from each scale component before the isZero test, so the neutral case
        // is a unit scale such as (1, 1, 1), not a zero scale.
        boolean scaleValue = !isZero(dxScale - 1.0, dyScale - 1.0, dzScale - 1.0);

        double dxScaleAxis = scaleOrientationAxisX.getValue(index);
        double dyScaleAxis = scaleOrientationAxisY.getValue(index);
        double dzScaleAxis = scaleOrientationAxisZ.getValue(index);
        double dScaleRotation = scaleOrientationAngle.getValue(index);
        boolean scaleOrientationValue = !isZero(dScaleRotation);

        // The calls form matched pairs around the scale. The center translation is undone by the
        // last call, and the scale-orientation rotation is undone right after the scale. Rotation
        // and scale therefore pivot about the center, and the scale acts along the rotated axes;
        // reordering the calls changes the resulting matrix.
        if (translationValue) {
            channel.glTranslate(dxTranslate, dyTranslate, dzTranslate);
        }
        if (centerValue) {
            channel.glTranslate(dxCenter, dyCenter, dzCenter);
        }
        if (rotationValue) {
            // Angles are stored in radians and converted to degrees before being passed on, so π/2
            // becomes 90.
            channel.glRotate(dRotation * (180 / Math.PI), dxAxis, dyAxis, dzAxis);
        }
        if (scaleOrientationValue) {
            channel.glRotate(dScaleRotation * (180 / Math.PI), dxScaleAxis, dyScaleAxis, dzScaleAxis);
        }
        if (scaleValue) {
            channel.glScale(dxScale, dyScale, dzScale);
        }
        if (scaleOrientationValue) {
            channel.glRotate(-dScaleRotation * (180 / Math.PI), dxScaleAxis, dyScaleAxis, dzScaleAxis);
        }
        if (centerValue) {
            channel.glTranslate(-dxCenter, -dyCenter, -dzCenter);
        }
    }

}
