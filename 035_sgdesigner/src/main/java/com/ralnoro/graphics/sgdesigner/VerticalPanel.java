/*
 * Stacks its children top to bottom and pins its minimum and maximum height to its preferred
 * height, so an enclosing BoxLayout never stretches or squeezes it vertically.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

class VerticalPanel extends JPanel 
{
	public VerticalPanel() {
		super();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public Dimension getMaximumSize() {
		Dimension size = super.getMaximumSize();
		size.height = getPreferredSize().height;
		return size;
	}

	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.height = getPreferredSize().height;
		return size;
	}

}
