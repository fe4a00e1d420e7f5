/*
 * Holds a 3x3 double matrix for 2D homogeneous transforms, with points treated as row vectors (p
 * times M) and translation in row 2. scale, translate, rotate, preMultiply(Matrix3) and transpose
 * change the matrix in place and return this for chaining. inverse and preMultiply(Point3) return
 * new objects. Point3.postMultiply reads the entries e directly.
 */
package com.ralnoro.graphics.util.j2d;

final class Matrix3 {
    double[][] e;
    /* scratch space */
    double[] t = new double[3];

    Matrix3() {
        e = new double[3][];
        e[0] = new double[3];
        e[1] = new double[3];
        e[2] = new double[3];
    }

    Matrix3(Matrix3 m) {
        this();
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                e[x][y] = m.e[x][y];
            }
        }
    }

    /* auxiliary methods */
    Matrix3 scale(double s) {
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                e[x][y] *= s;
            }
        }
        return this;
    }

    /**
     * Scales columns 0 and 1, the same as post-multiplying by diag(sx, sy, 1); e.g. the identity
     * becomes diag(sx, sy, 1).
     */
    Matrix3 scale(double sx, double sy) {
        for (int x = 0; x < 3; x++) {
            e[x][0] *= sx;
            e[x][1] *= sy;
        }
        return this;
    }

    /**
     * Works on a fresh cofactor matrix, so this is unchanged. A singular matrix gives 1/0 =
     * Infinity, and the entries become infinite or NaN.
     */
    Matrix3 inverse() {
        return adjoint().scale(1/det());
    }

    /**
     * Sets this = m times this, one column at a time.
     */
    Matrix3 preMultiply(Matrix3 m) {
        for (int y = 0; y < 3; y++) {
            t[0] = e[0][y];
            t[1] = e[1][y];
            t[2] = e[2][y];
            for (int row = 0; row < 3; row++) {
                e[row][y] = 0;
                for (int i = 0; i < 3; i++) {
                    e[row][y] += m.e[row][i] * t[i];
                }
            }
        }
        return this;
    }

    /**
     * Computes the same row-vector product as Point3.postMultiply, but leaves p untouched.
     */
    Point3 preMultiply(Point3 p) {

        /* multiplies the point with this transform matrix.
         * Basically the transpose of the point is multiplied
         * by the transform matrix; the result is a new point.
         */

        Point3 result = new Point3();
        result.x = p.x * e[0][0] + p.y * e[1][0] + p.t * e[2][0];
        result.y = p.x * e[0][1] + p.y * e[1][1] + p.t * e[2][1];
        result.t = p.x * e[0][2] + p.y * e[1][2] + p.t * e[2][2];
        return result;
    }

    /**
     * For 90 degrees e00 = 0, e01 = 1 and e10 = -1, so the row point (1,0) maps to (0,1). The
     * rotation is premultiplied, so it acts on points before the existing transform.
     */
    Matrix3 rotate(double deg) {
        Matrix3 temp = new Matrix3();
        temp.setIdentity();

        double radian = deg * 0.01745329252;
        temp.e[0][0] = Math.cos(radian);
        temp.e[0][1] = Math.sin(radian);
        temp.e[1][0] = -temp.e[0][1];
        temp.e[1][1] = temp.e[0][0];

        /* update the transform matrix by
         * side effect since temp is
         * not needed outside this method
         */
        preMultiply(temp);
        return this;
    }

    /* basic matrix calculation methods */
    void set(double[] i) {
        // Reads i in row-major order and needs at least nine entries.
        e[0][0] = i[0];
        e[0][1] = i[1];
        e[0][2] = i[2];
        e[1][0] = i[3];
        e[1][1] = i[4];
        e[1][2] = i[5];
        e[2][0] = i[6];
        e[2][1] = i[7];
        e[2][2] = i[8];
    }

    void copy(Matrix3 m) {
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                e[x][y] = m.e[x][y];
            }
        }
    }

    /**
     * An out-of-range index prints a message and ends the JVM with status 0.
     */
    void set(int a, int b, double v) {
        try {
            e[a][b] = v;
        } catch (ArrayIndexOutOfBoundsException ae) {
            System.out.println("Invalid array index");
            System.exit(0); //force exit
        }
    }

    void setIdentity() {
        e[0][0] = 1;
        e[0][1] = 0;
        e[0][2] = 0;
        e[1][0] = 0;
        e[1][1] = 1;
        e[1][2] = 0;
        e[2][0] = 0;
        e[2][1] = 0;
        e[2][2] = 1;
    }

    /**
     * Adds tx times row 0 plus ty times row 1 to row 2, which equals premultiplying by a
     * translation; e.g. the identity with (3,4) gets e[2][0] = 3 and e[2][1] = 4.
     */
    Matrix3 translate(double tx, double ty) {

        e[2][0] += e[0][0] * tx + e[1][0] * ty;
        e[2][1] += e[0][1] * tx + e[1][1] * ty;
        e[2][2] += e[0][2] * tx + e[1][2] * ty;

        return this;
    }

    Matrix3 transpose() {
        double v;
        for (int x = 0; x < 3; x++) {
            // y starts at x, so each off-diagonal pair is swapped exactly once.
            for (int y = x; y < 3; y++) {
                v = e[x][y];
                e[x][y] = e[y][x];
                e[y][x] = v;
            }
        }
        return this;
    }

    private Matrix3 adjoint() {
        return cofactors().transpose();
    }

    /**
     * Signed 2x2 minors of each entry; adjoint transposes this result for inverse.
     */
    private Matrix3 cofactors() {

        Matrix3 m = new Matrix3();
        m.e[0][0] = e[1][1] * e[2][2] - e[1][2] * e[2][1];
        m.e[0][1] = -(e[1][0] * e[2][2] - e[1][2] * e[2][0]);
        m.e[0][2] = e[1][0] * e[2][1] - e[1][1] * e[2][0];
        m.e[1][0] = -(e[0][1] * e[2][2] - e[0][2] * e[2][1]);
        m.e[1][1] = e[0][0] * e[2][2] - e[0][2] * e[2][0];
        m.e[1][2] = -(e[0][0] * e[2][1] - e[0][1] * e[2][0]);
        m.e[2][0] = e[0][1] * e[1][2] - e[0][2] * e[1][1];
        m.e[2][1] = -(e[0][0] * e[1][2] - e[0][2] * e[1][0]);
        m.e[2][2] = e[0][0] * e[1][1] - e[0][1] * e[1][0];
        return m;
    }

    /**
     * Cofactor expansion along row 0.
     */
    double det() {
        return e[0][0] * (e[1][1] * e[2][2] - e[1][2] * e[2][1]) -
            e[0][1] * (e[1][0] * e[2][2] - e[1][2] * e[2][0]) +
            e[0][2] * (e[1][0] * e[2][1] - e[1][1] * e[2][0]);
    }
}
