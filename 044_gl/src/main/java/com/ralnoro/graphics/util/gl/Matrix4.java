/*
 * A 4x4 double matrix for row vectors, where a point p maps to p * M. Transforms are composed by
 * premultiplying, so rotate, scale(x,y,z) and translate each apply their new step before the
 * transform already held. inverse builds the adjoint from cofactors and a transpose, then divides
 * it by the determinant. The work array t and the cached rotate matrices are shared across calls,
 * so one instance must not be used by two threads at once.
 */
package com.ralnoro.graphics.util.gl;

import com.ralnoro.graphics.util.Debug;

/*
   4x4 homogeneous matrix; the translation is held in e[3][0..2].
 */

final class Matrix4
{
    /**
     * Entries are e[row][col] and points are row vectors, so a point maps as p * M with the
     * translation in row 3.
     */
    protected double e[][];
    static final double DEG2RAD = 0.01745329252;

  // Work arrays for multiplication
  private double[] t = new double[4];

    /**
     * Identity rows. setIdentity copies them, so no instance shares these arrays.
     */
    private static final double[] identity0 = {1,0,0,0};
    private static final double[] identity1 = {0,1,0,0};
    private static final double[] identity2 = {0,0,1,0};
    private static final double[] identity3 = {0,0,0,1};
    public Matrix4()
    {
		this(
            1,0,0,0,
            0,1,0,0,
            0,0,1,0,
            0,0,0,1
			);
	}
    /**
     * Argument mAB lands in e[A][B], so the first four arguments fill column 0. This is not
     * row-major order as in set(double[]).
     */
    public Matrix4(
           double m00,
           double m10,
           double m20,
           double m30,
           double m01,
           double m11,
           double m21,
           double m31,
           double m02,
           double m12,
           double m22,
           double m32,
           double m03,
           double m13,
           double m23,
           double m33)
    {
		// Each row is a separate array. set(Matrix4), set(double[]), set(int,int,double) and
		// setIdentity write into these arrays and never replace them.
		e = new double[4][];

		e[0] = new double[4];
		e[1] = new double[4];
		e[2] = new double[4];
		e[3] = new double[4];

		e[0][0] = m00;
		e[0][1] = m01;
		e[0][2] = m02;
		e[0][3] = m03;
		e[1][0] = m10;
		e[1][1] = m11;
		e[1][2] = m12;
		e[1][3] = m13;
		e[2][0] = m20;
		e[2][1] = m21;
		e[2][2] = m22;
		e[2][3] = m23;
		e[3][0] = m30;
		e[3][1] = m31;
		e[3][2] = m32;
		e[3][3] = m33;
	}

    /**
     * Writes the transpose of the cofactor matrix into trans, overwriting all 16 entries. trans
     * must not be this, because the cofactors are read from e while trans.e is written.
     */
    private void adjoint(Matrix4 trans)
    {
		// The cofactors are read from this first, and the transpose then works on trans alone.
		cofactors(trans);
		transpose(trans);
	}

