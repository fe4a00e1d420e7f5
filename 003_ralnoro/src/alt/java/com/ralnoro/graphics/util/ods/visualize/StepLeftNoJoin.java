package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.util.Vector;

/**
 * A subclass of SimpleJoin. Class StepLeftNoJoin removes
 * certain joinPoints from the control polygon if the polygon
 * ends at a missing point.
 */
public class StepLeftNoJoin extends SimpleJoin {

    /**
     * StepLeftNoJoin constructor.
     */
    public StepLeftNoJoin() {
        super();
    }

    /**
     * Draws each pair of points as a separate segment, skipping
     * segments with a missing coordinate.
     */
    public void draw(Channel channel) {

        // init gives an odd count: p0, c0, p1, c1 and so on, then the last point. Pairs of (point,
        // corner) are drawn as horizontal segments. The bound size - 1 leaves the last point
        // unpaired, and the vertical parts are not drawn.
        if (joinPoints == null) {
            return;
        }

        channel.glColor(lineColor);
        channel.glLineWidth(lineWidth);

        Vec3d p1;
        Vec3d p2;

        for (int i = 0; i < joinPoints.size() - 1; i += 2) {
            p1 = (Vec3d) joinPoints.elementAt(i);
            p2 = (Vec3d) joinPoints.elementAt(i + 1);
            if ((new Double(p2.x).isNaN() == false) && (new Double(p2.y).isNaN() == false) &&
                    (new Double(p1.x).isNaN() == false) && (new Double(p1.y).isNaN() == false)) {
                Shapes.addLine(channel, p1, p2);
            }
        }

    } // end of draw method.

    /**
     * Creates points for drawing polygon.
     * No drawing routines are called from this routine.
     */
    public void init(Vector joinPoints) {

        // If there are no joinPoints, return.
        if (joinPoints == null) {
            // A null input returns before the assignment, so joinPoints keeps its previous value.
            return;
        }

        this.joinPoints = new Vector();

        for (int i = 0; i < joinPoints.size() - 1; i++) {
            this.joinPoints.addElement(joinPoints.elementAt(i));
            // The corner takes the next x but the current y and z; points are not sorted here.
            // Example: (0,1), (2,3), (4,5) draw (0,1)-(2,1) and (2,3)-(4,3).
            this.joinPoints.addElement(new Vec3d(((Vec3d) joinPoints.elementAt(i + 1)).x,
                    ((Vec3d) joinPoints.elementAt(i)).y,
                    ((Vec3d) joinPoints.elementAt(i)).z));
        }

        this.joinPoints.addElement(joinPoints.lastElement());

    } // end of init method.

} // end of StepLeftNoJoin class.
