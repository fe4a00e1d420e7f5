/*
 * Single callback that takes the MarginChangeEvent describing one margin change.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.util.EventListener;

/**
 * Hears margin changes of cell items and axes.
 */
public interface MarginListener extends EventListener {
	public void marginChanged(MarginChangeEvent e);
}