    /**
     * trans.e[i][j] is the 3x3 minor of this with row i and column j removed, signed by
     * (-1)^(i+j).
     */
    private void cofactors(Matrix4 trans)
    {
		// Each entry is a 3x3 determinant expanded along the first remaining row. For the
		// identity, every diagonal cofactor is 1 and every off-diagonal one is 0.
		trans.e[0][0] =
            e[1][1]*(e[2][2]*e[3][3] - e[2][3]*e[3][2]) -
            e[1][2]*(e[2][1]*e[3][3] - e[2][3]*e[3][1]) +
            e[1][3]*(e[2][1]*e[3][2] - e[2][2]*e[3][1]);

		trans.e[0][1] =
			-e[1][0]*(e[2][2]*e[3][3] - e[2][3]*e[3][2]) +
            e[1][2]*(e[2][0]*e[3][3] - e[2][3]*e[3][0]) -
            e[1][3]*(e[2][0]*e[3][2] - e[2][2]*e[3][0]);
		trans.e[0][2] =
			e[1][0]*(e[2][1]*e[3][3] - e[2][3]*e[3][1]) -
            e[1][1]*(e[2][0]*e[3][3] - e[2][3]*e[3][0]) +
            e[1][3]*(e[2][0]*e[3][1] - e[2][1]*e[3][0]);
		trans.e[0][3] =
			-e[1][0]*(e[2][1]*e[3][2] - e[2][2]*e[3][1]) +
            e[1][1]*(e[2][0]*e[3][2] - e[2][2]*e[3][0]) -
            e[1][2]*(e[2][0]*e[3][1] - e[2][1]*e[3][0]);

		trans.e[1][0] =
			-e[0][1]*(e[2][2]*e[3][3] - e[2][3]*e[3][2]) +
            e[0][2]*(e[2][1]*e[3][3] - e[2][3]*e[3][1]) -
            e[0][3]*(e[2][1]*e[3][2] - e[2][2]*e[3][1]);
		trans.e[1][1] =
			e[0][0]*(e[2][2]*e[3][3] - e[2][3]*e[3][2]) -
            e[0][2]*(e[2][0]*e[3][3] - e[2][3]*e[3][0]) +
            e[0][3]*(e[2][0]*e[3][2] - e[2][2]*e[3][0]);
		trans.e[1][2] =
			-e[0][0]*(e[2][1]*e[3][3] - e[2][3]*e[3][1]) +
            e[0][1]*(e[2][0]*e[3][3] - e[2][3]*e[3][0]) -
            e[0][3]*(e[2][0]*e[3][1] - e[2][1]*e[3][0]);
		trans.e[1][3] =
			e[0][0]*(e[2][1]*e[3][2] - e[2][2]*e[3][1]) -
            e[0][1]*(e[2][0]*e[3][2] - e[2][2]*e[3][0]) +
            e[0][2]*(e[2][0]*e[3][1] - e[2][1]*e[3][0]);

		trans.e[2][0] =
			e[0][1]*(e[1][2]*e[3][3] - e[1][3]*e[3][2]) -
            e[0][2]*(e[1][1]*e[3][3] - e[1][3]*e[3][1]) +
            e[0][3]*(e[1][1]*e[3][2] - e[1][2]*e[3][1]);
		trans.e[2][1] =
			-e[0][0]*(e[1][2]*e[3][3] - e[1][3]*e[3][2]) +
            e[0][2]*(e[1][0]*e[3][3] - e[1][3]*e[3][0]) -
            e[0][3]*(e[1][0]*e[3][2] - e[1][2]*e[3][0]);
		trans.e[2][2] =
			e[0][0]*(e[1][1]*e[3][3] - e[1][3]*e[3][1]) -
            e[0][1]*(e[1][0]*e[3][3] - e[1][3]*e[3][0]) +
            e[0][3]*(e[1][0]*e[3][1] - e[1][1]*e[3][0]);
		trans.e[2][3] =
			-e[0][0]*(e[1][1]*e[3][2] - e[1][2]*e[3][1]) +
            e[0][1]*(e[1][0]*e[3][2] - e[1][2]*e[3][0]) -
            e[0][2]*(e[1][0]*e[3][1] - e[1][1]*e[3][0]);

		trans.e[3][0] =
			-e[0][1]*(e[1][2]*e[2][3] - e[1][3]*e[2][2]) +
            e[0][2]*(e[1][1]*e[2][3] - e[1][3]*e[2][1]) -
            e[0][3]*(e[1][1]*e[2][2] - e[1][2]*e[2][1]);
		trans.e[3][1] =
			e[0][0]*(e[1][2]*e[2][3] - e[1][3]*e[2][2]) -
            e[0][2]*(e[1][0]*e[2][3] - e[1][3]*e[2][0]) +
            e[0][3]*(e[1][0]*e[2][2] - e[1][2]*e[2][0]);
		trans.e[3][2] =
			-e[0][0]*(e[1][1]*e[2][3] - e[1][3]*e[2][1]) +
            e[0][1]*(e[1][0]*e[2][3] - e[1][3]*e[2][0]) -
            e[0][3]*(e[1][0]*e[2][1] - e[1][1]*e[2][0]);
		trans.e[3][3] =
			e[0][0]*(e[1][1]*e[2][2] - e[1][2]*e[2][1]) -
            e[0][1]*(e[1][0]*e[2][2] - e[1][2]*e[2][0]) +
            e[0][2]*(e[1][0]*e[2][1] - e[1][1]*e[2][0]);
	}

