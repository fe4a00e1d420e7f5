package com.ralnoro.graphics.util.ods.visual;

import java.awt.Color;

/**
 * Wall is the abstract class used by applications to create a four-sided
 * face, tiled by a grid of rectangles.
 * <P>
 * The <B>Wall</B> model consists of one of three types:
 * <P>
 * 
 * <pre>
 * BACK   spans the X dimension and the height of the Z dimension
 * FLOOR  spans the X and Y dimensions.
 * SIDE   spans the Y dimension and the height of the Z dimension.
 * </pre>
 * 
 * <P>
 * The wall width spans X (if <B>BACK</B> or <B>FLOOR</B>) or Y (if
 * <B>SIDE</B>). The <B>number of grid cells</B> across and down can be set by
 * the user. Grid "cells" span the width direction and the height direction.
 * 
 */

public abstract class Wall extends Visual {

    /**
     * Constant for the <B>BACK Wall type</B>
     */
    public static final int BACK = 0;

    /**
     * Constant for the <B>FLOOR Wall type</B>
     */
    public static final int FLOOR = 1;

    /**
     * Constant for the <B>SIDE Wall type</B>
     */
    public static final int SIDE = 2;

    /**
     * Constant for the <B>ACROSS grid-cell dimension type</B>
     */
    public static final int ACROSS = 0;

    /**
     * Constant for the <B>DOWN grid-cell dimension type</B>
     */
    public static final int DOWN = 1;

    /**
     * Constant for the <B>FLOATING PGXPOSITION</B>
     */
    public static final int FLOATING = 0;

    /**
     * Constant for the <B>PRIMARY PGXPOSITION</B>
     */
    public static final int PRIMARY = 1;

    /**
     * Constant for the <B>SECONDARY PGXPOSITION</B>
     */
    public static final int SECONDARY = 2;

    /**
     * Specifies whether we're building the primary or secondary wall
     */
    protected boolean secondaryBuild;

    /**
     * Holds the type of this wall (see <B>Constants</B> <B>BACK</B>,
     * <B>FLOOR</B>, <B>SIDE</B>)
     */

    protected int type;

    /**
     * Holds the location of the wall (see <B>Constants</B> <B>FLOATING</B>,
     * <B>PRIMARY</B>, <B>SECONDARY</B>)
     */

    protected int location;

    /**
     * Holds the number of grid columns in the across dimension
     */

    protected int nCellsAcross;

    /**
     * Holds the number of grid rows in the down dimension
     */

    protected int nCellsDown;

    /**
     * Holds the thickness of the wall
     */

    protected double thickness;

    /**
     * Holds the user offset from the true wall
     */

    protected double offset;

    /**
     * Holds the user-defined wall width
     */

    protected double width;

    /**
     * Holds the user-defined wall height
     */

    protected double height;

    /**
     * Holds the origin x-coordinate
     */

    protected double originX;

    /**
     * Holds the origin y-coordinate
     */

    protected double originY;

    /**
     * Holds the origin z-coordinate
     */

    protected double originZ;

    /**
     * Holds the user-defined color
     */

    protected Color color;

    /**
     * Initializes a Wall object
     * 
     * @param transformObject
     *            Existing transform object.
     */

    public Wall(Object transformObject) {
        // Initialize the base class data variables
        super(transformObject);

        // Initialize the rest of the engine
        secondaryBuild = false;
        // These defaults give a 2 x 2 FLOOR spanning -1 to 1 on both of its axes, drawn as a
        // single cell. With originY -1 and offset 2, a BACK wall's secondary face would sit at y =
        // 1, on the far side of that square.
        type = FLOOR;
        nCellsAcross = 1;
        nCellsDown = 1;
        width = 2.0;
        height = 2.0;
        offset = 2.0;
        color = Color.white;
        originX = -1;
        originY = -1;
        originZ = -1;
        // Zero thickness means a FLOOR draws no underside.
        thickness = 0.0;
        location = FLOATING;
    }

    /**
     * Builds the wall in two passes, first the primary side and then the
     * secondary side. Always returns true
     * 
     * @param a
     *            Handle to adornments.
     * @return Result indicator of operation.
     */

