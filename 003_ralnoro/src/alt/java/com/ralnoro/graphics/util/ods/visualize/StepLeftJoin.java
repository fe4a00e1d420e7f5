package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

/**
 * A subclass of SimpleJoin. Class StepLeftJoin inserts
 * joinPoints into the control polygon even if the polygon ends
 * at a missing point.
 */
public class StepLeftJoin extends SimpleJoin {

    /**
     * StepLeftJoin constructor.
     */
    public StepLeftJoin() {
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
            return;
        }

        // sortPoints takes no argument, so the input is stored in the field first; a null input
        // leaves joinPoints null.
        sortPoints();

        // Make a backup of the sorted joinPoints.
        Vector saveJoinPoints = this.joinPoints;

        // Create a new joinPoints vector.
        this.joinPoints = new Vector();

        for (int i = 0; i < saveJoinPoints.size() - 1; i++) {
            // Each pair adds the left point and a corner at the right x with the left y and right
            // z, so the line runs across, then up. Example: (0,1), (2,3) give (0,1), (2,1), (2,3).
            // An empty vector makes the final lastElement throw.
            this.joinPoints.addElement(saveJoinPoints.elementAt(i));
            this.joinPoints.addElement(new Vec3d(((Vec3d) saveJoinPoints.elementAt(i + 1)).x,
                    ((Vec3d) saveJoinPoints.elementAt(i)).y,
                    ((Vec3d) saveJoinPoints.elementAt(i + 1)).z));
        }

        // Add the last point.
        this.joinPoints.addElement(saveJoinPoints.lastElement());

    } // end of init method.

} // end of StepLeftJoin class.
