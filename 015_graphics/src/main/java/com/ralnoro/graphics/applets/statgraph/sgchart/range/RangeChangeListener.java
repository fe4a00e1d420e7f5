/*
 * Callback that sources such as RangeMerger call with a RangeChangedEvent whenever one of their
 * ranges changes.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * Hears changes of the data range of an object (see RangeChangedEvent).
 */
public interface RangeChangeListener extends java.util.EventListener {
	public void rangeChanged(RangeChangedEvent e);
}
