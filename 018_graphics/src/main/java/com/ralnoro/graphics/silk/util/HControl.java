/*
 * Holds a point and a tangent as two vectors, starting at the origin with tangent (1, 0); both
 * setters reuse an existing vector in place.
 */
package com.ralnoro.graphics.silk.util;

/**
  * A point and a tangent
  */

public class HControl
{
	public Vect2d Pt;
	public Vect2d Tang;

	public HControl()
	{
		SetPt(0.0, 0.0);
		SetTang(1.0, 0.0);
	}

	public void SetPt(double x, double y)
	{
		if(Pt == null)
			Pt = new Vect2d(x, y);
		else
		{
			Pt.x = x;
			Pt.y = y;
		}
	}

	public void SetTang(double x, double y)
	{
		if(Tang == null)
			Tang = new Vect2d(x, y);
		else
		{
			Tang.x = x;
			Tang.y = y;
		}
	}
}
