package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

/**
 * A subclass of SimpleJoin. Class StepCenterJoin inserts
 * joinPoints into the control polygon even if the polygon ends
 * at a missing point.
 */
public class StepCenterJoin extends SimpleJoin {

    /**
     * StepCenterJoin constructor.
     */
    public StepCenterJoin() {
        super();
    }

    /**
     * Creates points for drawing polygon.
     * No drawing routines are called from this routine.
     */
    public void init(Vector joinPoints) {

        // Save the points.
        this.joinPoints = joinPoints;

        // If there are no joinPoints, return.
        if (joinPoints == null) {
            // A null input leaves joinPoints null.
            return;
        }

        // sortPoints takes no argument, so the input is stored in the field before the call.
        sortPoints();

        // Make a backup of the sorted joinPoints.
        Vector saveJoinPoints = this.joinPoints;

        // Create a new joinPoints vector.
        this.joinPoints = new Vector();

        // Step at the midpoint between each pair of points.
        for (int i = 0; i < saveJoinPoints.size() - 1; i++) {
            // Each pair emits the left point and two points at the midpoint x, first at the left y
            // and then at the right y, both with the right z. Example: (0,1) and (2,3) give (0,1),
            // (1,1), (1,3), (2,3). n points give 3n - 2, and an empty vector makes the final
            // lastElement throw.
            this.joinPoints.addElement(saveJoinPoints.elementAt(i));
            this.joinPoints.addElement(new Vec3d(((Vec3d) saveJoinPoints.elementAt(i)).x + ((((Vec3d) saveJoinPoints.elementAt(i + 1)).x -
                    ((Vec3d) saveJoinPoints.elementAt(i)).x) / 2.0),
                    ((Vec3d) saveJoinPoints.elementAt(i)).y,
                    ((Vec3d) saveJoinPoints.elementAt(i + 1)).z));
            this.joinPoints.addElement(new Vec3d(((Vec3d) saveJoinPoints.elementAt(i)).x + ((((Vec3d) saveJoinPoints.elementAt(i + 1)).x -
                    ((Vec3d) saveJoinPoints.elementAt(i)).x) / 2.0),
                    ((Vec3d) saveJoinPoints.elementAt(i + 1)).y,
                    ((Vec3d) saveJoinPoints.elementAt(i + 1)).z));
        }

        // Add the last point.
        this.joinPoints.addElement(saveJoinPoints.lastElement());

    } // end of init method.

} // end of StepCenterJoin class.
