/*
 * Declares a graph component with a wall, style and line switches, bubble-style plotting, brush
 * restriction and an image list, the last two exchanged as Object.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ScatterComponentInterface extends GraphInterface {

	public Object getWall();

	public boolean getStylesEnabled();

	public void setStylesEnabled(boolean enable);

	public boolean isLineStylePlot();

	public void setLineStylePlot(boolean enable);

	public boolean areAxesEqualized();

	public boolean isBubbleStylePlot();

	/**
	 * Unlike the one-argument setter in ScatterInterface, this one takes a recalculate flag as
	 * well.
	 */
	public void setBubbleStylePlot(boolean val, boolean recalculate);

	public boolean isBrushRestricted();

	public void setBrushRestricted(boolean b);

	public Object getImageList();

	public boolean setImageList(Object qVec);
}
