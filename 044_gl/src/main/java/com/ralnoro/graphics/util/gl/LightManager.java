/*
 * Keeps eight Light objects, addressed by the capability IDs LIGHT0 to LIGHT7, and turns a vertex
 * position, normal and eye point into a lit AWT Color. A parameter change either goes straight to
 * a light, with positions and spot directions moved to eye space at once, or is queued as a
 * LightParameter entry while a display list is open. computeColor walks every enabled light and
 * calls attenuation, diffuseContribution, specularContribution and spotlight, which all write into
 * shared scratch points. It then clamps the sum and tints it with the base color. It also borrows
 * the State scratch points pt3 to pt5, so callers must not keep values there across a call.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;

/**
 * Holds the eight lights and computes per-vertex color. All lights start disabled; only light 0
 * starts with white diffuse and specular.
 */
final class LightManager
{
	/**
	 * LIGHT7 - LIGHT0 + 1 equals numberOfLights, so every ID that passes the range checks indexes
	 * inside this array.
	 */
	protected transient Light lights[];
	protected transient State state;

	private static int numberOfLights = 8;

	/**
	 * Light ids are capability ids 19 to 26; LIGHT3 (22) selects lights[3].
	 */
	static final int LIGHT0 = 19;
	static final int LIGHT7 = 26;

	/**
	 * Scratch points are reused across calls, so one instance must not compute colors
	 * concurrently.
	 */
	private Point4 clr = new Point4();
	private Point4 V = new Point4();
	private Point4 R = new Point4();
	Point4 N = new Point4();

	public LightManager (State st)
	{
		int w;

		lights = new Light[numberOfLights];

		for (w=0; w<numberOfLights; ++w)
			lights[w] = new Light();


		lights[0].diffuse.set(1,1,1,1);
		lights[0].specular.set(1,1,1,1);
		
		state = st;
	}

	/**
	 * Directional lights (t == 0) are never attenuated. Otherwise the factor is 1/(c + l*d +
	 * q*d*d), capped at 1; for c=1, l=0.5, d=2 it is 0.5. All-zero coefficients give infinity,
	 * which the cap turns into 1.
	 */
	private double attenuation (Light light, Point4 pt)
	{
		double y = 1.0;
		if (light.position.t!=0)
		{
			// pt is the unnormalized vertex-to-light vector, so its length is the distance d.
			double d = pt.length();
			y = 1.0/
			(
				light.constantAttenuation +
				light.linearAttenuation * d +
				light.quadraticAttenuation * d*d
			);
	
			y = Math.min(y,1);
		}
		
		return	y;
	}

	/**
	 * Clamps x, y and z into [min, max] independently and sets t to zero, so the sum carries no
	 * alpha.
	 */
	private void clamp (double min, double max, Point4 pt)
	{
		if (pt.x > max)
			pt.x=max;

		else if (pt.x < min)
			pt.x=min;


		if (pt.y > max)
			pt.y=max;
		else if (pt.y < min)
			pt.y=min;

		if (pt.z > max)
			pt.z=max;
		else if (pt.z < min)
			pt.z=min;


		pt.t = 0;
	}

	/**
	 * Sums the ambient, diffuse and specular terms of each enabled light, scaled by attenuation
	 * and spot factor, clamps the sum to [0,1], and then modulates the base RGB. The base alpha is
	 * dropped, and with no light enabled the result is black.
	 */
	public Color computeColor (Point4 Pvtx, Point4 Nvtx, Point4 Ev, Color color)
	{
		// Borrows the State scratch points, whose contents are overwritten.
		Point4 sum = state.pt3;
		Point4 C = state.pt4;
		Point4 L = state.pt5;
		Light light;

		sum.set(0,0,0,0);
		C.set(0,0,0,0);
		L.set(0,0,0,0);

		// N is a copy, so Nvtx itself is not changed here; diffuseContribution and
		// specularContribution read this copy.
		N.set(Nvtx);

		for (int w=0; w<numberOfLights; ++w)
		{
			double y;

			light = lights[w];

			if (!light.isEnabled())
				continue;

			L.set(light.position);
			// For a positional light, L points from the vertex to the light; a directional light
			// uses its position as the direction.
			if (light.position.t != 0.0)
				L.sub(Pvtx);


			// This must run before L.normalize(), because the unnormalized L supplies the
			// distance.
			y = attenuation (light, L);

			// Compute the three contributions.
			C.add(light.ambient);
			// Normalizing after the attenuation and before both contributions makes L.dot(N) a
			// cosine when N has unit length.
			L.normalize();
			diffuseContribution (light, N, L, C);
			specularContribution (light, N, L, Pvtx, Ev, C);

			// Ambient is scaled by attenuation and then by the spot factor too, because it was
			// added into C first.
			C.scale(y);

			// L is reused as the light-to-vertex direction for the spot test.
			L.set(Pvtx);
			L.sub(light.position);
			L.normalize();

			C.scale(spotlight (light, L));

			// Add this light into the running accumulation.
			sum.add(C);
			// C is cleared so the next light starts from zero.
			C.set(0,0,0,0);
		}

		clamp(0.0,1.0,sum);

		// Color channels 0 to 255 map to 0 to 1; red 255 with sum.x 0.5 gives 0.5.
		sum.x = (color.getRed()/255.0)*sum.x;
		sum.y = (color.getGreen()/255.0)*sum.y;
		sum.z = (color.getBlue()/255.0)*sum.z;

		// The float Color constructor accepts only values in [0,1], and the clamp followed by
		// channel ratios of at most 1 keeps the values in that range.
		return	new Color ((float)sum.x, (float)sum.y, (float)sum.z);
	}

