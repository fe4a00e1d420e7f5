package com.ralnoro.graphics.util;

/**
 * The BoundingBox class stores six double values: the minimum and maximum x, y
 * and z values. The object can be referred to as one entity by using a single
 * handle, and we can perform operations on the object, such as changing the
 * size or checking to see if a point is inside the bounding box.
 */
public class BoundingBox {

    /**
     * The empty flag, not the coordinates, decides emptiness. An empty box from the default
     * constructor or makeEmpty holds (0,0,0) for both corners, but setCenter and setSize clear the
     * flag whatever the corners are.
     */
    private boolean empty;
    private Vec3d minimum;
    private Vec3d maximum;

    /**
     * Default constructor for BoundingBox. Initializes the BoundingBox to be
     * empty.
     */
    public BoundingBox() {
        empty = true;
        minimum = new Vec3d(0.0, 0.0, 0.0);
        maximum = new Vec3d(0.0, 0.0, 0.0);
    }

    /**
     * Copy constructor.
     * @param boundingbox the BoundingBox to be copied
     */
    public BoundingBox(BoundingBox boundingbox) {
        // Coordinates are copied into new Vec3d objects. Changes made through getMinimum or
        // getMaximum on one box therefore do not reach the other.
        minimum = new Vec3d(boundingbox.minimum.x, boundingbox.minimum.y, boundingbox.minimum.z);
        maximum = new Vec3d(boundingbox.maximum.x, boundingbox.maximum.y, boundingbox.maximum.z);
        empty = boundingbox.empty;
    }

    /**
     * Determines if two Object references are equal.
     * 
     * @param object the Object to compare this BoundingBox with
     * @return <code>true</code> if the two Object references are equal,
     *         <code>false</code> otherwise.
     */
    public boolean equals(Object object) {
        boolean isEqual = false;

        if ((object != null) && (object instanceof BoundingBox)) {
            BoundingBox boxObject = (BoundingBox) object;
            // The empty flag takes part in equality. An empty box and a non-empty zero-size box at
            // the origin are not equal.
            isEqual = minimum.equals(boxObject.minimum) && maximum.equals(boxObject.maximum) && (empty == boxObject.empty);
        }

        return isEqual;
    }

    /**
     * Returns a reference to the center of this BoundingBox.
     */
    public Vec3d getCenter() {
        // Midpoint per axis; for example, minimum (0,2,4) and maximum (10,6,4) give (5,4,4).
        return new Vec3d((maximum.x + minimum.x) / 2, (maximum.y + minimum.y) / 2, (maximum.z + minimum.z) / 2);
    }

    /**
     * Returns a reference to the point that is the maximum of this BoundingBox.
     */
    public Vec3d getMaximum() {
        // This is the live field, so writing to it moves the box without changing the empty flag.
        return maximum;
    }

    /**
     * Returns a reference to the point that is the minimum of this BoundingBox.
     */
    public Vec3d getMinimum() {
        return minimum;
    }

    /**
     * Returns a reference to the size of this BoundingBox. The size is computed
     * from the maximum and the minimum of the BoundingBox.
     */
    public Vec3d getSize() {
        // Extent per axis; for example, minimum (0,2,4) and maximum (10,6,4) give (10,4,0).
        return new Vec3d(maximum.x - minimum.x, maximum.y - minimum.y, maximum.z - minimum.z);
    }

    /**
     * Mutates this BoundingBox to become the intersection of the current volume
     * of this BoundingBox and the given BoundingBox.
     * 
     * @param boundingbox a BoundingBox
     */
    public void intersection(BoundingBox boundingbox) {
        // An empty box stays empty whatever it is intersected with.
        if (empty) { 
            return;
        } else if (boundingbox.empty) {
            makeEmpty();
        } else if ((boundingbox.minimum.x <= maximum.x) && (boundingbox.maximum.x >= minimum.x) && (boundingbox.minimum.y <= maximum.y) && (boundingbox.maximum.y >= minimum.y) && (boundingbox.minimum.z <= maximum.z) && (boundingbox.maximum.z >= minimum.z)) {
            // Each bound only moves inward, toward the other box.
            if (boundingbox.minimum.x > minimum.x) {
                minimum.x = boundingbox.minimum.x;
            }
            if (boundingbox.minimum.y > minimum.y) {
                minimum.y = boundingbox.minimum.y;
            }
            if (boundingbox.minimum.z > minimum.z) {
                minimum.z = boundingbox.minimum.z;
            }
            if (boundingbox.maximum.x < maximum.x) {
                maximum.x = boundingbox.maximum.x;
            }
            if (boundingbox.maximum.y < maximum.y) {
                maximum.y = boundingbox.maximum.y;
            }
            if (boundingbox.maximum.z < maximum.z) {
                maximum.z = boundingbox.maximum.z;
            }
        } else { // make empty
            makeEmpty();
        }
    }

    /**
     * Returns true if this BoundingBox is empty.
     */
    public boolean isEmpty() {
        return empty;
    }

