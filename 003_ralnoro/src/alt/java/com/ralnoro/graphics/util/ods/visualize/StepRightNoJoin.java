package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.util.Vector;

/**
 * A subclass of SimpleJoin. Class StepRightNoJoin removes
 * certain joinPoints from the control polygon if the polygon
 * ends at a missing point.
 */
public class StepRightNoJoin extends SimpleJoin {

    /**
     * StepRightNoJoin constructor.
     */
    public StepRightNoJoin() {
        super();
    }

    /**
     * Draws each pair of points, starting at the second point, as a
     * separate segment, skipping segments with a missing coordinate.
     */
    public void draw(Channel channel) {

        if (joinPoints == null) {
            return;
        }

        channel.glColor(lineColor);
        channel.glLineWidth(lineWidth);

        Vec3d p1;
        Vec3d p2;

        // Starts at 1, so each pair is (corner, point), a horizontal segment ending at point i,
        // and the first point is never drawn alone. The bound relies on the odd count 2n - 1 that
        // init gives.
        for (int i = 1; i < joinPoints.size(); i += 2) {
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

        // An empty vector makes firstElement throw, and a single point yields nothing to draw.
        this.joinPoints.addElement(joinPoints.firstElement());

        for (int i = 1; i < joinPoints.size(); i++) {
            // The corner takes the previous x with this point's y and z. Example: (0,1), (2,3),
            // (4,5) draw (0,3)-(2,3) and (2,5)-(4,5).
            this.joinPoints.addElement(new Vec3d(((Vec3d) joinPoints.elementAt(i - 1)).x,
                    ((Vec3d) joinPoints.elementAt(i)).y,
                    ((Vec3d) joinPoints.elementAt(i)).z));
            this.joinPoints.addElement(joinPoints.elementAt(i));
        }

    } // end of init method

} // end of StepRightNoJoin class.
