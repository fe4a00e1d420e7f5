/*
 * Box element based on VBoxElement, constructed with its orientation set to 1.
 */
package com.ralnoro.graphics.silk.base;

public class HBoxElement extends VBoxElement
{
	public HBoxElement()
	{
		super();
		setOrientation(1);
	}
	
}
