/*
 * A 3x3 matrix of doubles that Matrix4.rotate uses as work space. add, sub and scale change it in
 * place and can be chained, and setIdentity resets it without allocating.
 */
package com.ralnoro.graphics.util.gl;

final class Matrix3
{
	double e[][];
	double t[] = new double[3];

	Matrix3 ( )
	{
		this(1,0,0,0,1,0,0,0,1);
	}

	/**
	 * Arguments arrive column by column, and the digits are row then column; m10 goes to e[1][0].
	 */
	Matrix3 (double m00, double m10, double m20, double m01, double m11, double m21, double m02, double m12, double m22)
	{
		// Each row is its own array. setIdentity and Matrix4.rotate write into these arrays
		// element by element and never replace them.
		e = new double[3][];
		e[0] = new double[3];
		e[1] = new double[3];
		e[2] = new double[3];

		e[0][0] = m00;
		e[0][1] = m01;
		e[0][2] = m02;
		e[1][0] = m10;
		e[1][1] = m11;
		e[1][2] = m12;
		e[2][0] = m20;
		e[2][1] = m21;
		e[2][2] = m22;
	}

	/**
	 * add, scale and sub change this matrix in place and return it for chaining.
	 */
	Matrix3 add (Matrix3 m)
	{
		// Adds entry by entry. m may be this, which doubles every entry.
		for (int w=0; w<3; ++w)
			for (int u=0; u<3; ++u)
				e[w][u] += m.e[w][u];

		return this;
	}

	Matrix3 scale (double d)
	{
		for (int w=0; w<3; ++w)
			for (int u=0; u<3; ++u)
				e[w][u] *= d;

		return this;
	}

	/**
	 * Copies the rows rather than sharing e0 to e2, so later edits to e leave the static identity
	 * rows untouched.
	 */
	void setIdentity ( )
	{
		System.arraycopy(e0,0,e[0],0,e0.length);
		System.arraycopy(e1,0,e[1],0,e1.length);
		System.arraycopy(e2,0,e[2],0,e2.length);
	}

	Matrix3 sub (Matrix3 m)
	{
		for (int w=0; w<3; ++w)
			for (int u=0; u<3; ++u)
				e[w][u] -= m.e[w][u];

		return this;
	}

	private static final double e0[] = new double[]{1,0,0};
	private static final double e1[] = new double[]{0,1,0};
	private static final double e2[] = new double[]{0,0,1};

}
