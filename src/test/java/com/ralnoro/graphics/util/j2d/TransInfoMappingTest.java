/*
 * Drives a TransInfo that has no component through point mappings and checks that side queries
 * leave its state unchanged, and that a pivot rotation is recorded once.
 */
package com.ralnoro.graphics.util.j2d;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * World/screen mapping of the j2d TransInfo stays consistent across the screen-axis queries, the
 * lens radial factor and the recorded pivot rotation.
 */
public class TransInfoMappingTest {

    @Test
    public void screenToWorldInvertsWorldToScreenAfterScreenAxisQuery() {
        TransInfo t = new TransInfo(null);
        t.LookAt(10.0, 5.0);
        Point3 p = new Point3(30.0, 40.0, 1.0);
        t.World2Screen(p);
        // The screen-axis query between the two mappings must not change the transform, or the
        // round trip would miss (30, 40).
        t.GetScreenX();
        t.Screen2World(p);
        assertEquals(30.0, p.x, 1e-6);
        assertEquals(40.0, p.y, 1e-6);
    }

    @Test
    public void radialFactorKeepsCurrentModelMatrix() {
        TransInfo t = new TransInfo(null);
        t.Translate(10.0, 0.0, 0, null);
        Point3 before = new Point3(20.0, 20.0, 1.0);
        t.World2Screen(before);
        // Asking for the radial factor must leave the model matrix as it was, so the same point
        // maps to the same screen position.
        t.getRadialFactor(1.0);
        Point3 after = new Point3(20.0, 20.0, 1.0);
        t.World2Screen(after);
        assertEquals(before.x, after.x, 1e-9);
        assertEquals(before.y, after.y, 1e-9);
    }

    @Test
    public void pivotRotationIsRecordedOnce() {
        TransInfo t = new TransInfo(null);
        Vector list = new Vector();
        t.Rotate(50.0, 50.0, 90.0, 4, list);
        // One Rotate call about the pivot (50, 50) adds exactly one record to the list.
        assertEquals(1, list.size());
    }
}
