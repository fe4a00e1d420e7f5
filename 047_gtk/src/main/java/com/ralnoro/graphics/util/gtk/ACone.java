/*
 * Describes a cone through per-value properties and adds its extents to a bounding-box pass. The
 * constructor gives every property a default. calculatePoints fills the shared unit ring x and z
 * for a chosen segment count, and computeCenter turns the origin code into the cone's center
 * offset. getBoundingBox reads radius, height and origin at the action's current value index and
 * unions the resulting center and size into the element box.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Vec3d;

/**
 * A Cone defined by a bottom radius and a height, centered around the
 * y axis. By default the cone has a bottom radius of 1, a height of 2, its
 * origin at the center, and a resolution (i.e., number of polygons around
 * the axis of the cone) of 16. The side and the bottom of the cone can be
 * shown or hidden separately.
 */

public abstract class ACone extends Element {
    /**
     * Origin codes read by computeCenter. Each names the point of the cone placed at the local
     * origin, and the center is offset the opposite way.
     */
    public static final int ORIGIN_CENTER = 0;
    public static final int ORIGIN_CENTER_LEFT = 1;
    public static final int ORIGIN_CENTER_RIGHT = 2;
    public static final int ORIGIN_CENTER_BOTTOM = 3;
    public static final int ORIGIN_CENTER_TOP = 4;
    
    /**
     * Every property is indexed by value; getBoundingBox reads radius, height and origin at the
     * action's value index.
     */
    public final com.ralnoro.graphics.util.gtk.NumericProperty bottomRadius = new NumericProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.NumericProperty height = new NumericProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.ColorProperty color = new ColorProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.ColorProperty edgeColor  = new ColorProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty edgeOn = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty fillOn = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty sideVisible = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.BooleanProperty bottomVisible = new BooleanProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.IntegerProperty precision = new IntegerProperty(this, true);
    public final com.ralnoro.graphics.util.gtk.IntegerProperty origin = new IntegerProperty(this, true);
    
   
    //the orig tessellation of the cone
    protected static double[] x = null;
    /**
     * The tessellation is static, so every cone shares it, and recalculating for one precision
     * replaces the points for all cones.
     */
    protected static double[] z = null;
    protected static int lastPrecision = -1;
    
    /**
     * Create a new ACone node.
     *
     * @param transformation The cones transformation node
     */
    protected ACone(ATransform transformation) {
        super(transformation);
         
        // These defaults give a filled cone with no edges: radius 1, height 2, 16 segments, both
        // parts visible, origin at the center.
        fillOn.setValue(true);
        edgeOn.setValue(false);
        precision.setValue(16);

        bottomRadius.setValue(1.0);
        
        height.setValue(2.0);
        
        sideVisible.setValue(true);
        bottomVisible.setValue(true);
        origin.setValue(ORIGIN_CENTER);
    }

    /**
     * Calculate (and save) the x and z coordinates for the original
     * tessellation of the cone for the specified <var>precision</var>.
     *
     */

    protected static void calculatePoints(int num) {
        // There are num + 1 entries, so the last point repeats the first and closes the ring. With
        // num 16 there are 17 entries spaced 22.5 degrees apart, and x[16] is 1 again. With num 0,
        // 0/0 gives a NaN angle.
        x = new double[num + 1];
        z = new double[num + 1];
        for (int i = 0; i <= num; i++) {
            // Angles step by 2 pi / num. With num 4 the ring is (1, 0), (0, -1), (-1, 0), (0, 1)
            // and (1, 0) again, up to rounding in sine and cosine.
            double angle = (double) i / num * (2.0 * Math.PI);
            
            x[i] = Math.cos(angle); 
            // z is negated, so with num 16 point 1 is about (0.924, -0.383). The angle runs from
            // +x toward -z.
            z[i] = -Math.sin(angle); 
        }
    }          

	/**
	 * Compute the center of the cone.
	 * @param radius the bottom radius.
	 * @param height the height.
	 * @param origin the origin.
	 * @param result receives the center point
	 */
    protected static void computeCenter(double radius, double height, int origin, Vec3d result) {
        // The center lies half the height either side of y 0. With height 2, yMin is -1 and yMax
        // is 1, so ORIGIN_CENTER_BOTTOM gives center (0, 1, 0) and the bottom sits at y 0. Unknown
        // origin values fall through to the center.
        double yMin = -1.0 * height/2;
        // yMax mirrors yMin, so the two always differ by exactly the height; a negative height
        // swaps their signs.
        double yMax = -1.0 * yMin;

        switch (origin) {
            case ORIGIN_CENTER_LEFT:
                // With radius 1 the center is (1, 0, 0), one radius to the right, so the origin
                // lies on the cone's left edge.
                result.set(radius, 0.0, 0.0);
                break;
            case ORIGIN_CENTER_RIGHT:
                result.set(-radius, 0.0, 0.0);
                break;
            case ORIGIN_CENTER_BOTTOM:
                result.set(0.0, yMax, 0.0);
                break;
            case ORIGIN_CENTER_TOP:
                result.set(0.0, yMin, 0.0);
                break;
            default:
            case ORIGIN_CENTER:
              result.set(0.0, 0.0, 0.0);
        }
    } 
 
    
    /**
     * Include the cone's geometry in the accumulating bounding box.
     *
     * @param action The current ComputeBoundingBoxAction
     */
    public void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
        // pt1 and pt2 are the action's shared scratch points, so their values are only valid until
        // the next element runs.
        final int valueIndex = action.getValueIndex();
        final Vec3d pt1 = action.pt1;
        final Vec3d pt2 = action.pt2;
        
        // getValue can throw MissingValueException, which getBoundingBox passes on. Because the
        // union comes last, nothing is then added to the element box.
        final double radius = bottomRadius.getValue(valueIndex);
        final double coneHeight = height.getValue(valueIndex);
        
        // pt1 holds the full extents, twice the radius across x and z and the height along y. With
        // radius 1 and height 2 that is (2, 2, 2), passed together with the center in pt2.
        pt1.x = radius * 2.0;        
        pt1.y = coneHeight;
        pt1.z = radius * 2.0;

        // The origin is read at the same value index, so radius, height and origin always come
        // from one value.
        computeCenter(radius, coneHeight,
                      origin.getValue(valueIndex), pt2);
        
        action.getElementBoundingBox().union(pt2, pt1);
    }

}