    /**
     * Determines if the specified point is inside the BoundingBox.
     * 
     * @param point the point we are testing
     * @return <code>true</code> if <i>point</i> is inside the bounding box,
     *         otherwise return <code>false</code>
     */
    public boolean isPointContained(Vec3d point) {
        // Bounds are inclusive on every axis. The empty flag is not consulted, so after makeEmpty
        // this is true only for the origin.
        if ((point.x < minimum.x) || (point.x > maximum.x) || (point.y < minimum.y) || (point.y > maximum.y) || (point.z < minimum.z) || (point.z > maximum.z)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mutates this BoundingBox so that it is empty. The minimum and maximum
     * are both set to (0,0,0).
     */
    public void makeEmpty() {
        empty = true;
        // Coordinates are zeroed in place so that references handed out by getMinimum and
        // getMaximum stay attached to this box.
        maximum.x = maximum.y = maximum.z = minimum.x = minimum.y = minimum.z = 0.0;
    }

    /**
     * Multiplies a vector by this matrix. Vector is treated as a 3-space vector.
     * 
     * @param matrix the matrix to use in the multiplication
     * @param x x-compoonent of the vector
     * @param y y-compoonent of the vector
     * @param z z-compoonent of the vector
     * @param multipliedVector the Vec3d object containing the result after the
     *            multiplication
     */
    private void preMultiply(double[] matrix, double x, double y, double z, Vec3d multipliedVector) {
        // Row-major 4x4 with w taken as 1. Elements 3, 7 and 11 act as the translation, and the
        // fourth row is never read, so there is no perspective divide.
        multipliedVector.x = x * matrix[0] + y * matrix[1] + z * matrix[2] + matrix[3];
        multipliedVector.y = x * matrix[4] + y * matrix[5] + z * matrix[6] + matrix[7];
        multipliedVector.z = x * matrix[8] + y * matrix[9] + z * matrix[10] + matrix[11];
    }

    /**
     * Mutates the BoundingBox by setting the minimum and maximum points to the
     * given points.
     * 
     * @param minPoint the new minimum point for the BoundingBox
     * @param maxPoint the new maximum point for the BoundingBox
     */
    private void set(Vec3d minPoint, Vec3d maxPoint) {
        // Copies coordinates rather than keeping the arguments, and marks the box non-empty.
        minimum.set(minPoint.x, minPoint.y, minPoint.z);
        maximum.set(maxPoint.x, maxPoint.y, maxPoint.z);
        empty = false;

    }

    /**
     * Mutator that takes the parameters and generates a new bounding box with
     * the center at <B><font color='#FF0000'><i>pX, pY, pZ</i></font></b> while
     * maintaining the size of the box.
     * 
     * @param pX double value for the x-component of the new center point
     * @param pY double value for the y-component of the new center point
     * @param pZ double value for the z-component of the new center point
     */
    public void setCenter(double pX, double pY, double pZ) {
        // Half-extents are kept. An empty box becomes a zero-size box at the new center, because
        // its corners are both the origin.
        double diffX = (maximum.x - minimum.x) / 2.0;
        double diffY = (maximum.y - minimum.y) / 2.0;
        double diffZ = (maximum.z - minimum.z) / 2.0;
        minimum.set(pX - diffX, pY - diffY, pZ - diffZ);
        maximum.set(pX + diffX, pY + diffY, pZ + diffZ);
        empty = false;
    }

    /**
     * Sets the center of the BoundingBox to the given point <i>center</i> while
     * maintaining the size of the box.
     * 
     * @param center new center for the BoundingBox
     */
    public void setCenter(Vec3d center) {
        setCenter(center.x, center.y, center.z);
    }

    /**
     * Mutator that takes the parameters and generates a new bounding box with
     * the new size maintaining the current center of the box.
     * 
     * @param sX width of the new bounding box
     * @param sY height of the new bounding box
     * @param sZ depth of the new bounding box
     */
    public void setSize(double sX, double sY, double sZ) {
        // New minimum = old center minus half the new size. For example, 0..10 with size 4 gives
        // minimum 3 and maximum 7.
        double mX = ((maximum.x + minimum.x) - sX) / 2.0;
        double mY = ((maximum.y + minimum.y) - sY) / 2.0;
        double mZ = ((maximum.z + minimum.z) - sZ) / 2.0;
        minimum.set(mX, mY, mZ);
        maximum.set(mX + sX, mY + sY, mZ + sZ);
        empty = false;
    }

    /**
     * Sets the size in the given axes, while maintaining the center of the
     * BoundingBox.
     * 
     * @param size new size for the BoundingBox
     */
    public void setSize(Vec3d size) {
        setSize(size.x, size.y, size.z);
    }

    /**
     * Scratch fields for transform that hold the original corners while the box is being rebuilt.
     */
    double minX, minY, minZ, maxX, maxY, maxZ;
    
    /**
     * Transforms the BoundingBox using the given 4x4 matrix.
     * 
     * @param matrix 4x4 matrix used for the transform
     */
    public void transform(double[] matrix) {
        if (empty) {
            return;
        }

        Vec3d vec = new Vec3d();

        // Corners must be saved before makeEmpty zeroes them.
        minX = minimum.x;
        minY = minimum.y;
        minZ = minimum.z;

        maxX = maximum.x;
        maxY = maximum.y;
        maxZ = maximum.z;

        // Making the box empty first lets the first union adopt the first transformed corner
        // instead of growing from the origin.
        makeEmpty();

        // All eight corners are mapped and enclosed. Under rotation the result is the axis-aligned
        // box around the rotated box, which can be larger than the original.
        preMultiply(matrix, minX, minY, minZ, vec);
        union(vec);
        preMultiply(matrix, minX, minY, maxZ, vec);
        union(vec);
        preMultiply(matrix, minX, maxY, minZ, vec);
        union(vec);
        preMultiply(matrix, minX, maxY, maxZ, vec);
        union(vec);
        preMultiply(matrix, maxX, minY, minZ, vec);
        union(vec);
        preMultiply(matrix, maxX, minY, maxZ, vec);
        union(vec);
        preMultiply(matrix, maxX, maxY, minZ, vec);
        union(vec);
        preMultiply(matrix, maxX, maxY, maxZ, vec);
        union(vec);
    }

    /**
     * Mutates this BoundingBox to be the union of this BoundingBox and the
     * given BoundingBox <i>boxUnion</i>.
     * 
     * @param boxUnion BoundingBox to union with
     */
    public void union(BoundingBox boxUnion) {
        // An empty argument changes nothing; otherwise its coordinates are copied, not its Vec3d
        // objects.
        if (boxUnion.empty) {
            return;
        } else if (empty) {
            minimum.set(boxUnion.minimum.x, boxUnion.minimum.y, boxUnion.minimum.z);
            maximum.set(boxUnion.maximum.x, boxUnion.maximum.y, boxUnion.maximum.z);
            empty = false;
        } else {
            if (boxUnion.minimum.x < minimum.x) {
                minimum.x = boxUnion.minimum.x;
            }
            if (boxUnion.minimum.y < minimum.y) {
                minimum.y = boxUnion.minimum.y;
            }
            if (boxUnion.minimum.z < minimum.z) {
                minimum.z = boxUnion.minimum.z;
            }
            if (boxUnion.maximum.x > maximum.x) {
                maximum.x = boxUnion.maximum.x;
            }
            if (boxUnion.maximum.y > maximum.y) {
                maximum.y = boxUnion.maximum.y;
            }
            if (boxUnion.maximum.z > maximum.z) {
                maximum.z = boxUnion.maximum.z;
            }
        }
    }

    /**
     * Mutates this BoundingBox to be the union of this BoundingBox and the
     * given Vec3d <i>vectorUnion</i>.
     * 
     * @param vectorUnion Vector to union with
     */
    public void union(Vec3d vectorUnion) {
        if (!empty) {
            if (vectorUnion.x < minimum.x) {
                minimum.x = vectorUnion.x;
            }
            if (vectorUnion.y < minimum.y) {
                minimum.y = vectorUnion.y;
            }
            if (vectorUnion.z < minimum.z) {
                minimum.z = vectorUnion.z;
            }
            if (vectorUnion.x > maximum.x) {
                maximum.x = vectorUnion.x;
            }
            if (vectorUnion.y > maximum.y) {
                maximum.y = vectorUnion.y;
            }
            if (vectorUnion.z > maximum.z) {
                maximum.z = vectorUnion.z;
            }
        } else {
            // An empty box becomes a zero-size box at the point.
            empty = false;
            minimum.set(vectorUnion.x, vectorUnion.y, vectorUnion.z);
            maximum.set(vectorUnion.x, vectorUnion.y, vectorUnion.z);
        }
    }

    /**
     * Extends this BoundingBox to include the box with the given center and
     * size.
     * 
     * @param pCenter the center point of the box to include
     * @param pSize the size of the box to include in multiple axes
     */
    public void union(Vec3d pCenter, Vec3d pSize) {
        double pX = pCenter.x;
        double pY = pCenter.y;
        double pZ = pCenter.z;

        double sHalfX = pSize.x / 2.0;
        double sHalfY = pSize.y / 2.0;
        double sHalfZ = pSize.z / 2.0;

        // an empty box takes the given region as it is
        if (empty) {
            minimum.set(pX - sHalfX, pY - sHalfY, pZ - sHalfZ);
            maximum.set(pX + sHalfX, pY + sHalfY, pZ + sHalfZ);
            empty = false;
            return;
        }

        if (pX - sHalfX < minimum.x) {
            minimum.x = pX - sHalfX;
        }
        if (pY - sHalfY < minimum.y) {
            minimum.y = pY - sHalfY;
        }
        if (pZ - sHalfZ < minimum.z) {
            minimum.z = pZ - sHalfZ;
        }
        if (pX + sHalfX > maximum.x) {
            maximum.x = pX + sHalfX;
        }
        if (pY + sHalfY > maximum.y) {
            maximum.y = pY + sHalfY;
        }
        if (pZ + sHalfZ > maximum.z) {
            maximum.z = pZ + sHalfZ;
        }

        empty = false;
    }
}
