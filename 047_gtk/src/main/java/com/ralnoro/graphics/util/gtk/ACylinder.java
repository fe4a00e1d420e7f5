/*
 * Describes a right circular cylinder through per-value properties and adds its extents to a
 * bounding-box pass. The constructor sets defaults, and calculatePoints builds the shared unit
 * ring for a segment count. computeCenter converts the origin code into the center offset.
 * getBoundingBox reads radius, height and origin at the action's value index, puts the full size
 * in pt1 and the center in pt2, and unions them into the element box.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Vec3d;

/**
 * A Cylinder (or, rather, "right circular cylinder") is defined (by default)
 * by a vertical axis, a radius, and a height. By default the sides, top, and
 * bottom of the cylinder are visible. Any subset of the parts of the cylinder
 * may be chosen to be displayed.
 */

public abstract class ACylinder extends Element {
    /**
     * Origin codes for computeCenter, naming the point of the cylinder placed at the local origin;
     * they have the same five values as in ACone.
     */
    public static final int ORIGIN_CENTER = 0;
    public static final int ORIGIN_CENTER_LEFT = 1;
    public static final int ORIGIN_CENTER_RIGHT = 2;
    public static final int ORIGIN_CENTER_BOTTOM = 3;
    public static final int ORIGIN_CENTER_TOP = 4;

    /**
     * All properties hold one entry per value and are read at the action's value index.
     */
    public final com.ralnoro.graphics.util.gtk.NumericProperty radius = new NumericProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.NumericProperty height = new NumericProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.ColorProperty color = new ColorProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.ColorProperty edgeColor  = new ColorProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty edgeOn = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty fillOn = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty sideVisible = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty sideEdgesVisible = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty topVisible = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty bottomVisible = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.IntegerProperty precision = new IntegerProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.IntegerProperty origin = new IntegerProperty(this, true);
    
    //the current tessellation of the cylinder
    protected static double[] x = null;
    /**
     * Shared by every cylinder instance, so recalculating for one precision replaces the ring for
     * all of them.
     */
    protected static double[] z = null;
    protected static int lastPrecision = -1;
    
    /**
     * Create a new cylinder node
     */
    protected ACylinder(ATransform transformation) {
        super(transformation);

        // These defaults give a filled cylinder: radius 1, height 2, 16 segments, top, bottom and
        // side shown, side edges and edge drawing off.
        radius.setValue(1.0);
        
        height.setValue(2.0);
        
        precision.setValue(16);

        sideVisible.setValue(true);
        sideEdgesVisible.setValue(false);
        topVisible.setValue(true);
        bottomVisible.setValue(true);
        origin.setValue(ORIGIN_CENTER);  
        edgeOn.setValue(false);
        fillOn.setValue(true);
    }
 
    /**
     * Calculate (and save) the x and z coordinates for the original
     * tessellation of the cylinder for the specified <var>precision</var>.
     *
     */

    protected static void calculatePoints(int num) {
        // The ring has num + 1 points, and the last equals the first so the side closes. With num
        // 8 the points are 45 degrees apart, and x[8] is cos(2 pi) = 1. With num 0 the single
        // angle is NaN.
        x = new double[num + 1];
        z = new double[num + 1];
        for (int i = 0; i <= num; i++) {
            // i is cast before dividing; without the cast, i / num would be integer division and
            // give angle 0 for every point but the last.
            double angle = (double) i / num * (2.0 * Math.PI);
            
            // cos gives x and -sin gives z, so the ring runs from +x toward -z; with num 4, point
            // 1 is about (0, -1).
            x[i] = Math.cos(angle); 
            z[i] = -Math.sin(angle); 
        }
    }          

	/**
	 * Compute the center of the cylinder
	 * 
	 * @param R
	 *            The radius of the cylinder.
	 * @param H
	 *            The height of the cylinder.
	 * @param origin
	 *            The origin of the cylinder.
	 * @param result
	 *            The center point of the cylinder
	 */
    public static void computeCenter(double R, double H, int origin, Vec3d result) {
        // With H 4, hh is 2, so ORIGIN_CENTER_TOP puts the center at (0, -2, 0) and the top at y
        // 0. ORIGIN_CENTER_LEFT puts it at (R, 0, 0).
        double hh = H/2;
        // yMin and yMax are minus and plus half the height; for H 3 they are -1.5 and 1.5.
        double yMin = -1.0 * hh;
        double yMax = -1.0 * yMin;

        switch (origin) {
            case ORIGIN_CENTER_LEFT:
                // The origin then lies on the cylinder's left edge; with R 2 the axis runs through
                // x 2.
                result.set(R, 0.0, 0.0);
                break;
            case ORIGIN_CENTER_RIGHT:
                result.set(-R, 0.0, 0.0);
                break;
            case ORIGIN_CENTER_BOTTOM:
                // The center is raised by half the height, putting the bottom face at y 0; with H
                // 4 the center is (0, 2, 0).
                result.set(0.0, yMax, 0.0);
                break;
            case ORIGIN_CENTER_TOP:
                result.set(0.0, yMin, 0.0);
                break;
            // Any origin value other than the four offsets is treated as ORIGIN_CENTER.
            default:
            case ORIGIN_CENTER:
              result.set(0.0, 0.0, 0.0);
                break;
        }
    } 
	
    /**
     * Handle the operation portion of the ComputeBoundingBox action.
     * <p>
     *
     * @param action The ComputeBoundingBox action.
     * @see com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction
     */
    public void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
        // Radius, height and origin are all read at this one value index, so the box describes a
        // single value.
        final int valueIndex = action.getValueIndex();
        final Vec3d pt1 = action.pt1;
        final Vec3d pt2 = action.pt2;
        
        // A MissingValueException from getValue leaves getBoundingBox before the union, so the
        // element box is unchanged.
        final double r = radius.getValue(valueIndex);
        final double h = height.getValue(valueIndex);
        
        // Full extents, not half sizes: radius 1.5 and height 4 give (3, 4, 3), paired with the
        // center in pt2.
        pt1.set(r * 2.0, h, r * 2.0);
        
        computeCenter(r, h, 
                      origin.getValue(valueIndex), pt2);
        
        // The union goes into the action's shared element box, adding to what earlier elements
        // contributed.
        action.getElementBoundingBox().union(pt2, pt1);
    }
}
