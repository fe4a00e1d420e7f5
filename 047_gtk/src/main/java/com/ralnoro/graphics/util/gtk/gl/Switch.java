/*
 * Binds ASwitch to this package's Transform by handing a fresh one to the superclass on
 * construction.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gtk.ASwitch;

/**
 * Draws, for each value, the one of its choices that whichChoice names.
 */
public class Switch extends ASwitch
{
	public Switch()
	{
		super(new Transform());
	}
}
