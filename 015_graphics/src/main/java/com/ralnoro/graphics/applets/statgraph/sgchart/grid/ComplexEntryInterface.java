/*
 * Exposes an entry as three Swing components, one each for its left, center and right parts.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import javax.swing.JComponent;

public interface ComplexEntryInterface {
	public abstract JComponent getCenterComponent();
	public abstract JComponent getRightComponent();
	public abstract JComponent getLeftComponent();
}
