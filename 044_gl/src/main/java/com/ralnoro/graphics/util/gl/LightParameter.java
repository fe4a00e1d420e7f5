/*
 * Records one light parameter change for replay. The constructor copies the value. computeScreen
 * later writes it into the given Light and moves it to eye space with the transform of the channel
 * being processed.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Graphics;

/**
 * Display-list entry that applies one light parameter when the list is processed. It draws nothing
 * and is never clipped.
 */
final class LightParameter extends Primitive
{
	private double dparam;
	private Point4 pparam;
	private int pname;
	private Light light;

	public LightParameter (Light l, int pn, double d)
	{
		dparam = Double.NaN;
		// pparam is a copy, so later changes to the caller's Point4 do not reach the recorded
		// value.
		pparam = new Point4();

		light = l;
		pname = pn;
		dparam = d;
	}

	public LightParameter (Light l, int pn, Point4 p)
	{
		dparam = Double.NaN;
		pparam = new Point4();

		light = l;
		pname = pn;
		pparam.set(p);
	}

	void computeScreen (Channel ch)
	{
		// A NaN scalar marks the vector form, so a scalar value of NaN is applied as the vector
		// form.
		if (Double.isNaN(dparam))
			light.setParam(pname, pparam);
		else
			light.setParam(pname, dparam);

		light.applyTransformations(ch.trans, pname);
	}

	void insertToSortlist (State state)
	{
	}

	boolean isClipped ( )
	{
		return	false;
	}

	void render (State state, Graphics g)
	{
	}
}
