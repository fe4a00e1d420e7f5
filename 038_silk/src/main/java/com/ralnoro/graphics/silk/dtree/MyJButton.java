/*
 * Image button whose tooltip location is the value of getLocation, so where the tooltip appears
 * does not follow the mouse event.
 */
package com.ralnoro.graphics.silk.dtree;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class MyJButton extends JButton
{
	private static final long	serialVersionUID	= 493571663389680259L;

	public MyJButton(ImageIcon img)
	{
		super (img);
	}

	public Point getToolTipLocation(MouseEvent e)
	{
		return (getLocation ());
	}
}
