package com.ralnoro.graphics.silk.ui;

import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Displays a centered horizontal separator line
 */
public class CenteredHorizontalSeparator extends JPanel {

	private static final long serialVersionUID = 2405861258438992717L;

	/**
	 * This is the default constructor
	 */
	public CenteredHorizontalSeparator() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// This is only the initial size; the parent layout decides the actual bounds.
		this.setSize(300, 200);
	}

	/* 
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		// A foreground line at mid-height with a background line one pixel below gives an etched
		// look; for a width of 100, both run from x = 3 to x = 94.
		g.setColor(getForeground());
		g.drawLine(3, getHeight()/2, getWidth()-6, getHeight()/2);
		g.setColor(getBackground());
		g.drawLine(3, getHeight()/2+1, getWidth()-6, getHeight()/2+1);
	}

}
