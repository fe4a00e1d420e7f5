/*
 * Base for scene elements shaped as an axis-aligned box. Its properties give the size on each
 * axis, the fill and edge colors, the switches for edges and fill, and an origin code. The shared
 * table boxData lists the six faces of the unit box, each as a normal and four corners. The
 * constructor gives a filled unit box centered on the origin. computeCenter turns the sizes and
 * the origin code into a center offset. getBoundingBox applies it to the property values at the
 * action's index and passes the center and sizes to the element's bounding box. normalsReversed is
 * a stored flag with a getter and a setter.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;

/**
 * ABox is an abstract base class which is used by box-like
 * elements in a scene.
 *
 * Box elements are defined around the origin. The box range from
 * -0.5 to 0.5 in X, Y and Z.
 */
public abstract class ABox extends Element
{
    // Whether the surface normals of this box are reversed.
    private boolean normalsReversed = false;

    /**
     * The sizeX property.
     */
    public final NumericProperty sizeX
        = new NumericProperty(this,true);

    /**
     * The sizeY property.
     */
    public final NumericProperty sizeY
        = new NumericProperty(this,true);

    /**
     * The sizeZ property.
     */
    public final NumericProperty sizeZ
        = new NumericProperty(this,true);

    /**
     * The color property.
     */
    public final ColorProperty color
        = new ColorProperty(this,true);

    /**
     * The edgeColor property.
     */
    public final ColorProperty edgeColor 
        = new ColorProperty(this,true);

    /**
     * The edgeOn property.
     */
    public final BooleanProperty edgeOn 
        = new BooleanProperty(this,true);

    /**
     * The fillOn property.
     */
    public final BooleanProperty fillOn 
        = new BooleanProperty(this,true);

    /**
     * The origin property.
     */
    public final IntegerProperty origin 
        = new IntegerProperty(this,true);

    /**
     * The constant to use when the geometric center of
     * this element is to be the origin. All other constants
     * are relative to this constant. 
     */
    public static final int ORIGIN_CENTER = 0;
    /**
     * computeCenter handles these four values. Any other origin value, ORIGIN_CENTER included,
     * leaves the center at (0,0,0).
     */
    public static final int ORIGIN_CENTER_LEFT = 1;
    public static final int ORIGIN_CENTER_RIGHT = 2;
    public static final int ORIGIN_CENTER_BOTTOM = 3;
    public static final int ORIGIN_CENTER_TOP = 4;

    /**
     * Face 0 in boxData is the +Y face and face 1 is the -Y face. Each face uses 5 entries, a
     * normal and then four vertices, so face i starts at boxData[5*i].
     */
    protected static final int TOP_INDEX = 0;
    protected static final int BOTTOM_INDEX = 1;

    /**
     * For each of the six faces of the unit box, the surface
     * normal followed by the four vertices of the face.
     */
    protected static final Vec3d[] boxData = {
        new Vec3d( 0.0,  1.0,  0.0),
        new Vec3d(-0.5,  0.5,  0.5),
        new Vec3d( 0.5,  0.5,  0.5),
        new Vec3d( 0.5,  0.5, -0.5),
        new Vec3d(-0.5,  0.5, -0.5),

        new Vec3d( 0.0, -1.0,  0.0),
        new Vec3d(-0.5, -0.5, -0.5),
        new Vec3d( 0.5, -0.5, -0.5),
        new Vec3d( 0.5, -0.5,  0.5),
        new Vec3d(-0.5, -0.5,  0.5),

        new Vec3d( 0.0,  0.0,  1.0),
        new Vec3d( 0.5,  0.5,  0.5),
        new Vec3d(-0.5,  0.5,  0.5),
        new Vec3d(-0.5, -0.5,  0.5),
        new Vec3d( 0.5, -0.5,  0.5),

        new Vec3d( 0.0,  0.0, -1.0),
        new Vec3d(-0.5,  0.5, -0.5),
        new Vec3d( 0.5,  0.5, -0.5),
        new Vec3d( 0.5, -0.5, -0.5),
        new Vec3d(-0.5, -0.5, -0.5),

        new Vec3d( 1.0,  0.0,  0.0),
        new Vec3d( 0.5,  0.5, -0.5),
        new Vec3d( 0.5,  0.5,  0.5),
        new Vec3d( 0.5, -0.5,  0.5),
        new Vec3d( 0.5, -0.5, -0.5),

        new Vec3d(-1.0,  0.0,  0.0),
        new Vec3d(-0.5,  0.5,  0.5),
        new Vec3d(-0.5,  0.5, -0.5),
        new Vec3d(-0.5, -0.5, -0.5),
        new Vec3d(-0.5, -0.5,  0.5),

    };

