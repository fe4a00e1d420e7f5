/*
 * A borderless, transparent Swing button that paints a horizontal black bar inside a square
 * outline over the default button painting.
 */
package com.ralnoro.graphics.silk.dtree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JButton;

class minimizeButton extends JButton {

	public minimizeButton() {
		super();

		setBorder(null);
		setOpaque(false);
	}

	public void paint(Graphics g) {
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;
		Stroke saveStroke = g2.getStroke();
		g.setColor(Color.black);
		g2.setStroke(new BasicStroke((float) 1));
		// y = 7 puts the bar near the vertical middle of the outline, which spans y 1 to 14.
		g.drawLine(2, 7, 12, 7);
		g.drawRect(1, 1, 13, 13);
		g2.setStroke(saveStroke);

	}

}