    /**
     * Cofactor expansion along row 0.
     */
    private double det()
    {
		// Example: the identity gives 1. scale(2) applied to the identity doubles all 16 entries,
		// including e[3][3], so the determinant is 2^4 = 16.
		return(e[0][0]*(e[1][1]*(e[2][2]*e[3][3] -
                                 e[2][3]*e[3][2]) -
                        e[1][2]*(e[2][1]*e[3][3] -
                                 e[2][3]*e[3][1]) +
                        e[1][3]*(e[2][1]*e[3][2] -
                                 e[2][2]*e[3][1]))
               -e[0][1]*(e[1][0]*(e[2][2]*e[3][3] -
                                  e[2][3]*e[3][2]) -
                         e[1][2]*(e[2][0]*e[3][3] -
                                  e[2][3]*e[3][0]) +
                         e[1][3]*(e[2][0]*e[3][2] -
                                  e[2][2]*e[3][0]))
               +e[0][2]*(e[1][0]*(e[2][1]*e[3][3] -
                                  e[2][3]*e[3][1]) -
                         e[1][1]*(e[2][0]*e[3][3] -
                                  e[2][3]*e[3][0]) +
                         e[1][3]*(e[2][0]*e[3][1] -
                                  e[2][1]*e[3][0]))
               -e[0][3]*(e[1][0]*(e[2][1]*e[3][2] -
                                  e[2][2]*e[3][1]) -
                         e[1][1]*(e[2][0]*e[3][2] -
                                  e[2][2]*e[3][0]) +
                         e[1][2]*(e[2][0]*e[3][1] -
                                  e[2][1]*e[3][0])));
	}

    /**
     * inverse = adjoint / det. For a singular matrix det is 0, so the entries become infinite or
     * NaN and no exception is thrown. inverse must not be this.
     */
    public void inverse(Matrix4 inverse)
    {
        inverse.setIdentity();

		adjoint(inverse);

		// Example: for 2I, det is 16 and the adjoint is 8 on the diagonal, so the inverse has 0.5
		// on the diagonal.
		inverse.scale(1/det());
	}

    /**
     * Computes this = m * this one column at a time. The column is first copied into t because
     * e[i][j] is overwritten while the old column is still needed.
     */
    void preMultiply(Matrix4 m)
    {
		// Example: if this is a translation T and m is a scale S, the result is S * T. A
		// row-vector point is then scaled first and translated second.
		for(int j = 0; j < 4; j++) {
			t[0] = e[0][j];
			t[1] = e[1][j];
			t[2] = e[2][j];
			t[3] = e[3][j];
			for(int i = 0; i < 4; i++) {
				e[i][j] = 0;
				for(int k = 0; k < 4; k++)
                    e[i][j] += m.e[i][k]*t[k];
			}
		}
	}

    /**
     * Computes p = p * this with p as a row vector. The components are copied first because p.x is
     * overwritten before it is used again.
     */
    void preMultiply(Point4 p)
    {
		// The local t shadows the field t array, and only these locals are used here.
		double x,y,z,t;

		x = p.x; y = p.y; z = p.z; t = p.t;

		// Example: with the identity plus row 3 = (1,2,3,1), the point (0,0,0,1) becomes
		// (1,2,3,1).
		p.x = x*e[0][0] + y*e[1][0] + z*e[2][0] + t*e[3][0];
		p.y = x*e[0][1] + y*e[1][1] + z*e[2][1] + t*e[3][1];
		p.z = x*e[0][2] + y*e[1][2] + z*e[2][2] + t*e[3][2];
		p.t = x*e[0][3] + y*e[1][3] + z*e[2][3] + t*e[3][3];
	}

