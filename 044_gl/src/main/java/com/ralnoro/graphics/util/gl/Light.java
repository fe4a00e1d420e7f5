/*
 * Holds the parameters of one light as plain fields, with numeric IDs that setParam maps onto
 * them. Vector values are copied into the light's own Point4 objects, and scalar values are stored
 * directly. After a POSITION or SPOT_DIRECTION change, applyTransformations must be called to move
 * that vector to eye space. It works in place, so calling it twice for one set transforms the
 * vector twice. The enabled flag is a switch that the code summing the lights reads.
 */
package com.ralnoro.graphics.util.gl;

/**
 * State for one light. Defaults are black ambient, diffuse and specular, a directional light along
 * +z (t = 0), no spot cone (cutoff 180) and no attenuation (constant 1).
 */
final class Light
{
	// Light parameter names.
	static final int AMBIENT = 0;
	static final int DIFFUSE = 1;
	static final int SPECULAR = 2;
	static final int POSITION = 3;
	static final int SPOT_DIRECTION = 4;
	static final int SPOT_EXPONENT = 5;
	static final int SPOT_CUTOFF = 6;
	static final int CONSTANT_ATTENUATION = 7;
	static final int LINEAR_ATTENUATION = 8;
	static final int QUADRATIC_ATTENUATION = 9;

	/**
	 * The Point4 fields are created once in the constructor and later changed only through set(),
	 * so references to them held elsewhere stay valid.
	 */
	public Point4 ambient;
	public Point4 diffuse;
	public Point4 specular;
	public Point4 position;

	public double constantAttenuation;
	public double linearAttenuation;
	public double quadraticAttenuation;

	public Point4 spotDirection;
	public double spotExponent;
	public double spotCutoff;
	boolean isEnabled;

	public Light ( )
	{
		ambient = new Point4(0,0,0,1);
		diffuse = new Point4(0,0,0,1);
		specular = new Point4(0,0,0,1);
		position = new Point4(0,0,1,0);

		// Points down -z. It only matters once spotCutoff is set within [0, 90] on a positional
		// light.
		spotDirection = new Point4(0,0,-1,0);
		spotExponent = 0;
		spotCutoff = 180;

		constantAttenuation = 1;
		linearAttenuation = 0;
		quadraticAttenuation = 0;

		isEnabled = false;
	}

	/**
	 * Only POSITION and SPOT_DIRECTION are transformed. A position with t > 0 is moved as a point,
	 * otherwise as a direction. The caller's t is put back afterwards, so LightManager's t != 0
	 * test sees the value that was set.
	 */
	public void applyTransformations (TransInfo trans, int parameter)
	{
		if (parameter == Light.POSITION)
		{
			// ow is read before either transform, because both transforms work on position in
			// place.
			double ow = position.t;

			// A t of 0 or a negative t takes the direction path, so a negative t is rotated but
			// not translated.
			if (ow > 0)
			{
				trans.Object2Eye(position);
			}
			else
			{
				trans.Object2EyeNormal(position);
			}

			position.t = ow;
		}

		// This is a separate if rather than an else, because each call acts on at most one ID.
		// Scalar IDs fail both tests and are left untransformed.
		if (parameter == Light.SPOT_DIRECTION)
			trans.Object2EyeNormal(spotDirection);
	}

	public boolean isEnabled ( )
	{
		return isEnabled;
	}

	public void setEnabled (boolean enabled)
	{
		isEnabled = enabled;
	}

	/**
	 * Only scalar parameters take effect here; vector IDs and unknown IDs are ignored.
	 */
	public void setParam (int parameter, double value)
	{
		switch (parameter)
		{
			case Light.SPOT_EXPONENT:
				spotExponent = value;
				break;
				
			case Light.SPOT_CUTOFF:
				spotCutoff = value;
				break;
				
			case Light.CONSTANT_ATTENUATION:
				constantAttenuation = value;
				break;
				
			case Light.LINEAR_ATTENUATION:
				linearAttenuation = value;
				break;
				
			case Light.QUADRATIC_ATTENUATION:
				quadraticAttenuation = value;
				break;
		}
	}

	/**
	 * Vector values go through set() on the light's own Point4 rather than replacing the
	 * reference. Scalar IDs use pt.x only.
	 */
	public void setParam (int parameter, Point4 pt)
	{
		switch (parameter)
		{
			case Light.AMBIENT:
				ambient.set(pt);
				break;
				
			case Light.DIFFUSE:
				diffuse.set(pt);
				break;
				
			case Light.SPECULAR:
				specular.set(pt);
				break;
				
			case Light.POSITION:
				position.set(pt);
				break;
				
			case Light.SPOT_DIRECTION:
				spotDirection.set(pt);
				break;
				
			case Light.SPOT_EXPONENT:
				spotExponent = pt.x;
				break;
				
			case Light.SPOT_CUTOFF:
				spotCutoff = pt.x;
				break;
				
			case Light.CONSTANT_ATTENUATION:
				constantAttenuation = pt.x;
				break;
				
			case Light.LINEAR_ATTENUATION:
				linearAttenuation = pt.x;
				break;
				
			case Light.QUADRATIC_ATTENUATION:
				quadraticAttenuation = pt.x;
				break;
		}
	}

}
