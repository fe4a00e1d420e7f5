/*
 * Draws a sample of a numbered line pattern. A white, opaque panel with 5-pixel top and bottom and
 * 10-pixel side padding holds a transparent inner component, which draws one horizontal line
 * across its full width at half its height using the stroke SASLinePatterns gives for the stored
 * number at width 1.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class LineStyleRenderer extends JPanel {

	private static final long serialVersionUID = 2531906595252831074L;

	private LineRenderer lineRenderer = null;

	/**  This is the default constructor */
	public LineStyleRenderer() {
		super();
		lineRenderer = new LineRenderer();
		initialize();
	}

	public void setLineStyle(int style) {
		lineRenderer.setLineStyle(style);
	}

	/**  This method initializes this */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(231, 53));
		this.setBackground(Color.white);
		this.setOpaque(true);
		this.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		this.add(BorderLayout.CENTER, lineRenderer);
	}

	class LineRenderer extends JComponent {

		private static final long serialVersionUID = -6953692105344779603L;
		/**
		 * Pattern number used until setLineStyle is called.
		 */
		int lineStyle = 1;

		public LineRenderer() {
			super();
			setOpaque(false);
		}

		public void setLineStyle(int style) {
			// Only stores the number; no repaint is requested here, so the new pattern appears at
			// the next paint.
			lineStyle = style;
		}

		@Override
		protected void paintComponent(Graphics g) {
			BasicStroke bs = SASLinePatterns.getStroke(lineStyle, 1);
			Graphics2D g2 = (Graphics2D) g;
			g2.setStroke(bs);
			// The stroke was set through g2, which is the same object as g, so this line uses it.
			g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
		}
	}
}