  // Work objects for rotate(), created on first use
    private Matrix3 tempMatrix3A = null;
    private Matrix3 tempMatrix3B = null;
    private Matrix3 tempMatrix3C;
    private Matrix4 tempMatrix4 = null;
    private Point4 tempPoint4 = null;

    /**
     * Computes this = R * this, where R rotates by angle degrees about the axis (xc,yc,zc) through
     * the origin. The work objects are created once and reused on every later call.
     */
    public void rotate(double xc, double yc, double zc, double angle)
    {
		// A zero or near-zero axis cannot be normalized, so the matrix is left unchanged.
		if(xc*xc + yc*yc + zc*zc < Float.MIN_VALUE) return ;
    if(tempMatrix3A == null) { // We can only enter here once, ever...
      tempMatrix3A = new Matrix3();
      tempMatrix3B = new Matrix3();
      tempMatrix3C = new Matrix3();
      tempMatrix4 = new Matrix4();
      tempPoint4 = new Point4();
    }

	Point4 p = tempPoint4;
		p.x = xc;
		p.y = yc;
		p.z = zc;
		p.t = 0;
		// After normalizing, only the axis direction matters, so (0,0,2) and (0,0,1) give the same
		// rotation.
		p.normalize();

    Matrix3 A = tempMatrix3A;

		// A is the outer product p*p^T, the projection onto the axis.
		A.e[0][0] = p.x*p.x;
		A.e[0][1] = p.x*p.y;
		A.e[0][2] = p.x*p.z;
		A.e[1][0] = p.y*p.x;
		A.e[1][1] = p.y*p.y;
		A.e[1][2] = p.y*p.z;
		A.e[2][0] = p.z*p.x;
		A.e[2][1] = p.z*p.y;
		A.e[2][2] = p.z*p.z;

    Matrix3 B = tempMatrix3B;
		B.setIdentity();
		B.sub(A);
		// 0.01745329252 is pi/180, so 90 degrees gives about 1.5708 radians.
		double theta = angle*DEG2RAD;
		// Example: an angle of 90 makes cos 0, so B becomes the zero matrix before A and S are
		// added back.
		B.scale(Math.cos(theta));

		double st = Math.sin(theta);
    Matrix3 S = tempMatrix3C;

		// S is the skew matrix of the axis, laid out for row vectors.
		S.e[0][0] = 0;   S.e[0][1] = p.z; S.e[0][2] = -p.y;
		S.e[1][0] = -p.z; S.e[1][1] = 0;   S.e[1][2] = p.x;
		S.e[2][0] = p.y;  S.e[2][1] = -p.x; S.e[2][2] = 0;

		S.scale(st);

		// B becomes A + cos(theta)(I - A) + sin(theta)S.
		B.add(A).add(S);

    // Example: axis (0,0,1) with angle 90 gives B rows (0,1,0), (-1,0,0) and (0,0,1), so the row
    // vector (1,0,0) maps to (0,1,0).
    Matrix4 trans = tempMatrix4;
		// Only the upper 3x3 block is written. Row 3 and column 3 of tempMatrix4 keep their
		// identity values from construction.
		for(int i = 0; i < 3; i++) {
			for(int j = 0; j < 3; j++)
                trans.e[i][j] = B.e[i][j];
		}
		// Premultiplying applies the rotation before the transform already held, that is, in
		// object coordinates.
		this.preMultiply(trans);
	}

