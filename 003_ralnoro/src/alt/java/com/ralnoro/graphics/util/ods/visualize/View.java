/*
 * Holds a camera setup: base rotation, tilt, twist, centre, distance, field of view and aspect,
 * plus d offsets added to them. The constructor loads the static defaults and zeroes the offsets,
 * and resetView zeroes the offsets again while keeping the base values. Pie fills the base values
 * in computeView and, at depth 2, passes each base value plus its offset to gluLookAt.
 */
package com.ralnoro.graphics.util.ods.visualize;

//==============================================================================//
class View
{
    /**
     * Base camera angles; the d fields hold offsets applied on top of these.
     */
    double rotation;
    double tilt;
    double twist;
    double xCenter;
    double yCenter;
    double zCenter;
    double distance;
    /**
     * In degrees: Pie's computeView uses distance = size / tan(fov * π / 180), so the default 10
     * with a size of 12 gives about 68.
     */
    double fov;
    double aspect;
    double dRot;
    double dTilt;
    double dTwist;
    double dXCent;
    double dYCent;
    double dZCent;
    double dDist;

    /**
     * dTilt and the centre fields are not assigned here and keep Java's default of 0, so a new
     * view looks at the origin.
     */
    View()
    {
        rotation = DEFAULT_ROTATION;
        tilt = DEFAULT_TILT;
        twist = 0;
        fov = DEFAULT_FOV;
        aspect = DEFAULT_ASPECT;

        distance = DEFAULT_DISTANCE;

        dDist = 0.0;
        dTwist = 0.0;
        dRot = 0.0;
        dZCent = 0.0;
        dYCent = 0.0;
        dXCent = 0.0;
    }

    /**
     * Clears the distance, twist, rotation, tilt and centre offsets; the base values stay.
     */
    protected void resetView() {
        dDist = 0.0;
        dTilt = 0.0;
        dTwist = 0.0;
        dRot = 0.0;
        dZCent = 0.0;
        dYCent = 0.0;
        dXCent = 0.0;
    }

    public String toString()
    {
        // Four values per line at most; every line ends with ", \n".
        StringBuffer buf = new StringBuffer();


        buf.append("Rotation:").append(rotation).append(", ");
        buf.append("Tilt:").append(tilt).append(", ");
        buf.append("Twist:").append(twist).append(", \n");

        buf.append("XCenter:").append(xCenter).append(", ");
        buf.append("YCenter:").append(yCenter).append(", ");
        buf.append("ZCenter:").append(zCenter).append(", \n");

        // aspect is not included in the string.
        buf.append("Distance:").append(distance).append(", ");
        buf.append("FOV:").append(fov).append(", \n");

        buf.append("DRotation:").append(dRot).append(", ");
        buf.append("DTilt:").append(dTilt).append(", ");
        buf.append("DTwist:").append(dTwist).append(", \n");

        buf.append("DXCent:").append(dXCent).append(", ");
        buf.append("DYCent:").append(dYCent).append(", ");
        buf.append("DZCent:").append(dZCent).append(", ");
        buf.append("DDist:").append(dDist).append(", \n");
        return buf.toString();
    }

    static transient double DEFAULT_ROTATION = 3.0;
    static transient double DEFAULT_TILT     = -10.0;
    static transient double DEFAULT_ASPECT   = 1.0;
    static transient double DEFAULT_FOV      = 10.0;

    static transient double DEFAULT_DISTANCE=100.0;

    /**
     * Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most negative one.
     */
    static transient double MIN_DISTANCE = Float.MIN_VALUE;
    /**
     * Pie passes these two values to gluPerspective as the near and far limits.
     */
    static transient double MAX_DISTANCE = Float.MAX_VALUE;

}

//==============================================================================//
