/*
 * Declares listener registration for margin changes. CellItemInterface and GridAxisInterface
 * declare the same pair of methods.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

/**
 * An object that tells listeners when its margins change, so that the plots beside it can be
 * lined up again.
 */
public interface MarginChangeInterface {

	public void addMarginListener(MarginListener listener);

	public void removeMarginListener(MarginListener listener);
}
