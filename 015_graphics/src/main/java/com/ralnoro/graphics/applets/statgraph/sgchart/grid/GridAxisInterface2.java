/*
 * Two further switches for a grid axis. Only mirroring can be read back; the offset switch can
 * only be set.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

/**
 * Further settings of a grid axis: a mirrored axis is drawn on the far side (right, top) of its
 * row or column; an axis that ignores offsets draws its range without the offsets of the data.
 */
public interface GridAxisInterface2 {

	public void setIgnoreOffset(boolean b);

	public void setMirror(boolean b);
	public boolean isMirror();
}