    public boolean Build(Object a) {
        // Pass 0 builds the primary side and pass 1 the secondary side. secondaryBuild is set
        // before BuildSetup so the subclass setup can tell which pass it is in.
        for (int pass = 0; pass < 2; ++pass) {
            if (pass < 1) {
                secondaryBuild = false;
            } else {
                secondaryBuild = true;
            }

            // A failed setup calls BuildError and skips both the drawing and BuildCleanup, but
            // only for that pass. The other pass still runs, and Build still returns true.
            if (!BuildSetup()) {
                BuildError();
                continue;
            }

            double px, py, pz, px0, py0, pz0;

            // Build the wall according to type
            switch (type) {
            // BACK type--faces Y axis
            case BACK:
                // Set the wall color
                OnColor(color);

                // Determine the current side
                py = originY;

                // Loop through the z-grid
                pz = originZ;

                for (int j = 1; j <= nCellsDown; j++) {
                    // Determine the vertical rectangle domain
                    px = originX;
                    // pz0 keeps the previous edge, starting at originZ, so each cell spans pz0 to
                    // pz.
                    pz0 = pz;
                    // Each edge is computed from the cell index rather than by adding a step, so
                    // rounding cannot build up and the last edge is exactly originZ + height. The
                    // cast to double is needed because integer division would give 0 until j
                    // equals nCellsDown. Example: originZ -1, height 2 and 4 cells give edges
                    // -0.5, 0, 0.5 and 1.
                    pz = originZ + ((double) j / nCellsDown) * height;

                    // Loop through the x-grid
                    for (int i = 1; i <= nCellsAcross; i++) {
                        // Determine the horizontal rectangle domain
                        px0 = px;
                        px = originX + ((double) i / nCellsAcross) * width;

                        // Draw the scene relative to the specified origin
                        if (secondaryBuild) {
                            // Draw from secondary (opposite) side
                            OnNormal(0.0, 1.0, 0.0);
                            // The secondary face sits at originY + offset with the +Y normal, and
                            // its vertices run in the reverse order of the primary face.
                            OnBeginPrimitive(GLPolygons);
                            OnVertex(px0, originY + offset, pz0);
                            OnVertex(px0, originY + offset, pz);
                            OnVertex(px, originY + offset, pz);
                            OnVertex(px, originY + offset, pz0);
                            OnEndPrimitive(GLPolygons);
                        } else {
                            // Draw from primary (front) side
                            OnNormal(0.0, -1.0, 0.0);
                            // The primary face lies in the plane y = originY with the -Y normal.
                            OnBeginPrimitive(GLPolygons);
                            OnVertex(px0, py, pz0);
                            OnVertex(px, py, pz0);
                            OnVertex(px, py, pz);
                            OnVertex(px0, py, pz);
                            OnEndPrimitive(GLPolygons);
                        }
                    }
                }

                break;

            case FLOOR:
                // FLOOR cells span width along X and height along Y, all at z = originZ.
                OnColor(color);

                // Loop through the y-grid
                py = originY;

                for (int j = 1; j <= nCellsDown; j++) {
                    // Determine the horizontal rectangle domain
                    px = originX;
                    py0 = py;
                    py = originY + ((double) j / nCellsDown) * height;

                    // Loop through the x-grid
                    for (int i = 1; i <= nCellsAcross; i++) {
                        // Determine the vertical rectangle domain
                        px0 = px;
                        px = originX + ((double) i / nCellsAcross) * width;

                        // The floor has no secondary side
                        if (secondaryBuild) {
                            // This break leaves only the inner loop. The outer loop still advances
                            // py for every row but draws nothing, so the secondary pass emits no
                            // FLOOR geometry.
                            break;
                        }
                        OnNormal(0, 0, 1);
                        // Draw from primary (front) side
                        OnBeginPrimitive(GLPolygons);
                        OnVertex(px0, py0, originZ);
                        OnVertex(px, py0, originZ);
                        OnVertex(px, py, originZ);
                        OnVertex(px0, py, originZ);
                        OnEndPrimitive(GLPolygons);

                        // Underside of a thick floor
                        if (thickness > 0) {
                            // The underside sits thickness below originZ, faces -Z and lists its
                            // vertices in the reverse order of the top face.
                            OnNormal(0, 0, -1);
                            OnBeginPrimitive(GLPolygons);
                            OnVertex(px, py0, originZ - thickness);
                            OnVertex(px0, py0, originZ - thickness);
                            OnVertex(px0, py, originZ - thickness);
                            OnVertex(px, py, originZ - thickness);
                            OnEndPrimitive(GLPolygons);
                        }
                    }
                }

                break;

            // SIDE type--faces X axis
            case SIDE:
                // SIDE cells span width along Y and height along Z.
                OnColor(color);

                // Loop through the z-grid
                pz = originZ;

                for (int j = 1; j <= nCellsDown; j++) {
                    // Determine the vertical rectangle domain
                    py = originY;
                    pz0 = pz;
                    pz = originZ + ((double) j / nCellsDown) * height;

                    // Loop through the y-grid
                    for (int i = 1; i <= nCellsAcross; i++) {
                        // Determine the horizontal rectangle domain
                        py0 = py;
                        py = originY + ((double) i / nCellsAcross) * width;

                        // Draw the scene relative to the specified origin
                        if (secondaryBuild) {
                            // Draw from secondary (opposite) side
                            OnNormal(-1.0, 0.0, 0.0);
                            // The secondary face sits at originX + offset with the -X normal, with
                            // vertex order reversed from the primary face.
                            OnBeginPrimitive(GLPolygons);
                            OnVertex(originX + offset, py0, pz0);
                            OnVertex(originX + offset, py0, pz);
                            OnVertex(originX + offset, py, pz);
                            OnVertex(originX + offset, py, pz0);
                            OnEndPrimitive(GLPolygons);
                        } else {
                            // Draw from primary (front) side
                            OnNormal(1.0, 0.0, 0.0);
                            OnBeginPrimitive(GLPolygons);
                            // The primary face lies in the plane x = originX with the +X normal.
                            OnVertex(originX, py0, pz0);
                            OnVertex(originX, py, pz0);
                            OnVertex(originX, py, pz);
                            OnVertex(originX, py0, pz);
                            OnEndPrimitive(GLPolygons);
                        }
                    }
                }
                break;

            default:
                break;
            }

            // Do any cleanup
            BuildCleanup();
        }

        // true is returned even if BuildSetup failed on both passes.
        return true;
    }

