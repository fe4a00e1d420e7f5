package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.util.Vector;

/**
 * A subclass of SimpleJoin. Class StepCenterNoJoin removes
 * certain joinPoints from the control polygon if the polygon
 * ends at a missing point.
 */
public class StepCenterNoJoin extends SimpleJoin {

    /**
     * StepCenterNoJoin constructor.
     */
    public StepCenterNoJoin() {
        super();
    }

    /**
     * Draws each pair of points as a separate segment, skipping
     * segments with a missing coordinate.
     */
    public void draw(Channel channel) {

        // Reads points in pairs (0,1), (2,3) and so on, so it needs an even count, which init
        // provides. Each pair is one horizontal step, and the risers between steps are never
        // drawn. joinPoints must not be null here.
        channel.glColor(lineColor);
        channel.glLineWidth(lineWidth);

        Vec3d p1;
        Vec3d p2;

        for (int i = 0; i < joinPoints.size(); i += 2) {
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
            // A null input returns before the assignment, so joinPoints keeps its previous
            // contents.
            return;
        }

        this.joinPoints = new Vector();

        // Points are used in input order, unsorted, and at least two are needed; n points give 2n.
        // Example: x 0, 2, 4 with y 1, 3, 5 draw (0,1)-(1,1), (1,3)-(3,3) and (3,5)-(4,5).
        this.joinPoints.addElement(joinPoints.firstElement());

        // Step at the midpoint between each pair of points.
        double x = (((Vec3d) joinPoints.elementAt(0)).x + ((Vec3d) joinPoints.elementAt(1)).x) * 0.5;
        this.joinPoints.addElement(new Vec3d(x, ((Vec3d) joinPoints.elementAt(0)).y, ((Vec3d) joinPoints.elementAt(0)).z));

        for (int i = 1; i < joinPoints.size() - 1; i++) {
            // Each middle point spans from the previous midpoint x to the next one at its own y
            // and z.
            this.joinPoints.addElement(new Vec3d(x, ((Vec3d) joinPoints.elementAt(i)).y, ((Vec3d) joinPoints.elementAt(i)).z));
            x = (((Vec3d) joinPoints.elementAt(i)).x + ((Vec3d) joinPoints.elementAt(i + 1)).x) * 0.5;
            this.joinPoints.addElement(new Vec3d(x, ((Vec3d) joinPoints.elementAt(i)).y, ((Vec3d) joinPoints.elementAt(i)).z));
        }

        this.joinPoints.addElement(new Vec3d(x, ((Vec3d) joinPoints.lastElement()).y, ((Vec3d) joinPoints.lastElement()).z));
        this.joinPoints.addElement(joinPoints.lastElement());

    } // end of init method.

} // end of StepCenterNoJoin class.
