/*
 * Draws a sample of a numbered marker symbol. A white, opaque panel with 5-pixel top and bottom
 * and 10-pixel side padding holds a transparent inner component, which asks Markers to draw the
 * stored symbol in black at the component's centre.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.util.Markers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class MarkerSymbolRenderer extends JPanel {

	private static final long serialVersionUID = 5028314454692555068L;

	private MarkerRenderer markerRenderer = null;

	/**  This is the default constructor */
	public MarkerSymbolRenderer() {
		super();
		markerRenderer = new MarkerRenderer();
		initialize();
	}

	public void setMarkerSymbol(int symbol) {
		markerRenderer.setMarkerSymbol(symbol);
	}

	/**  This method initializes this */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(231, 53));
		this.setBackground(Color.white);
		this.setOpaque(true);
		this.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		this.add(BorderLayout.CENTER, markerRenderer);
	}

	class MarkerRenderer extends JComponent {

		private static final long serialVersionUID = -8727605255199720605L;

		/**
		 * Symbol number used until setMarkerSymbol is called.
		 */
		int markerSymbol = 1;

		public MarkerRenderer() {
			super();
			setOpaque(false);
		}

		public void setMarkerSymbol(int symbol) {
			// Only stores the number; no repaint is requested here.
			markerSymbol = symbol;
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Passes black for both colour arguments, 12 as the size argument, and half the width
			// and height, so the marker stays centred when the panel is resized.
			Markers.draw(g, Color.BLACK, Color.BLACK, markerSymbol, 12, getWidth() / 2, getHeight() / 2);
		}
	}
}
