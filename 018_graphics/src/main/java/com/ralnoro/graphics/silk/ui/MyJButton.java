/*
 * Icon button whose tooltip appears 50 pixels to the left of the mouse position, in the button's
 * own coordinates.
 */
package com.ralnoro.graphics.silk.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class MyJButton extends JButton{
	private static final long serialVersionUID = -5590670763824137815L;
	
	public MyJButton(ImageIcon
			img)
	{
		super(img);
	}
	public Point getToolTipLocation(MouseEvent event){
		Point point=event.getPoint();
		point.x-=50;
		return point;
	}
}
