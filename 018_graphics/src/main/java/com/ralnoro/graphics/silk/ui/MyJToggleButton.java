/*
 * Icon toggle button whose tooltip appears 25 pixels to the right of the mouse position, in the
 * button's own coordinates.
 */
package com.ralnoro.graphics.silk.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class MyJToggleButton extends JToggleButton{
	private static final long serialVersionUID = -3939639014080622565L;

	public MyJToggleButton(ImageIcon
			img)
	{
		super(img);
	}
    public Point getToolTipLocation(MouseEvent event){
		Point point=event.getPoint();
		point.x+=25;
		return point;
	}
}
