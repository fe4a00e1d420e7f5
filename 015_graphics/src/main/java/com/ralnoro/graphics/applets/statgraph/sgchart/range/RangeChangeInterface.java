/*
 * Registration half of range change reporting; DataRangeInterface adds access to the ranges
 * themselves.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/**
 * An object that reports changes of its data ranges to listeners.
 */
public interface RangeChangeInterface {
	public void addRangeChangeListener(RangeChangeListener l);
	public void removeRangeChangeListener(RangeChangeListener l);
}