    /**
     * Constructs an ABox element for the 
     * provided ATransform instance.
     * @param parent the ATransform instance that 
     *    the box is to be defined in.
     */

     protected ABox(ATransform parent) {
        // Defaults give a filled unit box, 1 x 1 x 1, centered on the origin, with no edges drawn.
        super(parent);
        sizeX.setValue(1.0);
        sizeY.setValue(1.0);
        sizeZ.setValue(1.0);
        origin.setValue(ORIGIN_CENTER);
        edgeOn.setValue(false);
        fillOn.setValue(true);
    }

    /**
     * An utiliity method which will compute the center point.
     * @param sizeX the box (or enclosing box) size in the x axis.
     * @param sizeY the box (or enclosing box) size in the y axis.
     * @param sizeZ the box (or enclosing box) size in the z axis.
     * @param origin the constant representing the center of 
     *    the box (one of ORIGIN_CENTER, ORIGIN_CENTER_LEFT, 
     *    ORIGIN_CENTER_RIGHT, ORIGIN_CENTER_BOTTOM, 
     *    and ORIGIN_CENTER_TOP).
     * @param out the vector that the center point values will be 
     *    stored into.
     */
    public static void computeCenter(double sizeX, 
                                     double sizeY, 
                                     double sizeZ, 
                                     int origin, 
                                     Vec3d out) {

        // Moves the center so that the named side sits on the origin. For example, sizeX 4 with
        // ORIGIN_CENTER_LEFT gives center (2,0,0), so the box spans 0..4 in X. Z is never shifted.
        switch (origin) {
            case  ORIGIN_CENTER_LEFT:
                out.set(sizeX/2, 0, 0);
                break;
            case  ORIGIN_CENTER_RIGHT:
                out.set(-sizeX/2, 0, 0);
                break;
            case  ORIGIN_CENTER_BOTTOM:
                // Example: sizeY = 2 with ORIGIN_CENTER_BOTTOM gives (0,1,0), so the box spans
                // 0..2 in Y.
                out.set(0, sizeY/2, 0);
                break;
            case  ORIGIN_CENTER_TOP:
                out.set(0, -sizeY/2, 0);
                break;
            default:
                out.set(0, 0, 0);
                break;
        } 
    }
        
    /**
     * Computes the bounding box of this element.
     * @param action the bounding box action.
     */
    public void getBoundingBox(AComputeBoundingBoxAction action) {

        // The index picks which stored value of each property applies to this computation.
        int index = action.getValueIndex();
        // pt1 and pt2 belong to the action and are overwritten here.
        Vec3d dims = action.pt1;
        Vec3d center = action.pt2;

        // If any size or the origin is missing for this index, union is never reached and the
        // bounding box is left unchanged.
        try {
            // The sizes go into dims first, because computeCenter needs them and union reuses them
            // as the box extent.
            dims.x = sizeX.getValue(index);
            dims.y = sizeY.getValue(index);
            dims.z = sizeZ.getValue(index);
            computeCenter(dims.x, dims.y, dims.z, 
                          origin.getValue(index), center);
            BoundingBox bbox = action.getElementBoundingBox();
            // union receives the center and the full sizes, not the corners; the color, edge and
            // fill properties play no part.
            bbox.union(center, dims);
        } catch (MissingValueException ex) {
        }
    }

    /**
     * False unless setNormalsReversed(true) has been called.
     */
    public boolean isNormalsReversed() {
        // This getter is the only reader of the flag in this class.
        return normalsReversed;
    }

    public void setNormalsReversed(boolean normalsReversed) {
        // Only stores the flag; nothing in this class changes the geometry when it is set.
        this.normalsReversed = normalsReversed;
    }
}
