/*
 * Contract for an overlay that lays out a graph's plots in the editor. It joins overlay container
 * behaviour with copying defaults and making stamps. It adds selection and property-change hooks,
 * axis hit testing, data-area, margin and bounds control, axis ranges, and access to the element
 * that holds the overlay's state.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionListener;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.w3c.dom.Element;

public interface OverlayLayoutInterface
	extends SGOverlayContainer, CopyDefaultInterface, Stampable{

	java.awt.Rectangle getBounds();

	Object getElementID();

	boolean isSelected();
	void setSelected(boolean selected);
	void addPropertyChangeListener(java.beans.PropertyChangeListener pcl);

	/**
	 * Returns the axis found at the given component coordinates.
	 */
	SGAxis getAxisAt(int x, int y);
	StatGraphContext getGraphContext();

	Rectangle getDataArea();

	Object undo(Object elem);
	Element getState();

	ArrayList getAllPlots();

	/**
	 * The axis byte and the index together pick which range is replaced.
	 */
	void setRange(byte axis, int index, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange range);

	void setInnerMargin(Insets in);
	void setOuterMargin(Insets out);
	Insets getInnerMargin();
	Insets getOuterMargin();
	void setBounds(Rectangle bounds);

	SGOverlayContainer getContainer();
	void addActionListener(SGActionListener aListener);
}
