package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

/**
 * A subclass of SimpleJoin. Class StepRightJoin inserts
 * joinPoints into the control polygon even if the polygon ends
 * at a missing point.
 */
public class StepRightJoin extends SimpleJoin {

    /**
     * StepRightJoin constructor.
     */
    public StepRightJoin() {
        super();
    }

    /**
     * Creates points for drawing polygon.
     * No drawing routines are called from this routine.
     */
    public void init(Vector joinPoints) {

        // sortPoints takes no argument, so the field must hold the input before the call; a null
        // input leaves it null.
        this.joinPoints = joinPoints;

        // If there are no joinPoints, return.
        if (joinPoints == null) {
            return;
        }

        // Make sure points are in ascending order.
        sortPoints();

        // Make a backup of the sorted joinPoints.
        Vector saveJoinPoints = this.joinPoints;

        // Create a new joinPoints vector.
        this.joinPoints = new Vector();

        for (int i = 0; i < saveJoinPoints.size() - 1; i++) {
            this.joinPoints.addElement(saveJoinPoints.elementAt(i));
            // The corner sits at the left x with the right y and z, so the line rises first, then
            // runs across. Example: (0,1), (2,3) give (0,1), (0,3), (2,3).
            this.joinPoints.addElement(new Vec3d(((Vec3d) saveJoinPoints.elementAt(i)).x,
                    ((Vec3d) saveJoinPoints.elementAt(i + 1)).y,
                    ((Vec3d) saveJoinPoints.elementAt(i + 1)).z));
        }

        // Add the last point.
        if (!saveJoinPoints.isEmpty()) {
            this.joinPoints.addElement(saveJoinPoints.lastElement());
        }

    } // end of init method.

} // end of StepRightJoin class.