    /**
     * Scales all 16 entries, including e[3][3] and the translation row.
     */
    public void scale(double s)
    {
		// inverse uses this to divide the adjoint by the determinant.
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++)
                e[i][j] *= s;
		}
	}

    /**
     * Scales rows 0-2 in their first three columns, which applies the scale before the existing
     * transform. The translation row and column 3 are untouched.
     */
    public void scale(double xs, double ys, double zs)
    {
		for(int i = 0; i < 3; i++) {
			// Example: scale(2,1,1) on the identity doubles row 0, so (1,0,0,1) maps to (2,0,0,1).
			e[0][i] *= xs;
			e[1][i] *= ys;
			e[2][i] *= zs;
		}
	}

    /**
     * Takes the same column-wise argument order as the 16-argument constructor: argument mAB goes
     * to e[A][B].
     */
    public void set(double m00,
             double m10,
             double m20,
             double m30,
             double m01,
             double m11,
             double m21,
             double m31,
             double m02,
             double m12,
             double m22,
             double m32,
             double m03,
             double m13,
             double m23,
             double m33)
    {
		e[0][0] = m00;
		e[0][1] = m01;
		e[0][2] = m02;
		e[0][3] = m03;
		e[1][0] = m10;
		e[1][1] = m11;
		e[1][2] = m12;
		e[1][3] = m13;
		e[2][0] = m20;
		e[2][1] = m21;
		e[2][2] = m22;
		e[2][3] = m23;
		e[3][0] = m30;
		e[3][1] = m31;
		e[3][2] = m32;
		e[3][3] = m33;
	}

    /**
     * An index outside 0-3 prints a message and ends the JVM through System.exit(0).
     */
    public void set(int i, int j, double s)
    {
		try {
	    	// Only the array access checks the indices, so a negative i or j also lands in the
	    	// catch.
	    	e[i][j] = s;
		} catch(ArrayIndexOutOfBoundsException ex) {
            Debug.println("Invalid array index");
	    	System.exit(0);
		}
	}

    /**
     * Copies values only, so this keeps its own row arrays.
     */
    public void set(Matrix4 t)
    {
		// t may be this; copying a row onto itself changes nothing.
		System.arraycopy(t.e[0],0,e[0],0,e[0].length);
		System.arraycopy(t.e[1],0,e[1],0,e[1].length);
		System.arraycopy(t.e[2],0,e[2],0,e[2].length);
		System.arraycopy(t.e[3],0,e[3],0,e[3].length);
	}

    /**
     * v is read row-major, with v[4*i + j] going to e[i][j]. Any length other than 16 is ignored
     * silently.
     */
    public void set(double[] v)
    {
		// A null v throws NullPointerException from v.length.
		if(v.length != 16) return ;
		System.arraycopy(v,0,e[0],0,e[0].length);
		System.arraycopy(v,4,e[1],0,e[1].length);
		System.arraycopy(v,8,e[2],0,e[2].length);
		System.arraycopy(v,12,e[3],0,e[3].length);
	}

    public void setIdentity()
    {
		System.arraycopy(identity0,0,e[0],0,identity0.length);
		System.arraycopy(identity1,0,e[1],0,identity1.length);
		System.arraycopy(identity2,0,e[2],0,identity2.length);
		System.arraycopy(identity3,0,e[3],0,identity3.length);
	}

    /**
     * Applies the translation before the existing transform, so row 3 gains x*row0 + y*row1 +
     * z*row2. On an identity matrix, translate(1,2,3) gives row 3 = (1,2,3,1).
     */
    public void translate(double x, double y, double z)
    {
		// Column 3 is included, so the result equals the full product T * this even when column 3
		// is not (0,0,0,1).
		e[3][0] += x*e[0][0] + y*e[1][0] + z*e[2][0];
		e[3][1] += x*e[0][1] + y*e[1][1] + z*e[2][1];
		e[3][2] += x*e[0][2] + y*e[1][2] + z*e[2][2];
		e[3][3] += x*e[0][3] + y*e[1][3] + z*e[2][3];
	}

    /**
     * Transposes M in place; adjoint calls it on the cofactor matrix.
     */
    private void transpose(Matrix4 M)
    {
		double d;

		for(int i = 0; i < 4; i++) {
			// Starting j at i visits each off-diagonal pair once, so nothing is swapped back.
			for(int j = i; j < 4; j++) {
				d = M.e[i][j];
				M.e[i][j] = M.e[j][i];
				M.e[j][i] = d;
			}
		}
	}
}
