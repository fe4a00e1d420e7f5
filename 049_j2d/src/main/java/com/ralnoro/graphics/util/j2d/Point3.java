/*
 * Represents a 2D homogeneous point or vector (x, y, t), where t is the homogeneous weight. add,
 * sub, scale and normalize change the point in place and return this; dot and length use only x
 * and y. postMultiply applies a Matrix3 in place with the point as a row vector, using a static
 * scratch point shared by every instance.
 */
package com.ralnoro.graphics.util.j2d;

final class Point3 {

    double x;
    double y;
    double t;
    static Point3 tmp = new Point3();

    Point3(double x, double y, double t) {
        this.x = x;
        this.y = y;
        this.t = t;
    }

    Point3() {
        this(0, 0, 0);
    }

    Point3(Point3 p) {
        this(p.x, p.y, p.t);
    }

    public void set(double x, double y, double t) {
        this.x = x;
        this.y = y;
        this.t = t;
    }

    public void copy(Point3 p) {
        x = p.x;
        y = p.y;
        t = p.t;
    }

    /**
     * Only x and y are scaled to unit length; a zero-length point becomes NaN through 0/0.
     */
    void normalize() {
        double l = length();

        if (l == 1) {
            return;
        }
        x /= l;
        y /= l;
    }

    double dot(Point3 p) {
        return (p.x* x + p.y* y); //dot prod works on x&y alone
    }

    double length() {
      return Math.sqrt(x * x + y * y);
    }

    /**
     * The sum gets t = 0, marking it as a direction rather than a position.
     */
    Point3 add(Point3 p) {
        x += p.x;
        y += p.y;
        t = 0;
        return this;
    }

    Point3 sub(Point3 p) {
        x -= p.x;
        y -= p.y;
        t = 0;
        return this;
    }

    /**
     * Unlike add and sub, t is scaled too; a factor of 1 returns immediately.
     */
    Point3 scale(double scale_factor) {
        if (scale_factor == 1) {
            return this;
        }
        x *= scale_factor;
        y *= scale_factor;
        t *= scale_factor;
        return this;
    }


/**
 * Post multiplies point by transformation matrices *
 * @param matrix
 */
    Point3 postMultiply(Matrix3 matrix) {

        // Copies the old x and y so both new values use the original coordinates; t needs no copy
        // because it is assigned last.
        tmp.x = x;
        tmp.y = y;
        tmp.t = t;

        x = tmp.x * matrix.e[0][0] + tmp.y * matrix.e[1][0] + t * matrix.e[2][0];

        y = tmp.x * matrix.e[0][1] + tmp.y * matrix.e[1][1] + t * matrix.e[2][1];

        t = tmp.x * matrix.e[0][2] + tmp.y * matrix.e[1][2] + t * matrix.e[2][2];

        return this;

    }

    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("[").append(x).append("\t").append(y).append("\t").append(t).append("]");
        return s.toString();
    }
}