	private void diffuseContribution
	(
		Light light,
		Point4 N,
		Point4 L,
		Point4 C
	)
	{
		clr.set(light.diffuse);
		// For the Lambert term, the cosine between L and N scales the diffuse color, and a
		// negative cosine (light behind the surface) is cut to 0. A dot product of 0.5 gives half
		// the diffuse color.
		clr.scale(Math.max(L.dot(N),0.0));

		C.add(clr);
	}

	public boolean isEnabled (int ID)
	{
		// IDs outside LIGHT0 to LIGHT7 report disabled.
		if (ID < LIGHT0 || ID > LIGHT7)
			return	false;

		return	lights[ID-LIGHT0].isEnabled();
	}

	public void setEnabled (int ID, boolean value)
	{
		if (ID < LIGHT0 || ID > LIGHT7)
			return;

		lights[ID-LIGHT0].setEnabled(value);
	}

	public void setLightParam (int ID, int parameter, double value)
	{
		if (ID < LIGHT0 || ID > LIGHT7)
			return;

		// While a display list is open, the change is recorded and only applied when the list is
		// processed.
		if (state.isDisplayListOpen())
		{
			// The entry keeps a reference to this Light, so on replay it writes to this light,
			// whatever changes happen in between.
			java.util.Vector list = state.getOpenDisplayList();
			list.addElement
			(
				new LightParameter
				(
					lights[ID-LIGHT0], parameter, value
				)
			);
		}
		else
			lights[ID-LIGHT0].setParam(parameter, value);
	}

	public void setLightParam (int ID, int parameter, Point4 pt)
	{
		if (ID < LIGHT0 || ID > LIGHT7)
			return;

		if (state.isDisplayListOpen())
		{
			java.util.Vector list = state.getOpenDisplayList();
			list.addElement
			(
				new LightParameter
				(
					lights[ID-LIGHT0], parameter, pt
				)
			);
		}
		else
		{
			// The value is set first, then POSITION or SPOT_DIRECTION is moved to eye space with
			// the channel transform current at this call.
			lights[ID-LIGHT0].setParam (parameter, pt);
			// Scalar parameters pass through applyTransformations unchanged, so the call is made
			// for every parameter.
			lights[ID-LIGHT0].applyTransformations(state.ch.trans, parameter);
		}
	}

	private void specularContribution (Light light, Point4 N, Point4 L, Point4 Pvtx, Point4 Ev, Point4 C)
	{
		// Compute the reflected ray.
		R.set(N);
		// R is the mirror of L about N when both are unit length.
		R.scale(2.0*L.dot(N));
		R.sub(L);

		// Compute the ray to the eye.
		V.set(Ev);
		// V points from the vertex to the eye position Ev.
		V.sub(Pvtx);
		V.normalize();

		clr.set(light.specular);
		// The specular term has no exponent. It is the plain clamped cosine between R and V, so an
		// R.dot(V) of 0.8 gives 0.8 of the specular color.
		clr.scale(Math.max(R.dot(V),0.0));

		C.add(clr);
	}

	private double spotlight (Light light, Point4 L)
	{
		// Compute the spotlight factor.
		double t;

		// A cutoff outside [0, 90] (the default is 180) or a directional light means no cone, so
		// the factor is 1.
		if (light.spotCutoff < 0 || light.spotCutoff > 90 || light.position.t == 0.0)
			return	1.0;

		// R is reused as scratch here; specularContribution has already finished with it for this
		// light.
		R.set(light.spotDirection);
		R.normalize();
		t = L.dot(R);
		// For a cutoff of 30, cos is about 0.866, and vertices with t below that get 0.
		if (Math.max(t,0.0) < Math.cos(light.spotCutoff / 180.0 * Math.PI))
			return	0.0;
		// An exponent of 0 gives pow(t, 0) = 1, which lights the whole cone evenly. An exponent of
		// 2 with t = 0.9 gives 0.81.
		return	Math.pow(Math.max(t,0.0),light.spotExponent);
	}

	public String toString ( )
	{
		StringBuffer	obuffer;

		obuffer = new StringBuffer (400);
		for (int w = 0; w < numberOfLights; ++w)
		{
			obuffer.append(lights[w].toString());
			obuffer.append('\n');
		}

		return	obuffer.toString();
	}
}
