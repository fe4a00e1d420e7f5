/*
 * Static helpers that place a component into a container under a GridBagLayout in one call,
 * building the GridBagConstraints from the arguments. Every shorter overload forwards to the
 * eleven-argument form and fills in NORTHWEST anchor, BOTH fill, zero weights or zero insets where
 * it takes none. If the container does not already use a GridBagLayout, one is installed first,
 * replacing whatever layout it had.
 */
package com.ralnoro.graphics.applets.ganttchart;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class GridBag  {
	/**
	 * Zero insets for the overloads that take none; every such call passes this same instance into
	 * its constraints.
	 */
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * Core overload: each call copies its arguments into a new GridBagConstraints, so no two
	 * components share a constraints object.
	 */
	public static void addTo(Container container, Component component,
			int gridX, int gridY, int gridW, int gridH, double weightX,
			double weightY, int anchor, int fill, Insets insets) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridX;
		c.gridy = gridY;
		c.gridwidth = gridW;
		c.gridheight = gridH;
		c.anchor = anchor;
		c.fill = fill;
		c.weightx = weightX;
		c.weighty = weightY;
		c.insets = insets;

		// This check runs on every call. Only the first call on a container without a
		// GridBagLayout replaces its layout, and later calls reuse that same instance.
		LayoutManager layout = container.getLayout();
		if (!(layout instanceof GridBagLayout)) {
			layout = new GridBagLayout();
			container.setLayout((GridBagLayout) layout);
		}

		((GridBagLayout) layout).setConstraints(component, c);
		// The constraints are registered before the add, so the layout already knows the
		// component's cell when the component joins the container.
		container.add(component);
	}


	public static void addTo(Container container, Component component,
							 int gridX, int gridY, int gridW, int gridH, double weightX,
							 double weightY, int anchor, int fill) {
		addTo(container, component, gridX, gridY, gridW, gridH, weightX,
				weightY, anchor, fill, EMPTY_INSETS);
	}

	public static void addTo(Container container, Component component,
							 int gridX, int gridY, int gridW, int gridH, double weightX,
							 double weightY, Insets insets) {
		addTo(container, component, gridX, gridY, gridW, gridH, weightX,
				weightY, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, insets);
	}


	public static void addTo(Container container, Component component,
							 int gridX, int gridY, int gridW, int gridH, double weightX,
							 double weightY) {
		addTo(container, component, gridX, gridY, gridW, gridH, weightX,
				weightY, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, EMPTY_INSETS);
	}


	public static void addTo(Container container, Component component,
							 int gridX, int gridY, int gridW, int gridH) {
		// Zero weights mean no extra container space goes to this cell when the container grows.
		addTo(container, component, gridX, gridY, gridW, gridH, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, EMPTY_INSETS);
	}


	public static void addTo(Container container, Component component,
							 int gridX, int gridY, int gridW, int gridH, Insets insets) {
		addTo(container, component, gridX, gridY, gridW, gridH, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, insets);
	}


}