    /**
     * Returns the current color of the wall/plate primitive
     * 
     * @return Color.
     */

    public Color GetColor() {
        return color;
    }

    /**
     * Returns the wall height
     * 
     * @return double - current setting
     */

    public double GetHeight() {
        return height;
    }

    /**
     * Returns the current PRIMARY|SECONDARY|FLOATING wall location setting
     * 
     * @return int The location variable setting.
     */

    public int GetLocation() {
        return location;
    }

    /**
     * Returns the current number of grid cells in the primitive surface in the
     * requested dimension
     * 
     * @param dim
     *            Cell dimension type (ACROSS or DOWN).
     * @return int The nCellsAcross or nCellsDown variable value.
     */

    public int GetNumberCells(int dim) {
        // 0 is returned for a dim other than ACROSS or DOWN. A valid count is always at least 1,
        // because the constructor starts both counts at 1 and SetNumberCells rejects anything
        // lower.
        int n = 0;

        // Return the requested number of cells by dimension
        switch (dim) {
        case ACROSS:
            n = nCellsAcross;
            break;

        case DOWN:
            n = nCellsDown;
            break;
        default:
            break;
        }

        return n;
    }

    /**
     * Returns the current user offset of the wall plane (from the origin--see
     * SetOrigin)
     * 
     * @return double offset.
     */

    public double GetOffset() {
        return offset;
    }

    /**
     * Returns the origin of the wall
     * 
     * @return Array of {x,y,z} origin values.
     */

    public double[] GetOrigin() {
        double[] origin = new double[3];

        if (origin != null) {
            origin[0] = originX;
            origin[1] = originY;
            origin[2] = originZ;
        }

        return origin;
    }

    /**
     * Returns the current BACK|FLOOR|SIDE wall type setting
     * 
     * @return int The type variable setting.
     */

    public int GetType() {
        return type;
    }

    /**
     * Returns the user-specified primitive width
     * 
     * @return The width parameter.
     */

    public double GetWidth() {
        return width;
    }

    /**
     * Returns whether the primary side of the wall is visible, from the
     * location setting or, if FLOATING, from the projected wall normal
     */
    protected boolean IsPrimaryWallVisible() {
        double dx, dy, dz;

        dx = 0.0;
        dy = 0.0;
        dz = 0.0;

        // Check the type
        switch (type) {
        // BACK wall is offset along Y
        case BACK:
            // The probe step is the offset along the wall's normal axis, so its sign decides which
            // way the depth test looks.
            dy = offset;
            break;

        // FLOOR always shows its primary side
        case FLOOR:
            // FLOOR returns before the location setting is consulted.
            return true;

        // SIDE wall is offset along X
        case SIDE:
            dx = offset;
            break;

        default:
            break;
        }

        // For FLOATING, or any other unknown location, the answer comes from projecting the origin
        // and a point one offset along the normal. transObj must be set for this, and Project must
        // return at least three values, since index 2 is read as depth.
        boolean result;

        // Handle the wall location
        switch (location) {
        // User has specified PRIMARY visibility
        case PRIMARY:
            // PRIMARY and SECONDARY bypass the projection test entirely.
            result = true;
            break;

        // User has specified SECONDARY visibility
        case SECONDARY:
            result = false;
            break;

        // User has not specified the visibility PRIMARY|SECONDARY setting
        default:
            // Project the origin to screen space
            double[] pt1 = transObj.Project(originX, originY, originZ);

            // Move away from origin in the direction of the normal to the wall
            // and analyze result
            double[] pt2 = transObj.Project(originX + dx, originY + dy, originZ
                    + dz);

            // Primary side is visible only if the projected depth decreases
            if (pt2[2] >= pt1[2]) {
                // Equal depths also count as not visible. With offset 0 the two projected points
                // coincide, so a FLOATING BACK or SIDE wall always reports its secondary side.
                result = false;
            } else {
                result = true;
            }

            break;
        }

        return result;
    }

