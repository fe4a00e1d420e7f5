package com.ralnoro.graphics.util.ods.graph;

/**
 * Describes a chart wall by its background fill and visibility flag.
 */
public interface ISASWall {
	public ISASFill GetBackground();
	public boolean GetVisible();
	public boolean SetBackground(ISASFill value0);
	public boolean SetVisible(boolean value);
}
