/*
 * A borderless, transparent Swing button that paints a black X inside a square outline over the
 * default button painting.
 */
package com.ralnoro.graphics.silk.dtree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JButton;

class closeButton extends JButton {

	public closeButton() {
		super();

		setBorder(null); // no border.
		setOpaque(false); // make transparent.
	}

	public void paint(Graphics g) {
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;
		// The caller's stroke is saved here and restored at the end, so later drawing on the
		// shared Graphics keeps its own line style.
		Stroke saveStroke = g2.getStroke();
		g.setColor(Color.black);
		g2.setStroke(new BasicStroke((float) 1));
		g.drawLine(2, 2, 12, 12);
		g.drawLine(1, 12, 12, 1);
		g.drawRect(1, 1, 12, 12);
		g2.setStroke(saveStroke);

	}

}
