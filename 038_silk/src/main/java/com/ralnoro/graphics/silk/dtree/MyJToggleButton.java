/*
 * Image toggle button whose tooltip location is the value of getLocation, so where the tooltip
 * appears ignores the mouse event's position.
 */
package com.ralnoro.graphics.silk.dtree;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class MyJToggleButton extends JToggleButton
{
	private static final long	serialVersionUID	= -2110835303772828744L;

	public MyJToggleButton(ImageIcon img)
	{
		super (img);
	}

	public Point getToolTipLocation(MouseEvent e)
	{
		return (getLocation ());
	}
}
