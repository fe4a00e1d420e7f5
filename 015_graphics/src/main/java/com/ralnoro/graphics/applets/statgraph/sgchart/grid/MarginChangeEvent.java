/*
 * Carries the source of a margin change and two flags that tell whether its inner or its outer
 * margins changed. Both flags start false and are set only through the setters.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.util.EventObject;

/**
 * A change of the margins of a cell item or axis: which of the inner and outer margins changed.
 */
public class MarginChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private boolean innerChanged = false;
	private boolean outerChanged = false;

	public MarginChangeEvent(Object source) {
		super(source);
	}

	public boolean isInnerChanged() { return innerChanged; }
	public void setInnerChanged(boolean b) { innerChanged = b; }

	public boolean isOuterChanged() { return outerChanged; }
	public void setOuterChanged(boolean b) { outerChanged = b; }
}