    /**
     * Sets the color of this visual
     * 
     * @param newColor
     *            Color.
     * @return false for bad type
     */

    public boolean SetColor(Color newColor) {
        // Check the arg
        if (newColor == null) {
        } else {
            // Set the color
            color = newColor;
            return true;
        }

        // Reached only for a null color, which leaves the current color in place.
        return false;
    }

    /**
     * Sets the FLOATING|PRIMARY|SECONDARY wall location
     * 
     * @param newLocation
     *            Specifies the new feature setting
     * @return false for bad location
     */

    public boolean SetLocation(int newLocation) {
        // Set the location variable
        switch (newLocation) {
        case FLOATING:
        case PRIMARY:
        case SECONDARY:
            location = newLocation;
            return true;
        default:
            // An unknown location returns false and leaves location unchanged.
            return false;
        }
    }

    /**
     * Sets the desired number of grid cells in the primitive surface in the
     * requested dimension
     * 
     * @param dim
     *            Cell dimension type (ACROSS or DOWN)
     * @param nCells
     *            Number of cells in the requested dimension
     * @return false if bad cell type or count
     */

    public boolean SetNumberCells(int dim, int nCells) {
        // Counts must be at least 1 because Build divides by them to place cell edges. The count
        // is checked before dim, so a bad count returns false for any dim.
        if (nCells <= 0) {
            return false;
        }

        // Set the appropriate number of cells
        switch (dim) {
        case ACROSS:
            nCellsAcross = nCells;
            break;

        case DOWN:
            nCellsDown = nCells;
            break;
        default:
            return false;
        }

        return true;
    }

    /**
     * Specifies a user-defined offset along the normal of the wall
     * 
     * @param newOffset
     *            Double-precision value
     * @return true if valid offset, otherwise false.
     */
    public boolean SetOffset(double newOffset) {
        // Zero and negative offsets are allowed. A negative offset places the secondary face on
        // the other side of the origin and reverses the direction of the visibility probe.
        if (Double.isNaN(newOffset) || Double.isInfinite(newOffset)) {
            return false;
        }

        offset = newOffset;
        return true;
    }

    /**
     * Sets a user-defined wall origin
     * 
     * @param newX
     *            New X-origin.
     * @param newY
     *            New Y-origin.
     * @param newZ
     *            New Z-origin.
     * @return false if wrong value
     */

    public boolean SetOrigin(double newX, double newY, double newZ) {
        // Check the arguments
        if (Double.isNaN(newX) || Double.isInfinite(newX) ||
        // Y
                Double.isNaN(newY) || Double.isInfinite(newY) ||
                // Z
                Double.isNaN(newZ) || Double.isInfinite(newZ)) {
            // If any coordinate is bad, none of the three origin values is changed.
            return false;
        }

        // If ok, set the origin
        originX = newX;
        originY = newY;
        originZ = newZ;

        return true;
    }

    /**
     * Sets the width and height of the wall/floor primitive
     * 
     * @param newWidth
     *            Double-precision, positive value
     * @param newHeight
     *            Double precision, positive value
     * @return true if valid height/width, otherwise false.
     */

    public boolean SetSize(double newWidth, double newHeight) {
        // Declare
        boolean result = true;

        // Check the args
        if (Double.isNaN(newWidth) || Double.isNaN(newHeight)
                || Double.isInfinite(newWidth) || Double.isInfinite(newHeight)
                || newWidth <= 0 || newHeight <= 0) {
            // Both values must be positive and finite. If either fails, neither width nor height
            // is stored.
            result = false;
        } else {
            width = newWidth;
            height = newHeight;
        }

        return result;
    }

    /**
     * Sets the BACK|FLOOR|SIDE wall type
     * 
     * @param newType
     *            Type of wall
     * @return true if valid wall type, otherwise false
     */

    public boolean SetType(int newType) {
        switch (newType) {
        case BACK:
        case FLOOR:
        case SIDE:
            type = newType;
            return true;
        default:
            // An unknown type returns false and leaves type unchanged.
            return false;
        }
    }
}
