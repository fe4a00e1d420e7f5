/*
 * Bar element based on BarParmElement, switched to horizontal orientation when constructed.
 */
package com.ralnoro.graphics.silk.base;

public class HBarParmElement extends BarParmElement
{
	public HBarParmElement()
	{
		super();
		setOrientation(HORIZONTAL);
	}
}
