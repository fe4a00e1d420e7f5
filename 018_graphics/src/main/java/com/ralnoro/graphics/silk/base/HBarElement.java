/*
 * Bar element based on BarNonParmElement, switched to horizontal orientation when constructed.
 */
package com.ralnoro.graphics.silk.base;

public class HBarElement extends BarNonParmElement
{
	public HBarElement()
	{
		super();
		setOrientation(HORIZONTAL);
	}
}
