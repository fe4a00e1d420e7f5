/*
 * Holds a homogeneous point or direction in four doubles and changes it in place. Each operation
 * overwrites the receiver, so a caller who needs the old value takes a copy first. The vector
 * operations work on x, y and z, while postMultiply applies a Matrix4 to all four components.
 */
package com.ralnoro.graphics.util.gl;

/**
* Point class for 4D homogeneous points.
*/

final class Point4 implements Cloneable {

    /**
    * Component variables.
    */
    double x, y, z, t;

    /**
    ** Constructor.
    *
    */
    public Point4(double x, double y, double z, double t) {
        this.x = x; this.y = y; this.z = z; this.t = t;
    }

    public Point4() {
        // The all-zero point has t = 0, so it is a direction rather than a position.
        this(0.0, 0.0, 0.0, 0.0);
    }

    public Point4(Point4 p) {
        this(p.x, p.y, p.z, p.t);
    }

    void add(Point4 a) {
        // add and sub set t to 0, so the result is a direction rather than a position.
        this.x = this.x + a.x;
        this.y = this.y + a.y;
        this.z = this.z + a.z;
        this.t = 0;
    }

    /**
     * Point4 implements Cloneable, so clone does not throw here and a shallow copy is returned.
     */
    public Point4 copy() {
        Point4 e = null;
        try {
            e = (Point4)this.clone();
        } catch(CloneNotSupportedException ex) {
        }
        return e;
    }

    void cross(Point4 a) {
        // The old components are kept because x and y are overwritten before the later lines use
        // them. t is unchanged.
        double vx = this.x, vy = this.y, vz = this.z;

        // For example (1,0,0) crossed with (0,1,0) gives (0,0,1).
        this.x = vy*a.z - vz*a.y;
        this.y = vz*a.x - vx*a.z;
        this.z = vx*a.y - vy*a.x;
    }

    /**
     * dot, length and normalize use only x, y and z and ignore t.
     */
    double dot(Point4 a) {
        return a.x*x + a.y*y + a.z*z;
    }

    double length() {
        return Math.sqrt(x*x + y*y + z*z);
    }

    void normalize() {
        // For example (3,4,0) has length 5 and becomes (0.6,0.8,0).
        double l = length();

        // A zero-length vector is left as it is instead of dividing by zero.
        if(l != 0) {
			x /= l; y /= l; z /= l;
		}
    }

    /**
     * Computes this = this * m as a row vector, the same as m.preMultiply(this).
     */
    void postMultiply(Matrix4 m) {
        // The old values are kept because every new component reads all four of them.
        double xx = x, yy = y, zz = z, tt = t;

        // Each new component is the dot product of the old row vector with one column of m.e. A
        // point with t = 1 therefore picks up row m.e[3] in full.
        x = xx*m.e[0][0] + yy*m.e[1][0] + zz*m.e[2][0] + tt*m.e[3][0];
        y = xx*m.e[0][1] + yy*m.e[1][1] + zz*m.e[2][1] + tt*m.e[3][1];
        z = xx*m.e[0][2] + yy*m.e[1][2] + zz*m.e[2][2] + tt*m.e[3][2];
        t = xx*m.e[0][3] + yy*m.e[1][3] + zz*m.e[2][3] + tt*m.e[3][3];
    }

    void scale(double a) {
        // Unlike add, this scales t as well.
        x *= a; y *= a; z *= a; t *= a;
    }

    public void set(double x, double y, double z, double t)
    {
		this.x = x; this.y = y; this.z = z; this.t = t;
    }

    public void set(Point4 p)
    {
		this.x = p.x; this.y = p.y; this.z = p.z; this.t = p.t;
	}

    void sub(Point4 a) {
        this.x = this.x - a.x;
        this.y = this.y - a.y;
        this.z = this.z - a.z;
        this.t = 0;
    }

    public String toString() {
        return (new StringBuffer("[")).append(x).append("\t").append(y).append("\t").append(z).append("\t").append(t).append("]").toString();
    }
}
